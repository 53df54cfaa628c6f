/*
 * Shows a department tree as a ViewPager of list pages, one level per page, with a row of tabs
 * above it that jumps back to earlier pages. Data comes either straight into initAdapter as a flat
 * group list, which initEmployyeGroup folds into a single root page, or through getEmployeeGroups
 * and filterData. Those build the groups on a background thread and post them to handler_list,
 * which calls initAdapter on the thread that created the view. Tapping a group that has children
 * appends a page and a tab. Selecting an earlier page drops every later page and its tab.
 * setSelect, setDepartSelectMode, onLongOnClick, isSearch and isOnlySeeMyself are read when
 * initAdapter runs, so they must be set before it.
 */
package com.ixlevel.checkin.view.department;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.DepartSelectMode;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.comparator.EmployeeGroupComparator;
import com.ixlevel.checkin.entity.factory.EmployeeGroupFactory;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.vo.in.GetEmployeesAndGroupsAuthorizedRv;
import com.ixlevel.checkin.vo.out.GetEmployeesAndGroupsAuthorizedIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the page list shared with DepartmentPagerAdapter and keeps the tab strip in step with it.
 */
public class DepartmentSelectView extends LinearLayout {
    private Context mContext;
    /**
     * The inflated layout, added as this view's only child in init.
     */
    View v_select;
    private ViewPager viewPager;
    private DepartmentPagerAdapter viewPagerAdapter;
    private LinearLayout ll_Tab_Parent;
    /**
     * One entry per pager page, and the adapter is given this same list. Index 0 is the root built
     * by initEmployyeGroup, and each later entry wraps the children of the group tapped on the
     * page before. Pages change only after notifyDataSetChanged.
     */
    private ArrayList<EmployeeGroup> list_ShwoEmployeeGroup;
    /**
     * The flat group list last given to initEmployyeGroup; onPageSelected searches it to fill in
     * the children of groups that have none yet.
     */
    private ArrayList<EmployeeGroup> list_Employee;
    private HorizontalScrollView horizontalListView;
    /**
     * Tab views in order: list_top[i] and child i of ll_Tab_Parent both lead to page i + 1.
     */
    private ArrayList<View> list_top;
    /**
     * Refresh layout that is enabled only while the visible list sits at its first row, and whose
     * spinner is stopped when data arrives.
     */
    private SwipyRefreshLayout srl;
    Handler handler = new Handler();
    /**
     * The only message code handler_list acts on; messages with any other what value are ignored.
     */
    private int SEND_MSG = 1546;
    /**
     * Cap on the number of pages. Once the page count reaches it, taps no longer open pages and
     * onPageSelected stops loading children.
     */
    private final int DepartmentSize = 11;
    public OnClickChildItemListener onClickChildItemListener;
    public OnClickStartInfoListener onClickStartInfoListener;

    public boolean isOpenSelect;
    public boolean isRadio;
    public boolean isSearch;
    /**
     * When true, initEmployyeGroup removes every employee whose ID differs from the cached current
     * employee ID.
     */
    public boolean isOnlySeeMyself;
    private TextView tv_openselect;
    private DepartmentSelectAdapter.OnSelectDataListenr onSelectDataListenr;
    /**
     * Default mode until setDepartSelectMode replaces it; its str_openselect is the label text.
     */
    private DepartSelectMode departSelectMode=new DepartSelectMode();
    /**
     * Read only inside initAdapter, so it must be assigned before that call.
     */
    public DepartmentPagerAdapter.OnItemDepartmentLongOnClickListener onLongOnClick;

