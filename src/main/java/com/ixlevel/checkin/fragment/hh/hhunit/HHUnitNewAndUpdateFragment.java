/*
 * Shows a form that either creates a new unit record or edits the BType2 passed in the fragment
 * arguments, then posts the result to FmcgService. onViewCreated binds the views, fills them in
 * edit mode and then wires the listeners. Pickers for the parent unit, area, address and employee
 * return through onActivityResult by request code and store their picks in fields that saveBType
 * later reads. Text typed into the name field goes through an RxJava emitter, is debounced for two
 * seconds and is checked on the server for a duplicate name. A successful save hands the returned
 * record back as the result and finishes the host activity.
 */
package com.ixlevel.checkin.fragment.hh.hhunit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHAreaSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.InputFilterMinMax;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateGraspStoreNewIn;
import com.ixlevel.checkin.vo.in.CreateGraspStore_3_20_Rv;
import com.ixlevel.checkin.vo.in.GetCodeByParCodeIn;
import com.ixlevel.checkin.vo.in.IsExistGraspBTypeNameIn;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

public class HHUnitNewAndUpdateFragment extends BasestFragment implements View.OnClickListener {
    private RelativeLayout parentLayout;
    private TextView bTypeNameView;
    private View dividerView;
    private TextView titleView;
    private RelativeLayout areaLayout;
    private TextView generateCodeView;
    private EditText userCodeEdit;
    private EditText fullNameEdit;
    private EditText areaEdit;
    private TextView areaLabelView;
    private TextView areaFullNameView;
    private EditText addressEdit;
    private EditText personEdit;
    private EditText mobileEdit;
    private EditText faxEdit;
    private EditText emailEdit;
    private EditText commentEdit;
    private EditText bankAccountEdit;
    private EditText bankAccountsEdit;
    private EditText receivableWarnEdit;
    private EditText payableWarnEdit;

    private TextView backView;
    private TextView saveView;

    /**
     * Record being edited. Null means create mode. In edit mode its BTypeID is also sent with the
     * duplicate-name check and with the update.
     */
    private BType2 bType;
    /**
     * Holds location data for edit mode; initData replaces null with an empty Store.
     */
    private Store store;
    private TextView hintView;

    private ImageView imageView;
    private TextView unusedTextView;
    private TextView tipView;
    private TextView duplicateNameView;

    private ImageView iconView;
    private ImageView closeImageView;

    /**
     * Required by hasEmptyRequiredField. It comes from the parent picker (request code 1) or, in
     * edit mode, from the record's ParID.
     */
    private String parentId;
    private String parentName;
    /**
     * Set only by the parent picker and used only to request a generated code.
     */
    private String parentUserCode;
    private String generatedCode;
    private RelativeLayout employeeLayout;

    /**
     * These start as empty strings, so a save with no area picked sends "" rather than null.
     */
    private String areaTypeId = "";
    private String areaFullName = "";

    /**
     * Location values are sent on save only when the detail-area text is not blank; they come from
     * the Store in edit mode or from request code 3.
     */
    public String province = "";
    public String city = "";
    public String district = "";

    public double provinceCenterLat;
    public double provinceCenterLon;//省中心点的经纬度

    public double cityCenterLat;
    public double cityCenterLon;//市中心点的经纬度

    public double districtCenterLat;
    private double districtCenterLon;//区中心点的经纬度


    public double latitude;
    public double longitude;//门店位置的经纬度

    private TextView employeeNameView;
    /**
     * Chooses UpdateGraspStore over CreateGraspStore_3_20 in saveBType.
     */
    private boolean isEdit;

    /**
     * ETypeID of the chosen employee. When blank, both it and defaultInputName are sent as empty
     * strings.
     */
    private String defaultInput;
    private String defaultInputName;
    /**
     * Emitter captured when the name Observable is subscribed. It may still be null before that
     * subscription has run on the main thread, so afterTextChanged checks it.
     */
    private ObservableEmitter<String> nameCheckCallback;

