/*
 * Create result whose inherited Obj is a String. It adds the document type and code, a print
 * permission, a continue flag and product-check data.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CheckPTypeModel;

import java.util.List;

public class CreateBaseObj extends BaseObjRV<String> {
    public int VchType;

    public int VchCode;

    public int PrintAuth;

    public boolean CanNext;

    public List<CheckPTypeModel> CheckPTypeList;

    public List<Integer> RemoveCheckFlag;

    public String OtherResult;
}
