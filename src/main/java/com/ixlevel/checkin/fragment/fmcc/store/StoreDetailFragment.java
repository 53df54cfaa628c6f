/*
 * Shows one store's fields in a form whose layout comes from the server, then fills that form with
 * the store's values. Each resume, and each pull from the top, creates the CustomFieldManager over
 * fieldSettingContainer and runs a two-step chain. The field-setting request builds one view per
 * setting, and only after it succeeds does the detail request run and bindStore fill those views
 * by index. The edit button opens StoreModifyFragment with the loaded store and cloned settings
 * only once a detail response has arrived. Otherwise it restarts the chain.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.fmcg.StoreCustomFieldValue;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.custom.CurrencyAddressView;
import com.ixlevel.checkin.view.custom.CurrencyMoreLineTextView;
import com.ixlevel.checkin.view.custom.CurrencyTextView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.Currency_Contacts;
import com.ixlevel.checkin.view.custom.Currency_Select_Employee;
import com.ixlevel.checkin.view.custom.Currency_Select_one_View;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.GetStoreDetailIN;
import com.ixlevel.checkin.vo.out.GetStoreFieldSettingIn;
import com.ixlevel.checkin.vo.out.GetStoreFieldSettingRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情
 */
@ContentView
public class StoreDetailFragment extends BaseFragment3 {
    /**
     *  SwipyRefreshLayout
     */
    @ViewId(id = R.id.swipe_layout)
    private SwipyRefreshLayout refreshLayout;

    /**
     *  拉取自定义信息
     */
    @ViewId(id = R.id.custom_linear)
    private LinearLayout fieldSettingContainer;

    /**
     * Shown at the start of loadFieldSettings. It is dismissed by that request's failure callbacks
     * or at the end of bindStore.
     */
    private LoadingDialog loadingDialog;

    /**
     * Holds the passed-in Store, or a stub carrying only an ID. A successful detail response
     * replaces it. Its ID is sent in both requests and it is handed to the edit screen.
     */
    private Store store;

    /**
     * Rebuilt on every onResume. Its fieldViews list is read by the same index as fieldSettings,
     * which bindStore relies on to find each setting's view.
     */
    private CustomFieldManager customFieldAdapter;

    /**
     * The setting list from the last "ok" response. It was passed to buildFieldViews, so entry i
     * describes fieldViews.get(i).
     */
    private ArrayList<FieldSettingBase> fieldSettings;

    /**
     * A separate list holding clone() of each setting, built before the originals are given to the
     * views. It is sent to the edit screen as "StoreView".
     */
    private ArrayList<FieldSettingBase> fieldSettingsCopy;

    /**
     * Becomes true only when a detail response has a non-null Obj, and nothing resets it. Until
     * then, the edit button reloads instead of opening the editor.
     */
    private boolean hasStoreLoaded = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_store_detail;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected void bindViews() {
        setToolbarTitleRes(R.string.store);
        setActionText(R.string.label_edit);
        // May be null when the caller passed only a numeric ID.
        store = (Store) getArguments().getSerializable("Store");
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // refreshListener is a field initialised at construction, so it already exists here.
        refreshLayout.setOnRefreshListener(refreshListener);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        // Without a Store argument, a stub is made whose ID comes from "STORE_ID". Bundle.getInt
        // gives 0 when that key is absent.
        if (store == null) {
            store = new Store();
            store.ID = getArguments().getInt("STORE_ID");
        }
        // Hands the edit action button to the permission check for the edit right.
        PermissionChecker.applyPermission(86, MenuConstants.EDIT, actionButton);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only delegates; the edit screen's result arrives through the ResultCallback in
        // startModify instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @ClickIds(ids = R.id.btn_action)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                // The only handled id is the toolbar action, which starts editing.
                startModify();
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new manager per resume, built over the same container and the photo path that
        // startModify clears.
        customFieldAdapter = new CustomFieldManager(fieldSettingContainer, getActivity(), true, AppConfig.PHOTO_PATH);
        // Runs the whole settings-then-detail chain again on each resume, including the return
        // from the edit screen.
        loadFieldSettings();
    }

