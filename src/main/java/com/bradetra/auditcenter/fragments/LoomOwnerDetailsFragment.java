/*
 * Shows, checks and saves the details of one loom owner on one page of a paged flow, working on a
 * LoomOwnerDetails passed in through the fragment arguments. The host activity, held as a
 * SaveDataListener, supplies the shared HandloomDetails, which decides which premises owners
 * appear in the name spinner. The host also receives the edited details through saveData once
 * every check passes. On view creation the spinner list is built first, then the widgets are
 * looked up and wired, then stored values are written back into them; setUserVisibleHint repeats
 * that last step each time the page becomes visible. Field watchers and radio listeners give
 * instant feedback, while prepareAndValidateData runs the full check when Next is pressed.
 */
package com.bradetra.auditcenter.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.auditcenter.activities.BaseActivity;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.PremisesLoomOwnerInfo;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The host must implement SaveDataListener and also be a BaseActivity and a Context, since
 * mCallback is cast to each of them.
 */
public class LoomOwnerDetailsFragment extends BaseFragment {
    EditText  bankAccountNumber, bankName, ifscCode, familyMembersCount;
    Spinner ownerNamesSpinner;
    RadioGroup haveBankAccountDetailsRG, genderRG, haveBankAccountRG, religionRG, socialGroupRG;
    TextView ownerNameLabel, genderLabel, religionLabel, socialGroupLabel, haveBankAccountLable,
            haveBankAccountDetailsLable;
    /**
     * Host activity, set in onAttach; every step that reads the shared HandloomDetails or saves
     * goes through it, so those steps can only run after attach.
     */
    SaveDataListener mCallback;
    EditText contactNumber,aadharNumber,age;
    /**
     * Model edited in place by the spinner listener and by prepareAndValidateData; the same object
     * is handed to saveData.
     */
    LoomOwnerDetails ownerDetails;
    /**
     * Mirror of the family count field, kept by its watcher and by fillAvailableData; 0 stands for
     * empty or rejected and fails validation.
     */
    int totalFamilyMembers;

    /**
     * Backing list of the spinner adapter: index 0 is a placeholder named "Select", followed by
     * premises owners. The adapter holds this same list object, so it is rebuilt with clear and
     * add rather than replaced.
     */
    List<PremisesLoomOwnerInfo> ownersNames = new ArrayList<>();
    public static final String OWNER_DETAILS = "ownerDetails";
    /**
     * True only until the first onCreateView finishes; later view recreations leave refilling to
     * setUserVisibleHint.
     */
    boolean useOnCreateViewToFill = true;

