/*
 * Serializable unit of measure for a product, linking the product ID to a unit ID, its sort order,
 * conversion rate and base-unit flag.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 订货商品单位
 */

public class CarSalePTypeUnit implements Serializable {


    public int OrdID;   //排序

    public String PTypeID;   //商品ID

    public String Unit1;   //单位ID

    public double URate;    //转换率

    public int IsBase;      //是否基本计量单位（0-否，1-是）


}
