/*
 * Shows a paged, searchable list of documents for the voucher type passed in the arguments. It
 * drives PDListPresenter by setting its page, number, date and state fields and calling
 * loadPDList, and results come back through showData. Every filter change (date range, debounced
 * search text, editor action, resume, return from a row or from the create flow) sets page to 0
 * before loading, and showData treats page 0 as "replace the list" rather than "append". A pull
 * from the top reloads page 0; a pull from the bottom, allowed only while the last response
 * reported HasNext, loads the next page. Tapping a row passes its VchType and VchCode to
 * startFragmentForResult with request code 1007, and that result triggers a reload.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.PDIndexAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.newhh.create.HHCreateOrderTypeFragment;
import com.ixlevel.checkin.newhh.home.HomeAuth;
import com.ixlevel.checkin.presenter.handheld.PDListPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.PDIndex;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class HHPDDListFragment extends BasestFragment implements LoadView<BaseListRV<PDIndex>>, View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipyRefreshLayout swipyrefreshlayout;
    private RelativeLayout layoutEmpty;
    private TextView tvBack;
    private PDListPresenter presenter;
    private PDIndexAdapter adapter;
    private TextView tvCreate;
    private SearchEditText et;
    /**
     * Captured when the debounced search Observable in initEvent is subscribed; it stays null
     * until then, and emitSearchText drops text changes while it is null.
     */
    private ObservableEmitter<String> searchEmitter;
    /**
     * Read from the "VchType" argument, 0 if the key is absent, and copied into the presenter by
     * initData.
     */
    private int vchType;
    private PickDateView pickDateView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_pd_document_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.page = 0;
            presenter.loadPDList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData needs the views and vchType set by initViews, and initEvent
        // registers a listener on the adapter that initData creates.
        initViews(view);
        initData();
        initEvent();
    }

    private void initViews(View view) {
        // Arguments must be present; Bundle.getInt falls back to 0 when "VchType" is missing.
        Bundle bundle = getArguments();
        vchType = bundle.getInt("VchType");
        recyclerView = view.findViewById(R.id.list_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipyrefreshlayout = view.findViewById(R.id.swipy_refresh_layout);
        layoutEmpty = view.findViewById(R.id.layout_empty);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.recyclerview_divider);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);

        tvBack = view.findViewById(R.id.tv_back);
        tvCreate = view.findViewById(R.id.tv_create);
        et = view.findViewById(R.id.et);
        et.setHint("单据编号");
        pickDateView = view.findViewById(R.id.pick_date_view);

    }

    private void initData() {
        // 只有具备相应权限时才显示新建按钮
        if (new HomeAuth().getCheckAuth(18)) {
            tvCreate.setVisibility(View.VISIBLE);
        } else {
            tvCreate.setVisibility(View.GONE);
        }
        adapter = new PDIndexAdapter();
        recyclerView.setAdapter(adapter);
        presenter = new PDListPresenter(this);
        // The list starts limited to today only; the date picker later replaces both ends through
        // applyFilter.
        presenter.beginDate = DateUtils.getToday();
        presenter.endDate = DateUtils.getToday();
        presenter.vchType = vchType;
        presenter.state = 1;
        presenter.page = 0;
        presenter.loadPDList();
    }

    private void initEvent() {
        tvBack.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        pickDateView.setOnPickDate(new PddListTwoArgCallback(this));
        // Text changes are pushed into this Observable by emitSearchText; debounce waits for a
        // one-second pause and emits only the latest text, so typing "A1" then "A12" in quick
        // succession yields a single search for "A12".
        io.reactivex.Observable.<String>create(emitter -> setSearchEmitter(emitter))
                .debounce(1, TimeUnit.SECONDS).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String number) {
                // A new search term restarts paging and clears the shown rows before the first
                // page of matches arrives.
                presenter.page = 0;
                presenter.number = number;
                if (adapter != null) {
                    adapter.clear();
                }
                presenter.loadPDList();
            }
        });
        et.addTextWatcher(new PddListEmitSearchCallback(this));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PDIndex item = (PDIndex) adapter.getItem(position);
                // 1007 is the request code that onActivityResult matches to reload the list.
                startFragmentForResult(item.VchType, item.VchCode, false, false, 1007);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        swipyrefreshlayout.setOnRefreshListener(direction -> onRefreshDirection(direction));
        et.addOnEditorActionListener(new PddListClearSearchCallback(this));
    }

    /**
     * Restarts at page 0 because rows loaded for the old range no longer apply; the current search
     * number is kept.
     */
    private Unit applyFilter(String beginDate, String endDate) {
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.page = 0;
        presenter.loadPDList();
        return null;
    }

    private void setSearchEmitter(ObservableEmitter<String> searchEmitter) {
        this.searchEmitter = searchEmitter;
    }

    private Unit emitSearchText() {
        if (searchEmitter != null) {
            searchEmitter.onNext(et.getText());
        }
        return null;
    }

    /**
     * TOP reloads page 0 so showData replaces the rows; the bottom direction, offered only while
     * HasNext was true, advances the page so showData appends (page 0, then a bottom pull loads
     * page 1). The text is re-read so the next page uses the same filter as the rows already
     * shown.
     */
    private void onRefreshDirection(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.number = et.getText();
        presenter.loadPDList();
    }

    /**
     * Runs on the editor action and searches at once with the current text, without the one-second
     * debounce.
     */
    private Unit resetSearch() {
        if (adapter != null) {
            adapter.clear();
        }
        presenter.page = 0;
        presenter.number = et.getText();
        presenter.loadPDList();
        return null;
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * 显示数据
     */
    @Override
    public void showData(BaseListRV<PDIndex> data) {
        // Bottom pulls are enabled only while more pages exist, which keeps onRefreshDirection
        // from asking for pages past the end.
        if (data.HasNext) {
            swipyrefreshlayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            swipyrefreshlayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // The page value used for the request decides replace versus append; the empty placeholder
        // is toggled only for the first page, so an empty later page leaves the shown rows as they
        // are.
        if (presenter.page == 0) {
            adapter.refresh(data.ListData);
            if (ListUtils.isEmpty(data.ListData)) {
                layoutEmpty.setVisibility(View.VISIBLE);
                swipyrefreshlayout.setVisibility(View.GONE);
            } else {
                layoutEmpty.setVisibility(View.GONE);
                swipyrefreshlayout.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addIndexes(data.ListData);
        }
    }

    @Override
    public void showLoading() {
        swipyrefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                swipyrefreshlayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void hideLoading() {
        swipyrefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                swipyrefreshlayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, so a screen that closes without setting data does
        // not reload the list.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1007:
                if (presenter != null) {
                    presenter.page = 0;
                    presenter.loadPDList();
                }
                break;
        }
    }

    /**
     * The Intent is not read; any completion of the create flow reloads the first page.
     */
    private void onCreateResult(Intent data) {
        if (presenter != null) {
            presenter.page = 0;
            presenter.loadPDList();

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.tv_create:
                Bundle bundle = new Bundle();
                // The create flow is always started for VChType2.PDD, whatever vchType this list
                // was opened with.
                bundle.putInt("VChType", VChType2.PDD.id);
                startFragmentForResult(bundle, HHCreateOrderTypeFragment.class, intent -> {
                    onCreateResult(intent);
                });
                break;
        }
    }

    /**
     * Forwards the picked range to applyFilter, which restarts at page 0.
     */
    public Unit onDatePicked(String beginDate, String endDate) {
        applyFilter(beginDate, endDate);
        return null;
    }

    /**
     * Feeds the current text into the debounced search stream.
     */
    public Unit onSearchTextChanged() {
        emitSearchText();
        return null;
    }

    /**
     * Starts an immediate search through resetSearch.
     */
    public Unit onSearchAction() {
        resetSearch();
        return null;
    }

}
