/*
 * Lets the user split a cached list of report settings into a reorderable focused list and an
 * unfocused list, then write the result back to the same cache entry. onCreate picks the cache key
 * from the SETTINGS_INDEX extra. initViews finds the views and sets the drag handlers,
 * initAdapters loads and partitions the cached list and wires the add and remove buttons that move
 * items between the lists, and bindClickListeners hooks up cancel and save. initViews must run
 * before initAdapters, because the adapters are set on the list views it finds.
 */
package com.ixlevel.checkin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.report.ReportSettingAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.entity.report.ReportSettingData;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.google.gson.reflect.TypeToken;
import com.mobeta.android.dslv.DragSortListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@ScreenName("快捷操作和报表配置页")
public class ReportManagerSettingActivity extends BaseActivity {

    /**
     * Cache key chosen in onCreate; it stays null when SETTINGS_INDEX is anything other than 0, 1
     * or 2.
     */
    private String settingKey;
    /**
     * 1 and 2 get the quick-action labels, and only 1 caps the focused list at six items; every
     * other value gets the report labels.
     */
    private int settingsIndex;
    private DragSortListView focusedListView;
    private ListView unfocusedListView;
    private TextView cancelButton;
    private TextView saveButton;
    /**
     * Handed to focusedAdapter at construction; the item handlers change this list and then call
     * notifyDataSetChanged on the adapter, and saveSettings reads it back.
     */
    private List<ReportSettingData> focusedItems;
    private List<ReportSettingData> unfocusedItems;
    private ReportSettingAdapter focusedAdapter;
    private ReportSettingAdapter unfocusedAdapter;

