/*
 * Shows one competitor report. The report passed in the arguments supplies an ID, which is used to
 * fetch the full report from the server, and bindReport then fills the title, description,
 * creator, date, avatar and photo strip. prepareViews reads that argument and wires up the photo
 * adapter and the refresh listener. initData and a pull from the top both call getData, and the
 * refresh spinner stops when the request finishes.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.competing;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoGridAdapter;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.fmcg.CompetingProductReport;
import com.ixlevel.checkin.fragment.BaseTitleRefreshFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;

@ContentView
public class CompetingDetailFragment extends BaseTitleRefreshFragment {
    @ViewId(id = R.id.tv_title)
    private TextView titleView;
    @ViewId(id = R.id.tv_description)
    private TextView descriptionView;
    @ViewId(id = R.id.tv_date)
    private TextView dateView;
    @ViewId(id = R.id.tv_creator)
    private TextView creatorView;
    @ViewId(id = R.id.iv_avatar)
    private ImageView avatarView;

    @ViewId(id = R.id.lv_photo)
    private HorizontalListView photoListView;

    private PhotoGridAdapter photoAdapter;
    private CompetingProductReport report;

    /**
     * Only a pull from the top reloads; other directions are ignored, and prepareViews sets the
     * layout to TOP anyway.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {

            switch (direction) {
                case TOP:
                    getData();
                    break;
            }
        }
    };

    /**
     * Depends on report having been set from the arguments in prepareViews; only its ID is sent,
     * and the response replaces what is shown.
     */
    private void getData() {
        BaseIdIN in = new BaseIdIN();
        in.ID = report.ID;
        Type modelType = new TypeToken<BaseObjRV<CompetingProductReport>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetCompetingProductReportByID", in,
                new ResponseCallback<BaseObjRV<CompetingProductReport>>(modelType, this) {
                    @Override
                    public void onSuccess(BaseObjRV<CompetingProductReport> response) {
                        bindReport(response.Obj);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the spinner after the base finish handling, whether or not a pull
                        // started it.
                        getRefreshLayout().setRefreshing(false);
                    }
                });
    }

    @Override
    protected void prepareViews() {
        setTitleText(R.string.competing_info_detail);
        photoAdapter = new PhotoGridAdapter(getActivity());
        photoAdapter.setFragment(this);
        photoListView.setAdapter(photoAdapter);

        // The adapter handles photo taps itself and holds this fragment through setFragment.
        photoListView.setOnItemClickListener(photoAdapter);
        report = (CompetingProductReport) getArguments().getSerializable("CompetingProductReport");
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);
        getRefreshLayout().setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_competing_detail;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    /**
     * Reads Creator's name and photo directly, so the response must include a creator; the photos
     * go to the strip adapter.
     */
    public void bindReport(CompetingProductReport report) {
        TextViewUtils.setText(titleView, report.Title);
        TextViewUtils.setText(descriptionView, report.Description);
        TextViewUtils.setText(creatorView, report.Creator.Name);
        TextViewUtils.setText(dateView, report.CreateDate);
        ImageLoadUtils.loadImage(avatarView, report.Creator.Photo);
        photoAdapter.refresh(report.CommonPhotos);
    }
}
