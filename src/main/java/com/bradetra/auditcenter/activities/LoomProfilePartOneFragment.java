/*
 * A form page that records the first part of a loom profile for the loom owner the host activity
 * has currently selected. It shows that owner's name and premises loom count, taken from the
 * company's premises owner list by matching ids. It then lets the user enter leased, active, idle
 * and electric connection counts, with one input row built per connection. The text watchers keep
 * the int count fields current, and prepareAndValidateData reads them to check the cross-field
 * rules and copy the values into loomProfile, which is passed to SaveDataListener.saveData. The
 * lifecycle order matters: onAttach sets mCallback, onCreateView snapshots the owner list and
 * builds the views, and setUserVisibleHint fills them whenever the page is shown.
 */
package com.bradetra.auditcenter.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetra.auditcenter.fragments.BaseFragment;
import com.bradetra.auditcenter.fragments.SaveDataListener;
import com.bradetra.auditcenter.models.ElectricConnectionInfo;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomProfilePartOne;
import com.bradetra.auditcenter.models.PremisesLoomOwnerInfo;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity has to be both a SaveDataListener (checked in onAttach) and a BaseActivity,
 * because setUserVisibleHint and the shown static helpers cast it to both.
 */
public class LoomProfilePartOneFragment extends BaseFragment {

	static final String LOOM_PROFILE = "LoomProfile";
	EditText leasedOwner, leasedOwnerMobile;
	TextView leasedOwnerLabel, leasedOwnerMobileLabel;
	/**
	 * These mirror the numeric fields and are kept current by the text watchers; validation reads
	 * these ints rather than reparsing the fields, except for the connection count. A
	 * premisesLoomsCount of 0 means no usable value is held.
	 */
	int premisesLoomsCount, loomsOnLeaseCount, activeLoomsCount, idleLoomsCount;
	LinearLayout electricConnectionsInfoContainer;
	View ownerName, premisesLooms, leaseLooms, activeLooms, idleLooms, premisesElectricConnections;
	SaveDataListener mCallback;
	/**
	 * Starts empty, is replaced by the host's saved profile each time the page becomes visible, is
	 * filled in by prepareAndValidateData, and is then handed to saveData.
	 */
	private LoomProfilePartOne loomProfile = new LoomProfilePartOne();
	/**
	 * A copy of the company's premises owner list, taken once per view creation; it is searched by
	 * owner id.
	 */
	List<PremisesLoomOwnerInfo> ownersNames = new ArrayList<>();

