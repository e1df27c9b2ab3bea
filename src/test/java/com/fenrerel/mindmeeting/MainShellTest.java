/*
 * Checks the main shell. NewMainActivity's bottom navigation selects its three ViewPager pages,
 * and its update check shows a dialog only when the stub server reports a different version. The
 * older MainActivity keeps one fragment per tab and shows or hides them. server.version is shared
 * with the other tests, so restoreVersion puts it back after every test.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenrerel.mindmeeting.ui.HomeFragment;
import com.fenrerel.mindmeeting.ui.IntelligenceFragment;
import com.fenrerel.mindmeeting.ui.MainActivity;
import com.fenrerel.mindmeeting.ui.MyFragment;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J3: the main shell's tabs and the update check. */
public class MainShellTest extends AppTestBase {

    @After
    public void restoreVersion() {
        // "270" is the value the no-dialog test expects to match the app's own version.
        server.version = "270";
    }

    @Test
    public void bottomTabsSwitchPagesAndNoUpdateDialogForTheSameVersion() {
        NewMainActivity main = launch(NewMainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        BottomNavigationView nav = main.findViewById(R.id.bv_home_navigation);
        // Three pages: home_class is 0, home_center is 1, and home_me is 2.
        assertEquals(3, pager.getAdapter().getCount());
        nav.findViewById(R.id.home_me).performClick();
        assertEquals(2, pager.getCurrentItem());
        nav.findViewById(R.id.home_center).performClick();
        assertEquals(1, pager.getCurrentItem());
        nav.findViewById(R.id.home_class).performClick();
        assertEquals(0, pager.getCurrentItem());
        // The update check answers asynchronously, so without this wait the null-dialog check
        // would pass before any answer came.
        sleepAndIdle(); // the update check's answer

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() {
        // A version one above the one in restoreVersion is enough to bring up the dialog.
        server.version = "271";
        server.descriptionEn = "What is new in 271";
        NewMainActivity main = launch(NewMainActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        // The dialog text is passed as the failure message, so a failed check shows what was
        // actually on screen.
        assertTrue(shown, shown.contains(main.getString(R.string.update_title)) && shown.contains(server.descriptionEn));
    }

    private static void sleepAndIdle() {
        // Uses waitFor as a 1.5 s wall-clock pause, with a condition that only becomes true once
        // the time has passed.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void olderShellShowsEachTabsOwnFragmentAgain() {
        MainActivity main = launch(MainActivity.class);
        // The taps revisit tabs and end on llSummary, so every tab has been opened at least once.
        int[] taps = {R.id.llSummary, R.id.llHome, R.id.llHelp, R.id.llSummary, R.id.llHome, R.id.llSummary};
        for (int tab : taps) {
            main.findViewById(tab).performClick();
            // Idling after each tap lets that tap's fragment transaction run before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Fragment> tabs = new ArrayList<>(), shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the three tab fragment types are counted; any other fragments in the manager
            // are ignored.
            if (!(f instanceof HomeFragment || f instanceof IntelligenceFragment || f instanceof MyFragment)) continue;
            tabs.add(f);
            if (!f.isHidden()) shown.add(f);
        }
        // Revisiting a tab must not add a second copy: exactly three fragments exist, and only the
        // last tapped tab, llSummary's IntelligenceFragment, is visible.
        assertEquals(3, tabs.size());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof IntelligenceFragment);
    }
}
