/*
 * Hosts the order-creation screen's four category tabs (sale, purchase, stock, cost), each backed
 * by an HHCreateOrderTitleFragment that is created on first use and shown in the fl_type
 * container. When the view is created, click handlers are wired first. Then the "VChType" argument
 * picks the starting tab and is handed to that tab's child, the store-order entry is shown or
 * hidden, and page entry is logged. Later tab taps reuse the cached children. Back navigation goes
 * through a confirm dialog that logs page exit and finishes the activity. Storage permissions are
 * requested only when an MMKV flag is set.
 */
package com.ixlevel.checkin.newhh.create

import android.Manifest
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.permission.PermissionHelper
import com.ixlevel.checkin.R
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.manager.LogUploadManager
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.ui.getColorById
import com.ixlevel.checkin.utils.ui.setBackListener
import com.ixlevel.checkin.utils.ui.showConfirmDialog
import kotlinx.android.synthetic.main.fragment_hh_create_type.*
import org.greenrobot.eventbus.EventBus

class HHCreateOrderTypeFragment : BaseKFragment() {

    /**
     * Bill type id read from the arguments, or 0 when absent; it is used for page logging and
     * posted as text when the store-order entry is tapped.
     */
    var chType = 0

    /**
     * Cached tab children, one per tab. Each is built the first time its tab is shown and reused
     * afterwards, so it keeps the vChType it was built with.
     */
    private var mSaleF: Fragment? = null
    private var mInF: Fragment? = null
    private var mStockF: Fragment? = null
    private var mCostF: Fragment? = null

    private val homeAuth = HomeAuth()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hh_create_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
        initData()

