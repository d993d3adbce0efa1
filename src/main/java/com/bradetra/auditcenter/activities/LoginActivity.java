/*
 * Takes a user id and password, logs in through ServiceProxy on a worker thread, and falls back to
 * credentials saved by an earlier successful online login when there is no network. TextWatchers
 * keep loginRequest in step with the fields, and initialize adds the app version. The worker sets
 * loginResp and signals serviceHandler, and handleResponse maps status "1" to success, "2" to a
 * forced update and "3" to a blocked user. On success the activity stores the user name, a salted
 * PBKDF2 password record, the app version and the first districts list, then opens
 * LanguageAndDistrictSelectionActivity.
 */
package com.bradetra.auditcenter.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradetra.auditcenter.models.Districts;
import com.bradetra.auditcenter.models.UserLogin;
import com.bradetra.auditcenter.service.LoginServiceResponse;
import com.bradetra.auditcenter.service.ServiceProxy;
import com.bradetra.tgpowerloom.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userEditText;
	private EditText pwdEditText;
	private Button login_btn;

	/**
	 * Filled field by field by the TextWatchers and the version lookup, then sent whole by
	 * processLogin.
	 */
	private UserLogin loginRequest = new UserLogin();
	private LoginServiceResponse loginResp = null;
	private String versionName;
	private ProgressDialog progressDialog;

	private Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handleResponse();
		}
	};
	/**
	 * Preference keys in this activity's own preferences, used by saveCredentials and
	 * compareCredentials.
	 */
	String USERNAME = "USER_NAME";
	String PASSWORD = "PASSWORD";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setupTemplate("Login");
		initialize();
	}

	public void initialize() {
		userEditText = (EditText) findViewById(R.id.login_userid);
		pwdEditText = (EditText) findViewById(R.id.login_password);
		login_btn = (Button) findViewById(R.id.login_button);
		userEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				loginRequest.setUserName(userEditText.getText().toString());
			}
		});
		pwdEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				loginRequest.setPassword(pwdEditText.getText().toString());
			}
		});
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.hideSoftKeyboard(LoginActivity.this);
				// The empty check uses trimmed text. loginRequest holds the text as typed, set by
				// the watchers.
				if (userEditText.getText().toString().trim().length() == 0
						|| pwdEditText.getText().toString().trim().length() == 0) {
					longToast("Please enter all the details.");
				} else {
					processLogin();
				}

			}
		});

		// The running package's versionName goes into the request and is later saved on success.
		// If the lookup throws, the R.string.version resource is used instead.
		try {
			PackageInfo pInfo = getApplicationContext()
					.getPackageManager()
					.getPackageInfo(
							getApplicationContext().getPackageName(),
							0);
			versionName = pInfo.versionName;
			loginRequest.setVersion(versionName);
		} catch (Exception e) {
			versionName = getResources().getString(R.string.version);
			loginRequest.setVersion(getResources().getString(R.string.version));
			e.printStackTrace();
		}
	}

	public void processLogin() {
		if (isNetworkAvailable()) {
			progressDialog = ProgressDialog.show(this, "", "Please Wait...",
					true);
			Thread t = new Thread() {
				public void run() {
					ServiceProxy proxy = new ServiceProxy();

					try {
						loginResp = proxy.callForLoginService(loginRequest);
					} catch (Exception e) {
						loginResp = null;
						Log.e("", String.valueOf(e.getMessage()));
					}
					serviceHandler.sendEmptyMessage(0);
				}
			};
			t.start();
		} else {
			longToast("Network Unavailable");
			// Offline path: a saved app version newer than the running versionName forces the
			// update dialog; otherwise local credentials and the block list decide.
			if (getAppVersion().length() > 0
					&& isSavedAppVersionNewer(versionName)) {
				showAppUpdateDialog();
			} else if (compareCredentials()) {
				// When loginResp is null, as before any online attempt, getLoginRespose passes
				// only the user id and leaves the stored districts list unchanged.
				if (!checkIfUserIsBlocked(userEditText.getText().toString()
						.trim())) {
					getLoginRespose();
					clearBlockedUserDetails();
				} else {
					longToast("Network Unavailable");
				}
			} else {
				longToast("Network Unavailable");
			}
		}
	}

	/**
	 * Status is checked before the error message. Any other status with no message, or a null
	 * response, ends in "Login Failed".
	 */
	private void handleResponse() {
		if (loginResp != null && loginResp.getStatus().equals("1")) {
			longToast("Login Successful.");
			getLoginRespose();
			saveAppVersion(versionName);
		} else if (loginResp != null && loginResp.getStatus().equals("2")) {
			showAppUpdateDialog();
		} else if (loginResp != null && loginResp.getStatus().equals("3")) {
			// Recording the block here lets the offline path in processLogin refuse this user
			// later.
			saveBlockedUserDetails(userEditText.getText().toString().trim());
			longToast("Your login has been blocked by the Administrator, Please contact your Supervisor");
		}

		else if (loginResp != null && loginResp.getErrorMessage() != null
				&& loginResp.getErrorMessage().length() > 0) {
			longToast(loginResp.getErrorMessage());
		} else {
			longToast("Login Failed");
		}
	}

	/**
	 * Credentials are saved only after an online status "1". Only the first Districts element of
	 * the response is stored, as JSON, for the selection screen to read.
	 */
	private void getLoginRespose() {
		Intent intent = new Intent(LoginActivity.this,
				LanguageAndDistrictSelectionActivity.class);
		if (loginResp != null && loginResp.getStatus().equals("1")) {
			intent.putExtra("user_id", userEditText.getText().toString().trim());
			saveCredentials();
		} else {
			intent.putExtra("user_id", userEditText.getText().toString().trim());
		}
		if (loginResp != null && loginResp.getDistricts() != null
				&& loginResp.getDistricts().size() > 0
				&& loginResp.getDistricts().get(0) != null) {
			SharedPreferences sharedPref = getSharedPreferences("audit_prefs",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("districtsList",
					convertToJson(loginResp.getDistricts().get(0)));
			editor.commit();
		}
		startActivity(intent);
	}

	/**
	 * Uses the same date format as convertToData in the selection activity, so the stored JSON
	 * reads back the same way.
	 */
	private String convertToJson(Districts data) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		return gson.toJson(data);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The dialog cannot be cancelled. OK kills the app's process, so the user cannot continue
	 * without updating.
	 */
	private void showAppUpdateDialog() {
		String error = "There is an Updated version of Handloom App available in Play store, Please update from Google Play store.";
		Dialog dlg = new AlertDialog.Builder(this)
				.setMessage(error)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
								finish();
							}
						}).create();
		dlg.show();
	}

	/**
	 * The user name is stored Base64-encoded. The password is stored as a "salt:hash" record from
	 * createPasswordRecord.
	 */
	private void saveCredentials() {
		// These preferences belong to this activity alone.
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(USERNAME, new String(Base64.encode(userEditText
				.getText().toString().trim().getBytes(), Base64.DEFAULT)));
		editor.putString(PASSWORD, createPasswordRecord(pwdEditText
				.getText().toString().trim()));
		editor.commit();

	}

	/**
	 * With nothing saved, the decoded user name is empty and cannot equal the user id, which was
	 * checked to be non-blank, so the method returns false. Base64 output never contains ':', so a
	 * colon marks the salted format. Older plain Base64 passwords are checked directly and, on a
	 * match, replaced with a salted record.
	 */
	private boolean compareCredentials() {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		if (!(new String(Base64.decode(prefs.getString(USERNAME, ""),
				Base64.DEFAULT)).equals(userEditText.getText().toString()
				.trim()))) {
			return false;
		}
		String password = pwdEditText.getText().toString().trim();
		String storedPassword = prefs.getString(PASSWORD, "");
		if (storedPassword.indexOf(':') >= 0) {
			return matchesPassword(storedPassword, password);
		}
		if (new String(Base64.decode(storedPassword, Base64.DEFAULT))
				.equals(password)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PASSWORD, createPasswordRecord(password));
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs PBKDF2 with HMAC-SHA1 at 10000 iterations for a 256-bit key. The 32 bytes encode to 44
	 * Base64 characters.
	 */
	private String hashPassword(String password, byte[] salt)
			throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000,
				256);
		SecretKeyFactory factory = SecretKeyFactory
				.getInstance("PBKDF2WithHmacSHA1");
		return Base64.encodeToString(factory.generateSecret(spec).getEncoded(),
				Base64.NO_WRAP);
	}

	/**
	 * A 16-byte salt encodes to 24 characters, so a record is 24 + 1 + 44 = 69 characters. If the
	 * algorithm is unavailable, the empty result later fails compareCredentials, because it has no
	 * colon and decodes to an empty password.
	 */
	private String createPasswordRecord(String password) {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		try {
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
					+ hashPassword(password, salt);
		} catch (GeneralSecurityException e) {
			return "";
		}
	}

	/**
	 * Re-derives the hash with the stored salt and compares the bytes with MessageDigest.isEqual.
	 * A malformed record makes the decode throw, and the method returns false.
	 */
	private boolean matchesPassword(String stored, String password) {
		int separator = stored.indexOf(':');
		try {
			byte[] salt = Base64.decode(stored.substring(0, separator),
					Base64.NO_WRAP);
			String expected = hashPassword(password, salt);
			return MessageDigest.isEqual(expected.getBytes(),
					stored.substring(separator + 1).getBytes());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Dismissing here keeps the progress dialog from staying attached to a destroyed activity
	 * window.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
