/*
 * Shows the photos of one reported location as recycled item_gps_photo thumbnails. Registered as
 * the grid's item click listener, it also opens PictureViewPagerActivity on them. getView loads
 * the thumbnail URL when there is one and falls back to the full URL. onItemClick always sends the
 * full URLs of all photos plus the tapped position, so the viewer can page through every photo
 * starting at the tapped one. The photo list is held as given and never replaced.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.entity.GPSDataPhoto;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the photos of a reported location; a tap opens them full screen at that photo.
 */
public class GpsPhotoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    /**
     * Kept by reference; a null list becomes an empty one, so counts and clicks work with zero
     * photos.
     */
    private final List<GPSDataPhoto> photos;

    public GpsPhotoAdapter(Context context, List<GPSDataPhoto> photos) {
        this.context = context;
        this.photos = photos != null ? photos : new ArrayList<GPSDataPhoto>();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public GPSDataPhoto getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gps_photo, parent, false);
        }
        GPSDataPhoto photo = photos.get(position);
        // A null or empty MobileThumbUrl, as judged by StringUtils.isEmpty, falls back to Url;
        // e.g. MobileThumbUrl "" with Url set loads Url.
        String url = StringUtils.isEmpty(photo.MobileThumbUrl) ? photo.Url : photo.MobileThumbUrl;
        ImageLoadUtils.loadImageAlt((ImageView) convertView.findViewById(R.id.iv_gps_photo), url);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Built from the whole list in list order, so the tapped position lines up with the same
        // photo in the viewer.
        ArrayList<String> urls = new ArrayList<>();
        for (GPSDataPhoto photo : photos) {
            urls.add(photo.Url);
        }
        Intent intent = new Intent(context, PictureViewPagerActivity.class);
        intent.putExtra("EXTRA_IMAGE_URLS", urls);
        intent.putExtra("EXTRA_CURRENT_ITEM", position);
        context.startActivity(intent);
    }
}
