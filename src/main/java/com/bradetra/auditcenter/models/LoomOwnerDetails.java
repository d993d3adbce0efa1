/*
 * Serializable record of one loom owner: identity and contact data, bank details, family size,
 * location, and nested objects for the loom profile, per-loom data, a receipt photo, schemes
 * availed, and income and outlook. Every field is set and read through accessors that do no
 * checks. Nothing here derives one field from another, so totals and flags hold whatever was last
 * set. Serializing this object writes the whole nested graph, including the receipt photo's text.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.List;

public class LoomOwnerDetails implements Serializable {

    /**
     * Fixed at 1 so serialized copies keep loading after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String ownerName;
    private String contactNumber;
    private String aadhaarNumber;
    /**
     * A primitive int, so an unset age reads as 0 rather than null, unlike the Integer age in
     * FamilyMemberInformation.
     */
    private int age;
    private String gender;
    private String religion;
    private String socialGroup;
    /**
     * Both bank-account fields are free text, so any yes or no value is whatever the caller put
     * in, not a boolean.
     */
    private String haveBankAccount;
    private String haveBankAccountDetails;
    private String bankName;
    private String bankAccountNumber;
    private String ifscCode;
    /**
     * Set by callers and not counted from any list here, so it can differ from the number of
     * member records kept elsewhere.
     */
    private int totalFamilyMembersCount;
    /**
     * Coordinates are kept as strings, so no parsing or range check happens, and null means they
     * were never set.
     */
    private String latitude;
    private String longitude;
    /**
     * LoomProfilePartOne, LoomSpecifics, SchemesAvailed and IncomeAndFuture must all be
     * Serializable, or writing this object throws NotSerializableException.
     */
    private LoomProfilePartOne loomProfilesPartOne;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<LoomSpecifics> loomSpecifics;
    /**
     * A PhotoInformation, whose photo text can be large. It travels whole with this object unless
     * the caller has moved it out and kept only the photoId.
     */
    private PhotoInformation receitePhoto;
    private SchemesAvailed schemesAvailed;
    private IncomeAndFuture incomeAndFuture;
    /**
     * Reads false until set, and nothing here recomputes it from the other fields.
     */
    private boolean allDataCollected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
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

    public String getHaveBankAccountDetails() {
        return haveBankAccountDetails;
    }

    public void setHaveBankAccountDetails(String haveBankAccountDetails) {
        this.haveBankAccountDetails = haveBankAccountDetails;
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

    public int getTotalFamilyMembersCount() {
        return totalFamilyMembersCount;
    }

    public void setTotalFamilyMembersCount(int totalFamilyMembersCount) {
        this.totalFamilyMembersCount = totalFamilyMembersCount;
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

    public LoomProfilePartOne getLoomProfilesPartOne() {
        return loomProfilesPartOne;
    }

    public void setLoomProfilesPartOne(LoomProfilePartOne loomProfilesPartOne) {
        this.loomProfilesPartOne = loomProfilesPartOne;
    }

    public List<LoomSpecifics> getLoomSpecifics() {
        return loomSpecifics;
    }

    public void setLoomSpecifics(List<LoomSpecifics> loomSpecifics) {
        this.loomSpecifics = loomSpecifics;
    }

    public PhotoInformation getReceitePhoto() {
        return receitePhoto;
    }

    public void setReceitePhoto(PhotoInformation receitePhoto) {
        this.receitePhoto = receitePhoto;
    }

    public SchemesAvailed getSchemesAvailed() {
        return schemesAvailed;
    }

    public void setSchemesAvailed(SchemesAvailed schemesAvailed) {
        this.schemesAvailed = schemesAvailed;
    }

    public IncomeAndFuture getIncomeAndFuture() {
        return incomeAndFuture;
    }

    public void setIncomeAndFuture(IncomeAndFuture incomeAndFuture) {
        this.incomeAndFuture = incomeAndFuture;
    }

    public boolean isAllDataCollected() {
        return allDataCollected;
    }

    public void setAllDataCollected(boolean allDataCollected) {
        this.allDataCollected = allDataCollected;
    }
}
