/*
 * Serializable owner entry for a premises: id, name and number of looms managed.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

public class PremisesLoomOwnerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String ownerName;
    /**
     * Integer, so null means unset; unboxing it while null throws NullPointerException.
     */
    private Integer loomsManaged;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getLoomsManaged() {
        return loomsManaged;
    }

    public void setLoomsManaged(Integer loomsManaged) {
        this.loomsManaged = loomsManaged;
    }

    /**
     * Spinners show the owner by this text.
     */
    @Override
    public String toString() {
        // Returns null when no name was set, and string concatenation then shows the text "null".
        return ownerName;
    }
}
