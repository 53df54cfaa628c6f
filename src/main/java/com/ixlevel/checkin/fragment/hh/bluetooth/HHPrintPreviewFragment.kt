/*
 * Previews a print job and sends it to the Bluetooth printer. A sticky EventData whose key matches
 * this class supplies the data; it is turned into the view model's printEntity and vchType, and
 * then viewModel.print() runs. LiveData observers keep the UI in step with the view model: they
 * set the print button state from the connection, render previewItems sized to the chosen paper,
 * and show the copy count, errors and a loading dialog. The print button passes a copy of
 * previewItems and the copy count to PrintService. Returning from the settings screen with request
 * code 200 calls print() again, and ReportEvent code 2 shows a toast while code 3 triggers
 * auto-connect.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.PanelLayoutBinding
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.BluetoothPrintManager
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.ReportEvent
import com.ixlevel.checkin.newhh.base.VBBaseFragment
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.ui.buildPrintEntity
import com.ixlevel.checkin.utils.ui.getColorById
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.view.BottomMenuSheetDialog
import com.ixlevel.checkin.vo.`in`.BaseReturnValue

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HHPrintPreviewFragment : VBBaseFragment<PanelLayoutBinding>() {

    companion object

    private val viewModel: PrintPreviewViewModel by viewModels()
    private val adapter by lazy { PrintPreviewAdapter(requireContext()) }

    private fun observe() = viewModel.apply {
        //是否已连接
        connected.observe(this@HHPrintPreviewFragment) {
         // 根据是否连接决定tvPrint的启用状态
            mBinding.tvPrint.isEnabled = it
            // Grey signals the disabled state; the bluetooth colour is used only while connected.
            mBinding.tvPrint.setBackgroundColor(
                if (it) getColorById(R.color.bluetooth)
                else getColorById(R.color.c_C8C5C8)
            )
        }
        statusText.observe(this@HHPrintPreviewFragment) {
            mBinding.tvBtName.text=it
        }
        //刷新界面
        refreshCount.observe(this@HHPrintPreviewFragment) {
            // post delays the work until after layout, so rv.width is the measured width and not
            // 0.
            mBinding.rv.post {
                val screenWidthPx = mBinding.rv.width// px
                // All three layout values derive from the same print size, keeping characters per
                // line, paper width and font size consistent.
                val charsPerLine = PrintPreviewBuilder.getCharsPerLine(viewModel.getPrintSize())
                val paperWidthMm = PrintPreviewBuilder.getPaperWidthMm(viewModel.getPrintSize())
                val fontSize = PrintPreviewBuilder.getFontSizeForWidth(viewModel.getPrintSize())
                adapter.setData(
                    viewModel.previewItems,
                    screenWidthPx,
                    paperWidthMm,
                    charsPerLine,
                    fontSize,
                )
            }
        }
        //打印份数
        pageCount.observe(this@HHPrintPreviewFragment){
            mBinding.tvPrintNum.text="$it"
        }
        errorMessage.observe(this@HHPrintPreviewFragment) {
            ToastUtils2.showShortToast(it)
        }
        loading.observe(this@HHPrintPreviewFragment) {
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        }
    }

    private fun setupRecyclerView() {
        mBinding.rv.adapter = adapter
        mBinding.rv.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setupClickListeners() {
        // 返回
        mBinding.tvBack.setOnClickListener {
            finish()
        }
        //打开打印设置
        mBinding.tvSetting.setOnClickListener(ThrottleOnClickListener {
            openPrintSettings()
        })
        mBinding.tvPrint.setOnClickListener(ThrottleOnClickListener {
            // Falls back to 1 copy when no count has been chosen yet.
            val page:Int=viewModel.pageCount.value ?:1
            // ArrayList copies the list, so later changes to previewItems don't alter what was
            // handed to the print service.
            val list =ArrayList(viewModel.previewItems)
            // When the preview is empty, pressing the button does nothing.
            if (viewModel.previewItems.isNotEmpty()) {
                PrintService.startPrint(requireActivity(), page, list)
            }
        })

        mBinding.llPrintNum.setOnClickListener(ThrottleOnClickListener {
           showSelectPrintNumDialog()

        })
    }
    /**
     * 选择打印份数
     */
    private fun showSelectPrintNumDialog(){
        val pageList = listOf("1份", "2份", "3份", "4份", "5份")
        // The menu position is 0-based, so choosing "3份" at position 2 posts 3.
        BottomMenuSheetDialog(pageList) { position ->
            viewModel.pageCount.postValue(position + 1)
        }.show(childFragmentManager, "PrintNumSelectDialog")
    }

    private fun openPrintSettings() {
        val bundle = Bundle()
        // The settings screen reads the same "VChType" argument key.
        bundle.putInt("VChType", viewModel.vchType)
        startFragmentForResult(
            bundle,
            HHPrintSettingFragment::class.java,
            200
        )
    }

    override val layoutId: Int
        get() = R.layout.fragment_hh_print_preview

    override fun init(view: View, savedInstanceState: Bundle?) {
        setupClickListeners()
        observe()
        //显示预览
        setupRecyclerView()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so any resultCode, including back without saving, runs
        // print() again.
        if (requestCode==200){
           viewModel.print()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReportEvent) {
        // Codes other than 2 and 3 are ignored.
        when (event.code) {
            2 -> {
                showToast(event.label)
            }

            3 -> {
                BluetoothPrintManager.getInstance(activity?.applicationContext).autoConnect()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        viewModel.checkConnection()
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveMessage(eventData: EventData<BaseReturnValue>) {
        // Sticky EventData for other destinations is left in place for its own receiver.
        if (eventData.key != HHPrintPreviewFragment::class.java.name) {
            return
        }
        // Removing the sticky event stops it from being delivered again and running print() a
        // second time.
        EventBus.getDefault().removeStickyEvent(eventData)
        viewModel.printEntity=buildPrintEntity(eventData.data)
        // vchType must be set after printEntity, since getVchType reads it from the new entity.
        viewModel.vchType=getVchType()
        viewModel.print()
    }

    private fun getVchType():Int{
        // Yields 0 when either the entity or its VchType is null.
        return viewModel.printEntity?.VchType?:0
    }
}
