package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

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
        ListView[] list = new ListView[1];
        AppRun.waitUntil("the requests to approve list 李四's", () -> {
            for (ListView l : lists(apply.getWindow().getDecorView(), new ArrayList<>())) {
                if (l.isShown() && l.getAdapter() != null && OfficeRun.rows(l).contains("李四")) list[0] = l;
            }
            return list[0] != null;
        });
        // 李四 may have other requests waiting (other tests make them): take the seeded one.
        android.widget.ListAdapter rows = list[0].getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof com.ixlevel.checkin.entity.VacationRecord
                    && "感冒发烧".equals(((com.ixlevel.checkin.entity.VacationRecord) rows.getItem(i)).Reason)) {
                list[0].performItemClick(rows.getView(i, null, list[0]), i, rows.getItemId(i));
                break;
            }
        }
        AppRun.idle();
        LeaveApproveActivity approve = AppRun.follow(LeaveApproveActivity.class);
        AppRun.waitUntil("my approval can be given", () -> approve.findViewById(R.id.layoutCheck).getVisibility() == View.VISIBLE);
        AppRun.type(approve, R.id.etComment, "好好休息");
        AppRun.click(approve, R.id.btnAgree);
        AppRun.waitUntil("the approval is sent", approve::isFinishing);
        JsonObject kept = AppRun.server().store.find("VacationRecord", "Reason", "感冒发烧");
        assertEquals(1, Store.integer(kept, "State"));
        JsonObject mine = kept.getAsJsonArray("VacationRecordCheckUsers").get(0).getAsJsonObject();
        assertEquals(1, Store.integer(mine, "State"));
        assertEquals("好好休息", Store.text(mine, "Comment"));
    }

    private static List<ListView> lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
