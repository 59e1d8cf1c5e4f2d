/*
 * Runs a one-to-one chat screen. It shows the message history in a list, sends text, voice, camera
 * and gallery images through the injected presenter, and shows a tapped image full screen. The
 * presenter reports back through showMessage and showMessages: new messages are appended at the
 * bottom, and older pages are inserted at the top, with pull-down asking for the page before
 * lastMsg. The camera and gallery flows start with startActivityForResult and continue in
 * onActivityResult, and EasyPermissions callbacks gate access to the camera and microphone. While
 * recording, a Handler that keeps rescheduling itself animates the volume icon, and stopVoice and
 * onDestroy must stop it.
 */
package com.dalmedex.alian.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseActivity;
import com.dalmedex.alian.common.ActionSheet;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.msg.ImageEntity;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.chat.adapter.ChatAdapterEx;
import com.dalmedex.alian.ui.chat.component.DaggerChatA2AComponent;
import com.dalmedex.alian.ui.chat.iview.ChatDisplayOriImageView;
import com.dalmedex.alian.ui.chat.iview.ChatInputView;
import com.dalmedex.alian.ui.chat.iview.IViewChatA2A;
import com.dalmedex.alian.ui.chat.module.ChatA2AModule;
import com.dalmedex.alian.ui.chat.presenter.ChatA2APresenter;
import com.dalmedex.alian.util.FileUtils;
import com.dalmedex.alian.util.PlayerManager;
import com.dalmedex.alian.util.ProximitySensor;
import com.dalmedex.alian.view.ChatInput;
import com.dalmedex.android.alian.message.ALConversationType;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.util.FileUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.nereo.multi_image_selector.MultiImageSelector;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import uk.co.senab.photoview.PhotoView;

