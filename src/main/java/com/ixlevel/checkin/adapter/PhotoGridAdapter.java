/*
 * Shows photos in a grid, optionally followed by one add cell. Tapping the add cell asks a
 * TakePictureListener to take a picture, and tapping a photo opens the viewer activity. A photo is
 * either a server entry holding a Url or a local entry holding a file path. The storage
 * constructor, refreshPhotos and replacePhotoUrls read the local photos from PhotoManager under
 * storageKey. isFull decides whether the add cell exists: only while an add icon is set and fewer
 * than maxCount photos are held. getCount, getView and onItemClick all treat the last position as
 * the add cell when isFull is false.
 */
package com.ixlevel.checkin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.entity.Photo;
import com.ixlevel.checkin.photo.PhotoManager;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.weixinninegridlayout.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片Adapter
 */
public class PhotoGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private ArrayList<Photo> photos;
    private PhotoManager photoStore = PhotoManager.getInstance();
    /**
     * When false, getCount adds one cell for the add icon.
     */
    private boolean isFull; // 照片是否已经达到最大数
    /**
     * Key under which PhotoManager keeps the local photos; null in the read-only grid.
     */
    private String storageKey;
    private Drawable addIcon;
    private Activity activity;
    private Context context;
    private LayoutInflater inflater;
    private TakePictureListener pictureListener;
    private int screenWidth;
    private int screenHeight;
    // 是否可以删除照片
    public boolean deleteEnabled;
    /**
     * Opposite of deleteEnabled once setDeleteDisabled is called. This flag controls deleting in
     * the viewer, while deleteEnabled controls the delete icon in the grid.
     */
    public boolean deleteDisabled;
    /**
     * The default of 15 is used only by the read-only constructor, whose null add icon keeps the
     * grid full anyway.
     */
    private int maxCount = 15;
    /**
     * The viewer is started with request code requestCodeOffset + 101: 101 by default, or 111 with
     * an offset of 10.
     */
    public int requestCodeOffset = 0; // 打开图片浏览时请求码的偏移量
    private Fragment fragment;

    /**
     * A read-only grid: photos come from refresh, there is no add cell and nothing is stored.
     */
    public PhotoGridAdapter(Context context) {
        this.context = context;
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        photos = new ArrayList<>();
        // There is no add icon here, so every update path keeps the grid full and no add cell is
        // shown.
        isFull = true;
        deleteDisabled = true;
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    public PhotoGridAdapter(Context context, String storageKey, int maxCount, Drawable addIcon) {
        this.addIcon = addIcon;
        this.maxCount = maxCount;

        this.context = context;
        activity = (Activity) context;

        this.storageKey = storageKey;
        inflater = LayoutInflater.from(context);

        // Starts from the stored local photos. With maxCount 15, 14 stored photos leave room for
        // the add cell, and 15 do not.
        photos = photoStore.loadPhotos(storageKey);
        if (this.addIcon != null && photos.size() < this.maxCount) {
            isFull = false;
        }else {
            isFull = true;
        }

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)activity).getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    /**
     * Removes the local file behind a photo. A photo with only a Url has no path, and nothing is
     * deleted.
     */
    private void deletePhotoFile(int position) {
        Photo photo = getItem(position);
        String filePath = photo.getFilePath();
        if (StringUtils2.isBlank(filePath)) {
            return;
        }

        File file = new File(filePath);
        file.delete();
    }

    /**
     * Keeps only server photos, the ones with a Url, so refreshPhotos can read the local ones
     * again from storage without duplicating them.
     */
    private ArrayList<Photo> getUrlPhotos(){
        ArrayList<Photo> photos = getPhotos();
        ArrayList<Photo> newPhotos = new ArrayList<>();
        for (Photo p : photos) {
            if (p.Url != null) {
                newPhotos.add(p);
            }
        }

        return newPhotos;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    @Override
    public Photo getItem(int i) {
        // The add cell's position has no photo and must not be passed here.
        return photos == null ? null : photos.get(i);
    }

    public void addPhoto(String photoUrl) {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        Photo p = new Photo();
        p.Url = photoUrl;
        photos.add(p);
        if (addIcon == null) {
            isFull = true;
        } else if (photos.size() >= maxCount) {
            isFull = true;
        }else{
            isFull = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces every photo with server photos. Local entries leave the list, but their files stay
     * on disk.
     */
    public void setPhotoUrls(ArrayList<String> urls) {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        photos.clear();
        if (urls != null) {
            for (String s : urls) {
                Photo p = new Photo();
                p.Url = s;
                photos.add(p);
            }
        }
        if (addIcon == null) {
            isFull = true;
        } else if (photos.size() >= maxCount) {
            isFull = true;
        }else{
            isFull = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 photos with room for more give 4 cells.
        return photos == null ? 0 : photos.size() + (isFull ? 0 : 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder2 holder;
        // A new view is inflated for every cell and the given view is not reused, so nothing
        // carries over between cells.
        itemView = inflater.inflate(R.layout.list_adapter_photogrid, null);
        holder = new ViewHolder2();
        holder.thumbView = (ImageView) itemView.findViewById(R.id.iv_photo_thumb);
        holder.deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        itemView.setTag(holder);

        // The delete icon is made visible only here; the add cell hides it again below.
        if (deleteEnabled) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new DeleteClickListener(position));
        }

        if (position == getCount() - 1 && !isFull) {
            holder.thumbView.setImageDrawable(addIcon);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            Photo photo = photos.get(position);
            if(!StringUtils2.isBlank(photo.Url)) {
                System.out.println("------img--rul*" + photo.Url);
                ImageLoadUtils.loadImageFallback(holder.thumbView, photo.Url );
            } else if (photo.getBitmap() != null) {
                ImageLoadUtils.loadImageFallback(holder.thumbView, "file://" + photo.filePath );
            }
        }

        return itemView;
    }

    public void refreshPhotos() {
        // Server photos stay, and local photos are read again from PhotoManager, so they replace
        // the held ones rather than being added twice.
        photos = getUrlPhotos();
        if (photos != null) {
            photos.addAll(photoStore.loadPhotos(storageKey));
        } else {
            photos = photoStore.loadPhotos(storageKey);
        }
        // As on the other update paths, a grid without an add icon always counts as full.
        if (addIcon != null && photos != null && photos.size() < maxCount) {
            isFull = false;
        } else {
            isFull = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Like setPhotoUrls, but the stored local photos are appended after the new server photos.
     */
    public void replacePhotoUrls(ArrayList<String> urls) {
        if (photos == null) {
            photos = new ArrayList<>();
        }

        photos.clear();
        if (urls != null) {
            for (String url : urls) {
                Photo p = new Photo();
                p.Url = url;
                photos.add(p);
            }
        }

        // 加回相机选择后的图片
        photos.addAll(photoStore.loadPhotos(storageKey));

        if (addIcon == null) {
            isFull = true;
        } else if (photos.size() >= maxCount) {
            isFull = true;
        }else{
            isFull = false;
        }
        notifyDataSetChanged();
    }

    public void setDeleteDisabled(boolean deleteDisabled) {
        this.deleteDisabled = deleteDisabled;
        // Keeps the two delete flags opposite.
        if (deleteDisabled) {
            deleteEnabled = false;
        } else {
            deleteEnabled = true;
        }
    }

    /**
     * The viewer opened by a tap then reports back to this fragment rather than its activity.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the photos with the given ones: server photos (their Url) or paths, where a path
     * that is not a web address is a local file.
     */
    public void refresh(List<?> items) {
        // For example, a list of an Image, a path starting with http, a local path and an Integer
        // gives two server photos and one local photo; the Integer is dropped.
        photos = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                Photo p = new Photo();
                if (item instanceof Image) {
                    p.Url = ((Image) item).Url;
                } else if (item instanceof String) {
                    String path = (String) item;
                    if (path.startsWith("http")) {
                        p.Url = path;
                    } else {
                        p.filePath = path;
                    }
                } else {
                    continue;
                }
                photos.add(p);
            }
        }
        isFull = addIcon == null || photos.size() >= maxCount;
        notifyDataSetChanged();
    }

    public void setPictureListener(TakePictureListener listener) {
        this.pictureListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the add cell needs pictureListener to be set. The count check limits it to
        // grids whose cell count is within maxCount.
        if (!isFull && position == getCount() - 1 && getCount() <= maxCount && addIcon != null) {
            pictureListener.takePicture();
        } else {
            ArrayList<Photo> photos = getPhotos();
            ArrayList<String> uriStrings = new ArrayList<>();
            // Here a local path takes priority over a Url, the reverse of getView. Photos with
            // neither are left out.
            for (Photo p : photos) {
                if (p.filePath != null) {
                    uriStrings.add("file://" + p.filePath);
                }else{
                    if(p.Url != null) {
                        uriStrings.add(p.Url);
                    }
                }
            }

            Intent intent = new Intent(context, PictureViewPagerActivity.class);
            intent.putExtra("EXTRA_IMAGE_URLS", uriStrings);
            // The tapped position tells the viewer which picture to show first.
            intent.putExtra("EXTRA_CURRENT_ITEM", position);
            intent.putExtra("EXTRA_DELETE_ENABLE", !deleteDisabled);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCodeOffset + 101);
            } else {
                activity.startActivityForResult(intent, requestCodeOffset + 101);
            }
        }
    }

    private static class ViewHolder2 {
        private ImageView thumbView;
        private ImageView deleteView;
    }

    public interface TakePictureListener {
        void takePicture();
    }

    class DeleteClickListener implements View.OnClickListener {
        int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The file is deleted before the entry is removed, because deletePhotoFile looks the
            // photo up by position.
            deletePhotoFile(position);
            getPhotos().remove(position);
            // Removing a photo from a full grid that has an add icon can bring the add cell back.
            isFull = addIcon == null || getPhotos().size() >= maxCount;
            notifyDataSetChanged();
        }
    }
}
