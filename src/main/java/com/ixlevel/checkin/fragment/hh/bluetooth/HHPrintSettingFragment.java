/*
 * Shows and edits print settings: charset, paper width, blank multiple, whether an index is shown,
 * the connected printer, and whether a voucher type prints with a template from the server. The
 * voucher type read from the arguments keys every PrintTemplateStore call and every template
 * request. Each option row opens a bottom sheet. The selection is written through PrintUtil by an
 * apply method, which then reads the stored value back into the row's text. Enabling template
 * printing, tapping the template row or changing paper width fetches the template list, and a
 * single result is applied without asking.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.preview.PrintTemplateStore;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.BottomMenuSheetDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.GetPrintTemplateListIn;
import com.ixlevel.checkin.vo.in.GetPrintTemplateListRv;
import com.ixlevel.checkin.vo.in.TelPrintTemplateModel;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class HHPrintSettingFragment extends BasestFragment {
    private TextView backView;

    private RelativeLayout bluetoothLayout;

    private RelativeLayout charsetLayout;

    private RelativeLayout paperTypeLayout;

    private RelativeLayout indexLayout;

    private RelativeLayout blankLayout;

    private TextView paperTypeText;

    private TextView indexText;

    private TextView blankText;

    private TextView charsetText;

    private TextView bluetoothStatusText;

    private RelativeLayout fieldSettingLayout;

    /**
     * Voucher type taken from the "VChType" argument. It stays 0 when no arguments are given, and
     * 0 also makes the field-setting row do nothing.
     */
    private int VChType;
    private SwitchCompat printSwitch;
    private LinearLayout computerPrintLayout;
    private LoadingDialog loadingDialog;
    private TextView templateNameText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_hh_print_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume, so that returning from the Bluetooth screen shows the printer
        // name saved there, or the fallback text when PrintUtil reports no connection.
        BluetoothAdapter bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
        if (!PrintUtil.isConnected(getActivity(), bluetoothAdapter)) {
            bluetoothStatusText.setText("未连接");
        } else {
            bluetoothStatusText.setText(getPrinterName());
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            VChType = bundle.getInt("VChType");
        }
        blankText.setText(String.valueOf(PrintUtil.getBlankMultiple()));
        charsetText.setText(PrintUtil.getCharset());
        paperTypeText.setText(PrintUtil.getPaperWidth());
        indexText.setText(PrintUtil.isShowIndex() ? "是" : "否");
        // The switch is set before initEvent adds its listener, so applyPrintMode is called
        // directly to lay out the rows and, if template printing is on, to load the templates.
        boolean isComputerPrint = PrintTemplateStore.INSTANCE.getTemplate(VChType).getEnableTemplatePrint();
        printSwitch.setChecked(isComputerPrint);
        applyPrintMode(isComputerPrint);
    }

    /**
     * Template mode hides the index and field-setting rows and shows the template row;
     * non-template mode does the reverse. The flag is stored per voucher type on each call,
     * including at startup, where it writes back the value just read.
     */
    private void applyPrintMode(boolean isComputerPrint) {
        indexLayout.setVisibility(isComputerPrint?View.GONE:View.VISIBLE);
        fieldSettingLayout.setVisibility(isComputerPrint?View.GONE:View.VISIBLE);
        computerPrintLayout.setVisibility(isComputerPrint?View.VISIBLE:View.GONE);
        PrintTemplateStore.INSTANCE.setTemplateEnabled(VChType, isComputerPrint);
        if(isComputerPrint){
            loadTemplates();
        }

    }

    private void initEvent() {
        backView.setOnClickListener(this::onBackClick);
        bluetoothLayout.setOnClickListener(this::onBluetoothClick);
        fieldSettingLayout.setOnClickListener(this::onFieldSettingClick);
        charsetLayout.setOnClickListener(this::onCharsetClick);
        paperTypeLayout.setOnClickListener(this::onPaperClick);
        indexLayout.setOnClickListener(this::onIndexClick);
        blankLayout.setOnClickListener(this::onBlankClick);
        printSwitch.setOnCheckedChangeListener((buttonView,isChecked)->{
            applyPrintMode(isChecked);
        });
        computerPrintLayout.setOnClickListener(this::onRefreshClick);
    }

    private void onRefreshClick(View view) {
        loadTemplates();
    }

    private void loadTemplates() {
        GetPrintTemplateListIn requst = buildTemplateRequest();
        // The anonymous TypeToken subclass keeps the generic type, so the callback can deserialize
        // the response into GetPrintTemplateListRv.
        Type returnType = new TypeToken<GetPrintTemplateListRv>() {
        }.getType();
        // The dialog is dismissed on both the failure path and the success path, so it stays up
        // only while the request runs.
        loadingDialog.show();
        ApiClient.getInstance().postToService("GetTelPrintTempList", "FmcgService", requst, new BaseResultCallback<GetPrintTemplateListRv>(returnType) {
            @Override
            public void onFailulreResult(GetPrintTemplateListRv result) {
                super.onFailulreResult(result);
                loadingDialog.dismiss();
                ToastUtils2.showShortToast(result.getResult());
            }

            @Override
            public void onSuccess(GetPrintTemplateListRv result) {
                loadingDialog.dismiss();
                // Only a result of "ok" goes on to process the list. Any other result on the
                // success path only dismisses the dialog.
                if (result.getResult().equals("ok")) {
                    onTemplatesLoaded(result.getListData());
                }
            }
        });
    }

    private GetPrintTemplateListIn buildTemplateRequest() {
        GetPrintTemplateListIn requst = new GetPrintTemplateListIn();
        requst.setVchType(VChType);
        // Maps the stored paper width to the request's style type: "58mm" gives 0, "80mm" gives 1
        // and "110mm" gives 2. A width matching none of them leaves setStyleType uncalled.
        switch (PrintUtil.getPaperWidth()) {
            case "58mm":
                requst.setStyleType(0);
                break;
            case "80mm":
                requst.setStyleType(1);
                break;
            case "110mm":
                requst.setStyleType(2);
        }
        return requst;
    }

    private void onTemplatesLoaded(List<TelPrintTemplateModel> listData) {
        // Exactly one template is applied directly, updating the row text and the store. Two or
        // more open a picker. A null or empty list shows a toast asking for a template to be set
        // up on the server.
        if (listData != null&&listData.size()==1) {
            TelPrintTemplateModel model = listData.get(0);
            templateNameText.setText(model.TemplateName);
            PrintTemplateStore.INSTANCE.updateTemplate(VChType, model.TemplateName,model.ID);
        } else if (listData != null && listData.size() > 0) {
            showTemplateDialog(listData);
        } else {
            ToastUtils2.showShortToast("请到后台设置打印模板");
        }
    }

    private void bindViews(View view) {
        backView = view.findViewById(R.id.text_back_titleBar);
        bluetoothLayout = view.findViewById(R.id.rl_bluetooth);
        bluetoothStatusText = view.findViewById(R.id.text_bluetooth_status);

        fieldSettingLayout = view.findViewById(R.id.rl_field_setting);

        charsetLayout = view.findViewById(R.id.rl_charset);
        charsetText = view.findViewById(R.id.text_charset);

        blankLayout = view.findViewById(R.id.rl_empty2);
        blankText = view.findViewById(R.id.text_empty2);

        paperTypeLayout = view.findViewById(R.id.rl_paper_type);
        paperTypeText = view.findViewById(R.id.text_paper_type);

        indexLayout = view.findViewById(R.id.rl_number);
        indexText = view.findViewById(R.id.text_number);

        printSwitch= view.findViewById(R.id.all_all_print_switch);
        computerPrintLayout= view.findViewById(R.id.computer_print_layout);
        templateNameText= view.findViewById(R.id.template_name_text);

        loadingDialog=new LoadingDialog(requireActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    private void onBackClick(View view) {
        requireActivity().finish();
    }

    private void onBluetoothClick(View view) {
        startFragment(HHBlueToothSettingFragment.class);
    }

    private void onFieldSettingClick(View view) {
        // Opens field setting only for a nonzero voucher type and only when CacheUtils allows
        // editing print fields; otherwise the tap does nothing.
        if (VChType != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("VChType", VChType);
            if (CacheUtils.canEditPrintFields()) {
                startFragmentForResult(bundle, HHPrintFieldSettingFragment.class.getName(), this::onFieldSettingResult);
            }
        }
    }

    /**
     * The field-setting result is handed to setResult and the hosting activity finishes, so the
     * user returns past this screen.
     */
    private void onFieldSettingResult(Intent intent) {
        setResult(intent);
        requireActivity().finish();
    }

    private void onCharsetClick(View view) {
        showCharsetDialog();
    }

    private void onPaperClick(View view) {
        showPaperDialog();
    }

    private void onIndexClick(View view) {
        showIndexDialog();
    }

    private void onBlankClick(View view) {
        showBlankDialog();
    }

    /**
     * The public on...Selected methods return kotlin Unit so they match Kotlin function types.
     * Each delegates to its apply method and returns null.
     */
    public Unit onCharsetSelected(@NotNull Integer dialogIndex) {
        applyCharset(dialogIndex);
        return null;
    }

    private Unit applyCharset(Integer dialogIndex) {
        // Indices follow the option order in showCharsetDialog: 0 is gb2312 and 1 is utf-8. Any
        // other index changes nothing but still refreshes the text from the stored value.
        if (dialogIndex == 0) {
            PrintUtil.setCharset(requireContext(), "gb2312");
        } else if (dialogIndex == 1) {
            PrintUtil.setCharset(requireContext(), "utf-8");
        }
        charsetText.setText(PrintUtil.getCharset());
        return null;
    }

    public Unit onIndexSelected(@NotNull Integer dialogIndex) {
        applyIndex(dialogIndex);
        return null;
    }

    private Unit applyIndex(Integer dialogIndex) {
        // Index 0 is the first option in showIndexDialog and turns index display on; 1 turns it
        // off.
        if (dialogIndex == 0) {
            PrintUtil.setShowIndex(requireContext(), true);
        } else if (dialogIndex == 1) {
            PrintUtil.setShowIndex(requireContext(), false);
        }
        indexText.setText(PrintUtil.isShowIndex() ? "是" : "否");
        return null;
    }

    public Unit onBlankSelected(@NotNull Integer dialogIndex) {
        applyBlank(dialogIndex);
        return null;
    }

    private Unit applyBlank(Integer dialogIndex) {
        // Indices follow showBlankDialog's options. For example, choosing the second entry gives
        // index 1 and stores 1f. The text is then rebuilt from the stored value, not from the
        // chosen label.
        if (dialogIndex == 0) {
            PrintUtil.setBlankMultiple(requireContext(), 0.5f);
        } else if (dialogIndex == 1) {
            PrintUtil.setBlankMultiple(requireContext(), 1f);
        } else if (dialogIndex == 2) {
            PrintUtil.setBlankMultiple(requireContext(), 1.5f);
        }

        blankText.setText(String.valueOf(PrintUtil.getBlankMultiple()));
        return null;
    }
    public Unit onTemplateSelected(@NotNull List templateList, Integer dialogIndex) {
        applyTemplate(templateList, dialogIndex);
        return null;
    }

    private Unit applyTemplate(List<TelPrintTemplateModel> templateList, Integer dialogIndex) {
       // The picker's options were added in showTemplateDialog in the same order as this list, so
       // dialogIndex selects the model behind the tapped name.
       TelPrintTemplateModel templateModel= templateList.get(dialogIndex);
        templateNameText.setText(templateModel.TemplateName);
        PrintTemplateStore.INSTANCE.updateTemplate(VChType, templateModel.TemplateName,templateModel.ID);
        return null;
    }
    public Unit onPaperSelected(@NotNull Integer dialogIndex) {
        applyPaper(dialogIndex);
        return null;
    }

    private Unit applyPaper(Integer dialogIndex) {
        if (dialogIndex == 0) {
            PrintUtil.setPaperWidth(requireContext(), PrintUtil.PrintPaperWidth.MM58.getValue());
        } else if (dialogIndex == 1) {
            PrintUtil.setPaperWidth(requireContext(), PrintUtil.PrintPaperWidth.MM80.getValue());
        } else if (dialogIndex == 2) {
            PrintUtil.setPaperWidth(requireContext(), PrintUtil.PrintPaperWidth.MM110.getValue());
        }

        paperTypeText.setText(PrintUtil.getPaperWidth());
        // Templates are refetched on every paper change, whether or not template printing is
        // enabled, because the request's style type comes from the paper width.
        loadTemplates();
        return null;
    }

    private String getPrinterName() {
        String printerName = PrintUtil.getDeviceName(requireActivity());
        // An empty stored name shows a placeholder instead of a blank status.
        return TextUtils.isEmpty(printerName) ? "未知设备" : printerName;
    }

    private void showCharsetDialog() {
        List<String> options = Arrays.asList("gb2312", "utf-8");
        BottomMenuSheetDialog dialog = new BottomMenuSheetDialog(options, new CharsetSelectListener(this));
        dialog.show(getChildFragmentManager(), "CharsetDialog");
    }

    private void showIndexDialog() {
        List<String> options = Arrays.asList("是", "否");
        BottomMenuSheetDialog dialog = new BottomMenuSheetDialog(options, new IndexSelectListener(this));
        dialog.show(getChildFragmentManager(), "PrintIndexDialog");
    }

    private void showBlankDialog() {
        List<String> options = Arrays.asList("0.5倍", "1倍", "1.5倍");
        BottomMenuSheetDialog dialog = new BottomMenuSheetDialog(options, new BlankSelectListener(this));
        dialog.show(getChildFragmentManager(), "BlankDialog");
    }

    private void showTemplateDialog(List<TelPrintTemplateModel> templateList) {
        List<String> options = new ArrayList();
        for (TelPrintTemplateModel model : templateList) {
            options.add(model.TemplateName);
        }
        BottomMenuSheetDialog dialog = new BottomMenuSheetDialog(options, new TemplateSelectListener(this,templateList));
        dialog.show(getChildFragmentManager(), "selectComputerPrintTemplate");
    }

    private void showPaperDialog() {
        // Options are the PrintPaperWidth values in the order MM58, MM80, MM110, matching the
        // indices 0 to 2 that applyPaper checks.
        List<String> options = Arrays.asList(PrintUtil.PrintPaperWidth.MM58.getValue(),
                PrintUtil.PrintPaperWidth.MM80.getValue(),
                PrintUtil.PrintPaperWidth.MM110.getValue());
        BottomMenuSheetDialog dialog = new BottomMenuSheetDialog(options, new PaperSelectListener(this));
        dialog.show(getChildFragmentManager(), "TypeDialog");
    }

}
