/*
 * Shows one product in two swipeable pages: stock distribution first, product info second, both
 * built from the arguments sent by the product library. A single title action changes meaning with
 * the page. On the stock page it opens a zero-quantity filter whose choice is passed to the stock
 * fragment. On the info page it posts "CommodityUPDATE" on EventBus, and is shown only when the
 * update permission holds. Share posts "CommoditySHARE". Confirm and system back both store the
 * info fragment's detail under "Detail" as the result and close.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BaseFragment2;
import com.ixlevel.checkin.newhh.home.HomeAuth;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HHProductManagerFragment extends BaseFragment2 {
    private FilterView filterView;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private LinearLayout confirmButton;
    private TextView actionText, shareText;
    /**
     * Read in initData; it decides whether the edit action is visible on the info page.
     */
    private boolean updateAuth;

    /**
     * Held as fields so the filter callback and saveDetailResult can reach the page instances
     * directly.
     */
    HHStockDistributedFragment stockDistributedFragment;
    HHProductInfoFragment productInfoFragment;
    /**
     * Built once on the first filter tap and reused on later taps.
     */
    private final List<Parent> filters = new ArrayList<>();
    /**
     * Remembers whether a filter is active so the filter bar reappears when the user returns to
     * the stock page.
     */
    private boolean hasFilters = false;

    /**
     * Position 0 is the stock page and 1 the info page, matching the order in which initData adds
     * them.
     */
    private void onActionClick(View view) {
        switch (viewPager.getCurrentItem()) {
            //库存分布
            case 0:
                showFilter();
                break;
            //商品信息
            case 1:
                EventBus.getDefault().post("CommodityUPDATE");
                break;
        }
    }

    /**
     * Only the header from the group with ID "0" matters; its childID is parsed as the flag, and
     * it stays 0 when that group has no chosen child.
     */
    private void onFilterChanged(List<Header> headers) {
        int isShowZeroStock = 0;
        for (Header header : headers) {
            if ("0".equals(header.parentID)) {
                isShowZeroStock = Integer.parseInt(header.childID);
            }
        }
        if (headers.isEmpty()) {
            hasFilters = false;
            filterView.setVisibility(View.GONE);
        } else {
            hasFilters = true;
            filterView.setVisibility(View.VISIBLE);
        }
        // Always sent, so clearing the filter passes 0 back to the stock page.
        stockDistributedFragment.setShowZeroStock(isShowZeroStock);
    }

    private void onConfirmClick(View v) {
        saveDetailResult();
        finish();
    }

    /**
     * When the info page is missing, an empty bundle is still set as the result.
     */
    private void saveDetailResult() {
        Bundle bundle = new Bundle();
        if (productInfoFragment != null) {
            bundle.putSerializable("Detail", productInfoFragment.getProductDetail());
        }
        setResult(bundle);
    }

    /**
     * The first call adds the single "0" group with one child to filters; later calls skip this
     * and show the same list.
     */
    private void showFilter() {
        //如果过滤器为空，创建过滤器，并绑定信息
        if (ListUtils.isEmpty(filters)) {
            FilterDialog dialog = new FilterDialog(requireActivity(), "filter");
            List<Child> children = new ArrayList<>();
            children.add(new Child("0", "1", "显示数量为0", false));
            GoodsFormatUtils.addParentWithIntent(dialog, filters, "0", "数量过滤", "不显示数量为0", null, 0, children);
        }
        filterView.setDataAndShow(filters);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hh_product_manager;
    }

    @Override
    protected void initViews() {
        confirmButton = (LinearLayout) findView(R.id.llhh_confirm);
        filterView = (FilterView) findView(R.id.filter_bar);
        actionText = (TextView) findView(R.id.tvh_action);
        shareText = (TextView) findView(R.id.tvh_share);
        viewPager = (ViewPager2) findView(R.id.vp2_container);
        tabLayout = (TabLayout) findView(R.id.tab_layout);

        // Tied to this fragment's lifecycle; back saves the same result as confirm and finishes
        // the activity instead of popping the fragment.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                saveDetailResult();
                requireActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle b = getArguments();
        int level = 0;
        int isHaveSNManCode = 0;
        String itemId = "";
        int index = 0;

        if (b != null) {
            // Level and PTypeID come from the product library; SNManCode defaults to 0 when
            // absent.
            level = b.getInt("HHPRODUCT_LEVEL");
            isHaveSNManCode = b.getInt("HHPRODUCT_SNManCode");
            itemId = b.getString("HHPRODUCT_PTYPEID");
            // Starting page, 0 when absent; only 0 and 1 are applied further down.
            index = b.getInt("Index", 0);
            HomeAuth auth = new HomeAuth();
            updateAuth = auth.getUpdateAuth(203);
        } else {
            finish();
        }

        productInfoFragment = HHProductInfoFragment.newInstance(level, itemId);
        stockDistributedFragment = HHStockDistributedFragment.newInstance(itemId, isHaveSNManCode);

        // This order fixes the page positions that onActionClick, the tab titles and the page
        // callback all rely on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(stockDistributedFragment);
        fragments.add(productInfoFragment);

        FragmentListAdapter adapter = new FragmentListAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        // With only two pages, this limit keeps both pages alive once the pager has laid them out.
        viewPager.setOffscreenPageLimit(2);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                //库存分布
                case 0:
                    tab.setText("库存分布");
                    break;
                //商品信息
                case 1:
                    tab.setText("商品信息");
                    break;
            }
        });
        tabLayoutMediator.attach();
        // Registered before setCurrentItem, so starting on page 1 also switches the action text
        // and visibility.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    //库存分布
                    case 0:
                        actionText.setText("筛选");
                        if (hasFilters) {
                            filterView.setVisibility(View.VISIBLE);
                        } else {
                            filterView.setVisibility(View.GONE);
                        }
                        actionText.setVisibility(View.VISIBLE);
                        shareText.setVisibility(View.GONE);
                        break;
                    //商品信息
                    case 1:
                        actionText.setText("编辑");
                        if (updateAuth) {
                            actionText.setVisibility(View.VISIBLE);
                        } else {
                            actionText.setVisibility(View.GONE);
                        }
                        filterView.setVisibility(View.GONE);
                        shareText.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Any other index leaves the pager on the stock page.
        if (index == 0 || index == 1) {
            viewPager.setCurrentItem(index);
        }

        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        actionText.setOnClickListener(view -> onActionClick(view));
        shareText.setOnClickListener(view -> EventBus.getDefault().post("CommoditySHARE"));
        filterView.setOnWindowDismiss(list -> onFilterChanged(list));


    }


    /**
     * Hands out the two prebuilt fragment objects instead of creating new ones, so the fields
     * above refer to the pages actually shown.
     */
    static class FragmentListAdapter extends FragmentStateAdapter {

        private final List<Fragment> fragments;

        public FragmentListAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
            super(fragment);
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

}
