/*
 * Looks up a customer category name by ID in the list cached in preferences under the key
 * CustomerCategory.
 */
package com.ixlevel.checkin.data;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.checkin.entity.CustomerCategory;
import com.ixlevel.checkin.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 客户分类：从登录时缓存的分类列表中查名称
 */
public class CustomerCategoryHelper {

    /**
     * @return 分类名称；没有缓存或找不到该分类时为空字符串
     */
    public static String getCategoryName(int categoryId) {
        // The anonymous TypeToken subclass keeps the List<CustomerCategory> element type, which
        // Gson needs to build the list.
        Type type = new TypeToken<List<CustomerCategory>>() {
        }.getType();
        List<CustomerCategory> categories = PreferenceUtils.getObject("CustomerCategory", type);
        if (categories != null) {
            for (CustomerCategory category : categories) {
                // Null entries are skipped, and the first matching ID wins.
                if (category != null && category.ID == categoryId) {
                    return category.Name == null ? "" : category.Name;
                }
            }
        }
        return "";
    }
}
