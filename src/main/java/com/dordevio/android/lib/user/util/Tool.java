/*
 * Validates mainland phone numbers with a precompiled pattern; checkPhone returns false for null
 * instead of throwing.
 */
package com.dordevio.android.lib.user.util;

import java.util.regex.Pattern;

/**
 * 用户系统工具类
 */
public class Tool {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * @return 是否为11位的大陆手机号
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
