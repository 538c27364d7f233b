/*
 * Accepts a password only when it is non-null and its length is within the allowed range.
 */
package com.biz.util;

public class ValidUtil {

    /**
     * 密码规则：6-20 位
     */
    public static boolean pwdValid(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }
}
