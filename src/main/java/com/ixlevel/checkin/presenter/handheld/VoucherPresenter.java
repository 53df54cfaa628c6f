/*
 * Drives a voucher detail screen. loadAll fetches the voucher's details and whether it can be
 * checked. Separate public methods audit the voucher, list cloud printers and templates, print,
 * merge product details into the voucher lines, post, delete, and create a red voucher. Every
 * method sends one request through ApiClient and reports back through the same ExchangeDetailView.
 * The action methods turn setRefreshing2 on before the call and off in both callbacks. vchCode,
 * vchType and patrolStoreId must be set before the calls that read them, and detachView nulls the
 * view so that pending callbacks do nothing.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.CreateRedIn;
import com.ixlevel.checkin.entity.hh.DeleteDlyndxIn;
import com.ixlevel.checkin.entity.hh.PList;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintListIn;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.callback2.ExchangeDetailView;
import com.ixlevel.checkin.vo.in.AuditingIn;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CheckLimitIn;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.ExchangeDetailRv;
import com.ixlevel.checkin.vo.in.GetPTypeListDetailIn;
import com.ixlevel.checkin.vo.in.PTypeIn;
import com.ixlevel.checkin.vo.in.PostingAccountIn;
import com.ixlevel.checkin.vo.in.SFDetailIn;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * description:<根据单据编号加载单据详情>
 */
public class VoucherPresenter{
    private ExchangeDetailView view;

    /**
     * These fields identify the voucher and default to 0. vchCode and vchType are read at call
     * time by loadExchangeDetail, loadCheckLimit, audit, postingAccount, deleteDlyndx and
     * createRed. loadYunPrinters reads only vchType. patrolStoreId is read only by the detail
     * request and the check-limit request.
     */
    public int vchCode;
    public int vchType;
    public int patrolStoreId;

