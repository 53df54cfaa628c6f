/*
 * Lists the serial numbers for the warehouse and product passed in the fragment's arguments, with
 * a search bar, barcode scanning and pull-to-page. initData seeds SnManCodePresenter from the
 * arguments and loads at once. initEvent pushes typed text into an RxJava stream that is debounced
 * by one second before a reload, while the keyboard search action reloads immediately. Scans come
 * back through onActivityResult with request code 1000 and are written into the search bar.
 * showData replaces the list on page 0 and appends on later pages.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.SnManCodeAdapter3;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.presenter.handheld.SnManCodePresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetSnManCodeRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

public class HHSerialNumberStockFragment extends PDAFragment implements LoadView<GetSnManCodeRv> {

    private SwipyRefreshLayout swipyRefreshLayout;
    private ListView listView;
    private SnManCodeAdapter3 adapter;
    private ImageView scanning;
    private RelativeLayout emptyView;
    /**
     * Captured when the debounced stream in initEvent is subscribed. It is null until then, which
     * is why afterTextChanged checks it.
     */
    private ObservableEmitter<String> searchEmitter;
    private TextView cancel;
    /**
     * Created on the first scan tap and reused afterwards.
     */
    private RxPermissions rxPermissions;

    private SnManCodePresenter presenter;
    private SearchBar searchBar;

    private void initData() {
        // getArguments must be non-null here. A missing key leaves the matching presenter field
        // null.
        String KTypeID = getArguments().getString("KTypeID");
        String KTypeName = getArguments().getString("KTypeName");
        String PTypeID = getArguments().getString("PTypeID");
        String PTypeName = getArguments().getString("PTypeName");


        adapter = new SnManCodeAdapter3();


        presenter = new SnManCodePresenter(this);
        presenter.kTypeId = KTypeID;
        presenter.pTypeId = PTypeID;
        // The warehouse name is stored in batchNo and the product name in remark, and the load
        // reads them from there.
        presenter.batchNo = KTypeName;
        presenter.remark = PTypeName;

        presenter.loadSnCodes();

        // The adapter is attached after the first load is requested; rows only appear once
        // showData runs.
        listView.setAdapter(adapter);
    }

    private void initEvent() {
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top reloads page 0. A pull from the bottom asks for the next
                // page, which showData appends.
                if (direction == SwipyRefreshLayoutDirection.TOP)
                    presenter.page = 0;
                else
                    presenter.page++;
                presenter.loadSnCodes();
            }
        });
        // Closes the whole host activity, not just this fragment.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        scanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermissionAndScan();
            }
        });

        // 搜索输入防抖 1 秒后再查询
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            // Runs when the chain below is subscribed. Because of subscribeOn(mainThread), this is
            // scheduled rather than immediate, so the emitter may still be null for a brief moment
            // after initEvent returns.
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                searchEmitter = e;
            }
        }).debounce(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        // Only the last text within one quiet second gets here. Typing "A", "AB",
                        // "ABC" quickly loads once, for "ABC", one second after the last
                        // keystroke. The list is cleared and the page reset so the results replace
                        // the old rows.
                        presenter.page = 0;
                        presenter.snNo = text;

                        if (adapter != null)
                            adapter.clearItems();
                        presenter.loadSnCodes();
                    }
                });

        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEmitter != null) {
                    searchEmitter.onNext(s.toString());
                }
            }
        });
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This fires only because bindViews set the IME search option. Returning false
                // leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null)
                        adapter.clearItems();
                    presenter.page = 0;
                    presenter.snNo = searchBar.getText();
                    presenter.loadSnCodes();
                }
                return false;
            }
        });
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listView);
        swipyRefreshLayout = view.findViewById(R.id.swipe);
        emptyView = view.findViewById(R.id.emptyLayout);
        cancel = view.findViewById(R.id.cancel);
        searchBar = view.findViewById(R.id.searchBar);
        // setImeOptionsSearch makes the keyboard send IME_ACTION_SEARCH, which the editor listener
        // in initEvent waits for.
        searchBar.setHint("序列号");
        searchBar.setImeOptionsSearch();
        scanning = view.findViewById(R.id.img_scan);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hhpdhistory2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter in onDestroy, which pairs with its creation in onViewCreated.
        presenter.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void showLoading() {
        // Posting runs setRefreshing on the UI thread, whatever thread calls this. hideLoading
        // does the same.
        swipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void hideLoading() {
        swipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showData(GetSnManCodeRv data) {

        // When HasNext is false, only the top pull stays, so no further bottom pages can be
        // requested.
        if (data.HasNext)
            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        else
            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        // An empty page 0 hides the whole swipe area behind emptyView. A non-empty page 0 replaces
        // the items and scrolls back to the top. Later pages are appended as they come.
        if (0 == presenter.page)
            if (ListUtils.isEmpty(data.ListData)) {
                emptyView.setVisibility(View.VISIBLE);
                swipyRefreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                swipyRefreshLayout.setVisibility(View.VISIBLE);
                adapter.setItems(data.ListData);
                listView.smoothScrollToPosition(0);
            }
        else
            adapter.addItems(data.ListData);

    }

    @Override
    public void scanResult(String barcode) {
        // Handles the PDAFragment scan callback by clearing the search bar's PDA text.
        searchBar.clearPDAText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan returns no Intent and changes nothing.
        if (data == null)
            return;

        switch (requestCode) {
            // 1000 is the request code used by startScan. The bar is cleared before the barcode is
            // set.
            case 1000:
                searchBar.clearText();
                String barcode = data.getStringExtra("BarCode");
                searchBar.setText(barcode);
                break;
        }
    }

    private void startScan() {
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, 1000);
    }

    private void checkCameraPermissionAndScan() {
        // RxPermissions is built on first use with the current activity, then kept in the field.
        if (null == rxPermissions)
            rxPermissions = new RxPermissions(getActivity());

        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            startScan();
        } else {
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                startScan();
                            } else {
                                ToastUtils2.showShortToast("请打开相机权限");
                            }
                        }
                    });
        }
    }
}
