package com.ixlevel.checkin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.entity.offline.OfflinePhotoInfo;
import com.ixlevel.checkin.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline photos of a location waiting to be uploaded again, as square cells of the grid
 * (one column wide); a tap opens them full screen at that photo.
 */
public class OfflinePhotoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final GridView gridView;
    private final List<OfflinePhotoInfo> photos;

    public OfflinePhotoAdapter(Activity activity, GridView gridView, List<OfflinePhotoInfo> photos) {
        this.activity = activity;
        this.gridView = gridView;
        this.photos = photos != null ? photos : new ArrayList<OfflinePhotoInfo>();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public OfflinePhotoInfo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_gps_photo, parent, false);
        }
        // A width of 0 or less leaves the inflated height in place; e.g. a 240-pixel column gives
        // a cell 240 pixels tall.
        int columnWidth = gridView.getColumnWidth();
        if (columnWidth > 0) {
            // Inflating with the parent gave the cell layout params, so they are edited in place
            // here.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = columnWidth;
            convertView.setLayoutParams(params);
        }
        ImageLoadUtils.loadImageAlt((ImageView) convertView.findViewById(R.id.iv_gps_photo),
                "file://" + photos.get(position).filePath);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> urls = new ArrayList<>();
        for (OfflinePhotoInfo photo : photos) {
            urls.add("file://" + photo.filePath);
        }
        Intent intent = new Intent(activity, PictureViewPagerActivity.class);
        intent.putExtra("EXTRA_IMAGE_URLS", urls);
        intent.putExtra("EXTRA_CURRENT_ITEM", position);
        activity.startActivity(intent);
    }
}
