/*
 * Drives whole runs of the app inside Robolectric for tests. server() gives each test's
 * Application a fresh StandInServer, launch() resolves the manifest's launcher, and start()
 * creates and resumes activities through ActivityController. After a tap, follow() polls
 * Robolectric's record of started intents until the expected screen appears, then starts it.
 * returnResult() hands a finished screen's result back under its recorded request code.
 * waitUntil() is the shared loop: it runs the main looper, sleeps briefly so server threads can
 * answer, and moves the looper's clock on. The helpers chain openSignIn, then signIn, then
 * openVisitTile, and server() must run before launch() so the app's first requests reach the
 * server.
 */
package com.ixlevel.checkin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.activity.LoginActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.visit.VisitAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app the way a device would, under Robolectric: the stand-in server on loopback with the
 * app's traffic pointed at it, the launcher activity from the manifest, then each activity the app
 * starts, with the main looper turned until the app's answers arrive.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * The Application the running server was set up for, compared by identity. Robolectric hands
     * each test a new Application, so a mismatch marks a new test, and the old server is stopped
     * first.
     */
    private static Application served;

    /** The stand-in server with the app's HTTP routed to it. Each test's app gets a fresh one (its
     *  own store and log of calls): no test reads what another test left. */
    public static StandInServer server() {
        if (served != app()) {
            served = app();
            StandInServer.stop();
        }
        return StandInServer.start().routeAppTraffic();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest declares as the launcher. */
    public static Activity launch() {
        // Each test is a new run of the app in the same JVM: location clients left started by an
        // earlier test's screens belong to that run.
        com.amap.api.location.AMapLocationClient.forgetClients();
        // The emulated device's wall clock (SystemClock, which android.text.format.Time reads) stands
        // at 1970 until set: a phone's clock reads today, as the stand-in server's does.
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        // ToastUtils2 keeps the first run's toast and context in static fields.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixlevel.checkin.utils.ToastUtils2.class, "toast", null);
        // appContext is pointed at this test's Application, so the class does not keep an earlier
        // test's one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixlevel.checkin.utils.ToastUtils2.class, "appContext", app());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        // With flags 0, the package manager resolves an activity of this package that filters for
        // MAIN and LAUNCHER. A null result means the manifest has none, which becomes an assertion
        // failure.
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        if (info == null) throw new AssertionError("the manifest declares no launcher activity");
        // The explicit component lets start() read the class name, which it needs to be non-null.
        main.setComponent(new ComponentName(app(), info.activityInfo.name));
        return start(main);
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // A screen of the app that its manifest doesn't declare can't be started on a device
            // (a library's screens come with the library's manifest).
            if (intent.getComponent().getClassName().startsWith(app().getPackageName() + ".")) {
                app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // setup() runs create, start, postCreate, resume and visible in order, as for a fresh
            // launch. idle() then runs the work those callbacks posted to the main looper.
            Activity activity = controller.setup().get();
            idle();
            return activity;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError("the manifest declares no " + intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the next activity the app started (waiting for it), and returns it running. */
    public static <T extends Activity> T follow(Class<T> expected) {
        // A one-element array lets the lambda hand the matched intent out, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitUntil("the app starts " + expected.getSimpleName(), () -> {
            // getNextStartedActivity removes each intent it returns, so starts of other classes
            // seen while waiting are dropped for good. Only a start naming exactly the expected
            // class ends the wait.
            Intent i = shadowOf(app()).getNextStartedActivity();
            if (i == null) return false;
            if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
                return true;
            }
            return false;
        });
        return expected.cast(start(next[0]));
    }

    /** Waits for a screen started for a result to finish, then hands its result to the screen that
     *  opened it, as the system does: under the request code of that very start (Robolectric's
     *  receiveResult matches the started intent by its filter alone, so two starts of the same
     *  screen class, e.g. a form and the picker it opens, are mixed up). */
    public static void returnResult(Activity opener, Activity finished) {
        try {
            waitUntil(finished.getClass().getSimpleName() + " returns", finished::isFinishing);
        } catch (AssertionError e) {
            // On timeout, the message gains clues: the last four server calls (for 10 calls,
            // subList(6, 10); for 2 calls, subList(0, 2)), the latest toast text, and the texts on
            // the unfinished screen.
            List<String> calls = server().calls();
            throw new AssertionError(e.getMessage() + "; last calls " + calls.subList(Math.max(0, calls.size() - 4), calls.size())
                    + ", toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ", screen " + texts(finished));
        }
        org.robolectric.shadows.ShadowActivity done = shadowOf(finished);
        // With a known request code, onActivityResult is called by reflection because it is
        // protected, which avoids receiveResult's filter-only match. With no code on record,
        // receiveResult is the fallback.
        Integer code = requestCode(finished.getIntent());
        if (code == null) {
            shadowOf(opener).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        } else {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(opener, "onActivityResult",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, code),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, done.getResultCode()),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, done.getResultIntent()));
        }
        idle();
    }

    /** The request code the app started this intent with: that very intent's start, else the newest
     *  start of an equal intent that opens the same fragment; null when none is on record. */
    private static Integer requestCode(Intent started) {
        // The shadow of Robolectric's instrumentation records every start for a result in its
        // private list startedActivitiesForResults, which is read here by reflection.
        Object instrumentation = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
        List<org.robolectric.shadows.ShadowActivity.IntentForResult> all =
                org.robolectric.util.ReflectionHelpers.getField(instrumentation, "startedActivitiesForResults");
        // First pass, newest first: look for the very intent object the finished screen was
        // started with, compared by identity.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).intent == started) return all.get(i).requestCode;
        }
        // Second pass: filterEquals compares action, data, type, component, package and categories
        // but not extras, so EXTRA_FRAGMENT_NAME is compared as well, with two nulls counting as
        // equal. The newest match wins, so when there are two equal starts, the later one's code
        // is used.
        for (int i = all.size() - 1; i >= 0; i--) {
            Intent intent = all.get(i).intent;
            if (intent.filterEquals(started) && java.util.Objects.equals(intent.getStringExtra("EXTRA_FRAGMENT_NAME"),
                    started.getStringExtra("EXTRA_FRAGMENT_NAME"))) return all.get(i).requestCode;
        }
        return null;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the main looper until the condition holds (answers come from the stand-in server on
     *  other threads), failing after 15 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is real wall-clock time, 15000 ms, checked after each turn of the looper.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper runs and the condition is checked before any sleep, so a condition that
            // is already true returns at once.
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting until " + what);
            try {
                // The real sleep gives server threads time to answer. idleFor then moves the
                // paused looper's clock 20 ms ahead so delayed posts fall due. Each turn costs at
                // least 20 ms of real time, so the wait allows at most about 750 turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The texts that a screen shows, in layout order (visible views only). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree, so children of
        // a hidden parent never appear.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText reports its hint in brackets: an empty field with the hint
            // Password gives [Password]. With no hint, t stays empty and the field is skipped
            // below.
            if (t.length() == 0 && v instanceof EditText) t = ((EditText) v).getHint() == null ? "" : "[" + ((EditText) v).getHint() + "]";
            if (t.length() > 0) out.add(t.toString());
        }
        // Children are visited depth-first in index order, which gives the layout order the list
        // reports.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The permissions the launcher asks for, as the user grants them. */
    public static final String[] PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /** From the launcher to the sign-in screen: agrees to the privacy policy when asked. */
    public static LoginActivity openSignIn() {
        // This must come before launch() so the app's first requests already go to a fresh server.
        server();
        // Granting the permissions before launch lets runtime permission checks pass without a
        // prompt.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Activity splash = launch();
        // The launcher is cast to FragmentActivity to reach the dialog tagged privacy. When that
        // dialog is not showing, findFragmentByTag returns null and no tap is made.
        DialogFragment privacy = (DialogFragment) ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("privacy");
        if (privacy != null) {
            click(privacy.requireView(), R.id.leftButton);
        }
        return follow(LoginActivity.class);
    }

    /** Signs in from the launcher as the seeded account; returns the running main screen. */
    public static MainActivity signIn() {
        return signIn(standin.Store.EMPLOYEE_NAME, standin.Store.PASSWORD);
    }

    /** Signs in from the launcher as a seeded employee of the seeded company. */
    public static MainActivity signIn(String employee, String password) {
        LoginActivity login = openSignIn();
        // type() sets the text directly, with no focus change or key events.
        type(login, R.id.et_company_name, standin.Store.COMPANY_NAME);
        type(login, R.id.et_employee_name, employee);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return follow(MainActivity.class);
    }

    /** On the running main screen, opens the 应用 tab and taps the tile with this name, as a user
     *  would. The grid lays out only what fits the test's window, so a tile below it is made and
     *  bound as the grid would make it. */
    public static void tapVisitTile(MainActivity main, String name) {
        click(main, R.id.tab_visit);
        // The home tab has a grid under the same id: the 应用 tab's own grid is the one wanted.
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("visit").requireView().findViewById(R.id.rv);
        VisitAdapter adapter = (VisitAdapter) rv.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            // Only items of type 3 match, and the loop keeps the last match, so when names repeat
            // the later tile is tapped.
            if (name.equals(adapter.getItems().get(i).getName()) && adapter.getItems().get(i).getType() == 3) position = i;
        }
        if (position < 0) throw new AssertionError("the 应用 tab shows no tile " + name);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out. In
        // that case a holder is created and bound by hand, carrying the click listener the adapter
        // sets when binding.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        // The bound row must show the name before it is clicked, so a mismatch between items and
        // rows is reported instead of tapped.
        if (!texts(holder.itemView).contains(name)) throw new AssertionError("tile " + name + " shows " + texts(holder.itemView));
        holder.itemView.performClick();
        idle();
    }

    /** Taps the 应用 tab's tile with this name; returns the screen it opens. */
    public static ContainerActivity openVisitTile(MainActivity main, String name) {
        tapVisitTile(main, name);
        return follow(ContainerActivity.class);
    }

    /** Signs in, taps the 应用 tab's tile with this name; returns the screen it opens. */
    public static ContainerActivity openVisitTile(String name) {
        return openVisitTile(signIn(), name);
    }

    /**
     * The view under the id must be a TextView, or the cast throws. No idle() follows, so work
     * posted by text watchers waits for the next idle.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        // A missing id fails with its resource entry name in the message.
        if (v == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        // performClick runs the listener synchronously, and idle() then runs what it posted.
        v.performClick();
        idle();
    }

    /** Pulls the SwipyRefreshLayout with the given id in the direction given, as a finger's pull
     *  past its edge does. */
    public static void pull(Activity activity, int id, SwipyRefreshLayoutDirection direction) {
        SwipyRefreshLayout layout = activity.findViewById(id);
        // This reads the private mListener field and calls onRefresh directly, without touching
        // the layout's refreshing state. A layout with no listener set throws
        // NullPointerException, and nothing is idled afterwards.
        ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh(direction);
    }

    /** Prints what a screen shows, under a heading. */
    public static void print(String heading, Activity activity) {
        System.out.println("== " + heading + " (" + activity.getClass().getSimpleName() + ")");
        // Newlines become spaces, so each text prints on one line.
        for (String t : texts(activity)) System.out.println("   " + t.replace('\n', ' '));
    }
}
