/*
 * Tests the contacts tab under Robolectric, after logging in as 1001 and opening the tab. setUp
 * keeps the contacts fragment's view in page, and every test reaches the lists, search box, side
 * bar, add button and department link from there. The helpers row, search, customerDetail,
 * openAdd, field and pickAddress wrap the repeated UI steps. Outcomes depend on the back end's
 * data, and its down list makes a chosen path fail until it is cleared. The tests cover sorting
 * and the side bar, search, customer detail and calling, adding and refusing customers, editing,
 * and the department screens.
 */
package com.dalmedex.alian.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.ALClient;
import com.litesuits.orm.db.assit.QueryBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;

/** The contacts tab: colleagues and customers, customer detail, add and edit, departments. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private AppDriver driver;
    /**
     * Kept so a test can find the contacts fragment again and call its onResume.
     */
    private AlianActivity main;
    /** The contacts page: the messages page has lists with the same ids. */
    private View page;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        main = driver.loginAs("1001@demo.com", "123456");
        AppDriver.click(main.findViewById(R.id.main_tab_contact));
        AppDriver.settle();
        // Looked up after settling, once the tab click has attached the fragment; searching this
        // view rather than main avoids hitting the messages page's lists with the same ids.
        page = main.getSupportFragmentManager().findFragmentByTag("ContactsFragment").getView();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Two overloads of one lookup: one reads from a view such as a row, the other from a whole
     * screen.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A null convertView inflates a new row on each call, so two calls give two different row
        // views.
        return list.getAdapter().getView(position, null, list);
    }

    private static void search(EditText box, String query) {
        box.setText(query);
        // Fires the search action on the box as the keyboard's search key would, sending it to the
        // box's editor action listener.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private CustomerDetailActivity customerDetail(String name) {
        // Switches to the customer list first, since the colleague list is the one shown
        // otherwise.
        AppDriver.click(page.findViewById(R.id.m_text_customer));
        ListView customers = (ListView) page.findViewById(R.id.m_list_customer);
        for (int i = 0; i < customers.getAdapter().getCount(); i++) {
            if (text(row(customers, i), R.id.textView_name).equals(name)) {
                // Clicks the tip icon of a freshly inflated row; the returned screen is the next
                // activity started.
                row(customers, i).findViewById(R.id.image_tip).performClick();
                return (CustomerDetailActivity) driver.next();
            }
        }
        // No row with that name fails the test with the name as its message.
        throw new AssertionError(name);
    }

    @Test
    public void colleaguesAreSortedAToZWithLettersAndTheSideBarJumps() {
        ListView colleagues = (ListView) page.findViewById(R.id.m_list_colleague);
        assertEquals(5, colleagues.getAdapter().getCount());
        // Latin "Alice" sorts before the Chinese names, which sort by the initial of their pinyin:
        // 李 L, 王 W, 张 Z, 赵 Z.
        String[] names = {"Alice", "李四", "王五", "张三", "赵六"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(colleagues, i), R.id.textView_name));
        }
        assertEquals("W", text(row(colleagues, 2), R.id.textview_letter));
        // The letter header shows only on the first row of a letter; row 4 follows row 3 under Z,
        // so its header is hidden.
        assertEquals(View.GONE, row(colleagues, 4).findViewById(R.id.rl_letter).getVisibility());

        View sideBar = page.findViewById(R.id.m_sidebar);
        // Aims at the middle of slot 22 of 27 equal slots. With A in slot 0, slot 22 is W; for a
        // 540 px bar, y = 540 × 22.5 / 27 = 450.
        float y = sideBar.getHeight() * 22.5f / 27;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The touched letter is shown in the overlay, and the list is moved to the first W row at
        // position 2.
        assertEquals("W", text(page.findViewById(R.id.m_text_letter), R.id.m_text_letter));
        assertEquals(2, colleagues.getSelectedItemPosition());
    }

    @Test
    public void searchFindsByNameOrNumberAndAnEmptySearchSaysSo() {
        EditText box = (EditText) page.findViewById(R.id.search_edit);
        AppDriver.click(page.findViewById(R.id.m_text_customer));
        // The customer tab is active, so "陈" searches customers by name; the colleague search
        // below matches a phone number.
        search(box, "陈");
        ListView customers = (ListView) page.findViewById(R.id.m_list_customer);
        assertEquals(1, customers.getAdapter().getCount());
        assertEquals("陈小姐", text(row(customers, 0), R.id.textView_name));
        AppDriver.click(page.findViewById(R.id.m_text_colleague));
        search(box, "13800000004");
        ListView colleagues = (ListView) page.findViewById(R.id.m_list_colleague);
        assertEquals(1, colleagues.getAdapter().getCount());
        assertEquals("赵六", text(row(colleagues, 0), R.id.textView_name));
        // A query of only a space counts as empty and is refused with a toast.
        search(box, " ");
        assertEquals("搜索的字符串不能空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomersDetailShowsTheServersDataAndRecentCallsAndCalls() throws Exception {
        // Her mobile was changed on another device after the sync, so no stored customer has it.
        new URL(driver.backEnd.url() + "/customer/edit?customer_id=501&mobile=13900000009&customer_name="
                + URLEncoder.encode("陈小姐", "UTF-8")).openStream().close();
        CustomerDetailActivity detail = customerDetail("陈小姐");
        assertEquals("chen@example.com", text(detail, R.id.m_text_email));
        assertEquals("女", text(detail, R.id.m_text_gender));
        // The detail takes the number from the server and shows it in groups of 3, 4 and 4 digits.
        assertEquals("139 0000 0009", text(detail, R.id.m_text_mobile));
        assertEquals(1, ((ListView) detail.findViewById(R.id.m_list_recentcall)).getAdapter().getCount());
        AppDriver.click(detail.findViewById(R.id.m_btn_call));
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_call_yuyin).performClick();
        // For a customer the ll_call_yuyin choice only shows a toast, while ll_call_wanglou below
        // starts the call.
        assertEquals("功能不可用", ShadowToast.getTextOfLatestToast());
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_call_wanglou).performClick();
        CallingActivity calling = (CallingActivity) driver.next();
        // The call goes to the server's new number, not to any stored one.
        assertEquals("13900000009", ALClient.getInstance().getActiveCallSession().getIdentify());
        AppDriver.click(calling.findViewById(R.id.m_text_hang_phone));
        AppDriver.settle();
        // After hang-up the call is recorded once as a stranger's history under that number.
        assertEquals(1, ALianApplication.liteOrm.query(new QueryBuilder<>(StrangerHistory.class)
                .whereEquals("mStrangerNum", "13900000009")).size());
    }

    private AddCustomerActivity openAdd() {
        AppDriver.click(page.findViewById(R.id.m_text_customer));
        AppDriver.click(page.findViewById(R.id.image_contacts_add));
        return (AddCustomerActivity) driver.next();
    }

    private static EditText field(View form, int include, int id) {
        // Several included layouts reuse the id m_edit_name, so the include's id selects which
        // field is meant.
        return (EditText) form.findViewById(include).findViewById(id);
    }

    /** Picks a province on the wheel by dragging it rows up, then OK. */
    private void pickAddress(View address, int rows) {
        AppDriver.click(address);
        View pop = shadowOf(driver.app).getLatestPopupWindow().getContentView();
        View wheel = pop.findViewById(R.id.wheel_province);
        // One wheel row is taken as a fifth of the wheel's height, with at least 1 px, so a
        // zero-height wheel still moves.
        int step = Math.max(1, wheel.getHeight() / 5);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 500, 0));
        // Drags up by rows × step plus one extra pixel, passing just beyond the row boundary. For
        // a 250 px wheel, step is 50 and two rows move from y 500 to 399.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 5, 500 - rows * step - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, 500 - rows * step - 1, 0));
        pop.findViewById(R.id.text_addr_ok).performClick();
    }

    @Test
    public void aNewCustomerWithAnAddressIsSavedAndListed() {
        AddCustomerActivity add = openAdd();
        field(add.findViewById(android.R.id.content), R.id.layout_name, R.id.m_edit_name).setText("孙小姐");
        // Her number called in before as a stranger's.
        field(add.findViewById(android.R.id.content), R.id.layout_mobile, R.id.m_edit_num).setText("13700000009");
        field(add.findViewById(android.R.id.content), R.id.layout_email, R.id.m_edit_name).setText("sun@example.com");
        field(add.findViewById(android.R.id.content), R.id.layout_company, R.id.m_edit_name).setText("临时公司");
        // Dragging two rows up selects the province that reads "广东", with "广州" as its city.
        pickAddress(add.findViewById(R.id.m_text_address), 2);
        assertEquals("广东 广州", text(add, R.id.m_text_address));
        // The first save fails; the company is cleared before the second.
        driver.backEnd.down.add("/customer/add");
        AppDriver.click(add.findViewById(R.id.title_bar_right_btn));
        AppDriver.settle();
        assertFalse(add.isFinishing());
        driver.backEnd.down.clear();
        // The company is emptied before the second save, which must then store no company name.
        field(add.findViewById(android.R.id.content), R.id.layout_company, R.id.m_edit_name).setText("");
        AppDriver.click(add.findViewById(R.id.title_bar_right_btn));
        AppDriver.settle();
        assertEquals("添加客户成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        BaseCustomer saved = ContactsManager.getCustomerByPhone("13700000009");
        assertEquals("孙小姐", saved.mName);
        // The back end assigns id 504.
        assertEquals(504, saved.ID);
        assertTrue(Utils.isStringInvalid(saved.company_name));
        // The earlier call from her number now shows as a customer history row for 504, carrying
        // that call's invoke id.
        assertEquals("h-1001-02", ALianApplication.liteOrm.query(new QueryBuilder<>(CustomerHistory.class)
                .whereEquals("mCustomerId", 504)).get(0).mInvokeId);
        // onResume is called directly to reload the list; the new customer makes the count 4.
        main.getSupportFragmentManager().findFragmentByTag("ContactsFragment").onResume();
        assertEquals(4, ((ListView) page.findViewById(R.id.m_list_customer)).getAdapter().getCount());
    }

    @Test
    public void theAddFormRefusesAMissingNameAndMalformedNumbersAndEmail() {
        AddCustomerActivity add = openAdd();
        View form = add.findViewById(android.R.id.content);
        field(form, R.id.layout_mobile, R.id.m_edit_num).setText("13900000008");
        // Clears earlier toasts, so the check below shows that a missing name produces no toast at
        // all.
        ShadowToast.reset();
        AppDriver.click(add.findViewById(R.id.title_bar_right_btn));
        assertNull(ShadowToast.getLatestToast());
        field(form, R.id.layout_name, R.id.m_edit_name).setText("钱先生");
        // Ten digits are refused as a malformed mobile.
        field(form, R.id.layout_mobile, R.id.m_edit_num).setText("1390000000");
        AppDriver.click(add.findViewById(R.id.title_bar_right_btn));
        assertEquals("手机格式不对!", ShadowToast.getTextOfLatestToast());
        field(form, R.id.layout_mobile, R.id.m_edit_num).setText("13900000008");
        // An address with nothing after "@" is refused.
        field(form, R.id.layout_email, R.id.m_edit_name).setText("qian@");
        AppDriver.click(add.findViewById(R.id.title_bar_right_btn));
        assertEquals("邮箱格式不对", ShadowToast.getTextOfLatestToast());
        AppDriver.settle();
        // None of the three refused saves stored the customer.
        assertNull(ContactsManager.getCustomerByPhone("13900000008"));
        View bar = add.findViewById(R.id.title_bar);
        // The right button ends exactly at the title bar's right edge.
        assertEquals(bar.getWidth(), add.findViewById(R.id.title_bar_right_btn).getRight());
        // A down and up touch on the title bar through AppDriver.touch closes the form.
        AppDriver.touch(bar, MotionEvent.ACTION_DOWN);
        AppDriver.touch(bar, MotionEvent.ACTION_UP);
        AppDriver.settle();
        assertTrue(add.isFinishing());
    }

    @Test
    public void editingACustomerFillsTheFormFromTheServerAndSaves() {
        CustomerDetailActivity detail = customerDetail("刘先生");
        AppDriver.click(detail.findViewById(R.id.title_bar_right_btn));
        EditCustomerActivity edit = (EditCustomerActivity) driver.next();
        View form = edit.findViewById(android.R.id.content);
        assertEquals("刘先生", field(form, R.id.layout_name, R.id.m_edit_name).getText().toString());
        // The edit form is filled from the server, including the address.
        assertEquals("广东 广州", text(edit, R.id.m_text_address));
        field(form, R.id.layout_name, R.id.m_edit_name).setText("刘总");
        field(form, R.id.layout_age, R.id.m_edit_name).setText("40");
        AppDriver.click(edit.findViewById(R.id.title_bar_right_btn));
        AppDriver.settle();
        assertEquals("修改客户资料成功！", ShadowToast.getTextOfLatestToast());
        // The rename is stored locally under the customer's id 502.
        assertEquals("刘总", ContactsManager.getCustomerByID(502).mName);
        // A customer with no birthday is saved with the age left empty.
        AppDriver.click(customerDetail("周总").findViewById(R.id.title_bar_right_btn));
        EditCustomerActivity noBirthday = (EditCustomerActivity) driver.next();
        // A customer with no birthday opens with an empty age, and saving it still succeeds.
        assertEquals("", field(noBirthday.findViewById(android.R.id.content), R.id.layout_age, R.id.m_edit_name).getText().toString());
        AppDriver.click(noBirthday.findViewById(R.id.title_bar_right_btn));
        AppDriver.settle();
        assertEquals("修改客户资料成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void departmentsLeadToAMembersDetailWhoCanBeCalledAndMessaged() {
        AppDriver.click(page.findViewById(R.id.text_contacts_depart));
        EmployeeGroupActivity groups = (EmployeeGroupActivity) driver.next();
        // Three departments are listed, and the agent's own department is shown apart from them.
        assertEquals(3, ((ListView) groups.findViewById(R.id.m_list_department)).getAdapter().getCount());
        assertEquals("客服一部", text(groups, R.id.m_text_self_department));
        AppDriver.click(groups.findViewById(R.id.m_text_self_department));
        EmployeeGroupDetailActivity members = (EmployeeGroupDetailActivity) driver.next();
        ListView list = (ListView) members.findViewById(R.id.m_list_contacts);
        // The own department has two members, with 李四 first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李四", text(row(list, 0), R.id.textView_name));
        list.performItemClick(row(list, 0), 0, 0);
        EmployeeDetailActivity colleague = (EmployeeDetailActivity) driver.next();
        assertEquals("李四", text(colleague, R.id.m_text_name));
        assertEquals(1, ((ListView) colleague.findViewById(R.id.m_list_recentcall)).getAdapter().getCount());

        AppDriver.click(colleague.findViewById(R.id.m_btn_send_msg));
        Intent chat = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(ChatA2AActivity.class.getName(), chat.getComponent().getClassName());
        // Sending a message starts a ChatA2AActivity with the colleague's account in "mPeerAgent".
        assertEquals("1002@demo.com", chat.getStringExtra("mPeerAgent"));
        AppDriver.click(colleague.findViewById(R.id.m_btn_call));
        // For a colleague the same ll_call_yuyin choice that only toasts for a customer starts a
        // call to the colleague's account.
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_call_yuyin).performClick();
        assertTrue(driver.next() instanceof CallingActivity);
        assertEquals("1002@demo.com", ALClient.getInstance().getActiveCallSession().getIdentify());
    }
}
