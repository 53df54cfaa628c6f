/*
 * Product brand record with its full name and user code.
 */
package com.ixlevel.checkin.entity.hh;

/**
 * 商品品牌实体类
 */

public class MType {

    public String MFullName;
    public String MUserCode;
}
