/*
 * Adds toast reading and tab navigation to AppTestBase for the account tests. lastToast reads
 * either a plain toast's text or the texts of a custom toast view, and waitForToast polls it
 * through waitFor. meTab reaches the Me fragment by clicking its bottom tab.
 */
package com.fenrerel.mindmeeting;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenrerel.mindmeeting.ui.MyFragment;
import com.fenrerel.mindmeeting.ui.NewMainActivity;

import org.robolectric.shadows.ShadowToast;

/** Support for the account tests: toasts (system or ToastUtils) and the main shell's Me tab. */
abstract class AccountTestBase extends AppTestBase {

    /** The text of the toast shown last, or null. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built with a custom view reports no text of its own, so the texts of its view
        // are gathered instead.
        return text != null && !text.isEmpty() ? text : texts(toast.getView()).trim();
    }

    static void waitForToast(String text) {
        waitFor("the toast \"" + text + "\"", () -> text.equals(lastToast()));
    }

    /** The Me tab of the main shell, opened by its bottom tab as a user does. */
    static MyFragment meTab(NewMainActivity main) {
        main.findViewById(R.id.home_me).performClick();
        // The click must come first. The loop then returns the first MyFragment the manager holds,
        // and the test fails if none was added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return (MyFragment) f;
        }
        throw new AssertionError("no Me tab");
    }
}
