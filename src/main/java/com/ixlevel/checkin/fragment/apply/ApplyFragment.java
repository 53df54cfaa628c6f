/*
 * Shows the applications list by hosting a WaitApprovalFragment in apply_list_container, under a
 * back button that finishes the host activity.
 */
package com.ixlevel.checkin.fragment.apply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.approval.WaitApprovalFragment;

/**
 * 审批申请 (menu 171): the employee's own applications, with the button that starts a new one (the
 * list's add icon opens the approval types under requestCode).
 */
public class ApplyFragment extends Fragment {
    /**
     * Request code of the approval-type screen opened to make a new application.
     */
    public static int requestCode = 1719;

    /**
     * The field is filled on every onActivityCreated, either with the restored child or with a new
     * one.
     */
    private WaitApprovalFragment listFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_list, container, false);
        view.findViewById(R.id.iv_apply_back).setOnClickListener(v -> getActivity().finish());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a configuration change the child manager already holds the restored list. The
        // fragment is therefore looked up first, and a new one is added only when none is found.
        // This keeps two lists from stacking in the container.
        listFragment = (WaitApprovalFragment) getChildFragmentManager().findFragmentById(R.id.apply_list_container);
        if (listFragment == null) {
            listFragment = WaitApprovalFragment.newInstance(true);
            getChildFragmentManager().beginTransaction().add(R.id.apply_list_container, listFragment).commit();
        }
    }
}
