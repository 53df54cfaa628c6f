/*
 * Lets the user pick serial numbers from a paged server list and hands the picks back to the
 * calling activity. Selections live in selectedMap, keyed by serial number, and the adapter's
 * checked state and the "已选择" counter are re-synced from it after every change. Typed or scanned
 * text goes through a one-second debounced stream that resets paging and reloads. The shared page
 * counter is moved by pull-to-refresh, reset by searches and rolled back by failed requests.
 * Confirming returns the map's values with result code 999 under the "Data" extra and finishes the
 * activity.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.SnManCodeAdapter;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.entity.hh.SnManCodeInfo;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.vo.in.GetSnManCodeIn;
import com.ixlevel.checkin.vo.in.GetSnManCodeRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * @Description 掌中序列号选择
 */
public class HHSerialNumberChoiceFragment extends PDAFragment {
    private TextView backButton;
    private TextView titleView;
    private LinearLayout topLayout;
    private SearchEditText searchEdit;
    private ImageView scanButton;
    private RecyclerView recyclerView;
    private RelativeLayout contentLayout;
    private LinearLayout footerLayout;
    private CheckBox selectAllBox;
    private SwipyRefreshLayout refreshLayout;
    private TextView selectedCountText;
    private TextView confirmButton;
    private RxPermissions permissions;
    private ObservableEmitter<String> searchEmitter;
    private SnManCodeAdapter adapter;
    /**
     * Zero-based page index sent to the server; 0 means the result replaces the list, anything
     * higher means it is appended.
     */
    private int page = 0;
    private String ktypeId;
    private String ptypeId;
    /**
     * Serial-number filter sent with every page request; it stays null until the first debounced
     * search and is kept for later pages.
     */
    private String snNoFilter;
    private int goodsOrderId;
    private String goodsBatchId;
    /**
     * Insertion order is kept, so the returned list follows selection order; keying by SnNo
     * collapses duplicate serials into one entry.
     */
    private HashMap<String, SnManCodeInfo> selectedMap = new LinkedHashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_serial_number_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    private void initViews(View view) {
        backButton = (TextView) view.findViewById(R.id.back_button);
        titleView = (TextView) view.findViewById(R.id.title_view);
        topLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        searchEdit = (SearchEditText) view.findViewById(R.id.pd_search);
        searchEdit.setHint("序列号");
        scanButton = (ImageView) view.findViewById(R.id.top_btn_scan);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        footerLayout = (LinearLayout) view.findViewById(R.id.already_select_layout);
        selectAllBox = (CheckBox) view.findViewById(R.id.select_all);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        selectedCountText = (TextView) view.findViewById(R.id.already_select_text);
        confirmButton = (TextView) view.findViewById(R.id.ok_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }


    private void initData() {
        // The arguments bundle must be present, and "SerialList" must be supplied (possibly
        // empty), because restoreSelection iterates it directly.
        ktypeId = getArguments().getString("KTypeID");
        ptypeId = getArguments().getString("PTypeID");
        goodsBatchId = getArguments().getString("GoodsBatchID");
        goodsOrderId = getArguments().getInt("GoodsOrderID");
        ArrayList<SNData> snDatas = (ArrayList<SNData>) getArguments().getSerializable("SerialList");
        adapter = new SnManCodeAdapter();
        recyclerView.setAdapter(adapter);
        // Restoring before the first load means the checked map is already in the adapter when
        // page 0 arrives.
        restoreSelection(snDatas);
        loadData();
    }

    private void initEvent() {
        backButton.setOnClickListener(this::goBack);
        scanButton.setOnClickListener(this::onScanClick);

        // 输入停止1秒后再按序列号搜索
        Observable.create(this::setSearchEmitter)
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applySearch);


        // The watcher action is given this fragment; submitSearch is the public entry that pushes
        // the current text into the debounced stream.
        searchEdit.addTextWatcher(new HHSerialNumberChoiceAction(this));

        selectAllBox.setOnCheckedChangeListener(this::onSelectAllChanged);


        refreshLayout.setOnRefreshListener(this::onPullRefresh);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap toggles by serial number: a selected item is removed, an unselected one is
                // added with its full server record.
                SnManCodeInfo codeInfo = adapter.getSnManCode(position);
                String snNo = codeInfo.SnNo;
                if (selectedMap.containsKey(snNo)) {
                    selectedMap.remove(snNo);
                } else {
                    selectedMap.put(snNo, codeInfo);
                }
                adapter.setCheckedMap(selectedMap);
                selectedCountText.setText("已选择:" + selectedMap.size() + "个");
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        confirmButton.setOnClickListener(this::confirmSelection);
    }

    private void restoreSelection(ArrayList<SNData> snDatas) {
        // Each preselected serial becomes a bare SnManCodeInfo carrying only SnNo, so returned
        // entries for untouched preselections hold no other fields.
        for (SNData snData : snDatas) {
            SnManCodeInfo snManCode = new SnManCodeInfo();
            snManCode.SnNo = snData.SNNo;
            selectedMap.put(snManCode.SnNo, snManCode);
        }
        adapter.setCheckedMap(selectedMap);
        selectedCountText.setText("已选择:" + selectedMap.size() + "个");
    }

