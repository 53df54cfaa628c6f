/*
 * Opens the inbox by starting FragmentContentActivity directly, with MessageFragment's class name
 * as EXTRA_FRAGMENT_NAME, and reads its ListView once the adapter has rows. The paging test seeds
 * 25 reminders for employee 20650 and pulls from the top to load the older page. The last test
 * seeds a Task and a RemindMsg that points at it, lists task messages in MsgListActivity, and
 * follows the row to TaskHomeActivity.
 */
package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import android.widget.ListView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.MsgListActivity;
import com.ixlevel.checkin.activity.TaskHomeActivity;
import com.ixlevel.checkin.enmu.MsgType;
import com.ixlevel.checkin.fragment.MessageFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages inbox (reached only from the older communicate tab): lists the signed-in employee's work reminders. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void listsTheWorkReminders() {
        AppRun.signIn();
        Intent intent = new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", MessageFragment.class.getName());
        FragmentContentActivity inbox = (FragmentContentActivity) AppRun.start(intent);
        ListView list = inbox.findViewById(R.id.listview);
        // The wait is on the adapter count rather than a text, so any first page ends it. The
        // reminder checked below is one the store already holds.
        AppRun.waitUntil("the reminders arrive", () -> list.getAdapter().getCount() > 0);
        AppRun.print("inbox", inbox);
        assertTrue(AppRun.texts(list).contains("李四回复了你的动态：收到，明天跟进"));
    }

    @Test
    public void pullingDownAddsTheOlderPageAboveTheNewest() {
        // Together with the one reminder already stored for 20650, these 25 make 26: a first page
        // of 20 and an older page of 6.
        for (int i = 1; i <= 25; i++) {
            AppRun.server().store.insert("MyTip", standin.Store.row("ID", 0, "EmployeeID", 20650, "Type", 2,
                    "Content", "王五评论了你的动态" + i, "CreateDate", "2026-01-07 10:30:00"));
        }
        AppRun.signIn();
        Intent intent = new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", MessageFragment.class.getName());
        FragmentContentActivity inbox = (FragmentContentActivity) AppRun.start(intent);
        ListView list = inbox.findViewById(R.id.listview);
        AppRun.waitUntil("the newest page arrives", () -> list.getAdapter().getCount() == 20);
        // A pull from the top asks for the older page (26 reminders, 20 a page).
        AppRun.pull(inbox, R.id.swipe_refresh, SwipyRefreshLayoutDirection.TOP);
        // The wait ends on any change from 20, so a second page of the wrong size still stops it
        // and is then caught by the assertEquals.
        AppRun.waitUntil("the older page arrives", () -> list.getAdapter().getCount() != 20);
        // 20 + 6 = 26 shows the older page is added to the list rather than swapped in. The list
        // must also keep a real height after rows are inserted above the newest.
        assertEquals(26, list.getAdapter().getCount());
        assertTrue(list.isShown() && list.getHeight() > 0);
    }

    @Test
    public void listsATaskMessageThatOpensTheTask() {
        AppRun.signIn();
        // 李四 gave this employee a task from another phone.
        standin.Store store = AppRun.server().store;
        // insert returns the stored row, and its ID becomes the message's RelatedID below.
        // CreateEmployeeID 20651 with TaskPrincipalIDs [20650] makes it a task 李四 gave the
        // signed-in employee.
        JsonObject task = store.insert("Task", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "Title", "盘点华联库存", "Description", "月底前盘点完毕", "Deadline", "2027-01-31", "TypeID", 1, "CustomerID", 0,
                "CreateEmployeeID", 20651, "CreateDate", standin.Store.now(), "IsFinish", false,
                "TaskPrincipalIDs", java.util.List.of(20650), "TaskRelationIDs", java.util.List.of()));
        store.insert("RemindMsg", standin.Store.row("ID", 0, "EmployeeID", 20650, "Type", 3, "RelatedID", task.get("ID").getAsInt(),
                "OperatorEmpID", 20651, "OperatorEmpName", "李四", "OperationType", 1, "Operation", "分配了任务",
                "Description", "盘点华联库存", "CreateDate", standin.Store.now()));

        // MsgType.TASK as EXTRA_MSG_TYPE selects the task messages. The row must carry both the
        // task title and the operator's name, 李四.
        Intent intent = new Intent(AppRun.app(), MsgListActivity.class).putExtra("EXTRA_MSG_TYPE", MsgType.TASK);
        MsgListActivity messages = (MsgListActivity) AppRun.start(intent);
        ListView list = messages.findViewById(R.id_alias.msg_list_view);
        AppRun.waitUntil("the task messages arrive", () -> AppRun.texts(list).contains("盘点华联库存"));
        assertTrue(AppRun.texts(list).contains("李四"));
        CrmRun.tapRow(list, "盘点华联库存");
        TaskHomeActivity home = AppRun.follow(TaskHomeActivity.class);
        // The message carries only the title; the description 月底前盘点完毕 is held in the Task row
        // alone. Seeing it proves the page loaded the task itself.
        AppRun.waitUntil("the task loads", () -> AppRun.texts(home).contains("月底前盘点完毕"));
    }
}
