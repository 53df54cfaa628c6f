/*
 * Helpers shared by the patrol tests for searching and tapping the view tree. findText, edits, row
 * and listView all walk depth first, parents before children. row tests the items behind each
 * AdapterView, so it finds items whether or not they are laid out, and returns the list with the
 * position. tapRow then clicks that position with no view, while tapRowShowing only sees rows on
 * screen. Each tap is followed by AppRun.idle, so the work it queues runs before the caller
 * checks. locateAt sets the position that AMapLocationClient reports.
 */
package com.ixlevel.checkin.patrol;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import java.util.ArrayList;
import java.util.List;

/** Steps the store-patrol tests share: list rows, form fields. */
public final class Patrol {
    private Patrol() {
    }

    /** The first visible TextView under root whose text is exactly the given text, or null. */
    static TextView findText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of the view's CharSequence text with the wanted
        // string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static Fragment fragment(ContainerActivity activity) {
        // The fragment currently shown in content_frame, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The EditTexts under root, in layout order. */
    static List<EditText> edits(View root) {
        List<EditText> out = new ArrayList<>();
        collectEdits(root, out);
        return out;
    }

    private static void collectEdits(View v, List<EditText> out) {
        // Unlike findText, hidden fields are collected too. Parents come before children, which is
        // the order PatrolReportTest fills the fields in.
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectEdits(g.getChildAt(i), out);
        }
    }

    /** Taps the row of an AdapterView (as a user tap reaches the item listener). */
    static void tapRow(AdapterView<?> list, int position) {
        // getChildAt takes an on-screen index, hence position minus the first visible position.
        // For a row that is off screen, the view passed is null.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        AppRun.idle();
    }

    /** The position of the row that holds the given item (tested by the predicate) in any list under root, or null. */
    public static Object[] row(View root, java.util.function.Predicate<Object> test) {
        // Lists without an adapter are skipped. An AdapterView is also a ViewGroup, so its
        // children are searched after its items.
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getCount(); i++) {
                // Returns {list, position}. For example, a match on the third item gives {list,
                // 2}.
                if (test.test(list.getItemAtPosition(i))) return new Object[]{list, i};
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                Object[] r = row(g.getChildAt(i), test);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps the row that holds the item the predicate picks. */
    static void tapRow(Activity activity, java.util.function.Predicate<Object> test) {
        Object[] r = row(activity.getWindow().getDecorView(), test);
        if (r == null) throw new AssertionError("no such row");
        AdapterView<?> list = (AdapterView<?>) r[0];
        int at = (Integer) r[1];
        // The click passes no row view, which also works for rows that are not laid out.
        list.performItemClick(null, at, list.getItemIdAtPosition(at));
        AppRun.idle();
    }

    /** Taps the visible row of the list that shows this text. */
    static void tapRowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(text)) {
                // Converts the child index into an adapter position. For example, first visible
                // position 5 plus child 2 gives position 7.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppRun.idle();
                return;
            }
        }
        // The error lists the texts the list shows, to make a failing search easy to read.
        throw new AssertionError("no row shows " + text + " in " + AppRun.texts(list));
    }

    static java.util.function.Predicate<Object> store(String name) {
        return o -> o instanceof com.ixlevel.checkin.entity.fmcg.Store && name.equals(((com.ixlevel.checkin.entity.fmcg.Store) o).Name);
    }

    /** The first ListView under root, or null. */
    static ListView listView(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = listView(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Puts the device at a place (the AMap stand-in reports it to every running client). */
    public static void locateAt(double lat, double lng, String address) {
        // A "gps" fix with 10 m accuracy and the current time, carrying the given address.
        com.amap.api.location.AMapLocation at = new com.amap.api.location.AMapLocation("gps");
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setAccuracy(10);
        at.setTime(System.currentTimeMillis());
        at.setAddress(address);
        com.amap.api.location.AMapLocationClient.setCurrentLocation(at);
    }
}
