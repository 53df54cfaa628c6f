/*
 * Lets the user pick one or more employees, or switch to a department picker, and hands the choice
 * back to the caller as an "EmployeeOrGroup" extra with RESULT_OK. onCreate reads the incoming
 * EmployeeOrGroup and several boolean intent flags in initViews; these set the title, the header
 * and which of three loaders initData starts, and pull-to-refresh repeats the same choice. Each
 * loader fills employeeAdapter, re-checks the employees the caller already chose, and updates the
 * confirm button and the strip of chosen employees. A list tap either finishes at once with one
 * employee (single choice) or toggles a check, and the confirm button builds the result from a
 * list that depends on the mode.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.EmployeeAdapter;
import com.ixlevel.checkin.adapter.EmployeeListAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.ApprovalItemApprover;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.letterlist.LetterBar;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetEmployeeAuthorizedRv;
import com.ixlevel.checkin.vo.in.GetGraspEmployeesIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.ixlevel.checkin.vo.out.GetEmployeeAuthorizedIn;
import com.ixlevel.checkin.vo.out.GetTrackQueryEmployeesAndGroupsIn;
import com.ixlevel.checkin.vo.out.GetTrackQueryEmployeesAndGroupsRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own refresh listener and its own click handler; onClick dispatches on the
 * view id for both header rows and footer buttons.
 */
