/*
 * Shows an announcement's photo thumbnails and, as its own item-click listener, opens
 * PictureViewPagerActivity on the full-size URLs of all the photos, starting at the tapped one.
 * setPhotos replaces the rows and shows or hides the ListView to match the count. The click
 * position is adjusted by the ListView's header count, because the list may carry header views
 * that are not adapter rows.
 */
package com.ixlevel.checkin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.AnnouncePhoto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of an announcement, one thumbnail a row; tapping one opens the full-size photos in
 * the viewer at that photo.
 */
public class AnnouncePhotoAdapter extends BaseListAdapter<AnnouncePhoto> implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final ListView listView;

    public AnnouncePhotoAdapter(Activity activity, ListView listView) {
        super(activity);
        this.activity = activity;
        this.listView = listView;
    }

    public void setPhotos(List<AnnouncePhoto> photos) {
        // The adapter works on its own copy of the list, so later changes to the caller's list
        // don't reach the rows. A null list counts as empty, which hides the ListView.
        refresh(photos == null ? new ArrayList<AnnouncePhoto>() : new ArrayList<>(photos));
        listView.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_announce_photo, parent, false);
        }
        ImageView photoView = convertView.findViewById(R.id.iv_announce_photo);
        // Rows load the thumbnail URL, while a tap passes the full-size Url values to the viewer.
        ImageLoader.getInstance().displayImage(getItem(position).ThumUrl, photoView,
                CheckInApplication.getInstance().photoOptions);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> urls = new ArrayList<>();
        for (AnnouncePhoto photo : getData()) {
            urls.add(photo.Url);
        }
        Intent intent = new Intent(activity, PictureViewPagerActivity.class);
        intent.putExtra("EXTRA_IMAGE_URLS", urls);
        // With one header view, a tap on list position 1 opens the first photo, at index 0.
        intent.putExtra("EXTRA_CURRENT_ITEM", position - listView.getHeaderViewsCount());
        // The viewer opens with deleting turned off.
        intent.putExtra("EXTRA_DELETE_ENABLE", false);
        activity.startActivity(intent);
    }
}
