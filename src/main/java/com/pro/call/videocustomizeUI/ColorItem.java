package com.pro.call.videocustomizeUI;

/**
 * A theme colour: its colour resource and the theme number it stands for.
 */
public class ColorItem {
    private final int colorRes;
    private final int id;

    public ColorItem(int colorRes, int id) {
        this.colorRes = colorRes;
        this.id = id;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getId() {
        return id;
    }
}
