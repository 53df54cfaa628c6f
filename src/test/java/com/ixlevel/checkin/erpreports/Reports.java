/*
 * Helpers that reach the report pages and read what they show. open signs in, taps the 报表 tab and
 * a group, and keeps that group in a static field. page then selects a tab in it and waits for the
 * pager's fragment, so page must follow an open. Readers such as waitFor, after, figure and shows
 * walk the visible view tree, and nudge stalled layouts with relayout first. charts reads the last
 * script each visible WebView ran, and cashAndBank, boss and profit combine these into the figures
 * the money tests compare before and after a bill.
 */
package com.ixlevel.checkin.erpreports;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.report.ReportChildFragment;

import java.util.List;

/** Goes the report routes: the 报表 tab, a group (sales, stock, other) and a page's tab. */
public final class Reports {
    /**
     * Group indexes serve both as positions in GROUPS and as positions among the report fragment's
     * child fragments, so both must keep the same order.
     */
    static final int SALES = 0, STOCK = 1, OTHER = 2;
    private static final int[] GROUPS = {R.id.ll_sales_report, R.id.ll_inventory_report, R.id.ll_other_report};

    private Reports() {
    }

    /** The 报表 tab of a signed-in main screen, showing a group. */
    static ReportChildFragment group(MainActivity main, int group) {
        AppRun.click(main, R.id.tab_report);
        // The report fragment is found by its "report" tag; after the group button is clicked, the
        // group's child fragment is taken at the same index.
        Fragment report = main.getSupportFragmentManager().findFragmentByTag("report");
        AppRun.click(report.requireView(), GROUPS[group]);
        return (ReportChildFragment) report.getChildFragmentManager().getFragments().get(group);
    }

    /** The tab titles a group shows, in order. */
    static String[] titles(ReportChildFragment child) {
        TabLayout tabs = child.requireView().findViewById(R.id.tl);
        String[] out = new String[tabs.getTabCount()];
        // String.valueOf turns a tab with no text into "null" rather than failing.
        for (int i = 0; i < out.length; i++) out[i] = String.valueOf(tabs.getTabAt(i).getText());
        return out;
    }

    /** Signs in, opens 报表, the group and the page titled so; returns the page once it is up. */
    static Fragment open(int group, String title) {
        MainActivity main = AppRun.signIn();
        // Kept so that page can switch tabs in this group without reopening it.
        shown = group(main, group);
        return page(title);
    }

    /** The group last opened. */
    private static ReportChildFragment shown;

    /** Taps another page's tab in the group last opened; returns the page once it is up. */
    static Fragment page(String title) {
        ReportChildFragment child = shown;
        TabLayout tabs = child.requireView().findViewById(R.id.tl);
        // indexOf gives -1 when no tab has the title, and the error then lists the titles there
        // are.
        int index = java.util.Arrays.asList(titles(child)).indexOf(title);
        if (index < 0) throw new AssertionError("no tab " + title + " in " + java.util.Arrays.toString(titles(child)));
        tabs.getTabAt(index).select();
        ViewPager2 pager = child.requireView().findViewById(R.id.vp);
        // ViewPager2's fragment adapter tags each page "f" plus its item ID, so the ID found by
        // position locates the fragment.
        long id = pager.getAdapter().getItemId(index);
        Fragment[] page = new Fragment[1];
        // The fragment only exists once the pager has laid out the selected tab, so it is looked
        // up again on each try until it is resumed and has a view; the array carries it out of the
        // lambda.
        AppRun.waitUntil("the page " + title + " shows", () -> {
            page[0] = child.getChildFragmentManager().findFragmentByTag("f" + id);
            return page[0] != null && page[0].isResumed() && page[0].getView() != null;
        });
        return page[0];
    }

