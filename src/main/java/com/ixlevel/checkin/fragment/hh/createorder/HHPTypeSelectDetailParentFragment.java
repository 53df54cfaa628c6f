/*
 * Shows a set of product items as swipeable pages, one child detail fragment per item, and returns
 * the pages still present when the user confirms. No pages exist until a sticky EventBus event
 * keyed with this class's name arrives after onResume registers the fragment; each item is cloned
 * into pTypes and setupPager builds the pager. pageIndexes maps each visible page to an index in
 * pTypes, and removeCurrentPage drops entries from it while pTypes stays whole. On confirm, the
 * remaining items go into CacheUtils2 and the hosting activity finishes with result code 999.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HHPTypeSelectDetailParentFragment extends BasestFragment {

    /**
     * Cloned items from the latest event; pages refer into this list by index, and page removal
     * never shrinks it.
     */
    public ArrayList<PType> pTypes;

    //第几个
    private int position;

    /**
     * Filled from the fragment arguments in initData, like the other public fields below.
     */
    public int vChType;

    public String bTypeId = "";

    public String kTypeId = "";

    public boolean exchangeIn;

    public GetOrderSettingRv orderSetting;

    //判断是否显示赠品
    public boolean giftAuth = true;


    private ViewPager viewPager;

    /**
     * For each visible page, the index of its item in pTypes. With three items this starts as
     * [0,1,2]; removing page 1 leaves [0,2], so page 1 then shows pTypes[2].
     */
    private ArrayList<Integer> pageIndexes = new ArrayList<>();

    private PTypePagerAdapter pagerAdapter;


    private Map<Integer, Fragment> fragments = new HashMap<>();

    private TextView confirmButton;

    private ImageView prevButton;

    private TextView pageIndicator;

    private ImageView nextButton;

    /**
     * getArguments() must be non-null here. When "isGiftAuth" is absent, giftAuth stays true.
     */
    private void initData() {
        position = getArguments().getInt("position");

        vChType = getArguments().getInt("VChType");

        bTypeId = getArguments().getString("BTypeID");

        kTypeId = getArguments().getString("KTypeID");

        exchangeIn = getArguments().getBoolean("ExchangeIn");

        orderSetting = (GetOrderSettingRv) getArguments().getSerializable("GetOrderSettingRv");



        giftAuth = getArguments().getBoolean("isGiftAuth", true);
    }

    private void initEvent() {

        prevButton.setOnClickListener(this::goPrevious);
        nextButton.setOnClickListener(this::goNext);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // Page numbers are shown 1-based, so page 0 of 3 reads "1/3".
                pageIndicator.setText(String.format("%s/%s", i + 1, pageIndexes.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void bindViews(View view) {
        confirmButton = view.findViewById(R.id.btn_hh_detail_p_type_select_detail_parent_confirm);

        prevButton = view.findViewById(R.id.iv_hh_detail_p_type_select_detail_parent_prev);

        pageIndicator = view.findViewById(R.id.tv_hh_detail_p_type_select_detail_parent_pager_index);

        nextButton = view.findViewById(R.id.iv_hh_detail_p_type_select_detail_parent_next);

        viewPager = view.findViewById(R.id.vp_hh_detail_p_type_select_detail_parent);
    }

    private void goPrevious(View view) {

        int pos = viewPager.getCurrentItem() - 1;
        // Stops at the first page instead of passing -1 to the pager.
        if (pos >= 0) {
            viewPager.setCurrentItem(pos);
        }
    }

    private void goNext(View view) {
        int pos = viewPager.getCurrentItem() + 1;
        if (pos <= pageIndexes.size()) {
            viewPager.setCurrentItem(pos);
        }

    }

    private void onConfirmClick(View view) {

        submitSelection();
    }

    private void setupPager() {

        // Appends one index per item without clearing the list first, so each call adds to
        // whatever indexes are already there.
        for(int i=0; i < pTypes.size(); i++){
            pageIndexes.add(new Integer(i));
        }

        pagerAdapter = new PTypePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The starting page comes from the "position" argument. For example, position 2 with 5
        // items opens the third page and shows "3/5".
        viewPager.setCurrentItem(position);

        pageIndicator.setText(String.format("%s/%s", position + 1, pageIndexes.size()));

    }

    //确定选中货品
    private void submitSelection() {
        Intent intent = new Intent();

        ArrayList<PType> selectedPTypes = new ArrayList<>();

        // Collects items in the current page order, skipping any removed pages.
        for(Integer i: pageIndexes){
            selectedPTypes.add(pTypes.get(i));
        }

        // The chosen items are passed through this cache key rather than as intent extras; the
        // intent carries nothing.
        CacheUtils2.put("KEY_DETAIL_P_TYPE", selectedPTypes);

        requireActivity().setResult(999, intent);
        requireActivity().finish();
    }



    @Override
    public void onResume() {
        super.onResume();

        // Registering here also delivers any sticky event posted before this fragment resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // Paired with onResume, so events are received only while the fragment is resumed.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMessage(EventData<ArrayList> event) {
        if (event == null) {
            return;
        }

        // Other keyed events on the same bus are ignored.
        if (event.key.equals(HHPTypeSelectDetailParentFragment.class.getName())) {

            // Removing the sticky event stops it from being delivered again on the next onResume.
            // Without this, setupPager would run again and append a duplicate set of indexes.
            EventBus.getDefault().removeStickyEvent(event);

            ArrayList<PType> sourcePTypes = event.data;
            ArrayList<PType> tempPTypes = new ArrayList<>();
            for(PType p : sourcePTypes){
                // Items whose clone returns null are left out, so pTypes can be shorter than the
                // event's list.
                PType ptype = (PType) p.clone();
                if (ptype != null) {
                    tempPTypes.add(ptype);
                }
            }
            pTypes = tempPTypes;

            setupPager();

        }
    }

    //删除当前页并重建分页
    public void removeCurrentPage(){
        int currentPosition = viewPager.getCurrentItem();
        // Removes by page position, not by item index.
        pageIndexes.remove(currentPosition);

        pagerAdapter = null;

        // A fresh adapter makes the pager request every page again. getItemId returns item
        // indexes, so the pages that remain keep tags that differ from the removed page's tag.
        pagerAdapter = new PTypePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // If the last page was removed, the indicator shows "0/0" instead of a page number.
        if (pageIndexes.size() == 0) {
            pageIndicator.setText("0/0");
        } else {
            pageIndicator.setText(String.format("%s/%s", viewPager.getCurrentItem() + 1, pageIndexes.size()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_detail_p_type_select_detail_parent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // Views must be bound before initEvent attaches listeners to them. The pager itself waits
        // for the event.
        initData();
        initEvent();
    }



    /**
     * An inner class, so it reads pageIndexes live; count and items follow every removal.
     */
    public class PTypePagerAdapter extends FragmentPagerAdapter {

        public PTypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageIndexes.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Each page is given its item's index in pTypes, not its page position.
            return HHPTypeSelectDetailFragment.newInstance(pageIndexes.get(i));
        }


        @Override
        public long getItemId(int position) {
            // Ties each page's fragment tag to its PType index, so removed pages are not reused.
            return pageIndexes.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        // 当位置发生移动时，应返回POSITION_NONE值，以便系统删除已经过时的页。
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
