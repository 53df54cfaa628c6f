/*
 * Serves the detail screen for one voucher identified by vchCode and vchType: loading its lines,
 * auditing it, listing cloud printers, printing, and producing share links or a share image. Each
 * public method builds a request and posts it asynchronously through ApiClient. The callback then
 * clears the refresh indicator and passes the decoded result to a matching view method. All
 * methods except printBill and loadPTypeDetails read the voucher fields when called, so those
 * fields must be set first. detachView clears the shared view, and every callback checks it so
 * that a late response does no UI work.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv;
import com.ixlevel.checkin.entity.hh.DPType;
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv;
import com.ixlevel.checkin.entity.hh.GetPictureShareBillIn;
import com.ixlevel.checkin.entity.hh.GetShareBillIn;
import com.ixlevel.checkin.entity.hh.PInfo;
import com.ixlevel.checkin.entity.hh.ShareBillRv;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintListIn;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.callback2.DDPDetailView;
import com.ixlevel.checkin.vo.in.AuditingIn;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetDDDetailedIn;
import com.ixlevel.checkin.vo.in.GetDDPTypeListDetailIn;
import com.ixlevel.checkin.vo.in.GetDD_PDetailedRv;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @desc 订单明细
 *
 */

public class OrderDetailPresenter {

    public int vchCode;

    public int vchType;

    /**
     * Sent only with the detail request, as PatrolStoreID.
     */
    public int patrolStoreId;

    private DDPDetailView view;

    public OrderDetailPresenter(DDPDetailView view) {
        this.view = view;
    }

    /**
     * Used only by loadDetails.
     */
    private GetDDDetailedIn buildDetailInput() {
        GetDDDetailedIn in = new GetDDDetailedIn();
        in.VchCode = vchCode;
        in.VchType = vchType;
        in.PatrolStoreID = patrolStoreId;
        return in;
    }

