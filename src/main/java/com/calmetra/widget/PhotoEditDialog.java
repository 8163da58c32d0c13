/*
 * Shows a full-screen dialog that lets the user pick an image from the gallery or take one with
 * the camera, handing both flows to the TakePhoto instance the caller supplies. The constructor
 * stores its arguments and publishes itself in the static instance field. It hooks the
 * application's activity lifecycle so that field is cleared when the owning activity is destroyed,
 * then builds and shows the dialog. Before showing, it fixes a camera output file and sets
 * compression and picker options on TakePhoto, so both are in place before any button can be
 * tapped. Each choice first requests the matching permission.
 */
package com.calmetra.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.calmetra.R;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.PermissionUtil;

import java.io.File;

public class PhotoEditDialog implements View.OnClickListener {

    private Activity activity;
    public ResultCallback callback;
    private Button albumButton;
    private Button cameraButton;
    public Dialog dialog;
    private View dialogView;
    private File photoDir = new File(FileUtil.getImagePath());
    Uri photoUri;

    /**
     * Shared across the process; every new dialog overwrites it, and only the lifecycle callback
     * below resets it to null.
     */
    public static PhotoEditDialog instance;

    TakePhoto takePhoto;

    /**
     * Has side effects: it shows the dialog at once and registers an application-wide lifecycle
     * callback, so each construction means one visible dialog tied to this activity.
     */
    public PhotoEditDialog(Activity context, TakePhoto takePhoto, ResultCallback callBack) {
        this.activity = context;
        this.callback = callBack;
        this.takePhoto = takePhoto;
        // Holds the most recently constructed dialog until its activity is destroyed.
        instance = this;
        clearInstanceOnDestroy();
        initDialog();
    }

    /**
     * The callback is registered on the Application, so it sees every activity's events; the
     * identity check limits it to this dialog's activity. On that activity's destruction it
     * unregisters itself, so it acts at most once per dialog.
     */
    private void clearInstanceOnDestroy() {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    // A later dialog may have overwritten instance; clearing it unconditionally
                    // would drop that newer reference.
                    if (instance == PhotoEditDialog.this) {
                        instance = null;
                    }
                }
            }
        });
    }

    private void initDialog() {

        dialogView = (View) View.inflate(this.activity, R.layout.photo_deit_dialog, null);
        this.dialog = new Dialog(this.activity, R.style.dialog_full_notitle);
        dialog.getWindow().setWindowAnimations(R.style.PopuAnimationDown);
        this.dialog.setContentView(this.dialogView);

        albumButton = (Button) this.dialogView.findViewById(R.id.photo_edit_dialog_btn_xiangce);
        cameraButton = (Button) this.dialogView.findViewById(R.id.photo_edit_dialog_btn_zhaoxiang);
        FrameLayout backButton = (FrameLayout) this.dialogView.findViewById(R.id.photo_edit_dialog_iv_back);

        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Target file for a photo taken with the camera
        File file = new File(FileUtil.getImagePath() + System.currentTimeMillis() + ".jpg");

        // The name is appended to FileUtil.getImagePath() with no separator, so that path must
        // already end with one; a dialog built at 1000 ms captures to <imagePath>1000.jpg, and the
        // same dialog always reuses that path.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        photoUri = Uri.fromFile(file);
        // Both settings must be applied before show(), since a tap goes straight to TakePhoto with
        // whatever settings it holds; they stay on the shared TakePhoto instance after this dialog
        // closes.
        configureCompression(takePhoto);
        configureOptions(takePhoto);
        this.dialog.show();
    }

    /**
     * Each button branch dismisses the dialog right after requesting permission; the permission
     * callbacks use only activity, takePhoto and photoUri, so they still run after dismissal.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_edit_dialog_btn_xiangce: {
                PermissionUtil.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The result is cast to int, so PermissionUtil must deliver an Integer; 1
                        // opens the gallery, and any other value shows a message dialog whose
                        // callback opens this app's settings page by package name.
                        if ((int) result == 1) {
                            takePhoto.onPickFromGallery();
                        } else {
                            DialogHelper.showMessageDialog(activity, "\u63d0\u793a", "\u8bf7\u5728\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u5b58\u50a8\u6743\u9650", "\u8fdb\u5165\u8bbe\u7f6e", "", true, true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    AppUtils.openAppSettings((Context) activity, "com.calmetra");
                                }
                            });
                        }
                    }
                });
                this.dialog.dismiss();
                break;
            }
            case R.id.photo_edit_dialog_btn_zhaoxiang: {
                PermissionUtil.requestPermission(activity, Manifest.permission.CAMERA, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // Same flow as the gallery branch but for CAMERA; a result of 1 starts
                        // capture into photoUri.
                        if ((int) result == 1) {
                            takePhoto.onPickFromCapture(photoUri);
                        } else {
                            DialogHelper.showMessageDialog(activity, "\u63d0\u793a", "\u8bf7\u5728\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u76f8\u673a\u6743\u9650", "\u8fdb\u5165\u8bbe\u7f6e", "", true, true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    AppUtils.openAppSettings((Context) activity, "com.calmetra");
                                }
                            });
                        }
                    }
                });
                this.dialog.dismiss();
                break;
            }
            // Back only closes the dialog; no permission request or TakePhoto call is made.
            case R.id.photo_edit_dialog_iv_back: {
                this.dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Uses the system picker rather than TakePhoto's built-in gallery and turns on the library's
     * image correction.
     */
    private void configureOptions(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    // Luban compression limited to 800 x 800 and 102400 bytes, without keeping the raw file
    private void configureCompression(TakePhoto takePhoto) {
        LubanOptions.Builder size = new LubanOptions.Builder()
                .setMaxHeight(800)
                .setMaxWidth(800)
                .setMaxSize(102400);
        CompressConfig compressor;
        compressor = CompressConfig.ofLuban(size.create());
        compressor.enableReserveRaw(false);

        takePhoto.onEnableCompress(compressor, true);
    }

}
