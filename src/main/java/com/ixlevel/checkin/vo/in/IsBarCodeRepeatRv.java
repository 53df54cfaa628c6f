/*
 * Result of the bar code repeat check, given as a single int status code.
 */
package com.ixlevel.checkin.vo.in;

public class IsBarCodeRepeatRv extends BaseReturnValue {
    /**
     * 重复状态码
     * 0:不重复 不等于0表示重复,具体是单据ID
     */
    public int RepeatStatus;
}
