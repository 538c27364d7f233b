/*
 * Wraps one int vertical position, set at construction and readable or replaceable through its
 * getter and setter.
 */
package com.zenlerel.fxh.event;

/**
 *
 * 切换微任务页面
 *
 */
public class ExchangePageEvent {

   private int locationY;

    public ExchangePageEvent(int locationY) {
        this.locationY = locationY;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }
}
