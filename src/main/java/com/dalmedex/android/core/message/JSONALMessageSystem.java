/*
 * System-notice content of a private-cloud message, typed "system", carrying only its text.
 */
package com.dalmedex.android.core.message;

public class JSONALMessageSystem extends JSONALMessage {
    public static String s_type = "system";

    private String text;

    public JSONALMessageSystem(String seller_id, String sublogin, String text) {
        super(s_type, seller_id, sublogin);
        this.text = text;
    }
}
