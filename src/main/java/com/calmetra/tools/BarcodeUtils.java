/*
 * Encodes text as a Code 128 bar pattern with zxing, paints each module of the resulting BitMatrix
 * black or white into a pixel array, and turns that array into a bitmap. When the code is to be
 * shown as text, the bars bitmap is drawn onto a taller white bitmap with the contents centred
 * underneath, and the bars bitmap is then recycled.
 */
package com.calmetra.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws one-dimensional barcodes (Code 128, encoded by zxing) as bitmaps.
 */
public class BarcodeUtils {

    /**
     * A black-on-white Code 128 barcode of contents, width x height pixels. With displayCode the
     * contents are written in text under the bars, inside the same height. Null when zxing cannot
     * encode the contents.
     */
    public static Bitmap createBarcodeBitmap(Context context, String contents, int width, int height, boolean displayCode) {
        // A quarter of the height is kept for the text. For height 200 that gives textHeight 50
        // and barsHeight 150; the text is drawn at size 40 with its baseline at 150 + 40 = 190.
        int textHeight = displayCode ? height / 4 : 0;
        int barsHeight = height - textHeight;
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of 0 keeps zxing from adding a quiet zone on either side, so the bars start
            // at pixel 0.
            hints.put(EncodeHintType.MARGIN, 0);
            // The bitmaps take the matrix's own size, not the requested width, because zxing can
            // return a matrix wider than asked for when the code needs more modules.
            matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, barsHeight, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            // Offset of row y in the row-major pixel array that setPixels reads with stride
            // matrixWidth.
            int row = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[row + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bars = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bars.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        if (!displayCode) {
            return bars;
        }
        // The full bitmap is as tall as the bars plus the text band, so the bars keep their height
        // and the text goes below them.
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the text band with white; without this the band would stay transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bars, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textHeight * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment, the x coordinate is the middle of the text, and y is its baseline
        // inside the band.
        canvas.drawText(contents, matrixWidth / 2f, matrixHeight + textHeight * 0.8f, paint);
        // The bars have already been copied onto the new canvas, so their pixels can be freed.
        // With displayCode false they are returned instead of recycled.
        bars.recycle();
        return bitmap;
    }
}
