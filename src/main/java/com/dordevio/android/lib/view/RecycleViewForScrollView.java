/*
 * RecyclerView whose measuring ignores the parent's height limit, so it sizes itself to all of its
 * content.
 */
package com.dordevio.android.lib.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecycleViewForScrollView extends RecyclerView {
    public RecycleViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewForScrollView(Context context) {
        super(context);
    }

    public RecycleViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // measure at full content height so the list can live inside a ScrollView
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits the 30 bits a MeasureSpec keeps for the size. The top two
        // bits hold the mode, so a larger value would overwrite it.
        super.onMeasure(widthSpec, heightSpec);
    }

}
