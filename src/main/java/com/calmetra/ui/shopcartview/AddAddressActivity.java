/*
 * Collects a recipient name, phone, location and street detail for a new delivery address and
 * saves it on the server. The location comes from AddressSelectMapActivity, opened for result with
 * request code 6000; when the intent enables it, shop data is loaded first and passed along.
 * onActivityResult stores the chosen AddressFieldInfo and shows its full name. Saving checks the
 * fields in a fixed order and sends the coordinates of the chosen address. It finishes with
 * RESULT_OK only when the server reply has code 1.
 */
package com.calmetra.ui.shopcartview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.AddressFieldInfo;
import com.calmetra.model.JoinShopInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;

import java.io.UnsupportedEncodingException;

public class AddAddressActivity extends ToolBarActivity implements View.OnClickListener {
    private TextView saveView;
    private EditText nameEdit, phoneEdit, addressEdit;
    private TextView provinceView;
    private RelativeLayout rootLayout;
    /**
     * Set only from the map result. The save call sends its latitude and longitude, so saving
     * requires it to be non-null.
     */
    private AddressFieldInfo selectedAddress;
    /**
     * Read from the "shop_type" extra: "5" selects the getZShopInfo request, and any other
     * non-null value selects getShopInfo.
     */
    private String shopType;
    /**
     * When false, tapping the location label opens the map straight away with no shop data.
     */
    private boolean supportZ = false;

    private void initViews() {
        saveView = (TextView) findViewById(R.id.add_address_layout_save);
        nameEdit = (EditText) findViewById(R.id.add_address_layout_et_name);
        phoneEdit = (EditText) findViewById(R.id.add_address_layout_et_phone);
        addressEdit = (EditText) findViewById(R.id.add_address_layout_et_address);
        provinceView = (TextView) findViewById(R.id.add_address_layout_sp_province);
        rootLayout =(RelativeLayout) findViewById(R.id.add_address_layout_rl);
        saveView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        saveView.setText("添加");
        // Hides the keyboard on every touch down on the background. It hides it again when the
        // finger lifts more than 50 pixels above where it went down. Returning false leaves the
        // event unconsumed.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    downX = event.getX();
                    downY = event.getY();
                    AppUtils.hideKeyboard(AddAddressActivity.this);
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    upX = event.getX();
                    upY = event.getY();
                    if(downY - upY>50){
                        AppUtils.hideKeyboard(AddAddressActivity.this);
                    }
                }
                return false;
            }
        });
    }
    /**
     * Touch positions shared between the down and up events of the listener above. Only the
     * vertical pair is compared.
     */
    float downX = 0;
    float upX=0;
    float downY=0;
    float upY=0;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6000 is the request code of all three map launches below. A null intent changes nothing.
        // A result without the extra clears selectedAddress but keeps the old label, so the next
        // save asks for a selection.
        if (requestCode == 6000) {
            if (data != null) {
                AddressFieldInfo address = (AddressFieldInfo) data.getSerializableExtra("AddressSelected");
                selectedAddress =address;
                if(address!=null){
                    provinceView.setText(address.getFull_name());
                }
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_layout_save:
                String addressName = nameEdit.getText().toString();
                String addressPhone = phoneEdit.getText().toString();
                String addressDetail = addressEdit.getText().toString();
                // Each string is encoded with the platform default charset and decoded as UTF-8.
                // If UnsupportedEncodingException is thrown, the stack trace is printed and
                // validation goes on.
                try {
                    addressName = new String(addressName.getBytes(), "UTF-8");
                    addressPhone = new String(addressPhone.getBytes(), "UTF-8");
                    addressDetail = new String(addressDetail.getBytes(), "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The checks run in the order detail, location label, selection, name, phone. The
                // first failure shows its toast and returns, so only one message appears per tap.
                // Nothing is trimmed, so spaces count as input.
                if (addressDetail == null || addressDetail.length() <= 0) {
                    ToastUtils.show("请输入门牌号等详细信息");
                    return;
                }
                if (provinceView.getText().toString() == null || provinceView.getText().toString().length() <= 0) {
                    ToastUtils.show("请输入收货地址");
                    return;
                }
                if (selectedAddress==null) {
                    ToastUtils.show("请选取地址");
                    return;
                }
                if (addressName == null || addressName.length() <= 0) {
                    ToastUtils.show("请输入收货人姓名");
                    return;
                }
                if (addressPhone == null || addressPhone.length() <= 0) {
                    ToastUtils.show("请输入联系您的电话");
                    return;
                }

                // Sends the coordinates of the selected address together with the label and the
                // typed fields. Two of the arguments are always sent as empty strings.
                ApiClient.saveAddress(this, UserSession.getAid(), selectedAddress.getLatitude(), selectedAddress.getLongitude(),  provinceView.getText().toString(), "", addressDetail, addressName, "", addressPhone, new ResponseCallback() {
                    public <T> T onResponse(T response) {
                        Response info = (Response) response;
                        if (info.getCode() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        // The server message is shown on both outcomes; on success it shows after
                        // finish has been called.
                        ToastUtils.show(info.getMsg());
                        return null;
                    }
                },Response.class);
                break;
            case R.id.add_address_layout_sp_province:
                // If supportZ is true but shopType is null, a tap on the label does nothing.
                if (supportZ) {
                    if (shopType!=null) {
                        if (shopType.equals("5")) {
                        ApiClient.getZShopInfo(this, true, new ResponseCallback() {
                            public <T> T onResponse(T response) {
                                JoinShopInfo info = (JoinShopInfo) response;
                                // A reply code other than 1 leaves the map unopened and shows no
                                // message, and the same holds for the getShopInfo branch.
                                if (info.getCode() == 1) {
                                    Intent intent = new Intent(AddAddressActivity.this, AddressSelectMapActivity.class);
                                    intent.putExtra("JoinShopInfo", info);
                                    startActivityForResult(intent, 6000);
                                }
                                return null;
                            }
                        }, JoinShopInfo.class);
                    } else {
                            ApiClient.getShopInfo(this, true, new ResponseCallback() {
                                public <T> T onResponse(T response) {
                                    JoinShopInfo info = (JoinShopInfo) response;
                                    if (info.getCode() == 1) {
                                        Intent intent = new Intent(AddAddressActivity.this, AddressSelectMapActivity.class);
                                        intent.putExtra("JoinShopInfo", info);
                                        startActivityForResult(intent, 6000);
                                    }
                                    return null;
                                }
                            }, JoinShopInfo.class);
                    }
                    }
                } else {
                    startActivityForResult(new Intent(AddAddressActivity.this, AddressSelectMapActivity.class), 6000);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_layout);
        setTitleText("添加地址");
        // Both extras are read before initViews. supportZ defaults to false, so without the extra
        // the map opens directly.
        supportZ = getIntent().getBooleanExtra("is_support_z", false);
        shopType = getIntent().getStringExtra("shop_type");
        initViews();
    }
}
