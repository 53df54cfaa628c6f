/*
 * Shows one handheld sales delivery document and lets the user edit it or start a same-price
 * transfer from it. On view creation it binds views, creates a CarSaleDetailPresenter with the
 * document code from the arguments and starts a load. The presenter reports back through the
 * LoadView methods. showData keeps the response in mData, fills the header, shows or enables the
 * buttons from the response's flags and builds the product grid. Both buttons post mData's product
 * list on EventBus under this class's name, then open another fragment for a result; when it
 * returns, the detail is reloaded.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.hh.CarSaleDBPTypeEntity;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateDeliveryFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransFragment;
import com.ixlevel.checkin.presenter.handheld.CarSaleDetailPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.ixlevel.checkin.vo.in.CarSaleDetailRv;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.coorchice.library.SuperTextView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 掌上销货单详情
 */
@SuppressLint("NonConstantResourceId")

public class HHDeliveryDetailFragment extends BasestFragment implements LoadView<CarSaleDetailRv> {


    /**
     * Created in initData. It holds the vchCode that every reload uses, so changing that field
     * switches which document refresh and results load.
     */
    private CarSaleDetailPresenter mPresenter;

    private LoadingDialog mLoadingDialog;

    /**
     * The last response given to showData. openSamePriceTrans and openCreateDelivery read its
     * fields and product list, so they need a load to have finished first.
     */
    private CarSaleDetailRv mData;

    @SuppressLint("NonConstantResourceId")

    private RelativeLayout containerLayout;

    private TextView backText;


    private TextView editButton;

    private SwipyRefreshLayout refreshLayout;


    private TextView codeText;

    private TextView numberText;

    private ImageView statusImage;

    private RelativeLayout customerLayout;

    private TextView customerLabel;

    private TextView customerName;


    private LinearLayout bottomLayout;

    private ExcelView productTable;

    private RelativeLayout footerLayout;

    private TextView totalQtyText;

    private TextViewAndEditText dateField;

    private TextViewAndEditText saveDateField;

    private TextViewAndEditText inputNameField;

    private TextViewAndEditText operatorField;

    /**
     * Its enabled state and fill colour are set together in showData: blue when a transfer is
     * allowed, dark gray when it is not.
     */
    private SuperTextView transferButton;

    /**
     * Looks up each view by id in the inflated layout. It must run before initData and initEvent,
     * because presenter callbacks and listeners touch these fields.
     */
    private void bindViews(View rootView) {
        containerLayout = rootView.findViewById(R.id.lt_container);
        backText = rootView.findViewById(R.id.tv_back);
        refreshLayout = rootView.findViewById(R.id.sl_refresh);
        codeText = rootView.findViewById(R.id.tv_code);
        numberText = rootView.findViewById(R.id.tv_number);
        statusImage = rootView.findViewById(R.id.iv_single_status);
        customerLayout = rootView.findViewById(R.id.lt_customer);
        customerLabel = rootView.findViewById(R.id.tv_customer_label);
        customerName = rootView.findViewById(R.id.tv_customer_name);
        bottomLayout = rootView.findViewById(R.id.lt_bottom);
        productTable = rootView.findViewById(R.id.et_p_list);
        footerLayout = rootView.findViewById(R.id.lt_table_footer);
        totalQtyText = rootView.findViewById(R.id.tv_qty_total);
        dateField = rootView.findViewById(R.id.et_date);
        saveDateField = rootView.findViewById(R.id.et_save_date);
        inputNameField = rootView.findViewById(R.id.et_detail_input_name);
        operatorField = rootView.findViewById(R.id.et_operator);
        transferButton = rootView.findViewById(R.id.st_transfer);
        editButton = rootView.findViewById(R.id.tv_edit);

        // Created with the host activity as context and set so the user cannot cancel it.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setNotCancel();
    }

    private void initData() {
        // The argument key is "VChCode" with a capital C. onCreateResult reads "VchCode" from the
        // returned intent instead.
        int vchCode = getArguments().getInt("VChCode");
        mPresenter = new CarSaleDetailPresenter(this);
        // The code is set before the first load so the presenter asks for this document.
        mPresenter.vchCode = vchCode;
        mPresenter.loadCarSaleDetail();
    }

