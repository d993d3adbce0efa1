/*
 * Serializable record of the device an audit runs on: its id plus OS version, API level and
 * hardware names, each filled through setters.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String osVersion;
    /**
     * Reads 0 until set, since int fields default to 0.
     */
    private int apiLevel;
    private String device;
    private String modelProduct;
    private String manufacturer;

    /**
     * Only deviceId is required. The string fields stay null and apiLevel stays 0 until their
     * setters run.
     */
    public DeviceInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getApiLevel() {
        return apiLevel;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModelProduct() {
        return modelProduct;
    }

    public void setModelProduct(String modelProduct) {
        this.modelProduct = modelProduct;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
