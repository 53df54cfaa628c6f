/*
 * Builds the work tab's menu as four grids (monitor, store, attendance, CRM), whose buttons are
 * chosen by codes passed to PermissionChecker.isEnabled and, for stores, by the stored Edition
 * value. initViews must run first: it creates the four button lists, reads the screen width, sizes
 * the columns, fills each list once through its get*Btns method, then hides empty sections or the
 * whole menu. Tapping a grid item logs a StatService event. It then hosts a fragment inside
 * FragmentContentActivity, starts an activity directly, or opens a GridPopDialog of the button's
 * sub-buttons. onResume refreshes badges on the monitor and attendance grids from offline data
 * counts and the application's EmployeeMsg.
 */
package com.ixlevel.checkin.fragment.tab;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.MonitorDetailActivity;
import com.ixlevel.checkin.activity.OfflineCheckInListActivity;
import com.ixlevel.checkin.adapter.GridMenuAdapter;
import com.ixlevel.checkin.adapter.MenuGridAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.EmployeeMsg;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.fragment.AdminFragment;
import com.ixlevel.checkin.fragment.AnnouncementFragment;
import com.ixlevel.checkin.fragment.AttendanceGroupRecordFragment;
import com.ixlevel.checkin.fragment.AttendanceMyRecordFragment;
import com.ixlevel.checkin.fragment.AttendanceTodayListFragment;
import com.ixlevel.checkin.fragment.BaseFragment2;
import com.ixlevel.checkin.fragment.CloseMenuFragment;
import com.ixlevel.checkin.fragment.ContactFragment;
import com.ixlevel.checkin.fragment.CustomerFragment;
import com.ixlevel.checkin.fragment.DailyReportFragment;
import com.ixlevel.checkin.fragment.MonitorFragment;
import com.ixlevel.checkin.fragment.MonthlyFragment;
import com.ixlevel.checkin.fragment.ReUploadPhotoFragment;
import com.ixlevel.checkin.fragment.TaskFragment;
import com.ixlevel.checkin.fragment.apply.ApplyFragment;
import com.ixlevel.checkin.fragment.approval.PendingApprovalFragment;
import com.ixlevel.checkin.fragment.checkin.CheckInFragment;
import com.ixlevel.checkin.fragment.common.RequestLocationFragment;
import com.ixlevel.checkin.fragment.common.StoreDistributionFragment;
import com.ixlevel.checkin.fragment.dashboard.CrmDashboardFragment;
import com.ixlevel.checkin.fragment.fmcc.order.OrderListFragment;
import com.ixlevel.checkin.fragment.fmcc.plan.PlanListFragment;
import com.ixlevel.checkin.fragment.fmcc.product.ProductLibFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreListFragment;
import com.ixlevel.checkin.fragment.leads.LeadsListFragment;
import com.ixlevel.checkin.fragment.leads.LeadsPoolListFragment;
import com.ixlevel.checkin.fragment.saleschance.SalesChanceListFragment;
import com.ixlevel.checkin.fragment.weeklyreport.WeeklyFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.dialog.popgridmenu.GridPopDialog;

import java.util.ArrayList;

/**
 * 工作菜单Fragment
 */
