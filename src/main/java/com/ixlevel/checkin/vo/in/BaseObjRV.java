/*
 * Generic result that adds one object of type T to the inherited Result status.
 */
package com.ixlevel.checkin.vo.in;

public class BaseObjRV<T> extends BaseReturnValue {
    public T Obj;
}
