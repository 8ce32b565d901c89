/*
 * Answers BaseApp's configuration hooks for this app. Build flags come from BuildConfig and the
 * user-system base URL is fixed. User-system and Umeng are switched on and the console control is
 * off. This app's own VIP and login activities are returned.
 */
package com.sellemex.quickshot.app;

import android.app.Activity;

import com.dordevio.android.lib.app.BaseApp;
import com.sellemex.quickshot.BuildConfig;
import com.sellemex.quickshot.mine.MyLoginActivity;
import com.sellemex.quickshot.mine.MyVipActivity;

public class MyApp extends BaseApp {
    @Override
    protected boolean isHw() {
        // With the flags shown in BuildConfig this returns true, while isDebug returns false.
        return BuildConfig.isHw;
    }

    @Override
    protected boolean isDebug() {
        return BuildConfig.isDebug;
    }

    @Override
    protected String getUserSystemUrl() {
        return "https://usersystem.example/api/v1/";
    }

    @Override
    protected boolean addUserSystem() {
        return true;
    }

    @Override
    protected boolean addUmeng() {
        return true;
    }

    @Override
    protected boolean addConsoleCtrl(){
        return false;
    }

    @Override
    protected Class getVipActivityClass(){
        return MyVipActivity.class;
    }

    @Override
    protected Class<? extends Activity> getLoginActivityClass() {
        return MyLoginActivity.class;
    }

    @Override
    protected void onPingDialogBtnClick(boolean isSuccess) {

    }
}
