/*
 * Stores each offline audit as one row of offline_audit_data keyed by hhd_id, with its
 * HandloomDetails serialised by Gson into the audit_data column. Each database method opens the
 * connection through BaseDB, runs one statement, and closes the cursor and connection when done,
 * so nothing stays open between calls. createOrUpdateRecord acts as an upsert: it updates by
 * hhd_id and inserts when no row matched. The read methods rebuild OfflineAuditData column by
 * column and differ only in their WHERE filter; status 0 marks an audit in progress and 1 one
 * ready to submit.
 */
package com.bradetra.auditcenter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.bradetra.auditcenter.models.HandloomDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AuditDataAccessObject extends BaseDB {

	public static final String TABLE_NAME = "offline_audit_data";
	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_PASSWORD = "password";
	public static final String COLUMN_AUDIT_HHD_ID = "hhd_id";
	public static final String COLUMN_AUDIT_DATA = "audit_data";
	public static final String COLUMN_ID = "_id";
	/**
	 * Date pattern Gson uses for Date fields both when writing and reading audit_data, so stored
	 * dates parse back the same way.
	 */
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String COLUMN_START_TIME = "start_time";
	public static final String COLUMN_STATUS = "status";
	public static final int IN_PROGRESS = 0;
	public static final int READY_TO_SUBMIT = 1;

	private static final String TAG = "AuditDataAccessObject";

	public AuditDataAccessObject(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns false for null input, a failed insert or any exception, and true when a row was
	 * updated or inserted. Trying the update first keeps repeated saves of one hhd_id in a single
	 * row.
	 */
	public boolean createOrUpdateRecord(OfflineAuditData handloomAuditData) {
		if (handloomAuditData == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_USERNAME, handloomAuditData.getUsername());
		values.put(COLUMN_PASSWORD, handloomAuditData.getPassword());
		values.put(COLUMN_AUDIT_HHD_ID, handloomAuditData.getHhdId());
		values.put(COLUMN_AUDIT_DATA,
				convertToJson(handloomAuditData.getHandloomDetails()));
		values.put(COLUMN_START_TIME, handloomAuditData.getAuditStartTime());
		values.put(COLUMN_STATUS, handloomAuditData.getStatus());

		open();
		int numOfRowsAffected;
		try {
			numOfRowsAffected = db.update(
					TABLE_NAME,
					values,
					COLUMN_AUDIT_HHD_ID + "=?",
					new String[] { String.valueOf(handloomAuditData.getHhdId()) });
		
		// No existing record for this audit, insert a new one
		if (numOfRowsAffected == 0) {
			// SQLite insert returns -1 on failure and the new row id otherwise.
			long id = db.insert(TABLE_NAME, null, values);
			if (id == -1) {
				Log.e(TAG, "Failed to save audit data in DB");
				return false;
			}
		}
		return true;
		
		}catch (Exception e) {
		e.printStackTrace();
		}finally{
			close();
		}
		
		return false;
	}

	/**
	 * Returns the filled audit when a row matches, null when none does, and an empty
	 * OfflineAuditData when the query throws.
	 */
	public OfflineAuditData getAuditData(String hhdId) {
		OfflineAuditData handloomAuditData = new OfflineAuditData();
		open();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
					+ COLUMN_AUDIT_HHD_ID + "=?",
					new String[] { String.valueOf(hhdId) });
			// Only the first row is read; the upsert in createOrUpdateRecord keeps at most one row
			// per hhd_id when all writes go through it.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				handloomAuditData.setUsername(cursor.getString(cursor
						.getColumnIndex(COLUMN_USERNAME)));
				handloomAuditData.setPassword(cursor.getString(cursor
						.getColumnIndex(COLUMN_PASSWORD)));
				handloomAuditData.setHhdId(cursor.getString(cursor
						.getColumnIndex(COLUMN_AUDIT_HHD_ID)));
				// A null audit_data string makes Gson return null details.
				handloomAuditData.setHandloomDetails(convertToData(cursor
						.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
				handloomAuditData.setAuditStartTime(cursor.getString(cursor
						.getColumnIndex(COLUMN_START_TIME)));
				handloomAuditData.setStatus(cursor.getInt(cursor
						.getColumnIndex(COLUMN_STATUS)));
				return handloomAuditData;
			} else {
				Log.d(AuditDataAccessObject.class.getName(),
						"Failed to get audit");
				return null;
			}
		} catch (Exception e) {
			Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return handloomAuditData;
	}

	/**
	 * Returns this user's audits with status READY_TO_SUBMIT, null when there are none, and the
	 * rows read so far if an exception interrupts the loop.
	 */
	public List<OfflineAuditData> getSubmissionReadyData(String username) {
		List<OfflineAuditData> savedAudits = new ArrayList<OfflineAuditData>();
		open();
		Cursor cursor = null;
		String[] colums = new String[] { COLUMN_ID, COLUMN_USERNAME,
				COLUMN_PASSWORD, COLUMN_AUDIT_HHD_ID, COLUMN_AUDIT_DATA,
				COLUMN_START_TIME, COLUMN_STATUS };
		try {
			cursor = db.query(TABLE_NAME, colums, COLUMN_STATUS + "=? AND "
					+ COLUMN_USERNAME + "=?", new String[] { String.valueOf(READY_TO_SUBMIT),
					username }, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					OfflineAuditData handloomAuditData = new OfflineAuditData();
					handloomAuditData.setUsername(cursor.getString(cursor
							.getColumnIndex(COLUMN_USERNAME)));
					handloomAuditData.setPassword(cursor.getString(cursor
							.getColumnIndex(COLUMN_PASSWORD)));
					handloomAuditData.setHhdId(cursor.getString(cursor
							.getColumnIndex(COLUMN_AUDIT_HHD_ID)));
					handloomAuditData.setHandloomDetails(convertToData(cursor
							.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
					handloomAuditData.setAuditStartTime(cursor.getString(cursor
							.getColumnIndex(COLUMN_START_TIME)));
					handloomAuditData.setStatus(cursor.getInt(cursor
							.getColumnIndex(COLUMN_STATUS)));
					savedAudits.add(handloomAuditData);
				} while (cursor.moveToNext());
			} else {
				Log.d(AuditDataAccessObject.class.getName(),
						"No Pending audits");
				return null;
			}
		} catch (Exception e) {
			Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return savedAudits;
	}

	public List<OfflineAuditData> getSavedAudits(String username) {
		List<OfflineAuditData> savedAudits = new ArrayList<OfflineAuditData>();
		open();
		Cursor cursor = null;
		String[] colums = new String[] { COLUMN_ID, COLUMN_USERNAME,
				COLUMN_PASSWORD, COLUMN_AUDIT_HHD_ID, COLUMN_AUDIT_DATA,
				COLUMN_START_TIME, COLUMN_STATUS };
		try {
			// Both status values are bound, so this lists every in-progress or ready audit of the
			// user; rows with any other status are left out.
			cursor = db.query(TABLE_NAME, colums, COLUMN_STATUS + " IN(?,?) AND "
					+ COLUMN_USERNAME + "=?", new String[] { String.valueOf(IN_PROGRESS),
					String.valueOf(READY_TO_SUBMIT), username }, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					OfflineAuditData handloomAuditData = new OfflineAuditData();
					handloomAuditData.setUsername(cursor.getString(cursor
							.getColumnIndex(COLUMN_USERNAME)));
					handloomAuditData.setPassword(cursor.getString(cursor
							.getColumnIndex(COLUMN_PASSWORD)));
					handloomAuditData.setHhdId(cursor.getString(cursor
							.getColumnIndex(COLUMN_AUDIT_HHD_ID)));
					handloomAuditData.setHandloomDetails(convertToData(cursor
							.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
					handloomAuditData.setAuditStartTime(cursor.getString(cursor
							.getColumnIndex(COLUMN_START_TIME)));
					handloomAuditData.setStatus(cursor.getInt(cursor
							.getColumnIndex(COLUMN_STATUS)));
					savedAudits.add(handloomAuditData);
				} while (cursor.moveToNext());
			} else {
				Log.d(AuditDataAccessObject.class.getName(),
						"No Pending audits");
				return null;
			}
		} catch (Exception e) {
			Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return savedAudits;
	}

	/**
	 * Returns the number of rows removed, which is 0 when none matched or an exception occurred.
	 */
	public int deleteRecord(String hhdId) {
		int status = 0;
		open();
		try {
			status = db.delete(TABLE_NAME, COLUMN_AUDIT_HHD_ID + "=?",
					new String[] { String.valueOf(hhdId) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		close();
		return status;
	}

	/**
	 * A new Gson is built per call; it shares its date format with convertToData so the JSON
	 * round-trips.
	 */
	private String convertToJson(HandloomDetails handloomDetails) {
		Gson gson = new GsonBuilder().setDateFormat(YYYY_MM_DD).create();
		String json = gson.toJson(handloomDetails);
		return json;
	}

	private HandloomDetails convertToData(String json) {
		Gson gson = new GsonBuilder().setDateFormat(YYYY_MM_DD).create();
		return gson.fromJson(json, HandloomDetails.class);
	}
	
	/**
	 * Cached handle to the export file, reused while the file still exists and rebuilt on the next
	 * write otherwise.
	 */
	File requestData;

	/**
	 * Writes data to PowerloomAudit.txt at the external storage root, replacing any earlier
	 * content because the writer opens with append set to false. Null data writes nothing, and
	 * creation or write errors are logged and swallowed.
	 */
	public void writeToFile(String data) {
		if (data != null) {
			boolean isFileWritten = false;
			if (requestData != null && requestData.exists()) {
				isFileWritten = true;
			} else {
				requestData = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/PowerloomAudit.txt");
				try {
					// exists() is checked first because createNewFile returns false for a file
					// that is already there.
					isFileWritten = requestData.exists() || requestData.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isExternalStorageWritable()) {
				FileWriter fileWriter = null;
				if (isFileWritten && requestData.exists()
						&& requestData.canWrite()) {
					try {
						fileWriter = new FileWriter(requestData, false);
						fileWriter.write(data + " \n ");
					} catch (IOException e) {
						Log.d("File Writing", e.getMessage());
					} finally {
						try {
							if (fileWriter != null) {
								fileWriter.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and
	 * counts as not writable.
	 */
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

}
