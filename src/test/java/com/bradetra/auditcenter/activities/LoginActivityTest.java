/*
 * Robolectric tests for the login screen against the stub server from StubServerRule. The login
 * helper builds the activity, types the id and password, and clicks the button. The server's
 * answer arrives later, so tests wait for a started intent, a toast or a dialog before checking.
 * Cases covered: empty input, a successful online login and what it saves, a newer server version,
 * blocked and wrong accounts, and offline login against credentials stored by an earlier online
 * login.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.tgpowerloom.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returns right after the click, before any server answer, so each caller waits for the
     * outcome it expects.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_userid)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    private static SharedPreferences auditPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("audit_prefs", 0);
    }

    /**
     * Only the offline case acts, by clearing the active network; passing true leaves the
     * connectivity shadow as it is.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /**
     * Ends as soon as any toast has been shown, since the only toast each test expects is the
     * server's answer.
     */
    private static void waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void emptyUserIdAsksForAllDetails() {
        // The empty id is caught during the click, so the toast is read without waiting.
        login("", "pass123");
        assertEquals("Please enter all the details.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineLoginSavesDistrictsAndOpensDistrictScreen() {
        LoginActivity activity = login("auditor1", "pass123");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageAndDistrictSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("auditor1", next.getStringExtra("user_id"));
        // The district list is saved as JSON text and checked here by one Karimnagar entry;
        // APP_VERSION records 1.0 from the login.
        assertTrue(auditPrefs().getString("districtsList", "").contains("\"districtName\":\"Karimnagar\""));
        assertEquals("1.0", auditPrefs().getString("APP_VERSION", null));
        // PASSWORD is stored in the activity's own preferences, not in audit_prefs, and is checked
        // only for a colon, never for the typed text.
        assertTrue(activity.getPreferences(0).getString("PASSWORD", "").contains(":"));
    }

    @Test
    public void olderVersionShowsUpdateDialog() {
        // The stub is made to report latestVersion 1.1, which turns the same valid login into an
        // update prompt.
        stub.server.data.addProperty("latestVersion", "1.1");
        login("auditor1", "pass123");
        // The progress dialog is an AlertDialog too, so wait for the update dialog itself.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Updated version"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Updated version"));
    }

    @Test
    public void blockedAuditorIsToldAndRemembered() {
        // The stub refuses blocked1. Its id is kept under blocked_enumerator_id, and no next
        // screen starts.
        LoginActivity activity = login("blocked1", "pass123");
        waitForToast();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("blocked"));
        assertEquals("blocked1", auditPrefs().getString("blocked_enumerator_id", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = login("auditor1", "wrong");
        waitForToast();
        // The toast carries the server's own message for a bad password.
        assertEquals("Invalid User ID or Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineLoginMatchesSavedCredentials() {
        // A first online login stores the credentials. Its started intent is taken off the queue
        // so it cannot satisfy the offline checks below.
        LoginActivity online = login("auditor1", "pass123");
        waitFor(() -> shadowOf(online).peekNextStartedActivity() != null);
        shadowOf(online).getNextStartedActivity();
        setOnline(false);
        // Saved by the app before an update to the running 1.0.
        auditPrefs().edit().putString("APP_VERSION", "0.9").commit();

        // With no network, the same login succeeds from the saved credentials, and the intent is
        // read at once without waiting.
        LoginActivity offline = login("auditor1", "pass123");
        Intent next = shadowOf(offline).getNextStartedActivity();
        assertEquals(LanguageAndDistrictSelectionActivity.class.getName(), next.getComponent().getClassName());

        // A password differing by one character is refused offline, with the network message
        // rather than a credential message.
        LoginActivity mismatch = login("auditor1", "pass124");
        assertNull(shadowOf(mismatch).getNextStartedActivity());
        assertEquals("Network Unavailable", ShadowToast.getTextOfLatestToast());

        // A newer version named by the server still asks for the update.
        auditPrefs().edit().putString("APP_VERSION", "1.0.1").commit();
        // The 0.9 set earlier let offline login through, but 1.0.1 ranks above the running 1.0 and
        // blocks it. The update dialog is read at once.
        assertNull(shadowOf(login("auditor1", "pass123")).getNextStartedActivity());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Updated version"));
    }
}
