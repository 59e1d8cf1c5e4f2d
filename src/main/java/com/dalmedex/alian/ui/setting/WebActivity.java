/*
 * Shows either the work-order site or the outbound-task site in a JsBridge web view, chosen by the
 * "tag" extra, and logs in through a URL signed with the current login data. File-chooser hooks
 * store the page's callback, pickFile opens the picker, and onActivityResult answers the stored
 * callback. The "callPhonegps" handler passes dial requests to netCustomer. That method either
 * hands the call to the parking flow or opens CallingActivity and starts the call, and on failure
 * it reloads the page at an outdial URL.
 */
package com.dalmedex.alian.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.Bind;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.app.IPConfig;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.data.WebCallTask;
import com.dalmedex.alian.event.CallingStatusEvent;
import com.dalmedex.alian.event.StateEvent;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.alian.util.SharedLoginUtils;
import com.dalmedex.alian.util.SharedUtils;
import com.dalmedex.android.alian.ALCallSession;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALClientStartCallListener;
import com.dalmedex.android.alian.ALContactsType;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import tencent.tls.tools.MD5;

public class WebActivity extends CustomTitleActivity {


    @Bind(R.id.m_web)
    BridgeWebView mWebview;

    public static String timestamp;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }


    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_web, null, false);
    }

    /**
     * Posts the load to the UI thread, so it can be called from the start-call error callback in
     * netCustomer whatever thread that callback runs on.
     */
    public void Reload(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl(url);
            }
        });
    }

    @Override
    protected void initData() {
        // Any tag other than 2, including the default 1 when the extra is absent, opens the
        // work-order page.
        int tag = getIntent().getIntExtra("tag", 1);
        String extraurl = getIntent().getStringExtra("url");
        String time = "" + System.currentTimeMillis();
        String cypid = LoginManager.getCpyID();
        String account = LoginManager.getLoginAccount();
        String userid = "" + LoginManager.getAgentid();
        // The work-order sign is the lowercase MD5 of a fixed prefix, the company id and the same
        // millisecond time that is sent as stime.
        String sign = MD5.toMD5("SIGN_SECRET_PLACEHOLDER" + cypid + time).toLowerCase();
        String tmpUrl;
        //2 代表从外拨任务跳转
        if (tag == 2) {
            // The task-server sign instead hashes the account with the static timestamp, which is
            // also sent in the URL.
            String _sign = MD5.toMD5(account + timestamp).toLowerCase();
            setTitle("外拨任务");
            tmpUrl = String.format("%s/login/index/mobilelogin?username=%s&timestamp=%s&sign=%s", "http://203.0.113.10:82", account, timestamp, _sign);
            // A caller-supplied URL replaces the login URL only when it has the same scheme, host
            // and port as the task server.
            if (extraurl != null && isTaskServerUrl(extraurl, "http://203.0.113.10:82")) {
                tmpUrl = extraurl;
            }
        } else {
            setTitle("工单");
            String url = IPConfig.getORDERURL();
            // Server precedence: the shared login config first, then the shared config when it is
            // open, otherwise the IPConfig default.
            if (SharedLoginUtils.isAvailable()) {
                url = SharedLoginUtils.getIPConfigKey("orderServer");
            } else if (SharedUtils.isConfigOpen()) {
                url = SharedUtils.getIPConfigKey("orderServer");
            }
            tmpUrl = String.format("%s/login/otherlogin/?stime=%s&corp=%s&sign=%s&user=%s&userid=%s&hidemenu=1&url=/index", url, time, cypid, sign, account, userid);
        }


        //初始化JsBridge
        mWebview.setDefaultHandler(new DefaultHandler());
        // Older WebViews call one of the openFileChooser overloads and newer ones call
        // onShowFileChooser; each path stores its callback and opens the picker, and returning
        // true means this activity will answer it.
        mWebview.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadMessageArray = filePathCallback;
                pickFile();
                return true;
            }
        });
        mWebview.loadUrl(tmpUrl);
        // The page calls this handler with task data; WebCallTask.FromString parses it, and a null
        // result dials nothing.
        mWebview.registerHandler("callPhonegps", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                WebCallTask task = WebCallTask.FromString(data);

                if (task != null) {
                    netCustomer(WebActivity.this, task);
                }
            }
        });

    }

    private static boolean isTaskServerUrl(String url, String base) {
        Uri target = Uri.parse(url);
        Uri origin = Uri.parse(base);
        return origin.getScheme().equalsIgnoreCase(target.getScheme())
                && origin.getHost().equalsIgnoreCase(target.getHost())
                && origin.getPort() == target.getPort();
    }

    public static void netCustomer(final WebActivity activity, final WebCallTask task) {
        // Without a mobile number nothing happens; without RECORD_AUDIO the permission is
        // requested with request code 1 and no call is placed on this tap.
        if (task.mobile_phone != null) {
            String[] perms = new String[]{Manifest.permission.RECORD_AUDIO};
            if (EasyPermissions.hasPermissions(activity, perms)) {
                // While parked, the call is handed to the parking flow as a StateEvent with call
                // type 4; SettingFragment ends parking and dials it once the switch reports
                // closed.
                if (SettingFragment.isPark) {
                    EventBus.getDefault().post(new StateEvent(activity, task.mobile_phone, ALContactsType.Stranger, 4));
                } else {
                    activity.startActivity(new Intent(activity, CallingActivity.class).putExtra("customer", true).putExtra("agent", task.mobile_phone)
                            .putExtra("type", ALContactsType.Stranger)
                            .putExtra("task_id", task.task_id)
                            .putExtra("customer_id", task.customer_id)
                            .putExtra("relation_id", task.relation_id)
                            .putExtra("mobile_phone", task.mobile_phone));
                    // CallingActivity is started before the call begins, and the two callbacks
                    // report the outcome through EventBus as a CallingStatusEvent with code -1 or
                    // 200.
                    ALClient.getInstance().startCallNum(task.mobile_phone, ALContactsType.Stranger, new ALClientStartCallListener() {
                        @Override
                        public void onError(int errCode, String errMsg, ALCallSession session) {
                            // One error message is replaced with a friendlier one before posting,
                            // and the page is then reloaded at the outdial URL with an empty
                            // call_id.
                            if ("座席未登录".equals(errMsg))
                                errMsg = "对方不在线,请稍后再尝试";
                            EventBus.getDefault().post(new CallingStatusEvent(-1, errMsg));
                            String tmpUrl = String.format("%s/batchcall/mobile/outdial?task_id=%s&customer_id=%s&relation_id=%s&call_id=%s",
                                    "http://203.0.113.10:82", task.task_id, task.customer_id, task.relation_id, "");
                            activity.Reload(tmpUrl);
                        }

                        @Override
                        public void onSuccess(ALCallSession session) {
                            CallMgr.instance().SetWebCallTask(task);
                            CallMgr.instance().SetCallSession(session);
                            EventBus.getDefault().post(new CallingStatusEvent(200, ""));
                        }
                    });
                }
            } else {
                EasyPermissions.requestPermissions(activity, "需要权限", 1, perms);
            }
        }
    }


    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessageArray;
    int RESULT_CODE = 0;

    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each stored callback is answered once and then cleared, so a later pick result does not
        // reach it again.
        if (requestCode == RESULT_CODE) {
            // A cancelled pick hands the page null, which ends its request.
            Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
            if (mUploadMessageArray != null) {
                // Wraps the picked Uri in a one-element array for the multi-file callback.
                mUploadMessageArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
                mUploadMessageArray = null;
            }
        }
    }
}
