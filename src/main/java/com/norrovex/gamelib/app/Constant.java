/*
 * Shared app settings: platform names, API version, debug flags, and server and document
 * addresses. HOST_URL follows IS_ONLINE_SERVER, so that one flag switches the base address.
 */
package com.norrovex.gamelib.app;

public interface Constant {

    //平台类型
    String PLATFORM = "hwandroid";

    String SYS = "android";

    /** API版本 */
    int APIVER = 1;

    boolean IS_ONLINE_SERVER = true;//是否上线服务器
    //服务器
    String SERVER_TEST = "http://test.game-host.example/";//测试地址
    String SERVER_REAL = "https://api.game-host.example/api/";//正式地址

    boolean DEBUG = false; //是否开启debug模式
    boolean LOG_UNITY = false; //是否开启Unity日志
    String APP_AVATAR = "app";

    //地址
    String HOST_URL = IS_ONLINE_SERVER ? SERVER_REAL : SERVER_TEST;

    //协议页面
    String AGREEMENT = "https://cdn.game-docs.example/html/termsOfService.html?v=" + System.currentTimeMillis();//用户协议
    /**
     * As with the terms address, the v suffix is computed once when the interface initializes, so
     * it changes per process run, not per use.
     */
    String PRIVACY = "https://cdn.game-docs.example/html/privacyPolicy.html?v=" + System.currentTimeMillis();//隐私协议
    String ABOUT_US = "https://cdn.game-docs.example/html/aboutUs.html?v=" + System.currentTimeMillis();//关于我们

    boolean NO_ADS = false;
}
