/*
 * Registration screen that reuses the library screen and turns its title on after the base
 * onCreate has run.
 */
package com.sellemex.quickshot.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dordevio.android.lib.mine.RegistActivity;

public class MyRegistActivity extends RegistActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(true);
    }
}
