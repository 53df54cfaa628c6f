/*
 * Shows the items held in a handheld user's chosen warehouse, with sale and quantity totals, and
 * lets the user print that list or turn its non-zero lines into a delivery order. The warehouse
 * starts as the saved default read on resume, can be replaced through a picker screen, and enables
 * the search button only when both its id and name are present. Search and swipe hand the id to
 * CarSalePresenter, which calls back into showData, and carSale exists only after that. The
 * awaitingResult flag keeps a return from the picker, delivery or print screens from reloading the
 * default.
 */
package com.ixlevel.checkin.fragment.hh.product;

import com.blankj.utilcode.util.SizeUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.CarSaleAdapter2;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.hh.CarSaleEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateDeliveryFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.presenter.handheld.CarSalePresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.CarSaleRv;
import com.noober.background.drawable.DrawableCreator;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 手持端在库存储(销售状态)
 */

public class HHCXStockFilterFragment extends BasestFragment implements LoadView<CarSaleRv> {
   private RecyclerView recyclerView;
   private SwipyRefreshLayout refreshLayout;
    private TextView warehouseNameText;
    private RelativeLayout warehouseLayout;
   private LinearLayout searchButton,printButton,generateButton;
   private TextView saleTotalText,qtyTotalText,generateAuthText;
   private TextView searchButtonText;

   private CarSaleAdapter2 adapter;
   private CarSalePresenter presenter;

