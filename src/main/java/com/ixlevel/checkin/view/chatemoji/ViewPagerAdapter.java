/*
 * Serves a fixed list of page views to a ViewPager. Each page's view is also its key object.
 */
package com.ixlevel.checkin.view.chatemoji;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    //构造方法，参数是页卡列表
    public ViewPagerAdapter(List<View> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    /**
     * Removes the view at this index, casting the container to ViewPager.
     */
    @Override
    public void destroyItem(View view, int index, Object obj) {
        ((ViewPager) view).removeView(pageViews.get(index));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    /**
     * 是否将view和object进行关联
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    /**
     * 初始化每个页卡
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    /**
     * The PagerAdapter default reports every page as unchanged, so notifyDataSetChanged does not
     * rebuild pages that are already created.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
