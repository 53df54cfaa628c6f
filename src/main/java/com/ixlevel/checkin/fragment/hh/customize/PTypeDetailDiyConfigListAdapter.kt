/*
 * Shows CustomConfigEntity fields as RecyclerView rows, and the value of BasicTypeOther picks the
 * row kind: a typed input row, a pick-from-list row or a read-only row. The constructor's type
 * sets row sizing and styling, and type 3 makes every row read-only; otherwise the mutable enabled
 * flag decides. Typed input is written straight into the bound entity's Content. Clear taps blank
 * Content and report the position through onDataChangeAction, and taps on a select row go to
 * onItemClickAction. The entities in the list are therefore shared with the host and changed in
 * place by the holders.
 */
package com.ixlevel.checkin.fragment.hh.customize

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.EditRowBinding
import com.ixlevel.checkin.databinding.IconRowBinding
import com.ixlevel.checkin.entity.hh.CustomConfigEntity
import com.ixlevel.checkin.utils.DecimalInputFilter
import com.ixlevel.checkin.utils.ThrottleOnClickListener

/**
 * type is fixed for the adapter's lifetime and is passed to every holder's bind. Only 0 to 3 match
 * a styling branch, so any other value leaves a recycled view with the styling from its previous
 * bind.
 */
class PTypeDetailDiyConfigListAdapter(
    private val type: Int = 0
) :
    ListAdapter<CustomConfigEntity, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<CustomConfigEntity>() {
            override fun areItemsTheSame(
                oldItem: CustomConfigEntity,
                newItem: CustomConfigEntity
            ): Boolean {
                // Row identity comes from the entity's own equals, so what counts as the same row
                // depends entirely on how CustomConfigEntity defines equality.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: CustomConfigEntity,
                newItem: CustomConfigEntity
            ): Boolean{
               // Holders write Content into the very object held by the list. If the old and new
               // lists share that object, this comparison sees no difference, so that edit alone
               // causes no rebind.
               return oldItem.TypeID == newItem.TypeID
                       && oldItem.BasicTypeOther == newItem.BasicTypeOther
                       && oldItem.IsVisible == newItem.IsVisible
                       && oldItem.Content == newItem.Content
            }
        }
    }

    /**
     * Receives the tapped entity and its adapter position from select rows. The default does
     * nothing.
     */
    var onItemClickAction: (entity : CustomConfigEntity, pos : Int) -> Unit = {_,_->}
    /**
     * Called with the position after a clear tap has blanked Content. The adapter does not notify
     * itself, so the row keeps showing the old text until something rebinds it.
     */
    var onDataChangeAction: (pos : Int) -> Unit = {}

    // -1 and -2 are typed in, -4 can't be edited here, the rest are picked from a list
    override fun getItemViewType(position: Int): Int {
        // For example, -2 gives view type 1 (input row with a decimal keyboard), -4 gives 2
        // (read-only row), and 7 gives 0 (select row).
        return when(getItem(position).BasicTypeOther){
            -1,-2 -> 1
            -4 -> 2
            else -> 0
        }
    }

    /**
     * Read only during binding, so a change affects rows bound afterwards. Nothing here rebinds
     * visible rows when it changes, and it is ignored when type is 3.
     */
    var enabled = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is InputViewHolder){
            // type 3 overrides enabled and makes input rows read-only.
            val enable = if(type == 3)false else enabled
            holder.bind(enable, getItem(position), onDataChangeAction, type)
        } else if (holder is SelectViewHolder){
            val enable = if(type == 3)false else enabled
            holder.bind(enable, getItem(position), onDataChangeAction, onItemClickAction, type)
        } else if(holder is NotOperationViewHolder){
            // View type 2 rows are always bound disabled, whatever type or enabled say, so no
            // watcher is attached and their text never feeds back into the entity.
            holder.bind(false, getItem(position), onDataChangeAction, type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types 1 and 2 share the EditRowBinding layout and differ only in how their holder
        // binds it. Every other value, including 0, inflates IconRowBinding.
        return when (viewType) {
            1 -> {
                InputViewHolder(
                    EditRowBinding.inflate(inflater, parent, false)
                )
            }

            2 -> {
                NotOperationViewHolder(
                    EditRowBinding.inflate(inflater, parent, false)
                )
            }
            else -> {
                SelectViewHolder(
                    IconRowBinding.inflate(inflater, parent, false)
                )
            }
        }
    }

    class InputViewHolder(private val bind: EditRowBinding) :
        RecyclerView.ViewHolder(bind.root) {
        /**
         * Holds the watcher from the latest enabled bind, so the next bind of this recycled view
         * can detach it before the view shows another entity.
         */
        private var textWatcher: TextWatcher? = null

        fun bind(
            enabled: Boolean,
            item: CustomConfigEntity,
            onDataChangeAction: (pos : Int) -> Unit,
            type: Int
        ) {
            // Each known type sets all the styled properties, so a recycled view drops its earlier
            // look. For example, type 1 gives a 60dp row with 14sp title and content, and type 2
            // gives a 45dp row with 13sp content.
            when (type) {
                0 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlInputType.layoutParams.height = SizeUtils.dp2px(50f)
                    bind.etContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(15f)
                    bind.etContent.hint = "请填写"
                }

                2 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlInputType.layoutParams.height = SizeUtils.dp2px(45f)
                    bind.etContent.setTextSize(13f)
                    bind.tvTitle.setTextSize(14f)
                    bind.etContent.hint = "请填写"
                }

                1 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlInputType.layoutParams.height = SizeUtils.dp2px(60f)
                    bind.etContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(14f)
                    bind.etContent.hint = "请填写"
                }

                3 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.tvTitle.setTextColor(ColorUtils.getColor(R.color.colorText_999))
                    bind.rlInputType.layoutParams.height = SizeUtils.dp2px(50f)
                    bind.etContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(14f)
                    bind.etContent.hint = ""
                }
            }

            // A disabled field blocks typing but still shows the text set below.
            bind.etContent.isEnabled = enabled
            // This runs after the type branch, so the final title colour is red for required rows
            // and grey otherwise, whatever that branch set.
            bind.tvTitle.setTextColor(if(item.IsRequired == 1) ColorUtils.getColor(R.color.colorRed) else ColorUtils.getColor(
                R.color.colorText_666))

            // Input type and filters are both reset on every bind because a recycled view may have
            // been a decimal row before. -2 gets a decimal keyboard and a DecimalInputFilter;
            // everything else gets plain text with no filters.
            when(item.BasicTypeOther){
                -2 ->{
                    bind.etContent.inputType =
                        InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL
                    bind.etContent.filters = arrayOf(
                        DecimalInputFilter(1000000000.0, 10)
                    )
                }
                else -> {
                    bind.etContent.inputType = InputType.TYPE_CLASS_TEXT
                    bind.etContent.filters = arrayOf<InputFilter>()
                }
            }

            val cap = item.DisplayCaption ?: ""
            // Required rows get a trailing asterisk: caption Name with IsRequired 1 shows Name*. A
            // null caption shows an empty title, or just * when required.
            bind.tvTitle.text = if (item.IsRequired == 1) "$cap*" else cap
            // The old watcher must be detached before setText. Otherwise setText would fire it and
            // overwrite the previous entity's Content with this entity's text.
            bind.etContent.removeTextChangedListener(textWatcher)
            bind.etContent.setText(item.Content ?: "")

            if (enabled) {
                bind.ivDelete.visibility = if (item.Content.isNullOrEmpty()) View.GONE else View.VISIBLE

                bind.ivDelete.setOnClickListener(
                    ThrottleOnClickListener {
                        // An already empty row ignores the tap, so the callback never fires for a
                        // no-op.
                        if (item.Content.isNullOrEmpty()) {
                            return@ThrottleOnClickListener
                        }
                        // Only the entity changes here; the EditText keeps its text until it is
                        // rebound. bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while
                        // the row is not bound to an adapter position.
                        item.Content = ""
                        onDataChangeAction(bindingAdapterPosition)
                    }
                )

                val newTextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Stores trimmed text. Typing " 12.5 " saves 12.5 while the field still
                        // shows the spaces, and a cleared field saves an empty string.
                        val content = s?.toString()?.trim()
                        item.Content = content
                        bind.ivDelete.visibility = if (item.Content.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                }
                // Added after setText, so setting the initial text does not trigger it and write
                // back into the entity.
                bind.etContent.addTextChangedListener(newTextWatcher)
                textWatcher = newTextWatcher
            } else {
                // Disabled rows hide the clear icon and attach no watcher, so edits made there
                // cannot reach the entity.
                bind.ivDelete.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the current choice as read-only text and leaves choosing a value to onItemClickAction.
     */
    class SelectViewHolder(private val bind: IconRowBinding) :
        RecyclerView.ViewHolder(bind.root) {

        fun bind(
            enabled: Boolean,
            entity: CustomConfigEntity,
            onDataChangeAction: (pos : Int) -> Unit,
            onItemClickAction: (entity : CustomConfigEntity, pos : Int) -> Unit,
            type: Int
        ) {
            // Unlike the input rows, type 0 uses a 45dp height here, and type 3 uses a
            // normal-weight title instead of bold.
            when(type){
                0 ->{
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlSelectType.layoutParams.height = SizeUtils.dp2px(45f)
                    bind.tvContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(15f)
                    bind.tvContent.hint = "请选择"
                }
                2->{
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlSelectType.layoutParams.height = SizeUtils.dp2px(45f)
                    bind.tvContent.setTextSize(13f)
                    bind.tvTitle.setTextSize(14f)
                    bind.tvContent.hint = "请选择"
                }
                1->{
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlSelectType.layoutParams.height = SizeUtils.dp2px(60f)
                    bind.tvContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(14f)
                    bind.tvContent.hint = "请选择"
                }
                3 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    bind.rlSelectType.layoutParams.height = SizeUtils.dp2px(50f)
                    bind.tvContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(14f)
                    bind.tvContent.hint = ""
                }
            }

            bind.tvTitle.setTextColor(if(entity.IsRequired == 1) ColorUtils.getColor(R.color.colorRed) else ColorUtils.getColor(R.color.colorText_666))
            val cap = entity.DisplayCaption ?: ""
            bind.tvTitle.text = if (entity.IsRequired == 1) "$cap*" else cap
            bind.tvContent.text = entity.Content ?: ""

            if (enabled) {
                bind.ivArrowRight.visibility = View.VISIBLE

                // The trailing icon also marks the state: an arrow when nothing is chosen, a clear
                // icon once Content is non-empty.
                if (entity.Content.isNullOrEmpty()) {
                    bind.ivArrowRight.setImageResource(R.drawable.common_icon_arrow_right)
                } else {
                    bind.ivArrowRight.setImageResource(R.drawable.common_icon_clean)
                }

                // The same listener is attached in both icon states. Tapping the arrow on an empty
                // row therefore also sets Content to empty and fires onDataChangeAction, and the
                // row click below does not run for that tap.
                bind.ivArrowRight.setOnClickListener(
                    ThrottleOnClickListener {
                        entity.Content = ""
                        onDataChangeAction(bindingAdapterPosition)
                    }
                )

                // A tap anywhere else on the row passes the entity and its position to the host.
                bind.root.setOnClickListener(
                    ThrottleOnClickListener {
                        onItemClickAction(entity, bindingAdapterPosition)
                    }
                )
            } else {
                // The icon is hidden, and the row and icon click listeners from an earlier enabled
                // bind of this view are removed.
                bind.ivArrowRight.visibility = View.GONE
                bind.ivArrowRight.setOnClickListener(null)
                bind.root.setOnClickListener(null)
            }
        }
    }

    /**
     * Uses the same layout as InputViewHolder, but the adapter always binds it with enabled false,
     * so it shows the value without letting anyone edit it.
     */
    class NotOperationViewHolder(private val bind: EditRowBinding) :
        RecyclerView.ViewHolder(bind.root) {
        private var textWatcher: TextWatcher? = null

        fun bind(
            enabled: Boolean,
            item: CustomConfigEntity,
            onDataChangeAction: (pos : Int) -> Unit,
            type: Int
        ) {
            // Same sizing as InputViewHolder; only the hint shown in an empty field differs.
            when (type) {
                0 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlInputType.layoutParams.height = SizeUtils.dp2px(50f)
                    bind.etContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(15f)
                    bind.etContent.hint = "请到电脑端填写"
                }

                2 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlInputType.layoutParams.height = SizeUtils.dp2px(45f)
                    bind.etContent.setTextSize(13f)
                    bind.tvTitle.setTextSize(14f)
                    bind.etContent.hint = "请到电脑端填写"
                }

                1 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.rlInputType.layoutParams.height = SizeUtils.dp2px(60f)
                    bind.etContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(14f)
                    bind.etContent.hint = "请到电脑端填写"
                }

                3 -> {
                    bind.vMargin.visibility = View.GONE
                    bind.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    bind.tvTitle.setTextColor(ColorUtils.getColor(R.color.colorText_999))
                    bind.rlInputType.layoutParams.height = SizeUtils.dp2px(50f)
                    bind.etContent.setTextSize(14f)
                    bind.tvTitle.setTextSize(14f)
                    bind.etContent.hint = ""
                }
            }

            bind.etContent.isEnabled = enabled
            // The title is always grey here, even when IsRequired is 1, though the asterisk is
            // still added below.
            bind.tvTitle.setTextColor(ColorUtils.getColor(R.color.colorText_666))

            when (item.BasicTypeOther) {
                -2 -> {
                    bind.etContent.inputType =
                        InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL
                    bind.etContent.filters = arrayOf(
                        DecimalInputFilter(1000000000.0, 10)
                    )
                }
                else -> {
                    bind.etContent.inputType = InputType.TYPE_CLASS_TEXT
                    bind.etContent.filters = arrayOf<InputFilter>()
                }
            }

            val cap = item.DisplayCaption ?: ""
            bind.tvTitle.text = if (item.IsRequired == 1) "$cap*" else cap
            // Same guard as the input row: any earlier watcher is removed so setText cannot write
            // into another entity.
            bind.etContent.removeTextChangedListener(textWatcher)
            bind.etContent.setText(item.Content ?: "")

            // Mirrors InputViewHolder and runs only for enabled binds, which this adapter never
            // makes for this holder.
            if (enabled) {
                bind.ivDelete.visibility = if (item.Content.isNullOrEmpty()) View.GONE else View.VISIBLE

                bind.ivDelete.setOnClickListener(
                    ThrottleOnClickListener {
                        if (item.Content.isNullOrEmpty()) {
                            return@ThrottleOnClickListener
                        }
                        item.Content = ""
                        onDataChangeAction(bindingAdapterPosition)
                    }
                )

                val newTextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val content = s?.toString()?.trim()
                        item.Content = content
                        bind.ivDelete.visibility = if (item.Content.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                }
                bind.etContent.addTextChangedListener(newTextWatcher)
                textWatcher = newTextWatcher
            } else {
                bind.ivDelete.visibility = View.GONE
            }
        }
    }
}
