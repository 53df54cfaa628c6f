/*
 * Turns pictures, handwriting, tables, free text and recorded voice into bill data using remote AI
 * recognition services. Each public recognize method launches a coroutine in viewModelScope and
 * sets globalLoading on. It then awaits fetchSignStr, which turns the callback-based "GetSignStr"
 * request into a suspend call. Only a non-null signature leads to the matching upload, where the
 * signature is sent as the "auth" field. Upload results are wrapped in AiAnalysisResultEntity
 * together with the bill info last given to setBillInfo and posted to resultLiveData, while
 * user-facing error text goes to messageLiveData.
 */
package com.ixlevel.checkin.fragment.hh.ai

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.checkin.net.RequestCallback
import com.ixlevel.checkin.entity.Employee
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.net.MultipartRequest
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.ui.readFileBytes
import com.ixlevel.checkin.vo.`in`.AiAnalysisResultEntity
import com.ixlevel.checkin.vo.`in`.GetAiAnalysisResultRv
import com.ixlevel.checkin.vo.`in`.GetAiSignStrIn
import com.ixlevel.checkin.vo.`in`.GetAiSignStrRv
import com.ixlevel.checkin.vo.`in`.GetAiTableAnalysisResultRv
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.lang.reflect.Type
import kotlin.coroutines.resume

/**
 * Holds the bill context (vchType, billNumber, billDate) and the recording path between calls, so
 * these must be set before the recognition that should use them.
 */
class AiAnalysisOrderViewModel:BaseViewModel() {

    /**
     * 操作类型ID
     */
    private var vchType:Int= VChType2.XSD.id
    /**
     * 单据编号
     */
    private var billNumber:String? = null

    /**
     * 单据日期
     */
    private var billDate:String? = null

    /**
     * 录音文件保存地址
     */
    var voicePath: String? = null

    /**
     * 访问时所处的页面
     */
    var pageIndex = 0

    /**
     * Receives every error text from signature and upload failures; postValue is used throughout
     * because it may be called from any thread.
     */
    private val messageLiveData=MutableLiveData<String>()

    private val tableLiveData=MutableLiveData<Pair<Array<String>,Array<Array<String>>>>()

    /**
     * Every successful upload posts here, table results included, so observers tell them apart by
     * the entity's type and page fields.
     */
    private val resultLiveData=MutableLiveData<AiAnalysisResultEntity>()

    /**
     * Returns the mutable instance itself, so callers can observe it and can also post to it.
     */
    fun getResult():MutableLiveData<AiAnalysisResultEntity>{
        return resultLiveData
    }

    fun getTableResult():MutableLiveData<Pair<Array<String>,Array<Array<String>>>>{
        return tableLiveData
    }

    fun getMessage():MutableLiveData<String>{
        return messageLiveData
    }

    /**
     * 组装获取签名的请求信息
     * @param pageIndex 当前所连接的页面索引
     * @param name 原始文件名/句子
     */
    private fun buildSignRequest(pageIndex:Int,name:String):GetAiSignStrIn{

        //获取当前登录员工所属的公司ID

        val request=GetAiSignStrIn(
            "示例公司",
            "示例产品",
            null,
            "",
            "false",
            "",
            "",
            CacheUtils.getCompanyName()?:"",
            null,
            null,
            null,
            null,
            null,
            pageIndex,
            CacheUtils.getObject("EmployeeInfo", Employee::class.java).CompanyID
        )

        // Picks the fields for each page: 0 table, 1 bill, 2 voice, 3 text, 4 handwriting. Any
        // other index keeps the constructor values unchanged. Only pages 0 and 3 use name: as
        // imagename for 0, and as sentence for 3.
        when(pageIndex){
            4-> {//手写识别
                request.isWords = "false"
                request.isHandWriting = "true"
            }
            1->{//单据识别
                request.isWords = "false"
                request.isHandWriting = "false"
            }
            3->{//文字识别
                request.isWords = "true"
                request.sentence = name
                request.isHandWriting = "false"
            }
            0->{//表格识别
                request.imagename=name
            }
            2->{//语音识别
                request.format = "AMR"
                request.sampleRate = "16000"
            }
        }

        return request
    }


