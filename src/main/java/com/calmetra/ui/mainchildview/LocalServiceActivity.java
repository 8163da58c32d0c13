/*
 * Shows four local-service category rows whose titles, new counts and totals come from a category
 * list request, and opens a category-specific screen when a row is tapped. initViews binds the
 * fixed four sets of views and starts the request. The response stores the list in categories,
 * which onClick then reads by position.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.model.ServiceCategoryInfo;
import com.calmetra.model.ServiceCategoryListInfo;
import com.calmetra.toolbar.ToolBarActivity;

import java.util.List;

/**
 * 本地服务
 * 
 */
public class LocalServiceActivity extends ToolBarActivity implements
		View.OnClickListener {

	/** 类别标题*/
	private TextView titleView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView titleView4;

	/** 类别新增数量*/
	private TextView newNumView1;
	private TextView newNumView2;
	private TextView newNumView3;
	private TextView newNumView4;

	/** 类别总数量*/
	private TextView totalView1;
	private TextView totalView2;
	private TextView totalView3;
	private TextView totalView4;

	/** 类别Layout*/
	private RelativeLayout categoryLayout1;
	private RelativeLayout categoryLayout2;
	private RelativeLayout categoryLayout3;
	private RelativeLayout categoryLayout4;

	/**
	 * Set only by a successful response and null until then.
	 */
	private List<ServiceCategoryInfo> categories;

	
	/**
	 * 初始化
	 */
	private void initViews() {
		titleView1 = (TextView) findViewById(R.id.local_service_view_title1);
		titleView2 = (TextView) findViewById(R.id.local_service_view_title2);
		titleView3 = (TextView) findViewById(R.id.local_service_view_title3);
		titleView4 = (TextView) findViewById(R.id.local_service_view_title4);
		newNumView1 = (TextView) findViewById(R.id.local_service_view_newnum1);
		newNumView2 = (TextView) findViewById(R.id.local_service_view_newnum2);
		newNumView3 = (TextView) findViewById(R.id.local_service_view_newnum3);
		newNumView4 = (TextView) findViewById(R.id.local_service_view_newnum4);
		totalView1 = (TextView) findViewById(R.id.local_service_view_total1);
		totalView2 = (TextView) findViewById(R.id.local_service_view_total2);
		totalView3 = (TextView) findViewById(R.id.local_service_view_total3);
		totalView4 = (TextView) findViewById(R.id.local_service_view_total4);
		categoryLayout1 = (RelativeLayout) findViewById(R.id.local_service_view_rl1);
		categoryLayout2 = (RelativeLayout) findViewById(R.id.local_service_view_rl2);
		categoryLayout3 = (RelativeLayout) findViewById(R.id.local_service_view_rl3);
		categoryLayout4 = (RelativeLayout) findViewById(R.id.local_service_view_rl4);

		categoryLayout1.setOnClickListener(this);
		categoryLayout2.setOnClickListener(this);
		categoryLayout3.setOnClickListener(this);
		categoryLayout4.setOnClickListener(this);

		loadCategories();
	}

	/**
	 * 获取服务类别列表
	 */
	private void loadCategories() {
		ApiClient.getServiceCategoryList(this,
				new ResponseCallback() {

					@Override
					public <T> T onResponse(T result) {
						ServiceCategoryListInfo info = (ServiceCategoryListInfo) result;
						if (info.getCode() == 1) {
							// Entries map by position, entry 0 to row 1 through entry 3 to row 4,
							// so the server's list order decides which row shows which category.
							// The list must hold at least four entries.
							categories = info.getList();
							titleView1.setText(categories.get(0).getName());
							titleView2.setText(categories.get(1).getName());
							titleView3.setText(categories.get(2).getName());
							titleView4.setText(categories.get(3).getName());
							// A new count of 5 and a total of 30 read "新增5篇" and "共30篇".
							newNumView1.setText("新增"
									+ categories.get(0).getNewNum() + "篇");
							newNumView2.setText("新增"
									+ categories.get(1).getNewNum() + "篇");
							newNumView3.setText("新增"
									+ categories.get(2).getNewNum() + "篇");
							newNumView4.setText("新增"
									+ categories.get(3).getNewNum() + "篇");
							totalView1.setText("共"
									+ categories.get(0).getTotal() + "篇");
							totalView2.setText("共"
									+ categories.get(1).getTotal() + "篇");
							totalView3.setText("共"
									+ categories.get(2).getTotal() + "篇");
							totalView4.setText("共"
									+ categories.get(3).getTotal() + "篇");
						}
						return null;
					}

				}, ServiceCategoryListInfo.class);
	}

	@Override
	public void onClick(View v) {
		// Until the list arrives, taps on rows that need category data are ignored. The
		// certificates row needs none and works at once.
		if (categories == null && v.getId() != R.id.local_service_view_rl3) {
			return;
		}
		switch (v.getId()) {
		case R.id.local_service_view_rl1:// 新闻
			startActivity(new Intent(this, NewsInfoActivity.class).putExtra(
					"news_info_title", categories.get(0).getName()));
			break;
		// Rows 2 and 4 open the same screen and differ only in the id and title of entries 1 and
		// 3.
		case R.id.local_service_view_rl2:
			startActivity(new Intent(this, LocalServiceComActivity.class)
					.putExtra("local_com_id", categories.get(1).getId())
					.putExtra("local_com_title", categories.get(1).getName()));
			break;
		case R.id.local_service_view_rl3:// 证书
			startActivity(new Intent(this, CertificatesActivity.class));
			break;
		case R.id.local_service_view_rl4:
			startActivity(new Intent(this, LocalServiceComActivity.class)
					.putExtra("local_com_id", categories.get(3).getId())
					.putExtra("local_com_title", categories.get(3).getName()));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_service_view);
	 
		// The toolbar title comes from the launching intent rather than a fixed string.
		setTitleText(getIntent().getStringExtra("local_service_title"));
		initViews();
	}

}
