/*
 * Checks the first two steps of a new audit under Robolectric: IntroductionActivity built from the
 * landing screen's extras, then AuditTypeSelectionActivity built from the intent the introduction
 * starts. Each test either inspects the intro text or sets radio buttons, calls nextPage(null),
 * and reads where the started intent goes and what its OfflineAuditData extra holds.
 */
package com.bradetra.auditcenter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.tgpowerloom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Introduction and audit type, as a new audit from the landing screen reaches them. */
@RunWith(RobolectricTestRunner.class)
public class NewAuditTest {

    /**
     * The extras the landing screen passes: the audit being started and the location as strings;
     * rebuilt before every test.
     */
    private Intent fromLanding;

    @Before
    public void newAudit() {
        // commit() writes synchronously, so the user id is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).edit()
                .putString("user_id", "auditor1").commit();
        OfflineAuditData audit = new OfflineAuditData();
        audit.setHhdId("auditor11700000000000");
        audit.setUsername("auditor1");
        fromLanding = new Intent().putExtra("audit_data", audit)
                .putExtra("latitude", "17.9689").putExtra("longitude", "79.5941");
    }

    private AuditTypeSelectionActivity auditTypeScreen() {
        // new Intent(fromLanding) copies the extras, so setClass changes only the copy and the
        // shared intent stays untouched for the next test step.
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class,
                new Intent(fromLanding).setClass(RuntimeEnvironment.getApplication(), IntroductionActivity.class)).setup().get();
        intro.nextPage(null);
        Intent next = shadowOf(intro).getNextStartedActivity();
        // Building from the intent the introduction started gives this screen exactly the extras
        // the introduction forwards.
        return Robolectric.buildActivity(AuditTypeSelectionActivity.class, next).setup().get();
    }

    private static HandloomDetails chosen(Intent next) {
        // The chosen type is read from the HandloomDetails inside the audit_data extra of the next
        // intent.
        return ((OfflineAuditData) next.getSerializableExtra("audit_data")).getHandloomDetails();
    }

    @Test
    public void introductionNamesTheAuditorAndGoesToAuditType() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class,
                new Intent(fromLanding).setClass(RuntimeEnvironment.getApplication(), IntroductionActivity.class)).setup().get();
        CharSequence text = ((TextView) intro.findViewById(R.id.intro_text)).getText();
        // The user id from shared preferences must appear in the text, and the first StyleSpan
        // must start exactly where that name does.
        int start = text.toString().indexOf("auditor1");
        assertTrue(start >= 0);
        assertEquals(start, ((Spanned) text).getSpanStart(((Spanned) text).getSpans(0, text.length(), StyleSpan.class)[0]));

        intro.nextPage(null);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(AuditTypeSelectionActivity.class.getName(), next.getComponent().getClassName());
        // Location and audit id pass through unchanged.
        assertEquals("17.9689", next.getStringExtra("latitude"));
        assertEquals("auditor11700000000000", ((OfflineAuditData) next.getSerializableExtra("audit_data")).getHhdId());
    }

    @Test
    public void loomOwnerGoesToAddressDetails() {
        AuditTypeSelectionActivity screen = auditTypeScreen();
        ((RadioButton) screen.findViewById(R.id.loom_owner)).setChecked(true);
        screen.nextPage(null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddressDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Loom Owner", chosen(next).getAuditProfileType());
        // The landing screen's longitude ends up inside HandloomDetails as well.
        assertEquals("79.5941", chosen(next).getLongitude());
    }

    @Test
    public void workerWithTypeGoesToWorkerAddressParticulars() {
        AuditTypeSelectionActivity screen = auditTypeScreen();
        ((RadioButton) screen.findViewById(R.id.worker)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.mechanic)).setChecked(true);
        screen.nextPage(null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkerAddressParticularsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Worker", chosen(next).getAuditProfileType());
        assertEquals("Mechanic", chosen(next).getWorkerType());
    }

    @Test
    public void missingChoicesAskForAllDetails() {
        AuditTypeSelectionActivity screen = auditTypeScreen();
        // With nothing chosen, Next only shows a toast; with Worker but no type, it starts nothing
        // and sets an error on the worker type label.
        screen.nextPage(null);
        assertEquals("Please enter all the details", ShadowToast.getTextOfLatestToast());
        ((RadioButton) screen.findViewById(R.id.worker)).setChecked(true);
        screen.nextPage(null);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(((TextView) screen.findViewById(R.id.worker_type_label)).getError() != null);
    }
}
