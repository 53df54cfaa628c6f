/*
 * Builds a screen that creates, re-creates or edits a receipt or payment order from two child
 * pages in a ViewPager: account entries (HHCreateReceiptAndPayChild1Fragment) and outstanding
 * balance documents (HHCreateReceiptAndPayChild2Fragment). Arguments supply the document type, an
 * optional original document and the mode; an original document fills in the partner and both
 * child lists. The partner id in businessId, vchType and the order setting fetched from the
 * service are shared state. Children read businessId and vchType, children call updateTotals after
 * each change, and submission to the confirmation screen waits until the order setting has loaded.
 * Picking a new partner clears the balance list and reloads the setting, and a confirmed result
 * finishes the activity.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.TitledFragmentPagerAdapter;
import com.ixlevel.checkin.enmu.VChType;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.entity.hh.MoneyOrderAType;
import com.ixlevel.checkin.entity.hh.SFAType;
import com.ixlevel.checkin.entity.hh.SFBalanceList;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.vo.in.GetOrderSettingIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.in.SFDetialRv;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * <pre>
 * desc   : 创建收款 / 付款单界面
 * </pre>
 */
public class HHCreateReceiptAndPayFragment extends BasestFragment implements View.OnClickListener {

    private TextView closeButton;
    private TextView titleView;
    private RelativeLayout infoLayout;
    private TextViewAndEditText unitInput;
    private TextView payTotalView;
    private TextView receiveTotalView;
    private SuperTextView submitButton;
    private TextView firstTab;
    private TextView secondTab;
    private ViewPager viewPager;

    public int vchType; // 单据类型
    public int vchCode; // 单据内码，编辑时可能用到
    public String businessId; // 往来单位id
    private String orderNumber;     // 编辑订单时原订单单号
    /**
     * Stays null until loadOrderSetting succeeds; the submit click checks it before opening the
     * confirmation screen.
     */
    private GetOrderSettingRv orderSetting; // 获取欠款单界面设置返回值
    private int mode;           // 0：下单 1：再次下单 2：编辑

    private SFDetialRv detail; // 原单信息，用于再次下单等场景
    private BType2 businessInfo; // 往来单位信息，用于再次下单等场景

    /**
     * Holds two pages in order, accounts at index 0 and balance documents at index 1, matching the
     * tab positions that highlightTab uses.
     */
    private List<Fragment> fragments; // 主界面Fragment集合
    private HHCreateReceiptAndPayChild1Fragment accountFragment; // 账户明细界面
    private HHCreateReceiptAndPayChild2Fragment receiptFragment; // 往来单据界面

