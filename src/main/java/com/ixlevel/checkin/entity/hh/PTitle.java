/*
 * Holds a caption with an optional price, unit, discount, status, serial-number flag and two UI
 * booleans. The constructors each set a different subset of these fields and leave the rest at
 * Java defaults.
 */
package com.ixlevel.checkin.entity.hh;

public class PTitle {
    public String name;

    /**
     * Sets only the name, so price and discount read 0 and unit reads null.
     */
    public PTitle(String name) {
        this.name = name;
    }

    public boolean isSelect;
    public double price;
    public String unit;
    public double discount;
    public int PStatus;
    public boolean isFinish;
    public int SNManCode;//是否打开序列号 1代表启用

    public PTitle() {
    }

    /**
     * Leaves price at 0 and unit null; the four-argument form also sets the price.
     */
    public PTitle(String name, double discount, int PStatus) {
        this.name = name;
        this.discount = discount;
        this.PStatus = PStatus;
    }

    public PTitle(String name, double discount, int PStatus, double price) {
        this.name = name;
        this.discount = discount;
        this.PStatus = PStatus;
        this.price = price;
    }

    /**
     * Sets name and unit only, leaving discount, PStatus and SNManCode at 0.
     */
    public PTitle(String name, String unit) {
        this.name = name;
        this.unit = unit;
    }


    /**
     * Like the name-and-unit form, but it also stores its third argument in SNManCode.
     */
    public PTitle(String name, String unit, int SNManCod) {
        this.name = name;
        this.unit = unit;
        this.SNManCode = SNManCod;
    }
}
