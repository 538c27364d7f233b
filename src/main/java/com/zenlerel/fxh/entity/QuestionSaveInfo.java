/*
 * Immutable pair of question id and answer text with no getters, so its fields are set once in the
 * constructor.
 */
package com.zenlerel.fxh.entity;

/**
 * 一道题的答案：题目 id 与答案内容（格式同问卷详情中的 answer）
 */
public class QuestionSaveInfo {

    private String resultListId;
    private String content;

    public QuestionSaveInfo(String resultListId, String content) {
        this.resultListId = resultListId;
        this.content = content;
    }
}
