/*
 * Shows a paged, searchable, filterable list of company statuses and routes taps on a status to
 * detail, photo, map, employee or linked-record screens. Views are bound first, then a
 * StatusListPresenter is created and asked for page 0, then listeners are attached. The presenter
 * answers through the StatusListView callbacks showStatuses, showNetworkError, showDeleteError and
 * onSalesChanceResult. Every request is built by buildStatusesRequest from the shared fields page,
 * queryString, filterType and menuId. Pull-to-refresh, search edits, the filter popup and
 * successful activity results change those fields before reloading. A page 0 result replaces the
 * adapter, later pages append to it, and an empty or failed later page steps page back by one.
 */
package com.ixlevel.checkin.fragment.communicate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateStatusActivity;
import com.ixlevel.checkin.activity.CustomerContactHomeActivity;
import com.ixlevel.checkin.activity.CustomerHomeActivity;
import com.ixlevel.checkin.activity.EmployeeStatuseActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.TaskHomeActivity;
import com.ixlevel.checkin.activity.ViewLocOnMapActivity;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.activity.status.StatusDetailActivity;
import com.ixlevel.checkin.adapter.StatusAdapter;
import com.ixlevel.checkin.adapter.FilterItemAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.StatusExpandType;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.enmu.StatusRangeType;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreHomeFragment;
import com.ixlevel.checkin.fragment.leads.LeadsHomeFragment;
import com.ixlevel.checkin.fragment.saleschance.SalesChanceHomeFragment;
import com.ixlevel.checkin.mvp.StatusListView;
import com.ixlevel.checkin.presenter.StatusListPresenter;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.ListDialog;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetSalesChanceHomeRV;
import com.ixlevel.checkin.vo.in.GetStatusesNewRV;
import com.ixlevel.checkin.vo.out.DeleteStatusIN;
import com.ixlevel.checkin.vo.out.GetStatusesIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class DynamicFragment extends BasestFragment implements StatusListView {
    /**
     * Search text sent as QueryString; it is replaced on every search bar edit and starts empty.
     */
    public String queryString = "";
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private SearchBar searchBar;
    private StatusAdapter adapter;
    /**
     * Created in initData before initEvent attaches the listeners that call it, so every listener
     * can rely on it existing.
     */
    private StatusListPresenter presenter;
    private LinearLayout filterAnchor;
    private TextView filterText;
    /**
     * These three popup members stay null until the first filter tap builds them, and are reused
     * on every later tap.
     */
    private FilterItemAdapter popupAdapter;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Null until buildStatusesRequest first runs and defaults it to ALL; afterwards only a filter
     * choice changes it.
     */
    private StatusFilterType filterType;
    /**
     * Filter entries: string resource ids and matching icon resource ids.
     */
    private ArrayList<Integer> filterNames, filterIcons;
    /**
     * Page index of the status list; 0 is the first page.
     */
    private int page;

    /**
     * Sent as MenuID, with 0 meaning unset, which buildStatusesRequest turns into 79. Each filter
     * choice sets it to the same number that initFilterItems checks as a permission for that
     * entry, and 79 for the three entries that always appear.
     */
    private int menuId;

    /**
     * Analytics event id of the last chosen filter, sent through StatService right after each
     * choice.
     */
    private String statEventId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_communicate_dynamic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData and initEvent both use the views bindViews assigns, and
        // initEvent's listeners call the presenter that initData creates.
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void showLoading() {
        // Posted to the view's queue rather than set directly, so the spinner change runs on the
        // UI loop after pending layout work; loading can start straight from onViewCreated.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));

    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNetworkError(Throwable t) {
        // A failed later page steps page back and keeps the list; otherwise shows the retry view,
        // where a tap on emptyLayout sends the same request again.
        if (page > 0) {
            // For example, a failed page 2 leaves page at 1, so the next bottom pull asks for page
            // 2 again.
            page--;
            ToastUtils.show("网络异常");
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("网络异常，请点击图片重试");
    }

    public void bindViews(View view) {
        // getArguments() must not be null here; a missing hideBack key reads as false, which keeps
        // the header visible.
        boolean hideBack = getArguments().getBoolean("hideBack");
        refreshLayout = view.findViewById(R.id.swl_dynamic);

        // BOTH lets a pull at the top reload page 0 and a pull at the bottom load the next page,
        // as handled in initEvent.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        recyclerView = view.findViewById(R.id.list);
        emptyLayout = view.findViewById(R.id.ll_dynamic_empty);
        emptyText = view.findViewById(R.id.tv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterAnchor = view.findViewById(R.id.ll_filter);
        filterText = view.findViewById(R.id.tv_filter);
        searchBar = view.findViewById(R.id.sb_search);
        ImageView imageView = view.findViewById(R.id.iv_add);
        searchBar.setHint("员工名称或关键字");
        searchBar.setBackColor(true);
        RelativeLayout relativeLayout = view.findViewById(R.id.head);

        if (hideBack) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        ((TextView) view.findViewById(R.id.tv_back)).setOnClickListener(v -> getActivity().finish());

        // Request code 1000; onActivityResult reloads from page 0 when the creation screen returns
        // RESULT_OK.
        imageView.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), CreateStatusActivity.class), 1000));
    }

    private void initData() {
        // The first request carries page 0, an empty query and the defaults that
        // buildStatusesRequest fills in: filter ALL and menu 79.
        presenter = new StatusListPresenter(this);
        presenter.getStatuses(buildStatusesRequest());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 0 without clearing the adapter, because a non-empty
                // page 0 result replaces it in showStatuses. A bottom pull asks for the next page,
                // e.g. 1 becomes 2, and showStatuses or showNetworkError step back to 1 if page 2
                // is empty or fails.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 0;
                } else {
                    page++;
                }
                presenter.getStatuses(buildStatusesRequest());
            }
        });
        filterAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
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
                // Every edit, including clearing the field, restarts at page 0 and empties the
                // list before a new request; one request is sent per change.
                page = 0;
                queryString = s.toString();
                // adapter stays null until the first non-empty page 0 result arrives.
                if (adapter != null) {
                    adapter.clear();
                }
                presenter.getStatuses(buildStatusesRequest());
            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getStatuses(buildStatusesRequest());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the destroy event to the search bar after the fragment's own teardown.
        searchBar.onDestroy();
    }

    @Override
    public void showDeleteError(Throwable t) {
        ToastUtils.show("删除失败");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, including the one from status creation (request 1000), reloads
        // the list from the first page with the current filter.
        if (resultCode == Activity.RESULT_OK) {
            page = 0;
            presenter.getStatuses(buildStatusesRequest());
        }
    }

    /**
     * Opens the page of the object the status is linked to, or the status detail if it has none.
     *
     * @param item
     */

    private void openStatusTarget(Status item) {
        // Checks run in order: the linked record type (store, task, leads, sales chance) first,
        // then a non-zero contact id, then a non-zero customer id, and only then the status
        // detail. A null item does nothing.
        Intent intent = new Intent();
        if (item != null) {
            Bundle bundle = new Bundle();
            if (item.ExpandType == StatusExpandType.STORE.getValue()) {

                // The static StoreHomeFragment.hideFlag is reset to 0 before the store page opens.
                // Pages hosted by FragmentContentActivity get their id as a flat extra plus
                // EXTRA_FRAGMENT_NAME, while the activity pages get the bundle nested under the
                // "bundle" key.
                StoreHomeFragment.hideFlag = 0;
                bundle.putInt("StoreID", item.ExpandID);

                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", StoreHomeFragment.class.getName());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else if (item.ExpandType == StatusExpandType.TASK.getValue()) {
                bundle.putInt("TASK_ID", item.ExpandID);
                intent.putExtra("bundle", bundle);
                intent.setClass(getActivity(), TaskHomeActivity.class);
                getActivity().startActivity(intent);
            } else if (item.ExpandType == StatusExpandType.LEADS.getValue()) {
                bundle.putInt("LEAD_ID", item.ExpandID);
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", LeadsHomeFragment.class.getName());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else if (item.ExpandType == StatusExpandType.SALES_CHANCE.getValue()) {
                bundle.putInt("SALES_CHAGNCE_ID", item.ExpandID);
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", SalesChanceHomeFragment.class.getName());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else if (item.CustomerContactID != 0) {
                bundle.putInt("CONTACT_ID", item.CustomerContactID);
                // Builds a separate Intent, but passes the id the same way as the task and
                // customer pages, nested under "bundle".
                Intent intent2 = new Intent();
                intent2.putExtra("bundle", bundle);
                intent2.setClass(getActivity(), CustomerContactHomeActivity.class);
                getActivity().startActivity(intent2);
            } else if (item.CustomerID != 0) {
                bundle.putInt("CUSTOMER_ID", item.CustomerID);
                intent.putExtra("bundle", bundle);
                intent.setClass(getActivity(), CustomerHomeActivity.class);
                getActivity().startActivity(intent);
            } else {
                openStatusDetail(item);
            }

        }
    }

    /**
     * Runs each time showStatuses creates a new adapter for page 0, because the listeners belong
     * to that adapter instance and would be missing otherwise.
     */
    private void setAdapterListeners() {
        adapter.setOnItemClickListener(new StatusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A plain row tap logs an event and opens the status detail, not the linked
                // target.
                StatService.onEvent(CheckInApplication.getInstance(), "P008E017", "");
                Status item = adapter.getItem(position);
                openStatusDetail(item);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        adapter.setOnStatusViewClickListener(new StatusAdapter.OnStatusViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The cast requires each clickable child view to carry its row position as an
                // Integer tag.
                int position = (int) v.getTag();
                Status item = adapter.getItem(position);
                switch (v.getId()) {
                    case R.id.tv_delete:
                        StatService.onEvent(CheckInApplication.getInstance(), "P008E013", "");
                        // Asks for confirmation through a two-entry list. Only the delete entry
                        // acts, since Cancel has no listener, and it hands the presenter the
                        // status ID together with the row position.
                        new ListDialog.Builder(getActivity())
                                .addItem(R.string.delete, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DeleteStatusIN in = new DeleteStatusIN();
                                        in.ID = item.ID;
                                        presenter.deleteStatus(in, position);
                                    }
                                })
                                .addItem(R.string.Cancel, null)
                                .create().show();
                        break;
                    case R.id.tv_target:
                        StatService.onEvent(CheckInApplication.getInstance(), "P008E016", "");
                        openStatusTarget(item);
                        break;
                    case R.id.iv_pic:
                        StatService.onEvent(CheckInApplication.getInstance(), "P008E015", "");

                        // This image opens only the status's single PhotoUrl at index 0 with
                        // deletion disabled, unlike onPhotoClick, which opens the whole
                        // CommonPhotos set.
                        ArrayList<String> image = new ArrayList<>();
                        image.add(item.PhotoUrl);
                        Intent i = new Intent(getActivity(), PictureViewPagerActivity.class);
                        i.putExtra("EXTRA_IMAGE_URLS", image);
                        i.putExtra("EXTRA_CURRENT_ITEM", 0);
                        i.putExtra("EXTRA_DELETE_ENABLE", false);
                        getActivity().startActivity(i);
                        break;
                    // Opens that employee's statuses, passing the employee's name and id.
                    case R.id.emp_img:
                        StatService.onEvent(CheckInApplication.getInstance(), "P008E012", "");
                        Intent intent = new Intent(getActivity(), EmployeeStatuseActivity.class);
                        intent.putExtra("EMP_STATUE_NAME", item.EmployeeName);
                        intent.putExtra("EMP_STATUE_ID", item.EmployeeID);
                        getActivity().startActivity(intent);
                        break;
                    case R.id.tv_comment:
                        StatService.onEvent(CheckInApplication.getInstance(), "P008E014", "");
                        openStatusDetail(item);
                        break;
                    // Opens a map centred on the latitude and longitude recorded with the status.
                    case R.id.false_add:
                        StatService.onEvent(CheckInApplication.getInstance(), "P008E011", "");

                        Intent mapIntent = new Intent(getActivity(), ViewLocOnMapActivity.class);
                        mapIntent.putExtra(ViewLocOnMapActivity.LATITUDE_KEY, item.Latitude);
                        mapIntent.putExtra(ViewLocOnMapActivity.LONGITUDE_KEY, item.Longitude);
                        getActivity().startActivity(mapIntent);
                        break;
                }
            }

            @Override
            public void onMorePhotosClick(int position) {
                // The extra-photos control opens the detail page, which receives every photo URL,
                // instead of the viewer.
                StatService.onEvent(CheckInApplication.getInstance(), "P008E015", "");
                Status item = adapter.getItem(position);
                openStatusDetail(item);
            }

            @Override
            public void onPhotoClick(int position, int childPosition) {
                StatService.onEvent(CheckInApplication.getInstance(), "P008E015", "");
                ArrayList<String> image = new ArrayList<>();
                // The viewer gets every photo URL of the row in list order and opens at
                // childPosition; deletion is turned off.
                for (CommonPhoto commonPhoto : adapter.getItem(position).CommonPhotos) {
                    image.add(commonPhoto.Url);
                }
                Intent i = new Intent(getActivity(), PictureViewPagerActivity.class);
                i.putExtra("EXTRA_IMAGE_URLS", image);
                i.putExtra("EXTRA_CURRENT_ITEM", childPosition);
                i.putExtra("EXTRA_DELETE_ENABLE", false);
                getActivity().startActivity(i);
            }
        });
    }

    /**
     * Opens the detail page of a status.
     *
     * @param item
     */
    private void openStatusDetail(Status item) {
        // A null item is ignored. A null CommonPhotos list still sends an empty URL list under
        // EXTRA_IMAGE_URLS.
        if (item != null) {
            Intent i = new Intent(getActivity(), StatusDetailActivity.class);
            ArrayList<String> imageUrls = new ArrayList<>();
            if (item.CommonPhotos != null) {
                for (CommonPhoto commonPhoto :
                        item.CommonPhotos) {
                    imageUrls.add(commonPhoto.Url);
                }
            }
            i.putExtra("EXTRA_IMAGE_URLS", imageUrls);
            i.putExtra("extra_status", item);
            i.putExtra("EXTRA_EXPAND_VISIABLE", true);
            i.putExtra("EXTRA_STATUS_ID", true);
            // Started from the host activity with request code 4, not from the fragment itself.
            getActivity().startActivityForResult(i, 4);
        }
    }

    private void showFilterPopup() {
        // The filter entries are built once on the first tap and then cached, so a permission
        // change after that does not alter the list.
        if (filterNames == null || filterIcons == null) {
            initFilterItems();
        }
        // The popup view, its adapter and its click handler are built once. The handler reads
        // filterNames by position, which stays valid because the lists are never rebuilt.
        if (popupView == null) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_filter_item, null);
            ListView listView = (ListView) popupView.findViewById(R.id.lv_filter_items);
            popupAdapter = new FilterItemAdapter(getActivity(), getActivity().getResources(), filterNames, filterIcons);
            listView.setAdapter(popupAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Switches on the string resource id at the tapped position, so the action
                    // follows the entry and not its index, which depends on permissions. For
                    // example, with only permission 102 granted, index 3 is StatusTask and sets
                    // menu 102.
                    switch (filterNames.get(position)) {
                        case R.string.StatusComprehensive:
                            filterType = StatusFilterType.ALL;
                            menuId = 79;
                            statEventId = "P008E003";
                            break;
                        case R.string.StatusCopyToMe:
                            filterType = StatusFilterType.CopyToMe;
                            menuId = 79;
                            statEventId = "P008E004";
                            break;
                        case R.string.StatusNormal:
                            filterType = StatusFilterType.NORMAL;
                            menuId = 79;
                            statEventId = "P008E005";
                            break;
                        case R.string.StatusCustomer:
                            filterType = StatusFilterType.CUSTOMER;
                            menuId = 100;
                            statEventId = "P008E007";
                            break;

                        case R.string.StatusTask:
                            filterType = StatusFilterType.TASK;
                            menuId = 102;
                            statEventId = "P008E008";
                            break;
                        case R.string.StatusLeads:
                            filterType = StatusFilterType.LEADS;
                            menuId = 105;
                            statEventId = "P008E009";
                            break;
                        case R.string.StatusSalesChance:
                            filterType = StatusFilterType.SALES_CHANCE;
                            menuId = 106;
                            statEventId = "P008E010";
                            break;
                        case R.string.StatusStore:
                            filterType = StatusFilterType.STORE;
                            menuId = 86;
                            statEventId = "P008E006";
                            break;

                    }
                    // Logged after the switch, so the event id matches the filter just chosen.
                    StatService.onEvent(CheckInApplication.getInstance(), statEventId, "");

                    filterText.setText(filterNames.get(position));
                    // Shows the chosen label, drops the old rows and reloads from page 0 with the
                    // new filter and the current search text before closing the popup.
                    if (adapter != null) {
                        adapter.clear();
                    }
                    page = 0;
                    presenter.getStatuses(buildStatusesRequest());
                    popupWindow.dismiss();
                }
            });
        }
        // Created once. For example, a stored WIDTH of 1080 gives 1080 * 220 / 540 = 440 pixels,
        // with integer division rounding down.
        if (popupWindow == null) {
            // Popup width is 220/540 of the stored screen width
            popupWindow = new PopupWindow(popupView, (PreferenceUtils.getInt("WIDTH") * 220 / 540), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // With setOutsideTouchable, a background drawable lets a touch outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // Drops the popup below the filter bar on every tap.
        popupWindow.showAsDropDown(filterAnchor);
    }

    @Override
    public void showStatuses(GetStatusesNewRV result) {

        // Four cases depend on whether the result is empty and whether page is 0. An empty page 0
        // shows the no-data view, a non-empty page 0 replaces the adapter, a non-empty later page
        // appends, and an empty later page shows a toast and steps back. For example, pulling to
        // page 3 with nothing left sets page to 2 again, so the next pull retries 3.
        if (CollectionUtils.isEmpty(result.ListData) && page == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("没有数据");
        } else if (!CollectionUtils.isEmpty(result.ListData) && page == 0) {
            emptyLayout.setVisibility(View.GONE);
            // A fresh adapter discards all earlier rows, which is how top refreshes and filter or
            // search changes replace the list.
            adapter = new StatusAdapter(getActivity(), result.ListData);
            recyclerView.setAdapter(adapter);
            setAdapterListeners();
        } else if (!CollectionUtils.isEmpty(result.ListData) && page != 0) {
            emptyLayout.setVisibility(View.GONE);
            adapter.addAll(result.ListData);
        } else {
            ToastUtils.show("没有更多数据了");
            page--;
        }
    }

    /**
     * Removes the row at the given position from the list; the result body is not read.
     */
    @Override
    public void onSalesChanceResult(GetSalesChanceHomeRV result, int position) {
        adapter.remove(position);
    }

    /**
     * Every load path calls this, so each request carries the current page, search text, filter
     * and menu id.
     */
    public GetStatusesIN buildStatusesRequest() {
        // On the first call this fills in filter ALL and menu 79, the same values the
        // Comprehensive entry sets.
        if (filterType == null) {
            filterType = StatusFilterType.ALL;
        }
        if (menuId == 0) {
            menuId = 79;
        }
        GetStatusesIN in = new GetStatusesIN();
        // The range is always company-wide for this list.
        in.RangeType = StatusRangeType.COMPANY.getValue();
        // Sets StatusFilterType on the request and, through the same assignment, saves that value
        // under EMP_STATUSTYPE in preferences on every build.
        PreferenceUtils.save("EMP_STATUSTYPE", in.StatusFilterType = filterType.getValue());
        in.QueryString = queryString;
        in.Page = page;
        in.MenuID = menuId;
        return in;
    }

    /**
     * Keeps filterNames and filterIcons parallel: each entry adds a string id and its icon at the
     * same index, and FilterItemAdapter receives both lists. Three entries always appear; the rest
     * depend on permission checks.
     */
    public void initFilterItems() {
        filterNames = new ArrayList<>();
        filterIcons = new ArrayList<>();
        filterNames.add(R.string.StatusComprehensive);
        filterIcons.add(R.drawable.stat_all_2x);
        filterNames.add(R.string.StatusCopyToMe);
        filterIcons.add(R.drawable.stat_copytome_2x);
        filterNames.add(R.string.StatusNormal);
        filterIcons.add(R.drawable.stat_record_2x);
        // The store entry needs both permission 86 and a stored Edition above 0.
        if (PermissionChecker.hasPermission(86) && PreferenceUtils.getInt("Edition") > 0) {
            filterNames.add(R.string.StatusStore);
            filterIcons.add(R.drawable.stat_offline_2x);
        }
        if (PermissionChecker.hasPermission(100)) {
            filterNames.add(R.string.StatusCustomer);
            filterIcons.add(R.drawable.stat_customer_2x);
        }
        if (PermissionChecker.hasPermission(102)) {
            filterNames.add(R.string.StatusTask);
            filterIcons.add(R.drawable.stat_task_2x);
        }
        if (PermissionChecker.hasPermission(105)) {
            filterNames.add(R.string.StatusLeads);
            filterIcons.add(R.drawable.stat_leads_2x);
        }

        if (PermissionChecker.hasPermission(106)) {
            filterNames.add(R.string.StatusSalesChance);
            filterIcons.add(R.drawable.stat_chance_2x);
        }
    }
}
