/*
 * Shows the login screen. A LoginPage panel is built on the window's decor view and reports back
 * through ILoginPageListener, while the close, forgot-password, register and user-protocol views
 * send their clicks to onClick. On a successful login it sends a login notification through
 * EventDispatcher and then closes. Subclasses can swap the forgot-password and register screens,
 * and choose whether the top bar shows, by overriding the three protected hooks.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.user.ui.LoginPage;

public class LoginActivity extends TopTitleBarActivity  implements View.OnClickListener, LoginPage.ILoginPageListener {
    /**
     * Created in initView and released in onDestroy.
     */
    private LoginPage   mLoginPage;     // 登录面板

    private View        mViewTopBar;
    private View        mViewClose;
    private View        mViewForgetPwd;
    private View        mViewRegist;
    private View        mViewUserProtocol;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by id only after the base class's onCreate has run.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_login;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.user_login);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginPage != null) {
            // The null check covers the case where initView never assigned the panel.
            mLoginPage.onDestroyView();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the views stored in initView; a click on any
        // other view does nothing.
        if (v == mViewClose) {
            finish();
        } else if (v == mViewForgetPwd) {
            // The target comes from an overridable hook, which defaults to ForgetPwdActivity.
            startActivity(getForgetPwdActivity());
        } else if (v == mViewRegist) {
            startActivity(getRegistActivity());
        } else if (v == mViewUserProtocol) {
            startActivity(UserProtocolActivity.class);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The notification goes out before finish, so it is sent even as this screen closes.
        EventDispatcher.notifyLogin();
        finish();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mLoginPage = new LoginPage();
        // The panel gets the whole window's decor view as its root, not a dedicated container.
        mLoginPage.onCreateView((ViewGroup)getWindow().getDecorView());
        mLoginPage.setListener(this);

        mViewTopBar = findViewById(R.id.loginer_top_bar);
        // The top bar is hidden unless a subclass overrides showTopBar to return true.
        mViewTopBar.setVisibility(showTopBar() ? View.VISIBLE : View.GONE);
        mViewClose = findViewById(R.id.login_close);
        mViewForgetPwd = findViewById(R.id.login_forget_pwd);
        mViewRegist = findViewById(R.id.login_regist_account);
        mViewUserProtocol = findViewById(R.id.login_user_protocol);

        mViewClose.setOnClickListener(this);
        mViewForgetPwd.setOnClickListener(this);
        mViewRegist.setOnClickListener(this);
        mViewUserProtocol.setOnClickListener(this);
    }

    /**
     * Subclasses override this, and getRegistActivity below, to open their own screens from the
     * same login layout.
     */
    protected Class<? extends Activity> getForgetPwdActivity() {
        return ForgetPwdActivity.class;
    }

    protected Class<? extends Activity> getRegistActivity() {
        return RegistActivity.class;
    }

    protected boolean showTopBar() {
        return false;
    }
}
