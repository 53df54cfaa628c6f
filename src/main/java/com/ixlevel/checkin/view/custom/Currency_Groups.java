/*
 * Lets the user fill in a repeatable block of custom fields as numbered rows, with up to 20 rows
 * per group. setFieldSettingBases supplies the template settings and builds the first row; after
 * that, the add button or addFieldSettings builds each further row from clones of that template.
 * Each row gets its own CustomFieldManager. Row state lives in five lists that run side by side,
 * so a row's delete button, view, manager, settings and title all share one index.
 * setCustomItemSelectType must be called before any row is built, because building a row reads it.
 * setCustomValue and setStoreType then look up a field by using the same index in a row's settings
 * list and in its manager's field views.
 */
package com.ixlevel.checkin.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.CustomItemSelectType;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自定义控件组
 */
public class Currency_Groups extends CustomFramLayout {

    private LinearLayout ll_Views;
    private Context mContext;
    private CurrencyTextView tv_Store;

    private Button btn_Add;

    /**
     * Number for the next row, starting at 1. It goes up once per built row and never goes down,
     * so a deleted row's number is never reused.
     */
    private int mCount = 1;
    /**
     * btn_Dels, custom_views, customManager, fields and titles run side by side: index k in each
     * is the same row, so every add and delete must change all five at that index.
     */
    private ArrayList<Button> btn_Dels;
    private ArrayList<View> custom_views;
    private ArrayList<CustomFieldManager> customManager;
    private ArrayList<ArrayList<FieldSettingBase>> fields;
    private ArrayList<TextView> titles;
    /**
     * Template settings that each added row clones. This is the same list object that the first
     * row uses as its own settings.
     */
    private ArrayList<FieldSettingBase> m_FiledSettingBaseData;
    private CustomItemSelectType customItemSelectType;// 选择自定义明细的类型

    private boolean isMark;
    private String mPath;

