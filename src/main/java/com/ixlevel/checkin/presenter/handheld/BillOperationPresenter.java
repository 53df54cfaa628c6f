/*
 * Drives the screen for one bill, identified by the public vchType and vchCode, which are copied
 * into every request body. loadDetails starts two separate requests, the bill detail and a
 * check-limit flag, and each reports to the view through its own callback. The other public
 * methods each post one action: audit, printer list, print, posting account, CreateRed and
 * DeleteDlyndx. Most of them call setRefreshing2(true) before posting and setRefreshing2(false) in
 * both the success and failure-result callbacks. Every callback re-checks the view, so replies
 * after detachView are ignored.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.SFDetailView;
import com.ixlevel.checkin.entity.hh.CreateRedIn;
import com.ixlevel.checkin.entity.hh.DeleteDlyndxIn;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintListIn;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.vo.in.AuditingIn;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CheckLimitIn;
import com.ixlevel.checkin.vo.in.PostingAccountIn;
import com.ixlevel.checkin.vo.in.SFDetailIn;
import com.ixlevel.checkin.vo.in.SFDetialRv;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 单据操作
 */

public class BillOperationPresenter {
    /**
     * Set to null by detachView; every callback re-checks it before use.
     */
    private SFDetailView view;
    /**
     * vchType and vchCode identify the bill and are read at call time, so set them before
     * loadDetails or any action.
     */
    public int vchType;
    public int vchCode;

    public BillOperationPresenter(SFDetailView view) {
        this.view = view;
    }

    private SFDetailIn buildSfDetailInput() {
        SFDetailIn input = new SFDetailIn();
        input.VchCode = vchCode;
        input.VchType = vchType;
        return input;
    }

    /**
     * Requests the bill detail through GetSFDetail. Unlike the other requests here, it also
     * overrides onFailure, so the view gets showLoading on a transport failure as well as on a
     * failure result.
     */
    private void loadSfDetail() {
        if (view == null) return;
        final SFDetailIn input = buildSfDetailInput();
        view.hideLoading();
        final Type type = new TypeToken<SFDetialRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetSFDetail, "FmcgService", input, new BaseResultCallback<SFDetialRv>(type) {
            @Override
            public void onFailulreResult(SFDetialRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {

                    view.showLoading();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(SFDetialRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }

    /**
     * Asks GetCheckLimit whether the bill may be checked. The returned Obj goes to setCheckable,
     * and a failure result passes false, so a rejected reply disables checking.
     */
    private void checkLimit() {
        if (view == null) return;
        CheckLimitIn input = new CheckLimitIn();
        input.VchType = vchType;
        input.VchCode = vchCode;
        Type type = new TypeToken<BaseObjRV<Boolean>>() {
        }.getType();

        ApiClient.getInstance().postFmcg(ApiMethodNames.GetCheckLimit, input, new BaseResultCallback<BaseObjRV<Boolean>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<Boolean> rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.setCheckable(Boolean.FALSE);
                }
            }

            @Override
            public void onSuccess(BaseObjRV<Boolean> rv) {
                if (view != null) {
                    view.setCheckable(rv.Obj);
                }
            }
        });
    }

    public void detachView() {
        view = null;
    }

    /**
     * Starts the detail request and then the check-limit request; each one updates the view
     * through its own callback, independently of the other.
     */
    public void loadDetails() {
        loadSfDetail();
        checkLimit();
    }

    /**
     * Sends GetAuditing an AuditingIn built from the bill identifiers plus auditType, number,
     * total, bTypeID, inputNo and auditSummary. A failure result shows out.Result as an error, and
     * a success passes the whole AuditingOut to showAuditing.
     */
    public void audit(int auditType, String number, double total, String bTypeID, String inputNo, String auditSummary) {
        if (view == null) return;
        // Turned on before the request is built and turned off again by whichever callback runs.
        view.setRefreshing2(true);
        AuditingIn input = new AuditingIn();
        input.VchCode = vchCode;
        input.VchType = vchType;
        input.AuditType = auditType;
        input.Number = number;
        input.Total = total;
        input.BTypeID = bTypeID;
        input.InputNo = inputNo;
        input.AuditSummary = auditSummary;

        final Type type = new TypeToken<AuditingOut>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetAuditing, "FmcgService", input, new BaseResultCallback<AuditingOut>(type) {
            @Override
            public void onFailulreResult(AuditingOut out) {
                super.onFailulreResult(out);
                if (view != null) {
                    view.setRefreshing2(false);
                    view.showError(out.Result);
                }
            }

            @Override
            public void onSuccess(AuditingOut out) {
                if (view != null) {
                    view.setRefreshing2(false);
                    view.showAuditing(out);
                }
            }
        });
    }

