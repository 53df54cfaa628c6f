/*
 * Shows a paged, searchable list of brand types that the user can open level by level and choose
 * one from. It drives HHBrandSelectViewModel through clicks, search, pull-to-refresh and pull-up
 * load-more. It reacts to that model's LiveData to redraw the list, switch the empty view, the
 * parent button, the refresh animations and a loading dialog. Choosing a row returns its full name
 * and type id to the hosting activity.
 */
package com.ixlevel.checkin.fragment.hh.filter

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.HHBrandSelectAdapter
import com.ixlevel.checkin.databinding.SearchRefreshBinding
import com.ixlevel.checkin.newhh.base.VBBaseFragment
import com.ixlevel.checkin.utils.DensityUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class HHBrandSelectFragment : VBBaseFragment<SearchRefreshBinding>() {
    private val viewModel by viewModels<HHBrandSelectViewModel>()
    /**
     * The adapter is built over viewModel.itemView, which is the ViewModel's own backing list;
     * lazy delays creating it until first use during init.
     */
    private val adapter by lazy {
        HHBrandSelectAdapter(viewModel.itemView)
    }

    /**
     * The first load starts inside initRecyclerView before the observers attach, but LiveData
     * hands a late observer its latest value, so no state is lost.
     */
    override fun init(view: View, savedInstanceState: Bundle?) {
        mBinding.searchEdit.setHint("名称、编号、拼音码")
        initRecyclerView()
        initEvent()
        observe()
        initRefreshLayout()
    }

    private fun initEvent() {
        mBinding.titleText.setOnClickListener {
            requireActivity().finish()
        }
        adapter.setOnClickItem { info ->
            if (info.Sonnum.equals("0")) {
                ToastUtils.showShort("没有下一级了")
            } else {
                viewModel.enterChild(info.PPTypeID, info.ParID)
            }
        }
        // Choosing a row hands its full name under "brand" and its PPTypeID back to the calling
        // activity with result code 771, then closes.
        adapter.setOnSelectItemClick { info ->
            val intent = Intent()
            intent.putExtra("brand", info.PPFullname)
            intent.putExtra("PPTypeID", info.PPTypeID)
            requireActivity().setResult(771, intent)
            requireActivity().finish()
        }
        mBinding.tvUpper.setOnClickListener {
            viewModel.goBack()
        }
        // A search stays at the current parent level but restarts from page 0 with the typed text
        // as the filter.
        mBinding.searchEdit.addOnEditorActionListener {
            viewModel.filterName = mBinding.searchEdit.text
            viewModel.loadPPTypes(true)
        }
    }

    private fun initRecyclerView() {
        viewModel.loadPPTypes(true)
        mBinding.rv.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rv.adapter = adapter
        mBinding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every row except the first gets a 1dp top gap, so with three rows only rows 1
                // and 2 are offset, which acts as a divider.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DensityUtils.dp2px(requireContext(), 1f)
                }
            }
        })
    }

    private fun initRefreshLayout() {
        // Load-more happens only on an explicit pull-up, and the HasNext observer below decides
        // whether it is allowed at all.
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        mBinding.refreshLayout.setEnableOverScrollDrag(true)
        mBinding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.loadPPTypes(true)
            }
        })
        mBinding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                viewModel.loadPPTypes(false)
            }
        })
    }

    private fun observe() {
        viewModel.getDataChanged().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(it: Int?) {
                // The ViewModel clears and appends in place without reporting positions, so the
                // whole list is redrawn on each emission.
                adapter.notifyDataSetChanged()
                if (viewModel.itemView.isEmpty()) {
                    mBinding.llNoData.visibility = View.VISIBLE
                    mBinding.rv.visibility = View.GONE
                } else {
                    mBinding.llNoData.visibility = View.GONE
                    mBinding.rv.visibility = View.VISIBLE
                }
            }
        })

        viewModel.refreshing.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                // These Boolean observers assume a non-null value; a null emission would throw.
                if (it!!) {
                    mBinding.refreshLayout.autoRefreshAnimationOnly()
                } else {
                    mBinding.refreshLayout.finishRefresh()
                }
            }
        })

        viewModel.getLoadMoreEnabled().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                // Pull-up is enabled only while the last page reported HasNext.
                mBinding.refreshLayout.setEnableLoadMore(it!!)
            }
        })

        viewModel.loading.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                if (it!!) {
                    mBinding.refreshLayout.autoLoadMoreAnimationOnly()
                } else {
                    mBinding.refreshLayout.finishLoadMore()
                }
            }
        })

        viewModel.getUpperVisible().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                //跟上级
                if (t!!) {
                    // Shown after a level has been entered, and hidden again once the user is back
                    // at the starting level.
                    mBinding.tvUpper.visibility = View.VISIBLE
                } else {
                    //是否等于根节点
                    mBinding.tvUpper.visibility = View.GONE
                }
            }
        })

        viewModel.getDialogLoading().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                if (it!!) {
                    // The dialog opens at the start of each load and closes when the ViewModel
                    // posts false, which it does on success.
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            }
        })
    }

    override val layoutId: Int
        get() = R.layout.fragment_brand_select
}
