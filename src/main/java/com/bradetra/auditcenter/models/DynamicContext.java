package com.bradetra.auditcenter.models;

/**
 * The app-wide holder of the last captured coordinates.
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
