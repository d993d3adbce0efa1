/*
 * Request body holding only a barcode number, posted by ServiceProxy.getLoomInfo.
 */
package com.bradetra.auditcenter.service;

public class GetLoomInformationRequest {
	private String barcodeNumber;
	public String getBarcodeNumber() {
		return barcodeNumber;
	}
	public void setBarcodeNumber(String barcodeNumber) {
		this.barcodeNumber = barcodeNumber;
	}
}