@ScreenName("选择员工或部门页")
public class SelectEmployeeOrGroupActivity extends BaseActivity implements
        SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Shared client used by loadAuthorizedEmployees; the other loaders call
     * ApiClient.getInstance() directly.
     */
    private ApiClient apiClient = ApiClient.getInstance();
    private LetterBar letterBar;
    private ListView employeeList;
    private TextView letterOverlay;
    /**
     * Holds every selectable employee with its check state, and also does keyword filtering and
     * letter-to-position lookup.
     */
    private EmployeeListAdapter employeeAdapter;
    private SearchBar searchBar;
    private SwipyRefreshLayout refreshLayout;
    private EmployeeDao employeeDao;
    /**
     * The caller's EmployeeOrGroup, which must be present: initViews reads selection.isGroupEnable
     * before any null test. Its flags and its employees list drive most branches in this class.
     */
    private EmployeeOrGroup selection;
    private RelativeLayout titleLayout;

    private View simpleTitleBar;
    /**
     * Set when the "notitle" extra is above zero; then no header is added to the list and item
     * click positions are shifted by one.
     */
    private boolean isNoTitle;


    private View multiChoiceBar;
    private Button confirmButton;

    //水平滚动，用于显示已选的人员

    private HorizontalListView selectedList;

    /**
     * Horizontal strip of chosen employees. In apply mode its data is also the list that
     * confirmSelection returns.
     */
    private EmployeeAdapter selectedAdapter;

    /**
     * selectedScroll, selectedContainer and singlePhoto are assigned only in discussion mode and
     * stay null otherwise, so only discussion paths may touch them.
     */
    private HorizontalScrollView selectedScroll;
    private LinearLayout selectedContainer;
    private ImageView singlePhoto;
    private boolean isDiscuss;
    /**
     * Read from "DISENUSS_SELECT_EMP" with a default of true, so a discussion screen adds members
     * unless the caller passes false.
     */
    private boolean isAddMode;
    private boolean isHhOrder;
    private boolean isApplyMode;
    /**
     * Id sent to the approver service; read only in apply mode and 0 when the extra is missing.
     */
    private int approvalItemId;
    private boolean isCc;
    private View approveAllView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData uses employeeAdapter and refreshLayout, which initViews creates,
        // and bindClickListeners needs the content view that initViews sets.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        bindClickListeners();
    }

    /**
     * 已选人员
     */
    private ArrayList<Employee> selectedEmployees;

    /**
     * 已选的图片数据
     */
    private ArrayList<Employee> chosenEmployees;

    /**
     * 初始化界面
     */
    private void initViews() {
        Intent i = getIntent();
        setContentView(R.layout.activity_select_employee_or_group);
        selection = (EmployeeOrGroup) i.getSerializableExtra("EmployeeOrGroup");
        isDiscuss = i.getBooleanExtra("ISDISCUSS", false);
        isCc =i.getBooleanExtra("CC", false);
        isHhOrder = i.getBooleanExtra("ISHHORDER", false);
        isAddMode = i.getBooleanExtra("DISENUSS_SELECT_EMP", true);

        confirmButton = (Button) findViewById(R.id.btn_positive);
        letterBar = (LetterBar) findViewById(R.id.letter_bar);
        employeeList = (ListView) findViewById(R.id.lv_employee);
        letterOverlay = (TextView) findViewById(R.id.tv_overlay);
        simpleTitleBar = findViewById(R.id.simple_title_bar);
        View header;

        // CC mode inflates a header with an approve-all entry. That entry is made visible and
        // clickable only when the cached int "78DataAuthority" equals 1.
        if (isCc) {
            header = LayoutInflater.from(this).inflate(
                    R.layout.header_select_employee_approve, null);
            approveAllView = header.findViewById(R.id.tv_approve_all);
            View llGroup=header.findViewById(R.id.ll_group);
            if (CacheUtils.getInt("78DataAuthority")==1) {
                approveAllView.setVisibility(View.VISIBLE);
                approveAllView.setOnClickListener(this);
            }

            llGroup.setOnClickListener(this);
        } else {
            header = LayoutInflater.from(this).inflate(
                    R.layout.header_select_employee_group, null);
            View ll_group = header.findViewById(R.id.ll_group);
            ll_group.setOnClickListener(this);
        }


        // In both headers the group row is shown only when the caller enables group selection.
        if (selection.isGroupEnable) {
            header.findViewById(R.id.ll_group).setVisibility(View.VISIBLE);
        } else {
            header.findViewById(R.id.ll_group).setVisibility(View.GONE);

        }
        multiChoiceBar = findViewById(R.id.ll_multi_choice);
        // The multi-choice bar, which holds the confirm button, appears only for multi-choice
        // selection.
        if (selection.isEmployeeMulityChoice) {
            multiChoiceBar.setVisibility(View.VISIBLE);
        } else {
            multiChoiceBar.setVisibility(View.GONE);
        }
        selectedList = (HorizontalListView) findViewById(R.id.employee_list);

        // Discussion mode hides the horizontal list and shows a photo scroll instead. selectedList
        // still gets an adapter and setSelection calls, so those lines stay harmless.
        if (isDiscuss) {
            selectedList.setVisibility(View.GONE);
            selectedScroll = (HorizontalScrollView) findViewById(R.id.scroll_employee);
            selectedScroll.setVisibility(View.VISIBLE);
            selectedContainer = (LinearLayout) findViewById(R.id.selected_photo_container);
            singlePhoto = (ImageView) findViewById(R.id.iv_employee_photo);
        }

        selectedAdapter = new EmployeeAdapter(getHostActivity());
        selectedList.setAdapter(selectedAdapter);
        isApplyMode = i.getBooleanExtra("SELECT_APPLY", false);
        selectedAdapter.setShowDivider(isApplyMode);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        // Apply mode changes the title and search hint and reads the approval item id that
        // loadApprovers sends.
        if (isApplyMode) {
            ((TextView) findViewById(R.id.tv_title)).setText("选择审批人");
            searchBar.setHint("人员姓名");
            approvalItemId = i.getIntExtra("SELECT_APPROVALITEM_ID", 0);
        }
        if (isHhOrder){
            ((TextView) findViewById(R.id.tv_title)).setText("选择经手人");
            searchBar.setHint("经手人姓名");
        }

        int noTitle = i.getIntExtra("notitle", -1);
        // A header is added only when "notitle" is not positive and the screen is not in apply
        // mode. itemClickListener relies on exactly this rule for its position arithmetic.
        if (noTitle > 0) {
            titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
            titleLayout.setVisibility(View.GONE);
            simpleTitleBar.setVisibility(View.VISIBLE);

            isNoTitle = true;
        } else {
            if (!isApplyMode)
                employeeList.addHeaderView(header);

        }

        searchBar.setFocusable(true);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);


        employeeAdapter = new EmployeeListAdapter(this);
        employeeList.setAdapter(employeeAdapter);
        // In discussion add mode the adapter restricts selection, and onItemClick ignores taps on
        // members that were checked from the start.
        employeeAdapter.setRestrictSelect((isDiscuss && isAddMode));
        employeeList.setOnItemClickListener(itemClickListener);
        letterBar.setTextView(letterOverlay);
        letterBar.setOnTouchingLetterChangedListener(letterChangeListener);
        searchBar.addOnTextChangeListener(searchTextWatcher);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(this);


        if (isDiscuss) {
            TextView title = (TextView) findViewById(R.id.tv_title);
            if (!isAddMode) {
                title.setText("移除成员");
            } else {
                title.setText("添加成员");
            }
        }

        // Pre-fills the strip with the employees the caller passed in, before any loading.
        if (selection != null) {
            selectedAdapter.refresh(selection.employees);
        }


    }

    /**
     * 初始化数据
     */
    private void initData() {
        employeeDao = new EmployeeDao(this);
        // The adapter's checkable flag is the inverse of the multi-choice flag.
        employeeAdapter.setCheckable(!selection.isEmployeeMulityChoice);
        // Remove mode shows only the current members and never loads from the network; onRefresh
        // returns early for the same case.
        if (isDiscuss && !isAddMode) {
            //移除成员，只显示已有成员
            employeeAdapter.setEmployees(selection.employees);
        } else {
            // The caller's employees are checked here and checked again by each loader after it
            // replaces the data. The spinner start is queued on the view, so it runs after
            // onCreate returns.
            employeeAdapter.checkEmployees(selection.employees);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            // Loader choice is hh order first, then the authorized list, then approvers in apply
            // mode. onRefresh repeats this order.
            if (isHhOrder) {
                loadGraspEmployees();
            } else {
                if (!isApplyMode) {
                    loadAuthorizedEmployees();
                } else {
                    loadApprovers();
                }
            }
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_positive).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit filters the adapter by the full current text.
            employeeAdapter.setKeyword(s.toString());
            searchBar.setFocusable(true);
        }
    };
    private LetterBar.OnTouchingLetterChangedListener letterChangeListener = new LetterBar.OnTouchingLetterChangedListener() {
        @Override
        public void onLetterChanged(String s) {
            // Maps the first letter to an adapter position, where -1 means no employee starts with
            // it, and jumps the list there.
            int section = employeeAdapter.getPositionForLetter(s.charAt(0));
            if (section != -1) {
                employeeList.setSelection(section);
            }
        }
    };


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Employee emp;
            // With a header present, ListView counts it as position 0, so row n arrives as n+1 and
            // position - 1 gives the adapter index. Without a header (no-title or apply mode) the
            // position is raised by one so the same subtraction works. For example, tapping the
            // first row with no header gives 0, which becomes 1, which maps to index 0. A tap on
            // the header itself stays 0 and is ignored.
            if (isNoTitle) {
                position += 1;
            }
            if (isApplyMode && !isNoTitle) {
                // In apply mode the header is also skipped, so the same one-step shift applies;
                // when both flags are set the position is shifted only once.
                position += 1;
            }

            if (position > 0) {
                //由于有header存在，位置需要减一
                if (!selection.isEmployeeMulityChoice) {
                    // Single choice returns just the tapped employee and closes the screen
                    // immediately.
                    emp = employeeAdapter.getItem(position - 1);
                    Intent i = new Intent();
                    EmployeeOrGroup eog = new EmployeeOrGroup();
                    eog.isEmployee = true;
                    eog.employees = new ArrayList<Employee>();
                    eog.employees.add(emp);
                    i.putExtra("EmployeeOrGroup", eog);
                    setResult(Activity.RESULT_OK, i);
                    finish();

                } else {

                    Employee emp1 = employeeAdapter.getItem(position - 1);

                    if (isDiscuss && isAddMode) {
                        // Example: a member checked on entry with IsOnclick false ignores the tap.
                        // An unchecked employee is toggled and gets IsOnclick set, so later taps
                        // toggle it freely.
                        if (!emp1.IsChecked || emp1.IsOnclick) {
                            //如果之前未被选中 或者之前被选中了之后被反选了 就直接操作这个item 否则点击不生效
                            emp1.IsOnclick = true;
                            employeeAdapter.toggleChecked(position - 1);
                            refreshConfirmButton();
                        }
                    } else {
                        // Other multi-choice modes always toggle. Apply mode keeps its own ordered
                        // list in selectedAdapter, while the other modes recompute the strip from
                        // the adapter's checks.
                        emp1.IsOnclick = true;
                        employeeAdapter.toggleChecked(position - 1);

                        if (isApplyMode) {
                            updateApplySelection(emp1);
                        } else {
                            refreshConfirmButton();
                        }
                    }
                }
            }
        }
    };


    private void cancelSelection() {
        finish();
    }

    /**
     * 更新已选人员的图片显示
     */
    private void updateSelectedPhotos(ArrayList<Employee> employees) {
        // Keeps the photo row in step with the given list by comparing IDs. The first call adopts
        // the list, puts the first photo in singlePhoto and adds one inflated view per remaining
        // employee. Later calls handle at most one change each: the first employee added or the
        // first one removed.
        if (employees == null) {
            return;
        }
        if (null == chosenEmployees) {
            chosenEmployees = employees;
            if (employees.size() > 0) {
                singlePhoto.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(singlePhoto,employees.get(0).Photo);

                for (int i = 1; i < employees.size(); i++) {
                    View child = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_selected_employee_photo, null);
                    ImageView photo = (ImageView)child.findViewById(R.id.iv_employee_photo1);
                    ImageLoadUtils.loadImage(photo,employees.get(i).Photo);
                    // Detaches the photo from its inflated parent, because a view can have only
                    // one parent and addView would throw otherwise.
                    ViewGroup parent = (ViewGroup)photo.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    selectedContainer.addView(photo);
                }
            }
        } else {

            // A longer list means an addition. The first incoming employee whose ID is not yet in
            // chosenEmployees is appended and given one view, and the loop then stops.
            if (employees.size() > chosenEmployees.size()) {
                //如果传进来的比已有的大，新选进成员
                for (int i = 0; i < employees.size(); i++) {
                    Employee tem = employees.get(i);
                    boolean contains = false;

                    for (Employee emp : chosenEmployees) {
                        if (tem.ID == emp.ID) {
                            contains = true;
                            break;
                        }
                    }

                    if (!contains) {
                        chosenEmployees.add(tem);

                        // When the incoming list holds exactly one employee, that photo goes into
                        // singlePhoto rather than into the container.
                        if (employees.size() == 1) {
                            singlePhoto.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImage(singlePhoto, tem.Photo);
                        } else {
                            View child = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_selected_employee_photo, null);
                            ImageView photo = (ImageView) child.findViewById(R.id.iv_employee_photo1);
                            ImageLoadUtils.loadImage(photo, tem.Photo);

                            ViewGroup parent = (ViewGroup) photo.getParent();
                            if (parent != null) {
                                parent.removeAllViews();
                            }
                            selectedContainer.addView(photo);
                        }
                        break;
                    }
                }
            } else if (employees.size() < chosenEmployees.size() && chosenEmployees.size() > 0) {
                //取消了某些成员
                for (int i = 0; i < chosenEmployees.size(); i++) {
                    Employee exsited = chosenEmployees.get(i);
                    boolean contains = false;
                    for (Employee em : employees) {
                        if (em.ID == exsited.ID) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        chosenEmployees.remove(exsited);
                        // For an index above 0, the container child at that same index is removed.
                        if (i > 0) {
                            selectedContainer.removeViewAt(i);
                        } else {
                            //删除的是第一个，
                            if (chosenEmployees.size() > 0) {
                                //还有成员就更新
                                ImageLoadUtils.loadImage(singlePhoto, chosenEmployees.get(0).Photo);
                            } else {
                                //没成员了就全删掉
                                selectedContainer.removeAllViews();
                            }
                            //还得把紧跟在第一个人的人也删除！
                            if (selectedContainer.getChildCount() > 1) {
                                selectedContainer.removeViewAt(1);
                            }
                        }

                        break;
                    }
                }
            }

        }
    }


    /**
     * 确认选择
     */
    private void confirmSelection() {
        // The result list depends on the mode: chosenEmployees in discussion mode, the strip's
        // data in apply mode, and the adapter's checked employees otherwise. The result is always
        // flagged as employee and multi-choice.
        Intent i = new Intent();
        EmployeeOrGroup eog = new EmployeeOrGroup();
        if (isDiscuss) {
            eog.employees = chosenEmployees;
        } else if (isApplyMode) {
            eog.employees = selectedAdapter.getData();
        } else {
            eog.employees = employeeAdapter.getCheckedEmployees(isDiscuss);
        }
        eog.isEmployee = true;
        eog.isEmployeeMulityChoice = true;
        i.putExtra("EmployeeOrGroup", eog);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Request code 1 is the one onActivityResult handles. isRadio is the inverse of group
     * multi-choice, and MenuNum is forwarded from this screen's intent with a default of 0.
     */
    private void openDepartmentPicker() {
        Intent intent = new Intent();
        intent.setClass(getHostActivity(), DepartmentSelecctActivity.class);
        intent.putExtra("isRadio",!selection.isGroupMulitChoice);
        intent.putExtra("MenuNum",getIntent().getIntExtra("MenuNum",0));
        startActivityForResult(intent, 1);
    }

    /**
     * Reuses the picker's returned intent as this screen's result. Its other extras pass through,
     * and the groups under "EmployeeGroups" are wrapped as a non-employee EmployeeOrGroup.
     */
    private void onDepartmentPicked(Intent i) {
        EmployeeOrGroup eog = new EmployeeOrGroup();
        eog.isEmployee = false;
        eog.groups = (ArrayList) i
                .getSerializableExtra("EmployeeGroups");
        i.putExtra("EmployeeOrGroup", eog);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    private void loadAuthorizedEmployees() {
        // When the caller sets isPermissionCheckUser, nothing is loaded; the spinner stops and the
        // list stays as initData left it.
        if (selection.isPermissionCheckUser) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Menu 83 is fetched from "GPSService" instead of the management endpoint. Both outcomes
        // pass result.Employees to setEmployeeList.
        if (this.selection.MenuId == 83) {
            BaseIN in = new GetTrackQueryEmployeesAndGroupsIn();
            in.MenuID = 83;
            Type t = new TypeToken<GetTrackQueryEmployeesAndGroupsRv>() {
            }.getType();
            apiClient.postToService("GetTrackQueryEmployeesAndGroups", "GPSService", in, new BaseResultCallback<GetTrackQueryEmployeesAndGroupsRv>(t) {
                @Override
                public void onSuccess(GetTrackQueryEmployeesAndGroupsRv result) {
                    refreshLayout.setRefreshing(false);
                    if (result.Result.equals("ok")) {
                        setEmployeeList(result.Employees);
                    } else {
                        setEmployeeList(result.Employees);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });

        } else {
            // Other menus ask for the employees authorized for selection.MenuId, including the
            // current user and admins.
            GetEmployeeAuthorizedIn getEmployeeAIn = new GetEmployeeAuthorizedIn();
            getEmployeeAIn.MenuID = this.selection.MenuId;
            getEmployeeAIn.IsIncludeSelf = true;
            getEmployeeAIn.IsIncludeAdmin = true;
            apiClient.postManagement("GetEmployeeAuthorized", getEmployeeAIn,
                    new BaseResultCallback<GetEmployeeAuthorizedRv>(GetEmployeeAuthorizedRv.class) {

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            // A failure shows a load-failed toast and stops the spinner.
                            ToastUtils2.showToastResId(R.string.select_employee_load_failed);
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(GetEmployeeAuthorizedRv result) {
                            // Both outcomes pass the returned employees to setEmployeeList.
                            if ("ok".equals(result.getResult())) {
                                refreshLayout.setRefreshing(false);
                                setEmployeeList(result.Employees);// 设置列表数据
                            } else {
                                setEmployeeList(result.Employees);
                            }
                        }
                    });
        }

    }


    /**
     * 加载审批人
     */
    private void loadApprovers() {
        BaseIdIN idIN = new BaseIdIN();
        // Asks the attendance service for the approvers of the chosen approval item.
        idIN.ID = approvalItemId;

        Type type = new TypeToken<BaseListRV<ApprovalItemApprover>>() {
        }.getType();
        ApiClient.getInstance().postAttendance("GetApprovalItemApprover", idIN, new BaseResultCallback<BaseListRV<ApprovalItemApprover>>(type) {
            @Override
            public void onFailulreResult(BaseListRV<ApprovalItemApprover> result) {
                super.onFailulreResult(result);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseListRV<ApprovalItemApprover> result) {
                // Each approver becomes an Employee with ID, name, group name and photo. Earlier
                // choices are re-checked, and the strip is not recomputed because apply mode
                // tracks it in selectedAdapter. The list is replaced only when the response has
                // data.
                if (!ListUtils.isEmpty(result.ListData)) {
                    ArrayList<Employee> employees = new ArrayList<>();
                    for (ApprovalItemApprover approver : result.ListData) {
                        Employee employee = new Employee();
                        employee.ID = approver.EmployeeID;
                        employee.Name = approver.EmployeeName;
                        employee.GroupName = approver.EmployeeGroupName;
                        employee.Photo = approver.EmployeePhoto;
                        employees.add(employee);
                    }
                    employeeAdapter.setEmployees(employees);
                    employeeAdapter.checkEmployees(selection.employees);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * 读取精确进销存的员工
     */
    private void loadGraspEmployees() {
        Type type = new TypeToken<BaseObjRV<List<GraspEmployees>>>() {
        }.getType();
        GetGraspEmployeesIn in = new GetGraspEmployeesIn();
        // Sends IsStop 1 and MenuID 78 as the request filter.
        in.IsStop = 1;
        in.MenuID = 78;
        ApiClient.getInstance().postFmcg("GetGraspEmployees", in, new BaseResultCallback<BaseObjRV<List<GraspEmployees>>>(type) {
            @Override
            public void onSuccess(BaseObjRV<List<GraspEmployees>> result) {
                refreshLayout.setRefreshing(false);
                if ("ok".equals(result.getResult())) {
                    ArrayList<Employee> employees = new ArrayList<>();
                    if (!ListUtils.isEmpty(result.Obj)) {
                        for (GraspEmployees g : result.Obj) {
                            // Maps each GraspEmployees record to an Employee carrying ETypeID,
                            // names and DTypeID, with a fixed group label.
                            Employee employee = new Employee();
                            employee.ETypeID = g.ETypeID;
                            employee.Name = g.EFullName;
                            employee.DFullName = g.DFullName;
                            employee.DTypeID = g.DTypeID;
                            employee.GroupName = "默认部门";
                            employees.add(employee);
                        }
                    }
                    // Paid edition shows the full list. Otherwise the list goes through
                    // setEmployeeList, which may cut it down to the current user.
                    if(CacheUtils.isPaidEdition()) {
                        employeeAdapter.setEmployees(employees);

                        employeeAdapter.checkEmployees(selection.employees);
                        refreshConfirmButton();
                    } else {
                        setEmployeeList(employees);
                    }
                } else {
                    // A non-ok result keeps the current list and shows an error toast.
                    ToastUtils2.showToastResId(R.string.select_employee_load_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                refreshLayout.setRefreshing(false);
                ToastUtils2.showToastResId(R.string.select_employee_load_failed);
            }
        });
    }


    /**
     * 设置员工列表
     */
    private void setEmployeeList(ArrayList<Employee> employees) {

        // Restriction applies only outside CC mode, when the cached int under MenuId +
        // "DataAuthority" is 0 and MenuId is not 80. For example, MenuId 83 reads
        // "83DataAuthority". In that case the list is reduced to the current employee if present
        // and left whole if not.
        if (!isCc && CacheUtils.getInt(this.selection.MenuId + "DataAuthority")==0
                && this.selection.MenuId != 80
        ) {
            int employeeId = CacheUtils.getEmployeeId();
            for (int i=0;i<employees.size();i++) {
                if (employees.get(i).ID == employeeId) {
                    //无数据权限时只保留自己
                    Employee self = employees.get(i);
                    // Mutates the passed list in place, keeping only the saved self entry.
                    employees.clear();
                    employees.add(self);
                    break;
                }
            }

        }
        // Replaces the data first, then re-checks the caller's employees, then updates the button
        // and strip from those checks.
        employeeAdapter.setEmployees(employees);
        employeeAdapter.checkEmployees(selection.employees);
        refreshConfirmButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads. The loader is chosen in the same order as initData.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (isDiscuss && !isAddMode) {
                return;
            }
            employeeAdapter.getCheckedEmployees(isDiscuss);
            if (isHhOrder) {
                loadGraspEmployees();
            } else {
                if (!isApplyMode) {
                    loadAuthorizedEmployees();
                } else {
                    loadApprovers();
                }
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Only the department picker's request code is handled, and
        // a picked department also closes this screen.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == 1) {
            onDepartmentPicked(data);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group:
                openDepartmentPicker();
                break;
            case R.id.btn_cancel:
                cancelSelection();
                break;
            case R.id.btn_positive:
                confirmSelection();
                break;
            case R.id.tv_approve_all: {
                // Approve-all returns only the APPROVAL_SELECT_ALL flag, with no EmployeeOrGroup
                // extra.
                Intent data = new Intent();
                data.putExtra("APPROVAL_SELECT_ALL", true);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after toggleChecked, so e.IsChecked already holds the new state. Unchecking removes the
     * first entry with the same ID; checking appends. For example, with A and B in the strip,
     * unchecking B leaves A alone, so the button shows the count label for 1.
     */
    private void updateApplySelection(Employee e) {
        selectedEmployees = selectedAdapter.getData();
        if(selectedEmployees == null) {
            selectedEmployees = new ArrayList<>();
        }
        if (!e.IsChecked) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                if (selectedEmployees.get(i).ID == e.ID) {
                    selectedEmployees.remove(i);
                    break;
                }
            }
        } else {
            selectedEmployees.add(e);
        }

        int num = selectedEmployees.size();
        if (num == 0) {
            confirmButton.setText(R.string.select_employee_confirm);
        } else {
            // The count goes into the format resource; a zero count falls back to the plain label.
            String label = getString(R.string.select_employee_confirm_count, num);
            confirmButton.setText(label);
        }

        // Confirm is enabled only when at least one employee is chosen.
        confirmButton.setEnabled((num > 0) ? true : false);
        // 设置已选择的员工

        if (isDiscuss) {
            updateSelectedPhotos(selectedEmployees);
        } else {
            selectedAdapter.refresh(selectedEmployees);
        }

        // Scrolls the strip to its end so the newest choice is visible.
        selectedList.setSelection(selectedAdapter.getCount());
    }

    /**
     * Recomputes the count and the strip from the adapter's checked employees, treating a null
     * list as zero chosen.
     */
    private void refreshConfirmButton() {
        // 确认按钮
        ArrayList<Employee> employees = employeeAdapter.getCheckedEmployees(isDiscuss);
        int num = employees == null ? 0 : employees.size();
        if (num == 0) {
            confirmButton.setText(R.string.select_employee_confirm);
        } else {
            String label = getString(R.string.select_employee_confirm_count, num);
            confirmButton.setText(label);
        }

        confirmButton.setEnabled((num > 0) ? true : false);
        // 设置已选择的员工

        if (isDiscuss) {
            updateSelectedPhotos(employees);
        } else {
            selectedAdapter.refresh(employees);
        }

        selectedList.setSelection(selectedAdapter.getCount());
    }

}
