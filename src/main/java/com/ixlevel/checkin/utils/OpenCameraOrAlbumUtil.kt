/*
 * Lets a user pick photos from the album or take one with the camera through EasyPhotos, then
 * compresses each result and returns the new file paths through a callback. compressAndCollect
 * does the shared work: it copies content on newer Android versions, compresses on a coroutine,
 * and returns the list on the UI thread. The one loading dialog is shown before compression starts
 * and dismissed when the list is delivered. For camera shots with watermarking on, applyWatermark
 * takes each compressed file and stamps it with time, date, employee, store and either cost or
 * address from a cached WaterMarkMode. It saves the stamped JPEG and deletes the file it started
 * from.
 */
package com.ixlevel.checkin.utils

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.ThumbnailUtils
import android.os.Build
import android.text.format.Time
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.WaterMarkMode
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.qiniu.android.utils.StringUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.destination
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the activity for its whole lifetime; it supplies the content resolver, resources, UI
 * thread and Compressor context used below.
 */
class OpenCameraOrAlbumUtil(context: Activity) {
    private var activity: Activity = context
    /**
     * One dialog instance is shared by every open call, so overlapping calls show and dismiss the
     * same dialog.
     */
    private var loadingDialog: LoadingDialog = LoadingDialog(activity, false)

    /**
     * 生成水印
     */
    private fun addWatermark(bitmap: Bitmap, res: Resources, watermarkMode: WaterMarkMode): Bitmap? {
        // All layout values are in pixels and derived from the source size with integer division.
        // Example for a 1280x720 landscape image: arg 64, top 90, textH 90, timeTextH 27, dateTop
        // 130, dateLeft 70, topText 597, bottomTextH 30, bottomText 657.
        val bMap_w = bitmap.width
        val bMap_h = bitmap.height
        val arg:Int = bMap_w/20
        // Chooses landscape or portrait sizing: text heights are based on the shorter side. Square
        // images count as portrait.
        val isH:Boolean = bMap_w>bMap_h
        val top:Int = bMap_h/8
        val textH = if (isH) bMap_h/8 else bMap_w/8
        val timeTextH = 3*textH/10
        val dateTop = top+timeTextH+timeTextH/2
        val dateLeft = arg+timeTextH/4
        // bMap_h/10 is integer-divided before scaling, so for height 720 this is 8.3*72 = 597.6,
        // truncated to 597.
        val topText:Int = if (isH) (8.3*(bMap_h/10)).toInt() else (8.5*(bMap_h/10)).toInt()
        val bottomTextH = if (isH) bMap_h/24 else bMap_w/24
        // 门店名称的起始横坐标，排在员工名称之后
        val storeLeft = (if (StringUtils.isNullOrEmpty(watermarkMode.employeeName)) 0
            else watermarkMode.employeeName.length*bottomTextH+bottomTextH*2)+arg
        val bottomText = bottomTextH*2+topText
        // Each label is drawn twice at the same spot: first black with this blur as a shadow, then
        // white without it on top. Swapping the order would hide the white text.
        val overlapShadow = BlurMaskFilter(8f, BlurMaskFilter.Blur.SOLID)
        var travelStr: String
        var time: Time = Time()
        time.setToNow()
        //初始化目标图片
        val result = Bitmap.createBitmap(
            bMap_w,
            bMap_h, Bitmap.Config.RGB_565
        )
        //绘制
        val canvas = Canvas(result)
        //画原图
        val drawWidth: Int = canvas.width
        val drawHeight: Int = canvas.height
        val bgPaint = Paint()
        bgPaint.isAntiAlias = true
        bgPaint.color = Color.WHITE
        val maxSize: Int = if (drawWidth < drawHeight) drawWidth / 20 else drawHeight / 20
        bgPaint.textSize = maxSize.toFloat()
        bgPaint.isFilterBitmap = true
        canvas.drawBitmap(bitmap, 0F, 0F, bgPaint)
        //销毁原图
        bitmap.recycle()
        //画文字
        val instance: Calendar = Calendar.getInstance()
        // The shown date and time come from watermarkMode.timeL, so the caller must set it
        // beforehand.
        instance.setTimeInMillis(watermarkMode.timeL)
        val year: Int = instance.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1.
        val month: Int = instance.get(Calendar.MONTH) + 1
        val day: Int = instance.get(Calendar.DAY_OF_MONTH)
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), which is the mapping formatDateWithWeekday
        // expects.
        val weekday: Int = instance.get(Calendar.DAY_OF_WEEK)
        val hour: Int = instance.get(Calendar.HOUR_OF_DAY)
        val minute: Int = instance.get(Calendar.MINUTE)

