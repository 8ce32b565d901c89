/*
 * Registers a new account linked to a third-party identity, with only WeChat wired up. initView
 * reads the form views, and a WeChat click runs regist. regist checks the fields, then sends a
 * sign-up request carrying the third-party account and token that LoginManager holds for that
 * type. On a 200 reply with a listener set, the returned data becomes LoginInfo and is stored in
 * LoginManager. For WeChat, a profile update built from the WeChat user info is then started, and
 * the listener is told. When the update succeeds, the cached UserInfo is patched to match.
 */
package com.dordevio.android.lib.user.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.google.gson.Gson;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.third.entity.WechatInfo;
import com.dordevio.android.lib.third.entity.WechatUserInfoRet;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.entity.ThirdAccountInfo;
import com.dordevio.android.lib.user.entity.UserInfo;
import com.dordevio.android.lib.user.entity.param.EditUserInfoParam;
import com.dordevio.android.lib.user.entity.param.SignUpParam;
import com.dordevio.android.lib.user.request.UserHttpHelper;

/**
 * @Description 第三方注册
 */
public class ThirdRegistPage extends BaseSendCodePage implements View.OnClickListener {

    private static final String TAG = "ThirdRegistPage";

    private EditText mEtUserName, mEtPwd;

    private View mViewWechat, mViewAlipay;

    /**
     * Set through setListener. While it is null, a successful sign-up is neither stored nor
     * reported, and only the server message is toasted.
     */
    private IRegistPageListener listener;

    @Override
    protected void initView(View view) {
        mEtUserName = view.findViewById(R.id.third_regist_user_name);
        // mEtPhone, mEtCheckCode, mTvSendCode and mOriSendCodeText are not declared here, so they
        // come from BaseSendCodePage.
        mEtPhone = view.findViewById(R.id.third_regist_phone);
        mEtCheckCode = view.findViewById(R.id.third_regist_check_code);
        mEtPwd = view.findViewById(R.id.third_regist_password);
        mTvSendCode = view.findViewById(R.id.third_regist_send_check_code);
        mViewWechat = view.findViewById(R.id.third_regist_wechat);
        mViewAlipay = view.findViewById(R.id.third_regist_alipay);

        if (mTvSendCode != null) {
            mTvSendCode.setOnClickListener(this);
            mOriSendCodeText = mTvSendCode.getText().toString();
        }
        if (mViewWechat != null) {
            mViewWechat.setOnClickListener(this);
        }
        if (mViewAlipay != null) {
            mViewAlipay.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The send-code button goes to the inherited sendCheckCode. Views are matched by identity.
        if (view == mTvSendCode) {
            sendCheckCode();
        } else if (view == mViewWechat) {
            handleClickWechat();
        } else if (view == mViewAlipay) {
            handleClickAlipay();
        }
    }

    private void handleClickWechat() {
        // The same type later selects the WeChat profile sync after sign-up.
        regist(LoginManager.THIRD_TYPE_WECHAT);
    }

    private void handleClickAlipay() {

    }

    private void regist(final int thirdType) {
        // The name view is optional in the layout. If it exists it must be non-empty; if it is
        // absent, userName stays null and the phone number is used as the name.
        String userName = null;
        if (mEtUserName != null) {
            userName = mEtUserName.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                mEtUserName.requestFocus();
                ToastUtil.show(R.string.input_user_name_tip);
                return;
            }
        }

        // A false result ends the attempt here without a further message from this method.
        if (!checkPhoneInput()) {
            return;
        }
        String phone = mEtPhone.getText().toString();
        // userName can only be empty at this point when the name view is missing, because an empty
        // field in an existing view already returned above.
        if (TextUtils.isEmpty(userName)) {
            userName = phone;
        }
        String checkCode = mEtCheckCode.getText().toString();
        if (TextUtils.isEmpty(checkCode)) {
            mEtCheckCode.requestFocus();
            ToastUtil.show(R.string.input_checkcode_tip);
            return;
        }
        String pwd = mEtPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            mEtPwd.requestFocus();
            ToastUtil.show(R.string.input_pwd_tip);
            return;
        }

