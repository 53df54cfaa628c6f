/*
 * Browses a category tree on the client: loadAll fetches the whole flat list once and shows the
 * entries of RowLevel 3, expand shows the level below a chosen entry, and collapse goes back up.
 * Children are picked from allItems by a RowLevel one higher than the parent and an ATypeID that
 * starts with the parent's ATypeID. levelStack remembers each expanded entry so collapse can
 * rebuild the list it came from. Every change ends in renderEntries, which sends the view the
 * list, whether any level is expanded, and the summed totals.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.hh.GetAllAtypeInfoEntity
import com.ixlevel.checkin.callback2.AtypeView
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.out.BaseIN
import com.google.gson.reflect.TypeToken
import java.util.ArrayDeque

class AtypeTreePresenter(view: AtypeView?) {
    var view: AtypeView? = view
        private set

    /**
     * 当前层级栈
     */
    private val levelStack = ArrayDeque<GetAllAtypeInfoEntity>()

    /**
     * 本地维护的类型列表
     */
    private val allItems = ArrayList<GetAllAtypeInfoEntity>()

    /**
     * After this, responses still update allItems, but every view call is skipped by the safe
     * calls.
     */
    fun detachView() {
        view = null
    }

    /**
     * 加载全部类别，显示第3级
     */
    fun loadAll() {
        // Clearing first drops the old tree and navigation even if the request then fails, and a
        // failure renders an empty list.
        levelStack.clear()
        allItems.clear()
        val type = object : TypeToken<BaseListRV<GetAllAtypeInfoEntity>>() {}.type
        val baseIn = BaseIN()
        ApiClient.getInstance().postToService(
            "GetAllAtypeInfoList",
            "FmcgService",
            baseIn,
            object : BaseResultCallback<BaseListRV<GetAllAtypeInfoEntity>>(type) {
                override fun onSuccess(rv: BaseListRV<GetAllAtypeInfoEntity>?) {
                    view?.setLoading(false)
                    // A null response or a null list leaves allItems empty, so an empty level 3 is
                    // shown.
                    rv?.ListData?.apply {
                        if (!isEmpty()) {
                            allItems.addAll(rv.ListData)
                        }
                    }
                    renderEntries(filterByRowLevel(allItems, 3))
                }

                override fun onFailure(e: Throwable?, message: String?) {
                    super.onFailure(e, message)
                    view?.setLoading(false)
                    renderEntries(emptyList())
                }

            })

    }

    /**
     * 展开下级
     */
    fun expand(level: GetAllAtypeInfoEntity) {
        levelStack.push(level)
        val parID = level.ATypeID

        // Example: expanding an entry with RowLevel 3 and ATypeID "A1" keeps the level-4 entries
        // whose ATypeID begins with "A1".
        val nextLevelAll = filterByRowLevel(allItems, level.RowLevel + 1)
        val nextLevelWithParent = filterByTypeIdPrefix(nextLevelAll, parID)
        renderEntries(nextLevelWithParent)
    }

    /**
     * 收起当前层级，返回上级层级
     */
    fun collapse() {
        // Call only after expand, because pop throws NoSuchElementException on an empty stack; the
        // popped entry's siblings are rebuilt from its own RowLevel, with its ParID as the prefix.
        val parentLevel = levelStack.pop()
        val previousLevel = filterByRowLevel(allItems, parentLevel.RowLevel)
        val previousLevelWithParent = filterByTypeIdPrefix(previousLevel, parentLevel.ParID)
        renderEntries(previousLevelWithParent)
    }

    /**
     * 根据TypeID前缀过滤
     */
    private fun filterByTypeIdPrefix(
        list: List<GetAllAtypeInfoEntity>,
        prefix: String
    ): ArrayList<GetAllAtypeInfoEntity> {
        val result = arrayListOf<GetAllAtypeInfoEntity>()
        for (typeInfo in list) {
            // The prefix goes into a regular expression anchored at the start, so an entry matches
            // when its ATypeID begins with a match of that pattern.
            if (Regex("^$prefix").containsMatchIn(typeInfo.ATypeID)) {
                result.add(typeInfo)
            }
        }
        return result
    }

    /**
     * 根据类别级别过滤
     */
    private fun filterByRowLevel(
        list: List<GetAllAtypeInfoEntity>,
        rowLevel: Int
    ): ArrayList<GetAllAtypeInfoEntity> {
        val result = arrayListOf<GetAllAtypeInfoEntity>()
        for (typeInfo in list) {
            if (typeInfo.RowLevel == rowLevel) {
                result.add(typeInfo)
            }
        }
        return result
    }

    /**
     * 显示类别列表
     */
    private fun renderEntries(list: List<GetAllAtypeInfoEntity>) {
        view?.showAtypes(list)
        // True while at least one level is expanded, and false at the top level after loadAll or
        // after collapsing every level.
        view?.setSaving(levelStack.isNotEmpty())
        // 默认总数为0
        var total = 0.0
        var ttl = 0.0
        for (item in list) {
            // Total and ttl are summed with NumberFormatUtils.add2 over the shown entries only,
            // not the whole tree, and then passed to showLocation.
            total = NumberFormatUtils.add2(total, item.Total.toDouble())
            ttl = NumberFormatUtils.add2(ttl, item.ttl.toDouble())
        }
        view?.showLocation(total,ttl)
    }

    companion object AtypeTreePresenterCompanion

}
