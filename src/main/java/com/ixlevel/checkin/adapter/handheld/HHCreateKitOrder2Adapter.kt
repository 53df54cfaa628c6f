/*
 * RecyclerView adapter that lists the child products of kits on a handheld order screen, one row
 * per product with its name, price label, price, quantity, total, unit and discount. The decimal
 * places and name-suffix flags come from MmkvUtils once, when the adapter is built. Callers fill
 * the list with addData or refresh. When a parent kit's count changes, updateSelectCount rescales
 * that kit's children, and removeKitChildren drops them. Every change calls notifyDataSetChanged,
 * so all rows are bound again.
 */
package com.ixlevel.checkin.adapter.handheld

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.StringUtils2
import com.ixlevel.checkin.utils.ui.calculateRounded
import com.ixlevel.checkin.utils.ui.getPTypeKey

class HHCreateKitOrder2Adapter : RecyclerView.Adapter<HHCreateKitOrder2Adapter.ProductViewHolder>() {

    /**
     * getData returns this same live list, and refresh swaps in the caller's list without copying,
     * so any change made outside the adapter shows up only after the next notify.
     */
    var mData = arrayListOf<PType>()
        private set
    /**
     * The settings are read only at construction, so a new setting takes effect only in a new
     * adapter.
     */
    private var ditPrice = MmkvUtils.getInt("DitPrice")
    private var ditTotal = MmkvUtils.getInt("DitTotal")
    private val ditDiscount = MmkvUtils.getInt("DitDiscount")
    private val ditQty = MmkvUtils.getInt("DitQty")
    private val addStandardName = MmkvUtils.getBoolean("CreateOrderProductNameAddStandard", false)
    private val addTypeName = MmkvUtils.getBoolean("CreateOrderProductNameAddType", false)
    /**
     * Only mode 1 shows real prices; any other value makes price and total show "***".
     */
    private var displayMode = 1


    fun addData(data: ArrayList<PType>) {

        mData.addAll(data)

        notifyDataSetChanged()

    }

    /**
     * Children belong to a parent when their kitID equals the parent's getPTypeKey. Each child's
     * count becomes calculateRounded of the parent's count and the child's per-kit quantity from
     * qtyMap.
     */
    fun updateSelectCount(parPType: PType) {

        val list = arrayListOf<PType>()
        mData.forEach {
            if (it.kitID == parPType.getPTypeKey()) {
                list.add(it)
            }
        }
        list.forEach {


            // The !! throws NullPointerException if the parent's qtyMap has no entry for this
            // child's PTypeID.
            it.selectCount =
                calculateRounded(parPType.selectCount, parPType.qtyMap[it.PTypeID]!!)

        }

        notifyDataSetChanged()


    }


    fun getData(): ArrayList<PType> {

        return mData
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: TextView = itemView.findViewById(R.id.tv_name)

        val kitNameView: TextView = itemView.findViewById(R.id.tv_kit_name)

        private val reduceView: ImageView = itemView.findViewById(R.id.iv_reduce)
        val numView: TextView = itemView.findViewById(R.id.et_num)
        private val plusView: ImageView = itemView.findViewById(R.id.iv_plus)
        val totalView: TextView = itemView.findViewById(R.id.tv_total)
        val priceNameView: TextView = itemView.findViewById(R.id.tv_price_name)
        val discountView: TextView = itemView.findViewById(R.id.tv_discount)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)
        val unitView: TextView = itemView.findViewById(R.id.tv_unit)

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = mData[position]

        // 显示商品名称
        var productName = product.PFullName
        // Suffixes are added only when their flag is on and the field is non-empty, giving for
        // example "Name-Standard-Type".
        if (addStandardName && !StringUtils2.isEmpty(product.Standard))
            productName += "-${product.Standard}"
        if (addTypeName && !StringUtils2.isEmpty(product.Type))
            productName += "-${product.Type}"
        holder.nameView.text = productName

        //显示价格名称
        holder.priceNameView.text = product.selectPriceName
        // PStatus 1 marks a gift, which gets the fixed gift label in place of the price name.
        if (product.PStatus == 1) {
            holder.priceNameView.text = "赠品"
        } else {
            holder.priceNameView.text = product.selectPriceName

        }

        // 设置价格显示
        var price = "***"
        var total = "***"
        if (displayMode == 1) {
            price = NumberFormatUtils.formatScale(product.selectPrice, ditPrice)
            // The total is price times count times discount, for example 12.5 × 2 × 0.9 = 22.5,
            // rounded to ditTotal places.
            total = NumberFormatUtils.formatScale(
                NumberFormatUtils.multiplyAll(product.selectPrice, product.selectCount, product.Discount),
                ditTotal
            )

        }

        holder.priceView.text = price
        holder.totalView.text = total

        // 设置数量
        holder.numView.text = NumberFormatUtils.formatScale(product.selectCount, ditQty)
        holder.kitNameView.text = "套件产品:${product.kitName}"

        //显示单位
        val unitStr = product.selectUnit

        // The unit view is hidden when the unit is null or blank.
        if (unitStr.isNullOrBlank()) {
            holder.unitView.visibility = View.GONE
        } else {
            holder.unitView.visibility = View.VISIBLE
            holder.unitView.text = product.selectUnit
        }


        //显示折扣
        val discount = product.Discount
        // No discount badge for 0, for 1 (no discount) or for gifts.
        if (discount != 0.0 && discount != 1.0 && product.PStatus != 1) {
            holder.discountView.visibility = View.VISIBLE
            // The discount is shown in tenths, for example 0.85 × 10 = 8.5 followed by 折. It uses
            // one fewer decimal place than ditDiscount, because multiplying by 10 moves one digit
            // left of the point.
            val disStr = NumberFormatUtils.formatScale(
                NumberFormatUtils.multiply2(discount, 10.0),
                ditDiscount - 1
            ) + "折"
            holder.discountView.text = disStr
        } else {
            holder.discountView.visibility = View.GONE
        }

    }

    override fun getItemCount(): Int = mData.size

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hh_create_kit_order2, parent, false)
        return ProductViewHolder(view)
    }

    //替换数据集
    fun refresh(mData: ArrayList<PType>) {
        this.mData = mData

        notifyDataSetChanged()
    }


    /**
     * All children of the given parent are removed. If none match, the list is unchanged but the
     * adapter still notifies.
     */
    fun removeKitChildren(parPType: PType) {

        mData.removeAll {
            it.kitID == parPType.getPTypeKey()
        }
        notifyDataSetChanged()
    }

}
