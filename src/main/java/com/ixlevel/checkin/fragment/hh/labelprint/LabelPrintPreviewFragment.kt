/*
 * Builds a preview of product labels and prints them to a Bluetooth label printer. A sticky
 * EventBus event supplies the list of LabelPrintPType items: the list is kept in printTypes and
 * handed to LabelPrintViewModel, whose LiveData drives the list, the status text, the copy count
 * and the print button. onResume registers a Bluetooth connection for printerId and opens its port
 * on TaskThreadPool. The print button then runs printLabels on the same pool, which builds and
 * sends one LabelCommand per item. Opening the settings screen closes all ports first, and
 * returning with request code 201 regenerates the preview.
 */
package com.ixlevel.checkin.fragment.hh.labelprint

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.SummaryBinding
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.hh.LabelPrintFieldEnum
import com.ixlevel.checkin.entity.hh.LabelPrintPType
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.TextWrapper
import com.ixlevel.checkin.fragment.hh.labelprint.utils.DeviceConnFactoryManager
import com.ixlevel.checkin.fragment.hh.labelprint.utils.TaskThreadPool
import com.ixlevel.checkin.newhh.base.VBBaseFragment
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ui.getColorById
import com.ixlevel.checkin.utils.ui.setViewFullHeight
import com.ixlevel.checkin.view.BottomMenuSheetDialog
import com.gprinter.command.EscCommand.ENABLE
import com.gprinter.command.LabelCommand
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen that previews labels and prints them, wiring view clicks, ViewModel LiveData, an EventBus
 * subscription and the printer connection held by DeviceConnFactoryManager.
 */
class LabelPrintPreviewFragment : VBBaseFragment<SummaryBinding>() {
    override val layoutId: Int get() = R.layout.fragment_label_preview

    private lateinit var settingRepository: LabelPrintSettingRepository
    private lateinit var settingNameRepository: LabelPrintSettingNameRepository
    private lateinit var threadPool: TaskThreadPool
    /**
     * Index into DeviceConnFactoryManager's manager array. It is never reassigned here, so every
     * lookup, the build in onResume and the send all use slot 0.
     */
    private var printerId = 0
    /**
     * Replaced with a new LabelCommand for each item in printLabels, so no element carries over
     * from one label to the next.
     */
    private lateinit var labelCommand: LabelCommand
    private val viewModel: LabelPrintViewModel by viewModels()
    /**
     * Filled only by receiveMessage and read by the print button, which prints whatever the list
     * holds when the job runs.
     */
    private val printTypes = ArrayList<LabelPrintPType>()
    /**
     * Vertical cursor for the next text line or barcode. printLabels resets it at the start of
     * each label and advances it after every element.
     */
    private var yPosition = 5

    /**
     * Created lazily because requireContext() needs the fragment to be attached.
     */
    private val adapter: LabelPrintPreviewAdapter by lazy {
        LabelPrintPreviewAdapter(requireContext())
    }