    /**
     * Passes the details through the arguments Bundle so that onCreate can read them back,
     * including when the system recreates the fragment.
     */
    public static LoomOwnerDetailsFragment newInstance(LoomOwnerDetails ownerDetails) {
        LoomOwnerDetailsFragment fragment = new LoomOwnerDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(OWNER_DETAILS, ownerDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null without arguments; the spinner listener and prepareAndValidateData call
            // ownerDetails methods without a check, so the fragment is expected to come from
            // newInstance.
            ownerDetails = (LoomOwnerDetails) getArguments().getSerializable(OWNER_DETAILS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_loom_owner_details, container, false);
        // Runs before initializeViews because prepareOwnerNames binds the adapter to ownersNames
        // and fillAvailableData writes into familyMembersCount, which is looked up here.
        getOwnersNames(rootView);
        // An owner already chosen means saved details are being edited; getSelectedOwnerName then
        // rebuilds the list with its own filter in place of the one just applied.
        if(ownerDetails != null) {
            if (ownerDetails.getOwnerName() != null) {
                getSelectedOwnerName();
            }
        }



        initializeViews(rootView);
        if (getUserVisibleHint()) {
            ((BaseActivity) mCallback).setupTemplate(getResources().getString(R.string.looms_owner_info));
        }
        // Fills the widgets only on the first view creation; the flag is cleared right after,
        // whichever branch ran.
        if(useOnCreateViewToFill) {
            fillAvailableData();
        }
        useOnCreateViewToFill = false;

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the SaveDataListener interface. If not, it throws an exception
        try {
            mCallback = (SaveDataListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnButtonClickListener");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refills the form each time the page becomes visible, but only once a view exists. The
        // host must be a BaseActivity for the title call. The pager shows page 0 before attaching
        // it: onCreateView sets that title.
        if (isVisibleToUser && isAdded()) {
            ((BaseActivity) mCallback).setupTemplate(getResources().getString(R.string.looms_owner_info));
            if (getView() != null) {
                fillAvailableData();
            }
        }
    }


    /**
     * Rebuilds ownersNames as the placeholder plus every premises owner, then drops owners that
     * already have saved details, so the same owner is not offered twice. For each saved owner
     * only the first entry with the same id is removed, and entries whose id is null are never
     * matched. It also sets up the family count field, which depends on the same HandloomDetails.
     */
    private void getOwnersNames(View rootView) {
        // Without an activity nothing runs, including the family count field setup, so
        // familyMembersCount stays unassigned.
        if(getActivity() != null) {
            ownersNames.clear();
            PremisesLoomOwnerInfo defaultOwner = new PremisesLoomOwnerInfo();
            defaultOwner.setOwnerName("Select");
            ownersNames.add(defaultOwner);
            // Read from the host on each call, so the list reflects the owners saved on other
            // pages so far.
            HandloomDetails hl = mCallback.getHandloomDetails();
            if(hl.getCompanyDetails() != null && hl.getCompanyDetails().getPremisesLoomOwnersInfo() != null
                    && hl.getCompanyDetails().getPremisesLoomOwnersInfo().size() > 0 ) {
                ownersNames.addAll(hl.getCompanyDetails().getPremisesLoomOwnersInfo());
            }

            if(hl.getLoomsOwnersDetails() != null && hl.getLoomsOwnersDetails().size() > 0) {
                for (LoomOwnerDetails savedOwner : hl.getLoomsOwnersDetails()) {
                    Iterator<PremisesLoomOwnerInfo> itr = ownersNames.iterator();
                    while (itr.hasNext()) {
                        PremisesLoomOwnerInfo premisesOwner = itr.next();
                        // savedOwner.getId() is called without a null check, so every saved owner
                        // is expected to carry an id.
                        if (premisesOwner.getId() != null
                                && savedOwner.getId().equals(premisesOwner.getId()) ) {
                            itr.remove();
                            break;
                        }
                    }
                }
            }
            familyMembersCount = (EditText) rootView.findViewById(R.id.family_members_count);
            BaseActivity.setOnFocusChangeListener(familyMembersCount);
            familyMembersCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Accepts values up to 10; anything larger empties the field and sets
                    // totalFamilyMembers to 0. Example: typing 1 then 2 gives "12", which clears
                    // the field; clearing fires this watcher again with empty text, so the count
                    // stays 0. An entry of "0" passes here but fails later validation.
                    if (s != null && s.toString().length() > 0) {
                        if (Integer.valueOf(s.toString()) > 10) {
                            totalFamilyMembers = 0;
                            familyMembersCount.setText("");
                            familyMembersCount.setError("Any value between 1-10");
                        } else {
                            totalFamilyMembers = Integer.valueOf(s.toString());
                        }
                    } else {
                        totalFamilyMembers = 0;
                    }
                }
            });


            // When the company says all looms belong to the same family, the count from the saved
            // owners is copied in and the field locked, so every later owner reports the same
            // household size.
            if(hl.getCompanyDetails() != null
                    && hl.getCompanyDetails().getAreAllLoomsOwnedBySameFamily() != null
                    && hl.getCompanyDetails().getAreAllLoomsOwnedBySameFamily().equals("Yes")
                    && hl.getLoomsOwnersDetails() != null && hl.getLoomsOwnersDetails().size() > 0){
                for (LoomOwnerDetails savedOwner : hl.getLoomsOwnersDetails()) {
                    familyMembersCount.setText(String.valueOf(savedOwner.getTotalFamilyMembersCount()));
                    familyMembersCount.setEnabled(false);
                    // The loop stops after one pass, so only the first saved owner's count is
                    // used.
                    break;
                }
            }
        }
    }


