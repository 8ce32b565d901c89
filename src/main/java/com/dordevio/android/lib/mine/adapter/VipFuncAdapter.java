/*
 * Supplies BaseRvAdapter with the VIP feature row layout and a VipFuncItemHolder for each created
 * row view.
 */
package com.dordevio.android.lib.mine.adapter;

import android.view.View;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.mine.adapter.entity.VipFuncItem;
import com.dordevio.android.lib.mine.adapter.holder.VipFuncItemHolder;

/** VIP特权功能列表适配器 */
public class VipFuncAdapter extends BaseRvAdapter<VipFuncItem> {

    @Override
    protected int getLayoutId() {
        return R.layout.vip_func_item;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View view) {
        // The holder finds its image and name views inside this row view.
        return new VipFuncItemHolder(view);
    }
}
