/*
 * Start screen that either shows a three-page image guide or briefly shows a logo. The "isFirst"
 * preference decides which: on the first run the guide and its dots are shown and the flag is
 * cleared at once, and on later runs the dots are hidden, the logo is shown, and a DelayedHandler
 * message is posted after two seconds. onPageSelected keeps the three dot images in step with the
 * pager. enterMain and enterLockScreen each start the next screen and finish this one. Each
 * onStart also launches a SplashTask on a new thread.
 */
package com.calmetra.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** 导航页面 */
/** 启动页面 */
public class LoadingActivity extends Activity implements ViewPager.OnPageChangeListener {

	// 定义ViewPager对象
	private ViewPager viewPager;

	// 定义一个ArrayList来存放View
	List<ImageView> pageViews = new ArrayList<ImageView>();

	/**
	 * Guide pages are built in code and handed to GuidePagerAdapter through pageViews, in display
	 * order.
	 */
	private ImageView guidePage1, guidePage2, guidePage3;

	private Button enterButton;

	/**
	 * Page indicators, one per guide page.
	 */
	private ImageView dot1, dot2, dot3;

	LinearLayout dotsLayout;
	ImageView skipLogo;

	private void initViews() {
		this.dot1 = ((ImageView) findViewById(R.id.loading_dot1));
		this.dot2 = ((ImageView) findViewById(R.id.loading_dot2));
		this.dot3 = ((ImageView) findViewById(R.id.loading_dot3));

		this.enterButton = ((Button) findViewById(R.id.enter_button));
		this.viewPager = ((ViewPager) findViewById(R.id.vp_guide));

		dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);

		dotsLayout.setVisibility(View.VISIBLE);

		this.guidePage1 = new ImageView(this);
		this.guidePage2 = new ImageView(this);
		this.guidePage3 = new ImageView(this);

		guidePage1.setImageResource(R.drawable.boot_page_1);
		guidePage2.setImageResource(R.drawable.boot_page_2);
		guidePage3.setImageResource(R.drawable.boot_page_3);

		this.skipLogo = ((ImageView) findViewById(R.id.skip_button));
		skipLogo.setVisibility(View.GONE);

		pageViews.add(guidePage1);
		pageViews.add(guidePage2);
		pageViews.add(guidePage3);

		// Dot one is set by hand because the pager starts on page 0 and no page-selected callback
		// arrives for that first page.
		dot1.setImageResource(R.drawable.indicator_selected);

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new GuidePagerAdapter(this));

		// The flag is cleared as soon as the guide is shown, so if the app is closed mid-guide,
		// the next launch takes the logo path.
		if (SpUtil.getBoolean("isFirst", true)) {
			SpUtil.putBoolean("isFirst", false);

		} else {
			dotsLayout.setVisibility(View.GONE);
			skipLogo.setVisibility(View.VISIBLE);
			DelayedHandler handler = new DelayedHandler(this);
			// Message 0 is delivered after 2000 ms.
			handler.sendEmptyMessageDelayed(0, 2000L);
		}

		this.enterButton.setOnClickListener(new EnterClickListener(this));
	}

	final void enterMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes this screen, so Back from MainActivity does not return here.
		finish();
	}

	final void enterLockScreen() {
		Intent intent = new Intent(this, LockActivity.class);
		// The "second" action is the only thing that marks this launch to LockActivity.
		intent.setAction("second");
		startActivity(intent);
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// Reset on every creation of this screen, before the views are set up.
		AppConfig.launchState = "No";
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setCatchUncaughtExceptions(false);
		MobclickAgent.onEvent(this, "start");
		initViews();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;

		// Reads the key code from the event rather than the parameter. Back exits the app through
		// AppUtils.exitApp and is consumed; any other key goes to the default handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK /* 4 */:
			AppUtils.exitApp(this);
			break;
		default:
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Positions 0 to 2 map to dots one to three; any other position leaves the dots unchanged.
		switch (arg0) {
		case 0:
			dot1.setImageResource(R.drawable.indicator_selected);
			dot2.setImageResource(R.drawable.indicator_unselected);
			dot3.setImageResource(R.drawable.indicator_unselected);
			break;
		case 1:
			dot1.setImageResource(R.drawable.indicator_unselected);
			dot2.setImageResource(R.drawable.indicator_selected);
			dot3.setImageResource(R.drawable.indicator_unselected);
			break;
		case 2:
			dot1.setImageResource(R.drawable.indicator_unselected);
			dot2.setImageResource(R.drawable.indicator_unselected);
			dot3.setImageResource(R.drawable.indicator_selected);
			break;
		default:
			break;
		}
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

	@Override
	protected void onStart() {
		// A new SplashTask thread starts on every onStart, including when the screen returns from
		// the background.
		new Thread(new SplashTask(this)).start();
		super.onStart();
	}
}
