/*
 * Holds the item details of one saved bill line for reopening the bill: quantity, specification,
 * shelf life and the same unit, price, history, custom price, serial number and image lists as
 * PType.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.hh.CustomPrice;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.entity.hh.SNData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单据商品明细: the item data behind one line of a saved bill, matched to the line by PTypeID
 * and DlyOrder, used when the bill is opened again for editing.
 */
public class PTypeDetail implements Serializable {
    public String PTypeID;      //商品ID
    public int DlyOrder;        //单据行号
    public double Qty;          //数量
    public String Standard;     //规格
    public String Type;         //型号
    public int SNManCode;       //序列号管理（1 启用）
    /**
     * An int here, while PType keeps shelf life as a String, so copying between them needs a
     * conversion.
     */
    public int UsefulLifeDay;   //保质期（天）
    public List<PTypeUnit> PTypeUnitList;
    public List<PTypePrice> PTypePriceList;
    public List<PTypeKPrice> PTypeKPriceList;
    public List<HistoryPrice> HistoryPriceList;
    public List<CustomPrice> CustomPriceList;
    public ArrayList<SNData> SNDataList;   //序列号
    public List<PTypeImageModel> ImageList;
}
