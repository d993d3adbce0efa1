/*
 * Request posting a single loom photo, tied to the auditor, handloom id and barcode, sent by
 * ServiceProxy.submitLoomPhoto to /User/SubmitLoomPhoto.
 */
package com.bradetra.auditcenter.service;

import com.bradetra.auditcenter.models.PhotoInformation;

public class SubmitLoomPhotoRequest {
	private String auditorId;
	private String handloomId;
	private String barcodeNumber;
	private PhotoInformation loomPhoto;
	
	public String getAuditorId() {
		return auditorId;
	}
	public void setAuditorId(String auditorId) {
		this.auditorId = auditorId;
	}
	public String getHandloomId() {
		return handloomId;
	}
	public void setHandloomId(String handloomId) {
		this.handloomId = handloomId;
	}
	public String getBarcodeNumber() {
		return barcodeNumber;
	}
	public void setBarcodeNumber(String barcodeNumber) {
		this.barcodeNumber = barcodeNumber;
	}
	public PhotoInformation getLoomPhoto() {
		return loomPhoto;
	}
	/**
	 * Stores the given reference itself, so later changes to that PhotoInformation object show up
	 * in this request.
	 */
	public void setLoomPhoto(PhotoInformation picData) {
		this.loomPhoto = picData;
	}
		
}
