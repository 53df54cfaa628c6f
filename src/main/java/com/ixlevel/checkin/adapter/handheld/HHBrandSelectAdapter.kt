/*
 * Shows a list of brands in which a tap on a row and a tap on its selection icon report the brand
 * through two separate callbacks. The list passed to the constructor is used directly and is never
 * changed here, so there is no add or clear. bind picks which icon to show from each brand's
 * Sonnum field and wires both listeners. setOnClickItem and setOnSelectItemClick must run before
 * rows bind, because bind captures the callbacks held at that time.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemHhBrandSelectBinding
import com.ixlevel.checkin.vo.out.PPTypeOut

class HHBrandSelectAdapter(data: List<PPTypeOut>) :
    RecyclerView.Adapter<HHBrandSelectAdapter.BrandViewHolder>() {
    private val items = data
    private var onClickItem: (PPTypeOut) -> Unit = { }
    private var onSelectItemClick: (PPTypeOut) -> Unit = {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        return BrandViewHolder(
            ItemHhBrandSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    class BrandViewHolder(private val binding: ItemHhBrandSelectBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            data: PPTypeOut, onClickItem: (PPTypeOut) -> Unit,
            onSelectItemClick: (PPTypeOut) -> Unit
        ) {
            binding.textView2.text = data.PPFullname
            // Only brands without children can be selected directly
            if (data.Sonnum.equals("0")) {
                binding.imageView.visibility = View.VISIBLE
                binding.imageView2.visibility = View.GONE
            } else {
                // Any Sonnum other than "0" shows the second icon and hides the first with
                // INVISIBLE, which keeps its space in the layout, unlike GONE.
                binding.imageView.visibility = View.INVISIBLE
                binding.imageView.isClickable = false
                binding.imageView2.visibility = View.VISIBLE
            }
            binding.itemLayout.setOnClickListener {
                onClickItem(data)
            }
            binding.imageView.setOnClickListener {
                binding.imageView.setImageResource(R.drawable.ppppp)
                onSelectItemClick(data)
            }
        }
    }

    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        holder.bind(items[position], onClickItem, onSelectItemClick)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    fun setOnClickItem(onClickItem: (PPTypeOut) -> Unit) {
        this.onClickItem = onClickItem
    }

    fun setOnSelectItemClick(onSelectItemClick: (PPTypeOut) -> Unit) {
        this.onSelectItemClick = onSelectItemClick
    }

}
