/*
 * Kotlin one-argument function that casts its argument to UploadAppendixEntity and passes it to
 * the exchange detail screen's onAppendixOpened, then returns null.
 */
package com.ixlevel.checkin.fragment.hh.document;

import com.ixlevel.checkin.vo.in.UploadAppendixEntity;

import kotlin.jvm.functions.Function1;

public final class ExchangeDetailAppendixCallback implements Function1 {
    public final HHExchangeDetailFragment fragment;

    public ExchangeDetailAppendixCallback(HHExchangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object appendix) {
        // An argument that is not an UploadAppendixEntity fails here with ClassCastException.
        this.fragment.onAppendixOpened((UploadAppendixEntity) appendix);
        return null;
    }
}
