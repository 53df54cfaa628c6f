/*
 * Adapts a plain lambda into the wrapper's load-more listener, running it on each request.
 */
package com.ixlevel.checkin.newhh.base

import com.ixlevel.checkin.view.recyclerview.LoadMoreWrapper

internal class LoadMoreAction(private val action: () -> Unit) : LoadMoreWrapper.OnLoadMoreListener {

    override fun onLoadMoreRequested() {
        action.invoke()
    }
}