    public DepartmentSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DepartmentSelectView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only stores the flags; they reach the pager adapter on the next initAdapter call.
     */
    public void setSelect(boolean isOpenSelect,boolean isRadio){
        this.isOpenSelect = isOpenSelect;
        this.isRadio = isRadio;
    }
    /**
     * Inflates the layout and wires the all-employees row to page 0. Through onPageSelected, that
     * drops every deeper page and tab.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        v_select = LayoutInflater.from(mContext).inflate(R.layout.view_department_select, null);

        viewPager = (ViewPager) v_select.findViewById(R.id.vp);
        ll_Tab_Parent = (LinearLayout) v_select.findViewById(R.id.ll_Tab_Parent);
        horizontalListView = (HorizontalScrollView) v_select.findViewById(R.id.horizontalListView);
        tv_openselect=(TextView) v_select.findViewById(R.id.tv_openselect);
        LinearLayout allEmployee=(LinearLayout)v_select.findViewById(R.id.alEmployee);
        allEmployee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        // Created here so initAdapter works even when it is first called with a null list.
        list_ShwoEmployeeGroup = new ArrayList<>();
        list_top = new ArrayList<>();

        addView(v_select);

    }


    /**
     * Builds a new pager adapter each call. A null list keeps the current pages, and a null select
     * listener keeps the one stored earlier, which is how handler_list reuses it. The tab strip is
     * always emptied, since a new adapter starts the tabs over.
     */
    public void initAdapter(ArrayList<EmployeeGroup> list, DepartmentSelectAdapter.OnSelectDataListenr onSelectDataListenr, DepartmentSelectAdapter.OnGetViewListenr onGetViewListenr) {
        if (list != null) {
            this.initEmployyeGroup(list);
        }
        if(onSelectDataListenr!=null){
            this.onSelectDataListenr = onSelectDataListenr;
        }
        tv_openselect.setText(departSelectMode.str_openselect);
        viewPagerAdapter = new DepartmentPagerAdapter(mContext, list_ShwoEmployeeGroup, this.onSelectDataListenr, onGetViewListenr);
        viewPagerAdapter.setOpenSelect(isOpenSelect,isRadio);
        viewPagerAdapter.setDepartSelectMode(departSelectMode);
        ll_Tab_Parent.removeAllViews();
        list_top.clear();
        // Lets each page's list toggle the refresh layout through onScrollListener.
        viewPagerAdapter.onScrollListener = onScrollListener;
        viewPagerAdapter.setOnItemDepartmentLongOnClickListener(onLongOnClick);
        viewPagerAdapter.setOnItemDepartmentOnClickListener(new DepartmentPagerAdapter.OnItemDepartmentOnClickListener() {
            @Override
            public void onItemClick(int position, boolean check, Object data) {
                if (check) {
                    // The wrapper shares the child's lists rather than copying them, so children
                    // added later by onPageSelected show up on this page too.
                    EmployeeGroup departGroup = new EmployeeGroup();
                    EmployeeGroup departGroupChild = list_ShwoEmployeeGroup.get(viewPager.getCurrentItem()).EmployeeGroups.get(position);
                    departGroup.EmployeeGroups = departGroupChild.EmployeeGroups;
                    departGroup.Employees = departGroupChild.Employees;
                    departGroup.SonNum = departGroupChild.SonNum;
                    // A group with neither subgroups nor employees is handed to
                    // onClickChildItemListener instead of opening an empty page.
                    if (departGroup.EmployeeGroups.size() == 0 && departGroup.Employees.size() == 0) {
                        Log.i("TAG", "name:" + departGroupChild.Name + "id:" + departGroupChild.hh_ID);
                        if (onClickChildItemListener != null) {
                            onClickChildItemListener.onItemSelected(departGroupChild);
                        }
                        return;
                    }
                    if (list_ShwoEmployeeGroup.size() >= DepartmentSize) {
                        return;
                    }
                    list_ShwoEmployeeGroup.add(departGroup);
                    // isCheange is set only for the span of this notifyDataSetChanged call.
                    viewPagerAdapter.isCheange = true;
                    viewPagerAdapter.notifyDataSetChanged();
                    viewPagerAdapter.isCheange = false;
                    View v_tab = LayoutInflater.from(mContext).inflate(R.layout.view_department_tab, null);
                    TextView tv_tab_name = (TextView) v_tab.findViewById(R.id.tv_tab_name);
                    LinearLayout ll_tab = (LinearLayout) v_tab.findViewById(R.id.ll_department_tab);
                    tv_tab_name.setText(departGroupChild.getName());
                    // The tab targets the page being added. For example, a tap on page 0 appends
                    // page 1 and the new tab leads to page 1.
                    ll_tab.setOnClickListener(new OnClickTabListener(viewPager.getCurrentItem() + 1));
                    ViewGroup parent = (ViewGroup) v_tab.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    list_top.add(v_tab);
                    ll_Tab_Parent.addView(v_tab);

                    // Moving to the new page runs onPageSelected, which loads the next level of
                    // children and scrolls the tabs.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    Log.i("TAG", "test");

                    if (onClickStartInfoListener != null) {
                        onClickStartInfoListener.onStartInfo(data);
                    }
                }


            }
        });

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }
    /**
     * Passes through only once initAdapter has created the pager adapter; before that it does
     * nothing.
     */
    public void initRadioSelect(){
        if(viewPagerAdapter!=null){
            viewPagerAdapter.initRadioSelect();
        }
    }
    /**
     * 初始化部门数据
     */
    public void initEmployyeGroup(ArrayList<EmployeeGroup> list) {
        if(list==null){
            return;
        }
        list_Employee = list;
        EmployeeGroup departGroup = new EmployeeGroup();
        if (!list.isEmpty()) {
            ArrayList<EmployeeGroup> list_temp = new ArrayList<>();
            for (int i = 0; i <= 10; i++) {
                for (EmployeeGroup dd : list) {
                    if (dd.Level == i) {
                        list_temp.add(dd);
                    }
                }
            }
            for (int b_l = 0; b_l < list_temp.size(); b_l++) {
                EmployeeGroup bbb = list_temp.get(b_l);
                // Null lists are replaced so later size() and add() calls on these groups need no
                // checks.
                if (bbb.EmployeeGroups == null) {
                    bbb.EmployeeGroups = new ArrayList<>();
                }
                if (bbb.Employees == null) {
                    bbb.Employees = new ArrayList<>();
                }
                if (isOnlySeeMyself) {
                    int curemployeeId = CacheUtils.getEmployeeId();
                    // j-- keeps the index on the element that shifted into the removed slot. This
                    // edits the caller's group objects in place.
                    for (int j = 0; j < bbb.Employees.size(); j++) {
                        if (bbb.Employees.get(j).ID != curemployeeId) {

                            bbb.Employees.remove(j);
                            j--;

                        }
                    }
                }
                //是否为最外层
                boolean flag_ouest = true;
                for (int a = 0; a < list_temp.size(); a++) {
                    EmployeeGroup aaa = list_temp.get(a);
                    if (bbb.ParID == aaa.ID) {
                        flag_ouest = false;
                        break;
                    }
                }
                if (bbb.Level == 0) {
                    departGroup.Employees = bbb.Employees;
                } else if (bbb.Level == 1 || flag_ouest) {
                    departGroup.EmployeeGroups.add(bbb);
                } else {
                    boolean flag = false;
                    for (int b = 0; b < departGroup.EmployeeGroups.size(); b++) {
                        EmployeeGroup ddd = departGroup.EmployeeGroups.get(b);
                        if (bbb.Level - 1 == ddd.Level) {
                            flag = true;
                        }
                    }
                    // Search results skip nesting, so deeper groups never appear in search mode.
                    if (flag&&!isSearch) {
                        this.setDepartmentGroup(departGroup.EmployeeGroups, bbb);
                    }

                }
            }
        }
        // Only the local parameter is reassigned; the caller's list keeps its contents, though its
        // elements were edited above.
        list = new ArrayList<EmployeeGroup>();
        list.add(departGroup);
        list_ShwoEmployeeGroup = list;
    }

