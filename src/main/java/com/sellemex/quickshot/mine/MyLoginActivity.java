/*
 * Login screen that reuses the library login. It points the password-reset and registration links
 * at this app's subclasses and shows the top bar.
 */
package com.sellemex.quickshot.mine;

import android.app.Activity;

import com.dordevio.android.lib.mine.LoginActivity;

public class MyLoginActivity extends LoginActivity {
    @Override
    protected Class<? extends Activity> getForgetPwdActivity() {
        return MyForgetPwdActivity.class;
    }

    @Override
    protected Class<? extends Activity> getRegistActivity() {
        return MyRegistActivity.class;
    }

    @Override
    protected boolean showTopBar() {
        return true;
    }
}
