/*
 * Scans the device's network interfaces, in enumeration order, for a non-loopback IP address of
 * the requested family.
 */
package com.evnenex.banggou.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络工具
 */
public class AKNetwork {

    /**
     * First non-loopback address of the wanted family (IPv4 or IPv6), or null.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // With useIPv4 true only Inet4Address passes; with false only the other
                    // family, IPv6, passes.
                    if (addr.isLoopbackAddress() || (addr instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String ip = addr.getHostAddress();
                    // IPv6 text can carry a scope suffix, as in "fe80::1%wlan0"; everything from
                    // '%' on is cut, giving "fe80::1".
                    int zone = ip.indexOf('%');
                    return zone < 0 ? ip : ip.substring(0, zone);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null enumeration from getNetworkInterfaces, is logged and
            // ends in null.
            AKLog.e("AKNetwork", e.toString());
        }
        return null;
    }
}
