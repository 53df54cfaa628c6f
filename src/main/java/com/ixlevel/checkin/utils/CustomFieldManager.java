/*
 * Builds a form of custom-field views inside a LinearLayout from a list of field settings, fetches
 * option lists for single-choice fields over the API, routes activity results for photos,
 * products, regions, contacts and employees back to the view whose tag produced the request code,
 * fills saved values, checks required fields and gathers values for submission. fieldSettings and
 * fieldViews are read side by side by index, and grouped fields are handled by nested managers
 * inside Currency_Groups views. Routed results wait on the ready flag, which a build sets, and
 * collectFieldValues needs setUploadedKeys to have supplied a key for every local photo.
 */
package com.ixlevel.checkin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlevel.checkin.adapter.ChoiceListAdapter;
import com.ixlevel.checkin.enmu.CustomItemSelectType;
import com.ixlevel.checkin.enmu.CustomValueType;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.CostType;
import com.ixlevel.checkin.entity.CustomItem;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.DailyReportCustomItem;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.VacationType;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.view.custom.CurrencyMoreLineTextView;
import com.ixlevel.checkin.view.custom.CurrencyTextView;
import com.ixlevel.checkin.view.custom.CurrencyTitleView;
import com.ixlevel.checkin.view.custom.Currency_Approval_Date_View;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.Currency_Contacts;
import com.ixlevel.checkin.view.custom.Currency_Groups;
import com.ixlevel.checkin.view.custom.Currency_Prices;
import com.ixlevel.checkin.view.custom.Currency_Select_Employee;
import com.ixlevel.checkin.view.custom.Currency_Select_one_View;
import com.ixlevel.checkin.view.custom.Currency_Select_one_View.SelectType;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.CustomValueMap;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetCustomItemIn;
import com.ixlevel.checkin.vo.in.GetDailyReportCustomItemBySettingIDRv;
import com.ixlevel.checkin.vo.in.GetDailyReportFieldSettingRv;
import com.ixlevel.checkin.vo.in.GetMonthlyReportCustomItemBySettingIDRv;
import com.ixlevel.checkin.vo.in.GetWeeklyReportCustomItemBySettingIDRv;
import com.ixlevel.checkin.vo.out.GetCustomItemRv;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetCustomValuesIN;
import com.ixlevel.checkin.vo.out.GetDailyReportCustomItemBySettingIDIn;
import com.ixlevel.checkin.vo.out.GetMonthlyReportCustomItemBySettingIDIn;
import com.ixlevel.checkin.vo.out.GetWeeklyReportCustomItemBySettingIDIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.io.File;

/**
 * 自定义字段管理类，用于自定义字段的填充、回传。
 */

public class CustomFieldManager {
    /**
     * Every build empties this layout with removeAllViews before adding the new rows, so any other
     * child placed in it is lost when buildFieldViews runs.
     */
    LinearLayout container;
    private Context context;
    /**
     * Selects the option source: 0, 1 and 2 load daily, weekly and monthly report items and
     * settings, any other value uses common custom items; the constructor also uses it to decide
     * whether results may be dispatched before a build.
     */
    private int listType = -1;
    //请求代码
    public int requestCode;

    /**
     * When true, select fields get no option loads or click listeners, pictures get no save
     * listener, the required flag passed to every title is false, and fields without a value are
     * hidden instead of cleared when values are filled.
     */
    private boolean readOnly;
    /**
     * Set by fillFieldValue for a TitleLabel row and cleared at the end of that same call, where
     * it makes the row visible again even if it was hidden just before.
     */
    private boolean pendingTitle;
    /**
     * Copied into picture and group views only while buildFieldViews runs, so setMarkMode has to
     * come before the build to take effect.
     */
    private boolean markMode;
    /**
     * Base folder for picture views; each picture gets its own subfolder named after its
     * imageIndex, and group views receive the base folder unchanged.
     */
    private String photoDir;
    //自定义字段view集合
    public ArrayList<CustomFramLayout> fieldViews = new ArrayList<>();
    /**
     * Single-choice views in build order; ChoiceClickListener positions index into this list, so
     * its order has to match the selectCount values handed out during the build.
     */
    public ArrayList<Currency_Select_one_View> selectViews = new ArrayList<Currency_Select_one_View>();
    /**
     * Handed to each picture view at build time, and only when the form is editable.
     */
    private Currency_Camera_Picture.OnSaveDataListener saveDataListener;
    /**
     * Appended as text to each picture's setting ID to form its camera ID; e.g. setting 12 with
     * seed 3 gives "123". Stays 0 unless the seed constructor is used.
     */
    private int cameraSeed = 0;
    /**
     * Paired with requestCode by setActivityResult and read later by resultHandler; when null, a
     * keep-list result for a picture clears all its photos.
     */
    public Intent resultIntent;
    /**
     * Gate for dispatchResult: true from construction when listType is above 2 or the seed
     * constructor is used, otherwise only once setFieldSettings has built the views.
     */
    private boolean ready;
    /**
     * Read by a parent manager when it forwards a result into its groups; nested managers with
     * this set to true are skipped.
     */
    public boolean resultHandled;
    //自定义字段配置项 集合
    public List<FieldSettingBase> fieldSettings = new ArrayList<>();

    //自定义字段生成完成的监听接口
    public interface FieldsBuiltListener {
        /**
         * Called at the end of buildFieldViews once every view is in the container; a build with
         * null settings returns before reaching it.
         */
        void onFieldsBuilt();
    }

    /**
     * Set through setFormListener; while null, builds finish without notifying anyone.
     */
    private FieldsBuiltListener listener;

    /**
     * Told about the fixed fields (Title, Description, Remark, Cost, CommonPhotos) while the values
     * are collected, since those travel outside the custom value list, and then given the custom
     * values.
     */
    public interface CustomFieldListener {
        /**
         * Receives the uploaded keys of a fixed picture field, named by its FixedFieldName, in the
         * order of that picture's local paths.
         */
        void onPhotoKeysChanged(String fieldName, FieldSettingType type, ArrayList<PhotoKey> keys);

        /**
         * Receives the complete list of non-fixed values, group values included, just before
         * collectFieldValues returns it.
         */
        void onCustomValuesChanged(ArrayList<BaseCustomFieldValue> values);

        /**
         * Receives each fixed non-picture field together with its view, so the listener reads the
         * content from the view itself.
         */
        void onFieldChanged(FieldSettingBase setting, FieldSettingType type, CustomFramLayout layout);
    }

    /**
     * While null, collectFieldValues drops fixed fields altogether instead of reporting them.
     */
    private CustomFieldListener customFieldListener;

    /**
     * The keys of the photos uploaded so far, by file name; collectFieldValues turns each local
     * photo into its key.
     */
    public Map<String, PhotoKey> uploadKeyMap;

    //日报、周报、月报的选项
    private HashMap<Integer, List<DailyReportCustomItem>> dailyReportItems;
    /**
     * Options per setting ID, filled by loadWeeklyItems; clearViews leaves this map and the daily
     * and monthly maps intact, and a later load overwrites the entry for the same ID.
     */
    private HashMap<Integer, List<ChoiceItem2>> weeklyReportItems;
    /**
     * Filled by loadMonthlyItems and read by showChoiceDialog when listType is 2.
     */
    private HashMap<Integer, List<ChoiceItem>> monthlyReportItems;
    //选择列表项时使用
    private HashMap<Integer, List<CustomItem>> customItems;

    /**
     * Created empty by initLists when still null.
     */
    public List<Integer> selectedIds;
    public List<PhotoKey> photoKeys;

    /**
     * Points at the dialog being shown; showChoiceDialog sets it to the clicked view's cached
     * dialog first, and the dismiss listener reads the checked item through it.
     */
    private SingleChoiceDialog choiceDialog;
    /**
     * The last StoreZone select view built; its tag is fixed at 1, so its request code is 1 plus
     * SELECT_REGION.
     */
    private Currency_Select_one_View regionView;
    /**
     * The last hhBtype select view built; its tag is also 1, so its request code is 1 plus
     * SELECT_BTYPE.
     */
    private Currency_Select_one_View bTypeView;

    //图片控件顺序号
    public static int imageIndex;
    //商品选择控件顺序号
    public static int productIndex;
    //商品控件集合
    private ArrayList<Currency_Select_one_View> productViews = new ArrayList<>();

