/*
 * Builds, caches and filters the menu tiles a user may see and open, and maps each menu id to its
 * icon and destination fragment. The full list is assembled from the server menu list stored under
 * "Menu_List" plus entries gated by FlagChecker and CacheUtils, sorted by id and cached under
 * "MenuAuthList"; every menu getter here derives from that cache. User layouts (home shown and
 * hidden tiles, and the create and order lists for purchase, sales, finance and stock) live under
 * their own keys. On each read their checkAuth and addAuth are refreshed from the full list and
 * entries without checkAuth 1 are dropped. Save methods write a user's order back, and reset
 * methods clear keys so the next read rebuilds defaults; changes in Menu_List reach the cached
 * full list only after "MenuAuthList" is cleared, as reset() does.
 */
package com.ixlevel.checkin.newhh.home

import com.ixlevel.checkin.R
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.hh.GraspMenu
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.fragment.common.RequestLocationFragment
import com.ixlevel.checkin.fragment.checkin.CheckInFragment
import com.ixlevel.checkin.fragment.MonitorFragment
import com.ixlevel.checkin.fragment.ReUploadPhotoFragment
import com.ixlevel.checkin.fragment.fmcc.store.StoreListFragment
import com.ixlevel.checkin.fragment.fmcc.plan.PlanListFragment
import com.ixlevel.checkin.fragment.common.StoreDistributionFragment
import com.ixlevel.checkin.fragment.AttendanceTodayListFragment
import com.ixlevel.checkin.fragment.AttendanceMyRecordFragment
import com.ixlevel.checkin.fragment.AttendanceGroupRecordFragment
import com.ixlevel.checkin.fragment.DailyReportFragment
import com.ixlevel.checkin.fragment.weeklyreport.WeeklyFragment
import com.ixlevel.checkin.fragment.MonthlyFragment
import com.ixlevel.checkin.fragment.AnnouncementFragment
import com.ixlevel.checkin.fragment.approval.PendingApprovalFragment
import com.ixlevel.checkin.fragment.apply.ApplyFragment
import com.ixlevel.checkin.fragment.AdminFragment
import com.ixlevel.checkin.fragment.communicate.DynamicFragment
import com.ixlevel.checkin.fragment.CustomerFragment
import com.ixlevel.checkin.fragment.ContactFragment
import com.ixlevel.checkin.fragment.TaskFragment
import com.ixlevel.checkin.fragment.dashboard.CrmDashboardFragment
import com.ixlevel.checkin.fragment.leads.LeadsPoolListFragment
import com.ixlevel.checkin.fragment.leads.LeadsListFragment
import com.ixlevel.checkin.fragment.saleschance.SalesChanceListFragment
import com.ixlevel.checkin.fragment.report.VisitAnalysisFragment
import com.ixlevel.checkin.fragment.report.StoreManagementFragment
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityNewAndUpdateFragment
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitNewAndUpdateFragment
import com.ixlevel.checkin.utils.PreferenceUtils
import com.ixlevel.checkin.fragment.communicate.ContactsFragment
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityListFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateDisassemblyFragment
import com.ixlevel.checkin.fragment.hh.document.HHDeliveryListFragment
import com.ixlevel.checkin.fragment.hh.document.HHDocumentApprovalListFragment
import com.ixlevel.checkin.fragment.hh.document.HHOrderInspectionListFragment
import com.ixlevel.checkin.fragment.hh.document.HHOrderQueryFragment
import com.ixlevel.checkin.fragment.hh.document.HHPDDListFragment
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment
import com.ixlevel.checkin.fragment.hh.labelprint.LabelPrintFragment
import com.ixlevel.checkin.fragment.hh.product.HHBusinessProcessFragment
import com.ixlevel.checkin.fragment.hh.product.HHCommodityPriceControlFilterFragment
import com.ixlevel.checkin.fragment.hh.product.HHPriceTrackingFilterFragment
import com.ixlevel.checkin.fragment.hh.report.HHCloudPrintFragment
import com.ixlevel.checkin.fragment.hh.report.HHSalesStatisticsFragment
import com.ixlevel.checkin.fragment.report.MileageRankingFragment
import com.ixlevel.checkin.newhh.create.HHCreateOrderTypeFragment
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.newhh.document.HHBusinessDraftAndProcessFragment
import com.ixlevel.checkin.newhh.home.more.HomeMoreFragment
import com.ixlevel.checkin.newhh.report.ReportFragment
import com.ixlevel.checkin.permission.FlagChecker
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

/**
 * Holds no fields of its own: all state lives in MmkvUtils storage under fixed string keys, so
 * separate HomeAuth instances read the same lists and a write through one is seen by the others.
 */
class HomeAuth {
    /**
     * 获取在首页可以显示的列表
     * 获取的是上次保存的列表
     */
    fun getShowMenuList(): List<MenuData> {
        // The saved list is read before the key check but is only used on the branch where the key
        // already exists.
        val type = object : TypeToken<List<MenuData>>() {}.type
        val showCheckAuthMenuList =
            MmkvUtils.getList<MenuData>("ShowMenuAuthList", type)
        // Key presence, not list emptiness, decides the branch: once a list has been saved, even
        // an empty one, the defaults are not rebuilt here until reset() removes the key.
        if (!MmkvUtils.containsKey("ShowMenuAuthList")) {
            // getAllMenuList is sorted by id, so take(15) keeps the 15 lowest ids among shown,
            // viewable entries. With every permission granted there are 16 such entries (ids 1 to
            // 11, 15, 210, 220, 300 and 333), so CZD (333) is cut; it is then in neither saved
            // list, and later calls append it through getNewAddMenuList(true) until
            // saveShowSetting places it.
            val list = getAllMenuList().filter { it.show && it.checkAuth == 1 }.take(15)
            // Persisting this first default sends every later call down the refresh branch below.
            MmkvUtils.putObject("ShowMenuAuthList", list)
            // Returns the stored objects with no More tile; getHomeShowMenus appends that.
            return list
        } else {
            // Only checkAuth and addAuth are copied from the current full list; titles, types,
            // show flags and the update permission keep their saved values. A saved id that no
            // longer appears in the full list keeps its stored permissions. getAllMenuList is read
            // again for each saved entry, so the work grows with saved count times full-list size.
            showCheckAuthMenuList.forEach { menu ->
                getAllMenuList().forEach { authMenu ->
                    if (menu.id == authMenu.id) {
                        menu.checkAuth = authMenu.checkAuth
                        menu.addAuth = authMenu.addAuth
                    }
                }
            }
            // Entries whose view permission is gone are hidden but not removed from storage, since
            // nothing is written back on this branch, so they return in their saved position if
            // the permission comes back.
            val showList = showCheckAuthMenuList.filter { it.checkAuth == 1 }
            // Viewable show-flagged menus in neither saved list are appended after the user's
            // order; they are not written back, so they stay at the end until the layout is saved.
            return showList.plus(getNewAddMenuList(true))
        }
    }

    /**
     * Home grid: the user's shown menus followed by a fixed More tile with add and check
     * permission 1, show true and type 1; the More id maps to HomeMoreFragment in jumpList and to
     * its own drawable in imgs.
     */
    fun getHomeShowMenus(): List<MenuData> {
        return mutableListOf<MenuData>().apply {
            addAll(getShowMenuList())
            add(MenuData(More, "更多应用", 1, 1, true, 1))
        }
    }

    /**
     * Takes at most the first six shown menus, then appends a Dot tile with an empty title. With
     * fewer than six shown menus all of them are taken and the Dot tile is still appended, so the
     * result has between one and seven entries.
     */
    fun getMorePageShowMenus(): List<MenuData> {
        return mutableListOf<MenuData>().apply {
            addAll(getShowMenuList().take(6))
            add(MenuData(Dot, "", 1, 1, true, 1))
        }
    }


