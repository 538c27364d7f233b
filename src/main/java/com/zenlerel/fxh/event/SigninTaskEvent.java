package com.zenlerel.fxh.event;

/**
 *
 * 切换到微任务页面
 *
 */
public class SigninTaskEvent {
}
