/*
 * Loads a bill's share-image templates into LiveData for a list screen and requests the rendered
 * share image from the print-share service. initFromPrinter must run first, because it copies the
 * bill's type, code and number into fields that buildBillIn later sends, and it marks the
 * previously chosen template as selected. getShareImage shows the global loader, posts the request
 * and clears the loader in each callback shown. On success it stores the chosen id per bill type,
 * so the next initFromPrinter can preselect it.
 */
package com.ixlevel.checkin.fragment.hh.imgshare

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv
import com.ixlevel.checkin.entity.hh.GetPictureShareBillIn
import com.ixlevel.checkin.entity.hh.SelectImgShareEntity
import com.ixlevel.checkin.entity.hh.YunPrinterEntity
import com.ixlevel.checkin.fragment.hh.imgshare.ImgShareListAdapter.YunPrinterAndTemplateListEntity
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class ImgShareListViewModel : BaseViewModel() {

    val toastMessage = MutableLiveData<String>()
    val templateItems = MutableLiveData<List<YunPrinterAndTemplateListEntity>>()
    val shareImageResult = MutableLiveData<GetBillImageShareRv>()

    private var vchType = 0
    private var vchCode = 0
    private var erpBillCode = ""
    /**
     * Read once when the view model is created, so initFromPrinter builds its list from this
     * snapshot, while buildBillIn reads the cache again on each request.
     */
    private var enableAllRound = CacheUtils.getBoolean("EnableALlRound", false)


    fun initFromPrinter(entity: YunPrinterEntity) {
        vchType = entity.VchType
        vchCode = entity.VchCode
        erpBillCode = entity.BillNumber ?: ""

        val selectImgShare = loadSelectedImgShare()
        // Both values come from the same stored id. The numeric template list compares it as an
        // Int, so a stored "12" selects TemplateID 12, and any text that does not parse becomes 0.
        val selectedTemplateId = selectImgShare?.selectTemplateID?.toIntOrNull() ?: 0
        // The all-round list compares the raw string instead, so no parsing is needed for it.
        val selectedTemplateAllRoundId = selectImgShare?.selectTemplateID.orEmpty()

        // All-round mode lists style names keyed by their string ID; otherwise it lists templates
        // whose numeric TemplateID is turned into text, so the adapter gets string ids either way.
        // A null list gives an empty list.
        val items = if (enableAllRound) {
            (entity.Data.StyleNames ?: emptyList()).map {
                YunPrinterAndTemplateListEntity(
                    id = it.ID.orEmpty(),
                    title = it.Name.orEmpty(),
                    selected = selectedTemplateAllRoundId == it.ID
                )
            }
        } else {
            (entity.Data.TemplateList ?: emptyList()).map {
                YunPrinterAndTemplateListEntity(
                    id = it.TemplateID.toString(),
                    title = it.TemplateName.orEmpty(),
                    selected = it.TemplateID == selectedTemplateId
                )
            }
        }
        templateItems.value = items
    }

    private fun loadSelectedImgShare(): SelectImgShareEntity? {
        // Selections are stored under a key per bill type, so each vchType remembers its own
        // template.
        return MmkvUtils.getParcelable(SelectImgShareEntity.getKey(vchType), SelectImgShareEntity::class.java)
    }

    fun getShareImage(templateID: Int?, templateAllRoundID: String?) {
        viewModelScope.launch {
            globalLoading.value = true

            val billIn = buildBillIn(templateID, templateAllRoundID)
            // The anonymous subclass keeps the generic type, so the callback can deserialize the
            // response into GetBillImageShareRv.
            val type = object : TypeToken<GetBillImageShareRv>() {}.type

            ApiClient.getInstance().postWithFlag(
                "Home/BillDetailViewForImage",
                ApiClient.getInstance().printShareUrl,
                billIn,
                false,
                object : BaseResultCallback<GetBillImageShareRv>(type) {
                    // Only this failure path sets the toast text; onFailure leaves any message to
                    // the base callback and just clears the loader.
                    override fun onFailulreResult(rv: GetBillImageShareRv) {
                        super.onFailulreResult(rv)
                        toastMessage.value = "网络异常"
                        globalLoading.value = false
                    }

                    override fun onSuccess(result: GetBillImageShareRv) {
                        // Stores the id that was requested. If nothing is selected, it is null
                        // and toString() stores the text "null", which toIntOrNull() later reads
                        // back as 0.
                        saveSelectedTemplate(templateAllRoundID)
                        shareImageResult.value = result
                        globalLoading.value = false
                    }

                    override fun onFailure(e: Throwable?, strMsg: String?) {
                        super.onFailure(e, strMsg)
                        globalLoading.value = false
                    }
                })
        }
    }

    private fun buildBillIn(templateID: Int?, templateAllRoundID: String?): GetPictureShareBillIn {
        // Sends 1 when all-round is enabled, matching the string id placed in ReportID, and 0 for
        // the numeric template list.
        val templateType = if (CacheUtils.getBoolean("EnableALlRound", false)) 1 else 0
        return GetPictureShareBillIn().apply {
            VchCode = this@ImgShareListViewModel.vchCode
            VchType = this@ImgShareListViewModel.vchType
            ErpBillCode = this@ImgShareListViewModel.erpBillCode
            this.TemplateType = templateType
            // A missing numeric id is sent as 0, while ReportID is passed on as given, which may
            // be null.
            this.TemplateID = templateID ?: 0
            ReportID = templateAllRoundID
        }
    }

    // Remembers the currently selected template for this bill type
    private fun saveSelectedTemplate(selectedId: String?) {
        MmkvUtils.putParcelable(
            SelectImgShareEntity.getKey(vchType),
            SelectImgShareEntity(selectedId.toString())
        )
    }
}
