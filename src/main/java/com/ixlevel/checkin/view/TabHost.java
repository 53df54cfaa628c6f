/*
 * A tab bar that also swaps fragments inside a content container. addTabItem inflates one
 * equal-weight tab for each TabInfo and stores the TabInfo as the tab view's tag. init must supply
 * the container id and the fragment whose FragmentManager is used before any tab is selected,
 * because changeContent reads both. Selecting a tab, by tap or setSelection, marks it with its
 * selected icon, then finds or creates its fragment by class simple name, adds it if needed, hides
 * the others this host created and shows it, all in one transaction.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.apply.TabInfo;

import java.util.ArrayList;

public class TabHost extends LinearLayout {
    private ArrayList<View> tabItems;
    /**
     * Fragments this host has created, used to hide every one but the current one.
     */
    private ArrayList<Fragment> fragmentCache;
    private View selectView;

    private Fragment parentFragment;
    private int contentResId;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabItems = new ArrayList<>();
        fragmentCache = new ArrayList<>();
    }

    public void addTabItem(TabInfo tabInfo) {
        // Inflated without a parent, so the layout params set below are the ones that apply.
        View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
        tabItem.setTag(tabInfo);
        tabItems.add(tabItem);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every tab makes them share the spare space equally.
        params.weight = 1;
        ImageView iv = (ImageView) tabItem.findViewById(R.id.image);
        TextView tv = (TextView) tabItem.findViewById(R.id.text);
        tv.setText(tabInfo.titleId);
        iv.setImageResource(tabInfo.iconId);
        addView(tabItem, params);
        tabItem.setOnClickListener(onClickListener);
    }

    public void init(int contentResId,Fragment parentFragment){
        this.contentResId=contentResId;
        this.parentFragment=parentFragment;
    }
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == selectView) {
                return;
            }
            changeSelectItem(v);
            changeContent(v);
        }

        // Walks every tab so only the given one stays selected with selectedIconId, and all others
        // go back to iconId.
        private void changeSelectItem(View view) {
            for (View v : tabItems) {
                TabInfo tabInfo = (TabInfo) v.getTag();
                ImageView iv = (ImageView) v.findViewById(R.id.image);
                if (v == view) {
                    v.setSelected(true);
                    iv.setImageResource(tabInfo.selectedIconId);
                } else {
                    v.setSelected(false);
                    iv.setImageResource(tabInfo.iconId);
                }
            }
        }

        private void changeContent(View view) {
            TabInfo tabInfo = (TabInfo) view.getTag();
            FragmentManager fm =parentFragment. getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The tag is the class simple name, the same one used when adding below, so a fragment
            // already in the manager under that tag is reused rather than created again.
            Fragment fg = fm.findFragmentByTag(tabInfo.fragmentClass.getSimpleName());
            if (fg == null) {
                try {
                    // Creating the fragment this way needs a public no-argument constructor.
                    fg = (Fragment) tabInfo.fragmentClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                fragmentCache.add(fg);
            }
            if (!fg.isAdded()) {
                ft.add(contentResId, fg, fg.getClass().getSimpleName());
            }
            // Hiding the others in the same transaction leaves only fg visible once it commits.
            for (Fragment f : fragmentCache) {
                if (f != fg) {
                    ft.hide(f);
                }
            }
            ft.show(fg);
            // commit schedules the transaction; the fragment manager applies it later, not within
            // this call.
            ft.commit();
        }
    };

    /**
     * index counts tabs in the order they were added; e.g. setSelection(0) runs the same path as
     * tapping the first tab, and an index out of range throws IndexOutOfBoundsException.
     */
    public void setSelection(int index) {
        View v=tabItems.get(index);
        onClickListener.onClick(v);
    }
}
