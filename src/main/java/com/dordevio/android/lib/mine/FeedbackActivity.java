/*
 * Shows a feedback form with a content field, two contact fields, a live character count for the
 * content and a submit button. A text watcher updates the count after each edit of the content.
 * Submitting checks only that the content is non-empty, then shows a success toast and finishes
 * the activity.
 */
package com.dordevio.android.lib.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;

public class FeedbackActivity extends TopTitleBarActivity implements View.OnClickListener {

    private EditText        mEtFeedbackContent;
    private EditText        mEtQQ;
    private EditText        mEtWechat;
    private TextView        mTvContentCount;
    private Button          mBtSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_feedback;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.feedback);
    }

    @Override
    public void onClick(View view) {
        // checkLogin returns true in every case, so each click on submit reaches submit.
        if (view == mBtSubmit) {
            if (checkLogin()) {
                submit();
            }
        }
    }

    private void initView() {
        mEtFeedbackContent = findViewById(R.id.fback_content);
        mEtQQ = findViewById(R.id.fback_qq);
        mEtWechat = findViewById(R.id.fback_wechat);
        mTvContentCount = findViewById(R.id.fback_text_count);
        mBtSubmit = findViewById(R.id.fback_submit);

        mBtSubmit.setOnClickListener(this);
        mEtFeedbackContent.addTextChangedListener(new MyTextWatcher(mEtFeedbackContent));
        // Shows 0 before any typing, since the watcher fires only on later edits.
        updateContentCount(0);
    }

    private void updateContentCount(int count) {
        String text = getString(R.string.fback_text_count, count);
        mTvContentCount.setText(text);
    }

    private void submit() {
        // Empty content keeps the screen open with a hint and moves focus to the field, while
        // whitespace-only text counts as non-empty.
        if (TextUtils.isEmpty(mEtFeedbackContent.getText().toString())) {
            ToastUtil.show(R.string.input_feedback_content_tip);
            mEtFeedbackContent.requestFocus();
            return;
        }
        ToastUtil.show(R.string.submit_success);
        finish();
    }

    private boolean checkLogin() {
        return true;
    }

    private class MyTextWatcher implements TextWatcher {

        private EditText        mEtView;

        public MyTextWatcher(EditText et) {
            mEtView = et;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher is attached only to the content field, and the count is the length of
            // the whole text, so typing "ab" shows 2.
            if (mEtView == mEtFeedbackContent) {
                String s = editable.toString();
                updateContentCount(s.length());
            }
        }

    }

}