public class ChatA2AActivity extends BaseActivity
        implements IViewChatA2A, ChatInputView, ChatDisplayOriImageView,EasyPermissions.PermissionCallbacks,
        ActionSheet.ActionSheetListener {

    private static final String TAG = ChatA2AActivity.class.getName();
    /**
     * Request code for the preview screen started by previewCamera. Its result carries either a
     * retake flag or the path and size flag to send.
     */
    private static final int CAMERA_REQUEST_CODE = 32;

    /**
     * onActivityResult uses these request codes, together with CAMERA_REQUEST_CODE, to tell the
     * system camera, the image selector and the preview apart.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE =200 ;
    /**
     * URI of the file the camera writes to. It is set in sendPhoto and read when the capture
     * result arrives.
     */
    private Uri mUriCapture;

    @Bind(R.id.m_chat_func)
    ChatInput mChatFunc;
    @Bind(R.id.m_list_history)
    ListView mListHistory;

    private ChatAdapterEx mChatAdapter;

    private Employee mEmployee;
    /**
     * Peer identifier read from the launching intent. It is used to look up the contact and to
     * initialise the presenter.
     */
    private String mPeerAgent;

    private TextView mTitleTextView;

    @Inject
    ChatA2APresenter mPresenter;
    @Bind(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    @Bind(R.id.m_fl_display)
    FrameLayout mFLDisplay;
    private FrameLayout mPhotoViewLL;
    private PhotoView mPhotoView;

    /**
     * Set while a full-size image loads so that repeated taps start no second load. Both Picasso
     * callbacks clear it.
     */
    private boolean bigImageLoading;

    /**
     * The "mPeerAgent" extra key must match the key that initData reads.
     */
    public static void navToChat(Context context, String identify, ALConversationType type) {
        Intent intent = new Intent(context, ChatA2AActivity.class);
        intent.putExtra("mPeerAgent", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the component around a module bound to this activity and injects mPresenter,
        // which every later step relies on.
        DaggerChatA2AComponent.builder()
                .chatA2AModule(new ChatA2AModule(this))
                .build()
                .inject(this);
    }

    /**
     * Message code for the volume-icon animation loop run by handler.
     */
    private final int VOICEWHAT = 9;

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_chat_a2a, null, false);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.stop();
        PlayerManager.getManager().stop();
        ProximitySensor.stop();
        mChatAdapter.unregister();
        // The handler reposts VOICEWHAT to itself every 300 ms, so the pending message must be
        // removed or the loop keeps touching views after the activity is gone.
        if (handler.hasMessages(VOICEWHAT)) {
            handler.removeMessages(VOICEWHAT);
        }
        super.onDestroy();
    }

    private LinearLayout ll_voice_pop;// 音量pop框
    private ImageView volume;


    /**
     * True when the last history page was full, meaning older messages may remain. It starts
     * false, so a pull made before any page arrives only ends the refresh.
     */
    private boolean isNext;
    /**
     * Topmost, earliest-shown message loaded so far. It is passed to the presenter as the anchor
     * for the next older page.
     */
    private ALMessage lastMsg;

    private void initHeader() {
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (isNext) {
                    mPresenter.getMessage(lastMsg);
                } else {
                    // With no more pages the refresh has to be completed here, because no
                    // showMessages call will come to end it.
                    frame.refreshComplete();
                    showToast("没有更多了");
                }
            }
        });
        ptrFrameLayout.setPullToRefresh(true);
    }

    @Override
    protected void initData() {
        // Pairs the proximity sensor with the player's listener for the life of the screen.
        // onDestroy stops it.
        ProximitySensor.start(this, PlayerManager.getProximitySensorListener());

        ll_voice_pop = findViewById(R.id.ll_voice_pop);
        volume = findViewById(R.id.volume);

        mChatFunc.setInputView(this);
        // The title view has to be found before setTitle uses it further down.
        mTitleTextView = findViewById(R.id.title_bar_title);
        initHeader();

        // The full-screen viewer is inflated once and kept hidden in the display frame.
        // startOriginalImage fills it and shows it, and a tap on the image hides it again.
        mPhotoViewLL = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_display_org_pic, mFLDisplay, false);
        mFLDisplay.addView(mPhotoViewLL, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPhotoViewLL.setVisibility(View.GONE);
        mPhotoView = mPhotoViewLL.findViewById(R.id.m_image_org);
        mPhotoView.setClickable(true);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoViewLL.setVisibility(View.GONE);
            }
        });
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press offers to save the image. The user's choice arrives in
                // onOtherButtonClick.
                ActionSheet.createBuilder(ChatA2AActivity.this, getSupportFragmentManager())
                        .setListener(ChatA2AActivity.this)
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("保存图片到相册")
                        .show();
                return false;
            }
        });

        mPeerAgent = getIntent().getStringExtra("mPeerAgent");
        mEmployee = ContactsManager.getEmployeeByAgent(mPeerAgent);

        // The presenter gets the peer before start so it knows which conversation to load.
        mPresenter.init(mPeerAgent);

        mPresenter.start();

        // If the peer is not in contacts, the title falls back to a default label. mEmployee is
        // then replaced by an empty Employee so the adapter below is built from a non-null object.
        setTitle(mEmployee == null ? "阿联" : mEmployee.mName);
        mEmployee = mEmployee == null ? new Employee() : mEmployee;

        mChatAdapter = new ChatAdapterEx(mEmployee.mName);
        mChatAdapter.setChatDisplayOriImageView(this);
        mListHistory.setAdapter(mChatAdapter);
    }

    @Override
    public void showMessage(final ALMessage message) {
        // A null message only redraws the current list; a real message is appended.
        if (message == null) {
            mChatAdapter.notifyDataSetChanged();
        } else {
            // Posted to the list's queue so the adapter change runs on the UI thread. Incoming
            // messages first mark the conversation read, then the list scrolls to the new last
            // row.
            mListHistory.post(new Runnable() {
                @Override
                public void run() {
                    if (!message.isSelf()){
                        message.getConversation().setReadMessage();
                    }
                    mChatAdapter.addAll(message);
                    mListHistory.smoothScrollToPosition(mChatAdapter.getCount() - 1);
                }
            });
        }
    }

    @Override
    public void showMessages(List<ALMessage> messages) {

        // Ends the pull indicator first, whether or not the page is empty.
        ptrFrameLayout.refreshComplete();
        int len = messages.size();
        if (len>0){
            // Reversing puts the page in display order before it is inserted above the existing
            // rows. For example, 10 older messages go to positions 0–9 and the selection moves to
            // 9, keeping the view at the seam with what was shown before; a single message selects
            // 0.
            Collections.reverse(messages);
            mChatAdapter.insertAll(0,messages);
            mListHistory.requestFocusFromTouch();
            if (lastMsg == null){
                mListHistory.setSelection(len-1>0?len-1:0);
            }else {
                mListHistory.setSelection(len>1?len-1:0);
            }

            // After the reversal, element 0 is the topmost inserted message and becomes the anchor
            // for the next pull.
            lastMsg = messages.get(0);
            if (lastMsg != null && !lastMsg.isSelf()){
                lastMsg.getConversation().setReadMessage();
            }
            // A page shorter than 10 is treated as the last one. For example, 7 returned messages
            // set isNext to false, so the next pull shows the "no more" toast instead of loading.
            if (len<10){
                isNext = false;
            }else {
                isNext = true;
            }
        }

    }

    @Override
    public void onSendMessageSuccess(ALMessage msg) {
        // A null result is ignored.
        if (msg != null) {
            showMessage(msg);
        }
    }

    @Override
    public void onSendMessageFail(int code, String desc, ALMessage msg) {
        showToast("发送失败");
    }

    @Override
    public void sending() {

    }

    @Override
    public void clearAllMessage() {
        mChatAdapter.clear();
    }

    private void setTitle(String title) {
        // Wraps the peer's name in the chat-with caption.
        mTitleTextView.setText("与 " + title + " 聊天");
    }

    public void onTitleBarLeftBtnClick(View view) {
        finish();
    }

    public void onTitleBarRightBtnClick(View view) {

    }

    public void onTitleCenterBtnClick(View view) {

    }

    public void onTitleBarLeftImgBtnClick(View view) {
        finish();
    }

    public void onTitleBarRightImgBtnClick(View view) {

    }

    @Override
    public void sendImage() {

        // Opens the multi-image selector without its camera tile and with nothing preselected. The
        // chosen paths come back under SELECT_IMAGE_ACTIVITY_REQUEST_CODE.
        MultiImageSelector.create()
                .showCamera(false) // 是否显示相机
                .origin(new ArrayList<String>()) // 默认选中的图片
                .start(this, SELECT_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void sendPhoto() {
        String[] perms = {Manifest.permission.CAMERA};
        // Without the camera permission, only a request is made, and the user has to tap again
        // after granting; onPermissionsGranted takes no action for this code.
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Goes on only if some app can handle image capture.
            if (intent_photo.resolveActivity(getPackageManager()) != null) {
                File file = FileUtils.getTempFile(FileUtils.FileType.IMG);
                if(file != null){
                    mUriCapture = Uri.fromFile(file);
                }
                // EXTRA_OUTPUT makes the camera write the full image to this file. The result is
                // then read back from mUriCapture, not from the returned intent.
                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, mUriCapture);
                startActivityForResult(intent_photo, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }else {
            EasyPermissions.requestPermissions(this, "需要拍照权限",RC_CAMERA_PERM , perms);
        }
    }

    @Override
    public void record() {
        requestRecord();
    }

    @Override
    public void sendText() {
        mPresenter.sendTextMessage(mChatFunc.getText().toString());
        // Clears the input once its text has been handed to the presenter.
        mChatFunc.setText("");
    }

    @Override
    public void sendVoice(String filePath, long duration) {
        mPresenter.sendALSoundMsg(filePath, duration);
    }

    @Override
    public void startVoice() {
        ll_voice_pop.setVisibility(View.VISIBLE);
        // The first icon update comes 300 ms after recording starts. The handler then keeps
        // rescheduling itself until stopVoice removes the message.
        handler.sendEmptyMessageDelayed(VOICEWHAT, 300);
    }

    @Override
    public void stopVoice() {
        ll_voice_pop.setVisibility(View.GONE);
        handler.removeMessages(VOICEWHAT);
    }

    @Override
    public void sendEnd() {

    }

    private void previewCamera(ImageEntity imageEntity) {
        Intent intent = new Intent(this, PreviewCameraActivity.class);
        intent.putExtra("image", imageEntity);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored in all three flows.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (mUriCapture != null) {
                    // A capture goes through the preview screen first, where the user confirms or
                    // retakes it.
                    previewCamera(new ImageEntity(mUriCapture.getPath()));
                }
            }else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE){
                if (data != null) {
                    //获取选择器返回的数据
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    //是否发送原图
                    boolean isorg = data.getBooleanExtra("is_org",false);

                    // Each selected path is sent as a separate image message, and all of them
                    // share the same original-size flag.
                    if (paths!=null && paths.size()>0){
                        for (String path:paths){
                            mPresenter.sendImageMessage(path,isorg);
                        }
                    }
                }
            }else if (requestCode == CAMERA_REQUEST_CODE){//在预览界面回来的
                // A retake restarts the capture flow. Otherwise the preview returns the path and
                // size flag to send.
                boolean reset = data.getBooleanExtra("reset", false);
                if (reset) {
                    sendPhoto();
                } else {
                    // 发送图片
                    String path = data.getStringExtra("path");
                    boolean isorg = data.getBooleanExtra("isorg",false);
                    mPresenter.sendImageMessage(path,isorg);
                }
            }
        }
    }

    /**
     * Path of the image last opened full screen. The save action copies this file.
     */
    private String filePath;
    @Override
    public void startOriginalImage(String path) {
        // While a load is in flight, further calls are ignored.
        if (!bigImageLoading) {
            bigImageLoading = true;
            showProgressDialog("图片加载中...");

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            filePath = path;
            // The image is decoded to fit the screen with centerInside and RGB_565, which uses 2
            // bytes per pixel instead of 4, and it is kept out of Picasso's memory cache. For
            // example, a 1080×1920 screen caps the bitmap at about 4 MB.
            Picasso.with(this)
                    .load("file://" + path)
                    .centerInside()
                    .resize(dm.widthPixels, dm.heightPixels)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .into(mPhotoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            bigImageLoading = false;
                            cancelProgressDialog();
                            // The viewer fades in over 360 ms once the bitmap is set.
                            AlphaAnimation animation = new AlphaAnimation(0, 1);
                            animation.setDuration(360);
                            mPhotoViewLL.setAnimation(animation);
                            mPhotoViewLL.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            // On failure, the flag and the dialog are reset so another image can
                            // be opened, and the viewer stays hidden.
                            bigImageLoading = false;
                            cancelProgressDialog();
                        }
                    });
        }
    }

    /**
     * Counter that each handler tick advances. Its value modulo 9 picks the icon, so the icon
     * follows the counter, not the measured loudness.
     */
    private int amp;

    // 根据序号显示对应的音量图标
    private void updateVolumeIcon(int db) {
        switch (db) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
                volume.setImageResource(R.drawable.amp2);
                break;
            case 3:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 4:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 5:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 6:
                volume.setImageResource(R.drawable.amp6);
                break;
            case 7:
                volume.setImageResource(R.drawable.amp7);
                break;
            case 8:
                volume.setImageResource(R.drawable.amp8);
                break;
            default:
                volume.setImageResource(R.drawable.amp8);
                break;
        }
    }

    private static final int POLL_INTERVAL = 300;
    /**
     * Each tick advances amp and reposts itself after POLL_INTERVAL. For example, amp 9 gives 9 %
     * 9 = 0, and the cycle restarts at the lowest icon.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            amp++;
            updateVolumeIcon(amp % 9);
            // 每隔300毫秒刷新音量图标
            handler.sendEmptyMessageDelayed(VOICEWHAT, POLL_INTERVAL);
            return false;
        }
    });

    private void requestRecord() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // isRecord starts true, so when the permission is already held the first call records.
            // After onPermissionsGranted sets it false, the next call only sets it back, and the
            // call after that records.
            if (!isRecord){
               isRecord = true;
            }else {
                mChatFunc.startRecord();
            }
        } else {
            EasyPermissions.requestPermissions((Activity) mContext, "需要录音权限", RC_RECORD_PERM, perms);
        }
    }
    private boolean isRecord = true;
    private static final int RC_SETTINGS_SCREEN = 101;
    private static final int RC_RECORD_PERM = 124;
    private static final int RC_CAMERA_PERM = 125;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_RECORD_PERM){
            isRecord = false;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only for a permanent denial; other denials do nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder((Activity) mContext, "权限设置")
                    .setTitle("提示")
                    .setPositiveButton("去设置")
                    .setNegativeButton("确定",null)
                    .setRequestCode(RC_SETTINGS_SCREEN)
                    .build()
                    .show();
        }

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Acts only after an image has been opened full screen. The index is not read, since there
        // is a single option.
        if (filePath != null){
            // Target folder "picture" at the root of external storage, created if it is missing.
            File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
            if(!file1.isFile()){
                file1.mkdir();
            }

            // The file name is the md5 value that FileUtil computes from filePath plus the
            // source's extension. For example, "/a/b.jpg" keeps ".jpg".
            String substring = filePath.substring(filePath.lastIndexOf("."));
            String md5 = FileUtil.md5(filePath);
            String filename = md5 + substring;

            File file = new File(file1, filename);
            try {
                FileUtils.copyFile(new File(filePath),file,true);
                // The media scanner broadcast makes the gallery list the new file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
                Toast.makeText(this,"保存到本地成功",Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
