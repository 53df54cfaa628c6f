/*
 * Loads the quick menu items from the "QuickMenu" cache entry and falls back to a single default
 * item when that entry is missing or empty. It then drops items the current employee's role bits
 * do not allow and stores the filtered list back under the same key.
 */
package com.ixlevel.checkin.adapter;

import android.widget.BaseAdapter;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.QuickMenuItem;
import com.ixlevel.checkin.utils.CacheUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷菜单基础适配器
 *
 */
public abstract class QuickMenuBaseAdapter extends BaseAdapter {

    /**
     * 获取界面上显示的项集
     *
     * @return 项集合
     */
    protected List<QuickMenuItem> loadMenuItems() {
        List<QuickMenuItem> result = CacheUtils.getList("QuickMenu",
                new TypeToken<List<QuickMenuItem>>() {
                }.getType());
        //如果没有加载到数据，则使用默认值
        if (result == null || result.isEmpty()) {
            result = new ArrayList<>();
            QuickMenuItem item = new QuickMenuItem(R.string.title_oa,
                    2, true);
            result.add(item);
        }
        //根据权限过滤一下项
        filterByRoles(result);
        //将过滤后的结果登记
        CacheUtils.putObject("QuickMenu", result);
        return result;
    }


    /**
     * 根据权限过滤菜单项
     *
     * @param result 源项集合
     */
    protected void filterByRoles(List<QuickMenuItem> result) {
        if (result != null) {
            int roles = CacheUtils.getEmployee().getRoles();
            int size = result.size();
            // Walking backwards keeps removals from shifting items not yet visited. Tag 3 needs
            // role bit 0x1, tag 4 needs 0x4 and tag 11 needs 0x100; with roles 5, the tag 11 item
            // is dropped and tags 3 and 4 stay.
            for (int i = size - 1; i >= 0; i--) {
                QuickMenuItem item = result.get(i);
                if (item.tag == 3 && (roles & 1) == 0) {
                    result.remove(item);
                }
                if (item.tag == 4 && (roles & 4) == 0) {
                    result.remove(item);
                }
                if (item.tag == 11 && (roles & 0x100) == 0) {
                    result.remove(item);
                }
            }
        }
    }
}
