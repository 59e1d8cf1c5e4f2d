/*
 * Runs the video call screen: it sets up the window and audio, asks for camera and microphone
 * access, then wires the shared WebRTC objects from PipRendererCallback to two on-screen renderers
 * and a local camera capturer. It registers itself with CallMgr as the call UI, so call events
 * arrive through the IUICallProxy methods. Those methods hop onto the main thread before they
 * touch views. Buttons answer, hang up, mute, switch camera and toggle the speaker. A tap on the
 * full-screen view shows a function bar that hides itself about five seconds later. onDestroy
 * undoes the video and audio setup and unregisters the activity.
 */
package com.dalmedex.alian.ui.call;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmedex.alian.R;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.service.CallSessionService;
import com.dalmedex.alian.ui.call.iview.IUICallProxy;
import com.dalmedex.alian.ui.call.presenter.CalledPresenter;
import com.dalmedex.android.alian.ALAudioCtrl;
import com.dalmedex.android.alian.ALCallBack;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.AVideo;
import com.dalmedex.android.alian.PipRendererCallback;

import java.util.List;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraSwitchHandler;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.Logging;
import org.webrtc.ScalingType;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CallVideoActivity extends Activity implements View.OnClickListener, IUICallProxy, EasyPermissions.PermissionCallbacks {

    private final static String TAG = "CallVideoActivity";
    /**
     * Message code for the once-a-second call timer on handler; the same code is used both to post
     * the tick and to remove it.
     */
    private static final int TIMEWHAT = 25;
    private SurfaceViewRenderer pipRenderer;
    private SurfaceViewRenderer fullscreenRenderer;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;
    private AVideo mAVideo;
    private AudioManager audioManager;
    private LinearLayout mLLFunction;
    private TextView mTextStatus;
    private TextView text_video_mute;
    private TextView text_video_hand_free;
    private TextView text_video_answer;
    /**
     * Flipped by each tap on the mute button, and it picks which of the two icons is shown; it
     * starts false.
     */
    private boolean mIsMicMute = false;
    private FrameLayout mFrameLayout;
    private Handler handler;
    /**
     * Wall-clock millis taken in CallingAccept. Every timer tick derives the shown duration from
     * it afresh, so a late tick never makes the display drift.
     */
    private long startTime;
    ImageView image_video_switch;
    private VideoTrack localVideoTrack;
    private Resources mResources;
    /**
     * Drives the auto-hide of mLLFunction: each FUNCTIME message adds one to funcCount, and the
     * message that finds it at 5 hides the bar.
     */
    private Handler handlerFunc;
    private static final int FUNCTIME = 33;
    private int funcCount;
    /**
     * Raw touch position and time at ACTION_DOWN and ACTION_UP, compared on release to tell a tap
     * on the preview from a drag.
     */
    private float mStartX;
    private float mStartY;
    private long mCurrentTime;
    private long mLastTime;
    private float mLastX;
    private float mLastY;
    /**
     * Read once from the intent that created the activity; onNewIntent reuses this value and
     * doesn't read the new intent's extra.
     */
    private boolean lockscreen;
    /**
     * Both permissions must be granted before initVideo runs; every request this activity makes
     * uses request code 1.
     */
    private static String[] perms = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the window setup below depends on it.
        lockscreen = getIntent().getBooleanExtra("lockscreen", false);

        if (lockscreen) {
            // requestWindowFeature only takes effect before content is set, which is why this
            // block runs ahead of super.onCreate and setContentView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_video);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CallSessionService.callType = -1;

        // Drops any call UI registered earlier, so that after the SetUIProxyCall below, call
        // events reach only this activity.
        CallMgr.instance().ClearUIProxyCall();
        mResources = getResources();
        audioManager = ((AudioManager) this.getSystemService(AUDIO_SERVICE));
        // The call starts in call mode with the speaker off; the hands-free button changes the
        // speaker later, and onDestroy puts the mode back to normal.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(false);
        mFrameLayout = findViewById(R.id.fl_video);
        pipRenderer = findViewById(R.id.pip_video_view);
        pipRenderer.setOnTouchListener(onTouchListener);
        fullscreenRenderer = findViewById(R.id.fullscreen_video_view);
        mLLFunction = findViewById(R.id.m_ll_function);
        mTextStatus = findViewById(R.id.text_video_status);
        image_video_switch = findViewById(R.id.image_video_switch);
        text_video_answer = findViewById(R.id.text_video_answer);
        text_video_mute = findViewById(R.id.text_video_mute);
        text_video_hand_free = findViewById(R.id.text_video_hand_free);

        fullscreenRenderer.setOnClickListener(this);
        image_video_switch.setOnClickListener(this);
        text_video_mute.setOnClickListener(this);
        text_video_hand_free.setOnClickListener(this);
        findViewById(R.id.text_video_hang).setOnClickListener(this);
        text_video_answer.setOnClickListener(this);
        mTextStatus.setText("等待");
        // Registered only after every view is looked up, since the callbacks write to those views.
        CallMgr.instance().SetUIProxyCall(this);

        // Both branches do the same permission check; the lock-screen branch also calls wakeLock
        // first. Without permissions, video setup waits for onPermissionsGranted.
        if (!lockscreen) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                if (mAVideo == null) {
                    this.initVideo();
                }
            } else {
                // The answer comes back through onRequestPermissionsResult and reaches
                // onPermissionsGranted or onPermissionsDenied.
                EasyPermissions.requestPermissions(this, "需要权限", 1, perms);
            }
        } else {
            //唤醒以及锁屏适配
            CalledPresenter.wakeLock(this);
            if (EasyPermissions.hasPermissions(this, perms)) {
                if (mAVideo == null) {
                    this.initVideo();
                }
            } else {
                EasyPermissions.requestPermissions(this, "需要权限", 1, perms);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the lock-screen case repeats the wake-up and video setup when the activity is
        // brought back with a new intent.
        if (lockscreen) {

            //唤醒以及锁屏适配
            CalledPresenter.wakeLock(this);
            if (EasyPermissions.hasPermissions(this, perms)) {
                if (mAVideo == null) {
                    this.initVideo();
                }
            } else {
                EasyPermissions.requestPermissions(this, "需要权限", 1, perms);
            }
        }


    }

    /**
     * Connects the shared rtc and AVideo objects to this screen's renderers and camera, then
     * creates the two handlers. Callers guard it with mAVideo == null, so it runs at most once per
     * activity.
     */
    private void initVideo() {
        // Once this is non-null, video counts as set up; every caller checks it before calling
        // initVideo again.
        mAVideo = PipRendererCallback.mAVideo;
        // Both renderers use the EGL context of the shared rtc object, so frames produced through
        // it can be drawn in these views.
        pipRenderer.init(PipRendererCallback.rtc.getEglBaseContext(), null);
        pipRenderer.setScalingType(ScalingType.SCALE_ASPECT_FIT);
        fullscreenRenderer
                .init(PipRendererCallback.rtc.getEglBaseContext(), null);
        fullscreenRenderer.setScalingType(ScalingType.SCALE_ASPECT_FILL);

        // Places the small view's surface above the full-screen one, so it stays visible where the
        // two overlap.
        pipRenderer.setZOrderMediaOverlay(true);
        pipRenderer.setEnableHardwareScaler(true /* enabled */);
        fullscreenRenderer.setEnableHardwareScaler(true /* enabled */);
        videoCapturer = createVideoCapturer();
        videoSource = PipRendererCallback.rtc
                .createVideoSource(videoCapturer);

        // mAVideo sends its frames to the full-screen view, local camera frames flow into mAVideo,
        // and the renderer callback draws into the small view. A tap on the small view swaps these
        // two targets.
        mAVideo.setVideoSink(fullscreenRenderer);
        localVideoTrack = PipRendererCallback.rtc.createVideoTrack("VideoCapturerThread", videoSource);
        localVideoTrack.addSink(mAVideo);
        ALClient.getInstance().getmPipRendererCallback()
                .setCallbacks(pipRenderer);
        // Capture is 320x240 at 20 frames per second. createVideoCapturer returns null when no
        // camera opens, and then nothing is captured.
        if (videoCapturer != null) {
            videoCapturer
                    .startCapture(320, 240, 20);
        }
        localVideoTrack.setEnabled(true);
        // Timer tick. It rewrites the status text and reposts itself every second until onDestroy
        // removes TIMEWHAT.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The cast applies to the millisecond difference before the division, e.g. 125400
                // ms becomes 125 s, which formatElapsedTime shows as 02:05.
                int time = (int) (System.currentTimeMillis() - startTime) / (1000);
                mTextStatus.setText("时间:" + DateUtils.formatElapsedTime(time));
                handler.sendEmptyMessageDelayed(TIMEWHAT, 1000);
                return false;
            }
        });

        // Countdown for the function bar. Shown at t=0, the messages at 0, 1, 2, 3 and 4 s raise
        // funcCount from 0 to 5, and the one at 5 s finds 5, resets it and hides the bar.
        handlerFunc = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (funcCount < 5) {
                    funcCount++;
                    handlerFunc.sendEmptyMessageDelayed(FUNCTIME, 1000);
                } else {
                    funcCount = 0;
                    mLLFunction.setVisibility(View.GONE);
                    handlerFunc.removeMessages(FUNCTIME);

                }
                return false;
            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fullscreen_video_view:
                // Hiding by tap also resets funcCount and drops pending ticks, so funcCount is 0
                // whenever the bar is hidden and the next show gets a full countdown. Before
                // initVideo there is no countdown yet.
                if (handlerFunc == null) {
                    break;
                }
                if (mLLFunction.getVisibility() == View.VISIBLE) {
                    funcCount = 0;
                    handlerFunc.removeMessages(FUNCTIME);
                    mLLFunction.setVisibility(View.GONE);
                } else {
                    handlerFunc.sendEmptyMessage(FUNCTIME);
                    mLLFunction.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.image_video_switch:
                // Only a camera capturer can switch lenses; with no capturer the tap does nothing.
                if (videoCapturer instanceof CameraVideoCapturer) {
                    CameraVideoCapturer mCameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
                    // The switch result arrives through this handler, and the icon update is moved
                    // onto the main thread before it touches the view.
                    mCameraVideoCapturer.switchCamera(new CameraSwitchHandler() {
                        @Override
                        public void onCameraSwitchDone(boolean isFrontCamera) {
                            Observable.just(false)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(is -> {
                                        if (isFrontCamera) {
                                            image_video_switch.setImageResource(R.drawable.paizhao_front);
                                        } else {
                                            image_video_switch.setImageResource(R.drawable.paizhao);
                                        }
                                    });
                        }

                        @Override
                        public void onCameraSwitchError(String s) {

                        }
                    });
                }
                break;
            case R.id.text_video_mute:
                // Each tap flips mIsMicMute, calls enableMic with the new flag value and shows the
                // matching icon; the two branches mirror each other.
                if (mIsMicMute) {
                    ALAudioCtrl.getInstance().enableMic(false);
                    this.mIsMicMute = false;
                    Drawable drawable = mResources.getDrawable(R.drawable.jingyin);
                    if (drawable != null) {
                        // setCompoundDrawables draws a drawable only within bounds already set on
                        // it, so the bounds are set to the image's natural size first.
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        text_video_mute.setCompoundDrawables(null, drawable, null,
                                null);
                    }
                } else {
                    ALAudioCtrl.getInstance().enableMic(true);
                    this.mIsMicMute = true;
                    Drawable drawable = mResources.getDrawable(R.drawable.jingyin_active);
                    if (drawable != null) {
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        text_video_mute.setCompoundDrawables(null, drawable, null,
                                null);
                    }
                }
                break;
            case R.id.text_video_hang:
                Log.i("TAG", "----------------------text_video_hang");
                // Stops the playback held by CallSessionService before the call is ended.
                stopAudio();
                ALCallSession aCall = ALClient.getInstance().getActiveCallSession();
                // With no active session nothing is ended and the activity stays open.
                if (aCall != null) {
                    // Both outcomes finish the activity, so the screen closes even when ending the
                    // call reports an error.
                    aCall.EndCall(new ALCallBack() {
                        @Override
                        public void onError(int err, String errMsg) {
                            CallVideoActivity.this.finish();
                        }

                        @Override
                        public void onSuccess() {
                            CallVideoActivity.this.finish();
                        }
                    });
                }
                break;
            case R.id.text_video_answer:
                Log.i("TAG", "----------------------text_video_answer");
                stopAudio();
                // If permissions are missing, only the request is made and the call is not
                // answered; the user has to tap answer again after granting them.
                if (EasyPermissions.hasPermissions(this, perms)) {
                    // Video is set up before answering, in case the permission grant came after
                    // onCreate.
                    if (mAVideo == null) {
                        this.initVideo();
                    }
                    ALCallSession call = ALClient.getInstance().getActiveCallSession();
                    if (call != null) {
                        call.AnswerCall(new ALCallBack() {
                            @Override
                            public void onError(int err, String errMsg) {
                                Toast.makeText(CallVideoActivity.this, "接听失败!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                // Hides the answer button once answering succeeds; CallingAccept
                                // also hides it.
                                text_video_answer.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    EasyPermissions.requestPermissions(this, "需要权限", 1, perms);
                }
                break;
            case R.id.text_video_hand_free:
                // The state is read from AudioManager rather than kept in a field, so each tap
                // toggles whatever the speaker is currently set to.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    Drawable drawable = mResources.getDrawable(R.drawable.mianti);
                    if (drawable != null) {
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        text_video_hand_free.setCompoundDrawables(null, drawable, null,
                                null);
                    }
                } else {
                    audioManager.setSpeakerphoneOn(true);
                    Drawable drawable = mResources.getDrawable(R.drawable.mianti_active);

                    if (drawable != null) {
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        text_video_hand_free.setCompoundDrawables(null, drawable, null,
                                null);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed so that no timer or countdown message touches the views after
        // destruction.
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (handler != null) {
                handler.removeMessages(TIMEWHAT);
            }
            if (handlerFunc != null) {
                handlerFunc.removeMessages(FUNCTIME);
            }
        }
        CallMgr.instance().ClearUIProxyCall();
        audioManager.setMode(AudioManager.MODE_NORMAL);

        // Stops the service's playback here as well, in case neither button was pressed.
        stopAudio();

        // Teardown runs capturer, source, track, then renderer targets and renderers, each
        // null-checked because initVideo may never have run when permissions were refused.
        if (videoCapturer!=null){
            videoCapturer.dispose();
        }
        if (videoSource!=null){
            videoSource.dispose();
        }
        // The sink is detached from the local track before the track is disposed.
        if (localVideoTrack!=null&&mAVideo!=null){
            localVideoTrack.removeSink(mAVideo);
        }
        if (localVideoTrack!=null){
            localVideoTrack.dispose();
        }
        // local and remote render
        ALClient.getInstance().getmPipRendererCallback().setCallbacks(null);
        // Both renderer targets are cleared before release, so the shared objects stop drawing
        // into views that are about to be released.
        if (mAVideo != null)
            mAVideo.setVideoSink(null);
        if (pipRenderer != null)
            pipRenderer.release();
        if (fullscreenRenderer != null)
            fullscreenRenderer.release();

        super.onDestroy();
    }

    /**
     * Uses the Camera2 API when the device supports it and falls back to Camera1 with texture
     * capture; returns null when no camera could be opened.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
        if (useCamera2()) {
            Logging.d(TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(this));
        } else {
            Logging.d(TAG, "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        }
        if (videoCapturer == null) {
            return null;
        }
        return videoCapturer;
    }

    /**
     * Makes two passes over the device names: front-facing cameras first, then any other camera.
     * The first name that yields a capturer wins, and null is returned if none does.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                // The null argument means no camera event handler is attached to the capturer.
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Camera2Enumerator.isSupported checks whether this device supports the Camera2 API.
     */
    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(this);
    }

    @Override
    public void CallingReject() {

    }

    @Override
    public void CalledReject() {

    }

    /**
     * Runs when the call is accepted. It hops onto the main thread, shows the in-call buttons and
     * starts both the timer and the function bar countdown.
     */
    @Override
    public void CallingAccept() {
        Observable.just(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(is -> {
                    text_video_answer.setVisibility(View.GONE);
                    text_video_mute.setVisibility(View.VISIBLE);
                    text_video_hand_free.setVisibility(View.VISIBLE);
                    mTextStatus.setText("通话建立");
                    // Set before the first tick so that the first display reads zero seconds.
                    startTime = System.currentTimeMillis();
                    // The handlers exist once initVideo has run.
                    if (handler != null) {
                        handlerFunc.sendEmptyMessage(FUNCTIME);
                        handler.sendEmptyMessage(TIMEWHAT);
                    }
                });
    }

    @Override
    public void MediaLinkBuild() {

    }

    /**
     * Called when the call ends; it shows a notice on the main thread and closes the screen.
     */
    @Override
    public void CallEnded() {
        Observable.just(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(is -> {
                    Toast.makeText(this, "通话结束", Toast.LENGTH_LONG).show();
                    mTextStatus.setText("通话结束");
                    finish();
                });
    }

    /**
     * Shows the reported error text and closes the screen on the main thread.
     */
    @Override
    public void Error(int err, String errorCode) {
        Observable.just(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(is -> {
                    Toast.makeText(this, errorCode, Toast.LENGTH_LONG).show();
                    mTextStatus.setText("等待");
                    finish();
                });
    }

    @Override
    public void OnVoiceQuality(int grade) {

    }

    @Override
    public Context UIContext() {
        // Returns the base context of this activity rather than the activity itself.
        return this.getBaseContext();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 1 matches every request made by this activity; video starts once both are granted.
        if (requestCode == 1 && EasyPermissions.hasPermissions(this, CallVideoActivity.perms)) {
            if (mAVideo == null) {
                this.initVideo();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog, with request code 2; a plain
        // denial does nothing, and the answer button asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "权限设置")
                    .setTitle("提示")
                    .setPositiveButton("去设置")
                    .setNegativeButton("确定", null)
                    .setRequestCode(2)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Clearing the shared static after stopping it makes repeated calls, from hang, answer and
     * onDestroy, do nothing.
     */
    private void stopAudio() {
        if (CallSessionService.mAudioPlayService != null) {
            CallSessionService.mAudioPlayService.stop();
            CallSessionService.mAudioPlayService = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed, so the screen can only be left by hanging up or by the call
        // ending or failing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // Drags the small preview inside the frame; a short tap swaps the two renderers
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Raw coordinates from the previous event, so each MOVE shifts the view only by the
        // movement since the last one.
        int lastX, lastY; // 记录移动的最后的位置
        // Last computed bounds, kept across events so that ACTION_UP can apply the final drag
        // position again.
        int left, right, top, bottom;
        int screenWidth;
        int screenHeight;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
// 获取Action
            int ea = event.getAction();
            switch (ea) {
                case MotionEvent.ACTION_DOWN:
// 按下
                    lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                    lastY = (int) event.getRawY();

                    // Start point and time of the gesture, kept for the tap test on release.
                    mStartX = event.getRawX();
                    mStartY = event.getRawY();
                    mLastTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    // The frame size is read on every move, so the limits follow the current
                    // layout.
                    screenWidth = mFrameLayout.getWidth();
                    screenHeight = mFrameLayout.getHeight();
                    left = v.getLeft() + dx;
                    top = v.getTop() + dy;
                    right = v.getRight() + dx;
                    bottom = v.getBottom() + dy;
                    // Each edge is clamped and the opposite edge is moved to keep the size. With
                    // frame width 1080 and view width 300, a right edge of 1200 becomes 1080 and
                    // left becomes 780.
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    v.layout(left, top, right, bottom);

                    // Copying the new position into the margins keeps the view in place when the
                    // next layout pass runs; layout() alone would be undone.
                    Rect vRect = new Rect();
                    v.getHitRect(vRect);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                    lp.leftMargin = vRect.left;
                    lp.topMargin = vRect.top;
                    v.setLayoutParams(lp);

                    lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Applies the stored bounds again at release, so the view keeps the position
                    // it was dragged to.
                    v.layout(left, top, right, bottom);
                    Rect vRect2 = new Rect();
                    v.getHitRect(vRect2);
                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) v.getLayoutParams();
                    lp2.leftMargin = vRect2.left;
                    lp2.topMargin = vRect2.top;
                    v.setLayoutParams(lp2);

                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    mCurrentTime = System.currentTimeMillis();
                    // Counts as a tap when the release comes within 800 ms of the press and the
                    // finger moved less than 10 px on each axis, e.g. a press at (100,200) and a
                    // release at (106,195) after 300 ms. The tap is ignored until video is set up.
                    if (mAVideo != null && mCurrentTime - mLastTime < 800 && Math.abs(mStartX - mLastX) < 10 && Math.abs(mStartY - mLastY) < 10) {
                        // Swaps the two renderers between mAVideo's sink and the renderer
                        // callback, so the other stream becomes full-screen.
                        if (mAVideo.isFullScreen(fullscreenRenderer)) {
                            mAVideo.setVideoSink(pipRenderer);
                            ALClient.getInstance().getmPipRendererCallback().setCallbacks(fullscreenRenderer);
                        } else {
                            mAVideo.setVideoSink(fullscreenRenderer);
                            ALClient.getInstance().getmPipRendererCallback().setCallbacks(pipRenderer);
                        }
                    }
                    break;
            }
            // Returning true consumes the events, which is what lets MOVE and UP keep arriving
            // after DOWN.
            return true;
        }
    };
}
