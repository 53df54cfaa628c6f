/*
 * Home screen fragment that shows a pager of summary cards, a four-column grid of shortcut menus,
 * and a one-time stock reminder popup. init() runs initView, initData, initEvent and observe in
 * that order. initView must come first because initEvent and the observers use the adapters it
 * creates. HomeVM fetches the data and reports changes through observed streams, and each change
 * rebinds the card pager. Two pieces of state are shared across the fragment: the persisted
 * visible flag, which masks every figure as "***", and homeList, which picks the metrics for up to
 * four card slots. Returning from the settings or More screen with request code 1000 reloads both
 * the menus and the metrics.
 */
package com.ixlevel.checkin.newhh.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixlevel.checkin.R
import com.ixlevel.checkin.app.CheckInApplication
import com.ixlevel.checkin.databinding.HomeBinding
import com.ixlevel.checkin.entity.hh.ConfigEntity
import com.ixlevel.checkin.fragment.hh.product.HHCommodityLibFragment
import com.ixlevel.checkin.newhh.base.VBBaseFragment
import com.ixlevel.checkin.newhh.data.model.HomeInfoEntity
import com.ixlevel.checkin.newhh.home.setting.HomeSettingFragment
import com.ixlevel.checkin.newhh.report.ReportFragment
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.FilterDialog
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ui.formatTotal
import com.ixlevel.checkin.utils.ui.setViewFullHeight
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.coorchice.library.SuperTextView
import me.relex.circleindicator.CircleIndicator3

class HomeFragment : VBBaseFragment<HomeBinding>() {

    /**
     * The viewModels delegate scopes HomeVM to this fragment, so it outlives view recreation
     * within the same fragment instance.
     */
    private val viewModel by viewModels<HomeVM>()

    /**
     * Assigned only in initView; initEvent and onActivityResult dereference it, so they must run
     * after initView.
     */
    private lateinit var homeAdapter: HomeAdapter
    private lateinit var mainAdapter: CommonAdapter<HomeInfoEntity>
    private var popupWindow: PopupWindow? = null

    /**
     * Read once from MMKV key "Home_Num", defaulting to true; the eye button writes the flipped
     * value back so the choice survives restarts.
     */
    var visible = MmkvUtils.getBoolean("Home_Num", true)
    private val homeAuth = HomeAuth()
    /**
     * Its order decides which metric fills each of the four card slots, and its size decides how
     * many slots are shown; onActivityResult reloads it.
     */
    private var homeList = homeAuth.getHomeSettingList()
    /**
     * Only assigned here, so a changed decimal setting takes effect only when a new fragment
     * instance is created.
     */
    private var ditTotal = MmkvUtils.getInt("DitTotal") //金额小数位数
    private var ditQty = MmkvUtils.getInt("DitQty") //数量小数位数

    /**
     * Only starts the requests; results come back through the streams subscribed in observe().
     */
    private fun initData() {
        viewModel.fetchHomeData()
        viewModel.fetchStockData()
        viewModel.fetchMenuData()
        viewModel.fetchCreateOrderConfig()
    }

    private fun initEvent() {
        // Request code 1000 is what onActivityResult reacts to, so returning from settings
        // refreshes menus and cards.
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            startFragmentResult(HomeSettingFragment::class, 1000)
        }
        requireView().findViewById<SuperTextView>(R.id.tv_search).setOnClickListener {
            // error() throws IllegalStateException with this message if jumpList has no entry for
            // key 200, so the tap fails loudly instead of doing nothing.
            val data = HomeAuth.jumpList[200] ?: error("找不到库存信息")
            startFragment(data.fragment, data.bundle)
        }

