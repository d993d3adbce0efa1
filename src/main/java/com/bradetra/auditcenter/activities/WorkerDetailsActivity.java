/*
 * Collects the worker section of an audit: family and outside worker counts, loom staffing,
 * shifts, wages, output and days worked. The values go into a WorkerDetails object that is
 * attached to a stored audit record, which is then either saved locally or uploaded. onCreate
 * builds the form and, in edit mode, refills it from the stored record. saveData and submitData
 * both run prepareAndValidateData first, which copies field text into workerDetails. submitData
 * uploads on a background thread, then loom photos in batches of ten, and hands the outcome to
 * serviceHandler on the main thread through the shared response field.
 */
package com.bradetra.auditcenter.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.database.Utils;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomPhotoInformation;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.models.WorkerDetails;
import com.bradetra.auditcenter.service.ServiceProxy;
import com.bradetra.auditcenter.service.ServiceResponse;
import com.bradetra.auditcenter.service.SubmitHandloomRequest;
import com.bradetra.auditcenter.service.SubmitLoomPhotosRequest;
import com.bradetra.tgpowerloom.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for one audit's worker data, keyed by the "audit_id" intent extra. saveData and
 * submitData take a View, the signature Android uses for click handlers.
 */
public class WorkerDetailsActivity extends BaseActivity {