    private OnClickListener onClickDeleteBtnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The last remaining row can never be deleted.
            if (btn_Dels.size() <= 1)
                return;
            // The tag holds the button's current index in btn_Dels. delView keeps it in step after
            // every removal.
            int postion = (Integer) v.getTag();
            delView(postion);
        }
    };

    /**
     * Removes the row at postion from all five lists and from the layout, then renumbers the rows
     * that are left. For example, deleting index 1 of three rows shifts the old third row to index
     * 1, so its tag becomes 1 and its title becomes "第2条".
     */
    private void delView(int postion) {
        btn_Dels.remove(postion);
        fields.remove(postion);
        customManager.remove(postion);

        ll_Views.removeView(custom_views.get(postion));
        custom_views.remove(postion);
        titles.remove(postion);

        // Tags and titles must be rewritten because the indices after the removed row have shifted
        // down by one.
        if (!ListUtils.isEmpty(btn_Dels)) {
            for (int i = 0; i < btn_Dels.size(); i++) {
                btn_Dels.get(i).setTag(i);
                setTitleCount(titles.get(i), i + 1);
            }
        }

        // When one row is left, its delete button is hidden to match the guard in the click
        // listener.
        if (btn_Dels != null && btn_Dels.size() == 1) {
            btn_Dels.get(0).setVisibility(View.GONE);
        }
    }

    public Currency_Groups(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Currency_Groups(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In show mode the add button and the whole group are hidden. Each row's fields are hidden
     * later as the row is built in fillData.
     */
    public Currency_Groups(Context context, boolean isShow, String mPath) {
        super(context);
        this.isShwo = isShow;
        this.mPath = mPath;

        if (isShow) {
            if (btn_Add != null) {
                btn_Add.setVisibility(View.GONE);
            }

            this.setVisibility(GONE);
        }
        // Starts with an empty manager list, and fillData appends one manager per row.
        customManager = new ArrayList<>();
    }

    /**
     * 添加自定义控件
     */
    public void addFieldSettings() {
        // 条目个数达到上限时提示用户
        if (fields != null && fields.size() >= 20) {
            ToastUtils2.showShortToast("一个控件组最多只能添加20条");
            return;
        }

        // Each clone is stamped with this row's number so setCustomValue can tell apart rows built
        // from the same template. For example, after the first row (number 1), the next added
        // row's clones get ControlGroupID 2.
        ArrayList<FieldSettingBase> fieldSettingBase = new ArrayList<>();
        for (FieldSettingBase fieldSetting : m_FiledSettingBaseData) {
            FieldSettingBase tempFieldSettingBase = (FieldSettingBase) fieldSetting.clone();
            tempFieldSettingBase.ControlGroupID = mCount;
            fieldSettingBase.add(tempFieldSettingBase);
        }
        fields.add(fieldSettingBase);
        fillData(fieldSettingBase);
    }

    /**
     * Inflates one row, wires its delete button and title, builds its fields through a new
     * CustomFieldManager, and appends the row to the lists and the layout. The caller must already
     * have added this row's settings to fields, because the delete-button choice below reads
     * fields.size().
     */
    private void fillData(ArrayList<FieldSettingBase> fieldSettingBase) {
        // 填充数据
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_fram_layout, null);
        LinearLayout mLlcustom = (LinearLayout) view.findViewById(R.id.ll_currency_Fields);
        Button btn_Del = (Button) view.findViewById(R.id.btn_Del_custom);

        btn_Del.setOnClickListener(onClickDeleteBtnListener);
        // 每添加一条自定义控件，就加入一个btn_Del到btn_Dels中,并且btn_Del的tag存着btn_Dels中相同角标
        btn_Del.setTag(btn_Dels.size());
        // 标题栏第几条
        TextView tv_Title = (TextView) view.findViewById(R.id.tv_CurrencyTitle);
        // Titles stay plain while there is only one row and become numbered from the second row
        // on.
        titles.add(tv_Title);
        // When the second row arrives, btn_Dels still holds one entry and titles holds two. So the
        // first title is renumbered to 1 and the new one is numbered 2.
        if (btn_Dels.size() >= 1) {
            if (btn_Dels.size() == 1) {
                setTitleCount(titles.get(0), 1);
            }
            setTitleCount(tv_Title, titles.size());
        } else {
            // The single first row shows the group name with no count.
            tv_Title.setText(viewMode.str_Name);
        }

        // 初始化管理器
        CustomFieldManager currencyCustomManager = new CustomFieldManager(mLlcustom, mContext, isShwo, mCount, mPath + "/" + mCount + "/");
        // The manager above uses the path mPath + "/" + mCount + "/". For example, with mPath "a"
        // and mCount 2 it is "a/2/".
        currencyCustomManager.setMarkMode(isMark);
        currencyCustomManager.setSelectType(customItemSelectType.getValue());
        customManager.add(currencyCustomManager);
        // 添加自定义控件
        currencyCustomManager.buildFieldViews(fieldSettingBase);
        // In show mode every field view is hidden except CurrencyTitleView ones. setCustomValue
        // makes a field visible again once it receives a value.
        if (isShwo && !ListUtils.isEmpty(currencyCustomManager.fieldViews)) {
            for (CustomFramLayout fieldView : currencyCustomManager.fieldViews) {
                if (!fieldView.getClass().getName().equals(CurrencyTitleView.class.getName())) {
                    fieldView.setVisibility(GONE);
                }
            }
        }

        // Delete buttons appear only when there are at least two rows and the group is not in show
        // mode, and the first row's button is revealed at the same moment.
        if (fields.size() > 1 && !this.isShwo) {
            btn_Del.setVisibility(View.VISIBLE);
            if (btn_Dels.size() > 0) {
                btn_Dels.get(0).setVisibility(View.VISIBLE);
            }
        } else {
            btn_Del.setVisibility(View.GONE);
        }

        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeAllViews();
        }

        // The new button is added after its tag was set from the old size, so the tag equals its
        // index.
        btn_Dels.add(btn_Del);
        custom_views.add(view);
        ll_Views.addView(view);
        mCount++;

        // Runs the store setting again over all rows so the new row's image fields get it too.
        setStoreType(tv_Store);
    }

    /**
     * 获取当前控件下添加的所有控件组即对应的添加明细点+
     */
    public ArrayList<CustomFieldManager> getCustomManagers() {
        // Returns the live list, one manager per row in row order.
        return customManager;
    }

    @Override
    void init(Context ctx) {
        inflate(ctx, R.layout.custom_groups, this);
        mContext = ctx;
        ll_Views = (LinearLayout) findViewById(R.id.ll_Groups_Views);
        viewMode.tv_Name = (TextView) findViewById(R.id.tv_CurrencyTitle);
        btn_Add = (Button) findViewById(R.id.btn_currency_Add);

        btn_Add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFieldSettings();
            }
        });
        customManager = new ArrayList<>();
    }

    @Override
    void initStyle(Context ctx, AttributeSet attrs) {

    }

    /**
     * Must be set before the first row is built, because fillData calls getValue on it.
     */
    public void setCustomItemSelectType(CustomItemSelectType customItemSelectType) {
        this.customItemSelectType = customItemSelectType;
    }

    /**
     * 设置单据控件内容
     *
     * @param customFieldValue   客户自定义控件值
     * @return 是否找到并设置了对应的控件
     */
    public boolean setCustomValue(BaseCustomFieldValue customFieldValue, boolean isReviewStartup) {
        // Walks rows in order, skipping rows whose manager has resultHandled set. The first
        // setting matching both the setting ID and the row number gets the value, so each call
        // sets at most one field.
        for (int j = 0; j < fields.size(); j++) {
            ArrayList<FieldSettingBase> fieldSettings = fields.get(j);
            // 如果已经处理结果，跳过该组
            if (customManager.get(j).resultHandled) {
                continue;
            }
            for (int i = 0; i < fieldSettings.size(); i++) {
                FieldSettingBase fieldSetting = fieldSettings.get(i);
                FieldSettingType type = FieldSettingType.fromValue(fieldSetting.CustomFieldControlType);
                // 设置自定义字段的值,按ID判断设置自定义控件的值
                if (fieldSetting.ID == customFieldValue.CustomFieldSettingID && fieldSetting.ControlGroupID == customFieldValue.ControlGroupID) {

                    if (customFieldValue.CustomFieldControlType == FieldSettingType.Image.getValue()) {
                        // Position i in fieldViews is taken to be the view built for setting i,
                        // and an image setting's view is cast to Currency_Camera_Picture.
                        Currency_Camera_Picture cameraPicture = ((Currency_Camera_Picture) customManager.get(j).fieldViews.get(i));
                        cameraPicture.setVisibility(VISIBLE);
                        cameraPicture.refreshDataUrl(customFieldValue.Value);
                    } else {
                        customManager.get(j).fieldViews.get(i).setVisibility(View.VISIBLE);
                        // Time and PeriodOfTime views are cast to Currency_Select_one_View for
                        // their setContent overload.
                        if (type == FieldSettingType.Time || type == FieldSettingType.PeriodOfTime) {
                            ((Currency_Select_one_View) customManager.get(j).fieldViews.get(i)).setContent(customFieldValue.Value, isReviewStartup);
                        } else {
                            customManager.get(j).fieldViews.get(i).setContent(customFieldValue.Value,
                                    isReviewStartup);
                        }
                    }
                    return true;
                }

            }
        }
        // No row held a setting with this ID and row number, or every row was already handled.
        return false;
    }

    /**
     * Must be called before addFieldSettings, because it creates the lists and the template that
     * row building needs.
     */
    public void setFieldSettingBases(ArrayList<FieldSettingBase> data) {
        // 赋值之前把组控件设置初始化值1，防止有设置过其他值
        for (FieldSettingBase fieldSetting : data) {
            // Changes the caller's objects in place, so the first row and the template both start
            // at row number 1.
            fieldSetting.ControlGroupID = 1;
        }

        m_FiledSettingBaseData = data;
        if (btn_Dels == null)
            btn_Dels = new ArrayList<>();
        if (custom_views == null)
            custom_views = new ArrayList<>();
        if (fields == null)
            fields = new ArrayList<>();
        if (titles == null)
            titles = new ArrayList<>();
        // 添加初始的一条明细
        fields.add(data);
        fillData(data);
    }

    /**
     * 设置标记模式
     */
    public void setMarkMode(boolean isMark) {
        this.isMark = isMark;
    }

    /**
     * Stores the store view for rows built later, and passes it to every image field of the
     * existing rows by matching the setting index to the view index.
     */
    public void setStoreType(CurrencyTextView tv_Store) {
        // 选择仓库情况
        this.tv_Store = tv_Store;
        if (!ListUtils.isEmpty(fields)) {
            for (int k = 0; k < fields.size(); k++) {
                ArrayList<FieldSettingBase> fieldSettings = fields.get(k);
                if (ListUtils.isEmpty(fieldSettings)) {
                    continue;
                }

                for (int i = 0; i < fieldSettings.size(); i++) {
                    if (fieldSettings.get(i).CustomFieldControlType == FieldSettingType.Image.getValue()) {
                        // 判断图片的控件的仓库情况
                        ((Currency_Camera_Picture) customManager.get(k).fieldViews.get(i)).setStoreType(tv_Store);
                    }
                }
            }
        }
    }

    public void setTitle(String name) {
        viewMode.str_Name = name;
    }

    /**
     * For example, name "明细" and count 3 give "明细 第3条".
     */
    public void setTitleCount(TextView textView, int count) {
        textView.setText(viewMode.str_Name + " 第" + count + "条");
    }
}
