/*
 * Builds a tab screen whose pages are a contacts list and a dynamic feed, each added to a
 * ViewPager only when its permission check passes, and loads a tip-count badge for the title bar.
 * initContent runs initViews first, fills the shared fragments list, builds TabPagerAdapter over
 * that same list, lays out the tab bar with updateTabVisibility and then picks a start page. Tab
 * clicks only move the pager; the page change listener maps the new page to selectedFunction and
 * calls updateTabState, which restyles the tabs, the filter and add buttons and the search hint.
 * selectedFunction, the fragments list and the pageEnabled and pageInitialized arrays are state
 * shared by the click handlers, the text watcher, the adapter and onResume.
 */
package com.ixlevel.checkin.fragment.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateStatusActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.FilterItemAdapter;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.fragment.MessageFragment;
import com.ixlevel.checkin.fragment.communicate.ContactsFragment;
import com.ixlevel.checkin.fragment.communicate.DynamicFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetMyTipCountRV;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.ArrayList;
import java.util.List;

/**
 * 沟通碎片
 */
public class Communicate_Fragment extends BaseTitleUnScrollFragment {
    /*通讯录相关变量*/
    private Button cancelButton;//取消搜索框
    /**
     * Search field shared by every page; the hint and the text-change listener are reset each time
     * a tab is styled.
     */
    private SearchBar searchBar;//搜索框
    /**
     * Shown only on the dynamic page, and only while the cancel button is not visible.
     */
    private Button filterButton;//筛选
    /**
     * Hidden while inline search mode is active and shown again by the cancel button.
     */
    private RelativeLayout searchTitleLayout;
    /**
     * Clicking this area either enters inline search mode or opens the selection page, depending
     * on selectedFunction.
     */
    private LinearLayout searchLayout;

    /**
     * Values held by selectedFunction; the click handlers and the search text watcher branch on
     * them.
     */
    private enum SelectFunction {
        Mail_List,//通讯录
        News,//消息
        Dyanimc//动态
    }

    /**
     * Null until initContent passes a permission check; if neither check passes it stays null and
     * every comparison against it is false.
     */
    private SelectFunction selectedFunction;//当前选中的功能


    /**
     * 消息动态相关变量
     */

    private ImageView messageIcon;
    /**
     * Static field, so it holds a view from whichever instance last ran initViews.
     */
    private static ImageView headerImage;
    /**
     * Badge for the tip count; loadTipCount shows it only for positive counts.
     */
    private TextView tipCountText;

    /*--------------------------------*/
    LinearLayout headerLayout;
    /**
     * Shown only when no page could be added, in the zero-page branch of updateTabVisibility.
     */
    private LinearLayout emptyLayout;
    /* 三个标签*/
    private LinearLayout newsTabLayout;
    /**
     * Tab for the dynamic page; its page index depends on which other pages exist.
     */
    private LinearLayout dynamicTabLayout;
    /**
     * Tab for the contacts page; when present it is always the first page.
     */
    private LinearLayout mailTabLayout;

    /**
     * The two indicators are toggled only when there are three pages.
     */
    private View rightIndicator;
    private View leftIndicator;
    private TextView newsTabText;
    private TextView dynamicTabText;
    private TextView mailTabText;
    Resources resources;

    // 右上角添加项目按钮
    private ImageView addButton;

    /**
     * Created on the first showFilterPopup call and reused on later calls.
     */
    private PopupWindow filterPopup;
    /**
     * Inflated once together with its list adapter; a null value means the popup has not been
     * built yet.
     */
    private View popupView;
    /**
     * Updated by the filter list's item click; starts as ALL.
     */
    private StatusFilterType filterType = StatusFilterType.ALL;
    //所选动态类型对应的权限编号
    int filterStatusCode;

    /**
     * Pager whose current item drives selectedFunction and the tab styling.
     */
    ViewPager viewPager;
    /**
     * Wraps the same fragments list instance, so its page count follows that list.
     */
    TabPagerAdapter pagerAdapter;
    /**
     * Parallel to filterIconIds: the same index pairs a label with its icon; both are filled by
     * initFilterItems.
     */
    ArrayList<Integer> filterLabelIds;
    ArrayList<Integer> filterIconIds;
    /**
     * Built once with the label and icon lists that exist when the popup is first shown.
     */
    private FilterItemAdapter filterAdapter;
    //标签高亮颜色
    private int highlightColor;
    //标签默认颜色
    private int normalColor;

