/*
 * Drives the profile tab. It fills a user card from cached employee data and wires click handlers
 * for settings, about, service, privacy, recommendation, server line and logout. It also persists
 * the Wi-Fi-only upload switch. initViews runs initView before initEvent because the handlers
 * attach to views found in initView. Logout clears cached lists, menu and print settings, then
 * opens the login screen and finishes the host activity. The service popup and logout dialog are
 * built on first use and reused afterwards.
 */
package com.ixlevel.checkin.newhh.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.FadeInImageListener;
import com.ixlevel.checkin.activity.LogActivity;
import com.ixlevel.checkin.activity.LoginActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.annotation.Marker2;
import com.ixlevel.checkin.enmu.A8Type;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.AboutQdtFragment;
import com.ixlevel.checkin.fragment.BaseFragment2;
import com.ixlevel.checkin.fragment.recommend.RecommendFragment;
import com.ixlevel.checkin.fragment.tab.UserSettingFragment;
import com.ixlevel.checkin.utils.AiUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.LogManager;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.dialog.SwitchLineDialog;
import com.ixlevel.checkin.vo.LoginInfo;
import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

@Marker2
public class MyFragment extends BaseFragment2 implements View.OnClickListener {
    private int defaultLocation;
    private Employee employee;
    /**
     * Built on the first showLogoutDialog call and reused for later taps.
     */
    private AlertDialog logoutDialog;
    /**
     * Created once in showServicePopup; its click handlers dismiss this same instance.
     */
    private PopupWindow popupWindow;

    // 用户卡片
    private RelativeLayout profileLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView companyView;
    private TextView expireView;

    private RelativeLayout accountLayout;
    public LinearLayout userSettingLayout;
    private LinearLayout aboutLayout;
    private LinearLayout serviceLayout;
    private LinearLayout logoutLayout;
    private LoginInfo loginInfo;
    private RelativeLayout switchLineLayout;
    private TextView lineLabel;
    private SwitchButton wifiSwitch;
    private View statusBarView;

    public MyFragment() {
        // Read when the fragment object is constructed, before any view exists.
        defaultLocation = CacheUtils.getInt("DEFAULT_LOCATION_SERVER");
    }

    private void setLineText(int line) {
        // 0 means the first line; any other value, including a negative one, shows the second.
        if (line == 0) {
            lineLabel.setText("线路一");
        } else {
            lineLabel.setText("线路二");
        }
    }

    /**
     * 执行注销操作
     *
     * @param dialog
     * @param which
     */
    private void logout(DialogInterface dialog, int which) {
        LogManager.getInstance().rotateAndAppend("--退出操作--" + "Setting", LogManager.loginFile, LogManager.logBackupFile);
        // Cached lists are overwritten with null, while the mail keys below are removed outright.
        CacheUtils.putObject("REGION_LISTDATA", null);
        CacheUtils.putObject("PRODUCT_LISTDATA", null);
        CacheUtils.putObject("PRODUCT_TYPE_LISTDATA", null);
        CacheUtils.putObject("STORE_LISTDATA", null);

        CacheUtils.remove("Mail_EMPLOYEES");
        CacheUtils.remove("Mail_GROUPS");
        CacheUtils.remove("Mail_GROUPS_Absent");
        CacheUtils.remove("Mail_GROUPS_ADMIN");
        CacheUtils.remove("Mail_GROUPS_AllDaily");
        CacheUtils.remove("Mail_GROUPS_Monitor");
        CacheUtils.remove("Mail_GROUPS_Attendance");
        CacheUtils.remove("Mail_EMPLOYEES_Monitor");
        CacheUtils.putBoolean("AUTOMATICLOGON", false);
        CacheUtils.putBoolean("BACK_LONGIN", true);
        // Clears the stored filter choices under the "filter" name and commits the change.
        new FilterDialog(requireActivity(), "filter").clear().apply();

        //====================   HH菜单缓存  ==========================
        MmkvUtils.remove("MenuAuthList");
        MmkvUtils.remove("Menu_List");  //首页
        MmkvUtils.remove("Home_Setting_List");
        MmkvUtils.remove("FXMenuAuthList");
        MmkvUtils.remove("FXMenu_List");
        MmkvUtils.remove("FXHome_Setting_List");

        //==========================分析菜单===========
        MmkvUtils.remove("FXXSCreateList");//销售创建
        MmkvUtils.remove("FXXSOrderList");//销售单据
        MmkvUtils.remove("FXJHCreateList");//进货创建
        MmkvUtils.remove("FXJHOrderList");//进货单据
        MmkvUtils.remove("FXKCCreateList");//库存创建
        MmkvUtils.remove("FXKCOrderList");//库存单据
        MmkvUtils.remove("FXCWCreateList");//财务创建
        MmkvUtils.remove("FXCWOrderList");//财务单据


        // 清空打印缓存
        for (VChType2 vChType : VChType2.values()) {
            MmkvUtils.putBoolean("ComputerPrint" + vChType.id, false);
        }
        for (A8Type a8Type : A8Type.values()) {
            MmkvUtils.putBoolean("ComputerPrint" + a8Type.id, false);
        }
        AiUtils.hide2();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // CLEAR_TOP drops activities above an existing LoginActivity, and the finish below closes
        // the current host.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().finish();
    }

