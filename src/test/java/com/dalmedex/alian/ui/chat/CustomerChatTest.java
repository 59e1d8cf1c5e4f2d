/*
 * Drives a customer chat through the app under Robolectric. Each test logs in as agent 1001, opens
 * the messages tab and has the back end raise a question from CUSTOMER. It then opens the
 * ChatA2CActivity that a tap on the customer list starts, and checks what its history shows. The
 * helpers shows, showsWithin and rowsWith read that history by inflating every adapter row fresh.
 * The tests cover a session ended by hand, a session ended by the timer, and pictures and voice in
 * both directions.
 */
package com.dalmedex.alian.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.stubs.ShadowRequest;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A WeChat customer's session: the question, the conversation, messages both ways, its end. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatTest {

    /**
     * The agent's IM identity, built from the manager id and the login account, and the receiver
     * of every message the tests deliver from the customer.
     */
    private static final String ME = ShadowRequest.MANAGER_ID + "_1001@demo.com";
    /**
     * The customer's IM identifier, used both to raise the question and as the sender and
     * conversation peer.
     */
    private static final String CUSTOMER = "o_wx_001";

    private AppDriver driver;
    /**
     * Root view of the messages fragment, set in setUp; the customer and colleague lists are
     * looked up in it.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        AlianActivity main = driver.loginAs("1001@demo.com", "123456");
        AppDriver.click(main.findViewById(R.id.main_tab_msg));
        // Settling lets the tab switch attach the fragment, so the lookup by tag below finds a
        // view.
        AppDriver.settle();
        page = main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private static String text(View row, int id) {
        // Throws if the row has no view with this id, so callers only pass ids every row carries.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** True when a row of the chat shows the text, as a notice or as a message. */
    private static boolean shows(ListView history, String wanted) {
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row, so the check reads what the
            // adapter would draw now rather than a recycled view.
            View row = history.getAdapter().getView(i, null, history);
            // Notice rows carry no text content view, so this can be null; the && in the test
            // below binds tighter than ||, and the cast only runs when the view exists.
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
        // The returned invoke id is what the back end later records as closed, which ties the end
        // of the chat to this question.
        String invokeId = ShadowRequest.questionBuild(CUSTOMER, 8, "订单查询");
        AppDriver.settle();
        assertEquals(1, driver.backEnd.questions.size());
        // Gives the customer row a last message to show before any chat is opened.
        ColleagueChatTest.receive(CUSTOMER, ME, "请问订单到哪了");

        AppDriver.click(page.findViewById(R.id.m_text_customer));
        ListView list = (ListView) page.findViewById(R.id.m_list_customer);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the customer's display name rather than the raw identifier in CUSTOMER.
        assertEquals("小王", text(row, R.id.m_text_name));
        assertEquals("请问订单到哪了", text(row, R.id.m_text_last_msg));
        // A customer's message must not also appear among colleagues.
        assertEquals(0, ((ListView) page.findViewById(R.id.m_list_colleague)).getAdapter().getCount());

        list.performItemClick(row, 0, 0);
        // The next activity started by the item click is the customer chat screen.
        ChatA2CActivity chat = (ChatA2CActivity) driver.next();
        assertEquals("小王(微信端用户)", ((TextView) chat.findViewById(R.id.title_bar_title)).getText().toString());
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);
        assertTrue(shows(history, "与客户 小王 的会话已建立"));

        ((EditText) chat.findViewById(R.id.edit_input)).setText("已发货");
        AppDriver.click(chat.findViewById(R.id.text_send));
        // Sending completes through posted work, so the history is only checked after settling.
        AppDriver.settle();
        assertTrue(shows(history, "已发货"));

        // Function index 2 opens a confirm dialog here, and its right button ends the session.
        ColleagueChatTest.chooseFunction(chat, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.msg_dialog_btn_right).performClick();
        AppDriver.settle();
        // After the end, the function panel is hidden, the back end has the session closed, and
        // the history shows the closing notice.
        assertEquals(View.GONE, chat.findViewById(R.id.m_chat_func).getVisibility());
        assertTrue(driver.backEnd.closedSessions.contains(invokeId));
        assertTrue(shows(history, "会话已结束"));
    }

    /** Waits in real time, the session timer's, until the chat shows the text. */
    private static boolean showsWithin(ListView history, String wanted, long millis) throws InterruptedException {
        // Polls every 200 ms and settles each time, so work that the timer posts to the main
        // looper runs. The final call reports the state after the last settle even when the
        // deadline passed.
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
        // These are static fields, so they apply to every session started after this point in the
        // same run; the 25 s wait below is longer than both values together (10 + 5 = 15 s).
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
        // Reads up to the 10 latest messages of the conversation with the customer. An error is
        // ignored, which leaves the list empty and makes the assertion below fail.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, CUSTOMER).getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                sent.addAll(messages);
            }
        });
        // Settling runs the callback if it was posted rather than called at once.
        AppDriver.settle();
        StringBuilder notices = new StringBuilder();
        for (TIMMessage message : sent) {
            // The isSelf test sits in the loop condition, so a message the agent did not send
            // contributes no elements at all.
            for (int i = 0; message.isSelf() && i < message.getElementCount(); i++) {
                if (message.getElement(i) instanceof TIMCustomElem) {
                    notices.append(new String(((TIMCustomElem) message.getElement(i)).getData(), StandardCharsets.UTF_8));
                }
            }
        }
        // The notice goes out as a custom element whose UTF-8 data is a JSON object with the text
        // and type "system".
        assertTrue(notices.toString().contains("{\"msg\":\"您好，客服正忙，请稍候，我们会尽快回复您。\",\"type\":\"system\"}"));
        assertEquals(View.GONE, chat.findViewById(R.id.m_chat_func).getVisibility());
        assertTrue(driver.backEnd.closedSessions.contains(invokeId));
    }

    /** The history's rows that hold a view with this id. */
    private static int rowsWith(ListView history, int id) {
        // Counts rows rather than messages: a row counts once if it holds any view with the id.
        int n = 0;
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            if (history.getAdapter().getView(i, null, history).findViewById(id) != null) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void picturesAndVoiceGoBothWays() throws Exception {
        ShadowRequest.questionBuild(CUSTOMER, 8, "订单查询");
        AppDriver.settle();
        // writePicture fills the file, so the image element below points at a real picture path.
        File picture = new File(page.getContext().getCacheDir(), "customer.jpg");
        ColleagueChatTest.writePicture(picture);
        File sound = new File(page.getContext().getCacheDir(), "customer.amr");
        // A three-byte file is enough to give the voice element an existing path.
        Files.write(sound.toPath(), new byte[]{1, 2, 3});
        TIMMessage pictureMessage = new TIMMessage();
        TIMImageElem image = new TIMImageElem();
        image.setPath(picture.getPath());
        pictureMessage.addElement(image);
        // Both messages are delivered from the customer to the agent before the chat is opened, so
        // they come in as incoming history.
        TIMManager.getInstance().deliver(CUSTOMER, ME, pictureMessage);
        TIMMessage voiceMessage = new TIMMessage();
        TIMSoundElem voice = new TIMSoundElem();
        voice.setPath(sound.getPath());
        voice.setDuration(4);
        voiceMessage.addElement(voice);
        TIMManager.getInstance().deliver(CUSTOMER, ME, voiceMessage);
        AppDriver.settle();

        AppDriver.click(page.findViewById(R.id.m_text_customer));
        ListView list = (ListView) page.findViewById(R.id.m_list_customer);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChatA2CActivity chat = (ChatA2CActivity) driver.next();
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);
        // The history fills in after the chat screen starts, so it is counted only after settling.
        AppDriver.settle();
        assertEquals(1, rowsWith(history, R.id.imageView_pic_content));
        assertEquals(1, rowsWith(history, R.id.voice_length));

        // Function index 0 starts a picker for a result. The result below reuses the intent that
        // the chat started and passes back a list holding one path in "select_result".
        ColleagueChatTest.chooseFunction(chat, 0);
        // What the picker, as in a colleague's chat, returns.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        AppDriver.settle();
        // Two picture rows: the one received and the one just sent.
        assertEquals(2, rowsWith(history, R.id.imageView_pic_content));

        // recordVoice sends a voice message from the chat, which makes one voice row each way.
        ColleagueChatTest.recordVoice(chat);
        assertEquals(2, rowsWith(history, R.id.voice_length));
    }
}
