/*
 * Pages through the product list from the server for the selection screen and hands each page to
 * an HHPTypeListView. Callers set the public query fields and call loadPTypes, which copies them
 * into a GetHH_PTypeListIn and posts it to the GetHH_PTypeList method of "FmcgService". On success
 * it fills each product's selected unit before passing the result on. setFilterName, enterFolder
 * and goBack reset page to 0 before loading, and folderHistory keeps the path of opened folders,
 * starting at the root id "00000".
 */
package com.ixlevel.checkin.fragment.hh.ai.select;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.PriceTypeEntity;
import com.ixlevel.checkin.callback2.HHPTypeListView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListIn;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class PTypeListLoader {
    /**
     * The screen that receives progress and results; every use checks it for null first.
     */
    private HHPTypeListView view;
    public String filterName;
    /**
     * Folder currently listed; "00000" is the root and also the first entry of folderHistory.
     */
    public String parentId = "00000";
    public int vchType;
    public int isStop;
    public String bTypeId;
    public String kTypeId;
    /**
     * Zero-based page number; at 0 the view replaces its list, and higher values make it append.
     */
    public int page;
    public int tjQueryType = 0;
    public int notDisplayQtyZero = 0;
    /**
     * Path of opened folders from the root; the last entry is the current folder.
     */
    private LinkedList<String> folderHistory = new LinkedList<>();
    /**
     * Unit index read from MmkvUtils under "DefaultUnitID", used by fillUnit for order types.
     */
    private int defaultUnitId = 0;
    public boolean needPhysicalQty;
    public boolean needJobNum;
    /**
     * Price types from the latest successful page, passed to the field-setting screen.
     */
    public ArrayList<PriceTypeEntity> priceTypeList = new ArrayList<>();

    public PTypeListLoader(HHPTypeListView view) {
        this.view = view;
        folderHistory.add("00000");
        defaultUnitId = MmkvUtils.getInt("DefaultUnitID");
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
        // A new search always restarts at page 0 before loading.
        this.page = 0;
        loadPTypes();
    }

    /**
     * 请求的参数封装成对象
     */
    private GetHH_PTypeListIn buildRequest() {
        // Takes a snapshot of the public fields at call time, with booleans turned into 1 or 0, so
        // callers must set fields before loadPTypes.
        GetHH_PTypeListIn param = new GetHH_PTypeListIn();
        param.FilterName = filterName;
        param.ParID = parentId;
        param.IsStop = isStop;
        param.VChType = vchType;
        param.BTypeID = bTypeId;
        param.KTypeID = kTypeId;
        param.Page = page;
        param.TJQueryType = tjQueryType;
        param.NotDisplayQtyZore = notDisplayQtyZero;
        param.NeedPhysicalQty = needPhysicalQty ? 1 : 0;
        param.NeedJobNum = needJobNum ? 1 : 0;
        return param;
    }

    public void loadPTypes() {
        // Without a view, nothing is requested.
        if (view == null)
            return;

        GetHH_PTypeListIn param = buildRequest();
        // hideLoading before the call, and showLoading on both failure and success, bracket the
        // request for the view.
        view.hideLoading();
        Type type = new TypeToken<GetHH_PTypeListRv>() {
        }.getType();
        ApiClient.getInstance()
                .postToService(ApiMethodNames.GetHH_PTypeList, "FmcgService", param, new BaseResultCallback<GetHH_PTypeListRv>(type) {
                    @Override
                    public void onFailulreResult(GetHH_PTypeListRv result) {
                        super.onFailulreResult(result);
                        if (view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(GetHH_PTypeListRv data) {
                        if (view != null) {
                            if (!ListUtils.isEmpty(data.ListData)) {
                                for (PType pType : data.ListData) {
                                    fillUnit(pType);
                                    if (!ListUtils.isEmpty(pType.JobNumberInfoList)) {
                                        // Sub-items inherit the parent's ImageList and get their
                                        // units filled the same way as the parent.
                                        for (PType subPType : pType.JobNumberInfoList) {
                                            subPType.ImageList = pType.ImageList;
                                            fillUnit(subPType);
                                        }
                                    }
                                }
                            }

                            // Price types are copied before the view is told, so a settings screen
                            // opened afterwards sees this page's list.
                            priceTypeList = new ArrayList<>(data.PriceTypeList);
                            view.showLoading();
                            view.onPTypeListLoaded(data);
                        }
                    }
                });
    }

    private void fillUnit(PType pType) {
        // For order types, a product with CurruntUnitID 0 switches to defaultUnitId when that
        // index fits the unit list: defaultUnitId 2 with three units gives 2 <= 2, so it applies,
        // while with two units 2 > 1 keeps 0. The unit whose OrdID equals CurruntUnitID then fills
        // both the selected and the gift unit name and id; with no match, those fields keep their
        // values.
        if (!ListUtils.isEmpty(pType.PTypeUnitList)) {

            if (GoodsFormatUtils.isOrderType(vchType) && pType.CurruntUnitID == 0 && defaultUnitId <= pType.PTypeUnitList.size() - 1) {
                pType.CurruntUnitID = defaultUnitId;
            }
            for (PTypeUnit unit : pType.PTypeUnitList) {
                if (unit.OrdID == pType.CurruntUnitID) {
                    pType.selectUnit = unit.Unit1;
                    pType.selectUnitID = unit.OrdID;
                    pType.selectGiftUnit = unit.Unit1;
                    pType.selectGiftUnitID = unit.OrdID;
                    break;
                }
            }
        }
    }

    public void enterFolder(String folderId) {
        // Pushes the folder onto the history, lists it from page 0, and tells the view through
        // stopRefresh that a folder is open.
        folderHistory.add(folderId);
        parentId = folderId;
        this.page = 0;
        // 进入子文件夹
        if (view != null) {
            view.stopRefresh();
        }

        loadPTypes();
    }

    /**
     * 返回上一级
     */
    public void goBack() {

        // Clears the search text and page, drops the current folder, then reloads the new last
        // folder. Example: history [00000, A, B] becomes [00000, A], the view gets stopRefresh and
        // parentId becomes A; from [00000, A] it becomes [00000], so the view gets startRefresh
        // and an enabled search box.
        this.filterName = "";
        this.page = 0;
        //移除当前文件夹
        folderHistory.pollLast();

        // 更新 view，表示现在已回到上级目录。这时候搜索栏可搜索
        if (view != null) {
            view.loadMore();
            if (folderHistory.size() <= 1) {
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            } else {
                view.stopRefresh();
            }
        }
        // 获取队列最后一个节点，即取得上一个文件夹id
        this.parentId = folderHistory.peekLast();
        loadPTypes();
    }
}
