/*
 * Exercises the messages tab and one-to-one colleague chats by feeding text messages through
 * TIMManager.deliver, then reading the conversation list, the tab badge and the chat history list.
 * setUp logs in, opens the messages tab and keeps its fragment view in page. The helpers open the
 * top conversation, drive the chat's function panel and speak button, and search view trees. Media
 * come from the tests: pictures are small JPEGs written to disk, the camera is a resolvable
 * activity whose result is handed back through Robolectric shadows, and the recorded voice file is
 * written by hand. An activity started for a result gets it only when the test feeds back the
 * result intent of the activity it started.
 */
package com.dalmedex.alian.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.util.PlayerManager;
import com.dalmedex.alian.util.ProximitySensor;
import com.dalmedex.alian.view.ChatInput;
import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageManager;
import com.dalmedex.stubs.ShadowRequest;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** The messages tab and a chat with a colleague, on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueChatTest {

    /**
     * Account ids are the manager id, an underscore and the login; ME is the logged-in agent.
     */
    private static final String ME = ShadowRequest.MANAGER_ID + "_1001@demo.com";
    private static final String LISI = ShadowRequest.MANAGER_ID + "_1002@demo.com";

    private AppDriver driver;
    private AlianActivity main;
    /**
     * Root view of the messages fragment, set in setUp once the tab click has settled.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        main = driver.loginAs("1001@demo.com", "123456");
        AppDriver.click(main.findViewById(R.id.main_tab_msg));
        AppDriver.settle();
        // Found by the tag "MessageFragment", so every test depends on the fragment being added
        // under that tag.
        page = main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Wraps the text in a one-element message, delivers it from one account to another, then
     * settles so that lists and badges are current before the caller asserts.
     */
    static void receive(String from, String to, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        TIMManager.getInstance().deliver(from, to, msg);
        AppDriver.settle();
    }

    /** The messages tab's unread badge; the list rows hold views of the same id. */
    private TextView badge() {
        // The tab's parent is cast to View, so new_msg is looked up among the tab's siblings.
        return (TextView) ((View) main.findViewById(R.id.main_tab_msg).getParent()).findViewById(R.id.new_msg);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aColleaguesMessagesShowInOneRowWithTheUnreadCountAndTheTabBadge() {
        receive(LISI, ME, "你好");
        receive(LISI, ME, "在吗");
        ListView list = (ListView) page.findViewById(R.id.m_list_colleague);
        // Two messages from one sender make a single row that shows the last text and an unread
        // count of 2.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", text(row, R.id.textView_name));
        assertEquals("在吗", text(row, R.id.textView_message));
        assertEquals("2", text(row, R.id.new_msg));
        // The badge shows the unread total, here 2.
        assertEquals("2", badge().getText().toString());
        assertEquals(View.VISIBLE, badge().getVisibility());
    }

    @Test
    public void aNewMessageMovesItsConversationToTheTopWithoutDuplicatingIt() {
        receive(LISI, ME, "你好");
        receive(ShadowRequest.MANAGER_ID + "_1003@demo.com", ME, "在吗");
        // Message times count in seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the one-second step this message is strictly newer than the other sender's, so its
        // conversation moves to the top. The list still has 2 rows, and the badge counts 1 + 1 + 1
        // = 3.
        receive(LISI, ME, "开会");
        ListView list = (ListView) page.findViewById(R.id.m_list_colleague);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李四", text(list.getAdapter().getView(0, null, list), R.id.textView_name));
        assertEquals("王五", text(list.getAdapter().getView(1, null, list), R.id.textView_name));
        assertEquals("3", badge().getText().toString());
    }

    @Test
    public void aChatSendsTextWithEmojiAndShowsWhatArrives() {
        receive(LISI, ME, "你好");
        ChatA2AActivity chat = openFirstChat();
        // The chat title is built around the colleague's display name.
        assertEquals("与 李四 聊天", ((TextView) chat.findViewById(R.id.title_bar_title)).getText().toString());
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);
        assertEquals(1, history.getAdapter().getCount());

        EditText input = (EditText) chat.findViewById(R.id.edit_input);
        input.setText("收到");
        AppDriver.click(chat.findViewById(R.id.btn_emoji));
        ViewPager pages = (ViewPager) chat.findViewById(R.id.viewPager_emoji);
        GridView emoji = null;
        // The pager can hold children that are not grids; the loop keeps the last GridView it
        // finds, and if there is none, emoji stays null and the click below throws
        // NullPointerException.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView) {
                emoji = (GridView) pages.getChildAt(i);
            }
        }
        // The first emoji appends its code text to what was typed, so "收到" becomes "收到[微笑]".
        emoji.performItemClick(emoji.getAdapter().getView(0, null, emoji), 0, 0);
        assertEquals("收到[微笑]", input.getText().toString());
        AppDriver.click(chat.findViewById(R.id.text_send));
        AppDriver.settle();
        // One received and one sent message give 2 rows.
        assertEquals(2, history.getAdapter().getCount());

        receive(LISI, ME, "好的");
        // A message that arrives while the chat is open is appended as row 3, and the
        // conversation's unread count stays 0.
        assertEquals(3, history.getAdapter().getCount());
        View last = history.getAdapter().getView(2, null, history);
        assertEquals("好的", text(last, R.id.textView_text_content));
        assertTrue(TIMManager.getInstance().getConversation(com.tencent.imsdk.TIMConversationType.C2C, LISI).getUnreadMessageNum() == 0);
    }

    @Test
    public void pullingDownLoadsOlderMessagesUntilThereAreNoMore() throws Exception {
        // Twelve messages, numbered 1 to 12, oldest first.
        for (int i = 1; i <= 12; i++) {
            receive(LISI, ME, "第" + i + "条");
        }
        ChatA2AActivity chat = openFirstChat();
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);
        // The first page holds the newest 10, numbers 3 to 12, so the top row is 12 - 10 + 1 = 3.
        assertEquals(10, history.getAdapter().getCount());
        assertEquals("第3条", text(history.getAdapter().getView(0, null, history), R.id.textView_text_content));

        // The frame's own scrolling never settles under Robolectric, so the pull is handed to its handler.
        PtrFrameLayout frame = (PtrFrameLayout) history.getParent();
        // Reads the private field by reflection, so a renamed field in the pull-to-refresh library
        // fails here with NoSuchFieldException.
        Field handlerField = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handlerField.setAccessible(true);
        PtrHandler handler = (PtrHandler) handlerField.get(frame);
        // The first pull loads the 2 older messages: 10 + 2 = 12 rows, with message 1 on top.
        handler.onRefreshBegin(frame);
        AppDriver.settle();
        assertEquals(12, history.getAdapter().getCount());
        assertEquals("第1条", text(history.getAdapter().getView(0, null, history), R.id.textView_text_content));

        // A second pull finds nothing older: the count stays 12 and the toast says there is no
        // more.
        handler.onRefreshBegin(frame);
        AppDriver.settle();
        assertEquals(12, history.getAdapter().getCount());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // Past the oldest message the page is empty, and it is still handed on.
        List<Integer> pages = new ArrayList<>();
        // Asks directly for 10 messages older than the top row; success with an empty list adds
        // its size 0, so pages reads "[0]". If onError ran instead, pages would stay empty and
        // read "[]".
        ALMessageManager.getInstance().getALA2AConversation(LISI).getMessage(10, 0, (ALMessage) history.getAdapter().getItem(0),
                new ALValueCallBack<List<ALMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<ALMessage> page) {
                        pages.add(page.size());
                    }
                });
        AppDriver.settle();
        assertEquals("[0]", pages.toString());
    }

    /** Opens the chat at the top of the colleagues' conversation list. */
    private ChatA2AActivity openFirstChat() {
        // Taps row 0 through a view built by the adapter, with id 0; next() then takes the chat
        // that opens.
        ListView list = (ListView) page.findViewById(R.id.m_list_colleague);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return (ChatA2AActivity) driver.next();
    }

    /** Opens the chat's function panel and taps the entry at this position (相册, 拍照, 退出). */
    static void chooseFunction(Activity chat, int position) {
        // image_func opens the grid_func panel, whose entry positions are listed above.
        AppDriver.click(chat.findViewById(R.id.image_func));
        GridView functions = (GridView) chat.findViewById(R.id.grid_func);
        // The position is passed both as the position and as the item id.
        functions.performItemClick(functions.getAdapter().getView(position, null, functions), position, position);
    }

    /** Writes a small JPEG picture to the file. */
    static void writePicture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 ARGB bitmap, compressed to JPEG at quality 90; try-with-resources closes
            // the stream even when compress throws.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Holds the chat's speak button for three seconds and lets go: a voice message of 3''. */
    static void recordVoice(Activity chat) throws Exception {
        // image_voice swaps the text input for the speak button.
        AppDriver.click(chat.findViewById(R.id.image_voice));
        View speak = chat.findViewById(R.id.edit_speak);
        // Pressing down starts a recording, and the app stores the file path in ChatInput's
        // voiceName.
        AppDriver.touch(speak, MotionEvent.ACTION_DOWN);
        // Robolectric's recorder writes nothing: put the sound where the app records it.
        Field name = ChatInput.class.getDeclaredField("voiceName");
        name.setAccessible(true);
        // voiceName is read from the ChatInput view m_chat_func; three bytes make the file exist
        // and be non-empty.
        Files.write(new File((String) name.get(chat.findViewById(R.id.m_chat_func))).toPath(), new byte[]{1, 2, 3});
        // The button is held for three seconds of looper time, which becomes the length 3''.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Lifting the finger ends the recording and sends it.
        AppDriver.touch(speak, MotionEvent.ACTION_UP);
        AppDriver.settle();
    }

    @Test
    public void aVoiceMessageIsRecordedWhileHeldSentWithItsLengthAndPlayedOnTheRightOutput() throws Exception {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // Adds a proximity sensor, without which getDefaultSensor below would return null.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        receive(LISI, ME, "你好");
        ChatA2AActivity chat = openFirstChat();
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);
        recordVoice(chat);
        // One received message plus the voice message give 2 rows.
        assertEquals(2, history.getAdapter().getCount());
        View voice = history.getAdapter().getView(1, null, history);
        AppDriver.settle();
        assertEquals("3''", text(voice, R.id.voice_length));
        // Tapping the voice bubble starts playback through PlayerManager.
        voice.findViewById(R.id.ll_voice).performClick();
        AppDriver.settle();
        assertTrue(PlayerManager.getManager().isPlaying());

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // A reading of 0 puts sound on the earpiece: communication mode with the speaker off.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        // A reading of 5 turns the speaker back on.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertTrue(audio.isSpeakerphoneOn());
        // A headset plug broadcast with state 1 sets normal mode and turns the speaker off.
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppDriver.settle();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        // Closing the chat lets go of the sensor.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
        // The listener checked is the ProximitySensor singleton.
        assertFalse(shadowOf(sensors).hasListener(ProximitySensor.getInstance()));
    }

    @Test
    public void aMessageWhileTheAppIsInTheBackgroundGivesANotification() {
        NotificationManager notifications = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counted first, so notifications from earlier steps don't affect the check.
        int shown = shadowOf(notifications).getAllNotifications().size();
        // The static foreground flag is set directly, so the next message is handled as if the app
        // were in the background.
        ALianApplication.isAppOnForeground = false;
        receive(LISI, ME, "在吗");
        assertEquals(shown + 1, shadowOf(notifications).getAllNotifications().size());
        // The notification needs its channel "15" to have been created.
        assertTrue(notifications.getNotificationChannel("15") != null);
    }

    @Test
    public void aPictureFromTheAlbumIsSentThenOpensFullSizeAndIsSavedToTheGallery() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdirs makes sure the folder exists before the two pictures are written for the picker
        // to list.
        dcim.mkdirs();
        for (String name : new String[]{"photo1.jpg", "photo2.jpg"}) {
            writePicture(new File(dcim, name));
        }
        receive(LISI, ME, "发张图");
        ChatA2AActivity chat = openFirstChat();
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);
        // Entry 0 of the function panel is the album.
        chooseFunction(chat, 0);

        Activity picker = driver.next();
        // The picker's views are found by type: the first ListView in its content, depth first.
        ListView pictures = (ListView) find(picker.findViewById(android.R.id.content), v -> v instanceof ListView);
        // Both pictures are selected, at positions 0 and 1.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        // The first Button in the picker confirms the selection and opens the preview.
        find(picker.findViewById(android.R.id.content), v -> v instanceof Button).performClick();
        Activity preview = driver.next();
        AppDriver.settle();
        // The first picture is dropped and the other goes as the original.
        preview.findViewById(R.id.cb_select).performClick();
        preview.findViewById(R.id.cb_pic_org).performClick();
        preview.findViewById(R.id.commit).performClick();
        // The preview's result is fed to the picker under the intent that the picker started it
        // with.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // One path is left in select_result, and is_org is set for the original size.
        assertEquals(1, shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result").size());
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("is_org", false));
        // The picker's result goes on to the chat, which sends the picture.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.settle();
        // One received message plus the picture give 2 rows.
        assertEquals(2, history.getAdapter().getCount());
        View sent = history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history);
        assertTrue(sent.findViewById(R.id.imageView_pic_content) != null);

        sent.findViewById(R.id.imageView_pic_content).performClick();
        View full = chat.findViewById(R.id.m_image_org);
        // The full-size view shows only when its parent becomes visible; the loop polls up to 50
        // times at 100 ms each, about 5 seconds, settling between tries.
        for (int i = 0; i < 50 && ((View) full.getParent()).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            AppDriver.settle();
        }
        assertEquals(View.VISIBLE, ((View) full.getParent()).getVisibility());
        // Held for one second of looper time before release, a long press that brings up the save
        // option.
        AppDriver.touch(full, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.touch(full, MotionEvent.ACTION_UP);
        AppDriver.settle();
        // The save entry is found by its text, and the toast confirms the save.
        find(chat.findViewById(android.R.id.content), v -> v instanceof TextView && "保存图片到相册".equals(((TextView) v).getText().toString())).performClick();
        assertEquals("保存到本地成功", ShadowToast.getTextOfLatestToast());
        // The save goes to a picture folder under external storage, which must hold exactly one
        // file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "picture").listFiles();
        assertEquals(1, saved.length);
    }

    /**
     * The device's media provider, which Android asks to scan a file:// capture output for an app
     * that targets below 30; here it answers with the file's own uri.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Whatever the method, arg is taken as a file path and returned as a file Uri under
         * EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Plays the camera app: writes a photo where the capture intent asks and returns it. */
    private static void takePhoto(Activity chat) throws Exception {
        // Takes the intent the chat started for a result, which must be the image capture action.
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is a file Uri, so its path is where the photo is written; RESULT_OK comes
        // back with no data, leaving the file as the result.
        writePicture(new File(output.getPath()));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoIsPreviewedRetakenAndSent() throws Exception {
        // Registers MediaScanner under the media store authority, so calls made to that provider
        // reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Gives the capture intent an activity to resolve to; the package and class names are
        // arbitrary.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        receive(LISI, ME, "拍一张");
        ChatA2AActivity chat = openFirstChat();
        ListView history = (ListView) chat.findViewById(R.id.m_list_history);
        // Entry 1 of the function panel takes a photo.
        chooseFunction(chat, 1);

        takePhoto(chat);
        Activity preview = driver.next();
        // m_text_reset retakes: its result goes back to the chat, which starts the capture again
        // for the second takePhoto.
        preview.findViewById(R.id.m_text_reset).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        takePhoto(chat);
        preview = driver.next();
        // The title bar's right button accepts the photo, and its result sends it as row 2.
        preview.findViewById(R.id.title_bar_right_btn).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        AppDriver.settle();
        assertEquals(2, history.getAdapter().getCount());
        View sent = history.getAdapter().getView(1, null, history);
        assertTrue(sent.findViewById(R.id.imageView_pic_content) != null);
    }

    /** The first view in the tree, depth first, that matches. */
    private static View find(View view, Predicate<View> wanted) {
        // Pre-order: a view is tested before its children, so a matching parent wins over a
        // matching child, and the search returns null when nothing matches.
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
