/*
 * Shows one receipt or payment bill and runs the actions on it through a BillOperationPresenter.
 * onViewCreated binds the views, reads the bill type and code from the arguments, asks the
 * presenter for details and then wires the click handlers. The presenter answers through the
 * SFDetailView callbacks, chiefly showData, which fills the page and rebuilds the menu labels that
 * onMenuSelected later matches. detailData holds the last loaded bill, and the bill actions read
 * it, so they depend on a finished load. In print mode showData skips the page and hands the bill
 * straight to the print preview.
 */
package com.ixlevel.checkin.fragment.hh.document;

import com.blankj.utilcode.util.ConvertUtils;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ApproverAdapter;
import com.ixlevel.checkin.adapter.handheld.MoneyOrderATypeAdapter;
import com.ixlevel.checkin.callback2.SFDetailView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.MoneyOrderAType;
import com.ixlevel.checkin.entity.hh.SFAType;
import com.ixlevel.checkin.entity.hh.SFBalanceList;
import com.ixlevel.checkin.entity.hh.StyleNamesData;
import com.ixlevel.checkin.entity.hh.TemplateData;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintData;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.entity.hh.YunPrinterEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateReceiptAndPayFragment;
import com.ixlevel.checkin.fragment.hh.yunprinter.YunPrinterAndTemplateListFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.presenter.handheld.BillOperationPresenter;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.print.VoucherTypeChecks;
import com.ixlevel.checkin.view.OrderPopupWindow;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.SFDetialRv;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.coorchice.library.SuperTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 收付款单详情
public class HHReceiptAndPayDetailFragment extends HHOrderDetailBaseFragment implements SFDetailView {

    /**
     * Views are bound once in initViews; the presenter callbacks below only toggle and fill them.
     */
    private RelativeLayout headerLayout;
    private TextView backView;
    private TextView titleView;
    private TextView modifyButton;
    private TextView menuButton;
    private SwipyRefreshLayout refreshLayout;
    private TextView numberTitleText;
    private TextView numberText;
    private ImageView printButton;
    private RelativeLayout footerLayout;
    private TextView storeLabel;
    private TextView storeNameText;
    private TextView inputLabel;
    private TextView eTypeLabel;
    private LinearLayout accountLayout;
    private TextView accountTypeText;
    private RecyclerView accountRecycler;
    private LinearLayout balanceLayout;
    private TextView balanceTitleText;
    private RecyclerView balanceRecycler;
    private LinearLayout summaryLayout;
    private LinearLayout commentLayout;
    private LinearLayout approvalLayout;
    private SuperTextView postButton;
    private SuperTextView auditButton;

    private LoadingDialog loadingDialog;

