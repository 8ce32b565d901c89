/*
 * Shows VIP goods as a single-choice list. Each created item view is registered for clicks and
 * remembered in viewsList, and binding stores the row's GoodInfo as the view's tag. A click clears
 * the selected state on every remembered view, selects the clicked one and passes the view and its
 * tagged GoodInfo to the registered listener. The first view created is clicked automatically
 * after a short delay, so one item starts selected.
 */
package com.dordevio.android.lib.mine.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.mine.adapter.holder.VipGoodItemHolder;
import com.dordevio.android.lib.user.entity.GoodInfo;

import java.util.ArrayList;
import java.util.List;

/** VIP类的商品列表适配器 */
public class VipGoodAdapter extends BaseRvAdapter<GoodInfo> implements View.OnClickListener {
    private IOnItemClickListener itemClickListener;
    private List<View> viewsList;

    @Override
    protected int getLayoutId() {
        return R.layout.vip_goods_item;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View view) {
        view.setOnClickListener(this);
        // This must run before addView: it schedules the automatic click only while the list is
        // still empty, so only the first created view gets it.
        initFirstSelectedView(view);
        addView(view);
        return new VipGoodItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GoodInfo goodInfo = listDatas.get(position);
        // The tag is what onClick hands to the listener, so it is refreshed on every bind when a
        // view is reused for another position.
        holder.itemView.setTag(goodInfo);
    }

    @Override
    public void onClick(View v) {
        clearViewsSelectStatus();
        v.setSelected(true);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, v.getTag());
        }
    }

    private void initFirstSelectedView(final View view) {
        if (viewsList == null || viewsList.size() == 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.performClick();
                }
            }, 100);
        }
    }

    private void addView(View view) {
        if (viewsList == null) {
            viewsList = new ArrayList<>();
        }
        if (!viewsList.contains(view)) {
            viewsList.add(view);
        }
    }

    private void clearViewsSelectStatus() {
        if (viewsList == null) {
            return;
        }
        for (View view : viewsList) {
            view.setSelected(false);
        }
    }

    public void setItemClickListener(IOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
