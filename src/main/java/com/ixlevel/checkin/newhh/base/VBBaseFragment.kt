/*
 * Base fragment that inflates a data-binding layout chosen by the subclass's layoutId, then, once
 * the view exists, sets the binding's lifecycle owner, builds a loading dialog and hands control
 * to the subclass's init. Paged lists call fetchMoreData once to wrap their adapter, and only
 * afterwards loadMoreEnabled, because both share the lateinit loadAdapter.
 */
package com.ixlevel.checkin.newhh.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.recyclerview.LoadMoreWrapper

abstract class VBBaseFragment<VB : ViewDataBinding> : PDAFragment() {
    lateinit var loadingDialog: LoadingDialog

    protected lateinit var mBinding: VB
    abstract fun init(contentView: View, savedInstanceState: Bundle?)
    abstract val layoutId: Int

    lateinit var loadAdapter: LoadMoreWrapper


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attach leaves adding the root to the container to the fragment
        // framework.
        mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return mBinding.root
    }

    protected fun fetchMoreData(
        rv: RecyclerView,
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        action: () -> Unit
    ) {
        // A later call replaces the earlier wrapper, and the RecyclerView shows the wrapper rather
        // than the raw adapter.
        loadAdapter = LoadMoreWrapper(adapter)
        rv.adapter = loadAdapter
        loadAdapter.setLoadMoreView(R.layout.base_load_more)
        loadAdapter.setOnLoadMoreListener(LoadMoreAction(action))
    }

    protected fun loadMoreEnabled(enabled: Boolean) {
        loadAdapter.setHaveMore(enabled)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.lifecycleOwner = this
        loadingDialog = LoadingDialog(requireContext())
        // Runs last so subclasses can already use mBinding and loadingDialog inside init.
        init(view, savedInstanceState)
    }

    override fun scanResult(barcode: String) {

    }
}
