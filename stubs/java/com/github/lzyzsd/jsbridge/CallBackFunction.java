// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves: a WebView bridge
// through which the page calls named Java handlers and receives their answers.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
