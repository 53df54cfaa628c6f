/*
 * Two tests on the 待我审批 tab of the apply tab host, opened directly after sign-in. The first finds
 * the seeded request among the adapter's items by its reason, agrees to it with a comment, and
 * checks the fake store. The second drags the list downward with synthetic touches that start on a
 * request row. It expects a new server call but no started activity.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.LeaveApproveActivity;
import com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Leave approval (legacy: 工作 → 更多 → 申请, opened directly): the right-hand tab lists 李四's request to me; I agree to it. */
@RunWith(RobolectricTestRunner.class)
public class LeaveApprovalTest {

    @Test
    public void agreeingToALeaveRequestAcceptsIt() {
        AppRun.signIn();
        FragmentContentActivity apply = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ApplyTabHostFragment.class.getName()));
        assertEquals(View.VISIBLE, OfficeRun.viewWithText(apply, "待我审批").getVisibility());
        OfficeRun.tapTab(apply, "待我审批");
        ListView list = OfficeRun.waitForListShowing(apply, "李四");
        // Take the seeded request.
        android.widget.ListAdapter rows = list.getAdapter();
        // Items are matched by type and Reason rather than by row text; if none matches, the loop
        // clicks nothing.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof com.ixlevel.checkin.entity.VacationRecord
                    && "感冒发烧".equals(((com.ixlevel.checkin.entity.VacationRecord) rows.getItem(i)).Reason)) {
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
                break;
            }
        }
        AppRun.idle();
        LeaveApproveActivity approve = AppRun.follow(LeaveApproveActivity.class);
        OfficeRun.decide(approve, R.id.layoutCheck, R.id.etComment, "好好休息", R.id.btnAgree);
        JsonObject kept = AppRun.server().store.find("VacationRecord", "Reason", "感冒发烧");
        // State 1 is asserted both on the record and on its first check-user entry, so agreeing
        // updates the request as a whole and this approver's own entry.
        assertEquals(1, Store.integer(kept, "State"));
        JsonObject mine = kept.getAsJsonArray("VacationRecordCheckUsers").get(0).getAsJsonObject();
        assertEquals(1, Store.integer(mine, "State"));
        assertEquals("好好休息", Store.text(mine, "Comment"));
    }

    @Test
    public void pullingTheListDownFromARowRefreshesItAndOpensNoRequest() {
        AppRun.signIn();
        FragmentContentActivity apply = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ApplyTabHostFragment.class.getName()));
        OfficeRun.tapTab(apply, "待我审批");
        ListView list = OfficeRun.waitForListShowing(apply, "李四");
        // The call count before the gesture is the baseline; any later call counts as the refresh.
        long asked = AppRun.server().calls().size();
        // The finger goes down on the first request's row and pulls the list down past its header.
        View row = list.getChildAt(list.getHeaderViewsCount());
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 pixels, 10 ms apart, bring the finger 300 pixels down by 100 ms. The up
        // at 110 ms ends at the same 300 pixels, so the gesture is a drag, not a tap.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 300, 0));
        // Advancing the main looper by a second lets delayed work from the gesture run before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppRun.waitUntil("the list is asked for again", () -> AppRun.server().calls().size() > asked);
        // No next started activity means the drag that began on a row did not open the request.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
