/*
 * Holds account identifiers, a password and a token as public fields, with no logic.
 */
package com.dalmedex.alian.entity.http;

public class IDInfo {

    public int agentid;
    public String corpid;
    public int deptid;
    public String managerid;
    public String password;
    public int staffid;
    public String token;
}
