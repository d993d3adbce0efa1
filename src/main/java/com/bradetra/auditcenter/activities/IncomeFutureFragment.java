/*
 * Shows the income-and-future page of a loom owner survey, reads and writes one IncomeAndFuture
 * model, and hands it to the host activity. The host must implement SaveDataListener and also be a
 * BaseActivity. When the page becomes visible it sets the title and, if the owner details already
 * hold an IncomeAndFuture, adopts that object and prefills the views. Two radio-group listeners
 * show or hide the support and other-business fields as answers change, and clear the support
 * checkboxes when an answer turns to No. The next button runs prepareAndValidateData, which copies
 * each answer into the model as "Yes"/"No" or a fixed range string and marks missing answers; only
 * a full pass reaches saveData.
 */
package com.bradetra.auditcenter.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetra.auditcenter.fragments.BaseFragment;
import com.bradetra.auditcenter.fragments.SaveDataListener;
import com.bradetra.auditcenter.models.IncomeAndFuture;
import com.bradetra.tgpowerloom.R;

public class IncomeFutureFragment extends BaseFragment {

    /**
     * Labels for raw material sources; the entries after the first name the same six sources whose
     * checkboxes prefillAvailableData and prepareAndValidateData read from
     * rawMaterialSourceContainer.
     */
    public static final String[] MATERIAL_SOURCES = {
            "",
            "Corporation",
            "Showkar",
            "Private Market",
            "Mill",
            "Yarn Merchant",
            "Others"
    };

    /**
     * Labels for funding sources; the entries after the first name the same seven sources whose
     * checkboxes live in fundsSourceContainer.
     */
    public static final String[] FUNDS_SOURCES = {
            "",
            "Self",
            "DCCB (Development Credit Cooperative Bank)",
            "Mudra Loans",
            "Other Banks (Excluding DCCB)",
            "Micro Finance",
            "Private Loans",
            "Others"
    };

    TextView rawMaterialLabel;
    /**
     * Only direct CheckBox children of this container count: both the at-least-one check and the
     * Yes/No copy loop walk getChildAt over it, so a checkbox nested inside another layout would
     * be ignored.
     */
    LinearLayout rawMaterialSourceContainer;

    TextView fundsSourceLabel;
    LinearLayout fundsSourceContainer;

    /**
     * Each label paired with a radio group receives a non-null error when its group has nothing
     * checked, and the interest and support listeners clear theirs on the next selection.
     */
    TextView weavingIncomeRGLabel;
    RadioGroup weavingIncomeRG;

    TextView otherIncomeRGLabel;
    RadioGroup otherIncomeRG;

    TextView interestedInRGLabel;
    RadioGroup interestedInRG;

    EditText otherHandloomBusiness;

    TextView supportRequiredLabel;
    RadioGroup supportRequiredRG;

    /**
     * Shown together with the view R.id.kind_of_support_container, which is not kept in a field
     * and is looked up from the root view each time its visibility changes.
     */
    TextView kindofSupportLabel;
    CheckBox capitalCB;
    CheckBox technicalCB;
    CheckBox designCB;
    CheckBox marketingCB;

    TextView otherInterestLabel;
    EditText otherInterest;

    RadioGroup wishToUpgradeRG;

    /**
     * The host activity, set in onAttach; setUserVisibleHint also casts it to BaseActivity, so the
     * host has to be both types.
     */
    SaveDataListener mCallback;

    /**
     * Starts as an empty model so next() always has an object to fill; setUserVisibleHint replaces
     * it with the one held by the callback when that is non-null.
     */
    IncomeAndFuture incomeFuture = new IncomeAndFuture();

    /**
     * Arguments are an empty Bundle; the fragment takes no parameters and gets its data from the
     * callback instead.
     */
    public static IncomeFutureFragment newInstance() {
        IncomeFutureFragment fragment = new IncomeFutureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.income_future_activity, container, false);
        initializeViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach if the host does not implement SaveDataListener, rather than
        // failing later on the first saveData or getLoomOwnerDetails call.
        try {
            mCallback = (SaveDataListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnButtonClickListener");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((BaseActivity) mCallback).setupTemplate(getResources().getString(R.string.income_and_future));

            // Only a non-null saved model is adopted and prefilled; otherwise the current
            // incomeFuture and the views are left as they are. Prefill needs the views created in
            // initializeViews.
            if (mCallback.getLoomOwnerDetails().getIncomeAndFuture() != null) {
                incomeFuture = mCallback.getLoomOwnerDetails().getIncomeAndFuture();
                prefillAvailableData();
            }
        }
    }

