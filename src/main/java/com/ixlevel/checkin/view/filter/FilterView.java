/*
 * Shows a two-level filter: a compact strip of selected values inside this layout, and a popup
 * where a left list of parent categories drives a right list of their child options. setData must
 * run before the popup is shown or any click arrives, since it creates every adapter and the
 * dismiss listener and click handlers use them without checks. Selection state lives in the
 * isChecked flags of the Parent and Child objects in mDatas; each handler edits those flags, then
 * rebuilds the chip lists from getCheckedData and notifies the left and right lists. Dismissing
 * the popup restores the strip, refreshes it and hands the checked values to the onWindowDismiss
 * callback. Parents marked for a jump open another screen whose result returns through the public
 * onActivityResult methods.
 */
package com.ixlevel.checkin.view.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.ListUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout {
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private RecyclerView headerRecyclerView;
    private RecyclerView popHeaderRecyclerView;
    /**
     * Same list instance given to setData and to the left adapter, so flag changes made here
     * appear in the lists after a notify.
     */
    private List<Parent> mDatas = new ArrayList<>();
    private LinearLayout llHeader;
    private View topView;
    private HeaderAdapter headerAdapter;
    private HeaderAdapter popHeaderAdapter;
    private PopupWindow popupWindow;
    private View vBg;
    private TextView tvClear;
    private TextView tvSure;
    private Context context;
    private int filterTitleTextColor = 0xff6C6B6B;
    private int filterSubTitleTextColor = 0xff999999;
    /**
     * The two background colors are read only when setData builds the chip adapters, so the color
     * setters and setBlue must run before setData to have any effect.
     */
    private int filterItemBackgroundColor = 0xff4D9CF9;//过滤项目背景色
    private int filterBackgroundColor = 0xff3377E2;//一行过滤整个背景色
    /**
     * Receives the checked values each time the popup closes; may stay null.
     */
    private onWindowDismiss onWindowDismiss;
    private TextView tvHeaderTitle;
    private View rightHeader;
    /**
     * When set, jump screens are started from this fragment instead of the host activity, so the
     * fragment's onActivityResult receives the result.
     */
    private Fragment fragment;

    public FilterView(Context context) {
        super(context);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Resets every parent to its first child, which acts as the "all" entry, and unchecks every
     * parent; each parent needs at least one child or get(0) throws. Because getCheckedData skips
     * unchecked parents, the chip lists are then refreshed with an empty list.
     */
    private void clearCheckedData() {

        for (int i = 0; i < mDatas.size(); i++) {
            Parent item = mDatas.get(i);
            item.isChecked = false;
            for (int j = 0; j < item.children.size(); j++) {
                Child child = item.children.get(j);
                child.isChecked = false;
            }
            item.children.get(0).isChecked = true;
        }
        // Both chip adapters receive this same list instance, so a later removal through one also
        // changes what the other holds.
        List<Header> mDatas = getCheckedData();//只获取了选中的
        if (headerAdapter != null)
            headerAdapter.refresh(mDatas);
        if (popHeaderAdapter != null)
            popHeaderAdapter.refresh(mDatas);
        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
        if (leftAdapter != null)
            leftAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the popup controls; called from initView after every view field is found, while the
     * handlers rely on setData having created the adapters.
     */
    private void initEvent() {
        // Tapping the dimmed area closes the popup; the dismiss listener then publishes the
        // result.
        vBg.setOnClickListener(view -> popupWindow.dismiss());

        tvClear.setOnClickListener(view -> {
            clearCheckedData();
        });
        // Confirm only closes the popup, because the choices already sit in the flags and the
        // dismiss listener delivers them.
        tvSure.setOnClickListener(view -> {
            popupWindow.dismiss();
        });
        // The jump header belongs to whichever parent is selected on the left; that parent's
        // intent and requestCode start a screen whose choice comes back through onActivityResult
        // with the same requestCode.
        rightHeader.setOnClickListener(view -> {
            int i = leftAdapter.getSelectPosition();
            Parent data = mDatas.get(i);
            if (data.isNeedJump) {
                // Without a fragment, the context given to the constructor must be an Activity or
                // the cast in the else branch throws.
                if (fragment != null) {
                    fragment.startActivityForResult(data.intent, data.requestCode);
                } else
                {
                    ((Activity) context).startActivityForResult(data.intent, data.requestCode);

                }
            }
        });
    }

    /**
     * Builds both view trees once per constructor: the popup content is inflated detached and
     * handed to the PopupWindow, while the filter strip is inflated directly into this layout.
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        View popView = LayoutInflater.from(context).inflate(R.layout.filter_pop, null, false);

        vBg = popView.findViewById(R.id.viewBG);
        //初始化左边
        leftRecyclerView = popView.findViewById(R.id.leftRecyclerView);
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context);
        leftRecyclerView.setLayoutManager(leftLayoutManager);
        DividerItemDecoration leftItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        leftRecyclerView.addItemDecoration(leftItemDecoration);

        //初始化右边 HeaderView
        rightRecyclerView = popView.findViewById(R.id.rightRecyclerView);
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(context);
        rightRecyclerView.setLayoutManager(rightLayoutManager);
        // Inflated detached so setData and the left-click handler can attach it to the right
        // adapter only for parents that need a jump.
        rightHeader = LayoutInflater.from(context).inflate(R.layout.filter_right_header, null, false);
        tvHeaderTitle = rightHeader.findViewById(R.id.tvTitle);
        //初始化头布局
        popHeaderRecyclerView = popView.findViewById(R.id.myRecyclerView);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        popHeaderRecyclerView.setLayoutManager(layoutManager2);
        popHeaderRecyclerView.setVisibility(VISIBLE);

        tvClear = popView.findViewById(R.id.tvClear);
        tvSure = popView.findViewById(R.id.tvSure);

        // attachToRoot is true, so the returned view is this layout and the strip's children are
        // found through it.
        View header = LayoutInflater.from(context).inflate(R.layout.filter, this, true);

        llHeader = header.findViewById(R.id.llHeader);
        headerRecyclerView = header.findViewById(R.id.headerRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(layoutManager);

        topView = header.findViewById(R.id.topView);
        // Full width, content height; the last argument makes the popup focusable.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.filter);
        // Runs on every dismissal, whichever control caused it: restores the strip hidden by
        // showFilter, refreshes it from the current flags and reports them. headerAdapter is used
        // unchecked, so setData has to precede the first show.
        popupWindow.setOnDismissListener(() -> {
            llHeader.setVisibility(View.VISIBLE);
            List<Header> mDatas = getCheckedData();
            headerAdapter.refresh(mDatas);
            if (onWindowDismiss != null)
                onWindowDismiss.dismiss(mDatas);
        });
        initEvent();
    }

    /**
     * Empties the list held by the strip adapter only; the Parent and Child flags stay as they
     * are, so the next dismiss or right-list tap rebuilds the chips.
     */
    public void clearHeaderRecyclerView() {
        if (headerAdapter != null)
            headerAdapter.clearData();
    }

    /**
     * Undoes one chip: finds the parent by parentID and unchecks the child with the chip's
     * childID. A single-select parent always falls back to its first ("all") child and is
     * unchecked, while a multi-select parent falls back only when no child remains checked. The
     * strip chips are not refreshed here; the dismiss listener does that.
     */
    private void removeItem(Header item) {

        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).id.equals(item.parentID)) {
                Parent parent = mDatas.get(i);

                //取消child
                for (int j = 0; j < parent.children.size(); j++) {
                    Child child = parent.children.get(j);
                    if (child.id.equals(item.childID)) {
                        child.isChecked = false;
                        Log.i("TAG", child.toString());
                        break;
                    }
                }
                //取消parent
                if (parent.type == 0) {//单选
                    parent.children.get(0).isChecked = true;
                    parent.isChecked = false;
                } else {
                    // E.g. children All, A, B with A and B checked: removing the A chip leaves B
                    // checked, so the parent stays checked and All stays off.
                    if (parent.getChildCheckedNum() == 0) {
                        parent.children.get(0).isChecked = true;
                        parent.isChecked = false;
                    }
                }
                break;
            }
        }

        if (rightAdapter != null)
            rightAdapter.notifyDataSetChanged();
        if (leftAdapter != null)
            leftAdapter.notifyDataSetChanged();
    }

    /**
     * 外部调用,获取所有选中的filter Header
     */
    public List<Header> getCheckedData() {
        List<Header> hList = new ArrayList<>();
        // Returns a new empty list rather than null, so callers can refresh adapters with the
        // result directly.
        if (mDatas == null || mDatas.isEmpty()) {
            return hList;
        }
        // Only checked parents contribute, and each of their checked children becomes one Header;
        // a parent left on its first entry is unchecked, so it adds nothing. E.g. parent Area
        // checked with children All, North, South, where North and South are checked, yields two
        // Headers: Area/North and Area/South.
        for (int i = 0; i < mDatas.size(); i++) {
            Parent item = mDatas.get(i);
            if (item.isChecked) {
                if (item.children == null || item.children.isEmpty())
                    continue;
                for (int j = 0; j < item.children.size(); j++) {
                    Child child = item.children.get(j);
                    if (child.isChecked) {
                        Header header = new Header();
                        header.parentID = item.id;
                        header.parent = item.text;
                        header.childID = child.id;
                        header.child = child.text;
                        header.childID2 = child.id2;
                        hList.add(header);
                    }
                }
            }
        }
        return hList;
    }

    /**
     * Refreshes only the popup chips; does nothing before setData.
     */
    public void loadDataPopHeaderRecyclerView() {
        if (popHeaderAdapter != null) {
            List<Header> mDatas = getCheckedData();
            popHeaderAdapter.refresh(mDatas);
        }
    }

    /**
     * Entry for a host's onActivityResult: the chosen id and text become a Child that is matched
     * to the parent whose requestCode equals requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, String id, String text) {
        Child item = new Child();
        item.id = id;
        item.text = text;
        onActivityResult(requestCode, item);
    }

    /**
     * Like the other overload but also carries a second id, which getCheckedData later copies into
     * Header.childID2.
     */
    public void onActivityResult(int requestCode, String id, String id2, String text) {
        Child item = new Child();
        item.id = id;
        item.id2 = id2;
        item.text = text;
        onActivityResult(requestCode, item);

    }

    /**
     * Switches only the strip background between blue and white; like the other color setters it
     * applies only if called before setData.
     */
    public void setBlue(boolean isBlue) {
        if (isBlue) {
            filterBackgroundColor = 0xff3377E2;
        } else {
            filterBackgroundColor = 0xffffffff;
        }
        filterItemBackgroundColor = 0xff4D9CF9;//过滤项目背景色

    }

    /**
     * 处理跳转页面返回的选择结果
     *
     * @param requestCode 对应Parent的requestCode
     * @param item        子项目对象
     */
    private void onActivityResult(int requestCode, Child item) {
        if (item == null)
            return;

        // The parent is the first one whose requestCode matches; results with an unknown code are
        // dropped.
        Parent parent = null;
        for (int i = 0; i < mDatas.size(); i++) {
            Parent temp = mDatas.get(i);
            if (temp.requestCode == requestCode) {
                parent = temp;
                break;
            }
        }
        if (parent == null) return;
        // Clears the old choice first: a single-select parent loses its one checked child, while a
        // multi-select parent loses only the first ("all") entry so earlier picks stay.
        if (parent.type == 0) {//单选
            for (int j = 0; j < parent.children.size(); j++) {
                Child temp = parent.children.get(j);
                if (temp.isChecked) {
                    temp.isChecked = false;
                    break;
                }
            }
        } else {

            parent.children.get(0).isChecked = false;
        }
        Child mChild = null;
        // The loop has no break, so if several children share the id the last one wins; item.id
        // must be non-null or equals throws.
        for (int i = 0; i < parent.children.size(); i++) {
            Child temp = parent.children.get(i);
            if (item.id.equals(temp.id)) {
                mChild = temp;
            }
        }


        // An id not yet in the list becomes a new checked child inserted right after the "all"
        // entry, and is also prepended to the list FilterDialog keeps under the parent's text, so
        // that list holds the newest pick first. E.g. children All, A with result B gives All, B,
        // A.
        if (mChild == null) {
            item.isChecked = true;
            item.parentID = parent.id;
            parent.children.add(1, item);//默认插入到第二的位置
            parent.isChecked = true;
            //保存选择记录
            Type type = new TypeToken<List<Child>>() {
            }.getType();
            FilterDialog filterDialog = new FilterDialog(context, "filter");
            List<Child> body = filterDialog.getList(parent.text, type);
            // A missing or empty stored list starts fresh.
            if (ListUtils.isEmpty(body))
                body = new ArrayList<>();

            body.add(0, item);
            filterDialog.putObject(parent.text, body).apply();

        } else {
            mChild.isChecked = true;
            parent.isChecked = true;
        }

        // These adapters are used without checks, so results must only arrive after setData; the
        // strip chips are updated later by the dismiss listener.
        popHeaderAdapter.refresh(getCheckedData());
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();

    }

    /**
     * Replaces the model and builds fresh adapters and listeners. The list must be non-empty,
     * because the right side starts on the first parent, matching LeftAdapter's initial selection
     * of position 0.
     */
    public void setData(List<Parent> mDatas) {
        this.mDatas = mDatas;
        leftAdapter = new LeftAdapter(mDatas);
        Parent parent = mDatas.get(0);
        rightAdapter = new RightAdapter(parent.children, parent.type);
        if (parent.isNeedJump) {
            rightAdapter.setHeaderView(rightHeader);
            tvHeaderTitle.setText(String.format("+选择%s", parent.text));
        }
        // Both chip adapters start on one shared empty list.
        ArrayList<Header> headers = new ArrayList<>();
        headerAdapter = new HeaderAdapter(headers);
        popHeaderAdapter = new HeaderAdapter(headers);
        headerAdapter.setColors(filterItemBackgroundColor, filterBackgroundColor);
        popHeaderAdapter.setColors(filterItemBackgroundColor, filterBackgroundColor);

        //左边
        leftAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Swaps the right list to the tapped parent's children and shows the jump header
                // only for parents that need one, titled from the parent's text.
                leftAdapter.setSelectPosition(position);
                rightAdapter.setData(mDatas.get(position).children, mDatas.get(position).type);
                if (mDatas.get(position).isNeedJump) {
                    rightAdapter.setHeaderView(rightHeader);
                    tvHeaderTitle.setText(String.format("+选择%s", mDatas.get(position).text));
                } else {
                    rightAdapter.clearHeaderView();

                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        rightAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The parent is looked up by the child's parentID, so every child needs it set to
                // an existing parent id; otherwise parent stays null and the code below throws.
                Child item = rightAdapter.getItem(position);
                Parent parent = null;

                for (int i = 0; i < mDatas.size(); i++) {
                    if (item.parentID.equals(mDatas.get(i).id)) {
                        parent = mDatas.get(i);
                        break;
                    }
                }

                // Tapping the first entry checks it alone and unchecks the parent, so that parent
                // contributes no chips.
                if (position == 0) {//全部

                    for (int i = 0; i < parent.children.size(); i++) {
                        parent.children.get(i).isChecked = false;
                    }

                    item.isChecked = true;
                    parent.isChecked = false;
                } else {
                    parent.isChecked = true;
                    if (parent.type == 0) {//单选
                        for (int i = 0; i < parent.children.size(); i++) {
                            parent.children.get(i).isChecked = false;
                        }
                        item.isChecked = true;

                    } else {//多选
                        // E.g. children All, A, B with only All checked: tapping A checks A,
                        // clears All and checks the parent; tapping A again leaves none checked,
                        // so All is restored and the parent unchecked.
                        item.isChecked = !item.isChecked;
                        //只在没有子项目的时候,才去改变父亲第全部项目  由于有可能重复
                        if (parent.getChildCheckedNum() == 0) {//如果一个都没有选择,就自己表现
                            parent.children.get(0).isChecked = true;
                            parent.isChecked = false;
                        } else
                            parent.children.get(0).isChecked = false;
                    }

                }
                // Both chip lists get the same fresh list built from the flags.
                List<Header> mDatas = getCheckedData();
                popHeaderAdapter.refresh(mDatas);
                headerAdapter.refresh(mDatas);
                rightAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        popHeaderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removes the chip from the popup list, then clears the matching flags; the strip
                // adapter may hold the same list instance, so its contents shrink too, but it is
                // not notified until its next refresh.
                Header item = popHeaderAdapter.getItemObj(position);
                popHeaderAdapter.removeItem(position);
                removeItem(item);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        // Colors are applied once here, so later color setters do not change a filter that is
        // already built.
        headerRecyclerView.setBackgroundColor(filterBackgroundColor);
        popHeaderRecyclerView.setBackgroundColor(filterBackgroundColor);
        headerRecyclerView.setAdapter(headerAdapter);
        popHeaderRecyclerView.setAdapter(popHeaderAdapter);

        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);
    }


    /**
     * Data is taken only while neither list has an adapter, i.e. on the first call; later calls
     * ignore mData and reopen the popup with the existing selection.
     */
    public void setDataAndShow(List<Parent> mData) {
        if (leftRecyclerView.getAdapter() == null && rightRecyclerView.getAdapter() == null) {
            setData(mData);
        }
        showFilter();
    }

    public void setFilterBackgroundColor(int filterBackgroundColor) {
        this.filterBackgroundColor = filterBackgroundColor;
    }

    public void setFilterItemBackgroundColor(int filterItemBackgroundColor) {
        this.filterItemBackgroundColor = filterItemBackgroundColor;
    }

    public void setFilterSubTitleTextColor(int filterSubTitleTextColor) {
        this.filterSubTitleTextColor = filterSubTitleTextColor;
    }

    public void setFilterTitleTextColor(int filterTitleTextColor) {
        this.filterTitleTextColor = filterTitleTextColor;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setOnWindowDismiss(FilterView.onWindowDismiss onWindowDismiss) {
        this.onWindowDismiss = onWindowDismiss;
    }

    /**
     * On API level 24 the popup is placed by absolute screen position just below topView; other
     * levels drop it down from topView. E.g. topView at screen y 200 with height 48 puts the popup
     * top at y 248. The strip is hidden while the popup is open and restored by the dismiss
     * listener.
     */
    public void showFilter() {
        if (Build.VERSION.SDK_INT == 24) {
            int[] a = new int[2];
            topView.getLocationOnScreen(a);
            popupWindow.showAtLocation(topView, 0, 0, a[1] + topView.getHeight());
        } else {
            PopupWindowCompat.showAsDropDown(popupWindow, topView, 0, 0, Gravity.START);
        }
        llHeader.setVisibility(GONE);
    }
    /**
     * Same placement as showFilter, anchored to the given view instead of topView.
     */
    public void showFilterAtViewBottom(View view) {
        if (Build.VERSION.SDK_INT == 24) {
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            popupWindow.showAtLocation(view, 0, 0, a[1] + view.getHeight());
        } else {
            PopupWindowCompat.showAsDropDown(popupWindow, view, 0, 0, Gravity.START);
        }
        llHeader.setVisibility(GONE);
    }

    /**
     * Receives the list built by getCheckedData on every popup dismissal.
     */
    public interface onWindowDismiss {
        void dismiss(List<Header> checkedData);
    }
}
