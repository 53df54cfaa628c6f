/*
 * Shows a product's details through fields defined by the server. At start, or on a pull from the
 * top, loadFieldSettings fetches the product's field list, builds the field views from it, and
 * then calls loadProductDetail, so the detail always arrives after the settings it is laid out
 * against. fillFields walks the stored settings by index and writes each value into the view at
 * the same index of fieldBuilder.fieldViews. Custom fields go through the field manager, while
 * fixed fields are matched by control type and name to properties of the product. The loading view
 * and the refresh spinner are cleared only when the detail request finishes.
 */
package com.ixlevel.checkin.fragment.fmcc.product;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.ProductCustomFieldValue;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.view.custom.CurrencyTextView;
import com.ixlevel.checkin.view.custom.Currency_Prices;
import com.ixlevel.checkin.view.custom.Currency_Select_one_View;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetProductFieldSettingIn;
import com.ixlevel.checkin.vo.out.GetProductDetailIN;
import com.ixlevel.checkin.vo.out.GetProductFieldSettingRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 */

public class ProductDetailFragment extends BaseTitleUnScrollFragment {
    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_customer_add;
    }

    private LinearLayout container;
    private CustomFieldManager fieldBuilder;

    /**
     * Set from the settings response and read by fillFields, which relies on its order matching
     * fieldBuilder.fieldViews.
     */
    private ArrayList<FieldSettingBase> fieldSettings;

    /**
     * Read from the ProductID argument and sent with both requests.
     */
    private int productId;

    private SwipyRefreshLayout refreshLayout;
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a top pull reloads, and prepareViews also limits the layout to the top
            // direction.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadFieldSettings();
            }
        }
    };

    @Override
    protected void prepareViews() {
        Bundle bundle = getArguments();
        // getArguments must not return null, since getInt is called on it directly; a missing
        // ProductID key yields 0.
        productId = bundle.getInt("ProductID");

        container = (LinearLayout) findView(R.id.ll_dynamic_fields_container);
        refreshLayout = (SwipyRefreshLayout) findView(R.id.layout_srl_parent);

        // 生成动态字段
        fieldBuilder = new CustomFieldManager(container, getActivity(), true, "", 5);
        setTitleRes(R.string.cusdetail_title);

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        // The loading view is hidden in the detail request's onFinish, not after the settings
        // load.
        showLoading();
        loadFieldSettings();
    }

    private void loadFieldSettings() {
        GetProductFieldSettingIn in = new GetProductFieldSettingIn();
        in.ProductID = productId;
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.postFmcg("GetProductFieldSetting", in, new BaseResultCallback<GetProductFieldSettingRv>(GetProductFieldSettingRv.class) {
            @Override
            public void onSuccess(GetProductFieldSettingRv response) {
                // Views are built only when Result is ok, but the settings are stored and the
                // detail is requested either way.
                if (response.Result.equals("ok")) {
                    List<FieldSettingBase> fieldSettings = response.FieldSetting;
                    fieldBuilder.buildFieldViews(fieldSettings);
                }
                fieldSettings = (ArrayList<FieldSettingBase>) response.FieldSetting;
                // Chained here, so fillFields runs only after fieldSettings has been assigned.
                loadProductDetail();
            }
        });
    }

    private void loadProductDetail() {
        GetProductDetailIN in = new GetProductDetailIN();
        in.ProductID = productId;
        Type type = new TypeToken<BaseObjRV<Product>>() {
        }.getType();

        ApiClient apiClient = ApiClient.getInstance();
        apiClient.postFmcg("GetProductDetail", in, new BaseResultCallback<BaseObjRV<Product>>(type) {
            @Override
            public void onSuccess(BaseObjRV<Product> response) {
                // Passes false as isEdit, and fillFields hands it on to each setContent call.
                fillFields(response.Obj, false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops both indicators, whether the load came from initData or from a pull.
                hideLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Converts the product's custom values to the generic form, then fills each setting's view by
     * position.
     */
    private void fillFields(Product product, boolean isEdit) {
        List<ProductCustomFieldValue> values = product.Values;
        // Stays null when the product has no custom values, and that null is what fillFieldValue
        // receives.
        ArrayList<BaseCustomFieldValue> baseValues = null;
        if (values != null && !values.isEmpty()) {
            baseValues = new ArrayList<BaseCustomFieldValue>();
            for (int i = 0; i < product.Values.size(); i++) {
                ProductCustomFieldValue customerValue = product.Values.get(i);
                BaseCustomFieldValue baseValue = new BaseCustomFieldValue();
                baseValue.CompanyID = customerValue.CompanyID;
                baseValue.CustomFieldControlType = customerValue.CustomFieldControlType;
                // The product-specific setting ID is copied into the generic CustomFieldSettingID
                // field.
                baseValue.CustomFieldSettingID = customerValue.ProductCustomFieldSettingID;
                baseValue.ControlGroupID = customerValue.ControlGroupID;
                baseValue.Value = customerValue.Value;
                baseValues.add(baseValue);
            }
        }
        // 填入值
        for (int i = 0; i < fieldSettings.size(); i++) {
            FieldSettingBase fieldSetting = fieldSettings.get(i);
            // Non-fixed settings are custom fields, filled from baseValues by the field manager.
            if (!fieldSetting.IsFixed) {
                fieldBuilder.fillFieldValue(fieldSetting, i, baseValues, false);
            } else {
                // Fixed settings are matched first by control type and then by FixedFieldName.
                switch (FieldSettingType.fromValue(fieldSetting.CustomFieldControlType)) {
                    // A text field named anything other than Name, Unit or BarCode is left
                    // unchanged.
                    case SinglelineTextInput:
                        if (fieldSetting.FixedFieldName.equals("Name")) {//产品名称
                            ((CurrencyTextView) fieldBuilder.fieldViews.get(i)).setContent(product.Name, isEdit);
                        } else if (fieldSetting.FixedFieldName.equals("Unit")) {//单位
                            ((CurrencyTextView) fieldBuilder.fieldViews.get(i)).setContent(product.Unit, isEdit);
                        } else if (fieldSetting.FixedFieldName.equals("BarCode")) {//条码
                            ((CurrencyTextView) fieldBuilder.fieldViews.get(i)).setContent(product.BarCode, isEdit);
                        }
                        break;

                    case RadioButton:
                        Currency_Select_one_View radio = (Currency_Select_one_View) fieldBuilder.fieldViews.get(i);
                        if (fieldSetting.FixedFieldName.equals("ProductCategoryID")) {//产品分类
                            // Like the CategoryName branch below, ProductCategory is checked for
                            // null here.
                            if (product.ProductCategory != null) {
                                radio.setContent(product.ProductCategory.Name, isEdit);
                            }
                        }
                        break;
                    case ProductPrice:
                        // Prices are set only when the list has entries; otherwise the view keeps
                        // its earlier content.
                        if (!ListUtils.isEmpty(product.Prices)){
                            Currency_Prices currency_prices = (Currency_Prices) fieldBuilder.fieldViews.get(i);
                            currency_prices.setPricesData(product.Prices);
                        }
                        break;
                    case TitleLabel:
                        // Title labels hold no value and are only made visible.
                        fieldBuilder.fieldViews.get(i).setVisibility(View.VISIBLE);
                        break;
                    case Image:
                        // Images go through the field manager like custom fields, but with true as
                        // the last argument.
                        fieldBuilder.fillFieldValue(fieldSetting, i, baseValues, true);
                        break;
                    default:

                        break;
                }
                // Checked after the switch whatever the control type, so any fixed field named
                // CategoryName or Remark is also filled here.
                if (fieldSetting.FixedFieldName.equals("CategoryName")) {
                    if (product.ProductCategory != null) {
                        fieldBuilder.fieldViews.get(i).setContent(product.ProductCategory.Name, isEdit);
                    }
                } else if (fieldSetting.FixedFieldName.equals("Remark")) {//备注
                    fieldBuilder.fieldViews.get(i).setContent(product.Remark, isEdit);
                }
            }
        }
    }

}
