package com.ixlevel.checkin.fragment.fmcc.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.CustomItem;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.fmcg.StoreCustomFieldValue;
import com.ixlevel.checkin.entity.fmcg.StorePrincipal;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.view.custom.CurrencyAddressView;
import com.ixlevel.checkin.view.custom.CurrencyMoreLineTextView;
import com.ixlevel.checkin.view.custom.CurrencyTextView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.Currency_Contacts;
import com.ixlevel.checkin.view.custom.Currency_Groups;
import com.ixlevel.checkin.view.custom.Currency_Select_Employee;
import com.ixlevel.checkin.view.custom.Currency_Select_one_View;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateGraspStoreIn;
import com.ixlevel.checkin.vo.in.GetCodeByParCodeIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetStoreFieldSettingRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建门店
 */
public class StoreCreate2Fragment extends BasestFragment implements View.OnClickListener {

    //BTypeID
    private String parentId, parentName, buserCode, parentUserCode;
    /**
     * Stays null until GetStoreFieldSetting succeeds; its indexes are assumed to match
     * fieldManager.fieldViews one to one, and onActivityResult ignores custom-control results
     * while it is empty.
     */
    private List<FieldSettingBase> fieldSettings;
    private CustomFieldManager fieldManager;
    /**
     * Created in initData and filled field by field from the listener callbacks; submit sends this
     * same object, so values left over from earlier edits are sent too.
     */
    private Store store;

    private LinearLayout btypeLayout, principalLayout, fieldContainer;
    private TextView btypeNameText, searchCodeButton, principalText;
    private EditText userCodeEdit;
    private Button cancelButton, saveButton;
    private boolean isAuthorityEnabled;//是否支持组织权限

    //图片选择
    private ArrayList<PhotoKey> photoKeys;
    /**
     * Set only by the upload success message; while it stays 0, submit leaves PhotoKeys and
     * SpaceUsage off the request.
     */
    private double spaceUsage;

