/*
 * Clickable row with an icon and a name. The constructor inflates the row layout, keeps its image
 * and text views, and adds it as a full-width child. setImage, setName, setNameSize and
 * setNameColor update those views, with resource-id overloads resolving the resource first, and
 * each setter does nothing if its view was missing from the layout.
 */
package com.dordevio.android.lib.mine.view;

import android.content.Context;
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

public class MineInfoItemContainer extends LinearLayout {
    private static final String TAG = "MineInfoItemContainer";
    private ImageView mIvImage;
    private TextView mTvName;

    public MineInfoItemContainer(Context context) {
        this(context, null);
    }

    public MineInfoItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineInfoItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true); // 设置这个clickable，使容器成为一个整体的可点击范围
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mine_info_item, null);
        mIvImage = view.findViewById(R.id.mine_info_item_image);
        mTvName = view.findViewById(R.id.mine_info_item_name);
        // The layout was inflated without a parent, so these params decide its size: full width,
        // and the height of its content.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(@DrawableRes int resId) {
        if (mIvImage != null) {
            mIvImage.setImageResource(resId);
        }
    }

    public void setName(@StringRes int stringId) {
        setName(getResources().getString(stringId));
    }
    public void setName(String name) {
        if (mTvName != null) {
            mTvName.setText(name);
        }
    }
    public void setNameSize(@DimenRes int dimenId) {
        // The dimension is resolved to pixels and passed to the float overload as scaled pixels.
        setNameSize(getResources().getDimension(dimenId) / getResources().getDisplayMetrics().scaledDensity);
    }
    /**
     * setTextSize(float) reads the value as sp, so the dimen overload above converts pixels back
     * to sp before calling this; for example, 36px at scaledDensity 3.0 gives 12sp.
     */
    public void setNameSize(float textSize) {
        if (mTvName != null) {
            mTvName.setTextSize(textSize);
        }
    }
    public void setNameColor(@ColorRes int colorId) {
        if (mTvName != null) {
            mTvName.setTextColor(getResources().getColor(colorId));
        }
    }
}
