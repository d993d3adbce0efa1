/*
 * Robolectric tests of the family-member form. They build audit A1 and the family screen with the
 * demographic profile tests' helpers, then drive the add form field by field. The first test walks
 * through invalid mobile and Aadhaar values, the weaver-only working-for choice and its society
 * name, then reads the stored member back from the database. The second checks that an owner saved
 * without a gender leaves the gender choice open.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.add;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.openAdd;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.ownersAudit;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.pick;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.profileScreen;
import static com.bradetra.auditcenter.activities.DemographicProfileActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.FamilyMemberInformation;
import com.bradetra.tgpowerloom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMemberProfileActivityTest {

    /**
     * Returns the inline error on a text view; that is null when none is set, so callers that call
     * toString on it expect an error to exist.
     */
    private static CharSequence error(AddMemberProfileActivity add, int id) {
        return ((TextView) add.findViewById(id)).getError();
    }

    @Test
    public void memberFormChecksMobileAadhaarAndWorkingFor() {
        // Separate families, so family 0 belongs to the first owner and needs two members; the
        // owner is added first so the next form is for a new member.
        ownersAudit("No");
        DemographicProfileActivity screen = profileScreen();
        add(screen, openAdd(screen, 0, null));
        AddMemberProfileActivity add = openAdd(screen, 0, "Lakshmi");

        // A number starting with 5 is refused while typing: the test expects the field cleared and
        // the begin-with error shown, not a check on submit.
        type(add, R.id.mobile_number, "5123456789");
        assertEquals("", ((EditText) add.findViewById(R.id.mobile_number)).getText().toString());
        assertEquals("Mobile Number cannot begin with 0-6", error(add, R.id.mobile_number).toString());
        // Nine and eleven digits pass typing but fail on submit, so the form stays open with a
        // toast and an error on each field.
        type(add, R.id.mobile_number, "912345678");
        type(add, R.id.aadhar_number, "98765432109");
        add.addMember(null);
        assertFalse(add.isFinishing());
        assertEquals("Please enter all the details.", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Mobile Number", error(add, R.id.mobile_number).toString());
        assertEquals("Invalid Aadhar Card Number", error(add, R.id.aadhar_number).toString());

        type(add, R.id.mobile_number, "9123456789");
        type(add, R.id.aadhar_number, "987654321098");
        // Occupation position 1 is expected to reveal the weaver details, which make the
        // working-for choice required.
        pick(add, R.id.occupation_spinner, 1);
        assertEquals(View.VISIBLE, add.findViewById(R.id.weaver_details_container).getVisibility());
        add.addMember(null);
        assertFalse(add.isFinishing());
        // The error on the label is an empty string, not null, so the missing working-for choice
        // is still flagged and toString does not throw.
        assertEquals("", error(add, R.id.working_for_label).toString());
        ((RadioGroup) add.findViewById(R.id.working_for_radio_group)).check(R.id.work_phwcs);
        add.addMember(null);
        assertFalse(add.isFinishing());
        // Choosing the society option makes its name required before the member can be added.
        assertEquals("Required", error(add, R.id.phwc_name).toString());
        type(add, R.id.phwc_name, "Sircilla PLWCS");
        type(add, R.id.reg_no, "R-12");
        add(screen, add);

        // Index 1 because the owner fills index 0 of the first family. The stored working-for
        // value is the short code, not the typed name, and a new member gets no id.
        FamilyMemberInformation member = new AuditDataAccessObject(add).getAuditData("A1").getHandloomDetails()
                .getDemographicProfile().get(0).getFamilyMembersInformation().get(1);
        assertEquals("PLWCS", member.getWorkingFor());
        assertEquals("R-12", member.getRegistrationNumber());
        assertEquals("9123456789", member.getMobileNumber());
        assertNull(member.getId());
    }

    @Test
    public void ownerWithoutGenderLeavesTheGenderToPick() {
        // Clearing the owner's gender and saving again overwrites A1 before the screen loads, so
        // the prefill has no gender to lock.
        OfflineAuditData audit = ownersAudit("No");
        audit.getHandloomDetails().getLoomsOwnersDetails().get(0).setGender(null);
        new AuditDataAccessObject(DemographicProfileActivityTest.app()).createOrUpdateRecord(audit);
        DemographicProfileActivity screen = profileScreen();
        AddMemberProfileActivity ravi = openAdd(screen, 0, null);
        // With no gender in the prefill, the male option stays enabled, and clicking it is what
        // stores Male for member 0.
        assertTrue(ravi.findViewById(R.id.male).isEnabled());
        ravi.findViewById(R.id.male).performClick();
        add(screen, ravi);
        assertEquals("Male", new AuditDataAccessObject(ravi).getAuditData("A1").getHandloomDetails()
                .getDemographicProfile().get(0).getFamilyMembersInformation().get(0).getSex());
    }
}
