/*
 * Shows the details of one business unit, fetched by ID from the GetBTypeDetail call on
 * "FmcgService". From this screen the user can pull to refresh, open the edit screen, dial a
 * stored number, long-press to copy text, and switch the unit's ordering flag on or off.
 * onViewCreated runs bindViews, initData and initEvent in that order, and initData starts the
 * first load. Every load goes through loadDetail, whose success callback stores the response in
 * detailRv and passes it to showDetail, which fills the rows and caches the phone strings and the
 * UploadSmall state. The toggle path is click, confirm dialog, sendUploadSmall, then a reload
 * through loadDetail.
 */
package com.ixlevel.checkin.fragment.hh.hhunit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.newhh.home.HomeAuth;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.GetBTypeDetailIn;
import com.ixlevel.checkin.vo.in.GetBTypeDetailRv;
import com.ixlevel.checkin.vo.in.UploadSmallIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;

/*
单位详情
 */
public class HHUnitDetailFragment extends BasestFragment {
    /**
     * Created in bindViews. Only sendUploadSmall shows it, but both loadDetail callbacks dismiss
     * it, so after a toggle it stays up until the follow-up reload finishes.
     */
    private LoadingDialog loadingDialog;
    private SwipyRefreshLayout refreshLayout;//刷新
    private TextView backButton;//返回
    private TextView editButton;//编辑
    private LinearLayout nameLayout;//单位名称
    private TextView nameText;
    private LinearLayout codeLayout;//单位编号
    private TextView codeText;
    private LinearLayout areaLayout;//地区
    private ImageView mapIcon;
    private View mapDivider;
    private TextView areaText;
    private LinearLayout fullAreaLayout;//详细地区
    private TextView fullAreaText;
    private LinearLayout addressLayout;//电话及地址
    private TextView addressText;
    private LinearLayout personLayout;//联系人
    private TextView personText;
    private LinearLayout mobileLayout;//联系电话
    private TextView mobileText;
    private LinearLayout faxLayout;//传真
    private TextView faxText;
    private LinearLayout emailLayout;//邮箱
    private TextView emailText;
    private LinearLayout commentLayout;//备注
    private TextView commentText;
    private LinearLayout arLayout;//应收帐款
    private TextView arTotalText;
    private LinearLayout apLayout;//应付帐款
    private TextView apTotalText;
    private LinearLayout warnLayout;//预警上限
    private TextView warnText;
    private LinearLayout bankLayout;//开户银行
    private TextView bankText;
    private LinearLayout bankAccountsLayout;//银行帐号
    private TextView bankAccountsText;
    private LinearLayout taxLayout;//税号
    private TextView taxText;
    private TextView uploadButton;//开通订货
    /**
     * Read from the "BTypeID" argument in initData and reused by every reload and by the toggle
     * request.
     */
    private String bTypeId;//单位id
    /**
     * The last successful detail response. It stays null until a load succeeds, which is why
     * onEditClick and onDestroyView check it before use.
     */
    private GetBTypeDetailRv detailRv;
    /**
     * Set in showDetail along with moPhone, so the dial handlers read these cached strings instead
     * of detailRv.
     */
    private String telAndAddress;
    private String moPhone;
    private LinearLayout englishNameLayout;
    private TextView englishNameText;
    /**
     * Copied from BType.UploadSmall in showDetail and 0 before any load. The dialog text and the
     * request value treat only 1 as open; any other value leads to a request with UploadSmall = 1.
     */
    private int uploadSmallState;//0 未开通    1已开通

