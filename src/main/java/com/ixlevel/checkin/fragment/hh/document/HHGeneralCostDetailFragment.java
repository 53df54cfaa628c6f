/*
 * Shows one general expense voucher and runs the actions allowed on it: audit or reject, posting,
 * edit, bill again, delete, red reversal, Bluetooth print preview and cloud print. initData reads
 * VChCode and VChType from the arguments into an ExpensePresenter, whose refresh delivers the
 * voucher through showData. Most other presenter results come back through the
 * GeneralExpenseDetailView callbacks below. showData stores the voucher in detail and rebuilds
 * menuItems and canDo, which the click handlers then read. In print mode the screen only fetches
 * the voucher and hands it to HHPrintPreviewFragment.
 */
package com.ixlevel.checkin.fragment.hh.document;

import com.blankj.utilcode.util.ConvertUtils;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ApproverAdapter;
import com.ixlevel.checkin.adapter.handheld.ExpenseSummaryAdapter;
import com.ixlevel.checkin.adapter.handheld.AccountAdapter2;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.StyleNamesData;
import com.ixlevel.checkin.entity.hh.TemplateData;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintData;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.entity.hh.YunPrinterEntity;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateGeneralCostFragment;
import com.ixlevel.checkin.fragment.hh.yunprinter.YunPrinterAndTemplateListFragment;
import com.ixlevel.checkin.callback2.GeneralExpenseDetailView;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.presenter.handheld.ExpensePresenter;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.print.VoucherTypeChecks;
import com.ixlevel.checkin.view.OrderPopupWindow;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GeneralExpenseDetailRV;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.coorchice.library.SuperTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter results reach this class only through the GeneralExpenseDetailView methods. The
 * header, audit and bottom buttons share one onClick that dispatches on view id.
 */
public class HHGeneralCostDetailFragment extends HHOrderDetailBaseFragment implements GeneralExpenseDetailView, View.OnClickListener {
    /**
     * Set from the "isAudit" argument. When false, showData leaves the audit button untouched, and
     * setCheckable may show the bottom button.
     */
    private boolean auditMode;

    /**
     * Set from the "hideAgain" argument. When true, showData adds no bill-again menu item and
     * keeps the edit button hidden.
     */
    private boolean hideAgain;

    /**
     * Set from the "isPrint" argument. When true, showData skips all view binding and opens the
     * print preview, and onDestroyView writes no exit log.
     */
    private boolean printMode;

    private ExpensePresenter presenter;
    private TextView titleView;
    private RelativeLayout headerLayout;
    private TextView closeButton;
    private TextView editButton;
    private TextView moreButton;
    private SwipyRefreshLayout refreshLayout;
    private TextView headerTitleView;
    private TextView numberView;
    private ImageView printButton;
    private RelativeLayout storeLayout;
    private TextView storeTitleView;
    private TextView storeNameView;
    private TextView draftTitleView;
    private TextView summaryTitleView;
    private LinearLayout detailLayout;
    private RecyclerView typeRecyclerView;
    private LinearLayout amountLayout;
    private TextView totalView;
    private LinearLayout accountLayout;
    private TextView accountTitleView;
    private TextView accountTotalView;
    private UnListView accountListView;
    private TextViewAndEditText dateField;
    private TextViewAndEditText saveDateField;
    private TextViewAndEditText inputNameField;
    private TextViewAndEditText eTypeField;
    private TextViewAndEditText checkStatusField;
    private LinearLayout summaryLayout;
    private TextView summaryView;
    private LinearLayout commentLayout;
    private TextView commentView;
    private LinearLayout approvalLayout;
    private TextView approvalTitleView;
    private UnListView approvalListView;
    private SuperTextView bottomButton;
    private SuperTextView auditButton;
    /**
     * ICanDo from the last showData. The audit-confirm and direct-audit paths pass it to
     * presenter.audit as the action code, while the reject path passes a fixed 3 instead.
     */
    private int canDo;
    /**
     * Null until the first showData. Click handlers that read its fields assume a load has
     * completed. Only startEditFragment and onDestroyView check for null.
     */
    private GeneralExpenseDetailRV detail;
    /**
     * One instance kept for the fragment's life. Each showData overwrites its ID, name, address
     * and coordinates from the loaded voucher.
     */
    private final Store store = new Store();

