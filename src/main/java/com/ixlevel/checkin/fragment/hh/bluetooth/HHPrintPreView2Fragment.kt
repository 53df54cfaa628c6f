/*
 * Previews a print ticket for one voucher and hands it to a print service. A sticky EventBus event
 * carries the voucher data; receiveMessage turns it into printEntity, and reloadPrintData calls
 * getData, which picks one of two paths. The local path (buildPreviewLines) lays out plain text
 * rows from the PrintSettingInit field settings. The template path (computerPrint true) fetches a
 * server template through requestPrintTemplate and builds HTML and image rows in
 * buildTemplateLines. Both paths fill the adapter's list, and the print button sends those row
 * texts, printEntity and printNum to PrintService. The fragment shares vchType, computerPrint,
 * showIndex and dashLine across these steps, and onViewCreated runs before onStart registers for
 * the event, so the adapter and dash line exist before any data arrives.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.PrintCommodityDetail
import com.ixlevel.checkin.entity.hh.HHPrintEntity
import com.ixlevel.checkin.entity.hh.PrintAccount
import com.ixlevel.checkin.entity.hh.PrintEntity2
import com.ixlevel.checkin.entity.hh.PrintFieldEnum
import com.ixlevel.checkin.entity.hh.PrintPType
import com.ixlevel.checkin.entity.hh.PrintSettingInit
import com.ixlevel.checkin.entity.hh.PrintTemplateRv
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.fragment.hh.bluetooth.printer.BluetoothEvent
import com.ixlevel.checkin.fragment.hh.bluetooth.printer.BluetoothHelper
import com.ixlevel.checkin.fragment.hh.bluetooth.printer.BluetoothManager
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.utils.CollectionUtils
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.StringUtils
import com.ixlevel.checkin.utils.ui.buildPrintEntity
import com.ixlevel.checkin.utils.printing.PrintUtils
import com.ixlevel.checkin.utils.print.bluetooth.BlueToothPrintData
import com.ixlevel.checkin.utils.print.bluetooth.Field
import com.ixlevel.checkin.utils.print.bluetooth.PrintCalcUtil
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.PrintTemplateIn
import com.ixlevel.checkin.vo.`in`.TelPrintTemplateModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Owns the preview list, the copy-count popup and the Bluetooth status labels; all row building
 * happens on the main thread, either directly or inside the network callback.
 */
class HHPrintPreView2Fragment : BaseKFragment() {

    /**
     * Copied from printEntity in reloadPrintData. It picks the goods, account or daily-report
     * section and suffixes the cache keys "PrintTemplate", "PrintTemplateName" and
     * "ComputerPrint".
     */
    private var vchType = 0

    /**
     * Built on the first showPrintNumPopup call and reused afterwards.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Created in initData. Its datas list is both what the preview shows and, in initEvent, the
     * source of the text sent to the print service.
     */
    private lateinit var adapter: CommonAdapter<PrintCommodityDetail>

    /**
     * Read from the cached boolean "ComputerPrint" + vchType. When true, rows come from a server
     * template, are rendered as HTML or images, and printing uses the "three" service action.
     */
    private var computerPrint = false

    /**
     * Shown while the template request runs and dismissed in both its success and failure
     * callbacks.
     */
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Passed to BluetoothHelper.isConnected on every onResume to decide whether printing is
     * enabled.
     */
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()


    /**
     * Changed only by setPrintNum, so it stays between 1 and 5. It is sent to the service as the
     * "num" extra.
     */
    private var printNum = 1 //打印份数，默认是一

    /**
     * Stays empty until initDashLine runs in onViewCreated. Every section separator in both row
     * builders uses this string.
     */
    private var dashLine = "" //虚线

    /**
     * Starts as an empty instance and is replaced each time receiveMessage accepts an event for
     * this fragment.
     */
    private var printEntity: PrintEntity2 = PrintEntity2()

    /**
     * Read when the fragment is constructed and again after returning from settings. When true,
     * each goods, account or daily row is prefixed with "n、" and its trailing newline is dropped.
     */
    private var showIndex = BluetoothHelper.isShowIndex()

    //region 小票模板


    //region 构建打印数据
    /**
     * 构建账户明细
     */
    private fun getAccountLines(): List<String> {
        // Each RPAccounts entry becomes one "name：total" line. A dashLine follows only when at
        // least one line was added, so two accounts give three lines and an empty list gives none.
        val result = mutableListOf<String>()
        if (CollectionUtils.isEmpty(printEntity.RPAccounts)) return result
        printEntity.RPAccounts.forEach { account -> result.add("${account.AFullName}：${account.Total}") }
        if (result.size > 0)
            result.add(dashLine)
        return result
    }

