package com.ixlevel.checkin.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.LoginActivity;
import com.ixlevel.checkin.newhh.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the launcher with the seeded account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signingInReachesTheHomeTab() {
        MainActivity main = AppRun.signIn();
        AppRun.print("main screen", main);
        assertTrue(AppRun.texts(main).contains("首页"));
    }

    @Test
    public void aWrongPasswordKeepsTheSignInScreenAndSaysWhy() {
        LoginActivity login = AppRun.openSignIn();
        AppRun.type(login, R.id.et_company_name, standin.Store.COMPANY_NAME);
        AppRun.type(login, R.id.et_employee_name, standin.Store.EMPLOYEE_NAME);
        AppRun.type(login, R.id.et_password, "wrong");
        AppRun.click(login, R.id.btn_login);
        AppRun.waitUntil("the server refuses", () -> "公司名、职员名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
