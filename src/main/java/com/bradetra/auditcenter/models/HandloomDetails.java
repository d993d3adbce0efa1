/*
 * Gathers one audit record for a handloom premises. It holds the address, loom profile, company or
 * society details, worker details and worker address, and lists of loom owner and demographic
 * entries. Latitude, longitude and end time are kept as strings, alongside a submitted flag.
 * Getters return and setters replace each part by reference, with no validation or defaults, so
 * parts never set stay null and the flag stays false.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.List;

public class HandloomDetails implements Serializable {

    /**
     * Declared as 1L, so the stream id does not change with the class shape, and serialization
     * also writes every nested object, each of which must be serializable.
     */
    private static final long serialVersionUID = 1L;

    private AddressDetails addressDetails;
    private LoomProfilePartTwo loomProfilePartTwo;
    /**
     * Latitude and longitude are kept as strings, and nothing here parses or range-checks them.
     */
    private String latitude;
    private String longitude;
    private String auditEndTime;
    private CompanyOrSocietyDetails companyDetails;
    private WorkerDetails workerDetails;
    private String workerType;
    private String auditProfileType;
    /**
     * JavaBeans introspection sees isAuditSubmitted() and setAuditSubmitted, so the property is
     * named auditSubmitted, not isAuditSubmitted.
     */
    private boolean isAuditSubmitted;
    private List<LoomOwnerDetails> loomsOwnersDetails;
    private List<DemographicProfile> demographicProfile;
    private WorkerAddressParticulars workerAddressParticulars;

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    public LoomProfilePartTwo getLoomProfilePartTwo() {
        return loomProfilePartTwo;
    }

    public void setLoomProfilePartTwo(LoomProfilePartTwo loomProfilePartTwo) {
        this.loomProfilePartTwo = loomProfilePartTwo;
    }


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public String getAuditEndTime() {
        return auditEndTime;
    }

    public void setAuditEndTime(String auditEndTime) {
        this.auditEndTime = auditEndTime;
    }

    public CompanyOrSocietyDetails getCompanyDetails() {
        return companyDetails;
    }

    public void setCompanyDetails(CompanyOrSocietyDetails companyDetails) {
        this.companyDetails = companyDetails;
    }

    public WorkerDetails getWorkerDetails() {
        return workerDetails;
    }

    public void setWorkerDetails(WorkerDetails workerDetails) {
        this.workerDetails = workerDetails;
    }

    public String getAuditProfileType() {
        return auditProfileType;
    }

    public void setAuditProfileType(String auditProfileType) {
        this.auditProfileType = auditProfileType;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    public WorkerAddressParticulars getWorkerAddressParticulars() {
        return workerAddressParticulars;
    }

    public void setWorkerAddressParticulars(WorkerAddressParticulars workerAddressParticulars) {
        this.workerAddressParticulars = workerAddressParticulars;
    }

    /**
     * Returns the stored list itself, so callers that add or remove owners change this record.
     */
    public List<LoomOwnerDetails> getLoomsOwnersDetails() {
        return loomsOwnersDetails;
    }

    public void setLoomsOwnersDetails(List<LoomOwnerDetails> loomsOwnersDetails) {
        this.loomsOwnersDetails = loomsOwnersDetails;
    }

    public List<DemographicProfile> getDemographicProfile() {
        return demographicProfile;
    }

    /**
     * Stores the given list by reference, and a null argument leaves the getter returning null.
     */
    public void setDemographicProfile(List<DemographicProfile> demographicProfile) {
        this.demographicProfile = demographicProfile;
    }

    public boolean isAuditSubmitted() {
        return isAuditSubmitted;
    }

    public void setAuditSubmitted(boolean isAuditSubmitted) {
        this.isAuditSubmitted = isAuditSubmitted;
    }
}
