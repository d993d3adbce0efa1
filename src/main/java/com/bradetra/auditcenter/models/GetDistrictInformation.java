/*
 * Holds one district's code, name and MandalsList entries as a serializable bean; the setters
 * store values as given, without checks.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.List;

public class GetDistrictInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String districtCode;
    private String districtName;
    private List<MandalsList> mandalsList;

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object; null
     * until set.
     */
    public List<MandalsList> getMandalsList() {
        return mandalsList;
    }

    public void setMandalsList(List<MandalsList> mandalsList) {
        this.mandalsList = mandalsList;
    }
}
