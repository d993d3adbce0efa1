/*
 * Runs the owner wizard's loom-specifics page end to end under Robolectric against a stub server.
 * Each test writes an audit row with seed(), reopens one owner through
 * OwnerInfoCollectionActivity, clicks Next on the two earlier pages, then works the page's view.
 * Helpers play the outside parties: giveFix feeds a GPS location, scan answers the scanner screen,
 * and takePhoto writes a JPEG where the camera intent asked and returns RESULT_OK. Loom forms run
 * as separately built LoomInfoCollectionActivity instances whose result the test forwards back to
 * the wizard by hand.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.StubServerRule.waitFor;
import static com.bradetra.auditcenter.activities.LoomOwnerAuditTest.check;
import static com.bradetra.auditcenter.activities.LoomOwnerAuditTest.select;
import static com.bradetra.auditcenter.activities.LoomOwnerAuditTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.fragments.AddLoomSpecificsFragment;
import com.bradetra.auditcenter.fragments.LoomOwnerDetailsFragment;
import com.bradetra.auditcenter.models.AddressDetails;
import com.bradetra.auditcenter.models.CompanyOrSocietyDetails;
import com.bradetra.auditcenter.models.ElectricConnectionInfo;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomProfilePartOne;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PremisesLoomOwnerInfo;
import com.bradetra.tgpowerloom.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Owner wizard page 3, loom specifics: a location fix, one loom form per working loom, then the receipt photo. */
@RunWith(RobolectricTestRunner.class)
public class LoomSpecificsTest {

