/*
 * Shows the detail of one store-visit plan and lets the user visit its stores and mark the plan
 * complete. prepareViews reads the plan or its ID from the arguments, and each later getData call
 * posts "GetPatrolStorePlan" and hands the reply to showPlan, which fills the header, counts, pie
 * chart and filtered store list. The filter popup, the distance-sort toggle (through the location
 * callback), pull-to-refresh, onResume and a result from a store screen all lead back to getData,
 * so the shared fields plan, filterState, hasLocation, latitude and longitude decide what is
 * fetched. The title's right button opens a summary dialog whose submit posts a one-time or a
 * repeat completion, depending on plan.RepeatDay.
 */
package com.ixlevel.checkin.fragment.fmcc.plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.PopupWindowCompat;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.adapter.filter.FilterAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.entity.PatrolStorePlanRepeatAction;
import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleRefreshFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.DetailPieView;
import com.ixlevel.checkin.view.dialog.CompletePlanDaitelDialog;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CompletePatrolStorePlanActionIN;
import com.ixlevel.checkin.vo.in.GetPatrolStorePlanIn;
import com.ixlevel.checkin.vo.out.CompletePlanIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 拜访计划详情
 */
@ContentView
public class PlanDetailFragment extends BaseTitleRefreshFragment implements LocationManager2.LocationListener {
    /**
     * Made visible by showPlan only for a completed plan or repeat action that has both a summary
     * and a completion time.
     */
    @ViewId(id = R.id.layout_summary)
    private LinearLayout summaryLayout;

    // 重复提交相关视图-------------------
    @ViewId(id = R.id.layout_repeat)
    private LinearLayout repeatLayout;                 //重复
    /**
     * Its background is switched by showPlan between the submitted shape and an orange colour,
     * according to the completion state.
     */
    @ViewId(id = R.id.layout_status)
    private LinearLayout statusLayout;                 //计划提交
    //--------------------------------

    @ViewId(id = R.id.tv_plan_title)
    private TextView titleText;
    /**
     * Holds either "全部项目" or the comma-joined item names built in showPlan.
     */
    @ViewId(id = R.id.tv_picture_count)
    private TextView itemsText;                          //项目
    /**
     * Filled only when the plan has no items of its own and its flow supplies them.
     */
    @ViewId(id = R.id.tv_template_name)
    private TextView flowNameText;                    //模板名称
    /**
     * Toggled between GONE and VISIBLE by the layout_collapsible_nub click, tracked by expanded.
     */
    @ViewId(id = R.id.layout_collapsible)
    private LinearLayout collapsibleLayout;

    /**
     * Shows the label of the chosen filter popup entry.
     */
    @ViewId(id = R.id.tv_info_sel)
    private TextView filterText;
    /**
     * Shows whether the distance sort is on: the up arrow while hasLocation is true, the neutral
     * arrow otherwise.
     */
    @ViewId(id = R.id.iv_arrow)
    private ImageView arrowImage;

    @ViewId(id = R.id.dpv)
    private DetailPieView detailPieView;

    @ViewId(id = R.id.tv_date_range)
    private TextView dateRangeText;
    @ViewId(id = R.id.tv_submit_time)
    private TextView completeTimeText;
    @ViewId(id = R.id.tv_plan_count)
    private TextView planCountText;
    @ViewId(id = R.id.tv_completed_count)
    private TextView completedCountText;
    @ViewId(id = R.id.tv_uncompleted_count)
    private TextView uncompletedCountText;
    @ViewId(id = R.id.tv_principal)
    private TextView principalText;
    @ViewId(id = R.id.tv_repeat_days)
    private TextView repeatDaysText;
    @ViewId(id = R.id.tv_description)
    private TextView descriptionText;
    @ViewId(id = R.id.tv_summary_tv)
    private TextView summaryText;
    @ViewId(id = R.id.lv_plan_stores)
    private LinearListView storeListView;
    @ViewId(id = R.id.iv_expand)
    private ImageView expandImage;
    @ViewId(id = R.id.rl_deadline)
    private View deadLineLayout;
    @ViewId(id = R.id.tv_deadline)
    private TextView deadLineText;

