/*
 * Drives the trading-unit screens of Home tile 300 in three tests: creating a unit under the root
 * class, changing a unit's phone and dialling it, and showing its receivable warning limit. Each
 * test signs in afresh and checks what the app saved against the in-memory server store, where
 * units are HHBType records looked up by BFullName. Screens that return a result are chained by
 * hand: the finishing activity's result is passed to its opener with receiveResult, as Robolectric
 * does not deliver it by itself. The shared saved helper ties a form's closing to the message it
 * showed.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Creating a trading unit (Home 300 单位信息 → 新增). */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class TradingUnitTest {

    /** Waits until the form closes on the server's answer, having told the user so (another
     *  screen may show its own message after it). */
    static void saved(FragmentContentActivity form, String message) {
        // waitUntil fails with an AssertionError; it is rethrown with the latest toast, so a
        // refused save reports the server's message.
        try {
            AppRun.waitUntil("the form closes", form::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError("the form stays open; latest message: " + ShadowToast.getTextOfLatestToast(), e);
        }
        // showedToast looks at every toast shown so far, not only the latest, so a later message
        // from another screen does not hide this one.
        assertTrue(ShadowToast.showedToast(message));
    }

    @Test
    public void aNewUnitIsFiledUnderAllUnitsWithItsGeneratedCodeAndKept() {
        MainActivity main = AppRun.signIn();
        // The seeded unit's name is waited for so the list has loaded before 新增 is tapped.
        ContainerActivity units = Erp.tapTile(main, 300);
        Erp.waitForText(units, "华联超市");
        AppRun.click(units, R.id.tv_add);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);

        // The parent class: the root of all units, taken with the row's tick (it has units under it).
        AppRun.click(form, R.id.ll_parent);
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        Erp.waitForText(picker, "全部单位");
        ListView list = Erp.findView(picker.getWindow().getDecorView(), ListView.class);
        View row = Erp.findText(list, "全部单位");
        while (row.getParent() != list) row = (View) row.getParent();
        AppRun.click(row, R.id.check_imageView);
        // Ticking picks the class and must close the picker at once.
        assertTrue(picker.isFinishing());
        ShadowActivity answer = Shadows.shadowOf(picker);
        // Feeds the picker's result code and intent back to the form as the system would on
        // return; idle then runs what the form does with it.
        Shadows.shadowOf(form).receiveResult(picker.getIntent(), answer.getResultCode(), answer.getResultIntent());
        AppRun.idle();

        TextView code = form.findViewById(R.id.et_user_code);
        // The code field fills in by itself; saving waits until it is non-empty, and its value is
        // later compared with what the store keeps.
        AppRun.waitUntil("the code is generated", () -> code.getText().length() > 0);
        AppRun.type(form, R.id.et_full_name, "新华书店");
        AppRun.type(form, R.id.et_person, "钱店长");
        AppRun.type(form, R.id.et_mobile, "13933334444");
        AppRun.click(form, R.id.save_tv);
        saved(form, "创建成功");
        assertTrue(form.isFinishing());

        // The store keeps the new unit as an HHBType record; the checks below compare its fields
        // with what the form held.
        JsonObject kept = AppRun.server().store.find("HHBType", "BFullName", "新华书店");
        assertNotNull(kept);
        assertEquals(code.getText().toString(), Store.text(kept, "BUserCode"));
        assertEquals("00000", Store.text(kept, "ParID"));
        assertEquals("钱店长", Store.text(kept, "Person"));
        // The ID is not typed into the form, so the check is only that one was assigned.
        assertFalse(Store.text(kept, "BTypeID").isEmpty());

        // Listed again, the unit shows no area or address line; a unit with an address shows it.
        AppRun.click(units, R.id.tv_back);
        // Reopening the tile builds a fresh list that includes the new unit.
        units = Erp.tapTile(main, 300);
        Erp.waitForText(units, "新华书店");
        androidx.recyclerview.widget.RecyclerView rows = units.findViewById(R.id.rv_list);
        View unit = Erp.row(rows, "新华书店");
        // The new unit was saved with no area or address, so both lines must be hidden; a seeded
        // unit's address is checked as shown, proving the line appears when there is data.
        assertFalse(unit.findViewById(R.id.area_textView).isShown());
        assertFalse(unit.findViewById(R.id.address_textView).isShown());
        Erp.assertShown(Erp.findText(rows, "北京市朝阳区建国路1号"));
        // Its detail shows its phone and no address line either.
        Erp.tapText("新华书店");
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "13933334444");
        Erp.assertShows(detail, "13933334444");
        // The detail screen must not offer the add action.
        assertFalse(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("新增"));
    }

    @Test
    public void aUnitOpensFromTheListItsPhoneIsChangedAndDialled() {
        MainActivity main = AppRun.signIn();
        ContainerActivity units = Erp.tapTile(main, 300);
        Erp.waitForText(units, "东方便利店");
        Erp.tapText("东方便利店");
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "13700001111");
        AppRun.print("unit", detail);
        Erp.assertShows(detail, "13700001111");

        AppRun.click(detail, R.id.tv_edit);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        // The edit form opens prefilled with the unit's current name.
        assertEquals("东方便利店", ((TextView) form.findViewById(R.id.et_full_name)).getText().toString());
        AppRun.type(form, R.id.et_mobile, "13700002222");
        AppRun.click(form, R.id.save_tv);
        saved(form, "修改成功");
        assertTrue(form.isFinishing());
        ShadowActivity answer = Shadows.shadowOf(form);
        // Passes the form's result back to the detail screen, which then reloads and shows the new
        // number.
        Shadows.shadowOf(detail).receiveResult(form.getIntent(), answer.getResultCode(), answer.getResultIntent());
        Erp.waitForText(detail, "13700002222");
        // The store record's MoPhone proves the change reached the server, not only the screen.
        assertEquals("13700002222", Store.text(AppRun.server().store.find("HHBType", "BFullName", "东方便利店"), "MoPhone"));

        // The phone row dials the new number.
        AppRun.click(detail, R.id.ll_mobile);
        // Robolectric records the started intent on the application instead of launching it, and
        // getNextStartedActivity takes it for the checks.
        android.content.Intent dial = Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700002222", dial.getDataString());
    }

    @Test
    public void aUnitsDetailShowsItsReceivableWarningLimit() {
        MainActivity main = AppRun.signIn();
        // The store record is changed before the list opens, so the detail reads the new values
        // from the server.
        JsonObject unit = AppRun.server().store.find("HHBType", "BFullName", "东方便利店");
        // The receivable and payable limits get different values, so the check below shows that
        // tv_warn takes R_WarnUp (5000) and not P_WarnUp (1200).
        unit.addProperty("R_WarnUp", 5000);
        unit.addProperty("P_WarnUp", 1200);
        ContainerActivity units = Erp.tapTile(main, 300);
        Erp.waitForText(units, "东方便利店");
        Erp.tapText("东方便利店");
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "13700001111");
        assertEquals("5000", ((TextView) detail.findViewById(R.id.tv_warn)).getText().toString());
    }
}
