/*
 * Handles a tap in the map-provider dialog. It stores the chosen index on the fragment, updates
 * the map button label and restarts location with the new provider.
 */
package com.ixlevel.checkin.fragment;

import com.ixlevel.checkin.R;
import android.content.DialogInterface;

class ProviderChoiceListener implements DialogInterface.OnClickListener
{
    final AttendanceClickHandler clickHandler;

    ProviderChoiceListener(AttendanceClickHandler clickHandler)
    {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only the in-memory index changes; the preference it was first read from is not written
        // here.
        clickHandler.fragment.mapProviderIndex = which;
        dialog.dismiss();
        // 切换地图提供者后重新定位
        String text = clickHandler.fragment.getString(R.string_alias.map_provider_format_b,
                clickHandler.fragment.getMapProviderName());
        clickHandler.fragment.mapButton.setText(text);
        // refreshLocation clears the current fix and starts the tracker with the new index, but
        // only while the work-day layout is visible and location is not suspended or hidden.
        clickHandler.fragment.refreshLocation();
    }
}