    /**
     * BluetoothAdapter.getDefaultAdapter returns null on devices without Bluetooth, so any reader
     * of this field must allow for null.
     */
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Labels shown by the "more" popup, rebuilt on every showData. onMenuSelected dispatches on
     * these exact strings, including the full-width spaces, so a label and its case must change
     * together.
     */
    private final List<String> menuItems = new ArrayList<>();


    /**
     * Created in initViews and driven only through setRefreshing2. initData can call
     * setRefreshing2(true), so initViews must run first.
     */
    private LoadingDialog loadingDialog;

    /**
     * Binds every view, then sets up the expense-type list. The list gets a vertical
     * LinearLayoutManager and a divider drawn from the inset_divider drawable.
     */
    private void initViews(View view) {

        headerLayout = view.findViewById(R.id.header_layout);
        closeButton = view.findViewById(R.id.close_button);
        titleView = view.findViewById(R.id.title_view);
        editButton = view.findViewById(R.id.edit_button);
        moreButton = view.findViewById(R.id.more_button);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        headerTitleView = view.findViewById(R.id.header_title_view);
        numberView = view.findViewById(R.id.number_view);
        printButton = view.findViewById(R.id.print_button);
        storeLayout = view.findViewById(R.id.store_layout);
        storeTitleView = view.findViewById(R.id.store_title_view);
        storeNameView = view.findViewById(R.id.store_name_view);
        draftTitleView = view.findViewById(R.id.draft_title_view);
        summaryTitleView = view.findViewById(R.id.summary_title_view);
        detailLayout = view.findViewById(R.id.detail_layout);
        typeRecyclerView = view.findViewById(R.id.type_recycler_view);
        amountLayout = view.findViewById(R.id.amount_layout);
        totalView = view.findViewById(R.id.total_view);
        accountLayout = view.findViewById(R.id.account_layout);
        accountTitleView = view.findViewById(R.id.account_title_view);
        accountTotalView = view.findViewById(R.id.account_total_view);
        accountListView = view.findViewById(R.id.account_list_view);
        dateField = view.findViewById(R.id.date_field);
        saveDateField = view.findViewById(R.id.save_date_field);
        inputNameField = view.findViewById(R.id.input_name_field);
        eTypeField = view.findViewById(R.id.e_type_field);
        checkStatusField = view.findViewById(R.id.check_status_field);
        summaryLayout = view.findViewById(R.id.summary_layout);
        summaryView = view.findViewById(R.id.summary_view);
        commentLayout = view.findViewById(R.id.comment_layout);
        commentView = view.findViewById(R.id.comment_view);
        approvalLayout = view.findViewById(R.id.approval_layout);
        approvalTitleView = view.findViewById(R.id.approval_title_view);
        approvalListView = view.findViewById(R.id.approval_list_view);
        bottomButton = view.findViewById(R.id.bottom_button);
        auditButton = view.findViewById(R.id.audit_button);
        // Touches outside do not close the dialog. It stays up until setRefreshing2(false)
        // dismisses it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        Drawable d = ContextCompat.getDrawable(requireActivity(), R.drawable.inset_divider);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(d);
        typeRecyclerView.addItemDecoration(dividerItemDecoration);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps the nested list from taking focus inside the scrolling content.
        typeRecyclerView.setFocusable(false);
    }


    /**
     * Must run after initViews, because every listener target here is a field that initViews
     * assigns.
     */
    private void initEvent() {
        closeButton.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // The swipe direction is ignored, so pulling from either end reloads the same voucher.
        refreshLayout.setOnRefreshListener(this::reloadData);
        moreButton.setOnClickListener(this::showMenu);
    }

    /**
     * Reads launch arguments and starts the first load. getArguments() is assumed non-null, and
     * missing ints and booleans default to 0 and false. In print mode the detail is fetched only
     * to hand it to the print preview; see showData.
     */
    private void initData() {


        Bundle bundle = getArguments();

        auditMode = bundle.getBoolean("isAudit");
        int vchCode = bundle.getInt("VChCode");
        int vchType = bundle.getInt("VChType");
        hideAgain = bundle.getBoolean("hideAgain");
        printMode = bundle.getBoolean("isPrint");
        // Print mode shows the modal loading dialog instead of the swipe indicator, and showData
        // dismisses it once the voucher arrives.
        if (printMode)
            setRefreshing2(true);
        titleView.setText(VChType2.getTypeNameById(vchType) + "详情");
        // vchCode and vchType are set on the presenter before refresh, which loads the voucher
        // they identify. reloadData and handleVchResult reuse those same fields.
        presenter = new ExpensePresenter(this);
        presenter.vchCode = vchCode;
        presenter.vchType = vchType;

        presenter.refresh();

    }