    /**
     * The last bill passed to showData, null until the first load finishes; the bill actions, menu
     * choices, print calls and log calls all read their number, codes and totals from it.
     */
    private SFDetialRv detailData;
    /**
     * Created in initData only when arguments exist; its vchCode and vchType are also read by
     * showPrintList, and vchCode is replaced when the edit screen returns a new bill.
     */
    private BillOperationPresenter presenter;
    private LinearLayout moneyLayout;
    private TextView youHuiText;
    private LinearLayout discountLayout;
    private TextView ytotalText;
    private TextView totalLabel;
    private LinearLayout menuLayout;
    private TextView balanceTotalText;
    private TextViewAndEditText dateField;
    private TextViewAndEditText saveDateField;
    private TextViewAndEditText inputNameField;
    private TextViewAndEditText eTypeNameField;
    private TextViewAndEditText ifCheckField;
    private TextViewAndEditText prepaymentField;
    private TextView summaryText;
    private TextView commentText;
    private TextView approvalLabel;
    private UnListView approvalList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_receipt_and_pay_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Leaving the bill is logged only when a bill was loaded and the page was not opened just
        // to print; the last argument is true when Draft is 2.
        if (detailData != null && !isPrint) {
            LogUploadManager.getInstance().exitDocumentConditional(VChType2.getTypeNameById(vchType), detailData.Number, detailData.Draft == 2);
        }
    }

    private void initViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.header_sfbill_detail);
        backView = (TextView) view.findViewById(R.id.text_view_back);
        titleView = (TextView) view.findViewById(R.id.title);
        modifyButton = (TextView) view.findViewById(R.id.btnModify);
        menuButton = (TextView) view.findViewById(R.id.menuBtn);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refreshLayout);
        numberTitleText = (TextView) view.findViewById(R.id.number_title);
        numberText = (TextView) view.findViewById(R.id.number);
        printButton = (ImageView) view.findViewById(R.id.ivPrint);
        footerLayout = (RelativeLayout) view.findViewById(R.id.newBill_footer);
        storeLabel = (TextView) view.findViewById(R.id.labStore);
        storeNameText = (TextView) view.findViewById(R.id.tv_StoreName);
        inputLabel = (TextView) view.findViewById(R.id.labInput);
        eTypeLabel = (TextView) view.findViewById(R.id.labEType);
        accountLayout = (LinearLayout) view.findViewById(R.id.accountLayout);
        accountTypeText = (TextView) view.findViewById(R.id.AccountType);
        accountRecycler = (RecyclerView) view.findViewById(R.id.listView);
        balanceLayout = (LinearLayout) view.findViewById(R.id.balanceLayout);
        balanceTitleText = (TextView) view.findViewById(R.id.balance_list);
        balanceRecycler = (RecyclerView) view.findViewById(R.id.balanceList);
        moneyLayout = (LinearLayout) view.findViewById(R.id.ll_MoneyLayout);
        youHuiText = (TextView) view.findViewById(R.id.tvYouHui);
        discountLayout = (LinearLayout) view.findViewById(R.id.ll_personHUI);
        ytotalText = (TextView) view.findViewById(R.id.tvYtotal);
        totalLabel = (TextView) view.findViewById(R.id.YtotalLabel);
        menuLayout = (LinearLayout) view.findViewById(R.id.menuLayout);
        balanceTotalText = (TextView) view.findViewById(R.id.tvCheck);
        dateField = (TextViewAndEditText) view.findViewById(R.id.tvDate);
        saveDateField = (TextViewAndEditText) view.findViewById(R.id.tv_savedate);
        inputNameField = (TextViewAndEditText) view.findViewById(R.id.tvInputName);
        eTypeNameField = (TextViewAndEditText) view.findViewById(R.id.labETypeName);
        ifCheckField = (TextViewAndEditText) view.findViewById(R.id.tvIfCheck);
        prepaymentField = (TextViewAndEditText) view.findViewById(R.id.tvPrepayment);
        summaryLayout = (LinearLayout) view.findViewById(R.id.summaryLayout);
        summaryText = (TextView) view.findViewById(R.id.tvSummary);
        commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
        commentText = (TextView) view.findViewById(R.id.comment);
        approvalLayout = (LinearLayout) view.findViewById(R.id.approvalLayout);
        approvalLabel = (TextView) view.findViewById(R.id.labApproval);
        approvalList = (UnListView) view.findViewById(R.id.approvalList);
        postButton = (SuperTextView) view.findViewById(R.id.btnPost);
        auditButton = (SuperTextView) view.findViewById(R.id.btnAudit);
        // The loading dialog is shown only in print mode, through setRefreshing2.
        loadingDialog = new LoadingDialog(requireContext());

        // A single divider instance is added to both lists, and both get their own vertical
        // LinearLayoutManager.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL);
        accountRecycler.addItemDecoration(itemDecoration);
        balanceRecycler.addItemDecoration(itemDecoration);
        accountRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        balanceRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // Both lists are made non-focusable so neither takes focus from the surrounding page.
        accountRecycler.setFocusable(false);
        balanceRecycler.setFocusable(false);
    }

    /**
     * Set from the arguments; showData offers the audit button only when this is true, and
     * setCheckable hides the post button while it is true.
     */
    private boolean isAudit;
    private int vchType;
    /**
     * Print mode: showData fills no views and opens the print preview, and onDestroyView logs
     * nothing.
     */
    private boolean isPrint;
    /**
     * When true, neither the 再次开单 menu item nor the modify button is offered.
     */
    private boolean hideAgain;

    private void initData() {
        // Without arguments the method returns before the presenter exists, so nothing is loaded
        // and no title is set.
        if (getArguments() == null) return;
        isAudit = getArguments().getBoolean("isAudit");
        int vchCode = getArguments().getInt("VChCode");
        vchType = getArguments().getInt("VChType");
        hideAgain = getArguments().getBoolean("hideAgain");
        isPrint = getArguments().getBoolean("isPrint");
        // In print mode a loading dialog covers the screen until showData hands off to the print
        // preview.
        if (isPrint) {
            setRefreshing2(true);
        }
        // The title is the type name from VChType2 followed by 详情.
        titleView.setText(String.format("%s详情", VChType2.getTypeNameById(vchType)));
        // Only the two receipt and payment types relabel the account heading; any other type keeps
        // the layout's text.
        if (vchType == VChType2.SKD.id) {
            accountTypeText.setText("收款账户");
        } else if (vchType == VChType2.FKD.id) {
            accountTypeText.setText("付款账户");
        }
        // The code and type are stored on the presenter before loadDetails, and later calls here
        // read them back from it.
        presenter = new BillOperationPresenter(this);
        presenter.vchCode = vchCode;
        presenter.vchType = vchType;
        presenter.loadDetails();
    }

    private void initEvent() {
        backView.setOnClickListener(this::onBackClick);
        auditButton.setOnClickListener(this::onAuditClick);
        modifyButton.setOnClickListener(this::onModifyClick);
        postButton.setOnClickListener(this::onPostClick);
        printButton.setOnClickListener(this::onPrintClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        menuButton.setOnClickListener(this::showMenu);
    }

    @Override
    public void showError(String result) {
        ToastUtils2.showShortToast(result);
    }

    @Override
    public void showLoading() {
        // It also ends a failed detail load, so print mode drops its loading dialog here.
        if (isPrint) {
            setRefreshing2(false);
        }
        // Despite its name this ends the pull-to-refresh spinner; the call is posted to the
        // layout's queue rather than run at once.
        refreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        // Drives the full-screen loading dialog used in print mode, separate from the
        // pull-to-refresh spinner.
        if (refreshing) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        // Starts the pull-to-refresh spinner, again posted to the layout's queue.
        refreshLayout.post(this::startRefreshing);
    }

    @Override
    public void showAuditing(AuditingOut data) {
        // Only IfPosting 1 with Obj equal to "ok" closes the activity with result 100; an
        // IfPosting 1 failure shows Obj as the message and reloads, and any other IfPosting value
        // reloads the bill so the audit button and state are redrawn.
        if (data.IfPosting == 1) {
            if (data.Obj.equals("ok")) {
                ToastUtils2.showShortToast("成功");
                setResult(100);
                requireActivity().finish();
            } else {
                ToastUtils.showShort(data.Obj);
                presenter.loadDetails();
            }
        } else {
            presenter.loadDetails();
        }
    }

    @Override
    public void showResult(BaseReturnValue retData) {
        // Result of a cloud print: Result "ok" means success, any other value shows the failure
        // toast.
        if ("ok".equals(retData.Result)) {
            com.blankj.utilcode.util.ToastUtils.showShort("打印成功");
        } else {
            ToastUtils.showShort("打印失败");
        }
    }

    @Override
    public View getAnchorView() {
        return backView;
    }

    @Override
    public void setCheckable(Boolean flag) {
        // The post button appears only when the flag allows it and the page is not in audit mode;
        // while it shows, the refresh layout gets 50dp of bottom padding, removed again when it
        // hides.
        if (flag && !isAudit) {
            postButton.setVisibility(View.VISIBLE);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dp2px(getActivity(), 50.0F));
        } else {
            postButton.setVisibility(View.GONE);
            refreshLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void showMessageText(String s) {
        // Reports posting: "ok" sets an empty Intent result, finishes the activity and logs the
        // posting with the bill number; any other text is shown verbatim as the failure reason in
        // a dialog.
        if ("ok".equals(s)) {
            ToastUtils2.showShortToast("过账成功");
            setResult(new Intent());
            requireActivity().finish();
            LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(vchType), detailData.Number);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("过账失败原因");
            builder.setMessage(s);
            builder.setPositiveButton("确定", null);
            builder.show();
        }
    }

    @Override
    public void setPrintEnabled(boolean enable) {
        // Reports the outcome of a delete, going by its messages; success sets an empty Intent
        // result and closes the page, failure only shows a toast.
        if (enable) {
            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
            setResult(new Intent());
            finish();
        } else {
            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setShareEnabled(boolean enable) {
        // Reports a red-punch success: sets result 1007, then an empty Intent result, and closes
        // the page; a false flag shows nothing.
        if (enable) {
            Toast.makeText(getContext(), "红冲成功", Toast.LENGTH_SHORT).show();
            setResult(1007);
            setResult(new Intent());
            finish();
        }
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    /**
     * The audit button goes through onRejectClick, which decides whether a reason dialog is needed
     * first.
     */
    private void onAuditClick(View view) {
        onRejectClick();
    }

    private void onModifyClick(View view) {
        // Edits are logged before the editor opens; type 2 is passed for modifying this bill,
        // while the 再次开单 menu item passes type 1.
        LogUploadManager.getInstance().updateBill(VChType2.getTypeNameById(vchType), detailData.Number);
        startEditFragment(2);
    }

    private void onPostClick(View view) {
        // Posting starts with the presenter loading the posting account.
        presenter.loadPostingAccount();
    }

    private void onPrintClick(View view) {
        onPrintClick();
    }

    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling to refresh reloads the same bill through the presenter.
        presenter.loadDetails();
    }

    private void showMenu(View view) {
        OrderPopupWindow.OnClickMenuListener listener = position -> onMenuSelected(position);
        PopupWindow popupWindow = new OrderPopupWindow(getContext(), menuItems, listener);
        View contentView = popupWindow.getContentView();
        // The popup content is measured first so its width is known before it is placed.
        contentView.measure(NetworkUtils.toMeasureSpec(popupWindow.getWidth()), NetworkUtils.toMeasureSpec(popupWindow.getHeight()));
        // The offset moves the popup left by its own width, then back by 30dp, so its right edge
        // sits 30dp right of the menu button's left edge; with a 400px wide popup and 30dp as
        // 90px, xOff is -310.
        int xOff = -contentView.getMeasuredWidth() + ConvertUtils.dp2px(30.0F);
        PopupWindowCompat.showAsDropDown(popupWindow, menuButton, xOff, 0, Gravity.START);
    }

    /**
     * Matches the menu text exactly, including the full-width spaces, so these labels must stay
     * identical to those added in showData.
     */
    private void onMenuSelected(int position) {
        // Labels match exactly or not at all; a label with no case here does nothing.
        switch (menuItems.get(position)) {
            case "再次开单":
                startEditFragment(1);
                break;
            case "删　　除":
                showDeleteDialog();
                break;
            case "云打印":
                presenter.loadPrinters();
                break;
            case "红　　冲":
                showRedPunchDialog();
                break;
        }
    }

    /**
     * Only the 是 button runs deleteVoucher; 否 just closes the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要删除该单据？");
        builder.setMessage("是否继续");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", (dialog, which) -> deleteVoucher(dialog, which));
        builder.show();
    }

    @Override
    public void showPrintList(YunPrintListRv rv) {
        // A missing response or missing payload is reported as no printer found.
        if (rv == null || rv.getObj() == null) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }

        // The cached EnableALlRound flag, false when unset, decides whether non-blue-tooth
        // printers need styles instead of templates.
        boolean Enabll = CacheUtils.getBoolean("EnableALlRound", false);
        List<StyleNamesData> styleNamesDataList = rv.getObj().getStyleNames();
        List<TemplateData> templateDataList = rv.getObj().getTemplateList();
        List<YunPrintData> yunPrintDataList = rv.getObj().getYunPrintList();
        List<?> blueToothTemplateBOList = rv.getObj().getBlueToothTemplateList();

        // The checks below run in order and stop at the first missing template list; for example a
        // type 2 printer with an empty blue-tooth template list stops at the first check.
        if (yunPrintDataList != null && !yunPrintDataList.isEmpty()) {
            if (kotlin.collections.CollectionsKt.any(yunPrintDataList, s -> s.getType() == 2)
                    && ListUtils.isEmpty(blueToothTemplateBOList)) {
                ToastUtils.showShort("没有找到打印模板");
                return;
            }

            // Printers of a type other than 2 or 5 need style names when the flag is on and print
            // templates when it is off.
            if (kotlin.collections.CollectionsKt.any(yunPrintDataList, s -> s.getType() != 2 && s.getType() != 5)) {
                if (Enabll) {
                    if (ListUtils.isEmpty(styleNamesDataList)) {
                        ToastUtils.showShort("没有找到打印模板");
                        return;
                    }
                } else if (ListUtils.isEmpty(templateDataList)) {
                    ToastUtils.showShort("没有找到打印模板");
                    return;
                }
            }

            // Any type 5 printer needs at least one style name, whatever the flag says.
            boolean isType5 = kotlin.collections.CollectionsKt.any(yunPrintDataList, s -> s.getType() == 5);
            if (isType5 && ListUtils.isEmpty(styleNamesDataList)) {
                ToastUtils.showShort("没有找到打印模板");
                return;
            }

            // Even when the type checks pass, at least one of the three template lists must hold
            // an entry.
            if (ListUtils.isEmpty(templateDataList)
                    && ListUtils.isEmpty(blueToothTemplateBOList)
                    && ListUtils.isEmpty(styleNamesDataList)) {
                ToastUtils.showShort("没有找到打印模板");
                return;
            }

            // Marks whether any printer is of type 2, the same condition as the first check above.
            boolean isBlueTooth = false;
            for (YunPrintData item : yunPrintDataList) {
                if (item.getType() == 2) {
                    isBlueTooth = true;
                }
            }
            // A blue-tooth printer, or more than one template, printer or style, always goes to
            // the picker screen; only the single-printer, single-choice case prints directly here.
            // templateDataList and styleNamesDataList may be null here, so each is checked before
            // its size is read.
            if (isBlueTooth || ListUtils.hasMultiple(templateDataList) || yunPrintDataList.size() > 1 || ListUtils.hasMultiple(styleNamesDataList)) {
                startFragment("YunPrinterEntity", new YunPrinterEntity(presenter.vchType, presenter.vchCode, detailData.Number, rv.getObj(), false, detailData.BTypeID, detailData.StoreName),
                        YunPrinterAndTemplateListFragment.class);
            } else {
                // The direct path has one printer that is not type 2; if it is type 5 or the flag
                // is on, the checks above guarantee a style list with an entry, so the first style
                // is sent with template 0, for example printYunBill(printerId, 0, styleId) for a
                // single type 5 printer with one style.
                if (isType5 || Enabll) {
                    printYunBill(yunPrintDataList.get(0).getID(), 0, styleNamesDataList.get(0).getID());
                } else {
                    // Otherwise the single printer is of a type other than 2 or 5 with the flag
                    // off, so the template list was checked non-empty and its first template is
                    // sent with no style.
                    printYunBill(yunPrintDataList.get(0).getID(), templateDataList.get(0).getTemplateID(), null);
                }
            }
        } else {
            ToastUtils.showShort("没有找到打印机");
        }
    }

    @Override
    public int[] getVchTypeAndCode() {
        // The pair comes from the loaded bill, not from the presenter's fields.
        return new int[]{detailData.VchType, detailData.VchCode};
    }

    @Override
    public void doPrint() {
        // The bill is posted as a sticky event keyed by the preview's class name, so the preview
        // can still receive it after it is created by the next line.
        EventBus.getDefault().postSticky(new EventData<>(HHPrintPreviewFragment.class.getName(), detailData));
        startFragment(HHPrintPreviewFragment.class);
    }

    private void startEditFragment(int type) {
        // Nothing opens until a bill has loaded; the editor gets the whole bill and the type that
        // tells it whether to modify or reopen.
        if (detailData != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SFDetialRv", detailData);
            bundle.putInt("Type", type);
            startFragmentForResult(bundle, HHCreateReceiptAndPayFragment.class.getName(), new BasestFragment.OnResultOKListener() {
                @Override
                public void onResultOK(Intent data) {
                    if (presenter != null) {
                        // A returned bill replaces the presenter's code, 0 when the result lacks
                        // VchCode, and is then loaded, so after editing or reopening this page
                        // shows the returned bill.
                        presenter.vchCode = data.getIntExtra("VchCode", 0);
                        presenter.loadDetails();
                    }
                }
            });
        }
    }

    @Override
    public void showData(SFDetialRv data) {
        this.detailData = data;

        // Print mode stops here: the loading dialog closes and the bill goes to the preview
        // without any view being filled.
        if (isPrint) {
            setRefreshing2(false);
            doPrint();
            return;
        }

        // The print icon follows PrintAuth; a value of 1 shows it, anything else hides it.
        if (data.PrintAuth == 1) {
            printButton.setVisibility(View.VISIBLE);
        } else {
            printButton.setVisibility(View.GONE);
        }

        // 审核单据 (0不可操作1审核2反审核)
        canDoState = data.ICanDo;

        // Outside audit mode the audit button is left as the layout has it; in audit mode ICanDo
        // picks hidden, a teal 审核 button or a red 反审核 button, and the visible cases add 50dp of
        // bottom padding.
        if (isAudit && data.ICanDo == 0) {
            auditButton.setVisibility(View.GONE);
        } else if (isAudit && data.ICanDo == 1) {
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("审核");
            auditButton.setSolid(0xFF0CACC7);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dp2px(requireActivity(), 50.0F));
        } else if (isAudit && data.ICanDo == 2) {
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("反审核");
            auditButton.setSolid(0xFFFF0000);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dp2px(requireActivity(), 50.0F));
        }

        // A rejected bill hides the audit button and clears the padding, overriding the choice
        // just made.
        if (data.IsReject == 1) {
            auditButton.setVisibility(View.GONE);
            refreshLayout.setPadding(0, 0, 0, 0);
        }

        // The bill's store identity, address and coordinates are copied into the store field on
        // each load.
        Store store = this.store;
        store.ID = data.StoreID;
        store.Name = data.StoreName;
        store.Address = data.StoreAddress;
        store.Longitude = data.Longitude;
        store.Latitude = data.Latitude;

        numberText.setText(data.Number);
        storeNameText.setText(data.StoreName);

        // The stored DitTotal setting is passed as the scale for the money values on this page and
        // for the prepayment field below.
        int dit = MmkvUtils.getInt("DitTotal");
        ytotalText.setText(NumberFormatUtils.formatScale(data.YHTotal, dit));
        youHuiText.setText(NumberFormatUtils.formatScale(data.YouHui, dit));
        balanceTotalText.setText(NumberFormatUtils.formatScale(data.BalanceTotal, dit));

        dateField.setText(data.Date);
        saveDateField.setText(DateUtils.toMinuteTimestamp(data.SaveDate));
        // When Draft is 2 the save-time field is relabelled 过账时间.
        if (data.Draft == 2) saveDateField.setTitleText("过账时间");

        // The labels are rebuilt on every load, in the order cloud print, reopen, delete, red
        // punch, and onMenuSelected matches against these exact strings.
        menuItems.clear();
        if (data.PrintAuth == 1 && VoucherTypeChecks.isPrintType(data.VchType)) {
            menuItems.add("云打印");
        }
        if (!hideAgain) {
            menuItems.add("再次开单");
        }
        // Modifying is offered only for a Draft 1 bill with ModifyAuth 1 and when hideAgain is
        // false.
        if (!hideAgain && data.Draft == 1 && data.ModifyAuth == 1) {
            modifyButton.setVisibility(View.VISIBLE);
        } else {
            modifyButton.setVisibility(View.GONE);
        }
        if (data.DeleteDraftAuth == 1) {
            menuItems.add("删　　除");
        }
        if (data.RedLimit == 1 && data.Draft == 2) {
            menuItems.add("红　　冲");
        }
        // The menu button is made visible once the list holds at least one label.
        if (!menuItems.isEmpty()) {
            menuButton.setVisibility(View.VISIBLE);
        }

        inputNameField.setText(data.InputName);
        eTypeNameField.setText(data.ETypeName);

        // A blank summary or comment hides its whole row instead of showing an empty one.
        if (!StringUtils2.isBlank(data.Summary)) {
            summaryLayout.setVisibility(View.VISIBLE);
            summaryText.setText(data.Summary);
        } else {
            summaryLayout.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(data.Comment)) {
            commentLayout.setVisibility(View.VISIBLE);
            commentText.setText(data.Comment);
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // IfCheck values 0, 1 and 2 get their own status text; any other value hides the field.
        int ifCheck = data.IfCheck;
        if (ifCheck == 0) {
            ifCheckField.setText("待审核");
        } else if (ifCheck == 1) {
            ifCheckField.setText("审核中");
        } else if (ifCheck == 2) {
            ifCheckField.setText("审核完成");
        } else {
            ifCheckField.setVisibility(View.GONE);
        }
        // A rejected bill's status reads 驳回, which replaces the text above but does not unhide a
        // hidden field.
        if (data.IsReject == 1) {
            ifCheckField.setText("驳回");
        }

        // The approver list shows only when ApprovalName has entries.
        if (!ListUtils.isEmpty(data.ApprovalName)) {
            approvalLayout.setVisibility(View.VISIBLE);
            ApproverAdapter approverAdapter = new ApproverAdapter(data.ApprovalName);
            approvalList.setAdapter(approverAdapter);
        } else {
            approvalLayout.setVisibility(View.GONE);
        }

        //创建account recycler
        prepaymentField.setVisibility(View.GONE);
        // The prepayment field starts hidden on every load and is shown again only by a matching
        // head entry.
        ArrayList<MoneyOrderAType> list = new ArrayList<>();
        for (SFAType sfAType : data.AccountList) {
            // Head entries are not listed; each of the two recognised account IDs sets the field's
            // title and total, a later match overwrites an earlier one, and any other head ID is
            // skipped.
            if (sfAType.isHead()) {
                switch (sfAType.ATypeID) {
                    case "0000100009":
                        prepaymentField.setVisibility(View.VISIBLE);
                        prepaymentField.setTitleText("预付账款");
                        prepaymentField.setText(NumberFormatUtils.formatScale(sfAType.Total, dit));
                        break;
                    case "0000200005":
                        prepaymentField.setVisibility(View.VISIBLE);
                        prepaymentField.setTitleText("预收账款");
                        prepaymentField.setText(NumberFormatUtils.formatScale(sfAType.Total, dit));
                        break;
                }
            } else {
                // Every other entry becomes a row with its account name, remarks and total.
                MoneyOrderAType atype = new MoneyOrderAType();
                atype.Total = sfAType.Total;
                atype.Remarks = sfAType.Remarks;
                atype.AFullName = sfAType.ATypeName;
                list.add(atype);
            }
        }

        //创建BalanceList recycler
        ArrayList<MoneyOrderAType> balanceList = new ArrayList<>();
        // Each balance entry becomes a row whose name is the entry's Number, whose remarks are its
        // Summary and whose total is its JieTotal, all marked with type 1.
        for (SFBalanceList sfBalanceList : data.BalanceList) {
            MoneyOrderAType atype = new MoneyOrderAType();
            atype.AFullName = sfBalanceList.Number;
            atype.Remarks = sfBalanceList.Summary;
            atype.Total = sfBalanceList.JieTotal;
            atype.type = 1;
            balanceList.add(atype);
        }

        // Both lists get new adapters on every load, replacing the previous rows.
        MoneyOrderATypeAdapter accountAdapter = new MoneyOrderATypeAdapter(list);
        MoneyOrderATypeAdapter balanceAdapter = new MoneyOrderATypeAdapter(balanceList);
        accountRecycler.setAdapter(accountAdapter);
        balanceRecycler.setAdapter(balanceAdapter);
        // The balance section is shown only when at least one balance row exists; the account list
        // has no such check.
        if (!ListUtils.isEmpty(balanceList)) {
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setVisibility(View.GONE);
        }
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only the 确认 button sends the red-punch request; 取消 just closes the dialog.
     */
    private void showRedPunchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要红冲该单据？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", (dialog, which) -> confirmRedPunch(dialog, which));
        builder.show();
    }

    private void confirmRedPunch(DialogInterface dialog, int which) {
        // The red punch is requested by bill number alone.
        presenter.createRed(detailData.Number);
    }

    /**
     * 审核驳回
     */
    private void showRejectDialog() {
        // Bottom sheet with a reason box and two buttons: reject and audit both send the typed
        // text as the reason.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_bottom_confirm_dialog_view, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);
        EditText editText = (EditText) view.findViewById(R.id.tvReasonEdt);
        view.findViewById(R.id.tvReject).setOnClickListener(view1 -> onRejectConfirm(editText, dialog, view1));
        view.findViewById(R.id.tvConfirm).setOnClickListener(view1 -> onAuditConfirm(editText, dialog, view1));
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 审核，可驳回时先弹出驳回对话框
     */
    private void onRejectClick() {
        // Only a bill that allows rejection and is waiting for audit (ICanDo 1) gets the reason
        // dialog; every other case, including 反审核, audits at once with an empty reason.
        SFDetialRv data = detailData;
        if (data.CanReject == 1 && data.ICanDo == 1) {
            showRejectDialog();
        } else {
            presenter.audit(canDoState, data.Number, data.Total, data.BTypeID, data.InputNo, "");
        }
    }

    private void onAuditConfirm(EditText editText, BottomSheetDialog dialog, View view1) {
        // The audit button is hidden before the request so it can't be pressed twice; the stored
        // ICanDo decides what the request does.
        auditButton.setVisibility(View.GONE);
        presenter.audit(canDoState, detailData.Number, detailData.Total, detailData.BTypeID, detailData.InputNo, editText.getText().toString());
        dialog.dismiss();
    }

    private void onRejectConfirm(EditText editText, BottomSheetDialog dialog, View view1) {
        auditButton.setVisibility(View.GONE);
        // Rejection sends state 3 in place of the stored ICanDo.
        presenter.audit(3, detailData.Number, detailData.Total, detailData.BTypeID, detailData.InputNo, editText.getText().toString());
        dialog.dismiss();
    }

    /**
     * Filled from each loaded bill in showData.
     */
    private final Store store = new Store();

    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * ICanDo from the last load; onRejectClick and onAuditConfirm send it as the audit state.
     */
    private int canDoState;

    /**
     * Shared by showMenu, which displays these labels, and onMenuSelected, which maps a tapped
     * position back to its label.
     */
    private final List<String> menuItems = new ArrayList<>();

    private void deleteVoucher(DialogInterface dialog, int which) {
        // The delete is logged before the request is sent, so it is logged whether or not the
        // delete succeeds.
        LogUploadManager.getInstance().deleteBill(VChType2.getTypeNameById(vchType), detailData.Number);
        presenter.deleteEntry(detailData.Number);
    }

    /**
     * Builds the cloud print request from the chosen printer, template and style plus the loaded
     * bill's codes, number, customer and store name.
     */
    private void printYunBill(int printId, int templateId, String styleId) {
        YunPrintBillIn bill = new YunPrintBillIn(printId,
                detailData.VchType,
                detailData.VchCode,
                detailData.Number,
                templateId,
                styleId,
                detailData.BTypeID,
                detailData.StoreName);
        presenter.printBill(bill);
    }
}