    private void showServicePopup() {
        if (popupWindow == null) {
            //加载PopupWindow显示的布局文件
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.rc_dialog_service, null);
            contentView.findViewById(R.id.tv_call_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-55550100"));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.tv_qq).setOnClickListener(v -> openQqChat(v));
            contentView.findViewById(R.id.tv_logs).setOnClickListener(v -> openLogPage(v));
            //创建PopupWindow对象，指定宽度和高度
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Outside touch together with a non-null background lets a tap outside the content
            // close the popup.
            popupWindow.setOutsideTouchable(true);
            //设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
        }
        // Shown full-screen over the fragment's root view at offset 0,0.
        popupWindow.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);

    }

    private void showLineDialog() {
        SwitchLineDialog switchLineDialog = new SwitchLineDialog(requireContext());
        // Choosing a position here only changes the label text through setLineText.
        switchLineDialog.setOnItemClickListener(
                (position -> {
                    setLineText(position);
                })
        );
        switchLineDialog.show();
    }


    private void showLogoutDialog() {
        if (logoutDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setMessage(R.string.are_you_sure_you_exit);
            builder.setTitle(R.string.prompt);
            // Only the positive button runs logout; cancel just dismisses the dialog.
            builder.setPositiveButton(R.string.ensure, (dialog, which) -> logout(dialog, which));
            builder.setNegativeButton(R.string.cancel,
                    (dialog, which) -> dialog.dismiss());
            logoutDialog = builder.create();
        }
        logoutDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initViews() {
        // Order matters: initEvent uses fields assigned in initView and would hit null references
        // if it ran first.
        initView();
        initEvent();
        CommonHelpersKt.setViewFullHeight(statusBarView, requireActivity(), false);
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        accountLayout.setOnClickListener(this);
        userSettingLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        switchLineLayout.setOnClickListener(this);
        findView(R.id.ll_regord).setOnClickListener(this);
        findView(R.id.my_privacy).setOnClickListener(this);
        // Every toggle is written to the cache immediately, with no separate save step.
        wifiSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CacheUtils.putBoolean("IS_UPLOAD_PHOTO_ONLY_WIFI", isChecked);
        });
    }

    private void initView() {
        employee = CacheUtils.getEmployee();
        avatarView = (ImageView) findView(R.id.img_avatar);
        // The avatar loads asynchronously with the app-wide avatar options and a fade-in listener.
        ImageLoader
                .getInstance()
                .displayImage(
                        CacheUtils.getEmployee().getPhoto(),
                        avatarView,
                        CheckInApplication.getInstance().avatarOptions,
                        new FadeInImageListener());
        statusBarView = findView(R.id.status_bar_view);
        companyView = (TextView) findView(R.id.tv_company);
        nameView = (TextView) findView(R.id.tv_name);
        expireView = (TextView) findView(R.id.tv_expire);

        nameView.setText(CacheUtils.getEmployee().getName());
        expireView.setText(CacheUtils.getString("ExpiringTime") + " 到期");
        profileLayout = (RelativeLayout) findView(R.id.layout_profile);

        accountLayout = (RelativeLayout) findView(R.id.layout_account);
        userSettingLayout = (LinearLayout) findView(R.id.ll_setting);
        aboutLayout = (LinearLayout) findView(R.id.ll_about);
        serviceLayout = (LinearLayout) findView(R.id.ll_service);
        logoutLayout = (LinearLayout) findView(R.id.ll_logout);
        switchLineLayout = (RelativeLayout) findView(R.id.layout_switch_line);
        lineLabel = (TextView) findView(R.id.tv_switch_line_label);

        // Uses the same mapping as setLineText, applied to the URL_LINE value stored in MMKV.
        if (MmkvUtils.getInt("URL_LINE") == 0) {
            lineLabel.setText("线路一");
        } else {
            lineLabel.setText("线路二");
        }
        loginInfo = CacheUtils.getObject("LoginInfo", LoginInfo.class);
        companyView.setText(CacheUtils.getCompanyName());
        wifiSwitch = (SwitchButton) findView(R.id.switch_upload_only_wifi);
        // This runs before initEvent attaches the listener, so restoring the stored value does not
        // write it back to the cache.
        boolean isUploadOnlyWifi = CacheUtils.getBoolean("IS_UPLOAD_PHOTO_ONLY_WIFI");
        wifiSwitch.setChecked(isUploadOnlyWifi);
    }


    private void openAbout() {
        startFragment(AboutQdtFragment.class);
    }

    private void openServiceMenu() {
        showServicePopup();
    }

    private void openUserSettings() {
        startFragment(UserSettingFragment.class);
    }


    private void openQqChat(View v1) {
        try {
            // Opens the external chat app by URI; if no app handles it, startActivity throws and
            // the toast asks the user to check that the app is installed.
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000&version=1")));

        } catch (Exception e) {
            ToastUtils2.showShortToast("请确认手机是否安装QQ");
        }
    }

    private void openLogPage(View v) {
        startActivity(new Intent(getActivity(), LogActivity.class));
        // The popup is dismissed after the launch so it is not still covering the screen on
        // return.
        popupWindow.dismiss();
    }

    public void refreshEmployee() {
        // Reads the EmployeeInfo cache entry each time, so a name or photo saved elsewhere appears
        // on refresh.
        Employee employee = CacheUtils.getObject("EmployeeInfo", Employee.class);
        nameView.setText(employee.getName());
        ImageLoadUtils.loadImage(avatarView, employee.Photo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the card untouched; only request codes 2 and 3 trigger
        // a refresh.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2 || requestCode == 3) {
            refreshEmployee();
        }
    }

    @Override
    public void onClick(View v) {
        // Only these ids act; the account, avatar and profile views are registered as well but
        // fall through with no action.
        switch (v.getId()) {
            case R.id.ll_logout:
                showLogoutDialog();
                break;
            case R.id.ll_service:
                openServiceMenu();
                break;
            case R.id.ll_about:
                openAbout();
                break;
            case R.id.ll_regord:
                startFragment(RecommendFragment.class);
                break;
            case R.id.my_privacy:
                startFragment(PrivacyFragment.class);
                break;
            case R.id.ll_setting:
                openUserSettings();
                break;
            case R.id.layout_switch_line:
                showLineDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume updates the name and avatar after returning from other
        // screens.
        refreshEmployee();
    }

}