    /** Waits until the server was asked for the method and the view shows the text. */
    static void waitFor(String method, View root, String text) {
        try {
            AppRun.waitUntil(method + " answered and \"" + text + "\" shown", () -> {
                // relayout runs on each try, so a list waiting on a layout that nobody requests
                // still fills.
                relayout(root);
                return AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/" + method)) && shows(root, text);
            });
        } catch (AssertionError e) {
            // On timeout the message adds what the root shows, the calls made, the latest toast
            // and each list's state, to tell a missing answer from a list that never laid out.
            throw new AssertionError(e.getMessage() + "; shown: " + AppRun.texts(root) + "; calls: " + calls()
                    + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "; lists: " + lists(root)
                    + "; root " + root.getWidth() + "x" + root.getHeight() + " attached=" + root.isAttachedToWindow()
                    + " layoutRequested=" + root.isLayoutRequested());
        }
    }

    /**
     * Passes on a layout request that stopped under a parent left marked from an earlier pass (a
     * page built during the pager's own layout): on a device the next full layout reaches it;
     * under Robolectric nothing else asks for one.
     */
    static void relayout(View v) {
        // Only a view whose parent is not marked re-requests, as that is where the request
        // stopped; requestLayout passes it up toward the root.
        if (v.isLayoutRequested() && v.getParent() instanceof View && !((View) v.getParent()).isLayoutRequested()) {
            v.requestLayout();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Recurses into every child, visible or not.
            for (int i = 0; i < g.getChildCount(); i++) relayout(g.getChildAt(i));
        }
    }

