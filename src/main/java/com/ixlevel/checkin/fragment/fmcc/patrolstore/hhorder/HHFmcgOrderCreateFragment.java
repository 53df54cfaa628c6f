/*
 * Builds and submits a sales order from the product list passed in the fragment arguments, with a
 * percent discount, a handler employee and settlement accounts. initViews reads the arguments,
 * resolves the patrol item ID, fills the product adapter, applies any preset discount, computes
 * the totals, shows draft text and starts loading accounts, in that order. The discount watcher
 * and the product adapter push changes back through onDataChanged, which caches the summed
 * discounted total in discountTotal for submitOrder to send. Tapping the employee row checks that
 * a handler is set, then posts the order. Every exit through onBackPressed deletes this patrol
 * item's storage folder.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.hhorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.adapter.hh.AccountAdapter;
import com.ixlevel.checkin.adapter.hh.ProductAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.ProductDetial;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateHH_SalesOrderIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The layout comes from getContentLayoutId. The class acts as the product adapter's listener so
 * row edits refresh the totals; the custom-field callbacks only record the Remark field.
 */
@ContentView
public class HHFmcgOrderCreateFragment extends BaseTitleFragment implements CustomFieldManager.CustomFieldListener, ProductAdapter.Listener {
    @ViewId(id = R.id.employee_name)
    private TextView employeeNameView;
    @ViewId(id = R.id.product_list)
    private UnListView productListView;
    @ViewId(id = R.id.tv_title_text)
    private TextView titleView;
    @ViewId(id = R.id.submit)
    private Button submitButton;
    @ViewId(id = R.id.tv_summary_total)
    private TextView summaryTotalView;
    @ViewId(id = R.id.summmary)
    private EditText summaryInput;
    @ViewId(id = R.id.tv_tv_order_total)
    private TextView totalAmountView;
    @ViewId(id = R.id.account_list)
    private UnListView accountListView;
    @ViewId(id = R.id.tv_required)
    private TextView requiredLabelView;

    @ViewId(id = R.id.discount)
    private EditText discountInput;
    @ViewId(id = R.id.comment)
    private EditText commentInput;

    private LinearLayout containerLayout;
    private TextView itemCountView, quantityView, totalView;
    private TextView orderNumberView;

    private TextView submitTextView;

    private LinearLayout employeeLayout;
    private String remark;

    /**
     * Sent as KTypeID in the order request.
     */
    private String stockId;  //出库仓库id
    private String employeeId;
    /**
     * Sent as BTypeID in the order request.
     */
    private String bTypeId;  //客户ID

    private int patrolStoreId;   //巡店ID
    /**
     * When this is -2, initViews replaces it with the ID of the cached patrol item whose Name
     * matches the fixed label, or leaves -2 if none matches.
     */
    private int patrolItemId;//巡店项目ID   //-2 没有巡店
    private GraspEmployees employeeInfo;  //员工信息

    /**
     * Only its Comment and Summary are copied into the form.
     */
    private GetSalesOrderDraftAgainRv draftOrder;

    private AccountAdapter accountAdapter;
    private ProductAdapter productAdapter;

    private Store store;
    /**
     * Stays null until GetAccounts returns a non-empty list; the total listener writes each row's
     * Total into it, and the list is sent as AccountList.
     */
    private List<Account> accounts;    //结算方式
    /**
     * Results with this request code append the returned products to the adapter.
     */
    private int orderHistoryRequestCode = 933;


    /**
     * Passed to the employee selector; onActivityResult matches it to read the chosen employee.
     */
    private int employeeRequestCode = 1101;

    @Override
    protected int getContentLayoutId() {
        return R.layout.hh_fragment_order_create;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }


