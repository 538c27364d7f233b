package com.zenlerel.fxh.event;

/**
 * 刷新数据
 */
public class RefreshEvent {
}
