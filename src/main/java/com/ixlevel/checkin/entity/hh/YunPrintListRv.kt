/*
 * Server reply whose nullable Obj holds templates, print lists and style names.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseReturnValue

data class YunPrintListRv(val Obj: YunPrinterAndTemplateListData?) : BaseReturnValue()
