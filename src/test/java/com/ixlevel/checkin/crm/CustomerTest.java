/*
 * Tests the customer screens under the 客户 tile against the rows in the test server's store:
 * creating a customer and opening it from the list, editing its details, adding a contact from its
 * home page, and changing who is in charge of it. Most tests insert a customer owned by the
 * signed-in employee 20650 and use openHome to reach it the way a user would. The assertions then
 * read the stored JsonObject, which shows whether each edit reached the server row itself.
 */
package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateCustomerActivity;
import com.ixlevel.checkin.activity.CustomerHomeActivity;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Customers: the 客户 tile of the 应用 tab lists them, creates one and opens its home page. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @Test
    public void createsACustomerThatTheListAndItsHomePageShow() {
        ContainerActivity list = AppRun.openVisitTile("客户");
        ListView rows = list.findViewById(R.id.customer_listview);
        // The list loads from the server, so it is waited on before checking for the seeded
        // customer.
        AppRun.waitUntil("the customers arrive", () -> rows.getAdapter().getCount() > 0);
        assertTrue(AppRun.texts(list).contains("华联超市"));

        AppRun.click(list, R.id.customer_add_customer);
        CreateCustomerActivity form = AppRun.follow(CreateCustomerActivity.class);
        AppRun.type(form, R.id.new_customer_name_edit, "新客户甲");
        AppRun.type(form, R.id.new_customer_phone_edit, "13812345678");
        AppRun.type(form, R.id.address_edit, "广州市中山路8号");
        AppRun.type(form, R.id.people_text, "30");
        CrmRun.choose(form, R.id.category_text, 1);
        CrmRun.choose(form, R.id.industry_text, 2);
        AppRun.click(form, R.id.new_customer_submit_btn);
        AppRun.waitUntil("the customer is created", form::isFinishing);
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        JsonObject kept = AppRun.server().store.find("Customer", "Name", "新客户甲");
        assertNotNull(kept);
        assertEquals("13812345678", kept.get("TelNumber").getAsString());
        // The category chosen at index 1 is kept as CategoryID 2, so the index and the stored ID
        // differ by one in this data.
        assertEquals(2, kept.get("CategoryID").getAsInt());
        assertEquals(30, kept.get("NumberOfPeople").getAsInt());

        // The search button reloads the list, which now holds the new customer.
        AppRun.click(list, R.id.customer_sd);
        AppRun.waitUntil("the list shows the new customer", () -> AppRun.texts(list).contains("新客户甲"));
        int position = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Finds the new customer by its adapter item rather than by the rows on screen, so it
            // works even when that row is off screen.
            if ("新客户甲".equals(((Customer) rows.getAdapter().getItem(i)).Name)) position = i;
        }
        // performItemClick does not need a row view, and the position is passed as the row ID as
        // well.
        rows.performItemClick(null, position, position);
        CustomerHomeActivity home = AppRun.follow(CustomerHomeActivity.class);
        // The home page counts as loaded once its GetCustomerHome request shows up in the server
        // log.
        AppRun.waitUntil("the customer home loads", () -> AppRun.server().calls().toString().contains("GetCustomerHome"));
        AppRun.print("customer home", home);
        assertTrue(AppRun.texts(home).contains("新客户甲"));
    }

    @Test
    public void editsACustomersDetailsFromItsHomePage() {
        JsonObject kept = AppRun.server().store.insert("Customer", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "Name", "东方便利店", "TelNumber", "02066660000", "Address", "广州市东风路3号", "EmployeeID", 20650,
                "EmployeeName", "张三", "CategoryID", 2, "IndustryID", 1, "NumberOfPeople", 8,
                "CreateTime", standin.Store.now(), "UpdateTime", standin.Store.now(), "cpIds", java.util.List.of(20650)));
        CustomerHomeActivity home = openHome("东方便利店");

        AppRun.click(home, R.id.btnMenu);
        CrmRun.tapInLatestDialog("查看客户详情");
        com.ixlevel.checkin.activity.CustomerInfoActivity info = AppRun.follow(com.ixlevel.checkin.activity.CustomerInfoActivity.class);
        // The first tap switches the info screen into editing and the second one saves.
        AppRun.click(info, R.id.customerInfo_actionButton);
        AppRun.type(info, R.id.customerInfo_phone, "13855556666");
        AppRun.type(info, R.id.customerInfo_numberOfPeople, "12");
        AppRun.type(info, R.id.customerInfo_remark, "周末客流大");
        AppRun.click(info, R.id.customerInfo_actionButton);
        AppRun.waitUntil("the customer is saved", () -> "客户资料已更新".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("13855556666", kept.get("TelNumber").getAsString());
        assertEquals(12, kept.get("NumberOfPeople").getAsInt());
        assertEquals("周末客流大", kept.get("Remark").getAsString());
        // The category was never touched, so it must come through the save unchanged.
        assertEquals(2, kept.get("CategoryID").getAsInt());
        // After the save the action button reads 编辑 again, so the screen has left edit mode.
        assertEquals("编辑", ((android.widget.Button) info.findViewById(R.id.customerInfo_actionButton)).getText().toString());
    }

    @Test
    public void aContactAddedFromTheHomePageIsCountedThere() {
        AppRun.server().store.insert("Customer", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "Name", "西城果蔬店", "TelNumber", "02055550000", "Address", "广州市西城路9号", "EmployeeID", 20650,
                "EmployeeName", "张三", "CategoryID", 2, "IndustryID", 1, "NumberOfPeople", 6,
                "CreateTime", standin.Store.now(), "UpdateTime", standin.Store.now(), "cpIds", java.util.List.of(20650)));
        CustomerHomeActivity home = openHome("西城果蔬店");
        android.widget.TextView contacts = home.findViewById(R.id.tvContact);
        com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout refresh = home.findViewById(R.id.swipe_refresh);
        // Waits for both the refresh to end and a count of 0, so the 1 checked later can only come
        // from the reload after the contact is added.
        AppRun.waitUntil("the statuses load", () -> !refresh.isRefreshing() && "0".equals(contacts.getText().toString()));

        AppRun.click(home, R.id.btnMenu);
        CrmRun.tapInLatestDialog("新建联系人");
        com.ixlevel.checkin.activity.CreateContactActivity form = AppRun.follow(com.ixlevel.checkin.activity.CreateContactActivity.class);
        AppRun.type(form, R.id.name_edit, "何店长");
        AppRun.type(form, R.id.phone_edit, "13711112222");
        AppRun.type(form, R.id.position_edit, "店长");
        AppRun.click(form, R.id.submit_btn);
        // Hands the form's result back to the home page, which has to reload its counts to show 1.
        AppRun.returnResult(home, form);
        AppRun.waitUntil("the home page counts the new contact", () -> "1".equals(contacts.getText().toString()));
        // The count must be visible with a height above zero, not just hold the right text.
        assertTrue(contacts.isShown() && contacts.getHeight() > 0);
    }

    @Test
    public void handsACustomerToAnotherPrincipal() {
        JsonObject kept = AppRun.server().store.insert("Customer", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "Name", "南城粮油店", "TelNumber", "02077770000", "Address", "广州市南城路5号", "EmployeeID", 20650,
                "EmployeeName", "张三", "CategoryID", 2, "IndustryID", 1, "NumberOfPeople", 5,
                "CreateTime", standin.Store.now(), "UpdateTime", standin.Store.now(), "cpIds", java.util.List.of(20650)));
        CustomerHomeActivity home = openHome("南城粮油店");

        AppRun.click(home, R.id.llPrincipal);
        com.ixlevel.checkin.activity.PrincipalListActivity principals = AppRun.follow(com.ixlevel.checkin.activity.PrincipalListActivity.class);
        // The picker is opened from btn_action on the principal list, and its result is handed
        // back to that list.
        CrmRun.pickEmployees(principals, R.id.btn_action, "李四");
        // cpIds goes from [20650] to [20651], so the chosen employee replaces the old principal
        // instead of being added.
        AppRun.waitUntil("the principals are kept", () -> "[20651]".equals(kept.get("cpIds").toString()));
        AppRun.waitUntil("the list shows the new principal", () -> AppRun.texts(principals).contains("李四"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** 应用 → 客户: scrolls to the named customer, taps it and waits until its home page loads. */
    private static CustomerHomeActivity openHome(String name) {
        ContainerActivity list = AppRun.openVisitTile("客户");
        ListView rows = list.findViewById(R.id.customer_listview);
        // scrollTo is repeated until the list has loaded and the customer's row is on screen,
        // since tapRow cannot reach rows that are not drawn.
        AppRun.waitUntil("the list shows the customer", () -> CrmRun.scrollTo(rows, name));
        CrmRun.tapRow(rows, name);
        CustomerHomeActivity home = AppRun.follow(CustomerHomeActivity.class);
        // This checks the whole call log, so any GetCustomerHome call made earlier in the same
        // test would also end the wait.
        AppRun.waitUntil("the customer home loads", () -> AppRun.server().calls().toString().contains("GetCustomerHome"));
        return home;
    }
}