    @Override
    protected void initViews() {

        Bundle arg = this.getArguments();

        // Arguments must be present; missing int or double keys read as 0, so a missing discount
        // applies none.
        patrolStoreId = arg.getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = arg.getInt("PATROL_ITEM_ID");        //-2 没有巡店
        stockId = arg.getString("HHPRODUCT_SELECT_STOCK_ID");
        bTypeId = arg.getString("HHPRODUCT_BTYPEID");
        double discount = arg.getDouble("HHPRODUCT_DISCOUNT");

        ArrayList<ProductDetial> datas = (ArrayList<ProductDetial>) arg
                .getSerializable("PATROL_ORDER_LIST");
        //没有巡店时 查找订单上报项目的ID
        if (patrolItemId == -2) {
            // Cached patrol items from preferences; an empty or missing list keeps the -2 value.
            List<PatrolStoreItem> items = PreferenceUtils.getObjectByType("PatrolStoreItems",
                    new TypeToken<List<PatrolStoreItem>>() {
                    }.getType());

            if (!CollectionUtils.isEmpty(items)) {
                for (PatrolStoreItem item : items) {
                    if (item.Name.equals("订单上报")) {
                        patrolItemId = item.ID;
                        break;
                    }
                }
            }
        }

        draftOrder = (GetSalesOrderDraftAgainRv) arg.getSerializable("SaleOrderDetialRv");  //草稿
        store = (Store) arg.getSerializable("Store");

        if (draftOrder == null) {
            titleView.setText(R.string.hh_hhorder_create_title);
        } else {
            titleView.setText(R.string.ih_hhorder_draft);
        }

        // Appends an asterisk in red to mark the field as required.
        requiredLabelView.setText(requiredLabelView.getText().toString() + "*");

        requiredLabelView.setTextColor(Color.RED);

        containerLayout = (LinearLayout) findView(R.id.ll_container);
        itemCountView = (TextView) findView(R.id.tv_item_count);
        quantityView = (TextView) findView(R.id.tv_quantity);
        totalView = (TextView) findView(R.id.tv_total);

        employeeLayout = (LinearLayout) findView(R.id.ll_employee);
        submitTextView = (TextView) findView(R.id.btn_employee_submit);
        orderNumberView = (TextView) findView(R.id.ohh_ordernum);

        submitTextView.setText("提 交");

        //先为员工赋值
        String eid = PreferenceUtils
                .getString("ETypeID");

        // The "00000" ID leaves employeeId null, so a handler must be picked through the selector
        // before checkEmployeeAndSubmit lets the order through.
        if (!"00000".equals(eid)) {
            //普通员工
            employeeId = eid;
            employeeNameView.setText(PreferenceUtils.getEmployee().Name);
        }

        // The submit row stays disabled and greyed until onDataChanged finds at least one product.
        employeeLayout.setEnabled(false);
        employeeLayout.setBackgroundResource(R.color.c6);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        // Number has the form QXS-, eight date digits, a dash and the six-digit code from
        // generateRandomCode.
        orderNumberView.setText("QXS-" + simpleDateFormat.format(new Date()) + "-" + generateRandomCode());

        //处理水印
        WaterMarkMode waterMarkMode = PreferenceUtils.getObject("WaterMarkMode", WaterMarkMode.class);

        // The watermark settings are written back under the same key with this store's name, or
        // with no name when no store was passed.
        if (waterMarkMode == null)
            waterMarkMode = new WaterMarkMode();

        if (store != null) {
            waterMarkMode.storeName = store.Name;
        } else {
            waterMarkMode.storeName = null;
        }

        PreferenceUtils.putObject("WaterMarkMode",
                waterMarkMode);

        submitButton.setText(R.string.submit_label);

        productAdapter = new ProductAdapter(getActivity(), 1);
        productAdapter.setListener(this);
        productListView.setAdapter(productAdapter);

        productAdapter.refresh(datas);

        // A fraction such as 0.85 shows as 85 and is given to the adapter as a percent; the cast
        // truncates, so 0.857 becomes 85, and 0 or values of 1 and above leave the field empty.
        if (discount > 0 && discount < 1) {
            discountInput.setText(((int) (discount * 100)) + "");
            productAdapter.setDiscount((int) (discount * 100), false);
        }

        // Rows are recomputed with the discount before onDataChanged sums them.
        productAdapter.recalculate();

        // Attached after the preset text is set, so that setText does not trigger the watcher's
        // own setDiscount call.
        discountInput.addTextChangedListener(discountWatcher);  //折扣钩子

        onDataChanged();

        showDraft(draftOrder);

        loadAccounts();   //加载结算方式
    }

