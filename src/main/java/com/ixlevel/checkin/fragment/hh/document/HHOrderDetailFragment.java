/*
 * Shows one order document fetched by OrderDetailPresenter and turns the user's actions into
 * presenter requests: audit or reject, modify, transfer the order, cloud print, link sharing and
 * image sharing. The presenter answers through the DDPDetailView callbacks (showData, showDetail,
 * showAuditing, showPrintList, showPrintResult, showShareBill, showShareImage), which redraw the
 * screen or open another fragment. onViewCreated binds the views, reads the arguments and starts
 * the first load, in that order. showData keeps the response in detailEntity and copies its
 * identifiers into fields that the later action handlers read. Table rows in ExcelView map to the
 * product list with an offset of one, because row 0 is the header.
 */
package com.ixlevel.checkin.fragment.hh.document;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.common.AppendixOrderDetailAdapter;
import com.ixlevel.checkin.adapter.handheld.AccountAdapter2;
import com.ixlevel.checkin.adapter.handheld.ApproverAdapter;
import com.ixlevel.checkin.enmu.VChType;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv;
import com.ixlevel.checkin.entity.hh.DPType;
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv;
import com.ixlevel.checkin.entity.hh.OrderInfo;
import com.ixlevel.checkin.entity.hh.PInfo;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.entity.hh.PreviewImageEntity;
import com.ixlevel.checkin.entity.hh.ShareBillRv;
import com.ixlevel.checkin.entity.hh.StyleNamesData;
import com.ixlevel.checkin.entity.hh.TemplateData;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintData;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.entity.hh.YunPrinterEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.common.iamgeshare.ImageSharePreViewFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.fragment.hh.customize.PTypeDetailDiyConfigListAdapter;
import com.ixlevel.checkin.fragment.hh.imgshare.ImgShareListFragment;
import com.ixlevel.checkin.fragment.hh.yunprinter.YunPrinterAndTemplateListFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.callback2.DDPDetailView;
import com.ixlevel.checkin.presenter.handheld.OrderDetailPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ShareUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.utils.print.VoucherTypeChecks;
import com.ixlevel.checkin.view.OrderPopupWindow;
import com.ixlevel.checkin.view.ShareBottomDialog;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetDD_PDetailedRv;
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
 * Serves as the presenter's view and as the click listener for the buttons registered in
 * initEvent, so presenter results and taps both arrive here.
 */
public class HHOrderDetailFragment extends HHOrderDetailBaseFragment implements DDPDetailView<DDDetailedEntityRv>, View.OnClickListener {

    /**
     * Returns the type and code copied from the last response. Both are 0 until showData has
     * stored one, because initData keeps the requested values in locals and hands them to the
     * presenter.
     */
    @Override
    public int[] getVchTypeAndCode() {
        return new int[]{vchType, vchCode};
    }

    @Override
    public View getAnchorView() {
        return backText;
    }


    /**
     * Reads the column caption from the first product's custom field list. Every row uses the
     * first product's captions, and callers pass only peg values below countPTypeDefs, which is
     * that list's size. An empty product list or a null first entry gives "".
     */
    private String getPTypeDisplayName(List<PInfo> pList, int peg) {
        if (pList.size() > 0 && pList.get(0) != null) {
            List<PTypeDefValue> defValues = pList.get(0).PTypeDefList;
            if (defValues != null && defValues.size() > 0 && defValues.get(0) != null) {
                return pList.get(0).PTypeDefList.get(peg).getDisplayName() == null ? "" : pList.get(0).PTypeDefList.get(peg).getDisplayName();
            }
        }
        return "";
    }

    /**
     * 获取商品自定义字段
     */
    private String getPTypeDefValue(List<PTypeDefValue> defValues, int peg) {
        if (defValues != null && defValues.size() > peg) {
            PTypeDefValue defValue = defValues.get(peg);
            if (defValue != null) {
                return defValue.getDefValue() == null ? "" : defValue.getDefValue();
            }
        }
        return "";
    }


    /**
     * Shop identity filled in showData and copied into the OrderInfo that showDetail builds.
     */
    private final Store store = new Store();

    /**
     * Column count of the attachment grid. The item decoration also divides by it to find each
     * item's row.
     */
    private final int spanCount = 4;

    /**
     * Product lines from the last response. collectDPTypes indexes it in parallel with the table
     * rows below the header.
     */
    private List<PInfo> pList;
    /**
     * Copied from the response in showData and used by the menu, modify and transfer actions. Both
     * stay 0 before the first load and on the isPrint path.
     */
    private int vchCode, vchType;
    /**
     * Customer id from the response. It is sent with loadPTypeDetails and put into OrderInfo.
     */
    private String bTypeId;
    private String kTypeId;
    private String kName;

    /**
     * From the "isSelect" argument. When true, the modify button stays hidden and showDetail
     * returns the built order to the calling activity instead of opening the create screen.
     */
    private boolean isSelect;
    /**
     * Payment account lines. showDetail adds up their Total values for the order total.
     */
    private List<Account> accounts;

    private OrderDetailPresenter presenter;


    /**
     * From the "hide" argument. When true, the modify button and the transfer-order menu entry are
     * suppressed.
     */
    private boolean hideFlag;

    /**
     * Copied from ICanDo in showData and sent as the action code in presenter.audit. With isAudit
     * set, 0 hides the button.
     */
    private int iCanDo;//1 审核  2 反审核
    /**
     * From the "isAudit" argument. The action button is shown only when this is true and ICanDo is
     * 1 or 2.
     */
    private boolean isAudit;//是否显示审核按钮

    /**
     * From the "isPrint" argument. In that mode showData opens the print preview instead of
     * drawing the screen, and onDestroyView skips the exit log.
     */
    private boolean isPrint;

    /**
     * Last response, or null before the first load. The click and menu handlers read it and expect
     * a load to have finished.
     */
    private DDDetailedEntityRv detailEntity;

    /**
     * 2 for modify and 3 for transfer order. It is set before loadPTypeDetails so that showDetail,
     * which runs when that call answers, knows which OrderInfo to build.
     */
    private int operateType;
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Labels for the "more" popup, rebuilt on each showData. onMenuItemClick switches on the label
     * text, so a label changed here must also change in that switch, including the full-width
     * spaces in the share label.
     */
    private final List<String> menuItems = new ArrayList<>();

    /**
     * Set by shareToWx or shareToQq just before presenter.shareBill. showShareBill reads it to
     * pick the target app.
     */
    private ShareUtils.ShareType shareType;

    private RelativeLayout headerLayout;

    private TextView backText, titleText;//返回

    //编辑
    private TextView modifyText, moreText;

    private SwipyRefreshLayout refreshLayout;

