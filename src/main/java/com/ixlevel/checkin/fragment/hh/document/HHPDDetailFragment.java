/*
 * Shows one document's details and offers print preview, a serial-number view per line and a
 * copy-into-new-document action. initData reads VChCode, VChType and isPrint from the arguments
 * and has PTypeDetailPresenter load the document; the presenter answers through showIndex, which
 * stores the PDIndex in index and then either opens the print preview straight away or fills the
 * header fields and a table of the lines. For the copy action, submitPTypeList sends one request
 * listing all lines, and showDetails merges the reply with the stored lines before opening
 * HHCreatePDFragment. index is the state that the print, copy and serial-number actions all read,
 * so they depend on showIndex having run first.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.callback2.PDetailView;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.entity.ProductAgainDetail;
import com.ixlevel.checkin.entity.hh.PDPType;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreatePDFragment;
import com.ixlevel.checkin.presenter.handheld.PTypeDetailPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ThrottleOnClickListener;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.ixlevel.checkin.vo.in.PDIndex;
import com.ixlevel.checkin.vo.in.PTypeIn;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HHPDDetailFragment extends BasestFragment implements PDetailView {
    private PTypeDetailPresenter presenter;
    private RelativeLayout headerLayout;
    private TextView backButton;
    private SwipyRefreshLayout refreshLayout;
    private TextView numberText;
    private TextView orderNumberText;
    private ImageView printButton;
    private RelativeLayout storeLayout;
    private TextView dateText;
    private TextView storeText;
    private LinearLayout itemsLayout;
    private ExcelView excelView;
    private RelativeLayout actionLayout;
    private TextView totalText;
    private TextViewAndEditText dateField;
    private TextViewAndEditText saveDateField;
    private TextViewAndEditText inputNameField;
    private TextViewAndEditText employeeField;
    private LinearLayout commentLayout;
    private TextView commentText;
    private TextView copyButton;
    /**
     * Set only by showIndex; while it is null, copy and serial-number taps do nothing.
     */
    private PDIndex index;

    /**
     * Taken from the "isPrint" argument and never cleared, so every showIndex call, including ones
     * caused by pull-to-refresh, goes straight to print preview instead of filling the screen.
     */
    private boolean printPending = false;

    /**
     * Non-cancelable wait dialog that covers the copy flow from submitPTypeList until showDetails;
     * the presenter also toggles it through setLoadEnabled.
     */
    private LoadingDialog loadingDialog;
    /**
     * Shown only in print mode while the document loads; showIndex dismisses it before opening the
     * preview.
     */
    private LoadingDialog loadingDialog2;

    private void initView(View view) {
        loadingDialog = new LoadingDialog(getActivity(), false);
        loadingDialog.setNotCancel();
        loadingDialog.setMessage(getActivity().getString(R.string.please_wait_in_pdetail_fragment));
        headerLayout = (RelativeLayout)view.findViewById(R.id.header_layout);

        backButton = (TextView)view.findViewById(R.id.tv_back);

        refreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.swipe_container);

        numberText = (TextView)view.findViewById(R.id.number_text);

        orderNumberText = (TextView)view.findViewById(R.id.order_number_text);

        printButton = (ImageView)view.findViewById(R.id.ready_print);

        storeLayout = (RelativeLayout)view.findViewById(R.id.store_layout);

        dateText = (TextView)view.findViewById(R.id.date_text);

        storeText = (TextView)view.findViewById(R.id.store_text);

        itemsLayout = (LinearLayout)view.findViewById(R.id.items_layout);

        excelView = (ExcelView)view.findViewById(R.id.excel_view);

        actionLayout = (RelativeLayout)view.findViewById(R.id.action_layout);

        totalText = (TextView)view.findViewById(R.id.total_text);

        dateField = (TextViewAndEditText)view.findViewById(R.id.date_field);

        saveDateField = (TextViewAndEditText)view.findViewById(R.id.save_date_field);

        inputNameField = (TextViewAndEditText)view.findViewById(R.id.input_name_field);

        employeeField = (TextViewAndEditText)view.findViewById(R.id.employee_field);

        commentLayout = (LinearLayout)view.findViewById(R.id.comment_layout);

        commentText = (TextView)view.findViewById(R.id.comment_text);

        copyButton = (TextView)view.findViewById(R.id.copy_button);

        loadingDialog2 = new LoadingDialog(getActivity());
        loadingDialog2.setCanceledOnTouchOutside(false);
    }

    private void initData() {
        Bundle bundle = getArguments();
        int vchCode = bundle.getInt("VChCode");
        int vchType = bundle.getInt("VChType");
        printPending = bundle.getBoolean("isPrint");
        // loadingDialog2 already exists here because initView ran first.
        if (printPending) {
            loadingDialog2.show();
        }
        presenter = new PTypeDetailPresenter((PDetailView)this);
        presenter.vchCode = vchCode;
        presenter.vchType = vchType;

        presenter.loadPDDetail();
    }

    private void initEvent() {
        backButton.setOnClickListener(view -> onBackClick(view));
        printButton.setOnClickListener(view -> onPrintClick(view));
        refreshLayout.setOnRefreshListener(direction -> onRefreshDirection(direction));
        excelView.setClickListener(position -> openSerialNumbers(position));
        copyButton.setOnClickListener(new ThrottleOnClickListener(view -> {
            onCopyClick(view);
        }));
    }

    /**
     * Builds one PTypeIn per document line from its PTypeID, GoodSorderid and DlyOrder, all with
     * the document's own KTypeID, and asks the presenter for current product details; the reply
     * arrives in showDetails. It returns before showing the dialog when no document is loaded or
     * it has no lines, so those cases never leave the dialog open.
     */
    private void submitPTypeList() {
        PDIndex pDIndex = index;
        if (pDIndex == null)
            return;
        List<PDPType> pdpTypeList = pDIndex.pList;
        List<PTypeIn> pTypeInList = new ArrayList();
        if (ListUtils.isEmpty(pdpTypeList))
            return;
        loadingDialog.show();
        for (PDPType pdpType : pdpTypeList) {
            PTypeIn pTypeIn = new PTypeIn();
            pTypeIn.PTypeID = pdpType.PTypeID;
            pTypeIn.GoodsOrderID = pdpType.GoodSorderid;
            pTypeIn.KTypeID = index.KTypeID;
            pTypeIn.DlyOrder = pdpType.DlyOrder;
            pTypeInList.add(pTypeIn);
        }
        presenter.loadPTypeDetails(pTypeInList, presenter.vchType, presenter.vchCode);
    }

    private void openPrintPreview() {
        // Posted as a sticky event so EventBus still delivers it when the preview subscribes after
        // being started; it is tagged with the preview's class name.
        EventBus.getDefault().postSticky(new EventData<PDIndex>(HHPrintPreviewFragment.class.getName(), index));
        startFragment(HHPrintPreviewFragment.class);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void onPrintClick(View view) {
        openPrintPreview();
    }

    /**
     * The pull direction is ignored; any pull reloads the whole document, which ends in showIndex
     * again.
     */
    private void onRefreshDirection(SwipyRefreshLayoutDirection direction) {
        presenter.loadPDDetail();
    }

    /**
     * ExcelView positions count the header row built in showIndex, so position 1 is the first
     * line, pList index 0. The bundle carries KTypeID from the document header plus the tapped
     * line's PTypeID and DlyOrder so the next screen can locate that line.
     */
    private void openSerialNumbers(int position) {
        if (index != null) {
            List<PDPType> pTypes = index.pList;
            if (pTypes != null) {
                PDPType pType = pTypes.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("KTypeID", index.KTypeID);

                bundle.putString("PTypeID", pType.PTypeID);
                bundle.putInt("DlyOrder", pType.DlyOrder);
                bundle.putInt("State", 1);
                bundle.putInt("VchCode", index.VchCode);
                bundle.putInt("VchType", index.VchType);

                startFragment(bundle, HHSerialNumberDetailFragment.class);
            }
        }
    }

    private void onCopyClick(View view) {
        submitPTypeList();
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Pairs each stored line with the first returned detail that has the same PTypeID and
     * DlyOrder. Quantity, price and unit lists, serial data and images come from the detail, while
     * codes, price, total, batch data and names come from the stored line. Lines with no match are
     * left out, and output follows pList order. For example, lines (A,1) and (B,2) with a detail
     * only for (B,2) give one ProductAgainDetail for B. An empty or null reply still opens the
     * create screen with an empty line list.
     */
    @Override
    public void showDetails(List<PTypeDetail> details) {
        Bundle bundle = new Bundle();
        GetSalesOrderDraftAgainRv saleOrderDetialRv = new GetSalesOrderDraftAgainRv();

        PDIndex pdIndex = this.index;
        // Header fields are copied from the loaded document, so the new document starts with the
        // same comment, employee, KTypeID and date.
        saleOrderDetialRv.Comment = pdIndex.Comment;
        saleOrderDetialRv.ETypeID = pdIndex.ETypeID;
        saleOrderDetialRv.ETypeName = pdIndex.ETypeName;
        saleOrderDetialRv.KTypeID = pdIndex.KTypeID;
        saleOrderDetialRv.KTypeName = pdIndex.KTypeName;
        saleOrderDetialRv.Date = pdIndex.Date;

        ArrayList<ProductAgainDetail> againDetailArrayList = new ArrayList();
        if (!ListUtils.isEmpty(details)) {
            for (PDPType pdpType : index.pList) {
                for (PTypeDetail detail : details) {
                    if (pdpType.PTypeID.equals(detail.PTypeID) && pdpType.DlyOrder == detail.DlyOrder) {
                        ProductAgainDetail againDetail = new ProductAgainDetail();
                        againDetail.PTypeID = pdpType.PTypeID;
                        againDetail.PUserCode = pdpType.PUserCode;
                        againDetail.PDNum = pdpType.PDNum;
                        againDetail.Qty = detail.Qty;
                        againDetail.Unit = pdpType.UnitID;
                        againDetail.Price = pdpType.Price;
                        againDetail.Total = pdpType.Total;
                        againDetail.ProductName = pdpType.PTypeName;
                        againDetail.UnitName = pdpType.UnitName;
                        // Price and GoodPrice both take the stored line's Price.
                        againDetail.GoodPrice = pdpType.Price;
                        againDetail.ProDate = pdpType.ProDate;
                        againDetail.BlockNo = pdpType.JobNumber;
                        againDetail.UsefulEndDate = pdpType.UsefulEndDate;
                        againDetail.GoodsBatchID = pdpType.GoodsBatchID;
                        againDetail.GoodsOrderID = pdpType.GoodSorderid;
                        againDetail.Prec = pdpType.Prec;
                        againDetail.OrderCode = pdpType.VchCode;
                        againDetail.OrderDlyCode = pdpType.DlyOrder;

                        againDetail.PTypePriceList = detail.PTypePriceList;
                        againDetail.PTypeUnitList = detail.PTypeUnitList;
                        againDetail.PTypeKPriceList = detail.PTypeKPriceList;
                        againDetail.HistoryPriceList = detail.HistoryPriceList;
                        againDetail.CustomPriceList = detail.CustomPriceList;
                        againDetail.Standard = detail.Standard;
                        againDetail.Type = detail.Type;

                        againDetail.SNManCode = detail.SNManCode;
                        againDetail.SNDataList = detail.SNDataList;
                        againDetail.ImageList = detail.ImageList;
                        againDetail.UsefulLifeDay = detail.UsefulLifeDay;

                        againDetailArrayList.add(againDetail);
                        // Stops at the first match, so a repeated detail cannot add the same line
                        // twice.
                        break;
                    }
                }
            }
        }
        saleOrderDetialRv.OrderNumber = pdIndex.Number;
        saleOrderDetialRv.VchCode = pdIndex.VchCode;
        saleOrderDetialRv.VchType = pdIndex.VchType;

        bundle.putSerializable("SaleOrderDetialRv", saleOrderDetialRv);
        // The lines travel as a sticky EventBus event tagged with this class's name rather than in
        // the bundle. Because it is posted before the new screen starts, it is already retained
        // when that screen subscribes.
        EventBus.getDefault().postSticky(new EventData<List<ProductAgainDetail>>(HHPDDetailFragment.class.getName(), againDetailArrayList));
        bundle.putInt("VChType", this.index.VchType);
        // Closes the dialog opened in submitPTypeList.
        loadingDialog.dismiss();
        // The result callback is empty, so this screen does not reload when the create flow
        // finishes.
        startFragmentForResult(bundle, HHCreatePDFragment.class.getName(), intent -> {
        });

    }

    @Override
    public void showIndex(PDIndex data) {
        index = data;
        // 打印模式下直接进入打印预览
        if (printPending) {
            loadingDialog2.dismiss();
            openPrintPreview();
        } else {
            // Only a PrintAuth of exactly 1 shows the print button.
            if (data.PrintAuth == 1) {
                printButton.setVisibility(View.VISIBLE);
            } else {
                printButton.setVisibility(View.GONE);
            }

            orderNumberText.setText(data.Number);
            if (!StringUtils2.isBlank(data.KTypeName)) {
                storeLayout.setVisibility(View.VISIBLE);
                storeText.setText(data.KTypeName);
            } else {
                storeLayout.setVisibility(View.GONE);
            }

            // The document total and each line's PDNum in the table go through the same formatter,
            // so they display alike.
            totalText.setText(GoodsFormatUtils.formatDecimal4(data.PDNum));
            saveDateField.setText(DateUtils.toMinuteTimestamp(data.SaveDate));

            dateField.setText(data.Date);
            inputNameField.setText(data.InputName);
            employeeField.setText(data.ETypeName);
            if (!StringUtils2.isBlank(data.Comment)) {
                commentLayout.setVisibility(View.VISIBLE);
                commentText.setText(data.Comment);
            } else {
                commentLayout.setVisibility(View.GONE);
            }

            // Row 0 is the header, and each following row is one pList entry in the same
            // seven-column order, which is why openSerialNumbers subtracts 1 from the tapped
            // position. The first cell of a line also carries its unit name and SNManCode.
            List<List<PTitle>> matrix = new ArrayList();
            List<PTitle> header = new ArrayList();
            header.add(new PTitle("商品名称", ""));
            header.add(new PTitle("数量"));
            header.add(new PTitle("编号"));
            header.add(new PTitle("规格"));
            header.add(new PTitle("型号"));
            header.add(new PTitle("条码"));
            header.add(new PTitle("批号"));
            matrix.add(header);
            for (PDPType pdpType : data.pList) {
                List<PTitle> ptitles = new ArrayList();
                ptitles.add(new PTitle(pdpType.PTypeName, pdpType.UnitName, pdpType.SNManCode));
                ptitles.add(new PTitle(GoodsFormatUtils.formatDecimal4(pdpType.PDNum)));
                ptitles.add(new PTitle(pdpType.PUserCode));
                ptitles.add(new PTitle(pdpType.Standard));
                ptitles.add(new PTitle(pdpType.Type));
                ptitles.add(new PTitle(pdpType.UBarCode));
                ptitles.add(new PTitle(pdpType.JobNumber));
                matrix.add(ptitles);
            }
            excelView.setAdapter(matrix);
        }
    }


    /**
     * Lets the presenter show or hide the same dialog the copy flow uses.
     */
    @Override
    public void setLoadEnabled(boolean isEnabled) {
        if (isEnabled) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        refreshLayout.post(() -> {
            hideRefreshing();
        });
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(() -> {
            showRefreshing();
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_pd_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView creates the dialogs that initData may show, and initEvent attaches listeners to
        // views found by initView, so the three must run in this order.
        initView(view);
        initData();
        initEvent();
    }
}
