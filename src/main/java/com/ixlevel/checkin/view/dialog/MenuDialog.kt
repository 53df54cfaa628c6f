/*
 * Shows a list of strings in a popup and reports the tapped one. The constructor inflates the
 * layout and keeps its RecyclerView, then onViewCreated clears the background and calls
 * initRecyclerView to build the adapter and divider decoration. Callers feed strings through
 * submitList, and a row tap goes from the ViewHolder through the adapter's action to
 * onSelectedItem, after which the popup dismisses itself.
 */
package com.ixlevel.checkin.view.dialog

import com.blankj.utilcode.util.ResourceUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemPopupMenuBinding
import com.ixlevel.checkin.utils.ThrottleOnClickListener

import kotlin.math.roundToInt

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.AlphaConfig

class MenuDialog(context: Context) : BasePopupWindow(context) {
    private val rv: RecyclerView
    /**
     * Defaults to a no-op, so a tap still dismisses the popup when no listener has been set.
     */
    var onSelectedItem: (String) -> Unit = {}
    /**
     * Assigned only in initRecyclerView, which onViewCreated calls, so submitList depends on that
     * having run first.
     */
    private lateinit var adapter: MenuAdapter

    init {
        val view = createPopupById(R.layout.view_dialog_menu)
        rv = view.findViewById(R.id.rv)
        contentView = view
    }

    fun submitList(menu: List<String>) {
        // ListAdapter diffs the new list against the current one in the background before updating
        // rows.
        adapter.submitList(menu)
    }

    private fun initRecyclerView() {
        // The listener runs before dismiss, so it receives the text while the popup is still open.
        adapter = MenuAdapter {
            onSelectedItem(it)
            dismiss()
        }
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val dividerVertical: Drawable = ResourceUtils.getDrawable(R.drawable.divide_recycler_default)
            private val bounds = Rect()
            override fun onDraw(
                    c: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                drawVertical(c, parent)
            }

            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                // Reserves the divider's height under every row, including the last, for which
                // drawVertical draws nothing.
                outRect.bottom = dividerVertical.intrinsicHeight
            }

            // Draws a divider below every child except the last one.
            private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
                canvas.save()
                val left: Int
                val right: Int
                // With clipToPadding set, dividers span only the padded area and the canvas is
                // clipped so none spill into the padding; otherwise they run the full width.
                if (parent.clipToPadding) {
                    left = parent.paddingLeft
                    right = parent.width - parent.paddingRight
                    canvas.clipRect(
                            left,
                            parent.paddingTop,
                            right,
                            parent.height - parent.paddingBottom
                    )
                } else {
                    left = 0
                    right = parent.width
                }
                // Stopping one short of the child count skips the last visible child: with 3
                // children the loop runs for i = 0 and 1 and draws two dividers, and with 0 or 1
                // child it draws none.
                val childCount = parent.childCount - 1
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    parent.getDecoratedBoundsWithMargins(child, bounds)
                    // The divider fills the bottom of the decorated bounds, the space
                    // getItemOffsets reserved, and adds the child's translationY so it moves with
                    // an animating row.
                    val bottom = bounds.bottom + child.translationY.roundToInt()
                    val top = bottom - dividerVertical.intrinsicHeight
                    dividerVertical.setBounds(left, top, right, bottom)
                    dividerVertical.draw(canvas)
                }
                canvas.restore()
            }
        })
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN.duration(100)).toDismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN.duration(100)).toShow()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setBackgroundColor(Color.TRANSPARENT)
        initRecyclerView()
    }

    class MenuAdapter(private val action: (String) -> Unit) : ListAdapter<String, MenuAdapter.ViewHolder>(
            DIFF_CALLBACK
    ) {
        companion object {
            /**
             * Both checks use string equality, so a row is identified by its text alone and two
             * equal strings count as the same item.
             */
            private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
                override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                    return oldItem == newItem
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemPopupMenuBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item, action)
        }

        class ViewHolder(private val bind: ItemPopupMenuBinding) :
                RecyclerView.ViewHolder(bind.root) {


            fun bind(text: String, action: (String) -> Unit) {
                bind.tv.text = text
                // Each bind sets a new listener, replacing the previous item's, so a recycled row
                // reports its current text.
                bind.rootLayout.setOnClickListener(ThrottleOnClickListener {
                    action(text)
                })
            }


        }
    }
}
