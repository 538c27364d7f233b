// Stand-in for an obfuscated Pgyer SDK feedback voice panel (outside SDK): only the members i.java touches.
package com.pgyersdk.feedback.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.io.File;

public class m {
    private final Context context;
    /** 按住录音的按钮 */
    TextView i;
    /** 录音时长（秒） */
    TextView j;
    /** 录音完成后显示的视图 */
    View k_2;
    /** 录音文件 */
    File q;
    /** 按下时间 */
    long r;
    /** 松开时间 */
    long s;

    public m(Context context) {
        this.context = context;
        i = new TextView(context);
        j = new TextView(context);
        k_2 = new View(context);
        k_2.setVisibility(View.GONE);
        i.setOnTouchListener(new i(this));
    }

    /** 开始录音 */
    void p() {
        r = System.currentTimeMillis();
        q = new File(context.getCacheDir(), "voice_" + r + ".amr");
    }

    /** 结束录音，显示时长 */
    void q() {
        j.setText(String.valueOf((s - r) / 1000));
    }

    /** 录音结束后松开按钮的按下状态 */
    static void access$5100(m panel, View view) {
        view.setPressed(false);
    }
}
