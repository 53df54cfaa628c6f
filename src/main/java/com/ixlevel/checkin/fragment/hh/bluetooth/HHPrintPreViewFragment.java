/*
 * Turns one business document from the fragment arguments into text lines for a Bluetooth receipt
 * printer, shows them as a preview list and hands them to a print service. initData finds the
 * document, sets vchType and copies its fields into the shared printEntity through a fillFrom
 * method, then loadPrintSetting reads the Room PrintSetting row whose id is vchType; when no row
 * exists, saveDefaultSetting inserts one and loads again. The loaded setting selects
 * buildDailyReportLines, buildCarSaleLines or buildOrderLines, each of which emits only the lines
 * its flags switch on and ends in showPreview, which stores the rows with a title line in
 * printData. The print button sends printData and the chosen copy count to PrintService, while
 * onResume enables it only when a Bluetooth device is connected. EventBus events, received between
 * onStart and onStop, report connection errors or trigger writes.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.hh.PreviewAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.BTypeDailyReport;
import com.ixlevel.checkin.entity.hh.CarSaleEntity;
import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv;
import com.ixlevel.checkin.entity.hh.GeneralExpenseAType;
import com.ixlevel.checkin.entity.hh.PDPType;
import com.ixlevel.checkin.entity.hh.PInfo;
import com.ixlevel.checkin.entity.hh.PList;
import com.ixlevel.checkin.entity.hh.PrintEntity;
import com.ixlevel.checkin.entity.hh.SFAType;
import com.ixlevel.checkin.entity.hh.SalesOrderDetail;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.printer.BluetoothEvent;
import com.ixlevel.checkin.fragment.hh.bluetooth.printer.BluetoothHelper;
import com.ixlevel.checkin.fragment.hh.bluetooth.printer.BluetoothManager;
import com.ixlevel.checkin.room.AppDatabase;
import com.ixlevel.checkin.room.entity.PrintSetting;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.QuantityUtils;
import com.ixlevel.checkin.vo.in.CarSaleRv;
import com.ixlevel.checkin.vo.in.ExchangeDetailRv;
import com.ixlevel.checkin.vo.in.GeneralExpenseDetailRV;
import com.ixlevel.checkin.vo.in.OperatorDailyReportRv;
import com.ixlevel.checkin.vo.in.PDIndex;
import com.ixlevel.checkin.vo.in.SFDetialRv;
import com.ixlevel.checkin.vo.in.SameAllocationRv;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打印预览
 */
public class HHPrintPreViewFragment extends BasestFragment {
    // 返回
    private TextView btnBack;
    // 设置
    private TextView btnSet;
    // 标题
    private TextView tvTitle;
    // 列表
    private ListView mListView;
    // 状态
    private TextView tv_status;
    // 份数
    private TextView tv_copies;
    // 打印
    private TextView btn_print;

    //有些单据的这个字段是取了其它字段overwrite的
    private int vchType = 0;

    /**
     * Shared holder filled by the fillFrom methods in initData and read by every build method.
     * Several of its fields are reused with other meanings by the daily report and car-sale
     * layouts, so check the matching fillFrom method before changing a caption.
     */
    private PrintEntity printEntity = new PrintEntity();
    //单据详情实体类
    private DDDetailedEntityRv detailEntity;
    //是否有价格权限
    private int priceAuth;
    /**
     * Null until the first query returns a row. The build methods and showPreview dereference it,
     * and they are only reached from onSuccess after it has been set. A null value when the query
     * completes empty is what triggers writing the defaults.
     */
    private PrintSetting printSetting;
    /**
     * Handles of the pending settings query and default insert, kept so onStop can dispose them
     * and stop their callbacks from touching the views of a stopped fragment.
     */
    private Disposable settingDisposable;
    private Disposable insertDisposable;
    /**
     * Number of copies sent to PrintService as the num extra; starts at 1 and changes only through
     * the popup's five choices, 1 to 5.
     */
    private int copies = 1;
    /**
     * Created on first use by showCopiesPopup and reused afterwards, so its click listeners are
     * attached only once.
     */
    private PopupWindow popupWindow;

