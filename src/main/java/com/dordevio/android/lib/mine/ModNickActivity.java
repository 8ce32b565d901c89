/*
 * Hosts a ModUserInfoPage panel for changing the nickname. initView attaches the panel to the
 * window's decor view, and the panel reports its result through IModUserInfoPageListener. When the
 * change succeeds, the activity sends a nickname-change notification and closes; onDestroy
 * releases the panel.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.user.ui.ModUserInfoPage;

public class ModNickActivity extends TopTitleBarActivity implements ModUserInfoPage.IModUserInfoPageListener {
    private ModUserInfoPage     mModUserInfoPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where initView never assigned the panel.
        if (mModUserInfoPage != null) {
            mModUserInfoPage.onDestroyView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_mod_nick;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.mod_nick);
    }

    @Override
    public void onModSuccess() {
        EventDispatcher.notifyModNick();
        finish();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mModUserInfoPage = new ModUserInfoPage();
        // The panel is rooted at the decor view, the same way the login and register panels are.
        mModUserInfoPage.onCreateView((ViewGroup)getWindow().getDecorView());
        mModUserInfoPage.setListener(this);
    }
}
