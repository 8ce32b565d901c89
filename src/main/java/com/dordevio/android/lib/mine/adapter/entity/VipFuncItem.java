/*
 * Plain model for one VIP feature row, holding the label and the image resource id that the holder
 * shows.
 */
package com.dordevio.android.lib.mine.adapter.entity;

/**
 * VIP特权功能项
 */
public class VipFuncItem {
    private String name;
    private int imgId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
