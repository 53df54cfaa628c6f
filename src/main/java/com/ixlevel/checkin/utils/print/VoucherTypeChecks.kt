/*
 * Reports whether a bill type id equals the id of one of twelve listed VChType2 entries; any other
 * value gives false.
 */
package com.ixlevel.checkin.utils.print

import com.ixlevel.checkin.enmu.VChType2

object VoucherTypeChecks {

    @JvmStatic
    fun isPrintType(billType: Int)
            = billType == VChType2.XSDD.id ||
                    billType == VChType2.XSD.id ||
                    billType == VChType2.XSTH.id ||
                    billType == VChType2.JHDD.id ||
                    billType == VChType2.JHD.id ||
                    billType == VChType2.JHTD.id ||
                    billType == VChType2.SKD.id ||
                    billType == VChType2.FKD.id ||
                    billType == VChType2.YBFY.id ||
                    billType == VChType2.XSHHD.id ||
                    billType == VChType2.JHHHD.id ||
                    billType == VChType2.TJDB.id

}
