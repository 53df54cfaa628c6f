/*
 * Handles printing and sharing of a voucher for a ShareView: listing printers and templates,
 * sending a print job, fetching a bill image and getting share data. Each request sets the view to
 * refreshing and clears that state when the result arrives. A successful print is stored in MMKV
 * under a key built from voucher type, bill number and voucher code, and canPrint reads the same
 * key so each bill prints once. Most calls go to FmcgService; the image comes from a separate
 * print-share URL.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.ShareView;
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv;
import com.ixlevel.checkin.entity.hh.GetPictureShareBillIn;
import com.ixlevel.checkin.entity.hh.GetShareBillIn;
import com.ixlevel.checkin.entity.hh.ShareBillRv;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintListIn;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PrintSharePresenter {
    private ShareView view;

    public PrintSharePresenter(ShareView view) {
        this.view = view;
    }

    public void printBill(final YunPrintBillIn bill) {
        if (view != null)
            view.setRefreshing2(true);
        final Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("YunPrintBill", "FmcgService", bill, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue baseReturnValue) {
                super.onFailulreResult(baseReturnValue);
                if (view != null) {
                    view.setRefreshing2(false);
                }
            }

            @Override
            public void onSuccess(BaseReturnValue baseReturnValue) {
                if (null == view)
                    return;
                if ("ok".equals(baseReturnValue.Result)) {
                    // The key format must match canPrint: vchType 11, billNumber "X1" and vchCode
                    // 5 give "11+X1+5". Only a result of "ok" is stored, so a failed print can be
                    // sent again.
                    String key = bill.getVchType() + "+" + bill.getBillNumber() + "+" + bill.getVchCode();
                    MmkvUtils.putBoolean(key, true);
                }
                view.setRefreshing2(false);
                view.showResult(baseReturnValue);
            }
        });
    }

    /**
     * Returns false and shows a short toast when printBill has already stored this bill's key, and
     * true otherwise; this method writes nothing.
     */
    public Boolean canPrint(int vchType, String billNumber, int vchCode) {
        String key = vchType + "+" + billNumber + "+" + vchCode;
        boolean have = MmkvUtils.getBoolean(key, false);
        if (have) {
            ToastUtils2.showShortToast("只允许打印一次");
            return false;
        } else {
            return true;

        }

    }

    /**
     * Sends the same request as loadTemplates; only the view method that receives the result
     * differs, here showPrintList.
     */
    public void loadPrinters(int vchtype) {
        if (view != null)
            view.setRefreshing2(true);
        final Type type = new TypeToken<YunPrintListRv>() {
        }.getType();
        YunPrintListIn yunPrintListIn = new YunPrintListIn(vchtype);
        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList", "FmcgService", yunPrintListIn, new BaseResultCallback<YunPrintListRv>(type) {
            @Override
            public void onFailulreResult(YunPrintListRv yunPrintListRv) {
                super.onFailulreResult(yunPrintListRv);
                if (view != null) {
                    view.setRefreshing2(false);
                }
            }

            @Override
            public void onSuccess(YunPrintListRv yunPrintListRv) {
                if (null == view)
                    return;
                view.setRefreshing2(false);
                view.showPrintList(yunPrintListRv);
            }
        });
    }

    /**
     * Sends the same GetYunPrinterAndTemplateList request as loadPrinters but delivers the result
     * to showPrintResult.
     */
    public void loadTemplates(int vchType) {
        if (view != null)
            view.setRefreshing2(true);
        final Type type = new TypeToken<YunPrintListRv>() {
        }.getType();
        YunPrintListIn yunPrintListIn = new YunPrintListIn(vchType);
        ApiClient.getInstance().postToService("GetYunPrinterAndTemplateList", "FmcgService", yunPrintListIn, new BaseResultCallback<YunPrintListRv>(type) {
            @Override
            public void onFailulreResult(YunPrintListRv yunPrintListRv) {
                super.onFailulreResult(yunPrintListRv);
                if (view != null) {
                    view.setRefreshing2(false);
                }
            }

            @Override
            public void onSuccess(YunPrintListRv yunPrintListRv) {
                if (null == view)
                    return;
                view.setRefreshing2(false);
                view.showPrintResult(yunPrintListRv);
            }
        });
    }

    public void loadBillImage(String erpBillCode, int vchCode, int vchType) {
        if (view != null)
            view.setRefreshing2(true);
        Type type = new TypeToken<GetBillImageShareRv>() {
        }.getType();
        // The cached "EnableALlRound" flag sets isOnePage: 1 when the flag is set, 0 otherwise.
        boolean enableAll = CacheUtils.getBoolean("EnableALlRound", false);
        int isOnePage = 1;
        if (enableAll) {
            isOnePage = 1;
        } else {
            isOnePage = 0;
        }
        // A null bill code is sent as an empty string.
        if (erpBillCode == null) erpBillCode = "";
        GetPictureShareBillIn in = new GetPictureShareBillIn(vchCode, vchType, erpBillCode, isOnePage);
        // Both a failed and a successful result go to showShareImage, so the view decides what to
        // display; a transport failure only stops refreshing, and onFinish stops it as well.
        ApiClient.getInstance().postWithFlag("Home/BillDetailViewForImage", ApiClient.getInstance().getPrintShareUrl(), in, false, new BaseResultCallback<GetBillImageShareRv>(type) {
            @Override
            public void onFailulreResult(GetBillImageShareRv value) {
                if (view != null)
                    view.showShareImage(value);
            }

            @Override
            public void onSuccess(GetBillImageShareRv getBillImageShareRv) {
                if (view != null)
                    view.showShareImage(getBillImageShareRv);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                if (view != null) {
                    view.setRefreshing2(false);
                }
            }

            @Override
            public void onFinish() {
                if (view != null)
                    view.setRefreshing2(false);
            }
        });
    }

    /**
     * Returns without sending anything when no view is attached.
     */
    public void shareBill(String erpBillCode, int vchCode, int vchType) {
        if (view == null)
            return;
        view.setRefreshing2(true);
        GetShareBillIn in = new GetShareBillIn();
        in.VchCode = vchCode;
        in.VchType = vchType;
        in.ErpBillCode = erpBillCode;
        Type type = new TypeToken<ShareBillRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetBillShare", "FmcgService", in, new BaseResultCallback<ShareBillRv>(type) {
            @Override
            public void onFailulreResult(ShareBillRv value) {
                super.onFailulreResult(value);
                view.setRefreshing2(false);
            }

            @Override
            public void onSuccess(ShareBillRv shareBillRv) {
                view.setRefreshing2(false);
                view.showShareBill(shareBillRv);
            }
        });
    }
}
