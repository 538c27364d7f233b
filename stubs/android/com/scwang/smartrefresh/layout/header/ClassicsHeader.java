// Stand-in for the SmartRefreshLayout library (not served): text header shown while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ClassicsHeader extends RelativeLayout {
    private final TextView mTitleText;

    public ClassicsHeader(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTitleText = new TextView(context);
        // In this stub the title stays fixed, whereas the library's ClassicsHeader changes its
        // text with the pull state and shows an arrow and a progress icon.
        mTitleText.setText("正在刷新...");
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setPadding(0, padding, 0, padding);
        addView(mTitleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 背景色, 文字色 */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        }
    }
}
