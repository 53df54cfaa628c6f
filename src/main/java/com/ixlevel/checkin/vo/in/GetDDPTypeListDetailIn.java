/*
 * Request naming a voucher by VchCode and VChType, plus a BTypeID and an optional PTypes list of
 * DPType entries. The voucher type field is spelled VChType here, not VchType as in the other
 * requests.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.DPType;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * 获取道道商品的列表的入参类
 */
public class GetDDPTypeListDetailIn extends BaseIN {

    /**
     * 表头内部编号
     */
    public int VchCode;
    /**
     * 単据类型VchType
     */
    public int VChType;
    public String BTypeID;

    /**
     * 商品列表，这里要注意一点，新增道道商品的时候，该字段可以不传，修改的时候传来部分修改的商品属性参数
     */
    public List<DPType> PTypes;

}
