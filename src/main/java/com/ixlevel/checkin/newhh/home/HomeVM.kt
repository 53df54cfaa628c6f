/*
 * Holds the home screen's state: summary figures for today and for the month, the notice title,
 * the document posting modes and the stock alert counts. Each fetch method posts one request
 * through ApiClient, and its callback writes the reply into these fields, then bumps a LiveData
 * counter or sets a LiveData value so the screen can redraw. fetchMenuData saves the menu
 * permissions locally under "Menu_List", and fetchStockData reads them back to zero out alert
 * categories. The stock counts are therefore masked by whichever menu list was saved last.
 * fetchTipsCount wraps a callback request in a coroutine so getTipsCount can hold the loading flag
 * around it.
 */
package com.ixlevel.checkin.newhh.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixlevel.checkin.entity.hh.ConfigEntity
import com.ixlevel.checkin.entity.hh.GetHomeInfoIn
import com.ixlevel.checkin.entity.hh.GraspMenu
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.newhh.data.model.HomeInfoEntity
import com.ixlevel.checkin.newhh.data.model.HomeInfoRv
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.`in`.GetGraspMenuAuthRv
import com.ixlevel.checkin.vo.`in`.GetMyTipCountRV
import com.ixlevel.checkin.vo.`in`.GetStockAlarmTipsIn
import com.ixlevel.checkin.vo.`in`.GetStockAlarmTipsRv
import com.ixlevel.checkin.vo.out.BaseIN
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class HomeVM : BaseViewModel() {

    /**
     * Set in fetchHomeData only when the reply's CostingAuth equals 1; any other value leaves it
     * false.
     */
    var costingAuth = false
    var salePriceAuth = false
    var loadMonthData = false

    /**
     * Counter bumped in fetchHomeData's onFinish so observers know to reread data.
     */
    val dataChange = MutableLiveData<Int>()

    /**
     * 是否已设定操作单据的过账模式
     */
    val configDataChange = MutableLiveData<Int>()


    /**
     * 首页数据
     */
    var data = ArrayList<HomeInfoEntity>()

    /**
     * 单据的过账模式
     */
    var configData = ArrayList<ConfigEntity>()


    /**
     * 公告标题
     */
    var notifyTitle = MutableLiveData("")


    /**
     * Fills slots 0 (today) and 1 (month) with zeroed entries, so the index assignment in
     * fetchHomeData never runs past the list end.
     */
    init {
        data.add(
            HomeInfoEntity(
                0.0, 0.0, 0.0, 0.0,
                0.0, 0, 0.0,
                0.0, 0.0
            )
        )
        data.add(
            HomeInfoEntity(
                0.0, 0.0, 0.0, 0.0,
                0.0, 0, 0.0,
                0.0, 0.0
            )
        )
    }


    /**
     * [queryType] 0 今日 1 本月
     */
    var queryType = 0

    /**
     * 获取首页数据
     */
    fun fetchHomeData() {
        // With a snapshot of 0, the reply goes to data[0]; any other value, such as 1 for the
        // month, goes to data[1].
        val requestType = queryType
        ApiClient.getInstance().postToService(
            "NewHomeInfo",
            "FmcgService",
            GetHomeInfoIn(queryType),
            object : BaseResultCallback<HomeInfoRv>(HomeInfoRv::class.java) {
                override fun onSuccess(result: HomeInfoRv) {
                    costingAuth = result.CostingAuth == 1
                    salePriceAuth = result.SalePriceAuth == 1
                    //公告标题
                    notifyTitle.value = result.Title
                    // The response slot is chosen from queryType as it was when the request was
                    // sent, not when the reply arrives.
                    result.ListData?.let { list ->
                        list.firstOrNull()?.let { data[if (requestType == 0) 0 else 1] = it }
                    }
                }

                // Clears the shared loading flag from BaseViewModel before signalling observers
                // through dataChange.
                override fun onFinish() {
                    loading.value = false
                    dataChange.value = dataChange.value?.plus(1)
                }
            })
    }

    /**
     * 获取单据过账模式
     */
    fun fetchCreateOrderConfig() {
        // The anonymous subclass keeps BaseListRV<ConfigEntity>'s type argument, which a plain
        // class literal would erase for Gson.
        val type = object : TypeToken<BaseListRV<ConfigEntity>>() {}.type
        ApiClient.getInstance().postToService(
            "GetConfigInfo", "VerificationService", BaseIN(),
            object : BaseResultCallback<BaseListRV<ConfigEntity>>(type) {
                override fun onSuccess(result: BaseListRV<ConfigEntity>) {
                    // Clearing first makes configData mirror only the latest reply; a null
                    // ListData leaves it empty.
                    configData.clear()
                    result.ListData?.let { configData.addAll(it) }
                    // Bumped after the list is replaced, so observers read configData already
                    // updated.
                    configDataChange.value = configDataChange.value?.plus(1)
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onFailulreResult(result: BaseListRV<ConfigEntity>) {
                    super.onFailulreResult(result)
                }
            }

        )
    }

    //获取菜单权限并保存到本地
    fun fetchMenuData() {
        ApiClient.getInstance().postToService(
            ApiMethodNames.graspMenuAuth,
            "FmcgService",
            BaseIN(),
            object : BaseResultCallback<GetGraspMenuAuthRv>(GetGraspMenuAuthRv::class.java) {
                override fun onSuccess(result: GetGraspMenuAuthRv) {
                    // Saved under the same key fetchStockData reads, so this call has to succeed
                    // before stock counts can be masked by current permissions.
                    MmkvUtils.putObject("Menu_List", result.MenuList)
                }

                override fun onFailulreResult(result: GetGraspMenuAuthRv) {
                    super.onFailulreResult(result)
                    showToast("获取权限失败")
                    // Clears loading here because this callback defines no onFinish override that
                    // does so.
                    loading.value = false
                }
            })
    }


    /**
     * <库存预警数量(上限+下限+负库存), 保质期预警数量>
     */
    var kcAlarmTotal = MutableLiveData(Pair(0, 0))
    /**
     * Fetches stock alert counts, zeroes any category the saved menu denies, and publishes the
     * sums to kcAlarmTotal.
     */
    fun fetchStockData() {
        val mRequestBody = GetStockAlarmTipsIn()

        ApiClient.getInstance().postToService(
            ApiMethodNames.getStockAlarmTips,
            "FmcgService",
            mRequestBody,
            object : BaseResultCallback<GetStockAlarmTipsRv>(GetStockAlarmTipsRv::class.java) {
                override fun onSuccess(result: GetStockAlarmTipsRv) {

                    //判断当前权限菜单,根据需求进行提示
                    val type = object : TypeToken<List<GraspMenu>>() {}.type
                    val mList = MmkvUtils.getList<GraspMenu>("Menu_List", type)
                    // Within menu "29", each child 29-1 to 29-4 whose CheckAuth is not 1 zeroes
                    // one count; for example, 29-2 with CheckAuth 0 sets WarnDownCount to 0.
                    mList.forEach { outData ->
                        if (outData.ID == "29") {
                            outData.ChildMenus.forEach { inData ->
                                if (inData.ID == "29-1" && inData.CheckAuth != 1) {
                                    result.WarnUpCount = 0
                                }
                                if (inData.ID == "29-2" && inData.CheckAuth != 1) {
                                    result.WarnDownCount = 0
                                }
                                if (inData.ID == "29-3" && inData.CheckAuth != 1) {
                                    result.NegativeCount = 0
                                }
                                if (inData.ID == "29-4" && inData.CheckAuth != 1) {
                                    result.BaoZhiQiCount = 0
                                }
                            }
                        }
                    }


                    // Upper, lower and negative alerts share the first number; with counts 3, 2
                    // and 1 and a shelf-life count of 4, the pair becomes (6, 4).
                    val topNum =
                        result.WarnUpCount + result.WarnDownCount + result.NegativeCount
                    val bottomNum = result.BaoZhiQiCount
                    kcAlarmTotal.value = Pair(topNum, bottomNum)
                }

                // kcAlarmTotal keeps its previous pair when the request fails.
                override fun onFailulreResult(result: GetStockAlarmTipsRv) {
                    super.onFailulreResult(result)
                    println("Hello World")
                }

            })
    }

    /**
     * Suspends until one of the two callbacks resumes the continuation; the Boolean it carries is
     * discarded by callers.
     */
    internal suspend fun fetchTipsCount() {
        suspendCancellableCoroutine<Boolean> { continuation ->
            ApiClient.getInstance().postToService("GetMyTipCount", "ManagementService", BaseIN(),
                object : BaseResultCallback<GetMyTipCountRV>(true, GetMyTipCountRV::class.java) {

                    override fun onSuccess(result: GetMyTipCountRV) {
                        // A null Address is stored as an empty string, and the value is written
                        // before refreshBaseUrl is called.
                        MmkvUtils.putString("BASE_URL", result.Address ?: "")
                        ApiClient.getInstance().refreshBaseUrl()
                        continuation.resume(true)
                    }

                    override fun onFailulreResult(result: GetMyTipCountRV) {
                        super.onFailulreResult(result)
                        continuation.resume(false)
                    }
                })
        }
    }

    /**
     * Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared; loading
     * stays true until a callback resumes fetchTipsCount.
     */
    fun getTipsCount() {
        viewModelScope.launch {
            loading.value = true
            fetchTipsCount()
            loading.value = false
        }
    }


    /**
     * Refreshes only the home figures; config, menu and stock data are fetched by their own
     * methods.
     */
    fun onRefreshHome() {
        fetchHomeData()
    }
}
