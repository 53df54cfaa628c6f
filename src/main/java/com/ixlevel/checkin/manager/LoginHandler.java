/*
 * Applies a login response to the device's cached state through three steps in order.
 * saveMonitorRule caches the monitoring rule and flags the employee when the rule is new or
 * changed. saveEmployeeInfo wipes local data on an account change, caches and stores the employee,
 * and binds push notifications. saveLoginSettings writes the remaining settings and the per-menu
 * rights. It ends by building the report list and the home shortcut list from the rights and
 * edition it has just written, so those builders must run after the writes. Nothing is returned;
 * every result goes into CacheUtils.
 */
package com.ixlevel.checkin.manager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.database.CheckInDatabaseHelper;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.MonitorRule;
import com.ixlevel.checkin.entity.login.LoginAuthorizationRv;
import com.ixlevel.checkin.entity.login.Menu;
import com.ixlevel.checkin.entity.pushentity.PushResponseParams;
import com.ixlevel.checkin.entity.report.ReportSettingData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiJson;
import com.ixlevel.checkin.permission.DataAuthorityIds;
import com.ixlevel.checkin.permission.FlagChecker;
import com.ixlevel.checkin.permission.AppContext;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.LocalDataReset;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.vo.out.UpdateMonitorStateIN;

import java.util.ArrayList;
import java.util.List;

public class LoginHandler {

    /**
     * The rule step and the employee step both touch model.PersonalInfomation, which is the object
     * the employee step then caches under "EmployeeInfo".
     */
    public static void handleLogin(final LoginAuthorizationRv model) {
        saveMonitorRule(model);
        saveEmployeeInfo(model);
        saveLoginSettings(model);
    }

    private static void saveMonitorRule(LoginAuthorizationRv model) {
        // A response without a rule removes any cached rule, so an old rule does not outlive a
        // login that lacks one.
        if (model.MonitorRule == null) {
            CacheUtils.remove("MonitorRule");
        } else {
            boolean isEnabledChanged = false;
            if (model.MonitorRule != null) {
                MonitorRule oldMonitorRule = CacheUtils.getObject("MonitorRule", MonitorRule.class);
                if (oldMonitorRule != null) {
                    // Rules are compared by their request JSON, so a rule read back from the cache
                    // counts as unchanged when every serialized field matches. With no cached rule
                    // the change flag is simply set.
                    isEnabledChanged = !ApiJson.toRequestJson(oldMonitorRule).equals(ApiJson.toRequestJson(model.MonitorRule));
                } else {
                    isEnabledChanged = true;
                }
                if (isEnabledChanged) {
                    model.PersonalInfomation.setIsMonitoring(true);

                    UpdateMonitorStateIN updateMonitorStateIN = new UpdateMonitorStateIN();
                    updateMonitorStateIN.setIsMonitoring(true);
                    updateMonitorStateIN.setEmployeeID(model.PersonalInfomation.getID());
                }
            }
            // The new rule is cached after the comparison, so the next login compares against it.
            CacheUtils.putObject("MonitorRule", model.MonitorRule);
        }
    }

    private static void saveEmployeeInfo(LoginAuthorizationRv model) {
        CacheUtils.flag = false;
        Employee employee = model.PersonalInfomation;
        Employee oldEmployee = CacheUtils.getObject("EmployeeInfo", Employee.class);

        //切换账号 清除数据
        if (oldEmployee != null && employee != null && oldEmployee.getID() != employee.getID()
                || oldEmployee == null) {
            // The reset runs when no employee was cached before, as on a first login, or when the
            // cached and new IDs differ. It clears local data, several cache keys, the preferences
            // and the database. A repeat login whose ID compares equal keeps its local data.
            LocalDataReset.reset();
            CacheUtils.remove("AutoSignInConfig");
            CacheUtils.remove("QuickMenu");
            CacheUtils.remove("LATEST_CUSTOMER_TIMEMILLIS");
            CacheUtils.remove("DR_DRAFT");
            CacheUtils.remove("LATEST_ADDR_TIMEMILLIS");
            PreferenceUtils.clearPreferences(CheckInApplication.getInstance());
            CheckInDatabaseHelper.getInstance().resetDatabase();
        }
        // Monitoring is switched on for every login, whatever saveMonitorRule decided.
        employee.setIsMonitoring(true);
        CacheUtils.putObject("EmployeeInfo", employee);
        // The signed-in employee's own record in the local staff table (e.g. an order's creator).
        new EmployeeDao().save(employee);
        // Push binding needs the push parameters held in CacheUtils.pushParams; when they are
        // absent, no binding call is made here.
        PushResponseParams pushParams = CacheUtils.pushParams;
        if (pushParams != null && pushParams != null) {
            ApiClient.getInstance().bindPushNotification(employee.getID(), CacheUtils.pushParams.getUser_id(), CacheUtils.pushParams.getChannel_id());
        }
    }

