/*
 * Describes one customer node in a tree: its code, full name, depth, child count, parent code and
 * user code.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class HH_BType implements Serializable {
    public int CompanyID;//公司编号主键
    public String BTypeID;//客户编号
    public String BFullName;//客户名称
    public int Level;//客户深度
    public int BSonNum;//客户下级客户数量
    public String ParID;//客户上级分类编号
    public String BUserCode;
}
