/*
 * Stores, reads and deletes image data as text rows in the ImageData table that DBHelper creates,
 * each row tied to a user id and an image id. Each data method calls open() before using the
 * inherited db handle and close() in a finally block, so the handle is closed even when a query
 * throws. Failures come back as false or null rather than as exceptions. Callers therefore cannot
 * tell a missing row from a database error.
 */
package com.bradetra.auditcenter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class ImageDataAccessObject extends BaseDB {

    private static final String TAG = "ImageDataAccessObject";

    // Database fields
    public static final String TABLE_NAME = "ImageData";

    /**
     * DBHelper builds the table schema from these names, so they must match the columns that exist
     * on disk.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USER_ID = "UserId";
    public static final String COLUMN_IMAGE_ID = "ImageId";
    public static final String COLUMN_IMAGE_DATA = "ImageData";

    public ImageDataAccessObject(Context ctx) {
        super(ctx);
    }

    /**
     * Saves photo under imageId and returns true when either the update or the insert succeeds.
     * Example: the first call with "img1" updates 0 rows, so it inserts; a second call with "img1"
     * updates that row. The update matches on image id alone, so it also rewrites the user id of a
     * row stored for another user.
     */
    public boolean addOrUpdateImage(String userId, String imageId, String photo) {


        // Returns before open(), so there is no open/close pair to balance.
        if (photo == null) {

            return false;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_IMAGE_ID, imageId);
        values.put(COLUMN_IMAGE_DATA, photo);

        // The flag becomes false only on a failed insert or an exception, so an update that hits
        // any row returns true.
        boolean isSuccess = true;



        open();

        try {
            // update the existing row first, insert only if none matched
            int numOfRowsAffected = db.update(TABLE_NAME, values, COLUMN_IMAGE_ID + "=?",
                    new String[]{String.valueOf(imageId)});

            if (numOfRowsAffected == 0) {
                long insertId = db.insert(TABLE_NAME, null, values);
                // SQLiteDatabase.insert returns -1 when the row could not be written.
                if (insertId == -1) {
                    Log.e(TAG, "Failed to save audit data in DB");
                    isSuccess = false;
                }
            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            close();
        }

        return isSuccess;


    }

    /**
     * Matches both user id and image id, so an image stored under one user is not returned for
     * another user. Returns null when no row matches or the query throws.
     */
    public String getImage(String userId, String imageId) {
        Cursor cursor = null;
        String imageData = null;
        open();

        try {
            String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_USER_ID + "=? AND "
                    + COLUMN_IMAGE_ID + "=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(userId), String.valueOf(imageId)});

            if (cursor.getCount() > 0) {

                // With no ORDER BY, the row picked when several match is the first one SQLite
                // returns.
                cursor.moveToFirst();
                imageData = cursor
                        .getString(cursor
                                .getColumnIndex(COLUMN_IMAGE_DATA));

            } else {
                Log.d(ImageDataAccessObject.class.getName(), "Failed to get data");
            }
        } catch (Exception e) {

            Log.e(ImageDataAccessObject.class.getName(), e.getMessage());
        } finally {

            // cursor is still null here if rawQuery threw, hence the check before closing.
            if (cursor != null) {
                cursor.close();
            }

            close();
        }

        return imageData;
    }

    /**
     * Returns false for a null userId, for zero matching rows and for any exception. Deleting an
     * image that is already gone therefore reports false.
     */
    public boolean deleteImage(String userId, String imageId) {

        boolean isSuccess = true;

        if (userId == null) {

            return false;
        }


        open();

        try {

            // A row is removed only when both its user id and its image id match.
            int numOfRowsAffected = db.delete(TABLE_NAME, COLUMN_USER_ID + "=? AND " + COLUMN_IMAGE_ID + "=?", new String[]{userId, imageId});

            if (numOfRowsAffected <= 0) {
                Log.e(TAG, "Failed to delete data in DB");
                isSuccess = false;

            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            close();
        }

        return isSuccess;
    }

    /**
     * Removes every image row whose UserId equals assessorId. It returns false when that id had no
     * rows, even though the table then holds none for it.
     */
    public boolean deleteAllEvidences(String assessorId) {

        boolean isSuccess = true;

        if (assessorId == null) {

            return false;
        }


        open();

        try {

            int numOfRowsAffected = db.delete(TABLE_NAME, COLUMN_USER_ID + "=?", new String[]{assessorId});

            // Zero deleted rows is treated as a failure here, the same as in deleteImage.
            if (numOfRowsAffected <= 0) {
                Log.e(TAG, "Failed to delete data in DB");
                isSuccess = false;

            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            close();
        }

        return isSuccess;
    }

}