    private static void saveIndexPermissions() {
        // When run from saveLoginSettings, Edition reads back the 2 stored there. isEdit is then
        // false, the "Edition > 0" check passes, and the "== 1" check for new orders fails.
        int edition = CacheUtils.getInt("Edition");
        boolean isEdit = edition == 0;

        List<ReportSettingData> result = new ArrayList<>();
        // The calendar entry is added unconditionally and always first, with focus on.
        ReportSettingData calendarReportSettingData = new ReportSettingData();
        calendarReportSettingData.setId(R.id.int_item);
        calendarReportSettingData.setImgRes("forms_nav_calendar");
        calendarReportSettingData.setReportSpeciesName("新建日程");
        calendarReportSettingData.setFocus(true);
        result.add(calendarReportSettingData);

        //位置上报
        if (FlagChecker.hasRequiredFlag(81)) {
            ReportSettingData positionReportSettingData = new ReportSettingData();
            positionReportSettingData.setId(R.id.position_report);
            positionReportSettingData.setImgRes("forms_nav_place");
            positionReportSettingData.setReportSpeciesName("位置上报");
            positionReportSettingData.setFocus(true);
            result.add(positionReportSettingData);
        }

        //立即拜访
        ReportSettingData createVisitReportSettingData = null;
        // The visit and dynamic entries are built here but added only after the approval entry.
        // The order is therefore calendar, position, approval, visit, dynamic, then the rest in
        // code order.
        if (FlagChecker.hasRequiredFlag(87) && CacheUtils.getInt("Edition") > 0) {
            createVisitReportSettingData = new ReportSettingData();
            createVisitReportSettingData.setId(R.id.visit_now);
            createVisitReportSettingData.setImgRes("forms_nav_ordeupload");
            createVisitReportSettingData.setReportSpeciesName("立即拜访");
            createVisitReportSettingData.setFocus(true);
        }
        ReportSettingData createDynamicReportSettingData = null;
        if (FlagChecker.hasRequiredFlag(79)) {
            createDynamicReportSettingData = new ReportSettingData();
            createDynamicReportSettingData.setId(R.id.create_dynamic);
            createDynamicReportSettingData.setImgRes("forms_nav_dynamic");
            createDynamicReportSettingData.setReportSpeciesName("添加动态");
            createDynamicReportSettingData.setFocus(true);
        }
        if (FlagChecker.hasRequiredFlag(171)) {
            ReportSettingData approveReportSettingData = new ReportSettingData();
            approveReportSettingData.setId(R.id.approve);
            approveReportSettingData.setImgRes("forms_nav_approval");
            approveReportSettingData.setReportSpeciesName("审批申请");
            approveReportSettingData.setFocus(false);
            result.add(approveReportSettingData);
        }
        // When both the visit and dynamic entries exist, the dynamic one loses focus. With flags
        // 87 and 79 granted, the visit entry is focused and the dynamic one is not; with 79 alone,
        // the dynamic entry stays focused.
        if (createVisitReportSettingData != null) {
            result.add(createVisitReportSettingData);
            if (createDynamicReportSettingData != null) {
                createDynamicReportSettingData.setFocus(false);
            }
        }
        if (createDynamicReportSettingData != null) {
            result.add(createDynamicReportSettingData);
        }

        /*新建订单*/
        if (FlagChecker.hasRequiredFlag(88) && CacheUtils.getInt("Edition") == 1) {
            ReportSettingData createOrderReportSettingData = new ReportSettingData();
            createOrderReportSettingData.setId(R.id.fmcg_order);
            createOrderReportSettingData.setImgRes("forms_nav_ordeadd");
            createOrderReportSettingData.setReportSpeciesName("新建订单");
            createOrderReportSettingData.setFocus(false);
            result.add(createOrderReportSettingData);
        }

        // These entries need both hasRequiredFlag and hasFlags against AppContext.flags for the
        // same number. The store and visit-plan entries also need isEdit to be false, that is, a
        // nonzero Edition.
        if (FlagChecker.hasRequiredFlag(86) && !isEdit && FlagChecker.hasFlags(86, AppContext.flags)) {
            ReportSettingData createShopData = new ReportSettingData();
            createShopData.setId(R.id.create_shop);
            createShopData.setImgRes("forms_nav_shop");
            createShopData.setReportSpeciesName("新建门店");
            createShopData.setFocus(false);
            result.add(createShopData);
        }


        //添加新建拜访计划
        if (FlagChecker.hasRequiredFlag(87) && !isEdit && FlagChecker.hasFlags(87, AppContext.flags)) {
            ReportSettingData createVisitData = new ReportSettingData();
            createVisitData.setId(R.id.create_visit_plan);
            createVisitData.setImgRes("forms_nav_visit1");
            createVisitData.setReportSpeciesName("新建拜访计划");
            createVisitData.setFocus(false);
            result.add(createVisitData);
        }

        if (FlagChecker.hasRequiredFlag(91) && FlagChecker.hasFlags(91, AppContext.flags)) {
            ReportSettingData createInfoReportSettingData = new ReportSettingData();
            createInfoReportSettingData.setId(R.id.create_info);
            createInfoReportSettingData.setImgRes("forms_nav_notice");
            createInfoReportSettingData.setReportSpeciesName("发布公告");
            createInfoReportSettingData.setFocus(false);
            result.add(createInfoReportSettingData);
        }

        if (FlagChecker.hasRequiredFlag(100) && FlagChecker.hasFlags(100, AppContext.flags)) {
            ReportSettingData createClientReportSettingData = new ReportSettingData();
            createClientReportSettingData.setId(R.id.create_clint);
            createClientReportSettingData.setImgRes("forms_nav_customer");
            createClientReportSettingData.setReportSpeciesName("新建客户");
            createClientReportSettingData.setFocus(false);
            result.add(createClientReportSettingData);
        }


        if (FlagChecker.hasRequiredFlag(101) && FlagChecker.hasFlags(101, AppContext.flags)) {
            ReportSettingData createContactReportSettingData = new ReportSettingData();
            createContactReportSettingData.setId(R.id.create_contact);
            createContactReportSettingData.setImgRes("forms_nav_contacts");
            createContactReportSettingData.setReportSpeciesName("新建联系人");
            createContactReportSettingData.setFocus(false);
            result.add(createContactReportSettingData);
        }


        if (FlagChecker.hasRequiredFlag(102) && FlagChecker.hasFlags(102, AppContext.flags)) {
            ReportSettingData taskAdd = new ReportSettingData();
            taskAdd.setId(R.id.create_task);
            taskAdd.setImgRes("forms_nav_taskadd");
            taskAdd.setReportSpeciesName("新建任务");
            taskAdd.setFocus(false);
            result.add(taskAdd);
        }

        // The finished list is cached under "IndexDataPermission", even when it holds only the
        // calendar entry.
        CacheUtils.putObject("IndexDataPermission", result);
    }

