/*
 * Plain holder of seven int counts with no methods; any count never assigned stays 0.
 */
package com.zenlerel.fxh.entity;

/**
 * 工作台 待处理事项
 */
public class TodoEntity {

    public int interStory;
    public int interVideo;
    public int taskExec;
    public int feedBack;
    public int noticeCount;
    public int interProduce;
    public int displayExec;
}
