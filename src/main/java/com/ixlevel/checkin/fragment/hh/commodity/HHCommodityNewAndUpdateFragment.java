/*
 * Drives one form that creates a product or, when a GetPTypeDetailRv arrives under the "Result"
 * argument, edits that product, and posts the outcome to CreatePType. Saving is a chain:
 * validateInput, then an IsBarCodeRepeat check when barcodes exist, then doSave, which uploads
 * local photos through PhotoUploader and the main-thread handler before submitPType builds the
 * request with buildCreateIn. State shared across these steps lives in fields: the price lists and
 * the brand and category ids filled from page results, photoItems mixing remote and local images,
 * and customConfigs. View ids don't match their content; for example, nameInput holds the base
 * barcode and noteInput the base unit name.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.databinding.CheckinFormBinding;
import com.ixlevel.checkin.entity.OssImgEntity;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.hh.BarCodeEntity;
import com.ixlevel.checkin.entity.hh.BaseObjIdIN;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.OssImageInfo;
import com.ixlevel.checkin.entity.hh.PTypeBaseInfo;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.entity.hh.PTypeUnitInsert;
import com.ixlevel.checkin.entity.hh.ProductDiyConfigEntity;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.fragment.hh.customize.PTypeDetailDiyConfigListAdapter;
import com.ixlevel.checkin.fragment.hh.filter.HHBrandSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHPTypeSelectParentFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.utils.DecimalInputFilter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.utils.image.ImageEngineProvider;
import com.ixlevel.checkin.utils.image.PictureImageLoader;
import com.ixlevel.checkin.view.NumRangeInputFilter;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreatePTypeIn;
import com.ixlevel.checkin.vo.in.CreatePTypeRv;
import com.ixlevel.checkin.vo.in.GetCodeByParCodeIn;
import com.ixlevel.checkin.vo.in.GetOssKeyRv;
import com.ixlevel.checkin.vo.in.IsBarCodeRepeatIn;
import com.ixlevel.checkin.vo.in.IsBarCodeRepeatRv;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetPTypeDetailRv;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.ixlevel.checkin.permission.PermissionHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import top.zibin.luban.Luban;

/**
 * Create commodity or update existing commodity
 */
