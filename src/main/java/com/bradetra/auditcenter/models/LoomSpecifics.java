/*
 * Holds the survey answers for a single loom as a serializable bean. Each private field is read
 * and written only through its public getter and setter, and no method validates, converts or
 * derives a value. Text answers are kept as String, counts and measures as int, and the two amount
 * figures as float. A String field reads null until its setter runs, and an int or float field
 * reads zero. The photo list is the only field that starts with a value of its own, an empty list.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java object serialization writes the whole record, including the photo list, so it succeeds at
 * runtime only if every element placed in that list is itself serializable.
 */
public class LoomSpecifics implements Serializable {
    private String loomType;
    private String shuttleLessLoomType;
    /**
     * Stored as int, so a number entered as 0042 reads back as 42, and an unset loom reads 0, the
     * same as a loom numbered 0. The barcode below is a String and keeps its text exactly as
     * given.
     */
    private int uniqueLoomNumber;
    private String barcodeNumber;
    private int loomWidth;
    private String loomManufacturerName;
    /**
     * Reads 0 rather than null when never set, so code that shows or compares years has to treat 0
     * as missing.
     */
    private int manufacturedYear;
    /**
     * Held as String rather than boolean, so any text is accepted and null means the question was
     * never set. Nothing in this class normalises the answer.
     */
    private String isSecondHand;
    private String electricityServiceNumber;
    private String loomMotorCapacity;
    private String weftYarnType;
    /**
     * Each ...Other field sits beside the type field of the same name, but no code here links the
     * two. Setting or changing the type neither clears nor requires the Other text, so both are
     * stored independently.
     */
    private String weftYarnTypeOther;
    private String weftCount;
    private String warpYarnType;
    private String warpYarnTypeOther;
    private String warpCount;
    private String typeOfGrey;
    private String typeOfGreyOther;
    private String typeOfDyed;
    private String typeOfDyedOther;
    private int fabricWidth;
    private int reed;
    private int pick;
    private String isIntermittentlyWorking;
    /**
     * No range is enforced, so negative or very large day counts are stored exactly as given.
     */
    private int numberOfDaysUsed;
    private String anyFabricProcessingHappening;
    private String dying;
    private String printing;
    private String calendering;

    private String hasDobbyAttachment;
    private String hasJacquardAttachment;
    private String hasDropBoxAttachment;
    private String hasOtherAttachments;
    private String otherAttachments;

    /**
     * These three ints are stored separately, and no method combines them. A caller that works out
     * a total length must multiply them itself, for example 12 pieces of 6 metres gives 72. Such a
     * product overflows int above 2,147,483,647.
     */
    private int inMeters;
    private int inPieces;
    private int pieceLengthInMts;
    private String semiAutomaticLoomType;
    private String lengthOfWarp;
    /**
     * A float keeps about seven significant digits, so 1234567.89 is stored as 1234567.875 and
     * prints as 1234567.9. The same limit applies to the wage field below.
     */
    private float avgAmountPerWarp;
    private float wagePerMeterPerPiece;

    /**
     * Starting with an empty list means getPhotos returns an empty list, not null, for a new
     * record. setPhotos replaces this reference, so passing null makes later getPhotos calls
     * return null.
     */
    private List<PhotoInformation> photos = new ArrayList<PhotoInformation>();

    /**
     * The four workingFor answers are independent Strings, and nothing here limits how many of
     * own, govt or others may be set at once.
     */
    private String workingForPersonName;
    private String workingForOwn;
    private String workingForGovt;
    private String workingForOthers;

    private String primaryMaterialProduced;

    public String getLoomType() {
        return loomType;
    }

    public void setLoomType(String loomType) {
        this.loomType = loomType;
    }

    public String getShuttleLessLoomType() {
        return shuttleLessLoomType;
    }

    public void setShuttleLessLoomType(String shuttleLessLoomType) {
        this.shuttleLessLoomType = shuttleLessLoomType;
    }

    public int getUniqueLoomNumber() {
        return uniqueLoomNumber;
    }

    public void setUniqueLoomNumber(int uniqueLoomNumber) {
        this.uniqueLoomNumber = uniqueLoomNumber;
    }

    public String getBarcodeNumber() {
        return barcodeNumber;
    }

    public void setBarcodeNumber(String barcodeNumber) {
        this.barcodeNumber = barcodeNumber;
    }

    public int getLoomWidth() {
        return loomWidth;
    }

    public void setLoomWidth(int loomWidth) {
        this.loomWidth = loomWidth;
    }