        requireView().findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            val data = HomeAuth.jumpList[200] ?: error("找不到库存信息")
            // The entry's bundle is copied into a new Bundle before adding the scan flag, so the
            // shared bundle held in jumpList is not altered for the plain search button.
            val jumpBundle = Bundle().apply {
                putAll(data.bundle)
                putBoolean(HHCommodityLibFragment.SHOW_SCAN_ARG, true)
            }
            startFragment(data.fragment, jumpBundle)
        }

        // The callback receives the tapped position; the item's id selects the jumpList entry and
        // ids without an entry are ignored. Only the More item is opened for a result, so coming
        // back from it reloads the menu grid.
        homeAdapter.itemClick = {
            HomeAuth.jumpList[homeAdapter.mData[it].id]?.let { page ->
                if (homeAdapter.mData[it].id == HomeAuth.More) {
                    startFragmentResult(page.fragment, 1000)
                } else
                    startFragment(page.fragment, page.bundle)
            }
        }
    }

    private fun initMainAdapter() {
        mainAdapter =
            object : CommonAdapter<HomeInfoEntity>(
                requireContext(),
                R.layout.home_layout_item,
                viewModel.data
            ) {

                // Builds (title, value) pairs in homeList order, then copies the first four into
                // the fixed slots; page 0 is labelled 今日 and every other page 本月.
                override fun convert(holder: ViewHolder, t: HomeInfoEntity, i: Int) {
                    val list = mutableListOf<Pair<String, String>>()
                    // This prefix is also stripped off again in the click handlers below to
                    // recover the bare metric name for jumpReport, e.g. "今日销售额" becomes "销售额".
                    val dateName = if (i == 0) "今日" else "本月"

                    val showNum = visible
                    // Each figure is masked according to its own permission combination. Example:
                    // visible=true, costingAuth=true and salePriceAuth=false give showPrice=true
                    // and showSalePrice=false. JHJE is then shown, while XSE, ML and MLL show
                    // "***".
                    val showNumPrice = showNum && viewModel.costingAuth && viewModel.salePriceAuth
                    val showPrice = showNum && viewModel.costingAuth
                    val showSalePrice = showNum && viewModel.salePriceAuth
                    // Ids not matched by any branch add no pair, so list can be shorter than
                    // homeList.
                    for (item in homeList) {
                        when (item.id) {
                            HomeAuth.XSE -> list.add(
                                Pair(
                                    dateName + item.name,
                                    if (showSalePrice) NumberFormatUtils.formatScale(
                                        t.SaleTotal,
                                        ditTotal
                                    ) else "***"
                                )
                            )
                            HomeAuth.XL -> {
                                list.add(
                                    Pair(
                                        dateName + item.name,
                                        if (showNum) NumberFormatUtils.formatScale(
                                            t.SaleQty,
                                            ditQty
                                        ) else "***"
                                    )
                                )
                            }
                            HomeAuth.SKJE -> {
                                list.add(
                                    Pair(
                                        dateName + item.name,
                                        if (showNum) NumberFormatUtils.formatScale(
                                            t.ReturnMoneyTotal,
                                            ditTotal
                                        ) else "***"
                                    )
                                )
                            }
                            HomeAuth.JHSL -> {
                                list.add(
                                    Pair(
                                        dateName + item.name,
                                        if (showNum) NumberFormatUtils.formatScale(
                                            t.BuyQty,
                                            ditQty
                                        ) else "***"
                                    )
                                )
                            }
                            HomeAuth.JHJE -> {
                                list.add(
                                    Pair(
                                        dateName + item.name, if (showPrice) {
                                            NumberFormatUtils.formatScale(t.BuyTotal, ditTotal)
                                        } else "***"
                                    )
                                )
                            }
                            HomeAuth.ML -> {
                                list.add(
                                    Pair(
                                        dateName + item.name, if (showNumPrice) {
                                            // Uses a fixed two decimal places instead of ditTotal,
                                            // as MLL does before appending "%".
                                            NumberFormatUtils.formatScale(t.Maori, 2)
                                        } else "***"
                                    )
                                )
                            }
                            HomeAuth.MLL -> {
                                list.add(
                                    Pair(
                                        dateName + item.name, if (showNumPrice) {
                                            "${NumberFormatUtils.formatScale(t.MaoriRate, 2)}%"
                                        } else "***"
                                    )
                                )
                            }
                            // Unlike the other metrics, the masking decision is handed to
                            // formatTotal through the showNum flag instead of being made here.
                            HomeAuth.XSBS -> {
                                list.add(
                                    Pair(
                                        dateName + item.name,
                                        formatTotal(t.SaleCount, showNum)
                                    )
                                )
                            }
                            HomeAuth.LJYS -> {
                                list.add(
                                    Pair(
                                        dateName + item.name,
                                        if (showNum) NumberFormatUtils.formatScale(
                                            t.Receivables,
                                            ditTotal
                                        ) else "***"
                                    )
                                )
                            }
                        }
                    }
                    when {
                        // Slot n is shown only when homeList has at least n entries, and it reads
                        // list[n-1]. The else branch hides the group explicitly because pager
                        // holders are reused and could otherwise keep an old slot visible.
                        homeList.size >= 1 -> {
                            holder.getView<Group>(R.id.gp1).visibility = View.VISIBLE
                            holder.setText(R.id.tv_sale_title, list[0].first)
                            holder.setText(R.id.tv_data1, list[0].second)
                        }
                        else -> {
                            holder.getView<Group>(R.id.gp1).visibility = View.GONE
                        }
                    }
                    when {
                        homeList.size >= 2 -> {
                            holder.getView<Group>(R.id.gp2).visibility = View.VISIBLE
                            holder.setText(R.id.tv_sale_qty_title, list[1].first)
                            holder.setText(R.id.tv_data2, list[1].second)
                        }
                        else -> {
                            holder.getView<Group>(R.id.gp2).visibility = View.GONE
                        }
                    }
                    when {
                        homeList.size >= 3 -> {
                            holder.getView<Group>(R.id.gp3).visibility = View.VISIBLE
                            holder.setText(R.id.tv_receive_title, list[2].first)
                            holder.setText(R.id.tv_data3, list[2].second)
                        }
                        else -> {
                            holder.getView<Group>(R.id.gp3).visibility = View.GONE
                        }
                    }
                    when {
                        homeList.size >= 4 -> {
                            holder.getView<Group>(R.id.gp4).visibility = View.VISIBLE
                            holder.setText(R.id.tv_should_receive_title, list[3].first)
                            holder.setText(R.id.tv_data4, list[3].second)
                        }
                        else -> {
                            holder.getView<Group>(R.id.gp4).visibility = View.GONE
                        }
                    }

                    // The eye icon mirrors the shared flag, so every page shows the same state.
                    if (visible)
                        holder.getView<ImageView>(R.id.iv_eyes)
                            .setImageResource(R.drawable.checkin_eyes_open)
                    else
                        holder.getView<ImageView>(R.id.iv_eyes)
                            .setImageResource(R.drawable.checkin_eyes_close)

                    // Stores !visible before flipping the field, so the saved value equals the new
                    // state. notifyDataSetChanged then rebinds every page, so all cards mask or
                    // unmask together.
                    holder.setOnClickListener(R.id.iv_eyes) {
                        MmkvUtils.putBoolean("Home_Num", !visible)
                        visible = !visible
                        mainAdapter.notifyDataSetChanged()
                    }

                    holder.setOnClickListener(R.id.iv_refresh) {
                        viewModel.onRefreshHome()
                    }
                    // All four value taps work the same way: read the slot's title, remove this
                    // page's date prefix, and open the matching report.
                    holder.setOnClickListener(R.id.tv_data1) {
                        val title =
                            holder.getView<TextView>(R.id.tv_sale_title).text.toString().replace(
                                dateName,
                                ""
                            )
                        jumpReport(title)
                    }
                    holder.setOnClickListener(R.id.tv_data2) {
                        val title =
                            holder.getView<TextView>(R.id.tv_sale_qty_title).text.toString().replace(
                                dateName,
                                ""
                            )
                        jumpReport(title)
                    }
                    holder.setOnClickListener(R.id.tv_data3) {
                        val title =
                            holder.getView<TextView>(R.id.tv_receive_title).text.toString().replace(
                                dateName,
                                ""
                            )
                        jumpReport(title)
                    }
                    holder.setOnClickListener(R.id.tv_data4) {
                        val title =
                            holder.getView<TextView>(R.id.tv_should_receive_title).text.toString().replace(
                                dateName,
                                ""
                            )
                        jumpReport(title)
                    }
                }
            }
    }

    private fun initView() {
        initMainAdapter()
        requireView().findViewById<ViewPager2>(R.id.vp).adapter = mainAdapter
        // Keeps one neighbouring page bound beside the current one.
        requireView().findViewById<ViewPager2>(R.id.vp).offscreenPageLimit = 1
        requireView().findViewById<CircleIndicator3>(R.id.indicator)
            .setViewPager(requireView().findViewById(R.id.vp))
        requireView().findViewById<ViewPager2>(R.id.vp)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // queryType is 0 on the first page and 1 on any other. Month data is fetched only
                // the first time page 1 is selected: swiping 0→1 fetches, then 1→0→1 does not,
                // because nothing in this fragment resets loadMonthData.
                override fun onPageSelected(position: Int) {
                    viewModel.queryType = if (position == 0) 0 else 1
                    if (!viewModel.loadMonthData && position == 1) {
                        viewModel.loadMonthData = true
                        viewModel.fetchHomeData()
                    }
                }
            })


        // The shortcut menus are laid out four per row.
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            GridLayoutManager(requireContext(), 4)
        homeAdapter = HomeAdapter(homeAuth.getHomeShowMenus())
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = homeAdapter
        // Runs after the pager and indicator are set up, because it toggles their visibility.
        showNoData()
    }

    /**
     * Maps a bare metric title to a jumpList key; several titles share one key. Unknown titles
     * give -1 and keys missing from jumpList are skipped, so either case does nothing.
     */
    fun jumpReport(title: String) {
        val index = when (title) {
            "销售额" -> 106//销售额
            "毛利" -> 106//毛利
            "销量" -> 106 //销量
            "收款金额" -> 109 //收款金额
            "毛利率" -> 106//毛利率
            "累计应收" -> 118 //累计应收
            else -> -1
        }
        if (index != -1)
            HomeAuth.jumpList[index]?.let {
                startFragment(it.fragment, it.bundle)
            }
    }

    private fun observe() {
        // Shows or hides the base class's loading dialog whenever the view model's loading state
        // flips.
        viewModel.loading.observe(this) {
            if (it)
                loadingDialog.show()
            else loadingDialog.dismiss()
        }
        viewModel.dataChange.observe(this) {
            mainAdapter.notifyDataSetChanged()
        }
        // The payload is ignored; the current configData is read from the view model and
        // persisted.
        viewModel.configDataChange.observe(this) {
            saveCreateOrderSetting(viewModel.configData)
        }

        viewModel.kcAlarmTotal.observe(this) {
            // Nothing happens when the first count is 0 and the second is not positive. Otherwise
            // the application-wide firstRun flag limits the popup to one per app instance. The
            // flag is set before the isVisible check, so a popup skipped while hidden is not
            // retried.
            if (it.first == 0 && it.second <= 0) {
            } else {
                //库存提醒
                if (!CheckInApplication.getInstance().firstRun) {
                    CheckInApplication.getInstance().firstRun = true
                    if (isVisible)
                        showStockRemindPop(it)
                }
            }
        }
    }


    /**
     * Persists the create-order defaults from the server config; an empty list returns before
     * anything is written.
     */
    private fun saveCreateOrderSetting(list: List<ConfigEntity>) {
        if (ListUtils.isEmpty(list)) return
        val filterDialog = FilterDialog(
            activity, when {
                CacheUtils.isBasicEdition() -> {
                    "hhDefaultSetting"
                }
                CacheUtils.isTopEdition() -> {
                    "fxDefaultSetting"
                }
                else -> ""
            }
        )
        list.forEach {
            // Authority 1 stores SettingEnable as true exactly when Values is "0". Ids 2, 3 and 5
            // store a display name and id pair for out-warehouse, in-warehouse and EType. Any
            // other id is ignored.
            when (it.ErpAuthorityID) {
                1 -> filterDialog.putBoolean("SettingEnable", it.Values == "0")

                2 -> {
                    filterDialog.putObject("OutWarehouseName", it.DisplayName)
                    filterDialog.putObject("OutWarehouseID", it.Values)

                }
                3 -> {
                    filterDialog.putObject("InWarehouseName", it.DisplayName)
                    filterDialog.putObject("InWarehouseID", it.Values)
                }
                5 -> {
                    filterDialog.putObject("ETypeName", it.DisplayName)
                    filterDialog.putObject("ETypeID", it.Values)
                }
            }
        }
        // All puts above are followed by this single apply() call.
        filterDialog.apply()
    }

    private fun showNoData() {
        // An empty metric list swaps the pager and indicator for the no-data placeholder;
        // otherwise the reverse.
        if (homeList.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.VISIBLE
            requireView().findViewById<CircleIndicator3>(R.id.indicator).visibility = View.GONE
            requireView().findViewById<ViewPager2>(R.id.vp).visibility = View.GONE

        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.GONE
            requireView().findViewById<CircleIndicator3>(R.id.indicator).visibility = View.VISIBLE
            requireView().findViewById<ViewPager2>(R.id.vp).visibility = View.VISIBLE
        }
    }

    private fun showStockRemindPop(dataSource: Pair<Int, Int>) {
        // The popup is built once and reused. Which lines are visible is decided from the counts
        // passed on that first call.
        if (popupWindow == null) {
            val selectLayout = LayoutInflater.from(activity).inflate(
                R.layout.stock_remind_pop,
                null
            )
            // The popup covers the window.
            popupWindow = PopupWindow(selectLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

            val ivWarning = selectLayout.findViewById<TextView>(R.id.tvStockRemind)
            // The stock line shows only when the first count is positive, and the expiration line
            // only when the second is.
            ivWarning.visibility = if (dataSource.first > 0) View.VISIBLE else View.GONE
            val ivInfo = selectLayout.findViewById<TextView>(R.id.tvExpirationDateRemind)
            ivInfo.visibility = if (dataSource.second > 0) View.VISIBLE else View.GONE

            popupWindow?.isFocusable = true
            popupWindow?.isTouchable = true
            popupWindow?.setBackgroundDrawable(BitmapDrawable())
            popupWindow?.isOutsideTouchable = true

            // Confirming closes the popup and opens ReportFragment with a back button and report
            // page key 108.
            selectLayout.findViewById<View>(R.id.tv_sure).setOnClickListener {
                popupWindow?.dismiss()
                startFragment(
                    ReportFragment::class, bundleOf(
                        ReportFragment.getShowBackKey() to true,
                        ReportFragment.getReportPageKey() to 108
                    )
                )
            }
            selectLayout.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                popupWindow?.dismiss()
            }
        }
        // tv_search only supplies the window to attach to; Gravity.CENTER with zero offsets
        // centres the popup in that window.
        popupWindow?.showAtLocation(
            requireView().findViewById<SuperTextView>(R.id.tv_search),
            Gravity.CENTER,
            0,
            0
        )
    }

    /**
     * Binds the view model to the layout and adjusts the header before running the setup steps in
     * their required order.
     */
    override fun init(view: View, bundle: Bundle?) {
        mBinding.viewModel = viewModel
        requireView().findViewById<View>(R.id.head_view)
            .setViewFullHeight(requireActivity(), false)

        initView()
        initData()
        initEvent()
        observe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent is ignored, so the settings and More screens must return data
        // for the reload to happen.
        if (data == null) return
        when (requestCode) {
            1000 -> {
                // Menus come from a fresh HomeAuth while the metric list comes from the existing
                // homeAuth. Both are reloaded, then the no-data state and the card pages are
                // refreshed.
                homeAdapter.mData = HomeAuth().getHomeShowMenus()
                homeAdapter.notifyDataSetChanged()
                homeList = homeAuth.getHomeSettingList()
                showNoData()
                mainAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so the tip count is requested again
        // each time the screen returns.
        viewModel.getTipsCount()
    }

    override fun scanResult(barcode: String) {

    }

    override val layoutId = R.layout.fragment_home

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