    /**
     * 获取未在首页显示的应用
     */
    private fun getNotShowMenuList(): List<MenuData> {
        // Same flow as getShowMenuList for the hidden list, except the first default keeps every
        // hidden viewable entry with no count limit.
        val type = object : TypeToken<List<MenuData>>() {}.type
        val showCheckAuthMenuList =
            MmkvUtils.getList<MenuData>("NotShowMenuAuthList", type)
        // As with the shown list, the stored key rather than its contents decides whether defaults
        // are built.
        if (!MmkvUtils.containsKey("NotShowMenuAuthList")) {
            val list = getAllMenuList()
                .filter { !it.show && it.checkAuth == 1 }
            // Stored so later reads take the refresh branch; the shown and hidden lists each get
            // their default on their own first call, independently of each other.
            MmkvUtils.putObject("NotShowMenuAuthList", list)
            return list
        } else {
            // Refreshes checkAuth and addAuth from the current full list, matching by id, exactly
            // as for the shown list.
            showCheckAuthMenuList.forEach { menu ->
                getAllMenuList().forEach { authMenu ->
                    if (menu.id == authMenu.id) {
                        menu.checkAuth = authMenu.checkAuth
                        menu.addAuth = authMenu.addAuth
                    }
                }
            }
            // Hidden entries whose view permission is gone are filtered out in memory only;
            // storage keeps them.
            val showList = showCheckAuthMenuList.filter { it.checkAuth == 1 }
            // Viewable menus with show false that are in neither saved list are added here, so a
            // newly granted hidden-type menu appears in the hidden sections without any save.
            val newList = getNewAddMenuList(false)
            //过滤 销售排行的子菜单
            return showList.plus(newList).filter {
                // The three sales-ranking children (SHXSPH, ZYXSPH, KHXSPH) are removed after
                // merging, so on this path they never show up as separate hidden tiles;
                // getSalesList returns them separately.
                it.id != SHXSPH
                        && it.id != ZYXSPH
                        && it.id != KHXSPH
            }
        }
    }

    /**
     * 保存显示与不显示的设置
     */
    fun saveShowSetting(showList: List<MenuData>, notShowList: List<MenuData>) {
        // Both layouts are written together. After this, any id in either list is no longer
        // treated as new by getNewAddMenuList, so it appears only where the caller placed it.
        MmkvUtils.putObject("ShowMenuAuthList", showList)
        MmkvUtils.putObject("NotShowMenuAuthList", notShowList)
    }

    /**
     * 有查看权限, 但不在已保存的显示列表和不显示列表中的新增应用
     */
    private fun getNewAddMenuList(new: Boolean): List<MenuData> {
        // Reads both saved layouts fresh from storage on each call, so a save made moments earlier
        // is already taken into account.
        val type = object : TypeToken<List<MenuData>>() {}.type
        val notShowCheckAuthMenuList =
            MmkvUtils.getList<MenuData>("NotShowMenuAuthList", type)
        val showCheckAuthMenuList =
            MmkvUtils.getList<MenuData>("ShowMenuAuthList", type)
        // Only entries with checkAuth 1 are candidates for new tiles; an unviewable menu is never
        // offered.
        var allMenuList = getAllMenuList().filter { it.checkAuth == 1 }
        //所有的列表 减去showCheckAuthMenuList, notShowCheckAuthMenuList中已有的
        allMenuList.toMutableList().forEach { all ->
            notShowCheckAuthMenuList.forEach { saved ->
                if (all.id == saved.id) {
                    // The loop walks a copy while allMenuList is reassigned to the new list
                    // returned by minus, so the collection being iterated never changes. Example:
                    // viewable ids 2, 6 and 9, with 2 saved as shown and 9 saved as hidden, leave
                    // only 6.
                    allMenuList = allMenuList.minus(all)
                }
            }
            showCheckAuthMenuList.forEach { show ->
                if (all.id == show.id) {
                    // An id present in both saved lists is subtracted twice; minus on an element
                    // that is already gone returns the list unchanged, so no error follows.
                    allMenuList = allMenuList.minus(all)
                }
            }
        }
        // new picks the side: true gives candidates for the home list, false candidates for the
        // hidden list, matched against each entry's show flag.
        return allMenuList.filter { it.show == new }
    }

    /**
     * 获取所有菜单权限列表, 没有缓存时重新拼装并保存
     */
    private fun getAllMenuList(): List<MenuData> {
        val type = object : TypeToken<List<MenuData>>() {}.type
        val list =
            MmkvUtils.getList<MenuData>("MenuAuthList", type)
        // An empty cached list counts as missing, so the list is rebuilt from Menu_List; if the
        // rebuild itself yields nothing, every call rebuilds again.
        if (list.isEmpty()) {
            // assemblyMenuData reads Menu_List, FlagChecker and CacheUtils at this moment, so the
            // cache reflects their state as of the first call after clearing.
            val newList = assemblyMenuData()
            // Because of this cache, later changes to Menu_List, flags or CacheUtils values go
            // unseen until "MenuAuthList" is cleared, as reset() does.
            MmkvUtils.putObject("MenuAuthList", newList)
            return newList
        }
        return list
    }

