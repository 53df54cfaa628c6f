/*
 * Shows statuses in a RecyclerView. onBindViewHolder fills in the author, time, text, address,
 * linked object and reply count. bindPhotos then draws either one picture or up to three
 * thumbnails with a "+N" label. Clickable children carry their position as a tag and report to
 * OnStatusViewClickListener, thumbnails report their own indexes, and the whole row reports clicks
 * and long clicks to OnItemClickListener. Both listeners are read at click time, so they can be
 * set after binding.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器（RecyclerView）。条目中可点击的 View（删除、关联对象、图片、头像、评论、地址）
 * 以 tag 保存条目位置，交给 OnStatusViewClickListener。
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {
    /**
     * Thumbnails drawn for each row; photos past this count are summed into the "+N" label.
     */
    private static final int MAX_THUMBS = 3;

    private final Context context;
    /**
     * Holds the caller's list itself, not a copy, so addAll, remove and clear change the caller's
     * list too.
     */
    private final List<Status> data;
    private OnItemClickListener onItemClickListener;
    private OnStatusViewClickListener onStatusViewClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    public interface OnStatusViewClickListener {
        /**
         * v 的 tag 为条目位置
         */
        void onViewClick(View v);

        void onMorePhotosClick(int position);

        /**
         * childPosition is the thumbnail's index within the status's CommonPhotos.
         */
        void onPhotoClick(int position, int childPosition);
    }

    public StatusAdapter(Context context, List<Status> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<>();
    }

    /**
     * Looks up every child once per inflated row; the ids are those of item_status_list, the
     * layout StatusListAdapter also uses.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        ImageView picView;
        LinearLayout photosLayout;
        TextView morePhotosView;
        TextView addressView;
        TextView targetView;
        TextView deleteView;
        TextView commentView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.emp_img);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            picView = itemView.findViewById(R.id.iv_pic);
            photosLayout = itemView.findViewById(R.id.ll_photos);
            morePhotosView = itemView.findViewById(R.id.tv_more_photos);
            addressView = itemView.findViewById(R.id.false_add);
            targetView = itemView.findViewById(R.id.tv_target);
            deleteView = itemView.findViewById(R.id.tv_delete);
            commentView = itemView.findViewById(R.id.tv_comment);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Status status = data.get(position);
        ImageLoader.getInstance().displayImage(status.EmployeePhoto, holder.avatarView,
                CheckInApplication.getInstance().avatarOptions);
        holder.nameView.setText(status.EmployeeName);
        holder.timeView.setText(status.CreateDate);
        holder.contentView.setText(status.Description);

        // A null or empty address hides the address view.
        boolean hasAddress = status.Address != null && !status.Address.isEmpty();
        holder.addressView.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        holder.addressView.setText(status.Address);

        // Uses the ListView adapter's rule for the linked object; a null name hides the view.
        String target = StatusListAdapter.getTargetName(status);
        holder.targetView.setVisibility(target != null ? View.VISIBLE : View.GONE);
        holder.targetView.setText(target);

        holder.commentView.setText(context.getString(R.string.status_reply_count, status.ReplyCount));
        // The delete view shows only for statuses whose EmployeeID equals the employee id stored
        // in PreferenceUtils.
        holder.deleteView.setVisibility(status.EmployeeID == PreferenceUtils.getEmployeeId() ? View.VISIBLE : View.GONE);

        bindPhotos(holder, status, position);

        // Each tag holds the position at bind time, so it goes stale when rows shift. remove
        // therefore rebinds every row, while addAll appends after the existing rows and leaves
        // their tags valid.
        View[] clickables = {holder.deleteView, holder.targetView, holder.picView, holder.avatarView,
                holder.commentView, holder.addressView};
        for (View v : clickables) {
            v.setTag(position);
            v.setOnClickListener(view -> {
                if (onStatusViewClickListener != null) {
                    onStatusViewClickListener.onViewClick(view);
                }
            });
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the current position, not the one at bind time. It is
                // RecyclerView.NO_POSITION (-1) while the row is not laid out, and the listener
                // receives that value as is.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long click, so no plain click follows it.
            return true;
        });
    }

    private void bindPhotos(ViewHolder holder, Status status, final int position) {
        // Thumbnails from an earlier bind are removed from the front. The layout's last child is
        // kept, because new thumbnails are inserted before it at index i.
        while (holder.photosLayout.getChildCount() > 1) {
            holder.photosLayout.removeViewAt(0);
        }
        int count = status.CommonPhotos == null ? 0 : status.CommonPhotos.size();
        // The single picture is shown only when there are no CommonPhotos and PhotoUrl is
        // non-empty; ThumbnailUrl is used when it is not null.
        if (count == 0 && status.PhotoUrl != null && !status.PhotoUrl.isEmpty()) {
            holder.photosLayout.setVisibility(View.GONE);
            holder.picView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(status.ThumbnailUrl != null ? status.ThumbnailUrl : status.PhotoUrl,
                    holder.picView, CheckInApplication.getInstance().photoOptions);
            return;
        }
        holder.picView.setVisibility(View.GONE);
        holder.photosLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        int size = context.getResources().getDimensionPixelSize(R.dimen.status_thumb_size);
        // Example: 5 photos give thumbnails 0 to 2 and the label "+2"; 2 photos give two
        // thumbnails and hide the label.
        for (int i = 0; i < count && i < MAX_THUMBS; i++) {
            ImageView thumb = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap between thumbnails is a tenth of the thumb size, e.g. 80 px thumbs get 8 px.
            params.rightMargin = size / 10;
            thumb.setLayoutParams(params);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CommonPhoto photo = status.CommonPhotos.get(i);
            ImageLoader.getInstance().displayImage(photo.Thumbnail != null ? photo.Thumbnail : photo.Url, thumb,
                    CheckInApplication.getInstance().photoOptions);
            // A final copy of i lets the listener report which thumbnail was clicked.
            final int child = i;
            thumb.setOnClickListener(v -> {
                if (onStatusViewClickListener != null) {
                    onStatusViewClickListener.onPhotoClick(position, child);
                }
            });
            holder.photosLayout.addView(thumb, i);
        }
        if (count > MAX_THUMBS) {
            holder.morePhotosView.setVisibility(View.VISIBLE);
            holder.morePhotosView.setText("+" + (count - MAX_THUMBS));
            holder.morePhotosView.setOnClickListener(v -> {
                if (onStatusViewClickListener != null) {
                    onStatusViewClickListener.onMorePhotosClick(position);
                }
            });
        } else {
            holder.morePhotosView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public Status getItem(int position) {
        return data.get(position);
    }

    public void addAll(List<Status> statuses) {
        int start = data.size();
        data.addAll(statuses);
        // Only the new range is announced, so existing rows and their tags stay bound; statuses
        // must not be null, since its size is read.
        notifyItemRangeInserted(start, statuses.size());
    }

    /**
     * 删除一条后其后条目的位置改变，整体刷新以更新各 View 的 tag
     */
    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        // Clears the shared list, so the caller's list is emptied too, then rebinds.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnStatusViewClickListener(OnStatusViewClickListener listener) {
        this.onStatusViewClickListener = listener;
    }
}
