/*
 * Lays out and draws its own text one character at a time, in place of the base TextView drawing.
 * It breaks to a new line at each newline character. It also breaks whenever the next character
 * would overflow a usable width. The constructor reads size, color, padding and margin attributes
 * and configures one shared Paint. It also fixes the usable width as the screen width minus both
 * paddings and both margins. onDraw measures every character with that Paint and finally sets the
 * view height from the number of lines it used.
 */
package com.calmetra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calmetra.tools.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 类描述: 自对齐TextView
 */
public class MyTextView extends TextView {
    /**
     * Hot-patch hook: when PatchProxy reports a patch registered here, onDraw runs the patch
     * instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 基本属性
    private Paint paint;
    private String text;
    private float textSize;
    private int textColor;
    private float paddingLeft, paddingRight;
    private float marginLeft, marginRight;
    private final String baseUri = "http://www.angellecho.com/";
    // 辅助属性
    private float availableWidth;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        // 读取属性
        text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        // Numeric attributes come from a custom namespace and are read as integers; absent ones
        // fall back to the defaults given here, such as size 25 and white.
        textSize = attrs.getAttributeIntValue(baseUri, "textSize", 25);
        textColor = attrs.getAttributeIntValue(baseUri, "textColor", Color.WHITE);
        paddingLeft = attrs.getAttributeIntValue(baseUri, "paddingLeft", 0);
        paddingRight = attrs.getAttributeIntValue(baseUri, "paddingRight", 0);
        marginLeft = attrs.getAttributeIntValue(baseUri, "marginLeft", 0);
        marginRight = attrs.getAttributeIntValue(baseUri, "marginRight", 0);

        // 字体属性
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        // 设定可用宽
        availableWidth = AppUtils.getScreenWidth() - paddingLeft - paddingRight - marginLeft - marginRight;
    }

    /**
     * 执行绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1408, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1408, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // 逐字读取 -> 逐字绘制
            text = this.getText().toString();// 获取text控件里的内容
            if (text != null) {
                // 将文本转为字符数组
                char[] textArray = text.toCharArray();
                float hPosition = 0;
                int vPosition = 0;
                for (int i = 0; i < textArray.length; i++) {
                    float size = paint.measureText(textArray, i, 1);
                    // A newline only moves to the next line and is never drawn; its measured width
                    // is discarded.
                    if (textArray[i] == '\n') {
                        vPosition++;
                        hPosition = 0;
                    } else {
                        // The wrap test runs before drawing. With availableWidth 300, hPosition
                        // 290 and a 12-pixel character, 10 < 12, so the character starts the next
                        // line at x = paddingLeft.
                        if (availableWidth - hPosition < size) {
                            vPosition++;
                            hPosition = 0;
                        }
                        // 执行绘制
                        canvas.drawText(textArray, i, 1, paddingLeft + hPosition,
                                (textSize + 10) * (vPosition + 1), paint);

                        hPosition += size;
                    }
                }
                // The height follows the same per-line step of textSize + 10 used for the drawing
                // baseline, plus 5. Three lines at size 25 give 3 * 35 + 5 = 110 pixels.
                setHeight((vPosition + 1) * (int) (textSize + 10) + 5);
            }
        }
    }
}
