/*
 * Maps a source code from 7 to 10 to the drawable shown for that source. Any other value gets the
 * same drawable as APP.
 */
package com.dalmedex.alian.util;

import com.dalmedex.alian.R;

public final class ImA2CFromType {
    public static final int APP = 7;
    public static final int WX = 8;
    public static final int IM = 9;
    public static final int WB = 10;

    public static int type(int from) {
        // The switch has no default branch, so codes such as 0 or 11 return this starting value.
        int ground = R.drawable.a2c_app;
        switch (from) {
            case APP:
                ground = R.drawable.a2c_app;
                break;
            case WX:
                ground = R.drawable.a2c_weixin;
                break;
            case IM:
                ground = R.drawable.a2c_im;
                break;
            case WB:
                ground = R.drawable.a2c_weibo;
                break;
        }
        return ground;
    }
}
