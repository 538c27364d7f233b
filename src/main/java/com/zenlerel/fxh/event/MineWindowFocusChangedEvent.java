package com.zenlerel.fxh.event;

/**
 * 获取焦点改变事件
 */
public class MineWindowFocusChangedEvent {
}
