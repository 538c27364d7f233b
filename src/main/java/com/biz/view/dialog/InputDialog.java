/*
 * An AlertDialog with one single-line text field, prefilled with the given text and padded inside
 * a FrameLayout. The confirm button hands the listener the button view and the trimmed input. The
 * cancel button hands over the button view alone. Passing a null listener makes both buttons just
 * close the dialog.
 */
package com.biz.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.biz.http.R;

/**
 * 带一个输入框的对话框
 */
public class InputDialog extends AlertDialog {

    public interface OnInputClickListener {
        void onYesClick(View v, String inputTxt);

        void onNoClick(View v);
    }

    private final EditText mEditText;

    public InputDialog(Context context, String title, String text, OnInputClickListener listener) {
        super(context);
        setTitle(title);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setText(text);
        // Places the cursor after the prefilled text. The null check is needed because the length
        // of a null text cannot be taken.
        if (text != null) mEditText.setSelection(text.length());
        FrameLayout frameLayout = new FrameLayout(context);
        // 20 dp in pixels. At density 3.0 this is 60 px left and right and 30 px on top.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        frameLayout.setPadding(padding, padding / 2, padding, 0);
        frameLayout.addView(mEditText);
        setView(frameLayout);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.text_btn_confirm), (dialog, which) -> {
            // getButton(which) returns the clicked button's view. The input is trimmed, so "  abc
            // " arrives as "abc".
            if (listener != null) listener.onYesClick(getButton(which), mEditText.getText().toString().trim());
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.text_btn_cancel), (dialog, which) -> {
            if (listener != null) listener.onNoClick(getButton(which));
        });
    }
}
