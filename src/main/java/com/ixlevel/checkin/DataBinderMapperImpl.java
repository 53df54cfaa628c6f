/*
 * Maps Android layout resources to data-binding objects for the data binding runtime. A static
 * table turns each of 77 known layout resource ids into a dense internal number from 1 to 77.
 * getDataBinder looks that number up, checks the root view's tag and hands off to one of two
 * factory methods, one for numbers 1 to 50 and one for 51 to 77; each confirms the tag string and
 * constructs the binding class tied to that layout. getLayoutId runs the reverse path, from a tag
 * string to a layout resource id, through a separate lazily built map, and convertBrIdToString
 * answers from a one-entry table. All tables are filled in static initializers and only read
 * afterwards.
 */
package com.ixlevel.checkin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.databinding.ActionRowBindingImpl;
import com.ixlevel.checkin.databinding.CheckBoxListBinding2;
import com.ixlevel.checkin.databinding.CheckItemBindingImpl;
import com.ixlevel.checkin.databinding.CheckinItemBinding;
import com.ixlevel.checkin.databinding.CheckinFormBindingImpl;
import com.ixlevel.checkin.databinding.ContentGridBindingImpl;
import com.ixlevel.checkin.databinding.DetailFormBindingImpl;
import com.ixlevel.checkin.databinding.DetailPanelBindingImpl;
import com.ixlevel.checkin.databinding.EditFormBindingImpl;
import com.ixlevel.checkin.databinding.EditRowBindingImpl;
import com.ixlevel.checkin.databinding.EditRowBindingImpl2;
import com.ixlevel.checkin.databinding.EditRowBindingImpl3;
import com.ixlevel.checkin.databinding.EditTextItemBinding;
import com.ixlevel.checkin.databinding.ExcelBindingImpl;
import com.ixlevel.checkin.databinding.ExcelFormBinding4;
import com.ixlevel.checkin.databinding.ExcelFormBindingImpl;
import com.ixlevel.checkin.databinding.ExcelFormBindingImpl2;
import com.ixlevel.checkin.databinding.ExcelFormBindingImpl3;
import com.ixlevel.checkin.databinding.FilterPageBindingImpl;
import com.ixlevel.checkin.databinding.FilterPageBindingImpl2;
import com.ixlevel.checkin.databinding.FilterSearchListBinding;
import com.ixlevel.checkin.databinding.FormDetailBinding;
import com.ixlevel.checkin.databinding.FormDetailBinding2;
import com.ixlevel.checkin.databinding.FormPageBindingImpl;
import com.ixlevel.checkin.databinding.FourLinkItemBinding;
import com.ixlevel.checkin.databinding.GridTextBindingImpl;
import com.ixlevel.checkin.databinding.HeaderBindingImpl;
import com.ixlevel.checkin.databinding.HomeBindingImpl;
import com.ixlevel.checkin.databinding.ImageItemBinding;
import com.ixlevel.checkin.databinding.ImageItemBindingImpl;
import com.ixlevel.checkin.databinding.ImageRowBindingImpl;
import com.ixlevel.checkin.databinding.ImageRowBindingImpl2;
import com.ixlevel.checkin.databinding.ImageViewerBindingImpl;
import com.ixlevel.checkin.databinding.InfoItemBinding;
import com.ixlevel.checkin.databinding.ItemHeaderBinding2;
import com.ixlevel.checkin.databinding.ItemHeaderBindingImpl;
import com.ixlevel.checkin.databinding.ItemIconTextBindingImpl;
import com.ixlevel.checkin.databinding.ItemSimpleTextBindingImpl;
import com.ixlevel.checkin.databinding.ItemPtypeDetailEditConfigListSelectBindingImpl;
import com.ixlevel.checkin.databinding.ListContainerBindingImpl;
import com.ixlevel.checkin.databinding.ListDetailBindingImpl;
import com.ixlevel.checkin.databinding.ListItemCardBindingImpl;
import com.ixlevel.checkin.databinding.ListItemIconBindingImpl;
import com.ixlevel.checkin.databinding.ListItemImageBindingImpl;
import com.ixlevel.checkin.databinding.ListItemRelativeBindingImpl;
import com.ixlevel.checkin.databinding.ListPageBindingImpl;
import com.ixlevel.checkin.databinding.MainTabsBindingImpl;
import com.ixlevel.checkin.databinding.MapDetailBindingImpl;
import com.ixlevel.checkin.databinding.RecyclerBindingImpl;
import com.ixlevel.checkin.databinding.RecyclerContainerBindingImpl;
import com.ixlevel.checkin.databinding.RecyclerItemBindingImpl;
import com.ixlevel.checkin.databinding.RecyclerListBinding3;
import com.ixlevel.checkin.databinding.RecyclerListBinding4;
import com.ixlevel.checkin.databinding.RecyclerListBindingImpl;
import com.ixlevel.checkin.databinding.RecyclerTextBindingImpl;
import com.ixlevel.checkin.databinding.RefreshLinearLayoutBinding;
import com.ixlevel.checkin.databinding.RefreshListBinding3;
import com.ixlevel.checkin.databinding.RefreshListBindingImpl;
import com.ixlevel.checkin.databinding.RefreshListBindingImpl2;
import com.ixlevel.checkin.databinding.RefreshPageBindingImpl;
import com.ixlevel.checkin.databinding.RefreshRecyclerBinding;
import com.ixlevel.checkin.databinding.RelativeContainerBinding;
import com.ixlevel.checkin.databinding.SearchBarBindingImpl;
import com.ixlevel.checkin.databinding.SearchRefreshBindingImpl;
import com.ixlevel.checkin.databinding.SingleImageBindingImpl;
import com.ixlevel.checkin.databinding.SingleTextItemBinding;
import com.ixlevel.checkin.databinding.SmartListDetailBinding;
import com.ixlevel.checkin.databinding.SummaryBindingImpl;
import com.ixlevel.checkin.databinding.SummaryHeaderBindingImpl;
import com.ixlevel.checkin.databinding.SwitchItemBinding;
import com.ixlevel.checkin.databinding.TabPagerBindingImpl;
import com.ixlevel.checkin.databinding.TextFormBindingImpl;
import com.ixlevel.checkin.databinding.TextFormItemBinding;
import com.ixlevel.checkin.databinding.TextItemBindingImpl;
import com.ixlevel.checkin.databinding.TextPairBindingImpl;
import com.ixlevel.checkin.databinding.TextRowBindingImpl;
import com.ixlevel.checkin.databinding.TwoColumnBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers start at 1 and run without gaps to 77 in declaration order. 0 stays
   * free because SparseIntArray.get returns 0 for a key it lacks, and getDataBinder treats 0 as a
   * layout this mapper does not handle. The range split in getDataBinder also depends on these
   * exact values, so renumbering one means checking which factory method must hold its case.
   */
  private static final int LAYOUT_DIALOGAIPICTURESELECT = 1;

  private static final int LAYOUT_DIALOGBOTTOMMENUSHEET = 2;

  private static final int LAYOUT_DIALOGPRIVACYPOLICY = 3;

  private static final int LAYOUT_DIALOGSELECTPTYPEBATCH = 4;

  private static final int LAYOUT_FRAGMENTADDCLOUDPRINTINFO = 5;

  private static final int LAYOUT_FRAGMENTADDPDASETTINGS = 6;

  private static final int LAYOUT_FRAGMENTAIANALYSISFIELDSETTING = 7;

  private static final int LAYOUT_FRAGMENTAIANALYSISMODIFY = 8;

  private static final int LAYOUT_FRAGMENTAIANALYSISORDER = 9;

  private static final int LAYOUT_FRAGMENTAIANALYSISRESULT = 10;

  private static final int LAYOUT_FRAGMENTAIPICTUREANALYSIS = 11;

  private static final int LAYOUT_FRAGMENTAITEXTANALYSIS = 12;

  private static final int LAYOUT_FRAGMENTAIVOICEANALYSIS = 13;

  private static final int LAYOUT_FRAGMENTAPPPERMISSIONMANAGER = 14;

  private static final int LAYOUT_FRAGMENTBRANDSELECT = 15;

  private static final int LAYOUT_FRAGMENTCLOUDPRINTSETTING = 16;

  private static final int LAYOUT_FRAGMENTCREATEORDERMODIFYPRODUCTNAME = 17;

  private static final int LAYOUT_FRAGMENTHHCHANGEPRICETRANSSURE = 18;

  private static final int LAYOUT_FRAGMENTHHCLOUDPRINT = 19;

  private static final int LAYOUT_FRAGMENTHHGOODSSALESCOSTDETAIL = 20;

  private static final int LAYOUT_FRAGMENTHHPRINTPREVIEW = 21;

  private static final int LAYOUT_FRAGMENTHHPRODUCTSALESCOSTTABLE = 22;

  private static final int LAYOUT_FRAGMENTHHREPORTCONTAINER = 23;

  private static final int LAYOUT_FRAGMENTHHCOMMODITYNEWANDUPDATE = 24;

  private static final int LAYOUT_FRAGMENTHHCREATEDISASSEMBLY = 25;

  private static final int LAYOUT_FRAGMENTHHCREATEDISASSEMBLYCHILD = 26;

  private static final int LAYOUT_FRAGMENTHHCREATEDISASSEMBLYSURE = 27;

  private static final int LAYOUT_FRAGMENTHHCREATEEXCHANGESURE = 28;

  private static final int LAYOUT_FRAGMENTHHCREATEPDSURE = 29;

  private static final int LAYOUT_FRAGMENTHHCREATERECEIPTANDPAYSURE = 30;

  private static final int LAYOUT_FRAGMENTHHDISASSEMBLYDETAIL = 31;

  private static final int LAYOUT_FRAGMENTHHGENERALCOSTSURE = 32;

  private static final int LAYOUT_FRAGMENTHHORDERCREATESURE = 33;

  private static final int LAYOUT_FRAGMENTHHPTYPESELECTDETAIL = 34;

  private static final int LAYOUT_FRAGMENTHHSAMEPRICETRANSSURE = 35;

  private static final int LAYOUT_FRAGMENTHHSERIALNUMBERTRACKINGFILTER = 36;

  private static final int LAYOUT_FRAGMENTHOME = 37;

  private static final int LAYOUT_FRAGMENTIMAGESHAREPREVIEW = 38;

  private static final int LAYOUT_FRAGMENTIMGSHARETEMPLATELIST = 39;

  private static final int LAYOUT_FRAGMENTLABELPREVIEW = 40;

  private static final int LAYOUT_FRAGMENTPDASETTINGS = 41;

  private static final int LAYOUT_FRAGMENTPRIVACY = 42;

  private static final int LAYOUT_FRAGMENTPTYPEDETAILDIYCONFIGLIST = 43;

  private static final int LAYOUT_FRAGMENTRECOMMEND = 44;

  private static final int LAYOUT_FRAGMENTSALESSTATISTICS = 45;

  private static final int LAYOUT_FRAGMENTSHARECREATEMODIFY = 46;

  private static final int LAYOUT_FRAGMENTSHARECREATERESULT = 47;

  private static final int LAYOUT_FRAGMENTSYSTEMPERMISSION = 48;

  private static final int LAYOUT_FRAGMENTYUNPRINTERANDTEMPLATELIST = 49;

  /**
   * 50 is the last number routed to createBindingGroupOne, since (50 - 1) / 50 = 0 in integer
   * division. Inserting a layout before this one would shift it to 51 and into the second group,
   * so its case would have to move to createBindingGroupTwo.
   */
  private static final int LAYOUT_HHADDPRODUCT3 = 50;

  /**
   * 51 is the first number routed to createBindingGroupTwo, since (51 - 1) / 50 = 1. Every
   * constant from here to 77 must have its case in that method, not in the first one.
   */
  private static final int LAYOUT_ITEMAIANALYSISFIELDSETTING = 51;

  private static final int LAYOUT_ITEMAIANALYSISMODIFY = 52;

  private static final int LAYOUT_ITEMAIANALYSISRESULT = 53;

  private static final int LAYOUT_ITEMBOTTOMMENU = 54;

  private static final int LAYOUT_ITEMCREATEORDERAPPENDIX = 55;

  private static final int LAYOUT_ITEMCREATEORDERCUSTOMFIELD = 56;

  private static final int LAYOUT_ITEMHHBRANDSELECT = 57;

  private static final int LAYOUT_ITEMHHGOODSSALESCOSTDETAIL = 58;

  private static final int LAYOUT_ITEMHHPREVIEW = 59;

  private static final int LAYOUT_ITEMIMAGE = 60;

  private static final int LAYOUT_ITEMORDERDETAILAPPENDIX = 61;

  private static final int LAYOUT_ITEMPDASETTINGS = 62;

  private static final int LAYOUT_ITEMPERMISSIONMANAGER = 63;

  private static final int LAYOUT_ITEMPOPUPMENU = 64;

  private static final int LAYOUT_ITEMPRINTANDTEMPLATE = 65;

  private static final int LAYOUT_ITEMPRODUCTATTRAI = 66;

  private static final int LAYOUT_ITEMPRODUCTSALESCOSTTABLE = 67;

  private static final int LAYOUT_ITEMPTYPEDETAILCONFIGLISTINPUT = 68;

  private static final int LAYOUT_ITEMPTYPEDETAILCONFIGLISTSELECT = 69;

  private static final int LAYOUT_ITEMPTYPEDETAILEDITCONFIGLISTINPUT = 70;

  private static final int LAYOUT_ITEMPTYPEDETAILEDITCONFIGLISTSELECT = 71;

  private static final int LAYOUT_ITEMSELECTPRODUCTBATCH = 72;

  private static final int LAYOUT_ITEMSHARECREATERESULT = 73;

  private static final int LAYOUT_ITEMSYSTEMPERMISSION = 74;

  private static final int LAYOUT_POPADDCLOUDPRINT = 75;

  private static final int LAYOUT_POPINPUTSHARECREATEORDER = 76;

  /**
   * 77 is the highest internal number and matches the initial capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup.sKeys. A 78th layout would give (78 - 1)
   * / 50 = 1 and so would need a new case in createBindingGroupTwo.
   */
  private static final int LAYOUT_POPUPWINDOWMENU = 77;

  /**
   * Keyed by the R.layout resource id, valued by the internal number above. SparseIntArray stores
   * int keys without boxing, and its get returns 0 for an unknown id, the value getDataBinder uses
   * to return null instead of building a binding.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(77);

  static {
    // Each put pairs one layout resource with one internal number. The order of the calls does not
    // affect lookups, but every constant must appear exactly once: a layout left out is never
    // bound by this class, and two layouts given the same number would reach the same case, where
    // the tag check would reject one of them.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ai_picture_select, LAYOUT_DIALOGAIPICTURESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_menu_sheet, LAYOUT_DIALOGBOTTOMMENUSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_policy, LAYOUT_DIALOGPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_ptype_batch, LAYOUT_DIALOGSELECTPTYPEBATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_cloud_print_info, LAYOUT_FRAGMENTADDCLOUDPRINTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_pda_settings, LAYOUT_FRAGMENTADDPDASETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_analysis_field_setting, LAYOUT_FRAGMENTAIANALYSISFIELDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_analysis_modify, LAYOUT_FRAGMENTAIANALYSISMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_analysis_order, LAYOUT_FRAGMENTAIANALYSISORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_analysis_result, LAYOUT_FRAGMENTAIANALYSISRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_picture_analysis, LAYOUT_FRAGMENTAIPICTUREANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_text_analysis, LAYOUT_FRAGMENTAITEXTANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ai_voice_analysis, LAYOUT_FRAGMENTAIVOICEANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_permission_manager, LAYOUT_FRAGMENTAPPPERMISSIONMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brand_select, LAYOUT_FRAGMENTBRANDSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_print_setting, LAYOUT_FRAGMENTCLOUDPRINTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_order_modify_product_name, LAYOUT_FRAGMENTCREATEORDERMODIFYPRODUCTNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_change_price_trans_sure, LAYOUT_FRAGMENTHHCHANGEPRICETRANSSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_cloud_print, LAYOUT_FRAGMENTHHCLOUDPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_goods_sales_cost_detail, LAYOUT_FRAGMENTHHGOODSSALESCOSTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_print_preview, LAYOUT_FRAGMENTHHPRINTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_product_sales_cost_table, LAYOUT_FRAGMENTHHPRODUCTSALESCOSTTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_report_container, LAYOUT_FRAGMENTHHREPORTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhcommodity_new_and_update, LAYOUT_FRAGMENTHHCOMMODITYNEWANDUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhcreate_disassembly, LAYOUT_FRAGMENTHHCREATEDISASSEMBLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhcreate_disassembly_child, LAYOUT_FRAGMENTHHCREATEDISASSEMBLYCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhcreate_disassembly_sure, LAYOUT_FRAGMENTHHCREATEDISASSEMBLYSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhcreate_exchange_sure, LAYOUT_FRAGMENTHHCREATEEXCHANGESURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhcreate_pdsure, LAYOUT_FRAGMENTHHCREATEPDSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhcreate_receipt_and_pay_sure, LAYOUT_FRAGMENTHHCREATERECEIPTANDPAYSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhdisassembly_detail, LAYOUT_FRAGMENTHHDISASSEMBLYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhgeneral_cost_sure, LAYOUT_FRAGMENTHHGENERALCOSTSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhorder_create_sure, LAYOUT_FRAGMENTHHORDERCREATESURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhptype_select_detail, LAYOUT_FRAGMENTHHPTYPESELECTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhsame_price_trans_sure, LAYOUT_FRAGMENTHHSAMEPRICETRANSSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hhserial_number_tracking_filter, LAYOUT_FRAGMENTHHSERIALNUMBERTRACKINGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_share_preview, LAYOUT_FRAGMENTIMAGESHAREPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_img_share_template_list, LAYOUT_FRAGMENTIMGSHARETEMPLATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_label_preview, LAYOUT_FRAGMENTLABELPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pda_settings, LAYOUT_FRAGMENTPDASETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ptype_detail_diy_config_list, LAYOUT_FRAGMENTPTYPEDETAILDIYCONFIGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recommend, LAYOUT_FRAGMENTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sales_statistics, LAYOUT_FRAGMENTSALESSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_create_modify, LAYOUT_FRAGMENTSHARECREATEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_create_result, LAYOUT_FRAGMENTSHARECREATERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_system_permission, LAYOUT_FRAGMENTSYSTEMPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_yun_printer_and_template_list, LAYOUT_FRAGMENTYUNPRINTERANDTEMPLATELIST);
    // Last entry whose number, 50, falls to createBindingGroupOne; the entries from the next line
    // onward map to 51 and above and are served by createBindingGroupTwo.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hh_add_product3, LAYOUT_HHADDPRODUCT3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ai_analysis_field_setting, LAYOUT_ITEMAIANALYSISFIELDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ai_analysis_modify, LAYOUT_ITEMAIANALYSISMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ai_analysis_result, LAYOUT_ITEMAIANALYSISRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_menu, LAYOUT_ITEMBOTTOMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_create_order_appendix, LAYOUT_ITEMCREATEORDERAPPENDIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_create_order_custom_field, LAYOUT_ITEMCREATEORDERCUSTOMFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hh_brand_select, LAYOUT_ITEMHHBRANDSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hh_goods_sales_cost_detail, LAYOUT_ITEMHHGOODSSALESCOSTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hh_preview, LAYOUT_ITEMHHPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_detail_appendix, LAYOUT_ITEMORDERDETAILAPPENDIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pda_settings, LAYOUT_ITEMPDASETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_permission_manager, LAYOUT_ITEMPERMISSIONMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_popup_menu, LAYOUT_ITEMPOPUPMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_print_and_template, LAYOUT_ITEMPRINTANDTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_attr_ai, LAYOUT_ITEMPRODUCTATTRAI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_sales_cost_table, LAYOUT_ITEMPRODUCTSALESCOSTTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ptype_detail_config_list_input, LAYOUT_ITEMPTYPEDETAILCONFIGLISTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ptype_detail_config_list_select, LAYOUT_ITEMPTYPEDETAILCONFIGLISTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ptype_detail_edit_config_list_input, LAYOUT_ITEMPTYPEDETAILEDITCONFIGLISTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ptype_detail_edit_config_list_select, LAYOUT_ITEMPTYPEDETAILEDITCONFIGLISTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_product_batch, LAYOUT_ITEMSELECTPRODUCTBATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_create_result, LAYOUT_ITEMSHARECREATERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_system_permission, LAYOUT_ITEMSYSTEMPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_add_cloud_print, LAYOUT_POPADDCLOUDPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_input_share_create_order, LAYOUT_POPINPUTSHARECREATEORDER);
    // Last entry, number 77. The static block runs once during class initialization, before any
    // method of the class can read the array, so the table is complete whenever it is consulted.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_window_menu, LAYOUT_POPUPWINDOWMENU);
  }

  /**
   * Builds the binding for internal numbers 1 through 50. Each case accepts the view only if its
   * tag is the exact string "layout/<layout name>_0" for that layout, then constructs the matching
   * binding class from the given component and view. Any other tag throws IllegalArgumentException
   * naming the tag received. The method relies on getDataBinder having already rejected a null tag
   * and having chosen this group by the number's range.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // There is a case for each of the 50 numbers in this range, so a call from getDataBinder
    // always either returns a binding or throws. Only a number outside 1 to 50 falls through to
    // the final null.
    switch(internalId) {
      // Worked example: the resource id of dialog_ai_picture_select maps to 1, getDataBinder
      // computes (1 - 1) / 50 = 0 and calls this method, and with the tag
      // "layout/dialog_ai_picture_select_0" the result is a new FourLinkItemBinding.
      case  LAYOUT_DIALOGAIPICTURESELECT: {
        // equals is called on the string literal, so a tag that is not a String, such as an
        // Integer set on the view, compares false and leads to the exception below rather than to
        // a ClassCastException.
        if ("layout/dialog_ai_picture_select_0".equals(tag)) {
          return new FourLinkItemBinding(component, view);
        }
        // Reached when the root view carries any tag other than the expected string, for example a
        // view from a different layout passed with this layout's id. The message includes the
        // received tag so the mismatch can be seen.
        throw new IllegalArgumentException("The tag for dialog_ai_picture_select is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMMENUSHEET: {
        if ("layout/dialog_bottom_menu_sheet_0".equals(tag)) {
          return new RecyclerBindingImpl(component, view);
        }
        // Like every throw in these switches, it ends the case, so no break is needed and control
        // cannot fall into the next case.
        throw new IllegalArgumentException("The tag for dialog_bottom_menu_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVACYPOLICY: {
        if ("layout/dialog_privacy_policy_0".equals(tag)) {
          return new TextPairBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_privacy_policy is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTPTYPEBATCH: {
        if ("layout/dialog_select_ptype_batch_0".equals(tag)) {
          return new SmartListDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_ptype_batch is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDCLOUDPRINTINFO: {
        if ("layout/fragment_add_cloud_print_info_0".equals(tag)) {
          return new TextFormItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_cloud_print_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDPDASETTINGS: {
        if ("layout/fragment_add_pda_settings_0".equals(tag)) {
          return new TextFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_pda_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIANALYSISFIELDSETTING: {
        if ("layout/fragment_ai_analysis_field_setting_0".equals(tag)) {
          return new RecyclerListBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_analysis_field_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIANALYSISMODIFY: {
        if ("layout/fragment_ai_analysis_modify_0".equals(tag)) {
          return new RefreshListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_analysis_modify is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIANALYSISORDER: {
        if ("layout/fragment_ai_analysis_order_0".equals(tag)) {
          return new TabPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_analysis_order is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIANALYSISRESULT: {
        if ("layout/fragment_ai_analysis_result_0".equals(tag)) {
          return new RefreshPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_analysis_result is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIPICTUREANALYSIS: {
        if ("layout/fragment_ai_picture_analysis_0".equals(tag)) {
          return new SingleImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_picture_analysis is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAITEXTANALYSIS: {
        if ("layout/fragment_ai_text_analysis_0".equals(tag)) {
          return new SearchBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_text_analysis is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAIVOICEANALYSIS: {
        if ("layout/fragment_ai_voice_analysis_0".equals(tag)) {
          return new MapDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ai_voice_analysis is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAPPPERMISSIONMANAGER: {
        if ("layout/fragment_app_permission_manager_0".equals(tag)) {
          return new RecyclerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_app_permission_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBRANDSELECT: {
        if ("layout/fragment_brand_select_0".equals(tag)) {
          return new SearchRefreshBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_brand_select is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLOUDPRINTSETTING: {
        if ("layout/fragment_cloud_print_setting_0".equals(tag)) {
          return new RefreshListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cloud_print_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATEORDERMODIFYPRODUCTNAME: {
        if ("layout/fragment_create_order_modify_product_name_0".equals(tag)) {
          return new SwitchItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_order_modify_product_name is invalid. Received: " + tag);
      }
      // Several cases build classes whose names share a stem and differ only by an Impl, Impl2 or
      // Impl3 ending. Each case names its class directly and all take the same two arguments, so
      // swapping two of them between layouts would still compile while constructing the wrong
      // binding.
      case  LAYOUT_FRAGMENTHHCHANGEPRICETRANSSURE: {
        if ("layout/fragment_hh_change_price_trans_sure_0".equals(tag)) {
          return new ExcelFormBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_change_price_trans_sure is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHCLOUDPRINT: {
        if ("layout/fragment_hh_cloud_print_0".equals(tag)) {
          return new FilterSearchListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_cloud_print is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHGOODSSALESCOSTDETAIL: {
        if ("layout/fragment_hh_goods_sales_cost_detail_0".equals(tag)) {
          return new RefreshLinearLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_goods_sales_cost_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHPRINTPREVIEW: {
        if ("layout/fragment_hh_print_preview_0".equals(tag)) {
          return new ListPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_print_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHPRODUCTSALESCOSTTABLE: {
        if ("layout/fragment_hh_product_sales_cost_table_0".equals(tag)) {
          return new FilterPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_product_sales_cost_table is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHREPORTCONTAINER: {
        if ("layout/fragment_hh_report_container_0".equals(tag)) {
          return new ContentGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_report_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHCOMMODITYNEWANDUPDATE: {
        if ("layout/fragment_hhcommodity_new_and_update_0".equals(tag)) {
          return new CheckinFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhcommodity_new_and_update is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHCREATEDISASSEMBLY: {
        if ("layout/fragment_hhcreate_disassembly_0".equals(tag)) {
          return new MainTabsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhcreate_disassembly is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHCREATEDISASSEMBLYCHILD: {
        if ("layout/fragment_hhcreate_disassembly_child_0".equals(tag)) {
          return new RecyclerContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhcreate_disassembly_child is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHCREATEDISASSEMBLYSURE: {
        if ("layout/fragment_hhcreate_disassembly_sure_0".equals(tag)) {
          return new DetailFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhcreate_disassembly_sure is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHCREATEEXCHANGESURE: {
        if ("layout/fragment_hhcreate_exchange_sure_0".equals(tag)) {
          return new ExcelFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhcreate_exchange_sure is invalid. Received: " + tag);
      }
      // Worked example inside the range: fragment_hhcreate_pdsure maps to 29, (29 - 1) / 50 = 0
      // sends it here, and the tag "layout/fragment_hhcreate_pdsure_0" yields a new
      // ExcelBindingImpl.
      case  LAYOUT_FRAGMENTHHCREATEPDSURE: {
        if ("layout/fragment_hhcreate_pdsure_0".equals(tag)) {
          return new ExcelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhcreate_pdsure is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHCREATERECEIPTANDPAYSURE: {
        if ("layout/fragment_hhcreate_receipt_and_pay_sure_0".equals(tag)) {
          return new FormDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhcreate_receipt_and_pay_sure is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHDISASSEMBLYDETAIL: {
        if ("layout/fragment_hhdisassembly_detail_0".equals(tag)) {
          return new ListDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhdisassembly_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHGENERALCOSTSURE: {
        if ("layout/fragment_hhgeneral_cost_sure_0".equals(tag)) {
          return new FormDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhgeneral_cost_sure is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHORDERCREATESURE: {
        if ("layout/fragment_hhorder_create_sure_0".equals(tag)) {
          return new ExcelFormBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhorder_create_sure is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHPTYPESELECTDETAIL: {
        if ("layout/fragment_hhptype_select_detail_0".equals(tag)) {
          return new FormPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhptype_select_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHSAMEPRICETRANSSURE: {
        if ("layout/fragment_hhsame_price_trans_sure_0".equals(tag)) {
          return new ExcelFormBindingImpl3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhsame_price_trans_sure is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHSERIALNUMBERTRACKINGFILTER: {
        if ("layout/fragment_hhserial_number_tracking_filter_0".equals(tag)) {
          return new FilterPageBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hhserial_number_tracking_filter is invalid. Received: " + tag);
      }
      // fragment_home maps to 37, (37 - 1) / 50 = 0, so it is handled here and its root view's tag
      // must be exactly "layout/fragment_home_0".
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new HomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMAGESHAREPREVIEW: {
        if ("layout/fragment_image_share_preview_0".equals(tag)) {
          return new ImageViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_share_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGSHARETEMPLATELIST: {
        if ("layout/fragment_img_share_template_list_0".equals(tag)) {
          return new DetailPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_img_share_template_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLABELPREVIEW: {
        if ("layout/fragment_label_preview_0".equals(tag)) {
          return new SummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_label_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPDASETTINGS: {
        if ("layout/fragment_pda_settings_0".equals(tag)) {
          return new RecyclerTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pda_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRIVACY: {
        if ("layout/fragment_privacy_0".equals(tag)) {
          return new ActionRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPTYPEDETAILDIYCONFIGLIST: {
        if ("layout/fragment_ptype_detail_diy_config_list_0".equals(tag)) {
          return new RecyclerListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ptype_detail_diy_config_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECOMMEND: {
        if ("layout/fragment_recommend_0".equals(tag)) {
          return new ImageRowBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSALESSTATISTICS: {
        if ("layout/fragment_sales_statistics_0".equals(tag)) {
          return new CheckBoxListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_statistics is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHARECREATEMODIFY: {
        if ("layout/fragment_share_create_modify_0".equals(tag)) {
          return new RefreshRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_create_modify is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHARECREATERESULT: {
        if ("layout/fragment_share_create_result_0".equals(tag)) {
          return new RefreshListBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_create_result is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSYSTEMPERMISSION: {
        if ("layout/fragment_system_permission_0".equals(tag)) {
          return new ListItemImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_system_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTYUNPRINTERANDTEMPLATELIST: {
        if ("layout/fragment_yun_printer_and_template_list_0".equals(tag)) {
          return new CheckItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_yun_printer_and_template_list is invalid. Received: " + tag);
      }
      // Last case of this group, number 50. The "_0" suffix is part of every accepted tag and must
      // match the keys in InnerLayoutIdLookup character for character.
      case  LAYOUT_HHADDPRODUCT3: {
        if ("layout/hh_add_product3_0".equals(tag)) {
          return new TwoColumnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for hh_add_product3 is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case above, which getDataBinder never passes here. A
    // caller receiving null cannot tell this apart from an unknown layout.
    return null;
  }

  /**
   * Builds the binding for internal numbers 51 through 77, with the same tag rule as
   * createBindingGroupOne: the exact tag string is accepted and anything else is rejected with
   * IllegalArgumentException. getDataBinder routes every number from 51 to 100 to this method, so
   * any new layout numbered in that range needs its case here.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // Holds one case for each of the 27 numbers from 51 to 77. A number in this range with no case
    // would reach the null return, and its layout would get no binding and no error.
    switch(internalId) {
      // Worked example: item_ai_analysis_field_setting maps to 51, (51 - 1) / 50 = 1 sends it
      // here, and the tag "layout/item_ai_analysis_field_setting_0" yields a new
      // SummaryHeaderBindingImpl.
      case  LAYOUT_ITEMAIANALYSISFIELDSETTING: {
        if ("layout/item_ai_analysis_field_setting_0".equals(tag)) {
          return new SummaryHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ai_analysis_field_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAIANALYSISMODIFY: {
        if ("layout/item_ai_analysis_modify_0".equals(tag)) {
          return new ListItemIconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ai_analysis_modify is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAIANALYSISRESULT: {
        if ("layout/item_ai_analysis_result_0".equals(tag)) {
          return new CheckinItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ai_analysis_result is invalid. Received: " + tag);
      }
      // item_bottom_menu maps to 54, (54 - 1) / 50 = 1, so its tag "layout/item_bottom_menu_0" is
      // checked here and produces a TextItemBindingImpl.
      case  LAYOUT_ITEMBOTTOMMENU: {
        if ("layout/item_bottom_menu_0".equals(tag)) {
          return new TextItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bottom_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREATEORDERAPPENDIX: {
        if ("layout/item_create_order_appendix_0".equals(tag)) {
          return new ImageRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_create_order_appendix is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREATEORDERCUSTOMFIELD: {
        if ("layout/item_create_order_custom_field_0".equals(tag)) {
          return new EditTextItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_create_order_custom_field is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHHBRANDSELECT: {
        if ("layout/item_hh_brand_select_0".equals(tag)) {
          return new TextRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hh_brand_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHHGOODSSALESCOSTDETAIL: {
        if ("layout/item_hh_goods_sales_cost_detail_0".equals(tag)) {
          return new InfoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hh_goods_sales_cost_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHHPREVIEW: {
        if ("layout/item_hh_preview_0".equals(tag)) {
          return new RelativeContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hh_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMAGE: {
        if ("layout/item_image_0".equals(tag)) {
          return new ImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERDETAILAPPENDIX: {
        if ("layout/item_order_detail_appendix_0".equals(tag)) {
          return new ListItemRelativeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_detail_appendix is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPDASETTINGS: {
        if ("layout/item_pda_settings_0".equals(tag)) {
          return new HeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pda_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPERMISSIONMANAGER: {
        if ("layout/item_permission_manager_0".equals(tag)) {
          return new ItemHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_permission_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOPUPMENU: {
        if ("layout/item_popup_menu_0".equals(tag)) {
          return new ItemSimpleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_popup_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRINTANDTEMPLATE: {
        if ("layout/item_print_and_template_0".equals(tag)) {
          return new ItemIconTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_print_and_template is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTATTRAI: {
        if ("layout/item_product_attr_ai_0".equals(tag)) {
          return new SingleTextItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_attr_ai is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTSALESCOSTTABLE: {
        if ("layout/item_product_sales_cost_table_0".equals(tag)) {
          return new GridTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_sales_cost_table is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPTYPEDETAILCONFIGLISTINPUT: {
        if ("layout/item_ptype_detail_config_list_input_0".equals(tag)) {
          return new EditRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ptype_detail_config_list_input is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPTYPEDETAILCONFIGLISTSELECT: {
        if ("layout/item_ptype_detail_config_list_select_0".equals(tag)) {
          return new ImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ptype_detail_config_list_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPTYPEDETAILEDITCONFIGLISTINPUT: {
        if ("layout/item_ptype_detail_edit_config_list_input_0".equals(tag)) {
          return new EditRowBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ptype_detail_edit_config_list_input is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPTYPEDETAILEDITCONFIGLISTSELECT: {
        if ("layout/item_ptype_detail_edit_config_list_select_0".equals(tag)) {
          // For dispatch, only two things have to agree: the case number and the tag string must
          // belong to the same layout. The class built is whatever this line names.
          return new ItemPtypeDetailEditConfigListSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ptype_detail_edit_config_list_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTPRODUCTBATCH: {
        if ("layout/item_select_product_batch_0".equals(tag)) {
          return new ItemHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_product_batch is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHARECREATERESULT: {
        if ("layout/item_share_create_result_0".equals(tag)) {
          return new RecyclerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_create_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSYSTEMPERMISSION: {
        if ("layout/item_system_permission_0".equals(tag)) {
          return new ListItemCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_system_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_POPADDCLOUDPRINT: {
        if ("layout/pop_add_cloud_print_0".equals(tag)) {
          return new EditFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_add_cloud_print is invalid. Received: " + tag);
      }
      case  LAYOUT_POPINPUTSHARECREATEORDER: {
        if ("layout/pop_input_share_create_order_0".equals(tag)) {
          return new EditRowBindingImpl3(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_input_share_create_order is invalid. Received: " + tag);
      }
      // Last case, number 77, the highest value in INTERNAL_LAYOUT_ID_LOOKUP. The comparison is
      // exact, so a tag such as "layout/popup_window_menu_1" would not match and would throw.
      case  LAYOUT_POPUPWINDOWMENU: {
        if ("layout/popup_window_menu_0".equals(tag)) {
          return new ListContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_window_menu is invalid. Received: " + tag);
      }
    }
    // This is the same fall-through as in the first group. getDataBinder cannot reach it, because
    // it passes only numbers 51 to 77 here and each has a case.
    return null;
  }

  /**
   * Returns the other mappers the data binding runtime consults alongside this one: a single
   * instance of the library's base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new list and a new mapper instance are created on each call, so callers that keep the
    // result hold their own objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single root view to its binding in three steps. It translates the resource id to an
   * internal number, requires a non-null tag on the view, then chooses the factory method by the
   * number's range. It returns null for any layout id absent from the table and throws when a
   * known layout's view has no tag or the wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId, including 0, yields 0 from the SparseIntArray.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this mapper. Because the check comes first, no tag is read
    // for other layouts, so their views may carry any tag or none.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so the null check here and the string comparison in
      // the group method see the same value.
      final Object tag = view.getTag();
      // Checked before dispatch, so a missing tag surfaces as this plain RuntimeException rather
      // than as the group method's IllegalArgumentException ending in "Received: null".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50 per factory method
      int mod = (localizedLayoutId - 1) / 50;
      // Worked values for the range split: number 1 gives 0 / 50 = 0, 50 gives 49 / 50 = 0, 51
      // gives 50 / 50 = 1 and 77 gives 76 / 50 = 1. The largest number, 77, still gives 1, so no
      // number here reaches a value that matches neither case.
      switch(mod) {
        case 0: {
          // Numbers 1 to 50: the call returns a binding or throws on a bad tag.
          return createBindingGroupOne(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Numbers 51 to 77, with the same contract as group one.
          return createBindingGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layout ids the table does not hold. It would also be reached for an internal
    // number of 101 or more, since (101 - 1) / 50 = 2 matches no case.
    return null;
  }

  /**
   * Variant for a layout whose root is several views. It returns null for a null or empty array
   * and for layout ids not in the table. For a known layout it requires a tag on the first view
   * only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before indexing views[0], so an empty array returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id translation as the single-view overload; 0 means the layout is not handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; tags on the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string such as "layout/fragment_home_0" to the R.layout id of that
   * layout. It returns 0 for a null tag or for a string not in the map, so 0 doubles as "not
   * found".
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns before touching InnerLayoutIdLookup, so a null tag never triggers that class's
    // initialization.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that class's static block, which fills all
    // 77 entries; later calls only read the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing the Integer. Without it, an unknown tag would throw
    // NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a BR field id to its name through InnerBrLookup. Only id 0 has an entry, "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, and that null is passed straight back
    // to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the BR id names in its own nested class, so the table is built on the first
   * convertBrIdToString call rather than when the outer class is initialized.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 1 matches the single entry added below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 maps to "_all". No other id is registered, so every other id converts to null.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-layout map used by getLayoutId. As a separate nested class, it is initialized
   * only when getLayoutId first reads it; getDataBinder never touches it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings the group methods compare against. Values are the R.layout
     * ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP. A layout added to one table must be added to
     * the other and to a group method, with identical spelling.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(77);

    static {
      // Worked round trip: getLayoutId("layout/dialog_ai_picture_select_0") returns
      // R.layout.dialog_ai_picture_select. INTERNAL_LAYOUT_ID_LOOKUP turns that id into 1, the
      // number whose case accepts the same string.
      sKeys.put("layout/dialog_ai_picture_select_0", R.layout.dialog_ai_picture_select);
      sKeys.put("layout/dialog_bottom_menu_sheet_0", R.layout.dialog_bottom_menu_sheet);
      sKeys.put("layout/dialog_privacy_policy_0", R.layout.dialog_privacy_policy);
      sKeys.put("layout/dialog_select_ptype_batch_0", R.layout.dialog_select_ptype_batch);
      sKeys.put("layout/fragment_add_cloud_print_info_0", R.layout.fragment_add_cloud_print_info);
      sKeys.put("layout/fragment_add_pda_settings_0", R.layout.fragment_add_pda_settings);
      sKeys.put("layout/fragment_ai_analysis_field_setting_0", R.layout.fragment_ai_analysis_field_setting);
      sKeys.put("layout/fragment_ai_analysis_modify_0", R.layout.fragment_ai_analysis_modify);
      sKeys.put("layout/fragment_ai_analysis_order_0", R.layout.fragment_ai_analysis_order);
      sKeys.put("layout/fragment_ai_analysis_result_0", R.layout.fragment_ai_analysis_result);
      sKeys.put("layout/fragment_ai_picture_analysis_0", R.layout.fragment_ai_picture_analysis);
      sKeys.put("layout/fragment_ai_text_analysis_0", R.layout.fragment_ai_text_analysis);
      sKeys.put("layout/fragment_ai_voice_analysis_0", R.layout.fragment_ai_voice_analysis);
      sKeys.put("layout/fragment_app_permission_manager_0", R.layout.fragment_app_permission_manager);
      sKeys.put("layout/fragment_brand_select_0", R.layout.fragment_brand_select);
      sKeys.put("layout/fragment_cloud_print_setting_0", R.layout.fragment_cloud_print_setting);
      sKeys.put("layout/fragment_create_order_modify_product_name_0", R.layout.fragment_create_order_modify_product_name);
      sKeys.put("layout/fragment_hh_change_price_trans_sure_0", R.layout.fragment_hh_change_price_trans_sure);
      sKeys.put("layout/fragment_hh_cloud_print_0", R.layout.fragment_hh_cloud_print);
      sKeys.put("layout/fragment_hh_goods_sales_cost_detail_0", R.layout.fragment_hh_goods_sales_cost_detail);
      sKeys.put("layout/fragment_hh_print_preview_0", R.layout.fragment_hh_print_preview);
      sKeys.put("layout/fragment_hh_product_sales_cost_table_0", R.layout.fragment_hh_product_sales_cost_table);
      sKeys.put("layout/fragment_hh_report_container_0", R.layout.fragment_hh_report_container);
      sKeys.put("layout/fragment_hhcommodity_new_and_update_0", R.layout.fragment_hhcommodity_new_and_update);
      sKeys.put("layout/fragment_hhcreate_disassembly_0", R.layout.fragment_hhcreate_disassembly);
      sKeys.put("layout/fragment_hhcreate_disassembly_child_0", R.layout.fragment_hhcreate_disassembly_child);
      sKeys.put("layout/fragment_hhcreate_disassembly_sure_0", R.layout.fragment_hhcreate_disassembly_sure);
      sKeys.put("layout/fragment_hhcreate_exchange_sure_0", R.layout.fragment_hhcreate_exchange_sure);
      sKeys.put("layout/fragment_hhcreate_pdsure_0", R.layout.fragment_hhcreate_pdsure);
      sKeys.put("layout/fragment_hhcreate_receipt_and_pay_sure_0", R.layout.fragment_hhcreate_receipt_and_pay_sure);
      sKeys.put("layout/fragment_hhdisassembly_detail_0", R.layout.fragment_hhdisassembly_detail);
      sKeys.put("layout/fragment_hhgeneral_cost_sure_0", R.layout.fragment_hhgeneral_cost_sure);
      sKeys.put("layout/fragment_hhorder_create_sure_0", R.layout.fragment_hhorder_create_sure);
      sKeys.put("layout/fragment_hhptype_select_detail_0", R.layout.fragment_hhptype_select_detail);
      sKeys.put("layout/fragment_hhsame_price_trans_sure_0", R.layout.fragment_hhsame_price_trans_sure);
      sKeys.put("layout/fragment_hhserial_number_tracking_filter_0", R.layout.fragment_hhserial_number_tracking_filter);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_image_share_preview_0", R.layout.fragment_image_share_preview);
      sKeys.put("layout/fragment_img_share_template_list_0", R.layout.fragment_img_share_template_list);
      sKeys.put("layout/fragment_label_preview_0", R.layout.fragment_label_preview);
      sKeys.put("layout/fragment_pda_settings_0", R.layout.fragment_pda_settings);
      sKeys.put("layout/fragment_privacy_0", R.layout.fragment_privacy);
      sKeys.put("layout/fragment_ptype_detail_diy_config_list_0", R.layout.fragment_ptype_detail_diy_config_list);
      sKeys.put("layout/fragment_recommend_0", R.layout.fragment_recommend);
      sKeys.put("layout/fragment_sales_statistics_0", R.layout.fragment_sales_statistics);
      sKeys.put("layout/fragment_share_create_modify_0", R.layout.fragment_share_create_modify);
      sKeys.put("layout/fragment_share_create_result_0", R.layout.fragment_share_create_result);
      sKeys.put("layout/fragment_system_permission_0", R.layout.fragment_system_permission);
      sKeys.put("layout/fragment_yun_printer_and_template_list_0", R.layout.fragment_yun_printer_and_template_list);
      sKeys.put("layout/hh_add_product3_0", R.layout.hh_add_product3);
      sKeys.put("layout/item_ai_analysis_field_setting_0", R.layout.item_ai_analysis_field_setting);
      sKeys.put("layout/item_ai_analysis_modify_0", R.layout.item_ai_analysis_modify);
      sKeys.put("layout/item_ai_analysis_result_0", R.layout.item_ai_analysis_result);
      sKeys.put("layout/item_bottom_menu_0", R.layout.item_bottom_menu);
      sKeys.put("layout/item_create_order_appendix_0", R.layout.item_create_order_appendix);
      sKeys.put("layout/item_create_order_custom_field_0", R.layout.item_create_order_custom_field);
      sKeys.put("layout/item_hh_brand_select_0", R.layout.item_hh_brand_select);
      sKeys.put("layout/item_hh_goods_sales_cost_detail_0", R.layout.item_hh_goods_sales_cost_detail);
      sKeys.put("layout/item_hh_preview_0", R.layout.item_hh_preview);
      sKeys.put("layout/item_image_0", R.layout.item_image);
      sKeys.put("layout/item_order_detail_appendix_0", R.layout.item_order_detail_appendix);
      sKeys.put("layout/item_pda_settings_0", R.layout.item_pda_settings);
      sKeys.put("layout/item_permission_manager_0", R.layout.item_permission_manager);
      sKeys.put("layout/item_popup_menu_0", R.layout.item_popup_menu);
      sKeys.put("layout/item_print_and_template_0", R.layout.item_print_and_template);
      sKeys.put("layout/item_product_attr_ai_0", R.layout.item_product_attr_ai);
      sKeys.put("layout/item_product_sales_cost_table_0", R.layout.item_product_sales_cost_table);
      sKeys.put("layout/item_ptype_detail_config_list_input_0", R.layout.item_ptype_detail_config_list_input);
      sKeys.put("layout/item_ptype_detail_config_list_select_0", R.layout.item_ptype_detail_config_list_select);
      sKeys.put("layout/item_ptype_detail_edit_config_list_input_0", R.layout.item_ptype_detail_edit_config_list_input);
      sKeys.put("layout/item_ptype_detail_edit_config_list_select_0", R.layout.item_ptype_detail_edit_config_list_select);
      sKeys.put("layout/item_select_product_batch_0", R.layout.item_select_product_batch);
      sKeys.put("layout/item_share_create_result_0", R.layout.item_share_create_result);
      sKeys.put("layout/item_system_permission_0", R.layout.item_system_permission);
      sKeys.put("layout/pop_add_cloud_print_0", R.layout.pop_add_cloud_print);
      sKeys.put("layout/pop_input_share_create_order_0", R.layout.pop_input_share_create_order);
      // Last of the 77 entries. HashMap.put replaces silently, so a key repeated in this block
      // would overwrite the earlier value without any error.
      sKeys.put("layout/popup_window_menu_0", R.layout.popup_window_menu);
    }
  }
}
