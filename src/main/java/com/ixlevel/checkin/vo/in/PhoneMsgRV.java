/*
 * Adds no members and only gives BaseReturnValue its own type name.
 */
package com.ixlevel.checkin.vo.in;

public class PhoneMsgRV extends BaseReturnValue {

}
