package com.ixlevel.checkin.entity.hh;

/**
 * Configurable print field; type 0 renders as a TextView and type 1 as a CheckBox.
 */
public class PrintView {

    /**
     * 型号、规格 = 型号+规格
     * 条码
     * 自编码
     * 区域
     * 批次
     * 保质期
     * 当前库存
     * 可售数量
     * 备注
     */
    public String name;
    /**商品内码*/
    public String prTypeID;
    /**0：TextView 1：CheckBox*/
    public int type;

    public String content;

    public boolean show;

    public PrintView(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Leaves type at 0, so the field renders as a TextView.
     */
    public PrintView(String name) {
        this.name = name;
    }
}
