/*
 * Request body for an order built from ProductDetailList lines, with header fields, a double
 * Total, patrol store links and an UpdateVchCode.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.ProductDetial;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class OtherOrderIn extends BaseIN{
    public int VchType;
    public String Summary;
    public boolean IsGuoZhang;
    public String Number;
    public String Date;
    public String BTypeID;
    public String ETypeID;
    public String KTypeID;
    public String DTypeID;
    public String Comment;
    public double Total;
    public int PatrolStoreID;
    public int PatrolStoreItemID;
    /**
     * Holds boxed Integer values, so reading a null element into an int throws
     * NullPointerException.
     */
    public List<Integer> RemoveCheckFlag;
    public List<ProductDetial> ProductDetailList;
    public int UpdateVchCode;
}
