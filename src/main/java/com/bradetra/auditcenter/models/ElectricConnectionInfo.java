/*
 * Serializable pair of a service number and a loom count for one electric connection.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class ElectricConnectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serviceNumber;
    /**
     * Integer rather than int, so null means unset and is distinct from 0. Unboxing a null value
     * to int throws NullPointerException.
     */
    private Integer numberOfLooms;

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public Integer getNumberOfLooms() {
        return numberOfLooms;
    }

    public void setNumberOfLooms(Integer numberOfLooms) {
        this.numberOfLooms = numberOfLooms;
    }
}
