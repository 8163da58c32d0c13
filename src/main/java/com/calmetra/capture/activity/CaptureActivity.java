/*
 * Shows a camera preview with a bouncing laser line, scans QR codes and acts on the decoded text.
 * onResume opens the camera through CameraManager once the preview surface exists, then creates a
 * CaptureHandler, which reports each decoded result back through handleDecode. handleDecode beeps
 * and vibrates, decodes the text, and picks an action by the first keyword it contains: a
 * friend-info lookup, a goods detail screen, a face-pay screen, an order-use confirmation, or an
 * unsupported-code dialog. onPause stops the handler and closes the camera, and the next onResume
 * rebuilds both.
 */
package com.calmetra.capture.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.calmetra.R;
import com.calmetra.capture.camera.CameraManager;
import com.calmetra.capture.decoding.CaptureHandler;
import com.calmetra.capture.decoding.InactivityTimer;
import com.calmetra.capture.view.ViewfinderView;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.util.ByteUtil;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.Response;
import com.calmetra.model.SaomaListInfo;
import com.calmetra.ui.mainchildview.FacePayActivity;
import com.calmetra.ui.mainchildview.GoodDetailActivity;
import com.calmetra.ui.personview.SaomaFriendInfoActivity;

import java.io.IOException;
import java.util.Vector;

