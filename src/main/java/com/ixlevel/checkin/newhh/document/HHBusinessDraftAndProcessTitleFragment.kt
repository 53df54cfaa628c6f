/*
 * Shows a tabbed pager of business-document lists for one category picked by the "Type" argument,
 * and each tab is a HHBusinessDraftFragment in draft or process mode. onViewCreated reads the
 * arguments into fields and calls loadTabs. loadTabs asks HomeAuth for that category's entries,
 * keeps the known ids, and builds matching fragment and title lists for the ViewPager2 and
 * TabLayout. If no entry qualifies, the ll_auth view replaces the content. The settings button
 * opens a title-settings screen with request code 1000, and its return makes onActivityResult
 * rebuild the tabs from the stored fields.
 */
package com.ixlevel.checkin.newhh.document

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.FragmentActivityAdapter
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.fragment.hh.product.HHBusinessDraftFragment
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.ui.showToast
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HHBusinessDraftAndProcessTitleFragment:BaseKFragment() {
    /**
     * Supplies the per-category entry lists whose ids decide which tabs exist and in what order.
     */
    private val homeAuth = HomeAuth()
    /**
     * These start at 0, but onViewCreated overwrites all three from the arguments, and null is
     * possible when arguments are absent; they are kept so onActivityResult can call loadTabs
     * again with the same values.
     */
    private var type: Int? = 0
    private var draft: Int? = 0
    private var vchType: Int? = 0



    companion object {
        /**
         * Copies the caller's mappings into a new Bundle and then sets "Type" and "VchType", so
         * those two keys win over any same-named keys in the caller's bundle while keys like
         * "Draft" pass through unchanged.
         */
        fun create(type: Int, vchType: Int, bundle: Bundle): HHBusinessDraftAndProcessTitleFragment {
            val get = HHBusinessDraftAndProcessTitleFragment()
            val bundle1 = Bundle()
            bundle1.putAll(bundle)
            bundle1.putInt("Type", type)
            bundle1.putInt("VchType", vchType)
            get.arguments = bundle1
            return get
        }


    }

    /**
     * Looks up each tab's text by pager position, which works only because loadTabs adds one title
     * for every fragment it adds, keeping both lists the same length and order.
     */
    private class TabTitleConfigurer(private val titles:ArrayList<String?>):TabLayoutMediator.TabConfigurationStrategy{
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            tab.text =titles[position]
        }

    }
    /**
     * Rebuilds the whole tab set from scratch on every call, with a fresh adapter, a fresh
     * mediator and a fresh selection, so it can run again after settings change.
     */
    private fun loadTabs(type: Int?, draft: Int?, vchType: Int?) {
        // isProcess follows the caller's "Draft", which create() passes through: a missing or 0
        // "Draft" opens the tabs in draft mode (flag 0), any other value in process mode (flag 1).
        // Without arguments "Draft" can't be read, and they open in process mode (flag 1).
        val isProcess =draft!=0

        // Every matched id appends exactly one fragment and one title, so index i in both lists
        // refers to the same document type.
        val  mFragments = ArrayList<HHBusinessDraftFragment>()
        val  title = ArrayList<String?>()
        // Within each category, ids that have no case below are skipped silently, and the tabs
        // follow the order in which the HomeAuth list returns the entries.
        when(type){
            1->{//销货
                homeAuth.getXSList(1).forEach {
                    when(it.id){
                        240->{//销售单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.XSD.id,if(isProcess)1 else 0))
                            title.add(VChType2.XSD.typeName)
                        }
                        241->{//退货单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.XSTH.id,if(isProcess)1 else 0))
                            title.add(VChType2.XSTH.typeName)
                        }
                        242->{//换货单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.XSHHD.id,if(isProcess)1 else 0))
                            title.add(VChType2.XSHHD.typeName)
                        }
                    }
                }
            }
            2->{//进货
                homeAuth.getJHList(1).forEach {
                    when(it.id){
                        243->{//进货单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.JHD.id,if(isProcess)1 else 0))
                            title.add(VChType2.JHD.typeName)
                        }
                        244->{//进货退单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.JHTD.id,if(isProcess)1 else 0))
                            title.add(VChType2.JHTD.typeName)
                        }
                        245->{//换货单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.JHHHD.id,if(isProcess)1 else 0))
                            title.add(VChType2.JHHHD.typeName)
                        }
                    }
                }
            }
            3->{//库存
                homeAuth.getKCList(1).forEach {
                    when(it.id){
                        248->{//调拨单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.TJDB.id,if(isProcess)1 else 0))
                            title.add(VChType2.TJDB.typeName)
                        }
                        249->{//其他出库单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.QTCKD.id,if(isProcess)1 else 0))
                            title.add(VChType2.QTCKD.typeName)
                        }
                        250->{//其他入库单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.QTRKD.id,if(isProcess)1 else 0))
                            title.add(VChType2.QTRKD.typeName)
                        }
                        252->{//报损出库
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.BSD.id,if(isProcess)1 else 0))
                            title.add(VChType2.BSD.typeName)
                        }
                        253->{//报溢入库
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.BYD.id,if(isProcess)1 else 0))
                            title.add(VChType2.BYD.typeName)
                        }
                        260->{
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.BJDB.id,if(isProcess)1 else 0))
                            title.add(VChType2.BJDB.typeName)
                        }
                    }
                }
            }
            4->{//财务
                homeAuth.getCWList(1).forEach {
                    when(it.id){
                        246->{//收款单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.SKD.id,if(isProcess)1 else 0))
                            title.add(VChType2.SKD.typeName)
                        }
                        247->{//付款单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.FKD.id,if(isProcess)1 else 0))
                            title.add(VChType2.FKD.typeName)
                        }
                        251->{
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.YBFY.id,if(isProcess)1 else 0))
                            title.add(VChType2.YBFY.typeName)
                        }
                        255->{//现金费用单
                            mFragments.add(HHBusinessDraftFragment.newInstance(VChType2.XJFY.id,if(isProcess)1 else 0))
                            title.add(VChType2.XJFY.typeName)
                        }
                    }
                }
            }
            else->{
                // Any other type, including null when there are no arguments, adds nothing, so
                // after this toast the empty branch below shows ll_auth.
                showToast("你添加错了")
            }
        }
        // With no tabs to show, ll_auth is made visible and the pager area is hidden, so no
        // adapter is ever attached.
        if(mFragments.isEmpty()){
            requireView().findViewById<View>(
                R.id.ll_auth
            )
                .visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_content)
                .visibility = View.GONE
        }else {
            requireView().findViewById<View>(R.id.ll_auth)
                .visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_content)
                .visibility = View.VISIBLE
            // Swiping is turned off, so pages change only through tab taps or setCurrentItem.
            requireView().findViewById<ViewPager2>(R.id.vp)
                .isUserInputEnabled = false
            requireView().findViewById<ViewPager2>(R.id.vp).adapter =
                FragmentActivityAdapter(requireActivity(), mFragments)

            // attach() fills the TabLayout from the adapter's item count and keeps tab selection
            // and pager page in step.
            TabLayoutMediator(
                requireView().findViewById<TabLayout>(R.id.tab),
                requireView().findViewById<ViewPager2>(R.id.vp),
                TabTitleConfigurer(title)
            ).attach()

            // The tab is matched by display name, not by id. If the title list holds XSD and then
            // XSTH and vchType maps to XSTH's name, indexOf returns 1 and the second tab opens.
            val childToSet = if (vchType != null) VChType2.getTypeNameById(vchType) else null
            val indexOf = title.indexOf(childToSet)


            // indexOf gives -1 when the name is absent, and the pager then stays on its first
            // page; passing false jumps without scroll animation.
            if(indexOf>=0&&indexOf<title.size)
                requireView().findViewById<ViewPager2>(R.id.vp)
                    .setCurrentItem(indexOf, false)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code the settings click uses, so returning from that screen reloads
        // the tabs whatever resultCode is.
        if(requestCode==1000){
            loadTabs(type, draft, vchType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with attachToRoot false because the fragment system adds it to the
        // container.
        return inflater.inflate(com.ixlevel.checkin.R.layout.fragment_hh_business_draft_and_process_title, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These defaults apply only when a key is missing, and create() always sets "Type" and
        // "VchType".
        type = arguments?.getInt("Type", 1)
        draft = arguments?.getInt("Draft", 0)
        vchType = arguments?.getInt("VchType", 0)



        loadTabs(type, draft, vchType)


        // Opens the title settings for this category with "Create" false, and its result comes
        // back through onActivityResult under code 1000.
        requireView().findViewById<FrameLayout>(R.id.fl_setting).setOnClickListener {
            startFragmentResult(
                HHOrderTitleSettingFragment::class,1000,
                bundleOf( "Type" to type,"Create" to false)
            )
        }
    }

    /**
     * Adds nothing beyond the superclass teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
