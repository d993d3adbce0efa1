/*
 * Describes one household tied to an owner: the owner's id and name, a family member count and a
 * list of FamilyMemberInformation entries, read and written through plain getters and setters.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;
import java.util.List;

public class DemographicProfile implements Serializable{

    /**
     * Fixed at 1L, so the serialized stream id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    public List<FamilyMemberInformation> getFamilyMembersInformation() {
        return familyMembersInformation;
    }

    public void setFamilyMembersInformation(List<FamilyMemberInformation> familyMembersInformation) {
        this.familyMembersInformation = familyMembersInformation;
    }

    private String associatedOwnerId;

    public String getAssociatedOwnerId() {
        return associatedOwnerId;
    }

    public void setAssociatedOwnerId(String associatedOwnerId) {
        this.associatedOwnerId = associatedOwnerId;
    }

    private List<FamilyMemberInformation> familyMembersInformation;

    public int getFamilyMembersCount() {
        return familyMembersCount;
    }

    public void setFamilyMembersCount(int familyMembersCount) {
        this.familyMembersCount = familyMembersCount;
    }

    /**
     * Kept apart from familyMembersInformation: neither setter changes the other, so this count
     * can differ from the list size.
     */
    private int familyMembersCount;


    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    private String ownerName;


}
