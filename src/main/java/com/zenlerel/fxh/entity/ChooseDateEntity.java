package com.zenlerel.fxh.entity;

/**
 * 选择日期控件实体类
 */
public class ChooseDateEntity {

    /**
     * Boxed types, so each field stays null until it is set.
     */
    public Boolean       isSingle;// 是否为单个时间
    public Long          start;// 开始时间
    public Long          end;// 结束时间

}
