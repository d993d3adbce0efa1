/*
 * Drives pages 4 and 5 of the owner wizard, the schemes availed page and the income and future
 * page, under Robolectric. Each test builds an owner who has passed the first three pages, opens
 * the wizard on page 3, fills fields through the shared helpers from LoomOwnerAuditTest and
 * presses Next. It then reads the stored audit "auditor11" back from AuditDataAccessObject. The
 * tests check which answers are saved, in what form, and which missing or wrong answers keep the
 * pager from moving on.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.activities.LoomOwnerAuditTest.check;
import static com.bradetra.auditcenter.activities.LoomOwnerAuditTest.page;
import static com.bradetra.auditcenter.activities.LoomOwnerAuditTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.fragments.SchemesAvailedFragment;
import com.bradetra.auditcenter.models.ElectricConnectionInfo;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomProfilePartOne;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.tgpowerloom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Owner wizard pages 4 and 5: schemes availed, then income and future, which completes the owner. */
@RunWith(RobolectricTestRunner.class)
public class SchemesAndIncomeTest {

    /**
     * Each connection carries one loom, so two of them account for the two looms the profile
     * declares.
     */
    private static ElectricConnectionInfo connection(String number) {
        ElectricConnectionInfo info = new ElectricConnectionInfo();
        info.setServiceNumber(number);
        info.setNumberOfLooms(1);
        return info;
    }

    /** Owner Ravi as pages 1-3 leave him: 2 looms, both active, on two service numbers, both looms and the receipt photo taken. */
    private static LoomOwnerDetails ownerWithThreePagesDone() {
        // The user id and an image row under the receipt's photo id are stored first, so the
        // wizard finds an auditor and a receipt photo on record.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_details", 0).edit().putString("user_id", "auditor1").commit();
        new ImageDataAccessObject(app).addOrUpdateImage("auditor1", "auditor1r1", "cGhvdG8=");
        LoomOwnerDetails owner = new LoomOwnerDetails();
        owner.setId("o1");
        owner.setOwnerName("Ravi");
        owner.setLatitude("17.97");
        owner.setLongitude("79.59");
        LoomProfilePartOne profile = new LoomProfilePartOne();
        profile.setLoomOwnerName("Ravi");
        // With two looms in the premises, the schemes page later caps the looms-count field
        // (g_4_3) at 2.
        profile.setNoOfloomsInThePremises(2);
        profile.setNumberOfActiveAndIntermittentlyWorking(2);
        profile.setNoOfElectricConnectionsInThePremises(2);
        profile.setConnectionInfo(new ArrayList<>(Arrays.asList(connection("SC101"), connection("SC102"))));
        owner.setLoomProfilesPartOne(profile);
        LoomSpecifics loom1 = new LoomSpecifics();
        loom1.setBarcodeNumber("PL3600001");
        LoomSpecifics loom2 = new LoomSpecifics();
        loom2.setBarcodeNumber("PL3600002");
        owner.setLoomSpecifics(new ArrayList<>(Arrays.asList(loom1, loom2)));
        PhotoInformation receipt = new PhotoInformation();
        receipt.setPhotoId("auditor1r1");
        owner.setReceitePhoto(receipt);

        // The owner is handed to LoomSpecificsTest.seed only after every field is set, the same
        // call the swipe test makes before opening the wizard.
        LoomSpecificsTest.seed(owner);
        return owner;
    }

