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
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.stubs.ShadowRequest;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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

    /** Waits in real time, the session timer's, until the chat shows the text. */
    private static boolean showsWithin(ListView history, String wanted, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!shows(history, wanted) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            AppDriver.settle();
        }
        return shows(history, wanted);
    }

    @Test
    public void aSilentSessionGetsTheNoticeAndThenEnds() throws Exception {
        // As a login config of 10 and 5 seconds sets them.
        A2CTimerTask.MAXTIME = 10;
        A2CTimerTask.ENDTIME = 5;
        String invokeId = ShadowRequest.questionBuild(CUSTOMER, 8, "订单查询");
        AppDriver.settle();
        ColleagueChatTest.receive(CUSTOMER, ME, "请问订单到哪了");
        AppDriver.click(page.findViewById(R.id.m_text_customer));
        ListView list = (ListView) page.findViewById(R.id.m_list_customer);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChatA2CActivity chat = (ChatA2CActivity) driver.next();
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);

        assertTrue(showsWithin(history, "会话已结束", 25000));
        // The notice, the company's text from the back end, went to the customer before the end.
        List<TIMMessage> sent = new ArrayList<>();
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, CUSTOMER).getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                sent.addAll(messages);
            }
        });
        AppDriver.settle();
        StringBuilder notices = new StringBuilder();
        for (TIMMessage message : sent) {
            for (int i = 0; message.isSelf() && i < message.getElementCount(); i++) {
                if (message.getElement(i) instanceof TIMCustomElem) {
                    notices.append(new String(((TIMCustomElem) message.getElement(i)).getData(), StandardCharsets.UTF_8));
                }
            }
        }
        assertTrue(notices.toString().contains("{\"msg\":\"您好，客服正忙，请稍候，我们会尽快回复您。\",\"type\":\"system\"}"));
        assertEquals(View.GONE, chat.findViewById(R.id.m_chat_func).getVisibility());
        assertTrue(driver.backEnd.closedSessions.contains(invokeId));
    }
}
