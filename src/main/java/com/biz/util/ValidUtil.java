package com.biz.util;

import java.util.regex.Pattern;

public class ValidUtil {

    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    /**
     * 密码规则：6-20 位字母或数字
     */
    public static boolean pwdValid(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }
}