    //复制区域
    private boolean copyArea(View v) {
        // Returns true, consuming the long press, only when there was text to copy; with empty
        // text it returns false and nothing is copied.
        String s = areaText.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            ClipboardUtils.copyText(s);
            ToastUtils2.showShortToast("文本已复制到剪贴板");
            return true;
        } else return false;
    }

    //编辑返回
    private void reloadAfterEdit(Intent data) {
        // The data returned by the edit screen is not read; the unit is simply fetched again with
        // the refresh spinner shown.
        loadDetail(bTypeId, true);
    }

    //确定更新
    private void onUploadConfirmed(DialogInterface dialog, int which) {
        //确定更新接口
        sendUploadSmall();
    }

    //显示详情
    private void showDetail(GetBTypeDetailRv rv) {
        // Reads BType fields without a null check, while Store is allowed to be null below.
        BType2 bType = rv.BType;
        Store store = rv.Store;
        telAndAddress = bType.TelAndAddress;
        moPhone = bType.MoPhone;
        // Each optional row follows this pattern: set the text and show the row when the value is
        // non-empty, otherwise set it to GONE. Because both branches set visibility, a reload
        // hides a row whose value has since become empty.
        if (!StringUtils2.isEmpty(bType.BFullName)) {
            nameText.setText(bType.BFullName);
            nameLayout.setVisibility(View.VISIBLE);
        } else {
            nameLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.BUserCode)) {
            codeText.setText(bType.BUserCode);
            codeLayout.setVisibility(View.VISIBLE);
        } else {
            codeLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.Area)) {
            areaText.setText(bType.Area);
            areaLayout.setVisibility(View.VISIBLE);
        } else {
            areaLayout.setVisibility(View.GONE);
        }
        // The map icon and divider appear only when a store exists with a nonzero ID and both
        // coordinates nonzero. For example, Latitude 0 with any Longitude hides them, so a
        // coordinate of exactly 0 counts as missing.
        if (store == null || store.ID == 0 || store.Latitude == 0 || store.Longitude == 0) {
            //不存在地址在地图上
            mapIcon.setVisibility(View.GONE);
            mapDivider.setVisibility(View.GONE);
        } else {
            mapIcon.setVisibility(View.VISIBLE);
            mapDivider.setVisibility(View.VISIBLE);
        }
        if (!StringUtils2.isEmpty(bType.AreaFullName)) {
            fullAreaText.setText(bType.AreaFullName);
            fullAreaLayout.setVisibility(View.VISIBLE);
        } else {
            fullAreaLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.TelAndAddress)) {
            addressText.setText(bType.TelAndAddress);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.Person)) {
            personText.setText(bType.Person);
            personLayout.setVisibility(View.VISIBLE);
        } else {
            personLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.MoPhone)) {
            mobileText.setText(bType.MoPhone);
            mobileLayout.setVisibility(View.VISIBLE);
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.Fax)) {
            faxText.setText(bType.Fax);
            faxLayout.setVisibility(View.VISIBLE);
        } else {
            faxLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.EMail)) {
            emailText.setText(bType.EMail);
            emailLayout.setVisibility(View.VISIBLE);
        } else {
            emailLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.BComment)) {
            commentText.setText(bType.BComment);
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        //有这个权限可以看数字
        arTotalText.setText(rv.MoneyAuth == 1 ? GoodsFormatUtils.formatDecimal2(bType.ArTotal) : "***");
        apTotalText.setText(rv.MoneyAuth == 1 ? GoodsFormatUtils.formatDecimal2(bType.ApTotal) : "***");
        // The warning figure is the unit's receivable warning upper limit; it is not gated by
        // MoneyAuth.
        warnText.setText(GoodsFormatUtils.formatDecimal2(bType.R_WarnUp));
        if (!StringUtils2.isEmpty(bType.BankAndAcount)) {
            bankText.setText(bType.BankAndAcount);
            bankLayout.setVisibility(View.VISIBLE);
        } else {
            bankLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.BankAcounts)) {
            bankAccountsText.setText(bType.BankAcounts);
            bankAccountsLayout.setVisibility(View.VISIBLE);
        } else {
            bankAccountsLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.TaxNumber)) {
            taxText.setText(bType.TaxNumber);
            taxLayout.setVisibility(View.VISIBLE);
        } else {
            taxLayout.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bType.EFullName)) {
            englishNameText.setText(bType.EFullName);
            englishNameLayout.setVisibility(View.VISIBLE);
        } else {
            englishNameLayout.setVisibility(View.GONE);
        }
        //开通和取消订货的按钮
        if (bType.UploadSmall == 0) {
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setText("开通订货");
        } else if (bType.UploadSmall == 1) {
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setText("取消订货");
        } else {
            uploadButton.setVisibility(View.GONE);
        }
        uploadSmallState = bType.UploadSmall;
        // Uses detailRv, which loadDetail assigns just before calling showDetail. The log call
        // runs on every successful load, refreshes included, and onDestroyView logs the matching
        // close.
        LogUploadManager.getInstance().viewUnitName(detailRv.BType.BFullName);
    }

    private void initData() {
        // If no arguments were passed, bTypeId becomes null and the first request is sent with a
        // null ID.
        bTypeId = getArguments() != null ? getArguments().getString("BTypeID") : null;
        // The edit button appears only when HomeAuth grants update right 300 and "UpdateAuth" is
        // not -1. getInt returns 0 for a missing key, so an absent value does not hide the button.
        int updateAuth = getArguments().getInt("UpdateAuth");
        if (new HomeAuth().getUpdateAuth(300)
                && updateAuth != -1) {//第一个表示有编辑权限，第二个表示当前有单位权限
            editButton.setVisibility(View.VISIBLE);//显示编辑按钮
        } else {
            editButton.setVisibility(View.GONE);
        }
        // The first load shows the pull-to-refresh spinner, since the user has not pulled.
        loadDetail(bTypeId, true);//获取详情
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(direction -> onRefresh(direction));
        backButton.setOnClickListener(view -> onBackClick(view));
        editButton.setOnClickListener(view -> onEditClick(view));
        // The address row dials the TelAndAddress string, and the mobile row dials MoPhone; both
        // use the values cached by showDetail.
        addressLayout.setOnClickListener(view -> onTelClick(view));
        mobileLayout.setOnClickListener(view -> onMobileClick(view));
        uploadButton.setOnClickListener(view -> onUploadClick(view));
        //文本的长按操作
        nameText.setOnLongClickListener(view -> copyName(view));
        areaText.setOnLongClickListener(view -> copyArea(view));
    }

    /**
     * Must run before initData and initEvent, because both use these fields.
     */
    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        backButton = view.findViewById(R.id.tv_back);
        editButton = view.findViewById(R.id.tv_edit);
        nameLayout = view.findViewById(R.id.ll_name);
        nameText = view.findViewById(R.id.tv_name);
        codeLayout = view.findViewById(R.id.ll_code);
        codeText = view.findViewById(R.id.tv_code);
        areaLayout = view.findViewById(R.id.ll_area);
        mapIcon = view.findViewById(R.id.iv_map_icon);
        mapDivider = view.findViewById(R.id.iv_map_divider);
        areaText = view.findViewById(R.id.tv_area);
        fullAreaLayout = view.findViewById(R.id.ll_full_area);
        fullAreaText = view.findViewById(R.id.tv_full_area);
        addressLayout = view.findViewById(R.id.ll_address);
        addressText = view.findViewById(R.id.tv_address);
        personLayout = view.findViewById(R.id.ll_person);
        personText = view.findViewById(R.id.tv_person);
        mobileLayout = view.findViewById(R.id.ll_mobile);
        mobileText = view.findViewById(R.id.tv_mobile);
        faxLayout = view.findViewById(R.id.ll_fax);
        faxText = view.findViewById(R.id.tv_fax);
        emailLayout = view.findViewById(R.id.ll_email);
        emailText = view.findViewById(R.id.tv_email);
        commentLayout = view.findViewById(R.id.ll_comment);
        commentText = view.findViewById(R.id.tv_comment);
        arLayout = view.findViewById(R.id.ll_ar);
        arTotalText = view.findViewById(R.id.tv_ar_total);
        apLayout = view.findViewById(R.id.ll_ap);
        apTotalText = view.findViewById(R.id.tv_ap_total);
        warnLayout = view.findViewById(R.id.ll_warn);
        warnText = view.findViewById(R.id.tv_warn);
        bankLayout = view.findViewById(R.id.ll_bank);
        bankText = view.findViewById(R.id.tv_bank);
        bankAccountsLayout = view.findViewById(R.id.ll_bank_accounts);
        bankAccountsText = view.findViewById(R.id.tv_bank_accounts);
        taxLayout = view.findViewById(R.id.ll_tax);
        taxText = view.findViewById(R.id.tv_tax);
        englishNameText = view.findViewById(R.id.tv_english_name);
        englishNameLayout = view.findViewById(R.id.ll_english_name);
        uploadButton = view.findViewById(R.id.tv_upload);
        // Built against the host activity; touching outside the dialog does not close it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);

    }

    //刷新
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Passes false because the layout already shows its own indicator during a pull.
        loadDetail(bTypeId, false);//获取详情
    }

    //返回
    private void onBackClick(View view) {
        // Back closes the whole host activity.
        getActivity().finish();
    }

    //编辑
    private void onEditClick(View view) {
        if (detailRv != null) {
            Bundle bundle = new Bundle();
            // Passes the loaded BType and Store as serializable extras. When the edit screen
            // returns, reloadAfterEdit fetches the unit again.
            bundle.putSerializable("BType", detailRv.BType);
            bundle.putSerializable("Store", detailRv.Store);
            startFragmentForResult(bundle, HHUnitNewAndUpdateFragment.class, data -> reloadAfterEdit(data));
        } else {
            // Reached when no load has succeeded yet, so there is nothing to edit.
            ToastUtils.showShort("数据加载失败");
        }
    }

    //地址
    private void onTelClick(View view) {
        if (!StringUtils2.isEmpty(telAndAddress)) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telAndAddress));
            requireActivity().startActivity(intent);
        }
    }

    //电话
    private void onMobileClick(View view) {
        if (!StringUtils2.isEmpty(moPhone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + moPhone));
            requireActivity().startActivity(intent);
        }
    }

    //开通订货
    private void onUploadClick(View view) {
        // Toggling always goes through a confirmation first; the request is sent only from the
        // dialog's positive button.
        showUploadConfirm();
    }

    //复制名字
    private boolean copyName(View v) {
        // Same rule as copyArea: consume the long press only when non-empty text was copied.
        String s = nameText.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            ClipboardUtils.copyText(s);
            ToastUtils2.showShortToast("文本已复制到剪贴板");
            return true;
        } else return false;

    }

    //是否开通订货弹窗
    public void showUploadConfirm() {
        // The message follows the current state: 1 asks to cancel ordering, anything else asks to
        // open it. The negative button has no listener, so it only closes the dialog.
        String message = uploadSmallState == 1 ? "您确认取消订货吗？" : "您确认开通订货吗？";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(message);
        //取消
        builder.setNegativeButton("取消", null);
        //确认
        builder.setPositiveButton("确认", (dialog, which) -> onUploadConfirmed(dialog, which));
        builder.show();
    }

    //确定开通订货接口
    public void sendUploadSmall() {
        // Shown before the request and left up across the success path; the reload's callback
        // dismisses it.
        loadingDialog.show();
        UploadSmallIn uploadSmallIn = new UploadSmallIn();
        uploadSmallIn.BTypeID = bTypeId;
        // Sends the opposite of the current state: 1 becomes 0, and any other value becomes 1.
        if (uploadSmallState == 1) {
            uploadSmallIn.UploadSmall = 0;
        } else {
            uploadSmallIn.UploadSmall = 1;
        }
        Type type = new TypeToken<GetBTypeDetailRv>() {
        }.getType();
        // The response is parsed as GetBTypeDetailRv, but the success body is not read; the screen
        // state comes from the reload instead. On failure, the server's result text is shown as a
        // toast.
        ApiClient.getInstance().postToService("UploadSmall", "FmcgService", uploadSmallIn, new BaseResultCallback<GetBTypeDetailRv>(type) {
            @Override
            public void onFailulreResult(GetBTypeDetailRv rv) {
                super.onFailulreResult(rv);
                ToastUtils2.showShortToast(rv.getResult());
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(GetBTypeDetailRv rv) {
                // Reloads without the spinner so the rows, button text and uploadSmallState all
                // reflect the server's new value.
                loadDetail(bTypeId, false);//获取详情
            }
        });
    }

    //获得详情接口
    public void loadDetail(String BTypeID, boolean showRefresh) {
        // showRefresh only controls turning the spinner on; both callbacks turn it off.
        if (showRefresh) {
            refreshLayout.setRefreshing(true);
        }
        GetBTypeDetailIn requestModelIn = new GetBTypeDetailIn();
        requestModelIn.BTypeID = BTypeID;
        Type type = new TypeToken<GetBTypeDetailRv>() {
        }.getType();
        // Both callbacks stop the spinner and dismiss the loading dialog, so a failed load leaves
        // the previously shown data and detailRv in place.
        ApiClient.getInstance().postToService(ApiMethodNames.GetBTypeDetail, "FmcgService", requestModelIn, new BaseResultCallback<GetBTypeDetailRv>(type) {
            @Override
            public void onFailulreResult(GetBTypeDetailRv rv) {
                super.onFailulreResult(rv);
                refreshLayout.setRefreshing(false);
                ToastUtils2.showShortToast(rv.getResult());
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(GetBTypeDetailRv rv) {
                refreshLayout.setRefreshing(false);
                // Must be assigned before showDetail runs, because showDetail reads detailRv.BType
                // for logging.
                detailRv = rv;
                showDetail(rv);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; binding and loading happen in onViewCreated.
        return inflater.inflate(R.layout.fragment_hh_unit_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        // The close is logged only if some load succeeded, matching the viewUnitName call made in
        // showDetail.
        if (detailRv != null) {
            LogUploadManager.getInstance().closeUnitName(detailRv.BType.BFullName);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views must be bound before initData uses editButton and
        // refreshLayout, and before initEvent attaches listeners.
        bindViews(view);
        initData();
        initEvent();
    }

}