    /**
     * 构建预览界面数据
     */
    private fun buildPreviewLines(): ArrayList<PrintCommodityDetail> {
        val result = arrayListOf<PrintCommodityDetail>()

        val headerLines = mutableListOf<String>()
        // From the way the indexes are used, group 0 holds header fields, group 1 holds table
        // columns and group 2 holds footer fields. The order inside each group sets the order of
        // the lines.
        val tableSetting = PrintSettingInit(printEntity.VchType).getTableSetting()
        for (hhPrint in tableSetting[0]) {
            when (hhPrint.id) {
                PrintFieldEnum.CustomTitle.id -> {
                    // The custom title goes to the tv_title view rather than into the row list;
                    // that view text is later sent first in the print data.
                    val title = requireView().findViewById<TextView>(R.id.tv_title)
                    title.text = "${hhPrint.content}${printEntity.title}"
                }

                PrintFieldEnum.CustomTitleContent.id -> headerLines.add(hhPrint.content)
                PrintFieldEnum.BillNum.id -> headerLines.add("单号：${printEntity.Number}")
                PrintFieldEnum.Supplier.id -> headerLines.add("商品供应商：${printEntity.Supply}")
                PrintFieldEnum.CustomerName.id -> headerLines.add("客户名称：${printEntity.BName}")
                PrintFieldEnum.CustomerTel.id -> headerLines.add("客户联系人/电话：${printEntity.PersonAndTel}")
                PrintFieldEnum.CustomerAddress.id -> headerLines.add("客户地址：${printEntity.Address}")
                PrintFieldEnum.EType.id -> headerLines.add("经手人：${printEntity.EName}")
                PrintFieldEnum.Warehouse.id -> headerLines.add("仓库：${printEntity.KName}")
                PrintFieldEnum.OutWarehouse.id -> headerLines.add("发货仓库：${printEntity.KOutName}")
                PrintFieldEnum.InWarehouse.id -> headerLines.add("收货仓库：${printEntity.KName}")
                PrintFieldEnum.ExOutWarehouse.id -> headerLines.add("换出仓库：${printEntity.KOutName}")
                PrintFieldEnum.ExIneWarehouse.id -> headerLines.add("换入仓库：${printEntity.KName}")
                PrintFieldEnum.BillDate.id -> headerLines.add("单据日期：${printEntity.Date}")
                PrintFieldEnum.SalePerson.id -> headerLines.add("业务员：${printEntity.EName}")
                PrintFieldEnum.SaleDate.id -> headerLines.add("销售日期：${printEntity.Date}")
            }
        }
        // A separator always follows the header, even when the header group adds no lines.
        headerLines.add(dashLine)

        //商品明细
        if (PrintUtils.isGoodsVch(vchType)) {
            // Exchange vouchers print two tables from PList and PList2 in opposite orders: XSHHD
            // shows the incoming goods first, JHHHD the outgoing goods first. Kit vouchers show
            // the kit and then its detail list.
            when (vchType) {
                VChType2.XSHHD.id -> {
                    headerLines.add(buildGoodsTitle(tableSetting[1], "换入商品"))
                    headerLines.addAll(buildPTypeTexts(tableSetting[1], printEntity.PList))

                    headerLines.add(dashLine)

                    headerLines.add(buildGoodsTitle(tableSetting[1], "换出商品"))
                    headerLines.addAll(buildPTypeTexts(tableSetting[1], printEntity.PList2))
                }

                VChType2.JHHHD.id -> {
                    headerLines.add(buildGoodsTitle(tableSetting[1], "换出商品"))
                    headerLines.addAll(buildPTypeTexts(tableSetting[1], printEntity.PList2))

                    headerLines.add(dashLine)

                    headerLines.add(buildGoodsTitle(tableSetting[1], "换入商品"))
                    headerLines.addAll(buildPTypeTexts(tableSetting[1], printEntity.PList))
                }

                VChType2.ZHTJXSD.id, VChType2.ZHTJXSDD.id -> {
                    headerLines.add(buildGoodsTitle(tableSetting[1], "套件商品"))
                    headerLines.addAll(buildPTypeTexts(tableSetting[1], printEntity.PList))

                    headerLines.add(dashLine)

                    headerLines.add(buildGoodsTitle(tableSetting[1], "套件商品明细"))
                    headerLines.addAll(buildPTypeTexts(tableSetting[1], printEntity.PList2))
                }

                else -> {
                    headerLines.add(buildGoodsTitle(tableSetting[1], "商品名称"))
                    headerLines.addAll(buildPTypeTexts(tableSetting[1], printEntity.PList))
                }
            }

        }
        //账户明细
        else if (PrintUtils.isAccountVch(vchType)) {
            headerLines.add(buildAccountTitle(tableSetting[1]))
            headerLines.addAll(buildAccountTexts(tableSetting[1], printEntity.AccountSubjects))
        }
        //日报表
        else if (vchType == VChType2.RBBID.id) {
            headerLines.add(buildRbbTitle(tableSetting[1]))
            headerLines.addAll(buildRbbLines(tableSetting[1], printEntity.rbbData))
        }


        // Footer fields map to one labelled line each. The exceptions are TableEnd, which adds a
        // separator; Blank, which adds four empty lines; and Receive, which expands into the
        // account lines.
        for (ftPrint in tableSetting[2]) {
            when (ftPrint.id) {
                PrintFieldEnum.TableEnd.id -> headerLines.add(dashLine)

                PrintFieldEnum.Qty.id -> headerLines.add("合计数量：${printEntity.QtyTotal}")
                PrintFieldEnum.Total.id -> headerLines.add("合计金额：${printEntity.Total}")
                PrintFieldEnum.PreferentialAmount.id -> headerLines.add("优惠金额：${printEntity.YH}")
                PrintFieldEnum.AfterAmount.id -> headerLines.add("优惠后金额：${printEntity.YHTotal}")
                PrintFieldEnum.Receive.id -> headerLines.addAll(getAccountLines())

                PrintFieldEnum.FJSM.id -> headerLines.add("附加说明：${printEntity.Comment}")
                PrintFieldEnum.ZY.id -> headerLines.add("摘要：${printEntity.Summary}")
                PrintFieldEnum.HHJBSLC.id -> headerLines.add("换货基本数量差：${printEntity.QtyTotal}")
                PrintFieldEnum.HRSL.id -> headerLines.add("换入数量：${printEntity.inTotal}")
                PrintFieldEnum.HCSL.id -> headerLines.add("换出数量：${printEntity.outTotal}")
                PrintFieldEnum.HRJE.id -> headerLines.add("换入金额：${printEntity.InMoney}")
                PrintFieldEnum.HCJE.id -> headerLines.add("换出金额：${printEntity.OutMoney}")
                PrintFieldEnum.HHCE.id -> headerLines.add("换货差额：${printEntity.Total}")

                PrintFieldEnum.CustomEndContent.id -> headerLines.add(ftPrint.content)

                PrintFieldEnum.Blank.id -> headerLines.addAll(listOf("", "", "", ""))

                PrintFieldEnum.BCYS.id -> headerLines.add("本次应收：${printEntity.bc}")
                PrintFieldEnum.LJYS.id -> headerLines.add("累计应收：${printEntity.lj}")
                PrintFieldEnum.YSYE.id -> headerLines.add("预收余额：${printEntity.yj}")

                PrintFieldEnum.RXSHJ.id -> headerLines.add("销售合计：${printEntity.rbbxshj}")
                PrintFieldEnum.RTHHJ.id -> headerLines.add("退货合计：${printEntity.rbbthhj}")
                PrintFieldEnum.RHHHJ.id -> headerLines.add("换货合计：${printEntity.rbbhhhj}")
                PrintFieldEnum.RSKHJ.id -> headerLines.add("收款合计：${printEntity.rbbskhj}")
                PrintFieldEnum.RFKHJ.id -> headerLines.add("付款合计：${printEntity.rbbfkhj}")
                PrintFieldEnum.RYISHJ.id -> headerLines.add("应收合计：${printEntity.rbbyishj}")
                PrintFieldEnum.RYUSHJ.id -> headerLines.add("预收合计：${printEntity.rbbyushj}")
                PrintFieldEnum.RYHHJ.id -> headerLines.add("优惠合计：${printEntity.rbbyhhj}")

                PrintFieldEnum.CXHJXL.id -> headerLines.add("合计销量：${printEntity.AllSaleQty}")
                PrintFieldEnum.CXHJZMKC.id -> headerLines.add("合计账面库存：${printEntity.AllStockQty}")
            }
        }

        // Every string becomes a row with zero length and style, which the adapter shows as plain
        // text when computerPrint is false.
        headerLines.forEach { result.add(PrintCommodityDetail(it, 0, 0, 0)) }

        return result
    }


