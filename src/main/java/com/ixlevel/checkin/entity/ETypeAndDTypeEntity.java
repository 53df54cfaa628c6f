/*
 * Serializable holder of two ID and name pairs kept as strings, plus a string key constant under
 * which the object can be stored and found.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class ETypeAndDTypeEntity implements Serializable {

    public static final String KEY_E_TYPE_D_TYPE_BUNDLE = "KEY_E_TYPE_D_TYPE_BUNDLE";

    public String ETypeID;
    public String ETypeName;
    public String DTypeID;
    public String DTypeName;
}
