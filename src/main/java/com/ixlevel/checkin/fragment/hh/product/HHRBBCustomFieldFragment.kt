/*
 * Lets the user choose and order which of eight fixed field names are used, through two lists: the
 * added fields, which can be reordered by dragging, and the fields not added. Removing an item
 * from one list puts it into the other through the adapters' onDeleteListener callbacks, and the
 * added list refuses to drop below two entries. The starting state comes from the list cached
 * under HHRBBCustomField, filtered against the defaults. Confirming stores the added list in its
 * current order under the same key, sets result code 200 and finishes the activity, while reset
 * puts every default back into the added list.
 */
package com.ixlevel.checkin.fragment.hh.product

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.HHRBBCustomFieldAddedAdapter
import com.ixlevel.checkin.adapter.handheld.HHRBBCustomFieldNotAddedAdapter
import com.ixlevel.checkin.utils.CacheUtils

class HHRBBCustomFieldFragment : Fragment() {
    companion object {
        /**
         * These are the full set of choosable fields in their default order; cached names not in
         * this list are dropped on load.
         */
        private val defaultFields: List<String> = listOf(
            "销售合计",
            "退货合计",
            "换货合计",
            "收款合计",
            "付款合计",
            "应收合计",
            "预收合计",
            "优惠合计"
        )

        /**
         * Returns the same list instance, not a copy.
         */
        fun getDefaults(): List<String> {
            return defaultFields
        }
    }

    /**
     * Adds a 1 dp gap under each row of the added list.
     */
    class ItemDividerDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = SizeUtils.dp2px(1f)
        }
    }

    /**
     * Adds a 1 dp gap under each row of the not-added list.
     */
    class ListDividerDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = SizeUtils.dp2px(1f)
        }
    }

    private val addedAdapter by lazy { HHRBBCustomFieldAddedAdapter() }
    private val notAddedAdapter by lazy { HHRBBCustomFieldNotAddedAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_hh_r_b_b_custom_field, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()
    }

    private fun initData() {
        // The cached value is cast without checking its elements. If it is null or empty, every
        // default is selected.
        val selectFields = CacheUtils.getList<String>("HHRBBCustomField", MutableList::class.java) as MutableList<String>?
        val selectFieldsMap = arrayListOf<String>()
        val notSelectFieldsMap = arrayListOf<String>()
        if (selectFields.isNullOrEmpty()) {
            selectFieldsMap.addAll(defaultFields)
        } else {
            // Keeps the cached order and skips unknown names. For example, a cache holding three
            // defaults plus one unknown name gives three added fields in cached order, with the
            // other five below in default order.
            selectFields.forEach {
                if (defaultFields.contains(it)) {
                    selectFieldsMap.add(it)
                }
            }
        }
        // If the cache held only unknown names, selectFieldsMap is empty and this block is
        // skipped, so both lists start empty.
        if (selectFieldsMap.isNotEmpty()) {
            defaultFields.forEach {
                if (!selectFieldsMap.contains(it)) {
                    notSelectFieldsMap.add(it)
                }
            }
        }
        addedAdapter.addItems(*selectFieldsMap.toTypedArray())
        notAddedAdapter.addItems(*notSelectFieldsMap.toTypedArray())
    }

    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            requireActivity().finish()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_sure).setOnClickListener {
            saveSelection()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_reset).setOnClickListener {
            resetToDefaults()
        }

        val rvAdded = requireView().findViewById<RecyclerView>(R.id.rv_added)
        rvAdded.adapter = addedAdapter
        // Only the added list gets drag support, and the same helper is also stored on
        // addedAdapter as touchHelper.
        ItemTouchHelper(ItemMoveCallback(addedAdapter)).run {
            this.attachToRecyclerView(rvAdded)
            addedAdapter.touchHelper = this
        }
        rvAdded.layoutManager = LinearLayoutManager(requireContext())
        rvAdded.addItemDecoration(ItemDividerDecoration())
        val rvNotAdded = requireView().findViewById<RecyclerView>(R.id.rv_not_added)
        rvNotAdded.adapter = notAddedAdapter
        rvNotAdded.layoutManager = LinearLayoutManager(requireContext())
        rvNotAdded.addItemDecoration(ListDividerDecoration())

        // The count is checked before removal. With 3 rows one field can go, leaving 2; with 2
        // rows a toast is shown and false is returned instead of moving the field.
        addedAdapter.onDeleteListener = {
            if (addedAdapter.itemCount > 2) {
                notAddedAdapter.addItems(it)
                true
            } else {
                ToastUtils.showShort("至少添加2个")
                false
            }
        }

        // There is no limit in this direction: every field removed from the not-added list is
        // appended to the added list.
        notAddedAdapter.onDeleteListener = {
            addedAdapter.addItems(it)
        }
    }

    private fun resetToDefaults() {
        // Both lists are cleared before refilling so that no field appears twice; nothing is
        // cached until the confirm button is pressed.
        addedAdapter.clear()
        notAddedAdapter.clear()
        addedAdapter.addItems(*defaultFields.toTypedArray())
    }

    private fun saveSelection() {
        val selectFields = arrayListOf<String>()
        // Copies the items in the adapter's current order, so any drag reordering is what gets
        // saved.
        selectFields.addAll(addedAdapter.items)
        CacheUtils.putObject("HHRBBCustomField", selectFields)
        // Result code 200 is set before finish so that the calling activity receives it.
        requireActivity().setResult(200)
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
