/*
 * Return value that holds a single ArrayList of CategoryAndProduct entries in its public
 * CategoryAndProducts field.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.fmcg.CategoryAndProduct;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.ArrayList;

/**
 * 类/商品返回类
 */
public class GetProductAndCategoryRV extends BaseReturnValue {
    public ArrayList<CategoryAndProduct> CategoryAndProducts;
}