    /**
     * Every test runs against the server this rule provides; waitFor, used below, comes from the
     * same rule class.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before every test, so the district data is fetched and a user is logged in before any
     * screen is built.
     */
    @Before
    public void districtFetched() {
        LoomOwnerAuditTest.fetchDistrictAndLogIn();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks whose effects are posted, such as a pager move or a dialog's follow-up, only take
     * effect once the main looper is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An owner whose pages 0 and 1 are done: 2 looms, {@code active} of them working, all on one connection. */
    private static LoomOwnerDetails owner(String id, String name, String serviceNumber, int active) {
        LoomOwnerDetails owner = new LoomOwnerDetails();
        owner.setId(id);
        owner.setOwnerName(name);
        owner.setContactNumber("9876543210");
        owner.setAge(45);
        owner.setGender("Male");
        owner.setAadhaarNumber("123456789012");
        owner.setReligion("Hindu");
        owner.setSocialGroup("OBC");
        owner.setHaveBankAccount("No");
        owner.setTotalFamilyMembersCount(4);
        LoomProfilePartOne profile = new LoomProfilePartOne();
        profile.setLoomOwnerName(name);
        profile.setNoOfloomsInThePremises(2);
        profile.setNumberOfActiveAndIntermittentlyWorking(active);
        profile.setIdleLooms(2 - active);
        profile.setNoOfElectricConnectionsInThePremises(1);
        ElectricConnectionInfo connection = new ElectricConnectionInfo();
        connection.setServiceNumber(serviceNumber);
        connection.setNumberOfLooms(2);
        profile.setConnectionInfo(new ArrayList<>(Arrays.asList(connection)));
        owner.setLoomProfilesPartOne(profile);
        return owner;
    }

    /** An owner reopened after an earlier session: the location fixed and these looms already added. */
    private static LoomOwnerDetails reopened(LoomOwnerDetails owner, String... barcodes) {
        owner.setLatitude("17.9689");
        owner.setLongitude("79.5941");
        owner.setLoomSpecifics(new ArrayList<>());
        for (String barcode : barcodes) {
            LoomSpecifics loom = new LoomSpecifics();
            loom.setBarcodeNumber(barcode);
            owner.getLoomSpecifics().add(loom);
        }
        return owner;
    }

    /** The audit row as address, company details and the owners' earlier pages leave it. */
    static void seed(LoomOwnerDetails... owners) {
        HandloomDetails details = new HandloomDetails();
        details.setAuditProfileType("Loom Owner");
        AddressDetails address = new AddressDetails();
        address.setDistrictName("Warangal");
        address.setMandalName("Hanamkonda");
        address.setVillageName("Madikonda");
        address.setPinCode("506001");
        details.setAddressDetails(address);
        CompanyOrSocietyDetails company = new CompanyOrSocietyDetails();
        company.setLoomsInThisPremises(4);
        company.setOwnersCountOfPremisesLooms(2);
        company.setAreAllLoomsOwnedBySameFamily("No");
        company.setPremisesLoomOwnersInfo(new ArrayList<>(Arrays.asList(premisesOwner("o1", "Ravi"), premisesOwner("o2", "Suresh"))));
        details.setCompanyDetails(company);
        details.setLoomsOwnersDetails(new ArrayList<>(Arrays.asList(owners)));
        OfflineAuditData audit = new OfflineAuditData();
        audit.setHhdId("auditor11");
        audit.setUsername("auditor1");
        audit.setAuditStartTime("Dec 17, 2026 9:00 AM");
        audit.setHandloomDetails(details);
        new AuditDataAccessObject(app()).createOrUpdateRecord(audit);
    }

    private static PremisesLoomOwnerInfo premisesOwner(String id, String name) {
        PremisesLoomOwnerInfo info = new PremisesLoomOwnerInfo();
        info.setId(id);
        info.setOwnerName(name);
        info.setLoomsManaged(2);
        return info;
    }

    /**
     * Returns the first attached fragment of the given type; the AssertionError names the missing
     * page in the test report.
     */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Reopens the owner as the owners' list's edit button does and presses Next on pages 0 and 1. */
    private static OwnerInfoCollectionActivity loomSpecificsPage(LoomOwnerDetails owner) {
        // Every test seeds the audit row under "auditor11" before calling this, so the wizard
        // finds the record it saves into.
        Intent intent = new Intent(app(), OwnerInfoCollectionActivity.class)
                .putExtra("audit_id", "auditor11").putExtra("ownerDetails", owner);
        OwnerInfoCollectionActivity wizard = Robolectric.buildActivity(OwnerInfoCollectionActivity.class, intent).setup().get();
        // idle() after each Next lets the pager's move run before the next page is looked up; the
        // final assertion confirms item 2, the loom-specifics page.
        page(wizard, LoomOwnerDetailsFragment.class).getView().findViewById(R.id.next_button).performClick();
        idle();
        page(wizard, LoomProfilePartOneFragment.class).getView().findViewById(R.id.next_button).performClick();
        idle();
        assertEquals(2, ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());
        return wizard;
    }

    private static View specificsView(OwnerInfoCollectionActivity wizard) {
        return page(wizard, AddLoomSpecificsFragment.class).getView();
    }

    /** Plays the GPS: a fix accurate to 10 m, taken now; the fetcher reports it after its 10 s. */
    private static void giveFix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(17.9689);
        location.setLongitude(79.5941);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // simulateLocation hands the location to the shadow LocationManager, which delivers it to
        // the listeners registered for it.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Plays the camera app: a small JPEG written into the media store entry passed as EXTRA_OUTPUT. */
    private static void takePhoto(Activity activity) throws IOException {
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen chooses the output Uri; the test resolves it to a path with the activity's
        // own getFilePathByUri and creates the parent directories before writing.
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(((BaseActivity) activity).getFilePathByUri(activity, uri));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB bitmap compressed as JPEG at quality 90 gives a small but real image
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The empty result Intent matches a camera that wrote its image to EXTRA_OUTPUT and
        // returned no data.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /** Plays the scanner screen: OK on the sticker hint, then the scan result. */
    private static void scan(Activity loom, String barcode) {
        loom.findViewById(R.id.scan_button).performClick();
        // The hint dialog's positive button is pressed and the looper idled before the scanner
        // intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent scanner = shadowOf(loom).getNextStartedActivity();
        // The barcode comes back in the "SCAN_RESULT" extra of a RESULT_OK reply to the very
        // intent the form started.
        shadowOf(loom).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", barcode));
    }

    /** Fills the loom form in: a plain loom, the barcode scanned, yarns, 120 m warps at Rs 2.5, a photo. */
    private static void fillLoom(LoomInfoCollectionActivity loom, String barcode) throws IOException {
        // The decor view is the root that LoomOwnerAuditTest's check and type search for fields.
        View root = loom.getWindow().getDecorView();
        check(root, R.id.loom_type_radio_group, R.id.plain_loom);
        type(root, R.id.manufacturer_name, "Lakshmi Engg");
        type(root, R.id.manufacured_year, "2015");
        check(root, R.id.is_second_hand_rg, R.id.no);
        scan(loom, barcode);
        type(root, R.id.loom_width, "60");
        // The chosen service number has to be a spinner entry; every owner these tests open
        // carries SN1101.
        select(loom, R.id.electicity_service_nos_spinner, "SN1101");
        check(root, R.id.motor_capacity_rg, R.id.capacity_two);
        check(root, R.id.primary_material_rg, R.id.grey);
        select(loom, R.id.grey_type_spinner, "Sarees");
        select(loom, R.id.warp_yarn_type_spinner, "Cotton");
        type(root, R.id.warp_count, "40s");
        select(loom, R.id.weft_yarn_type_spinner, "Polyester");
        type(root, R.id.weft_count, "60s");
        check(root, R.id.avg_warp_length_rg, R.id.in_meters);
        // 120 m per warp at Rs 2.5 per metre is what the first test later checks as 300 per warp.
        type(root, R.id.in_meters_value, "120");
        type(root, R.id.wage_per_meter_piece, "2.5");
        type(root, R.id.fabric_width, "48");
        type(root, R.id.reed, "64");
        type(root, R.id.pick, "56");
        check(root, R.id.is_intermittent_rg, R.id.no);
        check(root, R.id.any_fabric_processing_rg, R.id.no);
        root.findViewById(R.id.working_own).performClick();
        loom.findViewById(R.id.loom_pic_with_owner).performClick();
        takePhoto(loom);
    }

    private static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Photos are stored per username, so the lookup uses "auditor1" from seed().
     */
    private static String image(String photoId) {
        return new ImageDataAccessObject(app()).getImage("auditor1", photoId);
    }

    @Test
    public void loomSpecificsAreSavedWithLoomAndReceiptPhotos() throws IOException {
        // The row and the wizard get separate but identical owners: seed() stores one, the other
        // travels in the intent.
        seed(owner("o1", "Ravi", "SN1101", 1));
        OwnerInfoCollectionActivity wizard = loomSpecificsPage(owner("o1", "Ravi", "SN1101", 1));
        View specifics = specificsView(wizard);
        // One working loom makes the counter's target 1.
        assertEquals("0 of 1 looms information added", ((TextView) specifics.findViewById(R.id.added_looms)).getText().toString());
        specifics.findViewById(R.id.add_button).performClick();
        // This owner has no location yet, so Add waits for a fix; giveFix supplies it and waitFor
        // returns once the loom form's intent has been started.
        giveFix();
        waitFor(() -> shadowOf(wizard).peekNextStartedActivity() != null);

        Intent started = shadowOf(wizard).getNextStartedActivity();
        // The intent carries the address code for the seeded address; the barcode used below
        // embeds the same code.
        assertEquals("WGL01002", started.getStringExtra(AddLoomSpecificsFragment.ADDRESS_CODE));
        LoomInfoCollectionActivity loom = Robolectric.buildActivity(LoomInfoCollectionActivity.class, started).setup().get();
        fillLoom(loom, "PL36WGL010020007");
        // A valid form finishes with a result, and the test passes that result code and Intent to
        // the wizard itself, as Robolectric does not deliver results between these separately
        // built activities.
        loom.findViewById(R.id.next_button).performClick();
        assertTrue(loom.isFinishing());
        shadowOf(wizard).receiveResult(started, shadowOf(loom).getResultCode(), shadowOf(loom).getResultIntent());
        assertEquals("1 of 1 looms information added", ((TextView) specifics.findViewById(R.id.added_looms)).getText().toString());

        // The receipt photo is taken on the wizard's own activity, so takePhoto reads the camera
        // intent from the wizard.
        specifics.findViewById(R.id.receipt_pic).performClick();
        takePhoto(wizard);
        specifics.findViewById(R.id.next_button).performClick();
        idle();
        // Reaching item 3 shows the page accepted one of one looms plus the receipt photo.
        assertEquals(3, ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());

        LoomOwnerDetails saved = new AuditDataAccessObject(app()).getAuditData("auditor11")
                .getHandloomDetails().getLoomsOwnersDetails().get(0);
        assertEquals("17.9689", saved.getLatitude());
        LoomSpecifics savedLoom = saved.getLoomSpecifics().get(0);
        assertEquals("PL36WGL010020007", savedLoom.getBarcodeNumber());
        // The barcode is "PL36", then the address code "WGL01002", then "0007"; the stored unique
        // loom number 7 matches those last digits.
        assertEquals(7, savedLoom.getUniqueLoomNumber());
        assertEquals("SN1101", savedLoom.getElectricityServiceNumber());
        assertEquals("Cotton", savedLoom.getWarpYarnType());
        // 120 m × Rs 2.5 = 300, the stored average amount per warp.
        assertEquals(300f, savedLoom.getAvgAmountPerWarp(), 0.001);
        assertNotNull(image(savedLoom.getPhotos().get(0).getPhotoId()));
        assertEquals("Loom Receipt Photo", saved.getReceitePhoto().getName());
        assertNotNull(image(saved.getReceitePhoto().getPhotoId()));
    }

    @Test
    public void loomFormRefusesAUsedBarcodeAndOneWithoutPL36() throws IOException {
        // Suresh (o2) already holds PL36WGL010020002 in the stored row; Ravi (o1), reopened with a
        // location and no looms, is the owner being edited.
        seed(reopened(owner("o2", "Suresh", "SN1102", 1), "PL36WGL010020002"), reopened(owner("o1", "Ravi", "SN1101", 1)));
        OwnerInfoCollectionActivity wizard = loomSpecificsPage(reopened(owner("o1", "Ravi", "SN1101", 1)));
        // Both owners already have a location, so Add starts the loom form at once and no waitFor
        // is needed.
        specificsView(wizard).findViewById(R.id.add_button).performClick();
        LoomInfoCollectionActivity loom = Robolectric.buildActivity(LoomInfoCollectionActivity.class,
                shadowOf(wizard).getNextStartedActivity()).setup().get();

        // Scanning the other owner's barcode raises an alert and clears the barcode field, so
        // barcodes are checked across owners, not only within the one being edited.
        scan(loom, "PL36WGL010020002");
        assertEquals("This bar code is already used for a loom, please check again", latestAlert());
        assertEquals("", ((EditText) loom.findViewById(R.id.barcode_value)).getText().toString());

        // The form is otherwise complete, so the only refusal left on Next is the missing PL36
        // prefix, reported as belonging to another village, and the form stays open.
        fillLoom(loom, "XX36WGL010020001");
        loom.findViewById(R.id.next_button).performClick();
        assertEquals("This barcode does not belongs to this village, please verify", latestAlert());
        assertFalse(loom.isFinishing());

        // With intermittent set to yes, the day count is typed and then cleared, so Next finds it
        // empty and marks it Required.
        check(loom.getWindow().getDecorView(), R.id.is_intermittent_rg, R.id.yes);
        type(loom.getWindow().getDecorView(), R.id.no_days_working_itermittent, "30");
        type(loom.getWindow().getDecorView(), R.id.no_days_working_itermittent, "");
        loom.findViewById(R.id.next_button).performClick();
        assertEquals("Required", ((EditText) loom.findViewById(R.id.no_days_working_itermittent)).getError().toString());
    }

    @Test
    public void moreLoomsThanWorkingOnesLeaveAddAndNextOff() {
        // Two looms already recorded against one working loom exceed the target, and both Add and
        // Next end up disabled.
        LoomOwnerDetails owner = reopened(owner("o1", "Ravi", "SN1101", 1), "PL36WGL010020001", "PL36WGL010020002");
        seed(owner);
        View specifics = specificsView(loomSpecificsPage(owner));
        assertFalse(specifics.findViewById(R.id.add_button).isEnabled());
        assertFalse(specifics.findViewById(R.id.next_button).isEnabled());
    }

    @Test
    public void nextWithoutReceiptPhotoIsRefused() {
        // One of one looms already added disables Add; Next stays clickable but is refused without
        // a receipt photo, so the pager stays at item 2.
        seed(reopened(owner("o1", "Ravi", "SN1101", 1), "PL36WGL010020001"));
        OwnerInfoCollectionActivity wizard = loomSpecificsPage(reopened(owner("o1", "Ravi", "SN1101", 1), "PL36WGL010020001"));
        View specifics = specificsView(wizard);
        assertFalse(specifics.findViewById(R.id.add_button).isEnabled());
        specifics.findViewById(R.id.next_button).performClick();
        assertEquals("Capture Receite Photo", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());
    }
}
