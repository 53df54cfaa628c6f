/*
 * Shows the items of the warehouse named by the KTypeID and KTypeName arguments, starting its
 * first load as soon as the view is built and reloading on each swipe. CarSalePresenter delivers
 * results to showData, which keeps the latest in carSale and decides whether generate and pull-up
 * paging are offered. Generate posts the non-zero lines sticky and opens the delivery screen; when
 * that screen returns OK, its intent is passed back to this screen's own caller and the host
 * activity is finished. Print hands the loaded result to the preview screen, and back finishes the
 * activity.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.CarSaleAdapter2;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.hh.CarSaleEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateDeliveryFragment;
import com.ixlevel.checkin.presenter.handheld.CarSalePresenter;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.CarSaleRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 手持端在库存储(销售状态)
 */

public class HHCXStockFragment extends BasestFragment implements LoadView<CarSaleRv>, View.OnClickListener {
    private CarSaleAdapter2 adapter;
    private LinearLayout headerLayout;
    private RelativeLayout titleBar;
    private TextView backButton, titleText,generateButton,printButton;
    private View divider;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout bottomBar;
    private TextView saleTotalText,qtyTotalText;
    private CarSalePresenter presenter;
    private String warehouseId;
    private String warehouseName;
    /**
     * Latest loaded result; it is null until the first showData call, and both print and generate
     * read it.
     */
    private CarSaleRv carSale;

    private void initData() {
        // The fragment must be started with an arguments bundle, since the bundle is read here
        // without a null check.
        warehouseId=getArguments().getString("KTypeID");
        warehouseName=getArguments().getString("KTypeName");
        presenter=new CarSalePresenter(this);
        adapter=new CarSaleAdapter2();
        // Needs bindViews to have run first, because it uses the RecyclerView found there.
        recyclerView.setAdapter(adapter);
        presenter.ktypeId=warehouseId;
        // The first load starts right away, and the warehouse id set here stays on the presenter
        // for every later swipe reload.
        presenter.loadCarSales();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Both swipe directions make the same call; ktypeId is not set again, so each
                // reload uses the warehouse from the arguments.
                presenter.loadCarSales();
            }
        });
        generateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
    }
    private void openPrintPreview() {
        // The print screen gets the loaded result as a sticky event keyed by its own class name,
        // so EventBus still holds it after the new screen starts.
        EventBus.getDefault().postSticky(new EventData<>(HHPrintPreviewFragment.class.getName(),carSale));
        startFragment(HHPrintPreviewFragment.class);

    }

    private void bindViews(View view) {
        headerLayout = (LinearLayout) view.findViewById(R.id.layout_header);
        titleBar = (RelativeLayout) view.findViewById(R.id.layout_title);
        backButton = (TextView) view.findViewById(R.id.back);
        titleText = (TextView) view.findViewById(R.id.title);
        generateButton = (TextView) view.findViewById(R.id.save);
        printButton = view.findViewById(R.id.print);
        divider = view.findViewById(R.id.divider);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.rv);
        bottomBar = view.findViewById(R.id.layout_bottom);
        saleTotalText = (TextView) view.findViewById(R.id.tv_saletotal);
        qtyTotalText = (TextView) view.findViewById(R.id.tv_qtytotal);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // The divider drawable replaces the default one the decoration would draw between rows.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_divider_cccccc));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }
    private void showGenerateConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("只能进行一次操作，确认生单");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("KTypeID", warehouseId);
                bundle.putString("KTypeName", warehouseName);
                ArrayList<CarSaleEntity> items=new ArrayList<>();
                if (!ListUtils.isEmpty(carSale.ListData)) {
                    for (CarSaleEntity entry : carSale.ListData) {
                       // Zero-quantity lines are left out; for example lines of 3, 0 and 1 send
                       // only the 3 and 1 lines.
                       if(entry.Qty!=0){
                           items.add(entry);
                       }
                    }
                }
                // Sticky, so EventBus keeps the event for the delivery screen that starts right
                // after; the key is this class's name.
                EventBus.getDefault().postSticky(new EventData(HHCXStockFragment.class.getName(), items));
                startFragmentForResult(bundle, HHCreateDeliveryFragment.class.getName(), new OnResultOKListener() {
                    @Override
                    public void onResultOK(Intent data) {
                        // A successful delivery passes its result intent up to whoever opened this
                        // screen and then closes it, so the stock list is not shown again after an
                        // order is made.
                        setResult(data);
                        getActivity().finish();
                    }
                });
            }
        });
        builder.show();
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showShortToast(message);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

    }

    @Override
    public void showData(CarSaleRv data) {
        // The warehouse name from the arguments is copied onto the result so the print screen can
        // show it.
        data.KFullName=warehouseName;
       carSale=data;
           printButton.setVisibility(View.VISIBLE);
        // Generate is offered only when GenerateAuth is 1, and any other value hides it.
        if(data.GenerateAuth==1){
            generateButton.setVisibility(View.VISIBLE);
        }else{
            generateButton.setVisibility(View.GONE);
        }
        // With more pages the list also accepts a pull from the bottom; otherwise it accepts only
        // a pull from the top.
        if(data.HasNext){
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
          }else{
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        adapter.refresh(data.ListData);
        // Both totals are shown with four decimals.
        saleTotalText.setText(GoodsFormatUtils.formatDecimal4(data.SaleTotal));
        qtyTotalText.setText(GoodsFormatUtils.formatDecimal4(data.QtyTotal));
    }

    @Override
    public void onClick(View v) {
        // One listener serves three views, told apart by id, and a click from any other view does
        // nothing.
        switch (v.getId()){
            case R.id.save:
                showGenerateConfirm();
                break;
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.print:
                openPrintPreview();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cx_stock, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter only when the fragment itself is destroyed, not when just its
        // view is.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }
}
