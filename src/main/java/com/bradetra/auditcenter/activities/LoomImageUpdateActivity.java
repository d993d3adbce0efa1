/*
 * Runs a screen where the user enters a loom number, optionally looks up the loom, captures a
 * geotagged photo and submits it. The lookup and the submit each run on a worker thread that
 * stores its reply in a field (loomInfoResponse or submitResponse) and then signals a Handler,
 * which reads that field on the main thread. A photo can only be taken after a location fix
 * arrives, because the camera is launched from locTranHandler. The submit is only sent once
 * validate() finds a loom number and an encoded photo in loomPhoto. If no lookup has succeeded,
 * the request is sent without a handloom id.
 */
package com.bradetra.auditcenter.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.service.GetLoomInformationRequest;
import com.bradetra.auditcenter.service.GetloomIfoResponse;
import com.bradetra.auditcenter.service.LocationFetcher;
import com.bradetra.auditcenter.service.ServiceProxy;
import com.bradetra.auditcenter.service.ServiceResponse;
import com.bradetra.auditcenter.service.SubmitLoomPhotoRequest;
import com.bradetra.tgpowerloom.R;

import java.util.UUID;

public class LoomImageUpdateActivity extends BaseActivity implements View.OnClickListener,
        LocationFetcher.LocationResultCallback {

    private final static String JPEG_MIME_TYPE = "image/jpeg";

    private static final int TAKE_PHOTO_REQUEST_CODE = 1221;

    TextView workerName;

    TextView address;

    EditText loomNumber;

    Button fetchLoomData;

    LinearLayout imageContainer;

    LinearLayout loomInfoContainer;

    Button takePicture;

    Button updateImage;

    /**
     * Written by the lookup thread and read by loomDataHandler and validate(); it is null after a
     * failed lookup or before any lookup.
     */
    GetloomIfoResponse loomInfoResponse;

    /**
     * Shared by the lookup, submit and location flows; each assigns a new dialog, and whichever
     * handler or callback finishes first dismisses it.
     */
    ProgressDialog progressDialog;

    ServiceResponse submitResponse;

    /**
     * MediaStore row created just before the camera launch, used as the fallback when the camera
     * result carries no data uri.
     */
    private Uri currImageUri;

    /**
     * Set together with longitude only when locTranHandler receives both keys, and copied into
     * loomPhoto when the photo arrives.
     */
    String latitude;

    String longitude;

    Uri imageUri;

    /**
     * Holds the last captured photo as a base64 string plus its metadata; each new capture
     * overwrites it.
     */
    PhotoInformation loomPhoto = new PhotoInformation();

    /**
     * Rebuilt from scratch by every validate() call, so a failed validation still replaces the
     * previous request.
     */
    SubmitLoomPhotoRequest request;

    /**
     * Runs on the thread that created the activity, which is the main thread. A null
     * loomInfoResponse here means the lookup got no reply or threw.
     */
    private Handler loomDataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if ((loomInfoResponse != null) && (loomInfoResponse.getStatus().equalsIgnoreCase("1"))) {
                showLoomDetails();
            } else if ((loomInfoResponse != null) && (loomInfoResponse.getErrorMessage() != null)
                    && (loomInfoResponse.getErrorMessage().length() > 0)) {
                longToast(loomInfoResponse.getErrorMessage());
            } else {
                longToast("Failed to get data, Please try again");
            }
        }
    };

    /**
     * Mirrors loomDataHandler for the submit reply: status "1" (case-insensitive) shows a toast
     * and closes the screen, a non-empty error message is shown as is, and a null reply falls back
     * to a generic message.
     */
    private Handler submitDataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if ((submitResponse != null) && (submitResponse.getStatus().equalsIgnoreCase("1"))) {
                shortToast("Data submitted successfully");
                finish();
            } else if ((submitResponse != null) && (submitResponse.getErrorMessage() != null)
                    && (submitResponse.getErrorMessage().length() > 0)) {
                longToast(submitResponse.getErrorMessage());
            } else {
                longToast("Failed to submit data, Please try again");
            }
        }
    };

    /**
     * Moves the result of onLocationObtained onto the main thread. Having both keys means the fix
     * was usable, so the coordinates are stored and the camera starts. A bundle without them, as
     * happens for latitude 0.0, leads to the retry dialog.
     */
    private final Handler locTranHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if ((msg != null) && (msg.getData() != null) && (msg.getData().containsKey("latitude"))
                    && (msg.getData().containsKey("longitude"))) {
                shortToast("Location obtained successfully");
                latitude = msg.getData().getString("latitude");
                longitude = msg.getData().getString("longitude");
                startCamera(TAKE_PHOTO_REQUEST_CODE);
            } else {
                gettingLocationFailedDialog("Failed to get your location");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loom_image_update_activity);
        setupTemplate("QC Image Upload");
        initializeViews();
    }

    private void initializeViews() {
        loomNumber = (EditText) findViewById(R.id.loom_number);
        fetchLoomData = (Button) findViewById(R.id.get_loom_data_button);
        fetchLoomData.setOnClickListener(this);
        takePicture = (Button) findViewById(R.id.take_picture);
        takePicture.setOnClickListener(this);
        updateImage = (Button) findViewById(R.id.submit_picture);
        updateImage.setOnClickListener(this);
        imageContainer = (LinearLayout) findViewById(R.id.loom_pic_container);
        loomInfoContainer = (LinearLayout) findViewById(R.id.loom_info_container);
        workerName = (TextView) loomInfoContainer.findViewById(R.id.worker_name);
        address = (TextView) loomInfoContainer.findViewById(R.id.address);
    }

    @Override
    public void onClick(View view) {
        // Taking a picture starts with the location request; the camera itself opens only from
        // locTranHandler once a fix arrives.
        if (view.getId() == takePicture.getId()) {
            hideSoftKeyboard(this);
            getLocation();

        } else if (view.getId() == updateImage.getId()) {
            submitImage();
        } else if (view.getId() == fetchLoomData.getId()) {
            getLoomData();
        }
    }

    private void getLoomData() {
        // A blank or whitespace-only number marks the field and sends no request.
        if (loomNumber.getText().toString().trim().length() == 0) {
            loomNumber.setError("Required");
        } else {
            if (isNetworkAvailable()) {
                progressDialog = ProgressDialog.show(LoomImageUpdateActivity.this, "", "Please Wait...", true);
                new Thread() {

                    @Override
                    public void run() {
                        ServiceProxy proxy = new ServiceProxy();
                        GetLoomInformationRequest request = new GetLoomInformationRequest();
                        request.setBarcodeNumber(loomNumber.getText().toString().trim());
                        try {
                            loomInfoResponse = proxy.getLoomInfo(request);
                        } catch (Exception e) {
                            // A thrown exception and a null reply both reach the handler as null,
                            // which shows the generic failure toast.
                            loomInfoResponse = null;
                            Log.e("", String.valueOf(e.getMessage()));
                        }
                        loomDataHandler.sendEmptyMessage(0);
                    }
                }.start();
            } else {
                shortToast("Network is not available");
            }
        }
    }

    private void showLoomDetails() {
        if (loomInfoResponse.getLoomSpecifics() != null) {
            StringBuilder builder = new StringBuilder();
            address.setText(builder);
            loomInfoContainer.setVisibility(View.VISIBLE);
        } else {
            longToast("Failed to get Loom Data");
        }
    }

    private void startCamera(int requestCode) {
        // A random UUID gives each capture a distinct MediaStore title.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Auditor Selfie");
        values.put(MediaStore.MediaColumns.MIME_TYPE, JPEG_MIME_TYPE);
        // The image row is inserted before launch so the camera can write the full-size picture to
        // currImageUri through EXTRA_OUTPUT.
        currImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currImageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        LoomImageUpdateActivity.this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Cancelled captures and other request codes are ignored, leaving any earlier photo in
            // loomPhoto untouched.
            if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO_REQUEST_CODE) {
                // A data uri returned by the camera takes precedence; otherwise the pre-inserted
                // currImageUri is used.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                } else {
                    imageUri = currImageUri;
                }
                ImageView imageView = new ImageView(LoomImageUpdateActivity.this);
                boolean isImageSet = displayImageWithUri(imageView, imageUri, true);
                if (isImageSet) {
                    // The photo is encoded into loomPhoto before deletePhoto is given the uri, so
                    // the later submit uses only this in-memory string.
                    String attachmentAsABase64String = getBitmapString(imageView);
                    loomPhoto.setPhoto(attachmentAsABase64String);
                    loomPhoto.setTimeStamp(getCurrentTimeStamp());
                    loomPhoto.setName("Loom photo with Loom User");
                    loomPhoto.setLattitude(latitude);
                    loomPhoto.setLongitude(longitude);
                    imageContainer.setVisibility(View.VISIBLE);
                    // Converts 200dp to pixels for the preview; at a density of 2.0 this gives 400
                    // × 400 px.
                    int imgsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                            getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgsize, imgsize);
                    imgParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(imgParams);
                    // Clearing the container first keeps only the newest preview visible.
                    imageContainer.removeAllViews();
                    imageContainer.addView(imageView);
                    deletePhoto(imageUri);
                }
            }
        } catch (Exception e) {
            // Any failure while reading or encoding the image is only logged, so the user sees no
            // preview and loomPhoto keeps its previous value.
            Log.d("", "Exception in TAKE_NEW_PHOTO_REQUEST_CODE");
        }
    }

    private void submitImage() {
        // The network check comes first, so with no connection validate() never runs and no field
        // errors are shown.
        if (isNetworkAvailable()) {
            if (validate()) {
                progressDialog = ProgressDialog.show(LoomImageUpdateActivity.this, "", "Please Wait...", true);
                new Thread() {

                    @Override
                    public void run() {
                        ServiceProxy proxy = new ServiceProxy();
                        try {
                            submitResponse = proxy.submitLoomPhoto(request);
                        } catch (Exception e) {
                            submitResponse = null;
                            Log.e("", String.valueOf(e.getMessage()));
                        }
                        submitDataHandler.sendEmptyMessage(0);
                    }
                }.start();
            }
        } else {
            shortToast("Network is not available");
        }
    }

    /**
     * Builds the request as a side effect and returns whether it may be sent. The handloom id comes
     * from the loom lookup; without one it stays null.
     */
    private boolean validate() {
        boolean valid = false;
        request = new SubmitLoomPhotoRequest();
        // The auditor id comes from the "user_details" preferences and becomes an empty string if
        // "user_id" was never stored.
        SharedPreferences sharedPref = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        request.setAuditorId(sharedPref.getString("user_id", ""));
        request.setHandloomId(loomInfoResponse == null ? null : loomInfoResponse.getHandloomId());
        if (loomNumber.getText().toString().trim().length() > 0) {
            request.setBarcodeNumber(loomNumber.getText().toString().trim());
            // The photo check runs only when a loom number is present, so a missing number is
            // reported before a missing photo.
            if (loomPhoto == null || loomPhoto.getPhoto() == null || loomPhoto.getPhoto().trim().length() == 0) {
                shortToast("Please capture loom photo");
            } else {
                request.setLoomPhoto(loomPhoto);
                valid = true;
            }
        } else {
            loomNumber.setError("Please enter the loom number");
        }
        return valid;
    }

    /**
     * With GPS off, only a non-cancelable OK dialog appears; the user has to tap Take Picture
     * again after enabling it.
     */
    public void getLocation() {
        if (isGpsAvailable()) {
            findCurrentLocation();
        } else {
            final String error = "Please Enable GPS/Location services";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(error)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int whichButton) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void findCurrentLocation() {
        LocationFetcher currentLocFetcher = new LocationFetcher(LoomImageUpdateActivity.this);
        currentLocFetcher.createAndConnectLocationClient(LoomImageUpdateActivity.this);
        // The dialog opened here is closed by onLocationObtained or by
        // gettingLocationFailedDialog.
        progressDialog = ProgressDialog.show(LoomImageUpdateActivity.this, "", "Attempting to find your location", true);
    }

    /**
     * Wrapped in runOnUiThread so the location callbacks can call it from any thread; "Try Again"
     * restarts the whole flow through getLocation().
     */
    private void gettingLocationFailedDialog(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if ((progressDialog != null) && (progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(LoomImageUpdateActivity.this);
                builder.setNegativeButton("Try Again", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getLocation();
                    }
                });

                builder.setMessage(message);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void onLocationObtained(Location location) {
        if (progressDialog != null) {
            // Nulling the field stops the later handlers from trying to dismiss this dialog again.
            progressDialog.dismiss();
            progressDialog = null;
        }

        Message m = locTranHandler.obtainMessage();
        Bundle locationData = new Bundle();

        // A coordinate of exactly 0 counts as no fix; for example, latitude 17.4 with longitude
        // 0.0 leaves the bundle empty.
        if ((location != null) && (location.getLatitude() != 0) && (location.getLongitude() != 0)) {
            try {
                locationData.putString("latitude", String.valueOf(location.getLatitude()));
                locationData.putString("longitude", String.valueOf(location.getLongitude()));
            } catch (Exception e1) {
                Log.e("ReviewAudit", e1.getMessage());
            }
        }
        // The bundle is sent even when empty, so locTranHandler always gets the message and
        // chooses between the camera and the retry dialog.
        m.setData(locationData);
        locTranHandler.sendMessage(m);
    }

    @Override
    public void onConnectionFailure(String failureReason) {
        // Connection and update failures share the same retry dialog as an unusable fix, differing
        // only in the message text.
        gettingLocationFailedDialog(failureReason);
    }

    @Override
    public void onLocationUpdateFailure() {
        gettingLocationFailedDialog("Failed to get your location");
    }
}
