/*
 * Logs in with account and password. onCreateView binds this page and also creates a
 * ThirdLoginPage on the same root, and onDestroyView tears both down. The login button validates
 * both fields and calls UserHttpHelper.login. On a 200 reply the data is converted into LoginInfo
 * and stored in LoginManager, and then the listener is notified on the main thread.
 */
package com.dordevio.android.lib.user.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.google.gson.Gson;

/**
 * @Description 账号密码登录，同一根视图下的第三方登录由 ThirdLoginPage 处理
 */
public class LoginPage extends BasePage implements View.OnClickListener {

    private static final String TAG = "LoginPage";

    private EditText mEtAccount, mEtPwd;

    private View mViewLogin;

    private ThirdLoginPage mThirdLoginPage;

    private ILoginPageListener listener;

    @Override
    public void onCreateView(ViewGroup root) {
        // Must run first, so that mContext is set and initView has bound this page's views before
        // the second page binds to the same root.
        super.onCreateView(root);
        // 登录界面上的微信登录入口
        mThirdLoginPage = new ThirdLoginPage();
        mThirdLoginPage.onCreateView(root);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because onDestroyView may be called without an earlier onCreateView, which would
        // leave the field null.
        if (mThirdLoginPage != null) {
            mThirdLoginPage.onDestroyView();
        }
    }

    @Override
    protected void initView(View view) {
        mEtAccount = view.findViewById(R.id.login_account);
        mEtPwd = view.findViewById(R.id.login_password);
        mViewLogin = view.findViewById(R.id.login_btn);

        mViewLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mViewLogin) {
            login();
        }
    }

    /**
     * 依次检查账号、密码，然后登录
     */
    private void login() {
        // Stops at the first empty field, so an empty account means the password is not checked.
        if (isEmptyInput(mEtAccount, R.string.input_account_tip)
                || isEmptyInput(mEtPwd, R.string.input_pwd_tip)) {
            return;
        }
        String account = mEtAccount.getText().toString();
        String pwd = mEtPwd.getText().toString();

        UserHttpHelper.login(account, pwd, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                if (serverResult.getCode() == 200) {
                    Gson gson = new Gson();
                    // Round-trips the data through JSON to turn it into a typed LoginInfo,
                    // whatever object type getData returns.
                    LoginInfo loginInfo = gson.fromJson(gson.toJson(serverResult.getData()), LoginInfo.class);
                    // Saved on the network thread before the post, so the listener finds the login
                    // info already stored.
                    LoginManager.getInstance().setLoginInfo(loginInfo);
                    // 回调会操作界面，转到主线程执行
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLoginSuccess();
                            }
                        }
                    });
                }

                // Runs for every reply with isSuccess true, whether or not the code was 200.
                ToastUtil.show(serverResult.getMsg());
            }
        });
    }

    public void setListener(ILoginPageListener l) {
        listener = l;
    }

    /**
     * @Description 登录页的监听器
     */
    public interface ILoginPageListener {
        /**
         * 登录成功的回调，登录信息已保存
         */
        void onLoginSuccess();
    }
}
