/*
 * Shows the schedules and patrol-store items for one day in a list. Each page position maps to a
 * day offset from today, and position 5000 is today. onActivityCreated moves the calendar to that
 * day and builds the list around a CalendarScheduleAdapter that is given this fragment's handler
 * and calendar. onResume loads data, either for a stored begin/end range through loadScheduleRange
 * or for a default one-day range through loadSchedules. Both post the same request and fill the
 * adapter only when the result is "ok" and the fragment is still visible. The handler opens a
 * different screen for a row depending on the row's ExpandType.
 */
package com.ixlevel.checkin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateScheduleActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.clander.CalendarScheduleAdapter;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.fragment.fmcc.plan.PlanDetailFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.vo.in.DateInputValue;
import com.ixlevel.checkin.vo.in.Schedule;
import com.ixlevel.checkin.vo.out.GetNewScheduleAndPatrolStorePlanInfoRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.Calendar;

/** 日历详情 */
public class CalendarFaragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;

    private CalendarScheduleAdapter adapter;

    /**
     * The position is the only argument, and onActivityCreated reads it back to work out which day
     * this page shows.
     */
    public static final CalendarFaragment newInstance(int mPosition) {
        CalendarFaragment fragment = new CalendarFaragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("mPosition", mPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Only messages whose what is 82 are handled, and the rest are ignored. arg1 is used
            // directly as an index into the adapter's data, so it cannot be a ListView position,
            // which the header row shifts by one.
            if (what == 82) {
                int position = msg.arg1;
                Schedule item = adapter.getItem(position);
                System.out.println("----详情---" + item.ExpandType);
                int expandType = item.ExpandType;
                // Type 0 opens the schedule editor with the whole item serialized, and it is
                // started for a result with requestCode 1.
                if (expandType == 0) {// 日程
                    Intent intent = new Intent(getActivity(),CreateScheduleActivity.class);
                    intent.putExtra(CreateScheduleActivity.SCHEDULE_EXTRA_KEY, (Serializable) item);
                    startActivityForResult(intent, requestCode);
                }
                else if (expandType == 1)// 巡店计划
                {
                	
                	// 转向FragmentContentActivit
                    Bundle bdl = new Bundle();
                    // The ID goes in as a boxed Integer through putSerializable, unlike the putInt
                    // calls in the other branches.
                    bdl.putSerializable("PatrolStorePlanID", item.ExpandID);
                    String cls = PlanDetailFragment.class.getName();
                    
                    Intent it = new Intent();
                    it.setClass(getActivity(), FragmentContentActivity.class);
                    // FragmentContentActivity receives the fragment class name under
                    // EXTRA_FRAGMENT_NAME and that fragment's arguments as the intent extras.
                    it.putExtra("EXTRA_FRAGMENT_NAME", cls);
                    
                    it.putExtras(bdl);
                    
                    startActivity(it);
                	
                }
                else if (expandType == 2)// 巡店记录
                {
                	System.out.println("----------巡店记录-");
                	
                	// 转向FragmentContentActivit
                    Bundle bdl = new Bundle();
                    bdl.putInt("PatrolStoreID", item.ExpandID);
                    new SubMenuBtn().cls = PatrolStoreFragment.class;
                    String cls = PatrolStoreFragment.class.getName();
                    
                    Intent it = new Intent();
                    it.setClass(getActivity(), FragmentContentActivity.class);
                    it.putExtra("EXTRA_FRAGMENT_NAME", cls);
                    
                    it.putExtras(bdl);
                    
                    startActivity(it);
                }
                else if (expandType == 3)// 巡店
                {
                	System.out.println("----------巡店-");
                	
                	// 转向FragmentContentActivit
                    Bundle bdl = new Bundle();
                    // Type 3 opens the same PatrolStoreFragment as type 2, but it passes the
                    // store, the expand type and the schedule ID instead of a patrol-store ID.
                    bdl.putInt("StoreID", item.ExpandID);
                    bdl.putInt("ExpandType", item.ExpandType);
                    bdl.putInt("ScheduleID", item.ID);
                    new SubMenuBtn().cls = PatrolStoreFragment.class;
                    String cls = PatrolStoreFragment.class.getName();
                    
                    Intent it = new Intent();
                    it.setClass(getActivity(), FragmentContentActivity.class);
                    it.putExtra("EXTRA_FRAGMENT_NAME", cls);
                    
                    it.putExtras(bdl);
                    
                    startActivity(it);
                }
                else if (expandType == 4)
                {
                	System.out.println("----详情********-");
                	
                	// 转向FragmentContentActivit
                    Intent it = new Intent();
                    it.setClass(getActivity(), FragmentContentActivity.class);
                    
                    Bundle bdl = new Bundle();
                    // Type 4 passes the plan object itself, looked up in the adapter's
                    // patrolStorePlans with the item's ID, rather than an ID as in type 1.
                    bdl.putSerializable("PatrolStorePlan", adapter.patrolStorePlans.get(item.ID));

                    String cls = PlanDetailFragment.class.getName();
                    it.putExtra("EXTRA_FRAGMENT_NAME", cls);
                   
                    it.putExtras(bdl);
                    
                    startActivity(it);
                }
            }
        }
    };
    /**
     * The request code used when the schedule editor is opened for type 0 rows.
     */
    private int requestCode = 1;
	private LinearLayout emptyView;
	/**
	 * Once beginDate is set, onResume reloads this stored range instead of computing one from the
	 * calendar.
	 */
	private String beginDate;
	private String endDate;
	private SwipyRefreshLayout refreshLayout;
    /**
     * Builds a default range from the calendar's day to the next day, as unpadded year-month-day
     * strings. MONTH is zero-based, hence the +1, so month index 2, day 5 gives "...-3-5".
     */
    public void loadSchedules() {
        DateInputValue rv = new DateInputValue();
        // The range is computed only while beginDate is empty. After the first call the stored
        // range is reused, even if the calendar changes later.
        if (StringUtils.isNullOrEmpty(beginDate)) {
            beginDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            // The lenient Calendar rolls day 32 over to the first of the next month, so endDate
            // stays a valid date at a month end.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            endDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            // The day is stepped back because the same Calendar object was handed to the adapter,
            // which must keep seeing the page's own day. Day 0 rolls back to the last day of the
            // previous month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        }
        rv.BeginDate = beginDate;
        rv.EndDate = endDate;
        rv.EmployeeID = PreferenceUtils.getEmployeeId();
        ApiClient.getInstance().postManagement("GetNewScheduleAndPatrolStorePlanInfo", rv, new ResponseCallback<GetNewScheduleAndPatrolStorePlanInfoRv>(GetNewScheduleAndPatrolStorePlanInfoRv.class) {
            @Override
            public void onSuccess(GetNewScheduleAndPatrolStorePlanInfoRv value) {
                // A response that arrives after the fragment stops being visible is dropped, so
                // hidden or detached views are never touched.
                if (!isVisible()) {
                    return;
                }
                // Any other Result leaves the list and the empty view as they were.
                if (value.Result.equals("ok")) {
                    listView.requestLayout();
                    adapter.setData(value);
                    adapter.notifyDataSetChanged();
                    
                    // getCount is the adapter's own row count, without the header. With zero rows,
                    // the empty view replaces both the refresh layout and the list.
                    if (adapter.getCount() > 0) {
    					emptyView.setVisibility(View.GONE);
    					refreshLayout.setVisibility(View.VISIBLE);
    					listView.setVisibility(View.VISIBLE);
    				} 
                    else {
    					emptyView.setVisibility(View.VISIBLE);
    					refreshLayout.setVisibility(View.GONE);
    					listView.setVisibility(View.GONE);
    				}
                }
            }
        });

    }

    /**
     * Replaced in onActivityCreated by a fresh instance moved to this page's day.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Requires the fragment to be created through newInstance, because otherwise there are no
        // arguments to read.
        int position = args.getInt("mPosition");
        calendar = Calendar.getInstance();
        // The offset is position minus 5000. For example, position 5003 is three days after today
        // and 4999 is yesterday.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + (position - 5000));
        initViews(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_calendar, null);
    }

    @Override
    public void onResume() {
        // onResume runs after onActivityCreated, so the list and adapter already exist when either
        // load runs.
        super.onResume();
        // A stored range is reused on resume.
        if (!StringUtils.isNullOrEmpty(beginDate)) {
            loadScheduleRange(beginDate, endDate);
        } else {
            loadSchedules();
        }
    }

    private void initViews(View rootView) {
    	refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.calendar_refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.calendar_list_view);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		refreshLayout.setRefreshing(false);
		
		emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty_view);
		//1初始化
        adapter = new CalendarScheduleAdapter(getActivity(), getResources(), handler, calendar);

        // 工作台-日历--Activity去加headerView----Activity --start
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_calendar_ll_ck, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);
        // end

        // 设置listView数据:日程new Schedule,巡店计划new PatrolStorePlan
        listView.setAdapter(adapter);

        // 点击
        listView.setOnItemClickListener(adapter);
    }

    /**
     * This records the range, so a later onResume reloads the same range.
     */
    public void loadScheduleRange(String beginDate, String endDate) {
        // Stores the range first, so a later onResume repeats this query.
        this.beginDate = beginDate;
        this.endDate = endDate;
        DateInputValue rv = new DateInputValue();
        rv.BeginDate = beginDate;
        rv.EndDate = endDate;
        rv.EmployeeID = PreferenceUtils.getEmployeeId();
        // Same request and result handling as loadSchedules, but with the range given by the
        // caller.
        ApiClient.getInstance().postManagement("GetNewScheduleAndPatrolStorePlanInfo", rv,
 new ResponseCallback<GetNewScheduleAndPatrolStorePlanInfoRv>(GetNewScheduleAndPatrolStorePlanInfoRv.class) {
            @Override
            public void onSuccess(GetNewScheduleAndPatrolStorePlanInfoRv value) {
                if (!isVisible()) {
                    return;
                }
                if (value.Result.equals("ok")) {
                    listView.requestLayout();
                    adapter.setData(value);
                    adapter.notifyDataSetChanged();
                    
                    if (adapter.getCount() > 0) {
    					emptyView.setVisibility(View.GONE);
    					refreshLayout.setVisibility(View.VISIBLE);
    					listView.setVisibility(View.VISIBLE);
    				} 
                    else {
    					emptyView.setVisibility(View.VISIBLE);
    					refreshLayout.setVisibility(View.GONE);
    					listView.setVisibility(View.GONE);
    				}
                }
            }
        });
    }

    // 回调
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The pager host forwards activity results here for the page on screen.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        int currentRequestCode = this.requestCode;
    }
}
