/*
 * Builds a scrollable table from a list of rows. setAdapter transposes the rows into columns,
 * shows the first column as a selectable title list in a vertical RecyclerView, and hands the
 * remaining columns to ExcelContentAdapter in a horizontal RecyclerView. Both adapters exist only
 * after setAdapter, so every method that touches them needs setAdapter to have run first. Click
 * listeners are attached to the title adapter at the end of setAdapter, so they must be set before
 * it is called. Row removal goes through both adapters so that titles and columns stay aligned.
 */
package com.ixlevel.checkin.view.excel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.TitleSelectAdapter;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExcelView extends LinearLayout {

    private RecyclerView rvTitle;
    private RecyclerView rvContent;
    private TitleSelectAdapter titleAdapter;
    private ExcelContentAdapter contentAdapter;
    /**
     * After setAdapter this is the same list object given to the content adapter, so removals made
     * through the adapter show up here.
     */
    private List<List<PTitle>> contentData = new ArrayList<>();
    private Context mContext;
    private OnItemOnClick mOnItemOnClick;
    private ClickListener clickListener;

    public ExcelView(Context context) {
        super(context);
        init(context);
    }

    public ExcelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExcelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        this.setOrientation(LinearLayout.HORIZONTAL);
        // The layout is inflated without attaching and then added, so it becomes this view's child
        // inside the horizontal LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_excel_view, this, false);
        addView(view);
        //title view
        rvTitle = view.findViewById(R.id.rv_summary_title);
        rvContent = view.findViewById(R.id.rv_summary_promotion);
        DividerGridItemDecoration hdecoration = new DividerGridItemDecoration(mContext);
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL);
        rvTitle.addItemDecoration(hdecoration);
        rvContent.addItemDecoration(decoration);
    }

    private void initEvent() {
        // Each listener is wrapped only if it was set before this runs; setting one later does not
        // reach the current title adapter.
        if (mOnItemOnClick != null)
            titleAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    mOnItemOnClick.onItemClick(position);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

        if (clickListener != null)
            titleAdapter.setClickListener(new TitleSelectAdapter.TitleClickListener() {
                @Override
                public void click(int position) {
                    clickListener.click(position);
                }
            });
    }

    /**
     * Transposes rows into columns, taking the column count from the first row: rows
     * [[a,b,c],[d,e,f]] give [[a,d],[b,e],[c,f]]. An empty list, or a row shorter than the first,
     * throws.
     */
    private List<List<PTitle>> transData(List<List<PTitle>> list) {
        //处理数据
        List<List<PTitle>> contentList = new ArrayList<>();
        int len1 = list.size();
        int len2 = list.get(0).size();
        for (int i = 0; i < len2; i++) {
            List<PTitle> data = new ArrayList<>();
            for (int j = 0; j < len1; j++) {
                data.add(list.get(j).get(i));
            }
            contentList.add(data);
        }
        return contentList;
    }

    public void contentNotify(){
        contentAdapter.notifyDataSetChanged();
    }

    public List<PTitle> getAll() {
        return titleAdapter.getTitles();
    }

    /**
     * Position indexes the content columns, which exclude the title column, so 0 is the second
     * column of the input rows.
     */
    public List<PTitle> getContentData(int position) {
        return contentData.get(position);
    }

    public Object getItem(int position) {
        return titleAdapter.getItem(position);
    }

    /**
     * Removes the same row index from every content column and from the title list, so the two
     * sides stay aligned.
     */
    public void removeItem(int position) {
        contentAdapter.removeItem(position);
        titleAdapter.removeItem(position);
        titleNotify();
        contentNotify();
    }

    public void selectAll() {
        titleAdapter.toggleSelectAll();
    }

    public void setAdapter(List<List<PTitle>> list) {
        // A one-row list returns here and leaves the view without adapters.
        if (list.size() == 1) return;
        List<List<PTitle>> contentList = transData(list);
        rvTitle.setLayoutManager(new LinearLayoutManager(mContext));
        // The first column becomes the titles; in the example above the titles are [a,d] and the
        // content columns are [[b,e],[c,f]].
        List<PTitle> titleList = contentList.remove(0);
        titleAdapter = new TitleSelectAdapter(titleList);
        titleAdapter.setIndented(true);
        rvTitle.setAdapter(titleAdapter);

        rvContent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        contentData = contentList;
        contentAdapter = new ExcelContentAdapter(mContext, contentList);
        rvContent.setAdapter(contentAdapter);
        GoodsFormatUtils.shakeRecyclerView(rvContent, list.size());
        initEvent();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setNotSelect(boolean bool) {
        titleAdapter.setIndented(bool);
        titleAdapter.notifyDataSetChanged();
    }

    public void setOnItemOnClick(OnItemOnClick onItemOnClick) {
        mOnItemOnClick = onItemOnClick;
    }

    public void setTAG(int selectMode) {
        titleAdapter.setSelectMode(selectMode);
    }

    public void titleNotify() {
        titleAdapter.notifyDataSetChanged();
    }

    public interface ClickListener {
        void click(int position);
    }

    public interface OnItemOnClick {
        void onItemClick(int position);
    }
}
