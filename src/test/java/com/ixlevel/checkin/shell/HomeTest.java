/*
 * Covers the home tab's figures and the settings page that chooses them. The refreshed helper
 * blanks a figure, taps refresh and parses the number that fills it again, so before and after
 * values come from two separate server answers. The tests compare figures around sales posted
 * through ErpRun. They also move figures between the shown list and the hidden list, check the
 * four-figure limit, and check that after a drag the tapped figure is the one removed.
 */
package com.ixlevel.checkin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.home.setting.HomeSettingAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tab: the employee's figures, and choosing which figures it shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Today's sales figure is the server's sum of the day's posted sales: a sale posted from
     *  Home 2 (3 bags of noodles at 4.5) raises it by 13.5 once the home is refreshed. */
    @Test
    public void aSalePostedInTheAppMovesTodaysSales() {
        MainActivity main = AppRun.signIn();
        double before = refreshed(main, R.id.tv_data1);
        AppRun.print("home", main);
        assertEquals("今日销售额", Screens.text(main, R.id.tv_sale_title));
        assertTrue(AppRun.texts(main).contains("今日收款金额"));
        ErpRun.postSale(main, "华联超市", "门店仓", "0000100002", 3);
        // The 0.001 tolerance absorbs rounding in the parsed decimal text.
        assertEquals(before + 13.5, refreshed(main, R.id.tv_data1), 0.001);
    }

    /** A figure as the home shows it after its refresh button is tapped. */
    private static double refreshed(MainActivity main, int id) {
        AppRun.waitUntil("the home shows its figures", () -> main.findViewById(id) != null);
        TextView figure = main.findViewById(id);
        // Blanked, so that only the answer's figures fill it again.
        figure.setText("");
        AppRun.click(main, R.id.iv_refresh);
        // Besides text, the view must be shown and laid out with a height. A figure filled while
        // its layout is hidden does not end the wait.
        AppRun.waitUntil("the home figures arrive", () -> !figure.getText().toString().isEmpty() && figure.isShown() && figure.getHeight() > 0);
        // If the figure holds text that is not a plain number, parseDouble throws and the test
        // fails there.
        return Double.parseDouble(figure.getText().toString());
    }

    /** The figures the settings choose show on the home: 累计应收 in place of 进货数量. It is what the
     *  employee's bills leave owed, as the reports count it: a sale from Home 2 (2 bags of noodles at
     *  4.5) settled at the sale by a 优惠 of 1 and 8 paid into 现金 leaves it as it was. */
    @Test
    public void theHomeSettingsChooseTheFiguresTheHomeShows() {
        MainActivity main = AppRun.signIn();
        AppRun.waitUntil("the home figures arrive", () -> AppRun.texts(main).contains("今日进货数量"));
        AppRun.click(main, R.id.iv_setting);
        ContainerActivity setting = AppRun.follow(ContainerActivity.class);
        AppRun.print("home settings", setting);
        // Takes 进货数量 off the shown list and adds 累计应收 from the hidden list, so the shown count
        // stays the same.
        Screens.row(Screens.recycler(setting, R.id.rv1), "进货数量").findViewById(R.id.iv_reduce).performClick();
        Screens.row(Screens.recycler(setting, R.id.rv2), "累计应收").findViewById(R.id.iv_add).performClick();
        AppRun.click(setting, R.id.tv_save);
        // Saving finishes the settings screen, and its result is handed to the home so the home
        // rebuilds its figures.
        AppRun.returnResult(main, setting);
        AppRun.waitUntil("the home shows the new figure", () -> AppRun.texts(main).contains("今日累计应收"));
        assertFalse(AppRun.texts(main).contains("今日进货数量"));
        assertEquals("今日累计应收", Screens.text(main, R.id.tv_should_receive_title));
        double before = refreshed(main, R.id.tv_data4);
        // 2 bags at 4.5 is 9. Less the 优惠 of 1 this leaves 8, and paying 8 leaves 0 owed, so the
        // figure must not move.
        ErpRun.postBill(main, 2, 11, "华联超市", "门店仓", "0000100002", 2, "1", "8");
        assertEquals(before, refreshed(main, R.id.tv_data4), 0.001);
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
        // The refused add leaves the shown list unchanged at four.
        assertEquals(4, Screens.recycler(setting, R.id.rv1).getAdapter().getItemCount());
    }

    /** A figure dragged one place down and then taken off the home is the one that leaves it. */
    @Test
    public void theFigureTakenOffAfterADragIsTheOneTapped() {
        MainActivity main = AppRun.signIn();
        AppRun.click(main, R.id.iv_setting);
        ContainerActivity setting = AppRun.follow(ContainerActivity.class);
        RecyclerView shown = Screens.recycler(setting, R.id.rv1);
        HomeSettingAdapter adapter = (HomeSettingAdapter) shown.getAdapter();
        String first = adapter.getMData().get(0).getName();
        String second = adapter.getMData().get(1).getName();
        Screens.row(shown, first);
        // The drag handle's move, as the touch helper makes it.
        adapter.onItemMove(0, 1);
        // After the move, the first name sits at position 1. Tapping its remove button must take
        // away that item, not whichever item now holds its old position 0.
        Screens.row(shown, first).findViewById(R.id.iv_reduce).performClick();
        AppRun.idle();
        HomeSettingAdapter hidden = (HomeSettingAdapter) Screens.recycler(setting, R.id.rv2).getAdapter();
        assertTrue(hidden.getMData().stream().anyMatch(m -> m.getName().equals(first)));
        // The item dragged past, which was second, is now at the top of the shown list.
        assertEquals(second, adapter.getMData().get(0).getName());
    }
}