    /**
     * 构建预览界面数据
     */
    private fun buildTemplateLines(): ArrayList<PrintCommodityDetail> {
        val result = arrayListOf<PrintCommodityDetail>()

        // Reads the template that requestPrintTemplate's onSuccess stores under the same key just
        // before calling this method.
        val printTemplate =
            CacheUtils.getObject("PrintTemplate" + vchType, PrintTemplateRv::class.java)

        // The template's JSON is parsed with Gson into pages for title, header, table and end;
        // each page lists its fields in print order.
        val blueToothPrintData =
            Gson().fromJson(printTemplate.templateJson, BlueToothPrintData::class.java)
        //region 打印头
        blueToothPrintData.pages.titlePage.fields.forEach {
            val title = requireView().findViewById<TextView>(R.id.tv_title)
            title.text = it.disName
            if (it.fontSize == 1) {
                title.setTextSize(24F)
            } else {
                title.setTextSize(14F)
            }
            title.typeface = Typeface.defaultFromStyle(it.fontStyle)
        }

        // Each header field becomes one row, whose text is resolved from printEntity and which
        // keeps the field's dataLength and fontStyle.
        blueToothPrintData.pages.handerPage.fields.forEach {
            result.add(
                PrintCommodityDetail(
                    PrintUtils.getFieldText(printEntity, it),
                    it.dataLength,
                    it.fontStyle
                )
            )
        }
        result.add(PrintCommodityDetail(dashLine))

        //endregion

        //region 表头
        val fields = blueToothPrintData.pages.tablePage.fields
        val tableIndex = blueToothPrintData.pages.tablePage.tableIndex
        val countMaxStrCount = arrayListOf<ArrayList<Byte>>()
        val tablePrints = arrayListOf<ArrayList<PrintCommodityDetail>>()
        PrintCalcUtil.calcHTPos(fields, countMaxStrCount, tablePrints)

        // This mirrors the section choice in buildPreviewLines, but the columns come from the
        // template's table fields and rows are built by PrintCalcUtil.
        if (PrintUtils.isGoodsVch(vchType)) {
            when (vchType) {
                VChType2.XSHHD.id -> {
                    result.addAll(buildGoodsLines(tablePrints, "换入商品"))
                    result.addAll(buildPTypeLines(fields, printEntity.PList, tableIndex))

                    result.add(PrintCommodityDetail(dashLine))

                    result.addAll(buildGoodsLines(tablePrints, "换出商品"))
                    result.addAll(buildPTypeLines(fields, printEntity.PList2, tableIndex))
                }

                VChType2.JHHHD.id -> {
                    result.addAll(buildGoodsLines(tablePrints, "换出商品"))
                    result.addAll(buildPTypeLines(fields, printEntity.PList2, tableIndex))

                    result.add(PrintCommodityDetail(dashLine))

                    result.addAll(buildGoodsLines(tablePrints, "换入商品"))
                    result.addAll(buildPTypeLines(fields, printEntity.PList, tableIndex))
                }

                VChType2.ZHTJXSD.id, VChType2.ZHTJXSDD.id -> {
                    result.addAll(buildGoodsLines(tablePrints, "套件商品"))
                    result.addAll(buildPTypeLines(fields, printEntity.PList, tableIndex))

                    result.add(PrintCommodityDetail(dashLine))

                    result.addAll(buildGoodsLines(tablePrints, "套件商品明细"))
                    result.addAll(buildPTypeLines(fields, printEntity.PList2, tableIndex))
                }

                else -> {
                    result.addAll(buildGoodsLines(tablePrints, "商品名称"))
                    result.addAll(buildPTypeLines(fields, printEntity.PList, tableIndex))
                }
            }

        }
        //账户明细
        else if (PrintUtils.isAccountVch(vchType)) {
            result.addAll(buildGoodsLines(tablePrints, "账户名称"))
            result.addAll(buildAccountLines(fields, printEntity.AccountSubjects, tableIndex))
        }

        //表格后的空行
        for (i in 0 until blueToothPrintData.pages.tablePage.blankLine - 1) {
            result.add(PrintCommodityDetail(""))
        }
        result.add(PrintCommodityDetail(dashLine))


        // Each end field becomes an image row, several text rows, one text row, or nothing when
        // its resolved text is empty.
        blueToothPrintData.pages.endPage.fields.forEach {
            val imgField = PrintUtils.getImageField(it)
            if (imgField != null) {
                val maxWidth = BluetoothHelper.getPaperWidth()
                val imgDetail = PrintCommodityDetail.ImgDetail()
                imgDetail.imgAddr = imgField.disName
                imgDetail.width = imgField.dataLength
                imgDetail.height = imgField.dataHeight
                // This divisor sets how many image units fit across the row in the adapter: 22
                // when the paper width string is exactly "80mm", otherwise 14.
                imgDetail.templateMaxWidth = if (maxWidth == "80mm") 22 else 14
                result.add(PrintCommodityDetail(imgDetail))
            } else {
                // Multi-line fields expand into one row per line with the field's style; only when
                // getFieldLines returns nothing is the single text form tried.
                val lineTexts = PrintUtils.getFieldLines(printEntity, it)
                if (lineTexts.isNotEmpty()) {
                    result.addAll(lineTexts.map { line ->
                        PrintCommodityDetail(
                            line,
                            it.dataLength,
                            it.fontStyle
                        )
                    })
                } else {
                    val text = PrintUtils.getFieldText(printEntity, it)
                    if (!StringUtils.isEmpty(text)) {
                        result.add(
                            PrintCommodityDetail(
                                text,
                                it.dataLength,
                                it.fontStyle
                            )
                        )
                    }
                }
            }
        }

        //打印结尾
        for (i in 0 until blueToothPrintData.pages.endPage.blankLine - 1) {
            result.add(PrintCommodityDetail(""))
        }

        return result
    }

