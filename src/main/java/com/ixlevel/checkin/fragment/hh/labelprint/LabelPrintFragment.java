/*
 * Builds the list of products to print labels for and shows it as a table. Tapping add opens the
 * product picker for a result. The returned products are converted to label rows, merged into
 * selectedItems by barcode, filtered down to those with a barcode in printItems, and drawn by
 * showItems. Tapping a table row asks before deleting it. Tapping print posts printItems as a
 * sticky event and then opens the preview fragment, which picks that event up.
 */
package com.ixlevel.checkin.fragment.hh.labelprint;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.hh.LabelPrintPType;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.fragment.hh.labelprint.labelcommonditylist.LabelPrintPTypeSelectFragment;
import com.ixlevel.checkin.utils.ui.PrintDataBuilder;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.excel.ExcelView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

public class LabelPrintFragment extends BaseFragment {
    private ExcelView excelView;
    private TextView countView;
    private View bottomBar;
    /**
     * Accumulates the products kept across picker rounds. Each later result is compared against it
     * by barcode, so the same barcode is not added twice.
     */
    private List<LabelPrintPType> selectedItems = new ArrayList<>();
    /**
     * Holds only the rows converted from the most recent picker result and is replaced on each
     * result.
     */
    private List<LabelPrintPType> scannedItems = new ArrayList<>();
    private RelativeLayout contentLayout;
    private RelativeLayout emptyLayout;
    /**
     * The subset of selectedItems with a non-empty barcode. This is the list shown in the table,
     * shortened by deletion and sent to the preview.
     */
    private List<LabelPrintPType> printItems= new ArrayList<>();

