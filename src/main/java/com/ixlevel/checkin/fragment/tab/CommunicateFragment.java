package com.ixlevel.checkin.fragment.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateStatusActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.TabFragmentPagerAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.MessageFragment;
import com.ixlevel.checkin.fragment.communicate.ContactsFragment;
import com.ixlevel.checkin.fragment.communicate.DynamicFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.vo.in.GetMyTipCountRV;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 沟通
 */

public class CommunicateFragment extends BasestFragment implements View.OnClickListener {

    private LinearLayout noPermissionLayout;
    private ImageView messsgeImg;
    private SwitchMultiButton switchMultiButton;
    private ImageView createImg;
    private ViewPager viewPager;
    private DynamicFragment dynamicFragment;
    private ContactsFragment contactsFragment;
    private QBadgeView badgeView;
    private List<Fragment> fragments;

    private void loadTipCount() {
        BaseIN baseIn = new BaseIN();
        ApiClient.getInstance().request(
                "GetMyTipCount", baseIn, new ResponseCallback<GetMyTipCountRV>(GetMyTipCountRV.class) {
                    @Override
                    public void onSuccess(GetMyTipCountRV response) {
                        // Only a positive count binds and shows the badge; zero or less hides it.
                        if (response.MyTipCount > 0) {
                            badgeView.bindTarget(messsgeImg).setBadgeNumber(response.MyTipCount).setGravityOffset(8, true);
                        } else {
                            badgeView.hide(true);
                        }
                    }
                });
    }

    private void initData() {
        List<String> tabStrs = new ArrayList<>();
        // A single empty title is passed to the pager adapter whatever the number of pages.
        String[] titles = new String[]{""};
        fragments = new ArrayList<>();
        // Each tab exists only with its permission (78 contacts, 79 dynamic), so fragments may
        // hold zero, one or two pages, in that order.
        if (PermissionChecker.hasPermission(78)) {
            contactsFragment = new ContactsFragment();
            Bundle requestCode = new Bundle();
            // Embedded as tabs, both child fragments are told to hide their back button.
            requestCode.putBoolean("hideBack", true);
            contactsFragment.setArguments(requestCode);
            fragments.add(contactsFragment);
            tabStrs.add("通讯录");
        }
        if (PermissionChecker.hasPermission(79)) {
            dynamicFragment = new DynamicFragment();
            Bundle requestCode = new Bundle();
            requestCode.putBoolean("hideBack", true);
            dynamicFragment.setArguments(requestCode);
            fragments.add(dynamicFragment);
            tabStrs.add("动态");
        }
        // With no permitted tab, one placeholder label keeps the switch button from being empty.
        if (tabStrs.size() == 0) {
            tabStrs.add("沟通");
        }
        //只有一个 Tab的时候，缩小Tab的宽度
        if (tabStrs.size() == 1) {
            RelativeLayout.LayoutParams tabViewLayoutParam = (RelativeLayout.LayoutParams) switchMultiButton.getLayoutParams();
            tabViewLayoutParam.width = DensityUtils.dpToPx(getActivity(), 75.0F);
            switchMultiButton.setLayoutParams(tabViewLayoutParam);
        }
        switchMultiButton.setText(tabStrs);
        // Tab labels and pages can differ in count here: one placeholder label with no pages shows
        // the no-permission layout instead of the pager.
        if (fragments.size() == 0) {
            noPermissionLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            createImg.setVisibility(View.GONE);
        } else {
            TabFragmentPagerAdapter mPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), Arrays.asList(titles), fragments);
            viewPager.setAdapter(mPagerAdapter);
            // With both tabs the dynamic page (index 1) opens first, matching the switch
            // selection.
            if (fragments.size() == 2) {
                switchMultiButton.setSelectedTab(1);
                viewPager.setCurrentItem(1);
            } else if (fragments.size() == 1) {
                // With a single contacts page there is no page change to hide the create button,
                // so it is hidden here.
                if (fragments.get(0) instanceof ContactsFragment) {
                    createImg.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initEvent() {
        messsgeImg.setOnClickListener(this);
        createImg.setOnClickListener(this);
        switchMultiButton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                // Statistics events are chosen by tab label, so changing a label in initData also
                // needs a change here.
                if (tabText.equals("通讯录")) {
                    StatService.onEvent(CheckInApplication.getInstance(), "P008E020", "");
                } else if (tabText.equals("动态")) {
                    StatService.onEvent(CheckInApplication.getInstance(), "P008E021", "");
                }
                // Switch index and page index line up because labels and fragments were added in
                // the same order.
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchMultiButton.setSelectedTab(position);
                // The create button is shown only on the dynamic page.
                if (fragments.get(position) instanceof DynamicFragment) {
                    createImg.setVisibility(View.VISIBLE);
                } else {
                    createImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Every RESULT_OK result is forwarded to dynamicFragment, including the create request
            // (code 2); that field stays null without permission 79.
            dynamicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.communicate_create_img:
                intent = new Intent(getActivity(), CreateStatusActivity.class);
                // Request code 2 brings the result back to onActivityResult above.
                startActivityForResult(intent, 2);
                break;
            case R.id.communicate_message_img:
                Intent messageIntent = new Intent(getActivity(), FragmentContentActivity.class);
                messageIntent.putExtra("EXTRA_FRAGMENT_NAME", MessageFragment.class.getName());
                startActivity(messageIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // View lookup and setup run in onViewCreated, not here.
        return inflater.inflate(R.layout.fragment_communicate, container, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip count is requested again on every resume so the badge follows the server value.
        loadTipCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData and initEvent use them.
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also reloads the tip count whenever a pager makes this tab visible.
        if (isVisibleToUser) {
            loadTipCount();
        }
    }

    private void bindViews(View rootView) {
        noPermissionLayout = (LinearLayout) rootView.findViewById(R.id.communicate_no_permission);
        messsgeImg = (ImageView) rootView.findViewById(R.id.communicate_message_img);
        switchMultiButton = (SwitchMultiButton) rootView.findViewById(R.id.communicate_tab_view);
        createImg = (ImageView) rootView.findViewById(R.id.communicate_create_img);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // The badge view is created here but attached to the message icon only when a positive
        // count arrives.
        badgeView = new QBadgeView(getActivity());
    }
}
