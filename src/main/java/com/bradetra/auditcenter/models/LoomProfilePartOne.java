/*
 * Captures loom counts and ownership for one premises, the leased-loom owner's name and mobile
 * number, and a list of ElectricConnectionInfo entries. It is a serializable bean with a getter
 * and setter per field. Counts are ints that read 0 until set and are never checked against one
 * another.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.List;

public class LoomProfilePartOne implements Serializable {

    private String loomOwnerName;
    /**
     * Nothing enforces that this total equals numberOfOwnLooms plus numberOfLoomsOnLease, or
     * numberOfActiveAndIntermittentlyWorking plus idleLooms; for example, a total of 10 with 6 own
     * and 3 leased is stored as given.
     */
    private int noOfloomsInThePremises;
    private int numberOfOwnLooms;
    private int numberOfLoomsOnLease;
    /**
     * nameOfTheLeasedLoomsOwner and leasedLoomOwnerName are two separate fields with their own
     * accessors, and setting one leaves the other unchanged.
     */
    private String nameOfTheLeasedLoomsOwner;
    private String leasedLoomOwnerName;
    /**
     * Held as a string, so any format, leading zeros included, is kept exactly as set.
     */
    private String leasedLoomOwnerMobileNumber;
    private int numberOfActiveAndIntermittentlyWorking;
    private int idleLooms;
    /**
     * Independent of connectionInfo: the count is not derived from the list size and may differ
     * from it.
     */
    private int noOfElectricConnectionsInThePremises;

    private List<ElectricConnectionInfo> connectionInfo;

    public String getLoomOwnerName() {
        return loomOwnerName;
    }

    public void setLoomOwnerName(String loomOwnerName) {
        this.loomOwnerName = loomOwnerName;
    }

    public int getNoOfloomsInThePremises() {
        return noOfloomsInThePremises;
    }

    public void setNoOfloomsInThePremises(int noOfloomsInThePremises) {
        this.noOfloomsInThePremises = noOfloomsInThePremises;
    }

    public int getNumberOfOwnLooms() {
        return numberOfOwnLooms;
    }

    public void setNumberOfOwnLooms(int numberOfOwnLooms) {
        this.numberOfOwnLooms = numberOfOwnLooms;
    }

    public int getNumberOfLoomsOnLease() {
        return numberOfLoomsOnLease;
    }

    public void setNumberOfLoomsOnLease(int numberOfLoomsOnLease) {
        this.numberOfLoomsOnLease = numberOfLoomsOnLease;
    }

    public String getNameOfTheLeasedLoomsOwner() {
        return nameOfTheLeasedLoomsOwner;
    }

    public void setNameOfTheLeasedLoomsOwner(String nameOfTheLeasedLoomsOwner) {
        this.nameOfTheLeasedLoomsOwner = nameOfTheLeasedLoomsOwner;
    }

    public int getNumberOfActiveAndIntermittentlyWorking() {
        return numberOfActiveAndIntermittentlyWorking;
    }

    public void setNumberOfActiveAndIntermittentlyWorking(int numberOfActiveAndIntermittentlyWorking) {
        this.numberOfActiveAndIntermittentlyWorking = numberOfActiveAndIntermittentlyWorking;
    }

    public int getIdleLooms() {
        return idleLooms;
    }

    public void setIdleLooms(int idleLooms) {
        this.idleLooms = idleLooms;
    }

    public int getNoOfElectricConnectionsInThePremises() {
        return noOfElectricConnectionsInThePremises;
    }

    public void setNoOfElectricConnectionsInThePremises(int noOfElectricConnectionsInThePremises) {
        this.noOfElectricConnectionsInThePremises = noOfElectricConnectionsInThePremises;
    }

    public List<ElectricConnectionInfo> getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list are visible through
     * getConnectionInfo.
     */
    public void setConnectionInfo(List<ElectricConnectionInfo> connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public String getLeasedLoomOwnerName() {
        return leasedLoomOwnerName;
    }

    public void setLeasedLoomOwnerName(String leasedLoomOwnerName) {
        this.leasedLoomOwnerName = leasedLoomOwnerName;
    }

    public String getLeasedLoomOwnerMobileNumber() {
        return leasedLoomOwnerMobileNumber;
    }

    public void setLeasedLoomOwnerMobileNumber(String leasedLoomOwnerMobileNumber) {
        this.leasedLoomOwnerMobileNumber = leasedLoomOwnerMobileNumber;
    }

}
