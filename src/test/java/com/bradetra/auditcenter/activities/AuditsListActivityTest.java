/*
 * Robolectric tests of the audits list in its two modes, opened from the landing screen's pending
 * and sync buttons. Helpers save owner and worker audits, with their photos, into the local
 * databases. The pending tests check the empty case and that Edit reopens each audit type's first
 * screen with its stored values. The sync tests run against the stub server from StubServerRule
 * and wait for each background submit to finish. They then check what the server received and what
 * stayed or was deleted locally: refused and blocked auditors keep their audit, and a newer server
 * version is saved without stopping the submit.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.AddressDetails;
import com.bradetra.auditcenter.models.CompanyOrSocietyDetails;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.models.PremisesLoomOwnerInfo;
import com.bradetra.auditcenter.models.WorkerAddressParticulars;
import com.bradetra.tgpowerloom.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AuditsListActivityTest {

    /**
     * The rule starts the stub server before each test and stops it after, pointing the app's base
     * address at it meanwhile.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores the image for auditor1 under this id first, because the returned metadata carries
     * only the id and a name; the sync test later expects that stored string sent and then
     * deleted.
     */
    private static PhotoInformation storedPhoto(String id) {
        new ImageDataAccessObject(app()).addOrUpdateImage("auditor1", id, "cGhvdG8=");
        PhotoInformation photo = new PhotoInformation();
        photo.setPhotoId(id);
        photo.setName("Loom Photo");
        return photo;
    }

    /** A loom-owner audit as the owner wizard leaves it: one owner, one loom with a photo, a receipt photo. */
    static OfflineAuditData ownerAudit(String user, int status) {
        // The owner name goes into both the premises list and the owner details; the row lookups
        // in the tests find this audit by that name.
        HandloomDetails details = new HandloomDetails();
        details.setAuditProfileType("Loom Owner");
        AddressDetails address = new AddressDetails();
        // This pincode is what the edit test expects to read back on the address screen.
        address.setPinCode("506001");
        details.setAddressDetails(address);
        PremisesLoomOwnerInfo premisesOwner = new PremisesLoomOwnerInfo();
        premisesOwner.setOwnerName("Ravi");
        CompanyOrSocietyDetails company = new CompanyOrSocietyDetails();
        company.setPremisesLoomOwnersInfo(new ArrayList<>(Collections.singletonList(premisesOwner)));
        details.setCompanyDetails(company);
        LoomSpecifics loom = new LoomSpecifics();
        loom.setBarcodeNumber("PL3600001");
        // Loom photo p1 and receipt r1 are both stored for auditor1, so the full sync test can
        // check that both are deleted.
        loom.getPhotos().add(storedPhoto("p1"));
        LoomOwnerDetails owner = new LoomOwnerDetails();
        owner.setOwnerName("Ravi");
        owner.setLoomSpecifics(new ArrayList<>(Collections.singletonList(loom)));
        owner.setReceitePhoto(storedPhoto("r1"));
        details.setLoomsOwnersDetails(new ArrayList<>(Collections.singletonList(owner)));
        return save("O1", user, status, details);
    }

    /**
     * A worker audit holds only the worker's name and the id W1; that name labels its row in the
     * list.
     */
    static OfflineAuditData workerAudit(String user, int status) {
        HandloomDetails details = new HandloomDetails();
        details.setAuditProfileType("Worker");
        WorkerAddressParticulars worker = new WorkerAddressParticulars();
        worker.setWorkerName("Lakshmi");
        details.setWorkerAddressParticulars(worker);
        return save("W1", user, status, details);
    }

    /**
     * Status decides the test scenario: the pending test saves one in-progress and one ready audit
     * and expects both rows, while the sync tests save ready audits.
     */
    private static OfflineAuditData save(String id, String user, int status, HandloomDetails details) {
        OfflineAuditData audit = new OfflineAuditData();
        audit.setHhdId(id);
        audit.setUsername(user);
        audit.setAuditStartTime("Dec 17, 2026 9:00 AM");
        audit.setStatus(status);
        audit.setHandloomDetails(details);
        // Saved right away, so the audit exists before any activity reads the database.
        new AuditDataAccessObject(app()).createOrUpdateRecord(audit);
        return audit;
    }

    /** Opens the list the way the landing screen's pending (true) or sync (false) button does. */
    private static AuditsListActivity list(boolean editMode) {
        // Here the landing screen gets auditor1 through the user_id extra; the refused and blocked
        // tests instead set the id in the user_details preferences.
        HandloomLandingActivity landing = Robolectric.buildActivity(HandloomLandingActivity.class,
                new Intent(app(), HandloomLandingActivity.class).putExtra("user_id", "auditor1")).setup().get();
        landing.findViewById(editMode ? R.id.pending_audits_button : R.id.sync_audits_button).performClick();
        // The list is built from the intent the button actually started, so it gets whatever mode
        // extras the landing screen sets.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        return Robolectric.buildActivity(AuditsListActivity.class, intent).setup().get();
    }

    private static ListView rows(AuditsListActivity activity) {
        ListView rows = activity.findViewById(R.id.list);
        // Robolectric creates no list children until populateItems runs, so getChildCount would be
        // 0 without this call.
        shadowOf(rows).populateItems();
        return rows;
    }

    /**
     * Finds the populated row whose member_name matches and clicks the given button in it; a
     * missing name fails the test instead of silently clicking nothing.
     */
    private static void clickInRow(ListView rows, String name, int button) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.member_name)).getText().toString().equals(name)) {
                rows.getChildAt(i).findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void pendingAuditsWithNoneSavedCloses() {
        // With nothing saved, the list shows a toast and finishes itself.
        AuditsListActivity activity = list(true);
        assertEquals("No pending audits", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingAuditEditReopensItsFirstScreenFilled() {
        // An in-progress and a ready audit both appear in pending mode, so two rows are expected.
        ownerAudit("auditor1", AuditDataAccessObject.IN_PROGRESS);
        workerAudit("auditor1", AuditDataAccessObject.READY_TO_SUBMIT);
        AuditsListActivity activity = list(true);
        ListView rows = rows(activity);
        assertEquals(2, rows.getChildCount());

        clickInRow(rows, "Lakshmi", R.id.edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // A worker audit's edit goes to the worker particulars screen, prefilled with the stored
        // name.
        assertEquals(WorkerAddressParticularsActivity.class.getName(), edit.getComponent().getClassName());
        WorkerAddressParticularsActivity worker = Robolectric.buildActivity(WorkerAddressParticularsActivity.class, edit).setup().get();
        assertEquals("Lakshmi", ((EditText) worker.findViewById(R.id.worker_name)).getText().toString());

        // District details are put into audit_prefs before the address screen opens; the mandal
        // list is left empty.
        app().getSharedPreferences("audit_prefs", 0).edit().putString("districtInfo",
                "{\"districtCode\":\"WGL\",\"districtName\":\"Warangal\",\"mandalsList\":[]}").commit();
        clickInRow(rows, "Ravi", R.id.edit);
        edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressDetailsActivity.class.getName(), edit.getComponent().getClassName());
        AddressDetailsActivity address = Robolectric.buildActivity(AddressDetailsActivity.class, edit).setup().get();
        // The owner audit's stored pincode 506001 must reappear in the field.
        assertEquals("506001", ((EditText) address.findViewById(R.id.pincode)).getText().toString());
    }

    @Test
    public void syncSubmitsAuditsAndPhotosThenDeletesThem() {
        ownerAudit("auditor1", AuditDataAccessObject.READY_TO_SUBMIT);
        workerAudit("auditor1", AuditDataAccessObject.READY_TO_SUBMIT);
        AuditsListActivity activity = list(false);
        // Submits run off the main thread, so each click waits until its audit is gone from the
        // database before the next one starts.
        clickInRow(rows(activity), "Ravi", R.id.submit);
        waitFor(() -> new AuditDataAccessObject(app()).getAuditData("O1") == null);
        clickInRow(rows(activity), "Lakshmi", R.id.submit);
        waitFor(() -> new AuditDataAccessObject(app()).getAuditData("W1") == null);

        // Two audits reached the server; the first loom photo carries the loom's barcode and
        // stored image string, and the second audit is the worker's.
        assertEquals(2, stub.server.audits.size());
        assertEquals("PL3600001", stub.server.loomPhotos.get(0).get("loomBarcode").getAsString());
        assertEquals("cGhvdG8=", stub.server.loomPhotos.get(0).get("photo").getAsString());
        assertTrue(stub.server.audits.get(1).toString().contains("Lakshmi"));
        // After the owner audit went through, both its loom and receipt images are deleted and the
        // list has no rows left.
        assertNull(new ImageDataAccessObject(app()).getImage("auditor1", "p1"));
        assertNull(new ImageDataAccessObject(app()).getImage("auditor1", "r1"));
        assertEquals(0, rows(activity).getChildCount());
    }

    @Test
    public void syncRefusedKeepsTheAudit() {
        // The audit belongs to auditor9, whose id the landing screen takes from the user_details
        // preferences; the test then waits for an Unknown auditor toast.
        workerAudit("auditor9", AuditDataAccessObject.READY_TO_SUBMIT);
        app().getSharedPreferences("user_details", 0).edit().putString("user_id", "auditor9").commit();
        HandloomLandingActivity landing = Robolectric.buildActivity(HandloomLandingActivity.class).setup().get();
        landing.findViewById(R.id.sync_audits_button).performClick();
        AuditsListActivity activity = Robolectric.buildActivity(AuditsListActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        clickInRow(rows(activity), "Lakshmi", R.id.submit);
        waitFor(() -> "Unknown auditor".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit must leave the audit stored and its row still listed.
        assertNotNull(new AuditDataAccessObject(app()).getAuditData("W1"));
        assertEquals(1, rows(activity).getChildCount());
    }

    @Test
    public void syncByBlockedAuditorBlocksAndKeepsTheAudit() {
        // Same path as the refused case but for blocked1; the test passes on the block flag and
        // the blocked id saved in audit_prefs, while the audit stays.
        workerAudit("blocked1", AuditDataAccessObject.READY_TO_SUBMIT);
        app().getSharedPreferences("user_details", 0).edit().putString("user_id", "blocked1").commit();
        HandloomLandingActivity landing = Robolectric.buildActivity(HandloomLandingActivity.class).setup().get();
        landing.findViewById(R.id.sync_audits_button).performClick();
        AuditsListActivity activity = Robolectric.buildActivity(AuditsListActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        clickInRow(rows(activity), "Lakshmi", R.id.submit);
        waitFor(() -> app().getSharedPreferences("audit_prefs", 0).getBoolean("enumerator_blocked", false));
        assertEquals("blocked1", app().getSharedPreferences("audit_prefs", 0).getString("blocked_enumerator_id", null));
        assertNotNull(new AuditDataAccessObject(app()).getAuditData("W1"));
    }

    @Test
    public void syncWithOutdatedVersionStillSubmitsAndSavesNewestVersion() {
        // The stub reports version 1.1; the submit still completes and deletes the audit, and that
        // version ends up under APP_VERSION.
        stub.server.data.addProperty("latestVersion", "1.1");
        workerAudit("auditor1", AuditDataAccessObject.READY_TO_SUBMIT);
        AuditsListActivity activity = list(false);
        clickInRow(rows(activity), "Lakshmi", R.id.submit);
        waitFor(() -> new AuditDataAccessObject(app()).getAuditData("W1") == null);
        assertEquals("1.1", app().getSharedPreferences("audit_prefs", 0).getString("APP_VERSION", null));
        assertEquals(1, stub.server.audits.size());
    }
}