    /**
     * Fetches printers and templates for this vchType via GetYunPrinterAndTemplateList. Unlike
     * audit, it still posts when the view is detached; only the view calls are skipped.
     */
    public void loadPrinters() {
        if (view != null) view.setRefreshing2(true);

        YunPrintListIn input = new YunPrintListIn(vchType);
        Type type = new TypeToken<YunPrintListRv>() {
        }.getType();

        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList", "FmcgService", input, new BaseResultCallback<YunPrintListRv>(type) {
            @Override
            public void onFailulreResult(YunPrintListRv rv) {
                super.onFailulreResult(rv);
                if (view != null) view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(YunPrintListRv rv) {
                // After detach the reply's list is discarded without touching the view.
                if (view == null) return;
                view.setRefreshing2(false);
                view.showPrintList(rv);
            }
        });
    }

    /**
     * Posts the caller-built YunPrintBillIn unchanged. vchType and vchCode are not applied to it
     * here, so the bill must already be identified in input.
     */
    public void printBill(YunPrintBillIn input) {
        if (view != null) view.setRefreshing2(true);

        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();

        ApiClient.getInstance().postToService("YunPrintBill", "FmcgService", input, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue value) {
                super.onFailulreResult(value);
                if (view != null) view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(BaseReturnValue value) {
                if (view == null) return;
                view.setRefreshing2(false);
                view.showResult(value);
            }
        });
    }

    /**
     * Requests PostingAccountList for this bill. Both a failure result and a success show rv.Obj
     * as message text, so the server's text is displayed either way.
     */
    public void loadPostingAccount() {
        if (view == null) return;
        view.setRefreshing2(true);

        PostingAccountIn input = new PostingAccountIn();
        input.Vchcode = vchCode;
        input.VchType = vchType;

        Type type = new TypeToken<BaseObjRV<String>>() {
        }.getType();

        ApiClient.getInstance().postFmcg(ApiMethodNames.PostingAccountList, input, new BaseResultCallback<BaseObjRV<String>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<String> rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.setRefreshing2(false);
                    view.showMessageText(rv.Obj);
                }
            }

            @Override
            public void onSuccess(BaseObjRV<String> rv) {
                if (view != null) {
                    view.setRefreshing2(false);
                    view.showMessageText(rv.Obj);
                }
            }
        });
    }

    /**
     * Calls CreateRed with the bill code, the type name that VChType2 maps from vchType, the
     * cached employee's Name and the given number. Success enables sharing and a failure result
     * disables it.
     */
    public void createRed(String number) {
        if (view == null) return;
        view.setRefreshing2(true);

        CreateRedIn input = new CreateRedIn(vchCode, VChType2.getTypeNameById(vchType), CacheUtils.getEmployee().Name, number);

        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();

        ApiClient.getInstance().postToService("CreateRed", "FmcgService", input, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue value) {
                super.onFailulreResult(value);
                if (view != null) {
                    view.setRefreshing2(false);
                    view.setShareEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseReturnValue value) {
                if (view != null) {
                    view.setRefreshing2(false);
                    view.setShareEnabled(true);
                }
            }
        });
    }

    /**
     * Calls DeleteDlyndx with the bill identifiers, the given number, the VChType2 type name as
     * FunName and the cached employee's Name as Actoper. Success enables printing and a failure
     * result disables it.
     */
    public void deleteEntry(String number){
        if (view == null) return;
        view.setRefreshing2(true);

        DeleteDlyndxIn input=new DeleteDlyndxIn();
        input.VchCode=vchCode;
        input.VchType=vchType;
        input.Number=number;
        input.FunName=VChType2.getTypeNameById(vchType);
        input.Actoper=CacheUtils.getEmployee().Name;

        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();

        ApiClient.getInstance().postToService("DeleteDlyndx", "FmcgService", input, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue value) {
                super.onFailulreResult(value);
                if (view != null){
                    view.setRefreshing2(false);
                    view.setPrintEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseReturnValue value) {
                if (view != null){
                    view.setRefreshing2(false);
                    view.setPrintEnabled(true);
                }
            }
        });
    }

}