    /**
     * The wizard as the owners list's edit button opens it, moved on to the schemes page one page at a time as Next
     * does (a jump would make page 3 current before it is attached, which the app never does).
     */
    private static OwnerInfoCollectionActivity schemesPage(LoomOwnerDetails owner) {
        // The "auditor11" audit id here is the same id that saved() reads back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerInfoCollectionActivity.class)
                .putExtra("audit_id", "auditor11").putExtra("ownerDetails", owner);
        OwnerInfoCollectionActivity activity = Robolectric.buildActivity(OwnerInfoCollectionActivity.class, intent).setup().get();
        // Pages are selected as 1, 2, then 3, so each page becomes current only after the one
        // before it.
        for (int i = 1; i <= 3; i++) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i);
        }
        // Records 3 under "index" in the activity's own preferences, matching the page the pager
        // now shows.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("index", 3).commit();
        // Running the main looper's pending work lets the page switch and its fragment setup
        // finish before any test reads views.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * An owner with no first loom profile and no connections must still let the pager reach page
     * 3.
     */
    @Test
    public void swipingToTheSchemesBeforeLoomProfileOneShowsThem() {
        LoomOwnerDetails owner = new LoomOwnerDetails();
        owner.setId("o1");
        owner.setOwnerName("Ravi");
        LoomSpecificsTest.seed(owner);
        assertEquals(3, ((ViewPager) schemesPage(owner).findViewById(R.id.pager)).getCurrentItem());
    }

    private static void tick(View root, int id) {
        ((CheckBox) root.findViewById(id)).setChecked(true);
    }

    /**
     * Sets each of the eleven yes/no groups on page 4 to No. The last one is the upgrade-support
     * question, so a single test can flip chosen groups back to Yes afterwards.
     */
    private static void answerAllNo(View schemes) {
        for (int group : new int[] {R.id.power_subsidy_yn_rg, R.id.loomupgradation_subsidy_yn_rg, R.id.workshed_scheme_yn_rg,
                R.id.govt_training_yn_rg, R.id.loomparts_subsidy_yn_rg, R.id.design_support_yn_rg, R.id.fairs_exhibition_yn_rg,
                R.id.common_facility_yn_rg, R.id.life_insurance_yn_rg, R.id.pension_yn_rg, R.id.require_upgrade_support_rg}) {
            check(schemes, group, R.id.no);
        }
    }

    /**
     * Reads back only what the app has stored for audit "auditor11", not the objects in the open
     * activity.
     */
    private static HandloomDetails saved() {
        return new AuditDataAccessObject(RuntimeEnvironment.getApplication()).getAuditData("auditor11").getHandloomDetails();
    }

    private static void next(View page) {
        page.findViewById(R.id.next_button).performClick();
    }

    /**
     * The yes/no group's error shows on the label TextView that BaseActivity.getYNRGLabel returns
     * for it, not on the group itself.
     */
    private static TextView label(View root, int id) {
        return BaseActivity.getYNRGLabel(root.findViewById(id));
    }

    /**
     * BaseActivity.getViewValue resolves the field id to the text view whose error the page sets.
     */
    private static CharSequence error(View root, int fieldId) {
        return BaseActivity.getViewValue(root.findViewById(fieldId)).getError();
    }

    /** Page 4 answered with no scheme availed, so the pager stands on page 5. */
    private static View incomePage(OwnerInfoCollectionActivity activity) {
        // Answering No everywhere needs no sub-answers, which makes it the shortest path past page
        // 4.
        View schemes = page(activity, SchemesAvailedFragment.class);
        answerAllNo(schemes);
        next(schemes);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        return page(activity, IncomeFutureFragment.class);
    }

    /**
     * Power subsidy Yes shows one checkbox per connection. Ticking the second box saves its
     * number, SC102. Upgrade option 6 under the required-support group is stored as
     * G4DobbyUpgradation "Yes", and contribution 10000 is below the 50000 asked.
     */
    @Test
    public void schemesAreSavedAndTheIncomePageFollows() {
        OwnerInfoCollectionActivity activity = schemesPage(ownerWithThreePagesDone());
        View schemes = page(activity, SchemesAvailedFragment.class);
        answerAllNo(schemes);
        check(schemes, R.id.power_subsidy_yn_rg, R.id.yes);
        LinearLayout serviceNumbers = schemes.findViewById(R.id.electicity_service_nos_container);
        assertEquals(2, serviceNumbers.getChildCount());
        ((CheckBox) serviceNumbers.getChildAt(1)).setChecked(true);
        check(schemes, R.id.require_upgrade_support_rg, R.id.yes);
        tick(schemes.findViewById(R.id.g4_upgradation_types), R.id.upgrade_6);
        tick(schemes, R.id.sarees);
        type(schemes, R.id.g_4_3, "2");
        type(schemes, R.id.amount_required, "50000");
        type(schemes, R.id.your_contribution, "10000");
        next(schemes);

        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Income and Future", ((TextView) activity.findViewById(R.id.default_header_title)).getText().toString());
        LoomOwnerDetails owner = saved().getLoomsOwnersDetails().get(0);
        assertEquals("SC102", owner.getSchemesAvailed().getServiceNumber());
        assertEquals("Yes", owner.getSchemesAvailed().getG4DobbyUpgradation());
        assertEquals(2, owner.getSchemesAvailed().getLoomsCount());
        assertEquals("10000", owner.getSchemesAvailed().getContribution());
        // The owner counts as complete only after page 5, so it stays incomplete here.
        assertFalse(owner.isAllDataCollected());
    }

    /**
     * Ticked boxes save as "Yes" and unticked ones as "No": corporation is ticked and showkar is
     * not, design is ticked and technical is not. Weaving income range three saves as
     * "10001-15000". Finishing page 5 ends the activity with RESULT_OK.
     */
    @Test
    public void incomeAndFutureCompletesTheOwner() {
        OwnerInfoCollectionActivity activity = schemesPage(ownerWithThreePagesDone());
        View income = incomePage(activity);
        tick(income, R.id.corporation);
        tick(income, R.id.self);
        check(income, R.id.income_from_weaving_radio_group, R.id.income_range_three);
        check(income, R.id.income_from_other_radio_group, R.id.income_range_one);
        check(income, R.id.interested_radiogroup, R.id.yes);
        check(income, R.id.any_support_radiogroup, R.id.yes);
        tick(income, R.id.capital);
        tick(income, R.id.design);
        next(income);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LoomOwnerDetails owner = saved().getLoomsOwnersDetails().get(0);
        assertTrue(owner.isAllDataCollected());
        // The pension answer still reads "No", which shows page 4's answers survive the page 5
        // save.
        assertEquals("No", owner.getSchemesAvailed().getAvailedPension());
        assertEquals("10001-15000", owner.getIncomeAndFuture().getWeavingIncome());
        assertEquals("Yes", owner.getIncomeAndFuture().getCorporation());
        assertEquals("No", owner.getIncomeAndFuture().getShowkar());
        assertEquals("Yes", owner.getIncomeAndFuture().getDesingSupport());
        assertEquals("No", owner.getIncomeAndFuture().getTechnicalSupport());
    }

    @Test
    public void schemesPageHoldsBackMissingOrWrongAnswers() {
        OwnerInfoCollectionActivity activity = schemesPage(ownerWithThreePagesDone());
        View schemes = page(activity, SchemesAvailedFragment.class);
        next(schemes);
        assertEquals("Please enter all the details.", ShadowToast.getTextOfLatestToast());
        assertEquals(" ", label(schemes, R.id.pension_yn_rg).getError().toString());

        answerAllNo(schemes);
        check(schemes, R.id.power_subsidy_yn_rg, R.id.yes);
        check(schemes, R.id.loomupgradation_subsidy_yn_rg, R.id.yes);
        View availed = schemes.findViewById(R.id.upgradation_types);
        tick(availed, R.id.upgradation_others);
        check(schemes, R.id.require_upgrade_support_rg, R.id.yes);
        tick(schemes.findViewById(R.id.g4_upgradation_types), R.id.upgrade_1);
        tick(schemes, R.id.yardage);
        type(schemes, R.id.g_4_3, "3");
        assertEquals("", BaseActivity.getViewValue(schemes.findViewById(R.id.g_4_3)).getText().toString());
        assertEquals("Cannot exceed the Looms in the premises value(E.1.1)", error(schemes, R.id.g_4_3).toString());
        type(schemes, R.id.amount_required, "50000");
        type(schemes, R.id.your_contribution, "50000");
        next(schemes);
        assertEquals(" ", ((TextView) schemes.findViewById(R.id.elec_srvc_num_spinner_label)).getError().toString());
        assertEquals("Please specify", ((EditText) availed.findViewById(R.id.other_upgradations)).getError().toString());
        assertEquals("Required", error(schemes, R.id.g_4_3).toString());
        assertEquals("Your contribution should be less than required amount", error(schemes, R.id.your_contribution).toString());
        // The pager stays on page 3 and no schemes object is stored while any answer fails.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertNull(saved().getLoomsOwnersDetails().get(0).getSchemesAvailed());

        // With the loom upgradation subsidy set to No, the ticked "others" box no longer needs
        // text, and its value is stored as null. Picking the first service number saves SC101, and
        // 49999 is the first contribution below 50000 that passes.
        check(schemes, R.id.loomupgradation_subsidy_yn_rg, R.id.no);
        ((CheckBox) ((LinearLayout) schemes.findViewById(R.id.electicity_service_nos_container)).getChildAt(0)).setChecked(true);
        type(schemes, R.id.g_4_3, "2");
        type(schemes, R.id.your_contribution, "49999");
        next(schemes);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("SC101", saved().getLoomsOwnersDetails().get(0).getSchemesAvailed().getServiceNumber());
        assertNull(saved().getLoomsOwnersDetails().get(0).getSchemesAvailed().getOtherUpgradation());
    }

    @Test
    public void incomePageHoldsBackMissingAnswers() {
        OwnerInfoCollectionActivity activity = schemesPage(ownerWithThreePagesDone());
        View income = incomePage(activity);
        next(income);
        assertTrue(ShadowToast.showedToast("Select at least once source of Raw Material"));
        tick(income, R.id.mill);
        next(income);
        assertTrue(ShadowToast.showedToast("Select at least once source of Funds"));
        tick(income, R.id.mudra_loans);
        next(income);
        assertEquals(" ", ((TextView) income.findViewById(R.id.income_from_weaving_label)).getError().toString());
        assertEquals(" ", ((TextView) income.findViewById(R.id.interested_label)).getError().toString());

        check(income, R.id.income_from_weaving_radio_group, R.id.income_range_seven);
        check(income, R.id.income_from_other_radio_group, R.id.income_range_two);
        check(income, R.id.interested_radiogroup, R.id.yes);
        next(income);
        assertEquals(" ", ((TextView) income.findViewById(R.id.any_support_label)).getError().toString());
        check(income, R.id.any_support_radiogroup, R.id.yes);
        next(income);
        assertTrue(ShadowToast.showedToast("Please select atleast one support required"));
        check(income, R.id.interested_radiogroup, R.id.no);
        type(income, R.id.other_business_interest, "   ");
        next(income);
        assertEquals("Required", ((EditText) income.findViewById(R.id.other_business_interest)).getError().toString());
        // The activity keeps running and the owner stays incomplete until the other-business text
        // is filled.
        assertFalse(activity.isFinishing());
        assertFalse(saved().getLoomsOwnersDetails().get(0).isAllDataCollected());
    }
}
