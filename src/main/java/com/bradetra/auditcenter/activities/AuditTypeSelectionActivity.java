/*
 * Lets the auditor choose whether the audit profile is a loom owner or a worker and, for a worker,
 * which kind of worker. onCreate needs the serialized audit passed in the intent and closes the
 * screen without it. nextPage checks the choices and the location extras, stores them on a new
 * handloom details model attached to the audit, then opens the loom-owner or worker address screen
 * in edit mode and finishes.
 */
package com.bradetra.auditcenter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.tgpowerloom.R;

/**
 * This screen is used to select the audit profile type and, for workers, the worker type
 */
public class AuditTypeSelectionActivity extends BaseActivity {

    TextView auditTypeLabel, selectWorkerTypeLabel;
    RadioGroup auditTypeRG, selectWorkerTypeRG;
    /**
     * Audit received from the previous screen; it is passed forward with the new details attached.
     */
    OfflineAuditData auditData;
    /**
     * Collects location, profile type and worker type; when nextPage attaches it, it replaces any
     * handloom details the audit already had.
     */
    HandloomDetails details = new HandloomDetails();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audit_type_selection_activity);
        setupTemplate("Powerloom Audit");

        auditData = (OfflineAuditData) getIntent().getSerializableExtra("audit_data");

        // Without the audit there is nothing to attach the choices to, so the screen closes.
        if (auditData == null) {
            shortToast("Missing Audit Data");
            finish();
        } else {
            initializeViews();
        }
    }

    /**
     * Method used to initialize the views
     */
    private void initializeViews() {
        auditTypeLabel = (TextView) findViewById(R.id.audit_type_label);
        auditTypeRG = (RadioGroup) findViewById(R.id.audit_profile_type_rg);
        // The listener is registered before the worker-type views are looked up; it only runs when
        // the user checks a button, by which time both fields are set.
        auditTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.loom_owner) {
                    selectWorkerTypeLabel.setVisibility(View.GONE);
                    selectWorkerTypeRG.setVisibility(View.GONE);
                    // Clearing the worker choice means the worker group starts empty if the user
                    // switches back to worker.
                    selectWorkerTypeRG.clearCheck();
                } else if (checkedId == R.id.worker) {
                    selectWorkerTypeLabel.setVisibility(View.VISIBLE);
                    selectWorkerTypeRG.setVisibility(View.VISIBLE);
                }
            }
        });

        selectWorkerTypeLabel = (TextView) findViewById(R.id.worker_type_label);
        selectWorkerTypeRG = (RadioGroup) findViewById(R.id.worker_type_rg);
    }

    /**
     * Method to perform action to be done on moving to next screen
     *
     * @param view used for event handling
     */
    public void nextPage(View view) {
        if (validateAndPrepareData()) {

            Intent intent;
            // These strings are the ones validateAndPrepareData writes, so the two places must
            // stay in step.
            if (details.getAuditProfileType().equals("Loom Owner")) {
                intent = new Intent(this, AddressDetailsActivity.class);
                auditData.setHandloomDetails(details);
                intent.putExtra("audit_data", auditData);
                // edit_mode is always set, so the next screen takes its prefill path.
                intent.putExtra("edit_mode", true);
                startActivity(intent);
            } else if (details.getAuditProfileType().equals("Worker")) {
                intent = new Intent(this, WorkerAddressParticularsActivity.class);
                auditData.setHandloomDetails(details);
                intent.putExtra("audit_data", auditData);
                intent.putExtra("edit_mode", true);
                startActivity(intent);
            }

            // Finished in both branches, so going back from the address screen skips this one.
            finish();
        } else {
            shortToast("Please enter all the details");
        }
    }

    /**
     * Method used to validate the data entered by user and set it to the model
     *
     * @return validity of data
     */
    private boolean validateAndPrepareData() {

        boolean invalidData = false;

        // Both coordinates must be present as non-null strings; otherwise the method returns at
        // once with its own toast, and nextPage then shows its generic toast as well.
        if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")
                && getIntent().getStringExtra("latitude") != null && getIntent().getStringExtra("longitude") != null) {
            details.setLatitude(getIntent().getStringExtra("latitude"));
            details.setLongitude(getIntent().getStringExtra("longitude"));
        } else {
            shortToast("Location data is missing, Please re-start the audit");
            return false;
        }

        // Audit Type Validation
        if (auditTypeRG.getCheckedRadioButtonId() == -1) {
            auditTypeLabel.setError(" ");
            invalidData = true;
        } else {
            // A loom owner clears the worker type; a worker also needs a worker-type choice, and
            // its label is marked when none is checked.
            switch (auditTypeRG.getCheckedRadioButtonId()) {
                case R.id.loom_owner:
                    details.setAuditProfileType("Loom Owner");
                    details.setWorkerType(null);

                    break;
                case R.id.worker:
                    details.setAuditProfileType("Worker");
                    // Worker Type Validation
                    if (selectWorkerTypeRG.getCheckedRadioButtonId() == -1) {
                        selectWorkerTypeLabel.setError(" ");
                        invalidData = true;
                    } else {
                        // Each worker radio button maps to the fixed worker-type string stored on
                        // the model.
                        switch (selectWorkerTypeRG.getCheckedRadioButtonId()) {
                            case R.id.worker_on_loom:
                                details.setWorkerType("Worker On Loom");
                                break;
                            case R.id.pre_loom_worker:
                                details.setWorkerType("Pre Loom Worker");
                                break;
                            case R.id.post_loom_worker:
                                details.setWorkerType("Post Loom Worker");
                                break;
                            case R.id.mechanic:
                                details.setWorkerType("Mechanic");
                                break;
                        }
                    }
                    break;
            }
        }

        return !invalidData;
    }
}
