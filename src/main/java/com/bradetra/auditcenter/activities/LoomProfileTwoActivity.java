/*
 * Runs the second loom profile screen of an audit. It records premises ownership, any
 * pre-mechanized dyeing, warping, winding or other equipment with its counts and capacities, and
 * whether warping and yarn dyeing are done outside. onCreate loads the audit's handloom details
 * using the "audit_id" extra and wires the widgets and their listeners. In edit mode it then fills
 * the form from the stored part-two profile. The listeners show or hide dependent inputs and reset
 * hidden ones. On the next-page action, prepareAndValidateData copies widget values into the
 * shared loomProfile, and only a fully valid form is saved before the worker details screen opens.
 */
package com.bradetra.auditcenter.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomProfilePartTwo;
import com.bradetra.tgpowerloom.R;

public class LoomProfileTwoActivity extends BaseActivity {

    EditText shedArea, premisesOwner, numberOfSpindles, numberOfDyeingEquipment, numberOfWarpingMachine, numberOfOtherEquipment;
    EditText dyingEquipmentCapacity, warpingEquipmentCapacity, warpingUnitName;
    /**
     * Containers for the count and capacity inputs of each equipment kind; a container is visible
     * only while its checkbox is checked.
     */
    LinearLayout numberOfDyeingContainer, numberOfWarpingContainer, numberOfWindingContainer, numberOfOtherContainer;
    ProgressDialog progressDialog;
    TextView ownershipTypeLabel, instrumentLabel, warpingOutsideLabel, dyingOutsideLabel;
    RadioGroup anyInstrumentRG, subDyingRG, subWarpingRG;
    CheckBox dyingCB, warpingCB, windingCB, otherInstrumentCB;
    /**
     * Kept as a plain View: its label and value are reached through the getViewLabel, getViewValue
     * and getTextFieldValue helpers rather than as an EditText.
     */
    View weavingUnitName;
    RadioGroup ownershipTypeRG, warpingOutsideRG, dyingOutsideRG;
    /**
     * Shared state for the screen: the ownership listener, prefillAvailableData and
     * prepareAndValidateData all write to this object, and nextPage saves it. It starts blank and
     * is replaced by the stored profile in edit mode.
     */
    private LoomProfilePartTwo loomProfile = new LoomProfilePartTwo();
    /**
     * Loaded once in onCreate and used only to fetch the stored part-two profile for prefilling.
     */
    private HandloomDetails handloomDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loom_profile_two_activity);

        setupTemplate(getResources().getString(R.string.loom_profile_heading));

        // Loaded whether or not edit mode is set, using the "audit_id" extra.
        handloomDetails = new AuditDataAccessObject(LoomProfileTwoActivity.this).getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails();

        // Views and listeners must exist before prefilling, because the check() and setChecked()
        // calls in prefillAvailableData fire these listeners, which reveal the dependent inputs
        // being filled.
        initializeViews();


        // Both extras are required; without them the blank profile from the field initializer is
        // kept and the form starts empty.
        if (getIntent().hasExtra("edit_mode") && getIntent().hasExtra("audit_id")) {
            loomProfile = handloomDetails.getLoomProfilePartTwo();
            // A stored audit may not have part two yet, so a fresh object gives validation
            // something to write into, and no prefill runs.
            if (loomProfile == null) {
                loomProfile = new LoomProfilePartTwo();
            } else prefillAvailableData();
        }
    }

    /**
     * Looks up every widget and attaches the visibility listeners. Some listeners read fields that
     * are assigned further down (dyingCB, warpingUnitName, weavingUnitName). That works because
     * the listeners run only on a later check change, so no programmatic check may be added before
     * those assignments.
     */
    private void initializeViews() {

        shedArea = (EditText) findViewById(R.id.shed_area);
        ownershipTypeLabel = (TextView) findViewById(R.id.ownership_type_label);
        ownershipTypeRG = (RadioGroup) findViewById(R.id.ownership_type_rg);
        premisesOwner = (EditText) findViewById(R.id.premises_owner_name);

        // Only Rent / Lease shows the owner-name input. Any other choice hides it, empties it and
        // nulls the owner name in loomProfile, so switching away leaves no stale name behind.
        ownershipTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clears the marker that validation sets on the label when no option was chosen.
                ownershipTypeLabel.setError(null);
                if (checkedId == R.id.rent_lease) {
                    findViewById(R.id.e_11_label).setVisibility(View.VISIBLE);
                    premisesOwner.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.e_11_label).setVisibility(View.GONE);
                    premisesOwner.setVisibility(View.GONE);
                    premisesOwner.setText("");
                    loomProfile.setPremisesOwnerName(null);
                }
            }
        });

        instrumentLabel = (TextView) findViewById(R.id.instrument_label);
        anyInstrumentRG = (RadioGroup) findViewById(R.id.any_instrument_rg);
        anyInstrumentRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                instrumentLabel.setError(null);

                // Yes reveals the four equipment checkboxes. Any id other than yes or no leaves
                // their visibility unchanged.
                if (checkedId == R.id.yes) {

                    dyingCB.setVisibility(View.VISIBLE);
                    warpingCB.setVisibility(View.VISIBLE);
                    windingCB.setVisibility(View.VISIBLE);
                    otherInstrumentCB.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.no) {
                    // Unchecking comes before hiding so each checkbox listener runs and resets its
                    // counts to "0" and hides its sub-group. Answering No therefore leaves no
                    // equipment selected for validation.
                    clearEquipementCheckboxes();
                    dyingCB.setVisibility(View.GONE);
                    warpingCB.setVisibility(View.GONE);
                    windingCB.setVisibility(View.GONE);
                    otherInstrumentCB.setVisibility(View.GONE);
                }
            }
        });

        dyingCB = (CheckBox) findViewById(R.id.dying);
        dyingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked() already reflects the new state inside this callback, so the shared
                // e_13 label stays visible while at least one of the four boxes is checked. The
                // other three checkbox listeners repeat this step.
                if (checkIfAtleastOneActive()) {
                    findViewById(R.id.e_13_label).setVisibility(View.VISIBLE);
                } else findViewById(R.id.e_13_label).setVisibility(View.GONE);
                if (isChecked) {
                    subDyingRG.setVisibility(View.VISIBLE);
                    numberOfDyeingContainer.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking hides the dyeing type group and resets both inputs to "0". For
                    // example, a count of 4 becomes "0", and validation stores count 0 for an
                    // unchecked kind anyway.
                    hideRadioGroup(null, subDyingRG);
                    numberOfDyeingContainer.setVisibility(View.GONE);
                    numberOfDyeingEquipment.setText("0");
                    dyingEquipmentCapacity.setText("0");
                }
            }
        });

        warpingCB = (CheckBox) findViewById(R.id.warping);
        warpingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkIfAtleastOneActive()) {
                    findViewById(R.id.e_13_label).setVisibility(View.VISIBLE);
                } else findViewById(R.id.e_13_label).setVisibility(View.GONE);
                if (isChecked) {
                    subWarpingRG.setVisibility(View.VISIBLE);
                    numberOfWarpingContainer.setVisibility(View.VISIBLE);
                } else {
                    // Same reset as for dyeing: the warping type group is hidden and the machine
                    // count and capacity go back to "0".
                    hideRadioGroup(null, subWarpingRG);
                    numberOfWarpingContainer.setVisibility(View.GONE);
                    numberOfWarpingMachine.setText("0");
                    warpingEquipmentCapacity.setText("0");
                }
            }
        });

        windingCB = (CheckBox) findViewById(R.id.winding);
        windingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkIfAtleastOneActive()) {
                    findViewById(R.id.e_13_label).setVisibility(View.VISIBLE);
                } else findViewById(R.id.e_13_label).setVisibility(View.GONE);
                if (isChecked) {

                    // Winding has only a spindle count, with no type group or capacity.
                    numberOfWindingContainer.setVisibility(View.VISIBLE);
                } else {
                    numberOfWindingContainer.setVisibility(View.GONE);
                    numberOfSpindles.setText("0");
                }
            }
        });

        otherInstrumentCB = (CheckBox) findViewById(R.id.other_instruments);
        otherInstrumentCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkIfAtleastOneActive()) {
                    findViewById(R.id.e_13_label).setVisibility(View.VISIBLE);
                } else findViewById(R.id.e_13_label).setVisibility(View.GONE);
                if (isChecked) {
                    numberOfOtherContainer.setVisibility(View.VISIBLE);
                } else {
                    numberOfOtherContainer.setVisibility(View.GONE);
                    numberOfOtherEquipment.setText("0");
                }
            }
        });

        subDyingRG = (RadioGroup) findViewById(R.id.sub_dying_rg);
        subWarpingRG = (RadioGroup) findViewById(R.id.sub_warping_rg);

        numberOfDyeingEquipment = (EditText) findViewById(R.id.no_of_dying);
        dyingEquipmentCapacity = (EditText) findViewById(R.id.dying_capacity);
        numberOfWarpingMachine = (EditText) findViewById(R.id.no_of_warping);
        warpingEquipmentCapacity = (EditText) findViewById(R.id.warping_capacity);
        numberOfSpindles = (EditText) findViewById(R.id.no_of_spindles);
        numberOfOtherEquipment = (EditText) findViewById(R.id.no_of_other_machines);

        setOnFocusChangeListener(numberOfDyeingEquipment);
        setOnFocusChangeListener(dyingEquipmentCapacity);
        setOnFocusChangeListener(numberOfWarpingMachine);
        setOnFocusChangeListener(warpingEquipmentCapacity);
        setOnFocusChangeListener(numberOfSpindles);
        setOnFocusChangeListener(numberOfOtherEquipment);

        numberOfDyeingContainer = (LinearLayout) findViewById(R.id.dyeing_container);
        numberOfWarpingContainer = (LinearLayout) findViewById(R.id.warping_container);
        numberOfWindingContainer = (LinearLayout) findViewById(R.id.winding_container);
        numberOfOtherContainer = (LinearLayout) findViewById(R.id.other_machines_number_container);


        warpingOutsideLabel = (TextView) findViewById(R.id.warping_done_outside_label);
        warpingOutsideRG = (RadioGroup) findViewById(R.id.warping_done_outside_rg);
        warpingOutsideRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                warpingOutsideLabel.setError(null);

                // Yes shows the warping unit name input. No hides it and empties it. Any other id
                // leaves it as it is.
                if (checkedId == R.id.yes) {
                    findViewById(R.id.warping_unit_name_label).setVisibility(View.VISIBLE);
                    warpingUnitName.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.no) {
                    findViewById(R.id.warping_unit_name_label).setVisibility(View.GONE);
                    warpingUnitName.setVisibility(View.GONE);
                    warpingUnitName.setText("");
                }
            }
        });
        // Assigned after the listener above is registered; that is valid because the listener
        // reads this field only when it fires.
        warpingUnitName = (EditText) findViewById(R.id.warping_unit_name);

        dyingOutsideLabel = (TextView) findViewById(R.id.dying_done_outside_label);
        dyingOutsideRG = (RadioGroup) findViewById(R.id.dying_done_outside_rg);
        dyingOutsideRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                dyingOutsideLabel.setError(null);

                if (checkedId == R.id.yes) {
                    weavingUnitName.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.no) {
                    // Hiding goes through the base-class helper, unlike the warping branch, which
                    // hides and empties its input directly.
                    hideTextField(weavingUnitName);
                }
            }
        });
        weavingUnitName = findViewById(R.id.weaving_unit_name);

        // The label of this shared view is set here from the e_a9 string resource.
        getViewLabel(weavingUnitName).setText(getString(R.string.e_a9));

    }

    /**
     * True when any of the four equipment boxes is checked. It drives the e_13 label and the
     * validation rule that a Yes answer needs at least one kind.
     */
    private boolean checkIfAtleastOneActive() {
        return dyingCB.isChecked() || warpingCB.isChecked() || windingCB.isChecked() || otherInstrumentCB.isChecked();
    }

    /**
     * Programmatic unchecking fires each checkbox's listener, so this also resets the equipment
     * inputs.
     */
    private void clearEquipementCheckboxes() {
        dyingCB.setChecked(false);
        warpingCB.setChecked(false);
        windingCB.setChecked(false);
        otherInstrumentCB.setChecked(false);
    }

    /**
     * Maps stored strings back to widget states with exact, case-sensitive comparisons. A null or
     * unrecognised value leaves the widget unchecked, so validation flags it on the next page
     * attempt. The strings must match the ones prepareAndValidateData and
     * getPremechanizedEquipementData write.
     */
    private void prefillAvailableData() {


        // The shed area is stored as text, so it is shown as it is.
        shedArea.setText(loomProfile.getAppxUnitPerShedArea());

        if (loomProfile.getPremisesOwnershipType() != null) {

            if (loomProfile.getPremisesOwnershipType().equals("Own")) {
                ownershipTypeRG.check(R.id.own);
            } else if (loomProfile.getPremisesOwnershipType().equals("Joint Family")) {
                ownershipTypeRG.check(R.id.joint_family);
            } else if (loomProfile.getPremisesOwnershipType().equals("Rent / Lease")) {
                // Checking Rent / Lease first makes the listener show the owner input. A different
                // choice would empty the input, so the name is set only after the check.
                ownershipTypeRG.check(R.id.rent_lease);
                if (loomProfile.getPremisesOwnerName() != null) {
                    premisesOwner.setText(loomProfile.getPremisesOwnerName());
                }
            } else if (loomProfile.getPremisesOwnershipType().equals("Society")) {
                ownershipTypeRG.check(R.id.society);
            }
        }

        if (loomProfile.getAnyPreMechanizedEquipment() != null) {
            if (loomProfile.getAnyPreMechanizedEquipment().equals("Yes")) {
                anyInstrumentRG.check(R.id.yes);     //when anyInstrument RB is checked, subRbs are set visible

                // Each setChecked(true) fires that checkbox's listener, which shows its container
                // and type group before the stored numbers are written into them. String.valueOf
                // shows a stored 0 as "0".
                if (loomProfile.getPreMechanizedDyingEquipement() != null) {
                    if (loomProfile.getPreMechanizedDyingEquipement().equals("Yes")) {
                        dyingCB.setChecked(true);
                        numberOfDyeingEquipment.setText(String.valueOf(loomProfile.getNumberOfDyingEquipment()));
                        dyingEquipmentCapacity.setText(String.valueOf(loomProfile.getDyingEquipmentCapacityInKGS()));

                        if (loomProfile.getSubDyingEquipment() != null) {
                            if (loomProfile.getSubDyingEquipment().equals("cabinet dying")) {
                                subDyingRG.check(R.id.cabinet_dying);
                            } else if (loomProfile.getSubDyingEquipment().equals("arm dying")) {
                                subDyingRG.check(R.id.arm_dying);
                            } else if (loomProfile.getSubDyingEquipment().equals("manual dying")) {
                                subDyingRG.check(R.id.manual_dying);
                            }
                        }
                    }
                }
                if (loomProfile.getPreMechanizedWarpingEquipement() != null) {
                    if (loomProfile.getPreMechanizedWarpingEquipement().equals("Yes")) {
                        warpingCB.setChecked(true);
                        numberOfWarpingMachine.setText(String.valueOf(loomProfile.getNumberOfWarpingMachines()));
                        warpingEquipmentCapacity.setText(String.valueOf(loomProfile.getWarpingMachinesCapacityInMts()));

                        if (loomProfile.getSubWarpingEquipment() != null) {
                            if (loomProfile.getSubWarpingEquipment().equals("direct warping")) {
                                subWarpingRG.check(R.id.direct_warping);
                            } else if (loomProfile.getSubWarpingEquipment().equals("sectional warping")) {
                                subWarpingRG.check(R.id.sectional_warping);
                            }
                        }
                    }
                }

                if (loomProfile.getPreMechanizedWindingEquipement() != null) {
                    if (loomProfile.getPreMechanizedWindingEquipement().equals("Yes")) {
                        windingCB.setChecked(true);
                        numberOfSpindles.setText(String.valueOf(loomProfile.getNumberOfSpindles()));

                    }
                }

                if (loomProfile.getPreMechanizedOtherEquipement() != null) {
                    if (loomProfile.getPreMechanizedOtherEquipement().equals("Yes")) {
                        otherInstrumentCB.setChecked(true);
                        numberOfOtherEquipment.setText(String.valueOf(loomProfile.getNumberOfOtherMachines()));
                    }
                }

            } else {
                // Any stored value other than "Yes" is shown as No.
                anyInstrumentRG.check(R.id.no);
            }
        }

        // The check comes before setText because checking yes makes the listener show the unit
        // name input. Any value other than "Yes" is shown as No.
        if (loomProfile.getGettingDoneWarpingOutside() != null) {
            if (loomProfile.getGettingDoneWarpingOutside().equals("Yes")) {
                warpingOutsideRG.check(R.id.yes);
                warpingUnitName.setText(loomProfile.getWarpingUnitName());
            } else {
                warpingOutsideRG.check(R.id.no);
            }
        }

        if (loomProfile.getGettingDoneYarnDyingOutside() != null) {
            if (loomProfile.getGettingDoneYarnDyingOutside().equals("Yes")) {
                dyingOutsideRG.check(R.id.yes);
                // The value is written through the base-class helper because weavingUnitName is a
                // composite view.
                getViewValue(weavingUnitName).setText(loomProfile.getWeavingUnitName());
            } else {
                dyingOutsideRG.check(R.id.no);
            }
        }
    }

    /**
     * Validates the form. If it is valid, it saves the profile into the audit record and opens
     * WorkerDetailsActivity; otherwise it shows only a toast, because the individual errors are
     * already marked on the fields.
     */
    public void nextPage(View view) {

        boolean areDetailsValid = prepareAndValidateData(false);
        if (areDetailsValid) {
            // Reads the audit record again by "audit_id" and attaches loomProfile to it, so the
            // saved record is the one currently stored rather than the copy read in onCreate.
            OfflineAuditData auditData = new AuditDataAccessObject(LoomProfileTwoActivity.this).getAuditData(getIntent().getStringExtra("audit_id"));
            auditData.getHandloomDetails().setLoomProfilePartTwo(loomProfile);
            new AuditDataAccessObject(LoomProfileTwoActivity.this).createOrUpdateRecord(auditData);
            Intent intent = new Intent(LoomProfileTwoActivity.this, WorkerDetailsActivity.class);
            // The next screen receives the record's hhd id as its "audit_id".
            intent.putExtra("audit_id", auditData.getHhdId());
            // Only the presence of edit_mode is checked here, and it is passed on as true.
            if (getIntent().hasExtra("edit_mode")) intent.putExtra("edit_mode", true);
            startActivity(intent);
        } else longToast("Please enter all the details.");

    }

    /**
     * Checks every section even after one fails, so all errors show at once. Valid values are
     * written into loomProfile as they are read, so loomProfile can be partly updated when this
     * returns false, but nextPage saves nothing in that case.
     */
    private boolean prepareAndValidateData(boolean skipLoomSpecifics) {

        boolean missingRequiredData = false;

        // Examples: empty text gets "Required", "0" is rejected, "12." is rejected for its
        // trailing decimal point, and "12.5" is stored trimmed as "12.5".
        if (shedArea.getText().toString().trim().length() > 0) {
            if (shedArea.getText().toString().trim().equals("0")) {
                shedArea.setError("Please enter a valid value");
                missingRequiredData = true;
            } else if (shedArea.getText().toString().substring(shedArea.getText().toString().length() - 1).equals(".")) {
                shedArea.setError("Invalid Value, decimal point cannot be at the end");
                missingRequiredData = true;
            } else {
                loomProfile.setAppxUnitPerShedArea(shedArea.getText().toString().trim());
            }
        } else {
            shedArea.setError("Required");
            missingRequiredData = true;
        }


        // -1 means no option is checked. A single-space error message puts the error marker on the
        // label without showing any text.
        if (ownershipTypeRG.getCheckedRadioButtonId() == -1) {
            ownershipTypeLabel.setError(" ");
            missingRequiredData = true;
        } else {
            switch (ownershipTypeRG.getCheckedRadioButtonId()) {
                case R.id.own:
                    loomProfile.setPremisesOwnershipType("Own");
                    loomProfile.setPremisesOwnerName(null);
                    break;
                case R.id.joint_family:
                    loomProfile.setPremisesOwnershipType("Joint Family");
                    loomProfile.setPremisesOwnerName(null);
                    break;
                case R.id.society:
                    loomProfile.setPremisesOwnershipType("Society");
                    loomProfile.setPremisesOwnerName(null);
                    break;
                // Rent / Lease is the only ownership type that needs an owner name. The other
                // types store a null name.
                case R.id.rent_lease:
                    loomProfile.setPremisesOwnershipType("Rent / Lease");
                    if (premisesOwner.getText().toString().trim().length() > 0) {
                        loomProfile.setPremisesOwnerName(premisesOwner.getText().toString().trim());
                    } else {
                        loomProfile.setPremisesOwnerName(null);
                        missingRequiredData = true;
                        premisesOwner.setError("Required");
                    }
                    break;
                default:
                    loomProfile.setPremisesOwnershipType(null);
                    break;
            }
        }

        if (anyInstrumentRG.getCheckedRadioButtonId() == -1) {
            instrumentLabel.setError(" ");
            missingRequiredData = true;
        } else {
            // Yes needs at least one checked kind and complete details for each checked kind. Both
            // checks run, so a missing kind gives the toast, and the equipment method can still
            // mark a field.
            if (anyInstrumentRG.getCheckedRadioButtonId() == R.id.yes) {
                loomProfile.setAnyPreMechanizedEquipment("Yes");

                if (checkIfAtleastOneActive() == false) {
                    missingRequiredData = true;
                    shortToast("Select atleast one pre-mechanized equipment");
                }
                if (getPremechanizedEquipementData() == false) missingRequiredData = true;

            } else {
                // With No, the listener has already unchecked every box, so this call stores "No"
                // with zero counts for all kinds and returns true.
                loomProfile.setAnyPreMechanizedEquipment("No");
                if (getPremechanizedEquipementData() == false) missingRequiredData = true;

            }

        }

        if (warpingOutsideRG.getCheckedRadioButtonId() == -1) {
            warpingOutsideLabel.setError(" ");
            missingRequiredData = true;
        } else {
            switch (warpingOutsideRG.getCheckedRadioButtonId()) {
                case R.id.yes:
                    loomProfile.setGettingDoneWarpingOutside("Yes");
                    // An empty or whitespace-only unit name fails and is stored as null.
                    if (warpingUnitName.getText().toString().trim().length() > 0)
                        loomProfile.setWarpingUnitName(warpingUnitName.getText().toString().trim());
                    else {
                        loomProfile.setWarpingUnitName(null);
                        missingRequiredData = true;
                        warpingUnitName.setError("Required");
                    }
                    break;
                case R.id.no:
                    loomProfile.setGettingDoneWarpingOutside("No");
                    loomProfile.setWarpingUnitName(null);
                    break;
            }
        }

        if (dyingOutsideRG.getCheckedRadioButtonId() == -1) {
            dyingOutsideLabel.setError(" ");
            missingRequiredData = true;
        } else {
            switch (dyingOutsideRG.getCheckedRadioButtonId()) {
                case R.id.yes:
                    loomProfile.setGettingDoneYarnDyingOutside("Yes");
                    // A null result from getTextFieldValue counts as missing. Unlike the warping
                    // case, no error is set on the field here.
                    if (getTextFieldValue(weavingUnitName) != null) {
                        loomProfile.setWeavingUnitName(getTextFieldValue(weavingUnitName));
                    } else {
                        loomProfile.setWeavingUnitName(null);
                        missingRequiredData = true;
                    }
                    break;
                case R.id.no:
                    loomProfile.setGettingDoneYarnDyingOutside("No");
                    loomProfile.setWeavingUnitName(null);
                    break;
            }
        }

        return (!missingRequiredData);
    }

    /**
     * Handles the four equipment kinds in order: dyeing, warping, winding, other. It returns false
     * at the first failure, so later kinds are neither written nor marked. For example, dyeing
     * checked with count "3" and capacity "0" sets the capacity error and returns before warping
     * is read. An unchecked kind is stored as "No" with count 0.
     */
    private boolean getPremechanizedEquipementData() {
        // A checked kind needs a nonzero count and, for dyeing and warping, a nonzero capacity and
        // a chosen type.
        if (dyingCB.isChecked()) {
            loomProfile.setPreMechanizedDyingEquipement("Yes");
            if (numberOfDyeingEquipment.getText().toString().trim().length() > 0 && !numberOfDyeingEquipment.getText().toString().trim().equals("0")) {
                // The layout's number input and nine-digit maxLength keep each count a plain int
                // for Integer.valueOf. The check above only excludes empty text and "0".
                loomProfile.setNumberOfDyingEquipment(Integer.valueOf(numberOfDyeingEquipment.getText().toString()));
            } else {
                numberOfDyeingEquipment.setError("Please enter number of machines");
                return false;
            }
            if (dyingEquipmentCapacity.getText().toString().trim().length() > 0 && !dyingEquipmentCapacity.getText().toString().trim().equals("0")) {
                loomProfile.setDyingEquipmentCapacityInKGS(Integer.valueOf(dyingEquipmentCapacity.getText().toString()));
            } else {
                dyingEquipmentCapacity.setError("Please enter the capacity");
                return false;
            }
            // A missing type shows only a toast, because the radio group has no error display.
            if (subDyingRG.getCheckedRadioButtonId() == -1) {
                shortToast("Please select the dying equipement");
                return false;

            } else {
                // These type strings must match the ones prefillAvailableData compares when
                // filling the form again.
                if (subDyingRG.getCheckedRadioButtonId() == R.id.cabinet_dying) {
                    loomProfile.setSubDyingEquipment("cabinet dying");
                } else if (subDyingRG.getCheckedRadioButtonId() == R.id.arm_dying) {
                    loomProfile.setSubDyingEquipment("arm dying");
                } else if (subDyingRG.getCheckedRadioButtonId() == R.id.manual_dying) {
                    loomProfile.setSubDyingEquipment("manual dying");
                }

            }
        } else {
            loomProfile.setPreMechanizedDyingEquipement("No");
            loomProfile.setNumberOfDyingEquipment(0);
            // The type is nulled so that a previously saved dyeing type is not shown again when
            // the form is filled later.
            loomProfile.setSubDyingEquipment(null);
        }

        if (warpingCB.isChecked()) {
            loomProfile.setPreMechanizedWarpingEquipement("Yes");
            if (numberOfWarpingMachine.getText().toString().trim().length() > 0 && !numberOfWarpingMachine.getText().toString().trim().equals("0")) {
                loomProfile.setNumberOfWarpingMachines(Integer.valueOf(numberOfWarpingMachine.getText().toString()));
            } else {
                numberOfWarpingMachine.setError("Please enter number of machines");
                return false;
            }
            if (warpingEquipmentCapacity.getText().toString().trim().length() > 0 && !warpingEquipmentCapacity.getText().toString().trim().equals("0")) {
                loomProfile.setWarpingMachinesCapacityInMts(Integer.valueOf(warpingEquipmentCapacity.getText().toString()));
            } else {
                warpingEquipmentCapacity.setError("Please enter the capacity");
                return false;
            }
            // As with dyeing, a missing warping type shows only a toast.
            if (subWarpingRG.getCheckedRadioButtonId() == -1) {
                shortToast("Please select the warping machine");
                return false;
            } else {
                // Must match the "direct warping" and "sectional warping" comparisons in
                // prefillAvailableData.
                if (subWarpingRG.getCheckedRadioButtonId() == R.id.direct_warping) {
                    loomProfile.setSubWarpingEquipment("direct warping");
                } else if (subWarpingRG.getCheckedRadioButtonId() == R.id.sectional_warping) {
                    loomProfile.setSubWarpingEquipment("sectional warping");
                }

            }
        } else {
            loomProfile.setPreMechanizedWarpingEquipement("No");
            loomProfile.setNumberOfWarpingMachines(0);
            loomProfile.setSubWarpingEquipment(null);
        }

        // Winding needs only a nonzero spindle count.
        if (windingCB.isChecked()) {
            loomProfile.setPreMechanizedWindingEquipement("Yes");
            if (numberOfSpindles.getText().toString().trim().length() > 0 && !numberOfSpindles.getText().toString().trim().equals("0")) {
                loomProfile.setNumberOfSpindles(Integer.valueOf(numberOfSpindles.getText().toString()));
            } else {
                numberOfSpindles.setError("Please enter number of spindles");
                return false;
            }

        } else {
            loomProfile.setPreMechanizedWindingEquipement("No");
            loomProfile.setNumberOfSpindles(0);
        }

        // Other equipment needs only a nonzero machine count.
        if (otherInstrumentCB.isChecked()) {
            loomProfile.setPreMechanizedOtherEquipement("Yes");
            if (numberOfOtherEquipment.getText().toString().trim().length() > 0 && !numberOfOtherEquipment.getText().toString().trim().equals("0")) {
                loomProfile.setNumberOfOtherMachines(Integer.valueOf(numberOfOtherEquipment.getText().toString()));
            } else {
                numberOfOtherEquipment.setError("Please enter number of machines");
                return false;
            }

        } else {
            loomProfile.setPreMechanizedOtherEquipement("No");
            loomProfile.setNumberOfOtherMachines(0);
        }

        // Reached only when every checked kind passed its checks.
        return true;
    }

}
