/*
 * Response to ServiceProxy.getLoomInfo: that method passes this class as the target type to
 * callRestService, which yields a handloom id, the echoed barcode and the loom's specifics on top
 * of the ServiceResponse fields.
 */
package com.bradetra.auditcenter.service;

import com.bradetra.auditcenter.models.LoomSpecifics;

public class GetloomIfoResponse extends ServiceResponse{
	private String handloomId;
	private String barcodeNumber;
	private LoomSpecifics loomSpecifics;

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

	public LoomSpecifics getLoomSpecifics() {
		return loomSpecifics;
	}

	public void setLoomSpecifics(LoomSpecifics loomSpecifics) {
		this.loomSpecifics = loomSpecifics;
	}


}
