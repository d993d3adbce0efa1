/*
 * Extends PhotoInformation with one extra string, the loom barcode, held alongside whatever the
 * parent class stores.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class LoomPhotoInformation extends PhotoInformation implements Serializable {

    private String loomBarcode;


    public String getLoomBarcode() {
        return loomBarcode;
    }

    public void setLoomBarcode(String loomBarcode) {
        this.loomBarcode = loomBarcode;
    }

}
