/*
 * Collects a phone number and an SMS code, asks the VerificationService to send the code and then
 * to verify it, and on success opens VerifyCodeFragment with the number. Text watchers and the
 * agreement checkbox only recolour the send and submit controls, and the real checks run again in
 * onClick before any request. A 60-second CodeCountDownTimer starts after a successful send and
 * keeps the send text disabled while it ticks. initViews must run before any click, because it
 * creates the timer and publishes this instance through the static field that VerifyCodeFragment
 * uses to close the flow.
 */
package com.ixlevel.checkin.fragment.register;

import com.blankj.utilcode.util.RegexUtils;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.BindId;
import com.ixlevel.checkin.annotation.Marker2;
import com.ixlevel.checkin.annotation.ViewIds;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.WebFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.text.ClearEditText;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.CodeIN;
import com.ixlevel.checkin.vo.out.TelIN;
import com.noober.background.drawable.DrawableCreator;

/**
 * 用于输入手机号，验证码，通过验证码验证手机号
 */
@Marker2
public class SendVerificationCodeFragment extends BaseTitleFragment {
    @BindId(id = R.id.tel_input)
    private ClearEditText telInput;
    @BindId(id = R.id.code_input)
    private ClearEditText codeInput;
    @BindId(id = R.id.submit_button)
    private Button submitButton;
    @BindId(id = R.id.send_code_text)
    private TextView sendCodeText;
    @BindId(id = R.id.agree_check_box)
    private CheckBox agreeCheckBox;

    /**
     * Set in initViews and read by VerifyCodeFragment after a successful registration to cancel
     * countDownTimer and finish this fragment's activity, so it holds the most recently
     * initialised instance.
     */
    public static SendVerificationCodeFragment instance;

    /**
     * Drives the resend cooldown on sendCodeText; because it touches the fragment's views and
     * context, it is cancelled on back_view and in onDestroyView.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setText("重新获取验证码");
            sendCodeText.setClickable(true);
            sendCodeText.setEnabled(true);
            // On finish the send text gets the grayDark3 background, which differs from the two
            // fixed colours setButtonColor uses.
            Drawable colorWhite = new DrawableCreator.Builder().setSolidColor(ContextCompat.getColor(requireContext(), R.color.grayDark3))
                    .setCornersRadius(DensityUtils.dpToPx(requireContext(), 44.0F)).build();
            sendCodeText.setBackground(colorWhite);

        }

        //倒计时
        @Override
        public void onTick(long millisUntilFinished) {
            setButtonColor("#B7CDF2", sendCodeText);
            sendCodeText.setEnabled(false);
            // Integer division drops the fraction, so 59,400 ms remaining reads (59).
            sendCodeText.setText("(" + millisUntilFinished / 1000L + ") 秒后可重新发送");
        }
    }

    /**
     * Created in initViews with 60,000 ms in total and 1,000 ms steps, and started only from
     * sendVerificationCode's success callback.
     */
    public CodeCountDownTimer countDownTimer;

