/*
 * Wraps one CallTip in a public field, with no logic.
 */
package com.dalmedex.alian.entity.http;

public class CallConfig {

    public CallTip textcallconfig;
}
