package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.EmployeeInfoActivity;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.view.department.DepartmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.IntFunction;

/** Company directory: the 通讯录 tile lists the company's employees and opens one's page. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Test
    public void listsTheEmployeesAndOpensOne() {
        ContainerActivity directory = AppRun.openVisitTile("通讯录");
        ListView people = directory.findViewById(R.id.contacts_listview_people);
        AppRun.waitUntil("the employees arrive", () -> AppRun.texts(people).contains("李四"));
        // The list is longer than the screen: scrolled to each name as a user would.
        assertTrue(CrmRun.scrollTo(people, "王五"));

        assertTrue(CrmRun.scrollTo(people, "李四"));
        CrmRun.tapRow(people, "李四");
        EmployeeInfoActivity info = AppRun.follow(EmployeeInfoActivity.class);
        AppRun.print("employee", info);
        assertEquals("李四", ((Employee) info.getIntent().getSerializableExtra("Intent_Key_Employee")).Name);
        // The page reads the person from the phone's staff table, which the directory filled.
        String tel = standin.Store.text(AppRun.server().store.find("Employee", "ID", 20651), "TelNumber");
        assertEquals("李四", ((TextView) info.findViewById(R.id.employee_name_text)).getText().toString());
        assertEquals(tel, ((TextView) info.findViewById(R.id.tel_text)).getText().toString());
    }

    /** A sub-department tapped while a search is still being grouped, then the search shows. */
    @Test
    public void aSubDepartmentTappedWhileASearchIsGrouped() throws InterruptedException {
        AppRun.server().store.insert("EmployeeGroup", standin.Store.row("ID", 3, "CompanyID", standin.Store.COMPANY_ID,
                "ParID", 1, "Level", 2, "Name", "华东组"));
        AppRun.server().store.insert("Employee", standin.Store.row("CompanyID", standin.Store.COMPANY_ID, "GroupID", 3,
                "GroupName", "华东组", "Name", "钱七", "PinYin", "qianqi", "FirstLetters", "QQ"));
        ContainerActivity directory = AppRun.openVisitTile("通讯录");
        AppRun.click(directory, R.id.contacts_tab_btn1);
        ViewPager pager = directory.findViewById(R.id.contacts_listview_department).findViewById(R.id.vp);
        IntFunction<ListView> page = i -> ((DepartmentPagerAdapter) pager.getAdapter()).v_pager[i];
        AppRun.waitUntil("the departments arrive", () -> pager.getAdapter() != null && CrmRun.scrollTo(page.apply(0), "销售一部"));
        CrmRun.tapRow(page.apply(0), "销售一部");
        AppRun.waitUntil("销售一部 opens", () -> page.apply(1) != null && CrmRun.scrollTo(page.apply(1), "华东组"));

        AppRun.type(directory, R.id.searchEt, "王");
        // The search is grouped on another thread, which is done well before the tap; its answer
        // waits on the main looper.
        Thread.sleep(500);
        CrmRun.tapRow(page.apply(1), "华东组");
        AppRun.waitUntil("the search shows", () -> CrmRun.scrollTo(page.apply(0), "王五"));
        assertFalse(CrmRun.scrollTo(page.apply(0), "李四"));
    }

    @Test
    public void theSearchPassesOverAColleagueWithNoPhone() {
        // A colleague whose phone number was never recorded.
        AppRun.server().store.insert("Employee", standin.Store.row("CompanyID", standin.Store.COMPANY_ID, "GroupID", 1,
                "GroupName", "销售一部", "Name", "赵六", "PinYin", "zhaoliu", "FirstLetters", "ZL"));
        ContainerActivity directory = AppRun.openVisitTile("通讯录");
        ListView people = directory.findViewById(R.id.contacts_listview_people);
        AppRun.waitUntil("the employees arrive", () -> AppRun.texts(people).contains("李四"));

        AppRun.type(directory, R.id.searchEt, "王五");
        AppRun.idle();
        assertTrue(people.isShown() && people.getHeight() > 0);
        assertTrue(AppRun.texts(people).contains("王五"));
        assertFalse(AppRun.texts(people).contains("李四"));
    }
}
