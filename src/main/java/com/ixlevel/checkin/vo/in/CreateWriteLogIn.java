/*
 * Request for one operation-log entry: caller IP, action name, method name, a JSON description and
 * the operator ID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CreateWriteLogIn extends BaseIN {
    public String ActOrip;//Ip
    public String ActName;//操作名称
    public String FunName;//对应方法名
    public String Comment;//描述传入的json字符串
    public String ActOper;//操作员内码
}
