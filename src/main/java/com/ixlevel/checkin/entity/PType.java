/*
 * Carries one ERP item through the order screens: the catalogue fields, stock and price lists, the
 * batch and source-bill fields of one line, and the values chosen while creating a document. The
 * same class also stands for a stock batch (JobNumberInfoList), a kit component (pTypeDetails) and
 * a recognized or imported item. clearPTypeBatch resets the batch fields, and clone gives the copy
 * used for a second row of the same item. It is Serializable, so the nested list element types
 * must be too.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.CustomPrice;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.entity.hh.SNData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品 (ERP item): the fields the server sends for an item, a stock batch or a bill line, plus the
 * choices made on the create-document screens (select*, createOrder*).
 */
public class PType implements Serializable, Cloneable {

    //region 商品信息
    public String PTypeID;      //商品ID
    public String PFullName;    //商品名称
    public String PUserCode;    //商品编号
    public String Standard;     //规格
    public String Type;         //型号
    public String Area;         //产地
    public String BarCode;      //条码
    public String PPFullName;   //品牌/生产商名称
    public String AssistUnitName; //辅助数量
    public int Level;           //商品深度
    /**
     * A value above 0 means the item is a group with children, so it is not picked as a leaf.
     */
    public int PSonNum;         //下级商品数量，0 为末级商品
    public String ParID;        //父级商品ID
    public int IsStop;          //是否停用（1 停用）
    public int PTypeType;       //商品类型（0 普通商品，其它为套件类）
    public int CostMode;        //成本方式
    /**
     * 0 for a sold item, 1 for a gift row.
     */
    public int PStatus;
    public int SNManCode;       //序列号管理（1 启用）
    public int PJobManCode;     //批号管理（1 启用）
    public int Prec;            //数量精度
    public int UsedType;
    /**
     * Read as a percentage, so 13 means 13 per cent.
     */
    public double DefaultTax;   //税率(%)
    /**
     * 保质期（天）; kept as text, the screens parse it.
     */
    public String UsefulLifeDay = "";
    public int CostingAuth;     //成本价查看权限

    public double Qty;          //库存数量
    public double Total;        //库存金额
    public double PhysicalQty;  //实物库存
    public double VirtualStock; //虚拟库存
    public double SurplusQty;   //订单剩余数量
    public double GoodPrice;    //成本单价
    public double PriceValue;   //默认价格

    /**
     * CurruntUnitID and UnitID hold a unit's OrdID, the same key PTypePrice.UnitID and
     * PTypeKPrice.UnitID use to tie a price to one entry of PTypeUnitList.
     */
    public int CurruntUnitID;   //当前单位（OrdID）
    public int UnitID;          //单位（OrdID）
    public List<PTypeUnit> PTypeUnitList;
    public List<PTypePrice> PTypePriceList;
    /**
     * Unlike PTypePriceList, each entry here also names the stock (KTypeID) the price applies to.
     */
    public List<PTypeKPrice> PTypeKPriceList;
    public List<HistoryPrice> HistoryPriceList;
    public List<CustomPrice> CustomPriceList;
    public List<PTypeImageModel> ImageList;
    public List<PTypeDefValue> PTypeDefList;        //商品自定义字段
    public List<CustomConfigEntity> bodyDiyDateConfig; //单据明细自定义字段
    public ArrayList<SNData> SNDataList;           //序列号
    /**
     * Stock batches of this item; each entry carries the batch fields below.
     */
    public List<PType> JobNumberInfoList;
    //endregion

    //region 批次
    public String JobNumber;        //批号
    public String OutFactoryDate;   //生产日期
    public String UsefulEndDate;    //有效期至
    public String GoodsBatchID;     //批次号
    public int GoodsOrder;          //货位
    public int GoodsOrderID;        //货位ID
    //endregion

    //region 来源单据
    public int BillFrom;
    public int DDVchCode;
    public int DDVchType;
    public int DDOrderCode;
    public int OrderCode;
    public int OrderDlyCode;
    public int OrderVchType;
    public int OrderID;
    public int PDlyOrder;
    public int MallOrderid;
    public int MallOrderItemid;
    public double FeeTotal;
    public double InPrice;
    public double InTotal;
    //endregion

