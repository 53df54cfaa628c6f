/*
 * Robolectric tests of the employee's profile screen, hosted in FragmentContentActivity and
 * checked against the server that AppRun.server() returns. Each test signs in, opens the screen
 * and waits for the fields to be filled before it touches them. btn_save acts as a toggle: the
 * first click starts editing and the second saves. A new avatar needs two results handed back in
 * order: the picker result first, then the crop result. Results are checked in the server's
 * Employee row, in its recorded calls, and in CacheUtils.
 */
package com.ixlevel.checkin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.LoginActivity;
import com.ixlevel.checkin.fragment.PersonalFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The employee's own profile: details and avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theProfileKeepsEditedDetailsAndANewAvatar() throws Exception {
        AppRun.signIn();
        // No screen opens the profile (MyFragment's profile card has no handler): opened as its
        // screen host would.
        Intent open = new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", PersonalFragment.class.getName());
        // AppRun.start returns the activity it opened, and every later step acts on that instance.
        Activity profile = AppRun.start(open);
        // The screen fills its fields from the signed-in employee half a second after it opens.
        AppRun.waitUntil("the profile is filled", () -> standin.Store.PHONE.equals(Screens.text(profile, R.id.et_mobile)));
        AppRun.print("profile", profile);
        // This first click starts editing. The same button saves later on: its label reads 保存
        // while editing and 编辑 again after a save.
        AppRun.click(profile, R.id.btn_save);
        AppRun.type(profile, R.id.et_email, "zhangsan@example.com");
        AppRun.type(profile, R.id.et_qq, "10001");

        // A new avatar: the gallery hands back a picture, the crop screen writes it out.
        AppRun.click(profile, R.id.layout_pick_photo);
        // nextForResult takes the oldest intent started for a result. The pick intent must
        // therefore be taken before the crop intent the screen starts next.
        Intent pick = Screens.nextForResult(profile);
        assertEquals("android.intent.action.PICK", pick.getAction());
        // Handing the picker's result back and idling makes the screen start its crop request for
        // that content URI.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        AppRun.idle();
        Intent crop = Screens.nextForResult(profile);
        Uri output = crop.getParcelableExtra("output");
        // No crop screen runs in the test, so the test writes the picture itself to the file named
        // in the crop intent's "output" extra.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            // Writes a 150 by 150 bitmap as a JPEG at quality 90.
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data, so the screen can only use the file it named in the
        // crop intent.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppRun.idle();

        AppRun.click(profile, R.id.btn_save);
        AppRun.waitUntil("the profile is saved", () -> Screens.says(profile, "保存成功"));
        // 20650 is the employee that signIn() with no arguments signs in, as PushTest's binding
        // test shows.
        JsonObject me = AppRun.server().store.find("Employee", "ID", 20650);
        assertEquals("zhangsan@example.com", me.get("Email").getAsString());
        assertEquals("10001", me.get("QQ").getAsString());
        String photo = me.get("Photo").getAsString();
        // The server file name is the part of Photo after "upload/". For example,
        // ".../upload/a.jpg" gives "a.jpg".
        assertNotNull(AppRun.server().file(photo.substring(photo.indexOf("upload/") + "upload/".length())));
        assertEquals("编辑", Screens.text(profile, R.id.btn_save));
        // A save also updates the employee held in CacheUtils, not only the server row.
        assertEquals("zhangsan@example.com", CacheUtils.getEmployee().Email);
    }


    @Test
    public void aPhotoPickedInACancelledEditIsNotSavedLater() throws Exception {
        AppRun.signIn();
        Activity profile = AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", PersonalFragment.class.getName()));
        AppRun.waitUntil("the profile is filled", () -> standin.Store.PHONE.equals(Screens.text(profile, R.id.et_mobile)));
        AppRun.click(profile, R.id.btn_save);
        AppRun.click(profile, R.id.layout_pick_photo);
        shadowOf(profile).receiveResult(Screens.nextForResult(profile), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        AppRun.idle();
        Intent crop = Screens.nextForResult(profile);
        try (FileOutputStream out = new FileOutputStream(new File(((Uri) crop.getParcelableExtra("output")).getPath()))) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppRun.idle();
        // The edit is cancelled; a later edit of the QQ number alone keeps the avatar.
        AppRun.click(profile, R.id.btn_cancel);
        AppRun.click(profile, R.id.btn_save);
        AppRun.type(profile, R.id.et_qq, "10002");
        AppRun.click(profile, R.id.btn_save);
        AppRun.waitUntil("the profile is saved", () -> Screens.says(profile, "保存成功"));
        assertEquals("10002", AppRun.server().store.find("Employee", "ID", 20650).get("QQ").getAsString());
        // The whole run has no UpdateEmployeeAvatar call, so the photo from the cancelled edit was
        // not uploaded by the later save either.
        assertFalse(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/UpdateEmployeeAvatar")));
    }

    @Test
    public void aMalformedEmailIsRefusedBeforeAnythingIsSent() {
        AppRun.signIn();
        Activity profile = AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", PersonalFragment.class.getName()));
        AppRun.waitUntil("the profile is filled", () -> standin.Store.PHONE.equals(Screens.text(profile, R.id.et_mobile)));
        AppRun.click(profile, R.id.btn_save);
        AppRun.type(profile, R.id.et_email, "zhangsan@");
        // Only calls made after this count are checked, so the sign-in and fill requests don't
        // count against the test.
        int before = AppRun.server().calls().size();
        AppRun.click(profile, R.id.btn_save);
        // The message is checked right away, with no wait, so the refusal happens on the click
        // itself.
        assertTrue(Screens.says(profile, profile.getString(R.string.wrong_email_format)));
        assertFalse(AppRun.server().calls().subList(before, AppRun.server().calls().size()).stream()
                .anyMatch(c -> c.endsWith("/UpdateEmployeeInfo")));
        // The label still reads 保存, so the screen stays in edit mode after the refusal.
        assertEquals("保存", Screens.text(profile, R.id.btn_save));
    }
}
