package com.ixlevel.checkin.vo.in;

/**
 * E办通告 success返回参数
 */
public class DeleteAnnounceRV extends BaseReturnValue {

}
