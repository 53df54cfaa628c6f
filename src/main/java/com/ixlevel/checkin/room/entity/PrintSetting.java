package com.ixlevel.checkin.room.entity;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PrintSetting")
public class PrintSetting {
    //模板id
    @PrimaryKey
    public int id;
    //模板名
    @Nullable
    public String title;
    //自定义
    @Nullable
    public String custom;
    //---------固定属性开始----------------
    /*是否显示客户*/
    public boolean name;
    /*是否显示账户余额*/
    public boolean account;
    /*是否显示电话*/
    public boolean phone;
    /*是否显示日期*/
    public boolean date;
    /*是否显示单号*/
    public boolean num;
    /*是否显示地址*/
    public boolean address;
    /*是否显示备注*/
    public boolean comment;
    /*是否显示公司名称*/
    public boolean supply;
    /*是否显示供货单位印鉴*/
    public boolean blank;
    /*是否显示订货码*/
    public boolean bc;
    /*是否显示订货二维码*/
    public boolean pBarcode;
    /*是否显示商品序号*/
    public boolean pNum;
    /*是否显示货号*/
    public boolean pGoodsNum;
    /*是否显示商品名称*/
    public boolean pName;
    /*是否显示商品类别*/
    public boolean pType;
    /*是否显示商品规格*/
    public boolean pStandard;
    /*是否显示商品仓位*/
    public boolean pLoc;
    /*是否显示商品单价*/
    public boolean pPrice;
    /*是否显示商品数量*/
    public boolean pQty;
    /*是否显示商品现存量*/
    public boolean pStockQty;
    /*是否显示商品售后量*/
    public boolean pSaleQty;
    /*是否显示商品折扣*/
    public boolean pDiscount;
    /*是否显示二维码*/
    public boolean baseBarcode;
    /*是否显示金额*/
    public boolean pTotal;
    /*是否显示备注*/
    public boolean pRemark;
    /*是否显示订货仓库*/
    public boolean kOutType;
    /*是否显示发货仓库*/
    public boolean kType;
    /*是否显示合计*/
    public boolean total;
    /*是否显示实付*/
    public boolean inTotal;
    /*是否显示优惠*/
    public boolean yh;
    /*是否显示预计*/
    public boolean yj;
    /*是否显示累计欠款*/
    public boolean lj;
    /*是否显示单据优惠合计*/
    public boolean yhTotal;
    /*是否显示款条*/
    public boolean input;
    /*是否显示摘要*/
    public boolean summary;
    /*是否显示客户结欠*/
    public boolean inMoney;

    /*是否显示客户期初*/
    public boolean outMoney;
    /*是否显示所有仓库现存量*/
    public boolean allStockQty;
    /* 是否显示数量合计 */
    public boolean qtyTotal;
    /* 是否显示合计 */
    public boolean outTotal;

    /**
     * Every flag setter only assigns its field: nothing checks or links flags to one another, so
     * enabling a header item never turns on any related column.
     */
    public void setName(boolean name) {
        this.name = name;
    }

