/*
 * Robolectric tests of push set-up and push notices after sign-in. They read the alias and tags
 * held by JPushInterface and count PushBinding rows in the server's store. One test inserts a
 * Notification row and posts an opened notice, then opens a 我的 item to bring up the next screen,
 * where the notice dialog appears.
 */
package com.ixlevel.checkin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import standin.Store;

/** Push notices: after sign-in the device is registered for the employee's, the group's and the
 *  company's pushes and bound to the employee; an opened notice is shown and marked read. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void signingInRegistersTheDeviceForTheEmployeesPushes() {
        AppRun.signIn();
        // The alias is the signed-in employee's ID as a string.
        assertEquals("20650", JPushInterface.getAlias());
        Set<String> tags = JPushInterface.getTags();
        assertTrue(tags.contains(String.valueOf(Store.COMPANY_ID)));
        // One tag is the company ID alone; the other is the same ID followed by "_1".
        assertTrue(tags.contains(Store.COMPANY_ID + "_1"));
    }

    /** Push starts with the app: each sign-in, the first included, binds the device's push id to
     *  the employee who signs in. */
    @Test
    public void eachSignInBindsTheDeviceToTheEmployeeWhoSignsIn() {
        // The counts are taken before any sign-in. Each wait then needs a new row, and rows from
        // earlier sign-ins can't end it.
        int zhang = bindings(20650), li = bindings(20651);
        AppRun.signIn();
        AppRun.waitUntil("the device is bound to 张三", () -> bindings(20650) > zhang);
        // Signing in as 李四 (password 654321) gives employee 20651.
        AppRun.signIn("李四", "654321");
        AppRun.waitUntil("the device is bound to 李四", () -> bindings(20651) > li);
    }

    /** The server's bindings of this device's push id to the employee. */
    private static int bindings(int employee) {
        String device = JPushInterface.getRegistrationID(AppRun.app());
        // A row counts only when EmployeeID matches and both UserID and ChannelID equal this
        // device's registration id. A row for 20650 on the same device does not count for 20651.
        return AppRun.server().store.where("PushBinding", r -> Store.integer(r, "EmployeeID") == employee
                && device.equals(Store.text(r, "UserID")) && device.equals(Store.text(r, "ChannelID"))).size();
    }

    /** A notice the user opens shows on the next screen that comes up; confirming it marks it read. */
    @Test
    public void anOpenedNoticeIsShownAndMarkedRead() {
        MainActivity main = AppRun.signIn();
        // The row is inserted first so that its generated ID can go into the notice's extras.
        JsonObject notice = AppRun.server().store.insert("Notification", Store.row("EmployeeID", 20650,
                "Title", "盘点通知", "Content", "今晚盘点总仓", "IsRead", false));
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "盘点通知";
        message.notificationContent = "今晚盘点总仓";
        // The extras JSON is built by hand. An ID of 7, for example, gives {"NotificationID":7}.
        message.notificationExtras = "{\"NotificationID\":" + Store.integer(notice, "ID") + "}";
        JPushInterface.postNotificationOpened(AppRun.app(), message);
        AppRun.idle();
        // A notice that has been opened shows on the next screen to come up, so opening a 我的 item
        // brings up the dialog.
        Screens.openMyItem(main, R.id.ll_setting);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("标题 ： 盘点通知\n\n内容 ： 今晚盘点总仓", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This reads IsRead from the same object that insert returned, so the wait ends only when
        // the server's update changes that object.
        AppRun.waitUntil("the notice is marked read", () -> notice.get("IsRead").getAsBoolean());
    }
}