    private void reloadData(SwipyRefreshLayoutDirection direction) {
        presenter.refresh();

    }

    /**
     * Confirmation for red reversal. The negative button has no listener, so it only dismisses the
     * dialog.
     */
    private void showRedRushDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要红冲该单据？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", (dialog,which)->onRedRushConfirmed(dialog,which));
        builder.show();
    }

    /**
     * Reads detail.Number, so a voucher must already be loaded. setShareEnabled is the callback
     * that shows the red-reversal success or failure text.
     */
    private void onRedRushConfirmed(DialogInterface dialog, int which) {
        presenter.createRed(detail.Number);
    }

    /**
     * Measures the popup content first so its width is known before placement. xOff =
     * -measuredWidth + 30dp shifts the popup left of the anchor. For example, a 150dp-wide menu
     * gets xOff = -120dp, so its right edge ends 30dp past the more button's left edge.
     */
    private void showMenu(View view) {
        OrderPopupWindow.OnClickMenuListener listener = (index) -> onMenuSelected(index);
        OrderPopupWindow popupWindow = new OrderPopupWindow(getContext(), menuItems, listener);
        View contentView = popupWindow.getContentView();
        contentView.measure(NetworkUtils.toMeasureSpec(popupWindow.getWidth()),
                NetworkUtils.toMeasureSpec(popupWindow.getHeight()));
        int xOff = -contentView.getMeasuredWidth() + ConvertUtils.dp2px(30.0F);
        PopupWindowCompat.showAsDropDown(popupWindow, moreButton, xOff, 0, Gravity.START);
    }

    /**
     * Looks up the tapped label in menuItems and dispatches on its text. A label that matches no
     * case does nothing.
     */
    private void onMenuSelected(int index) {
        switch (menuItems.get(index)) {
            case "再次开单":
                startEditFragment(1);
                break;
            case "云打印":
                presenter.loadPrintTemplates();
                break;
            case "删　　除":
                showDeleteDialog();
                break;
            case "红　　冲":
                showRedRushDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_expense_detail, container, false);
    }

    /**
     * Order matters. initViews creates the views and the loading dialog, initData uses them and
     * starts the first load, and initEvent attaches the listeners last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    /**
     * Bottom sheet with a free-text remark. Its reject and audit buttons both send the typed text
     * with the voucher's number, total, BTypeID and InputNo.
     */
    private void showAuditDialog() {
        View contentView = LayoutInflater.from(requireActivity()).inflate(R.layout.cw_dialog_audit, null);

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialogStyle);
        EditText editText = contentView.findViewById(R.id.edt_original_input);

        contentView.findViewById(R.id.btn_reject).setOnClickListener(v->onRejectConfirmed(editText,dialog,v));
        contentView.findViewById(R.id.btn_audit).setOnClickListener(v->onAuditConfirmed(editText,dialog,v));
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Hides the audit button before the request so it cannot be tapped again. A later showData
     * decides whether it comes back.
     */
    private void onAuditConfirmed(EditText editText, BottomSheetDialog dialog, View v) {
        auditButton.setVisibility(View.GONE);
        presenter.audit(canDo, detail.Number, detail.Total, detail.BTypeID, detail.InputNo, editText.getText().toString());
        dialog.dismiss();
    }

    /**
     * Sends action code 3 whatever canDo holds. The button is hidden the same way as in
     * onAuditConfirmed.
     */
    private void onRejectConfirmed(EditText editText, BottomSheetDialog dialog, View v) {
        auditButton.setVisibility(View.GONE);
        presenter.audit(3, detail.Number, detail.Total, detail.BTypeID, detail.InputNo, editText.getText().toString());
        dialog.dismiss();
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils2.showShortToast(errorMessage);
    }


    /**
     * Binds one loaded voucher to the screen and rebuilds the state the click handlers depend on:
     * detail, canDo, store and menuItems.
     */
    @Override
    public void showData(GeneralExpenseDetailRV data) {
        this.detail = data;
        // Print mode stops here. The voucher goes straight to doPrint, and no views are bound.
        if (printMode) {
            setRefreshing2(false);
            doPrint();
            return;
        }
        if (detail.PrintAuth == 1) {
            printButton.setVisibility(View.VISIBLE);
        } else
            printButton.setVisibility(View.GONE);
        canDo = data.ICanDo;
        // Only applies in audit mode. ICanDo 0 hides the button, while 1 and 2 show it with
        // different text and colour. Any other value leaves its visibility as it was. The 50dp
        // bottom padding keeps the last rows clear of the button.
        if (auditMode && canDo == 0) {
            auditButton.setVisibility(View.GONE);
        } else if (auditMode && canDo == 1) {
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("审核");
            auditButton.setSolid(0xFF0CACC7);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(requireContext(), 50.0F));
        } else if (auditMode && canDo == 2) {
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("反审核");
            auditButton.setSolid(0xFFFF0000);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(requireContext(), 50.0F));
        }
        // Runs after the ICanDo branch, so a rejected voucher always ends with the audit button
        // hidden and no bottom padding, even if that branch had just shown it.
        if (data.IsReject == 1) {
            auditButton.setVisibility(View.GONE);
            refreshLayout.setPadding(0, 0, 0, 0);
        }
        store.ID = data.StoreID;
        store.Name = data.StoreName;
        store.Address = data.StoreAddress;
        store.Longitude = data.Longitude;
        store.Latitude = data.Latitude;


        numberView.setText(data.Number);
        if (!StringUtils2.isBlank(data.StoreName)) {
            storeLayout.setVisibility(View.VISIBLE);
            storeNameView.setText(data.StoreName);
        } else
            storeLayout.setVisibility(View.GONE);

        // The number of decimal places comes from the stored "DitTotal" setting. Missing values
        // default to whatever MmkvUtils.getInt returns.
        totalView.setText(NumberFormatUtils.formatScale(data.Total, MmkvUtils.getInt("DitTotal")));


        dateField.setText(data.Date);
        saveDateField.setText(DateUtils.toMinuteTimestamp(data.SaveDate));
        // Draft 2 relabels the save-date field. The same value also gates the red-reversal item
        // below and the flag passed to the exit log.
        if (data.Draft == 2)
            saveDateField.setTitleText("过账时间");

        // The menu is rebuilt from scratch on each load, in this order: cloud print, bill again,
        // delete, red reversal. For example, a posted voucher (Draft 2) with PrintAuth 1 on a
        // printable type, RedLimit 1, no delete right and hideAgain false gets three items.
        menuItems.clear();
        moreButton.setVisibility(View.GONE);
        if (data.PrintAuth == 1 && VoucherTypeChecks.isPrintType(data.VchType)) {
            menuItems.add("云打印");
        }
        if (!hideAgain) {
            menuItems.add("再次开单");
        }
        // Editing is offered only for Draft 1 vouchers with ModifyAuth 1, and never when hideAgain
        // is set.
        if (!hideAgain && data.Draft == 1 && data.ModifyAuth == 1) {
            editButton.setVisibility(View.VISIBLE);
        } else
            editButton.setVisibility(View.GONE);
        if (data.DeleteDraftAuth == 1) {
            menuItems.add("删　　除");
        }
        if (data.RedLimit == 1 && data.Draft == 2) {
            menuItems.add("红　　冲");
        }
        // The more button appears only when at least one item was added, so an empty popup is
        // never opened.
        if (!menuItems.isEmpty())
            moreButton.setVisibility(View.VISIBLE);
        else
            moreButton.setVisibility(View.GONE);

        inputNameField.setText(data.InputName);
        eTypeField.setText(data.ETypeName);

        if (!StringUtils2.isBlank(data.Summary)) {
            summaryLayout.setVisibility(View.VISIBLE);
            summaryView.setText(data.Summary);
        } else
            summaryLayout.setVisibility(View.GONE);

        if (!StringUtils2.isBlank(data.Comment)) {
            commentLayout.setVisibility(View.VISIBLE);
            commentView.setText(data.Comment);
        } else
            commentLayout.setVisibility(View.GONE);

        // IfCheck 0, 1 and 2 each map to a status text. Any other value hides the status field.
        if (data.IfCheck == 0) {
            checkStatusField.setText("待审核");
        } else if (data.IfCheck == 1) {
            checkStatusField.setText("审核中");
        } else if (data.IfCheck == 2) {
            checkStatusField.setText("审核完成");
        } else
            checkStatusField.setVisibility(View.GONE);

        // A rejected voucher overrides the status text and forces the field visible, whatever the
        // IfCheck branch did.
        if (data.IsReject == 1) {
            checkStatusField.setText("驳回");
            checkStatusField.setVisibility(View.VISIBLE);
        }


        if (!ListUtils.isEmpty(data.ApprovalName)) {
            approvalLayout.setVisibility(View.VISIBLE);
            ApproverAdapter adapter = new ApproverAdapter(data.ApprovalName);
            approvalListView.setAdapter(adapter);
        } else {
            approvalLayout.setVisibility(View.GONE);
        }

        // The raw cast requires ATypeList to be an ArrayList at runtime, or null.
        ExpenseSummaryAdapter expenseSummaryAdapter = new ExpenseSummaryAdapter((ArrayList) data.ATypeList);

        typeRecyclerView.setAdapter(expenseSummaryAdapter);

        // The account total is summed here, not read from the voucher. Two accounts of 30.0 and
        // 12.5 show 42.5, formatted with the same "DitTotal" places as the voucher total.
        if (!ListUtils.isEmpty(data.AccountList)) {
            accountLayout.setVisibility(View.VISIBLE);
            AccountAdapter2 accountAdapter = new AccountAdapter2(data.AccountList);
            accountListView.setAdapter(accountAdapter);
            double sum = 0;
            for (int i = 0; i < data.AccountList.size(); i++) {
                sum += data.AccountList.get(i).Total;
            }
            accountTotalView.setText(NumberFormatUtils.formatScale(sum, MmkvUtils.getInt("DitTotal")));
        } else
            accountLayout.setVisibility(View.GONE);


    }

    /**
     * Drives the modal loading dialog rather than the swipe indicator. initData and showData call
     * it in print mode.
     */
    @Override
    public void setRefreshing2(boolean isRefreshing) {
        if (isRefreshing)
            loadingDialog.show();
        else
            loadingDialog.dismiss();
    }

    @Override
    public void showLoading() {
        refreshLayout.post(() -> hideRefreshing());
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::showRefreshing);
    }

    /**
     * A result with IfPosting 1 and Obj "ok" toasts, sets result code 100 and closes the activity.
     * With IfPosting 1 and any other Obj, the Obj text is shown and the voucher reloads. When
     * IfPosting is not 1, it only reloads. Obj must be non-null whenever IfPosting is 1.
     */
    @Override
    public void showAuditing(AuditingOut data) {
        if (data.IfPosting == 1) {
            if (data.Obj.equals("ok")) {
                ToastUtils2.showShortToast("成功");
                setResult(100);
                requireActivity().finish();
            } else {
                ToastUtils.showShort(data.Obj);
                presenter.refresh();
            }
        } else {
            presenter.refresh();
        }
    }

    /**
     * Reports the cloud-print request from printBill. Any Result other than exactly "ok", null
     * included, is shown as a failure.
     */
    @Override
    public void showResult(BaseReturnValue data) {
        if ("ok".equals(data.Result))
            ToastUtils.showShort("打印成功");
        else
            ToastUtils.showShort("打印失败");


    }

    /**
     * Returns the close button as the anchor view requested through GeneralExpenseDetailView.
     */
    @Override
    public View getAnchorView() {
        return closeButton;
    }

    /**
     * Validates the cloud-print payload from presenter.loadPrintTemplates. Each missing piece ends
     * with a toast. It then prints directly when exactly one printer and one template or style are
     * possible, and otherwise opens YunPrinterAndTemplateListFragment.
     */
    @Override
    public void showPrintList(YunPrintListRv yunPrintListRv) {
        if (yunPrintListRv == null || yunPrintListRv.getObj() == null) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }
        boolean hasSmallTicketPrintTemplate;
        List<YunPrintData> yunPrintList;
        List<TemplateData> templateList;
        List blueToothTemplateList;
        List<StyleNamesData> styleNames;
        // The "EnableALlRound" cache flag, false when unset, chooses styleNames over templateList
        // for printers whose type is neither 2 nor 5.
        boolean isRound = CacheUtils.getBoolean("EnableALlRound", false);
        styleNames = yunPrintListRv.getObj().getStyleNames();
        templateList = yunPrintListRv.getObj().getTemplateList();
        yunPrintList = yunPrintListRv.getObj().getYunPrintList();
        blueToothTemplateList = yunPrintListRv.getObj().getBlueToothTemplateList();
        if (yunPrintList == null || yunPrintList.isEmpty()) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }
        // Printers of type 2 need blueToothTemplateList to be non-empty.
        hasSmallTicketPrintTemplate = kotlin.collections.CollectionsKt.any(yunPrintList, (yunPrintData) -> yunPrintData.getType() == 2);

        if (hasSmallTicketPrintTemplate && ListUtils.isEmpty(blueToothTemplateList)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }
        // Printers whose type is neither 2 nor 5 need styleNames when isRound is set, and
        // templateList otherwise.
        if (kotlin.collections.CollectionsKt.any(yunPrintList, (yunPrintRVS -> yunPrintRVS.getType() != 2 && yunPrintRVS.getType() != 5))) {
            if (isRound) {
                if (ListUtils.isEmpty(styleNames)) {
                    ToastUtils.showShort("没有找到打印模板");
                    return;
                }
            } else {
                if (ListUtils.isEmpty(templateList)) {
                    ToastUtils.showShort("没有找到打印模板");
                    return;
                }
            }
        }
        // Printers of type 5 always need styleNames.
        boolean hasTiCsongPrinter = kotlin.collections.CollectionsKt.any(yunPrintList, (yunPrintData -> yunPrintData.getType() == 5));
        if (hasTiCsongPrinter && ListUtils.isEmpty(styleNames)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }

        // Even after the per-type checks, at least one of the three template lists must be
        // non-empty.
        if (ListUtils.isEmpty(templateList) && ListUtils.isEmpty(blueToothTemplateList) && ListUtils.isEmpty(styleNames)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }

        // Same test as hasSmallTicketPrintTemplate: whether any printer has type 2. Any type-2
        // printer sends the flow to the selection screen.
        boolean hasType2Printer = false;
        for (YunPrintData yunPrintRVS : yunPrintList) {
            if (yunPrintRVS.getType() == 2) {
                hasType2Printer = true;
            }
        }
        // The direct path reads index 0 of the lists. It depends on the checks above having
        // guaranteed that the list used in each branch is non-empty. A missing templateList or
        // styleNames counts as having at most one entry.
        if (!hasType2Printer && !ListUtils.hasMultiple(templateList) && yunPrintList.size() <= 1 && !ListUtils.hasMultiple(styleNames)) {
            // For example, one printer of type 1 with isRound false and a single template with ID
            // 7 calls printBill(printerId, 7, null). With a type-5 printer or isRound set, it
            // calls printBill(printerId, 0, styleNames[0].ID).
            if (!hasTiCsongPrinter && !isRound) {
                YunPrintData printer = yunPrintList.get(0);
                TemplateData template = templateList.get(0);
                printBill(printer.getID(), template.getTemplateID(), null);
            } else {
                YunPrintData printer = yunPrintList.get(0);
                StyleNamesData stringStyleData = styleNames.get(0);
                printBill(printer.getID(), 0, stringStyleData.getID());
            }
        } else {
            // The selection screen receives the voucher's type, code, number, BTypeID, store name
            // and the full payload, so the choice is made there.
            startFragment("YunPrinterEntity", new YunPrinterEntity(presenter.vchType, presenter.vchCode, detail.Number, yunPrintListRv.getObj(), false, detail.BTypeID, detail.StoreName), YunPrinterAndTemplateListFragment.class);
        }
    }

    /**
     * Builds the cloud-print request from the loaded voucher plus the chosen IDs. The direct paths
     * in showPrintList pass either a template ID with a null style, or 0 with a style ID.
     */
    private void printBill(int printerId, int templateId, String styleId) {
        YunPrintBillIn in = new YunPrintBillIn(printerId, detail.VchType, detail.VchCode, detail.Number, templateId, styleId,
                detail.BTypeID, detail.StoreName);
        presenter.printBill(in);
    }

    /**
     * Reads the loaded voucher, so calling it before the first showData throws a
     * NullPointerException.
     */
    @Override
    public int[] getVchTypeAndCode() {
        return new int[]{detail.VchType, detail.VchCode};
    }

    /**
     * Posts the voucher as a sticky EventBus event keyed by the preview fragment's class name
     * before opening it. Because the event is sticky, the preview receives it when it registers
     * after starting.
     */
    @Override
    public void doPrint() {

        EventBus.getDefault().postSticky(new EventData<>(HHPrintPreviewFragment.class.getName(),
                detail));

        startFragment(HHPrintPreviewFragment.class);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要删除该单据？");
        builder.setMessage("是否继续");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", (dialog,which) ->onDeleteConfirmed(dialog,which));
        builder.show();
    }

    /**
     * Logs the deletion through LogUploadManager before asking the presenter to delete.
     * setPrintEnabled is the callback that shows the delete success or failure text.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        LogUploadManager.getInstance().deleteBill(VChType2.getTypeNameById(presenter.vchType), detail.Number);
        presenter.deleteVoucher(detail.Number);
    }


    /**
     * Dispatches on view id. The edit path logs an update through LogUploadManager before opening
     * the editor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audit_button:
                onAuditClick();
                break;
            case R.id.bottom_button:
                // Starts a check with the presenter. setCheckable is the callback that controls
                // the bottom button's visibility, and showMessageText shows the posting outcome.
                presenter.checkLimit();
                break;
            case R.id.close_button:
                requireActivity().finish();
                break;
            case R.id.edit_button:
                LogUploadManager.getInstance().updateBill(VChType2.getTypeNameById(presenter.vchType), detail.Number);
                startEditFragment(2);
                break;
            case R.id.print_button:
                onPrintClick();
                break;
        }
    }

    /**
     * The remark sheet opens only when both CanReject and ICanDo are 1. Otherwise the audit is
     * sent at once with canDo and an empty remark. For example, ICanDo 2 sends action code 2 with
     * no dialog.
     */
    private void onAuditClick() {
        if (detail.CanReject == 1 && detail.ICanDo == 1) {
            showAuditDialog();
        } else presenter.audit(canDo, detail.Number, detail.Total, detail.BTypeID, detail.InputNo, "");
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }


    /**
     * Result of the editor. Its "VchCode" extra, or 0 when absent, replaces the presenter's code
     * before a reload, so the screen then shows the voucher the editor returned.
     */
    private void handleVchResult(Intent data) {
        if (presenter != null) {
            presenter.vchCode = data.getIntExtra("VchCode", 0);
            presenter.refresh();
        }
    }

    /**
     * 编辑（type为2）和再次开单（type为1）
     *
     * @param type 编辑（type为2）和再次开单（type为1）
     */
    private void startEditFragment(int type) {
        // Does nothing until a voucher has loaded. Otherwise it passes the whole voucher as a
        // Serializable together with the Type value.
        if (detail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("GeneralExpenseDetailRV", detail);
            bundle.putInt("Type", type);
            startFragmentForResult(bundle, HHCreateGeneralCostFragment.class.getName(), resultIntent -> handleVchResult(resultIntent));
        }
    }

    /**
     * presenter is assigned in initData, so this relies on onViewCreated having run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Writes the exit log only for a loaded voucher outside print mode. The last argument is true
     * when Draft is 2.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (detail != null && !printMode) {
            LogUploadManager.getInstance().exitDocumentConditional(VChType2.getTypeNameById(presenter.vchType), detail.Number,
                    detail.Draft == 2);
        }
    }

    /**
     * Shows the delete outcome. On success it sets an empty result Intent and closes.
     */
    @Override
    public void setPrintEnabled(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
            setResult(new Intent());
            finish();
        } else Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the red-reversal outcome. On success it sets an empty result Intent and closes.
     */
    @Override
    public void setShareEnabled(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(getContext(), "红冲成功", Toast.LENGTH_SHORT).show();
            setResult(new Intent());
            finish();
        } else {
            Toast.makeText(getContext(), "红冲失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The bottom button shows only when the flag is true and the screen is not in audit mode, with
     * 50dp padding to keep content clear of it. A null flag throws on unboxing.
     */
    @Override
    public void setCheckable(Boolean data) {
        if (data && !auditMode) {
            bottomButton.setVisibility(View.VISIBLE);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(requireActivity(), 50.0F));
        } else {
            bottomButton.setVisibility(View.GONE);
            refreshLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Only the exact text "ok" counts as a successful posting. It sets the result, closes the
     * activity and then logs the post with detail.Number. Any other text is shown as the failure
     * reason in a dialog.
     */
    @Override
    public void showMessageText(String data) {
        if ("ok".equals(data)) {
            ToastUtils2.showShortToast("过账成功");
            setResult(new Intent());
            requireActivity().finish();
            LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(presenter.vchType), detail.Number);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("过账失败原因");
            builder.setMessage(data);
            builder.setPositiveButton("确定", null);
            builder.show();
        }
    }

}
