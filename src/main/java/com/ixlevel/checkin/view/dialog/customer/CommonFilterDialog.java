/*
 * Shows a dropdown filter panel in a popup under an anchor view. It has a left list of filter
 * categories, a right list with the choices for the selected category, and a horizontal strip of
 * chips that sums up the current choices. setData must be called before createDialog or show,
 * because createDialog builds one right-hand adapter and one left row per CommonFilterItem, in the
 * same order, so an index means the same category everywhere. Checks in the right lists reach
 * onItemCheckedListener. That listener updates the left check marks and the chip groups, or starts
 * a picker activity. The picker results come back through the refer methods, which read the shared
 * position field recorded by the last check callback.
 */
package com.ixlevel.checkin.view.dialog.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.CheckableFilterAdapter;
import com.ixlevel.checkin.adapter.FilterChoiceAdapter;
import com.ixlevel.checkin.adapters.horizontal.CheckableStringAdapter;
import com.ixlevel.checkin.adapters.horizontal.HorizontalChoiceAdapter;
import com.ixlevel.checkin.adapters.horizontal.HorizontalItem;
import com.ixlevel.checkin.activity.DepartmentSelecctActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.StoreZone;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.entity.fmcg.ProductCategory;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.fmcc.product.ProductLibFragment;
import com.ixlevel.checkin.manager.ScreenFilterManager;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.CustomPopupWindow;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class CommonFilterDialog {
    /**
     * Anchor for showAsDropDown; must be set through one of the setBelowView overloads before
     * show.
     */
    private View belowView;
    /**
     * Stays null until show or createDialog runs; dismiss and isShowing check for null so they can
     * be called earlier.
     */
    private CustomPopupWindow dialog;
    /**
     * Chip strip; each chip's group is the index of the left row and right adapter it belongs to.
     */
    private HorizontalListView hlv_filter_dcf;
    private Button btn_reset_dcf;
    private Button btn_sure_dcf;
    private ListView leftLv;
    private ListView rightLv;
    private FrameLayout rightHeaderFl;
    /**
     * Left category list; a row's checked state marks a category that has a non-default choice,
     * and getSelectItems reads those states.
     */
    private CheckableStringAdapter filterTypeAdapter;
    /**
     * Holds the chips; replaceGroup, replaceGroupItem and removeGroup address chips by their
     * category index.
     */
    private HorizontalChoiceAdapter customerFilterAdapter;
    /**
     * Root inside the inflated layout; enter and exit animations run on it, and findViewById
     * searches it first.
     */
    private ViewGroup content;
    private Activity activity;
    /**
     * Despite the note above, only onItemCheckedListener writes this, as the index of the adapter
     * that reported the check; the refer methods read it to find which category a picker result
     * belongs to.
     */
    int position;//暂存漏斗筛选点击左边ListView项的Index，便于右边ListView修改所选项
    /**
     * Category labels in left-row order; a label may carry an extra part after
     * StringUtils2.DELIMITER, which is split off into chip label and extra.
     */
    private ArrayList<String> leftData;//暂存漏斗筛选左边ListView的数据源
    /**
     * Index i matches commonFilterItems index i and left row i.
     */
    private ArrayList<FilterChoiceDialogAdapter> rightAdapters;//暂存漏斗筛选右边ListView的Adapter
    private PopupWindow.OnDismissListener onDismissListener;
    private ScreenFilterManager.ResetListener onDataRestListener;
    /**
     * Must be set with setData before createDialog; createDialog iterates it without a null check.
     */
    private ArrayList<CommonFilterItem> commonFilterItems;
    /**
     * When true, the slide animations are skipped and the flag is also passed to the chip adapter.
     */
    private boolean isReport;

    /**
     * Created in the field initializer, so it posts to the Looper of the thread that constructs
     * the dialog; used only for the delayed dismissal.
     */
    private Handler handler = new Handler();

    /**
     * Header views keyed by category index, filled for every category in createDialog and, as a
     * fallback, in bindAdapterView; findViewById also searches these views.
     */
    private SparseArray<View> headerViewCache = new SparseArray<>();

    /**
     * 绑定筛选项的Adapter
     */
    public void bindAdapterView(int position) {

        // The category's adapter serves both as data source and as item click handler for the
        // right list; needs createDialog to have run, and an index outside rightAdapters throws.
        rightLv.setAdapter(rightAdapters.get(position));
        rightLv.setOnItemClickListener(rightAdapters.get(position));

        CommonFilterItem filterItem = commonFilterItems.get(position);
        // The cached header must be detached first: adding a view that already has a parent
        // throws, and reusing the cached view keeps whatever state its widgets hold when the user
        // switches categories.
        rightHeaderFl.removeAllViews();
        if (filterItem.headerViewRes != 0) {
            // Normally already filled by createDialog; inflating here covers any index that has no
            // header yet.
            if (headerViewCache.get(position) == null) {
                View child = activity.getLayoutInflater().inflate(filterItem.headerViewRes, rightHeaderFl, false);
                headerViewCache.put(position, child);
            }
            rightHeaderFl.addView(headerViewCache.get(position));
        }
    }

    /**
     * isReport stays false, so show and dismiss play the slide animations.
     */
    public CommonFilterDialog(Activity activity) {

        this.activity = activity;
    }

    public CommonFilterDialog(Activity activity, boolean isReport) {

        this.isReport = isReport;
        this.activity = activity;
    }

    /**
     * One listener serves both the chip strip and the left list, chosen by the clicked parent's
     * view id.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.hlv_filter_dcf:
                    onClickCustomerFilterItem(position);
                    break;
                case R.id.filter_type_lv:
                    onClickFilterTypeItem(position);
                    break;
                default:
                    break;
            }
        }

        // Highlights the tapped category and swaps the right list and header to that category.
        private void onClickFilterTypeItem(int position) {

            filterTypeAdapter.setSelectedPosition(position);
            filterTypeAdapter.notifyDataSetChanged();
            bindAdapterView(position);
        }

        private void onClickCustomerFilterItem(int position) {
            // The chip is read before it is removed, because removal shifts the following chips
            // down.
            HorizontalItem horizontalItem = customerFilterAdapter.getItem(position);
            customerFilterAdapter.getData().remove(position);
            customerFilterAdapter.notifyDataSetChanged();
            // Undoes the choice the chip stood for: a multi-choice adapter toggles that one value
            // off, while a single-choice adapter is fully reset and its left row unchecked. Other
            // adapter kinds only lose the chip.
            FilterChoiceDialogAdapter adapter = rightAdapters.get(horizontalItem.group);
            if (adapter instanceof CheckableFilterAdapter) {
                CheckableFilterAdapter checkableFilterAdapter = (CheckableFilterAdapter) adapter;
                checkableFilterAdapter.toggleItem((ChoiceAdapterInterface) horizontalItem.value);
            } else if (adapter instanceof FilterChoiceAdapter) {
                filterTypeAdapter.setChecked(horizontalItem.group, false);
                adapter.reset();
            }
        }
    };

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Looks in content first, then in every cached header, so views inside a header that is not
     * currently attached can still be found. content is only set in createDialog, so this must not
     * run before it. Returns null when no view matches.
     */
    public View findViewById(int resId) {
        View view = content.findViewById(resId);
        if (view != null) {
            return view;
        }
        // Goes through all cached headers, not only the one on screen.
        int headerViewSize = headerViewCache.size();
        for (int i = 0; i < headerViewSize; i++) {
            View header = headerViewCache.valueAt(i);
            if (header != null) {
                view = header.findViewById(resId);
                if (view != null) {
                    return view;
                }
            }

        }
        return null;
    }

    public void setBelowView(int belowViewRes) {

        // Looks up the view in the activity's current layout; an id that is not there leaves
        // belowView null.
        this.belowView = activity.findViewById(belowViewRes);
    }

    public void setBelowView(View belowView) {

        this.belowView = belowView;
    }

    public void show() {
        // The popup is built lazily on the first show, using whatever data setData has provided by
        // then.
        if (dialog == null) {
            createDialog();
        }
        // If the popup is already up, it is dismissed first so that it drops down again with a
        // fresh animation.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (!isReport) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.v_in_from_top);
            content.startAnimation(animation);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            dialog.showAsDropDown(belowView);
        } else {
            dialog.showAsDropDown(belowView);
        }
    }

    /**
     * Does nothing if the popup was never created.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * Handles the reset and confirm buttons, told apart by view id.
     */
    private Button.OnClickListener onClickListener = new Button.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reset_dcf:
                    onClickReset();
                    break;
                case R.id.btn_sure_dcf:
                    onClickSure();
                    break;
            }
        }

        // Confirm only closes the popup; the choices stay in the adapters, and callers read them
        // through getCustomerFilters and getSelectItems.
        private void onClickSure() {
            dismiss();
        }

        private void onClickReset() {
            // Clears the cached list stored under SCREEN_LISTDATA, then clears the left checks,
            // the chips and every right adapter. The listener is told last, so it sees the cleared
            // state.
            CacheUtils.remove("SCREEN_LISTDATA");
            filterTypeAdapter.reset();
            customerFilterAdapter.reset();
            for (FilterChoiceDialogAdapter adapter : rightAdapters) {
                adapter.reset();
            }
            if (onDataRestListener != null) {
                onDataRestListener.onReset();
            }
        }

    };

    /**
     * 创建单个下拉菜单
     */
    public void createDialog() {

        // With a null root, the layout's own root layout params are ignored; the popup's size is
        // set explicitly further down.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_customer_filter, null);
        content = (ViewGroup) view.findViewById(R.id.dialog_DCF);
        hlv_filter_dcf = (HorizontalListView) content.findViewById(R.id.hlv_filter_dcf);
        customerFilterAdapter = new HorizontalChoiceAdapter(activity, hlv_filter_dcf, isReport, true);
        hlv_filter_dcf.setAdapter(customerFilterAdapter);
        hlv_filter_dcf.setOnItemClickListener(onItemClickListener);
        rightHeaderFl = (FrameLayout) content.findViewById(R.id.fl_header);

        // Clicks on this container close the popup through the same path as the dismiss method.
        view.findViewById(R.id.dialog_DCF_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Left rows come from the item labels in the same order as commonFilterItems; if setData
        // was not called, the loop throws.
        leftLv = (ListView) view.findViewById(R.id.filter_type_lv);
        leftData = new ArrayList<>();
        for (CommonFilterItem commonFilterItem : commonFilterItems) {
            leftData.add(commonFilterItem.label);
        }
        // Single-choice mode lets one category row at a time be the active one, while check marks
        // for active filters are kept separately in filterTypeAdapter.
        leftLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        filterTypeAdapter = new CheckableStringAdapter(activity);
        filterTypeAdapter.refresh(leftData);
        leftLv.setAdapter(filterTypeAdapter);
        leftLv.setOnItemClickListener(onItemClickListener);


        rightLv = (ListView) view.findViewById(R.id.filter_type_rv);
        // Built in commonFilterItems order so that adapter i, left row i and chip group i all
        // refer to the same category.
        rightAdapters = new ArrayList<>();

        // Local counter that shadows the position field; it only keys the header cache.
        int position = 0;
        for (CommonFilterItem filterItem : commonFilterItems) {
            // Headers are inflated up front so findViewById can reach their views before the user
            // opens that category.
            if (filterItem.headerViewRes != 0) {
                View header = activity.getLayoutInflater().inflate(filterItem.headerViewRes, rightHeaderFl, false);
                headerViewCache.put(position, header);
            }


            // Incremented after the header is stored, so header keys start at 0.
            position++;

            // singleChoice selects a FilterChoiceAdapter, otherwise a CheckableFilterAdapter. In
            // both, the start-item flags are tested in the order region, product, product type,
            // store, and only the first true flag takes effect.
            if (filterItem.singleChoice) {

                FilterChoiceAdapter adapter = new FilterChoiceAdapter(activity);
                if (filterItem.checkFirstAsDefault) {
                    adapter.enableCheckFirtItemAsDefault();
                }
                if (filterItem.isRegion) {
                    adapter.enableStartItem();
                    adapter.setStartType(FilterChoiceDialogAdapter.StartType.Region);
                } else if (filterItem.isProduct) {
                    adapter.enableStartItem();
                    adapter.setStartType(FilterChoiceDialogAdapter.StartType.Product);
                } else if (filterItem.isProduct_Type) {
                    adapter.enableStartItem();
                    adapter.setStartType(FilterChoiceDialogAdapter.StartType.ProductType);
                } else if (filterItem.isStore) {
                    adapter.enableStartItem();
                    adapter.setStartType(FilterChoiceDialogAdapter.StartType.Store);
                }
                // Raw cast: the item's data list is handed to the adapter without element type
                // checks.
                adapter.refresh((ArrayList) filterItem.data);
                adapter.setOnItemCheckedListener(onItemCheckedListener);
                rightAdapters.add(adapter);
            } else {

                CheckableFilterAdapter adapter = new CheckableFilterAdapter(activity);
                if (filterItem.checkFirstAsDefault) {
                    adapter.enableCheckFirtItemAsDefault();
                }
                // checkFirstAsAll is passed straight to setSingleChoice on the multi-choice
                // adapter.
                adapter.setSingleChoice(filterItem.checkFirstAsAll);
                if (filterItem.isRegion) {
                    adapter.enableStartItem();
                    adapter.setStartType(FilterChoiceDialogAdapter.StartType.Region);
                } else if (filterItem.isProduct) {
                    adapter.enableStartItem();
                    adapter.setStartType(FilterChoiceDialogAdapter.StartType.Product);
                } else if (filterItem.isProduct_Type) {
                    adapter.enableStartItem();
                    adapter.setStartType(FilterChoiceDialogAdapter.StartType.ProductType);
                } else if (filterItem.isStore) {
                    adapter.enableStartItem();
                    adapter.setStartType(FilterChoiceDialogAdapter.StartType.Store);
                }
                adapter.refresh((ArrayList) filterItem.data);
                adapter.setOnItemCheckedListener(onItemCheckedListener);
                rightAdapters.add(adapter);
            }


        }

        // Shows the first category on open; an empty item list makes get(0) throw here.
        bindAdapterView(0);

        btn_reset_dcf = (Button) view.findViewById(R.id.btn_reset_dcf);
        btn_sure_dcf = (Button) view.findViewById(R.id.btn_sure_dcf);
        btn_reset_dcf.setOnClickListener(onClickListener);
        btn_sure_dcf.setOnClickListener(onClickListener);
        // Full width and wrap-content height, with window animation style 0, so the only motion is
        // the slide started on content. Dismissal goes through intercepterDismissListener.
        dialog = new CustomPopupWindow(view);
        dialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setAnimationStyle(0);
        dialog.setIntercepterDismissListener(intercepterDismissListener);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
    }

    /**
     * Runs when the popup is asked to close. It plays the exit slide unless isReport is set, and
     * removes the window 300 ms later.
     */
    private CustomPopupWindow.IntercepterDismissListener intercepterDismissListener = new CustomPopupWindow.IntercepterDismissListener() {
        @Override
        public void onIntercept() {
            if (!isReport) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.v_out_to_top);
                content.startAnimation(animation);
            }
            // The delay lets the exit animation play before superDismiss takes the window away.
            // onDismissListener is called without a null check, so setOnDimissListener must have
            // been called before the popup closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.superDismiss();
                    onDismissListener.onDismiss();
                }
            }, 300);

        }
    };

    /**
     * Listener that the intercepter calls after the delayed close.
     */
    public void setOnDimissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    private OnItemCheckedListener onItemCheckedListener = new OnItemCheckedListener() {

        @Override
        public void onItemChecked(Object checkedItem, BaseListAdapter mAdapter) {

            // Recorded in the field so the refer methods, called later with the picker result,
            // know which category started the picker.
            position = rightAdapters.indexOf(mAdapter);
            if (mAdapter instanceof FilterChoiceAdapter) {
                FilterChoiceAdapter adapter = (FilterChoiceAdapter) mAdapter;

                // A single-choice category counts as active unless its default item is the checked
                // one.
                filterTypeAdapter.setChecked(position, !adapter.isDefaultChecked());
                // A null checkedItem starts a picker chosen by startType. Region and product type
                // open DepartmentSelecctActivity, and product opens ProductLibFragment. The result
                // comes back to the activity under request code 15, 16 or 17. Single-choice
                // pickers pass isRadio true. A Store start type or a null startType starts
                // nothing.
                if (checkedItem == null) {

                    if (adapter.startType != null) {
                        switch (adapter.startType) {
                            case Region:
                                Intent intent = new Intent(activity, DepartmentSelecctActivity.class);
                                intent.putExtra("isRadio", true);
                                intent.putExtra("SELECTE_REGION", true);
                                activity.startActivityForResult(intent, 15);
                                break;
                            case Product:
                                Bundle productArgs = new Bundle();
                                // The second PRODUCT_SELECTMANY put replaces this one, so the
                                // fragment receives false here.
                                productArgs.putSerializable("PRODUCT_SELECTMANY", true);//选择多个商品
                                productArgs.putSerializable("IsSelectMode", true);
                                productArgs.putSerializable("PRODUCT_SELECTMANY", false);//选择多个商品否
                                Intent productIntent = new Intent();
                                productIntent.setClass(activity, FragmentContentActivity.class);
                                productIntent.putExtra("EXTRA_FRAGMENT_NAME", ProductLibFragment.class.getName());
                                productIntent.putExtras(productArgs);
                                activity.startActivityForResult(productIntent, 16);
                                break;
                            case ProductType:
                                Intent productTypeIntent = new Intent(activity, DepartmentSelecctActivity.class);
                                productTypeIntent.putExtra("isRadio", true);
                                productTypeIntent.putExtra("SELECTE_PRODUCT", true);
                                activity.startActivityForResult(productTypeIntent, 17);
                                break;
                        }
                    }
                    return;
                }
                // Checking the default removes the category's chips; any other choice replaces
                // them with one chip.
                if (adapter.isDefaultChecked()) {
                    customerFilterAdapter.removeGroup(position);
                } else {
                    ChoiceAdapterInterface item = (ChoiceAdapterInterface) checkedItem;
                    HorizontalItem horizontalItem = new HorizontalItem();
                    horizontalItem.group = position;
                    // Splits "label + delimiter + extra" into chip label and extra; a label with
                    // no delimiter becomes the whole chip label and leaves extra unset.
                    String[] splitLabel = leftData.get(position).split(StringUtils2.DELIMITER);
                    horizontalItem.label = splitLabel[0];
                    if (splitLabel.length > 1) horizontalItem.extra = splitLabel[1];
                    horizontalItem.value = item;
                    horizontalItem.subtitle = item.toLabel();
                    customerFilterAdapter.replaceGroupItem(position, horizontalItem);
                }
            } else if (mAdapter instanceof CheckableFilterAdapter) {
                CheckableFilterAdapter adapter = (CheckableFilterAdapter) mAdapter;
                if (checkedItem == null) {
                    if (adapter.startType != null) {
                        switch (adapter.startType) {
                            case Region:
                                Intent intent = new Intent(activity, DepartmentSelecctActivity.class);
                                // Multi-choice pickers pass isRadio false; request codes match the
                                // single-choice branch.
                                intent.putExtra("isRadio", false);
                                intent.putExtra("SELECTE_REGION", true);
                                activity.startActivityForResult(intent, 15);
                                break;
                            case Product:
                                Bundle productArgs = new Bundle();
                                // Both puts set PRODUCT_SELECTMANY to true, so the product picker
                                // allows several products.
                                productArgs.putSerializable("PRODUCT_SELECTMANY", true);//选择多个商品
                                productArgs.putSerializable("IsSelectMode", true);
                                productArgs.putSerializable("PRODUCT_SELECTMANY", true);//选择多个商品
                                Intent productIntent = new Intent();
                                productIntent.setClass(activity, FragmentContentActivity.class);
                                productIntent.putExtra("EXTRA_FRAGMENT_NAME", ProductLibFragment.class.getName());
                                productIntent.putExtras(productArgs);
                                activity.startActivityForResult(productIntent, 16);
                                break;
                            case ProductType:
                                Intent productTypeIntent = new Intent(activity, DepartmentSelecctActivity.class);
                                productTypeIntent.putExtra("isRadio", false);
                                productTypeIntent.putExtra("SELECTE_PRODUCT", true);
                                activity.startActivityForResult(productTypeIntent, 17);
                                break;
                            case Store:
                                break;
                        }
                    }
                } else {
                    filterTypeAdapter.setChecked(position, !adapter.isFirstChecked());
                    // Builds one chip per checked item; an empty or null list leaves data null,
                    // which clears the group.
                    ArrayList<HorizontalItem> data = null;
                    ArrayList<ChoiceAdapterInterface> items = (ArrayList<ChoiceAdapterInterface>) checkedItem;
                    if (!ListUtils.isEmpty(items)) {
                        data = new ArrayList<>();
                        for (ChoiceAdapterInterface item : items) {
                            HorizontalItem horizontalItem = new HorizontalItem();

                            horizontalItem.group = position;
                            String[] splitLabel = leftData.get(position).split(StringUtils2.DELIMITER);
                            horizontalItem.label = splitLabel[0];
                            if (splitLabel.length > 1) horizontalItem.extra = splitLabel[1];
                            horizontalItem.value = item;
                            horizontalItem.subtitle = item.toLabel();
                            data.add(horizontalItem);
                        }
                    }
                    filterTypeAdapter.setChecked(position, !adapter.isFirstChecked());
                    // When the first item is checked the group is cleared and the category
                    // unmarked, even if other items are checked too.
                    customerFilterAdapter.replaceGroup(position, adapter.isFirstChecked() ? null : data);
                }
            }
        }

    };

    /**
     * Merges region picker results into the multi-choice adapter at the position field, which must
     * still point at the category that started the picker. Nothing happens when that adapter is
     * single-choice or the list is empty. Example: adapter IDs [-1,3,5,9] with 3 checked, picked
     * [5,7]. Merged becomes [-1,5,7,3] and gives chips 5, 7 and 3. Unselected [9] is appended, so
     * the adapter holds [-1,5,7,3,9] and the cache gets [5,7,3,9].
     */
    public void referMulitySelect(ArrayList<StoreZone> storeZones) {
        FilterChoiceDialogAdapter adapter = rightAdapters.get(position);
        if (adapter instanceof CheckableFilterAdapter) {
            CheckableFilterAdapter checkableFilterAdapter = (CheckableFilterAdapter) adapter;
            if (!ListUtils.isEmpty(storeZones)) {
                filterTypeAdapter.setChecked(position, !checkableFilterAdapter.isFirstChecked());
                ArrayList<HorizontalItem> data = new ArrayList<>();
                List<CustomValue> customValues = new ArrayList<>();
                //添加不限
                CustomValue bx = new CustomValue();
                // The ID -1 entry goes first so the merged list starts with an all-values row; the
                // chip loop and the cached sublist both skip index 0 for that reason.
                bx.ID = -1;
                bx.Name = "不限";
                customValues.add(bx);
                for (int i = 0; i < storeZones.size(); i++) {
                    StoreZone storeZone = storeZones.get(i);
                    CustomValue customValue = new CustomValue();
                    customValue.ID = storeZone.ID;
                    customValue.Name = storeZone.Name;
                    customValues.add(customValue);
                }

                // Currently checked items are cast to CustomValue, so they must be CustomValue
                // instances.
                List<CustomValue> addDAta = getSelectListData(customValues, (List<CustomValue>) checkableFilterAdapter.getCheckedItems());
                if (addDAta.size() > 1) {
                    for (int i = 1; i < addDAta.size(); i++) {
                        CustomValue region = addDAta.get(i);
                        HorizontalItem horizontalItem = new HorizontalItem();
                        horizontalItem.group = position;
                        String[] splitLabel = leftData.get(position).split(StringUtils2.DELIMITER);
                        horizontalItem.label = splitLabel[0];
                        if (splitLabel.length > 1) horizontalItem.extra = splitLabel[1];

                        CustomValue item = new CustomValue();
                        item.ID = region.ID;
                        item.Name = region.Name;
                        horizontalItem.value = item;
                        horizontalItem.subtitle = item.toLabel();
                        data.add(horizontalItem);
                    }
                }
                // Existing adapter items whose IDs are not in the merged list, so earlier entries
                // stay available after the refresh.
                List<CustomValue> noSelectDAta = getNoSelectListData(checkableFilterAdapter.getData(), addDAta);
                System.out.println("-------getSelectListData----noSelectDAta--" + noSelectDAta.size());
                //重新刷新参加选择的区域初始数据和自由添加的数据
                checkableFilterAdapter.refresh((ArrayList) addDAta);
                // The order matters: refresh replaces the data with the merged list,
                // initCheckStates runs on that list, and only then are the leftover items
                // appended.
                checkableFilterAdapter.initCheckStates();
                checkableFilterAdapter.add((ArrayList) noSelectDAta);
                //保存全部区域数据
                List<ChoiceAdapterInterface> saveData = checkableFilterAdapter.getData();
                System.out.println("-------getSelectListData----saveData--" + saveData.size());
                if (!ListUtils.isEmpty(saveData)) {
                    // Stores every entry except the first under REGION_LISTDATA.
                    CacheUtils.putObject("REGION_LISTDATA", saveData.subList(1, saveData.size()));
                }

                filterTypeAdapter.setChecked(position, !checkableFilterAdapter.isFirstChecked());
                customerFilterAdapter.replaceGroup(position, checkableFilterAdapter.isFirstChecked() ? null : data);
            }
        }
    }

    /**
     * Same merge as referMulitySelect, but the input is Store items and the result is cached under
     * STORE_LISTDATA.
     */
    public void referStoreSelect(ArrayList<Store> stores) {
        FilterChoiceDialogAdapter adapter = rightAdapters.get(position);
        if (adapter instanceof CheckableFilterAdapter) {
            CheckableFilterAdapter checkableFilterAdapter = (CheckableFilterAdapter) adapter;
            if (!ListUtils.isEmpty(stores)) {
                filterTypeAdapter.setChecked(position, !checkableFilterAdapter.isFirstChecked());
                ArrayList<HorizontalItem> data = new ArrayList<>();
                List<CustomValue> customValues = new ArrayList<>();
                //添加不限
                CustomValue bx = new CustomValue();
                bx.ID = -1;
                bx.Name = "不限";
                customValues.add(bx);
                for (int i = 0; i < stores.size(); i++) {
                    Store storeZone = stores.get(i);
                    CustomValue customValue = new CustomValue();
                    customValue.ID = storeZone.ID;
                    customValue.Name = storeZone.Name;
                    customValues.add(customValue);
                }

                List<CustomValue> addDAta = getSelectListData(customValues, (List<CustomValue>) checkableFilterAdapter.getCheckedItems());
                if (addDAta.size() > 1) {
                    for (int i = 1; i < addDAta.size(); i++) {
                        CustomValue region = addDAta.get(i);
                        HorizontalItem horizontalItem = new HorizontalItem();
                        horizontalItem.group = position;
                        String[] splitLabel = leftData.get(position).split(StringUtils2.DELIMITER);
                        horizontalItem.label = splitLabel[0];
                        if (splitLabel.length > 1) horizontalItem.extra = splitLabel[1];

                        CustomValue item = new CustomValue();
                        item.ID = region.ID;
                        item.Name = region.Name;
                        horizontalItem.value = item;
                        horizontalItem.subtitle = item.toLabel();
                        data.add(horizontalItem);
                    }
                }
                // Adapter items missing from the merged list are kept and appended after it.
                List<CustomValue> noSelectDAta = getNoSelectListData(checkableFilterAdapter.getData(), addDAta);
                System.out.println("-------getSelectListData----noSelectDAta--" + noSelectDAta.size());
                //重新刷新参加选择的区域初始数据和自由添加的数据
                checkableFilterAdapter.refresh((ArrayList) addDAta);
                checkableFilterAdapter.initCheckStates();
                checkableFilterAdapter.add((ArrayList) noSelectDAta);
                //保存全部区域数据
                List<ChoiceAdapterInterface> saveData = checkableFilterAdapter.getData();
                System.out.println("-------getSelectListData----saveData--" + saveData.size());
                if (!ListUtils.isEmpty(saveData)) {
                    CacheUtils.putObject("STORE_LISTDATA", saveData.subList(1, saveData.size()));
                }

                filterTypeAdapter.setChecked(position, !checkableFilterAdapter.isFirstChecked());
                customerFilterAdapter.replaceGroup(position, checkableFilterAdapter.isFirstChecked() ? null : data);
            }
        }
    }

    /**
     * Same merge as referMulitySelect for Product results, cached under PRODUCT_LISTDATA.
     */
    public void referProductSelect(ArrayList<Product> products) {
        FilterChoiceDialogAdapter adapter = rightAdapters.get(position);
        if (adapter instanceof CheckableFilterAdapter) {
            CheckableFilterAdapter checkableFilterAdapter = (CheckableFilterAdapter) adapter;
            if (!ListUtils.isEmpty(products)) {
                filterTypeAdapter.setChecked(position, !checkableFilterAdapter.isFirstChecked());
                ArrayList<HorizontalItem> data = new ArrayList<>();
                List<CustomValue> customValues = new ArrayList<>();
                //添加不限
                CustomValue bx = new CustomValue();
                bx.ID = -1;
                bx.Name = "不限";
                customValues.add(bx);
                for (int i = 0; i < products.size(); i++) {
                    Product product = products.get(i);
                    CustomValue customValue = new CustomValue();
                    customValue.ID = product.ID;
                    customValue.Name = product.Name;
                    customValues.add(customValue);
                }

                List<CustomValue> addDAta = getSelectListData(customValues, (List<CustomValue>) checkableFilterAdapter.getCheckedItems());
                if (addDAta.size() > 1) {
                    for (int i = 1; i < addDAta.size(); i++) {
                        CustomValue region = addDAta.get(i);
                        HorizontalItem horizontalItem = new HorizontalItem();
                        horizontalItem.group = position;
                        String[] splitLabel = leftData.get(position).split(StringUtils2.DELIMITER);
                        horizontalItem.label = splitLabel[0];
                        if (splitLabel.length > 1) horizontalItem.extra = splitLabel[1];

                        CustomValue item = new CustomValue();
                        item.ID = region.ID;
                        item.Name = region.Name;
                        horizontalItem.value = item;
                        horizontalItem.subtitle = item.toLabel();
                        data.add(horizontalItem);
                    }
                }
                // Adapter items missing from the merged list are kept and appended after it.
                List<CustomValue> noSelectDAta = getNoSelectListData(checkableFilterAdapter.getData(), addDAta);
                System.out.println("-------getSelectListData----noSelectDAta--" + noSelectDAta.size());
                //重新刷新参加选择的区域初始数据和自由添加的数据
                checkableFilterAdapter.refresh((ArrayList) addDAta);
                checkableFilterAdapter.initCheckStates();
                checkableFilterAdapter.add((ArrayList) noSelectDAta);
                //保存全部区域数据
                List<ChoiceAdapterInterface> saveData = checkableFilterAdapter.getData();
                System.out.println("-------getSelectListData----saveData--" + saveData.size());
                if (!ListUtils.isEmpty(saveData)) {
                    CacheUtils.putObject("PRODUCT_LISTDATA", saveData.subList(1, saveData.size()));
                }

                filterTypeAdapter.setChecked(position, !checkableFilterAdapter.isFirstChecked());
                customerFilterAdapter.replaceGroup(position, checkableFilterAdapter.isFirstChecked() ? null : data);
            }
        }
    }

    /**
     * Same merge as referMulitySelect for ProductCategory results, cached under
     * PRODUCT_TYPE_LISTDATA.
     */
    public void referProductTypeSelect(ArrayList<ProductCategory> productCategories) {
        FilterChoiceDialogAdapter adapter = rightAdapters.get(position);
        if (adapter instanceof CheckableFilterAdapter) {
            CheckableFilterAdapter checkableFilterAdapter = (CheckableFilterAdapter) adapter;
            if (!ListUtils.isEmpty(productCategories)) {
                filterTypeAdapter.setChecked(position, !checkableFilterAdapter.isFirstChecked());
                ArrayList<HorizontalItem> data = new ArrayList<>();
                List<CustomValue> customValues = new ArrayList<>();
                //添加不限
                CustomValue bx = new CustomValue();
                bx.ID = -1;
                bx.Name = "不限";
                customValues.add(bx);
                for (int i = 0; i < productCategories.size(); i++) {
                    ProductCategory productCategory = productCategories.get(i);
                    CustomValue customValue = new CustomValue();
                    customValue.ID = productCategory.ID;
                    customValue.Name = productCategory.Name;
                    customValues.add(customValue);
                }

                List<CustomValue> addDAta = getSelectListData(customValues, (List<CustomValue>) checkableFilterAdapter.getCheckedItems());
                if (addDAta.size() > 1) {
                    for (int i = 1; i < addDAta.size(); i++) {
                        CustomValue region = addDAta.get(i);
                        HorizontalItem horizontalItem = new HorizontalItem();
                        horizontalItem.group = position;
                        String[] splitLabel = leftData.get(position).split(StringUtils2.DELIMITER);
                        horizontalItem.label = splitLabel[0];
                        if (splitLabel.length > 1) horizontalItem.extra = splitLabel[1];

                        CustomValue item = new CustomValue();
                        item.ID = region.ID;
                        item.Name = region.Name;
                        horizontalItem.value = item;
                        horizontalItem.subtitle = item.toLabel();
                        data.add(horizontalItem);
                    }
                }
                // Adapter items missing from the merged list are kept and appended after it.
                List<CustomValue> noSelectDAta = getNoSelectListData(checkableFilterAdapter.getData(), addDAta);
                System.out.println("-------getSelectListData----noSelectDAta--" + noSelectDAta.size());
                //重新刷新参加选择的区域初始数据和自由添加的数据
                checkableFilterAdapter.refresh((ArrayList) addDAta);
                checkableFilterAdapter.initCheckStates();
                checkableFilterAdapter.add((ArrayList) noSelectDAta);
                //保存全部区域数据
                List<ChoiceAdapterInterface> saveData = checkableFilterAdapter.getData();
                System.out.println("-------getSelectListData----saveData--" + saveData.size());
                if (!ListUtils.isEmpty(saveData)) {
                    CacheUtils.putObject("PRODUCT_TYPE_LISTDATA", saveData.subList(1, saveData.size()));
                }

                filterTypeAdapter.setChecked(position, !checkableFilterAdapter.isFirstChecked());
                customerFilterAdapter.replaceGroup(position, checkableFilterAdapter.isFirstChecked() ? null : data);
            }
        }
    }

    /**
     * Single-choice picker result: it replaces the chip group at the position field with one chip.
     * The right adapter and the left check mark are left as they are. A null department is
     * ignored.
     */
    public void referSingleSelect(EmployeeGroup department) {
        if (department != null) {
            CustomValue item = new CustomValue();
            item.ID = department.ID;
            item.Name = department.Name;
            HorizontalItem horizontalItem = new HorizontalItem();
            horizontalItem.group = position;
            String[] splitLabel = leftData.get(position).split(StringUtils2.DELIMITER);
            horizontalItem.label = splitLabel[0];
            if (splitLabel.length > 1) horizontalItem.extra = splitLabel[1];
            horizontalItem.value = item;
            horizontalItem.subtitle = item.toLabel();
            customerFilterAdapter.replaceGroupItem(position, horizontalItem);
        }
    }

    /**
     * Returns the items of dataSource whose ID matches no item in addDAtaDAta. The inner loop
     * stops at the first match and adds the item only when it reaches the last index without a
     * match. For that reason an empty addDAtaDAta returns an empty list, not all of dataSource.
     */
    public List<CustomValue> getNoSelectListData(List<CustomValue> dataSource, List<CustomValue> addDAtaDAta) {
        List<CustomValue> result = new ArrayList<>();
        for (int i = 0; i < dataSource.size(); i++) {
            CustomValue object = dataSource.get(i);
            for (int a = 0; a < addDAtaDAta.size(); a++) {
                CustomValue other = addDAtaDAta.get(a);
                if (object.ID == other.ID) {
                    break;
                } else {
                    if (a == addDAtaDAta.size() - 1) {
                        result.add(object);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a new list: all of objectList, then each item of data2List whose ID is not in
     * objectList. Example: objectList IDs [-1,5,7] and data2List [3,5] give [-1,5,7,3]. Duplicates
     * within data2List are all appended. An empty objectList appends nothing, because the add only
     * happens at its last index.
     */
    public List<CustomValue> getSelectListData(List<CustomValue> objectList, List<CustomValue> data2List) {
        System.out.println(data2List.size() + "-------getSelectListData----newListData--" + objectList.size());
        List<CustomValue> result = new ArrayList<>();
        result.addAll(objectList);
        for (int i = 0; i < data2List.size(); i++) {
            CustomValue object = data2List.get(i);
            for (int a = 0; a < objectList.size(); a++) {
                CustomValue other = objectList.get(a);
                if (object.ID == other.ID) {
                    break;
                } else {
                    if (a == objectList.size() - 1) {
                        result.add(object);
                    }
                }
            }
        }
        System.out.println("-------getSelectListData----customValues-----------------------" + result.size());
        return result;
    }

    /**
     * Returns what the chip adapter's getData gives; each chip carries its category index in group
     * and the chosen value. Needs createDialog to have run.
     */
    public ArrayList<HorizontalItem> getCustomerFilters() {
        return customerFilterAdapter.getData();
    }

    /**
     * Indices of the checked left rows, in ascending order.
     */
    public ArrayList<Integer> getSelectItems() {
        ArrayList<Integer> items = new ArrayList<>();
        for (int i = 0; i < filterTypeAdapter.getCount(); i++) {
            if (filterTypeAdapter.isChecked(i)) {
                System.out.println("------------filter------------" + i);
                items.add(i);
            }
        }
        return items;
    }

    public void refreshCustomerFilters(ArrayList<HorizontalItem> filters) {
        // Calls made before createDialog are ignored because the chip adapter does not exist yet.
        if (customerFilterAdapter != null) customerFilterAdapter.refresh(filters);
    }

    public void removeSelectFilterType(int index) {
        // Removes only the chips; the left check and the right adapter's selection stay as they
        // are.
        customerFilterAdapter.removeGroup(index);
    }

    public String getSelectName(int index) {
        // Returns the full left label, including any part after the delimiter.
        return filterTypeAdapter.getItem(index);
    }

    public void setData(ArrayList<CommonFilterItem> data) {
        // Only read by createDialog, which show runs only while the popup does not exist yet;
        // setting new data after that does not rebuild the lists.
        this.commonFilterItems = data;
    }

    public FilterChoiceDialogAdapter getRightAdapter(int index) {
        // Returns null instead of throwing when the adapters are not built yet or the index is
        // past the end.
        if (ListUtils.isEmpty(rightAdapters) || rightAdapters.size() <= index) return null;
        return rightAdapters.get(index);
    }

    public void refreshRightAdapter(int index, ArrayList data) {
        // New data makes the old selection meaningless, so the category's left check and its chips
        // are cleared too.
        rightAdapters.get(index).refresh(data);

        filterTypeAdapter.setChecked(index, false);
        customerFilterAdapter.removeGroup(index);
    }

    /**
     * 转换新数据时使用，用于保持原adapter中选中状态
     */
    public void setRightAdapter(int index, FilterChoiceDialogAdapter adapter) {
        // Copies only the checked state of the given adapter into the existing one, and only when
        // both are single-choice or both are multi-choice; the given adapter itself is never
        // installed. An out-of-range index or mismatched kinds change nothing.
        if (ListUtils.isEmpty(rightAdapters) || rightAdapters.size() <= index) return;

        FilterChoiceDialogAdapter origin = rightAdapters.get(index);
        if (origin instanceof FilterChoiceAdapter) {
            FilterChoiceAdapter originSingle = (FilterChoiceAdapter) origin;
            if (adapter instanceof FilterChoiceAdapter) {
                FilterChoiceAdapter newSingle = (FilterChoiceAdapter) adapter;
                int checkedPosition = newSingle.getCheckedPosition();
                originSingle.setCheckedPosition(checkedPosition);
            }
            return;
        } else if (origin instanceof CheckableFilterAdapter) {
            CheckableFilterAdapter originMulti = (CheckableFilterAdapter) origin;
            if (adapter instanceof CheckableFilterAdapter) {
                CheckableFilterAdapter newMulti = (CheckableFilterAdapter) adapter;
                ArrayList<Boolean> checkedStates = newMulti.getCheckedStates();
                originMulti.setCheckedStates(checkedStates);
            }
            return;
        }
    }


    public void setLeftItemCheckState(int position, boolean isCheck) {
        // Marks or unmarks a category row directly, without touching chips or right adapters.
        filterTypeAdapter.setChecked(position, isCheck);
    }

    public void setOnDataRestListener(ScreenFilterManager.ResetListener onDataRestListener) {
        // Called by the reset button after all local state has been cleared.
        this.onDataRestListener = onDataRestListener;
    }

}
