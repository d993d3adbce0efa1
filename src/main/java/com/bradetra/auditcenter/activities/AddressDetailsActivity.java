/*
 * Collects the postal address for a loom-owner audit: the district is fixed to one stored name,
 * the mandal and village are picked from spinners filled from district information, and the other
 * fields are typed in. onCreate builds the spinner lists and binds the views; in edit mode it also
 * loads any saved address from the local audit store and prefills it. Choosing a mandal rebuilds
 * the village list and reselects a saved village. nextPage validates every field, attaches the
 * address to the audit record, saves it and opens the company details screen.
 */
package com.bradetra.auditcenter.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditCenterConstants;
import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.AddressDetails;
import com.bradetra.auditcenter.models.GetDistrictInformation;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.MandalsList;
import com.bradetra.auditcenter.models.VillageList;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This screen is used to display/ fill address details of handloom if audit profile is Loom
 * Owner. It also displays/fills details of handloom if they are already available
 */
public class AddressDetailsActivity extends BaseActivity {

    EditText houseNumber, pinCode, colonyName, postalAddress;
    TextView districtLabel, mandalLabel, villageLabel;
    Spinner districtsSpinner, mandalsSpinner, villagesSpinner;
    /**
     * Model that the spinner listeners and validation write into. In edit mode onCreate replaces
     * it with the stored address, and because the listeners read this field rather than a captured
     * copy, later selections update the replacement.
     */
    private AddressDetails addressDetails = new AddressDetails();
    /**
     * Holds a single entry, the district name, so the district spinner offers only that one
     * choice; prepareAndValidateData copies element 0 into the model.
     */
    List<String> district = new ArrayList<>();
    /**
     * Index 0 of the mandal and village lists is the "Select" placeholder, which the listeners
     * turn into a null name on the model.
     */
    List<String> mandals = new ArrayList<>();
    List<String> villages = new ArrayList<>();
    /**
     * Raw mandal records from the district information, kept so updateVillages can look up the
     * villages of the chosen mandal by name.
     */
    List<MandalsList> mandalsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_details_activity);
        setupTemplate(getResources().getString(R.string.address_particulars));

        SharedPreferences sharedPref = getSharedPreferences("audit_prefs", Context.MODE_PRIVATE);

        // A district already on the model wins; otherwise the name saved under "districtName" is
        // used, defaulting to an empty string.
        if (addressDetails.getDistrictName() != null) {
            district.add(addressDetails.getDistrictName());
        } else {
            district.add(sharedPref.getString("districtName", ""));
        }

        // The placeholders are added before prepareMandalsData appends real names, so they stay at
        // index 0.
        mandals.add("Select");
        villages.add("Select");

        // The lists are filled before initializeViews so the adapters built there already see the
        // data.
        prepareMandalsData();
        initializeViews();

        // In edit mode the stored address of the given audit replaces the model; if the audit has
        // no handloom details or no address yet, a new empty model is used so prefillAvailableData
        // never sees null.
        if (getIntent().hasExtra("edit_mode")) {
            if (getIntent().hasExtra("audit_id")) {
                AuditDataAccessObject dataAccessObject = new AuditDataAccessObject(this);
                HandloomDetails handloomDetails = dataAccessObject.getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails();
                addressDetails = handloomDetails == null ? null : handloomDetails.getAddressDetails();

                if (addressDetails == null) {
                    addressDetails = new AddressDetails();
                }
            }

            // Runs after initializeViews because it writes into the spinners and text fields found
            // there.
            prefillAvailableData();
        }
    }

    /**
     * Method used to extract mandal details from the district information
     */
    private void prepareMandalsData() {
        // A null mandal list leaves only the "Select" entry in the mandal spinner.
        GetDistrictInformation getDistrictInformation = getDistrictInfo();
        mandalsList = getDistrictInformation.getMandalsList();

        if (mandalsList != null) {
            for (MandalsList mandal : mandalsList) {
                // Null or blank names are skipped, so spinner positions after index 0 need not
                // line up with mandalsList indices; updateVillages therefore matches by name, not
                // by position.
                if (mandal.getMandalName() != null && mandal.getMandalName().length() > 0) {
                    mandals.add(mandal.getMandalName());
                }
            }
        }
    }

    /**
     * Method used to prefill the details which are available
     */
    private void prefillAvailableData() {
        if (addressDetails.getMandalName() != null) {
            // Selecting the matching mandal fires the mandal listener, which rebuilds the villages
            // and reselects the saved village, so the village needs no prefill here. The loop has
            // no break, so with duplicate names the last match is selected.
            for (int i = 0; i < mandals.size(); i++) {
                if (addressDetails.getMandalName().equalsIgnoreCase(mandals.get(i))) {
                    mandalsSpinner.setSelection(i);
                }
            }
        }

        if (addressDetails.getPinCode() != null) {
            pinCode.setText(addressDetails.getPinCode());
        }

        if (addressDetails.getHouseOrWardNumber() != null) {
            houseNumber.setText(addressDetails.getHouseOrWardNumber());
        }

        if (addressDetails.getColonyName() != null) {
            colonyName.setText(addressDetails.getColonyName());
        }

        if (addressDetails.getCompletePostalAddress() != null) {
            postalAddress.setText(addressDetails.getCompletePostalAddress());
        }
    }

    /**
     * Method used to initialize the views
     */
    private void initializeViews() {
        houseNumber = (EditText) findViewById(R.id.house_number);
        pinCode = (EditText) findViewById(R.id.pincode);
        colonyName = (EditText) findViewById(R.id.colony_name);
        postalAddress = (EditText) findViewById(R.id.postal_address);

        districtsSpinner = (Spinner) findViewById(R.id.districts_spinner);
        districtLabel = (TextView) findViewById(R.id.district_label);
        // Each spinner is prepared right after it is found, because its prepare method attaches
        // the adapter and listener to that view.
        prepareDistrictsSpinner();

        mandalsSpinner = (Spinner) findViewById(R.id.mandals_spinner);
        mandalLabel = (TextView) findViewById(R.id.mandal_label);
        prepareMandalsSpinner();

        villagesSpinner = (Spinner) findViewById(R.id.villages_spinner);
        villageLabel = (TextView) findViewById(R.id.village_label);
        prepareVillagesSpinner();
    }

    /**
     * Method to prepare up the Spinner with the available data
     */
    private void prepareDistrictsSpinner() {
        ArrayAdapter<String> adapter;

        adapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, district);
        districtsSpinner.setAdapter(adapter);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // when a user selects a district from spinner
        districtsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes AuditCenterConstants.districts, not the district list;
                // unless that entry is "Select", the model takes the single district name,
                // otherwise null.
                if (!AuditCenterConstants.districts[position].equalsIgnoreCase("Select")) {
                    districtLabel.setError(null);
                    addressDetails.setDistrictName(district.get(0));
                } else {
                    addressDetails.setDistrictName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Method to prepare up the Spinner with the available data
     */
    private void prepareMandalsSpinner() {
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(this, R.layout.multiline_spinner_dropdown_item, mandals);
        mandalsSpinner.setAdapter(adapter);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // when a user selects a Mandal from spinner
        mandalsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, which leaves a null mandal that
                // prepareAndValidateData rejects.
                if (!mandals.get(position).equalsIgnoreCase("Select")) {
                    mandalLabel.setError(null);
                    addressDetails.setMandalName(mandals.get(position));

                    // The villages are rebuilt before the saved village is searched for, so the
                    // search runs over the new mandal's villages; if the saved name is at position
                    // 3 of the new list, position 3 is selected.
                    updateVillages();

                    if (addressDetails.getVillageName() != null) {
                        for (int i = 0; i < villages.size(); i++) {
                            if (addressDetails.getVillageName().equalsIgnoreCase(villages.get(i))) {
                                villagesSpinner.setSelection(i);
                                break;
                            }
                        }
                    }
                } else {
                    addressDetails.setMandalName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Method to prepare up the Spinner with the available data
     */
    private void prepareVillagesSpinner() {
        ArrayAdapter<String> adapter;
        // At first the list holds only the placeholder; updateVillages later installs a new
        // adapter over the same list.
        adapter = new ArrayAdapter<>(this, R.layout.multiline_spinner_dropdown_item, villages);
        villagesSpinner.setAdapter(adapter);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // when a user selects a Village from spinner
        villagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!villages.get(position).equalsIgnoreCase("Select")) {
                    villageLabel.setError(null);
                    addressDetails.setVillageName(villages.get(position));
                } else {
                    addressDetails.setVillageName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Method to update the Villages based on the selected mandal
     */
    private void updateVillages() {
        // Cleared and refilled in place so the field keeps the same list that the village listener
        // reads by position.
        villages.clear();
        villages.add("Select");
        for (int i = 0; i < mandalsList.size(); i++) {
            // Case-insensitive name match. The break means only the first matching mandal is used,
            // and if none matches the list keeps just "Select". The mandal name is non-null here
            // because this method is only called after a real mandal is chosen.
            if (addressDetails.getMandalName().equalsIgnoreCase(mandalsList.get(i).getMandalName())) {
                if (mandalsList.get(i).getVillageList() != null) {
                    for (VillageList village : mandalsList.get(i).getVillageList()) {
                        if (village.getVillageName() != null && village.getVillageName().length() > 0) {
                            villages.add(village.getVillageName());
                        }
                    }
                }
                break;
            }
        }

        // Installing a new adapter resets the village selection to the placeholder; the listener
        // is registered again with the same logic as in prepareVillagesSpinner.
        ArrayAdapter<String> villagesAdapter = new ArrayAdapter<>(this, R.layout.multiline_spinner_dropdown_item, villages);
        villagesSpinner.setAdapter(villagesAdapter);
        // Specify the layout to use when the list of choices appears
        villagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // when a user selects a Village from spinner
        villagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!villages.get(position).equalsIgnoreCase("Select")) {
                    villageLabel.setError(null);
                    addressDetails.setVillageName(villages.get(position));
                } else {
                    addressDetails.setVillageName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Method to perform action to be done on moving to next screen
     *
     * @param view used for event handling
     */
    public void nextPage(View view) {
        // The record is saved and navigation happens only when every field passes; otherwise the
        // field errors set during validation stay visible alongside the toast.
        if (prepareAndValidateData()) {
            OfflineAuditData auditData;

            // An existing audit is reloaded from the store by id; a new one arrives serialized in
            // the intent from the type selection screen.
            if (getIntent().hasExtra("audit_id")) {
                AuditDataAccessObject dataAccessObject = new AuditDataAccessObject(this);
                auditData = dataAccessObject.getAuditData(getIntent().getStringExtra("audit_id"));
            } else {
                auditData = (OfflineAuditData) getIntent().getSerializableExtra("audit_data");
            }

            // The address is attached to existing handloom details so fields set earlier, such as
            // profile type and location, are kept.
            if (auditData.getHandloomDetails() == null) {
                HandloomDetails handloomDetails = new HandloomDetails();
                handloomDetails.setAddressDetails(addressDetails);
                auditData.setHandloomDetails(handloomDetails);
            } else {
                auditData.getHandloomDetails().setAddressDetails(addressDetails);
            }

            AuditDataAccessObject dataAccessObject = new AuditDataAccessObject(this);
            dataAccessObject.createOrUpdateRecord(auditData);

            Intent intent = new Intent(this, CompanyDetailsActivity.class);

            // The next screen receives the id so it can reload the saved record from the store.
            intent.putExtra("audit_id", auditData.getHhdId());

            // check whether the current mode is edit or not
            if (getIntent().hasExtra("edit_mode")) {
                intent.putExtra("edit_mode", true);
            }

            // No audit_id means this pass created the record, which the next screen learns through
            // is_first_time.
            if (!getIntent().hasExtra("audit_id")) {
                intent.putExtra("is_first_time", true);
            }

            startActivity(intent);
        } else {
            longToast("Please enter all the details.");
        }
    }

    /**
     * Method used to validate the data entered by user
     *
     * @return validity of data
     */
    private boolean prepareAndValidateData() {
        // Each check sets the flag instead of returning, so all missing fields show their errors
        // in one pass.
        boolean invalidData = false;

        addressDetails.setDistrictName(district.get(0));

        // Mandal
        if (addressDetails.getMandalName() == null || addressDetails.getMandalName().trim().length() <= 0) {
            // An empty error string still marks the label with the error indicator.
            mandalLabel.setError("");
            invalidData = true;
        }

        // Pincode
        String pinCodeValue = pinCode.getText().toString().trim();
        if (pinCodeValue.length() > 0) {
            // Only the trimmed length is checked: "500001" passes, while "50001" (5 characters)
            // clears the stored pincode and shows "Invalid Pincode".
            if (pinCodeValue.length() == 6) {
                addressDetails.setPinCode(pinCodeValue);
            } else {
                addressDetails.setPinCode(null);
                pinCode.setError("Invalid Pincode");
                invalidData = true;
            }
        } else {
            addressDetails.setPinCode(null);
            pinCode.setError("Required");
            invalidData = true;
        }

        // Village
        if (addressDetails.getVillageName() == null || addressDetails.getVillageName().trim().length() <= 0) {
            villageLabel.setError("");
            invalidData = true;
        }

        // House Number
        String houseNumberValue = houseNumber.getText().toString().trim();
        if (houseNumberValue.length() > 0) {
            addressDetails.setHouseOrWardNumber(houseNumberValue);
        } else {
            addressDetails.setHouseOrWardNumber(null);
            houseNumber.setError("Required");
            invalidData = true;
        }

        // Colony Name
        String colonyNameValue = colonyName.getText().toString().trim();
        if (colonyNameValue.length() > 0) {
            addressDetails.setColonyName(colonyNameValue);
        } else {
            addressDetails.setColonyName(null);
            colonyName.setError("Required");
            invalidData = true;
        }

        // Postal Address
        String postalAddressValue = postalAddress.getText().toString().trim();
        if (postalAddressValue.length() > 0) {
            addressDetails.setCompletePostalAddress(postalAddressValue);
        } else {
            addressDetails.setCompletePostalAddress(null);
            postalAddress.setError("Required");
            invalidData = true;
        }

        return !invalidData;
    }
}
