/*
 * Checks the app's entry path. The application object is AppHelper, the launcher intent resolves
 * to HomeActivity, and HomeActivity's two buttons start BlackboardActivity and MyWorkActivity.
 */
package com.ixvodor.myblackboardeasywriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartsHomeWhichOpensBoardAndMyWork() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppHelper);
        // The launch intent comes from the manifest's launcher entry, so this checks the manifest
        // as well as the activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        home.findViewById(R.id.blackboard_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // gallery button's intent.
        assertEquals(BlackboardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.gallery_btn).performClick();
        assertEquals(MyWorkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