    @Override
    protected void initData() {

    }

    private void showDraft(GetSalesOrderDraftAgainRv orderDetialRv) {

        if (orderDetialRv != null) {
            //处理备注
            commentInput.setText(orderDetialRv.Comment);
            //处理备注
            summaryInput.setText(orderDetialRv.Summary);
        }
    }

    @Override
    public void onDataChanged() {
        // Called from initViews and by the product adapter. An empty list changes nothing, so the
        // labels and row state keep their earlier values.
        ArrayList<ProductDetial> productDetials = productAdapter.getData();

        if (!CollectionUtils.isEmpty(productDetials)) {
            employeeLayout.setBackgroundResource(R.color.default_blue_bg_selector);
            //设置ui 可以点击
            employeeLayout.setEnabled(true);

            BigDecimal totalQty = new BigDecimal(0);

            BigDecimal qty;
            BigDecimal dis;

            discountTotal = new BigDecimal(0);
            for (ProductDetial p : productDetials) {
                qty = p.Qty;
                totalQty = totalQty.add(qty);
                // A row without a cached total gets Qty times DiscountPrice, e.g. 3 × 2.50 = 7.50,
                // or zero with no price; the value is stored on the product so later passes reuse
                // it.
                if (p.DisCountTotal == null) {
                    dis = p.DiscountPrice;
                    p.DisCountTotal = dis == null ? new BigDecimal(0) : p.Qty.multiply(dis);
                }

                discountTotal = discountTotal.add(p.DisCountTotal);
            }
            String numberStr = String.format(Locale.US, "%d", productDetials.size());
            // The total is shown rounded half-up to two places, e.g. 7.5 as "7.50", in both the
            // footer and the summary line.
            String totalStr = String.format(Locale.US, "%s", new BigDecimal(discountTotal.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            itemCountView.setText(numberStr);
            // Quantity is rounded to four places before trailing zeros are trimmed.
            quantityView.setText(StringUtils.trimZeros(totalQty.setScale(4, BigDecimal.ROUND_HALF_UP).toString()));
            totalView.setText(totalStr);
            summaryTotalView.setText(totalStr);
        }
    }

    /**
     * Null until onDataChanged sees a product; submitOrder then falls back to parsing the total
     * label.
     */
    BigDecimal discountTotal;

    TextWatcher discountWatcher = new TextWatcher() {

        // Text before the current edit, restored when the new value is out of range.
        String pat = "";

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int start, int before,
                                      int count) {

            pat = arg0.toString();
        }

        @Override
        public void afterTextChanged(Editable arg0) {

            String str_zk = arg0.toString();

            // Text containing a minus sign is ignored and leaves the current discount unchanged.
            if (str_zk.contains("-")) {
                return;
            }
            System.out.println("---------str_zk-------" + str_zk);
            int index = -1;

            try {
                // Empty or non-numeric text leaves index at -1, which the next branch treats as no
                // discount (100 percent).
                index = Integer.parseInt(str_zk);
            } catch (Exception e) {

            }

            if (index <= 0) {
                productAdapter.setDiscount(100, true);

            } else if (index > 0 && index <= 100) {
                productAdapter.setDiscount(index, true);

            } else {
                // Above 100, e.g. typing "150" after "15", the old "15" is restored with the
                // watcher detached so setText does not re-enter it, and the cursor is moved to the
                // end.
                discountInput.removeTextChangedListener(this);
                discountInput.setText(pat);
                discountInput.setSelection(pat == null ? 0 : pat.length());
                discountInput.addTextChangedListener(this);
                ToastUtils.show("折扣数值不合理！");
            }
        }
    };

    /**
     * 6位随机数  作为订单编号
     */
    private String generateRandomCode() {

        // nextInt(999998) yields 0 to 999997, so adding min gives 1 to 999998; the loop left-pads
        // to six digits, e.g. 42 becomes "000042".
        int max = 999998;
        int min = 1;
        Random random = new Random();

        int result = random.nextInt(max) + min;
        String codeStr = result + "";

        int padding = 6 - codeStr.length();
        for (int i = 0; i < padding; i++) {
            codeStr = "0" + codeStr;
        }

        return codeStr;
    }

    @ClickIds(ids = {R.id.ll_employee, R.id.ll_selectemployee, R.id.submit})
    public void onClick(View v) {

        // The submit button only leaves the screen; the order is sent from the employee row.
        switch (v.getId()) {
            case R.id.submit:
                onBackPressed();
                break;
            case R.id.ll_employee:   //提交
                checkEmployeeAndSubmit();
                break;
            case R.id.ll_selectemployee:  //选择员工
                // The selector is set up for one employee, no group selection, and menu 78.
                Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
                //设置选择对象
                EmployeeOrGroup eog = new EmployeeOrGroup();
                //是否为多选
                eog.isEmployeeMulityChoice = false;
                eog.employees = null;
                //是否可以选择部门
                eog.isGroupEnable = false;
                //是否可以多选部门
                eog.isGroupMulitChoice = true;

                eog.MenuId = 78;
                //获取个人的资料权限
                int dataAuthority = PreferenceUtils.getInt("78DataAuthority");
                //如果是个人权限
                if (dataAuthority == 0) {
                    eog.isMyself = true;
                }
                intent.putExtra("notitle", -1);
                intent.putExtra("ISHHORDER", true);

                intent.putExtra("EmployeeOrGroup", eog);

                intent.putExtra("MenuNum", 78);
                getActivity().startActivityForResult(intent, employeeRequestCode);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        useSecondaryLayout = true;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == orderHistoryRequestCode && data != null &&
                resultCode == Activity.RESULT_OK) {
            ArrayList<ProductDetial> productDetials = (ArrayList<ProductDetial>) data.getSerializableExtra("ORDERHISTORY");

            // Products picked from order history are appended to the current list.
            productAdapter.add(productDetials);

        }
        else if (requestCode == employeeRequestCode && data != null
                && resultCode == Activity.RESULT_OK) {

            EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data
                    .getSerializableExtra("EmployeeOrGroup");

            if (employeeOrGroup == null)
                return;

            //设置员工
            if (!CollectionUtils.isEmpty(employeeOrGroup.employees)) {

                employeeInfo = new GraspEmployees();
                employeeId = employeeOrGroup.employees.get(0).ETypeID;
                employeeInfo.ETypeID = employeeId;
                employeeInfo.EFullName = employeeOrGroup.employees.get(0).Name;
                employeeNameView.setText(employeeInfo.EFullName);
            }
        }

    }

    @Override
    public void onPhotoKeysChanged(String item, FieldSettingType custom_photo, ArrayList<PhotoKey> photoKeys) {

    }

    @Override
    public void onFieldChanged(FieldSettingBase field, FieldSettingType fieldSettingType,
                               CustomFramLayout frameLayout) {

        System.out.println(field.IsFixed
                + "------field.FixedFieldName----" + field.FixedFieldName);

        // Stores the Remark field's text; other fixed fields are ignored.
        if (field.FixedFieldName.equals("Remark")) {
            remark = frameLayout.getContent();
        }

        System.out.println("------field.FixedFieldName----" + remark);
    }

    @Override
    public void onCustomValuesChanged(ArrayList<BaseCustomFieldValue> values) {
    }

    private void submitOrder(){
        CreateHH_SalesOrderIn request = new CreateHH_SalesOrderIn();
        request.Number = orderNumberView.getText().toString().trim();
        request.BTypeID = this.bTypeId;
        request.KTypeID = this.stockId;

        request.PatrolStoreID = this.patrolStoreId;
        request.PatrolStoreItemID = this.patrolItemId;

        request.ETypeID = employeeId ;

        // Discount text is a percent, so "85" is sent as 0.85 and an empty field as 0.
        String discount = discountInput.getText().toString().trim();
        if(!StringUtils.isEmpty(discount)){
            request.DefDiscount = Double.parseDouble(discount) / 100;
        }else{
            request.DefDiscount = 0 ;
        }

        request.Comment = commentInput.getText().toString().trim();
        request.Summary = summaryInput.getText().toString().trim();
        request.AccountList = accounts;
        // A Gson round trip converts the adapter rows into the request's product type by matching
        // JSON field names.
        request.ProductDetailList = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(productAdapter.getData()),
                new TypeToken<ArrayList<com.ixlevel.checkin.entity.hh.ProductDetial>>() {
                }.getType());
        // Prefers the computed discounted total and parses the label only when onDataChanged never
        // ran over products.
        request.Total = discountTotal == null ? Double.parseDouble(totalView.getText().toString().trim()) : discountTotal.doubleValue();
        ApiClient.getInstance().postFmcg("CreateHH_SalesOrderByYun", request, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue baseReturnValue) {
                // The response can arrive after the fragment is detached, so nothing is shown or
                // returned then.
                if (getActivity() == null) return;
                ToastUtils.showRes(R.string.submit_success);
                Bundle bundle = new Bundle();
                // The result carries the patrol item ID so the caller can tell which item was
                // reported.
                bundle.putInt("PATROL_ITEM_ID", patrolItemId);
                setResult(bundle);
                    onBackPressed();
            }

            @Override
            public void onFailulreResult(BaseReturnValue t) {
                super.onFailulreResult(t);
                // On the fixed duplicate-number message a fresh number is generated, and the user
                // must submit again to use it.
                if (t.Result.equals("订单号已存在")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    orderNumberView.setText("QXS-" + simpleDateFormat.format(new Date()) + "-" + generateRandomCode());

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the loading state started in checkEmployeeAndSubmit on both success and
                // failure.
                hideLoading();
            }
        });
    }

    /**
     * The patrol item's folder under the storage directory is deleted on every exit, whether after
     * a successful submit or a plain back press.
     */
    @Override
    public void onBackPressed() {
        //删除数据
        FileUtils.deleteFile(AppConfig.storageDir
                + "/" + patrolStoreId + "/" + patrolItemId);
        super.onBackPressed();
    }

    private void loadAccounts() {
        // The adapter is set before the request starts so rows can be shown as soon as the
        // response arrives.
        accountAdapter = new AccountAdapter();
        accountListView.setAdapter(accountAdapter);

        Type type = new TypeToken<BaseObjRV<List<Account>>>() {
        }.getType();
        ApiClient
                .getInstance()
                .postToService(
                        "GetAccounts",
                        "FmcgService",
                        new BaseIN(),
                        new ResponseCallback<BaseObjRV<List<Account>>>(type) {
                            @Override
                            public void onSuccess(BaseObjRV<List<Account>> rv) {

                                // An empty response keeps accounts null, and the order is then
                                // sent without an account list.
                                if (!CollectionUtils.isEmpty(rv.Obj)) {
                                    accounts = rv.Obj;
                                    accountAdapter.setData(accounts);
                                }
                            }

                            @Override
                            public void onFailulreResult(BaseObjRV<List<Account>> rv) {
                                super.onFailulreResult(rv);
                            }
                        });

        accountAdapter.setOnTotalChangeListener(new AccountAdapter.OnTotalChangeListener() {
            @Override
            public void onTotalChanged(double total, View vi) {
                // The row position comes from the view tag; the changed Total is stored, then
                // every account's Total is re-summed, e.g. 30 + 20 shows 50.
                int position = (Integer) vi.getTag();
                if (!CollectionUtils.isEmpty(accounts)) {
                    accounts.get(position).Total = total;
                    double t = 0;

                    for (int i = 0; i < accounts.size(); i++) {
                        t += accounts.get(i).Total;
                    }

                    totalAmountView.setText(ChartUtils.formatMoney(t));
                }
            }
        });
    }

    /**
     * 经手人必填 需要判断
     */
    private void checkEmployeeAndSubmit() {

        // employeeId comes either from preferences in initViews or from the employee selector
        // result.
        if(StringUtils.isEmpty(employeeId)){
            ToastUtils.show("请选择经手人");
            return;
        }

            showLoading();
            submitOrder();

    }
}