    /** What each list under the root holds and shows (for a failure's message). */
    private static String lists(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) v;
            // An item count of -1 marks a RecyclerView without an adapter.
            out.append("[items=").append(rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()).append(" children=").append(rv.getChildCount())
                    .append(" size=").append(rv.getWidth()).append('x').append(rv.getHeight()).append(" attached=").append(rv.isAttachedToWindow())
                    .append(" layoutRequested=").append(rv.isLayoutRequested()).append(" shown=").append(rv.isShown()).append(']');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.append(lists(g.getChildAt(i)));
        }
        return out.toString();
    }

    /** Whether a view holding exactly the text is on screen: shown, and laid out with a height. */
    static boolean onScreen(View root, String text) {
        relayout(root);
        View v = find(root, text);
        // Unlike shows, this needs an exact text match and a laid-out height, so a view that is
        // present but collapsed does not count.
        return v != null && v.isShown() && v.getHeight() > 0;
    }

    /** The figure (a number, less ￥ and 元) that the text view next after the label shows under the root. */
    static double after(View root, String label) {
        List<android.widget.TextView> views = new java.util.ArrayList<>();
        textViews(root, views);
        // Collected views are depth-first, visible and non-empty, so the figure is the next such
        // view after the label; a label that comes last ends in the failure below.
        for (int i = 0; i + 1 < views.size(); i++) if (label.contentEquals(views.get(i).getText())) return figure(views.get(i + 1));
        throw new AssertionError("no " + label + " in " + AppRun.texts(root));
    }

    /** The figure a text view shows, once it shows one laid out on screen. */
    static double figure(android.widget.TextView v) {
        AppRun.waitUntil("a figure is shown", () -> {
            relayout(v.getRootView());
            return v.getText().length() > 0 && v.isShown() && v.getHeight() > 0;
        });
        // "￥12.30" and "12.3元" both parse to 12.3; any other extra text makes parseDouble throw.
        return Double.parseDouble(v.getText().toString().replace("￥", "").replace("元", ""));
    }

    private static void textViews(View v, List<android.widget.TextView> out) {
        // Subtrees that are not VISIBLE are skipped, as are empty text views.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add((android.widget.TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) textViews(g.getChildAt(i), out);
        }
    }

    static boolean shows(View root, String text) {
        // Substring match over every text under the root, so a short label also matches a longer
        // text that contains it.
        for (String t : AppRun.texts(root)) if (t.contains(text)) return true;
        return false;
    }

    /** The data the page pushed into its visible charts (the last script each chart ran). */
    static String charts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) {
            // Robolectric's WebView shadow keeps the last script passed to evaluateJavascript; a
            // chart that ran none adds nothing.
            String js = shadowOf((WebView) v).getLastEvaluatedJavascript();
            if (js != null) out.append(js).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static void waitForChart(String method, View root, String text) {
        // Unlike waitFor, this does not relayout the tree between tries.
        AppRun.waitUntil(method + " answered and a chart shows \"" + text + "\"", () ->
                AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/" + method)) && charts(root).contains(text));
    }

    /** Taps the first visible view that shows the text (a list row). */
    static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + AppRun.texts(root));
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError(text + " is not in a tappable row");
        v.performClick();
        // idle runs what the click posted, such as a request or a fragment change.
        AppRun.idle();
    }

    private static View find(View v, String text) {
        // Depth-first in child order: the first exact match wins, and subtrees that are not
        // VISIBLE are skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) v).getText()).equals(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** What 现金银行 shows of 现金, then (the banks below 银行存款) of 工商银行. */
    public static double[] cashAndBank() {
        // Each call opens the page afresh, so the figures reflect the server's state at that
        // moment.
        Fragment page = open(OTHER, "现金银行");
        View v = page.requireView();
        waitFor("GetCashBankList", v, "银行存款");
        // 现金 is read at the top level before drilling down, since the banks' level no longer shows
        // it.
        double cash = after(v, "现金");
        tapText(v, "银行存款");
        waitFor("GetCashBankList", v, "工商银行");
        AppRun.print("banks", page.requireActivity());
        return new double[]{cash, after(v, "工商银行")};
    }

    /** What 老板一张表's charts show of an item (销售金额, 优惠, ...). */
    static double boss(String item) {
        // Opens the page afresh to read a single item.
        return boss(open(OTHER, "老板一张表").requireView(), item);
    }

    private static double boss(View boss, String item) {
        AppRun.waitUntil("the chart shows " + item, () -> charts(boss).contains(item));
        // The number after item","value":" in the charts' data is taken; for example,
        // 销售金额","value":"120.5 gives 120.5.
        return number(charts(boss), item + "\",\"value\":\"");
    }

    /** The number that follows the text in what is shown. */
    private static double number(String shown, String text) {
        // Pattern.quote makes the label literal, and the group takes the digits, dots and minus
        // signs right after it.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(text) + "([-0-9.]+)").matcher(shown);
        if (!m.find()) throw new AssertionError("no " + text + " in " + shown);
        return Double.parseDouble(m.group(1));
    }

    /** What 老板一张表 shows, from one opening, of 销售金额, 销售成本, 优惠, 销售毛利 and 本期利润总额; then 经营概况's 利润. */
    static double[] profit() {
        View boss = open(OTHER, "老板一张表").requireView();
        // Callers rely on this order: 0 销售金额, 1 销售成本, 2 优惠 and 3 销售毛利 from the chart scripts, 4
        // 本期利润总额 from the page's texts, and 5 经营概况's 利润, read after switching tab in the same
        // group.
        return new double[]{boss(boss, "销售金额"), boss(boss, "销售成本"), boss(boss, "优惠"), number(charts(boss), "销售毛利：￥"),
                number(String.valueOf(AppRun.texts(boss)), "本期利润总额：￥"), figure(page("经营概况").requireView().findViewById(R.id.tv_system_totay_profit))};
    }

    /** Posts a sales bill from Home 2 (新增销售单), as erpcreate/SalesBillTest does: the unit, 门店仓,
     *  some bags of noodles; returns the bill the server keeps. */
    static com.google.gson.JsonObject postSale(String unit, int bags) {
        // Returns the HHBill record the store keeps under the posted bill's number.
        String number = ErpRun.postSale(AppRun.signIn(), unit, "门店仓", "0000100002", bags);
        return AppRun.server().store.find("HHBill", "Number", number);
    }

    static List<String> calls() {
        // Every call the test server recorded; the waits above match them by their endings.
        return AppRun.server().calls();
    }
}