    //region 开单选择
    public double selectCount;      //数量
    public double selectGiftCount;  //赠品数量
    public String selectUnit;       //单位名称
    public int selectUnitID;        //单位（OrdID）
    /**
     * selectGiftUnit and selectGiftUnitID are the gift-quantity counterparts of selectUnit and
     * selectUnitID.
     */
    public String selectGiftUnit;
    public int selectGiftUnitID;
    /**
     * 单位转换率: 1 (the base unit) until a unit is chosen; callers divide by it.
     */
    public double selectURate = 1;
    public double selectPrice;      //单价
    public String selectPriceName;  //价格名称
    public String selectPriceID;    //价格类型ID
    /**
     * Where selectPrice came from; the screens test for 2, 3, 4 and 6.
     */
    public int selectPriceType;
    public String selectStock;      //仓库名称
    public String selectStockID;    //仓库ID
    public double stockQty;         //库存
    /**
     * inStockQty and outStockQty hold the receiving and sending stock levels when a document moves
     * goods between two stocks.
     */
    public double inStockQty;       //收货仓库存
    public double outStockQty;      //发货仓库存
    /**
     * 折扣: 1 is no discount.
     */
    public double Discount = 1;
    /**
     * The createOrder fields hold computed totals for the row; this class only stores them.
     */
    public double createOrderAmount;            //金额
    public double createOrderDiscountedAmount;  //折后金额
    public double createOrderDiscountedPrice;   //折后单价
    public double createOrderTaxAmount;         //税额
    public double createOrderAmountWithTax;     //含税金额
    public double createOrderPriceWithTax;      //含税单价
    public String remark;           //备注
    public String customID;         //自定义项ID
    public String customName;
    public boolean isGettingQTY;    //库存请求中
    public boolean isUpdate;        //修改已有行
    /**
     * When set, selectCount is meant to stay within SurplusQty.
     */
    public boolean needLimitQty;    //数量不得超过 SurplusQty
    public boolean havePrice;       //有默认价格
    public int aiFieldMapType;
    //endregion

    //region 识别/引入商品
    public String AIFullName;   //识别出的商品名称
    public String AITypeID;     //识别出的商品ID
    public String AIUnit;       //识别出的单位
    public double AIPrice;      //识别出的单价
    public String PRemark;      //识别出的备注
    /**
     * Number of catalogue items that matched; 0 is none, more than 1 is ambiguous.
     */
    public int Counts;
    public boolean IsModify;    //已手动修改
    //endregion

    //region 套件
    public List<SuiteDetail> SuiteList;   //套件明细
    /**
     * The components of a kit row, and on a component the key and name of its kit.
     */
    public ArrayList<PType> pTypeDetails;
    /**
     * On a component, kitID and kitName point back to the kit row that owns it.
     */
    public String kitID;
    public String kitName;
    /**
     * Per component PTypeID: the component's quantity and price paired with the kit's, for
     * rescaling when the kit changes.
     */
    public Map<String, Double> qtyMap;
    public Map<String, Double> priceMap;
    //endregion

    /**
     * Drops the chosen stock batch, as when the stock changes.
     */
    public void clearPTypeBatch() {
        // Strings are reset to empty rather than null, and the slot numbers to 0.
        JobNumber = "";
        OutFactoryDate = "";
        UsefulEndDate = "";
        GoodsBatchID = "";
        GoodsOrder = 0;
        GoodsOrderID = 0;
    }

    /**
     * Shallow copy: a gift row shares the lists of the row it was cloned from.
     */
    @Override
    public Object clone() {
        try {
            // A field-by-field copy: numbers and strings are copied, while lists, maps and nested
            // PType objects stay shared with the source.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the AssertionError only keeps
            // the checked exception out of the signature.
            throw new AssertionError(e);
        }
    }
}