    // 标签栏背景图片：单个标签，左侧标签，中间标签，以及各自选中时的背景
    private Drawable tabLeftBg;//左侧标签的背景
    /**
     * The selected variant replaces tabLeftBg on whichever tab sits leftmost in the current
     * layout.
     */
    private Drawable tabLeftSelectedBg;//左侧标签选中时的背景
    private Drawable tabMiddleBg;
    private Drawable tabMiddleSelectedBg;
    /**
     * Used when a tab stands alone, in the zero-page and one-page layouts.
     */
    private Drawable tabSingleBg;//单个标签的背景

    /**
     * Sends "GetMyTipCount" with an empty BaseIN; only onSuccess is overridden here, so the badge
     * changes only on a successful reply.
     */
    private void loadTipCount() {
        ApiClient.getInstance().request("GetMyTipCount", new BaseIN(), new ResponseCallback<GetMyTipCountRV>(GetMyTipCountRV.class) {
            @Override
            public void onSuccess(GetMyTipCountRV response) {
                // For example, a count of 3 shows "3", while a count of 0 or less hides the badge.
                if (response.MyTipCount > 0) {
                    tipCountText.setVisibility(View.VISIBLE);
                    // Appending "" produces a String, so the CharSequence overload of setText is
                    // used rather than the int overload that reads a resource id.
                    tipCountText.setText(response.MyTipCount + "");
                } else {
                    tipCountText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新标签的可见性
     *
     */
    @SuppressLint("NewApi")
    private void updateTabVisibility() {
        // Lays out the tab bar by page count. With no pages the contacts tab becomes a single
        // placeholder tab and emptyLayout is shown. With one page only the tab matching
        // selectedFunction is shown, and the buttons are set from the first enabled page. With two
        // pages the tab of the missing page is hidden. Must run after initViews and after the
        // fragments list is filled.
        int pageCount = fragments.size();
        if (pageCount == 0) {//暂无权限
            newsTabLayout.setVisibility(View.GONE);
            dynamicTabLayout.setVisibility(View.GONE);
            mailTabLayout.setVisibility(View.VISIBLE);
            setViewBackground(mailTabLayout, tabSingleBg);
            mailTabText.setTextColor(normalColor);
            // Here setText takes a resource id, unlike the badge text, which is built as a string.
            mailTabText.setText(2131821776);
            filterButton.setVisibility(View.GONE);
            // INVISIBLE keeps the add button's space in the title bar, whereas GONE would collapse
            // it.
            addButton.setVisibility(View.INVISIBLE);
            searchBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else if (pageCount == 1) {//只有一个页面，例如只有通讯录，或者只有动态
            // All three tabs are hidden first, so at most one of them is shown again below.
            mailTabLayout.setVisibility(View.GONE);
            newsTabLayout.setVisibility(View.GONE);
            dynamicTabLayout.setVisibility(View.GONE);
            if (selectedFunction == SelectFunction.Mail_List) {//通讯录
                mailTabLayout.setVisibility(View.VISIBLE);
                setViewBackground(mailTabLayout, tabSingleBg);
                mailTabText.setTextColor(normalColor);

            } else if (selectedFunction == SelectFunction.News) {//消息
                searchBar.setHint(resources.getString(2131820761));
                newsTabLayout.setVisibility(View.VISIBLE);
                setViewBackground(newsTabLayout, tabSingleBg);
                newsTabText.setTextColor(normalColor);
            } else if (selectedFunction == SelectFunction.Dyanimc) {//动态
                dynamicTabLayout.setVisibility(View.VISIBLE);
                setViewBackground(dynamicTabLayout, tabSingleBg);
                dynamicTabText.setTextColor(normalColor);
            }
            // Checked in order 0, 1, 2, so the first enabled page decides the button and hint
            // setup; in initContent index 0 is contacts and index 1 is the dynamic page.
            if (pageEnabled[0]) {
                filterButton.setVisibility(View.GONE);
                addButton.setVisibility(View.INVISIBLE);
                searchBar.setHint(resources.getString(2131820761));
                searchBar.addOnTextChangeListener(searchTextWatcher);
            } else if (pageEnabled[1]) {
                // A visible cancel button means inline search mode is active, and the filter
                // button stays hidden while it is.
                if (cancelButton.getVisibility() != View.VISIBLE) {
                    filterButton.setVisibility(View.VISIBLE);
                }
                addButton.setVisibility(View.VISIBLE);
                searchBar.setHint(resources.getString(2131820760));
                searchBar.addOnTextChangeListener(searchTextWatcher);
            } else if (pageEnabled[2]) {
                addButton.setVisibility(View.VISIBLE);
                filterButton.setVisibility(View.GONE);
            }
        } else if (pageCount == 2) {//只有两个页面
            // In the two-page case this only hides a tab; backgrounds and colours are left to
            // updateTabState.
            if (pageEnabled[0] && pageEnabled[1]) {//无消息
                newsTabLayout.setVisibility(View.GONE);

            } else if (pageEnabled[1] && pageEnabled[2]) {//无通讯录
                mailTabLayout.setVisibility(View.GONE);
            } else if (pageEnabled[0] && pageEnabled[2]) {//无动态
                dynamicTabLayout.setVisibility(View.GONE);
            }
        }

    }

    /* Fragment页卡切换相关 */
    boolean[] pageInitialized = new boolean[]{
            false, false, false};
    /**
     * Indexed as contacts (0), dynamic (1) and a third kind of page (2) that the branches test
     * together with the news tab; initContent sets only indices 0 and 1.
     */
    boolean[] pageEnabled = new boolean[]{
            false, false, false};

    /* Fragments */
    private ArrayList<Fragment> fragments = null;
    /**
     * Compared by identity against the fragments list entries to find its page index; null when
     * permission 78 is missing.
     */
    private ContactsFragment contactsFragment = null;//通讯录
    private DynamicFragment dynamicFragment = null;//动态

    @Override
    protected int getLayoutId() {
        return 2131493237;
    }

    @Override
    protected int getTitleResId() {
        return 2131494153;
    }

    /**
     * 初始化底部标签视图
     */
    private void initViews() {
        // Loads colours and tab drawables, looks up every view and registers the shared click
        // listener. Every other method that touches these fields depends on it having run first,
        // which is why initContent calls it before anything else.
        resources = getResources();
        highlightColor = resources.getColor(2131099767);
        normalColor = resources.getColor(2131099765);
        tabLeftBg = resources.getDrawable(2131231122);
        tabLeftSelectedBg = resources.getDrawable(2131231123);
        tabSingleBg = resources.getDrawable(2131231125);
        tabMiddleBg = resources.getDrawable(2131231131);
        tabMiddleSelectedBg = resources.getDrawable(2131231132);
        emptyLayout = (LinearLayout) findView(R.id.layout_empty);
        viewPager = (ViewPager) findView(R.id.view_pager);
        filterButton = (Button) findView(R.id.button_filter);
        cancelButton = (Button) findView(R.id.button_cancel);
        searchBar = (SearchBar) findView(R.id.search_bar);
        searchLayout = (LinearLayout) findView(R.id.search_Layout);
        dynamicTabLayout = (LinearLayout) findView(R.id.layout_dynamic);
        leftIndicator = (View) findView(R.id.right_indicator);
        rightIndicator = (View) findView(R.id.left_indicator);
        mailTabLayout = (LinearLayout) findView(R.id.layout_mailcontacts);
        newsTabLayout = (LinearLayout) findView(R.id.layout_news);
        dynamicTabText = (TextView) findView(R.id.text_dynamic);
        mailTabText = (TextView) findView(R.id.text_mailcontacts);
        newsTabText = (TextView) findView(R.id.text_news);
        // 初始化右上角的添加按钮
        addButton = (ImageView) findView(R.id.layout_add);
        messageIcon = (ImageView) findView(R.id.button_message);//消息
        tipCountText = (TextView) findView(R.id.text_tipcount);
        searchTitleLayout = (RelativeLayout) findView(R.id.searchTitlebarLayout);
        headerLayout = (LinearLayout) findView(R.id.layout_search);
        headerImage = (ImageView) findView(R.id.tab_bg);
        // 初始化搜索框
        searchBar.setBackColor(false);
        // 绑定事件
        dynamicTabLayout.setOnClickListener(clickListener);
        // All clickable views share one listener, which dispatches on the view id.
        mailTabLayout.setOnClickListener(clickListener);
        newsTabLayout.setOnClickListener(clickListener);

        filterButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        messageIcon.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);

        //设置搜索框背景色
        searchBar.setBackgroundColor(resources.getColor(2131100188));
    }

    /**
     * 打开创建动态的界面
     */
    private void openCreateStatus() {
        // Request code 2; onActivityResult only passes the result to the superclass.
        Intent intent = new Intent(this.getActivity(), CreateStatusActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * 显示筛选动态列表类型的下拉列表
     */
    private void showFilterPopup() {
        // Builds the item lists, the popup view and the popup window lazily, each only once, and
        // then anchors the popup below the filter button on every call.
        if (filterLabelIds == null || filterIconIds == null) {
            initFilterItems();
        }
        if (popupView == null) {
            LayoutInflater lay = LayoutInflater.from(getActivity());
            popupView = lay.inflate(2131494066, null);
            ListView filterItems = (ListView) popupView
                    .findViewById(R.id.lv_filter_items);
            filterAdapter = new FilterItemAdapter(getActivity(), resources,
                    filterLabelIds, filterIconIds);
            filterItems.setAdapter(filterAdapter);
            filterItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Switches on the label resource id instead of the position, because the list
                    // content varies with permissions. For example, without permission 86 the
                    // store entry is absent and later positions shift, but their ids stay the
                    // same. An id with no matching case leaves filterType and filterStatusCode
                    // unchanged.
                    switch (filterLabelIds.get(position)) {
                        case 2131821703:
                            filterType = StatusFilterType.ALL;
                            filterStatusCode = 79;
                            break;
                        case 2131821707:
                            filterType = StatusFilterType.NORMAL;
                            filterStatusCode = 79;
                            break;
                        case 2131821704:
                            filterType = StatusFilterType.CopyToMe;
                            filterStatusCode = 79;
                            break;
                        case 2131821705:
                            filterType = StatusFilterType.CUSTOMER;
                            filterStatusCode = 100;
                            break;
                        case 2131821706:
                            filterType = StatusFilterType.LEADS;
                            filterStatusCode = 105;
                            break;
                        case 2131821708:
                            filterType = StatusFilterType.SALES_CHANCE;
                            filterStatusCode = 106;
                            break;
                        case 2131821709:
                            filterType = StatusFilterType.STORE;
                            filterStatusCode = 86;
                            break;
                        case 2131821710:
                            filterType = StatusFilterType.TASK;
                            filterStatusCode = 102;
                            break;
                    }
                    // The filter button then shows the chosen label before the popup closes.
                    filterButton.setText(filterLabelIds.get(position));
                    filterPopup.dismiss();
                }
            });
        }
        if (filterPopup == null) {
            // The width is 220/540 of the stored "WIDTH" value, multiplied before dividing to
            // limit integer truncation: 1080 * 220 / 540 = 440.
            filterPopup = new PopupWindow(popupView, PreferenceUtils.getInt("WIDTH") * 220 / 540,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            // PopupWindow on older Android versions only dismisses on outside touches when it has
            // a background, so an empty BitmapDrawable is set next to setOutsideTouchable.
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
        }
        filterPopup.showAsDropDown(filterButton);
    }

    @Override
    protected void initContent() {
        // Permission 78 adds contacts and permission 79 adds the dynamic page, in that order, so
        // contacts is index 0 whenever it exists. selectedFunction ends up as the last page
        // granted. The adapter must exist before updateTabVisibility and updateTabState run,
        // because updateTabState calls notifyDataSetChanged on it.
        initViews();
        fragments = new ArrayList<>();
        //通讯录
        if (PermissionChecker.hasPermission(78)) {
            pageEnabled[0] = true;
            selectedFunction = SelectFunction.Mail_List;
            mailTabLayout.setVisibility(View.VISIBLE);
            contactsFragment = new ContactsFragment();
            fragments.add(contactsFragment);
        }
        //动态
        if (PermissionChecker.hasPermission(79)) {
            pageEnabled[1] = true;
            selectedFunction = SelectFunction.Dyanimc;
            dynamicFragment = new DynamicFragment();
            dynamicTabLayout.setVisibility(View.VISIBLE);
            fragments.add(dynamicFragment);
        }


        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // The listener is attached before the adapter is set, so page selections made during setup
        // reach onPageSelected.
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        // 标签根据当前可显示的 Fragment 进行排布
        updateTabVisibility();
        // The dynamic page is preferred as the start page. With both pages granted the list is
        // [contacts, dynamic], so the else branch selects index 1. With only the dynamic page,
        // pageCount is 1, neither branch runs and no tab styling is applied.
        if (pageEnabled[1]) {//有动态
            selectedFunction = SelectFunction.Dyanimc;
            int pageCount = fragments.size();
            if (pageCount == 2) {//仅动态和通讯录
                Fragment fragment = fragments.get(0);
                if (fragment == dynamicFragment) {//如果第一个是动态，自动选中第一个
                    // setCurrentItem does not report a selection when the item is already current,
                    // so updateTabState is called directly to be sure the tabs are styled.
                    viewPager.setCurrentItem(0);
                    updateTabState(0);
                } else {//如果第二个是动态，自动选中第二个
                    viewPager.setCurrentItem(1);
                    updateTabState(1);
                }
            } else if (pageCount == 3) {//如果有三个，自动选中第二个（动态）
                viewPager.setCurrentItem(1);
                updateTabState(1);
            }
        } else {
            // Without the dynamic page this styles page 0; with zero or one page, updateTabState
            // changes no styles but still sets the flag and refreshes the adapter.
            updateTabState(0);
        }
    }

    /**
     * 更新顶部标签的选中状态
     *
     * @param position 要选中标签的位置
     */
    @SuppressLint("NewApi")
    public void updateTabState(int position) {
        // First resets every visible tab to its unselected look for the current layout, then
        // highlights the tab at position and sets the filter button, add button and search hint
        // for that page. Finally it sets pageInitialized for position, which TabPagerAdapter
        // reads. Position must be below 3, the length of pageInitialized.
        int pageCount = fragments.size();
        if (pageCount == 3) {
            // 初始化为未选中标签的状态
            setViewBackground(newsTabLayout, tabMiddleBg);
            setViewBackground(mailTabLayout, tabLeftBg);
            // In the three-page layout the middle tab uses solid colours instead of drawables;
            // when selected, its background and text colours are swapped.
            dynamicTabLayout.setBackgroundColor(highlightColor);

            newsTabText.setTextColor(normalColor);
            mailTabText.setTextColor(normalColor);
            dynamicTabText.setTextColor(normalColor);

            switch (position) {
                case 0:
                    setViewBackground(mailTabLayout, tabLeftSelectedBg);
                    mailTabText.setTextColor(highlightColor);
                    //通讯录隐藏筛选
                    filterButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.INVISIBLE);
                    searchBar.setHint(resources.getString(2131820761));
                    searchBar.addOnTextChangeListener(searchTextWatcher);
                    break;
                case 1:
                    dynamicTabLayout.setBackgroundColor(normalColor);
                    dynamicTabText.setTextColor(highlightColor);
                    if (cancelButton.getVisibility() != View.VISIBLE) {
                        filterButton.setVisibility(View.VISIBLE);
                    }
                    addButton.setVisibility(View.VISIBLE);
                    searchBar.setHint(resources.getString(2131820760));
                    searchBar.addOnTextChangeListener(searchTextWatcher);
                    break;
                case 2:
                    setViewBackground(newsTabLayout, tabMiddleSelectedBg);
                    newsTabText.setTextColor(highlightColor);
                    //消息不需要筛选，不显示
                    addButton.setVisibility(View.VISIBLE);
                    filterButton.setVisibility(View.GONE);
                    searchBar.setHint(resources.getString(2131820761));

                    break;
            }
        } else if (pageCount == 2) {// 两个底部标签

            // The pair of enabled pages decides which two tabs are styled; position 0 highlights
            // the left tab and any other position the right one.
            if (pageEnabled[0] && pageEnabled[1]) {// 无消息的情况
                setViewBackground(dynamicTabLayout, tabMiddleBg);
                setViewBackground(mailTabLayout, tabLeftBg);
                dynamicTabText.setTextColor(normalColor);
                mailTabText.setTextColor(normalColor);
                switch (position) {
                    case 0:
                        setViewBackground(mailTabLayout, tabLeftSelectedBg);
                        mailTabText.setTextColor(highlightColor);
                        //通讯录不需要筛选和添加
                        filterButton.setVisibility(View.GONE);
                        addButton.setVisibility(View.INVISIBLE);
                        searchBar.setHint(resources.getString(2131820761));
                        searchBar.addOnTextChangeListener(searchTextWatcher);
                        break;
                    default:
                        setViewBackground(dynamicTabLayout, tabMiddleSelectedBg);
                        dynamicTabText.setTextColor(highlightColor);
                        if (cancelButton.getVisibility() != View.VISIBLE) {
                            filterButton.setVisibility(View.VISIBLE);
                        }
                        addButton.setVisibility(View.VISIBLE);
                        searchBar.setHint(resources.getString(2131820760));
                        searchBar.addOnTextChangeListener(searchTextWatcher);
                        break;
                }

            } else if (pageEnabled[1] && pageEnabled[2]) {
                //无通讯录的情况
                setViewBackground(dynamicTabLayout, tabLeftBg);
                setViewBackground(newsTabLayout, tabMiddleBg);
                dynamicTabText.setTextColor(normalColor);
                newsTabText.setTextColor(normalColor);
                switch (position) {
                    case 0:
                        setViewBackground(dynamicTabLayout, tabMiddleSelectedBg);
                        dynamicTabText.setTextColor(highlightColor);
                        if (cancelButton.getVisibility() != View.VISIBLE) {
                            filterButton.setVisibility(View.VISIBLE);
                        }
                        addButton.setVisibility(View.VISIBLE);
                        searchBar.setHint(resources.getString(2131820760));
                        searchBar.addOnTextChangeListener(searchTextWatcher);
                        break;
                    default:
                        setViewBackground(newsTabLayout, tabLeftSelectedBg);
                        newsTabText.setTextColor(highlightColor);
                        addButton.setVisibility(View.VISIBLE);
                        filterButton.setVisibility(View.GONE);
                        searchBar.setHint(resources.getString(2131820761));
                        break;

                }

            } else if (pageEnabled[0] && pageEnabled[2]) {
                // 无动态的情况
                setViewBackground(mailTabLayout, tabLeftBg);
                setViewBackground(newsTabLayout, tabMiddleBg);
                mailTabText.setTextColor(normalColor);
                newsTabText.setTextColor(normalColor);
                switch (position) {
                    case 0:
                        setViewBackground(mailTabLayout, tabLeftSelectedBg);
                        mailTabText.setTextColor(highlightColor);
                        //通讯录不需要筛选和添加
                        filterButton.setVisibility(View.GONE);
                        addButton.setVisibility(View.INVISIBLE);
                        searchBar.setHint(resources.getString(2131820761));
                        searchBar.addOnTextChangeListener(searchTextWatcher);
                        break;
                    default:
                        searchBar.setHint(resources.getString(2131820761));
                        setViewBackground(newsTabLayout, tabMiddleSelectedBg);
                        newsTabText.setTextColor(highlightColor);
                        addButton.setVisibility(View.VISIBLE);
                        filterButton.setVisibility(View.GONE);
                        break;
                }
            }

        }
        // The flag is read and cleared by TabPagerAdapter.instantiateItem the next time that page
        // is instantiated, and the notifyDataSetChanged call right after asks the pager to refresh
        // its pages.
        pageInitialized[position] = true;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Tab clicks only move the pager; the restyling happens in onPageSelected. The other cases
     * open screens or switch the search mode, depending on selectedFunction.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.layout_news: //消息
                    if (fragments.size() == 3) {
                        // The indicators are switched only in the three-page layout.
                        rightIndicator.setVisibility(View.GONE);
                        leftIndicator.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < fragments.size(); i++) {
                    }
                    break;


                case R.id.layout_dynamic: //动态
                    // The dynamic page's index depends on which pages exist, so the list is
                    // searched by identity; if the fragment is absent, the pager does not move.
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment == dynamicFragment) {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                    break;
                case R.id.layout_mailcontacts://通讯录
                    if (fragments.size() == 3) {
                        leftIndicator.setVisibility(View.GONE);
                        rightIndicator.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment == contactsFragment) {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                    break;
                case R.id.layout_add:
                    // On the dynamic page the add button opens the create-status screen and on
                    // News it opens the selection page; for contacts it does nothing.
                    if (selectedFunction == SelectFunction.Dyanimc) {
                        openCreateStatus(); //打开状态创建页面
                        break;
                    }
                    if (selectedFunction == SelectFunction.News) {
                        startSelectEmpsOrGroupsPage(null, 1, true,
                                true, true, -1, 80);
                    }
                    break;
                case R.id.button_message://右侧消息
                    Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", MessageFragment.class.getName());
                    startActivity(intent);
                    break;
                case R.id.button_filter://筛选
                    if (selectedFunction == SelectFunction.Dyanimc) {
                        showFilterPopup();//动态
                    }
                    break;

                case R.id.search_Layout://搜索条
                    // On News the search area opens the selection page instead; otherwise it
                    // enters inline search mode, in which the visible cancel button also keeps the
                    // filter button hidden when tabs are restyled.
                    if (selectedFunction == SelectFunction.News) {
                        startSelectEmpsOrGroupsPage(null, 1, true,
                                false, true, 1, 80);
                        break;
                    }
                    //常规状态下，点击搜索框，显示取消按钮
                    searchTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    filterButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    searchBar.setFocusable(true);
                    //搜索联系人

                    if (selectedFunction == SelectFunction.Mail_List) {
                        // Contacts leaves normal mode while searching; the cancel button restores
                        // it.
                        contactsFragment.setNormalMode(false);
                    }
                    break;
                case R.id.button_cancel://取消

                    // Cancel leaves search mode: on contacts it restores normal mode and keeps
                    // filter and add hidden, otherwise it shows the filter button again. Then it
                    // restores the title and search area and clears the text.
                    if (selectedFunction == SelectFunction.Mail_List) {//通讯录
                        contactsFragment.setNormalMode(true);
                        filterButton.setVisibility(View.GONE);
                        addButton.setVisibility(View.INVISIBLE);

                    } else {
                        filterButton.setVisibility(View.VISIBLE);
                    }
                    cancelButton.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchBar.clearText();
                    searchTitleLayout.setVisibility(View.VISIBLE);
                    break;

            }
        }

    };


    /**
     * Only afterTextChanged acts: on contacts the full current text is passed to searchContacts on
     * every edit, and on the dynamic page the text is only printed.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selectedFunction == SelectFunction.Mail_List) {
                // contactsFragment is set whenever initContent adds the contacts page, and the
                // shown code sets Mail_List only when the current page is contactsFragment.
                contactsFragment.searchContacts(s.toString());//刷新联系人
            } else if (selectedFunction == SelectFunction.Dyanimc) {
                System.out.println("-----------s.tostring--"+s.toString());
            }
        }
    };


    /*
     * 初始化过滤动态条件中的标签文字与图标
     */
    public void initFilterItems() {
        // Rebuilds both lists from scratch. All, copy-to-me and normal come first in a fixed
        // order, and each later entry depends on a permission; the store entry also needs the
        // stored "Edition" value to be above 0.
        filterLabelIds = new ArrayList<Integer>();
        filterIconIds = new ArrayList<Integer>();

        // 所有
        filterLabelIds.add(2131821703);
        filterIconIds.add(2131231105);

        // 抄送我
        filterLabelIds.add(2131821704);
        filterIconIds.add(2131231105);

        // 普通
        filterLabelIds.add(2131821707);
        filterIconIds.add(2131231109);

        // 商城动态
        if (PermissionChecker.hasPermission(86)
                && PreferenceUtils.getInt("Edition") > 0) {
            filterLabelIds.add(2131821709);
            filterIconIds.add(2131231110);
        }

        // 客户动态
        if (PermissionChecker.hasPermission(100)) {
            filterLabelIds.add(2131821705);
            filterIconIds.add(2131231113);
        }

        // 任务动态
        if (PermissionChecker.hasPermission(102)) {
            filterLabelIds.add(2131821710);
            filterIconIds.add(2131231112);
        }

        // 线索动态
        if (PermissionChecker.hasPermission(105)) {
            filterLabelIds.add(2131821706);
            filterIconIds.add(2131231107);
        }

        // 商机动态
        if (PermissionChecker.hasPermission(106)) {
            filterLabelIds.add(2131821708);
            filterIconIds.add(2131231111);
        }
    }

    /**
     * 主页选项卡的分页适配器
     */
    class TabPagerAdapter extends androidx.fragment.app.l {
        /**
         * Reads the outer fragments list itself, as passed in the constructor, so getCount and
         * getItem follow any change to that list.
         */
        private List<Fragment> fragmentList = null;
        FragmentManager fragmentManager;

        /**
         * The manager is kept so that instantiateItem can open its own transactions.
         */
        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            fragmentManager = fm;
            fragmentList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // After the superclass returns the fragment for this position, a set pageInitialized
            // flag triggers one transaction involving that fragment and the list's entry for the
            // position, using the container id and the old tag, and the list's entry is returned
            // instead. Both indices are taken modulo the array or list length, so position 4 reads
            // flag 1.
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            String tag = fragment.getTag();
            if (pageInitialized[position % pageInitialized.length]) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.d(fragment);
                fragment = fragmentList.get(position % fragmentList.size());

                ft.a(container.getId(), fragment, tag);
                ft.a(fragment);
                ft.a();
                // Clearing the flag means the transaction runs only once per updateTabState call
                // for this position.
                pageInitialized[position % pageInitialized.length] = false;
            }
            return fragment;
        }
    }

    /**
     * Both swipes and tab clicks end up here.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // A page that is neither contacts nor dynamic keeps the previous selectedFunction.
            Fragment fragment = fragments.get(position);
            if (fragment == contactsFragment) {
                selectedFunction = SelectFunction.Mail_List;
            } else if (fragment == dynamicFragment) {
                selectedFunction = SelectFunction.Dyanimc;
            }
            // Dropping focus here takes the search field out of the focus state that entering
            // search mode gave it.
            searchBar.setFocusable(false);
            updateTabState(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden == false && selectedFunction == SelectFunction.Dyanimc) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // Runs on every resume: it refreshes the badge, then syncs selectedFunction and the tab
        // styling with the pager's current page.
        super.onResume();
        loadTipCount();//消息数目
        int pageIndex = viewPager.getCurrentItem();

        // The tip count is requested before this check, so the badge refreshes even with no pages;
        // the early return avoids calling get on an empty list.
        if (fragments.isEmpty()) {//没有任何页面
            return;
        }
        Fragment fragment = fragments.get(pageIndex);

        if (fragment == contactsFragment) {
            selectedFunction = SelectFunction.Mail_List;
        } else if (fragment == dynamicFragment) {
            selectedFunction = SelectFunction.Dyanimc;
        }
        searchBar.setFocusable(false);
        updateTabState(pageIndex);
    }

    /**
     * 设置控件的背景
     *
     * @param view
     * @param drawable
     */
    @SuppressLint("NewApi")
    private void setViewBackground(View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices use the
        // deprecated setBackgroundDrawable, and the NewApi lint warning is suppressed on this
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
