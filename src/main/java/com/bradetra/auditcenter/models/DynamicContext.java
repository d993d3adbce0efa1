package com.bradetra.auditcenter.models;

/**
 * The app-wide latitude and longitude, which the landing screen clears on opening pending audits.
 */
public class DynamicContext {

    private static DynamicContext instance;

    public double gLat;
    public double gLong;

    public static synchronized DynamicContext getInstance() {
        if (instance == null) {
            instance = new DynamicContext();
        }
        return instance;
    }
}
