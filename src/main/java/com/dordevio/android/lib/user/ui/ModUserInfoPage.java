/*
 * Edits the nickname. initView pre-fills the field from the UserInfo cached in LoginManager. The
 * save button sends the new nickname, the current gender and the stored token to
 * UserHttpHelper.editUserInfo. Only after a 200 reply is the cached UserInfo updated and saved
 * back, and the listener then runs on the main thread; other codes just show the server message.
 */
package com.dordevio.android.lib.user.ui;

import android.view.View;
import android.widget.EditText;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.UserInfo;
import com.dordevio.android.lib.user.entity.param.EditUserInfoParam;
import com.dordevio.android.lib.user.request.UserHttpHelper;

/**
 * @Description 修改昵称：先保存到服务器，成功后再更新缓存的用户信息
 */
public class ModUserInfoPage extends BasePage implements View.OnClickListener {

    private static final String TAG = "ModUserInfoPage";

    private EditText mEtNickName;

    private View mViewSave;

    private IModUserInfoPageListener listener;

    @Override
    protected void initView(View view) {
        mEtNickName = view.findViewById(R.id.mod_nick_name);
        mViewSave = view.findViewById(R.id.mod_nick_save);

        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // Leaves the field as laid out when no user info is cached or when it has no nickname.
        if (userInfo != null && userInfo.getNick_name() != null) {
            mEtNickName.setText(userInfo.getNick_name());
        }
        mViewSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mViewSave) {
            saveNickName();
        }
    }

    private void saveNickName() {
        if (isEmptyInput(mEtNickName, R.string.input_nick_tip)) {
            return;
        }
        // Final so the callback writes this same text into the cache even if the field is edited
        // in the meantime.
        final String nickName = mEtNickName.getText().toString();
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // Without cached user info there is no gender to send, so no request is made.
        if (userInfo == null) {
            return;
        }

        EditUserInfoParam param = new EditUserInfoParam();
        param.setNick_name(nickName);
        // 服务器总是替换性别，所以带上当前的性别
        param.setGender(userInfo.getGender());
        String token = LoginManager.getInstance().getLoginInfo().getToken();
        UserHttpHelper.editUserInfo(token, param, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                if (serverResult.getCode() == 200) {
                    // Read again inside the callback, shadowing the earlier local, so the latest
                    // cached info gets the new nickname before setUserInfo stores it.
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        userInfo.setNick_name(nickName);
                        LoginManager.getInstance().setUserInfo(userInfo);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onModSuccess();
                            }
                        }
                    });
                } else {
                    // Unlike the other pages, success shows no toast here; only non-200 codes
                    // display the message.
                    ToastUtil.show(serverResult.getMsg());
                }
            }
        });
    }

    public void setListener(IModUserInfoPageListener l) {
        listener = l;
    }

    /**
     * @Description 修改用户信息页的监听器
     */
    public interface IModUserInfoPageListener {
        /**
         * 修改成功的回调，缓存的用户信息已更新
         */
        void onModSuccess();
    }
}
