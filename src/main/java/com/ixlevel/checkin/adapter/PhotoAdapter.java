/*
 * Holds the photos of a folder, read through PhotoManager at construction and again on
 * reloadPhotos (refresh and update do the same), or built from PhotoInfo entries with setPhotos.
 * getItem returns the add picture for any position past the photos, and getView draws that from
 * its bitmap. Photos load from Url when it is set, and otherwise from their file path. As the
 * view's item click listener, the adapter starts the viewer for a result on a photo tap, with
 * deletion allowed only when a folder backs it. A tap on any position past the photos calls the
 * TakePictureListener.
 */
package com.ixlevel.checkin.adapter;

import android.app.Activity;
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
import com.ixlevel.checkin.entity.Photo;
import com.ixlevel.checkin.photo.PhotoManager;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.view.cameraview.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one folder (those taken for the form being filled in), shown as a strip of
 * thumbnails. getCount is the number of photos, which callers compare with their photo limits;
 * the add picture set by setAddPhoto is the item past the photos, and a tap past the photos asks
 * the TakePictureListener for a new photo. Tapping a photo opens the viewer.
 */
public class PhotoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final String photoDir;
    /**
     * Replaced, not cleared, by each reload or setPhotos, so a list obtained earlier from
     * getPhotos goes stale.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Returned by getItem, possibly null, for any position at or past the photo count.
     */
    private Photo addPhoto;
    private TakePictureListener takePictureListener;

    public PhotoAdapter(Context context) {
        this(context, null);
    }

    public PhotoAdapter(Context context, String photoDir) {
        this.context = context;
        this.photoDir = photoDir;
        // Without a folder the list stays empty until setPhotos, and reloadPhotos only redraws.
        if (photoDir != null) {
            photos = PhotoManager.getInstance().loadPhotos(photoDir);
        }
    }

    /**
     * Reads the folder again, after photos were taken, picked or deleted.
     */
    public void reloadPhotos() {
        if (photoDir != null) {
            photos = PhotoManager.getInstance().loadPhotos(photoDir);
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        reloadPhotos();
    }

    public void update() {
        reloadPhotos();
    }

    /**
     * Only filePath and createTime are copied from each PhotoInfo into a new Photo.
     */
    public void setPhotos(List<PhotoInfo> infos) {
        photos = new ArrayList<>();
        for (PhotoInfo info : infos) {
            Photo photo = new Photo();
            photo.filePath = info.filePath;
            photo.createTime = info.createTime;
            photos.add(photo);
        }
        notifyDataSetChanged();
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setAddPhoto(Photo addPhoto) {
        this.addPhoto = addPhoto;
        notifyDataSetChanged();
    }

    public void setTakePictureListener(TakePictureListener listener) {
        this.takePictureListener = listener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return position < photos.size() ? photos.get(position) : addPhoto;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_adapter_photogrid, parent, false);
        }
        ImageView thumbView = convertView.findViewById(R.id.iv_photo_thumb);
        Photo photo = getItem(position);
        // Checked by identity against addPhoto; e.g. with 3 photos, position 3 returns addPhoto
        // and its bitmap is drawn.
        if (photo == addPhoto) {
            thumbView.setImageBitmap(addPhoto.getBitmap());
        } else if (photo.Url != null) {
            ImageLoadUtils.loadImageFallback(thumbView, photo.Url);
        } else {
            ImageLoadUtils.loadImageFallback(thumbView, "file://" + photo.filePath);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any position at or past the photo count asks for a new photo; with no listener set, the
        // tap does nothing.
        if (position >= photos.size()) {
            if (takePictureListener != null) {
                takePictureListener.takePicture();
            }
            return;
        }
        ArrayList<String> uris = new ArrayList<>();
        for (Photo p : photos) {
            // Prefers the local file and falls back to Url, so each entry stands for the photo at
            // the same position.
            uris.add(p.filePath != null ? "file://" + p.filePath : p.Url);
        }
        Intent intent = new Intent(context, PictureViewPagerActivity.class);
        intent.putExtra("EXTRA_IMAGE_URLS", uris);
        intent.putExtra("EXTRA_CURRENT_ITEM", position);
        // Deletion is offered only when the photos come from a folder that reloadPhotos can read
        // again.
        intent.putExtra("EXTRA_DELETE_ENABLE", photoDir != null);
        // From an Activity, the viewer is started for a result with request code 101, so that
        // Activity's onActivityResult receives the outcome; any other Context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Called from onItemClick, on the main thread, when a position past the photos is tapped.
     */
    public interface TakePictureListener {
        void takePicture();
    }
}
