/*
 * Drives the AI entry of a new sale from end to end. The test opens the sale page and picks a
 * customer and warehouse. It queues the rows the recogniser will answer with, opens the AI screen
 * on its text tab, and submits a text. Each finished screen is then handed back to its opener,
 * innermost first, so that the sale page receives the lines. The second test covers the two
 * guards: without a customer nothing starts, and a text with no goods gives a toast and no result
 * page. salePage and find search the whole fragment tree, which all flattens parent before child.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.fragment.hh.ai.tab.AiTextAnalysisFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.PrintingMethods;
import standin.Store;

/** A new sale (Home 2 新增销售单) takes its lines from the AI entry: a text the recogniser reads
 *  (AI > 文本 > 识别), matched against the products (识别结果 > 完成). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AiOrderEntryTest {

    @Test
    public void aRecognisedTextBecomesTheSalesLines() {
        MainActivity main = AppRun.signIn();
        // The container for the sale may hold more than one HHCreateOrderFragment, so salePage
        // picks it by its arguments.
        ContainerActivity screen = Erp.tapTile(main, 2);
        HHCreateOrderFragment sale = salePage(screen);
        AppRun.click(sale.requireView(), R.id.tv_btype);
        Erp.pick(screen, "华联超市");
        // The warehouse may already show 总仓库. It is picked only when that text is missing, so that
        // either way the sale ends up with that warehouse before the AI entry is used.
        if (!AppRun.texts(sale.requireView()).contains("总仓库")) {
            AppRun.click(sale.requireView(), R.id.tv_ktype);
            Erp.pick(screen, "总仓库");
        }
        // One recognised line with product name, quantity, unit price and unit. Quantity 12 at
        // price 1.5 gives the tax-included amount of 18 checked at the end.
        Map<String, String> line = new LinkedHashMap<>();
        line.put("商品全名", "矿泉水550ml");
        line.put("数量", "12");
        line.put("单价", "1.5");
        line.put("单位", "瓶");
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(line);
        // This must happen before the text is submitted, because the recognition answer is built
        // from the rows queued here.
        PrintingMethods.recognizes(rows);

        AppRun.click(sale.requireView(), R.id.image_ai_entry_extra);
        // A controller rather than a plain activity, so that the test can drive the screen's
        // lifecycle itself and close it after handing its result back.
        ActivityController<FragmentContentActivity> ai = Screens.followControlled(FragmentContentActivity.class);
        // getTabAt is zero-based, so index 2 selects the third tab. That is the text tab the class
        // comment names.
        Erp.findView(ai.get().getWindow().getDecorView(), TabLayout.class).getTabAt(2).select();
        // Layout and then idle, so that the selected tab's fragment is created and has its views
        // before find searches for it.
        Erp.layout(ai.get().getWindow().getDecorView());
        AppRun.idle();
        AiTextAnalysisFragment text = find(ai.get(), AiTextAnalysisFragment.class);
        ((EditText) text.requireView().findViewById(R.id.button_cancel)).setText("矿泉水550ml 12瓶 1.5元");
        AppRun.click(text.requireView(), R.id.search_text);

        ActivityController<FragmentContentActivity> result = Screens.followControlled(FragmentContentActivity.class);
        // Waiting for the result label first matters because the result screen fills in only after
        // the recognition and product-matching calls have answered.
        Erp.waitForText(result.get(), "识别结果：矿泉水550ml");
        assertTrue(AppRun.texts(result.get()).stream().anyMatch(t -> t.contains("矿泉水550ml")));
        // Submit, then hand back in this order: first the result screen to the AI screen, then the
        // AI screen to the sale container. The AI screen can only return lines after it has
        // received them.
        AppRun.click(result.get(), R.id.submitButton);
        handBack(result, ai.get());
        handBack(ai, screen);
        // One kind of product with quantity 12, and 12 × 1.5 = 18 for the tax-included amount
        // asserted below.
        Erp.waitForText(screen, "共1种商品，数量12");
        assertTrue(AppRun.texts(sale.requireView()).contains("矿泉水550ml"));
        assertTrue(AppRun.texts(sale.requireView()).contains("含税金额：18"));

        List<String> calls = AppRun.server().calls();
        // The whole call list is the failure message, so a missing call shows what was called
        // instead.
        assertTrue(calls.toString(), calls.contains("VerificationService/GetSignStr"));
        assertTrue(calls.toString(), calls.contains("vanGoOCR/recognizeAsBill"));
        assertTrue(calls.toString(), calls.contains("FmcgService/GetHH_PTypeListForAI"));
        // The last AiSign row is taken as the signature this run asked for. Its Type must be 3,
        // the kind the assertion message ties to text recognition.
        List<com.google.gson.JsonObject> signs = AppRun.server().store.where("AiSign", r -> true);
        assertEquals("the text page signs for text recognition", 3, Store.integer(signs.get(signs.size() - 1), "Type"));
    }

    /** The AI entry needs the customer first; a text with no goods in it opens no result page. */
    @Test
    public void theAiEntryNeedsACustomerAndARecognisedProduct() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = Erp.tapTile(main, 2);
        HHCreateOrderFragment sale = salePage(screen);
        // Earlier starts are dropped so that the null check below only sees a start caused by this
        // click.
        shadowOf(AppRun.app()).clearNextStartedActivities();
        AppRun.click(sale.requireView(), R.id.image_ai_entry_extra);
        assertEquals("请先选择往来单位", Toasts.latest());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        AppRun.click(sale.requireView(), R.id.tv_btype);
        Erp.pick(screen, "华联超市");
        if (!AppRun.texts(sale.requireView()).contains("总仓库")) {
            AppRun.click(sale.requireView(), R.id.tv_ktype);
            Erp.pick(screen, "总仓库");
        }
        // An empty row list makes the recogniser find no goods.
        PrintingMethods.recognizes(new ArrayList<>());
        AppRun.click(sale.requireView(), R.id.image_ai_entry_extra);
        ActivityController<FragmentContentActivity> ai = Screens.followControlled(FragmentContentActivity.class);
        Erp.findView(ai.get().getWindow().getDecorView(), TabLayout.class).getTabAt(2).select();
        Erp.layout(ai.get().getWindow().getDecorView());
        AppRun.idle();
        AiTextAnalysisFragment text = find(ai.get(), AiTextAnalysisFragment.class);
        ((EditText) text.requireView().findViewById(R.id.button_cancel)).setText("今天天气不错");
        AppRun.click(text.requireView(), R.id.search_text);
        // The answer arrives asynchronously. Only once the toast has appeared does the check that
        // no result page started mean anything.
        AppRun.waitUntil("the recogniser answers", () -> "未识别到商品".equals(Toasts.latest()));
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        assertTrue(!ai.get().isFinishing());
        // The test owns this controller, so it closes the screen itself.
        ai.pause().stop().destroy();
    }

    /** The screen finishes with its answer, which goes back to the opener under the request code
     *  of that very start (both screens here are FragmentContentActivity); the finished screen is
     *  then closed as the system would. */
    private static void handBack(ActivityController<? extends Activity> done, Activity opener) {
        AppRun.returnResult(opener, done.get());
        // The finished screen is closed only after its result has been delivered. The idle then
        // runs whatever the opener does on receiving it.
        done.pause().stop().destroy();
        AppRun.idle();
    }

    private static HHCreateOrderFragment salePage(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>();
        all(activity.getSupportFragmentManager().getFragments(), all);
        for (Fragment f : all) {
            // Only a fragment whose arguments carry VChType 11 counts. A fragment without
            // arguments is skipped rather than failing on a null bundle.
            if (f instanceof HHCreateOrderFragment && f.getArguments() != null && f.getArguments().getInt("VChType") == 11) {
                return (HHCreateOrderFragment) f;
            }
        }
        // Fails the test with a readable message instead of returning null.
        throw new AssertionError("no sale page");
    }

    /**
     * Returns the first match in parent-before-child order, so an outer fragment of the type wins
     * over a nested one.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>();
        all(activity.getSupportFragmentManager().getFragments(), all);
        for (Fragment f : all) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Pre-order walk into out. Child fragments are visited only for added fragments, because
     * getChildFragmentManager throws on a fragment that is not attached.
     */
    private static void all(List<Fragment> fragments, List<Fragment> out) {
        for (Fragment f : fragments) {
            out.add(f);
            if (f.isAdded()) all(f.getChildFragmentManager().getFragments(), out);
        }
    }
}
