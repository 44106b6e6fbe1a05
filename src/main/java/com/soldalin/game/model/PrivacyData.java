/*
 * deviceDetailInfo is not set by the constructor and stays null until assigned.
 */
package com.soldalin.game.model;

public class PrivacyData {
    public String imei;
    public String mac;
    public String deviceDetailInfo;

    public PrivacyData(String imei, String mac) {
        this.imei = imei;
        this.mac = mac;
    }
}
