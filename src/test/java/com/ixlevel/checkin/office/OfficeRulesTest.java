package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioButton;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateAnnounceActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the office forms refuse before anything is sent, and what they tell the user. */
@RunWith(RobolectricTestRunner.class)
public class OfficeRulesTest {

    private static long sent(String method) {
        return AppRun.server().calls().stream().filter(c -> c.endsWith("/" + method)).count();
    }

    @Test
    public void anAnnouncementNeedsContentAndADepartmentWhenNotForTheWholeCompany() {
        MainActivity main = AppRun.signIn();
        ContainerActivity board = OfficeRun.tapVisitTile(main, 415);
        AppRun.click(board, R.id.tv_announce_create);
        CreateAnnounceActivity form = AppRun.follow(CreateAnnounceActivity.class);
        long before = sent("CreateAnnounceWithPhotoKeys");

        AppRun.type(form, R.id.et_submit_name, "放假安排");
        AppRun.click(form, R.id.iv_submit);
        assertEquals("请填写公告内容", ShadowToast.getTextOfLatestToast());

        AppRun.type(form, R.id.et_submit_opinion, "元旦放假三天");
        RadioButton departments = (RadioButton) OfficeRun.viewWithText(form, "指定部门");
        departments.performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.departs_layout).getVisibility());
        AppRun.click(form, R.id.iv_submit);
        assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());

        assertFalse(form.isFinishing());
        assertEquals(before, sent("CreateAnnounceWithPhotoKeys"));
    }
}
