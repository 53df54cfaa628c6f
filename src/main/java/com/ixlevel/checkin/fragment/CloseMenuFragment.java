/*
 * Shows a grid menu built from SubMenuBtn entries and opens the chosen entry's fragment class in
 * FragmentContentActivity through "EXTRA_FRAGMENT_NAME". onViewCreated binds the views first, then
 * attaches the click handlers and fills the grid, since both later steps use the bound views. The
 * grid holds the apply entry only when FlagChecker.hasRequiredFlag(96) returns true, and is
 * otherwise empty. Tapping the title closes the host activity.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.SubMenuAdapter;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.permission.FlagChecker;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment;
import com.ixlevel.checkin.utils.CacheUtils;

import java.util.ArrayList;

public class CloseMenuFragment extends Fragment {

    private TextView titleView;
    private GridView menuGrid;

    private SubMenuAdapter menuAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_close_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        menuGrid = view.findViewById(R.id.gv_other_menu);
    }

    private void initData() {
        ArrayList<SubMenuBtn> menuBtnList = new ArrayList<>();
        // ApplyTabHostFragment, passed as the entry's class, is read back as cls when the item is
        // tapped.
        if (FlagChecker.hasRequiredFlag(96)) {
            menuBtnList.add(new SubMenuBtn(R.string.text_apply, R.drawable.other_single_apply,
                    true, ApplyTabHostFragment.class, ""));
        }

        // The cached "WIDTH" value is divided by four for the adapter, so 1080 gives 270; integer
        // division drops any remainder.
        int width = CacheUtils.getInt("WIDTH");
        menuAdapter = new SubMenuAdapter(getActivity(), width / 4);
        menuAdapter.refresh(menuBtnList);
        menuGrid.setAdapter(menuAdapter);
    }

    private void initEvent() {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's cls names the fragment to open; no other extras and no request
                // code are used.
                String className = menuAdapter.getItem(position).cls.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", className);
                startActivity(intent);
            }
        });
    }

}
