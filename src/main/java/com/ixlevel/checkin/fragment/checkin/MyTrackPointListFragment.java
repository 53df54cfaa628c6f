/*
 * Shows one person's GPS points for one date as a paged list: GpsDataListPresenter fetches each
 * page, and the results come back through the GpsDataListView methods. Pulling down resets page to
 * 0; pulling up asks for the next page. showData then replaces the adapter, appends to it, shows
 * the empty layout or reports that there is no more data. A failed or empty later page moves page
 * back by one, so the next pull asks for the same page again. Tapping a row opens
 * SignInDetailActivity with that point.
 */
package com.ixlevel.checkin.fragment.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SignInDetailActivity;
import com.ixlevel.checkin.adapter.track.TrackPointAdapter;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.mvp.GpsDataListView;
import com.ixlevel.checkin.presenter.GpsDataListPresenter;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.vo.in.GetGpsDataByDateRV;
import com.ixlevel.checkin.vo.out.GetGpsDataByDateIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class MyTrackPointListFragment extends BasestFragment implements GpsDataListView {
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private TextView backView;
    private GpsDataListPresenter presenter;
    private TrackPointAdapter trackAdapter;
    /**
     * Zero-based page sent with every request; as an int field it starts at 0, so the first load
     * asks for page 0.
     */
    private int page;

    private int personId;
    private String date;
    private RelativeLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.checkin_fragment_track_point_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is created in initData, which onViewCreated runs, so it exists by the time
        // the view is torn down.
        presenter.detach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public void hideLoading() {
        // Skipped when the fragment is not visible, so a late result does not touch a hidden
        // layout.
        if (isVisible()) {
            refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void showLoading() {
        // Posted to the layout's queue, so it also takes effect when load is called from initData
        // before the layout has been drawn.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

    }

    private void initViews(View view) {
        backView = view.findViewById(R.id.backView);
        listView = view.findViewById(R.id.listview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // BOTH allows pulling from the top to reload and from the bottom to fetch more.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        emptyLayout = view.findViewById(R.id.viewEmpty);
    }

    private void initData() {
        // The date string and person id come from the arguments under "time" and "personID" and
        // are sent unchanged in each request.
        date = getArguments().getString("time");
        personId = getArguments().getInt("personID");
        presenter = new GpsDataListPresenter(this);
        presenter.load(createRequest());
    }

    public GetGpsDataByDateIN createRequest() {
        GetGpsDataByDateIN in = new GetGpsDataByDateIN();
        in.Date = date;
        in.QueryEmpID = personId;
        in.Page = page;
        return in;
    }

    private void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GPSData gpsData = (GPSData) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), SignInDetailActivity.class);
                intent.putExtra("ExtraGPSData", gpsData);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Top resets to page 0; bottom moves to the next page, so after pages 0 and 1 a
                // bottom pull requests page 2.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 0;
                } else {
                    page++;
                }
                presenter.load(createRequest());
            }
        });
    }

    @Override
    public void showError(Throwable error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        // Rolls back the page advance made by a bottom pull; if a request for page 2 fails, page
        // returns to 1 and the next bottom pull asks for 2 again. A failed reload at page 0 leaves
        // it at 0.
        if (page > 0) {
            page--;
        }
    }

    @Override
    public void showData(GetGpsDataByDateRV data) {
        // The four branches cover data or no data, each on the first or a later page. A first page
        // replaces the adapter, and a later one appends to the adapter built for page 0.
        if (!CollectionUtils.isEmpty(data.ListData) && page == 0) {
            trackAdapter = new TrackPointAdapter(data.ListData, getActivity());
            listView.setAdapter(trackAdapter);
        } else if (CollectionUtils.isEmpty(data.ListData) && page == 0) {
            // An empty first page hides the whole list, refresh layout included, and shows the
            // empty view instead.
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else if (!CollectionUtils.isEmpty(data.ListData) && page != 0) {
            trackAdapter.addData(data.ListData);
        } else if (CollectionUtils.isEmpty(data.ListData) && page != 0) {
            // No rows on a later page undoes the advance, so page stays at the last page that held
            // data.
            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            page--;
        }
    }

}
