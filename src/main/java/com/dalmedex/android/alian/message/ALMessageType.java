/*
 * Lists message content kinds; ALTextMessage sets Text and ALSoundMsg sets Voice.
 */
package com.dalmedex.android.alian.message;

public enum ALMessageType {

    Invalid,

    Text,

    Image,

    System,

    Voice;
}