    //endregion


    private fun initDashLine() {
        // Usable width is the print line width minus the gap, both taken from dimension resources
        // in pixels.
        val lineWidth =
            resources.getDimensionPixelSize(R.dimen.print_line_width) -
                    resources.getDimensionPixelSize(R.dimen.print_line_gap)
        val tp = TextPaint()
        tp.textSize = resources.getDimensionPixelSize(R.dimen.text_size_bt_print).toFloat()
        // The pattern "-  " is measured at the print text size, and as many whole copies as fit
        // are repeated. For example, 600px of width with a 30px pattern gives 20 copies; the
        // fraction is dropped by toInt.
        val max = (lineWidth / tp.measureText("-  ")).toInt()
        val builder = StringBuilder()
        for (i in 0 until max) builder.append("-  ")
        dashLine = builder.toString()
    }


    /**
     * 从网络获取模板
     */
    private fun requestPrintTemplate() {
        // Template mode shows no rows until this request finishes, so the dialog covers that wait.
        loadingDialog.show()
        // The template ID comes from the cached template name for this voucher type.
        val templateName =
            CacheUtils.getObject("PrintTemplateName" + vchType, TelPrintTemplateModel::class.java)
        val printTemplateIn = PrintTemplateIn()
        val printTemplate =
            CacheUtils.getObject("PrintTemplate" + vchType, PrintTemplateRv::class.java)
        printTemplateIn.TemplateID = templateName.ID
        printTemplateIn.VchType = vchType
        // A cached template's timeStamp is sent with the request; with no cached template the
        // field is left unset.
        if (printTemplate != null)
            printTemplateIn.TimeStamp = printTemplate.timeStamp

        // Calls the "GetTelPrintTemplate" method of "FmcgService". The callback parses the result
        // into PrintTemplateRv with the TypeToken type.
        ApiClient.getInstance().postToService(
            "GetTelPrintTemplate",
            "FmcgService",
            printTemplateIn,
            object : BaseResultCallback<PrintTemplateRv>(object : TypeToken<PrintTemplateRv>() {}.type) {
                override fun onFailulreResult(result: PrintTemplateRv) {
                    super.onFailulreResult(result)
                    loadingDialog.dismiss()
                    PrintUtils.showToast("获取模板出错")
                }

                override fun onSuccess(result: PrintTemplateRv) {
                    // The result must be cached before buildTemplateLines runs, because that
                    // method reads the template back from the cache and not from this parameter.
                    CacheUtils.putObject("PrintTemplate" + vchType, result)
                    val templateLines = buildTemplateLines()
                    // The rows are appended, not swapped in. getData returned an empty list for
                    // template mode and its callers cleared the list first, so these become the
                    // only rows.
                    adapter.datas.addAll(templateLines)
                    adapter.notifyDataSetChanged()
                    loadingDialog.dismiss()
                }
            }
        )

    }


    /**
     * Falls back to a fixed label when BluetoothHelper reports an empty name.
     */
    private fun getDeviceName(): String {
        var result = BluetoothHelper.getDeviceName(activity)
        if (TextUtils.isEmpty(result)) {
            result = "未知设备"
        }
        return result
    }

