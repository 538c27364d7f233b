/*
 * Read-only questionnaire content: a list of questions, each with its type, saved answer and
 * lettered options. detailType, orderNum and answer are all strings, so checks must compare text,
 * e.g. "1".equals(detailType) for multiple choice.
 */
package com.zenlerel.fxh.entity;

import java.util.List;

/**
 * 问卷详情
 */
public class QuestionDetails {

    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * 一道题；detailType "0" 单选 "1" 多选 "2" 填空 "3" 排序
     */
    public static class ResultListBean {
        private String id;
        /**
         * A string, so sorting by it compares text: "10" would sort before "2" unless parsed
         * first.
         */
        private String orderNum;
        private String name;
        private String detailType;
        // 已保存的答案
        private String answer;
        /**
         * Not initialised here, so it stays null unless the incoming data fills it.
         */
        private List<OptionListBean> optionList;

        public String getId() {
            return id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getName() {
            return name;
        }

        public String getDetailType() {
            return detailType;
        }

        public String getAnswer() {
            return answer;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        /**
         * 选项，prefixName 如 A、B、C
         */
        public static class OptionListBean {
            private String prefixName;
            private String name;

            public String getPrefixName() {
                return prefixName;
            }

            public String getName() {
                return name;
            }
        }
    }
}
