/*
 * Shows an about screen titled from a string resource, whose text view shows the app's version
 * name formatted into the ver_code string; the base title-bar activity inflates the layout named
 * by getLayoutId.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.util.AppUtil;

public class AboutUsActivity extends TopTitleBarActivity {

    private TextView        mTvVerCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_about_us;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.about_us);
    }

    private void initView() {
        mTvVerCode = findViewById(R.id.ver_code);
        String verName = AppUtil.getVersionName(this);
        String verCodeTip = getString(R.string.ver_code, verName);
        mTvVerCode.setText(verCodeTip);
    }

}
