/*
 * Base for pages that bind to views the host has already inflated: onCreateView records the
 * context and calls the subclass's initView, and onDestroyView drops pending main-thread work.
 * Subclasses share the empty-input check and the failure handling that is routed to LoginManager.
 */
package com.dordevio.android.lib.user.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.user.LoginManager;

/**
 * 页面基类：页面不自己加载布局，而是绑定到宿主已有的视图上（如 Activity 的 decor view）
 */
public abstract class BasePage {

    /**
     * Set in onCreateView and null before it, so the helpers that use it assume the page is
     * already bound.
     */
    protected Context mContext;
    /** 主线程 Handler：请求在 OkHttp 的线程回调，操作界面的任务经它投递 */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 把页面绑定到 root 下已有的视图
     *
     * @param root 包含页面控件的根视图
     */
    public void onCreateView(ViewGroup root) {
        mContext = root.getContext();
        initView(root);
    }

    /**
     * 宿主销毁时调用，移除经 mHandler 投递而未执行的任务
     */
    public void onDestroyView() {
        // A null token removes every pending callback and message, including countdown ticks and
        // listener posts that would otherwise touch destroyed views.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 输入框为空时让它获得焦点并提示
     *
     * @return 为空时返回 true
     */
    protected boolean isEmptyInput(EditText editText, int tipResId) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.requestFocus();
            ToastUtil.show(tipResId);
            return true;
        }
        return false;
    }

    /**
     * 查找控件、注册事件
     *
     * @param view 根视图
     */
    protected abstract void initView(View view);

    /**
     * 请求失败的提示: 2 网络不可用, 3 服务器出错
     */
    protected void handleReqFailure(ReqResult result) {
        LoginManager.handleReqFailure(result);
    }
}
