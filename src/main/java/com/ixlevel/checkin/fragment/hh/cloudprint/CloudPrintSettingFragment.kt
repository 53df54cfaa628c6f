/*
 * Shows a pull-to-refresh list of cloud printers and lets the user add, edit or delete them
 * through one reusable popup form. All loading, saving and deleting goes through
 * PrinterListViewModel, and the fragment reacts to its LiveData. After each successful save or
 * delete, the adapter is cleared and the list reloads from the first page. The popup is built
 * once; each time it opens, its title, editability and field visibility are reset for the chosen
 * printer. CloudPrintType links numeric printer codes to display labels and falls back to YM when
 * nothing matches.
 */
package com.ixlevel.checkin.fragment.hh.cloudprint

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.EditFormBinding
import com.ixlevel.checkin.databinding.RefreshListBinding
import com.ixlevel.checkin.entity.hh.YunPrinterModel
import com.ixlevel.checkin.newhh.base.ContainerActivity
import com.ixlevel.checkin.newhh.base.VBBaseFragment
import com.ixlevel.checkin.utils.DensityUtils
import com.ixlevel.checkin.view.BottomMenuSheetDialog
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.MultiItemTypeAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.noober.background.drawable.DrawableCreator

/**
 * 云打印机设置
 */
class CloudPrintSettingFragment : VBBaseFragment<RefreshListBinding>() {
    /**
     * viewModels() scopes this view model to the fragment, so it lives only as long as the
     * fragment does.
     */
    private val viewModel: PrinterListViewModel by viewModels()
    /**
     * Lazy because requireContext() needs an attached fragment; first use is in initEvent during
     * init. The list starts empty and is filled only by the pageIndex observer.
     */
    private val adapter by lazy {
        object : CommonAdapter<YunPrinterModel>(
            requireContext(),
            R.layout.item_listview_printer_setting,
            arrayListOf()
        ) {
            /**
             * Binds one printer row. The status chip is green only when StatusStr exactly equals
             * the online text; any other value, null included, gives red.
             */
            override fun convert(holder: ViewHolder, t: YunPrinterModel, position: Int) {
                val tvCloudStatus = holder.getView<TextView>(R.id.tvPrinterState)
                holder.setText(R.id.tvPrinterNumber, t.DiviceID)
                holder.setText(R.id.tvPrinterSecret, t.CheckCode)
                holder.setText(R.id.tvPrinterType, t.DiviceType)
                holder.setText(R.id.tvPrinterRemark, t.Remark)
                holder.setText(R.id.tvPrinterState, t.StatusStr)
                // An unknown Type code shows the YM label, because findByCode falls back to YM.
                holder.setText(R.id.tvPrinterCategory, CloudPrintType.findByCode(t.Type).value)
                //设置状态背景颜色
                if (t.StatusStr == "正常在线") {
                    val color = ContextCompat.getColor(requireContext(), R.color.color_green_48AF07)
                    setStatusBackground(color, tvCloudStatus)
                } else {
                    val color = ContextCompat.getColor(requireContext(), R.color.color_red_FF5A5A)
                    setStatusBackground(color, tvCloudStatus)
                }
                // Deleting needs confirmation: only the positive button calls deletePrinter, and
                // the outcome comes back through deleteResult.
                holder.setOnClickListener(R.id.bottomDelete) {
                    AlertDialog.Builder(activity).run {
                        setTitle("此操作将解绑并删除打印机。是否继续？")
                        setNegativeButton("否", null)
                        setPositiveButton("是") { _, _ ->
                            viewModel.deletePrinter(t)
                        }
                        show()
                    }
                }
            }
        }
    }

    /**
     * Both are assigned together on the first showPrinterDialog call and reused afterwards; code
     * that uses them relies on that call having run.
     */
    private lateinit var popupWindow: PopupWindow
    private lateinit var bindPopup: EditFormBinding

    /**
     * Opens ContainerActivity, passing this fragment's class name in the "fragment" extra.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(fragment: Fragment) {
            Intent(
                fragment.context,
                ContainerActivity::class.java
            ).apply {
                putExtra(
                    "fragment",
                    CloudPrintSettingFragment::class.java.name
                )
                fragment.startActivity(this)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_cloud_print_setting

    /**
     * Observers are registered before setupRecyclerView makes the first loadPrinters call.
     * Load-more is off, so only reloads from the first page are requested here.
     */
    override fun init(view: View, savedInstanceState: Bundle?) {
        initView()
        initEvent()
        observeViewModel()
        setupRecyclerView()
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.setEnableOverScrollDrag(true)
    }

