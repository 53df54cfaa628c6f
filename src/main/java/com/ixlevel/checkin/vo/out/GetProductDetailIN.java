/*
 * Request that can name a product by its integer ProductID, by a BarCode string, or by both.
 */
package com.ixlevel.checkin.vo.out;

public class GetProductDetailIN extends BaseIN {
    public int ProductID;
    public String BarCode;
}
