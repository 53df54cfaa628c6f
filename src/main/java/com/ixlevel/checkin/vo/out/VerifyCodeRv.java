/*
 * Adds three public fields to BaseReturnValue: the company, the employee and MPassword for signing
 * in.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.vo.in.BaseReturnValue;

/**
 * Answer to a correct SMS code: the account to sign in with.
 */
public class VerifyCodeRv extends BaseReturnValue {
    public String CompanyName;
    public String EmployeeName;
    public String MPassword;
}
