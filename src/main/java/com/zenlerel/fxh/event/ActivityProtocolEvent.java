package com.zenlerel.fxh.event;

/**
 * 活动协议
 */
public class ActivityProtocolEvent {
}
