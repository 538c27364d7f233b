/*
 * Carries one int tab position fixed at construction.
 */
package com.zenlerel.fxh.event;

/**
 * MainTab切换事件
 */
public class MainTabSelectedEvent {
    public int tabPosition;

    public MainTabSelectedEvent(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
