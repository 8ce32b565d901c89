/*
 * Holder base that sets up its row views once in the constructor and later receives one item of
 * type T plus its position on each bind.
 */
package com.dordevio.android.lib.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 封装Adapter的ViewHolder基类
 *
 * 这是一个抽象类：它本质也是一个ViewHolder; 子类继承它实现具体的场景
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // Captured before initView runs, so subclasses can use mContext while setting up views.
        mContext = itemView.getContext();
        initView(itemView);
    }

    /**
     *
     * @param t self object
     * @param position position
     */
    public abstract void bindData(T t, int position);

    /**
     * 抽象方法：初始化界面、注册事件
     * @param view 子布局视图
     */
    protected abstract void initView(View view);

}
