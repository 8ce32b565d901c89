/*
 * Read-only VIP product model filled by Gson from snake_case JSON keys. Prices are kept as
 * strings, so nothing here parses or rounds them.
 */
package com.dordevio.android.lib.user.entity;

/**
 * VIP商品
 */
public class GoodInfo {
    private int id;
    private String goods_name;
    private String goods_badge;
    private String goods_desc;
    private String original_price;
    private String goods_price;

    public int getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_badge() {
        return goods_badge;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getGoods_price() {
        return goods_price;
    }
}
