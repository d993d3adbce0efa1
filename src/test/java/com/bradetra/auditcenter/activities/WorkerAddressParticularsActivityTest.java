/*
 * Tests the worker details screen, reached from the audit type screen as a "Mechanic" worker,
 * against a stub server that records the audits posted to it. Helpers act out the user, the
 * barcode scanner and the camera: they set fields, answer the scan and photo intents, and press
 * buttons by their labels. Each test then checks the stored audit through AuditDataAccessObject,
 * the server's received JSON, toasts, dialogs and the intent back to the landing screen. Together
 * they cover submit, save and reopen, offline submit, field validation, dependent choices, a
 * manual clock and the server's non-success answers.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.WorkerAddressParticulars;
import com.bradetra.auditcenter.service.RestHelper;
import com.bradetra.tgpowerloom.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Every test starts with open(), which sets screen and auditId. Reopening within a test replaces
 * both, so later stored() calls follow the newest audit.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerAddressParticularsActivityTest {

    /**
     * Collects the audits the screen posts in stub.server.audits and holds the reply data in
     * stub.server.data.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Assigned by open(), or rebuilt directly in edit mode when a test reopens the screen.
     */
    private WorkerAddressParticularsActivity screen;
    /**
     * The user id plus a fixed numeric suffix, so open("auditor1") gives "auditor11700000000000".
     * The same id keys the stored audit.
     */
    private String auditId;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen as the audit type screen does for a "Mechanic" worker of a new audit by this auditor. */
    private void open(String user) {
        // The auditor id comes from the "user_details" preferences, so a different user changes
        // both the audit id and what the server receives as auditorId.
        app().getSharedPreferences("user_details", 0).edit().putString("user_id", user).commit();
        OfflineAuditData audit = new OfflineAuditData();
        auditId = user + "1700000000000";
        audit.setHhdId(auditId);
        audit.setUsername(user);
        audit.setAuditStartTime("Dec 17, 2026 9:00 AM");
        AuditTypeSelectionActivity type = Robolectric.buildActivity(AuditTypeSelectionActivity.class,
                new Intent(app(), AuditTypeSelectionActivity.class).putExtra("audit_data", audit)
                        .putExtra("latitude", "17.9689").putExtra("longitude", "79.5941")).setup().get();
        ((RadioButton) type.findViewById(R.id.worker)).setChecked(true);
        ((RadioButton) type.findViewById(R.id.mechanic)).setChecked(true);
        // The worker screen is built from the exact intent the type screen started, extras
        // included, rather than from a fresh intent.
        type.nextPage(null);
        screen = Robolectric.buildActivity(WorkerAddressParticularsActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private void check(int id) {
        ((RadioButton) screen.findViewById(id)).setChecked(true);
    }

    /** Clicks the button with this label, through its android:onClick. */
    private void press(String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case, and the
        // first match is clicked, so the label must pick out the intended button first.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Passing bank as false answers No and leaves the account, bank name and IFSC fields
     * untouched.
     */
    private void fill(String name, String age, int religion, int group, boolean bank) {
        field(R.id.worker_name).setText(name);
        field(R.id.father_name).setText("Narayana");
        field(R.id.worker_age).setText(age);
        check(R.id.female);
        field(R.id.residential_address).setText("2-41, Padmanagar, Sircilla");
        check(religion);
        check(group);
        check(bank ? R.id.yes : R.id.no);
        if (bank) {
            field(R.id.bank_acc_no).setText("30012345678");
            field(R.id.bank_name).setText("SBI");
            field(R.id.ifsc_code).setText("SBIN0001234");
        }
        field(R.id.working_hours_per_day).setText("9");
        field(R.id.working_months_in_year).setText("11");
        field(R.id.wages_per_day).setText("350");
        field(R.id.worker_mobile_number).setText("9848012345");
        field(R.id.owner_aadhaar_number).setText("123456789012");
    }

    /** Plays the scanner: confirms the sticker instruction and answers the started scan. */
    private void scan(int result, String contents) {
        // The scan button first shows an instruction dialog. The scanner intent is started only
        // after its positive button is pressed and the main looper runs.
        screen.findViewById(R.id.scan_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // The result is delivered straight to the screen with the scanned text under SCAN_RESULT.
        // RESULT_CANCELED exercises the screen's no-data path.
        shadowOf(screen).receiveResult(scanner, result, new Intent().putExtra("SCAN_RESULT", contents));
    }

    /** Plays the camera: writes a 64x48 JPEG where the output Uri keeps its image, answers OK. */
    private File photograph() throws Exception {
        screen.findViewById(R.id.worker_pic).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen passes a content Uri, and the file path behind it is read from the DATA
        // column. The JPEG is written there because the screen reads the image from that location,
        // not from the result intent, which is null.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file;
        try (Cursor row = app().getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The first test expects the file to be gone after this result is handled.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return file;
    }

    private void fillAll() throws Exception {
        fill("Lakshmi", "32", R.id.hindu, R.id.sc, true);
        scan(Activity.RESULT_OK, "PL3600042");
        photograph();
    }

    private OfflineAuditData stored() {
        return new AuditDataAccessObject(app()).getAuditData(auditId);
    }

    /**
     * Leaving by NEW_TASK with CLEAR_TASK, and exactly those flags, means the screen returns to
     * landing with the back stack cleared.
     */
    private void assertBackToLanding() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HandloomLandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void workerWithScannedBarcodeAndPhotoIsSubmitted() throws Exception {
        open("auditor1");
        fill("Lakshmi", "32", R.id.hindu, R.id.sc, true);
        scan(Activity.RESULT_OK, "PL3600042");
        assertEquals("PL3600042", field(R.id.barcode_value).getText().toString());
        File photo = photograph();
        assertFalse(photo.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.worker_pic_container).getVisibility());
        press("Submit");
        // Submission completes asynchronously. A successful submit deletes the local audit, so its
        // disappearance marks completion before the server's record is read.
        waitFor(() -> stored() == null);

        JsonObject audit = stub.server.audits.get(0);
        assertEquals("auditor1", audit.get("auditorId").getAsString());
        JsonObject details = audit.getAsJsonObject("handloomDetails");
        assertEquals("Worker", details.get("auditProfileType").getAsString());
        assertEquals("Mechanic", details.get("workerType").getAsString());
        JsonObject worker = details.getAsJsonObject("workerAddressParticulars");
        assertEquals("Lakshmi", worker.get("workerName").getAsString());
        // Age travels as a number, 32, not as the text typed, and the social group travels as "SC"
        // for the sc button.
        assertEquals(32, worker.get("age").getAsInt());
        assertEquals("SC", worker.get("socialGroup").getAsString());
        assertEquals("SBIN0001234", worker.get("ifscCode").getAsString());
        assertEquals("PL3600042", worker.get("loomBarcodeNumber").getAsString());
        // The photo is base64 in the JSON, and decoding it to a 64-pixel-wide bitmap shows the
        // camera file's image was the one sent.
        byte[] jpeg = Base64.decode(worker.getAsJsonObject("workerPhoto").get("photo").getAsString(), Base64.DEFAULT);
        assertEquals(64, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertEquals("Data submitted successfully", ShadowToast.getTextOfLatestToast());
        assertBackToLanding();
    }

    @Test
    public void saveKeepsTheAuditReadyAndItReopensFilled() throws Exception {
        open("auditor1");
        fill("Ramesh", "19", R.id.muslim, R.id.minorities, false);
        field(R.id.barcode_value).setText("PL3600077");
        photograph();
        press("Save");
        assertEquals("Data saved successfully.", ShadowToast.getTextOfLatestToast());
        assertBackToLanding();
        OfflineAuditData saved = stored();
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, saved.getStatus());
        assertTrue(saved.getHandloomDetails().getAuditEndTime().length() > 0);
        WorkerAddressParticulars worker = saved.getHandloomDetails().getWorkerAddressParticulars();
        assertEquals("PL3600077", worker.getLoomBarcodeNumber());
        assertEquals("No", worker.getHaveBankAccount());
        assertTrue(worker.getWorkerPhoto().getPhoto().length() > 0);
        assertTrue(stub.server.audits.isEmpty());

        // Reopening with audit_id and edit_mode true loads the stored audit into the form,
        // including the photo, so Save succeeds again without a new capture.
        screen = Robolectric.buildActivity(WorkerAddressParticularsActivity.class, new Intent(app(), WorkerAddressParticularsActivity.class)
                .putExtra("audit_id", auditId).putExtra("edit_mode", true)).setup().get();
        assertEquals("Ramesh", field(R.id.worker_name).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.minorities)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.worker_pic_container).getVisibility());
        press("Save");
        assertEquals("Data saved successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitOfflineSavesLocallyAndReturnsToLanding() throws Exception {
        open("auditor1");
        fillAll();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Submit save locally and show a dialog. Landing follows only
        // after that dialog's positive button is pressed.
        shadowOf(cm).setActiveNetworkInfo(null);
        press("Submit");
        assertTrue(dialogMessage().startsWith("Network not available, Data is saved locally"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertBackToLanding();
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, stored().getStatus());
        assertTrue(stored().getHandloomDetails().getAuditEndTime().length() > 0);
        assertTrue(stub.server.audits.isEmpty());
    }

    @Test
    public void invalidOrMissingValuesStopSaveAndSubmit() throws Exception {
        open("auditor1");
        fill("Lakshmi", "12", R.id.hindu, R.id.sc, true);
        field(R.id.bank_name).setText("");
        field(R.id.working_hours_per_day).setText("25");
        field(R.id.working_months_in_year).setText("13");
        field(R.id.owner_aadhaar_number).setText("12345");
        field(R.id.barcode_value).setText("XY3600042");
        press("Save");
        assertTrue(ShadowToast.showedToast("Please capture worker photo"));
        assertEquals("Please enter all the details", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.worker_age).getText().toString());
        assertEquals("Age must be atleast 14", field(R.id.worker_age).getError().toString());
        assertEquals("Required", field(R.id.bank_name).getError().toString());
        assertEquals("Please enter a valid value", field(R.id.working_hours_per_day).getError().toString());
        assertEquals("Please enter a valid value", field(R.id.working_months_in_year).getError().toString());
        assertEquals("Invalid Aadhar Card Number", field(R.id.owner_aadhaar_number).getError().toString());
        assertEquals("Invalid Barcode Number", field(R.id.barcode_value).getError().toString());
        // Submit is stopped by the same checks, so nothing is stored and no screen is started.
        press("Submit");
        assertNull(stored());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void answersAndChoicesShapeTheForm() {
        open("auditor1");
        // A mobile number starting with 6 is cleared as soon as it is typed, with its error left
        // on the field.
        field(R.id.worker_mobile_number).setText("6848012345");
        assertEquals("", field(R.id.worker_mobile_number).getText().toString());
        assertEquals("Mobile Number cannot begin with 0-6", field(R.id.worker_mobile_number).getError().toString());
        field(R.id.worker_age).setText("13");
        assertEquals("Age must be atleast 14", field(R.id.worker_age).getError().toString());

        // The religion choice gates the social group: Hindu disables minorities, while Christian
        // unchecks and disables SC and enables minorities.
        check(R.id.hindu);
        assertFalse(screen.findViewById(R.id.minorities).isEnabled());
        check(R.id.sc);
        check(R.id.christian);
        assertFalse(((RadioButton) screen.findViewById(R.id.sc)).isChecked());
        assertFalse(screen.findViewById(R.id.sc).isEnabled());
        assertTrue(screen.findViewById(R.id.minorities).isEnabled());

        check(R.id.yes);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bank_account_details).getVisibility());
        field(R.id.bank_name).setText("SBI");
        // Answering No to a bank account hides the bank section and clears its text, so values
        // entered earlier are not kept.
        check(R.id.no);
        assertEquals(View.GONE, screen.findViewById(R.id.bank_account_details).getVisibility());
        assertEquals("", field(R.id.bank_name).getText().toString());

        field(R.id.barcode_value).setText("PL3600001");
        // A canceled scan shows a toast and leaves the barcode already typed unchanged.
        scan(Activity.RESULT_CANCELED, null);
        assertEquals("No scan data received!", ShadowToast.getTextOfLatestToast());
        assertEquals("PL3600001", field(R.id.barcode_value).getText().toString());
    }

    @Test
    public void manualClockStopsSaveAndSubmit() throws Exception {
        open("auditor1");
        fillAll();
        // With automatic time turned off, both Save and Submit stop at a dialog. Resetting the
        // dialogs in between makes the second message come from Submit.
        Settings.System.putString(screen.getContentResolver(), Settings.System.AUTO_TIME, "0");
        press("Save");
        assertTrue(dialogMessage().contains("not set to Automatic"));
        ShadowAlertDialog.reset();
        press("Submit");
        assertTrue(dialogMessage().contains("not set to Automatic"));
        assertNull(stored());
        assertTrue(stub.server.audits.isEmpty());
    }

    @Test
    public void submitAnswersOtherThanSuccess() throws Exception {
        // The test expects the stub server to refuse "auditor9" as an unknown auditor. The audit
        // then stays stored as READY_TO_SUBMIT and the screen does not navigate.
        open("auditor9");
        fillAll();
        press("Submit");
        waitFor(() -> "Unknown auditor".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, stored().getStatus());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A blocked answer records the flag and the blocked id in "audit_prefs" and shows a toast
        // that mentions the block.
        open("blocked1");
        fillAll();
        press("Submit");
        waitFor(() -> app().getSharedPreferences("audit_prefs", 0).getBoolean("enumerator_blocked", false));
        assertEquals("blocked1", app().getSharedPreferences("audit_prefs", 0).getString("blocked_enumerator_id", null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("blocked"));
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, stored().getStatus());

        // A latestVersion in the server reply still completes the submit, with the audit deleted
        // and posted once. It also stores the version as APP_VERSION and shows an update dialog,
        // whose positive button leads to landing.
        stub.server.data.addProperty("latestVersion", "1.1");
        open("auditor1");
        fillAll();
        press("Submit");
        waitFor(() -> stored() == null);
        assertEquals(1, stub.server.audits.size());
        assertTrue(dialogMessage().contains("Updated version"));
        assertEquals("1.1", app().getSharedPreferences("audit_prefs", 0).getString("APP_VERSION", null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertBackToLanding();

        // Pointing the base URL at port 1 on loopback makes the request fail to connect. The
        // failure toast appears and the audit stays stored as READY_TO_SUBMIT for a later submit.
        System.setProperty(RestHelper.BASE_URL_SETTING, "http://127.0.0.1:1");
        open("auditor1");
        fillAll();
        press("Submit");
        waitFor(() -> "Failed to submit data, Please try again or save local to submit later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, stored().getStatus());
    }
}
