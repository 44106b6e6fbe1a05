/*
 * token is sent as a form field in the upload to host.
 */
package com.soldalin.game.model;

/**
 * 上传凭证：host 为上传地址
 */
public class TokenData {
    public String host;
    public String token;
}