    /**
     * Used when editing an existing owner: rebuilds the list as placeholder plus premises owners,
     * then, if any owner details are saved, removes the first entry whose id is non-null and
     * differs from ownerDetails' id, and stops there. Example: with premises owners A, B and C and
     * an edited owner B, A is the first entry with a different id, so A is removed while B and C
     * stay; the placeholder is passed over only if its id is null. The edited owner's entry is
     * kept so fillAvailableData can select it.
     */
    private void getSelectedOwnerName() {
        ownersNames.clear();
        PremisesLoomOwnerInfo defaultOwner = new PremisesLoomOwnerInfo();
        defaultOwner.setOwnerName("Select");
        ownersNames.add(defaultOwner);
        HandloomDetails hl = mCallback.getHandloomDetails();
        if(hl.getCompanyDetails() != null && hl.getCompanyDetails().getPremisesLoomOwnersInfo() != null
                && hl.getCompanyDetails().getPremisesLoomOwnersInfo().size() > 0 ) {
            ownersNames.addAll(hl.getCompanyDetails().getPremisesLoomOwnersInfo());
        }

        if(hl.getLoomsOwnersDetails() != null && hl.getLoomsOwnersDetails().size() > 0) {
            Iterator<PremisesLoomOwnerInfo> itr = ownersNames.iterator();
            while (itr.hasNext()) {
                PremisesLoomOwnerInfo premisesOwner = itr.next();
                if (premisesOwner.getId() != null && !premisesOwner.getId().equals(ownerDetails.getId())  ) {
                    itr.remove();
                    break;
                }
            }
        }
    }

