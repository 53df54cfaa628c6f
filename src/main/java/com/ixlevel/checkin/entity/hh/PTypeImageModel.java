/*
 * Holds one product image record: product ID, image and thumbnail paths, size and an ordinal.
 * toString prints every field for logging.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class PTypeImageModel implements Serializable{

    /**
     * PTypeID : 00003
     * URL : img\2018\1109\商品管理1.jpg
     * MobileThumbUrl : img\2018\1109\商品管理1.jpg
     * Size : 127.475
     * OrdID : 1
     */
    public String PTypeID;
    public String URL;
    public String MobileThumbUrl;
    public double Size;
    public int OrdID;

    @Override
    public String toString() {
        // A null string prints inside its quotes as 'null', because string concatenation turns a
        // null reference into that text.
        return "PTypeImageModel{" +
                "PTypeID='" + PTypeID + '\'' +
                ", URL='" + URL + '\'' +
                ", MobileThumbUrl='" + MobileThumbUrl + '\'' +
                ", Size=" + Size +
                ", OrdID=" + OrdID +
                '}';
    }
}
