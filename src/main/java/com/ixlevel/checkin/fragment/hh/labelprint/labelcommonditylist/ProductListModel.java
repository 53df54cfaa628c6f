/*
 * Holds the query state for browsing products folder by folder, loads each page through ApiClient
 * and reports to a ProductListView. buildRequest copies the public fields and parentId into the
 * request. openChild, goBack, search and reload change that state, reset page to 0 and call
 * loadData. parentStack records the folder path from the root id so that goBack can return to the
 * previous folder. On success, resolveUnit fills in the selected unit of each returned product and
 * of each item in its JobNumberInfoList before the view gets the result.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.labelcommonditylist;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListIn;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class ProductListModel {

    /**
     * When this is null, loadData sends nothing; the callbacks check it again before use.
     */
    private ProductListView<GetHH_PTypeListRv> view;

    public String filterName;
    public int vchType;
    public int isStop;

    public String bTypeId;

    public String kTypeId;



    /**
     * Root folder id; the constructor pushes this value as the bottom entry of parentStack.
     */
    public String parentId = "00000";

    /**
     * Page sent with the request; openChild, reload, search and goBack reset it to 0.
     */
    public int page;

    public int tjQueryType = 2;

    public int queryType;
    //不显示等于0的商品
    public int notDisplayQtyZero = 0;
    /**
     * Folder path from the root to the current folder; openChild and goBack keep parentId equal to
     * its last element.
     */
    private final LinkedList<String> parentStack = new LinkedList<>();

    /**
     * Read from the MMKV key DefaultUnitID in the constructor and used as a unit OrdID for
     * order-type documents.
     */
    private int defaultUnitIndex = 0;

    public ProductListModel(ProductListView<GetHH_PTypeListRv> view) {
        this.view = view;
        parentStack.add(parentId);
        //获取默认单位单位ID
        defaultUnitIndex = MmkvUtils.getInt("DefaultUnitID");
    }

    /**
     * 构建查询商品信息的请求
     */
    private GetHH_PTypeListIn buildRequest() {
        // Copies current field values into a new request, so later state changes do not alter a
        // request already sent.
        GetHH_PTypeListIn in = new GetHH_PTypeListIn();
        in.FilterName = this.filterName;
        in.ParID = this.parentId;
        in.IsStop = this.isStop;
        in.VChType = this.vchType;
        in.BTypeID = this.bTypeId;
        in.KTypeID = this.kTypeId;
        in.Page = this.page;
        in.QueryType = this.queryType;
        in.TJQueryType = this.tjQueryType;
        in.NotDisplayQtyZore = this.notDisplayQtyZero;
        //不需要实物量
        in.NeedPhysicalQty = 0;
        //不需要批号信息
        in.NeedJobNum = 0;
        return in;
    }


    /**
     * 为商品填充选中的单位
     */
    private void resolveUnit(PType product) {
        // Products without units are left unchanged.
        if (ListUtils.isEmpty(product.PTypeUnitList)) {
            return;
        }
        // For an order-type vchType, a product with CurruntUnitID 0 takes the stored default only
        // if it is a valid index; for example, default 2 with three units sets 2, but with two
        // units (last index 1) it stays 0.
        if (GoodsFormatUtils.isOrderType(this.vchType)) {
            // 订单业务默认使用默认单位
            if (product.CurruntUnitID == 0 &&
                    defaultUnitIndex <= (product.PTypeUnitList.size() - 1)) {
                product.CurruntUnitID = defaultUnitIndex;
            }
        }
        // The first unit whose OrdID equals CurruntUnitID supplies both the normal and gift unit
        // name and id; if none matches, the select fields keep their old values.
        for (PTypeUnit ptu : product.PTypeUnitList) {
            if (ptu.OrdID == product.CurruntUnitID) {
                product.selectUnit = ptu.Unit1;
                product.selectUnitID = product.CurruntUnitID;
                product.selectGiftUnit = ptu.Unit1;
                product.selectGiftUnitID = product.CurruntUnitID;
                break;
            }
        }
    }


    /**
     * 开始加载数据
     */
    public void loadData() {

        // With no view, no request is sent and showLoading is never called.
        if (view == null) {
            return;
        }

        GetHH_PTypeListIn request = buildRequest();
        // showLoading is called before the request and hideLoading after it finishes, on success,
        // on a failure result and on a network failure; this order is what the view expects.
        view.showLoading();
        // TypeToken keeps the generic result type, so the callback can deserialize into
        // GetHH_PTypeListRv.
        Type returnType = new TypeToken<GetHH_PTypeListRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetHH_PTypeList, "FmcgService", request, new BaseResultCallback<GetHH_PTypeListRv>(returnType) {
            @Override
            public void onFailulreResult(GetHH_PTypeListRv result) {
                super.onFailulreResult(result);
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(GetHH_PTypeListRv result) {
                // If the view is gone the result is dropped; otherwise units are resolved before
                // showData, so the view gets filled units.
                if (view != null) {
                    if (!ListUtils.isEmpty(result.ListData)) {
                        for (PType product : result.ListData) {
                            resolveUnit(product);
                            if (!ListUtils.isEmpty(product.JobNumberInfoList)) {
                                for (PType p : product.JobNumberInfoList) {
                                    // Each job-number item takes its parent's ImageList reference
                                    // before its own unit is resolved.
                                    p.ImageList = product.ImageList;
                                    resolveUnit(p);
                                }
                            }
                        }
                    }
                    view.hideLoading();
                    view.showData(result);
                }
            }
        });

    }

    /**
     * Pushing the child id lets a later goBack pop back to the current folder; the view switches
     * to nested mode before the load starts.
     */
    public void openChild(String pTypeId) {
        parentStack.add(pTypeId);
        this.parentId = pTypeId;
        this.page = 0;
        if (view != null) {
            view.showNestedLevel();
        }
        loadData();
    }

    /**
     * Loads the current folder again from its first page, with the current filter.
     */
    public void reload() {
        this.page = 0;
        loadData();
    }

    /**
     * Keeps the current folder; only the filter and page change.
     */
    public void search(String filterName) {
        this.filterName = filterName;
        this.page = 0;
        loadData();
    }

    /**
     * 返回上一级
     */
    public void goBack() {
        // Going back clears the filter, so the parent folder loads unfiltered.
        this.filterName = "";
        this.page = 0;
        // At the root "00000" is kept, so parentId stays at the root folder.
        if (parentStack.size() > 1) {
            parentStack.pollLast();
        }

        if (view != null) {
            // At the root the view returns to top level with back disabled; deeper levels stay in
            // nested mode.
            if (parentStack.size() <= 1) {
                view.showTopLevel();
                view.setBackEnabled(false);
            } else {
                view.showNestedLevel();
            }
        }

        // Never null here, because the root entry is never popped.
        this.parentId = parentStack.peekLast();
        loadData();
    }
}
