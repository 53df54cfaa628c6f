/*
 * Hosts AI-assisted order entry as three tabs (voice, picture, text) in a ViewPager2 that cannot
 * be swiped and is linked to a TabLayout, sharing an activity-scoped view model with the tab
 * pages. When the fragment is created, bill info from its arguments goes to the view model;
 * initView then builds the pager, subscribes to the view model's LiveData and wires the title
 * click. Messages become toasts, the loading flag shows or hides a dialog, and a non-empty
 * recognition result opens the result fragment with request code 100. When that screen returns
 * product data, it is handed on through setResultAndFinish under the same key.
 */
package com.ixlevel.checkin.fragment.hh.ai

import com.blankj.utilcode.util.ResourceUtils
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.TabPagerBinding
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.ai.result.AiAnalysisResultFragment
import com.ixlevel.checkin.fragment.hh.ai.tab.AiPictureAnalysisFragment
import com.ixlevel.checkin.fragment.hh.ai.tab.AiTextAnalysisFragment
import com.ixlevel.checkin.fragment.hh.ai.tab.AiVoiceAnalysisFragment
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator

class AiAnalysisOrderFragment : BaseViewDataBindingFragment<TabPagerBinding>() {
    /**
     * Scoped to the host activity, so tab fragments that request the same view model class through
     * activityViewModels get this instance and its LiveData.
     */
    private val viewModel by activityViewModels<AiAnalysisOrderViewModel>()

    /**
     * Built on first use by the globalLoading observer, once the host activity is available.
     */
    private val loadingDialog by lazy { LoadingDialog(requireHostActivity()) }
    /**
     * Every callback is empty; it is registered on the tab layout in setupViewPager.
     */
    private val tabSelectedListener: TabLayout.OnTabSelectedListener = EmptyTabListener()

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed when the view is destroyed
     * and added again on the next initView.
     */
    private fun observeViewModel() {
        viewModel.getMessage().observe(viewLifecycleOwner, ToastObserver)
        // Table results are not shown directly: their string form is posted to the message
        // LiveData, which ToastObserver then displays.
        viewModel.getTableResult().observe(viewLifecycleOwner) { viewModel.getMessage().postValue(it.toString()) }
        viewModel.globalLoading.observe(viewLifecycleOwner) {
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        }
        viewModel.getResult().observe(viewLifecycleOwner) {
            // A result whose data is null or empty does not navigate; a message is toasted
            // instead.
            if (it.data.isNullOrEmpty()) {
                viewModel.getMessage().postValue("未识别到商品")
            } else {
                // The whole result is passed serialized under "RESULT"; request code 100 must
                // match the check in onActivityResult.
                Bundle().apply {
                    putSerializable("RESULT", it)
                }.also { bundle -> startFragmentForResult(bundle, AiAnalysisResultFragment::class.java.name, 100) }
            }
        }
    }


    private fun setupViewPager() {
        binding.viewPager.adapter = AiTypePagerAdapter(this@AiAnalysisOrderFragment)
        // Swiping is off, so pages change only through tab clicks.
        binding.viewPager.isUserInputEnabled = false
        // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
        // removes the edge effect, and the type check skips any other child.
        val child = binding.viewPager.getChildAt(0)
        if (child is RecyclerView) {
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val view = LayoutInflater.from(context).inflate(
                R.layout.main_menu_item,
                binding.tabLayout,
                false
            )

            // Each DrawableCreator selector switches between the used and unused drawable by
            // selected state, so icons follow tab selection with no listener code.
            val speakIcon = DrawableCreator.Builder()
                .setSelectedDrawable(ResourceUtils.getDrawable(R.drawable.hht_ai_voice_used))
                .setUnSelectedDrawable(ResourceUtils.getDrawable(R.drawable.hht_ai_voice_unused))
                .build()

            val photoIcon = DrawableCreator.Builder()
                .setSelectedDrawable(ResourceUtils.getDrawable(R.drawable.hht_ai_picture_used))
                .setUnSelectedDrawable(ResourceUtils.getDrawable(R.drawable.hht_ai_picture_unused))
                .build()

            val textIcon = DrawableCreator.Builder()
                .setSelectedDrawable(ResourceUtils.getDrawable(R.drawable.hht_ai_text_used))
                .setUnSelectedDrawable(ResourceUtils.getDrawable(R.drawable.hht_ai_text_unused))
                .build()

            view.findViewById<ImageView>(R.id.iv).setImageDrawable(
                when (position) {
                    0 -> speakIcon
                    1 -> photoIcon
                    2 -> textIcon
                    else -> textIcon
                }
            )

            // Indexing by position stays in range because the adapter's item count is
            // AiType.values().size.
            view.findViewById<TextView>(R.id.tvTitle).text = AiType.values()[position].text
            tab.customView = view
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    private fun initEvent() {
        binding.titleText.setOnClickListener(ThrottleOnClickListener { requireHostActivity().finish() })
    }

    override fun initView() {
        setupViewPager()
        observeViewModel()
        initEvent()
    }

    override fun getLayoutId() = R.layout.fragment_ai_analysis_order

    override fun onFragmentCreate() {
        // A missing int reads as 0 and missing strings as null; requireArguments throws if the
        // fragment has no arguments bundle.
        val vchType = requireArguments().getInt("HHPRODUCT_SELECT_VCHTYPE")
        val btypeId = requireArguments().getString("HHPRODUCT_SELECT_BTYPEID")
        val stockId = requireArguments().getString("HHPRODUCT_SELECT_STOCK_ID")
        viewModel.setBillInfo(vchType, stockId, btypeId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 100 that carry data are handled; resultCode is not
        // checked.
        if (requestCode == 100 && data != null) {
            // If the extra is absent, the nullable cast yields null and nothing happens.
            val productData = data.getSerializableExtra("PRODUCT_DATA") as SelectPTypeResultEntity?
            productData?.also { setResultAndFinish(it, "PRODUCT_DATA") }
        }
    }

    /**
     * A single shared observer instance; the value is passed to ToastUtils2 as received, including
     * null.
     */
    private object ToastObserver : Observer<String> {
        override fun onChanged(value: String?) {
            ToastUtils2.showShortToast(value)
        }
    }

    class AiTypePagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        /**
         * The count and the page mapping both come from AiType, so a new constant also needs a
         * branch in this exhaustive when.
         */
        override fun getItemCount(): Int = AiType.values().size
        override fun createFragment(position: Int): Fragment {
            return when (AiType.values()[position]) {
                AiType.TEXT -> AiTextAnalysisFragment()
                AiType.VOICE -> AiVoiceAnalysisFragment()
                AiType.PICTURE -> AiPictureAnalysisFragment()
            }
        }
    }

    private class EmptyTabListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Declaration order sets the tab positions; text is the tab title.
     */
    enum class AiType(val text: String) {
        VOICE("语音"),
        PICTURE("图片"),
        TEXT("文本")
    }
}
