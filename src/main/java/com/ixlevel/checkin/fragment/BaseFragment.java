/*
 * Base for pages built from one inflated root view. setRootView stores it and wires any view
 * tagged as the back button to finish the activity, and findView searches inside it. Other pages
 * open in FragmentContentActivity, which receives the fragment class name as an extra.
 * switchFragment swaps cached child fragments in a container by hiding the current one and showing
 * or adding the new one, tracking the shown id in currentTab.
 */
package com.ixlevel.checkin.fragment;

import com.ixlevel.checkin.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.activity.BaseActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.cache.FragmentCache;

public class BaseFragment extends BasestFragment {
    private View rootView;
    /**
     * Id of the child fragment shown by switchFragment; it is 0 until setFragmentId or a switch
     * changes it.
     */
    private int currentTab;

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupBackButton() {
        // Only a view tagged with tag_base_back_button gets the listener; without one nothing is
        // bound.
        View backButton = rootView.findViewWithTag(getString(R.string.tag_base_back_button));
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

    }

    /**
     * 关闭当前页面
     */
    protected void closeActivity() {
        BaseActivity baseActivity = (BaseActivity) this.getActivity();
        // A host that is not a BaseActivity makes the cast throw; a detached fragment has no
        // activity, and then nothing happens.
        if (baseActivity != null) baseActivity.finishPage();
    }

    /**
     * 获取自定义跳转activity，
     */
    @Override
    public void startFragmentForResult(Bundle bundle, Class<? extends Fragment> fragmentClass, int requestCode) {
        String className = fragmentClass.getName();
        Intent intent = new Intent();
        Class clz = FragmentContentActivity.class;
        intent.setClass(getActivity(), clz);
        intent.putExtra("EXTRA_FRAGMENT_NAME", className);
        // Bundle entries are copied in as extras next to EXTRA_FRAGMENT_NAME; a null bundle sends
        // only the class name.
        if (bundle != null) intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 从rootView(从布局文件inflater加载)中查找控件
     */
    protected View findView(int id) {
        // setRootView must have run first, or rootView is null here.
        return rootView.findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
        setupBackButton();
    }

    public BaseFragment() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void setFragmentId(int tab) {
        this.currentTab = tab;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 显示宿主页面的加载框（可取消）
     */
    public void showLoading() {
        ((BaseActivity) getActivity()).showLoadingDialog(true);
    }

    /**
     * 关闭宿主页面的加载框
     */
    public void hideLoading() {
        ((BaseActivity) getActivity()).dismissLoadingDialog();
    }

    /**
     * 显示加载框
     */
    protected void showLoading2() {
        ((BaseActivity) getActivity()).showLoading(true);
    }

    /**
     * 在指定容器中切换显示的Fragment，已是当前Fragment时返回null
     */
    protected Fragment switchFragment(int fragmentId, int containerId) {
        if (fragmentId == currentTab) return null;
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = FragmentCache.getFragment(fragmentId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The current child is found by its tag, its id as a string, which is the tag the add
        // below gives each fragment.
        Fragment currentFragment = fragmentManager.findFragmentByTag(String.valueOf(currentTab));
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, String.valueOf(fragmentId));
        }
        transaction.show(fragment);
        transaction.commit();
        currentTab = fragmentId;//更新
        return fragment;
    }

}