    /**
     * 图片识别
     * @param picturePath 图片文件所在地址
     * @param pageIndex 所处页面的索引：1=>单据识别 4=>手写识别
     */
    fun recognizePicture(picturePath:String,pageIndex:Int){
        // Loading is switched on before the signature request and off only after the whole
        // signature-plus-upload sequence has finished, because both steps suspend.
        viewModelScope.launch {
            globalLoading.postValue(true)

            val picture=File(picturePath)
            //获取图片名称
            val name=picture.name

            //获取签名
            val signature=fetchSignStr(pageIndex,name)

            // A null signature means fetchSignStr has already failed, so the upload is skipped and
            // only the loading flag is reset.
            if(signature!=null){
                //上传数据
                uploadPicture(signature,picture,pageIndex)
            }

            globalLoading.postValue(false)
        }
    }

    /**
     * 获取签名数据
     * @param pageIndex 获取连接的页面索引
     * @param name 对应原始的名称
     */
    private suspend fun fetchSignStr(pageIndex:Int,name:String):String?= suspendCancellableCoroutine {continuation->
        //请求数据
        val input=buildSignRequest(pageIndex,name)

        //返回的数据
        val type: Type = object : TypeToken<GetAiSignStrRv>() {}.type

        // Each callback path resumes the continuation once: with Obj on success, or with null on
        // either failure path, so the caller never stays suspended after a response.
        network.postToService("GetSignStr","VerificationService",input,object :
            BaseResultCallback<GetAiSignStrRv>(type){
            override fun onFailulreResult(result: GetAiSignStrRv) {
                super.onFailulreResult(result)
                // The server reported a failed result, so a fixed message is posted before
                // resuming with null.
                messageLiveData.postValue("签名获取失败")
                continuation.resume(null)
            }

            override fun onSuccess(result: GetAiSignStrRv) {
                // A success response with no Obj is treated like a failure for the user, but
                // result.Obj is still passed on, and it is null here.
                if(result.Obj==null){
                    messageLiveData.postValue("签名获取失败")
                }
                continuation.resume(result.Obj)
            }

            // Transport failures post no message of their own here; the caller just receives null.
            override fun onFailure(e: Throwable?, s: String?) {
                super.onFailure(e, s)
                continuation.resume(null)
            }

        })
    }

    /**
     * 识别表格
     * @param picturePath 图片所在地址
     */
    fun recognizeTable(picturePath:String){
        // Tables always use page index 0, so the picture's file name is sent as imagename in the
        // signature request.
        viewModelScope.launch {
            globalLoading.postValue(true)

            val picture=File(picturePath)
            //获取图片名称
            val name=picture.name

            //获取签名
            val result: String? = fetchSignStr(0, name)

            if(result!=null){
                //上传图片
                uploadTable(result,picture)
            }
            globalLoading.postValue(false)
        }
    }

    /**
     * 识别文字
     * @param text 需要识别转换单据的文字
     */
    fun recognizeText(text:String){
        // The text itself is passed as the name argument, so it goes into the signature request's
        // sentence and later into the upload's sentence field; no file is involved.
        viewModelScope.launch {
            globalLoading.postValue(true)

            //获取签名
            val result: String? = fetchSignStr(3, text)

            if(result!=null){
                //上传文字
                uploadText(result,text)
            }
            globalLoading.postValue(false)
        }
    }

    fun recognizeVoice(){
        viewModelScope.launch {
            // A missing path returns before loading is switched on, so the loading flag needs no
            // reset on this path.
            if(voicePath.isNullOrEmpty()){
                messageLiveData.postValue("录音文件出错")
                return@launch
            }

            globalLoading.postValue(true)

            // The fallback empty string is never reached, because the check above has already
            // returned when voicePath is null.
            val file=File(voicePath?:"")
            //获取文件名称
            val name=file.name

            //获取签名
            val result: String? = fetchSignStr(2, name)

            if(result!=null){
                //上传录音
                uploadVoice(result,file)
            }
            globalLoading.postValue(false)
        }
    }

