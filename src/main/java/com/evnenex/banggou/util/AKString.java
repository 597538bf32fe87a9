package com.evnenex.banggou.util;

import java.util.Locale;

/**
 * 字符串工具
 */
public class AKString {

    /**
     * null, "" and blank strings count as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Countdown text "分:秒:百分秒", e.g. 125 370 ms gives "02:05:37".
     */
    public static String milliSecond2Time(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long minutes = millis / 60000;
        long seconds = millis / 1000 % 60;
        long hundredths = millis % 1000 / 10;
        return String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths);
    }

    /**
     * The pay endpoints answer with the raw order-info string. Surrounding whitespace is stripped,
     * and so are the quotes of a JSON string literal; anything else is returned as is.
     */
    public static String getAlipayOrder(String serverResponse) {
        if (serverResponse == null) {
            return null;
        }
        String order = serverResponse.trim();
        if (order.length() >= 2 && order.startsWith("\"") && order.endsWith("\"")) {
            try {
                order = AKGson.getGson().fromJson(order, String.class);
            } catch (RuntimeException e) {
                order = order.substring(1, order.length() - 1);
            }
        }
        return order;
    }
}
