/*
 * Browses a product catalogue as a stack of category levels in two side-by-side lists, fetched
 * from the GetProductAndCategory API. loadData requests the children of a category, pushes or
 * replaces an entry in levels, and updateLists redraws both lists from the last two entries. Item
 * clicks either drill into categories, open a product's detail page, or pick products to send back
 * to the caller. Select mode and multi-select come from the fragment arguments, and picks can also
 * come from a barcode scan.
 */
package com.ixlevel.checkin.fragment.fmcc.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapters.product.ProductListAdapter;
import com.ixlevel.checkin.annotation.BindId;
import com.ixlevel.checkin.annotation.InjectViews;
import com.ixlevel.checkin.annotation.ViewIds;
import com.ixlevel.checkin.entity.fmcg.CategoryAndProduct;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.out.GetProductAndCategoryIN;
import com.ixlevel.checkin.vo.out.GetProductAndCategoryRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

@InjectViews
public class ProductLibFragment extends BaseTitleUnScrollFragment {
    /**
     * The left list shows the parent level, filtered to categories once a second level is open.
     * The right list shows the deepest loaded level and is hidden at the root.
     */
    private ProductListAdapter leftAdapter;
    private ProductListAdapter rightAdapter;
    @BindId(id = R.id.right_listview)
    private ListView rightListView;
    @BindId(id = R.id.left_listview)
    private ListView leftListView;
    @BindId(id = R.id.back_btn2)
    private Button backButton;
    @BindId(id = R.id.refresh_layout)
    private SwipyRefreshLayout refreshLayout;
    @BindId(id = R.id.rootButton)
    private Button rootButton;
    /**
     * Passed to startActivityForResult and matched again in onActivityResult to recognise the
     * scanner's reply.
     */
    private int scanRequestCode = 0x3a8;
    // 默认是非选择模式(展示详情),选择模型(直接返回数据给上一级页面)
    private boolean isSelectMode;
    /**
     * Only read when isSelectMode is also set. Enables the running selection list, the count label
     * and the confirm button.
     */
    private boolean multiSelect;
    /**
     * Holds products picked so far in multi-select, de-duplicated by product ID and kept in step
     * with each item's isSeleted flag.
     */
    private ArrayList<Product> selectedProducts;
    private TextView selectedCountText;

    /**
     * Each entry is one fetched level of categories and products: index 0 is the root and the last
     * entry is the deepest. Because items are shared, selected flags set here show up in the
     * adapters.
     */
    private ArrayList<ArrayList<CategoryAndProduct>> levels =
            new ArrayList<ArrayList<CategoryAndProduct>>();
    @BindId(id = R.id.et_Search)
    private SearchBar searchBar2;

    /**
     * Pull-to-refresh reloads only levels[0] with the current search text, and any deeper levels
     * stay as they are.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            loadData(null, null, false);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from whichever list was tapped, so one listener serves both adapters.
            final CategoryAndProduct item = (CategoryAndProduct) parent.getItemAtPosition(position);
            if (item == null)
                return;
            if (!item.IsCategory) {
                if (isSelectMode) {
                    item.isSeleted = !item.isSeleted;
                    if (parent.getId() == R.id.left_listview) {
                        leftAdapter.notifyDataSetChanged();
                    } else {
                        rightAdapter.notifyDataSetChanged();
                    }
                    if (multiSelect) {
                        if (ListUtils.isEmpty(selectedProducts))
                            selectedProducts = new ArrayList<>();
                        // isSeleted was flipped just above, so false here means the product was
                        // selected before this tap and must be dropped from the list.
                        if (!item.isSeleted) { // 因为已经变化了选择模式下,如果以前是选中的
                            for (int i = 0; i < selectedProducts.size(); i++) {
                                Product sp = selectedProducts.get(i);
                                if (sp.ID == item.Product.ID) {
                                    selectedProducts.remove(i);
                                    break;
                                }
                            }
                        } else {
                            // Prevents a duplicate entry when the same product is reached again,
                            // for example after going back a level.
                            boolean alreadyPicked = false;
                            for (Product sp : selectedProducts) {
                                if (sp.ID == item.Product.ID) {
                                    alreadyPicked = true;
                                    break;
                                }
                            }
                            if (!alreadyPicked)
                                selectedProducts.add(item.Product);
                        }
                        // selectedCountText is only bound when multiSelect is true, which this
                        // branch guarantees.
                        selectedCountText.setText(selectedProducts.size() + " 种商品");
                    } else {
                        // Single select returns the tapped product under the "Product" key and
                        // closes at once.
                        setResult(item.Product, "Product");
                        finish();
                    }
                } else {
                    startFragment("ProductID", item.Product.ID, ProductDetailFragment.class);
                }
            } else {
                // A category in the left list replaces the right panel, while one in the right
                // list drills one level deeper.
                if (parent.getId() == R.id.left_listview) {
                    toggleCategory(item, position, leftAdapter.getData());
                } else {
                    expandCategory(item, position, rightAdapter.getData());
                }
            }
        }

        /**
         * 点击分类 进入分级目录
         */
        private void expandCategory(CategoryAndProduct category, int position, ArrayList<CategoryAndProduct> listData) {
            // Always pushes a new level. For example, with levels [A, B], tapping category C in
            // the right list gives [A, B, C], so B's categories move to the left list and C's
            // contents fill the right one.
            loadData(category, listData, true);
        }

