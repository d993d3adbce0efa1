/*
 * Gets one accurate, recent device position through the Google Play fused location API and reports
 * it through a callback. createAndConnectLocationClient connects the client and starts a 10-second
 * timer. onConnected then requests high-accuracy updates, and onLocationChanged keeps only fixes
 * within 25 m accuracy that are under ten minutes old. When the timer fires, the kept fix or a
 * failure is reported and updates stop. A suspended or failed connection is reported at once and
 * also tears down. mCurrentLocation is written by location callbacks and read on the timer thread.
 */
package com.bradetra.auditcenter.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFetcher implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		LocationListener {
	/**
	 * Milliseconds from the connect call until the result is reported: 10000 ms is 10 seconds.
	 */
	private static final long LOCATION_REQUEST_TIMEOUT = 10000;
	/**
	 * Maximum fix age: 10 * 60 * 1000 = 600000 ms, i.e. ten minutes.
	 */
	private static final long LOCATION_THRESHOLD = 10* 60 * 1000;

	private GoogleApiClient mGoogleApiClient;
	private Location mCurrentLocation;
	private Location mLastLocation;
	LocationRequest mLocationRequest;

	private LocationFetcher fetcher = null;
	private LocationResultCallback callback;
	private Timer timer;

	public LocationFetcher(LocationResultCallback callback) {
		this.callback = callback;
	}

	public void createAndConnectLocationClient(Context context) {
		// Cleared so a fix from an earlier run is not reported by this run's timeout.
		mCurrentLocation = null;
		// Built only once and reused by later calls; each call reconnects only if the client is
		// not already connected.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(context)
					.addApi(LocationServices.API).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}
		if(mGoogleApiClient!=null && !mGoogleApiClient.isConnected())
			mGoogleApiClient.connect();
		// Each call starts a new Timer, so the timeout callback runs on that Timer's background
		// thread, not the caller's. removeLocationUpdates cancels it, ending that thread.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				onRequestTimeout();
			}
		}, LOCATION_REQUEST_TIMEOUT);
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Seeds mLastLocation from the cached fix so onLocationChanged has something to fall back
		// on when a new update is too coarse or old.
		mLastLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		createLocationRequest();
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
		} else {
			if (mGoogleApiClient != null) {
				mGoogleApiClient.connect();
				LocationServices.FusedLocationApi.requestLocationUpdates(
						mGoogleApiClient, mLocationRequest, this);
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		callback.onConnectionFailure("Connection Suspended, Please try again");
		removeLocationUpdates();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (result != null && result.getErrorMessage() != null)
			callback.onConnectionFailure(result.getErrorMessage());
		else
			callback.onConnectionFailure("Unknown error occured while getting location...");
		removeLocationUpdates();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Example: a fix with 30 m accuracy is rejected, while one with 20 m accuracy taken five
		// minutes ago is kept and also becomes the fallback.
		if (location != null && location.getAccuracy() <= 25 &&
				(System.currentTimeMillis() - location.getTime()) < LOCATION_THRESHOLD) {
			mCurrentLocation = location;
			mLastLocation = location;
		} else if (mLastLocation != null && mLastLocation.getAccuracy() <= 25 &&
				(System.currentTimeMillis() - mLastLocation.getTime()) < LOCATION_THRESHOLD){
			// fall back to the last accurate, recent fix
			mCurrentLocation = mLastLocation;
		}
	}

	private void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		// Updates every 1000 ms and no faster than every 500 ms, so the 10 s window allows roughly
		// ten to twenty fixes.
		mLocationRequest.setInterval(1000);
		mLocationRequest.setFastestInterval(500);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	/**
	 * Reports whatever fix was accepted before the timer fired; if none qualified, reports failure
	 * even when coarser fixes arrived.
	 */
	void onRequestTimeout() {
		if (mCurrentLocation != null) {
			callback.onLocationObtained(mCurrentLocation);
		} else {
			callback.onLocationUpdateFailure();
		}
		removeLocationUpdates();
	}

	private void removeLocationUpdates() {
		// Cancelling the timer here stops a pending timeout from reporting a second result after a
		// connection failure.
		if (timer != null)
			timer.cancel();
		// Updates are removed only while connected, and the client is then disconnected but kept
		// for the next createAndConnectLocationClient call.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, this);
			mGoogleApiClient.disconnect();
		}
	}

	public interface LocationResultCallback {
		void onLocationObtained(Location location);

		void onLocationUpdateFailure();

		void onConnectionFailure(String message);
	}

}