        val textPaint: Paint = Paint()
        textPaint.isAntiAlias = true
        travelStr = "---time-top--$top"
        println(travelStr)
        textPaint.maskFilter=overlapShadow
        textPaint.color = Color.BLACK
        textPaint.textSize = textH.toFloat()
        // Minutes are zero-padded but hours are not, giving for example "9:05".
        travelStr = hour.toString()+":"+if (minute>=10) minute.toString() else "0"+minute
        canvas.drawText(travelStr,arg.toFloat(), top.toFloat(), textPaint)
        textPaint.maskFilter=null
        textPaint.color = Color.WHITE
        travelStr = hour.toString()+":"+if (minute>=10) minute.toString() else "0"+minute
        canvas.drawText(travelStr,arg.toFloat(), top.toFloat(), textPaint)

        val dtextPaint: Paint = Paint()
        dtextPaint.textSize = timeTextH.toFloat() //设置字号大小
        dtextPaint.isAntiAlias = true
        travelStr = "---date-top--$dateTop"
        println(travelStr)
        dtextPaint.maskFilter=overlapShadow
        dtextPaint.color = Color.BLACK
        travelStr = formatDateWithWeekday(year,month,day,weekday)
        canvas.drawText(travelStr,dateLeft.toFloat(), dateTop.toFloat(), dtextPaint)
        dtextPaint.color = Color.WHITE
        dtextPaint.maskFilter=null
        travelStr = formatDateWithWeekday(year,month,day,weekday)
        canvas.drawText(travelStr,dateLeft.toFloat(), dateTop.toFloat(), dtextPaint)

        //创建画笔
        val textPaint2: Paint = Paint()
        textPaint2.isAntiAlias = true
        textPaint2.textSize = bottomTextH.toFloat() //设置字号大小


        // Icon is a square of 1.5*bottomTextH at (arg, topText - bottomTextH). The name's baseline
        // is at topText, two bottomTextH right of arg, so the text sits beside the icon.
        if (!StringUtils.isNullOrEmpty(watermarkMode.employeeName)) {
            var emr = BitmapFactory.decodeResource(res, R.mipmap.watermark_employee)
            var ssx = (bottomTextH*1.5).toInt()
            var ratio = ThumbnailUtils.extractThumbnail(
                emr,
                ssx, ssx
            )
            canvas.drawBitmap(
                ratio,
                arg.toFloat(), (topText - bottomTextH).toFloat(), null
            )
            textPaint2.color = Color.BLACK
            textPaint2.maskFilter=overlapShadow
            travelStr = watermarkMode.employeeName
            canvas.drawText(
                travelStr,
                (arg + 2 * bottomTextH).toFloat(), topText.toFloat(), textPaint2
            )
            textPaint2.color = Color.WHITE
            textPaint2.maskFilter=null
            travelStr = watermarkMode.employeeName
            canvas.drawText(
                travelStr,
                (arg + 2 * bottomTextH).toFloat(), topText.toFloat(), textPaint2
            )
        }

