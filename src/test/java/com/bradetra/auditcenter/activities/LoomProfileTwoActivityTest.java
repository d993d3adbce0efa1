/*
 * Drives the second loom-profile screen under Robolectric: each test builds it through screen(),
 * fills fields with the shared type helper and the local check helper, then calls nextPage(null).
 * A complete form must start WorkerDetailsActivity with the same audit id and leave its answers in
 * the audit record read back under "A1". An incomplete or invalid form must leave field errors and
 * toasts and start nothing.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.app;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.ownersAudit;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bradetra.auditcenter.models.LoomProfilePartTwo;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.tgpowerloom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoomProfileTwoActivityTest {

    /** Opened as the family screen's Next opens it. */
    private static LoomProfileTwoActivity screen() {
        ownersAudit("No");
        return Robolectric.buildActivity(LoomProfileTwoActivity.class,
                new Intent(app(), LoomProfileTwoActivity.class).putExtra("audit_id", "A1")).setup().get();
    }

    /**
     * Checking through the group rather than the button means any checked-change listener on the
     * group runs, as it would for a tap.
     */
    private static void check(LoomProfileTwoActivity screen, int group, int button) {
        ((RadioGroup) screen.findViewById(group)).check(button);
    }

    /**
     * getError is null when no error has been set on the field.
     */
    private static CharSequence error(LoomProfileTwoActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    @Test
    public void shedOwnershipAndEquipmentAreSavedThenWorkers() {
        LoomProfileTwoActivity screen = screen();
        type(screen, R.id.shed_area, "1200.5");
        check(screen, R.id.ownership_type_rg, R.id.rent_lease);
        type(screen, R.id.premises_owner_name, "Ramulu");
        check(screen, R.id.any_instrument_rg, R.id.yes);
        // Each equipment checkbox is clicked before its count and capacity are typed, the order in
        // which a user meets them.
        screen.findViewById(R.id.dying).performClick();
        type(screen, R.id.no_of_dying, "2");
        type(screen, R.id.dying_capacity, "50");
        check(screen, R.id.sub_dying_rg, R.id.arm_dying);
        screen.findViewById(R.id.winding).performClick();
        type(screen, R.id.no_of_spindles, "120");
        check(screen, R.id.warping_done_outside_rg, R.id.yes);
        type(screen, R.id.warping_unit_name, "Sri Warping");
        check(screen, R.id.dying_done_outside_rg, R.id.no);
        // nextPage is called directly with null as its View argument, so validation and navigation
        // run without a click.
        screen.nextPage(null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A1", next.getStringExtra("audit_id"));
        // A fresh data access object reads the record back, so the assertions see what was written
        // to storage rather than what the fields show.
        LoomProfilePartTwo stored = new AuditDataAccessObject(app()).getAuditData("A1").getHandloomDetails().getLoomProfilePartTwo();
        assertEquals("1200.5", stored.getAppxUnitPerShedArea());
        assertEquals("Ramulu", stored.getPremisesOwnerName());
        assertEquals("arm dying", stored.getSubDyingEquipment());
        // Warping was never ticked, so its pre-mechanized flag is stored as "No"; the spindle
        // count comes back as the int 120, not the typed text.
        assertEquals("No", stored.getPreMechanizedWarpingEquipement());
        assertEquals(120, stored.getNumberOfSpindles());
        assertEquals("Sri Warping", stored.getWarpingUnitName());
    }

    @Test
    public void missingOrInvalidAnswersKeepTheScreen() {
        LoomProfileTwoActivity screen = screen();
        // Several answers are wrong or blank at once, so one nextPage must report all of them: "0"
        // as shed area, no premises owner name after choosing rent/lease, no equipment ticked
        // after answering yes to instruments, and an empty weaving_unit_name.
        type(screen, R.id.shed_area, "0");
        check(screen, R.id.ownership_type_rg, R.id.rent_lease);
        check(screen, R.id.any_instrument_rg, R.id.yes);
        check(screen, R.id.warping_done_outside_rg, R.id.no);
        check(screen, R.id.dying_done_outside_rg, R.id.yes);
        screen.nextPage(null);
        assertEquals("Please enter a valid value", error(screen, R.id.shed_area).toString());
        assertEquals("Required", error(screen, R.id.premises_owner_name).toString());
        assertEquals("Please enter all the details.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Select atleast one pre-mechanized equipment"));
        assertEquals("Required", BaseActivity.getViewValue(screen.findViewById(R.id.weaving_unit_name)).getError().toString());
        // Null here shows the refused form started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A trailing decimal point gets its own message, distinct from the zero check above.
        type(screen, R.id.shed_area, "12.");
        screen.findViewById(R.id.warping).performClick();
        screen.nextPage(null);
        assertEquals("Invalid Value, decimal point cannot be at the end", error(screen, R.id.shed_area).toString());
        assertEquals("Please enter number of machines", error(screen, R.id.no_of_warping).toString());
        // 3000000000 is above the int maximum of 2147483647, yet the next assertion expects the
        // error to move on to the capacity field rather than stay on the count.
        type(screen, R.id.no_of_warping, "3000000000");
        screen.nextPage(null);
        assertEquals("Please enter the capacity", error(screen, R.id.warping_capacity).toString());

        // Answering no to instruments hides the warping block and resets its count to "0",
        // discarding the value typed before.
        check(screen, R.id.any_instrument_rg, R.id.no);
        assertEquals(View.GONE, screen.findViewById(R.id.warping_container).getVisibility());
        assertEquals("0", ((EditText) screen.findViewById(R.id.no_of_warping)).getText().toString());
    }
}
