/*
 * Builds a kit sales order on a handheld screen, keeping two parallel lists in step: kit or
 * product rows in productAdapter and their flattened component rows in detailAdapter. Rows come in
 * from the product picker, the scanner, a product tap, or a saved order delivered as a sticky
 * EventBus event. Each incoming row is merged or prepared, given ratio maps, and expanded into
 * children. Later count or price edits rescale those children through collectDetails. The
 * presenter fetches order settings and per-row stock and price, answering through the
 * OrderSettingView callbacks. Submission hands both lists to the confirmation fragment through a
 * sticky event.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.HHScanningActivity
import com.ixlevel.checkin.adapter.handheld.HHCreateKitOrder2Adapter
import com.ixlevel.checkin.adapter.handheld.HHCreateKitOrderAdapter
import com.ixlevel.checkin.callback2.OrderSettingView
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.GoodStock
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.PTypePrice
import com.ixlevel.checkin.entity.hh.BType2
import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv
import com.ixlevel.checkin.entity.hh.OrderUpdateData
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.fragment.hh.document.HHKitOrderDetailFragment
import com.ixlevel.checkin.fragment.hh.document.HHKitSaleOrderDetailFragment
import com.ixlevel.checkin.fragment.hh.document.HHOrderQueryFragment
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment
import com.ixlevel.checkin.presenter.handheld.GoodStockSelectPresenter
import com.ixlevel.checkin.utils.CacheUtils2
import com.ixlevel.checkin.utils.FilterDialog
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.StringUtils2
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.ui.divideSafe
import com.ixlevel.checkin.utils.ui.calculateRounded
import com.ixlevel.checkin.utils.ui.formatTotal
import com.ixlevel.checkin.utils.ui.getColorById
import com.ixlevel.checkin.utils.ui.getPTypeKey
import com.ixlevel.checkin.utils.ui.getPartnerLabel
import com.ixlevel.checkin.utils.ui.keep4DecimalString
import com.ixlevel.checkin.utils.ui.showSureDialog
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.view.TextViewAndEditText
import com.ixlevel.checkin.vo.GetSaleOrderDetialRv
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.GetGoodStocksIn
import com.ixlevel.checkin.vo.`in`.GetOrderSettingRv
import com.coorchice.library.SuperTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own OrderDataProvider and presenter view, so the presenter reads the
 * warehouse, partner and voucher type straight from these fields. Every field read in callbacks
 * must therefore be set before the matching presenter call.
 */
class HHCreateKitOrderFragment: HHCreateOrderBaseFragment(), OrderSettingView<GetOrderSettingRv>, HHCreateOrderBaseFragment.OrderDataProvider {
    private lateinit var productAdapter: HHCreateKitOrderAdapter
    private lateinit var detailAdapter: HHCreateKitOrder2Adapter
    /**
     * Stays null until the presenter answers loadOrderSetting. buildDdDetails dereferences it with
     * !!, so saved-order rows are only built once it is present.
     */
    private var orderSetting: GetOrderSettingRv? = null
    private var ddDetail: DDDetailedEntityRv? = null
    private var saleOrderDetail: GetSaleOrderDetialRv? = null
    private var orderUpdateData: OrderUpdateData? = null
    /**
     * Starts as ZHTJXSD. initData, loadDdDetail or loadSaleOrder overwrite it before any presenter
     * call uses it.
     */
    private var vchType = VChType2.ZHTJXSD.id
    private var vchCode = 0
    /**
     * Set when a saved order is opened for modification. onOrderSettingLoaded then copies the
     * saved order number into the settings.
     */
    private var isEdit = false
    /**
     * Guards against building a saved order's rows twice. Both loadDdDetail and
     * onOrderSettingLoaded can reach the build step, and onOrderSettingLoaded runs again after
     * every partner change.
     */
    private var detailRowsBuilt = false
    private var bTypeId = ""
    private var warehouseId = ""
    private val rxPermissions: RxPermissions by lazy { RxPermissions(requireActivity()) }
    private val presenter: GoodStockSelectPresenter by lazy { GoodStockSelectPresenter(this) }
    /**
     * Request codes are matched in onActivityResult to route each returned Intent. They must stay
     * distinct from each other.
     */
    private val requestUnit = 1111
    private val requestStock = 1112
    private val requestPType = 1113
    private val requestScan = 1114
    private val requestQuery = 1116
    private val requestDetail = 1117
    /**
     * Appends new rows to the end of both lists and scrolls each to its end. The detail list
     * receives every row's pTypeDetails concatenated in row order, so each row must already carry
     * its children.
     */
    private fun refreshAdapters(pTypes: ArrayList<PType>) {
        val blank = requireView().findViewById<RelativeLayout>(R.id.rl_blank)
        if (blank.visibility == View.VISIBLE) {
            blank.visibility = View.GONE
        }
        this.productAdapter.addData(pTypes)
        val list = ArrayList<PType>()
        for (pType in pTypes) {
            list.addAll(pType.pTypeDetails)
        }
        this.detailAdapter.addData(list)
        // Scrolling to mData.size after addData targets the last position, which is the newly
        // added rows.
        requireView().findViewById<RecyclerView>(R.id.rv).smoothScrollToPosition(this.productAdapter.mData.size)
        requireView().findViewById<RecyclerView>(R.id.rv2).smoothScrollToPosition(this.detailAdapter.mData.size)
        this.updateSummary()
    }

    /**
     * Recomputes the footer from the product rows only, not the component rows. For example, rows
     * (qty 2, price 10, Discount 0.9) and (qty 1, price 5, Discount 1) give count 2, quantity 3
     * and total 2·10·0.9 + 1·5·1 = 23. Quantities are summed as raw numbers, whatever unit each
     * row uses.
     */
    private fun updateSummary() {
        val products = this.productAdapter.mData
        var totalQty = 0.0
        var totalPrice = 0.0
        val count = products.size
        for (product in products) {
            val qty = product.selectCount
            val price = product.selectPrice
            totalQty += qty
            totalPrice += price * qty * product.Discount
        }

        this.requireView().findViewById<TextView>(R.id.tv_count).text = "$count${"种"}"
        this.requireView().findViewById<TextView>(R.id.tv_qty).text = totalQty.keep4DecimalString()
        this.requireView().findViewById<TextView>(R.id.tv_total).text = totalPrice.formatTotal(1)
        val tvSure = this.requireView().findViewById<SuperTextView>(R.id.tv_sure)
        // The submit button is enabled and coloured only while at least one row exists. An empty
        // order cannot reach checkAndSubmit.
        if (count > 0) {
            tvSure.isEnabled = true
            tvSure.setSolid(getColorById(R.color.html5_title_text))
        } else {
            tvSure.isEnabled = false
            tvSure.setSolid(getColorById(R.color.gray_bdbdbd))
        }
    }

    /**
     * Returns a problem code for the first failing row, checking rows in list order and stopping
     * at the first hit. 1 means zero quantity, 2 means qty·price of at least 1,000,000,000, 4
     * means a zero price on a row whose PStatus is 0, and 0 means every row passed. For example,
     * qty 2 at price 600,000,000 gives 1.2e9 and returns 2.
     */
    private fun validateItems(): Int {
        for (item in this.productAdapter.getData()) {
            val qty = item.selectCount
            val price = item.selectPrice
            val total = qty * price
            if (qty == 0.0) {
                return 1
            }
            if (total >= 1000000000) {
                return 2
            }
            if (price == 0.0 && item.PStatus == 0) {
                return 4
            }
        }

        return 0
    }