    /**
     * Contact views tagged 0, 1, 2 in build order; a contact result matches when the request code
     * equals tag plus INTENT_CONTACTS_SELECT.
     */
    private ArrayList<Currency_Contacts> contactViews = new ArrayList<>();
    public List<Integer> extraIds = new ArrayList<>();
    /**
     * Employee views tagged 0, 1, 2 in build order, matched against tag plus
     * REQUEST_SELECT_INCHARGE.
     */
    private ArrayList<Currency_Select_Employee> employeeViews = new ArrayList<>();
    /**
     * Every Currency_Groups built, added as soon as its ControlGroup setting is met; result
     * routing and picture searches descend into their nested managers.
     */
    private ArrayList<Currency_Groups> groupViews = new ArrayList<>();
    /**
     * Picture views of this manager only; pictures inside groups are reached through
     * allPictureViews.
     */
    private ArrayList<Currency_Camera_Picture> pictureViews = new ArrayList<>();
    //图片控件，按生成顺序（即控件标记 imageIndex 的顺序）
    public final ArrayList<Currency_Camera_Picture> photoGroups = pictureViews;
    //各图片控件的图片数累计值，由提交页面在上传前填写，例如 [2, 2, 5]
    public List<Integer> photoCounts = new ArrayList<>();
    //上传后得到的图片 key，顺序与 photoCounts 一致
    public List<PhotoKey> uploadedPhotos = new ArrayList<>();
    //修改时要删除的字段值ID
    public List<Integer> deletedValueIds = new ArrayList<>();
    /**
     * Sent with every common item load and given to each group view at build time, so
     * setSelectType must run before the build to affect them.
     */
    CustomItemSelectType itemSelectType = CustomItemSelectType.StoreCustomItem;

    /**
     * 构造函数。
     *
     * @param container 放置自定义字段的容器
     * @param context   上下文
     * @param readOnly  是否只读
     * @param photoDir  图片路径
     * @param listType  选项列表类型
     */
    /**
     * A manager whose select fields load their options as common custom items (list type 5).
     */
    public CustomFieldManager(LinearLayout container, Context context, boolean readOnly, String photoDir) {
        // Goes through the five-argument constructor, so it also resets the static imageIndex to
        // 0.
        this(container, context, readOnly, photoDir, 5);
    }

    public CustomFieldManager(LinearLayout container, Context context, boolean readOnly, String photoDir, int listType) {
        this.container = container;
        this.context = context;
        this.readOnly = readOnly;
        this.photoDir = photoDir;
        this.listType = listType;
        // List types above 2 need no settings request, so results may be dispatched at once; for 0
        // to 2, ready waits for setFieldSettings.
        if (this.listType > 2) {
            ready = true;
        }
        initLists();
        // imageIndex is static and shared by all managers; resetting it here restarts picture tags
        // and folders at 0.
        imageIndex = 0;
    }

    /**
     * 构造函数。
     *
     * @param container  放置自定义字段的容器
     * @param context    上下文
     * @param readOnly   是否只读
     * @param cameraSeed 图片流水号志
     * @param photoDir   图片路径
     */
    public CustomFieldManager(LinearLayout container, Context context, boolean readOnly, int cameraSeed, String photoDir) {
        this.container = container;
        this.context = context;
        this.readOnly = readOnly;
        this.photoDir = photoDir;
        this.listType = 5;
        // Always ready, since list type 5 never loads settings through loadFieldSettings.
        ready = true;
        this.cameraSeed = cameraSeed;
        // imageIndex is not reset here, so pictures built by this manager continue the numbering
        // left by the previous manager.
        initLists();
    }

    /**
     * Only fills selectedIds and photoKeys when they are null, so lists assigned earlier are kept.
     */
    private void initLists() {
        if (selectedIds == null)
            selectedIds = new ArrayList<>();
        if (photoKeys == null)
            photoKeys = new ArrayList<>();
    }