    /**
     * Arguments are mapped onto differently named request fields: action goes to Number,
     * auditUameId to BTypeID, nextUmeId to InputNo and auditMemo to AuditSummary. Nothing is
     * posted when no view is attached.
     */
    public void audit(int auditType,String action,double total,String auditUameId
            ,String nextUmeId,String auditMemo) {
        if (view == null) return;
        view.setRefreshing2(true);
        AuditingIn in = new AuditingIn();
        in.VchCode = vchCode;
        in.VchType = vchType;
        in.AuditType = auditType;
        in.Number = action;
        in.Total = total;
        in.BTypeID = auditUameId;
        in.InputNo = nextUmeId;
        in.AuditSummary = auditMemo;
        Type type = new TypeToken<AuditingOut>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetAuditing, "FmcgService"
                , in, new BaseResultCallback<AuditingOut>(type) {
                    @Override
                    public void onFailulreResult(AuditingOut result) {
                        super.onFailulreResult(result);
                        // A rejected audit shows the server's Result text as an error, so the user
                        // sees the reason rather than a bare stop of the indicator.
                        if (view != null) {
                            view.setRefreshing2(false);
                            view.showError(result.Result);
                        }
                    }

                    @Override
                    public void onSuccess(AuditingOut result) {
                        if (view != null) {
                            view.setRefreshing2(false);
                            view.showAuditing(result);
                        }
                    }
                });
    }

    /**
     * Posts the caller-built param unchanged and adds none of the voucher fields; the indicator is
     * set only if a view is attached, but the request is posted either way.
     */
    public void printBill(YunPrintBillIn param) {
        if (view != null) view.setRefreshing2(true);
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("YunPrintBill", "FmcgService", param, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue result) {
                super.onFailulreResult(result);
                if (view != null) view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(BaseReturnValue result) {
                if (view == null) return;
                view.setRefreshing2(false);
                view.showResult(result);
            }
        });
    }

    public void detachView() {
        view = null;
    }

    /**
     * Sends the same request for the current vchType as loadPrintersForResult; the two differ only
     * in the receiving view method, showPrintList here and showPrintResult there.
     */
    public void loadPrinters() {
        if (view != null) view.setRefreshing2(true);
        Type type = new TypeToken<YunPrintListRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList", "FmcgService", new YunPrintListIn(vchType), new BaseResultCallback<YunPrintListRv>(type) {
            @Override
            public void onFailulreResult(YunPrintListRv result) {
                super.onFailulreResult(result);
                if (view != null) view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(YunPrintListRv result) {
                if (view == null) return;
                view.setRefreshing2(false);
                view.showPrintList(result);
            }
        });
    }

    public void loadDetails() {
        if (view == null) return;
        GetDDDetailedIn in = buildDetailInput();
        // hideLoading before posting and showLoading in both callbacks bracket the request.
        view.hideLoading();
        Type type = new TypeToken<DDDetailedEntityRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetDDDetailedList, "FmcgService", in, new BaseResultCallback<DDDetailedEntityRv>(type) {
            @Override
            public void onFailulreResult(DDDetailedEntityRv result) {
                super.onFailulreResult(result);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(DDDetailedEntityRv result) {
                if (view != null) {
                    view.showLoading();
                    // 明细备注取自单据备注
                    if (!ListUtils.isEmpty(result.PList)) {
                        for (PInfo pInfo : result.PList) {
                            pInfo.Remarks = pInfo.VchMemo;
                        }
                    }
                    view.showData(result);
                }
            }
        });
    }

    /**
     * Used where the printer list feeds a result step; see loadPrinters for the shared request.
     */
    public void loadPrintersForResult() {
        if (view != null) view.setRefreshing2(true);
        Type type = new TypeToken<YunPrintListRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList", "FmcgService", new YunPrintListIn(vchType), new BaseResultCallback<YunPrintListRv>(type) {
            @Override
            public void onFailulreResult(YunPrintListRv result) {
                super.onFailulreResult(result);
                if (view != null) view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(YunPrintListRv result) {
                if (view == null) return;
                view.setRefreshing2(false);
                view.showPrintResult(result);
            }
        });
    }

    /**
     * The parameters shadow the vchType and vchCode fields, so this request describes the given
     * voucher, not the presenter's. The type goes into a field spelled VChType.
     */
    public void loadPTypeDetails(int vchType, int vchCode, String bTypeId, List<DPType> pTypes) {
        if (view == null) return;
        GetDDPTypeListDetailIn in = new GetDDPTypeListDetailIn();
        in.BTypeID = bTypeId;
        in.PTypes = pTypes;
        in.VchCode = vchCode;
        in.VChType = vchType;

        view.setRefreshing2(true);
        Type type = new TypeToken<GetDD_PDetailedRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetDDPTypeListDetail, "FmcgService", in, new BaseResultCallback<GetDD_PDetailedRv>(type) {
            @Override
            public void onFailulreResult(GetDD_PDetailedRv result) {
                super.onFailulreResult(result);
                if (view != null) view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(GetDD_PDetailedRv result) {
                if (view != null) {
                    view.setRefreshing2(false);
                    view.showDetail(result);
                }
            }
        });
    }

    /**
     * Builds the request from the voucher fields and the bill code, with null turned into "". The
     * cached "EnableALlRound" flag is sent as 1 or 0 and defaults to false. The request is posted
     * with postWithFlag to the print share URL instead of FmcgService.
     */
    public void shareBillImage(final String ErpBillCode) {
        if (view != null) view.setRefreshing2(true);
        Type type = new TypeToken<GetBillImageShareRv>() {
        }.getType();
        boolean enableAllRound = CacheUtils.getBoolean("EnableALlRound", false);
        GetPictureShareBillIn param = new GetPictureShareBillIn(vchCode, vchType
                , (ErpBillCode == null ? "" : ErpBillCode)
                , enableAllRound ? 1 : 0);
        ApiClient.getInstance().postWithFlag("Home/BillDetailViewForImage"
                , ApiClient.getInstance().getPrintShareUrl(), param
                , false, new BaseResultCallback<GetBillImageShareRv>(type) {

                    // This override skips super and hands the result to showShareImage just as on
                    // success, so that view method receives failed results too.
                    @Override
                    public void onFailulreResult(GetBillImageShareRv result) {
                        if (view != null) {
                            view.setRefreshing2(false);
                            view.showShareImage(result);
                        }
                    }

                    @Override
                    public void onSuccess(GetBillImageShareRv result) {
                        if (view != null) {
                            view.setRefreshing2(false);
                            view.showShareImage(result);
                        }
                    }

                    // A transport failure only clears the indicator after super's handling; the
                    // view gets no data.
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (view != null) {
                            view.setRefreshing2(false);
                        }
                    }
                });
    }

    /**
     * Unlike shareBillImage, a null ErpBillCode is passed on as null rather than replaced with "".
     */
    public void shareBill(String ErpBillCode) {
        if (view == null) {
            return;
        }
        view.setRefreshing2(true);
        GetShareBillIn in = new GetShareBillIn();
        in.VchCode = vchCode;
        in.VchType = vchType;
        in.ErpBillCode = ErpBillCode;
        Type type = new TypeToken<ShareBillRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetBillShare"
                , "FmcgService", in, new BaseResultCallback<ShareBillRv>(type) {
                    @Override
                    public void onFailulreResult(ShareBillRv result) {
                        super.onFailulreResult(result);
                        if (view != null) view.setRefreshing2(false);
                    }

                    @Override
                    public void onSuccess(ShareBillRv result) {
                        if (view == null) return;
                        view.setRefreshing2(false);
                        view.showShareBill(result);
                    }
                });
    }

}
