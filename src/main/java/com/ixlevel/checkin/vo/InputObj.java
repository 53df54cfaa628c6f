/*
 * Holds a single untyped input object, which callers must cast or convert themselves.
 */
package com.ixlevel.checkin.vo;

/**
 * 用于解析外部的对象
 */

public class InputObj {
    public Object input;
}
