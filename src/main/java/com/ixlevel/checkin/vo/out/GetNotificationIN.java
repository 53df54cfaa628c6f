/*
 * Request that adds a page number, readable as a public field or through getPage and setPage.
 */
package com.ixlevel.checkin.vo.out;

public class GetNotificationIN extends BaseIN{

    public int Page;

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }
}
