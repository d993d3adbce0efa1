/*
 * Lists the logged-in user's locally stored audits and lets the auditor either reopen one for
 * editing or upload it to the server. onCreate reads the boolean EDIT_MODE extra to choose which
 * set of audits the DAO loads and which button each row shows. submitData runs the upload on a
 * worker thread. It sends the audit unless it is already marked submitted, then sends its loom
 * photos in batches of ten, and finally posts a Message carrying the row position and audit id to
 * serviceHandler. On the main thread the handler reads the shared response field to decide whether
 * to drop the row and the local record or to show an error.
 */
package com.bradetra.auditcenter.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetra.auditcenter.database.AuditDataAccessObject;
import com.bradetra.auditcenter.database.ImageDataAccessObject;
import com.bradetra.auditcenter.database.OfflineAuditData;
import com.bradetra.auditcenter.database.Utils;
import com.bradetra.auditcenter.models.HandloomDetails;
import com.bradetra.auditcenter.models.LoomOwnerDetails;
import com.bradetra.auditcenter.models.LoomPhotoInformation;
import com.bradetra.auditcenter.models.LoomSpecifics;
import com.bradetra.auditcenter.models.PhotoInformation;
import com.bradetra.auditcenter.service.ServiceProxy;
import com.bradetra.auditcenter.service.ServiceResponse;
import com.bradetra.auditcenter.service.SubmitHandloomRequest;
import com.bradetra.auditcenter.service.SubmitLoomPhotosRequest;
import com.bradetra.tgpowerloom.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AuditsListActivity extends BaseActivity{

	/**
	 * Intent extra key. Its presence is required, and its boolean value picks edit or submit mode;
	 * it is also passed on to the editing screens.
	 */
	public static final String EDIT_MODE = "edit_mode";
	
	/**
	 * Set once in onCreate, before the adapter exists, so every row uses the same button layout
	 * and click behaviour.
	 */
	boolean editMode = false;
	
	/**
	 * Backing list read directly by the adapter; after a successful upload, rows are removed from
	 * it by index.
	 */
	List<OfflineAuditData> data;
	
	ListView auditsListView;
	AuditsAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Written by the upload thread and read by serviceHandler after the message arrives. The
	 * thread sets it to null when photo upload fails so that the handler reports a failure.
	 */
	ServiceResponse response;
	
	/**
	 * Limits the update notice to one showing per activity instance, even when several uploads
	 * return status 2.
	 */
	boolean isVersionDialogShown = false;
	
	/**
	 * Created during activity construction, so it handles messages on the main thread. msg.arg1 is
	 * the row position and msg.obj is the audit id.
	 */
	private Handler serviceHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			
			// Statuses "1" and "2" both count as success; "2" also signals that a newer app
			// version exists.
			if(response != null && (response.getStatus().equalsIgnoreCase("1") || 
					response.getStatus().equalsIgnoreCase("2")))
			{
				longToast("Data submitted successfully");
				
				// arg1 is an int, so this removes by index. If row 2 succeeds, the item at index 2
				// goes and later rows shift up by one.
				data.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				
				AuditDataAccessObject dao = new AuditDataAccessObject(AuditsListActivity.this);
				// A return of 0 means no local record was deleted; the row has already left the
				// list regardless.
				if(dao.deleteRecord((String)msg.obj) == 0)
				{
					longToast("Error occured while deleting local copy");
				}
				
				if(data.size() == 0)
				{
					findViewById(R.id.no_audits).setVisibility(View.VISIBLE);
				}
				
				if(response.getStatus().equalsIgnoreCase("2") && !isVersionDialogShown)
				{
					String error = "There is an Updated version of Handloom App available in Play store. " +
							"You can continue and sync remaining audits, but " +
							"before starting new Audit please update from Google Play store";
					
					Dialog dlg = new AlertDialog.Builder(AuditsListActivity.this)
	        		.setMessage(error)
	        		.setCancelable(false)
	        		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
	        			public void onClick(DialogInterface dialog, int whichButton) {
	        				dialog.dismiss();
	        			}

	        		}).create();

	  
	        		dlg.show();
	        		// The version saved is the error message text of the status-2 response.
	        		saveAppVersion(response.getErrorMessage());
	        		isVersionDialogShown = true;
				}
			}
			else if(response != null && response.getStatus().equalsIgnoreCase("3"))
			{
				SharedPreferences sharedPref = getSharedPreferences("user_details", Context.MODE_PRIVATE);
				saveBlockedUserDetails(sharedPref.getString("user_id", null));
				longToast("Data cannot be synced as your login has been blocked by the Administrator, Please contact your Supervisor.");
			}
			else if(response != null && response.getErrorMessage() != null && response.getErrorMessage().length() > 0)
			{
				longToast(response.getErrorMessage());
			}
			
			else
			{
				longToast("Failed to submit data, Please try again");
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audits_list_activity);
		
		SharedPreferences sharedPref = getSharedPreferences("user_details", Context.MODE_PRIVATE);
		// An empty string is the fallback when no user id is stored; it is passed unchanged to the
		// DAO queries.
		String userId = sharedPref.getString("user_id", "");
		

		// Without the extra the screen finishes at once; in either mode an empty result also
		// closes it with a toast.
		if(getIntent().hasExtra(EDIT_MODE))
		{
			if(getIntent().getBooleanExtra(EDIT_MODE, false))
			{
				setupTemplate("Pending Audits");
				editMode = true;
				
				data = (new AuditDataAccessObject(this)).getSavedAudits(userId);
				
				if(data != null && data.size() > 0)
				{
					initializeList();
				}
				else
				{
					shortToast("No pending audits");
					finish();
				}
			}
			
			else
			{
				setupTemplate("Audits");
				editMode = false;
				
				data = (new AuditDataAccessObject(this)).getSubmissionReadyData(userId);
				
				if(data != null && data.size() > 0)
				{
					initializeList();
					showAlert("In case there are more number of looms, it might take a while to submit data. " +
							"So, Please don't close the app or put it in background till the data is submitted");
				}
				else
				{
					shortToast("No audits");
					finish();
				}
			}
		}
		else
		{
			shortToast("Required data missing");
			finish();
		}
	}
	
	private void initializeList(){
		auditsListView = (ListView)findViewById(R.id.list);
		adapter = new AuditsAdapter();
		auditsListView.setAdapter(adapter);
	}
	
	/**
	 * Worker-profile audits open the worker screen and all others open the address screen; both
	 * receive the audit id and EDIT_MODE true.
	 */
	private void startEdit(String hhdId, boolean isWorker){
		Intent intent;
		if(isWorker)
			intent = new Intent(this, WorkerAddressParticularsActivity.class);
		else
			intent = new Intent(this, AddressDetailsActivity.class);
		intent.putExtra("audit_id", hhdId);
		intent.putExtra(EDIT_MODE, true);
		startActivity(intent);
	}
	
	/**
	 * position must equal the index of data in the list at click time, because the handler removes
	 * that index.
	 */
	public void submitData(final OfflineAuditData data, final int position){
		if(isNetworkAvailable()){
			// Dismissed either by serviceHandler or in onDestroy.
			progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
			new Thread(){
				public void run(){
					ServiceProxy proxy = new ServiceProxy();
					
					SubmitHandloomRequest request = new SubmitHandloomRequest();
					request.setHandloomDetails(data.getHandloomDetails());
					request.setLattitude(data.getHandloomDetails().getLatitude());
					request.setLongitude(data.getHandloomDetails().getLongitude());
					request.setAuditorId(data.getUsername());
					request.setStartTime(data.getAuditStartTime());
					
					// When the audit recorded no end time, the current formatted time is sent
					// instead.
					if(data.getHandloomDetails() != null && 
							data.getHandloomDetails().getAuditEndTime() != null && 
							data.getHandloomDetails().getAuditEndTime().length() > 0)
					{
						request.setEndTime(data.getHandloomDetails().getAuditEndTime());
					}
					else
					{
						request.setEndTime(getCurrentTime());
					}
					request.setVersion(getAppVersionName());
					request.setDeviceInfo(Utils.getDeviceInfo(AuditsListActivity.this));
					updateRequestWithLoomPhotos(request);
					
					// The submitted flag is saved locally after a successful audit upload. A retry
					// after failed photos therefore skips the audit and fakes status "1".
					if(!data.getHandloomDetails().isAuditSubmitted())
						response = proxy.submitData(request);
					else{
						//if Audit is already synced in previous request but loom photos failed, 
						//then skip syncing audit again and do photos alone
						response = new ServiceResponse();
						response.setStatus("1");
					}
					
					// The message is prepared before photo upload; its fields tell the handler
					// which row and which record to remove.
					Message msg = serviceHandler.obtainMessage();
					msg.arg1 = position;
					msg.obj = data.getHhdId();
					if(response != null && (response.getStatus().equalsIgnoreCase("1") || 
							response.getStatus().equalsIgnoreCase("2")))
					{
						// Persisted before photos are sent, so that a photo failure leaves the
						// audit marked as already synced.
						data.getHandloomDetails().setAuditSubmitted(true);
						new AuditDataAccessObject(AuditsListActivity.this).createOrUpdateRecord(data);
						if(handleLoomPhotosSubmission(data.getHandloomDetails(), data.getUsername(), proxy)){
							//delete audit photos from local
							deleteLoomPhotos(request);
						}else{
							//Sending failure response making sure that audit is not deleted 
							//since loom photos submission failed
							response = null;
							
						}
					}
					
					serviceHandler.sendMessage(msg);
				}
			}.start();
		}
		
		else{
			longToast("Network Unavailable");
		}
	}
	
	/**
	 * Flattens every photo of every loom of every owner into one list, loading image data by
	 * logged-in username and photo id. It runs on the upload thread and returns true when there
	 * are no photos or every batch gets status "1".
	 */
	private boolean handleLoomPhotosSubmission(HandloomDetails handloomDetails, String username, ServiceProxy proxy){
		ImageDataAccessObject dataAccessObject = new ImageDataAccessObject(this);
		List<LoomPhotoInformation> photos = new ArrayList<LoomPhotoInformation>();
		if(handloomDetails != null){
			if(handloomDetails.getLoomsOwnersDetails() != null && handloomDetails.getLoomsOwnersDetails().size() > 0){
				for(LoomOwnerDetails ownerDetails : handloomDetails.getLoomsOwnersDetails()){
					for(LoomSpecifics specs : ownerDetails.getLoomSpecifics()){
						for(PhotoInformation info : specs.getPhotos()){
							LoomPhotoInformation loomPhoto = new LoomPhotoInformation();
							loomPhoto.setLattitude(info.getLattitude());
							loomPhoto.setLongitude(info.getLongitude());
							loomPhoto.setLoomBarcode(specs.getBarcodeNumber());
							loomPhoto.setName(info.getName());
							loomPhoto.setPhoto(dataAccessObject.getImage(getLoggedInUsername(), info.getPhotoId()));
							loomPhoto.setTimeStamp(info.getTimeStamp());
							loomPhoto.setPhotoId(info.getPhotoId());
							photos.add(loomPhoto);
						}
					}
				}
			}
		}
		
		//If loomPhotos > 10, convert to multiple requests and send
		if(photos == null || photos.size() == 0){
			return true;
		}
		// Sends in batches of ten: 23 photos give sublists [0,10), [10,20) and [20,23). The loop
		// stops at the first failed batch, and a retry rebuilds the list and starts again from the
		// first batch.
		for(int i=0; i<photos.size(); i = i+10){
			List<LoomPhotoInformation> photosSublist = photos.subList(i, Math.min(photos.size(), i+10));
			final SubmitLoomPhotosRequest request = new SubmitLoomPhotosRequest();
			request.setLoomPhotos(photosSublist);
			request.setAuditorId(username);
			final ServiceResponse submitPhotosResponse = proxy.submitLoomPhotos(request);
			// Only status "1" counts here, unlike the audit upload, which also accepts "2".
			if(submitPhotosResponse != null && submitPhotosResponse.getStatus() != null && 
					submitPhotosResponse.getStatus().equalsIgnoreCase("1")){
				//photos submitted successfully
			}else{
				//loom photos submission is failed for current set
				runOnUiThread(new Runnable() {
					public void run() {
						if(submitPhotosResponse != null && submitPhotosResponse.getErrorMessage() != null && 
								submitPhotosResponse.getErrorMessage().trim().length() > 0)
							shortToast(submitPhotosResponse.getErrorMessage());
						else
							shortToast("Failed to submit data, Please try again");
					}
				});
				return false;
			}
		}
		//all subsets submitted successfully
		return true;
	}
	
	@Override
	protected void onDestroy(){
		// Dismissing here keeps a still-running upload's dialog from outliving the window when the
		// activity is destroyed.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	
	/**
	 * Reads the activity's data list directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private class AuditsAdapter extends BaseAdapter{
		LayoutInflater inflater = LayoutInflater.from(AuditsListActivity.this);
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; ids are not stable across removals.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Button visibility is set only when a row is inflated, which is enough because
			// editMode never changes after onCreate.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_row_item, null);
				holder = new ViewHolder();
				holder.name = (TextView)convertView.findViewById(R.id.member_name);			
				holder.startTime = (TextView)convertView.findViewById(R.id.start_time);
				holder.submit = (Button)convertView.findViewById(R.id.submit);
				holder.edit = (Button)convertView.findViewById(R.id.edit);
				
				if(editMode){
					holder.edit.setVisibility(View.VISIBLE);
					holder.submit.setVisibility(View.GONE);
				}else{
					holder.edit.setVisibility(View.GONE);
					holder.submit.setVisibility(View.VISIBLE);
				}
					
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			final HandloomDetails details = data.get(position).getHandloomDetails();
			// Worker audits show the worker's name. Others show the first premises owner's name,
			// or "-" when it or the owner list is missing.
			if(details.getAuditProfileType()!= null && details.getAuditProfileType().equals("Worker")){
				holder.name.setText(details.getWorkerAddressParticulars().getWorkerName());
			}else{
				if(details.getCompanyDetails() != null && details.getCompanyDetails().getPremisesLoomOwnersInfo() != null 
						&& details.getCompanyDetails().getPremisesLoomOwnersInfo().size() > 0 
						&& details.getCompanyDetails().getPremisesLoomOwnersInfo().get(0) != null){
					String name = details.getCompanyDetails().getPremisesLoomOwnersInfo().get(0).getOwnerName();
					holder.name.setText(name!=null?name:"-");
				}else{
					holder.name.setText("-");
				}
			}
			holder.startTime.setText(data.get(position).getAuditStartTime());
			
			// The listener is reattached on every bind so that a recycled row captures its current
			// position and details.
			if(editMode){
				holder.edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(details.getAuditProfileType()!= null && details.getAuditProfileType().equals("Worker")){
							startEdit(data.get(position).getHhdId(), true);
						}else{
							startEdit(data.get(position).getHhdId(), false);
						}
					}
				});
			}
			
			else{
				holder.submit.setOnClickListener(new View.OnClickListener() {			
					public void onClick(View v) {
						// After a removal, notifyDataSetChanged rebinds the rows, so the captured
						// positions match the shrunken list again.
						submitData(data.get(position), position);
					}
				});
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			TextView name;
			TextView startTime;
			Button submit;
			Button edit;
		}
	}
	
	
	
	/**
	 * Formats the month abbreviation, day, year and 12-hour time with an AM/PM marker, using
	 * English names whatever the device locale is.
	 */
	private SimpleDateFormat fmtDateandtime = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.ENGLISH);
	private String getCurrentTime(){
		String timeStamp = "";
		try {
			Date date = new Date(System.currentTimeMillis());
			timeStamp = fmtDateandtime.format(date);
			return timeStamp;
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}

		return timeStamp;
	}
}
