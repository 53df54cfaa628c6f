/*
 * Lets the user browse a product category tree level by level, and either open a product's detail
 * screen or pick products to return to the caller. navStack holds one list per depth. refreshLists
 * shows the second-to-last level's categories on the left and the last level on the right, or only
 * the left list at the root. loadProducts calls the Yun or local endpoint, then pushes or replaces
 * a stack level and redraws. The back button pops a level, and picks leave through setResult under
 * "PRODUCT_DATA". prepareViews must assign the views before initData runs, because initData starts
 * a load that touches them.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.hhproduct.HHProductAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.HH_Product;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetHH_PTypesIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetHH_PTypesRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HHProductLibFragment extends BaseTitleUnScrollFragment {
    //扫描请求码
    private int scanRequestCode = 936;

    /**
     * Filled asynchronously by loadPriceTypes, so it stays null until that response arrives.
     */
    public List<HH_PriceType> priceTypes;
    /**
     * Chooses between the Yun and local endpoints for every load; it is read from
     * CheckInApplication.isAppReady() in both prepareViews and initData.
     */
    private boolean isYunMode;

    /**
     * 导航的所有子列表
     */
    private ArrayList<ArrayList<HH_Product>> navStack = new ArrayList<>();
    /**
     * The left adapter shows categories of the level above the deepest one, and the right adapter
     * shows the deepest level; at the root only the left one is used.
     */
    private HHProductAdapter categoryAdapter;
    private HHProductAdapter productAdapter;
    private ListView categoryListView;
    private ListView productListView;

    private Button searchButton;
    private Button titleBackButton;
    private SearchBar titleSearchBar;
    private SwipyRefreshLayout refreshLayout;

    /**
     * A pull always reloads from the root (no parent) with the current filterName, so an active
     * search is repeated; a blank filterName makes the loader clear the search bar.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            loadProducts(null, null, false, filterName);
        }
    };

    //选择模式 选择单个产品
    private boolean isSelectMode;

    /**
     * Multi-pick mode from the "PRODUCT_SELECTMANY" argument; only then is the footer with the
     * count and the done button shown.
     */
    private boolean selectMany;
    //选中的产品
    private ArrayList<HH_Product> selectedProducts;
    /**
     * Assigned only when selectMany is true, and written only on the multi-pick path of
     * onItemClick.
     */
    private TextView selectedCountText;
    /**
     * Passed unchanged to both adapters in prepareViews.
     */
    private String stockId, stockName;
    /**
     * bTypeId and vchType are sent only by loadProductsYun; the local request does not carry them.
     */
    private String bTypeId;
    private int vchType;


    /**
     * Marks any entry with nonzero PSonNum as a category on every level, fills the two lists from
     * the top of the stack, then enables root-only controls. With stack [A, B, C], the right list
     * shows C and the left list shows only the category entries of B. With [A], the left list
     * shows all of A and the right list is hidden.
     */
    private void refreshLists(ArrayList<ArrayList<HH_Product>> stack) {
        if (!ListUtils.isEmpty(stack)) {
            for (ArrayList<HH_Product> list : stack) {
                if (!ListUtils.isEmpty(list)) {
                    for (HH_Product product : list) {
                        // The flag is only ever set here, never cleared, so an IsCategory already
                        // true from the response stays true.
                        if (product.PSonNum != 0) {
                            product.IsCategory = true;
                        }
                    }
                }
            }
        }
        ArrayList<HH_Product> oldList;
        if (stack.size() > 1) {
            productListView.setVisibility(View.VISIBLE);
            ArrayList<HH_Product> newList = stack.get(stack.size() - 1);
            oldList = new ArrayList<>();
            productAdapter.refresh(newList);
            if (stack.size() >= 2) {
                ArrayList<HH_Product> hh_products = stack.get(stack.size() - 2);
                if (!ListUtils.isEmpty(hh_products)) {
                    for (HH_Product product : hh_products) {
                        if (product.IsCategory) {
                            oldList.add(product);
                        }
                    }
                }
                categoryAdapter.refresh(oldList);
            } else {
                oldList = stack.get(stack.size() - 2);
                categoryAdapter.refresh(oldList);
            }
        } else if (stack.size() == 1) {
            oldList = stack.get(0);
            categoryAdapter.refresh(oldList);
            productListView.setVisibility(View.GONE);
        } else {
            productListView.setVisibility(View.GONE);
        }

        // The back button is shown exactly when the right list is, i.e. when the stack has more
        // than one level; the lines below use its visibility as the "at root" test.
        titleBackButton.setVisibility(productListView.getVisibility());
        // Back at the root, clears the `selected` highlight that the loaders set on opened
        // categories; this is a different flag from `isSeleted`, the pick tick.
        if (titleBackButton.getVisibility() == View.GONE && categoryAdapter.getData() != null) {
            for (HH_Product p : categoryAdapter.getData()) {
                p.selected = false;
            }
        }
        // Checkboxes, the search button and the search bar are active only at the root, because a
        // search reloads the root level.
        categoryAdapter.setShowCheckbox(titleBackButton.getVisibility() == View.GONE);
        searchButton.setEnabled(titleBackButton.getVisibility() == View.GONE);
        titleSearchBar.setEditEnabled(titleBackButton.getVisibility() == View.GONE);

        // Redraws the left list after the in-place flag changes above.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by both lists; parent.getId() tells the left list from the right one where the
     * behaviour differs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * 加载子分类，并压入新的列表
         */
        private void openChildrenInPush(HH_Product product, int position, ArrayList<HH_Product> oldList) {
            // push = true adds a new stack level instead of replacing the top one.
            loadProducts(product, oldList, true, "");
        }

        /**
         * 如果产品列表已经隐藏，则压入新的列表，否则替换最后一个列表
         */
        private void openChildrenConditional(HH_Product product, int position, ArrayList<HH_Product> oldList) {
            // At the root, a push makes the tapped category's children appear on the right. When
            // the right list is already open, the top level is replaced, so the left list keeps
            // its siblings and only the right side changes.
            if (productListView.getVisibility() == View.GONE) {
                openChildrenInPush(product, position, oldList);
            } else {
                loadProducts(product, oldList, false, "");
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HH_Product product = (HH_Product) parent.getItemAtPosition(position);
            if (product == null) return;
            // Leaf products are ticked in select mode or opened for detail otherwise; categories
            // drill down.
            if (!product.IsCategory) {
                if (isSelectMode) {
                    // The tick lives on the product object itself, so it stays visible while the
                    // user moves between levels that hold the same object.
                    product.isSeleted = !product.isSeleted;
                    if (parent.getId() == R.id.category_listview) {
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                    // The list is recreated when empty. Unticking removes the first entry with the
                    // same PTypeID, so a different object for the same product is still found.
                    // Example: tick A, tick B gives 2; untick A gives 1.
                    if (selectMany) {
                        if (ListUtils.isEmpty(selectedProducts))
                            selectedProducts = new ArrayList<>();
                        if (!product.isSeleted) {
                            for (int i = 0; i < selectedProducts.size(); i++) {
                                if (selectedProducts.get(i).PTypeID.equals(product.PTypeID)) {
                                    selectedProducts.remove(i);
                                    break;
                                }
                            }
                        } else
                            selectedProducts.add(product);
                        selectedCountText.setText("" + selectedProducts.size());
                    } else {
                        // Single-pick mode returns a one-element list under "PRODUCT_DATA" and
                        // closes on the first tap.
                        ArrayList<HH_Product> picked = new ArrayList<>();
                        picked.add(product);
                        setResult(Activity.RESULT_OK, picked, "PRODUCT_DATA");
                        finish();
                    }
                } else {
                    // HHProductManagerFragment reads these two keys; it does not receive
                    // "HHPRODUCT_SNManCode" or "Index", so those fall back to 0 there.
                    Bundle b = new Bundle();
                    b.putInt("HHPRODUCT_LEVEL", product.Level);
                    b.putString("HHPRODUCT_PTYPEID", product.PTypeID);
                    startFragment(b, HHProductManagerFragment.class);
                }
            } else {
                // A category from the left list pushes or replaces depending on depth; one from
                // the right list always pushes. In both cases the tapped list is passed as oldList
                // so its highlights are cleared.
                if (parent.getId() == R.id.category_listview) {
                    openChildrenConditional(product, position, categoryAdapter.getData());
                } else {
                    openChildrenInPush(product, position, productAdapter.getData());
                }
            }
        }
    };
    /**
     * Current search text: set by the search button, reset to "" by the loaders whenever they run
     * without a filter, and replayed by pull-to-refresh.
     */
    private String filterName;

    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startScan();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // refreshLists shows this button only when the stack has more than one level, so
            // removing the top still leaves a level to display.
            if (R.id.title_back_btn == v.getId()) {
                //返回
                navStack.remove(navStack.size() - 1);
                refreshLists(navStack);
            } else if (R.id.title_search_btn == v.getId()) {
                //搜索按钮
                filterName = titleSearchBar.getText().trim();
                if (!StringUtils2.isBlank(filterName)) {
                    refreshLayout.setRefreshing(true);
                    loadProducts(null, null, false, filterName);
                }
            } else if (R.id.footer_done_btn == v.getId()) {
                //完成选择按钮
                if (!ListUtils.isEmpty(selectedProducts)) {
                    System.out.println("xxxxxxxxxxxxxxxx");
                    setResult(Activity.RESULT_OK, selectedProducts, "PRODUCT_DATA");
                    getActivity().finish();
                }
            }
        }
    };


    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_hhproductlist;
    }

    @Override
    protected int getTitleType() {
        return 3;
    }

    @Override
    protected void initData() {
        // Price types and the root level are requested together; the root load goes through the
        // pull listener so it matches a manual refresh.
        isYunMode = CheckInApplication.isAppReady();
        loadPriceTypes();
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    protected void prepareViews() {
        titleBackButton = (Button) findView(R.id.title_back_btn);
        titleBackButton.setOnClickListener(clickListener);

        refreshLayout = (SwipyRefreshLayout) findView(R.id.refresh_layout);
        categoryListView = (ListView) findView(R.id.category_listview);
        productListView = (ListView) findView(R.id.product_listview);

        titleSearchBar = (SearchBar) findView(R.id.title_search_bar);

        searchButton = (Button) findView(R.id.title_search_btn);
        searchButton.setOnClickListener(clickListener);

        setTitleRes(R.string.hh_product_lib_title);

        Bundle args = getArguments();
        // Assumes arguments were supplied; a missing boolean or int key reads as false or 0, and a
        // missing string key reads as null.
        isSelectMode = args.getBoolean("IsSelectMode");
        selectMany = args.getBoolean("PRODUCT_SELECTMANY");
        stockId = args.getString("HHPRODUCT_SELECT_STOCK_ID");
        stockName = args.getString("HHPRODUCT_SELECT_STOCK_NAME");
        bTypeId = args.getString("HHPRODUCT_SELECT_BTYPEID");
        vchType = args.getInt("HHPRODUCT_SELECT_VCHTYPE");
        isYunMode = CheckInApplication.isAppReady();

        View tv = findView(R.id.footer_done_btn);
        tv.setOnClickListener(clickListener);

        // Multi-pick shows the footer; single-pick shows a title-bar scan button instead; browse
        // mode shows neither.
        if (selectMany) {
            selectedProducts = new ArrayList<>();
            findView(R.id.product_lib_footer).setVisibility(View.VISIBLE);
            selectedCountText = (TextView) findView(R.id.product_select_count_text);
        } else if (isSelectMode)
            setRightButton("", 0, scanClickListener);

        categoryAdapter = new HHProductAdapter(getActivity());
        productAdapter = new HHProductAdapter(getActivity());
        // Only the right-hand adapter shows stock and is used as the scroll listener that loads it.
        productAdapter.setShowStock(true);

        categoryAdapter.setShowStock(false);//显示粗略的分类

        // Both adapters get the same stock and the same select mode; they differ only in showing
        // stock.
        categoryAdapter.setStock(stockName, stockId);
        productAdapter.setStock(stockName, stockId);

        categoryAdapter.setSelectMode(isSelectMode);
        productAdapter.setSelectMode(isSelectMode);

        categoryListView.setAdapter(categoryAdapter);
        productListView.setAdapter(productAdapter);
        productListView.setOnScrollListener(productAdapter);

        categoryListView.setOnItemClickListener(itemClickListener);
        productListView.setOnItemClickListener(itemClickListener);

        // Refresh can be triggered only by pulling down from the top.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        titleSearchBar.setHint("名称，编号，型号，条码");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 按当前模式加载分类或商品列表
     */
    public void loadProducts(final HH_Product p, final ArrayList<HH_Product> oldList, boolean push, String filter) {
        // p null means load the root, or search from the root when filter is not blank. oldList is
        // the list whose highlights are cleared. push chooses between adding a level and replacing
        // one.
        if (isYunMode)
            loadProductsYun(p, oldList, push, filter);
        else
            loadProductsLocal(p, oldList, push, filter);
    }

    public void loadProductsYun(final HH_Product p, final ArrayList<HH_Product> oldList, boolean push, String filter) {
        // The spinner is switched on through a Runnable posted to the view's queue rather than set
        // directly.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // Cancels requests queued under "GetHH_PTypesByYun" on the shared request queue before
        // sending a new one.
        CheckInApplication.getInstance().getRequestQueue().cancelAll("GetHH_PTypesByYun");
        final GetHH_PTypesIn data = new GetHH_PTypesIn();
        data.IsStop = 1;
        data.FilterName = filter;

        // Without a filter, the search UI is cleared and the parent's RState is forwarded (0 at
        // the root); a search always sends RState 1.
        if (StringUtils2.isBlank(filter)) {
            titleSearchBar.clearText();
            filterName = "";
            data.RState = (p == null) ? 0 : p.RState;
        } else {
            data.RState = 1;
        }
        // Root requests send ParID "00000" and Level 1; a child request sends the parent's PTypeID
        // and its Level + 1, so tapping a Level 2 category asks for Level 3.
        data.ParID = p == null ? "00000" : p.PTypeID;
        data.Level = (p == null) ? 1 : (p.Level + 1);
        data.VChType = vchType;
        data.BTypeID = bTypeId;

        Type type = new TypeToken<BaseObjRV<List<HH_Product>>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetHH_PTypesByYun", data, new BaseResultCallback<BaseObjRV<List<HH_Product>>>(type) {
            @Override
            public void onSuccess(BaseObjRV<List<HH_Product>> rv) {
                // An unfiltered answer for parent "0" is not shown; instead the children of its
                // first entry are requested, and that response is then shown.
                if (data.ParID.equals("0") && !ListUtils.isEmpty(rv.Obj) && StringUtils2.isBlank(data.FilterName)) {
                    HH_Product p = rv.Obj.get(0);
                    loadProducts(p, null, false, "");
                    return;
                }
                refreshLayout.setRefreshing(false);
                // An empty result only shows a toast; the stack and both lists stay as they were.
                if (ListUtils.isEmpty(rv.Obj)) {
                    ToastUtils2.showToastResId(R.string.sec0021);
                    return;
                }

                // Root and search results overwrite the first level, or become it when the stack
                // is empty. A child result that arrives with an empty stack is also stored as the
                // first level.
                if (p == null || navStack.size() == 0) {
                    if (navStack.size() == 0)
                        navStack.add((ArrayList<HH_Product>) rv.Obj);
                    else
                        navStack.set(0, (ArrayList<HH_Product>) rv.Obj);
                    refreshLists(navStack);
                    return;
                } else {
                    //满足条件，开始数据整理，又添加一轮新的分类
                    //选中选项
                    if (oldList != null) {
                        for (HH_Product p : oldList) {
                            p.selected = false;
                        }
                    }
                    p.selected = true;

                    // The Yun variant always replaces the top level when not pushing.
                    if (push) {
                        navStack.add((ArrayList<HH_Product>) rv.Obj);
                    } else {
                        navStack.set(navStack.size() - 1, (ArrayList<HH_Product>) rv.Obj);
                    }
                }

                refreshLists(navStack);
            }

            @Override
            public void onFailulreResult(BaseObjRV<List<HH_Product>> rv) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void loadProductsLocal(final HH_Product p, final ArrayList<HH_Product> oldList, boolean push, String filter) {
        // Unlike the Yun variant, this does not switch the spinner on; the search button and the
        // pull gesture show it themselves.
        CheckInApplication.getInstance().getRequestQueue().cancelAll("GetHH_PTypes");
        final GetHH_PTypesIn data = new GetHH_PTypesIn();
        data.FilterName = filter;

        if (StringUtils2.isBlank(filter)) {
            titleSearchBar.clearText();
            filterName = "";
            data.RState = (p == null) ? 0 : p.RState;
        } else {
            data.RState = 1;
        }
        // Root requests here use ParID "0" and Level 0, and IsStop, VChType and BTypeID are not
        // set.
        data.ParID = p == null ? "0" : p.PTypeID;
        data.Level = (p == null) ? 0 : (p.Level + 1);
        ApiClient.getInstance().postFmcg("GetHH_PTypes", data, new BaseResultCallback<GetHH_PTypesRv>(GetHH_PTypesRv.class) {
            @Override
            public void onSuccess(GetHH_PTypesRv rv) {
                // The local root request itself sends ParID "0", so an unfiltered root load never
                // shows that top list; it loads the children of its first entry, and those become
                // the root level.
                if (data.ParID.equals("0") && !ListUtils.isEmpty(rv.ProductList) && StringUtils2.isBlank(data.FilterName)) {
                    HH_Product p = rv.ProductList.get(0);
                    loadProducts(p, null, false, "");
                    return;
                }

                refreshLayout.setRefreshing(false);
                if (ListUtils.isEmpty(rv.ProductList)) {
                    ToastUtils2.showToastResId(R.string.sec0021);
                    return;
                }

                if (p == null || navStack.size() == 0) {
                    if (navStack.size() == 0)
                        navStack.add((ArrayList<HH_Product>) rv.ProductList);
                    else
                        navStack.set(0, (ArrayList<HH_Product>) rv.ProductList);
                    refreshLists(navStack);
                    return;
                } else {
                    //满足条件，开始数据整理，又添加一轮新的分类
                    //选中选项
                    if (oldList != null) {
                        for (HH_Product p : oldList) {
                            p.selected = false;
                        }
                    }
                    p.selected = true;

                    if (push) {
                        navStack.add((ArrayList<HH_Product>) rv.ProductList);
                    } else {
                        // A null oldList comes from the descent above, so its result overwrites
                        // the root level. For example, a later pull-to-refresh reaches here with a
                        // non-empty stack and replaces stack[0], not the deepest level.
                        navStack.set(oldList == null ? 0 : navStack.size() - 1, (ArrayList<HH_Product>) rv.ProductList);
                    }
                }

                refreshLists(navStack);
            }

            @Override
            public void onFailulreResult(GetHH_PTypesRv rv) {
                // Also runs the base callback's failure handling, which the Yun variant does not
                // call.
                super.onFailulreResult(rv);
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * The endpoint follows isYunMode, which initData sets just before calling this; only success
     * is handled, so priceTypes stays null on failure.
     */
    private void loadPriceTypes() {
        Type type = new TypeToken<BaseObjRV<List<HH_PriceType>>>() {
        }.getType();
        String url = isYunMode ? "GetHH_PriceTypeByYun" : "GetHH_PriceType";
        ApiClient.getInstance().postFmcg(url, new BaseIN(), new BaseResultCallback<BaseObjRV<List<HH_PriceType>>>(type) {

            @Override
            public void onSuccess(BaseObjRV<List<HH_PriceType>> rv) {
                priceTypes = rv.Obj;
            }
        });
    }


    /**
     * Opens ScanningActivity for a result tagged with scanRequestCode.
     */
    private void startScan() {
        Intent i = new Intent();
        i.setClass(getActivity(), ScanningActivity.class);
        startActivityForResult(i, scanRequestCode);
    }

}
