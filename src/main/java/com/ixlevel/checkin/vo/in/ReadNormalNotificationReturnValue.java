/*
 * Adds no members and only gives BaseReturnValue a distinct type.
 */
package com.ixlevel.checkin.vo.in;


public class ReadNormalNotificationReturnValue extends BaseReturnValue
{

}