    /**
     * 弹出单选对话框。
     *
     * @param itemId 选项的CustomItemID
     * @param view   选项对应的控件
     */
    private void showChoiceDialog(final int itemId, final Currency_Select_one_View view) {
        //查找缓存的对话框
        choiceDialog = (SingleChoiceDialog) view.getTag();
        // The first click on a view builds its dialog and caches it in the view tag; later clicks
        // reuse it, so the option list and preselection are fixed at the first click.
        if (choiceDialog == null) {
            choiceDialog = new SingleChoiceDialog(context, -1);
            ChoiceListAdapter dailyAdapter = null;
            ChoiceListAdapter weeklyAdapter = null;
            ChoiceListAdapter monthlyAdapter = null;
            ChoiceListAdapter commonAdapter = null;
            //根据不同的列表类型使用不同的选项：0 日报，1 周报，2 月报，其他 CustomItems
            if (listType == 0) {
                // Returning here caches nothing, so a later click tries again once the daily items
                // exist.
                if (dailyReportItems == null)
                    return;
                dailyAdapter = new ChoiceListAdapter<DailyReportCustomItem>(dailyReportItems.get(itemId));
                // Preselects the option whose label equals the view's current text; e.g. content
                // "B" among options A, B, C selects position 1. With no match no position is set.
                for (int i = 0; i < dailyReportItems.get(itemId).size(); i++) {
                    if (view.getContent().equals(dailyReportItems.get(itemId).get(i).Name)) {
                        choiceDialog.setPosition(i);
                        break;
                    }
                }
            } else if (listType == 1) {
                if (weeklyReportItems == null)
                    return;
                weeklyAdapter = new ChoiceListAdapter<ChoiceItem2>(weeklyReportItems.get(itemId));
                for (int i = 0; i < weeklyReportItems.get(itemId).size(); i++) {
                    if (view.getContent().equals(weeklyReportItems.get(itemId).get(i).itemLabel)) {
                        choiceDialog.setPosition(i);
                        break;
                    }
                }
            } else if (listType == 2) {
                if (monthlyReportItems == null)
                    return;
                monthlyAdapter = new ChoiceListAdapter<ChoiceItem>(monthlyReportItems.get(itemId));
                for (int i = 0; i < monthlyReportItems.get(itemId).size(); i++) {
                    if (view.getContent().equals(monthlyReportItems.get(itemId).get(i).label)) {
                        choiceDialog.setPosition(i);
                        break;
                    }
                }
            } else {
                List<CustomItem> itemList = customItems.get(itemId);
                // The null check on customItems comes after customItems.get, so it never protects
                // that call. An empty option list leaves commonAdapter null.
                if (!ListUtils.isEmpty(itemList)) {
                    if (customItems == null)
                        return;
                    commonAdapter = new ChoiceListAdapter<CustomItem>(itemList);
                    for (int i = 0; i < customItems.get(itemId).size(); i++) {
                        if (view.getContent().equals(itemList.get(i).Name)) {
                            choiceDialog.setPosition(i);
                            break;
                        }
                    }
                }
            }
            // On dismiss the checked option, if any, becomes the view's text and ID; with nothing
            // checked the view is reset to empty text and ID 0.
            choiceDialog.setTitle("请选择").setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listType == 0) {
                        DailyReportCustomItem item = (DailyReportCustomItem) choiceDialog.getCheckedItem();
                        if (item != null) {
                            view.setContent(item.toLabel(), false);
                            view.setIDValue(item.ID);
                        } else {
                            view.setContent("", false);
                            view.setIDValue(0);
                        }

                    } else if (listType == 1) {
                        ChoiceItem2 item = (ChoiceItem2) choiceDialog.getCheckedItem();
                        if (item != null) {
                            view.setContent(item.toLabel(), false);
                            view.setIDValue(item.itemValue);
                        } else {
                            view.setContent("", false);
                            view.setIDValue(0);
                        }
                    } else if (listType == 2) {
                        ChoiceItem item = (ChoiceItem) choiceDialog.getCheckedItem();
                        if (item != null) {
                            view.setContent(item.toLabel(), false);
                            view.setIDValue(item.value);
                        } else {
                            view.setContent("", false);
                            view.setIDValue(0);
                        }
                    } else {
                        CustomItem item = (CustomItem) choiceDialog.getCheckedItem();
                        if (item != null) {
                            view.setContent(item.toLabel(), false);
                            view.setIDValue(item.ID);
                        } else {
                            view.setContent("", false);
                            view.setIDValue(0);
                        }
                    }
                }
            });
            //缓存对话框
            view.setTag(choiceDialog);
            //为对话框设置适配器
            SingleChoiceDialog dialog = choiceDialog;
            // Adapter choice: list types above 2 take the common adapter; otherwise the daily
            // adapter, falling back to weekly and then monthly, and only the one matching listType
            // was built above.
            ChoiceListAdapter adapter = dailyAdapter;
            if (listType > 2) {
                adapter = commonAdapter;
            } else if (dailyAdapter == null) {
                if (weeklyAdapter == null)
                    adapter = monthlyAdapter;
                else
                    adapter = weeklyAdapter;
            }
            // A null return from setAdapter shows the no-options toast and skips showing; the
            // dialog is already cached in the view tag at this point, so the next click goes
            // straight to showRadio.
            choiceDialog = dialog.setAdapter(adapter);
            if (choiceDialog == null) {
                ToastUtils2.showShortToast("该选项没有选择值！");
                return;
            }
        }
        // Reached both for a freshly built dialog and for one taken from the view tag.
        choiceDialog.showRadio();
    }

    /**
     * 清除所有view。
     */
    private void clearViews() {
        // Resets the per-build view lists and the common options; regionView, bTypeView and the
        // report option maps are left as they are.
        selectViews.clear();
        productViews.clear();
        contactViews.clear();
        employeeViews.clear();
        groupViews.clear();
        if (customItems != null)
            customItems.clear();
        fieldViews.clear();
        pictureViews.clear();
    }

    /**
     * 选择项的点击事件。
     */
    class ChoiceClickListener implements View.OnClickListener {
        /**
         * Index into selectViews, not into fieldViews.
         */
        private int position;
        private int itemId;

        public ChoiceClickListener(int position, int itemId) {
            this.position = position;
            this.itemId = itemId;
        }

        @Override
        public void onClick(View v) {
            // The view is looked up in selectViews at click time, so the position must still point
            // at the same view when the user taps it.
            showChoiceDialog(itemId, selectViews.get(position));
        }
    }

    /**
     * 根据配置项中的“场景组别”和“规模”生成下拉框内容。
     *
     * @param ID1       StoreGroup配置项ID
     * @param ID2       StoreScale配置项ID
     * @param position1 StoreGroup控件在选择控件中的序号
     * @param position2 StoreScale控件在选择控件中的序号
     * @param view1     StoreGroup控件
     * @param view2     StoreScale控件
     */
    private void loadCustomValues(final int ID1, final int ID2, final int position1, final int position2, final Currency_Select_one_View view1, final Currency_Select_one_View view2) {
        // Both store value types go in one request, so a single reply fills the options of both
        // views.
        GetCustomValuesIN in = new GetCustomValuesIN();
        in.CustomValueTypes = new ArrayList<>();
        //库存场景的CustomValueType枚举值
        in.CustomValueTypes.add(CustomValueType.StoreScale.ordinal());
        in.CustomValueTypes.add(CustomValueType.StoreGroup.ordinal());

        // The TypeToken keeps the generic BaseListRV<CustomValueMap> type so the callback can
        // parse the list reply.
        Type type = new TypeToken<BaseListRV<CustomValueMap>>() {
        }.getType();

        ApiClient.getInstance().postFmcg("GetCustomValues", in, new BaseResultCallback<BaseListRV<CustomValueMap>>(type) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseListRV<CustomValueMap> rv) {
                // An empty reply leaves both views without click listeners, so tapping them does
                // nothing.
                if (!ListUtils.isEmpty(rv.ListData)) {
                    if (customItems == null) {
                        customItems = new HashMap<>();
                    }
                    CustomValueMap tempMap;
                    for (int k = 0; k < rv.ListData.size(); k++) {
                        tempMap = rv.ListData.get(k);
                        if (tempMap.CustomValues != null) {
                            CustomValue tempValue;
                            // The reply's CustomValueType is an ordinal, turned back into the enum
                            // to decide which setting ID receives the options; any other type is
                            // ignored.
                            switch (CustomValueType.values()[tempMap.CustomValueType]) {
                                case StoreScale:
                                    List<CustomItem> itemScale = new ArrayList<>();
                                    for (int i = 0; i < tempMap.CustomValues.size(); i++) {
                                        tempValue = tempMap.CustomValues.get(i);
                                        CustomItem item2 = new CustomItem();
                                        item2.Name = tempValue.Name;
                                        item2.ID = tempValue.ID;
                                        itemScale.add(item2);
                                    }
                                    // Scale options go under the StoreScale setting ID and group
                                    // options under the StoreGroup ID, the same IDs the click
                                    // listeners below pass to showChoiceDialog.
                                    customItems.put(ID2, itemScale);
                                    break;
                                case StoreGroup:
                                    List<CustomItem> itemGroup = new ArrayList<>();
                                    for (int i = 0; i < tempMap.CustomValues.size(); i++) {
                                        tempValue = tempMap.CustomValues.get(i);
                                        CustomItem item1 = new CustomItem();
                                        item1.Name = tempValue.Name;
                                        item1.ID = tempValue.ID;
                                        itemGroup.add(item1);
                                    }
                                    customItems.put(ID1, itemGroup);
                                    break;
                            }
                        }
                    }
                    // Both listeners are attached even when the reply held only one of the two
                    // types; the other view then finds no option list when tapped.
                    view1.setOnClickListener(new ChoiceClickListener(position1, ID1));
                    view2.setOnClickListener(new ChoiceClickListener(position2, ID2));
                }
            }
        });
    }

    public void setSelectType(int type){
        itemSelectType = CustomItemSelectType.fromValue(type);
    }

    public void setFormListener(FieldsBuiltListener listener) {
        this.listener = listener;
    }

    public void setSaveDataListener(Currency_Camera_Picture.OnSaveDataListener saveDataListener) {
        this.saveDataListener = saveDataListener;
    }

    /**
     * 设置图片控件的标记模式。
     * @param markMode 标记模式
     */
    public void setMarkMode(boolean markMode) {
        this.markMode = markMode;
    }

    /**
     * 保存回传的请求代码和结果。
     *
     * @param requestCode 请求的代码，发起请求的控件标记对应的代码
     * @param intent      返回结果
     */
    public void setActivityResult(int requestCode, Intent intent) {
        // Only stores the pair; dispatchResult has to follow to route it to a view.
        this.requestCode = requestCode;
        resultIntent = intent;
    }

    /**
     * 图片回传数据及标记消息传递
     */
    public void dispatchResult() {
        //等待容器生成之后再执行回传。
        Thread thread = new Thread(new Runnable() {
            // Counts polling rounds across the recursive run calls, since the same Runnable
            // instance is reused each time.
            int count = 0;

            @Override
            public void run() {
                // Polls ready every 30 ms by calling run again; the 100th round returns without
                // sending, so if the views are still not built after 99 waits of 30 ms, about 3 s,
                // the result is dropped.
                if (!ready) {
                    count++;
                    if (count >= 100) return;//等待超时
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    run();
                } else {
                    //ready，发送消息
                    Message msg = resultHandler.obtainMessage();
                    // The message carries no data; resultHandler reads requestCode and
                    // resultIntent from the fields when it runs, so a second setActivityResult
                    // before then replaces the first result.
                    resultHandler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }

    /**
     * RV结果处理
     */
    Handler resultHandler = new Handler() {
        // A Handler built with no Looper binds to the looper of the thread that constructed the
        // manager, so the routing below runs there and not on the polling thread.
        @Override
        public void handleMessage(Message msg) {
            // Each stage below runs only while checkCount is 0, so the first view that claims the
            // request code wins; forwarding into groups does not count as a claim.
            int checkCount = 0;
            //先查找图片组件
            Currency_Camera_Picture item;
            for (int i = 0; i < pictureViews.size(); i++) {
                item = pictureViews.get(i);
                // Tag plus 101 marks a keep-list result: the "StringList" extra holds the URLs
                // still wanted, and an empty or missing list clears the picture.
                if (requestCode == Integer.parseInt(item.getTag().toString()) + 101) {
                    //新选择的照片
                    ArrayList<String> jsonUrls = null;
                    if (resultIntent != null)
                        jsonUrls = resultIntent.getStringArrayListExtra("StringList");
                    if (ListUtils.isEmpty(jsonUrls)) {
                        item.refreshDataUrls(new ArrayList<String>());
                        checkCount++;
                    } else {
                        ArrayList<String> adataUrls = item.getUrls();
                        // Removes every existing URL absent from the returned list; e.g. existing
                        // [a, b, c] with returned [a, c]: b misses at the last k, is removed, and
                        // j steps back so c is still checked, leaving [a, c].
                        for (int j = 0; j < adataUrls.size(); j++) {
                            String adataUrl = adataUrls.get(j);
                            for (int k = 0; k < jsonUrls.size(); k++) {
                                if (adataUrl.equals(jsonUrls.get(k))) {
                                    break;
                                }
                                if (k == jsonUrls.size() - 1) {
                                    adataUrls.remove(j);
                                    j--;
                                    break;
                                }
                            }
                        }
                        //刷新
                        item.refreshPhoto(adataUrls);
                        checkCount++;
                    }
                } else if (requestCode == (Integer.parseInt(item.getTag().toString()) + Currency_Camera_Picture.INTENT_CODE_IMAGE_GALLERY1)
                        || requestCode == (Integer.parseInt(item.getTag().toString()) + Currency_Camera_Picture.REQUEST_CODE_CAMERA)) {
                    // Gallery and camera codes are passed on as RESULT_OK and stop the search,
                    // while the keep-list case above goes on checking later pictures.
                    checkCount++;
                    item.onActivityResult(requestCode, Activity.RESULT_OK, resultIntent);
                    break;
                }
            }
            //处理控件组对象里的图片RV
            if (checkCount == 0) {
                Currency_Groups item5;
                for (int i = 0; i < groupViews.size(); i++) {
                    item5 = groupViews.get(i);
                    if (item5.getCustomManagers() != null && item5.getCustomManagers().size() > 0) {
                        Iterator<CustomFieldManager> it = item5.getCustomManagers().iterator();
                        //循环读取字段管理类的图片组件
                        while (it.hasNext()) {
                            CustomFieldManager manager = it.next();
                            // Each nested manager reruns the whole routing on its own views on a
                            // later message; since checkCount stays unchanged, the stages below
                            // still run here as well.
                            if (!manager.resultHandled) {
                                manager.setActivityResult(requestCode, resultIntent);
                                manager.dispatchResult();
                            }
                        }
                    }
                }
            }
            //商品选择
            if (checkCount == 0) {
                Currency_Select_one_View item2;
                for (int i = 0; i < productViews.size(); i++) {
                    item2 = productViews.get(i);
                    // Product views are tagged with the static productIndex, which nothing in this
                    // class resets, so tags keep growing across builds and managers.
                    if (requestCode == Integer.parseInt(item2.getTag().toString()) + Currency_Select_one_View.SELECT_PRODUCT) {
                        item2.onActivityResult(requestCode, Activity.RESULT_OK, resultIntent);
                        checkCount++;
                        break;
                    }
                }
            }
            //区域和往来单位
            if (checkCount == 0) {
                // Both checks run without stopping each other; each compares against tag 1 plus
                // its own request base.
                if (regionView != null && requestCode == Integer.parseInt(regionView.getTag().toString()) + Currency_Select_one_View.SELECT_REGION) {
                    regionView.onActivityResult(requestCode, Activity.RESULT_OK, resultIntent);
                    checkCount++;
                }
                if (bTypeView != null && requestCode == Integer.parseInt(bTypeView.getTag().toString()) + Currency_Select_one_View.SELECT_BTYPE) {
                    bTypeView.onActivityResult(requestCode, Activity.RESULT_OK, resultIntent);
                    checkCount++;
                }
            }
            //联系人
            if (checkCount == 0) {
                Currency_Contacts item4;
                for (int i = 0; i < contactViews.size(); i++) {
                    item4 = contactViews.get(i);
                    if (requestCode == Integer.parseInt(item4.getTag().toString()) + Currency_Contacts.INTENT_CONTACTS_SELECT) {
                        item4.onActivityResult(resultIntent);
                        checkCount++;
                        break;
                    }
                }
            }
            //人员选择回传
            if (checkCount == 0) {
                Currency_Select_Employee item3;
                for (int i = 0; i < employeeViews.size(); i++) {
                    item3 = employeeViews.get(i);
                    // Like contacts, employee tags start at 0 in each build.
                    if (requestCode == Integer.parseInt(item3.getTag().toString()) + Currency_Select_Employee.REQUEST_SELECT_INCHARGE) {
                        item3.onActivityResult(resultIntent);
                        checkCount++;
                        break;
                    }
                }
            }
        }
    };

    /**
     * 按列表类型（0 日报，1 周报，2 月报）加载字段配置，加载完成后生成控件。
     */
    public void loadFieldSettings() {
        String method;
        // Only list types 0 to 2 fetch settings; for any other type nothing is requested, and the
        // views have to be built through setFieldSettings or buildFieldViews directly.
        if (listType == 0) {
            method = "GetDailyReportFieldSetting";
        } else if (listType == 1) {
            method = "GetWeeklyReportFieldSetting";
        } else if (listType == 2) {
            method = "GetMonthlyReportFieldSetting";
        } else {
            return;
        }
        // The three replies have the same shape: a FieldSetting list.
        ApiClient.getInstance().postAttendance(method, new BaseIN(), new BaseResultCallback<GetDailyReportFieldSettingRv>(GetDailyReportFieldSettingRv.class) {
            @Override
            public void onSuccess(GetDailyReportFieldSettingRv rv) {
                // The settings arrive asynchronously; dispatchResult calls made before this keep
                // waiting on ready.
                setFieldSettings(rv.FieldSetting);
            }
        });
    }

    /**
     * 用给定的字段配置生成控件；生成后可以接收图片等回传结果。
     */
    public void setFieldSettings(List<FieldSettingBase> settings) {
        // Building first and only then setting ready lets a waiting dispatchResult find the views
        // it routes to.
        buildFieldViews(settings);
        ready = true;
    }

    /**
     * 原有的图片地址已不在任何图片控件中时（被删除）返回 true。
     */
    public boolean isDeleted(String url) {
        // Searches pictures inside groups too; a URL still shown in any group picture counts as
        // not deleted.
        for (Currency_Camera_Picture picture : allPictureViews()) {
            if (picture.getUrls().contains(url)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 构建自定义字段view。
     *
     * @param jobRules 生成定义字段view需要的规则，由自定义字段配置项转化而来。
     */
    public void buildFieldViews(List<FieldSettingBase> jobRules) {
        // The given list is kept and edited in place: group member settings and filtered settings
        // are removed from it, so the caller's list changes and members no longer have entries of
        // their own.
        this.fieldSettings = jobRules;
        container.removeAllViews();
        //清除之前的UI对象
        clearViews();

        // Null settings leave an empty container and empty view lists, without a build listener
        // call.
        if (this.fieldSettings == null) {
            return;
        }
        //输入类控件，在结尾统一设置标题后加入控件列表
        CustomFramLayout item = null;

        Currency_Select_one_View itemSelect;
        Currency_Prices price;
        Currency_Contacts itemContact;
        Currency_Select_Employee itemSelectEmployee;
        Currency_Camera_Picture itemPicture;
        CurrencyTitleView itemTitle;
        Currency_Approval_Date_View itemDate;
        //分隔线的位置
        ArrayList<Integer> deparatorIDs = new ArrayList<Integer>();

        Currency_Groups controlGroupHolder = null;
        ArrayList<FieldSettingBase> list = null;
        // Running counts that become positions in selectViews and tags of contact and employee
        // views.
        int selectCount = 0, contactCount = 0, employeeCount = 0;
        //是否正在收集控件分组内的配置项
        boolean isGroup = false;
        //当前控件分组的ControlGroupID，0 表示没有分组，-1 表示分组已收集到最后一项
        int controlGroupId = 0;
        //控件分组的配置项，用于按ItemCount复制标记项
        FieldSettingBase group = null;
        //仓库场景、仓库规模的顺序号和序号，用于下拉框数据的加载
        int groupCount = 0, scaleCount = 0;
        int scaleKey = 0, groupKey = 0;
        Currency_Select_one_View groupView = null,  scaleView = null;
        // Walks the settings once; group members are pulled out of the list as they are met, which
        // is why i steps back after each removal.
        for (int i = 0; i < jobRules.size(); i++) {
            //遍历所有自定义字段配置项
            FieldSettingBase tempRule = jobRules.get(i);

            //过滤低版本用户对升级功能的访问
            if (tempRule.CustomFieldControlType == 8) {
                // Settings of control type 8 are dropped unless the cached Edition is 1; i steps
                // back so the setting that moves into slot i is not skipped.
                if (CacheUtils.getInt("Edition") != 1) {
                    fieldSettings.remove(i);
                    i--;
                    continue;
                }
            }

            //当前配置项不属于正在收集的控件分组，则该分组结束
            if (controlGroupId == -1 || (controlGroupId != 0
                    && (tempRule.ControlGroupID == 0 || tempRule.ControlGroupID != controlGroupId))) {
                // A group ends when the marker is -1 or the current setting has another or no
                // ControlGroupID; its holder joins fieldViews only now, just before the view of
                // the setting that ended it.
                if (list != null) {
                    if (controlGroupHolder != null) {
                        controlGroupHolder.setFieldSettingBases(list);
                        //复制时一个自定配置项克隆多个标记项
                        if (group != null) {
                            // The holder gets ItemCount-1 extra addFieldSettings calls, e.g.
                            // ItemCount 3 gives two, and none for 0 or 1.
                            for (int j = 1; j < group.ItemCount; j++) {
                                controlGroupHolder.addFieldSettings();
                            }
                        }
                        fieldViews.add(controlGroupHolder);
                    }
                }
                controlGroupId = 0;
                isGroup = false;
            }
            if (!isGroup) {
                switch (FieldSettingType.fromValue(tempRule.CustomFieldControlType)) {
                    //自定义字段控件分组
                    case ControlGroup:
                        // The ControlGroup setting itself stays in the list as the slot for the
                        // holder, while the members that follow are moved into this list.
                        list = new ArrayList<FieldSettingBase>();
                        //获取新的控件分组标识id。
                        controlGroupId = tempRule.ControlGroupID;
                        controlGroupHolder = new Currency_Groups(context, readOnly, photoDir);
                        controlGroupHolder.setMarkMode(markMode);
                        controlGroupHolder.setTitle(tempRule.Label);
                        controlGroupHolder.setCustomItemSelectType(itemSelectType);
                        // Added to groupViews at once, so results can reach it even before its
                        // members are collected.
                        groupViews.add(controlGroupHolder);
                        group = tempRule;
                        isGroup = true;
                        break;
                    //自定义字段标题
                    case TitleLabel:
                        itemTitle = new CurrencyTitleView(context, readOnly);
                        deparatorIDs.add(i);
                        itemTitle.setTitle(tempRule.Label);
                        fieldViews.add(itemTitle);
                        break;
                    case SinglelineTextInput:
                        item = new CurrencyTextView(context, readOnly);
                        // Title fields are limited to 15 characters and CostTheme fields to 50.
                        if (tempRule.FixedFieldName.equals(FieldSettingBase.Title))
                            ((CurrencyTextView) item).setMaxText(15);
                        else if (tempRule.FixedFieldName.equals(FieldSettingBase.CostTheme)) {
                            ((CurrencyTextView) item).setMaxText(50);
                        }
                        break;
                    case NumberInput:
                        item = new CurrencyTextView(context, readOnly);
                        ((CurrencyTextView) item).setNumberCheckin(true, true);
                        break;
                    case CostFees:
                        item = new CurrencyTextView(context, readOnly);
                        ((CurrencyTextView) item).setNumberCheckin(true, true);
                        ((CurrencyTextView) item).setCheckLength(2);
                        ((CurrencyTextView) item).setAmountLength(7);
                        break;
                    case MultilineTextInput:
                        item = new CurrencyMoreLineTextView(context, readOnly);
                        // Reason fields are limited to 500 characters.
                        if (tempRule.FixedFieldName.equals(FieldSettingBase.Reason)) {
                            ((CurrencyMoreLineTextView) item).setMaxText(500);
                        }
                        break;
                    case RadioButton:
                        //区域选择
                        if (tempRule.FixedFieldName.equals(FieldSettingBase.StoreZone)) {
                            itemSelect = new Currency_Select_one_View((Activity) context, readOnly, SelectType.Select_Region, tempRule.DateFormat);
                            itemSelect.setTag(1);
                            itemSelect.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                            regionView = itemSelect;
                            fieldViews.add(itemSelect);
                        } else {
                            itemSelect = new Currency_Select_one_View((Activity) context, readOnly, SelectType.Select_ONE, 0);
                            itemSelect.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                            itemSelect.setHintStyle(readOnly);
                            // Read-only selects load no options and get no click listener, so they
                            // only show filled text.
                            if (!readOnly) {
                                //根据listtype转入不同函数
                                switch (listType) {
                                    case 0:
                                        loadDailyItems(tempRule.ID, selectCount, itemSelect);
                                        break;
                                    case 1:
                                        loadWeeklyItems(tempRule.ID, selectCount, itemSelect);
                                        break;
                                    case 2:
                                        loadMonthlyItems(tempRule.ID, selectCount, itemSelect);
                                        break;
                                    default:
                                        // StoreGroup and StoreScale share one request, sent by
                                        // whichever of the two comes second; e.g. StoreGroup ID 40
                                        // at select position 2 then StoreScale ID 41 at position 3
                                        // calls loadCustomValues(40, 41, 2, 3, ...). If only one
                                        // appears, neither loads options.
                                        if (tempRule.FixedFieldName.equals("StoreGroup")) {
                                            groupView = itemSelect;
                                            groupCount = selectCount;
                                            groupKey = tempRule.ID;
                                            if (scaleKey != 0) {
                                                //同时加载StoreGroup和StoreScale
                                                loadCustomValues(groupKey, scaleKey, groupCount, scaleCount, groupView, scaleView);
                                            }
                                        } else if (tempRule.FixedFieldName.equals("StoreScale")) {
                                            scaleView = itemSelect;
                                            scaleCount = selectCount;
                                            scaleKey = tempRule.ID;
                                            if (groupKey != 0) {
                                                //同时加载StoreGroup和StoreScale
                                                loadCustomValues(groupKey, scaleKey, groupCount, scaleCount, groupView, scaleView);
                                            }
                                        } else {
                                            loadCommonItems(tempRule.ID, selectCount, itemSelect);
                                        }
                                        break;
                                }
                            }
                            // selectCount advances only for views added to selectViews, so it
                            // stays equal to each view's index there.
                            selectViews.add(itemSelect);
                            fieldViews.add(itemSelect);
                            selectCount++;
                        }
                        break;
                    case CostTypeID:
                        itemSelect = new Currency_Select_one_View((Activity) context, readOnly, SelectType.Select_ONE, 0);
                        itemSelect.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                        itemSelect.setHintStyle(readOnly);
                        if (!readOnly) {
                            // Cost types come from the local cache instead of a request, so the
                            // click listener is attached right away; a missing cache gives an
                            // empty option list.
                            List<CostType> costTypes = CacheUtils.getList("CostTypes", new TypeToken<List<CostType>>() {
                            }.getType());
                            List<CustomItem> itemList = new ArrayList<>();
                            if (costTypes != null)
                                for (CostType costType : costTypes) {
                                    CustomItem customItem = new CustomItem();
                                    customItem.ID = costType.ID;
                                    customItem.Name = costType.Name;
                                    itemList.add(customItem);
                                }
                            if (customItems == null)
                                customItems = new HashMap<>();
                            customItems.put(tempRule.ID, itemList);
                            itemSelect.setOnClickListener(new ChoiceClickListener(selectCount, tempRule.ID));
                        }
                        selectViews.add(itemSelect);
                        fieldViews.add(itemSelect);
                        selectCount++;
                        break;
                    case VacationType:
                        itemSelect = new Currency_Select_one_View((Activity) context, readOnly, SelectType.Select_ONE, 0);
                        itemSelect.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                        itemSelect.setHintStyle(readOnly);
                        if (!readOnly) {
                            // Vacation types follow the same cached path as cost types, keyed by
                            // this setting's ID.
                            List<VacationType> vacationTypes = CacheUtils.getList("VacationTypes", new TypeToken<List<VacationType>>() {
                            }.getType());
                            List<CustomItem> itemList = new ArrayList<>();
                            if (vacationTypes != null)
                                for (VacationType vacationType : vacationTypes) {
                                    CustomItem customItem = new CustomItem();
                                    customItem.ID = vacationType.ID;
                                    customItem.Name = vacationType.Name;
                                    itemList.add(customItem);
                                }
                            if (customItems == null)
                                customItems = new HashMap<>();
                            customItems.put(tempRule.ID, itemList);
                            itemSelect.setOnClickListener(new ChoiceClickListener(selectCount, tempRule.ID));
                        }
                        selectViews.add(itemSelect);
                        fieldViews.add(itemSelect);
                        selectCount++;
                        break;
                    case hhBtype:
                        // Business-type picker with fixed tag 1, kept in bTypeView for result
                        // routing; a later hhBtype setting replaces an earlier one there.
                        itemSelect = new Currency_Select_one_View((Activity) context, readOnly, SelectType.Select_BType, tempRule.DateFormat);
                        itemSelect.setTag(1);
                        itemSelect.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                        bTypeView = itemSelect;
                        fieldViews.add(bTypeView);
                        break;
                    case Time:
                        itemSelect = new Currency_Select_one_View((Activity) context, readOnly, SelectType.Select_Time, tempRule.DateFormat);
                        itemSelect.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                        fieldViews.add(itemSelect);
                        break;
                    case PeriodOfTime:
                        itemSelect = new Currency_Select_one_View((Activity) context, readOnly, SelectType.Select_Time_Section, tempRule.DateFormat);
                        // The label holds start and end titles split at "|"; e.g. "From|To" gives
                        // start "From" and end "To", while a label without "|" sets only the start
                        // title.
                        String[] timeLabels = tempRule.Label.split("\\|");
                        itemSelect.setTitle(timeLabels[0], tempRule.IsRequired && !readOnly);
                        if (timeLabels.length > 1)
                            itemSelect.setEndTitle(timeLabels[1], tempRule.IsRequired && !readOnly);
                        fieldViews.add(itemSelect);
                        break;
                    case TripDays:
                        // Start and end titles are fixed text; the setting's own label goes to
                        // setLable.
                        itemDate = new Currency_Approval_Date_View((Activity) context, readOnly);
                        itemDate.setTitle("开始时间", tempRule.IsRequired && !readOnly);
                        itemDate.setEndTitle("结束时间", tempRule.IsRequired && !readOnly);
                        itemDate.setLable(tempRule.Label, tempRule.IsRequired && !readOnly);
                        fieldViews.add(itemDate);
                        break;
                    case Days:
                        // Built like TripDays except for the extra true argument to the
                        // constructor.
                        itemDate = new Currency_Approval_Date_View((Activity) context, readOnly, true);
                        itemDate.setTitle("开始时间", tempRule.IsRequired && !readOnly);
                        itemDate.setEndTitle("结束时间", tempRule.IsRequired && !readOnly);
                        itemDate.setLable(tempRule.Label, tempRule.IsRequired && !readOnly);
                        fieldViews.add(itemDate);
                        break;
                    case Contact:
                        itemContact = new Currency_Contacts(context, readOnly);
                        // The contact count becomes the tag that resultHandler adds to
                        // INTENT_CONTACTS_SELECT.
                        itemContact.setTag(contactCount);
                        itemContact.setTitle("联系人", tempRule.IsRequired && !readOnly);
                        itemContact.setPhontNumberTitle("联系人电话", tempRule.IsRequired && !readOnly);
                        contactViews.add(itemContact);
                        fieldViews.add(itemContact);
                        contactCount++;
                        break;
                    case EmployeeMuiltSelector:
                        itemSelectEmployee = new Currency_Select_Employee(context, readOnly);
                        itemSelectEmployee.setTag(employeeCount);
                        // Employee picking is only switched on for editable forms.
                        if (!readOnly)
                            itemSelectEmployee.setOnClick();
                        itemSelectEmployee.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                        employeeViews.add(itemSelectEmployee);
                        fieldViews.add(itemSelectEmployee);
                        employeeCount++;
                        break;
                    case Image:
                        // Each picture gets folder photoDir/imageIndex/, e.g. photoDir "/p" and
                        // index 2 give "/p/2/", and the same index as tag and adapter tag, which
                        // resultHandler adds to its request-code bases.
                        itemPicture = new Currency_Camera_Picture((Activity) context, photoDir + "/" + imageIndex + "/", 15, tempRule.IsAllowLocalPhoto, readOnly);
                        itemPicture.setTag(imageIndex);
                        itemPicture.setAdapterTAG(imageIndex);
                        String cameraID = tempRule.ID + "" + cameraSeed;
                        itemPicture.setMarkMode(markMode);
                        itemPicture.setCameraID(cameraID);
                        if (!readOnly) {
                            itemPicture.setOnSaveDataListener(saveDataListener);
                        }
                        itemPicture.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                        pictureViews.add(itemPicture);
                        fieldViews.add(itemPicture);
                        // imageIndex is static, so the next picture built by any manager continues
                        // from here.
                        imageIndex++;
                        break;
                    case ProductSelector:
                        itemSelect = new Currency_Select_one_View((Activity) context, readOnly, SelectType.Select_Product, tempRule.DateFormat);
                        itemSelect.setTag(productIndex);
                        itemSelect.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                        productViews.add(itemSelect);
                        fieldViews.add(itemSelect);
                        productIndex++;
                        break;
                    case ProductPrice:
                        price = new Currency_Prices(context, readOnly);
                        fieldViews.add(price);
                        break;

                }
            } else {
                //分组内的配置项收入分组，不单独生成控件
                int nextGroupId = -1;
                // A member that is the last setting has to close the group itself, since no later
                // setting would reach the end check; nextGroupId -1 records that.
                if (i != jobRules.size() - 1) {
                    nextGroupId = controlGroupId;
                }
                // The member moves from jobRules into the group's list; i steps back so the next
                // setting, now at i, is not skipped.
                list.add(tempRule);
                jobRules.remove(i);
                i--;
                // True exactly when the removed member was the last setting; e.g. settings [G, m1,
                // m2] end with only G left in the list and the holder in fieldViews holding [m1,
                // m2].
                if (i == jobRules.size() - 1) {
                    if (list != null && list.size() > 0 && controlGroupHolder != null) {
                        controlGroupHolder.setFieldSettingBases(list);
                        //复制时一个自定配置项克隆多个标记项
                        if (group != null) {
                            for (int j = 1; j < group.ItemCount; j++) {
                                controlGroupHolder.addFieldSettings();
                            }
                        }
                        fieldViews.add(controlGroupHolder);
                    }
                }
                controlGroupId = nextGroupId;
            }
            // Input views built in the switch get their title and are added here, after the
            // switch, so they keep their place in build order.
            if (item != null) {
                item.setTitle(tempRule.Label, tempRule.IsRequired && !readOnly);
                fieldViews.add(item);
                item = null;
            }
        }
        CustomFramLayout layout;
        // Second pass: the row before each title or group, unless it is a contact view, and the
        // very last row get showHer(false); then each view is placed in the container.
        for (int j = 0; j < fieldViews.size(); j++) {
            layout = fieldViews.get(j);
            String className = layout.getClass().getName();
            if (className.equals(CurrencyTitleView.class.getName()) || className.equals(Currency_Groups.class.getName())) {
                if (j > 0 && !fieldViews.get(j - 1).getClass().getName().equals(Currency_Contacts.class.getName()))
                    fieldViews.get(j - 1).showHer(false);
            }

            if (j == fieldViews.size() - 1) {
                fieldViews.get(j).showHer(false);
            }
            // Android refuses to add a view that still has a parent, so the old parent is emptied
            // first.
            ViewGroup vg = (ViewGroup) layout.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }
            container.addView(layout);
        }
        if (listener != null)
            listener.onFieldsBuilt();
    }

    /**
     * 根据字段类型填入控件内容的值。
     *
     * @param tempRule          字段配置项
     * @param i                 控件在控件列表中的序号
     * @param customFieldValues 字段值
     * @param refreshViews      是否刷新控件
     */
    public void fillFieldValue(FieldSettingBase tempRule, int i, ArrayList<BaseCustomFieldValue> customFieldValues, boolean refreshViews) {
        BaseCustomFieldValue customFieldValue;
        // i indexes fieldViews, so the caller pairs each setting with the view at the same
        // position.
        CustomFramLayout thisView = fieldViews.get(i);
        Currency_Camera_Picture itemPicture = null;
        Currency_Groups itemGroup = null;
        boolean isCombined = true;

        if (FieldSettingType.fromValue(tempRule.CustomFieldControlType) == FieldSettingType.Image) {
            itemPicture = (Currency_Camera_Picture) thisView;
            // Pictures are emptied first because matching values are appended one by one below.
            itemPicture.refreshDataUrls(new ArrayList<String>());
        } else if (FieldSettingType.fromValue(tempRule.CustomFieldControlType) == FieldSettingType.ControlGroup) {
            itemGroup = (Currency_Groups) thisView;
        } else if (FieldSettingType.fromValue(tempRule.CustomFieldControlType) == FieldSettingType.TitleLabel) {
            //标题控件不填入值
            isCombined = false;
            // Titles go through the empty branch below and are then made visible again by
            // pendingTitle at the end of the call.
            pendingTitle = true;
        }
        if (ListUtils.isEmpty(customFieldValues) || !isCombined) {
            //没有可填入的值，只读时隐藏，否则清空
            if (readOnly) {
                thisView.setVisibility(View.GONE);
            } else {
                thisView.setContent("", refreshViews);
            }
        } else {
            //分组控件中是否还没有填入任何值
            boolean noneFilled = true;
            for (int j = 0; j < customFieldValues.size(); j++) {
                customFieldValue = customFieldValues.get(j);
                // Values outside any group are matched to this setting by CustomFieldSettingID; a
                // group holder instead sees every value.
                if (customFieldValue.ControlGroupID == 0 && itemGroup == null) {
                    if (customFieldValue.CustomFieldSettingID == tempRule.ID) {
                        if (FieldSettingType.fromValue(tempRule.CustomFieldControlType) == FieldSettingType.Image) {
                            // No break for pictures: each matching value adds one photo URL, so
                            // several values give several photos.
                            itemPicture.refreshDataUrl(customFieldValue.Value);
                        } else {
                            if (FieldSettingType.fromValue(tempRule.CustomFieldControlType) == FieldSettingType.Time || FieldSettingType.fromValue(tempRule.CustomFieldControlType) == FieldSettingType.PeriodOfTime) {//时间处理特殊
                                Currency_Select_one_View timeView = (Currency_Select_one_View) thisView;
                                timeView.setContent(customFieldValue.Value, refreshViews);
                            } else {
                                thisView.setContent(customFieldValue.Value, refreshViews);
                            }
                            // For any other field the first matching value wins.
                            break;
                        }
                    } else if (j == customFieldValues.size() - 1) {
                        // Reaching the last value without a match hides a read-only field or
                        // clears an editable one; pictures and titles are left to the checks after
                        // the loop.
                        if (itemPicture != null || FieldSettingType.fromValue(tempRule.CustomFieldControlType) == FieldSettingType.TitleLabel) {
                            continue;
                        } else {
                            if (readOnly) {
                                thisView.setVisibility(View.GONE);
                            } else {
                                thisView.setContent("", refreshViews);
                            }
                        }
                    }
                } else {
                    if (itemGroup != null) {
                        // The group decides whether a value belongs to it; any accepted value
                        // makes the whole group visible.
                        isCombined = itemGroup.setCustomValue(customFieldValue, refreshViews);
                        if (isCombined)
                            itemGroup.setVisibility(View.VISIBLE);
                        if (customFieldValue.ControlGroupID != 0 && isCombined) {
                            noneFilled = false;
                        } else if (j == customFieldValues.size() - 1 && readOnly && noneFilled && i > 0) {
                            // A read-only group that accepted no grouped value looks back to the
                            // nearest visible earlier row and calls showHer(true) on it.
                            int h = i - 1;
                            for (; h >= 0; h--) {
                                int visible = fieldViews.get(h).getVisibility();
                                if (visible == View.VISIBLE) {
                                    fieldViews.get(h).showHer(true);
                                    break;
                                }
                            }
                        }
                    } else {
                        // A grouped value seen by a non-group field is ignored, except that at the
                        // last value a field still without a match is hidden or cleared.
                        if (j == customFieldValues.size() - 1) {
                            if (itemPicture != null || FieldSettingType.fromValue(tempRule.CustomFieldControlType) == FieldSettingType.TitleLabel) {
                                continue;
                            } else {
                                if (readOnly) {
                                    thisView.setVisibility(View.GONE);
                                } else {
                                    thisView.setContent("", refreshViews);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (itemPicture != null) {
            // A picture view with no photos is hidden when read-only.
            if (readOnly && itemPicture.getCount() <= 0)
                itemPicture.setVisibility(View.GONE);
            else
                itemPicture.setVisibility(View.VISIBLE);
        }
        if (pendingTitle) {
            thisView.setVisibility(View.VISIBLE);
            thisView.showHer(false);
            pendingTitle = false;
        }
    }

    public void setListener(CustomFieldListener customFieldListener) {
        this.customFieldListener = customFieldListener;
    }

    /**
     * A field value as the server sends it, ready for fillFieldValue.
     */
    public BaseCustomFieldValue createFieldValue(int companyId, int controlType, int settingId, int controlGroupId, String value) {
        // Used both for filling views and by collectFieldValues for submission;
        // ControlGroupSettingID and Size are left unset here.
        BaseCustomFieldValue fieldValue = new BaseCustomFieldValue();
        fieldValue.CompanyID = companyId;
        fieldValue.CustomFieldControlType = controlType;
        fieldValue.CustomFieldSettingID = settingId;
        fieldValue.ControlGroupID = controlGroupId;
        fieldValue.Value = value;
        return fieldValue;
    }

    private static boolean isFixedField(FieldSettingBase setting) {
        // A setting counts as fixed when flagged or when it has a non-blank FixedFieldName such as
        // Title or Reason.
        return setting.IsFixed || !StringUtils2.isBlank(setting.FixedFieldName);
    }

    /**
     * Checks the required fields, groups included; the first empty one is named in a toast.
     *
     * @return true when a required field is empty
     */
    public boolean isInvalid() {
        // Pairs settings and views by index and stops at the shorter list; groups are checked
        // through their nested managers whatever the group's own IsRequired says.
        for (int i = 0; i < fieldSettings.size() && i < fieldViews.size(); i++) {
            FieldSettingBase setting = fieldSettings.get(i);
            CustomFramLayout view = fieldViews.get(i);
            FieldSettingType type = FieldSettingType.fromValue(setting.CustomFieldControlType);
            if (type == FieldSettingType.ControlGroup && view instanceof Currency_Groups) {
                for (CustomFieldManager manager : ((Currency_Groups) view).getCustomManagers()) {
                    // A nested manager shows its own toast, so only the first empty field overall
                    // is named.
                    if (manager.isInvalid()) {
                        return true;
                    }
                }
                continue;
            }
            if (!setting.IsRequired || type == FieldSettingType.TitleLabel) {
                continue;
            }
            boolean empty;
            // Pictures count as empty with no photos, other views when their content is blank.
            if (view instanceof Currency_Camera_Picture) {
                empty = ((Currency_Camera_Picture) view).getCount() <= 0;
            } else {
                empty = StringUtils2.isBlank(view.getContent());
            }
            if (empty) {
                ToastUtils.show("请填写" + setting.Label);
                return true;
            }
        }
        return false;
    }

    /**
     * Collects recursively, so pictures in groups nested inside groups are included too.
     */
    private ArrayList<Currency_Camera_Picture> allPictureViews() {
        ArrayList<Currency_Camera_Picture> pictures = new ArrayList<>(pictureViews);
        for (Currency_Groups group : groupViews) {
            for (CustomFieldManager manager : group.getCustomManagers()) {
                pictures.addAll(manager.allPictureViews());
            }
        }
        return pictures;
    }

    /**
     * Takes in the keys the photo uploader answered with (each names its file); photos uploaded
     * before stay known.
     */
    public void setUploadedKeys(List<PhotoKey> keys) {
        // Keys merge into the map by FileName; a later key with the same file name replaces the
        // earlier one.
        if (uploadKeyMap == null) {
            uploadKeyMap = new HashMap<>();
        }
        if (keys != null) {
            for (PhotoKey key : keys) {
                uploadKeyMap.put(key.FileName, key);
            }
        }
    }

    private PhotoKey uploadedKey(String path) {
        // The lookup uses only the last path segment; e.g. "/p/2/a.jpg" looks up "a.jpg".
        return uploadKeyMap == null ? null : uploadKeyMap.get(new File(path).getName());
    }

    /**
     * Local photos (file paths) not uploaded yet, groups included.
     */
    public ArrayList<String> getPhotoPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Currency_Camera_Picture picture : allPictureViews()) {
            for (String path : picture.getPaths()) {
                if (uploadedKey(path) == null) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    /**
     * Web addresses of the photos already on the server that are still shown.
     */
    public ArrayList<String> getPhotoUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (Currency_Camera_Picture picture : allPictureViews()) {
            urls.addAll(picture.getUrls());
        }
        return urls;
    }

    /**
     * Returns null as soon as any local path lacks a key, so callers stop collecting; a picture
     * with no local paths gives an empty list.
     */
    private ArrayList<PhotoKey> uploadedKeys(Currency_Camera_Picture picture) {
        ArrayList<PhotoKey> keys = new ArrayList<>();
        for (String path : picture.getPaths()) {
            PhotoKey key = uploadedKey(path);
            if (key == null) {
                return null;
            }
            keys.add(key);
        }
        return keys;
    }

    /**
     * The values of the custom fields, groups included; a photo field gives one value per photo
     * taken here (its uploaded key), since photos already on the server stay there. Fixed fields
     * go to the listener instead. Returns null while a local photo has no uploaded key yet.
     */
    public ArrayList<BaseCustomFieldValue> collectFieldValues() {
        ArrayList<BaseCustomFieldValue> values = new ArrayList<>();
        // Settings and views are paired by index, as in isInvalid; titles give no value.
        for (int i = 0; i < fieldSettings.size() && i < fieldViews.size(); i++) {
            FieldSettingBase setting = fieldSettings.get(i);
            CustomFramLayout view = fieldViews.get(i);
            FieldSettingType type = FieldSettingType.fromValue(setting.CustomFieldControlType);
            if (type == FieldSettingType.TitleLabel) {
                continue;
            }
            if (isFixedField(setting)) {
                if (customFieldListener == null) {
                    continue;
                }
                if (view instanceof Currency_Camera_Picture) {
                    ArrayList<PhotoKey> keys = uploadedKeys((Currency_Camera_Picture) view);
                    if (keys == null) {
                        return null;
                    }
                    customFieldListener.onPhotoKeysChanged(setting.FixedFieldName, type, keys);
                } else {
                    customFieldListener.onFieldChanged(setting, type, view);
                }
                continue;
            }
            if (type == FieldSettingType.ControlGroup && view instanceof Currency_Groups) {
                for (CustomFieldManager manager : ((Currency_Groups) view).getCustomManagers()) {
                    // Nested managers share this manager's key map, so keys set only on the outer
                    // manager still resolve inside groups.
                    manager.uploadKeyMap = uploadKeyMap;
                    ArrayList<BaseCustomFieldValue> groupValues = manager.collectFieldValues();
                    if (groupValues == null) {
                        return null;
                    }
                    for (BaseCustomFieldValue value : groupValues) {
                        // Every value from a nested manager, including values from its own nested
                        // groups, is tagged with this group setting's ID, overwriting any ID set
                        // deeper down.
                        value.ControlGroupSettingID = setting.ID;
                    }
                    values.addAll(groupValues);
                }
                continue;
            }
            if (view instanceof Currency_Camera_Picture) {
                ArrayList<PhotoKey> keys = uploadedKeys((Currency_Camera_Picture) view);
                if (keys == null) {
                    return null;
                }
                for (PhotoKey key : keys) {
                    // One value per local photo, e.g. two uploaded photos give two values with the
                    // same setting ID and their own Key and Size; URLs already on the server give
                    // none.
                    BaseCustomFieldValue value = createFieldValue(setting.CompanyID, setting.CustomFieldControlType, setting.ID, setting.ControlGroupID, key.Key);
                    value.Size = key.Size;
                    values.add(value);
                }
                continue;
            }
            String content = view.getContent();
            // Blank text fields are left out rather than sent empty.
            if (!StringUtils2.isBlank(content)) {
                values.add(createFieldValue(setting.CompanyID, setting.CustomFieldControlType, setting.ID, setting.ControlGroupID, content));
            }
        }
        if (customFieldListener != null) {
            customFieldListener.onCustomValuesChanged(values);
        }
        return values;
    }

    /**
     * 加载日报自定义选项，加载完成后为控件注册点击事件。
     *
     * @param itemId     配置项ID
     * @param position   控件在选择控件中的序号
     * @param selectView 选择控件
     */
    public void loadDailyItems(final int itemId, final int position, final Currency_Select_one_View selectView) {
        GetDailyReportCustomItemBySettingIDIn in = new GetDailyReportCustomItemBySettingIDIn();
        in.SettingID = itemId;
        // Options arrive asynchronously; the view gets its click listener only on a reply whose
        // Result is "ok", so until then, or after a failure, tapping it does nothing.
        ApiClient.getInstance().postAttendance("GetDailyReportCustomItemBySettingID", in, new BaseResultCallback<GetDailyReportCustomItemBySettingIDRv>(GetDailyReportCustomItemBySettingIDRv.class) {
            @Override
            public void onSuccess(GetDailyReportCustomItemBySettingIDRv rv) {
                if (rv.Result.equals("ok")) {
                    if (dailyReportItems == null) {
                        dailyReportItems = new HashMap<>();
                    }
                    // Stored by setting ID, the same ID the click listener later passes to
                    // showChoiceDialog.
                    dailyReportItems.put(itemId, rv.Items);
                    selectView.setOnClickListener(new ChoiceClickListener(position, itemId));
                }
            }
        });
    }

    /**
     * 加载月报自定义选项，加载完成后为控件注册点击事件。
     *
     * @param itemId     配置项ID
     * @param position   控件在选择控件中的序号
     * @param selectView 选择控件
     */
    public void loadMonthlyItems(final int itemId, final int position, final Currency_Select_one_View selectView) {
        GetMonthlyReportCustomItemBySettingIDIn in = new GetMonthlyReportCustomItemBySettingIDIn();
        in.SettingID = itemId;
        ApiClient.getInstance().postAttendance("GetMonthlyReportCustomItemBySettingID", in, new BaseResultCallback<GetMonthlyReportCustomItemBySettingIDRv>(GetMonthlyReportCustomItemBySettingIDRv.class) {
            @Override
            public void onSuccess(GetMonthlyReportCustomItemBySettingIDRv rv) {
                // Same flow as the daily load; the ChoiceItem entries give their label and value
                // to the view on selection.
                if (rv.Result.equals("ok")) {
                    if (monthlyReportItems == null) {
                        monthlyReportItems = new HashMap<>();
                    }
                    monthlyReportItems.put(itemId, rv.Items);
                    selectView.setOnClickListener(new ChoiceClickListener(position, itemId));
                }
            }
        });
    }

    /**
     * 加载通用自定义选项，加载完成后为控件注册点击事件。
     *
     * @param itemId     配置项ID
     * @param position   控件在选择控件中的序号
     * @param selectView 选择控件
     */
    public void loadCommonItems(final int itemId, final int position, final Currency_Select_one_View selectView) {
        GetCustomItemIn in = new GetCustomItemIn();
        in.SettingID = itemId;
        // The select type set by setSelectType travels with the request.
        in.CustomItemSelectType = itemSelectType.getValue();
        ApiClient.getInstance().postFmcg("GetCommonCustomItemBySettingID", in, new BaseResultCallback<GetCustomItemRv>(GetCustomItemRv.class) {
            @Override
            public void onSuccess(GetCustomItemRv rv) {
                if (rv.Result.equals("ok")) {
                    if (customItems == null) {
                        customItems = new HashMap<>();
                    }
                    customItems.put(itemId, rv.Items);
                    selectView.setOnClickListener(new ChoiceClickListener(position, itemId));//注册点击事件,点击之后再读取选项值
                }
            }
        });
    }

    /**
     * 加载周报自定义选项，加载完成后为控件注册点击事件。
     *
     * @param itemId     配置项ID
     * @param position   控件在选择控件中的序号
     * @param selectView 选择控件
     */
    public void loadWeeklyItems(final int itemId, final int position, final Currency_Select_one_View selectView) {
        GetWeeklyReportCustomItemBySettingIDIn in = new GetWeeklyReportCustomItemBySettingIDIn();
        in.SettingID = itemId;
        ApiClient.getInstance().postAttendance("GetWeeklyReportCustomItemBySettingID", in, new BaseResultCallback<GetWeeklyReportCustomItemBySettingIDRv>(GetWeeklyReportCustomItemBySettingIDRv.class) {
            @Override
            public void onSuccess(GetWeeklyReportCustomItemBySettingIDRv rv) {
                // Same flow as the daily load; the ChoiceItem2 entries give their itemLabel and
                // itemValue to the view on selection.
                if (rv.Result.equals("ok")) {
                    if (weeklyReportItems == null) {
                        weeklyReportItems = new HashMap<>();
                    }
                    weeklyReportItems.put(itemId, rv.Items);
                    selectView.setOnClickListener(new ChoiceClickListener(position, itemId));
                }
            }
        });
    }

}
