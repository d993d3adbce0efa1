/*
 * Records which support schemes a weaver has used and which loom upgrades are wanted, as a
 * serializable bean with no logic beyond its accessors. Nearly every answer is a String, so the
 * stored text is whatever the caller supplies, and an unset answer reads as null; loomsCount, the
 * only int, reads 0 until set. The upgrade options appear twice, once plain and once under the g4
 * prefix. The class keeps the two sets fully separate, so writing one field never changes its
 * counterpart.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

/**
 * Every field is a String or an int, so Java serialization can write the whole object without
 * depending on any other type being serializable.
 */
public class SchemesAvailed implements Serializable {
    /**
     * Kept as String, so leading zeros and non-digit characters survive as typed. It is not
     * checked or parsed here.
     */
    private String serviceNumber;
    /**
     * Each availed... field holds one answer as free text. No setter checks the wording, and null
     * marks an answer that was never set.
     */
    private String availedPension;
    private String availedLifeOrHealthInsurance;
    private String availedCommonFacilityCenter;
    private String availedFairsParticipation;
    private String availedDesignSupport;
    private String availedLoomPartsSubsidy;
    /**
     * The field and both accessors share the spelling availad, so any name-based mapping uses
     * availadGovtTraining as the key. Renaming only some of the three would split the property.
     */
    private String availadGovtTraining;
    private String availedWorkShedHousing;
    private String availedLoomUpgradationSubsidy;
    private String availedPowerSubsidies;


    /**
     * One String per upgrade option. Several can be set at once because nothing here makes the
     * options exclusive of each other.
     */
    private String warpMotionUpgradation;
    private String weftMotionUpgradation;
    private String antiCrackingDeviceUpgradation;
    private String dropBoxUpgradation;
    private String efficientBreakingUpgradation;
    private String dobbyUpgradation;
    private String jaquardUpgradation;
    private String newRapierLoomUpgradation;
    private String newShuttleLoomUpgradation;
    private String groupWorkshedUpgradation;
    private String semiPositiveLetOffUpgradation;
    /**
     * otherUpgradationType is free text stored beside the otherUpgradation answer. The setters do
     * not link the two, so the type text stays even if otherUpgradation is changed later.
     */
    private String otherUpgradation;
    private String otherUpgradationType;

    /**
     * Same option names as the group above, under the g4 prefix. Each field has its own accessors,
     * and no method here copies or compares values between the two groups.
     */
    private String g4WarpMotionUpgradation;
    private String g4WeftMotionUpgradation;
    private String g4AntiCrackingDeviceUpgradation;
    private String g4DropBoxUpgradation;
    private String g4EfficientBreakingUpgradation;
    private String g4DobbyUpgradation;
    private String g4JaquardUpgradation;
    private String g4NewRapierLoomUpgradation;
    private String g4NewShuttleLoomUpgradation;
    private String g4GroupWorkshedUpgradation;
    private String g4SemiPositiveLetOffUpgradation;

    /**
     * As with the plain pair, setting the g4 type text does not set the g4 flag, and the flag does
     * not clear the text.
     */
    private String g4OtherUpgradation;
    private String g4OtherUpgradationType;

    /**
     * Stored on its own rather than derived from the option fields, so it can disagree with the
     * individual upgrade answers.
     */
    private String requireAnyUpgradationSupport;

    /**
     * The product types are independent String answers. productTypeOtherValue is not cleared when
     * productTypeOther changes.
     */
    private String productTypeSarees;
    private String productTypeYardage;
    private String productTypeShirting;
    private String productTypeSuiting;
    private String productTypeDhoti;
    private String productTypeOther;
    private String productTypeOtherValue;

    /**
     * An unset count reads 0, the same as zero looms, and no range check rejects negative values.
     */
    private int loomsCount;
    /**
     * Kept as text, so no sum or numeric comparison happens here. A value such as 12,500 is stored
     * with its separator as typed, and a caller needing arithmetic must parse it first.
     */
    private String amountRequiredForUpgradation;
    /**
     * Also free text, with no link to amountRequiredForUpgradation, so any share or balance
     * between the two is computed outside this class.
     */
    private String contribution;

