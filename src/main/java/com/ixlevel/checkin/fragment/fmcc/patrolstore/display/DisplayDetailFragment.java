/*
 * Shows one product display check in detail. The check passed in the arguments under
 * "ProductDisplayCheck" supplies only its ID, and the full record is fetched with
 * GetProductDisplayCheckByID. The fetched record fills the title, description, creator, date,
 * creator photo and a horizontal photo strip. prepareViews must run before getData, because the
 * request reads the ID of the check that prepareViews stores. A pull from the top repeats the same
 * fetch, and the spinner is cleared when each request finishes.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.display;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoGridAdapter;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.fmcg.ProductDisplayCheck;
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
public class DisplayDetailFragment extends BaseTitleRefreshFragment {
    @ViewId(id = R.id.tv_title)
    private TextView titleView;
    @ViewId(id = R.id.tv_description)
    private TextView descriptionView;
    @ViewId(id = R.id.tv_date)
    private TextView dateView;
    @ViewId(id = R.id.tv_creator)
    private TextView creatorView;

    @ViewId(id = R.id.iv_displaycheck_creator)
    private ImageView photoView;

    @ViewId(id = R.id.gl_display_detail_photo)
    private HorizontalListView photoList;
    private PhotoGridAdapter photoAdapter;

    /**
     * Only a pull from the top reloads and other directions are ignored, which matches the layout
     * being limited to TOP in prepareViews.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getData();
            }
        }
    };

    private ProductDisplayCheck check;

    /**
     * Builds the request from the argument check's ID and parses the reply as a BaseObjRV wrapping
     * one ProductDisplayCheck. The anonymous TypeToken subclass keeps the generic type so the
     * parser can rebuild it.
     */
    private void getData() {
        BaseIdIN in = new BaseIdIN();
        in.ID = check.ID;
        Type responseType = new TypeToken<BaseObjRV<ProductDisplayCheck>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetProductDisplayCheckByID", in, new ResponseCallback<BaseObjRV<ProductDisplayCheck>>(responseType, this) {
            @Override
            public void onSuccess(BaseObjRV<ProductDisplayCheck> result) {
                showCheck(result.Obj);
            }

            // Runs after success or failure, so the refresh spinner stops even when the fetch
            // fails.
            @Override
            public void onFinish() {
                super.onFinish();
                getRefreshLayout().setRefreshing(false);
            }
        });
    }

    @Override
    protected void prepareViews() {
        setTitleText(R.string.product_display_detail);
        photoAdapter = new PhotoGridAdapter(getActivity());
        photoAdapter.setFragment(DisplayDetailFragment.this);
        photoList.setAdapter(photoAdapter);
        // The same adapter that fills the strip also handles taps on its photos.
        photoList.setOnItemClickListener(photoAdapter);

        // getData dereferences this check, so a missing argument makes the first fetch fail.
        check = (ProductDisplayCheck) getArguments().getSerializable("ProductDisplayCheck");

        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);
        getRefreshLayout().setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_tab_patrol_display_detail;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    /**
     * Creator must be non-null, since its Name and Photo are read directly. The photo strip is
     * replaced with CommonPhotos.
     */
    public void showCheck(ProductDisplayCheck check) {
        TextViewUtils.setText(titleView, check.Title);
        TextViewUtils.setText(descriptionView, check.Description);
        TextViewUtils.setText(creatorView, check.Creator.Name);
        TextViewUtils.setText(dateView, check.CreateDate);
        ImageLoadUtils.loadImage(photoView, check.Creator.Photo);
        photoAdapter.refresh(check.CommonPhotos);
    }
}
