// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
// A callback without a value, answered on the main thread.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
