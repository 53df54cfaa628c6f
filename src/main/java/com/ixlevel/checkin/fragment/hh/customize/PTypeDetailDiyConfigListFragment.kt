/*
 * Shows the visible custom detail entries of one PType and lets the user set date-type entries
 * through a date picker. The PType is read from the arguments in onCreate, before any view exists.
 * The view is inflated in onCreateView, and the click handlers and RecyclerView are wired in
 * onViewCreated. Edits change the entry objects in place, so the subtitle click returns the
 * PType's whole entry list, hidden entries included, with the changes applied.
 */
package com.ixlevel.checkin.fragment.hh.customize

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ListHeaderBinding
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog

class PTypeDetailDiyConfigListFragment : BasestFragment() {
    private lateinit var mBinding: ListHeaderBinding
    /**
     * Set only when the arguments carry a PType under the key "PType"; the subtitle click reads
     * it.
     */
    private lateinit var pType: PType
    /**
     * Lazy creation lets loadPTypeFromArguments submit data in onCreate before the RecyclerView is
     * attached.
     */
    private val adapter: PTypeDetailDiyConfigListAdapter by lazy {
        PTypeDetailDiyConfigListAdapter()
    }

    private fun initEvent() {
        mBinding.headerText.setOnClickListener {
            requireActivity().finish()
        }
        mBinding.subtitleText.setOnClickListener {
            val intent = Intent()
            // Copying into an ArrayList gives the extra a Serializable list. A null list is sent
            // as an empty list.
            intent.putExtra("bodyDiyDateConfig", ArrayList(pType.bodyDiyDateConfig ?: emptyList()))
            // The edited list goes back with RESULT_CANCELED, so the caller has to read the extra
            // whatever the result code is.
            requireActivity().setResult(Activity.RESULT_CANCELED, intent)
            requireActivity().finish()
        }
        // Clicking an item whose BasicTypeOther is not -3 does nothing.
        adapter.onItemClickAction = { item, position ->
            // -3 marks a date field
            when (item.BasicTypeOther) {
                -3 -> {
                    // The picker always opens on today's date, not on the entry's current content.
                    val dialog = CustomizeDatePickerDialog(activity, DateUtils.getToday())
                    dialog.setOnDateSelectedListener { selectedDate: String? ->
                        item.Content = selectedDate
                        adapter.notifyItemChanged(position)
                    }
                    dialog.show()
                }
                else -> {
                }
            }
        }
        adapter.onDataChangeAction = {
            adapter.notifyItemChanged(it)
        }
    }

    private fun loadPTypeFromArguments() {
        val bundle = arguments
        bundle?.let { bundle ->
            val serializable = bundle.getSerializable("PType")
            serializable?.let {
                pType = it as PType
                val source = pType.bodyDiyDateConfig
                // filter builds a new list but keeps the same entry objects as
                // pType.bodyDiyDateConfig, so edits made through the adapter show up in the list
                // returned on exit.
                adapter.submitList((source ?: emptyList()).filter { element ->
                    element.IsVisible == 1
                })
            }
        }
    }

    private fun setupRecyclerView() {
        with(mBinding.rv) {
            layoutManager = LinearLayoutManager(requireContext())
            // With no item animator, notifyItemChanged redraws the row without a change animation.
            itemAnimator = null
            adapter = this@PTypeDetailDiyConfigListFragment.adapter
        }
    }

    fun initView() {
        initEvent()
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPTypeFromArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If inflation throws, the activity is finished and the method falls back to the result of
        // super.onCreateView.
        try {
            mBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_ptype_detail_diy_config_list,
                container,
                false
            )
            return mBinding.root
        } catch (e: Exception) {
            requireActivity().finish()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView wires the click handlers and the RecyclerView once the binding's views exist.
        initView()
        initEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