    /**
     * 拼装菜单内容
     */
    private fun assemblyMenuData(): List<MenuData> {
        // Each server menu becomes one or more MenuData rows whose arguments run id, title,
        // addAuth, checkAuth, show, type; the seven-argument form inserts the update permission
        // before show.
        val list = mutableListOf<MenuData>()
        // TypeToken carries the generic List<GraspMenu> type to Gson, which a plain class literal
        // cannot express under type erasure.
        val type = object : TypeToken<List<GraspMenu>>() {}.type
        val graspMenuList =
            MmkvUtils.getList<GraspMenu>("Menu_List", type)
        // Server IDs are strings matched exactly; an ID with no branch below adds nothing and
        // raises no error. Server order does not matter because the list is sorted by id at the
        // end.
        graspMenuList.forEach {
            // show decides whether a menu starts on the home grid or in the hidden list. type
            // groups tiles: getAllNotShowListByType gives 1, 2, 7 and 8 their own sections and
            // drops the others, and getSearchMenuList leaves out type 5.
            when (it.ID) {
                "1" -> list.add(
                    MenuData(
                        XJXSD,
                        "销售单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "2" -> list.add(
                    MenuData(
                        XJJHD,
                        "进货单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "3" -> list.add(
                    MenuData(
                        XSD,
                        "销售单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "4" -> list.add(
                    MenuData(
                        JHD,
                        "进货单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "5" -> list.add(
                    MenuData(
                        KCXX,
                        "库存信息",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "6" -> {
                    // Server menu 6 yields two rows that share its permissions: JYLC starts on the
                    // home grid and DJLB starts hidden, both with type 7.
                    list.add(
                        MenuData(
                            JYLC,
                            "经营历程",
                            it.AddAuth,
                            it.CheckAuth,
                            true,
                            7
                        )
                    )
                    list.add(
                        MenuData(
                            DJLB,
                            "单据列表",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            7
                        )
                    )
                }
                "7" -> list.add(
                    MenuData(
                        YWCG,
                        "业务草稿",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        7
                    )
                )
                "8" -> list.add(
                    MenuData(
                        JGZZ,
                        "价格跟踪",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        7
                    )
                )
                "9" -> {
                    list.add(
                        MenuData(
                            LBYZB,
                            "老板一张表",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "10" -> list.add(
                    MenuData(
                        YSYF,
                        "应收应付统计",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "11" -> {
                    // Server menu 11 yields the XSPH report row plus one row for each recognized
                    // child; the children carry their own permissions, not the parent's.
                    list.add(
                        MenuData(
                            XSPH,
                            "销售排行",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                    // When ChildMenus is null only the XSPH row is added. A child ID other than
                    // the three matched here is ignored.
                    it.ChildMenus?.forEach { child ->
                        when (child.ID) {
                            "11-1" -> list.add(
                                MenuData(
                                    SHXSPH,
                                    "商品销售排行",
                                    child.AddAuth,
                                    child.CheckAuth,
                                    false,
                                    2
                                )
                            )
                            "11-2" -> list.add(
                                MenuData(
                                    KHXSPH,
                                    "客户销售排行",
                                    child.AddAuth,
                                    child.CheckAuth,
                                    false,
                                    2
                                )
                            )
                            "11-3" -> list.add(
                                MenuData(
                                    ZYXSPH,
                                    "职员销售排行",
                                    child.AddAuth,
                                    child.CheckAuth,
                                    false,
                                    2
                                )
                            )
                        }
                    }
                }
                "12" -> list.add(
                    MenuData(
                        XJYH,
                        "现金银行",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "13" -> list.add(
                    MenuData(
                        XJXSDD,
                        "销售订单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "14" -> list.add(
                    MenuData(
                        XJJHDD,
                        "进货订单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "15" -> list.add(
                    MenuData(
                        DDCH,
                        "订单查询",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        7
                    )
                )
                "16" -> list.add(
                    MenuData(
                        JYGK,
                        "经营概况",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "17" -> list.add(
                    MenuData(
                        HHDW,
                        "单位信息",
                        it.AddAuth,
                        it.CheckAuth,
                        it.UpdateAndDeletedAuth,
                        true,
                        8
                    )
                )
                "18" -> list.add(
                    MenuData(
                        XJHHDW,
                        "新增单位",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "19" -> list.add(
                    MenuData(
                        KHXXTJ,
                        "客户销售统计",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "61" -> list.add(
                    MenuData(
                        CXLB,
                        "交货单列表",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        7
                    )
                )
                "68" -> list.add(
                    MenuData(
                        ZYYSYF,
                        "职员应收应付",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "20" -> list.add(
                    MenuData(
                        SPXXTJ,
                        "商品销售统计",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "21" -> list.add(
                    MenuData(
                        ZYXXTJ,
                        "职员销售统计",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "22" -> {
                    list.add(
                        MenuData(
                            DJSP,
                            "单据审批",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            7
                        )
                    )
                }
                "23" -> list.add(
                    MenuData(
                        XJSKD,
                        "收款单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "24" -> list.add(
                    MenuData(
                        XJFKD,
                        "付款单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "25" -> list.add(
                    MenuData(
                        SKDLB,
                        "收款单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "26" -> list.add(
                    MenuData(
                        FKDLB,
                        "付款单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "27" -> list.add(
                    MenuData(
                        XJTJDBD,
                        "同价调拨单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "28" -> list.add(
                    MenuData(
                        TJDBDLB,
                        "同价调拨单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "29" -> {
                    list.add(
                        MenuData(
                            KCYJ,
                            "库存报警",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "30" -> list.add(
                    MenuData(
                        SPXX,
                        "商品信息",
                        it.AddAuth,
                        it.CheckAuth,
                        it.UpdateAndDeletedAuth,
                        false,
                        8
                    )
                )
                "31" -> list.add(
                    MenuData(
                        XJSP,
                        "新增商品",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "32" -> list.add(
                    MenuData(
                        XSTHDLB,
                        "销售退货单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "33" -> list.add(
                    MenuData(
                        XJXSTHD,
                        "销售退货单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "34" -> list.add(
                    MenuData(
                        JHTHDLB,
                        "进货退货单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "35" -> list.add(
                    MenuData(
                        XJJHTHD,
                        "进货退货单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "36" -> list.add(
                    MenuData(
                        XSHHDLB,
                        "销售换货单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "37" -> list.add(
                    MenuData(
                        XJXSHHD,
                        "销售换货单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "38" -> list.add(
                    MenuData(
                        JHHHDLB,
                        "进货换货单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "39" -> list.add(
                    MenuData(
                        XJJHHHD,
                        "进货换货单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "40" -> {
                    list.add(
                        MenuData(
                            XNKC,
                            "虚拟库存",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "41" -> list.add(
                    MenuData(
                        JSRHK,
                        "经手人回款",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "42" -> list.add(
                    MenuData(
                        QTRKD,
                        "其它入库单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "43" -> list.add(
                    MenuData(
                        XJQTRKD,
                        "其它入库单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        1
                    )
                )
                "44" -> list.add(
                    MenuData(
                        QTCKD,
                        "其它出库单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "45" -> list.add(
                    MenuData(
                        XJQTCKD,
                        "其它出库单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        1
                    )
                )
                "46" -> list.add(
                    MenuData(
                        YBFYD,
                        "一般费用单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "47" -> list.add(
                    MenuData(
                        XJYBFYD,
                        "一般费用单",
                        it.AddAuth,
                        it.CheckAuth,
                        true,
                        1
                    )
                )
                "48" -> list.add(
                    MenuData(
                        SPZSTJ,
                        "商品赠送统计",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "49" -> list.add(
                    MenuData(
                        SPJHTJ,
                        "商品进货统计",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "50" -> list.add(
                    MenuData(
                        XJBSD,
                        "报损单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        1
                    )
                )
                "51" -> list.add(
                    MenuData(
                        BSD,
                        "报损单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "52" -> list.add(
                    MenuData(
                        BYD,
                        "报溢单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "53" -> list.add(
                    MenuData(
                        XJBYD,
                        "报溢单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        1
                    )
                )
                "54" -> list.add(
                    MenuData(
                        XJPDD,
                        "盘点单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        1
                    )
                )
                "55" -> list.add(
                    MenuData(
                        PDD,
                        "盘点单列表",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        7
                    )
                )
                "56" -> list.add(
                    MenuData(
                        XJXJFYD,
                        "现金费用单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        1
                    )
                )
                "57" -> list.add(
                    MenuData(
                        XJFYD,
                        "现金费用单",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        5
                    )
                )
                "58" -> list.add(
                    MenuData(
                        RBB,
                        "业务员日报表",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        2
                    )
                )
                "59" -> {
                    list.add(
                        MenuData(
                            XSDDBH,
                            "销售订单补货",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "64" -> list.add(
                    MenuData(
                        WJGL,
                        "物价管理",
                        it.AddAuth,
                        it.CheckAuth,
                        false,
                        7
                    )
                )
                "65" -> {
                    list.add(
                        MenuData(
                            XSDHTJ,
                            "商品销售订货",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "66" -> {
                    list.add(
                        MenuData(
                            XLHGZ,
                            "序列号跟踪",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "72" -> {
                    list.add(
                        MenuData(
                            FYTJ,
                            "费用统计",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "73" -> {
                    list.add(
                        MenuData(
                            YHLB,
                            "单据验货",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            7
                        )
                    )
                }
                "74" -> {
                    list.add(
                        MenuData(
                            LRFX,
                            "利润分析",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "75" -> {
                    list.add(
                        MenuData(
                            KHFX,
                            "客户分析",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "77" -> {
                    list.add(
                        MenuData(
                            YDY,
                            "云打印记录",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            7
                        )
                    )
                }
                "78" -> {
                    // BQDY is one of the three rows built with the server's update permission
                    // (with HHDW and SPXX), and the only one of them with type 7.
                    list.add(
                        MenuData(
                            BQDY,
                            "标签打印",
                            it.AddAuth,
                            it.CheckAuth,
                            it.UpdateAndDeletedAuth,
                            false,
                            7
                        )
                    )
                }
                "79" -> {
                    // CZD starts on the home grid with type 1, like the XJ create rows, but with
                    // the highest id among them.
                    list.add(
                        MenuData(
                            CZD,
                            "商品拆装单",
                            it.AddAuth,
                            it.CheckAuth,
                            true,
                            1
                        )
                    )
                }
                "81" -> {
                    list.add(
                        MenuData(
                            DJXSCBB,
                            "单据销售成本表",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            2
                        )
                    )
                }
                "82" -> {
                    // XJBJDBD, like the other stock create rows such as XJQTCKD and XJPDD, starts
                    // hidden although its type is 1, so it lands in the type-1 section of the
                    // hidden list.
                    list.add(
                        MenuData(
                            XJBJDBD,
                            "变价调拨单",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            1
                        )
                    )
                }
                "83" -> {
                    list.add(
                        MenuData(
                            BJDBDLB,
                            "变价调拨单",
                            it.AddAuth,
                            it.CheckAuth,
                            false,
                            5
                        )
                    )
                }
            }
        }

        // These entries come from FlagChecker flags rather than the server menu. Each one gets add
        // and check permission 1, starts hidden and has type 3, and each flag number is checked as
        // given for exactly one id.
        if (FlagChecker.hasRequiredFlag(81)) {
            list.add(MenuData(WZSB, "位置上报", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(82)) {
            list.add(MenuData(WDGJ, "我的轨迹", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(83)) {
            list.add(MenuData(GJCX, "轨迹查询", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(84)) {
            list.add(MenuData(LXZP, "离线照片", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(85)) {
            list.add(MenuData(LXSJ, "离线数据", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(86)) {
            list.add(MenuData(MDGL, "门店管理", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(87)) {
            list.add(MenuData(BFJH, "拜访计划", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(89)) {
            list.add(MenuData(MDFB, "门店分布", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(92)) {
            list.add(MenuData(JRKQ, "今日考勤", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(93)) {
            list.add(MenuData(WDKQ, "我的考勤", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(94)) {
            list.add(MenuData(KQCX, "考勤查询", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(95)) {
            list.add(MenuData(RB, "日报", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(141)) {
            list.add(MenuData(ZB, "周报", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(143)) {
            list.add(MenuData(YB, "月报", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(91)) {
            list.add(MenuData(GGB, "公告板", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(170)) {
            list.add(MenuData(DWSP, "待我审批", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(171)) {
            list.add(MenuData(SPSQ, "审批申请", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(98)) {
            list.add(MenuData(ZYGL, "职员管理", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(78)) {
            list.add(MenuData(TXL, "通讯录", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(79)) {
            list.add(MenuData(DT, "动态", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(100)) {
            list.add(MenuData(KH, "客户", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(101)) {
            list.add(MenuData(LXR, "联系人", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(102)) {
            list.add(MenuData(RW, "任务", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(103)) {
            list.add(MenuData(YBP, "仪表盘", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(104)) {
            list.add(MenuData(XSXSC, "销售线索池", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(105)) {
            list.add(MenuData(XSXS, "销售线索", 1, 1, false, 3))
        }
        if (FlagChecker.hasRequiredFlag(106)) {
            list.add(MenuData(XSJH, "销售机会", 1, 1, false, 3))
        }

        // These three entries depend on integer values in CacheUtils instead of FlagChecker; any
        // non-zero value counts as enabled.
        if (CacheUtils.getInt(159.toString()) != 0) {
            list.add(MenuData(LCPH, "里程排行", 1, 1, false, 3))
        }
        // BFFX and MDTJ also need a non-zero Edition value; if either lookup returns zero the
        // entry is left out.
        if (CacheUtils.getInt(161.toString()) != 0
            && CacheUtils.getInt("Edition") != 0) {
            list.add(MenuData(BFFX, "拜访分析", 1, 1, false, 3))
        }
        if (CacheUtils.getInt(164.toString()) != 0
            && CacheUtils.getInt("Edition") != 0) {
            list.add(MenuData(MDTJ, "门店统计", 1, 1, false, 3))
        }


        // sortBy is stable and orders rows by ascending id, so every list built from this cache
        // follows id order; for example XJXSDD (1) comes before XJXSD (2) even though server ID
        // "13" is handled after "1".
        if (list.size > 1)
            list.sortBy { it.id }

        return list
    }

    /**
     * 获取进货列表
     */
    fun getJHList(type: Int): List<MenuData> {
        // Any type other than 0 selects the order list, so 1 and -1 behave the same.
        val key = if (type == 0) "JHCreateList" else "JHOrderList"
        val mType = object : TypeToken<List<MenuData>>() {}.type
        val list = MmkvUtils.getList<MenuData>(key, mType)

        // First read for this key: build the default from viewable entries in full-list id order
        // and store it.
        if (!MmkvUtils.containsKey(key)) {
            val allList = getAllMenuList()
            val newList = mutableListOf<MenuData>()
            allList.forEach {
                if (it.checkAuth == 1) {
                    if (type == 0) {
                        // Example with every permission granted: XJJHDD, XJJHD, XJJHTHD, XJJHHHD
                        // (ids 5 to 8), in that order after the id sort.
                        if ((it.id == XJJHD || it.id == XJJHDD || it.id == XJJHTHD || it.id == XJJHHHD))
                            newList.add(it)
                    } else {
                        // With every permission granted: JHD (243), JHTHDLB (244), JHHHDLB (245).
                        if ((it.id == JHD || it.id == JHTHDLB || it.id == JHHHDLB))
                            newList.add(it)
                    }
                }
            }
            // Once stored, later reads keep this list and its order; a purchase menu granted
            // afterwards is not added to an existing list, only by resetJHList followed by a new
            // read.
            MmkvUtils.putObject(key, newList)
            return newList
        } else {
            // Same refresh as the home list: checkAuth and addAuth come from the current full
            // list, then unviewable entries are filtered out without rewriting storage.
            list.forEach { menu ->
                getAllMenuList().forEach { authMenu ->
                    if (menu.id == authMenu.id) {
                        menu.checkAuth = authMenu.checkAuth
                        menu.addAuth = authMenu.addAuth
                    }
                }
            }
            // Copies viewable entries in stored order, so the user's saved order is kept rather
            // than re-sorted by id.
            val newList = mutableListOf<MenuData>()
            list.forEach {
                if (it.checkAuth == 1) {
                    newList.add(it)
                }
            }
            return newList
        }
    }

    /**
     * 重置进货列表
     */
    fun resetJHList(type: Int) {
        val key = if (type == 0) "JHCreateList" else "JHOrderList"
        // Removing the key, not writing an empty list, is what makes the next getJHList rebuild
        // defaults; a saved empty list would be returned as empty.
        MmkvUtils.remove(key)
    }

    /**
     * 保存进货列表
     */
    fun saveJHList(type: Int, menuList: List<MenuData>) {
        val key = if (type == 0) "JHCreateList" else "JHOrderList"
        // Stores the caller's list and order as given; the next getJHList(type) reads it back
        // through the refresh branch.
        MmkvUtils.putObject(key, menuList)
    }

    /**
     * 获取销售列表
     */
    fun getXSList(type: Int): List<MenuData> {
        // Same create or order split as getJHList, using sales keys.
        val key = if (type == 0) "XSCreateList" else "XSOrderList"
        val mType = object : TypeToken<List<MenuData>>() {}.type
        val list = MmkvUtils.getList<MenuData>(key, mType)
        if (!MmkvUtils.containsKey(key)) {
            val allList = getAllMenuList()
            val newList = mutableListOf<MenuData>()
            allList.forEach {
                if (it.checkAuth == 1) {
                    if (type == 0) {
                        // With every permission granted the sorted result is XJXSDD (1), XJXSD
                        // (2), XJXSTHD (3), XJXSHHD (4).
                        if ((it.id == XJXSD || it.id == XJXSDD || it.id == XJXSTHD || it.id == XJXSHHD))
                            newList.add(it)
                    } else {
                        // With every permission granted: XSD (240), XSTHDLB (241), XSHHDLB (242).
                        if ((it.id == XSD || it.id == XSTHDLB || it.id == XSHHDLB))
                            newList.add(it)
                    }
                }
            }
            // Stored so later reads keep this order; new sales menus granted later are not merged
            // in.
            MmkvUtils.putObject(key, newList)
            return newList
        } else {
            // checkAuth and addAuth are refreshed from the full list before unviewable entries are
            // dropped.
            list.forEach { menu ->
                getAllMenuList().forEach { authMenu ->
                    if (menu.id == authMenu.id) {
                        menu.checkAuth = authMenu.checkAuth
                        menu.addAuth = authMenu.addAuth
                    }
                }
            }
            val newList = mutableListOf<MenuData>()
            list.forEach {
                if (it.checkAuth == 1) {
                    newList.add(it)
                }
            }
            return newList
        }
    }

    /**
     * 重置销售列表
     */
    fun resetXSList(type: Int) {
        val key = if (type == 0) "XSCreateList" else "XSOrderList"
        // The next getXSList(type) finds no key and rebuilds its default from current permissions.
        MmkvUtils.remove(key)
    }

    /**
     * 保存销售列表
     */
    fun saveXSList(type: Int, menuList: List<MenuData>) {
        // Stores the caller's order for the chosen type, 0 for create and any other value for
        // order.
        val key = if (type == 0) "XSCreateList" else "XSOrderList"
        MmkvUtils.putObject(key, menuList)
    }

    /**
     * 获取财务列表
     */
    fun getCWList(type: Int): List<MenuData> {
        // Same create or order split as getJHList, using finance keys.
        val key = if (type == 0) "CWCreateList" else "CWOrderList"
        val mType = object : TypeToken<List<MenuData>>() {}.type
        val list = MmkvUtils.getList<MenuData>(key, mType)

        if (!MmkvUtils.containsKey(key)) {
            val allList = getAllMenuList()
            val newList = mutableListOf<MenuData>()
            allList.forEach {
                if (it.checkAuth == 1) {
                    if (type == 0) {
                        // With every permission granted the sorted result is XJSKD (9), XJFKD
                        // (10), XJYBFYD (15), XJXJFYD (19).
                        if ((it.id == XJSKD || it.id == XJFKD || it.id == XJXJFYD || it.id == XJYBFYD))
                            newList.add(it)
                    } else {
                        // With every permission granted: SKDLB (246), FKDLB (247), YBFYD (251),
                        // XJFYD (255).
                        if ((it.id == SKDLB || it.id == FKDLB || it.id == XJFYD || it.id == YBFYD))
                            newList.add(it)
                    }
                }
            }
            // Stored so later reads keep this order; newly granted finance menus are not merged
            // in.
            MmkvUtils.putObject(key, newList)
            return newList
        } else {
            // checkAuth and addAuth are refreshed from the full list before unviewable entries are
            // dropped.
            list.forEach { menu ->
                getAllMenuList().forEach { authMenu ->
                    if (menu.id == authMenu.id) {
                        menu.checkAuth = authMenu.checkAuth
                        menu.addAuth = authMenu.addAuth
                    }
                }
            }
            val newList = mutableListOf<MenuData>()
            list.forEach {
                if (it.checkAuth == 1) {
                    newList.add(it)
                }
            }
            return newList
        }
    }

    /**
     * 重置财务列表
     */
    fun resetCWList(type: Int) {
        val key = if (type == 0) "CWCreateList" else "CWOrderList"
        // The next getCWList(type) rebuilds its default from current permissions.
        MmkvUtils.remove(key)
    }

    /**
     * 保存财务列表
     */
    fun saveCWList(type: Int, menuList: List<MenuData>) {
        // Stores the caller's order for the chosen type.
        val key = if (type == 0) "CWCreateList" else "CWOrderList"
        MmkvUtils.putObject(key, menuList)
    }

    /**
     * 获取库存列表
     */
    fun getKCList(type: Int): List<MenuData> {
        // Same create or order split as getJHList, using stock keys.
        val key = if (type == 0) "KCCreateList" else "KCOrderList"
        val mType = object : TypeToken<List<MenuData>>() {}.type
        val list = MmkvUtils.getList<MenuData>(key, mType)

        if (!MmkvUtils.containsKey(key)) {
            val allList = getAllMenuList()
            val newList = mutableListOf<MenuData>()
            allList.forEach {
                if (it.checkAuth == 1) {
                    if (type == 0) {
                        // With every server permission granted the sorted result is XJTJDBD (11),
                        // XJBJDBD (12), XJQTCKD (13), XJQTRKD (14), XJBSD (16), XJBYD (17), XJPDD
                        // (18).
                        if ((it.id == XJBSD || it.id == XJBYD || it.id == XJQTCKD || it.id == XJQTRKD || it.id == XJTJDBD || it.id == XJBJDBD || it.id == XJPDD)
                            || it.id == XJYHSQD)
                            newList.add(it)
                    } else {
                        // With every permission granted: TJDBDLB (248), QTCKD (249), QTRKD (250),
                        // BSD (252), BYD (253), PDD (254), BJDBDLB (260).
                        if ((it.id == BSD || it.id == BYD || it.id == QTCKD || it.id == QTRKD || it.id == TJDBDLB || it.id == BJDBDLB)
                            || it.id == PDD)
                            newList.add(it)
                    }
                }
            }
            // Stored so later reads keep this order; newly granted stock menus are not merged in.
            MmkvUtils.putObject(key, newList)
            return newList
        } else {
            // checkAuth and addAuth are refreshed from the full list before unviewable entries are
            // dropped.
            list.forEach { menu ->
                getAllMenuList().forEach { authMenu ->
                    if (menu.id == authMenu.id) {
                        menu.checkAuth = authMenu.checkAuth
                        menu.addAuth = authMenu.addAuth
                    }
                }
            }
            val newList = mutableListOf<MenuData>()
            list.forEach {
                if (it.checkAuth == 1) {
                    newList.add(it)
                }
            }
            return newList
        }
    }

    /**
     * 重置库存列表
     */
    fun resetKCList(type: Int) {
        // The next getKCList(type) rebuilds its default from current permissions.
        val key = if (type == 0) "KCCreateList" else "KCOrderList"
        MmkvUtils.remove(key)
    }

    /**
     * 保存库存列表
     */
    fun saveKCList(type: Int, menuList: List<MenuData>) {
        // Stores the caller's order for the chosen type.
        val key = if (type == 0) "KCCreateList" else "KCOrderList"
        MmkvUtils.putObject(key, menuList)
    }

    /**
     * 清除菜单权限及首页显示设置的缓存
     */
    fun reset() {
        // Only these three keys are cleared; the purchase, sales, finance and stock lists and
        // Home_Setting_List stay stored, and their entries are refreshed against the rebuilt full
        // list on their next read.
        MmkvUtils.removeKeys(arrayOf("MenuAuthList", "ShowMenuAuthList", "NotShowMenuAuthList"))
    }

    /**
     * Splits the hidden menus into three sections: index 0 holds type 1, index 1 type 2, and index
     * 2 types 7 and 8, each behind a header row. Rows of type 3, 5 or any other type are dropped
     * here.
     */
    fun getAllNotShowListByType(): List<List<MenuData>> {
        val mList = mutableListOf<List<MenuData>>()
        val normalList = mutableListOf<MenuData>()
        val groupList = mutableListOf<MenuData>()
        val searchList = mutableListOf<MenuData>()
        val otherList = mutableListOf<MenuData>()
        val basicList = mutableListOf<MenuData>()
        getNotShowMenuList().forEach {
            when (it.type) {
                1 -> normalList.add(it)
                2 -> searchList.add(it)
                7 -> otherList.add(it)
                8 -> basicList.add(it)
            }
        }
        // Header rows use the two-argument MenuData with type 6, a type no assembled menu row
        // uses; both headers are added even when their section is empty.
        groupList.add(MenuData("辅助功能", 6))
        groupList.addAll(otherList)
        groupList.add(MenuData("基本信息", 6))
        groupList.addAll(basicList)

        // The outer order is fixed, and an empty section still occupies its index.
        mList.add(normalList)
        mList.add(searchList)
        mList.add(groupList)

        return mList
    }

    /**
     * Returns home setting entries whose show flag equals bool, default true; one stored list
     * holds both halves in the user's order.
     */
    fun getHomeSettingList(bool: Boolean = true): List<MenuData> {
        val type = object : TypeToken<List<MenuData>>() {}.type
        var list =
            MmkvUtils.getList<MenuData>("Home_Setting_List", type)

        // Empty and missing are treated alike, so a saved empty list leads to the defaults being
        // rebuilt on the next read.
        if (list.isEmpty()) {
            list = assemblyHomeSettingData().toMutableList()
            MmkvUtils.putObject("Home_Setting_List", list)
        }
        return list.filter { bool == it.show }
    }

    /**
     * Defaults: four entries shown (XSE, XL, SKJE, JHSL) and five hidden (JHJE, ML, MLL, XSBS,
     * LJYS), using the three-argument MenuData with ids 2000 to 2008.
     */
    private fun assemblyHomeSettingData(): List<MenuData> {
        val list = mutableListOf<MenuData>()
        list.add(MenuData(XSE, "销售额", true))
        list.add(MenuData(XL, "销量", true))
        list.add(MenuData(SKJE, "收款金额", true))
        list.add(MenuData(JHSL, "进货数量", true))

        list.add(MenuData(JHJE, "进货金额", false))
        list.add(MenuData(ML, "毛利", false))
        list.add(MenuData(MLL, "毛利率", false))
        list.add(MenuData(XSBS, "销售笔数", false))
        list.add(MenuData(LJYS, "累计应收", false))
        return list
    }

    /**
     * Overwrites the whole setting list, so the caller must pass both shown and hidden entries;
     * getHomeSettingList splits this one stored list by show flag.
     */
    fun saveHomeSetting(menuList: List<MenuData>) {
        MmkvUtils.putObject("Home_Setting_List", menuList)
    }

    /**
     * Writes the defaults directly rather than removing the key; either way the next read gives
     * the default split.
     */
    fun resetHomeSetting() {
        MmkvUtils.putObject("Home_Setting_List", assemblyHomeSettingData())
    }

    /**
     * True only if the cached full list has an entry with this id and checkAuth 1; an unknown id
     * gives false. The call may rebuild the cache when it is empty.
     */
    fun getCheckAuth(menuId: Int): Boolean {
        return getAllMenuList().find {
            it.id == menuId && it.checkAuth == 1
        } != null
    }

    /**
     * Same lookup as getCheckAuth but on addAuth; rows from FlagChecker and CacheUtils all carry
     * addAuth 1.
     */
    fun getAddAuth(menuId: Int): Boolean {
        return getAllMenuList().find {
            it.id == menuId && it.addAuth == 1
        } != null
    }

    /**
     * Only HHDW, SPXX and BQDY are assembled with the server's update permission; every other id
     * carries whatever value MenuData gives by default.
     */
    fun getUpdateAuth(menuId: Int): Boolean {
        return getAllMenuList().find {
            it.id == menuId && it.updateAuth == 1
        } != null
    }

    /**
     * 按类型筛选未在首页显示的应用
     */
    fun getTypeList(type: Int): List<MenuData> {
        // Uses the same hidden list as getAllNotShowListByType, so the sales-ranking children are
        // removed on the same terms, and the result keeps that list's order.
        val newAddList = getNotShowMenuList()
        val list = mutableListOf<MenuData>()
        newAddList.forEach {
            if (it.type == type)
                list.add(it)
        }
        return list
    }

    /**
     * 获取销售报表菜单权限
     */
    fun getSalesReportList(): List<MenuData> {
        // Filters by id first, then by view permission; the result keeps the full list's ascending
        // id order, for example XSPH (104) before SPXXTJ (105).
        return getAllMenuList().filter {
            it.id == XSPH || it.id == SPXXTJ || it.id == KHXXTJ || it.id == ZYXXTJ
                    || it.id == JSRHK || it.id == XSDHTJ || it.id == XSDDBH || it.id == SPZSTJ
                    || it.id == LRFX || it.id == KHFX || it.id == DJXSCBB
        }.filter { it.checkAuth == 1 }
    }

    /**
     * The three sales-ranking children of server menu 11, viewable ones only, in the order SHXSPH
     * (122), KHXSPH (123), ZYXSPH (124).
     */
    fun getSalesList(): List<MenuData> {
        return getAllMenuList().filter {
            it.id == SHXSPH || it.id == ZYXSPH || it.id == KHXSPH
        }.filter { it.checkAuth == 1 }
    }

    /**
     * 获取其他分析报表菜单权限
     */
    fun getOtherReportList(): List<MenuData> {
        // Id order of the result: LBYZB 100, JYGK 101, YSYF 102, XJYH 103, SPJHTJ 111, RBB 112,
        // ZYYSYF 118, FYTJ 119, each kept only with checkAuth 1.
        return getAllMenuList().filter {
            it.id == LBYZB || it.id == JYGK || it.id == XJYH || it.id == YSYF
                    || it.id == ZYYSYF || it.id == SPJHTJ || it.id == RBB || it.id == FYTJ
        }.filter { it.checkAuth == 1 }
    }

    /**
     * Stock reports in id order: KCYJ (108) and XLHGZ (116) come before KCXX (200) and XNKC (201).
     */
    fun getStockReportList(): List<MenuData> {
        return getAllMenuList().filter {
            it.id == KCXX || it.id == XNKC || it.id == KCYJ || it.id == XLHGZ
        }.filter { it.checkAuth == 1 }
    }

    /**
     * 可搜索的菜单: 有查看权限, 不含销售排行的子菜单
     */
    fun getSearchMenuList(): List<MenuData> {
        // Type 5 document lists cannot be searched; shown and hidden menus are both included
        // because show is not checked.
        return getAllMenuList().filter {
            it.checkAuth == 1
                    && (it.type == 1 || it.type == 2 || it.type == 8 || it.type == 7 || it.type == 3)
                    && it.id != SHXSPH && it.id != ZYXSPH && it.id != KHXSPH
        }
    }

    /**
     * Type 3 rows are only added once their flag or CacheUtils check passes and are all built with
     * checkAuth 1, so this returns the enabled visit entries without a separate permission filter.
     */
    fun getVisitList(): List<MenuData> {
        return getAllMenuList().filter { it.type == 3 }
    }

    /**
     * Ids fall in bands: 1 to 23, 100 to 124, 200 to 260 plus 290, 300 to 333, 400 to 431, the
     * fixed tiles 1000 and 1001, and the home setting metrics 2000 to 2008. Every lookup here
     * matches by id, so two constants sharing a value would collide in imgs and jumpList.
     */
    companion object {
        const val KCXX = 200         //库存信息
        const val XNKC = 201         //虚拟库存
        const val KCYJ = 108         //库存报警
        const val XLHGZ = 116        //序列号跟踪
        const val LBYZB = 100        //老板一张表
        const val JYGK = 101         //经营概况
        const val YSYF = 102         //应收应付统计
        const val XJYH = 103         //现金银行
        const val SPZSTJ = 110       //商品赠送统计
        const val SPJHTJ = 111       //商品进货统计
        const val JSRHK = 109         //经手人回款
        const val RBB = 112          //业务员日报表
        const val YDY = 322          //云打印
        const val BFJH = 407         //拜访计划
        const val BFFX = 430         //拜访分析
        const val MDFB = 408         // 门店分布
        const val JRKQ = 409         //今日考勤
        const val WDKQ = 410         //我的考勤
        const val KQCX = 411         //考勤查询
        const val RB = 412           //日报
        const val ZB = 413           //周报
        const val YB = 414           //月报
        const val GGB = 415          //公告板
        const val DWSP = 416         //待我审批
        const val SPSQ = 417         //审批申请
        const val ZYGL = 418         //职员管理
        const val TXL = 419          //通讯录
        const val DT = 420           //动态
        const val KH = 421           //客户
        const val LXR = 422          //联系人
        const val RW = 423           //任务
        const val YBP = 424          //仪表盘
        const val MDTJ = 431         //门店统计
        const val KHXSPH = 123       // 客户销售排行
        const val ZYXSPH = 124       // 职员销售排行
        const val SHXSPH = 122       // 商品销售排行
        const val DJXSCBB = 232      // 单据销售成本表

        const val WZSB = 401         // 位置上报
        const val WDGJ = 402         // 我的轨迹
        const val GJCX = 403         // 轨迹查询
        const val LXZP = 404         // 离线照片
        const val LXSJ = 405         // 离线数据
        const val MDGL = 406         // 门店管理
        const val JGZZ = 310         // 价格跟踪
        const val DJSP = 320         // 单据审批

        const val XSXSC = 425        // 销售线索池
        const val XSJH = 427         // 销售机会
        const val XSXS = 426         // 销售线索
        const val ZYYSYF = 118       // 职员应收应付
        const val WJGL = 311         // 物价管理

        const val LRFX = 120         //利润分析
        const val KHFX = 121         //客户分析

        const val KHXXTJ = 107       //客户销售统计
        const val SPXXTJ = 105       //商品销售统计
        const val ZYXXTJ = 106       //职员销售统计
        const val FYTJ = 119         //费用统计
        const val XSDDBH = 113       //销售订单补货
        const val XSDHTJ = 115       //商品销售订货
        const val YWCG = 220         //业务草稿
        const val JYLC = 210         //经营历程
        const val DDCH = 230         //订单查询
        const val DJLB = 231         //单据列表
        const val CXLB = 256         //交货单列表

        const val XJXSDD = 1         //新增销售订单
        const val XJXSD = 2          //新增销售单
        const val XJXSTHD = 3        //新增销售退货单
        const val XJXSHHD = 4        //新增销售换货单
        const val XJJHDD = 5         //新增进货订单
        const val XJJHD = 6          //新增进货单
        const val XJJHTHD = 7        //新增进货退货单
        const val XJJHHHD = 8        //新增进货换货单
        const val XJSKD = 9          //新增收款单
        const val XJFKD = 10         //新增付款单
        const val XJTJDBD = 11       //新增同价调拨单
        const val XJBJDBD = 12       //新增变价调拨单
        const val XJQTCKD = 13       //新增其他出库单
        const val XJQTRKD = 14       //新增其他入库单
        const val XJYBFYD = 15       //新增一般费用单
        const val XJBSD = 16         //新增报损单
        const val XJBYD = 17         //新增报溢单
        const val XJPDD = 18         //新增盘点单
        const val XJXJFYD = 19       //新增现金费用单
        const val XJHHDW = 290       //新增单位
        const val XJYHSQD = 23

        const val XSTHDLB = 241      //销售退货单列表
        const val JHTHDLB = 244      //进货退货单列表
        const val XSHHDLB = 242      //销售换货单列表
        const val JHHHDLB = 245      //进货换货单列表
        const val SKDLB = 246        //收款单列表
        const val FKDLB = 247        //付款单列表
        const val TJDBDLB = 248      //同价调拨单列表
        const val QTRKD = 250        //其他入库单列表
        const val QTCKD = 249        //其他出库单列表
        const val YBFYD = 251        //一般费用单列表
        const val XJFYD = 255        //现金费用单列表
        const val PDD = 254        //盘点单列表
        const val BYD = 253        //报溢单列表
        const val BSD = 252        //报损单列表
        const val BJDBDLB = 260        //变价调拨单列表
        const val YHLB = 259       //验货列表

        const val XSD = 240          //销售单
        const val JHD = 243          //进货单

        const val HHDW = 300         //单位信息
        const val VisitBegin = 400
        const val HELP = 321
        const val SPXX = 203         //商品信息
        const val BQDY = 204         //标签打印

        const val CZD = 333        //商品拆装单

        const val XJSP = 202         //新增商品

        const val XSPH = 104         //销售排行
        const val LCPH = 428          //里程排行

        /**
         * More and Dot are plain vals rather than const; they only label the fixed tiles added by
         * getHomeShowMenus and getMorePageShowMenus.
         */
        val More = 1000
        val Dot = 1001

        /**
         * Home setting metric ids; none of them has an entry in imgs or jumpList.
         */
        val XSE = 2000
        val XL = 2001
        val SKJE = 2002
        val JHSL = 2003
        val JHJE = 2004
        val ML = 2005
        val MLL = 2006
        val XSBS = 2007
        val LJYS = 2008

        /**
         * Icon drawable for each menu id. Map.get returns null for ids without an entry, such as
         * XJSP, XJHHDW, XSD, JHD and the three sales-ranking children.
         */
        val imgs = mapOf(
            XJXSD to R.drawable.home_menu_xjxsd,
            XJXSDD to R.drawable.home_menu_xjxsdd,
            XJXSTHD to R.drawable.home_menu_xjxsthd,
            XJXSHHD to R.drawable.home_menu_xjxshhd,
            XJSKD to R.drawable.home_menu_xjskd,
            XJFKD to R.drawable.home_menu_xjfkd,
            XJTJDBD to R.drawable.home_menu_xjtjdbd,
            XJBJDBD to R.drawable.home_menu_xjbjdbd,
            XJYBFYD to R.drawable.home_menu_xjybfyd,
            XJJHD to R.drawable.home_menu_xjjhd,
            XJJHDD to R.drawable.home_menu_xjjhdd,
            XJJHTHD to R.drawable.home_menu_xjjhthd,
            XJJHHHD to R.drawable.home_menu_xjjhhhd,
            XJQTRKD to R.drawable.home_menu_xjqtrkd,
            XJQTCKD to R.drawable.home_menu_xjqtckd,
            XJPDD to R.drawable.home_menu_xjpdd,
            XJBSD to R.drawable.home_menu_xjbsd,
            XJBYD to R.drawable.home_menu_xjbyd,
            XJXJFYD to R.drawable.home_menu_xjxjfyd,
            LBYZB to R.drawable.home_menu_lbyzb,
            JYGK to R.drawable.home_menu_jygk,
            RBB to R.drawable.home_menu_rbb,
            XSPH to R.drawable.home_menu_xsph,
            SPXXTJ to R.drawable.home_menu_spxxtj,
            ZYXXTJ to R.drawable.home_menu_zyxxtj,
            KHXXTJ to R.drawable.home_menu_khxxtj,
            JSRHK to R.drawable.home_menu_jsrhk,
            SPZSTJ to R.drawable.home_menu_spzstj,
            DJXSCBB to R.drawable.home_menu_djxscbb,
            XSDDBH to R.drawable.home_menu_xsddbh,
            XSDHTJ to R.drawable.home_menu_xsdhtj,
            KCXX to R.drawable.home_menu_kcxx,
            XNKC to R.drawable.home_menu_xnkc,
            KCYJ to R.drawable.home_menu_kcyj,
            XLHGZ to R.drawable.home_menu_xlhgz,
            YSYF to R.drawable.home_menu_ysyf,
            XJYH to R.drawable.home_menu_xjyh,
            SPJHTJ to R.drawable.home_menu_spjhtj,
            ZYYSYF to R.drawable.home_menu_zyysyf,
            FYTJ to R.drawable.home_menu_fytj,
            YWCG to R.drawable.home_menu_ywcg,
            JYLC to R.drawable.home_menu_jylc,
            DJLB to R.drawable.home_menu_djlb,
            DDCH to R.drawable.home_menu_ddch,
            JGZZ to R.drawable.home_menu_jgzz,
            WJGL to R.drawable.home_menu_wjgl,
            DJSP to R.drawable.home_menu_djsp,
            CXLB to R.drawable.home_menu_cxlb,
            PDD to R.drawable.home_menu_pdd,
            YDY to R.drawable.home_menu_ydy,
            YHLB to R.drawable.home_menu_yhlb,
            HELP to R.drawable.home_menu_help,
            HHDW to R.drawable.home_menu_hhdw,
            SPXX to R.drawable.home_menu_spxx,
            More to R.drawable.home_menu_more,
            Dot to R.drawable.home_menu_dot,
            BQDY to R.drawable.home_menu_bqdy,
            WZSB to R.drawable.home_menu_wzsb,
            WDGJ to R.drawable.home_menu_wdgj,
            GJCX to R.drawable.home_menu_gjcx,
            LXZP to R.drawable.home_menu_lxzp,
            LXSJ to R.drawable.home_menu_lxsj,
            MDGL to R.drawable.home_menu_mdgl,
            BFJH to R.drawable.home_menu_bfjh,
            MDFB to R.drawable.home_menu_mdfb,
            JRKQ to R.drawable.home_menu_jrkq,
            WDKQ to R.drawable.home_menu_wdkq,
            KQCX to R.drawable.home_menu_kqcx,
            RB to R.drawable.home_menu_rb,
            ZB to R.drawable.home_menu_zb,
            YB to R.drawable.home_menu_yb,
            GGB to R.drawable.home_menu_ggb,
            DWSP to R.drawable.home_menu_dwsp,
            SPSQ to R.drawable.home_menu_spsq,
            ZYGL to R.drawable.home_menu_zygl,
            TXL to R.drawable.home_menu_txl,
            DT to R.drawable.home_menu_dt,
            KH to R.drawable.home_menu_kh,
            LXR to R.drawable.home_menu_lxr,
            RW to R.drawable.home_menu_rw,
            YBP to R.drawable.home_menu_ybp,
            XSXSC to R.drawable.home_menu_xsxsc,
            XSXS to R.drawable.home_menu_xsxs,
            XSJH to R.drawable.home_menu_xsjh,
            LCPH to R.drawable.home_menu_lcph,
            BFFX to R.drawable.home_menu_bffx,
            MDTJ to R.drawable.home_menu_mdtj,
            LRFX to R.drawable.home_menu_lrfx,
            KHFX to R.drawable.home_menu_khfx,
            CZD to R.drawable.home_menu_czd
        )


        /**
         * Destination page for each menu id. Ids without an entry have no page registered here.
         */
        // Built on each read: some entries carry the signed-in employee.
        val jumpList: Map<Int, PageData> get() = mapOf<Int, PageData>(
            XJXSDD to createOrder(VChType2.XSDD.id),
            XJXSD to createOrder(VChType2.XSD.id),
            XJXSTHD to createOrder(VChType2.XSTH.id),
            XJXSHHD to createOrder(VChType2.XSHHD.id),
            XJJHDD to createOrder(VChType2.JHDD.id),
            XJJHD to createOrder(VChType2.JHD.id),
            XJJHTHD to createOrder(VChType2.JHTD.id),
            XJJHHHD to createOrder(VChType2.JHHHD.id),
            XJSKD to createOrder(VChType2.SKD.id),
            XJFKD to createOrder(VChType2.FKD.id),
            XJTJDBD to createOrder(VChType2.TJDB.id),
            XJBJDBD to createOrder(VChType2.BJDB.id),
            XJQTCKD to createOrder(VChType2.QTCKD.id),
            XJQTRKD to createOrder(VChType2.QTRKD.id),
            XJYBFYD to createOrder(VChType2.YBFY.id),
            XJBSD to createOrder(VChType2.BSD.id),
            XJBYD to createOrder(VChType2.BYD.id),
            XJPDD to createOrder(VChType2.PDD.id),
            XJXJFYD to createOrder(VChType2.XJFY.id),
            XJYHSQD to createOrder(VChType2.YHSQD.id),

            CXLB to PageData(HHDeliveryListFragment::class),
            PDD to PageData(HHPDDListFragment::class),
            DJSP to PageData(HHDocumentApprovalListFragment::class),
            JGZZ to PageData(HHPriceTrackingFilterFragment::class),
            WJGL to PageData(HHCommodityPriceControlFilterFragment::class),
            HHDW to PageData(HHUnitListFragment::class),

            JYLC to PageData(HHBusinessProcessFragment::class, bundleOf(Pair("Draft", 0))),
            YWCG to PageData(HHBusinessProcessFragment::class, bundleOf(Pair("Draft", 1))),
            DJLB to PageData(HHBusinessDraftAndProcessFragment::class, bundleOf(Pair("Draft", 0))),
            DDCH to PageData(HHOrderQueryFragment::class, bundleOf(Pair("IsShare", true))),

            More to PageData(HomeMoreFragment::class),
            SPXX to PageData(HHCommodityListFragment::class),
            BQDY to PageData(LabelPrintFragment::class),

            WDGJ to PageData(BaseKFragment::class),
            LXSJ to PageData(BaseKFragment::class),
            TXL to PageData(ContactsFragment::class),
            LCPH to PageData(MileageRankingFragment::class, bundleOf(Pair("showBack", true))),

            XSPH to createReport(XSPH),
            JSRHK to createReport(JSRHK),
            XSDHTJ to createReport(XSDHTJ),
            XSDDBH to createReport(XSDDBH),
            SPZSTJ to createReport(SPZSTJ),
            DJXSCBB to createReport(DJXSCBB),
            KCXX to createReport(KCXX),
            XNKC to createReport(XNKC),
            KCYJ to createReport(KCYJ),
            XLHGZ to createReport(XLHGZ),
            LBYZB to createReport(LBYZB),
            JYGK to createReport(JYGK),
            XJYH to createReport(XJYH),
            YSYF to createReport(YSYF),
            ZYYSYF to createReport(ZYYSYF),
            SPJHTJ to createReport(SPJHTJ),
            RBB to createReport(RBB),
            FYTJ to createReport(FYTJ),
            LRFX to createReport(LRFX),
            KHFX to createReport(KHFX),

            YHLB to PageData(HHOrderInspectionListFragment::class),

            SPXXTJ to PageData(HHSalesStatisticsFragment::class, bundleOf(Pair("Type", 0))),
            KHXXTJ to PageData(HHSalesStatisticsFragment::class, bundleOf(Pair("Type", 1))),
            ZYXXTJ to PageData(HHSalesStatisticsFragment::class, bundleOf(Pair("Type", 2))),

            YDY to PageData(HHCloudPrintFragment::class),
            CZD to PageData(HHCreateDisassemblyFragment::class),

            // The Visit ids below open what the older work tab (fragment/tab/WorkFragment) opens
            // for the same permission flag; 202 and 290 open the new-product and new-unit forms.
            WZSB to PageData(RequestLocationFragment::class, bundleOf(Pair("ClassName", CheckInFragment::class.java.name))),
            GJCX to PageData(MonitorFragment::class),
            LXZP to PageData(ReUploadPhotoFragment::class),
            MDGL to PageData(StoreListFragment::class),
            BFJH to PageData(PlanListFragment::class),
            MDFB to PageData(StoreDistributionFragment::class),
            JRKQ to PageData(AttendanceTodayListFragment::class),
            WDKQ to PageData(AttendanceMyRecordFragment::class, bundleOf(Pair("EXTRA_EMPLOYEE", PreferenceUtils.getCurrentEmployee()))),
            KQCX to PageData(AttendanceGroupRecordFragment::class),
            RB to PageData(DailyReportFragment::class),
            ZB to PageData(WeeklyFragment::class),
            YB to PageData(MonthlyFragment::class),
            GGB to PageData(AnnouncementFragment::class),
            DWSP to PageData(PendingApprovalFragment::class),
            SPSQ to PageData(ApplyFragment::class),
            ZYGL to PageData(AdminFragment::class),
            DT to PageData(DynamicFragment::class),
            KH to PageData(CustomerFragment::class),
            LXR to PageData(ContactFragment::class),
            RW to PageData(TaskFragment::class),
            YBP to PageData(CrmDashboardFragment::class),
            XSXSC to PageData(LeadsPoolListFragment::class),
            XSXS to PageData(LeadsListFragment::class),
            XSJH to PageData(SalesChanceListFragment::class),
            BFFX to PageData(VisitAnalysisFragment::class),
            MDTJ to PageData(StoreManagementFragment::class),
            XJSP to PageData(HHCommodityNewAndUpdateFragment::class),
            XJHHDW to PageData(HHUnitNewAndUpdateFragment::class)
        )

        /**
         * Every report id in jumpList opens ReportFragment with the back option set and the id
         * under ReportFragment's page key, so one fragment serves all of them; for example KCXX
         * produces a bundle whose page id is 200.
         */
        private fun createReport(reportId: Int): PageData {
            return PageData(ReportFragment::class, bundleOf(Pair(ReportFragment.getShowBackKey(), true), Pair(ReportFragment.getReportPageKey(), reportId)))
        }

        /**
         * Create ids all map to HHCreateOrderTypeFragment and differ only in the VChType2 id
         * stored under "VChType"; XJXSD and XJXSDD, for example, pass VChType2.XSD.id and
         * VChType2.XSDD.id.
         */
        private fun createOrder(type: Int): PageData {
            return PageData(HHCreateOrderTypeFragment::class, bundleOf(Pair("VChType", type)))
        }
    }

    /**
     * Destination of a menu tap: a fragment class plus its arguments. The default Bundle() is
     * evaluated on each construction, so entries built without arguments do not share one Bundle
     * object.
     */
    class PageData(
        var fragment: KClass<out Fragment>,
        var bundle: Bundle = Bundle()
    )

}