    /**
     * Turns a kit's SuiteList into child rows. Each child's count is its per-kit Qty times the kit
     * count, so suite Qty 3 in a kit counted 2 gives 6. The child inherits the kit's PStatus and
     * Discount and is tied back through kitID, kitName and ParID. The qty and price ratio maps it
     * stores on the parent drive later rescaling.
     */
    private fun expandSuiteDetails(parent: PType): ArrayList<PType> {
        val qtyMap = LinkedHashMap<String, Double>()
        val priceMap = LinkedHashMap<String, Double>()
        val childList = ArrayList<PType>()
        for (suiteDetail in parent.SuiteList) {
            val child = PType()
            child.PTypeID = suiteDetail.PTypeID
            child.PFullName = suiteDetail.PFullName
            child.selectUnitID = suiteDetail.Ordid
            child.selectUnit = suiteDetail.Unit1
            child.PStatus = parent.PStatus
            child.selectCount = suiteDetail.Qty * parent.selectCount
            child.selectPrice = suiteDetail.Price
            child.selectPriceName = "\u9ed8\u8ba4\u4ef7\u683c"
            child.Discount = parent.Discount
            // A gift kit (PStatus 1) zeroes every child price. The ratio stored below still uses
            // suiteDetail.Price, not the zeroed value.
            if (parent.PStatus == 1) {
                child.selectPrice = 0.0
                child.selectPriceName = "\u8d60\u54c1"
            }

            // The child's kitID is the parent's key, and removeKitChildren and updateSelectCount
            // use it to find the children of a kit row.
            child.kitID = parent.getPTypeKey()
            child.kitName = parent.PFullName
            child.ParID = parent.PTypeID
            child.Standard = suiteDetail.Standard
            child.Type = suiteDetail.Type
            child.BarCode = suiteDetail.BarCode
            childList.add(child)
            // Stores each component's qty and price as ratios to the parent's values.
            // collectDetails later feeds these to calculateRounded to rescale the component when
            // the kit count or price changes. A component PTypeID that appears twice in SuiteList
            // keeps only the last pair.
            qtyMap[suiteDetail.PTypeID] = child.selectCount.divideSafe(parent.selectCount, 8)
            priceMap[suiteDetail.PTypeID] = suiteDetail.Price.divideSafe(parent.selectPrice, 8)
        }

        parent.qtyMap = qtyMap
        parent.priceMap = priceMap
        return childList
    }

    /**
     * Folds incoming rows into rows already in the list that share the same getPTypeKey value,
     * adding the incoming count. It pushes the change to the detail adapter and returns only the
     * rows that matched nothing. An incoming row matching two existing rows adds its count to
     * both. Duplicates inside the incoming list itself are not merged with each other.
     */
    private fun mergeExisting(incoming: ArrayList<PType>): ArrayList<PType> {
        val existing = this.productAdapter.getData()
        val remaining = ArrayList<PType>()
        for (newItem in incoming) {
            var merged = false
            for (existingItem in existing) {
                if (newItem.getPTypeKey() == existingItem.getPTypeKey()) {
                    merged = true
                    existingItem.selectCount += newItem.selectCount
                    this.detailAdapter.updateSelectCount(existingItem)
                }
            }

            if (!merged) {
                remaining.add(newItem)
            }
        }

        return remaining
    }

    /**
     * Builds the key that pairs a row with its components. For example, PTypeID "A1" with PStatus
     * 1 gives "A1_1", so the gift and the paid line of the same product stay separate.
     */
    private fun buildKitId(parentId: String, status: Int): String {
        return parentId + "_" + status
    }

    /**
     * Asks the presenter for stock and price, one request per row. With null it refreshes every
     * row against the currently chosen warehouse and overwrites each row's stock fields. Otherwise
     * it refreshes just the given row using that row's own selectStockID. Answers arrive in
     * showGoodStocks, which finds the row again through the pType carried in the request.
     */
    private fun loadGoodStocks(product: PType?) {
        if (product == null) {
            val products = this.productAdapter.getData()
            if (!ListUtils.isEmpty(products)) {
                for (item in products) {
                    val stockIn = GetGoodStocksIn()
                    val ids = ArrayList<String>()
                    item.selectStock = this.requireView().findViewById<TextViewAndEditText>(R.id.te_warehouse).text
                    item.selectStockID = this.warehouseId
                    // isGettingQTY stays true until showGoodStocks clears it. The
                    // notifyDataSetChanged at the end lets the adapter show the pending state.
                    item.isGettingQTY = true
                    ids.add(item.PTypeID)
                    stockIn.PTypeIDs = ids
                    stockIn.KTypeID = this.warehouseId
                    stockIn.BTypeID = this.bTypeId
                    stockIn.VchType = this.vchType
                    stockIn.UnitID = item.selectUnitID
                    stockIn.GoodsOrderID = item.GoodsOrderID
                    stockIn.pType = item
                    this.presenter.loadGoodStocks(stockIn)
                }
            }
        } else {
            product.isGettingQTY = true
            val stockIn = GetGoodStocksIn()
            val ids = ArrayList<String>()
            ids.add(product.PTypeID)
            stockIn.PTypeIDs = ids
            stockIn.KTypeID = product.selectStockID
            stockIn.GoodsOrderID = product.GoodsOrderID
            stockIn.BTypeID = this.bTypeId
            stockIn.VchType = this.vchType
            stockIn.UnitID = product.selectUnitID
            stockIn.pType = product
            this.presenter.loadGoodStocks(stockIn)
        }

        this.productAdapter.notifyDataSetChanged()
    }