    public VoucherPresenter(ExchangeDetailView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Starts two independent requests one after the other. Their replies can arrive in either
     * order, so the view must accept setCheckable before or after showData.
     */
    public void loadAll() {
        loadExchangeDetail();
        loadCheckLimit();
    }

    /**
     * 获取详单
     */
    private void loadExchangeDetail() {
        // Returns before building a request when detached, so loadAll on a closed screen sends
        // nothing.
        if (view==null) {
            return;
        }

        SFDetailIn sfDetailIn = createSFDetailIn();

        // This request uses hideLoading and showLoading rather than the setRefreshing2 pair used
        // by the action methods.
        view.hideLoading();
        Type type = new TypeToken<ExchangeDetailRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetExchangeDetail,
                "FmcgService", sfDetailIn, new BaseResultCallback<ExchangeDetailRv>(type) {
                    @Override
                    public void onSuccess(ExchangeDetailRv rv) {
                        if (view!=null) {
                            view.showLoading();
                            view.showData(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(ExchangeDetailRv rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.showLoading();
                        }
                    }
                });
    }

    /**
     * Builds the detail request from the three identifying fields as they are at call time.
     */
    private SFDetailIn createSFDetailIn() {
        SFDetailIn sfDetailIn = new SFDetailIn();
        sfDetailIn.VchCode = vchCode;
        sfDetailIn.VchType = vchType;
        sfDetailIn.PatrolStoreID = patrolStoreId;
        return sfDetailIn;
    }

    // region 风控
    private void loadCheckLimit() {
        if (view==null) {
            return;
        }

        // Sends the same three identifiers as the detail request. The reply carries a single
        // Boolean in Obj.
        CheckLimitIn checkLimitIn = new CheckLimitIn();
        checkLimitIn.VchType = vchType;
        checkLimitIn.VchCode = vchCode;
        checkLimitIn.PatrolStoreID = patrolStoreId;

        Type type = new TypeToken<BaseObjRV<Boolean>>() {
        }.getType();
        // Uses postFmcg, which takes no service name argument, unlike the postToService calls that
        // pass "FmcgService" explicitly.
        ApiClient.getInstance().postFmcg(ApiMethodNames.GetCheckLimit, checkLimitIn,
                new BaseResultCallback<BaseObjRV<Boolean>>(type) {
                    @Override
                    public void onSuccess(BaseObjRV<Boolean> rv) {
                        if (view!=null) {
                            // rv.Obj is a boxed Boolean; if the reply carries no value it is
                            // passed on as null.
                            view.setCheckable(rv.Obj);
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseObjRV<Boolean> rv) {
                        super.onFailulreResult(rv);
                        // 审核权限
                        if (view!=null) {
                            // A failed lookup is reported to the view as false rather than being
                            // left unset.
                            view.setCheckable(false);
                        }
                    }
                });
    }
    // endregion

    // region 审核
    public void audit(int AuditType, String Number, double Total, String BTypeID, String InputNo, String AuditSummary) {
        // Combines the caller's audit arguments with this voucher's vchCode and vchType. The
        // refresh indicator is started here and cleared in both callbacks.
        if (view==null) {
            return;
        }

        view.setRefreshing2(true);

        AuditingIn auditingIn = new AuditingIn();
        auditingIn.VchCode = vchCode;
        auditingIn.VchType = vchType;
        auditingIn.AuditType = AuditType;
        auditingIn.Number = Number;
        auditingIn.Total = Total;
        auditingIn.BTypeID = BTypeID;
        auditingIn.InputNo = InputNo;
        auditingIn.AuditSummary = AuditSummary;

        Type type = new TypeToken<AuditingOut>() {
        }.getType();
        // On success the AuditingOut goes to showAuditing. On failure only its Result text is
        // passed to showError.
        ApiClient.getInstance().postToService(ApiMethodNames.GetAuditing, "FmcgService", auditingIn,
                new BaseResultCallback<AuditingOut>(type) {
                    @Override
                    public void onSuccess(AuditingOut rv) {
                        if (view!=null) {
                            view.setRefreshing2(false);
                            view.showAuditing(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(AuditingOut rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.setRefreshing2(false);
                            // Reads rv.Result on failure, so this relies on the failure callback
                            // receiving a non-null object.
                            view.showError(rv.Result);
                        }
                    }
                });
    }
    // endregion

    // region 云打印

    /**
     * 获取打印机列表和打印模板列表
     */
    public void loadYunPrinters() {
        // Unlike the other actions, this method does not return when detached. The request is
        // still sent, and its reply is discarded by the null checks in the callbacks.
        if (view!=null) {
            view.setRefreshing2(true);
        }

        // The request is built from vchType alone, so two vouchers of the same type produce the
        // same request.
        YunPrintListIn in = new YunPrintListIn(vchType);
        Type type = new TypeToken<YunPrintListRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList",
                "FmcgService", in, new BaseResultCallback<YunPrintListRv>(type) {
                    @Override
                    public void onSuccess(YunPrintListRv rv) {
                        if (view==null) {
                            return;
                        }
                        view.setRefreshing2(false);
                        view.showPrintList(rv);
                    }

                    @Override
                    public void onFailulreResult(YunPrintListRv rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.setRefreshing2(false);
                        }
                    }
                });
    }

    /**
     * 云打印机打印
     */
    public void yunPrintBill(YunPrintBillIn in) {
        // The caller builds the whole print request. None of this presenter's voucher fields are
        // added to it.
        if (view!=null) {
            view.setRefreshing2(true);
        }

        // The success reply is passed unchanged to showResult. Failure only clears the refresh
        // indicator.
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("YunPrintBill", "FmcgService", in,
                new BaseResultCallback<BaseReturnValue>(type) {
                    @Override
                    public void onSuccess(BaseReturnValue rv) {
                        if (view==null) {
                            return;
                        }
                        view.setRefreshing2(false);
                        view.showResult(rv);
                    }

                    @Override
                    public void onFailulreResult(BaseReturnValue rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.setRefreshing2(false);
                        }
                    }
                });
    }
    // endregion

    // region 商品详情

    /**
     * 获取商品详情
     */
    public void loadPTypeDetails(ExchangeDetailRv exchangeDetailRv) {
        // Takes the detail reply that was already loaded, so this method must run after showData
        // has delivered an ExchangeDetailRv.
        if (view==null) {
            return;
        }
        view.setRefreshing2(true);

        // Puts the in-list items first and the out-list items after them in one request. Each
        // entry keeps PTypeID, GoodsOrder and DlyOrder. Both lists must be non-null, because
        // iterating over a null list throws NullPointerException.
        List<PTypeIn> PTypes = new ArrayList<>();
        for (PList pType : exchangeDetailRv.InPtype) {
            PTypeIn pTypeIn = new PTypeIn();
            pTypeIn.PTypeID = pType.PTypeID;
            pTypeIn.GoodsOrder = pType.GoodsOrder;
            pTypeIn.DlyOrder = pType.DlyOrder;
            PTypes.add(pTypeIn);
        }

        for (PList pType : exchangeDetailRv.OutPType) {
            PTypeIn pTypeIn = new PTypeIn();
            pTypeIn.PTypeID = pType.PTypeID;
            pTypeIn.GoodsOrder = pType.GoodsOrder;
            pTypeIn.DlyOrder = pType.DlyOrder;
            PTypes.add(pTypeIn);
        }

        // The header fields come from the detail reply, not from this presenter's vchCode and
        // vchType, so they match the loaded voucher even if the fields have changed since.
        GetPTypeListDetailIn pTypeListDetailIn = new GetPTypeListDetailIn();
        pTypeListDetailIn.PTypes = PTypes;
        pTypeListDetailIn.BTypeID = exchangeDetailRv.BTypeID;
        pTypeListDetailIn.VChType = exchangeDetailRv.VchType;
        pTypeListDetailIn.VchCode = exchangeDetailRv.VchCode;

        Type type = new TypeToken<BaseObjRV<List<PTypeDetail>>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetPTypeListDetailByYun",
                pTypeListDetailIn, new BaseResultCallback<BaseObjRV<List<PTypeDetail>>>(type) {
                    @Override
                    public void onSuccess(BaseObjRV<List<PTypeDetail>> rv) {
                        if (view==null) {
                            return;
                        }

                        view.setRefreshing2(false);

                        // Element 0 holds the in-list products and element 1 the out-list
                        // products, in the order that showTypes takes them.
                        ArrayList<PType>[] typeArrays = buildPTypeLists(rv.Obj, exchangeDetailRv);
                        view.showTypes(typeArrays[0], typeArrays[1]);
                    }

                    @Override
                    public void onFailulreResult(BaseObjRV<List<PTypeDetail>> rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.setRefreshing2(false);
                            // The failure path calls getResult() on the reply, so it depends on
                            // the failure callback receiving a non-null object.
                            view.showError(rv.getResult());
                        }
                    }
                });
    }

