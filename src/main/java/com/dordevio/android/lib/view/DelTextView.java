/*
 * Draws a thin bar over the text after the normal drawing, so the text looks struck through. The
 * three constructors chain to the three-argument superclass constructor.
 */
package com.dordevio.android.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DelTextView extends AppCompatTextView {
    private static final String TAG = "DelTextView";

    public DelTextView(Context context){
        this(context,null);
    }

    public DelTextView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public DelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // strike-through line across the vertical middle of the text area
        int left = getPaddingLeft();
        int height = getHeight() / 2;
        int right = getWidth() - getPaddingRight();
        // The bar is drawn after super.onDraw so it sits on top of the glyphs. It uses the text
        // paint, so it takes the text color. It spans height-1 to height+1; for a 40-pixel-tall
        // view that is rows 19 to 21.
        canvas.drawRect(left, height -1, right, height + 1, getPaint());
    }
}
