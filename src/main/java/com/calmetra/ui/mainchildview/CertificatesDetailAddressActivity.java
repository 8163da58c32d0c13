/*
 * Lists the addresses that CertificatesDetailActivity passed under "cart_address_list" and lets
 * the user call the phone number of a tapped entry. Each row's click shows a confirm dialog. When
 * the dialog returns 0, the call is placed directly if CALL_PHONE is already granted; otherwise
 * the permission is requested with request code 727. onRequestPermissionsResult handles that code,
 * and on denial it shows a dialog whose callback can open the system settings; other request codes
 * go to the superclass.
 */
package com.calmetra.ui.mainchildview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.model.ZhengjianAddressDetailInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.AnimListView;

import java.util.List;

public class CertificatesDetailAddressActivity extends ToolBarActivity {
    private AnimListView listView;
    private List<ZhengjianAddressDetailInfo> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhengjian_address_view);
        // This is an unchecked cast of the extra written by CertificatesDetailActivity; if no
        // extra is present, the field is null.
        addressList = (List<ZhengjianAddressDetailInfo>) getIntent().getSerializableExtra("cart_address_list");
        initViews();
    }

    private void initViews() {
        listView = (AnimListView) findViewById(R.id.zhengjian_address_view_lv);
        listView.setAdapter(new AddressListAdapter());
    }

    private class AddressListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder = null;
            if (convertView == null) {
                holder = new AddressViewHolder();
                convertView = View.inflate(CertificatesDetailAddressActivity.this, R.layout.zhengjian_address_list,
                        null);
                holder.addressView = (TextView) convertView.findViewById(R.id.zhengjian_address_list_tv_address);
                holder.phoneView = (TextView) convertView.findViewById(R.id.zhengjian_address_list_tv_phone);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.zhengjian_address_list_rl);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            // Empty defaults keep "null" out of the text when an entry or one of its parts is
            // missing; for example, area null with address "B" shows "B".
            String area = "", address = "";

            if (addressList.get(position) != null) {
                area = addressList.get(position).getArea() == null ? "" : addressList.get(position).getArea();
                address = addressList.get(position).getAddress() == null ? "" : addressList.get(position).getAddress();
            }
            holder.addressView.setText("" + area + "" + address);
            holder.phoneView.setText(addressList.get(position).getPhone());

            // The listener is replaced on every bind, so a recycled row always uses the position
            // it is currently showing, captured through the final parameter.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The phone number is read at tap time from the list, not from the TextView.
                    final String phone = addressList.get(position).getPhone();
                    DialogHelper.showDialog(CertificatesDetailAddressActivity.this, "", phone, "取消", "呼叫", false, new ConfirmCallback() {


                        @Override
                        public void onConfirm(Object resultObject) {
                            // The callback result is unboxed to an int here; only 0 leads on to
                            // dialing.
                            int which = (int) resultObject;
                            if (which == 0) {
                                if (ContextCompat.checkSelfPermission(CertificatesDetailAddressActivity.this,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // 727 is the code matched in onRequestPermissionsResult. This
                                    // branch only asks for the permission and does not place the
                                    // call.
                                    ActivityCompat.requestPermissions(CertificatesDetailAddressActivity.this,
                                            new String[]{Manifest.permission.CALL_PHONE}, 727);
                                } else {
                                    // ACTION_CALL dials at once without the dialer's own
                                    // confirmation, which is why the CALL_PHONE check comes first.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            });
            return convertView;
        }

        private class AddressViewHolder {
            RelativeLayout itemLayout;
            TextView addressView, phoneView;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 727) {
            // An empty grantResults array, as with an interrupted request, shows no dialog; a
            // granted result does nothing further.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.showDialog(CertificatesDetailAddressActivity.this, "",
                        "请开启相应权限，否则部分功能不能使用", "", "进入设置", false, new ConfirmCallback() {

                            @Override
                            public void onConfirm(Object resultObject) {
                                int which = (int) resultObject;
                                // Any dialog result other than 1 opens the general settings
                                // screen, where the user can change the permission.
                                if (which != 1) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                }
                            }
                        });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