    /**
     * Backs storeListView; showPlan refreshes it with the filtered store list, and the result
     * callback of a store tap edits its items in place.
     */
    private SimpleListAdapter<Store> storeAdapter;
    private Resources resources;

    private PopupWindow filterPopup;

    /**
     * Starts as the plan passed in the arguments, or an empty plan holding only the ID, and is
     * replaced by each server reply in showPlan; getData and both completion requests read its ID
     * and dates.
     */
    private PatrolStorePlan plan;
    /**
     * First entry of the plan's repeat action list, set in showPlan for repeating plans; it stays
     * null for one-time plans, and the store tap then sends action ID 0.
     */
    private PatrolStorePlanRepeatAction repeatAction;    //重复执行
    /**
     * Index of the chosen filter entry: 0 all stores, 1 stores with a PatrolStoreID, 2 stores
     * without one; it is sent to the server and also applied locally in showPlan.
     */
    private int filterState;

    //提交完成的提示框
    CompletePlanDaitelDialog completeDialog;
    Animation listAnimation;

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_plan_daitel;
    }

    @Override
    protected void initData() {

    }

    /**
     * 完成计划的弹出框
     */
    private void showCompleteDialog() {
        // The dialog is built once and reused, but the listener below is set again on each show so
        // that submit reads the current plan.
        if (completeDialog == null) {
            completeDialog = new CompletePlanDaitelDialog(getActivity());
        }

        completeDialog.setOnClickCompleteListener(new CompletePlanDaitelDialog.OnClickCompleteListener() {
            @Override
            public void onClickSubmitCompleteData() {
                // The summary is trimmed text from the dialog's edit field; it may be empty, and
                // it is posted as is.
                String summary = completeDialog.summaryEt.getText().toString().trim();
                // A RepeatDay of 0 marks a one-time plan completed with "CompletePlan"; any other
                // value completes the current repeat action instead.
                if (plan.RepeatDay == 0) {
                    completePlan(summary);
                } else {
                    completeRepeatAction(summary);
                }
            }

            @Override
            public void onClickCancel() {

            }
        });

        completeDialog.show();
    }

    @Override
    protected void prepareViews() {
        setTitleBarColor(R.color.title_bg);

        resources = getResources();
        // The serialized plan may be absent, in which case only the integer ID is available; the
        // null case is handled below, after the adapter is set up.
        plan = (PatrolStorePlan) getArguments().getSerializable("PatrolStorePlan");
        int planID = getArguments().getInt("PatrolStorePlanID");

        setTitleText(R.string.daily_plan);
        setTitleText(R.string.baifang);

        // Refresh is allowed only by pulling down from the top, and each pull goes through
        // refreshListener to getData.
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);

        getRefreshLayout().setOnRefreshListener(refreshListener);

        AnimationUtils animationUtils = new AnimationUtils();
        listAnimation = animationUtils.loadAnimation(getActivity(), R.anim.item_animation_from_bottom);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(listAnimation);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // LayoutAnimationController measures this delay as a fraction of the animation's duration,
        // so each row starts 0.3 of a duration after the one before it and the list slides in from
        // the bottom in order.
        layoutAnimationController.setDelay(0.3f);
        storeListView.setLayoutAnimation(layoutAnimationController);

        storeAdapter = new SimpleListAdapter<Store>(getActivity(), R.layout.item_fragment_checkin_store) {
            @Override
            public View convert(ViewHolder holder, Store item, int position, View itemView) {
                // Binds one store row: name, address, distance, completion colour and icon, and
                // check-in and check-out times.
                holder.setText(R.id.tv_store_name, item.Name);


                // An empty address shows the no-address string resource instead of a blank.
                if (item.Address.isEmpty()) {
                    holder.setTextRes(R.id.tv_store_address, R.string.no_address_of_customer);
                } else {
                    holder.setText(R.id.tv_store_address, item.Address);
                }

                // Distance is written only when the store has both coordinates; 0 in either one
                // counts as unknown.
                if (item.Latitude != 0 && item.Longitude != 0) {
                    holder.setText(R.id.tv_distance, formatDistance(item.Distance));
                }

                //是否完成拜访，改变字体颜色
                if (!item.PatrolStoreDetail.CheckInTime.isEmpty() && !item.PatrolStoreDetail.CheckOutTime.isEmpty()) {
                    holder.setTextColor(R.id.tv_store_name, resources.getColor(R.color.black_de));
                    holder.setImageResource(R.id.iv_store_status, R.drawable.icon_plan_shop_over);
                } else {
                    holder.setTextColor(R.id.tv_store_name, resources.getColor(R.color.lv_checkin_store_name));
                    holder.setImageResource(R.id.iv_store_status, R.drawable.icon_plan_shop_not_done);
                }

                //是否签到、签退
                if (item.PatrolStoreDetail.CheckInTime.isEmpty()) {
                    holder.setVisibility(R.id.iv_signin, View.GONE);
                    holder.setVisibility(R.id.iv_sign_out, View.GONE);
                } else {
                    holder.setVisibility(R.id.iv_signin, View.VISIBLE);
                    // The server time may use "/" or "-" as the date separator, so the input
                    // pattern is chosen by looking for "/"; both forms are shown as "MM-dd HH:mm".
                    if (item.PatrolStoreDetail.CheckInTime.contains("/")) {
                        String time = formatDate(item.PatrolStoreDetail.CheckInTime, "yyyy/MM/dd HH:mm:ss", "MM-dd HH:mm");
                        holder.setText(R.id.tv_sign_in_time, time);
                    } else {
                        String time = formatDate(item.PatrolStoreDetail.CheckInTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                        holder.setText(R.id.tv_sign_in_time, time);
                    }

                    // The check-out time is looked at only after a check-in exists; with no
                    // check-in, both icons were hidden above.
                    if (item.PatrolStoreDetail.CheckOutTime.isEmpty()) {
                        holder.setVisibility(R.id.iv_sign_out, View.GONE);
                    } else {
                        holder.setVisibility(R.id.iv_sign_out, View.VISIBLE);

                        // Same separator check as for check-in, but the output pattern here ends
                        // with a space.
                        if (item.PatrolStoreDetail.CheckOutTime.contains("/")) {
                            String time = formatDate(item.PatrolStoreDetail.CheckOutTime, "yyyy/MM/dd HH:mm:ss", "MM-dd HH:mm ");
                            holder.setText(R.id.tv_sign_out_time, time);
                        } else {
                            String time = formatDate(item.PatrolStoreDetail.CheckOutTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm ");
                            holder.setText(R.id.tv_sign_out_time, time);
                        }
                    }
                }
                return null;
            }
        };
        storeListView.setAdapter(storeAdapter);

        // Without a serialized plan, an empty plan carrying just the ID lets getData make its
        // first request; the rest of the fields arrive from the server.
        if (plan == null) {
            plan = new PatrolStorePlan();
            plan.ID = planID;
        }

        // The fragment registers itself as listener on the shared location manager, and the stored
        // preference value picks which location server requestLocation uses.
        locationManager = LocationManager2.getInstance(getActivity());
        locationServer = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");
        locationManager.setLocationListener(this);
    }

    /**
     * 签到门店提示框
     */
    public void showUnsignedPreviousDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("上一个门店未进行签退，不能进行签到操作");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Preference value passed to requestLocation when the distance sort is turned on.
     */
    private int locationServer;
    private LocationManager2 locationManager;
    /**
     * True while the distance sort is on; getData sends latitude and longitude only in that state.
     */
    private boolean hasLocation;

    /**
     * 点击事件
     */
    @ClickIds(ids = {R.id.right_tv, R.id.layout_collapsible_nub, R.id.tv_info_sel, R.id.ll_distance_sort})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // Logs a statistics event before the completion dialog opens.
                StatService.onEvent(CheckInApplication.getInstance(), "P024E002", "");
                showCompleteDialog();
                break;
            case R.id.tv_info_sel:
                // The popup and its list are built on the first tap and reused afterwards; the
                // list order matches the filterState values 0, 1 and 2.
                if (filterPopup == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_status_filter, null);
                    ListView listView = view.findViewById(R.id.lv_status);

                    final String[] items = new String[]{"全部门店", "已拜访门店", "未拜访门店"};
                    FilterAdapter adapter = new FilterAdapter(Arrays.asList(items),
                            getActivity());
                    listView.setAdapter(adapter);

                    // 150dp wide, wrap-content height, and focusable, so it takes focus while
                    // shown.
                    filterPopup = new PopupWindow(view,
                            DensityUtils.dp2px(getActivity(), 150),
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    filterPopup.setBackgroundDrawable(new ColorDrawable(0x0000000));
                    filterPopup.setOutsideTouchable(false);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            filterText.setText(items[position]);
                            filterPopup.dismiss();
                            // The chosen position becomes filterState before getData runs, so the
                            // request and showPlan's local filter use the new value.
                            filterState = position;
                            getData();
                        }
                    });
                }
                PopupWindowCompat.showAsDropDown(filterPopup, filterText, 0, 0, Gravity.LEFT);
                break;
            case R.id.ll_distance_sort:
                // Turning the sort on only asks for a location; the data is fetched later in
                // onLocationChanged. Turning it off fetches at once, and because hasLocation is
                // already false the coordinates are left out of that request, whatever the order
                // of the resets below.
                hasLocation = !hasLocation;
                if (hasLocation) {
                    arrowImage.setImageResource(R.drawable.lv_arrow2_up);
                    locationManager.requestLocation(locationServer);
                } else {
                    arrowImage.setImageResource(R.drawable.lv_arrow2_changeable);
                    getData();
                    latitude = 0;
                    longitude = 0;
                }
                break;
            case R.id.layout_collapsible_nub:
                // Flips expanded and the collapsible section together so the arrow icon matches
                // the visibility.
                if (expanded) {
                    expanded = false;
                    expandImage.setImageResource(R.drawable.expand_arrow);
                    collapsibleLayout.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    expandImage.setImageResource(R.drawable.arrow_up);
                    collapsibleLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private boolean expanded = false;
    private double latitude;
    private double longitude;

    @Override
    public void onLocationChanged(double latitude, double longitude, double accuracy, String addr,
                                  String time, double distance, double angle) {
        // Fixes that arrive while the fragment is not visible are dropped and do not cause a
        // fetch.
        if (!isVisible()) return;
        // Stored coordinates are read by getData while hasLocation is true, and each new fix
        // fetches the list again with the new position.
        this.latitude = latitude;
        this.longitude = longitude;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The item listener is removed until getData succeeds and attaches it again, so a tap
        // cannot open a store before the server's plan has been shown.
        storeListView.setOnItemClickListener(null);
        showLoading();
        getData();
    }

    /**
     * Opens a store's visit screen with the plan, repeat and store IDs, and on a successful result
     * updates that row and refreshes the whole plan.
     */
    private LinearListView.OnItemClickListener itemClickListener = new LinearListView.OnItemClickListener() {
        @Override
        public void onItemClick(Object item, final int position) {
            StatService.onEvent(CheckInApplication.getInstance(), "P024E003", "");
            final Store store = (Store) item;
            // A value of 1 blocks opening the store and shows the dialog saying the previous store
            // has not been checked out.
            if (store.HasStorePlanUnOut == 1) {
                showUnsignedPreviousDialog();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("Store", store);
            bundle.putInt("PatrolStoreID", store.PatrolStoreID);
            bundle.putInt("PatrolStorePlanID", plan.ID);
            bundle.putInt("RepeatDay", plan.RepeatDay);
            bundle.putString("RepeatBeginDate", plan.BeginDate);
            bundle.putString("RepeatEndDate", plan.EndDate);
            // One-time plans have no repeat action, so 0 is sent in its place.
            if (repeatAction != null) {
                bundle.putInt("PatrolStorePlanRepeatActionID", repeatAction.ID);
            } else {
                bundle.putInt("PatrolStorePlanRepeatActionID", 0);
            }


            startFragmentForResult(bundle, PatrolStoreFragment.class, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(Intent data) {
                    PatrolStore patrolStore = (PatrolStore) data.getSerializableExtra("patrolStore");
                    if (patrolStore != null) {
                        // The returned repeat action ID is copied so that later store taps pass
                        // the action the visit screen used.
                        if (repeatAction != null) {
                            repeatAction.ID = patrolStore.PatrolStorePlanRepeatActionID;
                        }

                        // For a store with state 0, returned times fill only empty check-in or
                        // check-out fields, and the row's ID and state are updated so the list
                        // changes before the refresh below finishes.
                        if (store.PatrolStoreState == 0) {
                            if (patrolStore.CheckInTime != null && TextUtils.isEmpty(storeAdapter.getItem(position).PatrolStoreDetail.CheckInTime)) {
                                storeAdapter.getItem(position).PatrolStoreDetail.CheckInTime = patrolStore.CheckInTime;
                            }
                            if (patrolStore.CheckOutTime != null && TextUtils.isEmpty(storeAdapter.getItem(position).PatrolStoreDetail.CheckOutTime)) {
                                storeAdapter.getItem(position).PatrolStoreDetail.CheckOutTime = patrolStore.CheckOutTime;
                            }
                            storeAdapter.getItem(position).PatrolStoreID = patrolStore.ID;
                            storeAdapter.getItem(position).PatrolStoreState = patrolStore.State;
                            storeAdapter.notifyDataSetChanged();
                            storeListView.notifyDataSetChanged();
                        }


                    }

                    // Whether or not a visit record came back, the plan is fetched again with the
                    // spinner shown.
                    getRefreshLayout().setRefreshing(true);
                    refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            });
        }
    };

    /**
     * Turns metres into a label: 50 gives "<100米", 350.7 gives "350米" (cut, not rounded), 2500
     * gives "2.5公里", 100000 gives "100.0公里", anything above gives ">100公里", and 0 or a negative
     * value gives an empty string.
     */
    private String formatDistance(double d) {
        if (d > 0 && d < 100) {
            return "<100米";
        } else if (d >= 100 && d < 1000) {
            return (int) d + "米";
        } else if (d >= 1000 && d <= 100 * 1000) {
            return d / 1000 + "公里";
        } else if (d > 100 * 1000) {
            return ">100公里";
        }
        return "";
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            getData();
        }
    };

    /**
     * Local store that showPlan uses to look up the principal's employee record by PrincipleID.
     */
    private EmployeeDao employeeDao = new EmployeeDao();

    /**
     * Renders a server plan into every header view and the store list; it does nothing when the
     * fragment is hidden, and after storing the reply it stops if the plan is flagged isNull.
     */
    private void showPlan(PatrolStorePlan plan) {
        if (!isVisible())
            return;
        this.plan = plan;
        if (plan.isNull) {
            return;
        }
        String beginDate;
        String endDate;

        // Characters 5 to 9 are kept, which for a string starting yyyy-MM-dd is the MM-dd part;
        // shorter or null values give an empty string.
        if (plan.BeginDate != null && plan.BeginDate.length() >= 10) {
            beginDate = plan.BeginDate.substring(5, 10);
        } else {
            beginDate = "";
        }


        if (plan.EndDate != null && plan.EndDate.length() >= 10) {
            endDate = plan.EndDate.substring(5, 10);
        } else {
            endDate = "";
        }

        // When neither date is present the plan is shown as deleted, the right button is set to
        // GONE, and none of the other views are filled.
        if (!StringUtils.isEmpty(beginDate + endDate)) {
            TextViewUtils.setText(dateRangeText, beginDate + "~" + endDate);
        } else {
            TextViewUtils.setText(dateRangeText, "该计划已删除");
            setRightButton(R.string.plan_deleted, View.GONE);
            return;
        }

        titleText.setText(plan.Title);

        // s stays true when the plan brings its own item list; only then is the "all items"
        // shortcut tried below.
        boolean s = true;
        // With no items of its own, the plan takes the flow's items, and the template row shows
        // the flow's name.
        if (CollectionUtils.isEmpty(plan.PatrolStoreItems) && plan.PatrolStorePlanFlow != null) {
            flowNameText.setText(plan.PatrolStorePlanFlow.Name);
            plan.PatrolStoreItems = plan.PatrolStorePlanFlow.PatrolStoreItems;
            findView(R.id.layout_template).setVisibility(View.VISIBLE);
            s = false;
        } else {
            findView(R.id.layout_template).setVisibility(View.GONE);
        }


        //显示项目名字
        if (!CollectionUtils.isEmpty(plan.PatrolStoreItems)) {
            StringBuilder items = new StringBuilder();
            boolean isAllItem = false;
            if (s) {
                // The cached list under "PatrolStoreItems" in preferences is compared by size
                // alone: when the counts are equal the plan is shown as covering all items.
                Type type = new TypeToken<List<PatrolStoreItem>>() {
                }.getType();
                List<PatrolStoreItem> patrolStoreItems = PreferenceUtils.getObject("PatrolStoreItems", type);
                if (!CollectionUtils.isEmpty(patrolStoreItems)) {
                    System.out.println(plan.PatrolStoreItems.size() + "-----patrolStoreItems----" + patrolStoreItems.size());
                    if (patrolStoreItems.size() == plan.PatrolStoreItems.size()) {
                        isAllItem = true;
                        itemsText.setText("全部项目");
                    }
                }
            }

            // Otherwise the item names are joined with commas, and "销售开单" is left out while sales
            // orders are hidden.
            if (!isAllItem) {
                for (int i = 0; i < plan.PatrolStoreItems.size(); i++) {
                    PatrolStoreItem item = plan.PatrolStoreItems.get(i);
                    if (PreferenceUtils.isSalesOrderHidden() && item.Name.equals("销售开单")){
                        continue;
                    }

                    items.append(item.Name);
                    if (i != plan.PatrolStoreItems.size() - 1) {
                        items.append(",");
                    }
                }

                itemsText.setText(items.toString());
            }
        }
        //重复提交显示
        if (plan.RepeatDay == 0) {
            repeatLayout.setVisibility(View.GONE);
            if (plan.State == 1) {
                setRightButton(R.string.plan_deleted, View.GONE);
                statusLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rect_submit));
                // A 19-character time, such as yyyy-MM-dd HH:mm:ss, is cut to its first 16
                // characters, which drops the seconds; other lengths are shown as they are.
                if (plan.CompleteTime.length() == 19) {
                    String completeTime = plan.CompleteTime.substring(0, 16);
                    TextViewUtils.setText(completeTimeText, "完成时间 " + completeTime);
                } else {
                    TextViewUtils.setText(completeTimeText, "完成时间 " + plan.CompleteTime);
                }
                //完成时间不为空就显示小结
                if (plan.Summary.isEmpty() || plan.CompleteTime.isEmpty()) {
                    summaryLayout.setVisibility(View.GONE);
                } else {
                    summaryLayout.setVisibility(View.VISIBLE);
                }
                TextViewUtils.setText(summaryText, plan.Summary);
            } else {
                statusLayout.setBackgroundColor(getResources().getColor(R.color.bk_orange_le));
                summaryLayout.setVisibility(View.GONE);
            }

        } else {
            // Repeating plan: the first repeat action decides the status, and Type 1 means that
            // action is completed.
            repeatLayout.setVisibility(View.VISIBLE);
            repeatDaysText.setText(plan.RepeatDay + "天");
            if (plan.PatrolStorePlanRepeatActionList != null && plan.PatrolStorePlanRepeatActionList.size() > 0) {
                repeatAction = plan.PatrolStorePlanRepeatActionList.get(0);
                if (repeatAction.Type == 1) {
                    statusLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rect_submit));
                    setRightButton(R.string.plan_deleted, View.GONE);
                    if (repeatAction.Summary.isEmpty() || TextUtils.isEmpty(repeatAction.ActionDate)) {
                        summaryLayout.setVisibility(View.GONE);
                    } else {
                        summaryLayout.setVisibility(View.VISIBLE);
                    }
                    TextViewUtils.setText(summaryText, plan.PatrolStorePlanRepeatActionList.get(0).Summary);
                    // The action date is cut to 16 characters, as for one-time plans, when it has
                    // exactly 19.
                    if (repeatAction.ActionDate != null && repeatAction.ActionDate.length() == 19) {
                        String completeTime = repeatAction.ActionDate.substring(0, 16);
                        TextViewUtils.setText(completeTimeText, "完成时间 " + completeTime);
                    } else {
                        TextViewUtils.setText(completeTimeText, "完成时间 " + repeatAction.ActionDate);
                    }
                } else {
                    statusLayout.setBackgroundColor(getResources().getColor(R.color.bk_orange_le));
                    summaryLayout.setVisibility(View.GONE);
                }

            } else {
                statusLayout.setBackgroundColor(getResources().getColor(R.color.bk_orange_le));
                summaryLayout.setVisibility(View.GONE);
            }
        }

        // The deadline row is shown only when the server sends a non-empty RepeatDeadLine.
        if (!StringUtils.isEmpty(plan.RepeatDeadLine)) {
            deadLineLayout.setVisibility(View.VISIBLE);
            TextViewUtils.setText(deadLineText, plan.RepeatDeadLine);
        } else {
            deadLineLayout.setVisibility(View.GONE);
        }

        TextViewUtils.setText(planCountText, "计划: " + plan.PlanStoreCount + "家");

        // Sum of PatrolStoreState over the unique stores kept below.
        int completedValueSum = 0;

        // 去掉重复的门店并统计已拜访数
        Map<Integer, Boolean> map = new HashMap<>();
        if (!CollectionUtils.isEmpty(plan.StoreList)) {
            for (int i = 0; i < plan.StoreList.size(); i++) {
                Store store = plan.StoreList.get(i);
                boolean joined = false;
                if (map.get(store.ID) != null) {
                    joined = map.get(store.ID);
                }
                if (joined) {
                    plan.StoreList.remove(i);
                    i--;
                    continue;
                }

                completedValueSum += store.PatrolStoreState;

                map.put(store.ID, true);
            }
        }

        // For example, a PlanStoreCount of 4 with a sum of 1 gives 3 uncompleted stores.
        int uncompletedCount = plan.PlanStoreCount - completedValueSum;

        TextViewUtils.setText(completedCountText, getString(R.string.temporary_save__fmt3, completedValueSum));
        TextViewUtils.setText(uncompletedCountText, getString(R.string.submited_fmt3, uncompletedCount));

        double x = (double) plan.PlanStoreCount;
        double y = (double) completedValueSum;
        double getAchievedRate = y / x;

        if (getAchievedRate == Double.NaN) {
            getAchievedRate = 0;
        }
        // The pie chart is fed the completed and uncompleted counts directly.
        detailPieView.setData(completedValueSum, uncompletedCount);
        detailPieView.setCompletedPointSize(0.6f);
        detailPieView.setVisibility(View.VISIBLE);


        // The principal's name comes from the local employee table; when no record matches, the
        // previous text is left as it was.
        Employee employee = employeeDao.getById(plan.PrincipleID);
        if (employee != null) {
            TextViewUtils.setText(principalText, employee.Name);
        }

        TextViewUtils.setText(descriptionText, plan.Description);


        // Applies the same filter locally: 0 keeps every store, 1 keeps stores with a
        // PatrolStoreID, 2 keeps stores whose PatrolStoreID is 0.
        ArrayList<Store> tempList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(plan.StoreList)) {
            for (Store s1 : plan.StoreList) {
                if (filterState == 0) {
                    tempList.add(s1);
                } else if (filterState == 1 && s1.PatrolStoreID != 0) {
                    tempList.add(s1);
                } else if (filterState == 2 && s1.PatrolStoreID == 0) {
                    tempList.add(s1);
                }
            }
        }

        // The adapter gets the new list, and the LinearListView is told to rebuild its rows from
        // it.
        storeAdapter.refresh(tempList);
        storeListView.notifyDataSetChanged();

    }

    /**
     * Posts the summary and plan ID as "CompletePlan"; when the result is "ok" it shows a toast
     * and closes this screen, and any other result leaves the screen open.
     */
    private void completePlan(String summaryStr) {
        CompletePlanIN plan = new CompletePlanIN();
        plan.Summary = summaryStr;
        plan.PatrolStorePlanID = this.plan.ID;
        ApiClient.getInstance().postFmcg("CompletePlan", plan, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue data) {
                if (data.Result.equals("ok")) {
                    ToastUtils.show("该拜访计划已完成");
                    finish();
                }
            }
        });
    }

    /**
     * Posts the plan's date range, the first repeat action's ID (0 when the list is empty), the
     * summary and the plan ID as "CompletionPatrolStorePlanAction", and closes the screen when the
     * result is "ok".
     */
    private void completeRepeatAction(String summaryStr) {
        CompletePatrolStorePlanActionIN plan = new CompletePatrolStorePlanActionIN();
        plan.BeginDate = this.plan.BeginDate;
        plan.EndDate = this.plan.EndDate;
        if (this.plan.PatrolStorePlanRepeatActionList != null && this.plan.PatrolStorePlanRepeatActionList.size() > 0) {
            plan.PatrolStorePlanActionID = this.plan.PatrolStorePlanRepeatActionList.get(0).ID;
        } else {
            plan.PatrolStorePlanActionID = 0;
        }
        plan.Summary = summaryStr;
        plan.PatrolStorePlanID = this.plan.ID;
        ApiClient.getInstance().postFmcg("CompletionPatrolStorePlanAction", plan, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue data) {
                if (data.Result.equals("ok")) {
                    ToastUtils.showRes(R.string.complete_successfully);
                    finish();
                }
            }
        });
    }

    /**
     * Fetches the plan by ID with the current filter, and with the coordinates while the distance
     * sort is on; repeating plans also send their begin and end dates so the server can scope the
     * repeat period.
     */
    private void getData() {
        getRefreshLayout().setRefreshing(true);
        GetPatrolStorePlanIn in = new GetPatrolStorePlanIn();
        in.ID = this.plan.ID;
        in.FilterPatrolState = filterState;
        if (hasLocation) {
            in.Lat = latitude;
            in.Long = longitude;
        }
        Type t = new TypeToken<BaseObjRV<PatrolStorePlan>>() {
        }.getType();

        if (plan.RepeatDay > 0) {
            in.BeginDate = plan.BeginDate;
            in.EndDate = plan.EndDate;
        }

        ApiClient.getInstance().postFmcg("GetPatrolStorePlan", in, new ResponseCallback<BaseObjRV<PatrolStorePlan>>(t) {
            @Override
            public void onSuccess(BaseObjRV<PatrolStorePlan> data) {
                // The item listener is attached only after a successful reply has been shown,
                // which pairs with its removal in onResume.
                showPlan(data.Obj);
                storeListView.setOnItemClickListener(itemClickListener);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the spinner and the loading view are always
                // cleared.
                getRefreshLayout().setRefreshing(false);
                hideLoading();
            }
        });

    }

    /**
     * 时间格式转换
     *
     * @param pTime         时间字符串
     * @param pInputPution  输入的时间格式 例子:yyyy-MM-dd HH:mm:ss
     * @param pOutputPution 输出的时间格式 例子: MM-dd HH:mm
     * @return 转换后的时间，解析失败时为 null
     */
    public static String formatDate(String pTime, String pInputPution,
                                    String pOutputPution) {
        // The input is parsed with the Chinese locale and formatted with the device's default
        // locale.
        SimpleDateFormat sdfrom = new SimpleDateFormat(pInputPution,
                Locale.CHINA);
        SimpleDateFormat sdtoyyyymmddhhmm = new SimpleDateFormat(pOutputPution);
        String formattedDate = null;
        try {
            Date date1 = sdfrom.parse(pTime);
            String date2 = String.valueOf(date1.getTime());
            // 毫秒时间戳取前10位作为秒
            date2 = date2.substring(0, 10);
            Date date = new Date(Integer.parseInt(date2) * 1000L);
            formattedDate = sdtoyyyymmddhhmm.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }
}