        if (!StringUtils.isNullOrEmpty(watermarkMode.storeName)) {
            var emr = BitmapFactory.decodeResource(res, R.mipmap.watermark_store)
            val zzc = ThumbnailUtils.extractThumbnail(
                emr,
                (bottomTextH*1.5).toInt(), (bottomTextH*1.5).toInt()
            )
            var zzcx = storeLeft
            // With an employee label present, the store block shifts one more bottomTextH to the
            // right as spacing.
            if (!StringUtils.isNullOrEmpty(watermarkMode.employeeName)) {
                zzcx += bottomTextH
            }
            travelStr = watermarkMode.storeName
            // Store names longer than 11 characters are cut to 11 plus "...". The shortened name
            // is written back into watermarkMode, so the caller's object changes.
            if (travelStr.length > 11) {
                travelStr = travelStr.substring(0, 11) + "..."
            }
            watermarkMode.storeName = travelStr
            canvas.drawBitmap(
                zzc, zzcx.toFloat(),
                (topText - bottomTextH).toFloat(), null
            )
            textPaint2.color = Color.BLACK
            textPaint2.maskFilter=overlapShadow
            travelStr = watermarkMode.storeName
            canvas.drawText(
                travelStr,
                (zzcx + 2 * bottomTextH).toFloat(), topText
                    .toFloat(), textPaint2
            )
            textPaint2.color = Color.WHITE
            textPaint2.maskFilter=null
            travelStr = watermarkMode.storeName
            canvas.drawText(
                travelStr,
                (zzcx + 2 * bottomTextH).toFloat(), topText
                    .toFloat(), textPaint2
            )
        }

        // Cost takes precedence: the address row is drawn only when cost is blank, and both use
        // the same bottom row.
        if (!StringUtils2.isBlank(watermarkMode.cost)) {
            textPaint2.color = Color.BLACK
            textPaint2.maskFilter=overlapShadow
            travelStr = watermarkMode.cost
            canvas.drawText(
                travelStr,
                (arg + 2 * bottomTextH).toFloat(), bottomText.toFloat(), textPaint2
            )
            textPaint2.color = Color.WHITE
            textPaint2.maskFilter=null
            travelStr = watermarkMode.cost
            canvas.drawText(
                travelStr,
                (arg + 2 * bottomTextH).toFloat(), bottomText.toFloat(), textPaint2
            )
        } else if (!StringUtils.isNullOrEmpty(watermarkMode.address)) {
            val zzc = BitmapFactory.decodeResource(res, R.mipmap.water_location)
            val pinzd = ThumbnailUtils.extractThumbnail(
                zzc,
                (bottomTextH*1.5).toInt(), (bottomTextH*1.5).toInt()
            )
            canvas.drawBitmap(
                pinzd,
                arg.toFloat(), (bottomText - bottomTextH).toFloat(), null
            )
            // 地址每行最多19个字
            val addstrlength = 19
            // The address wraps every 19 characters, one line per bottomTextH below bottomText. A
            // 40-character address gives wtsl 2 and lines of 19, 19 and 2 characters.
            val wtsl: Int = watermarkMode.address.length / addstrlength
            var addrstr = ""
            for (i in 0..wtsl) {
                addrstr = if (i != wtsl) {
                    watermarkMode.address.substring(i * addstrlength, (i + 1) * addstrlength)
                } else watermarkMode.address.substring(i * addstrlength)
                textPaint2.maskFilter=overlapShadow
                textPaint2.color = Color.BLACK
                canvas.drawText(
                    addrstr,
                    (arg + 2 * bottomTextH).toFloat(),
                    (bottomText + i * bottomTextH).toFloat(), textPaint2
                )
                textPaint2.maskFilter=null
                textPaint2.color = Color.WHITE
                canvas.drawText(
                    addrstr,
                    (arg + 2 * bottomTextH).toFloat(),
                    (bottomText + i * bottomTextH).toFloat(), textPaint2
                )
            }

        }

