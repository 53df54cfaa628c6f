/*
 * Shows a work menu as grids of icon buttons and opens the screen behind a tapped button.
 * initViews computes a column count and width from the screen width stored in preferences. It then
 * fills the third grid with items built from menu permissions and hides the empty view when there
 * are items. A tapped item without children starts either its activity class directly or
 * FragmentContentActivity with the fragment class name. An item with children opens a popup grid
 * of them, which launches the chosen child the same way and then closes.
 */
package com.ixlevel.checkin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.GridMenuAdapter;
import com.ixlevel.checkin.adapter.MenuGridAdapter;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.dialog.popgridmenu.GridPopDialog;

import java.util.ArrayList;

public class WorkWillDeleteFragmnet extends BaseTitleFragment {

    private View emptyView;

    private GridView firstGrid;

    private GridView secondGrid;

    private GridView thirdGrid;

    private GridView fourthGrid;

    private GridView fifthGrid;

    /**
     * One adapter per grid; MenuItemClickListener looks the tapped item up in the adapter that
     * matches its grid number.
     */
    public MenuGridAdapter firstAdapter;

    public MenuGridAdapter secondAdapter;

    public MenuGridAdapter thirdAdapter;

    public MenuGridAdapter fourthAdapter;

    public MenuGridAdapter fifthAdapter;

    private int columnWidth;

    private int screenWidth;

    /**
     * Items shown in the third grid; buildMenuItems fills it and hideEmptyView checks it.
     */
    private ArrayList<SubMenuBtn> menuItems;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.menu_work);

        setRightButton(R.string.approval, 0);

        menuItems = new ArrayList<SubMenuBtn>();

        emptyView = findView(R.id.empty_layout);

        // Screen width read from preferences; updateColumnCount uses it to decide the columns and
        // their width.
        screenWidth = PreferenceUtils.getInt("WIDTH");

        PreferenceUtils.getInt("HEIGHT");

        firstGrid = (GridView) findView(R.id.firstGrid);

        secondGrid = (GridView) findView(R.id.secondGrid);

        thirdGrid = (GridView) findView(R.id.thirdGrid);

        fourthGrid = (GridView) findView(R.id.fourthGrid);

        fifthGrid = (GridView) findView(R.id.fifthGrid);

        // Must precede initGridAdapter, which hands columnWidth to the adapter.
        updateColumnCount();

        initGridAdapter();

        // Runs after initGridAdapter has filled menuItems; before that point the list would still
        // be empty.
        hideEmptyView();

    }

    private void initGridAdapter() {
        thirdAdapter = new MenuGridAdapter(getActivity(), columnWidth);
        thirdGrid.setAdapter(thirdAdapter);
        thirdAdapter.refresh(buildMenuItems());
        // The number 3 tells the listener to read items from thirdAdapter.
        thirdGrid.setOnItemClickListener(new MenuItemClickListener(3));
    }

    class MenuItemClickListener implements AdapterView.OnItemClickListener {

        SubMenuBtn clickedItem;

        private int gridType;

        public MenuItemClickListener(int gridType) {
            this.gridType = gridType;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Grid numbers 1 to 5 map to the five adapters; any other value leaves the previously
            // clicked item in the field.
            if (gridType == 1) {
                clickedItem = firstAdapter.getItem(position);
            } else if (gridType == 2) {
                clickedItem = secondAdapter.getItem(position);
            } else if (gridType == 3) {
                clickedItem = thirdAdapter.getItem(position);
            } else if (gridType == 4) {
                clickedItem = fourthAdapter.getItem(position);
            } else if (gridType == 5) {
                clickedItem = fifthAdapter.getItem(position);
            }

            // Items with no sub-buttons launch at once; the others open a popup of their
            // sub-buttons.
            if (CollectionUtils.isEmpty(clickedItem.subMenuBtns)) {
                if (clickedItem.isFragment) {
                    // Fragment items are hosted by FragmentContentActivity, which receives the
                    // class name under EXTRA_FRAGMENT_NAME plus any extras in data.
                    String className = clickedItem.cls.getName();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", className);
                    if (clickedItem.data != null) {
                        intent.putExtras(clickedItem.data);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), clickedItem.cls);
                    if (clickedItem.data != null) {
                        intent.putExtras(clickedItem.data);
                    }
                    startActivity(intent);
                }
            } else {
                GridPopDialog.Builder builder = new GridPopDialog.Builder(
                        getActivity());
                final GridMenuAdapter popupAdapter = new GridMenuAdapter(
                        getActivity());
                builder.setAdapter(popupAdapter);
                for (SubMenuBtn i : clickedItem.subMenuBtns) {
                    popupAdapter.addItem(i);
                }
                builder.setOnItemClickListener(new GridPopDialog.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id, Dialog popupDialog) {
                        SubMenuBtn sub = popupAdapter.getItem(position);
                        if (sub.isFragment) {
                            String className = sub.cls.getName();
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FragmentContentActivity.class);
                            intent.putExtra("EXTRA_FRAGMENT_NAME", className);
                            if (sub.data != null) {
                                intent.putExtras(sub.data);
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), sub.cls);
                            if (sub.data != null) {
                                intent.putExtras(sub.data);
                            }

                            // A non-zero requestCode on a sub-button sends its result back to this
                            // fragment; zero starts it without expecting a result.
                            if (sub.requestCode != 0) {
                                startActivityForResult(intent, sub.requestCode);
                            } else {
                                startActivity(intent);
                            }
                        }
                        // The popup closes after any choice, whichever way the target was
                        // launched.
                        popupDialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                bindPopupAdapter(position, popupAdapter);
                dialog.show();
            }
        }

        private void bindPopupAdapter(int position, GridMenuAdapter adapter) {
        }

    }


    @Override
    protected void initData() {
    }

    public ArrayList<SubMenuBtn> buildMenuItems() {
        Bundle b = new Bundle();
        b.putSerializable("EXTRA_EMPLOYEE", PreferenceUtils.getEmployee());
        // Adds the apply entry only with menu permission 96; without it the list stays empty and
        // the empty view stays as laid out.
        if (PermissionChecker.hasMenuPermission(96)) {
            menuItems.add(new SubMenuBtn(R.string.menu_apply,
                    R.drawable.icon_work_apply_radius, true,
                    ApplyTabHostFragment.class, ""));
        }
        // Returns the menuItems field itself, which each call appends to.
        return menuItems;
    }

    public void updateColumnCount() {
        // Example: width 1080 gives 4 columns of 270; width 600 gives 3 columns of 200.
        if (screenWidth >= 720) {
            firstGrid.setNumColumns(4);
            secondGrid.setNumColumns(4);
            thirdGrid.setNumColumns(4);
            fourthGrid.setNumColumns(4);
            fifthGrid.setNumColumns(4);
            columnWidth = screenWidth / 4;
        } else {
            firstGrid.setNumColumns(3);
            secondGrid.setNumColumns(3);
            thirdGrid.setNumColumns(3);
            fourthGrid.setNumColumns(3);
            fifthGrid.setNumColumns(3);
            columnWidth = screenWidth / 3;
        }
    }

    public void hideEmptyView() {
        // Only hides the empty view; nothing here makes it visible.
        if (menuItems.size() != 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

}
