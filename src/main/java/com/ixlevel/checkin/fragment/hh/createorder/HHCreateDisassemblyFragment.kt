/*
 * Drives the creation of a disassembly voucher from two child lists, one per tab. On start it
 * reads its arguments, takes the warehouses from saved defaults or from the reopened voucher,
 * builds both pages and asks the view model for the order settings. showOrderSetting waits until
 * the pages exist, then adds any goods carried over by the sticky event. Every added or moved
 * product has its stock fetched by loadStocks through the view model, and showGoodStocks writes
 * stock, price and discount back onto the PType before refreshTotals re-sums both lists.
 * submitOrder validates through the view model and hands everything to the confirm page.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.FragmentContentActivity
import com.ixlevel.checkin.activity.HHScanningActivity
import com.ixlevel.checkin.adapter.handheld.FragmentChildAdapter
import com.ixlevel.checkin.databinding.MainBinding
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.GoodStock
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.fragment.hh.document.HHDisassemblyDetailFragment
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment
import com.ixlevel.checkin.manager.LogUploadManager
import com.ixlevel.checkin.permission.PermissionHelper
import com.ixlevel.checkin.utils.CacheUtils2
import com.ixlevel.checkin.utils.FilterDialog
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.StringUtils2
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.ui.getColorById
import com.ixlevel.checkin.utils.ui.setDiscount
import com.ixlevel.checkin.utils.ui.setPrice
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.`in`.ExchangeDetailRv
import com.ixlevel.checkin.vo.`in`.GetGoodStocksIn
import com.ixlevel.checkin.vo.`in`.GetOrderSettingRv
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品拆装单开单: goods taken out of one warehouse (first tab) are assembled into or taken apart
 * into goods put into another (second tab). The two lists and warehouses go on to
 * HHCreateDisassemblySureFragment, which saves the voucher.
 */
class HHCreateDisassemblyFragment : BasestFragment() {

    /**
     * Scoped to this fragment. It holds the settings, btypeId, storeName, patrolStoreId, the
     * reopened voucher and the stock queries, and reports back through the LiveData observed in
     * observeViewModel.
     */
    private val viewModel: HHCreateDisassemblyViewModel by viewModels()
    private lateinit var binding: MainBinding
    /**
     * Lazy because requireActivity works only once the fragment is attached; the dialog is first
     * used in onViewCreated.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireActivity()) }

    /** The voucher type; the children read it for their adapters and detail pages. */
    var vchType = VChType2.CZD.id
        private set

    /** The order settings, null until GetOrderSetting answers. */
    val orderSettingRv: GetOrderSettingRv?
        get() = viewModel.orderSetting

    /** A disassembly voucher has no partner; the children hand this on as "BTypeID". */
    val orderBTypeID: String?
        get() = viewModel.btypeId

    /** True while the tab of the goods put in is shown. */
    val isExchangeTabSelected: Boolean
        get() = binding.tabs.selectedTabPosition == IN_TAB

    // 0 new, 1 again from a voucher, 2 modify a draft
    private var mode = 0
    /**
     * Filled only when a draft is modified (mode 2), and then sent to the confirm page as
     * "VChCode".
     */
    private var vchCode = 0
    /**
     * The draft's own number; showOrderSetting writes it into the settings.
     */
    private var number: String? = null
    private var patrolItemId = 0
    /**
     * The out warehouse belongs to the first tab and the in warehouse to the second; both go to
     * the confirm page as StockIDOut and StockIDIn.
     */
    private var outStockId: String? = null
    private var outStockName: String? = null
    private var inStockId: String? = null
    private var inStockName: String? = null

    // goods carried over from a voucher, added once the order settings are known
    private var carriedInPTypes: ArrayList<PType>? = null
    private var carriedOutPTypes: ArrayList<PType>? = null

    /**
     * Created in initData; childrenReady checks that before they are used.
     */
    private lateinit var outFragment: HHCreateDisassemblyChildFragment
    private lateinit var inFragment: HHCreateDisassemblyChildFragment

    /**
     * Decimal places are read once from MMKV when the fragment is constructed, so a change made
     * elsewhere while this screen is open is not picked up.
     */
    private val totalDecimals = MmkvUtils.getInt("DitTotal")
    private val priceDecimals = MmkvUtils.getInt("DitPrice")
    private val qtyDecimals = MmkvUtils.getInt("DitQty")

