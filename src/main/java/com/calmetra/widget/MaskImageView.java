package com.calmetra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that can be covered with a grey mask, as goods that can't be bought are shown.
 */
public class MaskImageView extends ImageView {

    private boolean maskIsShow;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskIsShow(boolean show) {
        maskIsShow = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskIsShow) {
            canvas.drawColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        }
    }
}