    private fun initAdapters() {
        this.productAdapter = HHCreateKitOrderAdapter(this.vchType)
        this.detailAdapter = HHCreateKitOrder2Adapter()
        val rv = this.requireView().findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this.requireContext())
        val rv2 = this.requireView().findViewById<RecyclerView>(R.id.rv2)
        rv2.layoutManager = LinearLayoutManager(this.requireContext())
        val drawable = ContextCompat.getDrawable(this.requireContext(), R.drawable.recycler_divider)!!
        val divider = DividerItemDecoration(this.requireContext(), DividerItemDecoration.VERTICAL)
        divider.setDrawable(drawable)
        rv.addItemDecoration(divider)
        rv2.addItemDecoration(divider)
        rv.adapter = this.productAdapter
        rv2.adapter = this.detailAdapter
    }

    /**
     * Hands both lists to the confirmation fragment through a sticky event keyed by this class
     * name, posted before the fragment starts so it can read it on creation. Header fields go as
     * arguments. When that fragment reports OK, its result is passed up and the hosting activity
     * finishes.
     */
    private fun openSureFragment() {
        val args = Bundle()
        args.putInt("VChType", this.vchType)
        args.putInt("VChCode", this.vchCode)
        args.putString("BTypeID", this.bTypeId)
        args.putString("KTypeID", this.warehouseId)
        args.putSerializable("OrderSetting", this.orderSetting)
        args.putSerializable("OrderUpdateData", this.orderUpdateData)
        val eventData = ArrayList<Any>()
        eventData.add(this.productAdapter.getData())
        eventData.add(this.detailAdapter.getData())
        EventBus.getDefault().postSticky(EventData(HHCreateKitOrderFragment::class.java.name, eventData))
        startFragmentForResult(args, HHCreateKitOrderSureFragment::class.java, object : BasestFragment.OnResultOKListener {
            override fun onResultOK(data: Intent?) {
                setResult(data)
                activity!!.finish()
            }
        })
    }

    /**
     * Passes the warehouse, partner and voucher type under the same extra keys used by the product
     * picker and order query. The scanner's rows come back through CacheUtils2 under requestScan.
     */
    private fun startScanActivity() {
        val intent = Intent(this.activity!!, HHScanningActivity::class.java)
        val bundle = Bundle()
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", this.warehouseId)
        bundle.putString("HHPRODUCT_SELECT_BTYPEID", this.bTypeId)
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", this.vchType)
        intent.putExtras(bundle)
        this.startActivityForResult(intent, requestScan)
    }

    private fun startOrderQuery() {
        val args = Bundle()
        args.putString("HHPRODUCT_SELECT_STOCK_ID", this.warehouseId)
        args.putString("HHPRODUCT_SELECT_BTYPEID", this.bTypeId)
        args.putInt("HHPRODUCT_SELECT_VCHTYPE", this.vchType)
        args.putBoolean("IsShare", false)
        this.startFragmentForResult(args, HHOrderQueryFragment::class.java, requestQuery)
    }

    private fun startPTypeSelect() {
        val args = Bundle()
        args.putString("HHPRODUCT_SELECT_STOCK_ID", this.warehouseId)
        args.putString("HHPRODUCT_SELECT_BTYPEID", this.bTypeId)
        args.putInt("HHPRODUCT_SELECT_VCHTYPE", this.vchType)
        this.startFragmentForResult(args, HHPTypeSelectFragment::class.java, requestPType)
    }

    /**
     * Opens the scanner only after the camera permission is granted, asking for it if needed. A
     * refusal shows a toast and does nothing else.
     */
    private fun scanWithPermission() {
        if (rxPermissions.isGranted("android.permission.CAMERA")) {
            startScanActivity()
        } else {
            rxPermissions.request("android.permission.CAMERA")
                .subscribe { hasPermission ->
                    if (hasPermission) {
                        startScanActivity()
                    } else {
                        ToastUtils2.showShortToast("请打开相机权限")
                    }
                }
        }

    }

    /**
     * The stock picker returns KTypeID and KTypeName, which onActivityResult stores as the
     * warehouse.
     */
    private fun startStockSelect() {
        val args = Bundle()
        args.putBoolean("notChoiceParent", true)
        args.putInt("IsStop", 1)
        this.startFragmentForResult(args, HHStockSelectFragment::class.java, requestStock)
    }

    /**
     * The partner picker returns a BType2 extra. Choosing one reloads order settings in
     * onActivityResult.
     */
    private fun startUnitSelect() {
        val args = Bundle()
        args.putBoolean("isSelect", true)
        args.putInt("VChType", this.vchType)
        this.startFragmentForResult(args, HHUnitListFragment::class.java, requestUnit)
    }

    /**
     * Index 0 shows the kit list and highlights its tab. Any other index shows the component list.
     */
    private fun showTab(index: Int) {
        if (index == 0) {
            this.requireView().findViewById<RecyclerView>(R.id.rv).visibility = View.VISIBLE
            this.requireView().findViewById<RecyclerView>(R.id.rv2).visibility = View.GONE
            this.requireView().findViewById<TextView>(R.id.tv_kit).setTextColor(getColorById(R.color.html5_title_text))
            this.requireView().findViewById<TextView>(R.id.tv_kit_detail).setTextColor(getColorById(R.color.black2))
            this.requireView().findViewById<View>(R.id.vm_kit).visibility = View.VISIBLE
            this.requireView().findViewById<View>(R.id.vm_kit_detail).visibility = View.GONE
        } else {
            this.requireView().findViewById<RecyclerView>(R.id.rv).visibility = View.GONE
            this.requireView().findViewById<RecyclerView>(R.id.rv2).visibility = View.VISIBLE
            this.requireView().findViewById<TextView>(R.id.tv_kit_detail).setTextColor(getColorById(R.color.html5_title_text))
            this.requireView().findViewById<TextView>(R.id.tv_kit).setTextColor(getColorById(R.color.black2))
            this.requireView().findViewById<View>(R.id.vm_kit).visibility = View.GONE
            this.requireView().findViewById<View>(R.id.vm_kit_detail).visibility = View.VISIBLE
        }

    }

    /**
     * Choosing the positive button goes on to the confirmation fragment even though a row has a
     * zero price. The negative button has no listener and only closes the dialog.
     */
    private fun showZeroPriceDialog() {
        val builder = AlertDialog.Builder(this.activity!!)
        builder.setTitle("有价格为0的商品,不能过账")
        builder.setMessage("是否继续")
        builder.setNegativeButton("否", null as DialogInterface.OnClickListener?)
        builder.setPositiveButton("是") { _: DialogInterface, _: Int -> this.openSureFragment() }
        builder.show()
    }

    /**
     * Adapters are created here, so any code touching productAdapter or detailAdapter must run
     * after this. A missing or zero Type argument means a new order: the voucher type comes from
     * arguments and the default outbound warehouse comes from saved filter settings. Any other
     * Type leaves the header to loadDdDetail or loadSaleOrder via the sticky event.
     */
    private fun initData() {
        this.initAdapters()
        val type = this.arguments?.get("Type")
        if (type == null || type == 0) {
            this.vchType = this.arguments!!.getInt("VChType")
            this.requireView().findViewById<TextView>(R.id.tv_title).text = "新建" + VChType2.getTypeNameById(this.vchType)
            if (this.vchType == VChType2.ZHTJXSD.id) {
                this.requireView().findViewById<LinearLayout>(R.id.ll_adjust).visibility = View.VISIBLE
            }

            this.updateSummary()
            this.presenter.vchType = this.vchType
            this.presenter.btypeId = this.bTypeId
            val filterDialog = FilterDialog(this.requireActivity(), "hhDefaultSetting")
            val warehouseNameString: String? = filterDialog.getObject("OutWarehouseName", String::class.java)
            val warehouseId: String? = filterDialog.getObject("OutWarehouseID", String::class.java)
            // The stored warehouse is used only when its id is non-blank. Otherwise warehouseId
            // stays unset and checkOrderParams will block product entry until one is chosen.
            if (!(warehouseId == null || warehouseId.length == 0)) {
                this.requireView().findViewById<TextViewAndEditText>(R.id.te_warehouse).setText(warehouseNameString)
                this.warehouseId = warehouseId
            }

        }

        this.requireView().findViewById<TextViewAndEditText>(R.id.te_custom).setTitleText(getPartnerLabel(this.vchType))
    }

    private fun initEvent() {
        val tvBack = this.requireView().findViewById<TextView>(R.id.tv_back)
        tvBack.setOnClickListener { this.activity?.finish() }
        // With rows already present, a confirmation dialog comes first, because changing the
        // partner reloads order settings and, per the dialog text, refreshes the chosen products'
        // prices.
        this.requireView().findViewById<TextViewAndEditText>(R.id.te_custom).setOnClickListener {
            if (!this.productAdapter.getData().isEmpty()) {
                showSureDialog(this.requireContext(), "提示", "切换单位后，以选商品的价格信息会自动刷新", "确认") {
                    this.startUnitSelect()
                }
            } else {
                this.startUnitSelect()
            }
        }
        this.requireView().findViewById<TextViewAndEditText>(R.id.te_warehouse).setOnClickListener { this.startStockSelect() }
        // Adding products, scanning and adjusting all need both the warehouse and the partner.
        // checkOrderParams shows a toast and blocks otherwise.
        this.requireView().findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener {
            if (this.checkOrderParams()) {
                this.startPTypeSelect()
            }

        }

        this.requireView().findViewById<TextView>(R.id.tv_kit).setOnClickListener { this.showTab(0) }
        this.requireView().findViewById<TextView>(R.id.tv_kit_detail).setOnClickListener { this.showTab(1) }
        this.requireView().findViewById<SuperTextView>(R.id.tv_sure).setOnClickListener { this.checkAndSubmit() }
        this.requireView().findViewById<LinearLayout>(R.id.ll_scan).setOnClickListener {
            if (this.checkOrderParams()) {
                this.scanWithPermission()
            }

        }

        this.requireView().findViewById<LinearLayout>(R.id.ll_adjust).setOnClickListener {
            if (this.checkOrderParams()) {
                this.startOrderQuery()
            }

        }
        // Row actions from the kit list. Each branch that changes a kit count also pushes the
        // change to the component list and the footer, so the two lists stay consistent.
        this.productAdapter.setOperationListener(object : HHCreateKitOrderAdapter.OperationListener {
            override fun onOperation(operation: HHCreateKitOrderAdapter.OPERATION_TYPE, args: Bundle) {
                val position = args!!.getInt("product_position")
                // The product is fetched before the DELETE branch removes it, so removeKitChildren
                // still gets the removed kit to find its children by key.
                val product = this@HHCreateKitOrderFragment.productAdapter.getItem(position)
                if (operation != null) {
                    when (operation) {
                        HHCreateKitOrderAdapter.OPERATION_TYPE.DELETE -> {
                            this@HHCreateKitOrderFragment.productAdapter.removeItem(position)
                            this@HHCreateKitOrderFragment.detailAdapter.removeKitChildren(product)
                            if (this@HHCreateKitOrderFragment.productAdapter.getItemCount() == 0) {
                                this@HHCreateKitOrderFragment.requireView().findViewById<RelativeLayout>(R.id.rl_blank).visibility = View.VISIBLE
                            }

                            this@HHCreateKitOrderFragment.updateSummary()
                        }
                        HHCreateKitOrderAdapter.OPERATION_TYPE.MINUS -> {
                            this@HHCreateKitOrderFragment.productAdapter.decreaseCount(position)
                            this@HHCreateKitOrderFragment.detailAdapter.updateSelectCount(product)
                            this@HHCreateKitOrderFragment.updateSummary()
                        }
                        HHCreateKitOrderAdapter.OPERATION_TYPE.ADD -> {
                            this@HHCreateKitOrderFragment.productAdapter.increaseCount(position)
                            this@HHCreateKitOrderFragment.detailAdapter.updateSelectCount(product)
                            this@HHCreateKitOrderFragment.updateSummary()
                        }
                        // Choosing a unit only applies when the row has more than one unit. It
                        // then copies the unit's id, rate and barcode and refetches stock and
                        // price for that row, because both depend on the unit. An empty unit list
                        // does nothing.
                        HHCreateKitOrderAdapter.OPERATION_TYPE.UNIT -> if (!ListUtils.isEmpty(product.PTypeUnitList)) {
                            if (product.PTypeUnitList.size > 1) {
                                val unit = product.PTypeUnitList[args.getInt("unit_position")]
                                product.selectUnit = unit.Unit1
                                product.selectUnitID = unit.OrdID
                                product.selectURate = unit.URate
                                product.BarCode = unit.BarCode
                                this@HHCreateKitOrderFragment.loadGoodStocks(product)
                            } else {
                                ToastUtils2.showShortToast("没有单位可选")
                            }
                        }
                        // Opens the row editor with the whole list as a sticky event and the
                        // tapped position as an argument. The edited list returns under
                        // requestDetail through CacheUtils2.
                        HHCreateKitOrderAdapter.OPERATION_TYPE.CONTENT -> {
                            val eventBackData = this@HHCreateKitOrderFragment.productAdapter.getData()
                            EventBus.getDefault().postSticky(EventData<ArrayList<PType>>(HHPTypeSelectDetailParentFragment::class.java.name, eventBackData))
                            val arguments = Bundle()
                            arguments.putInt("position", position)
                            arguments.putSerializable("GetOrderSettingRv", this@HHCreateKitOrderFragment.orderSetting)
                            arguments.putString("BTypeID", this@HHCreateKitOrderFragment.bTypeId)
                            arguments.putInt("VChType", this@HHCreateKitOrderFragment.vchType)
                            this@HHCreateKitOrderFragment.startFragmentForResult(arguments, HHPTypeSelectDetailParentFragment::class.java, this@HHCreateKitOrderFragment.requestDetail)
                        }
                        else -> {
                        }
                    }

                }
            }
        })
        // When the adapter changes a count directly, every component row is rebuilt from the kits'
        // ratio maps. updateSelectCount is not used here.
        this.productAdapter.setCountChangeListener(object : HHCreateKitOrderAdapter.CountChangeListener {
            override fun onCountChanged(position: Int) {
                detailAdapter.refresh(this@HHCreateKitOrderFragment.collectDetails(this@HHCreateKitOrderFragment.productAdapter.mData))
                this@HHCreateKitOrderFragment.updateSummary()
            }
        })
    }

    /**
     * Receives a saved order as DDDetailedEntityRv. Type 1 means modifying and type 2 forces the
     * ZHTJXSD voucher type and shows the title bar. If settings are not loaded yet, it fills the
     * header and starts loadOrderSetting, and onOrderSettingLoaded builds the rows later. If
     * settings exist, the rows are built at once.
     */
    private fun loadDdDetail(detail: DDDetailedEntityRv) {
        this.ddDetail = detail
        this.isEdit = detail.type == 1
        if (this.orderSetting == null) {
            this.orderUpdateData = OrderUpdateData()
            this.vchType = detail.VchType
            if (detail.type == 2) {
                this.vchType = VChType2.ZHTJXSD.id
                this.requireView().findViewById<RelativeLayout>(R.id.rl_title).visibility = View.VISIBLE
            }

            this.requireView().findViewById<TextView>(R.id.tv_title).text = (if (this.isEdit) "修改" else "新建") + VChType2.getTypeNameById(this.vchType)
            if (this.isEdit) {
                this.requireView().findViewById<RelativeLayout>(R.id.rl_title).visibility = View.VISIBLE
            }

            this.vchCode = detail.VchCode
            this.bTypeId = detail.BTypeID
            this.warehouseId = detail.KTypeID
            this.requireView().findViewById<TextViewAndEditText>(R.id.te_custom).setText(detail.BName)
            this.requireView().findViewById<TextViewAndEditText>(R.id.te_warehouse).setText(detail.KName)
            if (this.vchType == VChType2.ZHTJXSD.id) {
                this.requireView().findViewById<LinearLayout>(R.id.ll_adjust).visibility = View.VISIBLE
            }

            this.orderUpdateData!!.accounts = detail.AList
            this.orderUpdateData!!.ETypeID = detail.ETypeID
            this.orderUpdateData!!.ETypeName = detail.EName
            this.orderUpdateData!!.createTime = detail.Date
            this.orderUpdateData!!.deliveryTime = detail.ToDate
            this.orderUpdateData!!.zy = detail.Summary
            this.orderUpdateData!!.sm = detail.Comment
            this.presenter.vchType = this.vchType
            this.presenter.btypeId = this.bTypeId
            this.presenter.loadOrderSetting()
        } else {
            // Marking the rows as built before building them stops onOrderSettingLoaded from
            // appending the same rows a second time.
            this.detailRowsBuilt = true
            this.refreshAdapters(this.buildDdDetails(detail))
        }

    }

    /**
     * Receives a saved sale order to modify. The settings are always reloaded here, and
     * onOrderSettingLoaded builds the rows from saleOrderDetail once they arrive. Because isEdit
     * is set to true first, the title always takes the modify prefix.
     */
    private fun loadSaleOrder(detail: GetSaleOrderDetialRv) {
        this.orderUpdateData = OrderUpdateData()
        this.saleOrderDetail = detail
        this.isEdit = true
        this.vchType = detail.VchType
        this.requireView().findViewById<TextView>(R.id.tv_title).text = (if (this.isEdit) "修改" else "新建") + VChType2.getTypeNameById(this.vchType)
        if (this.isEdit) {
            this.requireView().findViewById<RelativeLayout>(R.id.rl_title).visibility = View.VISIBLE
        }

        this.vchCode = detail.VChCode
        this.bTypeId = detail.BTypeID
        this.warehouseId = detail.KTypeID
        this.requireView().findViewById<TextViewAndEditText>(R.id.te_custom).setText(detail.StoreName)
        this.requireView().findViewById<TextViewAndEditText>(R.id.te_warehouse).setText(detail.KTypeName)
        if (this.vchType == VChType2.ZHTJXSD.id) {
            this.requireView().findViewById<LinearLayout>(R.id.ll_adjust).visibility = View.VISIBLE
        }

        this.orderUpdateData!!.yh = detail.YouHui
        this.orderUpdateData!!.accounts = detail.AccountList
        this.orderUpdateData!!.ETypeID = detail.ETypeID
        this.orderUpdateData!!.ETypeName = detail.ETypeName
        this.orderUpdateData!!.createTime = detail.OrderDate
        this.orderUpdateData!!.zy = detail.Summary
        this.orderUpdateData!!.sm = detail.Comment
        this.presenter.vchType = this.vchType
        this.presenter.btypeId = this.bTypeId
        this.presenter.loadOrderSetting()
    }

    /**
     * Requires both a warehouse id and a partner id, checked in that order. Only the first missing
     * one is reported.
     */
    private fun checkOrderParams(): Boolean {
        if (StringUtils2.isBlank(this.warehouseId)) {
            ToastUtils2.showShortToast("请先选择仓库")
            return false
        }

        if (StringUtils2.isBlank(this.bTypeId)) {
            ToastUtils2.showShortToast("请先选择往来单位")
            return false
        }


        return true
    }

    /**
     * Submission checks only the warehouse, then validates the rows. Codes 1 and 2 show a toast.
     * Code 4 asks for confirmation when RetailAuth is 0, and code 0 opens the confirmation step.
     */
    private fun checkAndSubmit() {
        if (StringUtils2.isBlank(this.warehouseId)) {
            ToastUtils2.showShortToast("请先选择仓库")
        } else {
            when (this.validateItems()) {
                1 -> ToastUtils2.showShortToast("商品数量不能为0")
                2 -> ToastUtils2.showShortToast("单个商品总价不能大于10亿")
                4 -> if (this.orderSetting != null && this.orderSetting!!.RetailAuth == 0) {
                    this.showZeroPriceDialog()
                }
                else -> this.openSureFragment()
            }
        }
    }

    /**
     * Rebuilds rows from a saved order. orderSetting must be loaded, since its PriceCheckAuth and
     * price-type names are read with !!. Price entries take their display names from settings
     * entries with the same PrTypeID. Gifts get price 0, and the count is converted from base
     * quantity through the unit rate.
     */
    private fun buildDdDetails(detail: DDDetailedEntityRv): ArrayList<PType> {
        val list = ArrayList<PType>()
        for (ddDetailed in detail.detailRV.ListData) {
            val product = PType()
            product.isUpdate = true
            product.CostingAuth = this.orderSetting!!.PriceCheckAuth
            product.PTypeID = ddDetailed.PTypeID
            product.kitID = this.buildKitId(ddDetailed.PTypeID, ddDetailed.PStatus)
            product.ParID = ddDetailed.PTypeID
            product.PFullName = ddDetailed.PFullName
            product.PTypeUnitList = ddDetailed.PTypeUnitList
            product.PTypePriceList = ddDetailed.PTypePriceList
            if (!ListUtils.isEmpty(product.PTypePriceList) && !ListUtils.isEmpty(this.orderSetting!!.PriceTypeList)) {
                for (priceItem in product.PTypePriceList) {
                    for (settingItem in this.orderSetting!!.PriceTypeList) {
                        if (priceItem.PrTypeID == settingItem.PrTypeID) {
                            priceItem.PrDisName = settingItem.PrDisName
                        }

                    }

                }
            }

            product.PTypeKPriceList = ddDetailed.PTypeKPriceList
            if (!ListUtils.isEmpty(product.PTypeKPriceList) && !ListUtils.isEmpty(this.orderSetting!!.PriceTypeList)) {
                for (priceItem in product.PTypeKPriceList) {
                    for (settingItem in this.orderSetting!!.PriceTypeList) {
                        if (priceItem.PrTypeID == settingItem.PrTypeID) {
                            priceItem.PrDisName = settingItem.PrDisName
                        }

                    }

                }
            }

            product.HistoryPriceList = ddDetailed.HistoryPriceList
            product.CustomPriceList = ddDetailed.CustomPriceList
            product.SurplusQty = ddDetailed.SurplusQty
            product.selectStock = ddDetailed.KTypeName
            product.selectStockID = ddDetailed.KTypeID
            product.Discount = ddDetailed.Discount
            product.PStatus = ddDetailed.PStatus
            if (product.PStatus == 1) {
                product.selectPriceName = "赠品"
                product.selectPrice = 0.0
            } else {
                product.selectPriceName = "默认价格"
                product.selectPrice = ddDetailed.Price
            }

            product.selectUnit = ddDetailed.Uname
            product.selectUnitID = ddDetailed.Unit
            for (unit in product.PTypeUnitList) {
                if (unit.OrdID == product.selectUnitID) {
                    product.selectURate = unit.URate
                    product.BarCode = unit.BarCode
                }
            }

            // SurplusQty is divided by the chosen unit's rate. For example, 24 base units at URate
            // 12 gives a count of 2.
            product.selectCount = product.SurplusQty / product.selectURate
            product.remark = ddDetailed.VchMemo
            product.Standard = ddDetailed.Standard
            product.Type = ddDetailed.Type
            product.CostMode = ddDetailed.CostMode
            product.PUserCode = ddDetailed.PUserCode
            product.JobNumber = ddDetailed.JobNumber
            product.OutFactoryDate = ddDetailed.OutFactoryDate
            product.GoodsOrder = ddDetailed.GoodSno
            product.UsefulEndDate = ddDetailed.UsefulEndDate
            product.GoodsOrderID = ddDetailed.GoodsOrderID
            product.PJobManCode = ddDetailed.PJobManCode
            product.GoodsBatchID = ddDetailed.GoodsBatchID
            product.DDVchCode = ddDetailed.DDVchCode
            product.DDVchType = ddDetailed.DDVchType
            product.DDOrderCode = ddDetailed.DDOrderCode
            product.GoodPrice = ddDetailed.GoodPrice
            product.SNManCode = ddDetailed.SNManCode
            // PTypeType comes from the PList entry with the same PTypeID and PStatus key. If
            // several entries match, the last one wins.
            for (info in detail.PList) {
                if (this.buildKitId(info.PTypeID, info.PStatus) == this.buildKitId(product.PTypeID, product.PStatus)) {
                    product.PTypeType = info.PTypeType
                }

            }

            list.add(product)
        }

        // Children are attached only when ProductDetailList is non-empty. Otherwise the rows keep
        // whatever pTypeDetails they already had.
        if (!detail.ProductDetailList.isNullOrEmpty()) {
            for (parent in list) {
                val children = ArrayList<PType>()
                // PTypeType 0 is handled as a plain product: its only child is itself, with a
                // ratio of count over count. Kits collect the ProductDetailList entries whose
                // IsTypeID and PStatus key matches the parent.
                if (parent.PTypeType == 0) {
                    parent.kitID = this.buildKitId(parent.PTypeID, parent.PStatus)
                    parent.kitName = parent.PFullName
                    parent.ParID = parent.PTypeID
                    val qtyMap = LinkedHashMap<String, Double>()
                    val priceMap = LinkedHashMap<String, Double>()
                    qtyMap[parent.PTypeID] = parent.selectCount.divideSafe(parent.selectCount, 8)
                    priceMap[parent.PTypeID] = parent.selectPrice.divideSafe(parent.selectPrice, 8)
                    parent.qtyMap = qtyMap
                    parent.priceMap = qtyMap
                    children.add(parent)
                } else {
                    val qtyMap = LinkedHashMap<String, Double>()
                    val priceMap = LinkedHashMap<String, Double>()
                    for (detailed in detail.ProductDetailList) {
                        if (this.buildKitId(detailed.IsTypeID, detailed.PStatus) == this.buildKitId(parent.PTypeID, parent.PStatus)) {
                            val child = PType()
                            child.PTypeID = detailed.PTypeID
                            child.PFullName = detailed.PTypeName
                            child.PUserCode = detailed.PUserCode
                            child.selectUnitID = detailed.Unit
                            child.selectUnit = detailed.Uname
                            child.PStatus = detailed.PStatus
                            child.selectCount = detailed.LessQty
                            child.selectPrice = detailed.Price
                            child.selectPriceName = "默认价格"
                            child.Discount = detailed.Discount
                            if (detailed.PStatus == 1) {
                                child.selectPrice = 0.0
                                child.selectPriceName = "赠品"
                            }

                            child.kitID = parent.getPTypeKey()
                            child.kitName = parent.PFullName
                            child.ParID = parent.PTypeID
                            child.Standard = detailed.Standard
                            child.Type = detailed.Type
                            child.BarCode = detailed.UBarCode
                            child.PDlyOrder = detailed.PDlyOrder
                            child.DDVchCode = parent.DDVchCode
                            child.DDVchType = parent.DDVchType
                            child.DDOrderCode = parent.DDOrderCode
                            // Ratio of component quantity to kit count. For example, LessQty 6 in
                            // a kit counted 2 stores 3 for that component.
                            qtyMap[detailed.PTypeID] = detailed.LessQty.divideSafe(parent.selectCount, 8)
                            priceMap[detailed.PTypeID] = detailed.Price.divideSafe(parent.selectPrice, 8)
                            children.add(child)
                        }

                    }

                    parent.qtyMap = qtyMap
                    parent.priceMap = priceMap
                }

                parent.pTypeDetails = children
            }
        }

        return list
    }

    /**
     * Readies picker or scanner rows before they are added. It stamps the current warehouse, picks
     * a price, matches the current unit, and builds children plus ratio maps. Kits (PTypeType not
     * 0) are priced from PTypePriceList entries whose PrTypeID equals the literal shown, and only
     * when exactly one entry matches; otherwise the price is 0. Other rows use PriceValue.
     */
    private fun prepareItems(incoming: ArrayList<PType>): ArrayList<PType> {
        val items = ArrayList<PType>()
        for (pType in incoming) {
            pType.selectPriceName = "默认价格"
            pType.selectStockID = this.warehouseId
            pType.selectStock = this.requireView().findViewById<TextViewAndEditText>(R.id.te_warehouse).text
            if (pType.PTypeType != 0) {
                val prices = pType.PTypePriceList.filter { priceItem -> priceItem.PrTypeID == "0001" }
                var matchedPrice: PTypePrice? = null
                if (prices.size == 1) {
                    matchedPrice = prices[0]
                }

                pType.selectPrice = matchedPrice?.Price ?: 0.0
            } else {
                pType.selectPrice = pType.PriceValue
            }

            for (unitItem in pType.PTypeUnitList) {
                // The first unit whose OrdID equals CurruntUnitID wins. If none matches, the unit
                // fields keep their incoming values.
                if (pType.CurruntUnitID == unitItem.OrdID) {
                    pType.selectUnit = unitItem.Unit1
                    pType.selectUnitID = unitItem.OrdID
                    pType.selectURate = unitItem.URate
                    pType.BarCode = unitItem.BarCode
                    break
                }

            }

            val children = ArrayList<PType>()
            // A row with no SuiteList becomes its own single child with a ratio of count over
            // count. A row with a SuiteList is expanded into its components.
            if (pType.SuiteList.isNullOrEmpty()) {
                pType.kitID = pType.getPTypeKey()
                pType.kitName = pType.PFullName
                pType.ParID = pType.PTypeID
                val qtyMap = LinkedHashMap<String, Double>()
                val priceMap = LinkedHashMap<String, Double>()
                qtyMap[pType.PTypeID] = pType.selectCount.divideSafe(pType.selectCount, 8)
                priceMap[pType.PTypeID] = pType.selectPrice.divideSafe(pType.selectPrice, 8)
                pType.qtyMap = qtyMap
                pType.priceMap = qtyMap
                children.add(pType)
            } else {
                children.addAll(this.expandSuiteDetails(pType))
            }

            // The gift price is zeroed only after the children and ratio maps are built, so those
            // were computed from the pre-gift price.
            if (pType.PStatus == 1) {
                pType.selectPrice = 0.0
                pType.selectPriceName = "赠品"
            }

            pType.pTypeDetails = children
            items.add(pType)
        }

        return items
    }

    /**
     * Rebuilds rows from a saved sale order by pairing DetailList and updateRV entries that share
     * PTypeID and DlyOrder. The saved line supplies the quantities, prices and batch data, and the
     * update entry supplies the price lists, units and serial data. Every matching pair adds a
     * row, so repeated matches produce repeated rows.
     */
    private fun buildSaleDetails(detail: GetSaleOrderDetialRv): ArrayList<PType> {
        val list = ArrayList<PType>()
        for (saleOrderDetailed in detail.DetailList) {
            for (updateDetail in detail.updateRV) {
                if (saleOrderDetailed.PTypeID == updateDetail.PTypeID && saleOrderDetailed.DlyOrder == updateDetail.DlyOrder) {
                    val product = PType()
                    product.PTypeID = saleOrderDetailed.PTypeID
                    product.kitID = this.buildKitId(saleOrderDetailed.PTypeID, saleOrderDetailed.PStatus)
                    product.ParID = saleOrderDetailed.PTypeID
                    product.selectStockID = saleOrderDetailed.KTypeID
                    product.selectStock = saleOrderDetailed.KTypeName
                    product.PUserCode = saleOrderDetailed.PUserCode
                    product.selectCount = saleOrderDetailed.Qty
                    product.Discount = saleOrderDetailed.Discount
                    product.PStatus = saleOrderDetailed.PStatus
                    product.selectUnitID = saleOrderDetailed.Unit
                    product.selectUnit = saleOrderDetailed.UnitName
                    product.selectPrice = saleOrderDetailed.Price
                    product.Total = saleOrderDetailed.Total
                    product.PFullName = saleOrderDetailed.ProductName
                    product.remark = saleOrderDetailed.VchMemo
                    product.GoodPrice = saleOrderDetailed.GoodPrice
                    product.GoodsOrder = saleOrderDetailed.GoodsOrder
                    product.CostMode = saleOrderDetailed.CostMode
                    product.OutFactoryDate = saleOrderDetailed.OutFactoryDate
                    product.JobNumber = saleOrderDetailed.JobNumber
                    product.UsefulEndDate = saleOrderDetailed.UsefulEndDate
                    product.GoodsOrderID = saleOrderDetailed.GoodsOrderID
                    product.PJobManCode = saleOrderDetailed.PJobManCode
                    product.GoodsBatchID = saleOrderDetailed.GoodsBatchID
                    product.PDlyOrder = saleOrderDetailed.OrderPDlyCode
                    product.DDVchCode = saleOrderDetailed.DDVchCode
                    product.DDVchType = saleOrderDetailed.DDVchType
                    product.DDOrderCode = saleOrderDetailed.DDOrderCode
                    product.PTypePriceList = updateDetail.PTypePriceList
                    product.PTypeUnitList = updateDetail.PTypeUnitList
                    product.PTypeKPriceList = updateDetail.PTypeKPriceList
                    product.HistoryPriceList = updateDetail.HistoryPriceList
                    product.CustomPriceList = updateDetail.CustomPriceList
                    product.Standard = updateDetail.Standard
                    product.Type = updateDetail.Type
                    product.SNManCode = updateDetail.SNManCode
                    product.SNDataList = updateDetail.SNDataList
                    product.PTypeType = saleOrderDetailed.PTypeType
                    for (unit in product.PTypeUnitList) {
                        if (unit.OrdID == product.selectUnitID) {
                            product.selectURate = unit.URate
                            product.BarCode = unit.BarCode
                        }

                    }

                    // Only the price label depends on PStatus here. selectPrice keeps the saved
                    // Price.
                    if (product.PStatus == 1) {
                        product.selectPriceName = "赠品"
                    } else {
                        product.selectPriceName = "默认价格"
                    }

                    list.add(product)
                }

            }

        }

        // Children are attached the same way as in buildDdDetails, but quantities come from Qty
        // and line codes from OrderPDlyCode.
        if (!detail.ProductDetailList.isNullOrEmpty()) {
            for (parent in list) {
                val children = ArrayList<PType>()
                if (parent.PTypeType == 0) {
                    parent.kitID = this.buildKitId(parent.PTypeID, parent.PStatus)
                    parent.kitName = parent.PFullName
                    parent.ParID = parent.PTypeID
                    val qtyMap = LinkedHashMap<String, Double>()
                    val priceMap = LinkedHashMap<String, Double>()
                    qtyMap[parent.PTypeID] = parent.selectCount.divideSafe(parent.selectCount, 8)
                    priceMap[parent.PTypeID] = parent.selectPrice.divideSafe(parent.selectPrice, 8)
                    parent.qtyMap = qtyMap
                    parent.priceMap = qtyMap
                    children.add(parent)
                } else {
                    val qtyMap = LinkedHashMap<String, Double>()
                    val priceMap = LinkedHashMap<String, Double>()
                    for (detailed in detail.ProductDetailList) {
                        if (this.buildKitId(detailed.IsTypeID, detailed.PStatus) == this.buildKitId(parent.PTypeID, parent.PStatus)) {
                            val child = PType()
                            child.PTypeID = detailed.PTypeID
                            child.PFullName = detailed.ProductName
                            child.PUserCode = detailed.PUserCode
                            child.selectUnitID = detailed.Unit
                            child.selectUnit = detailed.UnitName
                            child.PStatus = detailed.PStatus
                            child.selectCount = detailed.Qty
                            child.selectPrice = detailed.Price
                            child.selectPriceName = "默认价格"
                            child.Discount = detailed.Discount
                            if (detailed.PStatus == 1) {
                                child.selectPrice = 0.0
                                child.selectPriceName = "赠品"
                            }

                            child.kitID = parent.getPTypeKey()
                            child.ParID = parent.PTypeID
                            child.Standard = detailed.Standard
                            child.Type = detailed.Type
                            child.BarCode = detailed.UBarCode
                            child.kitName = parent.PFullName
                            child.PDlyOrder = detailed.OrderPDlyCode
                            child.DDVchCode = parent.DDVchCode
                            child.DDVchType = parent.DDVchType
                            child.DDOrderCode = parent.DDOrderCode
                            qtyMap[detailed.PTypeID] = detailed.Qty.divideSafe(parent.selectCount, 8)
                            priceMap[detailed.PTypeID] = detailed.Price.divideSafe(parent.selectPrice, 8)
                            children.add(child)
                        }

                    }

                    parent.qtyMap = qtyMap
                    parent.priceMap = priceMap
                }

                parent.pTypeDetails = children
            }
        }

        return list
    }

    /**
     * Flattens kits into component rows, writing each child's count and price from its kit. A
     * child with the kit's own PTypeID copies them directly. Other children pass the kit value and
     * the stored ratio to calculateRounded, for example a kit count of 3 with ratio 2. The
     * children are updated in place and returned, so the component list shares objects with each
     * kit's pTypeDetails. A kit with no children is listed as itself.
     */
    private fun collectDetails(pTypes: ArrayList<PType>): ArrayList<PType> {
        val list = ArrayList<PType>()
        for (pType in pTypes) {
            if (!pType.pTypeDetails.isNullOrEmpty()) {
                for (child in pType.pTypeDetails) {
                    if (child.PTypeID == pType.PTypeID) {
                        child.selectCount = pType.selectCount
                        child.selectPrice = pType.selectPrice
                    } else {
                        child.selectCount = pType.selectCount.calculateRounded(pType.qtyMap[child.PTypeID])
                        child.selectPrice = pType.selectPrice.calculateRounded(pType.priceMap[child.PTypeID])
                    }

                    // Children always take the kit's PStatus and Discount, overriding what they
                    // were built with.
                    child.PStatus = pType.PStatus
                    child.Discount = pType.Discount
                    list.add(child)
                }
            } else {
                list.add(pType)
            }

        }

        return list
    }

    override fun getOrderSettingRv(): GetOrderSettingRv? {
        return this.orderSetting
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun getKTypeId(): String {
        return this.warehouseId
    }

    override fun getBTypeId(): String {
        return this.bTypeId
    }

    /**
     * The presenter switches the shared loading dialog on or off through this flag.
     */
    override fun setLoadEnabled(enabled: Boolean) {
        if (enabled) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }

    }

    override fun getVChType(): Int {
        return this.vchType
    }

    override fun hideLoading() {
        this.loadingDialog.dismiss()
    }

    /**
     * Stores the settings and, if a saved order is waiting and its rows are not built yet, builds
     * them now that orderSetting is available. The flag check also makes later calls, such as
     * after a partner change, leave existing rows alone. In modify mode the order number in the
     * settings is replaced with the saved order's number.
     */
    override fun onOrderSettingLoaded(result: GetOrderSettingRv) {
        this.orderSetting = result
        if (this.ddDetail != null && !this.detailRowsBuilt) {
            this.detailRowsBuilt = true
            this.refreshAdapters(this.buildDdDetails(this.ddDetail!!))
        }

        if (this.saleOrderDetail != null && !this.detailRowsBuilt) {
            this.detailRowsBuilt = true
            this.refreshAdapters(this.buildSaleDetails(this.saleOrderDetail!!))
        }

        if (this.isEdit) {
            if (this.ddDetail != null) {
                this.orderSetting?.OrderNumber = this.ddDetail!!.Number
            }

            if (this.saleOrderDetail != null) {
                this.orderSetting?.OrderNumber = this.saleOrderDetail!!.Number
            }

        }

    }

    override fun showLoading() {
        this.loadingDialog.show()
    }

    /**
     * Adds one product. If a row with the same goodsKey exists, its count goes up by 1, the
     * component rows follow and the list scrolls to it. Otherwise the product goes through
     * mergeExisting, which matches on getPTypeKey instead, and then prepareItems before being
     * appended.
     */
    override fun onProductSelected(product: PType) {
        val key = GoodsFormatUtils.goodsKey(product)
        val products = this.productAdapter.getData()
        val count = products.size
        for (index in 0 until count) {
            val old = products[index]
            if (key == GoodsFormatUtils.goodsKey(old)) {
                old.selectCount += 1.0
                this.detailAdapter.updateSelectCount(old)
                this.productAdapter.notifyDataSetChanged()
                this.updateSummary()
                this.requireView().findViewById<RecyclerView>(R.id.rv).smoothScrollToPosition(index)
                return
            }
        }

        this.requireView().findViewById<RelativeLayout>(R.id.rl_blank).visibility = View.GONE
        val incoming = ArrayList<PType>(1)
        incoming.add(product)
        this.refreshAdapters(this.prepareItems(this.mergeExisting(incoming)))
        this.updateSummary()
    }

    /**
     * Applies one stock answer to the row carried in the request. The stock whose goods match the
     * row is used if there is one, otherwise the first entry. An empty answer gives stock 0, price
     * 0 and discount 1. Rows restored from a saved order (isUpdate) keep their saved price and
     * discount on the first answer only, because the flag is cleared here. Gifts are always forced
     * to price 0.
     */
    override fun showGoodStocks(result: BaseObjRV<List<GoodStock>>, input: GetGoodStocksIn) {
        val product = input.pType
        product.isGettingQTY = false
        var qty = 0.0
        var defaultPrice = 0.0
        var price = 0.0
        var discount = 1.0
        if (!ListUtils.isEmpty(result.Obj)) {
            var selected = result.Obj[0]
            for (stock in result.Obj) {
                if (GoodsFormatUtils.isSameGoods(product, stock)) {
                    selected = stock
                    break
                }
            }
            qty = selected.Qty
            defaultPrice = selected.DefaultPrice
            price = selected.Price
            discount = selected.SaleDiscount
        }

        product.stockQty = qty
        product.GoodPrice = price
        if (product.isUpdate) {
            product.isUpdate = false
        } else {
            product.selectPriceName = "默认价格"
            product.selectPrice = defaultPrice
            product.Discount = discount
        }

        if (product.PStatus == 1) {
            product.selectPriceName = "赠品"
            product.selectPrice = 0.0
        }

        this.productAdapter.notifyDataSetChanged()
        this.updateSummary()
    }

    override fun showStockError(msg: String, input: GetGoodStocksIn) {
    }

    override fun getInKTypeId(): String {
        return ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an Intent are ignored, so a cancelled picker leaves the order unchanged.
        if (data != null) {
            val resultList: ArrayList<PType>
            when (requestCode) {
                // A new partner changes the price basis, so settings are reloaded for it. The rows
                // are not rebuilt here.
                this.requestUnit -> {
                    val btype = data.getSerializableExtra("BType2") as BType2
                    requireView().findViewById<TextViewAndEditText>(R.id.te_custom).setText(btype.BFullName)
                    this.bTypeId = btype.BTypeID
                    this.presenter.btypeId = this.bTypeId
                    this.presenter.loadOrderSetting()
                }
                this.requestPType, this.requestScan -> {
                    // CacheUtils2.take reads the picker or scanner selection under this key. The
                    // rows are then merged and prepared like a single tapped product.
                    resultList = CacheUtils2.take("KEY_SELECT_P_TYPE") as ArrayList<PType>
                    this.refreshAdapters(this.prepareItems(this.mergeExisting(resultList)))
                }
                this.requestStock -> {
                    this.warehouseId = data.getStringExtra("KTypeID") ?: ""
                    requireView().findViewById<TextViewAndEditText>(R.id.te_warehouse).setText(data.getStringExtra("KTypeName"))
                }
                // The row editor returns the full edited list, which replaces both adapters rather
                // than being appended. The component list is regenerated from the ratio maps, and
                // the blank view tracks whether any rows remain.
                this.requestDetail -> {
                    resultList = CacheUtils2.take("KEY_DETAIL_P_TYPE") as ArrayList<PType>
                    this.productAdapter.refresh(resultList)
                    this.detailAdapter.refresh(this.collectDetails(resultList))
                    if (!ListUtils.isEmpty(resultList)) {
                        this.requireView().findViewById<RelativeLayout>(R.id.rl_blank).visibility = View.GONE
                    } else {
                        this.requireView().findViewById<RelativeLayout>(R.id.rl_blank).visibility = View.VISIBLE
                    }
                }
                this.requestQuery -> {
                }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_hh_create_kit_order, container, false)
    }

    /**
     * Order matters: the provider is registered first, initData creates the adapters, and only
     * then can initEvent attach listeners to productAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setOrderDataProvider(this)
        this.showTab(0)
        this.initData()
        this.initEvent()
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Sticky delivery lets a saved order posted before this fragment subscribed still arrive.
     * Removing the sticky event stops it from being delivered again. The
     * HHKitSaleOrderDetailFragment key carries a DDDetailedEntityRv and the
     * HHKitOrderDetailFragment key carries a GetSaleOrderDetialRv. Posting through a Handler runs
     * the load on a later main-loop turn rather than inside EventBus delivery.
     */
    fun receiveMessage(eventData: EventData<BaseReturnValue>) {
        if (eventData.key == HHKitSaleOrderDetailFragment::class.java.name) {
            EventBus.getDefault().removeStickyEvent(eventData)
            val detail = eventData.data as DDDetailedEntityRv
            Handler().post { this.loadDdDetail(detail) }
        } else if (eventData.key == HHKitOrderDetailFragment::class.java.name) {
            EventBus.getDefault().removeStickyEvent(eventData)
            val detail = eventData.data as GetSaleOrderDetialRv
            Handler().post { this.loadSaleOrder(detail) }
        }

    }

    companion object {
    }
}
