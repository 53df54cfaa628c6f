package com.ixlevel.checkin.newhh.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlevel.checkin.net.ApiClient

/**
 * Base of the screen view models: the shared request client and the three progress states the
 * screens observe (a blocking dialog, an inline indicator, the pull-to-refresh spinner).
 */
open class BaseViewModel : ViewModel() {

    /** Shows or hides the screen's blocking loading dialog. */
    val globalLoading = MutableLiveData<Boolean>()

    /** An inline loading indicator (list or page content). */
    val loading = MutableLiveData<Boolean>()

    /** The pull-to-refresh / load-more spinner. */
    val refreshing = MutableLiveData<Boolean>()

    /** The app's request client. */
    val network: ApiClient
        get() = ApiClient.getInstance()
}
