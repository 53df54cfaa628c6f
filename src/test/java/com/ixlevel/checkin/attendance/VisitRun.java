/*
 * Helpers shared by the attendance tests. They set the device's position through
 * AMapLocationClient's static current location and walk the location-report, camera and check-in
 * screens. They also find or tap views by their text. Each helper ends by idling or waiting, so
 * callers read a settled screen. The static position outlives a test, which is why the tests clear
 * it in @After.
 */
package com.ixlevel.checkin.attendance;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;


import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.ixlevel.checkin.AppRun;

/** The attendance screens' way in beyond AppRun: the device's position and the screens' results. */
public final class VisitRun {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private VisitRun() {
    }

    /** Puts the device at a place, with the address the location service resolves for it. */
    public static void locateAt(double lat, double lng, String address) {
        // A "gps" fix with 20 metres of accuracy, stamped with the current time. The locate screen
        // shows the accuracy as 精确到20米.
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        location.setAddress(address);
        AMapLocationClient.setCurrentLocation(location);
        // Idling delivers the new position to the screens listening for it.
        AppRun.idle();
    }

    /** From the 应用 tab, 位置上报 at a place, confirmed: the report screen, showing the place. */
    static com.ixlevel.checkin.activity.FragmentContentActivity openLocationReport(com.ixlevel.checkin.newhh.MainActivity main,
            double lat, double lng, String address) {
        AppRun.tapVisitTile(main, "位置上报");
        com.ixlevel.checkin.newhh.base.ContainerActivity locate = AppRun.follow(com.ixlevel.checkin.newhh.base.ContainerActivity.class);
        locateAt(lat, lng, address);
        // Only the address's last six characters are awaited: "…延安路100号" gives "安路100号". The
        // address must have at least six characters, or substring throws.
        AppRun.waitUntil("the place shows", () -> shows(locate, address.substring(address.length() - 6)));
        AppRun.click(locate, com.ixlevel.checkin.R.id.bt_confirm_location);
        com.ixlevel.checkin.activity.FragmentContentActivity report = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        // The report screen is awaited on the same six characters, so it has received the
        // confirmed place before it is returned.
        AppRun.waitUntil("the report screen has the address", () -> shows(report, address.substring(address.length() - 6)));
        return report;
    }