    private static void saveReportPermissions() {
        // Each numeric key is a menu ID whose authority saveLoginSettings writes just before, and
        // a nonzero value grants the report. The ids 0 to 5 are fixed per report, not positions,
        // so skipped reports leave gaps.
        List<ReportSettingData> result = new ArrayList<>();

        if (CacheUtils.getInt("159") != 0) {
            ReportSettingData mileageReportSettingData = new ReportSettingData();
            mileageReportSettingData.setId(0);
            mileageReportSettingData.setImgRes("forms_nav_mileage");
            mileageReportSettingData.setReportSpeciesName("里程排行");
            mileageReportSettingData.setFocus(true);
            result.add(mileageReportSettingData);
        }

        // Example: a menu with ID 160 and AuthorityNum 3 stores 3 under "160", so the position
        // analysis report is listed.
        if (CacheUtils.getInt("160") != 0) {
            ReportSettingData positionReportSettingData = new ReportSettingData();
            positionReportSettingData.setId(1);
            positionReportSettingData.setImgRes("forms_nav_login");
            positionReportSettingData.setReportSpeciesName("位置上报分析");
            positionReportSettingData.setFocus(true);
            result.add(positionReportSettingData);
        }

        // Visit and store statistics also need a nonzero Edition, while sales and product analysis
        // need Edition 1. With the Edition of 2 written during login, the last two are left out.
        if (CacheUtils.getInt("161") != 0 && CacheUtils.getInt("Edition") != 0) {
            ReportSettingData visitReportSettingData = new ReportSettingData();
            visitReportSettingData.setId(2);
            visitReportSettingData.setImgRes("forms_nav_visit");
            visitReportSettingData.setReportSpeciesName("拜访分析");
            visitReportSettingData.setFocus(true);
            result.add(visitReportSettingData);
        }

        if (CacheUtils.getInt("164") != 0 && CacheUtils.getInt("Edition") != 0) {
            ReportSettingData storeReportSettingData = new ReportSettingData();
            storeReportSettingData.setId(3);
            storeReportSettingData.setImgRes("forms_nav_store");
            storeReportSettingData.setReportSpeciesName("门店统计");
            storeReportSettingData.setFocus(true);
            result.add(storeReportSettingData);
        }
        if (CacheUtils.getInt("165") != 0 && CacheUtils.getInt("Edition") == 1) {
            ReportSettingData salesReportSettingData = new ReportSettingData();
            salesReportSettingData.setId(4);
            salesReportSettingData.setImgRes("forms_nav_sales");
            salesReportSettingData.setReportSpeciesName("销售报表");
            salesReportSettingData.setFocus(true);
            result.add(salesReportSettingData);
        }
        if (CacheUtils.getInt("166") != 0 && CacheUtils.getInt("Edition") == 1) {
            ReportSettingData productReportSettingData = new ReportSettingData();
            productReportSettingData.setId(5);
            productReportSettingData.setImgRes("forms_nav_product");
            productReportSettingData.setReportSpeciesName("商品分析");
            productReportSettingData.setFocus(true);
            result.add(productReportSettingData);
        }
        CacheUtils.putObject("ReportDataPermission", result);
    }

