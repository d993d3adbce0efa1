/*
 * Holds one worker's personal, bank, work and contact details and a photo reference as a plain
 * mutable bean. Values go in through setters and come back unchanged through getters, with no
 * checks or conversion here, so any validation has to happen before a value is set. It is
 * Serializable so an object holding it can be written out and read back whole.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class WorkerAddressParticulars implements Serializable {

    /**
     * Fixed so that serialized forms keep matching this class; changing it makes previously
     * written objects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * In the audits list tests, a worker audit's row is found by this name.
     */
    private String workerName;
    private String husbandOrFatherName;
    /**
     * The only primitive field, so an age that was never set reads as 0, not null, and cannot be
     * told apart from zero.
     */
    private int age;
    private String gender;
    private String religion;
    private String socialGroup;
    /**
     * Free text rather than a boolean, and nothing here ties it to the bank fields below, so those
     * may hold values whatever this says.
     */
    private String haveBankAccount;
    private String bankName;
    private String bankAccountNumber;
    private String ifscCode;
    /**
     * Hours, months and wages are kept as text, so any arithmetic must parse them first and handle
     * blank or non-numeric values.
     */
    private String workingHoursPerDay;
    private String workingMonthsInYear;
    private String wagesPerDay;
    /**
     * Mobile and Aadhar numbers are strings, which keeps any leading zeros and puts no length rule
     * on them.
     */
    private String mobileNumber;
    private String aadharNumber;
    private String fullResidenceAddress;
    private String loomBarcodeNumber;
    /**
     * Metadata only: in the tests the image data is stored separately under the photo id.
     * Serializing this bean with a non-null photo needs PhotoInformation to be Serializable too.
     */
    private PhotoInformation workerPhoto;

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getHusbandOrFatherName() {
        return husbandOrFatherName;
    }

    public void setHusbandOrFatherName(String husbandOrFatherName) {
        this.husbandOrFatherName = husbandOrFatherName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getSocialGroup() {
        return socialGroup;
    }

    public void setSocialGroup(String socialGroup) {
        this.socialGroup = socialGroup;
    }

    public String getHaveBankAccount() {
        return haveBankAccount;
    }

    public void setHaveBankAccount(String haveBankAccount) {
        this.haveBankAccount = haveBankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getWorkingHoursPerDay() {
        return workingHoursPerDay;
    }

    public void setWorkingHoursPerDay(String workingHoursPerDay) {
        this.workingHoursPerDay = workingHoursPerDay;
    }

    public String getWorkingMonthsInYear() {
        return workingMonthsInYear;
    }

    public void setWorkingMonthsInYear(String workingMonthsInYear) {
        this.workingMonthsInYear = workingMonthsInYear;
    }

    public String getWagesPerDay() {
        return wagesPerDay;
    }

    public void setWagesPerDay(String wagesPerDay) {
        this.wagesPerDay = wagesPerDay;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getFullResidenceAddress() {
        return fullResidenceAddress;
    }

    public void setFullResidenceAddress(String fullResidenceAddress) {
        this.fullResidenceAddress = fullResidenceAddress;
    }

    public String getLoomBarcodeNumber() {
        return loomBarcodeNumber;
    }

    public void setLoomBarcodeNumber(String loomBarcodeNumber) {
        this.loomBarcodeNumber = loomBarcodeNumber;
    }

    public PhotoInformation getWorkerPhoto() {
        return workerPhoto;
    }

    public void setWorkerPhoto(PhotoInformation workerPhoto) {
        this.workerPhoto = workerPhoto;
    }
}
