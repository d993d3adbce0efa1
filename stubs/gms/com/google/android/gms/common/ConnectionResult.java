/*
 * Stand-in for Google Play services' ConnectionResult (a device service this build can't have):
 * only the member LocationFetcher calls. The stand-in GoogleApiClient never fails to connect.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
