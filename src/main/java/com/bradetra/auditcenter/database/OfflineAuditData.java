/*
 * Plain bean for one saved offline audit: the login pair, a household id, the nested
 * HandloomDetails, the start time and a numeric status. It is set and read through accessors that
 * do no checks.
 */
package com.bradetra.auditcenter.database;

import com.bradetra.auditcenter.models.HandloomDetails;
import java.io.Serializable;

/**
 * One row of the offline_audit_data table; it travels between screens as the audit_data extra.
 */
public class OfflineAuditData implements Serializable {

    /**
     * Fixed at 1 so that a serialized copy still loads after compatible edits to this class.
     * Changing it makes existing serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
    private String hhdId;
    /**
     * HandloomDetails, and everything it holds, must be Serializable, or writing this object as an
     * extra throws NotSerializableException.
     */
    private HandloomDetails handloomDetails;
    private String auditStartTime;
    /**
     * Reads 0 when never set, because int fields default to 0.
     */
    private int status;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHhdId() {
        return hhdId;
    }

    public void setHhdId(String hhdId) {
        this.hhdId = hhdId;
    }

    public HandloomDetails getHandloomDetails() {
        return handloomDetails;
    }

    public void setHandloomDetails(HandloomDetails handloomDetails) {
        this.handloomDetails = handloomDetails;
    }

    public String getAuditStartTime() {
        return auditStartTime;
    }

    public void setAuditStartTime(String auditStartTime) {
        this.auditStartTime = auditStartTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
