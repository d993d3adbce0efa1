/*
 * Robolectric tests for the QC loom photo screen against the stub server. Audits holding a loom
 * barcode are first submitted straight through ServiceProxy, so the stub knows those looms. The
 * screen is then opened from the landing screen's QC button, and a loom is looked up by number. A
 * photo is taken by playing both GPS and camera, and the submission is checked in the stub's
 * loomPhotos list. A second test covers the refusals for a missing number, an unknown loom and a
 * missing photo.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.service.ServiceProxy;
import com.bradetra.auditcenter.service.SubmitHandloomRequest;
import com.bradetra.tgpowerloom.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LoomImageUpdateActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Submits a loom-owner audit holding one loom with this barcode, as the sync list sends it. */
    private static void submitAuditWithLoom(String barcode) {
        // Starts from the READY_TO_SUBMIT owner audit that AuditsListActivityTest builds. It
        // rewrites the barcode of the first owner's first loom, so each call submits one loom with
        // the given number.
        OfflineAuditData audit = AuditsListActivityTest.ownerAudit("auditor1", AuditDataAccessObject.READY_TO_SUBMIT);
        audit.getHandloomDetails().getLoomsOwnersDetails().get(0).getLoomSpecifics().get(0).setBarcodeNumber(barcode);
        SubmitHandloomRequest request = new SubmitHandloomRequest();
        request.setHandloomDetails(audit.getHandloomDetails());
        request.setAuditorId("auditor1");
        request.setVersion("1.0");
        // Status "1" is the stub's success answer; any other status fails the test here, before
        // the screen is opened.
        assertEquals("1", new ServiceProxy().submitData(request).getStatus());
    }

    /** Opens the screen the way the landing screen's QC button does. */
    private static LoomImageUpdateActivity open() {
        // The QC button is clicked on a real landing screen, so the photo screen gets the intent
        // that button sends.
        HandloomLandingActivity landing = Robolectric.buildActivity(HandloomLandingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HandloomLandingActivity.class)
                        .putExtra("user_id", "auditor1")).setup().get();
        landing.findViewById(R.id.qc_edit_button).performClick();
        return Robolectric.buildActivity(LoomImageUpdateActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
    }

    /**
     * Only clicks. The lookup answer comes from the server later, so callers wait on the info
     * container or a toast.
     */
    private static void lookUp(LoomImageUpdateActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.loom_number)).setText(number);
        activity.findViewById(R.id.get_loom_data_button).performClick();
    }

    /** Plays GPS and camera: gives a fix, then writes a JPEG where the camera was asked to and answers OK. */
    private static void takePhoto(LoomImageUpdateActivity activity) throws Exception {
        // Clicking before giving the location means the location arrives while the screen waits
        // for one; only after that is the camera intent awaited.
        activity.findViewById(R.id.take_picture).performClick();
        HandloomLandingActivityTest.giveFix(17.9689, 79.5941);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is a content Uri. Querying its DATA column gives the file path where the
        // photo must be written.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file;
        try (Cursor row = activity.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // Parent folders may not exist in the test file system, so they are created before
        // writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap saved as JPEG at quality 90 is enough for the screen to load
            // and send an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK is sent with null data because the photo is already in the output file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void lookUpLoomTakePhotoAndSubmit() throws Exception {
        // Two looms are submitted and the second is looked up, showing that the lookup picks the
        // loom by its number.
        submitAuditWithLoom("PL3600001");
        submitAuditWithLoom("PL3600002");
        LoomImageUpdateActivity activity = open();
        lookUp(activity, "PL3600002");
        waitFor(() -> activity.findViewById(R.id.loom_info_container).getVisibility() == View.VISIBLE);
        takePhoto(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loom_pic_container).getVisibility());
        activity.findViewById(R.id.submit_picture).performClick();
        // Submitting ends by finishing the activity, so waiting on isFinishing waits for the
        // server's answer.
        waitFor(activity::isFinishing);

        assertEquals("Data submitted successfully", ShadowToast.getTextOfLatestToast());
        JsonObject photo = stub.server.loomPhotos.get(0);
        // Fields come from the first photo the stub received. lattitude is spelled as the request
        // names it and carries the latitude given in takePhoto.
        assertEquals("H2", photo.get("handloomId").getAsString());
        assertEquals("PL3600002", photo.get("loomBarcode").getAsString());
        assertEquals("auditor1", photo.get("auditorId").getAsString());
        assertEquals("17.9689", photo.get("lattitude").getAsString());
        // The photo is sent as a string; a length above 100 only shows that image data was
        // attached.
        assertTrue(photo.get("photo").getAsString().length() > 100);
    }

    @Test
    public void missingNumberUnknownLoomAndMissingPhotoAreRefused() {
        submitAuditWithLoom("PL3600001");
        LoomImageUpdateActivity activity = open();
        EditText number = activity.findViewById(R.id.loom_number);
        // Two buttons give two messages for the same empty field: lookup sets Required and submit
        // sets Please enter the loom number. Both are read at once.
        activity.findViewById(R.id.get_loom_data_button).performClick();
        assertEquals("Required", number.getError().toString());
        activity.findViewById(R.id.submit_picture).performClick();
        assertEquals("Please enter the loom number", number.getError().toString());

        // An unknown number leaves the info container hidden once the toast has appeared.
        lookUp(activity, "PL3699999");
        waitFor(() -> "No loom found with this number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.loom_info_container).getVisibility());

        lookUp(activity, "PL3600001");
        waitFor(() -> activity.findViewById(R.id.loom_info_container).getVisibility() == View.VISIBLE);
        // With a loom found but no photo taken, submit is refused with a toast and the stub
        // receives nothing.
        activity.findViewById(R.id.submit_picture).performClick();
        assertEquals("Please capture loom photo", ShadowToast.getTextOfLatestToast());
        assertTrue(stub.server.loomPhotos.isEmpty());
    }
}
