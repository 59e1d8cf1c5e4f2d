/*
 * Gson fills the single field from the JSON key url.
 */
package com.dalmedex.alian.entity.http;

import com.google.gson.annotations.SerializedName;

public class Mp3Url {
    @SerializedName("url")
    public String Mp3Url ;// 录音地址
}
