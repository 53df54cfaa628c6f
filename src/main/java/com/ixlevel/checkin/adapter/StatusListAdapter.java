/*
 * Shows statuses in a ListView and handles their interactions itself, starting activities from the
 * Activity given to the constructor. getView binds each row through a ViewHolder kept as the row's
 * tag, and bindPhotos draws one picture or up to three thumbnails. Avatar clicks open the
 * employee's statuses, photo clicks open the picture viewer, and delete clicks open a
 * confirmation. As the list's item click listener, the adapter opens the status detail. The show
 * and editable flags change what each row draws, and their setters rebind the list; getTargetName
 * is shared with StatusAdapter.
 */
package com.ixlevel.checkin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.EmployeeStatuseActivity;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.activity.status.StatusDetailActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.ListDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.DeleteStatusIN;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 动态列表适配器（ListView）：头像、姓名、时间、内容、图片、地址、关联对象、评论数；
 * 点击条目打开动态详情，可编辑时自己的动态可删除。
 */
public class StatusListAdapter extends BaseListAdapter<Status> implements AdapterView.OnItemClickListener {
    /**
     * 列表最多显示的缩略图数，其余以“+N”表示
     */
    private static final int MAX_THUMBS = 3;

    /**
     * The context of every Intent and of the delete dialog started from a row.
     */
    private final Activity activity;
    private boolean editable;
    private boolean showReplies = true;
    /**
     * Read at click time in onItemClick; false makes row clicks do nothing.
     */
    private boolean itemClickable = true;
    /**
     * Also passed to the detail page, which gets the same choice about showing the linked object.
     */
    private boolean showExpandInfo = true;
    private boolean showEmployeeInfo = true;
    private StatusAdapterListener statusAdapterListener;

    /**
     * 动态列表的监听者
     */
    public interface StatusAdapterListener {
    }

    /**
     * @param activity 打开详情、图片和员工动态页面所用的 Activity
     * @param editable 自己发布的动态是否显示删除
     */
    public StatusListAdapter(Context context, Activity activity, boolean editable) {
        super(context);
        this.activity = activity;
        this.editable = editable;
    }

