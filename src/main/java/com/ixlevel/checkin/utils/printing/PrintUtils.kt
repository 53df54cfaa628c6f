/*
 * Forwards every print question to PrintPreviewBuilder, so printed output and the preview follow
 * one set of rules. @JvmStatic lets Java code call PrintUtils.isGoodsVch(...) directly, without
 * the INSTANCE field. An unknown voucher type id, for which getTypeById gives null, makes
 * isGoodsVch and isAccountVch return false instead of throwing.
 */
package com.ixlevel.checkin.utils.printing

import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.hh.PrintEntity2
import com.ixlevel.checkin.fragment.hh.bluetooth.preview.PrintPreviewBuilder
import com.ixlevel.checkin.utils.print.bluetooth.Field

/**
 * Print template helpers by voucher type id: which vouchers print a goods table or an account
 * table, and the text of a template field for a document (the same rules as the print preview).
 */
object PrintUtils {

    /** True for vouchers that print a goods table. */
    @JvmStatic
    fun isGoodsVch(vchType: Int): Boolean =
        VChType2.getTypeById(vchType)?.let { PrintPreviewBuilder.isGoodsVoucher(it) } ?: false

    /** True for vouchers that print an account table. */
    @JvmStatic
    fun isAccountVch(vchType: Int): Boolean =
        VChType2.getTypeById(vchType)?.let { PrintPreviewBuilder.isAccountVoucher(it) } ?: false

    /** The field as it prints for the document: its display name and value. */
    @JvmStatic
    fun getFieldText(printEntity: PrintEntity2, field: Field): String =
        PrintPreviewBuilder.getEntityFieldText(printEntity, field)

    /** The lines of a field that prints on several lines (the receipt and payment accounts). */
    @JvmStatic
    fun getFieldLines(printEntity: PrintEntity2, field: Field): List<String> =
        PrintPreviewBuilder.getRpAccountLines(printEntity, field)

    /** The field when it is one of the print images, else null. */
    @JvmStatic
    fun getImageField(field: Field): Field? = PrintPreviewBuilder.getImageField(field)

    /**
     * Forwards to the top-level showToast in utils.ui so that Java code can reach it as a static
     * method. The full name is written out because this function has the same name and an
     * unqualified call would call itself.
     */
    @JvmStatic
    fun showToast(message: Any?) = com.ixlevel.checkin.utils.ui.showToast(message)
}
