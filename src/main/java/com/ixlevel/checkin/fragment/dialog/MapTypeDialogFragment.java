/*
 * Shows a dialog with two map display options, highlights the option matching the stored map type
 * code, reports the clicked option's code to a registered listener, and then closes. The caller
 * should call setMapType and setMapTypeListener before the view is created, because the highlight
 * is computed once in bindViews during onCreateView.
 */
package com.ixlevel.checkin.fragment.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.PreferenceUtils;

public class MapTypeDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Map type code to highlight: 0 marks the normal option and 2 the satellite option. Any other
     * value leaves both options unselected.
     */
    private int mapType;
    private View normalOptionView,satelliteOptionView;
    private MapTypeSelectListener mapTypeListener;

    /**
     * Clears both options first, so at most one of them stays selected.
     */
    private void updateOptionSelection(){
        normalOptionView.setSelected(false);
        satelliteOptionView.setSelected(false);
        switch (mapType){
            case 0:
                normalOptionView.setSelected(true);
                break;
            case 2:
                satelliteOptionView.setSelected(true);
                break;
        }
    }


    /**
     * Registers this dialog as the click handler for both options, then applies the initial
     * highlight.
     */
    private void bindViews(View view){
        normalOptionView=view.findViewById(R.id.option_normal);
        satelliteOptionView=view.findViewById(R.id.option_satellite);
        normalOptionView.setOnClickListener(this);
        satelliteOptionView.setOnClickListener(this);
        updateOptionSelection();
    }

    public void setMapType(int mapType){
        this.mapType=mapType;
    }

    @Override
    public void onClick(View v) {
        int newMapType;
        switch (v.getId()){
            case R.id.option_normal:
                newMapType=0;
                break;
            case R.id.option_satellite:
                newMapType=2;
                break;
            default:
                // Reached only for a view other than the two options, in which case the value
                // stored under this preference key is reported.
                newMapType= PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");
                break;
        }
        // The dialog dismisses even when no listener is set, so the selection is then dropped.
        if(mapTypeListener!=null)
            mapTypeListener.onMapTypeSelected(newMapType);
        this.dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Removes the title bar, and the transparent window background lets the inflated layout's
        // own shape show.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view = inflater.inflate(R.layout.dialog_map_type_select, container);
        bindViews(view);
        return view;
    }


    public void setMapTypeListener(MapTypeSelectListener mapTypeListener){
        this.mapTypeListener=mapTypeListener;
    }

    /**
     * Receives 0 when the normal option is clicked and 2 when the satellite option is clicked.
     */
    public interface MapTypeSelectListener{
        void onMapTypeSelected(int mapType);
    }

}