    /**
     * Looks up and wires every widget. Several listeners refer to widgets assigned further down
     * (socialGroupRG, haveBankAccountDetailsRG and the bank fields); this works because they only
     * fire after the method returns, so any check() call moved above those assignments would meet
     * null fields.
     */
    private void initializeViews(final View rootView) {
        ownerNameLabel = (TextView) rootView.findViewById(R.id.owner_name_label);
        prepareOwnerNames(rootView);
        contactNumber = (EditText) rootView.findViewById(R.id.owner_mobile_number);
        contactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {

                // Checks only the first character: a digit of 6 or less empties the field.
                // Example: pasting "5123456789" leaves an empty field with the error, while
                // "9123456789" stays. A non-digit first character makes Integer.valueOf throw,
                // which is caught and leaves the text as it is. Emptying the field runs this
                // watcher again with length 0, so it stops there.
                if(contactNumber.getText().length() > 0){

                    try {
                        int firstDigit = Integer.valueOf(Character.toString( contactNumber.getText().charAt(0)));
                        if(firstDigit<=6){
                            contactNumber.setError("Mobile Number cannot begin with 0-6");
                            contactNumber.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });

        age = (EditText) rootView.findViewById(R.id.looms_owner_age);
        age.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // Checks only once two characters are present, so a single digit is not
                    // flagged mid-typing. Example: "12" shows the error but keeps the text, and
                    // prepareAndValidateData clears it later. A non-numeric entry is caught and
                    // ignored here.
                    if(s.length()>1) {
                        if (Integer.valueOf(s.toString()) < 14) {
                            age.setError("Age must be atleast 14");
                        }
                    }
                }catch (NumberFormatException ne){
                    ne.printStackTrace();
                }

            }
        });
        genderLabel = (TextView) rootView.findViewById(R.id.gender_label);
        genderRG = (RadioGroup) rootView.findViewById(R.id.gender_radio_group);
        aadharNumber = (EditText) rootView.findViewById(R.id.owner_aadhaar_number);
        religionLabel = (TextView) rootView.findViewById(R.id.religion_label);
        socialGroupLabel = (TextView) rootView.findViewById(R.id.social_group_label);
        haveBankAccountLable = (TextView) rootView.findViewById(R.id.have_bankaccount_label);
        haveBankAccountDetailsLable = (TextView) rootView.findViewById(R.id.have_bankaccount_details_label);

        religionRG = (RadioGroup) rootView.findViewById(R.id.religion_radio_group);

        religionRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                religionLabel.setError(null);
                // Looked up on each change; socialGroupRG must already be assigned when the first
                // religion gets checked.
                RadioButton scButton =
                        (RadioButton) socialGroupRG.findViewById(R.id.sc);
                RadioButton minoritiesButton =
                        (RadioButton) socialGroupRG.findViewById(R.id.minorities);
                // Unchecking a checked button alone leaves the group reporting it as checked.
                if (socialGroupRG.getCheckedRadioButtonId() == R.id.sc || socialGroupRG.getCheckedRadioButtonId() == R.id.minorities)
                    socialGroupRG.clearCheck();
                // Hindu allows SC and blocks Minorities; Muslim or Christian allow Minorities and
                // block SC; any other id, including -1 after a cleared group, blocks both.
                // Example: switching from Hindu to Muslim with SC chosen clears the social group
                // and leaves Minorities as the enabled one of the two.
                if(checkedId == R.id.hindu){
                    scButton.setChecked(false);
                    scButton.setEnabled(true);
                    minoritiesButton.setChecked(false);
                    minoritiesButton.setEnabled(false);
                }else if( checkedId == R.id.muslim || checkedId == R.id.christian){
                    minoritiesButton.setChecked(false);
                    minoritiesButton.setEnabled(true);
                    scButton.setChecked(false);
                    scButton.setEnabled(false);
                }else{
                    scButton.setChecked(false);
                    scButton.setEnabled(false);
                    minoritiesButton.setChecked(false);
                    minoritiesButton.setEnabled(false);
                }
            }
        });
        socialGroupRG = (RadioGroup) rootView.findViewById(R.id.socialgroup_radio_group);

        socialGroupRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                socialGroupLabel.setError(null);
            }
        });
        haveBankAccountRG = (RadioGroup) rootView.findViewById(R.id.bankaccount_radio_group);

        haveBankAccountRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                haveBankAccountLable.setError(null);
                // Both bank groups give their buttons the ids R.id.yes and R.id.no, so each
                // listener compares checkedId with the same two ids.
                if(checkedId == R.id.yes){
                    haveBankAccountDetailsLable.setVisibility(View.VISIBLE);
                    haveBankAccountDetailsRG.setVisibility(View.VISIBLE);
                    return;
                }
                // Any other answer, including -1 from a cleared group, hands the follow-up label
                // and group to BaseActivity.hideRadioGroup.
                BaseActivity.hideRadioGroup(haveBankAccountDetailsLable, haveBankAccountDetailsRG);
            }
        });

        haveBankAccountDetailsRG = (RadioGroup) rootView.findViewById(R.id.bankaccount_details_radio_group);

        haveBankAccountDetailsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                haveBankAccountDetailsLable.setError(null);
                if(checkedId == R.id.yes){
                    rootView.findViewById(R.id.bank_account_details).setVisibility(View.VISIBLE);
                    return;
                }
                // Answering No hides the bank fields and empties them, so switching back to Yes
                // starts from empty fields.
                rootView.findViewById(R.id.bank_account_details).setVisibility(View.GONE);
                bankAccountNumber.setText("");
                bankName.setText("");
                ifscCode.setText("");
            }
        });
        bankAccountNumber = (EditText) rootView.findViewById(R.id.bank_acc_no);
        bankName = (EditText) rootView.findViewById(R.id.bank_name);
        ifscCode = (EditText) rootView.findViewById(R.id.ifsc_code);
        rootView.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved by the watchers or listeners; saving only happens from here,
                // after full validation.
                nextPage();
            }
        });
    }

    private void prepareOwnerNames(View rootView) {
        ownerNamesSpinner = (Spinner) rootView.findViewById(R.id.owner_name_spinner);
        // The adapter shows ownersNames directly; ArrayAdapter renders each item through its
        // toString, so PremisesLoomOwnerInfo's text is what the user sees.
        ArrayAdapter<PremisesLoomOwnerInfo> ownerNamesAdapter = new
                ArrayAdapter<PremisesLoomOwnerInfo>((Context) mCallback, R.layout.multiline_spinner_dropdown_item,
                ownersNames);
        ownerNamesSpinner.setAdapter(ownerNamesAdapter);
        ownerNamesAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        ownerNamesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder is recognised by its name "Select", ignoring case, not by its
                // position; choosing it clears both name and id on ownerDetails, which makes
                // validation report the name as required.
                if(!ownersNames.get(position).getOwnerName().equalsIgnoreCase("Select")) {
                    ownerNameLabel.setError(null);
                    ownerDetails.setOwnerName(ownersNames.get(position).getOwnerName());
                    ownerDetails.setId(ownersNames.get(position).getId());
                }else{
                    ownerDetails.setOwnerName(null);
                    ownerDetails.setId(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs every check without stopping at the first failure, so all errors show at once. Valid
     * values are copied into ownerDetails; invalid ones are set to null or 0, or are left as
     * before where no branch writes them. Returns true only if no check failed.
     */
    private boolean prepareAndValidateData() {
        boolean invaliddata = false;
        if(ownerDetails.getOwnerName() == null || ownerDetails.getOwnerName().length() == 0){
            invaliddata = true;
            ownerNameLabel.setError("Required");
        }
        String mobileNum = contactNumber.getText().toString().trim();
        if(mobileNum.length() > 0){
            // The number must be exactly 10 characters after trimming; a 9-digit entry, for
            // example, is rejected and the stored number set to null.
            if(mobileNum.length() == 10){
                ownerDetails.setContactNumber(mobileNum);
            }else{
                ownerDetails.setContactNumber(null);
                invaliddata = true;
                contactNumber.setError("Invalid Mobile Number");
            }
        }else{
            ownerDetails.setContactNumber(null);
            invaliddata = true;
            contactNumber.setError("Required");
        }


        String ageString = age.getText().toString().trim();
        if (ageString.length() > 0){
            try{
                // Example: "13" empties the field with an error, while "35" is stored. A
                // non-numeric value sets an error and keeps the previously stored age.
                int temp_age = Integer.valueOf(ageString);
                if (temp_age < 14){
                    age.setText("");
                    age.setError("Age must be atleast 14");
                    invaliddata = true;
                }else {
                    ownerDetails.setAge(temp_age);
                }
            }catch (NumberFormatException e){
                age.setError("Plase enter valid age");
                invaliddata = true;
                e.printStackTrace();
            }



        }
        else{
            // An empty age is stored as 0, the same value fillAvailableData treats as not set.
            ownerDetails.setAge(0);
            invaliddata = true;
            age.setError("Required");
        }



        // RadioGroup reports -1 when no button is checked; the same test is used for every group
        // below.
        if (genderRG.getCheckedRadioButtonId() == -1){
            genderLabel.setError(" ");
            invaliddata = true;
        }else {
            switch (genderRG.getCheckedRadioButtonId()){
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
           String aadharNo = aadharNumber.getText().toString().trim();
           if (aadharNo.length() > 0){
               // Only the length is tested: exactly 12 characters after trimming are accepted.
               if (aadharNo.length() == 12){
                   ownerDetails.setAadhaarNumber(aadharNo);
               }
               else{
                   ownerDetails.setAadhaarNumber(null);
                   invaliddata = true;
                   aadharNumber.setError("Invalid Aadhar Card Number");
               }
           }else{
               ownerDetails.setAadhaarNumber(null);
               invaliddata = true;
               aadharNumber.setError("Enter Aadhar Card Number");
           }



        // Religion and social group are checked separately; the religion listener only limits
        // which social groups can be chosen.
        if (religionRG.getCheckedRadioButtonId() == -1){
            religionLabel.setError("");
            invaliddata = true;
        }else {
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

        if (socialGroupRG.getCheckedRadioButtonId() == -1){
            socialGroupLabel.setError("");
            invaliddata = true;
        }else {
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
        if (haveBankAccountRG.getCheckedRadioButtonId() == -1){
            haveBankAccountLable.setError("");
            invaliddata = true;
        }else {
            // Yes requires the follow-up answer, and only when that is also Yes must all three
            // bank fields be non-empty. Choosing No for the follow-up stores null for all three.
            switch (haveBankAccountRG.getCheckedRadioButtonId()) {
                case R.id.yes:
                    ownerDetails.setHaveBankAccount("Yes");
                    if (haveBankAccountDetailsRG.getCheckedRadioButtonId() == -1) {
                        haveBankAccountDetailsLable.setError("");
                        invaliddata = true;
                    } else {
                        switch (haveBankAccountDetailsRG.getCheckedRadioButtonId()) {
                            case R.id.yes:
                                ownerDetails.setHaveBankAccountDetails("Yes");
                                String bankAccNo = bankAccountNumber.getText().toString().trim();
                                if (bankAccNo.length() > 0) {
                                    ownerDetails.setBankAccountNumber(bankAccNo);
                                } else {
                                    ownerDetails.setBankAccountNumber(null);
                                    invaliddata = true;
                                    bankAccountNumber.setError("Required");
                                }
                                String bnkName = bankName.getText().toString().trim();
                                if (bnkName.length() > 0) {
                                    ownerDetails.setBankName(bnkName);
                                } else {
                                    ownerDetails.setBankName(null);
                                    invaliddata = true;
                                    bankName.setError("Required");
                                }
                                String ifscCd = ifscCode.getText().toString().trim();
                                if (ifscCd.length() > 0) {
                                    ownerDetails.setIfscCode(ifscCd);
                                } else {
                                    ownerDetails.setIfscCode(null);
                                    invaliddata = true;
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
                // With no bank account, the details answer, account number, bank name and IFSC
                // code are reset to null.
                case R.id.no:
                    ownerDetails.setHaveBankAccount("No");
                    ownerDetails.setHaveBankAccountDetails(null);
                    ownerDetails.setBankAccountNumber(null);
                    ownerDetails.setBankName(null);
                    ownerDetails.setIfscCode(null);
                    break;
            }
        }

        // Uses the watcher-kept totalFamilyMembers rather than the field text, so an entry of 0,
        // or one cleared for exceeding 10, fails here.
        if(totalFamilyMembers == 0) {
            invaliddata = true;
            familyMembersCount.setError("Please enter a valid value");
            ownerDetails.setTotalFamilyMembersCount(0);
        }else{
            ownerDetails.setTotalFamilyMembersCount(totalFamilyMembers);
        }

                    return !invaliddata;
    }

    public void nextPage() {

        // On failure the errors stay on the fields and showToast asks for the rest; on success the
        // host decides what happens next.
        if(prepareAndValidateData()){
            mCallback.saveData(ownerDetails);
        }else{
            showToast("Please enter all the details.");
        }
    }

    /**
     * Writes the stored values of ownerDetails back into the widgets, and does nothing unless an
     * owner name is set. Must run after initializeViews, because every widget and the spinner list
     * have to be ready.
     */
    private void fillAvailableData(){

        if(ownerDetails != null && ownerDetails.getOwnerName() != null) {
            if (ownerDetails.getOwnerName() != null) {
                // i counts positions in ownersNames, which match adapter positions with the
                // placeholder included. The matching owner is selected and the spinner disabled,
                // so a saved record cannot be switched to another owner. ownerDetails.getId() is
                // called without a null check here.
                int i = 0;
                Iterator<PremisesLoomOwnerInfo> itr = ownersNames.iterator();
                while (itr.hasNext()) {
                    PremisesLoomOwnerInfo premisesOwner = itr.next();
                    if (ownerDetails.getId().equals(premisesOwner.getId())) {
                        ownerNamesSpinner.setSelection(i);
                        ownerNamesSpinner.setEnabled(false);
                        break;
                    }
                    i++;
                }
            }
            if (ownerDetails.getContactNumber() != null) {
                contactNumber.setText(ownerDetails.getContactNumber());
            }

            // Age 0 is the not-set value and leaves the field empty.
            if (ownerDetails.getAge() != 0){
                age.setText(String.valueOf(ownerDetails.getAge()));
            }

            if (ownerDetails.getGender() != null){
                if (ownerDetails.getGender().equals("Male")){
                    genderRG.check(R.id.male);
                }
                else if (ownerDetails.getGender().equals("Female")){
                    genderRG.check(R.id.female);
                }
                else if (ownerDetails.getGender().equals("Transgender")){
                    genderRG.check(R.id.transgender);
                }
            }

            if (ownerDetails.getAadhaarNumber() != null){
                aadharNumber.setText(ownerDetails.getAadhaarNumber());
            }

            // Religion is restored before social group: checking a religion runs its listener,
            // which enables SC or Minorities as fits and clears either choice, so the reverse
            // order would wipe a restored SC or Minorities.
            if (ownerDetails.getReligion() != null){
                if (ownerDetails.getReligion().equals("Hindu")){
                    religionRG.check(R.id.hindu);
                }
                else if (ownerDetails.getReligion().equals("Muslim")){
                    religionRG.check(R.id.muslim);
                }
                else if (ownerDetails.getReligion().equals("Christian")){
                    religionRG.check(R.id.christian);
                }
                else if (ownerDetails.getReligion().equals("Others")){
                    religionRG.check(R.id.other_religion);
                }
            }
            if (ownerDetails.getSocialGroup() != null){
                if (ownerDetails.getSocialGroup().equals("SC")){
                    socialGroupRG.check(R.id.sc);
                }
                else if (ownerDetails.getSocialGroup().equals("ST")){
                    socialGroupRG.check(R.id.st);
                }
                else if (ownerDetails.getSocialGroup().equals("OBC")){
                    socialGroupRG.check(R.id.obc);
                }
                else if (ownerDetails.getSocialGroup().equals("Minorities")){
                    socialGroupRG.check(R.id.minorities);
                }
                else if (ownerDetails.getSocialGroup().equals("Others/General")){
                    socialGroupRG.check(R.id.other_socialgroup);
                }
            }

            // Checking Yes makes the bank listener show the follow-up question, and checking the
            // follow-up Yes shows the account fields, so the listeners restore visibility along
            // with the answers.
            if (ownerDetails.getHaveBankAccount() != null){

                if (ownerDetails.getHaveBankAccount().equals("Yes")){
                    haveBankAccountRG.check(R.id.yes);
                    if (ownerDetails.getHaveBankAccountDetails() != null
                            && ownerDetails.getHaveBankAccountDetails().equals("Yes")){
                        haveBankAccountDetailsRG.check(R.id.yes);

                        if (ownerDetails.getBankAccountNumber() != null){
                            bankAccountNumber.setText(ownerDetails.getBankAccountNumber());
                        }
                        if (ownerDetails.getBankName() != null){
                            bankName.setText(ownerDetails.getBankName());
                        }
                        if (ownerDetails.getIfscCode() != null){
                            ifscCode.setText(ownerDetails.getIfscCode());
                        }
                    }
                    else {
                        haveBankAccountDetailsRG.check(R.id.no);
                    }
                }
                else{
                    haveBankAccountRG.check(R.id.no);
                }
            }
            // setText runs the family count watcher, and the direct assignment after it sets the
            // counter to the stored count. A stored 0 shows as "0" and still fails validation.
            familyMembersCount.setText(String.valueOf(ownerDetails.getTotalFamilyMembersCount()));
            totalFamilyMembers = ownerDetails.getTotalFamilyMembersCount();
        }
    }

}
