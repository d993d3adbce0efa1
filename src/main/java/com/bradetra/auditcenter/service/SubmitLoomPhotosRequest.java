/*
 * Batch request pairing one auditor id with a list of loom photos, sent by
 * ServiceProxy.submitLoomPhotos.
 */
package com.bradetra.auditcenter.service;

import com.bradetra.auditcenter.models.LoomPhotoInformation;

import java.util.List;

public class SubmitLoomPhotosRequest {
	private String auditorId;
	private List<LoomPhotoInformation> loomPhotos;
	
	public String getAuditorId() {
		return auditorId;
	}
	public void setAuditorId(String auditorId) {
		this.auditorId = auditorId;
	}
	public List<LoomPhotoInformation> getLoomPhotos() {
		return loomPhotos;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show up here.
	 */
	public void setLoomPhotos(List<LoomPhotoInformation> loomPhotos) {
		this.loomPhotos = loomPhotos;
	}
}
