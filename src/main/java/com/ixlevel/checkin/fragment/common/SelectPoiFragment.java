/*
 * Lists the POI items passed in the "PoiItems" argument, with the item at "SelectedPosition"
 * highlighted. A tap returns that item and its position as a RESULT_OK result and closes the
 * screen.
 */
package com.ixlevel.checkin.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.common.PoiAdapter;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;

import java.util.ArrayList;

@ContentView
public class SelectPoiFragment extends BaseTitleUnScrollFragment implements AdapterView.OnItemClickListener {

    @ViewId(id = R.id.listView)
    private ListView listView;

    private PoiAdapter poiAdapter;

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_select_poi;
    }

    @Override
    protected void prepareViews() {
        setTitleRes(R.string.select_address);
    }

    @Override
    protected void initData() {
        poiAdapter = new PoiAdapter(getActivity());
        ArrayList<PoiItem> poiItems = getArguments().getParcelableArrayList("PoiItems");
        // Bundle.getInt gives 0 when the argument is absent, so the first item is highlighted by
        // default.
        int selectedPosition = getArguments().getInt("SelectedPosition");
        poiAdapter.setSelectedPosition(selectedPosition);
        poiAdapter.refresh(poiItems);
        listView.setAdapter(poiAdapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is set before reading the selected item, so the adapter returns the tapped
        // item.
        poiAdapter.setSelectedPosition(position);
        PoiItem poiItem = poiAdapter.getSelectedItem();
        Intent data = new Intent();
        data.putExtra("PoiItem", poiItem);
        data.putExtra("SelectedPosition", position);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
