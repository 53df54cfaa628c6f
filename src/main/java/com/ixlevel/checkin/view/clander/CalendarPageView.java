/*
 * Pages a calendar either by month grids or by week rows, chosen by the isTop flag, through a
 * CalendarPageAdapter that keeps one ClanderView array per mode (list_View for months,
 * list_Week_View for weeks). init clears the static selection state on CalendarAdapter for the
 * chosen mode, installs the adapter, jumps to the centre page and registers a page-change
 * listener. That listener refreshes each newly selected page, writes its title into the month
 * TextView and tells the OnGetDataListener whether to load data. setTop switches modes by
 * reinstalling the adapter and mapping the current page to its counterpart, carrying the clicked
 * cell over in select_index. setToGoday returns to the centre page and marks today as selected.
 * pageAdapter is null until init runs, so init must be called before any other method here.
 */
package com.ixlevel.checkin.view.clander;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Height follows the page at child index 1, so the pager sizes to its content rather than filling
 * its parent.
 */
public class CalendarPageView extends ViewPager {

    /**
     * Static, so shared by every instance; onPageScrolled sets it once per gesture and
     * onPageSelected reads it when it has to skip a page.
     */
    public static Direction dn;
    public CalendarPageAdapter pageAdapter;
    /**
     * Clicked cell index carried into the next selected page; -1 means none, and onPageSelected
     * resets it to -1 after applying it.
     */
    public int select_index = -1;
    public ClanderView.OnTodayScheduleListener onTodayScheduleListener;
    public GestureDetector gestureDetector = null;
    private TextView tv_Month;
    private TextView tv_Time;
    private boolean isTop;
    private OnMoveListener moveListener;
    private OnGetDataListener onGetDataListener;

    public CalendarPageView(Context context) {
        super(context);
    }

    public CalendarPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks from the array that matches the current mode; the result is null if the adapter has
     * not filled that slot yet.
     */
    public ClanderView getCalendarView() {
        if (isTop) {
            System.out.println("--top--" + getCurrentItem());
            return pageAdapter.list_Week_View[getCurrentItem()];
        } else {
            return pageAdapter.list_View[getCurrentItem()];
        }
    }

    // Position of today within the centre page
    public int gettodayIndex() {
        // Always reads the centre page, not the current one, because the centre page is the one
        // that holds today.
        ClanderView view = null;
        if (isTop) {
            view = pageAdapter.list_Week_View[CalendarPageAdapter.CENTENT_PAGE_Week];
        } else {
            view = pageAdapter.list_View[CalendarPageAdapter.CENTENT_PAGE_Month];
        }
        if (view != null) {
            CalendarAdapter cal_Adapter = view.cal_Adapter;
            // Turns today's grid cell into a 1-based day position on the page, for example
            // currentFlag 10 with start position 3 gives 8; -1 means the centre page is not built.
            return cal_Adapter.currentFlag - cal_Adapter.getStartPositon() + 1;
        }
        return -1;
    }

