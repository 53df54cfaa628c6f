/*
 * Adds an employee through the 职员管理 screen: fills name and phone, picks 销售二部 with
 * OfficeRun.pickDepartment, saves, and checks the toast and the server store. The store is
 * searched by the new phone number and exactly one row must match, so a save that ran twice fails
 * the test. After the form's result is handed back, the staff list must show the new name.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.AddEmployeeActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** Staff: 应用 → 职员管理, add an employee to a department, see him in the staff list. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    @Test
    public void addingAnEmployeeKeepsHimInHisDepartmentAndListsHim() {
        MainActivity main = AppRun.signIn();
        ContainerActivity staff = AppRun.openVisitTile(main, "职员管理");
        ListView list = staff.findViewById(R.id.lv_employees);
        // Waiting for the signed-in employee's own name shows the staff list has loaded before the
        // add control is used.
        AppRun.waitUntil("the staff load", () -> OfficeRun.rows(list).contains(Store.EMPLOYEE_NAME));
        AppRun.click(staff, R.id.tv_add_employee);
        AddEmployeeActivity form = AppRun.follow(AddEmployeeActivity.class);
        AppRun.type(form, R.id.employee_name, "赵小六");
        AppRun.type(form, R.id.tel_number, "13600000606");
        OfficeRun.pickDepartment(form, "销售二部");
        // The picker's choice has to appear on the form before it is saved.
        assertEquals("销售二部", ((android.widget.TextView) form.findViewById(R.id.tv_department)).getText().toString());
        AppRun.click(form, R.id.save_btn);
        AppRun.waitUntil("the employee is saved", form::isFinishing);
        assertEquals("职员已保存", ShadowToast.getTextOfLatestToast());
        List<JsonObject> kept = AppRun.server().store.where("Employee", r -> Store.text(r, "TelNumber").equals("13600000606"));
        // Exactly one row must carry the new phone number.
        assertEquals(1, kept.size());
        assertEquals("赵小六", Store.text(kept.get(0), "Name"));
        assertEquals(2, Store.integer(kept.get(0), "GroupID"));
        AppRun.returnResult(staff, form);
        AppRun.waitUntil("the list shows him", () -> OfficeRun.rows(list).contains("赵小六"));
    }
}
