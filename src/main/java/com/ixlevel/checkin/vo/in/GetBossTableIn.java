/*
 * Paged request bounded by begin and end dates, both held as strings.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 老板办公桌 入参bean
 *
 */
public class GetBossTableIn extends BaseListIN{

    public String BeginDate;
    public String EndDate;
}
