/*
 * Registers a new company account from a company name, phone number, admin name and SMS
 * verification code. Requesting a code first validates the name, admin and phone fields, then
 * disables the send button. When the server answers ok, it starts a 60-step countdown on
 * resultHandler that re-enables the button at the end. Submitting validates all four fields and
 * passes resultHandler to ApiClient.register. resultHandler routes what = 1 to the registration
 * result and what = 2 to countdown ticks. On success the page finishes with result code 1.
 */
package com.ixlevel.checkin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.checkin.net.RequestCallback;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.watcher.SpaceStrippingWatcher;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiJson;
import com.ixlevel.checkin.utils.DeviceInfo;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.LoginInfo;
import com.ixlevel.checkin.vo.in.PhoneMsgRV;
import com.ixlevel.checkin.vo.in.RegisterReturnValue;
import com.ixlevel.checkin.vo.out.PhoneMsgIN;
import com.ixlevel.checkin.vo.out.RegisterInputValue;

@ScreenName("注册页")
public class RegisterActivity extends BaseActivity {

    private EditText companyNameInput;
    private EditText telInput;
    private EditText userNameInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private ImageButton clearCodeButton;
    private ApiClient apiClient = ApiClient.getInstance();
    private DeviceInfo validator = DeviceInfo.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 绑定控件
    private void initViews() {
        bindViews();

    }

