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

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.HandloomDetails;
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
import org.robolectric.shadows.ShadowToast;

/** The loom-owner audit from the audit type "Loom Owner" through address, company details and the owners. */
@RunWith(RobolectricTestRunner.class)
public class LoomOwnerAuditTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void districtFetched() {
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
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(activity.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static HandloomDetails saved(String auditId) {
        return new AuditDataAccessObject(RuntimeEnvironment.getApplication()).getAuditData(auditId).getHandloomDetails();
    }

    private AddressDetailsActivity addressScreen() {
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
        select(address, R.id.mandals_spinner, "Hanamkonda");
        select(address, R.id.villages_spinner, "Madikonda");
        type(address.getWindow().getDecorView(), R.id.pincode, "506001");
        type(address.getWindow().getDecorView(), R.id.house_number, "2-14");
        type(address.getWindow().getDecorView(), R.id.colony_name, "Weavers Colony");
        type(address.getWindow().getDecorView(), R.id.postal_address, "2-14, Weavers Colony, Madikonda");
        address.nextPage(null);
        return next(address, CompanyDetailsActivity.class);
    }

    private AddOwnersInfoActivity ownersScreen() {
        CompanyDetailsActivity company = companyScreen();
        View root = company.getWindow().getDecorView();
        check(root, R.id.is_registered_unit_group, R.id.no);
        check(root, R.id.unit_type_radio_group, R.id.partnership);
        type(root, R.id.partnership_firm_name, "Sri Rama Looms");
        type(root, R.id.number_of_partners, "2");
        type(root, R.id.looms_number_in_premises, "4");
        type(root, R.id.number_of_owners_for_premises_looms, "2");
        LinearLayout owners = company.findViewById(R.id.premises_looms_owners_container);
        type(owners.getChildAt(0), R.id.owner_name, "Ravi");
        type(owners.getChildAt(0), R.id.looms_owned_count, "2");
        type(owners.getChildAt(1), R.id.owner_name, "Suresh");
        type(owners.getChildAt(1), R.id.looms_owned_count, "2");
        check(root, R.id.looms_owned_by_same_family_group, R.id.no);
        company.nextPage(null);
        return next(company, AddOwnersInfoActivity.class);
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
    public void shortPincodeIsRefused() {
        AddressDetailsActivity address = addressScreen();
        select(address, R.id.mandals_spinner, "Hanamkonda");
        select(address, R.id.villages_spinner, "Kazipet");
        type(address.getWindow().getDecorView(), R.id.pincode, "50600");
        address.nextPage(null);
        assertEquals("Invalid Pincode", ((EditText) address.findViewById(R.id.pincode)).getError().toString());
        assertNull(shadowOf(address).getNextStartedActivity());
    }

    @Test
    public void companyDetailsAreSavedWithThePremisesOwners() {
        AddOwnersInfoActivity owners = ownersScreen();
        HandloomDetails details = saved(owners.getIntent().getStringExtra("audit_id"));
        assertEquals("Partnership", details.getCompanyDetails().getUnitType());
        assertEquals(2, details.getCompanyDetails().getPremisesLoomOwnersInfo().size());
        assertEquals("Suresh", details.getCompanyDetails().getPremisesLoomOwnersInfo().get(1).getOwnerName());
        assertEquals("No", details.getCompanyDetails().getAreAllLoomsOwnedBySameFamily());
    }
}
