/*
 * Shares an order on WeChat from its detail. The test marks WeChat as installed and opens today's
 * first order from the order query. Through 更多 > 分享 it finds the share sheet's WeChat entry among
 * the open windows and taps it. Then it checks the newest request sent to WeChat. Its title is the
 * company name, its description is the order number, and its link is the server's share URL with
 * the id of the newest BillShare row for that order. The installed flag is static, so finally
 * resets it.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Store;

/** A document opened from the order query (Home 230) is shared with the customer on WeChat (更多 > 分享). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DocumentShareTest {

    @Test
    public void anOrderIsSharedOnWeChatAsALink() {
        // Without this flag the share sheet would have no WeChat target to tap.
        WXAPIFactory.setWXAppInstalled(true);
        try {
            MainActivity main = AppRun.signIn();
            ContainerActivity query = Erp.tapTile(main, 230);
            // Order numbers are a prefix, today's date as yyyyMMdd and sequence 0001.
            String number = "XSDD-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "-0001";
            Erp.waitForText(query, number);
            Erp.tapText(number);
            FragmentContentActivity order = Erp.detail();
            Erp.waitForText(order, "矿泉水550ml");
            // Counting before, so the wait can tell when a new request has been sent.
            int sentBefore = WXAPIFactory.getSentRequests().size();
            AppRun.click(order, R.id.more_text);
            // The menu label holds full-width spaces, and the tap must match it exactly.
            Erp.tapText("分　　享");
            View wx = null;
            List<View> windows = Erp.windows();
            // Searches the windows from the last one back, so the newest window, the share sheet,
            // is tried first. The loop stops at the first match.
            for (int i = windows.size() - 1; i >= 0 && wx == null; i--) wx = windows.get(i).findViewById(R.id.ll_wx_share);
            assertNotNull("the share sheet offers WeChat", wx);
            wx.performClick();
            AppRun.waitUntil("WeChat is asked to share", () -> WXAPIFactory.getSentRequests().size() > sentBefore);

            List<BaseReq> sent = WXAPIFactory.getSentRequests();
            // The last sent request is this share. It is cast because only the message request
            // carries the title, description and link.
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
            assertEquals(Store.COMPANY_NAME, req.message.title);
            assertEquals(number, req.message.description);
            // The server logs the share as a BillShare row for this order. The newest row's ID is
            // the one the link must carry.
            List<JsonObject> shares = AppRun.server().store.where("BillShare", r -> number.equals(Store.text(r, "BillCode")));
            JsonObject share = shares.get(shares.size() - 1);
            assertEquals(AppRun.server().baseUrl() + "share/bill?id=" + Store.integer(share, "ID"),
                    ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        } finally {
            WXAPIFactory.setWXAppInstalled(false);
        }
    }
}
