/*
 * Downloads the file named by the "down_url" extra into the download directory while an animated
 * button shows progress. onCreate takes the text after the last '/' as the file name and finishes
 * at once if that name is empty, "." or "..", or contains a path separator. It then deletes any
 * existing copy, starts a DownloadTask reporting to a DownloadListener, and attaches the click
 * listener. The back key is swallowed while this screen is open.
 */
package com.calmetra.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calmetra.R;
import com.calmetra.download.DownloadTask;
import com.calmetra.download.Downloader;
import com.calmetra.util.AppUtils;
import com.calmetra.view.mainchildview.ArrowDownloadButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class DownActivity extends Activity {

	long totalLength;

	ArrowDownloadButton downloadButton;

	String fileName = "";
	/**
	 * Joined to fileName by plain concatenation, so the path is correct only if this ends with a
	 * separator.
	 */
	String saveDir = AppUtils.getDownloadDir();
	private Downloader downloader;
	private String url;

	/**
	 * 
	 * @param f
	 *            文件全路径
	 */
	public void deleteRecursively(File f) {
		// Depth-first: a directory's children are deleted before the directory, because
		// File.delete fails on a non-empty directory.
		if (f.exists()) {

			if (f.isFile())
				f.delete();
			else if (f.isDirectory()) {
				File[] childs = f.listFiles();
				for (int idx = 0; idx < childs.length; idx++) {
					deleteRecursively(childs[idx]);
				}
			}
			f.delete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down);
		downloadButton = (ArrowDownloadButton) findViewById(R.id.arrow_download_button);
		// The button starts disabled; DownloadClickListener is attached only after the download
		// has started.
		downloadButton.setEnabled(false);

		url = getIntent().getStringExtra("down_url");

		// Example: for "a/b/app.apk" the last '/' is at index 3, so fileName becomes "app.apk"; a
		// URL ending in '/' yields "", which isPlainFileName rejects.
		int position = url.lastIndexOf("/");
		fileName = url.substring(position + 1, url.length());

		if (!isPlainFileName(fileName)) {
			finish();
			return;
		}

		File file = new File(saveDir + fileName);

		// Clears any file or directory left at the target path before the new download writes
		// there.
		deleteRecursively(file);

		downloader = new DownloadTask("", url, saveDir, fileName, 0L,
				new DownloadListener(this));
	
		downloadButton.startAnimating();
		downloader.start();
		downloadButton.setOnClickListener(new DownloadClickListener(this));
	}

	private static boolean isPlainFileName(String name) {
		return name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf(File.separatorChar) < 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, so Back cannot leave this
		// screen.
		if (keyCode == 4)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
