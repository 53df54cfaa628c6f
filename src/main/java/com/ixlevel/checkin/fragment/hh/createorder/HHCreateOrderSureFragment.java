/*
 * Drives the last step of creating an order document: it shows the chosen products as a table with
 * totals, collects header data, payment accounts, custom fields and up to ten images, then
 * validates and submits. initData reads the draft and the order settings from the arguments, and
 * products arrive later through a sticky EventBus event that rebuilds the table and totals. Both
 * buttons set isSubmitWithCheck and call submitOrder, which validates, may upload pending images,
 * then lets dispatchSubmit pick the endpoint by vchType. Responses open either a price-check
 * dialog that resubmits or a result page whose intent finishes the activity. Fields such as
 * pTypes, accountList and photoKeys are shared by these steps.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.R;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.adapter.common.AppendixCreateOrderAdapter;
import com.ixlevel.checkin.databinding.ExcelFormBinding3;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.AppendixEntity;
import com.ixlevel.checkin.entity.ETypeAndDTypeEntity;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.PendingUploadPictureEntity;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.entity.hh.ProductDetial;
import com.ixlevel.checkin.fragment.hh.customize.PTypeDetailDiyConfigListAdapter;
import com.ixlevel.checkin.fragment.hh.filter.HHDepartmentSelectFragment;
import com.ixlevel.checkin.log.CrashLogger;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.utils.AesEncryptor;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DecimalInputFilter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ThrottleOnClickListener;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.image.ImageEngineProvider;
import com.ixlevel.checkin.utils.image.PictureImageLoader;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.utils.ui.PTypeCalcKt;
import com.ixlevel.checkin.view.BottomMenuSheetDialog;
import com.ixlevel.checkin.view.InputFilterMinMax;
import com.ixlevel.checkin.view.NumRangeInputFilter;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.ChangeReceiptNumDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.CreateDDIn;
import com.ixlevel.checkin.vo.in.CreateHH_SalesOrderIn;
import com.ixlevel.checkin.vo.in.CreateOrderIn;
import com.ixlevel.checkin.vo.in.DeleteAccessoryIn;
import com.ixlevel.checkin.vo.in.GetOrderNumberIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.in.GetOssKeyRv;
import com.ixlevel.checkin.vo.in.HHOrderPayIn;
import com.ixlevel.checkin.vo.in.HHOrderPayRv;
import com.ixlevel.checkin.vo.in.OtherOrderIn;
import com.ixlevel.checkin.vo.in.UploadAppendixEntity;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.bugly.crashreport.BuglyLog;
import com.ixlevel.checkin.permission.PermissionHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

public class HHCreateOrderSureFragment extends HHCreateOrderBaseFragment implements HHCreateOrderBaseFragment.TelephonyListener, View.OnClickListener {
    /**
     * Loading dialog shown around most network calls; initView creates it and makes it
     * non-cancelable, so it must run before any request method is reachable.
     */
    private LoadingDialog loadingDialog7;
    /**
     * The three date pickers are created lazily on first use and then reused; on later opens
     * updateTime resyncs them with the current field value instead of building a new dialog.
     */
    private CustomizeDatePickerDialog receiptDatePickerDialog;
    private CustomizeDatePickerDialog orderDatePickerDialog;
    private CustomizeDatePickerDialog deliveryDatePickerDialog;
    /**
     * patrolStoreId and patrolStoreItemId come from the draft and are copied into every request;
     * the item ID is also returned to the caller in finishWithResult, and a zero patrolStoreId
     * with pageType 6 makes printView visible.
     */
    private int patrolStoreId;
    private int patrolStoreItemId;
    /**
     * Set only after a successful barcode payment and sent as TradeNo by buildSalesOrderIn; it
     * stays null for every other submit path.
     */
    private String tradeNo;
    private GraspEmployees graspEmployees;
    /**
     * Dates are kept as strings from DateUtils.getCurrentDate or a picker; orderDate is also sent
     * when requesting an order number and is checked against the supplement permission in
     * submitOrder.
     */
    private String orderDate;
    private String receiptDeadline;
    private String deliveryDate;
    private String bTypeId;
    private String bTypeName;
    /**
     * Read from the "SaleOrderDetialRv" argument; initData dereferences it directly, so the
     * fragment cannot start without it.
     */
    private GetSalesOrderDraftAgainRv draftOrder;
    /**
     * Copied from draftOrder.VchType in initData; almost every branch in the class (layout,
     * validation, endpoint, result handling) is chosen by comparing it with VChType2 ids.
     */
    private int vchType;
    /**
     * Read from the "OrderSetting" argument and used unguarded for permissions, tax display,
     * accounts and custom fields, so it must be present.
     */
    private GetOrderSettingRv orderSetting;
    private String eTypeId;
    private String dTypeId;
    private int storeId;
    private String kTypeId;
    /**
     * Only the value 1 reveals prices and totals; any other value makes the table and totals show
     * "***".
     */
    private int priceCheckAuth;
    /**
     * The draft's VchCode, sent as UpdateVchCode by every submit request.
     */
    private int updateVchCode;
    /**
     * When non-zero, refreshViewsByType writes it into the first settings account whose ATypeID
     * matches one of two fixed IDs and shows it as the account total.
     */
    private double ddTotal;
    /**
     * Reset by recalculateAccounts to the rounded Total of the last account that has a business
     * code; a value of 0 means no barcode payment, which dispatchSubmit and onActivityResult both
     * test.
     */
    private Double receiveMoney = 0.0;
    /**
     * Read from the "Type" argument; the values 0, 1, 2, 5 and 6 change print visibility, QR flag,
     * image IDs, mall-order editing, hidden custom fields and how much of the draft is restored.
     */
    private int pageType;
    /**
     * Sum of all account totals from recalculateAccounts; refreshTotals subtracts it from the
     * order total to get the remaining amount.
     */
    private double accountTotal;
    /**
     * Amount taken off the order total; the priceEdit watcher reparses it on every change and
     * falls back to 0 when the text is not a number.
     */
    private double youHui;
    /**
     * businessCode and accountTypeId come from the last account with a non-blank BusinessCode; a
     * non-blank businessCode together with a non-zero receiveMoney sends a checked XSD submit
     * through barcode scanning.
     */
    private String businessCode;
    private String accountTypeId;
    /**
     * Replaced wholesale by the sticky event in getMessage; every total, table row and request
     * detail list is built from it.
     */
    private ArrayList<PType> pTypes = new ArrayList<>();
    /**
     * Decimal places read once from MMKV when the fragment is constructed and used with
     * NumberFormatUtils and NumberUtils for totals, prices, discounts and quantities.
     */
    private final int ditTotal = MmkvUtils.getInt("DitTotal");
    private final int ditPrice = MmkvUtils.getInt("DitPrice");
    private final int ditDiscount = MmkvUtils.getInt("DitDiscount");
    private final int ditQty = MmkvUtils.getInt("DitQty");
    private final int defaultMode = 2;
    private ExcelFormBinding3 binding;
    /**
     * Adapter for the visible custom header fields; bindDiyConfigs fills it, and edits made
     * through it change the same objects that diyConfigs sends.
     */
    private PTypeDetailDiyConfigListAdapter pTypeDetailAdapter = new PTypeDetailDiyConfigListAdapter(0);
    /**
     * Replaced by orderSetting.DiyDateConfig in bindDiyConfigs; it holds hidden fields as well,
     * which are still validated and sent.
     */
    private List<CustomConfigEntity> diyConfigs = new ArrayList<>();

    /**
     * Chooses between the starred red label and the plain black label for the attachment section
     * in initAppendix.
     */
    private boolean appendixRequired = false;
    private AppendixCreateOrderAdapter appendixAdapter = new AppendixCreateOrderAdapter();
    /**
     * Four attachment columns in the grid; maxAppendixCount caps uploaded plus pending images
     * together at ten.
     */
    private final int appendixColumns = 4;
    private final int maxAppendixCount = 10;

    /**
     * These labels are both the menu text and the switch keys in onAppendixMenuSelected; they must
     * stay final and literal, or they stop being valid case labels.
     */
    private final String deleteImageText = "删除图片";
    private final String viewImageText = "查看大图";

    /**
     * Handles results by request code: 1000 employee picker, 1004 department picker, 1001 text
     * appended to codeEdit, 1002 account selection, 1003 scanned barcode. Any result without an
     * intent is ignored, including a cancelled scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only the first selected employee is used, and its department replaces the current one.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (employeeOrGroup == null || ListUtils.isEmpty(employeeOrGroup.employees)) {
                return;
            }
            graspEmployees = new GraspEmployees();
            Employee employee = employeeOrGroup.employees.get(0);
            eTypeId = employee.ETypeID;
            dTypeId = employee.DTypeID;
            graspEmployees.ETypeID = employee.ETypeID;
            graspEmployees.EFullName = employee.Name;
            graspEmployees.DFullName = employee.DFullName;
            graspEmployees.DTypeID = employee.DTypeID;
            binding.warehouseView.setText(graspEmployees.DFullName);
            binding.typeView.setText(graspEmployees.EFullName);
        }
        // Unlike code 1000, the department result does not check resultCode, so any returned
        // intent overwrites dTypeId and the label.
        if (requestCode == 1004) {
            String id = data.getStringExtra("DTypeID");
            String name = data.getStringExtra("DTypeName");
            dTypeId = id;
            binding.warehouseView.setText(name);
        }
        // append, not setText, so each picked text adds to whatever the user already typed.
        if (requestCode == 1001) {
            String content = data.getStringExtra("Content");
            binding.codeEdit.append(content);
        }
        if (requestCode == 1002) {
            // The returned list replaces accountList outright, so recalculateAccounts also resets
            // receiveMoney and businessCode from the new accounts.
            accountList = (ArrayList<Account>) data.getSerializableExtra("Account");
            //计算帐户信息
            recalculateAccounts();
        }
        // Payment runs only when a barcode was read and an amount is due; otherwise nothing is
        // submitted and the user must press submit again, since dispatchSubmit already re-enabled
        // the buttons.
        if (requestCode == 1003) {
            String barCode = data.getStringExtra("BarCode");
            if (!StringUtils2.isBlank(barCode) && receiveMoney != 0) {
                payByBarCode(barCode);
            }
        }
    }

    // saves the current order locally so it can be restored later
    @Override
    public void onTelephoneMessage() {
        // Saves the whole form as a draft under buildSuspendKey, so there is one suspended order
        // per vchType and a later save overwrites the earlier one; submitOrder deletes it. Also
        // reached from printView.
        GetSalesOrderDraftAgainRv rv = new GetSalesOrderDraftAgainRv();
        rv.VchType = vchType;
        rv.BTypeID = bTypeId;
        rv.StoreName = binding.statusView.getText().toString();
        rv.StoreID = storeId;
        rv.KTypeID = kTypeId;
        rv.KTypeName = draftOrder.KTypeName;
        rv.OrderNumber = binding.remarkView.getText().toString().trim();
        rv.PatrolStoreID = patrolStoreId;
        rv.PatrolStoreItemID = patrolStoreItemId;
        rv.ETypeID = eTypeId;
        rv.ETypeName = binding.typeView.getText().toString();
        rv.DTypeID = dTypeId;
        rv.DFullName = binding.warehouseView.getText().toString();
        rv.Date = orderDate;
        rv.deliveryTime = deliveryDate;
        String discount = binding.quantityEdit.getText().toString().trim();
        // The discount field holds a percentage and is stored as a fraction, so "85" is saved as
        // 0.85 and a blank field as 0.
        rv.DefDiscount = StringUtils2.isBlank(discount) ? 0 : NumberFormatUtils.divide3(Double.parseDouble(discount), 100);
        rv.Comment = binding.codeEdit.getText().toString().trim();
        rv.Summary = binding.nameEdit.getText().toString().trim();
        rv.pTypes = pTypes;
        rv.AccountList = accountList;
        rv.YH = youHui;
        MmkvUtils.putObject(buildSuspendKey(), rv);
        ToastUtils2.showShortToast("挂单成功");
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view ID to pickers, dialogs and screens; selections come back through
        // onActivityResult or the picker callbacks.
        switch (v.getId()) {
            case R.id.ivEditNumber:
                AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
                dialog.setTitle("确认要修改单据编号？");
                dialog.setMessage("是否确认修改");
                dialog.setNegativeButton("否", null);
                dialog.setPositiveButton("是", (dialogInterface, i) -> onChangeNumberConfirmed(dialogInterface, i));
                dialog.show();
                break;
            case R.id.ivRefreshNumber:
                fetchOrderNumber();
                break;
            case R.id.headerLayout:
                openDepartmentSelect();
                break;
            case R.id.unitLayout:
                showReceiptDatePicker();
                break;
            case R.id.itemLayout:
                // For XSD, a draft with MallOrderid > 0 and BillFrom 2 opened with pageType 2
                // cannot change accounts and gets a toast; XSDD and JHDD with any account total on
                // pageType 2 are ignored without a message.
                if (vchType == VChType2.XSD.id) {
                    if (draftOrder.MallOrderid > 0 && draftOrder.BillFrom == 2 && pageType == 2) {
                        ToastUtils2.showShortToast("该单据来自自建商城,不能修改收款账户和金额");
                        return;
                    }
                }
                if ((vchType == VChType2.XSDD.id || vchType == VChType2.JHDD.id)
                        && accountTotal != 0 && pageType == 2) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("VChType", vchType);
                bundle.putSerializable("Account", accountList);
                startFragmentForResult(bundle, HHAccountSelectFragment.class, 1002);
                break;
            case R.id.llDate:
                showOrderDatePicker();
                break;
            case R.id.llEmployee:
                Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
                EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
                employeeOrGroup.isEmployeeMulityChoice = false;
                employeeOrGroup.employees = null;
                employeeOrGroup.isGroupEnable = false;
                employeeOrGroup.isGroupMulitChoice = true;
                employeeOrGroup.MenuId = 78;
                // With data authority 0 for menu 78 the picker is limited to the current user.
                int dataAuthority = CacheUtils.getInt("78DataAuthority");
                if (dataAuthority == 0) {
                    employeeOrGroup.isMyself = true;
                }
                intent.putExtra("notitle", -1);
                intent.putExtra("ISHHORDER", true);
                intent.putExtra("EmployeeOrGroup", employeeOrGroup);
                intent.putExtra("MenuNum", 78);
                requireActivity().startActivityForResult(intent, 1000);
                break;
            case R.id.priceLayout:
                startFragmentForResult(new Bundle(), HHSMSelectFragment.class, 1001);
                break;
            case R.id.taxLayout:
                showDeliveryDatePicker();
                break;
            case R.id.labelOne:
                finish();
                break;
            case R.id.printView:
                onTelephoneMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the attachment label, grid, row spacing and callbacks; runs before initData because
     * initData may already push draft images into the adapter.
     */
    private void initAppendix() {
        if (appendixRequired) {
            binding.dateView.setText("附件*");
            binding.dateView.setTextColor(ColorUtils.getColor(R.color.red_mark));
        } else {
            binding.dateView.setText("附件");
            binding.dateView.setTextColor(ColorUtils.getColor(R.color.black2));
        }
        binding.detailList.setAdapter(appendixAdapter);
        binding.detailList.setLayoutManager(new GridLayoutManager(requireContext(), appendixColumns));
        binding.detailList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Integer division gives the row: with four columns, positions 0–3 are row 0 and
                // get no top gap, while position 5 is row 1 and gets 15 dp on top.
                int position = parent.getChildAdapterPosition(view);
                if (position / appendixColumns != 0) {
                    outRect.top = SizeUtils.dp2px(15.0F);
                }
            }
        });
        // Starts with an empty list and the ten-item cap; refreshAppendixList later supplies the
        // combined uploaded and pending images.
        appendixAdapter.updateAppendixes(null);
        appendixAdapter.setMaxCount(maxAppendixCount);
        appendixAdapter.setOnClickItemListener(this::onAppendixMenuRequested);
        appendixAdapter.setOnClickSelectItemListener(this::onPickImagesRequested);
    }

    /**
     * Returns Unit for the Kotlin callback; returning null from Java is accepted there.
     */
    private Unit onPickImagesRequested() {
        pickImages();
        return null;
    }

    private Unit onAppendixMenuRequested(AppendixEntity entity) {
        showAppendixMenu(entity);
        return null;
    }

    /**
     * The menu reports a position, which onAppendixMenuSelected maps back to the label through the
     * same titles list.
     */
    private void showAppendixMenu(AppendixEntity entity) {
        final List<String> titles = Arrays.asList(deleteImageText, viewImageText);
        BottomMenuSheetDialog dialogFragment = new BottomMenuSheetDialog(titles,
                position -> onAppendixMenuSelected(titles, entity, position));
        dialogFragment.show(getChildFragmentManager(), "BottomMenuSheetDialog");
    }

    /**
     * Pending images open from their local path and uploaded ones from their URL; the two checks
     * are independent.
     */
    private void previewAppendixImage(AppendixEntity entity) {
        if (entity.getPendingImg() != null) {
            CommonHelpersKt.openPictureViewer(requireActivity(), entity.getPendingImg().getMedia().getPath());
        }
        if (entity.getUploadedImg() != null) {
            CommonHelpersKt.openPictureViewer(requireActivity(), entity.getUploadedImg().Url);
        }
    }

    /**
     * A pending image that already has a non-zero image ID is also deleted on the server; an
     * uploaded image always is. The local list is updated at once without waiting for the server
     * reply.
     */
    private void deleteAppendix(AppendixEntity entity) {
        if (entity.getType() == AppendixEntity.ImageType.PENDING) {
            if (entity.getPendingImg().getImgId() != null && entity.getPendingImg().getImgId() != 0) {
                deleteUploadedImage(entity.getPendingImg().getImgId());
            }
            pendingImages.remove(entity.getPendingImg());
            refreshAppendixList();
        } else if (entity.getType() == AppendixEntity.ImageType.UPLOADED) {
            deleteUploadedImage(entity.getUploadedImg().ImageId);
            uploadedImages.remove(entity.getUploadedImg());
            refreshAppendixList();
        }
    }

    /**
     * The scanner's result comes back through onActivityResult with code 1003 and a "BarCode"
     * extra.
     */
    private void startScanning() {
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, 1003);
    }

    /**
     * Encrypts the barcode and sends it with the amount due, order number, customer, vchType and
     * account type. Success with a TradeNo stores it and posts the sales order; the loading dialog
     * stays up until that submit finishes.
     */
    private void payByBarCode(String barCode) {
        loadingDialog7.show();
        barCode = AesEncryptor.encryptAes(barCode);
        String number = binding.remarkView.getText().toString().trim();
        String customerName = binding.statusView.getText().toString().trim();
        HHOrderPayIn in = new HHOrderPayIn(receiveMoney, barCode, number, bTypeId , customerName
                , vchType, accountTypeId);
        Type type = new TypeToken<HHOrderPayRv>() {
        }.getType();
        ApiClient.getInstance().postToService("HHOrderPay", "FmcgService", in, new BaseResultCallback<HHOrderPayRv>(type) {
            @Override
            public void onSuccess(HHOrderPayRv rv) {
                if (getActivity() == null) {
                    return;
                }
                // A payment without a TradeNo does not submit the order and closes the loading
                // dialog.
                if (!StringUtils2.isBlank(rv.TradeNo)) {
                    tradeNo = rv.TradeNo;
                    submitSalesOrder(true, null);
                } else {
                    loadingDialog7.dismiss();
                }
            }

            @Override
            public void onFailulreResult(HHOrderPayRv rv) {
                super.onFailulreResult(rv);
                ToastUtils2.showShortToast(rv.Result);
                loadingDialog7.dismiss();
            }
        });
    }

    /**
     * Deletes one image by ID on the server; the result is only reported by toast and the local
     * list is not restored on failure.
     */
    private void deleteUploadedImage(int imageId) {
        DeleteAccessoryIn in = new DeleteAccessoryIn();
        in.ImgIDList = Arrays.asList(imageId);
        Type type = new TypeToken<BaseObjRV>() {
        }.getType();
        ApiClient.getInstance().postToService("DeleteAccessory", "FmcgService", in, new BaseResultCallback<BaseObjRV>(type) {
            @Override
            public void onSuccess(BaseObjRV baseObjRV) {
                ToastUtils2.showLongToast("删除成功");
            }

            @Override
            public void onFailulreResult(BaseObjRV baseObjRV) {
                super.onFailulreResult(baseObjRV);
                ToastUtils2.showShortToast(baseObjRV.getResult());
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog7.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog7.dismiss();
            }
        });
    }

    private Unit startScanFromMenu() {
        startScanning();
        return null;
    }

    /**
     * Binds the custom header field adapter to summaryList with vertical dividers; an item click
     * may open a date picker and a data change redraws that row.
     */
    private void initPTypeList() {
        binding.summaryList.setAdapter(pTypeDetailAdapter);
        binding.summaryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.summaryList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), 1));
        pTypeDetailAdapter.setOnItemClickAction(this::showDiyDatePicker);
        pTypeDetailAdapter.setOnDataChangeAction(this::notifyDiyItemChanged);
    }

    /**
     * Pre-fills the dialog with the current number; confirming replaces remarkView, which every
     * request sends as the order Number.
     */
    private void showChangeNumberDialog() {
        ChangeReceiptNumDialog changeReceiptNumDialog = new ChangeReceiptNumDialog(requireActivity());
        changeReceiptNumDialog.show();
        changeReceiptNumDialog.setOnClickCompleteListener(new ChangeReceiptNumDialog.OnClickCompleteListener() {
            @Override
            public void onClickSubmitCompleteData(String text) {
                binding.remarkView.setText(text);
            }

            @Override
            public void onClickCancel() {

            }
        });
        changeReceiptNumDialog.setText(binding.remarkView.getText().toString());
    }

    /**
     * uploadedImages are already on the server (from the draft); pendingImages are local picks not
     * yet uploaded. Their combined size is kept at or below maxAppendixCount.
     */
    private List<UploadAppendixEntity> uploadedImages = new ArrayList<>();
    private List<PendingUploadPictureEntity> pendingImages = new ArrayList<>();

    /**
     * Runs on the main looper so PhotoUploader results can touch views; success stores the
     * returned keys and continues the submit that submitOrder started.
     */
    Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                photoKeys = (List<PhotoKey>) msg.obj;
                dispatchSubmit();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                // On failure the submit buttons disabled by submitOrder are re-enabled here.
                ToastUtils2.showShortToast("上传图片出错");
                setSubmitEnabled(true);
            }
        }
    };
    /**
     * Keys of freshly uploaded images; submitDeliveryDoc, submitHHSalesOrder and buildSalesOrderIn
     * add them as new attachments with ImageId 0.
     */
    private List<PhotoKey> photoKeys;

    /**
     * Validates in order: customer, supplement-order permission, employee, then (when posting)
     * prices and required custom fields. Only after all pass are the buttons disabled, the
     * suspended draft removed and the upload or submit started.
     */
    private void submitOrder() {
        // A blank customer ID is accepted only for the listed stock and expense types; any other
        // type stops here.
        if (StringUtils2.isBlank(bTypeId)
                && (vchType != VChType2.BSD.id && vchType != VChType2.BYD.id
                && vchType != VChType2.TJDB.id && vchType != VChType2.BJDB.id
                && vchType != VChType2.YBFY.id && vchType != VChType2.XJFY.id
                && vchType != VChType2.PDD.id)) {
            ToastUtils2.showShortToast("往来单位初始化错误，请返回上一级重新进入");
            return;
        }
        // The permission check applies to every posting submit and to saves of any type except
        // BSD, BYD, QTCKD and QTRKD.
        if ((isSubmitWithCheck || (vchType != VChType2.BSD.id
                && vchType != VChType2.BYD.id
                && vchType != VChType2.QTCKD.id
                && vchType != VChType2.QTRKD.id))
                && GoodsFormatUtils.isEmptyValue(orderSetting.ReplacementOrderAuth, orderDate)) {
            ToastUtils2.showShortToast("你没有补单权限，请修改录单日期");
            return;
        } else {
            if (StringUtils2.isBlank(eTypeId)) {
                ToastUtils2.showShortToast("请选择经手人");
                return;
            } else {
                if (isSubmitWithCheck) {
                    // A zero price on an item with PStatus 0 blocks posting when RetailAuth is 0,
                    // except for XSDD and JHDD, which accept it.
                    for (PType pType : pTypes) {
                        if (pType.selectPrice == 0 && pType.PStatus == 0
                                && orderSetting.RetailAuth == 0) {
                            if (vchType != VChType2.XSDD.id && vchType != VChType2.JHDD.id) {
                                ToastUtils2.showShortToast("有价格为0的商品,请修改商品价格");
                                return;
                            }
                        }
                        List<CustomConfigEntity> customConfigEntityList = pType.bodyDiyDateConfig;
                        if (customConfigEntityList != null && customConfigEntityList.size() > 0) {
                            for (CustomConfigEntity configEntity : pType.bodyDiyDateConfig) {
                                if (configEntity.getIsRequired() == 1 && TextUtils.isEmpty(configEntity.getContent())) {
                                    ToastUtils2.showShortToast("请填写商品：[" + pType.PFullName + "] " + configEntity.getDisplayCaption());
                                    return;
                                }
                            }
                        }
                    }
                    // Header fields with BasicTypeOther -4 are skipped here even when required;
                    // the second loop turns null contents into empty strings before they are sent.
                    if (this.diyConfigs != null) {
                        for (CustomConfigEntity configEntity : this.diyConfigs) {
                            if (configEntity.getIsRequired() == 1 && TextUtils.isEmpty(configEntity.getContent())
                                    && configEntity.getBasicTypeOther() != -4) {
                                ToastUtils2.showShortToast("请填写" + configEntity.getDisplayCaption());
                                return;
                            }
                        }
                        for (CustomConfigEntity configEntity : this.diyConfigs) {
                            if (configEntity.getContent() == null) {
                                configEntity.setContent("");
                            }
                        }
                    }
                }
                setSubmitEnabled(false);
                MmkvUtils.remove(buildSuspendKey());
                // Pending images are uploaded only for sales and purchase types; other types go
                // straight to dispatchSubmit.
                if (!pendingImages.isEmpty() && isSalesOrPurchaseType()) {
                    uploadPendingImages();
                } else {
                    dispatchSubmit();
                }
            }
        }
    }

    /**
     * Toggles both buttons together so a second submit cannot start while a request or upload is
     * running.
     */
    private void setSubmitEnabled(boolean enable) {
        binding.saveButton.setEnabled(enable);
        binding.submitButton.setEnabled(enable);
    }

    /**
     * Picks the request by vchType. A posting XSD with a business code and an amount due scans a
     * payment barcode first and re-enables the buttons; the flow resumes in onActivityResult.
     */
    private void dispatchSubmit() {
        if (vchType == VChType2.XSD.id) {
            if (isSubmitWithCheck) {
                if (StringUtils2.isBlank(businessCode) || receiveMoney == 0) {
                    submitSalesOrder(isSubmitWithCheck, null);
                } else {
                    setSubmitEnabled(true);
                    requestCameraAndScan();
                }
            } else {
                submitSalesOrder(false, null);
            }
        } else if (vchType == VChType2.JHD.id) {
            submitSalesOrder(isSubmitWithCheck, null);
        } else if (vchType == VChType2.JHDD.id || vchType == VChType2.XSDD.id) {
            submitDeliveryDoc(null);
        } else if (vchType == VChType2.XSTH.id || vchType == VChType2.JHTD.id) {
            submitHHSalesOrder(isSubmitWithCheck, null);
        } else if (vchType == VChType2.QTCKD.id || vchType == VChType2.QTRKD.id) {
            submitOtherOrder(isSubmitWithCheck, null);
        } else if (vchType == VChType2.BSD.id || vchType == VChType2.BYD.id) {
            submitLossOrder(isSubmitWithCheck, null);
        }
    }

    /**
     * The types whose submit path first uploads pending images.
     */
    private boolean isSalesOrPurchaseType() {
        return vchType == VChType2.XSD.id
                || vchType == VChType2.JHD.id
                || vchType == VChType2.XSDD.id
                || vchType == VChType2.JHDD.id
                || vchType == VChType2.XSTH.id
                || vchType == VChType2.JHTD.id
                || vchType == VChType2.XSHHD.id
                || vchType == VChType2.JHHHD.id;
    }

    /**
     * Fetches temporary OSS credentials, then uploads every pending image without an image ID,
     * using the compressed path when present and the available path otherwise. Failures re-enable
     * the buttons; the upload result arrives through uploadHandler.
     */
    private void uploadWithOssToken() {
        Type type = new TypeToken<GetOssKeyRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetALToken", "FmcgService", new BaseIN(), new BaseResultCallback<GetOssKeyRv>(type) {
            @Override
            public void onFailulreResult(GetOssKeyRv rv) {
                super.onFailulreResult(rv);
                ToastUtils2.showShortToast(rv.getResult());
                setSubmitEnabled(true);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                setSubmitEnabled(true);
            }

            @Override
            public void onSuccess(GetOssKeyRv rv) {
                ArrayList<String> paths = new ArrayList<>();
                for (PendingUploadPictureEntity entity : pendingImages) {
                    if (entity.getImgId() == null) {
                        paths.add(TextUtils.isEmpty(entity.getMedia().getCompressPath())
                                        ? entity.getMedia().getAvailablePath()
                                        : entity.getMedia().getCompressPath());
                    }
                }
                PhotoUploader.getInstance().uploadPhotos(requireContext()
                        , paths
                        , uploadHandler
                        , rv.getAccessKeyId()
                        , rv.getAccessKeySecret()
                        , rv.getSecurityToken());
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog7.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog7.dismiss();
            }
        });
    }

    private void uploadPendingImages() {
        uploadWithOssToken();
    }

    private boolean isSubmitWithCheck = false;

    /**
     * XSD goes to CreateHH_SalesOrderByYun and every other caller (JHD) to
     * CreatePurchaseOrderList; success goes through the price-check handling, and onFinish always
     * restores the buttons.
     */
    private void submitSalesOrder(final boolean isGuoZhang, List<Integer> RemoveCheckFlag) {
        loadingDialog7.show();
        CreateHH_SalesOrderIn in = buildSalesOrderIn(RemoveCheckFlag, isGuoZhang);
        Type type = new TypeToken<CreateBaseObj>() {
        }.getType();
        String name = vchType == VChType2.XSD.id ? "CreateHH_SalesOrderByYun" : "CreatePurchaseOrderList";
        ApiClient.getInstance().postFmcg(name, in, new BaseResultCallback<CreateBaseObj>(type) {
            @Override
            public void onSuccess(CreateBaseObj rv) {
                handleCreateResponse(rv, isGuoZhang);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog7.dismiss();
                setSubmitEnabled(true);
            }
        });
    }

    /**
     * Builds a BSD/BYD request with an empty customer ID and no attachments. Total is the sum of
     * discounted amounts: items of 12.5 and 7.5 give 20 before rounding with ditTotal.
     */
    private void submitLossOrder(final boolean isGuoZhang, List<Integer> RemoveCheckFlag) {
        loadingDialog7.show();
        CreateOrderIn in = new CreateOrderIn();
        in.Number = binding.remarkView.getText().toString().trim();
        in.BTypeID = "";
        in.KTypeID = kTypeId;
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.ETypeID = eTypeId;
        in.Comment = binding.codeEdit.getText().toString().trim();
        in.Summary = binding.nameEdit.getText().toString().trim();
        in.PList = buildProductDetailList();
        in.RemoveCheckFlag = RemoveCheckFlag;
        in.VchType = vchType;
        in.Date = orderDate;
        in.IsGuoZhang = isGuoZhang;
        double total = 0;
        for (int i = 0; i < pTypes.size(); i++) {
            total = NumberFormatUtils.add2(total, pTypes.get(i).createOrderDiscountedAmount);
        }
        in.Total = NumberFormatUtils.round(total, ditTotal);
        in.UpdateVchCode = updateVchCode;
        Type type2 = new TypeToken<CreateBaseObj>() {
        }.getType();
        ApiClient.getInstance().postFmcg("CreateLossAndOverflow", in, new BaseResultCallback<CreateBaseObj>(type2) {
            @Override
            public void onSuccess(CreateBaseObj rv) {
                // Only BSD responses go through the price-check handling; BYD opens the result
                // page directly.
                if (vchType == VChType2.BSD.id) {
                    handleCreateResponse(rv, isGuoZhang);
                } else {
                    logCreateResult(rv, isGuoZhang);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsGZ", isGuoZhang);
                    bundle.putString("Result", rv.getResult());
                    bundle.putString("Obj", rv.Obj);
                    bundle.putInt("VchCode", rv.VchCode);
                    bundle.putInt("VchType", rv.VchType);
                    bundle.putInt("PrintAuth", rv.PrintAuth);
                    bundle.putString("BTypeID", bTypeId);
                    bundle.putString("BTypeName", bTypeName);
                    bundle.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, in.Number);
                    startFragmentForResult(bundle, HHCreateOrderResultFragment.class, this::onResultIntent);
                }
            }

            @Override
            public void onFailulreResult(CreateBaseObj rv) {
                super.onFailulreResult(rv);
            }

            private void onResultIntent(Intent intent) {
                finishWithResult(intent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog7.dismiss();
                setSubmitEnabled(true);
            }
        });
    }

    /**
     * Builds an XSDD/JHDD request; a null department is sent as an empty string, and attachments
     * are the uploaded images plus newly uploaded keys with ImageId 0.
     */
    private void submitDeliveryDoc(List<Integer> RemoveCheckFlag) {
        String number = binding.remarkView.getText().toString().trim();
        loadingDialog7.show();
        CreateDDIn in = new CreateDDIn();
        in.Number = number;
        in.BTypeID = bTypeId;
        in.KTypeID = kTypeId;
        in.RemoveCheckFlag = RemoveCheckFlag;
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.ETypeID = eTypeId;
        in.DTypeID = StringUtils2.nullToEmpty(dTypeId);
        in.DefDiscount = computeDefaultDiscount();
        in.Comment = binding.codeEdit.getText().toString().trim();
        in.Summary = binding.nameEdit.getText().toString().trim();
        in.ProductDetailList = buildProductDetailList();
        in.AccountList = accountList;
        in.VchType = vchType;
        in.DeliveryTime = deliveryDate;
        in.Date = orderDate;
        double total = 0;
        for (int i = 0; i < pTypes.size(); i++) {
            total = NumberFormatUtils.add2(total, pTypes.get(i).createOrderDiscountedAmount);
        }
        in.Total = NumberFormatUtils.round(total, ditTotal);
        in.UpdateVchCode = updateVchCode;
        in.DiyDateConfig = diyConfigs;
        ArrayList<UploadAppendixEntity> uploadImages = new ArrayList<>(uploadedImages);
        if (!ListUtils.isEmpty(photoKeys)) {
            for (PhotoKey key : photoKeys) {
                UploadAppendixEntity uploadAppendixEntity = new UploadAppendixEntity();
                uploadAppendixEntity.Url = key.Key;
                uploadAppendixEntity.Name = key.FileName;
                uploadAppendixEntity.ImageId = 0;
                uploadImages.add(uploadAppendixEntity);
            }
        }
        in.HH_Uploads = uploadImages;
        Type type = new TypeToken<CreateBaseObj>() {
        }.getType();
        ApiClient.getInstance().postFmcg("CreateDD", in, new BaseResultCallback<CreateBaseObj>(type) {
            @Override
            public void onSuccess(CreateBaseObj rv) {
                // XSDD goes through the price-check handling without posting; JHDD opens the
                // result page and logs using isSubmitWithCheck.
                if (vchType == VChType2.XSDD.id) {
                    handleCreateResponse(rv, false);
                } else {
                    logCreateResult(rv, isSubmitWithCheck);
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", rv.getResult());
                    bundle.putInt("VchCode", rv.VchCode);
                    bundle.putInt("VchType", rv.VchType);
                    bundle.putInt("PrintAuth", rv.PrintAuth);
                    bundle.putString("BTypeID", bTypeId);
                    bundle.putString("BTypeName", bTypeName);
                    bundle.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, number);
                    startFragmentForResult(bundle, HHCreateOrderResultFragment.class, this::onResultIntent);
                }

            }

            @Override
            public void onFailulreResult(CreateBaseObj rv) {
                super.onFailulreResult(rv);
            }

            private void onResultIntent(Intent intent) {
                finishWithResult(intent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog7.dismiss();
                setSubmitEnabled(true);
            }
        });
    }

    /**
     * Builds a QTCKD/QTRKD request without accounts or attachments; the total is the same rounded
     * sum of discounted amounts.
     */
    private void submitOtherOrder(final boolean isGuoZhang, List<Integer> RemoveCheckFlag) {
        loadingDialog7.show();
        OtherOrderIn in = new OtherOrderIn();
        in.Number = binding.remarkView.getText().toString().trim();
        in.BTypeID = bTypeId;
        in.KTypeID = kTypeId;
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.ETypeID = eTypeId;
        in.Comment = binding.codeEdit.getText().toString().trim();
        in.Summary = binding.nameEdit.getText().toString().trim();
        in.ProductDetailList = buildProductDetailList();
        in.VchType = vchType;
        in.RemoveCheckFlag = RemoveCheckFlag;
        in.Date = orderDate;
        in.IsGuoZhang = isGuoZhang;
        double total = 0;
        for (int i = 0; i < pTypes.size(); i++) {
            total = NumberFormatUtils.add2(total, pTypes.get(i).createOrderDiscountedAmount);
        }
        in.Total = NumberFormatUtils.round(total, ditTotal);
        in.UpdateVchCode = updateVchCode;
        Type type = new TypeToken<CreateBaseObj>() {
        }.getType();
        ApiClient.getInstance().postFmcg("InsertOtherOrder", in, new BaseResultCallback<CreateBaseObj>(type) {
            @Override
            public void onSuccess(CreateBaseObj rv) {
                // QTCKD responses go through the price-check handling, QTRKD responses open the
                // result page.
                if (vchType == VChType2.QTCKD.id) {
                    handleCreateResponse(rv, isGuoZhang);
                } else {
                    logCreateResult(rv, isGuoZhang);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsGZ", isGuoZhang);
                    bundle.putString("Result", rv.getResult());
                    bundle.putString("Obj", rv.Obj);
                    bundle.putInt("VchCode", rv.VchCode);
                    bundle.putInt("VchType", rv.VchType);
                    bundle.putInt("PrintAuth", rv.PrintAuth);
                    bundle.putString("BTypeID", bTypeId);
                    bundle.putString("BTypeName", bTypeName);
                    bundle.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, in.Number);
                    startFragmentForResult(bundle, HHCreateOrderResultFragment.class, this::onResultIntent);
                }
            }

            @Override
            public void onFailulreResult(CreateBaseObj rv) {
                super.onFailulreResult(rv);
            }

            private void onResultIntent(Intent intent) {
                finishWithResult(intent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog7.dismiss();
                setSubmitEnabled(true);
            }
        });
    }

    /**
     * Builds an XSTH/JHTD request with accounts, amount off, store, custom fields and attachments,
     * and sends it to CreateHH_SalesOrderByYun.
     */
    private void submitHHSalesOrder(final boolean isGuoZhang, List<Integer> RemoveCheckFlag) {
        loadingDialog7.show();
        final CreateHH_SalesOrderIn in = new CreateHH_SalesOrderIn();
        in.VchType = vchType;
        in.RemoveCheckFlag = RemoveCheckFlag;
        in.Number = binding.remarkView.getText().toString().trim();
        in.BTypeID = bTypeId;
        in.KTypeID = kTypeId;
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.ETypeID = eTypeId;
        in.DTypeID = dTypeId;
        in.IsGuoZhang = isGuoZhang;
        in.Date = orderDate;
        binding.quantityEdit.getText().toString().trim();
        in.DefDiscount = computeDefaultDiscount();
        in.Comment = binding.codeEdit.getText().toString().trim();
        in.Summary = binding.nameEdit.getText().toString().trim();
        in.ProductDetailList = buildProductDetailList();
        in.AccountList = accountList;
        double total = 0;
        for (int i = 0; i < pTypes.size(); i++) {
            total = NumberFormatUtils.add2(total, pTypes.get(i).createOrderDiscountedAmount);
        }
        in.Total = NumberFormatUtils.round(total, ditTotal);
        in.YouHui = NumberFormatUtils.round(youHui, ditTotal);
        in.UpdateVchCode = updateVchCode;
        in.StoreID = storeId;
        in.DiyDateConfig = diyConfigs;
        ArrayList<UploadAppendixEntity> uploadImages = new ArrayList<>(uploadedImages);
        if (!ListUtils.isEmpty(photoKeys)) {
            for (PhotoKey key : photoKeys) {
                UploadAppendixEntity uploadAppendixEntity = new UploadAppendixEntity();
                uploadAppendixEntity.Url = key.Key;
                uploadAppendixEntity.Name = key.FileName;
                uploadAppendixEntity.ImageId = 0;
                uploadImages.add(uploadAppendixEntity);
            }
        }
        in.HH_Uploads = uploadImages;
        Type type = new TypeToken<CreateBaseObj>() {
        }.getType();
        ApiClient.getInstance().postFmcg("CreateHH_SalesOrderByYun", in, new BaseResultCallback<CreateBaseObj>(type) {
            @Override
            public void onSuccess(CreateBaseObj rv) {
                // JHTD goes through the price-check handling; XSTH opens the result page and also
                // passes the server's OtherResult.
                if (vchType == VChType2.JHTD.id) {
                    handleCreateResponse(rv, isGuoZhang);
                } else {
                    logCreateResult(rv, isGuoZhang);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsGZ", isGuoZhang);
                    bundle.putString("Result", rv.getResult());
                    bundle.putString("Obj", rv.Obj);
                    bundle.putInt("VchCode", rv.VchCode);
                    bundle.putInt("VchType", rv.VchType);
                    bundle.putInt("PrintAuth", rv.PrintAuth);
                    bundle.putString("OtherResult", rv.OtherResult);
                    bundle.putString("BTypeID", bTypeId);
                    bundle.putString("BTypeName", bTypeName);
                    bundle.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, in.Number);
                    startFragmentForResult(bundle, HHCreateOrderResultFragment.class, intent -> {
                        finishWithResult(intent);
                    });
                }
            }

            @Override
            public void onFailulreResult(CreateBaseObj rv) {
                super.onFailulreResult(rv);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog7.dismiss();
                setSubmitEnabled(true);
            }
        });
    }

    /**
     * Unlike the other builders, Total here sums tax-inclusive amounts, and the request carries
     * the receipt date, payment TradeNo and the draft's mall-order fields. IsQRCode is 0 only when
     * pageType is 1.
     */
    private CreateHH_SalesOrderIn buildSalesOrderIn(List<Integer> RemoveCheckFlag, boolean isGuoZhang) {
        CreateHH_SalesOrderIn in = new CreateHH_SalesOrderIn();
        in.RemoveCheckFlag = RemoveCheckFlag;
        in.Number = binding.remarkView.getText().toString().trim();
        in.BTypeID = bTypeId;
        in.KTypeID = kTypeId;
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.ETypeID = eTypeId;
        in.DTypeID = dTypeId;
        in.IsGuoZhang = isGuoZhang;
        in.Date = orderDate;
        in.Gatheringdate = receiptDeadline;
        binding.quantityEdit.getText().toString().trim();
        in.DefDiscount = computeDefaultDiscount();
        in.Comment = binding.codeEdit.getText().toString().trim();
        in.Summary = binding.nameEdit.getText().toString().trim();
        in.AccountList = accountList;
        in.ProductDetailList = buildProductDetailList();
        double total = 0;
        for (int i = 0; i < pTypes.size(); i++) {
            total = NumberFormatUtils.add2(total, pTypes.get(i).createOrderAmountWithTax);
        }
        in.Total = NumberFormatUtils.round(total, ditTotal);
        in.YouHui = NumberFormatUtils.round(youHui, ditTotal);
        in.UpdateVchCode = updateVchCode;
        in.StoreID = storeId;
        in.TradeNo = tradeNo;
        in.DiyDateConfig = diyConfigs;
        in.BillFrom = draftOrder.BillFrom;
        in.MallOrderid = draftOrder.MallOrderid;
        in.FeeAccount = draftOrder.FeeAccount;
        ArrayList<UploadAppendixEntity> uploadImages = new ArrayList<>(uploadedImages);
        if (!ListUtils.isEmpty(photoKeys)) {
            for (PhotoKey key : photoKeys) {
                UploadAppendixEntity uploadAppendixEntity = new UploadAppendixEntity();
                uploadAppendixEntity.Url = key.Key;
                uploadAppendixEntity.Name = key.FileName;
                uploadAppendixEntity.ImageId = 0;
                uploadImages.add(uploadAppendixEntity);
            }
        }
        in.HH_Uploads = uploadImages;
        in.IsQRCode = pageType != 1 ? 1 : 0;
        return in;
    }

    /**
     * The save button submits without posting and the submit button posts; the flag is read
     * throughout the submit chain, so it must be set before submitOrder.
     */
    private void onSaveUnchecked(View view) {
        isSubmitWithCheck = false;
        submitOrder();
    }

    private void onSaveChecked(View view) {
        isSubmitWithCheck = true;
        submitOrder();
    }

    /**
     * Called when the user confirms the price-check dialog: if the server allows it, the same
     * document is resubmitted with the returned RemoveCheckFlag, otherwise the message in Obj is
     * shown.
     */
    private Unit handleCreateResult(CreateBaseObj rv, boolean isGuoZhang) {
        if (rv.CanNext) {
            loadingDialog7.show();
            submitAfterCheck(isGuoZhang, rv.RemoveCheckFlag);
        } else {
            ToastUtils.showShort(rv.Obj);
        }
        return null;
    }

    /**
     * Covers exactly the types whose success handlers call handleCreateResponse (XSD, JHD, XSDD,
     * JHTD, QTCKD, BSD).
     */
    private void submitAfterCheck(boolean isGuoZhang, List<Integer> removedCheckIds) {
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
            submitSalesOrder(isGuoZhang, removedCheckIds);
        } else if (vchType == VChType2.XSDD.id) {
            submitDeliveryDoc(removedCheckIds);
        } else if (vchType == VChType2.JHTD.id) {
            submitHHSalesOrder(isGuoZhang, removedCheckIds);
        } else if (vchType == VChType2.QTCKD.id) {
            submitOtherOrder(isGuoZhang, removedCheckIds);
        } else if (vchType == VChType2.BSD.id) {
            submitLossOrder(isGuoZhang, removedCheckIds);
        }
    }

    //触发编号方法
    private void fetchOrderNumber() {
        // Sends the current number and order date and replaces the number with the server's value;
        // on a failure result the old number stays.
        loadingDialog7.show();
        GetOrderNumberIn in = new GetOrderNumberIn();
        in.VchType = vchType;
        in.OrderNumber = binding.remarkView.getText().toString().trim();
        in.OrderDate = orderDate;
        Type type = new TypeToken<BaseObjRV<String>>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetOrderNumber,
                "FmcgService", in, new BaseResultCallback<BaseObjRV<String>>(type) {
                    @Override
                    public void onSuccess(BaseObjRV<String> rv) {
                        loadingDialog7.dismiss();
                        binding.remarkView.setText(rv.Obj);
                    }

                    @Override
                    public void onFailulreResult(BaseObjRV<String> rv) {
                        super.onFailulreResult(rv);
                        loadingDialog7.dismiss();
                    }
                });
    }

    /**
     * Result must equal "ok" exactly; a non-empty RemoveCheckFlag means items need confirming
     * first, otherwise the result page opens. Any other result is shown as a toast.
     */
    private void handleCreateResponse(CreateBaseObj rv, boolean isGuoZhang) {
        if (rv.Result.equals("ok")) {
            // 判断是否是变价单
            if (rv.RemoveCheckFlag != null && !rv.RemoveCheckFlag.isEmpty()) {
                //显示变价的dialog
                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                DialogFragment dialog = buildPriceErrorDialog(rv, isGuoZhang);
                dialog.show(transaction, "dialog");
            } else {
                showResultPage(rv, isGuoZhang);
            }
        } else {
            ToastUtils.showShort(rv.Result);
        }
    }

    /**
     * The message embeds the server's Obj text, the dialog lists CheckPTypeList, and confirming
     * hands the same response to handleCreateResult.
     */
    private DialogFragment buildPriceErrorDialog(CreateBaseObj rv, boolean isGuoZhang) {
        CreateOrderPriceErrorDialog priceErrorDialog = new CreateOrderPriceErrorDialog(requireActivity()
                , String.format("以下商品%s，请确定是否继续？", rv.Obj));
        priceErrorDialog.setOnSure(() -> {
            handleCreateResult(rv, isGuoZhang);
            return null;
        });
        priceErrorDialog.addPriceList(rv.CheckPTypeList);
        return priceErrorDialog;
    }

    /**
     * Logs the document, then opens the result page with the server response, customer and number;
     * only this path also passes ReceiveMoney.
     */
    private void showResultPage(CreateBaseObj rv, boolean isGuoZhang) {
        logCreateResult(rv, isGuoZhang);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsGZ", isGuoZhang);
        bundle.putString("Result", rv.getResult());
        bundle.putString("Obj", rv.Obj);
        bundle.putInt("VchCode", rv.VchCode);
        bundle.putInt("VchType", rv.VchType);
        bundle.putInt("PrintAuth", rv.PrintAuth);
        bundle.putDouble("ReceiveMoney", receiveMoney);
        bundle.putString("BTypeID", bTypeId);
        bundle.putString("BTypeName", bTypeName);
        bundle.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, binding.remarkView.getText().toString().trim());
        startFragmentForResult(bundle, HHCreateOrderResultFragment.class, intent -> {
            finishWithResult(intent);
        });
    }

    /**
     * Adds the patrol item ID to the result-page intent, sets it as this screen's result and
     * closes the host activity.
     */
    private void finishWithResult(Intent intent) {
        intent.putExtra("PATROL_ITEM_ID", patrolStoreItemId);
        setResult(intent);
        requireActivity().finish();
    }

    /**
     * XSDD and JHDD are always logged as saved bills; other types are logged as posted only when
     * posting and Obj lacks the draft marker, otherwise as drafts.
     */
    private void logCreateResult(CreateBaseObj rv, boolean isGuoZhang) {
        String number = binding.remarkView.getText().toString().trim();
        if (vchType == VChType2.XSDD.id || vchType == VChType2.JHDD.id) {
            LogUploadManager.getInstance().saveBill(VChType2.getTypeNameById(vchType),
                    number);
        } else {
            if (isGuoZhang && !rv.Obj.contains("草稿")) {
                LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(vchType), number);
            } else {
                LogUploadManager.getInstance().saveDraft(VChType2.getTypeNameById(vchType),
                        number);
            }
        }
    }

    /**
     * Starts empty and is replaced by orderSetting.AccountList or a picker result;
     * refreshViewsByType casts the settings list, so edits to it change that list too.
     */
    private ArrayList<Account> accountList = new ArrayList<>();

    //重新计算账户
    private void recalculateAccounts() {
        // Example: accounts of 30 without a code and 20 with one give accountTotal 50,
        // receiveMoney 20 and that account's type as accountTypeId; with several coded accounts
        // the last one wins.
        double accountT = 0;
        receiveMoney = 0.0;
        businessCode = null;
        accountTypeId = null;
        for (int i = 0; i < accountList.size(); i++) {
            Account account = accountList.get(i);
            accountT = NumberFormatUtils.add2(accountT, account.Total);
            if (!StringUtils2.isBlank(account.BusinessCode)) {
                accountTypeId = account.ATypeID;
                receiveMoney = GoodsFormatUtils.round2(account.Total);
                businessCode = account.BusinessCode;
            }
        }
        accountTotal = accountT;
        binding.colorView.setText(NumberFormatUtils.formatScale(accountT, ditTotal));
        refreshTotals();
    }

    /**
     * Recomputes counts and money labels from pTypes, youHui and accountTotal, and re-enables both
     * buttons on each call.
     */
    private void refreshTotals() {
        binding.submitButton.setEnabled(true);
        binding.saveButton.setEnabled(true);
        double quantityTotal = 0;
        double priceTotal = 0;
        double taxPriceTotal = 0;
        for (PType pType : pTypes) {
            quantityTotal = NumberFormatUtils.add2(quantityTotal, pType.selectCount);
            priceTotal = NumberFormatUtils.add2(priceTotal, pType.createOrderDiscountedAmount);
            taxPriceTotal = NumberFormatUtils.add2(taxPriceTotal, pType.createOrderAmountWithTax);
        }
        // Example: discounted total 100, amount off 5 and accounts 60 give yh 95 and a remaining
        // 35 in priceView; with IfShowTax 1 the tax-inclusive total is used instead.
        double yh = NumberFormatUtils.subtract2(priceTotal, youHui);
        double yhTaxPrice = NumberFormatUtils.subtract2(taxPriceTotal, youHui);
        String title = "共<font color='#F3743C'>" + pTypes.size() + "</font>种商品，" +
                "数量<font color='#F3743C'>" + NumberUtils.formatDecimal(quantityTotal, ditQty) + "</font>";
        binding.totalView.setText(Html.fromHtml(title));
        String title2 = "合计：***";
        String title3 = "合计：***";
        if (priceCheckAuth == 1) {
            if (orderSetting.IfShowTax == 1) {
                title2 = "合计：<font color='#F3743C'>￥" + NumberUtils.formatDecimal(yh, ditTotal) + "</font>/" +
                        "<font color='#F3743C'>￥" + NumberUtils.formatDecimal(yhTaxPrice, ditTotal) + "(含税)</font>";
                title3 = "合计：<font color='#F3743C'>￥" + NumberUtils.formatDecimal(yhTaxPrice, ditTotal) + "</font>";
            } else {
                title2 = "合计：<font color='#F3743C'>￥" + NumberUtils.formatDecimal(yh, ditTotal) + "</font>";
                title3 = "合计：<font color='#F3743C'>￥" + NumberUtils.formatDecimal(yh, ditTotal) + "</font>";
            }
        }
        binding.taxView.setText(Html.fromHtml(title2));
        binding.amountView.setText(Html.fromHtml(title3));
        double account = 0;
        if (orderSetting.IfShowTax == 1) {
            account = NumberFormatUtils.subtract2(yhTaxPrice, accountTotal);
        } else {
            account = NumberFormatUtils.subtract2(yh, accountTotal);
        }
        if (priceCheckAuth == 1) {
            binding.priceView.setText(NumberFormatUtils.formatScale(account, ditTotal));
        } else {
            binding.priceView.setText("***");
        }

        // For XSD, a zero ArTotal with a non-zero ApTotal uses -ApTotal: ApTotal 10 and remaining
        // 35 show 25 as the running receivable. JHD mirrors this with the roles swapped.
        if (vchType == VChType2.XSD.id) {
            double arTotal = orderSetting.ArTotal;
            if (arTotal == 0) {
                double apTotal = orderSetting.ApTotal;
                if (apTotal != 0) {
                    arTotal = NumberFormatUtils.subtract2(arTotal, apTotal);
                }
            }
            binding.unitView.setText(NumberFormatUtils.formatScale(NumberFormatUtils.add2(account,
                    arTotal), ditTotal));
            binding.sizeView.setText(NumberFormatUtils.formatScale(orderSetting.YRTotal, ditTotal));
        } else if (vchType == VChType2.JHD.id) {
            double apTotal = orderSetting.ApTotal;
            if (apTotal == 0) {
                double arTotal = orderSetting.ArTotal;
                if (arTotal != 0) {
                    apTotal = NumberFormatUtils.subtract2(apTotal, arTotal);
                }
            }
            binding.unitView.setText(NumberFormatUtils.formatScale(NumberFormatUtils.add2(account,
                    apTotal), ditTotal));
            binding.sizeView.setText(NumberFormatUtils.formatScale(orderSetting.YPTotal, ditTotal));
        }

    }

    /**
     * 构建并处理商品详细列表
     *
     * @return 商品详细列表集合
     */
    private ArrayList<ProductDetial> buildProductDetailList() {
        // An empty product list returns an empty detail list rather than null, so requests always
        // carry a list.
        ArrayList<ProductDetial> productDetailList = new ArrayList<>();
        List<PType> pTypeList = pTypes;
        if (ListUtils.isEmpty(pTypeList)) {
            return productDetailList;
        }
        for (PType type : pTypeList) {
            ProductDetial detail = new ProductDetial();
            detail.assNum = formatQuantity(NumberFormatUtils.round(type.selectCount, ditQty), type.selectUnitID, type.PTypeUnitList);
            detail.PTypeID = type.PTypeID;

            // 处理折扣
            double discount = type.Discount;
            // A zero discount is sent as 1, and PStatus 1 below also forces 1, so those lines are
            // sent at full price.
            detail.Discount = discount == 0 ? 1 : NumberFormatUtils.round(discount, ditDiscount);
            detail.KTypeID = type.selectStockID;
            detail.Level = type.Level;
            detail.ProductName = type.PFullName;
            detail.Price = NumberFormatUtils.round(type.selectPrice, ditPrice);
            detail.Unit = type.selectUnitID;
            detail.UnitName = type.selectUnit;
            detail.Qty = NumberFormatUtils.round(type.selectCount, ditQty);
            detail.Total = NumberFormatUtils.round(type.createOrderAmount, ditTotal);

            // 特殊处理：当PStatus为1时，折扣设为1
            detail.PStatus = type.PStatus;
            if (type.PStatus == 1) {
                detail.Discount = 1;
            }

            detail.URate = type.selectURate;
            detail.DisCountTotal = NumberFormatUtils.round(type.createOrderDiscountedAmount, ditTotal);
            detail.DiscountPrice = NumberFormatUtils.round(type.createOrderDiscountedPrice, ditPrice);
            // Tax is rounded to two places regardless of the configured decimals; InPrice and
            // InTotal repeat the discounted price and amount.
            detail.Tax = NumberFormatUtils.round(type.DefaultTax, 2);
            detail.TaxPrice = NumberFormatUtils.round(type.createOrderPriceWithTax, ditPrice);
            detail.TaxTotal = NumberFormatUtils.round(type.createOrderTaxAmount, ditTotal);
            detail.Tax_Total = NumberFormatUtils.round(type.createOrderAmountWithTax, ditTotal);
            detail.CostMode = type.CostMode;
            detail.JobNumber = type.JobNumber;
            detail.OutFactoryDate = type.OutFactoryDate;
            detail.GoodsOrder = type.GoodsOrder;
            detail.GoodsOrderID = type.GoodsOrderID;
            detail.GoodsBatchID = type.GoodsBatchID;
            detail.UsefulEndDate = type.UsefulEndDate;
            detail.DDVchCode = type.DDVchCode;
            detail.DDVchType = type.DDVchType;
            detail.DDOrderCode = type.DDOrderCode;
            detail.Standard = type.Standard;
            detail.PUserCode = type.PUserCode;
            detail.Type = type.Type;
            detail.GoodPrice = NumberFormatUtils.round(type.GoodPrice, ditPrice);
            detail.BarCode = type.BarCode;
            detail.Comment = type.remark;
            detail.STypeID = type.customID;
            detail.OrderCode = type.OrderCode;
            detail.OrderDlyCode = type.OrderDlyCode;
            detail.OrderVchType = type.OrderVchType;
            detail.SNDataList = type.SNDataList;
            detail.BodyDiyDateConfig = type.bodyDiyDateConfig;

            // 获取零售价
            if (!ListUtils.isEmpty(type.PTypePriceList)) {
                for (PTypePrice price : type.PTypePriceList) {
                    // Only the first price entry with PrTypeID "0001" for the selected unit is
                    // used; without one, RetailPrice is left unset.
                    if (price.PrTypeID.equals("0001") && price.UnitID == type.selectUnitID) {
                        detail.RetailPrice = NumberFormatUtils.round(price.Price, ditPrice);
                        break;
                    }
                }
            }
            detail.BillFrom = type.BillFrom;
            detail.MallOrderid = type.MallOrderid;
            detail.MallOrderItemid = type.MallOrderItemid;
            detail.FeeTotal = type.FeeTotal;
            detail.InPrice = NumberFormatUtils.round(type.createOrderDiscountedPrice, ditPrice);
            detail.InTotal = NumberFormatUtils.round(type.createOrderDiscountedAmount, ditTotal);

            productDetailList.add(detail);
        }

        return productDetailList;
    }

    /**
     * 格式化数量显示（带单位）
     *
     * @param quantity      数量
     * @param targetUnitId  目标单位ID
     * @param unitList      该商品对应的可选单位
     * @return 格式化后的数量字符串（如：1箱2瓶3支
     */
    private String formatQuantity(double quantity, int targetUnitId, List<PTypeUnit> unitList) {
        // Sorts unitList in place, so the product's own unit list is reordered. The quantity is
        // converted to base units, then split across the three largest units.
        if (unitList.isEmpty()) {
            return "";
        }

        // 按URate从大到小排序
        Collections.sort(unitList, (unit1, unit2) -> (int) (unit2.URate - unit1.URate));

        // 转换为基本单位数量
        double baseQuantity = NumberFormatUtils.multiply2(quantity, findUnitRate(unitList, targetUnitId));
        double remainder;
        PTypeUnit unit = getUnitAt(unitList, 0);
        if (unit == null) {
            return "";
        }
        // Example with units A (24), B (6), C (1) and 31 of C: base 31, remainder 7, A count 1, B
        // count 1 and C remainder 1, giving 1 A, 1 B and 1 C.
        remainder = NumberFormatUtils.remainder(baseQuantity, unit.URate);
        if (remainder == 0) {
            return NumberFormatUtils.toPlainString2(NumberFormatUtils.divide3(baseQuantity,
                    unit.URate)) + unit.Unit1;
        }

        // Example with 2 of B: base 12 does not divide by 24; floor(12/24) is 0 and 12 divides by
        // 6, so the result is 2 B with no A part.
        PTypeUnit subUnit = getUnitAt(unitList, 1);
        if (subUnit == null) {
            return NumberFormatUtils.toPlainString2(NumberFormatUtils.divide3(baseQuantity, unit.URate)) + unit.Unit1;
        }
        double mainUnitValue = Math.floor(NumberFormatUtils.divide3(baseQuantity, unit.URate));
        double subRemainder = NumberFormatUtils.remainder(remainder, subUnit.URate);
        if (subRemainder == 0) {
            if (mainUnitValue == 0) {
                return NumberFormatUtils.toPlainString2(NumberFormatUtils.divide3(remainder, subUnit.URate)) + subUnit.Unit1;
            }
            return NumberFormatUtils.toPlainString2(mainUnitValue) + unit.Unit1 + NumberFormatUtils.toPlainString2(
                    NumberFormatUtils.divide3(
                            remainder, subUnit.URate)) + subUnit.Unit1;
        }
        PTypeUnit minUnit = getUnitAt(unitList, 2);
        if (minUnit == null) {
            if (mainUnitValue == 0) {
                return NumberFormatUtils.toPlainString2(NumberFormatUtils.divide3(remainder, subUnit.URate)) + subUnit.Unit1;
            }
            return NumberFormatUtils.toPlainString2(mainUnitValue) + unit.Unit1 + NumberFormatUtils.toPlainString2(NumberFormatUtils.divide3
                    (remainder, subUnit.URate)) + subUnit.Unit1;
        }

        double subUnitValue = Math.floor(baseQuantity % unit.URate / subUnit.URate);
        if (mainUnitValue == 0) {
            if (subUnitValue == 0) {
                return NumberFormatUtils.toPlainString2(NumberFormatUtils.divide3(subRemainder, minUnit.URate)) + minUnit.Unit1;
            } else {
                return NumberFormatUtils.toPlainString2(subUnitValue) + subUnit.Unit1 + NumberFormatUtils.toPlainString2(NumberFormatUtils
                        .divide3(subRemainder, minUnit.URate)) + minUnit.Unit1;
            }
        } else {
            if (subUnitValue == 0) {
                return NumberFormatUtils.toPlainString2(mainUnitValue) + unit.Unit1 + NumberFormatUtils.toPlainString2(NumberFormatUtils
                        .divide3(subRemainder, minUnit.URate)) + minUnit.Unit1;
            } else {
                return NumberFormatUtils.toPlainString2(mainUnitValue) + unit.Unit1 + NumberFormatUtils.toPlainString2(subUnitValue) + subUnit.Unit1 + NumberFormatUtils.toPlainString2(NumberFormatUtils
                        .divide3(subRemainder, minUnit.URate)) + minUnit.Unit1;
            }
        }
    }

    /**
     * Matches the unit by OrdID; an unknown unit ID gives rate 1.0, so the quantity is treated as
     * base units.
     */
    private double findUnitRate(List<PTypeUnit> unitList, int unitId) {
        for (PTypeUnit unit : unitList) {
            if (unit.OrdID == unitId) {
                return unit.URate;
            }
        }
        return 1.0;
    }

    /**
     * Returns null past the end so formatQuantity can stop at one or two unit levels.
     */
    private PTypeUnit getUnitAt(List<PTypeUnit> unitList, int index) {
        if (unitList.size() <= index) {
            return null;
        }
        return unitList.get(index);
    }

    private void openDepartmentSelect() {
        Bundle bundle = new Bundle();
        startFragmentForResult(bundle, HHDepartmentSelectFragment.class, 1004);
    }

    /**
     * Column counts come from the first product only, and every row uses that count; rows missing
     * a value get an empty string from getPTypeDefValue or getBodyDiyContent.
     */
    private int countPTypeDefs(ArrayList<PType> pTypes) {
        if (pTypes != null && pTypes.size() > 0 && pTypes.get(0) != null) {
            List<PTypeDefValue> pTypeDefValues = pTypes.get(0).PTypeDefList;
            if (pTypeDefValues != null && pTypeDefValues.size() > 0 && pTypeDefValues.get(0) != null) {
                return pTypeDefValues.size();
            }
        }
        return 0;
    }

    private String getPTypeDefDisplayName(ArrayList<PType> pTypes, int index) {
        if (pTypes != null && pTypes.size() > 0 && pTypes.get(0) != null) {
            List<PTypeDefValue> pTypeDefValues = pTypes.get(0).PTypeDefList;
            if (pTypeDefValues != null && pTypeDefValues.size() > 0 && pTypeDefValues.get(0) != null) {
                if (pTypeDefValues.get(index).getDisplayName() == null) {
                    return "";
                } else {
                    return pTypeDefValues.get(index).getDisplayName();
                }
            }
        }
        return "";
    }

    private int countBodyDiyConfigs(ArrayList<PType> pTypes) {
        if (pTypes != null && pTypes.size() > 0 && pTypes.get(0) != null) {
            List<CustomConfigEntity> configs = pTypes.get(0).bodyDiyDateConfig;
            if (configs != null && configs.size() > 0 && configs.get(0) != null) {
                return configs.size();
            }
        }
        return 0;
    }

    private String getBodyDiyCaption(ArrayList<PType> pTypes, int index) {
        if (pTypes != null && pTypes.size() > 0 && pTypes.get(0) != null) {
            List<CustomConfigEntity> configs = pTypes.get(0).bodyDiyDateConfig;
            if (configs != null && configs.size() > 0 && configs.get(0) != null) {
                if (configs.get(index).getDisplayCaption() == null) {
                    return "";
                } else {
                    return configs.get(index).getDisplayCaption();
                }
            }
        }
        return "";
    }

    private String getPTypeDefValue(List<PTypeDefValue> values, int index) {
        if (values != null && values.size() > index) {
            PTypeDefValue defValue = values.get(index);
            if (defValue != null) {
                if (defValue.getDefValue() == null) {
                    return "";
                } else {
                    return defValue.getDefValue();
                }
            }
        }
        return "";
    }

    private String getBodyDiyContent(List<CustomConfigEntity> values, int index) {
        if (values != null && values.size() > index) {
            CustomConfigEntity configEntity = values.get(index);
            if (configEntity != null) {
                if (configEntity.getContent() == null) {
                    return "";
                } else {
                    return configEntity.getContent();
                }
            }
        }
        return "";
    }

    /**
     * Builds the table as rows of cells: row 0 holds headers and each product adds one row.
     * Optional columns (tax, auxiliary quantity, custom fields, dates) must be added in the same
     * order in both parts so cells line up.
     */
    private void buildPTypeTable() {
        if (vchType != VChType2.QTCKD.id && vchType != VChType2.QTRKD.id
                && vchType != VChType2.BSD.id && vchType != VChType2.BYD.id) {
            binding.excelView.setOnItemOnClick(position -> {
            });
        }
        List<List<PTitle>> lists = new ArrayList<>();
        List<PTitle> pTitles = new ArrayList<>();
        pTitles.add(new PTitle("商品名称", ""));
        pTitles.add(new PTitle("数量"));
        pTitles.add(new PTitle("单价"));
        pTitles.add(new PTitle("价格"));
        if (orderSetting.IfShowTax == 1) {
            pTitles.add(new PTitle("税率"));
            pTitles.add(new PTitle("含税单价"));
            pTitles.add(new PTitle("税额"));
            pTitles.add(new PTitle("含税金额"));
        }
        if (vchType == VChType2.XSD.id || vchType == VChType2.XSDD.id) {
            pTitles.add(new PTitle("辅助数量"));
        }
        int typeDefCount = countPTypeDefs(this.pTypes);
        for (int i = 0; i < typeDefCount; i++) {
            pTitles.add(new PTitle(getPTypeDefDisplayName(this.pTypes, i)));
        }
        int bodyDiyConfigCount = countBodyDiyConfigs(this.pTypes);
        for (int i = 0; i < bodyDiyConfigCount; i++) {
            pTitles.add(new PTitle(getBodyDiyCaption(this.pTypes, i)));
        }
        pTitles.add(new PTitle("编号"));
        pTitles.add(new PTitle("规格"));
        pTitles.add(new PTitle("型号"));
        pTitles.add(new PTitle("产地"));
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
            pTitles.add(new PTitle("生产日期"));
            pTitles.add(new PTitle("有效期至"));
        }
        pTitles.add(new PTitle("条码"));
        pTitles.add(new PTitle("批号"));
        pTitles.add(new PTitle("备注"));
        lists.add(pTitles);
        for (int i = 0; i < pTypes.size(); i++) {
            PType pType = pTypes.get(i);
            String price = "***";
            String taxPrice = "***";
            pTitles = new ArrayList<>();
            // The price column cell carries discount, PStatus and unit price so applyDiscountToAll
            // can recompute its amount in place.
            pTitles.add(new PTitle(pType.PFullName, pType.selectUnit));

            pTitles.add(new PTitle(NumberUtils.formatDecimal(pType.selectCount, ditQty)));
            if (priceCheckAuth == 1) {
                price = NumberUtils.formatDecimal(pType.selectPrice, ditPrice);
            }
            pTitles.add(new PTitle(price));
            if (priceCheckAuth == 1) {
                taxPrice = NumberUtils.formatDecimal(pType.createOrderDiscountedAmount, ditTotal);
            }
            pTitles.add(new PTitle(taxPrice, NumberFormatUtils.round(pType.Discount, ditDiscount), pType.PStatus, pType.selectPrice));
            if (orderSetting.IfShowTax == 1) {
                pTitles.add(new PTitle(NumberUtils.formatDecimal(pType.DefaultTax, 2) + "%"));
                price = "***";
                taxPrice = "***";
                if (priceCheckAuth == 1) {
                    price = NumberUtils.formatDecimal(pType.createOrderPriceWithTax, ditPrice);
                }
                pTitles.add(new PTitle(price));
                if (priceCheckAuth == 1) {
                    price = NumberUtils.formatDecimal(pType.createOrderTaxAmount, ditTotal);
                }
                pTitles.add(new PTitle(price));
                if (priceCheckAuth == 1) {
                    taxPrice = NumberUtils.formatDecimal(pType.createOrderAmountWithTax, ditTotal);
                }
                pTitles.add(new PTitle(taxPrice));
            }
            if (vchType == VChType2.XSD.id || vchType == VChType2.XSDD.id) {
                pTitles.add(new PTitle(formatQuantity(pType.selectCount, pType.selectUnitID, pType.PTypeUnitList)));
            }
            for (int j = 0; j < typeDefCount; j++) {
                pTitles.add(new PTitle(getPTypeDefValue(pType.PTypeDefList, j)));
            }
            for (int j = 0; j < bodyDiyConfigCount; j++) {
                pTitles.add(new PTitle(getBodyDiyContent(pType.bodyDiyDateConfig, j)));
            }
            pTitles.add(new PTitle(pType.PUserCode));
            pTitles.add(new PTitle(pType.Standard));
            pTitles.add(new PTitle(pType.Type));
            pTitles.add(new PTitle(pType.Area));
            if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
                pTitles.add(new PTitle(pType.OutFactoryDate));
                pTitles.add(new PTitle(pType.UsefulEndDate));
            }
            pTitles.add(new PTitle(pType.BarCode));
            pTitles.add(new PTitle(pType.JobNumber));
            pTitles.add(new PTitle(pType.remark));
            lists.add(pTitles);
        }
        binding.excelView.setAdapter(lists);
    }

    /**
     * The order date picker reuses its dialog and syncs it with orderDate on each open.
     */
    private void showOrderDatePicker() {
        if (orderDatePickerDialog == null) {
            orderDatePickerDialog = new CustomizeDatePickerDialog(getActivity(), orderDate);
            orderDatePickerDialog.setOnDateSelectedListener(this::onOrderDateSelected);
        } else {
            orderDatePickerDialog.updateTime(orderDate);
        }
        orderDatePickerDialog.show();
    }

    private void showReceiptDatePicker() {
        if (receiptDatePickerDialog == null) {
            receiptDatePickerDialog = new CustomizeDatePickerDialog(getActivity(), receiptDeadline);
            receiptDatePickerDialog.setOnDateSelectedListener(this::onReceiptDateSelected);
        } else {
            receiptDatePickerDialog.updateTime(receiptDeadline);
        }
        receiptDatePickerDialog.show();
    }

    private void showDeliveryDatePicker() {
        if (deliveryDatePickerDialog == null) {
            deliveryDatePickerDialog = new CustomizeDatePickerDialog(getActivity(), deliveryDate);
            deliveryDatePickerDialog.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    deliveryDate = date;
                    binding.accountView.setText(deliveryDate);
                }

            });
        } else {
            deliveryDatePickerDialog.updateTime(deliveryDate);
        }
        deliveryDatePickerDialog.show();
    }

    /**
     * A new order date also requests a new number, since fetchOrderNumber sends the date.
     */
    private void onOrderDateSelected(String date) {
        orderDate = date;
        binding.nameView.setText(orderDate);
        fetchOrderNumber();
    }

    private void onReceiptDateSelected(String date) {
        receiptDeadline = date;
        binding.discountView.setText(receiptDeadline);
    }

    /**
     * Order matters: initView creates the dialog and list, initAppendix readies attachments before
     * initData restores draft images, and initEvent comes last so the text watchers do not fire
     * when fillFromDraft sets the fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initAppendix();
        initData();
        initEvent();
    }

    private void initEvent() {
        binding.codeView.setOnClickListener(this);
        binding.checkImage.setOnClickListener(this);
        binding.itemLayout.setOnClickListener(this);
        binding.colorLayout.setOnClickListener(this);
        binding.dateLayout.setOnClickListener(this);
        binding.sizeLayout.setOnClickListener(this);
        binding.unitLayout.setOnClickListener(this);
        binding.taxLayout.setOnClickListener(this);
        binding.priceLayout.setOnClickListener(this);
        binding.printView.setOnClickListener(this);
        binding.arrowImage.setOnClickListener(this);
        binding.saveButton.setOnClickListener(new ThrottleOnClickListener(this::onSaveUnchecked));
        binding.submitButton.setOnClickListener(new ThrottleOnClickListener(this::onSaveChecked));
        binding.quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text containing "-" is ignored; a blank or zero value counts as 100, so "85"
                // applies 0.85 to all items and clearing the field applies 1.
                String discount = editable.toString();
                if (discount.contains("-")) {
                    return;
                }
                try {
                    double dis = StringUtils2.isBlank(discount) ? 0 : Double.parseDouble(discount);
                    if (dis == 0) {
                        dis = 100;
                    }
                    applyDiscountToAll(NumberFormatUtils.divide3(dis, 100));
                } catch (NumberFormatException e) {
                }
            }
        });
        binding.priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each keystroke reparses the amount off and refreshes totals; partial input
                    // such as "-" becomes 0.
                    youHui = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    youHui = 0;
                }
                refreshTotals();
            }
        });
    }

    /**
     * Updates each product through PTypeCalcKt.setDiscount, then patches the table cells directly
     * instead of rebuilding it; index 0 is the header row and is skipped.
     */
    private void applyDiscountToAll(double dis) {
        for (PType pType : pTypes) {
            PTypeCalcKt.setDiscount(pType, dis, ditTotal, ditPrice);
        }

        List<PTitle> pTypeList = binding.excelView.getContentData(0);
        List<PTitle> pDiscountList = binding.excelView.getContentData(2);
        int size = Math.min(pTypeList.size(), pDiscountList.size());
        for (int i = 1; i < size; i++) {
            PTitle title2 = pTypeList.get(i);
            PTitle title3 = pDiscountList.get(i);
            // The new cell amount is count × unit price × discount, e.g. 3 × 10 × 0.85 = 25.5,
            // shown with ditTotal decimals or masked without price rights.
            double count = Double.parseDouble(title2.name);
            title3.discount = dis;
            if (priceCheckAuth == 1) {
                title3.name = NumberFormatUtils.formatScale(NumberFormatUtils.multiplyAll(count,
                        title3.price, dis), ditTotal);
            } else {
                title3.name = "***";
            }
        }
        binding.excelView.contentNotify();
        refreshTotals();
    }

    /**
     * Scans at once if the camera permission is granted; otherwise asks with a rationale and
     * starts scanning only when it is granted.
     */
    private void requestCameraAndScan() {
        PermissionHelper helper = PermissionHelper.INSTANCE;
        if (helper.hasPermission(requireContext(), "android.permission.CAMERA")) {
            startScanning();
        } else {
            helper.requestPermission(this, "android.permission.CAMERA", "扫码需要相机权限", this::startScanFromMenu,
                    HHCreateOrderSureFragment::onCameraPermissionDenied);
        }
    }

    private static Unit onCameraPermissionDenied() {
        ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
        return null;
    }

    /**
     * Posted after the sticky event so the table and totals rebuild from the new pTypes.
     */
    private void reloadAfterEvent() {
        buildPTypeTable();
        refreshTotals();
    }

    private void refreshViewsByType() {
        //控制对应的布局
        if (vchType == VChType2.XSD.id
                || vchType == VChType2.JHD.id
                || vchType == VChType2.XSDD.id
                || vchType == VChType2.JHDD.id
                || vchType == VChType2.XSTH.id
                || vchType == VChType2.JHTD.id) {
            binding.itemLayout.setVisibility(View.VISIBLE);
        }
        if (vchType == VChType2.XSD.id || vchType == VChType2.XSDD.id || vchType == VChType2.JHTD.id) {
            binding.dTypeView.setText("收款总额");
        } else if (vchType == VChType2.JHD.id || vchType == VChType2.JHDD.id || vchType == VChType2.XSTH.id) {
            binding.dTypeView.setText("付款总额");
        }
        // Settings accounts become the working list; a non-zero ddTotal goes into the first
        // account with one of the two fixed IDs and is shown right away.
        if (!ListUtils.isEmpty(orderSetting.AccountList)) {
            accountList = (ArrayList<Account>) orderSetting.AccountList;
            if (ddTotal != 0) {
                binding.colorView.setText(NumberFormatUtils.formatScale(ddTotal, ditTotal));
                for (Account account : accountList) {
                    if ("0000100009".equals(account.ATypeID) || "0000200005".equals(account.ATypeID)) {
                        account.Total = ddTotal;
                        break;
                    }
                }
            }
        }
        if (orderSetting.MoneyAuth == 1) {
            if (vchType == VChType2.XSD.id) {
                binding.accountLayout.setVisibility(View.VISIBLE);
                binding.batchView.setText("本次应收");
                binding.extraView.setText("累计应收");
                binding.noteView.setText("预收余额");
            } else if (vchType == VChType2.JHD.id) {
                binding.accountLayout.setVisibility(View.VISIBLE);
                binding.batchView.setText("本次应付");
                binding.extraView.setText("累计应付");
                binding.noteView.setText("预付余额");
            }
        }
        // Runs last so the labels and account list are ready before totals are computed.
        recalculateAccounts();
    }

    /**
     * Chooses the default employee and department in order: saved "hhDefaultSetting" values, then
     * the settings' DefaultInput, then the cached current employee unless its ID is "00000".
     */
    private void loadDefaultSetting() {
        FilterDialog settings = new FilterDialog(requireActivity(), "hhDefaultSetting");
        String eTypeName = settings.getObject("ETypeName", String.class);
        String eTypeIdValue = settings.getObject("ETypeID", String.class);
        String inputId = orderSetting.DefaultInput;
        String inputName = orderSetting.DefaultInputName;
        if (!StringUtils2.isBlank(eTypeName) && !StringUtils2.isBlank(eTypeIdValue)) {
            eTypeId = eTypeIdValue;
            binding.typeView.setText(eTypeName);
            String dTypeId = settings.getObject("DTypeID", String.class);
            String dTypeName = settings.getObject("DTypeName", String.class);
            if (!StringUtils2.isBlank(dTypeId) && !StringUtils2.isBlank(dTypeName)) {
                this.dTypeId = dTypeId;
                binding.warehouseView.setText(dTypeName);
            }
        } else if (!(StringUtils2.isBlank(inputId) || StringUtils2.isBlank(inputName))) {
            eTypeId = inputId;
            binding.typeView.setText(inputName);
            String dTypeId = orderSetting.DTypeID;
            String dTypeName = orderSetting.DFullName;
            if (!(StringUtils2.isBlank(dTypeId) || StringUtils2.isBlank(dTypeName))) {
                this.dTypeId = dTypeId;
                binding.warehouseView.setText(dTypeName);
            }
        } else {
            String eTypeId = CacheUtils.getString("ETypeID");
            if (!"00000".equals(eTypeId)) {
                Employee employee = CacheUtils.getEmployee();
                this.eTypeId = eTypeId;
                binding.typeView.setText(employee.Name);
                dTypeId = employee.DTypeID;
                binding.warehouseView.setText(employee.DFullName);
            }
        }
    }

    private void initData() {
        // All arguments are read unguarded, so draft and settings must be in the bundle. Employee
        // data from the bundle wins; defaults load only when it left the employee blank.
        draftOrder = (GetSalesOrderDraftAgainRv) getArguments().getSerializable("SaleOrderDetialRv");
        pageType = getArguments().getInt("Type");
        orderSetting = (GetOrderSettingRv) getArguments().getSerializable("OrderSetting");
        ETypeAndDTypeEntity eTypeAndDTypeEntity = (ETypeAndDTypeEntity) getArguments().getSerializable("KEY_E_TYPE_D_TYPE_BUNDLE");
        //设置默认经手人或者部门
        if (eTypeAndDTypeEntity != null && !TextUtils.isEmpty(eTypeAndDTypeEntity.ETypeID)) {
            eTypeId = eTypeAndDTypeEntity.ETypeID;
            binding.typeView.setText(eTypeAndDTypeEntity.ETypeName);
            dTypeId = eTypeAndDTypeEntity.DTypeID;
            binding.warehouseView.setText(eTypeAndDTypeEntity.DTypeName);
        }

        if (StringUtils2.isBlank(eTypeId)) {
            loadDefaultSetting();
        }
        priceCheckAuth = orderSetting.PriceCheckAuth;
        storeId = draftOrder.StoreID;
        patrolStoreId = draftOrder.PatrolStoreID;
        patrolStoreItemId = draftOrder.PatrolStoreItemID;
        kTypeId = draftOrder.KTypeID;
        bTypeId = draftOrder.BTypeID;
        bTypeName = draftOrder.StoreName;
        BuglyLog.i("HHCreateOrderSureFragment接收到的", "guments=" + getArguments());
        // A blank customer is reported with the page type and inputs; submitOrder later blocks
        // such a document for most types.
        if (StringUtils2.isBlank(bTypeId)) {
            CrashLogger.INSTANCE.reportException("type----->" + pageType + "\n" +
                    "saleOrderDetialRv---->" + draftOrder + "\n" +
                    "orderSetting------->" + orderSetting);
        }
        ddTotal = draftOrder.ddTotal;
        updateVchCode = draftOrder.VchCode;
        vchType = draftOrder.VchType;

        CommonHelpersKt.setVisible(binding.printView, pageType == 0 || (pageType == 6 && patrolStoreId == 0));

        // Amount off is limited to -1E7..1E8 with ditTotal decimals; the discount accepts up to
        // 100 with ditDiscount decimals unless JHD lacks edit rights, which disables it.
        binding.priceEdit.setFilters(new InputFilter[]{
                new InputFilterMinMax(-1E7, 1E8),
                new NumRangeInputFilter(100000000, ditTotal)
        });
        //设置折扣的小数点位数限制和范围限制
        if (vchType == VChType2.JHD.id && orderSetting.PriceCheckUpdateAuth == 0) {
            binding.quantityEdit.setEnabled(false);
        } else {
            binding.quantityEdit.setFilters(new InputFilter[]{new DecimalInputFilter(100.0, ditDiscount)});
        }
        binding.shareView.setText(String.format("提交%s", VChType2.getTypeNameById(vchType)));
        //部分显示部分隐藏
        if (vchType == VChType2.JHTD.id
                || vchType == VChType2.XSTH.id
                || vchType == VChType2.JHD.id
                || vchType == VChType2.XSD.id) {
            binding.paymentLayout.setVisibility(View.VISIBLE);
        }
        else if (vchType == VChType2.JHDD.id
                || vchType == VChType2.XSDD.id) {
            binding.saveButton.setText("提交");
        }
        else if (vchType == VChType2.QTCKD.id
                || vchType == VChType2.QTRKD.id) {
            binding.typeLayout.setVisibility(View.GONE);
            binding.itemLayout.setVisibility(View.GONE);
        }
        else if (vchType == VChType2.BSD.id
                || vchType == VChType2.BYD.id) {
            binding.typeLayout.setVisibility(View.GONE);
            binding.itemLayout.setVisibility(View.GONE);
        }

        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.XSTH.id
                || vchType == VChType2.JHTD.id || vchType == VChType2.XSHHD.id || vchType == VChType2.JHHHD.id
                || vchType == VChType2.XSDD.id || vchType == VChType2.JHDD.id) {
            binding.dateLayout.setVisibility(View.VISIBLE);
        } else {
            binding.dateLayout.setVisibility(View.GONE);
        }
        binding.remarkView.setText(orderSetting.OrderNumber);
        if (!StringUtils2.isBlank(draftOrder.StoreName)) {
            binding.statusView.setText(draftOrder.StoreName);
            binding.warehouseLayout.setVisibility(View.VISIBLE);
        } else {
            binding.warehouseLayout.setVisibility(View.GONE);
        }

        // Without posting rights only the save button remains, and its left corners are enabled.
        if (orderSetting.IsPosting) {
            binding.submitButton.setVisibility(View.VISIBLE);
        } else {
            binding.submitButton.setVisibility(View.GONE);
            binding.saveButton.setLeftBottomCornerEnable(true);
            binding.saveButton.setLeftTopCornerEnable(true);
        }
        if (vchType == VChType2.JHDD.id || vchType == VChType2.XSDD.id) {
            deliveryDate = DateUtils.getCurrentDate();
            binding.accountView.setText(deliveryDate);
            binding.taxLayout.setVisibility(View.VISIBLE);
        }
        // Today is the default; fillFromDraft then overwrites it with any stored draft date.
        orderDate = DateUtils.getCurrentDate();
        binding.nameView.setText(orderDate);

        refreshViewsByType();
        fillFromDraft(draftOrder);
        bindDiyConfigs(orderSetting, draftOrder);
        if (draftOrder != null) {
            if (ListUtils.isNotEmpty(draftOrder.UploadImage)) {
                uploadedImages.addAll(draftOrder.UploadImage);
                // With pageType 1 draft images get ImageId 0, so they are sent as new attachments
                // rather than existing ones.
                if (pageType == 1) {
                    for (UploadAppendixEntity uploadedImage : uploadedImages) {
                        uploadedImage.ImageId = 0;
                    }
                }
                refreshAppendixList();
            }
        }
    }

    /**
     * Starts from the settings' fields, turns null contents into "", and copies draft contents and
     * type IDs by ControlName, with the last match winning. Only visible fields go to the adapter,
     * and -4 fields only when pageType is 2.
     */
    private void bindDiyConfigs(GetOrderSettingRv orderSetting, GetSalesOrderDraftAgainRv draftOrder) {
        diyConfigs = orderSetting.DiyDateConfig;
        if (diyConfigs == null || diyConfigs.isEmpty()) {
            return;
        }
        for (CustomConfigEntity configEntity : diyConfigs) {
            if (configEntity.getContent() == null) {
                configEntity.setContent("");
            }
        }
        List<CustomConfigEntity> diyDateConfigs = draftOrder.DiyDateConfig;
        if (diyDateConfigs != null) {
            for (CustomConfigEntity customConfigEntity : diyDateConfigs) {
                CustomConfigEntity configEntity = null;
                for (CustomConfigEntity entity : diyConfigs) {
                    if (Objects.equals(entity.getControlName(), customConfigEntity.getControlName())) {
                        configEntity = entity;
                    }
                }
                if (configEntity != null) {
                    configEntity.setContent(customConfigEntity.getContent());
                    configEntity.setTypeID(customConfigEntity.getTypeID());
                }
            }
        }

        List<CustomConfigEntity> visibleConfigs = new ArrayList<>();
        for (CustomConfigEntity diyConfig : diyConfigs) {
            if (diyConfig.getIsVisible() == 1) {
                if (diyConfig.getBasicTypeOther() != -4 || pageType == 2) {
                    visibleConfigs.add(diyConfig);
                }
            }
        }
        pTypeDetailAdapter.submitList(visibleConfigs);
    }

    /**
     * Only BasicTypeOther -3 opens a picker, which starts at today rather than the stored value;
     * the chosen date is written into the field and its row redrawn.
     */
    private Unit showDiyDatePicker(CustomConfigEntity configEntity, Integer position) {
        if (configEntity.getBasicTypeOther() == -3) {
            String currentDate = DateUtils.getCurrentDate();
            CustomizeDatePickerDialog datePickerDialog = new CustomizeDatePickerDialog(getActivity(), currentDate);
            datePickerDialog.setOnDateSelectedListener(date -> onDiyContentSelected(configEntity, position, date));
            datePickerDialog.show();
        }
        return null;
    }

    private Unit notifyDiyItemChanged(Integer position) {
        pTypeDetailAdapter.notifyItemChanged(position);
        return null;
    }

    private void onDiyContentSelected(CustomConfigEntity configEntity, Integer position, String date) {
        configEntity.setContent(date);
        pTypeDetailAdapter.notifyItemChanged(position);
    }

    /**
     * pageType 5 restores only comment and summary. Otherwise discount, amount off, dates,
     * accounts and receipt date come from the draft; a stored discount of 0 or 1 leaves the field
     * blank.
     */
    private void fillFromDraft(GetSalesOrderDraftAgainRv draftOrder) {
        if (pageType == 5) {
            binding.codeEdit.setText(draftOrder.Comment);
            binding.nameEdit.setText(draftOrder.Summary);
            return;
        }
        double discountResult = draftOrder.DefDiscount;
        if (discountResult != 0 && discountResult != 1) {
            // A stored 0.85 shows as 85; the value is rounded to a whole percentage.
            binding.quantityEdit.setText(String.valueOf(Math.round(discountResult * 100)));
        }
        double diffprice = draftOrder.YH;
        if (diffprice != 0) {
            youHui = diffprice;
            binding.priceEdit.setText(NumberFormatUtils.formatScale(diffprice, ditTotal));
        }
        if (!StringUtils2.isBlank(draftOrder.Date)) {
            orderDate = draftOrder.Date;
            binding.nameView.setText(orderDate);
        }
        if (vchType == VChType2.JHDD.id || vchType == VChType2.XSDD.id) {
            if (!StringUtils2.isBlank(draftOrder.deliveryTime)) {
                deliveryDate = draftOrder.deliveryTime;
                binding.accountView.setText(deliveryDate);
                binding.taxLayout.setVisibility(View.VISIBLE);
            }
        }
        binding.codeEdit.setText(draftOrder.Comment);
        binding.nameEdit.setText(draftOrder.Summary);
        // Draft account totals are copied onto the settings accounts with the same ATypeID, then
        // the totals are recomputed.
        if (!ListUtils.isEmpty(draftOrder.AccountList) && !ListUtils.isEmpty(accountList)) {
            for (Account account : accountList) {
                for (Account draftCount : draftOrder.AccountList) {
                    if (account.ATypeID.equals(draftCount.ATypeID)) {
                        account.Total = draftCount.Total;
                    }
                }
            }
            recalculateAccounts();
        }
        // Only XSD and JHD show the receipt date row, labelled as received or paid; other types
        // hide it.
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
            receiptDeadline = draftOrder.receiptDeadlineDate;
            binding.discountView.setText(receiptDeadline);
            binding.unitLayout.setVisibility(View.VISIBLE);
            if (vchType == VChType2.XSD.id) {
                binding.receiptTitleView.setText("收款日期*");
            } else {
                binding.receiptTitleView.setText("付款日期*");
            }
        } else {
            binding.unitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this fragment for the base class's telephony callback, creates the non-cancelable
     * loading dialog and sets up the custom field list.
     */
    private void initView() {
        setTelephonyListener(this);
        loadingDialog7 = new LoadingDialog(getActivity());
        loadingDialog7.setNotCancel();
        initPTypeList();
    }

    /**
     * Sticky, so products posted before this screen subscribes are still delivered. Only events
     * keyed with HHCreateOrderFragment's class name are used; the rebuild is posted to run after
     * the current main-thread work.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMessage(EventData<ArrayList> eventData) {
        if (eventData != null) {
            if (eventData.key.equals(HHCreateOrderFragment.class.getName())) {
                pTypes = eventData.data;
                new Handler().post(this::reloadAfterEvent);
            }
        }
    }

    private void onChangeNumberConfirmed(DialogInterface dialogInterface, int i) {
        showChangeNumberDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is created here and used by every other method, so nothing may touch views
        // before this runs.
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hhorder_create_sure, container, false);
        return binding.getRoot();
    }

    private double computeDefaultDiscount() {
        // "85" becomes 0.85 after rounding with ditDiscount; a blank or unparsable field gives 0,
        // unlike the watcher, which treats 0 as 100.
        String discount = binding.quantityEdit.getText().toString().trim();
        double defDiscount = 0;
        try {
            if (!StringUtils2.isBlank(discount)) {
                defDiscount = Double.parseDouble(discount);
                defDiscount = NumberFormatUtils.divide3(defDiscount, 100);
                defDiscount = NumberFormatUtils.round(defDiscount, ditDiscount);
            }
        } catch (Exception e) {
            defDiscount = 0;
        }
        return defDiscount;
    }

    /**
     * Example: vchType 11 gives "Suspend_Order11", so each document type has its own suspended
     * slot.
     */
    private String buildSuspendKey() {
        return "Suspend_Order" + vchType;
    }

    /**
     * Public forwarders to the private handlers, keeping the Unit-returning shape the Kotlin
     * callbacks expect.
     */
    public Unit submitResultCallback(CreateBaseObj rv, boolean isGuoZhang) {
        return handleCreateResult(rv, isGuoZhang);
    }

    public Unit appendixMenuCallback(AppendixEntity entity) {
        return onAppendixMenuRequested(entity);
    }

    public Unit pickImagesCallback() {
        return onPickImagesRequested();
    }

    public Unit diyDateCallback(CustomConfigEntity configEntity, Integer position) {
        return showDiyDatePicker(configEntity, position);
    }

    public Unit diyChangedCallback(Integer position) {
        return notifyDiyItemChanged(position);
    }

    public Unit scanCallback() {
        return startScanFromMenu();
    }

    public Unit appendixMenuItemCallback(List titles, AppendixEntity entity, Integer position) {
        return onAppendixMenuSelected(titles, entity, position);
    }

    /**
     * The tapped position indexes the titles list, and the label picks the action; unknown labels
     * do nothing.
     */
    private Unit onAppendixMenuSelected(List titles, AppendixEntity entity, Integer position) {
        String selectedLabel = (String) titles.get(position);
        switch (selectedLabel) {
            case deleteImageText:
                deleteAppendix(entity);
                break;
            case viewImageText:
                previewAppendixImage(entity);
                break;
        }
        return null;
    }

    /**
     * Missing width or height is read from the file for images and videos before the media join
     * the pending list under the ten-item cap.
     */
    private void addPickedMedia(List<LocalMedia> result) {
        // fill in missing width and height before adding the media
        for (LocalMedia localMedia : result) {
            if (localMedia.getWidth() == 0 || localMedia.getHeight() == 0) {
                if (com.luck.picture.lib.config.PictureMimeType.isHasImage(localMedia.getMimeType())) {
                    com.luck.picture.lib.entity.MediaExtraInfo imageMsg = com.luck.picture.lib.utils.MediaUtils.getImageSize
                            (requireContext(), localMedia.getPath());
                    localMedia.setWidth(imageMsg.getWidth());
                    localMedia.setHeight(imageMsg.getHeight());
                } else if (com.luck.picture.lib.config.PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                    com.luck.picture.lib.entity.MediaExtraInfo videoMsg = com.luck.picture.lib.utils.MediaUtils.getVideoSize
                            (requireContext(), localMedia.getPath());
                    localMedia.setWidth(videoMsg.getWidth());
                    localMedia.setHeight(videoMsg.getHeight());
                }
            }
        }
        addPendingMedia(result, maxAppendixCount);
    }

    /**
     * Rebuilds the adapter list with uploaded images first, then pending ones; called after every
     * change to either list.
     */
    private void refreshAppendixList() {
        List<AppendixEntity> uploadedEntities = new ArrayList<>();
        for (UploadAppendixEntity uploadedImage : uploadedImages) {
            uploadedEntities.add(new AppendixEntity(AppendixEntity.ImageType.UPLOADED
                    , uploadedImage
                    , null));
        }
        List<AppendixEntity> pendingEntities = new ArrayList<>();
        for (PendingUploadPictureEntity pendingImage : pendingImages) {
            pendingEntities.add(new AppendixEntity(AppendixEntity.ImageType.PENDING
                    , null
                    , pendingImage));
        }
        List<AppendixEntity> all = new ArrayList<>();
        all.addAll(uploadedEntities);
        all.addAll(pendingEntities);
        appendixAdapter.updateAppendixes(all);
    }

    private void pickImages() {
        // Current pending media are passed as the preselection, so the picker returns the full new
        // pending set, which addPendingMedia rebuilds from.
        List<LocalMedia> selectedMedias = kotlin.collections.CollectionsKt.map(pendingImages, PendingUploadPictureEntity::getMedia);
        com.luck.picture.lib.basic.PictureSelector.create(requireActivity())
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                .setSandboxFileEngine(new PictureImageLoader())
                .setImageEngine(ImageEngineProvider.createEngine())
                .setSelectionMode(2)
                .isDisplayCamera(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(maxAppendixCount - uploadedImages.size())
                .setRecyclerAnimationMode(2)
                .setSelectedData(selectedMedias)
                .setCompressEngine((com.luck.picture.lib.engine.CompressFileEngine) (context, source, callback) -> top.zibin.luban.Luban.with(context)
                        .load(source)
                        .ignoreBy(100)
                        .setCompressListener(new top.zibin.luban.OnNewCompressListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String key, File outFile) {
                                if (callback != null) {
                                    callback.onCallback(key, outFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String key, Throwable e) {
                                if (callback != null) {
                                    callback.onCallback(key, null);
                                }
                            }
                        }).launch()
                )
                .forResult(new com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null) {
                            addPickedMedia(result);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Rebuilds pendingImages from the picker result, reusing an existing entry when it holds the
     * very same media object so its image ID survives. Items are kept while pending plus uploaded
     * stays below max; three uploaded allow seven pending and drop the rest.
     */
    public void addPendingMedia(List<LocalMedia> medias, int max) {
        List<PendingUploadPictureEntity> uploadPictureEntities = new ArrayList<>();
        for (LocalMedia media : medias) {
            PendingUploadPictureEntity getExistMedia = null;
            for (PendingUploadPictureEntity pendingImage : pendingImages) {
                if (pendingImage.getMedia() == media) {
                    getExistMedia = pendingImage;
                    break;
                }
            }
            if (getExistMedia != null) {
                uploadPictureEntities.add(getExistMedia);
            } else {
                PendingUploadPictureEntity pendingUploadPictureEntity = new PendingUploadPictureEntity(media, null);
                uploadPictureEntities.add(pendingUploadPictureEntity);
            }
        }
        pendingImages.clear();
        for (PendingUploadPictureEntity pendingUploadPictureEntity : uploadPictureEntities) {
            if (pendingImages.size() + uploadedImages.size() < max) {
                pendingImages.add(pendingUploadPictureEntity);
            }
        }
        refreshAppendixList();
    }

}
