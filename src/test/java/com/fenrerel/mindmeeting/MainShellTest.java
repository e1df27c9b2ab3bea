package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J3: the main shell's tabs and the update check. */
public class MainShellTest extends AppTestBase {

    @After
    public void restoreVersion() {
        server.version = "270";
    }

    @Test
    public void bottomTabsSwitchPagesAndNoUpdateDialogForTheSameVersion() {
        NewMainActivity main = launch(NewMainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        BottomNavigationView nav = main.findViewById(R.id.bv_home_navigation);
        assertEquals(3, pager.getAdapter().getCount());
        nav.findViewById(R.id.home_me).performClick();
        assertEquals(2, pager.getCurrentItem());
        nav.findViewById(R.id.home_center).performClick();
        assertEquals(1, pager.getCurrentItem());
        nav.findViewById(R.id.home_class).performClick();
        assertEquals(0, pager.getCurrentItem());
        sleepAndIdle(); // the update check's answer

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() {
        server.version = "271";
        server.descriptionEn = "What is new in 271";
        NewMainActivity main = launch(NewMainActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.update_title)) && shown.contains(server.descriptionEn));
    }

    private static void sleepAndIdle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
    }
}