    private LinearLayout ll_copies;
    /**
     * Fetched again on each onResume and passed to BluetoothHelper.isConnected to decide whether
     * printing is allowed.
     */
    private BluetoothAdapter mAdapter;
    /**
     * Lines actually printed: the title line at index 0 followed by the preview rows. showPreview
     * replaces it with a new list each time, so it always matches the last layout built.
     */
    private ArrayList<String> printData;
    /**
     * Row of repeated dashes sized to the preview width by initSeparator; empty until bindViews
     * runs.
     */
    private String separator = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_print_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews has to run first so the views and the separator exist before initData starts
        // the asynchronous setting load that builds lines into them; initEvent then wires the
        // clicks that read vchType, copies and printData.
        bindViews(view);
        initData();
        initEvent();
    }

    /**
     * Delivered on the main thread because both branches touch the UI or the shared
     * BluetoothManager. Type 2 carries an error text shown as a toast, type 3 calls handleWrite on
     * the application-context BluetoothManager instance, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothEvent event) {
        int type = event.type;
        if (type == 2) {//连接出错
            ToastUtils.show(event.message);
        } else if (type == 3) {//写入消息
            BluetoothManager.getInstance(getActivity().getApplicationContext()).handleWrite();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    /**
     * TextUtils.isEmpty covers both null and an empty name, so the status view shows the fixed
     * unknown-device label instead of a blank.
     */
    private String getDeviceName() {
        String name = BluetoothHelper.getDeviceName(getActivity());
        if (TextUtils.isEmpty(name))
            name = "未知设备";
        return name;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so returning from a screen where a device was
        // connected or dropped updates the status text and the print button. Not connected: button
        // disabled and grey with the not-connected label; connected: button enabled and coloured,
        // with the device name shown.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!BluetoothHelper.isConnected(getActivity(), mAdapter)) {
            tv_status.setText("未连接");
            btn_print.setEnabled(false);
            btn_print.setBackgroundColor(0xffc2c2c2);
        } else {
            btn_print.setEnabled(true);
            btn_print.setBackgroundColor(0xff0cacc7);
            tv_status.setText(getDeviceName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors the registration in onStart. Each subscription is disposed only if it exists and
        // is still live, which stops its observer from running later against views of a stopped
        // fragment.
        EventBus.getDefault().unregister(this);
        Disposable loadTask = this.settingDisposable;
        if (loadTask != null && !loadTask.isDisposed()) this.settingDisposable.dispose();
        Disposable insertTask = this.insertDisposable;
        if (insertTask != null && !insertTask.isDisposed()) this.insertDisposable.dispose();
    }

    /**
     * Checks the arguments for each supported document key in turn. Every document found sets
     * vchType before its fillFrom call, because the fill methods read vchType to label the account
     * totals, and then starts a settings load. A later key that is also present overwrites vchType
     * and the printEntity fields it sets, and starts another load.
     */
    private void initData() {
        // Read with get rather than getSerializable like the other keys; either way an absent key
        // gives null and the cast keeps it null, so the branch below is skipped.
        DDDetailedEntityRv ddDetailedEntityRv = (DDDetailedEntityRv) getArguments().get("DDDetailedEntityRv");
        //单据详情
        detailEntity = ddDetailedEntityRv;
        if (ddDetailedEntityRv != null) {
            vchType = detailEntity.VchType;
            fillFromDetail(ddDetailedEntityRv);
            loadPrintSetting();
        }
        //销售订单
        SameAllocationRv rv = (SameAllocationRv) getArguments().getSerializable("GetSaleOrderDetialRv");
        if (rv != null) {
            vchType = rv.VchType;
            fillFromSaleOrder(rv);
            loadPrintSetting();
        }
        SFDetialRv sfdetail = (SFDetialRv) getArguments().getSerializable("SFDetialRv");
        if (sfdetail != null) {
            vchType = sfdetail.VchType;
            fillFromFinance(sfdetail);
            loadPrintSetting();
        }
        ExchangeDetailRv exchangerv = (ExchangeDetailRv) getArguments().getSerializable("ExchangeDetailRv");
        if (exchangerv != null) {
            vchType = exchangerv.VchType;
            fillFromExchange(exchangerv);
            loadPrintSetting();
        }
        GeneralExpenseDetailRV feerv = (GeneralExpenseDetailRV) getArguments().getSerializable("GeneralExpenseDetailRV");
        if (feerv != null) {
            vchType = feerv.VchType;
            fillFromExpense(feerv);
            loadPrintSetting();
        }
        PDIndex checkrv = (PDIndex) getArguments().getSerializable("PDIndex");
        if (checkrv != null) {
            vchType = checkrv.VchType;
            fillFromCheck(checkrv);
            loadPrintSetting();
        }
        OperatorDailyReportRv dailyRv = (OperatorDailyReportRv) getArguments().getSerializable("OperatorDailyReportRv");
        if (dailyRv != null) {
            // The daily report has no document type of its own; 1000 routes the loaded setting to
            // buildDailyReportLines, keys its own PrintSetting row and selects the daily-report
            // title in showPreview.
            vchType = 1000;
            fillFromDailyReport(dailyRv);
            loadPrintSetting();
        }
        CarSaleRv carSaleRv = (CarSaleRv) getArguments().getSerializable("CarSaleRv");
        if (carSaleRv != null) {
            // 1888 plays the same role for the car-sale stock listing, selecting
            // buildCarSaleLines, its own setting row and its title.
            vchType = 1888;
            fillFromCarSale(carSaleRv);
            loadPrintSetting();
        }
    }

    /**
     * The back button finishes the whole host activity rather than popping this fragment.
     */
    private void initEvent() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing is handed to PrintService: the action string selects its handler,
                // PrintData carries the line list with the title first, and num carries the copy
                // count chosen in the popup.
                Intent intent = new Intent(getActivity(), PrintService.class);
                intent.setAction("action_print_test_two");
                intent.putExtra("PrintData", HHPrintPreViewFragment.this.printData);
                intent.putExtra("num", HHPrintPreViewFragment.this.copies);
                getActivity().startService(intent);
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            //预览中，打印设置
            @Override
            public void onClick(View v) {
                // Passes the current vchType so the settings screen edits the same PrintSetting
                // row this preview reads. On an OK result the row is read again and the preview
                // rebuilt; with vchType still 0 no document was loaded, so nothing is reloaded.
                Bundle bundle = new Bundle();
                bundle.putInt("VChType", vchType);
                startFragmentForResult(bundle,HHPrintSettingFragment.class,new BasestFragment.OnResultListener(){
                    @Override
                    public void onResultOK(Intent intent) {
                        if (HHPrintPreViewFragment.this.vchType != 0)
                            loadPrintSetting();
                    }
                });
            }
        });
        ll_copies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCopiesPopup();
            }
        });
    }

    private void bindViews(View view) {
        btnBack = (TextView) view.findViewById(R.id.btn_back);
        btnSet = (TextView) view.findViewById(R.id.btn_opration);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setFocusable(false);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_copies = (TextView) view.findViewById(R.id.tv_copies);
        btn_print = (TextView) view.findViewById(R.id.btn_preview);
        ll_copies = (LinearLayout) view.findViewById(R.id.ll_copies);
        initSeparator();
    }

    /**
     * Measures one dash-plus-two-spaces unit at the x18 text size and repeats it as many whole
     * times as fit in the x388 width minus the x30 margin. For example, with 358 px available and
     * a unit 12.5 px wide, 358 / 12.5 = 28.64, giving 28 units.
     */
    private void initSeparator() {
        //计算根据边距计算
        int dimens = getResources().getDimensionPixelSize(R.dimen.x388) - getResources().getDimensionPixelSize(R.dimen.x30);
        TextPaint textPaint = new TextPaint();
        int size = getResources().getDimensionPixelSize(R.dimen.x18);
        textPaint.setTextSize(size);
        float w = textPaint.measureText("-  ");
        // The int cast truncates, so the count rounds down; a width narrower than one unit gives 0
        // and leaves the separator empty.
        int count = (int) (dimens / w);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append("-  ");
        }
        separator = sb.toString();
    }

    /**
     * Queries the row whose id equals the current vchType on the io scheduler and delivers on the
     * main thread, since the result drives view updates. As an RxJava Maybe it ends in exactly one
     * of onSuccess with a row, onComplete when no row exists, or onError.
     */
    private void loadPrintSetting() {
        AppDatabase.getInstance(getActivity()).printSettingDao().findById(vchType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<PrintSetting>() {
                    @Override
                    public void onComplete() {
                        // No row for this type yet, so a default one is written;
                        // saveDefaultSetting loads again once the insert completes, and that
                        // second pass lands in onSuccess. The null test skips this when a setting
                        // was already loaded earlier in this fragment's life.
                        if (printSetting == null) saveDefaultSetting();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each new load replaces the stored handle, so onStop disposes only the
                        // most recent query.
                        settingDisposable = d;
                    }

                    @Override
                    public void onSuccess(PrintSetting setting) {
                        printSetting = setting;
                        if (printSetting != null){
                            // 1000 and 1888 are the fixed ids set in initData for the daily report
                            // and car-sale stock; every other id uses the general document layout.
                            if (vchType == 1000) buildDailyReportLines();
                            else if (vchType == 1888) buildCarSaleLines();
                            else buildOrderLines();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("查询配置出错" + e.getMessage());
                    }
                });
    }

    /**
     * Maps a document detail straight onto printEntity. Null name, contact, phone and address
     * become empty strings so the header lines do not print the word null. The total is formatted
     * with the cached DitTotal accuracy only when PriceCheckAuth is 1; any other value prints
     * three asterisks.
     */
    private void fillFromDetail(DDDetailedEntityRv detail) {
        printEntity.Summary = detail.Summary;
        printEntity.Number = detail.Number;
        printEntity.Supply = detail.DefBFullName;
        printEntity.BName = detail.BName == null ? "" : detail.BName;
        printEntity.Person = detail.Person == null ? "" : detail.Person;
        printEntity.TelAndAddress = detail.TelAndAddress == null ? "" : detail.TelAndAddress;
        printEntity.Address = detail.Address == null ? "" : detail.Address;
        printEntity.InputName = detail.EName;
        printEntity.KName = detail.KName;
        printEntity.Date = detail.Date;
        printEntity.Comment = detail.Comment;
        // PList is the detail's own list, not a copy, so the price zeroing below also changes the
        // items held by detailEntity.
        printEntity.PList = detail.PList;
        printEntity.QtyTotal = QuantityUtils.formatQty(detail.StatisticalQty);
        for (PInfo p : printEntity.PList) {
            // PStatus 1 marks a gift line: its price is zeroed here, and buildProductLines prints
            // the gift label in place of its amount.
            if (p.PStatus == 1) p.Price = 0;
        }
        priceAuth = detail.PriceCheckAuth;
        if (priceAuth == 1) {
            printEntity.Total = NumberFormatUtils.format(detail.Total, CacheUtils.getInt("DitTotal"));
        } else {
            printEntity.Total = "***";
        }
        // Accounts is the detail's own AList, so the total row also lands in that list. The
        // amounts are summed first, then a summary row is put at index 0 so buildAccountLines
        // prints it before the individual accounts. Example: accounts of 100 and 50.5 give a first
        // row with total 150.5. Only XSDD and JHDD get a label; for other types AFullName stays as
        // a new Account has it.
        List<Account> rvList = printEntity.Accounts = detail.AList;
        if (rvList != null) {
            double count = 0;
            for (Account model : rvList) {
                count += model.Total;
            }
            Account model = new Account();
            model.Total = count;
            if (vchType == VChType2.XSDD.id) {//销售订单
                model.AFullName = "收款总额";
            } else if (vchType == VChType2.JHDD.id) {//进货订单
                model.AFullName = "付款总额";
            }
            printEntity.Accounts.add(0, model);
        }
    }

    /**
     * Copies a sales order into printEntity and rebuilds its detail rows as PInfo items so
     * buildProductLines prints them like other documents. Total, discounted total and the bc
     * amount are masked without price permission, while the discount is always shown with 2
     * decimals and the lj and yj amounts always use the DitTotal accuracy. The quantity total uses
     * 4 decimals.
     */
    private void fillFromSaleOrder(SameAllocationRv saleOrderDetialRv) {
        printEntity.Summary = saleOrderDetialRv.Summary;
        printEntity.Number = saleOrderDetialRv.Number;
        printEntity.Supply = saleOrderDetialRv.DefBFullName;
        printEntity.BName = saleOrderDetialRv.StoreName == null ? "" : saleOrderDetialRv.StoreName;
        printEntity.Person = saleOrderDetialRv.Person == null ? "" : saleOrderDetialRv.Person;
        printEntity.TelAndAddress = saleOrderDetialRv.TelAndAddress == null ? "" : saleOrderDetialRv.TelAndAddress;
        printEntity.Address = saleOrderDetialRv.StoreAddress == null ? "" : saleOrderDetialRv.StoreAddress;
        printEntity.InputName = saleOrderDetialRv.ETypeName;
        printEntity.KName = saleOrderDetialRv.KTypeName;
        printEntity.KOutName = saleOrderDetialRv.K2Name;
        printEntity.Date = DateUtils.formatDate(saleOrderDetialRv.OrderDate);
        printEntity.Comment = saleOrderDetialRv.Comment;
        priceAuth = saleOrderDetialRv.PriceCheckAuth;
        int accuracy = CacheUtils.getInt("DitTotal");
        printEntity.Total = priceAuth == 1 ? NumberFormatUtils.format(saleOrderDetialRv.Total, accuracy) : "***";
        printEntity.YH = NumberFormatUtils.format(saleOrderDetialRv.YouHui, 2);
        printEntity.YHTotal = priceAuth == 1 ? NumberFormatUtils.format(saleOrderDetialRv.YouHuiHou, accuracy) : "***";
        printEntity.bc = priceAuth == 1 ? NumberFormatUtils.format(saleOrderDetialRv.BCYSYF, accuracy) : "***";
        printEntity.lj = NumberFormatUtils.format(saleOrderDetialRv.ljTotal, accuracy);
        printEntity.yj = NumberFormatUtils.format(saleOrderDetialRv.yjTotal, accuracy);
        printEntity.QtyTotal = NumberFormatUtils.format(saleOrderDetialRv.StatisticalQty,4);
        List<PInfo> pList = new ArrayList<>();
        // Each SalesOrderDetail field is copied one to one; JobNumber becomes BlockNo and VchMemo
        // becomes Remarks, which the product rows print under the pGoodsNum and pRemark flags.
        for (SalesOrderDetail p : saleOrderDetialRv.DetailList) {
            PInfo pInfo = new PInfo();
            pInfo.PTypeName = p.ProductName;
            pInfo.PUserCode = p.PUserCode;
            pInfo.Standard = p.Standard;
            pInfo.Type = p.Type;
            pInfo.Area = p.Area;
            pInfo.Qty = p.Qty;
            pInfo.Uname = p.UnitName;
            pInfo.Price = p.Price;
            pInfo.PStatus = p.PStatus;
            if (pInfo.PStatus == 1) pInfo.Price = 0;
            pInfo.DiscountTotal = p.DisCountTotal;
            pInfo.Discount = p.Discount;
            pInfo.BlockNo = p.JobNumber;
            pInfo.UBarCode = p.UBarCode;
            pInfo.Remarks = p.VchMemo;
            pList.add(pInfo);
        }
        printEntity.PList = pList;
        // Same pattern as fillFromDetail: the total row is inserted at index 0 of the order's own
        // account list. XSD and JHTD get the 收款总额 label, JHD and XSTH the 付款总额 label, and other
        // types leave it unset.
        List<Account> rvList = printEntity.Accounts = saleOrderDetialRv.AccountList;
        if (rvList != null) {
            double count = 0;
            for (Account model : rvList) {
                count += model.Total;
            }
            Account model = new Account();
            model.Total = count;
            if (vchType == VChType2.XSD.id || vchType == VChType2.JHTD.id) {//销售单
                model.AFullName = "收款总额";
            } else if (vchType == VChType2.JHD.id || vchType == VChType2.XSTH.id) {//进货单
                model.AFullName = "付款总额";
            }
            printEntity.Accounts.add(0, model);
        }
    }

    /**
     * The adapter shows the rows without a title because tvTitle already shows it. printData is a
     * fresh list with the title line first and then the same rows; the title is the setting's
     * title followed by the daily-report name, the car-sale name or VChType2.nameOf for the
     * document type.
     */
    private void showPreview(ArrayList<String> data) {
        PreviewAdapter adapter = new PreviewAdapter(data);
        mListView.setAdapter(adapter);
        printData = new ArrayList<>();
        if (vchType == 1000) printData.add(0, printSetting.title + "业务员日报表");
        else if (vchType == 1888) printData.add(0, printSetting.title + "车销库存");
        else printData.add(0, printSetting.title + VChType2.nameOf(vchType));
        printData.addAll(data);
    }

    /**
     * For these documents the account rows become the item rows, which buildItemSummaryLines
     * prints. Accounts itself is left untouched here. The discount is formatted even without price
     * permission, while the total and discounted total are masked.
     */
    private void fillFromFinance(SFDetialRv sfDetialRv) {
        printEntity.Summary = sfDetialRv.Summary;
        printEntity.Number = sfDetialRv.Number;
        printEntity.BName = sfDetialRv.StoreName == null ? "" : sfDetialRv.StoreName;
        printEntity.Person = sfDetialRv.Person == null ? "" : sfDetialRv.Person;
        printEntity.TelAndAddress = sfDetialRv.TelAndAddress == null ? "" : sfDetialRv.TelAndAddress;
        printEntity.Address = sfDetialRv.StoreAddress == null ? "" : sfDetialRv.StoreAddress;
        printEntity.InputName = sfDetialRv.ETypeName;
        printEntity.Date = DateUtils.formatDate(sfDetialRv.Date);
        printEntity.Comment = sfDetialRv.Comment;
        priceAuth = sfDetialRv.PriceCheckAuth;
        int accuracy = CacheUtils.getInt("DitTotal");
        if (priceAuth == 1) {
            printEntity.Total = NumberFormatUtils.format(sfDetialRv.Total, accuracy);
            printEntity.YH = NumberFormatUtils.format(sfDetialRv.YouHui, accuracy);
            printEntity.YHTotal = NumberFormatUtils.format(sfDetialRv.YHTotal, accuracy);
        } else {
            printEntity.Total = "***";
            printEntity.YH = NumberFormatUtils.format(sfDetialRv.YouHui, accuracy);
            printEntity.YHTotal = "***";
        }
        List<PInfo> pList = new ArrayList<>();
        // Account name goes into PTypeName and its amount into DiscountTotal, the two fields
        // buildItemSummaryLines reads, with remarks alongside.
        for (SFAType t : sfDetialRv.AccountList) {
            PInfo info = new PInfo();
            info.PTypeName = t.ATypeName;
            info.DiscountTotal = t.Total;
            info.Remarks = t.Remarks;
            pList.add(info);
        }
        printEntity.PList = pList;
    }

    /**
     * Exchange documents carry two product lists: incoming items go to PList and outgoing items to
     * PList2, and buildOrderLines prints them in an order set by the document type. The total, in
     * and out quantities use 4 decimals; in and out money are masked with the other amounts when
     * PriceCheckAuth is not 1.
     */
    private void fillFromExchange(ExchangeDetailRv sfDetialRv) {
        printEntity.Summary = sfDetialRv.Summary;
        printEntity.Number = sfDetialRv.Number;
        printEntity.BName = sfDetialRv.StoreName == null ? "" : sfDetialRv.StoreName;
        printEntity.Person = sfDetialRv.Person == null ? "" : sfDetialRv.Person;
        printEntity.TelAndAddress = sfDetialRv.TelAndAddress == null ? "" : sfDetialRv.TelAndAddress;
        printEntity.Address = sfDetialRv.StoreAddress == null ? "" : sfDetialRv.StoreAddress;
        printEntity.InputName = sfDetialRv.ETypeName;
        printEntity.KName = sfDetialRv.InKTypeName;
        printEntity.KOutName = sfDetialRv.OutKTypeName;
        printEntity.Date = DateUtils.formatDate(sfDetialRv.Date);
        printEntity.Comment = sfDetialRv.Comment;
        priceAuth = sfDetialRv.PriceCheckAuth;
        printEntity.QtyTotal = NumberFormatUtils.format(sfDetialRv.StatisticalQty,4);
        printEntity.inTotal = NumberFormatUtils.format(sfDetialRv.InNum,4);
        printEntity.outTotal = NumberFormatUtils.format(sfDetialRv.OutNum,4);
        int accuracy = CacheUtils.getInt("DitTotal");
        if (priceAuth == 1) {
            printEntity.Total = NumberFormatUtils.format(sfDetialRv.Total, accuracy);
            printEntity.YH = NumberFormatUtils.format(sfDetialRv.YouHui, accuracy);
            printEntity.YHTotal = NumberFormatUtils.format(sfDetialRv.YHTotal, accuracy);
            printEntity.InMoney = NumberFormatUtils.format(sfDetialRv.InMoney, accuracy);
            printEntity.OutMoney = NumberFormatUtils.format(sfDetialRv.OutMoney, accuracy);
        } else {
            printEntity.Total = "***";
            printEntity.YH = NumberFormatUtils.format(sfDetialRv.YouHui, accuracy);
            printEntity.YHTotal = "***";
            printEntity.InMoney = "***";
            printEntity.OutMoney = "***";
        }
        List<PInfo> pList = new ArrayList<>();
        for (PList t : sfDetialRv.InPtype) {
            PInfo info = new PInfo();
            info.PTypeName = t.ProductName;
            info.PUserCode = t.PUserCode;
            info.Standard = t.Standard;
            info.Type = t.Type;
            info.Area = t.Area;
            info.Qty = t.Qty;
            info.Uname = t.UnitName;
            info.Price = t.Price;
            info.PStatus = t.PStatus;
            if (info.PStatus == 1) info.Price = 0;
            info.DiscountTotal = t.DisCountTotal;
            info.Discount = t.Discount;
            info.BlockNo = t.JobNumber;
            info.UBarCode = t.UBarCode;
            info.Remarks = t.VchMemo;
            pList.add(info);
        }
        printEntity.PList = pList;
        List<PInfo> pList2 = new ArrayList<>();
        for (PList t : sfDetialRv.OutPType) {
            PInfo info = new PInfo();
            info.PTypeName = t.ProductName;
            info.PUserCode = t.PUserCode;
            info.Standard = t.Standard;
            info.Type = t.Type;
            info.Area = t.Area;
            info.Qty = t.Qty;
            info.Uname = t.UnitName;
            info.Price = t.Price;
            info.PStatus = t.PStatus;
            if (info.PStatus == 1) info.Price = 0;
            info.DiscountTotal = t.DisCountTotal;
            info.Discount = t.Discount;
            info.BlockNo = t.JobNumber;
            info.UBarCode = t.UBarCode;
            info.Remarks = t.VchMemo;
            pList2.add(info);
        }
        printEntity.PList2 = pList2;
        // Accounts are rebuilt from SFAType rows into a new list, so the total row is added even
        // when the account list is empty, which gives a single row with total 0.
        ArrayList<Account> accounts = new ArrayList<>();
        for (SFAType t : sfDetialRv.AccountList) {
            Account account = new Account();
            account.AFullName = t.ATypeName;
            account.Total = t.Total;
            accounts.add(account);
        }
        printEntity.Accounts = accounts;
        double count = 0;
        for (Account model : accounts) {
            count += model.Total;
        }
        Account model = new Account();
        model.Total = count;
        if (vchType == VChType2.XSHHD.id) {
            model.AFullName = "收款总额";
        } else if (vchType == VChType2.JHHHD.id) {
            model.AFullName = "付款总额";
        }
        printEntity.Accounts.add(0, model);
    }

    /**
     * Expense items become name, amount and remark rows like receipts do. When an account list
     * exists, its total row is always labelled 付款总额, whatever the type.
     */
    private void fillFromExpense(GeneralExpenseDetailRV generalExpenseDetailRV) {
        printEntity.Summary = generalExpenseDetailRV.Summary;
        printEntity.Number = generalExpenseDetailRV.Number;
        printEntity.BName = generalExpenseDetailRV.StoreName == null ? "" : generalExpenseDetailRV.StoreName;
        printEntity.Person = generalExpenseDetailRV.Person == null ? "" : generalExpenseDetailRV.Person;
        printEntity.TelAndAddress = generalExpenseDetailRV.TelAndAddress == null ? "" : generalExpenseDetailRV.TelAndAddress;
        printEntity.Address = generalExpenseDetailRV.StoreAddress == null ? "" : generalExpenseDetailRV.StoreAddress;
        printEntity.InputName = generalExpenseDetailRV.ETypeName;
        printEntity.Date = DateUtils.formatDate(generalExpenseDetailRV.Date);
        printEntity.Comment = generalExpenseDetailRV.Comment;
        priceAuth = generalExpenseDetailRV.PriceCheckAuth;
        if (priceAuth == 1) {
            printEntity.Total = NumberFormatUtils.format(generalExpenseDetailRV.Total, CacheUtils.getInt("DitTotal"));
        } else {
            printEntity.Total = "***";
        }
        List<PInfo> pList = new ArrayList<>();
        for (GeneralExpenseAType t : generalExpenseDetailRV.ATypeList) {
            PInfo info = new PInfo();
            info.PTypeName = t.ATypeName;
            info.DiscountTotal = t.Total;
            info.Remarks = t.Remarks;
            pList.add(info);
        }
        printEntity.PList = pList;
        // The total row is inserted into the expense detail's own account list, as in
        // fillFromDetail.
        List<Account> rvList = printEntity.Accounts = generalExpenseDetailRV.AccountList;
        if (rvList != null) {
            double count = 0;
            for (Account model : rvList) {
                count += model.Total;
            }
            Account model = new Account();
            model.Total = count;
            model.AFullName = "付款总额";
            printEntity.Accounts.add(0, model);
        }
    }

    /**
     * A stock check carries no prices: the comment is stored as the summary, and the counted
     * quantity fills both Total and QtyTotal. Each item's quantity comes from its PDNum; price,
     * discount and amount fields are not filled.
     */
    private void fillFromCheck(PDIndex pdIndex) {
        printEntity.Summary = pdIndex.Comment;
        printEntity.Number = pdIndex.Number;
        printEntity.InputName = pdIndex.ETypeName;
        printEntity.KName = pdIndex.KTypeName;
        printEntity.Date = DateUtils.formatDate(pdIndex.Date);
        // The PDD default setting turns the money total off and the quantity total on, so with
        // defaults only QtyTotal prints.
        printEntity.Total = QuantityUtils.formatQty(pdIndex.PDNum);
        printEntity.QtyTotal = QuantityUtils.formatQty(pdIndex.PDNum);
        List<PInfo> pList = new ArrayList<>();
        for (PDPType t : pdIndex.pList) {
            PInfo info = new PInfo();
            info.PTypeName = t.PTypeName;
            info.PUserCode = t.PUserCode;
            info.Standard = t.Standard;
            info.Type = t.Type;
            info.Area = t.Area;
            info.Qty = t.PDNum;
            info.Uname = t.UnitName;
            info.BlockNo = t.JobNumber;
            info.UBarCode = t.UBarCode;
            pList.add(info);
        }
        printEntity.PList = pList;
    }

    /**
     * The daily report reuses product fields for per-customer figures: name and code in PTypeName
     * and PUserCode, SaleTotal in Qty, InTotal in Price and ArTotalSum in DiscountTotal. The
     * report totals go into slots that buildDailyReportLines labels back: Total holds SaleTotal,
     * bc SaleBackTotal, lj ExchangeTotal, InMoney InTotal, OutMoney ArTotalSum, yj YRTotal, YH
     * YHTotal and YHTotal OutTotal. Date is used as supplied, not reformatted. A null or empty
     * list yields no item rows.
     */
    private void fillFromDailyReport(OperatorDailyReportRv r) {
        final int accuracy = CacheUtils.getInt("DitTotal");
        printEntity.InputName = r.EFullName;
        printEntity.Date = r.Date;
        List<PInfo> pInfoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(r.datas)) {
            for (BTypeDailyReport report : r.datas) {
                PInfo info = new PInfo();
                info.PTypeName = report.BFullName;
                info.PUserCode = report.BUserCode;
                info.Qty = report.SaleTotal;
                info.Price = report.InTotal;
                info.DiscountTotal = report.ArTotalSum;
                pInfoList.add(info);
            }
        }
        printEntity.PList = pInfoList;
        printEntity.Total = NumberFormatUtils.format(r.SaleTotal, accuracy);
        printEntity.InMoney = NumberFormatUtils.format(r.InTotal, accuracy);
        printEntity.OutMoney = NumberFormatUtils.format(r.ArTotalSum, accuracy);
        printEntity.bc = NumberFormatUtils.format(r.SaleBackTotal, accuracy);
        printEntity.lj = NumberFormatUtils.format(r.ExchangeTotal, accuracy);
        printEntity.yj = NumberFormatUtils.format(r.YRTotal, accuracy);
        printEntity.YH = NumberFormatUtils.format(r.YHTotal, accuracy);
        printEntity.YHTotal = NumberFormatUtils.format(r.OutTotal, accuracy);
    }

    private void fillFromCarSale(CarSaleRv r) {
        printEntity.InputName = r.EFullName;
        // Car-sale stock is printed for today's date, not a document date.
        printEntity.Date = DateUtils.getToday();
        printEntity.KName = r.KFullName;
        List<PInfo> pInfoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(r.printData)) {
            for (CarSaleEntity entity : r.printData) {
                PInfo info = new PInfo();
                info.PTypeName = entity.PFullName;
                info.PUserCode = entity.PUserCode;
                info.Standard = entity.Standard;
                info.Type = entity.Type;
                info.saleQty = entity.SaleNum;
                info.stockQty = entity.InventoryNum;
                pInfoList.add(info);
            }
        }
        printEntity.PList = pInfoList;
        // Each row keeps name, code, Standard and Type plus its sale and stock quantities in
        // saleQty and stockQty; the overall totals go through formatNumber into AllSaleQty and
        // AllStockQty.
        printEntity.AllSaleQty = QuantityUtils.formatNumber(r.SaleTotal);
        printEntity.AllStockQty = QuantityUtils.formatNumber(r.QtyTotal);
    }

    /**
     * Produces one line per item: a 1-based number, the name, the amount at DitTotal accuracy and,
     * when pRemark is on, the remark or a placeholder. Example: the second item named Rent with
     * amount 200 and no remark gives 2, Rent, the formatted 200 and the placeholder, each
     * separated by five spaces.
     */
    private List<String> buildItemSummaryLines() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < printEntity.PList.size(); i++) {
            PInfo p = printEntity.PList.get(i);
            StringBuilder sb = new StringBuilder();
            // The empty-remark placeholder carries five trailing spaces, matching the padding of
            // the other columns.
            String remark = printSetting.pRemark ? (StringUtils.isEmpty(p.Remarks) ? "无     " : p.Remarks) : "";
            sb.append((i + 1) + ". ").append(p.PTypeName).append("     ")
                    .append(NumberFormatUtils.format(p.DiscountTotal, CacheUtils.getInt("DitTotal"))).append("     ")
                    .append(remark);
            result.add(sb.toString());
        }
        return result;
    }

    /**
     * Column captions for buildItemSummaryLines; the remark caption depends on the same pRemark
     * flag so the header and the rows have the same columns.
     */
    private String buildItemSummaryHeader() {
        StringBuilder sb = new StringBuilder();
        String remark = printSetting.pRemark ? "备注     " : "";
        sb.append("账户名称     ").append("金额     ").append(remark);
        return sb.toString();
    }

    /**
     * Returns an empty list for null or empty Accounts. Otherwise one name, colon and amount line
     * per account, with the summed row inserted by the fill methods coming first.
     */
    private List<String> buildAccountLines() {
        List<String> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(printEntity.Accounts))
            return result;
        for (Account account : printEntity.Accounts) {
            result.add(account.AFullName + "：" + NumberFormatUtils.format(account.Total, CacheUtils.getInt("DitTotal")));
        }
        return result;
    }

    /**
     * Builds the default layout for the current vchType and stores it under id vchType. Number,
     * handler, date, total, comment, product name and product amount start on for every type, the
     * title is the cached company name and the custom text is empty; each branch then switches on
     * the fields that type has. Flags that no branch sets keep the value a new PrintSetting starts
     * with.
     */
    private void saveDefaultSetting() {
        final PrintSetting setting = new PrintSetting();
        setting.title = CacheUtils.getCompanyName();
        setting.id = vchType;
        setting.num = true;
        setting.input = true;
        setting.date = true;
        setting.total = true;
        setting.comment = true;
        setting.custom = "";
        setting.pName = true;
        setting.pTotal = true;
        // XSD, JHD, XSTH, JHTD, QTRKD and QTCKD get the same flags as the XSDD and JHDD branch
        // below: customer name, phone, address, warehouse, code, price and quantity.
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.XSTH.id || vchType == VChType2.JHTD.id || vchType == VChType2.QTRKD.id || vchType == VChType2.QTCKD.id) {
            setting.name = true;
            setting.phone = true;
            setting.address = true;
            setting.kType = true;
            setting.pNum = true;
            setting.pPrice = true;
            setting.pQty = true;
        } else if (vchType == VChType2.JHDD.id || vchType == VChType2.XSDD.id) {
            setting.name = true;
            setting.phone = true;
            setting.address = true;
            setting.kType = true;
            setting.pNum = true;
            setting.pPrice = true;
            setting.pQty = true;
        } else if (vchType == VChType2.SKD.id || vchType == VChType2.FKD.id) {
            // SKD, FKD and YBFY add the customer header lines and the remark column; XJFY and
            // TXCXZZ add only the remark column.
            setting.name = true;
            setting.phone = true;
            setting.address = true;
            setting.pRemark = true;
        } else if (vchType == VChType2.YBFY.id) {
            setting.name = true;
            setting.phone = true;
            setting.address = true;
            setting.pRemark = true;
        } else if (vchType == VChType2.XJFY.id) {
            setting.pRemark = true;
        } else if (vchType == VChType2.TXCXZZ.id) {
            setting.pRemark = true;
        } else if (vchType == VChType2.TJDB.id) {
            // TJDB shows both warehouses and turns both money totals off and the quantity total
            // on.
            setting.kOutType = true;
            setting.kType = true;
            setting.pNum = true;
            setting.pPrice = true;
            setting.pQty = true;
            setting.pTotal = false;
            setting.total = false;
            setting.qtyTotal = true;
        } else if (vchType == VChType2.XSHHD.id || vchType == VChType2.JHHHD.id) {
            // The two exchange types show customer details, both warehouses, code, price and
            // quantity.
            setting.name = true;
            setting.phone = true;
            setting.address = true;
            setting.kOutType = true;
            setting.kType = true;
            setting.pNum = true;
            setting.pPrice = true;
            setting.pQty = true;
        } else if (vchType == VChType2.BSD.id || vchType == VChType2.BYD.id) {
            setting.kType = true;
            setting.pNum = true;
            setting.pPrice = true;
            setting.pQty = true;
        } else if (vchType == VChType2.PDD.id) {
            // PDD prints quantities only: no price, no amounts, no comment, with the quantity
            // total on.
            setting.kType = true;
            setting.pNum = true;
            setting.pQty = true;
            setting.total = false;
            setting.qtyTotal = true;
            setting.comment = false;
            setting.pTotal = false;
        } else if(vchType == 1000){
            // Daily report defaults: customer column, code, the sales, receipt and receivable
            // columns, plus the sales, receipt and receivable totals.
            setting.name = true;
            setting.pNum = true;
            setting.pQty = true;
            setting.pPrice = true;
            setting.pTotal = true;
            setting.total = true;
            setting.outMoney = true;
            setting.inMoney = true;
        }else if(vchType == 1888){
            // Car-sale defaults: warehouse, code, the sale and stock quantity columns and both
            // quantity totals.
            setting.kType = true;
            setting.pNum = true;
            setting.pSaleQty = true;
            setting.pStockQty = true;
            setting.qtyTotal = true;
            setting.allStockQty = true;
            setting.custom = "";
        }
        // The insert runs on the io scheduler; only after it completes is the row read again,
        // which then finds it and builds the preview. If the insert fails a toast is shown and no
        // preview is built.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                AppDatabase.getInstance(getActivity()).printSettingDao().insert(setting);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        insertDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        loadPrintSetting();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("插入配置出错");
                    }
                });
    }

    /**
     * Only called from the popup's buttons, so popupWindow already exists when it is dismissed
     * here.
     */
    private void setCopies(int docs) {
        copies = docs;
        tv_copies.setText(copies + "");
        popupWindow.dismiss();
    }

    /**
     * Inflated once and cached. The last constructor argument makes the popup focusable so it
     * takes touches while shown, and the transparent background leaves the drawing to the layout.
     * It is shown at the bottom of the window, anchored to the copies row.
     */
    private void showCopiesPopup() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.hh_print_copies_item, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            view.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCopies(1);
                }
            });
            view.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCopies(2);
                }
            });
            view.findViewById(R.id.tv_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCopies(3);
                }
            });
            view.findViewById(R.id.tv_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCopies(4);
                }
            });
            view.findViewById(R.id.tv_5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCopies(5);
                }
            });
        }
        popupWindow.showAtLocation(ll_copies, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Assembles the general document layout top to bottom: header fields, separator, item block,
     * separator, totals, accounts, bc, lj and yj figures, comment, summary, custom text and
     * optional blank rows. Every field is gated by its own PrintSetting flag; the type decides
     * captions and which item block is used.
     */
    private void buildOrderLines() {
        //标题
        tvTitle.setText(printSetting.title + VChType2.nameOf(vchType));
        ArrayList<String> data = new ArrayList<>();
        //单号
        if (printSetting.num) {
            data.add("单号：" + printEntity.Number);
        }
        //供应商
        if (printSetting.supply) {
            data.add("商品供应商：" + (StringUtils.isEmpty(printEntity.Supply) ? "" : printEntity.Supply));
        }
        //客户名称
        if (printSetting.name) {
            data.add("客户名称：" + (StringUtils.isEmpty(printEntity.BName) ? "" : printEntity.BName));
        }
        //客户联系人/电话
        if (printSetting.phone) {
            // The slash is added only when both contact and phone are non-empty. Example: contact
            // set and phone empty prints just the contact; both set prints contact, slash, phone.
            String split = (StringUtils.isEmpty(printEntity.Person) || StringUtils.isEmpty(printEntity.TelAndAddress))? "" : "/";
            data.add("客户联系人/电话:" + printEntity.Person + split + printEntity.TelAndAddress);
        }
        //客户地址
        if (printSetting.address) {
            data.add("客户地址：" + (StringUtils.isEmpty(printEntity.Address) ? "" : printEntity.Address));
        }
        //经手人
        if (printSetting.input) {
            data.add("经手人：" + (StringUtils.isEmpty(printEntity.InputName) ? "" : printEntity.InputName));
        }
        // Warehouse lines follow the direction of the document: XSHHD lists incoming then
        // outgoing, JHHHD outgoing then incoming, and TJDB the sending then receiving warehouse
        // with its own captions. The item blocks below use the same orders.
        if (vchType == VChType2.XSHHD.id) {//销售换货单
            if (printSetting.kType) {
                data.add("换入仓库：" + printEntity.KName);
            }
            if (printSetting.kOutType) {
                data.add("换出仓库：" + printEntity.KOutName);
            }
        } else if (vchType == VChType2.JHHHD.id) {//进货换货单
            if (printSetting.kOutType) {
                data.add("换出仓库：" + printEntity.KOutName);
            }
            if (printSetting.kType) {
                data.add("换入仓库：" + printEntity.KName);
            }
        } else if (vchType == VChType2.TJDB.id) {//调拨单
            if (printSetting.kOutType) {
                data.add("发货仓库：" + printEntity.KOutName);
            }
            if (printSetting.kType) {
                data.add("收货仓库：" + printEntity.KName);
            }
        } else {
            //仓库
            if (printSetting.kType) {
                data.add("仓库：" + printEntity.KName);
            }
        }
        //日期
        if (printSetting.date) {
            data.add("单据日期：" + printEntity.Date);
        }
        // After this separator the item block is chosen by type: product documents print the full
        // grid from PList, SKD, FKD, YBFY, XJFY and TXCXZZ print the short name, amount and remark
        // list, and the two exchange types print two grids split by a separator. Any other type
        // gets no item rows, only the two separators.
        data.add(separator);
        //明细
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.JHDD.id
                || vchType == VChType2.XSDD.id || vchType == VChType2.TJDB.id
                || vchType == VChType2.XSTH.id || vchType == VChType2.JHTD.id
                || vchType == VChType2.QTRKD.id || vchType == VChType2.QTCKD.id
                || vchType == VChType2.BSD.id || vchType == VChType2.BYD.id || vchType == VChType2.PDD.id) {//销售  进货
            data.add(buildProductHeader("商品名称"));
            data.addAll(buildProductLines(printEntity.PList));
        } else if (vchType == VChType2.SKD.id || vchType == VChType2.FKD.id || vchType == VChType2.YBFY.id || vchType == VChType2.XJFY.id || vchType == VChType2.TXCXZZ.id) {//收款单   付款单  费用单
            data.add(buildItemSummaryHeader());
            data.addAll(buildItemSummaryLines());
        } else if (vchType == VChType2.XSHHD.id) {//销售换货单
            data.add(buildProductHeader("换入商品"));
            data.addAll(buildProductLines(printEntity.PList));
            data.add(separator);
            data.add(buildProductHeader("换出商品"));
            data.addAll(buildProductLines(printEntity.PList2));
        } else if (vchType == VChType2.JHHHD.id) {//进货换货单
            data.add(buildProductHeader("换出商品"));
            data.addAll(buildProductLines(printEntity.PList2));
            data.add(separator);
            data.add(buildProductHeader("换入商品"));
            data.addAll(buildProductLines(printEntity.PList));
        }
        data.add(separator);
        //换货专用
        if (vchType == VChType2.XSHHD.id) {
            // Money and quantity lines keep the in-then-out order for XSHHD; the JHHHD block below
            // reverses it.
            if (printSetting.inMoney) {
                data.add("换入金额：" + printEntity.InMoney);
            }
            if (printSetting.outMoney) {
                data.add("换出金额：" + printEntity.OutMoney);
            }
            if (printSetting.inTotal) {
                data.add("换入数量：" + printEntity.inTotal);
            }
            if (printSetting.outTotal) {
                data.add("换出数量：" + printEntity.outTotal);
            }
        }
        if (vchType == VChType2.JHHHD.id) {
            if (printSetting.outMoney) {
                data.add("换出金额：" + printEntity.OutMoney);
            }
            if (printSetting.inMoney) {
                data.add("换入金额：" + printEntity.InMoney);
            }
            if (printSetting.outTotal) {
                data.add("换出数量：" + printEntity.outTotal);
            }
            if (printSetting.inTotal) {
                data.add("换入数量：" + printEntity.inTotal);
            }
        }
        //合计数量
        if (printSetting.qtyTotal) {
            // For the two exchange types the quantity and amount totals get the
            // exchange-difference captions instead of the plain total captions.
            if (vchType == VChType2.XSHHD.id || vchType == VChType2.JHHHD.id)
                data.add("换货基本数量差：" + printEntity.QtyTotal);
            else
                data.add("合计数量：" + printEntity.QtyTotal);
        }
        //合计金额
        if (printSetting.total) {
            if (vchType == VChType2.XSHHD.id || vchType == VChType2.JHHHD.id)
                data.add("换货差额：" + printEntity.Total);
            else
                data.add("合计金额：" + printEntity.Total);
        }
        //优惠金额
        if (printSetting.yh) {
            data.add("优惠金额：" + printEntity.YH);
        }
        //优惠后金额
        if (printSetting.yhTotal) {
            data.add("优惠后金额：" + printEntity.YHTotal);
        }
        // A separator closes the totals block only when at least one of its money lines printed;
        // qtyTotal alone adds none.
        if (printSetting.total || printSetting.yh || printSetting.yhTotal) {
            data.add(separator);
        }
        //账户明细
        if (printSetting.account) {
            List<String> account = buildAccountLines();
            // Account lines come with their own trailing separator.
            data.addAll(account);
            data.add(separator);
        }
        // Suffix for the bc, lj and yj captions: XSD gets 收, JHD gets 付, and every other type
        // leaves it empty, so the caption reads without either character.
        String type = "";
        if (vchType == VChType2.XSD.id) {
            type = "收";
        } else if (vchType == VChType2.JHD.id) {
            type = "付";
        }
        //本次应收
        if (printSetting.bc) {
            data.add("本次应" + type + "：" + printEntity.bc);
        }
        //累计应收
        if (printSetting.lj) {
            data.add("累计应" + type + "：" + printEntity.lj);
        }
        //预收余额
        if (printSetting.yj) {
            data.add("预" + type + "余额：" + printEntity.yj);
        }
        if (printSetting.bc || printSetting.lj || printSetting.yj) {
            data.add(separator);
        }
        //附加说明
        if (printSetting.comment) {
            data.add("附加说明：" + printEntity.Comment);
        }
        //摘要
        if (printSetting.summary) {
            data.add("摘要：" + printEntity.Summary);
        }
        // The custom footer is added whatever its value, so an empty custom text still gives an
        // empty row.
        data.add(printSetting.custom);
        //空白行
        if (printSetting.blank) {
            // With blank on, four empty rows are added at the end of the printout.
            data.add("");
            data.add("");
            data.add("");
            data.add("");
        }
        showPreview(data);
    }

    /**
     * Daily report layout: salesman and date, then a two-line column header and two lines per
     * customer, then the totals and custom text. appendNewline between the name group and the
     * figure group means a disabled name column leaves no blank line.
     */
    private void buildDailyReportLines() {
        //标题
        tvTitle.setText(printSetting.title + "业务员日报表");
        ArrayList<String> data = new ArrayList<>();
        //业务员
        if (printSetting.input) {
            data.add("业务员：" + (StringUtils.isEmpty(printEntity.InputName) ? "" : printEntity.InputName));
        }
        //日期
        if (printSetting.date) {
            data.add("销售日期：" + printEntity.Date);
        }
        data.add(separator);
        // The header groups match the row groups below, so each caption line sits over the same
        // figures.
        StringBuilder sb = new StringBuilder();
        sb.append(printSetting.name ? "客户名称     " : "");
        appendNewline(sb);
        sb.append(printSetting.pQty ? "销售     " : "");
        sb.append(printSetting.pPrice ? "收款      " : "");
        sb.append(printSetting.pTotal ? "应收     " : "");
        appendNewline(sb);
        data.add(sb.toString());
        int accuracy = CacheUtils.getInt("DitTotal");
        List<String> itemLines = new ArrayList<>();
        for (int i = 0; i < printEntity.PList.size(); i++) {
            PInfo p = printEntity.PList.get(i);
            sb = new StringBuilder();
            // With pNum on, the customer code follows the name in brackets. Example: index 0 for a
            // customer named East with code C01 starts with 1, East and (C01), then a line with
            // the sales, receipt and receivable figures at DitTotal accuracy.
            String tail = printSetting.pNum ? "(" + p.PUserCode + ")" : "";
            sb.append(printSetting.name ? (i+1) + ". " + p.PTypeName + tail+ "     " : "");
            appendNewline(sb);
            sb.append(printSetting.pQty ? NumberFormatUtils.format(p.Qty, accuracy) + "     " : "");
            sb.append(printSetting.pPrice ? NumberFormatUtils.format(p.Price, accuracy) + "     " : "");
            sb.append(printSetting.pTotal ? NumberFormatUtils.format(p.DiscountTotal, accuracy) + "     " : "");
            itemLines.add(sb.toString());
        }
        data.addAll(itemLines);
        data.add(separator);
        //销售合计
        if (printSetting.total) {
            data.add("销售合计：" + printEntity.Total);
        }
        //退货合计
        if (printSetting.bc) {
            data.add("退货合计：" + printEntity.bc);
        }
        //换货合计
        if (printSetting.lj) {
            data.add("换货合计：" + printEntity.lj);
        }
        //收款合计
        if (printSetting.inMoney) {
            data.add("收款合计：" + printEntity.InMoney);
        }
        //应收合计
        if (printSetting.outMoney) {
            data.add("应收合计：" + printEntity.OutMoney);
        }
        //预收合计
        if (printSetting.yj) {
            data.add("预收合计：" + printEntity.yj);
        }
        //优惠合计
        if (printSetting.yh) {
            data.add("优惠合计：" + printEntity.YH);
        }
        // The YHTotal slot holds the report's OutTotal, printed under the payment-total caption.
        if (printSetting.yhTotal) {
            data.add("付款合计：" + printEntity.YHTotal);
        }
        data.add(printSetting.custom);
        showPreview(data);
    }

    /**
     * Car-sale stock layout: salesman, date and warehouse, then a three-group header and three
     * groups per product (name and code, Standard and Type, sale and stock quantities), then the
     * sale and stock totals and the custom text.
     */
    private void buildCarSaleLines() {
        tvTitle.setText(printSetting.title + "车销库存");
        ArrayList<String> data = new ArrayList<>();
        //业务员
        if (printSetting.input) {
            data.add("业务员：" + (StringUtils.isEmpty(printEntity.InputName) ? "" : printEntity.InputName));
        }
        //日期
        if (printSetting.date) {
            data.add("销售日期：" + printEntity.Date);
        }
        //仓库
        if (printSetting.kType) {
            data.add("仓库：" + printEntity.KName);
        }
        data.add(separator);
        StringBuilder sb = new StringBuilder();
        sb.append(printSetting.pName ? "商品名称     " : "");
        sb.append(printSetting.pNum ? " 商品编号     " : "");
        appendNewline(sb);
        sb.append(printSetting.pStandard ? "规格     " : "");
        sb.append(printSetting.pType ? " 型号     " : "");
        appendNewline(sb);
        sb.append(printSetting.pSaleQty ? "销售数量      " : "");
        sb.append(printSetting.pStockQty ? "账面库存     " : "");
        appendNewline(sb);
        data.add(sb.toString());
        List<String> itemLines = new ArrayList<>();
        for (int i = 0; i < printEntity.PList.size(); i++) {
            PInfo p = printEntity.PList.get(i);
            sb = new StringBuilder();
            sb.append(printSetting.pName ? (i+1) + ". " + p.PTypeName + "     " : "");
            // An empty code, Standard or Type prints the placeholder 无 so the column keeps its
            // place.
            sb.append(printSetting.pNum ? (StringUtils.isEmpty(p.PUserCode)?"无":p.PUserCode) : "");
            appendNewline(sb);
            sb.append(printSetting.pStandard ? (StringUtils.isEmpty(p.Standard)?"无":p.Standard) + "     " : "");
            sb.append(printSetting.pType ? (StringUtils.isEmpty(p.Type)?"无":p.Type) + "     " : "");
            appendNewline(sb);
            // saleQty and stockQty are appended as they are, without the formatting used for the
            // totals.
            sb.append(printSetting.pSaleQty ? p.saleQty + "     " : "");
            sb.append(printSetting.pStockQty ? p.stockQty + "     " : "");
            itemLines.add(sb.toString());
        }
        data.addAll(itemLines);
        data.add(separator);
        //合计销量
        if (printSetting.qtyTotal) {
            data.add("合计销量：" + printEntity.AllSaleQty);
        }
        //账面库存
        if (printSetting.allStockQty) {
            data.add("账面库存：" + printEntity.AllStockQty);
        }
        data.add(printSetting.custom);
        showPreview(data);
    }

    /**
     * Builds one multi-line string per item in groups: number, name and code; Standard and Area;
     * Type, barcode and BlockNo; quantity with unit, price, discount and amount; then the remark.
     * Empty text fields print 无 so columns keep their place, and switched-off groups leave no
     * blank line.
     */
    private List<String> buildProductLines(List<PInfo> pList) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < pList.size(); i++) {
            PInfo p = pList.get(i);
            StringBuilder sb = new StringBuilder();
            sb.append(printSetting.pName ? (i+1)+ ". " + p.PTypeName + "     " : "");
            sb.append(printSetting.pNum ? (StringUtils.isEmpty(p.PUserCode)?"无":p.PUserCode) : "");
            appendNewline(sb);
            sb.append(printSetting.pStandard ? (StringUtils.isEmpty(p.Standard)?"无":p.Standard) + "     " : "");
            sb.append(printSetting.pLoc ? (StringUtils.isEmpty(p.Area)?"无":p.Area): "");
            appendNewline(sb);
            sb.append(printSetting.pType ? (StringUtils.isEmpty(p.Type)?"无":p.Type) + "     " : "");
            sb.append(printSetting.pBarcode ? (StringUtils.isEmpty(p.UBarCode)?"无": p.UBarCode) + "     " : "");
            sb.append(printSetting.pGoodsNum ?(StringUtils.isEmpty( p.BlockNo)?"无": p.BlockNo) : "");
            appendNewline(sb);
            sb.append(printSetting.pQty ? QuantityUtils.formatQty(p.Qty) + p.Uname + "     " : "");
            // The price uses the DitPrice accuracy and the amount DitTotal; both show asterisks
            // without price permission, and a gift line with PStatus 1 shows 赠品 instead of its
            // amount.
            sb.append(printSetting.pPrice ? (priceAuth == 1 ? NumberFormatUtils.format(p.Price, CacheUtils.getInt("DitPrice")) : "***") + "     " : "");
            sb.append(printSetting.pDiscount ? QuantityUtils.formatNumber(p.Discount) + "     " : "");
            if(printSetting.pTotal){
                if(priceAuth == 1){
                    if (p.PStatus == 1){
                        sb.append("赠品");
                    }else {
                        sb.append(NumberFormatUtils.format(p.DiscountTotal, CacheUtils.getInt("DitTotal")));
                    }
                }else {
                    sb.append("***");
                }
            }
            appendNewline(sb);
            sb.append(printSetting.pRemark ? (StringUtils.isEmpty(p.Remarks)?"无":p.Remarks):"");
            // With the remark off the string ends with the newline from the last group, which is
            // removed so each item ends on its own text. Example: only the name flag on gives 1.
            // Cola plus padding and a newline, trimmed to end at the padding.
            int i1 = sb.lastIndexOf("\n");
            if(i1 == sb.length()-1 && sb.length() > 1){//如果已经以换行符结尾
                sb.deleteCharAt(sb.length()-1);
            }
            result.add(sb.toString());
        }
        return result;
    }

    /**
     * Column captions matching buildProductLines group for group. Unlike the item rows, the header
     * keeps its final newline.
     */
    private String buildProductHeader(String title) {
        StringBuilder result = new StringBuilder();
        result.append(printSetting.pName ? title + "     " : "");
        result.append(printSetting.pNum ? "商品编号" : "");
        appendNewline(result);
        result.append(printSetting.pStandard ? "规格     " : "");
        result.append(printSetting.pLoc ? "产地" : "");
        appendNewline(result);
        result.append(printSetting.pType ? "型号     " : "");
        result.append(printSetting.pBarcode ? "条码     " : "");
        result.append(printSetting.pGoodsNum ? "批号" : "");
        appendNewline(result);
        result.append(printSetting.pQty ? "数量     " : "");
        result.append(printSetting.pPrice ? "单价     " : "");
        result.append(printSetting.pDiscount ? "折扣     " : "");
        result.append(printSetting.pTotal ? "金额" : "");
        appendNewline(result);
        result.append(printSetting.pRemark ? "备注" : "");
        appendNewline(result);
        return result.toString();
    }

    /**
     * Adds a newline only when the builder is non-empty and does not already end with one.
     * lastIndexOf gives -1 when there is no newline, and an empty builder has length minus one
     * equal to -1, so it stays empty. Examples: empty stays empty, abc becomes abc plus newline,
     * and abc plus newline is unchanged. This is what keeps switched-off column groups from
     * leaving blank lines.
     */
    private void appendNewline(StringBuilder sb){
        int i = sb.lastIndexOf("\n");
        int len = sb.length()-1;
        if (len != i){//如果上一个不是以回车键结束，添加回车键
            sb.append("\n");
        }
    }
}
