/*
 * Lets the user enter one or more cost rows for a store visit and sends each row to the server as
 * a patrol-store cost. Rows live in a list adapter, and each row view binds text watchers that
 * write the title, cost and description straight back into its PatrolInfoCreateItem. Photo taps
 * start the camera or a photo viewer, and their results come back through request-code listeners
 * that update the row held in currentItem. Submitting checks every row, marks the rows not yet
 * sent as uploading, and sends each one either directly or after watermarking and uploading its
 * photos. The screen finishes once the number of saved costs equals the number of rows.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.cost;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.fmcg.CreatePatrolStoreCostIN;
import com.ixlevel.checkin.entity.fmcg.PatrolInfoCreateItem;
import com.ixlevel.checkin.entity.fmcg.PatrolStoreCost;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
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
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * FMCG巡店费用新建
 */
@ContentView
public class FmcgCostCreateFragment extends BaseTitleFragment {

    /**
     * The title text view is reused to show the store name from the arguments.
     */
    @ViewId(id = R.id.titletext)
    private TextView storeNameView;
    @ViewId(id = R.id.address_content)
    private TextView storeAddressView;

    @ViewId(id = R.id.itemlist)
    private UnScrollListView itemListView;
    /**
     * Created once and kept across initViews calls; its data list is the one set of rows that
     * validation, upload and the finish check all read.
     */
    private SimpleListAdapter<PatrolInfoCreateItem> itemAdapter;
    /**
     * Guards setAdapter so the list view is given the adapter only once, even if initViews runs
     * again.
     */
    private boolean adapterAttached;


    /**
     * Used to compress captured photos and to stamp watermarks before upload.
     */
    private AppConfig fileManager = AppConfig.getInstance();
    /**
     * The row whose photo control was tapped last; the camera and viewer result listeners update
     * this row, so it must be set before either activity is started.
     */
    private PatrolInfoCreateItem currentItem;


    private Store store;
    /**
     * Patrol record id from the arguments, sent with every cost created here.
     */
    private int patrolStoreId;

    /**
     * Costs the server has accepted, newest first; its size compared with the row count decides
     * when the screen finishes.
     */
    private ArrayList<PatrolStoreCost> savedCosts = new ArrayList<PatrolStoreCost>();

    @Override
    protected void initViews() {
        setTitleText(R.string.manager_visit_cost_add);
        setRightButton(R.string.global_commit, View.VISIBLE, v -> submit());

        // These request codes must match the ones passed to startActivityForResult: 1 for the
        // camera and 101 for the photo viewer.
        addOnResultOKListener(1, photoCaptureListener);
        addOnResultOKListener(101, photoSelectionListener);

        // The arguments must carry a serialized Store under "Store" and an int under
        // "PatrolStoreID"; the store is used right away and again for watermarks and requests.
        Bundle bundle = getArguments();
        store = (Store) bundle.getSerializable("Store");
        patrolStoreId = bundle.getInt("PatrolStoreID");

        TextViewUtils.setText(storeNameView, store.Name);
        TextViewUtils.setText(storeAddressView, store.Address);

        if (itemAdapter == null) {
            itemAdapter = new SimpleListAdapter<PatrolInfoCreateItem>(getActivity(), R.layout.item_listview_patrol_item, true) {
                // 监听事件
                View.OnClickListener emptyClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                };
                // Opens the camera for the tapped row, with a limit of three photos per row.
                View.OnClickListener photoClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PatrolInfoCreateItem item = (PatrolInfoCreateItem) v.getTag();
                        // Recorded so that photoCaptureListener adds the new photo to this row.
                        currentItem = item;

                        ArrayList<PhotoInfo> photoPathes = item.photoPathes;
                        // A row holding exactly three photos is refused; captures add one photo at
                        // a time, so the count cannot jump past three.
                        if (photoPathes != null && photoPathes.size() == 3) {
                            ToastUtils.show(R.string.error_photo_count);
                            return;
                        }
                        //打开拍照
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 创建照片文件夹
                        PhotoHelper.createFolderIfNotExist(PhotoHelper.ALL_PHOTO_FOLDER);
                        // The target file is named by timestamp; for example, a capture at
                        // millisecond 123456 writes 123456.jpg in the photo folder.
                        photoPath = PhotoHelper.ALL_PHOTO_FOLDER
                                + Calendar.getInstance()
                                .getTimeInMillis() + ".jpg";
                        // The path is also stored in preferences, so the capture callback can
                        // recover it if the field is empty when the camera returns.
                        PreferenceUtils.putString("PATH_PHTOT",photoPath);
                        // 创建照片文件
                        File file = new File(photoPath);

                        Uri uri = null;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(file);
                        } else {
                            uri = FileProvider.getUriForFile( getActivity(),"com.ixlevel.checkin.FileProvider",file);
                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        // 指定照片保存路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // The result arrives at photoCaptureListener through request code 1.
                        startActivityForResult(intent, 1);
                    }
                };

