/*
 * Builds a profile screen with a header for the signed-in user, an optional VIP entry followed by
 * subclass items in the first list, and fixed help, clear-cache and about entries in the second.
 * initView wires the views, then fills the header from LoginManager. Afterwards, EventBus events
 * delivered on the main thread refresh the header name, the avatar or both. Registration spans
 * onCreateView to onDestroyView, so events outside that window are not received. Subclasses decide
 * whether VIP appears, what it does, what else goes into the first list and which login screen
 * opens.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.android.utils.util.FileUtil;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.fragment.BaseFragment;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.event.Event;
import com.dordevio.android.lib.mine.view.LoginerInfoContainer;
import com.dordevio.android.lib.mine.view.MineInfoItemContainer;
import com.dordevio.android.lib.user.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMineFragment extends BaseFragment implements View.OnClickListener {

    private LoginerInfoContainer        mLoginerInfoContainer;
    private LinearLayout                mMineInfoItemContainer1;
    private LinearLayout                mMineInfoItemContainer2;

    /**
     * Keeps a second cache-clearing thread from starting while one runs; the click handler sets it
     * on the main thread and the worker clears it after deletion.
     */
    private boolean isClearCache = false;

    /**
     * Runs on the thread started by handleClickClearCache, and resetting the flag after
     * deleteCache returns lets a later click start a new pass.
     */
    private Runnable taskCleanCache = new Runnable() {
        @Override
        public void run() {
            isClearCache = true;
            FileUtil.deleteCache(getContext());
            isClearCache = false;
            ToastUtil.show(R.string.cleared_cache_tip);
        }
    };

    private LoginManager                mLoginManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so a recreated view registers again without
        // registering twice.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_mine;
    }

    @Override
    protected void initView(View view) {
        mLoginManager = LoginManager.getInstance();
        mLoginerInfoContainer = view.findViewById(R.id.loginer_container);
        mLoginerInfoContainer.setOnClickListener(this);
        // A subclass can hide the header by overriding showLoginerContainer, and the header is
        // still wired and filled either way.
        boolean show = showLoginerContainer();
        mLoginerInfoContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        initMineInfoItemContainer1(view);
        initMineInfoItemContainer2(view);

        // Runs last because both updates read mLoginManager and the header container assigned
        // above.
        updateLoginInfoContainerContent();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the VIP item has its own listener and never reaches here.
        int id = view.getId();
        if (id == R.id.loginer_container) {
            handleClickLoginerContainer();
        } else if (id == R.id.mine_help_submit) {
            handleClickHelpSubmit();
        } else if (id == R.id.mine_clear_cache) {
            handleClickClearCache();
        } else if (id == R.id.mine_about_us) {
            handleClickAboutUs();
        }
    }

    private void addMineVip(LinearLayout container) {
        MineInfoItemContainer item = new MineInfoItemContainer(getContext());
        container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        item.setName(R.string.mine_vip);
        item.setImage(R.drawable.mine_vip);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMineVip();
            }
        });
    }

    private void initMineInfoItemContainer1(View view) {
        mMineInfoItemContainer1 = view.findViewById(R.id.mine_info_item_container1);
        // VIP is added only when the subclass asks for it and the hwConfig case does not apply;
        // for example, isHwVer true with isPayOpen false gives hwConfig true, so VIP is left out.
        if (addMineVip()) {
            boolean hwConfig = isHwVer() && !CtrlManager.getInstance().isPayOpen();
            if (!hwConfig) {
                addMineVip(mMineInfoItemContainer1);
            }
        }
        // Runs after the VIP item is added, so any views the subclass appends land below it.
        configMineInfoContainer1(mMineInfoItemContainer1);
    }

    private void initMineInfoItemContainer2(View view) {
        mMineInfoItemContainer2 = view.findViewById(R.id.mine_info_item_container2);
        // These three items come from the layout rather than being created here, so
        // fragment_base_mine must contain their ids.
        MineInfoItemContainer itemHelpSubmit = mMineInfoItemContainer2.findViewById(R.id.mine_help_submit);
        itemHelpSubmit.setImage(R.drawable.mine_help_submit);
        itemHelpSubmit.setName(R.string.help_submit);
        itemHelpSubmit.setOnClickListener(this);

        MineInfoItemContainer itemClearCache = mMineInfoItemContainer2.findViewById(R.id.mine_clear_cache);
        itemClearCache.setImage(R.drawable.mine_clear_cache);
        itemClearCache.setName(R.string.clear_cache);
        itemClearCache.setOnClickListener(this);

        MineInfoItemContainer aboutUs = mMineInfoItemContainer2.findViewById(R.id.mine_about_us);
        aboutUs.setImage(R.drawable.mine_about_us);
        aboutUs.setName(R.string.about_us);
        aboutUs.setOnClickListener(this);
    }

    /**
     * 更新LoginInfoContainer中的内容，即用户的头像与登录提示文案
     */
    private void updateLoginInfoContainerContent() {
        updateLoginerHead();
        updateLoginerName();
    }

    /**
     * 更新用户头像
     */
    private void updateLoginerHead() {
        // A logged-in user's avatar URL is loaded with a circle crop and the default head as
        // placeholder and error image, while a logged-out state sets the default head directly.
        if (mLoginManager.isLogin()) {
            String headUrl = mLoginManager.getUserInfo().getHead_url();
            ImageView ivHead = mLoginerInfoContainer.getIvHead();
            RequestOptions options = new RequestOptions();
            options.circleCrop();
            options.placeholder(R.drawable.mine_def_head);
            options.error(R.drawable.mine_def_head);
            Glide.with(this).load(headUrl).apply(options).into(ivHead);
        } else {
            mLoginerInfoContainer.setHead(R.drawable.mine_def_head);
        }
    }

    /**
     * 更新登录用户名，如果用户未登录，则显示提示文案（点击登录）
     */
    private void updateLoginerName() {
        if (mLoginManager.isLogin()) {
            String nickName = mLoginManager.getUserInfo().getNick_name();
            // An empty or null nickname falls back to the unknown string.
            String name = TextUtils.isEmpty(nickName) ? getString(R.string.unknown) : nickName;
            mLoginerInfoContainer.setLoginerName(name);
            mLoginerInfoContainer.setLoginerTip(R.string.look_personal_info);
        } else {
            mLoginerInfoContainer.setLoginerName(R.string.dianji_login);
            mLoginerInfoContainer.setLoginerTip(R.string.login_tip);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBusEvent(Event event) {
        int type = event.getType();
        // Types 1 and 2 both refresh the name and avatar, 3 refreshes only the name, 4 only the
        // avatar, and other types are ignored.
        switch (type) {
            case 1:
                handleLoginEvent();
                break;
            case 2:
                handleLogoutEvent();
                break;
            case 3:
                updateLoginerName();
                break;
            case 4:
                updateLoginerHead();
                break;
            default:
                break;
        }
    }

    /**
     * 点击Head容器
     */
    private void handleClickLoginerContainer() {
        // Reads login state at click time, opening personal info when logged in and the
        // subclass-chosen login screen otherwise.
        if (LoginManager.getInstance().isLogin()) {
            startActivity(PersonalInfoActivity.class);
        } else {
            startActivity(getLoginActivity());
        }
    }

    /**
     * 默认的投诉与建议页面，可由子类重载实现即可
     */
    protected void handleClickHelpSubmit() {
        startActivity(FeedbackActivity.class);
    }

    private void handleClickClearCache() {
        // A click while cleaning is in progress is ignored.
        if (isClearCache)
            return;
        // The flag is set before the thread starts, so a quick second click is rejected even
        // before the worker runs.
        isClearCache = true;
        new Thread(taskCleanCache).start();
    }

    /**
     * 点击「关于我们」的动作
     */
    protected void handleClickAboutUs() {
        startActivity(AboutUsActivity.class);
    }

    /**
     * 登录事件响应，更新控件显示
     */
    private void handleLoginEvent() {
        updateLoginInfoContainerContent();
    }

    /**
     * 注销事件相应
     */
    private void handleLogoutEvent() {
        updateLoginInfoContainerContent();
    }

    protected boolean showLoginerContainer() {
        return true;
    }

    protected Class<? extends Activity> getLoginActivity() {
        return LoginActivity.class;
    }

    /**
     * 由子类实现，是否展示VIP
     */
    protected abstract boolean addMineVip();

    protected abstract void configMineInfoContainer1(LinearLayout container);

    protected abstract boolean isHwVer();

    /**
     * 由子类实现，点击「Mine Vip」的动作处理
     */
    protected abstract void onClickMineVip();
}
