// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves: a WebView bridge
// through which the page calls named Java handlers and receives their answers.
// The page gets window.WebViewJavascriptBridge with callHandler(name, data, callback) and
// send(data, callback); each call reaches the handler registered under that name (or the default
// handler) on the main thread, and the handler's answer goes back to the page's callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /** The name under which the page reaches the Java side. */
    public static final String NATIVE = "WebViewJavascriptBridgeNative";
    private static final String SHIM = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=0,cbs={};window.WebViewJavascriptBridge={"
            + "callHandler:function(h,d,cb){var id=\"cb\"+(n++);cbs[id]=cb;"
            + NATIVE + ".send(h,typeof d===\"string\"?d:JSON.stringify(d),id);},"
            + "send:function(d,cb){this.callHandler(null,d,cb);},"
            + "_respond:function(id,r){var cb=cbs[id];delete cbs[id];if(cb)cb(r);}};"
            + "document.dispatchEvent(new Event(\"WebViewJavascriptBridgeReady\"));})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, NATIVE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadUrl(SHIM);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Called by the page, on a bridge thread. */
    @JavascriptInterface
    public void send(String handlerName, String data, String callbackId) {
        main.post(() -> {
            BridgeHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
            if (handler != null) {
                handler.handler(data, answer -> loadUrl("javascript:WebViewJavascriptBridge._respond("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")"));
            }
        });
    }
}
