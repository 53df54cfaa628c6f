/*
 * Generic list result that adds items of type T and a next-page flag to the inherited Result
 * status.
 */
package com.ixlevel.checkin.vo.in;

import java.util.ArrayList;

public class BaseListRV<T> extends BaseReturnValue {

    // 是否还有下一页
    public boolean HasNext;

    public ArrayList<T> ListData;

}
