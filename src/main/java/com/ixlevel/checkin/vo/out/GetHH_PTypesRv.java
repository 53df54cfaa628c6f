/*
 * Return value that pairs a list of HH_PriceType entries with a list of HH_Product entries on top
 * of BaseReturnValue.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.HH_Product;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetHH_PTypesRv extends BaseReturnValue {
    public List<HH_PriceType> PriceTypeList;
    public List<HH_Product> ProductList;
}
