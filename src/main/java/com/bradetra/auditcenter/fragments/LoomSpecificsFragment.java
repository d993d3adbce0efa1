/*
 * Collects the details of one loom on a survey form, checks them, and hands the filled
 * LoomSpecifics model to the hosting activity. onAttach picks up the activity callback, the
 * logged-in username and the photo store. onCreateView then has initializeViews read the fragment
 * arguments: barcodes already used, electricity connections, service numbers already assigned and
 * the address code. initializeViews also wires listeners that show or hide dependent fields and
 * write some values into loomInfo as the user types. Pressing Next runs prepareAndValidateData,
 * which copies the rest of the form into loomInfo and passes it to onValidData only when it
 * returns true. onActivityResult takes both the camera photo and the barcode scan result and fills
 * the photo list or the barcode and loom number fields.
 */
package com.bradetra.auditcenter.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bradetra.auditcenter.activities.BaseActivity;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.models.ElectricConnectionInfo;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.tgpowerloom.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class LoomSpecificsFragment extends BaseFragment {

	/**
	 * The single model that the field listeners write into while the user edits, and that
	 * prepareAndValidateData completes. The same instance goes to the callback each time Next
	 * succeeds.
	 */
	LoomSpecifics loomInfo = new LoomSpecifics();
	/**
	 * One photo record reused for every capture. Each new photo overwrites its data, timestamp and
	 * name, and it is added back to loomInfo's list after the old "User" photo is removed.
	 */
	PhotoInformation loomPhoto = new PhotoInformation();


	RadioGroup loomTypeRG, semiAutomaticSubtype, shuttleLessSubtype,
			motorCapacityRG, primaryMaterialProducedRG, avgWarpLengthRG,
			isSecondHandRG, isIntermittentRG, anyPostProcessingRG;

	/**
	 * Set in onAttach from the host activity. It receives loomInfo only after validation passes.
	 */
	OnValidLoomSpecificsListener mCallback;
	String username;
	String district;
	/**
	 * Barcodes already used for other looms, taken from the arguments. Both the scan result and
	 * validation reject a barcode equal to one of these.
	 */
	private List<String> scannedBarcodes = new ArrayList<String>();
	/**
	 * Spinner items: "Select" at index 0, then the service number of each entry in connectionInfo,
	 * in the same order.
	 */
	private List<String> electricitySerivceNumbers = new ArrayList<String>();
	/**
	 * Connections passed in the arguments. Each one supplies a service number and the number of
	 * looms it may serve, which validateSelectedServiceNumber compares against.
	 */
	private List<ElectricConnectionInfo> connectionInfo = new ArrayList<ElectricConnectionInfo>();
	/**
	 * Service numbers already given to recorded looms, one entry per loom, so repeats are counted
	 * rather than merged.
	 */
	private List<String> addedServiceNumbers = new ArrayList<String>();

	TextView societyLabel, loomsTypeLabel, anyPostProcessingLabel,
			isSecondHandLabel, isIntermittentLabel, dyedTypeSpinnerLabel,
			greyTypeSpinnerLabel, warpYarnTypeSpinnerLabel,
			weftYarnTypeSpinnerLabel, avgWarpLengthLabel, attachmentsLabel,
			primaryMaterialLabel, fabricProcessingDetailsLabel,
			forWhomWorkingLabel, motorCapacityRGLabel,electricityServiceNumberSpinnerLabel;

	EditText uniqueLoomNumber, fabricWidth, pick, reed, weftCount, warpCount,
			loomWidth, dyedTypeOther, greyTypeOther, loomManufacturedYear,
			warpYarnTypeOther, weftYarnTypeOther, inMeters, inPieces,
			noOfDaysIntermittentlyWorkingLoomsUsed, otherAttachment,
			barcodeValue,motorCapacityOther;

	ImageDataAccessObject imageAccessObject;
	LinearLayout loomPicContainer;
	LinearLayout attachmentsContainer;

	View loomManufacturerName, wagePerMeter, avgAmountEarned, pieceLength,
			forWhomPersonName;

	private CheckBox dyingCB, printingCB, calendaringCB;

	  private CheckBox workForOwnCB, workForGovtCB, workForOthersCB;

	ProgressDialog progressDialog;

	/**
	 * Written only by the days-count watcher: 1 to 180 for an accepted entry, otherwise 0.
	 */
	int daysCount;
	/**
	 * Required argument; a barcode must contain it, or prepareAndValidateData fails.
	 */
	String addressCode;
	Spinner dyedTypeSpinner,electricityServiceNosSpinner, greyTypeSpinner, warpYarnTypeSpinner,
			weftYarnTypeSpinner;
	final public static String JPEG_MIME_TYPE = "image/jpeg";
	/**
	 * Uri of the latest captured photo. It is deleted once the image is shown and stored in
	 * loomPhoto.
	 */
	Uri loomImageUri;

	/**
	 * Results carrying this code are treated as camera photos; any other result goes to the
	 * barcode scan parser.
	 */
	static final int TAKE_LOOM_PHOTO_REQUEST_CODE = 1221;
	/**
	 * MediaStore entry created by startCamera before the camera starts. It is used when the camera
	 * result carries no data Uri.
	 */
	private Uri currImageUri;

	/**
	 * Spinner listeners index this by position, so its order and length must match
	 * R.array.major_fabric_names. Index 0 means nothing is chosen, and the last entry, "Others",
	 * reveals a free-text field.
	 */
	public static final String[] MAJOR_FABRICS = { "Select", "Sarees",
			"Yardage", "Shirting", "Suiting", "Dhoti", "Casement cloth",
			"Others" };

	/**
	 * Indexed by spinner position like MAJOR_FABRICS, so it must match R.array.yarn_types entry
	 * for entry, with "Select" first and "Others" last.
	 */
	public static final String[] YARN_TYPES = { "Select", "Cotton", "Wool",
			"Polyester Cotton", "Silk", "Polyester", "Linen", "Viscose",
			"Others" };

	public static final String[] ATTACHMENTS = { "Select", "Dobby", "Jacquard",
			"Warp stop Motion", "Weft stop Motion", "Anti-cracking device",
			"Efficient Breaking devise", "Drop Box", "Others" };

	// Clears a "0" placeholder when a numeric field gains focus
	private View.OnFocusChangeListener numericTextFieldFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && ((EditText) v).getText().toString().equals("0")) {
				((EditText) v).setText("");
			}
		}
	};

	/**
	 * initializeViews runs before the header title is set. When the arguments are missing it only
	 * shows a toast and navigates back, but the inflated view is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_loom_specifics,
				container, false);

		initializeViews(rootView);
		setupTemplate(rootView, getResources()
				.getString(R.string.looms_specifics));
		return rootView;
	}

	/**
	 * Puts the given title into the layout's default_header_title view.
	 */
	protected void setupTemplate(View rootView, String title) {

		TextView titleTV = (TextView) rootView
				.findViewById(R.id.default_header_title);
		titleTV.setText(title);

	}

	/**
	 * The host must implement OnValidLoomSpecificsListener and extend BaseActivity; otherwise the
	 * ClassCastException is rethrown with the activity's name. imageAccessObject is created here
	 * because initializeViews and removeIfPhotoExists use it to load and delete stored photos.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (OnValidLoomSpecificsListener) activity;
			username = ((BaseActivity) activity).getLoggedInUsername();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
		SharedPreferences prefs = activity.getSharedPreferences("audit_prefs",
				Context.MODE_PRIVATE);

		// Reads from the "audit_prefs" store; when the key is absent the district is the empty
		// string.
		district = prefs.getString("districtName", "");
		imageAccessObject = new ImageDataAccessObject(activity);
	}

	/**
	 * Reads the arguments first, because the service-number spinner is built from them. All view
	 * binding happens only when an address code is present. Without arguments, or without
	 * "address_code", the user is sent back and no views or listeners are set up.
	 */
	@SuppressWarnings("unchecked")
	private void initializeViews(final View view) {

     if(getArguments()==null){
     showToast("Missing arguments");
     getActivity().onBackPressed();
     return;
     }else{
    	 
    	 // Each argument key is optional; when a key is absent, the matching list stays empty.
    	 if(getArguments().containsKey("scanned_barcodes")){
    		 scannedBarcodes = getArguments().getStringArrayList("scanned_barcodes");
    	 }
    	 if(getArguments().containsKey("elec_service_numbers")){
    		 connectionInfo = (ArrayList<ElectricConnectionInfo>)getArguments().getSerializable("elec_service_numbers");
    	 }
    	 // "Select" goes first so that position 0 means no choice; the spinner listener compares
    	 // every selection against this item.
    	 electricitySerivceNumbers.add("Select");
    	 for(ElectricConnectionInfo info:connectionInfo){
    		 electricitySerivceNumbers.add(info.getServiceNumber());
    	 }
    	 if(getArguments().containsKey("added_service_numbers")){
    		 addedServiceNumbers = getArguments().getStringArrayList("added_service_numbers");
    	 }
     if(getArguments().containsKey("address_code")){
     addressCode  = getArguments().getString("address_code");
     
		loomsTypeLabel = ((TextView) view.findViewById(R.id.type_of_loom_label));
		loomTypeRG = (RadioGroup) view.findViewById(R.id.loom_type_radio_group);
		// Shows the subtype group for the checked loom type and clears the other group, so a
		// hidden subtype choice is not kept. A motor-operated loom also hides and clears the
		// manufacturer, year and second-hand fields, which validation skips for that type.
		loomTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				loomsTypeLabel.setError(null);

				if (checkedId == R.id.semi_auto_loom) {
					semiAutomaticSubtype.setVisibility(View.VISIBLE);
					shuttleLessSubtype.setVisibility(View.GONE);
					shuttleLessSubtype.clearCheck();
				}
				else if (checkedId == R.id.shuttle_less_loom) {
					shuttleLessSubtype.setVisibility(View.VISIBLE);
					semiAutomaticSubtype.setVisibility(View.GONE);
					semiAutomaticSubtype.clearCheck();
				} else {
					semiAutomaticSubtype.setVisibility(View.GONE);
					semiAutomaticSubtype.clearCheck();
					shuttleLessSubtype.setVisibility(View.GONE);
					shuttleLessSubtype.clearCheck();
				}

				if (checkedId == R.id.motor_operated_loom) {
					BaseActivity.hideTextField(loomManufacturerName);
					loomManufacturedYear.setText("");
					view.findViewById(R.id.manufactured_year_container)
							.setVisibility(View.GONE);
					isSecondHandLabel.setVisibility(View.GONE);
					isSecondHandRG.setVisibility(View.GONE);
					isSecondHandRG.clearCheck();
				} else {
					loomManufacturerName.setVisibility(View.VISIBLE);
					view.findViewById(R.id.manufactured_year_container)
							.setVisibility(View.VISIBLE);

					isSecondHandLabel.setVisibility(View.VISIBLE);
					isSecondHandRG.setVisibility(View.VISIBLE);
				}
			}

		});

		// Assigned after the loom-type listener is registered. That listener reads these fields
		// only when the user checks a type, and by then they are set.
		semiAutomaticSubtype = (RadioGroup) view
				.findViewById(R.id.semi_auto_sub_rg);
		shuttleLessSubtype = (RadioGroup) view
				.findViewById(R.id.shuttle_less_loom_type_rg);

		/* Adding Scan Button functionality */
		view.findViewById(R.id.scan_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showScanBarcodeInstruction();
			}
		});

		uniqueLoomNumber = (EditText) view
				.findViewById(R.id.unique_loom_number);

		barcodeValue = (EditText) view.findViewById(R.id.barcode_value);
		
		// Every non-empty barcode text, typed or scanned, is written into the primary-material
		// label by replacing each "-" in string f_10 with the barcode. Emptying the field leaves
		// the last label in place.
		barcodeValue.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

				if (s != null) {
					if(s.length()>0){
					primaryMaterialLabel
							.setText(getResources().getString(R.string.f_10)
									.replace("-", s.toString()));
					}

				} 
			}
		});

		loomWidth = (EditText) view.findViewById(R.id.loom_width);
		// The width is entered in inches and stored as an integer by prepareAndValidateData.
		loomWidth.setHint("In Inches");

		loomManufacturerName = (View) view
				.findViewById(R.id.manufacturer_name);
		BaseActivity.getViewLabel(loomManufacturerName).setText(
				getString(R.string.f_5));

		loomManufacturedYear = (EditText) view
				.findViewById(R.id.manufacured_year);

		// The year is checked only once four digits are typed. For example, 1970 is rejected, 1971
		// is accepted, and a year after the current calendar year is rejected. The setText("")
		// call re-enters this watcher with empty text, which does nothing. Shorter entries are
		// checked again during validation.
		loomManufacturedYear.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					if (s.length() == 4) {
						int year = Integer.parseInt(s.toString());

						Calendar cal = Calendar.getInstance();
						int currentYear = cal.get(Calendar.YEAR);
						if (year <= 1970) {
							loomManufacturedYear.setText("");
							loomManufacturedYear
									.setError("Must be after 1970");
						} else if (year > currentYear) {
							loomManufacturedYear.setText("");
							loomManufacturedYear
									.setError("Please enter a valid value");
						}
					}
				}
			}
		});

		isSecondHandLabel = ((TextView) view
				.findViewById(R.id.is_second_hand));
		isSecondHandRG = (RadioGroup) view.findViewById(R.id.is_second_hand_rg);
		// Choosing either answer clears the error mark that validation set on the label.
		isSecondHandRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				isSecondHandLabel.setError(null);

			}

		});   
		electricityServiceNumberSpinnerLabel = ((TextView) view
				.findViewById(R.id.elec_srvc_num_spinner_label));
		electricityServiceNosSpinner = (Spinner) view
				.findViewById(R.id.electicity_service_nos_spinner);
		// Both spinner views are found before the spinner is prepared, because its listener writes
		// to the label and the spinner.
		prepareElectricityServiceNumbersSpinner();
		
		motorCapacityRGLabel = ((TextView) view
				.findViewById(R.id.motor_capacity));
		motorCapacityRG = (RadioGroup) view
				.findViewById(R.id.motor_capacity_rg);
		// The free-text capacity field is visible only for the "other" choice. Its text is cleared
		// when it is hidden, so a stale value cannot be stored later.
		motorCapacityRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						motorCapacityRGLabel.setError(null);

						if (checkedId == R.id.capacity_other) {
							motorCapacityOther.setVisibility(View.VISIBLE);
						} else {
							motorCapacityOther.setVisibility(View.GONE);
							motorCapacityOther.setText("");
						}

					}

				});
		motorCapacityOther = (EditText) view
				.findViewById(R.id.motor_capacity_other);

		primaryMaterialLabel = ((TextView) view
				.findViewById(R.id.primary_material_label));
		primaryMaterialProducedRG = (RadioGroup) view
				.findViewById(R.id.primary_material_rg);
		// Shows the spinner for the chosen material and resets the other spinner to "Select",
		// clearing its free-text field. Validation also nulls the unused material's type and
		// "other" text, so only the chosen material's values are kept.
		primaryMaterialProducedRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						primaryMaterialLabel.setError(null);

						if (checkedId == R.id.grey) {

							greyTypeSpinnerLabel.setVisibility(View.VISIBLE);
							greyTypeSpinner.setVisibility(View.VISIBLE);

							dyedTypeSpinnerLabel.setVisibility(View.GONE);
							dyedTypeSpinner.setVisibility(View.GONE);
							dyedTypeOther.setVisibility(View.GONE);
							dyedTypeSpinner.setSelection(0);
							dyedTypeOther.setText("");

						} else if (checkedId == R.id.dyed) {
							dyedTypeSpinnerLabel.setVisibility(View.VISIBLE);
							dyedTypeSpinner.setVisibility(View.VISIBLE);

							greyTypeSpinnerLabel.setVisibility(View.GONE);
							greyTypeSpinner.setVisibility(View.GONE);
							greyTypeOther.setVisibility(View.GONE);
							greyTypeSpinner.setSelection(0);
							greyTypeOther.setText("");
						}

					}

				});
		
		greyTypeSpinnerLabel = ((TextView) view
				.findViewById(R.id.grey_type_spinner_label));
		greyTypeSpinner = (Spinner) view.findViewById(R.id.grey_type_spinner);
		greyTypeOther = (EditText) view.findViewById(R.id.grey_type_other);
		prepareGreyTypeSpinner();
		
		dyedTypeSpinnerLabel = ((TextView) view
				.findViewById(R.id.dyed_type_spinner_label));
		dyedTypeSpinner = (Spinner) view.findViewById(R.id.dyed_type_spinner);
		dyedTypeOther = (EditText) view.findViewById(R.id.dyed_type_other);
		prepareDyedTypeSpinner();


		warpYarnTypeSpinnerLabel = (TextView) view
				.findViewById(R.id.warp_yarn_type_spinner_label);
		warpYarnTypeSpinner = (Spinner) view.findViewById(R.id.warp_yarn_type_spinner);
		warpYarnTypeOther = (EditText) view.findViewById(R.id.warp_yarn_type_other);
		warpCount = (EditText) view.findViewById(R.id.warp_count);
		prepareWarpYarnTypeSpinner();

		weftYarnTypeSpinnerLabel = (TextView) view
				.findViewById(R.id.weft_yarn_type_spinner_label);
		weftYarnTypeSpinner = (Spinner) view.findViewById(R.id.weft_yarn_type_spinner);
		weftYarnTypeOther = (EditText) view.findViewById(R.id.weft_yarn_type_other);
		weftCount = (EditText) view.findViewById(R.id.weft_count);
		prepareWeftYarnTypeSpinner();

		avgWarpLengthLabel = (TextView) view
				.findViewById(R.id.avg_warp_length_label);
		avgWarpLengthRG = (RadioGroup) view
				.findViewById(R.id.avg_warp_length_rg);
		// Switches between the meters input and the pieces-plus-length inputs. Clearing the hidden
		// input triggers its watcher, which sets the matching loomInfo value to 0.
		avgWarpLengthRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						avgWarpLengthLabel.setError(null);

						if (checkedId == R.id.in_meters) {

							inMeters.setVisibility(View.VISIBLE);
							inPieces.setVisibility(View.GONE);
							inPieces.setText("");
							BaseActivity.hideTextField(pieceLength);

						} else if (checkedId == R.id.in_pieces) {

							inMeters.setVisibility(View.GONE);
							inMeters.setText("");
							inPieces.setVisibility(View.VISIBLE);
							pieceLength.setVisibility(View.VISIBLE);

						}

					}
				});

		inMeters = (EditText) view.findViewById(R.id.in_meters_value);
		// Any change clears the wage field, so the wage must be entered again and the average
		// amount is recomputed from the new length. An empty field stores 0, which validation
		// treats as missing.
		inMeters.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				BaseActivity.getViewValue(wagePerMeter).setText("");
				if (s.length() > 0) {
					loomInfo.setInMeters(Integer.valueOf(s.toString()));
				} else {
					loomInfo.setInMeters(0);
				}

			}
		});

		// Works like the meters watcher: it clears the wage, then stores the piece count, or 0
		// when the field is empty.
		inPieces = (EditText) view.findViewById(R.id.in_pieces_value);
		inPieces.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				BaseActivity.getViewValue(wagePerMeter).setText("");
				if (s.length() > 0) {
					loomInfo.setInPieces(Integer.valueOf(s.toString()));
				} else {
					loomInfo.setInPieces(0);
				}

			}
		});

		pieceLength = (View) view.findViewById(R.id.piece_length);
		BaseActivity.getViewLabel(pieceLength).setText(
				getString(R.string.f_15_a));

		// Limited to two characters, so a piece length can be at most 99 meters.
		BaseActivity.getViewValue(pieceLength).setFilters(
				BaseActivity.getMaxLengthFilter(2));
		// Also clears the wage, because the average amount for pieces depends on the piece length.
		BaseActivity.getViewValue(pieceLength).addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				BaseActivity.getViewValue(wagePerMeter).setText("");
				if (s.length() > 0) {
					loomInfo.setPieceLengthInMts(Integer.valueOf(s.toString()));
				} else {
					loomInfo.setPieceLengthInMts(0);
				}

			}
		});

		wagePerMeter = (View) view.findViewById(R.id.wage_per_meter_piece);
		BaseActivity.getViewLabel(wagePerMeter).setText(
				getString(R.string.f_15_b));

		// Three characters at most, for example "250" or "2.5".
		BaseActivity.getViewValue(wagePerMeter).setFilters(
				BaseActivity.getMaxLengthFilter(3));

		// Computes the average amount as soon as a wage is typed. In meters: 100 meters at 2.5
		// gives 250.0. In pieces: 4 pieces of 6 meters at 10 gives 240.0. If the needed length is
		// 0, the wage is cleared and the length field is marked. An unparsable value marks the
		// field and keeps the previously stored wage.
		BaseActivity.getViewValue(wagePerMeter).addTextChangedListener(
				new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {

						if (s.length() > 0 && !s.equals(".")) {
							float value;
							try {
								value = Float.valueOf(s.toString());
							} catch (NumberFormatException e) {
								BaseActivity.getViewValue(wagePerMeter)
										.setError("Invalid value");
								return;
							}
							// A zero wage such as "0" or "0.0" is cleared. That re-runs this
							// watcher with empty text, which stores a wage of 0.
							if (value == 0) {
								BaseActivity.getViewValue(wagePerMeter).setText("");

							} else {

								loomInfo.setWagePerMeterPerPiece(value);

								if (avgWarpLengthRG.getCheckedRadioButtonId() == R.id.in_meters) {

									if (loomInfo.getInMeters() == 0) {
										BaseActivity.getViewValue(wagePerMeter)
												.setText("");
										inMeters.setError("Required");
									} else {
										loomInfo.setAvgAmountPerWarp(loomInfo
												.getInMeters()
												* loomInfo
														.getWagePerMeterPerPiece());
										BaseActivity.getViewValue(
												avgAmountEarned)
												.setText(String.valueOf(loomInfo
														.getAvgAmountPerWarp()));
									}

								} else if (avgWarpLengthRG
										.getCheckedRadioButtonId() == R.id.in_pieces) {
									if (loomInfo.getInPieces() == 0) {
										BaseActivity.getViewValue(wagePerMeter)
												.setText("");
										inPieces.setError("Required");
									} else if (loomInfo.getPieceLengthInMts() == 0) {
										BaseActivity.getViewValue(wagePerMeter)
												.setText("");
										BaseActivity.getViewValue(
												pieceLength)
												.setError("Required");
									} else {
										loomInfo.setAvgAmountPerWarp(loomInfo
												.getInPieces()
												* loomInfo
														.getPieceLengthInMts()
												* loomInfo
														.getWagePerMeterPerPiece());
										BaseActivity.getViewValue(
												avgAmountEarned)
												.setText(String.valueOf(loomInfo
														.getAvgAmountPerWarp()));
									}
								}
							}
						} else {
							// An empty wage field stores 0, which validation reports as missing.
							loomInfo.setWagePerMeterPerPiece(0);
						}

					}
				});

		avgAmountEarned = (View) view
				.findViewById(R.id.avg_amount_earned);
		BaseActivity.getViewLabel(avgAmountEarned).setText(
				getString(R.string.f_15_c));

		// Up to nine characters; the field is disabled so that only the wage watcher fills it.
		BaseActivity.getViewValue(avgAmountEarned).setFilters(
				BaseActivity.getMaxLengthFilter(9));
		BaseActivity.getViewValue(avgAmountEarned).setEnabled(
				false);

		fabricWidth = (EditText) view.findViewById(R.id.fabric_width);
		reed = (EditText) view.findViewById(R.id.reed);
		pick = (EditText) view.findViewById(R.id.pick);

		attachmentsLabel = (TextView) view
				.findViewById(R.id.attachments_label);
		attachmentsContainer = (LinearLayout) view
				.findViewById(R.id.attachments_container);
		// The "other" box is looked up inside the attachments container. Checking it reveals the
		// free-text field, and unchecking it hides and clears that field.
		CheckBox otherAttachmentCB = (CheckBox) attachmentsContainer
				.findViewById(R.id.other_attachment);
		otherAttachmentCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							otherAttachment.setVisibility(View.VISIBLE);
						} else {
							otherAttachment.setVisibility(View.GONE);
							otherAttachment.setText("");
						}
					}
				});

		otherAttachment = (EditText) view
				.findViewById(R.id.other_attachment_value);

		isIntermittentLabel = ((TextView) view
				.findViewById(R.id.is_intermittent_label));
		isIntermittentRG = (RadioGroup) view
				.findViewById(R.id.is_intermittent_rg);
		// "Yes" shows the days container. "No" clears the days text, which sets daysCount to 0
		// through its watcher, and hides the container.
		isIntermittentRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						isIntermittentLabel.setError(null);

						if (checkedId == R.id.yes) {
							view.findViewById(
									R.id.intermittent_working_loom_container)
									.setVisibility(View.VISIBLE);
						} else if (checkedId == R.id.no) {

							noOfDaysIntermittentlyWorkingLoomsUsed.setText("");
							view.findViewById(
									R.id.intermittent_working_loom_container)
									.setVisibility(View.GONE);
						}

					}

				});

		noOfDaysIntermittentlyWorkingLoomsUsed = (EditText) view
				.findViewById(R.id.no_days_working_itermittent);
		noOfDaysIntermittentlyWorkingLoomsUsed.setOnFocusChangeListener(numericTextFieldFocusChangeListener);
		// Accepts 1 to 180 days. For example, 0 or 181 is cleared and marked with an error, and
		// the clearing re-runs the watcher with empty text, which leaves daysCount at 0.
		noOfDaysIntermittentlyWorkingLoomsUsed.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

				if (s != null && s.toString().length() > 0) {
					int count = Integer.valueOf(s.toString());
					
					if (count > 180 || count <= 0) {
						daysCount = 0;
						noOfDaysIntermittentlyWorkingLoomsUsed.setText("");
						noOfDaysIntermittentlyWorkingLoomsUsed
								.setError("Any value between 1-180");
					} else {
						daysCount = Integer.valueOf(s.toString());
					}
				} else {
					daysCount = 0;
				}

			}

		});
		anyPostProcessingLabel = ((TextView) view
				.findViewById(R.id.any_fabric_processing_label));
		anyPostProcessingRG = (RadioGroup) view
				.findViewById(R.id.any_fabric_processing_rg);
		// "Yes" shows the three processing boxes. Any other answer hides and unchecks them, so no
		// hidden box stays checked.
		anyPostProcessingRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						anyPostProcessingLabel.setError(null);

						if (checkedId == R.id.yes) {
							fabricProcessingDetailsLabel
									.setVisibility(View.VISIBLE);
							dyingCB.setVisibility(View.VISIBLE);
							printingCB.setVisibility(View.VISIBLE);
							calendaringCB.setVisibility(View.VISIBLE);
						} else {

							fabricProcessingDetailsLabel
									.setVisibility(View.GONE);
							dyingCB.setVisibility(View.GONE);
							dyingCB.setChecked(false);
							printingCB.setVisibility(View.GONE);
							printingCB.setChecked(false);
							calendaringCB.setVisibility(View.GONE);
							calendaringCB.setChecked(false);
						}

					}

				});

		fabricProcessingDetailsLabel = (TextView) view
				.findViewById(R.id.fabric_processing_details_label);
		dyingCB = (CheckBox) view.findViewById(R.id.dying);
		printingCB = (CheckBox) view.findViewById(R.id.printing);
		calendaringCB = (CheckBox) view.findViewById(R.id.calendering);


		forWhomWorkingLabel = (TextView) view
				.findViewById(R.id.for_whom_working_label);
       
		workForOwnCB = (CheckBox) view.findViewById(R.id.working_own);
		workForGovtCB = (CheckBox) view.findViewById(R.id.work_for_govt);
		workForOthersCB = (CheckBox) view.findViewById(R.id.work_for_others);
		// The name field appears only while "others" is checked; hideTextField handles it when the
		// box is unchecked.
		workForOthersCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							forWhomPersonName.setVisibility(View.VISIBLE);
						} else {

							BaseActivity.hideTextField(forWhomPersonName);
						}

					}
				});

		

		forWhomPersonName = (View) view
				.findViewById(R.id.name_of_person_working_for);
		BaseActivity.getViewLabel(forWhomPersonName).setText(
				getString(R.string.f_25));
		
		// Hides the keyboard, then starts the camera; the result arrives in onActivityResult under
		// TAKE_LOOM_PHOTO_REQUEST_CODE.
		view.findViewById(R.id.loom_pic_with_owner).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseActivity.hideSoftKeyboard(getActivity());
						startCamera(false);
					}

				});

		loomPicContainer = (LinearLayout) view
				.findViewById(R.id.loom_pic_with_owner_container);

		// Makes sure a photo list exists, so onActivityResult can add to it. If photos are already
		// present, each image is reloaded by id for this username. The one whose name contains
		// "User" is shown and becomes loomPhoto, so a retake replaces it.
		if (loomInfo.getPhotos() == null) {
			loomInfo.setPhotos(new ArrayList<PhotoInformation>());
		} else if (loomInfo.getPhotos() != null
				&& loomInfo.getPhotos().size() > 0) {
			for (PhotoInformation info : loomInfo.getPhotos()) {
				info.setPhoto(imageAccessObject.getImage(username,
						info.getPhotoId()));
				if (info.getName().contains("User")) {
					setPhoto(loomPicContainer, info.getPhoto());
					loomPhoto = info;
				}
			}
		}

		// Only a true result from prepareAndValidateData hands loomInfo to the activity; otherwise
		// a generic toast is shown.
		view.findViewById(R.id.next_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (prepareAndValidateData()) {
							mCallback.onValidData(loomInfo);
						} else {
							Toast.makeText(getActivity(),
									"Please enter all the details",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		} else{
		 showToast("Missing Address Code");
		 getActivity().onBackPressed();
		}
		}
	}
	
	
	
	/**
	 * Items come from electricitySerivceNumbers, so position 0 is "Select". Any other choice is
	 * checked against the connection's loom limit. A rejected choice resets the spinner to 0 and
	 * shows an alert, and the listener then stores null for position 0.
	 */
	private void prepareElectricityServiceNumbersSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getContext(), R.layout.multiline_spinner_dropdown_item,
				electricitySerivceNumbers);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		electricityServiceNosSpinner.setAdapter(adapter);
		electricityServiceNosSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> spinner,
							View container, int position, long id) {
						// Position 0, or any item equal to it ignoring case, counts as no
						// selection.
						if (!electricitySerivceNumbers.get(position).equalsIgnoreCase(electricitySerivceNumbers.get(0))) {
							if(validateSelectedServiceNumber(electricitySerivceNumbers.get(position))){
								electricityServiceNumberSpinnerLabel.setError(null);
								loomInfo.setElectricityServiceNumber(electricitySerivceNumbers.get(position));
							}else{
								electricityServiceNosSpinner.setSelection(0);
								showAlert("Selected service number exceeds the number of connections mentioned in E.6A");
							}
							

						} else {

							loomInfo.setElectricityServiceNumber(null);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

	}

	/**
	 * Counts how often the number appears in addedServiceNumbers and fails if a connection with
	 * this number allows no more looms. For example, with a limit of 2, two earlier uses give 2 >=
	 * 2, so false; one earlier use gives true. A number not found in connectionInfo returns true.
	 */
	private boolean validateSelectedServiceNumber(String serviceNumber) {
		
		int addedCount = 0;
		for(String string:addedServiceNumbers){
			if(string.equals(serviceNumber)){
				addedCount++;
			}
		}
		
		for (ElectricConnectionInfo info : connectionInfo) {
			if(info.getServiceNumber().equals(serviceNumber) && addedCount>=info.getNumberOfLooms()){
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Labels come from the resource array, but the stored value is MAJOR_FABRICS at the same
	 * position, so the two must stay aligned. "Select" stores null, and the last position reveals
	 * the "Others" text field.
	 */
	private void prepareGreyTypeSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getContext(), R.array.major_fabric_names,
				R.layout.multiline_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		greyTypeSpinner.setAdapter(adapter);
		greyTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> spinner,
							View container, int position, long id) {
						if (!getResources()
								.getStringArray(R.array.major_fabric_names)[position]
								.equalsIgnoreCase(MAJOR_FABRICS[0])) {

							greyTypeSpinnerLabel.setError(null);

							loomInfo.setTypeOfGrey(MAJOR_FABRICS[position]);

							if (position == MAJOR_FABRICS.length - 1) {
								greyTypeOther.setVisibility(View.VISIBLE);
							} else {
								greyTypeOther.setVisibility(View.GONE);
								greyTypeOther.setText("");
							}

						} else {

							loomInfo.setTypeOfGrey(null);
							greyTypeOther.setVisibility(View.GONE);
							greyTypeOther.setText("");
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

	}

	/**
	 * Same scheme as the grey spinner, writing the dyed type and its "Others" field.
	 */
	private void prepareDyedTypeSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getContext(), R.array.major_fabric_names,
				R.layout.multiline_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		dyedTypeSpinner.setAdapter(adapter);
		dyedTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> spinner,
							View container, int position, long id) {
						if (!getResources()
								.getStringArray(R.array.major_fabric_names)[position]
								.equalsIgnoreCase(MAJOR_FABRICS[0])) {

							dyedTypeSpinnerLabel.setError(null);

							loomInfo.setTypeOfDyed(MAJOR_FABRICS[position]);

							if (position == MAJOR_FABRICS.length - 1) {
								dyedTypeOther.setVisibility(View.VISIBLE);
							} else {
								dyedTypeOther.setVisibility(View.GONE);
								dyedTypeOther.setText("");
							}

						} else {

							loomInfo.setTypeOfDyed(null);
							dyedTypeOther.setVisibility(View.GONE);
							dyedTypeOther.setText("");
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

	}

	/**
	 * Labels come from R.array.yarn_types, and the stored value is YARN_TYPES at the same
	 * position. "Select" stores null, and the last entry reveals the free-text field.
	 */
	private void prepareWarpYarnTypeSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getContext(), R.array.yarn_types,
				R.layout.multiline_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		warpYarnTypeSpinner.setAdapter(adapter);
		warpYarnTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						if (!getResources().getStringArray(R.array.yarn_types)[position]
								.equalsIgnoreCase(YARN_TYPES[0])) {

							warpYarnTypeSpinnerLabel.setError(null);

							loomInfo.setWarpYarnType(YARN_TYPES[position]);

							if (position == YARN_TYPES.length - 1) {
								warpYarnTypeOther.setVisibility(View.VISIBLE);
							} else {
								warpYarnTypeOther.setVisibility(View.GONE);
								warpYarnTypeOther.setText("");
							}

						} else {

							loomInfo.setWarpYarnType(null);
							warpYarnTypeOther.setVisibility(View.GONE);
							warpYarnTypeOther.setText("");
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

	}

	/**
	 * Same scheme as the warp spinner, writing the weft yarn type and its free-text field.
	 */
	private void prepareWeftYarnTypeSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getContext(), R.array.yarn_types,
				R.layout.multiline_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		weftYarnTypeSpinner.setAdapter(adapter);
		weftYarnTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						if (!getResources().getStringArray(R.array.yarn_types)[position]
								.equalsIgnoreCase(YARN_TYPES[0])) {

							weftYarnTypeSpinnerLabel.setError(null);

							loomInfo.setWeftYarnType(YARN_TYPES[position]);

							if (position == YARN_TYPES.length - 1) {
								weftYarnTypeOther.setVisibility(View.VISIBLE);
							} else {
								weftYarnTypeOther.setVisibility(View.GONE);
								weftYarnTypeOther.setText("");
							}

						} else {

							loomInfo.setWeftYarnType(null);
							weftYarnTypeOther.setVisibility(View.GONE);
							weftYarnTypeOther.setText("");
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
	}

	/**
	 * Copies the form into loomInfo and marks every empty required field. It returns false without
	 * checking further for these cases: no loom type, a barcode already in scannedBarcodes, a missing
	 * or bad meters or pieces value, or no photo. Otherwise all fields are checked, and the result
	 * reflects every missing one.
	 */
	private boolean prepareAndValidateData() {

		boolean missingRequiredData = false;

		// With no loom type, the method returns before any other field is marked.
		if (loomTypeRG.getCheckedRadioButtonId() == -1) {
			loomsTypeLabel.setError("");
			showToast("Select a loom type");
			return false;
		} else {
			// Each case records the loom type and nulls the subtype that does not apply. A missing
			// subtype raises an alert and marks data missing, but checking continues.
			switch (loomTypeRG.getCheckedRadioButtonId()) {
			case R.id.plain_loom:
				loomInfo.setLoomType("Plain Loom");
				loomInfo.setSemiAutomaticLoomType(null);
				loomInfo.setShuttleLessLoomType(null);
				break;
			case R.id.semi_auto_loom:
				loomInfo.setLoomType("Semi-Automatic");
				loomInfo.setShuttleLessLoomType(null);
				if (semiAutomaticSubtype.getCheckedRadioButtonId() == -1) {
					showAlert("Please select Type of Semi Automatic loom");
					missingRequiredData = true;
				} else {
					if (semiAutomaticSubtype.getCheckedRadioButtonId() == R.id.warp_stop_motion) {
						loomInfo.setSemiAutomaticLoomType("Warp Stop Motion");
					} else if (semiAutomaticSubtype.getCheckedRadioButtonId() == R.id.weft_stop_motion) {
						loomInfo.setSemiAutomaticLoomType("Weft Stop Motion");
					} else if (semiAutomaticSubtype.getCheckedRadioButtonId() == R.id.efficient_breaking_devise) {
						loomInfo.setSemiAutomaticLoomType("Efficient breaking device (EBD)");
					} else if (semiAutomaticSubtype.getCheckedRadioButtonId() == R.id.anti_cracking_device) {
						loomInfo.setSemiAutomaticLoomType("Anti cracking device (ACD)");
					}
				}
				break;
			case R.id.automatic_loom:
				loomInfo.setLoomType("Automatic");
				loomInfo.setShuttleLessLoomType(null);
				loomInfo.setSemiAutomaticLoomType(null);
				break;
			case R.id.shuttle_less_loom:
				loomInfo.setLoomType("Shuttle Less");
				loomInfo.setSemiAutomaticLoomType(null);
				if (shuttleLessSubtype.getCheckedRadioButtonId() == -1) {
					showAlert("Please select Type of Shuttle less loom");
					missingRequiredData = true;
				} else {
					if (shuttleLessSubtype.getCheckedRadioButtonId() == R.id.rapier) {
						loomInfo.setShuttleLessLoomType("Rapier");
					} else if (shuttleLessSubtype.getCheckedRadioButtonId() == R.id.water_jet) {
						loomInfo.setShuttleLessLoomType("Water Jet");
					} else if (shuttleLessSubtype.getCheckedRadioButtonId() == R.id.air_jet) {
						loomInfo.setShuttleLessLoomType("Air Jet");
					}
				}
				break;
			case R.id.motor_operated_loom:
				loomInfo.setLoomType("Motor Operated Handloom");
				loomInfo.setShuttleLessLoomType(null);
				loomInfo.setSemiAutomaticLoomType(null);
				break;
			default:
				break;
			}

			// Motor-operated looms store no manufacturer, year or second-hand answer, matching the
			// fields hidden for that type.
			if (loomInfo.getLoomType().equals("Motor Operated Handloom")) {
				loomInfo.setLoomManufacturerName(null);
				loomInfo.setManufacturedYear(0);
				loomInfo.setIsSecondHand(null);
			} else {

				if (BaseActivity.getViewValue(loomManufacturerName)
						.getText().toString().length() == 0) {
					BaseActivity.getViewValue(loomManufacturerName)
							.setError("Required");
					missingRequiredData = true;
					loomInfo.setLoomManufacturerName(null);
				} else {
					loomInfo.setLoomManufacturerName(BaseActivity.getViewValue(
							loomManufacturerName).getText().toString());
				}

				if (loomManufacturedYear.getText().toString().trim().length() == 0) {
					loomManufacturedYear.setError("Required");
					missingRequiredData = true;
					loomInfo.setManufacturedYear(0);
				} else {
					// Checked again here because the watcher ignores entries shorter than four
					// digits. For example, "199" passes the watcher but fails here, since 199 <=
					// 1970.
					int year = Integer.parseInt(loomManufacturedYear.getText()
							.toString());
					Calendar cal = Calendar.getInstance();
					int currentYear = cal.get(Calendar.YEAR);
					if (year <= 1970) {
						loomManufacturedYear.setText("");
						loomManufacturedYear.setError("Must be after 1970");
						missingRequiredData = true;
					} else if (year > currentYear) {
						loomManufacturedYear.setText("");
						loomManufacturedYear
								.setError("Please enter a valid value");
						missingRequiredData = true;
					} else {
						loomInfo.setManufacturedYear(Integer
								.valueOf(loomManufacturedYear.getText()
										.toString()));
					}

				}
				if (isSecondHandRG.getCheckedRadioButtonId() == -1) {

					isSecondHandLabel.setError(" ");
					missingRequiredData = true;

				} else {
					if (isSecondHandRG.getCheckedRadioButtonId() == R.id.yes) {
						loomInfo.setIsSecondHand("Yes");
					} else if (isSecondHandRG.getCheckedRadioButtonId() == R.id.no) {
						loomInfo.setIsSecondHand("No");
					}
				}
			}

			// The loom number is stored as an integer; a scan fills this field with the last four
			// characters of the barcode.
			String uniqueIdString = uniqueLoomNumber.getText().toString()
					.trim();
			if (uniqueIdString.length() > 0) {
				loomInfo.setUniqueLoomNumber(Integer.valueOf(uniqueIdString));
			} else {

				loomInfo.setUniqueLoomNumber(0);
				uniqueLoomNumber.setError("Required");
				missingRequiredData = true;
			}
			// The same variable is reused for the barcode text. A barcode already used for another
			// loom ends validation at once with an alert.
			uniqueIdString = barcodeValue.getText().toString()
					.trim();
			if (uniqueIdString.length() > 0) {
				if(scannedBarcodes!=null&&scannedBarcodes.size()>0){
					for(String string:scannedBarcodes){
						if(string.equals(uniqueIdString)){
							showAlert("This bar code is already used for a loom, please check again");
							return false;
						}
					}
				}
				loomInfo.setBarcodeNumber(uniqueIdString);
			} else {

				loomInfo.setBarcodeNumber(null);
				barcodeValue.setError("Required");
				missingRequiredData = true;
			}

			if (loomWidth.getText().toString().length() == 0) {
				loomWidth.setError("Required");
				missingRequiredData = true;
				loomInfo.setLoomWidth(0);
			} else {
				loomInfo.setLoomWidth(Integer.valueOf(loomWidth.getText()
						.toString()));
			}

			// Four fixed choices map to capacity labels; the "other" choice needs its free-text
			// value.
			if (motorCapacityRG.getCheckedRadioButtonId() == -1) {

				motorCapacityRGLabel.setError(" ");
				missingRequiredData = true;

			} else {
				switch (motorCapacityRG.getCheckedRadioButtonId()) {
				case R.id.capacity_one:
					loomInfo.setLoomMotorCapacity("0.5HP");
					break;
				case R.id.capacity_two:
					loomInfo.setLoomMotorCapacity("1.0HP");
					break;
				case R.id.capacity_three:
					loomInfo.setLoomMotorCapacity("1.5HP");
					break;
				case R.id.capacity_four:
					loomInfo.setLoomMotorCapacity("2.0HP");
					break;
				case R.id.capacity_other:
					if (motorCapacityOther.getText().toString().trim().length() == 0) {
						motorCapacityOther.setError("Required");
						missingRequiredData = true;
					} else {
						loomInfo.setLoomMotorCapacity(motorCapacityOther
								.getText().toString());
					}
					break;
				default:
					break;
				}
			}
			
			// Only the service-number spinner sets this value; it is null after "Select" or after
			// a choice rejected for exceeding the loom limit.
			if(loomInfo.getElectricityServiceNumber()==null||loomInfo.getElectricityServiceNumber().trim().length()==0){
				
				electricityServiceNumberSpinnerLabel.setError(" ");
				missingRequiredData = true;
			}
			

			// Each branch nulls the other material's type and "other" text, so only the chosen
			// material's values are kept.
			if (primaryMaterialProducedRG.getCheckedRadioButtonId() == -1) {

				primaryMaterialLabel.setError(" ");
				missingRequiredData = true;

			} else if (primaryMaterialProducedRG.getCheckedRadioButtonId() == R.id.grey) {

				loomInfo.setPrimaryMaterialProduced("Grey (Raw Yarn)");

				if (loomInfo.getTypeOfGrey() == null
						|| loomInfo.getTypeOfGrey().trim().length() == 0) {
					missingRequiredData = true;
					greyTypeSpinnerLabel.setError(" ");
				} else {
					// The match is exact against "Others", the last MAJOR_FABRICS entry that the
					// spinner stores.
					if (loomInfo.getTypeOfGrey().equals("Others")) {
						if (greyTypeOther.getText().toString().trim().length() == 0) {
							loomInfo.setTypeOfGreyOther(null);
							missingRequiredData = true;
							greyTypeOther.setError("Required");
						} else {
							loomInfo.setTypeOfGreyOther(greyTypeOther.getText()
									.toString().trim());
						}
					} else {
						loomInfo.setTypeOfGreyOther(null);
					}
				}

				loomInfo.setTypeOfDyed(null);
				loomInfo.setTypeOfDyedOther(null);
			} else if (primaryMaterialProducedRG.getCheckedRadioButtonId() == R.id.dyed) {

				loomInfo.setPrimaryMaterialProduced("Dyed (Coloured Yarn)");

				if (loomInfo.getTypeOfDyed() == null
						|| loomInfo.getTypeOfDyed().trim().length() == 0) {
					missingRequiredData = true;
					dyedTypeSpinnerLabel.setError(" ");
				} else {
					if (loomInfo.getTypeOfDyed().equals("Others")) {
						if (dyedTypeOther.getText().toString().trim().length() == 0) {
							loomInfo.setTypeOfDyedOther(null);
							missingRequiredData = true;
							dyedTypeOther.setError("Required");
						} else {
							loomInfo.setTypeOfDyedOther(dyedTypeOther.getText()
									.toString().trim());
						}
					} else {
						loomInfo.setTypeOfDyedOther(null);
					}
				}

				loomInfo.setTypeOfGrey(null);
				loomInfo.setTypeOfGreyOther(null);
			}

			if (loomInfo.getWarpYarnType() == null
					|| loomInfo.getWarpYarnType().trim().length() == 0) {
				warpYarnTypeSpinnerLabel.setError(" ");
				missingRequiredData = true;
			} else {
				if (loomInfo.getWarpYarnType().equals("Others")) {
					if (warpYarnTypeOther.getText().toString().trim().length() == 0) {
						loomInfo.setWarpYarnTypeOther(null);
						missingRequiredData = true;
						warpYarnTypeOther.setError("Required");
					} else {
						loomInfo.setWarpYarnTypeOther(warpYarnTypeOther
								.getText().toString().trim());
					}
				} else {
					loomInfo.setWarpYarnTypeOther(null);
				}
			}
			// Warp and weft counts are stored as text, whereas width, reed and pick are parsed as
			// integers.
			if (warpCount.getText().toString().trim().length() == 0) {
				missingRequiredData = true;
				warpCount.setError("Required");
			} else {
				loomInfo.setWarpCount(warpCount.getText().toString());
			}
			if (loomInfo.getWeftYarnType() == null
					|| loomInfo.getWeftYarnType().trim().length() == 0) {
				weftYarnTypeSpinnerLabel.setError(" ");
				missingRequiredData = true;
			} else {
				if (loomInfo.getWeftYarnType().equals("Others")) {
					if (weftYarnTypeOther.getText().toString().trim().length() == 0) {
						loomInfo.setWeftYarnTypeOther(null);
						missingRequiredData = true;
						weftYarnTypeOther.setError("Required");
					} else {
						loomInfo.setWeftYarnTypeOther(weftYarnTypeOther
								.getText().toString().trim());
					}
				} else {
					loomInfo.setWeftYarnTypeOther(null);
				}
			}
			if (weftCount.getText().toString().trim().length() == 0) {
				missingRequiredData = true;
				weftCount.setError("Required");
			} else {
				loomInfo.setWeftCount(weftCount.getText().toString());
			}
			// Unlike most fields, a missing or bad meters or pieces value returns at once. Later fields
			// then get no error marks, and photos are not saved on that attempt.
			if (avgWarpLengthRG.getCheckedRadioButtonId() == -1) {

				avgWarpLengthLabel.setError(" ");
				missingRequiredData = true;

			} else if (avgWarpLengthRG.getCheckedRadioButtonId() == R.id.in_meters) {

				// The checks run in order: length, wage, a trailing dot, then the computed amount.
				// The first failure returns.
				if (loomInfo.getInMeters() == 0) {
					inMeters.setError("Required");
					return false;
				} else if (loomInfo.getWagePerMeterPerPiece() == 0) {
					BaseActivity.getViewValue(wagePerMeter)
							.setError("Required");
					return false;

				} else if (BaseActivity.getViewValue(wagePerMeter)
						.getText()
						.toString()
						.charAt(BaseActivity.getViewValue(wagePerMeter)
								.getText().length() - 1) == '.') {
					BaseActivity.getViewValue(wagePerMeter)
							.setError("Invalid Value");
					BaseActivity.getViewValue(wagePerMeter)
							.setText("");
					return false;
				} else if (loomInfo.getAvgAmountPerWarp() == 0) {
					BaseActivity.getViewValue(avgAmountEarned)
							.setError("Required");
					return false;
				}

			} else if (avgWarpLengthRG.getCheckedRadioButtonId() == R.id.in_pieces) {
				// For pieces, the count and the piece length are both checked before the wage and
				// the computed amount.
				if (loomInfo.getInPieces() == 0) {
					inPieces.setError("Required");
					return false;
				} else if (loomInfo.getPieceLengthInMts() == 0) {
					BaseActivity.getViewValue(pieceLength)
							.setError("Required");
					return false;
				} else if (loomInfo.getWagePerMeterPerPiece() == 0) {
					BaseActivity.getViewValue(wagePerMeter)
							.setError("Required");
					return false;

				} else if (loomInfo.getAvgAmountPerWarp() == 0) {
					BaseActivity.getViewValue(avgAmountEarned)
							.setError("Required");
					return false;
				}
			}

			if (fabricWidth.getText().toString().trim().length() == 0) {
				missingRequiredData = true;
				fabricWidth.setError("Required");
			} else {
				loomInfo.setFabricWidth(Integer.valueOf(fabricWidth.getText()
						.toString().trim()));
			}
			if (reed.getText().toString().trim().length() == 0) {
				missingRequiredData = true;
				reed.setError("Required");
			} else {
				loomInfo.setReed(Integer.valueOf(reed.getText().toString()
						.trim()));
			}
			if (pick.getText().toString().trim().length() == 0) {
				missingRequiredData = true;
				pick.setError("Required");
			} else {
				loomInfo.setPick(Integer.valueOf(pick.getText().toString()
						.trim()));
			}

			int selectedCount = 0;

			// Only direct CheckBox children of the container are examined, matched by id. Each
			// recognised box records "Yes" or "No", and choosing no attachment is not flagged.
			for (int i = 0; i < attachmentsContainer.getChildCount(); i++) {
				if (attachmentsContainer.getChildAt(i) instanceof CheckBox) {
					if (((CheckBox) attachmentsContainer.getChildAt(i)).getId() == R.id.dobby) {

						if (((CheckBox) attachmentsContainer.getChildAt(i))
								.isChecked()) {
							loomInfo.setHasDobbyAttachment("Yes");
							selectedCount++;
						} else {
							loomInfo.setHasDobbyAttachment("No");
						}
					} else if (((CheckBox) attachmentsContainer.getChildAt(i))
							.getId() == R.id.jacquard) {

						if (((CheckBox) attachmentsContainer.getChildAt(i))
								.isChecked()) {
							loomInfo.setHasJacquardAttachment("Yes");
							selectedCount++;
						} else {
							loomInfo.setHasJacquardAttachment("No");
						}
					} else if (((CheckBox) attachmentsContainer.getChildAt(i))
							.getId() == R.id.drop_box) {

						if (((CheckBox) attachmentsContainer.getChildAt(i))
								.isChecked()) {
							loomInfo.setHasDropBoxAttachment("Yes");
							selectedCount++;
						} else {
							loomInfo.setHasDropBoxAttachment("No");
						}
					} else if (((CheckBox) attachmentsContainer.getChildAt(i))
							.getId() == R.id.other_attachment) {
						if (((CheckBox) attachmentsContainer.getChildAt(i))
								.isChecked()) {
							loomInfo.setHasOtherAttachments("Yes");
							selectedCount++;
							if (otherAttachment.getText().toString().trim()
									.length() == 0) {
								loomInfo.setOtherAttachments(null);
								missingRequiredData = true;
								otherAttachment.setError("Required");
							} else {
								loomInfo.setOtherAttachments(otherAttachment
										.getText().toString());
							}
						} else {
							loomInfo.setHasOtherAttachments("No");
						}
					}
				}
			}

			if (isIntermittentRG.getCheckedRadioButtonId() == -1) {

				isIntermittentLabel.setError(" ");
				missingRequiredData = true;

			} else {
				switch (isIntermittentRG.getCheckedRadioButtonId()) {
				case R.id.yes:
					loomInfo.setIsIntermittentlyWorking("Yes");
					// daysCount holds the value the days watcher accepted, between 1 and 180, or 0
					// for an empty or rejected entry, which is missing.
					loomInfo.setNumberOfDaysUsed(daysCount);
					if (daysCount == 0) {
						missingRequiredData = true;
						noOfDaysIntermittentlyWorkingLoomsUsed.setError("Required");
					}
					break;
				case R.id.no:
					loomInfo.setIsIntermittentlyWorking("No");
					loomInfo.setNumberOfDaysUsed(0);
					break;
				default:
					break;
				}
			}

			// "Yes" requires at least one of the three processing boxes. "No" nulls all three
			// values.
			if (anyPostProcessingRG.getCheckedRadioButtonId() == -1) {

				anyPostProcessingLabel.setError(" ");
				missingRequiredData = true;

			} else if (anyPostProcessingRG.getCheckedRadioButtonId() == R.id.yes) {

				loomInfo.setAnyFarbicProcessingHappening("Yes");

				if (dyingCB.isChecked() || printingCB.isChecked()
						|| calendaringCB.isChecked()) {

				} else {
					missingRequiredData = true;
					fabricProcessingDetailsLabel.setError("");
				}

				if (dyingCB.isChecked()) {
					loomInfo.setDying("Yes");
				} else {
					loomInfo.setDying("No");
				}
				if (printingCB.isChecked()) {
					loomInfo.setPrinting("Yes");
				} else {
					loomInfo.setPrinting("No");
				}
				if (calendaringCB.isChecked()) {
					loomInfo.setCalendering("Yes");
				} else {
					loomInfo.setCalendering("No");
				}
			} else if (anyPostProcessingRG.getCheckedRadioButtonId() == R.id.no) {
				loomInfo.setAnyFarbicProcessingHappening("No");
				loomInfo.setDying(null);
				loomInfo.setPrinting(null);
				loomInfo.setCalendering(null);
			}

			// At least one of the working-for boxes must be checked. "Others" also needs a
			// person's name, and without it the name is nulled.
			if (!workForGovtCB.isChecked() && !workForOwnCB.isChecked()
					&& !workForOthersCB.isChecked()) {
				missingRequiredData = true;
				forWhomWorkingLabel.setError(" ");
			}
			

			if (workForOwnCB.isChecked()) {
				loomInfo.setWorkingForOwn("Yes");
			} else {
				loomInfo.setWorkingForOwn("No");
			}
			if (workForGovtCB.isChecked()) {
				loomInfo.setWorkingForGovt("Yes");
			} else {
				loomInfo.setWorkingForGovt("No");
			}
			if (workForOthersCB.isChecked()) {
				loomInfo.setWorkingForOthers("Yes");

				if (BaseActivity.getViewValue(forWhomPersonName)
						.getText().toString().trim().length() == 0) {
					missingRequiredData = true;
					BaseActivity.getViewLabel(forWhomPersonName)
							.setError("Required");
				} else {
					loomInfo.setWorkingForPersonName(BaseActivity.getViewValue(
							forWhomPersonName).getText().toString().trim());
				}
			} else {
				loomInfo.setWorkingForOthers("No");
				loomInfo.setWorkingForPersonName(null);
			}

			// At least one photo is required, and missing photos return before the barcode check.
			// When photos exist, every one is saved through saveImageData, even if other fields
			// were marked missing.
			if (loomInfo.getPhotos() == null || loomInfo.getPhotos().size() < 1) {
				Toast.makeText(getActivity(), "Please capture all the photos",
						Toast.LENGTH_SHORT).show();
				return false;
			}else{
				for (PhotoInformation info : loomInfo.getPhotos()) {
					((BaseActivity) getActivity()).saveImageData(info);
				}
			}

		}
        
		// The barcode must start with "PL36" and contain addressCode somewhere. For example, with
		// address code "12", "PL3612005" passes, while "PL3712005" fails the prefix check.
		if(loomInfo.getBarcodeNumber()!=null){
			
			if(!loomInfo.getBarcodeNumber().contains(addressCode)||!loomInfo.getBarcodeNumber().startsWith("PL36")){
				showAlert("This barcode does not belongs to this village, please verify");
				missingRequiredData = true;
			}
		}

		return !missingRequiredData;
	}

	// Handles the camera result and the barcode scan result
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera result uses the data Uri when one is given, otherwise the EXTRA_OUTPUT Uri
		// that startCamera created. The new photo is named with "User", so removeIfPhotoExists and
		// the reload in initializeViews can find it. Any exception is only logged, which leaves
		// the previous photo in place.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == TAKE_LOOM_PHOTO_REQUEST_CODE) {
			Log.v("", "new photo taken.");
			try {
				if (data == null || data.getData() == null) {
					loomImageUri = currImageUri;
				} else {
					loomImageUri = data.getData();
				}

				ImageView imageView = new ImageView(getActivity());
				boolean isImageSet = ((BaseActivity) getActivity())
						.displayImageWithUri(imageView, loomImageUri, true);
				if (isImageSet) {

					// The displayed image is turned into a string by getBitmapString and kept in
					// loomPhoto.
					String attachmentAsABase64String = getBitmapString(imageView);
					loomPhoto.setPhoto(attachmentAsABase64String);
					loomPhoto.setTimeStamp(((BaseActivity) getActivity())
							.getCurrentTimeStamp());
					loomPhoto.setName("Loom photo with Loom User");
					removeIfPhotoExists("User");
					loomInfo.getPhotos().add(loomPhoto);

					loomPicContainer.setVisibility(View.VISIBLE);

					// The preview is 200dp square, converted to pixels for the current screen
					// density.
					int imgsize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
									.getDisplayMetrics());

					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgsize, imgsize);
					imgParams.gravity = Gravity.CENTER_VERTICAL;

					imageView.setLayoutParams(imgParams);

					loomPicContainer.removeAllViews();
					loomPicContainer.addView(imageView);
					((BaseActivity) getActivity()).deletePhoto(loomImageUri);
				
				}
			} catch (Exception e) {
				Log.d("", "Exception in TAKE_NEW_PHOTO_REQUEST_CODE");
			}

		} else {

			// Every result that is not a successful camera result is parsed as a scan. Null
			// contents, for example a cancelled scan, show a toast.
			IntentResult scanningResult = IntentIntegrator.parseActivityResult(
					requestCode, resultCode, data);
			if (scanningResult != null && scanningResult.getContents() != null) {
				String scanContent = scanningResult.getContents();

				if(scannedBarcodes!=null&&scannedBarcodes.size()>0){
					for(String string:scannedBarcodes){
						if(string.equals(scanContent)){
							showAlert("This bar code is already used for a loom, please check again");
							return;
						}
					}
				}
				
				// The loom number takes the last four characters of the scan. For example,
				// "AB120057" gives "0057", while "AB1" is used whole. Setting barcodeValue
				// afterwards also updates the primary-material label through its watcher.
				if(scanContent.length()<=4){
					uniqueLoomNumber.setText(scanContent);
				}else if(scanContent.length()>4){
					uniqueLoomNumber.setText(scanContent.substring(scanContent.length()-4));
				}
				
				barcodeValue.setText(scanContent);
			} else {
				Toast toast = Toast.makeText(getActivity(),
						"No scan data received!", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * The scanner starts only after OK; forSupportFragment routes the scan result back to this
	 * fragment's onActivityResult.
	 */
	private void showScanBarcodeInstruction() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						IntentIntegrator scanIntegrator = IntentIntegrator.forSupportFragment(
								LoomSpecificsFragment.this);
						scanIntegrator.initiateScan();
					}
				});

		builder.setMessage("Please paste the BarCode Sticker on the Loom");

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Implemented by the host activity, which onAttach checks. It receives the same loomInfo
	 * instance after each successful validation.
	 */
	public interface OnValidLoomSpecificsListener {
		void onValidData(LoomSpecifics loomInfo);
	}

	/**
	 * Shows a message with a single OK button that only dismisses the dialog.
	 */
	private void showAlert(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		builder.setMessage(message);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Creates a MediaStore image entry named with a random UUID before launching the camera. Its
	 * Uri is passed as EXTRA_OUTPUT and kept in currImageUri for when the result carries no data.
	 */
	private void startCamera(boolean isLoomReceitePic) {

		UUID uid = UUID.randomUUID();
		String fileName = uid.toString() + ".jpg";

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image");
		values.put(MediaStore.Images.Media.MIME_TYPE, JPEG_MIME_TYPE);

		currImageUri = getActivity().getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent;
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, currImageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

		startActivityForResult(intent, TAKE_LOOM_PHOTO_REQUEST_CODE);
	}

	/**
	 * Deletes from the store and removes from the list each photo whose name contains photoType.
	 * If deleting fails, an alert is shown and that photo stays in the list.
	 */
	private void removeIfPhotoExists(String photoType) {
		if (loomInfo.getPhotos() != null && loomInfo.getPhotos().size() > 0) {
			for (int i = 0; i < loomInfo.getPhotos().size(); i++) {
				if (loomInfo.getPhotos().get(i).getName().contains(photoType)) {
					try {
						imageAccessObject.deleteImage(username, loomInfo
								.getPhotos().get(i).getPhotoId());
						loomInfo.getPhotos().remove(i);
					} catch (Exception e) {
						showAlert("Failed to update image, please try again");
						e.printStackTrace();
					}
				}
			}
		}
	}

}
