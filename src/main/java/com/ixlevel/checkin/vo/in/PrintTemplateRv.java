/*
 * Return value with a TemplateJson string, a long TimeStamp and an int UseLocal.
 */
package com.ixlevel.checkin.vo.in;

public class PrintTemplateRv extends BaseReturnValue {
    public String TemplateJson;
    public long TimeStamp;
    public int UseLocal;
}
