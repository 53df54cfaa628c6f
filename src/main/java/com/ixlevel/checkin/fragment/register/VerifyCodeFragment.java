/*
 * Completes registration for a phone number that SendVerificationCodeFragment has already verified
 * and passed in the arguments under Tel. One shared watcher recolours the register button as the
 * company, user name and agent id fields change, and onClick repeats those three checks before
 * posting CompleteRegister. The agent name is sent but never required. On an ok result it cancels
 * the earlier fragment's timer and finishes both that fragment's activity and this fragment.
 */
package com.ixlevel.checkin.fragment.register;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.BindId;
import com.ixlevel.checkin.annotation.Marker2;
import com.ixlevel.checkin.annotation.ViewIds;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.view.text.ClearEditText;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.CompleteRegisterIN;
import com.noober.background.drawable.DrawableCreator;

/**
 * 用于在验证码验证后完善用户信息，提交到后台用于创建用户
 */

@Marker2
public class VerifyCodeFragment extends BaseTitleFragment {
    @BindId(id = R.id.company_input)
    ClearEditText companyInput;
    @BindId(id = R.id.user_name_input)
    ClearEditText userNameInput;
    @BindId(id = R.id.register_button)
    Button submitButton;

    @BindId(id = R.id.agent_id_input)
    ClearEditText agentIdInput;
    @BindId(id = R.id.agent_name_input)
    ClearEditText agentNameInput;

    /**
     * Attached to three inputs in initViews; whichever one changes, it re-reads all three and
     * shows the active colour only when none is blank after trimming. agentNameInput has no
     * watcher, so it never affects the colour.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (userNameInput.getText().toString().trim().isEmpty()) {
                setButtonColor("#B7CDF2", submitButton);
            } else if (companyInput.getText().toString().trim().isEmpty()) {
                setButtonColor("#B7CDF2", submitButton);
            } else if (agentIdInput.getText().toString().trim().isEmpty()) {
                setButtonColor("#B7CDF2", submitButton);
            } else {
                setButtonColor("#4A87EC", submitButton);
            }

        }
    };

    /**
     * Filled from the Tel argument in initViews and sent unchanged, since the sending fragment
     * already trimmed it.
     */
    private String tel;

    private void submitRegister() {
        CompleteRegisterIN in = new CompleteRegisterIN();
        in.CompanyName = companyInput.getText().toString().trim();
        in.UserName = userNameInput.getText().toString().trim();
        in.Tel = tel;
        in.AgentCreateUserName = agentNameInput.getText().toString().trim();
        in.AgentIDStr = agentIdInput.getText().toString().trim();
        ApiClient.getInstance().postToService("CompleteRegister", "VerificationService", in, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class, this) {
            @Override
            public void onSuccess(BaseReturnValue returnValue) {
                if (returnValue.getResult().equals("ok")) {
                    ToastUtils.showShort("注册成功");
                    // Depends on SendVerificationCodeFragment.instance having been set by that
                    // fragment's initViews; the timer is cancelled first so no tick runs against a
                    // finishing activity.
                    SendVerificationCodeFragment.instance.countDownTimer.cancel();
                    SendVerificationCodeFragment.instance.requireActivity().finish();
                    finish();
                } else {
                    // Any non-ok result string is shown verbatim and the user stays on this form
                    // to retry.
                    ToastUtils.showShort(returnValue.getResult());
                }

            }
        });
    }

    /**
     * Same rounded-background helper as in SendVerificationCodeFragment, with #B7CDF2 marking
     * incomplete input and #4A87EC complete input.
     */
    private void setButtonColor(String color, View view) {
        Drawable mDrawableColor4 = new DrawableCreator.Builder().setSolidColor(Color.parseColor(color))
                .setCornersRadius(DensityUtils.dpToPx(requireContext(), 44.0F))
                .build();
        view.setBackground(mDrawableColor4);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_verify_code;
    }


    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @ViewIds(ids = {R.id.register_button, R.id.back_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                // Checks run company, user name, then agent id, each returning early with its own
                // toast; the watcher checks them in a different order but demands the same three
                // fields.
                if (companyInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort("公司名称不能为空");
                    return;
                } else if (userNameInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort("职员名称不能为空");
                    return;
                } else if (agentIdInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort("代理商编号不能为空");
                    return;
                }
                submitRegister();
                break;
            case R.id.back_view:
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        // Requires the fragment to be started with arguments carrying Tel; without a bundle,
        // getString is called on null and throws.
        Bundle bundle = getArguments();
        tel = bundle.getString("Tel");
        userNameInput.addTextChangedListener(inputWatcher);
        agentIdInput.addTextChangedListener(inputWatcher);
        companyInput.addTextChangedListener(inputWatcher);
    }

    @Override
    protected void initData() {

    }


}