    public String getLoomManufacturerName() {
        return loomManufacturerName;
    }

    public void setLoomManufacturerName(String loomManufacturerName) {
        this.loomManufacturerName = loomManufacturerName;
    }

    public int getManufacturedYear() {
        return manufacturedYear;
    }

    public void setManufacturedYear(int manufacturedYear) {
        this.manufacturedYear = manufacturedYear;
    }

    /**
     * Under JavaBeans naming, this getter yields a property called isSecondHand, keeping the is
     * prefix, because the return type is String rather than boolean.
     */
    public String getIsSecondHand() {
        return isSecondHand;
    }

    public void setIsSecondHand(String isSecondHand) {
        this.isSecondHand = isSecondHand;
    }

    public String getElectricityServiceNumber() {
        return electricityServiceNumber;
    }

    public void setElectricityServiceNumber(String electricityServiceNumber) {
        this.electricityServiceNumber = electricityServiceNumber;
    }

    public String getLoomMotorCapacity() {
        return loomMotorCapacity;
    }

    public void setLoomMotorCapacity(String loomMotorCapacity) {
        this.loomMotorCapacity = loomMotorCapacity;
    }

    public String getTypeOfGrey() {
        return typeOfGrey;
    }

    public void setTypeOfGrey(String typeOfGrey) {
        this.typeOfGrey = typeOfGrey;
    }

    public String getTypeOfDyed() {
        return typeOfDyed;
    }

    public void setTypeOfDyed(String typeOfDyed) {
        this.typeOfDyed = typeOfDyed;
    }

    public String getWarpYarnType() {
        return warpYarnType;
    }

    public void setWarpYarnType(String yarnType) {
        this.warpYarnType = yarnType;
    }

    public String getWarpCount() {
        return warpCount;
    }

    public void setWarpCount(String count) {
        this.warpCount = count;
    }

    public String getWeftYarnType() {
        return weftYarnType;
    }

    public void setWeftYarnType(String yarnType) {
        this.weftYarnType = yarnType;
    }

    public String getWeftCount() {
        return weftCount;
    }

    public void setWeftCount(String count) {
        this.weftCount = count;
    }

    public int getFabricWidth() {
        return fabricWidth;
    }

    public void setFabricWidth(int fabricWidth) {
        this.fabricWidth = fabricWidth;
    }

    public int getReed() {
        return reed;
    }

    public void setReed(int reed) {
        this.reed = reed;
    }

    public int getPick() {
        return pick;
    }

    public void setPick(int pick) {
        this.pick = pick;
    }

    public String getIsIntermittentlyWorking() {
        return isIntermittentlyWorking;
    }

    public void setIsIntermittentlyWorking(String isIntermittentlyWorking) {
        this.isIntermittentlyWorking = isIntermittentlyWorking;
    }

    public int getNumberOfDaysUsed() {
        return numberOfDaysUsed;
    }

    public void setNumberOfDaysUsed(int numberOfDaysUsed) {
        this.numberOfDaysUsed = numberOfDaysUsed;
    }

    public String getAnyFabricProcessingHappening() {
        return anyFabricProcessingHappening;
    }

