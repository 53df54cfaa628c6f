/*
 * Shows the outcome of a bill that was just created or posted, and offers the follow-up actions:
 * local print, cloud print, sharing to WeChat or QQ, sharing a bill image, starting another bill,
 * or closing. onViewCreated must bind the views before initData runs, because initData reads the
 * arguments, writes the bill fields and sets text and visibility on those views. The
 * PrintSharePresenter is built with this fragment as its view, so its answers come back through
 * the callback methods here. Each way out (close, order again, the Back key on the icon, the back
 * dispatcher) puts VchCode into a result Bundle and finishes the activity.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.callback2.ShareView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv;
import com.ixlevel.checkin.entity.hh.PreviewImageEntity;
import com.ixlevel.checkin.entity.hh.ShareBillRv;
import com.ixlevel.checkin.entity.hh.StyleNamesData;
import com.ixlevel.checkin.entity.hh.TemplateData;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintData;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.entity.hh.YunPrinterEntity;
import com.ixlevel.checkin.fragment.common.iamgeshare.ImageSharePreViewFragment;
import com.ixlevel.checkin.fragment.hh.document.HHOrderDetailBaseFragment;
import com.ixlevel.checkin.fragment.hh.imgshare.ImgShareListFragment;
import com.ixlevel.checkin.fragment.hh.yunprinter.YunPrinterAndTemplateListFragment;
import com.ixlevel.checkin.newhh.create.HHCreateOrderTypeFragment;
import com.ixlevel.checkin.presenter.handheld.PrintSharePresenter;
import com.ixlevel.checkin.utils.BundleUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.ShareUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.print.VoucherTypeChecks;
import com.ixlevel.checkin.view.ArcGradientBgLinearLayout;
import com.ixlevel.checkin.view.ShareBottomDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;

/**
 * 开票结果界面
 *
 */
public class HHCreateOrderResultFragment extends HHOrderDetailBaseFragment implements View.OnClickListener, ShareView<String> {
    private ArcGradientBgLinearLayout arcGradientBg;
    private ImageView resultIcon;
    private TextView titleText;
    private TextView descText;
    private TextView printButton;
    private TextView nextButton;
    private TextView closeButton;
    private TextView receiveMoneyText;
    private TextView cloudPrintButton;
    private TextView shareButton;
    private TextView printTemplateButton;

    /**
     * These fields are filled once from the arguments in initData, and every presenter request and
     * navigation entity reuses them.
     */
    private String billNumber;
    private String bTypeId;
    private String bTypeName;

    private int vchCode;
    private int vchType;
    private PrintSharePresenter presenter;
    /**
     * Only the value 1 enables printing; any other value, including a missing argument read as 0,
     * blocks the print and cloud-print actions.
     */
    private int printAuth;
    private LoadingDialog loadingDialog;
    /**
     * Set by shareToWx or shareToQq just before presenter.shareBill, and read later in
     * showShareBill to pick the platform, so it must be assigned before that callback arrives.
     */
    private ShareUtils.ShareType shareType;
    /**
     * Callers must store the bill number under this generated key; initData reads billNumber from
     * it rather than from a literal.
     */
    public static final String NUMBER_ARG_KEY = BundleUtils.format(HHCreateOrderResultFragment.class, "NUMBER");

    /**
     * Returns kotlin.Unit so that the method reference matches the function type that
     * ShareBottomDialog.setShareWx takes.
     */
    private Unit shareToWx() {
        shareType = ShareUtils.ShareType.WX;
        presenter.shareBill(billNumber, vchCode, vchType);
        return null;
    }

    private Unit shareToQq() {
        shareType = ShareUtils.ShareType.QQ;
        presenter.shareBill(billNumber, vchCode, vchType);
        return null;
    }

