/*
 * Request carrying a local timestamp in milliseconds as a long and a list of customer group IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class GetCustomersIN extends BaseIN {
    public long TimeMillis; // 本地最大的时间戳（返回所有跟随着或属于自己的客户）
    public List<Integer> GroupIDs; //客户组集合
}
