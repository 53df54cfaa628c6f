/*
 * Lets the user build a list of serial numbers for one product row and returns that list to the
 * calling activity. Numbers arrive four ways: typed text, a camera scan (request 1000), a PDA
 * broadcast through scanResult, or the choice screen (request 1001). Typed and scanned text may
 * hold several numbers. In input mode each number is checked only locally. In selection mode it is
 * matched against serverSnList, which loadSnManCodes fills at startup, and unmatched numbers are
 * kept with isRed set. Finishing sends the whole list to the CheckSnManCode service before
 * returning it with result code 999.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.SNDataAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.SN;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.entity.hh.SnManCodeEntity;
import com.ixlevel.checkin.entity.hh.SnManCodeInfo;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.dialog.SerialNumberDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.CheckSnManCodeIn;
import com.ixlevel.checkin.vo.in.GetSnManCodeIn;
import com.ixlevel.checkin.vo.in.GetSnManCodeRv;
import com.google.gson.reflect.TypeToken;

import com.ixlevel.checkin.permission.PermissionHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

/**
 * 序列号创建Fragment
 */
public class HHSerialNumberCreateFragment extends PDAFragment {

    /**
     * Whitespace, line breaks, and ASCII and full-width commas and semicolons all separate serial
     * numbers. None of them is a regex metacharacter, so joining them with "|" gives a valid split
     * pattern.
     */
    private static final String[] SEPARATORS = {"\n", " ", ",", "，","\r", ";", "；"};

    private TextView backText;
    private TextView titleText;
    private LinearLayout scanLayout;
    private EditText snEditText;
    private TextView addText;
    private ImageView scanIcon;
    private TextView productNameText;
    private TextView warehouseText;
    private TextView quantityText;
    private RecyclerView snRecycler;
    private RelativeLayout emptyLayout;
    private TextView countText;
    private TextView finishText;
    private LinearLayout cameraLayout;
    private LinearLayout choiceLayout;
    private LinearLayout inputLayout;

    private boolean isSnInputMode; // 是否是输入模式，true为输入，false为选择
    private String pTypeId;
    private String kTypeId;
    private String goodsBatchId;
    private int goodsOrderId;
    private int vchType;
    /**
     * Row index received as Pos and handed back unchanged by returnResult, so the caller knows
     * which row the serial numbers belong to.
     */
    private int position;
    /**
     * Records last loaded by loadSnManCodes, replaced on each successful load. It stays empty
     * until the response arrives, and addSnFromServer then rejects every number as not existing.
     */
    private List<SnManCodeInfo> serverSnList = new ArrayList<>();