    /**
     * Any result for request code 1000 reloads the list from scratch; resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            adapter.clear()
            viewModel.loadPrinters(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
    }

    private fun initEvent() {
        mBinding.subtitleText.setOnClickListener {
            requireActivity().finish()
        }
        mBinding.titleText.setOnClickListener {
            showPrinterDialog(null)
        }
        // The adapter is cleared first because the pageIndex observer appends rows rather than
        // replacing them.
        mBinding.refreshLayout.setOnRefreshListener {
            adapter.clear()
            viewModel.loadPrinters(true)
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder, position: Int) {
                // The position indexes viewModel.printerListView, so that list must stay in the
                // same order as the adapter's rows.
                showPrinterDialog(viewModel.printerListView[position])
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                return false
            }
        })
    }

    private fun setupRecyclerView() {
        viewModel.loadPrinters(true)
        mBinding.rv.layoutManager = LinearLayoutManager(requireContext())
        // Adds a 1dp gap above every row except the one at adapter position 0.
        mBinding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position != 0) {
                    outRect.top = DensityUtils.dpToPx(requireContext(), 1f)
                }
            }
        })
        mBinding.rv.adapter = adapter
    }

    /**
     * Each observer uses the fragment itself as lifecycle owner.
     */
    private fun observeViewModel() {
        viewModel.refreshing.observe(this) {
            if (it) {
                mBinding.refreshLayout.autoRefreshAnimationOnly()
            } else {
                mBinding.refreshLayout.finishRefresh()
            }
        }
        viewModel.loading.observe(this) {
            if (it) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        // A pageIndex change signals that printerListView is loaded. add appends the whole list,
        // which is why every reload path clears the adapter first. An empty list shows rlNoData
        // and hides the list.
        viewModel.pageIndex.observe(this) {
            adapter.add(viewModel.printerListView)
            adapter.notifyDataSetChanged()
            if (viewModel.printerListView.isEmpty()) {
                mBinding.rlNoData.visibility = View.VISIBLE
                mBinding.rv.visibility = View.GONE
            } else {
                mBinding.rlNoData.visibility = View.GONE
                mBinding.rv.visibility = View.VISIBLE
            }
        }
        // Only the literal "ok" counts as success; any other result text is shown to the user as
        // the error message.
        viewModel.deleteResult.observe(this) {
            if (it.result == "ok") {
                ToastUtils.showShort("删除成功")
                adapter.clear()
                viewModel.loadPrinters(true)
            } else {
                ToastUtils.showShort(it.result)
            }
        }
        // A successful save also closes the popup, so the form stays open for correction after a
        // failure.
        viewModel.addOrUpdateResult.observe(this) {
            if (it.result == "ok") {
                ToastUtils.showShort("保存成功")
                adapter.clear()
                viewModel.loadPrinters(true)
                popupWindow.dismiss()
            } else {
                ToastUtils.showShort(it.result)
            }
        }
    }

    /**
     * Sends the enum's numeric code, not its label.
     */
    private fun savePrinter(
        type: CloudPrintType,
        deviceId: String,
        checkCode: String,
        remark: String
    ) {
        viewModel.addOrUpdatePrinter(type.type, deviceId, checkCode, remark)
    }

    /**
     * Draws a solid chip with 11dp rounded corners in the given colour.
     */
    private fun setStatusBackground(color: Int, tvState: TextView) {
        val background = DrawableCreator.Builder()
            .setSolidColor(color)
            .setCornersRadius(DensityUtils.dpToPx(requireContext(), 11f).toFloat())
            .build()
        tvState.background = background
    }

    /**
     * 显示 PopupWindow
     */
    @SuppressLint("SetTextI18n")
    private fun showPrinterDialog(printer: YunPrinterModel?) {
        // Built on first use with focusable = true and a transparent background; later calls reuse
        // the same view and binding.
        if (!::popupWindow.isInitialized) {
            val inflater = LayoutInflater.from(requireContext())
            bindPopup = DataBindingUtil.inflate(inflater, R.layout.pop_add_cloud_print, null, false)
            popupWindow = PopupWindow(
                bindPopup.root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
            )
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = false
        }
        // Edit mode locks the type selector, number and code fields and greys their backgrounds;
        // the remark field stays editable.
        val isEditMode = printer != null

        // 设置输入框是否可编辑
        bindPopup.etNumber.visibility = View.VISIBLE
        bindPopup.etCode.visibility = View.VISIBLE
        bindPopup.etShareCode.visibility = View.GONE
        bindPopup.tvPrintType.isEnabled = !isEditMode
        bindPopup.etNumber.setETEnable(!isEditMode)
        bindPopup.etCode.setETEnable(!isEditMode)
        bindPopup.etShareCode.setETEnable(!isEditMode)
        val color = if (isEditMode) R.color.color_E7E7E7 else R.color.white
        val colorValue = ContextCompat.getColor(requireContext(), color)
        bindPopup.actionLayout.setBackgroundColor(colorValue)
        bindPopup.etNumber.setBackgroundColor(colorValue)
        bindPopup.etCode.setBackgroundColor(colorValue)
        bindPopup.etShareCode.setBackgroundColor(colorValue)

        // 填充数据
        if (isEditMode) {
            bindPopup.tvTitle.text = "修改打印机"
            // The stored type passes through findByCode, so an unrecognised code opens the form as
            // YM.
            fillPrinterFields(
                bindPopup,
                printer,
                CloudPrintType.findByCode(printer?.Type ?: CloudPrintType.YM.type).type
            )
        } else {
            bindPopup.tvTitle.text = "添加打印机"
            fillPrinterFields(bindPopup, null, CloudPrintType.YM.type)
        }

        // 类型数据
        bindPopup.tvPrintType.setOnClickListener {
            // Ignores taps while the popup is not attached. post defers the menu until after the
            // current click has been handled.
            if (!bindPopup.root.isAttachedToWindow) {
                return@setOnClickListener
            }
            bindPopup.tvPrintType.post {
                showTypeMenu(bindPopup.tvPrintType) { label ->
                    fillPrinterFields(bindPopup, printer, CloudPrintType.findByLabel(label).type)
                }
            }
        }
        // 确定按钮
        bindPopup.labelThree.setOnClickListener {
            // The type is read back from the displayed label, so that label must match an enum
            // value or it resolves to YM. For example, DS with a blank code still saves, but YM
            // with a blank code stops at the check-code toast.
            val type = CloudPrintType.findByLabel(bindPopup.tvPrintType.text.toString())
            val deviceId = bindPopup.etNumber.text
            val checkCode = bindPopup.etCode.text
            val qnyDeviceId = bindPopup.etShareCode.text
            val remark = bindPopup.etComment.text
            // For QNY the device id is taken from the share-code field, not the number field.
            if (type == CloudPrintType.QNY) {
                if (qnyDeviceId.isEmpty()) {
                    ToastUtils.showShort("请输入分享编号")
                    return@setOnClickListener
                } else {
                    savePrinter(type, qnyDeviceId, checkCode, remark)
                }
            } else {
                if (deviceId.isEmpty()) {
                    ToastUtils.showShort("请输入打印机编号")
                    return@setOnClickListener
                }
                if (checkCode.isEmpty() && type != CloudPrintType.DS) {
                    ToastUtils.showShort("请输入校验码")
                    return@setOnClickListener
                }
                savePrinter(type, deviceId, checkCode, remark)
            }
        }
        // 取消按钮
        bindPopup.labelOne.setOnClickListener {
            popupWindow.dismiss()
        }

        // 显示 PopupWindow
        popupWindow.showAtLocation(mBinding.titleText, Gravity.CENTER, 0, 0)
    }

    /**
     * Both the number and share-code fields get DiviceID, and only visibility decides which one is
     * used; a null printer clears every field.
     */
    private fun fillPrinterFields(
        binding: EditFormBinding,
        printer: YunPrinterModel?,
        type: Int
    ) {
        binding.tvPrintType.text = CloudPrintType.findByCode(type).value
        binding.etNumber.setText(printer?.DiviceID ?: "")  // 打印机编号
        binding.etCode.setText(printer?.CheckCode ?: "") // 校验码
        binding.etShareCode.setText(printer?.DiviceID ?: "") // QNY 的 diviceID
        binding.etComment.setText(printer?.Remark ?: "")    // 备注

        // YM, CLOUD and LK use number plus check code; DS uses the number only; QNY uses the share
        // code only. All types keep the remark.
        when (CloudPrintType.findByCode(type)) {
            CloudPrintType.YM, CloudPrintType.CLOUD, CloudPrintType.LK -> {
                binding.etNumber.visibility = View.VISIBLE
                binding.etCode.visibility = View.VISIBLE
                binding.etShareCode.visibility = View.GONE
                binding.etComment.visibility = View.VISIBLE
            }
            CloudPrintType.DS -> {
                binding.etNumber.visibility = View.VISIBLE
                binding.etCode.visibility = View.GONE
                binding.etShareCode.visibility = View.GONE
                binding.etComment.visibility = View.VISIBLE
            }
            CloudPrintType.QNY -> {
                binding.etNumber.visibility = View.GONE
                binding.etCode.visibility = View.GONE
                binding.etShareCode.visibility = View.VISIBLE
                binding.etComment.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Menu items follow enum declaration order, so the tapped position maps back through
     * values()[position]; the caller turns the returned label back into a type with findByLabel.
     */
    private fun showTypeMenu(view: TextView, onSelect: (String) -> Unit) {
        val items = CloudPrintType.values().map { it.value }
        val dialog = BottomMenuSheetDialog(items) { position ->
            onSelect(CloudPrintType.values()[position].value)
        }
        dialog.show(this.childFragmentManager, "showMenuDialog")
    }

    /**
     * Codes are not contiguous (there is no 1), so the code is stored explicitly rather than taken
     * from ordinal.
     */
    enum class CloudPrintType(val type: Int, val value: String) {
        YM(0, "映美云打印机"),
        CLOUD(2, "云小票打印机"),
        DS(3, "得实打印机"),
        LK(4, "链科云盒"),
        QNY(5, "全能云打印");

        companion object CloudPrintTypeLookup {
            /**
             * Returns YM for any code not listed, including negative ones.
             */
            fun findByCode(type: Int): CloudPrintType {
                return CloudPrintType.values().find { it.type == type } ?: YM
            }

            /**
             * Needs an exact label match, so any other text gives YM.
             */
            fun findByLabel(value: String): CloudPrintType {
                return CloudPrintType.values().find { it.value == value } ?: YM
            }
        }
    }
}
