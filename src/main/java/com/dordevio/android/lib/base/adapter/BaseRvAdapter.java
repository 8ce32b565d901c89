/*
 * Generic RecyclerView adapter over a list of items. Subclasses name the row layout and wrap each
 * inflated row in their own holder, and binding hands each item with its position to that holder's
 * bindData. The list is replaced as a whole through setListDatas, which redraws every row.
 */
package com.dordevio.android.lib.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 封装RecyclerView的适配器基类
 *
 * 该抽象方法需要提供item_layout布局文件, ViewHolder子类, 实现对应的抽象方法
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> listDatas;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Inflated against the parent without attaching, so the row picks up the parent's layout
        // params while RecyclerView adds the row itself.
        return onCreateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.bindData(listDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listDatas != null ? listDatas.size() : 0;
    }

    /**
     * 给子类提供ViewHolder对象
     * @param itemView 子布局视图
     * @return ViewHolder对象
     */
    protected abstract BaseViewHolder onCreateViewHolder(View itemView);

    /**
     * 指定本适配器使用哪个布局文件
     * @return 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 设置列表数据
     * @param datas 列表数据
     */
    public void setListDatas(List<T> datas) {
        listDatas = datas;
        notifyDataSetChanged();
    }

}
