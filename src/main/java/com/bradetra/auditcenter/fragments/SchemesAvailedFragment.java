/*
 * Presents a survey page of yes/no questions about government schemes a loom owner has used, with
 * follow-up checkbox lists, a loom count and upgradation amounts, and saves the answers into a
 * SchemesAvailed model. The host activity supplies the data: onAttach captures it as a
 * SaveDataListener, onViewCreated builds and wires the views, and each time the page becomes
 * visible setUserVisibleHint reloads the service numbers, the premises loom limit and any stored
 * answers into the widgets. Radio listeners show or hide the follow-up sections, and answering No
 * unchecks their boxes so nothing stale is saved. The Next button runs prepareAndValidateData,
 * which copies every answer into schemesAvailed and marks missing ones. Only a fully valid page
 * reaches saveData.
 */
package com.bradetra.auditcenter.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetra.auditcenter.activities.BaseActivity;
import com.bradetra.auditcenter.models.ElectricConnectionInfo;
import com.bradetra.auditcenter.models.SchemesAvailed;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.List;

public class SchemesAvailedFragment extends BaseFragment {

	/**
	 * Host activity, cast in onAttach. It supplies the loom owner details this page reads and
	 * receives the finished model through saveData. setUserVisibleHint also casts it to
	 * BaseActivity, so the host must be both types.
	 */
	SaveDataListener mCallback;

	/**
	 * Model being edited. It starts as a fresh instance and is replaced by the one held in the
	 * loom owner details when one exists. prepareAndValidateData writes every answer into it
	 * before it is handed to saveData.
	 */
	SchemesAvailed schemesAvailed = new SchemesAvailed();
	/**
	 * Service numbers taken from the connection info of loom profile part one. The list is empty
	 * until prepareElectricityServiceNumbers runs. setUserVisibleHint uses an empty list as the
	 * signal to rebuild it.
	 */
	private List<String> electricityServiceNumbers = new ArrayList<>();

	/**
	 * Compound include layouts rather than single widgets. The yes/no ones are read through
	 * BaseActivity.getYNRGroup and getYNRGLabel, and the text inputs through getViewLabel and
	 * getViewValue.
	 */
	View powerSubsidyGroup, loomUpgradationSubsidyGroup, workShedSchemeGroup, govtTrainingGroup, loomPartsSubsidyGroup,
			designSupportGroup, fairsExhibitionGroup, commonFacilityGroup, lifeInsuranceGroup, pensionGroup,
			requireUpgradationSupportRG, amountRequired, yourContribution, numberOfLooms;

	// These fields handle the 'Other' inputs of the upgradation and product types
	EditText otherUpgradation, g4OtherUpgradation, otherProductType;

	/**
	 * Containers whose CheckBox children are matched by id during validation and restore. The
	 * electricity container holds only CheckBoxes created in code, one per service number.
	 */
	LinearLayout upgradationTypeContainer, g4UpgradationTypeContainer, productTypesContainer,
			electricityServiceNosContainer;

	/**
	 * Labels shown and hidden together with their containers. The electricity label also carries
	 * the error marker when Yes is chosen but no service number is ticked.
	 */
	TextView upgradationTypeLabel, g4UpgradationTypeLabel, electricityServiceNumberContainerLabel, productTypeLabel;

	/**
	 * premisesLoomsCount is the upper bound copied from loom profile part one. loomsCount is the
	 * last value the loom-count watcher accepted, and it is reset to 0 whenever an entry is
	 * rejected.
	 */
	int premisesLoomsCount, loomsCount;

