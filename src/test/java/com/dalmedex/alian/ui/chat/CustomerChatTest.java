package com.dalmedex.alian.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.stubs.ShadowRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A WeChat customer's session: the question, the conversation, messages both ways, its end. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatTest {

    private static final String ME = ShadowRequest.MANAGER_ID + "_1001@demo.com";
    private static final String CUSTOMER = "o_wx_001";

    private AppDriver driver;
    private View page;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        AlianActivity main = driver.loginAs("1001@demo.com", "123456");
        AppDriver.click(main.findViewById(R.id.main_tab_msg));
        AppDriver.settle();
        page = main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** True when a row of the chat shows the text, as a notice or as a message. */
    private static boolean shows(ListView history, String wanted) {
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            View row = history.getAdapter().getView(i, null, history);
            View content = row.findViewById(R.id.textView_text_content);
            if (text(row, R.id.textView_send_time).equals(wanted)
                    || content != null && ((TextView) content).getText().toString().equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCustomersSessionRunsFromTheQuestionToItsEnd() {
        String invokeId = ShadowRequest.questionBuild(CUSTOMER, 8, "订单查询");
        AppDriver.settle();
        assertEquals(1, driver.backEnd.questions.size());
        ColleagueChatTest.receive(CUSTOMER, ME, "请问订单到哪了");

        AppDriver.click(page.findViewById(R.id.m_text_customer));
        ListView list = (ListView) page.findViewById(R.id.m_list_customer);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小王", text(row, R.id.m_text_name));
        assertEquals("请问订单到哪了", text(row, R.id.m_text_last_msg));

        list.performItemClick(row, 0, 0);
        ChatA2CActivity chat = (ChatA2CActivity) driver.next();
        assertEquals("小王(微信端用户)", ((TextView) chat.findViewById(R.id.title_bar_title)).getText().toString());
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);
        assertTrue(shows(history, "与客户 小王 的会话已建立"));

        ((EditText) chat.findViewById(R.id.edit_input)).setText("已发货");
        AppDriver.click(chat.findViewById(R.id.text_send));
        AppDriver.settle();
        assertTrue(shows(history, "已发货"));

        AppDriver.click(chat.findViewById(R.id.image_func));
        GridView functions = (GridView) chat.findViewById(R.id.grid_func);
        functions.performItemClick(functions.getAdapter().getView(2, null, functions), 2, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.msg_dialog_btn_right).performClick();
        AppDriver.settle();
        assertEquals(View.GONE, chat.findViewById(R.id.m_chat_func).getVisibility());
        assertTrue(driver.backEnd.closedSessions.contains(invokeId));
        assertTrue(shows(history, "会话已结束"));
    }
}
