/*
 * Two-field request carrying a district code and a language, with no defaults, so unset fields
 * stay null.
 */
package com.bradetra.auditcenter.service;

public class GetDistrictsRequest {

	private String districtCode;
	private String language;

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
