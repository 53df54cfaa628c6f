/*
 * Base for pages that inflate their own layout from getLayoutId() once and keep it in rootView2
 * when the view is recreated. On first creation it binds the tagged back button, calls initViews,
 * and runs initData 500 ms later through a Handler. The navigation overloads all open
 * FragmentContentActivity with the fragment class name and an optional bundle as extras, without
 * waiting for a result.
 */
package com.ixlevel.checkin.fragment;

import com.ixlevel.checkin.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.activity.FragmentContentActivity;

public abstract class BaseFragment2 extends BaseFragment {
    private View rootView2;
    private Handler handler = new Handler();

    protected abstract void initViews();

    protected abstract void initData();

    public abstract int getLayoutId();

    private void setupBackButton() {
        View backButton = rootView2.findViewWithTag(getString(R.string.tag_base_back_button));
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    private void initAndLoadData() {
        setupBackButton();
        initViews();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 500);

    }

    @Override
    protected View findView(int id) {
        return rootView2.findViewById(id);
    }

    /** The view with this id in the page (as findView). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) findView(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and setup run only the first time; later calls reuse the same view, so
        // initViews and initData are not repeated.
        if (rootView2 == null) {
            int layoutResource = getLayoutId();
            rootView2 = getActivity().getLayoutInflater().inflate(layoutResource, null);
            initAndLoadData();
        }
        ViewGroup parent = (ViewGroup) rootView2.getParent();
        // A reused view may still sit in its old container; it is detached because a view can have
        // only one parent.
        if (parent != null) {
            parent.removeView(rootView2);
        }

        return rootView2;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void startFragment(Bundle bundle, Class<? extends Fragment> fragmentClass) {
        String className = fragmentClass.getName();
        startFragment(bundle, className);
    }

    @Override
    protected void startFragment(Bundle bundle, String className) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", className);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void startFragment(Class<? extends Fragment> fragmentClass) {
        startFragment(null, fragmentClass);
    }

}
