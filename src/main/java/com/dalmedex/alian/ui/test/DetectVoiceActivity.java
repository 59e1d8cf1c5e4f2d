/*
 * Test screen for voice recognition, with a record button and five detail fields. Tapping a field
 * selects it as the target for the result. Pressing and holding the record button then starts
 * detection through ALClient, and moving the finger tracks whether it is still over the button.
 * Releasing or cancelling the touch ends detection. If the release is over the button, the string
 * returned by endDetect is fetched as a URL. The GBK reply has the form "code|text", and code "0"
 * writes the text into the selected field and clears the selection.
 */
package com.dalmedex.alian.ui.test;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.android.alian.ALClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 此demo演示了语音识别功能
 */
public class DetectVoiceActivity extends CustomTitleActivity implements View.OnTouchListener{

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Bind(R.id.record)
    TextView record;

    @Bind(R.id.dName) TextView name;
    @Bind(R.id.dCode) TextView code;
    @Bind(R.id.dMobile) TextView mobile;
    @Bind(R.id.dAddress) TextView address;
    @Bind(R.id.dCompany) TextView company;

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_detect_voice,null,false);
    }

    /**
     * View id of the field chosen to receive the result, or -1 when none is chosen; click sets it
     * and only a successful recognition resets it.
     */
    int selectId = -1;

    @Override
    protected void initData() {
        //语音按钮绑定触屏事件，支持滑动操作
        record.setOnTouchListener(this);
        setTitle("语音识别测试");
    }

    @OnClick({R.id.dName, R.id.dCode, R.id.dMobile, R.id.dAddress, R.id.dCompany})
    public void click(View v){
        // Only a tap made while nothing is selected takes effect, so the target cannot change
        // between recording and the reply.
        if (selectId == -1) {
            selectId = v.getId();
            v.setBackgroundResource(R.drawable.edit_bg_sel);
        }

    }

    private static final int MAX_TOUCH_POINT = 1; // 最大选取前N个触点
    //触点停留时间内是否还在录音按钮上
    private boolean movInButton = false;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a selected field, every touch event on the button shows the prompt and is
        // consumed, so no detection starts.
        if (selectId == -1) {
            Toast.makeText(this, "请选择检测内容", 0).show();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press always starts on the button, so the flag begins true; moves may
                    // later clear it.
                    movInButton = true;
                    //语音识别调用以下方法
                    ALClient.getInstance().startDetect(LoginManager.getLoginAccount());
                    record.setText("松开结束识别");
                    record.setBackgroundResource(R.color.black);
                    // Consuming the down event is what makes the button receive the following MOVE
                    // and UP events.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Compares the current finger position with the button and updates
                    // movInButton; the event is then left unconsumed by falling through to the
                    // return false below.
                    doResultWithPoints(record, getCurrentPoints(event));
                    break;
                // A cancelled touch ends detection as a release outside the button does.
                case MotionEvent.ACTION_CANCEL:
                    movInButton = false;
                case MotionEvent.ACTION_UP:
                    record.setText("开始识别");
                    record.setBackgroundResource(R.color.contacts_remarks);
                    whenTouchUp();
                    //语音识别调用该方法
                    String ret = ALClient.getInstance().endDetect();
                    if(movInButton) {
                        getHttpResult(ret);
                    }
                    return true;
            }
            return false;
        }
        return true;
    }

    private void whenTouchUp() {

    }

    private void getHttpResult(String rul) {
        // A new client is built per request; enqueue runs the call asynchronously and OkHttp
        // invokes the callback on a background thread, hence the runOnUiThread hops.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder = builder.url(rul);

        final Request request = builder.build();
        Call mcall = mOkHttpClient.newCall(request);
        mcall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DetectVoiceActivity.this.runOnUiThread(() -> Toast.makeText(DetectVoiceActivity.this, "获取失败请重试", 0).show());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The whole body is read and decoded as GBK before switching to the UI thread, so
                // the UI code gets a finished string.
                byte[] b = response.body().bytes();
                final String ret = new String(b,"GBK");
                DetectVoiceActivity.this.runOnUiThread(() -> {
                    if(ret != null && ret.contains("|")){
                        // The limit of 2 keeps any further '|' in the text, e.g. "0|A|B" gives
                        // ["0", "A|B"]; the pipe is escaped because split takes a regular
                        // expression.
                        String[] array = ret.split("\\|",2);
                        if(array.length >=2){
                            // Any code other than "0", e.g. "5|busy", shows the text as a failure
                            // and keeps the selection, so the user can record again for the same
                            // field.
                            if (array[0].equals("0")){
                                ((EditText)findViewById(selectId)).setText(array[1]);
                                Toast.makeText(DetectVoiceActivity.this, "识别成功", 0).show();
                                // Restoring the normal background and setting selectId to -1 lets
                                // the next tap choose a new field.
                                findViewById(selectId).setBackgroundResource(R.drawable.edit_bg);
                                selectId = -1;
                            }else{
                                Toast.makeText(DetectVoiceActivity.this, array[1]+",识别失败，请重试", 0).show();
                            }
                            return;
                        }
                    }
                    // Reached when the reply has no '|' separator.
                    Toast.makeText(DetectVoiceActivity.this, "获取失败请重试", 0).show();
                });
            }
        });
    }

    /**
     * 判断View区域是否在触点集合或其中任意一点
     *
     * @param v      目标View
     * @param points 触点/触点集合
     * @return 是否区域内
     */
    public static boolean isTouchPointInView(View v, Point[] points) {
        if (v == null && points == null) {
            throw new NullPointerException();
        }
        boolean result = false;
        // Returns true at the first point inside the view and false for an empty array.
        int count = points.length;
        for (int i = 0; i < count; i++) {
            Point p = points[i];
            if (isTouchPointInView(v, p)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 获取触点集
     *
     * @param event 拦截后的event
     * @return 符合要求的触点集合
     */
    public static Point[] getCurrentPoints(MotionEvent event) {
        // len ends up as the smaller of the pointer count and MAX_TOUCH_POINT, so with the cap at
        // 1 a two-finger touch still yields one point.
        int len = MAX_TOUCH_POINT;
        int pointerCount = event.getPointerCount();
        if (pointerCount > MAX_TOUCH_POINT) {
            len = MAX_TOUCH_POINT;
        } else {
            len = pointerCount;
        }
        Point[] points = new Point[len];
        for (int i = 0; i < len; i++) {
            // Raw coordinates are screen-relative, which matches the getLocationOnScreen bounds
            // they are tested against.
            Point point = new Point((int) event.getRawX(), (int) event.getRawY());
            points[i] = point;
        }
        return points;
    }

    /**
     * 判断触点是否在View中
     *
     * @param v         需要验证的view
     * @param touchedPt 触点
     * @return 是否在view中
     */
    public static boolean isTouchPointInView(View v, Point touchedPt) {
        if (v == null && touchedPt == null) {
            throw new NullPointerException();
        }
        boolean isInView = false;
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds are inclusive on all sides: a view at left 100 with width 50 accepts x from 100
        // to 150.
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        if (touchedPt.x >= left && touchedPt.x <= right &&
                touchedPt.y >= top && touchedPt.y <= bottom) {
            isInView = true;
        }
        return isInView;
    }

    private void doResultWithPoints(View iv, Point[] points) {
        boolean isInView = isTouchPointInView(iv, points);

        // The label is only rewritten when the finger crosses the button edge, not on every move
        // event.
        if (this.movInButton != isInView) {
            this.movInButton = isInView;

            if (movInButton) {
                record.setText("松开停止识别");
            } else {
                record.setText("松开取消识别");
            }
        }
    }

}