   /**
    * Set to true just before each of the three screens this fragment opens, so the next onResume
    * knows the user is coming back from one of them rather than arriving fresh.
    */
   private boolean awaitingResult = false;
   private String outWarehouseId;
   private String outWarehouseName;
   /**
    * Last result delivered by the presenter; it is null until the first successful load, and the
    * print and generate handlers test for that before acting.
    */
   private CarSaleRv carSale;

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        searchButtonText = view.findViewById(R.id.search);
        warehouseNameText = (TextView) view.findViewById(R.id.warehouse_name);
        warehouseLayout = view.findViewById(R.id.layout_warehouse);
        searchButton = view.findViewById(R.id.layout_search);
        printButton = view.findViewById(R.id.layout_print);
        saleTotalText = view.findViewById(R.id.tv_saletotal);
        qtyTotalText = view.findViewById(R.id.tv_qtytotal);
        generateAuthText = view.findViewById(R.id.tv_generate);
        generateButton = view.findViewById(R.id.layout_generate);

    }

    private void initEvent() {
        // Both pull directions run the same reload, since refreshData does not use the direction
        // it is given.
        refreshLayout.setOnRefreshListener(direction ->refreshData(direction));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A half-dp gap under each row lets the list background show through as a thin
                // separator.
                outRect.bottom = SizeUtils.dp2px(0.5f);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The adapter is created in initData, so initData has to run before this method or the
        // list would get a null adapter.
        recyclerView.setAdapter(adapter);
        warehouseLayout.setOnClickListener(v-> onWarehouseClick(v));
        searchButton.setOnClickListener(v->onSearchClick(v));
        generateButton.setOnClickListener(v->onGenerateClick(v));
        printButton.setOnClickListener(v->onPrintClick(v));
        // Print and generate start disabled and are enabled only in showData, once there is a
        // loaded result to act on.
        generateButton.setEnabled(false);
        printButton.setEnabled(false);
    }
    private void initData() {
        adapter=new CarSaleAdapter2();
        presenter = new CarSalePresenter(this);
    }
    /**
     * Request code for the warehouse picker; onActivityResult reads the reply only under this
     * code.
     */
    private static final int REQ_WH = 1000;

    /** 打开仓库选择页，结果在 onActivityResult 中接收 */
    private void openWarehouseSelect() {
        // Flags the coming return so onResume keeps the picked warehouse instead of reloading the
        // default over it.
        awaitingResult = true;
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra(
                "EXTRA_FRAGMENT_NAME",
                HHStockSelectFragment.class.getName()
        );
        intent.putExtra("notChoiceParent", true);
        intent.putExtra("IsStop",1);

        startActivityForResult(intent, REQ_WH);
    }

    /** 加载默认仓库(从设置里拿)，并刷新按钮状态 */
    private void loadDefaultWarehouse() {
        // Reads the id and name saved under the handheld default settings; either may come back
        // blank when no default is set, and refreshButtonState then treats the warehouse as not
        // chosen.
        FilterDialog dialog = new FilterDialog(requireActivity(), "hhDefaultSetting");
        outWarehouseName = dialog.getObject("OutWarehouseName", String.class);
        outWarehouseId   = dialog.getObject("OutWarehouseID", String.class);
        refreshButtonState();
    }

    private void refreshButtonState() {
        // A warehouse counts as chosen only if both id and name are non-blank; for example an id
        // with a blank name still leaves search disabled and grey.
        if (StringUtils2.isBlank(outWarehouseId) || StringUtils2.isBlank(outWarehouseName)) {
            searchButton.setEnabled(false);
            searchButton.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(12f))
                    .setGradientAngle(180)
                    .setSolidColor(Color.parseColor("#F5F5F5"))
                    .build());
            searchButtonText.setTextColor(Color.parseColor("#9A9A9A"));
        } else {
            searchButton.setEnabled(true);
            searchButton.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(12f))
                    .setGradientAngle(180)
                    .setGradientColor(Color.parseColor("#4A87EC"), Color.parseColor("#4EA3FE"))
                    .build());
            searchButtonText.setTextColor(Color.WHITE);
            // 显示当前仓库名
            warehouseNameText.setText(outWarehouseName);
        }
    }
    private void refreshData(SwipyRefreshLayoutDirection direction){
        // Without a warehouse the swipe is ended at once and no load is started.
        if (StringUtils2.isBlank(outWarehouseId) || StringUtils2.isBlank(outWarehouseName)) {
            showLoading();
            return;
        }
        // The presenter takes the warehouse id through its ktypeId field, so it is set again
        // before every load to follow the latest pick.
        presenter.ktypeId = outWarehouseId;
        presenter.loadCarSales();
    }
    private void onWarehouseClick(View v) {
        openWarehouseSelect();
    }
    private void onSearchClick(View v) {
      loadStockData();
    }
    private void onGenerateClick(View v) {
       showGenerateConfirm();
    }
    private void showGenerateConfirm() {
        // carSale is null until a load has succeeded, so the dialog is refused until then.
        if(carSale==null){
            ToastUtils2.showShortToast("请配置默认仓库");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("提示");
        builder.setMessage("只能进行一次操作，确认生单");
        builder.setNegativeButton("取消", null);
        // Cancel only closes the dialog; confirm is the only path that builds and sends the order
        // data.
        builder.setPositiveButton("确认", (dialog, which) -> generateOrder(dialog,which));
        builder.show();
    }
    private void generateOrder(DialogInterface dialog, int which){
        // Keeps the current warehouse when this screen comes back into view after the delivery
        // screen.
        awaitingResult = true;
        Bundle bundle = new Bundle();
        bundle.putString("KTypeID", outWarehouseId);
        bundle.putString("KTypeName", outWarehouseName);
        ArrayList<CarSaleEntity> items=new ArrayList<>();
        // Lines with a zero quantity are dropped; for example quantities 5, 0 and -2 pass on the 5
        // and -2 lines. A null or empty list sends an empty list.
        if (!ListUtils.isEmpty(carSale.ListData)) {
            for (CarSaleEntity entry : carSale.ListData) {
                if(entry.Qty!=0){
                    items.add(entry);
                }
            }
        }
        // Posted sticky so EventBus keeps it for a subscriber that registers after the next screen
        // starts; the key is HHCXStockFragment's class name, the same key that fragment posts its
        // items under.
        EventBus.getDefault().postSticky(new EventData(HHCXStockFragment.class.getName(), items));
        // When the delivery screen returns a result, the list is reloaded for the warehouse id the
        // presenter already holds.
        startFragmentForResult(bundle, HHCreateDeliveryFragment.class.getName(), intent -> onDeliveryResult(intent));
    }
    private void onDeliveryResult(Intent intent) {
       if(presenter!=null){
           presenter.loadCarSales();
       }

    }
    private void onPrintClick(View v) {
        openPrintPreview();
    }

    private void openPrintPreview() {
        if(carSale==null){
            ToastUtils2.showShortToast("请配置默认仓库");
            return;
        }
        awaitingResult = true;
        // The print screen gets the whole loaded result as a sticky event under its own class
        // name, including the KFullName stamped in showData.
        EventBus.getDefault().postSticky(new EventData<>(HHPrintPreviewFragment.class.getName(),carSale));
        startFragment(HHPrintPreviewFragment.class);

    }

    private void loadStockData(){
        // Same blank check as refreshButtonState, so a tap cannot start a load while no warehouse
        // is chosen.
        if (StringUtils2.isBlank(outWarehouseId) || StringUtils2.isBlank(outWarehouseName)) return;
        presenter.ktypeId = outWarehouseId;
        presenter.loadCarSales();
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showShortToast(message);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(true);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result intent leaves the current warehouse unchanged.
        if (data == null) return;

        if (requestCode == REQ_WH) {
            outWarehouseId   = data.getStringExtra("KTypeID");
            outWarehouseName = data.getStringExtra("KTypeName");

            warehouseNameText.setText(outWarehouseName);
            refreshButtonState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cx_stock_filter, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter from this fragment along with its views; a new presenter is made
        // when the view is created again.
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, or after any screen not opened by this fragment, the warehouse is
        // reset to the saved default. Right after the picker, the delivery screen or the print
        // preview, only the flag is cleared.
        if (!awaitingResult) loadDefaultWarehouse();              // 只在没等返回时刷新
        else awaitingResult = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            // The order matters: initEvent uses both the views found by bindViews and the adapter
            // made in initData.
            bindViews(view);
            initData();
            initEvent();
    }
    @Override
    public void showData(CarSaleRv data) {
        carSale=data;
        // The warehouse name is copied onto the result so the print screen, which receives this
        // object, can show it.
        carSale.KFullName=outWarehouseName;
        printButton.setEnabled(true);
        // Generate is allowed only when GenerateAuth equals 1; its label is blue in that case and
        // grey for any other value.
        generateButton.setEnabled(carSale.GenerateAuth==1);
        generateAuthText.setTextColor(Color.parseColor(carSale.GenerateAuth==1?"#4A87EC":"#9A9A9A")) ;
        // When more pages exist the list can also be pulled up from the bottom; otherwise only the
        // top pull is allowed.
        if(carSale.HasNext){
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }else{
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        adapter.refresh(data.ListData);
        // Both totals are shown formatted to a scale of 4.
        saleTotalText.setText(NumberFormatUtils.formatScale(data.SaleTotal,4));
        qtyTotalText.setText(NumberFormatUtils.formatScale(data.QtyTotal,4));

    }

}