    /**
     * Writes the same field as setAnyFabricProcessingHappening further down, so either name
     * updates what getAnyFabricProcessingHappening returns. A tool that looks up setters by name
     * sees this spelling as a separate write-only property.
     */
    public void setAnyFarbicProcessingHappening(String anyPostProcessingHappening) {
        this.anyFabricProcessingHappening = anyPostProcessingHappening;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this record
     * directly.
     */
    public List<PhotoInformation> getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list also
     * show up here.
     */
    public void setPhotos(List<PhotoInformation> photos) {
        this.photos = photos;
    }

    public String getTypeOfGreyOther() {
        return typeOfGreyOther;
    }

    public void setTypeOfGreyOther(String typeOfGreyOther) {
        this.typeOfGreyOther = typeOfGreyOther;
    }

    public String getTypeOfDyedOther() {
        return typeOfDyedOther;
    }

    public void setTypeOfDyedOther(String typeOfDyedOther) {
        this.typeOfDyedOther = typeOfDyedOther;
    }

    public String getWarpYarnTypeOther() {
        return warpYarnTypeOther;
    }

    public void setWarpYarnTypeOther(String warpYarnTypeOther) {
        this.warpYarnTypeOther = warpYarnTypeOther;
    }

    public String getWeftYarnTypeOther() {
        return weftYarnTypeOther;
    }

    public void setWeftYarnTypeOther(String weftYarnTypeOther) {
        this.weftYarnTypeOther = weftYarnTypeOther;
    }

    public String getHasDobbyAttachment() {
        return hasDobbyAttachment;
    }

    public void setHasDobbyAttachment(String hasDobbyAttachment) {
        this.hasDobbyAttachment = hasDobbyAttachment;
    }

    public String getHasJacquardAttachment() {
        return hasJacquardAttachment;
    }

    public void setHasJacquardAttachment(String hasJacquardAttachment) {
        this.hasJacquardAttachment = hasJacquardAttachment;
    }

    public String getHasDropBoxAttachment() {
        return hasDropBoxAttachment;
    }

    public void setHasDropBoxAttachment(String hasDropBoxAttachment) {
        this.hasDropBoxAttachment = hasDropBoxAttachment;
    }

    public String getHasOtherAttachments() {
        return hasOtherAttachments;
    }

    public void setHasOtherAttachments(String hasOtherAttachments) {
        this.hasOtherAttachments = hasOtherAttachments;
    }

    public String getOtherAttachments() {
        return otherAttachments;
    }

    public void setOtherAttachments(String otherAttachments) {
        this.otherAttachments = otherAttachments;
    }

    public String getPrimaryMaterialProduced() {
        return primaryMaterialProduced;
    }

    public void setPrimaryMaterialProduced(String primaryMaterialProduced) {
        this.primaryMaterialProduced = primaryMaterialProduced;
    }

    public String getWorkingForPersonName() {
        return workingForPersonName;
    }

    public void setWorkingForPersonName(String workingForPersonName) {
        this.workingForPersonName = workingForPersonName;
    }

    public String getWorkingForOwn() {
        return workingForOwn;
    }

    public void setWorkingForOwn(String workingForOwn) {
        this.workingForOwn = workingForOwn;
    }

    public String getWorkingForGovt() {
        return workingForGovt;
    }

    public void setWorkingForGovt(String workingForGovt) {
        this.workingForGovt = workingForGovt;
    }

    public String getWorkingForOthers() {
        return workingForOthers;
    }

    public void setWorkingForOthers(String workingForOthers) {
        this.workingForOthers = workingForOthers;
    }

    public String getSemiAutomaticLoomType() {
        return semiAutomaticLoomType;
    }

    public void setSemiAutomaticLoomType(String semiAutomaticLoomType) {
        this.semiAutomaticLoomType = semiAutomaticLoomType;
    }

    public String getLengthOfWarp() {
        return lengthOfWarp;
    }

    public void setLengthOfWarp(String lengthOfWarp) {
        this.lengthOfWarp = lengthOfWarp;
    }

    public int getInMeters() {
        return inMeters;
    }

    public void setInMeters(int inMeters) {
        this.inMeters = inMeters;
    }

    public int getInPieces() {
        return inPieces;
    }

    public void setInPieces(int inPieces) {
        this.inPieces = inPieces;
    }

    public int getPieceLengthInMts() {
        return pieceLengthInMts;
    }

    public void setPieceLengthInMts(int pieceLengthInMts) {
        this.pieceLengthInMts = pieceLengthInMts;
    }

    public String getDying() {
        return dying;
    }

    public void setDying(String dying) {
        this.dying = dying;
    }

    /**
     * Same effect as setAnyFarbicProcessingHappening. Its name matches the getter, so a bean-style
     * mapper pairs these two as one read-write property.
     */
    public void setAnyFabricProcessingHappening(String anyPostProcessingHappening) {
        this.anyFabricProcessingHappening = anyPostProcessingHappening;
    }

    public String getPrinting() {
        return printing;
    }

    public void setPrinting(String printing) {
        this.printing = printing;
    }

    public String getCalendering() {
        return calendering;
    }

    public void setCalendering(String calendering) {
        this.calendering = calendering;
    }

    public float getWagePerMeterPerPiece() {
        return wagePerMeterPerPiece;
    }

    /**
     * Any float is accepted, including negative values, NaN or infinity, with no rounding to a
     * fixed number of decimals.
     */
    public void setWagePerMeterPerPiece(float wagePerMeterPerPiece) {
        this.wagePerMeterPerPiece = wagePerMeterPerPiece;
    }

    public float getAvgAmountPerWarp() {
        return avgAmountPerWarp;
    }

    public void setAvgAmountPerWarp(float avgAmountPerWarp) {
        this.avgAmountPerWarp = avgAmountPerWarp;
    }
}
