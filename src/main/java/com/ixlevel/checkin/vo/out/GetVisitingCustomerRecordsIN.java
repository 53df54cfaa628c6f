/*
 * Request carrying an int page number, default 0, with plain accessors.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 获取拜访记录入口
 */

public class GetVisitingCustomerRecordsIN extends BaseIN {
    public int Page;

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }
}
