/*
 * App-wide settings: a list page size of 20 and a writable debug switch.
 */
package com.zenlerel.fxh.config;

/**
 * 常量工具类
 */
public class Constant {

    public static final int pageSize = 20;// 列表分页
    public static boolean DEBUG = false;// 本地测试环境

}
