/*
 * Edits an existing store: initData reads the Store and its field settings from the arguments,
 * builds the field views through CustomFieldManager and fills them in fillForm, and the manager's
 * listener then copies each reported edit into updatedStore, customFieldValues or photoKeys. The
 * save button checks the parent unit input, then either uploads local photos through
 * PhotoUploader, whose result reaches messageHandler and from there submit, or calls submit
 * directly. submit gathers the values, finds deleted photos by comparing the original URLs with
 * the current ones, asks for confirmation when the address is empty, and calls saveStore, which
 * posts the update and finishes the activity on "ok". onClick, onActivityResult and
 * fetchParentCode handle choosing the parent unit, fetching its code and choosing a salesman.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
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
import com.ixlevel.checkin.entity.fmcg.UpdateStoreIn;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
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
import com.ixlevel.checkin.view.custom.Currency_Select_Employee;
import com.ixlevel.checkin.view.custom.Currency_Select_one_View;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetCodeByParCodeIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 移动签到编辑门店
 */
@ContentView
public class StoreModifyFragment extends BaseTitleFragment {

    /**
     * Holds the unit code that submit sends as BUserCode when userCodeEditable is set; it is
     * filled from the original store or by fetchParentCode.
     */
    @ViewId(id = R.id.store_modify_password_et)
    private EditText userCodeEdit; //用户编号
    /**
     * Hidden in initData when the store already has a BTypeID, so an existing parent's code cannot
     * be fetched again.
     */
    @ViewId(id = R.id.store_modify_password_btn)
    private TextView codeButton;
    @ViewId(id = R.id.store_modify_bType_name_text)
    private TextView bTypeNameText;
    @ViewId(id = R.id.store_modify_salesman_name_text)
    private TextView employeeNameText;
    /**
     * Shown only when PreferenceUtils.isBTypeEnabled() returns true; otherwise the whole parent
     * unit section is gone.
     */
    @ViewId(id = R.id.store_modify_bType_layout)
    private LinearLayout bTypeLayout;



    /**
     * Container into which CustomFieldManager builds one view per field setting.
     */
    @ViewId(id = R.id.container_fragment_custom_filed)
    private LinearLayout fieldContainer;
    @ViewId(id = R.id.store_modify_bType_select_layout)
    private LinearLayout bTypeSelectLayout;

    /**
     * Kept unchanged as the baseline; submit compares its CommonPhotos and image Values against
     * the current URLs to find deletions.
     */
    private Store originalStore;//编辑前的门店

    /**
     * User code of the chosen parent unit, first taken from the original store and then replaced
     * by the selection result; both it and parentId must be non-empty before a code fetch or a
     * salesman choice.
     */
    private String bUserCode;
    /**
     * The code casts fieldManager.fieldViews.get(i) by the type of fieldSettings.get(i), so the
     * two lists are used as parallel lists with the same indexes.
     */
    private ArrayList<FieldSettingBase> fieldSettings;
    /**
     * Null until the manager first reports custom values; each report rebuilds it from scratch,
     * and submit leaves Store.Values unset while it is null or empty.
     */
    private List<StoreCustomFieldValue> customFieldValues;

    /**
     * Shown from initViews until fillForm ends, and again while photos upload and the update is
     * sent.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only by a successful upload as msg.arg1 / 10000.0; while it stays 0, submit sends no
     * added photo keys.
     */
    private double spaceUsage;
    /**
     * Set only when the original store already has a BTypeID; while it is empty, the save button
     * applies the parent and code checks, and submit copies it to updatedStore.BTypeID.
     */
    private String bTypeId;


