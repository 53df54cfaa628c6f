/*
 * Return value that carries a list of ProductCategory entries in its public ProductCategories
 * field.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.fmcg.ProductCategory;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetProductCategoriesRv extends BaseReturnValue{
    public List<ProductCategory> ProductCategories;
}
