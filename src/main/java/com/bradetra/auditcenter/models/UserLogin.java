/*
 * Holds the username, password and version text for a login. Unlike the other models it is not
 * Serializable, so it cannot be put in an Intent as a Serializable extra.
 */
package com.bradetra.auditcenter.models;

public class UserLogin {

    private String userName;
    private String password;
    /**
     * Kept as free text and compared by no code here.
     */
    private String version;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
