/*
 * Describes one menu entry made of an int icon, label text and a number.
 */
package com.zenlerel.fxh.entity;

public class MainMenuEntity {

    public int icon;
    public String text;
    public int num;


    public MainMenuEntity() {
    }

    /**
     * This constructor leaves num at 0.
     */
    public MainMenuEntity(int mIcon, String mText) {
        icon = mIcon;
        text = mText;
    }

    public MainMenuEntity(int mIcon, String mText, int mNum) {
        icon = mIcon;
        text = mText;
        num = mNum;
    }


}
