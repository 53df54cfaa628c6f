/*
 * Shows the colleagues the user is authorized to see in two switchable panels: a flat contact list
 * with a side letter index, and a department view. Both panels are filtered by a search box that
 * matches name or phone number. initViews first fills the shared employees and employeeGroups
 * fields from CacheUtils. loadEmployeesAndGroups fetches them from the management API when the
 * employee list is empty or the user pulls down, and a successful fetch rewrites the cache and the
 * local EmployeeDao table. applyFilter then pushes the data into the ContactListAdapter or the
 * DepartmentSelectView, depending on the isContactsTab flag. Tapping a person opens
 * EmployeeInfoActivity, and a department row's more button opens a call and SMS dialog.
 */
package com.ixlevel.checkin.fragment.communicate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ContactListAdapter;
import com.ixlevel.checkin.adapter.FadeInImageListener;
import com.ixlevel.checkin.activity.EmployeeInfoActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.letterlist.LetterBar;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.view.dialog.AddrListDialog;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetEmployeesAndGroupsAuthorizedRv;
import com.ixlevel.checkin.vo.out.GetEmployeesAndGroupsAuthorizedIn;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人界面
 */
public class ContactsFragment extends BasestFragment implements View.OnClickListener {
    private Button groupsTabView;
    private Button contactsTabView;
    private ListView contactsListView;
    private LetterBar letterBar;
    private RelativeLayout contactsLayout;
    private SwipyRefreshLayout contactsRefreshLayout;
    private SwipyRefreshLayout groupRefreshLayout;
    /**
     * Icon and text colour pairs are loaded once in initViews and swapped between the two tab
     * buttons by updateTabStyle.
     */
    private Drawable selectedIcon;
    private Drawable normalIcon;
    private int selectedColor;
    private int normalColor;
    /**
     * These are looked up from the same ids as contactsTabView and groupsTabView, so they hold the
     * same two buttons; they carry the click listener, while the other pair is restyled.
     */
    Button contactsTab;
    Button groupsTab;
    private RelativeLayout titleLayout;
    private DepartmentSelectView departmentSelectView;
    private LinearLayout headerLayout;
    private TextView closeText;
    int tabIndex = 0; //切换索引
    /**
     * True while the flat contact list is the active panel. applyFilter, switchPanel and the
     * refresh success path all branch on it, and onResume derives it again from whichever panel is
     * visible.
     */
    private boolean isContactsTab = true;//是否是联系人Tab
    private TextView letterTextView;
    private ContactListAdapter employeeAdapter;


    /**
     * This is the last text given to applyFilter; null or empty means no filter is applied.
     */
    private String keyword;
    SearchBar searchBar;
    /**
     * The full, unfiltered data is shared by the cache load, the network refresh and applyFilter.
     * employees stays null until a non-empty cached list or a fetched list arrives.
     */
    ArrayList<Employee> employees;
    ArrayList<EmployeeGroup> employeeGroups;
    private ApiClient apiClient = ApiClient.getInstance();

    /**
     * 人员列表 item点击事件监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), EmployeeInfoActivity.class);
            // The row's employee is handed to EmployeeInfoActivity under the same extra key that
            // the department panel's tap uses.
            intent.putExtra("Intent_Key_Employee", employeeAdapter.getItem(position));
            startActivity(intent);
        }
    };

    /**
     * 右侧字母列表改变监听
     */
    private LetterBar.OnTouchingLetterChangedListener letterTouchListener = new LetterBar.OnTouchingLetterChangedListener() {
        @Override
        public void onLetterChanged(String s) {
            // Only the first character of the touched letter is looked up. The adapter returns -1
            // when no row starts with it, and the list then keeps its scroll position.
            int index = employeeAdapter.getPositionForLetter(s.charAt(0));
            if (index != -1) {
                contactsListView.setSelection(index);
            }
        }
    };