    /**
     * Rebuilt from scratch on every onCustomValuesChanged call, so it always holds only the latest
     * full set reported by the manager.
     */
    private List<StoreCustomFieldValue> customFieldValues;
    private LoadingDialog loadingDialog;
    /**
     * Runs on the thread that created the fragment and receives PhotoUploader's result, so the
     * upload path rejoins the normal submit flow here.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                List map = (List) msg.obj;
                // The uploaded keys must reach the field manager before submit, because submit
                // asks the manager to collect field values.
                fieldManager.setUploadedKeys(map);
                // The uploader reports usage as an int scaled by 10000; for example arg1 = 25000
                // gives spaceUsage = 2.5.
                spaceUsage = msg.arg1 / 10000.0;
                submit();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {//上传图片失败
                ToastUtils.show("图片上传失败");
                // Only the loading dialog is closed; the user can press save again to retry the
                // whole upload.
                loadingDialog.dismiss();
            }
        }
    };

    public StoreCreate2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_create2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }


    private void bindViews(View view) {
        // Read once per view creation; both the save validation and the endpoint chosen in
        // createStore depend on this flag.
        isAuthorityEnabled = PreferenceUtils.isAuthorityEnabled();
        btypeLayout = view.findViewById(R.id.layout_btype);
        btypeNameText = view.findViewById(R.id.text_btype_name);
        userCodeEdit = view.findViewById(R.id.edit_user_code);
        searchCodeButton = view.findViewById(R.id.btn_get_code);

        principalLayout = view.findViewById(R.id.layout_principal);
        LinearLayout linearLayout = view.findViewById(R.id.layout_principal_send_push_style);

        principalText = view.findViewById(R.id.text_principal);
        cancelButton = view.findViewById(R.id.btn_cancel);
        saveButton = view.findViewById(R.id.btn_save);
        fieldContainer = view.findViewById(R.id.customer_field_container);

        // The principal picker row and its push style row are shown only when organization
        // authority is enabled; otherwise they are hidden.
        if (isAuthorityEnabled) {
            principalLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            principalLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        // Stays visible until the field settings request ends, whether it succeeds or fails.
        loadingDialog.show();

        //初始化自定义字段
        fieldManager = new CustomFieldManager(fieldContainer, getActivity(), false, AppConfig.PHOTO_FOLDER);
        fieldManager.setMarkMode(true);
        // Clears photos left over from an earlier session so that getPhotoPaths returns only
        // photos taken in this form.
        FileUtils.clearFolder(AppConfig.PHOTO_FOLDER);

        // Clears the store name kept in the saved watermark settings and writes the object back.
        // When nothing was stored, null is written back.
        WaterMarkMode mark = PreferenceUtils.getObject("WaterMarkMode", WaterMarkMode.class);
        if (mark != null) {
            mark.storeName = null;
        }
        PreferenceUtils.putObject("WaterMarkMode", mark);
    }

    private void initData() {
        //基础信息
        store = new Store();
        BaseIN baseIN = new BaseIN();

        ApiClient.getInstance().postFmcg("GetStoreFieldSetting",
                baseIN, new ResponseCallback<GetStoreFieldSettingRv>(GetStoreFieldSettingRv.class) {
                    @Override
                    public void onSuccess(GetStoreFieldSettingRv rv) {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();

                        // When the result is anything other than "ok", no field views are built,
                        // and the form stays empty apart from the fixed rows.
                        if (rv.Result.equals("ok")) {
                            fieldManager.buildFieldViews(rv.FieldSetting);
                            fieldSettings = rv.FieldSetting;

                            CurrencyTextView storeType = null;
                            //获取门店名称的view
                            for (int i = 0; i < fieldSettings.size(); i++) {
                                if (fieldSettings.get(i).FixedFieldName
                                        .equals("Name")) {
                                    storeType = (CurrencyTextView) fieldManager.fieldViews.get(i);
                                    break;
                                }
                            }
                            // Gives every image field and control-group field a reference to the
                            // store name view.
                            for (int i = 0; i < fieldSettings.size(); i++) {
                                FieldSettingBase setting = fieldSettings.get(i);
                                if (setting.CustomFieldControlType == FieldSettingType.Image.getValue()) {//图片
                                    Currency_Camera_Picture picture = (Currency_Camera_Picture) fieldManager.fieldViews.get(i);
                                    picture.setStoreType(storeType);
                                } else if (setting.CustomFieldControlType == FieldSettingType.ControlGroup.getValue()) {
                                    Currency_Groups group = (Currency_Groups) fieldManager.fieldViews.get(i);
                                    group.setStoreType(storeType);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    }
                });


        // The listener is set right after the request is sent rather than in its callback, so it
        // is already in place when the views are built.
        fieldManager.setListener(new CustomFieldManager.CustomFieldListener() {
            @Override
            public void onPhotoKeysChanged(String text, FieldSettingType type, ArrayList<PhotoKey> photoPath) {
                //图片返回
                if (FieldSettingType.fromValue(type.ordinal()) == FieldSettingType.Image) {
                    photoKeys = photoPath;
                }
            }

            @Override
            public void onCustomValuesChanged(ArrayList<BaseCustomFieldValue> values) {
                // A null list leaves the previous customFieldValues untouched. A non-null list,
                // even an empty one, replaces it.
                if (values == null) return;
                customFieldValues = new ArrayList<>();
                for (int i = 0; i < values.size(); i++) {
                    BaseCustomFieldValue value = values.get(i);
                    StoreCustomFieldValue field = new StoreCustomFieldValue();
                    field.CompanyID = value.CompanyID;
                    field.CustomFieldControlType = value.CustomFieldControlType;
                    // The generic CustomFieldSettingID is copied into the store-specific
                    // StoreCustomFieldSettingID; all other values are copied field for field.
                    field.StoreCustomFieldSettingID = value.CustomFieldSettingID;
                    field.ControlGroupID = value.ControlGroupID;
                    field.Value = value.Value;
                    field.ControlGroupSettingID = value.ControlGroupSettingID;
                    customFieldValues.add(field);
                }
            }

            @Override
            public void onFieldChanged(FieldSettingBase base, FieldSettingType type, CustomFramLayout customFramLayout) {
                //门店区域
                String fieldName = base.FixedFieldName;
                // The store zone is checked by fixed field name before the type switch, so it is
                // recorded whatever control type the zone field uses.
                if (fieldName != null) {
                    if (fieldName.equals(FieldSettingBase.StoreZone)) {
                        Currency_Select_one_View zone = (Currency_Select_one_View) customFramLayout;
                        store.StoreZoneID = zone.getIDValue();
                    }
                }

                switch (FieldSettingType.fromValue(type.ordinal())) {
                    case SinglelineTextInput://单行文本输入
                        CurrencyTextView textView = (CurrencyTextView) customFramLayout;
                        // Only the fixed "Name" field is mapped to the store. Other single-line
                        // fields reach the server only through customFieldValues.
                        if (base.FixedFieldName.equals("Name"))
                            store.Name = textView.getContent();
                        break;
                    case MultilineTextInput: {//多行文本输入
                        CurrencyMoreLineTextView view = (CurrencyMoreLineTextView) customFramLayout;
                        if (base.FixedFieldName.equals("Remark"))
                            store.Remark = view.getContent();
                        break;
                    }
                    case Address: { //定位地址
                        CurrencyAddressView addressView = (CurrencyAddressView) customFramLayout;
                        Store data = addressView.getAddressInfo();
                        // A picked location includes a province, and then the full region, centre
                        // coordinates and address are copied. Otherwise only the trimmed typed
                        // text is stored as the address, and the province, city and district stay
                        // as they were.
                        if (data.Province != null) {
                            store.Province = data.Province;
                            store.City = data.City;
                            store.District = data.District;
                            store.ProvinceCenterLat = data.ProvinceCenterLat;
                            store.ProvinceCenterLon = data.ProvinceCenterLon;
                            store.CityCenterLat = data.CityCenterLat;
                            store.CityCenterLon = data.CityCenterLon;
                            store.DistrictCenterLat = data.DistrictCenterLat;
                            store.DistrictCenterLon = data.DistrictCenterLon;
                            store.Latitude = data.Latitude;
                            store.Longitude = data.Longitude;
                            store.Address = data.Address;
                        } else {
                            store.Address = addressView.getContent().trim();
                        }
                        break;
                    }
                    case Contact: {//联系人选择
                        Currency_Contacts contacts = (Currency_Contacts) customFramLayout;
                        store.ContactName = contacts.getPhoneName();
                        store.Tel = contacts.getPhoneNumber();
                        break;
                    }
                    case RadioButton: //单选框
                        Currency_Select_one_View selectView = (Currency_Select_one_View) customFramLayout;
                        int id = selectView.getIDValue();
                        // One radio control type serves both scale and group; the fixed field name
                        // decides which ID the selection fills.
                        if (base.FixedFieldName.equals("StoreScale")) {
                            store.StoreScaleID = id;
                        } else if (base.FixedFieldName.equals("StoreGroup")) {
                            store.StoreGroupID = id;
                        }
                        break;

                    case EmployeeMuiltSelector: //选择经办人
                        Currency_Select_Employee employeeView = (Currency_Select_Employee) customFramLayout;
                        ArrayList<Employee> employeeIDs = employeeView.getEmpData();
                        // An empty or null selection leaves store.Principles as it was, so
                        // clearing the picker does not remove principals already set.
                        if (employeeIDs != null && !employeeIDs.isEmpty()) {
                            ArrayList<StorePrincipal> saveEmployees = new ArrayList<>();
                            for (int i = 0; i < employeeIDs.size(); i++) {
                                Employee employee = employeeIDs.get(i);
                                StorePrincipal saveEmployee = new StorePrincipal();
                                // Each principal is tagged with the company ID stored in
                                // preferences, not one taken from the employee.
                                saveEmployee.CompanyID = PreferenceUtils.getCompanyId();
                                saveEmployee.EmployeeID = employee.ID;
                                saveEmployee.Name = employee.Name;
                                saveEmployees.add(saveEmployee);
                            }
                            store.Principles = saveEmployees;
                        }
                        break;
                    case hhBtype: {//单据往来单位
                        Currency_Select_one_View view = (Currency_Select_one_View) customFramLayout;

                        if (base.FixedFieldName.equals("StoreBType")) {
                            // This business unit comes from the form field; createStore still
                            // sends the parent unit separately as in.BTypeID.
                            store.BTypeID = view.getBtypeIDValue();
                        }
                        break;
                    }
                    default:
                }
            }
        });
    }

    private void initEvent() {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        btypeLayout.setOnClickListener(this);
        searchCodeButton.setOnClickListener(this);
        principalLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 777 is both the request code passed to startFragmentForResult for the business unit
        // picker and the result code expected back. After a pick the fragment stores the parent
        // and at once requests a child code for it.
        if (requestCode == 777 && resultCode == 777) {
            if (data == null) return;
            parentId = data.getStringExtra("BTypeID");
            parentName = data.getStringExtra("BTypeName");
            parentUserCode = data.getStringExtra("BUserCode");
            btypeNameText.setText(parentName);
            loadUserCode(parentId, parentUserCode);
        } else if (Activity.RESULT_OK == resultCode) {//自定义控件返回
            // Also returns before the principal branch below, so a principal choice is dropped
            // while no field settings are loaded.
            if (CollectionUtils.isEmpty(fieldSettings)) return;
            if (requestCode >= 10000) {
                fieldManager.setActivityResult(requestCode, data);
                fieldManager.dispatchResult();
            } else {
                fieldManager.setActivityResult(requestCode, data);
                fieldManager.dispatchResult();
            }
            if (requestCode == 1) {//选择经办人
                // Only the first chosen employee is used: its ETypeID becomes DefaultInput and its
                // name is shown.
                EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
                if (employeeOrGroup != null) {
                    if (!CollectionUtils.isEmpty(employeeOrGroup.employees)) {
                        Employee employee = employeeOrGroup.employees.get(0);
                        store.DefaultInput = employee.ETypeID;
                        String eFullName = store.EFullName = employee.Name;
                        principalText.setText(eFullName);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel://取消
                requireActivity().finish();
                break;
            case R.id.btn_save: {//保存
                //创建门店
                buserCode = userCodeEdit.getText().toString().trim();
                // With authority on, parent and code must both be set or both be empty; for
                // example a parent with a blank code stops here with a toast.
                if (isAuthorityEnabled) {
                    if (StringUtils.isEmpty(parentId) && !StringUtils.isEmpty(buserCode)) {
                        ToastUtils.show("请选择父级往来单位");
                        return;
                    }
                    if (!StringUtils.isEmpty(parentId) && StringUtils.isEmpty(buserCode)) {
                        ToastUtils.show("请填写往来单位编号");
                        return;
                    }
                }

                // When there are photos, the upload runs first and messageHandler calls submit
                // when it finishes. With none, submit runs at once.
                ArrayList<String> data = fieldManager.getPhotoPaths();

                if (!data.isEmpty()) {
                    loadingDialog.show();
                    PhotoUploader.getInstance().upload(data, messageHandler, UploadConfig.UPLOAD_TARGET);
                } else {
                    submit();
                }
                break;
            }
            case R.id.layout_btype: { //选择往来单位
                Bundle bundle = new Bundle();
                // Passes IsStop and IsAll flags to the picker; the result comes back through the
                // 777 branch of onActivityResult.
                bundle.putInt("IsStop", 1);
                bundle.putInt("IsAll", 1);
                startFragmentForResult(bundle, HHBTypeSelectFragment.class, 777);
                break;
            }
            case R.id.btn_get_code: //获取编号
                // A code can be generated only after a parent with its own user code has been
                // picked.
                if (StringUtils.isEmpty(parentId) || StringUtils.isEmpty(parentUserCode)) {
                    ToastUtils.show("请先选择父级往来单位");
                } else {
                    loadUserCode(parentId, parentUserCode);
                }
                break;
            case R.id.layout_principal://选择经办人
                // With authority on, choosing a principal needs a parent and a code. The code
                // check uses buserCode, which is filled only by save or by a generated code.
                if (isAuthorityEnabled) {
                    if (StringUtils.isEmpty(parentId)) {
                        ToastUtils.show("请选择父级往来单位");
                        return;
                    }
                    if (StringUtils.isEmpty(buserCode)) {
                        ToastUtils.show("请填写往来单位编号");
                        return;
                    }
                }
                Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
                EmployeeOrGroup eg = new EmployeeOrGroup();
                eg.isEmployeeMulityChoice = false;
                eg.employees = null;
                eg.isGroupEnable = false;
                eg.isGroupMulitChoice = true;
                eg.MenuId = 78;
                int DataAuthotity = PreferenceUtils.getInt("78DataAuthority");
                // A stored data authority of 0 for this menu limits the picker with isMyself.
                if (DataAuthotity == 0) {
                    eg.isMyself = true;
                }
                intent.putExtra("notitle", -1);
                intent.putExtra("ISHHORDER", true);
                intent.putExtra("EmployeeOrGroup", eg);
                intent.putExtra("MenuNum", 78);
                // Started from the activity with request code 1, which matches the principal
                // branch in onActivityResult.
                requireActivity().startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    private void submit() {
        if (!loadingDialog.isShowing()) loadingDialog.show();
        // isInvalid checks the required fields. When it reports a problem, the loading dialog is
        // closed and nothing is sent.
        boolean nullable = fieldManager.isInvalid();//检测不可为空字段
        if (nullable) {
            loadingDialog.dismiss();
            return;
        }
        //构造参数
        fieldManager.collectFieldValues();
        CreateGraspStoreIn in = new CreateGraspStoreIn();
        // The parent unit ID fills both ParID and BTypeID, and may be null when no parent was
        // picked.
        in.ParID = this.parentId;
        in.BUserCode = buserCode;
        in.Store = store;
        in.BTypeID = this.parentId;
        // Photo keys are attached only after an upload in this session has produced a nonzero
        // space usage.
        if (photoKeys != null && !photoKeys.isEmpty() && spaceUsage != 0) {
            in.PhotoKeys = this.photoKeys;
            in.SpaceUsage = spaceUsage;
        }
        if (customFieldValues != null && !customFieldValues.isEmpty()) {
            store.Values = customFieldValues;
        }
        // A store lacking province, city or district is not rejected; the user is asked to confirm
        // and may still create it.
        if (StringUtils.isEmpty(store.Province)
                || StringUtils.isEmpty(store.City)
                || StringUtils.isEmpty(store.District)) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.pts)
                    .setMessage("当前门店未标注")
                    .setNegativeButton(R.string.cancel2, (dialog, which) -> {
                        dialog.dismiss();
                        loadingDialog.dismiss();
                    })
                    .setPositiveButton(R.string.ptss, (dialog, which) -> {
                        createStore(in);
                        dialog.dismiss();
                    })
                    .create();
            alertDialog.show();
            // Any way the warning closes, including after the confirm button, also closes the
            // loading dialog.
            alertDialog.setOnDismissListener(dialog -> {
                dialog.dismiss();
                loadingDialog.dismiss();
            });
        } else {
            createStore(in);
        }
    }

    private void createStore(CreateGraspStoreIn in) {
        // The authority flag selects the endpoint: CreateGraspStore when enabled, CreateStore_3_8
        // otherwise. Both get the same request and response types.
        String url = isAuthorityEnabled ? "CreateGraspStore" : "CreateStore_3_8";
        Type type = new TypeToken<BaseObjRV<Store>>() {}.getType();
        ApiClient.getInstance().postFmcg(url, in, new ResponseCallback<BaseObjRV<Store>>(type) {
            @Override
            public void onSuccess(BaseObjRV<Store> rv) {
                // A reply other than "ok" shows nothing here; onFinish still closes the loading
                // dialog.
                if (rv.Result.equals("ok")) {
                    loadingDialog.dismiss();
                    ToastUtils.showRes(R.string.save_successful);
                    // The photo folder is cleared only after a successful save, so a failed save
                    // keeps the local photos for another try.
                    FileUtils.clearFolder(AppConfig.PHOTO_FOLDER);
                    // Finishes the activity with RESULT_OK after a 200 ms delay, letting the
                    // success toast appear first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requireActivity().setResult(Activity.RESULT_OK);
                            requireActivity().finish();
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show("创建门店失败");
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }

    //获取自动编号
    private void loadUserCode(String id, String parentCode) {
        GetCodeByParCodeIn in = new GetCodeByParCodeIn();
        in.ParID = id;
        in.ParUserCode = parentCode;
        Type type = new TypeToken<BaseObjRV<String>>() {}.getType();

        ApiClient.getInstance().postToService(ApiMethodNames.GetCodeByParCode,
                "FmcgService", in, new ResponseCallback<BaseObjRV<String>>(type) {
                    @Override
                    public void onFailulreResult(BaseObjRV<String> rv) {
                        super.onFailulreResult(rv);
                        ToastUtils.show(rv.getResult());
                    }

                    @Override
                    public void onSuccess(BaseObjRV<String> rv) {
                        // The server-generated code replaces both buserCode and the edit text,
                        // overwriting anything the user typed.
                        buserCode = rv.Obj;
                        userCodeEdit.setText(buserCode);
                    }
                });
    }
}
