/*
 * Holds a price type's ID, display name, selection flag, value and IsSystem marker. clone returns
 * a field-by-field copy, which is enough here because every field is a primitive or an immutable
 * String.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class PriceTypeModel implements Cloneable, Serializable {
    public String PRTypeID;
    public String PRDisName;
    public boolean isCheck;
    public double Value;
    //原价或原价以外     1原价  0 原价以外
    public int IsSystem;

    /**
     * Sets only the ID and name, so Value starts at 0, IsSystem at 0 and isCheck at false.
     */
    public PriceTypeModel(String PRTypeID, String PRDisName) {
        this.PRTypeID = PRTypeID;
        this.PRDisName = PRDisName;
    }

    @Override
    public PriceTypeModel clone() {
        PriceTypeModel copy = null;
        try{
            // super.clone copies every field without running the constructor. The class implements
            // Cloneable, so this call succeeds; if it threw, the catch would print the trace and
            // return null.
            copy = (PriceTypeModel) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
