/*
 * Response holding the custom items as a list, alongside the common return fields.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.CustomItem;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

/**
 * 获取自定义项
 *
 * Items: list 自定义项的集合
 */

public class GetCustomItemRv extends BaseReturnValue {
    public List<CustomItem> Items;
}
