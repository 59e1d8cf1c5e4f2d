/*
 * Image content of a private-cloud message, with its pixel size set at construction and its token
 * set later, so Gson leaves the token out of toString until setToken runs.
 */
package com.dalmedex.android.core.message;

public class JSONALMessageImage extends JSONALMessage {
    public static String s_type = "image";

    private String token;
    private int width;
    private int height;

    public JSONALMessageImage(String seller_id, String sublogin, int width, int height) {
        super(s_type, seller_id, sublogin);
        this.width = width;
        this.height = height;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
