/*
 * Shows the signed-in employee's profile from the cached "EmployeeInfo" object, lets the user edit
 * it and replace the avatar, and writes changes to the server and then back to that cache. The
 * form starts in view mode, and the save button's own label serves as the flag for view or edit
 * mode. Choosing a photo runs a gallery pick (request 1) and then a crop (request 2), which leaves
 * a decoded bitmap in photoBitmap. On save, a pending bitmap is uploaded first through
 * PhotoUploader, its handler message triggers the avatar update request, and only after that
 * succeeds are the text fields sent; with no bitmap the text fields are sent straight away.
 * Pulling down reloads the profile from the server into the cache and the form.
 */
package com.ixlevel.checkin.fragment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BitmapUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.dialog.BigPhotoDialog;
import com.ixlevel.checkin.vo.in.EmployeeRV;
import com.ixlevel.checkin.vo.in.UpdateEmployeeAvatarRv;
import com.ixlevel.checkin.vo.in.UpdateEmployeeInfoRv;
import com.ixlevel.checkin.vo.out.UpdateEmployeeAvatarIn;
import com.ixlevel.checkin.vo.out.UpdateEmployeeInfoIn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/** 个人信息 */
public class PersonalFragment extends BaseFragment3 {
    /**
     * Text fields that mirror Employee properties: fillEmployeeInfo fills them from the cache and
     * setupBackButton reads them when saving.
     */
    private EditText phoneNumEdit, nameEdit, telNumberEdit, emailEdit, qqEdit, introductionEdit,
            phoneExtensionEdit;
    private ImageView avatarImage;
    private SwipyRefreshLayout refreshLayout;

    /**
     * These are looked up inside the big-photo dialog each time it is shown, not in the fragment's
     * own layout.
     */
    private RelativeLayout photoLoadingLayout, pickPhotoLayout;
    private TextView photoLoadingText;
    private ProgressBar photoProgressBar;

    private View titleBar;
    private Button saveButton, cancelButton, editButton;
    private TextView editLabel;
    /**
     * Views switched on and off together by setEditable; telNumberEdit is not in this list, so
     * setEditable never changes it.
     */
    private ArrayList<View> editableViews;

    private ApiClient apiClient = ApiClient.getInstance();
    /**
     * Created on the first tap on the avatar and reused after that.
     */
    private BigPhotoDialog bigPhotoDialog;
    /**
     * File the crop activity writes to; it is set when request 1 returns and read when request 2
     * returns.
     */
    private Uri photoUri;
    /**
     * Cropped avatar waiting to be uploaded; a non-null value makes the next save upload it before
     * the text fields, and cancelEdit and a successful avatar update set it back to null.
     */
    private Bitmap photoBitmap;

    @Override
    protected int getToolbarType() {
        return R.layout.title_employee_information;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void bindViews() {
        refreshLayout = findView(R.id.refresh_layout);
        titleBar = findView(R.id.title_bar);
        nameEdit = findView(R.id.et_name);
        telNumberEdit = findView(R.id.et_telphone);
        phoneNumEdit = findView(R.id.et_mobile);
        emailEdit = findView(R.id.et_email);
        qqEdit = findView(R.id.et_qq);
        introductionEdit = findView(R.id.et_introduce);
        saveButton = findView(R.id.btn_save);
        editLabel = findView(R.id.tv_label_edit);
        cancelButton = findView(R.id.btn_cancel);
        avatarImage = findView(R.id.iv_avater);
        phoneExtensionEdit = findView(R.id.et_fax);
        editButton = findView(R.id.btn_edit);

        pickPhotoLayout = findView(R.id.layout_pick_photo);

        saveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        pickPhotoLayout.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);

        editableViews = new ArrayList<>();
        editableViews.add(nameEdit);
        editableViews.add(phoneNumEdit);
        editableViews.add(pickPhotoLayout);
        editableViews.add(emailEdit);
        editableViews.add(qqEdit);
        editableViews.add(introductionEdit);
        editableViews.add(phoneExtensionEdit);

        // Begin in view mode so nothing can be typed until the edit button is pressed.
        setEditable(false);

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
        CommonHelpersKt.setViewFullHeight(titleBar, requireActivity(), true);
    }

