/*
 * Lets the user edit one unit's price for each price type and hands the list back to the caller.
 * Prices passed in under "Price" are indexed by price type and unit. The price types are then
 * fetched from the server, and one row per type is built for the unitID argument, using the
 * passed-in price where the key matches and 0 otherwise. Confirm returns the adapter's prices
 * under "PTypePrice" and finishes the activity; back and cancel finish without setting a result
 * here.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.PriceAdapter;
import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单位价格设置
 */
public class HHUnitPriceSettingFragment extends BasestFragment {

    private TextView backButton;
    private TextView cancelButton;
    private TextView confirmButton;
    private RecyclerView recyclerView;

    //按价格类型生成的价格
    private ArrayList<PTypePrice> priceList = new ArrayList<>();
    //界面传递过来的价格
    private Map<String, Double> priceMap = new HashMap<>();

    /**
     * Unit whose prices are edited; it is 0 when the unitID argument is absent.
     */
    private int unitId;

    private PriceAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_hh_recycler_view_unit_price_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    private void initData(){
        unitId = getArguments().getInt("unitID",0);

        ArrayList<PTypePrice> prices = (ArrayList<PTypePrice>) getArguments().getSerializable("Price");
        if (!ListUtils.isEmpty(prices)) {
            for (PTypePrice price : prices) {
                // The key joins price type and unit with an underscore, so PrTypeID 5 with UnitID
                // 3 gives "5_3"; a later entry with the same key overwrites the earlier one.
                priceMap.put(price.PrTypeID + "_" + price.UnitID, price.Price);
            }
        }

        adapter = new PriceAdapter();
        recyclerView.setAdapter(adapter);

        // The type token keeps the generic List<HH_PriceType> element type so the callback can
        // parse the response into it.
        Type type = new TypeToken<BaseObjRV<List<HH_PriceType>>>() {}.getType();
        ApiClient.getInstance().postFmcg("GetHH_PriceTypeByYun", new BaseIN(), new BaseResultCallback<BaseObjRV<List<HH_PriceType>>>(type) {
            @Override
            public void onSuccess(BaseObjRV<List<HH_PriceType>> rv) {
                // An empty or missing type list leaves priceList and the adapter untouched.
                if(!ListUtils.isEmpty(rv.Obj)){
                    // Cleared before rebuilding so a repeated response does not add duplicate
                    // rows.
                    priceList.clear();
                    //根据不同的价格类型, 设置不同的价格
                    for (HH_PriceType priceType : rv.Obj) {
                        PTypePrice PTypePrice = new PTypePrice();
                        PTypePrice.PrTypeID = priceType.PrTypeID;
                        PTypePrice.PrDisName = priceType.PrDisName;
                        // Every row gets this fragment's unitId, so the lookup below finds only
                        // passed-in prices for that same unit.
                        PTypePrice.UnitID = unitId;

                        if (priceMap.containsKey(PTypePrice.PrTypeID + "_" + PTypePrice.UnitID)) {
                            PTypePrice.Price = priceMap.get(PTypePrice.PrTypeID + "_" + PTypePrice.UnitID);
                        } else {
                            // Price types with no matching passed-in price start at 0.
                            PTypePrice.Price = 0d;
                        }
                        priceList.add(PTypePrice);
                    }
                    adapter.refresh(priceList);
                }
            }
        });
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPrices();
            }
        });
    }

    private void initViews(View view) {
        backButton = view.findViewById(R.id.btnBack);
        cancelButton = view.findViewById(R.id.btnCancel);
        confirmButton = view.findViewById(R.id.btnConfirm);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void submitPrices() {
        // The returned prices are read back from the adapter, not from priceList.
        ArrayList<PTypePrice> prices = adapter.getPrices();

        Intent intent = new Intent();
        intent.putExtra("PTypePrice", prices);
        // The result intent is set before finish so the caller can read it.
        setResult(intent);

        getActivity().finish();
    }
}
