/*
 * Adapts a list of emojicons to grid cells. The delete entry is shown as an image, and every other
 * entry as emoji text. When a column count is given, each cell's height is set to the parent width
 * divided by that count. Cells are recycled through a ViewHolder stored in the view's tag.
 */
package com.ixlevel.checkin.view.chatemoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlevel.checkin.R;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * 表情
 */

public class EmojiFaceAdatper extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Emojicon> data;
    /**
     * Captured once in the constructor, so items added to the list later are not counted.
     */
    private int size = 0;
    /**
     * Stays 0 with the two-argument constructor, and cell layout params are then left alone.
     */
    private int numCount;

    public EmojiFaceAdatper(Context context, List<Emojicon> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        size = data.size();
    }

    public EmojiFaceAdatper(Context context, List<Emojicon> data, int column){
        inflater = LayoutInflater.from(context);
        this.data = data;
        size = data.size();
        numCount = column;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Emojicon emojicon = data.get(position);
        ViewHolder item = null;
        if (convertView == null) {
            item = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_emoji_face, null);
            item.item_etv_face = convertView.findViewById(R.id.item_etv_face);
            item.item_iv_face = convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }

        // The delete entry is recognised by its drawable resource id. Its image view is shown and
        // the cell background is cleared.
        if (emojicon.getIcon() == R.drawable.icon_expression_delete) {
            convertView.setBackgroundDrawable(null);
            item.item_iv_face.setImageResource(emojicon.getIcon());
            item.item_iv_face.setVisibility(View.VISIBLE);
        } else {
            item.item_etv_face.setText(emojicon.getEmoji());
            item.item_iv_face.setVisibility(View.GONE);
        }

        if(numCount != 0){
            // For example, a 700 px wide parent with 7 columns gives each cell a height of 100.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth()/ numCount);
            convertView.setLayoutParams(layoutParams);
        }

        return convertView;
    }

    class ViewHolder {
        EmojiconTextView item_etv_face;
        public ImageView item_iv_face;
    }
}
