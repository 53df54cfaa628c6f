/*
 * Shared base of the result types that extend it. It holds a Result string and the constant
 * RESULT_OK, equal to "ok".
 */
package com.ixlevel.checkin.vo.in;

public class BaseReturnValue {
    public String Result;

    public final static String RESULT_OK = "ok";

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
