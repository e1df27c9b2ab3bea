/*
 * Tests the order history screen, HelpOrderActivity, which is opened from the Me tab. Orders are
 * created on the stub server through PointPresenter before the screen opens. The list loads pages
 * of 20: it loads more when scrolled to the end, stops after an empty page, reloads the first page
 * on pull to refresh, and shows an empty state when the user has no orders. Robolectric does not
 * end the refresh spinner's animation, so the refresh test ends it by reflection before waiting
 * for the reload.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.presenter.PointPresenter;
import com.fenrerel.mindmeeting.ui.HelpOrderActivity;
import com.fenrerel.mindmeeting.ui.NewMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** J10: the order history, in pages of 20 with pull to refresh. */
public class OrdersTest extends AccountTestBase {

    /**
     * Opens the screen as the Me tab's tv_item3 does, launching it with the intent the shell
     * started so its extras are kept.
     */
    private HelpOrderActivity orders() {
        NewMainActivity main = launch(NewMainActivity.class);
        meTab(main).requireView().findViewById(R.id.tv_item3).performClick();
        return launch(HelpOrderActivity.class, nextStarted(main)).get();
    }

    /** Orders the user created earlier (unpaid), as OpenVipActivity1 creates them. */
    private void createOrders(LoginYzm.RDTO rdto, int count) {
        PointPresenter presenter = new PointPresenter();
        int[] done = new int[1];
        // done goes from 0 to -1 when the plans answer arrives. It is then reset and counts the
        // created orders up to count.
        presenter.getVipMessage(null, rdto, r -> done[0]--); // as the plans screen asks, in the UI's language
        waitFor("the plans", () -> done[0] == -1);
        done[0] = 0;
        for (int i = 0; i < count; i++) {
            // Every order is for plan "101", and no activity is passed to the presenter.
            presenter.getcreateOrder(null, String.valueOf(rdto.getUserId()), "101", r -> done[0]++);
        }
        waitFor("the orders", () -> done[0] == count);
    }

    /**
     * Counts the adapter's items, not the list's children, because the list only lays out the rows
     * that are on screen.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Presses at y 20, moves in 20 px steps from 40 to 800 with event times 20 ms apart, and lifts
     * at 800 after 820 ms.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 820, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /**
     * Robolectric runs the spinner's animation but does not tell the spinner view that it ended,
     * which a drawn frame does on a device; the test tells it.
     */
    private static void endSpinnerAnimation(SwipeRefreshLayout refresh) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onAnimationEnd is protected in View, so it is made accessible and called on the child
        // found by its simple class name.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(refresh.getChildAt(i));
        }
    }

    @Test
    public void ordersComeInPagesOfTwentyAndPullToRefreshReloads() throws Exception {
        LoginYzm.RDTO rdto = logIn("13400001111");
        // 21 orders fill the first page of 20 and leave 1 for page 2.
        createOrders(rdto, 21);
        HelpOrderActivity orders = orders();
        RecyclerView list = orders.findViewById(R.id.rvMeetingFiles);
        waitFor("the first page", () -> rows(list) == 20);
        String first = texts(list.getChildAt(0));
        // Orders that were created but not paid show the unpaid label.
        assertTrue(first, first.contains(orders.getString(R.string.help_order_unpaid)));

        // Scrolling far past the end triggers loading the next page.
        list.scrollBy(0, 100000);
        waitFor("the next page", () -> rows(list) == 21);

        // One more order makes the reloaded first page start with a newer order than before.
        createOrders(rdto, 1);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout refresh = orders.findViewById(R.id.swipeRefreshLayout);
        pullDown(refresh);
        endSpinnerAnimation(refresh);
        waitFor("the refreshed first page", () -> rows(list) == 20);
        waitFor("the spinner to stop", () -> !refresh.isRefreshing());
        // Takes the digits of the old first row's first line and adds one; for example, an id of
        // 57 means the newest row must begin with help_order_id followed by 58.
        int newest = Integer.parseInt(first.split("\n")[0].replaceAll("\\D", "")) + 1;
        assertTrue(texts(list.getChildAt(0)).startsWith(orders.getString(R.string.help_order_id) + newest + "\n"));
    }

    @Test
    public void anEmptyNextPageEndsTheLoadMore() {
        LoginYzm.RDTO rdto = logIn("13400003333");
        // Exactly 20 orders, so page 2 comes back empty.
        createOrders(rdto, 20);
        HelpOrderActivity orders = orders();
        RecyclerView list = orders.findViewById(R.id.rvMeetingFiles);
        waitFor("the first page", () -> rows(list) == 20);
        int[] answers = new int[1];
        // Counts adapter changes so the test knows when the answer for page 2 has arrived.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // The empty page 2 adds one toast; a second request would add another.
        int toasts = ShadowToast.shownToastCount();
        list.scrollBy(0, 100000);
        waitFor("the empty page 2", () -> answers[0] == 1);
        // Scrolling up and back to the end would ask again if load-more had not ended.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertEquals("only page 2 was asked for", toasts + 1, ShadowToast.shownToastCount());
        assertEquals(20, rows(list));
    }

    @Test
    public void userWithoutOrdersSeesTheEmptyState() {
        logIn("13400002222");
        HelpOrderActivity orders = orders();
        View empty = orders.findViewById(R.id.llEmptyState);
        waitFor("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        // When the user has no orders, the list is GONE and the empty layout is shown in its
        // place.
        assertEquals(View.GONE, orders.findViewById(R.id.rvMeetingFiles).getVisibility());
    }
}
