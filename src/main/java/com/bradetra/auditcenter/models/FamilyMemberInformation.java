/*
 * Serializable record of one household member, holding identity, relation to the owner, age,
 * education, contact, occupation and registration details. Every field is plain text except age,
 * and no setter checks its input.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class FamilyMemberInformation implements Serializable {

    /**
     * Fixed at 1 so serialized copies keep loading after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A string, not a number, so ids are compared with equals rather than ==.
     */
    private String id;
    private String name;
    private String relationWithOwner;
    private String sex;
    /**
     * Integer, so null means the age was not entered. Unboxing it to int while it is null throws
     * NullPointerException.
     */
    private Integer age;
    private String education;
    /**
     * Mobile and Aadhar numbers are held as text, so leading zeros survive and no length or digit
     * check happens here.
     */
    private String mobileNumber;
    private String aadharNumber;
    private String occupation;
    private String workingFor;
    private String nameOfPhwsAndMacs;
    /**
     * registrationNumber and weaverId are free text with no link checked between them or to
     * nameOfPhwsAndMacs.
     */
    private String registrationNumber;
    private String weaverId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationWithOwner() {
        return relationWithOwner;
    }

    public void setRelationWithOwner(String relationWithOwner) {
        this.relationWithOwner = relationWithOwner;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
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

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getWorkingFor() {
        return workingFor;
    }

    public void setWorkingFor(String workingFor) {
        this.workingFor = workingFor;
    }

    public String getNameOfPhwsAndMacs() {
        return nameOfPhwsAndMacs;
    }

    public void setNameOfPhwsAndMacs(String nameOfPhwsAndMacs) {
        this.nameOfPhwsAndMacs = nameOfPhwsAndMacs;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getWeaverId() {
        return weaverId;
    }

    public void setWeaverId(String weaverId) {
        this.weaverId = weaverId;
    }
}