    /**
     * 重载页面数据
     */
    private fun reloadPrintData() {
        // vchType must be set first, because the cache key on the next lines and every row builder
        // read it.
        vchType = printEntity.VchType
        adapter.datas.clear()
        //是否是电脑模板
        computerPrint = CacheUtils.getBoolean("ComputerPrint" + vchType)
        val templateLines = getData()
        adapter.datas.addAll(templateLines)
        Log.i("TAG", templateLines.toString())
    }

    /**
     * 显示打印份数的弹窗
     */
    private fun showPrintNumPopup() {
        // The popup is focusable, has a transparent background and ignores outside touches. Each
        // option, 1 through 5, sets the copy count and closes it.
        if (null == popupWindow) {
            val view = LayoutInflater.from(activity).inflate(R.layout.popup_btprint_num, null)
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow?.setBackgroundDrawable(ColorDrawable(0))

            popupWindow?.isOutsideTouchable = false

            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            view.findViewById<TextView>(R.id.tv_1).setOnClickListener { setPrintNum(1) }
            view.findViewById<TextView>(R.id.tv_2).setOnClickListener { setPrintNum(2) }
            view.findViewById<TextView>(R.id.tv_3).setOnClickListener { setPrintNum(3) }
            view.findViewById<TextView>(R.id.tv_4).setOnClickListener { setPrintNum(4) }
            view.findViewById<TextView>(R.id.tv_5).setOnClickListener { setPrintNum(5) }
        }
        // Shown at the bottom of the window that holds the copy-count row.
        popupWindow?.showAtLocation(
            requireView().findViewById<LinearLayout>(R.id.ll_print_num),
            Gravity.BOTTOM, 0, 0
        )
    }

    /**
     * Joins each table header row from calcHTPos into one line. Any cell containing "商品名称" has
     * that text replaced by the section title, so one header serves the incoming, outgoing and kit
     * tables.
     */
    private fun buildGoodsLines(
        list: ArrayList<ArrayList<PrintCommodityDetail>>,
        title: String
    ): ArrayList<PrintCommodityDetail> {
        val result = arrayListOf<PrintCommodityDetail>()
        list.forEach { detailsList ->
            val builder = StringBuilder()
            detailsList.forEach { detail ->
                if (detail.Text.contains("商品名称")) {
                    builder.append(
                        PrintCalcUtil.boldfaceAndAppendBlank(
                            PrintCommodityDetail(
                                detail.Text.replace("商品名称", title),
                                detail.DataLength,
                                detail.FontStyle
                            )
                        )
                    )
                } else {
                    builder.append(PrintCalcUtil.boldfaceAndAppendBlank(detail))
                }
            }
            val line = builder.toString()
            // Each header row becomes one text-only row with zero length and style.
            result.add(PrintCommodityDetail(line, 0, 0))
        }
        return result
    }

    /**
     * 计算账户数据
     */
    private fun buildAccountLines(
        fields: MutableList<Field>,
        list: List<PrintAccount>,
        tableIndex: Boolean
    ): ArrayList<PrintCommodityDetail> {
        // calcLine receives the account with a null goods item and a 1-based index, so the first
        // account is numbered 1. Each returned row becomes one line.
        val result = arrayListOf<PrintCommodityDetail>()
        for ((index, account) in list.withIndex()) {
            val lines = PrintCalcUtil.calcLine(null, account, fields, tableIndex, index + 1)


            lines.forEach { detailsList ->
                val builder = StringBuilder()
                detailsList.forEach {
                    val boldfaceAndAppendBlank = PrintCalcUtil.boldfaceAndAppendBlank(it)
                    // Cells are joined with the "&nbsp;" HTML entity, which shows as a space only
                    // because the adapter renders template rows through HtmlCompat.
                    builder.append("$boldfaceAndAppendBlank&nbsp;")
                }
                result.add(PrintCommodityDetail(builder.toString(), 0, 0))
            }
        }
        return result
    }

    /**
     * 计算商品数据
     */
    private fun buildPTypeLines(
        fields: MutableList<Field>,
        list: MutableList<PrintPType>,
        tableIndex: Boolean
    ): ArrayList<PrintCommodityDetail> {
        // This follows the same steps as buildAccountLines, but passes the goods item with a null
        // account.
        val result = arrayListOf<PrintCommodityDetail>()
        for ((index, pType) in list.withIndex()) {
            val lines = PrintCalcUtil.calcLine(pType, null, fields, tableIndex, index + 1)

            lines.forEach { detailsList ->
                val builder = StringBuilder()
                detailsList.forEach {
                    val boldfaceAndAppendBlank = PrintCalcUtil.boldfaceAndAppendBlank(it)
                    builder.append("$boldfaceAndAppendBlank&nbsp;")
                }
                result.add(PrintCommodityDetail(builder.toString(), 0, 0))
            }
        }
        return result
    }


    /**
     * 拼接日报表明细
     */
    private fun buildRbbLines(
        list: List<HHPrintEntity>,
        data: MutableList<PrintEntity2.PrintDailyReportData>
    ): ArrayList<String> {
        // Builds one line per daily-report item, with columns in the order of the table settings.
        // The customer column combines name and code as "name(code)".
        val result = arrayListOf<String>()
        data.forEachIndexed { index, item ->
            val builder = StringBuilder()

            appendIndex(builder, index)
            list.forEach {
                when (it.id) {
                    PrintFieldEnum.RBBCName.id -> appendText(builder, "${item.name}(${item.code})")
                    PrintFieldEnum.RBBXS.id -> appendText(builder, "${item.xs}")
                    PrintFieldEnum.RBBSK.id -> appendText(builder, "${item.sk}")
                    PrintFieldEnum.RBBYS.id -> appendText(builder, "${item.ys}")
                }
            }
            if (builder.length > 1 && builder.lastIndexOf("\n") == builder.length - 1) {
                builder.deleteCharAt(builder.length - 1)
            }
            result.add(builder.toString())
        }
        return result
    }

