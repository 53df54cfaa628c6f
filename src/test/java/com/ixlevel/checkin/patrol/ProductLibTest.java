/*
 * Browses the product library by starting FragmentContentActivity with ProductLibFragment named in
 * its extras. In one test a category is tapped, then its product, and the product's detail screen
 * must show its name, category and barcode. In select-many mode, the same product is tapped twice
 * across two loads of its category, and the selection count must still read one product. Rows are
 * found by the item their adapter holds, not by their text.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.fmcg.CategoryAndProduct;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.fragment.fmcc.product.ProductLibFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FMCG product library (reached only from the legacy work tab, so opened directly): category, product, detail. */
@RunWith(RobolectricTestRunner.class)
public class ProductLibTest {

    @Test
    public void browsingACategoryOpensAProductsDetail() {
        AppRun.signIn();
        // EXTRA_FRAGMENT_NAME tells FragmentContentActivity which fragment to host, so the library
        // opens without the tab that normally leads to it.
        Intent open = new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ProductLibFragment.class.getName());
        FragmentContentActivity lib = (FragmentContentActivity) AppRun.start(open);
        // Category rows have IsCategory set and carry their name on ProductCategory. Product rows
        // have IsCategory cleared and carry theirs on Product.
        AppRun.waitUntil("the categories show", () -> Patrol.row(lib.getWindow().getDecorView(),
                o -> o instanceof CategoryAndProduct && ((CategoryAndProduct) o).IsCategory && "饮料".equals(((CategoryAndProduct) o).ProductCategory.Name)) != null);
        Patrol.tapRow(lib, o -> o instanceof CategoryAndProduct && ((CategoryAndProduct) o).IsCategory && "饮料".equals(((CategoryAndProduct) o).ProductCategory.Name));
        AppRun.waitUntil("the category's products show", () -> Patrol.row(lib.getWindow().getDecorView(),
                o -> o instanceof CategoryAndProduct && !((CategoryAndProduct) o).IsCategory && "矿泉水 550ml".equals(((CategoryAndProduct) o).Product.Name)) != null);
        Patrol.tapRow(lib, o -> o instanceof CategoryAndProduct && !((CategoryAndProduct) o).IsCategory && "矿泉水 550ml".equals(((CategoryAndProduct) o).Product.Name));
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        // The wait is on the barcode text because it is one of the fields filled once the detail
        // loads.
        AppRun.waitUntil("the product's fields are filled", () -> AppRun.texts(detail).contains("6901234567892"));
        AppRun.print("product detail", detail);
        assertTrue(AppRun.texts(detail).contains("矿泉水 550ml"));
        assertTrue(AppRun.texts(detail).contains("饮料"));
    }

    @Test
    public void aProductTappedAgainAfterItsCategoryReloadsIsPickedOnce() {
        AppRun.signIn();
        // Opened as a visit's order opens it, to pick several products.
        Intent open = new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ProductLibFragment.class.getName())
                .putExtra("IsSelectMode", true).putExtra("PRODUCT_SELECTMANY", true);
        FragmentContentActivity lib = (FragmentContentActivity) AppRun.start(open);
        AppRun.waitUntil("the categories show", () -> Patrol.row(lib.getWindow().getDecorView(), FmcgOrderTest.category("饮料")) != null);
        Patrol.tapRow(lib, FmcgOrderTest.category("饮料"));
        AppRun.waitUntil("the category's products show", () -> Patrol.row(lib.getWindow().getDecorView(), FmcgOrderTest.product("矿泉水 550ml")) != null);
        Object[] row = Patrol.row(lib.getWindow().getDecorView(), FmcgOrderTest.product("矿泉水 550ml"));
        // Patrol.row gives the row's AdapterView at index 0 and its position at index 1. The item
        // held there is kept so the reload can be recognised later.
        Object first = ((AdapterView<?>) row[0]).getItemAtPosition((Integer) row[1]);
        Patrol.tapRow(lib, FmcgOrderTest.product("矿泉水 550ml"));
        // The category tapped again lists its products afresh, and the same product is tapped there.
        Patrol.tapRow(lib, FmcgOrderTest.category("饮料"));
        AppRun.waitUntil("the category's products come again", () -> {
            Object[] r = Patrol.row(lib.getWindow().getDecorView(), FmcgOrderTest.product("矿泉水 550ml"));
            // The wait ends only when the row holds a different object from the one first seen
            // (compared by reference), which proves the category's products were loaded afresh.
            return r != null && ((AdapterView<?>) r[0]).getItemAtPosition((Integer) r[1]) != first;
        });
        // This second tap is on a new object for the same product, so the count must still be one
        // kind of product, not two.
        Patrol.tapRow(lib, FmcgOrderTest.product("矿泉水 550ml"));
        TextView count = lib.findViewById(R.id.selected_count);
        // Runs a layout pass so that isShown and getHeight report real values for the count view.
        Erp.layout(lib.getWindow().getDecorView());
        assertTrue(count.isShown() && count.getHeight() > 0);
        assertEquals("1 种商品", count.getText().toString());
    }
}
