/*
 * Standalone account-line holder; when unset, its int and double fields default to zero.
 */
package com.ixlevel.checkin.vo.in;

public class CommonAccountIN {
    public String AID;

    public String Comment;

    public int NID;

    public double Total;
}
