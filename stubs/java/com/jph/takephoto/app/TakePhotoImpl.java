// Stand-in for the TakePhoto library's TakePhotoImpl (no gallery or camera here). The "device" is a folder
// on this machine named by the system property calmetra.photo.dir: picking from the gallery gives its first
// image file (by name); the camera "takes" that image by copying it to the file the caller asked for. The
// result goes to the listener on the main thread after the current message, as the library reports once
// the picker screen returns: takeSuccess with the image, takeCancel when the folder has no image, takeFail
// when the copy fails. The stand-in does not shrink images: with compression on, the compressed path is the
// image's own path.
package com.jph.takephoto.app;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class TakePhotoImpl implements TakePhoto {
    public static final String PHOTO_DIR_PROPERTY = "calmetra.photo.dir";

    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TakePhotoOptions options;
    private CompressConfig compressConfig;

    public TakePhotoImpl(TakeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        File picked = firstImage();
        if (picked == null) {
            report(null, null);
        } else {
            report(picked, null);
        }
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        File shot = firstImage();
        if (shot == null) {
            report(null, null);
            return;
        }
        File target = new File(outPutUri.getPath());
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(shot.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            report(target, null);
        } catch (IOException e) {
            report(target, "capture failed: " + e.getMessage());
        }
    }

    private void report(final File image, final String failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (image == null) {
                    listener.takeCancel();
                    return;
                }
                TImage taken = new TImage(image.getAbsolutePath());
                if (compressConfig != null) {
                    taken.setCompressPath(image.getAbsolutePath());
                }
                TResult result = new TResult(new ArrayList<>(Arrays.asList(taken)));
                if (failure != null) {
                    listener.takeFail(result, failure);
                } else {
                    listener.takeSuccess(result);
                }
            }
        });
    }

    /** The first image file (by name) of the photo folder, or null. */
    static File firstImage() {
        String dir = System.getProperty(PHOTO_DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            return null;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"))) {
                return f;
            }
        }
        return null;
    }
}