    public void init(Context context, TextView tv_newMonth, TextView tv_Time, boolean isTop) {
        if (isTop) {
            // Only the chosen mode's selection is cleared, so the other mode's static selection
            // survives a re-init.
            CalendarAdapter.week_Select_Day = -1;
            CalendarAdapter.week_Select_Month = 0;
            CalendarAdapter.week_Select_Year = 0;
            CalendarAdapter.week_week_Frist = -1;
            CalendarAdapter.week_isSelectDay = false;
        } else {
            CalendarAdapter.Select_Day = -1;
            CalendarAdapter.Select_Month = 0;
            CalendarAdapter.Select_Year = 0;
            CalendarAdapter.week_Frist = -1;
            CalendarAdapter.isSelectDay = false;
        }
        System.out.println("--calendar-------------CalendarPageView-----------" + isTop);
        this.tv_Month = tv_newMonth;
        this.tv_Time = tv_Time;
        System.out.println("------popu_Calendar--init-------------------------");
        pageAdapter = new CalendarPageAdapter(context, this, tv_newMonth, tv_Time, isTop);
        setAdapter(pageAdapter);
        // isTop is assigned after setAdapter, and the adapter gets the flag through its
        // constructor instead. The listener below reads this field, so it follows setTop.
        this.isTop = isTop;
        // Starting in the middle leaves pages on both sides to swipe to.
        setCurrentItem(isTop ? CalendarPageAdapter.CENTENT_PAGE_Week : CalendarPageAdapter.CENTENT_PAGE_Month);
        setOnPageChangeListener(new OnPageChangeListener() {

            // Last selected page, used to tell the direction of travel; 0 means nothing has been
            // recorded yet, so the first selection just stores itself.
            int positon = 0;
            boolean isInit = true, isStart = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle state; re-arming isInit lets the next gesture set dn again.
                if (state == 0) {
                    isInit = true;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isInit) {
                    // Only the first scroll callback of a gesture sets the direction, and it does
                    // so by comparing the page index with the pixel offset.
                    if (position > positionOffsetPixels) {
                        dn = Direction.Right;
                    } else {
                        dn = Direction.Lift;
                    }
                    isInit = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("----*-*----" + position);
                if (CalendarPageView.this.isTop) {
                    if (this.positon == 0) {
                        this.positon = position;
                    }
                    ClanderView view = pageAdapter.list_Week_View[position];
                    if (view == null) {
                        return;
                    }
                    // A week page that meets this start and row test is not kept: the pager moves
                    // one more page in the travel direction. If the last page was 50 and 49 is
                    // selected, it goes to 48; when the index is unchanged, dn decides.
                    if (view.cal_Adapter.getStartPositon() > 6 && view.cal_Adapter.week_Position == 0) {
                        int pos1 = position + 1;

                        if (this.positon > position) {
                            pos1 = position - 1;
                        }

                        if (this.positon == position) {

                            if (dn == Direction.Lift) {

                                pos1 = position - 1;
                            } else {
                                pos1 = position + 1;
                            }
                        }

                        setCurrentItem(pos1);


                    } else if (view.cal_Adapter.getEndPosition() <= 34 && view.cal_Adapter.week_Position == 5) {
                        int pos1 = position + 1;

                        if (this.positon > position) {
                            pos1 = position - 1;
                        }

                        if (this.positon == position) {

                            if (dn == Direction.Lift) {

                                pos1 = position - 1;
                            } else {
                                pos1 = position + 1;
                            }
                        }

                        setCurrentItem(pos1);

                    } else if (view.cal_Adapter.week_Position < 2) {

                        // Within a run of consecutive rows 0 and 1, only the first page updates
                        // the title and asks for data with true; later ones in the run send false
                        // until isStart is cleared.
                        if (onGetDataListener != null && !isStart) {
                            view.addTextToTopTextView(tv_newMonth);
                            onGetDataListener.onGetData(true);
                        } else if (onGetDataListener != null) {
                            onGetDataListener.onGetData(false);
                        }

                        isStart = true;

                    } else {
                        // Any other row ends the run, and data loading is requested only when the
                        // row is 4 or later.
                        isStart = false;
                        if (onGetDataListener != null) {
                            onGetDataListener.onGetData(view.cal_Adapter.week_Position >= 4);
                        }
                        view.addTextToTopTextView(tv_newMonth);
                        System.out.println("-----\u5468\u4e8c\u5230\u5468\u672b---" + view.cal_Adapter.week_Position);
                    }
                    // The selection highlight applies only when the stored selected month equals
                    // this page's offset from the centre week page.
                    CalendarAdapter.week_isSelectDay = (CalendarAdapter.week_Select_Month == (position - CalendarPageAdapter.CENTENT_PAGE_Week));

                    // A cell carried over from a mode switch becomes this page's clicked cell
                    // once, then select_index is cleared.
                    if (select_index >= 0) {
                        view.onclick_Index = select_index;
                    }
                    System.out.println("---\u6539\u53d8\u540e\u7684onindex---" + view.onclick_Index);
                    select_index = -1;
                    if (onTodayScheduleListener != null) {
                        view.setOnTodayScheduleListener(onTodayScheduleListener);
                    }
                    view.cal_Adapter.notifyDataSetChanged();
                    // Stored after all the checks so that the next selection compares against this
                    // page.
                    this.positon = position;
                } else {
                    ClanderView view = pageAdapter.list_View[position];
                    if (view == null) {
                        return;
                    }
                    // For example, page CENTENT_PAGE_Month + 1 with Select_Month 1 turns the
                    // highlight on; any other offset turns it off.
                    CalendarAdapter.isSelectDay = (CalendarAdapter.Select_Month == (position - CalendarPageAdapter.CENTENT_PAGE_Month));
                    view.addTextToTopTextView(tv_newMonth);
                    if (select_index >= 0) {
                        view.onclick_Index = select_index;
                    }
                    System.out.println("---\u6539\u53d8\u540e\u7684onindex---" + view.onclick_Index);
                    select_index = -1;
                    view.cal_Adapter.notifyDataSetChanged();
                    // Unlike week mode, every month page selection asks for data with true.
                    if (onGetDataListener != null) {
                        onGetDataListener.onGetData(true);
                    }

                    if (onTodayScheduleListener != null) {
                        view.setOnTodayScheduleListener(onTodayScheduleListener);
                    }
                }
                // Runs for both modes and after a skip has been triggered, so the adapter also
                // redraws pages next to the one selected.
                pageAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child is measured with an unspecified height, and its measured height becomes an
        // exact height; a negative result is clamped to 0. With no such child, the given spec
        // passes through.
        View view = getChildAt(1);
        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h > 0 ? h : 0, MeasureSpec.EXACTLY);
        }

        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // measurement errors are deliberately ignored
        }
    }


    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public void setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Sets the listener for today's schedule.
     *
     * @param onTodayScheduleListener
     */
    public void setOnTodayScheduleListener(ClanderView.OnTodayScheduleListener onTodayScheduleListener) {
        this.onTodayScheduleListener = onTodayScheduleListener;
    }