    /**
     * Returns the stored reference unchanged, which is null when the setter was never called.
     */
    public String getAvailedPowerSubsidies() {
        return availedPowerSubsidies;
    }

    public void setAvailedPowerSubsidies(String availedPowerSubsidies) {
        this.availedPowerSubsidies = availedPowerSubsidies;
    }

    public String getAvailedLoomUpgradationSubsidy() {
        return availedLoomUpgradationSubsidy;
    }

    public void setAvailedLoomUpgradationSubsidy(String availedLoomUpgradationSubsidy) {
        this.availedLoomUpgradationSubsidy = availedLoomUpgradationSubsidy;
    }

    public String getAvailedWorkShedHousing() {
        return availedWorkShedHousing;
    }

    public void setAvailedWorkShedHousing(String availedWorkShedHousing) {
        this.availedWorkShedHousing = availedWorkShedHousing;
    }

    /**
     * The getter keeps the availad spelling, so bean-style readers expose this answer under that
     * exact name.
     */
    public String getAvailadGovtTraining() {
        return availadGovtTraining;
    }

    public void setAvailadGovtTraining(String availadGovtTraining) {
        this.availadGovtTraining = availadGovtTraining;
    }

    public String getAvailedLoomPartsSubsidy() {
        return availedLoomPartsSubsidy;
    }

    public void setAvailedLoomPartsSubsidy(String availedLoomPartsSubsidy) {
        this.availedLoomPartsSubsidy = availedLoomPartsSubsidy;
    }

    public String getAvailedDesignSupport() {
        return availedDesignSupport;
    }

    public void setAvailedDesignSupport(String availedDesignSupport) {
        this.availedDesignSupport = availedDesignSupport;
    }

    public String getAvailedFairsParticipation() {
        return availedFairsParticipation;
    }

    public void setAvailedFairsParticipation(String availedFairsParticipation) {
        this.availedFairsParticipation = availedFairsParticipation;
    }

    public String getAvailedCommonFacilityCenter() {
        return availedCommonFacilityCenter;
    }

    public void setAvailedCommonFacilityCenter(String availedCommonFacilityCenter) {
        this.availedCommonFacilityCenter = availedCommonFacilityCenter;
    }

    public String getAvailedLifeOrHealthInsurance() {
        return availedLifeOrHealthInsurance;
    }

    public void setAvailedLifeOrHealthInsurance(String availedLifeOrHealthInsurance) {
        this.availedLifeOrHealthInsurance = availedLifeOrHealthInsurance;
    }

    public String getAvailedPension() {
        return availedPension;
    }

