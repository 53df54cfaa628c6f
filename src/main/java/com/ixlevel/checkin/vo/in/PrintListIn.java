/*
 * Adds no members, so it sends only what BaseIN carries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class PrintListIn extends BaseIN {
}
