/*
 * Collects the family-member records for each loom owner in one audit, read from and written back
 * to the audit store under the "audit_id" extra. onCreate loads the handloom details and, in edit
 * mode when no profiles are stored yet, seeds profiles from the owner details and saves them at
 * once. showAddedMembers redraws every owner card from the profiles list, and its add button opens
 * AddMemberProfileActivity with the owner id. onActivityResult appends the returned member to the
 * matching profile, redraws and saves. Next stays disabled until every profile holds exactly its
 * expected member count.
 */
package com.bradetra.auditcenter.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.DemographicProfile;
import com.bradetra.auditcenter.models.FamilyMemberInformation;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.List;

public class DemographicProfileActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to pick out results from AddMemberProfileActivity.
     */
    public static final int ADD_MEMBER_REQUEST = 144;
    /**
     * MEMBER_INFO carries the serialized FamilyMemberInformation back in the result, and FAMILY_ID
     * carries the owner id out and back.
     */
    public static final String MEMBER_INFO = "MemberInfo";
    public static final String FAMILY_ID = "familyId";
    /**
     * Starts empty so that outside edit mode the screen draws no cards and Next is enabled. In
     * edit mode it is replaced by the stored list.
     */
    List<DemographicProfile> profiles = new ArrayList<DemographicProfile>();
    HandloomDetails handloomDetails;

    int totalFamilies;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demographic_profile_activity);
        setupTemplate(getResources().getString(R.string.demographic_profile));
        // Loaded in every mode because onActivityResult reads the company details from it.
        handloomDetails = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails();
        if (getIntent().hasExtra("edit_mode") && getIntent().hasExtra("audit_id")) {
            profiles = handloomDetails.getDemographicProfile();
            if(profiles == null){
                profiles = new ArrayList<DemographicProfile>();
                // Single-family case: one profile takes its name and count from the first owner
                // only. No associated owner id is set on it, so onActivityResult must take the
                // same branch and add to index 0 rather than match by id.
                if(handloomDetails.getCompanyDetails() != null && handloomDetails.getCompanyDetails().getAreAllLoomsOwnedBySameFamily() != null && handloomDetails.getCompanyDetails().getAreAllLoomsOwnedBySameFamily().equals("Yes")){
                profiles.add(new DemographicProfile());
                profiles.get(0).setFamilyMembersInformation(new ArrayList<FamilyMemberInformation>());
                profiles.get(0).setFamilyMembersCount(handloomDetails.getLoomsOwnersDetails().get(0).getTotalFamilyMembersCount());
                profiles.get(0).setOwnerName(handloomDetails.getLoomsOwnersDetails().get(0).getOwnerName());
            } else {
                    // Otherwise there is one profile per owner, keyed by the owner id that the add
                    // button sends out as FAMILY_ID.
                    for (LoomOwnerDetails ownerDetails : handloomDetails.getLoomsOwnersDetails()) {
                        DemographicProfile profile = new DemographicProfile();
                        profile.setFamilyMembersInformation(new ArrayList<FamilyMemberInformation>());
                        profile.setAssociatedOwnerId(ownerDetails.getId());
                        profile.setFamilyMembersCount(ownerDetails.getTotalFamilyMembersCount());
                        profile.setOwnerName(ownerDetails.getOwnerName());
                        profiles.add(profile);
                }
                }
                // Saving right away means later visits find stored profiles and skip this seeding.
                saveData();
            }

        }
        initializeViews();
    }

    /**
     * Re-reads the whole audit record, replaces only its demographic profile list, and writes the
     * record back.
     */
    private void saveData() {
        OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"));
        auditData.getHandloomDetails().setDemographicProfile(profiles);
        new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
    }

    private void initializeViews() {
        totalFamilies = profiles.size();
        showAddedMembers();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_MEMBER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Uses the same "Yes" test as the seeding in onCreate, so the member lands in the
                // single shared profile.
                if(handloomDetails.getCompanyDetails() != null && handloomDetails.getCompanyDetails().getAreAllLoomsOwnedBySameFamily() != null && handloomDetails.getCompanyDetails().getAreAllLoomsOwnedBySameFamily().equals("Yes")){
                    profiles.get(0).getFamilyMembersInformation().add((FamilyMemberInformation) data.getSerializableExtra(MEMBER_INFO));
                } else {
                // Every profile whose owner id equals the returned FAMILY_ID receives the member.
                for(DemographicProfile profile : profiles){
                    if(profile.getAssociatedOwnerId().equals(data.getStringExtra(FAMILY_ID))){
                        profile.getFamilyMembersInformation().add((FamilyMemberInformation) data.getSerializableExtra(MEMBER_INFO));
                    }
                }
                }
                // The cards are redrawn from the in-memory list before it is persisted.
                showAddedMembers();
                saveData();
            }
        }
    }


    private void showAddedMembers() {
        LinearLayout addedFamilies = (LinearLayout) findViewById(R.id.added_families_container);
        // Clearing first stops cards from piling up, because this runs again after each added
        // member.
        addedFamilies.removeAllViews();
        boolean areAllMembersAdded = true;
        for (DemographicProfile demographicProfile : profiles) {
            // Kept final so the click listener captures this card's owner id.
            final String ownerId = demographicProfile.getAssociatedOwnerId();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout familyInfoContainer = (LinearLayout) inflater.inflate(R.layout.owner_demographic_profile_container, null);
            ((TextView) familyInfoContainer.findViewById(R.id.owner_name)).setText(demographicProfile.getOwnerName());
            // The add button is disabled only on exact equality: 3 of 3 disables it, while 2 of 3
            // leaves it active and blocks Next.
            if(demographicProfile.getFamilyMembersCount() == demographicProfile.getFamilyMembersInformation().size()){
                familyInfoContainer.findViewById(R.id.add_button).setEnabled(false);

            } else {
                areAllMembersAdded = false;
                familyInfoContainer.findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(DemographicProfileActivity.this, AddMemberProfileActivity.class);
                        intent.putExtra("audit_id", getIntent().getStringExtra("audit_id"));
                        intent.putExtra(FAMILY_ID, ownerId);
                        startActivityForResult(intent, ADD_MEMBER_REQUEST);
                    }
                });
            }
            ((TextView) familyInfoContainer.findViewById(R.id.added_members)).setText(demographicProfile.getFamilyMembersInformation().size() + " of " + demographicProfile.getFamilyMembersCount()+" members info collected");
            // A header row comes first, then one row per member numbered from 1 in list order.
            if(demographicProfile.getFamilyMembersInformation().size() > 0){
                LinearLayout addedMembers = (LinearLayout) familyInfoContainer.findViewById(R.id.added_members_container);
                LinearLayout firstRow = (LinearLayout) inflater.inflate(R.layout.added_members_info_container, null);
                ((TextView) firstRow.findViewById(R.id.serial_number)).setText("S.No.");
                ((TextView) firstRow.findViewById(R.id.member_name)).setText(getString(R.string.Name));
                addedMembers.addView(firstRow);
                int i = 1;
                for (FamilyMemberInformation info : demographicProfile.getFamilyMembersInformation()) {
                    LinearLayout newItem = (LinearLayout) inflater.inflate(R.layout.added_members_info_container, null);
                    ((TextView) newItem.findViewById(R.id.serial_number)).setText(String.valueOf(i));
                    ((TextView) newItem.findViewById(R.id.member_name)).setText(info.getName());
                    addedMembers.addView(newItem);
                    i++;
                }
                addedMembers.setVisibility(View.VISIBLE);
            }
            addedFamilies.addView(familyInfoContainer);

        }
        // An empty profiles list leaves the flag true, so Next is enabled.
        if(areAllMembersAdded){
            findViewById(R.id.next_button).setEnabled(true);
        } else {
            findViewById(R.id.next_button).setEnabled(false);
        }
    }

    /**
     * Saves the profiles the same way saveData does, then opens LoomProfileTwoActivity with the
     * audit's hhd id as "audit_id" and passes edit mode along if it was set.
     */
    public void nextPage(View view) {
        if (prepareAndValidateData()) {
            OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"));
            auditData.getHandloomDetails().setDemographicProfile(profiles);
            new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
            Intent intent = new Intent(this, LoomProfileTwoActivity.class);
            intent.putExtra("audit_id", auditData.getHhdId());
            if (getIntent().hasExtra("edit_mode"))
                intent.putExtra("edit_mode", true);
            startActivity(intent);
        }
    }

    private boolean prepareAndValidateData() {
        boolean missingRequiredData = false;
        return !missingRequiredData;
    }
}
