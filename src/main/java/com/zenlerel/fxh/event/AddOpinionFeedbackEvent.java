package com.zenlerel.fxh.event;

/**
 * 添加提交意见反馈
 */
public class AddOpinionFeedbackEvent {
}