    private void initViews(View view) {
        closeButton = view.findViewById(R.id.closeButton);
        titleView = view.findViewById(R.id.titleView);
        infoLayout = view.findViewById(R.id.infoLayout);
        unitInput = view.findViewById(R.id.unitInput);
        payTotalView = view.findViewById(R.id.payTotalView);
        receiveTotalView = view.findViewById(R.id.receiveTotalView);
        submitButton = view.findViewById(R.id.submitButton);
        firstTab = view.findViewById(R.id.firstTab);
        secondTab = view.findViewById(R.id.secondTab);
        viewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * Arguments are read with requireArguments, so the fragment must be started with a Bundle. An
     * original document, when present, overrides the VChType argument.
     */
    private void initData() {
        vchType = requireArguments().getInt("VChType");
        detail = (SFDetialRv) requireArguments().getSerializable("SFDetialRv");
        mode = requireArguments().getInt("Type");

        ArrayList<SFAType> accountList = new ArrayList<>();
        ArrayList<SFBalanceList> balanceList = new ArrayList<>();

        if (detail != null) {
            vchType = detail.VchType;
            vchCode = detail.VchCode;
            orderNumber = detail.Number;

            unitInput.setText(detail.StoreName);
            infoLayout.setVisibility(View.VISIBLE);

            // Mode 2 edits the original document. Any other mode that has an original document
            // counts as a re-order and logs the page entry.
            if (mode == 2) {
                titleView.setText("修改" + VChType.getNameById(vchType));
            } else {
                titleView.setText("再次下单");
                LogUploadManager.getInstance().enterPage(VChType2.getTypeNameById(vchType));
            }

            // Only BTypeID is filled on this partner object. businessId takes the same value, so
            // the children and the setting request use the original partner.
            businessInfo = new BType2();
            businessId = businessInfo.BTypeID = detail.BTypeID;

            for (SFAType item : detail.AccountList) {
                // Head entries are kept out of the editable account list; openSureFragment reports
                // instead whether any exist, through useAvailableAmount.
                if (!item.isHead()) {
                    accountList.add(item);
                }
            }

            balanceList.addAll(detail.BalanceList);
        }

        // 往来单位需要按单据类型显示不同标题
        unitInput.setTitleText(CommonHelpersKt.getPartnerLabel(vchType));

        fragments = new ArrayList<>();
        accountFragment = HHCreateReceiptAndPayChild1Fragment.newInstance(accountList);
        fragments.add(accountFragment);
        receiptFragment = HHCreateReceiptAndPayChild2Fragment.newInstance(balanceList);
        fragments.add(receiptFragment);

        // 设置ViewPager适配器
        List<String> titles = Arrays.asList("1", "2");
        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both child fragments' views alive, so updateTotals
        // can read both lists whichever page is showing.
        viewPager.setOffscreenPageLimit(fragments.size());

        // A new order (mode 0) has no partner yet, so its setting is fetched only after a partner
        // is picked in onActivityResult. Until then the submit click does nothing.
        if (mode != 0) {
        /*获取欠款单设置*/
            loadOrderSetting();
        }
    }

    private void initEvent() {
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        unitInput.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the page changes by swiping.
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 拦截返回，编辑时记录日志后关闭界面
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Only an edit that has an original document logs the exit with its number. The
                // callback is bound to the view lifecycle owner, so it is removed together with
                // this view.
                if (mode == 2 && detail != null) {
                    LogUploadManager.getInstance().exitAfterUpdate(VChType2.getTypeNameById(vchType), detail.Number);
                }

                getActivity().finish();
            }
        });
    }

    /**
     * Passes the confirmation screen's result Intent on as the activity's result and closes the
     * activity.
     */
    private void finishWithResult(Intent data) {
        setResult(data);
        requireActivity().finish();
    }

    /**
     * Resets both tabs to dark gray, then colours the selected one blue; positions other than 0
     * and 1 leave both tabs gray.
     */
    private void highlightTab(int position) {
        int grayColor = 0xFF1A1A1A;
        int colorDarkBlue = 0xFF4A87EC;

        firstTab.setTextColor(grayColor);
        secondTab.setTextColor(grayColor);

        if (position == 0) {
            firstTab.setTextColor(colorDarkBlue);
        } else if (position == 1) {
            secondTab.setTextColor(colorDarkBlue);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_create_recipt_and_pay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    // 打开往来单位列表
    private void openUnitList() {
        // The chosen partner comes back as a BType2 under "BType2" and is handled in
        // onActivityResult with request code 0x3e9.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", true);
        bundle.putInt("VChType", vchType);
        startFragmentForResult(bundle, HHUnitListFragment.class, 0x3e9);
    }

    // 打开确认界面
    private void openSureFragment() {
        // VChCode is sent only in edit mode, and a null partner id or name is sent as an empty
        // string.
        Bundle bundle = new Bundle();
        bundle.putInt("VChType", vchType);
        if (mode == 2) {
            bundle.putInt("VChCode", vchCode);
        }
        bundle.putSerializable("BTypeID", StringUtils2.nullToEmpty(businessId));
        bundle.putSerializable("BTypeName", StringUtils2.nullToEmpty(unitInput.getText()));
        bundle.putSerializable("SFDetialRv", detail);

        if (detail != null) {
            // useAvailableAmount is true when the original account list held at least one head
            // entry, which are the entries initData left out of the editable list. The flag is not
            // set when there is no original document.
            List<SFAType> list = CollectionsKt.filter(detail.AccountList, SFAType::isHead);
            bundle.putBoolean("useAvailableAmount", !list.isEmpty());
        }

        // 收款明细
        bundle.putSerializable("Account", accountFragment.getSelectedList());
        //  往来明细
        bundle.putSerializable("Account2", receiptFragment.getSelectedItems());
        // 欠款单设置
        bundle.putSerializable("OrderSetting", orderSetting);

        // The result goes to finishWithResult, so confirming closes this screen together with its
        // activity.
        startFragmentForResult(bundle, HHCreateReceiptAndPaySureFragment.class, this::finishWithResult);
    }

    // 刷新合计
    public void updateTotals() {
        // Adds up account Totals into the pay total and balance-document Totals into the receive
        // total, one step at a time with NumberFormatUtils.add2.
        List<MoneyOrderAType> accountList = accountFragment.getSelectedList();
        double payTotal = 0;
        double receiveTotal = 0;

        for (MoneyOrderAType account : accountList) {
            payTotal = NumberFormatUtils.add2(payTotal, account.Total);
        }

        ArrayList<SFBalanceList> balanceList = receiptFragment.getSelectedItems();

        for (SFBalanceList item : balanceList) {
            receiveTotal = NumberFormatUtils.add2(receiveTotal, item.Total);
        }

        // 格式化，确保小数位数
        int decimalCount = MmkvUtils.getInt("DitTotal");
        // The number of decimals comes from the "DitTotal" value stored in MMKV, and both totals
        // use the same scale.
        String payStr = "¥" + NumberFormatUtils.formatScale(payTotal, decimalCount);
        String receiveStr = "¥" + NumberFormatUtils.formatScale(receiveTotal, decimalCount);
        payTotalView.setText(payStr);
        receiveTotalView.setText(receiveStr);

        // Submit is enabled only when at least one account entry exists; an empty balance-document
        // list does not disable it.
        if (!accountList.isEmpty()) {
            submitButton.setEnabled(true);
            submitButton.setSolid(CommonHelpersKt.getColorById(R.color.color_primary));
        } else {
            submitButton.setEnabled(false);
            submitButton.setSolid(CommonHelpersKt.getColorById(R.color.color_gray));
        }
    }

    // 获取欠款单界面设置
    public void loadOrderSetting() {
        // Sends the current partner id (empty when there is none) and the document type to
        // GetOrderSetting on FmcgService.
        GetOrderSettingIn request = new GetOrderSettingIn();
        request.BTypeID = StringUtils2.nullToEmpty(businessId);
        request.VChType = vchType;

        Type returnType = new TypeToken<GetOrderSettingRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetOrderSetting", "FmcgService", request, new BaseResultCallback<GetOrderSettingRv>(returnType) {
            @Override
            public void onFailulreResult(GetOrderSettingRv getOrderSettingRv) {
                // A failure leaves orderSetting as it was, so a screen that has never loaded a
                // setting keeps ignoring the submit click.
                super.onFailulreResult(getOrderSettingRv);
            }

            @Override
            public void onSuccess(GetOrderSettingRv getOrderSettingRv) {
                orderSetting = getOrderSettingRv;

                // When editing, the original document number is written into the setting, so the
                // confirmation screen receives it inside "OrderSetting".
                if (mode == 2 && !StringUtils2.isBlank(orderNumber)) {
                    orderSetting.OrderNumber = StringUtils2.nullToEmpty(orderNumber);
                }

                updateTotals();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        switch (requestCode) {
            case 0x3e9:
                BType2 businessInfo = (BType2) data.getSerializableExtra("BType2");
                // Only a returned partner changes state. The old balance documents are cleared
                // because they belong to the previous partner, then the totals and the order
                // setting are refreshed for the new one.
                if (businessInfo != null) {
                    // 清除已选择的往来单
                    receiptFragment.clearAll();

                    unitInput.setText(businessInfo.BFullName);
                    businessId = businessInfo.BTypeID;
                    updateTotals();

                    // 往来单位变化时重新加载欠款单设置
                    loadOrderSetting();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // One listener handles every clickable view by its id. The close button finishes the
        // activity directly, without the edit-mode exit log that the back press writes.
        switch (view.getId()) {
            case R.id.closeButton:
                requireActivity().finish();
                break;
            case R.id.unitInput:
                openUnitList();
                break;
            case R.id.firstTab:
                highlightTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.secondTab:
                highlightTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.submitButton:
                // Submit does nothing until the order setting has loaded, and for a new order that
                // first needs a partner to be chosen.
                if (orderSetting != null) {
                    openSureFragment();
                }
                break;
            default:
                break;
        }
    }
}
