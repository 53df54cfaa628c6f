/*
 * Request listing, as Integer codes, the custom value types to fetch.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

/**
 * 获取自定义值
 *
 * CustomValueTypes: 自定义值类型的集合
 */
public class GetCustomValuesIN extends BaseIN {

    public ArrayList<Integer> CustomValueTypes;
}
