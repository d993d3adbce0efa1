package com.bradetra.auditcenter.service;

/**
 * Every server reply carries a status ("1" done, "2" app update needed, "3" user blocked) and,
 * when it failed, an errorMessage.
 */
public class ServiceResponse {

	private String status;
	private String errorMessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
