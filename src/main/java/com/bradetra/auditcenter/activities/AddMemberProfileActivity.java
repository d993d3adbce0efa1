/*
 * Collects one family member's details on a form, validates them, and returns them to the caller
 * as the "MemberInfo" result extra along with the incoming "familyId". onCreate builds the views,
 * then checkIfFirstMember reads the stored audit and may prefill and lock fields from a loom owner
 * who is not yet a family member. Spinner and radio listeners write relation, education and
 * occupation into the shared memberInfo as the user picks them. Text fields are read only when
 * addMember runs prepareAndValidateData. The owner id copied into memberInfo during prefill is how
 * later calls recognise that owner as already added.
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.models.DemographicProfile;
import com.bradetra.auditcenter.models.FamilyMemberInformation;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.tgpowerloom.R;

import java.util.List;

public class AddMemberProfileActivity extends BaseActivity {
	private final String TAG = AddMemberProfileActivity.class.getSimpleName();

	/**
	 * Indexed by the occupation spinner's position, so it must have the same order and count as
	 * R.array.occupation_values, with the empty placeholder at position 0. The last entry means no
	 * loom work: its listener hides the weaver section, and validation skips weaver ID and
	 * working-for for it.
	 */
	public static final String[] occupationValues = new String[] { "", "Power loom",
			"Pre loom", "Post loom", "Mechanic", "Others" };
	/**
	 * Mapped by position from R.array.relationship_values, so the two lists must stay aligned. The
	 * stored string comes from here, not from the displayed resource text.
	 */
	private static final String[] relationValues = new String[] { "", "Self", "Husband", "Wife", "Son", "Daughter",
																															 "Father", "Mother",
																															 "Grand Son", "Sister in law", "Daughter in law",
																															 "Grand Daughter", "Brother", "Sister", "Others" };
	/**
	 * Holds the stored value for each position of the education spinner, aligned with
	 * R.array.level_of_education_values.
	 */
	private static final String[] educationValues = new String[] { "", "Never attended school",
																															   "Below Primary (Attended School but not cleared V)",
																															   "Primary (Passed Std V)",
																															   "Middle (Passed Std VIII)",
																															   "High school/ secondary (Passed Std X)",
																															   "Higher Secondary (Passed Std XII)",
																															   "Graduation & Above", "Others"};
	/**
	 * Built up while the activity runs. Spinner listeners and fillAvailableDetails set parts of it
	 * at once, and prepareAndValidateData fills or clears the rest. It is the object returned in
	 * the result intent.
	 */
	FamilyMemberInformation memberInfo = new FamilyMemberInformation();

	//activity views
	EditText name;
	Spinner relationshipSpinner;
	TextView relationLabel;
	TextView sexLabel;
	RadioGroup genderRadioGroup;
	EditText age;
	TextView educationLevelLabel;
	EditText mobileNumber;
	EditText aadharNumber;
	TextView occupationLabel;
	Spinner occupationSpinner;
	EditText weaverId;
	TextView workingForLabel;
	RadioGroup workingForRG;
	EditText nameOfphwcs;
	EditText regNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_member_profile_activity);
		setupTemplate("Add Member Details");
		initializeViews();
		checkIfFirstMember();
	}

	/**
	 * Prefill runs only when an audit_id extra is present. If company details are missing or do
	 * not say "Yes" to all looms owned by one family, each owner has its own demographic profile,
	 * matched through familyId, and that owner is prefilled only for the profile's first member.
	 * Otherwise all owners share the first profile, and the first owner whose id no member carries
	 * yet is prefilled. Adding members one after another therefore walks through the owners in
	 * list order.
	 */
	private void checkIfFirstMember() {
		if(getIntent().hasExtra("audit_id")) {
			HandloomDetails handloomDetails = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"))
					.getHandloomDetails();
			List<LoomOwnerDetails> ownerDetails = handloomDetails.getLoomsOwnersDetails();
			if(handloomDetails.getCompanyDetails() == null || handloomDetails.getCompanyDetails().getAreAllLoomsOwnedBySameFamily() == null
				|| !handloomDetails.getCompanyDetails().getAreAllLoomsOwnedBySameFamily().equals("Yes")) {
				LoomOwnerDetails details = null;
				DemographicProfile profile = null;
				String memberId = getIntent().getStringExtra("familyId");
				for(final LoomOwnerDetails loomOwnerDetails : ownerDetails) {
					if(loomOwnerDetails.getId().equals(memberId)) {
						details = loomOwnerDetails;
						break;
					}
				}

				for(final DemographicProfile temp: handloomDetails.getDemographicProfile()) {
					// A profile belongs to an owner when its associated owner id equals the
					// familyId extra, the same id used to find the owner above.
					if(temp.getAssociatedOwnerId().equals(memberId)) {
						profile = temp;
						break;
					}
				}

				// A non-empty profile means the owner was already entered as its first member, so
				// later members start from a blank form.
				if(profile.getFamilyMembersInformation().size() == 0) {
					fillAvailableDetails(details);
				}
				return;
			}

			if(handloomDetails.getDemographicProfile().get(0).getFamilyMembersInformation().size() != 0) {
				for (final LoomOwnerDetails loomOwnerDetails : ownerDetails) {
					boolean isownerAdded = false;
					for (FamilyMemberInformation existingMember : handloomDetails.getDemographicProfile().get(0)
							.getFamilyMembersInformation()) {
						// Members without an id are skipped so they never match an owner; this
						// activity sets an id only when prefilling from an owner.
						if(existingMember.getId() == null) {
							continue;
						}
						if (loomOwnerDetails.getId().equals(existingMember.getId())) {
							isownerAdded = true;
							break;
						}
					}
					// Example: with owners A, B and C and members carrying ids A and B, A and B
					// are found but C is not, so C is prefilled and the loop stops.
					if(!isownerAdded) {
						fillAvailableDetails(loomOwnerDetails);
						return;
					}
				}
			}
			else {
				// With no members yet, the first owner becomes the first member.
				fillAvailableDetails(ownerDetails.get(0));
			}
		}
	}

	/**
	 * Copies owner data into the form and locks those fields, so the member keeps the owner's
	 * values. The gender buttons are locked only when the owner has a gender.
	 */
	private void fillAvailableDetails(final LoomOwnerDetails details) {
		if(details.getOwnerName() != null) {
			name.setText(details.getOwnerName());
			name.setEnabled(false);
		}

		// Age is copied and locked unconditionally, while the other text fields are locked only
		// when the owner has a value.
		age.setText(String.valueOf(details.getAge()));
		age.setEnabled(false);

		if(details.getContactNumber() != null) {
			mobileNumber.setText(details.getContactNumber());
			mobileNumber.setEnabled(false);
		}

		if(details.getAadhaarNumber() != null) {
			aadharNumber.setText(details.getAadhaarNumber());
			aadharNumber.setEnabled(false);
		}

		if(details.getGender() != null) {
			// Any gender other than "Male" or "Female" selects the transgender button.
			if(details.getGender().equals("Male")) {
				genderRadioGroup.check(R.id.male);
			}
			else if(details.getGender().equals("Female")) {
				genderRadioGroup.check(R.id.female);
			}
			else {
				genderRadioGroup.check(R.id.transgender);
			}
			for(int i = 0; i < genderRadioGroup.getChildCount(); i++) {
				genderRadioGroup.getChildAt(i).setEnabled(false);
			}
		}
		// The owner's id marks this member as that owner, and checkIfFirstMember compares member
		// ids with owner ids to decide which owners are already added.
		memberInfo.setId(details.getId());
	}

	private void initializeViews() {
		name = (EditText) findViewById(R.id.member_name);
		
		relationLabel = (TextView) findViewById(R.id.relationship_label);
		prepareRelationshipSpinner();

		sexLabel = (TextView) findViewById(R.id.gender_label);
		genderRadioGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
		genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Picking any gender clears the error that validation set on the label.
				sexLabel.setError(null);
			}
		});

		age = (EditText) findViewById(R.id.age);
		// The listener set up here reads educationLevelLabel, which is assigned on the next line,
		// so that assignment must stay in initializeViews ahead of any selection.
		prepareEducationLevelSpinner();
		educationLevelLabel = (TextView) findViewById(R.id.education_level_label);

		mobileNumber = (EditText) findViewById(R.id.mobile_number);
		mobileNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Rejects a number whose first character is a digit from 0 to 6 by clearing the
				// whole field: typing "5" empties it, while "9" is kept. Clearing re-enters
				// afterTextChanged with empty text, which the length check stops. A non-digit
				// first character makes Integer.valueOf throw, and that exception is only printed
				// while the text stays.
				if(mobileNumber.getText().length() > 0) {
					// when begins with 0 to 6 need not to allow
					try {
						int firstDigit = Integer.valueOf(Character.toString(mobileNumber.getText().charAt(0))).intValue();
						if(firstDigit <= 6) {
							mobileNumber.setError("Mobile Number cannot begin with 0-6");
							mobileNumber.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		aadharNumber = (EditText) findViewById(R.id.aadhar_number);

		occupationLabel = (TextView) findViewById(R.id.occupation_label);
		occupationSpinner = (Spinner) findViewById(R.id.occupation_spinner);
		prepareOccupationSpinner();
		
		weaverId = (EditText) findViewById(R.id.weaver_id);

		workingForLabel = (TextView) findViewById(R.id.working_for_label);
		workingForRG = (RadioGroup) findViewById(R.id.working_for_radio_group);
		workingForRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				workingForLabel.setError(null);

				// Society name and registration number apply only to PLWCS and MACS. Any other
				// choice hides them and empties both fields, including clearCheck, which passes
				// -1.
				if(checkedId == R.id.work_phwcs || checkedId == R.id.work_macs) {
					findViewById(R.id.phwcs_container).setVisibility(View.VISIBLE);
				}
				else {
					findViewById(R.id.phwcs_container).setVisibility(View.GONE);
					nameOfphwcs.setText("");
					regNumber.setText("");
				}
			}
		});

		// The working-for listener above empties these two fields, so they must be assigned before
		// that listener can first run.
		nameOfphwcs = (EditText) findViewById(R.id.phwc_name);
		regNumber = (EditText) findViewById(R.id.reg_no);
	}

	private void prepareEducationLevelSpinner() {
		Spinner spinner = (Spinner) findViewById(R.id.education_level_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.level_of_education_values,
				R.layout.multiline_spinner_dropdown_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
				// The displayed entry decides emptiness. A "Select" prompt, compared ignoring
				// case, stores null, which validation reports as missing. Any other position
				// stores educationValues at that index.
				if (!getResources().getStringArray(R.array.level_of_education_values)[position]
						.equalsIgnoreCase("Select")) {
					educationLevelLabel.setError(null);
					memberInfo.setEducation(educationValues[position]);
				} else {
					memberInfo.setEducation(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void prepareRelationshipSpinner() {
		relationshipSpinner = (Spinner) findViewById(R.id.relationship_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.relationship_values,
				R.layout.multiline_spinner_dropdown_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relationshipSpinner.setAdapter(adapter);

		relationshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
				// Uses the same position mapping as the education spinner, writing into
				// relationWithOwner.
				if (!getResources().getStringArray(R.array.relationship_values)[position].equalsIgnoreCase("Select")) {
					relationLabel.setError(null);
					memberInfo.setRelationWithOwner(relationValues[position]);
				} else {
					memberInfo.setRelationWithOwner(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void prepareOccupationSpinner() {
		Spinner spinner = (Spinner) findViewById(R.id.occupation_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.occupation_values,
				R.layout.multiline_spinner_dropdown_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
				if (!getResources().getStringArray(R.array.occupation_values)[position].equalsIgnoreCase("Select")) {
					occupationLabel.setError(null);
					
					// Choosing the last occupation hides the weaver section and resets weaver ID
					// and working-for. clearCheck also fires the working-for listener, which hides
					// and empties the society fields.
					if(occupationValues[position].equals(occupationValues[occupationValues.length - 1])) {
						findViewById(R.id.weaver_details_container).setVisibility(View.GONE);
						weaverId.setText("");
						workingForRG.clearCheck();
					}
					else {
						findViewById(R.id.weaver_details_container).setVisibility(View.VISIBLE);
					}
					
					memberInfo.setOccupation(occupationValues[position]);
				} else {
					memberInfo.setOccupation(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * The familyId extra is echoed back so the caller can attach the member to the right family.
	 */
	public void addMember(View view) {
		hideSoftKeyboard(this);
		if (prepareAndValidateData()) {
			shortToast("Member added successfully");
			Intent intent = new Intent();
			intent.putExtra("MemberInfo", memberInfo);
			intent.putExtra("familyId", getIntent().getStringExtra("familyId"));
			setResult(RESULT_OK, intent);
			finish();
		} else {
			longToast("Please enter all the details.");
		}
	}
	
	/**
	 * Checks every field in turn rather than stopping at the first gap, so all errors show at
	 * once; an error text of "" on a label marks a spinner or radio group as missing. Returns true
	 * only when nothing was flagged. The one early return is a failed society check, which comes
	 * after all other fields.
	 */
	private boolean prepareAndValidateData() {
		boolean result = true;
		boolean missingRequiredData = false;

		String nameString = name.getText().toString().trim();
		if (nameString.length() > 0) {
			memberInfo.setName(nameString);
		} else {
			memberInfo.setName(null);
			name.setError("Required");
			missingRequiredData = true;
		}

		if (memberInfo.getRelationWithOwner() == null || memberInfo.getRelationWithOwner().trim().length() <= 0) {
			relationLabel.setError("");
			missingRequiredData = true;
		}

		if (genderRadioGroup.getCheckedRadioButtonId() == -1) {
			sexLabel.setError("");
			missingRequiredData = true;
		} else {
			switch (genderRadioGroup.getCheckedRadioButtonId()) {
				case R.id.male:
					memberInfo.setSex("Male");
					break;
				case R.id.female:
					memberInfo.setSex("Female");
					break;
				case R.id.transgender:
					memberInfo.setSex("Transgender");
					break;
				default:
					break;
			}
		}

		String ageString = age.getText().toString().trim();
		if (ageString.length() > 0) {
			try {
				// Integer.valueOf rejects non-numbers and values beyond int range, such as "abc"
				// or "99999999999". No bounds are checked, so "0" or "150" pass.
				memberInfo.setAge(Integer.valueOf(ageString));
			} catch (NumberFormatException e) {
				age.setError("Plase enter valid age");
				missingRequiredData = true;
				e.printStackTrace();
			}

		} else {
			// An empty age stores 0 as well as flagging the field.
			memberInfo.setAge(0);
			age.setError("Required");
			missingRequiredData = true;
		}

		if (memberInfo.getEducation() == null || memberInfo.getEducation().trim().length() <= 0) {
			educationLevelLabel.setError("");
			missingRequiredData = true;
		}

		String mobileNum = mobileNumber.getText().toString().trim();
		if (mobileNum.length() > 0) {
			// Only the length is checked here, so it must be exactly 10 characters and "98765"
			// fails. The leading digit is enforced by the text watcher.
			if(mobileNum.length() == 10) {
				memberInfo.setMobileNumber(mobileNum);
			}
			else {
				memberInfo.setMobileNumber(null);
				mobileNumber.setError("Invalid Mobile Number");
				missingRequiredData = true;
			}
		} else {
			memberInfo.setMobileNumber(null);
			mobileNumber.setError("Required");
			missingRequiredData = true;
		}

		String aadhar = aadharNumber.getText().toString().trim();
		if (aadhar.length() > 0) {
			// The number must be exactly 12 characters, with no other format check.
			if(aadhar.length() == 12) {
				memberInfo.setAadharNumber(aadhar);
			}
			else {
				memberInfo.setAadharNumber(null);
				aadharNumber.setError("Invalid Aadhar Card Number");
				missingRequiredData = true;
			}
		} else {
			memberInfo.setAadharNumber(null);
			aadharNumber.setError("Enter Aadhar Card Number");
			missingRequiredData = true;
		}

		if (memberInfo.getOccupation() == null || memberInfo.getOccupation().length() == 0) {
			occupationLabel.setError("Required");
			missingRequiredData = true;
		}
		else if(memberInfo.getOccupation().equals(occupationValues[1]) || memberInfo.getOccupation().equals(occupationValues[2]) ||
				memberInfo.getOccupation().equals(occupationValues[3]) || memberInfo.getOccupation().equals(occupationValues[4])) {
			// Occupations at positions 1 to 4 need a working-for choice. Weaver ID is optional
			// and, when not blank, is stored untrimmed.
			if(weaverId.getText().toString().trim().length() > 0) {
				memberInfo.setWeaverId(weaverId.getText().toString());
			}
			else {
				memberInfo.setWeaverId(null);
			}
			if (workingForRG.getCheckedRadioButtonId() == -1) {
				workingForLabel.setError("");
				missingRequiredData = true;
			} else {
				switch (workingForRG.getCheckedRadioButtonId()) {
					case R.id.work_phwcs:
						// PLWCS and MACS also require a society name and registration number. A
						// failure returns false at once, after getPhwcsData has marked the empty
						// field.
						memberInfo.setWorkingFor("PLWCS");
						if(!getPhwcsData()) {
							return false;
						}
						break;
					case R.id.work_macs:
						memberInfo.setWorkingFor("MACS");
						if(!getPhwcsData()) {
							return false;
						}
						break;
					case R.id.work_own:
						memberInfo.setWorkingFor("Own");
						// Own and Other drop any society data stored earlier in memberInfo.
						clearPhwcsData();
						break;
					case R.id.work_other:
						memberInfo.setWorkingFor("Other");
						clearPhwcsData();
						break;
					default:
						break;
				}
			}
		}
		else {
			// Any other occupation, which here is the last entry, carries no weaver ID or
			// working-for value.
			memberInfo.setWeaverId(null);
			memberInfo.setWorkingFor(null);
		}
		
		if (missingRequiredData) {
			result = false;
		}
		return result;
	}

	/**
	 * The registration number is checked only after the name is present, so with both empty only
	 * the name shows an error. Returns true only when both are non-blank.
	 */
	private boolean getPhwcsData() {
		boolean success = false;
		String phwcsName = nameOfphwcs.getText().toString().trim();
		if(phwcsName.length() > 0) {
			memberInfo.setNameOfPhwsAndMacs(phwcsName);
			String regNum = regNumber.getText().toString().trim();
			if(regNum.length() > 0) {
				memberInfo.setRegistrationNumber(regNum);
				success = true;
			}
			else {
				memberInfo.setRegistrationNumber(null);
				regNumber.setError("Required");
			}
		}
		else {
			memberInfo.setNameOfPhwsAndMacs(null);
			nameOfphwcs.setError("Required");
		}
		return success;
	}

	private void clearPhwcsData() {
		memberInfo.setNameOfPhwsAndMacs(null);
		memberInfo.setRegistrationNumber(null);
	}
}
