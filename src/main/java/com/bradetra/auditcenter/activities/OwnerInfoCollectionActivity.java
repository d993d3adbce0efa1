/*
 * Drives a five-page form for one loom owner. Each page's fragment hands its section back through
 * one of the saveData overloads, which stores it on ownerDetails, moves the pager and writes the
 * whole audit to the database. The current page index lives in the activity's private
 * SharedPreferences rather than a field, so handleNavigation reads and writes it through
 * getActiveIndex and saveActiveIndex, and onCreate resets it to 0. getHandloomDetails loads the
 * audit named by the "audit_id" extra once and caches it. saveAuditData merges ownerDetails into
 * that cached object by id before writing it back.
 */
package com.bradetra.auditcenter.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.fragments.AddLoomSpecificsFragment;
import com.bradetra.auditcenter.fragments.LoomOwnerDetailsFragment;
import com.bradetra.auditcenter.fragments.SaveDataListener;
import com.bradetra.auditcenter.fragments.SchemesAvailedFragment;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.IncomeAndFuture;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomProfilePartOne;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.models.SchemesAvailed;
import com.bradetra.tgpowerloom.R;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Collects the details of a loom owner over a paged form and stores them
 * with the audit.
 */
public class OwnerInfoCollectionActivity extends BaseActivity implements
		SaveDataListener {

	private static final String INDEX = "index";
	/**
	 * Pages in order are owner details, profile part one, loom specifics, schemes availed, and
	 * income and future; getItem, getCount and handleNavigation all depend on this count.
	 */
	private final int pagesCount = 5;
	HandloomDetails handloomDetails;

	ViewPager mViewPager;
	MPagerAdapter pagerAdapter;

	/**
	 * Starts empty for a new owner, is replaced in onCreate when an existing owner comes in the
	 * "ownerDetails" extra, and is replaced again by the first page's saveData.
	 */
	LoomOwnerDetails ownerDetails = new LoomOwnerDetails();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owners_info_collection_activity);
		if (getIntent().hasExtra("ownerDetails")) {
			ownerDetails = (LoomOwnerDetails) getIntent().getSerializableExtra(
					"ownerDetails");
		}
		// Every creation starts on page 0, so an index left in preferences from an earlier run
		// cannot drift out of step with the freshly built pager.
		saveActiveIndex(0);
		setUpContent();
	}

	private void setUpContent() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new MPagerAdapter(getSupportFragmentManager()));
	}

	private class MPagerAdapter extends FragmentPagerAdapter {

		public MPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Only page 0 receives the current owner; positions outside 0 to 4 get a blank
			// Fragment, though getCount keeps the pager from requesting them.
			switch (position) {
			case 0:
				fragment = LoomOwnerDetailsFragment.newInstance(ownerDetails);
				break;
			case 1:
				fragment = LoomProfilePartOneFragment.newInstance();
				break;
			case 2:
				fragment = AddLoomSpecificsFragment.newInstance();
				break;
			case 3:
				fragment = SchemesAvailedFragment.newInstance();
				break;
			case 4:
				fragment = IncomeFutureFragment.newInstance();
				break;
			default:
				fragment = new Fragment();
			}

			return fragment;

		}

		@Override
		public int getCount() {
			return pagesCount;
		}
	}

	@Override
	public HandloomDetails getHandloomDetails() {
		// Loaded once per activity instance; later calls return the same object, which
		// updateOrAddMember then mutates in place before saveAuditData writes it.
		if (handloomDetails == null) {
			AuditDataAccessObject auditDataAccessObject = new AuditDataAccessObject(
					OwnerInfoCollectionActivity.this);
			handloomDetails = auditDataAccessObject.getAuditData(
					getIntent().getStringExtra("audit_id")).getHandloomDetails();
		}
		return handloomDetails;
	}

	@Override
	public void saveData(LoomOwnerDetails loomOwnerDetails) {
		ownerDetails = loomOwnerDetails;
		handleNavigation(false);
		saveAuditData();

	}

	@Override
	public void saveData(LoomProfilePartOne loomProfilePartOne) {
		ownerDetails.setLoomProfilesPartOne(loomProfilePartOne);
		handleNavigation(false);
		saveAuditData();
	}

	/**
	 * With five pages: forward from index 4 resets the index to 0 and finishes with RESULT_OK;
	 * forward from 2 shows page 3 and stores 3; back from 2 shows page 1 and stores 1; back at 0
	 * shows the data-loss dialog instead of leaving.
	 */
	private void handleNavigation(boolean isBackButton) {
		if (!isBackButton && getActiveIndex() == (pagesCount - 1)) {
			saveActiveIndex(0);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else if (!isBackButton && getActiveIndex() < (pagesCount - 1)) {
			mViewPager.setCurrentItem(getActiveIndex() + 1);
			saveActiveIndex((getActiveIndex() + 1));
		} else if (getActiveIndex() > 0) {
			mViewPager.setCurrentItem(getActiveIndex() - 1);
			saveActiveIndex((getActiveIndex() - 1));
		} else if (getActiveIndex() == 0) {
			showDataLossAlert();
		}
		hideSoftKeyboard(OwnerInfoCollectionActivity.this);
	}

	@Override
	public void onBackPressed() {
		handleNavigation(true);
	}

	/**
	 * commit writes synchronously, so the next getActiveIndex call in handleNavigation already
	 * sees the new value.
	 */
	private void saveActiveIndex(int index) {
		SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(INDEX, index);
		editor.commit();
	}

	private int getActiveIndex() {
		SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
		return sharedPreferences.getInt(INDEX, 0);
	}

	@Override
	public LoomOwnerDetails getLoomOwnerDetails() {
		return this.ownerDetails;
	}

	@Override
	public void saveData(ArrayList<LoomSpecifics> loomSpecifics,
			PhotoInformation photoInformation, boolean isValidForSubmission) {
		this.ownerDetails.setLoomSpecifics(loomSpecifics);
		this.ownerDetails.setReceitePhoto(photoInformation);
		saveImageData(this.ownerDetails.getReceitePhoto());
		// Moves on only when the fragment reports its data complete; the partial loom data is
		// saved either way.
		if (isValidForSubmission) {
			handleNavigation(false);
		}
		saveAuditData();
	}

	@Override
	public void saveData(SchemesAvailed schemesAvailed) {
		this.ownerDetails.setSchemesAvailed(schemesAvailed);
		handleNavigation(false);
		saveAuditData();

	}

	@Override
	public void saveData(IncomeAndFuture incomeAndFuture) {
		this.ownerDetails.setIncomeAndFuture(incomeAndFuture);
		this.ownerDetails.setAllDataCollected(true);
		// Unlike the other pages, saving comes before navigation here, so the completed record is
		// written before handleNavigation finishes the activity from the last page.
		saveAuditData();
		handleNavigation(false);
	}
	
	private void saveAuditData(){
		AuditDataAccessObject auditDataAccessObject = new AuditDataAccessObject(
				OwnerInfoCollectionActivity.this);
		OfflineAuditData handloomAuditData = auditDataAccessObject.getAuditData(getIntent()
				.getStringExtra("audit_id"));
		// Reads the cached handloomDetails field directly, so getHandloomDetails must already have
		// loaded it; the fetched row keeps its own username, status and other columns, and only
		// its details are swapped.
		updateOrAddMember();
		handloomAuditData.setHandloomDetails(handloomDetails);
		new AuditDataAccessObject(OwnerInfoCollectionActivity.this).createOrUpdateRecord(handloomAuditData);
	}
	
	/**
	 * Replaces the list entry whose id equals ownerDetails' id, or appends ownerDetails when none
	 * matches, creating the list first if it is null; null entries are skipped. For ids [a, b] and
	 * owner b, entry 1 is overwritten and the size stays 2.
	 */
	private void updateOrAddMember(){
		if (handloomDetails.getLoomsOwnersDetails() != null) {
			boolean isMemberAdded = false;
			ListIterator<LoomOwnerDetails> itr = handloomDetails
					.getLoomsOwnersDetails().listIterator();
			while (itr.hasNext()) {
				LoomOwnerDetails loomOwnerDetails = itr.next();
				if (loomOwnerDetails != null
						&& loomOwnerDetails.getId().equals(
								ownerDetails.getId())) {
					itr.set(ownerDetails);
					isMemberAdded = true;
					break;
				}
			}
			if (!isMemberAdded) {
				handloomDetails.getLoomsOwnersDetails()
						.add(ownerDetails);
			}
		} else {
			handloomDetails
					.setLoomsOwnersDetails(new ArrayList<LoomOwnerDetails>());
			handloomDetails.getLoomsOwnersDetails().add(ownerDetails);
		}	
	}
	
	/**
	 * Show data loss alert
	 * 
	 */
	protected void showDataLossAlert() {
		String alertMessage = "The details you collected so far will be lost if you go back here, Are you sure you want to go back?";

		AlertDialog.Builder builder = new AlertDialog.Builder(
				OwnerInfoCollectionActivity.this);
		// The positive button carries the No label and only dismisses; leaving is wired to the
		// negative, Yes, button below.
		builder.setPositiveButton(
				com.bradetra.tgpowerloom.R.string.No,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				com.bradetra.tgpowerloom.R.string.Yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Backward navigation
						dialog.dismiss();
						// Clears the stored index before finishing so no stale page position
						// remains in preferences.
						saveActiveIndex(0);
						finish();
					}
				});
		builder.setMessage(alertMessage);
		AlertDialog alert = builder.create();
		alert.show();
	}

}
