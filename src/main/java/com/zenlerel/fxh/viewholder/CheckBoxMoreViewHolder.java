/*
 * Builds a titled group of checkboxes from a list of option strings and reports which are checked.
 * setContentText creates one CheckBox per option and keeps the strings and the boxes in parallel
 * lists. setResultData reads an answer string and checks boxes by index, and getCheckIndexList
 * reads the checked states back as positions. setContentText must run first, because setResultData
 * returns early while no options are recorded.
 */
package com.zenlerel.fxh.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxMoreViewHolder extends CommonViewHolder {

    private LinearLayout llContent;
    private TextView title;
    private List<CheckBox> checkBoxList = new ArrayList<>();
    private List<String> contentStrList;

    public CheckBoxMoreViewHolder(View itemView) {
        super(itemView);
        llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public static CheckBoxMoreViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_check_more, viewGroup, false);
        viewGroup.addView(view);
        return new CheckBoxMoreViewHolder(view);
    }

    public void setTitleText(String titleText) {
        title.setText(titleText);
    }

    public void setContentText(List<String> contents) {
        if (contents == null || contents.isEmpty()) return;
        contentStrList = contents;
        // One LayoutParams instance is shared by every checkbox; each box fills the width and
        // wraps its height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (String content : contents) {
            CheckBox checkBox = new CheckBox(llContent.getContext());
            checkBox.setText(content);
            checkBox.setLayoutParams(layoutParams);
            llContent.addView(checkBox);
            // Box j is added at the same index as option j, which is what lets setResultData match
            // a string to a box by position.
            checkBoxList.add(checkBox);
        }
    }

    // Answers are separated by '|'; each one checks every option whose text starts with it
    public void setResultData(String result) {
        if (contentStrList == null || TextUtils.isEmpty(result)) return;
        String[] resultAnswerArray;
        if (result.contains("|")) {
            // The bar is escaped because split takes a regex, where a bare | means alternation. An
            // empty segment, as in "A||B", matches every option, since every string starts with
            // "".
            resultAnswerArray = result.split("\\|");
        } else {
            resultAnswerArray = new String[]{result};
        }
        for (String resultAnswer : resultAnswerArray) {
            for (int j = 0; j < contentStrList.size(); j++) {
                // Prefix match: for options "A. yes" and "B. no" and the result "A", only box 0 is
                // checked. Boxes are never unchecked here.
                if (contentStrList.get(j).startsWith(resultAnswer)) {
                    checkBoxList.get(j).setChecked(true);
                }
            }
        }
    }

    public List<Integer> getCheckIndexList() {
        List<Integer> result = new ArrayList<>();
        // Positions are zero-based in the order the options were added; the list is empty when
        // nothing is checked.
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (checkBoxList.get(i).isChecked()) {
                result.add(i);
            }
        }
        return result;
    }

}
