/*
 * Generic server reply: a status code, a message and a typed data payload.
 */
package com.norrovex.gamelib.model;

/**
 * 服务器统一返回
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;
}
