/*
 * Shows the product lines of a kit order in a RecyclerView and keeps each PType's selected count
 * and price in step with what the user types. onBindViewHolder fills a row from mData. It points
 * the row's two text watchers at that row's position and wires the buttons and unit list, so taps
 * go out through OperationListener as an OPERATION_TYPE plus a Bundle holding the product
 * position, and for UNIT also the unit index. The watchers write parsed input back into mData,
 * redraw the row subtotal and report the position to CountChangeListener; onTouch does the same
 * when it clears a count of exactly 1.
 */
package com.ixlevel.checkin.adapter.handheld

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.PTypeUnit
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.utils.DecimalInputFilter
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.StringUtils2
import com.ixlevel.checkin.utils.ui.isCommodityPictureEnabled
import com.ixlevel.checkin.utils.ui.loadCommodityImage
import com.ixlevel.checkin.utils.ui.setTextKeepFocus
import com.ixlevel.checkin.view.NumRangeInputFilter

/**
 * orderType is compared with VChType2 ids in onBindViewHolder, where it only decides whether
 * havePrice locks the price box.
 */
class HHCreateKitOrderAdapter(private val orderType: Int) :
    RecyclerView.Adapter<HHCreateKitOrderAdapter.KitOrderHolder>(), View.OnTouchListener {

    /**
     * Kinds of tap passed to OperationListener; each is sent with a Bundle holding
     * productPositionKey, and UNIT also holds unitPositionKey.
     */
    enum class OPERATION_TYPE {
        DELETE, MINUS, ADD, UNIT, CONTENT,
        SERIAL_NUM
    }

    /**
     * Holds one row's unit adapter only, not one per row: the last bound, or the last tapped.
     */
    var unitAdapter: UnitButtonAdapter? = null
        private set
    /**
     * Bundle keys for OperationListener; the values are adapter positions captured when the row
     * was bound.
     */
    val productPositionKey = "product_position"
    val unitPositionKey = "unit_position"

    /**
     * Row index taken from the tag of the count box last released in onTouch; -1 until the first
     * such touch.
     */
    private var selectedPosition = -1

    var mData = ArrayList<PType>()
        private set
    /**
     * Mode 1 shows prices and subtotals; any other value shows *** instead, and 0 also locks the
     * price box.
     */
    var displayMode = 1
        private set

    // 保留小数位
    private val totalDecimals = MmkvUtils.getInt("DitTotal")
    private val priceDecimals = MmkvUtils.getInt("DitPrice")
    private val discountDecimals = MmkvUtils.getInt("DitDiscount")
    private val qtyDecimals = MmkvUtils.getInt("DitQty")

    private val showPhoto = isCommodityPictureEnabled()
    private var context: Context? = null
    private var operationListener: OperationListener? = null
    private var countChangeListener: CountChangeListener? = null

    /**
     * Appends to the current list and redraws every row, where refresh swaps in a new list.
     */
    fun addData(data: ArrayList<PType>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<PType> = mData

    fun getItem(position: Int): PType = mData[position]

    /**
     * Adds 1 to selectCount while it is below 99999999; at that cap, or for a position outside the
     * list, nothing changes and no redraw happens.
     */
    fun increaseCount(position: Int) {
        if (position >= 0 && position < mData.size) {
            if (mData[position].selectCount < 99999999) mData[position].selectCount =
                mData[position].selectCount + 1
            else return
            notifyDataSetChanged()
        }
    }

    /**
     * Subtracts 1 only while the count is above 1, so a count of 1 stays 1; a position outside the
     * list is ignored.
     */
    fun decreaseCount(position: Int) {
        if (position >= 0 && position < mData.size) {
            if (mData[position].selectCount > 1) mData[position].selectCount =
                mData[position].selectCount - 1
            else return

            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: KitOrderHolder, position: Int) {
        val type = mData[position]

        holder.nameView.text = type.PFullName
        if (showPhoto) {
            holder.photoView.visibility = View.VISIBLE
            loadCommodityImage(holder.photoView, type.ImageList)
        } else holder.photoView.visibility = View.GONE

        if (type.SNManCode == 1) holder.xuView.visibility = View.VISIBLE
        else holder.xuView.visibility = View.GONE
        holder.priceNameView.text = type.selectPriceName

        // 单价
        var selectPrice = "***"
        // 小计
        var selectTotalPrice = "***"
        // Only mode 1 computes real figures: the subtotal is price × count × Discount in one step,
        // e.g. 2.5 × 3 × 0.8 = 6, formatted to totalDecimals.
        if (displayMode == 1) {
            selectPrice = NumberFormatUtils.formatScale(type.selectPrice, priceDecimals)
            selectTotalPrice = NumberFormatUtils.formatScale(
                NumberFormatUtils.multiplyAll(type.selectPrice, type.selectCount, type.Discount),
                totalDecimals
            )
        }

        // The watcher is pointed at this row before the box text is set, because setting text
        // fires afterTextChanged, which writes into mData at the watcher's position; bound
        // afterwards, it would write this price into the row the reused holder showed before.
        holder.priceWatcher.bind(position, holder.totalView, holder.priceEdit)
        holder.priceEdit.filters = arrayOf<InputFilter>(NumRangeInputFilter(10000001, priceDecimals))
        holder.priceEdit.setTextKeepFocus(selectPrice)
        holder.totalView.text = selectTotalPrice

        // With PStatus 0, the four listed order types lock the price box only when the item
        // already has a price, and other order types leave it editable; any other PStatus locks
        // it.
        if (type.PStatus == 0) {
            when (orderType) {
                VChType2.QTCKD.id, VChType2.QTRKD.id, VChType2.BSD.id, VChType2.BYD.id ->
                    holder.priceEdit.isEnabled = !type.havePrice
                else -> holder.priceEdit.isEnabled = true
            }
        } else {
            holder.priceEdit.isEnabled = false
        }

        // Applied on top of the PStatus and order-type rules above: the price box is also
        // disabled when displayMode is 0.
        holder.priceEdit.isEnabled = holder.priceEdit.isEnabled && displayMode != 0

        // Same order as the price box: bind first, because setText runs afterTextChanged, which
        // parses the formatted count back into this row's selectCount.
        holder.numWatcher.bind(holder.adapterPosition, holder.totalView, holder.numEdit)
        holder.numEdit.setText(NumberFormatUtils.formatScale(type.selectCount, qtyDecimals))
        // Puts the cursor after the last character so typing continues the number.
        holder.numEdit.setSelection(holder.numEdit.text.length)
        // The tag carries the row index that onTouch reads back.
        holder.numEdit.setOnTouchListener(this)
        holder.numEdit.tag = position
        
        holder.stockNameView.text = type.selectStock


        // Rows with PTypeType 4 show no stock section at all.
        if (type.PTypeType == 4) {
            holder.stockLayout.visibility = View.GONE
        } else {
            holder.stockLayout.visibility = View.VISIBLE
            holder.outStockView.text = GoodsFormatUtils.stockQtyText(type)
            // 库存数量显示
            if (type.isGettingQTY) holder.progressBar.visibility = View.VISIBLE
            else holder.progressBar.visibility = View.GONE
        }

        // 折扣
        if (type.Discount != 0.0 && type.Discount != 1.0 && type.PStatus != 1) {
            // 折扣值
            holder.discountView.visibility = View.VISIBLE
            // Discount is shown times ten with one place fewer than discountDecimals, e.g. 0.85
            // becomes 8.5 followed by 折; a Discount of 0 or 1, or a PStatus of 1, hides it.
            holder.discountView.text = "${
                NumberFormatUtils.formatScale(
                    NumberFormatUtils.multiply2(
                        type.Discount,
                        10.0
                    ), discountDecimals - 1
                )
            }折"
        } else
            holder.discountView.visibility = View.GONE

        if (!StringUtils2.isBlank(type.selectUnit)) {
            holder.unitList.visibility = View.VISIBLE
            val b: List<PTypeUnit> = type.PTypeUnitList
            // A new unit adapter per bind; the public unitAdapter holds the most recently bound
            // row's until a tap on this row's units points it back at this one.
            unitAdapter = UnitButtonAdapter(b, 1)
            unitAdapter!!.setSelectedUnit(type.selectUnit)
            holder.unitList.adapter = unitAdapter

            // A new horizontal layout manager for each bind; stackFromEnd lays the unit buttons
            // out from the end of the list.
            val manager = LinearLayoutManager(context)
            manager.orientation = RecyclerView.HORIZONTAL
            manager.stackFromEnd = true
            holder.unitList.layoutManager = manager

            val rowUnitAdapter = unitAdapter
            unitAdapter!!.setOnUnitClickListener { index ->
                unitAdapter = rowUnitAdapter
                unitAdapter!!.setSelectedUnit(b[index].Unit1)

                // The UNIT event carries the tapped index into PTypeUnitList, not the unit name,
                // so the receiver must look the unit up in the same list.
                if (operationListener != null) {
                    val bundle = Bundle().apply {
                        putInt(productPositionKey, position)
                        putInt(unitPositionKey, index)
                    }
                    operationListener?.onOperation(OPERATION_TYPE.UNIT, bundle)
                }
            }
        } else {
            // Hides the list; the branch above shows it again when a reused holder gets a row
            // with units.
            holder.unitList.visibility = View.GONE
        }


        // One listener per bind, capturing this bind's position and dispatching by view id; with
        // no OperationListener set, every tap does nothing.
        val clickListener = View.OnClickListener { view ->
            val bundle = Bundle().apply {
                putInt(productPositionKey, position)
            }
            when (view.id) {
                R.id.iv_delete -> operationListener?.onOperation(OPERATION_TYPE.DELETE, bundle)
                R.id.iv_plus -> operationListener?.onOperation(OPERATION_TYPE.ADD, bundle)
                R.id.iv_reduce -> operationListener?.onOperation(OPERATION_TYPE.MINUS, bundle)
                R.id.ll_content -> operationListener?.onOperation(OPERATION_TYPE.CONTENT, bundle)
                R.id.ll_xu -> operationListener?.onOperation(OPERATION_TYPE.SERIAL_NUM, bundle)
            }
        }
        // ll_xu gets the listener whether or not tv_xu is visible for this row.
        val views = arrayOf<View>(
            holder.deleteButton, holder.xuLayout, holder.plusButton, holder.reduceButton,
            holder.contentLayout
        )
        for (tempView in views) {
            tempView.setOnClickListener(clickListener)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KitOrderHolder {
        return KitOrderHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hh_create_kit_order, parent, false)
        )
    }

    /**
     * Views are looked up once per holder; the watchers and the count filter are attached in init
     * and reused, with only their target position and views changing in bind.
     */
    inner class KitOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val photoView: ImageView = itemView.findViewById(R.id.iv_photo)
        val xuView: TextView = itemView.findViewById(R.id.tv_xu)
        val stockNameView: TextView = itemView.findViewById(R.id.tv_stock_name)

        val reduceButton: ImageView = itemView.findViewById(R.id.iv_reduce)
        val numEdit: EditText = itemView.findViewById(R.id.et_num)
        val plusButton: ImageView = itemView.findViewById(R.id.iv_plus)
        val deleteButton: ImageView = itemView.findViewById(R.id.iv_delete)
        val totalView: TextView = itemView.findViewById(R.id.tv_total)
        val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_content)

        val numWatcher = NumTextWatcher()
        val priceWatcher = PriceTextWatcher()

        val priceNameView: TextView = itemView.findViewById(R.id.tv_price_name)
        val discountView: TextView = itemView.findViewById(R.id.tv_discount)

        val priceEdit: EditText = itemView.findViewById(R.id.et_price)
        val xuLayout: LinearLayout = itemView.findViewById(R.id.ll_xu)
        val stockLayout: LinearLayout = itemView.findViewById(R.id.ll_stock)
        val unitList: RecyclerView = itemView.findViewById(R.id.rv_unit)
        val outStockView: TextView = itemView.findViewById(R.id.tv_out_stock_num)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_out)

        init {
            numEdit.addTextChangedListener(numWatcher)
            // The count filter does not depend on the row, so it is set once here, unlike the
            // price filter, which is replaced on each bind.
            numEdit.filters =
                arrayOf<InputFilter>(DecimalInputFilter(10000001.0, qtyDecimals))

            priceEdit.addTextChangedListener(priceWatcher)
        }
    }

    /**
     * Parses the price box into selectPrice: blank text gives 0, and unparsable text gives 0 and
     * resets the box to "0", which fires this watcher again and parses 0.
     */
    inner class PriceTextWatcher : TextWatcher {

        var position = 0
        var totalView: TextView? = null
        var editText: EditText? = null
        fun bind(position: Int, totalView: TextView, numEdit: EditText) {
            this.position = position
            this.totalView = totalView
            this.editText = numEdit
        }

        override fun afterTextChanged(s: Editable) {
            val item = mData[position]

            try {
                if (StringUtils2.isBlank(s.toString())) item.selectPrice = 0.0
                else
                    item.selectPrice = s.toString().toDouble()
            } catch (e: NumberFormatException) {
                item.selectPrice = 0.0
                editText?.setText("0")
            }

            // The subtotal here rounds count × price to totalDecimals before applying Discount and
            // formatting again, while onBindViewHolder multiplies all three at once.
            val selectPrice: String
            if (displayMode == 1) {
                selectPrice = NumberFormatUtils.formatScale(
                    NumberFormatUtils.multiply2(
                        NumberFormatUtils.round(
                            NumberFormatUtils.multiply2(item.selectCount, item.selectPrice),
                            totalDecimals
                        ), item.Discount
                    ), totalDecimals
                )
            } else selectPrice = "***"

            totalView?.text = selectPrice
            // Reports on every change, including the one fired by the setText calls during
            // binding.
            countChangeListener?.onCountChanged(position)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Blank or unparsable text sets selectCount to 0; the text itself is left as typed.
     */
    inner class NumTextWatcher : TextWatcher {

        var totalView: TextView? = null
        var editText: EditText? = null

        var position = 0
        fun bind(position: Int, totalView: TextView, editText: EditText) {
            this.position = position
            this.totalView = totalView
            this.editText = editText
        }


        override fun afterTextChanged(s: Editable) {
            var count = 0.0
            try {
                count = s.toString().toDouble()
            } catch (e: NumberFormatException) {
            }
            // mData is looked up by the bound position each time, so edits always land in the row
            // the holder was last bound to.
            val item = mData[position]
            item.selectCount = count

            val selectPrice: String
            if (displayMode == 1) {
                selectPrice = NumberFormatUtils.formatScale(
                    NumberFormatUtils.multiply2(
                        NumberFormatUtils.round(
                            NumberFormatUtils.multiply2(item.selectCount, item.selectPrice),
                            totalDecimals
                        ), item.Discount
                    ), totalDecimals
                )
            } else selectPrice = "***"

            totalView!!.text = selectPrice
            if (countChangeListener != null) countChangeListener?.onCountChanged(position)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Keeps the given list object itself, not a copy, so later changes to it by the caller show
     * here after the next notify; getData returns that same object.
     */
    fun refresh(mData: ArrayList<PType>) {
        this.mData = mData
        notifyDataSetChanged()
    }

    /**
     * Removes the row and redraws every row, so positions captured in listeners are rebound; an
     * out-of-range position is ignored.
     */
    fun removeItem(position: Int) {
        if (position >= 0 && position < mData.size) {
            mData.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun getOperationListener(): OperationListener? = operationListener

    fun setOperationListener(operationListener: OperationListener?) {
        this.operationListener = operationListener
    }

    interface OperationListener {
        fun onOperation(type: OPERATION_TYPE, bundle: Bundle)
    }

    interface CountChangeListener {
        fun onCountChanged(position: Int)
    }

    fun getCountChangeListener(): CountChangeListener? = countChangeListener

    fun setCountChangeListener(countChangeListener: CountChangeListener?) {
        this.countChangeListener = countChangeListener
    }

    /**
     * When a finger lifts from a count box showing exactly "1", this clears it so a new count can
     * be typed; that setText also fires NumTextWatcher, which parses the empty text as 0.
     * Returning false leaves the touch to the EditText, so it still takes focus.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val editText = v as EditText
            selectedPosition = editText.tag as Int
            if ("1" == editText.text.toString()) {
                editText.setText("")
                mData[selectedPosition].selectCount = 0.0

                countChangeListener?.onCountChanged(selectedPosition)
            }
        }
        return false
    }
}
