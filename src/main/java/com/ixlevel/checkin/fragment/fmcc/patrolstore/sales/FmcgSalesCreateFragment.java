/*
 * Builds a new sales record or edits an existing one for a patrol-store item, showing the sale's
 * product lines and custom fields and posting them to the FMCG API. initViews reads the arguments,
 * fixes the mode and fills the line adapter, while initData loads the field settings and, in edit
 * mode, the saved values through CustomPatrolValueManager. When fields hold photos, submit uploads
 * them first and the handler calls createSale or updateSale once the upload succeeds; without
 * photos submit calls them directly. Both read the amount from the summary text written by
 * refreshSummary, and the item's local photo directory is deleted whenever the screen is left
 * through onBackPressed.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.sales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.SaleDetailAdapter;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmount;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmountDetails;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.CustomPatrolValueManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateFmcgSaleAmountIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.in.UpdateFmcgSaleAmountIn;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FmcgSalesCreateFragment extends BaseTitleFragment implements View.OnClickListener {
    private UnListView detailList;
    private TextView countText;
    private TextView dateText;
    private TextView amountText;
    private TextView totalText;
    private Button btn_cancel;
    private LinearLayout submitLayout;
    private TextView titleText;

    private LinearLayout customFieldContainer;

    private SaleDetailAdapter adapter;
    private int patrolStoreId;
    private int patrolItemId;
    private Store store;
    private CustomFieldManager customFieldManager;
    /**
     * Set once in initViews from the PATROL_ITEM_VALUES argument, and used to choose between
     * updateSale and createSale.
     */
    private boolean editMode;
    /**
     * The sale being edited; in edit mode updateSale fills in this object and sends it, so it must
     * be non-null there.
     */
    private FmcgSaleAmount existingAmount;
    /**
     * Set from the uploader's success message and copied into the request's SpaceUsage; stays 0
     * when no photos are uploaded.
     */
    private double spaceUsage;
    private CustomPatrolValueManager valueManager;
    /**
     * Counts re-uploads started after upload failures, which caps the retries the handler makes.
     */
    private int uploadAttempts;

    /**
     * Receives PhotoUploader results; the no-argument Handler constructor binds it to the Looper
     * of the thread that creates the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                // The uploaded keys are stored on the field manager before the send below, which
                // reads field data through that same manager.
                FmcgSalesCreateFragment.this.customFieldManager.setUploadedKeys((List) msg.obj);
                // arg1 is scaled down by 10000, so an arg1 of 25000 becomes 2.5.
                spaceUsage = msg.arg1 / 10000.0;
                if (editMode)
                    updateSale();
                else
                    createSale();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                // The counter is checked before each resend: failures one to three each resend and
                // increment it, and the fourth failure, with the counter at 3, ends loading with a
                // toast, giving four upload tries in all.
                if (uploadAttempts >= 3) {
                    hideLoading();
                    ToastUtils.show(R.string.upload_failed);
                    return;
                }
                ArrayList<String> photoList = customFieldManager.getPhotoPaths();
                // An empty photo list leaves nothing to resend, so the handler hides the loading
                // indicator and returns without toasting.
                if (photoList == null || photoList.isEmpty()) {
                    hideLoading();
                    return;
                }
                // Resends the same photos with the same handler, so the next result comes back
                // here.
                PhotoUploader.getInstance().upload(photoList, handler, uploadTitle + "照片");
                uploadAttempts++;
            }
        }
    };

    /**
     * Removes the IS_FIRST_SUGGESS preference each time an instance is built, including when the
     * system recreates the fragment through this constructor.
     */
    public FmcgSalesCreateFragment() {
        PreferenceUtils.remove("IS_FIRST_SUGGESS");
    }

    @Override
    protected void initViews() {
        // The fragment expects a Bundle carrying these keys; an int key that is missing reads as
        // 0.
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        store = (Store) getArguments().getSerializable("Store");
        // When present, this detail both supplies the existing sale and seeds valueManager below.
        GetFixedPatrolStoreItemDetailRv rv = (GetFixedPatrolStoreItemDetailRv) getArguments().getSerializable("PATROL_ITEM_VALUES");
        if (rv != null)
            existingAmount = rv.FmcgSaleAmount;

        titleText = (TextView) findView(R.id.tv_title);
        //通过传过来的值判断是否为编辑模式
        if (null == existingAmount) {
            //新建模式
            editMode = false;
            titleText.setText(R.string.sale_create);
        } else {
            //修改模式
            editMode = true;
            titleText.setText(R.string.modify_sale);
        }
        submitLayout = (LinearLayout) findView(R.id.ll_submit);
        customFieldContainer = (LinearLayout) findView(R.id.ll_customfield);
        totalText = (TextView) findView(R.id.tv_total);
        // Photos are kept under a directory built from this patrol store and item, the same path
        // onBackPressed deletes.
        customFieldManager = new CustomFieldManager(customFieldContainer, getActivity(), false,
                AppConfig.PHOTO_PATH + "/" + patrolStoreId + "/" + patrolItemId);
        customFieldManager.setMarkMode(true);
        customFieldManager.setSelectType(1);
        // Submit starts disabled; refreshSummary below enables it once lines exist, and a
        // successful settings load enables it as well.
        submitLayout.setEnabled(false);
        submitLayout.setBackgroundResource(R.color.orderunable);
        // valueManager needs editMode, so it is created after the mode is decided; a null store is
        // passed as ID 0.
        valueManager = new CustomPatrolValueManager(1, customFieldManager, editMode, patrolItemId, patrolStoreId, store == null ? 0 : store.ID);
        valueManager.setDetailRv(rv);

        // This overwrites the amount taken from PATROL_ITEM_VALUES only when the
        // "FmcgSaleAmountDetails" argument is present, so edit mode keeps an amount to update.
        FmcgSaleAmount passedAmount = (FmcgSaleAmount) getArguments().getSerializable("FmcgSaleAmountDetails");
        if (passedAmount != null)
            existingAmount = passedAmount;
        btn_cancel = (Button) findView(R.id.btn_cancel);
        btn_cancel.setText(R.string.back);
        btn_cancel.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        detailList = (UnListView) findView(R.id.list_item);
        approvalSection = findView(R.id.ll_approval_process);
        TextView submitText = (TextView) findView(R.id.btn_submit);
        submitText.setText("提交");
        countText = (TextView) findView(R.id.tv_count);
        dateText = (TextView) findView(R.id_alias.sales_create_qty_sum);
        amountText = (TextView) findView(R.id.tv_amount);
        adapter = new SaleDetailAdapter(getActivity());
        detailList.setAdapter(adapter);
        // Lines passed in PATROL_ORDER_LIST are shown only for a new sale; an existing sale's own
        // lines are loaded by showExistingSale.
        if (existingAmount == null) {
            ArrayList list = (ArrayList) getArguments().getSerializable("PATROL_ORDER_LIST");
            adapter.refresh(list);
        }
        // showExistingSale runs before refreshSummary, so refreshSummary sees the existing lines
        // and fills in any missing line totals.
        showExistingSale(existingAmount);
        refreshSummary();
    }

    /**
     * Sums TotalPrice over the adapter lines and stops at the first line whose TotalPrice is null,
     * leaving later lines out; with totals 10.00, null and 5.00 it shows 10.00.
     */
    public void updateTotal() {
        ArrayList<FmcgSaleAmountDetails> some = adapter.getData();
        BigDecimal total = new BigDecimal(0);
        for (FmcgSaleAmountDetails detail : some) {
            int qty = detail.Qty;
            BigDecimal p = detail.TotalPrice;
            if (p == null) {
                break;
            }
            total = total.add(p);
        }
        // Rounds half up to two places, so 12.345 is shown as 12.35.
        TextViewUtils.setText(totalText, total.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    @Override
    protected void initData() {
        loadCustomFieldSettings();
    }

    /**
     * Requests this item's custom field settings and builds the field views from them; in edit
     * mode the saved values are loaded only after those views exist.
     */
    private void loadCustomFieldSettings() {
        GetPatrolStoreItemCustomFieldSettingsIn input = new GetPatrolStoreItemCustomFieldSettingsIn();
        input.PatrolStoreItemID = patrolItemId;
        input.PatrolStoreID = patrolStoreId;

        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", input, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(
                GetPatrolStoreItemCustomFieldSettingsRv.class) {
            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv result) {
                // Any result other than ok leaves the field views unbuilt and the submit button as
                // it was.
                if (result.Result.equals("ok")) {
                    customFieldManager.buildFieldViews(result.FieldSettings);
                    if (editMode) {
                        valueManager.loadDetail();
                    }
                    submitLayout.setBackgroundResource(R.color_alias.submit_enabled_bg);
                    submitLayout.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.ll_submit:
                submit();
                break;
        }
    }

    /**
     * Shows loading before either path; each path hides it later, in the handler on a final
     * failure, on a validation stop or in the request's onFinish.
     */
    private void submit() {
        showLoading();
        ArrayList<String> photoList = customFieldManager.getPhotoPaths();
        // With photos, the record is sent only after the handler gets a successful upload result;
        // without photos it is sent at once with spaceUsage left as it is.
        if (!photoList.isEmpty()) {
            PhotoUploader.getInstance().upload(photoList, handler, uploadTitle + "照片");
        } else {
            if (editMode)
                updateSale();
            else
                createSale();
        }
    }

    /**
     * Refreshes the held sale from the session, arguments and summary before sending, so the
     * server gets the lines and amount now on screen.
     */
    private void updateSale() {
        existingAmount.CompanyID = PreferenceUtils.getCompanyId();
        existingAmount.PatrolStoreID = patrolStoreId;
        existingAmount.StoreID = store.ID;
        existingAmount.CreatorID = PreferenceUtils.getEmployeeId();
        existingAmount.ApproverIDs = new ArrayList<>();
        // The amount is parsed from the text refreshSummary wrote; for example "12.35" becomes
        // 12.35.
        existingAmount.Amount = Double.parseDouble(amountText.getText().toString());
        existingAmount.FmcgSaleAmountDetails = adapter.getData();

        // A null request stops the update here with loading hidden and nothing sent.
        UpdateFmcgSaleAmountIn in = valueManager.buildFmcgSaleAmountIn(existingAmount);
        if (in == null) {
            hideLoading();
            return;
        }
        in.SpaceUsage = spaceUsage;
        in.Obj.Remark = valueManager.remark;
        // 更新
        ApiClient.getInstance().postFmcg("UpdateFmcgSaleAmount", in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class, this) {
            @Override
            public void onFinish() {
                FmcgSalesCreateFragment.this.hideLoading();
            }

            @Override
            public void onSuccess(BaseReturnValue obj) {
                Bundle bundle = new Bundle();
                bundle.putInt("PATROL_ITEM_ID", patrolItemId);
                setResult(bundle);
                onBackPressed();
            }
        });
    }

    /**
     * A null sale changes nothing, leaving the approval section as the layout sets it.
     */
    private void showExistingSale(FmcgSaleAmount r) {
        if (r != null) {
            //如果销售单不为空，则显示审批流程
            approvalSection.setVisibility(View.VISIBLE);
            adapter.refresh(r.FmcgSaleAmountDetails);
            updateTotal();
            if (!CollectionUtils.isEmpty(r.ApproveProcesses)) {
                approverLookup.getById(r.ApproveProcesses.get(0).ApproverID);
            }
        }
    }

    /**
     * Validates the custom fields before sending, stopping with loading hidden if they are invalid
     * or cannot be collected; an empty but non-null list is allowed and sends no values.
     */
    private void createSale() {
        final CreateFmcgSaleAmountIn in = new CreateFmcgSaleAmountIn();
        final FmcgSaleAmount amount = new FmcgSaleAmount();
        if (customFieldManager.isInvalid()) {
            hideLoading();
            return;
        }
        ArrayList<BaseCustomFieldValue> customFields = customFieldManager.collectFieldValues();
        if (customFields == null) {
            hideLoading();
            return;
        }
        List<PatrolStoreItemCustomFieldValue> pv = new ArrayList<PatrolStoreItemCustomFieldValue>();
        if (!CollectionUtils.isEmpty(customFields)) {
            // Each collected value is copied into the patrol item value type and tied to this
            // patrol item through patrolItemId.
            for (BaseCustomFieldValue v : customFields) {
                PatrolStoreItemCustomFieldValue value = new PatrolStoreItemCustomFieldValue();
                value.CompanyID = v.CompanyID;
                value.CustomFieldControlType = v.CustomFieldControlType;
                value.PatrolStoreItemCustomFieldSettingID = v.CustomFieldSettingID;
                value.ControlGroupID = v.ControlGroupID;
                value.Value = v.Value;
                value.PatrolStoreItemID = patrolItemId;
                value.ControlGroupSettingID = v.ControlGroupSettingID;
                pv.add(value);
            }
        }
        amount.Values = pv;
        amount.Remark = valueManager.remark;

        in.Obj = amount;
        amount.CompanyID = PreferenceUtils.getCompanyId();
        amount.PatrolStoreID = patrolStoreId;
        amount.StoreID = store.ID;
        amount.CreatorID = PreferenceUtils.getEmployeeId();
        amount.ApproverIDs = new ArrayList<>();
        amount.Amount = Double.parseDouble(amountText.getText().toString());
        amount.FmcgSaleAmountDetails = adapter.getData();
        in.SpaceUsage = spaceUsage;
        in.PatrolStoreItemID = patrolItemId;
        amount.Remark = valueManager.remark;
        // Gson needs the TypeToken to capture the generic BaseObjRV<FmcgSaleAmount>, since a plain
        // Class object cannot carry its type argument.
        final Type type = new TypeToken<BaseObjRV<FmcgSaleAmount>>() {
        }.getType();
        //提交保存销售单
        ApiClient.getInstance().postFmcg("CreateFmcgSaleAmount", in, new ResponseCallback<BaseObjRV<FmcgSaleAmount>>(type, this) {
            @Override
            public void onSuccess(BaseObjRV<FmcgSaleAmount> r) {
                ToastUtils.show(R.string.tips_submitted);
                Bundle bundle = new Bundle();
                // The returned sale gets the locally submitted lines attached before it is handed
                // back under the FmcgSaleAmount key along with PATROL_ITEM_ID.
                r.Obj.FmcgSaleAmountDetails = amount.FmcgSaleAmountDetails;
                bundle.putSerializable("FmcgSaleAmount", r.Obj);
                bundle.putInt("PATROL_ITEM_ID", patrolItemId);
                setResult(bundle);
                onBackPressed();
            }

            @Override
            public void onFinish() {
                FmcgSalesCreateFragment.this.hideLoading();
            }
        });
    }

    /**
     * Prefix of the label passed to PhotoUploader with each upload.
     */
    private String uploadTitle = "销量上报";
    /**
     * Results with this request code, a non-null Intent and RESULT_OK stop in onActivityResult;
     * all other results go to the field manager.
     */
    private int requestCode = 933;
    private EmployeeDao approverLookup = new EmployeeDao();
    /**
     * Made visible only when an existing sale is shown.
     */
    private View approvalSection;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("---------resultcode--" + requestCode);
        // The parameter named requestCode hides the field, so the field is reached through the
        // outer-class qualifier.
        if (requestCode == FmcgSalesCreateFragment.this.requestCode) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                return;
            }
        }
        // The result is stored on the field manager first and then dispatched by it.
        customFieldManager.setActivityResult(requestCode, data);
        customFieldManager.dispatchResult();
    }

    @Override
    public void onBackPressed() {
        // Deletes the item's local photo directory on every exit through here, including after a
        // successful create or update, since both call onBackPressed.
        FileUtils.deleteFiles(AppConfig.PHOTO_PATH + "/" + patrolStoreId + "/" + patrolItemId);
        super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is static, so setting it affects the base class for every instance, not just
        // this one.
        BaseTitleFragment.useSecondaryLayout = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void refreshSummary() {
        ArrayList<FmcgSaleAmountDetails> some = adapter.getData();
        if (!CollectionUtils.isEmpty(some)) {
            submitLayout.setBackgroundResource(R.color_alias.submit_enabled_bg);
            submitLayout.setEnabled(true);
            int qty = 0;
            BigDecimal total = new BigDecimal(0.0);
            for (FmcgSaleAmountDetails detail : some) {
                qty += detail.Qty;

                if (detail.TotalPrice == null) {
                    BigDecimal unitPrice = detail.UnitPrice;
                    double totalPrice = unitPrice == null ? 0 : unitPrice.doubleValue() * detail.Qty;
                    detail.TotalPrice = new BigDecimal(totalPrice);
                }

                total = total.add(detail.TotalPrice);
            }
            String countStr = "" + some.size();
            String qtyStr = "" + qty;
            String amountStr = "" + total.setScale(2, BigDecimal.ROUND_HALF_UP);
            countText.setText(countStr);
            dateText.setText(qtyStr);
            amountText.setText(amountStr);
            totalText.setText(amountStr);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fmcg_sales_create;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }
}
