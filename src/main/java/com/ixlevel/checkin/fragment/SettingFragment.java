/*
 * Builds the settings screen and keeps its rows in step with stored preferences: the employee's
 * photo and admin rows, the photo-upload switch, the location provider choice, the version label,
 * a monitoring status line and a count of saved GPS records. onCreateView loads the stored
 * employee, wires the views and registers a broadcast receiver; onDestroyView unregisters it and
 * drops every dialog reference. Most taps go through one shared click listener, while the about,
 * logout and company-info rows have their own listeners. mHandler takes messages that save GPS
 * data or compare a fetched client version, and onResume refreshes the monitoring status and
 * pending count.
 */
package com.ixlevel.checkin.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.AutoSignInActivity;
import com.ixlevel.checkin.activity.CorpInfoActivity;
import com.ixlevel.checkin.activity.LogActivity;
import com.ixlevel.checkin.activity.NavTabActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.core.AppBootstrap;
import com.ixlevel.checkin.entity.Client;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.MonitorRule;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.DeviceUtils;
import com.ixlevel.checkin.utils.GpsDataSaver;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.AnalyticsTracker;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class SettingFragment extends BaseFragment {
    /**
     * Read once by initViews and then reset to false, so setting it affects only the next view
     * creation, which shows the back button in place of the avatar.
     */
    public static boolean showExitButton = false;
    private Button exitButton;
    Employee employee = null;
    private View photoView;
    private ImageView avatarView;
    private TextView versionText;
    private String versionName;
    private LinearLayout locationServerLayout;
    private View recordView;
    private View aboutView;
    private View locationView;
    private View monitorView;
    private View autoSignInView;
    private View logoutView;
    private View corpInfoView;
    private View exitView;
    private View syncView;
    private View adminView;
    private TextView logText;
    private SwitchButton wifiOnlySwitch;
    private TextView locationServerText;
    private TextView pendingCountText;
    private TextView monitorStatusText;
    private ImageView badgeImage;

    /**
     * The stored flag is the inverse of the switch: checking the switch stores false and
     * unchecking stores true, matching the negated read in initViews.
     */
    private CompoundButton.OnCheckedChangeListener wifiOnlyListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PreferenceUtils.putBoolean("IS_UPLOAD_PHOTO_ONLY_WIFI", !isChecked);
        }
    };
    private Client client;
    private AlertDialog versionDialog;
    private AlertDialog secondaryDialog;
    private AlertDialog logoutDialog;
    /**
     * Read from preferences when the fragment object is created; 0 and 2 are the only values the
     * provider dialog writes.
     */
    private int locationServer = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");

    /**
     * Shared by most rows; a view whose id has no case in the switch gets no action from a click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.exit_view:
                    noOp();
                    break;
                case R.id.location_server_layout:
                    showLocationDialog();
                    break;
                case R.id.setting_log_tv:
                    handleLogTap();
                    break;
                case R.id.back_imageview:
                    //返回
                    finish();
                    break;
                case R.id.setting_monitor_rl:
                    // The auto sign-in screen opens with request code 1 only when a stored rule
                    // exists and is not marked deleted; otherwise a toast explains the rule is
                    // missing.
                    MonitorRule myRule = PreferenceUtils.getObject("MonitorRule",MonitorRule.class);
                    if(myRule != null && !myRule.IsDeleted){
                        Intent autoSignInIntent = new Intent(getActivity(), AutoSignInActivity.class);
                        startActivityForResult(autoSignInIntent,1);
                    }else {
                        ToastUtils.show(R.string.err_monitor_rule_not_exist);
                    }
                    break;
            }
        }

        // Tap counter, the handler that resets it and the reset task live inside the listener, so
        // they last as long as this fragment object.
        private int clickCount = 0;
        private Handler handler = new Handler();
        private Runnable resetClickCount = new Runnable() {
            @Override
            public void run() {
                clickCount = 0;
            }
        };

        // 短时间内连续点击多次打开日志页面
        private void handleLogTap() {
            // The first tap of a burst schedules a reset 3.5 seconds later; from the sixth tap
            // until that reset, each tap opens the log screen. For example, six taps within 3
            // seconds open it once and a seventh opens it again.
            if (clickCount == 0) {
                handler.postDelayed(resetClickCount, 3500);
            }
            clickCount++;
            if (clickCount > 5) {
                Intent intent = new Intent(getActivity(), LogActivity.class);
                startActivity(intent);
            }
        }

        private void noOp() {
        }
    };

    /**
     * Calls getInstance on three singletons and discards the results, so any creation work they do
     * happens when the fragment is constructed.
     */
    public SettingFragment() {
        AppBootstrap.getInstance();
        CheckInApplication.getInstance();
        ApiClient.getInstance();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Saves GPS data through GpsDataSaver and then recounts the stored records so the
                // pending label matches.
                case 1: {
                    GpsDataSaver.save(getActivity().getApplicationContext());
                    refreshPendingCount();
                    break;
                }
                case 7: {
                    client = (Client) msg.obj;
                    // Compares version names only for equality, so any name that differs from the
                    // installed one, older or newer, opens the update dialog; a null client or an
                    // equal name shows the up-to-date toast. client must be assigned first because
                    // createUpdateDialog reads it.
                    if (client != null && !client.getVersionName().equals(versionName)) {
                        createUpdateDialog(getActivity()).show();
                    } else {
                        ToastUtils.show(R.string.isNewVersion);
                    }
                    break;
                }
            }
        }
    };

    private AlertDialog thirdDialog;
    /**
     * Any broadcast matching the filter in registerRefreshReceiver re-reads the monitoring status.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMonitorStatus();
        }
    };

    /**
     * Clearing the fields after dismissing means the logout dialog is rebuilt for the next view,
     * instead of reusing one built with a previous activity.
     */
    private void dismissDialogs() {
        dismissIfShowing(logoutDialog);
        dismissIfShowing(secondaryDialog);
        dismissIfShowing(versionDialog);
        dismissIfShowing(thirdDialog);
        thirdDialog = null;
        logoutDialog = null;
        secondaryDialog = null;
        versionDialog = null;
    }

    /**
     * Maps the stored code to a provider label: 0 gives the first label, 2 the second, and any
     * other value gives no name.
     */
    private String getLocationServerName() {
        switch (this.locationServer) {
            case 0:
                return "高德";
            case 2:
                return "腾讯";
            default:
                return "";
        }
    }

    /**
     * Preselects item 1 when the stored code is 2 and item 0 otherwise, so an unknown stored value
     * shows the first item as chosen.
     */
    private void showLocationDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_location_server)
                .setSingleChoiceItems(
                        new String[]{"高德", "腾讯"}, this.locationServer == 2 ? 1 : 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // List position and stored code differ: position 0 stores 0 and
                                // position 1 stores 2, the codes getLocationServerName
                                // understands.
                                switch (which) {
                                    case 0:
                                        locationServer = 0;
                                        break;
                                    case 1:
                                        locationServer = 2;
                                        break;
                                }
                                // The choice is saved at once and the label refreshed, with no
                                // separate confirm step.
                                PreferenceUtils.putInt("DEFAULT_LOCATION_SERVER", locationServer);
                                dialog.dismiss();
                                String locationName = getString(R.string.location_server, getLocationServerName());
                                locationServerText.setText(locationName);
                            }
                        }).create().show();
    }

    /**
     * Needs employee to be set beforehand, as onCreateView does, because the admin check
     * dereferences it.
     */
    private void initViews() {
        avatarView = (ImageView) findView(R.id.photo_view);
        avatarView.setOnClickListener(clickListener);

        ImageLoadUtils.loadImage(avatarView, PreferenceUtils.getEmployee().Photo);

        adminView = findView(R.id.admin_functions_groups);
        if (employee.IsAdmin) {
            adminView.setVisibility(View.VISIBLE);
        } else {
            adminView.setVisibility(View.GONE);
        }

        // 版本名
        versionText = (TextView) findView(R.id.version_text);
        versionName = DeviceUtils.getVersionName(getActivity().getApplicationContext());
        versionText.setText("当前版本" + versionName);

        // WiFi上传选择
        wifiOnlySwitch = (SwitchButton) findView(R.id.wifi_only_switch);
        // Inverted on read as on write, so the switch shows checked when the stored flag is false.
        final boolean isUploadPhotoOnlyWiFi = !PreferenceUtils.getBoolean("IS_UPLOAD_PHOTO_ONLY_WIFI");
        wifiOnlySwitch.setChecked(isUploadPhotoOnlyWiFi);
        wifiOnlySwitch.setOnCheckedChangeListener(wifiOnlyListener);

        // 定位服务器切换
        locationServerText = (TextView) findView(R.id.location_server_text);
        final String defaultServer = getLocationServerName();
        String locationServerTextValue = getString(R.string.location_server, defaultServer);

        exitButton = (Button) findView(R.id.back_imageview);
        if (showExitButton) {
            exitButton.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            exitButton.setOnClickListener(clickListener);
        } else {
            exitButton.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
        }
        // Reset right after use so later view creations show the avatar unless the flag is set
        // again.
        showExitButton = false;
        locationServerText.setText(locationServerTextValue);

        syncView = findView(R.id.sync_view);
        syncView.setOnClickListener(clickListener);

        logText = (TextView) findView(R.id.setting_log_tv);
        logText.setOnClickListener(clickListener);

        autoSignInView = findView(R.id.auto_sign_in_view);
        autoSignInView.setOnClickListener(clickListener);

        recordView = findView(R.id.record_view);
        recordView.setOnClickListener(clickListener);

        locationView = findView(R.id.location_view);
        locationView.setOnClickListener(clickListener);

        aboutView = findView(R.id.about_view);
        monitorView = findView(R.id.monitor_view);
        monitorView.setOnClickListener(clickListener);
        findView(R.id.setting_monitor_rl).setOnClickListener(clickListener);
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(AboutQdtFragment.class);
            }
        });

        // 注销
        logoutView = findView(R.id.logout_panel);
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily once per view; onStop only dismisses it, so a later tap reuses the
                // same dialog until dismissDialogs clears the field.
                if (logoutDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.logout_text);
                    builder.setTitle(R.string.logout);
                    builder.setPositiveButton(R.string.ensure,
                            new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Confirming turns off automatic login, marks the
                                            // pending logout and restarts the tab activity with
                                            // CLEAR_TOP and the settings-back extra before
                                            // clearing the cached mail lists.
                                            NavTabActivity.logoutPending = true;
                                            AnalyticsTracker.getInstance().log("--退出操作--Setting", AnalyticsTracker.EVENT_TYPE, AnalyticsTracker.EVENT_LEVEL);
                                            PreferenceUtils.putBoolean("AUTOMATICLOGON", false);
                                            PreferenceUtils.putBoolean("BACK_LONGIN", true);
                                            Intent intent = new Intent(getActivity(), NavTabActivity.class);
                                            intent.putExtra(NavTabActivity.settingFragmentBackExtra, true);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);


                                            PreferenceUtils.remove("Mail_EMPLOYEES");
                                            PreferenceUtils.remove("Mail_GROUPS");
                                            PreferenceUtils.remove("Mail_GROUPS_Absent");
                                            PreferenceUtils.remove("Mail_GROUPS_ADMIN");
                                            PreferenceUtils.remove("Mail_GROUPS_AllDaily");
                                            PreferenceUtils.remove("Mail_GROUPS_Monitor");
                                            PreferenceUtils.remove("Mail_GROUPS_Attendance");
                                            PreferenceUtils.remove("Mail_EMPLOYEES_Monitor");

                                            // Finishing the host activity last lets startActivity
                                            // run while getActivity is still attached.
                                            getActivity().finish();// 将设置也释放
                                        }
                                    }
                            );
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
                    logoutDialog = builder.create();
                }
                logoutDialog.show();
            }
        });

        versionName = DeviceUtils.getVersionName(getActivity());
        // 企业信息
        corpInfoView = findView(R.id.corp_info_view);
        corpInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CorpInfoActivity.class);
                startActivity(intent);
            }
        });

        badgeImage = (ImageView) findView(R.id.badge_image);
        pendingCountText = (TextView) findView(R.id.pending_count_text);
        monitorStatusText = (TextView) findView(R.id.monitor_status_text);

        photoView = findView(R.id.photo_layout);
        photoView.setOnClickListener(clickListener);
        exitView = findView(R.id.exit_view);
        exitView.setOnClickListener(clickListener);

        locationServerLayout = (LinearLayout) findView(R.id.location_server_layout);
        locationServerLayout.setOnClickListener(clickListener);
    }

    private void refreshPendingCount() {
        List<GPSData> list = GpsDataSaver.getAll(getActivity().getApplicationContext());
        // A null result is shown as zero pending records.
        int pending = list != null ? list.size() : 0;
        pendingCountText.setText(String.valueOf(pending));
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each view has exactly one
     * registration; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter("com.grasp.refresh.state");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        getActivity().unregisterReceiver(refreshReceiver);
    }

    public void refreshMonitorStatus() {
        MonitorRule myRule = PreferenceUtils.getObject("MonitorRule",MonitorRule.class);
        // All three conditions must hold to show the running state: a stored rule, not deleted,
        // and the employee loaded in onCreateView marked as monitoring.
        if(myRule != null && !myRule.IsDeleted && employee.isIsMonitoring()) {
            monitorStatusText.setText(R.string.monitoring_running);
            monitorStatusText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            monitorStatusText.setText(R.string.no_monitoring);
            monitorStatusText.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_setting, null);
        // employee is taken before initViews, which reads its admin flag, and stays the snapshot
        // used by refreshMonitorStatus.
        employee = PreferenceUtils.getEmployee();
        setRootView(layout);
        initViews();
        registerRefreshReceiver();

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs while the fragment is still attached, since getActivity is needed to unregister.
        unregisterRefreshReceiver();
        dismissDialogs();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMonitorStatus();
        refreshPendingCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses without clearing the fields, so the dialogs can be shown again after the
        // fragment restarts.
        dismissDialog(versionDialog);
        dismissDialog(secondaryDialog);
        dismissDialog(logoutDialog);
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void dismissIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The download URL is read from client when the update button is tapped, not when the dialog
     * is built.
     */
    private Dialog createUpdateDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.hasNewVersion);
        builder.setMessage(getString(R.string.need_update, client.getVersionName()));
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceUtils.downloadUpdate(getActivity(), client.getDownloadUrl());
            }
        });
        builder.setNegativeButton(R.string.no_update, null);
        return builder.create();
    }
}
