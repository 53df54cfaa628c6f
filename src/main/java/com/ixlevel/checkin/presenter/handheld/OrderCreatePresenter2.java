/*
 * Creates a car-sale document and its follow-up BSD and BYD orders for a CreateOrderView, and also
 * offers a special-number lookup and a stock lookup. createCarSale posts the document and stores
 * its VchCode. For type 1 it then runs createOrdersIfNeeded, which asks the view for a BSD and a
 * BYD order and posts each one whose product list is non-empty. Each success in
 * createLossAndOverflow records a code and a flag. Only when both flags are set does
 * updateGenerateInfo post the three codes and call onEdit. setLoadEnabled(false) ends each chain
 * on success or on a failure result.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.CreateOrderView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.CreateCarSaleIn;
import com.ixlevel.checkin.vo.in.CreateOrderIn;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.UpdateGenerateIn;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class OrderCreatePresenter2 {
    private CreateOrderView view;

    /**
     * Code of the document created by the last successful createCarSale. updateGenerateInfo sends
     * it as VchCode and passes it to onEdit.
     */
    private int vchCode;
    
    /**
     * Codes and done-flags for the BSD and BYD orders. createOrdersIfNeeded resets them and
     * createLossAndOverflow's success callback fills them. A code stays 0 when its order had no
     * products.
     */
    private int bsVchCode;
    private int byVchCode;
    private boolean bsCreated;
    private boolean byCreated;
    
    /**
     * Sent as the Obj of the GetSpecialNumber request; the returned string goes to showMessage.
     */
    public int objectId;

    public OrderCreatePresenter2(CreateOrderView view){
        this.view = view;
    }

    public void loadSpecialNumber(){
        if(view == null) return;
        view.setLoadEnabled(true);
        BaseObjIN param = new BaseObjIN();
        param.Obj = objectId;
        Type type = new TypeToken<BaseObjRV<String>>(){}.getType();
        ApiClient.getInstance().postToService("GetSpecialNumber","FmcgService", param, new BaseResultCallback<BaseObjRV<String>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<String> msg) {
                super.onFailulreResult(msg);
                if(view != null) view.setLoadEnabled(false);
            }

            @Override
            public void onSuccess(BaseObjRV<String> rv) {
                if(view != null){
                    view.setLoadEnabled(false);
                    view.showMessage(rv.Obj);
                }
            }
        });
    }

    /**
     * 加载商品库存信息
     */
    public void loadGoodStocks(GetGoodStocksIn param){
        // Failure results go to showError with only the result text. The request is passed back to
        // the view only on success.
        if(view == null) return;
        Type type = new TypeToken<BaseObjRV<List<GoodStock>>>(){}.getType();
        ApiClient.getInstance().postToService("GetGoodStocksByYun","FmcgService", param, new BaseResultCallback<BaseObjRV<List<GoodStock>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<GoodStock>> msg) {
                super.onFailulreResult(msg);
                if(view != null) view.showError(msg.getResult());
            }

            @Override
            public void onSuccess(BaseObjRV<List<GoodStock>> rv) {
                if(view != null) view.showGoodStocks(rv, param);
            }
        });
    }

    public void updateGenerateInfo(){
        if(view == null) return;
        UpdateGenerateIn param = new UpdateGenerateIn();
        // The three codes are read when this runs, so it must follow both order callbacks; the
        // flag checks elsewhere ensure that.
        param.VchCode = this.vchCode;
        param.BSCode = this.bsVchCode;
        param.BYCode = this.byVchCode;
        Type type = new TypeToken<BaseReturnValue>(){}.getType();
        ApiClient.getInstance().postToService("UpdateGenerateInfo", "FmcgService", param, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue msg) {
                super.onFailulreResult(msg);
                if(view != null) view.setLoadEnabled(false);
            }

            @Override
            public void onSuccess(BaseReturnValue rv) {
                if(view != null){
                    view.setLoadEnabled(false);
                    view.onEdit(vchCode);
                }
            }
        });
    }

    /**
     * 生成单据
     */
    public void createCarSale(CreateCarSaleIn param, int type){
        // type selects the follow-up on success: 0 calls onDelete, 2 calls onCopy, and 1 starts
        // the BSD/BYD chain. Any other value only stores vchCode.
        if(view==null) return;
        view.setLoadEnabled(true);
        Type baseObjRVType = new TypeToken<CreateBaseObj>(){}.getType();
        ApiClient.getInstance().postToService("CreateCarSale", "FmcgService", param, new BaseResultCallback<CreateBaseObj>(baseObjRVType) {
            @Override
            public void onFailulreResult(CreateBaseObj msg) {
                super.onFailulreResult(msg);
                if(view!=null) view.setLoadEnabled(false);
            }

            @Override
            public void onSuccess(CreateBaseObj rv) {
                if(view!=null){
                    // Stored before branching so that the update sent at the end of the type 1
                    // chain carries this document's code.
                    vchCode = rv.VchCode;
                    if(type == 0){
                        view.setLoadEnabled(false);
                        view.onDelete(rv.VchCode);
                    }else if(type == 1){
                        // Loading is not ended here; updateGenerateInfo or a failed order request
                        // ends it.
                        createOrdersIfNeeded();
                    }else if(type == 2){
                        view.setLoadEnabled(false);
                        view.onCopy(rv.VchCode);
                    }
                }
            }
        });
    }

    private void createOrdersIfNeeded(){
        // Reset first so flags and codes from an earlier run cannot trigger updateGenerateInfo early
        // or be sent again.
        bsCreated = false;
        byCreated = false;
        bsVchCode = 0;
        byVchCode = 0;
        // An order with an empty PList is not posted and counts as created at once, with code 0.
        CreateOrderIn bsD = view.buildOrder(VChType2.BSD.id);
        if(!ListUtils.isEmpty(bsD.PList)){
            createLossAndOverflow(bsD);
        }else{
            bsCreated = true;
        }
        // Example: when both lists are non-empty, two requests are in flight, and whichever
        // finishes second sees both flags set and triggers the update. When BSD is empty and BYD
        // is not, bsCreated is already true, so the BYD callback triggers it.
        CreateOrderIn byD = view.buildOrder(VChType2.BYD.id);
        if(!ListUtils.isEmpty(byD.PList)){
            createLossAndOverflow(byD);
        }else {
            // When the loss order is already done (or was not needed), no callback remains to send
            // the update, so it is sent here.
            byCreated = true;
            if(bsCreated) updateGenerateInfo();
        }
    }

    public void createLossAndOverflow(CreateOrderIn param){
        if(view == null) return;
        Type type = new TypeToken<CreateBaseObj>(){}.getType();
        ApiClient.getInstance().postToService("CreateLossAndOverflow", "FmcgService", param, new BaseResultCallback<CreateBaseObj>(type){
            @Override
            public void onFailulreResult(CreateBaseObj msg) {
                super.onFailulreResult(msg);
                // A failure leaves its flag false, so updateGenerateInfo is not sent in this run.
                if(view != null) view.setLoadEnabled(false);
            }

            @Override
            public void onSuccess(CreateBaseObj rv) {
                if(view != null){
                    // The VchType of the posted order decides which code and flag this response
                    // fills. Any other type sets neither and cannot complete the pair.
                    int vchType = param.VchType;
                    if(vchType == VChType2.BSD.id){
                        bsVchCode = rv.VchCode;
                        bsCreated = true;
                    }else if(vchType == VChType2.BYD.id){
                        byVchCode = rv.VchCode;
                        byCreated = true;
                    }
                    if(bsCreated && byCreated) updateGenerateInfo();
                }
            }
        });
    }
}