    //编号
    private TextView dateLabelText;
    private TextView orderNumberText;

    private RelativeLayout printLayout;
    private ImageView printImage;

    //客户、供应商
    private TextView customerLabelText;
    private TextView customerNameText;

    private ImageView shareImage;

    private RelativeLayout kindLayout, totalLayout;
    private TextView discountText, kindLabelText, kindNameText;

    private LinearLayout titleLayout, accountLayout, summaryLayout, commentLayout;

    /**
     * Row 0 holds the column headers. Row n holds pList entry n - 1.
     */
    private ExcelView excelView;//详情内容

    //合计
    private TextView totalText, paymentTotalText, paymentLabelText;

    private UnListView accountListView;

    //信息
    private TextViewAndEditText dateField, saveDateField, toDateField, deliveryField, inputNameField, employeeField, auditStateField, departmentField;

    private LinearLayout approvalLayout;
    private TextView approvalLabelText;
    private UnListView approvalListView;

    private SuperTextView actionButton;

    //摘要
    private TextView summaryText;
    //备注
    private TextView commentText;


    private LoadingDialog loadingDialog;

    /**
     * Lists the document-level custom fields from DiyDateConfig in a vertical list with dividers.
     */
    private PTypeDetailDiyConfigListAdapter diyAdapter = new PTypeDetailDiyConfigListAdapter(3);
    private RecyclerView diyRecycler;

    /**
     * Shows UploadImage attachments in a grid of spanCount columns. Tapping one opens the picture
     * viewer.
     */
    private AppendixOrderDetailAdapter appendixAdapter = new AppendixOrderDetailAdapter();
    private RecyclerView imageRecycler;
    private LinearLayout imageLayout;

    /**
     * Must run before initData and initEvent, which use these views. It also creates
     * loadingDialog, which initData may show right away in print mode.
     */
    private void initViews(View view) {
        headerLayout = view.findViewById(R.id.header_layout);
        backText = view.findViewById(R.id.back_text);
        titleText = view.findViewById(R.id.title_text);

        modifyText = view.findViewById(R.id.modify_text);
        moreText = view.findViewById(R.id.more_text);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        dateLabelText = view.findViewById(R.id.date_label_text);
        orderNumberText = view.findViewById(R.id.order_number_text);
        printImage = view.findViewById(R.id.print_image);
        printLayout = view.findViewById(R.id.print_layout);
        customerLabelText = view.findViewById(R.id.customer_label_text);
        customerNameText = view.findViewById(R.id.customer_name_text);
        shareImage = view.findViewById(R.id.share_image);
        kindLayout = view.findViewById(R.id.kind_layout);
        kindLabelText = view.findViewById(R.id.kind_label_text);
        kindNameText = view.findViewById(R.id.kind_name_text);

        titleLayout = view.findViewById(R.id.excel_layout);
        excelView = view.findViewById(R.id.excel_view);

        totalLayout = view.findViewById(R.id.total_layout);
        totalText = view.findViewById(R.id.total_text);
        discountText = view.findViewById(R.id.discount_text);

        accountLayout = view.findViewById(R.id.account_layout);
        paymentLabelText = view.findViewById(R.id.payment_label_text);
        paymentTotalText = view.findViewById(R.id.payment_total_text);
        accountListView = view.findViewById(R.id.account_list_view);

        dateField = view.findViewById(R.id.date_field);
        saveDateField = view.findViewById(R.id.save_date_field);
        toDateField = view.findViewById(R.id.to_date_field);
        deliveryField = view.findViewById(R.id.delivery_field);
        inputNameField = view.findViewById(R.id.input_name_field);
        employeeField = view.findViewById(R.id.employee_field);
        departmentField = view.findViewById(R.id.department_field);
        auditStateField = view.findViewById(R.id.audit_state_field);

        summaryLayout = view.findViewById(R.id.summary_layout);
        summaryText = view.findViewById(R.id.summary_text);

        commentLayout = view.findViewById(R.id.comments_layout);
        commentText = view.findViewById(R.id.comments_text);

        approvalLayout = view.findViewById(R.id.approval_layout);
        approvalLabelText = view.findViewById(R.id.approval_label_text);
        approvalListView = view.findViewById(R.id.approval_list_view);

        actionButton = view.findViewById(R.id.action_button);

        diyRecycler = view.findViewById(R.id.diy_recyclerView);

        imageRecycler = view.findViewById(R.id.image_recyclerView);

        imageLayout = view.findViewById(R.id.image_layout);

        // Created before initData so that setRefreshing2(true) in print mode has a dialog to show.
        loadingDialog = new LoadingDialog(requireContext());

        diyRecycler.setAdapter(diyAdapter);
        diyRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Draws a divider between the custom field rows.
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.bg_line_divider);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        itemDecoration.setDrawable(divider);
        diyRecycler.addItemDecoration(itemDecoration);

