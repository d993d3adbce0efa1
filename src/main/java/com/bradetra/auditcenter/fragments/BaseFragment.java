/*
 * Shared helpers for the app's fragments: a toast that needs an attached activity, an alert on a
 * given context, conversion from dp to pixels, a 1 dp grey divider, and a check for the GPS
 * provider. getBitmapString and setPhoto are a pair: one turns a shown image into Base64 JPEG text
 * for storage, the other decodes that text back into a 200 dp image.
 */
package com.bradetra.auditcenter.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradetra.tgpowerloom.R;

import java.io.ByteArrayOutputStream;

public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Skipped when the fragment is not attached to an activity.
	 */
	protected void showToast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	protected View getDivider(Context context) {
		ImageView divider = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getPXValue(1));
		divider.setLayoutParams(lp);
		divider.setBackgroundColor(Color.parseColor("#BBBBBB"));
		return divider;
	}

	/**
	 * Multiplies by the screen density and truncates: 1 dp at a density of 1.5 gives 1 px.
	 */
	public int getPXValue(int dipValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, getResources().getDisplayMetrics());
	}

	protected void showAlert(String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.setMessage(message);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Expects a BitmapDrawable. It tries twice, calling System.gc after an OutOfMemoryError before
	 * the second try, and returns an empty string if both tries fail.
	 */
	protected String getBitmapString(ImageView imageView) {
		String encodeImage = "";
		Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable())
				.getBitmap();
		for (int i = 0; i < 2; i++) {
			Log.d("", "Bitmap conversion loop no " + i);
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				encodeImage = Base64.encodeToString(stream.toByteArray(),
						Base64.DEFAULT);
				if (stream != null)
					stream.close();

				return encodeImage;

			} catch (Exception e) {
				Log.d("", "Exception in getBitmapString");
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		return encodeImage;
	}

	/**
	 * Replaces the container's contents with the decoded image, stretched with FIT_XY to a 200 dp
	 * square.
	 */
	protected void setPhoto(LinearLayout container, String base64) {
		ImageView imageView = new ImageView(getActivity());
		container.setVisibility(View.VISIBLE);
		byte[] decodedString = Base64
				.decode(base64, Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(
				decodedString, 0, decodedString.length);
		int imgsize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
						.getDisplayMetrics());
		imageView.setImageBitmap(decodedByte);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgsize,
				imgsize);
		imgParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(imgParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.removeAllViews();
		container.addView(imageView);
	}

	/**
	 * Method to check GPS/location services in device.
	 */
	protected boolean isGpsAvailable() {
		boolean isGpsAvailable = false;
		if (getActivity() != null) {
			LocationManager mlocManager = (LocationManager) getActivity()
					.getSystemService(Context.LOCATION_SERVICE);
			isGpsAvailable = mlocManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return isGpsAvailable;
	}
}