    public void setAvailedPension(String availedPension) {
        this.availedPension = availedPension;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    /**
     * The upgrade setters store the given text as is, and none of them touches
     * requireAnyUpgradationSupport or the matching g4 field.
     */
    public String getWarpMotionUpgradation() {
        return warpMotionUpgradation;
    }

    public void setWarpMotionUpgradation(String warpMotionUpgradation) {
        this.warpMotionUpgradation = warpMotionUpgradation;
    }

    public String getWeftMotionUpgradation() {
        return weftMotionUpgradation;
    }

    public void setWeftMotionUpgradation(String weftMotionUpgradation) {
        this.weftMotionUpgradation = weftMotionUpgradation;
    }

    public String getAntiCrackingDeviceUpgradation() {
        return antiCrackingDeviceUpgradation;
    }

    public void setAntiCrackingDeviceUpgradation(String antiCrackingDeviceUpgradation) {
        this.antiCrackingDeviceUpgradation = antiCrackingDeviceUpgradation;
    }

    public String getDropBoxUpgradation() {
        return dropBoxUpgradation;
    }

    public void setDropBoxUpgradation(String dropBoxUpgradation) {
        this.dropBoxUpgradation = dropBoxUpgradation;
    }

    public String getEfficientBreakingUpgradation() {
        return efficientBreakingUpgradation;
    }

    public void setEfficientBreakingUpgradation(String efficientBreakingUpgradation) {
        this.efficientBreakingUpgradation = efficientBreakingUpgradation;
    }

    public String getDobbyUpgradation() {
        return dobbyUpgradation;
    }

    public void setDobbyUpgradation(String dobbyUpgradation) {
        this.dobbyUpgradation = dobbyUpgradation;
    }

    public String getJaquardUpgradation() {
        return jaquardUpgradation;
    }

    public void setJaquardUpgradation(String jaquardUpgradation) {
        this.jaquardUpgradation = jaquardUpgradation;
    }

    public String getNewRapierLoomUpgradation() {
        return newRapierLoomUpgradation;
    }

    public void setNewRapierLoomUpgradation(String newRapierLoomUpgradation) {
        this.newRapierLoomUpgradation = newRapierLoomUpgradation;
    }

    public String getNewShuttleLoomUpgradation() {
        return newShuttleLoomUpgradation;
    }

    public void setNewShuttleLoomUpgradation(String newShuttleLoomUpgradation) {
        this.newShuttleLoomUpgradation = newShuttleLoomUpgradation;
    }

    public String getGroupWorkshedUpgradation() {
        return groupWorkshedUpgradation;
    }

    public void setGroupWorkshedUpgradation(String groupWorkshedUpgradation) {
        this.groupWorkshedUpgradation = groupWorkshedUpgradation;
    }

    public String getSemiPositiveLetOffUpgradation() {
        return semiPositiveLetOffUpgradation;
    }

    public void setSemiPositiveLetOffUpgradation(String semiPositiveLetOffUpgradation) {
        this.semiPositiveLetOffUpgradation = semiPositiveLetOffUpgradation;
    }

    public String getOtherUpgradation() {
        return otherUpgradation;
    }

    public void setOtherUpgradation(String otherUpgradation) {
        this.otherUpgradation = otherUpgradation;
    }

    public String getOtherUpgradationType() {
        return otherUpgradationType;
    }

    public void setOtherUpgradationType(String otherUpgradationType) {
        this.otherUpgradationType = otherUpgradationType;
    }

    public String getRequireAnyUpgradationSupport() {
        return requireAnyUpgradationSupport;
    }

    public void setRequireAnyUpgradationSupport(String requireAnyUpgradationSupport) {
        this.requireAnyUpgradationSupport = requireAnyUpgradationSupport;
    }

    /**
     * Reads only the g4 field. getWarpMotionUpgradation reads the plain field, and the two can
     * hold different answers for the same option.
     */
    public String getG4WarpMotionUpgradation() {
        return g4WarpMotionUpgradation;
    }

    public void setG4WarpMotionUpgradation(String g4WarpMotionUpgradation) {
        this.g4WarpMotionUpgradation = g4WarpMotionUpgradation;
    }

    public String getG4WeftMotionUpgradation() {
        return g4WeftMotionUpgradation;
    }

    public void setG4WeftMotionUpgradation(String g4WeftMotionUpgradation) {
        this.g4WeftMotionUpgradation = g4WeftMotionUpgradation;
    }

    public String getG4AntiCrackingDeviceUpgradation() {
        return g4AntiCrackingDeviceUpgradation;
    }

    public void setG4AntiCrackingDeviceUpgradation(String g4AntiCrackingDeviceUpgradation) {
        this.g4AntiCrackingDeviceUpgradation = g4AntiCrackingDeviceUpgradation;
    }

    public String getG4DropBoxUpgradation() {
        return g4DropBoxUpgradation;
    }

    public void setG4DropBoxUpgradation(String g4DropBoxUpgradation) {
        this.g4DropBoxUpgradation = g4DropBoxUpgradation;
    }

    public String getG4EfficientBreakingUpgradation() {
        return g4EfficientBreakingUpgradation;
    }

    public void setG4EfficientBreakingUpgradation(String g4EfficientBreakingUpgradation) {
        this.g4EfficientBreakingUpgradation = g4EfficientBreakingUpgradation;
    }

    public String getG4DobbyUpgradation() {
        return g4DobbyUpgradation;
    }

    public void setG4DobbyUpgradation(String g4DobbyUpgradation) {
        this.g4DobbyUpgradation = g4DobbyUpgradation;
    }

    public String getG4JaquardUpgradation() {
        return g4JaquardUpgradation;
    }

    public void setG4JaquardUpgradation(String g4JaquardUpgradation) {
        this.g4JaquardUpgradation = g4JaquardUpgradation;
    }

    public String getG4NewRapierLoomUpgradation() {
        return g4NewRapierLoomUpgradation;
    }

    public void setG4NewRapierLoomUpgradation(String g4NewRapierLoomUpgradation) {
        this.g4NewRapierLoomUpgradation = g4NewRapierLoomUpgradation;
    }

    public String getG4NewShuttleLoomUpgradation() {
        return g4NewShuttleLoomUpgradation;
    }

    public void setG4NewShuttleLoomUpgradation(String g4NewShuttleLoomUpgradation) {
        this.g4NewShuttleLoomUpgradation = g4NewShuttleLoomUpgradation;
    }

    public String getG4GroupWorkshedUpgradation() {
        return g4GroupWorkshedUpgradation;
    }

    public void setG4GroupWorkshedUpgradation(String g4GroupWorkshedUpgradation) {
        this.g4GroupWorkshedUpgradation = g4GroupWorkshedUpgradation;
    }

    public String getG4SemiPositiveLetOffUpgradation() {
        return g4SemiPositiveLetOffUpgradation;
    }

    public void setG4SemiPositiveLetOffUpgradation(String g4SemiPositiveLetOffUpgradation) {
        this.g4SemiPositiveLetOffUpgradation = g4SemiPositiveLetOffUpgradation;
    }

    public String getProductTypeSarees() {
        return productTypeSarees;
    }

    public void setProductTypeSarees(String productTypeSarees) {
        this.productTypeSarees = productTypeSarees;
    }

    public String getProductTypeYardage() {
        return productTypeYardage;
    }

    public void setProductTypeYardage(String productTypeYardage) {
        this.productTypeYardage = productTypeYardage;
    }

    public String getProductTypeShirting() {
        return productTypeShirting;
    }

    public void setProductTypeShirting(String productTypeShirting) {
        this.productTypeShirting = productTypeShirting;
    }

    public String getProductTypeSuiting() {
        return productTypeSuiting;
    }

    public void setProductTypeSuiting(String productTypeSuiting) {
        this.productTypeSuiting = productTypeSuiting;
    }

    public String getProductTypeDhoti() {
        return productTypeDhoti;
    }

    public void setProductTypeDhoti(String productTypeDhoti) {
        this.productTypeDhoti = productTypeDhoti;
    }

    public String getProductTypeOther() {
        return productTypeOther;
    }

    public void setProductTypeOther(String productTypeOther) {
        this.productTypeOther = productTypeOther;
    }

    public String getProductTypeOtherValue() {
        return productTypeOtherValue;
    }

    public void setProductTypeOtherValue(String productTypeOtherValue) {
        this.productTypeOtherValue = productTypeOtherValue;
    }

    public int getLoomsCount() {
        return loomsCount;
    }

    /**
     * Accepts any int, including negatives. Nothing here multiplies the count by an amount, so no
     * overflow can arise in this class.
     */
    public void setLoomsCount(int loomsCount) {
        this.loomsCount = loomsCount;
    }

    public String getAmountRequiredForUpgradation() {
        return amountRequiredForUpgradation;
    }

    public void setAmountRequiredForUpgradation(String amountRequiredForUpgradation) {
        this.amountRequiredForUpgradation = amountRequiredForUpgradation;
    }

    /**
     * Returns the contribution text exactly as set, with no parsing or defaulting.
     */
    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public String getG4OtherUpgradation() {
        return g4OtherUpgradation;
    }

    public void setG4OtherUpgradation(String g4OtherUpgradation) {
        this.g4OtherUpgradation = g4OtherUpgradation;
    }

    /**
     * Returns the g4 free-text type, which is independent of getOtherUpgradationType and can
     * differ from it.
     */
    public String getG4OtherUpgradationType() {
        return g4OtherUpgradationType;
    }

    public void setG4OtherUpgradationType(String g4OtherUpgradationType) {
        this.g4OtherUpgradationType = g4OtherUpgradationType;
    }
}