    /**
     *  下拉刷新
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // The layout is set to top-only in bindViews, so this check passes for every pull it
            // reports.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadFieldSettings();
            }
        }
    };

    /**
     *  拉取自定义字段设置
     */
    private void loadFieldSettings() {
        // Stays up until a failure callback here or bindStore dismisses it.
        loadingDialog.show();
        GetStoreFieldSettingIn requestBean = new GetStoreFieldSettingIn();
        requestBean.StoreID = store.ID;
        ApiClient.getInstance().postFmcg("GetStoreFieldSetting", requestBean, new ResponseCallback<GetStoreFieldSettingRv>(GetStoreFieldSettingRv.class) {
            @Override
            public void onSuccess(GetStoreFieldSettingRv response) {
                // Only a Result of "ok" continues; any other value stops the chain at this point.
                if (response.Result.equals("ok")) {
                    // Each entry is cloned before the originals are bound to views, so the editor
                    // receives different objects from the ones on screen.
                    fieldSettingsCopy = new ArrayList<FieldSettingBase>();
                    for (int index = 0; index < response.FieldSetting.size(); index++) {
                        FieldSettingBase base = (FieldSettingBase) response.FieldSetting.get(index).clone();
                        fieldSettingsCopy.add(base);
                    }
                    Log.i("TAG", fieldSettingsCopy.size() + "FieldSetting2");
                    // The cast requires the response list to be an ArrayList at run time, else
                    // ClassCastException.
                    fieldSettings = (ArrayList<FieldSettingBase>) response.FieldSetting;
                    // Views must exist before getData, because bindStore reads them by index.
                    customFieldAdapter.buildFieldViews(fieldSettings);
                    Log.i("TAG", fieldSettings.size() + "FieldSetting");
                    // The detail request starts only after the settings succeed, so bindStore
                    // always sees the current fieldSettings.
                    getData();
                }
            }

            // onFinish runs before onSuccess, so the indicators are stopped here, where no detail
            // request follows.
            @Override
            public void onFailulreResult(GetStoreFieldSettingRv returnValue) {
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Lets the base callback handle the failure first, then stops both indicators,
                // since no detail request follows.
                super.onFailure(error, content);
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 修改
     */
    private void startModify() {
        // Editing needs a server copy of the store; the flag is set in getData's success path.
        if (hasStoreLoaded) {
            // Empties AppConfig.PHOTO_PATH, the same directory given to CustomFieldManager, before
            // the editor opens.
            FileUtils.clearDirectory(AppConfig.PHOTO_PATH);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Store", store);
            // The editor gets the cloned settings under "StoreView" and the loaded store under
            // "Store".
            bundle.putSerializable("StoreView", fieldSettingsCopy);
            // Request code 1. An OK result reruns the chain so the edited values are shown.
            startFragmentForResult(bundle, StoreModifyFragment.class, 1, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(@Nullable Intent data) {
                    loadFieldSettings();
                }
            });
        } else {
            // Not loaded yet: the user is told to wait, the refresh spinner is shown, and the
            // chain is retried. The user must press edit again once it finishes.
            ToastUtils.show(R.string.please_wait_for_moment);
            refreshLayout.setRefreshing(true);
            loadFieldSettings();
        }
    }

    /**
     * 获取门店详情
     */
    private void getData() {
        // The anonymous TypeToken subclass keeps the generic type BaseObjRV<Store> for Gson, which
        // a class literal cannot express.
        Type returnType = new TypeToken<BaseObjRV<Store>>() {
        }.getType();
        GetStoreDetailIN requestValue = new GetStoreDetailIN();
        requestValue.StoreID = store.ID;
        // Type is 1 when the first preference holds, otherwise 2 when the second does. With
        // neither, Type keeps its default.
        if(PreferenceUtils.isDetailTypeOne()){
            requestValue.Type = 1;
        }else if(PreferenceUtils.isDetailTypeTwo()){
            requestValue.Type = 2;
        }
        ApiClient.getInstance().postFmcg("GetStoreDetail", requestValue, new ResponseCallback<BaseObjRV<Store>>(returnType) {
            @Override
            public void onSuccess(BaseObjRV<Store> response) {
                // A null Obj leaves hasStoreLoaded false and the views unfilled.
                if (response.Obj != null) {
                    hasStoreLoaded = true;
                    // Later edits send this server copy rather than the argument or stub.
                    store = response.Obj;
                    bindStore(response.Obj);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on either outcome, stopping both the base loading indicator and the pull
                // spinner.
                hideLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindStore(Store store) {
        // Converts the store's custom values into the BaseCustomFieldValue form that
        // fillFieldValue reads. The list stays null when the store has no values.
        List<StoreCustomFieldValue> customFieldValues = store.Values;
        ArrayList<BaseCustomFieldValue> baseCustomFieldValues = null;
        if (customFieldValues != null && !customFieldValues.isEmpty()) {
            baseCustomFieldValues = new ArrayList<>();
            for (int i = 0; i < store.Values.size(); i++) {
                StoreCustomFieldValue storeCustomFieldValue = store.Values.get(i);
                BaseCustomFieldValue baseCustomFieldValue = new BaseCustomFieldValue();
                baseCustomFieldValue.CompanyID = storeCustomFieldValue.CompanyID;
                baseCustomFieldValue.CustomFieldControlType = storeCustomFieldValue.CustomFieldControlType;
                // The setting ID changes name here, from StoreCustomFieldSettingID to
                // CustomFieldSettingID.
                baseCustomFieldValue.CustomFieldSettingID = storeCustomFieldValue.StoreCustomFieldSettingID;
                baseCustomFieldValue.ControlGroupID = storeCustomFieldValue.ControlGroupID;
                baseCustomFieldValue.Value = storeCustomFieldValue.Value;
                baseCustomFieldValues.add(baseCustomFieldValue);
            }
        }
        if (!CollectionUtils.isEmpty(fieldSettings)) {
            for (int i = 0; i < fieldSettings.size(); i++) {
                FieldSettingBase fieldSettingBase = fieldSettings.get(i);
                // Fixed settings are filled from the Store's own properties, chosen by control
                // type and FixedFieldName. The rest are filled from the converted custom values.
                if (fieldSettingBase.IsFixed) {
                    FieldSettingType fieldSettingType = FieldSettingType.fromValue(fieldSettingBase.CustomFieldControlType);
                    switch (fieldSettingType) {
                        case SinglelineTextInput:
                            if (fieldSettingBase.FixedFieldName.equals("Name")) {
                                // The view at index i must be of the class matching the control
                                // type, or the cast throws ClassCastException.
                                CurrencyTextView currencyTextView = (CurrencyTextView) customFieldAdapter.fieldViews.get(i);
                                currencyTextView.setContent(store.Name, false);
                            }
                            break;
                        case MultilineTextInput:
                            if (fieldSettingBase.FixedFieldName.equals("Remark")) {
                                CurrencyMoreLineTextView currencyTextView = (CurrencyMoreLineTextView) customFieldAdapter.fieldViews.get(i);
                                currencyTextView.setContent(store.Remark, false);
                            }
                            break;
                        case RadioButton:
                            // This cast happens before the name check, so every fixed radio
                            // setting's view must be a Currency_Select_one_View.
                            Currency_Select_one_View currency_select_one_view = (Currency_Select_one_View) customFieldAdapter.fieldViews.get(i);
                            if (fieldSettingBase.FixedFieldName.equals("StoreGroup")) {
                                currency_select_one_view.setContent(store.StoreGroupName, false);
                            } else if (fieldSettingBase.FixedFieldName.equals("StoreScale")) {
                                currency_select_one_view.setContent(store.StoreScaleName, false);
                            }else if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.StoreZone)) {
                                currency_select_one_view.setContent(store.StoreZoneName, false);
                            }
                            break;
                        case Image:
                            Currency_Camera_Picture currency_camera_picture = (Currency_Camera_Picture) customFieldAdapter.fieldViews.get(i);
                            ArrayList<String> picturePaths = new ArrayList<>();
                            // One URL per CommonPhotos entry; two photos give a two-item list.
                            // With no photos the view is not refreshed at all.
                            if (store.CommonPhotos != null && !store.CommonPhotos.isEmpty()) {
                                for (int j = 0; j < store.CommonPhotos.size(); j++) {
                                    picturePaths.add(store.CommonPhotos.get(j).Url);
                                }
                                currency_camera_picture.refreshDataUrls(picturePaths);
                            }
                            break;
                        case Address:
                            CurrencyAddressView currencyAddressView = (CurrencyAddressView) customFieldAdapter.fieldViews.get(i);
                            // The address view receives the whole store first, then the address
                            // text.
                            currencyAddressView.setAddressInfo(store);
                            currencyAddressView.setContent(store.Address, false);
                            break;
                        case Contact:
                            Currency_Contacts currency_contacts = (Currency_Contacts) customFieldAdapter.fieldViews.get(i);
                            // Both the phone number and the contact name go to the one contact
                            // view.
                            currency_contacts.setPhoneNumber(store.Tel, false);
                            currency_contacts.setPhoneName(store.ContactName, false);
                            break;
                        case EmployeeMuiltSelector:
                            // Each principal becomes an Employee: Name to Name, Avatar to Photo,
                            // EmployeeID to ID.
                            Currency_Select_Employee currency_select_employee = (Currency_Select_Employee) customFieldAdapter.fieldViews.get(i);
                            ArrayList<Employee> employeeList = new ArrayList<>();
                            // Principles may be null; the selector then shows no employees.
                            for (int j = 0; store.Principles != null && j < store.Principles.size(); j++) {
                                Employee employee = new Employee();
                                employee.Name = store.Principles.get(j).Name;
                                employee.Photo = store.Principles.get(j).Avatar;
                                employee.ID = store.Principles.get(j).EmployeeID;
                                employeeList.add(employee);
                            }
                            // Called even when the list is empty.
                            currency_select_employee.refreshData(employeeList);
                            break;
                    }
                } else {
                    // Custom fields are matched by setting and index against the converted values,
                    // which may be null.
                    customFieldAdapter.fillFieldValue(fieldSettingBase, i, baseCustomFieldValues, false);
                }
            }
        }
        // Closes the dialog opened by loadFieldSettings once the views are filled.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
