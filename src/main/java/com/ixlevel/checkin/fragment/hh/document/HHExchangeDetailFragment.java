/*
 * Shows one exchange voucher as two product tables plus totals, payment accounts, approval state,
 * custom fields and image appendices, and runs the actions that can be taken on it.
 * VoucherPresenter does the loading and server calls, and it reports back through the
 * ExchangeDetailView callbacks in this class. showData is the main callback: it stores the loaded
 * voucher in exchangeDetail, and nearly every later click handler reads that field. Some actions
 * span two steps and pass state between them: menuAction is set before loadPTypeDetails and read
 * back in showTypes, and removeCheckFlags is stored by continuePosting and reused by later posting
 * calls. onViewCreated must bind views before initData, because initData can already show the
 * loading dialog and it creates the presenter that the listeners call.
 */
package com.ixlevel.checkin.fragment.hh.document;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.view.Gravity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.common.AppendixOrderDetailAdapter;
import com.ixlevel.checkin.adapter.handheld.AccountAdapter2;
import com.ixlevel.checkin.adapter.handheld.ApproverAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.PList;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.entity.hh.SFAType;
import com.ixlevel.checkin.entity.hh.StyleNamesData;
import com.ixlevel.checkin.entity.hh.TemplateData;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintData;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.entity.hh.YunPrinterEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.createorder.CreateOrderPriceErrorDialog;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateExchangeFragment;
import com.ixlevel.checkin.fragment.hh.customize.PTypeDetailDiyConfigListAdapter;
import com.ixlevel.checkin.fragment.hh.yunprinter.YunPrinterAndTemplateListFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.callback2.ExchangeDetailView;
import com.ixlevel.checkin.presenter.handheld.VoucherPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.utils.print.VoucherTypeChecks;
import com.ixlevel.checkin.view.OrderPopupWindow;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.ExchangeDetailRv;
import com.ixlevel.checkin.vo.in.UploadAppendixEntity;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.coorchice.library.SuperTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Both goods tables, the menu, the audit sheet and the print routing are driven only by the fields
 * of the ExchangeDetailRv last delivered to showData.
 */
public class HHExchangeDetailFragment extends HHOrderDetailBaseFragment implements ExchangeDetailView<ExchangeDetailRv>, View.OnClickListener {

    /**
     * Created in initData and detached in onDestroy, so it exists only between those two points.
     */
    private VoucherPresenter presenter;
    private RelativeLayout headerLayout;
    private TextView backButton;
    private TextView titleText;
    private TextView editButton;
    private TextView menuButton;
    private SwipyRefreshLayout refreshLayout;
    private TextView dateLabel;
    private TextView numberText;
    private ImageView printButton;
    private RelativeLayout storeLayout;
    private TextView stateLabel;
    private TextView storeNameText;
    private RelativeLayout storeAddressLayout;
    private TextView sourceLabel;
    private TextView storeAddressText;
    private ImageView mapButton;
    private RelativeLayout inWarehouseLayout;
    private TextView inWarehouseLabel;
    private TextView inWarehouseText;
    private RelativeLayout outWarehouseLayout;
    private TextView outWarehouseLabel;
    private TextView outWarehouseText;
    private View divider;
    private LinearLayout goodsContainer;
    private ExcelView inGoodsTable;
    private RelativeLayout inNumLayout;
    private TextView inNumText;
    private TextView inMoneyText;
    private ExcelView outGoodsTable;
    private RelativeLayout outNumLayout;
    private TextView outNumText;
    private TextView outMoneyText;
    private LinearLayout discountLayout;
    private TextView discountText;
    private LinearLayout totalLayout;
    private TextView totalText;
    private TextView payLabel;
    private LinearLayout payLayout;
    private TextView payText;
    private LinearLayout accountLayout;
    private TextView accountTotalLabel;
    private TextView accountTotalText;
    private UnListView accountList;
    private TextViewAndEditText dateText;
    private TextViewAndEditText saveDateText;
    private TextViewAndEditText inputNameText;
    private TextViewAndEditText eTypeNameText;
    private TextViewAndEditText checkStatusText;
    private TextViewAndEditText fullNameText;
    private LinearLayout summaryLayout;
    private TextView summaryText;
    private LinearLayout commentLayout;
    private TextView commentText;
    private LinearLayout approvalLayout;
    private TextView approvalTitleText;
    private UnListView approvalList;
    private TextView payButton;
    private SuperTextView auditButton;
    private RecyclerView diyRecycler;
    // column count of the appendix image grid
    private final int appendixColumns = 4;
    private RecyclerView appendixRecycler;
    private LinearLayout appendixLayout;

    /**
     * Taken from the arguments. In audit mode the audit button follows ICanDo, and setCheckable
     * keeps the pay button hidden.
     */
    private boolean isAudit;
    /**
     * Records which action requested the product details: 1 for opening the voucher again and 2
     * for edit. showTypes forwards it as "Type".
     */
    private int menuAction;
    /**
     * Decides which product list goes into the upper table and which into the lower one: XSHHD
     * puts InPtype on top and JHHHD puts OutPType on top.
     */
    private int vchType;
    /**
     * When true, the "再次开单" menu entry and the edit button are both withheld.
     */
    private boolean hideAgain;
    /**
     * When true, showData renders nothing and opens the print preview instead, and onDestroyView
     * skips the exit log.
     */
    private boolean isPrint;
    /**
     * Null until the first showData. The edit and re-order handlers check it for null; the other
     * handlers assume it has already loaded.
     */
    private ExchangeDetailRv exchangeDetail;
    private Store store = new Store();
    /**
     * Copied from PriceCheckAuth in showData. Only the value 1 reveals prices; any other value
     * shows "***".
     */
    private int priceCheckAuth;
    /**
     * Filled by continuePosting from the server's RemoveCheckFlag and passed on every later
     * postingAccount call; it stays null before the first such result.
     */
    private List<Integer> removeCheckFlags;
    /**
     * Rebuilt on every showData. onMenuItemClick switches on these exact strings, so the labels
     * here and the cases there must match character for character.
     */
    private List<String> menuItems = new ArrayList<String>();
    private PTypeDetailDiyConfigListAdapter diyAdapter = new PTypeDetailDiyConfigListAdapter(3);
    private AppendixOrderDetailAdapter appendixAdapter = new AppendixOrderDetailAdapter();
    /**
     * patrolStoreId defaults to 0 when the argument is absent. icanDo holds ICanDo and is sent as
     * the action code when auditing.
     */
    private int patrolStoreId, icanDo;
    private LoadingDialog loadingDialog;
    /**
     * Holds InMoney for XSHHD and OutMoney for JHHHD. The pay button compares it with
     * ExchangeAmount; for any other type it stays 0.
     */
    private double exchangeMoney;