    /**
     * For each voucher line, scans the detail list for the first entry with the same PTypeID and
     * DlyOrder, merges the two into a new PType and stops scanning. Lines with no match are left
     * out, so a result list can be shorter than the voucher. Later duplicate details are ignored.
     * Example: in-lines (A,1), (A,2), (B,1) with details (A,1), (B,1) give two in-products, A/1
     * and B/1. Each side costs lines times details comparisons.
     */
    private ArrayList<PType>[] buildPTypeLists(
            List<PTypeDetail> pTypeDetails, ExchangeDetailRv exchangeDetailRv) {
        // A raw array is created because Java cannot create an array of a generic type directly.
        // Only indexes 0 and 1 are used.
        ArrayList<PType>[] typeArrays = new ArrayList[2];

        ArrayList<PType> InPTypes = new ArrayList<>();
        ArrayList<PType> OutPTypes = new ArrayList<>();

        for (PList pList : exchangeDetailRv.InPtype) {
            for (PTypeDetail pTypeDetail : pTypeDetails) {
                // PTypeID is compared with equals on the voucher line's value, so every line must
                // have a non-null PTypeID.
                if (pList.PTypeID.equals(pTypeDetail.PTypeID)
                        && pList.DlyOrder == pTypeDetail.DlyOrder) {
                    PType inPType = new PType();
                    fillPType(inPType, pList, pTypeDetail);
                    InPTypes.add(inPType);
                    break;
                }
            }
        }

        // Same matching as the in-list, applied to the out-list lines against the same detail
        // list.
        for (PList pList : exchangeDetailRv.OutPType) {
            for (PTypeDetail pTypeDetail : pTypeDetails) {
                if (pList.PTypeID.equals(pTypeDetail.PTypeID)
                        && pList.DlyOrder == pTypeDetail.DlyOrder) {
                    PType outPType = new PType();
                    fillPType(outPType, pList, pTypeDetail);
                    OutPTypes.add(outPType);
                    break;
                }
            }
        }

        typeArrays[0] = InPTypes;
        typeArrays[1] = OutPTypes;

        return typeArrays;
    }