/**
 * Opens the camera to scan QR codes and acts on the decoded content.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private int tag = 0;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so onResume knows whether to open the
	 * camera at once or wait for the surface callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private ViewfinderView viewfinderView;

	/**
	 * Built only by initCamera after the camera opens, and cleared in onPause, so each resume gets
	 * a fresh handler.
	 */
	private CaptureHandler handler;

	/**
	 * Reset to null on every resume, so CaptureHandler always receives null formats and a null
	 * character set from this class.
	 */
	private Vector<BarcodeFormat> resultPoints;
	private String characterSet;
	private float scale = 0;
	private ImageView laserImage;
	private TranslateAnimation topToBottomAnimation;
	private TranslateAnimation bottomToTopAnimation;
	private String lastText = "0";

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Branches test the decoded text with contains in a fixed order, so the first keyword that
	 * matches wins; for example, a text containing both "aid" and "goodid" takes the friend
	 * branch. Branches that do not return fall through to the finish() at the end.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String str = rawResult.getText();
		try {
			// ByteUtil.decode is applied to the raw bytes and the result is read as UTF-8; any
			// exception here or while parsing below reaches the catch and shows the unsupported
			// dialog.
			String code = new String(ByteUtil.decode(str.getBytes()), "utf-8");
			if (code.contains("aid")) {
				// The original scanned text str, not the decoded code, is what gets sent with the
				// request.
				ApiClient.getScanFriendInfo(this, str, new ResponseCallback() {
					@Override
					public <T> T onResponse(T t) {
						SaomaListInfo response = (SaomaListInfo) t;
						// Only a response code of 1 opens the friend screen; any other code does
						// nothing more here.
						if (response.getCode() == 1) {
							Intent intent = new Intent(CaptureActivity.this,
									SaomaFriendInfoActivity.class)
									.putExtra(
											"saoma_friend_info",
											response);
							startActivity(intent);
							finish();
						}
						return null;
					}
					
				},SaomaListInfo.class);
			} else if (code.contains("tuanid")) {
				// Takes the value of the first key=value pair: "tuanid=7&x=1" splits on "&" to
				// "tuanid=7", then on "=" to "7". A first pair with no "=" throws an index
				// exception, which the catch handles.
				String sid = code.split("&")[0].split("=")[1];
			} else if (code.contains("serviceid")) {
				String sid = code.split("&")[0].split("=")[1];
			} else if (code.contains("takeoutid")) {
				String sid = code.split("&")[0].split("=")[1];
			} else if (code.contains("hotelid")) {
				String sid = code.split("&")[0].split("=")[1];
			} else if (code.contains("goodid")) {
				String goodid = code.split("&")[0].split("=")[1];
				// "goodid=42&x=1" yields "42", which is passed as the detail screen's id.
				startActivity(new Intent(CaptureActivity.this, GoodDetailActivity.class)
								.putExtra("good_detail_id",goodid)
								.putExtra("good_detail_flash_open", ""));
				finish();
			} else if (code.contains("FacePay:")) {
				// Expects colon-separated fields, e.g. "FacePay:b=5:u=9" gives params[1]="b=5", so
				// business_id is "5"; only business_id is passed on.
				String[] params = code.split(":");
				String business_id = params[1].split("=")[1];
				String uid = params[2].split("=")[1];
				startActivity(new Intent(this, FacePayActivity.class).putExtra(
						"face_pay_sid", business_id));
			} else if (code.contains("UseOrder:")) {
				String[] params = code.split(":");
				final String shopRandomCode = params[1].split("=")[1];
				// The order id must come from the Intent that launched this screen; without it the
				// scan cannot be used.
				final String orderId = getIntent().getStringExtra("orderId");
				if(orderId != null && !orderId.equals("")) {
				// The return after this dialog keeps the screen open until the user picks a
				// button.
				DialogHelper.showDialog(this, "", "是否确认消费？", "取消", "确认",
						false, new ConfirmCallback() {
							@Override
							public void onConfirm(Object selectBtn) {
								// Selection 0 submits the order with the shop code; any other
								// selection sends decode_failed to the capture handler instead of
								// closing the screen.
								if ((Integer) selectBtn == 0) {
									ApiClient
											.useOrder(
													CaptureActivity.this,
													orderId,
													shopRandomCode,
													new ResponseCallback() {
														@Override
														public <T> T onResponse(T t) {
															Response response = (Response) t;
															ToastUtils.show(response
																	.getMsg());
															finish();
															return null;
														}
													}, Response.class);
								} else {
									// The handler may already be null if onPause ran while the
									// dialog was open.
									if (handler != null) {
										Message message = Message
												.obtain(
														handler,
														R.id.decode_failed);
										message.sendToTarget();
									}
								}
							}
						});
				return;
				} else {
					ToastUtils.show("请在订单列表中使用套餐");
					finish();
					return;
				}
			} else if (code.contains("sid")) {
				String sid = code.split("&")[0].split("=")[1];
			} else {
				// Returning here leaves the screen open until the dialog button is pressed.
				DialogHelper.showDialog(this, "系统提示", "不支持此二维码", "确定", "",
						false, new ConfirmCallback() {
							@Override
							public void onConfirm(Object selectBtn) {
								CaptureActivity.this.finish();
							}
						});
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			DialogHelper.showDialog(this, "系统提示", "不支持此二维码", "确定", "",
					false, new ConfirmCallback() {
						@Override
						public void onConfirm(Object selectBtn) {
							CaptureActivity.this.finish();
						}
					});
			return;
		}
		// Reached by every branch that does not return, including the friend lookup and face-pay
		// branches.
		finish();
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.camera);

		// Must run before CameraManager.get() is called in onResume, onPause and initCamera.
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		laserImage = (ImageView) findViewById(R.id.camer_laser);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		// 位于屏幕两端的位置
		topToBottomAnimation = new TranslateAnimation(0, 0, 0,
				AppUtils.dpToPx(220));
		// Each 2000 ms pass moves the laser 220 dp; the two animations start each other in
		// onAnimationEnd, so the line keeps sweeping down and up.
		topToBottomAnimation.setDuration(2000);

		// Holds the end position so the reverse pass starts where this one stopped, without a
		// jump.
		topToBottomAnimation.setFillAfter(true);

		laserImage.startAnimation(topToBottomAnimation);
		bottomToTopAnimation = new TranslateAnimation(0, 0,
				AppUtils.dpToPx(220), 0);
		bottomToTopAnimation.setDuration(2000);

		bottomToTopAnimation.setFillAfter(true);
		tag = getIntent().getIntExtra("tag", 0);

		LinearLayout cameraBack = (LinearLayout) findViewById(R.id.camera_back);
		cameraBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topToBottomAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				laserImage.startAnimation(bottomToTopAnimation);

			}
		});
		bottomToTopAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				laserImage.startAnimation(topToBottomAnimation);

			}
		});

	}

	@Override
	protected void onDestroy() {
		// Stops the inactivity timer and frees the beep player; both were created during this
		// activity's life.
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is quit and dropped before the driver closes; initCamera makes a new one on
		// the next resume.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The surface still exists, so surfaceCreated() won't be called;
			// init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Camera previews on old Android versions need push buffers; later versions ignore
			// this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		resultPoints = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent or vibrate mode turns it off, while
		// vibration stays on regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	/**
	 * An IOException returns quietly with no handler created. A RuntimeException is treated as
	 * missing camera permission: selection 1 closes the screen, and any other selection opens
	 * system settings and then closes it.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {

			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {

			DialogHelper.showDialog(this, "系统提示", "请到设置中打开摄像头权限" , "取消", "确定",
					false, new ConfirmCallback() {
						@Override
						public void onConfirm(Object selectBtn) {
							if ((Integer) selectBtn == 1) {
								CaptureActivity.this.finish();
							} else {
								Intent intent = new Intent(
										"android.settings.SETTINGS");
								CaptureActivity.this.startActivity(intent);
								CaptureActivity.this.finish();
							}
						}
					});
			return;
		}
		// Keeps a single handler when initCamera is reached more than once before onPause.
		if (handler == null) {
			handler = new CaptureHandler(this, resultPoints, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the surface callback repeats.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds so the next start() plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	private void initBeepSound() {
		// The player is created once and reused across resumes; when the beep is off, none is
		// created.
		if (playBeep && beepPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Plays at one tenth of full volume on both channels.
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, so no beep plays, and the next resume tries
				// again.
				beepPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms per decoded code.
			vibrator.vibrate(200);
		}
	}
}
