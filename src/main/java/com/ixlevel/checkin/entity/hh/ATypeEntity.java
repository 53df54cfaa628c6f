package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 科目
 */
public class ATypeEntity implements Serializable {
    /**
     * 科目ID
     */
    public String ATypeID;
    /**
     * 科目名
     */
    public String AFullName;


    /**
     * 科目编码
     */
    public String AuserCode;


    /**
     * 父ID，一级科目ID为"0"
     */
    public String Parid;

    /**
     * 科目级数
     */
    public int Arec;


    /**
     * 子科目个数
     */
    public int SonNum;

}
