/*
 * Lets the user take or pick a photo, crops it to a 150 by 150 square and uploads the result as
 * the avatar. A camera capture (request 1000) writes into outputFile through a FileProvider URI,
 * and a gallery pick (2000) returns a content URI. Both go to the system crop activity (3000),
 * which writes into the same outputFile, and only a non-empty file is uploaded through ApiClient
 * with PhotoUploadCallback. The temp path and output path are saved across recreation, so a result
 * that arrives in a new instance still finds the file.
 */
package com.calmetra.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.tools.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PhotoUploadActivity extends Activity implements View.OnClickListener {
  private Button captureButton;
  private Button galleryButton;
  private File outputFile;
  /**
   * tempPath is fixed when the instance is created, so every capture or pick in one instance
   * reuses the same file name.
   */
  private File tempDir = new File(AppUtils.getStorageRoot() + "/temp/");
  private String tempPath = AppUtils.getStorageRoot() + "/temp/" + System.currentTimeMillis()
      + ".jpg";

  private void initViews() {
    galleryButton = (Button) findViewById(R.id.galleryButton);
    captureButton = (Button) findViewById(R.id.captureButton);
    ImageView backImage = (ImageView) findViewById(R.id.backImage);

    galleryButton.setOnClickListener(this);
    captureButton.setOnClickListener(this);
    backImage.setOnClickListener(this);
  }

  /**
   * Asks for a square crop of size by size pixels, written to outputFile, which is built from
   * tempPath if no earlier step set it. The source URI gets read permission so the crop activity
   * can open it.
   */
  private void cropImage(Uri uri, int size) {
    if (outputFile == null) {
      outputFile = new File(tempPath);
    }

    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.putExtra("crop", "true");
    intent.putExtra("output", Uri.fromFile(outputFile));
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", size);
    intent.putExtra("outputY", size);
    intent.putExtra("return-data", true);
    startActivityForResult(intent, 3000);
  }

  private void uploadAvatar(File file) {
    ApiClient client = new ApiClient();
    client.uploadAvatar(this, file, new PhotoUploadCallback(this));
  }

  private void handleEmptyResult() {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Any result other than RESULT_OK, such as a cancel, is ignored.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1000:
          // A file that exists but is empty is treated the same as no photo.
          if (outputFile != null && outputFile.exists() && outputFile.length() > 0) {
            cropImage(FileProvider.getUriForFile(this, "com.calmetra.fileprovider", outputFile), 150);
          } else {
            handleEmptyResult();
          }
          break;
        case 2000:
          if (intent != null) {
            // intent.getData is the URI of the picked image.
            cropImage(intent.getData(), 150);
          } else {
            handleEmptyResult();
          }
          break;
        case 3000:
          if (outputFile != null && outputFile.exists() && outputFile.length() > 0) {
            uploadAvatar(outputFile);
          } else {
            handleEmptyResult();
          }
          break;
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.backImage:
        finish();
        break;
      case R.id.galleryButton:
        // The temp directory is created when missing, before outputFile is pointed at tempPath, so
        // the later crop step has a place to write.
        if (!tempDir.exists()) {
          tempDir.mkdirs();
        }
        outputFile = new File(tempPath);
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, 2000);
        break;
      case R.id.captureButton:
        if (!tempDir.exists()) {
          tempDir.mkdirs();
        }

        outputFile = new File(tempPath);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight into outputFile through the FileProvider URI, which is
        // granted write permission.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(this, "com.calmetra.fileprovider", outputFile));
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(captureIntent, 1000);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the paths saved in onSaveInstanceState, so a capture or crop result delivered to a
    // recreated activity still reads the right file.
    if (savedInstanceState != null) {
      tempPath = savedInstanceState.getString("tempPath", tempPath);
      String outputPath = savedInstanceState.getString("outputPath");
      if (outputPath != null) {
        outputFile = new File(outputPath);
      }
    }
    setContentView(R.layout.activity_photoupload);
    initViews();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("tempPath", tempPath);
    if (outputFile != null) {
      outState.putString("outputPath", outputFile.getAbsolutePath());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Analytics session tracking, paired with the call in onResume.
    MobclickAgent.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
