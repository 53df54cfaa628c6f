/*
 * Shows and edits one product list of an exchange order inside HHCreateExchangeFragment, which it
 * reaches by casting its parent fragment. The Type argument says which list this is and is passed
 * to the adapter. Row actions from the adapter change quantities, units or rows and then ask the
 * parent to recompute totals. Detail and serial-number edits open other fragments and come back
 * through onActivityResult. The parent reads products and totals through getPTypes and getTotals,
 * and drives the display through the null-guarded adapter setters.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.CreateOrderProductAdapter2;
import com.ixlevel.checkin.adapter.handheld.HHCreateOrderAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.PTypeCalcKt;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HHCreateExchangeChildFragment extends BasestFragment {
    private RecyclerView recyclerView;
    private CreateOrderProductAdapter2 adapter;
    /**
     * Decimal-digit settings read once when the fragment is constructed; the total and price
     * settings are passed to setQty when serial numbers set the quantity.
     */
    private final int totalDitId = MmkvUtils.getInt("DitTotal");
    private final int priceDitId = MmkvUtils.getInt("DitPrice");
    private final int discountDitId = MmkvUtils.getInt("DitDiscount");
    private final int qtyDitId = MmkvUtils.getInt("DitQty");

    /**
     * List side taken from the Type argument; together with the parent's vchType it decides the
     * flag in addPTypeToParent.
     */
    private int type;

    /**
     * Read from the parent on every call, so it always reflects the parent's current setting
     * object.
     */
    private GetOrderSettingRv getOrderSetting() {
        return getParentOrder().orderSetting;
    }

    private void refreshOrder() {
        getParentOrder().refreshTotals();
    }

    private void initData() {
        // getArguments is used without a null check, so the fragment has to be built through
        // newInstance or otherwise given a Type argument.
        type = getArguments().getInt("Type");
        adapter = new CreateOrderProductAdapter2(requireContext(), getParentOrder().vchType, type);
        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        adapter.setSelectListener(this::onAdapterDelete);
        adapter.setOperationListener(this::onItemOperation);

    }


    private void addPTypeToParent(PType newProduct) {
        // The flag is 1 only for XSHHD with type 1 or JHHHD with type 2; for example, JHHHD with
        // type 1 gives 0.
        int flag = (getParentOrder().vchType == VChType2.XSHHD.id && type == 1) || (getParentOrder().vchType == VChType2.JHHHD.id && type == 2) ? 1 : 0;
        getParentOrder().loadStock(-1, "", "", newProduct, flag);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void onAdapterDelete(int index) {
        refreshOrder();
    }

    private void onItemOperation(HHCreateOrderAdapter.OPERATION_TYPE type, Bundle bundle) {
        // The product is fetched before the switch, so every operation expects a valid
        // product_position in the bundle.
        int productIndex = bundle.getInt("product_position");
        PType product = adapter.getProduct(productIndex);
        switch (type) {
            case DELETE:
                adapter.removeProduct(productIndex);
                refreshOrder();
                break;
            case MINUS:
                adapter.decreaseQty(productIndex);
                refreshOrder();
                break;
            case ADD:
                adapter.increaseQty(productIndex);
                refreshOrder();
                break;
            case UNIT:
                // A null or empty unit list does nothing. A single unit only shows a toast, since
                // there is nothing to switch to.
                if (!ListUtils.isEmpty(product.PTypeUnitList)) {
                    if (product.PTypeUnitList.size() > 1) {
                        //unit select
                        int position = bundle.getInt("unit_position");
                        // Copies the chosen unit's name, ID, rate and barcode onto the product,
                        // then hands the product to the parent to reload stock.
                        PTypeUnit unit = product.PTypeUnitList.get(position);
                        product.selectUnit = unit.Unit1;
                        product.selectUnitID = unit.OrdID;
                        product.selectURate = unit.URate;
                        product.BarCode = unit.BarCode;
                        addPTypeToParent(product);
                    } else {
                        ToastUtils2.showShortToast("没有单位可选");
                    }
                }
                break;
            case CONTENT:
                ArrayList<PType> tempPTypes = adapter.getProducts();
                Bundle bundle1 = new Bundle();
                //send data to detail page through eventbus.
                EventBus.getDefault().postSticky(new EventData(HHPTypeSelectDetailParentFragment.class.getName(),
                        tempPTypes));
                bundle1.putInt("position", productIndex);
                bundle1.putSerializable("GetOrderSettingRv", getOrderSetting());
                bundle1.putString("BTypeID", getParentOrder().customerId);
                bundle1.putInt("VChType", getParentOrder().vchType);
                bundle1.putBoolean("ExchangeIn", getParentOrder().isInExchangeTab());
                // Gift editing is allowed only when FreebieAuth is exactly 1.
                bundle1.putBoolean("isGiftAuth", getOrderSetting().FreebieAuth == 1);
                startFragmentForResult(bundle1, HHPTypeSelectDetailParentFragment.class, 1004);
                break;
            case SERIAL_NUM:
                // Only products with SNManCode 1 open serial-number entry; taps on other products
                // do nothing.
                if (product.SNManCode == 1) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("Pos", productIndex);
                    bundle2.putString("PTypeID", product.PTypeID);
                    bundle2.putString("PTypeName", product.PFullName);
                    bundle2.putSerializable("SerialNum", product.SNDataList);
                    bundle2.putString("KTypeName", product.selectStock);
                    bundle2.putString("KTypeID", product.selectStockID);
                    bundle2.putInt("VchType", getParentOrder().vchType);
                    bundle2.putBoolean("ExchangeIn", getParentOrder().isInExchangeTab());
                    bundle2.putDouble("QTY", product.selectCount);
                    bundle2.putString("GoodsBatchID", product.GoodsBatchID);
                    bundle2.putInt("GoodsOrderID", product.GoodsOrderID);
                    startFragmentForResult(bundle2, HHSerialNumberCreateFragment.class, 1005);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Stores the list side in the Type argument that initData reads.
     */
    public static HHCreateExchangeChildFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("Type", type);
        HHCreateExchangeChildFragment fragment = new HHCreateExchangeChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void addPTypes(ArrayList<PType> data) {
        adapter.addProducts(data);
        recyclerView.scrollToPosition(adapter.getItemCount());
    }

    /**
     * return qty amount
     */
    public double[] getTotals() {
        // Quantities and amounts are summed with NumberFormatUtils.add. The amount is the
        // tax-inclusive one when IfShowTax is 1, otherwise the discounted one. For example, rows
        // of qty 2 and 3 with discounted amounts 10 and 15 and IfShowTax 0 give {5, 25}.
        double totalQty = 0;
        double totalAmount = 0;
        for (PType item : adapter.getProducts()) {
            totalQty = NumberFormatUtils.add(totalQty, item.selectCount);
            if (getOrderSetting().IfShowTax == 1) {
                totalAmount = NumberFormatUtils.add(totalAmount, item.createOrderAmountWithTax);
            } else {
                totalAmount = NumberFormatUtils.add(totalAmount, item.createOrderDiscountedAmount);
            }
        }
        return new double[]{totalQty, totalAmount};
    }

    public ArrayList<PType> getPTypes() {
        return adapter.getProducts();
    }

    public HHCreateExchangeFragment getParentOrder() {
        return (HHCreateExchangeFragment) getParentFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without data changes nothing.
        if (data == null) return;
        if (requestCode == 1004) {
            // Takes the edited list that the detail page stored under this key and replaces the
            // adapter's rows with it.
            ArrayList<PType> products = (ArrayList<PType>) CacheUtils2.take("KEY_DETAIL_P_TYPE");
            adapter.refresh(products);
            refreshOrder();
        } else if (requestCode == 1005) {
            //serial num callback
            ArrayList snList = (ArrayList) data.getSerializableExtra("SerialNum");
            // Pos defaults to 0 when missing, which targets the first row.
            int pos = data.getIntExtra("Pos", 0);
            PType pType = adapter.getProduct(pos);
            pType.SNDataList = snList;
            if (!ListUtils.isEmpty(snList)) {
                // Quantity follows the serial count: three serials set the quantity to 3, using
                // the total and price digit settings. A null or empty list is still stored but
                // leaves the quantity as it was.
                PTypeCalcKt.setQty(pType, pType.SNDataList.size(), totalDitId, priceDitId);
            }
            adapter.notifyItemChanged(pos);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_rv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecyclerView must run first, because initData sets the adapter on that RecyclerView
        // and initEvent registers listeners on the adapter.
        initRecyclerView(view);
        initData();
        initEvent();
    }


    public void notifyDataChanged() {
        // Calls made before onViewCreated has created the adapter are dropped instead of failing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapterMode(int orderMode) {
        if (adapter != null)
            adapter.setDisplayMode(orderMode);
    }

    public void setAdapterFlag(int flag) {
        if (adapter != null)
            adapter.setTaxVisible(flag == 1);
    }

    public void smoothScrollTo(int position) {
        // Not null-guarded: recyclerView is only set in onViewCreated, so this must not be called
        // earlier.
        recyclerView.smoothScrollToPosition(position);
    }
}
