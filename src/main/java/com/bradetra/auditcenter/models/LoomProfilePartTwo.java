/*
 * Records premises ownership, pre-mechanized equipment answers, machine counts and capacities,
 * outside-service answers and unit names around a weaving unit. It is a serializable bean in which
 * each field has one getter and one setter that return and replace the value directly. There is no
 * validation or link between fields, so strings start null and ints start 0.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class LoomProfilePartTwo implements Serializable {

    /**
     * Fixed at 1L, so the serialized stream id stays stable when fields change.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Ownership type and owner name are separate strings, and nothing requires an owner name for
     * any particular ownership type.
     */
    private String premisesOwnershipType;
    private String premisesOwnerName;
    /**
     * Bean property names here follow the field spellings exactly, such as
     * preMechanizedDyingEquipement beside numberOfDyingEquipment, so any code binding by name must
     * use them as written.
     */
    private String preMechanizedDyingEquipement;
    private String preMechanizedWarpingEquipement;
    private String preMechanizedWindingEquipement;
    private String preMechanizedOtherEquipement;
    /**
     * Counts default to 0, so a 0 read back cannot be told apart from a count never set.
     */
    private int numberOfDyingEquipment;
    private int numberOfWarpingMachines;
    private int numberOfOtherMachines;
    /**
     * Stored as a string, and warpingUnitName is a separate field that this value neither requires
     * nor clears.
     */
    private String gettingDoneWarpingOutside;
    private String warpingUnitName;
    private String gettingDoneYarnDyingOutside;
    /**
     * Kept as a string, so any text, such as a number with units, is stored without conversion.
     */
    private String appxUnitPerShedArea;
    /**
     * anyPreMechanizedEquipment and the sub-equipment fields below are independent strings, and
     * none of them is set, cleared or checked when another changes.
     */
    private String anyPreMechanizedEquipment;
    private String subOtherEquipment;
    private String subWarpingEquipment;
    private String subDyingEquipment;
    private String weavingUnitName;
    /**
     * Capacities are ints, so a fractional value cannot be stored and must be rounded by the
     * caller before setting.
     */
    private int dyingEquipmentCapacityInKGS;
    private int warpingMachinesCapacityInMts;
    /**
     * Defaults to 0 and is not tied to any equipment count above.
     */
    private int numberOfSpindles;

    public String getPremisesOwnershipType() {
        return premisesOwnershipType;
    }

    public void setPremisesOwnershipType(String premisesOwnershipType) {
        this.premisesOwnershipType = premisesOwnershipType;
    }

    public String getPremisesOwnerName() {
        return premisesOwnerName;
    }

    public void setPremisesOwnerName(String premisesOwnerName) {
        this.premisesOwnerName = premisesOwnerName;
    }

    public String getPreMechanizedDyingEquipement() {
        return preMechanizedDyingEquipement;
    }

    public void setPreMechanizedDyingEquipement(String preMechanizedDyingEquipement) {
        this.preMechanizedDyingEquipement = preMechanizedDyingEquipement;
    }

    public String getPreMechanizedWarpingEquipement() {
        return preMechanizedWarpingEquipement;
    }

    public void setPreMechanizedWarpingEquipement(String preMechanizedWarpingEquipement) {
        this.preMechanizedWarpingEquipement = preMechanizedWarpingEquipement;
    }

    public String getPreMechanizedWindingEquipement() {
        return preMechanizedWindingEquipement;
    }

    public void setPreMechanizedWindingEquipement(String preMechanizedWindingEquipement) {
        this.preMechanizedWindingEquipement = preMechanizedWindingEquipement;
    }

    public String getPreMechanizedOtherEquipement() {
        return preMechanizedOtherEquipement;
    }

    public void setPreMechanizedOtherEquipement(String preMechanizedOtherEquipement) {
        this.preMechanizedOtherEquipement = preMechanizedOtherEquipement;
    }

    public int getNumberOfDyingEquipment() {
        return numberOfDyingEquipment;
    }

    public void setNumberOfDyingEquipment(int numberOfDyingEquipment) {
        this.numberOfDyingEquipment = numberOfDyingEquipment;
    }

    public int getNumberOfWarpingMachines() {
        return numberOfWarpingMachines;
    }

    public void setNumberOfWarpingMachines(int numberOfWarpingMachines) {
        this.numberOfWarpingMachines = numberOfWarpingMachines;
    }

    public int getNumberOfOtherMachines() {
        return numberOfOtherMachines;
    }

    public void setNumberOfOtherMachines(int numberOfOtherMachines) {
        this.numberOfOtherMachines = numberOfOtherMachines;
    }

    public String getGettingDoneWarpingOutside() {
        return gettingDoneWarpingOutside;
    }

    public void setGettingDoneWarpingOutside(String gettingDoneWarpingOutside) {
        this.gettingDoneWarpingOutside = gettingDoneWarpingOutside;
    }

    public String getWarpingUnitName() {
        return warpingUnitName;
    }

    public void setWarpingUnitName(String warpingUnitName) {
        this.warpingUnitName = warpingUnitName;
    }

    public String getGettingDoneYarnDyingOutside() {
        return gettingDoneYarnDyingOutside;
    }

    public void setGettingDoneYarnDyingOutside(String gettingDoneYarnDyingOutside) {
        this.gettingDoneYarnDyingOutside = gettingDoneYarnDyingOutside;
    }

    public String getAppxUnitPerShedArea() {
        return appxUnitPerShedArea;
    }

    public void setAppxUnitPerShedArea(String appxUnitPerShedArea) {
        this.appxUnitPerShedArea = appxUnitPerShedArea;
    }

    public String getAnyPreMechanizedEquipment() {
        return anyPreMechanizedEquipment;
    }

    public void setAnyPreMechanizedEquipment(String anyPreMechanizedEquipment) {
        this.anyPreMechanizedEquipment = anyPreMechanizedEquipment;
    }

    public String getSubDyingEquipment() {
        return subDyingEquipment;
    }

    public void setSubDyingEquipment(String subDyingEquipment) {
        this.subDyingEquipment = subDyingEquipment;
    }

    public String getSubWarpingEquipment() {
        return subWarpingEquipment;
    }

    public void setSubWarpingEquipment(String subWarpingEquipment) {
        this.subWarpingEquipment = subWarpingEquipment;
    }

    public String getSubOtherEquipment() {
        return subOtherEquipment;
    }

    public void setSubOtherEquipment(String subOtherEquipment) {
        this.subOtherEquipment = subOtherEquipment;
    }

    /**
     * Returns the stored unit name, which is null until setWeavingUnitName is called.
     */
    public String getWeavingUnitName() {
        return weavingUnitName;
    }

    public void setWeavingUnitName(String weavingUnitName) {
        this.weavingUnitName = weavingUnitName;
    }

    public int getNumberOfSpindles() {
        return numberOfSpindles;
    }

    /**
     * Accepts any int, negatives included, since no range check is made.
     */
    public void setNumberOfSpindles(int numberOfSpindles) {
        this.numberOfSpindles = numberOfSpindles;
    }

    public int getDyingEquipmentCapacityInKGS() {
        return dyingEquipmentCapacityInKGS;
    }

    /**
     * Overwrites the stored capacity, and nothing multiplies it by numberOfDyingEquipment or
     * totals capacities across machines.
     */
    public void setDyingEquipmentCapacityInKGS(int dyingEquipmentCapacityInKGS) {
        this.dyingEquipmentCapacityInKGS = dyingEquipmentCapacityInKGS;
    }

    public int getWarpingMachinesCapacityInMts() {
        return warpingMachinesCapacityInMts;
    }

    public void setWarpingMachinesCapacityInMts(int warpingMachinesCapacityInMts) {
        this.warpingMachinesCapacityInMts = warpingMachinesCapacityInMts;
    }
}
