/*
 * Checks that Robolectric creates the application class declared in the manifest, and that the
 * first screen starts and inflates its loading view. This test does not use the server replacement
 * that AppTestBase starts.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.fenrerel.mindmeeting.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationIsCreatedAndStartActivityComesUp() {
        assertSame(MyApp.getApp(), RuntimeEnvironment.getApplication());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.lv_loading_view));
    }
}
