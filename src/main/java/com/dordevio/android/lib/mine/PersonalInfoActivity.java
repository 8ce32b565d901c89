/*
 * Shows the signed-in user's nickname and offers logout and a way into ModNickActivity. It
 * registers with the default EventBus in onCreate and unregisters in onDestroy; while it is
 * registered, handleBusEvent refreshes the nickname or head image based on the event type.
 * initView fills in the first content through updateViewsContent. Logout tells LoginManager, sends
 * a logout notification, then finishes.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.event.Event;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.user.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends TopTitleBarActivity implements View.OnClickListener {
    private static final String TAG = "PersonalInfoActivity";

    private View                mViewNickContainer;
    private View                mViewLogout;
    private TextView            mTvNickName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Registration comes after initView, so mTvNickName is already set before any event can
        // reach updateNickName.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus would keep delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_personal_info;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.personal_info);
    }

    @Override
    public void onClick(View v) {
        if (v == mViewLogout) {
            logout();
        } else if (v == mViewNickContainer) {
            startActivity(ModNickActivity.class);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the view updates in the handlers
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBusEvent(Event event) {
        // Type 3 refreshes the nickname and type 4 the head image; any other type is ignored.
        switch (event.getType()) {
            case 3:
                updateNickName();
                break;
            case 4:
                updateHeadImg();
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mViewNickContainer = findViewById(R.id.per_info_nick_container);
        mViewLogout = findViewById(R.id.per_info_exit_account);
        mTvNickName = findViewById(R.id.per_info_nick_name);

        mViewNickContainer.setOnClickListener(this);
        mViewLogout.setOnClickListener(this);
        updateViewsContent();
    }

    /**
     * 更新控件显示的内容: 头像、昵称
     */
    private void updateViewsContent() {
        updateHeadImg();
        updateNickName();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // LoginManager is told first, so anything reacting to the logout notification runs after
        // it.
        LoginManager.getInstance().logout();
        EventDispatcher.notifyLogout();
        finish();
    }

    private void updateHeadImg() {
    }

    private void updateNickName() {
        // getUserInfo() is dereferenced directly, so it must not be null here.
        String nick = LoginManager.getInstance().getUserInfo().getNick_name();
        // TextUtils.isEmpty treats null and "" alike, so either case shows R.string.unknown
        // instead.
        String showText = TextUtils.isEmpty(nick) ? getString(R.string.unknown) : nick;
        mTvNickName.setText(showText);
    }
}