                @Override
                public View getItemView(ViewHolder holder, final PatrolInfoCreateItem item, int position, View convertView) {
                    // A fresh view is inflated on every call and convertView is ignored, so each
                    // EditText below starts with no tag and gets a new watcher.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_listview_patrol_item, null);

                    ImageView photoView = (ImageView) itemView.findViewById(R.id.panel_photo);
                    NSHorizontalListView photosListView = (NSHorizontalListView) itemView.findViewById(R.id.gallery_thumbphoto);

                    BaseListAdapter adapter = createPhotoAdapter(photosListView);

                    // The row item is stored as the tag of the photo button and of the thumbnail
                    // strip, so the click listeners can tell which row was tapped.
                    photoView.setTag(item);
                    adapter.refresh(item.photoPathes);
                    photosListView.setTag(item);

                    photoView.setOnClickListener(photoClickListener);

                    TextView numbertext = (TextView) itemView.findViewById(R.id.numbertext);
                    numbertext.setText(R.string.FMCGFragment_7);

                    Button closeBtn = (Button) itemView.findViewById(R.id.view_close);
                    // The position tag is read by deleteClickListener to remove this row.
                    closeBtn.setTag(position);
                    closeBtn.setOnClickListener(deleteClickListener);
                    ArrayList<PatrolInfoCreateItem> data = itemAdapter.getData();

                    if (CollectionUtils.isEmpty(data)) {
                        ToastUtils.show(R.string.error_item_list_empty);
                    } else {
                        // Delete is shown only when there is more than one row, so the last
                        // remaining row cannot be removed; INVISIBLE keeps the button's space in
                        // the layout.
                        if (data.size() > 1) {
                            closeBtn.setVisibility(View.VISIBLE);
                        } else {
                            closeBtn.setVisibility(View.INVISIBLE);
                        }
                    }

                    // 标题
                    EditText titleView = (EditText) itemView.findViewById(R.id.storetitle_value);
                    TitleWatcher watcher = (TitleWatcher) titleView.getTag();
                    // On a new view the text is set before the watcher is attached, so filling the
                    // field does not echo back into the item; the cost and description fields
                    // below follow the same order.
                    titleView.setText(item.title);
                    if (watcher == null) {
                        watcher = new TitleWatcher(titleView);
                        titleView.setTag(watcher);
                        titleView.addTextChangedListener(watcher);
                    }
                    // Rebinding points the watcher at the item this view now shows, so edits write
                    // straight into that item.
                    watcher.bindItem(item);

                    // 费用
                    EditText costView = (EditText) itemView.findViewById(R.id.cost_value);
                    // The BigDecimal string form is shown; for example, a cost of 12.50 appears as
                    // "12.50".
                    if (item.cost != null)
                        costView.setText(item.cost + "");
                    else
                        costView.setText("");

                    CostWatcher costWatcher = (CostWatcher) costView.getTag();
                    if (costWatcher == null) {
                        costWatcher = new CostWatcher(costView);
                        costView.setTag(costWatcher);
                        costView.addTextChangedListener(costWatcher);
                    }
                    costWatcher.bindItem(item);


                    // 描述
                    EditText questionView = (EditText) itemView.findViewById(R.id.question_value);
                    questionView.setText(item.description);
                    DescriptionWatcher descWatcher = (DescriptionWatcher) questionView.getTag();
                    if (descWatcher == null) {
                        descWatcher = new DescriptionWatcher(questionView);
                        questionView.setTag(descWatcher);
                        questionView.addTextChangedListener(descWatcher);
                    }
                    descWatcher.bindItem(item);

                    RelativeLayout statusLayout = (RelativeLayout) itemView.findViewById(R.id.status_layout);
                    ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
                    TextView statusView = (TextView) itemView.findViewById(R.id.status_view);
                    // Setting a click listener makes the status layout clickable, so taps on it
                    // are consumed by it.
                    statusLayout.setOnClickListener(emptyClickListener);
                    // There are three states: while uploading the spinner shows, once uploaded the
                    // status text shows, and otherwise the status layout is hidden.
                    if (item.uploading) {
                        statusLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.GONE);
                    } else {
                        if (item.uploaded) {
                            statusLayout.setVisibility(View.VISIBLE);
                            statusView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            statusLayout.setVisibility(View.GONE);
                        }
                    }
                    return itemView;
                }

                // Each row gets its own thumbnail adapter, and all of them share
                // photoItemClickListener, which finds the row from the strip's tag.
                private PhotoThumbAdapter createPhotoAdapter(NSHorizontalListView photosListView) {
                    PhotoThumbAdapter adapter = new PhotoThumbAdapter(getActivity());
                    photosListView.setAdapter(adapter);
                    photosListView.setOnItemClickListener(photoItemClickListener);
                    return adapter;
                }
            };
        }

        if (!adapterAttached) {
            itemListView.setAdapter(itemAdapter);
            adapterAttached = true;
        }
        // Each initViews call adds one empty row, so on first show the list holds one blank cost
        // entry.
        itemAdapter.addItem(new PatrolInfoCreateItem());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fmcg_cost_create;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    /**
     * The file the camera was last told to write. photoCaptureListener reads it back, with the
     * preference copy as a fallback.
     */
    private String photoPath;

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tag is the adapter position that getItemView set on this button.
            int position = (Integer) v.getTag();
            itemAdapter.delete(position);
        }
    };


    private void addEmptyItem() {
        itemAdapter.addItem(new PatrolInfoCreateItem());
    }

    /**
     * 点击保存或添加按钮
     */
    @ClickIds(ids = {R.id.save_btn, R.id.add_storeinfo_btn})
    public void onClick(View v) {
        // Both the title-bar commit button and the save button lead to submit, and the add button
        // appends a blank row.
        int id = v.getId();
        switch (id) {
            //添加费用信息
            case R.id.add_storeinfo_btn:

                addEmptyItem();
                break;
            case R.id.save_btn://保存
                submit();
                break;
        }
    }

    // 提交
    private void submit() {

        // Validation runs over all rows before anything is sent and stops at the first failure,
        // with a message that names the row by its 1-based number.
        ArrayList<PatrolInfoCreateItem> items = itemAdapter.getData();

        if (CollectionUtils.isEmpty(items)) {
            ToastUtils.show(R.string.error_item_list_empty);
            return;
        }
        //验证费用信息
        int i = 0;
        for (PatrolInfoCreateItem item : items) {
            i++;
            if (StringUtils.isEmpty(item.title)) {
                ToastUtils.show("第" + i + "条费用标题未填写");
                return;
            }
            if (item.cost == null) {
                ToastUtils.show("第" + i + "条费用金额未填写");
                return;
            }
            // Only a cost whose string form is exactly "0" is caught here; for example, an entered
            // "0" gives BigDecimal 0 and is rejected.
            if (String.valueOf(item.cost).equals("0")) {
                ToastUtils.show(R.string.error_cost_num_zero);
                return;
            }

            //费用必须小于10亿
            String cost = item.cost + "";
            // A cost must stay below 1,000,000,000 and have at most two decimal places: "12.345"
            // splits into "12" and "345", whose three digits trigger the error, while "12.34"
            // passes.
            if (Double.parseDouble(cost) < 1000000000d) {
                //判断费用中如果有小数点，则小数点后不能超过两位
                if (cost.contains(".")) {
                    String[] split = cost.split("\\.");
                    if (split.length == 2) {
                        if (split[1].length() > 2) {
                            ToastUtils.show(R.string.error_cost_decimals_greater2);
                            return;
                        }
                    }
                }
            } else {
                ToastUtils.show(R.string.error_cost_num_greater10y);
                return;
            }

        }

        // Rows already uploaded or still in flight are skipped, so pressing commit again only
        // resends rows that have not yet succeeded.
        ArrayList<PatrolInfoCreateItem> uploadItems = new ArrayList<PatrolInfoCreateItem>();


        for (PatrolInfoCreateItem item : items) {
            if (!item.uploaded && !item.uploading) {
                uploadItems.add(item);
            }
        }

        // If every row is already sent or being sent, nothing is posted and a message is shown.
        if (uploadItems.isEmpty()) {
            ToastUtils.show(R.string.error_no_item_upload);
            return;
        }

        // 上传
        uploadItems(uploadItems);
    }

    // 上传
    private void uploadItems(ArrayList<PatrolInfoCreateItem> uploadItems) {
        // 标记为上传中
        for (PatrolInfoCreateItem item : uploadItems) {
            // All chosen rows are flagged before any request starts, so a second tap on commit
            // during the upload finds nothing new to send.
            item.uploading = true;
        }
        itemAdapter.notifyDataSetChanged();

        // 上传
        int index = 0;
        // index is the 1-based position within this batch, not within the whole list, and appears
        // only in the photo-failure message. Any row with a photo list, even an empty one, goes
        // through the photo uploader first.
        for (PatrolInfoCreateItem item : uploadItems) {
            index++;
            if (item.photoPathes != null) {//如果有照片
                uploadItemWithPhotos(item, index);
            } else {
                uploadItem(item);
            }
        }
    }

    /**
     * 上传没有图片信息的费用
     */
    public void uploadItem(final PatrolInfoCreateItem item) {
        // Builds the request from the row's current title, cost and description, plus the store
        // and patrol ids.
        CreatePatrolStoreCostIN input = new CreatePatrolStoreCostIN();
        input.StoreID = store.ID;
        input.PatrolStoreID = patrolStoreId;
        input.Title = item.title;
        input.Cost = item.cost;
        input.Description = item.description;
        Type type = new TypeToken<BaseObjRV<PatrolStoreCost>>() {
        }.getType();
        // The response is parsed as a BaseObjRV wrapping the saved PatrolStoreCost, using the
        // TypeToken's generic type.
        ApiClient.getInstance().postFmcg("CreatePatrolStoreCost", input, new ResponseCallback<BaseObjRV<PatrolStoreCost>>(type) {
            @Override
            public void onSuccess(BaseObjRV<PatrolStoreCost> result) {
                item.uploading = false;
                item.uploaded = true;
                itemAdapter.notifyDataSetChanged();
                // The newest cost goes first, and the whole accumulated list is passed to
                // setResult each time, not only the new entry.
                savedCosts.add(0, result.Obj);
                setResult(savedCosts, "PatrolStoreCost");
                // The screen finishes when every row in the adapter has a saved cost; for example,
                // three rows finish on the third success.
                if (itemAdapter.getCount() == savedCosts.size())
                    finish();
            }

            @Override
            public void onFinish() {
                // Clearing uploading here means a row that was not marked uploaded becomes
                // eligible again on the next submit.
                item.uploading = false;
                itemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 上传有图片信息的费用
     */
    private void uploadItemWithPhotos(PatrolInfoCreateItem item, final int index) {

        // Each photo is watermarked with the row's title and cost, the store name and its capture
        // time. The watermarked file replaces filePath and the source file is deleted, so
        // afterwards the row points only at the stamped copy.
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < item.photoPathes.size(); i++) {
            PhotoInfo photo = item.photoPathes.get(i);
            String path = photo.filePath;
            //增加照片水印
            try {
                Thread.sleep(2L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Time time = new Time();
            time.setToNow();
            WaterMarkMode waterMarkMode = new WaterMarkMode();
            // For example, title "Ad" and cost 12.5 give "标题:Ad 费用: 12.5 元".
            waterMarkMode.cost = "标题:" + item.title + " 费用: " + item.cost + " 元";
            waterMarkMode.storeName = store.Name;
            waterMarkMode.createTime = photo.createTime;
            photo.filePath = fileManager.addWaterMark(path, AppConfig.PHOTO_SIZE, 30, WaterMarkType.TIME, waterMarkMode, getResources());
            // 删除原始照片
            FileUtils.deleteFile(path);
            paths.add(photo.filePath);
        }

        PhotoUploader uploader = new PhotoUploader();
        // Results come back as messages on UploadHandler, which carries the row and its batch
        // index.
        uploader.upload(paths, new UploadHandler(index, item), UploadConfig.UPLOAD_PHOTO_TYPE);
    }

    /**
     * Built with the no-argument constructor, so its messages run on the looper of the thread that
     * created it, the UI thread that ran submit.
     */
    class UploadHandler extends Handler {
        int position;
        PatrolInfoCreateItem item;

        public UploadHandler(int position, PatrolInfoCreateItem item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success msg.obj holds the uploaded photo keys. They go into the same create
            // request a row without photos uses, along with an empty CommonPhotoIDs list.
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                CreatePatrolStoreCostIN input = new CreatePatrolStoreCostIN();
                input.StoreID = store.ID;
                input.PatrolStoreID = patrolStoreId;
                input.Title = item.title;
                input.Cost = item.cost;
                input.Description = item.description;
                input.CommonPhotoIDs = new ArrayList<Integer>();
                @SuppressWarnings("unchecked")
                List<PhotoKey> result = (List<PhotoKey>) msg.obj;
                input.PhotoKeys = result;
                Type type = new TypeToken<BaseObjRV<PatrolStoreCost>>() {
                }.getType();
                ApiClient.getInstance().postFmcg("CreatePatrolStoreCost", input, new ResponseCallback<BaseObjRV<PatrolStoreCost>>(type) {
                    @Override
                    public void onSuccess(BaseObjRV<PatrolStoreCost> result) {
                        item.uploading = false;
                        item.uploaded = true;
                        itemAdapter.notifyDataSetChanged();
                        savedCosts.add(0, result.Obj);
                        setResult(savedCosts, "PatrolStoreCost");
                        if (itemAdapter.getCount() == savedCosts.size())
                            finish();

                    }

                    @Override
                    public void onFinish() {
                        item.uploading = false;
                        itemAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // On failure the row's uploading flag is cleared without a server call, so the
                // next submit tries it again; any other message code is ignored.
                if (msg.what == PhotoUploader.FAILURE_CODE) {
                    // position is the 1-based index within the submitted batch.
                    ToastUtils.show("网络错误,第" + position + "条巡店费用信息上传失败");
                    item.uploading = false;
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Opens the full-screen viewer on the tapped thumbnail with deletion enabled; the paths that
     * remain come back through photoSelectionListener.
     */
    private AdapterView.OnItemClickListener photoItemClickListener = new AdapterView.OnItemClickListener() {

        //这个parent就是对应的NSHorizontal
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The strip's tag, set in getItemView, identifies the row.
            PatrolInfoCreateItem item = (PatrolInfoCreateItem) parent.getTag();
            currentItem = item;

            ArrayList<PhotoInfo> photos = item.photoPathes;
            ArrayList<String> urls = new ArrayList<String>();
            for (PhotoInfo photo : photos) {
                urls.add("file://" + photo.filePath);
            }

            Intent intent = new Intent(getActivity(), PictureViewPagerActivity.class);
            intent.putExtra("EXTRA_IMAGE_URLS", urls);
            intent.putExtra("EXTRA_CURRENT_ITEM", position);
            intent.putExtra("EXTRA_DELETE_ENABLE", true);
            startActivityForResult(intent, 101);

        }
    };


    private BasestFragment.ResultCallback photoSelectionListener = new BasestFragment.ResultCallback() {
        @Override
        public void onResultOK(Intent data) {
            @SuppressWarnings("unchecked")
            ArrayList<String> picturePaths = (ArrayList<String>) data.getSerializableExtra("StringList");
            ArrayList<PhotoInfo> photoPathes = currentItem.photoPathes;
            ArrayList<PhotoInfo> newPhotoPathes = new ArrayList<PhotoInfo>();
            if (photoPathes != null) {
                for (PhotoInfo photo : photoPathes) {//本地photo的地址
                    if (picturePaths != null) {
                        for (String picturePath : picturePaths) {//返回的地址
                            if (picturePath.contains(photo.filePath)) {
                                newPhotoPathes.add(photo);//以返回的为准
                                break;
                            }
                        }
                    }
                }
            }
            currentItem.photoPathes = newPhotoPathes;
            itemAdapter.notifyDataSetChanged();
        }
    };

    // 拍照后的回调函数
    private BasestFragment.ResultCallback photoCaptureListener = new BasestFragment.ResultCallback() {

        @Override
        public void onResultOK(Intent data) {
            PhotoInfo photo = new PhotoInfo();

            Time time = new Time();
            time.setToNow();
            // The row's photo list is created on the first capture.
            if (currentItem.photoPathes == null) {
                currentItem.photoPathes = new ArrayList<PhotoInfo>();
            }
            photo.createTime = DateUtils.formatTimeDateTime(time);
            // Falls back to the path saved when the camera was launched.
            if (StringUtils.isEmpty(photoPath)) {
                photoPath = PreferenceUtils.getString("PATH_PHTOT");
            }
            WaterMarkMode waterMarkMode = new WaterMarkMode();
            waterMarkMode.storeName = store.Name;
            waterMarkMode.createTime = photo.createTime;
            Calendar c = Calendar.getInstance();
            // createPhotoFile writes a new file from the camera output, named by the current time,
            // and its returned path becomes the stored path; the raw camera file is deleted
            // afterwards.
            photo.filePath = fileManager.createPhotoFile(photoPath, AppConfig.PHOTO_SIZE, c.getTimeInMillis() + ".jpg", 30);
            // 删除原始照片
            FileUtils.deleteFile(photoPath);
            currentItem.photoPathes.add(photo);
            itemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Keeps the bound row's cost in step with the cost field and holds null while the field is
     * empty.
     */
    private class CostWatcher implements TextWatcher {
        private EditText editText;
        private PatrolInfoCreateItem item;

        public CostWatcher(EditText editText) {
            this.editText = editText;
        }

        public void bindItem(PatrolInfoCreateItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // On a parse failure the field is cleared. That setText calls this method again with
            // empty text, and the check below then sees an empty field, so the bad value never
            // reaches item.cost. An empty field clears the cost.
            String text = editText.getText().toString();
            if (!text.equals("")) {
                try {
                    // The double is parsed only to check the format; its value is not kept.
                    double cost = Double.parseDouble(text);
                } catch (Exception e) {
                    ToastUtils.show(R.string.error_cost_number_big);
                    editText.setText("");
                }
            }

            if (!editText.getText().toString().trim().equals("")) {
                // BigDecimal keeps the digits exactly as typed; for example, "12.50" keeps scale 2
                // and is shown that way when the row is redrawn.
                item.cost = new BigDecimal(text);
            } else {
                item.cost = null;
            }
        }

    }


    /**
     * Copies every edit of the title field into the bound row, where validation reads item.title.
     */
    private class TitleWatcher implements TextWatcher {
        private EditText editText;
        private PatrolInfoCreateItem item;

        public TitleWatcher(EditText editText) {
            this.editText = editText;
        }

        public void bindItem(PatrolInfoCreateItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            item.title = editText.getText().toString();
        }

    }


    /**
     * Copies every edit of the description field into the bound row; the description is not
     * validated and is sent as typed.
     */
    private class DescriptionWatcher implements TextWatcher {
        private EditText editText;
        private PatrolInfoCreateItem item;

        public DescriptionWatcher(EditText editText) {
            this.editText = editText;
        }

        public void bindItem(PatrolInfoCreateItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            item.description = editText.getText().toString();
        }

    }
}
