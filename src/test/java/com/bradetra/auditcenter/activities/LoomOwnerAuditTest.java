/*
 * Robolectric tests that walk the loom-owner audit through address, company details, the premises
 * owners list and the owner wizard. Before each test, Warangal's district data is fetched from the
 * stub server into audit_prefs and auditor1 is stored in user_details. Each screen is built from
 * the intent the previous one started, filled through the type, check and select helpers, and
 * moved on with nextPage. Results are read from the started intents and from the audit that
 * AuditDataAccessObject holds under the audit_id extra.
 */
package com.bradetra.auditcenter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.PremisesLoomOwnerInfo;
import com.bradetra.auditcenter.service.GetDistrictsRequest;
import com.bradetra.auditcenter.service.ServiceProxy;
import com.bradetra.tgpowerloom.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The loom-owner audit from the audit type "Loom Owner" through address, company details and the owners. */
@RunWith(RobolectricTestRunner.class)
public class LoomOwnerAuditTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void districtFetched() {
        fetchDistrictAndLogIn();
    }

    /** Leaves the prefs as the district screen's fetch of Warangal and the landing screen do. */
    static void fetchDistrictAndLogIn() {
        // Uses the stub server through ServiceProxy, so it must run inside StubServerRule; JUnit
        // applies the rule around @Before methods, so the districtFetched call satisfies this.
        GetDistrictsRequest request = new GetDistrictsRequest();
        request.setDistrictCode("WGL");
        RuntimeEnvironment.getApplication().getSharedPreferences("audit_prefs", 0).edit()
                .putString("districtInfo", new Gson().toJson(new ServiceProxy().getDistrictsData(request).getDistrictInfo()))
                .putString("districtName", "Warangal").putString("districtCode", "WGL").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).edit()
                .putString("user_id", "auditor1").commit();
    }

    static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        ((EditText) (view instanceof EditText ? view : BaseActivity.getViewValue(view))).setText(text);
    }

    static void check(View root, int groupId, int buttonId) {
        View group = root.findViewById(groupId);
        ((RadioGroup) (group instanceof RadioGroup ? group : BaseActivity.getYNRGroup(group))).check(buttonId);
    }

    static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by toString, and the last match is kept if names repeat. Idling
            // the looper afterwards lets selection listeners fill dependent spinners, such as the
            // villages after a mandal.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(activity.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Asserts the started screen's class before building it, so a wrong transition fails here
        // with both class names.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static HandloomDetails saved(String auditId) {
        // Reads the audit back from the local database, so assertions see what the screens
        // persisted.
        return new AuditDataAccessObject(RuntimeEnvironment.getApplication()).getAuditData(auditId).getHandloomDetails();
    }

    private AddressDetailsActivity addressScreen() {
        // A fresh audit with id auditor11, user auditor1 and profile type Loom Owner, opened in
        // edit mode.
        OfflineAuditData audit = new OfflineAuditData();
        audit.setHhdId("auditor11");
        audit.setUsername("auditor1");
        HandloomDetails details = new HandloomDetails();
        details.setAuditProfileType("Loom Owner");
        audit.setHandloomDetails(details);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressDetailsActivity.class)
                .putExtra("audit_data", audit).putExtra("edit_mode", true);
        return Robolectric.buildActivity(AddressDetailsActivity.class, intent).setup().get();
    }

    private CompanyDetailsActivity companyScreen() {
        AddressDetailsActivity address = addressScreen();
        // The mandal is chosen before the village because the village list depends on the chosen
        // mandal.
        select(address, R.id.mandals_spinner, "Hanamkonda");
        select(address, R.id.villages_spinner, "Madikonda");
        // Fields are found through the decor view because type expects a root View.
        type(address.getWindow().getDecorView(), R.id.pincode, "506001");
        type(address.getWindow().getDecorView(), R.id.house_number, "2-14");
        type(address.getWindow().getDecorView(), R.id.colony_name, "Weavers Colony");
        type(address.getWindow().getDecorView(), R.id.postal_address, "2-14, Weavers Colony, Madikonda");
        // nextPage is called with a null View in place of the button. The address must be saved by
        // then, as addressIsSavedWithTheChosenMandalAndVillage checks.
        address.nextPage(null);
        return next(address, CompanyDetailsActivity.class);
    }

    private AddOwnersInfoActivity ownersScreen() {
        return ownersScreen("2");
    }

    /** Fills the company details with four looms in the premises, the second owner holding the given count. */
    private AddOwnersInfoActivity ownersScreen(String secondOwnersLooms) {
        CompanyDetailsActivity company = companyScreen();
        View root = company.getWindow().getDecorView();
        check(root, R.id.is_registered_unit_group, R.id.no);
        check(root, R.id.unit_type_radio_group, R.id.partnership);
        type(root, R.id.partnership_firm_name, "Sri Rama Looms");
        type(root, R.id.number_of_partners, "2");
        // Four looms across two owners: Ravi holds 2, so the second owner's count must be 2 for
        // the sum to reach 4. ownersScreen() passes 2; passing 1 gives 3, which the company screen
        // refuses.
        type(root, R.id.looms_number_in_premises, "4");
        type(root, R.id.number_of_owners_for_premises_looms, "2");
        LinearLayout owners = company.findViewById(R.id.premises_looms_owners_container);
        type(owners.getChildAt(0), R.id.owner_name, "Ravi");
        type(owners.getChildAt(0), R.id.looms_owned_count, "2");
        type(owners.getChildAt(1), R.id.owner_name, "Suresh");
        type(owners.getChildAt(1), R.id.looms_owned_count, secondOwnersLooms);
        check(root, R.id.looms_owned_by_same_family_group, R.id.no);
        company.nextPage(null);
        Intent intent = shadowOf(company).getNextStartedActivity();
        // A null return means the company screen started nothing, which
        // ownersLoomsMustAddUpToThePremisesLooms relies on.
        return intent == null ? null : Robolectric.buildActivity(AddOwnersInfoActivity.class, intent).setup().get();
    }

    static View page(OwnerInfoCollectionActivity wizard, Class<?> fragmentClass) {
        // Returns the view of the first attached fragment of the given class, and fails the test
        // if no such page is attached.
        for (android.support.v4.app.Fragment fragment : wizard.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + fragmentClass.getSimpleName());
    }

    /** Owner details and loom profile one of the wizard, for the owner named, with two active looms. */
    static OwnerInfoCollectionActivity throughLoomProfileOne(AddOwnersInfoActivity owners, String owner) {
        // addMember with a null View starts the wizard; the owner is then picked by name in the
        // wizard's spinner.
        owners.addMember(null);
        Intent intent = shadowOf(owners).getNextStartedActivity();
        OwnerInfoCollectionActivity wizard = Robolectric.buildActivity(OwnerInfoCollectionActivity.class, intent).setup().get();
        View details = page(wizard, com.bradetra.auditcenter.fragments.LoomOwnerDetailsFragment.class);
        select(wizard, R.id.owner_name_spinner, owner);
        type(details, R.id.owner_mobile_number, "9876543210");
        type(details, R.id.looms_owner_age, "45");
        check(details, R.id.gender_radio_group, R.id.male);
        type(details, R.id.owner_aadhaar_number, "123456789012");
        check(details, R.id.religion_radio_group, R.id.hindu);
        check(details, R.id.socialgroup_radio_group, R.id.obc);
        check(details, R.id.bankaccount_radio_group, R.id.no);
        type(details, R.id.family_members_count, "3");
        // After each page's next button, the looper is idled so the pager moves before the next
        // page is looked up.
        details.findViewById(R.id.next_button).performClick();
        shadowOf(wizard.getMainLooper()).idle();

        View profile = page(wizard, LoomProfilePartOneFragment.class);
        type(profile, R.id.leased_looms_count, "0");
        // Two active looms on one connection. The service number is SC- plus the owner's name, so
        // the saved data can be traced back to that owner.
        type(profile, R.id.active_intermittent_looms_count, "2");
        type(profile, R.id.idle_looms_count, "0");
        type(profile, R.id.electric_connections_in_premises, "1");
        LinearLayout connections = profile.findViewById(R.id.electric_connection_details_container);
        type(connections.getChildAt(0), R.id.electricity_service_no, "SC-" + owner);
        type(connections.getChildAt(0), R.id.looms_on_service_number, "2");
        profile.findViewById(R.id.next_button).performClick();
        shadowOf(wizard.getMainLooper()).idle();
        return wizard;
    }

    @Test
    public void ownerDetailsAndLoomProfileOneAreSaved() {
        AddOwnersInfoActivity owners = ownersScreen();
        OwnerInfoCollectionActivity wizard = throughLoomProfileOne(owners, "Suresh");
        // After two completed pages the pager sits at item 2, the third page.
        assertEquals(2, ((android.support.v4.view.ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());
        HandloomDetails details = saved(owners.getIntent().getStringExtra("audit_id"));
        assertEquals("Suresh", details.getLoomsOwnersDetails().get(0).getOwnerName());
        // The saved owner takes the id of the premises owner at index 1, Suresh, which links the
        // wizard's data to the company list.
        assertEquals(details.getCompanyDetails().getPremisesLoomOwnersInfo().get(1).getId(), details.getLoomsOwnersDetails().get(0).getId());
        assertEquals(3, details.getLoomsOwnersDetails().get(0).getTotalFamilyMembersCount());
        assertEquals(2, details.getLoomsOwnersDetails().get(0).getLoomProfilesPartOne().getNumberOfActiveAndIntermittentlyWorking());
        assertEquals("SC-Suresh", details.getLoomsOwnersDetails().get(0).getLoomProfilesPartOne().getConnectionInfo().get(0).getServiceNumber());
    }

    @Test
    public void anotherReligionDropsTheSCChoice() {
        AddOwnersInfoActivity owners = ownersScreen();
        // Only the details page is used here, and nothing is saved.
        owners.addMember(null);
        OwnerInfoCollectionActivity wizard = Robolectric.buildActivity(OwnerInfoCollectionActivity.class,
                shadowOf(owners).getNextStartedActivity()).setup().get();
        View details = page(wizard, com.bradetra.auditcenter.fragments.LoomOwnerDetailsFragment.class);
        check(details, R.id.religion_radio_group, R.id.hindu);
        check(details, R.id.socialgroup_radio_group, R.id.sc);
        check(details, R.id.religion_radio_group, R.id.muslim);
        // -1 is RadioGroup's value for no checked button: choosing Muslim after SC clears the
        // social group choice.
        assertEquals(-1, ((RadioGroup) details.findViewById(R.id.socialgroup_radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void completedOwnersFillTheListThenNextGoesToTheFamily() {
        AddOwnersInfoActivity owners = ownersScreen();
        String auditId = owners.getIntent().getStringExtra("audit_id");
        assertEquals("0 of 2 owners info collected", ((TextView) owners.findViewById(R.id.added_members)).getText().toString());
        // For each premises owner the wizard is opened, but its work is done by writing a complete
        // LoomOwnerDetails with the same id straight into the database. The wizard's result is
        // then delivered.
        for (PremisesLoomOwnerInfo premisesOwner : saved(auditId).getCompanyDetails().getPremisesLoomOwnersInfo()) {
            owners.findViewById(R.id.add_button).performClick();
            Intent wizard = shadowOf(owners).getNextStartedActivity();
            assertEquals(OwnerInfoCollectionActivity.class.getName(), wizard.getComponent().getClassName());
            // The wizard's last page saves the owner complete and finishes with RESULT_OK.
            OfflineAuditData audit = new AuditDataAccessObject(owners).getAuditData(auditId);
            LoomOwnerDetails owner = new LoomOwnerDetails();
            owner.setId(premisesOwner.getId());
            owner.setOwnerName(premisesOwner.getOwnerName());
            owner.setAllDataCollected(true);
            // The owners list is null on a new audit and is created on first use.
            if (audit.getHandloomDetails().getLoomsOwnersDetails() == null) {
                audit.getHandloomDetails().setLoomsOwnersDetails(new ArrayList<LoomOwnerDetails>());
            }
            audit.getHandloomDetails().getLoomsOwnersDetails().add(owner);
            new AuditDataAccessObject(owners).createOrUpdateRecord(audit);
            shadowOf(owners).receiveResult(wizard, Activity.RESULT_OK, new Intent());
        }
        // Once both owners are complete, the counter reads 2 of 2 and next is enabled. The
        // counter's wording is owners before any owner is complete and members after.
        assertEquals("2 of 2 members info collected", ((TextView) owners.findViewById(R.id.added_members)).getText().toString());
        assertTrue(owners.findViewById(R.id.next_button).isEnabled());
        owners.nextPage(null);
        DemographicInstructionsActivity instructions = next(owners, DemographicInstructionsActivity.class);
        // The audit id and edit mode are passed on to the family instructions screen.
        assertEquals(auditId, instructions.getIntent().getStringExtra("audit_id"));
        assertTrue(instructions.getIntent().getBooleanExtra("edit_mode", false));
    }

    @Test
    public void addressIsSavedWithTheChosenMandalAndVillage() {
        CompanyDetailsActivity company = companyScreen();
        HandloomDetails details = saved(company.getIntent().getStringExtra("audit_id"));
        assertEquals("Warangal", details.getAddressDetails().getDistrictName());
        assertEquals("Hanamkonda", details.getAddressDetails().getMandalName());
        assertEquals("Madikonda", details.getAddressDetails().getVillageName());
        assertEquals("506001", details.getAddressDetails().getPinCode());
        assertEquals("Loom Owner", details.getAuditProfileType());
    }

    @Test
    public void namelessMandalInTheDistrictDataIsPassedOver() {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("audit_prefs", 0);
        // Puts an empty object at the head of mandalsList, a mandal with no name. The address
        // screen must pass over it and still load Hanamkonda's villages.
        prefs.edit().putString("districtInfo", prefs.getString("districtInfo", "").replace("\"mandalsList\":[", "\"mandalsList\":[{},")).commit();
        AddressDetailsActivity address = addressScreen();
        select(address, R.id.mandals_spinner, "Hanamkonda");
        // The village spinner holds 3 entries, showing Hanamkonda's villages loaded despite the
        // nameless mandal.
        assertEquals(3, ((Spinner) address.findViewById(R.id.villages_spinner)).getCount());
    }

    @Test
    public void shortPincodeIsRefused() {
        AddressDetailsActivity address = addressScreen();
        select(address, R.id.mandals_spinner, "Hanamkonda");
        select(address, R.id.villages_spinner, "Kazipet");
        // A five-digit pincode is refused, while the six-digit 506001 in companyScreen is
        // accepted. The error is set on the field, and no screen starts.
        type(address.getWindow().getDecorView(), R.id.pincode, "50600");
        address.nextPage(null);
        assertEquals("Invalid Pincode", ((EditText) address.findViewById(R.id.pincode)).getError().toString());
        assertNull(shadowOf(address).getNextStartedActivity());
    }

    @Test
    public void ownersLoomsMustAddUpToThePremisesLooms() {
        assertNull(ownersScreen("1"));
        // The refusal is an alert dialog whose message begins with the sum check.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Sum of Looms managed by owners"));
    }

    @Test
    public void companyDetailsAreSavedWithThePremisesOwners() {
        AddOwnersInfoActivity owners = ownersScreen();
        HandloomDetails details = saved(owners.getIntent().getStringExtra("audit_id"));
        // The partnership radio choice is stored as Partnership, and the same-family answer as No.
        assertEquals("Partnership", details.getCompanyDetails().getUnitType());
        assertEquals(2, details.getCompanyDetails().getPremisesLoomOwnersInfo().size());
        assertEquals("Suresh", details.getCompanyDetails().getPremisesLoomOwnersInfo().get(1).getOwnerName());
        assertEquals("No", details.getCompanyDetails().getAreAllLoomsOwnedBySameFamily());
    }
}
