/*
 * Shows a document screen with four text tabs (tv_sale, tv_in, tv_stock, tv_cost), and each tab
 * swaps a child fragment into a single container. initData reads the required VchType argument,
 * then highlights a starting tab and shows page 1 to 4. initEvent then wires the back button and
 * the tab clicks. Each page's HHBusinessDraftAndProcessTitleFragment is created lazily on first
 * use and cached in one of four fields, so later switches reuse it.
 */
package com.ixlevel.checkin.newhh.document

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.ixlevel.checkin.R
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.ui.getColorById

/**
 * 单据管理，分四种view现在
 */
class HHBusinessDraftAndProcessFragment : BaseKFragment() {

    /**
     * Set from the "Draft" argument in initData; Bundle.getInt gives 0 when the key is absent.
     */
    private var draft = 0;//草稿和过程单
    private val homeAuth = HomeAuth();
    /**
     * These hold one cached child page per tab and live as long as this fragment, so a page keeps
     * the vchType it was first created with.
     */
    private var firstFragment: Fragment? = null
    private var secondFragment: Fragment? = null
    private var thirdFragment: Fragment? = null
    private var fourthFragment: Fragment? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_hh_document, container, false)

    }

    /**
     * Both steps call requireView, so they must run here, after the view exists; initData runs
     * first so the initial page is shown before clicks are wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun initData() {
        arguments?.let {
            draft = it.getInt("Draft")
        }
        // VchType is required: a null arguments Bundle makes the !! throw, and a missing key gives
        // 0, which falls into the sale branch.
        val vchType = arguments?.getInt("VchType")!!
        val view = this.requireView()
        //销售任务
        if (vchType == 0 || vchType == VChType2.XSD.id || vchType == VChType2.XSTH.id || vchType == VChType2.SKD.id) {
            // The first tab passed to styleTabs is the highlighted one; here vchType 0 also lands,
            // so the sale tab and page 1 are the default.
            val saleTab = view.findViewById<TextView>(R.id.tv_sale)
            val inTab = view.findViewById<TextView>(R.id.tv_in)
            val stockTab = view.findViewById<TextView>(R.id.tv_stock)
            val costTab = view.findViewById<TextView>(R.id.tv_cost)
            styleTabs(saleTab, inTab, stockTab, costTab)
            showPage(1, vchType)
        }
        //采购任务
        else if (vchType == VChType2.JHD.id || vchType == VChType2.JHTD.id || vchType == VChType2.FKD.id) {
            // Purchase types highlight tv_in and show page 2 with the given vchType.
            val inTab = view.findViewById<TextView>(R.id.tv_in)
            val saleTab = view.findViewById<TextView>(R.id.tv_sale)
            val costTab = view.findViewById<TextView>(R.id.tv_cost)
            val stockTab = view.findViewById<TextView>(R.id.tv_stock)
            styleTabs(inTab, saleTab, costTab, stockTab)
            showPage(2, vchType)
        }
        //仓库任务
        else if (vchType == VChType2.TJDB.id || vchType == VChType2.BJDB.id) {
            val costTab = view.findViewById<TextView>(R.id.tv_cost)
            val inTab = view.findViewById<TextView>(R.id.tv_in)
            val saleTab = view.findViewById<TextView>(R.id.tv_sale)
            val stockTab = view.findViewById<TextView>(R.id.tv_stock)
            styleTabs(stockTab, inTab, saleTab, costTab)
            showPage(3, vchType)
        } else if (vchType == VChType2.YBFY.id || vchType == VChType2.XJFY.id) {
            val costTab = view.findViewById<TextView>(R.id.tv_cost)
            val inTab = view.findViewById<TextView>(R.id.tv_in)
            val saleTab = view.findViewById<TextView>(R.id.tv_sale)
            val stockTab = view.findViewById<TextView>(R.id.tv_stock)
            styleTabs(costTab, inTab, saleTab, stockTab)
            showPage(4, vchType)
        }
    }

    private fun initEvent() {
        val view = this.requireView()
        view.findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }
        val saleTab = view.findViewById<TextView>(R.id.tv_sale)
        val inTab = view.findViewById<TextView>(R.id.tv_in)
        val stockTab = view.findViewById<TextView>(R.id.tv_stock)
        val costTab = view.findViewById<TextView>(R.id.tv_cost)

        // Tab clicks pass vchType 0, which only affects a page not created yet. For example,
        // opened with a purchase type, page 2 gets that type, while page 1 tapped later is created
        // with 0.
        saleTab.setOnClickListener {
            styleTabs(saleTab, inTab, stockTab, costTab)
            showPage(1, 0)
        }

        inTab.setOnClickListener {
            styleTabs(inTab, saleTab, stockTab, costTab)
            showPage(2, 0)
        }

        stockTab.setOnClickListener {
            styleTabs(stockTab, inTab, saleTab, costTab)
            showPage(3, 0)
        }

        costTab.setOnClickListener {
            styleTabs(costTab, inTab, saleTab, stockTab)
            showPage(4, 0)
        }
    }

    /**
     * Maps a page number to its cached child fragment, creating it on first request with the
     * current arguments, then puts it in the container.
     */
    private fun showPage(page: Int, vchType: Int) {
        val fragment: Fragment? = when (page) {
            1 -> {
                // Create once only; a second call with a different vchType still returns the first
                // instance.
                if (firstFragment == null) {
                    firstFragment =
                        HHBusinessDraftAndProcessTitleFragment.create(1, vchType, arguments!!)
                }


                firstFragment
            }
            2 -> {
                if (secondFragment == null) {
                    secondFragment =
                        HHBusinessDraftAndProcessTitleFragment.create(2, vchType, arguments!!)
                }
                secondFragment

            }
            3 -> {
                if (thirdFragment == null) {
                    thirdFragment =
                        HHBusinessDraftAndProcessTitleFragment.create(3, vchType, arguments!!)
                }
                thirdFragment
            }
            4 -> {
                if (fourthFragment == null) {
                    fourthFragment =
                        HHBusinessDraftAndProcessTitleFragment.create(4, vchType, arguments!!)
                }
                fourthFragment
            }
            else -> null
        }
        // page must be 1 to 4, otherwise fragment is null and the !! throws; replace removes the
        // shown page and adds the chosen one, and commit applies this asynchronously.
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction.replace(
            R.id.container_second_nav_host_fragment_content_main,
            fragment!!
        )
            .commit()

    }


    /**
     * The first argument becomes the selected tab (color_333333, bold, 18sp), and the other three
     * get color_666666, normal weight and 16sp. Callers always pass all four tabs, so the previous
     * highlight is cleared.
     */
    private fun styleTabs(
        requiredTab: TextView,
        otherTab: TextView,
        otherTab1: TextView,
        otherTab2: TextView,
    ) {
        requiredTab.setTextColor(getColorById(R.color.color_333333))
        requiredTab.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        requiredTab.textSize = 18.0f
        otherTab.setTextColor(getColorById(R.color.color_666666))
        otherTab.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        otherTab.textSize = 16.0f
        otherTab1.setTextColor(getColorById(R.color.color_666666))
        otherTab1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        otherTab1.textSize = 16.0f
        otherTab2.setTextColor(getColorById(R.color.color_666666))
        otherTab2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        otherTab2.textSize = 16.0f
    }
}
