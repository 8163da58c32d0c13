/*
 * Builds the home screen as the first page of a CustomViewAnimator stack. onCreateView inflates
 * the root once and keeps it. initViews wires search, message and login-prompt listeners and, when
 * AppUtils reports an available status, requests icons and banners through ApiClient. Icon taps go
 * through IconClickListener to handleMenuTag, which either opens a page through PageNavigator with
 * the shared animator or builds a child view and pushes it with showView; back pops that view.
 * Because the animator and the instance are static, getInstance and clearPages act on whichever
 * fragment last ran onCreateView.
 */
package com.calmetra.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.calmetra.R;
import com.calmetra.api.ApiClient;
import com.calmetra.image.ImageLoader;
import com.calmetra.model.MainIconInfo;
import com.calmetra.util.AppUtils;
import com.calmetra.util.PageNavigator;
import com.calmetra.view.chart.ChatActivity;
import com.calmetra.view.common.ShopListView;
import com.calmetra.view.control.CustomViewAnimator;
import com.calmetra.view.control.PagerGalleryView;
import com.calmetra.view.control.PullToRefreshLayout;
import com.calmetra.view.control.PullableScrollView;
import com.calmetra.view.mainchildview.InfoListView;
import com.calmetra.view.mainchildview.CategoryView;
import com.calmetra.view.mainchildview.ContactPicker;
import com.calmetra.view.mainchildview.WebPageView;

import java.util.List;

public class MainFragment extends Fragment{
	private View rootView;
	private ImageView messageButton;
	PagerGalleryView bannerGallery;
	LinearLayout bannerContainer,iconContainer,loginPrompt;
	EditText searchBox;
	ImageView searchButton;
	WebView webView;
	/**
	 * Passed to CategoryView when tag 18 is handled; no shown line assigns it.
	 */
	String typeId;
	/**
	 * Set by onCreateView. A later MainFragment replaces it.
	 */
	private static MainFragment instance;
	/**
	 * Static and shared across instances, so clearPages only works after some onCreateView has
	 * assigned it.
	 */
	static CustomViewAnimator animator;
	String keyword = "";
	private PullableScrollView scrollView;
	/**
	 * Non-null once registered, which is what makes registerPayReceiver run its registration a
	 * single time.
	 */
	private PaySuccessReceiver paySuccessReceiver;
	View headerView;

	public static MainFragment getInstance(){
		return instance;
	}
	

