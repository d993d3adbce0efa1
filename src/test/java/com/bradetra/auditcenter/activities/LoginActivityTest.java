package com.bradetra.auditcenter.activities;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.bradetra.tgpowerloom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyUserIdAsksForAllDetails() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.login_button)).performClick();
        assertEquals("Please enter all the details.", ShadowToast.getTextOfLatestToast());
    }
}
