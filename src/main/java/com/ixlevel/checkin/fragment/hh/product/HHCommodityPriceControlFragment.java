/*
 * Shows a paged list of prices for one product type and lets the user edit one product's price
 * types in a popup. onViewCreated binds the views, copies the type id and level from the arguments
 * into a CommodityPricePresenter and starts the first load. The presenter reports back through the
 * RefreshableView methods, and showData keeps the latest response in result, which the row-click
 * guard, the popup filter and buildPriceTypes all read. A top pull resets presenter.page to 0 and
 * a bottom pull advances it, and showData uses that page to decide between replacing and appending
 * rows. Tapping a row stores it in item and opens the popup, and confirming sends the edited list
 * and the product to presenter.updatePrice.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.PriceInfoAdapter;
import com.ixlevel.checkin.adapter.handheld.PriceTypeAdapter;
import com.ixlevel.checkin.entity.hh.PriceInfoModel;
import com.ixlevel.checkin.entity.hh.PriceTypeModel;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.callback2.RefreshableView;
import com.ixlevel.checkin.presenter.handheld.CommodityPricePresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.GetPriceManageRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * Serves as the presenter's view; the query state (pTypeId, pSonNum, page) lives on the presenter
 * and is written here before each loadPriceManage call.
 */
public class HHCommodityPriceControlFragment extends BasestFragment implements RefreshableView<GetPriceManageRV> {

    private CommodityPricePresenter presenter;

    private PriceInfoAdapter adapter;
    private RecyclerView rv;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout relayout;
    private TextView backTv;

    //点击商品弹出的PopupWindow的控件
    private PopupWindow popupWindow;
    private TextView tvName2;
    private TextView tvUnit2;
    private RecyclerView popupRecyclerView;
    private TextView tvCalcel;
    private TextView tvSure;
    /**
     * Row tapped most recently; set by the click handler before showPricePopup and read again on
     * confirm, so the popup and the submit always refer to the same product.
     */
    private PriceInfoModel item;
    private PriceTypeAdapter popupAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Latest response from showData, null until the first load returns; rows only appear through
     * showData, so it is set by the time any row can be tapped.
     */
    private GetPriceManageRV result;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_commodity_price, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void initData() {

        // The arguments are dereferenced without a null check, so this fragment must be started
        // with a Bundle.
        String typeId = getArguments().getString("PTypeID");
        //商品名称没用
        getArguments().getString("PTypeName");

        // Bundle.getInt yields 0 when PSonNum is absent.
        int grade = getArguments().getInt("PSonNum");

        adapter = new PriceInfoAdapter();

        // The query fields are set before loadPriceManage so the first request already uses this
        // type id and level.
        presenter = new CommodityPricePresenter(this);
        presenter.pTypeId = typeId;
        presenter.pSonNum = grade;
        presenter.loadPriceManage();

        rv.setAdapter(adapter);
    }