	/**
	 * Takes no arguments, because all state comes from the host activity once the page is shown.
	 */
	public static SchemesAvailedFragment newInstance() {
		SchemesAvailedFragment fragment = new SchemesAvailedFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_schemes_availed, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are looked up and wired here, once the inflated tree exists, so every findViewById
		// in initializeViews searches this page's layout.
		initializeViews(view);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Failing the cast here makes a host that lacks the interface fail at attach time with a
		// clear message, instead of with a NullPointerException on the first callback.
		try {
			mCallback = (SaveDataListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnButtonClickListener");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The list is rebuilt only when it is empty, so ticked service numbers survive moving
			// between pages. If profile part one is still missing, the list stays empty and the
			// rebuild is tried again on every visit.
			if (electricityServiceNumbers.size() == 0)
				prepareElectricityServiceNumbers();
			((BaseActivity) mCallback).setupTemplate(getResources().getString(R.string.schemes_availed));
			// Must be set before fillAvailableData, because restoring the loom count goes through
			// the watcher that compares against this value. It is read again on every visit, so a
			// change to the premises count made elsewhere takes effect here, once loom profile one
			// is filled in.
			if (mCallback.getLoomOwnerDetails().getLoomProfilesPartOne() != null)
				premisesLoomsCount = mCallback.getLoomOwnerDetails().getLoomProfilesPartOne().getNoOfloomsInThePremises();
			// Stored answers are restored only when the activity already holds a SchemesAvailed.
			// Otherwise the page keeps whatever the user has entered so far.
			if (mCallback.getLoomOwnerDetails().getSchemesAvailed() != null) {
				schemesAvailed = mCallback.getLoomOwnerDetails().getSchemesAvailed();
				fillAvailableData();
			}

		}
	}

	/**
	 * Finds every section, sets its label text and attaches the listeners. Several listeners refer
	 * to fields assigned further down this method. That works because the listeners fire only on
	 * later check changes, after the whole method has run.
	 */
	private void initializeViews(View rootView) {
		if (getActivity() != null) {
			powerSubsidyGroup = rootView.findViewById(R.id.power_subsidy_yn_rg);
			BaseActivity.getYNRGLabel(powerSubsidyGroup).setText(getString(R.string.g_1_1));
			// Yes reveals the service-number checklist. No hides it and unchecks every box, so
			// prepareAndValidateData never collects numbers for a subsidy that was answered No.
			BaseActivity.getYNRGroup(powerSubsidyGroup).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.yes) {
						electricityServiceNumberContainerLabel.setVisibility(View.VISIBLE);
						electricityServiceNosContainer.setVisibility(View.VISIBLE);
					} else if (checkedId == R.id.no) {
						electricityServiceNumberContainerLabel.setVisibility(View.GONE);
						electricityServiceNosContainer.setVisibility(View.GONE);
						// Casting every child is valid because prepareElectricityServiceNumbers
						// adds nothing but CheckBoxes to this container.
						for (int i = 0; i < electricityServiceNosContainer.getChildCount(); i++) {
							((CheckBox) electricityServiceNosContainer.getChildAt(i)).setChecked(false);
						}
					}
				}
			});

			loomUpgradationSubsidyGroup = rootView.findViewById(R.id.loomupgradation_subsidy_yn_rg);
			BaseActivity.getYNRGLabel(loomUpgradationSubsidyGroup).setText(getString(R.string.g_1_2));
			// Same pattern for the loom upgradation subsidy. Unchecking the boxes also unchecks
			// the "others" box, whose own listener then hides and empties the free-text field.
			BaseActivity.getYNRGroup(loomUpgradationSubsidyGroup).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.yes) {
						upgradationTypeLabel.setVisibility(View.VISIBLE);
						upgradationTypeContainer.setVisibility(View.VISIBLE);
					} else if (checkedId == R.id.no) {
						upgradationTypeLabel.setVisibility(View.GONE);
						upgradationTypeContainer.setVisibility(View.GONE);
						clearUpgradationTypes(upgradationTypeContainer);
					}
				}
			});

			// The next eight groups have no listener because they reveal nothing. Their answers
			// are read only in prepareAndValidateData.
			workShedSchemeGroup = rootView.findViewById(R.id.workshed_scheme_yn_rg);
			BaseActivity.getYNRGLabel(workShedSchemeGroup).setText(getString(R.string.g_1_3));

			govtTrainingGroup = rootView.findViewById(R.id.govt_training_yn_rg);
			BaseActivity.getYNRGLabel(govtTrainingGroup).setText(getString(R.string.g_1_4));

			loomPartsSubsidyGroup = rootView.findViewById(R.id.loomparts_subsidy_yn_rg);
			BaseActivity.getYNRGLabel(loomPartsSubsidyGroup).setText(getString(R.string.g_1_5));

			designSupportGroup = rootView.findViewById(R.id.design_support_yn_rg);
			BaseActivity.getYNRGLabel(designSupportGroup).setText(getString(R.string.g_1_6));

			fairsExhibitionGroup = rootView.findViewById(R.id.fairs_exhibition_yn_rg);
			BaseActivity.getYNRGLabel(fairsExhibitionGroup).setText(getString(R.string.g_1_7));

			commonFacilityGroup = rootView.findViewById(R.id.common_facility_yn_rg);
			BaseActivity.getYNRGLabel(commonFacilityGroup).setText(getString(R.string.g_1_8));

			lifeInsuranceGroup = rootView.findViewById(R.id.life_insurance_yn_rg);
			BaseActivity.getYNRGLabel(lifeInsuranceGroup).setText(getString(R.string.g_1_9));

			pensionGroup = rootView.findViewById(R.id.pension_yn_rg);
			BaseActivity.getYNRGLabel(pensionGroup).setText(getString(R.string.g_1_10));

			electricityServiceNumberContainerLabel = (TextView) rootView.findViewById(R.id.elec_srvc_num_spinner_label);
			electricityServiceNosContainer = (LinearLayout) rootView.findViewById(R.id.electicity_service_nos_container);
			// Fills the checklist as soon as the container exists. setUserVisibleHint repeats this
			// only when the list is still empty.
			prepareElectricityServiceNumbers();

			upgradationTypeLabel = (TextView) rootView.findViewById(R.id.g_3);
			upgradationTypeContainer = (LinearLayout) rootView.findViewById(R.id.upgradation_types);
			// Both upgradation containers use the same child ids. Searching inside this container
			// rather than from rootView picks this section's "other" field, not the one in the G4
			// list.
			otherUpgradation = (EditText) upgradationTypeContainer.findViewById(R.id.other_upgradations);
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgradation_others))
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Unchecking clears the text as well, so a hidden value cannot be
							// saved later.
							if (isChecked)
								otherUpgradation.setVisibility(View.VISIBLE);
							else {
								otherUpgradation.setVisibility(View.GONE);
								otherUpgradation.setText("");
							}
						}
					});

			requireUpgradationSupportRG = rootView.findViewById(R.id.require_upgrade_support_rg);
			BaseActivity.getYNRGLabel(requireUpgradationSupportRG).setText(getString(R.string.g_4));
			// The listener first clears any error marker left on the label by a failed validation.
			// Yes then opens every follow-up of the upgradation-support question, and No hides
			// them, unchecks both checklists and hides the three text inputs.
			BaseActivity.getYNRGroup(requireUpgradationSupportRG)
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							BaseActivity.getYNRGLabel(requireUpgradationSupportRG).setError(null);
							if (checkedId == R.id.yes) {
								g4UpgradationTypeLabel.setVisibility(View.VISIBLE);
								g4UpgradationTypeContainer.setVisibility(View.VISIBLE);
								productTypeLabel.setVisibility(View.VISIBLE);
								productTypesContainer.setVisibility(View.VISIBLE);
								numberOfLooms.setVisibility(View.VISIBLE);
								amountRequired.setVisibility(View.VISIBLE);
								yourContribution.setVisibility(View.VISIBLE);
							} else if (checkedId == R.id.no) {
								g4UpgradationTypeLabel.setVisibility(View.GONE);
								g4UpgradationTypeContainer.setVisibility(View.GONE);
								// Unchecking these boxes triggers the "others" listeners, which
								// empty the free-text fields as well.
								clearUpgradationTypes(g4UpgradationTypeContainer);
								productTypeLabel.setVisibility(View.GONE);
								productTypesContainer.setVisibility(View.GONE);
								clearUpgradationTypes(productTypesContainer);
								BaseActivity.hideTextField(numberOfLooms);
								BaseActivity.hideTextField(amountRequired);
								BaseActivity.hideTextField(yourContribution);
								numberOfLooms.setVisibility(View.GONE);
							}
						}
					});

			g4UpgradationTypeLabel = (TextView) rootView.findViewById(R.id.g_4_1);
			g4UpgradationTypeContainer = (LinearLayout) rootView.findViewById(R.id.g4_upgradation_types);
			// Scoped to the G4 container for the same reason as otherUpgradation: the two
			// containers reuse the same ids.
			g4OtherUpgradation = (EditText) g4UpgradationTypeContainer.findViewById(R.id.other_upgradations);
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgradation_others))
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked)
								g4OtherUpgradation.setVisibility(View.VISIBLE);
							else {
								g4OtherUpgradation.setVisibility(View.GONE);
								g4OtherUpgradation.setText("");
							}
						}
					});

			productTypeLabel = (TextView) rootView.findViewById(R.id.g_4_2);
			productTypesContainer = (LinearLayout) rootView.findViewById(R.id.product_type_container);
			// Unlike the two upgradation "other" fields, this one is found from rootView, because
			// its id belongs to the product-type section alone.
			otherProductType = (EditText) rootView.findViewById(R.id.other_type_product_input);
			((CheckBox) productTypesContainer.findViewById(R.id.other_type_product))
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked)
								otherProductType.setVisibility(View.VISIBLE);
							else {
								otherProductType.setVisibility(View.GONE);
								otherProductType.setText("");
							}
						}
					});
			numberOfLooms = rootView.findViewById(R.id.g_4_3);
			BaseActivity.getViewLabel(numberOfLooms).setText(getString(R.string.g_4_3));
			// A two-character limit bounds the loom count to 0–99 before it is parsed.
			BaseActivity.getViewValue(numberOfLooms).setFilters(BaseActivity.getMaxLengthFilter(2));
			BaseActivity.getViewValue(numberOfLooms).addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text is ignored and leaves loomsCount as it was. Example with
					// premisesLoomsCount 10: typing 12 clears the field, shows the error and sets
					// loomsCount to 0. Clearing the text re-enters this watcher with empty text,
					// which does nothing. Typing 8 clears the error and sets loomsCount to 8.
					if (s != null && s.toString().length() > 0) {
						int count = Integer.valueOf(s.toString());
						if (count > premisesLoomsCount) {
							BaseActivity.getViewValue(numberOfLooms).setText("");
							BaseActivity.getViewValue(numberOfLooms)
									.setError("Cannot exceed the Looms in the premises value(E.1.1)");
							loomsCount = 0;
						} else {
							BaseActivity.getViewValue(numberOfLooms).setError(null);
							loomsCount = count;
						}
					}
				}
			});

			amountRequired = rootView.findViewById(R.id.amount_required);
			BaseActivity.getViewLabel(amountRequired).setText(getString(R.string.g_4_4));
			// Six characters bound the amount to at most 999999. The same limit is applied to the
			// contribution below.
			BaseActivity.getViewValue(amountRequired).setFilters(BaseActivity.getMaxLengthFilter(6));

			yourContribution = rootView.findViewById(R.id.your_contribution);
			BaseActivity.getViewLabel(yourContribution).setText(getString(R.string.g_4_5));
			BaseActivity.getViewValue(yourContribution).setFilters(BaseActivity.getMaxLengthFilter(6));

			// Next does not move pages by itself. It saves through the host, and only after
			// validation passes.
			rootView.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					nextPage();
				}
			});
		}
	}

	/**
	 * Rebuilds the checklist from the activity's connection records, with one CheckBox per service
	 * number whose label is the number itself. fillAvailableData relies on that label to re-tick
	 * saved numbers. Nothing happens while loom profile part one is missing.
	 */
	private void prepareElectricityServiceNumbers() {
		if (mCallback.getLoomOwnerDetails().getLoomProfilesPartOne() != null) {
			// Cleared first so a rebuild does not append duplicates to the list.
			electricityServiceNumbers.clear();
			ArrayList<ElectricConnectionInfo> connectionInfos = new ArrayList<>();
			connectionInfos.addAll(mCallback.getLoomOwnerDetails().getLoomProfilesPartOne().getConnectionInfo());

			for (ElectricConnectionInfo info : connectionInfos) {
				electricityServiceNumbers.add(info.getServiceNumber());
			}

			// Old boxes are removed before new ones are added, so any ticks made before a rebuild
			// are lost.
			electricityServiceNosContainer.removeAllViews();

			for (String serviceNumber : electricityServiceNumbers) {
				CheckBox checkBox = new CheckBox(getActivity());
				checkBox.setText(serviceNumber);
				electricityServiceNosContainer.addView(checkBox);
			}
		}
	}

	/**
	 * Unchecks every CheckBox child and skips other children, such as the "other" text fields that
	 * share these containers.
	 */
	private void clearUpgradationTypes(LinearLayout container) {
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof CheckBox)
				((CheckBox) container.getChildAt(i)).setChecked(false);
		}
	}

	/**
	 * Copies stored answers into the widgets. A null answer leaves its group untouched, and any
	 * non-null value other than "Yes" selects No. Calling check fires the listeners above, so the
	 * dependent sections become visible before their boxes are ticked.
	 */
	private void fillAvailableData() {
		if (schemesAvailed.getAvailedPowerSubsidies() != null) {
			if (schemesAvailed.getAvailedPowerSubsidies().equals("Yes")) {
				BaseActivity.getYNRGroup(powerSubsidyGroup).check(R.id.yes);
				if (schemesAvailed.getServiceNumber() != null && electricityServiceNumbers != null) {
					// Saved numbers are comma-joined. For example, "A1,B2" ticks the boxes
					// labelled A1 and B2, and any number that no longer has a box is skipped.
					String[] values = schemesAvailed.getServiceNumber().split(",");
					for (int i = 0; i < values.length; i++) {
						for (int j = 0; j < electricityServiceNosContainer.getChildCount(); j++) {
							CheckBox checkBox = (CheckBox) electricityServiceNosContainer.getChildAt(j);
							if (checkBox.getText().equals(values[i]))
								checkBox.setChecked(true);
						}
					}
				}
			} else {
				BaseActivity.getYNRGroup(powerSubsidyGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailedLoomUpgradationSubsidy() != null) {
			if (schemesAvailed.getAvailedLoomUpgradationSubsidy().equals("Yes")) {
				BaseActivity.getYNRGroup(loomUpgradationSubsidyGroup).check(R.id.yes);
				// Runs after checking Yes, so the G3 list is already visible when its boxes are
				// ticked.
				fillG3Data();
			} else {
				BaseActivity.getYNRGroup(loomUpgradationSubsidyGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailedWorkShedHousing() != null) {
			if (schemesAvailed.getAvailedWorkShedHousing().equals("Yes")) {
				BaseActivity.getYNRGroup(workShedSchemeGroup).check(R.id.yes);
			} else {
				BaseActivity.getYNRGroup(workShedSchemeGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailadGovtTraining() != null) {
			if (schemesAvailed.getAvailadGovtTraining().equals("Yes")) {
				BaseActivity.getYNRGroup(govtTrainingGroup).check(R.id.yes);
			} else {
				BaseActivity.getYNRGroup(govtTrainingGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailedLoomPartsSubsidy() != null) {
			if (schemesAvailed.getAvailedLoomPartsSubsidy().equals("Yes")) {
				BaseActivity.getYNRGroup(loomPartsSubsidyGroup).check(R.id.yes);
			} else {
				BaseActivity.getYNRGroup(loomPartsSubsidyGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailedDesignSupport() != null) {
			if (schemesAvailed.getAvailedDesignSupport().equals("Yes")) {
				BaseActivity.getYNRGroup(designSupportGroup).check(R.id.yes);
			} else {
				BaseActivity.getYNRGroup(designSupportGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailedFairsParticipation() != null) {
			if (schemesAvailed.getAvailedFairsParticipation().equals("Yes")) {
				BaseActivity.getYNRGroup(fairsExhibitionGroup).check(R.id.yes);
			} else {
				BaseActivity.getYNRGroup(fairsExhibitionGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailedCommonFacilityCenter() != null) {
			if (schemesAvailed.getAvailedCommonFacilityCenter().equals("Yes")) {
				BaseActivity.getYNRGroup(commonFacilityGroup).check(R.id.yes);
			} else {
				BaseActivity.getYNRGroup(commonFacilityGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailedLifeOrHealthInsurance() != null) {
			if (schemesAvailed.getAvailedLifeOrHealthInsurance().equals("Yes")) {
				BaseActivity.getYNRGroup(lifeInsuranceGroup).check(R.id.yes);
			} else {
				BaseActivity.getYNRGroup(lifeInsuranceGroup).check(R.id.no);
			}
		}

		if (schemesAvailed.getAvailedPension() != null) {
			if (schemesAvailed.getAvailedPension().equals("Yes")) {
				BaseActivity.getYNRGroup(pensionGroup).check(R.id.yes);
			} else {
				BaseActivity.getYNRGroup(pensionGroup).check(R.id.no);
			}
		}

		// Unlike the groups above, a null answer here also selects No. That fires the No listener,
		// which hides and clears the G4 follow-ups.
		if (schemesAvailed.getRequireAnyUpgradationSupport() != null && schemesAvailed.getRequireAnyUpgradationSupport().equals("Yes")) {
			BaseActivity.getYNRGroup(requireUpgradationSupportRG).check(R.id.yes);
			fillG4Data();
		} else {
			BaseActivity.getYNRGroup(requireUpgradationSupportRG).check(R.id.no);
		}
	}

	/**
	 * On failure the fields keep their error markers and only a toast is shown. Nothing is sent to
	 * the host.
	 */
	public void nextPage() {
		if (prepareAndValidateData()) {
			mCallback.saveData(schemesAvailed);
		} else {
			showToast("Please enter all the details.");
		}
	}

	/**
	 * Every section is checked without stopping at the first failure, so all missing answers are
	 * marked in one pass. Answers are written into schemesAvailed as they are read, so the model
	 * is partly updated even when the method returns false.
	 */
	private boolean prepareAndValidateData() {
		boolean missingRequiredData = false;

		/**
		 * 1. logic for G 1 1
		 */
		if (BaseActivity.getYNRGroup(powerSubsidyGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedPowerSubsidies("Yes");
			// Joins the ticked labels with commas and no leading comma. Ticking A1 and C3 gives
			// "A1,C3", the same format fillAvailableData splits.
			StringBuilder values = new StringBuilder();
			for (int i = 0; i < electricityServiceNosContainer.getChildCount(); i++) {
				if (((CheckBox) electricityServiceNosContainer.getChildAt(i)).isChecked()) {
					if (values.length() == 0)
						values.append(((CheckBox) electricityServiceNosContainer.getChildAt(i)).getText());
					else
						values.append("," + ((CheckBox) electricityServiceNosContainer.getChildAt(i)).getText());
				}
			}
			schemesAvailed.setServiceNumber(values.toString());
			// With nothing ticked the joined string is empty, which counts as missing. The
			// one-space error shows the error marker on the label without any message text.
			if (schemesAvailed.getServiceNumber() == null || schemesAvailed.getServiceNumber().trim().length() <= 0) {
				electricityServiceNumberContainerLabel.setError(" ");
				missingRequiredData = true;
			}
		} else if (BaseActivity.getYNRGroup(powerSubsidyGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedPowerSubsidies("No");
			// A No answer stores no service numbers at all, not an empty string.
			schemesAvailed.setServiceNumber(null);
		} else {
			// With neither option chosen, both fields are reset to null so nothing from an earlier
			// save remains.
			schemesAvailed.setAvailedPowerSubsidies(null);
			schemesAvailed.setServiceNumber(null);
			BaseActivity.getYNRGLabel(powerSubsidyGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 2. logic for G 1 2
		 */
		if (BaseActivity.getYNRGroup(loomUpgradationSubsidyGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedLoomUpgradationSubsidy("Yes");
			// The subsidy answer is stored before the follow-ups are checked, so "Yes" is kept
			// even when getG3Data fails.
			if (getG3Data() == false)
				missingRequiredData = true;
		} else if (BaseActivity.getYNRGroup(loomUpgradationSubsidyGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedLoomUpgradationSubsidy("No");
			// Answering No, or leaving the question blank, wipes the G3 follow-up fields in the
			// model.
			clearG3();
		} else {
			schemesAvailed.setAvailedLoomUpgradationSubsidy(null);
			clearG3();
			BaseActivity.getYNRGLabel(loomUpgradationSubsidyGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 3. logic for G 1 3
		 */
		if (BaseActivity.getYNRGroup(workShedSchemeGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedWorkShedHousing("Yes");
		} else if (BaseActivity.getYNRGroup(workShedSchemeGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedWorkShedHousing("No");
		} else {
			schemesAvailed.setAvailedWorkShedHousing(null);
			BaseActivity.getYNRGLabel(workShedSchemeGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 4. logic for G 1 4
		 */
		if (BaseActivity.getYNRGroup(govtTrainingGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailadGovtTraining("Yes");
		} else if (BaseActivity.getYNRGroup(govtTrainingGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailadGovtTraining("No");
		} else {
			schemesAvailed.setAvailadGovtTraining(null);
			BaseActivity.getYNRGLabel(govtTrainingGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 5. logic for G 1 5
		 */
		if (BaseActivity.getYNRGroup(loomPartsSubsidyGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedLoomPartsSubsidy("Yes");
		} else if (BaseActivity.getYNRGroup(loomPartsSubsidyGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedLoomPartsSubsidy("No");
		} else {
			schemesAvailed.setAvailedLoomPartsSubsidy(null);
			BaseActivity.getYNRGLabel(loomPartsSubsidyGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 6. logic for G 1 6
		 */
		if (BaseActivity.getYNRGroup(designSupportGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedDesignSupport("Yes");
		} else if (BaseActivity.getYNRGroup(designSupportGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedDesignSupport("No");
		} else {
			schemesAvailed.setAvailedDesignSupport(null);
			BaseActivity.getYNRGLabel(designSupportGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 7. logic for G 1 7
		 */
		if (BaseActivity.getYNRGroup(fairsExhibitionGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedFairsParticipation("Yes");
		} else if (BaseActivity.getYNRGroup(fairsExhibitionGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedFairsParticipation("No");
		} else {
			schemesAvailed.setAvailedFairsParticipation(null);
			BaseActivity.getYNRGLabel(fairsExhibitionGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 8. logic for G 1 8
		 */
		if (BaseActivity.getYNRGroup(commonFacilityGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedCommonFacilityCenter("Yes");
		} else if (BaseActivity.getYNRGroup(commonFacilityGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedCommonFacilityCenter("No");
		} else {
			schemesAvailed.setAvailedCommonFacilityCenter(null);
			BaseActivity.getYNRGLabel(commonFacilityGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 9. logic for G 1 9
		 */
		if (BaseActivity.getYNRGroup(lifeInsuranceGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedLifeOrHealthInsurance("Yes");
		} else if (BaseActivity.getYNRGroup(lifeInsuranceGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedLifeOrHealthInsurance("No");
		} else {
			schemesAvailed.setAvailedLifeOrHealthInsurance(null);
			BaseActivity.getYNRGLabel(lifeInsuranceGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 10. logic for G 1 10
		 */
		if (BaseActivity.getYNRGroup(pensionGroup).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setAvailedPension("Yes");
		} else if (BaseActivity.getYNRGroup(pensionGroup).getCheckedRadioButtonId() == R.id.no) {
			schemesAvailed.setAvailedPension("No");
		} else {
			schemesAvailed.setAvailedPension(null);
			BaseActivity.getYNRGLabel(pensionGroup).setError(" ");
			missingRequiredData = true;
		}

		/**
		 * 11. logic for G 4
		 */
		if (BaseActivity.getYNRGroup(requireUpgradationSupportRG).getCheckedRadioButtonId() == -1) {
			BaseActivity.getYNRGLabel(requireUpgradationSupportRG).setError(" ");
			missingRequiredData = true;
		} else if (BaseActivity.getYNRGroup(requireUpgradationSupportRG).getCheckedRadioButtonId() == R.id.yes) {
			schemesAvailed.setRequireAnyUpgradationSupport("Yes");
			if (getG4Data() == false)
				missingRequiredData = true;
		} else {
			// Reached only when No is selected. All G4 fields, product types and amounts are then
			// reset in the model.
			schemesAvailed.setRequireAnyUpgradationSupport("No");
			clearG4();
		}
		return !missingRequiredData;
	}

	/**
	 * Needs at least one ticked upgradation. It then stores Yes or No for each box by id. If
	 * "others" is ticked with blank text, it returns false at once, and boxes after it in the
	 * container are not written during that pass.
	 */
	private boolean getG3Data() {
		// checking if any upgradation selected or not
		if (checkIfAtleastOneCheckboxSelected(upgradationTypeContainer)) {
			for (int i = 0; i < upgradationTypeContainer.getChildCount(); i++) {
				if (upgradationTypeContainer.getChildAt(i) instanceof CheckBox) {
					CheckBox temp = (CheckBox) upgradationTypeContainer.getChildAt(i);
					if (temp.getId() == R.id.upgrade_1) {
						if (temp.isChecked())
							schemesAvailed.setWarpMotionUpgradation("Yes");
						else
							schemesAvailed.setWarpMotionUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_2) {
						if (temp.isChecked())
							schemesAvailed.setWeftMotionUpgradation("Yes");
						else
							schemesAvailed.setWeftMotionUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_3) {
						if (temp.isChecked())
							schemesAvailed.setAntiCrackingDeviceUpgradation("Yes");
						else
							schemesAvailed.setAntiCrackingDeviceUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_4) {
						if (temp.isChecked())
							schemesAvailed.setDropBoxUpgradation("Yes");
						else
							schemesAvailed.setDropBoxUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_5) {
						if (temp.isChecked())
							schemesAvailed.setEfficientBreakingUpgradation("Yes");
						else
							schemesAvailed.setEfficientBreakingUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_6) {
						if (temp.isChecked())
							schemesAvailed.setDobbyUpgradation("Yes");
						else
							schemesAvailed.setDobbyUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_7) {
						if (temp.isChecked())
							schemesAvailed.setJaquardUpgradation("Yes");
						else
							schemesAvailed.setJaquardUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_8) {
						if (temp.isChecked())
							schemesAvailed.setNewRapierLoomUpgradation("Yes");
						else
							schemesAvailed.setNewRapierLoomUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_9) {
						if (temp.isChecked())
							schemesAvailed.setNewShuttleLoomUpgradation("Yes");
						else
							schemesAvailed.setNewShuttleLoomUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_10) {
						if (temp.isChecked())
							schemesAvailed.setGroupWorkshedUpgradation("Yes");
						else
							schemesAvailed.setGroupWorkshedUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_11) {
						if (temp.isChecked())
							schemesAvailed.setSemiPositiveLetOffUpgradation("Yes");
						else
							schemesAvailed.setSemiPositiveLetOffUpgradation("No");
					} else if (temp.getId() == R.id.upgradation_others) {
						if (temp.isChecked()) {
							schemesAvailed.setOtherUpgradation("Yes");
							String otherUpgradationValue = otherUpgradation.getText().toString().trim();
							if (otherUpgradationValue.length() == 0) {
								otherUpgradation.setError("Please specify");
								return false;
							} else {
								schemesAvailed.setOtherUpgradationType(otherUpgradationValue);
							}
						} else {
							schemesAvailed.setOtherUpgradation("No");
							schemesAvailed.setOtherUpgradationType(null);
						}
					}
				}
			}
		} else {
			showToast("Please select atleast one required Upgradation");
			return false;
		}
		return true;
	}

	/**
	 * Unlike getG3Data, a blank "other" text only sets the flag and checking continues. An empty
	 * checklist still returns early, so the loom count and amounts are not checked until both
	 * lists have a tick.
	 */
	private boolean getG4Data() {

		boolean missingRequiredData = false;
		// checking if any upgradation selected or not
		if (checkIfAtleastOneCheckboxSelected(g4UpgradationTypeContainer)) {
			for (int i = 0; i < g4UpgradationTypeContainer.getChildCount(); i++) {
				if (g4UpgradationTypeContainer.getChildAt(i) instanceof CheckBox) {
					CheckBox temp = (CheckBox) g4UpgradationTypeContainer.getChildAt(i);
					if (temp.getId() == R.id.upgrade_1) {
						if (temp.isChecked())
							schemesAvailed.setG4WarpMotionUpgradation("Yes");
						else
							schemesAvailed.setG4WarpMotionUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_2) {
						if (temp.isChecked())
							schemesAvailed.setG4WeftMotionUpgradation("Yes");
						else
							schemesAvailed.setG4WeftMotionUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_3) {
						if (temp.isChecked())
							schemesAvailed.setG4AntiCrackingDeviceUpgradation("Yes");
						else
							schemesAvailed.setG4AntiCrackingDeviceUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_4) {
						if (temp.isChecked())
							schemesAvailed.setG4DropBoxUpgradation("Yes");
						else
							schemesAvailed.setG4DropBoxUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_5) {
						if (temp.isChecked())
							schemesAvailed.setG4EfficientBreakingUpgradation("Yes");
						else
							schemesAvailed.setG4EfficientBreakingUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_6) {
						if (temp.isChecked())
							schemesAvailed.setG4DobbyUpgradation("Yes");
						else
							schemesAvailed.setG4DobbyUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_7) {
						if (temp.isChecked())
							schemesAvailed.setG4JaquardUpgradation("Yes");
						else
							schemesAvailed.setG4JaquardUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_8) {
						if (temp.isChecked())
							schemesAvailed.setG4NewRapierLoomUpgradation("Yes");
						else
							schemesAvailed.setG4NewRapierLoomUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_9) {
						if (temp.isChecked())
							schemesAvailed.setG4NewShuttleLoomUpgradation("Yes");
						else
							schemesAvailed.setG4NewShuttleLoomUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_10) {
						if (temp.isChecked())
							schemesAvailed.setG4GroupWorkshedUpgradation("Yes");
						else
							schemesAvailed.setG4GroupWorkshedUpgradation("No");
					} else if (temp.getId() == R.id.upgrade_11) {
						if (temp.isChecked())
							schemesAvailed.setG4SemiPositiveLetOffUpgradation("Yes");
						else
							schemesAvailed.setG4SemiPositiveLetOffUpgradation("No");
					} else if (temp.getId() == R.id.upgradation_others) {
						if (temp.isChecked()) {
							schemesAvailed.setG4OtherUpgradation("Yes");
							String otherUpgradationValue = g4OtherUpgradation.getText().toString().trim();
							if (otherUpgradationValue.length() == 0) {
								g4OtherUpgradation.setError("Please specify");
								missingRequiredData = true;
							} else {
								schemesAvailed.setG4OtherUpgradationType(otherUpgradationValue);
							}
						} else {
							schemesAvailed.setG4OtherUpgradation("No");
							schemesAvailed.setG4OtherUpgradationType(null);
						}
					}
				}
			}
		} else {
			showToast("Please select atleast one required Upgradation");
			return false;
		}
		// checking if any product type selected or not
		if (checkIfAtleastOneCheckboxSelected(productTypesContainer)) {
			for (int i = 0; i < productTypesContainer.getChildCount(); i++) {
				if (productTypesContainer.getChildAt(i) instanceof CheckBox) {
					CheckBox temp = (CheckBox) productTypesContainer.getChildAt(i);
					if (temp.getId() == R.id.sarees) {
						if (temp.isChecked())
							schemesAvailed.setProductTypeSarees("Yes");
						else
							schemesAvailed.setProductTypeSarees("No");
					} else if (temp.getId() == R.id.yardage) {
						if (temp.isChecked())
							schemesAvailed.setProductTypeYardage("Yes");
						else
							schemesAvailed.setProductTypeYardage("No");
					} else if (temp.getId() == R.id.shirting) {
						if (temp.isChecked())
							schemesAvailed.setProductTypeShirting("Yes");
						else
							schemesAvailed.setProductTypeShirting("No");
					} else if (temp.getId() == R.id.suiting) {
						if (temp.isChecked())
							schemesAvailed.setProductTypeSuiting("Yes");
						else
							schemesAvailed.setProductTypeSuiting("No");
					} else if (temp.getId() == R.id.dhoti) {
						if (temp.isChecked())
							schemesAvailed.setProductTypeDhoti("Yes");
						else
							schemesAvailed.setProductTypeDhoti("No");
					} else if (temp.getId() == R.id.other_type_product) {
						if (temp.isChecked()) {
							schemesAvailed.setProductTypeOther("Yes");
							String otherProductTypeValue = otherProductType.getText().toString().trim();
							if (otherProductTypeValue.length() == 0) {
								otherProductType.setError("Please specify");
								missingRequiredData = true;
							} else {
								schemesAvailed.setProductTypeOtherValue(otherProductTypeValue);
							}
						} else {
							schemesAvailed.setProductTypeOther("No");
							schemesAvailed.setProductTypeOtherValue(null);
						}
					}
				}
			}
		} else {
			showToast("Please select atleast one Product Type");
			return false;
		}

		// The limit is checked again here because premisesLoomsCount is re-read on every visit and
		// may have changed since the count was typed. With a limit of 10, a loomsCount of 8 is
		// stored, while one above 10 is cleared and flagged.
		if (BaseActivity.getViewValue(numberOfLooms).getText().toString().trim().length() == 0) {
			BaseActivity.getViewValue(numberOfLooms).setError("Required");
			loomsCount = 0;
			missingRequiredData = true;
		} else if (loomsCount <= premisesLoomsCount) {
			schemesAvailed.setLoomsCount(loomsCount);
		} else {
			BaseActivity.getViewValue(numberOfLooms).setText("");
			BaseActivity.getViewValue(numberOfLooms)
					.setError("Cannot exceed the Looms in the premises value(E.1.1)");
			loomsCount = 0;
			missingRequiredData = true;
		}

		// The amount is stored as the trimmed text. The contribution check below parses it back.
		if (BaseActivity.getViewValue(amountRequired).getText().toString().trim().length() == 0) {
			missingRequiredData = true;
			BaseActivity.getViewValue(amountRequired).setError("Required");
		} else
			schemesAvailed
					.setAmountRequiredForUpgradation(BaseActivity.getViewValue(amountRequired).getText().toString().trim());

		// The contribution must be strictly below the required amount. With 50000 required, 20000
		// is stored but 50000 is rejected. When the amount is blank, the comparison is skipped and
		// the page is flagged instead.
		if (BaseActivity.getViewValue(yourContribution).getText().toString().trim().length() == 0) {
			missingRequiredData = true;
			BaseActivity.getViewValue(yourContribution).setError("Required");
		} else if (BaseActivity.getViewValue(amountRequired).getText().toString().trim().length() == 0) {
			// the required amount is missing and already flagged, nothing to compare against
			missingRequiredData = true;
		} else if (Integer.parseInt(BaseActivity.getViewValue(yourContribution).getText().toString().trim()) < Integer
				.parseInt(schemesAvailed.getAmountRequiredForUpgradation())) {
			schemesAvailed.setContribution(BaseActivity.getViewValue(yourContribution).getText().toString().trim());
		} else {
			missingRequiredData = true;
			BaseActivity.getViewValue(yourContribution).setError("Your contribution should be less than required amount");
		}
		return !missingRequiredData;
	}

	/**
	 * Resets all thirteen G3 answers to null so that a No or blank subsidy answer saves no
	 * leftover upgradation choices.
	 */
	private void clearG3() {
		schemesAvailed.setWarpMotionUpgradation(null);
		schemesAvailed.setWeftMotionUpgradation(null);
		schemesAvailed.setAntiCrackingDeviceUpgradation(null);
		schemesAvailed.setDropBoxUpgradation(null);
		schemesAvailed.setEfficientBreakingUpgradation(null);
		schemesAvailed.setDobbyUpgradation(null);
		schemesAvailed.setJaquardUpgradation(null);
		schemesAvailed.setNewRapierLoomUpgradation(null);
		schemesAvailed.setNewShuttleLoomUpgradation(null);
		schemesAvailed.setGroupWorkshedUpgradation(null);
		schemesAvailed.setSemiPositiveLetOffUpgradation(null);
		schemesAvailed.setOtherUpgradation(null);
		schemesAvailed.setOtherUpgradationType(null);
	}

	/**
	 * Resets every answer that depends on requiring upgradation support: the G4 upgradation
	 * choices, product types, loom count and both amounts. The loom count goes back to 0, not
	 * null.
	 */
	private void clearG4() {
		schemesAvailed.setG4WarpMotionUpgradation(null);
		schemesAvailed.setG4WeftMotionUpgradation(null);
		schemesAvailed.setG4AntiCrackingDeviceUpgradation(null);
		schemesAvailed.setG4DropBoxUpgradation(null);
		schemesAvailed.setG4EfficientBreakingUpgradation(null);
		schemesAvailed.setG4DobbyUpgradation(null);
		schemesAvailed.setG4JaquardUpgradation(null);
		schemesAvailed.setG4NewRapierLoomUpgradation(null);
		schemesAvailed.setG4NewShuttleLoomUpgradation(null);
		schemesAvailed.setG4GroupWorkshedUpgradation(null);
		schemesAvailed.setG4SemiPositiveLetOffUpgradation(null);
		schemesAvailed.setG4OtherUpgradation(null);
		schemesAvailed.setG4OtherUpgradationType(null);

		schemesAvailed.setProductTypeSarees(null);
		schemesAvailed.setProductTypeYardage(null);
		schemesAvailed.setProductTypeShirting(null);
		schemesAvailed.setProductTypeSuiting(null);
		schemesAvailed.setProductTypeDhoti(null);
		schemesAvailed.setProductTypeOther(null);
		schemesAvailed.setProductTypeOtherValue(null);

		schemesAvailed.setLoomsCount(0);
		schemesAvailed.setAmountRequiredForUpgradation(null);
		schemesAvailed.setContribution(null);
	}

	/**
	 * Counts ticked CheckBox children and ignores other views, so a container with only an "other"
	 * text filled in but no ticked box returns false.
	 */
	private boolean checkIfAtleastOneCheckboxSelected(LinearLayout container) {
		int checkboxSelected = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof CheckBox) {
				if (((CheckBox) container.getChildAt(i)).isChecked())
					checkboxSelected++;
			}
		}
		return checkboxSelected != 0;
	}

	/**
	 * Only ever ticks boxes and never unticks them, so boxes already ticked on this page stay
	 * ticked. Ticking "others" fires its listener, which shows the text field before its saved
	 * text is set.
	 */
	private void fillG3Data() {
		if (schemesAvailed.getWarpMotionUpgradation() != null && schemesAvailed.getWarpMotionUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_1)).setChecked(true);
		}
		if (schemesAvailed.getWeftMotionUpgradation() != null && schemesAvailed.getWeftMotionUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_2)).setChecked(true);
		}
		if (schemesAvailed.getAntiCrackingDeviceUpgradation() != null
				&& schemesAvailed.getAntiCrackingDeviceUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_3)).setChecked(true);
		}
		if (schemesAvailed.getDropBoxUpgradation() != null && schemesAvailed.getDropBoxUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_4)).setChecked(true);
		}
		if (schemesAvailed.getEfficientBreakingUpgradation() != null
				&& schemesAvailed.getEfficientBreakingUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_5)).setChecked(true);
		}
		if (schemesAvailed.getDobbyUpgradation() != null && schemesAvailed.getDobbyUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_6)).setChecked(true);
		}
		if (schemesAvailed.getJaquardUpgradation() != null && schemesAvailed.getJaquardUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_7)).setChecked(true);
		}
		if (schemesAvailed.getNewRapierLoomUpgradation() != null && schemesAvailed.getNewRapierLoomUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_8)).setChecked(true);
		}
		if (schemesAvailed.getNewShuttleLoomUpgradation() != null
				&& schemesAvailed.getNewShuttleLoomUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_9)).setChecked(true);
		}
		if (schemesAvailed.getGroupWorkshedUpgradation() != null && schemesAvailed.getGroupWorkshedUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_10)).setChecked(true);
		}
		if (schemesAvailed.getSemiPositiveLetOffUpgradation() != null
				&& schemesAvailed.getSemiPositiveLetOffUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgrade_11)).setChecked(true);
		}
		if (schemesAvailed.getOtherUpgradation() != null && schemesAvailed.getOtherUpgradation().equals("Yes")) {
			((CheckBox) upgradationTypeContainer.findViewById(R.id.upgradation_others)).setChecked(true);
			otherUpgradation.setText(schemesAvailed.getOtherUpgradationType());
		}
	}

	/**
	 * Same restore logic as fillG3Data for the G4 list and the product types, followed by the
	 * three text inputs.
	 */
	private void fillG4Data() {
		if (schemesAvailed.getG4WarpMotionUpgradation() != null
				&& schemesAvailed.getG4WarpMotionUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_1)).setChecked(true);
		}
		if (schemesAvailed.getG4WeftMotionUpgradation() != null && schemesAvailed.getG4WeftMotionUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_2)).setChecked(true);
		}
		if (schemesAvailed.getG4AntiCrackingDeviceUpgradation() != null
				&& schemesAvailed.getG4AntiCrackingDeviceUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_3)).setChecked(true);
		}
		if (schemesAvailed.getG4DropBoxUpgradation() != null && schemesAvailed.getG4DropBoxUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_4)).setChecked(true);
		}
		if (schemesAvailed.getG4EfficientBreakingUpgradation() != null
				&& schemesAvailed.getG4EfficientBreakingUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_5)).setChecked(true);
		}
		if (schemesAvailed.getG4DobbyUpgradation() != null && schemesAvailed.getG4DobbyUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_6)).setChecked(true);
		}
		if (schemesAvailed.getG4JaquardUpgradation() != null && schemesAvailed.getG4JaquardUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_7)).setChecked(true);
		}
		if (schemesAvailed.getG4NewRapierLoomUpgradation() != null
				&& schemesAvailed.getG4NewRapierLoomUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_8)).setChecked(true);
		}
		if (schemesAvailed.getG4NewShuttleLoomUpgradation() != null
				&& schemesAvailed.getG4NewShuttleLoomUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_9)).setChecked(true);
		}
		if (schemesAvailed.getG4GroupWorkshedUpgradation() != null && schemesAvailed.getG4GroupWorkshedUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_10)).setChecked(true);
		}
		if (schemesAvailed.getG4SemiPositiveLetOffUpgradation() != null
				&& schemesAvailed.getG4SemiPositiveLetOffUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgrade_11)).setChecked(true);
		}
		if (schemesAvailed.getG4OtherUpgradation() != null && schemesAvailed.getG4OtherUpgradation().equals("Yes")) {
			((CheckBox) g4UpgradationTypeContainer.findViewById(R.id.upgradation_others)).setChecked(true);
			g4OtherUpgradation.setText(schemesAvailed.getG4OtherUpgradationType());
		}

		if (schemesAvailed.getProductTypeSarees() != null && schemesAvailed.getProductTypeSarees().equals("Yes"))
			((CheckBox) productTypesContainer.findViewById(R.id.sarees)).setChecked(true);
		if (schemesAvailed.getProductTypeYardage() != null && schemesAvailed.getProductTypeYardage().equals("Yes"))
			((CheckBox) productTypesContainer.findViewById(R.id.yardage)).setChecked(true);
		if (schemesAvailed.getProductTypeShirting() != null && schemesAvailed.getProductTypeShirting().equals("Yes"))
			((CheckBox) productTypesContainer.findViewById(R.id.shirting)).setChecked(true);
		if (schemesAvailed.getProductTypeSuiting() != null && schemesAvailed.getProductTypeSuiting().equals("Yes"))
			((CheckBox) productTypesContainer.findViewById(R.id.suiting)).setChecked(true);
		if (schemesAvailed.getProductTypeDhoti() != null && schemesAvailed.getProductTypeDhoti().equals("Yes"))
			((CheckBox) productTypesContainer.findViewById(R.id.dhoti)).setChecked(true);
		if (schemesAvailed.getProductTypeOther() != null && schemesAvailed.getProductTypeOther().equals("Yes")) {
			((CheckBox) productTypesContainer.findViewById(R.id.other_type_product)).setChecked(true);
			otherProductType.setText(schemesAvailed.getProductTypeOtherValue());
		}

		// Setting the text runs the loom-count watcher, which sets loomsCount again. A stored 6
		// with a limit of 10 gives loomsCount 6. If the limit has dropped to 4, the field is
		// cleared and marked. A stored 0 appears as "0".
		BaseActivity.getViewValue(numberOfLooms).setText(String.valueOf(schemesAvailed.getLoomsCount()));
		// A null amount or contribution leaves the field empty.
		BaseActivity.getViewValue(amountRequired).setText(schemesAvailed.getAmountRequiredForUpgradation());
		BaseActivity.getViewValue(yourContribution).setText(schemesAvailed.getContribution());
	}
}
