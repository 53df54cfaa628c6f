/*
 * Callbacks of a stock-take document: loading markers and a load toggle, then its index and its
 * detail rows delivered separately.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.vo.in.PDIndex;

import java.util.List;

/**
 * View of a stock-take document (PTypeDetailPresenter).
 */
public interface PDetailView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 是否处于加载中
     */
    void setLoadEnabled(boolean enabled);

    /**
     * Receives the document header as a PDIndex.
     */
    void showIndex(PDIndex index);

    /**
     * Receives the detail rows as a list of PTypeDetail.
     */
    void showDetails(List<PTypeDetail> details);
}
