/*
 * Runs the 我的 tab's items through the UI. Signing out confirms the dialog, finishes the main
 * screen and clears automatic sign-in. The settings screen flips a stored switch, and its document
 * defaults screen shows and clears the server's defaults. The privacy and about items open their
 * pages. An employee who is not an operator toggles one operator, and the server record must
 * follow the toggle. The invite page must load a share picture that the server holds. Each test
 * signs in afresh, and waits stand wherever the app fetches data in the background.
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

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.LoginActivity;
import com.ixlevel.checkin.fragment.recommend.RecommendFragment;
import com.ixlevel.checkin.fragment.recommend.RecommendViewModel;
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

/** The 我的 tab: the profile, the settings and signing out. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

    @Test
    public void signingOutReturnsToTheSignInScreen() {
        MainActivity main = AppRun.signIn();
        AppRun.click(main, R.id.tab_my);
        AppRun.click(main, R.id.ll_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pressing the dialog's positive button confirms signing out; the idle lets the app finish
        // the main screen and start the sign-in screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        LoginActivity login = AppRun.follow(LoginActivity.class);
        assertTrue(main.isFinishing());
        // After signing out, the stored automatic sign-in flag reads false, so a restart does not
        // skip the sign-in screen.
        assertFalse(CacheUtils.getBoolean("AUTOMATICLOGON"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theSettingsKeepTheirChoicesAndShowTheCompanyDocumentDefaults() {
        MainActivity main = AppRun.signIn();
        // Waits until the document defaults fetched after sign-in are stored under
        // hhDefaultSetting. Only then does the defaults screen have a value to show.
        AppRun.waitUntil("the document defaults arrive", () -> "总仓".equals(
                new com.ixlevel.checkin.utils.FilterDialog(main, "hhDefaultSetting").getObject("OutWarehouseName", String.class)));
        AppRun.idle();
        FragmentContentActivity settings = Screens.openMyItem(main, R.id.ll_setting);
        AppRun.print("settings", settings);
        assertEquals("未连接", Screens.text(settings, R.id.txt_status));
        boolean allRound = CacheUtils.getBoolean("EnableALlRound", false);
        AppRun.click(settings, R.id.allRoundSwitch);
        // The switch's state is read before the click, so the test holds whichever way it started;
        // the click must invert the stored flag.
        assertEquals(!allRound, CacheUtils.getBoolean("EnableALlRound", false));

        AppRun.click(settings, R.id.search_filter_setting_layout);
        FragmentContentActivity defaults = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("document defaults", defaults);
        assertEquals("总仓", Screens.text(defaults, R.id.out_warehouse_text));
        assertEquals(standin.Store.EMPLOYEE_NAME, Screens.text(defaults, R.id.e_type_text));
        AppRun.click(defaults, R.id.clear_text);
        assertEquals("", Screens.text(defaults, R.id.out_warehouse_text));
        // Clearing empties both the shown text and the stored value, so a later read of
        // OutWarehouseName gives null.
        assertEquals(null, new com.ixlevel.checkin.utils.FilterDialog(defaults, "hhDefaultSetting").getObject("OutWarehouseName", String.class));
    }

    @Test
    public void theMyItemsOpenThePrivacyListsAndTheAboutPage() {
        MainActivity main = AppRun.signIn();
        FragmentContentActivity privacy = Screens.openMyItem(main, R.id.my_privacy);
        AppRun.print("privacy", privacy);
        AppRun.click(privacy, R.id.middleAction);
        // Tapping the list item starts Html5Activity, not a fragment screen, so the started intent
        // is checked rather than followed.
        Intent page = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(com.ixlevel.checkin.activity.Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("个人信息收集清单", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("target_url").endsWith("/PersonalCollectionlist.html"));

        AppRun.click(main, R.id.ll_about);
        FragmentContentActivity about = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("about", about);
        // The expected version string is read from the package at run time, so any version shown
        // on the page passes.
        String version = com.ixlevel.checkin.utils.NetworkUtils.getVersionName(about);
        assertTrue(AppRun.texts(about).stream().anyMatch(t -> t.contains(version)));
    }

    /** An employee who is no ERP operator of the account set (钱七) picks, in 设置 → 选择登录人, the
     *  operators whose home figures may be seen; the server keeps the choice. */
    @Test
    public void anEmployeeWhoIsNoOperatorChoosesTheOperatorsInTheSettings() {
        MainActivity main = AppRun.signIn("钱七", "777777");
        FragmentContentActivity settings = Screens.openMyItem(main, R.id.ll_setting);
        // The operator choice is only offered to such employees; the layout must be visible before
        // its item is tapped.
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.cloud_prestige_setting_layout).getVisibility());
        AppRun.click(settings, R.id.choice_landing);
        FragmentContentActivity operators = AppRun.follow(FragmentContentActivity.class);
        android.widget.ListView list = operators.findViewById(R.id.listview_fragment_hh_etype_select);
        AppRun.waitUntil("the operators show", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        AppRun.print("operators", operators);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("李四".equals(((com.ixlevel.checkin.entity.hh.GraspEmployees) list.getAdapter().getItem(i)).EFullName)) at = i;
        }
        assertTrue("李四 is listed", at >= 0);
        // An IsCheck of 0 means the row was not ticked; any other value counts as ticked. The
        // state is saved before the click so the outcome can be compared with it.
        boolean ticked = ((com.ixlevel.checkin.entity.hh.GraspEmployees) list.getAdapter().getItem(at)).IsCheck != 0;
        list.performItemClick(null, at, at);
        AppRun.click(operators, R.id.tv_hh_save);
        AppRun.waitUntil("the choice is saved", operators::isFinishing);
        // Whatever the starting state, the click inverts it. The HomeAuth record looked up must
        // therefore exist exactly when the row ends up ticked.
        assertEquals(!ticked, AppRun.server().store.find("HomeAuth", "ETypeID", "00002") != null);
    }

    @Test
    public void theInvitePageShowsTheEmployeesSharePicture() {
        MainActivity main = AppRun.signIn();
        FragmentContentActivity invite = Screens.openMyItem(main, R.id.ll_regord);
        // Uses the RecommendFragment as the ViewModel owner, so the provider returns the same
        // RecommendViewModel the fragment already uses. findFirst().get() throws if no such
        // fragment is present.
        RecommendViewModel model = new ViewModelProvider(invite.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommendFragment).findFirst().get()).get(RecommendViewModel.class);
        AppRun.waitUntil("the share picture's address arrives", () -> model.getImagePathLiveData().getValue() != null);
        String path = model.getImagePathLiveData().getValue();
        // The path is cut from its share/ segment onward to look the file up on the server. A path
        // without that segment makes substring throw, since indexOf returns -1.
        assertNotNull(path, AppRun.server().file(path.substring(path.indexOf("share/"))));
        // The invite picture (wider than tall) shows in place of the square placeholder.
        android.widget.ImageView picture = invite.findViewById(R.id.ivImage);
        AppRun.waitUntil("the page shows the picture", () -> picture.getDrawable().getIntrinsicWidth() > picture.getDrawable().getIntrinsicHeight());
        // The picture must be visible and wider than half the window, not left at a thumbnail
        // size.
        assertTrue(picture.isShown() && picture.getWidth() > invite.getWindow().getDecorView().getWidth() / 2);
        // What the page offers to do with it: save it, share it.
        for (int row : new int[]{R.id.topRow, R.id.bottomRow}) {
            // Child 0 of each row is taken to be its label. It must be shown, laid out and
            // non-empty.
            android.widget.TextView word = (android.widget.TextView) ((android.view.ViewGroup) invite.findViewById(row)).getChildAt(0);
            assertTrue(word.getText() + " shows", word.isShown() && word.getHeight() > 0 && word.getText().length() > 0);
        }
    }
}