    /**
     * Binds every view and installs the listeners; the root view is captured as final so the
     * listeners can look up the kind-of-support container later.
     */
    private void initializeViews(final View rootView) {
        rawMaterialLabel = (TextView) rootView.findViewById(R.id.material_source_label);
        rawMaterialSourceContainer = (LinearLayout) rootView.findViewById(R.id.material_sources_container);

        fundsSourceLabel = (TextView) rootView.findViewById(R.id.funds_source_label);
        fundsSourceContainer = (LinearLayout) rootView.findViewById(R.id.funds_sources_container);

        weavingIncomeRGLabel = (TextView) rootView.findViewById(R.id.income_from_weaving_label);
        weavingIncomeRG = (RadioGroup) rootView.findViewById(R.id.income_from_weaving_radio_group);

        otherIncomeRGLabel = (TextView) rootView.findViewById(R.id.income_from_other_label);
        otherIncomeRG = (RadioGroup) rootView.findViewById(R.id.income_from_other_radio_group);

        interestedInRGLabel = (TextView) rootView.findViewById(R.id.interested_label);
        interestedInRG = (RadioGroup) rootView.findViewById(R.id.interested_radiogroup);
        // This listener reads supportRequiredLabel, otherInterest and other fields that are only
        // assigned further down; it works because it runs on a later check change, after
        // initializeViews has returned.
        interestedInRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                interestedInRGLabel.setError(null);

                switch (checkedId) {
                    // Yes reveals only the support question; the kind-of-support container stays
                    // hidden until the support group itself is answered Yes.
                    case R.id.yes:

                        supportRequiredLabel.setVisibility(View.VISIBLE);
                        supportRequiredRG.setVisibility(View.VISIBLE);
                        otherInterestLabel.setVisibility(View.GONE);
                        otherInterest.setVisibility(View.GONE);
                        break;
                    // No hides the whole support branch, unchecks the support group and the four
                    // support checkboxes, and shows an emptied other-business field so the owner
                    // must type it afresh.
                    case R.id.no:

                        BaseActivity.hideRadioGroup(supportRequiredLabel, supportRequiredRG);
                        kindofSupportLabel.setVisibility(View.GONE);
                        rootView.findViewById(R.id.kind_of_support_container).setVisibility(View.GONE);

                        otherInterestLabel.setVisibility(View.VISIBLE);
                        otherInterest.setVisibility(View.VISIBLE);
                        // Because this blanks the text, prefillAvailableData must set the saved
                        // other-business text after checking R.id.no, not before.
                        otherInterest.setText("");

                        clearSupportRequired();

                        break;
                }
            }
        });

        otherHandloomBusiness = (EditText) rootView.findViewById(R.id.other_business);

        supportRequiredLabel = (TextView) rootView.findViewById(R.id.any_support_label);
        supportRequiredRG = (RadioGroup) rootView.findViewById(R.id.any_support_radiogroup);
        // Controls only the kind-of-support label and container; the four support checkboxes live
        // in that container.
        supportRequiredRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                supportRequiredLabel.setError(null);

                switch (checkedId) {
                    case R.id.yes:

                        kindofSupportLabel.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.kind_of_support_container).setVisibility(View.VISIBLE);
                        break;
                    case R.id.no:
                        kindofSupportLabel.setVisibility(View.GONE);
                        // Hiding the container also unchecks its boxes, so choices made before
                        // switching to No do not reappear when switching back to Yes.
                        rootView.findViewById(R.id.kind_of_support_container).setVisibility(View.GONE);

                        clearSupportRequired();
                        break;
                }
            }
        });
        kindofSupportLabel = (TextView) rootView.findViewById(R.id.kind_of_support_label);

        capitalCB = (CheckBox) rootView.findViewById(R.id.capital);
        technicalCB = (CheckBox) rootView.findViewById(R.id.technical);
        designCB = (CheckBox) rootView.findViewById(R.id.design);
        marketingCB = (CheckBox) rootView.findViewById(R.id.marketing);

        otherInterestLabel = (TextView) rootView.findViewById(R.id.other_business_interest_label);

        otherInterest = (EditText) rootView.findViewById(R.id.other_business_interest);

        // The only path to saving: every tap validates the whole page again through next().
        rootView.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Unchecks all four support types; called from both listeners whenever an answer turns to No.
     */
    private void clearSupportRequired() {
        capitalCB.setChecked(false);
        technicalCB.setChecked(false);
        designCB.setChecked(false);
        marketingCB.setChecked(false);
    }

    /**
     * Only checks boxes and radio buttons, never unchecks them, so any value other than the exact
     * strings below leaves a view in its current state.
     */
    private void prefillAvailableData() {

        // Each source flag is matched against the literal "Yes"; "No" or any other text leaves its
        // checkbox as is.
        if (incomeFuture.getCorporation().equals("Yes")) {
            ((CheckBox) rawMaterialSourceContainer.findViewById(R.id.corporation)).setChecked(true);
        }

        if (incomeFuture.getShowkar().equals("Yes")) {
            ((CheckBox) rawMaterialSourceContainer.findViewById(R.id.showkar)).setChecked(true);
        }

        if (incomeFuture.getPrivateMarket().equals("Yes")) {
            ((CheckBox) rawMaterialSourceContainer.findViewById(R.id.private_market)).setChecked(true);
        }

        if (incomeFuture.getMill().equals("Yes")) {
            ((CheckBox) rawMaterialSourceContainer.findViewById(R.id.mill)).setChecked(true);
        }

        if (incomeFuture.getYarnMerchant().equals("Yes")) {
            ((CheckBox) rawMaterialSourceContainer.findViewById(R.id.yarn_merchant)).setChecked(true);
        }

        if (incomeFuture.getOtherMaterialSource().equals("Yes")) {
            ((CheckBox) rawMaterialSourceContainer.findViewById(R.id.other_material_sources)).setChecked(true);
        }

        if (incomeFuture.getSelf().equals("Yes")) {
            ((CheckBox) fundsSourceContainer.findViewById(R.id.self)).setChecked(true);
        }

        if (incomeFuture.getDccb().equals("Yes")) {
            ((CheckBox) fundsSourceContainer.findViewById(R.id.dccb)).setChecked(true);
        }

        if (incomeFuture.getMudraLoans().equals("Yes")) {
            ((CheckBox) fundsSourceContainer.findViewById(R.id.mudra_loans)).setChecked(true);
        }

        if (incomeFuture.getOtherBanks().equals("Yes")) {
            ((CheckBox) fundsSourceContainer.findViewById(R.id.other_banks)).setChecked(true);
        }

        if (incomeFuture.getMicroFinance().equals("Yes")) {
            ((CheckBox) fundsSourceContainer.findViewById(R.id.micro_finance)).setChecked(true);
        }

        if (incomeFuture.getPrivateLoans().equals("Yes")) {
            ((CheckBox) fundsSourceContainer.findViewById(R.id.private_loans)).setChecked(true);
        }

        if (incomeFuture.getOtherFundsSource().equals("Yes")) {
            ((CheckBox) fundsSourceContainer.findViewById(R.id.other_funds_sources)).setChecked(true);
        }

        // Ranges map one to one onto the seven buttons, e.g. a saved "10001-15000" checks
        // R.id.income_range_three. The strings must match those written by prepareAndValidateData
        // exactly, including "Above 50,000" with its comma.
        if (incomeFuture.getWeavingIncome() != null) {
            if (incomeFuture.getWeavingIncome().equals("Less than 5000")) {
                weavingIncomeRG.check(R.id.income_range_one);
            } else if (incomeFuture.getWeavingIncome().equals("5001-10000")) {
                weavingIncomeRG.check(R.id.income_range_two);
            } else if (incomeFuture.getWeavingIncome().equals("10001-15000")) {
                weavingIncomeRG.check(R.id.income_range_three);
            } else if (incomeFuture.getWeavingIncome().equals("15001-20000")) {
                weavingIncomeRG.check(R.id.income_range_four);
            } else if (incomeFuture.getWeavingIncome().equals("20001-25000")) {
                weavingIncomeRG.check(R.id.income_range_five);
            } else if (incomeFuture.getWeavingIncome().equals("25001-50000")) {
                weavingIncomeRG.check(R.id.income_range_six);
            } else if (incomeFuture.getWeavingIncome().equals("Above 50,000")) {
                weavingIncomeRG.check(R.id.income_range_seven);
            }
        }

        // Uses the same range ids as the weaving group; the ids are looked up within
        // otherIncomeRG, so the two groups do not interfere.
        if (incomeFuture.getOtherSourcesIncome() != null) {
            if (incomeFuture.getOtherSourcesIncome().equals("Less than 5000")) {
                otherIncomeRG.check(R.id.income_range_one);
            } else if (incomeFuture.getOtherSourcesIncome().equals("5001-10000")) {
                otherIncomeRG.check(R.id.income_range_two);
            } else if (incomeFuture.getOtherSourcesIncome().equals("10001-15000")) {
                otherIncomeRG.check(R.id.income_range_three);
            } else if (incomeFuture.getOtherSourcesIncome().equals("15001-20000")) {
                otherIncomeRG.check(R.id.income_range_four);
            } else if (incomeFuture.getOtherSourcesIncome().equals("20001-25000")) {
                otherIncomeRG.check(R.id.income_range_five);
            } else if (incomeFuture.getOtherSourcesIncome().equals("25001-50000")) {
                otherIncomeRG.check(R.id.income_range_six);
            } else if (incomeFuture.getOtherSourcesIncome().equals("Above 50,000")) {
                otherIncomeRG.check(R.id.income_range_seven);
            }
        }

        if (incomeFuture.getInterestedInPowerloomBusiness() != null) {
            if (incomeFuture.getInterestedInPowerloomBusiness().equals("Yes")) {

                // Checking Yes fires the interest listener, which shows the support question
                // before its answer is restored below.
                interestedInRG.check(R.id.yes);

                if (incomeFuture.getAnySupportRequired() != null) {
                    if (incomeFuture.getAnySupportRequired().equals("Yes")) {
                        // Checking Yes fires the support listener and shows the kind-of-support
                        // container, then the saved support types are checked inside it.
                        supportRequiredRG.check(R.id.yes);

                        if (incomeFuture.getCapitalSupport().equals("Yes")) {
                            capitalCB.setChecked(true);
                        }

                        if (incomeFuture.getTechnicalSupport().equals("Yes")) {
                            technicalCB.setChecked(true);
                        }

                        if (incomeFuture.getDesingSupport().equals("Yes")) {
                            designCB.setChecked(true);
                        }

                        if (incomeFuture.getMarketingSupport().equals("Yes")) {
                            marketingCB.setChecked(true);
                        }
                    } else {
                        // Checking No fires the support listener, which hides the container and
                        // unchecks the four support boxes.
                        supportRequiredRG.check(R.id.no);
                    }
                }
            } else {
                // The listener for No blanks otherInterest, so the saved text is written only
                // after this call.
                interestedInRG.check(R.id.no);
                if (incomeFuture.getOtherBusinessWantToSwitchTo() != null) {
                    otherInterest.setText(incomeFuture.getOtherBusinessWantToSwitchTo());
                }
            }
        }
    }

    /**
     * On failure the generic toast is shown even when prepareAndValidateData has already shown a
     * more specific one, so two toasts can queue up.
     */
    public void next() {
        if (prepareAndValidateData()) {
            mCallback.saveData(incomeFuture);
        } else {
            showToast("Please enter all the details.");
        }
    }

    /**
     * Writes answers into incomeFuture as it goes, so a failed pass can leave the model partly
     * updated. All missing radio answers are marked in one pass through missingRequiredData; only
     * the source checks and the support-type check stop early.
     */
    private boolean prepareAndValidateData() {

        boolean isValid = false;
        boolean missingRequiredData = false;

        CheckBox checkBox;

        // The two source checks run first and stop at the first failure; neither sets a field
        // error, only a toast, and nothing is written to the model in that case.
        if (!checkIfAtleastOneCheckboxSelected(rawMaterialSourceContainer)) {

            showToast("Select at least once source of Raw Material");
        } else if (!checkIfAtleastOneCheckboxSelected(fundsSourceContainer)) {

            showToast("Select at least once source of Funds");
        } else {

            // Every known material checkbox gets an explicit "Yes" or "No", so unchecking a box
            // overwrites an earlier "Yes". Children with other ids are skipped.
            for (int i = 0; i < rawMaterialSourceContainer.getChildCount(); i++) {
                if (rawMaterialSourceContainer.getChildAt(i) instanceof CheckBox) {
                    checkBox = (CheckBox)rawMaterialSourceContainer.getChildAt(i);

                    if (checkBox.getId() == R.id.corporation) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setCorporation("Yes");
                        } else {
                            incomeFuture.setCorporation("No");
                        }
                    } else if (checkBox.getId() == R.id.showkar) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setShowkar("Yes");
                        } else {
                            incomeFuture.setShowkar("No");
                        }
                    } else if (checkBox.getId() == R.id.private_market) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setPrivateMarket("Yes");
                        } else {
                            incomeFuture.setPrivateMarket("No");
                        }
                    } else if (checkBox.getId() == R.id.mill) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setMill("Yes");
                        } else {
                            incomeFuture.setMill("No");
                        }
                    } else if (checkBox.getId() == R.id.yarn_merchant) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setYarnMerchant("Yes");
                        } else {
                            incomeFuture.setYarnMerchant("No");
                        }
                    } else if (checkBox.getId() == R.id.other_material_sources) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setOtherMaterialSource("Yes");
                        } else {
                            incomeFuture.setOtherMaterialSource("No");
                        }
                    }
                }
            }

            // Same Yes/No copy for the seven funding checkboxes, keyed by view id.
            for (int i = 0; i < fundsSourceContainer.getChildCount(); i++) {
                if (fundsSourceContainer.getChildAt(i) instanceof CheckBox) {
                    checkBox = (CheckBox)fundsSourceContainer.getChildAt(i);

                    if (checkBox.getId() == R.id.self) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setSelf("Yes");
                        } else {
                            incomeFuture.setSelf("No");
                        }
                    } else if (checkBox.getId() == R.id.dccb) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setDccb("Yes");
                        } else {
                            incomeFuture.setDccb("No");
                        }
                    } else if (checkBox.getId() == R.id.mudra_loans) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setMudraLoans("Yes");
                        } else {
                            incomeFuture.setMudraLoans("No");
                        }
                    } else if (checkBox.getId() == R.id.other_banks) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setOtherBanks("Yes");
                        } else {
                            incomeFuture.setOtherBanks("No");
                        }
                    } else if (checkBox.getId() == R.id.micro_finance) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setMicroFinance("Yes");
                        } else {
                            incomeFuture.setMicroFinance("No");
                        }
                    } else if (checkBox.getId() == R.id.private_loans) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setPrivateLoans("Yes");
                        } else {
                            incomeFuture.setPrivateLoans("No");
                        }
                    } else if (checkBox.getId() == R.id.other_funds_sources) {
                        if (checkBox.isChecked()) {
                            incomeFuture.setOtherFundsSource("Yes");
                        } else {
                            incomeFuture.setOtherFundsSource("No");
                        }
                    }
                }
            }

            // getCheckedRadioButtonId returns -1 when nothing is checked; a single-space error
            // marks the label without adding message text.
            if (weavingIncomeRG.getCheckedRadioButtonId() == -1) {
                weavingIncomeRGLabel.setError(" ");
                missingRequiredData = true;
            } else {
                // An id outside the seven range buttons matches no case and leaves the stored
                // weaving income unchanged.
                switch (weavingIncomeRG.getCheckedRadioButtonId()) {
                    case R.id.income_range_one:
                        incomeFuture.setWeavingIncome("Less than 5000");
                        break;
                    case R.id.income_range_two:
                        incomeFuture.setWeavingIncome("5001-10000");
                        break;
                    case R.id.income_range_three:
                        incomeFuture.setWeavingIncome("10001-15000");
                        break;
                    case R.id.income_range_four:
                        incomeFuture.setWeavingIncome("15001-20000");
                        break;
                    case R.id.income_range_five:
                        incomeFuture.setWeavingIncome("20001-25000");
                        break;
                    case R.id.income_range_six:
                        incomeFuture.setWeavingIncome("25001-50000");
                        break;
                    case R.id.income_range_seven:
                        incomeFuture.setWeavingIncome("Above 50,000");
                        break;
                }
            }

            // Same check and mapping as weaving income, written to the other-sources field.
            if (otherIncomeRG.getCheckedRadioButtonId() == -1) {
                otherIncomeRGLabel.setError(" ");
                missingRequiredData = true;
            } else {
                switch (otherIncomeRG.getCheckedRadioButtonId()) {
                    case R.id.income_range_one:
                        incomeFuture.setOtherSourcesIncome("Less than 5000");
                        break;
                    case R.id.income_range_two:
                        incomeFuture.setOtherSourcesIncome("5001-10000");
                        break;
                    case R.id.income_range_three:
                        incomeFuture.setOtherSourcesIncome("10001-15000");
                        break;
                    case R.id.income_range_four:
                        incomeFuture.setOtherSourcesIncome("15001-20000");
                        break;
                    case R.id.income_range_five:
                        incomeFuture.setOtherSourcesIncome("20001-25000");
                        break;
                    case R.id.income_range_six:
                        incomeFuture.setOtherSourcesIncome("25001-50000");
                        break;
                    case R.id.income_range_seven:
                        incomeFuture.setOtherSourcesIncome("Above 50,000");
                        break;
                }
            }

            // The interest answer decides which branch of the model is kept: Yes keeps support
            // data and drops the other-business text, No does the reverse.
            if (interestedInRG.getCheckedRadioButtonId() == -1) {
                interestedInRGLabel.setError(" ");
                missingRequiredData = true;
            } else {
                if (interestedInRG.getCheckedRadioButtonId() == R.id.yes) {
                    incomeFuture.setInterestedInPowerloomBusiness("Yes");
                    // Cleared so a text saved on an earlier No answer is not kept alongside a Yes.
                    incomeFuture.setOtherBusinessWantToSwitchTo(null);
                    if (supportRequiredRG.getCheckedRadioButtonId() == -1) {
                        supportRequiredLabel.setError(" ");
                        missingRequiredData = true;
                    } else {
                        if (supportRequiredRG.getCheckedRadioButtonId() == R.id.yes) {

                            incomeFuture.setAnySupportRequired("Yes");

                            // A Yes to support needs at least one of the four types; e.g. none
                            // checked gives the toast below and returns false at once.
                            if (checkIfAtleaseOneSupportSelected()) {
                                if (capitalCB.isChecked()) {
                                    incomeFuture.setCapitalSupport("Yes");
                                } else {
                                    incomeFuture.setCapitalSupport("No");
                                }

                                if (technicalCB.isChecked()) {
                                    incomeFuture.setTechnicalSupport("Yes");
                                } else {
                                    incomeFuture.setTechnicalSupport("No");
                                }

                                if (designCB.isChecked()) {
                                    incomeFuture.setDesingSupport("Yes");
                                } else {
                                    incomeFuture.setDesingSupport("No");
                                }

                                if (marketingCB.isChecked()) {
                                    incomeFuture.setMarketingSupport("Yes");
                                } else {
                                    incomeFuture.setMarketingSupport("No");
                                }
                            } else {
                                showToast("Please select atleast one support required");
                                // Returns false directly, so the weaving and other income fields
                                // are already written but the interest and support answers are
                                // only partly updated.
                                return isValid;
                            }

                        } else {
                            // Answering No to support nulls all four support types so no stale
                            // selection is saved.
                            if (supportRequiredRG.getCheckedRadioButtonId() == R.id.no) {
                                incomeFuture.setAnySupportRequired("No");
                                incomeFuture.setCapitalSupport(null);
                                incomeFuture.setTechnicalSupport(null);
                                incomeFuture.setDesingSupport(null);
                                incomeFuture.setMarketingSupport(null);
                            }
                        }
                    }
                } else {
                    // Answering No nulls the whole support branch, then requires the
                    // other-business text.
                    if (interestedInRG.getCheckedRadioButtonId() == R.id.no) {
                        incomeFuture.setInterestedInPowerloomBusiness("No");
                        incomeFuture.setAnySupportRequired(null);
                        incomeFuture.setCapitalSupport(null);
                        incomeFuture.setTechnicalSupport(null);
                        incomeFuture.setDesingSupport(null);
                        incomeFuture.setMarketingSupport(null);

                        // The text is trimmed before the length test, so input made only of spaces
                        // counts as empty and is stored trimmed otherwise.
                        if (otherInterest.getText().toString().trim().length() == 0) {
                            otherInterest.setError("Required");
                            missingRequiredData = true;
                        } else {
                            incomeFuture.setOtherBusinessWantToSwitchTo(
                                    otherInterest.getText().toString().trim());
                        }
                    }
                }
            }

            // Reached only when both source checks passed and no support-type toast returned
            // early; any marked missing field keeps the result false.
            if (!missingRequiredData) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * True when at least one of the four support checkboxes is checked, whether or not their
     * container is visible.
     */
    private boolean checkIfAtleaseOneSupportSelected() {
        if (capitalCB.isChecked() || technicalCB.isChecked() || designCB.isChecked() || marketingCB.isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * Counts checked boxes among the container's direct children only; an empty container or one
     * with no checked CheckBox gives false.
     */
    private boolean checkIfAtleastOneCheckboxSelected(LinearLayout container) {
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CheckBox) {
                if (((CheckBox)container.getChildAt(i)).isChecked()) {
                    count++;
                }
            }
        }

        if (count == 0) {
            return false;
        } else {
            return true;
        }
    }
}
