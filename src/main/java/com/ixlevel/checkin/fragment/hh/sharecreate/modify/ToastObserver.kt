/*
 * Shows each emitted string as a short toast; one stateless instance serves every observer.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.modify

import androidx.lifecycle.Observer
import com.ixlevel.checkin.utils.ToastUtils2

internal object ToastObserver : Observer<String> {
    override fun onChanged(it: String) {
        ToastUtils2.showShortToast(it)
    }
}
