/*
 * Lists the delivery addresses saved for the user id from UserConfig and hands the tapped one back
 * to the caller. onCreate reads the intent extras, then initViews wires the add button and calls
 * setListeners, which starts the server load and sets the row click. In z mode, showAddressList
 * first fetches shop info and marks each address by whether any shop lies in range of its
 * coordinates; otherwise every address is marked unsupported. An empty result opens
 * AddAddressActivity, and a RESULT_OK return from any opened screen reloads the list.
 */
package com.calmetra.ui.shopcartview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.calmetra.R;
import com.calmetra.config.UserConfig;
import com.calmetra.net.HttpApi;
import com.calmetra.net.ResponseCallback;
import com.calmetra.util.MapUtils;
import com.calmetra.model.JoinShopInfo;
import com.calmetra.model.MyAddressDetailInfo;
import com.calmetra.model.MyAddressListInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.adapter.OrderAddressListAdapter;

import java.io.Serializable;
import java.util.List;

public class AddressListActivity extends ToolBarActivity {
	private ListView addressListView;
	/**
	 * Starts as the list from the "address_list" extra and is replaced by each code 1 server
	 * response; row clicks index into it, so it must be the same list the adapter shows.
	 */
	private List<MyAddressDetailInfo> addressList;
	private OrderAddressListAdapter adapter = null;
	/**
	 * Read from the "address_id" extra and passed to every adapter built here together with the
	 * list.
	 */
	private String addressId;
	/**
	 * Set from the "address_is_use_z" extra; it picks the title and decides whether
	 * showAddressList checks shop coverage before building the adapter.
	 */
	private boolean isUseZ = false;
	/**
	 * Forwarded to AddAddressActivity; in showAddressList the value "5" selects the special shop
	 * info request.
	 */
	private String shopType;

	/**
	 * 对地址来 开始标记z，生成地址列表
	 */
	private void showAddressList(final List<MyAddressDetailInfo> addressList) {

		if (isUseZ) {
			if (shopType != null) {
				// Type "5" asks getSpecialJoinShopInfo and any other non-null type asks
				// getJoinShopInfo; both callbacks then run the same marking loop.
				if (shopType.equals("5")) {
					HttpApi.getSpecialJoinShopInfo(this, false,
							new ResponseCallback() {

								@Override
								public <T> T onResponse(T response) {
									JoinShopInfo info = (JoinShopInfo) response;
									// A response whose code is not 1 leaves the addresses unmarked
									// and sets no adapter.
									if (info.getCode() == 1) {
										for (int i = 0; i < addressList.size(); i++) {

											MyAddressDetailInfo detailInfo = addressList
													.get(i);
											String strLat = detailInfo
													.getLatitude();
											String strLon = detailInfo
													.getLongitude();
											// An address lacking either coordinate cannot be
											// placed, so it is marked unsupported; for example
											// latitude "31.2" with an empty longitude gives false.
											if (strLat != null
													&& !strLat.equals("")
													&& strLon != null
													&& !strLon.equals("")) {
												Double doLat = Double
														.valueOf(strLat);
												Double doLon = Double
														.valueOf(strLon);
												LatLng addrLatLng = new LatLng(
														doLat, doLon);
												// Any shop returned for this point marks the address
												// supported; an empty result marks it unsupported.
												if (MapUtils.getShopsInRange(addrLatLng, info)
														.size() > 0) {
													detailInfo
															.setSupportZ(true);
												} else {
													detailInfo
															.setSupportZ(false);
												}
											} else {
												detailInfo.setSupportZ(false);
											}
										}
										// The adapter reads the field, which loadAddressList set
										// to the same list object passed in here, so it shows the
										// flags just set.
										adapter = new OrderAddressListAdapter(
												AddressListActivity.this,
												AddressListActivity.this.addressList,addressId);
										addressListView.setAdapter(adapter);

										// With no saved addresses the add screen opens at once
										// under request code 0, and its RESULT_OK return reloads
										// this list.
										if (AddressListActivity.this.addressList
												.size() <= 0) {
											startActivityForResult(
													new Intent(
															AddressListActivity.this,
															AddAddressActivity.class)
															.putExtra(
																	"is_support_z",
																	true), 0);
										}
									}
									return null;
								}
							}, JoinShopInfo.class);

				} else {
					HttpApi.getJoinShopInfo(this, false,
							new ResponseCallback() {

								@Override
								public <T> T onResponse(T response) {
									JoinShopInfo info = (JoinShopInfo) response;
									if (info.getCode() == 1) {
										for (int i = 0; i < addressList.size(); i++) {

											MyAddressDetailInfo detailInfo = addressList
													.get(i);
											String strLat = detailInfo
													.getLatitude();
											String strLon = detailInfo
													.getLongitude();
											if (strLat != null
													&& !strLat.equals("")
													&& strLon != null
													&& !strLon.equals("")) {
												Double doLat = Double
														.valueOf(strLat);
												Double doLon = Double
														.valueOf(strLon);
												LatLng addrLatLng = new LatLng(
														doLat, doLon);
												if (MapUtils.getShopsInRange(addrLatLng, info)
														.size() > 0) {
													detailInfo
															.setSupportZ(true);
												} else {
													detailInfo
															.setSupportZ(false);
												}
											} else {
												detailInfo.setSupportZ(false);
											}
										}

										adapter = new OrderAddressListAdapter(
												AddressListActivity.this,
												AddressListActivity.this.addressList,addressId);
										addressListView.setAdapter(adapter);
										if (AddressListActivity.this.addressList
												.size() <= 0) {
											startActivityForResult(
													new Intent(
															AddressListActivity.this,
															AddAddressActivity.class)
															.putExtra(
																	"is_support_z",
																	true), 0);
										}
									}
									return null;
								}
							}, JoinShopInfo.class);
				}

			}
		} else {
			// Outside z mode no shop lookup is made, and every address is marked unsupported
			// before the adapter is built.
			for (int i = 0; i < addressList.size(); i++) {

				MyAddressDetailInfo detailInfo = addressList.get(i);

				detailInfo.setSupportZ(false);
			}
			adapter = new OrderAddressListAdapter(AddressListActivity.this,
					this.addressList,addressId);
			addressListView.setAdapter(adapter);
			if (this.addressList.size() <= 0) {
				startActivityForResult(
						new Intent(AddressListActivity.this,
								AddAddressActivity.class).putExtra(
								"is_support_z", true), 0);
			}
		}

	}

