/*
 * Shows how many of the premises' loom owners have been recorded for one audit and lists them. The
 * user can add an owner or reopen an incomplete one in OwnerInfoCollectionActivity. The owner list
 * comes from the stored audit only in edit mode; otherwise it starts empty and is reloaded from
 * storage after each successful add or edit. showAddedMembers redraws the table and enables Next
 * only once the recorded count equals the expected count and every owner is complete. nextPage
 * writes the list back into the audit and moves on to the demographic instructions.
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
import com.bradetra.auditcenter.models.CompanyOrSocietyDetails;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.List;

public class AddOwnersInfoActivity extends BaseActivity {
    List<LoomOwnerDetails> ownersDetails;
    int totalOwnersCount;
    CompanyOrSocietyDetails companyDetails;
    /**
     * One request code serves both adding and editing, so onActivityResult treats both results
     * alike.
     */
    public static final int ADD_OWNER_INFO_REQUEST = 858;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ownersDetails = new ArrayList<>();
        setContentView(R.layout.add_owners_info_activity);
        setupTemplate("Looms Owners Info");
        HandloomDetails details = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"))
            .getHandloomDetails();
        // Holds the expected number of owners, read from the company details. The Add button is
        // disabled once the list reaches it.
        this.totalOwnersCount = details.getCompanyDetails().getOwnersCountOfPremisesLooms();
        // Outside edit mode the list starts empty, even if the stored audit already holds owners.
        if(getIntent().hasExtra("edit_mode") && getIntent().hasExtra("audit_id")) {
            ownersDetails = details.getLoomsOwnersDetails();
            if(ownersDetails == null) {
                ownersDetails = new ArrayList<>();
            }
        }
        companyDetails = details.getCompanyDetails();
        initializeViews();
    }

    private void initializeViews() {
        int added = ownersDetails.size();
        ((TextView) findViewById(R.id.added_members))
            .setText(added + " of " + totalOwnersCount + " owners info collected");
        showAddedMembers();
    }

    private void showAddedMembers() {
        // Equal counts lock Add and require every owner to be complete for Next. With a total of 3
        // and 3 owners, one of them incomplete, both buttons end up disabled. Below the total, the
        // buttons keep whatever state they had.
        if(totalOwnersCount == this.ownersDetails.size()) {
            findViewById(R.id.add_button).setEnabled(false);
            findViewById(R.id.next_button).setEnabled(true);
            for (final LoomOwnerDetails owner : ownersDetails) {
                if(!owner.isAllDataCollected()) {
                    findViewById(R.id.next_button).setEnabled(false);
                }
            }
        }
        if(this.ownersDetails.size() != 0) {
            LinearLayout addedMembers = (LinearLayout) findViewById(R.id.added_members_container);
            // Clears earlier rows, because this method runs again after every result.
            addedMembers.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout firstRow = (LinearLayout) inflater
                .inflate(R.layout.added_members_info_container, null);
            ((TextView) firstRow.findViewById(R.id.serial_number)).setText("S.No.");
            ((TextView) firstRow.findViewById(R.id.member_name)).setText(getString(R.string.Name));

            addedMembers.addView(firstRow);

            int i = 1;
            for (final LoomOwnerDetails info : this.ownersDetails) {
                LinearLayout newItem = (LinearLayout) inflater.inflate(R.layout.added_members_info_container, null);
                ((TextView) newItem.findViewById(R.id.serial_number)).setText(String.valueOf(i));
                ((TextView) newItem.findViewById(R.id.member_name)).setText(info.getOwnerName());
                // Only incomplete owners get an edit button, which reopens the collection screen
                // with that owner's details.
                if(!info.isAllDataCollected()) {
                    ((TextView) newItem.findViewById(R.id.edit_button)).setVisibility(View.VISIBLE);
                    ((TextView) newItem.findViewById(R.id.edit_button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AddOwnersInfoActivity.this, OwnerInfoCollectionActivity.class);
                            intent.putExtra("audit_id", getIntent().getStringExtra("audit_id"));
                            intent.putExtra("ownerDetails", info);
                            startActivityForResult(intent, ADD_OWNER_INFO_REQUEST);
                        }
                    });
                }
                addedMembers.addView(newItem);
                i++;
            }

            addedMembers.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.added_members))
                .setText(this.ownersDetails.size() + " of " + totalOwnersCount + " members info collected");
        }
    }

    public void addMember(View view) {
        Intent intent = new Intent(this, OwnerInfoCollectionActivity.class);
        intent.putExtra("audit_id", this.getIntent().getStringExtra("audit_id"));
        this.startActivityForResult(intent, ADD_OWNER_INFO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_OWNER_INFO_REQUEST && resultCode == RESULT_OK) {
            this.shortToast("Saved Successfully");
            OfflineAuditData auditData = new AuditDataAccessObject(this)
                .getAuditData(getIntent().getStringExtra("audit_id"));
            // Reads the list back from storage instead of the result intent, so the table shows
            // whatever was saved under this audit_id.
            ownersDetails = auditData.getHandloomDetails().getLoomsOwnersDetails();
            this.showAddedMembers();
        }
    }

    public void nextPage(View view) {
        OfflineAuditData auditData = new AuditDataAccessObject(this)
            .getAuditData(getIntent().getStringExtra("audit_id"));
        // Overwrites the stored owner list with the in-memory one before saving, then carries the
        // audit's hhdId as audit_id and the edit-mode flag forward.
        auditData.getHandloomDetails()
            .setLoomsOwnersDetails(ownersDetails);
        new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
        Intent nextIntent = new Intent(this, DemographicInstructionsActivity.class);
        nextIntent.putExtra("audit_id", auditData.getHhdId());
        if(getIntent().hasExtra("edit_mode")) {
            nextIntent.putExtra("edit_mode", true);
        }
        this.startActivity(nextIntent);
    }
}