    /**
     * 拼接账户明细
     */
    private fun buildAccountTexts(
        list: List<HHPrintEntity>,
        accounts: List<PrintAccount>
    ): ArrayList<String> {
        // Builds one line per account, with name, total and remark columns in the order of the
        // settings. Settings with no account columns leave only the optional index.
        val result = arrayListOf<String>()
        accounts.forEachIndexed { index, account ->
            val builder = StringBuilder()

            appendIndex(builder, index)
            list.forEach {
                when (it.id) {
                    PrintFieldEnum.PAccountName.id -> appendText(builder, account.AFullName)
                    PrintFieldEnum.PTotal.id -> appendText(builder, account.Total)
                    PrintFieldEnum.PRemark.id -> appendText(builder, account.Remarks)
                }
            }
            if (builder.length > 1 && builder.lastIndexOf("\n") == builder.length - 1) {
                builder.deleteCharAt(builder.length - 1)
            }
            result.add(builder.toString())
        }
        return result
    }


    /**
     * With showIndex on, index 0 gives "1、", so numbering is 1-based.
     */
    private fun appendIndex(builder: StringBuilder, index: Int) {
        if (showIndex)
            builder.append("${index + 1}、")
    }

    // 每个字段后跟固定空格分隔
    private fun appendText(builder: StringBuilder, text: String?) {
        // Each value is followed by five spaces so columns stay apart. A null value appears as the
        // word "null", because the string template formats it.
        builder.append("$text     ")
    }

    // 末尾不是换行时才换行
    private fun appendNewline(builder: StringBuilder) {
        // Adds a break only when the text does not already end with one, so two line markers in a
        // row give a single break. On an empty builder, length - 1 and lastIndexOf are both -1, so
        // no leading break is added.
        if (builder.length - 1 != builder.lastIndexOf("\n")) {
            builder.append("\n")
        }
    }

    /**
     * 拼接商品标题
     */
    private fun buildGoodsTitle(list: List<HHPrintEntity>, title: String): String {
        // Writes the column labels in settings order. PName takes the given section title, and the
        // LineTwo to LineFive markers start a new line where the settings place them.
        val builder = StringBuilder()
        list.forEach {
            when (it.id) {
                PrintFieldEnum.PName.id -> appendText(builder, title)
                PrintFieldEnum.PNum.id -> appendText(builder, "商品编号")
                PrintFieldEnum.LineTwo.id -> appendNewline(builder)
                PrintFieldEnum.PStandard.id -> appendText(builder, "规格")
                PrintFieldEnum.PArea.id -> appendText(builder, "产地")
                PrintFieldEnum.Ptype.id -> appendText(builder, "型号")
                PrintFieldEnum.PJobNumber.id -> appendText(builder, "批号")
                PrintFieldEnum.LineThree.id -> appendNewline(builder)
                PrintFieldEnum.PQty.id -> appendText(builder, "数量")
                PrintFieldEnum.PPrice.id -> appendText(builder, "单价")
                PrintFieldEnum.PDiscount.id -> appendText(builder, "折扣")
                PrintFieldEnum.PTotal.id -> appendText(builder, "金额")
                PrintFieldEnum.LineFour.id -> appendNewline(builder)
                PrintFieldEnum.PBarcode.id -> appendText(builder, "条码")
                PrintFieldEnum.LineFive.id -> appendNewline(builder)
                PrintFieldEnum.AidTotal.id -> appendText(builder, "辅助数量")
                PrintFieldEnum.PRemark.id -> appendText(builder, "备注")

                PrintFieldEnum.CXXSSL.id -> appendText(builder, "销售数量")
                PrintFieldEnum.CXZMKC.id -> appendText(builder, "账面库存")
            }
        }
        // The trailing break left by a final line marker is removed only when numbering is on;
        // otherwise the header keeps it.
        if (showIndex) {
            if (builder.length > 1 && builder.lastIndexOf("\n") == builder.length - 1) {
                builder.deleteCharAt(builder.length - 1)
            }
        }
        return builder.toString()
    }

