/*
 * Gson fills list from the reply's list array of products.
 */
package com.dordevio.android.lib.user.entity;

import java.util.List;

/**
 * VIP商品列表
 */
public class GoodList {
    private List<GoodInfo> list;

    public List<GoodInfo> getList() {
        return list;
    }
}
