/*
 * Paged request for product lines of the orders whose IDs are listed, optionally narrowed by
 * product, product category and product custom fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

public class GetProductOrdersByOrderIDsIn extends BaseListIN {
    public List<String> getOrderIDs() {
        return OrderIDs;
    }

    public int getProductCategoryID() {
        return ProductCategoryID;
    }

    public List<FilterCustomFieldItem> getProductFilterCustomFieldItems() {
        return ProductFilterCustomFieldItems;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setOrderIDs(List<String> orderIDs) {
        OrderIDs = orderIDs;
    }

    public void setProductCategoryID(int productCategoryID) {
        ProductCategoryID = productCategoryID;
    }

    public void setProductFilterCustomFieldItems(List<FilterCustomFieldItem> productFilterCustomFieldItems) {
        ProductFilterCustomFieldItems = productFilterCustomFieldItems;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }


    public List<FilterCustomFieldItem> ProductFilterCustomFieldItems;
    /**
     * ProductID and ProductCategoryID are ints, so both read 0 when left unset.
     */
    public int ProductID;
    public int ProductCategoryID;
    /**
     * Order IDs are strings, held by reference, and the list may be null.
     */
    public List<String> OrderIDs;

}
