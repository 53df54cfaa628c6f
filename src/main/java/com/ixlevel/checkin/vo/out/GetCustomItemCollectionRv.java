/*
 * Response holding groups of custom item values; its type parameter T passes unchanged into each
 * CustomItemCollection.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.report.CustomItemCollection;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

/**
 * 获取自定义项的一组枚举值
 */

public class GetCustomItemCollectionRv<T> extends BaseReturnValue {
    public List<CustomItemCollection<T>> Collections;
}
