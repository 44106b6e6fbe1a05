/*
 * Reads the wlan0 interface's hardware address as colon-separated uppercase hex, e.g. six bytes
 * give six two-digit groups.
 */
package com.norrovex.gamelib.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtil {

    /**
     * wlan0 网卡的 MAC 地址，取不到时为 ""
     */
    public static String getMacFromHardware(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Names match ignoring case; every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] macBytes = nif.getHardwareAddress();
                // A null hardware address returns the empty string at once.
                if (macBytes == null) return "";
                StringBuilder builder = new StringBuilder();
                for (byte b : macBytes) {
                    if (builder.length() > 0) builder.append(':');
                    // A negative byte such as -1 prints as FF, since Formatter treats Byte values
                    // as unsigned.
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Errors are logged and end in the same empty result as a device without wlan0.
            e.printStackTrace();
        }
        return "";
    }
}
