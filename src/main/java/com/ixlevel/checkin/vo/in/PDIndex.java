/*
 * Bill header extending BaseIN and Serializable, with codes, dates, names, an int PrintAuth, a
 * PDPType list in pList and a double PDNum.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.PDPType;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.io.Serializable;
import java.util.List;

public class PDIndex extends BaseIN implements Serializable {

    public int VchCode;
    public String Number;
    public String SaveDate;
    public String VchName;
    public int VchType;
    public String InputName;
    public String Date;
    public String ETypeName;
    public String KTypeName;
    public int PrintAuth;
    public String Comment;

    public String PDDate;
    public String InputNo;
    public String UpdateTag;
    public String ETypeID;
    public String KTypeID;
    /**
     * Serializing an instance also writes pList, so its PDPType elements must be serializable too.
     */
    public List<PDPType> pList;
    public double PDNum;


}
