/*
 * Posts a kit sales bill from end to end and checks its effects on the kept bill, on the parts'
 * stock, on the cash account and on the bill's detail page. Every figure the test compares is read
 * before posting: the cash balance before sign-in, and the stocks once the warehouse is chosen.
 * The flow runs from the create page to the confirm page (优惠 and payment), then to posting and the
 * result page. The bill number read on the confirm page is the only link from the screens to the
 * kept record, and it is also used to reopen the bill from history.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateKitOrderFragment;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.create.HHCreateOrderTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 套件销售单 (no menu opens it: the create screen is opened for the kit type, as HomeAuth's
 *  create pages are): one kit of two bags of noodles and a bottle of water sold and posted; the
 *  parts leave the warehouse; what is paid at it moves its account. */
@RunWith(RobolectricTestRunner.class)
// As tall as the reports' tests: 现金银行 shows its accounts.
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp")
public class KitSalesBillTest {

    @Test
    public void aKitSalesBillIsPostedAndTakesTheKitsPartsOutOfStock() {
        // Element 0 is the 现金 balance that the 5 paid into 现金 is later expected to raise.
        double cash = com.ixlevel.checkin.erpreports.Reports.cashAndBank()[0];
        com.ixlevel.checkin.newhh.MainActivity main = AppRun.signIn();
        Bundle args = new Bundle();
        args.putInt("VChType", 161);
        // With no tile to open it, the container is started directly with the type-chooser
        // fragment and a bundle carrying VChType 161. The same 161 goes to page(...) and is later
        // asserted as the kept bill's VchType.
        ContainerActivity screen = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", HHCreateOrderTypeFragment.class.getName()).putExtra("bundle", args));
        HHCreateKitOrderFragment bill = ErpRun.page(screen, HHCreateKitOrderFragment.class, 161);

        AppRun.click(bill.requireView(), R.id.te_custom);
        ErpRun.pickUnit(screen, "华联超市");
        // The warehouse is chosen only once the fragment's orderSetting field, read by name, is no
        // longer null.
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);
        AppRun.click(bill.requireView(), R.id.te_warehouse);
        ErpRun.pickWarehouse(screen, "门店仓");
        // Stocks are read after 门店仓 is chosen and before the kit is added; 00002 is the warehouse
        // code the stock checks use for 门店仓.
        double noodles = ErpRun.stock("0000100002", "00002");
        double water = ErpRun.stock("0000100001", "00002");
        AppRun.click(bill.requireView(), R.id.ll_shop);
        ErpRun.pickProduct(screen, "0000900001", 1);
        AppRun.print("kit bill", screen);

        AppRun.click(bill.requireView(), R.id.tv_sure);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        // A 优惠 of 1, and 5 of it paid into 现金.
        AppRun.type(sure, R.id.et_yh, "1");
        AppRun.click(sure, R.id.rl_account);
        ErpRun.pay(sure, "现金", "5");
        AppRun.print("confirm", sure);
        // Read before posting, this number is the key for finding the kept bill and the bill in
        // history.
        String number = ((TextView) sure.findViewById(R.id.tv_num)).getText().toString();
        AppRun.click(sure, R.id.tv_gz);

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        assertTrue(AppRun.texts(result).contains("单据过账成功"));

        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        assertEquals(1, kept.size());
        JsonObject saved = kept.get(0);
        assertEquals(161, standin.Store.integer(saved, "VchType"));
        // The kit is kept as the first entry of SuiteList under its own product id, not as its
        // parts.
        assertEquals("0000900001", saved.getAsJsonArray("SuiteList").get(0).getAsJsonObject().get("PTypeID").getAsString());
        // One kit takes two bags of noodles and one bottle of water. If 门店仓 held 5 bags and 3
        // bottles before, it holds 3 and 2 after.
        assertEquals(noodles - 2, ErpRun.stock("0000100002", "00002"), 0.001);
        assertEquals(water - 1, ErpRun.stock("0000100001", "00002"), 0.001);
        // What was paid moves 现金 in 现金银行.
        assertEquals(cash + 5, com.ixlevel.checkin.erpreports.Reports.cashAndBank()[0], 0.001);
        // Its detail's amount after the 优惠 is the total it was posted with (already after it).
        FragmentContentActivity detail = ErpRun.openFromHistory(main, number);
        TextView after = detail.findViewById(R.id.tv_yh_total);
        AppRun.waitUntil("the detail shows its 优惠", () -> after.getText().length() > 0);
        assertEquals(1, Double.parseDouble(((TextView) detail.findViewById(R.id.tv_yh)).getText().toString()), 0.001);
        // Total is kept already net of the 优惠, so the detail's after-优惠 figure equals Total
        // itself. In SalesBillTest it is Total - 1 instead.
        assertEquals(saved.get("Total").getAsDouble(), Double.parseDouble(after.getText().toString()), 0.001);
    }
}