    /**
     * Keys reported for Image fields; submit sends them only together with a nonzero spaceUsage.
     */
    private ArrayList<PhotoKey> photoKeys;
    private String parentUserCode;
    /**
     * Starts as an empty Store holding only the ID, the original Address and the reset salesman
     * fields; every other field comes from listener callbacks or the salesman result, and it is
     * sent as input.Store.
     */
    private Store updatedStore;
    private CustomFieldManager fieldManager;
    /**
     * Created once and only appended to by submit, so IDs collected on an earlier submit attempt
     * are still in the list on a later one.
     */
    private List<Integer> deletedPhotoIds = new ArrayList<>();
    private List<Integer> deletedCustomPhotoIds = new ArrayList<>();
    /**
     * Parent unit ID, first the original BTypeID and later the ID returned by the parent
     * selection; sent as ParID.
     */
    private String parentId;
    /**
     * Cached result of PreferenceUtils.isBTypeEnabled(); it decides whether the layout is shown,
     * whether the save button validates, and whether submit sends the parent fields.
     */
    private boolean userCodeEditable;

    /**
     * Receives PhotoUploader results on the looper of the thread that built the fragment; on
     * success the uploaded keys are given to fieldManager before submit runs, so the request can
     * refer to the uploaded photos.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PhotoUploader.SUCCESS_CODE) {//照片上传成功
                fieldManager.setUploadedKeys((List) msg.obj);//上传完成后的对应的图片Key
                // The uploader reports usage as an integer, so arg1 = 25000 gives a spaceUsage of
                // 2.5.
                spaceUsage = msg.arg1 / 10000.0;
                submit();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {//照片上传失败
                ToastUtils.show("图片上传失败");
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_store_modify_layout;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        setTitleText(R.string.hh_modify_store);
        // Validation runs only when the parent section is editable and the store had no parent; a
        // parent and a code must be given together or both left out. For example, an empty
        // parentId with code "A01" stops with the "choose parent" toast.
        setRightButton(R.string.string_save, 0, view -> {
            if (userCodeEditable) {
                parentUserCode = userCodeEdit.getText().toString().trim();
                if (StringUtils.isEmpty(bTypeId)) {
                    if (StringUtils.isEmpty(parentId) && !StringUtils.isEmpty(parentUserCode)) {
                        ToastUtils.show("请选择父级往来单位");
                        return;
                    }
                    if (!StringUtils.isEmpty(parentId) && StringUtils.isEmpty(parentUserCode)) {
                        ToastUtils.show("请填写往来单位编号");
                        return;
                    }
                }
            }

            // 上传照片
            ArrayList<String> customItems = fieldManager.getPhotoPaths();
            // Local photo paths must be uploaded first, so submit then runs from messageHandler;
            // with no paths, the form is submitted at once.
            if (!customItems.isEmpty()) {
                loadingDialog.show();
                PhotoUploader.getInstance().upload(customItems, messageHandler, UploadConfig.STORE_PHOTO_TYPE);
            } else {
                submit();
            }
        });
        // fillForm dismisses this dialog, so it must exist before initData fills the form; if
        // initData returns early for a missing store, the dialog stays shown.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void initData() {
        // Created before the null check, so updatedStore is never null even when no store argument
        // was passed.
        updatedStore = new Store();
        Bundle bundle = getArguments();
        originalStore = (Store) (bundle != null ? bundle.getSerializable("Store") : null);
        if (originalStore == null) {
            return;
        }
        // Reset to empty strings; they change only when a salesman is chosen through request 1 in
        // onActivityResult.
        updatedStore.DefaultInput = "";
        updatedStore.EFullName = "";
        parentId = originalStore.BTypeID;
        bUserCode = originalStore.BUserCode;
        userCodeEditable = PreferenceUtils.isBTypeEnabled();
        // Three cases: editing is enabled with no parent, so everything can be chosen; editing is
        // enabled with an existing parent, whose code is shown and locked against a new choice; or
        // editing is disabled, so the section is hidden.
        if (userCodeEditable && StringUtils.isEmpty(originalStore.BTypeID)) {
            bTypeLayout.setVisibility(View.VISIBLE);
        } else if (userCodeEditable && !StringUtils.isEmpty(originalStore.BTypeID)) {
            bTypeLayout.setVisibility(View.VISIBLE);
            codeButton.setVisibility(View.GONE);
            bTypeSelectLayout.setVisibility(View.GONE);
            userCodeEdit.setText(originalStore.BUserCode);
            bTypeId = originalStore.BTypeID;
        } else {
            bTypeLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(originalStore.EFullName)) {
            employeeNameText.setText(originalStore.EFullName);
        }
        updatedStore.ID = originalStore.ID;
        updatedStore.Address = originalStore.Address;//获取原始地址给更新用
        // The bundle is known to be non-null here because originalStore was read from it.
        fieldSettings = (ArrayList<FieldSettingBase>) getArguments().getSerializable("StoreView");
        this.fieldManager = new CustomFieldManager(this.fieldContainer, this.getActivity(), false, AppConfig.PHOTO_PATH);//初始化控件管理器
        this.fieldManager.setMarkMode(true);
        // The views must exist before fillForm, which reads them by index from
        // fieldManager.fieldViews.
        fieldManager.buildFieldViews(fieldSettings);
        fillForm(originalStore, true);
        // Besides ID, Address and the salesman fields, updatedStore only gets values through these
        // callbacks.
        this.fieldManager.setListener(new CustomFieldManager.CustomFieldListener() {

            @Override
            public void onPhotoKeysChanged(String isFixedValue, FieldSettingType fieldSettingType, ArrayList<PhotoKey> photoKeys) {
                // Only Image-type reports replace photoKeys; other types are ignored.
                if (FieldSettingType.fromValue(fieldSettingType.ordinal()) == FieldSettingType.Image) {
                    StoreModifyFragment.this.photoKeys = photoKeys;
                }
            }

            @Override
            public void onCustomValuesChanged(ArrayList<BaseCustomFieldValue> customFieldValues) {
                if (customFieldValues == null) {
                    return;
                }
                // Each report replaces the whole list, copying CustomFieldSettingID into
                // StoreCustomFieldSettingID.
                StoreModifyFragment.this.customFieldValues = new ArrayList<>();
                for (int i = 0; i < customFieldValues.size(); i++) {
                    BaseCustomFieldValue baseCustomFieldValue = customFieldValues.get(i);
                    StoreCustomFieldValue customFieldValue = new StoreCustomFieldValue();
                    customFieldValue.CompanyID = baseCustomFieldValue.CompanyID;
                    customFieldValue.CustomFieldControlType = baseCustomFieldValue.CustomFieldControlType;
                    customFieldValue.StoreCustomFieldSettingID = baseCustomFieldValue.CustomFieldSettingID;
                    customFieldValue.ControlGroupID = baseCustomFieldValue.ControlGroupID;
                    customFieldValue.Value = baseCustomFieldValue.Value;
                    customFieldValue.ControlGroupSettingID = baseCustomFieldValue.ControlGroupSettingID;
                    StoreModifyFragment.this.customFieldValues.add(customFieldValue);
                }
            }

            @Override
            public void onFieldChanged(FieldSettingBase fieldSetting, FieldSettingType type, CustomFramLayout view) {
                switch (FieldSettingType.fromValue(type.ordinal())) {
                    case Address:
                        CurrencyAddressView addressView = (CurrencyAddressView) view;
                        Store store = addressView.getAddressInfo();
                        // A nonzero Latitude means the view holds a located position, so the whole
                        // region and its coordinates are copied; otherwise only the trimmed text
                        // is kept as Address, and the region fields stay as they were.
                        if (store.Latitude != 0) {
                            updatedStore.Province = store.Province;
                            updatedStore.City = store.City;
                            updatedStore.District = store.District;
                            updatedStore.ProvinceCenterLat = store.ProvinceCenterLat;
                            updatedStore.ProvinceCenterLon = store.ProvinceCenterLon;
                            updatedStore.CityCenterLat = store.CityCenterLat;
                            updatedStore.CityCenterLon = store.CityCenterLon;
                            updatedStore.DistrictCenterLat = store.DistrictCenterLat;
                            updatedStore.DistrictCenterLon = store.DistrictCenterLon;
                            updatedStore.Latitude = store.Latitude;
                            updatedStore.Longitude = store.Longitude;
                            updatedStore.Address = store.Address;
                        } else {
                            updatedStore.Address = addressView.getContent().toString().trim();
                        }

                        break;
                    case EmployeeMuiltSelector:
                        ArrayList<Employee> data = ((Currency_Select_Employee) view).getEmpData();
                        // An empty or null choice leaves Principles as it was; each principal is
                        // tied to the original store's ID and to the current company.
                        if (data != null && !data.isEmpty()) {//选择的数据不为空
                            ArrayList<StorePrincipal> storePrincipals = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                Employee employee = data.get(i);
                                StorePrincipal storePrincipal = new StorePrincipal();
                                storePrincipal.CompanyID = PreferenceUtils.getCompanyId();
                                storePrincipal.EmployeeID = employee.ID;
                                storePrincipal.Name = employee.Name;
                                storePrincipal.StoreID = originalStore.ID;
                                storePrincipals.add(storePrincipal);
                            }
                            updatedStore.Principles = storePrincipals;
                        }
                        break;
                    case Contact:
                        Currency_Contacts contacts = (Currency_Contacts) view;
                        updatedStore.ContactName = contacts.getPhoneName();
                        updatedStore.Tel = contacts.getPhoneNumber();
                        break;
                    case RadioButton:
                        Currency_Select_one_View currencySelect = (Currency_Select_one_View) view;
                        String name = currencySelect.getContent();
                        int id = currencySelect.getIDValue();
                        // FixedFieldName picks which ID and name pair receives the choice; a radio
                        // field with any other name is ignored.
                        if (fieldSetting.FixedFieldName.equals("StoreScale")) {
                            updatedStore.StoreScaleID = id;
                            updatedStore.StoreScaleName = name;
                        } else if (fieldSetting.FixedFieldName.equals("StoreGroup")) {
                            updatedStore.StoreGroupID = id;
                            updatedStore.StoreGroupName = name;
                        } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.StoreZone)) {
                            updatedStore.StoreZoneID = id;
                            updatedStore.StoreZoneName = name;
                        }
                        break;
                    case MultilineTextInput:
                         // Only the field named "Remark" is copied; other multi-line fields are
                         // ignored here.
                         name = fieldSetting.FixedFieldName;
                        CurrencyMoreLineTextView currencyMoreLineTextView = (CurrencyMoreLineTextView) view;
                        if (name.equals("Remark")) {
                            updatedStore.Remark = currencyMoreLineTextView.getContent().toString();
                        }
                        break;
                    case SinglelineTextInput:
                         // Only the field named "Name" sets updatedStore.Name.
                         name = fieldSetting.FixedFieldName;
                        CurrencyTextView textView = (CurrencyTextView) view;
                        if (name.equals("Name")) {
                            updatedStore.Name = textView.getContent().toString();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void submit() {
        // When there was no upload, the dialog may not be showing yet, so it is shown here.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        boolean invalid = fieldManager.isInvalid();
        // When the manager reports an invalid field, nothing is sent and the dialog is closed.
        if (invalid) {
            loadingDialog.dismiss();
            return;
        }

        fieldManager.collectFieldValues();
        UpdateStoreIn input = new UpdateStoreIn();
        // The parent fields are sent only when the section is editable, so a disabled section
        // never changes the store's parent.
        if (userCodeEditable) {
            input.BUserCode = userCodeEdit.getText().toString().trim();
            input.ParID = parentId;
            updatedStore.BTypeID = bTypeId;
        }
        input.Store = updatedStore;

        // 用Key表示照片
        if (photoKeys != null && !photoKeys.isEmpty() && spaceUsage != 0) {
            input.AddedPhotoKeys = photoKeys;
            input.SpaceUsage = spaceUsage;
        }



        // 如果存在自定义字段
        if (customFieldValues != null && !customFieldValues.isEmpty()) {
            updatedStore.Values = customFieldValues;
        }
        //匹配要删除的照片   original是没编辑前   现在传过来的是编辑后的url
        ArrayList<String> urls = fieldManager.getPhotoUrls();
        // An original photo counts as deleted when its Url matches none of the current URLs;
        // isFound stays true only in that case. For example, originals A (ID 5) and B (ID 6) with
        // current URLs [A] add 6.
        for (int i = 0; originalStore.CommonPhotos != null && i < originalStore.CommonPhotos.size(); i++) {
            String photoUrl = originalStore.CommonPhotos.get(i).Url;
            boolean isFound = true;
            for (int j = 0; j < urls.size(); j++) {
                if (photoUrl.equals(urls.get(j))) {
                    isFound = false;
                    break;
                }
            }
            //如果原始照片在编辑后没找到了，说明被删除了，加入到需要删除的照片id集合里
            if (isFound) {
                deletedPhotoIds.add(originalStore.CommonPhotos.get(i).ID);
            }
        }
        //自定义图片字段中被删除的照片
        for (int i = 0; originalStore.Values != null && i < originalStore.Values.size(); i++) {
            StoreCustomFieldValue value = originalStore.Values.get(i);
            if (value.CustomFieldControlType == FieldSettingType.Image.getValue()) {
                boolean isFound = true;
                for (int j = 0; j < urls.size(); j++) {
                    if (urls.get(j).equals(value.Value)) {
                        isFound = false;
                        break;
                    }
                }
                if (isFound) {
                    deletedCustomPhotoIds.add(originalStore.Values.get(i).ID);
                }
            }
        }

        // Both lists are created with the fragment, so only emptiness decides whether the deletion
        // IDs are sent.
        if (deletedPhotoIds != null && !deletedPhotoIds.isEmpty()) {
            input.DeletedPhotosIDs = deletedPhotoIds;
        }
        if (deletedCustomPhotoIds != null && !deletedCustomPhotoIds.isEmpty()) {
            input.DeletedCustomPhotosIDs = deletedCustomPhotoIds;
        }
        // An empty Address asks the user first: the negative button drops the save and closes the
        // loading dialog, and the positive button sends the update anyway.
        if (StringUtils.isEmpty(this.updatedStore.Address)) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.btn_ok)
                    .setMessage("当前门店未标注")
                    .setNegativeButton(R.string.ignored, (dialog1, i) -> {
                        dialog1.dismiss();
                        loadingDialog.dismiss();
                    })
                    .setPositiveButton(R.string_alias.continue_save, (dialog1, i) -> {
                        saveStore(input);
                        dialog1.dismiss();
                    }).create();
            dialog.show();
            // This runs on every dismissal, including after the positive button, so the loading
            // dialog closes while saveStore's request is still pending.
            dialog.setOnDismissListener((dialog1) -> {
                dialog1.dismiss();
                loadingDialog.dismiss();
            });
            return;
        }
        saveStore(input);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the parent unit selection started in onClick, matched by both request code and
        // result code being 777; the chosen unit's code is then fetched into the edit box.
        if (requestCode == 777 && resultCode == 777) {
            if (data != null) {
                String name = data.getStringExtra("BTypeName");
                parentId = data.getStringExtra("BTypeID");
                bUserCode = data.getStringExtra("BUserCode");
                bTypeNameText.setText(name);
                fetchParentCode(parentId, bUserCode);
            }
            return;
        }

        // Any result other than RESULT_OK, such as a cancel, is ignored for the field requests
        // below.
        if (Activity.RESULT_OK != resultCode) {//如果没有选择
            return;
        }
        // Request codes of 10000 and above need a store name for the watermark; it is read from
        // the view of the "Name" setting, and if no such setting exists, the name cached from an
        // earlier result is used.
        if (requestCode >= 10000) {
            for (int i = 0; i < fieldSettings.size(); i++) {//水印需要门店名
                if (fieldSettings.get(i).FixedFieldName.equals("Name")) {
                    CurrencyTextView sltv = (CurrencyTextView) (fieldManager.fieldViews.get(i));
                    this.storeName = sltv.getContent().toString();
                    break;
                }
            }
            String storeName = this.storeName;
            // The watermark name is saved to preferences before the result is passed on, so the
            // manager can use it; with no name, the result is dropped and a toast asks for the
            // name.
            if (storeName != null && !storeName.isEmpty()) {
                WaterMarkMode mode = PreferenceUtils.getObject("WaterMarkMode", WaterMarkMode.class);
                if (mode == null) {
                    mode = new WaterMarkMode();
                }
                mode.storeName = storeName;
                PreferenceUtils.putObject("WaterMarkMode", mode);
                fieldManager.setActivityResult(requestCode, data);
                fieldManager.dispatchResult();
            } else {
                ToastUtils.show("请先输入门店名");
            }
        } else {
            fieldManager.setActivityResult(requestCode, data);
            fieldManager.dispatchResult();
        }
        // Request 1 is the salesman choice; being below 10000, it has already been passed to the
        // manager above. The first employee's ETypeID becomes DefaultInput.
        if (requestCode == 1) {
            EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (employeeOrGroup != null && !CollectionUtils.isEmpty(employeeOrGroup.employees)) {
                Employee employee = employeeOrGroup.employees.get(0);
                updatedStore.DefaultInput = employee.ETypeID;
                updatedStore.EFullName = employee.Name;
                employeeNameText.setText(updatedStore.EFullName);
            }
        }
    }

    /**
     * The code fetch button and the salesman selector both require a chosen parent unit; the
     * selector opens a single-choice employee picker with request 1.
     */
    @ClickIds(ids = {R.id.store_modify_bType_select_layout, R.id.store_modify_password_btn,R.id.store_modify_salesman_select_manager_layout})
    public void onClick(View view) {
        Bundle bundle;
        Class nextFragmentCls;
        switch (view.getId()) {
            case R.id.store_modify_password_btn:
                if (StringUtils.isEmpty(parentId) || StringUtils.isEmpty(bUserCode)) {
                    ToastUtils.show("请先选择父级往来单位");
                    return;
                }
                fetchParentCode(parentId, bUserCode);
                break;
            case R.id.store_modify_salesman_select_manager_layout:
                if (StringUtils.isEmpty(parentId) || StringUtils.isEmpty(bUserCode)) {
                    ToastUtils.show("请先选择父级往来单位");
                    return;
                }
                Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
                EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
                employeeOrGroup.isEmployeeMulityChoice = false;
                employeeOrGroup.employees = null;
                employeeOrGroup.isGroupEnable = false;
                employeeOrGroup.isGroupMulitChoice = true;
                employeeOrGroup.MenuId = 78;
                int visibleType = PreferenceUtils.getInt("78DataAuthority");
                // When the "78DataAuthority" preference is 0, the picker is limited to the user
                // alone.
                if (visibleType == 0) {//如果是个人数据权限，则只能选个人
                    employeeOrGroup.isMyself = true;
                }
                intent.putExtra("notitle", -1);
                intent.putExtra("ISHHORDER", true);
                intent.putExtra("EmployeeOrGroup", employeeOrGroup);
                intent.putExtra("MenuNum", 78);
                requireActivity().startActivityForResult(intent, 1);
                break;
            case R.id.store_modify_bType_select_layout:
                // Opens HHBTypeSelectFragment with IsStop and IsAll both set to 1, under request
                // 777, which onActivityResult matches.
                bundle = new Bundle();
                bundle.putInt("IsStop", 1);
                bundle.putInt("IsAll", 1);
                nextFragmentCls = HHBTypeSelectFragment.class;
                startFragmentForResult(bundle, nextFragmentCls, 777);
                break;
        }
    }

