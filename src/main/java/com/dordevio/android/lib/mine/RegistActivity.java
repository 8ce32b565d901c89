/*
 * Hosts a RegistPage registration panel on the window's decor view and receives its result through
 * IRegistPageListener. The title is hidden once the panel is built, and onDestroy releases the
 * panel.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.ui.RegistPage;

public class RegistActivity extends TopTitleBarActivity implements RegistPage.IRegistPageListener {
    private RegistPage  mRegistPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The title is turned off right after setup, even though getTitleContent still supplies a
        // title string.
        showTitle(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never created the panel.
        if (mRegistPage != null) {
            mRegistPage.onDestroyView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_regist;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.regist_account);
    }

    @Override
    public void onRegistSuccess(LoginInfo loginInfo) {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRegistPage = new RegistPage();
        mRegistPage.onCreateView((ViewGroup)getWindow().getDecorView());
        mRegistPage.setListener(this);
    }
}
