package com.zenlerel.fxh.entity;

/**
 * 签署协议结束事件
 */
public class FinishProtocolEvent {
}
