package com.ixlevel.checkin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tab: the employee's figures, and choosing which figures it shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTodaysFiguresFromTheServer() {
        MainActivity main = AppRun.signIn();
        AppRun.waitUntil("the home figures arrive", () -> AppRun.texts(main).stream().anyMatch(t -> t.startsWith("1234.5")));
        AppRun.print("home", main);
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.contains("今日销售额"));
        assertTrue(texts.contains("今日收款金额"));
        assertTrue(AppRun.server().calls().contains("FmcgService/NewHomeInfo"));
    }

    @Test
    public void theHomeSettingsChooseTheFiguresTheHomeShows() {
        MainActivity main = AppRun.signIn();
        AppRun.waitUntil("the home figures arrive", () -> AppRun.texts(main).contains("今日进货数量"));
        AppRun.click(main, R.id.iv_setting);
        ContainerActivity setting = AppRun.follow(ContainerActivity.class);
        AppRun.print("home settings", setting);
        // Take 进货数量 off the home page and put 毛利 on it.
        Screens.row(Screens.recycler(setting, R.id.rv1), "进货数量").findViewById(R.id.iv_reduce).performClick();
        Screens.row(Screens.recycler(setting, R.id.rv2), "毛利").findViewById(R.id.iv_add).performClick();
        AppRun.click(setting, R.id.tv_save);
        AppRun.returnResult(main, setting);
        AppRun.waitUntil("the home shows the new figure", () -> AppRun.texts(main).contains("今日毛利"));
        assertFalse(AppRun.texts(main).contains("今日进货数量"));
    }

    @Test
    public void theHomeShowsAtMostFourFigures() {
        MainActivity main = AppRun.signIn();
        AppRun.click(main, R.id.iv_setting);
        ContainerActivity setting = AppRun.follow(ContainerActivity.class);
        assertEquals(4, Screens.recycler(setting, R.id.rv1).getAdapter().getItemCount());
        // Any hidden figure: the page already shows four.
        Screens.row(Screens.recycler(setting, R.id.rv2), "累计应收").findViewById(R.id.iv_add).performClick();
        AppRun.idle();
        assertTrue(Screens.says(setting, "最多添加4个"));
        assertEquals(4, Screens.recycler(setting, R.id.rv1).getAdapter().getItemCount());
    }
}