    /** The report screen's camera takes a picture into the file the app names; returns the photos it then lists. */
    static int takePhoto(Activity report) throws java.io.IOException {
        // The shadow gives access to the camera intent that the tap starts and lets the test
        // deliver its result.
        org.robolectric.shadows.ShadowActivity screen = org.robolectric.Shadows.shadowOf(report);
        // FileProvider keeps the folders it was given in a static cache, which outlives a test's folders.
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // The camera names its files by the time: each picture is taken a second after the one before.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppRun.click(report, com.ixlevel.checkin.R.id.text_take_photo_takePhotoView);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        // Fails unless the tap started an image capture for a result.
        if (camera == null || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            throw new AssertionError("the camera is not opened");
        }
        // The app names the output file in the intent. The picture is written under that URI's
        // last path segment in the Camera folder of the external cache, or of the internal cache
        // when there is none.
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File dir = new java.io.File(report.getExternalCacheDir() != null ? report.getExternalCacheDir() : report.getCacheDir(), "Camera");
        android.widget.Adapter photos = ((android.widget.AdapterView<?>) report.findViewById(com.ixlevel.checkin.R.id.photoList)).getAdapter();
        // The count before the picture lets the wait below expect exactly one more row.
        int before = photos.getCount();
        // Each picture differs from the ones taken before (the server knows a photo by its hash).
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        // The low 24 bits of nanoTime become an RGB colour, so each picture's bytes, and so its
        // hash, differ from the last.
        g.setColor(new java.awt.Color((int) System.nanoTime() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 48);
        javax.imageio.ImageIO.write(image, "jpg", new java.io.File(dir, output.getLastPathSegment()));
        // No data intent is returned, so the screen must find the picture through the output file
        // it named.
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppRun.waitUntil("the photo shows", () -> photos.getCount() == before + 1);
        return photos.getCount();
    }

    /**
     * From 今日考勤's list, clocks in at the attendance place 总部 with a note, confirming a late
     * check-in; returns the check-in screen once it has sent the check-in.
     */
    static com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity clockIn(Activity list, String note) {
        // 上班未打卡 shows only once the list has loaded and before any check-in, so the tapped cell
        // starts a check-in.
        AppRun.waitUntil("today's periods show", () -> shows(list, "上班未打卡"));
        AppRun.click(list, com.ixlevel.checkin.R.id.ll_check_in);
        com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity sign =
                AppRun.follow(com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity.class);
        // This is the address the check-in detail test expects to read back.
        locateAt(39.9090, 116.3976, "北京市东城区东长安街1号");
        AppRun.waitUntil("the address shows", () -> shows(sign, "东长安街1号"));
        ((TextView) sign.findViewById(com.ixlevel.checkin.R.id_alias.create_attendance_memo_b)).setText(note);
        AppRun.click(sign, com.ixlevel.checkin.R.id_alias.create_attendance_sign_b);
        // Past 09:00 the screen asks to confirm a late check-in.
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be an older one, so it is confirmed only while it is still
        // showing.
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The check-in screen finishes after sending, so callers can read the server's record once
        // this returns.
        AppRun.waitUntil("the check-in is sent", sign::isFinishing);
        return sign;
    }

    /** The text of a view of the screen, which it shows (laid out with a height). */
    static String shownText(Activity activity, int id) {
        TextView v = activity.findViewById(id);
        com.ixlevel.checkin.erpdocs.Erp.assertShown(v);
        return v.getText().toString();
    }

    /** Starts from an employee who has clocked in and out nowhere yet. */
    static void forgetAttendance(int employeeId) {
        standin.Store store = AppRun.server().store;
        // Each record of the employee is deleted by its ID, so a later where(...) on that employee
        // finds only new ones.
        for (com.google.gson.JsonObject r : store.where("AttendanceRecord", r -> standin.Store.integer(r, "EmployeeID") == employeeId)) {
            store.delete("AttendanceRecord", "ID", standin.Store.integer(r, "ID"));
        }
    }

    /**
     * Follows the next activity the app started, as AppRun.follow does, but hands back its
     * controller so that the test can take it through to onDestroy when the user leaves it.
     */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> followRunning(Class<T> expected) {
        // One-slot array so the polling lambda can hand the matching intent out.
        android.content.Intent[] next = new android.content.Intent[1];
        AppRun.waitUntil("the app starts " + expected.getSimpleName(), () -> {
            // Each poll takes the next started intent off Robolectric's queue, so intents for
            // other activities are passed over and dropped.
            android.content.Intent i = org.robolectric.Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(expected, next[0]).setup();
        AppRun.idle();
        return controller;
    }

    /** Taps the (visible) view that shows exactly this text. */
    public static void tapText(Activity activity, String text) {
        // The search starts at the decor view, so any visible view of the window can match,
        // dialogs aside.
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        v.performClick();
        AppRun.idle();
    }

    /**
     * Depth-first search that returns the first visible TextView whose whole text equals the given
     * text. A hidden view cuts off its entire subtree.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the row that shows this text in whichever list of the screen holds it (rows below the
     * small emulated screen's fold count too: each is drawn from the list's adapter).
     */
    static void tapRow(Activity activity, String text) {
        java.util.List<android.widget.ListView> lists = new java.util.ArrayList<>();
        listsIn(activity.getWindow().getDecorView(), lists);
        for (android.widget.ListView list : lists) {
            android.widget.ListAdapter adapter = list.getAdapter();
            for (int position = 0; position < adapter.getCount(); position++) {
                // Passing a null convertView builds a fresh row for every position, so rows that
                // are not laid out on screen can match too.
                View row = adapter.getView(position, null, list);
                if (row != null && AppRun.texts(row).contains(text)) {
                    // performItemClick passes the row, its position and the adapter's item ID to
                    // the list's listener, as a real tap would.
                    list.performItemClick(row, position, adapter.getItemId(position));
                    AppRun.idle();
                    return;
                }
            }
        }
        // The failure lists every text on the screen, to show what was there instead.
        throw new AssertionError("no list row shows " + text + " in " + AppRun.texts(activity));
    }

    private static void listsIn(View v, java.util.List<android.widget.ListView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Lists without an adapter are skipped, because tapRow reads rows through the adapter.
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null) out.add((android.widget.ListView) v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) listsIn(g.getChildAt(i), out);
        }
    }

    /**
     * Containment, not equality: a text matches inside a longer line, so "大道200号" matches
     * "上海市黄浦区人民大道200号, 精确到20米".
     */
    public static boolean shows(Activity activity, String text) {
        for (String t : AppRun.texts(activity)) if (t.contains(text)) return true;
        return false;
    }
}
