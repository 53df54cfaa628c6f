/*
 * Holds a print target's ID and name.
 */
package com.ixlevel.checkin.entity;

/**
 * 打印信息实体
 */

public class PrintInfo {
    public String PrintID;
    public String PrintName;
}
