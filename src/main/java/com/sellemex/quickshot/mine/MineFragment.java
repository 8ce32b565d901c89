/*
 * Configures the shared mine screen for this app. The HW flag comes from BuildConfig, the VIP
 * entry and login area are turned off, and MyLoginActivity is the login screen.
 */
package com.sellemex.quickshot.mine;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dordevio.android.lib.mine.BaseMineFragment;
import com.dordevio.android.lib.user.LoginManager;
import com.sellemex.quickshot.BuildConfig;

public class MineFragment extends BaseMineFragment {
    @Override
    protected boolean isHwVer() {
        return BuildConfig.isHw;
    }

    @Override
    protected boolean addMineVip() {
        return false;
    }

    @Override
    protected boolean showLoginerContainer() {
        return false;
    }

    @Override
    protected void onClickMineVip() {
        // Signed-in users go to the VIP screen; others are sent to log in first.
        if(LoginManager.getInstance().isLogin()){
            startActivity(MyVipActivity.class);
        }else{
            startActivity(MyLoginActivity.class);
        }
    }

    @Override
    protected Class<? extends Activity> getLoginActivity() {
        return MyLoginActivity.class;
    }

    @Override
    protected void configMineInfoContainer1(LinearLayout mineInfoContainer1) {

    }
}