    /**
     * 找到部门数据的层级关系
     *
     * @param list        部门数据
     * @param departGroup 当前部门
     */
    public boolean setDepartmentGroup(ArrayList<EmployeeGroup> list, EmployeeGroup departGroup) {
        boolean isFind = false;
        for (int i = 0; i < list.size(); i++) {
            EmployeeGroup departmentGroup = list.get(i);
            if (departmentGroup.ID == departGroup.ParID) {
                isFind = true;
                if (departmentGroup.EmployeeGroups == null) {
                    departmentGroup.EmployeeGroups = new ArrayList<>();
                }
                if(departmentGroup.EmployeeGroups.size()!=0){
                    for(int o=0;o<departmentGroup.EmployeeGroups.size();o++){
                        if(departGroup.ID == departmentGroup.EmployeeGroups.get(o).ID){//去除重复数据
                            departmentGroup.EmployeeGroups.remove(o);
                            break;
                        }
                    }
                }
                departmentGroup.EmployeeGroups.add(departGroup);
                break;
            }
        }
        return isFind;
    }

    public void setOnClickChildItemListener(OnClickChildItemListener onClickChildItemListener) {
        this.onClickChildItemListener = onClickChildItemListener;
    }

    public void setOnClickStartInfoListener(OnClickStartInfoListener onClickStartInfoListener) {
        this.onClickStartInfoListener = onClickStartInfoListener;
    }

