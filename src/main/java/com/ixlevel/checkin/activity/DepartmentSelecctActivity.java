/*
 * Shows a tree picker in one of five modes chosen by intent extras: region, product category,
 * stock, BType, or, by default, authorized employee groups. The picker loads the matching list
 * from the server and returns the user's choice to the caller through setResult. onCreate reads
 * the mode flags and configures the labels and the DepartmentSelectView, then, after a 500 ms
 * delay, fires refreshListener, which calls the loader for the active mode. Each loader turns its
 * response into sorted EmployeeGroup objects, stores them in employeeGroups for the search filter
 * and lookups, and passes them to departmentView with selectListener. Picks collect in
 * selectedGroups; single-select finishes on the first pick, while multi-select waits for the
 * confirm button.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.DepartSelectMode;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.HH_BType;
import com.ixlevel.checkin.entity.StoreZone;
import com.ixlevel.checkin.entity.comparator.EmployeeGroupComparator;
import com.ixlevel.checkin.entity.fmcg.ProductCategory;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetEmployeeGroupsAuthorizedRV;
import com.ixlevel.checkin.vo.in.GetHH_StocksIn;
import com.ixlevel.checkin.vo.in.HH_Stock;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetEmployeeGroupsAuthorizedIN;
import com.ixlevel.checkin.vo.out.GetProductCategoriesRv;
import com.ixlevel.checkin.vo.out.GetStoreZonesRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@ScreenName("选择部门页")
public class DepartmentSelecctActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Empties the search field when tapped. It is clickable only while the search field has focus,
	 * and it is hidden after any edit that leaves the text blank.
	 */
	private ImageButton clearButton;

	private TextView titleText;

	private TextView countText;

	private SwipyRefreshLayout refreshLayout;

	private EditText searchEdit;

	private DepartmentSelectView departmentView;

	/**
	 * onCreate, the refresh listener and the selection callback test the mode flags in the order
	 * region, product, stock, BType. If several extras are true, the earliest flag in that order
	 * decides; if none is true, the screen picks employee groups.
	 */
	private boolean regionMode;

	private boolean productMode;

	private boolean stockMode;

	private boolean bTypeMode;

	/**
	 * KTypeID of a stock to pre-check when stocks load. Null or blank pre-checks nothing.
	 */
	private String selectedStockId;

	/**
	 * Computed only in stock mode. When true, the refresh listener calls GetHH_StocksByYun instead
	 * of GetHH_Stocks.
	 */
	private boolean yunMode;

	/**
	 * Picks made so far. Each entry holds only ID and Name, because the selection callback sets no
	 * other fields.
	 */
	private ArrayList<EmployeeGroup> selectedGroups = new ArrayList<EmployeeGroup>();
	private TextView closeButton;

	private Button confirmButton;

	/**
	 * Full list from the last successful load, read by the search filter and by loadedGroup. It
	 * stays null until a load succeeds, so typing before then is ignored.
	 */
	private List<EmployeeGroup> employeeGroups;

	/**
	 * Used only in stock mode, where it is copied into DepartSelectMode.isStockAndChoiceParent.
	 */
	private boolean choiceParent;

	/**
	 * From the IsStop extra, defaulting to 0. It is sent only with the GetHH_StocksByYun request.
	 */
	private int stopStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_selecct);
		// Every boolean extra defaults to false when absent, except isRadio, which defaults to
		// true. Callers must pass isRadio=false to get multi-select with the bottom bar and
		// confirm button.
		regionMode = getIntent().getBooleanExtra("SELECTE_REGION", false);
		productMode = getIntent().getBooleanExtra("SELECTE_PRODUCT", false);
		stockMode = getIntent().getBooleanExtra("HHPRODUCT_SELECT_STOCK", false);//进销存选择仓库
		stopStatus = getIntent().getIntExtra("IsStop",0);
		choiceParent = getIntent().getBooleanExtra("isChoiceParent", false);
		bTypeMode = getIntent().getBooleanExtra("SELECTE_BTYPE", false);
		singleSelect = getIntent().getBooleanExtra("isRadio", true);
		selectedStockId = getIntent().getStringExtra("HHPRODUCT_SELECT_STOCK_ID");
		closeButton = (TextView) findViewById(R.id.top_view_btn_close);
		closeButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.txt_actionbar_title);
		countText = (TextView) findViewById(R.id.txt_bottom_tips);
		searchEdit = (EditText) findViewById(R.id.edit_search);
		// Carries the per-mode group label and top-level label to the list view. The branches
		// below fill it and set the title, counter text and search hint to match.
		DepartSelectMode departSelectMode = new DepartSelectMode();
		if (regionMode) {
			titleText.setText(R.string.activity_region_select_title);
			findViewById(R.id.linear_action).setVisibility(View.GONE);
			countText.setText("0 个区域");
			searchEdit.setHint("区域搜索");
			departSelectMode.str_GroupName = "区域";
			departSelectMode.str_openselect = "全国";
		} else if (productMode) {
			titleText.setText(R.string.activity_product_select_title);
			countText.setText("0 个商品类型");
			searchEdit.setHint("商品类型搜索");
			departSelectMode.str_GroupName = "商品分类";
			departSelectMode.str_openselect = "商品类别";
		} else if (stockMode) {
			titleText.setText(R.string.activity_product_select_stock_title);
			countText.setText("0 个仓库");
			searchEdit.setHint("仓库名字和编码搜索");
			departSelectMode.str_GroupName = "仓库";
			departSelectMode.str_openselect = "仓库";
			departSelectMode.isStock = true;
			// Only stock mode passes the parent-choice flag on to the view.
			departSelectMode.isStockAndChoiceParent = choiceParent;

			// yunMode is set only on this branch, so in every other mode it stays false.
			yunMode = CheckInApplication.isAppReady();
		} else if (bTypeMode) {
			titleText.setText(R.string.activity_product_select_stock_title);
			countText.setText("0 个单位");
			searchEdit.setHint("单位搜索");
			departSelectMode.str_GroupName = "单位";
			departSelectMode.str_openselect = "单位";
			departSelectMode.isBType = true;
		} else {
			titleText.setText(R.string.activity_department_select_title);
			countText.setText("0 个部门");
			searchEdit.setHint("部门名称");
			departSelectMode.str_GroupName = "部门";
			departSelectMode.str_openselect = "全公司";
		}
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swiperefreshlayout);
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		clearButton = (ImageButton) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this);

		// Swaps the clear icon and its clickability as the search field gains or loses focus.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				clearButton.setClickable(hasFocus);
				if (!hasFocus) {
					clearButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_discard_secondary));
				} else {
					clearButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_discard));
				}
			}
		});
		departmentView = (DepartmentSelectView) findViewById(R.id.department_view);
		departmentView.setOnScrollListener(refreshLayout);
		// The mode must be set on the view before the first initAdapter call, which happens after
		// the delayed load.
		departmentView.setDepartSelectMode(departSelectMode);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// With nothing loaded yet there is nothing to filter. This early return also skips
				// the clear-button update at the end.
				if (ListUtils.isEmpty(employeeGroups)) {
					return;
				}
				// A non-empty query keeps groups whose name, or non-blank stockCode, contains the
				// text (case-sensitive). Only leaves with SonNum 0 are listed, flattened to level
				// 1. Example: with query "A", a group "Area A" with SonNum 2 is dropped, while its
				// child "Shop A" with SonNum 0 is shown.
				if (str.length() > 0) {
					ArrayList<EmployeeGroup> groupList = new ArrayList<EmployeeGroup>();
					for (int i = 0; i < employeeGroups.size(); i++) {
						EmployeeGroup employeeGroup = employeeGroups.get(i);
						if (employeeGroup.getName().contains(str) || (!StringUtils2.isBlank(employeeGroup.stockCode) && employeeGroup.stockCode.contains(str))) {
							// Level 1 is forced on a copy, so the loaded object keeps its real
							// level for when the query is cleared. The copy carries only ID, Name,
							// Level and SonNum; stock and BType picks recover the other fields
							// through loadedGroup.
							EmployeeGroup group = new EmployeeGroup();
							group.ID = employeeGroup.ID;
							group.Name = employeeGroup.Name;
							group.Level = 1;
							group.SonNum = employeeGroup.SonNum;
							if (employeeGroup.SonNum == 0)
								groupList.add(group);//只显示子节点
						}

					}
					// isSearch is set before initAdapter, so the view builds the filtered list in
					// search mode.
					departmentView.isSearch = true;
					departmentView.setSelect(true, singleSelect);
					departmentView.initAdapter(groupList, selectListener, null);
				} else {
					// An empty query restores the full loaded list. The cast holds because every
					// loader stores an ArrayList in employeeGroups.
					departmentView.isSearch = false;
					departmentView.setSelect(true, singleSelect);
					departmentView.initAdapter((ArrayList<EmployeeGroup>) employeeGroups, selectListener, null);
				}
				if (clearButton == null) return;
				if (s.toString().trim().isEmpty()) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// Single-select hides the bottom bar, so the confirm button is never used in that mode.
		if (singleSelect) {
			findViewById(R.id.linear_bottom).setVisibility(View.GONE);
		}
		// The search field stays hidden until the delayed task below shows it and starts the first
		// load.
		searchEdit.setVisibility(View.GONE);
		departmentView.setFocusable(true);
		//延迟显示搜索框并开始首次加载
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				searchEdit.setVisibility(View.VISIBLE);
				// Shows the spinner and calls the listener directly with TOP, so the mode's loader
				// runs just as it would on a pull-down.
				refreshLayout.setRefreshing(true);
				refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
			}
		}, 500);
	}

	/**
	 * Maps a stock or BType string ID to the sequential int ID (list index + 1) given to its
	 * EmployeeGroup. It lets a later row resolve its parent's int ID.
	 */
	private HashMap<String, Integer> idByTypeId = new HashMap<String, Integer>();

	/**
	 * Depth of each BType by BTypeID. Only buildBTypeGroups writes or reads it, to give a child
	 * its parent's level + 1.
	 */
	private HashMap<String, Integer> levelByTypeId = new HashMap<String, Integer>();

	/**
	 * Reverse of idByTypeId. After a stock or BType pick, the selection callback reads it to turn
	 * the int ID back into the string type ID.
	 */
	private SparseArray<String> typeIdById = new SparseArray<String>();

	/**
	 * Posts an empty request to GetStoreZones. On "ok" it converts, sorts, stores and displays the
	 * zones; the server's own IDs and ParIDs define the tree.
	 */
	private void loadStoreZones() {
		ApiClient.getInstance().postFmcg("GetStoreZones", new BaseIN(), new BaseResultCallback<GetStoreZonesRv>(GetStoreZonesRv.class) {

			@Override
			public void onSuccess(GetStoreZonesRv resultVO) {
				// The spinner stops before the result check, so a non-"ok" reply still stops it
				// but leaves the previous list and employeeGroups in place.
				refreshLayout.setRefreshing(false);
				if (resultVO.Result.equals("ok")) {
					ArrayList<EmployeeGroup> groups = fromStoreZones(resultVO.StoreZones);
					if (null != groups) {
						Collections.sort(groups, new EmployeeGroupComparator());
					}
					employeeGroups = groups;
					departmentView.setSelect(true, singleSelect);
					departmentView.initAdapter(groups, selectListener, null);
				}
			}
		});
	}

	private void loadBTypes() {
		// Gson needs the full generic type to deserialize the nested List<HH_BType>, so the type
		// is captured through an anonymous TypeToken subclass.
		Type type = new TypeToken<BaseObjRV<List<HH_BType>>>() {
		}.getType();
		ApiClient.getInstance().postFmcg("GetHH_BTpes", new BaseIN(), new BaseResultCallback<BaseObjRV<List<HH_BType>>>(type) {
			@Override
			public void onSuccess(BaseObjRV<List<HH_BType>> resultVO) {
				refreshLayout.setRefreshing(false);
				if (resultVO.Result.equals("ok")) {
					ArrayList<EmployeeGroup> groups = buildBTypeGroups(resultVO.Obj);
					if (null != groups) {
						Collections.sort(groups, new EmployeeGroupComparator());
					}
					employeeGroups = groups;
					departmentView.setSelect(true, singleSelect);
					departmentView.initAdapter(groups, selectListener, null);
				}
			}
		});
	}

	/**
	 * Builds tree nodes from the flat BType list in server order. Row i gets ID i + 1, its
	 * parent's int ID and a level one deeper than its parent's. Example: [A with blank ParID, B
	 * with ParID A] gives A ID 1, level 1, and B ID 2, ParID 1, level 2.
	 */
	private ArrayList<EmployeeGroup> buildBTypeGroups(List<HH_BType> bTypes) {
		ArrayList<EmployeeGroup> results = new ArrayList<EmployeeGroup>();
		if (!ListUtils.isEmpty(bTypes)) {
			for (int i = 0; i < bTypes.size(); i++) {
				HH_BType type = bTypes.get(i);
				EmployeeGroup group = new EmployeeGroup();

				group.ID = i + 1;
				// These maps are shared with fromHHStocks, which clears idByTypeId on each load;
				// otherwise a later load overwrites entries with the same key or ID.
				idByTypeId.put(type.BTypeID, i + 1);
				typeIdById.put(i + 1, type.BTypeID);

				// The first row keeps the default ParID. A later row whose parent is not yet
				// mapped, for example because the parent appears further down the list, gets ParID
				// 0.
				if (i > 0)
					group.ParID = idByTypeId.get(type.ParID) == null ? 0 : idByTypeId.get(type.ParID);
				group.hh_ID = type.BTypeID;
				group.CompanyID = type.CompanyID;
				group.Name = type.BFullName;

				group.Employees = new ArrayList<>();
				group.EmployeeGroups = new ArrayList<EmployeeGroup>();
				// An unmapped non-blank ParID counts as level 1, so that row is placed at level 2.
				// A blank ParID makes a root at level 1.
				int level = levelByTypeId.get(type.ParID) == null ? 1 : levelByTypeId.get(type.ParID);
				if (StringUtils2.isBlank(type.ParID)) {
					group.Level = 1;
					levelByTypeId.put(type.BTypeID, 1);
				} else {
					group.Level = level + 1;
					levelByTypeId.put(type.BTypeID, level + 1);
				}
				group.hh_ParID = type.ParID;

				// The search filter reads SonNum and lists only rows where it is 0.
				group.SonNum = type.BSonNum;
				results.add(group);
			}
		}
		return results;
	}

	/**
	 * Same flow as loadStoreZones, against GetProductCategories; server IDs and ParIDs are kept as
	 * they are.
	 */
	private void loadProductCategories() {
		ApiClient.getInstance().postFmcg("GetProductCategories", new BaseIN(), new BaseResultCallback<GetProductCategoriesRv>(GetProductCategoriesRv.class) {

			@Override
			public void onSuccess(GetProductCategoriesRv resultVO) {
				refreshLayout.setRefreshing(false);
				if (resultVO.Result.equals("ok")) {
					ArrayList<EmployeeGroup> groups = fromProductCategories(resultVO.ProductCategories);
					if (null != groups) {
						Collections.sort(groups, new EmployeeGroupComparator());
					}
					employeeGroups = groups;
					departmentView.setSelect(true, singleSelect);
					departmentView.initAdapter(groups, selectListener, null);
				}
			}
		});
	}

	/**
	 * Filters on the server by the trimmed search text at the moment of the refresh. Text typed
	 * later filters the returned list locally through the search watcher.
	 */
	private void searchStocks(String query) {
		GetHH_StocksIn in = new GetHH_StocksIn();
		in.FilterNameOrCode = query;
		Type type = new TypeToken<BaseObjRV<List<HH_Stock>>>() {
		}.getType();
		ApiClient.getInstance().postFmcg("GetHH_Stocks", in, new BaseResultCallback<BaseObjRV<List<HH_Stock>>>(type) {

			@Override
			public void onSuccess(BaseObjRV<List<HH_Stock>> resultVO) {
				refreshLayout.setRefreshing(false);
				if (resultVO.Result.equals("ok")) {
					ArrayList<EmployeeGroup> groups = fromHHStocks(resultVO.Obj);
					if (null != groups) {
						Collections.sort(groups, new EmployeeGroupComparator());
					}
					employeeGroups = groups;
					departmentView.setSelect(true, singleSelect);
					departmentView.initAdapter(groups, selectListener,null);
				}
			}
		});
	}

	/**
	 * Same as searchStocks, but it calls GetHH_StocksByYun and also sends the IsStop value from
	 * the intent.
	 */
	private void searchStocksByYun(String query) {
		GetHH_StocksIn in = new GetHH_StocksIn();
		in.FilterNameOrCode = query;
		in.IsStop = stopStatus;
		Type type = new TypeToken<BaseObjRV<List<HH_Stock>>>() {
		}.getType();
		ApiClient.getInstance().postFmcg("GetHH_StocksByYun", in, new BaseResultCallback<BaseObjRV<List<HH_Stock>>>(type) {

			@Override
			public void onSuccess(BaseObjRV<List<HH_Stock>> resultVO) {
				refreshLayout.setRefreshing(false);
				if (resultVO.Result.equals("ok")) {
					ArrayList<EmployeeGroup> groups = fromHHStocks(resultVO.Obj);
					if (null != groups) {
						Collections.sort(groups, new EmployeeGroupComparator());
					}
					employeeGroups = groups;
					departmentView.setSelect(true, singleSelect);
					departmentView.initAdapter(groups, selectListener,null);
				}
			}
		});
	}

	private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(SwipyRefreshLayoutDirection direction) {
			// Only a pull from the top reloads; any other direction is ignored.
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				if (regionMode) {
					loadStoreZones();
					return;
				}
				if (productMode) {
					loadProductCategories();
					return;
				}
				if (stockMode) {
					// Stock mode has two endpoints, chosen by yunMode, which is fixed in onCreate.
					if (yunMode) {
						searchStocksByYun(searchEdit.getText().toString().trim());
						return;
					}
					searchStocks(searchEdit.getText().toString().trim());
					return;
				}
				if (bTypeMode) {
					loadBTypes();
					return;
				}
				// Default mode loads the employee groups authorized for the MenuNum extra, which
				// defaults to 0.
				loadAuthorizedGroups(getIntent().getIntExtra("MenuNum", 0), selectListener);
			}
		}
	};
	/**
	 * Set from isRadio in onCreate. When true, every pick ends the activity at once.
	 */
	private boolean singleSelect;

	/**
	 * Converts picks back to ProductCategory for the caller. For selectedGroups, only ID and Name
	 * hold data, since the selection callback fills no other fields.
	 */
	private ArrayList<ProductCategory> toProductCategories(List<EmployeeGroup> groups) {
		ArrayList<ProductCategory> categories = new ArrayList<ProductCategory>();
		if (!ListUtils.isEmpty(groups)) {
			for (EmployeeGroup group : groups) {
				ProductCategory productCategory = new ProductCategory();
				productCategory.ID = group.ID;
				productCategory.CompanyID = group.CompanyID;
				productCategory.Name = group.Name;
				productCategory.Level = group.Level;
				productCategory.ParID = group.ParID;
				categories.add(productCategory);
			}
		}
		return categories;
	}

	/**
	 * Same conversion as toProductCategories, for StoreZone, and it also copies SonCount.
	 */
	private ArrayList<StoreZone> toStoreZones(List<EmployeeGroup> groups) {
		ArrayList<StoreZone> zones = new ArrayList<StoreZone>();
		if (!ListUtils.isEmpty(groups)) {
			for (EmployeeGroup group : groups) {
				StoreZone zone = new StoreZone();
				zone.ID = group.ID;
				zone.CompanyID = group.CompanyID;
				zone.Name = group.Name;
				zone.Level = group.Level;
				zone.SonCount = group.SonCount;
				zone.ParID = group.ParID;
				zones.add(zone);
			}
		}
		return zones;
	}

	/**
	 * Null or empty input yields an empty list rather than null.
	 */
	private ArrayList<EmployeeGroup> fromProductCategories(List<ProductCategory> categories) {
		ArrayList<EmployeeGroup> groups = new ArrayList<EmployeeGroup>();
		if (!ListUtils.isEmpty(categories)) {
			for (ProductCategory category : categories) {
				EmployeeGroup group = new EmployeeGroup();
				group.ID = category.ID;
				group.CompanyID = category.CompanyID;
				group.Name = category.Name;
				group.Employees = new ArrayList<>();
				group.EmployeeGroups = new ArrayList<EmployeeGroup>();
				group.Level = category.Level;
				group.ParID = category.ParID;
				groups.add(group);
			}
		}
		return groups;
	}

	/**
	 * Null or empty input yields an empty list. SonCount is copied along with ID, ParID and Level.
	 */
	private ArrayList<EmployeeGroup> fromStoreZones(List<StoreZone> zones) {
		ArrayList<EmployeeGroup> groups = new ArrayList<EmployeeGroup>();
		if (!ListUtils.isEmpty(zones)) {
			for (StoreZone zone : zones) {
				EmployeeGroup group = new EmployeeGroup();
				group.ID = zone.ID;
				group.CompanyID = zone.CompanyID;
				group.Name = zone.Name;
				group.Employees = new ArrayList<>();
				group.EmployeeGroups = new ArrayList<EmployeeGroup>();
				group.Level = zone.Level;
				group.SonCount = zone.SonCount;
				group.ParID = zone.ParID;
				groups.add(group);
			}
		}
		return groups;
	}

	/**
	 * The loaded group with the given ID, or the fallback when none of the loaded groups has it.
	 */
	private EmployeeGroup loadedGroup(int id, EmployeeGroup fallback) {
		// Linear scan in which the first group with a matching ID wins. It returns the fallback
		// while nothing is loaded.
		if (employeeGroups != null) {
			for (EmployeeGroup loaded : employeeGroups) {
				if (loaded.ID == id) {
					return loaded;
				}
			}
		}
		return fallback;
	}

	/**
	 * Builds stock nodes in the same way as buildBTypeGroups, but uses the server's level and
	 * skips level-0 rows. Skipped rows still use up their index, so IDs can have gaps. Example:
	 * [root at level 0, S1 under root at level 1] gives S1 ID 2 with ParID 0, because root was
	 * never mapped.
	 */
	private ArrayList<EmployeeGroup> fromHHStocks(List<HH_Stock> categories) {
		ArrayList<EmployeeGroup> groups = new ArrayList<EmployeeGroup>();
		// Only idByTypeId is cleared here; typeIdById keeps entries from earlier loads, and later
		// loads overwrite those with equal IDs.
		idByTypeId.clear();
		if (!ListUtils.isEmpty(categories)) {
			for (int i = 0; i < categories.size(); i++) {
				HH_Stock stock = categories.get(i);

				if (stock.Level > 0) {//不选总仓库
					EmployeeGroup group = new EmployeeGroup();
					// Pre-checks the row that matches the caller's current stock so the view can
					// show it as selected.
					if (!StringUtils2.isBlank(selectedStockId) && selectedStockId.equals(stock.KTypeID)) {
						group.IsChecked = true;
					}
					group.ID = i + 1;
					idByTypeId.put(stock.KTypeID, i + 1);
					typeIdById.put(i + 1, stock.KTypeID);
					if (i > 0)
						group.ParID = idByTypeId.get(stock.ParID) == null ? 0 : idByTypeId.get(stock.ParID);
					group.hh_ID = stock.KTypeID;
					group.CompanyID = stock.CompanyID;
					group.Name = stock.KFullName;
					group.stockCode = stock.KUserCode;
					group.Employees = new ArrayList<>();
					group.EmployeeGroups = new ArrayList<EmployeeGroup>();
					group.Level = stock.Level;
					group.hh_ParID = stock.ParID;
					group.SonNum = stock.KSonNum;
					groups.add(group);
				}
			}
		}
		return groups;
	}

	/**
	 * Unlike the other loaders, this one posts to the management endpoint and uses the listener
	 * passed in. It also stops the spinner in onFinish.
	 */
	public void loadAuthorizedGroups(int menuNum, DepartmentSelectAdapter.OnSelectDataListenr listener) {
		BaseIN in = new GetEmployeeGroupsAuthorizedIN();
		((GetEmployeeGroupsAuthorizedIN) in).MenuID = menuNum;
		ApiClient.getInstance().postManagement("GetEmployeeGroupsAuthorized", in,
				new BaseResultCallback<GetEmployeeGroupsAuthorizedRV>(GetEmployeeGroupsAuthorizedRV.class) {

					@Override
					public void onSuccess(GetEmployeeGroupsAuthorizedRV resultVO) {
						refreshLayout.setRefreshing(false);
						if (resultVO.Result.equals("ok")) {
							ArrayList<EmployeeGroup> groups = resultVO.EmployeeGroups;
							if (null != groups) {
								// Sorting in place reorders resultVO.EmployeeGroups itself, so the
								// list stored and shown below is the sorted one.
								Collections.sort(groups, new EmployeeGroupComparator());
							}
							employeeGroups = resultVO.EmployeeGroups;
							departmentView.setSelect(true, singleSelect);
							departmentView.initAdapter(resultVO.EmployeeGroups, listener, null);
						}
					}

					@Override
					public void onFinish() {
						refreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * Index of the previous pick, or -1 before any pick. In multi-select region and product modes,
	 * it decides whether earlier picks are discarded.
	 */
	private int lastSelectedIndex = -1;

	DepartmentSelectAdapter.OnSelectDataListenr selectListener = new DepartmentSelectAdapter.OnSelectDataListenr() {

		@Override
		public void onSelected(int ID, String Name, int index,String code) {
			if (singleSelect) {
				selectedGroups.clear();
			} else {
				// In multi-select region or product mode, picking a different index clears earlier
				// picks and resets the view's radio state. Example: pick index 3, then index 5,
				// and only the index 5 group remains. Picking the same index again keeps the
				// earlier picks.
				if (lastSelectedIndex >= 0 && regionMode) {
					if (index != lastSelectedIndex) {
						selectedGroups.clear();
						departmentView.initRadioSelect();
					}
				} else if (lastSelectedIndex >= 0 && productMode) {
					if (index != lastSelectedIndex) {
						selectedGroups.clear();
						departmentView.initRadioSelect();
					}
				}
			}
			lastSelectedIndex = index;
			System.out.println("----name-"+Name);
			// The stored pick holds only ID and Name. Fuller data for stock and BType comes from
			// loadedGroup below.
			EmployeeGroup group = new EmployeeGroup();
			group.ID = ID;
			group.Name = Name;
			selectedGroups.add(group);
			if (regionMode) {
				countText.setText(selectedGroups.size() + " 个区域");
			} else if (productMode) {
				countText.setText(selectedGroups.size() + " 个商品类型");
			} else if (stockMode) {
				countText.setText(selectedGroups.size() + " 个仓库");
			} else if (bTypeMode) {
				countText.setText(selectedGroups.size() + " 个单位");
			} else {
				countText.setText(selectedGroups.size() + " 个部门");
			}

			// A group was just added, so every size check below passes, and single-select always
			// returns a result and finishes.
			if (singleSelect) {
				if (regionMode) {
					Intent intent = new Intent();
					intent.putExtra("REGION_LIST", toStoreZones(selectedGroups));
					if (selectedGroups.size() > 0) {
						setResult(RESULT_OK, intent);
						finish();
					}
				} else if (productMode) {
					Intent intent = new Intent();
					intent.putExtra("PRODUCT_DATA", toProductCategories(selectedGroups));
					if (selectedGroups.size() > 0) {
						setResult(RESULT_OK, intent);
						finish();
					}
				} else if (stockMode) {
					Intent intent = new Intent();
					if (selectedGroups.size() > 0) {
						// Looks up the loaded group for CompanyID and Level, falling back to the
						// bare pick if no loaded group has that ID.
						EmployeeGroup group1 = loadedGroup(ID, selectedGroups.get(0));
						HH_Stock stock = new HH_Stock();
						stock.CompanyID = group1.CompanyID;
						stock.KFullName = group1.Name;
						// Maps the int ID back to KTypeID. The result is null if this ID was never
						// mapped.
						stock.KTypeID = typeIdById.get(ID);
						stock.Level = group1.Level;
						intent.putExtra("PRODUCT_DATA", stock);
						setResult(RESULT_OK, intent);
						finish();
					}
				}else if (bTypeMode) {
					Intent intent = new Intent();
					if (selectedGroups.size() > 0) {
						EmployeeGroup group1 = loadedGroup(ID, selectedGroups.get(0));
						HH_BType type = new HH_BType();
						type.CompanyID = group1.CompanyID;
						type.BFullName = group1.Name;
						// Same reverse lookup as in stock mode, returning the BTypeID.
						type.BTypeID = typeIdById.get(ID);
						type.Level = group1.Level;
						intent.putExtra("PRODUCT_DATA", type);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					Intent intent = new Intent();
					// Default mode returns the picked EmployeeGroup list itself.
					intent.putExtra("EmployeeGroups", selectedGroups);
					if (selectedGroups.size() > 0) {
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}

		@Override
		public void onDeleted(int ID) {
			if (selectedGroups.size() > 0) {
				// Removes only the first pick with this ID, then stops.
				for (int i = 0; i < selectedGroups.size(); i++) {
					if (selectedGroups.get(i).ID == ID) {
						selectedGroups.remove(selectedGroups.get(i));
						break;
					}
				}
			}
			if (regionMode) {
				countText.setText(selectedGroups.size() + " 个区域");
			} else if (productMode) {
				countText.setText(selectedGroups.size() + " 个商品类型");
			} else {
				countText.setText(selectedGroups.size() + " 个部门");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_view_btn_close:
				finish();
				break;
			// Only region and product modes have their own result key; every other mode returns
			// the EmployeeGroups list.
			case R.id.confirm_btn:
				Intent intent = new Intent();
				if (regionMode) {
					intent.putExtra("REGION_LIST", toStoreZones(selectedGroups));
				} else if (productMode) {
					intent.putExtra("PRODUCT_DATA", toProductCategories(selectedGroups));
				} else
					intent.putExtra("EmployeeGroups", selectedGroups);
				// With nothing picked, tapping confirm does nothing and the activity stays open.
				if (selectedGroups.size() > 0) {
					setResult(RESULT_OK, intent);
					finish();
				}
				break;

			case R.id.btn_clear:
				// Setting empty text fires the search watcher, which restores the full list and
				// hides the clear button.
				searchEdit.setText("");
				break;
		}
	}

	/**
	 * This and the two lifecycle overrides after it only call super.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