    @Override
    protected void initData() {
        fillEmployeeInfo();
    }

    private void fillEmployeeInfo() {
        // The same "EmployeeInfo" key is written by the refresh, by the save and by the avatar
        // update, so this always reads the latest stored copy.
        Employee employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);

        // null会挂掉
        if (employee == null) return;

        // A null property leaves the field's current text as it is instead of clearing it.
        setTextIfNotNull(nameEdit, employee.getName());
        setTextIfNotNull(telNumberEdit, employee.getTelNumber());
        setTextIfNotNull(phoneNumEdit, employee.getPhoneNum());
        setTextIfNotNull(phoneExtensionEdit, employee.getPhoneExtension());
        setTextIfNotNull(qqEdit, employee.getQQ());
        setTextIfNotNull(emailEdit, employee.getEmail());
        setTextIfNotNull(introductionEdit, employee.getIntroduction());

        // The avatar loads from the cached photo URL using the application's shared avatar display
        // options.
        ImageLoader.getInstance().displayImage(employee.getPhoto(), avatarImage,
                CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());
    }

    private void setEditable(boolean editable) {
        // The edit label is enabled exactly when the fields are disabled, so it shows only in view
        // mode.
        editLabel.setEnabled(!editable);
        for (View view : editableViews) view.setEnabled(editable);
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener =
            new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    // Only a pull from the top starts a reload.
                    if (direction == SwipyRefreshLayoutDirection.TOP) setupToolbar();
                }
            };

    private void setupToolbar() {
        // Fetches the employee from the server, replaces the cached copy and refills the form;
        // onFinish hides the refresh indicator.
        apiClient.getEmployeeInfo(
                new ResponseCallback<EmployeeRV>(EmployeeRV.class) {
                    @Override
                    public void onSuccess(EmployeeRV rv) {
                        PreferenceUtils.putObject("EmployeeInfo", rv.getEmployee());
                        fillEmployeeInfo();
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            // Request 1 comes from pickPhoto; the chosen image's Uri is handed on to the system
            // crop activity.
            case 1:
                Uri uri = data.getData();
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*"); // 已经选择的图片Uri
                intent.putExtra("crop", "true");
                // 输出图片大小
                intent.putExtra("outputX", 150);
                intent.putExtra("outputY", 150);

                // 保存截取后的图片
                photoUri =
                        Uri.fromFile(
                                new File(
                                        getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                        TimeUtils.getNowMills() + "_selectedImg.jpg"));
                intent.putExtra("output", photoUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true); // no face detection
                // Request code 2 brings the crop result back into case 2 below.
                startActivityForResult(intent, 2);

                break;
            case 2:
                // Decodes the cropped file and previews it; if the file cannot be found, the
                // preview and photoBitmap keep their earlier values.
                if (getContext() != null && photoUri != null) {
                    try {
                        photoBitmap = BitmapUtils.decodeUri(getContext(), photoUri);
                        avatarImage.setImageBitmap(photoBitmap);
                    } catch (FileNotFoundException ignored) {
                    }
                }
                break;
        }
    }

    /**
     * Skips null text so missing profile values do not overwrite the field.
     */
    private void setTextIfNotNull(EditText editText, String text) {
        if (text != null) editText.setText(text);
    }

    private View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes each registered view's click by its id.
                    switch (v.getId()) {
                        case R.id.iv_avater:
                            showBigPhoto();
                            break;
                        case R.id.layout_pick_photo:
                            pickPhoto();
                            break;
                        case R.id.btn_save:
                            startOrSave();
                            break;
                        case R.id.btn_cancel:
                            cancelEdit();
                            break;
                    }
                }

                // Drops the pending bitmap and returns to view mode; typed text stays in the
                // fields until the next edit start refills them from the cache.
                private void cancelEdit() {
                    photoBitmap = null;
                    saveButton.setText(R.string.edit);
                    cancelButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    setEditable(false);
                }

                // The mode is read from the button text: a label equal to R.string.edit means view
                // mode, so the edit and save strings must differ.
                private void startOrSave() {
                    if (saveButton.getText().toString().equals(getString(R.string.edit))) {
                        // Refilling from the cache first makes each edit start from the saved
                        // values and drops text left over from a cancelled edit.
                        fillEmployeeInfo();
                        saveButton.setText(R.string.save);
                        cancelButton.setVisibility(View.VISIBLE);
                        editButton.setVisibility(View.GONE);
                        setEditable(true);
                    } else {
                        validateAndSave();
                    }
                }

                private void pickPhoto() {
                    // Request code 1 is handled in onActivityResult, which chains to the crop.
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }

                private void showBigPhoto() {
                    // Uses the cached avatar URL; when it is empty, only a toast is shown.
                    Employee employee = PreferenceUtils.getEmployee();

                    if (StringUtils.isEmpty(employee.getPhoto())) {
                        ToastUtils.show(R.string.no_pic_to_show);
                        return;
                    }
                    if (bigPhotoDialog == null) bigPhotoDialog = new BigPhotoDialog(getActivity());
                    bigPhotoDialog.show(employee.getPhoto());
                    // These views are looked up after show, and the loading listener below
                    // switches them when the image load succeeds or fails.
                    photoLoadingLayout = bigPhotoDialog.findViewById(R.id.rl_bigPhoto_container);
                    photoLoadingText = bigPhotoDialog.findViewById(R.id.tv_bigPhoto_loading);
                    photoProgressBar = bigPhotoDialog.findViewById(R.id.pb_bigPhoto);
                    bigPhotoDialog.setOnLoadingListener(
                            new BigPhotoDialog.LoadingListener() {
                                @Override
                                public void loadingSuccess() {
                                    LogUtils.d("图片加载成功");
                                    // On success the image container is shown and the loading text
                                    // is hidden.
                                    photoLoadingLayout.setVisibility(View.VISIBLE);
                                    photoLoadingText.setVisibility(View.GONE);
                                }

                                @Override
                                public void loadingFailed() {
                                    LogUtils.d("图片加载失败");
                                    // On failure the container is hidden and the loading text is
                                    // shown instead.
                                    photoLoadingLayout.setVisibility(View.GONE);
                                    photoLoadingText.setVisibility(View.VISIBLE);
                                }
                            });
                }
            };

    private void validateAndSave() {
        // The name is required after trimming, so input of only spaces trims to "" and stops the
        // save with a toast.
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show(R.string.please_input_name);
            return;
        }

        String email = emailEdit.getText().toString().trim();
        String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        if (!email.isEmpty() && !email.matches(emailPattern)) {
            ToastUtils.show(R.string.wrong_email_format);
            return;
        }

        // A pending bitmap is compressed to JPEG at quality 100 and uploaded, and the result
        // arrives on uploadHandler; without one, the text fields are saved at once.
        if (photoBitmap != null) {
            showProgress();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            PhotoUploader.getInstance().upload(byteArray, uploadHandler, UploadConfig.AVATAR_UPLOAD_TYPE);
        } else setupBackButton();
    }

    /**
     * Sends the form's text fields with the cached employee ID and group ID, and on an "ok" reply
     * copies them into the cache and returns to view mode.
     */
    private void setupBackButton() {
        final UpdateEmployeeInfoIn info = new UpdateEmployeeInfoIn();
        // Without a cached employee there is no ID to send, so the save stops here.
        Employee cached = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        if (cached == null) {
            hideProgress();
            ToastUtils.show(R.string.fail_to_upload_data);
            return;
        }
        info.setEmployeeID(cached.getID());
        info.Name = nameEdit.getText().toString().trim();
        info.TelNumber = telNumberEdit.getText().toString().trim();
        info.PhoneNum = phoneNumEdit.getText().toString().trim();
        info.PhoneExtension = phoneExtensionEdit.getText().toString().trim();
        info.QQ = qqEdit.getText().toString().trim();
        info.Email = emailEdit.getText().toString().trim();
        // Unlike the other fields, the introduction is sent untrimmed, so leading and trailing
        // spaces are kept.
        info.Introduction = introductionEdit.getText().toString();
        // The group ID is not editable here, so it is copied from the cached employee.
        info.GroupID = PreferenceUtils.getEmployee().getGroupID();

        apiClient.request(
                "UpdateEmployeeInfo",
                info,
                new ResponseCallback<UpdateEmployeeInfoRv>(UpdateEmployeeInfoRv.class) {
                    @Override
                    public void onSuccess(UpdateEmployeeInfoRv rv) {
                        hideProgress();
                        // Only the result "ok" counts as saved; any other result string is shown
                        // to the user as a toast.
                        if ("ok".equals(rv.getResult())) {
                            saveEmployeeLocally(info);

                            saveButton.setText(R.string.edit);
                            cancelButton.setVisibility(View.GONE);
                            editButton.setVisibility(View.VISIBLE);
                            setEditable(false);
                            ToastUtils.show(R.string.save_success);
                        } else ToastUtils.show(rv.getResult());
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtils.show(R.string.fail_to_upload_data);
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }

                    @Override
                    public void onStart() {
                        showProgress();
                    }
                });
    }

    /**
     * Overwrites the cache's seven text properties with the values just sent; the ID, group and
     * photo keep their cached values.
     */
    private void saveEmployeeLocally(UpdateEmployeeInfoIn info) {
        if (info != null) {
            Employee employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
            employee.setName(info.Name);
            employee.setTelNumber(info.TelNumber);
            employee.setPhoneNum(info.PhoneNum);
            employee.setPhoneExtension(info.PhoneExtension);
            employee.setQQ(info.QQ);
            employee.setEmail(info.Email);
            employee.setIntroduction(info.Introduction);
            PreferenceUtils.putObject("EmployeeInfo", employee);
        }
    }

    /**
     * Receives PhotoUploader's result messages; a Handler made with the no-argument constructor
     * runs on the Looper of the thread that creates it.
     */
    Handler uploadHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == PhotoUploader.UPLOAD_SUCCESS) {
                        // Only the first returned key is used, and an empty list gives "", which
                        // uploadAvatar treats as a stop; arg1 is divided by 10000.0, so for
                        // example 25000 becomes 2.5.
                        ArrayList<PhotoKey> keys = (ArrayList<PhotoKey>) msg.obj;
                        String key = !CollectionUtils.isEmpty(keys) ? keys.get(0).Key : "";
                        uploadAvatar(key, msg.arg1 / 10000.0);
                    } else if (msg.what == PhotoUploader.UPLOAD_FAILURE) {
                        hideProgress();
                        ToastUtils.show("图片上传失败");
                    }
                }
            };

    /**
     * An empty key ends the save here, so the text fields are not sent either.
     */
    private void uploadAvatar(String key, double spaceUsage) {
        if (key.equals("")) {
            hideProgress();
            return;
        }

        UpdateEmployeeAvatarIn in = new UpdateEmployeeAvatarIn();
        in.Key = key;
        in.SpaceUsage = spaceUsage;
        ApiClient.getInstance()
                .request(
                        "UpdateEmployeeAvatar",
                        in,
                        new ResponseCallback<UpdateEmployeeAvatarRv>(UpdateEmployeeAvatarRv.class) {
                            @Override
                            public void onSuccess(UpdateEmployeeAvatarRv rv) {
                                // On "ok" the new avatar URL is cached and photoBitmap is cleared
                                // so the text save that follows does not upload the photo again.
                                if ("ok".equals(rv.getResult())) {
                                    ToastUtils.show(R.string.success_set_avatar);
                                    Employee employee = PreferenceUtils.getEmployee();
                                    employee.setPhoto(rv.AvatarUrl);
                                    PreferenceUtils.putObject("EmployeeInfo", employee);
                                    photoBitmap = null;
                                    setupBackButton();
                                } else ToastUtils.show(rv.getResult());
                            }
                        });
    }
}
