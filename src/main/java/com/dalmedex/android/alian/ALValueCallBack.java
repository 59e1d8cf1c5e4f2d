/*
 * Result callback: onSuccess carries the value, onError a numeric code and text.
 */
package com.dalmedex.android.alian;

public interface ALValueCallBack<T> {
    void onSuccess(T data);

    void onError(int code, String desc);
}
