/*
 * Runs a chat screen with one peer. It asks the presenter for the peer's profile, builds the list
 * adapter from the reply, then starts the presenter, which sends messages back through
 * showMessage, showMessages and refreshEnding. Older history loads one page per pull-to-refresh,
 * and pagerIndex, isNext and lastMsg carry the paging state between pages. Input callbacks turn
 * text, voice, gallery picks and camera shots into presenter sends, with runtime permission checks
 * for the camera and the microphone. A full-screen overlay shows a tapped image at screen size and
 * can copy it into a public picture folder.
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
import android.support.annotation.UiThread;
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
import com.dalmedex.alian.entity.msg.ImageEntity;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.chat.adapter.ChatA2CAdapterEx;
import com.dalmedex.alian.ui.chat.component.DaggerChatA2CComponent;
import com.dalmedex.alian.ui.chat.iview.ChatDisplayOriImageView;
import com.dalmedex.alian.ui.chat.iview.ChatInputView;
import com.dalmedex.alian.ui.chat.iview.IViewChatA2C;
import com.dalmedex.alian.ui.chat.module.ChatA2CModule;
import com.dalmedex.alian.ui.chat.presenter.ChatA2CPresenter;
import com.dalmedex.alian.util.FileUtils;
import com.dalmedex.alian.util.PlayerManager;
import com.dalmedex.alian.util.ProximitySensor;
import com.dalmedex.alian.view.ChatInput;
import com.dalmedex.android.alian.A2CQuestion;
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.android.alian.message.ALConversationType;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALTextMessage;
import com.dalmedex.android.alian.pop.PopNotify;
import com.dalmedex.android.alian.util.FileUtil;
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

public class ChatA2CActivity extends BaseActivity implements IViewChatA2C, ChatInputView,
        ChatDisplayOriImageView, ActionSheet.ActionSheetListener,
        EasyPermissions.PermissionCallbacks {
    private static final String TAG = ChatA2AActivity.class.getName();

    @Bind(R.id.m_chat_func)
    ChatInput mChatFunc;
    @Bind(R.id.m_list_history)
    ListView mListHistory;
    @Bind(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Counter that the voice handler steps on every poll; its value mod 9 picks the volume frame.
     */
    private int amp;
    /**
     * Zero-based page number sent with lastMsg when older history is requested; it goes up only
     * after a full page arrives, and clearAllMessage sets it back to 0.
     */
    public int pagerIndex = 0;
    private String mPeerAgent;
    private ChatA2CAdapterEx mChatAdapter;
    private static final int RC_RECORD_PERM = 124;
    private static final int RC_CAMERA_PERM = 125;
    private static final int RC_SETTINGS_SCREEN = 101;
    /**
     * Delay in milliseconds between volume animation frames while recording.
     */
    private static final int POLL_INTERVAL = 300;

    private final int VOICEWHAT = 9;
    private LinearLayout ll_voice_pop;
    private ImageView volume;

    private FrameLayout mPhotoViewLL;
    private TextView mTitleTextView;
    /**
     * Stays false until a page of 20 or more messages arrives, so a pull before that only ends the
     * refresh and shows a toast.
     */
    private boolean isNext;
    /**
     * Message at the top of the list after the last history page; the presenter gets it as the
     * anchor for the next page.
     */
    private ALMessage lastMsg;
    private PhotoView mPhotoView;
    /**
     * Set while an image load is running, so repeated taps don't start a second load or a second
     * progress dialog.
     */
    private boolean bigImageLoading;


    /**
     * Starts this screen; the peer id goes in the mPeerAgent extra, which initData reads back.
     */
    public static void navToChat(Context context, String identify, ALConversationType type) {
        Intent intent = new Intent(context, ChatA2CActivity.class);
        intent.putExtra("mPeerAgent", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Inject
    ChatA2CPresenter mPresenter;

    @Bind(R.id.m_fl_display)
    FrameLayout mFLDisplay;


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Fills mPresenter from the injection graph, with this activity passed into the module.
        DaggerChatA2CComponent.builder()
                .appComponent(appComponent)
                .chatA2CModule(new ChatA2CModule(this))
                .build()
                .inject(this);
    }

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
        // Stops the presenter, playback and the proximity sensor. The adapter exists only after a
        // user-info callback has run, hence the null check.
        mPresenter.stop();
        PlayerManager.getManager().stop();
        ProximitySensor.stop();
        if (mChatAdapter != null) {
            mChatAdapter.unregister();
        }
        super.onDestroy();
    }

    private void initHeader() {
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Fetches the next page anchored at lastMsg; the reply lands in showMessages,
                // which also ends the refresh.
                if (isNext) {
                    mPresenter.getMessage(lastMsg, pagerIndex);
                } else {
                    // With no more history the spinner must be closed here, since no showMessages
                    // call will follow.
                    frame.refreshComplete();
                    showToast("没有更多了");
                }
            }
        });
        ptrFrameLayout.setPullToRefresh(true);
    }

    @Override
    protected void initData() {
        PopNotify.cancelAllNotify(this);
        ProximitySensor.start(this, PlayerManager.getProximitySensorListener());
        mChatFunc.setVoiceVisible(true);
        ll_voice_pop = findViewById(R.id.ll_voice_pop);
        volume = findViewById(R.id.volume);
        // Hands this activity to the input widget as its ChatInputView, so the widget's callbacks
        // reach this activity's send and record methods.
        mChatFunc.setInputView(this);
        mChatFunc.addFuncFinish();
        mTitleTextView = findViewById(R.id.title_bar_title);
        initHeader();

        // The image overlay is inflated once, inserted as child 0 of mFLDisplay filling it, and
        // kept GONE until startOriginalImage has a bitmap to show.
        mPhotoViewLL = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_display_org_pic, mFLDisplay, false);

        mFLDisplay.addView(mPhotoViewLL, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPhotoViewLL.setVisibility(View.GONE);
        mPhotoView = mPhotoViewLL.findViewById(R.id.m_image_org);
        mPhotoView.setClickable(true);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the image closes the overlay.
                mPhotoViewLL.setVisibility(View.GONE);
            }
        });
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActionSheet.createBuilder(ChatA2CActivity.this, getSupportFragmentManager())
                        .setListener(ChatA2CActivity.this)
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("保存图片到相册")
                        .show();
                // Returning false reports the long press as not consumed, after the sheet is
                // shown.
                return false;
            }
        });

        // Order matters: the presenter is set up with the peer and the logged-in manage id before
        // the profile is requested. The profile callbacks then create the adapter and start the
        // presenter.
        mPeerAgent = getIntent().getStringExtra("mPeerAgent");
        mPresenter.init(mPeerAgent, LoginManager.getInfoModel().getManageId());
        mPresenter.getUserInfo(mPeerAgent);
    }

    @Override
    public void showMessage(final ALMessage message) {
        // A null message only redraws the current rows. Otherwise the append is posted to the
        // list's queue and the list then scrolls to the new last row, for example position 11 when
        // there are 12 rows.
        if (message == null) {
            mChatAdapter.notifyDataSetChanged();
        } else {
            mListHistory.post(new Runnable() {
                @Override
                public void run() {
                    mChatAdapter.addAll(message);
                    mListHistory.smoothScrollToPosition(mChatAdapter.getCount() - 1);
                }
            });
        }
    }

    @Override
    public void showMessages(List<ALMessage> messages) {
        // The spinner is closed first, so it stops even for an empty or all-null page.
        ptrFrameLayout.refreshComplete();
        // Nulls are gathered during the loop and removed in one step afterwards, since removing
        // inside the for-each would throw ConcurrentModificationException.
        List<ALMessage> nullMessages = new ArrayList<>();
        for (ALMessage m : messages) {
            if (m == null) {
                nullMessages.add(m);
            }
        }
        messages.removeAll(nullMessages);
        int len = messages.size();
        if (len > 0) {
            // The page is reversed and then inserted at index 0, so its order is flipped relative
            // to how it arrived and the existing rows shift down by len.
            Collections.reverse(messages);
            mChatAdapter.insertAll(0, messages);
            mListHistory.requestFocusFromTouch();
            // Both branches select row len-1, the last inserted row, which keeps the earlier
            // messages just below it: len 20 gives 19 and len 1 gives 0.
            if (lastMsg == null)
                mListHistory.setSelection(len - 1 > 0 ? len - 1 : 0);
            else
                mListHistory.setSelection(len > 1 ? len - 1 : 0);
            // After the reverse, index 0 is the row now at the top of the list, and it becomes the
            // anchor for the next page.
            lastMsg = messages.get(0);
            // a page shorter than 20 messages means there is no older history
            if (len < 20) {
                isNext = false;
            } else {
                // Example: a first full page of 20 moves pagerIndex from 0 to 1 and allows the
                // next pull, while a page of 7 stops paging.
                pagerIndex++;
                isNext = true;
            }
        }
    }

    @Override
    public void onSendMessageSuccess(ALMessage message) {
        // If this peer has an entry in the shared A2CTimerTask map, a successful send sets that
        // question's time back to 0; peers without an entry are left as they are.
        if (A2CTimerTask.map.containsKey(mPeerAgent)) {
            A2CQuestion question = A2CTimerTask.map.get(mPeerAgent);
            question.time = 0;
            A2CTimerTask.map.put(mPeerAgent, question);
        }
    }

    @Override
    public void onSendMessageFail(int code, String desc, ALMessage message) {
        showToast("发送失败");
    }

    @Override
    public void sending() {

    }

    @Override
    public void clearAllMessage() {
        pagerIndex = 0;
        mChatAdapter.clear();
    }

    private void setTitle(String note, String friendUser) {
        // Shows the note followed by friendUser and a fixed suffix inside parentheses.
        this.mTitleTextView.setText(note + "(" + friendUser + "端用户)");
    }

    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    @Override
    public void sendImage() {
        // Opens the gallery picker without its camera tile and with nothing preselected; the
        // choices come back under SELECT_IMAGE_ACTIVITY_REQUEST_CODE.
        MultiImageSelector.create()
                .showCamera(false)
                .origin(new ArrayList<String>())
                .start(this, SELECT_IMAGE_ACTIVITY_REQUEST_CODE);

    }

    private Uri mUriCapture;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    @Override
    public void sendPhoto() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent_photo.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File tempFile = FileUtils.getTempFile(FileUtils.FileType.IMG);
                if (tempFile != null) {
                    // If no temp file can be made, mUriCapture keeps its earlier value, which is
                    // null on the first call.
                    mUriCapture = Uri.fromFile(tempFile);
                }

                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, mUriCapture);
                startActivityForResult(intent_photo, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要拍照权限", RC_CAMERA_PERM, perms);
        }
    }

    /**
     * Starts true, so a record request with the permission already held begins recording.
     * onPermissionsGranted clears it, and the next request then only sets it back to true without
     * recording.
     */
    private boolean isRecord = true;

    @Override
    public void record() {
        requestRecord();
    }

    @Override
    public void sendText() {
        // Sends whatever text the field holds, then clears the field.
        mPresenter.sendTextMessage(mChatFunc.getText().toString());
        mChatFunc.setText("");
    }

    @Override
    public void sendEnd() {
        // The cancel handler does nothing; confirming hides the input bar and asks the presenter
        // to shut the chat down.
        showMsgDialog("", "是否要关闭此会话？", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatFunc.setVisibility(View.GONE);
                mPresenter.shutDownChat();
            }
        }, false);
    }

    @Override
    public void sendVoice(String filePath, long time) {
        mPresenter.sendALSoundMsg(filePath, time);
    }

    @Override
    public void startVoice() {
        ll_voice_pop.setVisibility(View.VISIBLE);
        // Starts the volume animation loop. Each handled message queues the next one, so only the
        // removeMessages call in stopVoice ends it.
        handler.sendEmptyMessageDelayed(VOICEWHAT, POLL_INTERVAL);
    }

    @Override
    public void stopVoice() {
        ll_voice_pop.setVisibility(View.GONE);
        handler.removeMessages(VOICEWHAT);
    }

    private static final int CAMERA_REQUEST_CODE = 32;
    /**
     * Shows the captured photo for confirmation; the answer comes back under CAMERA_REQUEST_CODE.
     */
    private void previewCamera(ImageEntity image) {
        Intent intent = new Intent(this, PreviewCameraActivity.class);
        intent.putExtra("image", image);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera, picker or preview is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (mUriCapture != null) {
                    previewCamera(new ImageEntity(mUriCapture.getPath()));
                }
            } else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (data != null) {
                    // The picker returns paths under select_result and the original-size flag
                    // under is_org; each path is sent as its own image message.
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    boolean isorg = data.getBooleanExtra("is_org", false);
                    if (path != null && path.size() > 0) {
                        for (String p : path)
                            mPresenter.sendImageMessage(p, isorg);
                    }
                }
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                // The preview either asks to reset, which reopens the camera through sendPhoto, or
                // returns a path and an isorg flag to send.
                boolean reset = data.getBooleanExtra("reset", false);
                if (reset) {
                    sendPhoto();
                } else {
                    String path = data.getStringExtra("path");
                    boolean isorg = data.getBooleanExtra("isorg", false);
                    mPresenter.sendImageMessage(path, isorg);
                }
            }
        }
    }

    private String filePath;

    @Override
    public void startOriginalImage(String path) {
        if (!bigImageLoading) {
            bigImageLoading = true;
            showProgressDialog("图片加载中...");
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The path is kept for the save-to-album action on the overlay.
            this.filePath = path;
            Picasso.with(this).load("file://" + path).centerInside().resize(dm.widthPixels, dm.heightPixels).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(mPhotoView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // Both outcomes clear the flag and close the dialog; only success fades the
                    // overlay in, over 360 ms.
                    bigImageLoading = false;
                    cancelProgressDialog();
                    AlphaAnimation animation0 = new AlphaAnimation(0F, 1F);
                    animation0.setDuration(360); //设置动画持续时间
                    mPhotoViewLL.setAnimation(animation0);
                    mPhotoViewLL.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    bigImageLoading = false;
                    cancelProgressDialog();
                }
            });
        }
    }

    /**
     * Both left title-bar buttons close the screen; the right and center handlers do nothing.
     */
    public void onTitleBarLeftBtnClick(View v) {
        finish();
    }

    public void onTitleBarLeftImgBtnClick(View v) {
        finish();
    }

    public void onTitleBarRightBtnClick(View v) {

    }

    public void onTitleBarRightImgBtnClick(View v) {

    }

    public void onTitleCenterBtnClick(View v) {

    }

    @UiThread
    @Override
    public void onActive(final boolean is) {
        // The work runs through runOnUiThread, so this may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Puts one of two fixed marker texts, chosen by is, into the list and shows the
                // input bar only while is is true.
                ALTextMessage msg = new ALTextMessage(is ? "start#%$JIO!" : "end^&$*@#");
                showMessage(msg);
                mChatFunc.setVisibility(is ? View.VISIBLE : View.GONE);
            }
        });

    }

    @Override
    public void refreshEnding(ALMessage ending) {
        // Unlike showMessage, this appends directly and redraws, without posting or scrolling.
        mChatAdapter.addAll(ending);
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessUserInfo(String note, String headimage, String friendUser) {
        // The title and adapter come from the profile. The presenter starts only after the adapter
        // is attached, so its messages have somewhere to go.
        setTitle(note, friendUser);
        this.mChatAdapter = new ChatA2CAdapterEx(note, headimage);
        mChatAdapter.setChatDisplayOriImageView(this);
        mListHistory.setAdapter(mChatAdapter);
        mPresenter.start();
    }

    @Override
    public void onErrorUserInfo(String error, String friendUser) {
        // On failure the error text is used as both the title and the display name, with an empty
        // head image, and the chat starts anyway.
        setTitle(error, friendUser);
        this.mChatAdapter = new ChatA2CAdapterEx(error, "");
        mChatAdapter.setChatDisplayOriImageView(this);
        mListHistory.setAdapter(mChatAdapter);
        mPresenter.start();
    }

    @Override
    public void onVoiceVisible(boolean is) {
        mChatFunc.setVoiceVisible(is);
    }

    // cycles the recording volume animation while the voice popup is shown
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Example: amp 10 gives frame 1 and amp 17 gives frame 8; amp keeps growing across
            // recordings.
            amp += 1;
            updateVolumeIcon(amp % 9);
            handler.sendEmptyMessageDelayed(VOICEWHAT, POLL_INTERVAL);
            return false;
        }
    });

    /**
     * Maps 0 and 1 to amp1 and 2 through 8 to the matching drawable; the default case covers any
     * value outside 0 to 8.
     */
    private void updateVolumeIcon(int signalEMA) {
        switch (signalEMA) {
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

    private void requestRecord() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // The record permission is checked on every request. Without it the system prompt is shown
        // and the answer arrives through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // Have permission, do the thing!
            if (!isRecord) {
                isRecord = true;
            } else {
                mChatFunc.startRecord();
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions((Activity) mContext, "需要录音权限", RC_RECORD_PERM, perms);
        }
    }

    /**
     * Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a granted record permission changes state; a camera grant does not retry sendPhoto.
        if (requestCode == RC_RECORD_PERM) {
            isRecord = false;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder((Activity) mContext, "权限设置")
                    .setTitle("提示")
                    .setPositiveButton("去设置")
                    .setNegativeButton("确定", null)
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
        // The sheet has one option, so index is not checked, and nothing happens until an image
        // has been opened.
        if (filePath != null) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
            // mkdir is tried whenever the path is not a regular file; it just returns false if the
            // folder already exists.
            if (!dir.isFile()) {
                dir.mkdir();
            }
            // The saved name is FileUtil's md5 of filePath plus the source extension, for example
            // .jpg.
            String sub = filePath.substring(filePath.lastIndexOf("."));
            String md5 = FileUtil.md5(filePath);
            String filename = md5 + sub;
            File file = new File(dir, filename);
            try {
                FileUtils.copyFile(new File(filePath), file, true);
                // A media-scan broadcast for the new file lets gallery apps list it. A failed copy
                // is only logged, with no toast.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
                Toast.makeText(this, "保存到本地成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
