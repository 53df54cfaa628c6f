/*
 * One unit of measure of an item, with its conversion rate to the base unit, its barcodes and
 * whether it may be edited.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.hh.BarCodeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品单位
 */
public class PTypeUnit implements Serializable {
    /**
     * Sort order among the units of one item; 0 is the base unit.
     */
    public int OrdID;
    public String PTypeID;      //商品ID
    public String Unit1;        //单位名称
    /**
     * Example: a box unit with URate 12 holds 12 base units.
     */
    public double URate;        //转换率（相对基本单位）
    public int IsBase;          //是否基本计量单位（0-否，1-是）
    public String BarCode;      //条码
    public List<BarCodeEntity> BarCodeList; //条码列表
    public int Disable;         //0 可编辑
}
