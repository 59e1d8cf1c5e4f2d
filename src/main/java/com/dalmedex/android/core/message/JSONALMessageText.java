/*
 * Plain-text content of a private-cloud message, typed "text", whose text getText returns.
 */
package com.dalmedex.android.core.message;

public class JSONALMessageText extends JSONALMessage {
    public static String s_type = "text";

    private String text;

    public JSONALMessageText(String seller_id, String sublogin, String text) {
        super(s_type, seller_id, sublogin);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
