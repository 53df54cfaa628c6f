/*
 * Holds the shared steps for reaching and starting a visit to the seeded store. openPatrol goes
 * from the store list to the store page, then on to the patrol screen, and returns it once its
 * items have loaded. checkIn takes that screen through the position screen and returns the latest
 * visit the server kept for store 7001. checkIn waits for an address containing "文三路", so callers
 * must first set a device position with that address through Patrol.locateAt.
 */
package com.ixlevel.checkin.patrol;


import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

/** The route to a store visit: 门店管理 → the seeded store → 拜访. */
public final class Visits {
    /**
     * A private constructor, since the class holds only static steps.
     */
    private Visits() {
    }

    /**
     * The seeded store's name, which several tests look for in lists and on pages.
     */
    public static final String STORE = "示范便利店";

    /** Opens the seeded store's visit screen, its patrol items loaded. */
    public static FragmentContentActivity openPatrol() {
        ContainerActivity list = AppRun.openVisitTile("门店管理");
        AppRun.waitUntil("the seeded store is listed", () -> Patrol.row(list.getWindow().getDecorView(), Patrol.store(STORE)) != null);
        Patrol.tapRow(list, Patrol.store(STORE));
        FragmentContentActivity home = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the store page shows the store", () -> AppRun.texts(home).contains(STORE));
        AppRun.print("store home", home);
        AppRun.click(home, R.id.btn_action);
        FragmentContentActivity patrol = AppRun.follow(FragmentContentActivity.class);
        // The wait is for the "陈列检查" item, the item the rule tests tap first.
        AppRun.waitUntil("the patrol items show", () -> Patrol.row(patrol.getWindow().getDecorView(), o -> o instanceof com.ixlevel.checkin.entity.PatrolStoreItem
                && "陈列检查".equals(((com.ixlevel.checkin.entity.PatrolStoreItem) o).Name)) != null);
        AppRun.print("patrol", patrol);
        return patrol;
    }

    /** Checks in at the store where the device is (the position screen confirmed); returns the visit the server kept. */
    public static com.google.gson.JsonObject checkIn(FragmentContentActivity patrol) {
        AppRun.click(patrol, R.id.check_in);
        FragmentContentActivity here = AppRun.follow(FragmentContentActivity.class);
        // This address text comes only from the position set by Patrol.locateAt. Without it, this
        // wait never ends.
        AppRun.waitUntil("the position is found", () -> AppRun.texts(here).stream().anyMatch(t -> t.contains("文三路")));
        AppRun.click(here, R.id.bt_confirm_location);
        AppRun.returnResult(patrol, here);
        // Waiting for the check-in time on screen makes sure the server has answered before the
        // visit is looked up.
        AppRun.waitUntil("the check-in shows", () -> ((android.widget.TextView) patrol.findViewById(R.id.tv_check_in_time)).getText().length() > 0);
        // The visits are filtered by StoreID 7001, the seeded store. If none is kept, the index
        // size() - 1 becomes -1 and get throws.
        java.util.List<com.google.gson.JsonObject> visits = AppRun.server().store.where("PatrolStore", r -> r.get("StoreID").getAsInt() == 7001);
        return visits.get(visits.size() - 1);
    }
}