    private static void saveLoginSettings(LoginAuthorizationRv model) {
        CacheUtils.putBoolean("IsNeedFmcgOrderAudit", model.IsNeedFmcgOrderAudit);
        CacheUtils.putInt("FmcgOrderModTimeLimit", model.FmcgOrderModTimeLimit);

        CacheUtils.putObject("GpsTypes", model.GpsDataTypes);
        // AttendancePoint is stored before rescheduleAll runs, because rescheduleAll reads it back
        // under this key together with the cached reminder settings.
        CacheUtils.putObject("AttendancePoint", model.AttendancePoint);
        AttendanceReminderManager.getInstance().rescheduleAll();
        CacheUtils.putObject("DailyPoint", model.DailyPoint);
        CacheUtils.putObject("EmployeeGroups", model.EmployeeGroups);
        CacheUtils.putObject("VacationTypes", model.VacationTypes);
        CacheUtils.putObject("ALL_GROUPS", model.AllGroups);
        CacheUtils.putObject("CustomFields", model.CustomFields);
        CacheUtils.putString("ExpiringTime", model.ExpiringTime);
        CacheUtils.putBoolean("ISTRIAL", model.IsTrial);
        CacheUtils.putObject("FmcgCheckUsers", model.FmcgOrderCheckUsers);
        CacheUtils.putObject("BusinessTripCheckUsers", model.BusinessTripCheckUsers);
        CacheUtils.putObject("CostTypes", model.CostTypes);
        CacheUtils.putObject("CustomerCategory", model.CustomerCategorys);
        // Edition is set to 2 whatever the response holds, and both permission builders below read
        // it.
        CacheUtils.putInt("Edition", 2);
        CacheUtils.putString("ETypeID", model.EtypeID);
        CacheUtils.putString("TTY", model.TTYUrl);
        CacheUtils.putBoolean("HasYunPrint", model.HasYunPrint);
        CacheUtils.putObject("PatrolStoreItems", model.PatrolStoreItems);
        // Every ID in DataAuthorityIds.ids first gets 0 under both its menu key and its
        // "DataAuthority" key. A right missing from this login's menus therefore reads as 0
        // instead of keeping an earlier account's value. For ID 159 the keys are "159" and
        // "159DataAuthority".
        for (int i = 0; i < (DataAuthorityIds.ids).length; i++) {
            CacheUtils.putIntAt(0, (DataAuthorityIds.ids)[i] + "", 0);
            CacheUtils.putIntAt(0, (DataAuthorityIds.ids)[i] + "DataAuthority", 0);
        }
        // Then the rights the server gives this employee, under the same keys.
        if (model.Menus != null) {
            for (Menu menu : model.Menus) {
                // A menu without MenuAuthority or DataAuthority keeps the 0 written above for that
                // key.
                if (menu.MenuAuthority != null) CacheUtils.putInt(menu.ID + "", menu.MenuAuthority.AuthorityNum);
                if (menu.DataAuthority != null) CacheUtils.putInt(menu.ID + "DataAuthority", menu.DataAuthority.AuthorityNum);
            }
        }
        // The commit follows every put above and comes before the two builders read the rights
        // back.
        CacheUtils.commit();
        saveReportPermissions();
        saveIndexPermissions();
    }

}
