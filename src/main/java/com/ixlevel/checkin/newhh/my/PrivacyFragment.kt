/*
 * Shows a privacy screen with four tappable rows: one closes the hosting activity, two open web
 * pages in Html5Activity with a header and a title, and one opens AppPermissionManagerFragment.
 * onCreateView inflates the layout into mBinding, and onViewCreated then calls initView, which
 * reads mBinding, so click handlers are attached only after inflation. Every handler is wrapped in
 * ThrottleOnClickListener.
 */
package com.ixlevel.checkin.newhh.my

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.Html5Activity
import com.ixlevel.checkin.databinding.ActionRowBinding
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.utils.ThrottleOnClickListener

class PrivacyFragment : BasestFragment() {

    /**
     * Assigned only in onCreateView; reading it before a successful inflate throws, so initView
     * must not run earlier.
     */
    private lateinit var mBinding: ActionRowBinding

    /**
     * Both web rows go through this helper and differ only in the page address and the title
     * passed as extras.
     */
    private fun startHtml5Activity(url: String, title: String) {
        startActivity(Intent(requireContext(), Html5Activity::class.java).apply {
            putExtra("target_url", url)
            putExtra("has_header", true)
            putExtra("title", title)
        })
    }

    fun initView() {
        mBinding.labelText.setOnClickListener(
            ThrottleOnClickListener {
                // Finishes the whole hosting activity rather than just removing this fragment.
                requireActivity().finish()
            }
        )

        mBinding.rightAction.setOnClickListener(
            ThrottleOnClickListener {
                startHtml5Activity(
                    url = "https://admin.privacy-docs.example/PageHtml/SharedInformation.html",
                    title = "第三方共享信息清单"
                )
            }
        )

        mBinding.leftAction.setOnClickListener(
            ThrottleOnClickListener {
                AppPermissionManagerFragment.start(this)
            }
        )

        mBinding.middleAction.setOnClickListener(
            ThrottleOnClickListener {
                startHtml5Activity(
                    url = "https://admin.privacy-docs.example/PageHtml/PersonalCollectionlist.html",
                    title = "个人信息收集清单"
                )
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return try {
            mBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_privacy, container, false)
            mBinding.root
        } catch (e: Exception) {
            // Close the screen when the layout cannot be inflated
            requireActivity().finish()
            // On this path mBinding stays unassigned, so whatever view is returned here must not
            // lead to initView reading the binding.
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By now onCreateView has assigned mBinding, so the click handlers can be attached safely.
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
