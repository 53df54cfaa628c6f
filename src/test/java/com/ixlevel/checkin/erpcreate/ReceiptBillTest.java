/*
 * Robolectric test of the receipt bill flow on Home tile 9. It picks the first paying unit from
 * the partner list, adds the cash account with an amount of 200, and submits the bill. It then
 * posts the bill from the confirm screen and checks the result page. Last, it finds the kept
 * HHBill row in the server store by the number shown on the confirm form and checks the stored
 * type, unit, total, account and draft state.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.PartnerAdapter;
import com.ixlevel.checkin.databinding.FormBinding;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateReceiptAndPayChild1Fragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateReceiptAndPayFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateReceiptAndPaySureFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home 9 新增收款单: choose the paying unit, the account the money goes to and its amount, post. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptBillTest {

    @Test
    public void aReceiptFromAUnitIsPostedAndKept() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 9);
        HHCreateReceiptAndPayFragment bill = ErpRun.page(screen, HHCreateReceiptAndPayFragment.class, 4);

        // 往来单位: the first unit of the list.
        AppRun.click(bill.requireView(), R.id.unitInput);
        FragmentContentActivity units = AppRun.follow(FragmentContentActivity.class);
        RecyclerView list = units.findViewById(R.id.rv_list);
        // The adapter is null until the units load, so both null and an empty list are waited out.
        AppRun.waitUntil("the units show", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The chosen unit is kept before the click, so that its name and BTypeID can be checked on
        // the bill and in the store later.
        BType2 unit = ((PartnerAdapter) list.getAdapter()).getPartner(0);
        ErpRun.row(list, 0).performClick();
        AppRun.idle();
        // Hands the picker's result back to the bill screen, which then fills in the unit.
        AppRun.returnResult(screen, units);
        // ErpRun.field reads the fragment's private "orderSetting"; once it is non-null, the
        // settings loaded after the unit choice have arrived.
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);
        assertTrue(AppRun.texts(bill.requireView()).contains(unit.BFullName));

        // 添加 on the account tab: the cash account, 200.
        HHCreateReceiptAndPayChild1Fragment accounts = ErpRun.child(bill, HHCreateReceiptAndPayChild1Fragment.class);
        AppRun.click(accounts.requireView(), R.id.selectAccountLayout);
        ErpRun.pickAccount(screen, "现金");
        // The first row of the account list must be the account just picked.
        View line = ErpRun.row(accounts.requireView().findViewById(R.id.recyclerView), 0);
        assertEquals("现金", ((TextView) line.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) line.findViewById(R.id.totel_editText)).setText("200");
        // Lets pending main-looper work run, so the typed amount is taken up before submit.
        AppRun.idle();
        AppRun.click(bill.requireView(), R.id.submitButton);

        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("confirm", sure);
        HHCreateReceiptAndPaySureFragment confirm = ErpRun.fragment(sure, HHCreateReceiptAndPaySureFragment.class);
        FormBinding form = (FormBinding) ErpRun.field(confirm, "binding");
        // The confirm form's totalText holds the bill number, which is later used to look the bill
        // up in the store.
        String number = form.totalText.getText().toString();
        // The button that posts reads 过账, the one that keeps a draft 保存.
        assertEquals("过账", form.submitButton.getText().toString());
        // Reading cancelButton shows that the confirm screen's second button is relabelled as a
        // save button.
        assertEquals("保存", form.cancelButton.getText().toString());
        form.submitButton.performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        // The result page's success text is the only on-screen proof that posting went through.
        assertTrue(AppRun.texts(result).contains("单据过账成功"));

        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        // Exactly one HHBill row may carry the number, which rules out duplicate saves.
        assertEquals(1, kept.size());
        JsonObject saved = kept.get(0);
        assertEquals(4, standin.Store.integer(saved, "VchType"));
        assertEquals(unit.BTypeID, standin.Store.text(saved, "BTypeID"));
        assertEquals(200, saved.get("Total").getAsDouble(), 0.001);
        // The first account line must hold ATypeID "00001", the ID this test expects for the 现金
        // account picked above.
        assertEquals("00001", saved.getAsJsonArray("ATypeList").get(0).getAsJsonObject().get("ATypeID").getAsString());
        // A posted bill is stored with Draft 2, the same value the sales bill test expects after
        // posting.
        assertEquals(2, standin.Store.integer(saved, "Draft"));
    }
}
