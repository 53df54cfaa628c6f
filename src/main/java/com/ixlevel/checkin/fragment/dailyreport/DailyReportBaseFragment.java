package com.ixlevel.checkin.fragment.dailyreport;

import com.ixlevel.checkin.fragment.BaseFragment;

/**
 * @Description: 日报分类抽象
 */
public abstract class DailyReportBaseFragment extends BaseFragment {
    /** 刷新数据 **/
    public abstract void refreshData(String date);
}
