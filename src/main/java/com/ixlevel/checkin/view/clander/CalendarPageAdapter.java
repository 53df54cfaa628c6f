/*
 * Pages a calendar in a ViewPager, either by month (420 pages starting at 210) or by week (840
 * pages starting at 420), each page a ClanderView grid built on first use and cached in an array
 * indexed by page position. A month page's offset is its position minus 210; a week page maps to a
 * month offset and a row of that month's six-row grid. Pages report their selected cell holder
 * back through OnClanderSelectChangeListener, and each page's next-or-load listener moves the
 * shared CalendarAdapter selection onto a neighbouring cached page.
 */
package com.ixlevel.checkin.view.clander;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;

public class CalendarPageAdapter extends PagerAdapter implements OnClanderSelectChangeListener{
	
	private Context mContext;
	private ViewPager pager;
	/**
	 * Month offsets are counted from this page, so page 209 shows the previous month.
	 */
	public static int CENTENT_PAGE_Month = 210;// 起始页面的位置
	public static int CENTENT_PAGE_Week = 420;// 起始页面的位置
	public ClanderView[] list_View;
	public ClanderView[] list_Week_View;
	private TextView tv_NewMonth;
	public ClanderView newClanderView;
	private TextView tv_SelectMonth;
	public CalendarAdapter.HanlderModle today_HM;
	public CalendarAdapter.HanlderModle week_today_HM;
	private boolean isTop;
	public boolean begin_week=false;
	/**
	 * Page position of row 0 of the offset-0 month, derived in initCaleadarView from
	 * week_week_Frist.
	 */
	private int frist_week=-1;
	public CalendarPageAdapter(Context mContext,ViewPager pager,TextView tv_NewMonth,
			TextView tv_SelectMonth,boolean isTop) {
		this.mContext = mContext;
		this.pager=pager;
		// One slot per page; a slot stays null until that page is first instantiated.
		list_View=new ClanderView[420];
		list_Week_View = new ClanderView[840];
		this.tv_NewMonth=tv_NewMonth;
		this.tv_SelectMonth=tv_SelectMonth;
		this.isTop=isTop;
		System.out.println("--calendar-------------CalendarPageAdapter-----------"+isTop);
		// Only the starting page of the active mode is built up front.
		if(this.isTop){
			list_Week_View[CENTENT_PAGE_Week]=initCaleadarView(true,0);
		}else{
			list_View[CENTENT_PAGE_Month]=initCaleadarView(false,CENTENT_PAGE_Month);
		}
	}
	
	
	@Override
	public int getCount() {
		return isTop?840:420;
	}
	
	
	  @Override  
      public boolean isViewFromObject(View view, Object object) {  
		  return view==object;  
      } 
	 @Override  
     public void destroyItem(ViewGroup container, int position, Object object) {  
		 // Removes the view from the container but keeps it in the array, so instantiateItem can
		 // reattach it; any exception here is ignored.
		 try {
			if(!isTop){
				 container.removeView(list_View[position]);  
			}else{
				 container.removeView(list_Week_View[position]);  
			}
		} catch (Exception e) {
		} 
	 }  
	 @Override  
	 @SuppressLint("UseValueOf")
	    public Object instantiateItem(ViewGroup container, int position) {  
		 GridView view=null;
		 if(!isTop){
			 begin_week=false;
			ClanderView calenderView = list_View[position];  
			if(calenderView==null){
				calenderView=initCaleadarView(false,position);
				list_View[position]=calenderView; 
			}else{
				// A cached page is only refreshed, so its grid redraws from the shared selection
				// state.
				calenderView.cal_Adapter.notifyDataSetChanged();
			}
			view = calenderView;  
			// A view from initCaleadarView is still a child of its inflated layout root, and a
			// cached one may sit in an older parent; addView throws for a view that already has a
			// parent, so that parent is emptied first.
			ViewGroup parent = (ViewGroup) view.getParent();  
			if (parent != null) {  
				parent.removeAllViews();  
			}  
			container.addView(view);  
		 }else{
			 
			 // Week pages are built only once the starting page has set begin_week; before that
			 // this returns null.
			 if(position==CENTENT_PAGE_Week){
				 begin_week=true;
			 }
			 if(begin_week){
				 ClanderView calenderView = list_Week_View[position];  
					if(calenderView==null){
						// Without a first-week row no page is built, and null is returned below.
						if(CalendarAdapter.week_week_Frist>=0){
							// position2 counts rows from row 0 of the offset-0 month at six rows
							// per month, so page 420 lands on row week_week_Frist of that month.
							int position2 = position-frist_week;
							int begin=position2%6;
							if(position2<0){
								// For negative offsets the month is (position2+1)/6-1 and the row is
								// (begin+6)%6, with begin≤0 because Java's % keeps the sign; e.g. -1
								// gives month -1 and row 5.
								calenderView=initCaleadarView(true,(position2+1)/6-1);
								list_Week_View[position]=calenderView; 
								System.out.println("--------开启上个月----*"+(begin+6));
								calenderView.moveOver((begin+6)%6);
							}else if(position2>=0 && position2<6){
								calenderView=initCaleadarView(true,0);
								calenderView.moveOver(position2);
								list_Week_View[position]=calenderView; 
							}else{
								// E.g. position2 13 gives month offset 2, row 1.
								calenderView=initCaleadarView(true,position2/6);
								calenderView.moveOver((begin));
								list_Week_View[position]=calenderView; 
							}
						}
					}else{
						calenderView.cal_Adapter.notifyDataSetChanged();
					}
					if(calenderView==null){
						return null;
					}
					view = calenderView;  
					ViewGroup parent = (ViewGroup) view.getParent();  
					if (parent != null) {  
						parent.removeAllViews();  
					}  
					container.addView(view);  
			 }
			
		 }
				return view;  
	    }  
	 
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Remembers the page currently shown.
		newClanderView=(ClanderView) object;
	}
	//初始化操作
	public ClanderView initCaleadarView(boolean isTop,int position) {
		// Week pages take a month offset directly, while month pages take a page position and pass
		// its offset from 210.
		if(isTop){
			View parent = LayoutInflater.from(mContext).inflate(R.layout.calendar_view, null);  
			ClanderView clanderView = (ClanderView) parent.findViewById(R.id.cal_clander_view);
			clanderView.setOnClanderSelectChangeListener(this);
			clanderView.initClanderView(mContext,position,isTop);
			clanderView.setNumColumns(7);
			if(CalendarAdapter.week_week_Frist<0){
				clanderView.moveOver(-1);
			}
			// Recomputed on every week page built, from whatever week_week_Frist holds at that
			// moment.
			frist_week=CENTENT_PAGE_Week-CalendarAdapter.week_week_Frist;
			clanderView.setOnClickNextorLoadListener(new ClanderView.OnClickNextorLoadListener() {
						//点击加载上一页或者下一页
						@Override
						public boolean onNextorLoad(boolean isNext,int moveover) {
							// Clears the week selection and redraws the current page so its
							// highlight goes before the neighbour takes it.
							ClanderView melement = list_Week_View[pager.getCurrentItem()];
							if(melement!=null){
								CalendarAdapter.week_Select_Day=-1;
								melement.cal_Adapter.notifyDataSetChanged();
							}
							if (isNext) {
								CalendarPageView.dn = CalendarPageView.Direction.Right;
								// Week mode does not turn the pager; it only reads the
								// neighbouring cached page and returns false if that page has not
								// been built.
								melement = list_Week_View[pager.getCurrentItem() + 1];
								if (melement==null) {
									return false;
								}
								CalendarAdapter adapter = melement.cal_Adapter;
								// Forward selects moveover cells after the neighbour's day 1,
								// backward moveover cells before its last day: start 3 and
								// moveover 0 select cell 3.
								CalendarAdapter.week_Select_Day = adapter.getStartPositon()+moveover;
							} else {
								CalendarPageView.dn = CalendarPageView.Direction.Lift;
								System.out.println("----pager.getCurrentItem()---"+pager.getCurrentItem());
								melement = list_Week_View[pager.getCurrentItem() - 1];
								if (melement==null) {
									return false;
								}
								CalendarAdapter adapter = melement.cal_Adapter;
								CalendarAdapter.week_Select_Day = adapter.getEndPosition()-moveover;
							}
							CalendarAdapter.week_isSelectDay = true;
							// Ties the selection to the neighbour's month offset so only that page
							// draws it.
							CalendarAdapter.week_Select_Month=melement.cal_Adapter.JumpMonth;
							melement.onclick_Index=CalendarAdapter.week_Select_Day;
							melement.setSelect_Day(melement.onclick_Index,tv_SelectMonth);
							melement.cal_Adapter.notifyDataSetChanged();
							return true;
				}});
			return clanderView;
		}else{
			View parent = LayoutInflater.from(mContext).inflate(R.layout.calendar_view, null);  
			ClanderView clanderView = (ClanderView) parent.findViewById(R.id.cal_clander_view);
			clanderView.setOnClanderSelectChangeListener(this);
			clanderView.initClanderView(mContext,position-CENTENT_PAGE_Month,isTop); 
			if(position==CENTENT_PAGE_Month){
				clanderView.setSelect_Day(CalendarAdapter.Select_Day, tv_SelectMonth);
				clanderView.addTextToTopTextView(tv_NewMonth);
			}
			clanderView.setOnClickNextorLoadListener(new ClanderView.OnClickNextorLoadListener() {

				@Override
				public boolean onNextorLoad(boolean isNext,int moveover) {
					ClanderView melement = list_View[pager.getCurrentItem()];
					if(melement!=null){
						CalendarAdapter.Select_Day=-1;
						melement.cal_Adapter.notifyDataSetChanged();
					}
					
					if (isNext) {
						// Month mode turns the pager first, so getCurrentItem afterwards names the
						// new page.
						pager.setCurrentItem(pager.getCurrentItem() + 1);
						melement = list_View[pager.getCurrentItem()];
						if (melement==null) {
							return false;
						}
						CalendarAdapter adapter = melement.cal_Adapter;
						CalendarAdapter.Select_Day = adapter.getStartPositon()+moveover;
						System.out.println("---changeDay-----------setOnClickNextorLoadListener---isnext--"+CalendarAdapter.Select_Day);
					} else {
						pager.setCurrentItem(pager.getCurrentItem() - 1);
						melement = list_View[pager.getCurrentItem()];
						if (melement==null) {
							return false;
						}
						CalendarAdapter adapter = melement.cal_Adapter;
						CalendarAdapter.Select_Day = adapter.getEndPosition()-moveover;
					
						System.out.println("---changeDay-----------setOnClickNextorLoadListener-----"+CalendarAdapter.Select_Day);
					}
					CalendarAdapter.isSelectDay = true;
					CalendarAdapter.Select_Month=melement.cal_Adapter.JumpMonth;
					melement.onclick_Index=CalendarAdapter.Select_Day;
					melement.setSelect_Day(melement.onclick_Index,tv_SelectMonth);
					melement.cal_Adapter.notifyDataSetChanged();
					return true;
				}});
			return clanderView;
		}
	}
	/**
	 * Hands out the holder kept for this adapter's mode, so month and week pagers track their
	 * selected cell separately.
	 */
	@Override
	public CalendarAdapter.HanlderModle getSelectHanlderModle(){
		if(isTop){
			return week_today_HM;
		}else{
			return today_HM;
		}
		
	}
	@Override
	public void setSelectHanlderModle(CalendarAdapter.HanlderModle itemHM) {
		if(isTop){
			week_today_HM=itemHM;
		}else{
			today_HM=itemHM;
		}
	}
}
