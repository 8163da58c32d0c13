/*
 * Draws a frame over the preview from the view's size and the screen density only, keeping no
 * other state; drawViewfinder only asks Android to run onDraw again.
 */
package com.calmetra.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Over the camera preview: darkens all but the centred square where a code is to be held, and marks that
 * square's corners.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF22CC66;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once, so the square and the corner bars keep their physical size on any
     * screen.
     */
    private final float density;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square is 240dp but never wider than the view's shorter side; at density 3 in a
        // 1080x1920 view, side = 720, left = 180, top = 600, right = 900, bottom = 1320.
        int side = Math.min((int) (240 * density), Math.min(width, height));
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int right = left + side;
        int bottom = top + side;
        paint.setColor(MASK_COLOR);
        // The four bands, top, left, right and bottom, meet the square's edges without
        // overlapping, so the square stays clear and no area is darkened twice.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        paint.setColor(CORNER_COLOR);
        int length = (int) (20 * density);
        int thick = (int) (4 * density);
        // Each corner gets a horizontal and a vertical bar lying inside the square, 20dp long and
        // 4dp thick, which is 60 by 12 pixels at density 3.
        canvas.drawRect(left, top, left + length, top + thick, paint);
        canvas.drawRect(left, top, left + thick, top + length, paint);
        canvas.drawRect(right - length, top, right, top + thick, paint);
        canvas.drawRect(right - thick, top, right, top + length, paint);
        canvas.drawRect(left, bottom - thick, left + length, bottom, paint);
        canvas.drawRect(left, bottom - length, left + thick, bottom, paint);
        canvas.drawRect(right - length, bottom - thick, right, bottom, paint);
        canvas.drawRect(right - thick, bottom - length, right, bottom, paint);
    }
}
