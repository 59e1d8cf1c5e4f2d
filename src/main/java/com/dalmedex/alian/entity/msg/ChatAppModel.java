/*
 * Pairs a tip text with an icon resource id, with no logic.
 */
package com.dalmedex.alian.entity.msg;

public class ChatAppModel {

    public String mTipsString;
    public int mResIcon;
}