        /**
         * 内部点击目录切换目录
         */
        private void toggleCategory(CategoryAndProduct category, int position, ArrayList<CategoryAndProduct> listData) {
            // A hidden right list means only the root is loaded, so the first tap adds a second
            // level. Later taps on the left replace the last level: [A, B] becomes [A, C].
            if (rightListView.getVisibility() == View.GONE) { // 右边的listView隐藏
                loadData(category, listData, true);
            } else {
                loadData(category, listData, false);
            }
        }
    };

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fmcc_product_lib;
    }

    @Override
    protected void initData() {
        loadData(null, null, false);
    }

    @Override
    protected void prepareViews() {
        setTitleRes(R.string.product_lib);

        // Multi-select takes precedence, so the scan button is only offered in single-select mode.
        isSelectMode = getArguments().getBoolean("IsSelectMode");
        multiSelect = getArguments().getBoolean("PRODUCT_SELECTMANY");
        if (multiSelect) { // 顶部展示已选择的商品数量
            selectedProducts = new ArrayList<>();
            findView(R.id.tv_content).setVisibility(View.VISIBLE);
            findView(R.id.btn_confirm).setOnClickListener(confirmListener);
            selectedCountText = (TextView) findView(R.id.selected_count);
        } else if (isSelectMode) {
            setRightButton("", 0, scanListener);
        }

        leftAdapter = new ProductListAdapter(getActivity());
        rightAdapter = new ProductListAdapter(getActivity());
        rightAdapter.enableDetail();
        leftAdapter.setShowCheckMark(true);
        leftAdapter.setShowSelector(isSelectMode);
        rightAdapter.setShowSelector(isSelectMode);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);



        leftListView.setOnItemClickListener(itemClickListener);
        rightListView.setOnItemClickListener(itemClickListener);

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        // 设置查询框的提示语
        searchBar2.setHint("类目,商品名称或条码");

    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirming with nothing picked leaves the page open and returns nothing.
            if (ListUtils.isEmpty(selectedProducts)) {
                return;
            }

            setResult(Activity.RESULT_OK, selectedProducts, "PRODUCT_DATA");
            finish();
        }
    };

    private View.OnClickListener scanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startScan();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scanned product is returned the same way as a single-select tap. A reply without data,
        // or without a Product extra, leaves the page open.
        if (requestCode == scanRequestCode) {
            // 扫码回来
            if (data != null) {
                Product product = (Product) data.getSerializableExtra("Product");
                if (product == null)
                    return;
                setResult(product, "Product");
                finish();
            }
        }
    }

    /**
     * Expects levels, where the last entry fills the right list and the entry before it fills the
     * left one. It also ties the back button, root button and search box to whether the view is at
     * the root.
     */
    private void updateLists(ArrayList<ArrayList<CategoryAndProduct>> listDataList) {
        if (listDataList.size() > 1) {
            rightListView.setVisibility(View.VISIBLE);
            ArrayList<CategoryAndProduct> rightData = listDataList.get(listDataList.size() - 1);
            ArrayList<CategoryAndProduct> leftData = new ArrayList<CategoryAndProduct>();

            rightAdapter.refresh(rightData);

            // Only categories are kept on the left, because products in the parent level stay
            // reachable through the right panel.
            if (listDataList.size() >= 2) {
                ArrayList<CategoryAndProduct> left = listDataList.get(listDataList.size() - 2);
                if (!ListUtils.isEmpty(left)) {
                    for (CategoryAndProduct item : left) {
                        if (item.IsCategory)
                            leftData.add(item);
                    }
                }
                leftAdapter.refresh(leftData);
            } else {
                ArrayList<CategoryAndProduct> left = listDataList.get(listDataList.size() - 2);
                leftAdapter.refresh(left);
            }
        } else if (listDataList.size() == 1) {
            // At the root the left list shows everything, products included, and the right list is
            // hidden.
            ArrayList<CategoryAndProduct> left = listDataList.get(0);
            leftAdapter.refresh(left);
            rightListView.setVisibility(View.GONE);
        } else {
            rightListView.setVisibility(View.GONE);
        }

        // The back button is visible exactly when there are at least two levels, so goBack never
        // empties levels.
        backButton.setVisibility(rightListView.getVisibility());

        // 如果是到根目录了, 就清除选择
        if (backButton.getVisibility() == View.GONE && leftAdapter.getData() != null) {
            for (CategoryAndProduct categoryAndProduct : leftAdapter.getData()) {
                categoryAndProduct.selected = false;
            }
        }
        leftAdapter.setShowAccessory(backButton.getVisibility() == View.GONE); // 根目录时显示箭头
        rootButton.setEnabled(backButton.getVisibility() == View.GONE);
        // Search is only editable at the root, because the query is only sent when loading the top
        // level.
        searchBar2.setEditEnabled(backButton.getVisibility() == View.GONE);

        leftAdapter.notifyDataSetChanged();
    }

    /**
     * @param category     如果为null，重新加载顶级分类。
     * @param listData     上次数据
     * @param isAdd        true新的数据添加在listDataList中，false新的数据替换在listDataList中
     */
    private void loadData(final CategoryAndProduct category, final ArrayList<CategoryAndProduct> listData, final boolean isAdd) {
        // With a null category ParID stays unset, which requests the top level.
        GetProductAndCategoryIN in = new GetProductAndCategoryIN();
        if (category != null && category.IsCategory)
            in.ParID = category.ProductCategory.ID;

        // The search text filters only top-level loads, and drill-down requests ignore it.
        String queryStr = searchBar2.getText().trim();
        if (category == null) {
            in.Query = queryStr;
        }

        ApiClient.getInstance().postFmcg("GetProductAndCategory", in, new BaseResultCallback<GetProductAndCategoryRV>(GetProductAndCategoryRV.class, this) {
            @Override
            public void onSuccess(GetProductAndCategoryRV result) {
                // An empty reply leaves levels and both lists unchanged, so the user stays on the
                // current level.
                if (ListUtils.isEmpty(result.CategoryAndProducts)) {
                    ToastUtils2.showToastResId(R.string.product_lib_no_sub_category);
                    return;
                }

                // Top-level loads create or overwrite only levels[0], without popping deeper
                // levels.
                if (category == null) { // 重新加载顶层分类
                    if (levels.size() == 0) {
                        levels.add(result.CategoryAndProducts);
                    } else {
                        levels.set(0, result.CategoryAndProducts);
                    }
                    updateLists(levels);
                    return;
                }
                // Clears the old highlight among the siblings before marking the tapped category,
                // so one category per list appears selected.
                if (listData != null) {
                    for (CategoryAndProduct pc : listData) {
                        pc.selected = false;
                    }
                }

                category.selected = true;
                if (isAdd) {
                    levels.add(result.CategoryAndProducts);
                } else {
                    // Replacing the last entry swaps the right panel's contents while the left
                    // panel keeps the same parent.
                    levels.set(levels.size() - 1, result.CategoryAndProducts);
                }
                updateLists(levels);
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner in this finish hook, so it also stops after an
                // empty reply.
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the current search text, so the root button also acts as the search trigger. It is
     * only enabled at the root.
     */
    private void loadRoot() {
        loadData(null, null, false);
    }

    private void goBack() {
        // Pops the deepest level. The back button that triggers this is only visible with two or
        // more levels.
        levels.remove(levels.size() - 1);
        updateLists(levels);
    }



    @ViewIds(ids = {R.id.back_btn2, R.id.rootButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn2:
                goBack();
                break;
            case R.id.rootButton:
                loadRoot();
                break;
        }
    }

    /**
     * The reply is handled in onActivityResult under scanRequestCode.
     */
    private void startScan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ScanningActivity.class);
        startActivityForResult(intent, scanRequestCode);
    }

    @Override
    protected int getTitleType() {
        return 3;
    }
}
