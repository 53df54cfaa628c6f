/*
 * Runs the fixed patrol items of a store visit end to end and checks what the in-process server
 * keeps for each. report() drives the shared path. It places the device, opens patrol and checks
 * in, then taps the named item and fills the form's text fields in order. It saves, hands the
 * form's result back to the patrol screen and waits until that row is marked reported. kept() then
 * finds the single row a table holds for that visit's ID. The display check form is also opened on
 * its own, with the seeded store, to test deleting rows and the camera request.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.display.DisplayCreateFragment;
import com.ixlevel.checkin.view.cameraview.PhotoHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** The fixed patrol items of a store visit: display check, competitor report, store cost. */
@RunWith(RobolectricTestRunner.class)
public class PatrolReportTest {

    /**
     * Resets the current location to none after each test, because report() places the device with
     * Patrol.locateAt before checking in.
     */
    @After
    public void leaveNoPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    /** Checks in at the seeded store, opens the item, fills its fields in order and saves; returns the visit. */
    private static JsonObject report(String item, String... values) {
        // The position is set before the patrol screen opens, so the screen and its check-in start
        // with it.
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        FragmentContentActivity patrol = Visits.openPatrol();
        JsonObject visit = Visits.checkIn(patrol);
        // Rows are matched by the item's Name, so the item argument must equal it exactly; for
        // example "陈列检查" picks the display check row.
        Patrol.tapRow(patrol, o -> o instanceof PatrolStoreItem && item.equals(((PatrolStoreItem) o).Name));
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        // Fields are counted, not looked up by id: the wait needs only as many EditTexts as there
        // are values, and with no values it passes at once.
        AppRun.waitUntil("the item's fields come", () -> Patrol.edits(form.getWindow().getDecorView()).size() >= values.length);
        AppRun.print(item, form);
        List<EditText> fields = Patrol.edits(form.getWindow().getDecorView());
        // Values go to fields by position, values[0] to the first EditText found, so callers must
        // pass them in the form's field order; any extra fields stay empty.
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        AppRun.click(form, R.id.button2);
        // The form finishing is taken as the sign that the save went through.
        AppRun.waitUntil("the report is saved", form::isFinishing);
        // Hands the finished form's result to the patrol screen; the next wait depends on the
        // patrol list redrawing its rows with isReport set.
        AppRun.returnResult(patrol, form);
        AppRun.waitUntil("the item shows as reported", () -> Patrol.row(patrol.getWindow().getDecorView(),
                o -> o instanceof PatrolStoreItem && item.equals(((PatrolStoreItem) o).Name) && ((PatrolStoreItem) o).isReport) != null);
        // The visit from checkIn is returned so kept() can match saved rows by its "ID".
        return visit;
    }