	private void initViews() {
		RelativeLayout rlAdd = (RelativeLayout) findViewById(R.id.address_dialog_layout_iv_addaddress);
		TextView emptyTv = (TextView) findViewById(R.id.address_dialog_layout_empty_tv);
		addressListView = (ListView) findViewById(R.id.address_dialog_layout_lv);
		// The ListView shows this text view instead of rows while the adapter is empty.
		addressListView.setEmptyView(emptyTv);
		rlAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressListActivity.this,
						AddAddressActivity.class);
				// A tap on add passes the current mode and shop type, whereas the automatic opens
				// always send true.
				intent.putExtra("is_support_z", isUseZ);
				intent.putExtra("shop_type", shopType);
				startActivityForResult(intent, 0);
			}
		});
		// setListeners also starts the first server load, so the list view must already be found
		// before this call.
		setListeners();
	}

	private void setListeners() {
		loadAddressList();
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				Intent intent = new Intent();
				// The tapped address object is returned under result code 144; position indexes
				// the field list that the adapter was built from.
				intent.putExtra("address_list_result", (Serializable) addressList.get(position));
				setResult(144, intent);
				AddressListActivity.this.finish();
			}
		});
	}

	private void loadAddressList() {
		HttpApi.getAddressList(this, UserConfig.getUserId(),
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T response) {
						MyAddressListInfo info = (MyAddressListInfo) response;
						// Only a code 1 response replaces the field. Any other response leaves
						// the list and adapter untouched.
						if (info.getCode() == 1) {
							addressList = info.getInfo();
							// A code 1 response with a null list is treated like an empty one, and
							// the add screen opens.
							if (addressList != null) {
								showAddressList(addressList);
							} else {
								startActivityForResult(
										new Intent(AddressListActivity.this,
												AddAddressActivity.class)
												.putExtra("is_support_z", true),
										0);
							}
						}
						return null;
					}
				}, MyAddressListInfo.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts; only RESULT_OK triggers a reload, so a cancelled add screen
		// keeps the current list.
		if (resultCode == Activity.RESULT_OK) {
			loadAddressList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_dialog_layout);
		// This extra is only a starting value; loadAddressList replaces it once the server answers
		// with code 1.
		addressList=(List<MyAddressDetailInfo>) getIntent()
				.getSerializableExtra("address_list");
		addressId=getIntent().getStringExtra("address_id");
		isUseZ = getIntent().getBooleanExtra("address_is_use_z", false);
		shopType=getIntent().getStringExtra("shop_type");
		if (isUseZ) {
			setTitleText("选择收货地址");
		} else {
			setTitleText("配送地址");
		}
		initViews();

	}

}
