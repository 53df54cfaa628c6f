/*
 * Plain holder of an integer ID and a name, with no behaviour.
 */
package com.ixlevel.checkin.vo;

public class TestVo {

    public int ID;
    public String Name;
}
