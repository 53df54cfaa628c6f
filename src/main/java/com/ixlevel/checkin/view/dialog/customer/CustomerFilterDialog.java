/*
 * Customer filter drop-down with two panes and a strip of chips. The left list holds three filter
 * types at the positions given by the constants below; tapping one puts that type's adapter into
 * the right list, and the same adapter handles clicks there. When a right-side adapter reports a
 * change through an OnItemCheckedListener, the matching chip group is rebuilt (1 category, 2
 * industry, 3 people count), and the left type is marked checked unless its default first item is
 * selected. Tapping a chip removes it and undoes the choice in its adapter; reset clears
 * everything, and callers read the chips through getCustomerFilters.
 */
package com.ixlevel.checkin.view.dialog.customer;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.CheckableFilterAdapter;
import com.ixlevel.checkin.adapter.FilterChoiceAdapter;
import com.ixlevel.checkin.adapters.horizontal.CheckableStringAdapter;
import com.ixlevel.checkin.adapters.horizontal.HorizontalChoiceAdapter;
import com.ixlevel.checkin.adapters.horizontal.HorizontalItem;
import com.ixlevel.checkin.enmu.NumberOfPeopleEnum;
import com.ixlevel.checkin.entity.CustomerCategory;
import com.ixlevel.checkin.entity.Industry;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.CustomPopupWindow;
import com.ixlevel.checkin.view.HorizontalListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CustomerFilterDialog {
    /**
     * These indexes must match the order in which the three labels are added to the left list in
     * createDialog.
     */
    private static final int CUSTOMER_CATEGORY_POSITION = 0;
    private static final int CUSTOMER_INDUSTRY_POSITION = 1;
    private static final int CUSTOMER_NUMBER_OF_PEOPLE_POSITION = 2;
    private Activity activity;
    private CustomPopupWindow dialog;
    private ViewGroup content;
    private View belowView;
    private HorizontalListView hlv_filter_dcf;
    private Button btn_reset_dcf;
    private Button btn_sure_dcf;
    private Handler handler = new Handler();
    private PopupWindow.OnDismissListener onDismissListener;
    private ListView leftLv;
    private ListView rightLv;
    private HorizontalChoiceAdapter customerFilterAdapter;

    private CheckableStringAdapter filterTypeAdapter;
    private CheckableFilterAdapter<CustomerCategory> customerCategoryAdapter;
    private CheckableFilterAdapter<Industry> industryAdapter;
    private FilterChoiceAdapter<NumberOfPeopleEnum> numberOfPeopleAdapter;

    /**
     * Shared by the chip strip and the left type list, and told apart by the parent view's id; the
     * right list uses each adapter as its own click listener instead.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                //移除已选的客户筛选条件
                case R.id.hlv_filter_dcf:
                    onClickCustomerFilterItem(position);
                    break;
                //选中筛选条件类型
                case R.id.lv_filter_type:
                    onClickFilterTypeItem(position);
                    break;
            }
        }

        // Marks the tapped type in the left list and swaps both the right list's adapter and its
        // click listener, so clicks always reach the adapter being shown. A position outside 0 to
        // 2 only changes the left selection.
        private void onClickFilterTypeItem(int position) {
            filterTypeAdapter.setSelectedPosition(position);
            filterTypeAdapter.notifyDataSetChanged();
            switch (position) {
                case CUSTOMER_CATEGORY_POSITION:
                    bindAdapterView(rightLv, customerCategoryAdapter, customerCategoryAdapter);
                    break;
                case CUSTOMER_INDUSTRY_POSITION:
                    bindAdapterView(rightLv, industryAdapter, industryAdapter);
                    break;
                case CUSTOMER_NUMBER_OF_PEOPLE_POSITION:
                    bindAdapterView(rightLv, numberOfPeopleAdapter, numberOfPeopleAdapter);
                    break;
            }
        }

        // The chip is read before it is removed, because removal shifts the positions that follow.
        // Its group decides the undo: categories and industries toggle the stored value in their
        // adapter, while the people count adapter is reset as a whole. For example, with chips [a
        // category, a people range], a tap at position 1 removes the people chip and resets that
        // adapter.
        private void onClickCustomerFilterItem(int position) {
            HorizontalItem horizontalItem = customerFilterAdapter.getItem(position);
            customerFilterAdapter.getData().remove(position);
            customerFilterAdapter.notifyDataSetChanged();
            switch (horizontalItem.group) {
                case 1:
                    customerCategoryAdapter.toggleItem((CustomerCategory) horizontalItem.value);
                    break;
                case 2:
                    industryAdapter.toggleItem((Industry) horizontalItem.value);
                    break;
                case 3:
                    numberOfPeopleAdapter.reset();
                    break;
            }
        }
    };

    /**
     * Registered on the popup in createDialog. It notifies onDismissListener, which must be set,
     * starts the out-animation, and removes the window with superDismiss 300 ms later so the
     * animation can play.
     */
    private CustomPopupWindow.IntercepterDismissListener intercepterDismissListener = new CustomPopupWindow.IntercepterDismissListener() {
        @Override
        public void onIntercept() {
            onDismissListener.onDismiss();
            Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.task_type_dialog_anim_out);
            content.startAnimation(outAnimation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.superDismiss();
                }
            }, 300);
        }
    };

    /**
     * Turns the checked industries into group 2 chips labeled with the industry hint and showing
     * each industry's toLabel text. When the adapter's first item is checked, the list is dropped,
     * so replaceGroup(2, null) clears the group and the left industry entry is shown unchecked. A
     * null or empty result also passes null.
     */
    private OnItemCheckedListener<ArrayList<Industry>> onIndustryItemsCheckedListener = new OnItemCheckedListener<ArrayList<Industry>>() {
        @Override
        public void onItemChecked(ArrayList<Industry> industries, BaseListAdapter adapter) {
            ArrayList<HorizontalItem> items = null;
            if (industries != null && !industries.isEmpty()) {
                items = new ArrayList<>();
                for (Industry industry : industries) {
                    HorizontalItem horizontalItem = new HorizontalItem();
                    horizontalItem.group = 2;
                    horizontalItem.label = getString(R.string.filter_industry_hint);
                    horizontalItem.value = industry;
                    horizontalItem.subtitle = industry.toLabel();
                    items.add(horizontalItem);
                }
            }
            filterTypeAdapter.setChecked(CUSTOMER_INDUSTRY_POSITION, !industryAdapter.isFirstChecked());
            if (industryAdapter.isFirstChecked()) {
                items = null;
            }
            customerFilterAdapter.replaceGroup(2, items);
        }
    };

    /**
     * Applies the same rule to categories in group 1: chips appear only when something other than
     * the first item, ALL_CATEGORY (inserted in createDialog), is checked.
     */
    private OnItemCheckedListener<ArrayList<CustomerCategory>> onCategoyItemsCheckedListener = new OnItemCheckedListener<ArrayList<CustomerCategory>>() {
        @Override
        public void onItemChecked(ArrayList<CustomerCategory> categories, BaseListAdapter adapter) {
            filterTypeAdapter.setChecked(CUSTOMER_CATEGORY_POSITION, !customerCategoryAdapter.isFirstChecked());
            ArrayList<HorizontalItem> items = null;
            if (categories != null && !categories.isEmpty()) {
                items = new ArrayList<>();
                for (CustomerCategory category : categories) {
                    HorizontalItem horizontalItem = new HorizontalItem();
                    horizontalItem.group = 1;
                    horizontalItem.label = getString(R.string.filter_customertype_hint);
                    horizontalItem.value = category;
                    horizontalItem.subtitle = category.toLabel();
                    items.add(horizontalItem);
                }
            }
            if (customerCategoryAdapter.isFirstChecked()) {
                items = null;
            }
            customerFilterAdapter.replaceGroup(1, items);
        }
    };

    /**
     * People count is a single value. The default choice removes group 3; any other value becomes
     * one chip whose subtitle is the enum's toString, passed to replaceGroupItem for group 3.
     */
    private OnItemCheckedListener<NumberOfPeopleEnum> onNopItemCheckedListener = new OnItemCheckedListener<NumberOfPeopleEnum>() {
        @Override
        public void onItemChecked(NumberOfPeopleEnum numberOfPeopleEnum, BaseListAdapter adapter) {
            NumberOfPeopleEnum item = numberOfPeopleEnum;
            filterTypeAdapter.setChecked(CUSTOMER_NUMBER_OF_PEOPLE_POSITION, !numberOfPeopleAdapter.isDefaultChecked());
            if (numberOfPeopleAdapter.isDefaultChecked()) {
                customerFilterAdapter.removeGroup(3);
            } else {
                HorizontalItem horizontalItem = new HorizontalItem();
                horizontalItem.group = 3;
                horizontalItem.label = getString(R.string.filter_number_of_people_hint);
                horizontalItem.value = item;
                horizontalItem.subtitle = item.toString();
                customerFilterAdapter.replaceGroupItem(3, horizontalItem);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reset_dcf:
                    //重置所有筛选条件
                    onClickReset();
                    break;
                case R.id.btn_sure_dcf:
                    //关闭弹窗
                    onClickSure();
                    break;
            }
        }

        // Confirm only closes the popup; the chosen filters stay in the chip strip for
        // getCustomerFilters to read.
        private void onClickSure() {
            dismiss();
        }

        // Resets the left type marks, all three option adapters and the chip strip together so
        // that they agree with each other; the popup stays open.
        private void onClickReset() {
            filterTypeAdapter.reset();
            customerCategoryAdapter.reset();
            industryAdapter.reset();
            numberOfPeopleAdapter.reset();
            customerFilterAdapter.reset();
        }
    };

    /**
     * Sets the adapter and the click listener in one step; callers in this class pass the same
     * adapter object as both.
     */
    public void bindAdapterView(ListView lv, ListAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(onItemClickListener);
    }

    public CustomerFilterDialog(Activity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the whole view tree once. show() calls it lazily, so every adapter field stays null
     * until the first show().
     */
    private void createDialog() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View outView = layoutInflater.inflate(R.layout.layout_customer_dialog, null);
        content = (ViewGroup) outView.findViewById(R.id.dialog_content);

        hlv_filter_dcf = (HorizontalListView) content.findViewById(R.id.hlv_filter_dcf);
        customerFilterAdapter = new HorizontalChoiceAdapter(activity, hlv_filter_dcf);
        hlv_filter_dcf.setAdapter(customerFilterAdapter);
        hlv_filter_dcf.setOnItemClickListener(onItemClickListener);
        View background = outView.findViewById(R.id.dialog_background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //过滤类型选项列表控件
        leftLv = (ListView) outView.findViewById(R.id.lv_filter_type);
        // Left-list labels, added in the order the position constants expect.
        ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.filter_customertype_hint));
        values.add(getString(R.string.filter_industry_hint));
        values.add(getString(R.string.filter_number_of_people_hint));
        leftLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        filterTypeAdapter = new CheckableStringAdapter(activity);
        filterTypeAdapter.refresh(values);
        leftLv.setAdapter(filterTypeAdapter);
        leftLv.setOnItemClickListener(onItemClickListener);
        //选项控件
        rightLv = (ListView) outView.findViewById(R.id.lv_filters);

        numberOfPeopleAdapter = new FilterChoiceAdapter<>(activity);
        numberOfPeopleAdapter.enableCheckFirtItemAsDefault();
        numberOfPeopleAdapter.refresh(NumberOfPeopleEnum.PEOPLE_RANGES);
        numberOfPeopleAdapter.setOnItemCheckedListener(onNopItemCheckedListener);

        customerCategoryAdapter = new CheckableFilterAdapter<>(activity);
        customerCategoryAdapter.setSingleChoice(true);
        customerCategoryAdapter.enableCheckFirtItemAsDefault(); //设置第一项为全部
        // The cached list must be a mutable ArrayList. ALL_CATEGORY is inserted at index 0 so it
        // becomes the first item that the category listener treats as the default, and the list is
        // then cast back to ArrayList.
        List<CustomerCategory> categories = CacheUtils.getList("CustomerCategory", new TypeToken<ArrayList<CustomerCategory>>() {
        }.getType());
        categories.add(0, CustomerCategory.ALL_CATEGORY);
        customerCategoryAdapter.refresh((ArrayList<CustomerCategory>) categories);
        customerCategoryAdapter.setOnItemCheckedListener(onCategoyItemsCheckedListener);

        industryAdapter = new CheckableFilterAdapter<>(activity);
        industryAdapter.setSingleChoice(true);
        industryAdapter.enableCheckFirtItemAsDefault(); //设置第一项为全部
        // Industries come from Industry.filterIndustries with nothing inserted, so that list's own
        // first entry is the one isFirstChecked refers to.
        industryAdapter.refresh(Industry.filterIndustries);
        industryAdapter.setOnItemCheckedListener(onIndustryItemsCheckedListener);
        // The right list starts on categories, which matches left position 0.
        bindAdapterView(rightLv, customerCategoryAdapter, customerCategoryAdapter);

        btn_reset_dcf = (Button) outView.findViewById(R.id.btn_reset_dcf);
        btn_sure_dcf = (Button) outView.findViewById(R.id.btn_sure_dcf);
        btn_reset_dcf.setOnClickListener(onClickListener);
        btn_sure_dcf.setOnClickListener(onClickListener);

        // The window animation is turned off so only the view animations play; a background
        // drawable with focusable and outside-touchable lets an outside touch close the popup.
        dialog = new CustomPopupWindow(outView);
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setAnimationStyle(0);
        dialog.setIntercepterDismissListener(intercepterDismissListener);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    public void setBelowView(View belowView) {
        this.belowView = belowView;
    }

    public void setOnDimissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Creates the popup on first use, so belowView must be set beforehand. If the popup is already
     * visible, it is dismissed and shown again with the in-animation.
     */
    public void show() {
        if (dialog == null) {
            createDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        Animation translateAnimation = AnimationUtils.loadAnimation(activity, R.anim.task_type_dialog_anim_in);

        content.startAnimation(translateAnimation);

        dialog.showAsDropDown(belowView);
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Only valid after the first show(), because customerFilterAdapter is created in createDialog.
     */
    public ArrayList<HorizontalItem> getCustomerFilters() {
        return customerFilterAdapter.getData();
    }

    /**
     * Looks the anchor up in the activity's view hierarchy; the view must exist before show() is
     * called.
     */
    public void setBelowView(int belowViewId) {
        belowView = activity.findViewById(belowViewId);
    }
}
