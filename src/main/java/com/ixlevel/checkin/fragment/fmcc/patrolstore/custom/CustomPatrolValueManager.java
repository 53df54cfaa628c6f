/*
 * Sends the values a user entered for one patrol-store item to the server, either updating an
 * existing record or creating a new one, and loads a saved record back into the field views. The
 * caller picks the record kind with the int passed to the constructor, sets the Handlers, then
 * calls loadCustomValues to save or loadDetail to fill the form. Saving first uploads any local
 * photos through PhotoUploader; the reply reaches messageHandler, which goes on to submitByType in
 * fixed mode and to submitCustomValues otherwise. Title, description, remark, cost and added photo
 * keys live in fields that the CustomFieldManager listener callbacks keep current. Results are
 * posted on callbackHandler: what 0 for a saved record and finishMsgWhat when a step ends.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.custom;

import android.os.Handler;
import android.os.Message;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.CustomItem;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.StoreProductDistribution;
import com.ixlevel.checkin.entity.fmcg.CompetingProductReport;
import com.ixlevel.checkin.entity.fmcg.CreatePatrolStoreCostIN;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmount;
import com.ixlevel.checkin.entity.fmcg.PatrolStoreCost;
import com.ixlevel.checkin.entity.fmcg.ProductDisplayCheck;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetFixedPatrolStoreItemDetailIn;
import com.ixlevel.checkin.vo.in.UpdateCompetingProductReportIN;
import com.ixlevel.checkin.vo.in.UpdateFmcgOrderIN;
import com.ixlevel.checkin.vo.in.UpdateFmcgSaleAmountIn;
import com.ixlevel.checkin.vo.in.UpdatePatrolStoreCostIN;
import com.ixlevel.checkin.vo.in.UpdateProductDisplayCheckIn;
import com.ixlevel.checkin.vo.in.UpdateStoreProductDistributionIn;
import com.ixlevel.checkin.vo.out.CreateCompetingProductReportIN;
import com.ixlevel.checkin.vo.out.CreateProductDisplayCheckIN;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The constructor registers each instance as its field manager's listener, so edits to fixed
 * fields and photo-key changes in the views flow into the fields below.
 */
public class CustomPatrolValueManager implements CustomFieldManager.CustomFieldListener {

