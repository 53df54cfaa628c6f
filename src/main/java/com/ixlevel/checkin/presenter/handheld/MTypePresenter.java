/*
 * Fetches the whole MType list once from the FmcgService using an empty base request, shows it in
 * the bound view and caches it. filterMTypes then searches that cache locally without sending
 * another request. The cache is set only on a successful load while a view is attached, so
 * filtering before then shows an empty list.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.MType;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.vo.in.GetMTypeListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * MType list presenter
 */
public class MTypePresenter {
    private LoadView view;
    /**
     * Last list loaded successfully; null until the first one arrives.
     */
    private List<MType> mTypes;

    public MTypePresenter(LoadView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadMTypes() {
        if (view == null) {
            return;
        }

        view.hideLoading();
        Type rtype = new TypeToken<GetMTypeListRV>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.getMTypeList, "FmcgService", new BaseIN(), new BaseResultCallback<GetMTypeListRV>(rtype) {
            @Override
            public void onSuccess(GetMTypeListRV rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv.MTypeList);
                    // The cache is filled only on success and only while a view is attached.
                    mTypes = rv.MTypeList;
                }
            }

            @Override
            public void onFailulreResult(GetMTypeListRV rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }

    /**
     * Builds a new list so the cache itself is never changed. For example, the query "12" keeps
     * entries whose MFullName or MUserCode contains "12"; the match is case-sensitive because
     * String.contains is used.
     */
    public void filterMTypes(String query) {
        List<MType> newList = new ArrayList<>();
        if (StringUtils2.isBlank(query)) {
            // A blank query shows the whole cached list once one has loaded.
            if (mTypes != null) newList.addAll(mTypes);
        } else if (!ListUtils.isEmpty(mTypes)) {
            for (MType type : mTypes) {
                // Filter by name or code
                if (type.MFullName.contains(query) || type.MUserCode.contains(query)) {
                    newList.add(type);
                }
            }
        }
        // Whatever the query, the view receives a fresh list, which may be empty.
        if (view != null) view.showData(newList);
    }
}
