package com.dordevio.android.lib.user.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;

/**
 * 页面基类：页面不自己加载布局，而是绑定到宿主已有的视图上（如 Activity 的 decor view）
 */
public abstract class BasePage {

    protected Context mContext;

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
     * 宿主销毁时调用，子类在此移除未执行的任务
     */
    public void onDestroyView() {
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
        int status = result.getStatusCode();
        if (status == ReqResult.STATUS_NET_ERROR) {
            ToastUtil.show(R.string.net_unused);
        } else if (status == ReqResult.STATUS_SERVER_ERROR) {
            ToastUtil.show(R.string.net_server_error);
        }
    }
}
