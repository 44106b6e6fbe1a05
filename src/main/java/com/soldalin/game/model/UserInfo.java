/*
 * Stored as JSON by UserManager; gender defaults to 0 when absent.
 */
package com.soldalin.game.model;

/**
 * 用户信息，字段同登录返回的 data
 */
public class UserInfo {
    public String uuid;
    public String account;
    public String nickname;
    public String avatar;
    public int gender;
}
