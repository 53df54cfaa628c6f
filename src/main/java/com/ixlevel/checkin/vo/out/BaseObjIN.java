/*
 * Wraps one payload of any type T in Obj alongside the BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class BaseObjIN<T> extends BaseIN {
	public T Obj;
}
