// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves: a WebView bridge
// through which the page calls named Java handlers and receives their answers.
// Answers data sent without a handler name by echoing nothing back.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
