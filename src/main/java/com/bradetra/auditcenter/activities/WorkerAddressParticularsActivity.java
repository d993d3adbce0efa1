/*
 * Collects a worker's personal, bank, contact, loom-barcode and photo details for a handloom
 * audit, validates them, and then either stores the audit on the device or sends it to the server.
 * onCreate builds the form and, in edit mode, refills it from the stored audit.
 * prepareAndValidateData copies every field into the shared workerAddressParticulars model, which
 * saveData, submitData and saveLocally attach to the audit record before writing it. submitData
 * sends the record on a background thread that stores the reply in response and then messages
 * serviceHandler, which reacts on the UI thread. Camera and scanner results come back through
 * onActivityResult.
 */
package com.bradetra.auditcenter.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.database.Utils;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.models.WorkerAddressParticulars;
import com.bradetra.auditcenter.service.ServiceProxy;
import com.bradetra.auditcenter.service.ServiceResponse;
import com.bradetra.auditcenter.service.SubmitHandloomRequest;
import com.bradetra.tgpowerloom.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class WorkerAddressParticularsActivity extends BaseActivity {

	/**
	 * Model shared by prefill, validation, photo capture and every save path. Edit mode replaces
	 * it with the object loaded from the stored audit, so validation writes into that loaded
	 * instance.
	 */
	WorkerAddressParticulars workerAddressParticulars = new WorkerAddressParticulars();
	private EditText workerName;
	private EditText fatherOrHusbandName;
	private EditText age;
	private TextView genderLabel,religionLabel,socialGroupLabel,haveBankAccountLable;
	RadioGroup genderRG;
	private EditText residentialAddress;
	RadioGroup haveBankAccountRG;
	RadioGroup religionRG;
	RadioGroup socialGroupRG;
	private EditText bankAccountNumber;
	private EditText bankName;
	private EditText ifscCode;
	private EditText workingHoursPerDay;
	private EditText workingMonthsPerYear;
	private EditText wagePerDay;
	private EditText contactNumber;
	private EditText aadharNumber;
	private EditText barcodeValue;
	/**
	 * Written by the submit thread and read by serviceHandler after the message arrives. It is
	 * null when the call threw.
	 */
	ServiceResponse response;
	ProgressDialog progressDialog;
	/**
	 * Photo object reused across captures: each successful capture overwrites its photo string,
	 * time stamp and name, then reattaches it to the model. Prefill replaces it with the stored
	 * photo, so a retake updates that object.
	 */
	private PhotoInformation workerPhoto = new PhotoInformation();
	/**
	 * Bound to the thread that built the activity, so the worker thread never touches views
	 * directly. msg.obj carries the id of the audit record to delete after an accepted submit.
	 */
	private Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Statuses "1" and "2" both count as accepted: the local copy is removed and the user
			// leaves the form. Only "2" adds a dialog that cannot be cancelled before the user
			// leaves.
			if (response != null && (response.getStatus().equalsIgnoreCase("1") || response.getStatus().equalsIgnoreCase("2"))) {
				longToast("Data submitted successfully");
				// delete audit record from device
				AuditDataAccessObject dao = new AuditDataAccessObject(
						WorkerAddressParticularsActivity.this);
				// A result of 0 is treated as no row removed. The server already has the data, so
				// only a warning is shown and navigation still happens.
				int result = dao.deleteRecord((String) msg.obj);
				if (result == 0) {
					longToast("Error occured while deleting local copy");
				}
				
				// For "2", navigation waits for OK on the dialog instead of happening at once, and
				// the reply's error message text is passed to saveAppVersion.
				if(response.getStatus().equalsIgnoreCase("2"))
				{
					String error = "There is an Updated version of Handloom App available in Play store. Please update from Google Play store before starting new Audit ";
					Dialog dlg = new AlertDialog.Builder(
							WorkerAddressParticularsActivity.this)
							.setMessage(error).setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int whichButton) {
											dialog.dismiss();
											
											// NEW_TASK combined with CLEAR_TASK drops the whole
											// back stack, so Back cannot return to the submitted
											// form.
											Intent intent = new Intent(WorkerAddressParticularsActivity.this, HandloomLandingActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(intent);
										}
									}).create();
					dlg.show();
					saveAppVersion(response.getErrorMessage());
				}
				else {
				Intent intent = new Intent(WorkerAddressParticularsActivity.this, HandloomLandingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				}
			} else if (response != null && response.getStatus().equalsIgnoreCase("3"))
			{
				// Status "3" keeps the local record. The logged-in user id from the user_details
				// preferences is passed to saveBlockedUserDetails, and the user stays on the form.
				SharedPreferences sharedPref = getSharedPreferences("user_details",
						MODE_PRIVATE);
				String username = sharedPref.getString("user_id", null);
				saveBlockedUserDetails(username);
				longToast("Data cannot be synced as your login has been blocked by the Administrator, Please contact your Supervisor.");		
				
			}

			else if (response!=null && response.getErrorMessage()!=null && response.getErrorMessage().length()>0) {
				// Any other reply with a non-empty error message shows that message. A null
				// response, or one without a message, falls through to the generic failure toast
				// below.
				longToast(response.getErrorMessage());
			} else {
				longToast("Failed to submit data, Please try again or save local to submit later");
			}

		}
	};
	/**
	 * The pattern gives an abbreviated month, a two-digit day, a four-digit year and 12-hour time
	 * with an AM/PM marker. Locale.ENGLISH keeps month names the same whatever the device
	 * language.
	 */
	private SimpleDateFormat fmtDateandtime = new SimpleDateFormat(
			"MMM dd, yyyy h:mm a", Locale.ENGLISH);
	private LinearLayout workerPicContainer;
	/**
	 * Matched in onActivityResult to tell camera results apart from scanner results; any other
	 * request code is passed to the scanner parser.
	 */
	int TAKE_WORKER_PHOTO_REQUEST_CODE = 773;
	/**
	 * currImageUri is the MediaStore entry created before the camera is launched. workerImageUri
	 * is whichever URI the result is finally read from.
	 */
	private Uri currImageUri,workerImageUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worker_address_particulars_activity);
		setupTemplate(getResources().getString(R.string.worker_address_particulars));
		initializeViews();

		// Edit mode needs both extras: the stored audit is loaded and its particulars become the
		// form's model. Without them the form starts empty, and the save paths take the audit from
		// the audit_data extra.
		if (getIntent().hasExtra("edit_mode")
				&& getIntent().hasExtra("audit_id")) {
			AuditDataAccessObject dao = new AuditDataAccessObject(this);
			OfflineAuditData auditData = dao.getAuditData(getIntent()
					.getStringExtra("audit_id"));
			workerAddressParticulars = auditData.getHandloomDetails()
					.getWorkerAddressParticulars();
			// An audit saved before this screen was filled has no particulars, so a fresh model is
			// used and nothing is prefilled.
			if (workerAddressParticulars == null) {
				workerAddressParticulars = new WorkerAddressParticulars();
			} else {
				prefillAvailableData();
			}
		}

	}

	/**
	 * Finds every view and wires its listeners. The listeners give instant feedback, such as
	 * clearing a label error, enabling options or emptying invalid input, but
	 * prepareAndValidateData repeats the real checks at save time.
	 */
	private void initializeViews() {
		workerName = (EditText)findViewById(R.id.worker_name);
		fatherOrHusbandName = (EditText)findViewById(R.id.father_name);
		age = (EditText)findViewById(R.id.worker_age);
		
		age.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try{
					// Checks only once two characters are typed, so a leading "1" on the way to
					// "18" is not flagged. "13" gets the error and "14" does not. Text that is not
					// a number is caught and ignored here.
					if(s.length()>1)
					{
						if(Integer.valueOf(s.toString())<14)
						{
							age.setError("Age must be atleast 14");
						}
					}
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				
			}
		});
		
		genderLabel = (TextView)findViewById(R.id.gender_label);
		genderRG =  (RadioGroup)findViewById(R.id.gender_radio_group);
		// Choosing any option clears the error marker that validation puts on the label when the
		// group is left empty.
		genderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				genderLabel.setError(null);
			}
		});
		religionLabel = (TextView)findViewById(R.id.religion_label);
		socialGroupLabel = (TextView)findViewById(R.id.social_group_label);
		haveBankAccountLable = (TextView)findViewById(R.id.have_bankaccount_label);
		
		residentialAddress = (EditText)findViewById(R.id.residential_address);
		
		religionRG = (RadioGroup)findViewById(R.id.religion_radio_group);
		religionRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				religionLabel.setError(null);
				// Religion constrains the social group: SC is enabled only for Hindu, and
				// Minorities only for Muslim or Christian. Any other choice disables both.
				RadioButton sc = (RadioButton)socialGroupRG.findViewById(R.id.sc);
				RadioButton minority = (RadioButton)socialGroupRG.findViewById(R.id.minorities);
				// Unchecking a checked button alone leaves the group reporting it as checked.
				if (socialGroupRG.getCheckedRadioButtonId() == R.id.sc || socialGroupRG.getCheckedRadioButtonId() == R.id.minorities)
					socialGroupRG.clearCheck();
				// Each case unchecks both buttons and sets whether they are enabled. For example,
				// switching from Hindu to Muslim with SC chosen clears the group, disables SC and
				// enables Minorities.
				switch (checkedId) {
				case R.id.hindu:
					sc.setChecked(false);
					sc.setEnabled(true);
					minority.setChecked(false);
					minority.setEnabled(false);
					break;
				case R.id.muslim:
					sc.setChecked(false);
					sc.setEnabled(false);
					minority.setChecked(false);
					minority.setEnabled(true);
					break;
				case R.id.christian:
					sc.setChecked(false);
					sc.setEnabled(false);
					minority.setChecked(false);
					minority.setEnabled(true);
					break;
				case R.id.other_religion:
				default:
					sc.setChecked(false);
					sc.setEnabled(false);
					minority.setChecked(false);
					minority.setEnabled(false);
					break;
				}
			}
		});
		
		
		// The religion listener above refers to this group, which is assigned only here. That
		// listener runs only on later check changes, so the field is set by then.
		socialGroupRG = (RadioGroup)findViewById(R.id.socialgroup_radio_group);
		socialGroupRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				socialGroupLabel.setError(null);
			}
		});
		
		haveBankAccountRG = (RadioGroup)findViewById(R.id.bankaccount_radio_group);
		haveBankAccountRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				haveBankAccountLable.setError(null);
				// Yes reveals the bank detail block. Any other choice hides the block and empties
				// its three fields, so hidden text is not kept.
				if(checkedId == R.id.yes)
				{
					findViewById(R.id.bank_account_details).setVisibility(View.VISIBLE);
				}
				else
				{
					findViewById(R.id.bank_account_details).setVisibility(View.GONE);
					bankAccountNumber.setText("");
					bankName.setText("");
					ifscCode.setText("");
				}
				
			}
		});
		
		bankAccountNumber = (EditText)findViewById(R.id.bank_acc_no);
		bankName = (EditText)findViewById(R.id.bank_name);
		ifscCode = (EditText)findViewById(R.id.ifsc_code);
		workingHoursPerDay = (EditText)findViewById(R.id.working_hours_per_day);
		workingMonthsPerYear = (EditText)findViewById(R.id.working_months_in_year);
		wagePerDay = (EditText)findViewById(R.id.wages_per_day);
		contactNumber = (EditText)findViewById(R.id.worker_mobile_number);
		contactNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empties the field when its first character is a digit from 0 to 6: typing "5"
				// clears it and "9" stays. The setText("") call re-enters this watcher with empty
				// text, which the length check skips. A non-digit first character makes
				// Integer.valueOf throw, which is caught and leaves the text as it is.
				if(contactNumber.getText().length()>0){
				try{
					if(Integer.valueOf(Character.toString(contactNumber.getText().charAt(0))) <= 6)
					{
						contactNumber.setError("Mobile Number cannot begin with 0-6");
						contactNumber.setText("");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				}
				
			}
		});
		aadharNumber = (EditText)findViewById(R.id.owner_aadhaar_number);
		// Shows an instruction dialog first; the scan starts only after it is confirmed.
		findViewById(R.id.scan_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showScanBarcodeInstruction();
			}
		});
		barcodeValue = (EditText)findViewById(R.id.barcode_value);
		// Hides the keyboard before the camera opens, then launches the capture.
		findViewById(R.id.worker_pic).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftKeyboard(WorkerAddressParticularsActivity.this);
				startCamera();
			}
		});
		workerPicContainer= (LinearLayout)findViewById(R.id.worker_pic_container);
		
	}

	/**
	 * Creates an empty MediaStore image entry with a random UUID file name and passes its URI as
	 * the output target, so the camera writes the full photo there. The result returns to
	 * onActivityResult under TAKE_WORKER_PHOTO_REQUEST_CODE.
	 */
	private void startCamera(){
		// Create parameters for Intent with filename
		String fileName = UUID.randomUUID().toString() + ".jpg";

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Auditor Selfie");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		currImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,currImageUri);
		intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent,TAKE_WORKER_PHOTO_REQUEST_CODE);
	}

	/**
	 * Copies stored values into the views, skipping nulls and an age of 0, so empty fields stay
	 * empty. Checking radio buttons here fires the listeners set in initializeViews.
	 */
	private void prefillAvailableData() {
		if (workerAddressParticulars.getWorkerName() != null) {
			workerName.setText(workerAddressParticulars.getWorkerName());
		}
		if (workerAddressParticulars.getHusbandOrFatherName() != null) {
			fatherOrHusbandName.setText(workerAddressParticulars
					.getHusbandOrFatherName());
		}
		if(workerAddressParticulars.getAge() != 0)
		{
			age.setText(String.valueOf(workerAddressParticulars.getAge()));
		}
		if(workerAddressParticulars.getGender()!=null)
		{
			if(workerAddressParticulars.getGender().equals("Male"))
			{
				genderRG.check(R.id.male);
			}
			else if(workerAddressParticulars.getGender().equals("Female"))
			{
				genderRG.check(R.id.female);
			}
			else if(workerAddressParticulars.getGender().equals("Transgender"))
			{
				genderRG.check(R.id.transgender);
			}
		}
		// Religion is restored before the social group because the religion listener clears SC or
		// Minorities. Reversing the order would wipe a restored social group.
		if(workerAddressParticulars.getReligion()!=null)
		{
			if(workerAddressParticulars.getReligion().equals("Hindu"))
			{
				religionRG.check(R.id.hindu);
			}
			else if(workerAddressParticulars.getReligion().equals("Muslim"))
			{
				religionRG.check(R.id.muslim);
			}
			else if(workerAddressParticulars.getReligion().equals("Christian"))
			{
				religionRG.check(R.id.christian);
			}
			else if(workerAddressParticulars.getReligion().equals("Others"))
			{
				religionRG.check(R.id.other_religion);
			}
		}
		if(workerAddressParticulars.getSocialGroup()!=null)
		{
			if(workerAddressParticulars.getSocialGroup().equals("SC"))
			{
				socialGroupRG.check(R.id.sc);
			}
			else if(workerAddressParticulars.getSocialGroup().equals("ST"))
			{
				socialGroupRG.check(R.id.st);
			}
			else if(workerAddressParticulars.getSocialGroup().equals("OBC"))
			{
				socialGroupRG.check(R.id.obc);
			}
			else if(workerAddressParticulars.getSocialGroup().equals("Minorities"))
			{
				socialGroupRG.check(R.id.minorities);
			}
			else if(workerAddressParticulars.getSocialGroup().equals("Others/General"))
			{
				socialGroupRG.check(R.id.other_socialgroup);
			}
		}
		if(workerAddressParticulars.getHaveBankAccount()!=null)
		{
			if(workerAddressParticulars.getHaveBankAccount().equals("Yes"))
			{
				// Checking Yes first makes the bank block visible before its fields are filled.
				// Checking No hides the block and empties the fields through the listener.
				haveBankAccountRG.check(R.id.yes);
				
				if(workerAddressParticulars.getBankAccountNumber()!=null)
				{
					bankAccountNumber.setText(workerAddressParticulars.getBankAccountNumber());
				}
				if(workerAddressParticulars.getBankName()!=null)
				{
					bankName.setText(workerAddressParticulars.getBankName());
				}
				if(workerAddressParticulars.getIfscCode()!=null)
				{
					ifscCode.setText(workerAddressParticulars.getIfscCode());
				}
			}
			else
			{
				haveBankAccountRG.check(R.id.no);
			}
		}
		if(workerAddressParticulars.getWorkingHoursPerDay()!=null)
		{
			workingHoursPerDay.setText(workerAddressParticulars.getWorkingHoursPerDay());
		}
		if(workerAddressParticulars.getWorkingMonthsInYear()!=null)
		{
			workingMonthsPerYear.setText(workerAddressParticulars.getWorkingMonthsInYear());
		}
		if(workerAddressParticulars.getWagesPerDay() != null)
		{
			wagePerDay.setText(workerAddressParticulars.getWagesPerDay());
		}
		if(workerAddressParticulars.getFullResidenceAddress() != null)
		{
			residentialAddress.setText(workerAddressParticulars.getFullResidenceAddress());
		}
		if(workerAddressParticulars.getMobileNumber() != null)
		{
			contactNumber.setText(workerAddressParticulars.getMobileNumber());
		}
		if(workerAddressParticulars.getAadharNumber() != null)
		{
			aadharNumber.setText(workerAddressParticulars.getAadharNumber());
		}
		if(workerAddressParticulars.getLoomBarcodeNumber() != null)
		{
			barcodeValue.setText(workerAddressParticulars.getLoomBarcodeNumber());
		}
		// The photo is shown only when its string is non-empty. workerPhoto then points to the
		// stored object, so a retake updates it in place.
		if(workerAddressParticulars.getWorkerPhoto() != null && workerAddressParticulars.getWorkerPhoto().getPhoto() != null && workerAddressParticulars.getWorkerPhoto().getPhoto().length() > 0)
		{
			setPhoto(workerPicContainer,workerAddressParticulars.getWorkerPhoto().getPhoto());
			workerPhoto = workerAddressParticulars.getWorkerPhoto();
		}
		
		
	}

	/**
	 * Button handler that validates and stores the audit on the device without sending it. The
	 * record comes from the database when audit_id is present, and otherwise from the audit_data
	 * extra.
	 */
	public void saveData(View view) {
		hideSoftKeyboard(this);
		if(prepareAndValidateData())
		{
			OfflineAuditData auditData;
			if (getIntent().hasExtra("audit_id")) {
				AuditDataAccessObject dao = new AuditDataAccessObject(this);
				auditData = dao
						.getAuditData(getIntent().getStringExtra("audit_id"));
			} else {
				auditData = (OfflineAuditData) getIntent().getSerializableExtra(
						"audit_data");
			}

			// An audit without handloom details gets a new container holding the particulars.
			// Otherwise only the particulars are replaced, and the rest of the details are kept.
			if (auditData.getHandloomDetails() == null) {
				HandloomDetails details = new HandloomDetails();
				details.setWorkerAddressParticulars(workerAddressParticulars);
				auditData.setHandloomDetails(details);
			} else {
				auditData.getHandloomDetails().setWorkerAddressParticulars(
						workerAddressParticulars);
			}
			// A null auto-time setting passes. Only a value other than "1" blocks the save with
			// the time-settings dialog, and then nothing is written.
			if (getAutoTimeSetting()!=null && !getAutoTimeSetting().equals("1")) {
				showWrongTimeSettingsDialog();
			} else {
				// READY_TO_SUBMIT is set and the end time stamped before the record is written.
				auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);		
				auditData.getHandloomDetails().setAuditEndTime(getCurrentTime());
				AuditDataAccessObject dao = new AuditDataAccessObject(this);
				// Writes the merged audit; the landing screen then opens with the back stack
				// cleared.
				dao.createOrUpdateRecord(auditData);
				shortToast("Data saved successfully.");
				Intent intent = new Intent(this, HandloomLandingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		}
		else
		{
			shortToast("Please enter all the details");
		}
	}

	/**
	 * Reads every field, copies valid values into workerAddressParticulars and puts error markers
	 * on invalid ones. It does not stop at the first problem, so all errors show in one pass. It
	 * returns true only when no check set missingRequiredData. Empty required text fields store
	 * null in the model.
	 */
	private boolean prepareAndValidateData() {
		boolean missingRequiredData = false;
		
		
		String workerNameString = workerName.getText().toString().trim();
		if(workerNameString.length()>0)
		{
			workerAddressParticulars.setWorkerName(workerNameString);
		}
		else
		{
			workerAddressParticulars.setWorkerName(null);
			workerName.setError("Required");
			missingRequiredData = true;
		}
		
		String fathOrHusbandNameString = fatherOrHusbandName.getText().toString().trim();
		if(fathOrHusbandNameString.length()>0)
		{
			workerAddressParticulars.setHusbandOrFatherName(fathOrHusbandNameString);
		}
		else
		{
			workerAddressParticulars.setHusbandOrFatherName(null);
			fatherOrHusbandName.setError("Required");
			missingRequiredData = true;
		}
		
		String workerAge = age.getText().toString().trim();
		if(workerAge.length()>0)
		{
			try{
				// For example, "13" is flagged, "14" is stored as 14, and text that is not an
				// integer is flagged as invalid.
				int ageValue = Integer.valueOf(workerAge);
				if(ageValue < 14)
				{
					// An age under 14 is cleared from the field as well as flagged, so the user
					// has to type it again.
					age.setText("");
					age.setError("Age must be atleast 14");
					missingRequiredData = true;
				}
				else
				{
					workerAddressParticulars.setAge(ageValue);
				}
			}catch(NumberFormatException e){
				age.setError("Plase enter valid age");
				missingRequiredData = true;
				e.printStackTrace();
			}
		}
		else
		{
			workerAddressParticulars.setAge(0);
			age.setError("Required");
			missingRequiredData = true;
		}
		
		// -1 is RadioGroup's value for no selection. The error is set on the label because the
		// group itself has no error display.
		if(genderRG.getCheckedRadioButtonId() == -1)
		{
			genderLabel.setError(" ");
			missingRequiredData = true;
		}
		else
		{
			switch (genderRG.getCheckedRadioButtonId()) {
			case R.id.male:
				workerAddressParticulars.setGender("Male");
				break;
			case R.id.female:
				workerAddressParticulars.setGender("Female");
				break;
			case R.id.transgender:
				workerAddressParticulars.setGender("Transgender");
				break;
			}
		}
		
		String address = residentialAddress.getText().toString().trim();
		if(address.length() > 0)
		{
			workerAddressParticulars.setFullResidenceAddress(address);
		}
		else
		{
			workerAddressParticulars.setFullResidenceAddress(null);
			residentialAddress.setError("Requried");
			missingRequiredData = true;
		}
		
		// Religion, social group and bank choice follow the same rule as gender: no selection
		// flags the label, and otherwise the checked id maps to a stored label text.
		// prefillAvailableData maps those exact strings back, so both methods must use the same
		// spelling.
		if(religionRG.getCheckedRadioButtonId() == -1)
		{
			religionLabel.setError("");
			missingRequiredData = true;
		}
		else
		{
			switch (religionRG.getCheckedRadioButtonId()) {
			case R.id.hindu:
				workerAddressParticulars.setReligion("Hindu");
				break;
			case R.id.muslim:
				workerAddressParticulars.setReligion("Muslim");
				break;
			case R.id.christian:
				workerAddressParticulars.setReligion("Christian");
				break;
			case R.id.other_religion:
				workerAddressParticulars.setReligion("Others");
				break;
			}
		}
		
		if(socialGroupRG.getCheckedRadioButtonId() == -1)
		{
			socialGroupLabel.setError("");
			missingRequiredData = true;
		}
		else
		{
			switch (socialGroupRG.getCheckedRadioButtonId()) {
			case R.id.sc:
				workerAddressParticulars.setSocialGroup("SC");
				break;
			case R.id.st:
				workerAddressParticulars.setSocialGroup("ST");
				break;
			case R.id.obc:
				workerAddressParticulars.setSocialGroup("OBC");
				break;
			case R.id.minorities:
				workerAddressParticulars.setSocialGroup("Minorities");
				break;
			case R.id.other_socialgroup:
				workerAddressParticulars.setSocialGroup("Others/General");
				break;
			}
		}	
		
		if(haveBankAccountRG.getCheckedRadioButtonId() == -1)
		{
			haveBankAccountLable.setError("");
			missingRequiredData = true;
		}
		else
		{
			switch (haveBankAccountRG.getCheckedRadioButtonId()) {
			case R.id.yes:
				workerAddressParticulars.setHaveBankAccount("Yes");
				
				String accountNumberString = bankAccountNumber.getText().toString().trim();
				if(accountNumberString.length()>0)
				{
					workerAddressParticulars.setBankAccountNumber(accountNumberString);
				}
				else
				{
					workerAddressParticulars.setBankAccountNumber(null);
					bankAccountNumber.setError("Required");
					missingRequiredData = true;
				}
				
				String bankNameString = bankName.getText().toString().trim();
				if(bankNameString.length()>0)
				{
					workerAddressParticulars.setBankName(bankNameString);
				}
				else
				{
					workerAddressParticulars.setBankName(null);
					bankName.setError("Required");
					missingRequiredData = true;
				}
				
				String ifscString = ifscCode.getText().toString().trim();
				if(ifscString.length()>0)
				{
					workerAddressParticulars.setIfscCode(ifscString);
				}
				else
				{
					workerAddressParticulars.setIfscCode(null);
					ifscCode.setError("Required");
					missingRequiredData = true;
				}
				
				
				break;
			// No discards any bank details in the model, so an earlier Yes does not leave them
			// stored.
			case R.id.no:
				workerAddressParticulars.setHaveBankAccount("No");
				workerAddressParticulars.setBankAccountNumber(null);
				workerAddressParticulars.setBankName(null);
				workerAddressParticulars.setIfscCode(null);
				break;
			}
		}
		
		String workingHours = workingHoursPerDay.getText().toString().trim();
		if(workingHours.length()>0)
		{
			// Hours above 24 are rejected: "25" fails and "24" passes. Months follow the same rule
			// with a limit of 12 below.
			if (Integer.valueOf(workingHours) > 24) {
				workerAddressParticulars.setWorkingHoursPerDay(null);
				workingHoursPerDay.setError("Please enter a valid value");
				missingRequiredData = true;
			}
			else {
				workerAddressParticulars.setWorkingHoursPerDay(workingHours);
			}
		}
		else
		{
			workingHoursPerDay.setError("Required");
			workerAddressParticulars.setWorkingHoursPerDay(null);
			missingRequiredData = true;
		}
		
		String workingMonths = workingMonthsPerYear.getText().toString().trim();
		if(workingMonths.length()>0)
		{
			if (Integer.valueOf(workingMonths) > 12) {
				workerAddressParticulars.setWorkingMonthsInYear(null);
				workingMonthsPerYear.setError("Please enter a valid value");
				missingRequiredData = true;
			}
			else {
				workerAddressParticulars.setWorkingMonthsInYear(workingMonths);
			}
		}
		else
		{
			workingMonthsPerYear.setError("Required");
			workerAddressParticulars.setWorkingMonthsInYear(null);
			missingRequiredData = true;
		}
		
		String wage = wagePerDay.getText().toString().trim();
		if(wage.length()>0)
		{
			workerAddressParticulars.setWagesPerDay(wage);
		}
		else
		{
			workerAddressParticulars.setWagesPerDay(null);
			wagePerDay.setError("Required");
			missingRequiredData = true;
		}
		
		String mobileNum = contactNumber.getText().toString().trim();
		if(mobileNum.length()>0)
		{
			// The number must be exactly 10 characters. Combined with the watcher's first-digit
			// rule, a 10-character entry starting with 7, 8 or 9 passes, while a 9-character entry
			// is flagged.
			if(mobileNum.length() == 10)
			{
				workerAddressParticulars.setMobileNumber(mobileNum);
			}
			else
			{
				workerAddressParticulars.setMobileNumber(null);
				contactNumber.setError("Invalid Mobile Number");
				missingRequiredData = true;
			}
		}
		else
		{
			workerAddressParticulars.setMobileNumber(null);
			contactNumber.setError("Required");
			missingRequiredData = true;
		}
		
		String aadharNumberString = aadharNumber.getText().toString().trim();
		if(aadharNumberString.length()>0)
		{
			// The Aadhaar number must be exactly 12 characters; shorter or longer entries are
			// flagged and stored as null.
			if(aadharNumberString.length() == 12)
			{
				workerAddressParticulars.setAadharNumber(aadharNumberString);
			}
			else
			{
				workerAddressParticulars.setAadharNumber(null);
				aadharNumber.setError("Invalid Aadhar Card Number");
				missingRequiredData = true;
			}
		}
		else
		{
			workerAddressParticulars.setAadharNumber(null);
			aadharNumber.setError("Enter Aadhar Card Number");
			missingRequiredData = true;
		}
		
		String barcodeString = barcodeValue.getText().toString().trim();
		if(barcodeString.length()>0)
		{
			// The barcode, whether typed or scanned, must begin with "PL36"; anything else is
			// flagged.
			if(barcodeString.startsWith("PL36"))
			{
				workerAddressParticulars.setLoomBarcodeNumber(barcodeString);
			}
			else
			{
				workerAddressParticulars.setLoomBarcodeNumber(null);
				barcodeValue.setError("Invalid Barcode Number");
				missingRequiredData = true;
			}
		}
		else
		{
			workerAddressParticulars.setLoomBarcodeNumber(null);
			barcodeValue.setError("Required");
			missingRequiredData = true;
		}
		
		
		// A photo is required. It must be on the model, put there either by a capture or by
		// prefill, and its content must not be blank. A missing photo only shows a toast, since it
		// has no field to mark.
		if (workerAddressParticulars.getWorkerPhoto() == null || workerAddressParticulars.getWorkerPhoto().getPhoto()==null || workerAddressParticulars.getWorkerPhoto().getPhoto().trim().length() == 0) {
			shortToast("Please capture worker photo");
			missingRequiredData = true;
		}
		
		
		return !missingRequiredData;
		
	}

	/**
	 * Validates the form, writes the audit as READY_TO_SUBMIT, then sends it when a network is
	 * available or falls back to saveLocally. The same time-setting check as saveData applies.
	 */
	public void submitData(View view) {
		hideSoftKeyboard(this);
		if(prepareAndValidateData())
		{
			OfflineAuditData auditData;
			if (getIntent().hasExtra("audit_id")) {
				AuditDataAccessObject dao = new AuditDataAccessObject(this);
				auditData = dao
						.getAuditData(getIntent().getStringExtra("audit_id"));
			} else {
				auditData = (OfflineAuditData) getIntent().getSerializableExtra(
						"audit_data");
			}

			if (auditData.getHandloomDetails() == null) {
				HandloomDetails details = new HandloomDetails();
				details.setWorkerAddressParticulars(workerAddressParticulars);
				auditData.setHandloomDetails(details);
			} else {
				auditData.getHandloomDetails().setWorkerAddressParticulars(
						workerAddressParticulars);
			}
			if (getAutoTimeSetting()!=null && !getAutoTimeSetting().equals("1")) {
				showWrongTimeSettingsDialog();
			} else {			
				// The status is set before writing, so the copy read back below is marked ready
				// even if sending fails later.
				auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
				AuditDataAccessObject dao = new AuditDataAccessObject(this);
				dao.createOrUpdateRecord(auditData);
				
				// Reads the record back by its id, so the request is built from what was stored.
				// Because this variable is assigned once, the anonymous thread can capture it.
				OfflineAuditData auditDataFinal = dao.getAuditData(auditData.getHhdId());
				
				if(isNetworkAvailable()){
					hideSoftKeyboard(this);
					// An indeterminate progress dialog stays up until serviceHandler or onDestroy
					// dismisses it.
					progressDialog = ProgressDialog.show(WorkerAddressParticularsActivity.this, "","Please Wait...", true);
					// The network call runs off the UI thread. Its only outputs are the response
					// field and one message to serviceHandler.
					new Thread() {				
						public void run() {				
							ServiceProxy proxy = new ServiceProxy();
							SubmitHandloomRequest request = new SubmitHandloomRequest();
							request.setHandloomDetails(auditDataFinal.getHandloomDetails());
							request.setLattitude(auditDataFinal.getHandloomDetails().getLatitude());
							request.setLongitude(auditDataFinal.getHandloomDetails().getLongitude());
							request.setAuditorId(auditDataFinal.getUsername());
							request.setStartTime(auditDataFinal.getAuditStartTime());
							// This path does not stamp an end time itself, so a stored end time is
							// used when present and the current time otherwise.
							if(auditDataFinal.getHandloomDetails() != null && auditDataFinal.getHandloomDetails().getAuditEndTime() != null && auditDataFinal.getHandloomDetails().getAuditEndTime().length()>0)
							request.setEndTime(auditDataFinal.getHandloomDetails().getAuditEndTime());
							else
								request.setEndTime(getCurrentTime());
							request.setVersion(getAppVersionName());
							request.setDeviceInfo(Utils.getDeviceInfo(WorkerAddressParticularsActivity.this));
							try{
								// If this throws, response is cleared and the handler shows the
								// generic failure toast. The message below is still sent, so the
								// progress dialog is dismissed either way.
								response = proxy.submitData(request);
							}
							catch (Exception e) {
								response = null;
								Log.e("", String.valueOf(e.getMessage()));
							}
							Message msg = serviceHandler.obtainMessage();
							// The record id travels in the message, so the handler deletes exactly
							// the submitted record.
							msg.obj = auditDataFinal.getHhdId();
							serviceHandler.sendMessage(msg);
				
						}
					}.start();
				}
				else{
					// With no network, saveLocally reloads the audit and stores it again with an
					// end time.
					saveLocally();
				}
				
			}
		}
		else
		{
			shortToast("Please enter all the details");
		}
	}


	/**
	 * Rebuilds the audit the same way saveData does, applying the current particulars again, then
	 * checks isDeviceTimeSetToAuto before writing.
	 */
	private void saveLocally() {
		OfflineAuditData auditData;
		if (getIntent().hasExtra("audit_id")) {
			AuditDataAccessObject dao = new AuditDataAccessObject(this);
			auditData = dao
					.getAuditData(getIntent().getStringExtra("audit_id"));
		} else {
			auditData = (OfflineAuditData) getIntent().getSerializableExtra(
					"audit_data");
		}

		if (auditData.getHandloomDetails() == null) {
			HandloomDetails details = new HandloomDetails();
			details.setWorkerAddressParticulars(workerAddressParticulars);
			auditData.setHandloomDetails(details);
		} else {
			auditData.getHandloomDetails().setWorkerAddressParticulars(
					workerAddressParticulars);
		}
		if (!isDeviceTimeSetToAuto()) {
			showWrongTimeSettingsDialog();
		} else {		
			// READY_TO_SUBMIT and an end time are stored before the no-network message, so the audit can
			// be synced later.
			auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
			auditData.getHandloomDetails().setAuditEndTime(getCurrentTime());
			AuditDataAccessObject dao = new AuditDataAccessObject(this);
			dao.createOrUpdateRecord(auditData);
			showNoNetworkMessage();
		}
		
	}

	/**
	 * OK opens the landing screen with the back stack cleared; the audit is already stored when
	 * this dialog appears.
	 */
	private void showNoNetworkMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent intent = new Intent(WorkerAddressParticularsActivity.this,
								HandloomLandingActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}

				});

		builder.setMessage("Network not available, Data is saved locally and you can sync once network avaiable.");
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Formats the current time with fmtDateandtime and returns an empty string if formatting
	 * throws.
	 */
	private String getCurrentTime() {
		String timeStamp = "";
		try {
			Date date = new Date(System.currentTimeMillis());
			timeStamp = fmtDateandtime.format(date);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
		return timeStamp;
	}

	/**
	 * Dismisses a progress dialog that is still showing, so it is not left attached to a destroyed
	 * window.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void showScanBarcodeInstruction(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						IntentIntegrator scanIntegrator = new IntentIntegrator(WorkerAddressParticularsActivity.this);
						// initiateScan launches the scanner. Its result arrives in
						// onActivityResult and is parsed by IntentIntegrator.
						scanIntegrator.initiateScan();
					}

				});

		builder.setMessage("Please paste the BarCode Sticker on the Loom");
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


		// Request code 773 marks a photo result, and a cancelled photo is ignored. Every other
		// result is handed to the barcode scanner's parser.
		if (resultCode == RESULT_OK && requestCode == TAKE_WORKER_PHOTO_REQUEST_CODE) {
			Log.v("","new photo taken.");
			try {
				// A URI in the result data is preferred. When the data or its URI is null, the
				// entry created by startCamera is used.
				if(data!=null && data.getData()!=null){
					workerImageUri = data.getData();
				}
				else {
					workerImageUri = currImageUri;
				}

				ImageView imageView = new ImageView(this);



				// Loads the image into a new ImageView. The photo is encoded and stored only when
				// displayImageWithUri reports success, so a failed load leaves the previous photo
				// in place.
				boolean isImageSet = displayImageWithUri(imageView, workerImageUri,true);

				if (isImageSet) {

					// This encoded string is what the record stores; setPhoto later decodes it
					// with Base64 to show it again.
					String attachmentAsABase64String = getBitmapString(imageView);

					workerPhoto.setPhoto(attachmentAsABase64String);
					workerPhoto.setTimeStamp(getCurrentTimeStamp());
					workerPhoto.setName("Worker Photo");



					workerAddressParticulars.setWorkerPhoto(workerPhoto);

					workerPicContainer.setVisibility(View.VISIBLE);

					// Converts 200 dp to pixels for this screen, for example 400 px at a density
					// of 2.0. The view is square.
					int imgsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());


					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgsize, imgsize);
					imgParams.gravity = Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(imgParams);



					// Removes old previews so the container holds only the latest photo.
					workerPicContainer.removeAllViews();
					workerPicContainer.addView(imageView);
					// deletePhoto is called on the source URI only after the string and the
					// preview are in place.
					deletePhoto(workerImageUri);
				}

			}catch (Exception e){
				Log.d("","Exception in TAKE_WORKER_PHOTO_REQUEST_CODE");
			}

		}

		else if (requestCode != TAKE_WORKER_PHOTO_REQUEST_CODE) {
		//retrieve scan result
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		
		// A null result and null contents both show the same toast and leave the barcode field
		// unchanged.
		if (scanningResult != null) {
		//we have a result
			if(scanningResult.getContents() != null)
			{
			String scanContent = scanningResult.getContents();
			barcodeValue.setText(scanContent);
			}
			else
			{
				shortToast("No scan data received!");
			}
		}
		else{
			shortToast("No scan data received!");
		}
		}
	}
	
	/**
	 * Shows a stored Base64 photo as a 200 dp square image, replacing anything already in the
	 * container. Prefill uses it, while new captures are shown by onActivityResult.
	 */
	private void setPhoto(LinearLayout container,String base64){
		ImageView imageView = new ImageView(this);

		container.setVisibility(View.VISIBLE);

		byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		int imgsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());

		imageView.setImageBitmap(decodedByte);

		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgsize, imgsize);
		imgParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(imgParams);
		// FIT_XY stretches the bitmap to fill the square, whatever its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.removeAllViews();
		container.addView(imageView);
	}

}
