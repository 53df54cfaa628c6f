/*
 * Signs in, opens today's first sales order from the order query and shares it to QQ as a picture.
 * QQ is marked installed so that the QQ share entry is offered. The share requests recorded by the
 * QQ SDK are counted before the tap, so the wait only ends on a request made by this tap. The
 * newest request's local image must be a non-empty file, and the server must hold a PNG named
 * after the order. Each screen is closed in its own finally block, and QQ is marked not installed
 * again so that later tests start without it.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A document opened from the order query (Home 230) is shared as a picture on QQ (更多 > 图片分享). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ImageShareTest {

    @Test
    public void anOrderIsSharedOnQqAsAPicture() {
        Tencent.setQQInstalled(true);
        try {
            MainActivity main = AppRun.signIn();
            ContainerActivity query = Erp.tapTile(main, 230);
            // The number is built from the day the test runs, formatted as yyyyMMdd. It therefore
            // names that day's first sales order whatever the date.
            String number = "XSDD-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "-0001";
            Erp.waitForText(query, number);
            Erp.tapText(number);
            FragmentContentActivity order = Erp.detail();
            Erp.waitForText(order, "矿泉水550ml");
            int sharedBefore = Tencent.getSharedParams().size();
            AppRun.click(order, R.id.more_text);
            Erp.tapText("图片分享");
            ActivityController<FragmentContentActivity> picture = Screens.followControlled(FragmentContentActivity.class);
            try {
                Erp.tapText("QQ");
                AppRun.waitUntil("QQ is asked to share the picture", () -> Tencent.getSharedParams().size() > sharedBefore);
                List<Bundle> shared = Tencent.getSharedParams();
                // The last bundle is the request the QQ tap just made. Its imageLocalUrl entry is
                // the path of the picture handed to QQ.
                File image = new File(shared.get(shared.size() - 1).getString("imageLocalUrl"));
                assertTrue(image + " holds the picture", image.length() > 0);
                assertTrue(AppRun.server().file("share/" + number + ".png") != null);
            } finally {
                picture.pause().stop().destroy();
            }
        } finally {
            Tencent.setQQInstalled(false);
        }
    }
}
