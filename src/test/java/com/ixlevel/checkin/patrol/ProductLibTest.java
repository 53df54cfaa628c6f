package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.fmcg.CategoryAndProduct;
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
        Intent open = new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ProductLibFragment.class.getName());
        FragmentContentActivity lib = (FragmentContentActivity) AppRun.start(open);
        AppRun.waitUntil("the categories show", () -> Patrol.row(lib.getWindow().getDecorView(),
                o -> o instanceof CategoryAndProduct && ((CategoryAndProduct) o).IsCategory && "饮料".equals(((CategoryAndProduct) o).ProductCategory.Name)) != null);
        Patrol.tapRow(lib, o -> o instanceof CategoryAndProduct && ((CategoryAndProduct) o).IsCategory && "饮料".equals(((CategoryAndProduct) o).ProductCategory.Name));
        AppRun.waitUntil("the category's products show", () -> Patrol.row(lib.getWindow().getDecorView(),
                o -> o instanceof CategoryAndProduct && !((CategoryAndProduct) o).IsCategory && "矿泉水 550ml".equals(((CategoryAndProduct) o).Product.Name)) != null);
        Patrol.tapRow(lib, o -> o instanceof CategoryAndProduct && !((CategoryAndProduct) o).IsCategory && "矿泉水 550ml".equals(((CategoryAndProduct) o).Product.Name));
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the product's fields are filled", () -> AppRun.texts(detail).contains("6901234567892"));
        AppRun.print("product detail", detail);
        assertTrue(AppRun.texts(detail).contains("矿泉水 550ml"));
        assertTrue(AppRun.texts(detail).contains("饮料"));
    }
}
