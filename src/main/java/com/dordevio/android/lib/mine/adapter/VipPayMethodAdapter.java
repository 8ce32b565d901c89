/*
 * Shows payment methods as checkboxes and keeps at most one checked. Every created holder is
 * remembered and reports its checkbox changes back here. A check records that holder as the
 * current one and unchecks every other checked holder, while an uncheck of the current holder
 * clears it. getPayChannel reads the channel from the current holder's bound item.
 */
package com.dordevio.android.lib.mine.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.mine.adapter.entity.PayMethodItem;
import com.dordevio.android.lib.mine.adapter.holder.VipPayMethodItemHolder;

import java.util.ArrayList;
import java.util.List;

/** 支付方式Adapter */
public class VipPayMethodAdapter extends BaseRvAdapter<PayMethodItem> implements VipPayMethodItemHolder.IListener {
    private List<VipPayMethodItemHolder> mHolderList;
    private VipPayMethodItemHolder mCheckedHolder;
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_method_item;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View view) {
        VipPayMethodItemHolder holder = new VipPayMethodItemHolder(view);
        holder.setListener(this);
        if (mHolderList == null) {
            mHolderList = new ArrayList<>();
        }
        mHolderList.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VipPayMethodItemHolder payMethodItemHolder = (VipPayMethodItemHolder) holder;
        // Only the very first bind in this adapter's life checks its holder. The resulting
        // checkbox event runs onCheckChanged, which makes that holder the current one.
        if (isFirst) {
            isFirst = false;
            payMethodItemHolder.setCheckedStatus(true);
        }
    }

    @Override
    public void onCheckChanged(VipPayMethodItemHolder holder, boolean isChecked) {
        if (isChecked) {    // 选中了
            mCheckedHolder = holder;
            if (mHolderList != null) {
                for (VipPayMethodItemHolder vipPayMethodItemHolder : mHolderList) {
                    // Unchecking another holder calls back here with false. Since that holder is
                    // not mCheckedHolder, the else branch leaves the new selection intact.
                    if (vipPayMethodItemHolder != holder && vipPayMethodItemHolder.isChecked()) {
                        vipPayMethodItemHolder.setCheckedStatus(false);
                    }
                }
            }
        } else {    // 取消了选中
            if (holder == mCheckedHolder) {  // 当前选中要取消的 选择项为null
                mCheckedHolder = null;
            }
        }
    }

    public int getPayChannel() {    // 获取选中的支付渠道，未选中时返回-1
        if (mCheckedHolder != null) {
            return mCheckedHolder.getPayMethodItem().getPayChannel();
        }
        return -1;
    }
}