    /**
     * The type and pageIndex come from the caller. Picture, text and voice uploads pass 0 and 0,
     * even for handwriting page 4, while table uploads pass 1 and 1.
     */
    private fun createResultEntity(data:List<Map<String,String>>,type:Int,pageIndex:Int): AiAnalysisResultEntity {
        return AiAnalysisResultEntity(pageIndex,vchType, billNumber, billDate, data, type)
    }

    /**
     * The stored values are copied into every result entity created afterwards, until this is
     * called again.
     */
    fun setBillInfo(vchType: Int, billNumber: String?, billDate: String?) {
        this.vchType = vchType
        this.billNumber = billNumber
        this.billDate = billDate
    }

    /**
     * 上传图片文件
     * @param signature 签名数据
     * @param picture 图片数据
     * @param type 扫描类型，4=>手写识别
     */
    private suspend fun uploadPicture(signature:String, picture: File, type:Int) {
        // Suspends until the network callback resumes. The Boolean is discarded by the caller, so
        // waiting only keeps globalLoading on until the upload is done.
        suspendCancellableCoroutine<Boolean> { continuation  ->
            val handWriting=if(type==4) "true" else "false"
            // These fields repeat what buildSignRequest sent for the same page, and "auth" carries
            // the signature obtained just before.
            val params = hashMapOf(
                "isWords" to "false",
                "isHandWriting" to handWriting,
                "company" to "示例公司",
                "product" to "示例产品",
                "online" to "false",
                "unique" to "",
                "dog" to "",
                "registrationCode" to "",
                "name" to CacheUtils.getCompanyName(),
                "auth" to signature
            )

            // The whole file is read into memory before the request is built; a missing or
            // unreadable file is reported and the upload resumes with false.
            val bytes = try {
                picture.readBytes()
            } catch (e: Exception) {
                messageLiveData.postValue("获取失败")
                continuation.resume(false)
                // Leaves the lambda after resuming, so no request is sent for an unreadable file.
                return@suspendCancellableCoroutine
            }
            // The picture goes in the multipart part named "image", under its own file name and a
            // generic binary content type.
            val files = hashMapOf("image" to MultipartRequest.FormFile(picture.name,bytes, "application/octet-stream"))

            network.postMultipart("https://ocr.ai.example/vanGoOCR/recognizeAsBill", params, files,object :RequestCallback(){
                override fun onSuccess(content: Any) {
                    var result:GetAiAnalysisResultRv?=null
                    try {
                        // A body that cannot be parsed is ignored silently. result stays null, an
                        // empty data list is posted as a normal result, and no message is shown.
                        result=GsonUtils.fromJson(content.toString(),GetAiAnalysisResultRv::class.java)
                    }catch (e:Exception){}
                    resultLiveData.postValue(createResultEntity(result?.data?: emptyList(),0,0))
                    continuation.resume(true)
                }

                // The error text from the request is shown if present; otherwise the generic
                // fallback message is used.
                override fun onFailure(e: Throwable?, s: String?) {
                    super.onFailure(e, s)
                    messageLiveData.postValue(s?:"获取失败")
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * 上传表格
     * @param signature 签名数据
     * @param picture 图片数据
     */
    private suspend fun uploadTable(signature: String, picture: File) {
        suspendCancellableCoroutine<Boolean> {continuation->

            val params = hashMapOf(
                "imagename" to picture.name,
                "company" to "示例公司",
                "product" to "示例产品",
                "online" to "false",
                "unique" to "",
                "dog" to "",
                "registrationCode" to "",
                "name" to CacheUtils.getCompanyName(),
                "auth" to signature
            )
            // The table picture goes in the same "image" part, with its bytes read through
            // readFileBytes.
            val files = hashMapOf("image" to MultipartRequest.FormFile(picture.name,readFileBytes(picture), "application/octet-stream"))

            network.postMultipart("https://ocr.ai.example/vanGoOCR/recognizeTable", params, files,object :RequestCallback(){
                override fun onSuccess(content: Any) {
                    //反序列化数据
                    var result:GetAiTableAnalysisResultRv?
                    try {
                        result=GsonUtils.fromJson(content.toString(),GetAiTableAnalysisResultRv::class.java)
                    }catch (e:Exception){
                        result=null
                    }

                    // Table rows come from data.tableRes rather than data. For example, a response
                    // without tableRes posts an entity with an empty list, type 1 and page 1.
                    resultLiveData.postValue(createResultEntity(result?.data?.tableRes?: emptyList(),1,1))
                    continuation.resume(true)
                }

                override fun onFailure(e: Throwable?, s: String?) {
                    super.onFailure(e, s)
                    messageLiveData.postValue(s?:"获取失败")
                    continuation.resume(false)
                }
            })
        }
    }



    /**
     * 上传文字
     * @param signature 签名数据
     * @param text 识别的文字
     */
    private suspend fun uploadText(signature: String, text: String) {
        suspendCancellableCoroutine<Boolean> { continuation->
            val params = hashMapOf(
                "isWords" to "true",
                "sentence" to text,
                "isHandWriting" to "false",
                "company" to "示例公司",
                "product" to "示例产品",
                "online" to "false",
                "unique" to "",
                "dog" to "",
                "registrationCode" to "",
                "name" to CacheUtils.getCompanyName(),
                "auth" to signature
            )
            // The text request has no file parts and sends only form fields, to the same bill
            // endpoint used for pictures.
            val files = hashMapOf<String, MultipartRequest.FormFile>()

            network.postMultipart("https://ocr.ai.example/vanGoOCR/recognizeAsBill", params, files,object :RequestCallback(){
                override fun onSuccess(content: Any) {
                    var result:GetAiAnalysisResultRv?=null
                    try {
                        result=GsonUtils.fromJson(content.toString(),GetAiAnalysisResultRv::class.java)
                    }catch (e:Exception){}
                    resultLiveData.postValue(createResultEntity(result?.data?: emptyList(),0,0))
                    continuation.resume(true)
                }

                override fun onFailure(e: Throwable?, s: String?) {
                    super.onFailure(e, s)
                    messageLiveData.postValue(s?:"获取失败")
                    continuation.resume(false)
                }

            })
        }
    }

    /**
     * Voice upload sends format "AMR" and sampleRate "16000", matching the page 2 signature
     * request, to a separate voice service.
     */
    private suspend fun uploadVoice(signature: String, file: File) {
        suspendCancellableCoroutine<Boolean> {continuation->
            val params = hashMapOf(
                "format" to "AMR",
                "sampleRate" to "16000",
                "company" to "示例公司",
                "product" to "示例产品",
                "online" to "false",
                "unique" to "",
                "dog" to "",
                "registrationCode" to "",
                "name" to CacheUtils.getCompanyName(),
                "auth" to signature
            )

            // The recording goes in the multipart part named "voiceFile".
            val files = hashMapOf("voiceFile" to MultipartRequest.FormFile(file.name,readFileBytes(file), "application/octet-stream"))

            network.postMultipart("https://voice.ai.example/vanGoVoice/voiceBilling", params, files,object :RequestCallback(){
                override fun onSuccess(content: Any) {
                    var result:GetAiAnalysisResultRv?=null
                    try {
                        result=GsonUtils.fromJson(content.toString(),GetAiAnalysisResultRv::class.java)
                    }catch (e:Exception){}
                    // Voice results use the same response type as picture and text results, so
                    // they reach observers as type 0 on page 0.
                    resultLiveData.postValue(createResultEntity(result?.data?: emptyList(),0,0))
                    continuation.resume(true)
                }

                override fun onFailure(e: Throwable?, s: String?) {
                    super.onFailure(e, s)
                    messageLiveData.postValue(s?:"获取失败")
                    continuation.resume(false)
                }

            })
        }
    }

}
