/*
 * Holds one Result string, reachable through the field or its getter and setter.
 */
package com.ixlevel.checkin.vo.in;

public class PhotoIn {
    public String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }
}