        requestStoragePermissions()
    }

    private fun initData() {
        // A missing arguments bundle or missing key gives 0, which the first branch below treats
        // as a sale type.
        chType = arguments?.getInt("VChType", 0) ?: 0
        // Each branch highlights one tab and shows its child with the incoming type; for example,
        // a JHD id selects the purchase tab (2). An id in none of the lists highlights no tab and
        // shows no child.
        if (chType == 0
            || chType == VChType2.XSDD.id
            || chType == VChType2.XSD.id
            || chType == VChType2.XSTH.id
            || chType == VChType2.XSHHD.id
            || chType == VChType2.ZHTJXSDD.id
            || chType == VChType2.ZHTJXSD.id
        ) {
            setTvSelected(tv_sale, tv_in, tv_stock, tv_cost)
            showTypeFragment(1, chType)
        } else if (chType == VChType2.JHDD.id
            || chType == VChType2.JHD.id
            || chType == VChType2.JHTD.id
            || chType == VChType2.JHHHD.id
        ) {
            setTvSelected(
                tv_in,
                tv_sale,
                tv_cost,
                tv_stock
            )
            showTypeFragment(2, chType)
        } else if (chType == VChType2.PDD.id
            || chType == VChType2.BSD.id
            || chType == VChType2.BYD.id
            || chType == VChType2.TJDB.id
            || chType == VChType2.BJDB.id
            || chType == VChType2.QTCKD.id
            || chType == VChType2.QTRKD.id
        ) {
            setTvSelected(
                tv_stock,
                tv_in,
                tv_sale,
                tv_cost
            )
            showTypeFragment(3, chType)
        } else if (chType == VChType2.SKD.id
            || chType == VChType2.FKD.id
            || chType == VChType2.YBFY.id
            || chType == VChType2.XJFY.id
            || chType == VChType2.TXCXZZ.id
        ) {
            setTvSelected(
                tv_cost, tv_in,
                tv_sale,
                tv_stock
            )
            showTypeFragment(4, chType)
        }

        // The store-order entry is visible only for ids that GoodsFormatUtils.isOrderType accepts.
        val isShowStoreOrder = GoodsFormatUtils.isOrderType(chType)
        setStoreOrderVisible(isShowStoreOrder)

        // Paired with exitPage in showBackConfirm, which runs only when the user confirms leaving.
        LogUploadManager.getInstance().enterPage(VChType2.getTypeNameById(chType))
    }

    private fun initEvent() {
        ll_back.setOnClickListener { view ->
            showBackConfirm()
        }
        // The same confirm action is also attached through setBackListener, on top of the plain
        // click listener above.
        setBackListener(ll_back) {
            showBackConfirm()
        }
        tv_sale.setOnClickListener { view ->
            setTvSelected(tv_sale, tv_in, tv_stock, tv_cost)
            // Tab taps pass no vChType, so a child first created here gets 0, while the child
            // created in initData keeps the incoming type.
            showTypeFragment(1)
        }
        tv_in.setOnClickListener { view ->
            setTvSelected(tv_in, tv_sale, tv_stock, tv_cost)
            showTypeFragment(2)
        }
        tv_stock.setOnClickListener { view ->
            setTvSelected(tv_stock, tv_in, tv_sale, tv_cost)
            showTypeFragment(3)
        }
        tv_cost.setOnClickListener { view ->
            setTvSelected(tv_cost, tv_in, tv_sale, tv_stock)
            showTypeFragment(4)
        }
        ll_store_order.setOnClickListener {
            // Posts chType as the event's first value with an empty second value, for whichever
            // EventBus subscriber handles it.
            EventBus.getDefault().post(EventData(chType.toString(), ""))
        }
    }

    private fun showBackConfirm() {
        // The negative button ("否") does nothing; only "是" logs the exit and finishes the hosting
        // activity, discarding the unsaved bill.
        showConfirmDialog("返回操作将丢失所做单据",
            "是否返回",
            "否", "是",
            {
            },
            {
                LogUploadManager.getInstance().exitPage(VChType2.getTypeNameById(chType))
                activity?.finish()
            })
    }


    /**
     * Styles the first TextView bold in black1 at 18sp and the other three normal in black2 at
     * 16sp. Callers pass all four tabs, so exactly one tab appears selected.
     */
    private fun setTvSelected(
        selectedTv: TextView,
        unSelectedTv1: TextView,
        unSelectedTv2: TextView,
        unSelectedTv3: TextView
    ) {
        selectedTv.setTextColor(R.color.black1.getColorById())
        unSelectedTv1.setTextColor(R.color.black2.getColorById())
        unSelectedTv2.setTextColor(R.color.black2.getColorById())
        unSelectedTv3.setTextColor(R.color.black2.getColorById())
        selectedTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        unSelectedTv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        unSelectedTv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        unSelectedTv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        selectedTv.textSize = 18f
        unSelectedTv1.textSize = 16f
        unSelectedTv2.textSize = 16f
        unSelectedTv3.textSize = 16f
    }

    /**
     * Type 1 to 4 maps to sale, purchase, stock and cost. Any other value leaves fragment null
     * when it reaches fragment!!. Every branch also requires arguments to be non-null for a child
     * that has not been created yet.
     */
    private fun showTypeFragment(type: Int, vChType: Int = 0) {
        var fragment: Fragment? = null
        when (type) {
            1 -> {
                if (mSaleF == null) mSaleF =
                    HHCreateOrderTitleFragment.newInstance(1, vChType, arguments!!)
                fragment = mSaleF
            }
            2 -> {
                if (mInF == null) mInF =
                    HHCreateOrderTitleFragment.newInstance(2, vChType, arguments!!)
                fragment = mInF
            }
            3 -> {
                if (mStockF == null) mStockF =
                    HHCreateOrderTitleFragment.newInstance(3, vChType, arguments!!)
                fragment = mStockF
            }
            4 -> {
                if (mCostF == null) mCostF =
                    HHCreateOrderTitleFragment.newInstance(4, vChType, arguments!!)
                fragment = mCostF
            }
        }
        val transaction=childFragmentManager.beginTransaction()
        // replace swaps out whatever child is in fl_type; a cached instance is added back when its
        // tab is revisited.
        transaction.replace(R.id.fl_type, fragment!!).commit()
    }


    fun setStoreOrderVisible(isShowStoreOrder: Boolean) {
        if (isShowStoreOrder) {
            ll_store_order.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the entry keeps its layout space while hidden.
            ll_store_order.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 申请存储权限
     */
    private fun requestStoragePermissions() {
        // The flag defaults to false, so nothing is requested unless it has been stored as true.
        val isUpdateVersion = MmkvUtils.getBoolean("isUpdateVersion", false)
        //非升级版本时不申请权限
        if (!isUpdateVersion) {
            return
        }

        val perms = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The request runs only if either storage permission is missing; the deny callback shows a
        // toast pointing the user to the app settings.
        if (!PermissionHelper.hasPermissions(requireContext(), perms)) {
            PermissionHelper.requestPermissions(this, perms, "示例商务手机版需要以下权限才能工作\n1、保存或读取应用生成的临时数据以及保存和读取单据挂单数据", {  }, {
                ToastUtils2.showShortToast("示例商务手机版未获取到权限，请到应用设置中允许")
            })
        }
    }
}
