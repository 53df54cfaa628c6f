/*
 * Request parameters that extend BaseIN with a list of hash-code strings, sent to fetch the GPS
 * data matching them.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

/**
 * 根据HashCodes集获取GPS数据参数类
 */
public class GetGPSDatasByHashCodesIN extends BaseIN {
    /**
     * Public and also behind accessors, and null until set.
     */
    public ArrayList<String> HashCodes;

	public ArrayList<String> getHashCodes() {
		return HashCodes;
	}

	public void setHashCodes(ArrayList<String> hashCodes) {
		HashCodes = hashCodes;
	}
}
