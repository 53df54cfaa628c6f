/*
 * Holds a single public string field, SnNo, with no behaviour.
 */
package com.ixlevel.checkin.entity.hh;

/**
 * 描述：HG：接收服务器返回的串码信息
 */
public class SnManCodeEntity {
    public String SnNo;
}