    /**
     * 提交门店修改
     *
     * @param input 修改门店的输入参数
     */
    private void saveStore(UpdateStoreIn input) {
        // The TypeToken keeps the generic BaseObjRV<Store> type so that the callback can parse the
        // response.
        Type responseType = new TypeToken<BaseObjRV<Store>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("UpdateStore_3_8", input, new ResponseCallback<BaseObjRV<Store>>(responseType) {
            @Override
            public void onSuccess(BaseObjRV<Store> result) {
                // Only the result "ok" counts as success; it closes the dialog, clears the local
                // photo folder, then after 200 ms sets result 1234 and finishes the activity. Any
                // other result only clears the folder, and onFinish closes the dialog.
                if (result.Result.equals("ok")) {
                    ToastUtils.show("修改成功");
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // 删除图片
                    FileUtils.deleteFiles(AppConfig.PHOTO_PATH);
                    //延迟退出
                    new Handler().postDelayed(() -> {
                        requireActivity().setResult(1234);
                        requireActivity().finish();
                    }, 200);
                } else {
                    // 删除图片
                    FileUtils.deleteFiles(AppConfig.PHOTO_PATH);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show("修改门店失败");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads the store into the views; fixed settings are set directly by their control type and
     * FixedFieldName, while the rest go to fieldManager.fillFieldValue with the converted custom
     * values. isEnable is passed on to each setter.
     */
    private void fillForm(Store store, boolean isEnable) {

        // 先取得所有自定义字段值
        List<StoreCustomFieldValue> baseCustomFieldValues = store.Values;
        ArrayList<BaseCustomFieldValue> customFieldValues = null;
        // The converted list stays null when the store has no custom values, and that null is what
        // fillFieldValue receives.
        if (baseCustomFieldValues != null && !baseCustomFieldValues.isEmpty()) {
            customFieldValues = new ArrayList<>();
            for (int i = 0; i < store.Values.size(); i++) {
                StoreCustomFieldValue value1 = store.Values.get(i);
                BaseCustomFieldValue baseCustomFieldValue = new BaseCustomFieldValue();
                baseCustomFieldValue.CompanyID = value1.CompanyID;
                baseCustomFieldValue.CustomFieldControlType = value1.CustomFieldControlType;
                baseCustomFieldValue.CustomFieldSettingID = value1.StoreCustomFieldSettingID;
                baseCustomFieldValue.ControlGroupID = value1.ControlGroupID;
                baseCustomFieldValue.Value = value1.Value;
                customFieldValues.add(baseCustomFieldValue);
            }
        }

        // 填充值
        for (int i = 0; i < fieldSettings.size(); i++) {

            FieldSettingBase fieldSetting = fieldSettings.get(i);
            if (fieldSetting.IsFixed) {
                switch (FieldSettingType.fromValue(fieldSetting.CustomFieldControlType)) {
                    case Address:
                        CurrencyAddressView addressView = (CurrencyAddressView) (fieldManager.fieldViews
                                .get(i));
                        addressView.setContent(store.Address, isEnable);
                        addressView.setAddressInfo(store);
                        break;
                    case EmployeeMuiltSelector:
                        Currency_Select_Employee employeeSelectorView = (Currency_Select_Employee) (fieldManager.fieldViews
                                .get(i));
                        ArrayList<Employee> employees = new ArrayList<>();
                        // store.Principles may be null when the store has no principals.
                        for (int j = 0; store.Principles != null && j < store.Principles.size(); j++) {
                            Employee employee = new Employee();
                            employee.Name = store.Principles.get(j).Name;
                            employee.Photo = store.Principles.get(j).Avatar;
                            employee.ID = store.Principles.get(j).EmployeeID;
                            employees.add(employee);
                        }
                        employeeSelectorView.refreshData(employees);
                        break;
                    case Contact:
                        Currency_Contacts contact = (Currency_Contacts) (fieldManager.fieldViews.get(i));
                        contact.setPhoneNumber(store.Tel, isEnable);
                        contact.setPhoneName(store.ContactName, isEnable);
                        break;
                    case RadioButton:
                        Currency_Select_one_View selectOneView = (Currency_Select_one_View) (fieldManager.fieldViews
                                .get(i));
                        if (fieldSetting.FixedFieldName.equals("StoreGroup")) {
                            selectOneView.setSelectType(
                                    Currency_Select_one_View.SelectType.Select_ONE, 0,
                                    false);
                            // Select views take content as "name|id", so group "North" with ID 3
                            // gives "North|3"; zones use the region select type instead of a
                            // single choice.
                            selectOneView.setContent(
                                    store.StoreGroupName + "|" + store.StoreGroupID, isEnable);
                        } else if (fieldSetting.FixedFieldName.equals("StoreScale")) {
                            selectOneView.setSelectType(
                                    Currency_Select_one_View.SelectType.Select_ONE, 0,
                                    false);
                            selectOneView.setContent(
                                    store.StoreScaleName + "|" + store.StoreScaleID, isEnable);
                        } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.StoreZone)) {
                            selectOneView.setSelectType(
                                    Currency_Select_one_View.SelectType.Select_Region, 0, false);
                            selectOneView.setContent(
                                    store.StoreZoneName + "|" + store.StoreZoneID, isEnable);
                        }
                        break;
                    case MultilineTextInput:
                        if (fieldSetting.FixedFieldName.equals("Remark")) {
                            CurrencyMoreLineTextView moreLineTextView = (CurrencyMoreLineTextView) (fieldManager.fieldViews
                                    .get(i));
                            moreLineTextView.setContent(store.Remark, isEnable);
                        }
                        break;
                    case Image:
                        Currency_Camera_Picture cameraPicture = (Currency_Camera_Picture) (fieldManager.fieldViews
                                .get(i));
                        ArrayList<String> photoUrls = new ArrayList<>();
                        // The picture view is refreshed only when the store has photos; an empty
                        // list leaves it untouched.
                        if (store.CommonPhotos != null && !store.CommonPhotos.isEmpty()) {
                            for (int j = 0; j < store.CommonPhotos.size(); j++) {
                                photoUrls.add(store.CommonPhotos.get(j).Url);
                            }
                            cameraPicture.refreshDataUrls(photoUrls);
                        }
                        break;
                    case SinglelineTextInput:
                        if (fieldSetting.FixedFieldName.equals("Name")) {
                            CurrencyTextView textView = (CurrencyTextView) (fieldManager.fieldViews
                                    .get(i));
                            textView.setContent(store.Name, isEnable);
                        }
                        break;
                    default:
                        break;
                }
            } else {

                fieldManager.fillFieldValue(fieldSetting, i, customFieldValues, true);
            }

        }
        // Closes the dialog that initViews opened, once every field holds the store's values.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Store name cached by the last watermark result, used when no "Name" setting is found.
     */
    private String storeName;

    /**
     * 获取编号
     */
    private void fetchParentCode(String bTypeId, String userCode) {
        // Asks the server for the code of the unit with this ID and user code; success writes it
        // into parentUserCode and the edit box, and a failure result shows the server's message.
        GetCodeByParCodeIn getCodeIn = new GetCodeByParCodeIn();
        getCodeIn.ParID = bTypeId;
        getCodeIn.ParUserCode = userCode;

        Type responseType = new TypeToken<BaseObjRV<String>>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetCodeByParCode, "FmcgService", getCodeIn, new ResponseCallback<BaseObjRV<String>>(responseType) {
            @Override
            public void onFailulreResult(BaseObjRV<String> t) {
                super.onFailulreResult(t);
                ToastUtils.show(t.getResult());
            }

            @Override
            public void onSuccess(BaseObjRV<String> result) {
                parentUserCode = result.Obj;
                userCodeEdit.setText(parentUserCode);
            }
        });
    }

}
