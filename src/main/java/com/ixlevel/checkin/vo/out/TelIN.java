/*
 * Request with a phone number, voice flag, code type and a preset AgentIDStr default.
 */
package com.ixlevel.checkin.vo.out;

public class TelIN extends BaseIN {
    public String Tel;
    public boolean IsVoice;
    public int CodeType;
    public String AgentIDStr = "02861002";
}
