/*
 * Login reply that adds a list of districts to the inherited status and error message; Gson leaves
 * the list null when that key is absent.
 */
package com.bradetra.auditcenter.service;

import com.bradetra.auditcenter.models.Districts;
import java.util.List;

public class LoginServiceResponse extends ServiceResponse {

	private List<Districts> districts;

	public List<Districts> getDistricts() {
		return districts;
	}

	public void setDistricts(List<Districts> districts) {
		this.districts = districts;
	}
}
