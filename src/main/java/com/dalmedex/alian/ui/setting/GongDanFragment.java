/*
 * initData builds a signed login URL for the order server, loads it, and installs a chrome client
 * whose file-chooser hooks store the page's callback and start an image pick. onActivityResult
 * then delivers the picked Uri, or null, to whichever callback is pending and clears it. The two
 * callback fields therefore carry state from the page's request to the pick result.
 */
package com.dalmedex.alian.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalmedex.alian.base.BaseFragment;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.util.SharedLoginUtils;
import com.dalmedex.alian.util.SharedUtils;

import tencent.tls.tools.MD5;

/**
 * Shows the work-order page in a JS-bridge web view and routes the page's file-upload requests to
 * an image picker.
 */
public class GongDanFragment extends BaseFragment {

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }
    @Bind(R.id.m_webview)
    BridgeWebView mWebview;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_web, null, false);
    }

    @Override
    protected void initData() {
        String stime = System.currentTimeMillis() + "";
        String corp = LoginManager.getCpyID();
        String userName = LoginManager.getLoginAccount();
        String userid = LoginManager.getAgentid() + "";
        // The sign is the lowercase MD5 of a fixed prefix followed by the company id and this same
        // stime, and both values also travel in the URL.
        String sign = MD5.toMD5("<sign-secret>" + corp + stime).toLowerCase();
        String orderServer = IPConfig.getORDERURL();
        // A login-time server config takes precedence over the switched-on shared config, and
        // IPConfig's order URL is the fallback.
        if (SharedLoginUtils.isAvailable()) {
            orderServer = SharedLoginUtils.getIPConfigKey("orderServer");
        } else if (SharedUtils.isConfigOpen()) {
            orderServer = SharedUtils.getIPConfigKey("orderServer");
        }

        mWebview.setDefaultHandler(new DefaultHandler());
        mWebview.setWebChromeClient(new WebChromeClient() {
            // Every single-Uri openFileChooser variant ends in the one-argument form, which stores
            // the callback for onActivityResult.
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String AcceptType,String capture)
            {
                this.openFileChooser(uploadMsg);
            }

            public void openFileChooser( ValueCallback<Uri> uploadMsg, String AcceptType )
            {
                this.openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams)
            {
                // Returning true tells the WebView this fragment will answer filePathCallback
                // itself, so it must receive a value, null included, for the page's request to
                // end.
                mUploadMessageArray = filePathCallback;
                pickFile();
                return true;
            }

        });


        // hidemenu=1 and url=/index are fixed; the user name and agent id come from LoginManager.
        String url = String.format("%s/login/otherlogin/?stime=%s&corp=%s&sign=%s&user=%s&userid=%s&hidemenu=1&url=/index", orderServer, stime, corp, sign, userName, userid);

        mWebview.loadUrl(url);

        mWebview.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Any page call to submitFromWeb gets the same fixed reply, whatever data it
                // carried.
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }

        });



    }

    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Serves as the picker's request code, so onActivityResult matches on 0.
     */
    int RESULT_CODE = 0;
    public void pickFile()
    {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE) {
            // A cancelled pick hands the page null, which ends its request.
            Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
            // Each pending callback gets one answer and is then cleared, so a later result can't
            // reach it twice.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
            if (mUploadMessageArray != null) {
                // The array callback takes Uri[], so a single pick is wrapped and a cancel stays
                // null.
                mUploadMessageArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
                mUploadMessageArray = null;
            }
        }
    }
}
