/*
 * About page. It shows the app version, opens WebFragment with a Type extra of 1 or 2 from the two
 * link views, and dials a fixed hotline number when that row is tapped. It loads no data.
 */
package com.ixlevel.checkin.fragment;

import com.blankj.utilcode.util.PhoneUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.NetworkUtils;

public class AboutQdtFragment extends BaseTitleUnScrollFragment {
    //版本号
    private String versionName;
    //第一个连接
    private TextView firstLinkView;
    //第二个链接
    private TextView secondLinkView;

    private void openPageType1(View v) {
        Bundle bundle = new Bundle();
        // The Type value alone tells WebFragment which page to show; openPageType2 differs only in
        // passing 2.
        bundle.putInt("Type", 1);
        startFragment(bundle, WebFragment.class);
    }

    private void openPageType2(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", 2);
        startFragment(bundle, WebFragment.class);
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_about_qdt;
    }


    @Override
    protected void prepareViews() {
        setTitleRes(R.string.about_title);
        // The version name is read when the views are prepared and formatted into the
        // about_version_name string resource.
        versionName = NetworkUtils.getVersionName(this.getActivity());
        TextView versionNameView = (TextView) findView(R.id.tv_version_name);
        versionNameView.setText(getString(R.string.about_version_name, versionName));

        firstLinkView = (TextView) findView(R.id.tv_link_1);
        secondLinkView = (TextView) findView(R.id.tv_link_2);
        secondLinkView.setOnClickListener(v -> {
            openPageType2(v);
        });

        firstLinkView.setOnClickListener(v -> {
            openPageType1(v);
        });

        // The hotline number is dialled as a fixed literal.
        findView(R.id.tv_customer_hotline).setOnClickListener(v -> PhoneUtils.dial("000-00000000"));
    }

    @Override
    protected void initData() {

    }
}