    /**
     * Row 0 of the table is the header built in showItems, so a tap on it is ignored. Any other
     * row reaches deleteItem only after the user confirms.
     */
    private void confirmDelete(List list,int index) {
        if (index==0) return;
        new AlertDialog.Builder(requireActivity())
                .setMessage("是否删除该商品")
                .setPositiveButton("是", (dialog, which) -> deleteItem( index, list, dialog, which))
                .setNegativeButton("否", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Empty input resets all three lists and shows the empty layout with a hint to choose products
     * that have a barcode. Otherwise the whole table is rebuilt (one header row, then one row per
     * item) and the count label is updated.
     */
    private void showItems(List<LabelPrintPType> items) {
        if (items.size() == 0) {
            selectedItems.clear();
            scannedItems.clear();
            printItems.clear();
            ToastUtils.showShort("请选择有条码的商品进行打印");
            excelView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        excelView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        List<List<PTitle>> listData = new ArrayList<>();
        List<PTitle> listTitle = new ArrayList<>();
        // The header cells must stay in the same order as the cells added per item below, since
        // the table pairs them by column position.
        listTitle.add(new PTitle("商品名称"));
        listTitle.add(new PTitle("商品编号"));
        listTitle.add(new PTitle("单位"));
        listTitle.add(new PTitle("单位关系"));
        listTitle.add(new PTitle("条码"));
        listTitle.add(new PTitle("零售价"));
        listTitle.add(new PTitle("预设售价1"));
        listTitle.add(new PTitle("预设售价2"));
        listTitle.add(new PTitle("预设售价3"));
        listTitle.add(new PTitle("最近折后进价"));
        listTitle.add(new PTitle("最低售价"));
        listData.add(listTitle);
        for (LabelPrintPType item : items) {
            List<PTitle> list = new ArrayList<>();
            list.add(new PTitle(item.PTypeName));
            list.add(new PTitle(item.PUserCode));
            list.add(new PTitle(item.Uname));
            // URate goes through %s so that its value becomes text for the cell.
            list.add(new PTitle(String.format("%s",item.URate)));
            list.add(new PTitle(item.BarCode));
            list.add(new PTitle(item.lsj));
            list.add(new PTitle(item.ysj1));
            list.add(new PTitle(item.ysj2));
            list.add(new PTitle(item.ysj3));
            list.add(new PTitle(item.zhj));
            list.add(new PTitle(item.zdsj));
            listData.add(list);
        }
        // The handler captures items, which is the same list object as printItems, so deleting a
        // row edits the list that print later sends.
        excelView.setOnItemOnClick(position -> {
            confirmDelete(items,position);
        });
        excelView.setAdapter(listData);
        excelView.setNotSelect(false);
        excelView.setTAG(0);
        countView.setText(String.valueOf(items.size()));
    }

    private void bindClicks(View view) {
        view.findViewById(R.id.print).setOnClickListener(this::openPreview);
        view.findViewById(R.id.add_product).setOnClickListener(this::openSelect);
        view.findViewById(R.id.back_button).setOnClickListener(this::closeFragment);
    }

    private void bindViews(View view) {
        bottomBar = view.findViewById(R.id.bottom_bar);
        countView = view.findViewById(R.id.count);
        excelView = view.findViewById(R.id.excel_view);
        contentLayout = view.findViewById(R.id.layout_content);
        emptyLayout = view.findViewById(R.id.rl_empty);
    }

    private void openPreview(View v) {
        // The event is posted as sticky and keyed by the preview's class name before the preview
        // starts, so the preview can still receive it after it subscribes.
        EventBus.getDefault().postSticky(new EventData<List<LabelPrintPType>>(LabelPrintPreviewFragment.class.getName(), printItems));
        startFragment(LabelPrintPreviewFragment.class);
    }

    private void openSelect(View v) {
        // 2222 is the request code that onActivityResult checks for the picker's answer.
        startFragmentForResult(LabelPrintPTypeSelectFragment.class, 2222);
    }

    private void closeFragment(View unused) {
        requireActivity().finish();
    }

    /**
     * Table positions count the header, so the list index is the position minus one: tapping
     * position 3 removes list element 2 and table row 3. The removed object is also dropped from
     * selectedItems, so a later pick of that barcode is accepted again. When the last row goes,
     * the lists are cleared and the empty layout returns.
     */
    private void deleteItem(int index,List list,DialogInterface dialog, int which) {
        excelView.removeItem(index);
        selectedItems.remove(list.remove(index-1));
        countView.setText(String.valueOf(list.size()));
        if(list.size()==0){
            selectedItems.clear();
            list.clear();
            scannedItems.clear();
            excelView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no intent is ignored here; the result code itself is not examined.
        if (data == null) return;
        if (requestCode == 2222) {
            // 获取要打印的数据
            ArrayList ungroupedData = (ArrayList) data.getSerializableExtra("PRODUCT_DATA");
            // PRODUCT_DATA is the list the picker puts in its result intent; the builder turns it
            // into label rows.
            scannedItems = PrintDataBuilder.buildLabelPrintPTypes(ungroupedData);

            // A scanned row is added only when its barcode matches no row already in
            // selectedItems, so picking the same barcode twice keeps one copy.
            for (LabelPrintPType item : scannedItems) {
                boolean isRepeated = selectedItems.stream()
                        .anyMatch(x -> x.BarCode.equals(item.BarCode));
                boolean isEmptyBarCode = selectedItems.stream()
                        .anyMatch(x -> item.BarCode.isEmpty());
                // 如果不在列表里，则添加该元素
                if (!isRepeated && !isEmptyBarCode) {
                    selectedItems.add(item);
                }
                // 如果条码为空
                if (isEmptyBarCode) {
                    ToastUtils.showShort("已自动删除无条码以及重复的商品");
                }

            }
            // Rows with an empty barcode are dropped here whatever happened in the loop, so the
            // table and the print list hold only barcoded products.
            printItems = selectedItems.stream().filter(x -> !x.BarCode.equals("")).collect(Collectors.toList());
            showItems(printItems);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_label_print, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // bottomBar must be bound before the height helper below uses it, so bindViews runs first.
        bindClicks(view);
        CommonHelpersKt.setViewFullHeight(bottomBar, requireActivity(), true);

    }
}