    /**
     * Quantity, price, unit, amounts, tax, batch, dates and custom fields come from the voucher
     * line. Standard, type, the price, unit and history lists, serial-number data, images and
     * shelf life come from the matched detail. The remark is taken from the line's VchMemo.
     */
    private void fillPType(PType pType, PList pList, PTypeDetail pTypeDetail) {
        pType.PTypeID = pList.PTypeID;
        pType.PFullName = pList.ProductName;
        pType.selectCount = pList.Qty;
        pType.selectPrice = pList.Price;
        // The selected price is fixed to the line's own price with type 6 and this label, rather
        // than being picked from any of the detail's price lists.
        pType.selectPriceName = "价格*数量";
        pType.selectPriceType = 6;
        pType.Discount = pList.Discount;
        pType.selectUnitID = pList.Unit;
        pType.selectUnit = pList.UnitName;
        pType.PStatus = pList.PStatus;
        pType.DefaultTax = pList.Tax;
        pType.createOrderPriceWithTax = pList.TaxPrice;
        pType.createOrderTaxAmount = pList.TaxTotal;
        pType.createOrderAmountWithTax = pList.Tax_Total;
        pType.createOrderDiscountedAmount = pList.DisCountTotal;
        pType.createOrderAmount = pList.Total;
        pType.createOrderDiscountedPrice = pList.DiscountPrice;
        pType.CostMode = pList.CostMode;
        pType.JobNumber = pList.JobNumber;
        pType.GoodsOrder = pList.GoodsOrder;
        pType.GoodsOrderID = pList.GoodsOrderID;
        pType.PJobManCode = pList.PJobManCode;
        pType.GoodsBatchID = pList.GoodsBatchID;
        pType.UsefulEndDate = pList.UsefulEndDate;
        pType.OutFactoryDate = pList.Prodate;
        pType.GoodPrice = pList.GoodPrice;
        pType.PUserCode = pList.PUserCode;

        pType.Standard = pTypeDetail.Standard;
        pType.Type = pTypeDetail.Type;
        pType.remark = pList.VchMemo;
        pType.PTypePriceList = pTypeDetail.PTypePriceList;
        pType.PTypeUnitList = pTypeDetail.PTypeUnitList;
        pType.PTypeKPriceList = pTypeDetail.PTypeKPriceList;
        pType.HistoryPriceList = pTypeDetail.HistoryPriceList;
        pType.CustomPriceList = pTypeDetail.CustomPriceList;
        pType.SNDataList = pTypeDetail.SNDataList;
        pType.SNManCode = pTypeDetail.SNManCode;
        pType.ImageList = pTypeDetail.ImageList;
        // Shelf life is stored as text through String.valueOf.
        pType.UsefulLifeDay = String.valueOf(pTypeDetail.UsefulLifeDay);
        pType.UsedType = pList.UsedType;
        pType.bodyDiyDateConfig = pList.BodyDiyDateConfig;
        pType.PTypeDefList = pList.PTypeDefList;

        // 设置条码和单位换算
        for (PTypeUnit pTypeUnit : pType.PTypeUnitList) {
            if (pTypeUnit.OrdID == pType.selectUnitID) {
                pType.selectURate = pTypeUnit.URate;
                pType.BarCode = pTypeUnit.BarCode;
            }
        }
    }
    // endregion

