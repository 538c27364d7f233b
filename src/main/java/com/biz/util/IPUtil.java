/*
 * Finds a device IPv4 address as a dotted string. It prefers the WiFi connection and falls back to
 * scanning the network interfaces.
 */
package com.biz.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class IPUtil {

    /**
     * 本机 IPv4 地址：先取 WiFi 地址，再取任一非回环网卡地址，都没有返回 ""
     */
    public static String getIPAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo() != null) {
                int ip = wifiManager.getConnectionInfo().getIpAddress();
                // Zero means WiFi is on but has no address yet, so the interface scan below is
                // used instead.
                if (ip != 0) {
                    // WifiManager stores the address with the first octet in the lowest byte; for
                    // example 0x0100A8C0 prints as 192.168.0.1.
                    return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
                }
            }
            // Interfaces and addresses are taken in system order and the first non-loopback IPv4
            // address wins. Any exception, such as a null interface list, ends in "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.print(e);
        }
        return "";
    }
}
