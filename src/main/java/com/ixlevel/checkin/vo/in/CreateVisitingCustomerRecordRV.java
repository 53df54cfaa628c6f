package com.ixlevel.checkin.vo.in;

/**
 * description:拜访客户成功时的返回数据
 */
public class CreateVisitingCustomerRecordRV extends BaseReturnValue {
}
