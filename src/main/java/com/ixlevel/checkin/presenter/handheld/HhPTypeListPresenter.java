/*
 * Loads a paged product list inside one product group and keeps a stack of visited group IDs so
 * the user can move down into subgroups and back up. The public fields form the query state.
 * buildPTypeListIn copies them into a request each time, so callers set them before calling
 * loadPTypeList, searchByName, pushParId or popParId. On success, each product and each of its
 * job-number entries gets a preselected unit from applyDefaultUnit before the view receives the
 * list. The price type options returned with the list are kept for later selection.
 */
package com.ixlevel.checkin.presenter.handheld;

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

public class HhPTypeListPresenter {

    /**
     * Group IDs from the root "00000" to the current group. Push and pop keep its last element
     * equal to parId.
     */
    private LinkedList<String> historyStack;
    private HHPTypeListView view;


    public String filterName;

    public int isStop;
    public int vchType;

    public String bTypeId;
    public String kTypeId;

    public String parId;

    /**
     * Sent as Page. It is reset to 0 whenever the search text or group changes, so a new query
     * starts from the first page.
     */
    public int page;
    public boolean needPhysicalQty;
    public boolean needJobNum;

    public int tjQueryType = 0;

    /**
     * Read once in the constructor from the MmkvUtils key DefaultUnitID. It is compared with unit
     * OrdID values in applyDefaultUnit.
     */
    private int defaultUnitId = 0;

    public int notDisplayQtyZero = 0;  // 是否不显示零库存，默认为0


    public ArrayList<PriceTypeEntity> priceTypeList = new ArrayList<>();  //价格类型选择项

    public HhPTypeListPresenter(HHPTypeListView view) {
        this.parId = "00000";
        this.historyStack = new LinkedList<>();
        this.view = view;
        historyStack.add("00000");
        //默认单位
        defaultUnitId = MmkvUtils.getInt("DefaultUnitID");
    }

    private GetHH_PTypeListIn buildPTypeListIn() {
        GetHH_PTypeListIn in = new GetHH_PTypeListIn();
        in.FilterName = this.filterName;
        in.ParID = this.parId;
        in.IsStop = this.isStop;
        in.VChType = this.vchType;
        in.BTypeID = this.bTypeId;
        in.KTypeID = this.kTypeId;
        in.Page = this.page;
        in.TJQueryType = tjQueryType;
        in.NotDisplayQtyZore = notDisplayQtyZero;
        //是否需要实物
        in.NeedPhysicalQty = needPhysicalQty == true ? 1 : 0;
        in.NeedJobNum = needJobNum == true ? 1 : 0;
        return in;
    }

    /**
     * Only the filter and page change; parId stays the same, so the search runs inside the current
     * group.
     */
    public void searchByName(String filterName) {
        this.filterName = filterName;
        this.page = 0;
        loadPTypeList();
    }

    public void loadPTypeList() {

        if (view == null) {
            return;
        }
        GetHH_PTypeListIn in = buildPTypeListIn();
        view.hideLoading();
        Type resultType = new TypeToken<GetHH_PTypeListRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.hhPTypeList,
                "FmcgService", in,
                new BaseResultCallback<GetHH_PTypeListRv>(resultType) {
                    @Override
                    public void onSuccess(GetHH_PTypeListRv rv) {
                        if (view != null) {
                            //给当前单位赋值
                            if (!ListUtils.isEmpty(rv.ListData)) {
                                // Each product and each of its job-number entries goes through the
                                // same unit preselection. The entries also take the parent's
                                // ImageList.
                                for (PType listDatum : rv.ListData) {
                                    applyDefaultUnit(listDatum);
                                    //预选JobNumberInfo中的单位
                                    if (!ListUtils.isEmpty(listDatum.JobNumberInfoList)) {
                                        for (PType subListDatum : listDatum.JobNumberInfoList) {
                                            subListDatum.ImageList = listDatum.ImageList;
                                            applyDefaultUnit(subListDatum);
                                        }
                                    }
                                }
                            }
                            // Replaces the options from the previous load with a new list copied
                            // from the response.
                            priceTypeList = new ArrayList<>(rv.PriceTypeList);
                            view.showLoading();
                            view.onPTypeListLoaded(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(GetHH_PTypeListRv rt) {
                        super.onFailulreResult(rt);
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
    }

    /**
     * Sets the preselected sale and gift unit of one product from CurruntUnitID. A product with no
     * unit list is left unchanged.
     */
    private void applyDefaultUnit(PType pType) {
        if (ListUtils.isEmpty(pType.PTypeUnitList)) {
            return;
        }
        //当前单位为0，并且是订单类型则用默认单位
        if (GoodsFormatUtils.isOrderType(vchType) && pType.CurruntUnitID == 0 && defaultUnitId <= pType.PTypeUnitList.size() - 1) {
            pType.CurruntUnitID = defaultUnitId;
        }
        // The first unit whose OrdID equals CurruntUnitID sets both the product and gift
        // selections. If no unit matches, the existing selections stay as they are.
        for (PTypeUnit ptypeUnit : pType.PTypeUnitList) {
            if (ptypeUnit.OrdID == (pType.CurruntUnitID)) {
                //预选商品和预选赠品的单位
                pType.selectUnit = ptypeUnit.Unit1;
                pType.selectUnitID = ptypeUnit.OrdID;
                pType.selectGiftUnit = ptypeUnit.Unit1;
                pType.selectGiftUnitID = ptypeUnit.OrdID;
                break;
            }
        }
    }

    //开始新id的分组
    public void pushParId(String id) {
        // The new group becomes the top of the stack and the page restarts at 0 before the reload.
        this.historyStack.add(id);
        this.parId = id;
        this.page = 0;
        if (view != null) {
            view.stopRefresh();
        }
        loadPTypeList();

    }

    /**
     * Clears the search and drops the current group, then reloads its parent. When only the root
     * is left, refresh and load-more are turned back on for the top level.
     */
    public void popParId() {
        this.filterName = "";
        this.page = 0;
        this.historyStack.pollLast();
        if (this.view != null) {
            view.loadMore();
            if (historyStack.size() <= 1) {
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            } else {
                view.stopRefresh();
            }
        }
        this.parId = this.historyStack.peekLast();
        loadPTypeList();
    }
}
