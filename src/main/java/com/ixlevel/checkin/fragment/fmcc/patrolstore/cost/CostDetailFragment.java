/*
 * Shows one patrol store cost: the cost passed in the fragment arguments supplies the ID, the
 * server is queried for the full record, and showCost fills the text views and photo strip from
 * the reply. prepareViews wires the photo adapter, reads the argument and hooks up a
 * pull-to-refresh that works only from the top. initData and each pull from the top then call
 * getData. getData reads the cost field, so that field must be assigned in prepareViews before any
 * request is sent. The refresh spinner is turned off in onFinish, not in onSuccess.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.cost;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoGridAdapter;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.fmcg.PatrolStoreCost;
import com.ixlevel.checkin.fragment.BaseTitleRefreshFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;

@ContentView
public class CostDetailFragment extends BaseTitleRefreshFragment {

    @ViewId(id = R.id.lv_photo)
    private HorizontalListView listView;

    @ViewId(id = R.id.iv_photo)
    private ImageView photoView;


    @ViewId(id = R.id.tv_title)
    private TextView titleView;
    @ViewId(id = R.id.tv_description)
    private TextView descriptionView;

    @ViewId(id = R.id.tv_date)
    private TextView dateView;
    @ViewId(id = R.id.tv_creator)
    private TextView creatorView;
    @ViewId(id = R.id.tv_cost)
    private TextView costView;
    private PhotoGridAdapter photoAdapter;
    /**
     * Cost received through the arguments; only its ID is used, to build each request. showCost
     * does not replace it, so every refresh asks for the same ID.
     */
    private PatrolStoreCost cost;

    /**
     * Only pulls from the top reload, and prepareViews also limits the layout to that direction.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getData();
            }
        }
    };

    private void getData() {
        BaseIdIN in = new BaseIdIN();
        in.ID = cost.ID;
        // The TypeToken keeps the generic type BaseObjRV<PatrolStoreCost> at run time, which plain
        // generics lose to erasure, so the callback can parse the reply into it.
        Type type = new TypeToken<BaseObjRV<PatrolStoreCost>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetPatrolStoreCostByID", in, new ResponseCallback<BaseObjRV<PatrolStoreCost>>(type, this) {
            @Override
            public void onSuccess(BaseObjRV<PatrolStoreCost> rv) {
                showCost(rv.Obj);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh indicator started by a pull, after the base onFinish has run.
                getRefreshLayout().setRefreshing(false);
            }
        });
    }

    /// 初始化View
    @Override
    protected void prepareViews() {
        // 设置标题
        setTitleText(R.string.cost_detail);

        // 实例化适配器
        photoAdapter = new PhotoGridAdapter(getActivity());
        photoAdapter.setFragment(this);
        // 绑定适配器
        listView.setAdapter(photoAdapter);
        // 绑定点击事件监听器
        listView.setOnItemClickListener(photoAdapter);

        Bundle arguments = this.getArguments();
        // The key must match the one the list screen uses when a row is tapped; with no such
        // entry, cost stays null and getData throws on cost.ID.
        cost = (PatrolStoreCost) arguments.getSerializable("PatrolStoreCost");

        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);
        getRefreshLayout().setOnRefreshListener(refreshListener);
    }


    /// 初始化数据
    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getTitleType() {
        return 1;
    }


    /**
     * Fills the views from the server copy, whose parameter shadows the field of the same name.
     * The title and amount get fixed labels, so a Cost of 25 shows as 费用金额：25元.
     */
    public void showCost(PatrolStoreCost cost) {
        TextViewUtils.setText(titleView, "费用标题：" + cost.Title);
        TextViewUtils.setText(descriptionView, cost.Description);
        TextViewUtils.setText(creatorView, cost.CreatorName);
        TextViewUtils.setText(dateView, cost.CreateDate);
        TextViewUtils.setText(costView, "费用金额：" + cost.Cost + "元");

        // The header image comes from the signed-in user stored in preferences, not from the cost
        // record.
        ImageLoadUtils.loadImage(photoView, PreferenceUtils.getCurrentUser().Photo);
        // The cost's own photos go to the horizontal strip through the adapter.
        photoAdapter.refresh(cost.CommonPhotos);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_fmcc_patrolstore_cost_detail;
    }
}
