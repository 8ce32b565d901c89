/*
 * Composite view for the logged-in user's header. It inflates a layout holding an avatar, a name,
 * a tip line and an arrow, and adds it as a full-width child; the container itself is clickable,
 * so the whole area takes taps. Public setters change the text, colour, size or image of those
 * parts. Each resource-id overload resolves the resource and delegates to its value overload, and
 * each setter skips a part whose view was not found.
 */
package com.dordevio.android.lib.mine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.android.lib.R;

/** 登录者信息容器 */
public class LoginerInfoContainer extends LinearLayout {
    private ImageView mIvHead;  // 头像
    private TextView mTvLoginerName;    // 登录者名称
    private TextView mTvLoginerTip; // 提示语
    private ImageView mIvMoreArrow; // 更多的箭头

    public LoginerInfoContainer(Context context) {
        // All constructors chain to the three-argument one, so init runs once whichever
        // constructor creates the view.
        this(context, null);
    }

    public LoginerInfoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginerInfoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true); // 设置这个clickable，使容器成为一个整体的可点击范围
        // The layout is inflated with no parent, so its root layout params are dropped; the
        // MATCH_PARENT width and WRAP_CONTENT height passed to addView take their place.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.login_user_info, null);
        mIvHead = view.findViewById(R.id.loginer_head);
        mTvLoginerName = view.findViewById(R.id.loginer_name);
        mTvLoginerTip = view.findViewById(R.id.loginer_tip);
        mIvMoreArrow = view.findViewById(R.id.loginer_more_arrow);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // 设置登录者名称
    public void setLoginerName(String name) {
        if (mTvLoginerName != null) {
            mTvLoginerName.setText(name);
        }
    }
    public void setLoginerName(@StringRes int stringId) {
        // getString throws Resources.NotFoundException for an unknown id rather than falling back
        // to empty text.
        setLoginerName(getResources().getString(stringId));
    }
    public void setLoginerNameColor(@ColorRes int colorId) {
        if (mTvLoginerName != null) {
            // This overload takes a colour resource id, not a colour value; getColor resolves it
            // against the current resources.
            mTvLoginerName.setTextColor(getResources().getColor(colorId));
        }
    }
    public void setLoginerNameSize(@DimenRes int dimenId) {
        // The dimension is resolved to pixels, turned back into scaled pixels for the float overload.
        setLoginerNameSize(getResources().getDimension(dimenId) / getResources().getDisplayMetrics().scaledDensity);
    }
    public void setLoginerNameSize(float textSize) {
        if (mTvLoginerName != null) {
            mTvLoginerName.setTextSize(textSize);
        }
    }

    // 设置用户登录名下的提示语
    public void setLoginerTip(String tip) {
        if (mTvLoginerTip != null) {
            mTvLoginerTip.setText(tip);
        }
    }
    public void setLoginerTip(@StringRes int tipId) {
        setLoginerTip(getResources().getString(tipId));
    }
    public void setLoginerTipColor(@ColorRes int colorId) {
        if (mTvLoginerTip != null) {
            mTvLoginerTip.setTextColor(getResources().getColor(colorId));
        }
    }
    public void setLoginerTipSize(@DimenRes int dimenId) {
        // Example: a 24px dimension at scaledDensity 2.0 becomes 12, and setTextSize(float) treats
        // 12 as sp, so the text is drawn at 24px again.
        setLoginerTipSize(getResources().getDimension(dimenId) / getResources().getDisplayMetrics().scaledDensity);
    }
    public void setLoginerTipSize(float textSize) {
        if (mTvLoginerTip != null) {
            mTvLoginerTip.setTextSize(textSize);
        }
    }

    // 更多的箭头
    public void setMoreArrowImage(@DrawableRes int resId) {
        if (mIvMoreArrow != null) {
            mIvMoreArrow.setImageResource(resId);
        }
    }
    public void setMoreArrowImage(Drawable drawable) {
        if (mIvMoreArrow != null) {
            mIvMoreArrow.setImageDrawable(drawable);
        }
    }

    // 获取用户或者设置用户头像
    public ImageView getIvHead() {
        // Exposes the avatar view so callers can load an image into it by other means than
        // setHead.
        return mIvHead;
    }
    public void setHead(@DrawableRes int drawableId) {
        if (mIvHead != null) {
            mIvHead.setImageResource(drawableId);
        }
    }
}
