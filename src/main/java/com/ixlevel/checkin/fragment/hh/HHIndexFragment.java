/*
 * Builds a home screen of menu tiles in three sections from a permission response that is fetched
 * again on every resume, and opens the matching screen when a tile is tapped. On resume,
 * requestMenuAuth posts a request. On success it stores the response in menuAuth, passes its menu
 * list to MenuCache, fills the three grids through bindMenuItems, and then asks for stock-alarm
 * counts, which can raise a popup once per application instance. The integer tile ids chosen in
 * bindMenuItems are the same values that openFragmentByMenuType switches on, so the two switches
 * must be kept in step. The launch helpers read permission flags from menuAuth; tiles exist only
 * after a successful response has been stored there.
 */
package com.ixlevel.checkin.fragment.hh;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ReportSettingAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.GraspMenu;
import com.ixlevel.checkin.entity.report.ReportSettingData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityListFragment;
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityNewAndUpdateFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHChangePriceTransFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateGeneralCostFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreatePDFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransFragment;
import com.ixlevel.checkin.fragment.hh.document.HHDeliveryListFragment;
import com.ixlevel.checkin.fragment.hh.document.HHDocumentApprovalListFragment;
import com.ixlevel.checkin.fragment.hh.document.HHOrderInspectionListFragment;
import com.ixlevel.checkin.fragment.hh.document.HHOrderQueryFragment;
import com.ixlevel.checkin.fragment.hh.document.HHPDDListFragment;
import com.ixlevel.checkin.fragment.hh.document.HHReceiptAndPayListFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSalesOrderListFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSamePriceTransListFragment;
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment;
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitNewAndUpdateFragment;
import com.ixlevel.checkin.fragment.hh.product.HHBusinessDraftFragment;
import com.ixlevel.checkin.fragment.hh.product.HHBusinessProcessFragment;
import com.ixlevel.checkin.fragment.hh.product.HHCXStockFilterFragment;
import com.ixlevel.checkin.fragment.hh.product.HHCommodityLibFragment;
import com.ixlevel.checkin.fragment.hh.product.HHCommodityPriceControlFilterFragment;
import com.ixlevel.checkin.fragment.hh.product.HHPriceTrackingFilterFragment;
import com.ixlevel.checkin.fragment.hh.report.BossOneReportFragment;
import com.ixlevel.checkin.fragment.hh.report.EmployeeReceivableAndPayableFragment;
import com.ixlevel.checkin.fragment.hh.report.HHBankFragment;
import com.ixlevel.checkin.fragment.hh.report.HHBusinessOverviewFragment;
import com.ixlevel.checkin.fragment.hh.report.HHETypePaybackFragment;
import com.ixlevel.checkin.fragment.hh.report.HHGiftStatisticsFragment;
import com.ixlevel.checkin.fragment.hh.report.HHMerchandiseSaleOrderFragment;
import com.ixlevel.checkin.fragment.hh.report.HHPurchaseStatisticsFragment;
import com.ixlevel.checkin.fragment.hh.report.HHRBBFragment;
import com.ixlevel.checkin.fragment.hh.report.HHSalesRankFragment;
import com.ixlevel.checkin.fragment.hh.report.HHSalesStatisticsFragment;
import com.ixlevel.checkin.fragment.hh.report.HHSerialNumberStockFilterFragment;
import com.ixlevel.checkin.fragment.hh.report.HHSerialNumberTrackingFilterFragment;
import com.ixlevel.checkin.fragment.hh.report.HHStockAlarmFragment;
import com.ixlevel.checkin.fragment.hh.report.HHXSDDBHFragment;
import com.ixlevel.checkin.fragment.hh.report.ReceivableAndPayableFragment;
import com.ixlevel.checkin.fragment.hh.report.TotalExpensesListFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.MenuCache;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.GridSpacingItemDecoration;
import com.ixlevel.checkin.vo.in.GetGraspMenuAuthRv;
import com.ixlevel.checkin.vo.in.GetStockAlarmTipsIn;
import com.ixlevel.checkin.vo.in.GetStockAlarmTipsRv;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：手持端主界面
 */
public class HHIndexFragment extends BasestFragment {

    //移动页面的几个主要控件***************************************************************************
    private RecyclerView firstGrid;
    /**
     * The three grids are looked up in initViews and each gets four columns. Each is paired with
     * one of the section layouts and one of the adapters below.
     */
    private RecyclerView secondGrid;
    private RecyclerView thirdGrid;
    /**
     * These are the wrapping layouts of the three grids. bindMenuItems sets a section to GONE when
     * its grid would have no tiles and to VISIBLE otherwise, so a section never appears empty.
     */
    private LinearLayout firstSection;
    private LinearLayout secondSection;
    private LinearLayout thirdSection;
    /**
     * initData creates one adapter per grid. bindMenuItems replaces their contents on each
     * successful permission response, and initEvent routes their taps into openFragmentByMenuType.
     */
    private ReportSettingAdapter firstAdapter;
    private ReportSettingAdapter secondAdapter;
    private ReportSettingAdapter thirdAdapter;
    /**
     * The popup is null until the first stock-alarm popup is needed. showWarningPopup then builds
     * it once, and it is reused on any later call.
     */
    private PopupWindow popupWindow;