    private void initEvent() {

        refreshLayout.setOnRefreshListener(this::onRefreshDirection);
        backTv.setOnClickListener(this::onBackClick);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //不允许修改商品价格
                if (result.UpdatePriceAuth == 0)
                    return;

                // getItem returns an untyped item, hence the cast; keeping it in a field lets
                // onPopupConfirmClick reuse it after the popup closes.
                item = (PriceInfoModel) adapter.getItem(position);
                showPricePopup();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 根据是否有成本价权限，构建价格体系
     */
    private ArrayList<PriceTypeModel> buildPriceTypes() {
        //如果有成本价权限，弹出框里已包含所有价格
        if (result.CostingAuth == 1)
            return popupAdapter.getItems();

        //没有成本价权限时，弹出框里不显示成本价，需把原来的成本价补回
        for (PriceTypeModel pt : item.PriceTypeList) {

            // Without cost-price permission the popup list leaves out the recprice entry, so the
            // product's own recprice entry is appended to the popup adapter's list before
            // submitting; e.g. a product with three price types shows two rows and submits three.
            // Only the first match is added.
            if (pt.PRTypeID.equals("recprice")) {
                ArrayList<PriceTypeModel> list = popupAdapter.getItems();
                list.add(pt);
                return list;
            }
        }
        // No recprice entry on the product: submit exactly what the popup showed.
        return popupAdapter.getItems();
    }

    private void bindViews(View view) {
        rv = view.findViewById(R.id.rv_commodity_price);
        refreshLayout = view.findViewById(R.id.refresh_commodity_price);
        relayout = view.findViewById(R.id.rl_commodity_price_nodata);
        backTv = view.findViewById(R.id.tv_commodity_price_back);

        // Vertical divider drawn with the app's own drawable instead of the platform default.
        DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.divider_4x));
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(decoration);

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setNotCancel();
    }

    private void onRefreshDirection(SwipyRefreshLayoutDirection direction) {
        // TOP restarts at page 0; any other direction requests the next page, and bottom pulls are
        // only enabled while showData sees HasNext.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadPriceManage();
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    private void onPopupCloseClick(View view) {
        popupWindow.dismiss();
    }

    private void onPopupConfirmClick(View view) {
        // The popup closes first; the edited price types and the tapped product then go to the
        // presenter.
        popupWindow.dismiss();
        presenter.updatePrice(buildPriceTypes(), item);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /*********初始化弹出框和数据start***************************************************************************************/
    private void showPricePopup() {
        //初始化相关控件
        if (popupWindow == null) {
            View pupview = LayoutInflater.from(getActivity()).inflate(R.layout.view_price_popup_window, null);
            // Built and wired only on the first tap and reused afterwards; the fields below stay
            // null until then.
            popupWindow = new PopupWindow(pupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            //设置可点击外部隐藏
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            tvName2 = pupview.findViewById(R.id.tv_price_popup_name2);
            tvUnit2 = pupview.findViewById(R.id.tv_price_popup_unit2);
            popupRecyclerView = pupview.findViewById(R.id.rv_price_popup);
            tvCalcel = pupview.findViewById(R.id.tv_price_popup_cancel);
            tvSure = pupview.findViewById(R.id.tv_price_popup_sure);

            popupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            popupRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            tvCalcel.setOnClickListener(this::onPopupCloseClick);
            tvSure.setOnClickListener(this::onPopupConfirmClick);

            popupAdapter = new PriceTypeAdapter();
            popupRecyclerView.setAdapter(popupAdapter);
        }

        // backTv only supplies the window to attach to; the popup is centred on screen with no
        // offset.
        popupWindow.showAtLocation(backTv, Gravity.CENTER, 0, 0);

        // Returns with the popup already showing if no row has been stored yet.
        if (item == null)
            return;

        //刷新商品信息
        String name2 = "商品：" + item.PFullName;
        tvName2.setText(name2);
        String unit2 = "单位：" + item.Unit1;
        tvUnit2.setText(unit2);

        //刷新适配器
        ArrayList<PriceTypeModel> priceTypes = new ArrayList<>();
        if (!ListUtils.isEmpty(item.PriceTypeList)) {
            for (PriceTypeModel pt : item.PriceTypeList) {

                //公司没有成本价权限时，不显示成本价
                if (result.CostingAuth == 0 && pt.PRTypeID.equals("recprice"))
                    continue;

                // The popup receives clone() results rather than the product's own PriceTypeModel
                // objects.
                priceTypes.add(pt.clone());
            }
        }

        popupAdapter.refresh(priceTypes);
    }
    /*********初始化弹出框和数据end***************************************************************************************/

    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    @Override
    public void showLoading() {
        // Posted so the change runs on the layout's message queue rather than immediately.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void hideLoading() {
        // Also posted to the layout's queue; showRefreshing sets the spinner on.
        refreshLayout.post(this::showRefreshing);
    }

    @Override
    public void startRefresh() {
        loadingDialog.dismiss();
    }

    @Override
    public void stopRefresh() {
        loadingDialog.show();
    }

    @Override
    public void showData(GetPriceManageRV data) {

        // Kept for the permission checks made when a row is tapped and when the popup is filled.
        result = data;

        // CostingAuth doubles as the adapter's price mode, so the list follows the same cost-price
        // permission as the popup.
        adapter.setPriceMode(data.CostingAuth);

        // Bottom pulls are allowed only while the server reports another page.
        if (data.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // page is the page just requested: 0 means a fresh load that replaces the rows or shows
        // the no-data view, while e.g. page 2 after two bottom pulls appends its rows.
        if (presenter.page == 0) {
            if (ListUtils.isEmpty(data.ListData)) {
                relayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                relayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.refresh(data.ListData);
                // Scrolls back to the top after a reload so the refreshed first page is in view.
                rv.smoothScrollToPosition(0);
            }
        } else {
            adapter.addItems(data.ListData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 carries a new product type; the request code is not checked.
        if (resultCode == 1000) {
            if (data == null)
                return;
            presenter.pTypeId = data.getStringExtra("PTypeID");
            // PSonNum falls back to 0 when the extra is missing.
            int grade = data.getIntExtra("PSonNum", 0);
            presenter.pSonNum = grade;

            // A new type always reloads from the first page.
            presenter.page = 0;
            presenter.loadPriceManage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's reference to this view when the fragment is destroyed.
        presenter.detachView();
    }
}