    public void setAccount(boolean account) {
        this.account = account;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public void setDate(boolean date) {
        this.date = date;
    }

    public void setNum(boolean num) {
        this.num = num;
    }

    public void setAddress(boolean address) {
        this.address = address;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public void setSupply(boolean supply) {
        this.supply = supply;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }

    public void setBc(boolean bc) {
        this.bc = bc;
    }

    /**
     * The p-prefixed accessors keep the field's lowercase p after is or set, so each accessor name
     * ends in exactly the field name it mirrors.
     */
    public boolean ispBarcode() {
        return pBarcode;
    }

    public void setpBarcode(boolean pBarcode) {
        this.pBarcode = pBarcode;
    }

    public boolean ispNum() {
        return pNum;
    }

    public void setpNum(boolean pNum) {
        this.pNum = pNum;
    }

    public boolean ispGoodsNum() {
        return pGoodsNum;
    }

    public void setpGoodsNum(boolean pGoodsNum) {
        this.pGoodsNum = pGoodsNum;
    }

    public boolean ispName() {
        return pName;
    }

    public void setpName(boolean pName) {
        this.pName = pName;
    }

    public boolean ispType() {
        return pType;
    }

    public void setpType(boolean pType) {
        this.pType = pType;
    }

    public boolean ispStandard() {
        return pStandard;
    }

    public void setpStandard(boolean pStandard) {
        this.pStandard = pStandard;
    }

    public boolean ispLoc() {
        return pLoc;
    }

    public void setpLoc(boolean pLoc) {
        this.pLoc = pLoc;
    }

    public boolean ispPrice() {
        return pPrice;
    }

    public void setpPrice(boolean pPrice) {
        this.pPrice = pPrice;
    }

    public boolean ispQty() {
        return pQty;
    }

    public void setpQty(boolean pQty) {
        this.pQty = pQty;
    }

    public boolean ispStockQty() {
        return pStockQty;
    }

    public void setpStockQty(boolean pStockQty) {
        this.pStockQty = pStockQty;
    }

    public boolean ispSaleQty() {
        return pSaleQty;
    }

    public void setpSaleQty(boolean pSaleQty) {
        this.pSaleQty = pSaleQty;
    }

    public boolean ispDiscount() {
        return pDiscount;
    }

    public void setpDiscount(boolean pDiscount) {
        this.pDiscount = pDiscount;
    }

    /**
     * pTotal is the goods-line amount flag, a column separate from total, outTotal, qtyTotal and
     * yhTotal; setting one never changes the others.
     */
    public boolean ispTotal() {
        return pTotal;
    }

    public void setpTotal(boolean pTotal) {
        this.pTotal = pTotal;
    }

    public boolean ispRemark() {
        return pRemark;
    }

    public void setpRemark(boolean pRemark) {
        this.pRemark = pRemark;
    }

    /**
     * Accessor pairs are split: this block holds setters for the header and footer flags, and
     * their is-getters sit after the custom-field accessors, so a new flag needs both halves
     * added.
     */
    public void setTotal(boolean total) {
        this.total = total;
    }

    public void setInTotal(boolean inTotal) {
        this.inTotal = inTotal;
    }

    public void setYh(boolean yh) {
        this.yh = yh;
    }

    public void setYj(boolean yj) {
        this.yj = yj;
    }

    public void setLj(boolean lj) {
        this.lj = lj;
    }

    public void setInput(boolean input) {
        this.input = input;
    }

    public void setSummary(boolean summary) {
        this.summary = summary;
    }
    //----------------固定属性结束-------------------
    //-----------getter/Setter------------------

    public int getId() {
        // Returns 0 for a template never assigned an id, since the primary key has no generator.
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        // May return null: the column is marked nullable and no default title is set.
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustom() {
        // Returns the custom string as stored, or null; this class does not parse or validate its
        // contents.
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }
    //-----------自定义字段end----------------

    public boolean iskOutType() {
        // kOutType and kType are independent flags for the ordering and shipping warehouse, so a
        // template can show either, both or neither.
        return kOutType;
    }

    public void setkOutType(boolean kOutType) {
        this.kOutType = kOutType;
    }

    public boolean iskType() {
        return kType;
    }

    public void setkType(boolean kType) {
        this.kType = kType;
    }

    /**
     * outMoney and inMoney are separate columns for the customer's opening balance and amount
     * owed, each with its own getter and setter.
     */
    public boolean isOutMoney() {
        return outMoney;
    }

    public void setOutMoney(boolean outMoney) {
        this.outMoney = outMoney;
    }

    public boolean isAllStockQty() {
        return allStockQty;
    }

    public void setAllStockQty(boolean allStockQty) {
        this.allStockQty = allStockQty;
    }

    public boolean isQtyTotal() {
        return qtyTotal;
    }

    public void setQtyTotal(boolean qtyTotal) {
        this.qtyTotal = qtyTotal;
    }

    public boolean isOutTotal() {
        return outTotal;
    }

    public void setOutTotal(boolean outTotal) {
        this.outTotal = outTotal;
    }

    /**
     * Room stores each flag as an integer column holding 0 or 1, so these getters read back
     * exactly what the matching setter or a direct field write put in.
     */
    public boolean isYh() {
        return yh;
    }

    public boolean isYj() {
        return yj;
    }

    public boolean isLj() {
        return lj;
    }

    public boolean isInput() {
        return input;
    }

    public boolean isSummary() {
        return summary;
    }

    public boolean isInMoney() {
        return inMoney;
    }

    public void setInMoney(boolean inMoney) {
        this.inMoney = inMoney;
    }

    public boolean isComment() {
        return comment;
    }

    public boolean isDate() {
        return date;
    }

    public boolean isPhone() {
        return phone;
    }

    public boolean isName() {
        return name;
    }

    public boolean isNum() {
        return num;
    }

    public boolean isAccount() {
        return account;
    }

    public boolean isSupply() {
        return supply;
    }

    public boolean isAddress() {
        return address;
    }

    public boolean isTotal() {
        return total;
    }

    public boolean isInTotal() {
        return inTotal;
    }

    public boolean isBlank() {
        return blank;
    }

    public boolean isBc() {
        return bc;
    }

    /**
     * yhTotal, the order discount total, is distinct from yh, so a template may show the discount
     * line without the discount total.
     */
    public boolean isYhTotal() {
        return yhTotal;
    }

    public void setYhTotal(boolean yhTotal) {
        this.yhTotal = yhTotal;
    }
}
