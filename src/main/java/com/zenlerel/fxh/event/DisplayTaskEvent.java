package com.zenlerel.fxh.event;

/**
 *
 * 刷新陈列提报任务
 *
 */
public class DisplayTaskEvent {
}
