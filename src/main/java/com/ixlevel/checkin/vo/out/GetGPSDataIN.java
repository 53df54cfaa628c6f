/*
 * Request parameters that extend BaseIN with one page number, readable as a public field or
 * through getPage and setPage.
 */
package com.ixlevel.checkin.vo.out;

public class GetGPSDataIN extends BaseIN {

	public int Page;

	public int getPage() {
		return Page;
	}

	public void setPage(int page) {
		Page = page;
	}
}
