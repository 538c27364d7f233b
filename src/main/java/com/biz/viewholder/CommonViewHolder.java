/*
 * A view holder for BaseQuickAdapter, extended with helpers that resolve the hosting Activity,
 * read colors and strings through the item view's context, and focus a text field with the soft
 * keyboard. The setter helpers cast the looked-up view to the needed widget type, and most return
 * this so calls can be chained. The required flag is only stored here, for subclasses to read.
 */
package com.biz.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 页面中一块视图(表单行、列表头等)的持有者，所有应用内ViewHolder的基类
 */
public class CommonViewHolder extends BaseViewHolder {
    /**
     * 是否必填(1为必填)，子类据此显示标记
     */
    protected int required;

    public CommonViewHolder(View view) {
        super(view);
    }

    public Activity getActivity() {
        Context context = itemView.getContext();
        // Unwraps ContextWrapper layers, such as themed wrappers, until an Activity is reached. A
        // view's context is not always the Activity itself.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public int getColors(int colorRes) {
        return ContextCompat.getColor(itemView.getContext(), colorRes);
    }

    public String getString(int res) {
        return itemView.getContext().getString(res);
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public void getFocus(EditText editText) {
        // Making the field focusable in both modes lets requestFocus succeed even when focus had
        // been turned off in the layout.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Moves the cursor to the end of the existing text.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is only asked for when the system service is available.
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public CommonViewHolder setText(int viewId, int textRes) {
        ((TextView) getView(viewId)).setText(textRes);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int imageRes) {
        ((ImageView) getView(viewId)).setImageResource(imageRes);
        return this;
    }

    public void setTextView(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setVisibility(boolean visible) {
        // Passing false uses GONE, so the row takes no space in the layout instead of leaving a
        // gap.
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }
}