    /**
     * Created once in bindViews; saveBType shows it and the request's onFinish dismisses it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_hhunit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come before initData because initData writes into the views. initEvent
        // runs last, so the name prefilled in edit mode is set before the TextWatcher exists and
        // does not trigger a duplicate check.
        bindViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        Bundle args = getArguments();
        // With no arguments both values stay null and the form opens in create mode.
        bType = (BType2) (args != null ? args.getSerializable("BType") : null);
        store = (Store) (args != null ? args.getSerializable("Store") : null);

        // Lets the edit branch read location fields even when no Store argument was passed.
        if (store == null) {
            store = new Store();
        }

        if (bType != null) {
            isEdit = true;
            userCodeEdit.setText(bType.BUserCode);
            fullNameEdit.setText(bType.BFullName);
            areaEdit.setText(bType.Area);
            areaFullNameView.setText(bType.AreaFullName);
            addressEdit.setText(bType.TelAndAddress);
            personEdit.setText(bType.Person);
            mobileEdit.setText(bType.MoPhone);
            faxEdit.setText(bType.Fax);
            emailEdit.setText(bType.EMail);
            employeeNameView.setText(bType.EFullName);
            commentEdit.setText(bType.BComment);
            bankAccountEdit.setText(bType.BankAndAcount);
            bankAccountsEdit.setText(bType.BankAcounts);
            receivableWarnEdit.setText(GoodsFormatUtils.formatDecimal2(bType.R_WarnUp));
            payableWarnEdit.setText(GoodsFormatUtils.formatDecimal2(bType.P_WarnUp));

            // In edit mode the parent cannot be changed and no code is generated. parentId is
            // copied from the record so the required-field check still passes.
            generateCodeView.setVisibility(View.GONE);
            titleView.setText("修改辉煌单位");
            parentLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            parentId = bType.ParID;
            areaTypeId = bType.AreaTypeID;
            areaFullName = bType.AreaFullName;

            // These are sent again on save only if the detail area stays non-blank.
            latitude = store.Latitude;
            longitude = store.Longitude;

            province = store.Province;
            city = store.City;
            district = store.District;

            provinceCenterLat = store.ProvinceCenterLat;
            provinceCenterLon = store.ProvinceCenterLon;

            cityCenterLat = store.CityCenterLat;
            cityCenterLon = store.CityCenterLon;

            districtCenterLat = store.DistrictCenterLat;
            districtCenterLon = store.DistrictCenterLon;
            defaultInput = bType.DefaultInput;
            // The employee name comes from EFullName, the same value shown in employeeNameView.
            defaultInputName = bType.EFullName;
        }
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        // Every one of these views routes to onClick, which dispatches on the view id.
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        generateCodeView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        employeeLayout.setOnClickListener(this);

        // 监听输入名称，停顿两秒后再判断名称是否存在
        Observable.<String>create(this::setNameCheckCallback)
                .debounce(2, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::checkNameExists);

        fullNameEdit.setOnFocusChangeListener((v, hasFocus) -> {});

        // 输入名称时，通过nameCheckCallback把名称交给名称检查流程
        fullNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit pushes the full text. Debounce forwards only the last value after two
                // quiet seconds, so quickly typing "a", "ab", "abc" triggers one check, for "abc".
                if (nameCheckCallback != null) {
                    nameCheckCallback.onNext(s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.back_tv:
                // Closes the form without setting any result.
                requireActivity().finish();
                break;

            case R.id.save_tv:
                saveBType();
                break;

            case R.id.ll_parent:
                // 选择父级单位
                Bundle bundle = new Bundle();
                // The chosen parent comes back to the request-code-1 branch of onActivityResult as
                // BTypeID, BTypeName and BUserCode.
                bundle.putInt("IsStop", 1);
                bundle.putInt("IsAll", 1);
                startFragmentForResult(bundle, HHBTypeSelectFragment.class, 1);
                break;

            case R.id.rl_area:
                // 弹出地区列表
                intent = new Intent();
                intent.setClass(requireActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", HHAreaSelectFragment.class.getName());
                // Started from the activity with request code 2. The matching branch reads
                // AreaTypeID and RFullName.
                intent.putExtra("notChoiceParent", true);
                intent.putExtra("IsStop", 1);
                requireActivity().startActivityForResult(intent, 2);
                break;

            case R.id.generate_code_tv:
                // 自动生成编码
                if (StringUtils2.isBlank(parentId) || StringUtils2.isBlank(parentUserCode)) {
                    ToastUtils2.showShortToast("请先选择父级往来单位");
                    return;
                }
                loadGeneratedCode(parentId, parentUserCode);
                break;

            case R.id.rl_employee:
                // Single-employee picker with groups disabled. Its result is handled by the
                // request-code-4 branch of onActivityResult.
                intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
                EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
                employeeOrGroup.isEmployeeMulityChoice = false;
                employeeOrGroup.employees = null;
                employeeOrGroup.isGroupEnable = false;
                employeeOrGroup.isGroupMulitChoice = true;
                employeeOrGroup.MenuId = 78;
                // isMyself is set only when the cached authority value is 0; otherwise it keeps
                // its default.
                if (CacheUtils.getInt("78DataAuthority") == 0)
                    employeeOrGroup.isMyself = true;
                intent.putExtra("notitle", -1);
                intent.putExtra("ISHHORDER", true);
                intent.putExtra("EmployeeOrGroup", employeeOrGroup);
                intent.putExtra("MenuNum", 78);
                requireActivity().startActivityForResult(intent, 4);
                break;
        }
    }

    /**
     * 必填项是否为空
     */
    private boolean hasEmptyRequiredField() {
        // Only the parent, the code and the name are mandatory. Whitespace-only text counts as
        // empty because of trim.
        if (StringUtils2.isBlank(parentId)) {
            return true;
        }
        if (userCodeEdit.getText().toString().trim().isEmpty()) {
            return true;
        }
        if (fullNameEdit.getText().toString().trim().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 获取往来单位编码
     */
    private void loadGeneratedCode(String parentId, String parentUserCode) {
        // The anonymous TypeToken subclass keeps the generic type BaseObjRV<String>, so the
        // callback can deserialize the response.
        Type type = new TypeToken<BaseObjRV<String>>() {
        }.getType();

        GetCodeByParCodeIn in = new GetCodeByParCodeIn();
        in.ParID = parentId;
        in.ParUserCode = parentUserCode;
        in.Type = 0;

        ApiClient.getInstance().postToService(ApiMethodNames.GetCodeByParCode, "FmcgService", in, new BaseResultCallback<BaseObjRV<String>>(type) {
            @Override
            public void onSuccess(BaseObjRV<String> rv) {
                // Overwrites whatever code the user typed. This also runs automatically after each
                // parent pick.
                generatedCode = rv.Obj;
                userCodeEdit.setText(generatedCode);
            }

            @Override
            public void onFailulreResult(BaseObjRV<String> rv) {
                super.onFailulreResult(rv);
                // Shows the server's result text as the error.
                ToastUtils2.showShortToast(rv.getResult());
            }
        });
    }

    private void bindViews(View view) {
        parentLayout = view.findViewById(R.id.ll_parent);
        bTypeNameView = view.findViewById(R.id.tv_b_type_name);
        unusedTextView = view.findViewById(R.id.hint_tv2);
        dividerView = view.findViewById(R.id.line_view);
        titleView = view.findViewById(R.id.title_tv);
        areaLayout = view.findViewById(R.id.rl_area);
        backView = view.findViewById(R.id.back_tv);
        saveView = view.findViewById(R.id.save_tv);
        hintView = view.findViewById(R.id.hint_tv);
        imageView = view.findViewById(R.id.img);
        generateCodeView = view.findViewById(R.id.generate_code_tv);
        userCodeEdit = view.findViewById(R.id.et_user_code);
        tipView = view.findViewById(R.id.tag_tv);
        duplicateNameView = view.findViewById(R.id.tv_name_duplicate);
        fullNameEdit = view.findViewById(R.id.et_full_name);
        areaEdit = view.findViewById(R.id.et_detail_area);
        areaLabelView = view.findViewById(R.id.label_b_type_area);
        iconView = view.findViewById(R.id.icon_right);
        closeImageView = view.findViewById(R.id.iv_close);
        areaFullNameView = view.findViewById(R.id.tv_area);
        addressEdit = view.findViewById(R.id.et_address);
        personEdit = view.findViewById(R.id.et_person);
        mobileEdit = view.findViewById(R.id.et_mobile);
        faxEdit = view.findViewById(R.id.et_fax);
        emailEdit = view.findViewById(R.id.et_email);
        commentEdit = view.findViewById(R.id.et_comment);
        bankAccountEdit = view.findViewById(R.id.et_bank_account);
        bankAccountsEdit = view.findViewById(R.id.et_bank_accounts);
        receivableWarnEdit = view.findViewById(R.id.et_receivable);
        payableWarnEdit = view.findViewById(R.id.et_payable);
        // Both warning-amount fields get the same filter bounds, -1E08 to 1E09.
        receivableWarnEdit.setFilters(new InputFilter[]{new InputFilterMinMax(-1E08, 1E09)});
        payableWarnEdit.setFilters(new InputFilter[]{new InputFilterMinMax(-1E08, 1E09)});
        employeeLayout = view.findViewById(R.id.rl_employee);
        employeeNameView = view.findViewById(R.id.tv_employee_name);

        // Taps outside the dialog do not close it, so it stays up until onFinish dismisses it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Subscribe function for Observable.create. It only keeps the emitter so the TextWatcher can
     * feed names into the stream.
     */
    private void setNameCheckCallback(ObservableEmitter<String> emitter) {
        nameCheckCallback = emitter;
    }

    // 检查名称是否重复
    private void checkNameExists(String name) {
        // Runs on the main thread: debounce emits from its timer scheduler, and observeOn moves
        // delivery back before this method touches the view.
        Type type = new TypeToken<BaseObjRV<Boolean>>() {
        }.getType();

        IsExistGraspBTypeNameIn in = new IsExistGraspBTypeNameIn();
        in.BFullName = name;
        // In edit mode the record's own id is sent with the name; for a new record it stays unset.
        if (bType != null)
            in.BTypeID = bType.BTypeID;

        ApiClient.getInstance().postToService(ApiMethodNames.IsExistGraspBTypeName, "FmcgService", in, new BaseResultCallback<BaseObjRV<Boolean>>(type) {
            @Override
            public void onSuccess(BaseObjRV<Boolean> rv) {
                // 返回true，表示名称重复
                if (rv.Obj) {
                    // This only toggles a warning label. saveBType does not check it, so a
                    // duplicate name can still be submitted.
                    duplicateNameView.setVisibility(View.VISIBLE);
                } else {
                    duplicateNameView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailulreResult(BaseObjRV<Boolean> rv) {
                super.onFailulreResult(rv);
                ToastUtils2.showShortToast(rv.getResult());
            }
        });
    }

    private void saveBType() {
        // Validation runs before the dialog is shown, so a failure only shows a toast.
        if (hasEmptyRequiredField()) {
            ToastUtils2.showShortToast("必填项不能为空");
            return;
        }
        loadingDialog.show();
        // Create is the default; edit mode switches the method and also fills BTypeID below.
        String unitMethod = ApiMethodNames.CreateGraspStore_3_20;
        String hintText;
        BType2 modifyBType = new BType2();
        if (isEdit) {
            unitMethod = ApiMethodNames.UpdateGraspStore;
            hintText = "修改成功";
            modifyBType.BTypeID = bType.BTypeID;
        } else {
            hintText = "创建成功";
        }
        modifyBType.ParID = parentId;
        modifyBType.AreaTypeID = areaTypeId;
        modifyBType.AreaFullName = areaFullName;
        // An empty or blank employee is sent as two empty strings instead of null.
        if (!StringUtils2.isBlank(defaultInput)) {
            modifyBType.DefaultInput = defaultInput;
            modifyBType.DefaultInputName = defaultInputName;
        } else {
            modifyBType.DefaultInput = "";
            modifyBType.DefaultInputName = "";
        }
        // All text fields are trimmed, matching the trimmed checks in hasEmptyRequiredField.
        modifyBType.BUserCode = userCodeEdit.getText().toString().trim();
        modifyBType.BFullName = fullNameEdit.getText().toString().trim();
        modifyBType.TelAndAddress = addressEdit.getText().toString().trim();
        modifyBType.Area = areaEdit.getText().toString().trim();
        modifyBType.Person = personEdit.getText().toString().trim();
        modifyBType.MoPhone = mobileEdit.getText().toString().trim();
        modifyBType.Fax = faxEdit.getText().toString().trim();
        modifyBType.EMail = emailEdit.getText().toString().trim();
        modifyBType.BComment = commentEdit.getText().toString().trim();
        modifyBType.BankAndAcount = bankAccountEdit.getText().toString().trim();
        modifyBType.BankAcounts = bankAccountsEdit.getText().toString().trim();
        // Bad amounts do not stop the save: parseAmount shows a toast and the field is sent as 0.
        modifyBType.R_WarnUp = parseAmount(receivableWarnEdit.getText().toString().trim());
        modifyBType.P_WarnUp = parseAmount(payableWarnEdit.getText().toString().trim());

        CreateGraspStoreNewIn in = new CreateGraspStoreNewIn();
        in.BType = modifyBType;
        // The area text decides whether location data is attached at all. With a blank area the
        // location fields of the request are left unset.
        if (!StringUtils2.isBlank(modifyBType.Area)) {
            in.Latitude = latitude;
            in.Longitude = longitude;
            in.Province = province;
            in.City = city;
            in.District = district;

            in.ProvinceCenterLat = provinceCenterLat;
            in.ProvinceCenterLon = provinceCenterLon;

            in.CityCenterLat = cityCenterLat;
            in.CityCenterLon = cityCenterLon;

            in.DistrictCenterLat = districtCenterLat;
            in.DistrictCenterLon = districtCenterLon;
        }
        // The name is logged before the request is sent, so it is recorded even if the request
        // later fails.
        if (isEdit) {
            // 修改
            LogUploadManager.getInstance().updateUnitName(in.BType.BFullName);
        } else {
            // 新增
            LogUploadManager.getInstance().addUnitName(in.BType.BFullName);
        }
        Type type = new TypeToken<CreateGraspStore_3_20_Rv>() {
        }.getType();
        ApiClient.getInstance().postToService(unitMethod, "FmcgService", in, new BaseResultCallback<CreateGraspStore_3_20_Rv>(type) {
            @Override
            public void onSuccess(CreateGraspStore_3_20_Rv rv) {
                // Only a result of "ok" closes the form. Any other success result leaves it open,
                // with the dialog dismissed in onFinish.
                if (rv.getResult().equals("ok")) {
                    ToastUtils2.showShortToast(hintText);
                    setResult(Activity.RESULT_OK);
                    Bundle bundle = new Bundle();
                    // The caller receives the record returned by the server, not the locally built
                    // modifyBType.
                    bundle.putSerializable("BType", rv.BType);
                    setResult(bundle);
                    requireActivity().finish();
                }
            }

            @Override
            public void onFailulreResult(CreateGraspStore_3_20_Rv rv) {
                super.onFailulreResult(rv);
                ToastUtils2.showShortToast(rv.getResult());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Pairs with loadingDialog.show() at the start of saveBType.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored for every request code; resultCode is not checked.
        if (data == null) return;
        if (requestCode == 1) {
            // 选择父单位
            parentId = data.getStringExtra("BTypeID");
            parentName = data.getStringExtra("BTypeName");
            parentUserCode = data.getStringExtra("BUserCode");
            bTypeNameView.setText(parentName);
            // Picking a parent immediately requests a fresh code, replacing the one in the code
            // field.
            loadGeneratedCode(parentId, parentUserCode);
        } else if (requestCode == 2) {
            // 选择地区
            areaTypeId = data.getStringExtra("AreaTypeID");
            areaFullName = data.getStringExtra("RFullName");
            areaFullNameView.setText(areaFullName);
        } else if (requestCode == 3) {
            // 选择地址
            province = data.getStringExtra("Province");
            city = data.getStringExtra("City");
            district = data.getStringExtra("District");

            provinceCenterLat = data.getDoubleExtra("ProvinceCenterLat", 0);
            provinceCenterLon = data.getDoubleExtra("ProvinceCenterLon", 0);

            cityCenterLat = data.getDoubleExtra("CityCenterLat", 0);
            cityCenterLon = data.getDoubleExtra("CityCenterLon", 0);

            districtCenterLat = data.getDoubleExtra("DistrictCenterLat", 0);
            districtCenterLon = data.getDoubleExtra("DistrictCenterLon", 0);
        } else if (requestCode == 4) {
            EmployeeOrGroup result_employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            // A cancelled or empty pick keeps the previous employee. Only the first selected
            // employee is used.
            if (result_employeeOrGroup == null || ListUtils.isEmpty(result_employeeOrGroup.employees)) return;
            Employee result_employee = result_employeeOrGroup.employees.get(0);
            defaultInput = result_employee.ETypeID;
            defaultInputName = result_employee.Name;
            employeeNameView.setText(defaultInputName);
        }
    }

    /**
     * Blank input gives 0. "12.5" gives 12.5, "1e3" gives 1000.0, and "abc" shows a toast and
     * gives 0.
     */
    public double parseAmount(String amountString) {
        double result = 0;
        if (!StringUtils2.isBlank(amountString)) {
            try {
                result = Double.parseDouble(amountString);
            } catch (NumberFormatException e) {
                ToastUtils2.showShortToast("金额设置错误");
            }
        }
        return result;
    }
}
