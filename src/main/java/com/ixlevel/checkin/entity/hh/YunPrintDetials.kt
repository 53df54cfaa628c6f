/*
 * Holds one cloud printer task record: the user, task ID, bill number, print status and time as
 * text, and the printer ID.
 */
package com.ixlevel.checkin.entity.hh

data class YunPrintDetials(
        /**用户*/
        val EmployeeName: String,
        /**云打印机任务ID*/
        val ID: Int,
        /**单号*/
        val PrintNumber: String,
        /**打印状态*/
        val PrintStatus: String,
        /**打印时间*/
        val PrintTime: String,
        /**云打印机ID*/
        val YunPrintInfoID: Int) {
}