    private TextWatcher telWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs before the length check so the submit colour also follows phone edits, not only
            // code edits.
            updateSubmitButton();
            // Only the length is checked here, so any 11 characters enable sending; the number
            // format is checked on click through RegexUtils.isMobileExact.
            if (s.length() < 11) {
                setButtonColor("#B7CDF2", sendCodeText);
                sendCodeText.setEnabled(false);
            } else {
                setButtonColor("#4A87EC", sendCodeText);
                sendCodeText.setEnabled(true);
            }

        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only recolours submit; the minimum code length is enforced in onClick, not here.
            updateSubmitButton();
        }

    };

    /**
     * Wired in initViews so that ticking or unticking the agreement box recolours submit
     * immediately.
     */
    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        updateSubmitButton();
    }

    /**
     * Sends the trimmed number and the raw code. On an ok result it passes the same trimmed number
     * to VerifyCodeFragment under the Tel key, which that fragment reads in initViews, and any
     * other result string is shown verbatim as a toast.
     */
    private void verifyCode() {
        CodeIN in = new CodeIN();
        in.Tel = telInput.getText().toString().trim();
        in.Code = codeInput.getText().toString(); // code不trim
        ApiClient.getInstance().postToService("VerifyCode", "VerificationService", in, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class, this) {
            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
            }

            @Override
            public void onSuccess(BaseReturnValue returnValue) {
                if (returnValue.getResult().equals("ok")) {
                    //去完善注册信息页面
                    Bundle bundle = new Bundle();
                    bundle.putString("Tel", in.Tel);
                    startFragment(bundle, VerifyCodeFragment.class);
                } else {
                    ToastUtils.showShort(returnValue.getResult());
                }
            }
        });
    }

    /**
     * Posts the trimmed number; the cooldown timer starts only when the service answers ok, so any
     * other answer does not start it.
     */
    private void sendVerificationCode() {
        TelIN in = new TelIN();
        in.Tel = telInput.getText().toString().trim();
        ApiClient.getInstance().postToService("SendVerificationCode", "VerificationService", in, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class, this) {
            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
            }

            @Override
            public void onSuccess(BaseReturnValue returnValue) {
                if (returnValue.getResult().equals("ok")) {
                    ToastUtils.showShort("验证码发送成功，请注意查收");
                    countDownTimer.start();
                } else {
                    ToastUtils.showShort(returnValue.getResult());
                }
            }
        });
    }

    /**
     * Replaces the view's background with a new rounded drawable on each call, using #B7CDF2 for
     * the inactive look and #4A87EC for the active one throughout this class. It changes colour
     * only, not the enabled state.
     */
    private void setButtonColor(String color, View view) {
        Drawable mDrawableColor4 = new DrawableCreator.Builder().setSolidColor(Color.parseColor(color))
                .setCornersRadius(DensityUtils.dpToPx(requireContext(), 44.0F))
                .build();
        view.setBackground(mDrawableColor4);
    }

    // 根据输入和勾选状态设置提交按钮颜色
    private void updateSubmitButton() {
        // Mirrors the submit checks in order: a blank trimmed number or code first, then the
        // agreement box, and submit shows the active colour only when all of them pass. It is
        // purely visual, so onClick must still validate.
        String tel = telInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (StringUtils2.isBlank(tel) || StringUtils2.isBlank(code)) {
            setButtonColor("#B7CDF2", submitButton);
        } else {
            if (!agreeCheckBox.isChecked()) {
                setButtonColor("#B7CDF2", submitButton);
            } else {
                setButtonColor("#4A87EC", submitButton);
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_register;
    }


    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @ViewIds(ids = {R.id.submit_button, R.id.back_view, R.id.send_code_text, R.id.web_text})
    public void onClick(View v) {
        String tel = null;
        switch (v.getId()) {
            // Each check returns early with a toast, so verifyCode runs only when the number is
            // non-blank, the code has at least four characters and the agreement box is ticked.
            case R.id.submit_button:
                if (StringUtils2.isBlank(telInput.getText().toString().trim())) {
                    ToastUtils2.showShortToast("手机号码或验证码不能为空");
                    setButtonColor("#B7CDF2", submitButton);
                    return;
                }
                // The blank test trims but the length test counts raw characters, so "123 " (four
                // characters) passes while "12 " fails.
                if (StringUtils2.isBlank(codeInput.getText().toString().trim()) || codeInput.getText().length() < 4) {
                    ToastUtils.showShort("验证码最少为四位数");
                    return;
                }
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showShort("请勾选同意《示例应用隐私协议》");
                    setButtonColor("#B7CDF2", submitButton);
                    return;
                }
                setButtonColor("#4A87EC", submitButton);
                verifyCode();
                break;
            case R.id.web_text:
                startFragment(WebFragment.class);
                break;
            case R.id.send_code_text:
                tel = telInput.getText().toString().trim();
                // A failed pattern check toasts and returns without calling the service, so the
                // cooldown is not started.
                if (!RegexUtils.isMobileExact(tel)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                sendVerificationCode();
                break;
            case R.id.back_view:
                // Cancels the cooldown before leaving so its ticks stop updating this fragment's
                // views.
                countDownTimer.cancel();
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        instance = this;

        countDownTimer = new CodeCountDownTimer(60000L, 1000L);

        telInput.addTextChangedListener(telWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeChanged(buttonView, isChecked));
    }


    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        // Guarded because the timer exists only once initViews has run; cancelling here stops
        // onTick and onFinish from touching sendCodeText and requireContext after the view is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }


}
