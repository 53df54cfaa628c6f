/*
 * Builds a new sale from pasted text and checks both the lines it produces and what the server
 * keeps. The test finds the sale page among nested fragments and picks a customer, and a warehouse
 * if none is shown. It then types two lines into the paste popup. The result screen recognises one
 * product and reports the other as unmatched. Submitting hands the recognised line back to the
 * sale screen, after which the screen's summary and amount are checked. The server must also hold
 * a ShareMatch record linking the pasted name to an ERP product id.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/** A new sale (Home 2 新增销售单) takes its lines from a pasted message (粘贴 > 识别结果 > 提交). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PastedBillTest {

    @Test
    public void aPastedMessageBecomesTheSalesLines() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = Erp.tapTile(main, 2);
        HHCreateOrderFragment sale = page(screen, 11);
        AppRun.click(sale.requireView(), R.id.tv_btype);
        Erp.pick(screen, "华联超市");
        // The warehouse is only picked when the page does not already show 总仓库, since it may
        // arrive filled in.
        if (!AppRun.texts(sale.requireView()).contains("总仓库")) {
            AppRun.click(sale.requireView(), R.id.tv_ktype);
            Erp.pick(screen, "总仓库");
        }
        AppRun.click(sale.requireView(), R.id.image_paste);
        PopupWindow popup = shadowOf(AppRun.app()).getLatestPopupWindow();
        assertNotNull("the paste box opens", popup);
        ((EditText) popup.getContentView().findViewById(R.id.et_remark)).setText("矿泉水550ml 12瓶 1.5元\n冰红茶 3箱");
        AppRun.click(popup.getContentView(), R.id.layout_ok);

        ActivityController<FragmentContentActivity> result = Screens.followControlled(FragmentContentActivity.class);
        Erp.waitForText(result.get(), "引入商品：矿泉水550ml");
        assertTrue(AppRun.texts(result.get()).contains("未匹配到商品"));
        AppRun.click(result.get(), R.id.submitButton);
        Erp.tapText("确认");
        AppRun.waitUntil("the recognised lines are handed back", () -> result.get().isFinishing());
        ShadowActivity answer = shadowOf(result.get());
        shadowOf(screen).receiveResult(result.get().getIntent(), answer.getResultCode(), answer.getResultIntent());
        result.pause().stop().destroy();
        Erp.waitForText(screen, "共1种商品，数量12");
        assertTrue(AppRun.texts(sale.requireView()).contains("矿泉水550ml"));
        // 12 bottles at 1.5 each gives a taxed amount of 12 × 1.5 = 18.
        assertTrue(AppRun.texts(sale.requireView()).contains("含税金额：18"));

        List<JsonObject> kept = AppRun.server().store.where("ShareMatch", r -> "矿泉水550ml".equals(Store.text(r, "SharePFullName")));
        assertEquals("0000100001", Store.text(kept.get(0), "ErpPTypeID"));
    }

    /**
     * Collects every fragment, including nested ones, and returns the first HHCreateOrderFragment
     * whose VChType argument equals vchType. A missing VChType key reads as 0. When nothing
     * matches, the test fails with an AssertionError.
     */
    private static HHCreateOrderFragment page(ContainerActivity activity, int vchType) {
        List<Fragment> all = new ArrayList<>();
        all(activity.getSupportFragmentManager().getFragments(), all);
        for (Fragment f : all) {
            if (f instanceof HHCreateOrderFragment && f.getArguments() != null && f.getArguments().getInt("VChType") == vchType) {
                return (HHCreateOrderFragment) f;
            }
        }
        throw new AssertionError("no sale page");
    }

    private static void all(List<Fragment> fragments, List<Fragment> out) {
        for (Fragment f : fragments) {
            out.add(f);
            // Only added fragments are searched for children, because asking a fragment that is
            // not attached for its child manager throws.
            if (f.isAdded()) all(f.getChildFragmentManager().getFragments(), out);
        }
    }
}