    @Override
    public void onItemPicked(String item) {
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Drives the modal LoadingDialog made in bindViews; touching outside it does not cancel it.
     */
    @Override
    public void setRefreshing2(boolean refreshing) {
        if (refreshing) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showResult(BaseReturnValue result) {
        // The literal comes first, so a null Result is shown as a failure instead of throwing.
        if ("ok".equals(result.Result)) {
            ToastUtils.showShort("打印成功");
        } else {
            ToastUtils.showShort("打印失败");
        }
    }

    @Override
    public View getAnchorView() {
        return nextButton;
    }

    @Override
    public void showPrintList(YunPrintListRv rv) {
        // Checks the printer list against the templates it needs, step by step, and stops with a
        // toast at the first missing piece.
        if (rv == null || rv.getObj() == null) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }
        // The cached flag, read under the key as spelled and defaulting to false, chooses whether
        // non-bluetooth printers use styleNames or templateList.
        boolean enableAllRound = CacheUtils.getBoolean("EnableALlRound", false);
        List<StyleNamesData> styleNames = rv.getObj().getStyleNames();
        List<TemplateData> templateList = rv.getObj().getTemplateList();
        List<YunPrintData> yunPrintList = rv.getObj().getYunPrintList();
        List<?> blueToothTemplateList = rv.getObj().getBlueToothTemplateList();
        if (yunPrintList == null || yunPrintList.isEmpty()) {
            ToastUtils.showShort("没有找到打印机");
            return;
        }

        // A type-2 printer needs the blue-tooth template list to be non-empty.
        if (CollectionsKt.any(yunPrintList, printer -> printer.getType() == 2) && ListUtils.isEmpty(blueToothTemplateList)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }
        // Each printer type other than 2 and 5 needs styleNames when the all-round flag is on, and
        // templateList when it is off.
        if (CollectionsKt.any(yunPrintList, printer -> printer.getType() != 2 && printer.getType() != 5)) {
            if (enableAllRound) {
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
        // A type-5 printer needs styleNames whatever the flag says.
        boolean type5Printer = CollectionsKt.any(yunPrintList, printer -> printer.getType() == 5);
        if (type5Printer && ListUtils.isEmpty(styleNames)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }
        // As a last guard, at least one of the three template lists must have entries.
        if (ListUtils.isEmpty(templateList) && ListUtils.isEmpty(blueToothTemplateList) && ListUtils.isEmpty(styleNames)) {
            ToastUtils.showShort("没有找到打印模板");
            return;
        }


        boolean hasBluetoothPrinter = false;
        for (YunPrintData data : yunPrintList) {
            if (data.getType() == 2) {
                hasBluetoothPrinter = true;
            }
        }
        //没有蓝牙打印机并且只有一个打印机并且只有一个模板
        if (!hasBluetoothPrinter && !ListUtils.hasMultiple(templateList) && yunPrintList.size() <= 1 && !ListUtils.hasMultiple(styleNames)) {
            if (type5Printer || enableAllRound) {
                // Index 0 is valid at each get(0). yunPrintList was found non-empty earlier. In
                // this branch, a type-5 printer has non-empty styleNames. A lone printer of
                // another type with the flag on also has non-empty styleNames. With the flag off,
                // the lone printer is not type 5, so templateList was found non-empty.
                startYunPrint(yunPrintList.get(0).getID(), 0, styleNames.get(0).getID());
            } else {
                startYunPrint(yunPrintList.get(0).getID(), templateList.get(0).getTemplateID(), null);
            }

        } else {//其他的情况跳转到第二个界面
            // The whole response object is passed on, so the next screen can offer every printer
            // and template.
            startFragment("YunPrinterEntity", new YunPrinterEntity(vchType, vchCode, billNumber, rv.getObj(), false, bTypeId, bTypeName), YunPrinterAndTemplateListFragment.class);
        }

    }

    @Override
    public int[] getVchTypeAndCode() {
        // The order is fixed: index 0 is vchType and index 1 is vchCode.
        return new int[]{vchType, vchCode};
    }

    @Override
    public void doPrint() {
        startFragmentToPrint(vchType, vchCode);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_order_again:
                // The CZD type opens HHCreateDisassemblyFragment with no arguments. Every other
                // type passes its vchType to the type chooser.
                if (vchType == VChType2.CZD.id) {
                    startFragment(HHCreateDisassemblyFragment.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("VChType", vchType);
                    startFragment(bundle, HHCreateOrderTypeFragment.class);
                }
                // The new screen is started first. Then the activity reports VchCode and finishes,
                // just as the close button does.
                Bundle bundle = new Bundle();
                bundle.putInt("VchCode", vchCode);
                setResult(bundle);
                requireActivity().finish();
                break;
            case R.id.bt_print_close:

                bundle = new Bundle();
                bundle.putInt("VchCode", vchCode);
                setResult(bundle);
                requireActivity().finish();
                break;
            case R.id.bt_print:
                if (printAuth == 1) {
                    onPrintClick();
                    break;
                }
                ToastUtils2.showShortToast("没有打印权限");
                break;
            // 云打印
            case R.id.btn_cloud_print_v:

                // This case uses return instead of break; both leave onClick with nothing more to
                // run.
                if (printAuth != 1) {
                    ToastUtils2.showShortToast("没有打印权限");
                    return;
                }

                if (!VoucherTypeChecks.isPrintType(vchType)) {
                    ToastUtils2.showShortToast("该单据不支持云打印");
                    return;
                }

                // Printers are requested only when the presenter's canPrint check passes;
                // otherwise nothing else happens here.
                if (presenter.canPrint(vchType, billNumber, vchCode)) {
                    presenter.loadPrinters(vchType);
                }

                break;
            case R.id.btn_share_v:
                showShareDialog();
                break;
            case R.id.btn_print_template_v:
                // This needs no printAuth check, unlike both print buttons.
                presenter.loadTemplates(vchType);
                break;


        }
    }

    private void showShareDialog() {
        ShareBottomDialog dialog = new ShareBottomDialog();
        dialog.setShareWx(this::shareToWx);
        dialog.setShareQQ(this::shareToQq);
        dialog.show(getChildFragmentManager(), "Share");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_create_result_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        // getArguments() must be non-null here. Missing keys come back as false, 0, 0.0 or null.
        boolean isGZ = getArguments().getBoolean("IsGZ");
        getArguments().getString("Result");
        String otherResult = getArguments().getString("OtherResult");
        String obj = getArguments().getString("Obj");
        double receiveMoney = getArguments().getDouble("ReceiveMoney");
        vchCode = getArguments().getInt("VchCode");
        vchType = getArguments().getInt("VchType");
        printAuth = getArguments().getInt("PrintAuth");
        bTypeId = getArguments().getString("BTypeID");
        bTypeName = getArguments().getString("BTypeName");
        billNumber = getArguments().getString(NUMBER_ARG_KEY);
        presenter = new PrintSharePresenter(this);
        // Clears the suspended-order entry stored for this vchType, because the bill has now been
        // completed.
        MmkvUtils.remove(getSuspendKey());
        // The success or failure text is set only for posted bills; otherwise the layout's own
        // texts stay.
        if (isGZ) {
            // The formatted amount is appended after whatever text the layout already holds in
            // that view.
            if (receiveMoney != 0) {
                receiveMoneyText.setVisibility(View.VISIBLE);
                receiveMoneyText.append(GoodsFormatUtils.formatDecimal2(receiveMoney));
            }
            // A null Obj counts as success, as does "ok". Any other string is treated as the
            // failure message and shown as the description.
            if (obj == null || obj.equals("ok")) {
                titleText.setText("单据过账成功");
                descText.setText("单据过账成功，您可以继续以下其它操作");
                if (!StringUtils2.isBlank(otherResult)) {
                    descText.append("\n" + otherResult);
                }
            } else {
                showFailureStyle();
                titleText.setText("单据过账失败");
                descText.setText(obj);
            }
        }

        //分享到朋友圈（销售出库、采购进货、销售订单）
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.XSDD.id) {
            // The same three types also decide whether the share button is visible just below, so
            // both buttons appear or hide together.
            printTemplateButton.setVisibility(View.VISIBLE);
        } else {
            printTemplateButton.setVisibility(View.GONE);
        }
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.XSDD.id) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }


        //打印权限
        if (printAuth == 1 && VoucherTypeChecks.isPrintType(vchType)) {
            // Cloud print is shown only when both the permission and the print-type check pass,
            // matching the checks repeated in onClick.
            cloudPrintButton.setVisibility(View.VISIBLE);
        } else {
            cloudPrintButton.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        printButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        cloudPrintButton.setOnClickListener(this);
        printTemplateButton.setOnClickListener(this);
        // The icon has to be focusable in touch mode, or its key listener would not receive the
        // Back key.
        resultIcon.setFocusable(true);
        resultIcon.setFocusableInTouchMode(true);
        resultIcon.setOnKeyListener((v, keyCode, event) -> onKeyBack(v, keyCode, event));
        // The callback is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed and cannot finish the activity afterwards.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Bundle result = new Bundle();
                result.putInt("VchCode", vchCode);
                setResult(result);
                getActivity().finish();
            }
        });
    }

    @Override
    public void showPrintResult(YunPrintListRv rv) {
        boolean enableAllRound = CacheUtils.getBoolean("EnableALlRound", false);
        // The condition picks the list by the cached flag. For example, with the flag off and two
        // entries in templateList, the user is sent to ImgShareListFragment to choose. With one
        // template, the bill image is requested straight away.
        if (rv.getObj() != null && ((ListUtils.hasMultiple(rv.getObj().getTemplateList()) && !enableAllRound) || (ListUtils.hasMultiple(rv.getObj().getStyleNames()) && enableAllRound))) {
            startFragment("YunPrinterEntity", new YunPrinterEntity(vchType, vchCode, billNumber, rv.getObj(), false, bTypeId, bTypeName), ImgShareListFragment.class);
        } else {
            presenter.loadBillImage(billNumber, vchCode, vchType);
        }
    }

    @Override
    public void showShareBill(ShareBillRv shareBillRv) {
        // The enum value set by the dialog action decides the target; QQ also needs the activity
        // passed in.
        switch (shareType) {
            case QQ:
                ShareUtils.getInstance().shareWebpageToQQ(shareBillRv.CompanyInfo, shareBillRv.BillCode, shareBillRv.ShareAddress, getActivity());
                break;
            case WX:
                ShareUtils.getInstance().shareWebpageToWeChat(shareBillRv.CompanyInfo, shareBillRv.BillCode, shareBillRv.ShareAddress);
                break;
        }
    }

    @Override
    public void showShareImage(GetBillImageShareRv rv) {
        if ("ok".equals(rv.Result)) {
            // Null image paths become empty strings before they reach PreviewImageEntity.
            startFragment("PreviewShareImage", new PreviewImageEntity(rv.getImagePath() == null ? "" : rv.getImagePath(), rv.getLoadImagePath() != null ? rv.getLoadImagePath() : ""), ImageSharePreViewFragment.class);
        } else {
            ToastUtils.showShort("生成图片失败");
        }

    }

    /**
     * The template route passes its templateID and a null style id. The style-name route passes 0
     * as the templateID together with the style id.
     */
    private void startYunPrint(int id, int templateID, String StyleNameId) {
        YunPrintBillIn yunPrintBillIn = new YunPrintBillIn(id, vchType, vchCode, billNumber, templateID,
                StyleNameId, bTypeId, bTypeName);
        presenter.printBill(yunPrintBillIn);
    }

    private String getSuspendKey() {
        // For example, vchType 11 gives the key "Suspend_Order11", so each bill type keeps its own
        // suspended entry.
        return "Suspend_Order" + vchType;
    }

    private void bindViews(View view) {
        arcGradientBg = view.findViewById(R.id.layout_bg);
        resultIcon = view.findViewById(R.id.iv_icon);
        titleText = view.findViewById(R.id.tv_title);
        descText = view.findViewById(R.id.tv_desc);
        printButton = view.findViewById(R.id.bt_print);
        nextButton = view.findViewById(R.id.bt_order_again);
        closeButton = view.findViewById(R.id.bt_print_close);
        receiveMoneyText = view.findViewById(R.id.tv_receivemoney);
        cloudPrintButton = view.findViewById(R.id.btn_cloud_print_v);
        shareButton = view.findViewById(R.id.btn_share_v);
        printTemplateButton = view.findViewById(R.id.btn_print_template_v);
        // Built here rather than in initData, because setRefreshing2 may be called as soon as the
        // presenter exists.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void showFailureStyle() {
        // The title and the description get the same red ARGB color, and the icon is switched to
        // the failure image.
        titleText.setTextColor(0xFFEA4E3E);
        descText.setTextColor(0xFFEA4E3E);
        resultIcon.setImageResource(R.drawable.no);
    }

    private boolean onKeyBack(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN and returning true consumes the press, so the matching key-up
        // does not trigger a second finish.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Bundle result = new Bundle();
            result.putInt("VchCode", vchCode);
            setResult(result);
            getActivity().finish();
            return true;
        }
        return false;
    }
}
