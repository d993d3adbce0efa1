/*
 * Robolectric tests of WorkerDetailsActivity opened for audit A1. Each test prepares the stored
 * audit with ownersAudit, fills or edits the screen's fields, then calls saveData or submitData
 * with a null view. Submits go to the stub server of StubServerRule, and waitFor polls until the
 * stored record or a preference changes. Outcomes are read from the stored OfflineAuditData, the
 * server's audits and loomPhotos lists, the latest AlertDialog, shared preferences and the next
 * started activity.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.StubServerRule.waitFor;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.app;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.ownersAudit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.tgpowerloom.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkerDetailsActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opened as loom profile two's Next opens it. */
    private static WorkerDetailsActivity screen() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any are found; the audit_id extra A1 is the record stored() reads back.
        return Robolectric.buildActivity(WorkerDetailsActivity.class,
                new Intent(app(), WorkerDetailsActivity.class).putExtra("audit_id", "A1")).setup().get();
    }

    private static void value(WorkerDetailsActivity screen, int field, String text) {
        // Text is set through BaseActivity.getViewValue on the view with that id, the same
        // accessor error() reads the field's error from.
        BaseActivity.getViewValue(screen.findViewById(field)).setText(text);
    }

    private static CharSequence error(WorkerDetailsActivity screen, int field) {
        return BaseActivity.getViewValue(screen.findViewById(field)).getError();
    }

    private static WorkerDetailsActivity filled() {
        WorkerDetailsActivity screen = screen();
        // Both options are clicked before any value is typed. countsAreCheckedAsTyped shows that
        // clicking outers again hides wage_to_loom_worker and empties no_of_technicians, so a
        // click after typing would undo part of the fill.
        screen.findViewById(R.id.with_in_family).performClick();
        screen.findViewById(R.id.outers).performClick();
        // The fields and values arrays pair by index and must keep the same length; for example
        // family_workers_count gets 3 and outer_workers_count gets 4, counts the other tests read
        // back. no_of_technicians is left empty.
        int[] fields = {R.id.family_workers_count, R.id.outer_workers_count, R.id.no_of_looms_per_worker, R.id.wage_to_loom_worker,
                R.id.no_of_workers_in_onloom, R.id.no_of_workers_in_preloom, R.id.wage_to_preloom_worker, R.id.no_of_shifts,
                R.id.hours_per_shifts, R.id.mts_produced_one_shift, R.id.worked_days_in_year};
        String[] values = {"3", "4", "2", "450", "4", "1", "300", "2", "8", "40", "300"};
        for (int i = 0; i < fields.length; i++) {
            value(screen, fields[i], values[i]);
        }
        return screen;
    }

    private static OfflineAuditData stored() {
        // Each call reads record A1 again; a finished submit removes it, so the waitFor loops poll
        // for null.
        return new AuditDataAccessObject(app()).getAuditData("A1");
    }

    private static void assertLanding(WorkerDetailsActivity screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue and gives null when
        // nothing was started, in which case landing.getComponent throws instead of failing an
        // assertion.
        Intent landing = shadowOf(screen).getNextStartedActivity();
        assertEquals(HandloomLandingActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue((landing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void submitSendsTheAuditAndItsPhotosThenLanding() {
        ownersAudit("No");
        WorkerDetailsActivity screen = filled();
        screen.submitData(null);
        waitFor(() -> stored() == null);

        String sent = stub.server.audits.get(0).toString();
        // The audit is matched as serialized JSON text, so a changed field name or number form,
        // for example 300.0 instead of 300, fails this check.
        assertTrue(sent.contains("\"avgWageToPreLoomWorkerPerDay\":300") && sent.contains("\"photo\":\"cGhvdG8r1\""));
        assertEquals(2, stub.server.loomPhotos.size());
        assertEquals("PL3600001", stub.server.loomPhotos.get(1).get("loomBarcode").getAsString());
        assertEquals("cGhvdG8p1", stub.server.loomPhotos.get(1).get("photo").getAsString());
        assertNull(new ImageDataAccessObject(app()).getImage("auditor1", "r1"));
        assertLanding(screen);
    }

    @Test
    public void saveNeedsAutomaticTimeThenKeepsTheAuditReadyToSubmit() {
        ownersAudit("No");
        WorkerDetailsActivity screen = filled();
        // With automatic time off, the save stops at a dialog that mentions Automatic, and no
        // worker details are stored.
        Settings.System.putString(screen.getContentResolver(), Settings.System.AUTO_TIME, "0");
        screen.saveData(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Automatic"));
        assertNull(stored().getHandloomDetails().getWorkerDetails());

        // Saving the same screen again with automatic time on stores the audit as READY_TO_SUBMIT,
        // with an end time and the family count of 3, and lands without sending anything.
        Settings.System.putString(screen.getContentResolver(), Settings.System.AUTO_TIME, "1");
        screen.saveData(null);
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, stored().getStatus());
        assertNotNull(stored().getHandloomDetails().getAuditEndTime());
        assertEquals(3, stored().getHandloomDetails().getWorkerDetails().getFamilyWorkersCount());
        assertLanding(screen);
        assertTrue(stub.server.audits.isEmpty());
    }

    @Test
    public void countsAreCheckedAsTyped() {
        ownersAudit("No");
        WorkerDetailsActivity screen = screen();
        screen.saveData(null);
        assertNotNull(((TextView) screen.findViewById(R.id.workers_in_premises_rg_label)).getError());

        WorkerDetailsActivity typed = filled();
        // These values replace a valid fill. The 24-hour and 365-day limits are reported as soon
        // as the text is set, while the zero metres and the missing technician wage are reported
        // only by saveData.
        value(typed, R.id.hours_per_shifts, "25");
        value(typed, R.id.worked_days_in_year, "400");
        value(typed, R.id.mts_produced_one_shift, "0");
        value(typed, R.id.no_of_technicians, "1");
        assertEquals(View.VISIBLE, typed.findViewById(R.id.wage_to_technician).getVisibility());
        assertEquals("Value cannot be grater than 24", error(typed, R.id.hours_per_shifts).toString());
        assertEquals("Value cannot be grater than 365", error(typed, R.id.worked_days_in_year).toString());
        typed.saveData(null);
        assertEquals("Value should not be blank or Zero", error(typed, R.id.mts_produced_one_shift).toString());
        assertEquals("Requried", error(typed, R.id.wage_to_technician).toString());
        assertNull(shadowOf(typed).getNextStartedActivity());

        // Clicking outers a second time hides the loom worker wage and empties the technician
        // count typed above.
        typed.findViewById(R.id.outers).performClick();
        assertEquals(View.GONE, typed.findViewById(R.id.wage_to_loom_worker).getVisibility());
        assertEquals("", BaseActivity.getViewValue(typed.findViewById(R.id.no_of_technicians)).getText().toString());
    }

    @Test
    public void outdatedVersionIsKeptByTheServerAndAsksForTheUpdate() {
        ownersAudit("No");
        // With latestVersion raised to 9.0, the test expects the app's version to count as older.
        // The server keeps the audit but replies with status 2, and the app stores 9.0 as
        // APP_VERSION and shows the update dialog before landing.
        stub.server.data.addProperty("latestVersion", "9.0");
        WorkerDetailsActivity screen = filled();
        screen.submitData(null);
        waitFor(() -> stored() == null);
        assertEquals(2, stub.server.loomPhotos.size());
        assertEquals("9.0", app().getSharedPreferences("audit_prefs", 0).getString("APP_VERSION", null));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("Updated version"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button click posted before the landing intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertLanding(screen);
    }

    @Test
    public void blockedOrOfflineSubmitKeepsTheAudit() {
        // The audit and the logged-in user both become blocked1, which the test treats as a
        // blocked auditor on the stub server.
        OfflineAuditData audit = ownersAudit("No");
        audit.setUsername("blocked1");
        new AuditDataAccessObject(app()).createOrUpdateRecord(audit);
        app().getSharedPreferences("user_details", 0).edit().putString("user_id", "blocked1").commit();
        WorkerDetailsActivity screen = filled();
        screen.submitData(null);
        // A blocked submit keeps the record, so the test waits on the enumerator_blocked flag
        // instead of on the record being removed.
        waitFor(() -> app().getSharedPreferences("audit_prefs", 0).getBoolean("enumerator_blocked", false));
        assertEquals("blocked1", app().getSharedPreferences("audit_prefs", 0).getString("blocked_enumerator_id", null));
        assertTrue(stub.server.audits.isEmpty() && stub.server.loomPhotos.isEmpty());
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, stored().getStatus());

        // A fresh audit for the offline case: a null active network makes the screen save locally
        // and report no network rather than send.
        ownersAudit("No");
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen = filled();
        screen.submitData(null);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offline).getMessage().toString().startsWith("Network is not available, Data is saved locally"));
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, stored().getStatus());
        assertEquals(4, stored().getHandloomDetails().getWorkerDetails().getOuterWorkersCount());
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertLanding(screen);
    }
}
