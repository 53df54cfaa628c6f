/*
 * Serializable request that carries only the phone number string for a login message.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.io.Serializable;

public class LoginSendMessageIn extends BaseIN implements Serializable {
    /**
     * 手机号码
     */
    public String TelNumber;
}