public class WorkFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Read from the WIDTH preference in initViews rather than measured from the view; it decides
     * both column count and column width.
     */
    private int screenWidth;
    /**
     * Screen width divided by the column count. It is passed to every MenuGridAdapter, so it must
     * be set before setupAdapters runs.
     */
    private int columnWidth;
    private ImageView closeButton;
    /**
     * Supplies the offline record counts that drive the two monitor grid badges.
     */
    private OfflineDataManager offlineDataManager = OfflineDataManager.getInstance();
    /**
     * Supplies the EmployeeMsg whose flags drive the attendance grid badges.
     */
    private CheckInApplication app = CheckInApplication.getInstance();
    public MenuGridAdapter monitorAdapter;
    /**
     * The button lists start empty in initViews and are only appended to by the get*Btns methods.
     * Their sizes decide which sections are hidden.
     */
    private ArrayList<SubMenuBtn> monitorBtns;
    public MenuGridAdapter storeAdapter;
    private ArrayList<SubMenuBtn> storeBtns;
    public MenuGridAdapter attendanceAdapter;
    private ArrayList<SubMenuBtn> attendanceBtns;
    private ArrayList<SubMenuBtn> crmBtns;
    public MenuGridAdapter crmAdapter;

    public MenuGridAdapter extraAdapter;
    private GridView monitorGrid;
    private GridView storeGrid;
    private GridView attendanceGrid;
    private GridView crmGrid;
    private View emptyView;
    private View monitorSection;
    private View storeSection;
    private View attendanceSection;
    private View crmSection;
    private View menuContainer;

    @Override
    public int getLayoutId() {
        return 2131493614;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBadges(monitorAdapter, 1);
        refreshBadges(attendanceAdapter, 3);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private void setupAdapters() {
        // Each adapter receives columnWidth, so adjustColumnCount must already have run. Each
        // get*Btns call here appends to its list, so these calls happen once per view setup.
        monitorAdapter = new MenuGridAdapter(getActivity(), columnWidth);
        monitorGrid.setAdapter(monitorAdapter);
        monitorAdapter.refresh(getMonitorBtns());
        // The type numbers 1 to 4 tell MenuItemClickListener which adapter to read the tapped item
        // from.
        monitorGrid.setOnItemClickListener(new MenuItemClickListener(1));

        storeAdapter = new MenuGridAdapter(getActivity(), columnWidth);
        storeGrid.setAdapter(storeAdapter);
        storeAdapter.refresh(getStoreBtns());
        storeGrid.setOnItemClickListener(new MenuItemClickListener(2));

        attendanceAdapter = new MenuGridAdapter(getActivity(), columnWidth);
        attendanceGrid.setAdapter(attendanceAdapter);
        attendanceAdapter.refresh(getAttendanceBtns());
        attendanceGrid.setOnItemClickListener(new MenuItemClickListener(3));

        crmAdapter = new MenuGridAdapter(getActivity(), columnWidth);
        crmGrid.setAdapter(crmAdapter);
        crmGrid.setOnItemClickListener(new MenuItemClickListener(4));
        crmAdapter.refresh(getCrmBtns());

    }

    /**
     * Handles taps on one grid. menuType picks the adapter: 1 monitor, 2 store, 3 attendance, 4
     * CRM, 5 extraAdapter.
     */
    class MenuItemClickListener implements AdapterView.OnItemClickListener {
        private int menuType;
        /**
         * Kept as a field, so it still holds the last tapped top-level button between clicks.
         */
        SubMenuBtn selectedBtn;

        public MenuItemClickListener(int type) {
            this.menuType = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (menuType == 1) {
                selectedBtn = monitorAdapter.getItem(position);
            } else if (menuType == 2) {
                selectedBtn = storeAdapter.getItem(position);
            } else if (menuType == 3) {
                selectedBtn = attendanceAdapter.getItem(position);
            } else if (menuType == 4) {
                selectedBtn = crmAdapter.getItem(position);
            } else if (menuType == 5) {
                selectedBtn = extraAdapter.getItem(position);
            }

            // Logs the button's pageID as a StatService event with an empty label before any
            // navigation, whichever branch follows.
            StatService.onEvent(CheckInApplication.getInstance(), selectedBtn.pageID, "");

            // A button whose subMenuBtns is empty per CollectionUtils navigates at once. Otherwise
            // its sub-buttons are shown in a popup grid and nothing is launched until one is
            // picked.
            if (CollectionUtils.isEmpty(selectedBtn.subMenuBtns)) {
                if (selectedBtn.isFragment) {
                    // Fragment buttons are not started directly. FragmentContentActivity receives
                    // the fragment class name under EXTRA_FRAGMENT_NAME, and the button's Bundle,
                    // if any, is merged into the same extras; for example, the
                    // RequestLocationFragment button adds ClassName.
                    String className = selectedBtn.cls.getName();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", className);
                    Bundle bundle = selectedBtn.data;
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    // Activity buttons start their class directly. Unlike popup sub-buttons,
                    // top-level taps ignore requestCode and never wait for a result.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), selectedBtn.cls);

                    Bundle bundle = selectedBtn.data;
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }

                    startActivity(intent);
                }
            } else {
                // The popup uses a fresh GridMenuAdapter, filled with the selected button's
                // sub-buttons in list order.
                GridPopDialog.Builder Gbuilder = new GridPopDialog.Builder(getActivity());
                final GridMenuAdapter adapter = new GridMenuAdapter(getActivity());
                Gbuilder.setAdapter(adapter);
                for (SubMenuBtn subMenuBtn : selectedBtn.subMenuBtns) {
                    adapter.addItem(subMenuBtn);
                }
                Gbuilder.setOnItemClickListener(new GridPopDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                        // This local shadows the outer selectedBtn field and reads from the popup
                        // adapter, not the grid adapter.
                        SubMenuBtn selectedBtn = adapter.getItem(position);
                        if (selectedBtn.isFragment) {
                            String className = selectedBtn.cls.getName();
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FragmentContentActivity.class);
                            intent.putExtra("EXTRA_FRAGMENT_NAME", className);
                            Bundle bundle = selectedBtn.data;
                            if (bundle != null) {
                                intent.putExtras(bundle);
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), selectedBtn.cls);
                            Bundle bundle = selectedBtn.data;
                            if (bundle != null) {
                                intent.putExtras(bundle);
                            }
                            // A nonzero requestCode starts the activity for a result that is
                            // delivered to this fragment; zero means a plain start.
                            int requestCode = selectedBtn.requestCode;
                            if (requestCode != 0) {
                                startActivityForResult(intent, requestCode);
                            } else {
                                startActivity(intent);
                            }
                        }
                        // Dismissed after the launch call, so each popup tap opens one screen and
                        // closes the menu.
                        dialog.dismiss();
                    }
                });
                Dialog dialog = Gbuilder.create();
                handlePopup(position, adapter);
                dialog.show();
            }
        }

        private void handlePopup(int position, GridMenuAdapter adapter) {
        }
    }

    /**
     * Adds one fragment button per enabled code from 100 to 106, in check order, which is the
     * order shown in the CRM grid. Each call appends to crmBtns without clearing it, so a second
     * call would add every enabled button again.
     */
    public ArrayList<SubMenuBtn> getCrmBtns() {
        if (PermissionChecker.isEnabled(100)) {
            crmBtns.add(new SubMenuBtn(2131821094, 2131233289, true,
                    CustomerFragment.class, "P005E021"));
        }
        if (PermissionChecker.isEnabled(101)) {
            crmBtns.add(new SubMenuBtn(2131821093, 2131233284, true,
                    ContactFragment.class, "P005E022"));
        }
        if (PermissionChecker.isEnabled(102)) {
            crmBtns.add(new SubMenuBtn(2131821127, 2131233295, true,
                    TaskFragment.class, "P005E023"));
        }
        if (PermissionChecker.isEnabled(103)) {
            crmBtns.add(new SubMenuBtn(2131821097, 2131233291, true,
                    CrmDashboardFragment.class, "P005E024"));
        }
        if (PermissionChecker.isEnabled(104)) {
            crmBtns.add(new SubMenuBtn(2131821112, 2131233287, true,
                    LeadsPoolListFragment.class, "P005E025"));
        }
        if (PermissionChecker.isEnabled(105)) {
            crmBtns.add(new SubMenuBtn(2131821111, 2131233282, true,
                    LeadsListFragment.class, "P005E026"));
        }
        if (PermissionChecker.isEnabled(106)) {
            crmBtns.add(new SubMenuBtn(2131821120, 2131233280, true,
                    SalesChanceListFragment.class, "P005E027"));
        }
        return crmBtns;
    }

    public ArrayList<SubMenuBtn> getMonitorBtns() {
        // Both bundles are built even when their buttons are not added. The location button's
        // bundle names CheckInFragment under ClassName, and the detail activity gets the current
        // employee under intent_key_monitor_detail.
        Bundle businessBundle = new Bundle();
        businessBundle.putString("ClassName", CheckInFragment.class.getName());
        Bundle infoDetailBundle = new Bundle();
        infoDetailBundle.putSerializable("intent_key_monitor_detail", PreferenceUtils.getCurrentEmployee());
        if (PermissionChecker.isEnabled(81)) {
            monitorBtns.add(new SubMenuBtn(2131821122, 2131233300, true,
                    RequestLocationFragment.class, businessBundle, "P005E001"));
        }
        if (PermissionChecker.isEnabled(82)) {
            // isFragment is false here, so the tap opens MonitorDetailActivity directly instead of
            // going through FragmentContentActivity; the offline list entry below works the same
            // way.
            monitorBtns.add(new SubMenuBtn(2131821123, 2131233308, false,
                    MonitorDetailActivity.class, infoDetailBundle, "P005E002"));
        }
        if (PermissionChecker.isEnabled(83)) {
            monitorBtns.add(new SubMenuBtn(2131821124, 2131233306, true,
                    MonitorFragment.class, "P005E003"));
        }
        if (PermissionChecker.isEnabled(84)) {
            // The first argument here, and in the offline check-in entry below, is the key
            // refreshBadges uses to show badges when offline photos or GPS data are pending.
            monitorBtns.add(new SubMenuBtn(2131821434, 2131233304, true,
                    ReUploadPhotoFragment.class, "P005E004"));
        }
        if (PermissionChecker.isEnabled(85)) {
            monitorBtns.add(new SubMenuBtn(2131821117, 2131233302, false,
                    OfflineCheckInListActivity.class, "P005E005"));
        }
        return monitorBtns;
    }

    public ArrayList<SubMenuBtn> getAttendanceBtns() {
        // Only the my-record fragment receives the current employee, under EXTRA_EMPLOYEE.
        Bundle myRecordBundle = new Bundle();
        myRecordBundle.putSerializable("EXTRA_EMPLOYEE", PreferenceUtils.getCurrentEmployee());
        // Grid order follows the order of these checks, not the code values: 92 to 95, then 141,
        // 143, 91, 170, 171 and 98.
        if (PermissionChecker.isEnabled(92)) {
            attendanceBtns.add(new SubMenuBtn(2131820688, 2131233325, true,
                    AttendanceTodayListFragment.class, "P005E011"));
        }
        if (PermissionChecker.isEnabled(93)) {
            attendanceBtns.add(new SubMenuBtn(2131820684, 2131233327, true,
                    AttendanceMyRecordFragment.class, myRecordBundle, "P005E012"));
        }
        if (PermissionChecker.isEnabled(94)) {
            attendanceBtns.add(new SubMenuBtn(2131820685, 2131233329, true,
                    AttendanceGroupRecordFragment.class, "P005E013"));
        }
        if (PermissionChecker.isEnabled(95)) {
            // Its first argument is the key refreshBadges uses for the daily-report badge. The
            // AnnouncementFragment entry below carries the announcement badge.
            attendanceBtns.add(new SubMenuBtn(2131821096, 2131233331, true,
                    DailyReportFragment.class, "P005E014"));
        }
        if (PermissionChecker.isEnabled(141)) {
            attendanceBtns.add(new SubMenuBtn(2131821130, 2131233341, true,
                    WeeklyFragment.class, "P005E015"));
        }
        if (PermissionChecker.isEnabled(143)) {
            attendanceBtns.add(new SubMenuBtn(2131821115, 2131233335, true,
                    MonthlyFragment.class, "P005E016"));
        }
        if (PermissionChecker.isEnabled(91)) {
            attendanceBtns.add(new SubMenuBtn(2131821087, 2131233337,
                    true, AnnouncementFragment.class, "P005E017"));
        }
        if (PermissionChecker.isEnabled(170)) {
            attendanceBtns.add(new SubMenuBtn(2131821118, 2131233322, true,
                    PendingApprovalFragment.class, "P005E018"));
        }
        if (PermissionChecker.isEnabled(171)) {
            attendanceBtns.add(new SubMenuBtn(2131821088, 2131233323, true,
                    ApplyFragment.class, "P005E019"));
        }
        if (PermissionChecker.isEnabled(98)) {
            attendanceBtns.add(new SubMenuBtn(2131821099, 2131233343, true,
                    AdminFragment.class, "P005E020"));
        }
        return attendanceBtns;
    }

    public ArrayList<SubMenuBtn> getStoreBtns() {
        // Edition selects the store menu. 0 gives no buttons, 1 adds the order and product
        // entries, and any other value gets only the store list, plan and distribution entries,
        // each still gated by its code. For example, Edition 2 with codes 86 to 90 all enabled
        // yields three buttons.
        if (PreferenceUtils.getInt("Edition") == 0) {
            //版本为0时没有门店菜单
        } else {
            if (PermissionChecker.isEnabled(86)) {
                SubMenuBtn subMenuBtn = new SubMenuBtn(2131821110, 2131233314, true,
                        StoreListFragment.class, "P005E006");
                // Marks the store list button when PreferenceUtils.isHHEdition() is true; the flag
                // stays on the SubMenuBtn that the store adapter receives.
                if (PreferenceUtils.isHHEdition()) {
                    subMenuBtn.isHHEdtion = true;
                }
                storeBtns.add(subMenuBtn);
            }
            if (PermissionChecker.isEnabled(87)) {
                storeBtns.add(new SubMenuBtn(2131821108, 2131233316, true,
                        PlanListFragment.class, "P005E007"));
            }
            if (PreferenceUtils.getInt("Edition") == 1) {
                if (PermissionChecker.isEnabled(88)) {
                    storeBtns.add(new SubMenuBtn(2131821107, 2131233312, true,
                            OrderListFragment.class, "P005E008"));
                }
            }
            if (PermissionChecker.isEnabled(89)) {
                storeBtns.add(new SubMenuBtn(2131821106, 2131233310, true,
                        StoreDistributionFragment.class, "P005E009"));
            }
            if (PreferenceUtils.getInt("Edition") == 1) {
                if (PermissionChecker.isEnabled(90)) {
                    storeBtns.add(new SubMenuBtn(2131821109, 2131233318, true,
                            ProductLibFragment.class, "P005E010"));
                }
            }
        }
        return storeBtns;
    }


    @Override
    protected void initViews() {
        // These lists must exist before setupAdapters calls the get*Btns methods, which append to
        // them.
        monitorBtns = new ArrayList<SubMenuBtn>();
        storeBtns = new ArrayList<SubMenuBtn>();
        attendanceBtns = new ArrayList<SubMenuBtn>();
        crmBtns = new ArrayList<SubMenuBtn>();

        new ArrayList<SubMenuBtn>();
        screenWidth = PreferenceUtils.getInt("WIDTH");
        PreferenceUtils.getInt("HEIGHT");

        emptyView = findViewById(R.id.ll_empty_layout);

        monitorSection = findViewById(R.id.monitor);
        storeSection = findViewById(R.id.store);
        attendanceSection = findViewById(R.id.attendance);
        crmSection = findViewById(R.id.crm);
        menuContainer = findViewById(R.id.menu_container);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // Code 96 only controls whether the button is visible; the click listener is attached
        // either way.
        if (PermissionChecker.isEnabled(96)) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);

        monitorGrid = (GridView) findViewById(R.id.monitorGrid);
        storeGrid = (GridView) findViewById(R.id.storeGrid);
        attendanceGrid = (GridView) findViewById(R.id.attendanceGrid);
        crmGrid = (GridView) findViewById(R.id.crmGrid);

        // Order matters: column width first, then the adapters that use it, then visibility checks
        // that depend on the filled lists.
        adjustColumnCount();
        setupAdapters();
        updateEmptyState();
    }


    @Override
    protected void initData() {
    }

    /**
     * Widths of 720 or more get four columns and narrower ones three. For example, 1080 gives 4
     * columns of 270, and 600 gives 3 columns of 200. Integer division drops any remainder.
     */
    public void adjustColumnCount() {
        if (screenWidth >= 720) {
            monitorGrid.setNumColumns(4);
            storeGrid.setNumColumns(4);
            attendanceGrid.setNumColumns(4);
            crmGrid.setNumColumns(4);
            columnWidth = screenWidth / 4;
        } else {
            monitorGrid.setNumColumns(3);
            storeGrid.setNumColumns(3);
            attendanceGrid.setNumColumns(3);
            crmGrid.setNumColumns(3);
            columnWidth = screenWidth / 3;
        }
    }

    /**
     * Only hides sections. Nothing here makes a section visible again, so a section hidden once
     * stays hidden for the life of these views.
     */
    public void updateSectionVisibility() {
        if (monitorBtns.size() == 0) {
            monitorSection.setVisibility(View.GONE);
        }
        if (storeBtns.size() == 0) {
            storeSection.setVisibility(View.GONE);
        }
        if (attendanceBtns.size() == 0) {
            attendanceSection.setVisibility(View.GONE);
        }
        if (crmBtns.size() == 0) {
            crmSection.setVisibility(View.GONE);
        }
    }

    public void updateEmptyState() {
        // When all four lists are empty, the whole menu is replaced by the empty view. Otherwise
        // the container is shown and each empty section is hidden on its own.
        if ((monitorBtns.size() == 0) && (storeBtns.size() == 0) && (attendanceBtns.size() == 0) && (crmBtns.size() == 0)) {
            menuContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            menuContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            updateSectionVisibility();
        }
    }


    //刷新徽标
    public void refreshBadges(MenuGridAdapter adapter, int btnType) {
        // Type 1 uses offline counts. With 0 pending photos and 3 GPS records, only the offline
        // check-in badge shows. Badges are matched by the first constructor argument of the
        // corresponding button in getMonitorBtns.
        if (btnType == 1) {
            int pictureCount = offlineDataManager.getCount(OfflineType.GPS_PHOTO_RELATED_GPS_ID);
            int gpsCount = offlineDataManager.getCount(OfflineType.GPS_DATA);
            adapter.setBadgeVisible(2131821434, pictureCount > 0);
            adapter.setBadgeVisible(2131821117, gpsCount > 0);
            adapter.notifyDataSetChanged();
        } else if (btnType == 3) {
            // A null EmployeeMsg leaves both attendance badges hidden. The announcement badge
            // shows if either the general or the group announcement flag is set, e.g. false and
            // true gives true.
            EmployeeMsg employeeMsg = app.getEmployeeMsg();
            boolean show1 = false;
            boolean show2 = false;
            if (employeeMsg != null) {
                show1 = employeeMsg.NewDailyReport;
                boolean show3 = employeeMsg.NewAnnounce;
                boolean show4 = employeeMsg.NewGroupAnnounce;
                show2 = show3 | show4;
            }
            adapter.setBadgeVisible(2131821096, show1);
            adapter.setBadgeVisible(2131821087, show2);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens CloseMenuFragment inside FragmentContentActivity, the same hosting path used by
        // fragment menu buttons.
        if (v.getId() == R.id.iv_close) {
            Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_NAME", CloseMenuFragment.class.getName());
            startActivity(intent);
        }
    }
}
