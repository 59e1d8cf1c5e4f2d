/*
 * Groups the call timeout settings and the server list settings, with no logic.
 */
package com.dalmedex.alian.entity.http;

public class LoginConfig {

    public LoginConfigTime textCallConf;
    public LoginConfigIP serverListConf;


}
