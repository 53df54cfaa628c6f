package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.SnManCodeInfo;

/**
 * Count is separate from the page list, so it can differ from the number of rows returned.
 */
public class GetSnManCodeRv extends BaseListRV<SnManCodeInfo> {
    public int Count;
    public boolean XLHKU;
    //商品ID    PCode 商品助记码/简码 ? PCode
    //商品名称 PFullName
    //商品类别 PType
    //仓库ID   KCode
    //仓库名 KFullName
    public String PfullName;
    /**
     * The field names use a lowercase "full" and differ in case from the PFullName spelling
     * elsewhere. Keep them as they stand.
     */
    public String KfullName;

}
