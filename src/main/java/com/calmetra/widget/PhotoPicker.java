package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.calmetra.R;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.FileUtil;

import java.io.File;

/**
 * Bottom dialog offering album, camera and cancel for one photo. Album starts the system picker for request
 * code 40, camera the system camera for request code 41, writing to cameraPhotoPath. The activity's
 * onActivityResult hands the photo's path to current.callback and closes current.dialog.
 */
public class PhotoPicker implements View.OnClickListener {

    /** The picker shown last, which the activity's result belongs to. */
    public static PhotoPicker current;

    public ConfirmCallback callback;
    public Dialog dialog;
    public String cameraPhotoPath;
    private Activity activity;

    public PhotoPicker(Activity activity, ConfirmCallback callback) {
        this.activity = activity;
        this.callback = callback;
        current = this;
        View view = View.inflate(activity, R.layout.photo_deit_dialog, null);
        view.findViewById(R.id.photo_edit_dialog_btn_xiangce).setOnClickListener(this);
        view.findViewById(R.id.photo_edit_dialog_btn_zhaoxiang).setOnClickListener(this);
        view.findViewById(R.id.photo_edit_dialog_iv_back).setOnClickListener(this);
        dialog = new Dialog(activity, R.style.dialog_full_notitle);
        dialog.getWindow().setWindowAnimations(R.style.PopuAnimationDown);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_edit_dialog_btn_xiangce:
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 40);
                break;
            case R.id.photo_edit_dialog_btn_zhaoxiang:
                File photo = new File(FileUtil.getImagePath() + System.currentTimeMillis() + ".jpg");
                cameraPhotoPath = photo.getAbsolutePath();
                Uri uri = FileProvider.getUriForFile(activity, "com.calmetra.fileprovider", photo);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, 41);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
