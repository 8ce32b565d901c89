/*
 * Hosts a ForgetPwdPage inside this activity's window with the title bar hidden, and closes the
 * activity when the page reports a successful reset. The page is built after the base layout is
 * set, attached to the decor view, and asked to tear down its view when the activity is destroyed.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.user.ui.ForgetPwdPage;

public class ForgetPwdActivity extends TopTitleBarActivity implements ForgetPwdPage.IForgetPageListener {

    private ForgetPwdPage       mForgetPwdPage;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showTitle(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate did not reach initView.
        if (mForgetPwdPage != null) {
            mForgetPwdPage.onDestroyView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_forget_pwd;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.forget_pwd);
    }

    private void initView() {
        mForgetPwdPage = new ForgetPwdPage();
        mForgetPwdPage.onCreateView((ViewGroup) getWindow().getDecorView());
        mForgetPwdPage.setListener(this);
    }

    @Override
    public void onResetPwdSuccess() {
        finish();
    }
}
