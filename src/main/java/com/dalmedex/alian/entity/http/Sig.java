/*
 * Holds one string named sig in a public field, with no logic.
 */
package com.dalmedex.alian.entity.http;

public class Sig {

    public String sig;
}