	public static LoomProfilePartOneFragment newInstance() {
		LoomProfilePartOneFragment fragment = new LoomProfilePartOneFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getOwnersNames reads mCallback, which works here because onAttach runs before
		// onCreateView in the fragment lifecycle.
		View rootView = inflater.inflate(R.layout.fragment_loom_profile_part_one, container, false);
		getOwnersNames();
		initializeViews(rootView);
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// If the host does not implement SaveDataListener, the cast fails and the exception is
			// rethrown with the host named in its message.
			mCallback = (SaveDataListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnButtonClickListener");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This runs each time the page is shown. The owner data is written first, then a saved
		// profile, if the host has one, replaces loomProfile and overwrites the fields with the
		// stored values.
		if (isVisibleToUser) {
			((BaseActivity)mCallback).setupTemplate("Loom Profile - One");
			updateOwnerNameAndLoomsCount();
			if (mCallback.getLoomOwnerDetails().getLoomProfilesPartOne() != null) {
				loomProfile = mCallback.getLoomOwnerDetails().getLoomProfilesPartOne();
				prefillAvailableData();
			}
		}
	}

	/**
	 * Each list entry whose id equals the current owner's id writes its values, so with duplicate
	 * ids the last one wins, and with no match the fields stay unchanged. Setting the premises
	 * text fires that field's watcher, which is how premisesLoomsCount gets set, since the field
	 * itself is disabled.
	 */
	private void updateOwnerNameAndLoomsCount() {
		for (PremisesLoomOwnerInfo premisesLoomOwnerInfo : ownersNames) {
			if (premisesLoomOwnerInfo.getId().equals(mCallback.getLoomOwnerDetails().getId())) {
				BaseActivity.getViewValue(ownerName).setText(premisesLoomOwnerInfo.getOwnerName());
				BaseActivity.getViewValue(premisesLooms).setText(String.valueOf(premisesLoomOwnerInfo.getLoomsManaged()));
				loomProfile.setLoomOwnerName(premisesLoomOwnerInfo.getOwnerName());
				updateLoomOwnerNameForLabels(loomProfile.getLoomOwnerName());
			}
		}
	}

	private void getOwnersNames() {
		ownersNames.clear();
		// If the company details or the owner list is null or empty, ownersNames stays empty, so
		// no owner data is ever shown.
		if (mCallback.getHandloomDetails().getCompanyDetails() != null
				&& mCallback.getHandloomDetails().getCompanyDetails().getPremisesLoomOwnersInfo() != null
				&& mCallback.getHandloomDetails().getCompanyDetails().getPremisesLoomOwnersInfo().size() > 0) {
			ownersNames.addAll(mCallback.getHandloomDetails().getCompanyDetails().getPremisesLoomOwnersInfo());
		}
	}

	private void initializeViews(View rootView) {

		ownerName = rootView.findViewById(R.id.owner_name);
		BaseActivity.getViewLabel(ownerName).setText(getString(R.string.e_1));
		// The owner name is display-only; it can come only from the owner list or the saved
		// profile.
		BaseActivity.getViewValue(ownerName).setEnabled(false);

		premisesLooms = rootView.findViewById(R.id.looms_inthe_premises);
		BaseActivity.getViewLabel(premisesLooms).setText(getString(R.string.e_1_1));
		// A two-character limit keeps every count between 0 and 99, well inside int range for
		// Integer.valueOf.
		BaseActivity.getViewValue(premisesLooms).setFilters(BaseActivity.getMaxLengthFilter(2));
		BaseActivity.getViewValue(premisesLooms).setEnabled(false);
		BaseActivity.getViewValue(premisesLooms).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// An emptied field leaves premisesLoomsCount at its last value. If a new premises
				// count drops below the lease count, for example lease 5 and premises changed to
				// 3, the lease field is cleared; that clear fires the lease watcher, which hides
				// the leased owner fields.
				if (editable != null && editable.toString().length() > 0) {
					premisesLoomsCount = Integer.valueOf(editable.toString());
					if (loomsOnLeaseCount > premisesLoomsCount) {
						loomsOnLeaseCount = 0;
						BaseActivity.getViewValue(leaseLooms).setText("");
						BaseActivity.getViewValue(leaseLooms).setError("Cannot exceed E.1.1");
					}
				}
			}
		});

		leaseLooms = rootView.findViewById(R.id.leased_looms_count);
		BaseActivity.getViewLabel(leaseLooms).setText(getString(R.string.e_2));
		BaseActivity.getViewValue(leaseLooms).setFilters(BaseActivity.getMaxLengthFilter(2));

		BaseActivity.getViewValue(leaseLooms).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Example: with premises 4, typing 6 clears the field, sets the count to 0 and
				// shows an error; the following check then hides the leased owner views. Any value
				// from 1 to 4 shows them. Clearing the text fires this watcher again with empty
				// text, which also hides them.
				if (editable != null && editable.toString().length() > 0) {
					loomsOnLeaseCount = Integer.valueOf(editable.toString());
					if (loomsOnLeaseCount > premisesLoomsCount) {
						loomsOnLeaseCount = 0;
						BaseActivity.getViewValue(leaseLooms).setText("");
						BaseActivity.getViewValue(leaseLooms).setError("Cannot exceed E.1.1");
					} else if (loomsOnLeaseCount > 0) {
						leasedOwnerLabel.setVisibility(View.VISIBLE);
						leasedOwner.setVisibility(View.VISIBLE);
						leasedOwnerMobileLabel.setVisibility(View.VISIBLE);
						leasedOwnerMobile.setVisibility(View.VISIBLE);
					}
					if (loomsOnLeaseCount == 0) {
						hideLeasedLoomInfo();
					}
				} else {
					hideLeasedLoomInfo();
				}
			}
		});

		// These are looked up after the watchers above are registered, but those watchers only use
		// them on text changes, which follow the end of initializeViews.
		leasedOwnerLabel = (TextView) rootView.findViewById(R.id.leased_owner_name_label);
		leasedOwner = (EditText) rootView.findViewById(R.id.leased_owner_name);
		leasedOwnerMobileLabel = (TextView) rootView.findViewById(R.id.Leased_owner_mobile_number_label);
		leasedOwnerMobile = (EditText) rootView.findViewById(R.id.Leased_owner_mobile_number);
		leasedOwnerMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Clearing the text fires this watcher again with length 0, so nothing more
				// happens. A first character that is not a digit makes Integer.valueOf throw
				// NumberFormatException, which is caught and printed, and the text is left as
				// typed.
				if (leasedOwnerMobile.getText().length() > 0) {
					try {
						// Mobile numbers must start with a digit from 7 to 9
						if (Integer.valueOf(Character.toString(leasedOwnerMobile.getText().charAt(0))) <= 6) {
							leasedOwnerMobile.setError("Mobile Number cannot begin with 0-6");
							leasedOwnerMobile.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		activeLooms = rootView.findViewById(R.id.active_intermittent_looms_count);
		BaseActivity.getViewLabel(activeLooms).setText(getString(R.string.e_3));
		BaseActivity.getViewValue(activeLooms).setFilters(BaseActivity.getMaxLengthFilter(2));

		BaseActivity.getViewValue(activeLooms).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Example: with premises 10, typing 12 clears the field and resets
				// activeLoomsCount to 0, while 7 is kept; an empty field counts as 0.
				if (editable != null && editable.toString().length() > 0) {
					int count = Integer.valueOf(editable.toString());
					if (count > premisesLoomsCount) {
						BaseActivity.getViewValue(activeLooms).setText("");
						BaseActivity.getViewValue(activeLooms).setError("Cannot exceed the Looms in the premises value(E.1.1)");
						activeLoomsCount = 0;
					} else {
						activeLoomsCount = count;
					}
				} else {
					activeLoomsCount = 0;
				}
			}
		});

		idleLooms = rootView.findViewById(R.id.idle_looms_count);
		BaseActivity.getViewLabel(idleLooms).setText(getString(R.string.e_4));
		BaseActivity.getViewValue(idleLooms).setFilters(BaseActivity.getMaxLengthFilter(2));

		BaseActivity.getViewValue(idleLooms).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// No range check is made here; the rule that idle equals premises minus active is
				// checked only in prepareAndValidateData.
				if (editable != null && editable.toString().length() > 0) {
					idleLoomsCount = Integer.valueOf(editable.toString());
				} else {
					idleLoomsCount = 0;
				}
			}
		});

		premisesElectricConnections = rootView.findViewById(R.id.electric_connections_in_premises);
		BaseActivity.getViewLabel(premisesElectricConnections).setText(getString(R.string.e_5));
		BaseActivity.getViewValue(premisesElectricConnections).setFilters(BaseActivity.getMaxLengthFilter(2));

		BaseActivity.getViewValue(premisesElectricConnections).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit rebuilds the connection rows from scratch, so any text already typed
				// into the rows is lost. An empty field hides the container.
				if (editable != null && editable.toString().length() > 0) {
					int count = Integer.valueOf(editable.toString());
					handleElectricConnectionsInfoContainer(count, false);
				} else {
					handleElectricConnectionsInfoContainer(0, false);
				}
			}
		});

		electricConnectionsInfoContainer = (LinearLayout) rootView.findViewById(R.id.electric_connection_details_container);


		rootView.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextPage();
			}
		});
	}

	/**
	 * The leased owner text is cleared as well as hidden, so a later nonzero lease count starts
	 * from empty fields.
	 */
	private void hideLeasedLoomInfo() {
		leasedOwnerLabel.setVisibility(View.GONE);
		leasedOwner.setVisibility(View.GONE);
		leasedOwner.setText("");
		leasedOwnerMobileLabel.setVisibility(View.GONE);
		leasedOwnerMobile.setVisibility(View.GONE);
		leasedOwnerMobile.setText("");
	}

	/**
	 * String.replace swaps every "_" in each label string for the owner's name.
	 */
	private void updateLoomOwnerNameForLabels(String selectedOwnerName) {
		BaseActivity.getViewLabel(premisesLooms).setText(getString(R.string.e_1_1).replace("_", selectedOwnerName));
		BaseActivity.getViewLabel(leaseLooms).setText(getString(R.string.e_2).replace("_", selectedOwnerName));
		BaseActivity.getViewLabel(activeLooms).setText(getString(R.string.e_3).replace("_", selectedOwnerName));
		BaseActivity.getViewLabel(idleLooms).setText(getString(R.string.e_4).replace("_", selectedOwnerName));
		BaseActivity.getViewLabel(premisesElectricConnections).setText(getString(R.string.e_5).replace("_", selectedOwnerName));
	}

	// Rebuilds one input row per electric connection, optionally filled from the saved profile
	private void handleElectricConnectionsInfoContainer(int count, boolean fill) {
		// Existing rows are removed first so repeated calls never stack up. A count of 0 also
		// resets the profile's connection list to empty. With fill set, the saved connection list
		// must hold at least count entries, or get(i) throws.
		electricConnectionsInfoContainer.removeAllViews();
		if (count == 0) {
			loomProfile.setConnectionInfo(new ArrayList<ElectricConnectionInfo>());
			electricConnectionsInfoContainer.setVisibility(View.GONE);
		} else {
			electricConnectionsInfoContainer.setVisibility(View.VISIBLE);
			for (int i = 0; i < count; i++) {
				LinearLayout container = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.electric_connection_info_layout, null);
				if (fill) {
					((EditText) container.findViewById(R.id.electricity_service_no)).setText(loomProfile.getConnectionInfo().get(i).getServiceNumber());
					((EditText) container.findViewById(R.id.looms_on_service_number)).setText(String.valueOf(loomProfile.getConnectionInfo().get(i).getNumberOfLooms()));
				} else {
					((EditText) container.findViewById(R.id.electricity_service_no)).setHint("Connection " + (i + 1));
					((EditText) container.findViewById(R.id.looms_on_service_number)).setHint("Connection " + (i + 1));
				}
				// Every row except the last gets a trailing divider; for a count of 3, rows 0 and
				// 1 get one and row 2 does not.
				if ((count - i) > 1) {
					container.addView(getDivider((Context) mCallback));
				}
				electricConnectionsInfoContainer.addView(container);
			}
		}
	}

	/**
	 * Each setText fires that field's watcher. Premises is set before lease, so the lease check
	 * sees the right limit, and a positive lease count reveals the leased owner fields before they
	 * are filled. Setting the connection count first builds rows with hints, and the later call
	 * with fill set rebuilds them from the saved list.
	 */
	private void prefillAvailableData() {
		if (loomProfile != null) {
			BaseActivity.getViewValue(ownerName).setText(loomProfile.getLoomOwnerName());
			BaseActivity.getViewValue(premisesLooms).setText(String.valueOf(loomProfile.getNoOfloomsInThePremises()));

			BaseActivity.getViewValue(leaseLooms).setText(String.valueOf(loomProfile.getNumberOfLoomsOnLease()));
			if (loomProfile.getNumberOfLoomsOnLease() > 0) {
				leasedOwner.setText(loomProfile.getLeasedLoomOwnerName());
				leasedOwnerMobile.setText(loomProfile.getLeasedLoomOwnerMobileNumber());
			}

			BaseActivity.getViewValue(activeLooms).setText(String.valueOf(loomProfile.getNumberOfActiveAndIntermittentlyWorking()));
			// A saved nonzero active count locks the field, just as a successful save does in
			// nextPage.
			if (loomProfile.getNumberOfActiveAndIntermittentlyWorking() != 0) {
				BaseActivity.getViewValue(activeLooms).setEnabled(false);
			}
			BaseActivity.getViewValue(idleLooms).setText(String.valueOf(loomProfile.getIdleLooms()));

			BaseActivity.getViewValue(premisesElectricConnections).setText(String.valueOf(loomProfile.getNoOfElectricConnectionsInThePremises()));
			if (loomProfile.getNoOfElectricConnectionsInThePremises() > 0) {
				handleElectricConnectionsInfoContainer(loomProfile.getNoOfElectricConnectionsInThePremises(), true);
			}
		}
	}

	/**
	 * The profile is passed to the host only when every check passes; otherwise the field errors
	 * set during validation stay visible and a toast is shown.
	 */
	public void nextPage() {
		if (prepareAndValidateData()) {
			mCallback.saveData(loomProfile);
			BaseActivity.getViewValue(activeLooms).setEnabled(false);
		} else {
			showToast("Please enter all the details.");
		}
	}

	private boolean prepareAndValidateData() {
		// Checks do not stop at the first failure, so every invalid field gets its error in one
		// pass while valid values are copied into loomProfile. The checks after the premises count
		// run only when that count is nonzero.
		boolean dataMissing = false;

		if (BaseActivity.getViewValue(ownerName).getText().toString().length() == 0) {
			BaseActivity.getViewValue(ownerName).setError("Required");
			dataMissing = true;
		}

		if (premisesLoomsCount == 0) {
			BaseActivity.getViewValue(premisesLooms).setError("Please enter a valid value");
			loomProfile.setNoOfloomsInThePremises(0);
			dataMissing = true;
		} else {
			loomProfile.setNoOfloomsInThePremises(premisesLoomsCount);

			// The lease count comes from the watcher, which has already reset values above
			// premises to 0; the check that follows catches any mismatch left over.
			if (BaseActivity.getViewValue(leaseLooms).getText().toString().length() == 0) {
				BaseActivity.getViewValue(leaseLooms).setError("Required");
				dataMissing = true;
			} else {
				loomProfile.setNumberOfLoomsOnLease(loomsOnLeaseCount);
				if (loomsOnLeaseCount > premisesLoomsCount) {
					loomsOnLeaseCount = 0;
					BaseActivity.getViewValue(leaseLooms).setText("");
					BaseActivity.getViewValue(leaseLooms).setError("Cannot exceed the Looms in the premises value(E.1.1)");
					dataMissing = true;
				} else {
					if (loomsOnLeaseCount > 0) {
						String ownerNameString = leasedOwner.getText().toString().trim();
						if (ownerNameString.length() > 0) {
							loomProfile.setLeasedLoomOwnerName(ownerNameString);
						} else {
							loomProfile.setLeasedLoomOwnerName(null);
							leasedOwner.setError("Required");
							dataMissing = true;
						}
						String mobileNum = leasedOwnerMobile.getText().toString().trim();
						if (mobileNum.length() > 0) {
							// Only the length is checked here; the first-digit rule is enforced as
							// the user types.
							if (mobileNum.length() == 10) {
								loomProfile.setLeasedLoomOwnerMobileNumber(mobileNum);
							} else {
								loomProfile.setLeasedLoomOwnerMobileNumber(null);
								leasedOwnerMobile.setError("Invalid Mobile Number");
								dataMissing = true;
							}
						} else {
							loomProfile.setLeasedLoomOwnerMobileNumber(null);
							leasedOwnerMobile.setError("Required");
							dataMissing = true;
						}

					}
				}
			}

			// The active count has to be between 1 and the premises count; for example, premises
			// 10 rejects 0 and 11.
			if (activeLoomsCount > premisesLoomsCount || activeLoomsCount <= 0) {
				BaseActivity.getViewValue(activeLooms).setText("");
				BaseActivity.getViewValue(activeLooms).setError("Cannot exceed the Looms in the premises value(E.1.1)");
				activeLoomsCount = 0;
				dataMissing = true;
			} else {
				loomProfile.setNumberOfActiveAndIntermittentlyWorking(activeLoomsCount);
			}

			// Example: premises 10 and active 7 need idle 3. If the active check failed,
			// activeLoomsCount is now 0, so idle has to equal the full premises count.
			if (idleLoomsCount != (premisesLoomsCount - activeLoomsCount)) {
				idleLoomsCount = 0;
				BaseActivity.getViewValue(idleLooms).setText("");
				BaseActivity.getViewValue(idleLooms).setError("Must be equal to difference of E.1.1 and E.3(E.1.1 - E.3)");
				dataMissing = true;
			} else {
				loomProfile.setIdleLooms(idleLoomsCount);
			}

			// The connection count is parsed from the field here, not taken from a watcher field;
			// an empty or zero value is reported as required.
			if (!BaseActivity.getViewValue(premisesElectricConnections).getText().toString().trim().equals("")
					&& Integer.valueOf(BaseActivity.getViewValue(premisesElectricConnections).getText().toString()) != 0) {
				loomProfile.setNoOfElectricConnectionsInThePremises(Integer.valueOf(BaseActivity.getViewValue(premisesElectricConnections).getText().toString()));

				if (loomProfile.getNoOfElectricConnectionsInThePremises() > 0) {
					List<ElectricConnectionInfo> data = getElectricConnectionsData();
					// The watcher builds as many rows as the count, so a shorter list means
					// getElectricConnectionsData stopped at a bad row and returned an empty list.
					if (data.size() == loomProfile.getNoOfElectricConnectionsInThePremises()) {
						loomProfile.setConnectionInfo(data);
						int loomsOnConnections = 0;
						for (ElectricConnectionInfo datum : data) {
							loomsOnConnections += datum.getNumberOfLooms();
						}
						// Example: premises 10 with two connections of 6 and 4 passes, while 6 and
						// 3 shows the alert.
						if (loomsOnConnections != loomProfile.getNoOfloomsInThePremises()) {
							showAlert("Sum of looms on Service Numbers should be equal to the premises looms count", (Context) mCallback);
							dataMissing = true;
						}
					} else {
						loomProfile.setConnectionInfo(null);
						dataMissing = true;
					}
				} else {
					loomProfile.setConnectionInfo(null);
				}

			} else {
				BaseActivity.getViewValue(premisesElectricConnections).setError("Required");
				loomProfile.setNoOfElectricConnectionsInThePremises(0);
				dataMissing = true;
			}
		}
		return !dataMissing;
	}

	// Collects the connection rows; returns an empty list if a row is incomplete or its service number is already used
	private List<ElectricConnectionInfo> getElectricConnectionsData() {
		// This gathers the service numbers saved for every other owner. The current owner is
		// skipped by id, so saving again does not clash with that owner's own earlier numbers.
		List<String> existingSNum = new ArrayList<>();
		if (mCallback.getHandloomDetails().getLoomsOwnersDetails() != null && mCallback.getHandloomDetails().getLoomsOwnersDetails().size() > 0) {
			for (LoomOwnerDetails ownerDetails : mCallback.getHandloomDetails().getLoomsOwnersDetails()) {
				if (ownerDetails != null
						&& ownerDetails.getLoomProfilesPartOne() != null
						&& ownerDetails.getLoomProfilesPartOne().getConnectionInfo() != null
						&& ownerDetails.getLoomProfilesPartOne().getConnectionInfo().size() > 0
						&& !ownerDetails.getId().equals(mCallback.getLoomOwnerDetails().getId())) {
					for (ElectricConnectionInfo info : ownerDetails.getLoomProfilesPartOne().getConnectionInfo()) {
						existingSNum.add(info.getServiceNumber());
					}
				}
			}
		}

		List<ElectricConnectionInfo> connectionInfoList = new ArrayList<>();
		// Rows are checked in order, and the first empty field or repeated number marks that row's
		// field and returns an empty list. Each accepted number is added to existingSNum, so two
		// rows both holding the same number fail on the second row.
		for (int i = 0; i < electricConnectionsInfoContainer.getChildCount(); i++) {
			ElectricConnectionInfo info = new ElectricConnectionInfo();
			String serviceNumber = ((EditText) electricConnectionsInfoContainer.getChildAt(i).findViewById(R.id.electricity_service_no)).getText().toString().trim();
			String loomCount = ((EditText) electricConnectionsInfoContainer.getChildAt(i).findViewById(R.id.looms_on_service_number)).getText().toString().trim();
			if (serviceNumber.length() > 0) {
				for (String existingServiceNum : existingSNum) {
					if (serviceNumber.equals(existingServiceNum)) {
						((EditText) electricConnectionsInfoContainer.getChildAt(i).findViewById(R.id.electricity_service_no)).setError("This Service Number is already added");
						return new ArrayList<>();
					}
				}
				info.setServiceNumber(serviceNumber);
			} else {
				((EditText) electricConnectionsInfoContainer.getChildAt(i).findViewById(R.id.electricity_service_no)).setError("Required");
				return new ArrayList<>();
			}
			if (loomCount.length() > 0) {
				info.setNumberOfLooms(Integer.valueOf(loomCount));
			} else {
				((EditText) electricConnectionsInfoContainer.getChildAt(i).findViewById(R.id.looms_on_service_number)).setError("Required");
				return new ArrayList<>();
			}
			connectionInfoList.add(info);
			existingSNum.add(info.getServiceNumber());
		}
		return connectionInfoList;
	}
}
