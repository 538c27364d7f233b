/*
 * A download progress dialog built entirely in code, with no layout file: a title, a horizontal
 * bar fixed to a 0–100 scale, a percent label, and a row with cancel and confirm buttons. The two
 * views that change after construction are kept in fields so that setProgress can update the bar
 * and the label together. Each button closes the dialog first and then calls the optional
 * listener. The static factory only forwards to the constructor.
 */
package com.biz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.biz.http.R;

/**
 * 下载进度对话框：进度条、百分比，确定/取消两个按钮
 */
public class CustomerProgressDialog extends Dialog {

    public interface OnClickListener {
        void onYesClick(View v);

        void onNoClick(View v);
    }

    private final ProgressBar mProgressBar;
    private final TextView mTvPercent;

    public CustomerProgressDialog(Context context, OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels. For example, at density 2.0 the padding is 32 px on three
        // sides and 16 px at the bottom.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        TextView title = new TextView(context);
        title.setText("正在下载");
        title.setTextSize(16);
        root.addView(title);
        // Passing the horizontal style attribute gives a determinate bar. The default style would
        // be an indeterminate spinner.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvPercent = new TextView(context);
        mTvPercent.setText("0%");
        root.addView(mTvPercent);
        LinearLayout buttons = new LinearLayout(context);
        Button no = new Button(context);
        no.setText(R.string.text_btn_cancel);
        // Dismissing before the callback means the listener runs with the dialog already closed.
        // The listener may be null.
        no.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onNoClick(v);
        });
        Button yes = new Button(context);
        yes.setText(R.string.text_btn_confirm);
        yes.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onYesClick(v);
        });
        // Both buttons get width 0 and weight 1, so they split the row evenly.
        buttons.addView(no, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(yes, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public static CustomerProgressDialog getDefault(Context context, OnClickListener listener) {
        return new CustomerProgressDialog(context, listener);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // The bar and the text are set from the same value, so the label shows exactly the number
        // passed in.
        mProgressBar.setProgress(progress);
        mTvPercent.setText(progress + "%");
    }
}