    /**
     * 拼接商品明细
     */
    private fun buildPTypeTexts(
        list: List<HHPrintEntity>,
        pList: List<PrintPType>
    ): ArrayList<String> {
        // Writes one text block per goods item in settings order. Quantity is followed directly by
        // the unit name, so 3 and "箱" give "3箱".
        val result = arrayListOf<String>()
        pList.forEachIndexed { index, item ->
            val builder = StringBuilder()
            appendIndex(builder, index)
            list.forEach {
                when (it.id) {
                    PrintFieldEnum.PName.id -> appendText(builder, item.PTypeName)
                    PrintFieldEnum.PNum.id -> appendText(builder, item.PUserCode)
                    PrintFieldEnum.LineTwo.id -> appendNewline(builder)
                    PrintFieldEnum.PStandard.id -> appendText(builder, item.Standard)
                    PrintFieldEnum.PArea.id -> appendText(builder, item.Area)
                    PrintFieldEnum.Ptype.id -> appendText(builder, item.Type)
                    PrintFieldEnum.LineThree.id -> appendNewline(builder)
                    PrintFieldEnum.PQty.id -> appendText(builder, "${item.Qty}${item.Uname}")
                    PrintFieldEnum.PPrice.id -> appendText(builder, item.Price)
                    PrintFieldEnum.PDiscount.id -> appendText(builder, item.Discount)
                    PrintFieldEnum.PTotal.id -> appendText(builder, item.DiscountTotal)
                    PrintFieldEnum.LineFour.id -> appendNewline(builder)
                    PrintFieldEnum.PBarcode.id -> appendText(builder, item.BarCode)
                    PrintFieldEnum.LineFive.id -> appendNewline(builder)
                    PrintFieldEnum.AidTotal.id -> appendText(builder, item.AssistUnitName)
                    PrintFieldEnum.PRemark.id -> appendText(builder, item.Remarks)
                    PrintFieldEnum.PJobNumber.id -> appendText(builder, item.JobNumber)
                    PrintFieldEnum.CXXSSL.id -> appendText(builder, item.Qty)
                    PrintFieldEnum.CXZMKC.id -> appendText(builder, item.stockQty)
                }
            }
            // With numbering, every item's trailing break is removed. Without it, only the last
            // item's break is removed, so the breaks left on earlier items space them apart in the
            // preview.
            if (showIndex) {
                if (builder.length > 1 && builder.lastIndexOf("\n") == builder.length - 1) {
                    builder.deleteCharAt(builder.length - 1)
                }
            } else if (index == pList.size - 1) {
                if (builder.length > 1 && builder.lastIndexOf("\n") == builder.length - 1) {
                    builder.deleteCharAt(builder.length - 1)
                }
            }
            result.add(builder.toString())
        }
        return result
    }

    private fun getData(): ArrayList<PrintCommodityDetail> {

        // Template mode starts the network request and returns an empty list at once; its rows
        // arrive later through onSuccess. Local mode builds the rows synchronously.
        return if (computerPrint) {
            requestPrintTemplate()
            arrayListOf()
        } else {
            buildPreviewLines()
        }
    }

    /**
     * 构建账户标题
     */
    private fun buildAccountTitle(list: List<HHPrintEntity>): String {
        // Writes the account column labels in settings order; fields that are not account columns
        // are skipped.
        val builder = StringBuilder()
        for (it in list) {
            if (it.id == PrintFieldEnum.PAccountName.id) appendText(builder, "账户名称")
            else if (it.id == PrintFieldEnum.PTotal.id) appendText(builder, "金额")
            else if (it.id == PrintFieldEnum.PRemark.id) appendText(builder, "备注")
        }
        if (builder.length > 1 && builder.lastIndexOf("\n") == builder.length - 1) {
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.toString()
    }

    /**
     * 构建日报表标题
     */
    private fun buildRbbTitle(list: List<HHPrintEntity>): String {
        // Writes the daily-report column labels in settings order.
        val builder = StringBuilder()
        for (it in list) {
            if (it.id == PrintFieldEnum.RBBCName.id) appendText(builder, "客户名称")
            else if (it.id == PrintFieldEnum.RBBXS.id) appendText(builder, "销售")
            else if (it.id == PrintFieldEnum.RBBSK.id) appendText(builder, "收款")
            else if (it.id == PrintFieldEnum.RBBYS.id) appendText(builder, "应收")
        }
        if (builder.length > 1 && builder.lastIndexOf("\n") == builder.length - 1) {
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.toString()
    }

    //endregion


    private fun setPrintNum(num: Int) {
        // Stores the chosen count, shows it in tv_print_num and closes the popup.
        printNum = num
        val tvPrintNum = requireView().findViewById<TextView>(R.id.tv_print_num)
        tvPrintNum.text = "$num"
        popupWindow?.dismiss()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 is the one the settings button passes. Index display and template mode
        // are read again because the settings page may have changed them; vchType stays the same.
        when (requestCode) {
            //回到本页面，重新加载数据
            1000 -> {
                showIndex = BluetoothHelper.isShowIndex()
                computerPrint = CacheUtils.getBoolean("ComputerPrint" + vchType)
                adapter.datas.clear()
                val templateLines = getData()
                adapter.datas.addAll(templateLines)
                // Unlike reloadPrintData, this path tells the adapter to redraw right away.
                adapter.notifyDataSetChanged()
            }
        }
    }


    //region FRAGMENT生命周期
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_print_template_preview, container, false)
    }

