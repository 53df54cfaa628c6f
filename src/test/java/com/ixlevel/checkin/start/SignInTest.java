/*
 * Covers sign-in end to end under Robolectric: the launcher and its privacy consent, the company,
 * employee and password form, the account-set chooser, the remembered names and a refused
 * password. Most tests start the server and fill the three fields from Store's seeded account
 * before clicking btn_login. Each then follows the next activity or waits for texts or the latest
 * toast. signInWithTwoAccountSets adds a second GraspInfo row before the click, so the server's
 * answer offers a choice.
 */
package com.ixlevel.checkin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.LoginActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Signing in from the launcher with the seeded account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Also the README's start command: prints each screen from the launcher to the four tabs. */
    @Test
    public void signingInReachesTheHomeTab() {
        AppRun.server();
        // The permissions are granted before the launcher starts, so the run reaches the consent
        // and sign-in screens without a permission request.
        shadowOf(AppRun.app()).grantPermissions(AppRun.PERMISSIONS);
        FragmentActivity splash = (FragmentActivity) AppRun.launch();
        DialogFragment privacy = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privacy");
        AppRun.print("launcher", splash);
        // The consent dialog is found by its tag "privacy". Its text is printed and leftButton
        // clicked only when it is showing.
        if (privacy != null) {
            System.out.println("   " + String.join(" | ", AppRun.texts(privacy.requireView())).replace('\n', ' '));
            AppRun.click(privacy.requireView(), R.id.leftButton);
        }
        LoginActivity login = AppRun.follow(LoginActivity.class);
        AppRun.print("sign-in", login);
        AppRun.type(login, R.id.et_company_name, standin.Store.COMPANY_NAME);
        AppRun.type(login, R.id.et_employee_name, standin.Store.EMPLOYEE_NAME);
        AppRun.type(login, R.id.et_password, standin.Store.PASSWORD);
        AppRun.click(login, R.id.btn_login);
        MainActivity main = AppRun.follow(MainActivity.class);
        AppRun.print("main screen, tab 首页", main);
        assertTrue(AppRun.texts(main).contains("首页"));
        // names and tabs are parallel arrays, where index i pairs a tab's label with its view id.
        String[] names = {"应用", "报表", "我的"};
        int[] tabs = {R.id.tab_visit, R.id.tab_report, R.id.tab_my};
        for (int i = 0; i < tabs.length; i++) {
            AppRun.click(main, tabs[i]);
            AppRun.idle();
            AppRun.print("main screen, tab " + names[i], main);
        }
    }

    /** Turned while the privacy consent shows, the launcher comes back with a consent that still
     *  leads on to sign-in. */
    @Test
    public void theConsentStillLeadsToSignInAfterTheLauncherIsTurned() {
        AppRun.server();
        shadowOf(AppRun.app()).grantPermissions(AppRun.PERMISSIONS);
        // Setting the agreement flag to false makes the launcher show the consent.
        com.ixlevel.checkin.utils.MmkvUtils.putBoolean(com.ixlevel.checkin.activity.SplashActivity.PRIVACY_AGREED, false);
        // The consent is looked up on the recreated activity, and its leftButton must still lead
        // on to LoginActivity.
        FragmentActivity splash = org.robolectric.Robolectric.buildActivity(com.ixlevel.checkin.activity.SplashActivity.class)
                .setup().recreate().get();
        AppRun.idle();
        DialogFragment privacy = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privacy");
        AppRun.click(privacy.requireView(), R.id.leftButton);
        AppRun.follow(LoginActivity.class);
    }

    /** With two account sets the sign-in screen turns to the list to choose one from. */
    @Test
    public void twoAccountSetsAreOfferedToChooseFrom() {
        LoginActivity login = signInWithTwoAccountSets();
        // The chooser's heading and both account-set names must all be on screen.
        AppRun.waitUntil("the account sets are listed", () -> AppRun.texts(login).containsAll(List.of("请选择账套", "演示账套", "二号账套")));
    }

    /** The account set picked in the list is the one signed into with 确定. */
    @Test
    public void theAccountSetPickedIsSignedIntoWithOk() {
        LoginActivity login = signInWithTwoAccountSets();
        RecyclerView sets = login.findViewById(R.id.rv_account_options);
        AppRun.waitUntil("the account sets are listed", () -> AppRun.texts(sets).contains("二号账套"));
        // The row holding 二号账套 is found among the list's laid-out children and clicked.
        for (int i = 0; i < sets.getChildCount(); i++) {
            if (AppRun.texts(sets.getChildAt(i)).contains("二号账套")) sets.getChildAt(i).performClick();
        }
        AppRun.click(login, R.id.btn_ok);
        AppRun.follow(MainActivity.class);
        // The cached DBName must be "second", the database of the account set inserted by
        // signInWithTwoAccountSets.
        assertEquals("second", CacheUtils.getString("DBName"));
    }

    /** Signs in as the seeded administrator of a company that has a second account set. */
    private static LoginActivity signInWithTwoAccountSets() {
        LoginActivity login = AppRun.openSignIn();
        // The row is inserted after the screen opens but before btn_login is clicked, so the
        // sign-in answer sees two account sets.
        AppRun.server().store.insert("GraspInfo", standin.Store.row("ID", 2, "GraspName", "二号账套", "DBName", "second", "Used", 0));
        AppRun.type(login, R.id.et_company_name, standin.Store.COMPANY_NAME);
        AppRun.type(login, R.id.et_employee_name, standin.Store.EMPLOYEE_NAME);
        AppRun.type(login, R.id.et_password, standin.Store.PASSWORD);
        AppRun.click(login, R.id.btn_login);
        return login;
    }

    /** Opened again after signing in, the sign-in screen shows the company and employee last used. */
    @Test
    public void theSignInScreenShowsTheAccountLastSignedIn() {
        AppRun.signIn();
        // A fresh LoginActivity is started, and its fields must be filled from what the earlier
        // sign-in saved.
        LoginActivity again = (LoginActivity) AppRun.start(new android.content.Intent(AppRun.app(), LoginActivity.class));
        assertEquals(standin.Store.COMPANY_NAME, ((android.widget.TextView) again.findViewById(R.id.et_company_name)).getText().toString());
        assertEquals(standin.Store.EMPLOYEE_NAME, ((android.widget.TextView) again.findViewById(R.id.et_employee_name)).getText().toString());
    }

    /**
     * A refused sign-in shows the server's message as a toast and leaves the sign-in screen open.
     */
    @Test
    public void aWrongPasswordKeepsTheSignInScreenAndSaysWhy() {
        LoginActivity login = AppRun.openSignIn();
        AppRun.type(login, R.id.et_company_name, standin.Store.COMPANY_NAME);
        AppRun.type(login, R.id.et_employee_name, standin.Store.EMPLOYEE_NAME);
        AppRun.type(login, R.id.et_password, "wrong");
        AppRun.click(login, R.id.btn_login);
        AppRun.waitUntil("the server refuses", () -> "公司名、职员名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // If isFinishing() is false, the screen did not move on to the main activity.
        assertFalse(login.isFinishing());
    }
}