    private SNDataAdapter snAdapter;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hhserial_number_create, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void bindViews(View view) {
        backText = view.findViewById(R.id.title_bar2_back);
        titleText = view.findViewById(R.id.title_bar2_title);
        scanLayout = view.findViewById(R.id.line_title_tow);
        snEditText = view.findViewById(R.id.item_sn_add_et);
        addText = view.findViewById(R.id.item_sn_add_tv);
        scanIcon = view.findViewById(R.id.item_sn_add_iv);
        productNameText = view.findViewById(R.id.tv_Name);
        warehouseText = view.findViewById(R.id.tv_PTypeNum);
        quantityText = view.findViewById(R.id.tv_WarehousNum);
        snRecycler = view.findViewById(R.id.rv_SnCodes);
        emptyLayout = view.findViewById(R.id.empty_layout);
        countText = view.findViewById(R.id.tv_num);
        finishText = view.findViewById(R.id.tv_Finish);
        cameraLayout = view.findViewById(R.id.ll_camera);
        choiceLayout = view.findViewById(R.id.ll_choice);
        inputLayout = view.findViewById(R.id.ll_input);
        // Not dismissible by an outside touch. Both network calls show it and dismiss it on
        // success and on failure.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        snRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        snRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        // Requires a non-null arguments bundle. Missing int, boolean and double keys read as 0 or
        // false, and missing strings read as null.
        position = getArguments().getInt("Pos");
        vchType = getArguments().getInt("VchType");
        boolean exchangeIn = getArguments().getBoolean("ExchangeIn");

        String pTypeName;
        String kTypeName;
        Double quantity;

        pTypeId = getArguments().getString("PTypeID");
        pTypeName = getArguments().getString("PTypeName");
        kTypeName = getArguments().getString("KTypeName");
        kTypeId = getArguments().getString("KTypeID");
        goodsBatchId = getArguments().getString("GoodsBatchID");
        goodsOrderId = getArguments().getInt("GoodsOrderID");

        quantity = getArguments().getDouble("QTY");
        ArrayList<SNData> serialList = (ArrayList<SNData>) getArguments().getSerializable("SerialNum");
        // Inbound voucher types and exchange-in rows let the user type new numbers freely. All
        // other types must pick numbers that exist on the server.
        isSnInputMode = GoodsFormatUtils.isInboundType(vchType) || exchangeIn;
        if (isSnInputMode) {
            inputLayout.setVisibility(View.GONE);
            scanLayout.setVisibility(View.VISIBLE);
            titleText.setText("序列号录入");
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            scanLayout.setVisibility(View.GONE);
            titleText.setText("序列号选择");
        }

        // PDD overrides the mode layout: both the choice row and the text entry row are shown, but
        // the scan icon is hidden. isSnInputMode keeps the value computed above.
        if(vchType == VChType2.PDD.id) {
            inputLayout.setVisibility(View.VISIBLE);
            scanLayout.setVisibility(View.VISIBLE);
            scanIcon.setVisibility(View.GONE);
            titleText.setText("序列号录入");
        }

        snAdapter = new SNDataAdapter();
        snRecycler.setAdapter(snAdapter);
        // The prefilled numbers from SerialNum are added before the adapter is told whether rows
        // are editable.
        snAdapter.addSnData(serialList);
        snAdapter.setEditable(isSnInputMode);

        productNameText.setText("商品名称:" + pTypeName);
        warehouseText.setText("仓库:" + kTypeName);
        quantityText.setText("单据商品数量:" + quantity);
        updateCountText();
        // Starts the server load right away, so the lookup list is usually ready before the user
        // enters anything in selection mode.
        loadSnManCodes();
    }

    private void initEvent() {
        backText.setOnClickListener(this::onBackClick);
        addText.setOnClickListener(this::onAddClick);
        snAdapter.setOnItemClickListener(this::onItemDeleteClick);
        finishText.setOnClickListener(this::onFinishClick);
        scanIcon.setOnClickListener(this::onScanClick);
        cameraLayout.setOnClickListener(this::onCameraClick);
        choiceLayout.setOnClickListener(this::onChoiceClick);
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void onAddClick(View view) {
        String content = snEditText.getText().toString().trim();
        handleInputText(content);
    }

    private void onItemDeleteClick(View view) {
        // The adapter must set an Integer tag holding the row position on the clicked view. A
        // missing tag would fail the unboxing cast.
        int position = (int) view.getTag();
        snAdapter.removeAt(position);
        updateCountText();
    }

    /**
     * With an empty list the activity closes without setting a result, and no server check is
     * made.
     */
    private void onFinishClick(View view) {
        List<SNData> snDataList = snAdapter.getSnDataList();
        if (snDataList.isEmpty()) {
            getActivity().finish();
        } else {
            submitSnList();
        }
    }

    private void onScanClick(View view) {
        checkCameraPermissionAndScan();
    }

    private void onCameraClick(View view) {
        checkCameraPermissionAndScan();
    }

    private void onChoiceClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("PTypeID", pTypeId);
        bundle.putString("KTypeID", kTypeId);
        bundle.putString("GoodsBatchID", goodsBatchId);
        bundle.putInt("GoodsOrderID", goodsOrderId);
        // The cast assumes getSnDataList returns an ArrayList, because Bundle needs a Serializable
        // list here.
        bundle.putSerializable("SerialList", (ArrayList<SNData>) snAdapter.getSnDataList());
        startFragmentForResult(bundle, HHSerialNumberChoiceFragment.class, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or choice screen usually returns no data, and that result is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1000: {
                String serialNumber = data.getStringExtra("BarCode");
                if (TextUtils.isEmpty(serialNumber)) {
                    ToastUtils2.showShortToast("未获取到有效的序列号，请重新扫码");
                    return;
                }
                handleInputText(serialNumber);
                break;
            }
            case 1001: {
                // The choice screen returns its picks under the key Data as an ArrayList of
                // SnManCodeInfo.
                ArrayList<SnManCodeInfo> serialList = (ArrayList<SnManCodeInfo>) data.getSerializableExtra("Data");
                addSelectedSnInfos(serialList);
                break;
            }
        }
    }