    private void initEvent() {
        //搜索框改变监听
        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, deletions included, so clearing the box passes
                // an empty string and restores the full list.
                applyFilter(s.toString());
            }
        });
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Both refresh layouts share this listener, and switchPanel also calls it directly
            // with TOP to force a first load; any other direction is ignored.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadEmployeesAndGroups();
            }
        }
    };

    /**
     * 部门列表中点击人员，打开人员详情
     */
    private DepartmentSelectView.OnClickStartInfoListener startInfoListener = new DepartmentSelectView.OnClickStartInfoListener() {
        @Override
        public void onStartInfo(Object e) {
            // The department view hands back a plain Object, which is cast to Employee; any other
            // type would throw ClassCastException.
            Intent intent = new Intent(getActivity(), EmployeeInfoActivity.class);
            intent.putExtra("Intent_Key_Employee", (Employee) e);
            startActivity(intent);
        }
    };

    private DepartmentSelectAdapter.OnGetViewListenr getViewListener = new DepartmentSelectAdapter.OnGetViewListenr() {
        @Override
        public View getviewEmp(View convertView, final Employee employee) {

            final String photo = employee.getPhoto();
            final String info;
            // Builds or reuses a row for one employee in the department panel, keeping its child
            // views in a ViewHolder2 stored as the row's tag.
            ViewHolder2 holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listitem_contact, null);
                holder = new ViewHolder2();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
                holder.moreButton = (ImageView) convertView.findViewById(R.id.contact_list_item_more_imageView);
                holder.photoView = (UrlTagImageView) convertView.findViewById(R.id.contact_list_item_imgView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // A recycled view that carries no tag yields a null holder, so a fresh row is inflated
            // in that case instead of being reused.
            if (holder == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listitem_contact, null);
                holder = new ViewHolder2();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
                holder.moreButton = (ImageView) convertView.findViewById(R.id.contact_list_item_more_imageView);
                holder.photoView = (UrlTagImageView) convertView.findViewById(R.id.contact_list_item_imgView);
                convertView.setTag(holder);
            }
            // The image is requested on every bind, so a recycled row's image view is pointed at
            // this employee's photo and not the previous one's.
            ImageLoader.getInstance().displayImage(photo, holder.photoView, CheckInApplication.getInstance().avatarOptions, new FadeInImageListener());
            holder.nameText.setText(employee.getName());

            // The group name is joined to the phone number with a dash only when the number is not
            // blank. For example, group "Sales" with number "5550100" gives "Sales-5550100", and a
            // blank number gives just "Sales".
            info = employee.getGroupName() + (StringUtils2.isBlank(employee.TelNumber) ? "" : "-" + employee.TelNumber);
            holder.infoText.setText(info);
            // A new listener is attached on every bind, so the dialog opens for the employee now
            // in this row, not for the one the recycled view first showed.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContactDialog(employee);
                }
            });

            return convertView;
        }
    };

    /**
     * 获取联系人以及分组
     */
    private void loadEmployeesAndGroups() {
        GetEmployeesAndGroupsAuthorizedIn in = new GetEmployeesAndGroupsAuthorizedIn();
        // The request includes administrators and the current user in the returned lists.
        in.MenuID = 78;
        in.IsIncludeAdmin = true;
        in.IsIncludeSelf = true;
        apiClient.postManagement("GetEmployeesAndGroupsAuthorized", in, new BaseResultCallback<GetEmployeesAndGroupsAuthorizedRv>(GetEmployeesAndGroupsAuthorizedRv.class) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils2.showToastResId(R.string.tips_setting_fail);
                groupRefreshLayout.setRefreshing(false);
                contactsRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(GetEmployeesAndGroupsAuthorizedRv rv) {
                // Only a result of "ok" updates anything. Any other result leaves the lists, cache
                // and spinners untouched in this callback.
                if ("ok".equals(rv.getResult())) {
                    employees = rv.Employees;
                    employeeGroups = rv.EmployeeGroups;
                    // These are the same keys initViews reads back, so the screen next opens with
                    // this data before any fetch.
                    CacheUtils.putObject("Mail_EMPLOYEES", employees);
                    CacheUtils.putObject("Mail_GROUPS", employeeGroups);
                    // The local staff table, as the address-list screens keep it (a person's page reads it).
                    new EmployeeDao(getActivity()).saveAll(employees);
                    // Only the active panel's spinner is stopped here, whereas both failure
                    // callbacks stop both spinners.
                    if (isContactsTab) {
                        contactsRefreshLayout.setRefreshing(false);
                    } else {
                        groupRefreshLayout.setRefreshing(false);
                    }
                    // Pushes the new unfiltered data into the active panel and resets keyword to
                    // null.
                    applyFilter(null);
                }
            }

            @Override
            public void onFailulreResult(GetEmployeesAndGroupsAuthorizedRv rv) {
                // This is handled exactly like onFailure: a toast is shown and both spinners are
                // stopped.
                ToastUtils2.showToastResId(R.string.tips_setting_fail);
                groupRefreshLayout.setRefreshing(false);
                contactsRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows one panel and hides the other. The contacts panel is the layout around the list and
     * letter bar, and the groups panel is its refresh layout. A fetch starts only when employees
     * is null or empty, even for the groups panel. Otherwise the current lists are shown
     * unfiltered.
     */
    private void switchPanel(boolean isPeople) {
        if (isPeople) {
            groupRefreshLayout.setVisibility(View.GONE);
            contactsLayout.setVisibility(View.VISIBLE);
            if (employees == null || employees.size() == 0) {
                // The spinner is turned on by hand because the listener is called directly rather
                // than by a pull gesture.
                contactsRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            } else {
                applyFilter(null);
            }
        } else {
            groupRefreshLayout.setVisibility(View.VISIBLE);
            contactsLayout.setVisibility(View.GONE);
            if (employees == null || employees.size() == 0) {
                groupRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            } else {
                applyFilter(null);
            }
        }
    }

    @SuppressLint("CutPasteId")
    private void initViews(View view) {
        // A true "hideBack" argument hides the title bar along with its close button. The fragment
        // must be created with an arguments bundle, or getBoolean is called on null.
        boolean cancleVisibility = getArguments().getBoolean("hideBack");
        Resources res = getResources();
        selectedIcon = res.getDrawable(R.drawable.select_selected);
        normalIcon = res.getDrawable(R.drawable.select_normal);
        selectedColor = res.getColor(R.color.msg_status_checked);
        normalColor = res.getColor(R.color.bg_listitem_number);
        headerLayout = (LinearLayout) view.findViewById(R.id.contacts_header_layout);

        groupsTabView = (Button) view.findViewById(R.id.contacts_tab_btn1);
        departmentSelectView = (DepartmentSelectView) view.findViewById(R.id.contacts_listview_department);

        departmentSelectView.onClickStartInfoListener = startInfoListener;

        groupRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.contacts_refreshlayout_tab1);

        titleLayout = (RelativeLayout) view.findViewById(R.id.common_header_layout);
        if (cancleVisibility) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        closeText = (TextView) view.findViewById(R.id.common_header_imgbuttonClose);
        closeText.setOnClickListener(this);
        groupRefreshLayout.setOnRefreshListener(refreshListener);
        groupRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        departmentSelectView.setOnScrollListener(groupRefreshLayout);
        searchBar = (SearchBar) view.findViewById(R.id.searchbar);
        // The hint names the two fields that applyFilter matches against: name and phone number.
        searchBar.setHint("名字或电话号码");
        searchBar.setBackColor(true);

        contactsTabView = (Button) view.findViewById(R.id.contacts_tab_btn0);

        contactsLayout = (RelativeLayout) view.findViewById(R.id.contacts_layout_tab);
        letterBar = (LetterBar) view.findViewById(R.id.contacts_letterbar_people);


        contactsListView = (ListView) view.findViewById(R.id.contacts_listview_people);

        letterTextView = (TextView) view.findViewById(R.id.contacts_textview_letterhint);
        contactsRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.contacts_refreshlayout);

        // The flat list, its item taps and the letter index all go through this one adapter, whose
        // contents applyFilter replaces.
        employeeAdapter = new ContactListAdapter(getActivity());
        contactsListView.setAdapter(employeeAdapter);
        contactsListView.setOnItemClickListener(itemClickListener);
        letterBar.setTextView(letterTextView);
        letterBar.setOnTouchingLetterChangedListener(letterTouchListener);
        contactsRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        contactsRefreshLayout.setOnRefreshListener(refreshListener);

        // The same ids were already looked up above, which is the duplicate lookup the CutPasteId
        // suppression covers.
        contactsTab = (Button) view.findViewById(R.id.contacts_tab_btn0);
        groupsTab = (Button) view.findViewById(R.id.contacts_tab_btn1);
        contactsTab.setOnClickListener(this);
        groupsTab.setOnClickListener(this);

        //获取缓存的分组和员工集合 如果员工集合不为空则使用缓存
        employeeGroups = (ArrayList<EmployeeGroup>) CacheUtils.<EmployeeGroup>getList("Mail_GROUPS", new TypeToken<List<EmployeeGroup>>() {
        }.getType());

        List<Employee> list = CacheUtils.getList("Mail_EMPLOYEES", new TypeToken<List<Employee>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            employees = (ArrayList<Employee>) list;
        }
        // The first panel fill waits 500 ms on a Handler tied to the calling thread's looper.
        // switchPanel then either shows the cached data or starts a fetch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchPanel(isContactsTab);
            }
        }, 500);
    }

    /**
     * 显示联系人对话框
     *
     * @param employee
     */
    private void showContactDialog(final Employee employee) {
        AddrListDialog addrListDialog = new AddrListDialog(getActivity());
        addrListDialog.setOnClickAddrListListener(new AddrListDialog.OnClickAddrListListener() {

            @Override
            public void onClickCancel() {
            }

            @Override
            public void onClickCall() {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + employee.getTelNumber()));
                getActivity().startActivity(intent);
            }

            @Override
            public void onClickSms() {
                // The smsto scheme opens a messaging app with the employee's number as the
                // recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + employee.getTelNumber()));
                getActivity().startActivity(intent);
            }
        });
        addrListDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contacts_tab_btn0:
                // Tapping the tab that is already active does nothing, so the panel is neither
                // reloaded nor restyled.
                if (!isContactsTab) {
                    isContactsTab = true;
                    switchPanel(isContactsTab);
                    updateTabStyle(isContactsTab);
                }
                break;
            case R.id.contacts_tab_btn1:
                if (isContactsTab) {
                    isContactsTab = false;
                    switchPanel(isContactsTab);
                    updateTabStyle(isContactsTab);
                }
                break;
            case R.id.common_header_imgbuttonClose:
                // This closes the hosting activity, not only this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the parent passed to the inflater is null, the layout parameters declared on the
        // XML root are not applied.
        return inflater.inflate(R.layout.activity_contacts, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // searchBar is assigned in initViews, so this expects the view to have been created before
        // the fragment is destroyed.
        searchBar.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing the fragment neither reloads nor re-filters the lists.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab flag is derived from the visible panel, so the tab styling matches what is on
        // screen when the user returns.
        if (groupRefreshLayout.getVisibility() == View.VISIBLE) {
            isContactsTab = false;
        } else {
            isContactsTab = true;
        }
        updateTabStyle(isContactsTab);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initEvent attaches its watcher to the searchBar that
        // initViews finds.
        initViews(view);
        initEvent();
    }

    public void applyFilter(String text) {
        keyword = text;
        // A non-empty text builds a fresh list of matches. For example, "555" keeps every employee
        // whose name contains "555" or whose phone number contains "555". If employees is null,
        // the list of matches stays empty.
        if (text != null && text.length() > 0) {
            ArrayList<Employee> filterList = new ArrayList<>();
            if (employees != null) {
                for (int i = 0; i < employees.size(); i++) {
                    Employee staff = employees.get(i);
                    // The name check is a case-sensitive substring test, and the phone number is
                    // tested only when one exists; keyword holds the same value as text here.
                    if (staff.getName().contains(text) ||
                            (staff.getTelNumber() != null && staff.getTelNumber().contains(keyword))) {
                        filterList.add(staff);
                    }
                }
            }
            // With a keyword, the department view gets only the matches, null groups and a true
            // flag. Without one, it gets the full employee and group lists and a false flag.
            if (isContactsTab) {
                employeeAdapter.setEmployees(filterList);
            } else {
                departmentSelectView.filterData(filterList, null, true, getViewListener, "Mail_GROUPS");
            }
        } else {
            if (isContactsTab) {
                employeeAdapter.setEmployees(employees);
            } else {
                departmentSelectView.filterData(employees, employeeGroups, false, getViewListener, "Mail_GROUPS");
            }
        }
    }

    /**
     * Holds the four row children found once per inflated row in getviewEmp, so rebinding a
     * recycled row skips the view lookups.
     */
    public class ViewHolder2 {
        private TextView nameText;
        private TextView infoText;
        private ImageView moreButton;
        private UrlTagImageView photoView;
    }

    /**
     * The chosen tab gets the selected icon on its left and the selected text colour, and the
     * other tab gets the normal pair. Choosing the groups tab also makes the department view
     * focusable.
     */
    public void updateTabStyle(boolean isContact) {
        if (isContact) {
            contactsTabView.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, null, null, null);
            contactsTabView.setTextColor(selectedColor);
            groupsTabView.setCompoundDrawablesWithIntrinsicBounds(normalIcon, null, null, null);
            groupsTabView.setTextColor(normalColor);
        } else {
            groupsTabView.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, null, null, null);
            groupsTabView.setTextColor(selectedColor);
            contactsTabView.setCompoundDrawablesWithIntrinsicBounds(normalIcon, null, null, null);
            contactsTabView.setTextColor(normalColor);
            departmentSelectView.setFocusable(true);
        }
    }
}
