/*
 * Lets the user toggle items in one list and reorder the resulting items by dragging them in a
 * DragSortListView. A tap in menuListView toggles that item through menuAdapter. dragAdapter then
 * reloads its items, and dragging is switched on or off to match the new count. A drop tells
 * dragAdapter to move the row. DragFloatManager supplies the floating row shown during a drag and
 * decides which touches may start one.
 */
package com.ixlevel.checkin.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.QuickMenuAdapter;
import com.ixlevel.checkin.adapter.QuickMenuAdapter2;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class QuickMenuActivity extends BaseActivity {

    private ListView menuListView;
    private DragSortListView dragListView;
    private QuickMenuAdapter2 menuAdapter;
    private QuickMenuAdapter dragAdapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // updateDragEnabled runs after reloadItems because it reads dragAdapter.getCount(),
            // which must reflect the toggle.
            menuAdapter.toggleItem(position);
            dragAdapter.reloadItems();
            updateDragEnabled();
        }
    };

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // from and to are positions in the drag list; moveItem applies the new order to
            // dragAdapter.
            dragAdapter.moveItem(from, to);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void onBackClick() {
        finish();
    }

    private void updateDragEnabled() {
        // Dragging needs at least two rows; with zero or one item there is nothing to reorder.
        if (dragAdapter.getCount() > 1) {
            dragListView.setDragEnabled(true);
        } else {
            dragListView.setDragEnabled(false);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_quick_menu);
        dragListView = (DragSortListView) findViewById(R.id.lv_quick_menu);
        menuListView = (ListView) findViewById(R.id.lv_menu);
        menuAdapter = new QuickMenuAdapter2(this);
        dragAdapter = new QuickMenuAdapter(this);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(itemClickListener);

        dragListView.setAdapter(dragAdapter);
        DragFloatManager floatManager = new DragFloatManager(dragListView);
        dragListView.setFloatViewManager(floatManager);
        // The controller is also registered as the touch listener, which is how DragSortController
        // receives the touches it turns into drags.
        dragListView.setOnTouchListener(floatManager);
        dragListView.setDropListener(dropListener);
        updateDragEnabled();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_quick_menu:
                onBackClick();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the floating row from the adapter's own row view, and restricts drag starts to hits
     * on the image_drag handle within the right quarter of the list.
     */
    private class DragFloatManager extends DragSortController {

        DragSortListView dragListView;

        public DragFloatManager(DragSortListView dragListView) {
            super(dragListView);
            setDragHandleId(R.id.image_drag);
            this.dragListView = dragListView;
        }

        /**
         * Left empty, so nothing is released or restored when the floating view is discarded.
         */
        @Override
        public void onDestroyFloatView(View floatView) {
            // do nothing
        }

        @Override
        public View onCreateFloatView(int position) {
            // null is passed as the convertView, so the floating copy is a new row and does not
            // reuse one already on screen.
            View v = dragAdapter.getView(position, null, dragListView);
            return v;
        }

        // Only touches on the right quarter of the row start a drag
        @Override
        public int startDragPosition(MotionEvent ev) {
            int position = super.dragHandleHitPosition(ev);
            int width = dragListView.getWidth();
            int touchX = (int) ev.getX();
            // For example, with a list 800 px wide the threshold is 800 * 3 / 4 = 600. A touch at
            // x = 650 returns the handle hit position, and one at x = 500 returns -1, so no drag
            // starts. The multiplication happens before the integer division.
            if (touchX > width * 3 / 4) {
                return position;
            } else {
                return -1;
            }
        }

    }
}
