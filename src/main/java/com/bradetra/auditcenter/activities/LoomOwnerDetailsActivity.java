/*
 * Collects one loom owner's personal, family and bank details for an audit and hands them back to
 * the calling activity as an Intent result. onCreate loads the audit named by the "audit_id" extra
 * and builds the owner picker from the premises owners, leaving out those already recorded. It
 * then wires the family-count field and binds the remaining views and listeners. Listeners keep
 * dependent inputs consistent while the user edits: religion limits which social groups can be
 * picked, and the bank answers show or hide follow-up questions. nextPage copies every input into
 * the shared ownerDetails object and returns it with RESULT_OK only when nothing is missing or
 * invalid.
 */
package com.bradetra.auditcenter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.PremisesLoomOwnerInfo;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoomOwnerDetailsActivity extends BaseActivity {

    public static final int ADD_MEMBER_REQUEST = 144;
    public static final String TOTAL_MEMBERS = "total_members";
    TextView ownerNameLabel, genderLabel, religionLabel, socialGroupLabel, haveBankAccountLable, haveBankAccountDetailsLable;
    RadioGroup genderRG, religionRG, socialGroupRG, haveBankAccountRG, haveBankAccountDetailsRG;
    EditText aadharNumber, bankName, ifscCode, contactNumber, age, bankAccountNumber, familyMembersCount;
    /**
     * Mirror of the family-count field kept current by its TextWatcher; 0 means the field is empty
     * or was rejected, and validation treats 0 as missing.
     */
    int totalFamilyMembers;
    /**
     * Single result object filled partly by the owner spinner listener and partly by
     * prepareAndValidateData, then put into the result Intent under "MemberInfo".
     */
    LoomOwnerDetails ownerDetails = new LoomOwnerDetails();
    /**
     * Backing list of the owner spinner; index 0 is always the "Select" placeholder, and the rest
     * are premises owners still without saved details.
     */
    List<PremisesLoomOwnerInfo> ownersNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loom_owner_details);
        setupTemplate(getResources().getString(R.string.looms_owner_info));
        // setContentView must come first because both helpers call findViewById, and
        // getOwnersNames must fill ownersNames before initializeViews hands that list to the
        // spinner adapter.
        getOwnersNames();
        initializeViews();
    }

    /**
     * Besides building the owner list from the stored audit, this also finds and wires the
     * family-count field, because the same HandloomDetails decides whether that field is prefilled
     * and locked.
     */
    private void getOwnersNames() {
        // Clearing first keeps a repeated call from stacking a second placeholder and duplicate
        // owners.
        ownersNames.clear();
        PremisesLoomOwnerInfo premisesLoomOwnerInfo = new PremisesLoomOwnerInfo();
        premisesLoomOwnerInfo.setOwnerName("Select");
        ownersNames.add(premisesLoomOwnerInfo);
        AuditDataAccessObject auditDataAccessObject = new AuditDataAccessObject(this);
        HandloomDetails handloomDetails = auditDataAccessObject.getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails();
        if (handloomDetails.getCompanyDetails() != null) {
            if (handloomDetails.getCompanyDetails().getPremisesLoomOwnersInfo() != null && handloomDetails.getCompanyDetails().getPremisesLoomOwnersInfo().size() > 0) {
                ownersNames.addAll(handloomDetails.getCompanyDetails().getPremisesLoomOwnersInfo());
            }
        }
        // Drop owners whose details have already been entered
        if (handloomDetails.getLoomsOwnersDetails() != null && handloomDetails.getLoomsOwnersDetails().size() > 0) {
            // For each saved owner at most one list entry with an equal id is removed, and entries
            // with a null id are skipped; e.g. [Select, A(id 1), B(id 2)] with saved id 2 becomes
            // [Select, A].
            for (LoomOwnerDetails ownerDetails : handloomDetails.getLoomsOwnersDetails()) {
                for (Iterator<PremisesLoomOwnerInfo> iterator = ownersNames.iterator(); iterator.hasNext(); ) {
                    PremisesLoomOwnerInfo info = iterator.next();
                    if (info.getId() != null && info.getId().equals(ownerDetails.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        // prepareAndValidateData reads this field, so it must be bound here even though the other
        // inputs are bound in initializeViews.
        familyMembersCount = (EditText) findViewById(R.id.family_members_count);
        setOnFocusChangeListener(familyMembersCount);
        familyMembersCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.toString().length() > 0) {
                    // Values up to 10 are accepted as typed: "7" gives 7, while "12" resets the
                    // count to 0, empties the field (which runs this watcher again with empty
                    // text) and shows the range error. "0" passes here but stays 0, so validation
                    // rejects it.
                    if (Integer.valueOf(s.toString()) <= 10) {
                        totalFamilyMembers = Integer.valueOf(s.toString());
                    } else {
                        totalFamilyMembers = 0;
                        familyMembersCount.setText("");
                        familyMembersCount.setError("Any value between 1-10");
                    }
                } else {
                    totalFamilyMembers = 0;
                }
            }
        });

        // When all looms belong to one family, reuse the family size already entered
        if (handloomDetails.getCompanyDetails() != null) {
            if (handloomDetails.getCompanyDetails().getAreAllLoomsOwnedBySameFamily() != null) {
                if (handloomDetails.getCompanyDetails().getAreAllLoomsOwnedBySameFamily().equals("Yes")) {
                    if (handloomDetails.getLoomsOwnersDetails() != null && handloomDetails.getLoomsOwnersDetails().size() > 0) {
                        // Only the first saved owner is read, since the loop breaks at once;
                        // setText fires the watcher above, so totalFamilyMembers follows the
                        // copied value, and disabling the field keeps every owner of the one
                        // family at the same count.
                        for (LoomOwnerDetails ownerDetails : handloomDetails.getLoomsOwnersDetails()) {
                            familyMembersCount.setText(String.valueOf(ownerDetails.getTotalFamilyMembersCount()));
                            familyMembersCount.setEnabled(false);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Some listeners set here use fields assigned later in this method (socialGroupRG,
     * haveBankAccountDetailsRG and the three bank fields). This works because those callbacks run
     * only on user changes after this method ends, so the assignments must stay inside it.
     */
    private void initializeViews() {
        ownerNameLabel = (TextView) findViewById(R.id.owner_name_label);
        prepareOwnerNames();
        contactNumber = (EditText) findViewById(R.id.owner_mobile_number);
        contactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first digit is checked: "5" is 6 or less, so the field is cleared with
                // an error, while "9" is kept. Clearing reruns this watcher with empty text, which
                // this length test skips, and a non-digit first character throws a caught
                // NumberFormatException and leaves the text as it is.
                if (contactNumber.getText().length() > 0) {
                    try {
                        if (Integer.valueOf(Character.toString(contactNumber.getText().charAt(0))) <= 6) {
                            contactNumber.setError("Mobile Number cannot begin with 0-6");
                            contactNumber.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        age = (EditText) findViewById(R.id.looms_owner_age);
        age.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A single character is not checked, so typing the "2" of "25" raises no error
                    // midway; "13" shows the error but keeps the text, and validation later
                    // enforces the limit for every length.
                    if (s.length() > 1) {
                        if (Integer.valueOf(s.toString()) < 14) {
                            age.setError("Age must be atleast 14");
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        genderLabel = (TextView) findViewById(R.id.gender_label);
        genderRG = (RadioGroup) findViewById(R.id.gender_radio_group);
        genderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new choice removes the error marker that prepareAndValidateData put on the
                // label.
                genderLabel.setError(null);
            }
        });
        aadharNumber = (EditText) findViewById(R.id.owner_aadhaar_number);
        religionLabel = (TextView) findViewById(R.id.religion_label);
        socialGroupLabel = (TextView) findViewById(R.id.social_group_label);
        haveBankAccountLable = (TextView) findViewById(R.id.have_bankaccount_label);
        haveBankAccountDetailsLable = (TextView) findViewById(R.id.have_bankaccount_details_label);
        religionRG = (RadioGroup) findViewById(R.id.religion_radio_group);
        religionRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                religionLabel.setError(null);
                // Both buttons are looked up inside the social group, so their ids are resolved
                // within that group only.
                RadioButton scRb = (RadioButton) socialGroupRG.findViewById(R.id.sc);
                RadioButton minoritiesRb = (RadioButton) socialGroupRG.findViewById(R.id.minorities);
                // Unchecking a checked button alone leaves the group reporting it as checked.
                if (socialGroupRG.getCheckedRadioButtonId() == R.id.sc || socialGroupRG.getCheckedRadioButtonId() == R.id.minorities)
                    socialGroupRG.clearCheck();
                // SC applies only to Hindus, Minorities only to Muslims and Christians
                switch (checkedId) {
                    // After any clearCheck above, each branch also unchecks and enables or
                    // disables the two religion-bound social groups, leaving the other
                    // social-group buttons untouched.
                    case R.id.hindu:
                        scRb.setChecked(false);
                        scRb.setEnabled(true);
                        minoritiesRb.setChecked(false);
                        minoritiesRb.setEnabled(false);
                        break;
                    case R.id.muslim:
                    case R.id.christian:
                        scRb.setChecked(false);
                        scRb.setEnabled(false);
                        minoritiesRb.setChecked(false);
                        minoritiesRb.setEnabled(true);
                        break;
                    // Reached for other_religion or any other id, where neither SC nor Minorities
                    // may be chosen.
                    default:
                        scRb.setChecked(false);
                        scRb.setEnabled(false);
                        minoritiesRb.setChecked(false);
                        minoritiesRb.setEnabled(false);
                        break;
                }
            }
        });
        socialGroupRG = (RadioGroup) findViewById(R.id.socialgroup_radio_group);
        socialGroupRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                socialGroupLabel.setError(null);
            }
        });
        haveBankAccountRG = (RadioGroup) findViewById(R.id.bankaccount_radio_group);
        haveBankAccountRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                haveBankAccountLable.setError(null);
                // R.id.yes is the id of this group's yes button; both bank groups use yes and no
                // ids, and each listener only sees its own group's checked id.
                switch (checkedId) {
                    case R.id.yes:
                        haveBankAccountDetailsLable.setVisibility(View.VISIBLE);
                        haveBankAccountDetailsRG.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Any answer other than yes passes the details label and group to
                        // hideRadioGroup.
                        hideRadioGroup(haveBankAccountDetailsLable, haveBankAccountDetailsRG);
                        break;
                }
            }
        });
        haveBankAccountDetailsRG = (RadioGroup) findViewById(R.id.bankaccount_details_radio_group);
        haveBankAccountDetailsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                haveBankAccountDetailsLable.setError(null);
                switch (checkedId) {
                    case R.id.yes:
                        findViewById(R.id.bank_account_details).setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Hiding the bank details also empties the three fields, so text typed
                        // earlier is not shown again if the section is reopened.
                        findViewById(R.id.bank_account_details).setVisibility(View.GONE);
                        bankAccountNumber.setText("");
                        bankName.setText("");
                        ifscCode.setText("");
                        break;
                }
            }
        });
        bankAccountNumber = (EditText) findViewById(R.id.bank_acc_no);
        bankName = (EditText) findViewById(R.id.bank_name);
        ifscCode = (EditText) findViewById(R.id.ifsc_code);
    }

    /**
     * ArrayAdapter renders each PremisesLoomOwnerInfo through its toString, and the listener
     * copies the picked owner's name and id into ownerDetails.
     */
    private void prepareOwnerNames() {
        Spinner ownerName = (Spinner) findViewById(R.id.owner_name_spinner);
        ArrayAdapter<PremisesLoomOwnerInfo> ownerNamesAdapter = new ArrayAdapter<PremisesLoomOwnerInfo>(this, R.layout.multiline_spinner_dropdown_item, ownersNames);
        ownerName.setAdapter(ownerNamesAdapter);
        ownerNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ownerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinnerParent, View spinner, int pos, long id) {
                // The placeholder is recognised by its "Select" name, ignoring case, not by its
                // position.
                if (!ownersNames.get(pos).getOwnerName().equalsIgnoreCase("Select")) {
                    ownerNameLabel.setError(null);
                    ownerDetails.setOwnerName(ownersNames.get(pos).getOwnerName());
                    ownerDetails.setId(ownersNames.get(pos).getId());
                } else {
                    // Only the name is cleared and the id of an earlier pick stays, but validation
                    // tests the name alone, so choosing the placeholder still fails validation.
                    ownerDetails.setOwnerName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Hides the keyboard, then either returns the filled ownerDetails to the caller and closes, or
     * stays open with a toast while the field errors show what to correct.
     */
    public void nextPage(View view) {
        hideSoftKeyboard(LoomOwnerDetailsActivity.this);
        if (prepareAndValidateData()) {
            shortToast("Owner info added successfully");
            Intent i = new Intent();
            i.putExtra("MemberInfo", ownerDetails);
            setResult(RESULT_OK, i);
            finish();
        } else {
            longToast("Please enter all the details.");
        }
    }

    /**
     * Every check runs with no early return, so all missing fields are marked in one pass, and the
     * result is true only if none set the flag. ownerDetails is reused across attempts, so a
     * branch that assigns nothing, such as a failed age parse, keeps whatever an earlier attempt
     * stored.
     */
    private boolean prepareAndValidateData() {
        boolean isDataMissing = false;
        if (ownerDetails.getOwnerName() == null || ownerDetails.getOwnerName().length() == 0) {
            isDataMissing = true;
            ownerNameLabel.setError("Required");
        }
        String mobileNum = contactNumber.getText().toString().trim();
        if (mobileNum.length() > 0) {
            // The length is counted after trimming, so exactly 10 characters is accepted; 9 or 11
            // is stored as null and marked invalid.
            if (mobileNum.length() == 10) {
                ownerDetails.setContactNumber(mobileNum);
            } else {
                ownerDetails.setContactNumber(null);
                isDataMissing = true;
                contactNumber.setError("Invalid Mobile Number");
            }
        } else {
            isDataMissing = true;
            ownerDetails.setContactNumber(null);
            contactNumber.setError("Required");
        }
        String ageStr = age.getText().toString().trim();
        if (ageStr.length() > 0) {
            try {
                int agePerson = Integer.valueOf(ageStr);
                // Ages of 14 and up are stored; "13" empties the field and marks it. Text that
                // does not parse throws NumberFormatException, which sets the flag and leaves the
                // stored age untouched.
                if (agePerson < 14) {
                    age.setText("");
                    isDataMissing = true;
                    age.setError("Age must be atleast 14");
                } else {
                    ownerDetails.setAge(agePerson);
                }
            } catch (NumberFormatException e) {
                isDataMissing = true;
                age.setError("Plase enter valid age");
                e.printStackTrace();
            }
        } else {
            isDataMissing = true;
            ownerDetails.setAge(0);
            age.setError("Required");
        }
        // -1 is what RadioGroup returns when no button is checked, and the error set on the label
        // marks the unanswered question.
        if (genderRG.getCheckedRadioButtonId() == -1) {
            genderLabel.setError(" ");
            isDataMissing = true;
        } else {
            switch (genderRG.getCheckedRadioButtonId()) {
                case R.id.male:
                    ownerDetails.setGender("Male");
                    break;
                case R.id.female:
                    ownerDetails.setGender("Female");
                    break;
                case R.id.transgender:
                    ownerDetails.setGender("Transgender");
                    break;
            }
        }
        String aadhar = aadharNumber.getText().toString().trim();
        if (aadhar.length() > 0) {
            // Exactly 12 characters after trimming is accepted; any other non-empty length is
            // stored as null and marked invalid.
            if (aadhar.length() == 12) {
                ownerDetails.setAadhaarNumber(aadhar);
            } else {
                ownerDetails.setAadhaarNumber(null);
                isDataMissing = true;
                aadharNumber.setError("Invalid Aadhar Card Number");
            }
        } else {
            ownerDetails.setAadhaarNumber(null);
            isDataMissing = true;
            aadharNumber.setError("Enter Aadhar Card Number");
        }
        if (religionRG.getCheckedRadioButtonId() == -1) {
            religionLabel.setError("");
            isDataMissing = true;
        } else {
            switch (religionRG.getCheckedRadioButtonId()) {
                case R.id.hindu:
                    ownerDetails.setReligion("Hindu");
                    break;
                case R.id.muslim:
                    ownerDetails.setReligion("Muslim");
                    break;
                case R.id.christian:
                    ownerDetails.setReligion("Christian");
                    break;
                case R.id.other_religion:
                    ownerDetails.setReligion("Others");
                    break;
            }
        }

        // Checked on its own because the religion listener can clear this group, so a social group
        // picked before the religion changed may no longer be selected.
        if (socialGroupRG.getCheckedRadioButtonId() == -1) {
            socialGroupLabel.setError("");
            isDataMissing = true;
        } else {
            switch (socialGroupRG.getCheckedRadioButtonId()) {
                case R.id.sc:
                    ownerDetails.setSocialGroup("SC");
                    break;
                case R.id.st:
                    ownerDetails.setSocialGroup("ST");
                    break;
                case R.id.obc:
                    ownerDetails.setSocialGroup("OBC");
                    break;
                case R.id.minorities:
                    ownerDetails.setSocialGroup("Minorities");
                    break;
                case R.id.other_socialgroup:
                    ownerDetails.setSocialGroup("Others/General");
                    break;
            }
        }

        if (haveBankAccountRG.getCheckedRadioButtonId() == -1) {
            haveBankAccountLable.setError("");
            isDataMissing = true;
        } else {
            switch (haveBankAccountRG.getCheckedRadioButtonId()) {
                case R.id.yes:
                    ownerDetails.setHaveBankAccount("Yes");
                    // The details question counts only when the owner has an account; then a yes
                    // makes all three bank fields required, and a no stores them as null.
                    if (haveBankAccountDetailsRG.getCheckedRadioButtonId() == -1) {
                        haveBankAccountDetailsLable.setError("");
                        isDataMissing = true;
                    } else {
                        switch (haveBankAccountDetailsRG.getCheckedRadioButtonId()) {
                            case R.id.yes:
                                ownerDetails.setHaveBankAccountDetails("Yes");
                                String bankAccountNumberStr = bankAccountNumber.getText().toString().trim();
                                if (bankAccountNumberStr.length() > 0) {
                                    ownerDetails.setBankAccountNumber(bankAccountNumberStr);
                                } else {
                                    ownerDetails.setBankAccountNumber(null);
                                    isDataMissing = true;
                                    bankAccountNumber.setError("Required");
                                }
                                String bankNameStr = bankName.getText().toString().trim();
                                if (bankNameStr.length() > 0) {
                                    ownerDetails.setBankName(bankNameStr);
                                } else {
                                    ownerDetails.setBankName(null);
                                    isDataMissing = true;
                                    bankName.setError("Required");
                                }
                                String ifscCodeStr = ifscCode.getText().toString().trim();
                                if (ifscCodeStr.length() > 0) {
                                    ownerDetails.setIfscCode(ifscCodeStr);
                                } else {
                                    ownerDetails.setIfscCode(null);
                                    isDataMissing = true;
                                    ifscCode.setError("Required");
                                }
                                break;
                            case R.id.no:
                                ownerDetails.setHaveBankAccountDetails("No");
                                ownerDetails.setBankAccountNumber(null);
                                ownerDetails.setBankName(null);
                                ownerDetails.setIfscCode(null);
                                break;
                        }
                    }
                    break;
                case R.id.no:
                    ownerDetails.setHaveBankAccount("No");
                    // With no bank account the details answer and the details are stored as null.
                    ownerDetails.setHaveBankAccountDetails(null);
                    ownerDetails.setBankAccountNumber(null);
                    ownerDetails.setBankName(null);
                    ownerDetails.setIfscCode(null);
                    break;
            }
        }
        // A count of 0 covers an empty field, a typed 0 and a value over 10 that the watcher
        // cleared, so each is rejected here with the same message.
        if (totalFamilyMembers == 0) {
            isDataMissing = true;
            familyMembersCount.setError("Please enter a valid value");
            ownerDetails.setTotalFamilyMembersCount(0);
        } else {
            ownerDetails.setTotalFamilyMembersCount(totalFamilyMembers);
        }
        // isDataMissing collects every failed check above, so its inverse means the form is
        // complete and ownerDetails can be returned.
        return !isDataMissing;
    }
}