    private void confirmSelection(View v) {
        // Values are copied in map order: restored serials first, then taps and select-all
        // additions in the order they happened.
        ArrayList<SnManCodeInfo> selectedCodes = new ArrayList<>();
        for (Map.Entry<String, SnManCodeInfo> entry : selectedMap.entrySet()) {
            selectedCodes.add(entry.getValue());
        }
        Intent intent = new Intent();
        intent.putExtra("Data",selectedCodes);
        // The caller must read result code 999 and the "Data" extra to get the ArrayList of
        // SnManCodeInfo.
        getActivity().setResult(999, intent);
        getActivity().finish();
    }

    private void goBack(View v) {
        getActivity().finish();
    }

    private void onScanClick(View v) {
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // RxPermissions is created once on first scan tap and reused afterward.
        if (permissions == null) {
            permissions = new RxPermissions(getActivity());
        }
        if (permissions.isGranted(Manifest.permission.CAMERA)) {
            openScanner();
        } else {
            // The grant result arrives asynchronously in onCameraPermissionResult; if the camera
            // is already granted, the scanner opens at once.
            permissions.request(Manifest.permission.CAMERA)
                    .subscribe(this::onCameraPermissionResult);
        }
    }

    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            openScanner();
        } else {
            ToastUtils2.showShortToast("请打开相机权限");
        }
    }

    private void openScanner() {
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        // onActivityResult matches this request with 0x3EA, which is 1002 written in hexadecimal.
        startActivityForResult(intent, 1002);
    }

    private void setSearchEmitter(ObservableEmitter<String> emitter) {
        searchEmitter = emitter;
    }

    private void applySearch(String keyword) {
        // A new filter always restarts at page 0 and clears the list, so old rows never mix with
        // the new results.
        page = 0;
        snNoFilter = keyword;
        if (adapter != null) {
            adapter.clear();
        }
        loadData();
    }


    /**
     * Declared with a Kotlin Unit return type so it can be passed where a Kotlin function is
     * expected.
     */
    public Unit submitSearch() {
        emitSearchText();
        return null;
    }

    private Unit emitSearchText() {
        // The emitter exists only after the Observable in initEvent has subscribed; until then
        // text is dropped rather than queued.
        if (searchEmitter != null) {
            String searchText = searchEdit.getText();
            searchEmitter.onNext(searchText);
        }
        return null;
    }

    private void onSelectAllChanged(CompoundButton button, boolean checked) {
        // Select-all adds only rows already loaded into the adapter, while unchecking clears
        // everything, including restored serials and rows selected from earlier pages; e.g. with 3
        // restored serials not in 20 loaded rows, checking gives 23 and unchecking gives 0.
        if (checked) {
            List<SnManCodeInfo> codeInfos = adapter.getSnManCodes();
            for (SnManCodeInfo codeInfo : codeInfos) {
                selectedMap.put(codeInfo.SnNo, codeInfo);
            }
        } else {
            selectedMap.clear();
        }
        adapter.setCheckedMap(selectedMap);
        selectedCountText.setText("已选择:" + selectedMap.size() + "个");
    }

    private void onPullRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down from the top restarts at page 0; pulling up from the bottom asks for the
        // next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
        } else {
            page += 1;
        }
        loadData();
    }

    /**
     * Builds the request from the current page, filter, stock and product ids, order and batch,
     * with Type fixed to 1, and shows the refresh spinner until a response arrives.
     */
    public void loadData() {
        Type type = new TypeToken<GetSnManCodeRv>() {
        }.getType();
        GetSnManCodeIn requestParams = new GetSnManCodeIn();
        requestParams.Page = page;
        requestParams.PTypeID = ptypeId;
        requestParams.KTypeID = ktypeId;
        requestParams.Snno = snNoFilter;
        requestParams.Type = 1;
        requestParams.GoodsOrderID = goodsOrderId;
        requestParams.GoodsBatchID = goodsBatchId;
        refreshLayout.setRefreshing(true);
        ApiClient.getInstance().postToService("GetSnManCode", "FmcgService", requestParams,
                new BaseResultCallback<GetSnManCodeRv>(type) {
                    @Override
                    public void onFailulreResult(GetSnManCodeRv result) {
                        super.onFailulreResult(result);
                        refreshLayout.setRefreshing(false);
                        // Undoing the increment from a failed bottom pull lets the next pull
                        // request the same page again, e.g. page 2 fails, page returns to 1, and
                        // the next pull asks for 2.
                        if (page > 0) {
                            page -= 1;
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (page > 0) {
                            page -= 1;
                        }
                    }

                    @Override
                    public void onSuccess(GetSnManCodeRv result) {
                        refreshLayout.setRefreshing(false);
                        bindListResult(result);
                    }
                });
    }

    private void bindListResult(GetSnManCodeRv result) {
        // Bottom pulls are allowed only while the server reports more pages; otherwise only top
        // refresh remains.
        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Page 0 replaces the adapter contents; later pages are appended after the rows already
        // shown.
        if (page == 0) {
            adapter.refresh(result.ListData);
        } else {
            adapter.addSnManCodes(result.ListData);
        }
    }

    @Override
    public void scanResult(final String result) {
        // A scanned code is placed in the search field rather than selected directly, so it acts
        // as a serial-number filter.
        searchEdit.setText(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent there is no barcode to read, so nothing changes.
        if (data == null) {
            return;
        }
        if (requestCode == 0x3EA) {
            String result = data.getStringExtra("BarCode");
            searchEdit.setText(result);
        }
    }
}
