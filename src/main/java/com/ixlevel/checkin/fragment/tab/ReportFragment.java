/*
 * Hosts one report at a time in the R.id.container area, chosen by a numeric code. On view
 * creation it reads the cached ReportDataPermission list and shows the report for the first
 * entry's ID. showReport swaps the child in with a replace transaction and remembers it in
 * currentFragment. Activity results that reach this fragment are passed on to that child.
 */
package com.ixlevel.checkin.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.ReportSettingData;
import com.ixlevel.checkin.fragment.hh.report.BossOneReportFragment;
import com.ixlevel.checkin.fragment.hh.report.HHBankFragment;
import com.ixlevel.checkin.fragment.hh.report.HHSalesRankFragment;
import com.ixlevel.checkin.fragment.hh.report.ReceivableAndPayableFragment;
import com.ixlevel.checkin.fragment.report.MileageRankingFragment;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReportFragment extends Fragment {
    /**
     * Most recently shown report child and the target of forwarded results; null until showReport
     * matches a code.
     */
    Fragment currentFragment = null;

    /**
     * Codes 0, 6, 7, 8 and 9 map to report fragments. Any other code leaves currentFragment at its
     * previous value, so the early return below happens only when no report has been shown yet.
     */
    public void showReport(int code) {
        Bundle bundle = new Bundle();
        switch (code) {
            case 0://里程排行
                currentFragment = new MileageRankingFragment();
                break;
            case 6://应收应付简报
                currentFragment = new ReceivableAndPayableFragment();
                break;
            case 7://销售排行
                currentFragment = new HHSalesRankFragment();
                break;
            case 8://银行及现金
                currentFragment = new HHBankFragment();
                break;
            case 9:
                currentFragment=new BossOneReportFragment();
        }
        if (currentFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Each child gets an empty Bundle as its arguments.
        currentFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container, currentFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the current report child; before any report is shown, the result
        // goes only to the superclass.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ReportSettingData> list = CacheUtils.getList("ReportDataPermission", new TypeToken<List<ReportSettingData>>() {
        }.getType());
        // When ListUtils.isEmpty reports the cached list empty, no report is shown and the
        // container stays blank; otherwise the first entry's getId() picks the report, for example
        // an ID of 7 shows the sales ranking.
        if (!ListUtils.isEmpty(list)) {
            showReport(list.get(0).getId());
        }
    }

    /**
     * This and the following lifecycle overrides only call the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
