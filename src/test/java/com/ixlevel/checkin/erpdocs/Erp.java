package com.ixlevel.checkin.erpdocs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.data.model.MenuData;
import com.ixlevel.checkin.newhh.home.HomeAdapter;
import com.ixlevel.checkin.newhh.home.HomeFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/** The ERP document tests' helpers (the printing tests use them too): taps a Home tile, a text, waits for a text, as the user would. */
public final class Erp {
    private Erp() {
    }

    static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    static RecyclerView tiles(MainActivity main) {
        return home(main).requireView().findViewById(R.id.rv);
    }

    /** The Home tiles shown, "id name" each. */
    static String shown(MainActivity main) {
        StringBuilder b = new StringBuilder();
        for (MenuData m : ((HomeAdapter) tiles(main).getAdapter()).getMData()) b.append(m.getId()).append(' ').append(m.getName()).append("; ");
        return b.toString();
    }

    /** Taps the Home tile with the menu id and returns the screen it opens; a tile that isn't on
     *  Home is found on the "More" page (更多应用), on its tab. */
    public static ContainerActivity tapTile(MainActivity main, int id) {
        RecyclerView rv = tiles(main);
        if (!tap(rv, id)) {
            if (!tap(rv, 1000)) throw new AssertionError("no More tile among " + shown(main));
            ContainerActivity more = AppRun.follow(ContainerActivity.class);
            com.google.android.material.tabs.TabLayout tabs = findView(more.getWindow().getDecorView(), com.google.android.material.tabs.TabLayout.class);
            boolean tapped = false;
            for (int i = 0; i < tabs.getTabCount() && !tapped; i++) {
                tabs.getTabAt(i).select();
                AppRun.idle();
                layout(more.getWindow().getDecorView());
                for (RecyclerView grid : findViews(more.getWindow().getDecorView(), RecyclerView.class)) {
                    if (grid.getAdapter() instanceof HomeAdapter && tap(grid, id)) {
                        tapped = true;
                        break;
                    }
                }
            }
            if (!tapped) throw new AssertionError("no tile " + id + " on Home or More");
        }
        return AppRun.follow(ContainerActivity.class);
    }

    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** Taps the tile with the id in a grid of tiles; false when the grid hasn't one. */
    private static boolean tap(RecyclerView rv, int id) {
        HomeAdapter adapter = (HomeAdapter) rv.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getMData().size(); i++) if (adapter.getMData().get(i).getId() == id) position = i;
        if (position < 0) return false;
        rv.scrollToPosition(position);
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("tile " + id + " not laid out");
        holder.itemView.performClick();
        AppRun.idle();
        return true;
    }

    public static <T extends View> T findView(View root, Class<T> type) {
        java.util.List<T> all = findViews(root, type);
        if (all.isEmpty()) throw new AssertionError("no " + type.getSimpleName());
        return all.get(0);
    }

    static <T extends View> java.util.List<T> findViews(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }

    /** The root views of every window showing (activities, dialogs, popups), newest last. */
    @SuppressWarnings("unchecked")
    public static java.util.List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            return new java.util.ArrayList<>((java.util.List<View>) org.robolectric.util.ReflectionHelpers.getField(instance, "mViews"));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view showing exactly this text, in the newest window that has one (a popup menu
     *  item, a dialog button), as the user would. */
    public static void tapText(String text) {
        java.util.List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (tapTextIn(roots.get(i), text)) return;
        }
        throw new AssertionError("nothing shows \"" + text + "\"");
    }

    /** Taps the view showing the text under a root (a row of a list by its list); false when none does. */
    private static boolean tapTextIn(View root, String text) {
        View v = find(root, text);
        if (v == null) v = findContaining(root, text);
        if (v == null) return false;
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AbsListView)) v = (View) v.getParent();
        if (v.getParent() instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        AppRun.idle();
        return true;
    }

    /** Fails unless the view is shown on its laid-out screen, with a height. */
    public static void assertShown(View v) {
        if (!v.isShown() || v.getHeight() <= 0) throw new AssertionError(v + " is not shown: height " + v.getHeight() + ", shown " + v.isShown());
    }

    /** Lays the screen out and fails unless the view showing the text is shown there, with a height. */
    public static void assertShows(Activity activity, String text) {
        layout(activity.getWindow().getDecorView());
        assertShown(showing(activity.getWindow().getDecorView(), text));
    }

    /** Fails unless the list lays out the row showing the text within its own height (a row as tall
     *  as the list pushes the rows after it out of the list). */
    public static void assertRowWithin(RecyclerView list, String text) {
        View row = row(list, text);
        assertShown(row);
        if (row.getBottom() > list.getHeight()) throw new AssertionError("the row of " + text + " ends below its list");
    }

    /** The row of a list that shows the text. */
    public static View row(android.view.ViewGroup list, String text) {
        View row = showing(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** The view showing the text, or else one showing it within its text. */
    private static View showing(View root, String text) {
        View v = find(root, text);
        if (v == null) v = findContaining(root, text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"");
        return v;
    }

    public static View findText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"");
        return v;
    }

    static void tapView(View root, int id) {
        root.findViewById(id).performClick();
        AppRun.idle();
    }

    private static View findContaining(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findContaining(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** In the picker that the opener started for a result, taps the row showing the text, and hands
     *  the picker's answer back to the opener as the system would. */
    public static void pick(Activity opener, String text) {
        com.ixlevel.checkin.activity.FragmentContentActivity picker = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        waitForText(picker, text);
        if (!tapTextIn(picker.getWindow().getDecorView(), text)) throw new AssertionError("the picker shows no " + text);
        // A picker may look its choice up on the server before it answers.
        AppRun.returnResult(opener, picker);
    }

    /** Follows the detail screen the app opened; prints the whole trace of what stops it. */
    public static com.ixlevel.checkin.activity.FragmentContentActivity detail() {
        try {
            return AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        } catch (RuntimeException | Error e) {
            e.printStackTrace(System.out);
            throw e;
        }
    }

    /** Waits until the screen shows a text. */
    public static void waitForText(Activity activity, String text) {
        AppRun.waitUntil("the screen shows " + text, () -> {
            // A frame: lists lay out the rows their answers brought.
            layout(activity.getWindow().getDecorView());
            return AppRun.texts(activity).stream().anyMatch(t -> t.contains(text));
        });
    }

    static void printCalls(String heading) {
        System.out.println("== calls " + heading + ": " + AppRun.server().calls());
    }

    /** Copies today's first bill of a kind (its number's prefix) in a table until its list holds more than one page. */
    static void fillPastOnePage(String table, String prefix) {
        JsonObject first = AppRun.server().store.find(table, "Number", prefix + "-" + HistoryTest.today() + "-0001");
        for (int i = 2; i <= 21; i++) {
            JsonObject bill = first.deepCopy();
            bill.remove("ID");
            bill.addProperty("Number", String.format("%s-%s-%04d", prefix, HistoryTest.today(), i));
            AppRun.server().store.insert(table, bill);
        }
    }

    /** Pulls a list up for its second page, then presses the keyboard's search key: the first page shows again. */
    static void searchAfterPaging(ContainerActivity screen, int listId, int refreshId, int searchId) {
        RecyclerView list = screen.findViewById(listId);
        AppRun.waitUntil("the first page shows", () -> list.getAdapter().getItemCount() == 20);
        AppRun.pull(screen, refreshId, SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.waitUntil("the second page shows", () -> list.getAdapter().getItemCount() > 20);
        findView(screen.findViewById(searchId), EditText.class).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil("the first page shows again", () -> list.getAdapter().getItemCount() == 20);
    }
}
