/*
 * A TextView that, after each layout with a nonzero size, rewraps its own text. It inserts line
 * breaks wherever a measured row would exceed the content width, and indents continuation lines
 * with enough work_space strings to match the width of "·". mOriginalText holds the unwrapped text
 * and mSplitText the last wrapped result. A relayout therefore re-splits the original text instead
 * of wrapping already-wrapped text, while text set from outside is recognized as new.
 */
package com.calmetra.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calmetra.R;

public class AutoSplitTextView extends TextView {

    private String mOriginalText;
    private String mSplitText;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重新切分
     */
    private String splitText(TextView tv, String wKey) {
        String oldText = tv.getText().toString();
        // If the current text differs from what this view last set, the caller has supplied new
        // text, and it becomes the source.
        if (mSplitText == null || !oldText.equals(mSplitText)) {
            mOriginalText = oldText;
        }
        oldText = mOriginalText;
        Paint tvPaint = tv.getPaint();
        float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        String preStr = "";
        float pad = 0;
        if (!TextUtils.isEmpty(wKey)) {
            float keyW = tvPaint.measureText(wKey);
            // An indent is built only if the key fits the width. work_space is appended until its
            // measured width reaches the key width; for example, with a 10 px key and a 4 px
            // space, three spaces give pad = 12.
            if (keyW < tvWidth) {

                while (true) {
                    String tmp = preStr;
                    pad = tvPaint.measureText(tmp);
                    if (pad < keyW) {
                        preStr += getResources().getString(R.string.work_space);
                    } else {
                        break;
                    }
                }
            }
        }
        // 按照行分隔
        String[] rows = oldText.replaceAll("\r", "").split("\n");
        StringBuilder newText = new StringBuilder();

        for (String rowText : rows) {
            float rowWidth = tvPaint.measureText(rowText);
            if (rowWidth <= tvWidth) {
                newText.append(rowText);
            } else {

                float w = 0;
                for (int index = 0; index != rowText.length(); ++index) {
                    char word = rowText.charAt(index);

                    // w near 0 marks the start of a new wrapped line. index != 0 skips the row's
                    // first line, so only continuation lines get the indent.
                    if (w < 0.1F && index != 0) {
                        newText.append(preStr);
                        w += pad;
                    }
                    w += tvPaint.measureText(String.valueOf(word));
                    if (w <= tvWidth) {
                        newText.append(word);
                    } else {
                        newText.append("\n");
                        w = 0;
                        // The character that overflowed is retried on the new line because the
                        // index is stepped back.
                        --index;
                    }
                }
            }

            newText.append("\n");
        }
        // Every row got a trailing \n. split drops trailing empty parts, so for "a\n" rows is
        // ["a"], and the trailing \n is kept only because the source ended with one.
        if (!oldText.endsWith("\n")) {
            newText.deleteCharAt(newText.length() - 1);
        }
        return newText.toString();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height are zero before the first real layout, so no split happens then.
        if (getWidth() > 0 && getHeight() > 0) {

            String text = splitText(this, "·");
            if(!TextUtils.isEmpty(text)) {
                mSplitText = text;
                setText(text);
            }
        }
    }
}
