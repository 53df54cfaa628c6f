/*
 * Calls the subclass's onLoadMore whenever a downward or zero scroll leaves the last adapter item
 * visible. It fires on each such scroll event, so a subclass must ignore calls while a load is
 * running.
 */
package com.ixlevel.checkin.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 用于判断是否滑到底部
 */
abstract class LoadMoreScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (dy >= 0) {
            val totalItemCount = layoutManager.itemCount
            // The +1 turns an index into a count: with 20 items and index 19 visible, 20 >= 20
            // triggers. An empty list gives -1+1=0 >= 0, which also triggers.
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1

            // 到达底部了
            if (lastVisibleItem >= totalItemCount) {
                onLoadMore()
            }
        }
    }

    abstract fun onLoadMore()
}
