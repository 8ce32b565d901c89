/*
 * Binds one payment method row, made of a name label with the method's icon on its left and a
 * checkbox. Every checkbox change, whether from a tap or from setCheckedStatus, is forwarded with
 * this holder to the IListener set through setListener, which lets the adapter enforce a single
 * choice. The bound item is kept so the listener can read its channel later.
 */
package com.dordevio.android.lib.mine.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.mine.adapter.entity.PayMethodItem;

/** 支付方式ItemHolder */
public class VipPayMethodItemHolder extends BaseViewHolder<PayMethodItem> implements CompoundButton.OnCheckedChangeListener {
    private TextView mTvName;
    private CheckBox mCbView;
    private PayMethodItem mPayMethodItem;
    private IListener mListener;

    public VipPayMethodItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mTvName = itemView.findViewById(R.id.pay_method_name);
        mCbView = itemView.findViewById(R.id.pay_method_cb);
        mCbView.setOnCheckedChangeListener(this);
    }

    @Override
    public void bindData(PayMethodItem data, int position) {
        mPayMethodItem = data;
        Drawable drawable = mContext.getResources().getDrawable(data.getImgId());
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to the
        // intrinsic size first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvName.setCompoundDrawables(drawable, null, null, null);
        mTvName.setText(data.getName());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mListener != null) {
            mListener.onCheckChanged(this, isChecked);
        }
    }

    public void setCheckedStatus(boolean status) {
        if (mCbView != null) {
            // CheckBox fires onCheckedChanged only when the state actually changes, so setting the
            // current state again does not notify the listener.
            mCbView.setChecked(status);
        }
    }

    public void setListener(IListener listener) {
        this.mListener = listener;
    }

    /** 是否选中 */
    public boolean isChecked() {
        if (mCbView != null) {
            return mCbView.isChecked();
        }
        return false;
    }

    public PayMethodItem getPayMethodItem() {   // 获取显示到这个ItemHolder上的数据实体
        return mPayMethodItem;
    }

    public interface IListener {
        void onCheckChanged(VipPayMethodItemHolder holder, boolean checked);
    }
}
