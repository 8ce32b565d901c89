/*
 * Gives BasePingDialog its default layout and sends the pay click to BuiLogicHelper.handlePay with
 * this dialog's context and a null second argument.
 */
package com.dordevio.android.lib.console.dialog;

import android.content.Context;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.console.BuiLogicHelper;

/**
 * 默认的"温馨提示"弹窗
 */
public class DefPingDialog extends BasePingDialog {

    public DefPingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_ping_dialog;
    }

    @Override
    protected void handleClickPay() {
        BuiLogicHelper.handlePay(getContext(), null);
    }
}
