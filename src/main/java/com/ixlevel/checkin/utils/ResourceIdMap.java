/*
 * Maps string icon aliases to drawable resource ids. The single instance is created lazily by
 * double-checked locking on the volatile field, and its constructor fills the map completely
 * before the instance is published, so readers see the full table. The map is private and filled
 * only in initIdMap, so it is read-only after construction and lookups need no lock.
 */
package com.ixlevel.checkin.utils;

import com.ixlevel.checkin.R;

import java.util.HashMap;
import java.util.Map;

public class ResourceIdMap {
    /**
     * Alias to R.drawable id; keys are exact, case-sensitive alias strings.
     */
    private Map<String, Integer> idMap;
    private static volatile ResourceIdMap instance;

    private ResourceIdMap() {
        // The map must exist before initIdMap fills it; reversing these two lines would make the
        // puts hit a null map.
        idMap = new HashMap<>();
        initIdMap();
    }

    public static ResourceIdMap getInstance() {
        if (instance == null) {
            synchronized (ResourceIdMap.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two maps.
                if (instance == null)
                    instance = new ResourceIdMap();
            }
        }
        return instance;
    }

    /**
     * Each alias must match the name the caller sends; a new icon needs both a drawable and an
     * entry here, or it resolves to 0.
     */
    private void initIdMap() {
        idMap.put("custom_cargo", R.drawable.custom_cargo);
        idMap.put("custom_communicat", R.drawable.custom_communicat);
        idMap.put("custom_discount", R.drawable.custom_discount);
        idMap.put("custom_dispatching", R.drawable.custom_dispatching);
        idMap.put("custom_freight", R.drawable.custom_freight);
        idMap.put("custom_inspection", R.drawable.custom_inspection);
        idMap.put("custom_list", R.drawable.custom_list);
        idMap.put("custom_mark", R.drawable.custom_mark);
        idMap.put("custom_money", R.drawable.custom_money);
        idMap.put("custom_order", R.drawable.custom_order);
        idMap.put("custom_photo", R.drawable.custom_photo);
        idMap.put("custom_project", R.drawable.custom_project);
        idMap.put("custom_promotion", R.drawable.custom_promotion);
        idMap.put("custom_remain", R.drawable.custom_remain);
        idMap.put("custom_report", R.drawable.custom_report);
        idMap.put("custom_return", R.drawable.custom_return);
        idMap.put("custom_serve", R.drawable.custom_serve);
        idMap.put("custom_service", R.drawable.custom_service);
        idMap.put("custom_stock", R.drawable.custom_stock);
        idMap.put("custom_time", R.drawable.custom_time);
        idMap.put("custom_traffic", R.drawable.custom_traffic);
        idMap.put("custom_trail", R.drawable.custom_trail);
        idMap.put("custom_visit", R.drawable.custom_visit);
        idMap.put("visit_procedure", R.drawable.visit_procedure);
        idMap.put("custom_shopmoney", R.drawable.custom_shopmoney);
        idMap.put("custom_chenlie", R.drawable.custom_chenlie);
        idMap.put("custom_ordeupload", R.drawable.custom_ordeupload);
        idMap.put("custom_puhuo", R.drawable.custom_puhuo);
        idMap.put("custom_plansummay", R.drawable.custom_plansummay);
        idMap.put("custom_jinpin", R.drawable.custom_jinpin);
        idMap.put("custom_salereport", R.drawable.custom_salereport);
        idMap.put("custom_remind", R.drawable.custom_remind);
        // custom_hhsaleorder shares the drawable of custom_ordeupload, so both aliases return the
        // same id; every other entry maps to the drawable of the same name.
        idMap.put("custom_hhsaleorder", R.drawable.custom_ordeupload);
        idMap.put("custom_purchaseorder", R.drawable.custom_purchaseorder);
        idMap.put("custom_hhsalebackorder", R.drawable.custom_hhsalebackorder);
        idMap.put("custom_hhsaleexchangeorder", R.drawable.custom_hhsaleexchangeorder);
        //待定单
        idMap.put("custom_hhsaleorderdd", R.drawable.custom_hhsaleorderdd);
        idMap.put("forms_nav_accounts", R.drawable.forms_nav_accounts);
        idMap.put("forms_nav_bossform", R.drawable.forms_nav_bossform);
        idMap.put("forms_nav_cash", R.drawable.forms_nav_cash);
        idMap.put("forms_nav_login", R.drawable.forms_nav_login);
        idMap.put("forms_nav_mileage", R.drawable.forms_nav_mileage);
        idMap.put("forms_nav_product", R.drawable.forms_nav_product);
        idMap.put("forms_nav_sales", R.drawable.forms_nav_sales);
        idMap.put("forms_nav_salesranking", R.drawable.forms_nav_salesranking);
        idMap.put("forms_nav_store", R.drawable.forms_nav_store);
        idMap.put("forms_nav_visit", R.drawable.forms_nav_visit);
        idMap.put("forms_nav_calendar", R.drawable.forms_nav_calendar);
        idMap.put("forms_nav_place", R.drawable.forms_nav_place);
        idMap.put("forms_nav_ordeadd", R.drawable.forms_nav_ordeadd);
        idMap.put("forms_nav_dynamic", R.drawable.forms_nav_dynamic);
        idMap.put("forms_nav_approval", R.drawable.forms_nav_approval);
        idMap.put("forms_nav_ordeupload", R.drawable.forms_nav_ordeupload);
        idMap.put("forms_nav_shop", R.drawable.forms_nav_shop);
        idMap.put("forms_nav_notice", R.drawable.forms_nav_notice);
        idMap.put("forms_nav_customer", R.drawable.forms_nav_customer);
        idMap.put("forms_nav_contacts", R.drawable.forms_nav_contacts);
        idMap.put("forms_nav_taskadd", R.drawable.forms_nav_taskadd);
        idMap.put("forms_nav_visit1", R.drawable.forms_nav_visit1);
        idMap.put("forms_nav_purchaselist", R.drawable.forms_nav_purchaselist);

    }

    // 未登记的别名返回0
    public int getResourceId(String mAlias) {
        try {
            // An unknown or null alias makes get return null, and unboxing that to int throws
            // NullPointerException, which the catch turns into 0 after logging the alias.
            return idMap.get(mAlias);
        } catch (Exception e) {
            System.out.println("--------到底谁为空--" + mAlias);
            // Android never assigns 0 as a resource id, so callers can test for it.
            return 0;
        }
    }
}
