/*
 * Runs the app's main tabbed screen. Tab views inflated in initTabs carry a fragment class name as
 * their tag, and one shared click listener shows the matching fragment in the content frame by
 * hiding and showing fragments. The calendar tab and the report tab also open and close one shared
 * slide-in panel; its shortcut grid is filled from a preference list, and a listener on the
 * collapse animation opens a picked report afterwards. onCreate builds the tabs and asks for
 * permissions, and onResume refreshes badges, checks server time and runs a sync pass at most
 * every 20 minutes. After the window first gains focus, a delayed handler message shows the
 * service-expiry popup and then the monitor-rule popup.
 */
package com.ixlevel.checkin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.report.ReportGridAdapter;
import com.ixlevel.checkin.core.AppBootstrap;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.clander.IndexCalendarFragment;
import com.ixlevel.checkin.database.dao.ClientStatusDao;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.ClientStatus;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.MonitorRule;
import com.ixlevel.checkin.entity.ServiceInfoRV;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.entity.report.ReportSettingData;
import com.ixlevel.checkin.fragment.approval.SelectApprovalTypeFragment;
import com.ixlevel.checkin.fragment.checkin.CheckInFragment;
import com.ixlevel.checkin.fragment.common.RequestLocationFragment;
import com.ixlevel.checkin.fragment.fmcc.plan.PlanCreateFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreCreate2Fragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreSelectFragment;
import com.ixlevel.checkin.fragment.hh.HHIndexFragment;
import com.ixlevel.checkin.fragment.tab.CommunicateFragment;
import com.ixlevel.checkin.newhh.my.MyFragment;
import com.ixlevel.checkin.fragment.tab.ReportFragment;
import com.ixlevel.checkin.fragment.tab.WorkFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.manager.LocationAlarmScheduler;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.AnalyticsTracker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.FieldValidator;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UpdateChecker;
import com.ixlevel.checkin.utils.jpush.JPushManager;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetEmployeeGroupsAuthorizedRV;
import com.ixlevel.checkin.vo.in.GetMyTipCountRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetEmployeeGroupsAuthorizedIN;
import com.ixlevel.checkin.vo.out.InsertClientStatusIN;
import com.ixlevel.checkin.vo.out.SyncTelSnNumberIN;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NavTabActivity extends BaseActivity {
    /**
     * Intent extra key read by onNewIntent; a true value logs the user out only while
     * logoutPending is also true.
     */
    public static String settingFragmentBackExtra = "SettingFragmentBack";

    // 各导航标签视图的 ID
    private static final int TAB_CALENDAR = 1001;
    private static final int TAB_COMMUNICATE = 1002;
    private static final int TAB_WORK = 1003;
    private static final int TAB_INDEX = 1004;
    private static final int TAB_REPORT = 1005;
    /**
     * Set as the view id of the first tab in hh mode, in place of TAB_CALENDAR, so only one of the
     * two ids is ever present in the bar.
     */
    private static final int TAB_HH_INDEX = 1006;

    {
        CheckInApplication.getInstance();
    }

    /**
     * Container the tabs are added to. While the menu panel is open it also gets
     * menuToggleListener, so a tap on the bar collapses the panel; the collapse methods remove
     * that listener again.
     */
    private LinearLayout tabBar;

    /**
     * Fragment now shown. The tab listener hides it before showing another, onActivityResult
     * forwards results to it, and collapseListener opens a report only when it is a
     * ReportFragment.
     */
    private Fragment currentFragment;

    /**
     * Arrow view inside the calendar tab that rotateTopArrow animates; it is found only outside hh
     * mode and stays null otherwise.
     */
    private View calendarArrow;
    /**
     * First tab in the bar: the calendar tab, or the hh-index tab in hh mode. tabClickListener
     * gets a click on it at the end of initTabs.
     */
    private View topArrow;
    /**
     * Always inflated, but it is added to the bar and given a tag and id only when
     * hasReportPermission is true, so the expand and collapse methods can change its visibility in
     * every case.
     */
    private View reportTab;
    private View indexTab;
    private View communicateTab;
    private View workTab;
    /**
     * Active and normal icon states of the calendar tab; both stay null in hh mode, which is why
     * the tab listener checks them for null outside the calendar branch.
     */
    private View calendarTabActive;
    private View calendarTabNormal;
    /**
     * Report tab icon states and arrow; assigned only when hasReportPermission is true and null
     * otherwise.
     */
    private View reportTabActive;
    private View reportTabNormal;
    private View reportArrow;

    /**
     * Prompt shown each time the report tab is selected until the user taps it, which stores
     * REPORT_PROMPT and hides it for good.
     */
    private View reportPromptDot;

    /**
     * Overlay shown behind the open panel; it is hidden only when the collapse animation ends, not
     * when the collapse starts.
     */
    private View menuMask;
    /**
     * Shared slide-in panel for both menus. The toggle methods expand it when its visibility is
     * GONE and collapse it otherwise.
     */
    private View menuPanel;

    /**
     * True when any of six stored permission ints is nonzero; decides whether the report tab, its
     * panel wiring and the report grid exist.
     */
    private boolean hasReportPermission;

    // 监督规则说明弹窗
    private PopupWindow monitorRulePopup;
    /**
     * Created again by each checkServiceExpiry call that falls inside the ten-day window; its
     * dismissal leads into showMonitorRulePopup.
     */
    private PopupWindow expiryPopup;
    /**
     * Created first thing in onCreate; requestStoragePermissions and requestPhoneState both depend
     * on it.
     */
    private RxPermissions permissionRequester;

    private ImageView tipBadge; // 公告事项的提醒小红点

    /**
     * Non-null while a delayed focus message is pending, so a repeated focus gain does not start a
     * second thread; the thread clears it after posting.
     */
    private Thread focusThread;

    /**
     * Built during construction without an explicit looper, so it binds to the main thread's
     * looper and its popups run on the UI thread.
     */
    Handler focusHandler = new Handler() {
        boolean handled = false;

        public void handleMessage(android.os.Message msg) {
            if (0x0306 == msg.what) {
                // checkServiceExpiry is evaluated before the flag, so it runs on every 0x0306
                // message. When it shows the expiry popup it returns false, and that popup's
                // dismissal shows the rule popup. handled stops this handler from showing the rule
                // popup more than once.
                if (checkServiceExpiry() && !handled) {
                    showMonitorRulePopup();
                }
                handled = true;

            }
        }


    };


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Static, so every instance of the screen shares it. initContentView resets it to false.
     */
    public static boolean logoutPending = false;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean backToLogin = intent.getBooleanExtra(settingFragmentBackExtra, false);
        AnalyticsTracker.getInstance().log(logoutPending + "--退出操作--NavTab--" + backToLogin, AnalyticsTracker.TAG, AnalyticsTracker.CATEGORY);
        // Both conditions must hold. The flag is cleared before logout so a second matching intent
        // does not log out again.
        if (logoutPending && backToLogin) {
            logoutPending = false;
            AnalyticsTracker.getInstance().log("--回到登陆界面", AnalyticsTracker.TAG, AnalyticsTracker.CATEGORY);
            logout();
        }
    }


    /**
     * Opens the login screen with the intent_logout extra, drops the cached TASK_TYPES value and
     * finishes this screen.
     */
    private void logout() {
        checkLogin();
        Intent intent = new Intent(NavTabActivity.this, LoginActivity.class);
        intent.putExtra("intent_logout", true);
        startActivity(intent);

        PreferenceUtils.remove("TASK_TYPES");
        finish();
    }

    /**
     * Time of the last sync pass; null until the first onResume.
     */
    private Calendar lastCheckTime;

    /**
     * Returns true on the first call, then only when the last pass is more than 20 minutes old,
     * and stores the new time whenever it returns true. Example: last pass at 10:00 and resume at
     * 10:15 gives a cutoff of 09:55, so the result is false; a resume at 10:25 gives a cutoff of
     * 10:05, so the result is true and the stored time becomes 10:25.
     */
    private boolean shouldRefresh() {
        if (lastCheckTime == null) {
            lastCheckTime = Calendar.getInstance();
            return true;
        }

        Calendar myCal = Calendar.getInstance();
        myCal.add(Calendar.MINUTE, -20);

        boolean need = lastCheckTime.before(myCal);
        if (need) {
            lastCheckTime = Calendar.getInstance();
        }
        return need;
    }

    /**
     * Shows the work tab's offline badge when the sum of queued offline photo and GPS records is
     * above zero, then refreshes the communicate tab's tip badge from the server.
     */
    private void refreshOfflineBadge() {
        int offlinePhotoCount = OfflineDataManager.getInstance().getCount(OfflineType.GPS_PHOTO_RELATED_OFFLINE);
        int offlineGpsCount = OfflineDataManager.getInstance().getCount(OfflineType.GPS_DATA);

        ImageView offline = (ImageView) workTab.findViewById(R.id.offlineBadge);
        if (offlinePhotoCount + offlineGpsCount > 0) {
            offline.setVisibility(View.VISIBLE);
        } else {
            offline.setVisibility(View.GONE);
        }

        // Looked up once and then reused; it must be set before loadTipCount because the response
        // callback writes to it.
        if (tipBadge == null) {
            tipBadge = (ImageView) communicateTab.findViewById(R.id.tipBadge);
        }

        loadTipCount();
    }

    /**
     * Runs initAppServices right away if storage read, storage write and fine location are all
     * granted. Otherwise it asks for all three in one request, whose single result is true only
     * when every one is granted; a refusal just shows a toast, and services are not initialised in
     * that case.
     */
    private void requestStoragePermissions() {
        if (permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && permissionRequester.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            initAppServices();
        } else {
            permissionRequester
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            initAppServices();
                        } else {
                            ToastUtils.show("请同意权限");
                        }
                    });
        }
    }

    /**
     * Sends the device number from FieldValidator to the server with no callback, so the result is
     * not checked.
     */
    private void syncTelSnNumber() {
        SyncTelSnNumberIN syncTelSnNumberIN = new SyncTelSnNumberIN();
        FieldValidator fieldValidator = FieldValidator.getInstance();
        syncTelSnNumberIN.TelSnNumber = fieldValidator.getTelSnNumber();
        DailyReportApi.syncTelSnNumber(syncTelSnNumberIN);
    }

    /**
     * Opens the panel for the calendar tab: reloads the index shortcut grid, slides the panel in,
     * shows the mask and hides every tab except the first, then rotates the calendar arrow.
     * collapseReportMenu undoes each of these steps.
     */
    private void expandMenu() {
        loadIndexPermissions();
        checkLogin();

        Animation menuInAnim = AnimationUtils.loadAnimation(NavTabActivity.this,
                R.anim.menu_in);
        menuPanel.startAnimation(menuInAnim);
        menuPanel.setVisibility(View.VISIBLE);
        menuMask.setVisibility(View.VISIBLE);
        reportTab.setVisibility(View.INVISIBLE);
        communicateTab.setVisibility(View.INVISIBLE);
        workTab.setVisibility(View.INVISIBLE);
        indexTab.setVisibility(View.INVISIBLE);

        tabBar.setOnClickListener(menuToggleListener);

        rotateTopArrow();
    }

    /**
     * The popup is skipped when either stored flag is true. Tapping OK always stores
     * MONITOR_RULE_ONCLICK, so the popup does not come back after the first OK.
     */
    private void showMonitorRulePopup() {

        if (PreferenceUtils.getBoolean("MONITOR_RULE_ONCLICK")) {
            return;
        } else {
            if (PreferenceUtils.getBoolean("MONITOR_RULE_ONCLICK_NOSHOW")) {
                return;
            }

        }

        // Built once and reused. If no MonitorRule is stored, nothing is shown, and the next call
        // tries again.
        if (monitorRulePopup == null) {
            MonitorRule monitorRule = PreferenceUtils.getObject("MonitorRule", MonitorRule.class);
            if (monitorRule == null) {
                return;//没有读到值时，不显示
            }
            String[] weekText = monitorRule.WorkDayText.split(",");
            View popupMessageView = LayoutInflater.from(this).inflate(
                    R.layout.popup_monitor_rule, null);

            TextView timeText = (TextView) popupMessageView.findViewById(R.id.timeText);
            TextView dateText = (TextView) popupMessageView.findViewById(R.id.dateText);
            timeText.setText(monitorRule.BeginTime + "~" + monitorRule.EndTime);
            // WorkDayText is a comma-separated list of days. Exactly seven entries show as every
            // day; otherwise "星期" becomes "周" and commas become full-width, so "星期一,星期三" shows as
            // "周一，周三".
            if (weekText.length == 7) {
                dateText.setText("每天");
            } else {
                String text = monitorRule.WorkDayText.replace("星期", "周");
                text = text.replace(",", "，");
                dateText.setText(text);
            }
            final CheckBox noShowCheck = (CheckBox) popupMessageView.findViewById(R.id.noShowCheck);
            TextView okText = (TextView) popupMessageView.findViewById(R.id.okText);


            okText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    PreferenceUtils.put("MONITOR_RULE_ONCLICK", true);
                    // The checkbox value is stored under its own key.
                    PreferenceUtils.put("MONITOR_RULE_ONCLICK_NOSHOW", noShowCheck.isChecked());
                    monitorRulePopup.dismiss();
                }
            });


            monitorRulePopup = new PopupWindow(popupMessageView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        monitorRulePopup.showAtLocation(monitorRulePopup.getContentView(), Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Modal warning that the device clock is off. It cannot be cancelled or closed from outside,
     * back presses are consumed, and the only button opens the system date settings. onResume
     * checks the time again when the user comes back.
     */
    private void showTimeErrorDialog() {
        checkLogin();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("系统时间异常");
        builder.setMessage("请调正系统时间后使用");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivity(intent);

            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes the first back-key event; repeats return false, but
                // setCancelable(false) still keeps the dialog open.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Opens the panel for the report tab: loads the report grid and hides every tab except the
     * report tab, including the first tab. It rotates the report arrow. collapseCalendarMenu
     * undoes each of these steps.
     */
    private void expandCalendarMenu() {
        loadReportPermissions();
        checkLogin();
        Animation menuInAnim = AnimationUtils.loadAnimation(NavTabActivity.this,
                R.anim.menu_in);
        menuPanel.startAnimation(menuInAnim);
        menuPanel.setVisibility(View.VISIBLE);
        menuMask.setVisibility(View.VISIBLE);
        topArrow.setVisibility(View.INVISIBLE);
        communicateTab.setVisibility(View.INVISIBLE);
        workTab.setVisibility(View.INVISIBLE);
        indexTab.setVisibility(View.INVISIBLE);

        tabBar.setOnClickListener(menuToggleListener);

        rotateReportArrow();
    }

    /**
     * Angles swap after each rotation so the next call turns the arrow back: the first call goes 0
     * to 225, and the next goes 225 to 0.
     */
    private int topArrowStartAngle = 0;
    private int topArrowEndAngle = 225;

    private void rotateTopArrow() {
        RotateAnimation rotateAnim = new RotateAnimation(topArrowStartAngle, topArrowEndAngle,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setFillAfter(true);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        // Swapped after the animation is built, so the current call uses the old pair.
        topArrowStartAngle = topArrowStartAngle == 0 ? 225 : 0;
        topArrowEndAngle = topArrowEndAngle == 225 ? 0 : 225;
        calendarArrow.startAnimation(rotateAnim);

    }

    /**
     * The update below alternates 0 to 180 and 180 to 360, so the arrow always turns the same way
     * and ends each open-close cycle at its start position.
     */
    private int reportArrowStartAngle = 0;
    private int reportArrowEndAngle = 180;

    private void rotateReportArrow() {
        RotateAnimation rotateAnim = new RotateAnimation(reportArrowStartAngle, reportArrowEndAngle,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setFillAfter(true);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        reportArrowStartAngle = reportArrowStartAngle == 0 ? 180 : 0;
        reportArrowEndAngle = reportArrowEndAngle == 180 ? 360 : 180;
        reportArrow.startAnimation(rotateAnim);
    }

    /**
     * Runs only once the required permissions are granted. It starts app-wide services with the
     * application context rather than this activity.
     */
    private void initAppServices() {
        AppBootstrap.getInstance().init(getApplicationContext());

        String msg = "--onCreate--";
        AnalyticsTracker.getInstance().log(msg, AnalyticsTracker.TAG, AnalyticsTracker.CATEGORY);
    }

    /**
     * Throttled by shouldRefresh: device number sync, employee group fetch, one batch of client
     * status upload and the location alarm schedule run at most once per 20 minutes.
     */
    private void checkOnResume() {
        if (shouldRefresh()) {
            requestPhoneState();
            loadEmployeeGroups();
            uploadClientStatus();
            new LocationAlarmScheduler(this).start();
        }
    }

    /**
     * Syncs the device number directly if phone-state permission is granted; otherwise it asks
     * first and only shows a toast on refusal.
     */
    private void requestPhoneState() {
        if (permissionRequester.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            syncTelSnNumber();
        } else {
            permissionRequester.request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean) {
                                syncTelSnNumber();
                            } else {
                                ToastUtils.show("请同意权限");
                            }
                        }
                    });
        }
    }

    /**
     * Uploads at most ten queued client status records per pass; any others wait for a later pass.
     * With an empty or null batch, nothing is sent.
     */
    private void uploadClientStatus() {
        ClientStatusDao dao = new ClientStatusDao(this);
        final List<ClientStatus> statuses = dao.getClientStatuses(10);// 一次取10个
        if (statuses == null || statuses.isEmpty()) {
            return;
        }

        InsertClientStatusIN in = new InsertClientStatusIN();
        in.ClientStatuses = statuses;
        in.EmployeeID = PreferenceUtils.getEmployeeId();

        DailyReportApi.insertClientStatus(in, new ResponseCallback<BaseReturnValue>(true, BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue returnValue) {

                checkLogin();
                ClientStatusDao dao = new ClientStatusDao(NavTabActivity.this);
                // Deletes stored records up to the ID of the last record in the batch, so the
                // order getClientStatuses returns decides which records are removed.
                dao.deleteUpTo(statuses.get(statuses.size() - 1).ClientRecordID);
            }
        });
    }

    /**
     * Fetches authorised employee groups for menu 105 and caches them under EmployeeGroups only
     * when Result is "ok"; other results leave the old cache.
     */
    private void loadEmployeeGroups() {

        BaseIN inBase = new GetEmployeeGroupsAuthorizedIN();
        inBase.MenuID = 105;
        DailyReportApi.request("GetEmployeeGroupsAuthorized", inBase, new ResponseCallback<GetEmployeeGroupsAuthorizedRV>(GetEmployeeGroupsAuthorizedRV.class) {
            @Override
            public void onSuccess(GetEmployeeGroupsAuthorizedRV returnValue) {

                if (returnValue.Result.equals("ok")) {
                    PreferenceUtils.put("EmployeeGroups", returnValue.EmployeeGroups);
                }

            }

            @Override
            public void onFinish() {

            }


        });
    }

    /**
     * Shows tipBadge when the server's MyTipCount is above zero and hides it otherwise.
     */
    private void loadTipCount() {
        BaseIN baseIn = new BaseIN();
        ApiClient.getInstance().request("GetMyTipCount", baseIn, new ResponseCallback<GetMyTipCountRV>(GetMyTipCountRV.class) {

            @Override
            public void onSuccess(GetMyTipCountRV returnValue) {
                if (returnValue.MyTipCount > 0) {
                    tipBadge.setVisibility(View.VISIBLE);
                } else {
                    tipBadge.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs on every resume, without throttling. It compares the server time with the device clock
     * in either direction; a gap above 180000 ms (three minutes) opens the clock error dialog.
     * Example: server 10:00:00 and device 10:04:00 give 240000 ms, so the dialog opens; a
     * two-minute gap does not.
     */
    private void checkServiceTime() {
        BaseIN baseIN = new BaseIN();
        ApiClient.getInstance().request("GetServiceTime", baseIN, new ResponseCallback<ServiceInfoRV>(ServiceInfoRV.class) {
            @Override
            public void onSuccess(ServiceInfoRV returnValue) {
                Date serviceTime = DateUtils.parseDateTime(returnValue.ServiceTime);
                Date localTime = new Date(System.currentTimeMillis());
                long diffMillis = Math.abs(localTime.getTime() - serviceTime.getTime());
                if (diffMillis > 1000 * 60 * 3) {//超过三分钟，显示错误
                    showTimeErrorDialog();
                }
            }
        });
    }

    /**
     * Sets the layout and builds the tabs before anything reads tab views. It saves the screen
     * size if any cached dimension is 0, and registers the push alias (employee ID) with two tags.
     * Example: company 12 and group 3 give the tags "12_3" and "12".
     */
    private void initContentView() {
        setContentView(R.layout.activity_navtab);
        initTabs();

        logoutPending = false;
        int width = PreferenceUtils.getInt("WIDTH");
        int height = PreferenceUtils.getInt("HEIGHT");
        int topHeight = PreferenceUtils.getInt("TOPHEIGHT");
        if (width == 0 || height == 0 || topHeight == 0) {
            saveScreenSize();
        }
        Employee employee = PreferenceUtils.getEmployee();
        Set<String> tags = new HashSet<>();
        String groupTag = employee.getCompanyID() + "_" + employee.getGroupID(); //自定义规则tag，公司ID_组ID
        String companyTag = String.valueOf(employee.getCompanyID()); //自定义规则tag，公司ID
        tags.add(groupTag);
        tags.add(companyTag);
        JPushManager.getInstance().setAliasAndTags(String.valueOf(employee.getID()), tags);
    }

    /**
     * Shared by both menu grids. Each load clears it and refills it with the focused items, and
     * grid positions and collapseListener index into whichever list was loaded last.
     */
    final List<ReportSettingData> reportSettings = new ArrayList<>();
    /**
     * Request codes for the grid settings screen; onActivityResult forwards their results to the
     * current fragment.
     */
    private int indexSettingRequestCode = 101;
    private int reportSettingRequestCode = 102;

    /**
     * Fills the panel grid with focused index shortcuts. With an empty stored list it returns
     * early, leaving the previous list, adapter and listeners in place.
     */
    private void loadIndexPermissions() {
        final List<ReportSettingData> temp = PreferenceUtils.getList("IndexDataPermission",
                new TypeToken<List<ReportSettingData>>() {
                }.getType());
        if (CollectionUtils.isEmpty(temp)) {
            return;
        }

        reportSettings.clear();

        for (int i = 0; i < temp.size(); i++) {
            ReportSettingData data = temp.get(i);
            if (data.isFocus()) {
                reportSettings.add(data);
            }
        }

        // Both menus use the same grid and setting button, so each load replaces the other menu's
        // adapter and click handlers.
        GridView reportGrid = (GridView) findViewById(R.id.reportGrid);
        ImageView settingBtn = (ImageView) findViewById(R.id.IVSetting);

        checkLogin();
        final ReportGridAdapter reportGridAdapter = new ReportGridAdapter(reportSettings, this);
        reportGrid.setAdapter(reportGridAdapter);

        settingBtn.setTag("P006E003");
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel before opening the settings screen with SETTINGS_INDEX 1.
                toggleIndexMenu();
                checkLogin();
                Intent intent1 = new Intent(NavTabActivity.this, ReportManagerSettingActivity.class);
                intent1.putExtra("SETTINGS_INDEX", 1);
                startActivityForResult(intent1, indexSettingRequestCode);
            }
        });

        reportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adview, View arg1, int position, long id) {

                // Collapses first with the clicked position; the report opens after the animation
                // only if the current fragment is a ReportFragment. The switch matches the item's
                // id against view resource ids.
                collapseReportMenu(position);
                //点击跳转
                int tag = reportSettings.get(position).getId();
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // Default event id. cargoAllot and stockMove keep it, ids not listed become empty,
                // and the event is sent for every click.
                String reportID = "P006E030";
                switch (tag) {
                    case R.id.customerTrack:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, CreateStatusActivity.class);
                        startActivity(intent);
                        reportID = "P006E013";
                        break;
                    case R.id.locationTrack:
                        intent = new Intent();
                        SubMenuBtn subMenuBtn = new SubMenuBtn();
                        // RequestLocationFragment is opened through FragmentContentActivity, with
                        // CheckInFragment's class name as an extra, and its result comes back with
                        // request code 2.
                        subMenuBtn.cls = RequestLocationFragment.class;

                        checkLogin();
                        intent.setClass(NavTabActivity.this, FragmentContentActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("ClassName", CheckInFragment.class.getName());
                        intent.putExtras(bundle1);
                        intent.putExtra("EXTRA_FRAGMENT_NAME", subMenuBtn.cls.getName());

                        startActivityForResult(intent, 2);
                        reportID = "P006E012";
                        break;
                    case R.id.addPlan:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, CreateScheduleActivity.class);
                        // Passes the calendar's static shared value to the schedule screen, with
                        // request code 1.
                        intent.putExtra("calendar", IndexCalendarFragment.sharedCalendar);
                        startActivityForResult(intent, 1);
                        reportID = "P006E010";
                        break;
                    case R.id.addOrder:
                        bundle.putBoolean("isSingle", true);
                        bundle.putBoolean("ISINDEXSTART", true);
                        bundle.putInt("MeunID", 86);
                        startFragmentWithExtras(bundle, StoreSelectFragment.class, 1);
                        reportID = "P006E011";
                        break;
                    case R.id.addCustomer:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, CreateCustomerActivity.class);
                        startActivity(intent);
                        reportID = "P006E019";
                        break;
                    // Opens store selection with VChType 11; stockMove below is the same except
                    // for VChType 34.
                    case R.id.cargoAllot:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, FragmentContentActivity.class);
                        bundle.putBoolean("isSingle", true);
                        bundle.putBoolean("ISSELECTHHSTORE", true);
                        bundle.putInt("VChType", 11);
                        bundle.putInt("MeunID", 88);
                        intent.putExtras(bundle);
                        intent.putExtra("EXTRA_FRAGMENT_NAME", StoreSelectFragment.class.getName());
                        startActivity(intent);
                        break;

                    case R.id.stockMove:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, FragmentContentActivity.class);
                        bundle.putBoolean("isSingle", true);
                        bundle.putBoolean("ISSELECTHHSTORE", true);
                        bundle.putInt("VChType", 34);
                        bundle.putInt("MeunID", 88);
                        intent.putExtras(bundle);
                        intent.putExtra("EXTRA_FRAGMENT_NAME", StoreSelectFragment.class.getName());
                        startActivity(intent);
                        break;

                    case R.id.createApproval:
                        // Reuses the empty intent made before the switch and adds a PATROL_ITEM_ID
                        // of -2 before naming the fragment.
                        Class cls = SelectApprovalTypeFragment.class;
                        String name = cls.getName();
                        bundle.putInt("PATROL_ITEM_ID", -2);
                        intent.putExtras(bundle);
                        checkLogin();
                        intent.setClass(NavTabActivity.this, FragmentContentActivity.class);
                        intent.putExtra("EXTRA_FRAGMENT_NAME", name);
                        startActivity(intent);

                        reportID = "P006E014";
                        break;
                    case R.id.orderReport:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, FragmentContentActivity.class);
                        bundle.putBoolean("isSingle", true);
                        bundle.putBoolean("isOrderCreate", true);
                        bundle.putInt("MeunID", 88);
                        intent.putExtras(bundle);
                        intent.putExtra("EXTRA_FRAGMENT_NAME", StoreSelectFragment.class.getName());
                        startActivity(intent);
                        reportID = "P006E015";
                        break;
                    case R.id.createAnnounce:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, CreateAnnounceActivity.class);
                        startActivity(intent);
                        reportID = "P006E018";
                        break;
                    case R.id.createTask:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, CreateTaskActivity.class);
                        startActivity(intent);
                        reportID = "P006E021";
                        break;
                    case R.id.addContact:
                        checkLogin();
                        intent = new Intent(NavTabActivity.this, CreateContactActivity.class);
                        startActivity(intent);
                        reportID = "P006E020";
                        break;
                    case R.id.addWebStore:
                        addFragment(StoreCreate2Fragment.class);
                        reportID = "P006E016";
                        break;
                    case R.id.createMyPlan:
                        addFragment(PlanCreateFragment.class);
                        reportID = "P006E017";
                        break;
                    default:
                        reportID = "";
                        break;
                }
                StatService.onEvent(getApplicationContext(), reportID, "");
            }
        });
    }


    /**
     * Same loading as loadIndexPermissions, but from ReportDataPermission. The settings screen
     * opens without SETTINGS_INDEX, and a grid click only stores the position while collapsing;
     * collapseListener then opens that report.
     */
    private void loadReportPermissions() {
        final List<ReportSettingData> temp = PreferenceUtils.getList("ReportDataPermission", new TypeToken<List<ReportSettingData>>() {
        }.getType());
        if (CollectionUtils.isEmpty(temp)) {
            return;
        }

        reportSettings.clear();

        for (int i = 0; i < temp.size(); i++) {
            ReportSettingData data = temp.get(i);
            if (data.isFocus()) {
                reportSettings.add(data);
            }
        }
        GridView reportGrid = (GridView) findViewById(R.id.reportGrid);
        ImageView settingBtn = (ImageView) findViewById(R.id.IVSetting);

        checkLogin();
        final ReportGridAdapter reportGridAdapter = new ReportGridAdapter(reportSettings, this);
        reportGrid.setAdapter(reportGridAdapter);

        settingBtn.setTag("P013E007");
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleReportMenu();
                checkLogin();
                Intent intent1 = new Intent(NavTabActivity.this, ReportManagerSettingActivity.class);
                startActivityForResult(intent1, reportSettingRequestCode);
            }
        });

        reportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adview, View arg1, int position, long id) {

                collapseCalendarMenu(position);
            }
        });
    }

    /**
     * Builds the tab views and adds them in order: first tab, communicate, report (with
     * permission), work, index. It then clicks the first tab so its fragment shows.
     */
    private void initTabs() {
        tabBar = (LinearLayout) findViewById(R.id.tabBar);
        if (PreferenceUtils.isHhMode()) {
            topArrow = getLayoutInflater().inflate(R.layout.tab_item_hh_index, null);
            // Only hh users get a tag; without one the first click opens no fragment.
            if (PreferenceUtils.isHhUser()) {
                topArrow.setTag(HHIndexFragment.class.getName());
            }
            topArrow.setId(TAB_HH_INDEX);
        } else {
            topArrow = getLayoutInflater().inflate(R.layout.tab_item_topcalender, null);
            topArrow.setTag(IndexCalendarFragment.class.getName());
            topArrow.setId(TAB_CALENDAR);

            calendarTabActive = topArrow.findViewById(R.id.calendarActive);
            calendarArrow = topArrow.findViewById(R.id.IVReportPrompt);
            calendarTabNormal = topArrow.findViewById(R.id.calendarNormal);
            // Called after setContentView, so the grid and setting button already exist.
            loadIndexPermissions();

        }

        communicateTab = getLayoutInflater().inflate(R.layout.tab_item_communicate, null);
        communicateTab.setTag(CommunicateFragment.class.getName());
        communicateTab.setId(TAB_COMMUNICATE);

        // Any nonzero value among the six stored permission keys enables the report tab.
        hasReportPermission = PreferenceUtils.getInt("159") != 0 || PreferenceUtils.getInt("160") != 0
                || PreferenceUtils.getInt("161") != 0 || PreferenceUtils.getInt("164") != 0 || PreferenceUtils.getInt("165") != 0
                || PreferenceUtils.getInt("166") != 0;

        menuPanel = findViewById(R.id.menuPanel);
        menuMask = findViewById(R.id.popupMask);
        reportPromptDot = findViewById(R.id.reportPromptDot);


        final View helpView = findViewById(R.id.IVUseInfo);
        View helpTv = findViewById(R.id.helpTv);


        // Counts unavailable menu items: one if item 75 lacks AUTH_LEVEL, and one each for 76, 77
        // and 167 when the permission is missing or present with Edition 0. The help text shows
        // when the count is below 4, so at least one is usable. Example: has 75, lacks 76, has 77
        // with Edition 1, lacks 167, giving 2, so the text is visible.
        int permiCount = 0;
        if (!PermissionChecker.hasPermission(75, MenuConstants.AUTH_LEVEL)) {
            permiCount = permiCount + 1;
        }
        if (PermissionChecker.hasPermission(76)) {
            if (0 == PreferenceUtils.getInt("Edition")) {
                permiCount = permiCount + 1;
            }
        } else {
            permiCount = permiCount + 1;
        }
        if (PermissionChecker.hasPermission(77)) {
            if (0 == PreferenceUtils.getInt("Edition")) {
                permiCount = permiCount + 1;
            }
        } else {
            permiCount = permiCount + 1;
        }
        if (PermissionChecker.hasPermission(167)) {
            if (0 == PreferenceUtils.getInt("Edition")) {
                permiCount = permiCount + 1;
            }
        } else {
            permiCount = permiCount + 1;
        }
        if (permiCount < 4) {
            helpTv.setVisibility(View.VISIBLE);
        } else {
            helpTv.setVisibility(View.GONE);
        }


        // Help stays hidden once INDEX_HELP is stored; tapping it stores the flag. Hh mode forces
        // both below.
        if (PreferenceUtils.getBoolean("INDEX_HELP")) {
            helpView.setVisibility(View.GONE);
        }

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.put("INDEX_HELP", true);
                helpView.setVisibility(View.GONE);

            }
        });


        if (PreferenceUtils.isHhMode()) {
            PreferenceUtils.put("INDEX_HELP", true);
            helpView.setVisibility(View.GONE);
        }

        // Inflated even without permission so visibility calls in expandMenu and
        // collapseReportMenu have a view; with permission it is inflated again below.
        reportTab = getLayoutInflater().inflate(R.layout.tab_placeholder, null);
        if (hasReportPermission) {

            // The mask collapses the panel on tap only when the report tab exists.
            menuMask.setOnClickListener(menuToggleListener);

            reportPromptDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceUtils.put("REPORT_PROMPT", true);
                    reportPromptDot.setVisibility(View.GONE);
                }
            });


            reportTab = getLayoutInflater().inflate(R.layout.tab_placeholder, null);
            reportTab.setTag(ReportFragment.class.getName());
            reportTabNormal = reportTab.findViewById(R.id.reportNormal);
            reportTabActive = reportTab.findViewById(R.id.reportActive);
            reportArrow = reportTab.findViewById(R.id.arrowIV);
            reportTab.setId(TAB_REPORT);

            loadReportPermissions();
        }
        workTab = getLayoutInflater().inflate(R.layout.tab_item_work, null);
        workTab.setTag(WorkFragment.class.getName());
        workTab.setId(TAB_WORK);


        indexTab = getLayoutInflater().inflate(R.layout.tab_item_index, null);
        indexTab.setId(TAB_INDEX);
        indexTab.setTag(MyFragment.class.getName());

        addTabView(topArrow);
        addTabView(communicateTab);
        if (hasReportPermission) {
            addTabView(reportTab);
        }
        addTabView(workTab);
        addTabView(indexTab);

        // Goes through the normal listener, so the analytics event, preference update and fragment
        // add all run for the first tab.
        tabClickListener.onClick(topArrow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including shortcut and settings results, is forwarded to the fragment now
        // shown.
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this screen.
        moveTaskToBack(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before requestStoragePermissions runs at the end of this method.
        permissionRequester = new RxPermissions(this);
        PreferenceUtils.put("ISLOADINDEXDATA", false);
        initContentView();

        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.check(this);

        requestStoragePermissions();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge refresh and the server time check run on every resume; the sync pass in
        // checkOnResume is throttled.
        refreshOfflineBadge();
        checkOnResume();
        checkServiceTime();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Waits 200 ms off the main thread, then posts 0x0306 so the popups are shown after the
        // window has focus. The thread clears focusThread so a later focus gain can post again.
        if (hasFocus && focusThread == null) {
            focusThread = new Thread(
                    new Runnable() {

                        @Override
                        public void run() {

                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = focusHandler.obtainMessage(0x0306);
                            focusHandler.sendMessage(msg);

                            focusThread = null;
                        }

                    }
            );
            focusThread.start();
        }
    }

    /**
     * Chooses by panel visibility: GONE expands the report menu, anything else collapses it with
     * no report to open.
     */
    public void toggleReportMenu() {
        if (menuPanel.getVisibility() == View.GONE) {
            expandCalendarMenu();
        } else {
            collapseCalendarMenu(-1);
        }
    }

    /**
     * Grid position to open after the collapse animation; -1 means none.
     */
    private int pendingReportIndex;

    /**
     * Undoes expandMenu. The panel is set to GONE right after its animation starts, so the toggles
     * see it closed at once, while the mask waits for the animation to end. The calendar arrow
     * turns back, keeping its angle pair in step.
     */
    private void collapseReportMenu(int position) {
        pendingReportIndex = position;
        checkLogin();
        Animation menuOutAnim = AnimationUtils.loadAnimation(NavTabActivity.this,
                R.anim.menu_out);
        menuOutAnim.setAnimationListener(collapseListener);
        menuPanel.startAnimation(menuOutAnim);
        menuPanel.setVisibility(View.GONE);

        reportTab.setVisibility(View.VISIBLE);
        communicateTab.setVisibility(View.VISIBLE);
        workTab.setVisibility(View.VISIBLE);
        indexTab.setVisibility(View.VISIBLE);

        tabBar.setOnClickListener(null);

        rotateTopArrow();
    }

    /**
     * Undoes expandCalendarMenu the same way, showing the first tab again and turning the report
     * arrow back.
     */
    private void collapseCalendarMenu(int position) {
        pendingReportIndex = position;
        checkLogin();
        Animation menuOutAnim = AnimationUtils.loadAnimation(NavTabActivity.this,
                R.anim.menu_out);
        menuOutAnim.setAnimationListener(collapseListener);
        menuPanel.startAnimation(menuOutAnim);
        menuPanel.setVisibility(View.GONE);

        topArrow.setVisibility(View.VISIBLE);
        communicateTab.setVisibility(View.VISIBLE);
        workTab.setVisibility(View.VISIBLE);
        indexTab.setVisibility(View.VISIBLE);

        tabBar.setOnClickListener(null);

        rotateReportArrow();
    }

    Animation.AnimationListener collapseListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation anim) {

            // Hides the mask, then opens the stored report if a position was chosen and the report
            // fragment is shown. The position indexes reportSettings as last loaded.
            menuMask.setVisibility(View.GONE);

            // 菜单收起后打开选中的汇报项
            if (pendingReportIndex >= 0
                    && currentFragment != null
                    && currentFragment instanceof ReportFragment) {
                ((ReportFragment) currentFragment).showReport(reportSettings.get(pendingReportIndex).getId());
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {

            // Maps the tab id to its analytics event id; unknown ids send an empty id.
            String reportID = switch (v.getId()) {
                case TAB_CALENDAR -> "P000E004";
                case TAB_COMMUNICATE -> "P000E003";
                case TAB_WORK -> "P000E002";
                case TAB_INDEX -> "P000E005";
                case TAB_REPORT -> "P000E001";
                case TAB_HH_INDEX -> "P000E100";
                default -> "";
            };
            StatService.onEvent(CheckInApplication.getInstance(), reportID, "");

            // Calendar stores false; communicate, work and index store true; report and hh-index
            // leave the value as it is.
            switch (v.getId()) {
                case TAB_CALENDAR:
                    PreferenceUtils.put("ISLOADINDEXDATA", false);
                    break;
                case TAB_COMMUNICATE:
                case TAB_WORK:
                case TAB_INDEX:
                    PreferenceUtils.put("ISLOADINDEXDATA", true);
                    break;
                default:
            }


            //取消所有标签的选中状态，再选中当前标签
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setSelected(false);
            }
            v.setSelected(true);

            // Each tab's tag holds a fully qualified fragment class name. The hh-index tab gets no
            // tag unless isHhUser is true, and then no fragment is opened.
            String fragmentClassName = (String) v.getTag();
            if (fragmentClassName == null) {
                return;
            }
            //处理点击Calendar时变更导航栏中的图标
            if (fragmentClassName.equals(IndexCalendarFragment.class.getName())) {
                // Reached only for the calendar tab, which exists only outside hh mode, so these
                // views are set here.
                calendarTabActive.setVisibility(View.VISIBLE);
                calendarTabNormal.setVisibility(View.GONE);

            } else {
                if (calendarTabActive != null) {
                    calendarTabActive.setVisibility(View.GONE);
                }
                if (calendarTabNormal != null) {
                    calendarTabNormal.setVisibility(View.VISIBLE);
                }
            }
            //处理点击 "汇报"时跳转变更导航栏中 "汇报"图标
            if (fragmentClassName.equals(ReportFragment.class.getName())) {
                reportTabNormal.setVisibility(View.GONE);
                reportTabActive.setVisibility(View.VISIBLE);
                if (!PreferenceUtils.getBoolean("REPORT_PROMPT")) {
                    reportPromptDot.setVisibility(View.VISIBLE);
                }
            } else {
                if (reportTabNormal != null) {
                    reportTabNormal.setVisibility(View.VISIBLE);
                }
                if (reportTabActive != null) {
                    reportTabActive.setVisibility(View.GONE);
                }
            }

            // The part after the last dot is the fragment's transaction tag and matches the
            // getSimpleName tag used when adding. Example: "a.b.WorkFragment" gives
            // "WorkFragment".
            String simpleName = fragmentClassName.substring(fragmentClassName.lastIndexOf('.') + 1);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(simpleName);
            FragmentTransaction ftx = getSupportFragmentManager().beginTransaction();
            // New fragments are created and added. Tapping the shown tab again only toggles its
            // menu and returns with no transaction. Any other tab hides the current fragment and
            // shows the target.
            if (fragment == null) {
                fragment = Fragment.instantiate(NavTabActivity.this, fragmentClassName);
                ftx.add(R.id.contentFrame, fragment, fragment.getClass().getSimpleName());
            } else if (currentFragment == fragment) {
                if (currentFragment instanceof ReportFragment) {
                    toggleReportMenu();
                } else if (currentFragment instanceof IndexCalendarFragment) {
                    toggleIndexMenu();
                }

                return;
            }
            if (currentFragment != null) {
                ftx.hide(currentFragment);
            }
            ftx.show(fragment);
            ftx.commit();

            // Switching to the report tab also opens its menu right away.
            if (fragment instanceof ReportFragment) {
                toggleReportMenu();
            }

            currentFragment = fragment;
        }
    };


    private void addTabView(View view) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f);
        // Zero width with weight 1 on every tab splits the bar evenly; with five tabs each takes a
        // fifth.
        layoutParams.weight = 1;
        tabBar.addView(view, layoutParams);
        view.setOnClickListener(tabClickListener);

    }

    View.OnClickListener menuToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An active calendar icon means the calendar tab owns the open panel, so it closes
            // that menu; otherwise an open panel belongs to the report tab. In hh mode the first
            // check is always skipped.
            if (calendarTabActive != null && calendarTabActive.getVisibility() == View.VISIBLE) {
                collapseReportMenu(-1);
            } else if (menuPanel != null && menuPanel.getVisibility() == View.VISIBLE) {
                collapseCalendarMenu(-1);
            }
        }
    };

    // 记录屏幕尺寸和状态栏高度
    public void saveScreenSize() {
        // Stores the screen's pixel size and the status bar height. TOPHEIGHT is written only when
        // the system dimension exists, so if it is missing initContentView calls this again on the
        // next start.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        PreferenceUtils.put("HEIGHT", displayMetrics.heightPixels);
        PreferenceUtils.put("WIDTH", displayMetrics.widthPixels);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            PreferenceUtils.put("TOPHEIGHT", getResources().getDimensionPixelSize(resourceId));
        }
    }

    /**
     * Expands the index menu when the panel is GONE; otherwise it collapses it with no report to
     * open.
     */
    public void toggleIndexMenu() { //展开 关闭
        if (menuPanel.getVisibility() == View.GONE) {
            expandMenu();
        } else {
            collapseReportMenu(-1);
        }

    }

    /**
     * Returns false only after putting up the expiry popup, and true otherwise; a true lets the
     * caller show the rule popup. It returns true early when IS_Longin is false, IS_Prompt is true
     * or the stored time does not parse.
     */
    @SuppressLint("NewApi")
    public boolean checkServiceExpiry() {


        checkLogin();
        if (!PreferenceUtils.getBoolean("IS_Longin")) {
            return true;
        }

        if (PreferenceUtils.getBoolean("IS_Prompt") == true) {
            return true;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date oldDate = null;
        try {
            oldDate = sdf.parse(PreferenceUtils.getString("ExpiringTime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (oldDate != null) {
            Date nowDate = new Date();
            nowDate.setTime(System.currentTimeMillis());
            long diffMillis = oldDate.getTime() - nowDate.getTime();

            // 距离到期不超过十天时提示
            if (diffMillis <= 1000L * 60 * 60 * 24 * 10) {

                checkLogin();
                View popupMessageView = LayoutInflater.from(this).inflate(
                        R.layout.alertification, null);

                View IVTipClose = popupMessageView.findViewById(R.id.IVTipClose);
                View IVPrompt = popupMessageView.findViewById(R.id.IVPrompt);
                TextView TVLeftDate = (TextView) popupMessageView.findViewById(R.id.TVLeftDate);
                // Shows only the part before the first space, the yyyy-MM-dd part of the stored
                // time.
                TVLeftDate.setText("你的服务将于" + PreferenceUtils.getString("ExpiringTime").split(" ")[0] + "到期");
                // The prompt button also stores IS_Prompt so the popup never returns; the close
                // button only dismisses. Either way the dismiss listener shows the rule popup.
                IVPrompt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        expiryPopup.dismiss();
                        PreferenceUtils.put("IS_Prompt", true);

                    }
                });
                IVTipClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        expiryPopup.dismiss();


                    }
                });

                expiryPopup = new PopupWindow(popupMessageView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                expiryPopup.setFocusable(true);
                expiryPopup.setTouchable(true);
                expiryPopup.setBackgroundDrawable(new BitmapDrawable());
                // With a background drawable and outside touch on, a tap outside dismisses the
                // popup and still runs the dismiss listener.
                expiryPopup.setOutsideTouchable(true);


                expiryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        showMonitorRulePopup();
                    }
                });

                try {
                    expiryPopup.showAtLocation(popupMessageView, Gravity.CENTER, 0, 0);

                    // Cleared only after a successful show, so later calls return true at the
                    // first check.
                    PreferenceUtils.put("IS_Longin", false);
                } catch (Exception e) {
                    // If showing throws, IS_Longin stays true and 0x0306 is posted again after 100
                    // ms, so the handler tries the expiry check once more.
                    new Thread(
                            new Runnable() {

                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    Message msg = focusHandler.obtainMessage(0x0306);
                                    focusHandler.sendMessage(msg);


                                }

                            }
                    ).start();
                }


                return false;
            } else {
                return true;
            }

        } else {

            return true;
        }

    }


}
