/*
 * Lets the user fill in one or more competitor-check entries for a store, each with a title, a
 * description and up to three watermarked camera photos, and then uploads them. Entries are
 * PatrolInfoCreateItem rows in itemAdapter; each row view writes typed text back into its item
 * through watchers, and opens the camera or the photo viewer after storing the tapped item in
 * currentItem. The two result callbacks registered in initViews use currentItem to add or prune
 * photos, so a row must be tapped before its camera or viewer result arrives. On submit every
 * entry is checked. Each pending entry then uploads its photos and, through UploadHandler, posts a
 * report. Created reports collect in reports and are handed back as the result, and the screen
 * closes once the report count reaches the entry count.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.competing;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.ixlevel.checkin.adapter.common.PhotoThumbAdapter;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.fmcg.CompetingProductReport;
import com.ixlevel.checkin.entity.fmcg.PatrolInfoCreateItem;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.config.AppConfig;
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
import com.ixlevel.checkin.vo.out.CreateCompetingProductReportIN;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@ContentView
public class CompetingCreateFragment extends BaseTitleFragment {
    @ViewId(id = R.id.tv_storename)
    private TextView storeNameView;
    @ViewId(id = R.id.tv_store_address)
    private TextView storeAddressView;
    @ViewId(id = R.id.lv_item)
    private UnScrollListView itemListView;
    /**
     * Store and patrol ID come from the fragment arguments in initViews; the store's name goes
     * into the watermark and its ID into each report.
     */
    private Store store;
    private int patrolStoreId;
    private SimpleListAdapter<PatrolInfoCreateItem> itemAdapter;
    private AppConfig photoManager = AppConfig.getInstance();
    /**
     * Entry whose row last opened the camera or the photo viewer; both result callbacks act on it.
     */
    private PatrolInfoCreateItem currentItem;
    /**
     * Path the camera writes the raw photo to; it is set just before launch and also saved in
     * preferences under "PATH_PHTOT".
     */
    private String photoPath;
    /**
     * Stops the adapter from being set on the list again when initViews runs more than once.
     */
    private boolean listBound;

    /**
     * Reports created on this screen, newest first; after each success the whole list is set as
     * the result.
     */
    private ArrayList<CompetingProductReport> reports = new ArrayList();
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The delete button's tag holds its row position, set in bindView, so the matching
            // entry is removed.
            int index = (int) view.getTag();
            itemAdapter.delete(index);
        }
    };
    private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The photo strip's tag is its row's entry, which lets the viewer result update that
            // entry later.
            PatrolInfoCreateItem createItem = (PatrolInfoCreateItem) adapterView.getTag();
            currentItem = createItem;
            ArrayList<PhotoInfo> photoInfos = createItem.photoPathes;
            ArrayList<String> imageUrls = new ArrayList<>();
            for (PhotoInfo photoInfo : photoInfos) {
                // Local paths become file URIs for the viewer, and the viewer's result is matched
                // back against these paths.
                imageUrls.add("file://" + photoInfo.filePath);
            }

            Intent intent = new Intent(getActivity(), PictureViewPagerActivity.class);
            intent.putExtra("EXTRA_IMAGE_URLS", imageUrls);
            // Request code 101 is the one photoResultListener is registered for in initViews.
            intent.putExtra("EXTRA_CURRENT_ITEM", i);
            intent.putExtra("EXTRA_DELETE_ENABLE", true);
            startActivityForResult(intent, 101);

        }
    };
    //保留预览后未删除的照片
    private BasestFragment.ResultCallback photoResultListener = new BasestFragment.ResultCallback() {
        @Override
        public void onResultOK(Intent data) {
            ArrayList<String> urls = (ArrayList<String>) data.getSerializableExtra("StringList");
            ArrayList<PhotoInfo> photoPathes = currentItem.photoPathes;
            ArrayList<PhotoInfo> newPhotoPathes = new ArrayList<>();
            if (photoPathes != null) {
                for (PhotoInfo photoInfo : photoPathes) {
                    if (urls != null)
                        for (String url : urls) {
                            if (url.contains(photoInfo.filePath)) {
                                newPhotoPathes.add(photoInfo);
                                break;
                            }
                        }

                }
            }
            currentItem.photoPathes = newPhotoPathes;
            itemAdapter.notifyDataSetChanged();
        }
    };
    //写入照片
    private BasestFragment.ResultCallback cameraResultListener = new BasestFragment.ResultCallback() {
        @Override
        public void onResultOK(Intent data) {
            PhotoInfo photoInfo = new PhotoInfo();
            Time now = new Time();
            now.setToNow();
            photoInfo.createTime = DateUtils.formatTimeDateTime(now);
            // When the field is empty, the path is read back from the value stored before the
            // camera started, so the captured file can still be found.
            if (StringUtils.isEmpty(photoPath)) {
                photoPath = PreferenceUtils.getString("PATH_PHTOT");
            }
            WaterMarkMode markMode = new WaterMarkMode();
            markMode.storeName = store.Name;
            markMode.createTime = photoInfo.createTime;
            // The watermarked copy written to AppConfig.OUTPUT_DIR becomes the photo's path; the
            // raw capture is deleted next.
            photoInfo.filePath = photoManager.addWaterMark(photoPath, AppConfig.OUTPUT_DIR, 30, WaterMarkType.TIME, markMode, getResources());
            //删除原始照片
            FileUtils.delete(photoPath);
            if (currentItem == null) {
                currentItem = new PatrolInfoCreateItem();
            }
            if (currentItem.photoPathes == null)
                currentItem.photoPathes = new ArrayList<>();
            // Appended to the entry that launched the camera; the cap of three photos is checked
            // before launch, not here.
            currentItem.photoPathes.add(photoInfo);
            itemAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_patrol_competing_create;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        HashMap<String, Object> map = new HashMap<>();
        setTitleRes(R.string.patrol_competing);
        setTitleRes(R.string.competing_product);
        //照片
        this.addOnResultOKListener(1, cameraResultListener);
        this.addOnResultOKListener(101, photoResultListener);
        store = (Store) getArguments().getSerializable("Store");
        patrolStoreId = getArguments().getInt("PatrolStoreID");
        //绑定头部
        TextViewUtils.setText(storeNameView, store.Name);
        TextViewUtils.setText(storeAddressView, store.Address);
        // The adapter is built once and kept if initViews runs again.
        if (itemAdapter == null) {
            itemAdapter = new SimpleListAdapter<PatrolInfoCreateItem>(getActivity(), R.layout.item_info_create, true) {
                View.OnClickListener emptyClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };

                @Override
                public View bindView(ViewHolder holder, PatrolInfoCreateItem item, final int position, View contentView) {
                    ImageView addView;
                    NSHorizontalListView nsphoneList;
                    Button deleteButton;
                    // A fresh row view is inflated on every call, so all tags and listeners are
                    // set again at each bind.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_info_create, null);
                    //图片
                    addView = (ImageView) view.findViewById(R.id.imgview_addphoto);
                    nsphoneList = (NSHorizontalListView) view.findViewById(R.id.nslv_photo);
                    PhotoThumbAdapter photoAdapter = new PhotoThumbAdapter(getActivity());
                    nsphoneList.setAdapter(photoAdapter);
                    nsphoneList.setOnItemClickListener(photoClickListener);
                    addView.setTag(item);
                    ArrayList<PhotoInfo> photoPathes = item.photoPathes;
                    if (photoPathes != null) {
                        photoAdapter.refresh(photoPathes);
                    }
                    nsphoneList.setTag(item);
                    addView.setOnClickListener(addPhotoListener);

                    //标题
                    ((TextView) view.findViewById(R.id.tv_info_title)).setText(R.string.competing_info_title);
                    //删除
                    deleteButton = (Button) view.findViewById(R.id.bt_delete);
                    // The delete button is shown only while more than one entry exists, so the
                    // last entry can't be removed; an empty list shows the submitNull toast
                    // instead.
                    deleteButton.setTag(position);
                    deleteButton.setOnClickListener(deleteListener);
                    ArrayList<PatrolInfoCreateItem> items = itemAdapter.getData();
                    if (CollectionUtils.isEmpty(items))
                        ToastUtils.show(R.string.submitNull);
                    else if (items.size() > 1)
                        deleteButton.setVisibility(View.VISIBLE);
                    else
                        deleteButton.setVisibility(View.INVISIBLE);
                    //标题
                    EditText titleView = (EditText) view.findViewById(R.id.et_title);
                    // The text is filled in before the watcher is attached to the fresh view, so
                    // setting it doesn't fire the watcher.
                    titleView.setText(item.title);
                    // The watcher is kept in the field's tag and bound to this row's item, so
                    // every edit is written into item.title.
                    TitleWatcher titleWatcher = (TitleWatcher) titleView.getTag();
                    if (titleWatcher == null) {
                        System.out.println("---title--" + items.get(position).title);
                        titleWatcher = new TitleWatcher(titleView);
                        titleView.setTag(titleWatcher);
                        titleView.addTextChangedListener(titleWatcher);

                    }
                    titleWatcher.bindItem(item);

                    //描述
                    EditText descriptionView = (EditText) view.findViewById(R.id.et_description);
                    descriptionView.setText(item.description);
                    DescriptionWatcher description = (DescriptionWatcher) descriptionView.getTag();
                    if (description == null) {
                        description = new DescriptionWatcher(descriptionView);
                        descriptionView.setTag(description);
                        descriptionView.addTextChangedListener(description);
                    }
                    description.bindItem(item);
                    //上传状态
                    RelativeLayout mask = (RelativeLayout) view.findViewById(R.id.mask);
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
                    TextView uploaded = (TextView) view.findViewById(R.id.finish);
                    // A click listener on the mask makes it take the touches, so a row that is
                    // uploading or uploaded can't be edited beneath it.
                    mask.setOnClickListener(emptyClickListener);
                    // Uploading shows the mask with a spinner, uploaded shows it with the finished
                    // label, and any other state hides it.
                    if (item.uploading) {
                        mask.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        uploaded.setVisibility(View.GONE);
                    } else if (item.uploaded) {
                        mask.setVisibility(View.VISIBLE);
                        uploaded.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        mask.setVisibility(View.GONE);
                    }
                    return view;
                }

                View.OnClickListener addPhotoListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PatrolInfoCreateItem createItem = (PatrolInfoCreateItem) view.getTag();
                        currentItem = createItem;
                        ArrayList<PhotoInfo> photoInfos = createItem.photoPathes;
                        // An entry holds at most three photos; once it has three, the button only
                        // shows a toast.
                        if (photoInfos != null && photoInfos.size() == 3) {
                            ToastUtils.show(R.string.numMax3);
                        } else {
                            Intent intentAction = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //根据版本号区别对待
                            Uri imageUri;
                            PhotoHelper.createFolderIfNotExist(PhotoHelper.ALL_PHOTO_FOLDER);
                            // The file name is the current time in milliseconds, and the path is
                            // saved so the camera result can find it if the field is empty.
                            photoPath = PhotoHelper.ALL_PHOTO_FOLDER + Calendar.getInstance().getTimeInMillis() + ".jpg";
                            PreferenceUtils.putString("PATH_PHTOT", photoPath);
                            File output = new File(photoPath);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imageUri = Uri.fromFile(output);
                            } else {
                                imageUri = FileProvider.getUriForFile(getActivity(), "com.ixlevel.checkin.FileProvider", output);
                                intentAction.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intentAction.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                            intentAction.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // Request code 1 routes the result to cameraResultListener.
                            startActivityForResult(intentAction, 1);
                        }
                    }
                };


            };
        }
        if (!listBound) {
            itemListView.setAdapter(itemAdapter);
            listBound = true;
        }

        // Each run of initViews adds one blank entry, so the screen opens with one entry to fill
        // in.
        itemAdapter.addItem(new PatrolInfoCreateItem());
    }

    private void addItem() {
        PatrolInfoCreateItem item = new PatrolInfoCreateItem();
        itemAdapter.addItem(item);
    }

    /**
     * Checks every entry before anything is sent; the first one without a title or without photos
     * stops the submit with a toast naming its 1-based number.
     */
    private void submitItems() {
        ArrayList<PatrolInfoCreateItem> items = itemAdapter.getData();

        if (CollectionUtils.isEmpty(items)) {
            ToastUtils.show(R.string.submitNull);
            return;
        }
        int count = 0;
        for (PatrolInfoCreateItem item : items) {
            count++;
            //标题
            if (StringUtils.isEmpty(item.title)) {
                ToastUtils.show("第" + count + "条竞品检查信息未填写");
                return;
            }
            //图片
            if (CollectionUtils.isEmpty(item.photoPathes)
                    ) {
                ToastUtils.show("第" + count + "条竞品检查未添加任何照片");
                return;
            }

        }
        ArrayList<PatrolInfoCreateItem> newitems = new ArrayList<>();
        for (PatrolInfoCreateItem item : items) {
            // Entries already uploaded or still uploading are skipped, so a second submit sends
            // only new or failed ones.
            if (!item.uploaded && !item.uploading) {
                newitems.add(item);
            }
        }

        if (newitems.isEmpty()) {
            ToastUtils.show(R.string.submitNull);
        } else
            uploadItems(newitems);
    }

    /**
     * All chosen entries are marked uploading and the list is redrawn before any upload starts,
     * which masks those rows at once.
     */
    private void uploadItems(ArrayList<PatrolInfoCreateItem> items) {
        for (PatrolInfoCreateItem item : items) {
            item.uploading = true;
        }
        itemAdapter.notifyDataSetChanged();

        // Positions count from 1 within this batch, so when entries 2 and 3 are pending, a failure
        // toast calls them 1 and 2.
        int position = 0;
        for (PatrolInfoCreateItem item : items) {
            position++;
            uploadItem(item, position);

        }
    }

    /**
     * Each entry gets its own PhotoUploader and UploadHandler, so every result is tied to its
     * entry and position.
     */
    private void uploadItem(PatrolInfoCreateItem item, int position) {
        ArrayList<String> photos = new ArrayList<>();
        for (PhotoInfo photoInfo : item.photoPathes) {
            photos.add(photoInfo.filePath);
        }

        PhotoUploader photoUploader = new PhotoUploader();
        photoUploader.upload(photos, new UploadHandler(position, item), UploadConfig.PHOTO);
    }

    @Override
    protected void initData() {

    }

    @ClickIds(ids = {R.id.common_action, R.id.btn_add})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.common_action:
                submitItems();
                break;
            case R.id.btn_add:
                addItem();
                break;
        }
    }

    /**
     * Receives the photo upload result for one entry and, on success, posts that entry's report.
     * It is created on the UI thread during a click, so its messages and the adapter updates it
     * makes run there.
     */
    class UploadHandler extends Handler {
        PatrolInfoCreateItem item;
        int position;

        public UploadHandler(int pos, PatrolInfoCreateItem item) {
            this.position = pos;
            this.item = item;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                CreateCompetingProductReportIN in = new CreateCompetingProductReportIN();
                in.StoreID = store.ID;
                in.PatrolStoreID = patrolStoreId;
                in.Title = item.title;
                in.Description = item.description;
                in.CommonPhotoIDs = new ArrayList<>();
                // The uploaded photo keys arrive in obj; arg1 is scaled by 1/10000 into
                // SpaceUsage, so 25000 gives 2.5.
                in.PhotoKeys = (List) msg.obj;
                in.SpaceUsage = msg.arg1 / 10000.0;
                Type modelType = new TypeToken<BaseObjRV<CompetingProductReport>>() {
                }.getType();
                ApiClient.getInstance().postFmcg("CreateCompetingProductReport", in,
                        new ResponseCallback<BaseObjRV<CompetingProductReport>>(modelType) {
                            @Override
                            public void onSuccess(BaseObjRV<CompetingProductReport> response) {
                                item.uploading = false;
                                item.uploaded = true;
                                itemAdapter.notifyDataSetChanged();
                                // The newest report goes first, and the full list is set as the
                                // result each time, so the caller gets everything created so far
                                // even if the screen stays open.
                                reports.add(0, response.Obj);
                                setResult(reports, "CompetingProductReportList");
                                // Closes once the report count matches the entry count; for
                                // example, three entries close the screen on the third success.
                                if (itemAdapter.getCount() == reports.size())
                                    finish();
                            }

                            @Override
                            public void onFinish() {
                                item.uploading = false;
                                itemAdapter.notifyDataSetChanged();
                            }
                        });

            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                // A failed photo upload frees the entry so it can be submitted again; position is
                // its number within the batch.
                ToastUtils.show("网络错误,第" + position + "条竞品信息上传失败");
                item.uploading = false;
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes each edit of the title field into the bound entry; bindItem must run before any text
     * changes.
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
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence mStr, int indexStar, int oldStr, int newStr) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            item.title = editText.getText().toString();
        }
    }

    /**
     * Works like TitleWatcher, but fills the entry's description.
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
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence mStr, int indexStar, int oldStr, int newStr) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            item.description = editText.getText().toString();
        }
    }
}
