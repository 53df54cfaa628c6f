/*
 * Reply carrying two token strings, a Token and a LogToken.
 */
package com.ixlevel.checkin.vo.in;

public class GetPutPolicyRv extends BaseReturnValue {

    public String Token;
    public String LogToken;
}
