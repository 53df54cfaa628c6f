/*
 * Supplies the FMCG tab's five menu entries (product library, stores, visit plans, orders and
 * store-move request), each opening a fragment. After the base class's onViewsReady runs,
 * initMenuGrid counts offline photo and location records in the shared OfflineDataManager. It
 * passes each count to the inherited menuAdapter as a greater-than-zero flag, keyed by a string
 * resource id, and then refreshes the adapter.
 */
package com.ixlevel.checkin.fragment.tab;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.fragment.common.RequestMoveNeartyFragment;
import com.ixlevel.checkin.fragment.fmcc.order.OrderListFragment;
import com.ixlevel.checkin.fragment.fmcc.plan.PlanListFragment;
import com.ixlevel.checkin.fragment.fmcc.product.ProductLibFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreListFragment;

import java.util.ArrayList;

/**
 * 首页模块二
 * <p>
 * 从上到下分别是：产品库、门店、拜访计划、订单、申请移店
 */

public class FmcgFragment extends BaseMenuTabFragment {
    private OfflineDataManager offlineManager = OfflineDataManager.getInstance();

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fmcg;
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        initMenuGrid();
    }

    @Override
    protected ArrayList<SubMenuBtn> getMenuButtons() {
        // The list is fixed: no entry depends on the employee or on stored data, and every entry
        // passes true and an empty string for the trailing arguments.
        ArrayList<SubMenuBtn> subMenuBtnList = new ArrayList<>();
        subMenuBtnList.add(new SubMenuBtn(R.string.MaterialLib, R.drawable.ic_plan_product, true, ProductLibFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.common_store, R.drawable.ic_plan_shop, true, StoreListFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.VisitPlan, R.drawable.ic_plan, true, PlanListFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.menu_order_title, R.drawable.ic_order, true, OrderListFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.request_move, R.drawable.ic_move, true, RequestMoveNeartyFragment.class, ""));
        return subMenuBtnList;
    }


    /**
     * 更新功能菜单的显示状态
     */
    public void initMenuGrid() {
        // Both counts are read from the offline store again each time views become ready; a count
        // of zero gives false, and any positive count gives true.
        int photoCount = offlineManager.getCount(OfflineType.GPS_PHOTO_RELATED_GPS_ID);
        int offlineLocCount = offlineManager.getCount(OfflineType.GPS_DATA);
        //修改补传相片显示状态
        menuAdapter.setMenuVisible(R.string.ChangeSignPhoto, photoCount > 0);
        //修改离线打卡记录显示状态
        menuAdapter.setMenuVisible(R.string.offline_record, offlineLocCount > 0);
        // Refreshing once, after both setMenuVisible calls, redraws the grid a single time for
        // both changes.
        menuAdapter.notifyDataSetChanged();
    }


}