    companion object {
        private const val OUT_TAB = 0
        private const val IN_TAB = 1
        // Each picker has its own request code so onActivityResult can tell the answers apart.
        private const val REQUEST_OUT_STOCK = 1000
        private const val REQUEST_IN_STOCK = 1001
        private const val REQUEST_SCAN = 1002
        private const val REQUEST_PRODUCT = 1003
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hhcreate_disassembly, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingDialog.setCanceledOnTouchOutside(false)
        // The pages and warehouses must exist before the observers attach, because LiveData hands
        // an observer its latest value as soon as it subscribes.
        initData()
        initEvent()
        observeViewModel()
        // The settings are requested last; the answer reaches showOrderSetting through
        // orderSettingLiveData.
        viewModel.loadOrderSetting(true)
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers a pending sticky goods event straight to receiveMessage. The check
        // is needed because onStart runs again after every stop while unregistering waits for
        // onDestroy, and EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initData() {
        val args = arguments ?: Bundle()
        // A missing or zero "VChType" falls back to CZD.
        vchType = args.getInt("VChType", VChType2.CZD.id).takeIf { it != 0 } ?: VChType2.CZD.id
        mode = args.getInt("Type")
        patrolItemId = args.getInt("PATROL_ITEM_ID")
        viewModel.patrolStoreId = args.getInt("PATROL_PATROLSTROE_ID")
        // A null voucher means a new one; otherwise the voucher is being reopened (mode 1) or a
        // draft modified (mode 2).
        val detail = args.getSerializable("ExchangeDetailRv") as ExchangeDetailRv?
        viewModel.exchangeDetail = detail
        if (detail == null) {
            binding.hintText.text = "新建" + VChType2.getNameById(vchType)
            // The saved default warehouses fill a new voucher.
            val defaults = FilterDialog(requireActivity(), "hhDefaultSetting")
            outStockId = defaults.getObject("OutWarehouseID", String::class.java)
            outStockName = defaults.getObject("OutWarehouseName", String::class.java)
            inStockId = defaults.getObject("InWarehouseID", String::class.java)
            inStockName = defaults.getObject("InWarehouseName", String::class.java)
            // Page entry is logged for new and repeated vouchers; a modified draft is not logged.
            LogUploadManager.getInstance().enterPage(VChType2.getNameById(vchType))
        } else {
            if (mode == 2) {
                binding.hintText.text = "修改" + VChType2.getNameById(vchType)
                vchCode = detail.VchCode
                number = detail.Number
            } else {
                binding.hintText.text = "再次下单"
                LogUploadManager.getInstance().enterPage(VChType2.getNameById(vchType))
            }
            // A reopened or modified voucher keeps its own warehouses rather than the saved
            // defaults.
            outStockId = detail.OutKtypeID
            outStockName = detail.OutKTypeName
            inStockId = detail.InKTypeID
            inStockName = detail.InKTypeName
            // The goods come by the sticky event and are added when the settings arrive.
            loadingDialog.show()
        }
        binding.startField.setTitleText("出库仓库")
        binding.endField.setTitleText("入库仓库")
        binding.startField.setText(outStockName)
        binding.endField.setText(inStockName)

        // The out page gets 2 and the in page 1, the same numbers loadStocks uses to pick a list:
        // 1 for the in list, anything else for the out list.
        outFragment = HHCreateDisassemblyChildFragment.newInstance(2)
        inFragment = HHCreateDisassemblyChildFragment.newInstance(1)
        val titles = arrayOf("出库商品", "入库商品")
        val pages = arrayListOf<Fragment>(outFragment, inFragment)
        binding.pager.adapter = FragmentChildAdapter(this, pages)
        // Both pages stay alive, so either list can be read and refreshed whichever tab shows.
        binding.pager.offscreenPageLimit = 1
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position -> tab.text = titles[position] }.attach()
        // The pages are not attached yet, so this only disables and greys the confirm button until
        // data arrives.
        refreshTotals()
    }

    private fun initEvent() {
        binding.leftLabel.setOnClickListener { confirmBack() }
        binding.startField.setOnClickListener { openStockSelect(REQUEST_OUT_STOCK) }
        binding.endField.setOnClickListener { openStockSelect(REQUEST_IN_STOCK) }
        binding.contentPanel.leftPanel.setOnClickListener {
            // The picker and the scanner both need the settings and both warehouses first, because
            // each new product is priced and stocked in its tab's warehouse.
            if (checkOrderParams()) openProductSelect()
        }
        binding.contentPanel.rightPanel.setOnClickListener {
            if (checkOrderParams()) checkCameraPermissionAndScan()
        }
        binding.confirmButton.setOnClickListener {
            if (checkOrderParams()) submitOrder()
        }
    }

    private fun observeViewModel() {
        viewModel.globalLoading.observe(viewLifecycleOwner) { show ->
            if (show) loadingDialog.show() else loadingDialog.dismiss()
        }
        viewModel.orderSettingLiveData.observe(viewLifecycleOwner) { isRefresh ->
            showOrderSetting(isRefresh)
        }
        viewModel.goodStocksLiveData.observe(viewLifecycleOwner) { pair ->
            showGoodStocks(pair.first, pair.second)
        }
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner) { message ->
            if (!StringUtils2.isBlank(message)) ToastUtils2.showShortToast(message)
        }
    }

    private fun confirmBack() {
        // Leaving discards the unsaved voucher, so the user is asked first; only "yes" logs the
        // exit and closes the activity.
        AlertDialog.Builder(requireContext())
            .setTitle("返回操作将丢失所做单据")
            .setMessage("是否返回")
            .setNegativeButton("否", null)
            .setPositiveButton("是") { _, _ ->
                LogUploadManager.getInstance().exitPage(VChType2.getNameById(vchType))
                requireActivity().finish()
            }
            .show()
    }

    /** The pages are made when the pager is first laid out; until then their lists can't be touched. */
    private fun childrenReady(): Boolean = this::outFragment.isInitialized &&
            outFragment.isAdded && inFragment.isAdded && outFragment.view != null && inFragment.view != null

    private fun showOrderSetting(isRefresh: Boolean) {
        val setting = viewModel.orderSetting ?: return
        if (!childrenReady()) {
            // Retries once after the pager's pending layout. If the pages are still missing then,
            // nothing more happens until the next settings answer or sticky event.
            binding.pager.post { if (childrenReady()) showOrderSetting(isRefresh) }
            return
        }
        // When a draft is modified it keeps its number.
        if (mode == 2 && !StringUtils2.isBlank(number)) {
            setting.OrderNumber = number
        }
        // Both pages learn whether prices may be shown.
        outFragment.notifyItemAt(setting.PriceCheckAuth)
        inFragment.notifyItemAt(setting.PriceCheckAuth)
        val carriedIn = carriedInPTypes
        val carriedOut = carriedOutPTypes
        // Carried goods are added only once both lists have arrived. The fields are cleared first
        // so a later settings answer cannot add them again.
        if (carriedIn != null && carriedOut != null) {
            carriedInPTypes = null
            carriedOutPTypes = null
            loadingDialog.dismiss()
            // Out goods are fetched with needJobNum 0 and in goods with 1, the same values the
            // scanner gets.
            outFragment.setData(applyStock(carriedOut, outStockId, outStockName, 0))
            inFragment.setData(applyStock(carriedIn, inStockId, inStockName, 1))
        }
        refreshTotals()
    }

    /** Goods carried over keep their price and discount; only their stock is fetched again. */
    private fun applyStock(pTypes: ArrayList<PType>, stockId: String?, stockName: String?, needJobNum: Int): ArrayList<PType> {
        for (p in pTypes) {
            // Marks the product so that the first stock answer in showGoodStocks keeps its carried
            // price and discount.
            p.isUpdate = true
            // CostingAuth falls back to 0 when no settings are loaded.
            p.CostingAuth = viewModel.orderSetting?.PriceCheckAuth ?: 0
            p.selectStockID = stockId
            p.selectStock = stockName
            loadStocks(-1, "", "", p, needJobNum)
        }
        return pTypes
    }

    /**
     * The goods of a voucher opened again or modified: index 0 the goods put in, index 1 the
     * goods taken out, as HHDisassemblyDetailFragment posts them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveMessage(data: EventData<ArrayList<*>>?) {
        // Only the detail page's event is handled; sticky events with other keys are left in
        // place.
        if (data == null || data.key != HHDisassemblyDetailFragment::class.java.name) return
        // Removed at once, so a later registration in onStart does not deliver the same goods a
        // second time.
        EventBus.getDefault().removeStickyEvent(data)
        val lists = data.data
        if (lists.size < 2) return
        @Suppress("UNCHECKED_CAST")
        carriedInPTypes = lists[0] as ArrayList<PType>
        @Suppress("UNCHECKED_CAST")
        carriedOutPTypes = lists[1] as ArrayList<PType>
        // The settings may have come first.
        if (viewModel.orderSetting != null) showOrderSetting(true)
    }

    private fun checkOrderParams(): Boolean {
        // Missing settings trigger a fresh request with false, and the tap is refused.
        if (viewModel.orderSetting == null) {
            ToastUtils2.showShortToast("单据配置获取失败")
            viewModel.loadOrderSetting(false)
            return false
        }
        if (StringUtils2.isBlank(outStockId)) {
            ToastUtils2.showShortToast("请先选择出库仓库")
            return false
        }
        if (StringUtils2.isBlank(inStockId)) {
            ToastUtils2.showShortToast("请先选择入库仓库")
            return false
        }
        return true
    }

    /**
     * These three follow the tab shown at the moment of the call, so a result lands on whichever
     * tab is selected when it returns.
     */
    private fun selectedStockId(): String? = if (isExchangeTabSelected) inStockId else outStockId

    private fun selectedStockName(): String? = if (isExchangeTabSelected) inStockName else outStockName

    private fun selectedChild(): HHCreateDisassemblyChildFragment = if (isExchangeTabSelected) inFragment else outFragment

    private fun openStockSelect(requestCode: Int) {
        val intent = Intent(requireActivity(), FragmentContentActivity::class.java)
        // The stock picker answers with "KTypeID" and "KTypeName", which onActivityResult reads.
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment::class.java.name)
        intent.putExtra("notChoiceParent", true)
        intent.putExtra("IsStop", 1)
        startActivityForResult(intent, requestCode)
    }

    private fun openProductSelect() {
        val bundle = Bundle()
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType)
        // The picker gets the tab's warehouse and, through ExchangeIn, whether the products are
        // for the in list; gift selection is hidden only when FreebieAuth is 0.
        bundle.putString("HHPRODUCT_SELECT_BTYPEID", viewModel.btypeId)
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", selectedStockId())
        bundle.putBoolean("ExchangeIn", isExchangeTabSelected)
        bundle.putBoolean("HIDE_GIFT", viewModel.orderSetting?.FreebieAuth == 0)
        startFragmentForResult(bundle, HHPTypeSelectFragment::class.java, REQUEST_PRODUCT)
    }

    private fun openScanner() {
        val intent = Intent(requireActivity(), HHScanningActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType)
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", selectedStockId())
        // 1 for the in tab and 0 for the out tab, matching the needJobNum that prepareProducts
        // passes to loadStocks.
        bundle.putInt("NEED_JOB_NUM", if (isExchangeTabSelected) 1 else 0)
        bundle.putBoolean("IS_SHOW_GIFT", viewModel.orderSetting?.FreebieAuth == 1)
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_SCAN)
    }

    private fun checkCameraPermissionAndScan() {
        // Without camera permission it asks with a reason, and opens the scanner only if
        // permission is granted.
        if (PermissionHelper.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            openScanner()
        } else {
            PermissionHelper.requestPermission(this, Manifest.permission.CAMERA, "商品扫码需要相机权限",
                { openScanner() },
                { ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启") })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no result intent nothing changes, whatever the request.
        if (data == null) return
        when (requestCode) {
            REQUEST_OUT_STOCK, REQUEST_IN_STOCK -> {
                val id = data.getStringExtra("KTypeID")
                val name = data.getStringExtra("KTypeName")
                // A blank id leaves the warehouse as it was.
                if (StringUtils2.isBlank(id)) return
                if (requestCode == REQUEST_OUT_STOCK) {
                    outStockId = id
                    outStockName = name
                    binding.startField.setText(name)
                    // Every product already in the out list moves to the new warehouse and has its
                    // stock fetched again; the in branch below does the same with needJobNum 1.
                    loadStocks(2, id!!, name ?: "", null, 0)
                } else {
                    inStockId = id
                    inStockName = name
                    binding.endField.setText(name)
                    loadStocks(1, id!!, name ?: "", null, 1)
                }
            }
            REQUEST_SCAN, REQUEST_PRODUCT -> {
                // The picker and the scanner leave their choice in CacheUtils2.
                @Suppress("UNCHECKED_CAST")
                val products = CacheUtils2.take("KEY_SELECT_P_TYPE") as ArrayList<PType>? ?: return
                selectedChild().setData(prepareProducts(products))
                refreshTotals()
            }
        }
    }

    /** Gives each chosen product the tab's warehouse, its current unit and the default price, and fetches its stock. */
    private fun prepareProducts(pTypes: ArrayList<PType>): ArrayList<PType> {
        val needJobNum = if (isExchangeTabSelected) 1 else 0
        for (p in pTypes) {
            // Stock starts at the product's own Qty until the fetch answers.
            p.stockQty = p.Qty
            p.selectStock = selectedStockName()
            p.selectStockID = selectedStockId()
            if (!ListUtils.isEmpty(p.PTypeUnitList)) {
                for (unit in p.PTypeUnitList) {
                    // The unit matching CurruntUnitID sets the selected unit, rate and barcode;
                    // without a match, those fields keep whatever they held.
                    if (unit.OrdID == p.CurruntUnitID) {
                        p.selectUnit = unit.Unit1
                        p.selectUnitID = unit.OrdID
                        p.selectURate = unit.URate
                        p.BarCode = unit.BarCode
                        break
                    }
                }
            }
            // New lines start undiscounted.
            p.Discount = 1.0
            // A product with PStatus 1 is a gift, priced at 0 and labelled as one; the others take
            // PriceValue as their default price.
            if (p.PStatus == 1) {
                setPrice(p, 0.0, qtyDecimals, priceDecimals)
                p.selectPriceName = "赠品"
            } else {
                p.selectPriceName = "默认价格"
                setPrice(p, p.PriceValue, qtyDecimals, priceDecimals)
            }
            // -1 together with a product means only that product is fetched, in the warehouse just
            // set on it.
            loadStocks(-1, "", "", p, needJobNum)
        }
        return pTypes
    }

    /**
     * Fetches stock. With a product, only that product is fetched in its own warehouse; without
     * one, every product of the list given by type (1 the goods put in, else the goods taken out)
     * moves to stockId and is fetched again.
     */
    fun loadStocks(type: Int, stockId: String, stockName: String, pType: PType?, needJobNum: Int) {
        val targets = when {
            pType != null -> listOf(pType)
            // Without a product, and before the pages exist, nothing is fetched or moved.
            childrenReady() -> (if (type == 1) inFragment else outFragment).getAllItems()
            else -> emptyList()
        }
        for (p in targets) {
            if (pType == null) {
                p.selectStockID = stockId
                p.selectStock = stockName
            }
            // Stays set until showGoodStocks clears it for this product.
            p.isGettingQTY = true
            val input = GetGoodStocksIn()
            // One query per product, each carrying its PType so showGoodStocks can match the
            // answer back to it.
            input.PTypeIDs = arrayListOf(p.PTypeID)
            input.KTypeID = p.selectStockID
            input.BTypeID = viewModel.btypeId
            input.VchType = vchType
            input.UnitID = p.selectUnitID
            input.NeedJobNum = needJobNum
            input.GoodsOrderID = p.GoodsOrderID
            input.pType = p
            viewModel.queryGoodStocks(input)
        }
        if (childrenReady()) {
            outFragment.refreshAdapter()
            inFragment.refreshAdapter()
        }
    }

    private fun showGoodStocks(result: BaseObjRV<List<GoodStock>>, input: GetGoodStocksIn) {
        // Answers with no product attached are dropped.
        val p = input.pType ?: return
        p.isGettingQTY = false
        var stock: GoodStock? = null
        val stocks = result.Obj
        if (!ListUtils.isEmpty(stocks)) {
            // The entry describing the same goods wins, else the first one; with no entries the
            // product gets stock 0, price 0 and an empty batch id.
            stock = stocks.firstOrNull { GoodsFormatUtils.isSameGoods(p, it) } ?: stocks[0]
        }
        p.stockQty = stock?.Qty ?: 0.0
        p.GoodPrice = stock?.Price ?: 0.0
        p.GoodsBatchID = stock?.GoodsBatchID ?: ""
        // Goods carried over keep their price once; later fetches reset it to the default.
        if (p.isUpdate) {
            p.isUpdate = false
        } else {
            // An entry with SaleDiscount 0.9 and DefaultPrice 12 sets discount 0.9 and price 12; a
            // missing entry gives 1.0 and 0.
            p.selectPriceName = "默认价格"
            setDiscount(p, stock?.SaleDiscount ?: 1.0, totalDecimals, priceDecimals)
            setPrice(p, stock?.DefaultPrice ?: 0.0, totalDecimals, priceDecimals)
        }
        // Gifts are forced back to price 0 after either branch, so a carried gift also stays at 0.
        if (p.PStatus == 1) {
            p.selectPriceName = "赠品"
            setPrice(p, 0.0, qtyDecimals, priceDecimals)
        }
        if (childrenReady()) {
            outFragment.refreshAdapter()
            inFragment.refreshAdapter()
        }
        refreshTotals()
    }

    /** Sums both lists into the footer; the confirm button is enabled while both lists hold goods. */
    fun refreshTotals() {
        if (!childrenReady()) {
            binding.confirmButton.isEnabled = false
            binding.confirmButton.setSolid(getColorById(R.color.gray_bdbdbd))
            return
        }
        // Each sum holds the quantity at index 0 and the amount at index 1.
        val outSum = outFragment.calculateTotals()
        val inSum = inFragment.calculateTotals()
        // Quantities always show 4 decimals; amounts use the configured total decimals.
        binding.rightLabel.text = "出库数量:" + NumberFormatUtils.formatScale(outSum[0], 4)
        binding.centerLabel.text = "入库数量:" + NumberFormatUtils.formatScale(inSum[0], 4)
        // Amounts are masked unless PriceCheckAuth is 1, which includes the time before any
        // settings are loaded.
        if (viewModel.orderSetting?.PriceCheckAuth == 1) {
            binding.errorText.text = "出库金额:" + NumberFormatUtils.formatScale(outSum[1], totalDecimals)
            binding.helperText.text = "入库金额:" + NumberFormatUtils.formatScale(inSum[1], totalDecimals)
        } else {
            binding.errorText.text = "出库金额:***"
            binding.helperText.text = "入库金额:***"
        }
        // Both sums must be above zero; 5 out and 0 in keeps the button disabled.
        if (outSum[0] <= 0 || inSum[0] <= 0) {
            binding.confirmButton.isEnabled = false
            binding.confirmButton.setSolid(getColorById(R.color.gray_bdbdbd))
        } else {
            binding.confirmButton.isEnabled = true
            binding.confirmButton.setSolid(getColorById(R.color.green_main))
        }
    }

    private fun submitOrder() {
        val outList = outFragment.getAllItems()
        val inList = inFragment.getAllItems()
        // Codes 1 and 2 stop with a message. Code 3 means a zero price, and asks first only when
        // RetailAuth is 0. Any other code goes straight on.
        when (viewModel.validateOrderItems(outList, inList)) {
            1 -> ToastUtils2.showShortToast("商品数量不能为0")
            2 -> ToastUtils2.showShortToast("单个商品总价不能大于10亿")
            3 -> if (viewModel.orderSetting?.RetailAuth == 0) {
                AlertDialog.Builder(requireContext())
                    .setTitle("有价格为0的商品,不能过账")
                    .setMessage("是否继续")
                    .setNegativeButton("否", null)
                    .setPositiveButton("是") { _, _ -> openConfirmPage(outList, inList) }
                    .show()
            } else {
                openConfirmPage(outList, inList)
            }
            // 4: the view model has posted which product's serial numbers do not match
            4 -> {}
            else -> openConfirmPage(outList, inList)
        }
    }

    private fun openConfirmPage(outList: ArrayList<PType>, inList: ArrayList<PType>) {
        val bundle = Bundle()
        bundle.putInt("VChType", vchType)
        if (mode == 2) bundle.putInt("VChCode", vchCode)
        bundle.putInt("Type", mode)
        bundle.putString("BTypeID", viewModel.btypeId)
        bundle.putString("BTypeName", viewModel.storeName)
        bundle.putString("StockIDOut", outStockId)
        bundle.putString("StockIDIn", inStockId)
        // Both lists also travel in the bundle, besides the sticky event posted below.
        bundle.putSerializable("PTypeOut", outList)
        bundle.putSerializable("PTypeIn", inList)
        bundle.putSerializable("OrderSetting", viewModel.orderSetting)
        bundle.putSerializable("ExchangeDetailRv", viewModel.exchangeDetail)
        bundle.putInt("PATROL_PATROLSTROE_ID", viewModel.patrolStoreId)
        bundle.putInt("PATROL_ITEM_ID", patrolItemId)
        // The confirm page builds its tables from this sticky event: index 0 out, index 1 in.
        EventBus.getDefault().postSticky(EventData(HHCreateDisassemblyFragment::class.java.name, arrayListOf(outList, inList)))
        // On success, the confirm page's result intent becomes this screen's result and the
        // activity closes.
        startFragmentForResult(bundle, HHCreateDisassemblySureFragment::class.java, object : BasestFragment.OnResultOKListener {
            override fun onResultOK(data: Intent) {
                setResult(data)
                requireActivity().finish()
            }
        })
    }
}
