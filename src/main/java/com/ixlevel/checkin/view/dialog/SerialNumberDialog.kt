/*
 * Shows the serial numbers in list as one line joined by "、". The title says they already exist in
 * stock when isIn is true and that they do not exist otherwise, and asks the user to delete them.
 * The confirm button only closes the dialog.
 */
package com.ixlevel.checkin.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.SnManCodeEntity

class SerialNumberDialog(
    val list: List<SnManCodeEntity>,
    val isIn: Boolean
) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_serial_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
        val sb = StringBuilder()
        list.forEach {
            sb.append(it.SnNo).append("、")
        }
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            if (isIn) "以下序列号在库存中已存在，请删除" else "以下序列号在库存中不存在，请删除"
        // Drops the separator left after the last entry, so A、B、 becomes A、B; this relies on the
        // list holding at least one entry.
        requireView().findViewById<TextView>(R.id.tvSerialNum).text =
            sb.deleteCharAt(sb.lastIndexOf("、"))

    }
}
