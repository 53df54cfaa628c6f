package com.ixlevel.checkin.fragment.hh.document;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.ixlevel.checkin.adapter.FeeAccountAdapter;
import com.ixlevel.checkin.adapter.common.AppendixOrderDetailAdapter;
import com.ixlevel.checkin.adapter.handheld.AccountAdapter2;
import com.ixlevel.checkin.adapter.handheld.ApproverAdapter;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.activity.common.QRCodeActivity;
import com.ixlevel.checkin.callback.BillView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.entity.ProductAgainDetail;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.entity.hh.PreviewImageEntity;
import com.ixlevel.checkin.entity.hh.SalesOrderDetail;
import com.ixlevel.checkin.entity.hh.ShareBillRv;
import com.ixlevel.checkin.entity.hh.StyleNamesData;
import com.ixlevel.checkin.entity.hh.TemplateData;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintData;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.entity.hh.YunPrinterEntity;
import com.ixlevel.checkin.fragment.common.iamgeshare.ImageSharePreViewFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.createorder.CreateOrderPriceErrorDialog;
import com.ixlevel.checkin.fragment.hh.createorder.HHChangePriceTransFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransFragment;
import com.ixlevel.checkin.fragment.hh.customize.PTypeDetailDiyConfigListAdapter;
import com.ixlevel.checkin.fragment.hh.imgshare.ImgShareListFragment;
import com.ixlevel.checkin.fragment.hh.yunprinter.YunPrinterAndTemplateListFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.poi.BillPresenter;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ShareUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.print.VoucherTypeChecks;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.view.OrderPopupWindow;
import com.ixlevel.checkin.view.ShareBottomDialog;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.ixlevel.checkin.vo.FeeAccountEntity;
import com.ixlevel.checkin.vo.GetSaleOrderDetialIn;
import com.ixlevel.checkin.vo.GetSaleOrderDetialRv;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.PTypeIn;
import com.ixlevel.checkin.vo.in.SameAllocationRv;
import com.ixlevel.checkin.vo.in.UploadAppendixEntity;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.coorchice.library.SuperTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class HHSalesOrderDetailFragment extends HHOrderDetailBaseFragment implements BillView {
    private SwipyRefreshLayout refreshLayout;
    private TextView backButton;
    private TextView editButton;
    private TextView orderNumberView;
    private TextView storeNameView;
    private TextViewAndEditText draftDateView;
    private TextViewAndEditText inputNameView;
    private TextViewAndEditText employeeView;
    private TextViewAndEditText departmentView;
    private TextViewAndEditText checkStatusView;
    private TextViewAndEditText orderDateView;
    private TextView warehouseNameView;
    private RelativeLayout warehouseLayout;
    private RelativeLayout secondWarehouseLayout;
    private TextView secondWarehouseView;
    private TextView totalView;
    private TextView summaryView;
    private TextView commentView;
    private LinearLayout summaryLayout;
    private LinearLayout commentLayout;
    private BillPresenter presenter;
    private boolean isAudit;
    private String orderNo;
    private String orderDate;
    private int orderId;
    private int patrolStoreId;
    private SameAllocationRv orderDetail;
    private RelativeLayout storeLayout;
    private final Store store = new Store();
    private LinearLayout accountLayout;
    private ListView accountListView;
    private TextViewAndEditText savedDateView;
    private TextViewAndEditText receiptDateView;
    private boolean isPrint;
    private TextView accountTotalView;
    private TextView accountTotalLabelView;
    private TextView warehouseLabelView;
    private TextView titleView;
    private final List<String> menuItems = new ArrayList<>();
    private SuperTextView payButton;
    private int vchType;
    private SuperTextView submitButton;
    private ListView approvalListView;
    private LinearLayout approvalLayout;
    private LinearLayout actionLayout;
    private ImageView printButton;
    private TextView discountTotalView;
    private TextView discountAfterView;
    private String payBusinessCode = "";//交易单据号
    private String payATypeId = "";//结算账户ID
    private Double payAmount = 0D;//支付金额
    private LinearLayout extraRowLayout;
    private LinearLayout extraRow2Layout;
    private TextViewAndEditText receivableView;
    private TextViewAndEditText cumulativeReceivableView;
    private TextViewAndEditText advanceBalanceView;
    private LinearLayout moneyLayout;
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private ExcelView excelView;
    private RxPermissions permissions;
    private TextView menuButton;
    private boolean adjust;
    private RecyclerView diyRecyclerView;
    private PTypeDetailDiyConfigListAdapter diyAdapter = new PTypeDetailDiyConfigListAdapter(3);
    private LoadingDialog loadingDialog;
    private boolean hideAgainOrder;
    private RelativeLayout receivableFeeLayout;
    private LinearLayout feeLayout;
    private TextViewAndEditText feeTotalView;
    private TextView feeTypeView;
    private TextView feeAccountNameView;
    private TextView feeBusinessNameView;
    private TextView feeSumView;
    private LinearLayout feeDetailLayout;
    private ShareUtils.ShareType shareType;
    private List<Integer> removeCheckFlags;
    private FeeAccountAdapter feeAccountAdapter = new FeeAccountAdapter();
    private AppendixOrderDetailAdapter appendixAdapter = new AppendixOrderDetailAdapter();
    private ImageView feeArrowView;
    private final int spanCount = 4;
    private RelativeLayout feeDeliveryLayout;
    private RecyclerView imageRecyclerView;
    private LinearLayout imageLayout;
    private RecyclerView feeRecyclerView;
    private TextView discountView;

    private int countPTypeDefs(List<SalesOrderDetail> list) {
        return (list != null && list.size() > 0 && list.get(0) != null
                && list.get(0).PTypeDefList != null && list.get(0).PTypeDefList.size() > 0 && list.get(0).PTypeDefList.get(0) != null)
                ? list.get(0).PTypeDefList.size()
                : 0;
    }

    private int countBodyDiyConfigs(List<SalesOrderDetail> list) {
        return (list != null && list.size() > 0 && list.get(0) != null
                && list.get(0).BodyDiyDateConfig != null && list.get(0).BodyDiyDateConfig.size() > 0 && list.get(0).BodyDiyDateConfig.get(0) != null)
                ? list.get(0).BodyDiyDateConfig.size()
                : 0;
    }

    private String getBodyDiyCaption(List<SalesOrderDetail> list, int i) {
        if (list != null && list.size() > 0 && list.get(0) != null) {
            List<CustomConfigEntity> configs = list.get(0).BodyDiyDateConfig;
            if (configs != null && configs.size() > 0 && configs.get(0) != null) {
                if (configs.get(i).getDisplayCaption() == null) {
                    return "";
                }
                return configs.get(i).getDisplayCaption();
            }
        }
        return "";
    }

    private String getDiyContent(List<CustomConfigEntity> list, int i) {
        if (list != null && list.size() > i) {
            CustomConfigEntity entity = list.get(i);
            if (entity != null) {
                if (entity.getContent() == null) {
                    return "";
                }
                return entity.getContent();
            }
        }
        return "";
    }

    private String getPTypeDefName(List<SalesOrderDetail> list, int i) {
        if (list.size() > 0 && list.get(0) != null) {
            List<PTypeDefValue> defs = list.get(0).PTypeDefList;
            if (defs != null && defs.size() > 0 && defs.get(0) != null) {
                if (defs.get(i).getDisplayName() == null) {
                    return "";
                }
                return defs.get(i).getDisplayName();
            }
        }
        return "";
    }

    private String getPTypeDefValue(List<PTypeDefValue> list, int i) {
        if (list != null && list.size() > i) {
            PTypeDefValue value = list.get(i);
            if (value != null) {
                if (value.getDefValue() == null) {
                    return "";
                }
                return value.getDefValue();
            }
        }
        return "";
    }

    private Unit shareWx() {
        shareType = ShareUtils.ShareType.WX;
        presenter.share(orderDetail.Number);
        return null;
    }

    private Unit shareQq() {
        shareType = ShareUtils.ShareType.QQ;
        presenter.share(orderDetail.Number);
        return null;
    }

    private boolean isActionLayoutHidden() {
        int[] hiddenTypes = new int[]{5, 10, 16, 35, 36, 77, 78, 84, 85, 93, 100, 101};
        for (int type : hiddenTypes) {
            if (vchType == type) {
                return true;
            }
        }
        return false;
    }

    private boolean hasQrCode(SameAllocationRv detail) {
        return !TextUtils.isEmpty(detail.QrCode);
    }

    private void showRedConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要红冲该单据？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", (di, i) -> onRedConfirmed(di, i));
        builder.show();
    }

    private void initViews(View root) {
        titleView = root.findViewById(R.id.tv_title);
        refreshLayout = root.findViewById(R.id.srl);
        backButton = root.findViewById(R.id.tv_back);
        editButton = root.findViewById(R.id.tv_edit);
        orderNumberView = root.findViewById(R.id.tv_orderNo);
        storeNameView = root.findViewById(R.id.tv_store);
        draftDateView = root.findViewById(R.id.tv_draftDate);
        inputNameView = root.findViewById(R.id.tv_inputName);
        employeeView = root.findViewById(R.id.tv_employee);
        departmentView = root.findViewById(R.id.tv_department);
        checkStatusView = root.findViewById(R.id.tv_checkStatus);
        summaryView = root.findViewById(R.id.tv_summary);
        commentView = root.findViewById(R.id.tv_comment);
        totalView = root.findViewById(R.id.tv_total);
        discountView = root.findViewById(R.id.tv_discount);
        summaryLayout = root.findViewById(R.id.ll_summary);
        commentLayout = root.findViewById(R.id.ll_comment);
        savedDateView = root.findViewById(R.id.tv_draftSavedDate);
        orderDateView = root.findViewById(R.id.tv_orderDate);
        receiptDateView = root.findViewById(R.id.tv_receiptDate);
        storeLayout = root.findViewById(R.id.rl_store);
        warehouseLayout = root.findViewById(R.id.rl_warehouse);
        warehouseNameView = root.findViewById(R.id.tv_warehouseName);
        secondWarehouseView = root.findViewById(R.id.tv_secondWarehouse);
        warehouseLabelView = root.findViewById(R.id.tv_warehouseLabel);
        secondWarehouseLayout = root.findViewById(R.id.rl_secondWarehouse);
        accountLayout = root.findViewById(R.id.ll_account);
        accountListView = root.findViewById(R.id.lv_account);
        accountTotalView = root.findViewById(R.id.tv_accountTotal);
        accountTotalLabelView = root.findViewById(R.id.tv_accountTotal_label);
        payButton = root.findViewById(R.id.tv_pay);
        submitButton = root.findViewById(R.id.ll_submit);
        approvalListView = root.findViewById(R.id.lv_approval);
        approvalListView.setFocusable(false);
        approvalLayout = root.findViewById(R.id.ll_approval);
        actionLayout = root.findViewById(R.id.menu_action_bottom);
        printButton = root.findViewById(R.id.iv_print);
        discountTotalView = root.findViewById(R.id.tv_discount_total);
        discountAfterView = root.findViewById(R.id.tv_discount_after);
        extraRowLayout = root.findViewById(R.id.ll_extra_row);
        extraRow2Layout = root.findViewById(R.id.ll_cost);
        receivableView = root.findViewById(R.id.tv_receivable);
        cumulativeReceivableView = root.findViewById(R.id.tv_cumulative_receivable);
        advanceBalanceView = root.findViewById(R.id.tv_advance_balance);
        moneyLayout = root.findViewById(R.id.ll_money);
        excelView = root.findViewById(R.id.excel_view);
        menuButton = root.findViewById(R.id.tv_menu);
        diyRecyclerView = root.findViewById(R.id.rv_diy_columns);

        imageRecyclerView = root.findViewById(R.id.rv_images);
        imageLayout = root.findViewById(R.id.ll_image);

        loadingDialog = new LoadingDialog(getActivity(), false);
        loadingDialog.setNotCancel();
        loadingDialog.setMessage(getActivity().getString(R.string.loading));

        diyRecyclerView.setAdapter(diyAdapter);
        diyRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.comm_list_divider_height10);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        diyRecyclerView.addItemDecoration(itemDecoration);

        //运费
        feeLayout = root.findViewById(R.id.ll_fee);
        feeDetailLayout = root.findViewById(R.id.ll_fee_detail);
        feeTotalView = root.findViewById(R.id.tv_fee_money);
        feeTypeView = root.findViewById(R.id.tv_fee_type);
        feeAccountNameView = root.findViewById(R.id.tv_fee_account_name);
        feeBusinessNameView = root.findViewById(R.id.tv_fee_business_name);
        feeSumView = root.findViewById(R.id.tv_fee_money2);
        feeArrowView = root.findViewById(R.id.iv_arrow);
        receivableFeeLayout = root.findViewById(R.id.rl_receivable);
        feeDeliveryLayout = root.findViewById(R.id.rl_delivery);

        feeRecyclerView = root.findViewById(R.id.rv_fee);
        feeRecyclerView.setAdapter(feeAccountAdapter);
        feeRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));


        imageRecyclerView.setAdapter(appendixAdapter);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        imageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {//RecyclerView间距
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) / spanCount != 0) { // 非第一行设置顶部间距
                    outRect.top = SizeUtils.dp2px(15.0F);
                }
            }
        });
        appendixAdapter.setOnClickImgItem(item -> openAppendixFile(item));
    }

    private void openScanner() {
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, 1000);
    }

    @SuppressLint("CheckResult")
    private void checkCameraPermissionAndScan() {
        if (permissions == null) {
            permissions = new RxPermissions(requireActivity());
        }

        if (permissions.isGranted(android.Manifest.permission.CAMERA)) {
            openScanner();
        } else {
            permissions.request(android.Manifest.permission.CAMERA).subscribe(b -> onCameraPermissionResult(b));
        }
    }

    private Unit handleRemoveCheck(CreateBaseObj createBaseObj) {
        if (createBaseObj.CanNext) {
            loadingDialog.show();

            removeCheckFlags = createBaseObj.RemoveCheckFlag;
            presenter.postAccount(orderId, vchType, removeCheckFlags);
        } else {
            ToastUtils.showShort(createBaseObj.Obj);
        }
        return null;
    }

    private void refreshImages() {
        if (ListUtils.isEmpty(orderDetail.UploadImage)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            appendixAdapter.submitList(orderDetail.UploadImage);
        }
    }

    private void refreshDiyConfig() {
        if (orderDetail.DiyDateConfig != null && orderDetail.DiyDateConfig.size() > 0) {
            diyRecyclerView.setVisibility(View.VISIBLE);
            diyAdapter.submitList(orderDetail.DiyDateConfig);
        } else {
            diyRecyclerView.setVisibility(View.GONE);
        }
    }

    private void onDeleteConfirm(DialogInterface di, int i) {
        LogUploadManager.getInstance().deleteBill(VChType2.getTypeNameById(vchType), orderDetail.Number);
        presenter.deleteBill(orderDetail.Number);
    }

    private void refreshFeeAccount(int DITTotal) {
        if (ListUtils.isEmpty(orderDetail.FeeAccount) || (vchType != VChType2.XSD.id && vchType != VChType2.JHD.id) || orderDetail.IfShowFee == 0) {
            feeLayout.setVisibility(View.GONE);
        } else {
            feeLayout.setVisibility(View.VISIBLE);
            feeDetailLayout.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(feeArrowView, "rotation", 0f, 180f).setDuration(0).start();
            FeeAccountEntity first_fee = orderDetail.FeeAccount.get(0);
            feeTotalView.setText(NumberFormatUtils.formatScale(first_fee.FeeTotal, DITTotal));
            feeTypeView.setText(first_fee.FeeType == 1 ? "代付" : "包送");
            feeAccountNameView.setText(first_fee.FeeAFullName);
            feeBusinessNameView.setText(first_fee.BFullName);
            double sum = kotlin.collections.CollectionsKt.sumByDouble(orderDetail.FeeAccount, it -> it.Total);
            feeSumView.setText(NumberFormatUtils.formatScale(sum, DITTotal));
            if (vchType == VChType2.XSD.id) {
                receivableFeeLayout.setVisibility(View.VISIBLE);
                if (first_fee.FeeType == 1) {
                    feeDeliveryLayout.setVisibility(View.GONE);
                } else {
                    feeDeliveryLayout.setVisibility(View.VISIBLE);
                }
            } else {
                receivableFeeLayout.setVisibility(View.GONE);
                feeDeliveryLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(first_fee.ATypeID)) {
                feeAccountAdapter.refresh(orderDetail.FeeAccount);
            }

        }
    }

    private void showEditSheet() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(requireActivity()).inflate(R.layout.audit_order_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomDialog);
        EditText edt = view.findViewById(R.id.edt_idea);

        View btn_pass = view.findViewById(R.id.btn_pass);
        btn_pass.setOnClickListener(v -> onEditSheetPositive(edt, dialog, v));
        View mBtnCancel = view.findViewById(R.id.btn_no_pass);
        mBtnCancel.setOnClickListener(v -> onEditSheetNegative(edt, dialog, v));
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onReturnFromEdit(Intent intent) {
        orderId = intent.getIntExtra("VchCode", 0);
        if (presenter != null) {
            presenter.loadOrder(buildQueryParams());
        }
    }

    private void showShareDialog() {
        ShareBottomDialog shareDialog = new ShareBottomDialog();
        shareDialog.setShareWx(() -> shareWxAction());
        shareDialog.setShareQQ(() -> shareQqAction());
        shareDialog.show(getChildFragmentManager(), "Share");
    }

    private void openQrCode() {
        Intent intent = new Intent(requireActivity(), QRCodeActivity.class);
        intent.putExtra("EXTRA_QR_CODE_STRING", orderDetail.QrCode);
        requireActivity().startActivity(intent);
    }

    private void onBackClick(View button) {
        requireActivity().finish();
    }

    private void onSubmitClick() {
        if (orderDetail.CanReject == 1 && orderDetail.ICanDo == 1) {
            showEditSheet();
        } else {
            presenter.audit(orderId, vchType, orderDetail.ICanDo, orderDetail.Number, orderDetail.Total, orderDetail.BTypeID, orderDetail.InputNo, "");
        }
    }

    private void onRefreshTop(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.loadSaleOrder(buildQueryParams());
        }
    }

    private void onFeeToggleClick(View v) {
        ObjectAnimator animator;
        if (feeDetailLayout.getVisibility() == View.GONE) {
            animator = ObjectAnimator.ofFloat(feeArrowView, "rotation", 180f, 360f).setDuration(300);
            expandView(feeDetailLayout);
        } else {
            animator = ObjectAnimator.ofFloat(feeArrowView, "rotation", 0f, 180f).setDuration(300);
            collapseView(feeDetailLayout);
        }
        animator.start();
    }

    private void onEditClick(View v) {
        if ((vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) && !ListUtils.isEmpty(orderDetail.FeeAccount)) {
            ToastUtils2.showShortToast("单据包含运费数据，请到电脑端修改！");
        } else if (vchType == VChType2.XSTH.id && orderDetail.MallOrderid > 0 && orderDetail.BillFrom == 2) {
            ToastUtils2.showShortToast("该单据来自自建商城，不能修改！");
        } else {
            LogUploadManager.getInstance().updateBill(VChType2.getTypeNameById(vchType), orderDetail.Number);
            submitSelectedDetails(orderDetail.DetailList, '\u0002');
        }
    }

    private void onPayClick(View v) {
        //现结单据扫码支付功能
        if (orderDetail != null && !ListUtils.isEmpty(orderDetail.AccountList)) {
            for (Account account : orderDetail.AccountList) {
                if (!StringUtils2.isBlank(account.BusinessCode) && account.Total != 0) {
                    payBusinessCode = StringUtils2.nullToEmpty(account.BusinessCode);
                    payATypeId = StringUtils2.nullToEmpty(account.ATypeID);
                    payAmount = account.Total;
                    break;
                }
            }
        }

        if (vchType == VChType2.XSD.id && !StringUtils2.isBlank(payBusinessCode) && payAmount != 0) {
            checkCameraPermissionAndScan();
        } else {
            presenter.postAccount(orderId, vchType, removeCheckFlags);
        }
    }

    private void onExcelItemClick(int position) {
        if (position != 0) {
            PTitle item = (PTitle) excelView.getItem(position);
            item.isSelect = !item.isSelect;
            List<PTitle> all = excelView.getAll();
            boolean anySelected = false;
            for (int i = 1; i < all.size(); i++) {
                if (all.get(i).isSelect) {
                    anySelected = true;
                    break;
                }
            }
            if (!anySelected) {
                ((PTitle) excelView.getItem(0)).isSelect = false;
            }
            excelView.titleNotify();
        } else {
            excelView.selectAll();
        }
    }

    private void onSubmitButtonClick(View v) {
        onSubmitClick();
    }

    private void onPrintClick(View v) {
        onPrintClick();
    }

    private void onDetailItemClick(int row) {
        if (orderDetail != null && orderDetail.DetailList != null) {
            SalesOrderDetail detail = orderDetail.DetailList.get(row - 1);
            Bundle bundle = new Bundle();
            bundle.putString("KTypeID", detail.KTypeID);
            bundle.putString("PTypeID", detail.PTypeID);
            bundle.putInt("DlyOrder", detail.DlyOrder);
            bundle.putInt("State", orderDetail.Draft);
            bundle.putInt("VchCode", orderDetail.VChCode);
            bundle.putInt("VchType", orderDetail.VchType);
            startFragment(bundle, HHSerialNumberDetailFragment.class);
        }
    }

    private void showMenu(View v) {
        OrderPopupWindow.OnClickMenuListener listener = i -> {
            onMenuItemClick(i);
        };
        PopupWindow popupWindow = new OrderPopupWindow(getContext(), menuItems, listener);
        View contentView = popupWindow.getContentView();
        contentView.measure(NetworkUtils.toMeasureSpec(popupWindow.getWidth()), NetworkUtils.toMeasureSpec(popupWindow.getHeight()));
        int xoff = -contentView.getMeasuredWidth() + ConvertUtils.dp2px(30.0F);
        PopupWindowCompat.showAsDropDown(popupWindow, menuButton, xoff, 0, Gravity.START);
    }

    private void initData() {
        if (getArguments() == null) return;
        isAudit = getArguments().getBoolean("isAudit");
        orderNo = getArguments().getString("OrderNo");
        orderDate = getArguments().getString("OrderDate");
        patrolStoreId = getArguments().getInt("PatrolStoreID", 0);
        orderId = getArguments().getInt("OrderID");
        vchType = getArguments().getInt("VChType");
        isPrint = getArguments().getBoolean("isPrint");
        if (isPrint) {
            hideEmpty();
        }

        if (vchType != 0) {
            titleView.setText(VChType2.getTypeNameById(vchType));
        }
        hideAgainOrder = getArguments().getBoolean("HideAgainOrder");
        adjust = getArguments().getBoolean("Adjust");//是否调单

        presenter = new BillPresenter(this);
        presenter.loadOrder(buildQueryParams());
    }

    @SuppressLint("Recycle")
    private void initEvent() {
        backButton.setOnClickListener(v -> onBackClick(v));
        refreshLayout.setOnRefreshListener(directory -> onRefreshTop(directory));
        editButton.setOnClickListener(v -> onEditClick(v));
        payButton.setOnClickListener(v -> onPayClick(v));
        submitButton.setOnClickListener(v -> onSubmitButtonClick(v));
        printButton.setOnClickListener(v -> onPrintClick(v));
        excelView.setOnItemOnClick(position -> onExcelItemClick(position));
        excelView.setClickListener(position -> onDetailItemClick(position));
        menuButton.setOnClickListener(v -> showMenu(v));
        feeLayout.setOnClickListener(v -> onFeeToggleClick(v));
    }

    private Unit openAppendix(UploadAppendixEntity item) {
        CommonHelpersKt.openPictureViewer(requireActivity(), item.Url);
        return null;
    }

    private void onMenuItemClick(int i) {
        String itemText = menuItems.get(i);
        switch (itemText) {
            case "二维码收款":
                openQrCode();
                break;
            case "图片分享":
                presenter.reloadPrinters();
                break;
            case "再次开单":
                submitSelectedDetails(orderDetail.DetailList, '\u0001');
                break;
            case "分　　享":
                showShareDialog();
                break;
            case "调　　单":
                List<Integer> ints = getSelectedDetailIndexes();
                if (ints.size() == 0) {
                    ToastUtils2.showShortToast("请选择商品");
                } else {
                    buildSelectedDetailList();
                }
                break;
            case "云打印":
                presenter.loadPrinters();
                break;
            case "红　　冲":
                showRedConfirmDialog();
                break;
            case "删　　除":
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    private void onRedConfirmed(DialogInterface di, int i) {
        presenter.createRed(orderDetail.Number);
    }

    private void onCameraPermissionResult(Boolean b) {
        if (b) {
            openScanner();
        } else {
            ToastUtils2.showShortToast("请打开相机权限");
        }
    }

    private void submitSelectedDetails(List<SalesOrderDetail> selDetail, int type) {
        if (orderDetail != null) {
            loadingDialog.show();
            List<PTypeIn> detailList = new ArrayList<>();
            if (!ListUtils.isEmpty(selDetail)) {
                for (SalesOrderDetail item : selDetail) {
                    PTypeIn in = new PTypeIn();
                    in.PTypeID = item.PTypeID;
                    in.GoodsOrder = item.GoodsOrder;
                    in.KTypeID = item.KTypeID;
                    in.DlyOrder = item.DlyOrder;
                    detailList.add(in);
                }

                presenter.loadPTypeDetails(detailList, orderDetail.BTypeID, vchType, orderId, type);
            }
        }
    }

    private void printBill(int printTemplateID, int templateID, String stylenCodeID) {
        YunPrintBillIn item = new YunPrintBillIn
                (
                        printTemplateID,
                        orderDetail.VchType,
                        orderDetail.VChCode,
                        orderDetail.Number,
                        templateID,
                        stylenCodeID,
                        orderDetail.BTypeID,
                        orderDetail.StoreName
                );
        presenter.printBill(item);
    }

    private DialogFragment buildPriceErrorDialog(CreateBaseObj createBaseObj) {
        CreateOrderPriceErrorDialog dialog = new CreateOrderPriceErrorDialog(requireActivity(), String.format("以下商品%s，请确定是否继续？", createBaseObj.Obj));
        dialog.setOnSure(() -> handlePriceCheck(createBaseObj));
        dialog.addPriceList(createBaseObj.CheckPTypeList);
        return dialog;
    }

    private void onEditSheetPositive(EditText edt, BottomSheetDialog dialog, View v) {
        submitButton.setVisibility(View.GONE);
        presenter.audit(orderId, vchType, orderDetail.ICanDo, orderDetail.Number, orderDetail.Total, orderDetail.BTypeID, orderDetail.InputNo, edt.getText().toString());
        dialog.dismiss();
    }

    private GetSaleOrderDetialIn buildQueryParams() {
        GetSaleOrderDetialIn in = new GetSaleOrderDetialIn();
        if (patrolStoreId != 0) {
            in.PatrolStoreID = patrolStoreId;
            in.VchType = vchType;
        } else if (orderId != 0) {
            in.VchCode = orderId;
            in.VchType = vchType;
        } else {
            in.OrderNo = StringUtils2.nullToEmpty(orderNo);
            in.OrderDate = StringUtils2.nullToEmpty(orderDate);
        }
        if (vchType == VChType2.XSD.id) {
            in.NeedAssistUnitName = 1;
        } else {
            in.NeedAssistUnitName = 0;
        }
        return in;
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要删除该单据？");
        builder.setMessage("是否继续");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", (di, i) -> onDeleteConfirm(di, i));
        builder.show();
    }

    private void onEditSheetNegative(EditText edt, BottomSheetDialog dialog, View v) {
        submitButton.setVisibility(View.GONE);
        presenter.audit(orderId, vchType, 3, orderDetail.Number, orderDetail.Total, orderDetail.BTypeID, orderDetail.InputNo, edt.getText().toString());
        dialog.dismiss();
    }

    private void buildSelectedDetailList() {
        List<SalesOrderDetail> selDetail = new ArrayList<>();
        List<Integer> ints = getSelectedDetailIndexes();
        for (int i = 0; i < orderDetail.DetailList.size(); i++) {
            if (ints.contains(i)) {
                selDetail.add(orderDetail.DetailList.get(i));
            }
        }
        int type = '\u0003';
        submitSelectedDetails(selDetail, type);
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (enabled && !isAudit) {
            payButton.setVisibility(View.VISIBLE);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dip2px(requireActivity(), 0));
        } else {
            payButton.setVisibility(View.GONE);
            refreshLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onCreated(CreateBaseObj createBaseObj) {
        if ("ok".equals(createBaseObj.Obj) && "ok".equals(createBaseObj.Result)) {
            ToastUtils2.showShortToast("过账成功");
            Intent intent = new Intent();
            setResult(intent);
            requireActivity().finish();

            LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(vchType), orderDetail.Number);
        } else {
            if (createBaseObj.CheckPTypeList != null && !createBaseObj.CheckPTypeList.isEmpty()) {
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                DialogFragment dialog = buildPriceErrorDialog(createBaseObj);
                dialog.show(ft, "dialog");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("过账失败原因");
                builder.setMessage(createBaseObj.Obj);
                builder.setPositiveButton("确定", null);
                builder.show();
            }
        }
    }

    public List<Integer> getSelectedDetailIndexes() {
        List<Integer> ints = new ArrayList<>();
        if (!ListUtils.isEmpty(excelView.getAll())) {
            List<PTitle> all = excelView.getAll();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).isSelect) {
                    ints.add(i - 1);
                }
            }
        }
        return ints;
    }

    @Override
    public void showSameAllocation(SameAllocationRv detail) {
        orderId = detail.VChCode;
        presenter.vchCode = detail.VChCode;
        presenter.vchType = detail.VchType;
        this.orderDetail = detail;

        if (isPrint) {//启动即为打印预览
            showEmpty();
            doPrint();
            return;
        }

        menuItems.clear();//每次加载前都要清除menuItems，否则相同数据会获取一次加一次
        if (detail.PrintAuth == 1 && VoucherTypeChecks.isPrintType(detail.VchType)) {
            menuItems.add("云打印");
        }

        if (adjust) {
            menuItems.add("调　　单");
        }

        if (detail.RedLimit == 1 && detail.Draft == 2)//红冲区分已保存和草稿单据
        {
            menuItems.add("红　　冲");
        }

        if (detail.PrintAuth == 1) {
            printButton.setVisibility(View.VISIBLE);
        } else printButton.setVisibility(View.GONE);


        if (isAudit && detail.ICanDo == 0) {//锁定订单
            submitButton.setVisibility(View.GONE);
        } else if (isAudit && detail.ICanDo == 1) {//能审核
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("审核");
            submitButton.setSolid(0xFF0CACC7);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dip2px(requireActivity(), 0));
        } else if (isAudit && detail.ICanDo == 2) {//能反审核
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("反审核");
            submitButton.setSolid(0xFFFF0000);
            refreshLayout.setPadding(0, 0, 0, DensityUtils.dip2px(requireActivity(), 0));
        }

        if (detail.IsReject == 1) {
            submitButton.setVisibility(View.GONE);
            refreshLayout.setPadding(0, 0, 0, 0);
        }

        if (detail.Draft == 1) {
            draftDateView.setVisibility(View.VISIBLE);
            savedDateView.setVisibility(View.GONE);
            draftDateView.setText(DateUtils.toDateOnlyTimestamp(detail.SaveDate));
        } else if (detail.Draft == 2) {
            savedDateView.setVisibility(View.VISIBLE);
            draftDateView.setVisibility(View.GONE);
            savedDateView.setText(DateUtils.toDateOnlyTimestamp(detail.SaveDate));
        }

        orderDateView.setText(detail.OrderDate);
        if ((vchType == VChType2.XSD.id) || (vchType == VChType2.JHD.id)) {
            receiptDateView.setVisibility(View.VISIBLE);
            receiptDateView.setText(detail.Gatheringdate);
            if (vchType == VChType2.XSD.id) {
                receiptDateView.setTitleText("收款日期");
            } else {
                receiptDateView.setTitleText("付款日期");
            }
        } else {
            receiptDateView.setVisibility(View.GONE);
        }


        if (StringUtils2.isBlank(detail.Comment)) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentView.setText(detail.Comment);
        }
        if (StringUtils2.isBlank(detail.Summary)) {
            summaryLayout.setVisibility(View.GONE);
        } else {
            summaryLayout.setVisibility(View.VISIBLE);
            summaryView.setText(detail.Summary);
        }

        if (StringUtils2.isBlank(detail.StoreName) || vchType == VChType2.TJDB.id) {
            storeLayout.setVisibility(View.GONE);
        } else {
            storeLayout.setVisibility(View.VISIBLE);
            storeNameView.setText(detail.StoreName);
        }

        if (StringUtils2.isBlank(detail.KTypeName)) {
            warehouseLayout.setVisibility(View.GONE);
        } else {
            warehouseLayout.setVisibility(View.VISIBLE);
            warehouseNameView.setText(detail.KTypeName);
            if (vchType == VChType2.TJDB.id) {
                warehouseLabelView.setText("收货仓库");
            }
        }

        if (StringUtils2.isBlank(detail.K2Name)) {
            secondWarehouseLayout.setVisibility(View.GONE);
        } else {
            secondWarehouseLayout.setVisibility(View.VISIBLE);
            secondWarehouseView.setText(detail.K2Name);
        }

        orderNumberView.setText(detail.Number);
        inputNameView.setText(detail.InputName);
        employeeView.setText(detail.ETypeName);
        if (TextUtils.isEmpty(detail.DFullName)) {
            departmentView.setVisibility(View.GONE);
        } else {
            departmentView.setVisibility(View.VISIBLE);
            departmentView.setText(detail.DFullName);
        }
        if (detail.IfCheck == -1) {
            checkStatusView.setVisibility(View.GONE);
        } else {
            checkStatusView.setVisibility(View.VISIBLE);//前端处理状态
        }

        if (detail.IfCheck == -1) {
            checkStatusView.setText("普通单据");
        } else if (detail.IfCheck == 0) {
            checkStatusView.setText("待审核");
        } else if (detail.IfCheck == 1) {
            checkStatusView.setText("审核中");
        } else if (detail.IfCheck == 2) {
            checkStatusView.setText("审核完成");
        }

        if (detail.IsReject == 1) {
            checkStatusView.setText("驳回");
        }

        if (vchType == VChType2.TJDB.id || vchType == VChType2.BJDB.id || vchType == VChType2.QTCKD.id || vchType == VChType2.QTRKD.id || vchType == VChType2.BSD.id || vchType == VChType2.BYD.id) {
            extraRowLayout.setVisibility(View.GONE);
            extraRow2Layout.setVisibility(View.GONE);
        } else {
            extraRowLayout.setVisibility(View.VISIBLE);//普通情况显示
            extraRow2Layout.setVisibility(View.VISIBLE);
        }

        int DITTotal = MmkvUtils.getInt("DitTotal");
        int DITPrice = MmkvUtils.getInt("DitPrice");
        MmkvUtils.getInt("DitDiscount");
        int DITQty = MmkvUtils.getInt("DitQty");
        if (detail.PriceCheckAuth == 1) {
            if (detail.IfShowTax == 1) {
                totalView.setText(NumberFormatUtils.formatScale(detail.Tax_Total, DITTotal));
            } else {
                totalView.setText(NumberFormatUtils.formatScale(detail.Total, DITTotal));
            }
            discountTotalView.setText(NumberFormatUtils.formatScale(detail.YouHui, DITTotal));
            discountAfterView.setText(NumberFormatUtils.formatScale(detail.YouHuiHou, DITTotal));
        } else {
            totalView.setText("***");
            discountTotalView.setText(NumberFormatUtils.formatScale(detail.YouHui, DITTotal));
            discountAfterView.setText("***");
        }

        if (detail.DefDisCount != 1 && detail.DefDisCount != 0) {
            discountView.setVisibility(View.VISIBLE);
            String discountStr = NumberFormatUtils.formatScale(detail.DefDisCount * 10, 2) + "折";
            discountView.setText(discountStr);
        }

        if (!ListUtils.isEmpty(detail.ApprovalName)) {
            approvalLayout.setVisibility(View.VISIBLE);
            ApproverAdapter approverAdapter = new ApproverAdapter(detail.ApprovalName);
            approvalListView.setAdapter(approverAdapter);
        } else {
            approvalLayout.setVisibility(View.GONE);
        }

        int fraction = DITQty;

        List<List<PTitle>> excelStrings = new ArrayList<>();

        List<PTitle> excelTitle = new ArrayList<>();//标题（包含商品名称、单位）
        //列表初始显示
        excelTitle.add(new PTitle("商品名称", ""));
        excelTitle.add(new PTitle("数量"));
        excelTitle.add(new PTitle("单价"));
        excelTitle.add(new PTitle("价格"));
        if (detail.IfShowFee == 1) {
            if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
                excelTitle.add(new PTitle("运费"));
            }
            if (vchType == VChType2.JHD.id) {
                excelTitle.add(new PTitle("入库单价"));
                excelTitle.add(new PTitle("入库金额"));
            }
        }
        if (detail.IfShowTax == 1)//含税
        {
            excelTitle.add(new PTitle("税率"));
            excelTitle.add(new PTitle("含税单价"));
            excelTitle.add(new PTitle("税额"));
            excelTitle.add(new PTitle("含税金额"));
        }
        if (vchType == VChType2.XSD.id)//销售单显示辅助数量
        {
            excelTitle.add(new PTitle("辅助数量"));
        }
        int ptypeDefs = countPTypeDefs(detail.DetailList);
        for (int i = 0; i < ptypeDefs; i++) {
            String ptypeDefName = getPTypeDefName(detail.DetailList, i);
            excelTitle.add(new PTitle(ptypeDefName));
        }

        int BodyDiyConfigCount = countBodyDiyConfigs(detail.DetailList);
        for (int i = 0; i < BodyDiyConfigCount; i++) {
            String excPTypeDefName = getBodyDiyCaption(detail.DetailList, i);
            excelTitle.add(new PTitle(excPTypeDefName));
        }

        excelTitle.add(new PTitle("编号"));
        excelTitle.add(new PTitle("规格"));
        excelTitle.add(new PTitle("型号"));
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.XSTH.id || vchType == VChType2.JHTD.id) {
            excelTitle.add(new PTitle("产地"));
        }
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
            excelTitle.add(new PTitle("生产日期"));
            excelTitle.add(new PTitle("有效期至"));
        }
        excelTitle.add(new PTitle("条码"));
        excelTitle.add(new PTitle("批号"));
        excelTitle.add(new PTitle("备注"));

        excelStrings.add(excelTitle);
        for (int i = 0; i < detail.DetailList.size(); i++) {
            SalesOrderDetail salesOrderDetail = detail.DetailList.get(i);
            List<PTitle> excelStringListTemp = new ArrayList<>();//存储一行数据
            PTitle pTitle = new PTitle(salesOrderDetail.ProductName, salesOrderDetail.UnitName, salesOrderDetail.SNManCode);
            if (adjust) {
                pTitle.isSelect = true;
            }
            excelStringListTemp.add(pTitle);
            String Qty = NumberFormatUtils.formatScale(salesOrderDetail.Qty, fraction);
            excelStringListTemp.add(new PTitle(Qty));
            String price = detail.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(salesOrderDetail.Price, DITPrice) : "***";
            excelStringListTemp.add(new PTitle(price));
            String total = detail.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(salesOrderDetail.DisCountTotal, DITTotal) : "***";
            excelStringListTemp.add(new PTitle(total, salesOrderDetail.Discount, salesOrderDetail.PStatus));
            if (detail.IfShowFee == 1) {
                if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
                    String feeTotal = NumberFormatUtils.formatScale(salesOrderDetail.FeeTotal, DITTotal);
                    excelStringListTemp.add(new PTitle(feeTotal));
                }
                if (vchType == VChType2.JHD.id) {
                    String inPrice = detail.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(salesOrderDetail.InPrice, DITPrice) : "***";
                    excelStringListTemp.add(new PTitle(inPrice));
                    String inTotal = detail.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(salesOrderDetail.InTotal, DITTotal) : "***";
                    excelStringListTemp.add(new PTitle(inTotal));
                }
            }
            if (detail.IfShowTax == 1)//含税
            {
                String Tax_str = NumberUtils.formatRounded(salesOrderDetail.Tax, 2) + "%";
                excelStringListTemp.add(new PTitle(Tax_str));//税率
                String TaxPrice_str = detail.PriceCheckAuth == 1 ? NumberUtils.formatRounded(salesOrderDetail.TaxPrice, DITPrice) : "***";
                excelStringListTemp.add(new PTitle(TaxPrice_str));//含税价
                String TaxTotal_str = detail.PriceCheckAuth == 1 ? NumberUtils.formatRounded(salesOrderDetail.TaxTotal, DITTotal) : "***";
                excelStringListTemp.add(new PTitle(TaxTotal_str));//税额
                String Tax_Total_str = detail.PriceCheckAuth == 1 ? NumberUtils.formatRounded(salesOrderDetail.Tax_Total, DITTotal) : "***";
                excelStringListTemp.add(new PTitle(Tax_Total_str));//含税合计
            }
            if (vchType == VChType2.XSD.id)//销售单显示辅助数量
            {
                String fzQty = salesOrderDetail.AssistUnitName;
                excelStringListTemp.add(new PTitle(fzQty));
            }
            for (int k = 0; k < ptypeDefs; k++) {
                String defValue = getPTypeDefValue(salesOrderDetail.PTypeDefList, k);
                excelStringListTemp.add(new PTitle(defValue));
            }
            for (int k = 0; k < BodyDiyConfigCount; k++) {
                String diyContent = getDiyContent(salesOrderDetail.BodyDiyDateConfig, k);
                excelStringListTemp.add(new PTitle(diyContent));
            }
            String PUserCode = salesOrderDetail.PUserCode;//编号
            excelStringListTemp.add(new PTitle(PUserCode));

            String standard = salesOrderDetail.Standard;//规格
            excelStringListTemp.add(new PTitle(standard));

            String Type = salesOrderDetail.Type;//型号
            excelStringListTemp.add(new PTitle(Type));

            if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.XSTH.id || vchType == VChType2.JHTD.id) {
                String Area = salesOrderDetail.Area;//产地
                excelStringListTemp.add(new PTitle(Area));
            }
            if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
                String outFactoryDate = salesOrderDetail.OutFactoryDate;//生产日期
                excelStringListTemp.add(new PTitle(outFactoryDate));

                String yxq = salesOrderDetail.UsefulEndDate;//有效期
                excelStringListTemp.add(new PTitle(yxq));
            }
            String uBarCode = salesOrderDetail.UBarCode;//条码
            excelStringListTemp.add(new PTitle(uBarCode));

            String JobNumber = salesOrderDetail.JobNumber;//批号
            excelStringListTemp.add(new PTitle(JobNumber));

            String memo = salesOrderDetail.VchMemo;
            excelStringListTemp.add(new PTitle(memo));
            excelStrings.add(excelStringListTemp);
        }

        excelView.setAdapter(excelStrings);
        if (adjust) {
            excelView.setNotSelect(false);
        }
        store.ID = detail.StoreID;
        store.Name = detail.StoreName;
        store.BTypeID = detail.BTypeID;
        store.Address = detail.StoreAddress;
        store.Latitude = detail.Latitude;
        store.Longitude = detail.Longitude;

        double result = 0;
        if (detail.AccountList != null) {
            for (int i = 0; i < detail.AccountList.size(); i++) {
                result += detail.AccountList.get(i).Total;
            }
        }
        accountTotalView.setText(NumberFormatUtils.formatScale(result, DITTotal));

        if (detail.OrderType == 0) {//销售付款显示收款总额
            accountTotalLabelView.setText("收款总额");
        } else {
            accountTotalLabelView.setText("付款总额");
        }
        if (vchType == VChType2.XSD.id && detail.MoneyAuth == 1)//销售单应收（销售/资金权限）
        {
            moneyLayout.setVisibility(View.VISIBLE);
            receivableView.setTitleText("本次应收");
            cumulativeReceivableView.setTitleText("累计应收");
            advanceBalanceView.setTitleText("预收余额");
        } else if (vchType == VChType2.JHD.id && detail.MoneyAuth == 1)//进货单应付（资金权限）
        {
            moneyLayout.setVisibility(View.VISIBLE);
            receivableView.setTitleText("本次应付");
            cumulativeReceivableView.setTitleText("累计应付");
            advanceBalanceView.setTitleText("预付余额");
        }
        String payValue = detail.PriceCheckAuth == 1 ? NumberFormatUtils.formatScale(detail.BCYSYF, DITTotal) : "***";//收款
        receivableView.setText(payValue);//本次收款/付款
        cumulativeReceivableView.setText(NumberFormatUtils.formatScale(detail.ljTotal, DITTotal));//累计应收/应付
        advanceBalanceView.setText(NumberFormatUtils.formatScale(detail.yjTotal, DITTotal));//预收/付余额

        if (!ListUtils.isEmpty(detail.AccountList)) {
            accountLayout.setVisibility(View.VISIBLE);
            AccountAdapter2 adapter2 = new AccountAdapter2(detail.AccountList);
            accountListView.setAdapter(adapter2);
        } else {
            accountLayout.setVisibility(View.GONE);
        }

        if (isActionLayoutHidden()) {
            actionLayout.setVisibility(View.GONE);
        } else {
            actionLayout.setVisibility(View.VISIBLE);
        }

        if (!hideAgainOrder && (vchType != VChType2.XSD.id && vchType != VChType2.JHD.id || ListUtils.isEmpty(detail.FeeAccount))) {//销售单带有运费单据不支持再次开单
            menuItems.add("再次开单");
        }

        if (!hideAgainOrder && detail.Draft == 1 && detail.ModifyAuth == 1)//草稿单且有修改权限才能修改
        {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        if (detail.DeleteDraftAuth == 1)//删除权限
        {
            menuItems.add("删　　除");
        }

        Bundle arguments = getArguments();
        if (arguments != null && getArguments().getBoolean("IsShare", false)) {
            if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
                menuItems.add("分　　享");
                menuItems.add("图片分享");
            }

        }

        if (hasQrCode(detail)) {
            menuItems.add("二维码收款");
        }

        if (!menuItems.isEmpty()) {
            menuButton.setVisibility(View.VISIBLE);
        }

        refreshDiyConfig();
        refreshFeeAccount(DITTotal);
        refreshImages();
    }

    @Override
    public void setRefreshing2(boolean enabled) {
        if (enabled) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(() -> startRefreshing());
    }

    @Override
    public void showAuditing(AuditingOut auditingOut) {
        if (auditingOut.IfPosting == 1) {
            if (auditingOut.Obj.equals("ok")) {
                ToastUtils2.showShortToast("单据审核并过账成功");
                setResult(100);
                requireActivity().finish();
            } else {
                ToastUtils.showShort(auditingOut.Obj);
                presenter.loadSaleOrder(buildQueryParams());
            }
        } else {
            presenter.loadSaleOrder(buildQueryParams());
        }
    }

    @Override
    public void showResult(BaseReturnValue data) {
        if ("ok".equals(data.Result)) {
            ToastUtils.showShort("打印成功");
        } else {
            ToastUtils.showShort("打印失败");
        }
    }

    @Override
    public View getAnchorView() {
        return backButton;
    }

    @Override
    public void showPrintList(YunPrintListRv data) {
        if (data != null && data.getObj() != null) {
            boolean hasAllRound = CacheUtils.getBoolean("EnableALlRound", false);
            List<StyleNamesData> stylenCodes = data.getObj().getStyleNames();
            List<TemplateData> labels = data.getObj().getTemplateList();
            List<YunPrintData> printers = data.getObj().getYunPrintList();
            List blueToothTemplateList = data.getObj().getBlueToothTemplateList();
            if (printers != null && !printers.isEmpty()) {
                if (kotlin.collections.CollectionsKt.any(printers, p -> p.getType() == 2) && ListUtils.isEmpty(blueToothTemplateList)) {//该关联打印机没有模板 或者 蓝牙打印模板
                    ToastUtils.showShort("没有找到打印模板");
                    return;
                } else if (kotlin.collections.CollectionsKt.any(printers, p -> p.getType() != 2 && p.getType() != 5)) {
                    if (hasAllRound) {
                        if (ListUtils.isEmpty(stylenCodes)) {
                            ToastUtils.showShort("没有找到打印模板");
                            return;
                        }
                    } else {
                        if (ListUtils.isEmpty(labels)) {
                            ToastUtils.showShort("没有找到打印模板");
                            return;
                        }
                    }
                }

                boolean hasType5Printer = kotlin.collections.CollectionsKt.any(printers, p -> p.getType() == 5);
                if (hasType5Printer && ListUtils.isEmpty(stylenCodes)) {
                    ToastUtils.showShort("没有找到打印模板");
                    return;
                } else if (ListUtils.isEmpty(labels) && ListUtils.isEmpty(blueToothTemplateList) && ListUtils.isEmpty(stylenCodes)) {
                    ToastUtils.showShort("没有找到打印模板");
                    return;
                }

                boolean availableOtherPrinter = false;
                for (YunPrintData printer : printers) {
                    if (printer.getType() == 2) {
                        availableOtherPrinter = true;
                    }
                }

                if (availableOtherPrinter || labels.size() > 1 || printers.size() > 1 || stylenCodes.size() > 1)//存在多种选择
                {
                    YunPrinterEntity entity = new YunPrinterEntity(presenter.vchType, presenter.vchCode, orderDetail.Number, data.getObj(), false, orderDetail.BTypeID,orderDetail.StoreName);
                    startFragment("YunPrinterEntity", entity, YunPrinterAndTemplateListFragment.class);
                } else if (hasType5Printer || hasAllRound) {
                    printBill(printers.get(0).getID(), 0, stylenCodes.get(0).getID());
                } else {
                    printBill(printers.get(0).getID(), labels.get(0).getTemplateID(), null);
                }
            } else {
                ToastUtils.showShort("没有找到打印机");
            }
        } else {
            ToastUtils.showShort("没有找到打印机");
        }
    }

    @Override
    public void showProducts(List<PTypeDetail> pTypeDetails, int isAudit) {
        Bundle bundle = new Bundle();
        GetSalesOrderDraftAgainRv orderDraft = new GetSalesOrderDraftAgainRv();
        orderDraft.StoreName = store.Name;
        orderDraft.BTypeID = store.BTypeID;
        orderDraft.Comment = orderDetail.Comment;
        orderDraft.Summary = orderDetail.Summary;
        orderDraft.ETypeID = orderDetail.ETypeID;
        orderDraft.ETypeName = orderDetail.ETypeName;
        orderDraft.DTypeID = orderDetail.DTypeID;
        orderDraft.DFullName = orderDetail.DFullName;
        orderDraft.KTypeID = orderDetail.KTypeID;
        orderDraft.KTypeName = orderDetail.KTypeName;
        //自建商城的销售单，主表仓库信息为空时，取第一行明细的仓库信息
        if (orderDetail.MallOrderid > 0 && orderDetail.BillFrom == 2 && vchType == VChType2.XSD.id && ListUtils.isNotEmpty(orderDetail.DetailList) && (TextUtils.isEmpty(orderDraft.KTypeID) || TextUtils.isEmpty(orderDraft.KTypeName))) {
            SalesOrderDetail first = kotlin.collections.CollectionsKt.firstOrNull(orderDetail.DetailList);
            if (first != null) {
                orderDraft.KTypeID = first.KTypeID;
                orderDraft.KTypeName = first.KTypeName;
            }

        }

        orderDraft.DefDiscount = orderDetail.DefDisCount;
        orderDraft.YH = orderDetail.YouHui;
        orderDraft.KTypeID2 = orderDetail.KTypeID2;//收货仓库
        orderDraft.K2Name = orderDetail.K2Name;
        orderDraft.Date = orderDetail.OrderDate;

        //运费账户重复开单要传入
        orderDraft.AccountList = orderDetail.AccountList;
        orderDraft.FeeAccount = orderDetail.FeeAccount;

        orderDraft.UploadImage = orderDetail.UploadImage;

        List<ProductAgainDetail> returnList = new ArrayList<>();
        if (!ListUtils.isEmpty(pTypeDetails)) {
            for (SalesOrderDetail detail : orderDetail.DetailList) {
                for (PTypeDetail detail1 : pTypeDetails) {
                    if (detail.PTypeID.equals(detail1.PTypeID) && detail.DlyOrder == detail1.DlyOrder) {
                        ProductAgainDetail detailTemp = new ProductAgainDetail();//组装数据
                        detailTemp.DDOrderCode = detail.DDOrderCode;
                        detailTemp.DDVchCode = detail.DDVchCode;
                        detailTemp.DDVchType = detail.DDVchType;
                        detailTemp.PTypeDefList = detail.PTypeDefList;
                        detailTemp.BTypeID = detail.BTypeID;
                        detailTemp.KTypeID = detail.KTypeID;
                        detailTemp.StockName = detail.KTypeName;
                        detailTemp.PTypeID = detail.PTypeID;
                        detailTemp.PUserCode = detail.PUserCode;
                        detailTemp.Qty = detail.Qty;
                        detailTemp.Discount = detail.Discount;
                        detailTemp.PStatus = detail.PStatus;
                        detailTemp.DiscountPrice = detail.DiscountPrice;
                        detailTemp.Unit = detail.Unit;
                        detailTemp.Price = detail.Price;
                        detailTemp.Total = detail.Total;
                        detailTemp.Tax = detail.Tax;
                        detailTemp.TaxPrice = detail.TaxPrice;
                        detailTemp.TaxTotal = detail.TaxTotal;
                        detailTemp.Tax_Total = detail.Tax_Total;
                        detailTemp.DisCountTotal = detail.DisCountTotal;
                        detailTemp.ProductName = detail.ProductName;
                        detailTemp.UnitName = detail.UnitName;
                        detailTemp.Reamrk = detail.VchMemo;
                        detailTemp.GoodPrice = detail.GoodPrice;
                        detailTemp.GoodSno = detail.GoodsOrder;
                        detailTemp.CostMode = detail.CostMode;
                        detailTemp.ProDate = detail.OutFactoryDate;
                        detailTemp.BlockNo = detail.JobNumber;
                        detailTemp.UsefulEndDate = detail.UsefulEndDate;
                        detailTemp.GoodsOrderID = detail.GoodsOrderID;
                        detailTemp.PJobManCode = detail.PJobManCode;
                        detailTemp.GoodsBatchID = detail.GoodsBatchID;
                        detailTemp.STypeID = detail.STypeID;
                        detailTemp.OrderCode = detail.VchCode;
                        detailTemp.OrderDlyCode = detail.DlyOrder;
                        detailTemp.PPFullName = detail.PPFullName;
                        detailTemp.BodyDiyDateConfig = detail.BodyDiyDateConfig;
                        detailTemp.PTypePriceList = detail1.PTypePriceList;
                        detailTemp.PTypeUnitList = detail1.PTypeUnitList;
                        detailTemp.PTypeKPriceList = detail1.PTypeKPriceList;
                        detailTemp.HistoryPriceList = detail1.HistoryPriceList;
                        detailTemp.CustomPriceList = detail1.CustomPriceList;
                        detailTemp.Standard = detail1.Standard;
                        detailTemp.Type = detail1.Type;
                        detailTemp.Area = detail.Area;

                        detailTemp.SNManCode = detail1.SNManCode;
                        detailTemp.SNDataList = detail1.SNDataList;
                        detailTemp.ImageList = detail1.ImageList;
                        detailTemp.UsefulLifeDay = detail1.UsefulLifeDay;

                        //重新开单给数据
                        detailTemp.BillFrom = detail.BillFrom;
                        detailTemp.MallOrderid = detail.MallOrderid;
                        detailTemp.MallOrderItemid = detail.MallOrderItemid;

                        detailTemp.FeeTotal = detail.FeeTotal;
                        detailTemp.InPrice = detail.InPrice;
                        detailTemp.InTotal = detail.InTotal;

                        returnList.add(detailTemp);
                        break;
                    }
                }
            }
        }

        orderDraft.DiyDateConfig = orderDetail.DiyDateConfig;
        orderDraft.OrderNumber = orderDetail.Number;
        orderDraft.VchCode = orderDetail.VChCode;
        orderDraft.VchType = vchType;

        orderDraft.BillFrom = orderDetail.BillFrom;
        orderDraft.MallOrderid = orderDetail.MallOrderid;

        orderDraft.IfShowTax = orderDetail.IfShowTax;
        orderDraft.receiptDeadlineDate = orderDetail.Gatheringdate; // 收款截止日期传到开单页作为默认值

        bundle.putSerializable("SaleOrderDetialRv", orderDraft);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        EventData<List<ProductAgainDetail>> eventData = new EventData<>(HHSalesOrderDetailFragment.class.getName(), returnList);
        EventBus.getDefault()
                .postSticky(eventData);
        bundle.putInt("VChType", vchType);
        bundle.putInt("Type", isAudit);
        String fragmentName = vchType == VChType2.TJDB.id//同价调拨
                ?
                HHSamePriceTransFragment.class.getName()
                :
                vchType == VChType2.BJDB.id//变价调拨
                        ? HHChangePriceTransFragment.class.getName()
                        :
                        vchType == VChType2.XSD.id
                                || vchType == VChType2.JHD.id
                                || vchType == VChType2.XSTH.id
                                || vchType == VChType2.JHTD.id
                                || vchType == VChType2.QTRKD.id
                                || vchType == VChType2.QTCKD.id
                                || vchType == VChType2.BSD.id
                                || vchType == VChType2.BYD.id
                        ? HHCreateOrderFragment.class.getName()
                        : "";

        loadingDialog.dismiss();
        if (adjust) {//调单跳转
            setResult(bundle);
            requireActivity().finish();
        } else {//非调单跳转
            startFragmentForResult(bundle, fragmentName, intent -> onReturnFromEdit(intent));
        }
    }

    @Override
    public void showEmpty() {
        loadingDialog.dismiss();
    }

    @Override
    public int[] getVchTypeAndCode() {
        return new int[]{orderDetail.VchType, orderDetail.VChCode};
    }

    @Override
    public void hideEmpty() {
        loadingDialog.show();
    }

    @Override
    public void doPrint() {
        EventBus.getDefault()
                .postSticky(new EventData<>(HHPrintPreviewFragment.class.getName(), orderDetail));
        startFragment(HHPrintPreviewFragment.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == 1000) {
            String barcode = data.getStringExtra("BarCode");//扫码结果
            if (!StringUtils2.isBlank(barcode) && payAmount != 0) {
                presenter.payOrder(barcode, orderDetail.Number, payAmount, orderDetail.BTypeID, orderDetail.StoreName, payATypeId);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail_sales, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (orderDetail != null && !isPrint)
            LogUploadManager.getInstance().exitDocumentConditional(VChType2.getTypeNameById(vchType), orderDetail.Number, orderDetail.Draft == 2);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public void setPrintEnabled(boolean yes) {
        if (yes) {
            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            setResult(intent);
            finish();
        } else {
            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        if (enabled) {
            Toast.makeText(getContext(), "红冲成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            setResult(intent);
            finish();
        }
    }

    @Override
    public void showPrintResult(YunPrintListRv data) {
        boolean hasAllRound = CacheUtils.getBoolean("EnableALlRound", false);
        if (data.getObj() != null && ((ListUtils.hasMultiple(data.getObj().getTemplateList()) && !hasAllRound) ||
                (ListUtils.hasMultiple(data.getObj().getStyleNames()) && hasAllRound))) {
            YunPrinterEntity entity = new YunPrinterEntity(presenter.vchType, presenter.vchCode, orderDetail.Number, data.getObj(), false, orderDetail.BTypeID,orderDetail.StoreName);
            startFragment("YunPrinterEntity", entity, ImgShareListFragment.class);
        } else {
            presenter.shareImage(orderDetail.Number);
        }
    }

    public void collapseView(View view) {
        int initialHeight = view.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(initialHeight, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showShareBill(ShareBillRv shareBill) {
        switch (shareType) {
            case WX:
                ShareUtils.getInstance().shareWebpageToWeChat(shareBill.CompanyInfo, shareBill.BillCode, shareBill.ShareAddress);
                break;
            case QQ:
                ShareUtils.getInstance().shareWebpageToQQ(shareBill.CompanyInfo, shareBill.BillCode, shareBill.ShareAddress, getActivity());
                break;
        }
    }

    @Override
    public void showShareImage(GetBillImageShareRv getBillImageShareRv) {
        if ("ok".equals(getBillImageShareRv.Result)) {
            startFragment("PreviewShareImage",
                    new PreviewImageEntity(
                            getBillImageShareRv.getImagePath() == null
                                    ? ""
                                    : getBillImageShareRv.getImagePath(),
                            getBillImageShareRv.getLoadImagePath() != null
                                    ? getBillImageShareRv.getLoadImagePath()
                                    : ""
                    ),
                    ImageSharePreViewFragment.class);
        } else {
            ToastUtils.showShort("生成图片失败");
        }
    }

    public void expandView(View view) {
        view.measure(-1, -2);
        int height = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public Unit shareWxAction() {
        shareWx();
        return null;
    }

    public Unit shareQqAction() {
        shareQq();
        return null;
    }

    public Unit handlePriceCheck(CreateBaseObj createBaseObj) {
        handleRemoveCheck(createBaseObj);
        return null;
    }

    public Unit openAppendixFile(UploadAppendixEntity item) {
        openAppendix(item);
        return null;
    }
}
