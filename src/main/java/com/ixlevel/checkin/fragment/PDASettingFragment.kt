/*
 * Lists the scanner broadcasts that PadBroadcastManager holds and lets the user add or remove
 * them. refresh is the only path that reloads the list. It runs when the view is made, after a
 * confirmed removal and when the add screen returns. Each time it replaces the adapter's items
 * from the manager and shows the empty text when there are none. The adapter reads items and calls
 * back into confirmRemove, which is why it is an inner class tied to this fragment.
 */
package com.ixlevel.checkin.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.PDABroadcastEntity
import com.ixlevel.checkin.fragment.hh.createorder.PadBroadcastManager
import com.ixlevel.checkin.newhh.base.ContainerActivity

/**
 * PDA scanner settings: the scanner broadcasts the app listens to (PadBroadcastManager). A tap on
 * a row offers to remove it; "添加" opens AddPDASettingFragment and the list is read again when it
 * comes back.
 */
class PDASettingFragment : BaseFragment() {

    /**
     * The manager is created on first use, which is the first refresh in onViewCreated.
     */
    private val pdaManager by lazy { PadBroadcastManager() }
    private val adapter = BroadcastAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pda_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.labelOne).apply {
            text = "添加"
            // The add screen's return arrives in onActivityResult under REQUEST_ADD, and that
            // triggers the reload.
            setOnClickListener { AddPDASettingFragment.start(this@PDASettingFragment, REQUEST_ADD) }
        }
        view.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified name is needed because inside apply a plain adapter would refer to the
            // RecyclerView's own property.
            adapter = this@PDASettingFragment.adapter
        }
        refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // AddPDASettingFragment closes without a result code, so the list is read again whatever
        // came back.
        if (requestCode == REQUEST_ADD) refresh()
    }

    private fun refresh() {
        // The whole list is replaced and notifyDataSetChanged redraws every row, so rows need no
        // stable ids or diffing.
        adapter.items = pdaManager.getBroadcasts()
        adapter.notifyDataSetChanged()
        // The empty text is shown only when the list is empty, for example after the last
        // broadcast is removed, and it is hidden again as soon as one exists.
        requireView().findViewById<TextView>(R.id.emptyText).apply {
            text = "暂无扫码枪配置"
            visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun confirmRemove(entity: PDABroadcastEntity) {
        // Cancel passes a null listener, so the button only closes the dialog and nothing is
        // removed.
        AlertDialog.Builder(requireContext())
            .setMessage("删除“${entity.alias}”？")
            .setPositiveButton(R.string.confirm) { _, _ ->
                pdaManager.removeBroadcast(entity)
                // The list is read again from the manager after the removal rather than edited in
                // place, so the rows always match what the manager holds.
                refresh()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private inner class BroadcastAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * refresh sets this before each notifyDataSetChanged. It starts empty, so a layout pass
         * before the first refresh draws no rows.
         */
        var items: List<PDABroadcastEntity> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_pda_settings, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entity = items[position]
            holder.itemView.findViewById<TextView>(R.id.nameText).text = entity.alias
            holder.itemView.findViewById<TextView>(R.id.valueText).text = "${entity.action}（${entity.filter}）"
            // The listener is set again on every bind, so a recycled row offers to remove the
            // entity it now shows, not the one it showed before.
            holder.itemView.setOnClickListener { confirmRemove(entity) }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        private const val REQUEST_ADD = 1

        /**
         * Opens this screen inside ContainerActivity. The activity is handed the fragment's class
         * name under "fragment" and an empty argument bundle under "bundle".
         */
        @JvmStatic
        fun launch(fragment: Fragment) {
            val intent = Intent(fragment.context, ContainerActivity::class.java)
            intent.putExtra("fragment", PDASettingFragment::class.java.name)
            intent.putExtra("bundle", Bundle())
            fragment.startActivity(intent)
        }
    }
}