    /**
     * This field is assigned only in the success callback of requestMenuAuth and is replaced on
     * every successful resume. startUnitList, startDocumentList, openStockAlarm, putCommodityAuth
     * and putSalesRankAuth all scan its MenuList for permission flags.
     */
    private GetGraspMenuAuthRv menuAuth;//页面整体权限****************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_index3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order is required. initData sets adapters on the grids that initViews looked up, and
        // initEvent registers listeners on the adapters that initData created.
        initViews(view);
        initData();
        initEvent();
    }

    //每次进入页面时都重新查询菜单权限
    @Override
    public void onResume() {
        super.onResume();
        // The tiles are rebuilt on each resume. The stock-alarm popup is guarded by an
        // application-wide flag, so repeated resumes do not show it again.
        requestMenuAuth();
    }

    /**
     * The unused view parameter gives this method the OnClickListener shape, so it can be passed
     * as a method reference for the popup's close icon.
     */
    private void closePopupWindow(View view) {
        popupWindow.dismiss();
    }

    /**
     * Maps a tile id to the screen it opens. Ids 1 to 22 open document-creation screens, ids 100
     * to 119 open reports, and ids from 200 upward open lists, info and management screens. Any
     * other id falls to default and does nothing. A fresh Bundle is made per tap, so no arguments
     * leak from one launch to the next.
     */
    private void openFragmentByMenuType(int viewType) {
        Bundle bundle = new Bundle();
        switch (viewType) {

            //第一应用版块***********************************************************************
            case 1:
                // Document creation in section one starts from the unit list in select mode. The
                // chosen document type is passed on.
                startUnitList(bundle, true, VChType2.XSDD.id);
                break;
            case 2:
                startUnitList(bundle, true, VChType2.XSD.id);
                break;

            case 3:
                startUnitList(bundle, true, VChType2.XSTH.id);
                break;
            case 4:
                startUnitList(bundle, true, VChType2.XSHHD.id);
                break;
            case 5:
                startUnitList(bundle, true, VChType2.JHDD.id);
                break;
            case 6:
                startUnitList(bundle, true, VChType2.JHD.id);
                break;

            case 7:
                startUnitList(bundle, true, VChType2.JHTD.id);
                break;
            case 8:
                startUnitList(bundle, true, VChType2.JHHHD.id);
                break;

            case 9:
                startUnitList(bundle, true, VChType2.SKD.id);
                break;
            case 10:
                startUnitList(bundle, true, VChType2.FKD.id);
                break;
            case 11:
                // Case 11 launches without a bundle, so the screen gets no document type and no
                // permission flags.
                startFragment(HHSamePriceTransFragment.class);
                break;
            case 12:
                startUnitList(bundle, true, VChType2.QTCKD.id);
                break;
            case 13:
                startUnitList(bundle, true, VChType2.QTRKD.id);
                break;
            case 14:
                startUnitList(bundle, true, VChType2.YBFY.id);
                break;
            case 15:
                // Cases 15 and 16 skip the unit picker and open the order screen directly. Only
                // the document type is passed, under the key "VChType".
                bundle.putInt("VChType", VChType2.BSD.id);
                startFragment(bundle, HHCreateOrderFragment.class);
                break;
            case 16:
                bundle.putInt("VChType", VChType2.BYD.id);
                startFragment(bundle, HHCreateOrderFragment.class);
                break;
            case 17:
                // Case 17 passes the still-empty bundle, so the stock-count screen opens with no
                // arguments.
                startFragment(bundle, HHCreatePDFragment.class);
                break;
            case 18:
                // Cases 18 and 19 share the general-cost screen and differ only in the "VChType"
                // value they put.
                bundle.putInt("VChType", VChType2.XJFY.id);
                startFragment(bundle, HHCreateGeneralCostFragment.class);
                break;
            case 19:
                bundle.putInt("VChType", VChType2.TXCXZZ.id);
                startFragment(bundle, HHCreateGeneralCostFragment.class);
                break;

            case 20:
                // Cases 20 and 21 go through the unit picker in select mode, like cases 1 to 14,
                // so they also receive the menu "17" add and update flags.
                startUnitList(bundle, true, VChType2.ZHTJXSD.id);
                break;

            case 21:
                startUnitList(bundle, true, VChType2.ZHTJXSDD.id);
                break;

            case 22:
                // Case 22 launches without a bundle, like case 11.
                startFragment(HHChangePriceTransFragment.class);
                break;

            //第一应用版块***********************************************************************

            //第二应用版块***********************************************************************
            case 100:
                // "showBack" is set for ids 100 and 102 here, and for id 104 inside
                // putSalesRankAuth. The other reports do not receive the key.
                bundle.putBoolean("showBack", true);
                startFragment(bundle, BossOneReportFragment.class);
                break;
            case 101:
                startFragment(HHBusinessOverviewFragment.class);
                break;
            case 102:
                bundle.putBoolean("showBack", true);
                startFragment(bundle, ReceivableAndPayableFragment.class);
                break;
            case 103:
                startFragment(bundle, HHBankFragment.class);
                break;
            case 104:
                // Adds "showBack" plus the granted sub-permissions of menu "11" before the ranking
                // screen opens.
                putSalesRankAuth(bundle);
                startFragment(bundle, HHSalesRankFragment.class);
                break;
            case 105:
                // Ids 105, 106 and 107 share one statistics screen that is told apart by "Type".
                // The values do not follow id order: 105 passes 0, 106 passes 2 and 107 passes 1.
                bundle.putInt("Type", 0);
                startFragment(bundle, HHSalesStatisticsFragment.class);
                break;
            case 106:
                bundle.putInt("Type", 2);
                startFragment(bundle, HHSalesStatisticsFragment.class);
                break;
            case 107:
                bundle.putInt("Type", 1);
                startFragment(bundle, HHSalesStatisticsFragment.class);
                break;
            case 108:
                // The stock alarm needs its sub-permission flags gathered first, and the same path
                // is reused by the popup's confirm button.
                openStockAlarm();
                break;
            case 109:
                startFragment(HHETypePaybackFragment.class);
                break;
            case 110:
                startFragment(HHGiftStatisticsFragment.class);
                break;
            case 111:
                startFragment(HHPurchaseStatisticsFragment.class);
                break;
            case 112:
                startFragment(HHRBBFragment.class);
                break;
            case 113:
                startFragment(HHXSDDBHFragment.class);
                break;
            case 114:
                startFragment(HHCXStockFilterFragment.class);
                break;

            case 115:
                startFragment(bundle, HHMerchandiseSaleOrderFragment.class);
                break;
            case 116:
                startFragment(bundle, HHSerialNumberTrackingFilterFragment.class);
                break;
            case 117:
                startFragment(bundle, HHSerialNumberStockFilterFragment.class);
                break;
            case 118:
                startFragment(EmployeeReceivableAndPayableFragment.class);
                break;
            case 119:
                startFragment(TotalExpensesListFragment.class);
                break;

            //第二应用版块***********************************************************************

            //第三应用版块***********************************************************************
            case 200:
                // Ids 200 and 201 open the same commodity screen, with "Type" 0 and 1
                // respectively.
                bundle.putInt("Type", 0);
                startFragment(bundle, HHCommodityLibFragment.class);
                break;
            case 201:
                bundle.putInt("Type", 1);
                startFragment(bundle, HHCommodityLibFragment.class);
                break;
            case 202:
                startFragment(HHCommodityNewAndUpdateFragment.class);
                break;
            case 203:
                // Copies the add and update grants of menu "30" (the entry that adds tile 203) so
                // the list can allow or deny those actions.
                putCommodityAuth(bundle);
                startFragment(bundle, HHCommodityListFragment.class);
                break;


            case 210:
                startFragment(bundle, HHBusinessProcessFragment.class);
                break;
            case 220:
                startFragment(bundle, HHBusinessDraftFragment.class);
                break;
            case 230:
                // Case 230 builds a separate bundle. Since bundle is still empty at this point,
                // the result is the same as putting the flag on bundle.
                Bundle shareBundle = new Bundle();
                shareBundle.putBoolean("IsShare", true);
                startFragment(shareBundle, HHOrderQueryFragment.class);
                break;
            case 240:
                // For cases 240 to 260, except 256 and 259, the string argument is the server menu
                // ID whose AddAuth is copied. For example, 240 passes "3", the same ID that made
                // bindMenuItems add tile 240.
                startDocumentList(bundle, VChType2.XSD.id, "3");
                break;
            case 241:
                startDocumentList(bundle, VChType2.XSTH.id, "32");
                break;

            case 242:
                startDocumentList(bundle, VChType2.XSHHD.id, "36");
                break;
            case 243:
                startDocumentList(bundle, VChType2.JHD.id, "4");
                break;
            case 244:
                startDocumentList(bundle, VChType2.JHTD.id, "34");
                break;
            case 245:
                startDocumentList(bundle, VChType2.JHHHD.id, "38");
                break;
            case 246:
                startDocumentList(bundle, VChType2.SKD.id, "25");
                break;
            case 247:
                startDocumentList(bundle, VChType2.FKD.id, "26");
                break;
            case 248:
                startDocumentList(bundle, VChType2.TJDB.id, "28");
                break;
            case 249:
                startDocumentList(bundle, VChType2.QTCKD.id, "44");
                break;
            case 250:
                startDocumentList(bundle, VChType2.QTRKD.id, "42");
                break;
            case 251:
                startDocumentList(bundle, VChType2.YBFY.id, "46");
                break;
            case 252:
                startDocumentList(bundle, VChType2.BSD.id, "51");
                break;
            case 253:
                startDocumentList(bundle, VChType2.BYD.id, "52");
                break;
            case 254:
                startDocumentList(bundle, VChType2.PDD.id, "55");
                break;
            case 255:
                startDocumentList(bundle, VChType2.XJFY.id, "57");
                break;
            case 256:
                // Case 256 opens the delivery list directly with no type or permission arguments.
                startFragment(HHDeliveryListFragment.class);
                break;
            case 257:
                startDocumentList(bundle, VChType2.TXCXZZ.id, "62");
                break;
            case 258:
                startDocumentList(bundle, VChType2.ZHTJXSD.id, "3");
                break;
            case 259:
                // Case 259 opens the inspection list directly with no type or permission
                // arguments.
                startFragment(HHOrderInspectionListFragment.class);
                break;
            case 260:
                startDocumentList(bundle,VChType2.BJDB.id, "83");
                break;

            case 300:
                // Case 300 opens the unit list for browsing. isSelect is false and the type is 0,
                // so no document type is chosen.
                startUnitList(bundle, false, 0);
                break;
            case 310:
                startFragment(bundle, HHPriceTrackingFilterFragment.class);
                break;
            case 311:
                startFragment(bundle, HHCommodityPriceControlFilterFragment.class);
                break;
            case 320:
                startFragment(HHDocumentApprovalListFragment.class);
                break;

            // Case 290 sits after 320 in the switch. Case order has no effect, because each case
            // ends with break.
            case 290:
                startFragment(HHUnitNewAndUpdateFragment.class);
                break;
            //第三应用版块***********************************************************************
            default:
                break;
        }
    }

    /**
     * Builds the three tile lists from the top-level MenuList only; ChildMenus are not looked at
     * here. An entry becomes a tile only if CheckAuth is 1 and its ID is listed below, and other
     * IDs are ignored. Many labels appear twice under different server IDs: once as a creation
     * tile in section one and once as a list tile in section three. For example, "1" adds tile 2
     * and "3" adds tile 240. There is no de-duplication, so a repeated server entry would produce
     * a repeated tile.
     */
    private void bindMenuItems(GetGraspMenuAuthRv rv) {
        List<ReportSettingData> firstSectionItems = new ArrayList<>();
        List<ReportSettingData> secondSectionItems = new ArrayList<>();
        List<ReportSettingData> thirdSectionItems = new ArrayList<>();

        for (GraspMenu item : rv.MenuList) {
            //只显示有查看权限的菜单
            if (item.CheckAuth == 1) {
                // Server IDs are strings, and the switch maps each one to a tile id, label, icon
                // and section. Each tile id must have a matching case in openFragmentByMenuType,
                // or tapping the tile does nothing.
                switch (item.ID) {
                    case "1":
                        addReportSetting(2, "销售单", R.drawable.hh_index_menu_2, firstSectionItems);
                        break;
                    case "2":
                        addReportSetting(6, "进货单", R.drawable.hh_index_menu_6, firstSectionItems);
                        break;
                    case "3":
                        addReportSetting(240, "销售单", R.drawable.hh_index_menu_240, thirdSectionItems);
                        break;
                    case "4":
                        addReportSetting(243, "进货单", R.drawable.hh_index_menu_243, thirdSectionItems);
                        break;
                    case "5":
                        addReportSetting(200, "库存信息", R.drawable.hh_index_menu_200, thirdSectionItems);
                        break;
                    case "6":
                        addReportSetting(210, "经营历程", R.drawable.hh_index_menu_210, thirdSectionItems);
                        break;
                    case "7":
                        addReportSetting(220, "业务草稿", R.drawable.hh_index_menu_220, thirdSectionItems);
                        break;
                    case "8":
                        addReportSetting(310, "价格跟踪", R.drawable.hh_index_menu_310, thirdSectionItems);
                        break;
                    case "9":
                        addReportSetting(100, "老板一张表", R.drawable.hh_index_menu_100, secondSectionItems);
                        break;
                    case "10":
                        addReportSetting(102, "应收应付统计", R.drawable.hh_index_menu_102, secondSectionItems);
                        break;
                    case "11":
                        addReportSetting(104, "销售排行", R.drawable.hh_index_menu_104, secondSectionItems);
                        break;
                    case "12":
                        addReportSetting(103, "现金银行", R.drawable.hh_index_menu_103, secondSectionItems);
                        break;
                    case "13":
                        addReportSetting(1, "销售订单", R.drawable.hh_index_menu_1, firstSectionItems);
                        break;
                    case "14":
                        addReportSetting(5, "进货订单", R.drawable.hh_index_menu_5, firstSectionItems);
                        break;
                    case "15":
                        addReportSetting(230, "订单查询", R.drawable.hh_index_menu_230, thirdSectionItems);
                        break;
                    case "16":
                        addReportSetting(101, "经营概况", R.drawable.hh_index_menu_101, secondSectionItems);
                        break;
                    case "17":
                        addReportSetting(300, "单位信息", R.drawable.hh_index_menu_300, thirdSectionItems);
                        break;
                    case "18":
                        addReportSetting(290, "新增单位", R.drawable.hh_index_menu_290, thirdSectionItems);
                        break;
                    case "19":
                        addReportSetting(107, "客户销售统计", R.drawable.hh_index_menu_107, secondSectionItems);
                        break;
                    case "20":
                        addReportSetting(105, "商品销售统计", R.drawable.hh_index_menu_105, secondSectionItems);
                        break;
                    case "21":
                        addReportSetting(106, "职员销售统计", R.drawable.hh_index_menu_106, secondSectionItems);
                        break;
                    case "22":
                        addReportSetting(320, "单据审批", R.drawable.hh_index_menu_320, thirdSectionItems);
                        break;

                    case "23":
                        addReportSetting(9, "收款单", R.drawable.hh_index_menu_9, firstSectionItems);
                        break;
                    case "24":
                        addReportSetting(10, "付款单", R.drawable.hh_index_menu_10, firstSectionItems);
                        break;
                    case "25":
                        addReportSetting(246, "收款单", R.drawable.hh_index_menu_246, thirdSectionItems);
                        break;
                    case "26":
                        addReportSetting(247, "付款单", R.drawable.hh_index_menu_247, thirdSectionItems);
                        break;
                    case "27":
                        addReportSetting(11, "同价调拨单", R.drawable.hh_index_menu_11, firstSectionItems);
                        break;
                    case "28":
                        addReportSetting(248, "同价调拨单", R.drawable.hh_index_menu_248, thirdSectionItems);
                        break;
                    case "29":
                        addReportSetting(108, "库存报警", R.drawable.hh_index_menu_108, secondSectionItems);
                        break;
                    case "30":
                        addReportSetting(203, "商品信息", R.drawable.hh_index_menu_203, thirdSectionItems);
                        break;
                    case "31":
                        addReportSetting(202, "新增商品", R.drawable.hh_index_menu_202, thirdSectionItems);
                        break;
                    case "32":
                        addReportSetting(241, "销售退货单", R.drawable.hh_index_menu_241, thirdSectionItems);
                        break;
                    case "33":
                        addReportSetting(3, "销售退货单", R.drawable.hh_index_menu_3, firstSectionItems);
                        break;
                    case "34":
                        addReportSetting(244, "进货退货单", R.drawable.hh_index_menu_244, thirdSectionItems);
                        break;
                    case "35":
                        addReportSetting(7, "进货退货单", R.drawable.hh_index_menu_7, firstSectionItems);
                        break;
                    case "36":
                        addReportSetting(242, "销售换货单", R.drawable.hh_index_menu_242, thirdSectionItems);
                        break;
                    case "37":
                        addReportSetting(4, "销售换货单", R.drawable.hh_index_menu_4, firstSectionItems);
                        break;
                    case "38":
                        addReportSetting(245, "进货换货单", R.drawable.hh_index_menu_245, thirdSectionItems);
                        break;
                    case "39":
                        addReportSetting(8, "进货换货单", R.drawable.hh_index_menu_8, firstSectionItems);
                        break;
                    case "40":
                        addReportSetting(201, "虚拟库存", R.drawable.hh_index_menu_201, thirdSectionItems);
                        break;
                    case "41":
                        addReportSetting(109, "经手人回款", R.drawable.hh_index_menu_109, secondSectionItems);
                        break;
                    case "42":
                        addReportSetting(250, "其它入库单", R.drawable.hh_index_menu_250, thirdSectionItems);
                        break;
                    case "43":
                        addReportSetting(13, "其它入库单", R.drawable.hh_index_menu_13, firstSectionItems);
                        break;
                    case "44":
                        addReportSetting(249, "其它出库单", R.drawable.hh_index_menu_249, thirdSectionItems);
                        break;
                    case "45":
                        addReportSetting(12, "其它出库单", R.drawable.hh_index_menu_12, firstSectionItems);
                        break;
                    case "46":
                        addReportSetting(251, "一般费用单", R.drawable.hh_index_menu_251, thirdSectionItems);
                        break;
                    case "47":
                        addReportSetting(14, "一般费用单", R.drawable.hh_index_menu_14, firstSectionItems);
                        break;
                    case "48":
                        addReportSetting(110, "商品赠送统计", R.drawable.hh_index_menu_110, secondSectionItems);
                        break;
                    case "49":
                        addReportSetting(111, "商品进货统计", R.drawable.hh_index_menu_111, secondSectionItems);
                        break;

                    case "50":
                        addReportSetting(15, "报损单", R.drawable.hh_index_menu_15, firstSectionItems);
                        break;
                    case "51":
                        addReportSetting(252, "报损单", R.drawable.hh_index_menu_252, thirdSectionItems);
                        break;

                    case "52":
                        addReportSetting(253, "报溢单", R.drawable.hh_index_menu_253, thirdSectionItems);
                        break;
                    case "53":
                        addReportSetting(16, "报溢单", R.drawable.hh_index_menu_16, firstSectionItems);
                        break;
                    case "54":
                        addReportSetting(17, "盘点单", R.drawable.hh_index_menu_17, firstSectionItems);
                        break;
                    case "55":
                        addReportSetting(254, "盘点单", R.drawable.hh_index_menu_254, thirdSectionItems);
                        break;
                    case "56":
                        addReportSetting(18, "现金费用单", R.drawable.hh_index_menu_18, firstSectionItems);
                        break;
                    case "57":
                        addReportSetting(255, "现金费用单", R.drawable.hh_index_menu_255, thirdSectionItems);
                        break;
                    case "58":
                        addReportSetting(112, "业务员日报表", R.drawable.hh_index_menu_112, secondSectionItems);
                        break;
                    case "59":
                        addReportSetting(113, "销售订单补货", R.drawable.hh_index_menu_113, secondSectionItems);
                        break;
                    case "60":
                        addReportSetting(114, "车销库存", R.drawable.hh_index_menu_114, secondSectionItems);
                        break;

                    case "61":
                        addReportSetting(256, "交货单列表", R.drawable.hh_index_menu_256, thirdSectionItems);
                        break;
                    case "62":
                        addReportSetting(257, "提现存现转账", R.drawable.hh_index_menu_257, thirdSectionItems);
                        break;
                    case "63":
                        addReportSetting(19, "提现存现转账", R.drawable.hh_index_menu_19, firstSectionItems);
                        break;
                    case "64":
                        addReportSetting(311, "物价管理", R.drawable.hh_index_menu_311, thirdSectionItems);
                        break;
                    case "65":
                        addReportSetting(115, "商品销售订货", R.drawable.hh_index_menu_115, secondSectionItems);
                        break;
                    case "66":
                        addReportSetting(116, "序列号跟踪", R.drawable.hh_index_menu_116, secondSectionItems);
                        break;
                    case "67":
                        addReportSetting(117, "序列号库存", R.drawable.hh_index_menu_117, secondSectionItems);
                        break;
                    case "68":
                        addReportSetting(118, "职员应收应付", R.drawable.hh_index_menu_118, secondSectionItems);
                        break;
                    case "69":
                        addReportSetting(20, "套件销售单", R.drawable.hh_index_menu_20, firstSectionItems);
                        break;
                    case "70":
                        addReportSetting(258, "套件销售单", R.drawable.hh_index_menu_20, thirdSectionItems);
                        break;
                    case "71":
                        addReportSetting(21, "套件销售订单", R.drawable.hh_index_menu_21, firstSectionItems);
                        break;
                    case "72":
                        addReportSetting(119, "费用统计", R.drawable.hh_index_menu_119, secondSectionItems);
                        break;
                    case "73":
                        addReportSetting(259, "单据验货", R.drawable.hh_index_menu_259, thirdSectionItems);
                        break;
                }
            }
        }

        // Tiles are ordered by tile id rather than by server order. For example, if "13" (tile 1)
        // arrives after "1" (tile 2), the sort still shows tile 1 first. Subtraction cannot
        // overflow here because every id is a small positive constant.
        Collections.sort(firstSectionItems, (o1, o2) -> o1.id - o2.id);
        Collections.sort(secondSectionItems, (o1, o2) -> o1.id - o2.id);
        Collections.sort(thirdSectionItems, (o1, o2) -> o1.id - o2.id);

        // A section with no granted tiles is hidden entirely, so a user with no creation rights
        // does not see an empty first section.
        if (firstSectionItems.isEmpty()) {
            firstSection.setVisibility(View.GONE);
        } else {
            firstSection.setVisibility(View.VISIBLE);
        }

        if (secondSectionItems.isEmpty()) {
            secondSection.setVisibility(View.GONE);
        } else {
            secondSection.setVisibility(View.VISIBLE);
        }

        if (thirdSectionItems.isEmpty()) {
            thirdSection.setVisibility(View.GONE);
        } else {
            thirdSection.setVisibility(View.VISIBLE);
        }


        // Refreshing replaces the previous resume's tiles, so permissions revoked on the server
        // disappear on the next successful resume.
        firstAdapter.refresh(firstSectionItems);
        secondAdapter.refresh(secondSectionItems);
        thirdAdapter.refresh(thirdSectionItems);
    }

    /**
     * The popup is built only on the first call. The window fills the parent and takes focus, and
     * the confirm and close listeners are attached once at creation, since the same instance is
     * reused afterwards.
     */
    private void showWarningPopup() {
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dialog_stock_alarm, null);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            // 设置可以获得焦点
            popupWindow.setFocusable(true);
            // 设置弹窗内可点击
            popupWindow.setTouchable(true);
            // 设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置弹窗外可点击
            popupWindow.setOutsideTouchable(true);

            View confirmView = view.findViewById(R.id.confirm);
            // Confirm dismisses the popup and then goes to the stock-alarm screen with the same
            // permission flags as the tile.
            confirmView.setOnClickListener(this::onPopupConfirm);

            View ivClose = view.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(this::closePopupWindow);
        }

        // firstSection serves as the parent view that supplies the window token. The popup is
        // centred with no offset, whichever section is visible.
        popupWindow.showAtLocation(firstSection, Gravity.CENTER, 0, 0);
    }

    /**
     * Collects the sub-permissions under menu "29" (the entry that adds tile 108). Children
     * "29-1", "29-2" and "29-3" become "Auth1", "Auth2" and "Auth3". A key is put only when that
     * child's CheckAuth is 1, so a denied category arrives as a missing key rather than 0.
     */
    private void openStockAlarm() {
        Bundle bundle = new Bundle();
        //库存报警权限
        for (GraspMenu menu : menuAuth.MenuList) {
            if (!menu.ID.equals("29")) {
                continue;
            }

            for (GraspMenu item : menu.ChildMenus) {
                if (item.ID.equals("29-1") && item.CheckAuth == 1) {
                    bundle.putInt("Auth1", item.CheckAuth);
                }

                if (item.ID.equals("29-2") && item.CheckAuth == 1) {
                    bundle.putInt("Auth2", item.CheckAuth);
                }

                if (item.ID.equals("29-3") && item.CheckAuth == 1) {
                    bundle.putInt("Auth3", item.CheckAuth);
                }
            }
        }
        startFragment(bundle, HHStockAlarmFragment.class);
    }

    /**
     * 初始化
     */
    private void initData() {
        // Each grid gets its own adapter, and initEvent attaches click listeners to them. The
        // adapters stay empty until bindMenuItems refreshes them.
        firstAdapter = new ReportSettingAdapter();
        firstGrid.setAdapter(firstAdapter);

        secondAdapter = new ReportSettingAdapter();
        secondGrid.setAdapter(secondAdapter);

        thirdAdapter = new ReportSettingAdapter();
        thirdGrid.setAdapter(thirdAdapter);
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        // Each listener reads the tapped item from its own adapter, because positions are per
        // grid, and passes the tile id to the shared dispatcher. Long clicks are deliberately
        // ignored in all three grids.
        firstAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ReportSettingData data = (ReportSettingData) firstAdapter.getItem(position);
                openFragmentByMenuType(data.id);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        secondAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ReportSettingData data = (ReportSettingData) secondAdapter.getItem(position);
                openFragmentByMenuType(data.id);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        thirdAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ReportSettingData data = (ReportSettingData) thirdAdapter.getItem(position);
                openFragmentByMenuType(data.id);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Copies the grants of menu "17" (the entry that adds tile 300). AddAuth becomes "AddAuth" and
     * UpdateAndDeletedAuth becomes "UpdateAuth", each put only when the flag is 1. The select flag
     * and document type are added after that. Creation tiles and the browse tile 300 both use this
     * same unit list.
     */
    private void startUnitList(Bundle bundle, boolean isSelect, int vchType) {
        for (GraspMenu item : menuAuth.MenuList) {

            if (item.ID.equals("17") && item.AddAuth == 1) {
                bundle.putInt("AddAuth", item.AddAuth);
            }

            if (item.ID.equals("17") && item.UpdateAndDeletedAuth == 1) {
                bundle.putInt("UpdateAuth", item.UpdateAndDeletedAuth);
            }

        }
        bundle.putBoolean("isSelect", isSelect);
        bundle.putInt("VChType", vchType);
        startFragment(bundle, HHUnitListFragment.class);
    }

    /**
     * Creates one tile record and appends it to the given section list. The id must match a case
     * in openFragmentByMenuType.
     */
    private void addReportSetting(int id, String reportSpeciesName, int icon, List<ReportSettingData> list) {
        ReportSettingData data = new ReportSettingData();
        data.id = id;
        data.reportSpeciesName = reportSpeciesName;
        data.imgID = icon;
        list.add(data);
    }

    /**
     * 请求菜单权限
     */
    private void requestMenuAuth() {
        // Posts an empty BaseIN to "FmcgService". On failure, a toast is shown and the previous
        // menuAuth and tiles stay as they were.
        ApiClient.getInstance().postToService(ApiMethodNames.graspMenuAuth, "FmcgService", new BaseIN(), new BaseResultCallback<GetGraspMenuAuthRv>(GetGraspMenuAuthRv.class) {
            @Override
            public void onFailulreResult(GetGraspMenuAuthRv rv) {
                super.onFailulreResult(rv);
                ToastUtils2.showShortToast("获取权限失败");
            }

            @Override
            public void onSuccess(GetGraspMenuAuthRv rv) {
                // The fresh menu list is passed to MenuCache before the tiles are rebuilt from the
                // same response.
                MenuCache.replaceMenus(rv.MenuList);

                // menuAuth is assigned before bindMenuItems and before requestStockAlarmTips,
                // because the stock-alarm callback and every tile launch read menuAuth.MenuList.
                menuAuth = rv;
                bindMenuItems(rv);
                requestStockAlarmTips();
            }
        });
    }

    /**
     * Asks for the stock-alarm counts using a default-constructed request. A failure adds nothing
     * beyond the base callback, so no popup appears.
     */
    private void requestStockAlarmTips() {
        GetStockAlarmTipsIn in = new GetStockAlarmTipsIn();

        ApiClient.getInstance().postToService(ApiMethodNames.getStockAlarmTips, "FmcgService", in, new BaseResultCallback<GetStockAlarmTipsRv>(GetStockAlarmTipsRv.class) {
            @Override
            public void onFailulreResult(GetStockAlarmTipsRv rv) {
                super.onFailulreResult(rv);
            }

            @Override
            public void onSuccess(GetStockAlarmTipsRv rv) {
                // Counts in categories the user may not view are set to zero, so a denied category
                // cannot trigger the popup. For example, WarnUp 3, WarnDown 0 and Negative 2, with
                // "29-1" and "29-3" denied, give a sum of 0 and no popup. A count is zeroed only
                // when its child entry is present with CheckAuth other than 1.
                for (GraspMenu menu : menuAuth.MenuList) {
                    if (!menu.ID.equals("29")) {
                        continue;
                    }

                    for (GraspMenu item : menu.ChildMenus) {
                        if (item.ID.equals("29-1") && item.CheckAuth != 1) {
                            rv.WarnUpCount = 0;
                        }
                        if (item.ID.equals("29-2") && item.CheckAuth != 1) {
                            rv.WarnDownCount = 0;
                        }
                        if (item.ID.equals("29-3") && item.CheckAuth != 1) {
                            rv.NegativeCount = 0;
                        }
                    }
                }
                //有库存报警时只提示一次
                if ((rv.WarnUpCount + rv.WarnDownCount + rv.NegativeCount) != 0
                        && !CheckInApplication.getInstance().firstRun) {
                    // The application-wide flag is set before the visibility check. If the
                    // fragment is not visible at that moment, the popup is skipped and is not
                    // retried for the rest of this application instance.
                    CheckInApplication.getInstance().firstRun = true;
                    if (isVisible()) {
                        showWarningPopup();
                    }
                }
            }
        });
    }

    /**
     * Reads the add and update grants of menu "30" into "AddAuth" and "UpdateAuth". A key is put
     * only when its flag is 1.
     */
    private void putCommodityAuth(Bundle bundle) {
        for (GraspMenu item : menuAuth.MenuList) {

            if (item.ID.equals("30") && item.AddAuth == 1) {
                bundle.putInt("AddAuth", item.AddAuth);
            }

            if (item.ID.equals("30") && item.UpdateAndDeletedAuth == 1) {
                bundle.putInt("UpdateAuth", item.UpdateAndDeletedAuth);
            }

        }
    }

    /**
     * Always sets "showBack". Children "11-1", "11-2" and "11-3" of menu "11" become "Auth1",
     * "Auth2" and "Auth3", each put only when its CheckAuth is 1.
     */
    private void putSalesRankAuth(Bundle bundle) {

        bundle.putBoolean("showBack", true);

        for (GraspMenu menu : menuAuth.MenuList) {

            if (!menu.ID.equals("11")) {
                continue;
            }

            for (GraspMenu item : menu.ChildMenus) {
                if (item.ID.equals("11-1") && item.CheckAuth == 1) {
                    bundle.putInt("Auth1", item.CheckAuth);
                }

                if (item.ID.equals("11-2") && item.CheckAuth == 1) {
                    bundle.putInt("Auth2", item.CheckAuth);
                }

                if (item.ID.equals("11-3") && item.CheckAuth == 1) {
                    bundle.putInt("Auth3", item.CheckAuth);
                }
            }
        }

    }

    /**
     * Looks up the three grids and their sections, then gives every grid a four-column grid layout
     * and a spacing decoration. All three decorations use the same divider drawable.
     */
    private void initViews(View view) {
        firstGrid = view.findViewById(R.id.first_grid);
        secondGrid = view.findViewById(R.id.second_grid);
        thirdGrid = view.findViewById(R.id.thire_grid);
        firstSection = view.findViewById(R.id.ll_first_section);
        secondSection = view.findViewById(R.id.ll_second_section);
        thirdSection = view.findViewById(R.id.ll_third_section);

        Drawable drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_divider2);

        // With four columns, a section of five tiles takes two rows, the second holding one tile.
        int spanCount = 4;
        FragmentActivity activity = getActivity();
        firstGrid.setLayoutManager(new GridLayoutManager(activity, spanCount));
        firstGrid.addItemDecoration(new GridSpacingItemDecoration(getActivity(), drawable));

        secondGrid.setLayoutManager(new GridLayoutManager(activity, spanCount));
        secondGrid.addItemDecoration(new GridSpacingItemDecoration(getActivity(), drawable));

        thirdGrid.setLayoutManager(new GridLayoutManager(activity, spanCount));
        thirdGrid.addItemDecoration(new GridSpacingItemDecoration(getActivity(), drawable));
    }

    /**
     * Puts the type under "VchType", copies the AddAuth of the given menu ID when it is 1, and
     * then picks the list screen by type. Types TJDB and PDD have their own lists. XSD, JHD and
     * ZHTJXSD share the sales list with "IsShare" set. Every other type opens the
     * receipt-and-payment list. The screen is launched by class name.
     */
    private void startDocumentList(Bundle bundle, int vchType, String menuID) {
        bundle.putInt("VchType", vchType);

        for (GraspMenu menu : menuAuth.MenuList) {

            if (!menu.ID.equals(menuID)) {
                continue;
            }
            if (menu.AddAuth == 1) {
                bundle.putInt("AddAuth", menu.AddAuth);
            }
        }
        String className;
        if (vchType == VChType2.TJDB.id) {//同价调拨单
            className = HHSamePriceTransListFragment.class.getName();
        } else if (vchType == VChType2.PDD.id) {//盘点单
            className = HHPDDListFragment.class.getName();
        } else if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.ZHTJXSD.id) {//销售单、进货单或套件销售单
            bundle.putBoolean("IsShare", true);
            className = HHSalesOrderListFragment.class.getName();
        } else {
            className = HHReceiptAndPayListFragment.class.getName();
        }

        startFragment(bundle, className);

    }

    /**
     * 提示框按钮的监听事件
     *
     * @param view view
     */
    private void onPopupConfirm(View view) {
        // The popup is dismissed first so it does not remain on top of the stock-alarm screen that
        // opens next.
        popupWindow.dismiss();
        openStockAlarm();
    }

}
