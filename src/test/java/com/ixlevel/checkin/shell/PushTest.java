package com.ixlevel.checkin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import standin.Store;

/** Push notices: after sign-in the device is registered for the employee's, the group's and the
 *  company's pushes. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void signingInRegistersTheDeviceForTheEmployeesPushes() {
        AppRun.signIn();
        assertEquals("20650", JPushInterface.getAlias());
        Set<String> tags = JPushInterface.getTags();
        assertTrue(tags.contains(String.valueOf(Store.COMPANY_ID)));
        assertTrue(tags.contains(Store.COMPANY_ID + "_1"));
    }
}
