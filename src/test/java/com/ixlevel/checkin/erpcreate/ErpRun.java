/*
 * Collects the UI steps shared by the ERP create tests: opening a Home tile, finding fragments by
 * class or by VChType argument, driving the unit, warehouse, product, account and payment pickers,
 * and reading private screen state by reflection. Each picker helper expects its picker activity
 * to have just been started. It follows that activity with AppRun.follow, waits for the list to
 * fill, taps the named row and returns the result to the asking activity, so calls must come in
 * the order the screens open. postSale, postBill and postTransfer chain these steps into whole
 * bills. All three end in posted, which checks the result screen or the server's store and returns
 * the bill number.
 */
package com.ixlevel.checkin.erpcreate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.databinding.ExcelFormBinding3;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderSureFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.data.model.MenuData;
import com.ixlevel.checkin.newhh.home.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

/** The ERP document creation tests' steps: opening a create tile from Home, finding the screens it shows. */
public final class ErpRun {
    private ErpRun() {
    }

    /** Home 2 新增销售单 as a user posts it: the customer, the warehouse, some taps of a product's add
     *  button, submit and confirm; returns the bill's number once the result screen says it is posted. */
    public static String postSale(MainActivity main, String unit, String warehouse, String pTypeId, int taps) {
        // Tile 2 is paired with VChType 11, and no discount or cash is entered.
        return post(fill(main, 2, 11, unit, warehouse, pTypeId, taps));
    }

    /** A goods bill of a Home tile (2 新增销售单, 3 新增销售退货单) and its VChType posted as postSale does;
     *  on the confirm screen a 优惠 and what is paid into 现金 are entered first (none when ""). */
    public static String postBill(MainActivity main, int tile, int vchType, String unit, String warehouse, String pTypeId, int taps,
                                  String discount, String cash) {
        // discount and cash go through to post, where an empty string skips that step.
        return post(fill(main, tile, vchType, unit, warehouse, pTypeId, taps), discount, cash);
    }

    /** A goods bill of a Home tile (its VChType) filled in as a user does: the unit, the warehouse and,
     *  with a product, some taps of its add button. */
    public static HHCreateOrderFragment fill(MainActivity main, int tile, int vchType, String unit, String warehouse, String pTypeId, int taps) {
        ContainerActivity screen = openTile(main, tile);
        // The bill is picked out by its VChType argument, so a vchType that does not match the
        // tile's page fails here with an AssertionError.
        HHCreateOrderFragment bill = page(screen, HHCreateOrderFragment.class, vchType);
        AppRun.click(bill.requireView(), R.id.tv_btype);
        pickUnit(screen, unit);
        // The unit is picked first; the wait for orderSetting comes after it and before the
        // warehouse is picked.
        AppRun.waitUntil("the bill settings arrive", () -> field(bill, "orderSetting") != null);
        AppRun.click(bill.requireView(), R.id.tv_ktype);
        pickWarehouse(screen, warehouse);
        // A null pTypeId returns the bill with unit and warehouse set and no product added.
        if (pTypeId == null) return bill;
        AppRun.click(bill.requireView(), R.id.layout_select_product);
        pickProduct(screen, pTypeId, taps);
        return bill;
    }

    /** Submits a filled-in bill and confirms; returns its number once the result screen says it is posted
     *  (an order, which is saved, once the server keeps it). */
    public static String post(HHCreateOrderFragment bill) {
        return post(bill, "", "");
    }

    static String post(HHCreateOrderFragment bill, String discount, String cash) {
        // VChType is read before submit because posted decides by it how to check success.
        int vchType = bill.requireArguments().getInt("VChType");
        AppRun.print("bill", bill.requireActivity());
        AppRun.click(bill.requireView(), R.id.btn_submit);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("confirm", sure);
        // The confirm fragment's binding is reached by reflection and cast to ExcelFormBinding3;
        // any other binding type throws ClassCastException.
        ExcelFormBinding3 form = (ExcelFormBinding3) field(fragment(sure, HHCreateOrderSureFragment.class), "binding");
        if (!discount.isEmpty()) form.priceEdit.setText(discount);
        // itemLayout opens the payment accounts, and pay enters the cash under 现金 and hands the
        // accounts back to the confirm screen.
        if (!cash.isEmpty()) {
            form.itemLayout.performClick();
            pay(sure, "现金", cash);
        }
        // The number is read from remarkView before the submit click, because after the click the
        // result screen takes over.
        String number = form.remarkView.getText().toString();
        form.submitButton.performClick();
        return posted(number, vchType);
    }

