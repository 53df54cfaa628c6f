/*
 * Lets the user reorder label print fields and set each field's display name, visibility, and the
 * barcode size and type. initData loads the saved field list into a draggable RecyclerView.
 * initEvent then wires the buttons and row taps to that adapter, so it must run after initData.
 * Popup edits are written at once, names to the name repository and barcode options to PrintUtil.
 * The Save button writes only the adapter's list, then closes the screen.
 */
package com.ixlevel.checkin.fragment.hh.labelprint

import com.blankj.utilcode.util.LogUtils
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil
import com.ixlevel.checkin.utils.ui.setViewFullHeight
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.view.rvdrag.OnStartDragListener
import com.ixlevel.checkin.view.rvdrag.SimpleItemTouchHelperCallback

import kotlinx.android.synthetic.main.fragment_print_setting.*

class LabelPrintFieldSettingFragment : BaseKFragment(), OnStartDragListener {
    private lateinit var adapter: LabelPrintAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    // Holds the field list and its order; nameSettings holds each field's show flag and display
    // name.
    private lateinit var settings: LabelPrintSettingRepository
    private lateinit var nameSettings: LabelPrintSettingNameRepository

    // Each popup is rebuilt on every tap, so these fields keep only the most recently opened one.
    private var editPopup: PopupWindow? = null
    private var sizePopup: PopupWindow? = null

    //弹窗操作布局
    private var hintEdit: EditText? = null
    private var showNameEdit: EditText? = null
    private var showCheckBox: CheckBox? = null

    //设置
    private var sizeSpinner: Spinner? = null

    private var codeSpinner: Spinner? = null

    // Needs the inflated view because rv is a synthetic view reference. The adapter gets this
    // fragment as its drag listener, so a drag it starts reaches onStartDrag.
    private fun initData() {
        settings = LabelPrintSettingRepository()

        nameSettings = LabelPrintSettingNameRepository()

        adapter = LabelPrintAdapter(settings.loadSettings(), this)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        //拖拽
        val mCallback = SimpleItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(mCallback)
        itemTouchHelper.attachToRecyclerView(rv)
    }

