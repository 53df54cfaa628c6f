package com.ixlevel.checkin.fragment.tab;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.GridMenuAdapter;
import com.ixlevel.checkin.adapter.MenuGridAdapter;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.fragment.BaseFragment2;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.view.dialog.popgridmenu.GridPopDialog;

import java.util.ArrayList;

/**
 * Base for tab pages that show a grid of menu buttons supplied by subclasses; the grid is built
 * only when the layout has R.id.menu_grid and the list is non-empty.
 */
public abstract class BaseMenuTabFragment extends BaseFragment2 {
    protected MenuGridAdapter menuAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SubMenuBtn clickItem = menuAdapter.getItem(position);
            // A button with no sub-buttons opens its target at once; only buttons with children
            // open the pop-up grid.
            if (CollectionUtils.isEmpty(clickItem.subMenuBtns)) {
                if (clickItem.isFragment) {
                    // Fragment targets are hosted by FragmentContentActivity, which receives the
                    // class name rather than the class itself.
                    String fragmentName = clickItem.cls.getName();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                    Bundle data = clickItem.data;
                    if (data != null) {
                        // Extras from the button's Bundle are merged after the fragment name, so a
                        // Bundle key "EXTRA_FRAGMENT_NAME" would replace it.
                        intent.putExtras(data);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    // Here cls must be an Activity class, since it is started directly.
                    intent.setClass(getActivity(), clickItem.cls);
                    Bundle data = clickItem.data;
                    if (data != null) {
                        intent.putExtras(data);
                    }
                    startActivity(intent);
                }
                // Keeps the pop-up code below from running for leaf buttons.
                return;
            }

            //gridPopMenu
            GridPopDialog.Builder builder = new GridPopDialog.Builder(getActivity());
            GridMenuAdapter adapter = new GridMenuAdapter(getActivity());
            builder.setAdapter(adapter);
            for (SubMenuBtn subMenu : clickItem.subMenuBtns) {
                adapter.addItem(subMenu);
            }
            builder.setOnItemClickListener(new GridPopDialog.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    // Shadows the outer clickItem; this is the sub-button at the position within
                    // the pop-up grid.
                    SubMenuBtn clickItem = adapter.getItem(position);
                    if (clickItem.isFragment) {
                        String fragmentName = clickItem.cls.getName();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FragmentContentActivity.class);
                        intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                        Bundle data = clickItem.data;
                        if (data != null) {
                            intent.putExtras(data);
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), clickItem.cls);
                        Bundle data = clickItem.data;
                        if (data != null) {
                            intent.putExtras(data);
                        }
                        // A requestCode of 0 means no result is expected, so
                        // startActivityForResult is used only for non-zero codes; results come
                        // back to this fragment's onActivityResult.
                        int requestCode = clickItem.requestCode;
                        if (requestCode != 0) {
                            startActivityForResult(intent, requestCode);
                        } else {
                            startActivity(intent);
                        }
                    }
                    // The dialog closes after every sub-item click, whichever branch ran.
                    dialog.dismiss();
                }
            });
            Dialog popDialog = builder.create();
            // Called before show(), with the position in the outer grid, not the pop-up.
            onGridItemChosen(position, adapter);
            popDialog.show();
        }

        private void onGridItemChosen(int position, GridMenuAdapter menuGridAdapter) {

        }
    };

    public BaseMenuTabFragment() {
        // Built but never attached to a view.
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout itemView = (LinearLayout) v;
                int childCount = itemView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = itemView.getChildAt(i);
                    if (child instanceof TextView) {
                        String fragmentName = ((TextView) child).getText().toString();
                        Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
                        intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                        startActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * menuAdapter stays null when the grid view is missing or the list is null or empty; the click
     * listener reads it, so it is only attached inside this branch.
     */
    private void initMenuGrid() {
        GridView gridView = (GridView) findView(R.id.menu_grid);
        ArrayList<SubMenuBtn> menus = getMenuButtons();
        if (gridView != null && menus != null && !menus.isEmpty()) {
            menuAdapter = new MenuGridAdapter(getActivity(), 0);
            gridView.setAdapter(menuAdapter);
            gridView.setOnItemClickListener(itemClickListener);

            // Items are supplied after the adapter and listener are attached to the grid.
            menuAdapter.refresh(menus);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from the parent class; the grid is looked up in it before
        // onViewsReady runs.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initMenuGrid();
        onViewsReady();
        return rootView;
    }

    /**
     * Hook for subclasses, called after the menu grid is set up and before the view is returned.
     */
    protected void onViewsReady() {

    }

    /**
     * 子类实现
     */
    protected abstract ArrayList<SubMenuBtn> getMenuButtons();
}
