/*
 * Robolectric tests for the language and district screen, run against the stub server held by
 * StubServerRule. Each test reaches the screen as a user would: it logs in through LoginActivity
 * and builds the activity from the intent that login starts. The user_id extra and the saved
 * district list therefore come from the login response. Results are checked in the audit_prefs
 * shared preferences, in toasts, and in the intent that nextPage starts.
 */
package com.bradetra.auditcenter.activities;

import static com.bradetra.auditcenter.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import com.bradetra.auditcenter.StubServerRule;
import com.bradetra.tgpowerloom.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndDistrictSelectionActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Logs in through the login screen and opens the district screen it starts. */
    private LanguageAndDistrictSelectionActivity districtScreen() {
        // Login talks to the stub server, so the helper waits until the district screen's intent
        // has been started before building from it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userid)).setText("auditor1");
        ((EditText) login.findViewById(R.id.login_password)).setText("pass123");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(LanguageAndDistrictSelectionActivity.class, intent).setup().get();
    }

    private static SharedPreferences auditPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("audit_prefs", 0);
    }

    /**
     * Runs one district fetch end to end and returns only after its data is stored.
     */
    private static void fetch(LanguageAndDistrictSelectionActivity activity, String district) {
        Spinner spinner = activity.findViewById(R.id.districts_spinner);
        // Scans every spinner item for the name. There is no break, so if a name appeared twice
        // the last match would be selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(district)) {
                spinner.setSelection(i);
            }
        }
        // Idling the main looper lets the spinner's selection listener run before fetchData is
        // called.
        shadowOf(activity.getMainLooper()).idle();
        // districtInfo is removed first so the wait below ends only on the new fetch's data, not
        // on what an earlier fetch left. The second fetch in fetchSavesTheChosenDistrictsData
        // depends on this.
        auditPrefs().edit().remove("districtInfo").commit();
        // fetchData is called directly with a null View, in place of the button's onClick.
        activity.fetchData(null);
        waitFor(() -> auditPrefs().contains("districtInfo"));
    }

    @Test
    public void teluguChoiceIsSavedAndApplied() {
        LanguageAndDistrictSelectionActivity activity = districtScreen();
        // The language button saves its choice at once. A landing screen built afterwards picks it
        // up, shown by its te locale and the Telugu text of R.string.Yes.
        activity.findViewById(R.id.telugu).performClick();
        assertEquals("Telugu", auditPrefs().getString("language", null));
        HandloomLandingActivity landing = Robolectric.buildActivity(HandloomLandingActivity.class).setup().get();
        assertEquals("te", landing.getResources().getConfiguration().locale.getLanguage());
        assertEquals("అవును", landing.getString(R.string.Yes));

        // Switching back to English must also reach a newly built landing screen, so the locale is
        // not left on Telugu.
        activity.findViewById(R.id.english).performClick();
        assertEquals("English", auditPrefs().getString("language", null));
        landing = Robolectric.buildActivity(HandloomLandingActivity.class).setup().get();
        assertEquals("Yes", landing.getString(R.string.Yes));
    }

    @Test
    public void fetchSavesTheChosenDistrictsData() {
        LanguageAndDistrictSelectionActivity activity = districtScreen();
        fetch(activity, "Warangal");
        // Warangal maps to code WGL and data containing Madikonda. The second fetch, of
        // Karimnagar, must overwrite both, giving KNR and Tangallapally.
        assertEquals("WGL", auditPrefs().getString("districtCode", null));
        assertEquals("Warangal", auditPrefs().getString("districtName", null));
        assertTrue(auditPrefs().getString("districtInfo", "").contains("Madikonda"));

        fetch(activity, "Karimnagar");
        assertEquals("KNR", auditPrefs().getString("districtCode", null));
        assertTrue(auditPrefs().getString("districtInfo", "").contains("Tangallapally"));
    }

    @Test
    public void fetchWithoutDistrictAsksForOne() {
        LanguageAndDistrictSelectionActivity activity = districtScreen();
        // A freshly built screen has no district fetched, so the fetch is refused with a toast.
        activity.fetchData(null);
        assertEquals("Please select a district", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextOpensLandingOnlyForTheFetchedDistrict() {
        LanguageAndDistrictSelectionActivity activity = districtScreen();
        Spinner spinner = activity.findViewById(R.id.districts_spinner);
        // Position 1 picks a district without fetching it. nextPage must therefore refuse with a
        // toast and start nothing.
        spinner.setSelection(1);
        shadowOf(activity.getMainLooper()).idle();
        activity.nextPage(null);
        assertEquals("Please select a District to proceed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once Warangal is fetched, nextPage starts the landing screen and passes on the user_id
        // that login gave.
        fetch(activity, "Warangal");
        activity.nextPage(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandloomLandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("auditor1", next.getStringExtra("user_id"));
    }
}
