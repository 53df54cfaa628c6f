/*
 * An abstract base fragment. Subclasses call setContentLayout from initViews to inflate and store
 * their root view, and onCreateView then returns that view.
 */
package com.ixlevel.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class NewBaseFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must set the root view, because getRootView is read straight after it.
        initViews();
        return getRootView();
    }

    protected void setContentLayout(int layoutId) {
        setRootView(LayoutInflater.from(getActivity()).inflate(layoutId, null));
    }

    protected abstract void initViews();

}
