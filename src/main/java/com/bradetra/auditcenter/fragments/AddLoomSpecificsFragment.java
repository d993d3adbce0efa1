/*
 * Collects the per-loom details and a receipt photo for the loom owner that the host activity is
 * editing. onAttach takes any saved specifics list and receipt photo from the host's owner
 * details. The add button first makes sure the owner has coordinates, fetching them through
 * LocationFetcher and locTranHandler when they are missing. It then launches
 * LoomInfoCollectionActivity with the barcodes, service numbers and address code already in use.
 * Each returned loom is appended and saved as not completed, the camera result becomes a Base64
 * receipt photo, and the next button saves with the completed flag set.
 */
package com.bradetra.auditcenter.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetra.auditcenter.activities.BaseActivity;
import com.bradetra.auditcenter.activities.LoomInfoCollectionActivity;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.models.ElectricConnectionInfo;
import com.bradetra.auditcenter.models.GetDistrictInformation;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.MandalsList;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.models.VillageList;
import com.bradetra.auditcenter.service.LocationFetcher;
import com.bradetra.tgpowerloom.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class AddLoomSpecificsFragment extends BaseFragment implements
		LocationFetcher.LocationResultCallback {

	/**
	 * The two request codes are how onActivityResult tells a returning loom-info screen from a
	 * returning camera.
	 */
	public static final int TAKE_LOOM_RECEITE_PHOTO_REQUEST_CODE = 1222;
	public static final int ADD_LOOM_INFO_REQUEST = 114;
	/**
	 * Keys for the extras sent to LoomInfoCollectionActivity; ELECTRICITY_SERVICE_NUMBERS,
	 * SCANNED_BARCODES, ADDED_MEMBERS_FOR_LOOM, ADDED_ELECTRICITY_SERVICE_NUMBERS and ADDRESS_CODE
	 * are filled in addLoomInfo.
	 */
	public static final String SCANNED_BARCODES = "scanned_barcodes";
	public static final String ADDED_MEMBERS_FOR_LOOM = "added_members";
	public static final String ELECTRICITY_SERVICE_NUMBERS = "elec_service_numbers";
	public static final String AVAILABLE_ADDRESS_DETAILS = "address_details";
	public static final String ADDED_ELECTRICITY_SERVICE_NUMBERS = "added_service_numbers";
	public static final String ADDRESS_CODE = "address_code";

	/**
	 * Set in onAttach from the host context; other code also casts it to BaseActivity, so the host
	 * has to be both.
	 */
	SaveDataListener mCallback;

	private Button addLoomInfoButton, takeReceitePhotoButton, nextButton;

	/**
	 * currImageUri is the MediaStore entry created in startCamera; receiptImageUri is whichever
	 * URI the last camera result was read from.
	 */
	private Uri receiptImageUri, currImageUri;

	LinearLayout receitePicContainer;
	/**
	 * onAttach replaces this with the list object returned by the owner details when there is one,
	 * so appends here go into that object.
	 */
	ArrayList<LoomSpecifics> loomSpecifics = new ArrayList<LoomSpecifics>();
	/**
	 * Stays 0 until setUserVisibleHint finds LoomProfilesPartOne filled in.
	 */
	int activeLoomCount;
	/**
	 * onAttach replaces this with the owner's stored receipt photo when there is one.
	 */
	PhotoInformation receitePhoto = new PhotoInformation();
	private TextView addedLoomsLabel;
	ProgressDialog progressDialog;

	public static AddLoomSpecificsFragment newInstance() {
		AddLoomSpecificsFragment fragment = new AddLoomSpecificsFragment();

		return fragment;
	}

	public AddLoomSpecificsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Re-read on every show, once LoomProfilesPartOne is filled in, so the label and button
		// states follow the current active-loom count.
		if (isVisibleToUser) {
			((BaseActivity) mCallback).setupTemplate("Loom Specifics");
			if (mCallback.getLoomOwnerDetails().getLoomProfilesPartOne() != null)
				activeLoomCount = mCallback.getLoomOwnerDetails()
					.getLoomProfilesPartOne()
					.getNumberOfActiveAndIntermittentlyWorking();
			showLoomsCount();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_add_loom_specifics,
				container, false);

		setUpContent(rootView);

		// A photo saved earlier is restored by looking up its text by the logged-in username and
		// photo id, then decoding it in setPhoto.
		if (receitePhoto != null && receitePhoto.getPhotoId() != null
				&& receitePhoto.getPhotoId().length() > 0) {
			setPhoto(
					receitePicContainer,
					new ImageDataAccessObject(getActivity())
							.getImage(
									((BaseActivity) mCallback)
											.getLoggedInUsername(),
									receitePhoto.getPhotoId()));
		}

		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mCallback = (SaveDataListener) context;
			// The stored list must really be an ArrayList, or this cast fails.
			if (mCallback.getLoomOwnerDetails().getLoomSpecifics() != null) {
				loomSpecifics = (ArrayList<LoomSpecifics>) mCallback
						.getLoomOwnerDetails().getLoomSpecifics();
			}
			if (mCallback.getLoomOwnerDetails().getReceitePhoto() != null) {
				receitePhoto = mCallback.getLoomOwnerDetails().getReceitePhoto();

			}
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnButtonClickListener");
		}
	}

	/**
	 * Example: with 3 active looms and 2 added, the label shows "2 of 3 looms information added"
	 * and the add button stays enabled. Once the added count equals the active count, adding stops
	 * and the photo and next buttons become enabled; any other count turns those two off.
	 */
	private void showLoomsCount() {
		if (loomSpecifics != null) {
			addedLoomsLabel.setText(loomSpecifics.size() + " of "
					+ activeLoomCount + " looms information added");
		} else {
			addedLoomsLabel.setText(0 + " of " + activeLoomCount
					+ " looms information added");

		}
		if (activeLoomCount > 0) {
			addLoomInfoButton.setEnabled(loomSpecifics.size() < activeLoomCount);
		}
		if (loomSpecifics.size() == activeLoomCount) {
			addLoomInfoButton.setEnabled(false);
			takeReceitePhotoButton.setEnabled(true);
			nextButton.setEnabled(true);
		} else {
			takeReceitePhotoButton.setEnabled(false);
			nextButton.setEnabled(false);
		}
	}

	private void setUpContent(View rootView) {
		addedLoomsLabel = ((TextView) rootView.findViewById(R.id.added_looms));
		addLoomInfoButton = (Button) rootView.findViewById(R.id.add_button);
		// Coordinates are needed before a loom can be added; without them getLocation starts a
		// fetch, and locTranHandler calls addLoomInfo once a fix arrives.
		addLoomInfoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallback.getLoomOwnerDetails().getLatitude() != null
						&& mCallback.getLoomOwnerDetails().getLongitude() != null) {
					addLoomInfo();
				} else {
					getLocation();
				}
			}
		});
		receitePicContainer = (LinearLayout) rootView
				.findViewById(R.id.receipt_pic_container);
		takeReceitePhotoButton = ((Button) rootView
				.findViewById(R.id.receipt_pic));
		takeReceitePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startCamera();
			}
		});
		// Stays disabled until showLoomsCount finds the added count equal to the active count.
		takeReceitePhotoButton.setEnabled(false);
		nextButton = (Button) rootView.findViewById(R.id.next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving with the completed flag set needs a receipt photo, either as a stored id
				// or as captured data; otherwise only a toast is shown.
				if (receitePhoto != null
						&& (receitePhoto.getPhotoId() != null && receitePhoto
								.getPhotoId().length() > 0)
						|| (receitePhoto.getPhoto() != null && receitePhoto
								.getPhoto().length() > 0)) {
					mCallback.saveData(loomSpecifics, receitePhoto, true);
				} else {
					showToast("Capture Receite Photo");
				}
			}
		});
	}

	/**
	 * Builds the lists the collection screen gets, then starts it only if part one lists at least
	 * one electric connection.
	 */
	public void addLoomInfo() {
		Intent intent = new Intent(getActivity(),
				LoomInfoCollectionActivity.class);

		ArrayList<String> scannedBarcodes = new ArrayList<String>();
		ArrayList<String> addedmembers = new ArrayList<String>();
		ArrayList<String> addedServiceNumbers = new ArrayList<String>();

		// Barcodes come from every owner in the handloom details and then from this fragment's own
		// list; duplicates are not removed.
		if (mCallback.getHandloomDetails().getLoomsOwnersDetails() != null) {
			Iterator<LoomOwnerDetails> iterator = mCallback
					.getHandloomDetails().getLoomsOwnersDetails().iterator();
			while (iterator.hasNext()) {
				LoomOwnerDetails ownerDetails = iterator.next();
				if (ownerDetails != null
						&& ownerDetails.getLoomSpecifics() != null
						&& ownerDetails.getLoomSpecifics().size() > 0) {
					for (LoomSpecifics specs : ownerDetails.getLoomSpecifics()) {
						scannedBarcodes.add(specs.getBarcodeNumber());
					}
				}
			}
		}
		for (LoomSpecifics specs : loomSpecifics) {
			scannedBarcodes.add(specs.getBarcodeNumber());
		}

		ArrayList<ElectricConnectionInfo> connectionInfos = new ArrayList<ElectricConnectionInfo>();
		// Connection info is read from part one; if it is empty, nothing is launched and a toast
		// asks for the connection details.
		connectionInfos.addAll(mCallback.getLoomOwnerDetails()
				.getLoomProfilesPartOne().getConnectionInfo());
		if (connectionInfos.size() > 0) {
			intent.putExtra(ELECTRICITY_SERVICE_NUMBERS, connectionInfos);
			// Service numbers already given to this owner's looms.
			for (LoomSpecifics specs : loomSpecifics) {
				addedServiceNumbers.add(specs.getElectricityServiceNumber());
			}
			intent.putExtra(SCANNED_BARCODES, scannedBarcodes);
			intent.putExtra(ADDED_MEMBERS_FOR_LOOM, addedmembers);
			intent.putExtra(ADDED_ELECTRICITY_SERVICE_NUMBERS,
					addedServiceNumbers);
			intent.putExtra(ADDRESS_CODE, getLocationCode());
			startActivityForResult(intent, ADD_LOOM_INFO_REQUEST);
		} else {
			showToast("Please provide the Electric Connections details() to proceed");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned loom is appended, saved with the completed flag false, and the count
		// refreshed; when the count reaches activeLoomCount, showLoomsCount enables the photo and
		// next buttons.
		if (requestCode == ADD_LOOM_INFO_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("specifics")) {

					loomSpecifics
							.add((LoomSpecifics) data
									.getSerializableExtra("specifics"));
					mCallback.saveData(loomSpecifics, receitePhoto, false);
					showLoomsCount();
					showToast("Loom Information added successfully");
				}
			}

		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == TAKE_LOOM_RECEITE_PHOTO_REQUEST_CODE) {
			Log.v("", "new photo taken.");
			try {
				// With EXTRA_OUTPUT the camera may return no intent or no data URI, and the image
				// is then at currImageUri; an intent that does carry a URI supplies its own.
				if (data == null || data.getData() == null) {
					Log.d("", "currImageUri == " + currImageUri);
					receiptImageUri = currImageUri;
				} else {
					Log.d("", "Selected image");
					receiptImageUri = data.getData();
				}
				ImageView imageView = new ImageView(getActivity());

				// The image is encoded only if it could be shown; getBitmapString stores it as
				// Base64 JPEG at quality 50.
				boolean isImageSet = ((BaseActivity) getActivity())
						.displayImageWithUri(imageView, receiptImageUri, true);

				if (isImageSet) {
					String attachmentAsABase64String = getBitmapString(imageView);
					receitePhoto.setPhoto(attachmentAsABase64String);
					receitePhoto.setTimeStamp(((BaseActivity) getActivity())
							.getCurrentTimeStamp());
					receitePhoto.setName("Loom Receipt Photo");
					receitePicContainer.setVisibility(View.VISIBLE);
					// 200 dp square; at a density of 2.0 that is 400 px per side.
					int imgsize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
									.getDisplayMetrics());
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgsize, imgsize);
					imgParams.gravity = Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(imgParams);
					receitePicContainer.removeAllViews();
					receitePicContainer.addView(imageView);
					((BaseActivity) getActivity()).deletePhoto(receiptImageUri);
				}

			} catch (Exception e) {
				Log.d("", "Exception in TAKE_NEW_PHOTO_REQUEST_CODE");
			}

		}
	}

	/**
	 * Creates an image entry named by a random UUID before the camera starts, so the picture is
	 * written to a URI the fragment already holds.
	 */
	private void startCamera() {
		String fileName = UUID.randomUUID().toString() + ".jpg";

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		currImageUri = getActivity().getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, currImageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, TAKE_LOOM_RECEITE_PHOTO_REQUEST_CODE);

	}

	/**
	 * Concatenates the district code, then the code of each mandal whose name equals the handloom
	 * address's mandal name, then the code of each matching village from those mandals. Codes D, M
	 * and V give "DMV"; with no matching mandal the village list stays empty and only the district
	 * code is returned.
	 */
	private String getLocationCode() {
		StringBuilder addressCode = new StringBuilder();
		GetDistrictInformation info = getDistrictInfo();
		addressCode.append(info.getDistrictCode());
		List<VillageList> villageList = new ArrayList<VillageList>();
		for (MandalsList mandal : info.getMandalsList()) {
			if (mandal != null
					&& mandal.getMandalName().equals(
							(mCallback.getHandloomDetails()
									.getAddressDetails().getMandalName()))) {
				addressCode.append(mandal.getMandalCode());
				villageList.addAll(mandal.getVillageList());
			}
		}
		for (VillageList village : villageList) {
			if (village != null
					&& village.getVillageName().equals(
							(mCallback.getHandloomDetails()
									.getAddressDetails().getVillageName()))) {
				addressCode.append(village.getVillageCode());
			}
		}
		return addressCode.toString();

	}

	/**
	 * Parses the JSON stored under "districtInfo" in the "audit_prefs" preferences; Gson returns
	 * null when the key is missing.
	 */
	protected GetDistrictInformation getDistrictInfo() {
		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				"audit_prefs", Context.MODE_PRIVATE);
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		GetDistrictInformation info = gson.fromJson(
				sharedPref.getString("districtInfo", null),
				GetDistrictInformation.class);
		return info;
	}

	/**
	 * Only the GPS provider counts; without it a dialog asks the user to enable location, and
	 * nothing more happens until add is tapped again.
	 */
	public void getLocation() {
		if (isGpsAvailable()) {
			findCurrentLocation();
		} else if (getActivity() != null) {
			String error = "Please Enable GPS/Location services";
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(error)
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	/**
	 * Activate location fetcher.
	 */
	private void findCurrentLocation() {
		new LocationFetcher(this).createAndConnectLocationClient(getActivity());
		// Kept in a field so onLocationObtained, the failure dialog and onDetach can dismiss it.
		progressDialog = ProgressDialog.show(getActivity(), "",
				"Attempting to find your location", true);

	}

	/**
	 * Shows error related to attempt of getting current location failure
	 * 
	 * @param message
	 *            - error message.
	 */
	private void gettingLocationFailedDialog(final String message) {
		if (getActivity() != null) {
			// Runs on the UI thread because it dismisses and shows dialogs; "Try Again" restarts
			// the whole getLocation check.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setNegativeButton("Try Again",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									getLocation();
								}
							});

					builder.setMessage(message);

					AlertDialog dialog = builder.create();
					dialog.show();

				}
			});
		}
	}

	@Override
	public void onLocationObtained(Location location) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The result is passed through locTranHandler, so the owner update and addLoomInfo run on
		// the Looper of the thread that created the fragment.
		Message m = locTranHandler.obtainMessage();
		Bundle locationData = new Bundle();
		// A latitude or longitude of exactly 0 counts as no fix: the bundle stays empty, and the
		// handler reports failure.
		if ((location != null) && (location.getLatitude() != 0)
				&& (location.getLongitude() != 0)) {
			try {
				locationData.putString("latitude",
						String.valueOf(location.getLatitude()));
				locationData.putString("longitude",
						String.valueOf(location.getLongitude()));
			} catch (Exception e) {
				Log.e("ReviewAudit", e.getMessage());
			}
		}
		m.setData(locationData);
		locTranHandler.sendMessage(m);

	}

	@Override
	public void onConnectionFailure(String failureReason) {
		gettingLocationFailedDialog(failureReason);
	}

	@Override
	public void onLocationUpdateFailure() {
		gettingLocationFailedDialog("Failed to get your location");
	}

	/**
	 * Stores both coordinate strings on the owner, then goes straight on to addLoomInfo; a message
	 * missing either key shows the failure dialog.
	 */
	private final Handler locTranHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg != null && msg.getData() != null) {

				if (msg.getData().containsKey("latitude")
						&& msg.getData().containsKey("longitude")) {
					showToast("Location obtained successfully");
					mCallback.getLoomOwnerDetails().setLatitude(
							msg.getData().getString("latitude"));
					mCallback.getLoomOwnerDetails().setLongitude(
							msg.getData().getString("longitude"));

					addLoomInfo();

				} else {
					gettingLocationFailedDialog("Failed to get your location");
				}
			} else {
				gettingLocationFailedDialog("Failed to get your location");
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		// Dismissed here so a pending location dialog is not left on the activity being detached
		// from.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