    /**
     * Called with a group that has neither subgroups nor employees when it is tapped.
     */
    public interface OnClickChildItemListener {
        public abstract void onItemSelected(EmployeeGroup itemChildClick);
    }

    /**
     * Called with the row's data when the pager adapter reports a click with check false.
     */
    public interface OnClickStartInfoListener {
        public void onStartInfo(Object entity);
    }

    /**
     * Stores the refresh layout; the scroll listener, page changes and data arrival toggle it.
     */
    public void setOnScrollListener(SwipyRefreshLayout refreshLayout) {
        srl = refreshLayout;
    }

    /**
     * 记录listview滑动状态的监听
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // The refresh layout is toggled only after scrolling stops.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                return;
            }
            if (srl != null) {
                // The pull gesture is offered only when the list rests at its first row.
                if (view.getFirstVisiblePosition() == 0) {
                    srl.setEnabled(true);
                } else {
                    srl.setEnabled(false);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * Runs on the thread that created the view: DepartmentThread groups the data in the background
     * and hands the groups here, so the pages are swapped only on the UI thread that reads them. A
     * null list makes initAdapter reuse list_ShwoEmployeeGroup.
     */
    Handler handler_list = new Handler() {
        // The cast relies on DepartmentThread being the only sender of SEND_MSG, always with a
        // Pair of groups and view listener.
        public void handleMessage(android.os.Message msg) {

            if (msg.what == SEND_MSG) {
                Pair<ArrayList<EmployeeGroup>, DepartmentSelectAdapter.OnGetViewListenr> built =
                        (Pair<ArrayList<EmployeeGroup>, DepartmentSelectAdapter.OnGetViewListenr>) msg.obj;
                // A null select listener keeps the one stored by an earlier initAdapter call.
                initAdapter(built.first, null, built.second);
                if (srl != null) {
                    srl.setRefreshing(false);
                }
            }

        }

        ;
    };

    /**
     * Remembers a fixed page index; a click moves there and onPageSelected trims the later pages.
     */
    class OnClickTabListener implements OnClickListener {
        int mPosition = 0;