    /**
     * Filters the table for rows whose PatrolStoreID equals the visit's ID and requires exactly
     * one, so a missing or doubled save fails here before any field is checked.
     */
    private static JsonObject kept(String table, JsonObject visit) {
        List<JsonObject> rows = AppRun.server().store.where(table, r -> r.get("PatrolStoreID").getAsInt() == visit.get("ID").getAsInt());
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void aDisplayCheckIsKeptWithTheVisit() {
        // The two values land as Title and then Description, in the order the form shows them.
        JsonObject visit = report("陈列检查", "端架陈列", "第一排满陈列");
        JsonObject check = kept("ProductDisplayCheck", visit);
        assertEquals("端架陈列", check.get("Title").getAsString());
        assertEquals("第一排满陈列", check.get("Description").getAsString());
    }

    @Test
    public void aCompetitorReportIsKeptWithTheVisit() {
        JsonObject visit = report("竞品上报", "竞品甲", "本周买一送一");
        JsonObject r = kept("CompetingProductReport", visit);
        assertEquals("竞品甲", r.get("Title").getAsString());
        assertEquals("本周买一送一", r.get("Description").getAsString());
    }

    @Test
    public void aStoreCostIsKeptWithTheVisit() {
        // The cost is typed as the text "300" but must come back from the server as the number
        // 300.
        JsonObject visit = report("门店费用", "堆头费", "300");
        JsonObject cost = kept("PatrolStoreCost", visit);
        assertEquals("堆头费", cost.get("Title").getAsString());
        assertEquals(300, cost.get("Cost").getAsInt());
    }

    @Test
    public void aCustomItemsValuesAreKeptWithTheVisit() {
        // A custom item's values are kept as one row that holds a Values array, each entry keyed
        // by a field setting ID.
        JsonObject visit = report("货架检查", "入口左侧第二排", "6");
        JsonObject value = kept("PatrolStoreItemValue", visit);
        assertEquals(8, value.get("PatrolStoreItemID").getAsInt());
        // Maps each field setting ID to its value so the checks do not depend on the order of the
        // Values array; a repeated ID would keep only its last value.
        java.util.Map<Integer, String> byField = new java.util.HashMap<>();
        for (com.google.gson.JsonElement v : value.getAsJsonArray("Values")) {
            byField.put(v.getAsJsonObject().get("PatrolStoreItemCustomFieldSettingID").getAsInt(), v.getAsJsonObject().get("Value").getAsString());
        }
        // The first typed value must be kept under setting 81 and the second under 82.
        assertEquals("入口左侧第二排", byField.get(81));
        assertEquals("6", byField.get(82));
    }

    /** Opens the display check form at the seeded store (nothing opens its list); returns its rows. */
    private static ListView openDisplayCheck() {
        // Signs in first, because no patrol flow runs here; the seeded store's server row is
        // turned into a Store entity with Gson and passed as the "Store" extra.
        AppRun.signIn();
        Store store = new Gson().fromJson(AppRun.server().store.find("Store", "ID", 7001), Store.class);
        FragmentContentActivity form = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", DisplayCreateFragment.class.getName()).putExtra("Store", store));
        ListView rows = form.findViewById(R.id_alias.display_create_items);
        // The form starts with one row, and the tests below count from it.
        AppRun.waitUntil("the first row shows", () -> rows.getChildCount() == 1);
        return rows;
    }

    private static EditText title(ListView rows, int row) {
        // getChildAt indexes the rows on screen, not the adapter's items; with the few rows used
        // here the two are the same.
        return rows.getChildAt(row).findViewById(R.id.editTextTitle);
    }

    @Test
    public void deletingADisplayCheckRowKeepsTheOtherRowsTitles() {
        ListView rows = openDisplayCheck();
        AppRun.click(rows.getRootView(), R.id.btn_add_item);
        AppRun.click(rows.getRootView(), R.id.btn_add_item);
        AppRun.waitUntil("three rows show", () -> rows.getChildCount() == 3);
        title(rows, 0).setText("端架");
        title(rows, 1).setText("堆头");
        title(rows, 2).setText("货架");
        // The first row, titled "端架", is the one deleted.
        AppRun.click(rows.getChildAt(0), R.id.deleteBtn);
        AppRun.waitUntil("two rows show", () -> rows.getChildCount() == 2);
        // A new row makes the list draw the kept rows again, from the items they hold.
        AppRun.click(rows.getRootView(), R.id.btn_add_item);
        AppRun.waitUntil("three rows show", () -> rows.getChildCount() == 3);
        // After the redraw, the kept titles must have moved up: index 0 shows "堆头" and index 1
        // shows "货架"; the new third row is not checked.
        assertEquals("堆头", title(rows, 0).getText().toString());
        assertEquals("货架", title(rows, 1).getText().toString());
    }

    @Test
    public void aDisplayCheckRowOpensTheCamera() {
        ListView rows = openDisplayCheck();
        // The photo folder is fixed by the first app this JVM ran; the device's storage is put there,
        // and FileProvider's static cache of an earlier app's folders is dropped.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(PhotoHelper.ALL_PHOTO_FOLDER));
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        AppRun.click(rows.getChildAt(0), R.id.cameraBtn);
        // Takes the intent the app started; it must ask for an image capture and carry an
        // EXTRA_OUTPUT Uri, which FileProvider builds under the photo folder set above.
        Intent camera = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