    private fun initEvent() {
        tv_back.setOnClickListener {
            activity?.finish()
        }
        tv_save.setOnClickListener {
            // Only logs the stored display names; name edits were already saved when their popup's
            // save button was pressed.
            nameSettings.loadSettings().forEach {
                LogUtils.d(it.showName)
            }
            // Stores the adapter's current list, which is the only point where the shown order
            // reaches storage.
            settings.saveSettings(adapter.mData)
            showToast("保存成功")
            setResultAndFinish(Bundle())
        }
        // Each repository is reset and then replaced with a new instance, so later loads come from
        // the reset state. The barcode size and type in PrintUtil are left unchanged.
        tv_reset.setOnClickListener {
            nameSettings.resetSettings()
            nameSettings = LabelPrintSettingNameRepository()

            settings.resetSettings()
            settings = LabelPrintSettingRepository()

            // Replaces the whole list, so notifyDataSetChanged is used rather than a per-item
            // update.
            adapter.mData = settings.loadSettings()
            adapter.notifyDataSetChanged()
            showToast("重置成功")
        }
        adapter.setItemClickListener(object : LabelPrintAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The barcode row is matched by its title "条码" and opens the size and type popup.
                // Every other row opens the name editor. The row is taken from the shown list and
                // found by id in a fresh load of the saved settings.
                val item = adapter.mData[position]
                if (item.title == "条码") openSizePopup()
                else showEditPopup(settings.loadSettings().indexOfFirst { it.id == item.id })
            }
        })
    }

    // The size choices map to stored values 40, 60 and 80. For example, a stored 60 preselects
    // index 1, "1.5倍", and saving index 2 writes 80. Any other stored value leaves the spinner on
    // its first item. The type spinner is not preselected, so saving without touching it writes
    // "CODE128".
    private fun openSizePopup() {
        val size = arrayOf("1倍", "1.5倍", "2倍")
        val code = arrayOf("CODE128", "EAN8", "UPCA", "ITF14", "CODE39", "EAN13")
        val add_popLin = LayoutInflater.from(activity).inflate(R.layout.layout_size_popup, null)
        sizePopup = PopupWindow(add_popLin, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        sizePopup?.isFocusable = true // 设置PopupWindow可获得焦点
        sizePopup?.isTouchable = true // 设置PopupWindow可触摸

        sizePopup?.setBackgroundDrawable(BitmapDrawable())
        // 是否能在外部点击取消
        sizePopup?.isOutsideTouchable = true
        sizeSpinner = add_popLin.findViewById<View>(R.id.sizeSp) as Spinner
        codeSpinner = add_popLin.findViewById<View>(R.id.codeSp) as Spinner
        val sizeAdapter: ArrayAdapter<String> = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, size)
        val codeAdapter: ArrayAdapter<String> = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, code)

        sizeSpinner!!.adapter = sizeAdapter
        codeSpinner!!.adapter = codeAdapter
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Reads the stored size to show the current choice when the popup opens.
        if (PrintUtil.getBarCodeSize() == 40) {
            sizeSpinner!!.setSelection(0)
        } else if (PrintUtil.getBarCodeSize() == 60) {
            sizeSpinner!!.setSelection(1)
        } else if (PrintUtil.getBarCodeSize() == 80) {
            sizeSpinner!!.setSelection(2)
        }

        val save_btn: TextView = add_popLin.findViewById<View>(R.id.save_btn) as TextView
        save_btn.setOnClickListener {
            when (sizeSpinner!!.selectedItemPosition) {
                0 -> {
                    PrintUtil.saveBarCodeSize(requireContext(), 40)
                }
                1 -> {
                    PrintUtil.saveBarCodeSize(requireContext(), 60)
                }
                2 -> {
                    PrintUtil.saveBarCodeSize(requireContext(), 80)
                }
            }
            // The barcode type is stored as the chosen label text itself.
            PrintUtil.saveBarCodeType(requireContext(), codeSpinner!!.selectedItem.toString())
            sizePopup!!.dismiss()
        }
        val cancel_btn: TextView = add_popLin.findViewById<View>(R.id.cancel_btn) as TextView
        cancel_btn.setOnClickListener { sizePopup!!.dismiss() }

        // Centered over the fragment's root view; the popup fills the screen and takes focus.
        sizePopup?.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    // position indexes the saved lists, not the adapter, and the same index is used in both
    // repositories. Both must therefore list fields in the same order. The checkbox means hidden,
    // so show is stored as its inverse.
    private fun showEditPopup(position: Int) {
        val add_popLin = LayoutInflater.from(activity).inflate(R.layout.layout_edit_popup, null)
        editPopup = PopupWindow(add_popLin, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        editPopup?.isFocusable = true // 设置PopupWindow可获得焦点
        editPopup?.isTouchable = true // 设置PopupWindow可触摸

        editPopup?.setBackgroundDrawable(BitmapDrawable())
        // 是否能在外部点击取消
        editPopup?.isOutsideTouchable = true

        hintEdit = add_popLin.findViewById<View>(R.id.hintEdit) as EditText
        showNameEdit = add_popLin.findViewById<View>(R.id.showNameEdit) as EditText
        showCheckBox = add_popLin.findViewById<View>(R.id.checkShow) as CheckBox
        // The field title is shown as the hint and also serves as the fallback name.
        hintEdit?.hint = settings.loadSettings()[position].title
        showCheckBox!!.isChecked = !nameSettings.loadSettings()[position].show
        showNameEdit!!.setText(nameSettings.loadSettings()[position].showName)
        val save_btn: View = add_popLin.findViewById<View>(R.id.save_btn)
        save_btn.setOnClickListener {
            // An empty name stores the title instead, so a field never keeps a blank name through
            // this popup.
            if (showNameEdit!!.text.isEmpty()) nameSettings.updateEntity(settings.loadSettings()[position].id, !showCheckBox!!.isChecked, hintEdit!!.hint.toString())
            else nameSettings.updateEntity(settings.loadSettings()[position].id, !showCheckBox!!.isChecked, showNameEdit!!.text.toString())
            editPopup?.dismiss()
        }
        val cancel_btn: View = add_popLin.findViewById<View>(R.id.cancel_btn)
        cancel_btn.setOnClickListener { editPopup?.dismiss() }
        val clear_btn: View = add_popLin.findViewById<View>(R.id.clear_btn)
        // The clear button does nothing but dismiss the popup, the same as cancel.
        clear_btn.setOnClickListener { editPopup?.dismiss() }

        editPopup?.showAtLocation(view, Gravity.CENTER, 0, 0)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_print_setting, container, false)
    }

    // Called by the adapter to hand a row to the ItemTouchHelper for dragging.
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        head_view.setViewFullHeight(requireActivity(), true)
        initData()
        initEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
