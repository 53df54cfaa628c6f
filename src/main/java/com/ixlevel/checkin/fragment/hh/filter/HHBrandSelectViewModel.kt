/*
 * Holds the state behind the brand type picker: the loaded rows, the current parent id, the search
 * text, the page number and a stack of ids for stepping back up. Each load posts GetPPTypeList to
 * FmcgService. On success it clears or extends the rows, updates load-more, turns off the loading
 * flags and then signals dataChanged.
 */
package com.ixlevel.checkin.fragment.hh.filter

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.ui.increment
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.`in`.GetPPTypeListIn
import com.ixlevel.checkin.vo.out.PPTypeOut
import java.util.ArrayList
import java.util.LinkedList

class HHBrandSelectViewModel : BaseViewModel() {
    private val items = ArrayList<PPTypeOut>()
    val itemView: MutableList<PPTypeOut> = items

    private val dataChanged = MutableLiveData<Int>()
    private var loadMoreEnabled = MutableLiveData<Boolean>()
    private var upperVisible = MutableLiveData<Boolean>()
    /**
     * Stack of ids used by goBack, seeded with one entry; the parent button shows only while it
     * holds more than one.
     */
    private var linkedList = LinkedList<String>()
    private var dialogLoading = MutableLiveData<Boolean>()
    private var parentId: String
    var filterName: String
    private var page = 0

    init {
        linkedList.add("00000")
        parentId = ""
        filterName = ""
    }

    /**
     * A reset starts again at page 0; otherwise the next page is requested, so a reset followed by
     * two load-mores sends Page 2 on the third request.
     */
    fun loadPPTypes(reset: Boolean) {
        dialogLoading.setValue(true)
        if (reset) {
            page = 0
        } else {
            page++
        }
        val input = GetPPTypeListIn()
        val typeToken = PPTypeListToken().type
        input.ParID = parentId
        input.FilterName = filterName
        input.Page = page
        ApiClient.getInstance().postToService(
            "GetPPTypeList",
            "FmcgService",
            input,
            object : BaseResultCallback<BaseListRV<PPTypeOut>>(typeToken) {
                override fun onSuccess(result: BaseListRV<PPTypeOut>) {
                    refreshing.setValue(false)
                    loading.setValue(false)
                    getDialogLoading().setValue(false)
                    getLoadMoreEnabled().setValue(result.HasNext)
                    // A reset replaces the rows, while any later page is appended to them.
                    if (reset) {
                        items.clear()
                    }
                    items.addAll(result.ListData)
                    dataChanged.increment()
                }
            })
    }

    fun getDialogLoading(): MutableLiveData<Boolean> {
        return dialogLoading
    }

    fun getLoadMoreEnabled(): MutableLiveData<Boolean> {
        return loadMoreEnabled
    }

    fun getDataChanged(): MutableLiveData<Int> {
        return dataChanged
    }

    fun getUpperVisible(): MutableLiveData<Boolean> {
        return upperVisible
    }

    /**
     * Pushes ParID for the return trip, moves into id, clears the search and reloads from page 0.
     */
    fun enterChild(id: String, ParID: String) {
        filterName = ""
        linkedList.add(ParID)
        parentId = id
        loadPPTypes(true)
        upperVisible.setValue(true)
    }

    fun goBack() {
        // Pops the newest stacked id as the new parent: from [00000, p0, p1] it loads p1's level
        // and keeps the parent button, since two entries remain.
        parentId = linkedList.pollLast()
        page = 0
        loadPPTypes(true)
        upperVisible.setValue(linkedList.size > 1)
    }
}
