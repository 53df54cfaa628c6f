/*
 * Serializable node in a zone hierarchy, linked to its parent by ParID and carrying a level and a
 * child count.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class StoreZone implements Serializable {
    public int CompanyID;
    public int ID;
    public int Level;
    public String Name;
    public String Remark;
    public int SonCount;
    public int ParID;
}
