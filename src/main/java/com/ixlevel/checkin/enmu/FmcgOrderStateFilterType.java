/*
 * Lists the state filters for Fmcg orders; the constants carry no numeric codes.
 */
package com.ixlevel.checkin.enmu;

public enum FmcgOrderStateFilterType {
    All, Agreed, Rejected, Pending, FmcgOrderStateFilterType,
    //无需审核
    NoNeed
}
