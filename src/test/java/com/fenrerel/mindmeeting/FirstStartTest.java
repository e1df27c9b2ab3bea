/*
 * Drives the first-run flow under Robolectric. Launching the start screen shows a consent dialog;
 * agreeing starts the guide, whose last page flings into the main screen and is remembered, so a
 * later start skips both the dialog and the guide. Declining twice finishes the start screen and
 * stores nothing. The helpers find the consent dialog and synthesize a horizontal swipe on the
 * pager.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.fenrerel.mindmeeting.ui.GuideActivity;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.fenrerel.mindmeeting.ui.StartActivity;

import org.junit.Test;

/** J1 (privacy consent, then guide or main) and J2 (the guide). */
public class FirstStartTest extends AppTestBase {

    /**
     * Polls by tag because the dialog fragment is added after launch. It also waits for its view,
     * so callers can call requireView. The one-element array lets the lambda hand back the
     * fragment it found.
     */
    private DialogFragment consent(StartActivity start) {
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor("the consent dialog", () -> (dialog[0] = (DialogFragment) start.getSupportFragmentManager()
                .findFragmentByTag("UserPrivateDialog")) != null && dialog[0].getView() != null);
        return dialog[0];
    }

    /**
     * Three touch events 10 ms apart along a fixed y of 300. The short time gives a high velocity,
     * so the pager treats it as a fling. With fromX greater than toX the finger moves left, toward
     * the next page.
     */
    private static void fling(ViewPager pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void agreeOpensTheGuideWhoseLastPageLeadsToMainForGood() {
        StartActivity start = launch(StartActivity.class);
        DialogFragment dialog = consent(start);
        dialog.requireView().findViewById(R.id.btn_agree).performClick();
        Intent guide = nextStarted(start);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = launch(GuideActivity.class);
        ViewPager pager = guideActivity.findViewById(R.id.viewPager);
        assertEquals(6, pager.getAdapter().getCount());
        fling(pager, 600, 100); // not the last page: the pager pages, nothing opens
        assertNull(shadowOf(guideActivity).getNextStartedActivity());
        // Jumps without animation to index 5, the last of the 6 pages, so the next fling goes past
        // the end.
        pager.setCurrentItem(5, false);
        fling(pager, 600, 100);
        assertEquals(NewMainActivity.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());

        // A second launch shows that the consent and the guide's completion were stored: the start
        // screen goes straight to main and adds no dialog.
        StartActivity again = launch(StartActivity.class);
        Intent main = nextStarted(again);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("UserPrivateDialog"));
    }

    @Test
    public void declineTwiceQuitsAndStoresNothing() {
        StartActivity start = launch(StartActivity.class);
        DialogFragment dialog = consent(start);
        Button notAgree = dialog.requireView().findViewById(R.id.btn_not_agree);
        notAgree.performClick();
        // Runs the posted click handling before checking; the first decline only relabels the
        // button and keeps the activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(start.isFinishing());
        assertEquals(start.getString(R.string.txt_still_not_agree), notAgree.getText().toString());
        notAgree.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        // Declining must leave both the settings store and the SDK-initialised flag untouched.
        assertTrue(TestStores.settingsEmpty(app));
        assertFalse(SPManager.getInstance(app).getBoolean(SPManager.isInitUmengSDK));
    }
}
