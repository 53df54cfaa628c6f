/*
 * Shows a store's patrol history as a paged list loaded from the "GetPatrolStoreByStoreIDNew"
 * endpoint. onViewCreated runs initView, initData and initEvent in that order, because the request
 * callback uses the views and employee list that initView sets up. Pulling from the top resets
 * page to 0 and rebuilds the adapter, while pulling from the bottom asks for the next page and
 * appends it. Each record is matched to a locally stored employee by creator ID to add a name and
 * photo. Tapping a row opens PatrolStoreFragment inside FragmentContentActivity.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.PatrolStoreAdapter;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreModel;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetPatrolStoreByStoreIDIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PatrolStoreListFragment extends Fragment
{
    private View rootView;
    /** 巡店历史记录的门店实体 **/
    private Store store;
    private ArrayList<Employee> employees;
    private PatrolStoreAdapter adapter;
    private SwipyRefreshLayout refreshLayout;
    private List<PatrolStoreModel> storeModels;
    private int page;
    private ListView listView;
    private LinearLayout emptyView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_ls_patrol_store_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initEvent()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Bundle bundle = new Bundle();
                // The tapped item is passed both as the whole object and as its ID.
                PatrolStore patrolStore = (PatrolStore) parent.getItemAtPosition(position);
                bundle.putSerializable("PatrolStore", patrolStore);
                bundle.putInt("PatrolStoreID", patrolStore.ID);

                SubMenuBtn menuBtn = new SubMenuBtn();
                menuBtn.cls = PatrolStoreFragment.class;
                // The SubMenuBtn only holds the class, whose fully qualified name goes in
                // EXTRA_FRAGMENT_NAME alongside the bundle extras.
                String name = menuBtn.cls.getName();
                // 启动明细fragment
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initView()
    {
        rootView = getView();
        // The store may be absent, and initData then sends the request without a StoreID.
        store = (Store) getArguments().getSerializable("store");
        // Employees are read from the local database once per view and reused for every page.
        employees = new EmployeeDao(getActivity()).getAll();
        // 获取listView上的swipyrefresh
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_line);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);// 默认设置两个方向刷新
        refreshLayout.setOnRefreshListener(listener);

    }

    /**
     * Created with the fragment, so it already exists when initView registers it.
     */
    private SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener()
    {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction)
        {
            if (direction == SwipyRefreshLayoutDirection.TOP)
            {
                page = 0;
            }
            else
            {
                // Example: page 0 with a pull from the bottom becomes 1 and asks for page 1; if
                // that page is empty, onSuccess sets it back to 0.
                page++;
            }
            initData();
        }
    };

    /**
     * 历史记录中的数据
     *
     */
    public void initData()
    {
        // 网络请求IN参数
        GetPatrolStoreByStoreIDIN in = new GetPatrolStoreByStoreIDIN();
        // With no store, StoreID keeps the default value of GetPatrolStoreByStoreIDIN.
        if (store != null)
        {
            in.StoreID = store.ID;
        }
        in.Page = page;
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so the
        // response parses into PatrolStoreModel items.
        Type type = new TypeToken<BaseListRV<PatrolStoreModel>>(){}.getType();
        ApiClient.getInstance().postFmcg("GetPatrolStoreByStoreIDNew", in, new ResponseCallback<BaseListRV<PatrolStoreModel>>(type)
        {
            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                // The spinner is stopped on failure and again in onFinish, so it never stays on.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseListRV<PatrolStoreModel> ret)
            {
                // Any result other than "ok" leaves the list and page untouched.
                if (ret.Result.equals("ok"))
                {
                    if (employees != null)
                    {
                        for (int i = 0; i < ret.ListData.size(); i++)
                        {
                            PatrolStoreModel model = ret.ListData.get(i);
                            for (int position = 0; position < employees.size(); position++)
                            {
                                Employee employee = employees.get(position);
                                // Every employee is checked for every record, so when several
                                // share an ID the last one wins, and a record with no match keeps
                                // its own employee fields.
                                if (employee.getID() == model.CreatorID)
                                {
                                    model.setEmployeeId(employee.ID);
                                    // Example: employee "Li" in group "East" gives "Li-East".
                                    model.EmployeeName = (employee.Name + "-" + employee.getGroupName());
                                    model.EmployeePhoto = employee.Photo;
                                }
                            }
                        }
                    }
                    // The first page replaces the whole list with a new adapter, which drops all
                    // rows loaded earlier.
                    if (page == 0)
                    {
                        if (!CollectionUtils.isEmpty(ret.ListData))
                        {
                            storeModels = ret.ListData;
                            adapter = new PatrolStoreAdapter(getActivity(), storeModels, 2);
                            listView.setAdapter(adapter);
                            emptyView.setVisibility(View.GONE);
                        }
                        else
                        {
                            // An empty first page shows the empty view but keeps whatever adapter
                            // is already attached.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (ret.ListData.size() == 0)
                        {
                            // Example: page 2 comes back empty, so page goes back to 1 and the
                            // next pull from the bottom asks for page 2 again.
                            page--;
                            ToastUtils.show("没有更多数据了");
                        }
                        // the first page may have been empty, leaving no adapter to append to
                        if (adapter != null)
                        {
                            adapter.addData(ret.ListData);
                        }
                    }
                }
            }
        });
    }

    /**
     * The store is put under "store", the key initView reads it from.
     */
    public static PatrolStoreListFragment newInstance(Store store)
    {
        PatrolStoreListFragment fragment = new PatrolStoreListFragment();
        Bundle args = new Bundle();
        args.putSerializable("store", store);
        fragment.setArguments(args);
        return fragment;
    }
}
