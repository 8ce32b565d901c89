package com.dordevio.android.lib.mine.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.user.entity.GoodInfo;

/** VIP商品列表Item的ViewHolder */
public class VipGoodItemHolder extends BaseViewHolder<GoodInfo> {
    private TextView mTvName;
    private TextView mTvBadge;
    private TextView mTvDesc;
    private TextView mTvOriPrice;
    private TextView mTvPrice;

    public VipGoodItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mTvName = itemView.findViewById(R.id.vip_good_name);
        mTvBadge = itemView.findViewById(R.id.vip_good_badge);
        mTvDesc = itemView.findViewById(R.id.vip_good_desc);
        mTvOriPrice = itemView.findViewById(R.id.vip_good_ori_price);
        mTvPrice = itemView.findViewById(R.id.vip_good_price);
    }

    @Override
    public void bindData(GoodInfo data, int position) {
        setViewsText(mTvName, data.getGoods_name());
        setViewsText(mTvBadge, data.getGoods_badge());
        setViewsText(mTvDesc, data.getGoods_desc());
        setViewsText(mTvOriPrice, "\uffe5" + data.getOriginal_price());
        setViewsText(mTvPrice, "\uffe5" + data.getGoods_price());
    }

    /**
     * The null check means a layout that lacks one of the looked-up ids leaves that field unset
     * instead of throwing.
     */
    private void setViewsText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