    private void handleInputText(String inputText) {
        if (inputText == null || inputText.trim().isEmpty()) {
            return;
        }
        // For example, "A1, B2\nC3" splits into "A1", "", "B2", "C3". The empty piece between the
        // comma and the space is skipped below, leaving three numbers.
        String[] snArray = inputText.split(getSeparatorPattern());
        for (String sn : snArray) {
            sn = sn.trim();
            if (!sn.isEmpty()) {
                // The mode decides whether each piece is accepted as typed or must be matched
                // against the server list.
                if (isSnInputMode) {
                    addSingleSn(sn);
                } else {
                    addSnFromServer(sn);
                }
            }
        }
    }

    private void addSingleSn(String sn) {
        // Numbers longer than 100 characters are rejected with a toast, and the rest of a
        // multi-number input still goes through.
        if (sn.length() > 100) {
            ToastUtils2.showShortToast("序列号字符超过100个，请重新录入");
            return;
        }
        if (StringUtils2.isBlank(sn)) {
            return;
        }
        List<SNData> snDataList = snAdapter.getSnDataList();
        // Duplicates are checked against SNNo only. A repeat shows a toast and leaves the text
        // field as it was.
        for (SNData snData : snDataList) {
            if (snData.SNNo.equals(sn)) {
                ToastUtils2.showShortToast("该序列号已存在");
                return;
            }
        }
        SNData snData = new SNData();
        snData.SNNo = sn;
        snData.SNNo1 = "";
        snData.SNNo2 = "";
        snData.PTypeID = pTypeId;
        // New entries go to the top of the list. The field is cleared only after a successful add.
        snAdapter.addAtTop(snData);
        snEditText.setText("");
        updateCountText();
    }

    /**
     * Each picked record is skipped if its SnNo already appears in the list. Picks are not checked
     * against each other, and survivors are appended in one batch.
     */
    private void addSelectedSnInfos(ArrayList<SnManCodeInfo> selectedSnList) {
        ArrayList<SNData> snDataList = new ArrayList<>();
        List<SNData> existingSnDataList = snAdapter.getSnDataList();
        for (SnManCodeInfo info : selectedSnList) {
            boolean shouldAdd = true;
            for (SNData snData : existingSnDataList) {
                if (info.SnNo.equals(snData.SNNo)) {
                    shouldAdd = false;
                    break;
                }
            }
            if (shouldAdd) {
                SNData snData = new SNData();
                snData.PTypeID = this.pTypeId;
                snData.SNNo = info.SnNo;
                snData.SNNo1 = info.SnNo1;
                snData.SNNo2 = info.SnNo2;
                snDataList.add(snData);
            }
        }
        snAdapter.addSnData(snDataList);
        updateCountText();
    }

    private String getSeparatorPattern() {
        return String.join("|", SEPARATORS);
    }

    /**
     * Shows the adapter's item count, so it must be called after every add or remove.
     */
    private void updateCountText() {
        countText.setText("已录入:" + snAdapter.getItemCount() + "个序列号");
    }

    /**
     * With permission already granted the scanner opens immediately. Otherwise PermissionHelper
     * asks for it with a rationale text and is given two callbacks, the first built around this
     * fragment.
     */
    private void checkCameraPermissionAndScan() {
        // 检查权限
        if (PermissionHelper.INSTANCE.hasPermission(requireContext(),
                Manifest.permission.CAMERA)) {
            startScanActivity();
        } else {
            // 请求权限
            PermissionHelper.INSTANCE.requestPermission(this, Manifest.permission.CAMERA,
                    "扫码需要相机权限",
                    new HHSerialNumberCreateAction(this),
                    HHSerialNumberCreateResetAction.INSTANCE);
        }
    }

