/*
 * Five strings on top of BaseIN; unlike in CodeIN, AgentIDStr here has no preset and starts null.
 */
package com.ixlevel.checkin.vo.out;

public class CompleteRegisterIN extends BaseIN{
    public String Tel;
    public String UserName;
    public String CompanyName;
    public String AgentIDStr;
    public String AgentCreateUserName;
}
