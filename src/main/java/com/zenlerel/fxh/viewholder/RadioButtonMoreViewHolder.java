/*
 * Builds a titled radio group whose options are created at run time from a list of strings, and
 * maps between option text and the index of the checked button. createViewHolder inflates the
 * layout and attaches it to the parent. setContentText then adds one RadioButton per string and
 * records both the strings and the buttons. setResultData checks buttons by prefix match against
 * those strings, and getCheckIndex reads back a position. setResultData does nothing until
 * setContentText has stored a list.
 */
package com.zenlerel.fxh.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个可选项的RadioButton
 */
public class RadioButtonMoreViewHolder extends CommonViewHolder {

    private RadioGroup radioGroup;
    /**
     * Buttons in creation order; setResultData and getCheckIndex use positions in this list as
     * positions in contentStrList.
     */
    private List<RadioButton> radioButtonList = new ArrayList<>();

    private TextView title;
    private List<String> contentStrList;

    public RadioButtonMoreViewHolder(View itemView) {
        super(itemView);
        radioGroup = (RadioGroup) itemView.findViewById(R.id.radio_group);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public static RadioButtonMoreViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflating with attachToRoot false gives the view the parent's layout params without
        // attaching it, and the next line adds it once.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_radio_more, viewGroup, false);
        viewGroup.addView(view);
        return new RadioButtonMoreViewHolder(view);
    }


    public void setTitleText(String titleText) {
        title.setText(titleText);
    }

    /**
     * @param contents 各个选项的值
     */
    public void setContentText(List<String> contents) {
        // Null or empty input leaves the group and the stored list unchanged.
        if (contents == null || contents.isEmpty()) return;
        this.contentStrList = contents;
        // One LayoutParams instance is shared by every new button, so each fills the group's width
        // and wraps its height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (String content : contents) {
            RadioButton radioButton = new RadioButton(radioGroup.getContext());
            radioButton.setText(content);
            radioButton.setLayoutParams(layoutParams);
            radioGroup.addView(radioButton);
            radioButtonList.add(radioButton);
        }
    }


    /**
     * 设置该RadioButton的值
     */
    public void setResultData(String result) {
        if (null == contentStrList || TextUtils.isEmpty(result)) {
            return;
        }
        for (int i = 0; i < contentStrList.size(); i++) {
            // Prefix match, so several options can match: with options "Yes" and "Yesterday" and
            // result "Yes", both are checked in turn and the RadioGroup keeps only the later one
            // checked.
            if (contentStrList.get(i).startsWith(result)) {
                radioButtonList.get(i).setChecked(true);
            }
        }
    }


    /**
     * 获取选中项的下标值
     */
    public int getCheckIndex() {
        // -1 means no button is checked; the loop stops at the first checked button.
        int result = -1;
        for (int i = 0; i < radioButtonList.size(); i++) {
            if (radioButtonList.get(i).isChecked()) {
                result = i;
                break;
            }
        }
        return result;
    }

}
