/*
 * Shows short or long toasts through one reused static Toast whose text is replaced on each call.
 * A Handler callback hides it three seconds after the latest call. A separate method builds a
 * one-off centered toast with an icon and a message from a custom layout.
 */
package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.biz.http.R;

public class ToastUtils {
    private static final int DURATION = 3000;//3秒
    /**
     * Built when the class first loads, so it posts to the looper of the thread that loaded it.
     */
    private static Handler mHandler = new Handler();
    private static Toast mToast;
    /**
     * Cancels the shared toast. It is posted with a delay after each show, so the toast closes
     * three seconds after the last message.
     */
    private static Runnable hideRunnable = new Runnable() {
        public void run() {
            mToast.cancel();
        }
    };

    private static void showToast(Context context, String text, int duration) {
        // Removing the pending hide first restarts the three-second window. A message shown 2.5 s
        // into the previous one therefore stays a full three seconds, instead of closing 0.5 s
        // later.
        mHandler.removeCallbacks(hideRunnable);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            // Only the first call's duration is used. Later calls change only the text. The
            // application context is kept, so the static toast holds no Activity.
            mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        }
        mHandler.postDelayed(hideRunnable, DURATION);
        mToast.show();
    }

    private static void showToast(Context context, int resId, int duration) {
        mHandler.removeCallbacks(hideRunnable);
        if (mToast != null) {
            mToast.setText(resId);
        } else {
            mToast = Toast.makeText(context.getApplicationContext(), resId, duration);
        }
        mHandler.postDelayed(hideRunnable, DURATION);
        mToast.show();
    }


    /**
     * A null context or a null or empty message is ignored, so no toast appears.
     */
    public static void showLong(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            showToast(context, message, Toast.LENGTH_LONG);
        }
    }

    public static void showShort(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            showToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The resource-id variants pass the id straight through without any checks.
     */
    public static void showShort(Context context, int msgRes) {
            showToast(context, msgRes, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int msgRes) {
            showToast(context, msgRes, Toast.LENGTH_LONG);
    }
    /**
     * Builds a fresh toast on every call, separate from the shared toast and the hide timer, so it
     * keeps its own long duration. The offsets 12 and 20 shift it from the center.
     */
    public static void showToastMessage(Activity activity,int iconRes,String msg) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.success_toast_layout,null);
        ImageView  iv = view.findViewById(R.id.icon);
        iv.setImageResource(iconRes);
        TextView msgView = view.findViewById(R.id.msg);
        msgView.setText(msg);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
    public static void showToastProtocolSuccess(Activity activity){
        showToastMessage(activity,R.drawable.vector_success_tip,"协议签署成功");
    }
}
