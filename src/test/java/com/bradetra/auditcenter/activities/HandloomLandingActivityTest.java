/*
 * Robolectric tests for the landing screen's buttons: start audit, re-audit, QC edit and exit.
 * Each test builds the activity with a user_id of auditor1 and clicks a button by its view id. It
 * then plays whatever the screen waits on: a GPS location pushed through the shadow
 * LocationManager, a dialog button, or the main looper. Results are read from the next started
 * intent, the latest alert or progress dialog, or the latest toast. In start-audit tests the
 * button is clicked first and the location given afterwards, so the location arrives while the
 * screen is waiting for one.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.tgpowerloom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandloomLandingActivityTest {

    /**
     * Built fresh by openLanding before every test, so no activity state from one test carries
     * into the next.
     */
    private HandloomLandingActivity landing;

    @Before
    public void openLanding() {
        // The user_id extra is what the new audit's id starts with, as the first test checks
        // through getHhdId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandloomLandingActivity.class)
                .putExtra("user_id", "auditor1");
        // setup() takes the activity through create, start and resume, so its buttons are laid out
        // and clickable before any test touches them.
        landing = Robolectric.buildActivity(HandloomLandingActivity.class, intent).setup().get();
    }

    /**
     * Both giveFix and the GPS-off test go through this, so they act on the same application
     * LocationManager whose shadow the tests control.
     */
    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Plays the GPS: a fix accurate to 10 m, taken now. */
    static void giveFix(double latitude, double longitude) {
        // A GPS_PROVIDER reading with accuracy 10 and the current time, so it is neither coarse
        // nor stale; simulateLocation hands it to listeners registered on the shadow manager. The
        // method is package-private and static, and LoomImageUpdateActivityTest calls it too.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
    }

    /**
     * Throws a NullPointerException if no alert dialog has been shown yet, which is why
     * waitForDialog checks for null before calling it.
     */
    private String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Matches with contains, so a fragment of the message is enough; when several dialogs appear
     * in turn, only the latest one is tested.
     */
    private void waitForDialog(String text) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && latestDialogMessage().contains(text));
    }

    @Test
    public void startAuditWithFixOpensIntroductionWithNewAudit() {
        // Click first, then the location: waitFor holds until the introduction screen has been
        // started.
        landing.findViewById(R.id.start_audit_button).performClick();
        giveFix(17.9689, 79.5941);
        waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        // Coordinates come back as strings with the same four decimals passed to giveFix: 17.9689
        // in, "17.9689" out.
        assertEquals("17.9689", next.getStringExtra("latitude"));
        assertEquals("79.5941", next.getStringExtra("longitude"));
        // The new audit travels as a serialized OfflineAuditData, and its id begins with the
        // user_id from openLanding.
        assertTrue(((OfflineAuditData) next.getSerializableExtra("audit_data")).getHhdId().startsWith("auditor1"));
    }

    @Test
    public void startAuditWithGpsOffAsksToEnableIt() {
        // The provider is switched off before the click. The message is read at once without
        // waitFor, so the dialog is expected to be shown during the click itself.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        landing.findViewById(R.id.start_audit_button).performClick();
        assertEquals("Please Enable GPS/Location services", latestDialogMessage());
    }

    @Test
    public void startAuditWithoutFixOffersTryAgain() {
        landing.findViewById(R.id.start_audit_button).performClick();
        // No location is given here, so the test waits until the failure dialog replaces the
        // location attempt.
        waitForDialog("Failed to get your location");
        // The negative button is the try-again choice. Idling the main looper lets the retry show
        // its progress dialog before that dialog is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(landing.getMainLooper()).idle();
        assertEquals("Attempting to find your location",
                shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void startAuditWithManualClockShowsWrongTimeDialog() {
        // An AUTO_TIME of "0" marks the device clock as set by hand. A location is still given,
        // and the wrong-time dialog is awaited rather than read at once.
        Settings.System.putString(landing.getContentResolver(), Settings.System.AUTO_TIME, "0");
        landing.findViewById(R.id.start_audit_button).performClick();
        giveFix(17.9689, 79.5941);
        waitForDialog("not set to Automatic");
    }

    @Test
    public void startAuditWithOutdatedVersionShowsUpdateDialog() {
        // A saved APP_VERSION of 1.1 is newer than the 1.0 the login tests expect after an online
        // login. The click shows the update dialog at once, with no location given and no wait.
        landing.getSharedPreferences("audit_prefs", 0).edit().putString("APP_VERSION", "1.1").commit();
        landing.findViewById(R.id.start_audit_button).performClick();
        assertTrue(latestDialogMessage().contains("Updated version"));
    }

    @Test
    public void reAuditAsksForAnIdAndShowsIt() {
        landing.findViewById(R.id.re_audit_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The re-audit dialog's custom view is a FrameLayout with the id EditText as its first
        // child; the casts fail if that layout changes.
        EditText input = (EditText) ((FrameLayout) shadowOf(dialog).getView()).getChildAt(0);
        // Clicking OK with the field empty leaves an error on the field. The test then clicks the
        // same dialog's button again after typing an id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter the Audit ID", input.getError().toString());
        input.setText("auditor11234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The accepted id is echoed back in a toast.
        assertEquals("auditor11234", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qcEditAndExitOpenTheirScreens() {
        // getNextStartedActivity removes each intent as it reads it, so the later read after the
        // exit click sees the exit intent, not the QC one.
        landing.findViewById(R.id.qc_edit_button).performClick();
        assertEquals(LoomImageUpdateActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        landing.findViewById(R.id.exit_button).performClick();
        Intent exit = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), exit.getComponent().getClassName());
        // Exact flag equality: login opens in a new task with the old one cleared, and any other
        // flag would fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
    }
}
