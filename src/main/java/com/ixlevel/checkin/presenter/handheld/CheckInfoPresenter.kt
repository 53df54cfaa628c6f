/*
 * Inspects the detail lines of one check record by scanning bar codes, keeps running totals and
 * saves the counted quantities. Callers set checkInfo and code before loadDetail. checkList is
 * lateinit and is assigned only by a successful loadDetail(true). Calling scanBarCode, the totals,
 * reset or save methods before that throws UninitializedPropertyAccessException. Scans and resets
 * change the detail entities in place, and buildSaveRequest copies their current values into
 * SaveCheckInfo items.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback2.CheckInfoView
import com.ixlevel.checkin.entity.hh.CheckInfoDetailEntity
import com.ixlevel.checkin.entity.hh.CheckInfoDetailIn
import com.ixlevel.checkin.entity.hh.GetCheckInfoEntity
import com.ixlevel.checkin.entity.hh.SaveCheckInfo
import com.ixlevel.checkin.entity.hh.SaveCheckInfoIn
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CheckInfoPresenter(val view: CheckInfoView) {
    lateinit var checkInfo: GetCheckInfoEntity

    var code: String = ""

    lateinit var checkList: List<CheckInfoDetailEntity>

    private fun buildDetailRequest(): CheckInfoDetailIn {
        // Both the record's vchType and vchCode come from checkInfo, so checkInfo must be
        // initialized before this is built.
        return CheckInfoDetailIn(checkInfo.vchType, checkInfo.vchCode, code)
    }

    private fun buildSaveRequest(): SaveCheckInfoIn {
        val list = checkList.map {
            SaveCheckInfo(
                    checkInfo.vchType,
                    checkInfo.vchCode,
                    it.unit,
                    it.dlyOrder,
                    it.pTypeID,
                    it.qty,
                    it.quantity,
                    it.checkedQty,
                    it.unitRate,
                    it.unit1,
                    it.anewCheck
            )
        }
        // Each entity in checkList becomes one save item, in the same order.
        return SaveCheckInfoIn(list)
    }

    private fun detailCallback(reset: Boolean) = DetailListCallback(reset, DetailListTypeToken().type)

    private fun saveCallback() = SaveCheckInfoCallback(SaveCheckInfoTypeToken().type)

    /**
     * A linear search that returns the first line whose barCodeList contains the code. It returns
     * null when no line matches or when the list is empty.
     */
    private fun findByBarCode(barCode: String): CheckInfoDetailEntity? {
        for (it in checkList) {
            // items without bar codes cannot match, keep looking at the others
            if (it.barCodeList == null || it.barCodeList.isEmpty()) {
                continue
            }
            if (it.barCodeList.contains(barCode)) {
                return it
            }
        }
        return null
    }

    /**
     * For lines with HHInspectionCount set, the total may not exceed qty minus checkedQty. For
     * example, with qty 5 and checkedQty 3 the limit is 2. A quantity of 1 goes to 2, and the next
     * scan would make 3, so it is rejected with a toast. Other lines are incremented with no
     * limit. onSuccess runs only when a quantity was actually incremented.
     */
    fun scanBarCode(barCode: String, onSuccess: () -> Unit) {
        var checkInfo = findByBarCode(barCode)
        if (checkInfo != null) {
            if (checkInfo.HHInspectionCount) {
                val canAddQty = NumberFormatUtils.subtract2(checkInfo.qty, checkInfo.checkedQty)
                if (NumberFormatUtils.add2(checkInfo.quantity, 1.0) <= canAddQty) {
                    checkInfo.quantity = NumberFormatUtils.add2(checkInfo.quantity, 1.0)
                    onSuccess()
                } else {
                    ToastUtils2.showShortToast("商品${checkInfo.pFullName}验货数量不能大于销售数量")
                }
            } else {
                checkInfo.quantity = NumberFormatUtils.add2(checkInfo.quantity, 1.0)
                onSuccess()
            }
        } else {
            ToastUtils2.showShortToast("没有找到对应商品")
        }
    }

    /**
     * Returns true as soon as any line has a nonzero quantity. An empty list returns false.
     */
    fun hasCheckedItems(): Boolean {
        var hasChecked = false
        for (checkInfo in checkList) {
            if (checkInfo.quantity != 0.0) {
                hasChecked = true
                break
            }
        }
        return hasChecked
    }

    /**
     * Sums quantity, qty and checkedQty over all lines and passes them to the view together with
     * the line count.
     */
    fun updateTotals() {
        var totalcheckedQty = 0.0
        var totalQty = 0.0
        var totalQuantity = 0.0
        checkList.forEach {
            totalQuantity = NumberFormatUtils.add2(totalQuantity, it.quantity)
            totalQty = NumberFormatUtils.add2(totalQty, it.qty)
            totalcheckedQty = NumberFormatUtils.add2(totalcheckedQty, it.checkedQty)
        }
        view.showCheckInfo(totalQty, totalcheckedQty, totalQuantity, checkList.size)
    }

    fun loadDetail(reset: Boolean) {
        ApiClient.getInstance().postToService("CheckInfoDetail", "FmcgService", buildDetailRequest(), detailCallback(reset))
    }

    fun resetAll() {
        // Each line is cleared and flagged anewCheck so that the save request marks it for
        // re-checking.
        checkList.forEach {
            it.quantity = 0.0
            it.checkedQty = 0.0
            it.anewCheck = true
        }
        // The whole list is redrawn here. resetItem only updates the totals.
        view.showCheckInfoDetails(checkList)
        updateTotals()
    }

    fun resetItem(t: CheckInfoDetailEntity) {
        t.quantity = 0.0
        t.checkedQty = 0.0
        t.anewCheck = true
        updateTotals()
    }

    fun hasShortage(): Boolean {
        // True if any line's checkedQty is greater than its qty.
        return checkList.any { it.qty < it.checkedQty }
    }

    fun isLastItemInspected(): Boolean {
        // An empty list yields true.
        return checkList.lastOrNull()?.HHInspectionCount ?: true
    }

    fun save() {
        ApiClient.getInstance().postToService("SaveCheckInfo", "FmcgService", buildSaveRequest(), saveCallback())
    }

    /**
     * With reset true, the response replaces checkList. Otherwise the existing entity objects are
     * kept, and only those matching a returned row by dlyOrder, pTypeID and unit are shown. This
     * preserves local edits, and returned rows with no match are dropped.
     */
    inner class DetailListCallback(private val reset: Boolean, type: Type) : BaseResultCallback<BaseListRV<CheckInfoDetailEntity>>(type) {
        override fun onSuccess(result: BaseListRV<CheckInfoDetailEntity>) {
            if (view == null) {
                return
            }

            view.setLoading(false)


            if (reset) {
                checkList = result.ListData
                view.showCheckInfoDetails(result.ListData)
                updateTotals()
            } else {
                view.showCheckInfoDetails(result.ListData.mapNotNull { data ->
                    checkList.find { data.dlyOrder == it.dlyOrder && data.pTypeID == it.pTypeID && data.unit == it.unit }
                })
            }
        }

        override fun onFailulreResult(t: BaseListRV<CheckInfoDetailEntity>) {
            super.onFailulreResult(t)

            if (view == null) {
                return
            }

            view.setLoading(false)
            if (reset) {
                // A failed refresh without reset keeps the current list on screen.
                view.showNoData()
            }

        }
    }

    class DetailListTypeToken : TypeToken<BaseListRV<CheckInfoDetailEntity>>()

    inner class SaveCheckInfoCallback(type: Type) : BaseResultCallback<BaseReturnValue>(type) {
        override fun onSuccess(result: BaseReturnValue) {
            if (view == null) {
                return
            }
            view.setLoading(false)
            // Shows the Result text returned by the server.
            view.showMessage(result.Result)
        }

        override fun onFailulreResult(t: BaseReturnValue) {
            super.onFailulreResult(t)

            if (view == null) {
                return
            }

            view.setLoading(false)
        }
    }

    class SaveCheckInfoTypeToken : TypeToken<BaseReturnValue>()
}
