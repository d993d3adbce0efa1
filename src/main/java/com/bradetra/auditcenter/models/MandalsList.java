/*
 * Serializable mandal entry with its code, name and village list. It is the middle level between
 * GetDistrictInformation and VillageList.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.List;

public class MandalsList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mandalCode;
    private String mandalName;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<VillageList> villageList;

    public String getMandalCode() {
        return mandalCode;
    }

    public void setMandalCode(String mandalCode) {
        this.mandalCode = mandalCode;
    }

    public String getMandalName() {
        return mandalName;
    }

    public void setMandalName(String mandalName) {
        this.mandalName = mandalName;
    }

    public List<VillageList> getVillageList() {
        return villageList;
    }

    public void setVillageList(List<VillageList> villageList) {
        this.villageList = villageList;
    }
}