    /** Opens a bill's detail from Home 210's history, found by its number less its first letters (so that
     *  only its row shows the whole number). */
    public static FragmentContentActivity openFromHistory(MainActivity main, String number) {
        ContainerActivity history = openTile(main, 210);
        // substring(2) drops the first two characters, so a number shorter than two characters
        // throws StringIndexOutOfBoundsException.
        com.ixlevel.checkin.erpdocs.Erp.findView(history.getWindow().getDecorView(), com.ixlevel.checkin.view.SearchEditText.class).setText(number.substring(2));
        // Waits until the full number shows, which only the matching row does, then taps it and
        // returns the detail activity.
        com.ixlevel.checkin.erpdocs.Erp.waitForText(history, number);
        com.ixlevel.checkin.erpdocs.Erp.tapText(number);
        return com.ixlevel.checkin.erpdocs.Erp.detail();
    }

    /** The number of a bill once the result screen that follows says it is posted (an order once it is kept). */
    private static String posted(String number, int vchType) {
        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        // For VChType 7 or 8, success means the store holds an HHBill with this Number; for any
        // other type it means the result screen shows 单据过账成功. Failing either throws with the
        // result screen's texts. Example: postSale passes 11, so its check is the text.
        if (vchType == 7 || vchType == 8 ? AppRun.server().store.find("HHBill", "Number", number) == null
                : !AppRun.texts(result).contains("单据过账成功")) throw new AssertionError("not posted: " + AppRun.texts(result));
        return number;
    }

    /** 提现存现转账 (no menu opens it: the create screen is opened for its type, as HomeAuth's create
     *  pages are), posted as a user posts it: the account paid into and the amount, then on the confirm
     *  screen the account it comes out of; returns the bill's number. */
    public static String postTransfer(String into, String from, String amount) {
        AppRun.signIn();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("VChType", 77);
        // ContainerActivity is started directly with the fragment class name and a bundle carrying
        // VChType 77, which reaches the create page without a tile.
        ContainerActivity screen = (ContainerActivity) AppRun.start(new android.content.Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", com.ixlevel.checkin.newhh.create.HHCreateOrderTypeFragment.class.getName()).putExtra("bundle", args));
        Fragment bill = page(screen, com.ixlevel.checkin.fragment.hh.createorder.HHCreateGeneralCostFragment.class, 77);
        AppRun.waitUntil("the bill settings arrive", () -> field(bill, "orderSetting") != null);
        AppRun.click(bill.requireView(), R.id.add_account_button);
        pickAccount(screen, into);
        ((android.widget.EditText) row(bill.requireView().findViewById(R.id.recyclerView), 0).findViewById(R.id.et_expense_total)).setText(amount);
        AppRun.idle();
        AppRun.click(bill.requireView(), R.id.confirm_button);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        com.ixlevel.checkin.databinding.ProductFormBinding form = (com.ixlevel.checkin.databinding.ProductFormBinding)
                field(fragment(sure, com.ixlevel.checkin.fragment.hh.createorder.HHGeneralCostSureFragment.class), "binding");
        // rowLayout1 opens the payment accounts, where pay puts the amount under the from account
        // and returns to the confirm screen.
        form.rowLayout1.performClick();
        pay(sure, from, amount);
        AppRun.print("confirm", sure);
        String number = form.priceLabel.getText().toString();
        form.postButton.performClick();
        // 77 is neither 7 nor 8, so posted checks the result text.
        return posted(number, 77);
    }

    /** In the payment accounts of a bill (createorder's HHAccountSelectFragment) just opened: enters the
     *  amount into the named account and hands the accounts back to the confirm screen. */
    static void pay(Activity asker, String account, String amount) {
        FragmentActivity accounts = AppRun.follow(FragmentContentActivity.class);
        RecyclerView list = accounts.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the accounts show", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int at = -1;
        // A row matches when any of its texts contains the account name; if several rows match,
        // the last one is used.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppRun.texts(row(list, i)).contains(account)) at = i;
        }
        if (at < 0) throw new AssertionError("no account " + account);
        ((android.widget.EditText) row(list, at).findViewById(R.id.et_amount)).setText(amount);
        AppRun.click(accounts, R.id.btn_confirm);
        AppRun.returnResult(asker, accounts);
    }

    /** Taps the Home tile of a menu id (through "更多应用" when the tile is not on Home) and
     *  returns the screen it opens. */
    public static ContainerActivity openTile(Activity main, int menuId) {
        // The tile is tried on Home first. Failing that, tile 1000 opens a ContainerActivity with
        // the remaining tiles and the tile is tapped there. Either way, the next started
        // ContainerActivity is taken as the tile's screen.
        if (!tapTile(main.getWindow().getDecorView(), menuId)) {
            if (!tapTile(main.getWindow().getDecorView(), 1000)) throw new AssertionError("no Home tile More");
            ContainerActivity more = AppRun.follow(ContainerActivity.class);
            // idle lets the 更多应用 screen lay out its lists before they are searched.
            AppRun.idle();
            if (!tapTile(more.getWindow().getDecorView(), menuId)) throw new AssertionError("no tile " + menuId);
        }
        ContainerActivity screen = AppRun.follow(ContainerActivity.class);
        AppRun.idle();
        return screen;
    }

