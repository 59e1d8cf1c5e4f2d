/*
 * Sound message tagged "sound" that carries a token and a length in seconds. The constructor takes
 * the length as a long, which is widened to the float field used by the getter and setter.
 */
package com.dalmedex.android.core.message;

public class JSONALMessageSound extends JSONALMessage {
    public static String s_type = "sound";
    public  JSONALMessageSound(String seller_id,String sublogin,long second)
    {
        super(s_type,seller_id,sublogin);
        this.second = second;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    private  String token;
    private  float  second;
}
