/*
 * Edits an existing employee from the 职员管理 tile: waits for the staff list, opens 王五's form, checks
 * the phone and department it loads with, types a remark and saves. It then checks the success
 * toast and that the server's Employee row with ID 20652 has the new remark while its Name and
 * GroupID are unchanged. The form's result is handed back to the staff screen last.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.UpdateEmployeeActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Staff: 应用 → 职员管理, open 王五, change his remark, the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class StaffEditTest {

    @Test
    public void editingAnEmployeeKeepsTheChange() {
        MainActivity main = AppRun.signIn();
        ContainerActivity staff = AppRun.openVisitTile(main, "职员管理");
        ListView list = staff.findViewById(R.id.lv_employees);
        AppRun.waitUntil("the staff load", () -> OfficeRun.rows(list).contains("王五"));
        OfficeRun.tapItem(list, "王五");
        UpdateEmployeeActivity form = AppRun.follow(UpdateEmployeeActivity.class);
        assertEquals("13700000000", ((TextView) form.findViewById(R.id.tel_edit)).getText().toString());
        assertEquals("销售二部", ((TextView) form.findViewById(R.id.group_text)).getText().toString());
        AppRun.type(form, R.id.remark_edit, "负责城东片区");
        // right_action is the save control here; the wait below ends when the form finishes.
        AppRun.click(form, R.id.right_action);
        AppRun.waitUntil("the change is saved", form::isFinishing);
        assertEquals(AppRun.app().getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        // Checking Name and GroupID as well as Remark shows that saving one field left the rest of
        // the row as it was.
        JsonObject kept = AppRun.server().store.find("Employee", "ID", 20652);
        assertEquals("负责城东片区", Store.text(kept, "Remark"));
        assertEquals("王五", Store.text(kept, "Name"));
        assertEquals(2, Store.integer(kept, "GroupID"));
        AppRun.returnResult(staff, form);
    }
}
