package com.ixlevel.checkin.vo.in;

/**
 * Print template record; ID also sets the order templates are listed in.
 */
public class TelPrintTemplateModel {
    public int VchType;   //单据类型
    public int StyleType; //单据样式
    public String TemplateName; //模板名称
    public String TemplateJson;   //模板值
    public int CompanyID;
    public int ID;   //通过模板排序
}