    private void initEvent() {
        backText.setOnClickListener(this::onBackClick);
        editButton.setOnClickListener(this::onEditClick);
        transferButton.setOnClickListener(this::onTransferClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void onEditClick(View view) {
        openCreateDelivery();
    }

    private void onTransferClick(View view) {
        openSamePriceTrans();
    }

    /**
     * The pull direction is not used; pulling either way reloads the same document.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        mPresenter.loadCarSaleDetail();
    }

    /**
     * The returned intent is not read. The current vchCode is simply reloaded, and the null check
     * skips the reload if no presenter exists yet.
     */
    private void onTransferResult(Intent data) {
        if (mPresenter != null)
            mPresenter.loadCarSaleDetail();
    }

    /**
     * The create screen can return a different document. Its "VchCode" extra (0 when absent)
     * replaces the presenter's code before reloading, so later pulls also show that document.
     */
    private void onCreateResult(Intent data) {
        if (mPresenter != null) {
            int vchCode = data.getIntExtra("VchCode", 0);
            mPresenter.vchCode = vchCode;
            mPresenter.loadCarSaleDetail();
        }
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }


    @Override
    public void showError(@NotNull String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showLoading() {
        // Posted to the layout's message queue instead of called directly, so the change runs on
        // the main thread after pending work.
        refreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::showRefreshing);
    }

    /**
     * Copies the customer (KTypeID into KTypeID2, KName into K2Name) and the document code into a
     * GetSalesOrderDraftAgainRv, and adds "Type" 3. The product list goes over EventBus, not in
     * the bundle, and is posted before the next fragment starts. The result goes to
     * onTransferResult.
     */
    public void openSamePriceTrans() {
        GetSalesOrderDraftAgainRv getSaleListRv = new GetSalesOrderDraftAgainRv();
        getSaleListRv.KTypeID2 = mData.KTypeID;
        getSaleListRv.K2Name = mData.KName;
        getSaleListRv.deliverCode = mData.VchCode;
        Bundle bundle = new Bundle();
        bundle.putInt("Type",3);
        bundle.putSerializable("SaleOrderDetialRv", getSaleListRv);
        EventBus.getDefault().post(new EventData<>(HHDeliveryDetailFragment.class.getName(), mData.PList));
        startFragmentForResult(bundle, HHSamePriceTransFragment.class.getName(),this::onTransferResult);
    }

    /**
     * Same hand-off as openSamePriceTrans, but it also passes the order number and date and puts
     * no "Type" entry. The result goes to onCreateResult, which may switch to another document.
     */
    public void openCreateDelivery() {
        GetSalesOrderDraftAgainRv getSaleListRv = new GetSalesOrderDraftAgainRv();
        getSaleListRv.KTypeID2 = mData.KTypeID;
        getSaleListRv.K2Name = mData.KName;
        getSaleListRv.deliverCode = mData.VchCode;
        getSaleListRv.OrderNumber = mData.Number;
        getSaleListRv.Date = mData.Date;
        Bundle bundle = new Bundle();
        bundle.putSerializable("SaleOrderDetialRv", getSaleListRv);
        EventBus.getDefault().post(new EventData<>(HHDeliveryDetailFragment.class.getName(), mData.PList));
        startFragmentForResult(bundle, HHCreateDeliveryFragment.class.getName(),this::onCreateResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_delivery_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // bindViews comes first because initData starts a load whose callbacks write to the views,
        // and initEvent attaches listeners to them.
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void showData(CarSaleDetailRv data) {
        mData = data;
        // The edit button shows only when the response grants modify rights.
        if (data.ModifyAuth) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        numberText.setText(data.Number);
        // A blank or missing customer name hides the whole customer row rather than showing an
        // empty label.
        if (!StringUtils2.isBlank(data.KName)) {
            customerLayout.setVisibility(View.VISIBLE);
            customerName.setText(data.KName);
        } else {
            customerLayout.setVisibility(View.GONE);
        }
        // The total quantity is formatted with the scale stored under MMKV key "DitTotal".
        totalQtyText.setText(NumberFormatUtils.formatScale(data.QtyTotal, MmkvUtils.getInt("DitTotal")));
        // SaveDate is converted by DateUtils to minute-precision text; Date is shown as received.
        saveDateField.setText(DateUtils.toMinuteTimestamp(data.SaveDate));
        dateField.setText(data.Date);
        inputNameField.setText(data.InputName);
        operatorField.setText(data.InputName);
        // transfer is only allowed when every item's inventory matches its sale quantity
        boolean needHide = true;
        for (CarSaleDBPTypeEntity e : data.PList) {
            if (e.InventoryQty != e.SaleQty) {
                needHide = false;
                break;
            }
        }
        // Example: with TDAuth true and two items each at sale 5 and inventory 5, the button is
        // enabled. If one item has inventory 3, the loop stops early and the button turns gray. An
        // empty product list leaves needHide true, so the flag alone decides.
        if (data.TDAuth && needHide) {
            transferButton.setEnabled(true);
            transferButton.setSolid(CommonHelpersKt.getColorById(R.color.blue));
        } else {
            transferButton.setEnabled(false);
            transferButton.setSolid(CommonHelpersKt.getColorById(R.color.GrayDark));
        }
        // The grid is a list of rows. Row 0 is the header with six column titles, and each product
        // then adds one row in the same column order. Only the name cell carries a second value:
        // Unit1 for products, empty for the header.
        List<List<PTitle>> ptitlelist = new ArrayList<>();
        List<PTitle> titlelist = new ArrayList<>();
        titlelist.add(new PTitle("商品名称", ""));
        titlelist.add(new PTitle("数量"));
        titlelist.add(new PTitle("库存数量"));
        titlelist.add(new PTitle("编号"));
        titlelist.add(new PTitle("规格"));
        titlelist.add(new PTitle("型号"));
        ptitlelist.add(titlelist);
        for (CarSaleDBPTypeEntity p : data.PList) {
            List<PTitle> list = new ArrayList<>();
            list.add(new PTitle(p.PFullName, p.Unit1));
            list.add(new PTitle(GoodsFormatUtils.formatDecimal4(p.SaleQty)));
            list.add(new PTitle(GoodsFormatUtils.formatDecimal4(p.InventoryQty)));
            list.add(new PTitle(p.PUserCode));
            list.add(new PTitle(p.Standard));
            list.add(new PTitle(p.Type));
            ptitlelist.add(list);
        }
        // Each load passes a freshly built list, so the table always reflects the latest response.
        productTable.setAdapter(ptitlelist);
    }

}
