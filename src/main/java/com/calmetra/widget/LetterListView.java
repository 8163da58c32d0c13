/*
 * chosen is the index of the letter under the finger, or -1 when no touch is in progress.
 * onTouchEvent updates it, and onDraw reads it to shade the background and colour that letter. The
 * height is split into one equal slot per letter for both drawing and hit-testing, so a touch
 * reports the letter drawn at that spot. The listener hears a letter only when the finger enters a
 * different slot.
 */
package com.calmetra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of index letters (A to Z, then # for the rest) beside a list. Touching or sliding over it tells
 * the listener each letter the finger reaches.
 */
public class LetterListView extends View {

    public interface LetterListener {
        void onLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterListener listener;
    private int chosen = -1;

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled density makes the 12-unit size follow the user's font scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(LetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chosen >= 0) {
            canvas.drawColor(0x40000000);
        }
        // There are 27 slots; for example, a height of 540 gives a slot of 20.
        float slot = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.DKGRAY);
            // The baseline sits at the slot top plus half of the slot height plus the text size;
            // with slot 20 and text 12, "A" is drawn at y = 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + (slot + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: y = 130 in a height of 540 gives 130 / 540 × 27 = 6.5, which truncates
                // to 6, "G". The clamp keeps a finger dragged above the view on "A" and one
                // dragged below it on "#".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != chosen) {
                    chosen = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling only clears the highlight; the listener is not told.
                chosen = -1;
                invalidate();
                return true;
            default:
                // Every event is consumed, so the view keeps receiving the rest of the gesture.
                return true;
        }
    }
}
