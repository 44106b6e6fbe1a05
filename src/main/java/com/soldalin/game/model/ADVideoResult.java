package com.soldalin.game.model;

import com.google.gson.Gson;

/**
 * Result of an ad call sent to Unity, e.g. {"code":"1","msg":"success"}.
 */
public class ADVideoResult {
    public String code;
    public String msg;

    public static String Create(String code, String msg) {
        ADVideoResult result = new ADVideoResult();
        result.code = code;
        result.msg = msg;
        return new Gson().toJson(result);
    }
}
