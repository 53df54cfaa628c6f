/*
 * Wraps a RecyclerView of SelectorAdapter rows in a PopupWindow built once in the constructor;
 * show and dismiss only open and close that window, so the rows and the checked position last
 * between showings. A row tap reaches onItemClick, which closes the window and then looks up the
 * position in the same list the adapter was given.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.adapter.SelectorAdapter;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.List;

/**
 * Single-choice list that drops down below an anchor view. Tapping a row checks it, closes the
 * list and hands the row's Item to the OnItemSelectedListener.
 */
public class SingleSelector {

    /**
     * One row: the id given back to the caller and the text shown.
     */
    public static class Item {
        public int id;
        public String text;

        public Item(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Item item);
    }

    private final View anchor;
    /**
     * Kept by reference and shared with the adapter, so an adapter position indexes this list
     * directly.
     */
    private final List<Item> items;
    private final SelectorAdapter adapter;
    private final PopupWindow popupWindow;
    private OnItemSelectedListener onItemSelectedListener;

    public SingleSelector(Context context, View anchor, List<Item> items) {
        this.anchor = anchor;
        this.items = items;
        adapter = new SelectorAdapter(items);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // popupWindow is assigned further down the constructor; it is read here only when
                // a row is tapped, by which time it is set.
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(SingleSelector.this.items.get(position));
                }
            }
        });
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.WHITE);
        // The last argument makes the window focusable, so it takes key input and the back key
        // closes it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touches enabled, a tap outside the list dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnItemSelected(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Checks the row at position without calling the listener.
     */
    public void setSelectedItem(int position) {
        adapter.setSelectPosition(position);
    }

    public void show() {
        // Opens just below the anchor, or above it when PopupWindow finds no room below.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
