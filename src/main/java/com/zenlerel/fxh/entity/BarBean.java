/*
 * Holds one bar's value; the one-argument constructor leaves isTarget false, which marks an actual
 * value.
 */
package com.zenlerel.fxh.entity;

/**
 * 柱状图的一根柱子：数值，以及是否为目标值
 */
public class BarBean {

    public int num;
    // true 目标值，false 实际值
    public boolean isTarget;

    public BarBean(int num) {
        this.num = num;
    }

    public BarBean(int num, boolean isTarget) {
        this.num = num;
        this.isTarget = isTarget;
    }
}
