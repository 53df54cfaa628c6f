/*
 * Shows local photos as thumbnails in recycled item_photo_thumb_view rows, turning each stored
 * file path into a file URI so ImageLoader reads from disk.
 */
package com.ixlevel.checkin.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.view.cameraview.PhotoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 照片缩略图列表：每项显示一张本地照片（PhotoInfo.filePath）的缩略图。
 */
public class PhotoThumbAdapter extends BaseListAdapter<PhotoInfo> {

    public PhotoThumbAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_photo_thumb_view, parent, false);
        }
        ImageView thumbView = convertView.findViewById(R.id.iv_photo_thumb);
        PhotoInfo photo = getItem(position);
        ImageLoader.getInstance().displayImage("file://" + photo.filePath, thumbView);
        return convertView;
    }
}
