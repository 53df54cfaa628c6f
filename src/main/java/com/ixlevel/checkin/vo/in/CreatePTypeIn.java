package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.entity.hh.PTypeUnitInsert;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * Product creation request. Type is a string code, and UnitList carries the units of measure.
 */
public class CreatePTypeIn extends BaseIN {
    public String PPTypeID;//上级商品内码
    public String FullName;//商品全名称
    public String PTypeID;//商品内码
    public String ParID;//商品所属类别ID
    public String UserCode;//商品编号
    /**
     * Codes are sent as text, for example "1" for quantity tracking.
     */
    public String Type;//商品类型(1,数量 2,批号 3,序列号  6,服务商品)
    public String Standard; //商品规格
    public String Area;//产地
    public String Commment;//商品备注
    public double DefaultTax;//默认销项税率
    public int LifeDay;//保质期（天）
    public String Xw_Bsf1;
    public String Xw_Bsf2;
    public String Xw_Bsf3;
    public String Xw_Bsf4;
    public String Xw_Bsf5;
    public String BarCode;//商品条码
    public List<PTypeUnitInsert> UnitList;//计量单位集合
    public List<PTypeImageModel> ImageList;//商品图片集合

}
