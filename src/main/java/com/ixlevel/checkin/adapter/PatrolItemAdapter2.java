/*
 * Shows PatrolStoreItem cells, with the state label visible only for reported items. lockItems
 * sets a flag that is never cleared and redraws. From then on an unreported item is drawn disabled
 * at 40% opacity, while reported items always stay fully drawn.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PatrolStoreItem;

/**
 * 巡店项目网格 of a store visit: each item shows whether it has been reported; once the visit is
 * checked out (lockItems) the items left unreported are shown greyed out.
 */
public class PatrolItemAdapter2 extends BaseListAdapter<PatrolStoreItem> {
    private boolean locked;

    public PatrolItemAdapter2(Context context) {
        super(context);
    }

    public void lockItems() {
        locked = true;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_patrol_item2, parent, false);
        }
        PatrolStoreItem item = getItem(position);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        TextView stateText = (TextView) view.findViewById(R.id.tv_state);
        nameText.setText(item.Name);
        stateText.setVisibility(item.isReport ? View.VISIBLE : View.INVISIBLE);
        // E.g. unreported before lockItems: enabled; unreported after lockItems: dimmed; reported:
        // enabled either way.
        boolean enabled = item.isReport || !locked;
        nameText.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
        return view;
    }
}
