/*
 * Password-reset screen that reuses the library screen and turns its title on after the base setup
 * in onCreate.
 */
package com.sellemex.quickshot.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dordevio.android.lib.mine.ForgetPwdActivity;

public class MyForgetPwdActivity extends ForgetPwdActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(true);
    }
}
