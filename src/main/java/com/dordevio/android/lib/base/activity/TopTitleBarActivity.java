/*
 * Builds a screen with a shared top bar. onCreate sets the layout a subclass names, then finds the
 * back button, title and buy-known views and wires them to one click listener. Each of these views
 * is optional and each access is null-checked, so a layout without a bar still works. Subclasses
 * supply the layout and the title text, and can override onBack or onClickBuyKnown to react to
 * taps.
 */
package com.dordevio.android.lib.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.lib.R;

/**
 * 封装 titleBar 的 activity 基类
 */

public abstract class TopTitleBarActivity extends BaseActivity {

    private static final String TAG = TopTitleBarActivity.class.getSimpleName();
    private ImageView mBtBack;
    private TextView mTvTitle;
    private TextView mTvBuyKnown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    private void initView() {
        mBtBack = findViewById(R.id.top_bar_back);
        mTvTitle = findViewById(R.id.top_bar_title);
        mTvBuyKnown = findViewById(R.id.top_bar_buy_known);
        if (mBtBack != null) {
            mBtBack.setOnClickListener(mOnClickListener);
        }
        if (mTvBuyKnown != null) {
            mTvBuyKnown.setOnClickListener(mOnClickListener);
        }
        updateTitle(getTitleContent());
    }

    /**
     * Created as a field initializer, so it already exists when initView attaches it during
     * onCreate; taps are told apart by view identity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mBtBack) {
                onBack();
            } else if (view == mTvBuyKnown) {
                onClickBuyKnown();
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract String getTitleContent();

    protected void updateTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    protected void onBack() {
        finish();
    }

    /**
     * Empty by default, so tapping the buy-known view does nothing unless a subclass overrides
     * this.
     */
    protected void onClickBuyKnown() {}

    private void showView(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void showTitle(boolean visible) {
        showView(mTvTitle, visible);
    }

    protected void showBuyKnown(boolean visible) {
        showView(mTvBuyKnown, visible);
    }

}
