/*
 * Generic response wrapper: a status code, a message and one typed data payload.
 */
package com.dalmedex.alian.entity.http;

public class Result <T> {

    public int status;
    public String msg;
    public T data;
}
