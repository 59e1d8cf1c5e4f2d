// Stand-in for XG push (com.tencent.android.tpush), which no registry serves: push is a service
// that cannot be had here, so registration only answers its callback.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
