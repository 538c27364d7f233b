/*
 * Assorted helpers: input validation with toast feedback, dp-to-pixel conversion, lenient number
 * parsing, device id lookup and layout-parameter changes.
 */
package com.biz.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.biz.application.BaseApplication;

import java.util.regex.Pattern;

public class Utils {

    /**
     * 中文、英文字母、数字、ASCII 符号及中英文标点，不含空白和表情
     */
    private static final Pattern ZN_NUM_EN_PUNCTUATION = Pattern.compile("^[\\u4e00-\\u9fa5\\x21-\\x7e\\p{P}]+$");

    /**
     * 校验输入只含中文、数字、英文和标点；不通过时弹出提示并返回 false
     */
    public static boolean checkStrZnNumEnPunctuation(Context context, String str) {
        // Input made only of whitespace is reported as empty; input with inner spaces fails the
        // pattern check below.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            ToastUtils.showShort(context, "输入内容不能为空");
            return false;
        }
        if (!ZN_NUM_EN_PUNCTUATION.matcher(str).matches()) {
            ToastUtils.showShort(context, "只能输入中文、数字、英文和标点符号");
            return false;
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel; for example 3 dp at density 1.5 is 4.5, which
        // gives 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        // Uses the system display metrics, for callers that have no Context.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置输入框是否可编辑
     */
    public static void editTextable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setClickable(editable);
        editText.setLongClickable(editable);
        editText.setCursorVisible(editable);
    }

    /**
     * 无法解析时返回 0
     */
    public static double getDouble(String str) {
        try {
            // Leading and trailing whitespace is trimmed before parsing.
            return TextUtils.isEmpty(str) ? 0 : Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 无法解析时返回 0；带小数的数字取整数部分
     */
    public static int getInteger(String str) {
        try {
            return TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // Falls back to parsing as a double and truncating toward zero: "3.7" gives 3, "-3.7"
            // gives -3 and "abc" gives 0.
            return (int) getDouble(str);
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * 设备号：TelephonyManager 的设备 ID，取不到时用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getWholeImei() {
        // Uses BaseApplication's context, so the method needs no context from the caller.
        Context context = BaseApplication.getAppContext();
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.print(e);
        }
        if (TextUtils.isEmpty(imei)) {
            // Used when the telephony id is empty, missing or threw; returns "" if both values are
            // null.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Does nothing when the view's params carry no margins, for example when the view has no
        // layout params yet.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setMarginsWithDP(View view, float left, float top, float right, float bottom) {
        Context context = view.getContext();
        setMargins(view, dip2px(context, left), dip2px(context, top), dip2px(context, right), dip2px(context, bottom));
    }

    /**
     * 设置 LinearLayout 子控件的权重
     */
    public static void setViewWeight(View view, int weight) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = weight;
            // 横向排列时宽度按权重分配
            if (view.getParent() instanceof LinearLayout && ((LinearLayout) view.getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
                // A width of 0 lets the weight alone decide the width; vertical layouts keep their
                // height unchanged.
                params.width = 0;
            }
            view.setLayoutParams(params);
        }
    }
}