    /**
     * Message what that callbackHandler receives when a load or submit step ends, whether it
     * succeeded or not. Successful saves also post a message with what 0, the obtainMessage
     * default. The field is a mutable static, so changing it affects every instance.
     */
    public static int finishMsgWhat = 101;
    /**
     * Remark text for order and sales records, read from the detail or from the Remark view.
     */
    public String remark;
    /**
     * IDs of stored image custom-field values that loadDetailState marks as removed; every update
     * request sends them as DeletedCustomPhotosIDs.
     */
    List<Integer> deletedCustomPhotoIds = new ArrayList<>();
    /**
     * Values of the record last read by loadDetailState. They are kept between calls, so if the
     * detail has no entry for the current type the previous list is reused.
     */
    List<PatrolStoreItemCustomFieldValue> fieldValues = null;
    /**
     * IDs of the record's common photos whose URL no longer appears among the field manager's
     * photo URLs. Each loadDetailState call that finds a cached detail clears and rebuilds this
     * list.
     */
    List<Integer> deletedPhotoIds = new ArrayList<>();
    private CustomFieldManager fieldManager;
    /**
     * True sends Update requests that carry reportId; false sends Create requests that carry
     * storeId.
     */
    private boolean fixedMode;
    /**
     * Receives the what-0 success and finishMsgWhat messages for every load and submit.
     */
    private Handler callbackHandler;
    private int patrolStoreItemId;
    public int patrolStoreId;
    /**
     * ID of the existing record, taken from the cached detail by loadDetailState; stays 0 until a
     * detail holding a record of this type has been read.
     */
    private int reportId;
    /**
     * Sent only by the three create requests.
     */
    private int storeId;
    /**
     * Upload category chosen in the constructor from the value type and passed to every
     * PhotoUploader call.
     */
    private String fieldCategory;
    /**
     * Receives a creator summary or the record object whenever a detail is applied.
     */
    private Handler infoHandler;
    private String title;
    private String description;
    /**
     * Cost kept as text, either as entered or as read from the detail; it is parsed only when a
     * cost request is built.
     */
    private String cost;
    /**
     * Chooses the upload category, which detail entry is read and which request is sent.
     */
    private PatrolValueType valueType;
    /**
     * Cached server detail. loadDetail fetches only while this is null, and clearDetail forces a
     * new fetch.
     */
    private GetFixedPatrolStoreItemDetailRv detailRv;
    /**
     * Keys of newly uploaded common photos; onPhotoKeysChanged replaces the whole list.
     */
    private List<PhotoKey> addedPhotoKeys;
    /**
     * Set from the upload reply and 0 when no upload has happened.
     */
    private double spaceUsage;
    /**
     * Common photos of the loaded record, used to fill the photo view and in the emptiness checks
     * of the update paths.
     */
    private ArrayList<CommonPhoto> commonPhotos;
    /**
     * Number of re-uploads started after failures; three are allowed before the run is given up.
     */
    private int retryCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the creating thread, so the submit that
     * follows an upload runs on that thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            if (id == PhotoUploader.SUCCESS_CODE) {
                // Hands the returned keys to the field manager before values are collected, so the
                // values collected next include them.
                fieldManager.setUploadedKeys((List) msg.obj);
                System.out.println("-------custom_Keys--" + (fieldManager.uploadKeyMap == null));
                // Dividing by 1e4 as a double keeps the fraction: an arg1 of 25000 gives 2.5,
                // which integer division would turn into 2.
                spaceUsage = msg.arg1 / 1e4;
                // Same branch as the no-photo path of loadCustomValues: fixed mode updates,
                // otherwise the values are collected and a new record is created.
                if (fixedMode) {
                    submitByType();
                } else {
                    //上传值
                    ArrayList<BaseCustomFieldValue> customFieldValues = fieldManager.collectFieldValues();
                    // A null collection means the field manager rejected the values; the handler
                    // stops here without posting a message.
                    if (customFieldValues == null) return;
                    submitCustomValues(customFieldValues);
                }
            } else if (id == PhotoUploader.FAILURE_CODE) {
                //上传失败
                if (retryCount >= 3) {
                    // Reached once three retries are used up: failures seen with retryCount at 0,
                    // 1 and 2 each re-upload and increment it, so the next failure, at 3, shows
                    // the network error and ends the run with finishMsgWhat.
                    ToastUtils.show(R.string.network_error);
                    if (callbackHandler != null) {
                        Message message = callbackHandler.obtainMessage(finishMsgWhat);
                        callbackHandler.sendMessage(message);
                    }
                } else {
                    // Paths are read again for the retry, and the handler stops quietly if none
                    // remain.
                    ArrayList<String> items = fieldManager.getPhotoPaths();
                    if (items == null || items.isEmpty()) return;
                    // The retry reports to this same handler, so a later success continues the
                    // normal submit path.
                    PhotoUploader.getInstance().upload(items, messageHandler, fieldCategory);
                    retryCount++;
                }
            }
        }
    };

    /**
     * patrolValueType goes through PatrolValueType.fromValue, so an int outside 0 to 6 becomes
     * PatrolkSummary, for which both submit switches do nothing.
     */
    public CustomPatrolValueManager(int patrolValueType, CustomFieldManager fieldManager, boolean fixed, int patrolStoreItemId, int patrolStoreId, int storeId) {
        this.fixedMode = fixed;
        this.valueType = PatrolValueType.fromValue(patrolValueType);
        this.fieldManager = fieldManager;
        fieldManager.setListener(this);
        this.patrolStoreItemId = patrolStoreItemId;
        this.patrolStoreId = patrolStoreId;
        this.storeId = storeId;
        // Display, competing and cost records each get their own upload category; order, sales,
        // summary and distribution share the patrol category.
        switch (valueType) {
            case PatrolkDisplay:
                fieldCategory = UploadConfig.CATEGORY_DISPLAY;
                break;
            case PatrolkCompeting:
                fieldCategory = UploadConfig.CATEGORY_COMPETING;
                break;
            case PatrolkCost:
                fieldCategory = UploadConfig.CATEGORY_COST;
                break;
            default:
                fieldCategory = UploadConfig.CATEGORY_PATROL;
                break;
        }
    }


    /**
     * Updates the existing competing-product report identified by reportId. loadDetailState runs
     * first so that reportId and both deleted-ID lists match the cached detail and the current
     * views. A null result from buildFieldValues stops the submit without posting any message.
     */
    private void submitCompetingReport() {
        UpdateCompetingProductReportIN in = new UpdateCompetingProductReportIN();
        loadDetailState();
        List<PatrolStoreItemCustomFieldValue> valueList = buildFieldValues();
        if (valueList == null) return;
        in.Values = valueList;
        in.ID = reportId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.PatrolStoreID = patrolStoreId;
        in.AddedPhotoKeys = addedPhotoKeys;
        in.Title = title;
        in.Description = description;
        in.DeletedPhotosIDs = deletedPhotoIds;
        in.DeletedCustomPhotosIDs = deletedCustomPhotoIds;
        in.SpaceUsage = spaceUsage;

        // Treated as nothing to save when there are no values, title, description or new photo
        // keys, and the record either has no stored common photos or all of them are marked
        // deleted. For example, 3 stored photos with 3 deleted IDs count as empty. The user is
        // asked to fill in content and finishMsgWhat is posted.
        if (CollectionUtils.isEmpty(valueList) && StringUtils.isEmpty(in.Title) && StringUtils.isEmpty(description) && CollectionUtils.isEmpty(addedPhotoKeys)
                && (CollectionUtils.isEmpty(commonPhotos) || !CollectionUtils.isEmpty(commonPhotos) && commonPhotos.size() == deletedPhotoIds.size())
                ) {
            ToastUtils.show("请填写内容！");
            Message message = callbackHandler.obtainMessage(finishMsgWhat);
            callbackHandler.sendMessage(message);
            return;
        }

        // The anonymous TypeToken subclass keeps the generic type
        // BaseObjRV<CompetingProductReport> at run time so the callback can parse the reply into
        // it.
        Type t = new TypeToken<BaseObjRV<CompetingProductReport>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("UpdateCompetingProductReport", in, new ResponseCallback<BaseObjRV<CompetingProductReport>>(t) {
            @Override
            public void onSuccess(BaseObjRV<CompetingProductReport> baseObjRV) {
                // Only a Result of "ok" posts the what-0 success message; the finish message comes
                // from onFinish.
                if (baseObjRV.Result.equals("ok")) {
                    if (callbackHandler != null) {
                        Message message = callbackHandler.obtainMessage();
                        callbackHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage(finishMsgWhat);
                    callbackHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Same steps as submitCompetingReport, using the display record's ID and the
     * UpdateProductDisplayCheck call.
     */
    private void submitProductDisplay() {
        UpdateProductDisplayCheckIn in = new UpdateProductDisplayCheckIn();
        loadDetailState();
        List<PatrolStoreItemCustomFieldValue> valueList = buildFieldValues();
        if (valueList == null) return;
        in.Values = valueList;
        in.ID = reportId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.PatrolStoreID = patrolStoreId;
        in.AddedPhotoKeys = addedPhotoKeys;
        in.Title = title;
        in.Description = description;
        in.DeletedPhotosIDs = deletedPhotoIds;
        in.DeletedCustomPhotosIDs = deletedCustomPhotoIds;
        in.SpaceUsage = spaceUsage;


        // Same emptiness rule as the competing report, applied to the display record's stored
        // photos.
        if (CollectionUtils.isEmpty(valueList) && StringUtils.isEmpty(in.Title) && StringUtils.isEmpty(description) && CollectionUtils.isEmpty(addedPhotoKeys)
                && (CollectionUtils.isEmpty(commonPhotos) || !CollectionUtils.isEmpty(commonPhotos) && commonPhotos.size() == deletedPhotoIds.size())
                ) {
            ToastUtils.show("请填写内容！");
            Message message = callbackHandler.obtainMessage(finishMsgWhat);
            callbackHandler.sendMessage(message);
            return;
        }

        Type t = new TypeToken<BaseObjRV<ProductDisplayCheck>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("UpdateProductDisplayCheck", in, new ResponseCallback<BaseObjRV<ProductDisplayCheck>>(t) {
            @Override
            public void onSuccess(BaseObjRV<ProductDisplayCheck> baseObjRV) {
                if (baseObjRV.Result.equals("ok")) {
                    if (callbackHandler != null) {
                        Message message = callbackHandler.obtainMessage();
                        callbackHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage(finishMsgWhat);
                    callbackHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Updates the cost record. Unlike the other two update paths, a non-empty cost text alone is
     * enough to pass the emptiness check.
     */
    private void submitPatrolCost() {
        UpdatePatrolStoreCostIN in = new UpdatePatrolStoreCostIN();
        loadDetailState();
        List<PatrolStoreItemCustomFieldValue> valueList = buildFieldValues();
        if (valueList == null) return;
        in.Values = valueList;
        in.ID = reportId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.PatrolStoreID = patrolStoreId;
        in.AddedPhotoKeys = addedPhotoKeys;
        in.Title = title;
        in.Description = description;
        in.DeletedPhotosIDs = deletedPhotoIds;
        in.DeletedCustomPhotosIDs = deletedCustomPhotoIds;
        in.SpaceUsage = spaceUsage;


        if (CollectionUtils.isEmpty(valueList) && StringUtils.isEmpty(in.Title) && StringUtils.isEmpty(description) && StringUtils.isEmpty(cost) && CollectionUtils.isEmpty(addedPhotoKeys)
                && (CollectionUtils.isEmpty(commonPhotos) || !CollectionUtils.isEmpty(commonPhotos) && commonPhotos.size() == deletedPhotoIds.size())
                ) {
            ToastUtils.show("请填写内容！");
            Message message = callbackHandler.obtainMessage(finishMsgWhat);
            callbackHandler.sendMessage(message);
            return;
        }
        // Cost text that is null or not a number is sent as 0: "12.5" gives 12.5 and "abc" gives
        // 0. The create path sends null in that case instead.
        try {
            in.Cost = Double.parseDouble(cost);
        } catch (Exception e) {
            in.Cost = 0;
        }

        Type t = new TypeToken<BaseObjRV<PatrolStoreCost>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("UpdatePatrolStoreCost", in, new ResponseCallback<BaseObjRV<PatrolStoreCost>>(t) {
            @Override
            public void onSuccess(BaseObjRV<PatrolStoreCost> baseObjRV) {
                if (baseObjRV.Result.equals("ok")) {
                    if (callbackHandler != null) {
                        Message message = callbackHandler.obtainMessage();
                        callbackHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage(finishMsgWhat);
                    callbackHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Converts the field manager's values into request values tagged with this item. It returns
     * null when the manager reports invalid input or yields no list, and every caller treats that
     * as stop. An empty collected list gives an empty, non-null result.
     */
    private List<PatrolStoreItemCustomFieldValue> buildFieldValues() {
        if (fieldManager.isInvalid()) return null;
        ArrayList<BaseCustomFieldValue> cfviList = fieldManager.collectFieldValues();
        if (cfviList == null) return null;
        List<PatrolStoreItemCustomFieldValue> valueList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(cfviList)) {
            for (BaseCustomFieldValue cfvi : cfviList) {
                PatrolStoreItemCustomFieldValue value = new PatrolStoreItemCustomFieldValue();
                value.CompanyID = cfvi.CompanyID;
                value.CustomFieldControlType = cfvi.CustomFieldControlType;
                // The generic setting ID is stored under the patrol-specific setting ID field.
                value.PatrolStoreItemCustomFieldSettingID = cfvi.CustomFieldSettingID;
                value.ControlGroupID = cfvi.ControlGroupID;
                value.Value = cfvi.Value;
                // Each value carries this item's ID, whatever the manager supplied.
                value.PatrolStoreItemID = patrolStoreItemId;
                value.ControlGroupSettingID = cfvi.ControlGroupSettingID;
                valueList.add(value);
            }
        }
        return valueList;
    }

    /**
     * Reads reportId and the stored values for the current type from the cached detail. It finds
     * removed photos by comparing stored URLs with the URLs the field manager currently shows.
     * With no cached detail it does nothing, so earlier IDs and lists stay as they were.
     */
    private void loadDetailState() {
        if (detailRv == null) return;
        // Set only for display, competing and cost records that have common photos; for every
        // other case it stays null, which decides the image-value rule below.
        ArrayList<String> customPhotosUrls = null;
        // Cleared at the start, whereas deletedCustomPhotoIds is cleared further down and only
        // when stored values exist.
        if (deletedPhotoIds != null)
            deletedPhotoIds.clear();
        switch (valueType) {
            case PatrolkOrder:
                FmcgOrder order = detailRv.FmcgOrder;
                if (order != null) {
                    fieldValues = order.Values;
                    reportId = order.ID;
                }
                break;
            case PatrolkSales:
                FmcgSaleAmount amount = detailRv.FmcgSaleAmount;
                if (amount != null) {
                    fieldValues = amount.Values;
                    reportId = amount.ID;
                }
                break;
            case PatrolkDisplay:
                ProductDisplayCheck cf1 = detailRv.ProductDisplayCheck;
                if (cf1 != null) {
                    fieldValues = cf1.Values;
                    reportId = cf1.ID;
                    //收集已删除的照片Id
                    if (!CollectionUtils.isEmpty(cf1.CommonPhotos)) {
                        boolean delete;
                        customPhotosUrls = fieldManager.getPhotoUrls();
                        // A stored photo is kept if any current URL matches it exactly. With
                        // stored URLs a, b and c and current URLs a and c, only b's ID is marked
                        // deleted.
                        for (CommonPhoto p : detailRv.ProductDisplayCheck.CommonPhotos) {
                            delete = true;
                            for (String url : customPhotosUrls) {
                                if (url.equals(p.Url))
                                    delete = false;
                            }
                            if (delete)
                                deletedPhotoIds.add(p.ID);
                        }
                    }
                }
                break;
            case PatrolkCompeting:
                CompetingProductReport cf2 = detailRv.CompetingProductReport;
                if (cf2 != null) {
                    fieldValues = cf2.Values;
                    reportId = cf2.ID;
                    if (!CollectionUtils.isEmpty(cf2.CommonPhotos)) {
                        boolean delete;
                        customPhotosUrls = fieldManager.getPhotoUrls();
                        // Same exact-URL match as the display case, applied to the competing
                        // report's photos.
                        for (CommonPhoto p : detailRv.CompetingProductReport.CommonPhotos) {
                            delete = true;
                            for (String url : customPhotosUrls) {
                                if (url.equals(p.Url))
                                    delete = false;
                            }
                            if (delete)
                                deletedPhotoIds.add(p.ID);
                        }
                    }
                }
                break;
            case PatrolkDistrbution:
                StoreProductDistribution distribution = detailRv.StoreProductDistribution;
                if (distribution != null) {
                    fieldValues = distribution.Values;
                    reportId = distribution.ID;
                }
                break;
            case PatrolkCost:
                PatrolStoreCost cf3 = detailRv.PatrolStoreCost;
                if (cf3 != null) {
                    fieldValues = cf3.Values;
                    reportId = cf3.ID;
                    if (!CollectionUtils.isEmpty(cf3.CommonPhotos)) {
                        boolean delete;
                        customPhotosUrls = fieldManager.getPhotoUrls();
                        // Same exact-URL match, applied to the cost record's photos.
                        for (CommonPhoto p : detailRv.PatrolStoreCost.CommonPhotos) {
                            delete = true;
                            for (String url : customPhotosUrls) {
                                if (url.equals(p.Url))
                                    delete = false;
                            }
                            if (delete)
                                deletedPhotoIds.add(p.ID);
                        }
                    }
                }
                break;
            case PatrolkSummary:
                break;
        }

        //收集已删除的自定义字段中照片
        if (fieldValues != null) {
            // Rebuilt from scratch each time so that repeated submits do not pile up IDs.
            deletedCustomPhotoIds.clear();
            for (PatrolStoreItemCustomFieldValue fv : fieldValues) {
                // Only image-type values are looked at; values of other control types are never
                // added.
                if (fv.CustomFieldControlType == FieldSettingType.Image.getValue()) {
                    // Image values inside a control group, where ControlGroupID is not 0, are
                    // always marked deleted with no URL check.
                    if (fv.ControlGroupID != 0) {
                        deletedCustomPhotoIds.add(fv.ID);
                    } else {
                        // An ungrouped image value is kept only if its Value matches a current
                        // photo URL. If no URL list was read, or the list is empty, every such
                        // value is marked deleted; for order, sales and distribution no list is
                        // ever read.
                        if (!CollectionUtils.isEmpty(customPhotosUrls)) {
                            boolean delete = true;
                            for (String url : customPhotosUrls) {
                                if (url.equals(fv.Value)) {
                                    delete = false;
                                }
                            }
                            if (delete) {
                                deletedCustomPhotoIds.add(fv.ID);
                            }
                        } else {
                            deletedCustomPhotoIds.add(fv.ID);
                        }
                    }
                }
            }
        }

    }

    /**
     * Dispatches fixed-mode submits. Order, sales, distribution and summary send nothing and post
     * no message here; the three build methods near the end build update requests for order, sales
     * and distribution.
     */
    private void submitByType() {
        switch (valueType) {
            case PatrolkOrder:
                break;
            case PatrolkSales:
                break;
            case PatrolkDisplay:
                submitProductDisplay();
                break;
            case PatrolkCompeting:
                submitCompetingReport();
                break;
            case PatrolkDistrbution:
                break;
            case PatrolkCost:
                submitPatrolCost();
                break;
            case PatrolkSummary:
                break;
        }
    }

    public void setInfoHandler(Handler infoHandler) {
        this.infoHandler = infoHandler;
    }


    /**
     * Returns the cached detail, which stays null until loadDetail has fetched one or setDetailRv
     * was called.
     */
    public GetFixedPatrolStoreItemDetailRv getDetailRv() {
        return detailRv;
    }

    /**
     * Entry point for saving. Invalid fields end the run with finishMsgWhat. Local photos are
     * uploaded first and the run continues in messageHandler; without photos it goes straight to
     * the update or create path.
     */
    public void loadCustomValues() {
        if (fieldManager.isInvalid()) {
            if (callbackHandler != null) {
                Message message = callbackHandler.obtainMessage(finishMsgWhat);
                callbackHandler.sendMessage(message);
            }
            return;
        }
        ArrayList<String> items = fieldManager.getPhotoPaths();
        // Returning right after starting the upload leaves the submit to messageHandler, so values
        // are sent only once the upload has reported back.
        if (!items.isEmpty()) {
            PhotoUploader.getInstance().upload(items, messageHandler, fieldCategory);
            return;
        }
        if (fixedMode) {
            submitByType();
        } else {
            //上传值
            ArrayList<BaseCustomFieldValue> customFieldValues = fieldManager.collectFieldValues();
            // A null collection ends the run with finishMsgWhat.
            if (customFieldValues == null) {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage(finishMsgWhat);
                    callbackHandler.sendMessage(message);
                }
                return;
            }
            submitCustomValues(customFieldValues);
        }
    }

    //创建陈列检查
    private void createProductDisplay(List<PatrolStoreItemCustomFieldValue> valueList) {
        // Builds a new display check from the collected values, new photo keys and store, without
        // deleted-ID lists.
        CreateProductDisplayCheckIN in = new CreateProductDisplayCheckIN();
        in.SpaceUsage = spaceUsage;
        in.Title = title;
        in.Description = description;
        in.PhotoKeys = addedPhotoKeys;
        in.Values = valueList;
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.StoreID = storeId;


        Type t = new TypeToken<BaseObjRV<ProductDisplayCheck>>() {
        }.getType();
        // Here success is not gated on Result, and finishMsgWhat is posted from onFailure, whereas
        // the other two create calls post it from onFinish.
        ApiClient.getInstance().postFmcg("CreateProductDisplayCheck", in, new ResponseCallback<BaseObjRV<ProductDisplayCheck>>(t) {
            @Override
            public void onSuccess(BaseObjRV<ProductDisplayCheck> baseObjRV) {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage();
                    callbackHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Throwable t, String errMsg) {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage(finishMsgWhat);
                    callbackHandler.sendMessage(message);
                }
            }
        });
    }

    //创建巡店费用
    private void createPatrolStoreCost(List<PatrolStoreItemCustomFieldValue> valueList) {
        // Builds a new cost record with the same fields as the display create, plus Cost.
        CreatePatrolStoreCostIN in = new CreatePatrolStoreCostIN();
        in.SpaceUsage = spaceUsage;
        in.Title = title;
        in.Description = description;
        in.PhotoKeys = addedPhotoKeys;
        in.Values = valueList;
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.StoreID = storeId;
        // Cost text is parsed into a BigDecimal, so "12.5" becomes 12.5. A cost that was never
        // entered or loaded (null) or text that is not a number is sent as null.
        try {
            in.Cost = BigDecimal.valueOf(Double.parseDouble(cost));
        } catch (Exception e) {
            in.Cost = null;
        }
        Type t = new TypeToken<BaseObjRV<PatrolStoreCost>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("CreatePatrolStoreCost", in, new ResponseCallback<BaseObjRV<PatrolStoreCost>>(t) {
            @Override
            public void onSuccess(BaseObjRV<PatrolStoreCost> baseObjRV) {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage();
                    callbackHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish() {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage(finishMsgWhat);
                    callbackHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Set this before submitting: the empty-content branches post finishMsgWhat to it directly.
     */
    public void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    /**
     * Drops the cache, so the next loadDetail fetches again and loadDetailState does nothing until
     * a new detail is cached.
     */
    public void clearDetail() {
        this.detailRv = null;
    }

    /**
     * Create-mode submit. It converts values the same way buildFieldValues does, rejects empty
     * content, then calls the create method for the type.
     */
    private void submitCustomValues(ArrayList<BaseCustomFieldValue> customFieldValues) {
        List<PatrolStoreItemCustomFieldValue> valueList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customFieldValues)) {
            for (BaseCustomFieldValue c : customFieldValues) {
                PatrolStoreItemCustomFieldValue value = new PatrolStoreItemCustomFieldValue();
                value.CompanyID = c.CompanyID;
                value.CustomFieldControlType = c.CustomFieldControlType;
                value.PatrolStoreItemCustomFieldSettingID = c.CustomFieldSettingID;
                value.ControlGroupID = c.ControlGroupID;
                value.Value = c.Value;
                value.PatrolStoreItemID = patrolStoreItemId;
                value.ControlGroupSettingID = c.ControlGroupSettingID;
                valueList.add(value);
            }
        }

        // The emptiness check here ignores stored common photos. For cost records a non-empty cost
        // still lets the create go ahead: with no values, title, description or photos but a cost
        // of "5", the flow reaches createPatrolStoreCost, while any other type stops with the
        // fill-in toast.
        if (CollectionUtils.isEmpty(valueList) && StringUtils.isEmpty(title) && StringUtils.isEmpty(description)
                && CollectionUtils.isEmpty(addedPhotoKeys)) {
            if (StringUtils.isEmpty(cost) && valueType == PatrolValueType.PatrolkCost) {
                ToastUtils.show("请填写内容！");
                Message message = callbackHandler.obtainMessage(finishMsgWhat);
                callbackHandler.sendMessage(message);
                return;
            } else if (valueType != PatrolValueType.PatrolkCost) {
                ToastUtils.show("请填写内容！");
                Message message = callbackHandler.obtainMessage(finishMsgWhat);
                callbackHandler.sendMessage(message);
                return;
            }
        }

        // Order, sales, distribution and summary fall through without a request and post nothing.
        switch (valueType) {
            case PatrolkOrder:
                break;
            case PatrolkSales:
                break;
            case PatrolkDisplay:
                createProductDisplay(valueList);
                break;
            case PatrolkCompeting:
                createCompetingReport(valueList);
                break;
            case PatrolkDistrbution:
                break;
            case PatrolkCost:
                createPatrolStoreCost(valueList);
                break;
            case PatrolkSummary:
                break;
        }
    }

    /**
     * Fills the form from the server record for this patrol store and item, and fetches it only
     * when none is cached. A fetched detail is applied with editMode false and onFinish then posts
     * finishMsgWhat. A cached one is applied with editMode true and posts nothing.
     */
    public void loadDetail() {
        if (detailRv == null) {
            GetFixedPatrolStoreItemDetailIn in = new GetFixedPatrolStoreItemDetailIn();
            in.PatrolStoreID = patrolStoreId;
            in.PatrolStoreItemID = patrolStoreItemId;
            ApiClient.getInstance().postFmcg("GetFixedPatrolStoreItemDetail", in, new ResponseCallback<GetFixedPatrolStoreItemDetailRv>(GetFixedPatrolStoreItemDetailRv.class) {
                @Override
                public void onSuccess(GetFixedPatrolStoreItemDetailRv detailRv) {
                    // A Result other than "ok" leaves detailRv null, so the next call fetches
                    // again.
                    if (detailRv.Result.equals("ok")) {
                        applyDetail(detailRv, false);
                    }
                }

                @Override
                public void onFinish() {
                    if (callbackHandler != null) {
                        Message message = callbackHandler.obtainMessage(finishMsgWhat);
                        callbackHandler.sendMessage(message);
                    }
                }
            });
        } else {
            applyDetail(detailRv, true);
        }
    }


    //提交竞品报告
    private void createCompetingReport(List<PatrolStoreItemCustomFieldValue> valueList) {

        // Creates a competing-product report; success posts the what-0 message and onFinish posts
        // finishMsgWhat.
        CreateCompetingProductReportIN in = new CreateCompetingProductReportIN();
        in.SpaceUsage = spaceUsage;
        in.Title = title;
        in.Description = description;
        in.PhotoKeys = addedPhotoKeys;
        in.Values = valueList;
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.StoreID = storeId;

        Type t = new TypeToken<BaseObjRV<CompetingProductReport>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("CreateCompetingProductReport", in, new ResponseCallback<BaseObjRV<CompetingProductReport>>(t) {
            @Override
            public void onSuccess(BaseObjRV<CompetingProductReport> baseObjRV) {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage();
                    callbackHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish() {
                if (callbackHandler != null) {
                    Message message = callbackHandler.obtainMessage(finishMsgWhat);
                    callbackHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Lets a caller supply a detail, so that loadDetail applies it in edit mode without fetching.
     */
    public void setDetailRv(GetFixedPatrolStoreItemDetailRv detailRv) {
        this.detailRv = detailRv;
    }

    /**
     * Caches the detail, copies the fixed fields of the current type into this object, reports the
     * record to infoHandler and then fills the views. Display, competing and cost records send a
     * "creator name|create date" string; sales, order and distribution send the record object
     * itself, which may be null.
     */
    private void applyDetail(GetFixedPatrolStoreItemDetailRv detailRv, boolean customApply) {
        this.detailRv = detailRv;

        List<PatrolStoreItemCustomFieldValue> fieldValue = null;
        switch (valueType) {
            case PatrolkDisplay:
                ProductDisplayCheck productDisplayCheck = detailRv.ProductDisplayCheck;
                if (productDisplayCheck != null) {
                    title = productDisplayCheck.Title;
                    description = productDisplayCheck.Description;
                    commonPhotos = productDisplayCheck.CommonPhotos;
                    fieldValue = this.detailRv.ProductDisplayCheck.Values;
                    if (infoHandler != null) {
                        Message message = infoHandler.obtainMessage();
                        // The creator's name comes from the local employee table. An unknown
                        // creator gives an empty name, so the message is "|" followed by the date.
                        Employee employee = new EmployeeDao().getById(detailRv.ProductDisplayCheck.CreatorID);
                        message.obj = (employee != null ? employee.getName() : "") + "|" + detailRv.ProductDisplayCheck.CreateDate;
                        infoHandler.sendMessage(message);
                    }
                }
                break;
            case PatrolkCompeting:
                CompetingProductReport competingProductReport = detailRv.CompetingProductReport;
                if (competingProductReport != null) {
                    title = competingProductReport.Title;
                    description = competingProductReport.Description;
                    commonPhotos = competingProductReport.CommonPhotos;
                    fieldValue = this.detailRv.CompetingProductReport.Values;
                    if (infoHandler != null) {
                        Message message = infoHandler.obtainMessage();
                        Employee employee = new EmployeeDao().getById(detailRv.CompetingProductReport.CreatorID);
                        message.obj = (employee != null ? employee.getName() : "") + "|" + detailRv.CompetingProductReport.CreateDate;
                        infoHandler.sendMessage(message);
                    }
                }
                break;
            case PatrolkCost:
                PatrolStoreCost patrolStoreCost = detailRv.PatrolStoreCost;
                if (patrolStoreCost != null) {
                    title = patrolStoreCost.Title;
                    description = patrolStoreCost.Description;
                    commonPhotos = patrolStoreCost.CommonPhotos;
                    // Cost is kept as text so that the cost view and the later parsing both work
                    // from the same string form.
                    cost = detailRv.PatrolStoreCost.Cost + "";
                    fieldValue = this.detailRv.PatrolStoreCost.Values;
                    if (infoHandler != null) {
                        Message message = infoHandler.obtainMessage();
                        Employee employee = new EmployeeDao().getById(detailRv.PatrolStoreCost.CreatorID);
                        message.obj = (employee != null ? employee.getName() : "") + "|" + detailRv.PatrolStoreCost.CreateDate;
                        infoHandler.sendMessage(message);
                    }
                }
                break;
            case PatrolkSummary:
                break;
            case PatrolkSales:
                FmcgSaleAmount fmcgSaleAmount = this.detailRv.FmcgSaleAmount;
                if (fmcgSaleAmount != null) {
                    fieldValue = fmcgSaleAmount.Values;
                    // Sales and order records carry a remark instead of a title and description.
                    remark = fmcgSaleAmount.Remark;
                }
                if (infoHandler != null) {
                    Message message = infoHandler.obtainMessage();
                    message.obj = this.detailRv.FmcgSaleAmount;
                    infoHandler.sendMessage(message);
                }
                break;
            case PatrolkOrder:
                FmcgOrder fmcgOrder = this.detailRv.FmcgOrder;
                if (fmcgOrder != null) {
                    remark = fmcgOrder.Remark;
                    fieldValue = fmcgOrder.Values;
                }
                if (infoHandler != null) {
                    Message message = infoHandler.obtainMessage();
                    message.obj = this.detailRv.FmcgOrder;
                    infoHandler.sendMessage(message);
                }
                break;
            case PatrolkDistrbution:
                StoreProductDistribution storeProductDistribution = this.detailRv.StoreProductDistribution;
                if (storeProductDistribution != null) {
                    fieldValue = storeProductDistribution.Values;
                }
                if (infoHandler != null) {
                    Message message = infoHandler.obtainMessage();
                    message.obj = this.detailRv.StoreProductDistribution;
                    infoHandler.sendMessage(message);
                }
                break;
        }
        // customApply is passed to the views as their editMode.
        fillFieldViews(fieldValue, customApply);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * 回填自定义字段
     *
     * @param fieldValue 自定义字段数据
     */
    public void fillFieldViews(List<PatrolStoreItemCustomFieldValue> fieldValue, boolean editMode) {
        // Stored values are first turned back into field-manager values so that fillFieldValue can
        // match them to each custom setting.
        ArrayList<BaseCustomFieldValue> customValues = new ArrayList<>();
        if (!CollectionUtils.isEmpty(fieldValue)) {
            for (int i = 0; i < fieldValue.size(); i++) {
                PatrolStoreItemCustomFieldValue v = fieldValue.get(i);
                BaseCustomFieldValue cfvi = fieldManager.createFieldValue(v.CompanyID, v.CustomFieldControlType, v.PatrolStoreItemCustomFieldSettingID, v.ControlGroupID, v.Value);
                customValues.add(cfvi);
            }
        }
        // fieldSettings and fieldViews are parallel lists: the view at index i shows setting i.
        for (int i = 0; i < fieldManager.fieldSettings.size(); i++) {
            FieldSettingBase setting = fieldManager.fieldSettings.get(i);
            // A setting counts as fixed if it is flagged or names a fixed field. Fixed names other
            // than the five handled here leave their view untouched.
            if (setting.IsFixed || !StringUtils.isEmpty(setting.FixedFieldName)) {
                if (setting.FixedFieldName.equals("Title")) {
                    fieldManager.fieldViews.get(i).setContent(title, editMode);
                } else if (setting.FixedFieldName.equals("Description")) {
                    fieldManager.fieldViews.get(i).setContent(description, editMode);
                } else if (setting.FixedFieldName.equals("Remark")) {
                    fieldManager.fieldViews.get(i).setContent(remark, editMode);
                } else if (setting.FixedFieldName.equals("CommonPhotos")) {
                    // The photo view is refreshed from URLs alone and does not take editMode; with
                    // no common photos it receives an empty list.
                    Currency_Camera_Picture cameraPicture = (Currency_Camera_Picture) fieldManager.fieldViews.get(i);
                    ArrayList<String> urls = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(commonPhotos)) {
                        for (CommonPhoto p : commonPhotos) {
                            urls.add(p.Url);
                        }
                    }
                    cameraPicture.refreshDataUrls(urls);
                } else if (setting.FixedFieldName.equals("Cost")) {
                    fieldManager.fieldViews.get(i).setContent(cost, editMode);
                }
            } else {
                fieldManager.fillFieldValue(setting, i, customValues, editMode);
            }
        }

    }

    /**
     * Builds an order update without sending it. The given order receives the collected values and
     * the current remark and becomes in.Obj. Returns null when the fields are invalid.
     */
    public UpdateFmcgOrderIN buildFmcgOrderIn(FmcgOrder order) {
        UpdateFmcgOrderIN in = new UpdateFmcgOrderIN();

        // Runs first so that deletedCustomPhotoIds matches the current views.
        loadDetailState();
        List<PatrolStoreItemCustomFieldValue> valueList = buildFieldValues();
        if (valueList == null) return null;
        order.Values = valueList;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.PatrolStoreID = patrolStoreId;
        in.DeletedCustomPhotosIDs = deletedCustomPhotoIds;
        in.SpaceUsage = spaceUsage;
        order.Remark = remark;
        in.Obj = order;
        return in;
    }


    /**
     * Same steps as buildFmcgOrderIn, applied to a sales record.
     */
    public UpdateFmcgSaleAmountIn buildFmcgSaleAmountIn(FmcgSaleAmount amount) {
        UpdateFmcgSaleAmountIn in = new UpdateFmcgSaleAmountIn();
        loadDetailState();
        List<PatrolStoreItemCustomFieldValue> valueList = buildFieldValues();
        if (valueList == null) return null;
        amount.Values = valueList;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.PatrolStoreID = patrolStoreId;
        in.DeletedCustomPhotosIDs = deletedCustomPhotoIds;
        in.SpaceUsage = spaceUsage;
        amount.Remark = remark;
        in.Obj = amount;
        return in;
    }

    /**
     * Same pattern for distribution, except that the patrol store ID is set on the record itself
     * and no remark is copied.
     */
    public UpdateStoreProductDistributionIn buildStoreProductDistributionIn(StoreProductDistribution distribution) {
        UpdateStoreProductDistributionIn in = new UpdateStoreProductDistributionIn();
        loadDetailState();
        List<PatrolStoreItemCustomFieldValue> valueList = buildFieldValues();
        if (valueList == null) return null;
        distribution.Values = valueList;
        distribution.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolStoreItemId;
        in.DeletedCustomPhotosIDs = deletedCustomPhotoIds;
        in.SpaceUsage = spaceUsage;
        in.Obj = distribution;
        return in;
    }


    /**
     * Field and type are ignored, so the last photo field to report replaces the keys.
     */
    @Override
    public void onPhotoKeysChanged(String field, FieldSettingType type, ArrayList<PhotoKey> keys) {
        addedPhotoKeys = keys;
    }

    /**
     * Custom values are read with collectFieldValues at submit time, so this notification changes
     * no state.
     */
    @Override
    public void onCustomValuesChanged(ArrayList<BaseCustomFieldValue> datas) {
    }

    /**
     * Keeps the fixed-field state in step with the views. Names other than these four are ignored.
     */
    @Override
    public void onFieldChanged(FieldSettingBase setting, FieldSettingType type, CustomFramLayout layout) {
        if (setting.FixedFieldName.equals("Title")) {
            title = layout.getContent();
        } else if (setting.FixedFieldName.equals("Description")) {
            description = layout.getContent();
        } else if (setting.FixedFieldName.equals("Remark")) {
            remark = layout.getContent();
        } else if (setting.FixedFieldName.equals("Cost")) {
            cost = layout.getContent();
        }
    }


    /**
     * Record kinds; fromValue maps 0 to 6 onto them in declaration order.
     */
    public enum PatrolValueType {
        PatrolkOrder,//订货
        PatrolkSales,//进销存
        PatrolkDisplay,//陈列检查
        PatrolkCompeting,//竞品报告
        PatrolkCost,//巡店费用
        PatrolkSummary,//巡店总结
        PatrolkDistrbution;//铺货


        int value;

        /**
         * Any other int, such as 7 or -1, falls back to PatrolkSummary.
         */
        public static PatrolValueType fromValue(int i) {
            switch (i) {
                case 0:
                    return PatrolkOrder;
                case 1:
                    return PatrolkSales;
                case 2:
                    return PatrolkDisplay;
                case 3:
                    return PatrolkCompeting;
                case 4:
                    return PatrolkCost;
                case 5:
                    return PatrolkSummary;
                case 6:
                    return PatrolkDistrbution;
                default:
                    return PatrolkSummary;
            }
        }
    }
}