    private fun initEvent() {
        mBinding.titleText.setOnClickListener {
            finish()
        }

        // Closes all ports if the printer is connected, then opens the settings screen with
        // request code 201. onResume builds and opens the connection again when this screen
        // resumes.
        mBinding.statusText.setOnClickListener {
            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] != null
                && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].isConnected()
            ) {
                DeviceConnFactoryManager.closeAllPorts()
            }
            startFragmentForResult(LabelPrintSettingFragment::class.java, 201)
        }

        mBinding.footerLayout.setOnClickListener(ThrottleOnClickListener {
            showPrintNumDialog()
        })

        // Printing starts only if a manager exists at printerId and reports a connection;
        // otherwise a short toast is shown. The job runs on the shared TaskThreadPool, so building
        // and sending commands stays off the main thread.
        mBinding.amountText.setOnClickListener {
            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] != null
                && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].isConnected()
            ) {
                threadPool = TaskThreadPool.getInstance()
                threadPool.execute {
                    printLabels(printTypes)
                }
            } else {
                ToastUtils.showShort("打印失败，请重启打印机后重新连接再试")
            }
        }
    }

    /**
     * Binds ViewModel state to the views: the connection flag enables and colours the print
     * button, and the status and step values fill the text views.
     */
    private fun observe() {
        viewModel.connectedLiveData.observe(this) {
            mBinding.amountText.isEnabled = it
            mBinding.amountText.setBackgroundColor(
                if (it) {
                    getColorById(R.color.green)
                } else {
                    getColorById(R.color.gray)
                }
            )
        }

        viewModel.statusTextLiveData.observe(this) {
            mBinding.subtitleText.text = it
        }

        // The emitted value is ignored. The adapter is reloaded from viewModel.entities inside
        // post, which queues the update on the RecyclerView's message queue.
        viewModel.refreshCountLiveData.observe(this) {
            mBinding.recyclerView.post {
                adapter.setEntities(viewModel.entities)
            }
        }

        // stepLiveData holds the copy count that printLabels passes to addPrint.
        viewModel.stepLiveData.observe(this) {
            mBinding.dateText.text = it.toString()
        }
    }

    private fun setupRecyclerView() {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.adapter = adapter

        adapter.setEntities(viewModel.entities)
    }

    /**
     * For each item it starts a fresh command, writes the enabled fields from top to bottom in the
     * order the settings list gives them, and sends the bytes. For example, with a short name, the
     * barcode and one price enabled, the name goes at y=10 and the cursor moves to 40. The barcode
     * goes at 40, and if getBarcodeHeight() returned 60 the cursor would move to 130, where the
     * price is printed.
     */
    private fun printLabels(list: List<LabelPrintPType>) {
        // Settings are loaded once per print job. Only entries with show set are kept, and their
        // list order becomes the print order.
        val enabledItems = settingRepository.loadSettings().filter { it.show }
        for (item in list) {
            yPosition = 10;  // 垂直起始位置
            // 初始化标签指令（40mm x 30mm 标签纸）
            labelCommand = LabelCommand(40, 30, 2)
            // 设置标签方向
            labelCommand.addDirection(
                LabelCommand.DIRECTION.FORWARD,
                LabelCommand.MIRROR.NORMAL
            )
            labelCommand.addReference(0, 0)  // 设置偏移位置

            // 设置响应模式
            labelCommand.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON)

            // Turns on tear mode for the printer.
            labelCommand.addTear(ENABLE.ON)

            // CLS clears the printer's image buffer, so it must come before any text or barcode is
            // added to this label.
            labelCommand.addCls()

            // A setting id that matches no branch adds nothing and leaves the cursor where it is.
            for (field in enabledItems) {
                when (field.id) {
                    LabelPrintFieldEnum.PFullName.id -> {
                        val showName = buildFieldPrefix(LabelPrintFieldEnum.PFullName.id) + item.PTypeName
                        val builder = StringBuilder()
                        // The measured width is compared with 25, the same limit passed to
                        // wrapText.
                        val device = TextWrapper.measureWidth(showName)
                        // 文本过长时分两行打印
                        if (device > 25) {
                            val wrap = TextWrapper.wrapText(showName, 25)
                            labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, wrap[0])
                            // Joins every wrapped piece after the first into one string. However
                            // many pieces wrapText returns, at most two lines are printed, and the
                            // cursor moves down 60 in total.
                            for (index in TextWrapper.wrapText(
                                showName, 25
                            ).indices) {
                                if (index > 0) {
                                    builder.append(TextWrapper.wrapText(showName, 25)[index])
                                }
                            }
                            yPosition += 30;
                            labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "$builder")
                            yPosition += 30;
                        } else {
                            labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PFullName.id) + item.PTypeName)
                            yPosition += 30;
                        }
                    }

                    // Follows the same two-line rule as the name field, applied to the prefix plus
                    // PUserCode.
                    LabelPrintFieldEnum.PUserCode.id -> {
                        val showBarCode = buildFieldPrefix(LabelPrintFieldEnum.PUserCode.id) + item.PUserCode
                        val builder = StringBuilder()
                        val device = TextWrapper.measureWidth(showBarCode)
                        if (device > 25) {
                            val wrap = TextWrapper.wrapText(showBarCode, 25)
                            labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, wrap[0])
                            for (index in TextWrapper.wrapText(showBarCode, 25).indices) {
                                if (index > 0) {
                                    builder.append(
                                        TextWrapper.wrapText(
                                            showBarCode, 25
                                        )[index]
                                    )
                                }
                            }
                            yPosition += 30;
                            labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "$builder")
                            yPosition += 30;
                        } else {
                            labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PUserCode.id) + item.PUserCode)
                            yPosition += 30;
                        }
                    }

                    // This field and the price fields below are printed as a single line with no
                    // wrapping, and each advances the cursor by 30.
                    LabelPrintFieldEnum.PUnit.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PUnit.id) + item.Uname)
                        yPosition += 30;
                    }

                    LabelPrintFieldEnum.PUnitRelations.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PUnitRelations.id) + item.URate)
                        yPosition += 30;
                    }

                    LabelPrintFieldEnum.PRetailPrice.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PRetailPrice.id) + item.lsj)
                        yPosition += 30;
                    }

                    LabelPrintFieldEnum.PResetPriceOne.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PResetPriceOne.id) + item.ysj1)
                        yPosition += 30;
                    }

                    LabelPrintFieldEnum.PResetPriceTwo.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PResetPriceTwo.id) + item.ysj2)
                        yPosition += 30;
                    }

                    LabelPrintFieldEnum.PResetPriceThree.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PResetPriceThree.id) + item.ysj3)
                        yPosition += 30;
                    }

                    LabelPrintFieldEnum.PLastDisPrice.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PLastDisPrice.id) + item.zhj)
                        yPosition += 30;
                    }

                    LabelPrintFieldEnum.PLowestPrice.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PLowestPrice.id) + item.zdsj)
                        yPosition += 30;
                    }

                    // Barcode type and height come from PrintUtil at print time, and the barcode's
                    // content is the item's BarCode.
                    LabelPrintFieldEnum.PBarCode.id -> {
                        labelCommand.add1DBarcode(
                            20,
                            yPosition,
                            PrintUtil.getBarcodeType(),
                            PrintUtil.getBarcodeHeight(),
                            LabelCommand.READABEL.EANBEL,
                            LabelCommand.ROTATION.ROTATION_0,
                            item.BarCode
                        )
                        // Advances the cursor past the barcode's height plus the same 30 gap used
                        // between text lines.
                        yPosition += PrintUtil.getBarcodeHeight() + 30

                    }

                    // Prints today's date from DateUtils at print time, not a value from the item.
                    LabelPrintFieldEnum.PTime.id -> {
                        labelCommand.addText(20, yPosition, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, buildFieldPrefix(LabelPrintFieldEnum.PTime.id) + DateUtils.getToday())
                        yPosition += 30;
                    }
                }
            }

            // 设置打印份数
            labelCommand.addPrint(1, viewModel.stepLiveData.value!!)

            // 发送指令到打印机
            val command = labelCommand.getCommand()

            // The check runs after the command is built. return ends the whole printLabels call,
            // so no later item in the list is sent either.
            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] == null) {
                ToastUtils.showShort("未找到打印机，请重新连接")
                return
            }

            // Each label is sent as its own command, and the copy count inside it makes the
            // printer repeat that label.
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].sendDataImmediately(
                command
            )
        }
    }

    /**
     * The dialog's callback receives a zero-based index, so picking the third entry posts 2 + 1 =
     * 3 copies. postValue delivers the value to observers asynchronously on the main thread.
     */
    private fun showPrintNumDialog() {
        BottomMenuSheetDialog(
            listOf(
                "1份",
                "2份",
                "3份",
                "4份",
                "5份"
            )
        ) {
            viewModel.stepLiveData.postValue(it + 1)
        }.show(childFragmentManager, "PrintNumSelectDialog")
    }

    /**
     * Sizes the header view, prepares the thread pool and both setting repositories, then wires
     * clicks, LiveData observers and the list.
     */
    override fun init(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.head_view).setViewFullHeight(requireActivity(), true)

        threadPool = TaskThreadPool.getInstance()
        settingRepository = LabelPrintSettingRepository()
        settingNameRepository = LabelPrintSettingNameRepository()

        initEvent()
        observe()
        setupRecyclerView()
    }

    /**
     * Only request code 201 is handled. The result code is ignored, so the preview is regenerated
     * however the settings screen closed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201) {
            viewModel.generatePreview(requireContext())
        }
    }

    /**
     * Closes all ports when the fragment detaches, but only if a manager exists at printerId and
     * reports a connection.
     */
    override fun onDetach() {
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].isConnected()) {
            DeviceConnFactoryManager.closeAllPorts()
        }
        super.onDetach()
    }

    /**
     * Every resume rebuilds the manager for printerId, using the Bluetooth address from PrintUtil,
     * and then opens its port on the thread pool. Meanwhile checkConnection refreshes the
     * ViewModel's view of the connection.
     */
    override fun onResume() {
        super.onResume()
        viewModel.checkConnection()
        // 设置连接方式
        DeviceConnFactoryManager.DeviceConnFactoryManagerBuilder()
            .setId(printerId)
            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
            .setMacAddress(PrintUtil.getBluetoothAddress(requireContext()))
            .build()

        threadPool = TaskThreadPool.getInstance()
        threadPool.execute {
            // 打开端口
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].openPort()
        }
    }

    /**
     * Sticky delivery hands over an event posted before this subscriber registered, and
     * removeStickyEvent stops the same event from being delivered again. Only events whose key
     * equals this class's name are handled. The first item sets the ViewModel's print type before
     * the preview is generated from the full list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveMessage(eventData: EventData<List<LabelPrintPType>>) {
        if (eventData.key == LabelPrintPreviewFragment::class.java.name) {
            EventBus.getDefault().removeStickyEvent(eventData)
            printTypes.clear()
            viewModel.setPrintType(eventData.data[0])
            printTypes.addAll(eventData.data)
            viewModel.generatePreview(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the display name plus ":" for each enabled name setting whose id matches, so a
     * showName of "Price" gives "Price:". A missing or hidden entry gives an empty string, and two
     * matching entries give both prefixes joined together. The name settings are reloaded on every
     * call, which means once per field on every label during printing.
     */
    fun buildFieldPrefix(id: Int): String {
        var title = ""
        settingNameRepository.loadSettings().filter {
            it.show
        }.forEach {
            if (it.id == id) {
                title += it.showName + ":"
            }
        }
        return title
    }
    companion object {
    }
}
