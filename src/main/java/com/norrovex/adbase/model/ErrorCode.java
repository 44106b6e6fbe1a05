/*
 * Integer error codes for failed ad loads, plus the fixed message that goes with the local timeout
 * code.
 */
package com.norrovex.adbase.model;

public class ErrorCode {
    public static final int CODE_AD_NULL = 1001;//没有可用的广告id
    public static final int CODE_TIMEOUT = 1002;//本地超时
    public static final String CODE_TIMEOUT_MSG = "load ad timeout";
    public static final int CODE_NOT_SUPPORT = 1003;//平台不支持该广告类型
    public static final int CODE_SDK_INIT_ERROR = 1004;//SDK初始化失败
}
