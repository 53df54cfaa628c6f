/*
 * Form field that holds a picked address. Tapping the select icon opens SelectLocOnMapActivity for
 * a result, and the host activity must hand the returned Intent to onActivityResult. That method
 * stores the province, city and district names, their center coordinates, the point's latitude and
 * longitude and the address text, then shows the text. setAddressInfo loads the same values from a
 * Store and builds the navigator, and getAddressInfo copies them back into a new Store. The
 * request code is 237 plus the view's tag parsed as an int, so each instance needs a numeric tag.
 */
package com.ixlevel.checkin.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectLocOnMapActivity;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.StoreMapNavigator;
import com.ixlevel.checkin.utils.ToastUtils;

/**
 * 公共地址视图类
 */
public class CurrencyAddressView extends CustomFramLayout {

    /**
     * Host activity, set by casting the inflation context in init. The context must be an
     * Activity, or the cast throws ClassCastException.
     */
    Activity mActivity;
    /**
     * Created only in setAddressInfo. After a map pick alone it stays null, so the go icon shows
     * the toast instead of navigating.
     */
    private StoreMapNavigator mapStoreManagerUtils;
    /**
     * Stays 0 until a pick or a Store sets it; the go icon treats 0 in either coordinate as no
     * location.
     */
    private double latitude;
    private double longitude;
    public String addressName;
    private ImageView img_Go;
    // 省市区中心点经纬度
    public double ProvinceCenterLat, ProvinceCenterLon, CityCenterLat, CityCenterLon, DistrictCenterLat, DistrictCenterLon;
    public String Province, City, District;
    ImageView img_SelectAddress;
    public Context context;
    /**
     * Base request code. The code sent is this plus the tag, so tag "2" gives 239. It is public
     * and not final, so changing it shifts the code of every instance.
     */
    public static int REQUEST_SELECT_LOC = 237;

    public CurrencyAddressView(Context context) {
        super(context);
    }

    /**
     * Throws NullPointerException when no tag is set, and NumberFormatException when the tag's
     * text is not an integer.
     */
    private int getRequest() {
        return REQUEST_SELECT_LOC + Integer.parseInt(getTag().toString());
    }

    /**
     * Builds a new Store from the current fields on every call. Latitude and longitude are the
     * rounded values from onActivityResult or the raw values from setAddressInfo.
     */
    public Store getAddressInfo() {
        Store store = new Store();
        store.Province = Province;
        store.City = City;
        store.District = District;
        store.ProvinceCenterLat = ProvinceCenterLat;
        store.ProvinceCenterLon = ProvinceCenterLon;
        store.CityCenterLat = CityCenterLat;
        store.CityCenterLon = CityCenterLon;
        store.DistrictCenterLat = DistrictCenterLat;
        store.DistrictCenterLon = DistrictCenterLon;
        store.Latitude = latitude;
        store.Longitude = longitude;
        store.Address = addressName;
        return store;
    }

