/*
 * Pairs a stored photo's key with its file name, ID and size.
 */
package com.ixlevel.checkin.entity;

/**
 * 图片key实体
 */

public class PhotoKey {

    public String Key;
    public String FileName;
    public int ID;
    public double Size;

}
