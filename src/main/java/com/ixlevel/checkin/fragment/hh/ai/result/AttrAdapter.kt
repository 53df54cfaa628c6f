/*
 * Shows a list of attribute strings in a RecyclerView, one text row per string. The adapter keeps
 * its own copy of the items, which submitList replaces whole.
 */
package com.ixlevel.checkin.fragment.hh.ai.result

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.databinding.ItemProductAttrAiBinding

class AttrAdapter : RecyclerView.Adapter<AttrAdapter.ViewHolder2>() {
    private val dataList = ArrayList<String>()
    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        holder.bindAttr(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        val binding = ItemProductAttrAiBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder2(binding)
    }

    class ViewHolder2(private val bind: ItemProductAttrAiBinding) : RecyclerView.ViewHolder(bind.root) {
        fun bindAttr(attr: String) {
            bind.tvName.text = attr

        }
    }

    override fun getItemCount(): Int = dataList.size
    /**
     * Copies the given items instead of keeping the caller's list, then rebinds every row because
     * no diff is computed.
     */
    fun submitList(data: List<String>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }
}