        public OnClickTabListener(int position) {
            mPosition = position;
        }


        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(mPosition);
        }

    }

    /**
     * 滑动监听
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (list_ShwoEmployeeGroup.size() > (position + 1)) {
                // Going back to page position drops every page after it and the tabs for them. Tab i
                // belongs to page i + 1, so removing from index position leaves the tabs for pages
                // 1..position. For example, with 4 pages and position = 1, pages 2 and 3 and tabs 1 and 2
                // go.
                ll_Tab_Parent.removeViews(position, list_top.size() - position);
                while (list_ShwoEmployeeGroup.size() > (position + 1)) {
                    list_ShwoEmployeeGroup.remove(list_ShwoEmployeeGroup.size() - 1);
                    if (list_top.size() > 0) {
                        list_top.remove(list_top.size() - 1);
                    }
                }
                viewPagerAdapter.notifyDataSetChanged();
                // Redraws the list of the page now shown, whose rows may point to removed pages.
                DepartmentSelectAdapter adapter = (DepartmentSelectAdapter) viewPagerAdapter.v_pager[position].getAdapter();
                adapter.notifyDataSetChanged();
            }
            // Loads the next level on demand. Each child group with no subgroups gets every group
            // in list_Employee whose ParID is its ID and whose Level is one deeper. For example, B
            // with no subgroups gains C (ParID B.ID, Level B.Level + 1), so tapping B can open a
            // page. Groups that already have children are skipped, so revisiting adds no
            // duplicates.
            if (position > 0 && list_ShwoEmployeeGroup.size() > position) {
                if(list_ShwoEmployeeGroup.size()<DepartmentSize){
                    if (!isSearch) {
                        EmployeeGroup departmentGroup = list_ShwoEmployeeGroup.get(position);
                        for (int i = 0; i < departmentGroup.EmployeeGroups.size(); i++) {

                            EmployeeGroup group = departmentGroup.EmployeeGroups.get(i);
                            if (group.EmployeeGroups.size() == 0) {
                                for (int j = 0; j < list_Employee.size(); j++) {
                                    EmployeeGroup employeeGroup = list_Employee.get(j);
                                    if (group.ID == employeeGroup.ParID && group.Level == (employeeGroup.Level - 1)) {
                                        group.EmployeeGroups.add(employeeGroup);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Refresh is enabled to match the page's scroll position; a page with no ListView yet
            // counts as being at the top.
            ListView listView = viewPagerAdapter.v_pager[position];
            if (listView != null && listView.getFirstVisiblePosition() != 0) {
                if (srl != null) {
                    srl.setEnabled(false);
                }
            } else {
                if (srl != null) {
                    srl.setEnabled(true);
                }
            }
            // Posted so the scroll runs after the current event, once the tab added by the click
            // is in the strip.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 滚动ScrollView至最右
                    horizontalListView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });

            notifyChanged(position);
        }
    };

    /**
     * treeview 刷新
     *
     * @param position 指定位置
     */
    public void notifyChanged(int position) {
        if (position < 0) {
            position = viewPager.getCurrentItem();
        }
        viewPagerAdapter.notifyDataSetChanged();
        DepartmentSelectAdapter adapter = (DepartmentSelectAdapter) viewPagerAdapter.v_pager[position].getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * A null mode is ignored. The label updates at once, but the pager adapter gets the mode only
     * on the next initAdapter.
     */
    public void setDepartSelectMode(DepartSelectMode departSelectMode) {
        if(departSelectMode==null){
            return;
        }
        this.departSelectMode = departSelectMode;
        if(tv_openselect!=null){
            tv_openselect.setText(departSelectMode.str_openselect);
        }

    }

    /**
     * 筛选数据
     *
     * @param fullData      全部数据
     * @param Settings_Path 部门数据路径
     */
    public void filterData(ArrayList<Employee> fullData, List<EmployeeGroup> list_Group, boolean isSearch, DepartmentSelectAdapter.OnGetViewListenr onGetViewListenr, String Settings_Path) {
        // Grouping runs off the UI thread; the groups are delivered through handler_list with
        // SEND_MSG, which builds the pages from them.
        new Thread(new DepartmentThread(fullData, list_Group, isSearch, onGetViewListenr, Settings_Path)).start();
    }

    /**
     * Picks one of three paths by which inputs are present, and each path ends by sending a
     * SEND_MSG message to handler_list.
     */
    class DepartmentThread implements Runnable {
        ArrayList<Employee> fullData;
        DepartmentSelectAdapter.OnGetViewListenr onGetViewListenr;
        public String Settings_Path;
        List<EmployeeGroup> list_Group;
        boolean isSearch;

        public DepartmentThread(ArrayList<Employee> fullData, List<EmployeeGroup> list_Group, boolean isSearch, DepartmentSelectAdapter.OnGetViewListenr onGetViewListenr, String Settings_Path) {
            this.fullData = fullData;
            this.list_Group = list_Group;
            this.onGetViewListenr = onGetViewListenr;
            this.isSearch = isSearch;
            this.Settings_Path = Settings_Path;
        }

        public void run() {
            // Employees without groups: a search wraps all employees in one Level 0 group and
            // caches nothing. Otherwise the groups stored under "EmployeeGroups" are loaded and
            // combined with the employees.
            if (fullData != null && (list_Group == null || list_Group.size() == 0) && onGetViewListenr != null) {
                if (isSearch) {
                    ArrayList<EmployeeGroup> list2 = new ArrayList<>();
                    EmployeeGroup departmentGroup = new EmployeeGroup();
                    departmentGroup.Employees = fullData;
                    departmentGroup.Level = 0;
                    list2.add(departmentGroup);
                    Message msg = handler_list.obtainMessage(SEND_MSG);
                    msg.obj = Pair.create(list2, onGetViewListenr);
                    handler_list.sendMessage(msg);
                    return;
                }

                list_Group = CacheUtils.getList("EmployeeGroups", new TypeToken<List<EmployeeGroup>>() {
                }.getType());
                ArrayList<EmployeeGroup> list2 = EmployeeGroupFactory.createEmployeeGroupsByEmployee(fullData, (ArrayList<EmployeeGroup>) list_Group);
                if (!isSearch) {
                    // Saves the built tree under Settings_Path, the key the last branch reads back
                    // when no employees are given.
                    CacheUtils.putObject(Settings_Path, list2);//缓存
                }
                Message msg = handler_list.obtainMessage(SEND_MSG);
                msg.obj = Pair.create(list2, onGetViewListenr);
                handler_list.sendMessage(msg);
                return;
            }

            // Both employees and groups given: build the tree and cache it unless searching.
            if (fullData != null && list_Group != null) {
                ArrayList<EmployeeGroup> list2 = EmployeeGroupFactory.createEmployeeGroupsByEmployee(fullData, (ArrayList<EmployeeGroup>) list_Group);
                if (!isSearch) {
                    CacheUtils.putObject(Settings_Path, list2);//缓存

                }
                Message msg = handler_list.obtainMessage(SEND_MSG);
                msg.obj = Pair.create(list2, onGetViewListenr);
                handler_list.sendMessage(msg);
                return;
            }
            // Without employees, the tree is rebuilt from the cached groups for Settings_Path; if
            // that cache is empty too, initAdapter gets null and leaves the pages unchanged.
            if ((list_Group == null || list_Group.size() == 0) && !isSearch) {
                list_Group = CacheUtils.getList(Settings_Path, new TypeToken<List<EmployeeGroup>>() {
                }.getType());
            }
            Message msg = handler_list.obtainMessage(SEND_MSG);
            msg.obj = Pair.create((ArrayList<EmployeeGroup>) list_Group, onGetViewListenr);
            handler_list.sendMessage(msg);
        }

    }


    /**
     * 获取部门信息
     *
     * @param MenuID 权限
     */
    public void getEmployeeGroups(int MenuID, final DepartmentSelectAdapter.OnGetViewListenr onGetViewListenr, final String Settings_Path) {

        // 请求服务器，获取员工组和员工
        GetEmployeesAndGroupsAuthorizedIn getEmployeesAndGroupsAuthorizedIn = new GetEmployeesAndGroupsAuthorizedIn();
        getEmployeesAndGroupsAuthorizedIn.MenuID = MenuID;
        getEmployeesAndGroupsAuthorizedIn.IsIncludeSelf = true;
        getEmployeesAndGroupsAuthorizedIn.IsIncludeAdmin = true;

        ApiClient.getInstance().postManagement("GetEmployeesAndGroupsAuthorized", getEmployeesAndGroupsAuthorizedIn, new BaseResultCallback<GetEmployeesAndGroupsAuthorizedRv>(GetEmployeesAndGroupsAuthorizedRv.class) {
            @Override
            public void onSuccess(GetEmployeesAndGroupsAuthorizedRv getEmployeesAndGroupsAuthorizedRv) {
                if (getEmployeesAndGroupsAuthorizedRv.Result.equals("ok")) {
                    List<EmployeeGroup> list = getEmployeesAndGroupsAuthorizedRv.EmployeeGroups;
                    // 对员工组进行排序
                    if (list != null)
                        Collections.sort(list, new EmployeeGroupComparator());
                    // 后台返回的数据，不是树状结构的，要想办法转成树结构，保存起来
                    filterData(getEmployeesAndGroupsAuthorizedRv.Employees, getEmployeesAndGroupsAuthorizedRv.EmployeeGroups, false, onGetViewListenr, Settings_Path);
                }
            }

            @Override
            public void onFinish() {
                // Runs whatever the result, so the spinner stops even when no data follows. With
                // "ok", handler_list stops it again after the pages are built.
                if (srl != null) {
                    srl.setRefreshing(false);
                }
            }
        });
    }
}