        canvas.save()
        canvas.restore()
        return result
    }

    /**
     * 压缩图片
     */
    private fun compressAndCollect(
        path: String,
        selection: ArrayList<Photo>?,
        complete: (ArrayList<String?>) -> Unit) {
        // Output files are written straight into path, so it must exist before any copy or
        // compression.
        ensureDirectory(path)
        //数据宝收集器
        var pictures = ArrayList<String?>()

        //显示loading
        loadingDialog.show()
        loadingDialog.setNotCancel()
        // Compressor.compress is a suspend function, so the loop runs in a GlobalScope coroutine
        // off the caller's scope. The results go back to the main thread through runOnUiThread.
        GlobalScope.launch {
            //根据选择结果，循环进行压缩操作
            if (selection != null) {
                for (i in selection.indices) {
                    //压缩结果输出
                    var file = File(selection[i].path)
                    // Above API 24 the file is read through the photo's content URI and copied to
                    // a timestamped file in path. Compression then works on that copy instead of
                    // selection[i].path.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        var pfd =activity.contentResolver.openFileDescriptor(
                            selection[i].uri, "r")
                        var fis = FileInputStream(pfd?.fileDescriptor)
                        // The timestamp is appended directly to path, so path needs a trailing
                        // separator for the file to land inside that directory.
                        file = File(buildTimestampedName(path))
                        writeStreamToFile(file, fis)
                    }
                    val compressedImageFile = Compressor.compress(activity, file) {
                        destination(File(buildTimestampedName(path)))
                        // The output is bounded to 1280x720 and saved as a JPEG at quality 30
                        // under a new timestamped name.
                        resolution(1280, 720)
                        quality(30)
                    }
                    pictures.add(compressedImageFile.path)
                    //删除未压缩的复制文件
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && file != compressedImageFile) file.delete()
                    // This is true only after the last item is added, so complete runs once, with
                    // every path in selection order.
                    if (selection.size == pictures.size) {
                        //        主线程返回数据
                        activity.runOnUiThread {
                            //关闭loading
                            loadingDialog.dismiss()
                            complete.invoke(pictures)
                        }
                    }
                }
            }
        }

    }

    /**
     * 生成以时间戳命名的文件路径
     */
    private fun buildTimestampedName(path: String): String =
        "$path${System.currentTimeMillis()}.jpg"

    /**
     * Bitmap to JPG
     */
    private fun saveBitmapAsJpeg(bitmap: Bitmap, fileName:String, path:String): String? {
        // Creates the target directory if needed, then writes the bitmap as a JPEG at quality 30.
        // The stream is closed in finally even when compress throws.
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val file = File(path, fileName)
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)
            // 写入数据到输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        finally {
            if (null != out) {
                try {
                    out.close()
                } catch (e: IOException) {
                }
            }
        }
        return file.path
    }

    /**
     * 格式化日期，带上星期几
     */
    fun formatDateWithWeekday(year:Int,month:Int,day:Int,weekday:Int):String {
        // Gives year.month.day with no zero padding, followed by the Chinese weekday name. A
        // weekday outside 1..7 yields an empty string.
        var travelStr: String =
            when(weekday){
            1-> "$year.$month.$day 星期日"
            2-> "$year.$month.$day 星期一"
            3-> "$year.$month.$day 星期二"
            4-> "$year.$month.$day 星期三"
            5-> "$year.$month.$day 星期四"
            6-> "$year.$month.$day 星期五"
            7-> "$year.$month.$day 星期六"
            else -> ""
        }
        return travelStr

    }

    /**
     * 写入流文件
     */
    private fun writeStreamToFile(file: File, `is`: InputStream): Boolean {
        // Copies the stream in 8192-byte chunks until read returns -1. It returns false on
        // IOException and may leave a partly written file. Both streams are closed in finally, so
        // the caller's input stream is always consumed and closed.
        var `os`: OutputStream? = null
        return try {
            `os` = BufferedOutputStream(
                FileOutputStream(file)
            )
            var bytesRead = 0
            val buffer = ByteArray(8192)
            while (`is`.read(buffer, 0, 8192).also { bytesRead = it } != -1) {
                `os`.write(buffer, 0, bytesRead)
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
            try {
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                `os`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * 总入口，传进来原图，返回带水印的图片
     */
    fun applyWatermark(photoUri:String?,path:String,param: Boolean): String? {
        //图片文件路径
        var result = photoUri
        // Returns the watermarked file's path, or the original photoUri unchanged when
        // watermarking is off or no cached WaterMarkMode exists.
        var resultPhotoPath: String?
        //读取缓存的水印设置
        var waterMarkMode =CacheUtils.getObject("WaterMarkMode", WaterMarkMode::class.java)
        // Both a cached WaterMarkMode and param = true are required; otherwise the file is left as
        // it is.
        if (waterMarkMode != null && param) {
            //保存拍摄时间
            waterMarkMode.createTime = DateUtils.getCurrentDateTime()
            //地址为空时使用默认提示
            if (StringUtils2.isBlank(waterMarkMode.address)) {
                // A blank address is replaced with a fixed "location not obtained" message. Since
                // the address row is only drawn when cost is blank, this message appears only
                // without a cost.
                waterMarkMode.address="未获取到位置信息"
            }
            //员工名称、门店名称、日期由我们提供
            var employee = CacheUtils.getEmployee()
            // The employee name is taken from the cached employee, overriding any cached value in
            // WaterMarkMode.
            waterMarkMode.employeeName=employee.getName()
            waterMarkMode.storeName=waterMarkMode.storeName
            //获取时间，保存在变量，给水印设置内容时取用
            var dateFromSimpleString = DateUtils.parseDateTime(waterMarkMode.createTime)
            waterMarkMode.timeL = dateFromSimpleString.time
            //把变量传入水印工具，进行操作，操作成功后把得到的新图重新写一次，并删除原文件。
            val bitmap= BitmapFactory.decodeFile(result)
            //生成水印
            val bitmap_p = addWatermark(bitmap,activity.resources,waterMarkMode!!)
            //生成成功就替换文件
            var name: String? = null
            if (bitmap_p != null) {
                name = saveBitmapAsJpeg(
                    bitmap_p,
                    "${dateFromSimpleString.time}.jpg",
                    path
                )
            }
            if (name != null) {
                // On success the file that was watermarked is deleted and its path replaced by the
                // new JPEG named after timeL.
                LocalDataReset.deleteFile(result)
                result = name
            }
        }
        return result
    }

    /**
     * Creates the directory and any missing parents; an existing directory is left as is.
     */
    fun ensureDirectory(path: String){
        var file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    fun getActivity(): Activity {
        return activity
    }

    /**
     * 打开相册
     */
    fun openAlbum(path: String,num:Int,complete: (ArrayList<String?>) -> Unit){
        // At most num photos can be picked, GIFs excluded. The selection goes through
        // compressAndCollect before complete sees the paths.
        EasyPhotos.createAlbum(activity!!,false,true, AlbumImageEngine.getInstance())
            .setCount(
                num
            )
            .setGif(false)
            .start(object : SelectCallback() {
                override fun onResult(
                    selectedPhotos: ArrayList<Photo>?,
                    isOriginal: Boolean
                ) {
                    //    成功返回数据
                    compressAndCollect(path, selectedPhotos){
                        complete.invoke(it)
                    }
                }

                // Cancelling the picker does nothing, so complete is never called.
                override fun onCancel() {// 取消
                }
            })
    }

    fun openCamera(path:String, isWaterMark:Boolean, complete: (ArrayList<String?>) -> Unit){
        // The FileProvider authority must match the one declared for the app, or the camera cannot
        // get a URI to write to.
        EasyPhotos.createCamera(activity!!, true)
            .setFileProviderAuthority("com.ixlevel.checkin.FileProvider")
            .start(object : SelectCallback() {
                override fun onResult(resultPhotos: ArrayList<Photo>?, isOriginal: Boolean) {
                    // Watermarking runs inside compressAndCollect's callback, which is on the UI
                    // thread after the dialog is dismissed. Decoding, drawing and saving each
                    // photo therefore happen on the main thread.
                    compressAndCollect(path,resultPhotos){
                        if (isWaterMark){
                            var watePicturs = ArrayList<String?>()
                            //    成功返回数据
                            for (pic in it) {
                                // Each compressed path is replaced by its watermarked file, or
                                // kept if applyWatermark made no change, so the list keeps its
                                // order and size.
                                watePicturs.add(applyWatermark(pic,
                                    path,
                                    isWaterMark))
                            }
                            complete.invoke(watePicturs!!)
                        }
                        else{
                            complete.invoke(it)
                        }
                    }

                }

                override fun onCancel() {// 取消

                }
            })
    }


}
