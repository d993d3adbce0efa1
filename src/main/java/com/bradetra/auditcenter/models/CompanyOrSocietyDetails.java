/*
 * Holds the answers about the unit, partnership, company or society behind a premises as a plain
 * serializable bean. Each private field has a getter that returns it and a setter that replaces
 * it, with no checks, defaults or links between fields. Answers such as whether the unit is
 * registered are kept as strings. Counts are ints that read 0 until set, and per-owner detail is a
 * list of PremisesLoomOwnerInfo.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes these fields, so every object in premisesLoomOwnersInfo must
 * itself be serializable when this object is written.
 */
public class CompanyOrSocietyDetails implements Serializable{

    /**
     * Stored as a free string rather than a boolean, and JavaBeans introspection names the
     * property isItARegisteredUnit because its getter is getIsItARegisteredUnit.
     */
    private String isItARegisteredUnit;
    private String registeredUnder;

    private String unitType;
    private String unitOrOwnerName;
    private String partnershipFirmName;

    /**
     * Defaults to 0 until set, and nothing compares it with any list or name field.
     */
    private int numberOfPartners;



    private String registrationNumberOfUnit;
    private String unitName;

    private int numberOfDirectors;
    private String societyType;
    private String societyName;
    /**
     * These two counts are independent of premisesLoomOwnersInfo: setting the list does not update
     * ownersCountOfPremisesLooms, so the count and the list size can differ.
     */
    private int loomsInThisPremises;
    private int ownersCountOfPremisesLooms;
    private String areAllLoomsOwnedBySameFamily;
    /**
     * Null until setPremisesLoomOwnersInfo is called.
     */
    private List<PremisesLoomOwnerInfo> premisesLoomOwnersInfo;


    public String getIsItARegisteredUnit() {
        return isItARegisteredUnit;
    }

    public void setIsItARegisteredUnit(String isItARegisteredUnit) {
        this.isItARegisteredUnit = isItARegisteredUnit;
    }

    public String getRegisteredUnder() {
        return registeredUnder;
    }

    public void setRegisteredUnder(String registeredUnder) {
        this.registeredUnder = registeredUnder;
    }

    public String getRegistrationNumberOfUnit() {
        return registrationNumberOfUnit;
    }

    public void setRegistrationNumberOfUnit(String registrationNumberOfUnit) {
        this.registrationNumberOfUnit = registrationNumberOfUnit;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getUnitOrOwnerName() {
        return unitOrOwnerName;
    }

    public void setUnitOrOwnerName(String unitOrOwnerName) {
        this.unitOrOwnerName = unitOrOwnerName;
    }

    public String getPartnershipFirmName() {
        return partnershipFirmName;
    }

    public void setPartnershipFirmName(String partnershipFirmName) {
        this.partnershipFirmName = partnershipFirmName;
    }

    public int getNumberOfPartners() {
        return numberOfPartners;
    }

    public void setNumberOfPartners(int numberOfPartners) {
        this.numberOfPartners = numberOfPartners;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getNumberOfDirectors() {
        return numberOfDirectors;
    }

    public void setNumberOfDirectors(int numberOfDirectors) {
        this.numberOfDirectors = numberOfDirectors;
    }

    public String getSocietyType() {
        return societyType;
    }

    public void setSocietyType(String societyType) {
        this.societyType = societyType;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    public int getLoomsInThisPremises() {
        return loomsInThisPremises;
    }

    public void setLoomsInThisPremises(int loomsInThisPremises) {
        this.loomsInThisPremises = loomsInThisPremises;
    }

    public int getOwnersCountOfPremisesLooms() {
        return ownersCountOfPremisesLooms;
    }

    public void setOwnersCountOfPremisesLooms(int ownersCountOfPremisesLooms) {
        this.ownersCountOfPremisesLooms = ownersCountOfPremisesLooms;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<PremisesLoomOwnerInfo> getPremisesLoomOwnersInfo() {
        return premisesLoomOwnersInfo;
    }

    /**
     * Keeps the caller's list by reference rather than a copy, and a null argument is stored and
     * later returned as is by the getter.
     */
    public void setPremisesLoomOwnersInfo(List<PremisesLoomOwnerInfo> premisesLoomOwnersInfo) {
        this.premisesLoomOwnersInfo = premisesLoomOwnersInfo;
    }

    public String getAreAllLoomsOwnedBySameFamily() {
        return areAllLoomsOwnedBySameFamily;
    }

    public void setAreAllLoomsOwnedBySameFamily(String areAllLoomsOwnedBySameFamily) {
        this.areAllLoomsOwnedBySameFamily = areAllLoomsOwnedBySameFamily;
    }
}