    // 绑定页面上的所有控件(给变量赋值)
    private void bindViews() {
        // 公司名称
        companyNameInput = (EditText) findViewById(R.id.company_name);
        // Only the company name and admin name fields get a SpaceStrippingWatcher; the phone and
        // code fields do not.
        companyNameInput.addTextChangedListener(new SpaceStrippingWatcher(companyNameInput));
        // 手机号码
        telInput = (EditText) findViewById(R.id.tel);
        // 管理帐号
        userNameInput = (EditText) findViewById(R.id.user_name);
        userNameInput.addTextChangedListener(new SpaceStrippingWatcher(userNameInput));
        // 获取验证码按钮
        sendCodeButton = (TextView) findViewById(R.id.get_code_button);
        // 验证码
        codeInput = (EditText) findViewById(R.id.code);
        // 清除验证码的按钮
        clearCodeButton = (ImageButton) findViewById(R.id.clear_code);
        // textWatcher exists only to show or hide the clear button for the code field.
        codeInput.addTextChangedListener(textWatcher);
    }

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back_register:
                onBackClick();
                break;
            case R.id.btn_register:
                submitRegister();
                break;
            case R.id.get_code_button:
                requestSmsCode();
                break;
            case R.id.clear_code:
                resetCodeInput();
                break;
        }

    }

    private void onBackClick() {
        this.finish();
    }

    private void resetCodeInput() {
        // Setting the text fires textWatcher, which updates the clear button's visibility for the
        // new content.
        codeInput.setText(R.string.empty_string);
    }

    private void submitRegister() {
        // Each field is trimmed before validation, so a whitespace-only entry counts as empty.
        String companyName = companyNameInput.getText().toString().trim();
        String tel = telInput.getText().toString().trim();
        String adminName = userNameInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        // validateInput shows a toast for each failing check instead of stopping at the first one.
        // The request is then skipped.
        if (!validateInput(companyName, adminName, tel, code)) {
            return;
        }
        RegisterInputValue registerInput = new RegisterInputValue();
        registerInput.setCompanyName(companyName);
        registerInput.setTel(tel);
        registerInput.setUserName(adminName);
        registerInput.setCode(code);
        // resultHandler is the reply target. It handles what = 1 messages in handleRegisterResult
        // by parsing obj as a JSON string.
        apiClient.register(registerInput, resultHandler, this);
    }

    private void requestSmsCode() {
        String adminName = userNameInput.getText().toString().trim();
        String companyName = companyNameInput.getText().toString().trim();
        String tel = telInput.getText().toString().trim();

        // These checks run in field order and return at the first failure, so one click shows at
        // most one toast. The code field is not needed to request a code.
        if (companyName.isEmpty()) {
            ToastUtils2.showToastResId(R.string.input_company_name);
            return;
        }

        if (adminName.isEmpty()) {
            ToastUtils2.showToastResId(R.string.input_user_name);
            return;
        }

        if (StringUtils2.isBlank(tel)) {
            ToastUtils2.showToastResId(R.string.tel_null_error);
            return;
        }

        // This is reached only for a non-blank number, so the toast reports a wrong format, not a
        // missing number.
        if (!DeviceInfo.isValidPhone(tel)) {
            ToastUtils2.showToastResId(R.string.tel_format_error);
            return;
        }
        // Disabling the button here means a second tap during the request does nothing. onFailure
        // and a non-ok reply enable it again.
        sendCodeButton.setEnabled(false);
        PhoneMsgIN input = new PhoneMsgIN();
        input.setTel(tel);
        input.setCompanyName(companyName);
        input.setAdminName(adminName);
        apiClient.sendPhoneMessage(input, new RequestCallback() {

            @Override
            public void onSuccess(Object returnVal) {
                super.onSuccess(returnVal);
                // The reply arrives as a JSON string. Only a parsed Result of exactly "ok" starts
                // the countdown; any other Result text is shown to the user unchanged.
                if (returnVal != null) {
                    PhoneMsgRV outRV = ApiJson.parseJson((String) returnVal,
                            PhoneMsgRV.class);
                    if (outRV != null) {
                        if ("ok".equals(outRV.getResult())) {
                            sendCodeButton.setEnabled(false);

                            Message msg = resultHandler.obtainMessage();
                            msg.what = 2;
                            // arg1 is the number of seconds left; handleCountdown lowers it by one
                            // each second until it reaches 0.
                            msg.arg1 = 60;
                            resultHandler.sendMessage(msg);
                        } else {
                            sendCodeButton.setEnabled(true);
                            ToastUtils2.showShortToast(outRV.getResult());
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // showLoading in onStart and dismissLoading in onFinish keep the loading indicator
                // up for the whole request.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                // A failed request frees the button at once, so the user can retry without waiting
                // for a countdown.
                sendCodeButton.setEnabled(true);
                ToastUtils2.showToastResId(R.string.operator_fail);
            }
        });
    }

    /**
     * UI恢复方法
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what = 1 carries a registration reply and what = 2 a countdown tick; any other value
            // is ignored.
            switch (msg.what) {
                case 1:
                    handleRegisterResult(msg);
                    break;
                case 2:
                    handleCountdown(msg);
                    break;
            }
        }

        private void handleRegisterResult(Message message) {
            // obj is expected to be the raw JSON string. A null parse result is reported as a
            // registration failure.
            String result = (String) message.obj;
            RegisterReturnValue retVal = ApiJson.parseJson(result,
                    RegisterReturnValue.class);
            if (retVal != null) {
                if ("ok".equals(retVal.getResult())) {
                    // 弹框提示注册成功
                    ToastUtils2.showToastResId(R.string.register_ok);
                    Intent data = new Intent();
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setCompanyName(companyNameInput.getText().toString()
                            .trim());
                    loginInfo.setTel(telInput.getText().toString().trim());
                    // The caller receives result code 1 and an intent with no extras.
                    setResult(1, data);
                    finish();
                } else {
                    ToastUtils2.showShortToast(retVal.getResult());
                }
            } else {
                ToastUtils2.showToastResId(R.string.register_fail);
            }

        }

        private void handleCountdown(Message msg) {
            int seconds = msg.arg1;
            // Tracing from arg1 = 60: each tick from 60 down to 1 schedules the next one a second
            // later. This branch therefore runs about 60 seconds after the code was sent, and
            // restores the button with the resend label.
            if (seconds == 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.resend_sms_code);
            } else {
                // The label shows seconds - 1, so the first tick after arg1 = 60 shows 59 and the last
                // tick, with arg1 = 1, shows 0.
                String format = getString(R.string.send_sms_code, seconds - 1);
                sendCodeButton.setText(format);
                Message nextMsg = resultHandler.obtainMessage();
                nextMsg.what = 2;
                nextMsg.arg1 = seconds - 1;
                resultHandler.sendMessageDelayed(nextMsg, 1000);
            }
        }
    };

    /**
     * 验证输入值的有效性
     */
    private boolean validateInput(String companyName, String adminName, String tel, String code) {
        // Every check runs even after one fails, so several toasts can appear from one tap.
        boolean check = true;
        if (companyName.isEmpty()) {
            check = false;
            ToastUtils2.showToastResId(R.string.input_company_name);
        }

        if (adminName.isEmpty()) {
            check = false;
            ToastUtils2.showToastResId(R.string.input_user_name);
        }

        if (code.isEmpty()) {
            check = false;
            ToastUtils2.showToastResId(R.string.input_sms_code);
        }

        if (StringUtils2.isBlank(tel)) {
            check = false;
            ToastUtils2.showToastResId(R.string.tel_null_error);
        }

        if (!DeviceInfo.isValidPhone(tel)) {
            check = false;
            ToastUtils2.showToastResId(R.string.tel_format_error);
        }
        return check;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear button is shown only while the code field holds non-blank text.
            if (StringUtils2.isBlank(editable.toString())) {
                clearCodeButton.setVisibility(View.GONE);
            } else {
                clearCodeButton.setVisibility(View.VISIBLE);
            }
        }
    };

}
