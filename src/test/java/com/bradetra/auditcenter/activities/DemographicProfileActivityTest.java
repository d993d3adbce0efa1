/*
 * Builds audit A1 with two loom owners, opens the family screen through the instructions screen
 * and fills member forms; the member form tests reuse these helpers. Each add hands the form's
 * result back to the family screen by hand, because Robolectric does not pass results between
 * activities on its own. The tests check one family per owner against one shared family, the
 * member counters, the Next button, and what ends up in the audit's stored demographic profile.
 */
package com.bradetra.auditcenter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.CompanyOrSocietyDetails;
import com.bradetra.auditcenter.models.DemographicProfile;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.models.PremisesLoomOwnerInfo;
import com.bradetra.tgpowerloom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemographicProfileActivityTest {

    /**
     * Package-visible so the member form tests save audits through the same application context.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PhotoInformation photo(String id) {
        // The id is appended to the stored image string, so each photo's stored data differs.
        new ImageDataAccessObject(app()).addOrUpdateImage("auditor1", id, "cGhvdG8" + id);
        PhotoInformation photo = new PhotoInformation();
        photo.setPhotoId(id);
        photo.setName("Loom Photo");
        return photo;
    }

    /** Audit "A1" as the owners' list leaves it: Ravi (o1, family of 2) and Sita (o2, family of 1), a photographed loom and a receipt each. */
    static OfflineAuditData ownersAudit(String sameFamily) {
        // Saved in the user_details preferences because the intents built here carry no user id.
        app().getSharedPreferences("user_details", 0).edit().putString("user_id", "auditor1").commit();
        HandloomDetails details = new HandloomDetails();
        details.setAuditProfileType("Loom Owner");
        details.setCompanyDetails(new CompanyOrSocietyDetails());
        // Yes gives one family card for all owners and No gives each owner a card, as the two
        // tests check.
        details.getCompanyDetails().setAreAllLoomsOwnedBySameFamily(sameFamily);
        details.getCompanyDetails().setOwnersCountOfPremisesLooms(2);
        details.getCompanyDetails().setPremisesLoomOwnersInfo(new ArrayList<>());
        details.setLoomsOwnersDetails(new ArrayList<>());
        String[] names = {"Ravi", "Sita"};
        // For i = 0 and 1 this makes ids o1 and o2, ages 40 and 41, contact numbers ending in 0
        // and 1, and family sizes 2 and 1, so the first owner's family needs two members and the
        // second's one.
        for (int i = 0; i < 2; i++) {
            PremisesLoomOwnerInfo premises = new PremisesLoomOwnerInfo();
            premises.setId("o" + (i + 1));
            premises.setOwnerName(names[i]);
            details.getCompanyDetails().getPremisesLoomOwnersInfo().add(premises);
            LoomOwnerDetails owner = new LoomOwnerDetails();
            // Owner details share the premises entry's id; the shared-family test expects the
            // second member's stored id to be o2, taken from the prefilled owner.
            owner.setId(premises.getId());
            owner.setOwnerName(names[i]);
            owner.setGender(i == 0 ? "Male" : "Female");
            owner.setAge(40 + i);
            // For the first owner this gives 9876543210, which the first test expects as the first
            // member's stored mobile number, showing that the owner's data was prefilled.
            owner.setContactNumber("987654321" + i);
            owner.setAadhaarNumber("12345678901" + i);
            owner.setTotalFamilyMembersCount(2 - i);
            LoomSpecifics loom = new LoomSpecifics();
            loom.setBarcodeNumber("PL360000" + i);
            loom.getPhotos().add(photo("p" + i));
            owner.setLoomSpecifics(new ArrayList<>(Collections.singletonList(loom)));
            owner.setReceitePhoto(photo("r" + i));
            details.getLoomsOwnersDetails().add(owner);
        }
        OfflineAuditData audit = new OfflineAuditData();
        audit.setHhdId("A1");
        audit.setUsername("auditor1");
        audit.setAuditStartTime("Dec 17, 2026 9:00 AM");
        audit.setHandloomDetails(details);
        new AuditDataAccessObject(app()).createOrUpdateRecord(audit);
        return audit;
    }

    /**
     * Clicking Next on the instructions screen yields the family screen's intent, so that screen
     * gets whatever extras the instructions screen passes on.
     */
    static DemographicProfileActivity profileScreen() {
        DemographicInstructionsActivity instructions = Robolectric.buildActivity(DemographicInstructionsActivity.class,
                new Intent(app(), DemographicInstructionsActivity.class).putExtra("audit_id", "A1")
                        .putExtra("edit_mode", true)).setup().get();
        instructions.nextPage(null);
        return Robolectric.buildActivity(DemographicProfileActivity.class, shadowOf(instructions).getNextStartedActivity()).setup().get();
    }

    /**
     * Child i of the families container is one family card.
     */
    static LinearLayout family(DemographicProfileActivity screen, int i) {
        return (LinearLayout) ((LinearLayout) screen.findViewById(R.id.added_families_container)).getChildAt(i);
    }

    static void pick(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Idling the main looper delivers the spinner's selection callback, so views shown on a
        // selection are visible before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Opens the add screen from family i's Add button; with a name, fills the form a prefill leaves blank. */
    static AddMemberProfileActivity openAdd(DemographicProfileActivity screen, int i, String name) {
        // The Add button starts the form for a result; peek leaves that request queued so add can
        // later take it and deliver the result.
        family(screen, i).findViewById(R.id.add_button).performClick();
        Intent intent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        AddMemberProfileActivity add = Robolectric.buildActivity(AddMemberProfileActivity.class, intent).setup().get();
        // Without a name the prefilled owner's fields are kept; with one, a new member is typed in
        // as female, aged 38, with fixed numbers.
        if (name != null) {
            type(add, R.id.member_name, name);
            ((RadioGroup) add.findViewById(R.id.gender_radio_group)).check(R.id.female);
            type(add, R.id.age, "38");
            type(add, R.id.mobile_number, "9123456780");
            type(add, R.id.aadhar_number, "987654321098");
        }
        // Relationship, education and occupation are set for every member because the prefill
        // leaves them unset; relationship position 3 is stored as Wife in the first test.
        pick(add, R.id.relationship_spinner, 3);
        pick(add, R.id.education_level_spinner, 4);
        pick(add, R.id.occupation_spinner, 5);
        return add;
    }

    /** Adds the member and hands the add screen's result back, as returning to the family screen does. */
    static void add(DemographicProfileActivity screen, AddMemberProfileActivity add) {
        // Submits the form, takes the queued request and delivers the form's result code and data
        // to the family screen; if the form is not finishing, the add failed.
        add.addMember(null);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertTrue(add.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static String text(LinearLayout view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachOwnersFamilyGetsItsMembersThenLoomProfileTwo() {
        ownersAudit("No");
        DemographicProfileActivity screen = profileScreen();
        assertEquals("Ravi", text(family(screen, 0), R.id.owner_name));
        // The second owner's card shows 0 of 1, and Next stays disabled until every family is
        // complete.
        assertEquals("0 of 1 members info collected", text(family(screen, 1), R.id.added_members));
        assertFalse(screen.findViewById(R.id.next_button).isEnabled());

        AddMemberProfileActivity ravi = openAdd(screen, 0, null);
        // On the owner's own form the name is locked to the prefilled value.
        assertFalse(ravi.findViewById(R.id.member_name).isEnabled());
        add(screen, ravi);
        add(screen, openAdd(screen, 0, "Lakshmi"));
        add(screen, openAdd(screen, 1, null));
        assertEquals("2 of 2 members info collected", text(family(screen, 0), R.id.added_members));
        // A full family disables its Add button; once both families are full, Next is enabled.
        assertFalse(family(screen, 0).findViewById(R.id.add_button).isEnabled());
        assertTrue(screen.findViewById(R.id.next_button).isEnabled());

        // Next leads to loom profile two with the same audit id; the stored profile then holds
        // both families in order.
        screen.nextPage(null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoomProfileTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A1", next.getStringExtra("audit_id"));
        List<DemographicProfile> stored = new AuditDataAccessObject(app()).getAuditData("A1").getHandloomDetails().getDemographicProfile();
        assertEquals("9876543210", stored.get(0).getFamilyMembersInformation().get(0).getMobileNumber());
        assertEquals("Lakshmi", stored.get(0).getFamilyMembersInformation().get(1).getName());
        assertEquals("Wife", stored.get(0).getFamilyMembersInformation().get(1).getRelationWithOwner());
        assertEquals("Sita", stored.get(1).getFamilyMembersInformation().get(0).getName());
    }

    @Test
    public void oneFamilyForAllLoomsPrefillsEachOwnerInTurn() {
        // One card showing 0 of 2: the shared family holds both owners, so the second form
        // prefills the second owner's name, id o2 and Female gender.
        ownersAudit("Yes");
        DemographicProfileActivity screen = profileScreen();
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.added_families_container)).getChildCount());
        assertEquals("0 of 2 members info collected", text(family(screen, 0), R.id.added_members));
        add(screen, openAdd(screen, 0, null));
        AddMemberProfileActivity second = openAdd(screen, 0, null);
        assertEquals("Sita", ((EditText) second.findViewById(R.id.member_name)).getText().toString());
        add(screen, second);
        assertTrue(screen.findViewById(R.id.next_button).isEnabled());
        DemographicProfile stored = new AuditDataAccessObject(app()).getAuditData("A1").getHandloomDetails().getDemographicProfile().get(0);
        assertEquals("o2", stored.getFamilyMembersInformation().get(1).getId());
        assertEquals("Female", stored.getFamilyMembersInformation().get(1).getSex());
    }
}
