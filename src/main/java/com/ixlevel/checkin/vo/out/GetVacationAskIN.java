/*
 * Request adding no fields; it holds only what BaseIN declares.
 */
package com.ixlevel.checkin.vo.out;

public class GetVacationAskIN extends BaseIN {
}
