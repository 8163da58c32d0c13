/*
 * Search screen for goods. Goods are fetched page by page for the text in the search field and
 * shown in a grid, and a block of suggested keywords is loaded when the views are built. A new
 * search starts from the editor's search action, from the text view beside the field or from
 * tapping a suggested word. Each of these sets pageNumber to 1, clears goodsList and calls
 * loadGoods, whose callback appends the page and switches between the grid, the empty message and
 * the keyword block. onLoadMore fetches further pages while fewer than totalCount items are held,
 * and pull-to-refresh reloads from page one.
 */
package com.calmetra.ui.fastdeliveryview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.FastDeliveryGoodsDetailInfo;
import com.calmetra.model.FastDeliveryGoodsInfo;
import com.calmetra.model.FastDeliverySearchWordInfo;
import com.calmetra.MainActivity;
import com.calmetra.ui.adapter.FastDeliveryAdapter;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.widget.AnimGridView;
import com.calmetra.widget.CustomSwipeRefreshLayout;
import com.calmetra.widget.FlowLayoutTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, touch and load-more listener. goodsList is shared with the adapter, so
 * every change to it needs notifyDataSetChanged once the adapter exists.
 */
public class SearchFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener ,OnLoadMoreListener{

	private View rootView;

	private AnimGridView categoryGridView;
	private EditText searchEditText;
	private TextView titleTextView;
	private ImageView clearButton;
	private TextView cancelTextView;
	private LinearLayout hotSearchLayout;
	private View upBackground;
	private RelativeLayout sortLayout;
	private TextView emptyTextView;
	private CustomSwipeRefreshLayout swipeRefreshLayout;
	private FastDeliveryAdapter adapter;
	/**
	 * Result total reported with the last non-empty page, which onLoadMore compares against
	 * goodsList's size. It stays 0 until a page with items arrives, so no load-more happens before
	 * then.
	 */
	private int totalCount=0;
	private FlowLayoutTwo hotSearchWordLayout;
	/**
	 * Handed to the adapter when it is first created, then cleared and refilled in place, so the
	 * adapter keeps reading this same list.
	 */
	private List<FastDeliveryGoodsDetailInfo> goodsList=new ArrayList<FastDeliveryGoodsDetailInfo>();
	/**
	 * One-based page sent by loadGoods as a string. It is reset to 1 before each new search and
	 * raised by onLoadMore.
	 */
	private int pageNumber=1;
	/**
	 * Needs rootView already inflated, because every view is found through it. Wires all
	 * listeners, focuses the field and starts loading the keyword suggestions.
	 */
	private void initViews() {
		ImageButton leftButton = (ImageButton) rootView
				.findViewById(R.id.fast_search_view_layout_iv_back);
		swipeRefreshLayout=(CustomSwipeRefreshLayout) rootView.findViewById(R.id.fast_search_pull_refresh_view);
		
		hotSearchLayout = (LinearLayout) rootView
				.findViewById(R.id.fast_search_view_hot_search_layout);
		hotSearchWordLayout=(FlowLayoutTwo) rootView.findViewById(R.id.fast_search_view_hot_search_word_layout);
		searchEditText = (EditText) rootView
				.findViewById(R.id.fast_search_view_layout_et);
		clearButton = (ImageView) rootView.findViewById(R.id.fast_search_clear);
		emptyTextView = (TextView) rootView
				.findViewById(R.id.fast_search_view_layout_empty_tv);
		upBackground = rootView
				.findViewById(R.id.fast_search_view_listview_upbg);
		categoryGridView = (AnimGridView) rootView
				.findViewById(R.id.fast_search_category_gv);
		sortLayout = (RelativeLayout) rootView
				.findViewById(R.id.fast_search_view_sort_rl);
		cancelTextView = (TextView) rootView
				.findViewById(R.id.fast_search_view_layout_tv_cancel);
		titleTextView = (TextView) rootView
				.findViewById(R.id.fast_search_view_layout_tv);
		// Pull-to-refresh stays off until a search returns items. loadGoods turns it on, and the
		// clearing paths turn it off again.
		swipeRefreshLayout.setEnabled(false);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The list is cleared and the adapter notified before the request, so the grid
				// empties at once instead of showing stale rows until the response.
				pageNumber=1;
				goodsList.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				loadGoods();
			}
		});
		categoryGridView.setOnLoadMoreListener(this);
		leftButton.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent intent = new Intent(getActivity(),
						CommonWebViewActivity.class);
				intent.putExtra("webview_title", "产品详情");
				// The clicked position indexes goodsList directly, since the adapter is built on
				// this same list.
				intent.putExtra("webview_url", (goodsList.get(arg2)).getUrl());
				getActivity().startActivity(intent);
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text also fires onTextChanged with an empty string, which repeats
				// most of these resets.
				swipeRefreshLayout.setEnabled(false);
				AppUtils.toggleKeyboard(getActivity());
				searchEditText.getText().clear();
				emptyTextView.setVisibility(View.GONE);
				hotSearchLayout.setVisibility(View.VISIBLE);
				goodsList.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing never starts a search by itself. Emptying the field in any way, by typing
				// or by setText, drops the results and brings back the keyword block.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					cancelTextView.setVisibility(View.VISIBLE);
				} else {
					swipeRefreshLayout.setEnabled(false);
					clearButton.setVisibility(View.GONE);
					cancelTextView.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.GONE);
					hotSearchLayout.setVisibility(View.VISIBLE);
					goodsList.clear();
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable e) {
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the IME search action or a hardware Enter key-down. The event can be
				// null for IME actions, hence the check. Returning true consumes both cases,
				// including an empty query, which only shows a toast.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					if(searchEditText.getText().toString().equals("")){
						ToastUtils.showShortToast("关键字不能为空");
					}else{
						pageNumber=1;
						goodsList.clear();
						loadGoods();
					}
					return true;
				}
				return false;
			}
		});
		// Focus is also taken in touch mode, so the keyboard opened by the delayed toggle below
		// lands on this field.
		searchEditText.setFocusable(true);
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.requestFocus();
		searchEditText.requestFocusFromTouch();
		// The keyboard toggle is delayed by 500 ms so it runs after focus is requested above. It
		// runs on the Timer's thread, not the main thread, with the activity of now: the fragment
		// may be detached by then.
		final Activity activity = getActivity();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				AppUtils.toggleKeyboard(activity);
			}
		}, 500);
		// Each call adds new word views to hotSearchWordLayout without removing earlier ones.
		loadSearchWords();
		
	}
	/**
	 * Nothing is built unless the code is 1 and keywords is non-null. The comma-separated string
	 * becomes one clickable TextView per word.
	 */
	private void loadSearchWords(){
		ApiClient.getSearchKeywords(getActivity(), new ResponseCallback() {
			
			@Override
			public <T> T onResponse(T response) {
				FastDeliverySearchWordInfo t = (FastDeliverySearchWordInfo) response;
				if(t.getCode()== 1){
					if(t.getKeywords()!=null){
						// For example, "a,b,c" gives three words, at indices 0 to 2.
						String[] words=t.getKeywords().split(",");
						if(words!=null&&words.length>0){
							// One LayoutParams object is shared by all word views: 10 dp top and
							// left margins and none right or bottom, so gaps come only from each
							// item's top and left.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.topMargin=AppUtils.dpToPx(10);
							params.rightMargin=0;
							params.leftMargin=AppUtils.dpToPx(10);
							params.bottomMargin=0;
							for(int i=0;i<words.length;i++){
								final TextView wordView=new TextView(getActivity());
								wordView.setTextSize(13);
								wordView.setPadding(AppUtils.dpToPx(20), AppUtils.dpToPx(5), AppUtils.dpToPx(20), AppUtils.dpToPx(5));
								wordView.setLayoutParams(params);
								wordView.setBackgroundResource(R.drawable.rect_gray3);
								wordView.setText(words[i]);
								hotSearchWordLayout.addView(wordView,params);
								
								// Indices are zero-based, so the 4th, 6th and 10th words get the
								// first colour. Shorter lists never reach those branches.
								if (i == 3 || i == 5|| i == 9) {
									wordView.setTextColor(Color.parseColor("#f76631"));
								} else {
									wordView.setTextColor(Color.parseColor("#333333"));
								}
								wordView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										// Fills the field and puts the cursor at the end before
										// the page-one search. The non-empty text also shows the
										// clear and search views through the text watcher.
										searchEditText.setText(wordView.getText());
										searchEditText.setSelection(wordView.getText().length());
										pageNumber=1;
										goodsList.clear();
										loadGoods();
									}
								});
							}
							
						}
					}
					
				}
				return null;
			}
		}, FastDeliverySearchWordInfo.class);
	}

	/**
	 * The query is read from the field at call time, so a load-more uses whatever text the field
	 * holds then, not the text of the first page.
	 */
	private void loadGoods() {
		ApiClient.searchGoods(getActivity(), pageNumber+"", searchEditText.getText().toString(), new ResponseCallback() {
			@Override
			public <T> T onResponse(T response) {
				FastDeliveryGoodsInfo t = (FastDeliveryGoodsInfo) response;
				if (t.getCode() == 1) {
					// A successful but empty page adds nothing to the list. The empty and hot-word
					// views then follow whether any items are held.
					if(t.getList()!=null&&t.getList().size()>0){
						// totalCount is refreshed only from non-empty pages, so a later empty page
						// keeps the earlier total.
						totalCount=t.getCnt();
						for(FastDeliveryGoodsDetailInfo data:t.getList()){
							goodsList.add(data);
						}
						// The adapter is created on the first non-empty page and reused
						// afterwards, where later pages only notify it.
						if(adapter==null){
							adapter = new FastDeliveryAdapter(getActivity(), goodsList);
							categoryGridView.setAdapter(adapter);
							
						}else{
							adapter.notifyDataSetChanged();
							
						}
					}
					// Looks at the whole list, not just this page, so with earlier pages held, an
					// empty page still leaves the results showing.
					if(goodsList.size()>0){
						emptyTextView.setVisibility(View.GONE);
						hotSearchLayout.setVisibility(View.GONE);
						swipeRefreshLayout.setEnabled(true);
					}else{
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						emptyTextView.setVisibility(View.VISIBLE);
						hotSearchLayout.setVisibility(View.GONE);
						swipeRefreshLayout.setEnabled(false);
					}
				} else {
					// A code other than 1 shows the empty message but leaves goodsList and the
					// refresh switch as they were.
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					emptyTextView.setVisibility(View.VISIBLE);
					hotSearchLayout.setVisibility(View.GONE);
				}
				// Runs on every response, whatever the code, so the refresh spinner always stops.
				swipeRefreshLayout.setRefreshing(false);
				return null;
			}
		}, FastDeliveryGoodsInfo.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fastdeliver_search_view_layout,
				null);
		initViews();
		// The root consumes all touches through onTouch below.
		rootView.setOnTouchListener(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Requires the host activity to be a MainActivity, and removes this fragment through it
		// before toggling the keyboard.
		case R.id.fast_search_view_layout_iv_back:
			((MainActivity) getActivity()).removeFragment(this);
			AppUtils.toggleKeyboard(getActivity());
			break;
		// Runs the same page-one search as the editor action, with the same toast for an empty
		// query.
		case R.id.fast_search_view_layout_tv_cancel:
			if(searchEditText.getText().toString().equals("")){
				ToastUtils.showShortToast("关键字不能为空");
			}else{
				pageNumber=1;
				goodsList.clear();
				loadGoods();
			}
			break;
		default:
			break;
		}
	}
	
	// Consume touches so they do not reach views beneath this fragment
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}

	@Override
	public void onLoadMore() {
		// With 20 of 45 items held, it asks for page 2, then page 3. At 45 of 45 it stops.
		// pageNumber is raised before the request is sent.
		if(goodsList.size()<totalCount){
			pageNumber++;
			loadGoods();
		}
	}

}
