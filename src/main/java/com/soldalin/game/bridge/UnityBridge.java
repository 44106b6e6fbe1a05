/*
 * Plain holder for one Unity call; no constructor or setter assigns the fields, so they can only
 * be filled reflectively when the call JSON is parsed.
 */
package com.soldalin.game.bridge;

/**
 * One call from Unity, e.g. {"callMethod":"deviceInfo","callParams":"","callbackMethod":"OnDeviceInfo"};
 * callParams is URL-encoded.
 */
public class UnityBridge {
    private String callMethod;
    private String callParams;
    private String callbackMethod;

    public String getCallMethod() {
        return callMethod;
    }

    public String getCallParams() {
        return callParams;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }
}
