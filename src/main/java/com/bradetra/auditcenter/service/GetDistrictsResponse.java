/*
 * Reply that adds one district-information object to the status and error message inherited from
 * ServiceResponse.
 */
package com.bradetra.auditcenter.service;

import com.bradetra.auditcenter.models.GetDistrictInformation;

public class GetDistrictsResponse extends ServiceResponse {

	private GetDistrictInformation districtInfo;

	public GetDistrictInformation getDistrictInfo() {
		return districtInfo;
	}

	public void setDistrictInfo(GetDistrictInformation districtInfo) {
		this.districtInfo = districtInfo;
	}
}
