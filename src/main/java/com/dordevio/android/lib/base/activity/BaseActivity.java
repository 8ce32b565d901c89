/*
 * Base activity that adds a shortcut for opening another activity by its class through a plain
 * explicit Intent.
 */
package com.dordevio.android.lib.base.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * 开启新的Activity
     *
     * @param clazz Activity的类
     */
    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

}
