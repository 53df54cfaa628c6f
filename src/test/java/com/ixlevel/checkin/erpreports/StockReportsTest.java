package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stock reports of the 报表 tab: stock alarm and serial-number tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StockReportsTest {

    @Test
    public void stockAlarmShowsGoodsAboveTheUpperAndBelowTheLowerLimit() {
        Fragment page = Reports.open(Reports.STOCK, "库存报警");
        View v = page.requireView();
        Reports.waitFor("GetStockAlarm", v, "可乐500ml");
        assertFalse(Reports.shows(v, "雪碧330ml"));
        AppRun.click(v, R.id.layoutLowerLimit);
        AppRun.waitUntil("the shortage shows", () -> Reports.shows(v, "雪碧330ml") && !Reports.shows(v, "可乐500ml"));
        AppRun.print("stock alarm", page.requireActivity());
    }

    @Test
    public void serialTrackingListsTheSerialNumbers() {
        Fragment page = Reports.open(Reports.STOCK, "序列号跟踪");
        View v = page.requireView();
        Reports.waitFor("SnManCodeTail", v, "SN20260001");
        AppRun.print("serials", page.requireActivity());
    }
}
