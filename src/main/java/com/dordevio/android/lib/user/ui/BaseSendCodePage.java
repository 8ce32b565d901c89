/*
 * Drives a send-code button. sendCheckCode validates the phone, disables the button and starts a
 * one-second countdown on the main-thread handler before it sends the request. The request's
 * callback restores the button when the server returns a non-200 code. The countdown and that
 * reset share mCount and taskShowTime, so the reset must remove taskShowTime to stop further
 * ticks.
 */
package com.dordevio.android.lib.user.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.dordevio.android.lib.user.util.Tool;

/**
 * 带「获取验证码」按钮的页面基类：按钮发送后每秒倒计时，到 0 时恢复
 *
 * 子类在 initView 中给 mEtPhone、mEtCheckCode、mTvSendCode、mOriSendCodeText 赋值
 */
public abstract class BaseSendCodePage extends BasePage {

    protected EditText mEtPhone;
    protected EditText mEtCheckCode;
    protected TextView mTvSendCode;
    /** 按钮原来的文案，倒计时结束或发送失败时恢复 */
    protected String mOriSendCodeText;
    /** 倒计时剩余秒数 */
    protected int mCount;

    /**
     * 每秒执行一次：显示剩余秒数，到 0 时恢复按钮
     */
    protected Runnable taskShowTime = new Runnable() {
        @Override
        public void run() {
            // Decrements before checking: starting from 60, the button shows 59 after the first
            // second and is restored on the 60th tick, when mCount reaches 0.
            mCount--;
            if (mCount > 0) {
                mTvSendCode.setText(mContext.getString(R.string.count_down_sec, mCount));
                // Reposts itself; the chain ends when mCount reaches 0 or when the task is removed
                // from mHandler.
                mHandler.postDelayed(this, 1000);
            } else {
                mTvSendCode.setText(mOriSendCodeText);
                mTvSendCode.setEnabled(true);
            }
        }
    };

    /**
     * 检查手机号后发送验证码，同时开始60秒倒计时；服务器未发送时恢复按钮
     */
    protected void sendCheckCode() {
        if (!checkPhoneInput()) {
            return;
        }
        String phone = mEtPhone.getText().toString();

        mCount = 60;
        mTvSendCode.setEnabled(false);
        // Started before the request so the button is locked while the reply is pending; a network
        // failure goes to handleReqFailure and leaves the countdown running.
        mHandler.postDelayed(taskShowTime, 1000);

        UserHttpHelper.sendCode(phone, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    handleReqFailure(result);
                    return;
                }

                ToastUtil.show(result.getServerResult().getMsg());
                if (result.getServerResult().getCode() != 200) {
                    // Posted because the callback runs off the main thread; removing taskShowTime
                    // stops the pending tick from overwriting the restored text.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvSendCode.setText(mOriSendCodeText);
                            mTvSendCode.setEnabled(true);
                            mHandler.removeCallbacks(taskShowTime);
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查手机号：为空或无效时让它获得焦点并提示
     *
     * @return 手机号有效时返回 true
     */
    protected boolean checkPhoneInput() {
        if (isEmptyInput(mEtPhone, R.string.input_phone_tip)) {
            return false;
        }
        if (!Tool.checkPhone(mEtPhone.getText().toString())) {
            mEtPhone.requestFocus();
            ToastUtil.show(R.string.input_valid_phone_tip);
            return false;
        }
        return true;
    }
}