    /**
     * Both modes go back to the centre page and make today the selection stored in
     * CalendarAdapter's static fields.
     */
    public void setToGoday() {
        if (isTop) {
            ClanderView view = pageAdapter.list_Week_View[CalendarPageAdapter.CENTENT_PAGE_Week];
            if (getCurrentItem() != CalendarPageAdapter.CENTENT_PAGE_Week) {
                setCurrentItem(CalendarPageAdapter.CENTENT_PAGE_Week);
            }

            if (view != null) {
                CalendarAdapter cal_Adapter = view.cal_Adapter;

                // In week mode the clicked cell is today's column, for example currentFlag 17
                // gives 3.
                view.onclick_Index = cal_Adapter.currentFlag % 7;
                CalendarAdapter.week_Select_Day = cal_Adapter.currentFlag;
                CalendarAdapter.week_Select_Month = cal_Adapter.JumpMonth;
                CalendarAdapter.week_Select_Year = cal_Adapter.JumpYear;
                // The refresh and the callback run only when the pager is already on the centre
                // page after the jump.
                if (getCurrentItem() == CalendarPageAdapter.CENTENT_PAGE_Week) {
                    view.cal_Adapter.notifyDataSetChanged();
                    view.setSelect_Day(CalendarAdapter.week_Select_Day, tv_Time);
                    view.addTextToTopTextView(tv_Month);
                    if (onTodayScheduleListener != null) {
                        view.setOnTodayScheduleListener(onTodayScheduleListener);
                        // Week mode reports today as an offset within the page, the same way as
                        // gettodayIndex.
                        int index = view.cal_Adapter.currentFlag - view.cal_Adapter.getStartPositon() + 1;
                        view.onTodayScheduleListener.onTodayData(index, view.onclick_Index);
                    }
                }
            }

        } else {
            ClanderView view = pageAdapter.list_View[CalendarPageAdapter.CENTENT_PAGE_Month];
            if (getCurrentItem() != CalendarPageAdapter.CENTENT_PAGE_Month) {
                setCurrentItem(CalendarPageAdapter.CENTENT_PAGE_Month);
            }

            if (view != null) {
                // In month mode the clicked cell is today's full grid index, not a column.
                CalendarAdapter.Select_Day = view.onclick_Index = view.cal_Adapter.currentFlag;
                System.out.println("---changeDay-----------setToGoy-----" + CalendarAdapter.Select_Day);
                CalendarAdapter cal_Adapter = view.cal_Adapter;
                CalendarAdapter.Select_Month = cal_Adapter.JumpMonth;
                CalendarAdapter.Select_Year = cal_Adapter.JumpYear;

                if (getCurrentItem() == CalendarPageAdapter.CENTENT_PAGE_Month) {

                    view.cal_Adapter.notifyDataSetChanged();
                    view.setSelect_Day(CalendarAdapter.Select_Day, tv_Time);
                    if (onTodayScheduleListener != null) {
                        view.setOnTodayScheduleListener(onTodayScheduleListener);
                        // Month mode passes currentFlag unchanged, while week mode passes a page
                        // offset.
                        view.onTodayScheduleListener.onTodayData(view.cal_Adapter.currentFlag, view.onclick_Index);
                    }
                }

            }
        }
    }

