/*
 * Collects a handloom audit's company or society details: whether the unit is registered, its unit
 * type with the names and counts for that type, the looms on the premises, and one row per loom
 * owner. onCreate builds the views. With an edit_mode extra, it loads the stored
 * CompanyOrSocietyDetails for the audit id and pushes it into the widgets through
 * fillAvailableData. Radio listeners and a text watcher show or hide dependent fields and rebuild
 * the owner rows as answers change. nextPage runs prepareAndValidateData, which copies every
 * widget into the shared companyDetails object and checks it, then saves the audit record and
 * opens AddOwnersInfoActivity.
 */
package com.bradetra.auditcenter.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.CompanyOrSocietyDetails;
import com.bradetra.auditcenter.models.PremisesLoomOwnerInfo;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CompanyDetailsActivity extends BaseActivity {

    /**
     * Intent extra key; when present, onBackPressed asks for confirmation before leaving instead
     * of going straight back.
     */
    public static final String IS_FIRST_TIME = "is_first_time";
    TextView isRegisteredUnitLabel;
    RadioGroup isRegisteredUnitRG;
    TextView registeredUnderLabel;
    RadioGroup registeredUnderRG;
    View unitRegistrationNumber;
    TextView unitTypeLable;
    RadioGroup unitTypeRG;
    View unitOrOwnerName;
    View partnershipFirmName;
    View numberOfPartners;
    View unitName;
    View numberOfDirectors;
    TextView societyTypeLabel;
    RadioGroup societyTypeRG;
    View societyName;
    View loomsInPremises;
    View premisesLoomsOwnerNumber;
    LinearLayout premisesLoomsOwnersContainer;
    TextView loomsOwnedBySameFamilyLabel;
    RadioGroup loomsOwnedBySameFamilyRG;
    /**
     * The model every method reads and writes. onCreate always leaves it non-null,
     * prepareAndValidateData fills it from the widgets, and nextPage stores it on the audit
     * record.
     */
    CompanyOrSocietyDetails companyDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_details_activity);
        setupTemplate(getResources().getString(R.string.company_details));
        initializeViews();
        // Stored data is loaded only when both edit_mode and audit_id are present; without
        // audit_id, companyDetails stays null here and is replaced by an empty object below.
        if (getIntent().hasExtra("edit_mode")) {
            if (getIntent().hasExtra("audit_id")) {
                companyDetails = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails().getCompanyDetails();
            }
            // Also reached when the loaded record has no company details, so an edit of an audit
            // that never saved this screen starts blank instead of failing in fillAvailableData.
            if (companyDetails == null) {
                companyDetails = new CompanyOrSocietyDetails();
            } else {
                fillAvailableData();
            }
        } else {
            companyDetails = new CompanyOrSocietyDetails();
        }
    }

    private void initializeViews() {

        isRegisteredUnitLabel = (TextView) findViewById(R.id.is_registered_unit_label);
        isRegisteredUnitRG = (RadioGroup) findViewById(R.id.is_registered_unit_group);
        // The listener bodies use fields such as registeredUnderLabel that are assigned further
        // down this method; this works because the listeners only fire on later check changes, for
        // example from fillAvailableData after initializeViews has returned.
        isRegisteredUnitRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.yes) {
                    registeredUnderLabel.setVisibility(View.VISIBLE);
                    registeredUnderRG.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.no) {
                    // Answering No hides both the registered-under choice and the registration
                    // number field, since prepareAndValidateData reads neither when No is checked.
                    hideRadioGroup(registeredUnderLabel, registeredUnderRG);
                    hideTextField(unitRegistrationNumber);
                }
            }
        });

        registeredUnderLabel = (TextView) findViewById(R.id.registered_under_label);
        registeredUnderRG = (RadioGroup) findViewById(R.id.registered_under_group);
        registeredUnderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The registration number field is shown only for the Companies Act and Society
                // Act choices, the same two cases in which prepareAndValidateData requires and
                // stores it; SSI hides it.
                if (checkedId == R.id.companies_act || checkedId == R.id.society_act) {
                    unitRegistrationNumber.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.small_scale) {
                    hideTextField(unitRegistrationNumber);
                }
            }
        });


        unitRegistrationNumber = findViewById(R.id.unit_registration_number);
        getViewLabel(unitRegistrationNumber).setText(getString(R.string.b_2_1));
        getViewValue(unitRegistrationNumber).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        unitTypeLable = (TextView) findViewById(R.id.unit_type_label);
        unitTypeRG = (RadioGroup) findViewById(R.id.unit_type_radio_group);
        unitTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each unit type shows its own fields and passes every other type's fields to
                // hideTextField or hideRadioGroup, so only one type's inputs are visible at a
                // time.
                if (checkedId == R.id.proprietorship) {
                    unitOrOwnerName.setVisibility(View.VISIBLE);
                    hideTextField(partnershipFirmName);
                    hideTextField(numberOfPartners);
                    hideTextField(unitName);
                    hideTextField(numberOfDirectors);
                    hideRadioGroup(societyTypeLabel, societyTypeRG);
                    hideTextField(societyName);
                } else if (checkedId == R.id.partnership) {
                    partnershipFirmName.setVisibility(View.VISIBLE);
                    numberOfPartners.setVisibility(View.VISIBLE);
                    hideTextField(unitOrOwnerName);
                    hideTextField(unitName);
                    hideTextField(numberOfDirectors);
                    hideRadioGroup(societyTypeLabel, societyTypeRG);
                    hideTextField(societyName);
                } else if (checkedId == R.id.public_limited || checkedId == R.id.private_limited) {
                    unitName.setVisibility(View.VISIBLE);
                    numberOfDirectors.setVisibility(View.VISIBLE);
                    hideTextField(unitOrOwnerName);
                    hideTextField(partnershipFirmName);
                    hideTextField(numberOfPartners);
                    hideRadioGroup(societyTypeLabel, societyTypeRG);
                    hideTextField(societyName);
                } else if (checkedId == R.id.society) {
                    societyTypeLabel.setVisibility(View.VISIBLE);
                    societyTypeRG.setVisibility(View.VISIBLE);
                    societyName.setVisibility(View.VISIBLE);
                    hideTextField(unitOrOwnerName);
                    hideTextField(partnershipFirmName);
                    hideTextField(numberOfPartners);
                    hideTextField(unitName);
                    hideTextField(numberOfDirectors);
                }
            }
        });

        unitOrOwnerName = findViewById(R.id.unit_or_owner_name);
        getViewLabel(unitOrOwnerName).setText(getString(R.string.b_4));

        partnershipFirmName = findViewById(R.id.partnership_firm_name);
        getViewLabel(partnershipFirmName).setText(getString(R.string.b_5));

        numberOfPartners = findViewById(R.id.number_of_partners);
        getViewLabel(numberOfPartners).setText(getString(R.string.b_5_1));

        unitName = findViewById(R.id.unit_name);
        getViewLabel(unitName).setText(getString(R.string.b_6));

        numberOfDirectors = findViewById(R.id.number_of_directors);
        getViewLabel(numberOfDirectors).setText(getString(R.string.b_6_1));

        societyTypeLabel = (TextView) findViewById(R.id.society_type_label);
        societyTypeRG = (RadioGroup) findViewById(R.id.society_type_group);

        societyName = findViewById(R.id.society_name);
        getViewLabel(societyName).setText(getString(R.string.b_7_1));

        loomsInPremises = findViewById(R.id.looms_number_in_premises);
        getViewLabel(loomsInPremises).setText(getString(R.string.b_8));
        // Both loom and owner count fields get the filter from getMaxLengthFilter(2).
        getViewValue(loomsInPremises).setFilters(getMaxLengthFilter(2));

        premisesLoomsOwnerNumber = findViewById(R.id.number_of_owners_for_premises_looms);
        getViewLabel(premisesLoomsOwnerNumber).setText(getString(R.string.b_8_1));
        getViewValue(premisesLoomsOwnerNumber).setFilters(getMaxLengthFilter(2));
        getViewValue(premisesLoomsOwnerNumber).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is handled as a count of 0, which hides the owner rows, resets the
                // stored owner list and re-enables the same-family radios.
                if (s != null && s.toString().length() > 0) {
                    // Rows are rebuilt with fill=false, so any names or loom counts typed into the
                    // previous rows are dropped whenever the owner count changes.
                    handleLoomOwnersInfoContainer(Integer.valueOf(s.toString()), false);
                    handleLoomsOwnerRG(Integer.valueOf(s.toString()));
                } else {
                    handleLoomOwnersInfoContainer(0, false);
                    handleLoomsOwnerRG(0);
                }
            }
        });

        premisesLoomsOwnersContainer = (LinearLayout) findViewById(R.id.premises_looms_owners_container);

        loomsOwnedBySameFamilyLabel = (TextView) findViewById(R.id.looms_owned_by_same_family_label);
        loomsOwnedBySameFamilyRG = (RadioGroup) findViewById(R.id.looms_owned_by_same_family_group);
        // Clears the error marker that prepareAndValidateData puts on the label when no answer was
        // chosen.
        loomsOwnedBySameFamilyRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loomsOwnedBySameFamilyLabel.setError(null);
            }
        });
    }

    /**
     * With exactly one owner the same-family answer can only be Yes, so it is checked and every
     * radio is disabled. For any other count, for example 3, the answer is cleared and the radios
     * are enabled for the user to choose.
     */
    private void handleLoomsOwnerRG(int count) {
        if (count == 1) {
            loomsOwnedBySameFamilyRG.check(R.id.yes);
            for (int i = 0; i < loomsOwnedBySameFamilyRG.getChildCount(); i++) {
                loomsOwnedBySameFamilyRG.getChildAt(i).setEnabled(false);
            }
        } else {
            loomsOwnedBySameFamilyRG.clearCheck();
            for (int i = 0; i < loomsOwnedBySameFamilyRG.getChildCount(); i++) {
                loomsOwnedBySameFamilyRG.getChildAt(i).setEnabled(true);
            }
        }
    }

    /**
     * Rebuilds the owner rows from scratch for count owners. When fill is true, each row i is
     * prefilled from companyDetails.getPremisesLoomOwnersInfo().get(i), so the stored list must
     * then hold at least count entries.
     */
    private void handleLoomOwnersInfoContainer(int count, boolean fill) {
        // Removing old rows first keeps the child count equal to count, which
        // getPremisesLoomOwnersData relies on when it reads one owner per child.
        premisesLoomsOwnersContainer.removeAllViews();

        if (count == 0) {
            // A count of zero also replaces the stored owner list with an empty one, so stale
            // owners are not kept once the count is cleared.
            companyDetails.setPremisesLoomOwnersInfo(new ArrayList<PremisesLoomOwnerInfo>());
            premisesLoomsOwnersContainer.setVisibility(View.GONE);
        } else {
            premisesLoomsOwnersContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                // Each owner gets its own inflated row with an owner name field, a looms-owned
                // field and a label for that count.
                final LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.premises_looms_owner_info_layout, null);
                ((EditText) container.findViewById(R.id.owner_name)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The count label follows the typed name by replacing "_" in the b_8_3
                        // text with it; an empty name puts back the unreplaced text.
                        if (s.length() > 0) {
                            ((TextView) container.findViewById(R.id.looms_owned_count_label)).setText(getString(R.string.b_8_3).replace("_", s.toString()));
                        } else {
                            ((TextView) container.findViewById(R.id.looms_owned_count_label)).setText(getString(R.string.b_8_3));
                        }
                    }
                });

                if (fill) {
                    ((EditText) container.findViewById(R.id.owner_name)).setText(companyDetails.getPremisesLoomOwnersInfo().get(i).getOwnerName());
                    ((EditText) container.findViewById(R.id.looms_owned_count)).setText(String.valueOf(companyDetails.getPremisesLoomOwnersInfo().get(i).getLoomsManaged()));
                }
                // Every row except the last gets a divider: with count 3, rows 0 and 1 get one
                // (3-0 and 3-1 are above 1) and row 2 does not.
                if (count - i > 1) {
                    container.addView(getDivider(this));
                }
                premisesLoomsOwnersContainer.addView(container);
            }
        }

    }

    /**
     * Pushes stored values into the widgets. The string constants compared here must match exactly
     * the ones prepareAndValidateData writes, or the saved choice will not be re-checked.
     */
    private void fillAvailableData() {

        if (companyDetails.getIsItARegisteredUnit() != null) {
            // Any stored value other than "Yes" checks No, while a null value leaves the group
            // unchecked.
            if (companyDetails.getIsItARegisteredUnit().equals("Yes")) {
                // Checking a radio fires the listeners set up in initializeViews, so the dependent
                // fields become visible before their values are set below.
                isRegisteredUnitRG.check(R.id.yes);

                if (companyDetails.getRegisteredUnder() != null) {
                    if (companyDetails.getRegisteredUnder().equals("Small Scale Industry(SSI)")) {
                        registeredUnderRG.check(R.id.small_scale);
                    } else if (companyDetails.getRegisteredUnder().equals("Under Companies Act")) {
                        registeredUnderRG.check(R.id.companies_act);
                        if (companyDetails.getRegistrationNumberOfUnit() != null) {
                            getViewValue(unitRegistrationNumber).setText(companyDetails.getRegistrationNumberOfUnit());
                        }
                    } else if (companyDetails.getRegisteredUnder().equals("Under Society Act")) {
                        registeredUnderRG.check(R.id.society_act);
                        if (companyDetails.getRegistrationNumberOfUnit() != null) {
                            getViewValue(unitRegistrationNumber).setText(companyDetails.getRegistrationNumberOfUnit());
                        }
                    }
                }
            } else {
                isRegisteredUnitRG.check(R.id.no);
            }
        }

        if (companyDetails.getUnitType() != null) {
            if (companyDetails.getUnitType().equals("Proprietorship/Self")) {
                unitTypeRG.check(R.id.proprietorship);

                if (companyDetails.getUnitOrOwnerName() != null) {
                    getViewValue(unitOrOwnerName).setText(companyDetails.getUnitOrOwnerName());
                }
            } else if (companyDetails.getUnitType().equals("Partnership")) {
                unitTypeRG.check(R.id.partnership);

                if (companyDetails.getPartnershipFirmName() != null) {
                    getViewValue(partnershipFirmName).setText(companyDetails.getPartnershipFirmName());
                }
                // The partner count is written even when it is 0, so a stored 0 shows as "0"; the
                // same applies to the director count below.
                getViewValue(numberOfPartners).setText(String.valueOf(companyDetails.getNumberOfPartners()));
            } else if (companyDetails.getUnitType().equals("Public Limited")) {
                unitTypeRG.check(R.id.public_limited);

                if (companyDetails.getUnitName() != null) {
                    getViewValue(unitName).setText(companyDetails.getUnitName());
                }
                getViewValue(numberOfDirectors).setText(String.valueOf(companyDetails.getNumberOfDirectors()));
            } else if (companyDetails.getUnitType().equals("Private Limited")) {
                unitTypeRG.check(R.id.private_limited);

                if (companyDetails.getUnitName() != null) {
                    getViewValue(unitName).setText(companyDetails.getUnitName());
                }
                getViewValue(numberOfDirectors).setText(String.valueOf(companyDetails.getNumberOfDirectors()));
            } else if (companyDetails.getUnitType().equals("Society")) {
                unitTypeRG.check(R.id.society);

                if (companyDetails.getSocietyType() != null) {
                    if (companyDetails.getSocietyType().equals("MACS")) {
                        societyTypeRG.check(R.id.macs);
                    } else if (companyDetails.getSocietyType().equals("PWCS")) {
                        societyTypeRG.check(R.id.pwcs);
                    } else if (companyDetails.getSocietyType().equals("Others")) {
                        societyTypeRG.check(R.id.other_society);
                    }
                }

                if (companyDetails.getSocietyName() != null) {
                    getViewValue(societyName).setText(companyDetails.getSocietyName());
                }
            }
        }

        getViewValue(loomsInPremises).setText(String.valueOf(companyDetails.getLoomsInThisPremises()));
        // Setting this text fires the owner count watcher, which rebuilds empty rows and, for any
        // count other than 1, clears the same-family radio. The rows are then rebuilt filled
        // below, and the radio is restored last for that reason.
        getViewValue(premisesLoomsOwnerNumber).setText(String.valueOf(companyDetails.getOwnersCountOfPremisesLooms()));
        // In edit mode the owner count is locked, so the stored owner list and its ids keep
        // matching the rows.
        getViewValue(premisesLoomsOwnerNumber).setEnabled(false);
        // A stored count of 0 needs no rows; the watcher has already hidden the container and
        // reset the list.
        if (companyDetails.getOwnersCountOfPremisesLooms() > 0) {
            handleLoomOwnersInfoContainer(companyDetails.getOwnersCountOfPremisesLooms(), true);
        }

        // This step must come after the owner count is set, because handleLoomsOwnerRG would
        // otherwise clear the restored answer.
        if (companyDetails.getAreAllLoomsOwnedBySameFamily() != null) {
            if (companyDetails.getAreAllLoomsOwnedBySameFamily().equals("Yes")) {
                loomsOwnedBySameFamilyRG.check(R.id.yes);
            } else {
                loomsOwnedBySameFamilyRG.check(R.id.no);
            }
        }
    }

    /**
     * The click handler for moving on. The View argument is unused; saving and navigation happen
     * only when every check in prepareAndValidateData passes.
     */
    public void nextPage(View view) {

        if (prepareAndValidateData()) {
            // The audit record is read again and only its company details are replaced before it
            // is written back, so the other parts of the record keep their stored values.
            OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"));
            auditData.getHandloomDetails().setCompanyDetails(companyDetails);
            new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
            Intent intent = new Intent(this, AddOwnersInfoActivity.class);
            // The next screen gets the id read from the record, and edit_mode is passed on only if
            // this screen had it.
            intent.putExtra("audit_id", auditData.getHhdId());
            if (getIntent().hasExtra("edit_mode")) {
                intent.putExtra("edit_mode", true);
            }
            startActivity(intent);
        } else {
            longToast("Please enter all the details.");
        }
    }

    /**
     * Copies every answer into companyDetails and returns true only when nothing is missing.
     * Failures set a flag and the method carries on instead of returning early, so one press marks
     * every missing field. companyDetails is updated even when the result is false.
     */
    private boolean prepareAndValidateData() {

        boolean missingRequiredData = false;

        // RadioGroup reports -1 when no button is checked.
        if (isRegisteredUnitRG.getCheckedRadioButtonId() == -1) {
            missingRequiredData = true;
            isRegisteredUnitLabel.setError(" ");
        } else if (isRegisteredUnitRG.getCheckedRadioButtonId() == R.id.yes) {
            companyDetails.setIsItARegisteredUnit("Yes");

            if (registeredUnderRG.getCheckedRadioButtonId() == -1) {
                missingRequiredData = true;
                registeredUnderLabel.setError("");
            } else {

                // The stored strings are the ones fillAvailableData compares against when the
                // screen is reopened in edit mode.
                switch (registeredUnderRG.getCheckedRadioButtonId()) {
                    case R.id.small_scale:
                        companyDetails.setRegisteredUnder("Small Scale Industry(SSI)");
                        // SSI needs no registration number, so any number kept from an earlier
                        // Companies Act or Society Act choice is cleared.
                        companyDetails.setRegistrationNumberOfUnit(null);
                        break;
                    case R.id.companies_act:
                        companyDetails.setRegisteredUnder("Under Companies Act");
                        // A null from getTextFieldValue counts as missing; the previously stored
                        // number is then left unchanged.
                        String value = getTextFieldValue(unitRegistrationNumber);
                        if (value == null) {
                            missingRequiredData = true;
                            break;
                        }
                        companyDetails.setRegistrationNumberOfUnit(value);
                        break;
                    case R.id.society_act:
                        companyDetails.setRegisteredUnder("Under Society Act");
                        value = getTextFieldValue(unitRegistrationNumber);
                        if (value == null) {
                            missingRequiredData = true;
                            break;
                        }
                        companyDetails.setRegistrationNumberOfUnit(value);
                        break;
                }
            }
        } else {
            // Any checked button other than yes lands here, and the registration details are
            // cleared so they are not saved for an unregistered unit.
            companyDetails.setIsItARegisteredUnit("No");
            companyDetails.setRegisteredUnder(null);
            companyDetails.setRegistrationNumberOfUnit(null);
        }

        if (unitTypeRG.getCheckedRadioButtonId() == -1) {
            missingRequiredData = true;
            unitTypeLable.setError("");
        } else {
            switch (unitTypeRG.getCheckedRadioButtonId()) {
                case R.id.proprietorship:
                    companyDetails.setUnitType("Proprietorship/Self");

                    String value = getTextFieldValue(unitOrOwnerName);
                    if (value == null) {
                        missingRequiredData = true;
                    } else {
                        companyDetails.setUnitOrOwnerName(value);
                    }
                    // Fields belonging to the other unit types are reset to null or 0 so a value
                    // entered under an earlier choice is not saved with this one.
                    companyDetails.setPartnershipFirmName(null);
                    companyDetails.setNumberOfPartners(0);
                    companyDetails.setUnitName(null);
                    companyDetails.setNumberOfDirectors(0);
                    companyDetails.setSocietyType(null);
                    companyDetails.setSocietyName(null);
                    break;
                case R.id.partnership:
                    companyDetails.setUnitType("Partnership");
                    companyDetails.setUnitOrOwnerName(null);

                    String firmName = getTextFieldValue(partnershipFirmName);
                    if (firmName == null) {
                        missingRequiredData = true;
                    } else {
                        companyDetails.setPartnershipFirmName(firmName);
                    }

                    String partnersNumber = getTextFieldValue(numberOfPartners);
                    if (partnersNumber == null) {
                        companyDetails.setNumberOfPartners(0);
                        missingRequiredData = true;
                    } else {
                        // A partner count of 0 is stored but flagged as an error, so the result is
                        // false even though a number was entered.
                        if (Integer.valueOf(partnersNumber) == 0) {
                            companyDetails.setNumberOfPartners(Integer.valueOf(partnersNumber));
                            getViewValue(numberOfPartners).setError("Number of Partners cannot be 0");
                            missingRequiredData = true;
                        } else {
                            companyDetails.setNumberOfPartners(Integer.valueOf(partnersNumber));
                        }
                    }
                    companyDetails.setUnitName(null);
                    companyDetails.setNumberOfDirectors(0);
                    companyDetails.setSocietyType(null);
                    companyDetails.setSocietyName(null);
                    break;
                case R.id.public_limited:
                    companyDetails.setUnitType("Public Limited");
                    if (!preparePublicOrPrivateLimitedData()) {
                        missingRequiredData = true;
                    }
                    break;
                case R.id.private_limited:
                    companyDetails.setUnitType("Private Limited");
                    if (!preparePublicOrPrivateLimitedData()) {
                        missingRequiredData = true;
                    }
                    break;
                case R.id.society:
                    companyDetails.setUnitType("Society");
                    // A society keeps only its type and name; the person, partnership and company
                    // fields are cleared.
                    companyDetails.setUnitOrOwnerName(null);
                    companyDetails.setPartnershipFirmName(null);
                    companyDetails.setNumberOfPartners(0);
                    companyDetails.setUnitName(null);
                    companyDetails.setNumberOfDirectors(0);

                    // The society type is checked separately from the society name, so both can be
                    // flagged in one pass.
                    if (societyTypeRG.getCheckedRadioButtonId() == -1) {
                        missingRequiredData = true;
                        societyTypeLabel.setError(" ");
                    } else {
                        switch (societyTypeRG.getCheckedRadioButtonId()) {
                            case R.id.macs:
                                companyDetails.setSocietyType("MACS");
                                break;
                            case R.id.pwcs:
                                companyDetails.setSocietyType("PWCS");
                                break;
                            case R.id.other_society:
                                companyDetails.setSocietyType("Others");
                                break;
                        }
                    }

                    String societyName = getTextFieldValue(this.societyName);
                    if (societyName == null) {
                        missingRequiredData = true;
                    } else {
                        companyDetails.setSocietyName(societyName);
                    }
                    break;
            }
        }

        // The loom count is read as raw trimmed text rather than through getTextFieldValue, so
        // this field gets its own "Required" error when empty and a different error when it is 0.
        String loomsInPremisesValue = getViewValue(loomsInPremises).getText().toString().trim();
        if (loomsInPremisesValue.length() > 0) {
            int loomsCount = Integer.valueOf(loomsInPremisesValue);
            if (loomsCount > 0) {
                companyDetails.setLoomsInThisPremises(Integer.valueOf(loomsInPremisesValue));
            } else {
                companyDetails.setLoomsInThisPremises(0);
                missingRequiredData = true;
                getViewValue(loomsInPremises).setError("Number of looms cannot be zero");
            }
        } else {
            companyDetails.setLoomsInThisPremises(0);
            missingRequiredData = true;
            getViewValue(loomsInPremises).setError("Required");
        }

        // Owner count: empty or 0 stores 0 and fails; otherwise the count is stored before the
        // rows are read.
        String premisesLoomsOwnerCount = getTextFieldValue(premisesLoomsOwnerNumber);
        if (premisesLoomsOwnerCount == null) {
            companyDetails.setOwnersCountOfPremisesLooms(0);
            missingRequiredData = true;
        } else {
            if (Integer.valueOf(premisesLoomsOwnerCount) == 0) {
                companyDetails.setOwnersCountOfPremisesLooms(0);
                missingRequiredData = true;
                getViewValue(premisesLoomsOwnerNumber).setError("Number of Owners cannot be 0");
            } else {
                // The count must be stored before getPremisesLoomOwnersData runs, because that
                // method compares it with the size of the stored list to decide whether to keep
                // the existing owner records.
                companyDetails.setOwnersCountOfPremisesLooms(Integer.valueOf(premisesLoomsOwnerCount));
                List<PremisesLoomOwnerInfo> data = getPremisesLoomOwnersData();
                // The rows always match the count, so a size mismatch means an invalid row made
                // getPremisesLoomOwnersData return an empty list. For example, with a count of 2
                // and an empty list, 0 is not 2 and the check fails. The returned list is stored
                // either way.
                if (data.size() == companyDetails.getOwnersCountOfPremisesLooms()) {
                    companyDetails.setPremisesLoomOwnersInfo(data);
                } else {
                    companyDetails.setPremisesLoomOwnersInfo(data);
                    missingRequiredData = true;
                }
            }
        }

        if (loomsOwnedBySameFamilyRG.getCheckedRadioButtonId() == -1) {
            missingRequiredData = true;
            loomsOwnedBySameFamilyLabel.setError(" ");
        } else if (loomsOwnedBySameFamilyRG.getCheckedRadioButtonId() == R.id.yes) {
            companyDetails.setAreAllLoomsOwnedBySameFamily("Yes");
        } else {
            companyDetails.setAreAllLoomsOwnedBySameFamily("No");
        }

        // The loom-sum check runs only once every field is valid, so the alert never stacks on top
        // of field errors. For example, with 10 looms on the premises and owners managing 4 and 5,
        // the sum of 9 is not 10 and saving is refused.
        if (!missingRequiredData) {
            int count = 0;
            for (PremisesLoomOwnerInfo info : companyDetails.getPremisesLoomOwnersInfo()) {
                count += info.getLoomsManaged();
            }
            if (count != companyDetails.getLoomsInThisPremises()) {
                missingRequiredData = true;
                showAlert("Sum of Looms managed by owners(B.8.3) should be equal to the premises looms count(B.8)");
            }
        }
        return !missingRequiredData;
    }

    /**
     * Fills the public or private limited fields and returns false at the first missing or zero
     * value. The person and partnership fields are always cleared, but the society fields are
     * cleared only when the name and a non-zero director count are both present.
     */
    private boolean preparePublicOrPrivateLimitedData() {

        companyDetails.setUnitOrOwnerName(null);
        companyDetails.setPartnershipFirmName(null);
        companyDetails.setNumberOfPartners(0);
        String Name = getTextFieldValue(unitName);
        if (Name == null) {
            return false;
        } else {
            companyDetails.setUnitName(Name);
            String directorsNumber = getTextFieldValue(numberOfDirectors);
            if (directorsNumber == null) {
                companyDetails.setNumberOfDirectors(0);
                return false;
            } else {
                // As with partners, a director count of 0 counts as missing and is marked on the
                // field.
                if (Integer.valueOf(directorsNumber) == 0) {
                    companyDetails.setNumberOfDirectors(0);
                    getViewValue(numberOfDirectors).setError("Number of Directors cannot be 0");
                    return false;
                } else {
                    companyDetails.setNumberOfDirectors(Integer.valueOf(directorsNumber));
                    companyDetails.setSocietyType(null);
                    companyDetails.setSocietyName(null);
                }
            }
        }

        return true;
    }

    /**
     * Reads one PremisesLoomOwnerInfo per row in the owners container, in row order. The first row
     * with an empty name or an empty or zero loom count gets a "Required" error, and the method
     * returns an empty list at once, so callers detect failure by size.
     */
    private List<PremisesLoomOwnerInfo> getPremisesLoomOwnersData() {
        List<PremisesLoomOwnerInfo> data = new ArrayList<>();

        for (int i = 0; i < premisesLoomsOwnersContainer.getChildCount(); i++) {
            PremisesLoomOwnerInfo info = new PremisesLoomOwnerInfo();
            String ownerName = ((EditText) premisesLoomsOwnersContainer.getChildAt(i).findViewById(R.id.owner_name)).getText().toString().trim();
            String looms = ((EditText) premisesLoomsOwnersContainer.getChildAt(i).findViewById(R.id.looms_owned_count)).getText().toString().trim();

            if (ownerName.length() > 0) {
                info.setOwnerName(ownerName);
                // Each row gets a fresh random id; these ids are replaced by the stored objects'
                // ids when the block below reuses the existing records.
                info.setId(UUID.randomUUID().toString());
            } else {
                ((EditText) premisesLoomsOwnersContainer.getChildAt(i).findViewById(R.id.owner_name)).setError("Required");
                data = new ArrayList<>();
                return data;
            }
            if (looms.length() > 0) {
                // A zero loom count is treated like an empty one: the field is cleared and marked,
                // and reading stops.
                if (Integer.valueOf(looms) > 0) {
                    info.setLoomsManaged(Integer.valueOf(looms));
                } else {
                    ((EditText) premisesLoomsOwnersContainer.getChildAt(i).findViewById(R.id.looms_owned_count)).setText("");
                    ((EditText) premisesLoomsOwnersContainer.getChildAt(i).findViewById(R.id.looms_owned_count)).setError("Required");
                    data = new ArrayList<>();
                    return data;
                }
            } else {
                ((EditText) premisesLoomsOwnersContainer.getChildAt(i).findViewById(R.id.looms_owned_count)).setText("");
                ((EditText) premisesLoomsOwnersContainer.getChildAt(i).findViewById(R.id.looms_owned_count)).setError("Required");
                data = new ArrayList<>();
                return data;
            }
            data.add(info);
        }

        // Keep the existing owner records (and their ids) when the owner count is unchanged
        if (companyDetails != null) {
            // The merge is reached only when every row was valid, so data holds one entry per row.
            // For example, with 2 stored owners and a count still of 2, both stored objects get
            // the new name and loom values and are returned in place of the new list; if the count
            // changed to 3, the sizes differ and the new list with new ids is returned.
            if (companyDetails.getPremisesLoomOwnersInfo() != null && companyDetails.getOwnersCountOfPremisesLooms() == companyDetails.getPremisesLoomOwnersInfo().size()) {

                for (int i = 0; i < companyDetails.getPremisesLoomOwnersInfo().size(); i++) {
                    companyDetails.getPremisesLoomOwnersInfo().get(i).setOwnerName(data.get(i).getOwnerName());
                    companyDetails.getPremisesLoomOwnersInfo().get(i).setLoomsManaged(data.get(i).getLoomsManaged());
                }
                data = companyDetails.getPremisesLoomOwnersInfo();
            }
        }

        return data;
    }


    @Override
    protected void onResume() {
        // onCreate has already set companyDetails, so the lock can apply on the first resume in
        // edit mode. It also applies when returning from the next screen after
        // prepareAndValidateData stored an answer in the same object.
        disableB9();
        super.onResume();
    }

    // Locks the same-family answer once one has been stored
    private void disableB9() {

        for (int i = 0; i < loomsOwnedBySameFamilyRG.getChildCount(); i++) {
            RadioButton button = (RadioButton) loomsOwnedBySameFamilyRG.getChildAt(i);
            // Every child of the group is cast to RadioButton in the line above, and a button is
            // disabled only when an answer is already stored.
            if (button instanceof RadioButton && companyDetails != null && companyDetails.getAreAllLoomsOwnedBySameFamily() != null) {
                button.setEnabled(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only screens opened with IS_FIRST_TIME ask before leaving; the rest go back as usual.
        if (getIntent().hasExtra(IS_FIRST_TIME)) {
            showDataLossAlert();
        } else {
            super.onBackPressed();
        }
    }

    protected void showDataLossAlert() {
        String message = "The details you collected so far will be lost if you go back here, Are you sure you want to go back?";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The button labelled No keeps the user on this screen by just closing the dialog, and the
        // button labelled Yes closes the dialog and finishes the activity, dropping what was
        // entered here.
        builder.setPositiveButton(R.string.No, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                CompanyDetailsActivity.this.finish();
            }
        });
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
