/*
 * Holds one serial-number entry: product ID, three serial strings, a row order and a red flag.
 * Every string except Dlyorder has an initializer, so it starts non-null.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class SNData implements Serializable {
    public String Dlyorder;
    public String PTypeID = "";
    public String SNNo = "";
    public String SNNo1 = "";
    public String SNNo2 = "";
    /**
     * Starts false, and neither constructor changes it.
     */
    public boolean isRed = false;

    /**
     * Sets only the product ID and first serial; SNNo1 and SNNo2 keep their initial values and
     * Dlyorder stays null.
     */
    public SNData(String pTypeID, String SNNo) {
        PTypeID = pTypeID;
        this.SNNo = SNNo;
    }

    public SNData(){
    }

    @Override
    public String toString() {
        // A null Dlyorder prints as Dlyorder='null', because concatenation turns null into that
        // text.
        return "SNData{" +
                "Dlyorder='" + Dlyorder + '\'' +
                ", PTypeID='" + PTypeID + '\'' +
                ", SNNo='" + SNNo + '\'' +
                ", SNNo1='" + SNNo1 + '\'' +
                ", SNNo2='" + SNNo2 + '\'' +
                ", isRed=" + isRed +
                '}';
    }
}
