/*
 * Holds two no-answer timeout settings as strings, so readers must parse them.
 */
package com.dalmedex.alian.entity.http;

public class LoginConfigTime {

//    不接听服务器超时设置
    public String NoAnswerNotifyTime;
//    不接听超时设置(手机端计时）
    public String NoAnswerTimeout;

}
