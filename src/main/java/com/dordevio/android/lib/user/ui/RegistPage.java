/*
 * Registers with a phone number. initView binds the fields and attaches this click listener to
 * both buttons, and the send button uses the inherited countdown. The register button validates
 * the input, fills a SignUpParam and calls UserHttpHelper.signUp. A 200 reply is converted into
 * LoginInfo, stored in LoginManager and passed to the listener on the main thread, leaving the
 * user logged in the same way LoginPage does.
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
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.entity.param.SignUpParam;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.google.gson.Gson;

/**
 * @Description 手机号注册
 */
public class RegistPage extends BaseSendCodePage implements View.OnClickListener {

    private static final String TAG = "RegistPage";

    private EditText mEtPwd;

    private View mViewRegist;

    private IRegistPageListener listener;

    @Override
    protected void initView(View view) {
        mEtPhone = view.findViewById(R.id.regist_phone);
        mEtCheckCode = view.findViewById(R.id.regist_check_code);
        mEtPwd = view.findViewById(R.id.regist_password);
        mTvSendCode = view.findViewById(R.id.regist_send_check_code);
        mViewRegist = view.findViewById(R.id.regist_btn);

        mTvSendCode.setOnClickListener(this);
        // Read before any countdown changes the button text, so every restore brings back the
        // layout's label.
        mOriSendCodeText = mTvSendCode.getText().toString();
        mViewRegist.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mTvSendCode) {
            sendCheckCode();
        } else if (view == mViewRegist) {
            regist();
        }
    }

    /**
     * 依次检查手机号、验证码、密码，然后以手机号注册（用户名即手机号）
     */
    private void regist() {
        // The phone must pass the format check before the code and password are checked for
        // emptiness.
        if (!checkPhoneInput() || isEmptyInput(mEtCheckCode, R.string.input_checkcode_tip)
                || isEmptyInput(mEtPwd, R.string.input_pwd_tip)) {
            return;
        }
        String phone = mEtPhone.getText().toString();
        String checkCode = mEtCheckCode.getText().toString();
        String pwd = mEtPwd.getText().toString();

        SignUpParam param = new SignUpParam();
        // 1: 手机号注册，不绑定第三方账号
        param.setType(1);
        param.setPhone(phone);
        param.setUser_name(phone);
        param.setPassword(pwd);
        param.setCode(checkCode);
        // Third-party type 0 means none, as SignUpParam documents; account and third_token stay
        // unset, so no third-party data is sent.
        param.setThird_type(0);

        UserHttpHelper.signUp(param, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                if (serverResult.getCode() == 200) {
                    Gson gson = new Gson();
                    // Final because the main-thread runnable passes this instance to the listener;
                    // the JSON round trip converts the untyped data into LoginInfo.
                    final LoginInfo loginInfo = gson.fromJson(gson.toJson(serverResult.getData()), LoginInfo.class);
                    // Stored before the post, so LoginManager already holds it when
                    // onRegistSuccess runs.
                    LoginManager.getInstance().setLoginInfo(loginInfo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onRegistSuccess(loginInfo);
                            }
                        }
                    });
                }

                // Shown for every reply with isSuccess true, success code or not.
                ToastUtil.show(serverResult.getMsg());
            }
        });
    }

    public void setListener(IRegistPageListener l) {
        listener = l;
    }

    /**
     * @Description 在账号注册页的监听器
     */
    public interface IRegistPageListener {
        /**
         * 注册成功的回调，登录信息已保存
         *
         * @param loginInfo 登陆凭证及用户信息
         */
        void onRegistSuccess(LoginInfo loginInfo);
    }
}
