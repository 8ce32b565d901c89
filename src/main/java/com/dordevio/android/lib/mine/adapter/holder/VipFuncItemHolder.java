/*
 * Binds one VipFuncItem to its row, setting the icon from the stored resource id and the label
 * text from the name.
 */
package com.dordevio.android.lib.mine.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.mine.adapter.entity.VipFuncItem;

/** VIP特权功能项的ViewHolder */
public class VipFuncItemHolder extends BaseViewHolder<VipFuncItem> {
    private ImageView mIvImage;
    private TextView mTvName;

    public VipFuncItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // The views are cached in fields here, so bindData only sets content and depends on
        // initView having run first.
        mIvImage = itemView.findViewById(R.id.vip_func_image);
        mTvName = itemView.findViewById(R.id.vip_func_name);
    }

    @Override
    public void bindData(VipFuncItem data, int position) {
        mIvImage.setImageResource(data.getImgId());
        mTvName.setText(data.getName());
    }
}
