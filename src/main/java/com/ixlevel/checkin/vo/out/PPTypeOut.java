/*
 * Holder of five public string fields; it extends no base class.
 */
package com.ixlevel.checkin.vo.out;

public class PPTypeOut {
    public String ParID;
    public String Sonnum;

    public String PPTypeID;
    public String PPUserCode;
    public String PPFullname;
}
