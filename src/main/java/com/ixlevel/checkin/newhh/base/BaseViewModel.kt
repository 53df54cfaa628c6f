package com.ixlevel.checkin.newhh.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevel.checkin.net.ApiClient

/**
 * Base of the screens' view models: the flags their fragments observe while a request runs.
 * [loading] is the in-page progress, [refreshing] the pull-to-refresh header and [globalLoading]
 * the blocking loading dialog. [network] is the app's client for the server calls.
 * [initialLoading], when given, is the value [loading] starts with.
 */
open class BaseViewModel(initialLoading: Boolean? = null) : ViewModel() {
    val loading = if (initialLoading == null) MutableLiveData<Boolean>() else MutableLiveData(initialLoading)
    val refreshing = MutableLiveData<Boolean>()
    val globalLoading = MutableLiveData<Boolean>()
    val network: ApiClient get() = ApiClient.getInstance()
}
