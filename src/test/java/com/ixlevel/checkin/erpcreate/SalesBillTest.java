package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home 2 新增销售单: the customer, the warehouse, two bags of noodles, a 优惠 and cash paid, post; the goods
 *  leave the stock, and the bill's detail shows what was paid and what is owed. */
@RunWith(RobolectricTestRunner.class)
public class SalesBillTest {

    @Test
    public void aSalesBillIsPostedAndTakesItsGoodsOutOfStock() {
        double before = ErpRun.stock("0000100002", "00002");
        com.ixlevel.checkin.newhh.MainActivity main = AppRun.signIn();
        // With a 优惠 of 1 and 3 paid in cash entered on the confirm screen, to 鑫发便利店, which has no other bills.
        String number = ErpRun.postBill(main, 2, 11, "鑫发便利店", "门店仓", "0000100002", 2, "1", "3");

        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        assertEquals(1, kept.size());
        JsonObject saved = kept.get(0);
        assertEquals(11, standin.Store.integer(saved, "VchType"));
        assertEquals("0000100212", standin.Store.text(saved, "BTypeID"));
        assertEquals(2, standin.Store.integer(saved, "Draft"));
        JsonObject line = saved.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("0000100002", standin.Store.text(line, "PTypeID"));
        assertEquals(2, line.get("Qty").getAsDouble(), 0.001);
        assertEquals(before - 2, ErpRun.stock("0000100002", "00002"), 0.001);

        // Kept with today's date, it shows in Home 210's history (found by its number less its first
        // letters, so that only its row shows the whole number).
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date()),
                standin.Store.text(saved, "Date").substring(0, 10));
        // Its detail shows the 优惠 it was posted with, and the amount after it.
        com.ixlevel.checkin.activity.FragmentContentActivity detail = ErpRun.openFromHistory(main, number);
        android.widget.TextView discount = detail.findViewById(R.id.tv_discount_total), after = detail.findViewById(R.id.tv_discount_after);
        AppRun.waitUntil("the detail shows its 优惠", () -> discount.getText().length() > 0);
        com.ixlevel.checkin.erpdocs.Erp.layout(detail.getWindow().getDecorView());
        com.ixlevel.checkin.erpdocs.Erp.assertShown(discount);
        assertEquals(1, Double.parseDouble(discount.getText().toString()), 0.001);
        assertEquals(saved.get("Total").getAsDouble() - 1, Double.parseDouble(after.getText().toString()), 0.001);
        // 收款总额 3 with 现金 3 listed; 本次应收 what the bill leaves owed, which is all the unit owes, with nothing paid ahead.
        android.widget.TextView paid = detail.findViewById(R.id.tv_accountTotal);
        android.widget.ListView accounts = detail.findViewById(R.id.lv_account);
        com.ixlevel.checkin.erpdocs.Erp.assertShown(paid);
        assertEquals("收款总额", ((android.widget.TextView) detail.findViewById(R.id.tv_accountTotal_label)).getText().toString());
        assertEquals(3, Double.parseDouble(paid.getText().toString()), 0.001);
        assertEquals(1, accounts.getAdapter().getCount());
        android.view.View row = accounts.getChildAt(0);
        com.ixlevel.checkin.erpdocs.Erp.assertShown(row);
        assertEquals("现金", AppRun.texts(row).get(0));
        assertEquals(3, Double.parseDouble(AppRun.texts(row).get(1)), 0.001);
        com.ixlevel.checkin.view.TextViewAndEditText owed = detail.findViewById(R.id.tv_receivable);
        com.ixlevel.checkin.erpdocs.Erp.assertShown(owed);
        double left = saved.get("Total").getAsDouble() - 1 - 3;
        assertEquals(left, Double.parseDouble(owed.getText()), 0.001);
        assertEquals(left, Double.parseDouble(((com.ixlevel.checkin.view.TextViewAndEditText) detail.findViewById(R.id.tv_cumulative_receivable)).getText()), 0.001);
        assertEquals(0, Double.parseDouble(((com.ixlevel.checkin.view.TextViewAndEditText) detail.findViewById(R.id.tv_advance_balance)).getText()), 0.001);
    }

    @Test
    public void tappingAQuantityOfOneClearsItsAmountFromTheTotal() {
        com.ixlevel.checkin.newhh.MainActivity main = AppRun.signIn();
        com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment bill = ErpRun.fill(main, 2, 11, "鑫发便利店", "门店仓", "0000100002", 1);
        android.widget.EditText qty = ErpRun.row(bill.requireView().findViewById(R.id.recyclerView), 0).findViewById(R.id.et_qty);
        assertEquals("1", qty.getText().toString());
        // A tap on a quantity of 1 clears it for typing: the bill then holds none of it, and no amount.
        long t = android.os.SystemClock.uptimeMillis();
        qty.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        qty.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.idle();
        android.widget.TextView count = bill.requireView().findViewById(R.id.tv_count_summary), total = bill.requireView().findViewById(R.id.tv_amount_summary);
        com.ixlevel.checkin.erpdocs.Erp.layout(bill.requireActivity().getWindow().getDecorView());
        com.ixlevel.checkin.erpdocs.Erp.assertShown(total);
        assertEquals("共1种商品，数量0", count.getText().toString());
        assertEquals("合计：￥0", total.getText().toString());
    }

    /** Home 6 新增进货单, 历史商品: a product kept by batch (批号管理) is taken from the supplier's earlier purchase
     *  with a quantity and the batch number typed in its popup; the bill holds that batch. */
    @Test
    public void theBatchNumberTypedForAProductFromHistoryGoesOnTheBill() {
        com.ixlevel.checkin.newhh.MainActivity main = AppRun.signIn();
        ErpRun.postBill(main, 6, 34, "饮料供货商", "总仓库", "0000100002", 1, "", "");
        AppRun.server().store.find("HHPType", "PTypeID", "0000100002").addProperty("PJobManCode", 1);
        com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment bill = ErpRun.fill(main, 6, 34, "饮料供货商", "总仓库", null, 0);
        AppRun.click(bill.requireView(), R.id.layout_history);
        com.ixlevel.checkin.activity.FragmentContentActivity picker = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        com.ixlevel.checkin.fragment.hh.createorder.HHHistoryPTypeFragment history =
                ErpRun.fragment(picker, com.ixlevel.checkin.fragment.hh.createorder.HHHistoryPTypeFragment.class);
        androidx.recyclerview.widget.RecyclerView products = picker.findViewById(R.id.productList);
        AppRun.waitUntil("the supplier's earlier goods show", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter offered = (com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter) products.getAdapter();
        int at = -1;
        for (int i = 0; i < offered.getItemCount(); i++) if ("0000100002".equals(((com.ixlevel.checkin.entity.PType) offered.getItem(i)).PTypeID)) at = i;
        ErpRun.row(products, at).performClick();
        AppRun.idle();
        ((android.widget.EditText) ErpRun.field(history, "selectCountEdit")).setText("2");
        ((android.widget.EditText) ErpRun.field(history, "jobNumberEdit")).setText("B20240501");
        ((android.widget.TextView) ErpRun.field(history, "confirmButton")).performClick();
        AppRun.click(picker, R.id.btnAction);
        AppRun.returnResult(bill.requireActivity(), picker);

        com.ixlevel.checkin.entity.PType taken = ((com.ixlevel.checkin.adapter.handheld.HHCreateOrderAdapter) ErpRun.field(bill, "adapter")).getProducts().get(0);
        assertEquals("0000100002", taken.PTypeID);
        assertEquals("B20240501", taken.JobNumber);
    }
}
