/*
 * Launches the main screen on an app with nothing set up beforehand, checks that it finishes and
 * asks for the login screen, then starts that login screen and checks its four site tabs and their
 * labels in order, and that its username, password and done controls are visible.
 */
package com.velvimex.ct.farz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.velvimex.ct.farz.activity.LoginActivity;
import com.velvimex.ct.farz.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchWithNoStoredUserEndsOnLogin() throws Exception {
        // setup() takes the activity through its creation and resume steps, so isFinishing() being
        // true means the main screen closed itself during launch.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        // nothing (no permission request) is started after the login screen
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());

        // The peek above leaves the login intent queued, so startNext still finds it and builds
        // LoginActivity from that intent.
        Activity login = TestSupport.startNext();
        assertTrue(login instanceof LoginActivity);
        TabLayout tabs = login.findViewById(R.id.site_tabsLayout);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(Arrays.asList("Hospital", "Mortuary", "On-Field", "On-Transfer").get(i),
                    tabs.getTabAt(i).getText().toString());
        }
        for (int id : new int[]{R.id.username_editText, R.id.password_editText, R.id.done_button}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }
}
