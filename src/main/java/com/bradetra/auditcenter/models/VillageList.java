/*
 * Serializable village entry, holding a code and a name, at the lowest level under MandalsList.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class VillageList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The code and the name are separate strings, and nothing here checks that they match each
     * other.
     */
    private String villageCode;
    private String villageName;

    public String getVillageCode() {
        return villageCode;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