    @Override
    void init(Context context) {

        // isShwo comes from the base class. Only in this branch is the go icon looked up, made
        // visible and given a click handler.
        if (isShwo) {
            View.inflate(context, R.layout.include_currency_address, this);
            img_Go = (ImageView) findViewById(R.id.img_Go);
            img_Go.setVisibility(VISIBLE);
            img_Go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both coordinates must be non-zero, so a point exactly on the equator or the
                    // prime meridian is also refused.
                    if (latitude != 0 && longitude != 0 && mapStoreManagerUtils != null)
                        mapStoreManagerUtils.navigate();
                    else
                        ToastUtils.showToast("地址信息不全，无法导航！");
                }
            });
        } else {
            View.inflate(context, R.layout.include_currency_address_hint, this);
        }
        mActivity = (Activity) context;

        // These lookups run after either inflate, so both layouts need these ids; findViewById
        // leaves a field null when its id is absent.
        viewMode.tv_Name = (TextView) findViewById(R.id.tv_Name);
        viewMode.v_her = findViewById(R.id.v_her);
        viewMode.et_Content = (EditText) findViewById(R.id.et_Content);
        viewMode.img_clear = (ImageView) findViewById(R.id.img_clear);
        viewMode.tv_Content = (TextView) findViewById(R.id.tv_Content);

        // Used without a null check here and in setContent, so both layouts must contain this id.
        img_SelectAddress = (ImageView) findViewById(R.id.img_SelectAddress);
        img_SelectAddress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, SelectLocOnMapActivity.class);
                // The result comes back to the activity under getRequest(), so this view only sees
                // it when the activity passes the Intent to onActivityResult.
                mActivity.startActivityForResult(intent, getRequest());
            }
        });
        // Passes a limit of 50 to the base class's setMaxText.
        setMaxText(50);
    }

    @Override
    void initStyle(Context context, AttributeSet attrs) {
        // 下标为 CurrencyTextView 样式数组中的属性位置
        typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CurrencyTextView);
        // Index map for the styleable: 0 hint, 1 not-null, 2 double, 3 number, 4 name. Reordering
        // the attributes there shifts these reads.
        isDontNull = typedArray.getBoolean(1, false);
        isNumber = typedArray.getBoolean(3, false);
        isDouble = typedArray.getBoolean(2, false);
        viewMode.str_Hint = typedArray.getString(0);
        viewMode.str_Name = typedArray.getString(4);

    }

    public CurrencyAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrencyAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CurrencyAddressView(Context context, boolean isShwo) {
        super(context, isShwo);
    }

    /**
     * A null Intent or null extras leaves every field unchanged. Otherwise each key is read as it
     * is: getString gives null and getDouble gives 0 for absent keys, so a partial bundle wipes
     * earlier values.
     */
    public void onActivityResult(final Intent data) {

        if (data == null)
            return;
        Bundle bundle = data.getExtras();
        if (bundle == null)
            return;
        // Province
        Province = bundle.getString("Province");
        City = bundle.getString("City");
        District = bundle.getString("District");
        ProvinceCenterLat = bundle.getDouble("ProvinceCenterLat");
        ProvinceCenterLon = bundle.getDouble("ProvinceCenterLon");
        CityCenterLat = bundle.getDouble("CityCenterLat");
        CityCenterLon = bundle.getDouble("CityCenterLon");
        DistrictCenterLat = bundle.getDouble("DistrictCenterLat");
        DistrictCenterLon = bundle.getDouble("DistrictCenterLon");

        // Absent coordinates default to 0, which the go icon then treats as no location.
        latitude = data.getDoubleExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, 0);
        latitude = NumberUtils.format(latitude);
        longitude = data.getDoubleExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, 0);
        longitude = NumberUtils.format(longitude);
        addressName = data.getStringExtra(SelectLocOnMapActivity.ADDRESS_EXTRA);

        // Shows the picked address with editing enabled, so the select icon keeps its current
        // visibility.
        setContent(addressName, true);

        if (latitude == 0) {
        }


    }

    /**
     * A null store is ignored. Unlike onActivityResult, this does not call setContent, so the
     * shown text is left as it is. It builds the navigator from the store and mActivity.
     */
    public void setAddressInfo(Store store) {
        if (store == null)
            return;
        Province = store.Province;
        City = store.City;
        District = store.District;
        ProvinceCenterLat = store.ProvinceCenterLat;
        ProvinceCenterLon = store.ProvinceCenterLon;
        CityCenterLat = store.CityCenterLat;
        CityCenterLon = store.CityCenterLon;
        DistrictCenterLat = store.DistrictCenterLat;
        DistrictCenterLon = store.DistrictCenterLon;
        latitude = store.Latitude;
        longitude = store.Longitude;
        addressName = store.Address;
        mapStoreManagerUtils = new StoreMapNavigator(store, mActivity);
    }


    @Override
    public void setContent(String info, boolean isEnable) {
        super.setContent(info, isEnable);
        if (!isEnable) {
            img_SelectAddress.setVisibility(GONE);
        }
    }
}
