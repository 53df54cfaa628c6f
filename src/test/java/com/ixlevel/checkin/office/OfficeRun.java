/*
 * Shared UI steps for the office tests, driving the app's views directly under Robolectric:
 * opening a tile of the 应用 tab by its menu id, picking a department, tapping list rows, dialog
 * entries and text-labelled controls, giving an approval decision, and reading list rows and text
 * fields. Rows are always built by calling the list adapter's getView with no recycled view, so a
 * row can be read or tapped whether or not the list has laid it out. Each wait goes through
 * AppRun.waitUntil with a condition that fills a one-element array, which is how the lambda hands
 * back the match it found. Private recursive walks over the view tree back the searches for lists,
 * texts and fields.
 */
package com.ixlevel.checkin.office;

import android.app.Activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DepartmentSelecctActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.visit.VisitAdapter;

/** The office (OA) jobs' way in: the 应用 tab's tiles. */
final class OfficeRun {
    private OfficeRun() {
    }

    /** Opens the 应用 tab and taps the tile with the given menu id; returns the screen it opens. */
    static ContainerActivity tapVisitTile(MainActivity main, int menuId) {
        AppRun.click(main, R.id.tab_visit);
        // The tab's fragment is looked up by the tag "visit", so the click above must already have
        // added it; requireView throws if the fragment has no view yet.
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("visit").requireView().findViewById(R.id.rv);
        VisitAdapter adapter = (VisitAdapter) rv.getAdapter();
        // Items are matched by id, not by name, and the tile is then opened by the matching item's
        // name; with no match the loop ends and the assertion below fails the test.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).getId() == menuId) return AppRun.openVisitTile(main, adapter.getItems().get(i).getName());
        }
        throw new AssertionError("the 应用 tab shows no tile " + menuId);
    }

    /** From a form, taps its department field (ll_department) and picks the named department in the
     *  department picker; the picker's answer is handed back to the form. */
    static void pickDepartment(Activity form, String department) {
        AppRun.click(form, R.id.ll_department);
        DepartmentSelecctActivity picker = AppRun.follow(DepartmentSelecctActivity.class);
        // One-element array so the wait lambda can hand back its row; the loop keeps the last row
        // that shows the name, not the first.
        View[] row = new View[1];
        AppRun.waitUntil("the picker lists " + department, () -> {
            // The picker's window is measured and laid out on every try, before the list under
            // department_view is searched.
            layout(picker);
            ListView list = firstList(picker.findViewById(R.id.department_view));
            // Returning false makes the wait try again while the picker has no list yet or its
            // list has no adapter.
            if (list == null || list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (AppRun.texts(v).contains(department)) row[0] = v;
            }
            return row[0] != null;
        });
        // The tap goes to the row's ll_department_select child, not to the row itself, and runs
        // only after the wait has found a row.
        row[0].findViewById(R.id.ll_department_select).performClick();
        AppRun.idle();
        AppRun.returnResult(form, picker);
    }

    /** Taps the row (or grid cell) of a list that shows the given text, as the list would. */
    static void tapItem(android.widget.AbsListView list, String text) {
        // Each row is built fresh from the adapter and passed to performItemClick with its
        // position and adapter id, so the list's item-click listener gets the arguments a real tap
        // would give; only the first row whose texts include the text is tapped.
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (AppRun.texts(v).contains(text)) {
                list.performItemClick(v, i, adapter.getItemId(i));
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits for the app's latest dialog to show a list holding the given entry; returns it. */
    static android.app.AlertDialog waitForDialogListing(String entry) {
        // On each try only the latest alert dialog is checked, and an entry matches when
        // String.valueOf of an adapter item equals it exactly.
        android.app.AlertDialog[] found = new android.app.AlertDialog[1];
        AppRun.waitUntil("a dialog lists " + entry, () -> {
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            if (d == null || !d.isShowing() || d.getListView() == null) return false;
            for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
                if (entry.equals(String.valueOf(d.getListView().getAdapter().getItem(i)))) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the entry of a dialog's list (a single- or multi-choice list). */
    static void choose(android.app.AlertDialog dialog, String entry) {
        // Items are compared by String.valueOf, the same test waitForDialogListing uses, so an
        // entry that method found is found here too; the first match is clicked.
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("the dialog lists no " + entry);
    }

    /** Taps the tab (or any control) that shows the given text: the nearest view that takes taps. */
    static void tapTab(Activity activity, String text) {
        // viewWithText throws when no shown TextView has the text; from the match the loop climbs
        // parents until one has a click listener, so a label inside a tab sends the tap to the tab
        // view. If no ancestor has a listener, the climb stops at the topmost View and that view
        // is clicked.
        View v = viewWithText(activity, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    /** On an approval screen: waits for its decision controls to show, writes the comment, taps the
     *  decision and waits for the screen to close. */
    static void decide(Activity screen, int controls, int commentField, String comment, int decision) {
        // Each int is a view id on the screen: the controls view must be VISIBLE before the
        // comment is typed, and the last wait ends only once the decision tap has made the screen
        // finish.
        AppRun.waitUntil("my approval can be given", () -> screen.findViewById(controls).getVisibility() == View.VISIBLE);
        AppRun.type(screen, commentField, comment);
        AppRun.click(screen, decision);
        AppRun.waitUntil("the approval is sent", screen::isFinishing);
    }

    /** Waits for a shown list (hidden tabs keep theirs) to show a row with the given text; returns it. */
    static ListView waitForListShowing(Activity activity, String text) {
        ListView[] list = new ListView[1];
        AppRun.waitUntil("a list shows " + text, () -> {
            // All ListViews in the window are collected again on each try, and only shown ones
            // with an adapter count, so a hidden tab's list holding the same text is ignored; if
            // several match, the last in tree order is returned.
            for (ListView l : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
                if (l.isShown() && l.getAdapter() != null && rows(l).contains(text)) list[0] = l;
            }
            return list[0] != null;
        });
        return list[0];
    }

    private static List<ListView> lists(View v, List<ListView> out) {
        // Pre-order walk: a ListView is added before its own children are visited.
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Depth-first search returning the first ListView in child order, or null when the tree holds
     * none.
     */
    private static ListView firstList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of a list's rows, each row made by the list's adapter as the list would. */
    static List<String> rows(android.widget.ListView list) {
        List<String> out = new ArrayList<>();
        android.widget.ListAdapter adapter = list.getAdapter();
        // Positions run from the header count up to the adapter count minus the footer count,
        // because a ListView with headers or footers wraps its adapter and counts them as
        // positions; with one header, six positions and no footer, positions 1 to 5 are read.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Each row's texts are added flat, so the result holds every text of every row rather
            // than one string per row, and callers test for a single text.
            out.addAll(AppRun.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** The shown view whose text is the given text, or an error. */
    static View viewWithText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no view shows " + text);
        return found;
    }

    private static View find(View v, String text) {
        // A view matches only when it is a shown TextView whose text equals the given text
        // exactly; EditText and Button are TextViews too, so they can match, and the first match
        // in depth-first order wins.
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The text fields of a view tree, in layout order. */
    static List<EditText> fields(View root) {
        List<EditText> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<EditText> out) {
        // An EditText is added before its children, and children are visited in index order, which
        // gives the layout order the list is returned in.
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Measures the whole window at exactly 480 by 800 pixels and lays it out at that size before
     * calling AppRun.idle, so the views have sizes and positions when they are searched.
     */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        AppRun.idle();
    }
}
