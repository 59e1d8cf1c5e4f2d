/*
 * Names the two image sizes handled: the sent original and its thumbnail.
 */
package com.dalmedex.android.alian.message;

public enum ALImageType {
    Original,//大图，用户发送的原图
    Thumb;//小图，用户原图的缩略图
}