        SignUpParam param = new SignUpParam();
        param.setType(3);
        param.setPhone(phone);
        param.setUser_name(userName);
        param.setPassword(pwd);
        param.setCode(checkCode);
        param.setThird_type(thirdType);
        // The account and token are looked up by the same thirdType that is sent, so the request
        // always pairs the type with that type's credentials.
        ThirdAccountInfo thirdAccountInfo = LoginManager.getInstance().getThirdAccountInfoByType(thirdType);
        param.setAccount(thirdAccountInfo.getAccount());
        param.setThird_token(thirdAccountInfo.getThird_token());

        UserHttpHelper.signUp(param, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                // Failures go to the inherited handleReqFailure and return before the toast below.
                if (!isSuccess) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                // A 200 reply is required before anything is stored or reported.
                if (serverResult.getCode() == 200 && listener != null) {
                    Gson gson = new Gson();
                    // The untyped data is serialized back to JSON and parsed again, which converts
                    // it into a LoginInfo.
                    LoginInfo loginInfo = gson.fromJson(gson.toJson(serverResult.getData()), LoginInfo.class);
                    LoginManager.getInstance().setLoginInfo(loginInfo);
                    // setLoginInfo must run first, because checkToUpdateUserInfoForWechat reads
                    // the login info back from LoginManager.
                    if (thirdType == LoginManager.THIRD_TYPE_WECHAT) {
                        checkToUpdateUserInfoForWechat();
                    }

                    listener.onRegistSuccess(loginInfo);
                }

                // The server message is toasted for every successful transport, whatever the code.
                ToastUtil.show(serverResult.getMsg());
            }
        });
    }

    /**
     * Each missing piece logs an error and stops the profile sync only. The sign-up itself has
     * already succeeded.
     */
    private void checkToUpdateUserInfoForWechat() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo == null) {
            Log.e(TAG, "checkToUpdateUserInfo:login info is null.");
            return;
        }
        UserInfo userInfo = loginInfo.getUserInfo();
        if (userInfo == null) {
            Log.e(TAG, "checkToUpdateUserInfo:user info is null.");
            return;
        }

        WechatInfo wechatInfo = LoginManager.getInstance().getWechatInfo();
        if (wechatInfo == null) {
            Log.e(TAG, "checkToUpdateUserInfo:wechatInfo is null.");
            return;
        }
        WechatUserInfoRet wechatUserInfo = wechatInfo.getUserInfo();
        if (wechatUserInfo == null) {
            Log.e(TAG, "checkToUpdateUserInfo:wechat user info is null.");
            return;
        }

        // 构建参数对象
        EditUserInfoParam param = new EditUserInfoParam();
        // Nick name and head URL are taken from WeChat only when the account's own values are
        // empty, so values the server already has are kept. Gender is always overwritten.
        if (TextUtils.isEmpty(userInfo.getNick_name())) {
            param.setNick_name(wechatUserInfo.getNickname());
        }
        if (TextUtils.isEmpty(userInfo.getHead_url())) {
            param.setHead_url(wechatUserInfo.getHeadimgurl());
        }
        param.setGender(wechatUserInfo.getSex()); // 此处直接设置微信中的性别
        // Authenticates with the token of the login info just stored.
        updateUserInfo(loginInfo.getToken(), param);
    }

    /**
     * param is final so the callback can apply the same values locally once the server accepts
     * them.
     */
    private void updateUserInfo(String token, final EditUserInfoParam param) {
        UserHttpHelper.editUserInfo(token, param, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                if (serverResult.getCode() == 200) {
                    // The cached user info is patched from param rather than fetched again. If
                    // nothing is cached, the update is dropped locally.
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    if (userInfo == null) {
                        return;
                    }
                    // Empty fields are skipped. For example, when the account already had a nick
                    // name and head URL, param carries only the gender, so only the gender
                    // changes.
                    if (!TextUtils.isEmpty(param.getNick_name())) {
                        userInfo.setNick_name(param.getNick_name());
                    }
                    if (!TextUtils.isEmpty(param.getHead_url())) {
                        userInfo.setHead_url(param.getHead_url());
                    }
                    if (!TextUtils.isEmpty(param.getDesc())) {
                        userInfo.setDesc(param.getDesc());
                    }
                    userInfo.setGender(param.getGender());
                    LoginManager.getInstance().setUserInfo(userInfo);
                }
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
         * 注册成功的回调
         *
         * @param loginInfo 登陆凭证及用户信息
         */
        void onRegistSuccess(LoginInfo loginInfo);
    }
}
