/*
 * Shows the approval items that are neither disabled nor deleted in a grid, and turns a tap on one
 * into an intent for a new application of that item. The constructor puts a private adapter into
 * the given grid and makes this presenter the grid's click listener. load fetches the items and
 * refreshes that adapter, and onItemClick reads the tapped item back from the same adapter. The
 * intent goes only to the view set through setView, so a tap does nothing until setView has been
 * called, and starting the intent is left to the view.
 */
package com.ixlevel.checkin.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.ApprovalItem;
import com.ixlevel.checkin.fragment.approval.CreateApprovalFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The approval items the company has switched on, as a grid; picking one hands the view the
 * intent that opens a new application of that item.
 */
public class ApprovalTypePresenter implements AdapterView.OnItemClickListener {

    public interface ApprovalTypeView {
        void onApprovalTypeChosen(Intent intent);
    }

    private final Activity activity;
    private final TypeAdapter adapter;
    private ApprovalTypeView view;

    public ApprovalTypePresenter(Activity activity, GridView gridView) {
        this.activity = activity;
        adapter = new TypeAdapter(activity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    public void setView(ApprovalTypeView view) {
        this.view = view;
    }

    public void load() {
        Type type = new TypeToken<BaseListRV<ApprovalItem>>() {
        }.getType();
        // Only the success path is overridden here, so a failed request leaves the grid as it was.
        ApiClient.getInstance().postAttendance("GetApprovalItems", new BaseIN(), new BaseResultCallback<BaseListRV<ApprovalItem>>(type) {
            @Override
            public void onSuccess(BaseListRV<ApprovalItem> rv) {
                ArrayList<ApprovalItem> items = new ArrayList<>();
                // A null list gives an empty grid rather than an error. Both flags must be 0 to be
                // kept, so an item with Disabled 1 or IsDeleted 1 is left out.
                if (rv.ListData != null) {
                    for (ApprovalItem item : rv.ListData) {
                        if (item.Disabled == 0 && item.IsDeleted == 0) {
                            items.add(item);
                        }
                    }
                }
                adapter.refresh(items);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The position indexes the filtered list that refresh was given, so it matches the tile
        // that was shown.
        ApprovalItem item = adapter.getItem(position);
        Intent intent = new Intent(activity, FragmentContentActivity.class);
        intent.putExtra("APPROVAL_ITEM_NAME", item.Name);
        intent.putExtra("APPROVAL_ITEM_ID", item.ID);
        // The business id is always 0 from this screen.
        intent.putExtra("APPROVAL_BUSINEE_ID", 0);
        intent.putExtra("APPROVAL_ITEM_TYPE", item.ApplyType);
        intent.putExtra("EXTRA_FRAGMENT_NAME", CreateApprovalFragment.class.getName());
        if (view != null) {
            view.onApprovalTypeChosen(intent);
        }
    }

    private static class TypeAdapter extends BaseListAdapter<ApprovalItem> {
        TypeAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a layout is inflated only when there is none to reuse, and the
            // name and icon are set every time so a reused tile never keeps the old item.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.item_approval_type, parent, false);
            }
            ApprovalItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_approval_type_name)).setText(item.Name);
            ImageLoader.getInstance().displayImage(item.Icon, (ImageView) convertView.findViewById(R.id.iv_approval_type_icon),
                    CheckInApplication.getInstance().roundOptions);
            return convertView;
        }
    }
}
