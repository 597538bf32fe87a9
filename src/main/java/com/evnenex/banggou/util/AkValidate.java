/*
 * Checks that a string is exactly 11 digits starting with 1 and a second digit from 3 to 9; null
 * fails.
 */
package com.evnenex.banggou.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class AkValidate {

    /**
     * Anchored at both ends, so extra characters or spaces make the match fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 大陆手机号：1 开头的 11 位数字 */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
