/*
 * Collects a title, body, audience and photos, then publishes in two steps. Photos live as files
 * in PHOTO_DIR, which is emptied when the screen opens and again after a successful publish, and
 * photoAdapter lists them. submit validates the form, uploads the files with PhotoUploader, and
 * only on a successful upload calls publish with the returned keys. Without photos publish runs at
 * once with an empty key list. The chosen departments arrive through onActivityResult and are kept
 * as IDs in groupIds.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.OpenCameraOrAlbumUtil;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.vo.in.CreateAnnounceRV;
import com.ixlevel.checkin.vo.out.CreateAnnounceWithPhotoKeysIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a new announcement to the whole company or to chosen departments, with up to nine
 * photos; the photos are uploaded first and the announcement goes out with their keys. The new
 * announcement comes back under "intent_key_announce".
 */
@PageTitle("发布公告页")
public class CreateAnnounceActivity extends BaseActivity {
    /**
     * Working folder for the picked photos, shared by path with photoAdapter and cameraOrAlbum.
     */
    private static final String PHOTO_DIR = AppConfig.tempDir + "announce/";
    /**
     * Upper bound enforced in addPhotos.
     */
    private static final int MAX_PHOTOS = 9;

    private RadioButton companyRadio;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView groupsText;
    private LinearLayout groupLayout;
    private PhotoAdapter photoAdapter;
    private OpenCameraOrAlbumUtil cameraOrAlbum;
    /**
     * Replaced, not extended, on each department pick; not sent when the company option is
     * checked.
     */
    private ArrayList<Integer> groupIds = new ArrayList<>();
    /**
     * Space figure from the last successful upload; stays 0.0 while nothing has been uploaded.
     */
    private double spaceUsage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_create);
        companyRadio = findViewById(R.id.companyRadio);
        groupsText = findViewById(R.id.tv_department_selected);
        titleEdit = findViewById(R.id.et_submit_name);
        contentEdit = findViewById(R.id.et_submit_opinion);
        groupLayout = findViewById(R.id.departs_layout);
        // Company-wide hides the department row, since department IDs are not sent then.
        companyRadio.setOnCheckedChangeListener((button, checked) ->
                groupLayout.setVisibility(checked ? View.GONE : View.VISIBLE));
        // Clears files left from an earlier session so they don't show up among this
        // announcement's photos.
        FileUtils.deleteDir(PHOTO_DIR);
        cameraOrAlbum = new OpenCameraOrAlbumUtil(this);
        photoAdapter = new PhotoAdapter(this, PHOTO_DIR);
        GridView photoGrid = findViewById(R.id.gv_announce_photos);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(photoAdapter);
    }

    private void addPhotos() {
        // The album may add only the free slots; with 6 photos already shown it allows 3, and at 9
        // it does not open.
        int left = MAX_PHOTOS - photoAdapter.getCount();
        if (left <= 0) {
            ToastUtils.show(R.string.announce_photo_max);
            return;
        }
        cameraOrAlbum.openAlbum(PHOTO_DIR, left, list -> {
            // When the album returns, the grid reloads from the folder; the null return only
            // satisfies the callback's signature.
            photoAdapter.reloadPhotos();
            return null;
        });
    }

    private void selectGroups() {
        Intent intent = new Intent(this, DepartmentSelecctActivity.class);
        intent.putExtra("isRadio", false);
        intent.putExtra("MenuNum", 91);
        // Request code 3 is what onActivityResult matches for the department result; several
        // departments may be chosen because isRadio is false.
        startActivityForResult(intent, 3);
    }

    /**
     * Checks run in this order and stop at the first failure, so only one message shows; a
     * department is required only when the announcement is not company-wide.
     */
    private boolean validate() {
        if (titleEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.error_null_title);
            return false;
        }
        if (contentEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.error_null_content);
            return false;
        }
        if (!companyRadio.isChecked() && groupIds.isEmpty()) {
            ToastUtils.show(R.string.error_null_epartment);
            return false;
        }
        return true;
    }

    private void submit() {
        if (!validate()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // Collects the file path of every photo currently in the grid, in grid order.
        for (int i = 0; i < photoAdapter.getCount(); i++) {
            paths.add(photoAdapter.getItem(i).filePath);
        }
        if (paths.isEmpty()) {
            publish(new ArrayList<PhotoKey>());
            return;
        }
        showLoading();
        // The handler is bound to the main looper, so handleMessage can touch views and start
        // publish whichever thread the uploader finishes on.
        PhotoUploader.getInstance().upload(paths, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The upload's loading dialog is closed before publish, which opens its own
                // through onStart.
                dismissLoadingDialog();
                if (msg.what == PhotoUploader.SUCCESS_CODE) {
                    // arg1 is scaled down by 10000; 25000 becomes 2.5.
                    spaceUsage = msg.arg1 / 10000.0;
                    publish((List<PhotoKey>) msg.obj);
                } else {
                    ToastUtils.show(R.string.upload_photo_failed);
                }
            }
        }, UploadConfig.DEFAULT);
    }

    private void publish(List<PhotoKey> photoKeys) {
        CreateAnnounceWithPhotoKeysIn in = new CreateAnnounceWithPhotoKeysIn();
        in.Title = titleEdit.getText().toString().trim();
        in.Content = contentEdit.getText().toString().trim();
        in.IsCompany = companyRadio.isChecked();
        // A company-wide announcement sends null group IDs, even if departments were picked before
        // switching.
        in.GroupIDs = in.IsCompany ? null : groupIds;
        in.PhotoKeys = photoKeys;
        in.SpaceUsage = spaceUsage;
        ApiClient.getInstance().postManagement("CreateAnnounceWithPhotoKeys", in,
                new BaseResultCallback<CreateAnnounceRV>(CreateAnnounceRV.class) {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CreateAnnounceRV rv) {
                        // The uploaded copies are no longer needed, so the working folder is
                        // emptied before the screen closes.
                        FileUtils.deleteDir(PHOTO_DIR);
                        ToastUtils.show(R.string.succ_submit);
                        Intent data = new Intent();
                        data.putExtra("intent_key_announce", rv.Announce);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            ArrayList<EmployeeGroup> groups = (ArrayList<EmployeeGroup>) data.getSerializableExtra("EmployeeGroups");
            groupIds = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            // A null list clears both the IDs and the shown names.
            if (groups != null) {
                for (EmployeeGroup group : groups) {
                    groupIds.add(group.ID);
                    // Names are joined with ", "; two groups named A and B show as "A, B".
                    names.append(names.length() > 0 ? ", " : "").append(group.getName());
                }
            }
            groupsText.setText(names);
        } else if (resultCode == RESULT_OK) {
            photoAdapter.reloadPhotos();
        }
    }

    /**
     * Dispatches clicks from the header, department row and add-photo views; other views are
     * ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_submit) {
            submit();
        } else if (id == R.id.tv_department_selected) {
            selectGroups();
        } else if (id == R.id.iv_add_photo) {
            addPhotos();
        }
    }
}
