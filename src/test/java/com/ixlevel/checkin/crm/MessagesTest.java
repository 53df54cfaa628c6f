package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.MessageFragment;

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
        AppRun.waitUntil("the reminders arrive", () -> list.getAdapter().getCount() > 0);
        AppRun.print("inbox", inbox);
        assertTrue(AppRun.texts(list).contains("李四回复了你的动态：收到，明天跟进"));
    }
}
