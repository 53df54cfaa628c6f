/*
 * Shows a paged, filterable list of inspection documents that CheckInfoListPresenter loads and
 * InspectionAdapter draws. The status and counterparty filters, keyword search, date range and
 * swipe refresh all set presenter fields and then reset or advance presenter.page before asking
 * for data. The presenter answers through showCheckInfoList, setRefreshing and setLoading. Page 0
 * replaces the rows and any later page appends to them. A camera scan puts its barcode into the
 * search box, and a successful return from the detail screen reloads from page 0.
 */
package com.ixlevel.checkin.fragment.hh.document

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.FragmentContentActivity
import com.ixlevel.checkin.activity.ScanningActivity
import com.ixlevel.checkin.callback2.CheckInfoListView
import com.ixlevel.checkin.entity.hh.GetCheckInfoEntity
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.fragment.BaseFragment
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment
import com.ixlevel.checkin.presenter.handheld.CheckInfoListPresenter
import com.ixlevel.checkin.utils.FilterDialog
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.PickDateView
import com.ixlevel.checkin.view.SearchEditText
import com.ixlevel.checkin.view.filter.Child
import com.ixlevel.checkin.view.filter.FilterView
import com.ixlevel.checkin.view.filter.Parent
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.noober.background.drawable.DrawableCreator
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.hh_inspection_list_fragment.*

class HHOrderInspectionListFragment : BaseFragment(), CheckInfoListView {

    // Created lazily with this fragment as its view; onDestroyView detaches it, so it must not be
    // touched after the view is gone.
    private val presenter by lazy { CheckInfoListPresenter(this) }
    // Starts empty; only showCheckInfoList and the search watcher change its contents.
    private val adapter by lazy { InspectionAdapter(requireContext(), R.layout.hh_inspection_item, ArrayList()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hh_inspection_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Starting at page 0 makes showCheckInfoList clear the adapter before the first rows are
        // added.
        presenter.page = 0
        presenter.loadCheckInfo()
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        // 扫描按钮
        iv_scan.setOnClickListener {
            val rxPermissions = RxPermissions(requireActivity())
            // If the camera permission is already granted, the scanner opens at once without a
            // request.
            if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                // 有权限直接开始扫描
                startScanActivity()
            } else {
                // The subscriber gets true only when the user grants the permission; a refusal
                // shows a toast and no scan starts.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe {
                    if (it) {
                        startScanActivity()
                    } else {
                        ToastUtils2.showShortToast("请打开相机权限")
                    }
                }
            }
        }

