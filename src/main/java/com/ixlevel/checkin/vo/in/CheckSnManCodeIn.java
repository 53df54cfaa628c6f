/*
 * List request that carries SN serial-number entries for one product ID, plus a boxed Boolean Type
 * flag that can be null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.SN;
import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

public class CheckSnManCodeIn extends BaseListIN {

    /**
     * 串号列表
     */
    public List<SN> SnManCodeList;

    /**
     * 商品ID
     */
    public String PtypeId;

    /**
     * 是否台门店需要串号⽤参数0
     */
    public Boolean Type;
}
