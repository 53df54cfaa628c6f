/*
 * Drives a voucher detail screen. It loads the voucher's detail and its check-limit flag, and runs
 * delete, audit, createRed, print and posting actions against the FMCG service. Every request
 * targets the voucher named by the public vchCode and vchType fields, which callers set before
 * calling any method. Most actions wrap the request in setRefreshing2(true) and
 * setRefreshing2(false), with the second call made in both callbacks. Each callback rechecks view,
 * so detachView while a request is in flight stops further screen updates. refresh reloads the
 * detail and the limit flag together.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.GeneralExpenseDetailView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.CreateRedIn;
import com.ixlevel.checkin.entity.hh.DeleteDlyndxIn;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintListIn;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.vo.in.AuditingIn;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CheckLimitIn;
import com.ixlevel.checkin.vo.in.GeneralExpenseDetailIN;
import com.ixlevel.checkin.vo.in.GeneralExpenseDetailRV;
import com.ixlevel.checkin.vo.in.PostingAccountIn;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpensePresenter {
    /**
     * Sends the voucher's code and type, the caller's number, the VChType2 name for vchType and
     * the cached employee's Name as the operator. Success enables printing and failure disables
     * it, and both clear the refresh indicator.
     */
    public void deleteVoucher(String number) {
        if (view == null) return;
        view.setRefreshing2(true);
        DeleteDlyndxIn deleteDlyndxIn = new DeleteDlyndxIn();
        deleteDlyndxIn.VchCode = vchCode;
        deleteDlyndxIn.VchType = vchType;
        deleteDlyndxIn.Number = number;
        deleteDlyndxIn.FunName = VChType2.getTypeNameById(vchType);
        // getEmployee() is dereferenced directly, so a cached employee must exist before a delete
        // is started.
        deleteDlyndxIn.Actoper = CacheUtils.getEmployee().Name;
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("DeleteDlyndx", "FmcgService", deleteDlyndxIn, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.setRefreshing2(false);
                    view.setPrintEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseReturnValue rv) {
                if (view == null) return;
                view.setRefreshing2(false);
                view.setPrintEnabled(true);
            }
        });
    }

    public void detachView() {
        view = null;
    }

    private GeneralExpenseDetailView view;

    /**
     * Identify the voucher that every request refers to. They stay 0 until a caller assigns them.
     */
    public int vchCode, vchType;

    public ExpensePresenter(GeneralExpenseDetailView view) {
        this.view = view;
    }

    /**
     * Built fresh on each load, so changes to vchCode or vchType made between loads are picked up.
     */
    private GeneralExpenseDetailIN buildDetailIn() {
        GeneralExpenseDetailIN in = new GeneralExpenseDetailIN();
        in.VchCode = vchCode;
        in.VchType = vchType;
        return in;
    }

    /**
     * Private and reached only through refresh. Calls hideLoading before posting and showLoading
     * in both callbacks, the same pair the other LoadView-style presenters use.
     */
    private void loadExpenseDetail() {
        if (view == null) return;
        GeneralExpenseDetailIN in = buildDetailIn();
        view.hideLoading();
        Type type = new TypeToken<GeneralExpenseDetailRV>() {
        }.getType();
        ApiClient.getInstance().postToService("GeneralExpenseDetail", "FmcgService", in, new BaseResultCallback<GeneralExpenseDetailRV>(type) {
            @Override
            public void onFailulreResult(GeneralExpenseDetailRV rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(GeneralExpenseDetailRV rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }

    /**
     * Asks the service whether the voucher passes its limit check and passes the answer to
     * setCheckable. A failed request sets it to false. Unlike most other actions, it shows no
     * refresh indicator.
     */
    public void checkLimit() {
        if (view == null) return;
        CheckLimitIn checkLimitIn = new CheckLimitIn();
        checkLimitIn.VchType = vchType;
        checkLimitIn.VchCode = vchCode;
        Type type = new TypeToken<BaseObjRV<Boolean>>() {
        }.getType();
        ApiClient.getInstance().postFmcg(ApiMethodNames.GetCheckLimit, checkLimitIn, new BaseResultCallback<BaseObjRV<Boolean>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<Boolean> rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.setCheckable(false);
                }
            }

            @Override
            public void onSuccess(BaseObjRV<Boolean> rv) {
                if (view != null) {
                    // rv.Obj is a Boolean and is unboxed here if setCheckable takes a boolean, so
                    // a null Obj would throw.
                    view.setCheckable(rv.Obj);
                }
            }
        });
    }

    /**
     * Packs the caller's audit type, bill number, total, BTypeId, input number and summary,
     * together with the current vchCode and vchType, into AuditingIn. On failure out.Result is
     * shown as an error. On success the whole AuditingOut goes to showAuditing.
     */
    public void audit(int auditType, String billNumber, double billPrice, String BTypeId, String inputNo, String checkResult) {
        if (view == null) return;
        view.setRefreshing2(true);
        AuditingIn auditingIn = new AuditingIn();
        auditingIn.VchCode = vchCode;
        auditingIn.VchType = vchType;
        auditingIn.AuditType = auditType;
        auditingIn.Number = billNumber;
        auditingIn.Total = billPrice;
        auditingIn.BTypeID = BTypeId;
        auditingIn.InputNo = inputNo;
        auditingIn.AuditSummary = checkResult;
        Type type = new TypeToken<AuditingOut>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetAuditing, "FmcgService", auditingIn, new BaseResultCallback<AuditingOut>(type) {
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
     * Posts the caller-built YunPrintBillIn as it is, with vchCode and vchType not added here.
     * Unlike most actions, it has no early return for a detached view: the request is still sent
     * and only the view calls are skipped.
     */
    public void printBill(YunPrintBillIn in) {
        if (view != null)
            view.setRefreshing2(true);
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("YunPrintBill", "FmcgService", in, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(BaseReturnValue rv) {
                if (view == null) return;
                view.setRefreshing2(false);
                view.showResult(rv);
            }
        });
    }

    /**
     * Issues the detail request and then the limit request without waiting for the first response.
     * Neither request depends on the other's result.
     */
    public void refresh() {
        loadExpenseDetail();
        checkLimit();
    }

    public void loadPrintTemplates() {
        if (view != null)
            view.setRefreshing2(true);
        Type type = new TypeToken<YunPrintListRv>() {
        }.getType();
        // The request is built from vchType alone, so the printer and template list depends only
        // on the voucher type.
        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList", "FmcgService", new YunPrintListIn(vchType), new BaseResultCallback<YunPrintListRv>(type) {
            @Override
            public void onFailulreResult(YunPrintListRv rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(YunPrintListRv rv) {
                if (view == null) return;
                view.setRefreshing2(false);
                view.showPrintList(rv);
            }
        });
    }

    /**
     * Both outcomes show rv.Obj as text, so the server message is displayed whether posting
     * succeeded or not.
     */
    public void loadPostingAccount() {
        if (view == null) return;
        view.setRefreshing2(true);
        PostingAccountIn in = new PostingAccountIn();
        in.Vchcode = vchCode;
        in.VchType = vchType;
        Type type = new TypeToken<BaseObjRV<String>>() {
        }.getType();
        ApiClient.getInstance().postFmcg(ApiMethodNames.PostingAccountList, in, new BaseResultCallback<BaseObjRV<String>>(type) {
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
     * CreateRedIn is built from vchCode, the VChType2 name for vchType, the cached employee's Name
     * and the caller's number, in that constructor order. Success enables sharing and failure
     * disables it.
     */
    public void createRed(String number) {
        if (view == null) return;
        view.setRefreshing2(true);
        CreateRedIn in = new CreateRedIn(vchCode, VChType2.getTypeNameById(vchType), CacheUtils.getEmployee().Name, number);
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("CreateRed", "FmcgService", in, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue baseReturnValue) {
                super.onFailulreResult(baseReturnValue);
                if (view != null) {
                    view.setRefreshing2(false);
                    view.setShareEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseReturnValue baseReturnValue) {
                if (view != null) {
                    view.setRefreshing2(false);
                    view.setShareEnabled(true);
                }
            }
        });
    }
}
