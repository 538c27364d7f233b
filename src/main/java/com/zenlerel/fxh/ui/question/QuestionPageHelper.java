/*
 * Builds the question views of one questionnaire and turns what the user entered back into answer
 * records. The constructor walks QuestionDetails.getResultList in order and, by detailType,
 * creates a radio, checkbox, input or sort view holder for each question. Each holder is stored in
 * questionViewMap under its question id, and when isAnswered is set the stored answers are written
 * into the views. getQuestionSaveParams later walks the same list, reads each stored holder and
 * builds one QuestionSaveInfo per question. It returns null as soon as a radio, checkbox or input
 * question is left blank.
 */
package com.zenlerel.fxh.ui.question;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.QuestionDetails;
import com.zenlerel.fxh.entity.QuestionSaveInfo;
import com.zenlerel.fxh.viewholder.CheckBoxMoreViewHolder;
import com.zenlerel.fxh.viewholder.InputViewHolder;
import com.zenlerel.fxh.viewholder.RadioButtonMoreViewHolder;
import com.zenlerel.fxh.viewholder.SortDragViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuestionPageHelper {

    /**
     * Keyed by question id. A duplicate id keeps only the last holder, and questions with an
     * unknown detailType have no entry.
     */
    private Map<String, CommonViewHolder> questionViewMap = new HashMap<>();
    /**
     * When true, each create method fills its question with data.getAnswer().
     */
    private boolean isAnswered = false;
    //问卷内容
    private QuestionDetails questionDetails;

    /**
     * 创建们问卷调查题目页面
     */
    public QuestionPageHelper(QuestionDetails questionDetails, ViewGroup viewGroup, boolean isAnswered) {
        this.questionDetails = questionDetails;
        this.isAnswered = isAnswered;
        List<QuestionDetails.ResultListBean> resultList = questionDetails.getResultList();
        // Types other than "0" to "3" get no view and no map entry, so getQuestionSaveParams
        // leaves them out.
        for (QuestionDetails.ResultListBean resultListBean : resultList) {
            String detailType = resultListBean.getDetailType();
            if ("0".equals(detailType)) {
                createRadioButtonView(resultListBean, viewGroup);
            } else if ("1".equals(detailType)) {
                createCheckBoxView(resultListBean, viewGroup);
            } else if ("2".equals(detailType)) {
                createInputView(resultListBean, viewGroup);
            } else if ("3".equals(detailType)) {
                createSortView(resultListBean, viewGroup);
            }
        }
    }

    public List<QuestionSaveInfo> getQuestionSaveParams() {
        List<QuestionSaveInfo> result = new ArrayList<>();
        Set<String> questionIds = questionViewMap.keySet();
        List<QuestionDetails.ResultListBean> resultListBeans = questionDetails.getResultList();
        // Walking the result list rather than the map keeps the saved answers in the
        // questionnaire's own order.
        for (QuestionDetails.ResultListBean resultListBean : resultListBeans) {
            String resultListId = resultListBean.getId();
            if (!questionIds.contains(resultListId)) {
                continue;
            }
            CommonViewHolder commonViewHolder = questionViewMap.get(resultListId);
            if (commonViewHolder instanceof RadioButtonMoreViewHolder) {
                int index = ((RadioButtonMoreViewHolder) commonViewHolder).getCheckIndex();
                // An index of -1 means no option is checked. Otherwise the index picks the
                // option's prefix name, so with prefixes A, B and C an index of 1 saves "B".
                if (index > -1) {
                    QuestionSaveInfo questionSaveInfo = new QuestionSaveInfo(resultListId, resultListBean.getOptionList().get(index).getPrefixName());
                    result.add(questionSaveInfo);
                } else {
                    result = null;
                    break;
                }
            } else if (commonViewHolder instanceof CheckBoxMoreViewHolder) {
                List<Integer> list = ((CheckBoxMoreViewHolder) commonViewHolder).getCheckIndexList();
                StringBuilder stringBuilder = new StringBuilder();
                // Checked indices are joined by "|": indices 0 and 2 of prefixes A, B and C give
                // "A|C|", which is trimmed to "A|C" below. No checked box leaves the string empty
                // and makes the whole result null.
                for (Integer integer : list) {
                    stringBuilder.append(resultListBean.getOptionList().get(integer).getPrefixName()).append("|");
                }
                String content = stringBuilder.toString();
                if (!TextUtils.isEmpty(content)) {
                    if (content.endsWith("|")) {
                        content = content.substring(0, content.length() - 1);
                    }
                    QuestionSaveInfo info = new QuestionSaveInfo(resultListId, content);
                    result.add(info);
                } else {
                    result = null;
                    break;
                }

            } else if (commonViewHolder instanceof InputViewHolder) {
                String inputString = ((InputViewHolder) commonViewHolder).getInputText();
                // Empty or null text counts as unanswered and voids the whole result.
                if (!TextUtils.isEmpty(inputString)) {
                    result.add(new QuestionSaveInfo(resultListId, inputString));
                } else {
                    result = null;
                    break;
                }

            } else if (commonViewHolder instanceof SortDragViewHolder) {
                List<String> list = ((SortDragViewHolder) commonViewHolder).getSort();
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : list) {
                    // Only the first character of each sorted item is kept, so items "C x" and "A
                    // y" give "C,A".
                    String pre = s.substring(0, 1);
                    stringBuilder.append(pre).append(",");
                }
                String sortResult = stringBuilder.toString();
                // An empty sort list adds nothing but, unlike the other types, does not make the
                // result null.
                if (!TextUtils.isEmpty(sortResult)) {
                    if (sortResult.endsWith(",")) {
                        sortResult = sortResult.substring(0, sortResult.length() - 1);
                    }
                    QuestionSaveInfo info = new QuestionSaveInfo(resultListId, sortResult);
                    result.add(info);
                }
            }
        }
        // Null when a required answer is missing; otherwise one entry per answered question, in
        // result-list order.
        return result;
    }

    public void createRadioButtonView(QuestionDetails.ResultListBean data, ViewGroup viewGroup) {
        RadioButtonMoreViewHolder radioButtonMoreViewHolder = RadioButtonMoreViewHolder.createViewHolder(viewGroup);
        // Titles read as the order number, a space, then the question name; the other create
        // methods use the same form.
        String radioName = data.getOrderNum() + " " + data.getName();
        List<String> radioContentList = new ArrayList<>();
        if (data.getOptionList() != null) {
            for (QuestionDetails.ResultListBean.OptionListBean optionListBean : data.getOptionList()) {
                // Options read "prefix name", and a null option list leaves the question with no
                // choices.
                radioContentList.add(optionListBean.getPrefixName() + " " + optionListBean.getName());
            }
        }
        radioButtonMoreViewHolder.setTitleText(radioName);
        radioButtonMoreViewHolder.setContentText(radioContentList);
        if (isAnswered) {
            // The saved answer is handed to the holder as it is; RadioButtonMoreViewHolder decides
            // how it maps to an option.
            radioButtonMoreViewHolder.setResultData(data.getAnswer());
        }
        questionViewMap.put(data.getId(), radioButtonMoreViewHolder);
    }

    public void createCheckBoxView(QuestionDetails.ResultListBean data, ViewGroup viewGroup) {
        CheckBoxMoreViewHolder checkBoxMoreViewHolder = CheckBoxMoreViewHolder.createViewHolder(viewGroup);
        String checkName = data.getOrderNum() + " " + data.getName();
        List<String> checkContentList = new ArrayList<>();
        if (data.getOptionList() != null) {
            for (QuestionDetails.ResultListBean.OptionListBean optionListBean : data.getOptionList()) {
                checkContentList.add(optionListBean.getPrefixName() + " " + optionListBean.getName());
            }
        }
        checkBoxMoreViewHolder.setTitleText(checkName);
        checkBoxMoreViewHolder.setContentText(checkContentList);
        if (isAnswered) {
            checkBoxMoreViewHolder.setResultData(data.getAnswer());
        }
        questionViewMap.put(data.getId(), checkBoxMoreViewHolder);
    }

    public void createInputView(QuestionDetails.ResultListBean data, ViewGroup viewGroup) {
        // The label given here is overwritten just below with the numbered title.
        InputViewHolder inputViewHolder = InputViewHolder.createVeticalView(viewGroup, data.getName(), R.string.text_please_input, "", true);
        String inputName = data.getOrderNum() + " " + data.getName();
        inputViewHolder.setText(R.id.text1, inputName);
        if (isAnswered) {
            // A null saved answer is shown as an empty field.
            inputViewHolder.setText(R.id.edit, (data.getAnswer() == null ? "" : data.getAnswer()));
        }
        questionViewMap.put(data.getId(), inputViewHolder);
    }

    public void createSortView(QuestionDetails.ResultListBean data, ViewGroup viewGroup) {
        SortDragViewHolder sortDragViewHolder = SortDragViewHolder.createViewHolder(viewGroup);
        String name = data.getOrderNum() + " " + data.getName();
        List<String> contentList = new ArrayList<>();
        // An answered sort question lists options in the saved order, so an answer "C,A" shows
        // option C and then option A. Prefixes with no matching option are dropped, and an empty
        // answer shows no items.
        if (isAnswered) {
            if (!TextUtils.isEmpty(data.getAnswer())) {
                String[] sortSequence;
                // Without a comma, the whole answer is one prefix.
                if (data.getAnswer().contains(",")) {
                    sortSequence = data.getAnswer().split(",");
                } else {
                    sortSequence = new String[1];
                    sortSequence[0] = data.getAnswer();
                }
                for (String s : sortSequence) {
                    for (QuestionDetails.ResultListBean.OptionListBean optionListBean : data.getOptionList()) {
                        if (optionListBean.getPrefixName().equals(s)) {
                            contentList.add(optionListBean.getPrefixName() + " " + optionListBean.getName());
                            break;
                        }
                    }
                }
            }
        } else {
            // Unanswered questions list the options in option-list order.
            if (data.getOptionList() != null) {
                for (QuestionDetails.ResultListBean.OptionListBean optionListBean : data.getOptionList()) {
                    contentList.add(optionListBean.getPrefixName() + " " + optionListBean.getName());
                }
            }
        }
        sortDragViewHolder.setDragViewContent(name, contentList);
        questionViewMap.put(data.getId(), sortDragViewHolder);
    }
}