    /** Clicks the tile of a menu id in any HomeAdapter list under root, as a tap does. */
    static boolean tapTile(View root, int menuId) {
        // Every RecyclerView under root whose adapter is a HomeAdapter is searched by MenuData id.
        // The first match is clicked and true returned; false means no list holds the id.
        for (RecyclerView rv : views(root, RecyclerView.class)) {
            if (!(rv.getAdapter() instanceof HomeAdapter)) continue;
            HomeAdapter adapter = (HomeAdapter) rv.getAdapter();
            List<MenuData> data = adapter.getMData();
            for (int p = 0; p < data.size(); p++) {
                if (data.get(p).getId() != menuId) continue;
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(p);
                // A position that is not laid out has no holder, so one is created and bound by
                // hand to get an item view to click. That holder is not attached to the list.
                if (holder == null) {
                    holder = adapter.createViewHolder(rv, adapter.getItemViewType(p));
                    adapter.bindViewHolder(holder, p);
                }
                holder.itemView.performClick();
                AppRun.idle();
                return true;
            }
        }
        return false;
    }

    /**
     * Collects matching views depth-first in pre-order; root itself is included when it is of the
     * type.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }

    /** The first fragment of a type anywhere in the activity (child fragments too), or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first match in depth-first pre-order over the top-level fragments and their
        // children, or null when none matches.
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            // A fragment that is not added is still matched itself, but its children are searched
            // only when it is added.
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager().getFragments(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The fragments of a type anywhere in the activity whose "VChType" argument is the given one. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type, int vchType) {
        // The whole fragment tree is flattened first, then the first fragment of the type whose
        // VChType matches is returned. getInt yields 0 when the key is missing, so a vchType of 0
        // also matches fragments whose arguments lack it.
        List<Fragment> all = new ArrayList<>();
        all(activity.getSupportFragmentManager().getFragments(), all);
        for (Fragment f : all) {
            if (type.isInstance(f) && f.getArguments() != null && f.getArguments().getInt("VChType") == vchType) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " for VChType " + vchType);
    }

    private static void all(List<Fragment> fragments, List<Fragment> out) {
        for (Fragment f : fragments) {
            out.add(f);
            if (f.isAdded()) all(f.getChildFragmentManager().getFragments(), out);
        }
    }

    /** A child fragment of a type directly under a fragment. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Only direct children are searched, and a missing child throws rather than returning
        // null.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " under " + parent.getClass().getSimpleName());
    }

    /** In a picker of accounts or subjects (HHAccountSelectFragment) just opened: taps the named
     *  one and confirms, handing the choice back to the screen that opened the picker. */
    static void pickAccount(Activity asker, String name) {
        FragmentActivity picker = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        android.widget.ListView list = picker.findViewById(R.id.listView);
        AppRun.waitUntil("the accounts show", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Subjects are matched on AFullName, and the last matching row is kept.
            if (name.equals(((com.ixlevel.checkin.entity.hh.ATypeEntity) list.getAdapter().getItem(i)).AFullName)) at = i;
        }
        if (at < 0) throw new AssertionError("no account " + name);
        // performItemClick with a null view fires the list's item-click listener for that position
        // before button_selectFinish confirms.
        list.performItemClick(null, at, at);
        AppRun.click(picker, R.id.button_selectFinish);
        AppRun.returnResult(asker, picker);
    }

    /** Home 11 新增同价调拨单 (VchType 17), opened as screen, once its settings have arrived, with the
     *  sending and the receiving warehouse picked. */
    public static HHSamePriceTransFragment sameTransfer(ContainerActivity screen, String from, String into) {
        // The page is found by VChType 17 and waited on until orderSetting is filled, before
        // either warehouse is picked.
        HHSamePriceTransFragment bill = page(screen, HHSamePriceTransFragment.class, 17);
        AppRun.waitUntil("the bill settings arrive", () -> field(bill, "orderSetting") != null);
        AppRun.click(bill.requireView(), R.id.tv_out_stock);
        pickWarehouse(screen, from);
        AppRun.click(bill.requireView(), R.id.tv_in_stock);
        pickWarehouse(screen, into);
        return bill;
    }

