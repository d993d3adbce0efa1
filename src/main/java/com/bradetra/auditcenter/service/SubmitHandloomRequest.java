/*
 * Payload for submitting one audit: the auditor id, an app version, start and end times and a
 * position, all as strings, plus device details and the audit's handloom details. It is a plain
 * bean with no checks, so any field a caller leaves unset stays null. Gson with default settings
 * leaves such null fields out of the JSON.
 */
package com.bradetra.auditcenter.service;

import com.bradetra.auditcenter.models.DeviceInfo;
import com.bradetra.auditcenter.models.HandloomDetails;

public class SubmitHandloomRequest {

	private String auditorId;
	private String version;
	private String startTime;
	private String endTime;
	/**
	 * Under name-based serialization such as Gson's, the field name is the JSON key, so renaming
	 * this field changes what the server receives.
	 */
	private String lattitude;
	private String longitude;
	private DeviceInfo deviceInfo;
	/**
	 * Carries the whole audit content; the times above are free text, so their format is whatever
	 * the caller supplies.
	 */
	private HandloomDetails handloomDetails;

	public String getAuditorId() {
		return auditorId;
	}

	public void setAuditorId(String auditorId) {
		this.auditorId = auditorId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public HandloomDetails getHandloomDetails() {
		return handloomDetails;
	}

	public void setHandloomDetails(HandloomDetails handloomDetails) {
		this.handloomDetails = handloomDetails;
	}
}