    private void startScanActivity() {
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        // The result comes back to onActivityResult with request code 1000 and the barcode under
        // BarCode.
        startActivityForResult(intent, 1000);
    }

    private void showSerialNumberDialog(List<SnManCodeEntity> serialNumberList) {
        // Shows the rows the server returned from the check, along with the current mode.
        SerialNumberDialog dialog = new SerialNumberDialog(serialNumberList, isSnInputMode);
        dialog.show(getChildFragmentManager(), "serial");
    }

    private void submitSnList() {
        List<SNData> snDataList = snAdapter.getSnDataList();
        List<SN> snList = new ArrayList<>();
        // Every non-empty number of each entry is flattened into one list. An entry with SNNo "X"
        // and SNNo1 "Y" adds two SN items.
        for (SNData snData : snDataList) {
            if (!snData.SNNo.isEmpty()) {
                snList.add(new SN(snData.SNNo));
            }
            if (!snData.SNNo1.isEmpty()) {
                snList.add(new SN(snData.SNNo1));
            }
            if (!snData.SNNo2.isEmpty()) {
                snList.add(new SN(snData.SNNo2));
            }
        }
        // 检查是否存在重复序列号
        HashSet<SN> snSet = new HashSet<>(snList);
        // If the HashSet is smaller than the list, some number occurs twice across all three
        // fields. This depends on SN's equals and hashCode comparing by value.
        if (snList.size() != snSet.size()) {
            ToastUtils.showShort("存在相同序列号，请检查");
            return;
        }
        loadingDialog.show();
        Type type = new TypeToken<BaseListRV<SnManCodeEntity>>() {
        }.getType();
        CheckSnManCodeIn body = new CheckSnManCodeIn();
        // 给类型字段赋值
        body.Type = isSnInputMode;
        // 给ptpyeid赋值
        body.PtypeId = pTypeId;
        // 给集合赋值
        body.SnManCodeList = snList;
        // 向服务端校验序列号
        ApiClient.getInstance().postToService("CheckSnManCode", "FmcgService", body, new BaseResultCallback<BaseListRV<SnManCodeEntity>>(type) {
            @Override
            public void onFailulreResult(BaseListRV<SnManCodeEntity> result) {
                super.onFailulreResult(result);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseListRV<SnManCodeEntity> result) {
                loadingDialog.dismiss();
                // An empty ListData means the server flagged nothing, so the list is returned
                // immediately.
                if (ListUtils.isEmpty(result.ListData)) {
                    returnResult();
                    return;
                }
                // 是否弹框的逻辑
                if (vchType == VChType2.PDD.id) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("提示");
                    dialog.setMessage("录入的序列号，在库存中不存在，是否继续");
                    dialog.setPositiveButton("是", (dialog1, which) -> {
                        // 成功就返回结果
                        returnResult();
                    });
                    dialog.setNegativeButton("否", (dialog12, which) -> dialog12.dismiss());
                    dialog.show();
                } else showSerialNumberDialog(result.ListData);
            }
        });
    }

    private void returnResult() {
        // The cast assumes the adapter's list is an ArrayList, which putExtra needs as a
        // Serializable.
        ArrayList<SNData> snList = (ArrayList<SNData>) snAdapter.getSnDataList();
        Intent intent = new Intent();
        intent.putExtra("SerialNum", snList);
        intent.putExtra("Pos", position);
        // Result code 999 together with the Pos extra is what the caller receives. The activity
        // finishes right after.
        getActivity().setResult(999, intent);
        getActivity().finish();
    }
    /**
     * Fetches the existing serial records for the product, warehouse, goods order and batch given
     * in the arguments. Only page 0 is requested, and any later pages are never loaded.
     */
    public void loadSnManCodes() {
        loadingDialog.show();
        Type type = new TypeToken<GetSnManCodeRv>() {
        }.getType();

        GetSnManCodeIn body = new GetSnManCodeIn();
        body.Page = 0;
        body.PTypeID = pTypeId;
        body.KTypeID = kTypeId;
        body.GoodsOrderID = goodsOrderId;
        body.GoodsBatchID = goodsBatchId;
        body.Type = 1;
        body.BatchType = 1;
        ApiClient.getInstance().postToService("GetSnManCode", "FmcgService", body, new BaseResultCallback<GetSnManCodeRv>(type) {
            @Override
            public void onFailulreResult(GetSnManCodeRv result) {
                super.onFailulreResult(result);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(GetSnManCodeRv result) {
                loadingDialog.dismiss();
                // On success the previous contents are replaced rather than appended to, so
                // repeated loads do not accumulate duplicates.
                serverSnList.clear();
                serverSnList.addAll(result.ListData);
            }
        });
    }

    @Override
    public void scanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils2.showShortToast("未获取到有效的序列号，请重新扫码");
            return;
        }
        handleInputText(result);
    }

    /**
     * Matches one number against serverSnList. A known number is added with all three of its
     * fields unless it is already listed. An unknown number is still added, with isRed set and
     * only SNNo filled.
     */
    public void addSnFromServer(String sn) {
        if (sn.length() > 100) {
            ToastUtils2.showShortToast("序列号字符超过100个，请重新录入");
            return;
        }
        List<SNData> snDataList = snAdapter.getSnDataList();
        ArrayList<SNData> addList = new ArrayList<>();
        // Without a loaded server list nothing can match, so the number is rejected instead of
        // being added as unknown.
        if (serverSnList.isEmpty()) {
            ToastUtils2.showShortToast("该序列号不存在");
            return;
        }
        // Takes the first server record whose SnNo equals the input exactly. Matches on SnNo1 or
        // SnNo2 are not searched.
        SnManCodeInfo find = kotlin.collections.CollectionsKt.firstOrNull(kotlin.collections.CollectionsKt.filter(serverSnList, info -> info.SnNo.equals(sn)));
        if (find != null) {
            boolean exists = false;
            for (SNData snData : snDataList) {
                if (isSameSn(find, snData)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                SNData snData = new SNData();
                snData.SNNo = find.SnNo;
                snData.SNNo1 = find.SnNo1;
                snData.SNNo2 = find.SnNo2;
                snData.PTypeID = this.pTypeId;
                addList.add(snData);
            } else {
                ToastUtils2.showShortToast("序列号重复");
            }
        } else {
            SNData snData = new SNData();
            snData.SNNo = sn;
            snData.PTypeID = this.pTypeId;
            snData.isRed = true;
            addList.add(snData);
        }
        // addList is empty when the number was a duplicate. The count is refreshed either way.
        snAdapter.addSnData(addList);
        updateCountText();
    }

    /**
     * Compares only the first field, in the order SnNo, SnNo1, SnNo2, that is non-empty on both
     * sides. For example, "A" against "B" in SnNo returns false without looking at SnNo1. If no
     * field is filled on both sides, the result is false.
     */
    private boolean isSameSn(SnManCodeInfo snManCodeInfo, SNData snData) {
        if (!snManCodeInfo.SnNo.isEmpty() && !snData.SNNo.isEmpty()) {
            return snManCodeInfo.SnNo.equals(snData.SNNo);
        } else if (!snManCodeInfo.SnNo1.isEmpty() && !snData.SNNo1.isEmpty()) {
            return snManCodeInfo.SnNo1.equals(snData.SNNo1);
        } else if (!snManCodeInfo.SnNo2.isEmpty() && !snData.SNNo2.isEmpty()) {
            return snManCodeInfo.SnNo2.equals(snData.SNNo2);
        }
        return false;
    }

    // 相机权限被拒绝时的提示
    static Unit onCameraPermissionDenied() {
        ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
        return null;
    }

    /**
     * Opens the scanner with no permission check, so callers must already hold camera permission.
     * It returns null typed as Unit for callback use.
     */
    public Unit startScannerWrapper() {
        startScanActivity();
        return null;
    }
}
