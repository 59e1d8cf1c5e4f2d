/*
 * Media channel codes stored in ALCallSession.otherTransmitType.
 */
package com.dalmedex.android.alian;

public class ALMediaTransmitType {
    public static final int VOIP = 0;
    public static final int PSTN = 1;
}
