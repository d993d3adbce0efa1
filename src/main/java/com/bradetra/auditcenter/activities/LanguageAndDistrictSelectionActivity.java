/*
 * Lets the user pick a language and a district, fetches that district's data from the service, and
 * allows moving on only once the selected district matches the one last saved. District names come
 * from a Gson JSON list stored under "districtsList" in "audit_prefs". They fill the static
 * AuditCenterConstants.districtsMap (name to code) and the spinner list, which starts with a
 * "Select" entry. The fetch runs on a worker thread that sets the response field and signals
 * serviceHandler, which saves the district name, code and language when the status is "1".
 * onCreate must fill districtsList before initializeViews builds the adapter, and populateData
 * needs the spinner to exist so it can restore the saved choice.
 */
package com.bradetra.auditcenter.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditCenterConstants;
import com.bradetra.auditcenter.models.Districts;
import com.bradetra.auditcenter.service.GetDistrictsRequest;
import com.bradetra.auditcenter.service.GetDistrictsResponse;
import com.bradetra.auditcenter.service.ServiceProxy;
import com.bradetra.tgpowerloom.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class LanguageAndDistrictSelectionActivity extends BaseActivity {
	private Spinner districtsSpinner;
	private String selectedDistrict;
	private String selectedLanguage;
	private List<String> districtsList = new ArrayList<String>();
	RadioGroup languageRG;
	SharedPreferences sharedPref;
	ProgressDialog progressDialog;
	private TextView districtLabel;
	/**
	 * The handler is created with the activity, so dismissing the dialog and showing toasts happen
	 * on the UI thread. It reads the response field that the worker thread set before sending the
	 * message.
	 */
	private Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Only status "1" counts as success. Name, code and language are saved together, so
			// the districtName check in nextPage passes only after a successful fetch for the
			// current selection.
			if (response != null && response.getStatus().equalsIgnoreCase("1")) {
				saveDistrictInfo(response.getDistrictInfo());
				SharedPreferences sharedPref = getSharedPreferences(
						"audit_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("districtName", selectedDistrict);
				editor.putString("districtCode",
						response.getDistrictInfo().getDistrictCode());
				editor.putString("language", selectedLanguage);
				editor.commit();
				shortToast("District data updated successfully");
			}
			else if (response != null
					&& response.getErrorMessage() != null
					&& response.getErrorMessage().length() > 0) {
				longToast(response.getErrorMessage());
			} else {
				longToast("Failed to retrieve data, Please try again");
			}
		}
	};
	/**
	 * The worker thread in fetchData writes this field, and serviceHandler reads it after the
	 * empty message arrives. A failed call leaves it null.
	 */
	GetDistrictsResponse response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_district_selection_activity);
		sharedPref = getSharedPreferences("audit_prefs", Context.MODE_PRIVATE);
		populateDistricts();
		initializeViews();
		populateData();
		setupTemplate("Language & District Selection");
	}

	private void populateDistricts() {
		SharedPreferences sharedPref = getSharedPreferences("audit_prefs",
				Context.MODE_PRIVATE);
		Districts districts = null;
		if (sharedPref.contains("districtsList")
				&& sharedPref.getString("districtsList", null) != null)
			districts = convertToData(sharedPref
					.getString("districtsList", null));
		if (districts != null && districts.getDistrictsList() != null
				&& districts.getDistrictsList().size() > 0) {
			// The map is static and shared, so it is cleared before refilling to drop districts
			// from an earlier list. If a name repeats, the last code listed for it wins.
			AuditCenterConstants.districtsMap.clear();
			for (int i = 0; i < districts.getDistrictsList().size(); i++) {
				AuditCenterConstants.districtsMap.put(districts
						.getDistrictsList().get(i).getDistrictName(), districts
						.getDistrictsList().get(i).getDistrictCode());
			}
			// "Select" at index 0 is the no-choice placeholder. The spinner listener turns it into
			// a null selectedDistrict.
			districtsList.add("Select");
			districtsList.addAll(new ArrayList<String>(
					AuditCenterConstants.districtsMap.keySet()));
		} else {
			districtsList.add("Select");
		}
	}

	private Districts convertToData(String data) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		return gson.fromJson(data, Districts.class);
	}

	/**
	 * Any saved language other than "English" checks the Telugu button. initializeViews has
	 * already attached the group listener, so checking a button here also calls setLocale and
	 * writes the language back to the preferences.
	 */
	private void populateData() {
		selectedDistrict = sharedPref.getString("districtName", null);
		selectedLanguage = sharedPref.getString("language", null);
		if (selectedLanguage != null) {
			if (selectedLanguage.equalsIgnoreCase("English"))
				((RadioButton) findViewById(R.id.english)).setChecked(true);
			else
				((RadioButton) findViewById(R.id.telugu)).setChecked(true);
		}

		if (selectedDistrict != null) {
			// The match ignores case, and the loop does not stop early, so the last matching entry
			// is the one selected.
			for (int i = 0; i < districtsList.size(); i++) {
				if (selectedDistrict.equalsIgnoreCase(districtsList.get(i)))
					districtsSpinner.setSelection(i);
			}
		}
	}

	private void initializeViews() {
		languageRG = (RadioGroup) findViewById(R.id.language_selection_group);
		languageRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Each choice sets the locale, then stores the language name that
						// fetchData sends and that populateData reads on the next start.
						switch (checkedId) {
						case R.id.english:
							setLocale("en");
							selectedLanguage = "English";
							updateLanguageInPrefs();
							break;
						case R.id.telugu:
							setLocale("te");
							selectedLanguage = "Telugu";
							updateLanguageInPrefs();
							break;
						default:
							break;
						}
					}
				});

		districtsSpinner = (Spinner) findViewById(R.id.districts_spinner);
		districtLabel = (TextView) findViewById(R.id.district_label);
		prepareDistrictsSpinner();
	}

	/**
	 * The adapter wraps districtsList itself, so the spinner shows whatever populateDistricts has
	 * already added.
	 */
	private void prepareDistrictsSpinner() {
		ArrayAdapter<String> districtsAdapter = new ArrayAdapter<String>(this,
				R.layout.multiline_spinner_dropdown_item, districtsList);
		districtsSpinner.setAdapter(districtsAdapter);
		districtsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		districtsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (!districtsList.get(position).equalsIgnoreCase("Select")) {
					districtLabel.setError(null);
					selectedDistrict = districtsList.get(position);
				} else {
					selectedDistrict = null;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Proceeds only when the current choice equals the saved "districtName", ignoring case. For
	 * example, if "A" was saved and the user now picks "B" without fetching, the toast is shown
	 * instead.
	 */
	public void nextPage(View view) {
		if (selectedDistrict != null
				&& selectedDistrict.equalsIgnoreCase(sharedPref.getString(
						"districtName", null))) {
			Intent intent = new Intent(this, HandloomLandingActivity.class);
			intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
			startActivity(intent);
		} else {
			shortToast("Please select a District to proceed");
		}
	}

	/**
	 * setError("") marks the district label. The spinner listener clears the mark once a real
	 * district is chosen.
	 */
	public void fetchData(View view) {
		if (selectedDistrict == null) {
			shortToast("Please select a district");
			districtLabel.setError("");
			return;
		}
		// The code is looked up by display name in the map that populateDistricts filled.
		// selectedLanguage stays null if no language has been chosen or saved.
		final String code = AuditCenterConstants.districtsMap
				.get(selectedDistrict);
		if (isNetworkAvailable()) {
			progressDialog = ProgressDialog.show(this, "", "Please Wait...",
					true);
			// The network call runs off the UI thread. Success and failure both end with a message
			// to serviceHandler, which dismisses the progress dialog.
			Thread t = new Thread() {
				public void run() {
					ServiceProxy proxy = new ServiceProxy();
					GetDistrictsRequest request = new GetDistrictsRequest();
					request.setDistrictCode(code);
					request.setLanguage(selectedLanguage);
					try {
						response = proxy.getDistrictsData(request);
					} catch (Exception e) {
						response = null;
						Log.e("", String.valueOf(e.getMessage()));
					}
					serviceHandler.sendEmptyMessage(0);
				}
			};
			t.start();
		} else {
			longToast("Network Unavailable");
		}
	}
	private void updateLanguageInPrefs() {
		SharedPreferences sharedPref = getSharedPreferences("audit_prefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("language", selectedLanguage);
		editor.commit();
	}
}
