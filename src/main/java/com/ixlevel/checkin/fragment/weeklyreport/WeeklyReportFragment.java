/*
 * Shows the signed-in employee's own weekly report as a card, plus a paged list of other reports,
 * for a chosen week and year, and lets the user open or create reports. A top pull, the add icon,
 * a week change or a successful create resets page to 0 and first fetches the field settings.
 * Those settings rebuild the card's field views and the list adapter, and only then are reports
 * fetched. A bottom pull only bumps page and fetches the next page, which is appended to
 * reportList. Both fetches share the week, year and page fields, and results from the detail and
 * create screens come back through onActivityResult by request codes 1, 2 and 3.
 */
package com.ixlevel.checkin.fragment.weeklyreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.WeeklyReportCreateActivity;
import com.ixlevel.checkin.activity.WeeklyReportDetailActivity;
import com.ixlevel.checkin.adapter.WeeklyReportAdapter;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.DailyPoint;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.entity.WeeklyReportComment;
import com.ixlevel.checkin.entity.WeeklyReportCustomFieldValue;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.datepicker.DatePicker;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.vo.in.GetWeeklyReportFieldSettingRv;
import com.ixlevel.checkin.vo.in.GetWeeklyReportsAndMyReportByPermissionIn;
import com.ixlevel.checkin.vo.in.GetWeeklyReportsAndMyReportByPermissionRv;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeeklyReportFragment extends WeeklyReportBaseFragment {

	private TextView headerTitleText;
	private TextView updateDateText;
	private TextView commentCountText;
	private UrlTagImageView avatarImage;
	private LinearListView listView;
	private Employee employee;
	private TextView emptyHintText;
	private View emptyView;
	private Button queryButton;
	/**
	 * The user's own report for the queried week as returned by the server; null switches
	 * refreshContentViews to the empty state.
	 */
	private WeeklyReport myReport;
	/**
	 * Report list gathered across pages: replaced when page is 0 and appended to on later pages.
	 */
	private ArrayList<WeeklyReport> reportList;
	private WeeklyReportAdapter reportAdapter;
	private CheckInApplication app = CheckInApplication.getInstance();
	private SwipyRefreshLayout refreshLayout;
	private ApiClient client = ApiClient.getInstance();
	private View progressView;
	private TextView hintText;
	private View reportCard;
	public LinearLayout addButtonLayout;
	private TextView authorityText;
	private LinearLayout itemContainer;
	/**
	 * Field layout from the last settings fetch; entry i pairs with fieldViewHelper.fieldViews
	 * entry i, which refreshContentViews relies on when filling the card.
	 */
	private List<FieldSettingBase> fieldSettings;
	private CustomFieldManager fieldViewHelper;
	/**
	 * Week and year being queried, sent with every report request; they start at today's week but
	 * may be overridden by the saved EXTRA_WEEKLY_DATE preference or by onWeekChanged.
	 */
	private int week;
	private int year;
	/**
	 * Today's week and year, captured once in initData; the add button is only offered when the
	 * queried week matches these.
	 */
	private int currentWeek;
	private int currentYear;
	/**
	 * Mirrors the server's HasNext flag, forced to false when the stored data authority is 0.
	 */
	private boolean hasMore;
	// 请求数据相关属性
	private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(SwipyRefreshLayoutDirection direction) {
			// TOP means a full reload: page resets and field settings are fetched first, which
			// then calls loadReports. Any other direction requests only the next page, reusing the
			// current settings and adapter.
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				page = 0;
				loadFieldSettings();
			} else {
				page++;
				loadReports();
			}
		}
	};
	/**
	 * Zero-based page index sent as Page; page 0 replaces reportList, while higher pages append to
	 * it.
	 */
	private int page = 0;
	/**
	 * Set at the end of onCreateView so that onWeekChanged does nothing before the refresh layout
	 * and views exist.
	 */
	private boolean initialized;
	/**
	 * Read from preferences in initViews; its IsNeedWeeklyReport flag decides whether the add
	 * button may appear.
	 */
	private DailyPoint dailyPoint;

	/**
	 * 刷新内容部分视图
	 */
	private void refreshContentViews() {
		if (myReport != null) {
			// 有数据
			reportCard.setVisibility(View.VISIBLE);
			// 隐藏中部的添加按钮
			addButtonLayout.setVisibility(View.GONE);
			emptyHintText.setVisibility(View.GONE);

			headerTitleText.setText(R.string.mine_weekly_report);
			updateDateText.setText(myReport.UpdateDate);
			// baseValues is built only once per report object by converting each raw Value through
			// the field helper; a report that already carries baseValues keeps them.
			if (!CollectionUtils.isEmpty(myReport.Values) && myReport.baseValues == null) {
				myReport.baseValues = new ArrayList<>();
				for (WeeklyReportCustomFieldValue fieldValue : myReport.Values) {
					myReport.baseValues.add(fieldViewHelper.createFieldValue(fieldValue.CompanyID,
							fieldValue.CustomFieldControlType,
							fieldValue.WeeklyReportCustomFieldSettingID,
							0, fieldValue.Value));
				}
			}
			// 刷新字段
			if (!CollectionUtils.isEmpty(fieldSettings)) {
				// Iterates by index because the field view at the same index in
				// fieldViewHelper.fieldViews is the one to fill.
				for (int i = 0; i < fieldSettings.size(); i++) {
					FieldSettingBase fieldSetting = fieldSettings.get(i);
					// 动态字段
					if (!fieldSetting.IsFixed
							&& StringUtils.isEmpty(fieldSetting.FixedFieldName)) {
						fieldViewHelper.fillFieldValue(fieldSetting, i, myReport.baseValues, false);
					}
					// 固定字段
					// 标题
					else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Title)) {
						fieldViewHelper.fieldViews.get(i).setContent(myReport.Title, false);
					}
					// 内容
					else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Content))
						fieldViewHelper.fieldViews.get(i).setContent(myReport.Content, false);
					// 图片
					else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Photo)) {
						// The photo field's view is cast to the picture control. Its URL list is
						// cleared first so repeated refreshes do not pile up old photos; each
						// report photo URL is then added, and the control is hidden when there are
						// none.
						Currency_Camera_Picture cameraPictrue = (Currency_Camera_Picture) fieldViewHelper.fieldViews
								.get(i);
						cameraPictrue.refreshDataUrls(new ArrayList<>());
						List<CommonPhoto> photos = myReport.CommonPhotos;
						if (photos != null) {
							for (CommonPhoto photo : photos) {
								cameraPictrue.refreshDataUrl(photo.Url);
							}
						}
						if (myReport.CommonPhotos != null
								&& myReport.CommonPhotos.size() > 0)
							cameraPictrue.setVisibility(View.VISIBLE);
						else
							cameraPictrue.setVisibility(View.GONE);
					}
				}
			}
			// 刷新评论
			ArrayList<WeeklyReportComment> comments = myReport.Comments;
			// A report with no comment list shows a count of 0, the same as an empty list.
			if (comments == null) {
				commentCountText.setText("0");
			} else {
				commentCountText.setText(String.valueOf(comments.size()));
			}
			// 刷新图片
			if (!StringUtils.isEmpty(employee.getPhoto())) {
				ImageLoader.getInstance().displayImage(employee.getPhoto(), avatarImage,
						app.avatarOptions, new ImageLoadListener());
			}
		} else {
			// 没有数据
			emptyHintText.setVisibility(View.VISIBLE);
			// Empty state: the add button appears only when weekly reports are required and the
			// queried week is today's week. For example, browsing an earlier week hides it even
			// though no report exists for that week.
			if (!dailyPoint.IsNeedWeeklyReport) {
				addButtonLayout.setVisibility(View.GONE);
			} else {
				if (currentYear != year || currentWeek != week) {
					addButtonLayout.setVisibility(View.GONE);
				} else {
					addButtonLayout.setVisibility(View.VISIBLE);
				}
			}
			reportCard.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新适配器
	 */
	private void refreshAdapter() {
		// The adapter only exists after the first successful settings fetch; before that there is
		// nothing to refresh.
		if (reportAdapter != null) {
			reportAdapter.refresh(reportList);
			listView.notifyDataSetChanged();
		}
	}

	/**
	 * Position of the list row last opened; onActivityResult case 3 uses it to update that same
	 * adapter item.
	 */
	private int selectedPosition;
	/*
	 * 里面的item点击监听器
	 */
	private LinearListView.OnItemClickListener itemClickListener = new LinearListView.OnItemClickListener() {

		@Override
		public void onItemClick(Object view, int position) {
			// 选择是哪一项
			selectedPosition = position;

			// 创建数据
			WeeklyReport detail = reportAdapter.getItem(position);

			// 开始界面跳转
			Intent intent = new Intent(getActivity(),
					WeeklyReportDetailActivity.class);
			intent.putExtra("Daily_Report_Detail", detail);
			// Request code 3 marks a list item; the own-report card uses 1 and the create screen
			// uses 2.
			startActivityForResult(intent, 3);
		}

	};

	/**
	 * 刷新
	 */
	private void refreshAll() {
		// Hides the loading tip, then redraws the card and the list from the freshly stored data.
		progressView.setVisibility(View.GONE);
		refreshContentViews();
		refreshAdapter();
	}

	/*
	 * 绑定点击事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The card opens the detail screen, and the add layout opens the create screen. The
			// add icon shows a loading hint and behaves like a top pull, reloading settings and
			// page 0.
			switch (v.getId()) {
				case R.id.card_today_report:
					openDetail();
					break;
				case R.id.vg_no_report:
					openCreate();
					break;
				case R.id.iv_add:
					hintText.setText(getString(R.string.layout_is_loading));
					refreshLayout.setRefreshing(true);
					refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
					break;
			}
		}
	};

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// dailyPoint must be loaded here, before the IsNeedWeeklyReport check at the end of this
		// method and before refreshContentViews reads it.
		dailyPoint = PreferenceUtils.getObject("DailyPoint", DailyPoint.class);
		// The query button belongs to the host activity, so it is looked up through getActivity()
		// rather than the fragment's own root view.
		queryButton = (Button) getActivity().findViewById(R.id.button_date);
		refreshLayout = (SwipyRefreshLayout) findView(R.id.report_refresh_layout);
		// Both pull directions start enabled; loadReports later narrows this to TOP when the
		// server reports no next page.
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		refreshLayout.setOnRefreshListener(refreshListener);
		listView = (LinearListView) findView(R.id.listview_report_list);
		progressView = findView(R.id.layout_tip_progress);
		hintText = (TextView) findView(R.id.tv_progress_text);
		authorityText = (TextView) findView(R.id.tv_authority);
		// A stored value of 0 under this key hides the authority text; loadReports applies the
		// same check to empty the list.
		if (PreferenceUtils.getInt("141DataAuthority") == 0)
			authorityText.setVisibility(View.GONE);
		findView(R.id.iv_add).setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		emptyHintText = (TextView) findView(R.id.tv_empty_hint);
		emptyHintText.setOnClickListener(clickListener);
		reportCard = findView(R.id.card_today_report);
		itemContainer = (LinearLayout) reportCard
				.findViewById(R.id.layout_daily_report_container);
		fieldViewHelper = new CustomFieldManager(itemContainer, getActivity(), true, "", 1);
		emptyView = findView(R.id.layout_report_is_empty);

		addButtonLayout = (LinearLayout) findView(R.id.vg_no_report);
		addButtonLayout.setOnClickListener(clickListener);

		headerTitleText = (TextView) reportCard.findViewById(R.id.tv_user_name);
		updateDateText = (TextView) reportCard.findViewById(R.id.tv_update_date);
		commentCountText = (TextView) reportCard.findViewById(R.id.tv_comment_count);
		avatarImage = (UrlTagImageView) reportCard.findViewById(R.id.iv_avatar);
		reportCard.setOnClickListener(clickListener);

		// 设置空视图提示文字
		if (!dailyPoint.IsNeedWeeklyReport) {
			emptyHintText.setText(R.string.need_daily_report_empty_hint);
			addButtonLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 打开详情页
	 */
	private void openDetail() {
		// Request code 1: a report returned from the detail screen replaces myReport and redraws
		// the card.
		if (myReport != null) {
			// 开始界面跳转
			Intent intent = new Intent(getActivity(), WeeklyReportDetailActivity.class);
			intent.putExtra("Daily_Report_Detail", myReport);
			startActivityForResult(intent, 1);
		}
	}

	/*
	 * 初始化数据
	 */
	private void initData() {

		// 加载用户信息
		employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);

		// 初始化日期
		DatePicker datePicker = new DatePicker(getActivity());
		// The picker turns today's date into a position from which the week number is derived.
		// This pair is also kept as currentWeek and currentYear before any saved query overrides
		// week and year.
		Calendar calendar = Calendar.getInstance();
		datePicker.setDate(calendar);
		week = datePicker.getPosition() + 2;
		year = calendar.get(Calendar.YEAR);
		currentWeek = week;
		currentYear = year;
		// 取出保存的查询日期
		String captureDate = PreferenceUtils.getString("EXTRA_WEEKLY_DATE");
		if (!StringUtils.isEmpty(captureDate)) {
			// The saved value is split on '-', with the year first and the week second, matching
			// the format written by onWeekChanged.
			String[] captureArray = captureDate.split("-");
			week = Integer.parseInt(captureArray[1]);
			year = Integer.parseInt(captureArray[0]);
		}
		// 开始加载
		refreshLayout.setRefreshing(true);
		// Starts with a full top refresh, so the field settings load before the first report page.
		refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
	}

	/**
	 * 请求数据
	 * 根据权限不同,分为所有周报视图和我的周报视图,因此在这里进行权限判断
	 */
	public void loadReports() {
		queryButton.getText().toString().trim();
		if (year == 0 || week <= 0) {
			ToastUtils.show(R.string.noReportQueryData);
		}
		GetWeeklyReportsAndMyReportByPermissionIn reportIn = new GetWeeklyReportsAndMyReportByPermissionIn();
		reportIn.MenuID = 141;
		reportIn.WeekOfYear = week;
		reportIn.Year = year;
		reportIn.Page = page;
		// The generic response type is captured through an anonymous TypeToken subclass so the
		// callback can deserialize into it.
		Type responseType = new TypeToken<GetWeeklyReportsAndMyReportByPermissionRv>() {
		}.getType();
		client.postAttendance(
				"GetWeeklyReportsAndMyReportByPermission", reportIn,
				new ResponseCallback<GetWeeklyReportsAndMyReportByPermissionRv>(
						responseType) {
					@Override
					public void onSuccess(
							GetWeeklyReportsAndMyReportByPermissionRv returnData) {
						if (returnData != null) {
							// Bottom pulls stay enabled only while the server reports another
							// page.
							if (returnData.HasNext) {
								refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
							} else {
								refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
							}
							if ("ok".equals(returnData.getResult())) {
								// 请求成功后刷新状态,刷新适配器
								myReport = returnData.MyWeeklyReport;
								// Later pages append to the existing list. Page 0, or a missing
								// list, replaces it outright, so a null ListData on page 0 leaves
								// reportList null and shows the empty view.
								if (page > 0 && reportList != null) {
									if (returnData.ListData != null) {
										reportList.addAll(returnData.ListData);
									}
								} else {
									reportList = returnData.ListData;
								}
								// With data authority 0, the list is always replaced by an empty
								// one and its empty view is hidden, leaving only the own-report
								// card.
								if (PreferenceUtils.getInt("141DataAuthority") == 0) {
									hasMore = false;
									reportList = new ArrayList<>();
									emptyView.setVisibility(View.GONE);
								} else {
									if (reportList == null
											|| reportList.size() == 0) {
										emptyView.setVisibility(View.VISIBLE);
									} else {
										emptyView.setVisibility(View.GONE);
									}
									hasMore = returnData.HasNext;
								}
								refreshAll();
							} else {
								ToastUtils.showLong(R.string.checkin_ononline_submit_failed);
								hintText.setText(getString(R.string.puttotrefresh_pulltorefresherror));
							}
						} else {
							ToastUtils.showLong(R.string.checkin_ononline_submit_failed);
							hintText.setText(getString(R.string.puttotrefresh_pulltorefresherror));
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						ToastUtils.showLong(R.string.checkin_ononline_submit_failed);
						hintText.setText(getString(R.string.puttotrefresh_pulltorefresherror));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the refresh indicator in one place instead of in each success and
						// failure branch.
						refreshLayout.setRefreshing(false);
					}
				}
		);
	}

	/**
	 * 加载字段配置信息
	 */
	public void loadFieldSettings() {
		// Settings must arrive before reports, because they define the card's field views and a
		// fresh adapter. Only after they arrive does loadReports run for the current page.
		ApiClient.getInstance().postAttendance("GetWeeklyReportFieldSetting", new BaseIN(),
				new ResponseCallback<GetWeeklyReportFieldSettingRv>(
						GetWeeklyReportFieldSettingRv.class) {

					@Override
					public void onFailulreResult(GetWeeklyReportFieldSettingRv returnData) {
						super.onFailulreResult(returnData);
						hintText.setText(getString(R.string.puttotrefresh_pulltorefresherror));
					}

					@Override
					public void onSuccess(final GetWeeklyReportFieldSettingRv returnData) {
						// Skips all UI work when the fragment is no longer attached to its
						// activity by the time the response arrives.
						if (!isAdded()) return;
						if (returnData.Result.equals("ok")) {
							fieldSettings = returnData.FieldSetting;
							// 设置字段
							fieldViewHelper
									.setFieldSettings(fieldSettings);
							// 创建适配器
							reportAdapter = new WeeklyReportAdapter(getActivity(),
									returnData.FieldSetting);
							listView.setAdapter(reportAdapter);
							listView.setOnItemClickListener(itemClickListener);
							loadReports();
						} else {
							hintText.setText(getString(R.string.puttotrefresh_pulltorefresherror));
						}
					}
				});
	}

	/**
	 * 打开创建视图
	 */
	public void openCreate() {
		Intent intent = new Intent(getActivity(), WeeklyReportCreateActivity.class);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child screen changes nothing here.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1: // 详情中更新了状态
				WeeklyReport myReport = (WeeklyReport)data.getExtras()
						.getSerializable("Extra_Daily_Report");
				if (myReport != null) {
					this.myReport = myReport;
					refreshContentViews();
				}
				break;
			case 2: // 写周报成功后
				// A new report was written, so everything reloads from page 0, including the
				// own-report card.
				refreshLayout.setRefreshing(true);
				refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
				break;
			case 3: // 详情中更新了状态
				WeeklyReport report = (WeeklyReport)data.getExtras()
						.getSerializable("Extra_Daily_Report");
				if (report != null) {
					// Only the edited row is replaced in place, at the position remembered on
					// click, without another network request.
					if (reportAdapter != null) {
						reportAdapter.update(selectedPosition, report);
						listView.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_weekly_report, null);
		setRootView(contentView);
		// initViews must run first, because initData uses refreshLayout and the listeners wired up
		// there.
		initViews();
		initData();
		initialized = true;
		return contentView;
	}

	@Override
	public void onWeekChanged(int week, int year) {
		// The chosen week is saved as year-week so a later initData restores it; a full refresh
		// then reloads settings and reports.
		if (initialized) {
			this.week = week;
			this.year = year;
			PreferenceUtils.putString("EXTRA_WEEKLY_DATE", year + "-" + week);
			refreshLayout.setRefreshing(true);
			refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
		}
	}

}
