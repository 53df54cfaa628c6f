/*
 * Address list page with two tabs chosen by a switch button: left shows cached fragment 12 and
 * right shows fragment 13, both inside page_content. Each fragment is added once, tagged with its
 * id as a string, and after that only hidden or shown, so its state is kept while the other tab is
 * visible.
 */
package com.ixlevel.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.cache.FragmentCache;
import com.ixlevel.checkin.view.SwitchButton;

public class AddressListFragment extends BaseFragment {

    private int currentTab;
    private SwitchButton switchButton;

    private SwitchButton.OnSwitchListener switchListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onClickLeft() {
            // Also called directly from bindSwitchButton, so the left tab is shown when the page
            // opens.
            switchTab(12);
        }

        @Override
        public void onClickRight() {
            switchTab(13);
        }
    };

    private void switchTab(int fragmentId) {
        // Tapping the tab that is already shown does nothing.
        if (fragmentId == currentTab) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = FragmentCache.getFragment(fragmentId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With currentTab 0 at start, no fragment carries the tag "0", so nothing is hidden on the
        // first switch.
        Fragment currentFragment = fragmentManager.findFragmentByTag(String.valueOf(currentTab));
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.page_content, fragment, String.valueOf(fragmentId));
        }
        transaction.show(fragment);
        transaction.commit();
        currentTab = fragmentId;
    }

    private void setupViews() {
        bindSwitchButton();
    }
    private void bindSwitchButton() {
        switchButton = (SwitchButton) findView(R.id.view_switch_button);
        switchButton.setOnSwitchListener(switchListener);
        switchListener.onClickLeft();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address_list, null);
        setRootView(rootView);
        // Reset to 0 so the first switchTab(12) is not mistaken for the tab already shown.
        currentTab = 0;
        setupViews();
        return rootView;
    }
}