@SuppressLint("CheckResult")
public class HHCommodityNewAndUpdateFragment extends PDAFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView. Every other method reads form values through it, so none of them
     * may run before onCreateView.
     */
    private CheckinFormBinding binding;

    /**
     * Bound to the main looper, so messages that PhotoUploader posts to it are handled on the UI
     * thread, where submitPType and toasts can touch views.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                // Stored before submitPType runs, because buildCreateIn reads the uploaded keys
                // from this field and not from the message.
                photoKeys = (List<PhotoKey>) msg.obj;
                submitPType();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                ToastUtils2.showShortToast("上传图片出错");
            }
        }
    };
    /**
     * Product id, this parameter is not empty in case of update form
     */
    private String pTypeId = "";
    /**
     * Category ID
     */
    private String parentId;
    /**
     * Category name, this parameter is not used in Update form
     */
    private String pFullName;
    /**
     * Category encoding, this parameter is not used in Update form
     */
    private String userCode;

    private RxPermissions permissions;

    /**
     * Shared by every network step. A step that shows it relies on one of its callbacks, or a
     * later step, to dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Automatically obtained product code, this parameter is not used in the Update form
     */
    private String fetchedCode;

    /**
     * Price lists for the base unit, auxiliary unit 1 and auxiliary unit 2, matching UnitID 0, 1
     * and 2. For a new product they stay null until the matching price page returns (request codes
     * 3, 4 and 5), and buildCreateIn sends them as they are.
     */
    private ArrayList<PTypePrice> basePrices;
    private ArrayList<PTypePrice> unitPrices1;
    private ArrayList<PTypePrice> unitPrices2;

    /**
     * Non-null only in edit mode. barCodesForUnit reads its PTypeUnitList without a null check, so
     * that method only runs on the edit paths.
     */
    private GetPTypeDetailRv pTypeDetail;

    /**
     * Brand id, sent as PPTypeID. It comes from the detail in edit mode or from the brand page
     * under request code 8.
     */
    private String parentPTypeId = "";

    private List<OssImgEntity> ossImages = new ArrayList<>();

    /**
     * Shows photoItems in a four-column grid and is capped at maxPhotoCount in initView.
     */
    private HHCommodityPhotoAdapter photoAdapter = new HHCommodityPhotoAdapter();

    /**
     * Holds every photo on the form. REMOTE items come from the existing product's ImageList;
     * LOCAL items come from the picker or from images downloaded after a barcode lookup.
     * getLocalPhotos and getRemotePhotos split it by type and keep its order.
     */
    private List<HHCommodityPhotoAdapter.PhotoItem> photoItems = new ArrayList<>();

    /**
     * Lists the visible custom fields held in customConfigs. Its click and data-change callbacks
     * are wired in initView.
     */
    private PTypeDetailDiyConfigListAdapter diyAdapter = new PTypeDetailDiyConfigListAdapter(2);

    /**
     * Filled by loadDiyConfigs with visible entries only. validateInput checks the required ones,
     * and buildCreateIn copies their content onto the Xw_Bsf1 to Xw_Bsf5 fields.
     */
    private List<CustomConfigEntity> customConfigs = new ArrayList<>();

    private final int defaultType = 2;

    /**
     * Default values for custom fields, matched to configs by STypeID against control name. It
     * comes from the product detail in edit mode and is empty for a new product.
     */
    private List<PTypeDefValue> defValues = new ArrayList<>();

    /**
     * Cap on photos overall. The picker allows this many minus the remote photos, and a barcode
     * lookup downloads at most this many.
     */
    private int maxPhotoCount = 3;
    /**
     * Keys of the photos uploaded during this save. The handler sets it, and buildCreateIn appends
     * each key as a new image. It is null until an upload succeeds.
     */
    private List<PhotoKey> photoKeys;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hhcommodity_new_and_update, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters. initView creates loadingDialog and disables the auxiliary areas
        // before initData shows the dialog and prefills fields. The text watchers are attached by
        // initEvent only after that, so prefilled unit names never trigger their rollback or
        // disable logic.
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
        initEvent();
    }

    /**
     * Last step of saving, reached from doSave or from the handler after photos upload. A blank
     * pTypeId means a new product: the category id is sent and barcodes are built fresh. Otherwise
     * the product id is sent with a blank category, and barcodes are merged into the existing unit
     * lists. An "ok" result finishes the activity with RESULT_OK and the saved PType. Any other
     * success result only closes the dialog.
     */
    private void submitPType() {
        CreatePTypeIn createPTypeIn;
        String msg;
        if (StringUtils2.isBlank(pTypeId)) {
            // New form
            createPTypeIn = buildCreateIn("", parentId, false);
            // Called before the request is sent, whatever the request's outcome turns out to be.
            LogUploadManager.getInstance().addProductName(createPTypeIn.FullName);
            msg = "新增成功";
        } else {
            // 修改表单
            createPTypeIn = buildCreateIn(pTypeId, "", true);
            LogUploadManager.getInstance().updateProductName(createPTypeIn.FullName);
            msg = "修改成功";
        }
        loadingDialog.show();

        Type entityType = new TypeToken<CreatePTypeRv>() {
        }.getType();

        // msg is assigned on two branches, so it is not effectively final; this copy lets the
        // anonymous callback capture it.
        String finalMsg = msg;
        ApiClient.getInstance().postToService(ApiMethodNames.CreatePType, "FmcgService", createPTypeIn, new BaseResultCallback<CreatePTypeRv>(entityType) {
            @Override
            public void onFailulreResult(CreatePTypeRv result) {
                super.onFailulreResult(result);
                loadingDialog.dismiss();
                ToastUtils2.showShortToast(result.getResult());
            }

            @Override
            public void onSuccess(CreatePTypeRv createPTypeRv) {
                loadingDialog.dismiss();
                if (createPTypeRv.getResult().equals("ok")) {
                    ToastUtils2.showShortToast(finalMsg);
                    // The result code and the bundle are both set before finish, so the caller
                    // gets them together.
                    setResult(Activity.RESULT_OK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PType", createPTypeRv.PType);
                    setResult(bundle);
                    requireActivity().finish();
                }
            }
        });
    }

    /**
     * Removes the item by equality and pushes the whole list back to the adapter. A removed REMOTE
     * photo is simply absent from the next buildCreateIn.
     */
    private void removePhoto(HHCommodityPhotoAdapter.PhotoItem photoItem) {
        photoItems.remove(photoItem);
        photoAdapter.setPhotos(photoItems);
    }

    /**
     * Writes the picked date into the entity the adapter passed in, then redraws only that row
     * rather than the whole list.
     */
    private void applyDate(CustomConfigEntity entity, Integer position, String date) {
        entity.setContent(date);
        diyAdapter.notifyItemChanged(position);
    }

    /**
     * A null or empty list only closes the dialog. Otherwise downloadImageAt walks the list one
     * image at a time and ends in postImages.
     */
    private void downloadImages(List<OssImageInfo> images) {
        if (images == null || images.isEmpty()) {
            loadingDialog.dismiss();
            return;
        }
        // 顺序下载图片
        downloadImageAt(images, 0, new ArrayList<>());
    }

    /**
     * 递归下载图片
     *
     * @param images        API返回的图片列表
     * @param index         当前下载的图片索引
     * @param downloadedMedia 已下载的本地媒体列表
     */
    private void downloadImageAt(List<OssImageInfo> images, int index, List<LocalMedia> downloadedMedia) {
        // Base case of the walk. After the last index, the successes collected so far go to the
        // UI. For example, with three images where the second fails, downloadedMedia ends with two
        // entries.
        if (index >= images.size()) {
            // 全部下载完成
            postImages(downloadedMedia);
            return;
        }

        String url = images.get(index).getOssUrl();

        // The next Glide load starts only from this one's ready or failed callback, so downloads
        // run strictly one after another.
        com.bumptech.glide.Glide.with(requireActivity()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // 保存图片到本地
                File downloadPath = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // The app-specific downloads directory may not exist yet. If it cannot be created,
                // this image is skipped and the chain goes on.
                boolean isSuccess = FileUtils.createOrExistsDir(downloadPath);
                String suffix = ".jpg";

                // The timestamp keeps names apart from earlier downloads, and the index keeps them
                // apart within one run; index 1 gives a name ending in _scan_1.jpg.
                String name = System.currentTimeMillis() + "_scan_" + index + suffix;
                String path = downloadPath + "/" + name;

                if (isSuccess) {
                    File file = new File(path);
                    // Saved as JPEG to match the .jpg suffix. Only files that save successfully
                    // become LocalMedia entries.
                    boolean save = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG);
                    if (save) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(file.getAbsolutePath());
                        media.setFileName(name);
                        downloadedMedia.add(media);
                        // 递归下载下一张图片
                        downloadImageAt(images, index + 1, downloadedMedia);
                    } else {
                        // 保存失败，跳过当前图片继续下载下一张
                        downloadImageAt(images, index + 1, downloadedMedia);
                    }
                } else {
                    // 创建目录失败，跳过当前图片继续下载下一张
                    downloadImageAt(images, index + 1, downloadedMedia);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                // 下载失败，跳过当前图片继续下载下一张
                downloadImageAt(images, index + 1, downloadedMedia);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
                // The bitmap is not kept here, so there is nothing to release; the chain continues only from ready or failed
            }
        });
    }

    /**
     * Barcode path for a new product. Non-blank input becomes a one-element list for the given
     * unit order, and blank input gives an empty list. pTypeId is blank on this path.
     */
    private List<BarCodeEntity> buildBarCodes(String input, int ordId) {
        if (!StringUtils2.isBlank(input)) {
            List<BarCodeEntity> list = new ArrayList<>();
            list.add(new BarCodeEntity(pTypeId, ordId, input, 0));
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Gathers the barcodes of all three units for the repeat check. Edit mode merges them into the
     * product's existing lists through barCodesForUnit; new mode builds fresh ones. In new mode,
     * all three fields blank gives an empty result, which lets checkBarCodes skip the server call.
     */
    private List<BarCodeEntity> collectBarCodes(boolean isEdit) {
        List<BarCodeEntity> entities = new ArrayList<>();

        // Despite their names, nameInput, zipInput and priceInput hold the base, auxiliary 1 and
        // auxiliary 2 barcodes.
        String code1 = binding.nameInput.getText().toString().trim();
        String code2 = binding.zipInput.getText().toString().trim();
        String code3 = binding.priceInput.getText().toString().trim();

        if (isEdit) {
            entities.addAll(barCodesForUnit(code1, 0));
            entities.addAll(barCodesForUnit(code2, 1));
            entities.addAll(barCodesForUnit(code3, 2));
        } else {
            entities.addAll(buildBarCodes(code1, 0));
            entities.addAll(buildBarCodes(code2, 1));
            entities.addAll(buildBarCodes(code3, 2));
        }
        return entities;
    }

    /**
     * Asks GetCodeByParCode, with Type set to 1, for a product code under the chosen category and
     * writes it into the product code field. On failure the field keeps its text.
     */
    private void fetchParCode(String parentId, String userCode) {
        GetCodeByParCodeIn getCodeByParCodeIn = new GetCodeByParCodeIn();
        getCodeByParCodeIn.ParID = parentId;
        getCodeByParCodeIn.ParUserCode = userCode;
        getCodeByParCodeIn.Type = 1;

        Type type = new TypeToken<BaseObjRV<String>>() {}.getType();

        ApiClient.getInstance().postToService(ApiMethodNames.GetCodeByParCode, "FmcgService", getCodeByParCodeIn, new BaseResultCallback<BaseObjRV<String>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<String> result) {
                super.onFailulreResult(result);
                ToastUtils2.showShortToast(result.getResult());
            }

            @Override
            public void onSuccess(BaseObjRV<String> stringBaseObjRV) {
                fetchedCode = stringBaseObjRV.Obj;
                binding.contactInput.setText(fetchedCode);
            }
        });
    }

    /**
     * Reads the tax field and rounds it to two decimals with NumberUtils.roundSafe. A blank field,
     * or text that Double.parseDouble rejects such as a lone ".", yields 0.0. The final roundSafe
     * also runs on that fallback.
     */
    private Double parseDefaultTax() {
        double tax = 0.0;
        try {
            String defaultTax = binding.remarkInput.getText().toString().trim();
            if (!StringUtils2.isBlank(defaultTax)) {
                tax = NumberUtils.roundSafe(Double.parseDouble(defaultTax), 2);
            }
        } catch (NumberFormatException e) {
            // Silent fallback
        }

        return NumberUtils.roundSafe(tax, 2);
    }

    /**
     * Returns LOCAL items in photoItems order. The result is both the upload list and the picker's
     * preselection.
     */
    private List<LocalMedia> getLocalPhotos() {
        List<LocalMedia> photos = new ArrayList<>();

        for (HHCommodityPhotoAdapter.PhotoItem item : photoItems) {
            if (item.getType() == HHCommodityPhotoAdapter.AppendixType.LOCAL) {
                photos.add(item.getLocalImg());
            }
        }
        return photos;
    }

    /**
     * Fetches temporary storage credentials from GetALToken, then hands every local photo path and
     * those credentials to PhotoUploader, which reports back through handler. The dialog shown
     * here follows the token request's onStart and onFinish.
     */
    private void uploadPhotos() {
        Type entityType = new TypeToken<GetOssKeyRv>() {}.getType();

        ApiClient.getInstance().postToService("GetALToken", "FmcgService", new BaseIN(), new BaseResultCallback<GetOssKeyRv>(entityType) {
            @Override
            public void onFailulreResult(GetOssKeyRv result) {
                super.onFailulreResult(result);
                ToastUtils2.showShortToast(result.getResult());
            }

            @Override
            public void onSuccess(GetOssKeyRv tokenRv) {
                ArrayList<String> names = new ArrayList<>();
                for (LocalMedia media : getLocalPhotos()) {
                    // The compress path is preferred when it is not empty, and the available path is used
                    // otherwise. The order of names follows the order of local photos in
                    // photoItems.
                    names.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getAvailablePath() : media.getCompressPath());
                }
                // Passes the credentials straight from the token response; the handler decides
                // what happens after the upload.
                PhotoUploader.getInstance().uploadPhotos(requireContext(), names, handler, tokenRv.getAccessKeyId(), tokenRv.getAccessKeySecret(), tokenRv.getSecurityToken());
            }
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }
        });
    }

    /**
     * Loads custom field configs and keeps those whose getIsVisible() is 1. Each one is filled
     * from defValues where a value's STypeID equals its control name; if several match, the last
     * in defValues wins. Entries are appended without clearing, and the shown code calls this only
     * once, from initData.
     */
    private void loadDiyConfigs() {
        loadingDialog.show();

        Type entityType = new TypeToken<BaseListRV<ProductDiyConfigEntity>>() {
        }.getType();

        ApiClient.getInstance().postFmcg("GetHH_PriceTypeByYun", new BaseIN(), new BaseResultCallback<BaseListRV<ProductDiyConfigEntity>>(entityType) {
            @Override
            public void onFailulreResult(BaseListRV<ProductDiyConfigEntity> rv) {
                super.onFailulreResult(rv);
                loadingDialog.dismiss();
                ToastUtils2.showShortToast(rv.getResult());
            }

            @Override
            public void onSuccess(BaseListRV<ProductDiyConfigEntity> baseListRV) {
                if (!ListUtils.isEmpty(baseListRV.ListData)) {
                    // Maps each server config to the adapter's entity, argument by argument, in
                    // CustomConfigEntity's constructor order.
                    List<CustomConfigEntity> list = kotlin.collections.CollectionsKt.map(baseListRV.ListData, config -> new CustomConfigEntity(config.getContent(),
                            config.getBsfCaption(), config.getControlName(), config.getVisible(), config.getMust(), config.getTypeID(), config.getFieldDataType()));

                    for (CustomConfigEntity config : list) {
                        if (config.getIsVisible() == 1) {
                            for (PTypeDefValue value : defValues) {
                                if (Objects.equals(value.getSTypeID(), config.getControlName())) {
                                    config.setContent(value.getDefValue());
                                }
                            }
                            customConfigs.add(config);
                        }
                    }
                    diyAdapter.submitList(customConfigs);
                }
                // Dismissed on every success path, including an empty list.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Returns the image models of REMOTE items in photoItems order. buildCreateIn puts these
     * first, and pickImages uses their count to limit the picker.
     */
    private List<PTypeImageModel> getRemotePhotos() {
        List<PTypeImageModel> photos = new ArrayList<>();

        for (HHCommodityPhotoAdapter.PhotoItem item : photoItems) {
            if (item.getType() == HHCommodityPhotoAdapter.AppendixType.REMOTE) {
                photos.add(item.getUrlImg());
            }
        }
        return photos;
    }

    /**
     * Picker results replace all local photos while remote ones stay first. The picker starts with
     * the current local photos selected, so deselecting one there removes it here. For example,
     * one remote and two locals plus a new selection of one leaves two items.
     */
    private void replaceWithLocalPhotos(ArrayList<LocalMedia> selected) {
        List<HHCommodityPhotoAdapter.PhotoItem> remote = new ArrayList<>();

        for (HHCommodityPhotoAdapter.PhotoItem item : photoItems) {
            if (item.getType() == HHCommodityPhotoAdapter.AppendixType.REMOTE) {
                remote.add(item);
            }
        }

        photoItems.clear();
        photoItems.addAll(remote);
        photoItems.addAll(kotlin.collections.CollectionsKt.map(selected, media -> new HHCommodityPhotoAdapter.PhotoItem(
                null, HHCommodityPhotoAdapter.AppendixType.LOCAL, media, null))
        );

        photoAdapter.setPhotos(photoItems);
    }

    /**
     * Two non-empty strings are equal.
     */
    private boolean isSameName(String name1, String name2) {
        // Blank names never count as equal, so empty unit fields pass: ("", "") gives false, while
        // ("box", "box") gives true.
        return !StringUtils2.isBlank(name1) && !StringUtils2.isBlank(name2) && name1.equals(name2);
    }

    /**
     * Only entities whose getBasicTypeOther() is -3 open a date picker, which starts at today;
     * other clicks do nothing. Returns null as the Unit result of the callback.
     */
    private Unit showDatePicker(CustomConfigEntity entity, Integer position) {
        if (entity.getBasicTypeOther() == -3) {
            CustomizeDatePickerDialog customizeDatePickerDialog = new CustomizeDatePickerDialog(getActivity(),
                    DateUtils.getToday());
            customizeDatePickerDialog.setOnDateSelectedListener(date -> {
                applyDate(entity, position, date);
            });
            customizeDatePickerDialog.show();
        }
        return null;
    }

    /**
     * Redraws one custom field row when the adapter reports a content change.
     */
    private Unit refreshItem(Integer position) {
        diyAdapter.notifyItemChanged(position);
        return null;
    }

    private Unit previewPhoto(HHCommodityPhotoAdapter.PhotoItem photoItem) {
        openPhoto(photoItem);
        return null;
    }

    private Unit openPhotoPicker() {
        pickImages();
        return null;
    }

    private Unit deletePhoto(HHCommodityPhotoAdapter.PhotoItem photoItem) {
        removePhoto(photoItem);
        return null;
    }

    /**
     * Moves to the UI thread before photoItems and the adapter are touched.
     */
    private void postImages(List<LocalMedia> list) {
        requireActivity().runOnUiThread(() -> onImagesDownloaded(list));
    }

    /**
     * Replaces every photo, remote ones included, with the downloaded files as LOCAL items, so
     * they are uploaded on save like picked photos. With no successful download, the form stays
     * without photos, because loadPTypeByBarCode cleared them before downloading, and a toast is
     * shown.
     */
    private void onImagesDownloaded(List list) {
        if (!list.isEmpty()) {
            photoItems.clear();
            for (Object o : list) {
                photoItems.add(new HHCommodityPhotoAdapter.PhotoItem(null, HHCommodityPhotoAdapter.AppendixType.LOCAL, (LocalMedia) o, null));
            }
            photoAdapter.setPhotos(photoItems);
        } else {
            ToastUtils2.showShortToast("图片下载失败");
        }
        loadingDialog.dismiss();
    }

    /**
     * Starts the camera scanner once permission is granted. The result returns to onActivityResult
     * under the same request code.
     */
    private Unit startScan(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, requestCode);
        return null;
    }

    /**
     * Returns true when the form is invalid, after a toast for the first rule that fails, so
     * callers stop on true. The rules run in order: category id, product code and name are
     * required; each auxiliary unit name and its rate must be both filled or both blank; the three
     * unit names must differ; every required custom field needs content. Edit mode sets parentId
     * to "0", so only a new product can fail the category rule.
     */
    private boolean validateInput() {
        // This local holds the product code field and hides the brand id field of the same name.
        String parentPTypeId = binding.contactInput.getText().toString().trim();
        String fullName = binding.addressInput.getText().toString().trim();
        if (StringUtils2.isBlank(parentId) || StringUtils2.isBlank(parentPTypeId) || StringUtils2.isBlank(fullName)) {
            ToastUtils2.showShortToast("必填项不能为空");
            return true;
        }

        String unit1 = binding.quantityInput.getText().toString().trim();
        String rate1 = binding.discountInput.getText().toString().trim();
        // These pair checks let buildCreateIn parse a rate with Double.parseDouble whenever its
        // unit name is present.
        if (StringUtils2.isBlank(unit1) && !StringUtils2.isBlank(rate1)) {
            ToastUtils2.showShortToast("单位名称关系必须同时填写");
            return true;
        }

        if (!StringUtils2.isBlank(unit1) && StringUtils2.isBlank(rate1)) {
            ToastUtils2.showShortToast("单位名称关系必须同时填写");
            return true;
        }

        String unit2 = binding.amountInput.getText().toString().trim();
        String rate2 = binding.totalInput.getText().toString().trim();
        if (StringUtils2.isBlank(unit2) && !StringUtils2.isBlank(rate2)) {
            ToastUtils2.showShortToast("单位名称关系必须同时填写");
            return true;
        }
        if (!StringUtils2.isBlank(unit2) && StringUtils2.isBlank(rate2)) {
            ToastUtils2.showShortToast("单位名称关系必须同时填写");
            return true;
        }

        String unit0 = binding.noteInput.getText().toString().trim();

        // Units in the same product cannot be the same
        if (isSameName(unit0, unit1) || isSameName(unit0, unit2) || isSameName(unit1, unit2)) {
            ToastUtils2.showShortToast("单位名称不能相同");
            return true;
        }

        // Check whether the user-defined form is filled
        for (CustomConfigEntity config : customConfigs) {
            // TextUtils.isEmpty treats null and "" as missing; whitespace alone counts as filled.
            if (config.getIsRequired() == 1 && TextUtils.isEmpty(config.getContent())) {
                ToastUtils2.showShortToast("请填写" + config.getDisplayCaption());
                return true;
            }
        }

        return false;
    }

    /**
     * A GetPTypeDetailRv under the "Result" argument selects edit mode. Edit mode hides category
     * selection, prefills every field, unit, price list and barcode, and loads the existing images
     * as REMOTE items. New mode skips all of that. Both modes end with loadDiyConfigs, which shows
     * the loading dialog.
     */
    private void initData() {
        Bundle arguments = getArguments();
        pTypeDetail = (GetPTypeDetailRv) (arguments != null ? arguments.getSerializable("Result") : null);

        if (pTypeDetail != null) {
            // Modify the interface
            binding.labelEleven.setText("修改商品");
            defValues = pTypeDetail.PTypeDefList;

            // Product id
            pTypeId = pTypeDetail.PTypeID;
            // Default Category ID
            parentId = "0";
            // Hide category
            binding.rowThree.setVisibility(View.GONE);
            binding.dividerView.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            // Product code
            binding.contactInput.setText(pTypeDetail.PUserCode);
            // Product name
            binding.addressInput.setText(pTypeDetail.PFullName);
            // Product barcode
            binding.nameInput.setText(pTypeDetail.BarCode);
            // Specification
            binding.taxInput.setText(pTypeDetail.Standard);
            // category
            binding.mobileInput.setText(pTypeDetail.Type);
            // region
            binding.emailInput.setText(pTypeDetail.Area);
            // Remarks
            binding.bankInput.setText(pTypeDetail.PComment);
            // Brand
            binding.labelFour.setText(pTypeDetail.PPFullName);
            // VAT
            binding.remarkInput.setText(NumberUtils.formatRounded(pTypeDetail.DefaultTax, 2));
            // Brand ID
            parentPTypeId = pTypeDetail.PPTypeID;
            // Shelf life days
            binding.phoneInput.setText(String.valueOf(pTypeDetail.UsefulLifeDay));
            // Shelf life gets NumRangeInputFilter(9999, 0), which is set only in edit mode.
            binding.phoneInput.setFilters(new InputFilter[]{new NumRangeInputFilter(9999, 0)});

            // Unit data prefilling
            for (PTypeUnit unit : pTypeDetail.PTypeUnitList) {
                // Units are matched by OrdID: 0 is the base unit, 1 auxiliary unit 1, 2 auxiliary
                // unit 2. Any other value is ignored.
                int ordId = unit.OrdID;
                if (ordId == 0) {
                    binding.noteInput.setText(unit.Unit1);
                    // Disable: 0 means enabled
                    binding.noteInput.setEnabled(unit.Disable == 0);
                    // The base unit area is always available
                    binding.rowFive.setEnabled(true);
                    // The watchers from initEvent are not attached yet, so the unit 1 area is
                    // enabled by hand here. This matches what the base unit watcher does for a
                    // non-empty base name.
                    setEnabledRecursive(binding.sectionOne, true);
                } else if (ordId == 1) {
                    binding.quantityInput.setText(unit.Unit1);
                    // 转换率
                    binding.discountInput.setText(GoodsFormatUtils.formatDecimal2(unit.URate));
                    // Receive custom disable control
                    if (unit.Disable == 0) {
                        binding.quantityInput.setEnabled(true);
                        binding.discountInput.setEnabled(true);
                    } else {
                        binding.quantityInput.setEnabled(false);
                        binding.discountInput.setEnabled(false);
                    }
                    // Likewise, the unit 2 area is enabled because auxiliary unit 1 exists.
                    setEnabledRecursive(binding.sectionTwo, true);
                } else if (ordId == 2) {
                    binding.amountInput.setText(unit.Unit1);
                    binding.totalInput.setText(GoodsFormatUtils.formatDecimal2(unit.URate));
                    // Receive custom disable control
                    if (unit.Disable == 0) {
                        binding.amountInput.setEnabled(true);
                        binding.totalInput.setEnabled(true);
                    } else {
                        binding.amountInput.setEnabled(false);
                        binding.totalInput.setEnabled(false);
                    }
                }
            }

            // price
            basePrices = new ArrayList<>();
            unitPrices1 = new ArrayList<>();
            unitPrices2 = new ArrayList<>();
            for (PTypePrice price : pTypeDetail.PTypePriceList) {
                // Each price goes into the list for its UnitID and marks that unit's price label
                // as filled. UnitIDs other than 0, 1 and 2 are dropped.
                int unitId = price.UnitID;
                if (unitId == 0) {
                    basePrices.add(price);
                    binding.labelThirteen.setText("已填写");
                } else if (unitId == 1) {
                    unitPrices1.add(price);
                    binding.labelSixteen.setText("已填写");
                } else if (unitId == 2) {
                    unitPrices2.add(price);
                    binding.labelEighteen.setText("已填写");
                }
            }
            // barcode
            for (PTypeUnit unit : pTypeDetail.PTypeUnitList) {
                int ordId = unit.OrdID;
                if (ordId == 1) {
                    String temp = firstBarCode(unit.BarCodeList);
                    if (!StringUtils2.isBlank(temp)) {
                        binding.zipInput.setText(temp);
                    }
                } else if (ordId == 2) {
                    String temp = firstBarCode(unit.BarCodeList);
                    if (!StringUtils2.isBlank(temp)) {
                        binding.priceInput.setText(temp);
                    }
                }
            }
        }
        // Existing images are wrapped as REMOTE items. buildCreateIn sends them back through
        // getRemotePhotos, and they are never uploaded again.
        if (pTypeDetail != null) {
            if (!ListUtils.isEmpty(pTypeDetail.ImageList)) {
                photoItems.clear();
                photoItems.addAll(kotlin.collections.CollectionsKt.map(pTypeDetail.ImageList, photo -> new HHCommodityPhotoAdapter.PhotoItem(
                        null, HHCommodityPhotoAdapter.AppendixType.REMOTE, null, photo)
                ));
                photoAdapter.setPhotos(photoItems);
            }
        }

        loadDiyConfigs();
    }

    /**
     * Routes clicks on the form's buttons and rows to onClick. Then adds two watchers that keep
     * the unit chain in order: the base unit name cannot be cleared while auxiliary unit 1 is
     * named, and auxiliary unit 1 cannot be cleared while auxiliary unit 2 is named.
     */
    private void initEvent() {
        binding.labelOne.setOnClickListener(this);
        binding.labelNine.setOnClickListener(this);
        binding.rowThree.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.fetchButton.setOnClickListener(this);

        binding.rowFive.setOnClickListener(this);
        binding.rowSix.setOnClickListener(this);
        binding.rowSeven.setOnClickListener(this);

        binding.imageIcon5.setOnClickListener(this);
        binding.imageIcon7.setOnClickListener(this);

        binding.rowTwo.setOnClickListener(this);
        // The back and save buttons are found by id on the root view, not through the binding.
        binding.getRoot().findViewById(R.id.backButton).setOnClickListener(this);
        binding.getRoot().findViewById(R.id.saveButton).setOnClickListener(this);

        // Unit 1 is based on the existence of unit 0
        binding.noteInput.addTextChangedListener(new TextWatcher() {

            // Text before the edit, used to restore the field when clearing is refused.
            private String pre;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                pre = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Auxiliary unit 1 must be deleted before the base unit
                if (editable.toString().equals("") && !StringUtils2.isBlank(binding.quantityInput.getText().toString().trim())) {
                    // Rollback
                    binding.noteInput.setText(pre);
                    // setText(pre) re-enters this watcher with non-empty text, which re-enables
                    // the unit 1 area. Deleting one character at a time reaches this branch only
                    // on the last deletion.
                    ToastUtils2.showShortToast("请先删除辅助单位1名称");
                    return;
                } else if (editable.toString().equals("")) {
                    setEnabledRecursive(binding.sectionOne, false);
                    binding.rowFive.setEnabled(false);
                    return;
                }

                // Any non-empty base name enables them again; this runs on every keystroke.
                setEnabledRecursive(binding.sectionOne, true);
                binding.rowFive.setEnabled(true);
            }
        });

        // The accessory unit 2 is based on the existence of the accessory unit 1
        binding.quantityInput.addTextChangedListener(new TextWatcher() {
            private String pre;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                pre = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Auxiliary unit 2 must be deleted before auxiliary unit 1
                if (editable.toString().equals("") && !StringUtils2.isBlank(binding.amountInput.getText().toString().trim())) {
                    // Rollback
                    binding.quantityInput.setText(pre);
                    // As with the base unit, setText(pre) reruns this watcher and re-enables the
                    // unit 2 area.
                    ToastUtils2.showShortToast("请先删除辅助单位2名称");
                    return;
                } else if (editable.toString().equals("")) {
                    // Clearing auxiliary unit 1 when no unit 2 is named disables the unit 2 area.
                    setEnabledRecursive(binding.sectionTwo, false);
                    return;
                }
                setEnabledRecursive(binding.sectionTwo, true);
            }
        });
    }

    /**
     * Sets up the UI state that initData and initEvent rely on. Both auxiliary areas start
     * disabled, the two rate fields get NumRangeInputFilter(100000, 2), the loading dialog is
     * created, and the custom field list and the photo grid get their adapters and callbacks.
     */
    private void initView() {
        // Auxiliary units are unavailable by default
        setEnabledRecursive(binding.sectionOne, false);
        binding.discountInput.setFilters(new InputFilter[]{new NumRangeInputFilter(100000, 2)});

        setEnabledRecursive(binding.sectionTwo, false);
        binding.totalInput.setFilters(new InputFilter[]{new NumRangeInputFilter(100000, 2)});

        permissions = new RxPermissions(requireActivity());

        // loading
        loadingDialog = new LoadingDialog(requireActivity());
        // Outside touches don't close the dialog, so it stays up until a callback dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);

        binding.itemList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.itemList.setAdapter(diyAdapter);
        // divider between items
        binding.itemList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Remove update flash
        binding.itemList.setItemAnimator(null);

        // Adapter callbacks go through the public on* wrappers, which return Unit for the Kotlin
        // function types.
        diyAdapter.setOnItemClickAction(this::onShowDatePicker);

        diyAdapter.setOnDataChangeAction(this::onRefreshItem);

        binding.remarkInput.setFilters(new InputFilter[]{new DecimalInputFilter(100.0, 2)});

        binding.detailList.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        binding.detailList.setAdapter(photoAdapter);
        photoAdapter.setPhotos(null);
        photoAdapter.setMaxCount(maxPhotoCount);

        photoAdapter.setOnClickItemListener(this::onPreviewPhoto);

        photoAdapter.setOnClickSelectItemListener(this::onOpenPhotoPicker);

        photoAdapter.setOnDeleteItemListener(this::onDeletePhoto);
    }

    /**
     * Edit mode barcode list for one unit. It takes the BarCodeList of the unit at list position
     * ordId in PTypeUnitList, or a fresh empty list when there are fewer units. With input,
     * mergeBarCode puts the input in place of the first entry whose getOrdID() is 0. Without
     * input, that first entry is removed and the rest returned. The list belongs to pTypeDetail
     * and is changed in place, so collectBarCodes and buildCreateIn work on the same list.
     */
    private List<BarCodeEntity> barCodesForUnit(String input, int ordId) {
        List<BarCodeEntity> list = pTypeDetail.PTypeUnitList.size() <= ordId ? new ArrayList<>() : pTypeDetail.PTypeUnitList.get(ordId).BarCodeList;
        if (!StringUtils2.isBlank(input)) {
            return mergeBarCode(list, input, pTypeDetail.PTypeID, ordId);
        } else {
            // Returns an empty list when the unit carries a null BarCodeList.
            if (list == null) {
                return new ArrayList<>();
            }
            for (BarCodeEntity entity : list) {
                // If the input is empty and the local barCode already has a Base level barCode
                if (entity.getOrdID() == 0) {
                    // Breaking right after remove keeps the for-each from iterating a list it has
                    // just modified.
                    list.remove(entity);
                    break;
                }
            }
            return list;
        }
    }

    /**
     * Update barcode locally
     * @param list The locally saved barcode list
     * @param barcode barcode string to be modified
     * @param pTypeId product id
     * @param ordId unit id
     */
    private List<BarCodeEntity> mergeBarCode(List<BarCodeEntity> list, String barcode, String pTypeId, int ordId) {
        // A null or empty list gives a new single-entry list; that list is not stored back into
        // the unit.
        if (list == null || list.isEmpty()) {
            List<BarCodeEntity> tmp = new ArrayList<>();
            tmp.add(new BarCodeEntity(pTypeId, ordId, barcode, 0));
            return tmp;
        } else {
            for (BarCodeEntity entity : list) {
                // If the local barCode already has a Base level barCode
                if (entity.getOrdID() == 0) {
                    // Returning right after remove avoids iterating a modified list. For example,
                    // [A with OrdID 0, B with OrdID 1] plus "123" becomes [B, new entry for
                    // "123"], so the order of entries changes.
                    list.remove(entity);
                    list.add(new BarCodeEntity(pTypeId, ordId, barcode, 0));
                    return list;
                }
            }
            // local barCode without Base level barCode
            list.add(new BarCodeEntity(pTypeId, ordId, barcode, 0));
            return list;
        }
    }
    /**
     * These public wrappers adapt the private handlers to Kotlin callbacks and return null as
     * their Unit value.
     */
    public Unit onShowDatePicker(CustomConfigEntity entity, Integer position) {
        showDatePicker(entity, position);
        return null;
    }
    public Unit onRefreshItem(Integer position) {
        refreshItem(position);
        return null;
    }
    public Unit onPreviewPhoto(HHCommodityPhotoAdapter.PhotoItem photoItem) {
        previewPhoto(photoItem);
        return null;
    }
    public Unit onOpenPhotoPicker() {
        openPhotoPicker();
        return null;
    }
    public Unit onDeletePhoto(HHCommodityPhotoAdapter.PhotoItem photoItem) {
        deletePhoto(photoItem);
        return null;
    }
    /**
     * Called by scanWithPermission once the camera permission is granted.
     */
    public Unit onStartScan(int requestCode) {
        startScan(requestCode);
        return null;
    }

    /**
     * check barcode
     */
    private void checkBarCodeRepeat(List<BarCodeEntity> barCodeEntities) {
        loadingDialog.show();

        IsBarCodeRepeatIn barCodeRepeatIn = new IsBarCodeRepeatIn();
        barCodeRepeatIn.BarCodeList = barCodeEntities;
        barCodeRepeatIn.PTypeID = pTypeId;
        Type listType = new TypeToken<IsBarCodeRepeatRv>() {}.getType();

        ApiClient.getInstance().postToService(ApiMethodNames.IsBarCodeRepeat, "FmcgService", barCodeRepeatIn, new BaseResultCallback<IsBarCodeRepeatRv>(listType) {
            @Override
            public void onFailulreResult(IsBarCodeRepeatRv result) {
                super.onFailulreResult(result);
                loadingDialog.dismiss();
                ToastUtils2.showShortToast(result.getResult());
            }

            @Override
            public void onSuccess(IsBarCodeRepeatRv rv) {
                // The dialog stays up on status 0 because doSave continues the save, and its
                // callbacks dismiss it later.
                if (rv.RepeatStatus == 0) {
                    // no repetition
                    doSave();
                } else if (rv.RepeatStatus == 1) {
                    // Direct repetition
                    loadingDialog.dismiss();
                    ToastUtils2.showShortToast("条码重复");
                } else if (rv.RepeatStatus == 2) {
                    // Can be repeated, but need the user to decide whether the barcode is newly added
                    loadingDialog.dismiss();
                    // The user chooses after the loading dialog is dismissed; "yes" continues with
                    // doSave.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("条码重复");
                    alertDialog.setMessage("条码重复是否新增");
                    alertDialog.setPositiveButton("是", (dialog, which) -> {
                        // Proceed to form submission
                        doSave();
                    });
                    alertDialog.setNegativeButton("否", (dialog, which) -> {
                        // Barcode is repeated, choose not to register
                        loadingDialog.dismiss();
                    });
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Local photos are uploaded first when any exist, because their keys must be in photoKeys
     * before buildCreateIn runs. Otherwise the product is submitted right away.
     */
    private void doSave() {
        if (!getLocalPhotos().isEmpty()) {
            uploadThenSave();
        } else {
            submitPType();
        }
    }

    /**
     * Upload path; on success, submission resumes in handler.
     */
    private void uploadThenSave() {
        uploadPhotos();
    }

    /**
     * Picks the merged or the fresh barcode collection by whether pTypeId is blank. With no
     * barcodes at all, the repeat check is skipped.
     */
    private void checkBarCodes() {
        List<BarCodeEntity> barCodeEntities;
        if (StringUtils2.isBlank(pTypeId)) {
            // New state
            barCodeEntities = collectBarCodes(false);
        } else {
            // Editing state
            barCodeEntities = collectBarCodes(true);
        }
        if (barCodeEntities.isEmpty()) {
            doSave();
        } else {
            checkBarCodeRepeat(barCodeEntities);
        }
    }

    /**
     * Returns the barcode of the first entry whose getOrdID() is 0, or "" for a null list, an
     * empty list or no such entry.
     */
    private String firstBarCode(List<BarCodeEntity> list) {
        if (list != null && !list.isEmpty()) {
            for (BarCodeEntity entity : list) {
                if (entity.getOrdID() == 0)
                    return entity.getBarCode();
            }
        }
        return "";
    }

    /**
     * Lookup for a new product. When GetPTypeInfoByBarCode returns a record with a non-empty name,
     * that name, the specification and the base unit name fill the form, current photos are
     * cleared, and up to maxPhotoCount of the record's images are downloaded as local files. A
     * miss or an empty name leaves the form as it was.
     */
    private void loadPTypeByBarCode(String code) {
        loadingDialog.show();

        BaseObjIdIN baseObjIdIN = new BaseObjIdIN(code);

        Type type = new TypeToken<BaseObjRV<PTypeBaseInfo>>() {}.getType();

        ApiClient.getInstance().postToService("GetPTypeInfoByBarCode", "FmcgService", baseObjIdIN, new BaseResultCallback<BaseObjRV<PTypeBaseInfo>>(type) {

            @Override
            public void onSuccess(BaseObjRV<PTypeBaseInfo> rv) {
                if ("ok".equals(rv.Result) && rv.Obj != null && !TextUtils.isEmpty(rv.Obj.getPFullName())) {
                    binding.addressInput.setText(rv.Obj.getPFullName());
                    binding.taxInput.setText(rv.Obj.getStandard());
                    binding.noteInput.setText(rv.Obj.getUnitName());
                    photoItems.clear();
                    photoAdapter.setPhotos(photoItems);
                    if (ListUtils.isNotEmpty(rv.Obj.getImageList())){
                        // subList caps the download; five images with a cap of three fetch indexes
                        // 0 to 2.
                        List<OssImageInfo> ossImageInfos = rv.Obj.getImageList().subList(0, Math.min(maxPhotoCount, rv.Obj.getImageList().size()));
                        downloadImages(ossImageInfos);
                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Turns the form into a CreatePTypeIn. The base unit is always sent with IsBase 1, OrdID 0 and
     * rate 1.0. Auxiliary units 1 and 2 are added only when named, with rates parsed from their
     * rate fields. createBarCode true merges barcodes into the existing unit lists (edit mode);
     * false builds fresh ones. Images are remote photos first, then photos uploaded in this save.
     * Custom fields are copied by control name.
     */
    private CreatePTypeIn buildCreateIn(String pTypeId, String parentId, Boolean createBarCode) {
        CreatePTypeIn createPTypeIn = new CreatePTypeIn();
        // Product id
        createPTypeIn.PTypeID = pTypeId;
        // Category ID
        createPTypeIn.ParID = parentId;
        // Brand ID
        createPTypeIn.PPTypeID = parentPTypeId;
        // product name
        createPTypeIn.FullName = binding.addressInput.getText().toString().trim();
        // product code
        createPTypeIn.UserCode = binding.contactInput.getText().toString().trim();
        // remarks
        createPTypeIn.Commment = binding.bankInput.getText().toString().trim();
        // category
        createPTypeIn.Type = binding.mobileInput.getText().toString().trim();
        // Specification
        createPTypeIn.Standard = binding.taxInput.getText().toString().trim();
        // region
        createPTypeIn.Area = binding.emailInput.getText().toString().trim();
        // barcode
        createPTypeIn.BarCode = binding.nameInput.getText().toString().trim();
        // VAT
        createPTypeIn.DefaultTax = parseDefaultTax();
        // shelf life days
        String lifeDay = binding.phoneInput.getText().toString().trim();
        // A blank shelf life field leaves LifeDay unassigned.
        if (!lifeDay.isEmpty()) {
            createPTypeIn.LifeDay = Integer.parseInt(lifeDay);
        }

        List<PTypeUnitInsert> unitList = new ArrayList<>();
        // basic unit
        PTypeUnitInsert baseUnit = new PTypeUnitInsert();
        baseUnit.IsBase = 1;
        baseUnit.OrdID = 0;
        baseUnit.URate = 1.0;
        baseUnit.Unit1 = binding.noteInput.getText().toString().trim();
        baseUnit.PriceList = basePrices;

        // The local named addressInput holds the base barcode read from nameInput.
        String addressInput = binding.nameInput.getText().toString().trim();
        // barcode
        if (createBarCode) {
            baseUnit.BarCodeList = barCodesForUnit(addressInput, 0);
        } else {
            baseUnit.BarCodeList = buildBarCodes(addressInput, 0);
        }

        unitList.add(baseUnit);

        // secondary unit
        String quantityInput = binding.quantityInput.getText().toString().trim();
        if (!StringUtils2.isBlank(quantityInput)) {
            PTypeUnitInsert subUnit = new PTypeUnitInsert();
            subUnit.OrdID = 1;
            // validateInput has already required a rate whenever this unit is named, so the rate
            // field is not blank here.
            subUnit.URate = Double.parseDouble(binding.discountInput.getText().toString().trim());
            subUnit.Unit1 = quantityInput;
            subUnit.PriceList = unitPrices1;

            String zipInput = binding.zipInput.getText().toString().trim();
            if (createBarCode) {
                subUnit.BarCodeList = barCodesForUnit(zipInput, 1);
            } else {
                subUnit.BarCodeList = buildBarCodes(zipInput, 1);
            }
            unitList.add(subUnit);
        }

        // second auxiliary unit
        String amountInput = binding.amountInput.getText().toString().trim();
        if (!StringUtils2.isBlank(amountInput)) {
            PTypeUnitInsert pickUnit = new PTypeUnitInsert();
            pickUnit.OrdID = 2;
            pickUnit.URate = Double.parseDouble(binding.totalInput.getText().toString().trim());
            pickUnit.Unit1 = amountInput;
            // price
            pickUnit.PriceList = unitPrices2;
            String priceInput = binding.priceInput.getText().toString().trim();
            if (createBarCode) {
                pickUnit.BarCodeList = barCodesForUnit(priceInput, 2);
            } else {
                pickUnit.BarCodeList = buildBarCodes(priceInput, 2);
            }
            unitList.add(pickUnit);
        }

        createPTypeIn.UnitList = unitList;
        List<PTypeImageModel> imgs = new ArrayList<>(getRemotePhotos());

        // Removes a fixed bucket prefix from both the URL and the thumbnail URL of each remote
        // image model.
        for (PTypeImageModel imgModel : getRemotePhotos()) {
            imgModel.MobileThumbUrl = imgModel.MobileThumbUrl.replace("http://image-bucket.example/", "");
            imgModel.URL = imgModel.URL.replace("http://image-bucket.example/", "");
        }

        // add newly uploaded photos
        if (!ListUtils.isEmpty(photoKeys)) {
            for (PhotoKey photoKey : photoKeys) {
                PTypeImageModel imgModel = new PTypeImageModel();
                // A newly uploaded photo uses its storage key as both URL and thumbnail, together
                // with its size.
                imgModel.URL = imgModel.MobileThumbUrl = photoKey.Key;
                imgModel.Size = photoKey.Size;
                imgs.add(imgModel);
            }
        }

        if (!imgs.isEmpty()) {
            // If no image is flagged OrdID 1, the first image in the list is set to OrdID 1.
            // Remote photos come before newly uploaded ones, so the first remote photo is the one
            // marked whenever one exists.
            if (kotlin.collections.CollectionsKt.none(imgs, img -> img.OrdID == 1)) {
                imgs.get(0).OrdID = 1;
            }
        }
        // assignment
        createPTypeIn.ImageList = imgs;

        for (CustomConfigEntity qwe : customConfigs) {
            // A switch on a null String throws NullPointerException, so unnamed configs are
            // skipped. Names other than xw_bsf1 to xw_bsf5 are ignored.
            if (qwe.getControlName() == null) {
                continue;
            }
            switch (qwe.getControlName()) {
                case "xw_bsf1":
                    createPTypeIn.Xw_Bsf1 = qwe.getContent();
                    break;
                case "xw_bsf2":
                    createPTypeIn.Xw_Bsf2 = qwe.getContent();
                    break;
                case "xw_bsf3":
                    createPTypeIn.Xw_Bsf3 = qwe.getContent();
                    break;
                case "xw_bsf4":
                    createPTypeIn.Xw_Bsf4 = qwe.getContent();
                    break;
                case "xw_bsf5":
                    createPTypeIn.Xw_Bsf5 = qwe.getContent();
                    break;
            }
        }

        return createPTypeIn;
    }

    /**
     * Starts the camera scanner when CAMERA is already held. Otherwise PermissionHelper asks with
     * a rationale, then calls onStartScan with the same request code on grant or shows a toast on
     * denial. The request code tells onActivityResult which field to fill: 2 is the base barcode,
     * 6 auxiliary 1, 7 auxiliary 2.
     */
    private void scanWithPermission(int requestCode) {
        // First check the permissions
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        if (permissionHelper.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ScanningActivity.class);
            intent.putExtra("IsScan", true);
            startActivityForResult(intent, requestCode);
        } else {
            permissionHelper.requestPermission(this, Manifest.permission.CAMERA, "扫码需要相机权限", () -> onStartScan(requestCode), () -> {
                ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
                return null;
            });
        }
    }

    /**
     * Opens the gallery with room for maxPhotoCount minus the remote photos; one remote photo with
     * a cap of 3 allows 2. The current local photos are preselected so the result replaces them,
     * and the selected images are compressed with Luban before they are returned.
     */
    private void pickImages() {
        int includeCount = maxPhotoCount - getRemotePhotos().size();
        com.luck.picture.lib.basic.PictureSelector
                .create(requireActivity())
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                .setSandboxFileEngine(new PictureImageLoader())
                .setImageEngine(ImageEngineProvider.getInstance())
                .setSelectionMode(2)
                .isDisplayCamera(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(includeCount)
                .setRecyclerAnimationMode(2)
                .setSelectedData(getLocalPhotos())
                .setCompressEngine(new com.luck.picture.lib.engine.CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> srcUris, com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener listener) {
                        // Luban skips files under 100 KB. Each outcome is reported per source URI
                        // through the picker's listener.
                        top.zibin.luban.Luban.with(context)
                                .load(srcUris)
                                .ignoreBy(100)
                                .setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String input, File outFile) {
                                        if (listener != null) {
                                            listener.onCallback(input, outFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String input, Throwable throwable) {
                                        if (listener != null) {
                                            // On failure a null path is reported; uploadPhotos
                                            // uses the available path whenever the compress path
                                            // is empty.
                                            listener.onCallback(input, null);
                                        }
                                    }
                                })
                                .launch();
                    }
                })
                .forResult(new com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> selected) {
                        // Cancelling keeps the current photos; only a result replaces local
                        // photos.
                        if (selected != null) {
                            replaceWithLocalPhotos(selected);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Enables or disables a view and then, depth first, every descendant, because setEnabled on a
     * parent alone leaves its child inputs unchanged.
     */
    private void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setEnabledRecursive(child, enabled);
            }
        }
    }

    /**
     * Local photos open from their file path, remote ones from their URL.
     */
    private void openPhoto(HHCommodityPhotoAdapter.PhotoItem photoItem) {
        if (photoItem.getType() == HHCommodityPhotoAdapter.AppendixType.LOCAL)
            CommonHelpersKt.openPictureViewer(requireActivity(), photoItem.getLocalImg().getAvailablePath());

        if (photoItem.getType() == HHCommodityPhotoAdapter.AppendixType.REMOTE)
            CommonHelpersKt.openPictureViewer(requireActivity(), photoItem.getUrlImg().URL);
    }

    /**
     * Handles a code from the base fragment's scan hook. The code goes to whichever barcode field
     * has focus and is dropped when none has it. Only the base barcode field triggers a product
     * lookup, and only for a new product.
     */
    @Override
    public void scanResult(String code) {
        if (StringUtils2.isBlank(code)) {
            return;
        }

        // When adding, use barcode to obtain product information
        if (binding.nameInput.hasFocus()) {
            if (StringUtils2.isBlank(pTypeId)) {
                loadPTypeByBarCode(code);
            }
            binding.nameInput.setText(code);
        } else if (binding.zipInput.hasFocus()) {
            binding.zipInput.setText(code);
        } else if (binding.priceInput.hasFocus()) {
            binding.priceInput.setText(code);
        }
    }

    /**
     * Routes results by request code: 1 is the category, 2 the base barcode scan, 3 to 5 the price
     * lists for units 0 to 2, 6 and 7 the auxiliary barcodes, and 8 the brand. A null Intent
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                parentId = data.getStringExtra("PTypeID");
                pFullName = data.getStringExtra("PFullName");
                userCode = data.getStringExtra("PUserCode");
                // Set the category
                binding.labelSeven.setText(pFullName);
                // Choosing a category immediately fetches a product code for it.
                fetchParCode(parentId, userCode);
                break;
            case 2:
                // Set barcode
                String barCode = data.getStringExtra("BarCode");
                if (StringUtils2.isBlank(pTypeId)) {
                    loadPTypeByBarCode(barCode);
                }
                binding.nameInput.setText(barCode);
                break;
            case 3:
                // Basic unit price
                basePrices = (ArrayList<PTypePrice>) data.getSerializableExtra("PTypePrice");
                binding.labelThirteen.setText("已填写");
                break;
            case 4:
                // For unit 1 price
                unitPrices1 = (ArrayList<PTypePrice>) data.getSerializableExtra("PTypePrice");
                binding.labelSixteen.setText("已填写");
                break;
            case 5:
                // unit price 2
                unitPrices2 = (ArrayList<PTypePrice>) data.getSerializableExtra("PTypePrice");
                binding.labelEighteen.setText("已填写");
                break;
            case 6: // auxiliary unit 1 barcode
                String accessaryInput = data.getStringExtra("BarCode");
                binding.zipInput.setText(accessaryInput);
                break;
            case 7:
                // auxiliary unit 2 barcode
                String price = data.getStringExtra("BarCode");
                binding.priceInput.setText(price);
                break;
            case 8:
                // brand
                String brand = data.getStringExtra("brand");
                parentPTypeId = data.getStringExtra("PPTypeID");
                binding.labelFour.setText(brand);
                break;
        }
    }

    /**
     * Save runs validateInput and stops on true; otherwise checkBarCodes starts the repeat check
     * and the save chain. The fetch button needs both a category id and a category code, and only
     * a category pick under request code 1 sets the code.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;

        switch (v.getId()) {
            case R.id.imageIcon5:
                scanWithPermission(6);
                break;
            case R.id.imageIcon7:
                scanWithPermission(7);
                break;
            case R.id.labelNine:
                scanWithPermission(2);
                break;
            case R.id.titleText:
                bundle = new Bundle();
                bundle.putInt("IsStop", 1);
                startFragmentForResult(bundle, HHPTypeSelectParentFragment.class, 1);
                break;
            case R.id.labelOne:
                bundle = new Bundle();
                bundle.putInt("unitID", 0);
                bundle.putSerializable("Price", basePrices);
                startFragmentForResult(bundle, HHUnitPriceSettingFragment.class, 3);
                break;
            case R.id.rowSix:
                bundle = new Bundle();
                bundle.putInt("unitID", 1);
                bundle.putSerializable("Price", unitPrices1);
                startFragmentForResult(bundle, HHUnitPriceSettingFragment.class, 4);
                break;
            case R.id.rowSeven:
                bundle = new Bundle();
                bundle.putInt("unitID", 2);
                bundle.putSerializable("Price", unitPrices2);
                startFragmentForResult(bundle, HHUnitPriceSettingFragment.class, 5);
                break;
            case R.id.backButton:
                requireActivity().finish();
                break;
            case R.id.rowTwo:
                startFragmentForResult(HHBrandSelectFragment.class, 8);
                break;
            case R.id.fetchButton:
                if (StringUtils2.isBlank(parentId) || StringUtils2.isBlank(userCode)) {
                    ToastUtils2.showShortToast("请先选择类别");
                    return;
                }
                fetchParCode(parentId, userCode);
                break;
            case R.id.saveButton: {
                if (validateInput()) {
                    return;
                }
                // 校验或 save
                checkBarCodes();
                break;
            }
        }
    }

}