    //region 蓝牙事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bluetoothEvent: BluetoothEvent) {
        // Runs on the main thread. Type 2 shows the event message as a toast, and type 3
        // disconnects through the BluetoothManager instance obtained with the application context.
        when (bluetoothEvent.type) {
            2 -> PrintUtils.showToast(bluetoothEvent.message)
            3 -> BluetoothManager.getInstance(activity?.applicationContext).disconnect()
        }
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so returning after connecting or disconnecting a
        // printer updates the button. When not connected, the print button is disabled and greyed
        // out.
        if (!BluetoothHelper.isConnected(activity, bluetoothAdapter)) {
            requireView().findViewById<TextView>(R.id.tv_bt_name).text = "未连接"
            requireView().findViewById<TextView>(R.id.tv_print).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_print).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.c_b9b9b9
                )
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_print).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_print).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.c_2bc5d7
                )
            )
            requireView().findViewById<TextView>(R.id.tv_bt_name).text = getDeviceName()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any pending sticky print event here, after onViewCreated
        // has already set up the adapter and dash line.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering in onStop pairs with onStart, so events arriving while the fragment is
        // stopped are not handled. A sticky print event posted then stays pending until the next
        // onStart.
        EventBus.getDefault().unregister(this)
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dash line has to exist before any rows are built, and initData has to create the
        // adapter before initEvent and any event delivery touch it.
        initDashLine()
        initData()
        initEvent()
    }

    //region 接收打印实体类
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveMessage(eventData: EventData<BaseReturnValue>) {
        if (eventData.key == HHPrintPreView2Fragment::class.java.name) {
            // Removing the sticky event stops it from reaching other subscribers after this
            // fragment has claimed it. Only events whose key equals this class name are taken; any
            // other EventData passes through untouched.
            EventBus.getDefault().removeStickyEvent(eventData)
            val returnValue = eventData.data
            // buildPrintEntity turns the raw return value into the PrintEntity2 that every row
            // builder reads.
            printEntity = buildPrintEntity(returnValue)
            //重载页面数据
            reloadPrintData()

        }
    }
    //endregion

    //endregion


    //region 页面构造

    /**
     * 初始化数据
     */
    private fun initData() {
        // The loading dialog and adapter are created here and are used by the template request and
        // by every reload.
        loadingDialog = LoadingDialog(requireContext())

        adapter = object : CommonAdapter<PrintCommodityDetail>(
            requireContext(),
            R.layout.item_bt_print, arrayListOf()
        ) {
            override fun convert(holder: ViewHolder, item: PrintCommodityDetail, position: Int) {

                val rootView: RelativeLayout = holder.getView(R.id.root_view)
                val textView: TextView = holder.getView(R.id.tv_text)
                val imageView: ImageView = holder.getView(R.id.iv_img)
                // Template rows may hold HTML, such as the "&nbsp;" separators, or image details;
                // local rows are shown as plain text.
                if (computerPrint) {
                    if (item.Img == null) {
                        // Clearing Glide and the drawable stops a recycled view from showing an
                        // image that belonged to an earlier row.
                        com.bumptech.glide.Glide.with(this@HHPrintPreView2Fragment).clear(imageView)
                        imageView.setImageDrawable(null)
                        textView.text = HtmlCompat.fromHtml(item.Text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        textView.typeface = Typeface.defaultFromStyle(item.FontStyle)
                    } else {
                        textView.text = ""
                        // The work is posted so that it runs after layout, when
                        // rootView.measuredWidth is known.
                        rootView.post {
                            if (null != item.Img.position) {
                                val layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams
                                        .WRAP_CONTENT,
                                    RelativeLayout.LayoutParams
                                        .WRAP_CONTENT
                                )
                                // Alignment follows the image's position, LEFT, CENTER or RIGHT,
                                // and an unknown position adds no alignment rule.
                                when (item.Img.position) {
                                    PrintCommodityDetail.ImgDetail.Position.LEFT ->
                                        layoutParams.addRule(
                                            RelativeLayout
                                                .ALIGN_PARENT_START
                                        )
                                    PrintCommodityDetail.ImgDetail.Position.CENTER ->
                                        layoutParams.addRule(
                                            RelativeLayout
                                                .CENTER_HORIZONTAL
                                        )
                                    PrintCommodityDetail.ImgDetail.Position.RIGHT ->
                                        layoutParams.addRule(
                                            RelativeLayout
                                                .ALIGN_PARENT_END
                                        )
                                    else -> {
                                    }
                                }
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                                imageView.layoutParams = layoutParams
                            }

                            // The row width is split into templateMaxWidth units, and the image
                            // dimensions are multiplied by one unit. For example, 660px with a
                            // divisor of 22 gives 30px per unit, so a 4 by 2 image loads at 120 by
                            // 60 with center crop.
                            val rootWidth = rootView.measuredWidth
                            val maxWidth = rootWidth / item.Img.templateMaxWidth
                            val width = item.Img.width * maxWidth
                            val height = item.Img.height * maxWidth
                            val loadTransform = com.bumptech.glide.Glide.with(this@HHPrintPreView2Fragment)
                                .load(item.Img.imgAddr)
                                .override(width, height)
                                .centerCrop()
                            loadTransform
                                .into(imageView)
                        }
                    }
                } else {
                    // Local mode sets the raw text, so any markup would appear literally.
                    textView.text = item.Text
                }
            }
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        recyclerView.adapter = adapter
    }


    private fun initEvent() {
        //返回
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener {
            activity?.finish()
        }
        //设置
        requireView().findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("VChType", vchType)
            // Opens the print settings with this voucher type; request code 1000 triggers the
            // reload in onActivityResult.
            startFragmentForResult(bundle, HHPrintSettingFragment::class.java, 1000)
        }

        //打印
        requireView().findViewById<TextView>(R.id.tv_print).setOnClickListener {
            val intent = Intent(activity, PrintService::class.java)
            //构造打印数据
            if (computerPrint) {
                // The service action depends on the mode, so the service can tell HTML template
                // rows from plain preview rows.
                intent.action = "action_print_test_three"
            } else {
                intent.action = "action_print_test_two"
            }
            val printData = arrayListOf<String>()
            val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
            // The print data starts with the current title text, followed by each row's Text in
            // display order, including the Text of image rows.
            printData.add(tvTitle.text.toString())

            val printText = arrayListOf<String>()
            printText.addAll(adapter.datas.toList().map { it.Text })

            printData.addAll(printText)

            intent.putExtra("PrintData", printData)
            // The service also receives the voucher entity and the copy count chosen in the popup;
            // the count defaults to 1.
            intent.putExtra("PrintEntity", printEntity)
            intent.putExtra("num", printNum)
            activity?.startService(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_print_num).setOnClickListener {
            showPrintNumPopup()
        }
    }

    //endregion


}
