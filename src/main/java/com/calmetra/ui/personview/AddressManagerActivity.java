/*
 * Shows the user's saved delivery addresses and lets them add, edit, delete or pick a default. The
 * addresses field is the one list the adapter reads. loadAddresses refills it from getAddressList
 * and then creates or refreshes the adapter. Add and edit both launch with request code 0, and any
 * RESULT_OK that comes back reloads the whole list. Delete and set-default instead change the
 * local list in place once the server replies with code 1.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.AddressDetailChildInfo;
import com.calmetra.model.MyAddressDetailInfo;
import com.calmetra.model.MyAddressListInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.shopcartview.AddAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends ToolBarActivity {

	private ListView addressList;
	private RelativeLayout addAddressLayout;
	private MyAddressListAdapter adapter;
	
	/**
	 * Backing data for the adapter, so its order fixes row positions. A reload clears and refills
	 * it, and delete and set-default edit it in place.
	 */
	private List<MyAddressDetailInfo> addresses=new ArrayList<MyAddressDetailInfo>();
	
	private void initViews(){
		addressList=(ListView)findViewById(R.id.my_address_layout_lv);
		addAddressLayout=(RelativeLayout)findViewById(R.id.my_address_layout_iv_addaddress);
		TextView tv=(TextView)findViewById(R.id.my_address_layout_tv);
		// The text view shows whenever addresses is empty.
		addressList.setEmptyView(tv);
		addAddressLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddressManagerActivity.this, AddAddressActivity.class);
				intent.putExtra("is_support_z", false);
				startActivityForResult(intent, 0);
			}
		});
		
		loadAddresses();
	}
	
	private void loadAddresses(){
		ApiClient.getAddressList(this, UserSession.getAid(), new ResponseCallback() {
			
			@Override
			public <T> T onResponse(T t) {
				MyAddressListInfo info=(MyAddressListInfo)t;
				// On any other code the old entries stay, but the adapter is still created or
				// refreshed below, so a failed first load leaves the empty view showing.
				if(info.getCode()==1){
					addresses.clear();
					for(MyAddressDetailInfo i:info.getInfo()){
						addresses.add(i);
					}
				}
				// The adapter is created on the first response, so the list has no adapter until
				// then.
				if(adapter==null){
					adapter=new MyAddressListAdapter();
					addressList.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				return null;
			}
		}, MyAddressListInfo.class);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so a successful return from either the add screen or
		// the edit screen triggers a reload.
		if(resultCode==RESULT_OK){
			loadAddresses();
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_address_layout);
		setTitleText("收货地址");
		initViews();
	}

	public class MyAddressListAdapter extends BaseAdapter{

		/**
		 * Each bind appends the row's radio button, and a recycled row adds the same button again.
		 * The list can therefore hold repeats, and the click handler unchecks every entry in it.
		 */
		private List<RadioButton> defaultRadios=new ArrayList<RadioButton>();
		
		
		@Override
		public int getCount() {
			return addresses.size();
		}

		@Override
		public Object getItem(int position) {
			return addresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so the ids shift when a row is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=View.inflate(AddressManagerActivity.this, R.layout.myaddress_list_adapter_item_layout, null);
				holder.nameText=(TextView)convertView.findViewById(R.id.myaddress_list_adapter_item_name_tv);
				holder.phoneText=(TextView)convertView.findViewById(R.id.myaddress_list_adapter_item_phone_tv);
				holder.addressText=(TextView)convertView.findViewById(R.id.myaddress_list_adapter_item_address_tv);
				holder.deleteButton=(LinearLayout)convertView.findViewById(R.id.myaddress_list_adapter_item_del);
				holder.editButton=(LinearLayout)convertView.findViewById(R.id.myaddress_list_adapter_item_edit);
				holder.defaultRadio=(RadioButton)convertView.findViewById(R.id.myaddress_list_adapter_item_default_rb);
				holder.divider=convertView.findViewById(R.id.myaddress_list_adapter_item_view);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			defaultRadios.add(holder.defaultRadio);
			
			holder.nameText.setText(addresses.get(position).getGetname());
			holder.phoneText.setText(addresses.get(position).getGetphone());
			// The region name and the street line are joined with no separator.
			holder.addressText.setText(addresses.get(position).getFull_name()+addresses.get(position).getAddress());
			
			// The radio only mirrors isdefault == 1, and set-default relies on this rebind to put
			// the checks right again.
			if(addresses.get(position).getIsdefault()==1){
				holder.defaultRadio.setChecked(true);
			}else{
				holder.defaultRadio.setChecked(false);
			}
			
			// only the last item shows the divider
			if(position==(addresses.size()-1)){
				holder.divider.setVisibility(View.VISIBLE);
			}else{
				holder.divider.setVisibility(View.GONE);
			}
			
			holder.defaultRadio.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The checks change at once, before the server replies. Take row 0 as the
					// default and a tap on row 2: row 2 shows checked straight away. On code 1 the
					// flags become 0,0,1. On any other code they stay 1,0,0, and
					// notifyDataSetChanged rechecks row 0.
					for(RadioButton b:defaultRadios){
						b.setChecked(false);
					}
					((RadioButton)v).setChecked(true);
					ApiClient.setDefaultAddress(AddressManagerActivity.this, addresses.get(position).getId(), 
							new ResponseCallback() {
								
							@Override
							public <T> T onResponse(T t) {
								Response response=(Response)t;
								if(response.getCode()==1){
									for(int i=0;i<addresses.size();i++){
										addresses.get(i).setIsdefault(0);
									}
									addresses.get(position).setIsdefault(1);
								}
								notifyDataSetChanged();
								ToastUtils.show(response.getMsg());
								return null;
							}
					}, Response.class);
				}
			});
			
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogHelper.showDialog(AddressManagerActivity.this, "", "是否确认删除", "取消", "删除", false, new ConfirmCallback() {
						
						@Override
						public void onConfirm(Object t) {
							int i=(Integer) t;
							// Deletion goes ahead only when the dialog reports 0; any other value
							// does nothing.
							if(i==0){
								// The entry is captured before the request, so the removal in the
								// callback targets this object and not whatever sits at the index
								// later.
								final MyAddressDetailInfo item=addresses.get(position);
								ApiClient.deleteAddress(AddressManagerActivity.this, item.getId(), 
										new ResponseCallback() {
											
											@Override
											public <T> T onResponse(T t) {
												Response response=(Response)t;
												if(response.getCode()==1){
													// The row is removed by its entry locally instead of
													// reloading. After notifyDataSetChanged the
													// remaining rows rebind with shifted positions.
													addresses.remove(item);
													notifyDataSetChanged();
												}
												return null;
											}
										}, Response.class);
							}
						}
					});
				}
			});
			
			holder.editButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new object is filled field by field, so the list entry itself never goes
					// to the edit screen. The isdefault flag is not among the copied fields.
					AddressDetailChildInfo info=new AddressDetailChildInfo();
					info.setAddress(addresses.get(position).getAddress());
					info.setAddressid(addresses.get(position).getAddressid());
					info.setFull_name(addresses.get(position).getFull_name());
					info.setGetname(addresses.get(position).getGetname());
					info.setGetphone(addresses.get(position).getGetphone());
					info.setId(addresses.get(position).getId());
					info.setPostcode(addresses.get(position).getPostcode());
					info.setLatitude(addresses.get(position).getLatitude());
					info.setLongitude(addresses.get(position).getLongitude());
					
					Log.e("long====", addresses.get(position).getLongitude()+"");
					Log.e("long==get==", info.getLongitude()+"");
					
					Intent intent=new Intent(AddressManagerActivity.this, EditAddressActivity.class);
					intent.putExtra("edit_address_info", info);
					startActivityForResult(intent, 0);
				}
			});
			
			return convertView;
		}
		
		private class ViewHolder{
			TextView nameText,phoneText,addressText;
			RadioButton defaultRadio;
			LinearLayout deleteButton,editButton;
			View divider;
		}
		
	}
	
}