    private static class ViewHolder {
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
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_status_list, parent, false);
            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.emp_img);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            holder.picView = convertView.findViewById(R.id.iv_pic);
            holder.photosLayout = convertView.findViewById(R.id.ll_photos);
            holder.morePhotosView = convertView.findViewById(R.id.tv_more_photos);
            holder.addressView = convertView.findViewById(R.id.false_add);
            holder.targetView = convertView.findViewById(R.id.tv_target);
            holder.deleteView = convertView.findViewById(R.id.tv_delete);
            holder.commentView = convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Status status = getItem(position);

        // Hiding the author makes the avatar GONE but the name only INVISIBLE, so the name keeps
        // its space in the row.
        holder.avatarView.setVisibility(showEmployeeInfo ? View.VISIBLE : View.GONE);
        holder.nameView.setVisibility(showEmployeeInfo ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.getInstance().displayImage(status.EmployeePhoto, holder.avatarView,
                CheckInApplication.getInstance().avatarOptions);
        // The listener is replaced on every bind, so a recycled row opens the employee of the
        // status it shows now.
        holder.avatarView.setOnClickListener(v -> openEmployeeStatuses(status));
        holder.nameView.setText(status.EmployeeName);
        holder.timeView.setText(status.CreateDate);
        holder.contentView.setText(status.Description);

        bindPhotos(holder, status);

        boolean hasAddress = status.Address != null && !status.Address.isEmpty();
        holder.addressView.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        holder.addressView.setText(status.Address);

        String target = getTargetName(status);
        // The linked object shows only when showExpandInfo is on and getTargetName finds a name.
        holder.targetView.setVisibility(showExpandInfo && target != null ? View.VISIBLE : View.GONE);
        holder.targetView.setText(target);

        holder.commentView.setVisibility(showReplies ? View.VISIBLE : View.GONE);
        // The reply count text is set even when hidden, so turning replies on needs only a rebind.
        holder.commentView.setText(context.getString(R.string.status_reply_count, status.ReplyCount));

        // Own statuses are those whose EmployeeID equals the id stored in PreferenceUtils; the
        // delete view also needs editable.
        boolean own = status.EmployeeID == PreferenceUtils.getEmployeeId();
        holder.deleteView.setVisibility(editable && own ? View.VISIBLE : View.GONE);
        // Nothing is sent on this click; confirmDelete asks first.
        holder.deleteView.setOnClickListener(v -> confirmDelete(status));
        return convertView;
    }

    /**
     * 单张图片（PhotoUrl）或图片列表（CommonPhotos）
     */
    private void bindPhotos(ViewHolder holder, final Status status) {
        // The thumbnails added on an earlier bind are removed; the "+N" label stays last.
        while (holder.photosLayout.getChildCount() > 1) {
            holder.photosLayout.removeViewAt(0);
        }
        // The full-size URLs of all CommonPhotos, in order, for the picture viewer. urls.size()
        // equals CommonPhotos.size(), so the get(i) below stays in range.
        final ArrayList<String> urls = new ArrayList<>();
        if (status.CommonPhotos != null) {
            for (CommonPhoto photo : status.CommonPhotos) {
                urls.add(photo.Url);
            }
        }
        // The single-picture path runs only when there are no CommonPhotos. It shows the thumbnail
        // if there is one but opens the full PhotoUrl.
        if (urls.isEmpty() && status.PhotoUrl != null && !status.PhotoUrl.isEmpty()) {
            holder.photosLayout.setVisibility(View.GONE);
            holder.picView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(status.ThumbnailUrl != null ? status.ThumbnailUrl : status.PhotoUrl,
                    holder.picView, CheckInApplication.getInstance().photoOptions);
            ArrayList<String> single = new ArrayList<>();
            single.add(status.PhotoUrl);
            holder.picView.setOnClickListener(v -> openPhotos(single, 0));
            return;
        }
        holder.picView.setVisibility(View.GONE);
        holder.photosLayout.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        int size = context.getResources().getDimensionPixelSize(R.dimen.status_thumb_size);
        // At most MAX_THUMBS thumbnails are built, each square in status_thumb_size and inserted
        // at i, before the kept last child. A click opens the viewer at that thumbnail's index.
        for (int i = 0; i < urls.size() && i < MAX_THUMBS; i++) {
            ImageView thumb = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            thumb.setLayoutParams(params);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CommonPhoto photo = status.CommonPhotos.get(i);
            ImageLoader.getInstance().displayImage(photo.Thumbnail != null ? photo.Thumbnail : photo.Url, thumb,
                    CheckInApplication.getInstance().photoOptions);
            final int index = i;
            thumb.setOnClickListener(v -> openPhotos(urls, index));
            holder.photosLayout.addView(thumb, i);
        }
        if (urls.size() > MAX_THUMBS) {
            holder.morePhotosView.setVisibility(View.VISIBLE);
            holder.morePhotosView.setText("+" + (urls.size() - MAX_THUMBS));
            // The "+N" label opens the viewer at the first photo not drawn: with 5 photos it reads
            // "+2" and opens at index 3.
            holder.morePhotosView.setOnClickListener(v -> openPhotos(urls, MAX_THUMBS));
        } else {
            holder.morePhotosView.setVisibility(View.GONE);
        }
    }

    /**
     * 动态关联的对象名：门店、任务、线索、商机等，其次联系人、客户
     */
    static String getTargetName(Status status) {
        // ExpandName comes first, with a non-null SourceName in front, e.g. "任务" and "X" give
        // "任务：X". The contact, then the customer, are used only when ExpandName is empty, and null
        // means there is nothing to show.
        if (status.ExpandName != null && !status.ExpandName.isEmpty()) {
            return status.SourceName != null ? status.SourceName + "：" + status.ExpandName : status.ExpandName;
        }
        if (status.CustomerContactName != null && !status.CustomerContactName.isEmpty()) {
            return status.CustomerContactName;
        }
        if (status.CustomerName != null && !status.CustomerName.isEmpty()) {
            return status.CustomerName;
        }
        return null;
    }

    private void openPhotos(ArrayList<String> urls, int current) {
        Intent i = new Intent(activity, PictureViewPagerActivity.class);
        i.putExtra("EXTRA_IMAGE_URLS", urls);
        i.putExtra("EXTRA_CURRENT_ITEM", current);
        // The viewer opens with deletion turned off.
        i.putExtra("EXTRA_DELETE_ENABLE", false);
        activity.startActivity(i);
    }

    private void openEmployeeStatuses(Status status) {
        Intent intent = new Intent(activity, EmployeeStatuseActivity.class);
        // The employee page receives the author's name and id under these keys.
        intent.putExtra("EMP_STATUE_NAME", status.EmployeeName);
        intent.putExtra("EMP_STATUE_ID", status.EmployeeID);
        activity.startActivity(intent);
    }

    private void confirmDelete(final Status status) {
        new ListDialog.Builder(activity)
                .addItem(R.string.delete, v -> {
                    DeleteStatusIN in = new DeleteStatusIN();
                    in.ID = status.ID;
                    ApiClient.getInstance().request(in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
                        @Override
                        public void onSuccess(BaseReturnValue rv) {
                            ToastUtils.show(R.string.tips_delete_status_success);
                            delete(status);
                        }
                    });
                })
                .addItem(R.string.Cancel, null)
                .create().show();
    }

    /**
     * 点击条目打开动态详情；列表有头部时按 parent 中的位置取条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!itemClickable) {
            return;
        }
        Object item = parent.getItemAtPosition(position);
        // Items that are not a Status, such as header or footer rows, are ignored.
        if (!(item instanceof Status)) {
            return;
        }
        Status status = (Status) item;
        ArrayList<String> imageUrls = new ArrayList<>();
        if (status.CommonPhotos != null) {
            for (CommonPhoto photo : status.CommonPhotos) {
                imageUrls.add(photo.Url);
            }
        }
        Intent i = new Intent(activity, StatusDetailActivity.class);
        i.putExtra("EXTRA_IMAGE_URLS", imageUrls);
        // The whole status travels as an extra, along with its photo URLs and the showExpandInfo
        // flag.
        i.putExtra("extra_status", status);
        i.putExtra("EXTRA_EXPAND_VISIABLE", showExpandInfo);
        activity.startActivity(i);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Rebinds so the delete views appear or vanish on own statuses.
        notifyDataSetChanged();
    }

    /**
     * 是否显示评论数
     */
    public void setShowReplies(boolean showReplies) {
        this.showReplies = showReplies;
        notifyDataSetChanged();
    }

    public void setItemClickable(boolean itemClickable) {
        // No rebind is needed, because the flag is read only when a row is clicked.
        this.itemClickable = itemClickable;
    }

    /**
     * 是否显示动态关联的对象（客户、任务、线索等）
     */
    public void setShowExpandInfo(boolean showExpandInfo) {
        this.showExpandInfo = showExpandInfo;
        notifyDataSetChanged();
    }

    /**
     * 是否显示发布人的头像和姓名（某员工的动态页不显示）
     */
    public void setShowEmployeeInfo(boolean showEmployeeInfo) {
        this.showEmployeeInfo = showEmployeeInfo;
        notifyDataSetChanged();
    }

    public void setStatusAdapterListener(StatusAdapterListener listener) {
        this.statusAdapterListener = listener;
    }
}
