/*
 * Drives a bill screen by sending bill operations (audit, print, delete, share, red entry,
 * payment, posting) and lookups (order detail, printers, product details, submit limit) to remote
 * service methods and reflecting each outcome on a BillView. Each method builds a request object
 * and posts it through the ApiClient singleton with a BaseResultCallback whose response type comes
 * from a Gson TypeToken or a class. The callbacks toggle the view's empty or loading state and
 * hand over the result. The public vchType, vchCode, tradeNo and number fields are shared state
 * that several requests read instead of parameters, so callers must set vchType and vchCode before
 * deleteBill, loadPrinters, reloadPrinters, shareImage, share, payOrder or createRed. payOrder
 * chains into postAccount after a successful payment, and detachView clears the view, which the
 * callbacks check before touching it.
 */
package com.ixlevel.checkin.poi;

import com.ixlevel.checkin.callback.BillView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.entity.hh.CreateRedIn;
import com.ixlevel.checkin.entity.hh.DeleteDlyndxIn;
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv;
import com.ixlevel.checkin.entity.hh.GetPictureShareBillIn;
import com.ixlevel.checkin.entity.hh.GetShareBillIn;
import com.ixlevel.checkin.entity.hh.ShareBillRv;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintListIn;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.AesEncryptor;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.GetSaleOrderDetialIn;
import com.ixlevel.checkin.vo.in.AuditingIn;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CheckLimitIn;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.GetPTypeListDetailIn;
import com.ixlevel.checkin.vo.in.HHOrderPayIn;
import com.ixlevel.checkin.vo.in.HHOrderPayRv;
import com.ixlevel.checkin.vo.in.PTypeIn;
import com.ixlevel.checkin.vo.in.PostingAccountIn;
import com.ixlevel.checkin.vo.in.SameAllocationRv;
import com.ixlevel.checkin.vo.out.AuditingOut;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class BillPresenter {

    /**
     * Set by the constructor and cleared by detachView; callbacks re-check it for null because
     * responses can arrive after the screen is detached.
     */
    private BillView view;
    /**
     * Bill type read by deleteBill, loadPrinters, reloadPrinters, shareImage, share, payOrder and
     * createRed; nothing in this class assigns it, so the owner must.
     */
    public int vchType;
    /**
     * Bill code paired with vchType; read by deleteBill, shareImage, share, createRed and the
     * postAccount call chained from payOrder.
     */
    public int vchCode;
    /**
     * Trade number sent by postAccount; payOrder overwrites it with the one returned by a
     * successful payment.
     */
    public String tradeNo;
    /**
     * Bill number sent by postAccount; payOrder sets it to the paid bill's number just before
     * posting.
     */
    public String number;

    public BillPresenter(BillView view) {
        this.view = view;
    }

    /**
     * Takes vchCode and vchType as parameters, so the shared fields are neither read nor changed;
     * if the view is already detached no request is sent at all.
     */
    public void audit(int vchCode, int vchType, int auditType, String Number, double total, String bTypeId, String inputNo, String AuditSummary) {
        if (view == null) {
            return;
        }
        // Paired with the showEmpty calls in both callbacks below, which undo it whichever way the
        // request ends.
        view.hideEmpty();
        AuditingIn param = new AuditingIn();
        param.VchCode = vchCode;
        param.VchType = vchType;
        param.AuditType = auditType;
        param.Number = Number;
        param.Total = total;
        param.BTypeID = bTypeId;
        param.InputNo = inputNo;
        param.AuditSummary = AuditSummary;
        // The anonymous TypeToken subclass keeps the generic type at runtime so the callback can
        // deserialize the response into AuditingOut.
        Type type = new TypeToken<AuditingOut>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetAuditing, "FmcgService", param, new BaseResultCallback<AuditingOut>(type) {
            @Override
            public void onFailulreResult(AuditingOut resultObj) {
                // The superclass failure handling runs first; the view is restored afterwards and
                // only if still attached.
                super.onFailulreResult(resultObj);
                if (view != null) {
                    view.showEmpty();
                }
            }

            @Override
            public void onSuccess(AuditingOut resultObj) {
                if (view == null) {
                    return;
                }
                view.showEmpty();
                view.showAuditing(resultObj);
            }
        });
    }

    /**
     * The caller fills the whole YunPrintBillIn, so no shared field is used; unlike audit, the
     * request is still sent when the view is detached and only the view calls are skipped.
     */
    public void printBill(YunPrintBillIn param) {
        if (view != null) {
            view.hideEmpty();
        }
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("YunPrintBill", "FmcgService", param, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue baseReturnValue) {
                super.onFailulreResult(baseReturnValue);
                if (view != null) {
                    view.showEmpty();
                }
            }

            @Override
            public void onSuccess(BaseReturnValue baseReturnValue) {
                if (view == null) {
                    return;
                }
                view.showEmpty();
                view.showResult(baseReturnValue);
            }
        });
    }

    /**
     * Deletes the bill named by the vchCode and vchType fields plus the given number; printing is
     * enabled on success and disabled on failure.
     */
    public void deleteBill(String number) {
        if (view == null) {
            return;
        }
        view.hideEmpty();
        DeleteDlyndxIn param = new DeleteDlyndxIn();
        param.VchCode = vchCode;
        param.VchType = vchType;
        param.Number = number;
        // FunName is the VChType2 type name for the same vchType, and Actoper is the name of the
        // employee read from CacheUtils.
        param.FunName = VChType2.getTypeNameById(param.VchType);
        param.Actoper = CacheUtils.getEmployee().Name;
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("DeleteDlyndx", "FmcgService", param, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue baseReturnValue) {
                super.onFailulreResult(baseReturnValue);
                if (view != null) {
                    view.showEmpty();
                    view.setPrintEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseReturnValue baseReturnValue) {
                if (view != null) {
                    view.showEmpty();
                    view.setPrintEnabled(true);
                }
            }
        });
    }

    /**
     * In-flight callbacks check for null afterwards and skip their view updates.
     */
    public void detachView() {
        view = null;
    }

    /**
     * Starts two independent requests with the same input, the order detail and the submit-limit
     * check, whose callbacks can arrive in either order.
     */
    public void loadOrder(GetSaleOrderDetialIn param) {
        loadSaleOrder(param);
        checkLimit(param.VchType, param.VchCode, param.PatrolStoreID);
    }

    /**
     * Fetches the cloud printer and template list for the vchType field and passes it to
     * showPrintList; reloadPrinters sends the identical request.
     */
    public void loadPrinters() {
        if (view != null) {
            view.hideEmpty();
        }
        Type type = new TypeToken<YunPrintListRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList", "FmcgService", new YunPrintListIn(vchType), new BaseResultCallback<YunPrintListRv>(type) {
            @Override
            public void onFailulreResult(YunPrintListRv rv) {
                super.onFailulreResult(rv);
                if (view == null) {
                    return;
                }
                view.showEmpty();
            }

            @Override
            public void onSuccess(YunPrintListRv resultObj) {
                if (view == null) {
                    return;
                }
                view.showEmpty();
                view.showPrintList(resultObj);
            }
        });
    }

    /**
     * The Boolean in the result's Obj becomes the submit control's enabled state, and a failure
     * result disables submission; sent through postFmcg rather than postToService, and skipped
     * entirely if the view is detached.
     */
    public void checkLimit(int vchType, int vchCode, int patrolStoreId) {
        if (view == null) {
            return;
        }
        CheckLimitIn param = new CheckLimitIn();
        param.VchType = vchType;
        param.VchCode = vchCode;
        param.PatrolStoreID = patrolStoreId;
        Type type = new TypeToken<BaseObjRV<Boolean>>() {
        }.getType();
        ApiClient.getInstance().postFmcg(ApiMethodNames.GetCheckLimit, param, new BaseResultCallback<BaseObjRV<Boolean>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<Boolean> result) {
                super.onFailulreResult(result);
                if (view != null) {
                    view.setSubmitEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseObjRV<Boolean> result) {
                if (view != null) {
                    view.setSubmitEnabled(result.Obj);
                }
            }
        });
    }

    /**
     * Same request as loadPrinters, but the result goes to showPrintResult rather than
     * showPrintList.
     */
    public void reloadPrinters() {
        if (view != null) {
            view.hideEmpty();
        }
        Type type = new TypeToken<YunPrintListRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList", "FmcgService", new YunPrintListIn(vchType), new BaseResultCallback<YunPrintListRv>(type) {
            @Override
            public void onFailulreResult(YunPrintListRv rv) {
                super.onFailulreResult(rv);
                if (view == null) {
                    return;
                }
                view.showEmpty();
            }

            @Override
            public void onSuccess(YunPrintListRv resultObj) {
                if (view == null) {
                    return;
                }
                view.showEmpty();
                view.showPrintResult(resultObj);
            }
        });
    }

    /**
     * position is not sent; it is passed back with the returned list to showProducts. No hideEmpty
     * runs before this request, yet a failure still calls showEmpty.
     */
    public void loadPTypeDetails(List<PTypeIn> pTypes, String bTypeID, int vchType, int vchCode, int position) {
        GetPTypeListDetailIn param = new GetPTypeListDetailIn();
        param.PTypes = pTypes;
        param.BTypeID = bTypeID;
        param.VChType = vchType;
        param.VchCode = vchCode;

        Type type = new TypeToken<BaseObjRV<List<PTypeDetail>>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetPTypeListDetailByYun", param, new BaseResultCallback<BaseObjRV<List<PTypeDetail>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<PTypeDetail>> result) {
                super.onFailulreResult(result);
                if (view != null) {
                    view.showEmpty();
                }
            }

            @Override
            public void onSuccess(BaseObjRV<List<PTypeDetail>> result) {
                if (view != null) {
                    view.showProducts(result.Obj, position);
                }
            }
        });
    }

    /**
     * Requests a rendered image of the bill for the vchCode and vchType fields from the
     * print-share server instead of FmcgService. A null watermark is sent as an empty string, and
     * the cached EnableALlRound flag (false by default) is sent as 1 or 0.
     */
    public void shareImage(String WaterMarker) {
        if (view != null) {
            view.hideEmpty();
        }
        Type type = new TypeToken<GetBillImageShareRv>() {
        }.getType();
        boolean isAllRound = CacheUtils.getBoolean("EnableALlRound", false);
        GetPictureShareBillIn param = new GetPictureShareBillIn(vchCode, vchType, WaterMarker == null ? "" : WaterMarker, isAllRound ? 1 : 0);
        // postWithFlag targets the Home/BillDetailViewForImage path on getPrintShareUrl(), with
        // its flag argument set to false.
        ApiClient.getInstance().postWithFlag("Home/BillDetailViewForImage", ApiClient.getInstance().getPrintShareUrl(), param, false, new BaseResultCallback<GetBillImageShareRv>(type) {
            @Override
            public void onFailulreResult(GetBillImageShareRv resultObj) {
                // A failure result is handed to showShareImage just like a success, so the view
                // gets either outcome and tells them apart from the result itself.
                if (view != null) {
                    view.showShareImage(resultObj);
                }
            }

            @Override
            public void onSuccess(GetBillImageShareRv resultObj) {
                if (view != null) {
                    view.showShareImage(resultObj);
                }
            }

            // Receives a throwable and content instead of a result object; this is the only
            // callback here that calls its superclass handler.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (view != null) {
                    view.showEmpty();
                }
            }

            // Restores the view when the request finishes; onSuccess and onFailulreResult here do
            // not call showEmpty themselves.
            @Override
            public void onFinish() {
                if (view != null) {
                    view.showEmpty();
                }
            }
        });
    }

    /**
     * Requests share data for the bill in the vchCode and vchType fields plus the given ERP bill
     * code and passes it to showShareBill.
     */
    public void share(String erpBillCode) {
        if (view == null) {
            return;
        }
        view.hideEmpty();
        GetShareBillIn param = new GetShareBillIn();
        param.VchCode = vchCode;
        param.VchType = vchType;
        param.ErpBillCode = erpBillCode;
        Type type = new TypeToken<ShareBillRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetBillShare", "FmcgService", param, new BaseResultCallback<ShareBillRv>(type) {
            @Override
            public void onFailulreResult(ShareBillRv resultObj) {
                super.onFailulreResult(resultObj);
                if (view != null) {
                    view.showEmpty();
                }
            }

            @Override
            public void onSuccess(ShareBillRv resultObj) {
                if (view != null) {
                    view.showEmpty();
                    view.showShareBill(resultObj);
                }
            }
        });
    }

    /**
     * Uses showLoading and hideLoading rather than the empty-state calls, and deserializes through
     * a class token into SameAllocationRv whichever service method is chosen.
     */
    public void loadSaleOrder(GetSaleOrderDetialIn param) {
        if (view == null) {
            return;
        }
        view.showLoading();
        // For example, a param whose VchType equals VChType2.TJDB.id or BJDB.id switches to
        // GetSameAllocationDetail; every other type keeps this method.
        String method = "GetSaleOrderDetialByYun";
        // allocation bills are loaded through their own service method
        if (param.VchType == VChType2.TJDB.id || param.VchType == VChType2.BJDB.id) {
            method = ApiMethodNames.GetSameAllocationDetail;
        }
        ApiClient.getInstance().postToService(method, "FmcgService", param, new BaseResultCallback<SameAllocationRv>(SameAllocationRv.class) {
            @Override
            public void onFailulreResult(SameAllocationRv resultObj) {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(SameAllocationRv resultObj) {
                if (view != null) {
                    view.hideLoading();
                    // Copies type-specific totals into ljTotal and yjTotal: XSD bills take ArTotal
                    // and YRTotal, JHD bills take ApTotal and YPTotal, and any other type keeps
                    // them as deserialized.
                    if (resultObj.VchType == VChType2.XSD.id) {
                        resultObj.ljTotal = resultObj.ArTotal;
                        resultObj.yjTotal = resultObj.YRTotal;
                    } else if (resultObj.VchType == VChType2.JHD.id) {
                        resultObj.ljTotal = resultObj.ApTotal;
                        resultObj.yjTotal = resultObj.YPTotal;
                    }
                    view.showSameAllocation(resultObj);
                }
            }
        });
    }

    /**
     * Posts the bill using the parameters plus the number and tradeNo fields, which payOrder sets
     * just before calling this. Success and failure both pass the result to onCreated, so the view
     * decides from its contents.
     */
    public void postAccount(int vchcode, int vchType, List<Integer> removeCheckFlag) {
        if (view == null) {
            return;
        }
        view.hideEmpty();
        PostingAccountIn param = new PostingAccountIn();
        param.Vchcode = vchcode;
        param.VchType = vchType;
        param.Number = number;
        param.TradeNo = tradeNo;
        // Sent as given, including null as in the call from payOrder.
        param.RemoveCheckFlag = removeCheckFlag;
        Type type = new TypeToken<CreateBaseObj>() {
        }.getType();
        ApiClient.getInstance().postFmcg(ApiMethodNames.PostingAccountList, param, new BaseResultCallback<CreateBaseObj>(type) {
            @Override
            public void onFailulreResult(CreateBaseObj createBaseObj) {
                super.onFailulreResult(createBaseObj);
                if (view != null) {
                    view.showEmpty();
                    view.onCreated(createBaseObj);
                }
            }

            @Override
            public void onSuccess(CreateBaseObj createBaseObj) {
                if (view != null) {
                    view.showEmpty();
                    view.onCreated(createBaseObj);
                }
            }
        });
    }

    /**
     * Charges payTotal with the given payment code and, on success, posts the bill; vchType in the
     * request comes from the field, and only the payment code is encrypted.
     */
    public void payOrder(String payCode, String billNumber, double payTotal, String account, String Number, String Note) {
        if (view == null) {
            return;
        }
        view.hideEmpty();
        String encryptedCode = AesEncryptor.encryptAes(payCode);
        HHOrderPayIn param = new HHOrderPayIn(payTotal, encryptedCode, billNumber, account, Number, vchType, Note);
        Type type = new TypeToken<HHOrderPayRv>() {
        }.getType();
        ApiClient.getInstance().postToService("HHOrderPay", "FmcgService", param,
                new BaseResultCallback<HHOrderPayRv>(type) {
                    @Override
                    public void onFailulreResult(HHOrderPayRv resultObj) {
                        super.onFailulreResult(resultObj);
                        // The toast is shown before the view check, so it appears even after
                        // detachView.
                        ToastUtils2.showShortToast(resultObj.Result);
                        if (view != null) {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onSuccess(HHOrderPayRv orderPayRv) {
                        if (view == null) {
                            return;
                        }
                        // A success with a blank trade number ends here: no toast and no posting.
                        if (StringUtils2.isBlank(orderPayRv.TradeNo)) {
                            return;
                        }
                        // The toast text is a fixed prefix followed by payTotal.
                        ToastUtils2.showShortToast("收款" + payTotal);
                        // once paid, post the bill with the returned trade number
                        tradeNo = orderPayRv.TradeNo;
                        // Set from billNumber, not from the Number parameter, because postAccount
                        // reads this field.
                        number = billNumber;
                        // postAccount calls hideEmpty again, and its callbacks are the ones that
                        // call showEmpty for this payment flow.
                        postAccount(vchCode, vchType, null);
                    }
                });
    }

    /**
     * Sends CreateRed for the vchCode field with the VChType2 type name of vchType, the cached
     * employee's name and the watermark; sharing is enabled on success and disabled on failure.
     */
    public void createRed(String WaterMarker) {
        if (view == null) {
            return;
        }
        view.hideEmpty();
        CreateRedIn param = new CreateRedIn(vchCode, VChType2.getTypeNameById(vchType), CacheUtils.getEmployee().Name, WaterMarker);
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("CreateRed", "FmcgService", param, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue baseReturnValue) {
                super.onFailulreResult(baseReturnValue);
                if (view != null) {
                    view.showEmpty();
                    view.setShareEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseReturnValue baseReturnValue) {
                if (view != null) {
                    view.showEmpty();
                    view.setShareEnabled(true);
                }
            }
        });
    }
}
