/*
 * Edits an existing delivery address passed in as the parcelable "edit_address_info". initViews
 * fills the fields and coordinates from that address. Choosing a region opens
 * AddressSelectMapActivity with request 7000, and onActivityResult takes the new region name and
 * coordinates from its "AddressSelected" extra. Save validates the fields in a fixed order and
 * sends them with the address id. On response code 1 it returns RESULT_OK and closes.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.AddressDetailChildInfo;
import com.calmetra.model.AddressFieldInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.shopcartview.AddressSelectMapActivity;

/**
 * 修改地址页面
 */
public class EditAddressActivity extends ToolBarActivity implements View.OnClickListener{

    private TextView saveButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private TextView provinceText;
    private RelativeLayout addressLayout;
    /**
     * Must be present in the launch intent; initViews reads it without a null check.
     */
    private AddressDetailChildInfo addressInfo;
    /**
     * Holds the last map selection, or an empty placeholder created on save when none was made.
     */
    private AddressFieldInfo selectedAddress;
    /**
     * Start from the edited address and are replaced by a map selection; these fields, not
     * selectedAddress, are sent on save.
     */
    private String longitude;
    private String latitude;
    /**
     * Touch coordinates recorded by the layout's touch listener to detect an upward swipe.
     */
    float downX = 0;
    float upX = 0;
    float downY = 0;
    float upY = 0;


    private void initViews() {
        saveButton = (TextView) findViewById(R.id.edit_address_layout_save);
        nameEdit = (EditText) findViewById(R.id.edit_address_layout_et_name);
        phoneEdit = (EditText) findViewById(R.id.edit_address_layout_et_phone);
        addressEdit = (EditText) findViewById(R.id.edit_address_layout_et_address);
        provinceText = (TextView) findViewById(R.id.edit_address_layout_sp_province);
        addressLayout = (RelativeLayout) findViewById(R.id.edit_address_layout_rl);
        saveButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);

        // Prefills the form from the passed address so that saving without edits resends its
        // current values.
        nameEdit.setText(addressInfo.getGetname());
        phoneEdit.setText(addressInfo.getGetphone());
        addressEdit.setText(addressInfo.getAddress());
        provinceText.setText(addressInfo.getFull_name());
        saveButton.setText("\u4fdd\u5b58");
        latitude = addressInfo.getLatitude();
        longitude = addressInfo.getLongitude();

        // Hides the keyboard on each press in the form area and again after an upward swipe.
        addressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    downX = event.getX();
                    downY = event.getY();
                    AppUtils.hideKeyboard(EditAddressActivity.this);
                }
                if (event.getAction()==MotionEvent.ACTION_UP){
                    upX = event.getX();
                    upY = event.getY();
                    // Y grows downward, so downY - upY > 50 means the finger moved up by more than
                    // 50 pixels.
                    if (downY - upY>50){
                        AppUtils.hideKeyboard(EditAddressActivity.this);
                    }
                }
                // Returning false leaves the touch unconsumed, so the event is not marked as
                // handled here.
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null intent are checked, not the result code.
        if (requestCode == 7000 && data!=null){
            selectedAddress = (AddressFieldInfo) data.getSerializableExtra("AddressSelected");
            if (selectedAddress!=null){
                latitude = selectedAddress.getLatitude();
                longitude = selectedAddress.getLongitude();
                provinceText.setText(selectedAddress.getFull_name());
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit_address_layout_sp_province:
                // The result comes back through onActivityResult with request code 7000.
                Intent intent = new Intent(this, AddressSelectMapActivity.class);
                startActivityForResult(intent, 7000);
                break;
            case R.id.edit_address_layout_save:
                // Creates a placeholder with empty coordinates so selectedAddress is non-null from
                // this point on.
                if (selectedAddress==null){
                    selectedAddress = new AddressFieldInfo();
                    selectedAddress.setLatitude("");
                    selectedAddress.setLongitude("");
                }
                String cName = nameEdit.getText().toString();
                String cPhone = phoneEdit.getText().toString();
                String cAddress = addressEdit.getText().toString();

                // The checks run in order — name, phone, region, detail, then phone length — and
                // each failure shows a toast and stops the save.
                if (cName == null || cName.length()<=0){
                    ToastUtils.showShortToast("\u8bf7\u8f93\u5165\u6536\u8d27\u4eba\u59d3\u540d");
                    return;
                }
                if (cPhone==null||cPhone.length()<=0){
                    ToastUtils.showShortToast("\u8bf7\u8f93\u5165\u8054\u7cfb\u60a8\u7684\u7535\u8bdd");
                    return;
                }
                if (provinceText.getText().toString()==null || provinceText.getText().toString().length()<=0){
                    ToastUtils.showShortToast("\u8bf7\u8f93\u5165\u6536\u8d27\u5730\u5740");
                    return;
                }
                if (cAddress==null||cAddress.length()<=0){
                    ToastUtils.showShortToast("\u8bf7\u8f93\u5165\u95e8\u724c\u53f7\u7b49\u8be6\u7ec6\u4fe1\u606f");
                    return;
                }
                // Length is checked only after the phone is known to be non-empty; a 10-digit
                // entry such as "1234567890" fails here.
                if(cPhone.length()!=11){
                    ToastUtils.showShortToast("\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u4f4d\u6570\u6709\u8bef");
                    return;
                }
                // Sends the id of the address being edited with the current coordinates and form
                // values.
                ApiClient.saveAddress(this, addressInfo.getId(), latitude, longitude,provinceText.getText()
                                .toString(), "", cAddress,
                        "",cName,cPhone, new
                        ResponseCallback() {//保存地址
                            @Override
                            public <T> T onResponse(T t) {
                                Response response = (Response) t;
                                // On code 1 it returns RESULT_OK and closes. The server's message
                                // is shown in every case.
                                if (response.getCode()==1) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                ToastUtils.showShortToast(response.getMsg());
                                return null;
                            }
                        }, Response.class);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address_layout);
        setTitleText("\u4fee\u6539\u5730\u5740");
        // Reads the address before initViews, which uses it to fill the form.
        addressInfo = getIntent().getParcelableExtra("edit_address_info");
        initViews();
    }
}