    /**
     * Each of these is a container row whose label and input are reached through getViewLabel and
     * getViewValue rather than held directly.
     */
    View loomsOperatedByEachWorker, workersEmployedInOnloom, workersEmployedInPreloom, workersEmployedInPostloom,
            technicians, shiftsPerDay, hoursPerShift, wageToWorkerPerShift, wageToPreloomWorkerPerDay,
            wageToPostloomWorkerPerDay, wageToTechnicianPerDay, metersProduced, daysWorked, familyWorkers,
            outerWorkers;
    /**
     * At least one of these two must be ticked for validation to pass; outersCB also shows or
     * hides the whole group of outside-worker rows.
     */
    CheckBox withinFamilyCB, outersCB;
    ProgressDialog progressDialog;
    /**
     * Written by the upload thread in submitData and read by serviceHandler after the message
     * arrives; nulled when the photo upload fails, so the handler reports a failure even though
     * the main submit succeeded.
     */
    ServiceResponse response;
    /**
     * Receives an error mark when neither checkbox is ticked; ticking either box clears it again.
     */
    TextView premisesWorkersLabel;
    /**
     * Starts empty, is replaced by the stored object in edit mode, and is filled field by field in
     * prepareAndValidateData. Fields that pass validation are written even when another field
     * fails.
     */
    private WorkerDetails workerDetails = new WorkerDetails();
    /**
     * Created on the main thread with no Looper argument, so handleMessage runs on that thread and
     * may touch views and dialogs. msg.obj carries the record id that is deleted on success.
     */
    private Handler serviceHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Closes the dialog that submitData opened before starting the upload thread.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Statuses "1" and "2" are both treated as a completed upload: the local copy is
            // removed and the user leaves the form. Status "2" additionally shows the notice
            // dialog first.
            if (response != null && (response.getStatus().equalsIgnoreCase("1") || response.getStatus()
                    .equalsIgnoreCase("2"))) {
                longToast("Data submitted successfully");
                AuditDataAccessObject dao = new AuditDataAccessObject(WorkerDetailsActivity.this);
                // deleteRecord returns the number of rows removed; 0 means the id matched nothing.
                // The submit still counts as done, and only a toast is shown.
                int recordsDeleted = dao.deleteRecord((String) msg.obj);
                if (recordsDeleted == 0) {
                    longToast("Error occured while deleting local copy");
                }

                // With "2" the landing screen opens only from the OK button of a dialog that
                // cannot be cancelled. The response's error message field is passed to
                // saveAppVersion.
                if (response.getStatus().equalsIgnoreCase("2")) {
                    String error = "There is an Updated version of Handloom App available in Play store. Please update from Google Play store before starting new Audit ";

                    Dialog dlg = new AlertDialog.Builder(WorkerDetailsActivity.this).setMessage(error)
                            .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // Perform action on click
                                    dialog.dismiss();

                                    Intent intent = new Intent(WorkerDetailsActivity.this,
                                            HandloomLandingActivity.class);
                                    // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                    // Back cannot return to this finished form.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }).create();
                    dlg.show();

                    saveAppVersion(response.getErrorMessage());
                } else {
                    Intent intent = new Intent(WorkerDetailsActivity.this, HandloomLandingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else if (response != null && response.getStatus().equalsIgnoreCase("3")) {
                // Status "3": the user id from the "user_details" preferences (null if the key is
                // absent) is passed to saveBlockedUserDetails. The local record is kept and the
                // screen stays open.
                SharedPreferences sharedPref = getSharedPreferences("user_details", Context.MODE_PRIVATE);
                String userId = sharedPref.getString("user_id", null);
                saveBlockedUserDetails(userId);
                longToast("Data cannot be synced as your login has been blocked by the Administrator, Please contact "
                        + "your " + "Supervisor.");
            } else if (response != null && response.getErrorMessage() != null && response.getErrorMessage().length() >
                    0) {
                longToast(response.getErrorMessage());
            } else {
                longToast("Failed to submit data, Please try again or save local to submit later");
            }
        }
    };
    /**
     * Month abbreviation, two-digit day, four-digit year, then 12-hour time with an AM/PM marker.
     * Locale.ENGLISH keeps month names and the marker independent of the device language. Used by
     * getCurrentTime for audit end times.
     */
    private SimpleDateFormat fmtDateandtime = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.ENGLISH);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeViews, because every findViewById there depends
        // on it.
        setContentView(R.layout.worker_details_activity);
        setupTemplate(getResources().getString(R.string.f_a_label));
        initializeViews();
        // Edit mode needs both extras. The stored audit is looked up by audit_id; if it has no
        // worker details, a fresh object is used and the form stays blank. Refilling runs after
        // initializeViews so that the checkbox and text listeners react to the restored values.
        if (getIntent().hasExtra("edit_mode") && getIntent().hasExtra("audit_id")) {
            workerDetails = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"))
                    .getHandloomDetails().getWorkerDetails();
            if (workerDetails == null) {
                workerDetails = new WorkerDetails();
            } else {
                fillAvailableData();
            }
        }
    }

    /**
     * Looks up every row, sets its label text and a maximum digit count, and installs the
     * listeners that show or hide dependent rows. Count fields allow 2 digits (up to 99), shifts
     * 1, days 3, and wages and meters 5.
     */
    private void initializeViews() {
        premisesWorkersLabel = (TextView) findViewById(R.id.workers_in_premises_rg_label);
        withinFamilyCB = (CheckBox) findViewById(R.id.with_in_family);
        // The family-count row hides its own label; the checkbox above it acts as the label.
        familyWorkers = (View) findViewById(R.id.family_workers_count);
        (getViewLabel(familyWorkers)).setVisibility(View.GONE);
        (getViewValue(familyWorkers)).setFilters(getMaxLengthFilter(2));

        // Ticking clears the "no category chosen" error and reveals the count row; unticking hands
        // the row to hideTextField.
        withinFamilyCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    premisesWorkersLabel.setError(null);
                    familyWorkers.setVisibility(View.VISIBLE);
                } else {
                    hideTextField(familyWorkers);
                }
            }
        });
        // This listener refers to outerWorkers and other rows that are assigned later in this
        // method. That works because it can only fire on a check change after initialization has
        // finished.
        outersCB = (CheckBox) findViewById(R.id.outers);
        // Toggles the outside-worker count row together with the loom-worker wage,
        // looms-per-worker, on-loom, pre-loom, post-loom and technician rows. The three per-day
        // wage rows are not touched here; each follows its own count's watcher.
        outersCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    premisesWorkersLabel.setError(null);
                    outerWorkers.setVisibility(View.VISIBLE);
                    wageToWorkerPerShift.setVisibility(View.VISIBLE);
                    loomsOperatedByEachWorker.setVisibility(View.VISIBLE);
                    workersEmployedInOnloom.setVisibility(View.VISIBLE);
                    workersEmployedInPreloom.setVisibility(View.VISIBLE);
                    workersEmployedInPostloom.setVisibility(View.VISIBLE);
                    technicians.setVisibility(View.VISIBLE);
                } else {
                    hideTextField(outerWorkers);
                    hideTextField(wageToWorkerPerShift);
                    hideTextField(loomsOperatedByEachWorker);
                    hideTextField(workersEmployedInOnloom);
                    hideTextField(workersEmployedInPreloom);
                    hideTextField(workersEmployedInPostloom);
                    hideTextField(technicians);
                }
            }
        });
        outerWorkers = (View) findViewById(R.id.outer_workers_count);
        (getViewLabel(outerWorkers)).setVisibility(View.GONE);
        (getViewValue(outerWorkers)).setFilters(getMaxLengthFilter(2));

        loomsOperatedByEachWorker = (View) findViewById(R.id.no_of_looms_per_worker);
        (getViewLabel(loomsOperatedByEachWorker)).setText(getString(R.string.f_a_3));
        (getViewValue(loomsOperatedByEachWorker)).setFilters(getMaxLengthFilter(2));

        workersEmployedInOnloom = (View) findViewById(R.id.no_of_workers_in_onloom);
        (getViewLabel(workersEmployedInOnloom)).setText(getString(R.string.f_a_3_1));
        (getViewValue(workersEmployedInOnloom)).setFilters(getMaxLengthFilter(2));

        workersEmployedInPreloom = (View) findViewById(R.id.no_of_workers_in_preloom);
        (getViewLabel(workersEmployedInPreloom)).setText(getString(R.string.f_a_4));
        (getViewValue(workersEmployedInPreloom)).setFilters(getMaxLengthFilter(2));
        // Shows the pre-loom wage row only while the pre-loom count is positive. For example, "3"
        // shows it, and "0" or empty text hides it. This mirrors the rule in
        // prepareAndValidateData, where the wage is required only for a positive count.
        getViewValue(workersEmployedInPreloom).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check keeps Integer.valueOf away from empty text, which would throw.
                // Two digits always fit an int.
                if (s.length() > 0 && Integer.valueOf(s.toString()) > 0) {
                    wageToPreloomWorkerPerDay.setVisibility(View.VISIBLE);
                } else {
                    hideTextField(wageToPreloomWorkerPerDay);
                }
            }
        });

        workersEmployedInPostloom = (View) findViewById(R.id.no_of_workers_in_postloom);
        (getViewLabel(workersEmployedInPostloom)).setText(getString(R.string.f_a_5));
        (getViewValue(workersEmployedInPostloom)).setFilters(getMaxLengthFilter(2));
        // Same show-or-hide rule as for pre-loom, applied to the post-loom wage row.
        getViewValue(workersEmployedInPostloom).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && Integer.valueOf(s.toString()) > 0) {
                    wageToPostloomWorkerPerDay.setVisibility(View.VISIBLE);
                } else {
                    hideTextField(wageToPostloomWorkerPerDay);
                }
            }
        });
        technicians = (View) findViewById(R.id.no_of_technicians);
        (getViewLabel(technicians)).setText(getString(R.string.f_a_6));
        (getViewValue(technicians)).setFilters(getMaxLengthFilter(2));
        // Same show-or-hide rule, applied to the technician wage row.
        getViewValue(technicians).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && Integer.valueOf(s.toString()) > 0) {
                    wageToTechnicianPerDay.setVisibility(View.VISIBLE);
                } else {
                    hideTextField(wageToTechnicianPerDay);
                }
            }
        });
        shiftsPerDay = (View) findViewById(R.id.no_of_shifts);
        (getViewLabel(shiftsPerDay)).setText(getString(R.string.f_a_7));
        (getViewValue(shiftsPerDay)).setFilters(getMaxLengthFilter(1));

        hoursPerShift = (View) findViewById(R.id.hours_per_shifts);
        (getViewLabel(hoursPerShift)).setText(getString(R.string.f_a_8));
        (getViewValue(hoursPerShift)).setFilters(getMaxLengthFilter(2));

        wageToWorkerPerShift = (View) findViewById(R.id.wage_to_loom_worker);
        (getViewLabel(wageToWorkerPerShift)).setText(getString(R.string.f_a_9));
        (getViewValue(wageToWorkerPerShift)).setFilters(getMaxLengthFilter(5));

        wageToPreloomWorkerPerDay = (View) findViewById(R.id.wage_to_preloom_worker);
        (getViewLabel(wageToPreloomWorkerPerDay)).setText(getString(R.string.f_a_10));
        (getViewValue(wageToPreloomWorkerPerDay)).setFilters(getMaxLengthFilter(5));

        wageToPostloomWorkerPerDay = (View) findViewById(R.id.wage_to_postloom_worker);
        (getViewLabel(wageToPostloomWorkerPerDay)).setText(getString(R.string.f_a_11));
        (getViewValue(wageToPostloomWorkerPerDay)).setFilters(getMaxLengthFilter(5));

        wageToTechnicianPerDay = (View) findViewById(R.id.wage_to_technician);
        (getViewLabel(wageToTechnicianPerDay)).setText(getString(R.string.f_a_12));
        (getViewValue(wageToTechnicianPerDay)).setFilters(getMaxLengthFilter(5));

        metersProduced = (View) findViewById(R.id.mts_produced_one_shift);
        (getViewLabel(metersProduced)).setText(getString(R.string.f_a_13));
        (getViewValue(metersProduced)).setFilters(getMaxLengthFilter(5));

        daysWorked = (View) findViewById(R.id.worked_days_in_year);
        (getViewLabel(daysWorked)).setText(getString(R.string.f_a_14));
        (getViewValue(daysWorked)).setFilters(getMaxLengthFilter(3));

        // Rejects hours above 24 as they are typed. The two-digit limit still allows 25 through
        // 99. Typing "3" then "0" gives 30, so the field is cleared and flagged. Clearing fires
        // this watcher again with empty text, which the length check skips, so it does not loop.
        getViewValue(hoursPerShift).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString().length() > 0 && Integer.valueOf(s.toString()) > 24) {
                    getViewValue(hoursPerShift).setText("");
                    getViewValue(hoursPerShift).setError("Value cannot be grater than 24");
                }
            }
        });
        // Same pattern for days per year. Three digits allow up to 999, and anything from 366
        // upward is cleared with an error.
        getViewValue(daysWorked).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString().length() > 0 && Integer.valueOf(s.toString()) > 365) {
                    getViewValue(daysWorked).setText("");
                    getViewValue(daysWorked).setError("Value cannot be grater than 365");
                }
            }
        });
    }

    /**
     * Checkboxes are restored first so their listeners reveal the rows before text is written.
     * Every count and wage is then written as text, including stored zeros as "0". The loom-worker
     * wage is written twice with the same value. Setting the pre-loom, post-loom and technician
     * counts fires their watchers, so a positive stored count shows its wage row.
     */
    private void fillAvailableData() {
        {
            if (workerDetails.getWithinFamily() != null && workerDetails.getWithinFamily().equals("Yes")) {
                withinFamilyCB.setChecked(true);
                getViewValue(familyWorkers).setText(String.valueOf(workerDetails.getFamilyWorkersCount()));
            }

            if (workerDetails.getOuterWorkers() != null && workerDetails.getOuterWorkers().equals("Yes")) {
                outersCB.setChecked(true);
                getViewValue(outerWorkers).setText(String.valueOf(workerDetails.getOuterWorkersCount()));
                getViewValue(wageToWorkerPerShift).setText
                        (String.valueOf(workerDetails.getAvgWageToLoomWorkerPerShift()));
            }
            getViewValue(loomsOperatedByEachWorker).setText
                    (String.valueOf(workerDetails.getLoomsOperatedByEachWorker()));
            getViewValue(workersEmployedInOnloom).setText(String.valueOf(workerDetails.getNoOfOnloomWorkers()));
            getViewValue(workersEmployedInPreloom).setText(String.valueOf(workerDetails.getNoOfPreloomWorkers()));

            getViewValue(workersEmployedInPostloom).setText(String.valueOf(workerDetails.getNoOfPostloomWorkers()));
            getViewValue(technicians).setText(String.valueOf(workerDetails.getNoOfTechnicians()));
            getViewValue(shiftsPerDay).setText(String.valueOf(workerDetails.getShiftsPerDay()));
            getViewValue(hoursPerShift).setText(String.valueOf(workerDetails.getHoursPerShift()));
            getViewValue(wageToWorkerPerShift).setText(String.valueOf(workerDetails.getAvgWageToLoomWorkerPerShift()));
            getViewValue(wageToPreloomWorkerPerDay).setText
                    (String.valueOf(workerDetails.getAvgWageToPreLoomWorkerPerDay()));
            getViewValue(wageToPostloomWorkerPerDay).setText
                    (String.valueOf(workerDetails.getAvgWageToPostLoomWorkerPerDay()));
            getViewValue(wageToTechnicianPerDay).setText
                    (String.valueOf(workerDetails.getAvgWageToTechnicianPerDay()));
            getViewValue(metersProduced).setText
                    (String.valueOf(workerDetails.getMetersProducedPerShiftPerLoom()));
            getViewValue(daysWorked).setText
                    (String.valueOf(workerDetails.getAvgDaysWorkedInYear()));
        }
    }

    /**
     * Local save only. Runs the same validation as submit; on success it writes the record with an
     * end time and returns to the landing screen.
     */
    public void saveData(View view) {
        hideSoftKeyboard(this);
        if (prepareAndValidateData()) {
            // When the time check fails, nothing is written and only the settings dialog appears.
            if (!isDeviceTimeSetToAuto()) {
                showWrongTimeSettingsDialog();
            } else {
                // The stored record is fetched by the audit_id extra, and the validated
                // workerDetails replaces its worker section.
                OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra
                        ("audit_id"));
                auditData.getHandloomDetails().setWorkerDetails(workerDetails);
                // READY_TO_SUBMIT is stored both here and on submit. The audit end time is stamped only
                // on the local save paths.
                auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
                auditData.getHandloomDetails().setAuditEndTime(getCurrentTime());
                new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
                shortToast("Data saved successfully.");
                Intent intent = new Intent(WorkerDetailsActivity.this, HandloomLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        } else {
            shortToast("Please enter all the details");
        }
    }

    /**
     * Submits the audit. The record is first saved as READY_TO_SUBMIT, so the data survives even if the
     * upload fails.
     */
    public void submitData(View view) {
        hideSoftKeyboard(this);
        if (prepareAndValidateData()) {
            // The record is loaded and given the new worker details before the time check, but it
            // is only stored in the else branch. A failed time check therefore leaves the database
            // unchanged.
            OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra
                    ("audit_id"));
            auditData.getHandloomDetails().setWorkerDetails(workerDetails);
            if (!isDeviceTimeSetToAuto()) {
                showWrongTimeSettingsDialog();
            } else {
                auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
                // The record is stored and then read back, and the thread works on that stored
                // copy. The local must be final for the anonymous Thread to capture it.
                new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
                final OfflineAuditData auditDataFinal = new AuditDataAccessObject(this).getAuditData(getIntent()
                        .getStringExtra("audit_id"));
                // Without a network, saveLocally reloads and stores the record with an end time
                // and tells the user.
                if (isNetworkAvailable()) {
                    hideSoftKeyboard(this);
                    progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);

                    // Network calls run off the main thread; the result returns through
                    // serviceHandler.
                    new Thread() {
                        public void run() {
                            ServiceProxy proxy = new ServiceProxy();
                            SubmitHandloomRequest request = new SubmitHandloomRequest();
                            request.setHandloomDetails(auditDataFinal.getHandloomDetails());
                            request.setLattitude(auditDataFinal.getHandloomDetails().getLatitude());
                            request.setLongitude(auditDataFinal.getHandloomDetails().getLongitude());
                            request.setAuditorId(auditDataFinal.getUsername());
                            request.setStartTime(auditDataFinal.getAuditStartTime());
                            // An end time stamped earlier by saveData or saveLocally is kept.
                            // Otherwise the submit moment is used, because this path does not
                            // stamp one itself.
                            if (auditDataFinal.getHandloomDetails() != null &&
                                    auditDataFinal.getHandloomDetails().getAuditEndTime() != null
                                    && auditDataFinal.getHandloomDetails().getAuditEndTime().length() > 0) {
                                request.setEndTime(auditDataFinal.getHandloomDetails().getAuditEndTime());
                            } else {
                                request.setEndTime(getCurrentTime());
                            }
                            request.setVersion(getAppVersionName());
                            request.setDeviceInfo(Utils.getDeviceInfo(WorkerDetailsActivity.this));

                            // The request is passed to updateRequestWithLoomPhotos before sending,
                            // and the same request object is later passed to deleteLoomPhotos.
                            updateRequestWithLoomPhotos(request);

                            // The flag is set only after an accepted submit, at the step below. If
                            // that earlier attempt's photo upload failed, the record was kept with
                            // the flag on. A retry then skips resending the audit, fakes status
                            // "1", and goes straight to the photo upload.
                            if (!auditDataFinal.getHandloomDetails().isAuditSubmitted()) {
                                response = proxy.submitData(request);
                            } else {
                                response = new ServiceResponse();
                                response.setStatus("1");
                            }
                            Message msg = serviceHandler.obtainMessage();
                            // The record id travels in the message so the handler can delete the
                            // matching local row.
                            msg.obj = auditDataFinal.getHhdId();
                            if (response != null && (response.getStatus().equalsIgnoreCase("1") ||
                                            response.getStatus().equalsIgnoreCase("2"))
                                    ) {

                                // The flag is stored before the photos are sent, so a photo
                                // failure still leaves the record marked as submitted for the next
                                // attempt.
                                auditDataFinal.getHandloomDetails().setAuditSubmitted(true);
                                new AuditDataAccessObject(WorkerDetailsActivity.this).createOrUpdateRecord
                                        (auditDataFinal);
                                // Photos are uploaded only after the audit itself is accepted. If
                                // any batch fails, response is set to null, so the handler keeps
                                // the local record and shows the generic failure text.
                                if (handleLoomPhotosSubmission(auditDataFinal.getHandloomDetails(),
                                        auditDataFinal.getUsername(), proxy)) {
                                    deleteLoomPhotos(request);
                                } else {
                                    response = null;
                                }
                            }
                            // Sent on every outcome, so the progress dialog is always dismissed by
                            // the handler.
                            serviceHandler.sendMessage(msg);
                        }
                    }.start();
                } else {
                    saveLocally();
                }
            }
        } else {
            shortToast("Please enter all the details");
        }
    }

    /**
     * Flattens photos from every owner, loom and photo entry into one list, tagging each with its
     * loom's barcode and loading its image bytes by photo id. Sends them in batches of ten and
     * stops at the first failed batch, returning false. Batches sent before that stay sent.
     * Returns true when every batch succeeds or when there are no photos or owners.
     */
    private boolean handleLoomPhotosSubmission(HandloomDetails details, String auditorId, ServiceProxy
            proxy) {
        final ImageDataAccessObject dataAccessObject = new ImageDataAccessObject(this);
        List<LoomPhotoInformation> photos = new ArrayList<>();
        if (details != null && details.getLoomsOwnersDetails() != null &&
                details.getLoomsOwnersDetails().size() > 0) {
            for (LoomOwnerDetails ownerDetails : details.getLoomsOwnersDetails()) {
                for (LoomSpecifics specs : ownerDetails.getLoomSpecifics()) {
                    for (PhotoInformation info : specs.getPhotos()) {
                        LoomPhotoInformation loomPhoto = new LoomPhotoInformation();
                        loomPhoto.setLattitude(info.getLattitude());
                        loomPhoto.setLongitude(info.getLongitude());
                        loomPhoto.setLoomBarcode(specs.getBarcodeNumber());
                        loomPhoto.setName(info.getName());
                        // Image bytes are read under the logged-in username, while each batch
                        // request carries the auditorId passed in from the record.
                        loomPhoto.setPhoto(dataAccessObject.getImage(getLoggedInUsername(), info.getPhotoId()));
                        loomPhoto.setTimeStamp(info.getTimeStamp());
                        loomPhoto.setPhotoId(info.getPhotoId());
                        photos.add(loomPhoto);
                    }
                }
            }
        }
        // photos is created above and never null, so only the size test decides whether anything
        // is sent.
        if (photos != null && photos.size() != 0) {
            // Batches are the ranges [i, i+10). With 23 photos: i=0 sends 0–9, i=10 sends 10–19,
            // and i=20 sends 20–22, because Math.min caps the end at 23. subList returns a view
            // over photos, not a copy.
            for (int i = 0; i < photos.size(); i += 10) {
                List<LoomPhotoInformation> photosSublist = photos.subList(i, Math.min(photos.size(), i + 10));
                SubmitLoomPhotosRequest request = new SubmitLoomPhotosRequest();
                request.setLoomPhotos(photosSublist);
                request.setAuditorId(auditorId);
                final ServiceResponse submitPhotosResponse = proxy.submitLoomPhotos(request);
                // Only status "1" counts as success here; unlike the main submit, "2" is treated
                // as a failure.
                if (submitPhotosResponse == null || submitPhotosResponse.getStatus() == null ||
                        !submitPhotosResponse.getStatus()
                                .equalsIgnoreCase("1")) {
                    // This method runs on the upload thread, so the toast is posted to the main
                    // thread through runOnUiThread.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (submitPhotosResponse != null && submitPhotosResponse.getErrorMessage() != null
                                    && submitPhotosResponse.getErrorMessage().trim().length() > 0) {
                                shortToast(submitPhotosResponse.getErrorMessage());
                            } else {
                                shortToast("Failed to submit data, Please try again");
                            }
                        }
                    });
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * No-network path. The audit is stored as READY_TO_SUBMIT with an end time so it can be synced
     * later. The landing screen opens only after the dialog's OK.
     */
    private void saveLocally() {
        // Reloads the record from the database instead of reusing the caller's copy, then stamps
        // the end time that a later submitData will reuse.
        OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra
                ("audit_id"));
        auditData.getHandloomDetails().setWorkerDetails(workerDetails);
        auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
        auditData.getHandloomDetails().setAuditEndTime(getCurrentTime());
        new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
        showNoNetworkMessage();
    }

    /**
     * Informs the user that the data was stored on the device. Only the OK button navigates to the
     * landing screen.
     */
    private void showNoNetworkMessage() {
        // The builder is not set non-cancelable, unlike the update dialog, so dismissing with Back
        // leaves the user on this form.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(WorkerDetailsActivity.this, HandloomLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                startActivity(intent);
            }
        });
        builder.setMessage("Network is not available, Data is saved locally and you can sync once network " +
                "avaiable.");
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns true only when at least one checkbox is ticked and every required field passes. All
     * checks run without early return, so each bad field gets its own error at once. Required
     * counts must be non-blank and not the text "0". Valid values are written into workerDetails
     * even when the overall result is false.
     */
    private boolean prepareAndValidateData() {
        boolean proceed = false;
        boolean missingRequiredData = false;
        // With neither box ticked, nothing is written, the label gets a blank-text error mark, and
        // false is returned.
        if (withinFamilyCB.isChecked() || outersCB.isChecked()) {
            if (withinFamilyCB.isChecked()) {
                workerDetails.setWithinFamily("Yes");
                if (getViewValue(familyWorkers).getText().toString().trim().length() > 0 &&
                        !getViewValue(familyWorkers).getText().toString().trim().equals("0")) {
                    workerDetails.setFamilyWorkersCount(Integer.valueOf(getViewValue(familyWorkers)
                            .getText().toString()));
                } else {
                    getViewValue(familyWorkers).setError("Value should not be blank or Zero");
                    missingRequiredData = true;
                }
            } else {
                // An unticked family box stores "No" and a zero count, whatever text the hidden
                // row still holds.
                workerDetails.setWithinFamily("No");
                workerDetails.setFamilyWorkersCount(0);
            }
            if (outersCB.isChecked()) {
                workerDetails.setOuterWorkers("Yes");
                if (getViewValue(outerWorkers).getText().toString().trim().length() > 0 &&
                        !getViewValue(outerWorkers).getText().toString().trim().equals("0")) {
                    workerDetails.setOuterWorkersCount(Integer.valueOf(getViewValue(outerWorkers)
                            .getText().toString()));
                } else {
                    getViewValue(outerWorkers).setError("Value should not be blank or Zero");
                    missingRequiredData = true;
                }
                if (getViewValue(loomsOperatedByEachWorker).getText().toString().trim().length() > 0 &&
                        !getViewValue(loomsOperatedByEachWorker).getText().toString().trim().equals("0")) {
                    workerDetails.setLoomsOperatedByEachWorker
                            (Integer.valueOf(getViewValue(loomsOperatedByEachWorker).getText().toString()));
                } else {
                    getViewValue(loomsOperatedByEachWorker).setError("Value should not be blank or Zero");
                    missingRequiredData = true;
                }
                // getTextFieldValue may return null, which counts as missing, and so does a zero
                // wage. Unlike the neighbouring checks, this branch sets no field error.
                String wage = getTextFieldValue(wageToWorkerPerShift);
                if (wage != null && Integer.valueOf(wage) != 0) {
                    workerDetails.setAvgWageToLoomWorkerPerShift(Integer.valueOf(wage));
                } else {
                    missingRequiredData = true;
                }

                if (getViewValue(workersEmployedInOnloom).getText().toString().trim().length() > 0 &&
                        !getViewValue(workersEmployedInOnloom).getText().toString().trim().equals("0")) {
                    workerDetails.setNoOfOnloomWorkers(Integer.valueOf(getViewValue(workersEmployedInOnloom)
                            .getText()
                            .toString()));
                } else {
                    getViewValue(workersEmployedInOnloom).setError("Value should not be blank or Zero");
                    missingRequiredData = true;
                }
                // Pre-loom wage is required only for a positive pre-loom count. For example, count
                // "2" with a blank wage gives a "Requried" error. Count "0" or blank stores 0 for
                // both count and wage, and ignores any wage text.
                if (getViewValue(workersEmployedInPreloom).getText().toString().trim().length() > 0 &&
                        !getViewValue(workersEmployedInPreloom).getText().toString().trim()
                                .equals("0")) {
                    workerDetails.setNoOfPreloomWorkers
                            (Integer.valueOf(getViewValue(workersEmployedInPreloom).getText().toString()));
                    String preloomWage = getTextFieldValue(wageToPreloomWorkerPerDay);
                    if (preloomWage != null && Integer.valueOf(preloomWage) != 0) {
                        workerDetails.setAvgWageToPreLoomWorkerPerDay(Integer.valueOf(preloomWage));
                    } else {
                        getViewValue(wageToPreloomWorkerPerDay).setError("Requried");
                        missingRequiredData = true;
                    }
                } else {
                    workerDetails.setNoOfPreloomWorkers(0);
                    workerDetails.setAvgWageToPreLoomWorkerPerDay(0);
                }
                // Same rule as pre-loom: a positive count makes its per-day wage required,
                // otherwise both are stored as 0.
                if (getViewValue(workersEmployedInPostloom).getText().toString().trim
                        ().length() > 0 &&
                        !getViewValue(workersEmployedInPostloom).getText().toString().trim()
                                .equals("0")) {
                    workerDetails.setNoOfPostloomWorkers(Integer.valueOf(getViewValue(workersEmployedInPostloom)
                            .getText().toString()));
                    String postLoomWage = getTextFieldValue(wageToPostloomWorkerPerDay);
                    if (postLoomWage != null && Integer.valueOf(postLoomWage) != 0) {
                        workerDetails.setAvgWageToPostLoomWorkerPerDay(Integer.valueOf(postLoomWage));
                    } else {
                        missingRequiredData = true;
                        getViewValue(wageToPostloomWorkerPerDay).setError("Requried");
                    }
                } else {
                    workerDetails.setNoOfPostloomWorkers(0);
                    workerDetails.setAvgWageToPostLoomWorkerPerDay(0);
                }
                // Same rule again for technicians and their per-day wage.
                if (getViewValue(technicians).getText().toString().trim
                        ().length() > 0 &&
                        !getViewValue(technicians).getText().toString().trim()
                                .equals("0")) {
                    workerDetails.setNoOfTechnicians
                            (Integer.valueOf(getViewValue(technicians).getText().toString()));
                    String technicianWage = getTextFieldValue(wageToTechnicianPerDay);
                    if (technicianWage != null && Integer.valueOf(technicianWage) != 0) {
                        workerDetails.setAvgWageToTechnicianPerDay(Integer.valueOf(technicianWage));
                    } else {
                        missingRequiredData = true;
                        getViewValue(wageToTechnicianPerDay).setError("Requried");
                    }
                } else {
                    workerDetails.setNoOfTechnicians(0);
                    workerDetails.setAvgWageToTechnicianPerDay(0);
                }
            } else {
                // With the outside-worker box unticked, every outside-worker value is stored as
                // "No" or 0, so stale text in hidden rows never reaches the record.
                workerDetails.setOuterWorkers("No");
                workerDetails.setOuterWorkersCount(0);
                workerDetails.setLoomsOperatedByEachWorker(0);
                workerDetails.setAvgWageToLoomWorkerPerShift(0);
                workerDetails.setNoOfOnloomWorkers(0);
                workerDetails.setNoOfPreloomWorkers(0);
                workerDetails.setAvgWageToPreLoomWorkerPerDay(0);
                workerDetails.setNoOfPostloomWorkers(0);
                workerDetails.setAvgWageToPostLoomWorkerPerDay(0);
                workerDetails.setNoOfTechnicians(0);
                workerDetails.setAvgWageToTechnicianPerDay(0);
            }

            // Shifts, hours, meters and days are required whenever at least one box is ticked. The
            // range limits on hours and days are enforced by the watchers, not here.
            if (getViewValue(shiftsPerDay).getText().toString().trim().length() > 0 &&
                    !getViewValue(shiftsPerDay).getText().toString().trim()
                            .equals("0")) {
                workerDetails.setShiftsPerDay(Integer.valueOf(getViewValue(shiftsPerDay).getText()
                        .toString()));
            } else {
                getViewValue(shiftsPerDay).setError("Value should not be blank or Zero");
                missingRequiredData = true;
            }
            if (getViewValue(hoursPerShift).getText().toString().trim().length() > 0 &&
                    !getViewValue(hoursPerShift).getText().toString().trim()
                            .equals("0")) {
                workerDetails.setHoursPerShift(Integer.valueOf(getViewValue(hoursPerShift).getText()
                        .toString()));
            } else {
                getViewValue(hoursPerShift).setError("Value should not be blank or Zero");
                missingRequiredData = true;
            }

            if (getViewValue(metersProduced).getText().toString().trim().length() > 0 &&
                    !getViewValue(metersProduced).getText().toString().trim()
                            .equals("0")) {
                workerDetails.setMetersProducedPerShiftPerLoom
                        (Integer.valueOf(getViewValue(metersProduced).getText()
                                .toString()));
            } else {
                getViewValue(metersProduced).setError("Value should not be blank or Zero");
                missingRequiredData = true;
            }

            if (getViewValue(daysWorked).getText().toString().trim().length() > 0 &&
                    !getViewValue(daysWorked).getText().toString().trim()
                            .equals("0")) {
                workerDetails.setAvgDaysWorkedInYear(Integer.valueOf(getViewValue(daysWorked).getText()
                        .toString()));
            } else {
                getViewValue(daysWorked).setError("Value should not be blank or Zero");
                missingRequiredData = true;
            }
            // missingRequiredData is set by any failed check above, so a single failure blocks
            // saving and submitting.
            if (!missingRequiredData) {
                proceed = true;
            }
        } else {
            premisesWorkersLabel.setError(" ");
        }

        return proceed;
    }

    /**
     * Formats the current moment with fmtDateandtime; returns an empty string if formatting
     * throws. Called from the main thread by the save paths and from the upload thread in
     * submitData.
     */
    private String getCurrentTime() {
        Date curDate = null;
        String DateToStr = "";
        try {
            curDate = new Date(System.currentTimeMillis());
            DateToStr = fmtDateandtime.format(curDate);

        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        return DateToStr;
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destruction keeps its window from being
        // left attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
