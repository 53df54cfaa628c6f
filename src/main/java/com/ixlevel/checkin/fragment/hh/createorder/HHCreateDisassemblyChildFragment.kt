/*
 * Shows and edits the product lines of one list inside a HHCreateDisassemblyFragment parent, with
 * the list kind set by the "Type" argument. onViewCreated first reads that argument, then attaches
 * the lazily built adapter, then registers its callbacks, and this order matters because the
 * adapter reads type when it is created. Row actions change quantities or units, or open detail
 * and serial-number screens with request codes 1004 and 1005. Their results come back in
 * onActivityResult and update the shared adapter list. After each change the parent's
 * refreshTotals is called, and calculateTotals sums quantity and amount over the list.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.CreateOrderProductAdapter2
import com.ixlevel.checkin.adapter.handheld.HHCreateOrderAdapter
import com.ixlevel.checkin.databinding.RecyclerContainerBinding
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.SNData
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.utils.CacheUtils2
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ToastUtils2
import org.greenrobot.eventbus.EventBus

class HHCreateDisassemblyChildFragment : BasestFragment() {
    /**
     * The type value and the parent's vchType are captured at first access. That access must
     * therefore happen after initData, which onViewCreated ensures by calling initData before
     * setupRecycler.
     */
    private val adapter by lazy {
        CreateOrderProductAdapter2(requireActivity(), parentPage.vchType, type)
    }
    /**
     * The cast succeeds only when this fragment is hosted as a child of
     * HHCreateDisassemblyFragment.
     */
    val parentPage by lazy { parentFragment as HHCreateDisassemblyFragment }
    private val orderSetting by lazy { parentPage.orderSettingRv }
    private lateinit var binding: RecyclerContainerBinding
    /**
     * Stays 1 until initData reads the "Type" argument that newInstance stores.
     */
    private var type = 1

    fun getAllItems(): ArrayList<PType> = adapter.products

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    fun notifyItemAt(index: Int) {
        adapter.setDisplayMode(index)
    }

    fun scrollTo(index: Int) {
        binding.rv.smoothScrollToPosition(index)
    }

    companion object {
        fun newInstance(type: Int): HHCreateDisassemblyChildFragment {
            val bundle = Bundle()
            bundle.putInt("Type", type)
            val fragment = HHCreateDisassemblyChildFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun initData() {
        // A missing arguments bundle falls back to 1. A bundle without the key gives 0, because
        // Bundle.getInt defaults to 0.
        type = arguments?.getInt("Type") ?: 1
    }

    private fun initEvent() {
        // Changing the selected row only asks the parent to recompute its totals.
        adapter.setSelectListener(object : HHCreateOrderAdapter.PositionListener {
            override fun onPositionChanged(currentPosition: Int) {
                refreshData()
            }
        })
        adapter.setOperationListener(object : HHCreateOrderAdapter.OperationListener {
            override fun onOperation(operationType: HHCreateOrderAdapter.OPERATION_TYPE?, extras: Bundle) {
                // product_position indexes the adapter list. pType is read before the branch, so
                // DELETE fetches the product before removing it.
                val position = extras.getInt("product_position")
                val pType = adapter.getProduct(position)
                when (operationType) {
                    HHCreateOrderAdapter.OPERATION_TYPE.DELETE -> {
                        adapter.removeProduct(position)
                        refreshData()
                    }
                    HHCreateOrderAdapter.OPERATION_TYPE.MINUS -> {
                        adapter.decreaseQty(position)
                        refreshData()
                    }
                    HHCreateOrderAdapter.OPERATION_TYPE.ADD -> {
                        adapter.increaseQty(position)
                        refreshData()
                    }
                    HHCreateOrderAdapter.OPERATION_TYPE.CONTENT -> {
                        val extra = Bundle()
                        val list = adapter.products
                        // The whole list travels as a sticky event so the detail screen can pick
                        // it up after it starts, while the bundle carries the position and the
                        // order context. The edited list comes back through CacheUtils2 in the
                        // 1004 branch.
                        EventBus.getDefault().postSticky(EventData(HHPTypeSelectDetailParentFragment::class.java.name, list))
                        extra.putInt("position", position)
                        extra.putSerializable("GetOrderSettingRv", orderSetting)
                        extra.putString("BTypeID", parentPage.orderBTypeID)
                        extra.putInt("VChType", parentPage.vchType)
                        extra.putBoolean("ExchangeIn", parentPage.isExchangeTabSelected)
                        // Example: type 1 with FreebieAuth 1 gives true. Type 2, or a null
                        // orderSetting, gives false.
                        val isGiftAuth = type == 1 && orderSetting?.FreebieAuth == 1
                        extra.putBoolean("isGiftAuth", isGiftAuth)
                        startFragmentForResult(extra, HHPTypeSelectDetailParentFragment::class.java, 1004)
                    }
                    // Only products with SNManCode 1 open the serial screen; for any other value
                    // the tap does nothing.
                    HHCreateOrderAdapter.OPERATION_TYPE.SERIAL_NUM -> {
                        //是否强制序列号，序列号才跳转界面
                        if (pType.SNManCode == 1) {
                            val bu = Bundle()
                            bu.putInt("Pos", position)
                            //pType ID
                            bu.putString("PTypeID", pType.PTypeID)
                            //商品名称
                            bu.putString("PTypeName", pType.PFullName)
                            //序列号集合
                            bu.putSerializable("SerialNum", pType.SNDataList)
                            //仓库名称
                            bu.putString("KTypeName", pType.selectStock)
                            //仓库ID
                            bu.putString("KTypeID", pType.selectStockID)
                            //单据类型
                            bu.putInt("VchType", parentPage.vchType)
                            //h换货标识
                            bu.putBoolean("ExchangeIn", parentPage.isExchangeTabSelected)
                            //数量
                            bu.putDouble("QTY", pType.selectCount)
                            //批号
                            bu.putString("GoodsBatchID", pType.GoodsBatchID)
                            bu.putInt("GoodsOrderID", pType.GoodsOrderID)

                            // The result returns to the 1005 branch, which uses "Pos" to find the
                            // row again.
                            startFragmentForResult(bu, HHSerialNumberCreateFragment::class.java, 1005)
                        }
                    }
                    HHCreateOrderAdapter.OPERATION_TYPE.UNIT -> {
                        if (!ListUtils.isEmpty(pType.PTypeUnitList)) {
                            // An empty unit list ignores the tap, and a single unit shows a toast.
                            // Otherwise the entry at unit_position supplies the new unit name, ID,
                            // rate and barcode.
                            if (pType.PTypeUnitList.size > 1) { //大于1个单位才可以改变单位

                                //获取点击选中的单位
                                val ptu = pType.PTypeUnitList[extras.getInt("unit_position")]

                                //设置为当前单位
                                pType.selectUnit = ptu.Unit1
                                pType.selectUnitID = ptu.OrdID
                                pType.selectURate = ptu.URate;


                                //设置商品条码
                                pType.BarCode = ptu.BarCode


                                //改变单位后刷新
                                addProduct(pType)

                            } else {
                                ToastUtils2.showShortToast("没有单位可选")
                            }
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * 刷新合计栏
     */
    private fun refreshData() {
        parentPage.refreshTotals()
    }


    private fun addProduct(pType: PType) {
        // Type 1 passes isGift 1 and any other type passes 0. The edited product is handed to the
        // parent's loadStocks along with -1 and two empty strings.
        val isGift = if (type == 1) 1 else 0
        parentPage.loadStocks(-1, "", "", pType, isGift)
    }


    private fun setupRecycler(view: View) {
        val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.diver_line)
        val dividerItemDecoration = DividerItemDecoration(
                requireActivity(),
                DividerItemDecoration.VERTICAL
        )
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }
        binding.rv.addItemDecoration(dividerItemDecoration)

        binding.rv.layoutManager = LinearLayoutManager(requireActivity())
        binding.rv.adapter = adapter
    }

    fun setData(pTypeList: ArrayList<PType>) {
        adapter.addProducts(pTypeList)
        // Scrolls to the end so that the newly added products come into view.
        binding.rv.scrollToPosition(adapter.itemCount)
    }

    /**
     * Returns quantity in index 0 and amount in index 1. Quantities are added with add2, so counts
     * of 2 and 1.5 give 3.5. Each amount is multiplyAll of selectCount, selectPrice and Discount.
     * An empty list returns 0.0 for both.
     */
    fun calculateTotals(): DoubleArray {
        val result = DoubleArray(2)
        // 遍历所有商品，分别累加数量和金额
        var totalQty = 0.0
        var totalAmount = 0.0
        val allItems = adapter.products

        for (item in allItems) {
            // 累加数量
            totalQty = NumberFormatUtils.add2(totalQty, item.selectCount)
            // 累加金额
            totalAmount = NumberFormatUtils.add2(totalAmount, NumberFormatUtils.multiplyAll(item.selectCount, item.selectPrice, item.Discount))
        }

        // 返回结果（数量, 金额）
        result[0] = totalQty
        result[1] = totalAmount
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 根据requestCode确定结果来自哪个fragment
        if (data == null) {
            return
        }
        when (requestCode) {
            1004 -> {

                // 返回商品结果
                val pList = CacheUtils2.take("KEY_DETAIL_P_TYPE") as ArrayList<PType>
                // Replaces the adapter contents with the edited list, then recomputes the parent's
                // totals.
                adapter.refresh(pList)
                refreshData()
            }
            1005 -> {
                //接受返回的序列号集合
                val snDataList = data.getSerializableExtra("SerialNum") as ArrayList<SNData>
                //获取刷新的position
                val Pos = data.getIntExtra("Pos", 0)
                // Pos defaults to 0 when the extra is absent.
                val product = adapter.getProduct(Pos)
                product.SNDataList = snDataList

                // An empty returned list is still stored, but selectCount keeps its previous
                // value. Otherwise the quantity becomes the serial count, so 3 serials give 3.0.
                if (!ListUtils.isEmpty(snDataList)) {
                    product.selectCount = product.SNDataList.size.toDouble()
                }
                // Only this row is redrawn; this branch does not call refreshData.
                adapter.notifyItemChanged(Pos)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // If inflation throws, the host activity is finished and the method falls through to the
        // super implementation's view.
        try {
            binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.fragment_hhcreate_disassembly_child,
                    container,
                    false
            )
            return binding.root
        } catch (e: Exception) {
            // 布局加载失败时关闭页面
            requireActivity().finish()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run first, because setupRecycler triggers the lazy adapter, which reads
        // type.
        initData()
        setupRecycler(view)
        initEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