	/**
	 * Maps an icon's type tag to a destination. Tags 2–6, 10, 12–15 and 17 open pages through
	 * PageNavigator with the shared animator. Tags 7, 8, 9 and 18 build a child view and push it
	 * with showView. Some tags also log a MobclickAgent event. Any other tag, such as 16, does
	 * nothing. value carries the id or type to open, and url is read only by tag 9.
	 */
	final void handleMenuTag(int tagId, String value, String url) {
		System.out.println("tag=="+tagId+",url=="+url);
		switch (tagId) {
		case 1:
			// Tag 1 ignores value and url and always starts ChatActivity with the fixed userId
			// extra "11".
			Intent intent = new Intent(getActivity(),
					ChatActivity.class);
			intent.putExtra(
					"userId",
					"11");
			startActivity(intent);
			break;
		case 2:
			PageNavigator.openMsmkPage((Activity) getActivity(), animator);
			MobclickAgent.onEvent(getActivity(), "msmk");
			break;
		case 3:
			PageNavigator.openXxylPage((Activity) getActivity(), animator);
			MobclickAgent.onEvent(getActivity(), "xxyl");
			break;
		case 4:
			PageNavigator.openGwscPage((Activity) getActivity(), animator);
			MobclickAgent.onEvent(getActivity(), "gwsc");
			break;
		case 5:
			PageNavigator.openWaimaiPage((Activity) getActivity(), animator);
			MobclickAgent.onEvent(getActivity(), "waimai");
			break;
		case 6:
			PageNavigator.openWzcxPage((Activity) getActivity(), animator);
			MobclickAgent.onEvent(getActivity(), "wzcx");
			break;
		case 7:
			View v = new ContactPicker(getActivity()).createView();
			showView(v);
			break;
		case 8:
		{
			View view = new InfoListView(getActivity()).createView();
			showView(view);
			MobclickAgent.onEvent(getActivity(), "zwxx");
		}
		break;
		case 9://网页View
		{
			View view = new WebPageView(getActivity(), "网页",url).createView();
			showView(view);
		}
			break;
		case 10:		
			PageNavigator.openDetail(getActivity(), animator, value, "");
			break;
		case 11:
		{
			// Only constructs a ShopListView from value and the animator; this method itself
			// pushes no view.
			new ShopListView(getActivity(),value,"", animator);
		}
			break;
		case 12:
			PageNavigator.openItem(getActivity(), animator, value);
			break;
		case 13: // 跳转到分类
			PageNavigator.openCategory(getActivity(), value, "分类", animator);
			break;
		case 14:
			// Passes the fixed type code 6 to openByType.
			PageNavigator.openByType(getActivity(), animator, value, 6);
			break;
		case 15:
		{
			PageNavigator.openWzcxPage(getActivity(),animator);
			MobclickAgent.onEvent(getActivity(), "jsyl");
		}
			break;
		case 18: //按分类找商品
        {
        	 View view1 = new CategoryView(getActivity(), "选择品类",typeId, animator).createView();
			 showView(view1);
        }
		
		break;
		case 17:
		{
			PageNavigator.openPage(getActivity(), animator);
		}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Rebuilds iconContainer as columns of four icon slots, clearing earlier columns first so that
	 * repeated calls do not stack. Each slot is screen width / 8 wide and 1.4 times that tall; for
	 * example, a 720 px screen gives 90 × 126 px. The type argument is not read in the shown body.
	 */
	final void showIcons(List<MainIconInfo> infos, String type) {
		if (iconContainer.getChildCount() > 0)
			iconContainer.removeAllViews();
		
		View iconColumn;
		int width = AppUtils.getScreenWidth()/8;
		// One LayoutParams object is shared by every slot in every column.
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(width, (int)(width * 1.4));
		iconParams.gravity = Gravity.CENTER;
		// one column per four icons, rounded up, at least one
		int columnCount = infos.size()/4;
		int modCount = infos.size()%4;
		// Worked cases: 9 infos give 9/4 = 2 columns with remainder 1, so 3 columns; 8 give
		// exactly 2; 0 give 0, which is raised to 1, producing a single empty column.
		if(columnCount == 0){
			columnCount++;
		}else if(modCount != 0){
			columnCount++;
		}
		for (int i = 0; i < columnCount; i++) {
			// A fresh column view holding main_icon1 to main_icon4 is inflated on each pass.
			iconColumn = View.inflate(getActivity(), 2130903155, null);
			ImageView iv1 = (ImageView)iconColumn.findViewById(R.id.main_icon1);
			ImageView iv2 = (ImageView)iconColumn.findViewById(R.id.main_icon2);
			ImageView iv3 = (ImageView)iconColumn.findViewById(R.id.main_icon3);
			ImageView iv4 = (ImageView)iconColumn.findViewById(R.id.main_icon4);
			
			iv1.setLayoutParams(iconParams);
			iv2.setLayoutParams(iconParams);
			iv3.setLayoutParams(iconParams);
			iv4.setLayoutParams(iconParams);
			
			// A slot past the end of infos keeps no image and no click listener. With 9 infos, the
			// third column fills only iv1.
			if(i*4 < infos.size()){
				MainIconInfo info1 = infos.get(i*4);
				ImageLoader.getInstance(getActivity()).displayImage(info1.getLogo(), iv1,false,true);
				iv1.setOnClickListener(new IconClickListener(this, info1.getType(),info1.getId(), info1.getUrl()));
			}
			
			if(i*4+1 < infos.size()){
				MainIconInfo info2 = infos.get(i*4+1);
				ImageLoader.getInstance(getActivity()).displayImage(info2.getLogo(), iv2,false,true);
				iv2.setOnClickListener(new IconClickListener(this, info2.getType(),info2.getId(), info2.getUrl()));
			}
			
			if(i*4+2 < infos.size()){
				MainIconInfo info3 = infos.get(i*4+2);
				ImageLoader.getInstance(getActivity()).displayImage(info3.getLogo(), iv3,false,true);
				iv3.setOnClickListener(new IconClickListener(this, info3.getType(),info3.getId(), info3.getUrl()));
			}
			
			if(i*4+3 < infos.size()){
				MainIconInfo info4 = infos.get(i*4+3);
				ImageLoader.getInstance(getActivity()).displayImage(info4.getLogo(), iv4,false,true);
				iv4.setOnClickListener(new IconClickListener(this, info4.getType(),info4.getId(), info4.getUrl()));
			}
			
			iconContainer.addView(iconColumn);

		}
	}

	// 清空除首页以外的所有页面
	public static void clearPages() {
		// Worked case with 4 children (home plus 3 pages): count - 2 = 2 views are removed from
		// the end, showPrevious moves back to home, and the last remaining page is removed,
		// leaving only home. With exactly 2 children the loop is skipped.
		if (animator.getChildCount() > 1) {
			int count = animator.getChildCount();
			for (int i = 0; i < count - 2; i++)
				animator.removeViewAt(animator.getChildCount() - 1);

			animator.showPrevious();
			animator.removeViewAt(animator.getChildCount() - 1);
		}
	}

	private void initViews() {
		// The inflated main page becomes a child of the animator, so it sits beneath any page
		// pushed later.
		final View v = View.inflate(getActivity(), 2130903121, null);
		PullToRefreshLayout refreshLayout = (PullToRefreshLayout)v.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
		
		animator.addView(v);
		int screenWidth = AppUtils.getScreenWidth();
		
		// The banner height is 3/8 of the screen width; for example, 720 px gives 270 px.
		LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenWidth*3/8);
		bannerGallery = (PagerGalleryView)v.findViewById(R.id.menu_banner);
		bannerGallery.setLayoutParams(galleryParams);
		bannerContainer = (LinearLayout)v.findViewById(R.id.banner_container);
		iconContainer = (LinearLayout)v.findViewById(R.id.main_icon_container);
		searchBox = (EditText)v.findViewById(R.id.search_box);
		searchButton = (ImageView)v.findViewById(R.id.search_button);
		loginPrompt = (LinearLayout)v.findViewById(R.id.no_login_main);
		scrollView = (PullableScrollView)v.findViewById(R.id.scrollview);
		webView = (WebView)v.findViewById(R.id.main_webview);
		headerView = v.findViewById(R.id.header_view);
		initWebView();

		messageButton = (ImageView)v.findViewById(R.id.icon_message);
		
		messageButton.setOnClickListener(new MessageClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
		// The refresh layout is handed to the login prompt's listener so that it can be shown once
		// the status changes.
		loginPrompt.setOnClickListener(new NoLoginClickListener(this, refreshLayout));
		
		// Icons and banners are requested only when the status is available; otherwise the login
		// prompt replaces the refreshable content.
		if(AppUtils.getStatus().isAvailable()){
			refreshLayout.setVisibility(View.VISIBLE);
			loginPrompt.setVisibility(View.GONE);
			loadIcons();
			loadBanners();
		}else{
			refreshLayout.setVisibility(View.GONE);
			loginPrompt.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Guarded by the field, so onResume can run this repeatedly while only one receiver is
	 * registered for the PaySuccess action.
	 */
	private void registerPayReceiver() {
		if (paySuccessReceiver != null)
			return;
		paySuccessReceiver = new PaySuccessReceiver(this);
		IntentFilter filter = new IntentFilter("com.calmetra.action.PaySuccess");
		getActivity().registerReceiver(paySuccessReceiver, filter);
	}

	private void initWebView() {
		// clearCache(true) also drops the WebView's disk cache, so every fragment setup starts
		// with fresh content.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearCache(true);
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setOnTouchListener(new WebViewTouchListener(this));
	}

	final void loadIcons() {
		ApiClient client = new ApiClient();
		// A new ApiClient is created per request, and the response is delivered to
		// IconsLoadCallback, which holds this fragment.
		client.requestIcons(getActivity(), new IconsLoadCallback(this));
	}

	// 行为控制
	public void showView(View view) {
		// The pushed view becomes the animator's last child, which is the one back() later
		// removes.
		animator.setInAnimation(getActivity(), 2130968590);
		animator.setOutAnimation(getActivity(), 2130968591);
		animator.addView(view);
		animator.showNext();
	}

	public void back() {
		// back assumes the visible page is the animator's last child: it steps to the previous
		// child and then removes that last child.
		AppUtils.prepareBack(getActivity());
		animator.setInAnimation(getActivity(), 2130968588);
		animator.setOutAnimation(getActivity(), 2130968589);
		animator.showPrevious();
		animator.removeViewAt(animator.getChildCount() - 1);
	}

	public CustomViewAnimator getAnimator() {
		return animator;
	}

	public void loadBanners() {
		ApiClient client = new ApiClient();
		client.requestBanners(getActivity(), new BannerLoadCallback(this));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// The root is kept across view recreation so the animator's page stack survives; initViews
		// therefore runs only once per fragment.
		if (rootView == null) {
			rootView = inflater.inflate(2130903120, null);
			animator = (CustomViewAnimator)rootView.findViewById(R.id.animator);
			initViews();
		}
		// A different fragment instance becomes the static instance and is passed to the animator
		// as its payload.
		if (instance != this){
			instance = this;
			animator.setPayload(instance);
		}
		ViewGroup vg = (ViewGroup) rootView.getParent();
		// A cached root may still be attached to its previous container, and Android throws if a
		// view that already has a parent is added again.
		if (vg != null)
			vg.removeView(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Pairs with registerPayReceiver, which onResume calls.
		getActivity().unregisterReceiver(paySuccessReceiver);
		super.onDestroy();

	}
	
	@Override
	public void onPause() {
		// These MobclickAgent calls pair with onPageStart and onResume in onResume below.
		MobclickAgent.onPageEnd("MainFragment");
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		registerPayReceiver();
		MobclickAgent.onPageStart("MainFragment");
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}
}
