/*
 * Wraps one shared Gson instance for parsing and serialising, and turns parse failures into null.
 */
package com.biz.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson 工具：字段名即 JSON 键名
 */
public class GsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * 空串或无法解析时返回 null
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The JSON literal null also yields null here.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtil.print(e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
