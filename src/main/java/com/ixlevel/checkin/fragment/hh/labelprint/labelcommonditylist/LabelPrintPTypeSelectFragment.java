/*
 * Lets the user browse, search and scan products and pick a set of them for label printing. A
 * ProductListModel presenter loads pages and drives this fragment through the ProductListView
 * callbacks for data, loading, level and errors. Tapping a row's image toggles that product in
 * selectedList, which feeds both the main list's marks and the collapsible selected panel.
 * Barcodes from the camera activity or a handheld scanner become searches. Submitting returns
 * selectedList as PRODUCT_DATA with result 999 and closes the activity.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.labelcommonditylist;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.fragment.hh.createorder.HHCommodityFiledSettingFragment;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListRv;
import com.coorchice.library.SuperTextView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import kotlin.Unit;

public class LabelPrintPTypeSelectFragment extends PDAFragment implements ProductListView<GetHH_PTypeListRv>, View.OnClickListener {

    private ImageView scanButton;
    private TextView backButton;
    private SearchEditText searchEdit;
    private TextView searchView;
    private TextView countBadge;
    private SuperTextView submitButton;
    private TextView kindCountView;
    private TextView settingButton;
    private RecyclerView listView;
    private RecyclerView selectedListView;
    private RelativeLayout emptyView;
    private SwipyRefreshLayout refreshLayout;
    private ImageView expandButton;
    private RelativeLayout selectedPanel;
    private RelativeLayout panelMaskView;
    private LinearLayout extraLayout;
    private LinearLayout clearButton;

    private LabelCommodityAdapter adapter;
    /**
     * Selected products are matched by PTypeID. A product appears at most once, because
     * onItemSelect removes an existing match instead of adding a second one.
     */
    private ArrayList<PType> selectedList = new ArrayList<>();
    private SelectedProductAdapter selectedAdapter;
    private ProductListModel presenter;
    private RelativeLayout hintLayout;

    /**
     * Created lazily on the first scan request.
     */
    private RxPermissions permissionHelper;
    /**
     * Set by the search button so that the next showData clears the old rows once before showing
     * the reloaded page.
     */
    private boolean reloading;

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * If camera permission is already granted, the scanner opens at once. Otherwise the request's
     * answer goes to onCameraPermission, which opens it the same way. Both paths use request code
     * 1002, which onActivityResult reads.
     */
    private void openScanner() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(requireActivity());
        }
        if (permissionHelper.isGranted(Manifest.permission.CAMERA)) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ScanningActivity.class);
            intent.putExtra("IsScan", true);
            startActivityForResult(intent, 1002);
        } else {
            permissionHelper.request(Manifest.permission.CAMERA)
                    .subscribe(this::onCameraPermission);
        }
    }

    /**
     * The panel adapter is refreshed only when the panel opens, so it reflects selections made
     * while it was hidden.
     */
    private void toggleSelectedPanel() {
        if (selectedPanel.getVisibility() == View.VISIBLE) {
            selectedPanel.setVisibility(View.GONE);
        } else {
            selectedPanel.setVisibility(View.VISIBLE);
            selectedAdapter.refresh(selectedList);
        }
    }

    /**
     * With zero selections the badge is hidden, the arrow points down and submit is drawn gray.
     * With, say, 3 selections the badge reads 3, the label reads 3种 and submit takes the active
     * color.
     */
    private void updateSelectedCount() {
        int count = selectedList.size();
        if (count == 0) {
            countBadge.setVisibility(View.GONE);
            expandButton.setImageResource(R.drawable.ic_expand_more_24);
        } else {
            countBadge.setVisibility(View.VISIBLE);
            countBadge.setText(GoodsFormatUtils.formatDecimal4(count));
            expandButton.setImageResource(R.drawable.ic_expand_less_24);
        }
        kindCountView.setText(String.format("%s种", count));
        if (count == 0) {
            submitButton.setSolid(CommonHelpersKt.getColorById(R.color.gainsboro));
        } else {
            submitButton.setSolid(CommonHelpersKt.getColorById(R.color.sweetTextColor));
        }
    }

    /**
     * The presenter is created with this fragment as its view and queryType 1 before the first
     * loadData. Both adapters must exist before initEvent attaches listeners to them.
     */
    private void initData() {
        presenter = new ProductListModel(this);
        presenter.queryType = 1;
        adapter = new LabelCommodityAdapter();
        listView.setAdapter(adapter);
        presenter.loadData();
        selectedAdapter = new SelectedProductAdapter();
        selectedListView.setAdapter(selectedAdapter);
    }

    private void initEvent() {
        backButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        panelMaskView.setOnClickListener(this);
        extraLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        searchView.setOnClickListener(this::onSearchClick);

        // A row tap only drills into products that have children (PSonNum above 0); selection
        // happens through the image click instead.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PType ptype = (PType) adapter.getItem(position);
                if (ptype.PSonNum > 0) {
                    presenter.openChild(ptype.PTypeID);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The Kotlin-function wrappers route the search field's editor action and clear button
        // back to this fragment.
        searchEdit.addOnEditorActionListener(new SearchEditorCallback(this));
        searchEdit.addDeleteClick(new SearchDeleteCallback(this));
        adapter.setOnImageClickListener(this::onItemSelect);
        selectedAdapter.setOnItemClickListener(this::onSelectedItemRemove);
    }

    private void initView(View view) {

        scanButton = view.findViewById(R.id.scanning);
        backButton = view.findViewById(R.id.back_button);
        searchEdit = view.findViewById(R.id.et_search);
        searchView = view.findViewById(R.id.tv_search);
        countBadge = view.findViewById(R.id.tv_count);
        submitButton = view.findViewById(R.id.s_tv_submit);
        kindCountView = view.findViewById(R.id.tv_kind_number);
        settingButton = view.findViewById(R.id.setting);
        listView = view.findViewById(R.id.list_ptype);
        selectedListView = view.findViewById(R.id.products_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyView = view.findViewById(R.id.emptyview);
        expandButton = view.findViewById(R.id.btn_entry);
        selectedPanel = view.findViewById(R.id.rl_entry_list);
        panelMaskView = view.findViewById(R.id.rl_mask);
        extraLayout = view.findViewById(R.id.la_extra);
        hintLayout = view.findViewById(R.id.rl_hint);
        clearButton = view.findViewById(R.id.la_clear);

        searchEdit.setHint("名称，编号，型号，条码，规格");
        DividerItemDecoration divider = new DividerItemDecoration(requireActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.division_line));
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        listView.addItemDecoration(divider);

        selectedListView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    /**
     * reloading is consumed here, so only the first response after a search-button reload clears
     * the old rows.
     */
    @Override
    public void showData(GetHH_PTypeListRv data) {
        if (reloading) {
            adapter.clear();
            reloading = false;
        }
        // 根据是否有下一页参数,设置下拉框展开情况
        if (data.HasNext)
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Page 0 also scrolls back to the top, so the new first page is in view.
        if (presenter.page == 0) {
            // 首次请求,判断是否有数据,进行不同处理
            if (ListUtils.isEmpty(data.ListData)) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.refresh(data.ListData);
                listView.smoothScrollToPosition(0);
            }
        } else {
            // 追加数据
            adapter.addProducts(data.ListData);
        }
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * A pull from the top restarts at page 0, and a pull from the bottom asks for the next page.
     * For example, after pages 0 and 1 a bottom pull loads page 2, which showData then appends.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP)
            presenter.page = 0;
        else
            presenter.page++;
        presenter.loadData();
    }

    private void onSearchClick(View view) {
        reloading = true;
        presenter.reload();
    }

    /**
     * The list is cleared first so that results for the current text replace the old rows. null
     * serves as the return value for the Kotlin Unit type.
     */
    private Unit onSearchEditorAction() {
        if (adapter != null)
            adapter.clear();
        presenter.search(searchEdit.getText());
        return null;
    }

    /**
     * Runs the same clear-and-search when the field is cleared, reloading results for whatever
     * text is left.
     */
    private Unit onSearchDeleteAction() {
        if (adapter != null)
            adapter.clear();
        presenter.search(searchEdit.getText());
        return null;
    }

    @Override
    public void showError(String content) {
        ToastUtils.showShort(content);
    }

    /**
     * Toggles by PTypeID: a product already selected is removed, otherwise it is appended, so
     * tapping the same image twice leaves the selection as it was. The loop breaks right after
     * removing, so the for-each iterator never advances over the modified list.
     */
    private void onItemSelect(int index, View view) {
        PType item = (PType) adapter.getItem(index);
        boolean shouldAppend = true;
        for (PType x : selectedList) {
            if (x.PTypeID.equals(item.PTypeID)) {
                selectedList.remove(x);
                shouldAppend = false;
                break;
            }
        }
        if (shouldAppend) {
            selectedList.add(item);
        }
        adapter.setSelectedProducts(selectedList);
        updateSelectedCount();
    }

    /**
     * The position comes from the view's tag, not from the index argument, and it indexes
     * selectedList. The panel row is removed first, then the product with the matching PTypeID,
     * and finally the main list's marks and the counters are synced.
     */
    private void onSelectedItemRemove(int index, View view) {
        int tag = (int) view.getTag();
        PType item = selectedList.get(tag);
        selectedAdapter.removeItem(tag);
        for (PType sItem : selectedList) {
            if (sItem.PTypeID.equals(item.PTypeID)) {
                selectedList.remove(sItem);
                break;
            }
        }
        adapter.setSelectedProducts(selectedList);
        updateSelectedCount();
    }

    /**
     * If permission is denied, the user only gets a toast asking them to enable the camera.
     */
    private void onCameraPermission(Boolean authorized) {
        if (authorized) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ScanningActivity.class);
            intent.putExtra("IsScan", true);
            startActivityForResult(intent, 1002);
        } else {
            ToastUtils2.showShortToast("请打开相机权限");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera scan's barcode is put in the search field and searched at once.
        if (requestCode == 1002 && data != null) {
            String barCode = data.getStringExtra("BarCode");
            searchEdit.setText(barCode);
            presenter.search(barCode);
        }
    }

    @Override
    public void hideLoading() {
        // post queues the change on the view's message queue, so it runs on the main thread;
        // showLoading works the same way.
        refreshLayout.post(this::hideRefreshing);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(this::showRefreshing);
    }

    @Override
    public void showTopLevel() {
        // At the top level the field-setting button shows and the search button hides;
        // showNestedLevel reverses this.
        searchView.setVisibility(View.GONE);
        settingButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNestedLevel() {
        searchView.setVisibility(View.VISIBLE);
        settingButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.scanning) {
            openScanner();
        } else if (viewId == R.id.back_button) {
            requireActivity().finish();
        } else if (viewId == R.id.setting) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY", "HHCommodityFiled");
            // Opens the commodity field settings with request code 1001, passing KEY
            // HHCommodityFiled in the bundle.
            startFragmentForResult(bundle, HHCommodityFiledSettingFragment.class, 1001);
        } else if (viewId == R.id.btn_entry) {
            toggleSelectedPanel();
        } else if (viewId == R.id.la_clear) {
            // Clear empties both the selection and the panel, then resyncs the marks and counters.
            selectedList.clear();
            selectedAdapter.clear();
            adapter.setSelectedProducts(selectedList);
            selectedAdapter.notifyDataSetChanged();
            updateSelectedCount();
        } else if (viewId == R.id.rl_mask) {
            selectedPanel.setVisibility(View.GONE);
        } else if (viewId == R.id.s_tv_submit) {
            // An empty selection is refused with a toast, so the caller never receives an empty
            // PRODUCT_DATA.
            if (selectedList.size() == 0) {
                ToastUtils.showShort("请选择商品");
                return;
            }
            Intent intent = new Intent();
            // The ArrayList travels as a Serializable extra, which the label print screen reads
            // back with getSerializableExtra.
            intent.putExtra("PRODUCT_DATA", selectedList);
            getActivity().setResult(999, intent);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_label_print_ptype_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run before initData, which sets adapters on the bound lists, and initData
        // before initEvent, which registers listeners on those adapters.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public void scanResult(String barCode) {
        // A hardware scanner result clears the scanner text from the search field and searches for
        // the barcode.
        searchEdit.clearPDAText();
        presenter.search(barCode);
    }

    @Override
    public void setBackEnabled(boolean enable) {

    }

    // Called by SearchEditorCallback when the search field's editor action fires.
    public Unit performEditorAction() {
        onSearchEditorAction();
        return null;
    }

    // Called by SearchDeleteCallback when the search field is cleared.
    public Unit performDeleteAction() {
        onSearchDeleteAction();
        return null;
    }
}
