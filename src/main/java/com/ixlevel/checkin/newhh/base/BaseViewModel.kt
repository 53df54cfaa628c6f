package com.ixlevel.checkin.newhh.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevel.checkin.net.ApiClient

/**
 * Base of the screens' view models: the flags their fragments observe while a request runs.
 * [loading] is the in-page progress, [refreshing] the pull-to-refresh header and [globalLoading]
 * the blocking loading dialog. [network] is the app's client for the server calls.
 */
open class BaseViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val globalLoading = MutableLiveData<Boolean>()
    val network: ApiClient get() = ApiClient.getInstance()
}