        setupFilter()
        // 列表
        setupRecyclerView()
        // 搜索
        set.setHint("单据编号")
        // Each text change empties the list first, so rows from the old keyword never mix with
        // results for the new one.
        set.addTextWatcher {
            adapter.clear()
            presenter.keyword = set.text
            presenter.reload()
        }
        // 时间筛选
        pd_date.dateType = PickDateView.DateType.TODAY
        // A new date range always restarts at page 0, so the results replace the rows for the old
        // range.
        pd_date.onPickDate = { startDate, endDate ->
            presenter.startDate = startDate
            presenter.endDate = endDate
            presenter.page = 0
            presenter.loadCheckInfo()
        }
        ll_back.setOnClickListener {
            activity?.finish()
        }
        // Pulling from the top reloads page 0. Pulling from the bottom loads the next page, and
        // that is only possible while setRefreshing(true) has set the direction to BOTH.
        swr.setOnRefreshListener {
            if (it == SwipyRefreshLayoutDirection.TOP) {
                presenter.page = 0
                presenter.loadCheckInfo()
            } else { // 底部
                presenter.page++
                presenter.loadCheckInfo()
            }
        }
    }

    /**
     * 跳转质检详情
     */
    private fun openInspectDetail(checkInfoEntity: GetCheckInfoEntity) {
        val bundle = Bundle().apply {
            putSerializable("GetCheckInfoEntity", checkInfoEntity)
        }
        // The listener fires only on an OK result and reloads from page 0, so status changes made
        // in the detail screen show up in the list.
        startFragmentForResult(
            bundle,
            HHOrderInspectionDetailFragment::class.java,
            object : BasestFragment.OnResultOKListener {
                override fun onResultOK(data: Intent?) {
                    presenter.page = 0
                    presenter.loadCheckInfo()
                }
            }
        )
    }

    /**
     * 开始扫描
     */
    private fun startScanActivity() {
        val i = Intent(activity, ScanningActivity::class.java)
        i.putExtra("IsScan", true)
        // Request code 3 is the branch in onActivityResult that reads the scanned barcode.
        startActivityForResult(i, 3)
    }

    private fun setupRecyclerView() {
        val drawable = ResourceUtils.getDrawable(R.drawable.rv_bg)
        val decoration = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
            setDrawable(drawable)
        }
        rv.addItemDecoration(decoration)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * 筛选框
     */
    private fun setupFilter() {
        filter_view.setBlue(false)
        val data = initialFilterData()
        filter_view.setData(data)
        // On dismiss, typeId and the voucher type first go back to "00000" and 0, so a filter the
        // user cleared falls back to its default. Headers with parent "1" set the counterparty and
        // parent "2" set the status. For example, choosing "验货中" (child id "2") sets the voucher
        // type to 2.
        filter_view.setOnWindowDismiss { list ->
            presenter.typeId = "00000"
            presenter.setVchType(0)
            for (header in list) {
                when (header.parentID) {
                    "1" -> presenter.typeId = header.childID
                    "2" -> presenter.setVchType(header.childID.toInt())
                }
            }
            presenter.page = 0
            presenter.loadCheckInfo()
        }
        ll_filter.setOnClickListener { filter_view.showFilter() }
    }

    /**
     * 数据
     */
    private fun initialFilterData(): List<Parent> {
        val dialog = FilterDialog(activity, "filter")
        val datas: MutableList<Parent> = ArrayList()
        // 类型筛选监听，切换为往来单位列表
        val BTypeIntent = Intent()
        BTypeIntent.setClass(requireContext(), FragmentContentActivity::class.java)
        BTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment::class.java.name)
        val typeChildren = ArrayList<Child>()
        // The child ids "1" to "3" are the same values as the Status indexes, so the filter
        // choices line up with the statuses shown on each row.
        typeChildren.add(Child(2.toString(), "1", "待验货", false))
        typeChildren.add(Child(2.toString(), "2", "验货中", false))
        typeChildren.add(Child(2.toString(), "3", "验货完成", false))
        GoodsFormatUtils.addParentWithIntent(dialog, datas, 2.toString(), "状态", "全部", null, 2, typeChildren)
        // 往来单位
        GoodsFormatUtils.addParentWithIntent(
            dialog,
            datas,
            1.toString(),
            "往来单位",
            "全部往来单位",
            BTypeIntent,
            1,
            null
        )
        return datas
    }

    override fun showCheckInfoList(list: List<GetCheckInfoEntity>) {
        // Page 0 means a fresh query, so the old rows are dropped before the new ones are added.
        if (presenter.page == 0) {
            adapter.clear()
        }
        // The empty-state image shows only when there are no rows at all. For example, a later
        // page that comes back empty while rows are already listed keeps the image hidden.
        if (adapter.datas.isEmpty() && list.isEmpty()) {
            iv_no_data.visibility = View.VISIBLE
        } else {
            iv_no_data.visibility = View.GONE
        }
        adapter.add(list)
    }

    override fun setRefreshing(enable: Boolean) {
        // true lets the user pull up to load more; false limits the layout to a top refresh.
        swr.direction = if (enable) {
            SwipyRefreshLayoutDirection.BOTH
        } else {
            SwipyRefreshLayoutDirection.TOP
        }
    }

    override fun setLoading(loading: Boolean) {
        swr.isRefreshing = loading
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent is ignored, and resultCode is not checked before the extras are read.
        if (data != null) {
            when (requestCode) {
                1 -> {
                    // 往来单位筛选
                    val BTypeID = data.getStringExtra("BTypeID")
                    val BTypeName = data.getStringExtra("BTypeName")
                    // Passes the chosen counterparty ID and name to the filter view, which applies
                    // them to its counterparty header.
                    filter_view.onActivityResult(1, resultCode, BTypeID, BTypeName)
                }
                3 -> {
                    // 扫码返回
                    val barCode = data.getStringExtra("BarCode")
                    if (!barCode.isNullOrEmpty()) {
                        // Setting the text fires the search watcher, so a scan immediately runs a
                        // keyword search for that barcode.
                        set.setText(barCode)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here keeps late presenter callbacks from reaching views that no longer exist.
        presenter.detachView()
    }

    /**
     * 列表Adapter
     */
    inner class InspectionAdapter(
        context: Context,
        layoutId: Int,
        list: MutableList<GetCheckInfoEntity>
    ) : CommonAdapter<GetCheckInfoEntity>(context, layoutId, list) {

        /**
         * Binds one document to a row: type name, number, date, counterparty, quantity, warehouse,
         * status badge and optional summary.
         */
        override fun convert(holder: ViewHolder, t: GetCheckInfoEntity, position: Int) {
            holder.setText(R.id.tv_title, VChType2.getTypeNameById(t.vchType))
            holder.setText(R.id.tv_number, t.number)
            holder.setText(R.id.tv_date, t.date)
            holder.setText(R.id.tv_bfullname, t.bFullName)
            holder.setText(R.id.tv_qty, "数量：${NumberFormatUtils.toPlainString2(t.qty)}")
            holder.setText(R.id.tv_kfullname, "仓库：${t.kFullName}")
            // 动态设置背景
            var drawable = createDrawable("#4A87EC")
            //  1 待验货  2  验货中 3 已完成
            when (t.status) {
                // Each known status gets a faint background (the 0F alpha prefix) and
                // full-strength text in the matching color. An unknown status keeps the default
                // opaque blue drawable and does not set the text color.
                Status.WAIT_INSPECT.index -> {
                    drawable = createDrawable("#0FEA4E3D")
                    holder.setTextColor(R.id.tv_status, Color.parseColor("#EA4E3D"))
                }
                Status.INSPECTING.index -> {
                    drawable = createDrawable("#0F4A87EC")
                    holder.setTextColor(R.id.tv_status, Color.parseColor("#4A87EC"))
                }
                Status.INSPECT_COMPLETED.index -> {
                    drawable = createDrawable("#0F3E7BF8")
                    holder.setTextColor(R.id.tv_status, Color.parseColor("#3E7BF8"))
                }
            }
            // The same drawable object is set as the background of both the status label and the
            // summary block.
            holder.getView<TextView>(R.id.tv_status).background = drawable
            // 备注信息
            holder.getView<LinearLayout>(R.id.ll_summary).background = drawable
            // Looks up the label by index; an unknown status gives null and the status text is set
            // from that null.
            val status = Status.values().firstOrNull {
                it.index == t.status
            }
            holder.setText(R.id.tv_status, status?.str)
            // The summary block is hidden when the text is empty, so rows without a note take less
            // height.
            if (t.summary.isEmpty()) {
                holder.getView<LinearLayout>(R.id.ll_summary).visibility = View.GONE
            } else {
                holder.getView<LinearLayout>(R.id.ll_summary).visibility = View.VISIBLE
                holder.setText(R.id.tv_summary, t.summary)
            }
            // The listener is set again on every bind so that it opens the entity now bound to
            // this recycled holder.
            holder.itemView.setOnClickListener {
                openInspectDetail(t)
            }
        }

        /**
         * Builds a rectangle with 2dp rounded corners filled with the given color, which
         * Color.parseColor reads as #RRGGBB or #AARRGGBB.
         */
        private fun createDrawable(mainColor: String) = DrawableCreator.Builder()
            .setCornersRadius(SizeUtils.dp2px(2F).toFloat())
            .setSolidColor(Color.parseColor(mainColor))
            .build()
    }

    /**
     * 验货状态 1  待验货   2 验货中 3 已完成
     */
    private enum class Status(val index: Int, val str: String) {
        /**
         * The index values 1 to 3 are compared with GetCheckInfoEntity.status and match the status
         * filter's child ids.
         */
        WAIT_INSPECT(1, "待验货"),
        INSPECTING(2, "验货中"),
        INSPECT_COMPLETED(3, "验货完成")
    }

}
