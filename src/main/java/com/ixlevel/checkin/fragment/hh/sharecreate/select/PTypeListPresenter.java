/*
 * Holds the query state for the product list, builds a request from it and posts it to the
 * service. It then sets each returned product's selected unit before passing the reply to the
 * view. Callers set public fields such as page, filterName or tjQueryType and then call loadList;
 * search, drillIntoParent and goBack set their own fields and reload. A stack of parent ids that
 * starts at the root id tracks drill-down, so goBack can return one level. Each request is
 * preceded by view.hideLoading and followed by showLoading.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.select;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.PriceTypeEntity;
import com.ixlevel.checkin.callback2.HHPTypeListView;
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
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 商品列表加载类
 */
public class PTypeListPresenter {

    /**
     * 商品加载的view
     */
    private HHPTypeListView view;
    /**
     * 是否停用
     */
    public int isStop;
    /**
     * 查询标准商品是否包含实时库存
     */
    public boolean needPhysicalQty;
    /**
     * 是否需要JobNumber信息
     */
    public boolean needJobNum;
    /**
     * 当前单据类型
     */
    public int vchType;
    /**
     * 客户ID
     */
    public String bTypeId;
    /**
     * 仓库ID
     */
    public String kTypeId;
    /**
     * 页码
     */
    public int page;
    /**
     * 商品当前父级ID
     */
    public String parentId = "00000";
    /**
     * 套件查询类型
     */
    public int tjQueryType = 0;
    /**
     * 数量为0的商品是否不显示
     */
    public int notDisplayQtyZero = 0;


    /**
     * 搜索关键字
     */
    public String filterName;
    /**
     * 记录商品逐层进入过程中，父级的ID
     */
    private LinkedList<String> searchHistory = new LinkedList<>();

    /**
     * 系统默认单位
     */
    private int defaultUnitId = 0;
    /**
     * 价格类型集合
     */
    public ArrayList<PriceTypeEntity> priceTypes = new ArrayList<>();

    /**
     * Seeds the history with the root id so it matches the initial parentId, and reads the system
     * default unit once for applyDefaultUnit.
     */
    public PTypeListPresenter(HHPTypeListView view) {
        this.view = view;
        searchHistory.add("00000");
        defaultUnitId = MmkvUtils.getInt("DefaultUnitID");
    }

    /**
     * 构建商品列表请求参数
     *
     * @return 获取商品列表的入参
     */
    private GetHH_PTypeListIn buildRequest() {
        // Copies the current query fields into a new request and turns the two boolean flags into
        // 1 or 0.
        GetHH_PTypeListIn in = new GetHH_PTypeListIn();

        in.FilterName = this.filterName;
        in.ParID = this.parentId;
        in.IsStop = this.isStop;
        in.VChType = this.vchType;
        in.BTypeID = this.bTypeId;
        in.KTypeID = this.kTypeId;
        in.Page = this.page;
        in.TJQueryType = this.tjQueryType;
        in.NotDisplayQtyZore = this.notDisplayQtyZero;
        in.NeedPhysicalQty = this.needPhysicalQty ? 1 : 0;
        in.NeedJobNum = this.needJobNum ? 1 : 0;
        return in;
    }

    /**
     * 用每个商品设置的系统默认单位id，来做对应显示
     */
    private void applyDefaultUnit(PType pType) {
        // Products without units are left unchanged.
        if (ListUtils.isEmpty(pType.PTypeUnitList)) {
            return;
        }
        // For document types that isOrderType accepts, a product with no current unit takes the
        // default unit id, but only if that id is not past the last list index. Example: with
        // three units, DefaultUnitID 2 passes (2 <= 2), while 3 is skipped.
        if (GoodsFormatUtils.isOrderType(vchType) && pType.CurruntUnitID == 0 && defaultUnitId <= pType.PTypeUnitList.size() - 1) {
            pType.CurruntUnitID = defaultUnitId;
        }
        // The first unit whose OrdID equals the current unit id sets both the normal and the gift
        // selection; if none matches, the selected unit fields stay unchanged.
        for (PTypeUnit unit : pType.PTypeUnitList) {
            if (unit.OrdID == pType.CurruntUnitID) {
                //普通商品
                pType.selectUnit = unit.Unit1;
                pType.selectUnitID = unit.OrdID;
                //赠品
                pType.selectGiftUnit = unit.Unit1;
                pType.selectGiftUnitID = unit.OrdID;
                break;
            }
        }
    }

    /**
     * 请求商品列表
     */
    public void loadList() {
        if (view == null) {
            return;
        }
        GetHH_PTypeListIn in = buildRequest();
        // hideLoading runs before the post, and both callbacks call showLoading afterwards, so the
        // view's loading state ends on success and on failure.
        view.hideLoading();
        Type type = new TypeToken<GetHH_PTypeListRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetHH_PTypeList, "FmcgService", in, new BaseResultCallback<GetHH_PTypeListRv>(type) {

            @Override
            public void onFailulreResult(GetHH_PTypeListRv result) {
                super.onFailulreResult(result);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetHH_PTypeListRv result) {
                if (view != null) {
                    if (!ListUtils.isEmpty(result.ListData)) {
                        for (PType pType : result.ListData) {
                            applyDefaultUnit(pType);
                            // Sub items share their parent's ImageList and get the same unit
                            // defaulting as the parent.
                            if (ListUtils.isEmpty(pType.JobNumberInfoList)) continue;
                            for (PType subPType : pType.JobNumberInfoList) {
                                subPType.ImageList = pType.ImageList;
                                applyDefaultUnit(subPType);
                            }
                        }
                    }
                    // Each reply replaces priceTypes with a new list, which the fragment passes to
                    // the field settings page.
                    priceTypes = new ArrayList<>(result.PriceTypeList);
                    view.showLoading();
                    view.onPTypeListLoaded(result);
                }
            }
        });
    }

    /**
     * 商品下钻,商品若有子级，则进入其子级
     *
     * @param parentId 商品父级ID
     */
    public void drillIntoParent(String parentId) {
        // Pushing the id lets goBack return to the current level. The page resets to 0 so the new
        // level starts at its first page, while filterName is kept.
        searchHistory.add(parentId);
        this.parentId = parentId;
        this.page = 0;
        if (view != null) {
            view.stopRefresh();
        }
        loadList();
    }

    /**
     * 按输入的商品名或扫码结果过滤商品
     *
     * @param name 商品名
     */
    public void search(String name) {
        // Keeps the current parent level and restarts at page 0.
        this.filterName = name;
        this.page = 0;
        this.loadList();
    }

    /**
     * 返回上一级，由记录的父级ID决定返回的父列表
     */
    public void goBack() {
        // Leaving a level also drops the keyword and resets the page.
        filterName = "";
        page = 0;
        // The current level is popped; the root entry is kept, so peekLast never returns null.
        if (searchHistory.size() > 1) {
            searchHistory.pollLast();
        }
        if (view != null) {
            view.loadMore();
            // At the root, the view hides the level back button and re-enables search; at deeper
            // levels it keeps the back button shown.
            if (searchHistory.size() <= 1) {
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            } else {
                view.stopRefresh();
            }
        }
        parentId = searchHistory.peekLast();
        loadList();
    }
}
