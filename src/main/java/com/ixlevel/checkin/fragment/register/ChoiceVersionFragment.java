/*
 * Lets the user pick one of two editions for a newly registered company and submits it. Tapping a
 * layout toggles its icon and flags. Submit sends the company name and the chosen edition to the
 * server. On success the activity finishes with RESULT_OK and a LoginInfo carrying the company
 * name and phone number. Both values come from the host activity's intent extras, read once the
 * activity is created.
 */
package com.ixlevel.checkin.fragment.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.fragment.BaseRootFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.LoginInfo;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.UpdateCompanyEditionIn;

/**
 * 选择版本
 */

@ContentView
public class ChoiceVersionFragment extends BaseRootFragment {

    /**
     * The two options are tracked separately. After any tap at most one of them is true, and both
     * become false when the user taps the option that is already checked.
     */
    private boolean editionOneChecked = true;
    private boolean editionTwoChecked = false;

    @ViewId(id = R.id.edition_one_icon)
    private ImageView editionOneIcon;

    @ViewId(id = R.id.edition_two_icon)
    private ImageView editionTwoIcon;
    /**
     * Edition code sent to the server: 0 for the fmcc layout (option two) and 1 for the fmcg
     * layout (option one). It keeps its last value when an option is unchecked.
     */
    private int edition = 1;
    private String companyName, tel;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choice_version_layout, null);
    }

    @ClickIds(ids = {R.id.fmcc_edition_layout, R.id.fmcg_edition_layout, R.id.submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fmcc_edition_layout:
                // Tapping the option that is already checked clears it and leaves neither option
                // checked, which the submit case then rejects.
                if (editionTwoChecked) {
                    editionTwoChecked = false;
                    editionTwoIcon.setSelected(false);
                } else {
                    edition = 0;
                    editionTwoChecked = true;
                    editionOneChecked = false;

                    editionTwoIcon.setSelected(true);
                    editionOneIcon.setSelected(false);
                }
                break;
            case R.id.fmcg_edition_layout:
                if (editionOneChecked) {
                    editionOneChecked = false;
                    editionOneIcon.setSelected(false);
                } else {
                    edition = 1;
                    editionOneChecked = true;
                    editionTwoChecked = false;

                    editionOneIcon.setSelected(true);
                    editionTwoIcon.setSelected(false);
                }
                break;

            case R.id.submit_btn:
                // Example: from the default state, tapping fmcg once clears option one, so submit
                // shows the prompt instead of sending edition 1.
                if (!editionTwoChecked && !editionOneChecked) {
                    ToastUtils.show(R.string.prompt_choice_edition);
                } else {
                    submitEdition();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadExtras();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the base back handling is skipped while this screen is shown.
        Log.i("===========", "什么都不做用来拦截");
    }

    protected void loadExtras() {
        // Expects the intent to carry extras under the keys companyName and Tel.
        Bundle bundle = getActivity().getIntent().getExtras();
        companyName = bundle.getString("companyName");
        tel = bundle.getString("Tel");
        // Shows option one as chosen, to match editionOneChecked = true and edition = 1.
        editionOneIcon.setSelected(true);
    }

    /**
     * 提交版本信息
     */
    private void submitEdition() {
        UpdateCompanyEditionIn in = new UpdateCompanyEditionIn();
        // Only the company name and the edition are sent; tel is kept for the LoginInfo result.
        in.CompanyName = companyName;
        in.Edition = edition;
        ApiClient.getInstance().request("UpdateCompanyEdition", "ManagementService", in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            // There is no onFailure override, so failures fall to ResponseCallback's own handling
            // and the screen stays open.
            @Override
            public void onSuccess(BaseReturnValue vo) {
                ToastUtils.show(R.string.prompt_register_company_success);
                Intent intent = new Intent();
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setCompanyName(companyName);
                loginInfo.setTel(tel);
                intent.putExtra("LoginInfo", loginInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