    private void initAdapters() {

        // The anonymous TypeToken subclass keeps the generic element type, so the cache can
        // rebuild a typed List<ReportSettingData> rather than a raw list.
        Type type = new TypeToken<List<ReportSettingData>>() {
        }.getType();
        List<ReportSettingData> reportSettingArray = CacheUtils.getList(settingKey, type);
        focusedItems = new ArrayList<>();
        unfocusedItems = new ArrayList<>();
        // The partition keeps the cached order within each list, so cached [A focused, B, C
        // focused] gives focused [A, C] and unfocused [B].
        for (int i = 0; i < reportSettingArray.size(); i++) {
            ReportSettingData data = reportSettingArray.get(i);
            if (data.isFocus()) {
                focusedItems.add(data);
            } else {
                unfocusedItems.add(data);
            }
        }

        focusedAdapter = new ReportSettingAdapter(focusedItems, this, new ReportSettingAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View v, int position) {

                switch (v.getId()) {
                    case R.id.widget_remove_button:
                        // The item is fetched before removal so it can be moved. Its focus flag is
                        // cleared so saveSettings stores it as unfocused, and it is appended to
                        // the end of the unfocused list.
                        ReportSettingData data = focusedItems.get(position);
                        focusedItems.remove(position);
                        focusedAdapter.notifyDataSetChanged();
                        data.setFocus(false);
                        unfocusedItems.add(data);
                        unfocusedAdapter.notifyDataSetChanged();

                        // Both heights are recomputed because one list has shrunk and the other
                        // has grown.
                        fitListViewHeight(focusedListView);
                        fitListViewHeight(unfocusedListView);
                        break;
                }
            }
        });

        focusedListView.setAdapter(focusedAdapter);


        fitListViewHeight(focusedListView);


        unfocusedAdapter = new ReportSettingAdapter(unfocusedItems, this, new ReportSettingAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View v, int position) {

                switch (v.getId()) {
                    case R.id.widget_add_button:
                        // The limit is checked before anything is removed, so a rejected add
                        // leaves both lists unchanged. With settingsIndex 1 and six focused items,
                        // the toast shows and nothing moves.
                        if (focusedItems.size() >= 6 && settingsIndex == 1) {
                            ToastUtils2.showShortToast("快捷操作最多支持6个");
                            return;
                        }
                        ReportSettingData data = unfocusedItems.get(position);
                        unfocusedItems.remove(position);
                        unfocusedAdapter.notifyDataSetChanged();
                        data.setFocus(true);
                        focusedItems.add(data);
                        focusedAdapter.notifyDataSetChanged();
                        fitListViewHeight(focusedListView);
                        fitListViewHeight(unfocusedListView);
                        break;
                }
            }
        });
        unfocusedListView.setAdapter(unfocusedAdapter);


        fitListViewHeight(unfocusedListView);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this path writes to the cache; cancel finishes without saving, so any moves
                // made on the page are dropped.
                saveSettings();
                Toast.makeText(ReportManagerSettingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.cancelButton);
        TextView unfocusedTextView = (TextView) findViewById(R.id.unfocusLabel);
        TextView focusedTextView = (TextView) findViewById(R.id.focusLabel);
        // The labels depend only on settingsIndex, which onCreate reads before calling initViews.
        if (settingsIndex == 1 || settingsIndex == 2) {
            focusedTextView.setText("添加到快捷操作");
            unfocusedTextView.setText("未添加");
        } else {
            focusedTextView.setText("需要关注的报表");
            unfocusedTextView.setText("不需要关注的报表");
        }
        saveButton = (TextView) findViewById(R.id.saveButton);
        focusedListView = (DragSortListView) findViewById(R.id.focusedListView);
        unfocusedListView = (ListView) findViewById(R.id.unfocusedListView);

        // Reordering by drag is handed to the adapter's moveItem with the source and target
        // positions.
        focusedListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                focusedAdapter.moveItem(from, to);
            }
        });
        // For w up to 0.8, the speed grows linearly as 10 * w, so 0.5 gives 5. Above 0.8 it jumps
        // to the item count divided by 0.001, so five items give 5000.
        focusedListView.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
            @Override
            public float getSpeed(float w, long t) {
                if (w > 0.8f) {
                    float mItemHeightExpanded = 0.001f;
                    return focusedAdapter.getCount() / mItemHeightExpanded;
                } else {
                    return (float) 10.0 * w;
                }
            }
        });
    }

    private void saveSettings() {
        // Focused items are stored first, then unfocused ones. Each item keeps its focus flag,
        // which is what initAdapters uses to split them again on the next visit.
        List<ReportSettingData> reportSettingArray = new ArrayList<>();
        reportSettingArray.addAll(focusedItems);
        reportSettingArray.addAll(unfocusedItems);
        // This loop only logs each entry; it changes nothing before the write.
        for (int i = 0; i < reportSettingArray.size(); i++) {
            ReportSettingData data = reportSettingArray.get(i);
            Log.i("QQ", "i:" + i + "isFocus:" + data.isFocus() + "getReportSpeciesName:" + data.getReportSpeciesName());
        }
        CacheUtils.putObject(settingKey, reportSettingArray);
    }

    /**
     * Builds every row fresh from the adapter, measures it with unspecified size and sums the
     * heights, then adds one divider for each gap between rows. This sizes the ListView to show
     * all rows at once; for example, three 100px rows with a 2px divider give 304.
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            height += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = height + (listView.getDividerHeight() * (count - 1));
        listView.setLayoutParams(params);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_manager_setting);
        // A missing extra defaults to 0, which selects the report settings key.
        settingsIndex = getIntent().getIntExtra("SETTINGS_INDEX", 0);
        if (settingsIndex == 1) {
            settingKey = "IndexDataPermission";
        } else if (settingsIndex == 0) {
            settingKey = "ReportDataPermission";
        } else if (settingsIndex == 2) {
            settingKey = "CRMDataPermission";
        }
        // initViews sets up the labels and list views, initAdapters fills them, and
        // bindClickListeners wires the buttons, in that order.
        initViews();
        initAdapters();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
