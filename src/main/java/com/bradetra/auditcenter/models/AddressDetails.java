/*
 * Serializable holder for one postal address, split into district, mandal, village, PIN, house or
 * ward and colony, plus a separate full-address string.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class AddressDetails implements Serializable {

    /**
     * Fixed at 1 so serialized copies still load after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String districtName;
    private String mandalName;
    private String villageName;
    /**
     * Kept as text, so leading zeros survive and nothing checks length or digits.
     */
    private String pinCode;
    private String houseOrWardNumber;
    private String colonyName;
    /**
     * Not built from the other fields, so changing a part leaves this text as it was until it is
     * set again.
     */
    private String completePostalAddress;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getMandalName() {
        return mandalName;
    }

    public void setMandalName(String mandalName) {
        this.mandalName = mandalName;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getHouseOrWardNumber() {
        return houseOrWardNumber;
    }

    public void setHouseOrWardNumber(String houseOrWardNumber) {
        this.houseOrWardNumber = houseOrWardNumber;
    }

    public String getColonyName() {
        return colonyName;
    }

    public void setColonyName(String colonyName) {
        this.colonyName = colonyName;
    }

    public String getCompletePostalAddress() {
        return completePostalAddress;
    }

    public void setCompletePostalAddress(String completePostalAddress) {
        this.completePostalAddress = completePostalAddress;
    }
}
