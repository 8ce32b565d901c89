/*
 * Displays the user protocol text. initView finds the TextView, and updateProtocolContent loads
 * the text through AssertUtil using the name ManifestHelper reports, then shows it. The content is
 * loaded once, at creation.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.util.AssertUtil;

public class UserProtocolActivity extends TopTitleBarActivity {
    private TextView mTvProtocolContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_user_protocol;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.read_service_protocol);
    }

    private void initView() {
        mTvProtocolContent = findViewById(R.id.protocol_content);
        updateProtocolContent();
    }

    private void updateProtocolContent() {
        // ManifestHelper, not this class, picks which protocol is shown; whatever string
        // AssertUtil returns goes to the TextView unchanged.
        String content = AssertUtil.getString(this, ManifestHelper.getInstance().getUserProtocol());
        mTvProtocolContent.setText(content);
    }
}