        imageRecycler.setAdapter(appendixAdapter);
        imageRecycler.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        // Adds top spacing to grid items by row, so the first row sits flush with the section
        // above.
        imageRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //第一行之外的条目顶部留出15的间距
                if (parent.getChildAdapterPosition(view) / spanCount != 0) {
                    // Position / spanCount gives the row. With 4 columns, position 5 is row 1 and
                    // gets 15dp, while positions 0 to 3 are row 0 and keep no offset.
                    outRect.top = SizeUtils.dp2px(15f);
                }
            }
        });
        // Opens the tapped attachment's Url in the picture viewer.
        appendixAdapter.setOnClickImgItem(entity -> openAppendix(entity));
    }

    /**
     * Reads the launch arguments, sets the title and starts the first load. The local vchCode and
     * vchType shadow the fields, so the requested ids reach only the presenter, and the fields
     * wait for showData.
     */
    private void initData() {
        isAudit = getArguments().getBoolean("isAudit");
        int vchCode = getArguments().getInt("VChCode");
        int vchType = getArguments().getInt("VChType");
        int patrolStoreId = getArguments().getInt("PatrolStoreID");
        hideFlag = getArguments().getBoolean("hide");


        // The title comes from the requested type, so it is set before any response arrives.
        titleText.setText(VChType2.getTypeNameById(vchType));

        isPrint = getArguments().getBoolean("isPrint");
        // Print mode shows the blocking dialog until showData dismisses it and jumps to the print
        // preview.
        if (isPrint) {
            setRefreshing2(true);
        }


        isSelect = getArguments().getBoolean("isSelect");

        // The presenter must exist before loadDetails. It keeps the requested ids and is detached
        // in onDestroy.
        presenter = new OrderDetailPresenter(this);
        presenter.vchCode = vchCode;
        presenter.vchType = vchType;
        presenter.patrolStoreId = patrolStoreId;
        presenter.loadDetails();
    }

    /**
     * Back, share, action and modify go through the onClick switch by view id. The other listeners
     * are method references.
     */
    private void initEvent() {
        backText.setOnClickListener(this);

        shareImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        modifyText.setOnClickListener(this);

        // A swipe in either direction reloads the whole document.
        refreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        // Hands off to the no-argument onPrintClick.
        printImage.setOnClickListener(this::onPrintClick);
        // Taps on table rows, and on the header row, change which products are selected.
        excelView.setOnItemOnClick(this::onTitleItemClick);

        moreText.setOnClickListener(this::showMoreMenu);
    }

    private void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Shows presenter errors as a short toast.
     */
    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * Posts to the layout's queue instead of changing the indicator directly, so the change runs
     * later on the UI thread.
     */
    @Override
    public void hideLoading() {
        refreshLayout.post(this::showRefresh);
    }

    @Override
    public void showLoading() {
        // Also posted to the layout's queue, like hideLoading.
        refreshLayout.post(this::hideRefresh);
    }

    /**
     * Controls the blocking dialog, which is separate from the swipe indicator.
     */
    @Override
    public void setRefreshing2(boolean isRefresh) {
        if (isRefresh) loadingDialog.show();
        else loadingDialog.dismiss();
    }

    /**
     * Only inflates the layout. onViewCreated binds it and starts the load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detailed, container, false);
    }


    /**
     * Main render, run after the first load and again after each reload (swipe, audit result,
     * return from the create screen). It rebuilds the menu, sets button visibility, fills the
     * fields, builds the product table, then refreshes the custom fields and attachments.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showData(DDDetailedEntityRv detailEntity) {
        this.detailEntity = detailEntity;
        //直接打印
        if (isPrint) {
            setRefreshing2(false);
            doPrint();
            return;
        }
        // Cleared because each reload runs this method again and would otherwise add duplicate
        // labels.
        menuItems.clear();

        // Cloud print needs both the print permission and a printable voucher type. The print icon
        // needs only the permission.
        if (detailEntity.PrintAuth == 1 && VoucherTypeChecks.isPrintType(detailEntity.VchType)) {
            menuItems.add("云打印");
        }
        if (detailEntity.PrintAuth == 1) {
            printImage.setVisibility(View.VISIBLE);
        } else {
            printImage.setVisibility(View.GONE);
        }

        // Transfer is offered only when not hidden, when AuditState is -1 or 2, and when OrderOver
        // is 0. For example, a document with AuditState 0 gets no transfer entry.
        if (!hideFlag && (detailEntity.AuditState == -1 || detailEntity.AuditState == 2)) {
            if (detailEntity.OrderOver == 0) {
                //未完结时才显示调订单
                menuItems.add("调订单");
            }
        }

        iCanDo = detailEntity.ICanDo;
        //审批按钮显示判断
        if (isAudit && iCanDo == 0) {
            actionButton.setVisibility(View.GONE);
        } else if (isAudit && iCanDo == 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("审核");
            actionButton.setSolid(0xFF0CACC7);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(requireActivity(), 50f));
        } else if (isAudit && iCanDo == 2) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("反审核");
            actionButton.setSolid(0xFFFF0000);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(requireActivity(), 50f));
        }

        //驳回的单据不显示审批按钮
        if (detailEntity.IsReject == 1) {
            actionButton.setVisibility(View.GONE);
            refreshLayout.setPadding(0, 0, 0, 0);
        }

        //修改
        if (hideFlag || detailEntity.ModifyAuth != 1 || isSelect) {
            modifyText.setVisibility(View.GONE);
        } else {
            modifyText.setVisibility(View.VISIBLE);
        }

        //普通基础信息
        pList = detailEntity.PList;
        accounts = detailEntity.AList;

        vchCode = detailEntity.VchCode;
        vchType = detailEntity.VchType;

        bTypeId = detailEntity.BTypeID;

        // Copied here so that showDetail can fill StoreID and StoreName.
        store.ID = detailEntity.StoreID;
        store.Name = detailEntity.BName;
        store.Address = detailEntity.Address;
        store.Longitude = detailEntity.Longitude;
        store.Latitude = detailEntity.Latitude;

        kTypeId = detailEntity.KTypeID;
        kName = detailEntity.KName;

        orderNumberText.setText(detailEntity.Number);

        customerNameText.setText(this.detailEntity.BName);

        if (!StringUtils2.isBlank(this.detailEntity.KName)) {
            kindLayout.setVisibility(View.VISIBLE);
            kindNameText.setText(this.detailEntity.KName);
        } else {
            kindNameText.setVisibility(View.GONE);
        }

        // Without price permission the total shows "***". With tax display on it uses Tax_Total,
        // otherwise Total, rounded to the decimal places stored under "DitTotal".
        if (this.detailEntity.PriceCheckAuth == 1) {
            if (detailEntity.IfShowTax == 1) {
                totalText.setText(NumberFormatUtils.formatScale(detailEntity.Tax_Total, MmkvUtils.getInt("DitTotal")));
            } else {
                totalText.setText(NumberFormatUtils.formatScale(detailEntity.Total, MmkvUtils.getInt("DitTotal")));
            }
        } else {
            totalText.setText("***");
        }

        // The raw discount is set first. It becomes visible only when it is neither 0 nor 1.
        discountText.setText(String.valueOf(this.detailEntity.DefDiscount));

        if (this.detailEntity.DefDiscount != 1 && this.detailEntity.DefDiscount != 0) {
            discountText.setVisibility(View.VISIBLE);
            // The stored fraction is shown as a 折 value, which is tenths. For example, 0.85 × 10 =
            // 8.5 is formatted at scale 2 and suffixed with 折.
            double discount2 = NumberFormatUtils.multiply2(this.detailEntity.DefDiscount, 10.0);
            discountText.setText(NumberFormatUtils.formatScale(discount2, 2) + "折");
        }

        // Only the save date goes through a timestamp conversion. Date and ToDate are shown as
        // received.
        saveDateField.setText(DateUtils.toMinuteTimestamp(this.detailEntity.SaveDate));

        dateField.setText(detailEntity.Date);
        toDateField.setText(detailEntity.ToDate);
        inputNameField.setText(this.detailEntity.InputName);
        employeeField.setText(this.detailEntity.EName);

        // The department row is hidden when the response has no department name.
        if (TextUtils.isEmpty(detailEntity.DFullName)) {
            departmentField.setVisibility(View.GONE);
        } else {
            departmentField.setVisibility(View.VISIBLE);
            departmentField.setText(detailEntity.DFullName);
        }

        if (!StringUtils2.isBlank(this.detailEntity.Summary)) {
            summaryLayout.setVisibility(View.VISIBLE);
            summaryText.setText(this.detailEntity.Summary);
        } else {
            summaryLayout.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(this.detailEntity.Comment)) {
            commentLayout.setVisibility(View.VISIBLE);
            commentText.setText(this.detailEntity.Comment);
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // 0 is pending, 1 is in progress and 2 is complete. Any other value, such as -1, hides the
        // field.
        if (this.detailEntity.AuditState == 0) {
            auditStateField.setText("待审核");
        } else if (this.detailEntity.AuditState == 1) {
            auditStateField.setText("审核中");
        } else if (this.detailEntity.AuditState == 2) {
            auditStateField.setText("审核完成");
        } else {
            auditStateField.setVisibility(View.GONE);
        }

        // Rejection overrides the text and makes the field visible again, even if the else branch
        // above hid it.
        if (detailEntity.IsReject == 1) {
            auditStateField.setText("驳回");
            auditStateField.setVisibility(View.VISIBLE);
        }
        //账户类型
        if (!ListUtils.isEmpty(this.detailEntity.AList)) {
            accountLayout.setVisibility(View.VISIBLE);
            List<Account> entities = this.detailEntity.AList;
            AccountAdapter2 adapter = new AccountAdapter2(entities);
            accountListView.setAdapter(adapter);
            double payMoneyTotal = 0;
            for (int i = 0; i < this.detailEntity.AList.size(); i++) {
                payMoneyTotal += this.detailEntity.AList.get(i).Total;
            }
            paymentTotalText.setText(GoodsFormatUtils.formatDecimal2(payMoneyTotal));
            if (vchType == VChType2.XSDD.id) {
                paymentLabelText.setText("收款总额");
            } else {
                paymentLabelText.setText("付款总额");
            }
        } else {
            accountLayout.setVisibility(View.GONE);
        }

        // Lists approver names. The section is hidden when there are none.
        if (!ListUtils.isEmpty(this.detailEntity.ApprovalName)) {
            approvalLayout.setVisibility(View.VISIBLE);
            List<String> pMans = this.detailEntity.ApprovalName;
            ApproverAdapter adapter = new ApproverAdapter(pMans);
            approvalListView.setAdapter(adapter);
        } else {
            approvalLayout.setVisibility(View.GONE);
        }

        //详细表体
        List<List<PTitle>> tableList = new ArrayList<>();
        List<PTitle> titleList = new ArrayList<>();
        titleList.add(new PTitle("商品名称", ""));
        titleList.add(new PTitle("数量"));
        titleList.add(new PTitle("单价"));
        titleList.add(new PTitle("价格"));
        //增加抬头
        if (detailEntity.IfShowTax == 1) {
            titleList.add(new PTitle("税率"));
            titleList.add(new PTitle("含税单价"));
            titleList.add(new PTitle("税额"));
            titleList.add(new PTitle("含税金额"));
        }
        // The auxiliary quantity column exists only for XSDD, matched at the same check in the row
        // loop.
        if (vchType == VChType2.XSDD.id) {
            titleList.add(new PTitle("辅助数量"));
        }
        //自定义字段
        int pTypeDefCount = countPTypeDefs(detailEntity.PList);
        for (int i = 0; i < pTypeDefCount; i++) {
            String displayName = getPTypeDisplayName(detailEntity.PList, i);
            titleList.add(new PTitle(displayName));
        }
        int bodyDiyDefCount = countBodyDiyConfigs(detailEntity.PList);
        for (int i = 0; i < bodyDiyDefCount; i++) {
            String displayName = getBodyDiyCaption(detailEntity.PList, i);
            titleList.add(new PTitle(displayName));
        }
        titleList.add(new PTitle("已完成数量"));
        titleList.add(new PTitle("未完成数量"));
        titleList.add(new PTitle("已完成金额"));
        titleList.add(new PTitle("未完成金额"));
        titleList.add(new PTitle("编号"));
        titleList.add(new PTitle("规格"));
        titleList.add(new PTitle("型号"));
        titleList.add(new PTitle("产地"));
        titleList.add(new PTitle("条码"));
        titleList.add(new PTitle("批号"));
        titleList.add(new PTitle("备注"));

        tableList.add(titleList);

        // Decimal places for amounts, prices and quantities, read from stored settings.
        int TotalDecimal = MmkvUtils.getInt("DitTotal");
        int PriceDecimal = MmkvUtils.getInt("DitPrice");
        int QtyDecimal = MmkvUtils.getInt("DitQty");
        for (PInfo product : detailEntity.PList) {
            List<PTitle> contentList = new ArrayList<>();
            // The first cell holds the name and unit and carries the row's selection state. Rows
            // start selected unless Qty5, the remaining quantity, is 0 or less, which marks them
            // finished and unselected.
            PTitle title = new PTitle(product.PTypeName, product.Uname);
            title.isSelect = true;
            if (product.Qty5 <= 0) {
                title.isSelect = false;
                title.isFinish = true;
            }
            contentList.add(title);
            String qty = NumberUtils.formatRounded(product.Qty, QtyDecimal);
            PTitle qtyTitle = new PTitle(qty);
            contentList.add(qtyTitle);
            // Without price permission every money cell in the row shows "***" instead of the
            // value.
            String price = detailEntity.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(product.Price, PriceDecimal) : "***";
            PTitle priceTitle = new PTitle(price);
            contentList.add(priceTitle);
            String disPrice = detailEntity.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(product.DiscountTotal, TotalDecimal) : "***";
            // The discounted total cell also carries the line's Discount and PStatus values.
            PTitle disPriceTitle = new PTitle(disPrice, product.Discount, product.PStatus);
            contentList.add(disPriceTitle);
            if (detailEntity.IfShowTax == 1) {
                // The tax rate always uses 2 decimals plus "%", whatever the stored settings say.
                String t = NumberUtils.formatRounded(product.Tax, 2) + "%";
                PTitle tTitle = new PTitle(t);
                contentList.add(tTitle);
                String tp = detailEntity.PriceCheckAuth == 1 ? NumberUtils.formatRounded(Double.valueOf(product.TaxPrice), PriceDecimal) : "***";
                PTitle tpTitle = new PTitle(tp);
                contentList.add(tpTitle);
                String te = detailEntity.PriceCheckAuth == 1 ? NumberUtils.formatRounded(Double.valueOf(product.TaxTotal), TotalDecimal) : "***";
                PTitle teTitle = new PTitle(te);
                contentList.add(teTitle);
                String tt = detailEntity.PriceCheckAuth == 1 ? NumberUtils.formatRounded(Double.valueOf(product.Tax_Total), TotalDecimal) : "***";
                PTitle ttTitle = new PTitle(tt);
                contentList.add(ttTitle);

            }
            if (vchType == VChType2.XSDD.id) {
                PTitle tTitle = new PTitle(product.AssistUnitName);
                contentList.add(tTitle);
            }
            //添加自定义字段
            for (int i = 0; i < pTypeDefCount; i++) {
                String pTypeDefValue = getPTypeDefValue(product.PTypeDefList, i);
                PTitle defValueTitle = new PTitle(pTypeDefValue);
                contentList.add(defValueTitle);
            }
            for (int i = 0; i < bodyDiyDefCount; i++) {
                String diyContent = getDiyContent(product.BodyDiyDateConfig, i);
                PTitle diyContentTitle = new PTitle(diyContent);
                contentList.add(diyContentTitle);
            }

            // Completed and remaining quantities and amounts are shown without sign. A value of -3
            // shows as 3.
            String okQty = NumberFormatUtils.formatScale(Math.abs(product.OkQty), QtyDecimal);
            PTitle okQtyTitle = new PTitle(okQty);
            contentList.add(okQtyTitle);
            String lessQty = NumberFormatUtils.formatScale(Math.abs(product.LessQty), QtyDecimal);
            PTitle lessQtyTitle = new PTitle(lessQty);
            contentList.add(lessQtyTitle);

            String okTotal = detailEntity.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(Math.abs(product.Total2), TotalDecimal) : "***";
            PTitle okTotalTitle = new PTitle(okTotal);
            contentList.add(okTotalTitle);
            String lessTotal = detailEntity.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(Math.abs(product.Total5), TotalDecimal) : "***";
            PTitle lessTotalTitle = new PTitle(lessTotal);
            contentList.add(lessTotalTitle);

            PTitle numberTitle = new PTitle(product.PUserCode);
            contentList.add(numberTitle);
            PTitle standardTitle = new PTitle(product.Standard);
            contentList.add(standardTitle);
            PTitle modelTitle = new PTitle(product.Type);
            contentList.add(modelTitle);
            PTitle areaTitle = new PTitle(product.Area);
            contentList.add(areaTitle);
            PTitle barcodeTitle = new PTitle(product.UBarCode);
            contentList.add(barcodeTitle);
            PTitle batchNoTitle = new PTitle(product.BlockNo);
            contentList.add(batchNoTitle);
            PTitle remarkTitle = new PTitle(product.VchMemo);
            contentList.add(remarkTitle);

            tableList.add(contentList);
        }
        excelView.setAdapter(tableList);

        // Rows can be selected only when the transfer entry is present, since transfer is the menu
        // action that uses the selection.
        excelView.setNotSelect(!menuItems.contains("调订单"));

        // The share entries are added after the selection check above, so they never make rows
        // selectable.
        if (getArguments() != null && getArguments().getBoolean("IsShare")) {
            menuItems.add("分　　享");
            menuItems.add("图片分享");
        }
        // The "more" button is made visible only when there is at least one entry.
        if (!menuItems.isEmpty()) {
            moreText.setVisibility(View.VISIBLE);
        }

        refreshDiyConfig();
        refreshUploadImages();
    }

    /**
     * Returns the size of the first product's custom field list, or 0 when the product list, the
     * first product or that list's first element is missing. A first product with 3 entries gives
     * 3 columns.
     */
    private int countPTypeDefs(List<PInfo> pList) {
        if (pList != null && pList.size() > 0 && pList.get(0) != null) {
            List<PTypeDefValue> defValues = pList.get(0).PTypeDefList;
            if (defValues != null && defValues.size() > 0 && defValues.get(0) != null) {
                return pList.get(0).PTypeDefList.size();
            }
        }
        return 0;
    }

    /**
     * Works like countPTypeDefs but counts the first product's BodyDiyDateConfig entries.
     */
    private int countBodyDiyConfigs(List<PInfo> pList) {
        if (pList != null && pList.size() > 0 && pList.get(0) != null) {
            List<CustomConfigEntity> defValues = pList.get(0).BodyDiyDateConfig;
            if (defValues != null && defValues.size() > 0 && defValues.get(0) != null) {
                return pList.get(0).BodyDiyDateConfig.size();
            }
        }
        return 0;
    }

    /**
     * Returns the caption from the first product's BodyDiyDateConfig. A null caption gives "".
     * Callers pass only peg values below countBodyDiyConfigs.
     */
    private String getBodyDiyCaption(List<PInfo> pList, int peg) {
        if (pList != null && pList.size() > 0 && pList.get(0) != null) {
            List<CustomConfigEntity> defValues = pList.get(0).BodyDiyDateConfig;
            if (defValues != null && defValues.size() > 0 && defValues.get(0) != null) {
                return pList.get(0).BodyDiyDateConfig.get(peg).getDisplayCaption() == null ? "" : pList.get(0).BodyDiyDateConfig.get(peg).getDisplayCaption();
            }
        }
        return "";
    }


    /**
     * Returns one product's content at peg. An index past that product's list, or a null entry,
     * gives "".
     */
    private String getDiyContent(List<CustomConfigEntity> diyList, int peg) {
        if (diyList != null && diyList.size() > peg) {
            CustomConfigEntity diyConfigEntity = diyList.get(peg);
            if (diyConfigEntity != null) {
                return diyConfigEntity.getContent() == null ? "" : diyConfigEntity.getContent();
            }
        }
        return "";
    }

    //审核返回
    @Override
    public void showAuditing(AuditingOut o) {
        if (o.IfPosting == 1) {
            if (o.Obj.equals("ok")) {
                ToastUtils2.showShortToast("成功");
                setResult(100);
                requireActivity().finish();
            } else {
                ToastUtils.showShort(o.Obj);
                presenter.loadDetails();
            }
        } else {
            presenter.loadDetails();
        }
    }

    @Override
    public void showDetail(GetDD_PDetailedRv r) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.VchCode = vchCode;
        orderInfo.OrderNum = detailEntity.Number;
        double eTotal = 0;
        // The order total starts as the sum of the account lines. For example, 200 and 100 give
        // 300.
        for (Account tempAccount : accounts) {
            eTotal += tempAccount.Total;
        }
        orderInfo.Total = eTotal;
        if (operateType != 2) {
            if (vchType == VChType2.XSDD.id) {
                orderInfo.VchType = VChType2.XSD.id;
            } else if (vchType == VChType2.JHDD.id) {
                orderInfo.VchType = VChType.JHD.id;
            }
            // For a transfer, the total is reset to 0 as soon as any line has a nonzero completed
            // quantity OkQty.
            for (PInfo info : detailEntity.PList) {
                if (info.OkQty != 0) {
                    orderInfo.Total = 0;
                    break;
                }
            }
        } else {
            orderInfo.VchType = detailEntity.VchType;
            orderInfo.DefDiscount = detailEntity.DefDiscount;
            orderInfo.ETypeID = detailEntity.ETypeID;
            orderInfo.ETypeName = detailEntity.EName;
            orderInfo.DTypeID = detailEntity.DTypeID;
            orderInfo.DTypeName = detailEntity.DFullName;
            orderInfo.Date = detailEntity.Date;
            orderInfo.deliveryTime = detailEntity.ToDate;
            orderInfo.Comment = detailEntity.Comment;
            orderInfo.Summary = detailEntity.Summary;
            orderInfo.AccountList = detailEntity.AList;
            orderInfo.UploadImage = detailEntity.UploadImage;
        }


        // These run for both paths, so the employee, department and summary values copied in the
        // modify branch are set again with the same data.
        orderInfo.AlertDay = r.AlertDay;
        orderInfo.StoreID = store.ID;
        orderInfo.StoreName = store.Name;
        orderInfo.ETypeID = detailEntity.ETypeID;
        orderInfo.ETypeName = detailEntity.EName;

        orderInfo.DTypeID = detailEntity.DTypeID;
        orderInfo.DTypeName = detailEntity.DFullName;

        orderInfo.BTypeID = bTypeId;

        orderInfo.KTypeID = kTypeId;
        orderInfo.KTypeName = kName;

        orderInfo.TotalCheckAuth = r.TotalCheckAuth;

        orderInfo.DiyDateConfig = detailEntity.DiyDateConfig;

        orderInfo.IfShowTax = detailEntity.IfShowTax;

        orderInfo.Summary = detailEntity.Summary;

        Bundle b = new Bundle();
        // Posted sticky before the next screen opens, so the create screen can still receive the
        // product list when it subscribes later. The event is keyed by this class's name.
        EventBus.getDefault().postSticky(new EventData<>(HHOrderDetailFragment.class.getName(), r.ListData));
        b.putSerializable("OrderInfo", orderInfo);
        b.putSerializable("Type", operateType);
        // In select mode the order goes back to the calling activity, and this screen closes
        // without opening the create screen.
        if (isSelect) {
            setResult(b);
            getActivity().finish();
        } else {
            // When the create screen returns OK, the document reloads so the detail shows the
            // saved changes.
            startFragmentForResult(b, HHCreateOrderFragment.class, new BasestFragment.OnResultOKListener() {
                @Override
                public void onResultOK(Intent data) {
                    if (presenter == null) return;
                    // getIntExtra gives 0 when no VchCode extra came back.
                    int preVchCode = data.getIntExtra("VchCode", 0);
                    if (operateType == 2) {
                        //修改后使用返回的vchCode刷新
                        presenter.vchCode = preVchCode;
                    }
                    presenter.loadDetails();
                }
            });
        }
    }

    /**
     * Row 0 is the header and selects every row. Any other row toggles itself, and if no product
     * row is selected afterwards the header mark is cleared. For example, with rows 1 and 2
     * selected, tapping 2 leaves the header alone, and tapping 1 next clears it.
     */
    private void onTitleItemClick(int position) {
        if (position == 0) {
            excelView.selectAll();
        } else {
            PTitle title = (PTitle) excelView.getItem(position);
            title.isSelect = !title.isSelect;
            List<PTitle> titleList = excelView.getAll();
            boolean isSelectAll = false;
            // Starts at 1 to skip the header, so only product rows count.
            for (int i = 1; i < titleList.size(); i++) {
                if (titleList.get(i).isSelect) {
                    isSelectAll = true;
                    break;
                }
            }
            if (!isSelectAll) {
                PTitle firstTitle = (PTitle) excelView.getItem(0);
                firstTitle.isSelect = false;
            }
            // Redraws the table so the toggled marks appear.
            excelView.titleNotify();
        }
    }


    /**
     * Builds the popup from the current menuItems. Taps return the position, which onMenuItemClick
     * maps back to a label.
     */
    private void showMoreMenu(View v) {
        PopupWindow popupWindow = new OrderPopupWindow(getContext(), menuItems, position -> onMenuItemClick(position));
        // 获取到 contentView
        View view = popupWindow.getContentView();
        // 计算出 contentView 的宽度和高度
        view.measure(NetworkUtils.toMeasureSpec(popupWindow.getWidth()), NetworkUtils.toMeasureSpec(popupWindow.getHeight()));
        // 获取到 contentView 的宽度
        int width = -(view.getMeasuredWidth()) + ConvertUtils.dp2px(30f);
        // 将 popupWindow 显示在 anchorView 的左下角
        PopupWindowCompat.showAsDropDown(popupWindow, moreText, width, 0, Gravity.START);
    }

    /**
     * The swipe direction is ignored. Both directions reload the same document.
     */
    private void onSwipeRefresh(SwipyRefreshLayoutDirection direction) {
        presenter.loadDetails();
    }

    /**
     * Adapts the click listener signature to the no-argument print handler.
     */
    private void onPrintClick(View v) {
        onPrintClick();
    }


    /**
     * Turns selected table rows into product indexes by subtracting the header row. Rows 0, 2 and
     * 3 selected give [-1, 1, 2]. The -1 from the header matches no product index in
     * collectDPTypes, but it still counts toward the list size.
     */
    public List<Integer> getSelectedIndexes() {
        List<Integer> selectedIndexes = new ArrayList<>();
        if (!ListUtils.isEmpty(excelView.getAll())) {
            List<PTitle> excelTitleList = excelView.getAll();
            for (int i = 0; i < excelTitleList.size(); i++) {
                PTitle title = excelTitleList.get(i);
                if (title.isSelect) {
                    selectedIndexes.add(i - 1);
                }
            }
        }
        return selectedIndexes;
    }

    /**
     * collectAll true (modify) takes every product. False (transfer) keeps only selected products
     * whose remaining quantity is not exactly 0. UnitID is always sent as 0, and SurplusQty takes
     * Qty5.
     */
    private List<DPType> collectDPTypes(boolean collectAll) {
        //获取详细列表集合
        List<DPType> productList = new ArrayList<>();
        List<Integer> selectedIndexes = getSelectedIndexes();
        DPType product;
        for (int i = 0; i < pList.size(); i++) {
            //未选中且不是收集全部时跳过
            if (!selectedIndexes.contains(i) && !collectAll) continue;

            PInfo info = pList.get(i);
            product = new DPType();
            product.PTypeID = info.PTypeID;
            product.UnitID = 0;
            product.BlockNo = info.BlockNo;
            product.CostMode = info.CostMode;
            product.GoodSno = info.GoodSno;
            product.ProDate = info.ProDate;
            product.SurplusQty = info.Qty5;
            product.UsefulEndDate = info.UsefulEndDate;
            product.DlyOrder = info.DlyOrder;
            if (product.SurplusQty == 0 && !collectAll) continue;
            productList.add(product);
        }
        return productList;
    }


    /**
     * Offers WeChat and QQ. Each choice goes through onShareWx or onShareQq, then
     * presenter.shareBill, and ends in showShareBill.
     */
    private void showShareDialog() {
        ShareBottomDialog shareDialog = new ShareBottomDialog();
        shareDialog.setShareWx(() -> onShareWx());
        shareDialog.setShareQQ(() -> onShareQq());
        shareDialog.show(getChildFragmentManager(), "Share");
    }

    /**
     * A document that can be rejected while ICanDo is 1 opens the pass-or-reject sheet. Otherwise
     * the current iCanDo (audit or unaudit) is sent at once with an empty reason.
     */
    private void onAuditClick() {
        if (detailEntity.CanReject == 1 && detailEntity.ICanDo == 1) {
            //驳回提示
            showRejectDialog();
        } else {
            presenter.audit(iCanDo, detailEntity.Number, detailEntity.Total, detailEntity.BTypeID, detailEntity.InputNo, "");
        }
    }

    /**
     * The sheet is inflated without a parent and sized to full width, wrapping its height. Tapping
     * outside or pressing back dismisses it without sending anything.
     */
    private void showRejectDialog() {
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_order_disapprove, null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);

        EditText commentEditText = dialogView.findViewById(R.id.comment_edittext);
        dialogView.findViewById(R.id.pass_button).setOnClickListener(v -> onAuditPassConfirm(commentEditText, dialog, v));

        dialogView.findViewById(R.id.reject_button).setOnClickListener(v -> onAuditRejectConfirm(commentEditText, dialog, v));

        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Hides the action button before the request goes out. The reload or close triggered by
     * showAuditing then decides what the screen shows next.
     */
    private void onAuditPassConfirm(EditText editText, BottomSheetDialog dialog, View v) {
        actionButton.setVisibility(View.GONE);
        String reason = editText.getText().toString();
        // iCanDo is sent for the pass button inside the reject dialog. The reject button sends
        // code 3 along with the typed reason.
        presenter.audit(iCanDo, detailEntity.Number, detailEntity.Total, detailEntity.BTypeID, detailEntity.InputNo, reason);
        dialog.dismiss();
    }

    /**
     * Sends the rejection code together with the typed reason. An empty reason is sent as it is.
     */
    private void onAuditRejectConfirm(EditText editText, BottomSheetDialog dialog, View v) {
        actionButton.setVisibility(View.GONE);
        String reason = editText.getText().toString();
        presenter.audit(3, detailEntity.Number, detailEntity.Total, detailEntity.BTypeID, detailEntity.InputNo, reason);
        dialog.dismiss();
    }

    /**
     * The first argument is the printer id chosen by the caller. The request also carries the
     * document's type, code, number and customer.
     */
    private void printYunBill(int billClass, int templetId, String templateStyleId) {
        YunPrintBillIn yunPrintBillIn = new YunPrintBillIn(billClass, detailEntity.VchType, detailEntity.VchCode, detailEntity.Number, Integer.valueOf(templetId), templateStyleId, detailEntity.BTypeID, detailEntity.BName);
        presenter.printBill(yunPrintBillIn);
    }


    /**
     * Any Result other than "ok" shows the print failure toast.
     */
    @Override
    public void showResult(BaseReturnValue result) {
        if ("ok".equals(result.Result)) {
            ToastUtils.showShort("打印成功");
        } else {
            ToastUtils.showShort("打印失败");
        }
    }

    /**
     * Checks the printer and template lists before printing. A type 2 printer needs Bluetooth
     * templates. A printer of any type other than 2 or 5 needs style names when the cached
     * EnableALlRound flag is on, and templates when it is off. A type 5 printer needs style names.
     * At least one of the three lists must be non-empty.
     */
    @Override
    public void showPrintList(YunPrintListRv printListRv) {
        if (printListRv == null || printListRv.getObj() == null) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }
        boolean enableAllRound = CacheUtils.getBoolean("EnableALlRound", false);
        List<StyleNamesData> styleNamesList = printListRv.getObj().getStyleNames();
        List<TemplateData> templateList = printListRv.getObj().getTemplateList();
        List<YunPrintData> yunPrintList = printListRv.getObj().getYunPrintList();
        List<?> blueToothTemplateList = printListRv.getObj().getBlueToothTemplateList();
        if (yunPrintList == null || yunPrintList.isEmpty()) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }
        if (kotlin.collections.CollectionsKt.any(yunPrintList, it -> it.getType() == 2)) {
            if (ListUtils.isEmpty(blueToothTemplateList)) {
                ToastUtils.showShort("没有找到打印模板");
                return;
            }
        }
        if (kotlin.collections.CollectionsKt.any(yunPrintList, it -> it.getType() != 2 && it.getType() != 5)) {
            if (enableAllRound) {
                if (ListUtils.isEmpty(styleNamesList)) {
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

        boolean hasType5Printer = kotlin.collections.CollectionsKt.any(yunPrintList, it -> it.getType() == 5);
        if (hasType5Printer) {
            if (ListUtils.isEmpty(styleNamesList)) {
                ToastUtils.showShort("没有找到打印模板");
                return;
            }
        }
        if (ListUtils.isEmpty(templateList) && ListUtils.isEmpty(blueToothTemplateList) && ListUtils.isEmpty(styleNamesList)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }

        // Any type 2 printer sends the user to the picker list, even when it is the only printer.
        boolean ifHasBlueTooth = false;
        for (int i = 0; i < yunPrintList.size(); i++) {
            if (yunPrintList.get(i).getType() == 2) {
                ifHasBlueTooth = true;
            }
        }
        // Any bluetooth printer, or more than one printer, template or style, opens the picker
        // list instead of printing straight away. Reaching this line means yunPrintList is
        // non-empty; templateList or styleNamesList may still be null here, so each is checked
        // before its size is read.
        if (ifHasBlueTooth || ListUtils.hasMultiple(templateList) || yunPrintList.size() > 1 || ListUtils.hasMultiple(styleNamesList)) {//可以跳转到云打印机列表选
            startFragment("YunPrinterEntity", new YunPrinterEntity(presenter.vchType, presenter.vchCode, detailEntity.Number, printListRv.getObj(), false, detailEntity.BTypeID, detailEntity.BName), YunPrinterAndTemplateListFragment.class);
        } else {
            //只有一台打印机和一个模板时直接打印
            if (hasType5Printer || enableAllRound) {
                printYunBill(yunPrintList.get(0).getID(), 0, styleNamesList.get(0).getID());
            } else {
                printYunBill(yunPrintList.get(0).getID(), templateList.get(0).getTemplateID(), null);
            }
        }
    }

    /**
     * Hands the full response to the preview as a sticky event keyed by the preview class, then
     * opens the preview.
     */
    @Override
    public void doPrint() {
        EventBus.getDefault().postSticky(new EventData<>(HHPrintPreviewFragment.class.getName(), detailEntity));
        startFragment(HHPrintPreviewFragment.class);
    }

    /**
     * Returns Kotlin's Unit type so it can serve as a callback for the Kotlin attachment adapter.
     */
    public Unit openAppendix(UploadAppendixEntity selectAppendixEntity) {
        openAppendixFile(selectAppendixEntity);
        return null;
    }

    /**
     * Same Unit-returning wrapper for the share dialog's WeChat callback.
     */
    public Unit onShareWx() {
        shareToWx();
        return null;
    }

    public Unit onShareQq() {
        shareToQq();
        return null;
    }


    /**
     * Matches the tapped label against the switch cases, so labels must equal the strings added in
     * showData.
     */
    private void onMenuItemClick(int position) {
        String text = menuItems.get(position);
        switch (text) {
            case "分　　享":
                showShareDialog();
                break;
            case "调订单":
                // Set before the checks, so operateType is 3 even when a toast stops the transfer.
                operateType = 3;
                // Counts the header's -1 too. With only the header selected the size is 1, so this
                // check passes and the empty collect below shows the unfinished-goods toast
                // instead.
                if (getSelectedIndexes().size() == 0) {
                    ToastUtils2.showShortToast("请选择商品");
                    break;
                }
                List<DPType> list = collectDPTypes(false);
                if (list.size() == 0) {
                    ToastUtils2.showShortToast("请选择未完成商品");
                    break;
                }
                // The presenter answers through showDetail, which builds the transfer order.
                presenter.loadPTypeDetails(vchType, vchCode, bTypeId, list);
                break;
            case "云打印":
                // The answer arrives in showPrintList.
                presenter.loadPrinters();
                break;
            case "图片分享":
                // The answer arrives in showPrintResult, which either opens the image share list
                // or requests a generated image.
                presenter.loadPrintersForResult();
                break;
        }
    }

    /**
     * Handles the views registered through initEvent by id. Ids without a case fall through to
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                // Guards against a view that is no longer attached to an activity.
                if (getActivity() == null) return;
                getActivity().finish();
                break;
            case R.id.action_button:
                onAuditClick();
                break;
            case R.id.modify_text:
                // Modify sends every product line and logs the edit before requesting details.
                // showDetail then builds the modify order.
                operateType = 2;
                List<DPType> list = collectDPTypes(true);
                LogUploadManager.getInstance().updateBill(VChType2.getTypeNameById(vchType), detailEntity.Number);
                presenter.loadPTypeDetails(vchType, vchCode, bTypeId, list);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter after the fragment is destroyed, so its later answers no longer
        // reach this view.
        presenter.detachView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //退出单据日志
        if (!isPrint && detailEntity != null)
            LogUploadManager.getInstance().exitBill(VChType2.getTypeNameById(vchType), detailEntity.Number);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: views are bound, then arguments and presenter set up, then listeners
        // attached.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    /**
     * Shows the document-level custom fields, or hides the list when there are none.
     */
    private void refreshDiyConfig() {
        if (detailEntity.DiyDateConfig != null && detailEntity.DiyDateConfig.size() > 0) {
            diyRecycler.setVisibility(View.VISIBLE);
            diyAdapter.submitList(detailEntity.DiyDateConfig);
        } else {
            diyRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole attachment section when there is nothing to show.
     */
    private void refreshUploadImages() {
        if (ListUtils.isEmpty(detailEntity.UploadImage)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            appendixAdapter.submitList(detailEntity.UploadImage);
        }
    }

    /**
     * Opens the attachment's Url in the picture viewer.
     */
    private Unit openAppendixFile(UploadAppendixEntity uploadEntity) {
        CommonHelpersKt.openPictureViewer(requireActivity(), uploadEntity.Url);
        return null;
    }

    @Override
    public void showPrintResult(YunPrintListRv entity) {
        // && binds tighter than ||, so the list opens when templates exist with the flag off, or
        // style names exist with the flag on. Otherwise the presenter generates a share image
        // directly, and that result arrives in showShareImage.
        boolean enableAllRound = CacheUtils.getBoolean("EnableALlRound", false);
        if (entity.getObj() != null
                && (ListUtils.isNotEmpty(entity.getObj().getTemplateList()) && !enableAllRound
                || ListUtils.isNotEmpty(entity.getObj().getStyleNames()) && enableAllRound)) {
            startFragment("YunPrinterEntity", new YunPrinterEntity(presenter.vchType, presenter.vchCode, detailEntity.Number, entity.getObj(), false, detailEntity.BTypeID, detailEntity.BName), ImgShareListFragment.class);
        } else {
            presenter.shareBillImage(detailEntity.Number);
        }
    }

    /**
     * Records the target app before the request so that showShareBill knows where to send the
     * link.
     */
    private Unit shareToWx() {
        shareType = ShareUtils.ShareType.WX;
        presenter.shareBill(detailEntity.Number);
        return null;
    }

    /**
     * Same as shareToWx, with QQ as the target.
     */
    private Unit shareToQq() {
        shareType = ShareUtils.ShareType.QQ;
        presenter.shareBill(detailEntity.Number);
        return null;
    }

    /**
     * Sends the returned company info, bill code and share address to the app stored in shareType.
     */
    @Override
    public void showShareBill(ShareBillRv entity) {
        switch (shareType) {
            case WX:
                ShareUtils.getInstance().shareWebpageToWeChat(entity.CompanyInfo, entity.BillCode, entity.ShareAddress);
                break;
            case QQ:
                ShareUtils.getInstance().shareWebpageToQQ(entity.CompanyInfo, entity.BillCode, entity.ShareAddress, getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void showShareImage(GetBillImageShareRv rv) {
        // On "ok" opens the image preview. Null image paths are passed as "". Any other result
        // shows the failure toast.
        if ("ok".equals(rv.Result)) {
            startFragment("PreviewShareImage", new PreviewImageEntity(rv.getImagePath() == null ? "" : rv.getImagePath(), rv.getLoadImagePath() != null ? rv.getLoadImagePath() : ""), ImageSharePreViewFragment.class);
        } else {
            ToastUtils.showShort("生成图片失败");
        }
    }
}
