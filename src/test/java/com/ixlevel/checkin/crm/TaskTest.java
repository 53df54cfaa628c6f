/*
 * Two task flows on the 任务 tile. The first creates a task through CreateTaskActivity and checks
 * how the store keeps its deadline and people. It then opens the task from the list and marks it
 * done through TaskHomeActivity. The second inserts a task, edits its title and date in
 * ModifyTaskActivity, checks the edit in the store and on the page, then sends a status from the
 * page.
 */
package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateTaskActivity;
import com.ixlevel.checkin.activity.ModifyTaskActivity;
import com.ixlevel.checkin.activity.TaskHomeActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tasks: from the 任务 tile a task is created with two colleagues taking part, listed, opened and marked done. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void createsATaskThenOpensItAndMarksItDone() {
        ContainerActivity list = AppRun.openVisitTile("任务");
        // The list counts as loaded once the server has recorded a GetTasks call.
        AppRun.waitUntil("the tasks load", () -> AppRun.server().calls().toString().contains("GetTasks"));

        AppRun.click(list, R.id.btn_grid_menu);
        CreateTaskActivity form = AppRun.follow(CreateTaskActivity.class);
        // The task types are kept under the TASK_TYPES preference once fetched, and an empty
        // string means none have arrived. Choosing a type waits for them.
        AppRun.waitUntil("the task types arrive", () -> !com.ixlevel.checkin.utils.PreferenceUtils.getString("TASK_TYPES").isEmpty());
        AppRun.type(form, R.id.task_create_title_edit, "回访华联超市");
        AppRun.type(form, R.id.task_create_description_edit, "了解年货备货情况");
        CrmRun.choose(form, R.id.task_type_view, 0);
        // pickDate takes 2027, 1, 20 and the store keeps 2027-01-20, so the month is given as
        // written, counted from 1.
        CrmRun.pickDate(form, R.id.deadline_view, 2027, 1, 20);
        // Principals and relations are kept as ID lists in the order picked: 张三 is 20650, and 李四
        // and 王五 are 20651 and 20652.
        CrmRun.pickEmployees(form, R.id.task_create_principal_view, "张三");
        CrmRun.pickEmployees(form, R.id.task_create_relation_view, "李四", "王五");
        AppRun.click(form, R.id.topbar_right_button);
        AppRun.returnResult(list, form);

        JsonObject kept = AppRun.server().store.find("Task", "Title", "回访华联超市");
        assertNotNull(kept);
        assertEquals("2027-01-20", kept.get("Deadline").getAsString());
        assertEquals("[20650]", kept.get("TaskPrincipalIDs").toString());
        assertEquals("[20651,20652]", kept.get("TaskRelationIDs").toString());

        ListView rows = list.findViewById(R.id.listView);
        AppRun.waitUntil("the list shows the task", () -> AppRun.texts(rows).contains("回访华联超市"));
        CrmRun.tapRow(rows, "回访华联超市");
        TaskHomeActivity home = AppRun.follow(TaskHomeActivity.class);
        AppRun.waitUntil("the task loads", () -> AppRun.texts(home).contains("了解年货备货情况"));
        // The page joins the related people's names with a comma and a space.
        assertTrue(AppRun.texts(home).contains("李四, 王五"));
        AppRun.click(home, R.id.finish_container);
        android.widget.CheckBox done = home.findViewById(R.id.task_finish);
        // Tapping the finish area checks the box once the change is done. IsFinish is then true on
        // the stored row, and the page shows 已完成.
        AppRun.waitUntil("the task shows done", done::isChecked);
        assertTrue(kept.get("IsFinish").getAsBoolean());
        assertTrue(AppRun.texts(home).contains("已完成"));
    }

    @Test
    public void editsATaskFromItsPage() {
        // The inserted row is returned and kept, so the edits below are read from this same
        // JsonObject.
        JsonObject kept = AppRun.server().store.insert("Task", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "Title", "整理华联陈列", "Description", "端架重新摆放", "Deadline", "2027-02-10", "TypeID", 1, "CustomerID", 0,
                "CreateEmployeeID", 20650, "CreateDate", standin.Store.now(), "IsFinish", false,
                "TaskPrincipalIDs", java.util.List.of(20650), "TaskRelationIDs", java.util.List.of(20651)));
        ContainerActivity list = AppRun.openVisitTile("任务");
        ListView rows = list.findViewById(R.id.listView);
        AppRun.waitUntil("the list shows the task", () -> AppRun.texts(rows).contains("整理华联陈列"));
        CrmRun.tapRow(rows, "整理华联陈列");
        TaskHomeActivity home = AppRun.follow(TaskHomeActivity.class);
        AppRun.waitUntil("the task loads", () -> AppRun.texts(home).contains("端架重新摆放"));

        AppRun.click(home, R.id.task_edit);
        ModifyTaskActivity form = AppRun.follow(ModifyTaskActivity.class);
        // The edit form opens filled with the current title, and the typed text replaces it.
        assertEquals("整理华联陈列", ((android.widget.TextView) form.findViewById(R.id.et_title)).getText().toString());
        AppRun.type(form, R.id.et_title, "整理华联端架陈列");
        CrmRun.pickDate(form, R.id.tv_dead_line, 2027, 2, 14);
        AppRun.click(form, R.id.btn_submit);
        AppRun.returnResult(home, form);

        assertEquals("整理华联端架陈列", kept.get("Title").getAsString());
        assertEquals("2027-02-14", kept.get("Deadline").getAsString());
        // Only the title and deadline were edited, so the related IDs stay [20651]: saving keeps
        // the people the task already had.
        assertEquals("[20651]", kept.get("TaskRelationIDs").toString());
        assertTrue(AppRun.texts(home).contains("整理华联端架陈列"));
        assertTrue(AppRun.texts(home).contains("2027-02-14"));

        // A status sent from the task page is kept, and the input is left empty for the next one.
        android.widget.TextView input = home.findViewById(R.id.status_input);
        AppRun.type(home, R.id.status_input, "端架已拍照");
        AppRun.click(home, R.id.btn_right);
        // The wait ends when the input no longer holds the sent text, which is when the page has
        // cleared it after sending.
        AppRun.waitUntil("the status is sent", () -> !"端架已拍照".equals(input.getText().toString()));
        assertNotNull(AppRun.server().store.find("Status", "Description", "端架已拍照"));
        assertTrue(input.isShown() && input.getHeight() > 0);
        assertEquals("", input.getText().toString());
    }
}
