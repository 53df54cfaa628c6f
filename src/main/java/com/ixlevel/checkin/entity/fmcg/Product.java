/*
 * Serializable product record that carries its category, price types and custom field values
 * alongside the scalar fields described in its member comment.
 */
package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.CustomTypeValue;
import com.ixlevel.checkin.entity.ProductCustomFieldValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 商品
 */

public class Product implements Serializable {
    private static final long serialVersionUID = 2744184203806957992L;
    public List<ProductCustomFieldValue> Values;
    public ProductCategory ProductCategory;
    /**
     * Price types for the product; order detail records carry a list of the same type to pick a
     * price name from.
     */
    public ArrayList<CustomTypeValue> Prices;
    /**
     * ID(int):商品ID
     * CompanyID：公司ID
     * ProductCategoryID:商品类别ID
     * Name(msg_datatype.String):商品名称
     * Remark(msg_datatype.String):商品备注
     * BarCode(msg_datatype.String):商品条码
     * Unit(msg_datatype.String):计量单位
     * Values[]：自定义字段参数列表
     * Prices[]:价格参数
     */
    public int ID;
    public int CompanyID;
    /**
     * Plain-ID link to the category, while ProductCategory holds it as an object.
     */
    public int ProductCategoryID;
    public String Name;
    public String Remark;
    public String BarCode;
    public String Unit;


}
