/*
 * Drives a cash expense bill from Home tile 19 through a Robolectric run. It signs in, waits for
 * the create page's settings, picks the 办公费 subject in the subject picker, types 88.5 into the
 * first line's amount, confirms, and posts from the confirm screen. The bill number is read off
 * the confirm screen before posting, so that the server's store can afterwards be searched for
 * exactly one HHBill with that number. The saved record's type, total, first subject id and Draft
 * value are then checked.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.databinding.ProductFormBinding;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateGeneralCostFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHGeneralCostSureFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home 19 新增现金费用单: pick an expense subject, enter its amount, post the bill. */
@RunWith(RobolectricTestRunner.class)
public class CashExpenseBillTest {

    @Test
    public void aCashExpenseBillIsPostedAndKept() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 19);
        // The page is found among all fragments by its VChType argument 35, the same type asserted
        // on the stored bill below.
        HHCreateGeneralCostFragment bill = ErpRun.page(screen, HHCreateGeneralCostFragment.class, 35);
        // The page's private orderSetting field is read by reflection, and nothing on the page is
        // tapped until it is filled.
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);

        // 添加: the expense subjects of the account set.
        AppRun.click(bill.requireView(), R.id.add_account_button);
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        ListView subjects = picker.findViewById(R.id.listView);
        AppRun.waitUntil("the subjects show", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0);
        AppRun.print("subjects", picker);
        int office = -1;
        // Every subject is scanned. If several rows are named 办公费 the last one wins, and if none
        // is, office stays -1 and the assertion below fails.
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            if ("办公费".equals(((com.ixlevel.checkin.entity.hh.ATypeEntity) subjects.getAdapter().getItem(i)).AFullName)) office = i;
        }
        assertTrue(office >= 0);
        // performItemClick with a null view fires the list's item-click listener for that
        // position; 完成 then hands the choice back to the bill screen through returnResult.
        subjects.performItemClick(null, office, office);
        AppRun.click(picker, R.id.button_selectFinish);
        AppRun.returnResult(screen, picker);

        RecyclerView lines = bill.requireView().findViewById(R.id.recyclerView);
        View line = ErpRun.row(lines, 0);
        assertEquals("办公费", ((TextView) line.findViewById(R.id.tvPriceName)).getText().toString());
        ((EditText) line.findViewById(R.id.et_expense_total)).setText("88.5");
        AppRun.idle();
        AppRun.click(bill.requireView(), R.id.confirm_button);

        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("confirm", sure);
        HHGeneralCostSureFragment confirm = ErpRun.fragment(sure, HHGeneralCostSureFragment.class);
        ProductFormBinding form = (ProductFormBinding) ErpRun.field(confirm, "binding");
        // The number is read before posting, because the result screen replaces this one and the
        // store lookup needs it.
        String number = form.priceLabel.getText().toString();
        form.postButton.performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        assertTrue(AppRun.texts(result).contains("单据过账成功"));

        // Matching on Number and expecting a size of one checks that the post saved this bill
        // exactly once, not zero or two times.
        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        assertEquals(1, kept.size());
        JsonObject saved = kept.get(0);
        assertEquals(35, standin.Store.integer(saved, "VchType"));
        // Total is read as a double, so 88.5 is compared with a tolerance of 0.001.
        assertEquals(88.5, saved.get("Total").getAsDouble(), 0.001);
        assertEquals("00031", saved.getAsJsonArray("ATypeList").get(0).getAsJsonObject().get("ATypeID").getAsString());
        assertEquals(2, standin.Store.integer(saved, "Draft"));
    }
}
