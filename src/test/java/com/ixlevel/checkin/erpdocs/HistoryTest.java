/*
 * Signs in, then opens the history tile and the drafts tile from the same main screen. Each list
 * must show its own one of today's two sales numbers and not the other: -0001 is saved and -0002
 * is a draft. The numbers are built from today(), so they match documents dated on the day the
 * test runs.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** History and drafts (Home 210 经营历程, 220 业务草稿): the documents of the day, saved or draft. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Gives eight digits, year then month then day, which is the middle part of a number such as
     * XSD-<day>-0001. The other test classes in this package call it too.
     */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    @Test
    public void historyListsTodaysSavedDocumentsAndDraftsListTheDrafts() {
        MainActivity main = AppRun.signIn();
        ContainerActivity history = Erp.tapTile(main, 210);
        Erp.waitForText(history, "XSD-" + today() + "-0001");
        AppRun.print("history", history);
        assertTrue(AppRun.texts(history).contains("经营历程"));
        // The draft's number must not appear here, so drafts are kept out of history. The drafts
        // check below does the reverse with -0001.
        assertFalse(AppRun.texts(history).contains("XSD-" + today() + "-0002"));
        history.finish();

        ContainerActivity drafts = Erp.tapTile(main, 220);
        Erp.waitForText(drafts, "XSD-" + today() + "-0002");
        assertTrue(AppRun.texts(drafts).contains("业务草稿"));
        assertFalse(AppRun.texts(drafts).contains("XSD-" + today() + "-0001"));
    }
}
