/*
 * Wraps a price type's ID and display name with a selection flag. The constructor sets only the ID
 * and name, so isCheck starts false.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class PriceTypeEntity implements Serializable {
    public boolean isCheck;
    public String PrTypeID;
    public String PrDisName;

    public PriceTypeEntity(String prTypeID, String prDisName) {
        PrTypeID = prTypeID;
        PrDisName = prDisName;
    }
}
