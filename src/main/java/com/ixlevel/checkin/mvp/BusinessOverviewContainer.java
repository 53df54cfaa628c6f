package com.ixlevel.checkin.mvp;

import com.ixlevel.checkin.callback.LoadView;

/**
 * Report page that loads one result of type T through a LoadView presenter.
 */
public interface BusinessOverviewContainer<T> extends LoadView<T> {
}