    /** In the warehouse picker (HHStockSelectFragment) just opened: taps the named warehouse and
     *  hands it back to the screen that asked. */
    public static void pickWarehouse(Activity asker, String name) {
        FragmentActivity stocks = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        android.widget.ListView list = stocks.findViewById(R.id.lv_list);
        AppRun.waitUntil("the warehouses show", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Warehouses are matched on KFullName, and the last match is kept.
            if (name.equals(((com.ixlevel.checkin.vo.in.HH_Stock) list.getAdapter().getItem(i)).KFullName)) at = i;
        }
        if (at < 0) throw new AssertionError("no warehouse " + name);
        // Tapping the row makes the choice, and idle lets the picker handle it before the result
        // goes back.
        list.performItemClick(null, at, at);
        AppRun.idle();
        AppRun.returnResult(asker, stocks);
    }

    /** In the trading-unit list (HHUnitListFragment, select mode) just opened: taps the named unit. */
    public static void pickUnit(Activity asker, String name) {
        FragmentActivity units = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        RecyclerView list = units.findViewById(R.id.rv_list);
        AppRun.waitUntil("the units show", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The cast expects a PartnerAdapter. Units are matched on BFullName, and the last match is
        // kept.
        com.ixlevel.checkin.adapter.handheld.PartnerAdapter adapter = (com.ixlevel.checkin.adapter.handheld.PartnerAdapter) list.getAdapter();
        int at = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) if (name.equals(adapter.getPartner(i).BFullName)) at = i;
        if (at < 0) throw new AssertionError("no unit " + name);
        row(list, at).performClick();
        // A sales bill's customer is first checked for overdue receivables on the server.
        AppRun.waitUntil("the unit is chosen", units::isFinishing);
        AppRun.returnResult(asker, units);
    }

    /** In the product picker (HHPTypeSelectFragment) just opened: taps a product's add button
     *  some times, then 确定. */
    public static void pickProduct(Activity asker, String pTypeId, int taps) {
        FragmentActivity picker = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        RecyclerView products = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil("the products show", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter adapter = (com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter) products.getAdapter();
        int at = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Products are matched on PTypeID, and the last match is kept.
            if (pTypeId.equals(((com.ixlevel.checkin.entity.PType) adapter.getItem(i)).PTypeID)) at = i;
        }
        if (at < 0) throw new AssertionError("no product " + pTypeId);
        // The row is looked up again for each tap, so taps of 3 clicks the add button three times,
        // while taps of 0 adds nothing and still confirms.
        for (int n = 0; n < taps; n++) row(products, at).findViewById(R.id.addContainer).performClick();
        AppRun.idle();
        AppRun.click(picker, R.id.tv_confirm);
        AppRun.returnResult(asker, picker);
    }

    /** The stock the server keeps of a product in a warehouse (0 when it keeps none). */
    public static double stock(String pTypeId, String kTypeId) {
        // Reads the server's GoodStock rows for the product and warehouse; when several match,
        // only the first row's Qty is used.
        List<com.google.gson.JsonObject> rows = AppRun.server().store.where("GoodStock",
                r -> pTypeId.equals(standin.Store.text(r, "PTypeID")) && kTypeId.equals(standin.Store.text(r, "KTypeID")));
        return rows.isEmpty() ? 0 : rows.get(0).get("Qty").getAsDouble();
    }

    /** A field of an object (a screen's state that the user sees only through its effects). */
    public static Object field(Object owner, String name) {
        // The search walks from the runtime class up through its superclasses, so a field declared
        // in a base class is found, and a subclass field of the same name hides it.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The row view of a list position, laying the list out when it has not been yet. */
    public static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // A list that is not laid out has no holders, so it is measured and laid out at a
            // fixed 1080x1920 and asked again.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            // Read before the looper turns: a list squeezed to no height by the screen around it
            // (a small test screen) would be laid out empty again.
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            // If there is still no holder, the position lies beyond the laid-out rows, so the list
            // scrolls to it, lets the looper run and lays out once more.
            rv.scrollToPosition(position);
            AppRun.idle();
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        // The error lists item count, child count, size, visibility, layout manager and scroll
        // state, to show why no row was found.
        if (holder == null) throw new AssertionError("no row " + position + " (rows " + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount())
                + ", children " + rv.getChildCount() + ", size " + rv.getWidth() + "x" + rv.getHeight() + ", shown " + rv.isShown()
                + ", manager " + rv.getLayoutManager() + ", scroll " + rv.getScrollState() + ")");
        return holder.itemView;
    }

    /** Turns the looper for a while (answers from the server on other threads). */
    static void settle(long millis) {
        // Waits on wall-clock time through AppRun.waitUntil, so the looper turns until millis have
        // passed. A millis of 0 or less ends as soon as the clock moves past the start.
        long end = System.currentTimeMillis() + millis;
        AppRun.waitUntil("time passes", () -> System.currentTimeMillis() > end);
    }
}
