/*
 * Landing menu for powerloom audits that routes each button to its flow and stores the incoming
 * user id in the "user_details" preferences. Starting an audit runs a chain of checks: app
 * version, then GPS availability, then an asynchronous location lookup through LocationFetcher
 * callbacks. The callback packs the coordinates into a Message for locTranHandler, which either
 * starts the audit or shows a retry dialog. The audit then opens only if device time is set to
 * automatic, carrying a freshly built OfflineAuditData. The "only_qc_option" extra hides every
 * option except QC image edit and exit.
 */
package com.bradetra.auditcenter.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.DynamicContext;
import com.bradetra.auditcenter.service.LocationFetcher;
import com.bradetra.tgpowerloom.R;

public class HandloomLandingActivity extends BaseActivity implements View.OnClickListener, LocationFetcher.LocationResultCallback {

    /**
     * onClick compares the clicked view with these fields by identity, so each field must hold the
     * same button instance that has this activity as its listener.
     */
    Button startAudit;
    Button pendingAudits;
    Button syncAudits;
    Button reAudit;
    Button exit;
    Button qcImageEdit;

    /**
     * Shown while a location is being looked up. Both onLocationObtained and the failure dialog
     * dismiss it, and the null checks cover whichever path runs first.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handloom_landing_activity);
        setupTemplate("Powerloom");
        initialize();
        updateAuditorID();

        if (getIntent().hasExtra("only_qc_option")) {
            // Hides every option except QC edit and exit, after the listeners from initialize are
            // already attached.
            disableOtherOptions();
        }
    }

    /**
     * Acts only when the "user_id" extra is present. A null value shows a toast and commits with
     * nothing changed, so any previously stored id stays in place.
     */
    private void updateAuditorID() {
        if (getIntent().hasExtra("user_id")) {
            SharedPreferences sharedPref = getSharedPreferences("user_details", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            if (getIntent().getStringExtra("user_id") != null) {
                editor.putString("user_id", getIntent().getStringExtra("user_id"));
            } else {
                shortToast("Auditor ID Missing");
            }
            editor.commit();
        }
    }

    /**
     * Finds every menu button and routes all of them to this activity's single onClick.
     */
    public void initialize() {
        startAudit = (Button) findViewById(R.id.start_audit_button);
        startAudit.setOnClickListener(this);
        pendingAudits = (Button) findViewById(R.id.pending_audits_button);
        pendingAudits.setOnClickListener(this);
        syncAudits = (Button) findViewById(R.id.sync_audits_button);
        syncAudits.setOnClickListener(this);
        reAudit = (Button) findViewById(R.id.re_audit_button);
        reAudit.setOnClickListener(this);
        qcImageEdit = (Button) findViewById(R.id.qc_edit_button);
        qcImageEdit.setOnClickListener(this);
        exit = (Button) findViewById(R.id.exit_button);
        exit.setOnClickListener(this);

    }

    /**
     * Hides start, pending, sync and re-audit. It looks up QC edit and exit again and reattaches
     * this listener, so those two stay usable.
     */
    public void disableOtherOptions() {

        startAudit.setVisibility(View.GONE);
        pendingAudits = (Button) findViewById(R.id.pending_audits_button);
        pendingAudits.setVisibility(View.GONE);
        syncAudits = (Button) findViewById(R.id.sync_audits_button);
        syncAudits.setVisibility(View.GONE);
        reAudit = (Button) findViewById(R.id.re_audit_button);
        reAudit.setVisibility(View.GONE);
        qcImageEdit = (Button) findViewById(R.id.qc_edit_button);
        qcImageEdit.setOnClickListener(this);
        exit = (Button) findViewById(R.id.exit_button);
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == startAudit) {
            // Stays null if the package lookup fails, and the version check below then lets the
            // audit proceed.
            PackageInfo pInfo = null;
            try {
                pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The update dialog blocks a new audit only when getAppVersion() is non-empty and
            // newer than the installed versionName. If package info cannot be read, the audit
            // proceeds.
            if (getAppVersion().length() > 0 && pInfo != null
                    && isSavedAppVersionNewer(pInfo.versionName)) {
                showAppUpdateDialog();
            } else {
                getLocation();
            }
        } else if (v == pendingAudits) {
            Intent intent = new Intent(HandloomLandingActivity.this, AuditsListActivity.class);
            intent.putExtra("edit_mode", true);
            startActivity(intent);
            // Resets the shared coordinates in DynamicContext to 0 whenever the pending-audits
            // list is opened.
            DynamicContext.getInstance().gLat = 0;
            DynamicContext.getInstance().gLong = 0;
        } else if (v == syncAudits) {
            Intent intent = new Intent(HandloomLandingActivity.this, AuditsListActivity.class);
            // The same list screen is reused, with edit_mode false to select the sync view instead
            // of the edit view.
            intent.putExtra("edit_mode", false);
            startActivity(intent);
        } else if (v == reAudit) {
            showAuditIdInputDialog();
        } else if (v == exit) {
            Intent intent = new Intent(HandloomLandingActivity.this, LoginActivity.class);
            // Clearing the task means Back from the login screen cannot return to this menu.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (v == qcImageEdit) {
            Intent intent = new Intent(HandloomLandingActivity.this, LoomImageUpdateActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Asks the screening question: Yes goes on to the location lookup, and No only shows a toast
     * and closes the dialog.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int id) {
                getLocation();
            }
        });
        builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int id) {
                shortToast("Interview terminated");
                dialog.dismiss();
            }
        });
        builder.setMessage("1. Did any member of the household engage in handloom related activities during the last "
                + "one year?");
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The audit id is the stored user id followed by the current epoch milliseconds, so "A1" at
     * 12345 ms gives "A112345". With no stored user id, the id is just the timestamp.
     */
    private OfflineAuditData initializeNewAudit() {
        String userId = getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");
        String auditId = userId + System.currentTimeMillis();
        OfflineAuditData auditData = new OfflineAuditData();
        auditData.setHhdId(auditId);
        auditData.setAuditStartTime(getCurrentTimeStamp());
        auditData.setUsername(userId);
        return auditData;
    }

    /**
     * Without GPS, a non-cancelable notice is shown and nothing else happens; the user must enable
     * location and tap Start again.
     */
    public void getLocation() {

        if (isGpsAvailable()) {
            // the gps is enabled, try to determine the location
            findCurrentLocation();
        } else {
            // the gps is not available, ask the user to enable it
            String error = "Please Enable GPS/Location services";

            AlertDialog.Builder builder = new AlertDialog.Builder(HandloomLandingActivity.this);
            builder.setMessage(error).setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Connects the location client with this activity as its callback, then shows an indeterminate
     * progress dialog that one of the callbacks later dismisses.
     */
    private void findCurrentLocation() {
        final LocationFetcher locationFetcher = new LocationFetcher(
                HandloomLandingActivity.this);

        locationFetcher.createAndConnectLocationClient(this);

        progressDialog = ProgressDialog.show(this, "",
                "Attempting to find your location", true);
    }

    /**
     * Posted to the UI thread because the location callbacks may arrive on another thread. "Try
     * Again" restarts the whole GPS check.
     */
    private void gettingLocationFailedDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(HandloomLandingActivity.this);
                builder.setNegativeButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getLocation();
                    }
                });
                builder.setMessage(message);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Created during activity construction, so it handles messages on the main thread. The audit
     * starts only when both coordinate keys are present; an empty bundle means failure.
     */
    private final Handler locTranHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg != null && msg.getData() != null && msg.getData().containsKey("latitude") && msg.getData().containsKey("longitude")) {
                shortToast("Location obtained successfully");
                startAudit(msg.getData().getString("latitude"), msg.getData().getString("longitude"));
            } else {
                gettingLocationFailedDialog("Failed to get your location");
            }
        }
    };

    /**
     * The device-time check comes before the audit record is built, so a wrong clock setting
     * creates nothing.
     */
    private void startAudit(String latitude, String longitude) {
        if (!isDeviceTimeSetToAuto()) {
            showWrongTimeSettingsDialog();
        } else {
            Intent intent = new Intent(this, IntroductionActivity.class);
            // The new audit is not stored here; it travels to IntroductionActivity only as an
            // intent extra.
            intent.putExtra("audit_data", initializeNewAudit());
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            startActivity(intent);
        }
    }

    private void showAuditIdInputDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HandloomLandingActivity.this);
        // Setting Dialog Title
        alertDialog.setTitle("Enter Audit ID");
        final EditText input = new EditText(HandloomLandingActivity.this);
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A margin of 20 is converted through getPXValue before it is applied on three sides.
        params.leftMargin = getPXValue(20);
        params.rightMargin = getPXValue(20);
        params.topMargin = getPXValue(20);
        input.setLayoutParams(params);
        container.addView(input);
        input.setLayoutParams(params);
        alertDialog.setView(container);

        // Positive button is handled by the listener set after the dialog is shown
        alertDialog.setPositiveButton("Get Data",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        // This must come after show(), because getButton returns null until the dialog is created.
        // An empty entry sets an error on the field, and any text is only echoed in a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (input.getText().length() <= 0) {
                            input.setError("Please enter the Audit ID");
                        } else {
                            shortToast(input.getText().toString());
                        }
                    }
                });
    }

    /**
     * A non-cancelable notice whose OK button only dismisses it; no audit is started.
     */
    private void showAppUpdateDialog() {
        final Dialog dlg;
        String error = "There is an Updated version of Handloom App available in Play store, Please update from Google Play store to start a new Audit.";

        AlertDialog.Builder builder = new AlertDialog.Builder(
                HandloomLandingActivity.this);
        builder.setMessage(error).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

        dlg = builder.create();
        dlg.show();
    }

    /**
     * Latitude and longitude go into the bundle as strings only when the location is non-null and
     * neither coordinate is exactly 0. So a fix at latitude 0.0 leaves the bundle empty and is
     * handled as a failure.
     */
    @Override
    public void onLocationObtained(Location location) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Message m = locTranHandler.obtainMessage();
        Bundle locationData = new Bundle();
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            try {
                locationData.putString("latitude", String.valueOf(location.getLatitude()));
                locationData.putString("longitude", String.valueOf(location.getLongitude()));
            } catch (Exception e) {
                Log.e("ReviewAudit", e.getMessage());
            }
        }
        m.setData(locationData);
        // The result is always sent, even with an empty bundle, so the handler always reports
        // either success or failure.
        locTranHandler.sendMessage(m);
    }

    @Override
    public void onConnectionFailure(String failureReason) {
        gettingLocationFailedDialog(failureReason);
    }

    @Override
    public void onLocationUpdateFailure() {
        gettingLocationFailedDialog("Failed to get your location");
    }
}
