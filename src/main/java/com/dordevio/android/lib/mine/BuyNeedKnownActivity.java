/*
 * Shows a purchase-notice screen whose text view is filled with the content of an asset file. The
 * asset path comes from ManifestHelper's getBuyKnown, and AssertUtil reads that file into a string
 * set once in onCreate.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.util.AssertUtil;

public class BuyNeedKnownActivity extends TopTitleBarActivity {
    private static final String TAG = BuyNeedKnownActivity.class.getSimpleName();

    private TextView        mTvProtocolContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_buy_need_known;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.buy_known);
    }

    private void initView() {
        mTvProtocolContent = findViewById(R.id.protocol_content);
        updateProtocolContent();
    }

    private void updateProtocolContent() {
        String assertPath = ManifestHelper.getInstance().getBuyKnown();
        String content = AssertUtil.getString(this, assertPath);
        mTvProtocolContent.setText(content);
    }
}
