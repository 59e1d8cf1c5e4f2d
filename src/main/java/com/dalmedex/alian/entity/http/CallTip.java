/*
 * Holds one tip text in a public field, with no logic.
 */
package com.dalmedex.alian.entity.http;

public class CallTip {
    public String textcalltips;
}