    // region 系统记账
    public void postingAccount(List<Integer> RemoveCheckFlag){
        // Sends vchCode, vchType and the caller's RemoveCheckFlag list to PostingAccountList. Like
        // the other actions, this method does nothing when detached.
        if (view==null) {
            return;
        }
        view.setRefreshing2(true);

        PostingAccountIn postingAccountIn = new PostingAccountIn();
        postingAccountIn.Vchcode=vchCode;
        postingAccountIn.VchType=vchType;
        postingAccountIn.RemoveCheckFlag=RemoveCheckFlag;

        // The reply is read as a CreateBaseObj, and both callbacks hand it to onSaved.
        Type type = new TypeToken<CreateBaseObj>() {
        }.getType();
        ApiClient.getInstance().postFmcg(ApiMethodNames.PostingAccountList, postingAccountIn,
                new BaseResultCallback<CreateBaseObj>(type) {
                    @Override
                    public void onSuccess(CreateBaseObj rv) {
                        if (view!=null) {
                            view.setRefreshing2(false);
                            view.onSaved(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(CreateBaseObj rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.setRefreshing2(false);
                            // onSaved is called on failure too, so the view has to tell success
                            // from failure by looking at rv itself.
                            view.onSaved(rv);
                        }
                    }
                });
    }

    /**
     * Identifies the voucher by code, type and the caller's number string. It adds a function name
     * looked up from vchType and the cached employee's name.
     */
    public void deleteDlyndx(String vchStr) {
        if (view==null) {
            return;
        }
        view.setRefreshing2(true);

        DeleteDlyndxIn in = new DeleteDlyndxIn();
        in.VchCode = vchCode;
        in.VchType = vchType;
        in.Number = vchStr;
        in.FunName = VChType2.getTypeNameById(vchType);
        // CacheUtils.getEmployee() must return an employee here. Otherwise reading Name throws
        // before any request is sent.
        in.Actoper = CacheUtils.getEmployee().Name;

        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("DeleteDlyndx", "FmcgService", in,
                new BaseResultCallback<BaseReturnValue>(type) {
                    // The outcome only switches printing: enabled on success, disabled on failure.
                    @Override
                    public void onSuccess(BaseReturnValue rv) {
                        if (view!=null) {
                            view.setRefreshing2(false);
                            view.setPrintEnabled(true);
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseReturnValue rv) {
                        super.onFailulreResult(rv);
                        if (view != null) {
                            view.setRefreshing2(false);
                            view.setPrintEnabled(false);
                        }
                    }
                });
    }
    // endregion

    // region 生成红冲单
    public void createRed(String Reson) {
        // Builds a CreateRed request from vchCode, the type name looked up for vchType, the cached
        // employee's name and the caller's reason. As in deleteDlyndx, a missing cached employee
        // throws before the request is sent.
        if (view==null) {
            return;
        }
        view.setRefreshing2(true);

        CreateRedIn createRedIn = new CreateRedIn(vchCode, VChType2.getTypeNameById(vchType),
                CacheUtils.getEmployee().Name, Reson);

        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("CreateRed", "FmcgService", createRedIn,
                new BaseResultCallback<BaseReturnValue>(type) {
                    // Success enables sharing and failure disables it. Nothing else about the
                    // reply is passed to the view.
                    @Override
                    public void onSuccess(BaseReturnValue rv) {
                        if (view!=null) {
                            view.setRefreshing2(false);
                            view.setShareEnabled(true);
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseReturnValue rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.setRefreshing2(false);
                            view.setShareEnabled(false);
                        }
                    }
                });
    }
    // endregion
}
