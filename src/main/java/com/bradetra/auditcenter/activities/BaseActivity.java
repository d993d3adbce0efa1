/*
 * Gives its subclass activities shared helpers: the saved language is reapplied on every resume,
 * toasts and alerts are shown, and network, GPS and automatic-time state are checked. Form fields
 * are validated and read through it. Photos go from a content URI or file to a bitmap scaled to
 * fit 800 pixels and turned upright from EXIF data, and from an ImageView to a Base64 JPEG string.
 * Those strings are kept per logged-in user by photo id through the image data access object, and
 * submit requests are refilled from them or purged of them. Small settings such as district info,
 * app version and a blocked user live in the "audit_prefs" preferences file.
 */
package com.bradetra.auditcenter.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.database.Utils;
import com.bradetra.auditcenter.models.GetDistrictInformation;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.service.SubmitHandloomRequest;
import com.bradetra.tgpowerloom.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends AppCompatActivity  {
    /**
     * Longest side, in pixels, that displayed photos are scaled down to; both image display paths
     * pass it to getAspectRatio.
     */
    static final int IMAGE_MAX_DIMENSION = 800;
    /**
     * Gives a month abbreviation, day, year and 12-hour time with AM/PM; the English locale keeps
     * month names and AM/PM markers in English whatever language the app is switched to.
     */
    private SimpleDateFormat fmtDateandtime = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.ENGLISH);

    //Function to init View
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        /*
        Refresh Activity on Resume
         */
        super.onResume();
        // Runs on every resume, so a language chosen on another screen takes effect when the user
        // comes back here.
        updateLanguage();
    }

    /**
     * Update language based on user preference
     */
    private void updateLanguage(){
        // Reads the "language" key from "audit_prefs", with an empty string as default, and lets
        // Utils.getLocale turn it into the code passed to setLocale.
        setLocale(Utils.getLocale(getSharedPreferences("audit_prefs", Context.MODE_PRIVATE).getString("language", "")));
    }

    /**
     * Updates the locale of the application
     * @param lang
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the locale on the app's resource configuration in place, so resources loaded
        // after this call use the new language; text already shown in views stays until it is set
        // again.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    //Function default style for Activity Header
    public void setupTemplate(String title) {
        //set title of page
        updateTextView(R.id.default_header_title, title, false);
    }

    //Setup Header style
    private void setupHeader() {
        ImageView imgView = (ImageView)findViewById(R.id.app_icon);

            // Both gradient ends use the same green, so the header background comes out as one
            // flat colour.
            String highColor = "#329378";
            String lowColor = "#329378";
            String textColor = "#FFFFFF";

        //set title color
        ((TextView)findViewById(R.id.default_header_title)).setTextColor(Color.parseColor(textColor));
        //set gradient color
        GradientDrawable gb = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Color.parseColor(highColor),Color.parseColor(lowColor)});
        findViewById(R.id.default_header_container).setBackgroundDrawable(gb);

        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    //update Textview info
    protected void updateTextView(int textViewID, String text, boolean isLinkable) {
        // The lookup is in the current content view, so setContentView must run first;
        // setupTemplate relies on the layout having default_header_title.
        TextView tv = (TextView)findViewById(textViewID);
        updateTextView(tv, text, isLinkable);
    }

    /**
     * Method to update the TextView
     * @param tv
     * @param text
     * @param isLinkable
     */
    protected void updateTextView(TextView tv, String text, boolean isLinkable) {
        tv.setText(text);
    }

    //Function to add long Toast message
    protected void longToast(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    //Function to add short Toast Message
    protected void shortToast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    //function for Toast messages
    private void toast(String message, int toastLength) {
        Toast.makeText(BaseActivity.this, message, toastLength).show();
    }

    //Method to validate Email Address from User
    protected boolean validateEmailField(EditText email){
        //Email Regex
        String emailAddress = email.getText().toString().trim();
        Pattern emailPattern = Pattern.compile("^[\\w\\-]([\\.\\w])*[\\w]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher emailMatcher = emailPattern.matcher(emailAddress);
        // Empty input counts as valid here, so required-field checks must happen elsewhere; the
        // error is set only for non-empty text that fails the pattern.
        if (!emailMatcher.matches() && emailAddress.length() > 0) {
            email.setError(getString(R.string.email_error));
            return false;
        }

        //default return statement as true
        return true;
    }

    /**
     * Method to get Current Local timestamp
     * @return
     */
    public String getCurrentTimeStamp() {
        String timeStamp="";
        try {
            Date date = new Date(System.currentTimeMillis());
            timeStamp=fmtDateandtime.format(date);
        } catch (Exception e) {
            // On failure the error is logged and an empty string is returned.
            Log.e("",e.getMessage());
        }
        return timeStamp;
    }

    /**
     * Method to validate if Auto timezone is set
     * @return
     */
    public boolean isDeviceTimeSetToAuto() {
        String timeSettings = android.provider.Settings.System.getString(
                getContentResolver(), android.provider.Settings.System.AUTO_TIME);

        // A missing setting counts as automatic, so only an explicit value other than "1" makes
        // this false.
        return timeSettings == null || timeSettings.equals("1");

    }

    /**
     * Method to show Wrong Time Settings Dialog
     */
    public void showWrongTimeSettingsDialog() {
        // The dialog cannot be cancelled with Back or an outside touch; its only button restarts
        // HandloomLandingActivity with the task cleared, so the user cannot carry on from the
        // current screen.
        Dialog dlg = new AlertDialog.Builder(this)
                .setMessage("Your Date and Time settings are not set to Automatic Time zone. Please change and continue.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(BaseActivity.this, HandloomLandingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .create();
        dlg.show();
    }

    /**
     * Method to get the device's automatic time setting
     * @return
     */
    public String getAutoTimeSetting() {
        String timeSettings = android.provider.Settings.System.getString(
                getContentResolver(), android.provider.Settings.System.AUTO_TIME);
        // May be null when the system has no value; isDeviceTimeSetToAuto treats null as
        // automatic.
        return timeSettings;
    }

    /**
     * Method to check if internet connection is available or not
     * @return boolean internetAvailibility duly set depending upon availibility or non availibility of internet connection
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; a link still connecting counts as available, so a request
        // made right away can still fail.
        return cm.getActiveNetworkInfo()== null?false:cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    /**
     * Method to check if GPS is ON
     * @return
     */
    protected boolean isGpsAvailable() {
        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        // Tells only whether the GPS provider is switched on, not whether a position fix exists.
        boolean isGpsAvailable =  manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        return isGpsAvailable;
    }

    /**
     * Method to get height and width with aspect ratio
     * @param width
     * @param height
     * @param maxSize
     * @return
     */
    public static String getAspectRatio(int width, int height, int maxSize) {
        String dimensions="";
        // Returns "width,height" for callers to split and parse; an image under maxSize on both
        // sides is kept as is, while a side exactly equal to maxSize goes through scaling with a
        // ratio of 1.
        if( maxSize > width && maxSize > height ){
            dimensions = width+","+height;
        } else{
            // scale both sides by the same ratio so that both fit within maxSize
            float ratioX = (float) maxSize / width;
            float ratioY = (float) maxSize / height;
            // Example: 1600x1200 with maxSize 800 gives ratios 0.5 and about 0.67; the smaller
            // one, 0.5, yields "800,600". The int casts truncate, so a side can end up one pixel
            // under the exact value.
            float ratio = Math.min(ratioX, ratioY);
            int new_width = (int) (width * ratio);
            int new_height = (int) (height * ratio);
            dimensions = new_width+","+new_height;
        }
        return dimensions;
    }

    public static Bitmap getImageFromEncodedString(String encodedImage, int opt_size){

        // Takes a string in the form getBitmapString produces; opt_size is the sample size, so 2
        // gives half the width and height, and BitmapFactory returns null when the bytes are not
        // an image.
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = opt_size;
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                decodedString.length, options);
        return decodedByte;
    }

    /**
     * Common method to make all labels required  (irrespective of the TextView implementation)
     * @param label
     * @param labelText
     */
    protected void makeLabelRequired(TextView label, String labelText){

        label.setText(convertLabelToRequired(labelText));
    }

    public static Spanned convertLabelToRequired(String label){
        // The label is parsed as HTML, so text holding "<" or "&" is interpreted rather than shown
        // literally.
        return Html.fromHtml(label+"<font color='red'>*</font>");
    }

    /**
     * Reusable method that accepts URI and imageView and sets a size adjusted Bitmap to the ImageView
     * @param imageView
     * @param uri
     */
    public boolean displayImageWithUri(ImageView imageView, Uri uri, boolean fitXY) {
        boolean result = false;
        // Prefers the media store file path; when the URI yields none, the gallery fallback reads
        // from external storage instead.
        String filePath = getFilePathByUri(this, uri);
        //backup : get photos from gallery if no file path is found
        if (filePath == null) {
            return getImageFromGallery(imageView,uri);
        }

        File fn = new File(filePath);
        // A path missing on disk returns false without any decode attempt.
        if(!fn.exists()){
            Log.d("ANDRO_ASYNC", String.format("missing file %s",fn.getAbsolutePath()));
            return result;
        }

        // Up to nine attempts; each raises inSampleSize by one, so after an OutOfMemoryError the
        // next decode loads a smaller bitmap.
        for (int tries = 1; tries < 10; tries++){
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = tries;
            // With inJustDecodeBounds set, the call fills only outWidth and outHeight and
            // allocates no pixels; these bounds fix the target size.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fn.getAbsolutePath(), o);

            int h = o.outHeight;
            int w = o.outWidth;
            Log.d("ANDRO_ASYNC", String.format("going in h=%d w=%d resample = %d",h,w,o.inSampleSize));
            // Must be cleared before the real decode below, which would otherwise return no
            // bitmap.
            o.inJustDecodeBounds = false;

            try {
                String[] dim=getAspectRatio(o.outWidth,o.outHeight,IMAGE_MAX_DIMENSION).split(",");
                int scaledWidth=Integer.parseInt(dim[0]);
                int scaledHeight=Integer.parseInt(dim[1]);
                // Decodes at the current sample size, then scales with filtering to the
                // getAspectRatio size; a 3200x2400 photo always ends at 800x600 whatever the
                // sample size.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(fn.getAbsolutePath(), o), scaledWidth, scaledHeight, true);
                // Rotation runs after scaling, so it works on the small bitmap; a 90 or 270 degree
                // tag swaps the final width and height.
                scaledBitmap = imageOreintationValidator(scaledBitmap, fn.getAbsolutePath());
                imageView.setImageBitmap(scaledBitmap);
                if(fitXY){
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                return true;
            } catch (OutOfMemoryError e) {
                Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
                // Asks for garbage collection before the next, more heavily sampled attempt.
                System.gc();
            } catch (Exception e) {
                // Any other failure is logged and the loop also moves on to the next sample size.
                Log.e("BaseActivity", e.getMessage());
            }
        }

        return result;
    }

    public boolean getImageFromGallery(ImageView imageView,Uri uri){
        try {
            // The path is the external storage directory plus the URI's path, so this only finds
            // files whose URI path is relative to that directory.
            InputStream input = new FileInputStream(Environment.getExternalStorageDirectory() + uri.getPath());
            Bitmap image = BitmapFactory.decodeStream(input);
            input.close();
            // The full-size image is shown first; the loop below replaces it with a copy scaled to
            // fit IMAGE_MAX_DIMENSION.
            imageView.setImageBitmap(image);
            Bitmap bitmap=image;
            int height, width;
            BitmapFactory.Options o = new BitmapFactory.Options();
            for (int tries = 1; tries < 10; tries++){
                o.inSampleSize = tries;
                o.inJustDecodeBounds = true;
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                height = drawable.getIntrinsicHeight();
                width = drawable.getIntrinsicWidth();
                o.inJustDecodeBounds = false;
                try {
                    // Retries after an OutOfMemoryError repeat only this scaling of the already
                    // decoded image.
                    String[] dim=getAspectRatio(width,height,IMAGE_MAX_DIMENSION).split(",");
                    int scaledWidth=Integer.parseInt(dim[0]);
                    int scaledHeight=Integer.parseInt(dim[1]);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true);
                    imageView.setImageBitmap(scaledBitmap);
                    return true;
                } catch (OutOfMemoryError e) {
                    Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
                    System.gc();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Any failure, a missing file included, ends in false and leaves whatever bitmap was
        // already set on the view.
        return false;
    }

    /**
     * Returns null when the query gives no cursor or an empty cursor, or lacks the DATA column.
     * Each of these throws inside the try and is caught; a cursor is closed either way.
     */
    public String getFilePathByUri(Context context, Uri uri) {
        String filePath = null;
        Cursor cursor = null;

        try {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            //Get a cursor using ContentResolver
            cursor = context.getContentResolver().query(uri,
                    filePathColumn, null, null, null);

            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * Unlike getFilePathByUri, exceptions reach the caller: a missing DATA column makes
     * getColumnIndexOrThrow throw IllegalArgumentException, and a null cursor throws
     * NullPointerException; the cursor is closed either way.
     */
    public String getRealPathFromURI(Context context,Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public Bitmap imageOreintationValidator(Bitmap bitmap, String path) {
        ExifInterface ei;
        try {
            // Reads the orientation from the file at path, not from the bitmap, so path must be
            // the file the bitmap came from.
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three rotation values are handled; mirrored, transposed or missing tags and
            // any read failure leave the bitmap unchanged.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // rotateImage returns null when the rotated bitmap cannot be created, and that
                    // null is then returned from here.
                    bitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("BaseActivity", e.getMessage());
        }
        return bitmap;
    }

    public Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            // Builds a new filtered bitmap; 90 or 270 degrees swaps width and height, and the
            // source bitmap is left as it was.
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception e) {
            Log.e("BaseActivity", e.getMessage());
        }
        return bitmap;
    }

    public void deletePhoto(Uri uri) {
        try {
            // A URI with no file path hands null to the File constructor, which throws
            // NullPointerException; it is caught and logged below, so nothing is deleted.
            File fn = new File(getFilePathByUri(this, uri));
            if (fn != null && fn.exists()) {
                fn.delete();
            }
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception e) {
            Log.e("BaseActivity", e.getMessage());
        }
    }

    /**
     * Method to Print Large Data-Strings on Console
     * @param veryLongString - input string to be printed on console
     */
    public static void logLargeString(String veryLongString) {
        int maxLogSize = 1000;
        // Logs 1000-character chunks, one line each; 2500 characters go out as 0-1000, 1000-2000
        // and 2000-2500. A length that is an exact multiple, such as 2000, ends with one empty
        // line, and an empty string logs one empty line.
        for (int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > veryLongString.length() ? veryLongString.length() : end;
            Log.v("LargeJSON",""+veryLongString.substring(start, end));
        }
    }

    /*
    * To Hide Soft Keyboard from Screen Forcefully
    */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /*
    * Method calls to Alert User Window Popup
    */
    protected void showAlert(String message) {
        // Plain message dialog whose OK button only dismisses it; unlike
        // showWrongTimeSettingsDialog it can be cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Set Listener for Focus on Edittext that clears a default text "0"
     * @param editText
     */
    public static void setOnFocusChangeListener(EditText editText){
        editText.setOnFocusChangeListener(numericTextFieldFocusChangeListener);
    }

    /**
     * One static listener is shared by every field passed to setOnFocusChangeListener; it keeps no
     * state, and its cast means it may only be attached to EditText views.
     */
    private static View.OnFocusChangeListener numericTextFieldFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // A lone "0" is cleared on focus so the user types over it; the field is not
                // refilled when focus leaves, even if it is left empty.
                if(((EditText)view).getText().toString().equals("0")){
                    ((EditText)view).setText("");
                }
            }
        }
    };

    public int getPXValue(int dipValue) {
        // Converts dp to pixels with the screen density and truncates; at density 2.0, 1 dp gives
        // 2 px, and at 1.5 it gives 1 px.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
        return value;
    }

    // method to save district-info
    protected void saveDistrictInfo(GetDistrictInformation info) {
        SharedPreferences sharedPref = getSharedPreferences("audit_prefs" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("districtInfo", convertToJson(info));
        // commit writes synchronously, so getDistrictInfo sees the new value straight after.
        editor.commit();
    }

    // methods to get district-info
    protected GetDistrictInformation getDistrictInfo() {
        SharedPreferences sharedPref = getSharedPreferences("audit_prefs" , Context.MODE_PRIVATE);
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        // Gson gives null for a null string, so this returns null when nothing was saved; its date
        // pattern must match convertToJson for saved dates to parse back.
        GetDistrictInformation info = gson.fromJson(sharedPref.getString("districtInfo", null),GetDistrictInformation.class);

        return info;
    }

    // method to convert district-info into json string
    private String convertToJson(GetDistrictInformation data) {
        // Dates are written with only year, month and day, so any time of day is lost on the round
        // trip.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        String json = gson.toJson(data);
        return json;
    }

    // Save application's version-name to SharedPreference file
    protected void saveAppVersion(String version) {
        SharedPreferences sharedPref = getSharedPreferences("audit_prefs" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("APP_VERSION", version);
        editor.commit();
    }

    // Get last saved application's version-name from SharedPreference file
    protected String getAppVersion() {
        SharedPreferences sharedPref = getSharedPreferences("audit_prefs" , Context.MODE_PRIVATE);
        // An empty string stands for no version ever saved.
        if (sharedPref.contains("APP_VERSION")) {
            return sharedPref.getString("APP_VERSION", "");
        }
        return "";
    }

    // True when the saved version is newer than the given one, comparing the dotted numbers in
    // turn; a part that is not a number makes any difference count as newer.
    protected boolean isSavedAppVersionNewer(String version) {
        // Example: saved "2.0" against "1.9.9" returns true at the first part; saved "1.2.3"
        // against "1.10" compares 2 with 10 and returns false. Given parts beyond the saved length
        // are ignored, so "1.2" against "1.2.5" is false, while missing given parts count as 0.
        String[] saved = getAppVersion().split("\\.");
        String[] given = version.split("\\.");
        try {
            for (int i = 0; i < saved.length; i++) {
                int part = i < given.length ? Integer.parseInt(given[i]) : 0;
                if (Integer.parseInt(saved[i]) != part) {
                    return Integer.parseInt(saved[i]) > part;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            // An empty saved version fails to parse and lands here, returning true for any
            // non-empty given version; "1.2a" against "1.2" is true just because the strings
            // differ.
            return !getAppVersion().equals(version);
        }
    }

    // Get application's version-name from Package Manager
    protected String getAppVersionName() {
        String version;

        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            // Falls back to the version string resource when no package info comes back or the
            // package is not found.
            version = pInfo != null? pInfo.versionName: getResources().getString(R.string.version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = getResources().getString(R.string.version);
        }

        return version;
    }

    protected View getDivider(Context context) {
        ImageView divider = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPXValue(1));
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(Color.parseColor("#BBBBBB"));
        return divider;
    }

    protected void saveBlockedUserDetails(String userId) {
        SharedPreferences sharedPref = getSharedPreferences("audit_prefs" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("blocked_enumerator_id", userId);
        // Id and flag are stored together; checkIfUserIsBlocked needs both the matching id and a
        // true flag.
        editor.putBoolean("enumerator_blocked", true);
        editor.commit();
    }

    protected boolean checkIfUserIsBlocked(String userId) {
        SharedPreferences sharedPref = getSharedPreferences("audit_prefs" , Context.MODE_PRIVATE);
        // Any other user, or no stored id, is reported as not blocked, so blocking one user never
        // blocks another.
        if (sharedPref.getString("blocked_enumerator_id", null) == null || !sharedPref.getString("blocked_enumerator_id", null).equals(userId)) {
            return false;
        } else {
            return sharedPref.getBoolean("enumerator_blocked", false);
        }
    }

    protected void clearBlockedUserDetails() {
        SharedPreferences sharedPref = getSharedPreferences("audit_prefs" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Putting null removes the key, so checkIfUserIsBlocked then returns false for every user.
        editor.putString("blocked_enumerator_id", null);
        editor.putBoolean("enumerator_blocked", false);
        editor.commit();
    }
    public static TextView getViewLabel(View view){
        // Expects a row layout with children whose ids are label and value; findViewById returns
        // null when the row lacks them.
        return (TextView)view.findViewById(R.id.label);
    }
    public static EditText getViewValue(View view){
        return (EditText)view.findViewById(R.id.value);
    }

    public static void hideTextField(View textField){
        textField.setVisibility(View.GONE);
        // Clearing the value keeps a hidden field from leaving stale input for later reads.
        getViewValue(textField).setText("");
    }
    /**
     * Either argument may be null; the label's error and the checked button are cleared so nothing
     * hidden still shows as answered or invalid.
     */
    public static void hideRadioGroup(TextView label,RadioGroup group){
        if(label != null){
            label.setVisibility(View.GONE);
            label.setError(null);
        }
        if(group != null){
            group.setVisibility(View.GONE);
            group.clearCheck();
        }
    }

    public static InputFilter[] getMaxLengthFilter(int max){
        // Passing this array to setFilters replaces any filters the field already had with just
        // this length limit.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(max);
        return filterArray;
    }

    public String getTextFieldValue(View layout){
        String value = getViewValue(layout).getText().toString().trim();
        // Whitespace-only input counts as empty; the field gets a "Required" error and null comes
        // back, so callers must check for null.
        if(value.length() <= 0){
            getViewValue(layout).setError("Required");
            return null;
        }
        return value;
    }

    public static TextView getYNRGLabel(View view){
        return (TextView)view.findViewById(R.id.rg_label);
    }
    public static RadioGroup getYNRGroup(View view){
        return (RadioGroup)view.findViewById(R.id.r_group);
    }

    public boolean saveImageData(PhotoInformation photoInformation){
        String loggedInUserEmailId = getLoggedInUsername();
        boolean isSuccess = false;
        // getLoggedInUsername defaults to "", so this length check is what rejects a missing
        // login; an empty photo string is rejected too.
        if(loggedInUserEmailId == null || loggedInUserEmailId.trim().length() == 0 || photoInformation.getPhoto() == null
                || photoInformation.getPhoto().length() == 0){
            return isSuccess;
        }
        // An existing id is kept, so saving the same photo object again updates its stored image;
        // a new id is the username followed by the current time in milliseconds.
        if(photoInformation.getPhotoId() == null){
            photoInformation.setPhotoId(((loggedInUserEmailId == null ? "" : loggedInUserEmailId) + System.currentTimeMillis()));
        }
        ImageDataAccessObject dataAccessObject = new ImageDataAccessObject(this);
        if(dataAccessObject.addOrUpdateImage(loggedInUserEmailId,photoInformation.getPhotoId(),photoInformation.getPhoto())){
            // After a successful store the Base64 data is dropped from the caller's object,
            // leaving only the id; updateRequestWithLoomPhotos refills it from the store.
            photoInformation.setPhoto(null);
            isSuccess = true;
        }
        return isSuccess;
    }


    public String getLoggedInUsername(){
        SharedPreferences sharedPreferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        String loggedInUserEmailId = sharedPreferences.getString("user_id","");
        return loggedInUserEmailId;
    }

    protected void updateRequestWithLoomPhotos(SubmitHandloomRequest submitRequest){
        ImageDataAccessObject dataAccessObject = new ImageDataAccessObject(this);
        if(submitRequest.getHandloomDetails() != null && submitRequest.getHandloomDetails().getLoomsOwnersDetails() != null &&
                submitRequest.getHandloomDetails().getLoomsOwnersDetails().size() > 0){
            // Only each owner's receipt photo is refilled here; photos under loom specifics keep
            // whatever they hold.
            for(LoomOwnerDetails ownerDetails : submitRequest.getHandloomDetails().getLoomsOwnersDetails()){
                ownerDetails.getReceitePhoto().setPhoto(dataAccessObject.getImage(getLoggedInUsername(),
                        ownerDetails.getReceitePhoto().getPhotoId()));
            }
        }
    }
    protected void deleteLoomPhotos(SubmitHandloomRequest submitRequest){
        ImageDataAccessObject dataAccessObject = new ImageDataAccessObject(this);
        if(submitRequest.getHandloomDetails() != null && submitRequest.getHandloomDetails().getLoomsOwnersDetails() != null &&
                submitRequest.getHandloomDetails().getLoomsOwnersDetails().size() > 0){
            // Removes from the per-user store every loom-specifics photo and then the receipt
            // photo of each owner.
            for(LoomOwnerDetails ownerDetails : submitRequest.getHandloomDetails().getLoomsOwnersDetails()){
                for(LoomSpecifics specs : ownerDetails.getLoomSpecifics()){
                    for(PhotoInformation information :specs.getPhotos()){
                        dataAccessObject.deleteImage(getLoggedInUsername(), information.getPhotoId());
                    }
                }
                dataAccessObject.deleteImage(getLoggedInUsername(), ownerDetails.getReceitePhoto().getPhotoId());
            }
        }
    }
    protected String getBitmapString(ImageView image){
        String encodeImage = "";
        // The view must hold a BitmapDrawable, or this cast throws.
        Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();

        // Two tries, with a garbage collection after an OutOfMemoryError; if both fail, the empty
        // string set above is returned.
        for (int tries = 0; tries < 2; tries++){
            Log.d("", "Bitmap conversion loop no " + tries);
            try {

                ByteArrayOutputStream bao = new ByteArrayOutputStream();

                bm.compress(Bitmap.CompressFormat.JPEG,50, bao);
                byte[] byteArray = bao.toByteArray();
                // JPEG quality 50, Base64 with default flags, which insert line breaks;
                // getImageFromEncodedString decodes this form.
                encodeImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                if(bao != null)
                    bao.close();
                break;
            } catch (Exception e) {
                // Other exceptions are logged and the loop tries once more.
                Log.d("", "Exception in getBitmapString");
            }catch ( OutOfMemoryError e ) {
                // free up memory inline
                System.gc();
                continue;
            }
        }


        return encodeImage;
    }


}
