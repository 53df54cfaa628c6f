/*
 * Shows a dialog with an optional title and a numbered list of tips. `instance` turns the list
 * into JSON in the fragment arguments, and `onViewCreated` reads it back into the lazily built
 * adapter behind the RecyclerView. Each row shows its title and subtitle as HTML, along with its
 * position counted from one. Tapping the confirm view closes the dialog.
 */
package com.ixlevel.checkin.view.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.net.ReportingJsonCodec
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken

class TipsDialog : DialogFragment() {

    companion object {
        const val Tips = "Tips"
        const val Title = "Title"
        /**
         * The fragment framework keeps its arguments when it recreates the fragment, so the title
         * and tips go there rather than into fields, and the tips list is stored as a JSON string.
         */
        fun instance(title: String, tips: List<TipsData>): TipsDialog {
            val bundle = Bundle()
            val dia = TipsDialog()
            bundle.putString(TipsDialog.Title, title)
            bundle.putString(TipsDialog.Tips, ReportingJsonCodec.toJson(tips))
            dia.arguments = bundle
            return dia
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window's default background so that only the inflated layout's own background
        // shows; the safe calls skip this when no dialog exists.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dia_tips, container, false)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
        // Reading `adapter` here creates it on first use, and creating it needs
        // `requireContext()`, so the fragment must already be attached.
        requireView().findViewById<RecyclerView>(R.id.rv).adapter=adapter
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Gap above every item except the first
                if (parent.getChildAdapterPosition(view) != 0) {
                    // `outRect` is measured in pixels, so the 10dp gap is converted at the current
                    // screen density.
                    outRect.top = SizeUtils.dp2px(10f)
                }
            }

        })
        val title = arguments?.getString(Title)

        val Tips = arguments?.getString(TipsDialog.Tips)
        // If the title is null or blank, the layout's own title text stays as it is.
        if(!title.isNullOrBlank()){
           requireView().findViewById<TextView>(R.id.tv_title).text=title
        }
        if(!Tips.isNullOrBlank()){
            // Full generic type so the JSON list is read as TipsData items
            val type = object : TypeToken<List<TipsData>>() {}.type
            // Gson fills each `TipsData` from the JSON written by `instance`.
            val list = ReportingJsonCodec.fromJson<List<TipsData>>(Tips, type)
            // The parsed items are added to the end of the adapter's list, and the whole list is
            // redrawn.
            adapter.datas.addAll(list)
            adapter.notifyDataSetChanged()
        }



    }

    /**
     * Both fields may contain HTML markup, which the adapter renders.
     */
    data class TipsData(val title: String, val subTitle: String)

    /**
     * The adapter is created only on first access, so nothing may touch it before the fragment has
     * a context.
     */
    private val adapter by lazy {
        object :CommonAdapter<TipsData>(requireContext(),R.layout.item_tips, ArrayList()){
            override fun convert(holder: ViewHolder, t: TipsData, position: Int) {
                // A flag of 0 is the legacy HTML mode, so tags in the text are shown as
                // formatting.
                holder.getView<TextView>(R.id.tv_title).text = HtmlCompat.fromHtml(t.title, 0)
                holder.getView<TextView>(R.id.tv_sub_title).text = HtmlCompat.fromHtml(t.subTitle, 0)
                // Positions start at zero, so the first row shows "1" in both index views.
                holder.setText(R.id.tv_index,(position+1).toString())
                holder.setText(R.id.tv_indexTitle,(position+1).toString())
            }
        }
    }

}