    /**
     * Returns "" when the list is null, shorter than index + 1, or holds null at that slot, or
     * when the content is null, so every table cell gets a string. For example, a list of size 2
     * with index 3 gives "".
     */
    private String getDiyConfigContent(List<CustomConfigEntity> bodyDiyDateConfig, int index) {
        if (bodyDiyDateConfig != null && bodyDiyDateConfig.size() > index && bodyDiyDateConfig.get(index) != null) {
            if (bodyDiyDateConfig.get(index).getContent() == null) {
                return "";
            }
            return bodyDiyDateConfig.get(index).getContent();
        } else {
            return "";
        }
    }

    /**
     * Column captions come only from the first product's definition list. Callers keep index below
     * getPTypeDefCount of the same list, which counts that same first list.
     */
    private String getPTypeDefDisplayName(List<PList> pTypeList, int index) {
        if (pTypeList.size() > 0 && pTypeList.get(0) != null) {
            List<PTypeDefValue> pTypeDefList = pTypeList.get(0).PTypeDefList;
            if (pTypeDefList != null && pTypeDefList.size() > 0 && pTypeDefList.get(0) != null) {
                if (pTypeDefList.get(index).getDisplayName() == null) {
                    return "";
                }
                return pTypeDefList.get(index).getDisplayName();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Reads one product's value for column index. A product with fewer definitions than the first
     * product gets "" for the extra columns, so each row keeps the header's width.
     */
    private String getPTypeDefDefValue(List<PTypeDefValue> pTypeDefList, int index) {
        if (pTypeDefList != null && pTypeDefList.size() > index && pTypeDefList.get(index) != null) {
            if (pTypeDefList.get(index).getDefValue() == null) {
                return "";
            }
            return pTypeDefList.get(index).getDefValue();
        } else {
            return "";
        }
    }

    /**
     * Besides looking up views, it builds the loading dialog and sets up both recyclers. It must
     * run before initData, which may call setRefreshing2 and so needs loadingDialog.
     */
    private void bindViews(View view) {
        this.headerLayout = view.findViewById(R.id.header_layout);
        this.backButton = view.findViewById(R.id.back_btn);
        this.titleText = view.findViewById(R.id.title_text);
        this.editButton = view.findViewById(R.id.edit_btn);
        this.menuButton = view.findViewById(R.id.menu_btn);
        this.refreshLayout = view.findViewById(R.id.refresh_layout);
        this.dateLabel = view.findViewById(R.id.date_label);
        this.numberText = view.findViewById(R.id.number_text);
        this.printButton = view.findViewById(R.id.print_btn);
        this.storeLayout = view.findViewById(R.id.store_layout);
        this.stateLabel = view.findViewById(R.id.state_label);
        this.storeNameText = view.findViewById(R.id.store_name_text);
        this.storeAddressLayout = view.findViewById(R.id.store_address_layout);
        this.sourceLabel = view.findViewById(R.id.source_label);
        this.storeAddressText = view.findViewById(R.id.store_address_text);
        this.mapButton = view.findViewById(R.id.map_btn);
        this.inWarehouseLayout = view.findViewById(R.id.inWarehouseLayout);
        this.inWarehouseLabel = view.findViewById(R.id.in_warehouse_label);
        this.inWarehouseText = view.findViewById(R.id.in_warehouse_text);
        this.outWarehouseLayout = view.findViewById(R.id.out_warehouse_layout);
        this.outWarehouseLabel = view.findViewById(R.id.out_warehouse_label);
        this.outWarehouseText = view.findViewById(R.id.out_warehouse_text);
        this.divider = view.findViewById(R.id.divider);
        this.goodsContainer = view.findViewById(R.id.goods_container);
        this.inGoodsTable = view.findViewById(R.id.in_goods_table);
        this.inNumLayout = view.findViewById(R.id.in_num_layout);
        this.inNumText = view.findViewById(R.id.in_num_text);
        this.inMoneyText = view.findViewById(R.id.in_money_text);
        this.outGoodsTable = view.findViewById(R.id.out_goods_table);
        this.outNumLayout = view.findViewById(R.id.out_num_layout);
        this.outNumText = view.findViewById(R.id.out_num_text);
        this.outMoneyText = view.findViewById(R.id.out_money_text);
        this.discountLayout = view.findViewById(R.id.discount_layout);
        this.discountText = view.findViewById(R.id.discount_text);
        this.totalLayout = view.findViewById(R.id.total_layout);
        this.totalText = view.findViewById(R.id.total_text);
        this.payLabel = view.findViewById(R.id.pay_label);
        this.payLayout = view.findViewById(R.id.pay_layout);
        this.payText = view.findViewById(R.id.pay_text);
        this.accountLayout = view.findViewById(R.id.account_layout);
        this.accountTotalLabel = view.findViewById(R.id.account_total_label);
        this.accountTotalText = view.findViewById(R.id.account_total_text);
        this.accountList = view.findViewById(R.id.account_list);
        this.dateText = view.findViewById(R.id.date_text);
        this.saveDateText = view.findViewById(R.id.saveDate_text);
        this.inputNameText = view.findViewById(R.id.inputName_text);
        this.eTypeNameText = view.findViewById(R.id.eTypeName_text);
        this.checkStatusText = view.findViewById(R.id.checkStatus_text);
        this.fullNameText = view.findViewById(R.id.fullName_text);
        this.summaryLayout = view.findViewById(R.id.summary_layout);
        this.summaryText = view.findViewById(R.id.summary_text);
        this.commentLayout = view.findViewById(R.id.comment_layout);
        this.commentText = view.findViewById(R.id.comment_text);
        this.approvalLayout = view.findViewById(R.id.approval_layout);
        this.approvalTitleText = view.findViewById(R.id.approval_title_text);
        this.approvalList = view.findViewById(R.id.approval_list);
        this.payButton = view.findViewById(R.id.pay_btn);
        this.auditButton = view.findViewById(R.id.audit_button);
        this.diyRecycler = view.findViewById(R.id.diy_recycler);
        this.appendixRecycler = view.findViewById(R.id.appendix_list);
        this.appendixLayout = view.findViewById(R.id.appendix_layout);
        this.loadingDialog = new LoadingDialog(this.getActivity());
        // Touches outside the dialog do not close it, so it stays up until setRefreshing2(false).
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.diyRecycler.setAdapter(this.diyAdapter);
        this.diyRecycler.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        // Divider drawn between the custom-field rows, which are laid out vertically.
        Drawable drawable = ContextCompat.getDrawable(this.getActivity(), R.drawable.divider_horizontal_recycler_line_margin5);
        DividerItemDecoration decoration = new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(drawable);
        this.diyRecycler.addItemDecoration(decoration);
        this.appendixRecycler.setAdapter(this.appendixAdapter);
        // The grid width and the row calculation in the decoration below both use appendixColumns,
        // so changing the constant keeps them in step.
        this.appendixRecycler.setLayoutManager(new GridLayoutManager(this.requireContext(), this.appendixColumns));
        this.appendixRecycler.addItemDecoration(new RecyclerView.ItemDecoration(){

            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, itemView, parent, state);
                // Integer division turns a position into a row. With 4 columns, positions 0 to 3
                // are row 0 and position 5 is row 1. A detached view reports -1, and -1 / 4 is 0,
                // so it is treated as the first row.
                int position = parent.getChildAdapterPosition(itemView);
                int rowIndex = position / appendixColumns;
                // every row except the first gets a top gap
                if (rowIndex != 0) {
                    outRect.top = SizeUtils.dp2px(15.0f);
                }
            }
        });
        this.appendixAdapter.setOnClickImgItem(new ExchangeDetailAppendixCallback(this));
    }

    /**
     * tableIndex 1 is the upper table and 2 the lower one. The mapping per vchType matches the one
     * showData uses when filling the tables. The row is 1-based because row 0 of each table is the
     * header added first in fillGoodsTable, so tapping the first product gives row 1 and list
     * index 0.
     */
    private void openSerialNumberDetail(int row, int tableIndex) {
        List<PList> list = new ArrayList<>();
        if (this.vchType == VChType2.XSHHD.id && tableIndex == 1) {
            list = this.exchangeDetail.InPtype;
        } else if (this.vchType == VChType2.XSHHD.id && tableIndex == 2) {
            list = this.exchangeDetail.OutPType;
        } else if (this.vchType == VChType2.JHHHD.id && tableIndex == 1) {
            list = this.exchangeDetail.OutPType;
        } else if (this.vchType == VChType2.JHHHD.id && tableIndex == 2) {
            list = this.exchangeDetail.InPtype;
        }
        if (list != null) {
            PList pList = list.get(row - 1);
            // The serial-number screen gets the line's warehouse, product and line order, plus the
            // voucher's draft state, code and type.
            Bundle bundle = new Bundle();
            bundle.putString("KTypeID", pList.KTypeID);
            bundle.putString("PTypeID", pList.PTypeID);
            bundle.putInt("DlyOrder", pList.DlyOrder);
            bundle.putInt("State", this.exchangeDetail.Draft);
            bundle.putInt("VchCode", this.exchangeDetail.VchCode);
            bundle.putInt("VchType", this.exchangeDetail.VchType);
            this.startFragment(bundle, HHSerialNumberDetailFragment.class);
        }
    }

    /**
     * When CanNext is set, it shows the loading dialog, keeps the returned flags for later posting
     * attempts and posts again. Otherwise it only shows Obj as a toast.
     */
    private Unit continuePosting(CreateBaseObj obj) {
        if (obj.CanNext) {
            this.setRefreshing2(true);
            this.removeCheckFlags = obj.RemoveCheckFlag;
            this.presenter.postingAccount(this.removeCheckFlags);
        } else {
            ToastUtils.showShort(obj.Obj);
        }
        return null;
    }

    /**
     * Logs the deletion with the voucher type name and number first, then asks the presenter to
     * delete by number.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        LogUploadManager.getInstance().deleteBill(VChType2.getTypeNameById(this.vchType), this.exchangeDetail.Number);
        this.presenter.deleteDlyndx(this.exchangeDetail.Number);
    }

    /**
     * Both swipe directions reload the whole voucher.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        this.presenter.loadAll();
    }

    /**
     * Position comes from the table and counts the header as row 0.
     */
    private void onInTableRowClick(int position) {
        this.openSerialNumberDetail(position, 1);
    }

    private void onOutTableRowClick(int position) {
        this.openSerialNumberDetail(position, 2);
    }

    /**
     * The measured width is needed before the popup is shown. It is used to shift the popup left
     * so that its right edge sits near the menu button, about 30 dp in from the button's left.
     */
    private void showMenuPopup(View v) {
        // Picking an entry passes its index to onMenuItemClick, which turns it back into a label
        // through menuItems.
        OrderPopupWindow.OnClickMenuListener listener = index -> this.onMenuItemClick(index);
        OrderPopupWindow orderPopupWindow = new OrderPopupWindow(this.getContext(), this.menuItems, listener);
        View contentView = orderPopupWindow.getContentView();
        contentView.measure(NetworkUtils.toMeasureSpec(orderPopupWindow.getWidth()), NetworkUtils.toMeasureSpec(orderPopupWindow.getHeight()));
        // Example: a measured width of 300 px and 30 dp equal to 90 px at 3x density give an x
        // offset of -210 px.
        PopupWindowCompat.showAsDropDown(orderPopupWindow, this.menuButton, -contentView.getMeasuredWidth() + ConvertUtils.dp2px(30.0f), 0, Gravity.START);
    }

    /**
     * Opens the picture viewer on the appendix entry's Url.
     */
    private Unit openAppendix(UploadAppendixEntity it) {
        CommonHelpersKt.openPictureViewer(this.requireActivity(), it.Url);
        return null;
    }

    private void onMenuItemClick(int index) {
        String title = this.menuItems.get(index);
        switch (title) {
            case "再次开单": {
                if (this.exchangeDetail != null) {
                    this.menuAction = 1;
                    this.presenter.loadPTypeDetails(this.exchangeDetail);
                }
            }
            break;
            case "删　　除": {
                this.showDeleteDialog();
            }
            break;
            case "红　　冲": {
                this.showRedFlushDialog();
            }
            break;
            case "云打印": {
                this.presenter.loadYunPrinters();
            }
            break;
        }
    }

    /**
     * Asks the presenter to reverse the voucher, identified by its number.
     */
    private void onRedFlushConfirmed(DialogInterface dialog, int which) {
        this.presenter.createRed(this.exchangeDetail.Number);
    }

    /**
     * Sends icanDo as the action with the typed remark. The button is hidden before the request,
     * so a second tap cannot send another audit.
     */
    private void onAuditConfirm(EditText input, BottomSheetDialog auditBottomSheetDialog, View v) {
        this.auditButton.setVisibility(View.GONE);
        this.presenter.audit(this.icanDo, this.exchangeDetail.Number, this.exchangeDetail.Total, this.exchangeDetail.BTypeID, this.exchangeDetail.InputNo, input.getText().toString());
        auditBottomSheetDialog.dismiss();
    }

    /**
     * Same call as confirm, but with the fixed action code 3 in place of icanDo.
     */
    private void onAuditReject(EditText input, BottomSheetDialog auditBottomSheetDialog, View v) {
        this.auditButton.setVisibility(View.GONE);
        this.presenter.audit(3, this.exchangeDetail.Number, this.exchangeDetail.Total, this.exchangeDetail.BTypeID, this.exchangeDetail.InputNo, input.getText().toString());
        auditBottomSheetDialog.dismiss();
    }

    /**
     * Reached only after the user accepts the over-limit warning. It posts with whatever flags are
     * stored, which may be null.
     */
    private void onOverLimitConfirmed(DialogInterface dialog, int which) {
        this.presenter.postingAccount(this.removeCheckFlags);
    }

    /**
     * Reads the launch arguments, creates the presenter and starts the first load. VChCode goes
     * only to the presenter. In print mode the loading dialog is shown here and closed by
     * showData.
     */
    private void initData() {
        this.isAudit = this.getArguments().getBoolean("isAudit");
        int vchCode = this.getArguments().getInt("VChCode");
        this.vchType = this.getArguments().getInt("VChType");
        this.hideAgain = this.getArguments().getBoolean("hideAgain");
        this.isPrint = this.getArguments().getBoolean("isPrint");
        this.patrolStoreId = this.getArguments().getInt("PatrolStoreID", 0);
        if (this.isPrint) {
            this.setRefreshing2(true);
        }
        // The title is the voucher type name followed by a fixed suffix.
        this.titleText.setText(VChType2.getTypeNameById(this.vchType) + "详情");
        this.presenter = new VoucherPresenter(this);
        this.presenter.vchCode = vchCode;
        this.presenter.vchType = this.vchType;
        this.presenter.patrolStoreId = this.patrolStoreId;
        this.presenter.loadAll();
    }

    /**
     * Row taps on the upper table map to table index 1 and those on the lower table to index 2.
     */
    private void initEvent() {
        this.backButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.auditButton.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
        this.refreshLayout.setOnRefreshListener(this::onRefresh);
        this.printButton.setOnClickListener(this);
        this.inGoodsTable.setClickListener(this::onInTableRowClick);
        this.outGoodsTable.setClickListener(this::onOutTableRowClick);
        this.menuButton.setOnClickListener(this::showMenuPopup);
    }

    /**
     * Builds the header row first and then one row per product. Each product row adds its cells in
     * exactly the header's column order, so any new column must be added to both. Example:
     * IfShowTax 0, two definition columns and one custom column give 4 + 2 + 1 + 7 = 14 columns.
     */
    private void fillGoodsTable(List<PList> pList, ExcelView table, String title) {
        List<List<PTitle>> rows = new ArrayList<>();
        List<PTitle> header = new ArrayList<>();
        header.add(new PTitle(title, ""));
        header.add(new PTitle("数量"));
        header.add(new PTitle("单价"));
        header.add(new PTitle("价格"));
        if (this.exchangeDetail.IfShowTax == 1) {
            header.add(new PTitle("税率"));
            header.add(new PTitle("含税单价"));
            header.add(new PTitle("税额"));
            header.add(new PTitle("含税金额"));
        }
        // Both extra column counts come from the first product only, and every row is padded to
        // that width by the getters above.
        int defCount = this.getPTypeDefCount(pList);
        for (int i = 0; i < defCount; ++i) {
            String displayName = this.getPTypeDefDisplayName(pList, i);
            header.add(new PTitle(displayName));
        }
        int diyCount = this.getBodyDiyConfigCount(pList);
        for (int i = 0; i < diyCount; ++i) {
            String displayCaption = this.getBodyDiyDisplayCaption(pList, i);
            header.add(new PTitle(displayCaption));
        }
        header.add(new PTitle("编号"));
        header.add(new PTitle("规格"));
        header.add(new PTitle("型号"));
        header.add(new PTitle("产地"));
        header.add(new PTitle("条码"));
        header.add(new PTitle("批号"));
        header.add(new PTitle("备注"));
        rows.add(header);
        // Decimal places for totals, prices and quantities are read from MMKV under these keys.
        int totalScale = MmkvUtils.getInt("DitTotal");
        int priceScale = MmkvUtils.getInt("DitPrice");
        int qtyScale = MmkvUtils.getInt("DitQty");
        for (PList pt : pList) {
            List<PTitle> cells = new ArrayList<>();
            cells.add(new PTitle(pt.ProductName, pt.UnitName, pt.SNManCode));
            String qtyText = NumberUtils.formatDecimal(pt.Qty, qtyScale);
            cells.add(new PTitle(qtyText));
            // Prices are masked unless priceCheckAuth is 1. The tax columns below test
            // exchangeDetail.PriceCheckAuth, which showData copies into priceCheckAuth before
            // calling here, so both checks see the same value.
            String priceText = this.priceCheckAuth == 1 ? NumberFormatUtils.formatNumber(pt.Price, priceScale) : "***";
            cells.add(new PTitle(priceText));
            // Line amount is Qty × Price × Discount: 3 × 2.50 × 0.9 = 6.75. The cell also carries
            // Discount, PStatus and the undiscounted 7.50.
            String totalText = this.priceCheckAuth == 1 ? NumberFormatUtils.formatNumber(pt.Qty * pt.Price * pt.Discount, totalScale) : "***";
            cells.add(new PTitle(totalText, pt.Discount, pt.PStatus, pt.Qty * pt.Price));
            if (this.exchangeDetail.IfShowTax == 1) {
                // The tax rate is never masked and always uses 2 decimals plus a percent sign.
                String taxRateText = NumberUtils.formatDecimal(pt.Tax, 2) + "%";
                cells.add(new PTitle(taxRateText));
                String taxUnitPriceText = this.exchangeDetail.PriceCheckAuth == 1 ? NumberUtils.formatDecimal(pt.TaxPrice, priceScale) : "***";
                cells.add(new PTitle(taxUnitPriceText));
                String taxAmountText = this.exchangeDetail.PriceCheckAuth == 1 ? NumberUtils.formatDecimal(pt.TaxTotal, totalScale) : "***";
                cells.add(new PTitle(taxAmountText));
                String totalAmountText = this.exchangeDetail.PriceCheckAuth == 1 ? NumberUtils.formatDecimal(pt.Tax_Total, totalScale) : "***";
                cells.add(new PTitle(totalAmountText));
            }
            for (int i = 0; i < defCount; ++i) {
                String defValue = this.getPTypeDefDefValue(pt.PTypeDefList, i);
                cells.add(new PTitle(defValue));
            }
            for (int i = 0; i < diyCount; ++i) {
                String content = this.getDiyConfigContent(pt.BodyDiyDateConfig, i);
                cells.add(new PTitle(content));
            }
            String pUserCode = pt.PUserCode;
            cells.add(new PTitle(pUserCode));
            String standard = pt.Standard;
            cells.add(new PTitle(standard));
            String type = pt.Type;
            cells.add(new PTitle(type));
            String area = pt.Area;
            cells.add(new PTitle(area));
            String uBarCode = pt.UBarCode;
            cells.add(new PTitle(uBarCode));
            String jobNumber = pt.JobNumber;
            cells.add(new PTitle(jobNumber));
            String vchMemo = pt.VchMemo;
            cells.add(new PTitle(vchMemo));
            rows.add(cells);
        }
        table.setAdapter(rows);
        // These run once for each table filled, so twice per showData, and both read only
        // exchangeDetail.
        this.refreshDiyList();
        this.refreshAppendixList();
    }

    private void refreshDiyList() {
        // A null or empty list hides the custom-field recycler.
        if (this.exchangeDetail.DiyDateConfig != null && this.exchangeDetail.DiyDateConfig.size() > 0) {
            this.diyRecycler.setVisibility(View.VISIBLE);
            this.diyAdapter.submitList(this.exchangeDetail.DiyDateConfig);
        } else {
            this.diyRecycler.setVisibility(View.GONE);
        }
    }

    private void refreshAppendixList() {
        // The whole appendix section is hidden when there are no images.
        if (ListUtils.isEmpty(this.exchangeDetail.UploadImage)) {
            this.appendixLayout.setVisibility(View.GONE);
        } else {
            this.appendixLayout.setVisibility(View.VISIBLE);
            this.appendixAdapter.submitList(this.exchangeDetail.UploadImage);
        }
    }

    /**
     * In the bottom sheet, the refuse button audits with code 3 and the sure button audits with
     * icanDo; both send the remark typed in the sheet.
     */
    private void showRejectSheet() {
        View view = LayoutInflater.from(this.requireActivity()).inflate(R.layout.bottom_sheet_add_on, null);
        BottomSheetDialog auditBottomSheetDialog = new BottomSheetDialog(this.requireContext(), R.style.AboutDialog);
        EditText editText = view.findViewById(R.id.input);
        View btn = view.findViewById(R.id.refuse_btn);
        btn.setOnClickListener(it -> onAuditReject(editText, auditBottomSheetDialog, it));
        View sureButton = view.findViewById(R.id.sure_btn);
        sureButton.setOnClickListener(it -> onAuditConfirm(editText, auditBottomSheetDialog, it));
        auditBottomSheetDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        auditBottomSheetDialog.setCancelable(true);
        auditBottomSheetDialog.setCanceledOnTouchOutside(true);
        auditBottomSheetDialog.show();
    }

    /**
     * "否" has no listener, so it only closes the dialog; "是" posts anyway.
     */
    private void showOverLimitDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.requireActivity());
        builder.setTitle("换货金额超过允许换货金额");
        builder.setMessage("是否继续");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", (dialog, which) -> onOverLimitConfirmed(dialog, which));
        builder.show();
    }

    /**
     * The sheet offering rejection appears only when both CanReject and ICanDo are 1. Any other
     * case audits at once with icanDo and an empty remark, so ICanDo 2 sends code 2 straight away.
     */
    private void onActionButtonClick() {
        if (this.exchangeDetail.CanReject == 1 && this.exchangeDetail.ICanDo == 1) {
            this.showRejectSheet();
        } else {
            this.presenter.audit(this.icanDo, this.exchangeDetail.Number, this.exchangeDetail.Total, this.exchangeDetail.BTypeID, this.exchangeDetail.InputNo, "");
        }
    }

    /**
     * Template-based printing passes a null styleId, while style-based printing passes template id
     * 0.
     */
    private void printWithYun(int yunPrinterId, int templateId, String styleId) {
        YunPrintBillIn yunPrintBillIn = new YunPrintBillIn(
                yunPrinterId,
                this.exchangeDetail.VchType,
                this.exchangeDetail.VchCode, this.exchangeDetail.Number,
                Integer.valueOf(templateId),
                styleId,
                this.exchangeDetail.BTypeID,
                this.exchangeDetail.StoreName);
        this.presenter.yunPrintBill(yunPrintBillIn);
    }

    /**
     * The message inserts result.Obj, and the list shows the products in CheckPTypeList. Its sure
     * action is built from this fragment and the same result.
     */
    private DialogFragment createPriceErrorDialog(CreateBaseObj result) {
        CreateOrderPriceErrorDialog dialog = new CreateOrderPriceErrorDialog(this.requireActivity(), String.format("以下商品%s，请确定是否继续？", result.Obj));
        dialog.setOnSure(new ExchangeDetailAction(this, result));
        dialog.addPriceList(result.CheckPTypeList);
        return dialog;
    }

    /**
     * The negative button has no listener and just closes the dialog.
     */
    private void showRedFlushDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("确认要红冲该单据？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", (dialog, which) -> onRedFlushConfirmed(dialog, which));
        builder.show();
    }

    /**
     * Confirming runs onDeleteConfirmed; "否" only closes the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("确认要删除该单据？");
        builder.setMessage("是否继续");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", (dialog, which) -> onDeleteConfirmed(dialog, which));
        builder.show();
    }

    /**
     * Returns 0 when the product list, its first product, that product's definition list or the
     * list's first entry is null or empty. Otherwise it returns the size of the first product's
     * list.
     */
    private int getPTypeDefCount(List<PList> pTypeList) {
        if (pTypeList == null || pTypeList.size() <= 0 || pTypeList.get(0) == null) {
            return 0;
        }
        List<PTypeDefValue> pTypeDefList = pTypeList.get(0).PTypeDefList;
        if (pTypeDefList == null || pTypeDefList.size() <= 0 || pTypeDefList.get(0) == null) {
            return 0;
        } else {
            return pTypeDefList.size();
        }
    }

    /**
     * Uses the same rules as getPTypeDefCount, but over the first product's BodyDiyDateConfig.
     */
    private int getBodyDiyConfigCount(List<PList> pTypeList) {
        if (pTypeList == null || pTypeList.size() <= 0 || pTypeList.get(0) == null) {
            return 0;
        }
        List<CustomConfigEntity> bodyDiyDateConfig = pTypeList.get(0).BodyDiyDateConfig;
        if (bodyDiyDateConfig == null || bodyDiyDateConfig.size() <= 0 || bodyDiyDateConfig.get(0) == null) {
            return 0;
        }
        return bodyDiyDateConfig.size();
    }

    /**
     * Captions come from the first product, and index is expected below getBodyDiyConfigCount of
     * the same list.
     */
    private String getBodyDiyDisplayCaption(List<PList> pTypeList, int index) {
        if (pTypeList == null || pTypeList.size() <= 0 || pTypeList.get(0) == null) {
            return "";
        }
        List<CustomConfigEntity> bodyDiyDateConfig = pTypeList.get(0).BodyDiyDateConfig;
        if (bodyDiyDateConfig == null || bodyDiyDateConfig.size() <= 0 || bodyDiyDateConfig.get(0) == null) {
            return "";
        }
        if (bodyDiyDateConfig.get(index).getDisplayCaption() == null) {
            return "";
        }
        return bodyDiyDateConfig.get(index).getDisplayCaption();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * Public entry that forwards a posting-check result to continuePosting.
     */
    public Unit onCreateBaseResult(CreateBaseObj obj) {
        return this.continuePosting(obj);
    }

    @Override
    public void showLoading() {
        // The change is posted to the refresh layout's queue, so it runs on the UI thread. Here it
        // clears the swipe indicator.
        this.refreshLayout.post(() -> this.refreshLayout.setRefreshing(false));
    }

    /**
     * There are three outcomes. A non-"ok" Obj with products to check opens the price dialog. Obj
     * and Result both "ok" close the screen with a result. Anything else shows Obj as the failure
     * reason.
     */
    @Override
    public void onSaved(CreateBaseObj result) {
        if (!result.Obj.equals("ok") && result.CheckPTypeList != null && !result.CheckPTypeList.isEmpty()) {
            FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
            createPriceErrorDialog(result).show(transaction, "dialog");
        } else if (result.Obj.equals("ok") && result.Result.equals("ok")) {
            ToastUtils2.showShortToast("过账成功");
            this.setResult(new Intent());
            // finish() only schedules the close, so the posting log call after it still runs.
            this.requireActivity().finish();
            LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(this.vchType), this.exchangeDetail.Number);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle("过账失败原因");
            builder.setMessage(result.Obj);
            builder.setPositiveButton("确定", null);
            builder.show();
        }
    }

    /**
     * The two product lists travel as a sticky event [in, out] keyed by this class's name, and a
     * sticky event is still delivered to a subscriber that registers later. The voucher travels as
     * a clone in the bundle.
     */
    @Override
    public void showTypes(ArrayList<PType> inPTypeList, ArrayList<PType> outPTypeList) {
        Bundle bundle = new Bundle();
        ArrayList list = new ArrayList();
        list.add(inPTypeList);
        list.add(outPTypeList);
        EventBus.getDefault().postSticky(new EventData<>(HHExchangeDetailFragment.class.getName(), list));
        bundle.putInt("VChType", this.exchangeDetail.VchType);
        bundle.putInt("Type", this.menuAction);
        bundle.putSerializable("ExchangeDetailRv", this.exchangeDetail.clone());
        bundle.putInt("PATROL_PATROLSTROE_ID", this.patrolStoreId);
        this.startFragmentForResult(bundle, HHCreateExchangeFragment.class.getName(), new BasestFragment.OnResultOKListener(){

            @Override
            public void onResultOK(Intent intent) {
                // The create screen hands back a VchCode, which defaults to 0 when missing, and
                // the voucher is reloaded under it.
                if (presenter != null) {
                    presenter.vchCode = intent.getIntExtra("VchCode", 0);
                    presenter.loadAll();
                }
            }
        });
    }

    /**
     * Drives the modal loading dialog, which is separate from the swipe indicator used by
     * showLoading and hideLoading.
     */
    @Override
    public void setRefreshing2(boolean isRefreshing) {
        if (isRefreshing) {
            this.loadingDialog.show();
        } else {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        // Posted to the layout's queue like showLoading; this one turns the swipe indicator on.
        this.refreshLayout.post(new Runnable(){

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * When IfPosting is 1 and Obj is "ok", it sets result code 100 and closes. A non-"ok" Obj is
     * shown and the voucher reloaded, and when IfPosting is not 1 it only reloads.
     */
    @Override
    public void showAuditing(AuditingOut result) {
        if (result.IfPosting == 1) {
            if (result.Obj.equals("ok")) {
                ToastUtils2.showShortToast("成功");
                setResult(100);
                requireActivity().finish();
            } else {
                ToastUtils.showShort(result.Obj);
                presenter.loadAll();
            }
        } else {
            this.presenter.loadAll();
        }
    }

    /**
     * Renders the whole screen from the voucher. In print mode it returns after opening the
     * preview and touches no views.
     */
    @Override
    public void showData(ExchangeDetailRv exchangeDetail) {
        this.exchangeDetail = exchangeDetail;
        if (this.isPrint) {
            this.setRefreshing2(false);
            this.doPrint();
            return;
        }
        this.priceCheckAuth = exchangeDetail.PriceCheckAuth;
        if (exchangeDetail.PrintAuth == 1) {
            this.printButton.setVisibility(View.VISIBLE);
        } else {
            this.printButton.setVisibility(View.GONE);
        }
        this.icanDo = exchangeDetail.ICanDo;
        // The audit button changes only in audit mode with ICanDo 0, 1 or 2; other values leave it
        // as it was.
        if (this.isAudit && this.icanDo == 0) {
            this.auditButton.setVisibility(View.GONE);
        } else if (this.isAudit && this.icanDo == 1) {
            this.auditButton.setVisibility(View.VISIBLE);
            this.auditButton.setText("审核");
            this.auditButton.setSolid(-15946553);
            this.refreshLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(this.requireActivity(), 0.0f));
        } else if (this.isAudit && this.icanDo == 2) {
            this.auditButton.setVisibility(View.VISIBLE);
            this.auditButton.setText("反审核");
            this.auditButton.setSolid(-65536);
            this.refreshLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(this.requireActivity(), 0.0f));
        }
        // A rejected voucher hides the audit button whatever the branch above chose.
        if (exchangeDetail.IsReject == 1) {
            this.auditButton.setVisibility(View.GONE);
            this.refreshLayout.setPadding(0, 0, 0, 0);
        }
        this.store.ID = exchangeDetail.StoreID;
        this.store.Name = exchangeDetail.StoreName;
        this.store.Address = exchangeDetail.StoreAddress;
        this.store.Longitude = exchangeDetail.Longitude;
        this.store.Latitude = exchangeDetail.Latitude;
        this.numberText.setText(exchangeDetail.Number);
        this.storeNameText.setText(exchangeDetail.StoreName);
        // One MMKV scale is used for every money figure on this screen.
        int total = MmkvUtils.getInt("DitTotal");
        if (!StringUtils2.isBlank(exchangeDetail.StoreAddress)) {
            this.storeAddressLayout.setVisibility(View.VISIBLE);
            this.storeAddressText.setText(exchangeDetail.StoreAddress);
        } else {
            this.storeAddressLayout.setVisibility(View.GONE);
        }
        // Amounts include tax only when IfShowTax is 1; otherwise InMoney and OutMoney are shown.
        // exchangeMoney below uses the pre-tax values in both cases.
        double inTax_Total, outTax_Total;
        if (exchangeDetail.IfShowTax == 1) {
            inTax_Total = exchangeDetail.InTax_Total;
            outTax_Total = exchangeDetail.OutTax_Total;
        } else {
            inTax_Total = exchangeDetail.InMoney;
            outTax_Total = exchangeDetail.OutMoney;
        }
        // For JHHHD every label, quantity and amount swaps sides, so the upper table always shows
        // the side listed first.
        if (this.vchType == VChType2.XSHHD.id) {
            this.inWarehouseLabel.setText("换入仓库");
            this.inWarehouseText.setText(exchangeDetail.InKTypeName);
            this.outWarehouseLabel.setText("换出仓库");
            this.outWarehouseText.setText(exchangeDetail.OutKTypeName);
            // Quantities in the summary always use 4 decimals, not the MMKV quantity scale.
            this.inNumText.setText("换入数量:" + NumberFormatUtils.formatNumber(exchangeDetail.InNum, 4));
            this.outNumText.setText("换出数量:" + NumberFormatUtils.formatNumber(exchangeDetail.OutNum, 4));
            this.inMoneyText.setText("换入金额:" + (this.priceCheckAuth == 1 ? NumberFormatUtils.formatNumber(inTax_Total, total) : "***"));
            this.outMoneyText.setText("换出金额:" + (this.priceCheckAuth == 1 ? NumberFormatUtils.formatNumber(outTax_Total, total) : "***"));
            this.exchangeMoney = exchangeDetail.InMoney;
            this.fillGoodsTable(exchangeDetail.InPtype, this.inGoodsTable, "换入商品");
            this.fillGoodsTable(exchangeDetail.OutPType, this.outGoodsTable, "换出商品");
        } else if (this.vchType == VChType2.JHHHD.id) {
            this.inWarehouseLabel.setText("换出仓库");
            this.inWarehouseText.setText(exchangeDetail.OutKTypeName);
            this.outWarehouseLabel.setText("换入仓库");
            this.outWarehouseText.setText(exchangeDetail.InKTypeName);
            this.inNumText.setText("换出数量:" + NumberFormatUtils.formatNumber(exchangeDetail.OutNum, 4));
            this.outNumText.setText("换入数量:" + NumberFormatUtils.formatNumber(exchangeDetail.InNum, 4));
            this.inMoneyText.setText("换出金额:" + (this.priceCheckAuth == 1 ? NumberFormatUtils.formatNumber(outTax_Total, total) : "***"));
            this.outMoneyText.setText("换入金额:" + (this.priceCheckAuth == 1 ? NumberFormatUtils.formatNumber(inTax_Total, total) : "***"));
            this.exchangeMoney = exchangeDetail.OutMoney;
            this.fillGoodsTable(exchangeDetail.OutPType, this.inGoodsTable, "换出商品");
            this.fillGoodsTable(exchangeDetail.InPtype, this.outGoodsTable, "换入商品");
        }
        // The discount shows even without price permission; only the total and the amount to pay
        // are masked.
        if (this.priceCheckAuth == 1) {
            this.totalText.setText(NumberFormatUtils.formatNumber(exchangeDetail.Total, total));
            this.discountText.setText(NumberFormatUtils.formatNumber(exchangeDetail.YouHui, total));
            this.payText.setText(NumberFormatUtils.formatNumber(exchangeDetail.YHTotal, total));
        } else {
            this.totalText.setText("***");
            this.discountText.setText(NumberFormatUtils.formatNumber(exchangeDetail.YouHui, total));
            this.payText.setText("***");
        }
        this.saveDateText.setText(DateUtils.toMinuteTimestamp(exchangeDetail.SaveDate));
        this.dateText.setText(exchangeDetail.Date);
        // A posted voucher (Draft 2) relabels the save time as the posting time.
        if (exchangeDetail.Draft == 2) {
            this.saveDateText.setTitleText("过账时间");
        }
        // The menu is cleared first so reloads do not duplicate entries. The order is re-order,
        // cloud print, delete, then red reversal.
        this.menuItems.clear();
        this.menuButton.setVisibility(View.GONE);
        if (!this.hideAgain) {
            this.menuItems.add("再次开单");
        }
        if (exchangeDetail.PrintAuth == 1 && VoucherTypeChecks.isPrintType(exchangeDetail.VchType)) {
            this.menuItems.add("云打印");
        }
        // Editing needs the re-order option not hidden, a draft (Draft 1) and ModifyAuth 1.
        if (!this.hideAgain && exchangeDetail.Draft == 1 && exchangeDetail.ModifyAuth == 1) {
            this.editButton.setVisibility(View.VISIBLE);
        } else {
            this.editButton.setVisibility(View.GONE);
        }
        if (exchangeDetail.DeleteDraftAuth == 1) {
            this.menuItems.add("删　　除");
        }
        // Red reversal is offered only for posted vouchers (Draft 2) with RedLimit 1.
        if (exchangeDetail.RedLimit == 1 && exchangeDetail.Draft == 2) {
            this.menuItems.add("红　　冲");
        }
        if (!this.menuItems.isEmpty()) {
            this.menuButton.setVisibility(View.VISIBLE);
        } else {
            this.menuButton.setVisibility(View.GONE);
        }
        this.inputNameText.setText(exchangeDetail.InputName);
        this.eTypeNameText.setText(exchangeDetail.ETypeName);
        if (!TextUtils.isEmpty(exchangeDetail.DFullName)) {
            this.fullNameText.setVisibility(View.VISIBLE);
            this.fullNameText.setText(exchangeDetail.DFullName);
        } else {
            this.fullNameText.setVisibility(View.GONE);
        }
        if (!StringUtils2.isBlank(exchangeDetail.Summary)) {
            this.summaryLayout.setVisibility(View.VISIBLE);
            this.summaryText.setText(exchangeDetail.Summary);
        } else {
            this.summaryLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isBlank(exchangeDetail.Comment)) {
            this.commentLayout.setVisibility(View.VISIBLE);
            this.commentText.setText(exchangeDetail.Comment);
        } else {
            this.commentLayout.setVisibility(View.GONE);
        }
        // IfCheck 0, 1 and 2 set a status text, and any other value hides the field.
        if (exchangeDetail.IfCheck == 0) {
            this.checkStatusText.setText("待审核");
        } else if (exchangeDetail.IfCheck == 1) {
            this.checkStatusText.setText("审核中");
        } else if (exchangeDetail.IfCheck == 2) {
            this.checkStatusText.setText("审核完成");
        } else {
            this.checkStatusText.setVisibility(View.GONE);
        }
        // Rejection overrides the text above and makes the field visible even if it was just
        // hidden.
        if (exchangeDetail.IsReject == 1) {
            this.checkStatusText.setText("驳回");
            this.checkStatusText.setVisibility(View.VISIBLE);
        }
        if (!ListUtils.isEmpty(exchangeDetail.ApprovalName)) {
            this.approvalLayout.setVisibility(View.VISIBLE);
            ApproverAdapter approverAdapter = new ApproverAdapter(exchangeDetail.ApprovalName);
            this.approvalList.setAdapter(approverAdapter);
        } else {
            this.approvalLayout.setVisibility(View.GONE);
        }
        // Each SFAType is copied into an Account for the list adapter.
        if (!ListUtils.isEmpty(exchangeDetail.AccountList)) {
            this.accountLayout.setVisibility(View.VISIBLE);
            List<Account> accounts = new ArrayList<>();
            for (SFAType accountEntity : exchangeDetail.AccountList) {
                Account account = new Account();
                account.AFullName = accountEntity.ATypeName;
                account.Total = accountEntity.Total;
                account.ATypeID = accountEntity.ATypeID;
                accounts.add(account);
            }
            AccountAdapter2 accountAdapter2 = new AccountAdapter2(accounts);
            this.accountList.setAdapter(accountAdapter2);
            // The shown total is the plain sum of the entries, e.g. 100 + 50.5 = 150.5, formatted
            // with the DitTotal scale. The label depends on the voucher type.
            double totalSum = 0.0;
            for (int i = 0; i < exchangeDetail.AccountList.size(); ++i) {
                totalSum += exchangeDetail.AccountList.get(i).Total;
            }
            this.accountTotalText.setText(NumberFormatUtils.formatNumber(totalSum, total));
            if (exchangeDetail.VchType == VChType2.XSHHD.id) {
                this.accountTotalLabel.setText("收款总额");
            } else if (exchangeDetail.VchType == VChType2.JHHHD.id) {
                this.accountTotalLabel.setText("付款总额");
            }
        } else {
            this.accountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showResult(BaseReturnValue result) {
        // The constant goes first, so a null Result counts as failure.
        if ("ok".equals(result.Result)) {
            ToastUtils.showShort("打印成功");
        } else {
            ToastUtils.showShort("打印失败");
        }
    }

    /**
     * The back button is handed out as the anchor view.
     */
    @Override
    public View getAnchorView() {
        return this.backButton;
    }

    /**
     * Checks printers and templates in order and stops with a toast at the first missing piece. It
     * then either opens the picker screen or prints at once with the first printer.
     */
    @Override
    public void showPrintList(YunPrintListRv yunPrintListRv) {
        if (yunPrintListRv == null || yunPrintListRv.getObj() == null) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }
        // Read under the cache key exactly as spelled. When true, printers of types other than 2
        // and 5 need style names instead of templates.
        boolean enableAllRound = CacheUtils.getBoolean("EnableALlRound", false);
        List<StyleNamesData> styleNames = yunPrintListRv.getObj().getStyleNames();
        List<TemplateData> templateList = yunPrintListRv.getObj().getTemplateList();
        List<YunPrintData> yunPrintList = yunPrintListRv.getObj().getYunPrintList();
        List<?> blueToothTemplateList = yunPrintListRv.getObj().getBlueToothTemplateList();
        if (yunPrintList == null || yunPrintList.isEmpty()) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }
        // type 2 printers use the bluetooth templates
        if (kotlin.collections.CollectionsKt.any(yunPrintList, it -> it.getType() == 2) && ListUtils.isEmpty(blueToothTemplateList)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }
        // Printers that are neither type 2 nor type 5 need styleNames when the cache flag is on,
        // and templateList otherwise.
        if (kotlin.collections.CollectionsKt.any(yunPrintList, it -> it.getType() != 2 && it.getType() != 5)) {
            if (enableAllRound) {
                if (ListUtils.isEmpty(styleNames)) {
                    ToastUtils.showShort("没有找到打印模板");
                    return;
                }
            } else if (ListUtils.isEmpty(templateList)) {
                ToastUtils.showShort("没有找到打印模板");
                return;
            }
        }
        // type 5 printers print with style names
        boolean hasType5Printer = kotlin.collections.CollectionsKt.any(yunPrintList, it -> it.getType() == 5);
        if (hasType5Printer && ListUtils.isEmpty(styleNames)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }
        if (ListUtils.isEmpty(templateList) && ListUtils.isEmpty(blueToothTemplateList) && ListUtils.isEmpty(styleNames)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }
        // Any type 2 printer forces the picker screen below.
        boolean hasBluetooth = false;
        for (YunPrintData printData : yunPrintList) {
            if (printData.getType() == 2) {
                hasBluetooth = true;
            }
        }
        // templateList and styleNames may be null here, so each is checked before its size is read.
        // A check above passes only when at least one of the template lists is non-empty.
        if (hasBluetooth || ListUtils.hasMultiple(templateList) || yunPrintList.size() > 1 || ListUtils.hasMultiple(styleNames)) {
            this.startFragment("YunPrinterEntity", new YunPrinterEntity(this.presenter.vchType, this.presenter.vchCode, this.exchangeDetail.Number, yunPrintListRv.getObj(), false, this.exchangeDetail.BTypeID, this.exchangeDetail.StoreName), YunPrinterAndTemplateListFragment.class);
        } else if (hasType5Printer || enableAllRound) {
            // Reached only when there is one printer and no choice among templates or styles.
            // Style-based printing sends the first style id with template 0.
            this.printWithYun(yunPrintList.get(0).getID(), 0, styleNames.get(0).getID());
        } else {
            // Otherwise it prints with the first template's id and no style.
            this.printWithYun(yunPrintList.get(0).getID(), templateList.get(0).getTemplateID(), null);
        }
    }

    /**
     * Reads the loaded voucher, so it must not run before the first showData.
     */
    @Override
    public int[] getVchTypeAndCode() {
        return new int[]{this.exchangeDetail.VchType, this.exchangeDetail.VchCode};
    }

    @Override
    public void doPrint() {
        // The voucher is posted as a sticky event keyed by the preview class's name before that
        // screen starts, so the preview can read it on arrival.
        EventBus.getDefault().postSticky(new EventData<>(HHPrintPreviewFragment.class.getName(), this.exchangeDetail));
        this.startFragment(HHPrintPreviewFragment.class);
    }

    /**
     * Public entry that opens the tapped appendix image in the picture viewer.
     */
    public Unit onAppendixOpened(UploadAppendixEntity entity) {
        return this.openAppendix(entity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                this.requireActivity().finish();
            }
            break;
            // Sets menuAction to 2 so showTypes opens the create screen in edit mode.
            case R.id.edit_btn: {
                if (this.exchangeDetail != null) {
                    LogUploadManager.getInstance().updateBill(VChType2.getTypeNameById(this.vchType), this.exchangeDetail.Number);
                    this.menuAction = 2;
                    this.presenter.loadPTypeDetails(this.exchangeDetail);
                }
            }
            break;
            case R.id.audit_button: {
                this.onActionButtonClick();
            }
            break;
            case R.id.pay_btn: {
                // Posts at once while exchangeMoney is below ExchangeAmount, and warns first
                // otherwise. For example 80 against 100 posts, while 100 against 100 asks.
                if (this.exchangeMoney < this.exchangeDetail.ExchangeAmount) {
                    this.presenter.postingAccount(this.removeCheckFlags);
                    return;
                }
                this.showOverLimitDialog();
            }
            break;
            case R.id.print_btn:
                this.onPrintClick();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_exchange_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the presenter was created in initData.
        this.presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Logs leaving the voucher only when it loaded and the screen is not in print mode. The
        // last argument marks a posted voucher (Draft 2).
        if (this.exchangeDetail != null && !this.isPrint) {
            LogUploadManager.getInstance().exitDocumentConditional(VChType2.getTypeNameById(this.vchType), this.exchangeDetail.Number, this.exchangeDetail.Draft == 2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views and the loading dialog first, then the presenter and first load,
        // then the listeners that call the presenter.
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void setPrintEnabled(boolean isSuccess) {
        // Despite its name, it reports a delete outcome: on success it shows the delete toast,
        // sets an empty result and closes.
        if (isSuccess) {
            Toast.makeText(this.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
            this.setResult(new Intent());
            this.finish();
        } else {
            Toast.makeText(this.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setShareEnabled(boolean isSuccess) {
        // Reports a red reversal outcome the same way: on success it sets an empty result and
        // closes.
        if (isSuccess) {
            Toast.makeText(this.getContext(), "红冲成功", Toast.LENGTH_SHORT).show();
            this.setResult(new Intent());
            this.finish();
        } else {
            Toast.makeText(this.getContext(), "红冲失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setCheckable(Boolean isCheckable) {
        // The pay button appears only when posting is allowed outside audit mode. A 50 dp bottom
        // padding then keeps the content clear of it.
        if (isCheckable && !this.isAudit) {
            this.payButton.setVisibility(View.VISIBLE);
            this.refreshLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(this.requireActivity(), 50.0f));
        } else {
            this.payButton.setVisibility(View.GONE);
            this.refreshLayout.setPadding(0, 0, 0, 0);
        }
    }

}
