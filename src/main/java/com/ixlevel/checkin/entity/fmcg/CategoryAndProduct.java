/*
 * One list row holding either a category or a product, with IsCategory saying which field applies.
 */
package com.ixlevel.checkin.entity.fmcg;

import java.io.Serializable;

public class CategoryAndProduct implements Serializable{
    private static final long serialVersionUID = -2067770999073067299L;
    /**
     * 是否是categroy对象（true类型，false商品）
     */
    public boolean IsCategory;
    public ProductCategory ProductCategory;
    public Product Product;
    
    public boolean isSeleted;
    public boolean selected;
}
