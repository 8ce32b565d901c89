/*
 * Resets a password with an SMS code. initView binds the phone, code and password fields and
 * attaches this click listener to both buttons. The send button reuses the countdown from
 * BaseSendCodePage, and the reset button validates the input and calls UserHttpHelper.resetPwd. On
 * a 200 reply the listener is told on the main thread, and the server message is shown for every
 * reply with isSuccess true.
 */
package com.dordevio.android.lib.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.user.request.UserHttpHelper;

/**
 * @Description 忘记密码：以手机验证码重置密码
 */
public class ForgetPwdPage extends BaseSendCodePage implements View.OnClickListener {

    private static final String TAG = "ForgetPwdPage";

    private EditText mEtPwd;

    private View mViewReset;

    private IForgetPageListener listener;

    @Override
    protected void initView(View view) {
        mEtPhone = view.findViewById(R.id.forget_phone);
        mEtCheckCode = view.findViewById(R.id.forget_check_code);
        mEtPwd = view.findViewById(R.id.forget_password);
        mTvSendCode = view.findViewById(R.id.forget_send_check_code);
        mViewReset = view.findViewById(R.id.forget_btn);

        mTvSendCode.setOnClickListener(this);
        // Captured after findViewById and before any click, because the countdown overwrites the
        // button text and later restores this value.
        mOriSendCodeText = mTvSendCode.getText().toString();
        mViewReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mTvSendCode) {
            sendCheckCode();
        } else if (view == mViewReset) {
            resetPwd();
        }
    }

    /**
     * 依次检查手机号、验证码、新密码，然后重置密码
     */
    private void resetPwd() {
        // Short-circuits, so only the first failing field gets focus and a toast; the checks run
        // phone, then code, then password.
        if (!checkPhoneInput() || isEmptyInput(mEtCheckCode, R.string.input_checkcode_tip)
                || isEmptyInput(mEtPwd, R.string.input_pwd_tip)) {
            return;
        }
        String phone = mEtPhone.getText().toString();
        String checkCode = mEtCheckCode.getText().toString();
        String pwd = mEtPwd.getText().toString();

        UserHttpHelper.resetPwd(phone, checkCode, pwd, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                // Only code 200 triggers the listener; other codes fall through to the toast with
                // the server's message.
                if (serverResult.getCode() == 200) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResetPwdSuccess();
                            }
                        }
                    });
                }

                // Shown for success and failure codes alike, after the listener post is queued.
                ToastUtil.show(serverResult.getMsg());
            }
        });
    }

    public void setListener(IForgetPageListener l) {
        listener = l;
    }

    /**
     * @Description 忘记密码页的监听器
     */
    public interface IForgetPageListener {
        /**
         * 密码重置成功的回调
         */
        void onResetPwdSuccess();
    }
}
