package com.calmetra.capture.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calmetra.R;
import com.calmetra.capture.activity.CaptureActivity;
import com.calmetra.capture.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan of CaptureActivity: starts the preview and asks the camera for a frame, which a decode thread
 * reads with ZXing. A code found goes to the activity's handleDecode (R.id.decode_succeeded); a frame without
 * one (R.id.decode_failed) makes it ask for the next frame.
 */
public final class CaptureHandler extends Handler {

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;

    /**
     * decodeFormats: the kinds of code looked for, QR codes when none is given; characterSet: the text's
     * character set when the code does not say.
     */
    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        Collection<BarcodeFormat> formats = decodeFormats;
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<BarcodeFormat>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        CameraManager.get().startPreview();
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == R.id.decode_failed) {
            requestFrame();
        }
    }

    public void quit() {
        CameraManager.get().stopPreview();
        decodeThread.quit();
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
        activity.drawViewfinder();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.get().buildLuminanceSource(data, width, height)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            reader.reset();
        }
        if (result != null) {
            Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(this, R.id.decode_failed).sendToTarget();
        }
    }
}
