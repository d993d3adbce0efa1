/*
 * Serializable wrapper around a list of GetDistrictInformation entries.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.List;

public class Districts implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so callers must check before iterating.
     */
    private List<GetDistrictInformation> districtsList;

    public List<GetDistrictInformation> getDistrictsList() {
        return districtsList;
    }

    public void setDistrictsList(List<GetDistrictInformation> districtsList) {
        this.districtsList = districtsList;
    }
}
