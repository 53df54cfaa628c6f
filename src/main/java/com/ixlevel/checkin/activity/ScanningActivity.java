/*
 * Scans a barcode with a ZBarView supplied to the base scan activity and turns the result into an
 * activity result. handleScanResult forwards the decoded text to handleBarCode, which either
 * returns the raw code with the caller's position or queries the server. Handheld mode calls
 * GetPTypeDetailByYun with the BTypeID and VChType extras; otherwise it calls GetProductDetail. On
 * success with Result "ok", the product is returned and the page finishes. On failure, a toast is
 * shown and spotting restarts so another code can be scanned. The extras must be read in onCreate
 * before a scan is handled, since handleBarCode branches on them.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetPTypeDetailIn;
import com.ixlevel.checkin.vo.out.GetPTypeDetailRv;
import com.ixlevel.checkin.vo.out.GetProductDetailIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @描述: 扫描条码页
 */
@ScreenName("扫码页")
public class ScanningActivity extends BaseScanActivity {

    /**
     * Comes from the ISHH extra. It is only consulted when IsScan is false, so IsScan wins when
     * both are set.
     */
    private boolean isHandHeld;
    private boolean isScanOnly;
    /**
     * Echoed back unchanged as "pos" in scan-only mode, so the caller can match the code to the
     * row that asked for it.
     */
    private int position;
    private String bTypeId;
    private int vchType;
    private boolean appFlag;
    private ZBarView zBarView;

    @Override
    ZBarView getZBarView() {
        return zBarView;
    }

    @Override
    void handleScanResult(String result) {
        handleBarCode(result);
    }

    /**
     * 扫描成功
     */
    public void handleBarCode(String barcode) {
        // Branch order: scan-only returns at once with no network call, handheld uses the
        // GetPTypeDetailByYun lookup, and any other case uses the product lookup.
        if (isScanOnly) {
            Intent intent = new Intent();
            intent.putExtra("BarCode", barcode);
            intent.putExtra("pos", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (isHandHeld) {
            queryPTypeDetail(barcode);
        } else {
            // 查询商品详情信息
            queryProductDetail(barcode);
        }
    }

    /**
     * @描述: 查询商品详情
     */
    private void queryPTypeDetail(String barcode) {
        // 打开等待框
        showLoading(R.string.netConnection);
        GetPTypeDetailIn inParam = new GetPTypeDetailIn();
        inParam.BarCode = barcode;
        inParam.BTypeID = bTypeId;
        inParam.VChType = vchType;
        // 请求服务器, 获取商品详情
        ApiClient.getInstance().postFmcg("GetPTypeDetailByYun", inParam, new BaseResultCallback<GetPTypeDetailRv>(GetPTypeDetailRv.class) {

            // The loading dialog is closed first. Then the toast text depends on whether the
            // returned Result contains the barcode-missing message, and startSpot resumes scanning
            // for another attempt.
            @Override
            public void onFailulreResult(GetPTypeDetailRv param) {
                // 关闭等待框
                dismissLoading();
                // 提示查询失败
                if (param.Result.contains("该条码不存在")) {
                    ToastUtils2.showShortToast("条码无匹配数据！");
                } else {
                    ToastUtils2.showShortToast("查无该商品，请联系相关人员添加该商品");
                }
                getZBarView().startSpot();
            }

            @Override
            public void onSuccess(GetPTypeDetailRv param) {
                // 关闭等待框
                dismissLoading();
                // Only an "ok" result finishes the page. The whole GetPTypeDetailRv response is
                // returned under "Product", unlike the other lookup, which returns just the Obj
                // field.
                if (param.Result.equals("ok")) {
                    Intent intent = new Intent();
                    intent.putExtra("Product", param);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * @描述: 查询商品详情
     */
    private void queryProductDetail(String barcode) {
        showLoading(R.string.netConnection);
        GetProductDetailIN inParam = new GetProductDetailIN();
        inParam.BarCode = barcode;
        // 返回对象类型
        Type returnType = new TypeToken<BaseObjRV<Product>>() {
        }.getType();
        // 请求服务器, 获取商品详情
        ApiClient.getInstance().postFmcg("GetProductDetail", inParam, new BaseResultCallback<BaseObjRV<Product>>(true, returnType) {

            // Unlike the handheld lookup, this failure path shows one fixed message whatever the
            // Result text says.
            @Override
            public void onFailulreResult(BaseObjRV<Product> result) {
                dismissLoading();
                // 提示查询失败
                ToastUtils2.showShortToast("查无该商品，请联系相关人员添加该商品");
                getZBarView().startSpot();
            }

            @Override
            public void onSuccess(BaseObjRV<Product> result) {
                dismissLoading();
                // On "ok", only result.Obj, the Product itself, is put under "Product", so callers
                // of the two modes receive different object types under the same key.
                if (result.Result.equals("ok")) {
                    Intent intent = new Intent();
                    intent.putExtra("Product", result.Obj);
                    setResult(Activity.RESULT_OK, intent);
                    // 关闭当前页
                    finish();
                }
            }
        });
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        zBarView = findViewById(R.id.zBarView);
        TextView mtitle = findViewById(R.id.title);
        Button mBack = findViewById(R.id.back);
        mBack.setText(R.string.action_back);
        mBack.setVisibility(View.VISIBLE);
        Button mButtonRight = findViewById(R.id.title_right_btn);
        mButtonRight.setVisibility(View.GONE);
        mtitle.setText(R.string.action_scan);
        mBack.setOnClickListener(v -> onBackClick(v));
        // All mode flags default to false or 0 when the caller omits them, which leads to the
        // plain GetProductDetail lookup.
        isHandHeld = getIntent().getBooleanExtra("ISHH", false);
        isScanOnly = getIntent().getBooleanExtra("IsScan", false);
        position = getIntent().getIntExtra("pos", 0);
        bTypeId = getIntent().getStringExtra("BTypeID");
        vchType = getIntent().getIntExtra("VChType", 0);
        appFlag = CheckInApplication.isAppReady();

        // Locks the orientation the activity started in, so the screen does not rotate while the
        // camera is scanning.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        zBarView.setType(BarcodeType.ALL, null); // 读取所有类型的码
    }
}
