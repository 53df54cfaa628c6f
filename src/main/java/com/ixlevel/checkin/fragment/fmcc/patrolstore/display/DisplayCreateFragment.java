/*
 * Collects one or more display-check entries for a store visit, each with a title, a description
 * and up to three photos, then creates them on the server. initViews reads the Store and
 * PatrolStoreID, registers the camera (request 1) and photo viewer (request 101) result listeners,
 * and installs a list adapter that starts with one empty entry. A camera or thumbnail tap stores
 * the row's item in currentItem; the matching result listener then adds a watermarked photo to
 * that item or prunes its photos. Saving checks that every entry has a title and a photo, marks
 * pending entries as uploading, and uploads each entry's photos. UploadHandler then posts
 * CreateProductDisplayCheck and gathers the created checks into checkResults. It returns them as
 * "ProductDisplayCheckList" and finishes once their count equals the row count.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.display;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.common.PhotoThumbAdapter;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.fmcg.PatrolInfoCreateItem;
import com.ixlevel.checkin.entity.fmcg.ProductDisplayCheck;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BitmapUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.view.NSHorizontalListView;
import com.ixlevel.checkin.view.UnScrollListView;
import com.ixlevel.checkin.view.cameraview.PhotoHelper;
import com.ixlevel.checkin.view.cameraview.PhotoInfo;
import com.ixlevel.checkin.view.cameraview.WaterMarkType;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.CreateProductDisplayCheckIN;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

@ContentView
public class DisplayCreateFragment extends BaseTitleFragment {
    /**
     * Its data list is the one submitItems checks and uploads; the row views write titles and
     * descriptions back into these items.
     */
    private SimpleListAdapter<PatrolInfoCreateItem> itemAdapter;
    @ViewId(id = R.id_alias.display_create_items)
    private UnScrollListView itemListView;
    /**
     * Row whose camera button or thumbnail was tapped last; both result listeners act on it, so it
     * must be set before the camera or viewer is launched.
     */
    private PatrolInfoCreateItem currentItem;
    private int patrolStoreId;
    /**
     * File the camera writes to; also saved in preferences under "PATH_PHTOT" so
     * cameraResultListener can recover it when this field is empty.
     */
    private String photoPath;

    private Store store;
    @ViewId(id = R.id_alias.display_create_store_address)
    private TextView storeAddressView;

    @ViewId(id = R.id_alias.display_create_store_name)
    private TextView storeNameView;
    /**
     * The AppConfig singleton, used here for addWaterMark.
     */
    private AppConfig watermarkHelper = AppConfig.getInstance();

    /**
     * Created checks, newest first; the whole list is set as the fragment result after each
     * success.
     */
    private ArrayList<ProductDisplayCheck> checkResults = new ArrayList();

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position, set in createItemView on every bind.
            int position = (Integer) v.getTag();
            itemAdapter.delete(position);
        }
    };

    /**
     * Holders bound in the current layout pass: cleared when position 0 is bound, then one is
     * added per bound row.
     */
    private ArrayList<ItemViewHolder> viewHolders;

    private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // createItemView tags each thumbnail list with its row's item, so the tapped row
            // becomes the target of photoEditResultListener.
            currentItem = (PatrolInfoCreateItem) parent.getTag();
            ArrayList<PhotoInfo> photoes = currentItem.photoPathes;
            ArrayList<String> photoPaths = new ArrayList<>();
            for (Iterator it = photoes.iterator(); it.hasNext(); ) {
                PhotoInfo info = (PhotoInfo) it.next();
                photoPaths.add("file://" + info.filePath);
            }
            Intent intent = new Intent(getActivity(), PictureViewPagerActivity.class);
            intent.putExtra("EXTRA_IMAGE_URLS", photoPaths);
            intent.putExtra("EXTRA_CURRENT_ITEM", position);
            intent.putExtra("EXTRA_DELETE_ENABLE", true);
            // Request code 101 is handled by photoEditResultListener, registered in initViews.
            startActivityForResult(intent, 101);
        }
    };

    // Keeps only the photos that are still listed after the viewer returns.
    private BasestFragment.ResultCallback photoEditResultListener = new BasestFragment.ResultCallback() {
        @Override
        public void onResultOK(Intent data) {
            // If the viewer returns no list, photos is null and the inner match never runs, so the
            // item ends up with an empty photo list.
            ArrayList<String> photos = (ArrayList) data.getSerializableExtra("StringList");
            ArrayList<PhotoInfo> currentPhotoes = currentItem.photoPathes;
            ArrayList<PhotoInfo> newPhotoes = new ArrayList<>();
            if (currentPhotoes != null) {
                for (Iterator it = currentPhotoes.iterator(); it.hasNext(); ) {
                    PhotoInfo photo = (PhotoInfo) it.next();
                    if (photos != null) {
                        Iterator it2 = photos.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            String path = (String) it2.next();
                            if (path.contains(photo.filePath)) {
                                newPhotoes.add(photo);
                                break;
                            }
                        }
                    }
                }
            }
            currentItem.photoPathes = newPhotoes;
            itemAdapter.notifyDataSetChanged();
        }
    };

    // Scales the captured photo, stamps a watermark copy and attaches it to the current item.
    private BasestFragment.ResultCallback cameraResultListener = new BasestFragment.ResultCallback() {
        @Override
        public void onResultOK(Intent data) {
            PhotoInfo info = new PhotoInfo();
            Time now = new Time();
            now.setToNow();
            info.createTime = DateUtils.formatTimeDateTime(now);
            String timenow = DateUtils.formatTimeCompact(now) + ".jpg";
            // When the field is empty, the path stored in preferences by the camera click is used.
            if (StringUtils.isNullOrEmpty(photoPath)) {
                photoPath = PreferenceUtils.getString("PATH_PHTOT");
            }
            // The capture is decoded with 800 by 800 limits and saved back over the same file
            // before watermarking.
            Bitmap bitmap = BitmapUtils.decodeScaled(photoPath, 800, 800);
            AppConfig.saveBitmap(photoPath, bitmap);
            StringBuffer buffer = new StringBuffer();
            buffer.append(store.Name + " " + PreferenceUtils.getEmployee().Name);
            buffer.append("" + info.createTime);
            WaterMarkMode mode = new WaterMarkMode();
            mode.storeName = store.Name;
            mode.createTime = info.createTime;
            // The watermarked copy goes under AppConfig.PHOTO_DIR and its path is the one stored;
            // the original capture is deleted on the next line.
            info.filePath = watermarkHelper.addWaterMark(photoPath, AppConfig.PHOTO_DIR, 30, WaterMarkType.TIME, mode, getResources());
            FileUtils.deleteFile(photoPath);
            // With no current item, the photo is not attached to any row.
            if (currentItem == null) {
                return;
            }
            if (currentItem.photoPathes == null) {
                currentItem.photoPathes = new ArrayList<>();
            }
            currentItem.photoPathes.add(info);
            itemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * One instance per description EditText, kept as its tag; bind retargets it to whichever item
     * the recycled row shows now.
     */
    private class DescriptionWatcher implements TextWatcher {
        private PatrolInfoCreateItem item;
        private EditText descriptionEdit;

        private DescriptionWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void bind(PatrolInfoCreateItem item, EditText descriptionEdit) {
            this.item = item;
            this.descriptionEdit = descriptionEdit;
        }

        @Override
        public void afterTextChanged(Editable s) {
            this.item.description = this.descriptionEdit.getText().toString();
        }
    }

    /**
     * Kept in ItemViewHolder; index is the position when it was created and appears only in the
     * log line.
     */
    private class TitleWatcher implements TextWatcher {
        int index;
        private PatrolInfoCreateItem item;
        EditText titleEdit;

        public TitleWatcher(int index, EditText titleEdit) {
            this.index = index;
            this.titleEdit = titleEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void bind(PatrolInfoCreateItem item) {
            this.item = item;
        }

        @Override
        public void afterTextChanged(Editable s) {
            this.item.title = this.titleEdit.getText().toString();
            System.out.println(this.titleEdit.getText().toString() + "-----index-" + this.index);
        }
    }

    private void addItem() {
        PatrolInfoCreateItem item = new PatrolInfoCreateItem();
        this.itemAdapter.addItem(item);
    }

    /**
     * Every entry is checked before anything is uploaded, and the first failing entry stops the
     * save with a toast naming its 1-based position.
     */
    private void submitItems() {
        ArrayList<PatrolInfoCreateItem> items = this.itemAdapter.getData();
        if (CollectionUtils.isEmpty(items)) {
            ToastUtils.showRes(R.string.none_kc);
            return;
        }
        int index = 0;
        for (PatrolInfoCreateItem item : items) {
            index++;
            if (StringUtils.isNullOrEmpty(item.title)) {
                ToastUtils.show("第" + index + "条陈列检查信息未填写");
                return;
            }
            if (CollectionUtils.isEmpty(item.photoPathes)) {
                ToastUtils.show("第" + index + "条陈列检查未添加任何照片");
                return;
            }
        }
        // Entries already uploaded or in flight are skipped, so a second save sends only new or
        // failed ones; if none remain, the "none" toast is shown.
        ArrayList<PatrolInfoCreateItem> uploadItems = new ArrayList<>();
        for (PatrolInfoCreateItem item : items) {
            if (!item.uploaded && !item.uploading) {
                uploadItems.add(item);
            }
        }
        if (uploadItems.isEmpty()) {
            ToastUtils.showRes(R.string.none_kc);
        } else {
            uploadItems(uploadItems);
        }
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.patrolDisplayCheck);
        // The title bar button and saveBtn both lead to submitItems.
        setRightButton(R.string_alias.global_save, View.VISIBLE, v -> submitItems());
        // Codes 1 and 101 match the startActivityForResult calls in the camera listener and
        // photoClickListener.
        addOnResultOKListener(1, this.cameraResultListener);
        addOnResultOKListener(101, this.photoEditResultListener);
        // The Store argument supplies the shown name and address, the watermark name and the
        // StoreID of each create request.
        this.store = (Store) getArguments().getSerializable("Store");
        this.patrolStoreId = getArguments().getInt("PatrolStoreID");
        TextViewUtils.setText(this.storeNameView, this.store.Name);
        TextViewUtils.setText(this.storeAddressView, this.store.Address);
        this.itemAdapter = new SimpleListAdapter<PatrolInfoCreateItem>(getActivity(), R.layout.item_productdisplay_create, true) {
            // A no-op listener makes the mask clickable, so it takes the taps while a row is
            // uploading or uploaded.
            View.OnClickListener emptyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
            View.OnClickListener cameraClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatrolInfoCreateItem item = (PatrolInfoCreateItem) v.getTag();
                    currentItem = item;
                    ArrayList<PhotoInfo> photoes = item.photoPathes;
                    // Three photos is the limit per entry; a tap at three shows an error instead
                    // of opening the camera.
                    if (photoes != null && photoes.size() == 3) {
                        ToastUtils.showRes(R.string.show_photo_error);
                        return;
                    }
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    PhotoHelper.createFolderIfNotExist(PhotoHelper.ALL_PHOTO_FOLDER);
                    // The file is named by the current time in milliseconds under
                    // ALL_PHOTO_FOLDER.
                    photoPath = PhotoHelper.ALL_PHOTO_FOLDER + Calendar.getInstance().getTimeInMillis() + ".jpg";
                    PreferenceUtils.putString("PATH_PHTOT", photoPath);
                    File imagePath = new File(photoPath);
                    // Before API 24 a plain file Uri is passed. From 24 on, file Uris cannot be
                    // handed to another app, so a FileProvider content Uri is used with read and
                    // write grant flags, letting the camera app write to it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Uri uri = Uri.fromFile(imagePath);
                        intent.putExtra("output", uri);
                    } else {
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws.
                        Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.ixlevel.checkin.FileProvider", imagePath);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.putExtra("output", contentUri);
                    }
                    // Request code 1 is handled by cameraResultListener.
                    startActivityForResult(intent, 1);
                }
            };

            @Override
            public View createItemView(ViewHolder helper, PatrolInfoCreateItem item, int position, View convertView) {
                ItemViewHolder viewHolder;
                if (viewHolders == null) {
                    viewHolders = new ArrayList<>();
                }
                // Binding position 0 starts a new pass, so holders from the previous pass are
                // dropped.
                if (position == 0) {
                    viewHolders.clear();
                }
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_productdisplay_create, null);
                    viewHolder = new ItemViewHolder();
                    viewHolder.cameraButton = (ImageView) convertView.findViewById(R.id.cameraBtn);
                    viewHolder.photoListView = (NSHorizontalListView) convertView.findViewById(R.id.picListView);
                    viewHolder.titleLabel = (TextView) convertView.findViewById(R.id.titleTxtView);
                    viewHolder.deleteButton = (Button) convertView.findViewById(R.id.deleteBtn);
                    viewHolder.titleEdit = (EditText) convertView.findViewById(R.id.editTextTitle);
                    viewHolder.descriptionEdit = (EditText) convertView.findViewById(R.id.editTextDesc);
                    viewHolder.maskLayout = (RelativeLayout) convertView.findViewById(R.id.maskContainer);
                    viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    viewHolder.successText = (TextView) convertView.findViewById(R.id.successTxtView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ItemViewHolder) convertView.getTag();
                }
                // A new thumbnail adapter with photoClickListener is set on every bind, then
                // filled with this item's photos.
                BaseListAdapter adapter = createThumbAdapter(viewHolder.photoListView);
                viewHolder.cameraButton.setTag(item);
                adapter.refresh(item.photoPathes);
                viewHolder.photoListView.setTag(item);
                viewHolder.cameraButton.setOnClickListener(this.cameraClickListener);
                viewHolder.titleLabel.setText(R.string.patrolDisplayCheckItem);
                viewHolder.deleteButton.setTag(Integer.valueOf(position));
                viewHolder.deleteButton.setOnClickListener(deleteClickListener);
                // The delete button is shown only when there are two or more entries; INVISIBLE
                // keeps its layout space while hidden.
                ArrayList<PatrolInfoCreateItem> items = itemAdapter.getData();
                if (CollectionUtils.isEmpty(items)) {
                    ToastUtils.showRes(R.string.none_kc);
                } else if (items.size() > 1) {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteButton.setVisibility(View.INVISIBLE);
                }
                // A recycled row keeps its single watcher and only rebinds the item. Adding one
                // per bind would stack listeners that write into older items. setText runs after
                // bind, so the watcher writes the shown text back into the item it came from.
                if (viewHolder.titleWatcher == null) {
                    viewHolder.titleWatcher = new TitleWatcher(position, viewHolder.titleEdit);
                    viewHolder.titleEdit.addTextChangedListener(viewHolder.titleWatcher);
                }
                // Rebinding before setText makes the text change write into the item this row now
                // shows.
                viewHolder.titleWatcher.bind(item);
                viewHolder.titleEdit.setText(item.title);
                // The description watcher lives in the EditText tag, while the title watcher lives
                // in the holder.
                DescriptionWatcher descriptionWatcher = (DescriptionWatcher) viewHolder.descriptionEdit.getTag();
                if (descriptionWatcher == null) {
                    descriptionWatcher = new DescriptionWatcher();
                    viewHolder.descriptionEdit.setTag(descriptionWatcher);
                    viewHolder.descriptionEdit.addTextChangedListener(descriptionWatcher);
                }
                descriptionWatcher.bind(item, viewHolder.descriptionEdit);
                viewHolder.descriptionEdit.setText(item.description);
                viewHolder.maskLayout.setOnClickListener(this.emptyClickListener);
                // Uploading shows the mask with a progress bar, uploaded shows it with the success
                // text, and any other state hides the mask.
                if (item.uploading) {
                    viewHolder.maskLayout.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.successText.setVisibility(View.GONE);
                } else if (item.uploaded) {
                    viewHolder.maskLayout.setVisibility(View.VISIBLE);
                    viewHolder.successText.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                } else {
                    viewHolder.maskLayout.setVisibility(View.GONE);
                }
                viewHolders.add(viewHolder);
                return convertView;
            }

            private PhotoThumbAdapter createThumbAdapter(NSHorizontalListView listView) {
                PhotoThumbAdapter adapter = new PhotoThumbAdapter(getActivity());
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(photoClickListener);
                return adapter;
            }
        };
        this.itemListView.setAdapter(this.itemAdapter);
        // The list starts with one empty entry.
        this.itemAdapter.addItem(new PatrolInfoCreateItem());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_productdisplay_create;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    /**
     * The ClickIds annotation routes the add and save buttons to this method.
     */
    @ClickIds(ids = {R.id.saveBtn, R.id.btn_add_item})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_item:
                addItem();
                return;
            case R.id.saveBtn:
                submitItems();
                return;
            default:
                return;
        }
    }

    /**
     * Every item is marked uploading and redrawn before any upload starts. index counts within the
     * pending list only, so if entry 1 is done, entries 2 and 3 are reported as 1 and 2.
     */
    private void uploadItems(ArrayList<PatrolInfoCreateItem> items) {
        Iterator<PatrolInfoCreateItem> it = items.iterator();
        while (it.hasNext()) {
            PatrolInfoCreateItem item = it.next();
            item.uploading = true;
        }
        this.itemAdapter.notifyDataSetChanged();
        int index = 0;
        for (PatrolInfoCreateItem item : items) {
            index++;
            uploadItem(item, index);
        }
    }

    /**
     * The watermarked file paths are uploaded; photoPathes is non-empty because submitItems
     * checked it.
     */
    private void uploadItem(PatrolInfoCreateItem item, int index) {
        ArrayList<String> urls = new ArrayList<>();
        Iterator<PhotoInfo> it = item.photoPathes.iterator();
        while (it.hasNext()) {
            PhotoInfo photo = it.next();
            urls.add(photo.filePath);
        }
        // A new handler per entry carries that entry and its index back with the upload outcome.
        new PhotoUploader().upload(urls, new UploadHandler(index, item), UploadConfig.UPLOAD_OPTION);
    }

    // Receives the photo upload result; on success the item itself is created with the uploaded photo keys.
    class UploadHandler extends Handler {
        int index;
        PatrolInfoCreateItem item;

        public UploadHandler(int index, PatrolInfoCreateItem item) {
            this.index = index;
            this.item = item;
        }

        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            if (type == PhotoUploader.SUCCESS_CODE) {
                CreateProductDisplayCheckIN input = new CreateProductDisplayCheckIN();
                input.StoreID = store.ID;
                input.PatrolStoreID = patrolStoreId;
                input.Title = this.item.title;
                input.Description = this.item.description;
                // No common photo ids are sent, only the keys from this upload.
                input.CommonPhotoIDs = new ArrayList<>();
                input.PhotoKeys = (List) msg.obj;
                Type responseType = new TypeToken<BaseObjRV<ProductDisplayCheck>>() {
                }.getType();
                ApiClient.getInstance().postFmcg("CreateProductDisplayCheck", input, new ResponseCallback<BaseObjRV<ProductDisplayCheck>>(responseType) {
                    @Override
                    public void onSuccess(BaseObjRV<ProductDisplayCheck> result) {
                        item.uploading = false;
                        item.uploaded = true;
                        outerFragment().itemAdapter.notifyDataSetChanged();
                        // Inserted at the front, so the returned list is newest first.
                        checkResults.add(0, result.Obj);
                        setResult(checkResults, "ProductDisplayCheckList");
                        // Finishes only when the created checks equal the row count; with three
                        // rows, the third success closes the screen.
                        if (itemAdapter.getCount() == checkResults.size()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clearing uploading when the request ends lets the row be sent again by
                        // the next save unless onSuccess marked it uploaded.
                        item.uploading = false;
                        outerFragment().itemAdapter.notifyDataSetChanged();
                    }
                });
                return;
            }
            if (type == PhotoUploader.FAILURE_CODE) {
                // Failure names the entry by its position within the batch and clears uploading so
                // the next save retries it.
                ToastUtils.show("网络错误," + ("第" + this.index + "条陈列信息上传失败"));
                this.item.uploading = false;
                itemAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Gives the anonymous response callback a direct reference to the enclosing fragment.
         */
        final DisplayCreateFragment outerFragment() {
            return DisplayCreateFragment.this;
        }
    }

    /**
     * Views of one row, cached as the row view's tag, plus the title watcher that is attached once
     * per EditText.
     */
    class ItemViewHolder {
        ImageView cameraButton;
        NSHorizontalListView photoListView;
        TextView titleLabel;
        EditText titleEdit;
        Button deleteButton;
        EditText descriptionEdit;
        RelativeLayout maskLayout;
        ProgressBar progressBar;
        TextView successText;
        TitleWatcher titleWatcher;

        ItemViewHolder() {
        }
    }
}
