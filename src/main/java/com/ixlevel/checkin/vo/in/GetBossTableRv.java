/*
 * Paged BossTableInfo list response that also carries an Authority boolean.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BossTableInfo;

public class GetBossTableRv extends BaseListRV<BossTableInfo> {
    public boolean Authority;
}