    /**
     * Does nothing when the mode is unchanged; otherwise the current page is read from the old
     * mode's array before the adapter is reinstalled.
     */
    public void setTop(boolean isTop) {
        if (this.isTop == isTop) {
            return;
        }
        this.isTop = isTop;
        if (isTop) {
            // The flag is already true here, so each ternary below picks the week_ fields.
            ClanderView view = pageAdapter.list_View[getCurrentItem()];

            setAdapter(pageAdapter);
            if (view != null) {

                if (view.onclick_Index >= 0) {
                    System.out.println("---\u6539\u53d8\u4e4b\u524d-\u8bb0\u5f55\u70b9\u51fb\u9879----" + view.onclick_Index);
                    select_index = view.onclick_Index;
                }
                pageAdapter.begin_week = true;
                int month = view.cal_Adapter.JumpMonth;
                if ((month == (this.isTop ? CalendarAdapter.week_Select_Month : CalendarAdapter.Select_Month)) && ((this.isTop ? CalendarAdapter.week_Select_Day : CalendarAdapter.Select_Day) >= 0)) {
                    // Row of the selected day in the grid, for example day 15 gives 2.
                    int pos = (this.isTop ? CalendarAdapter.week_Select_Day : CalendarAdapter.Select_Day) / 7;
                    select_index = view.onclick_Index;
                    // Each month spans six week pages from the first-week offset. With
                    // week_week_Frist 2, month 1 and row 2, the target is CENTENT_PAGE_Week - 2 +
                    // 6 + 2, that is 6 pages past the centre.
                    setCurrentItem(CalendarPageAdapter.CENTENT_PAGE_Week - (this.isTop ? CalendarAdapter.week_week_Frist : CalendarAdapter.week_Frist) + month * 6 + pos);
                } else {
                    setCurrentItem(CalendarPageAdapter.CENTENT_PAGE_Week - (this.isTop ? CalendarAdapter.week_week_Frist : CalendarAdapter.week_Frist) + month * 6);
                }
            } else {
                setCurrentItem(CalendarPageAdapter.CENTENT_PAGE_Week);
            }
            // The title comes from the list_View slot at the new index.
            ClanderView monthView = pageAdapter.list_View[getCurrentItem()];
            if (monthView != null) {
                monthView.addTextToTopTextView(tv_Month);
            }
        } else {
            ClanderView view = pageAdapter.list_Week_View[getCurrentItem()];
            setAdapter(pageAdapter);
            if (view != null) {
                if (view.onclick_Index >= 0) {
                    System.out.println("---\u6539\u53d8\u4e4b\u524d-\u8bb0\u5f55\u70b9\u51fb\u9879----" + view.onclick_Index);
                    select_index = view.onclick_Index;
                }

                // The week page's JumpMonth is used as a page offset from the centre month.
                setCurrentItem(CalendarPageAdapter.CENTENT_PAGE_Month + (view.cal_Adapter.JumpMonth));
            } else {
                setCurrentItem(CalendarPageAdapter.CENTENT_PAGE_Month);
            }
        }
    }

    /**
     * Direction of the current swipe, as set by onPageScrolled.
     */
    public enum Direction {
        Lift, Right;
    }

    /**
     * Listener for calendar movement.
     */
    public interface OnMoveListener {
        void onMove(boolean isTop);
    }

    /**
     * Listener asked to load data when the shown page changes.
     */
    public interface OnGetDataListener {
        void onGetData(boolean ishow);
    }

}
