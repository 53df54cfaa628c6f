/*
 * Robolectric tests of registering a company from the sign-in screen. btn_forget_password opens
 * the phone step in a FragmentContentActivity. There the test requests a code, reads it back from
 * the server's RegisterCode rows, ticks the agreement box and submits. A details step follows, and
 * its result is checked in the Company and Employee rows. The second test shows the code being
 * refused first by a length check on the phone, then by the server.
 */
package com.ixlevel.checkin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** Registering a new company from the sign-in screen: phone, code, then company and user. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Only the first test uses this number; the second uses another one.
     */
    private static final String TEL = "13612345678";

    @Test
    public void aNewCompanyIsRegisteredWithAVerifiedPhone() {
        LoginActivity login = AppRun.openSignIn();
        AppRun.click(login, R.id.btn_forget_password);
        FragmentContentActivity phone = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("register: phone", phone);
        AppRun.type(phone, R.id.tel_input, TEL);
        AppRun.click(phone, R.id.send_code_text);
        AppRun.waitUntil("the code is sent", () -> Screens.says(phone, "验证码发送成功，请注意查收"));
        // Every code stored for this number is listed in order, and the last one, the newest, is
        // typed. With codes [A, B], B is typed.
        List<JsonObject> codes = AppRun.server().store.where("RegisterCode", r -> TEL.equals(Store.text(r, "Tel")));
        AppRun.type(phone, R.id.code_input, Store.text(codes.get(codes.size() - 1), "Code"));
        ((CheckBox) phone.findViewById(R.id.agree_check_box)).setChecked(true);
        AppRun.click(phone, R.id.submit_button);

        FragmentContentActivity details = AppRun.follow(FragmentContentActivity.class);
        AppRun.type(details, R.id.company_input, "新注册公司");
        AppRun.type(details, R.id.user_name_input, "赵六");
        AppRun.type(details, R.id.agent_id_input, "02861002");
        AppRun.click(details, R.id.register_button);
        AppRun.waitUntil("the company is registered", () -> Screens.says(details, "注册成功"));

        // After a successful registration both steps are closing, the details step and the phone
        // step behind it.
        assertTrue(details.isFinishing());
        assertTrue(phone.isFinishing());
        JsonObject company = AppRun.server().store.find("Company", "Name", "新注册公司");
        assertNotNull(company);
        JsonObject admin = AppRun.server().store.find("Employee", "TelNumber", TEL);
        assertEquals("赵六", Store.text(admin, "Name"));
        // The new admin's CompanyID must equal the new company's ID.
        assertEquals(Store.integer(company, "ID"), Store.integer(admin, "CompanyID"));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRegistrationStops() {
        LoginActivity login = AppRun.openSignIn();
        AppRun.click(login, R.id.btn_forget_password);
        FragmentContentActivity phone = AppRun.follow(FragmentContentActivity.class);
        AppRun.type(phone, R.id.tel_input, "13698765432");
        ((CheckBox) phone.findViewById(R.id.agree_check_box)).setChecked(true);
        // A two-digit code fails the four-digit minimum, so the phone refuses it.
        AppRun.type(phone, R.id.code_input, "12");
        AppRun.click(phone, R.id.submit_button);
        AppRun.waitUntil("the code is too short", () -> Screens.says(phone, "验证码最少为四位数"));
        // Six digits pass the length check and reach the server. No code was requested for this
        // number in this test.
        AppRun.type(phone, R.id.code_input, "000000");
        AppRun.click(phone, R.id.submit_button);
        AppRun.waitUntil("the server refuses the code", () -> Screens.says(phone, "验证码错误"));
        // Nothing is left started, so the details step never opened.
        assertEquals(null, org.robolectric.Shadows.shadowOf(AppRun.app()).peekNextStartedActivity());
    }
}
