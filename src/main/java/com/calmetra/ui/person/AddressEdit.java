/*
 * Runs a form for adding or changing a delivery address: receiver name, phone, gender, a place
 * picked on a map and house-number detail. onCreate reads the optional "address_info" parcel and
 * "address_type" extra, and initViews fills the form from an existing address and sets the title
 * and delete-button visibility. The map picker's answer arrives in onActivityResult, which stores
 * the coordinates and place text that a later save sends. Saving checks the fields, then either
 * adds the address and switches the shop, edits the passed address, or adds a plain new one. The
 * toolbar's right-hand text serves as a delete button behind a confirmation dialog.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.AddressInfo;
import com.calmetra.model.Response;
import com.calmetra.model.ShopListInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.LocationHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.home.ChoiceAddressMapActivity;

public class AddressEdit extends ToolBarActivity implements View.OnClickListener {
    private TextView deleteView;
    private TextView saveView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private TextView provinceView;
    private RadioGroup sexGroup;
    private RadioButton girlButton;
    private RadioButton boyButton;
    /**
     * Gender code, sent to the server as text: 1 while the boy button is checked, 2 for any other
     * checked id; it stays 1 unless the radio group changes or an edited address has "2".
     */
    private int sex = 1;
    private AddressInfo addressInfo;
    /**
     * The edited address's point, or the one picked on the map. A new address without a picked
     * point sends "0.0".
     */
    private double latitude;
    private double longitude;
    /**
     * Place text from the map picker, or the edited address's full name; it is sent with every
     * save and, on the "select" path, is joined with the detail text to form the current address.
     */
    private String locationAddress;
    /**
     * Only "select" and "order_entry" change behaviour; null or any other value means a plain add
     * or edit.
     */
    private String addressType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_edit_layout);
        // The toolbar's right text view doubles as the delete button, so its clicks reach onClick
        // under toolbar_right_tv.
        deleteView = getRightTextView();
        deleteView.setText("删除");
        deleteView.setTextColor(Color.rgb(255, 102, 2));
        deleteView.setOnClickListener(this);
        // Either extra may be absent; a null addressInfo puts the screen in add mode.
        addressInfo = getIntent().getParcelableExtra("address_info");
        addressType = getIntent().getStringExtra("address_type");

        initViews();
    }

    private void initViews() {

        sexGroup = (RadioGroup) findViewById(R.id.address_edit_sex_rg);
        girlButton = (RadioButton) findViewById(R.id.address_act_edit_sex_girl_rb);
        boyButton = (RadioButton) findViewById(R.id.address_act_edit_sex_boy_rb);

        saveView = (TextView) findViewById(R.id.edit_address_layout_save);
        nameEdit = (EditText) findViewById(R.id.edit_address_layout_et_name);
        phoneEdit = (EditText) findViewById(R.id.edit_address_layout_et_phone);
        addressEdit = (EditText) findViewById(R.id.edit_address_layout_et_address);
        provinceView = (TextView) findViewById(R.id.edit_address_layout_sp_province);

        saveView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        if (addressInfo != null) {
            nameEdit.setText(addressInfo.getGetname());
            phoneEdit.setText(addressInfo.getGetphone());
            addressEdit.setText(addressInfo.getAddress());
            provinceView.setText(addressInfo.getFull_name());
            // Any sex value other than "2" counts as male, and sex keeps its default of 1.
            if (addressInfo.getSex().equals("2")) {
                girlButton.setChecked(true);
                sex = 2;
            } else {
                boyButton.setChecked(true);
            }
            locationAddress = addressInfo.getFull_name();
            // Double.parseDouble throws NumberFormatException on text that is not a number, so the
            // stored coordinates must be numeric strings.
            latitude = Double.parseDouble(addressInfo.getLatitude());
            longitude = Double.parseDouble(addressInfo.getLongitude());
            deleteView.setVisibility(View.VISIBLE);
            setTitleText("修改收货地址");
        } else {
            deleteView.setVisibility(View.GONE);
            setTitleText("添加收货地址");
        }
        // Overrides the visibility chosen above: "order_entry" hides delete even for an existing
        // address, and otherwise delete shows only when an address was passed in.
        if (null != addressType && addressType.equals("order_entry")) {
            deleteView.setVisibility(View.GONE);
        } else {
            if (addressInfo != null) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == boyButton.getId()) {
                    sex = 1;
                } else {
                    sex = 2;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_address_layout_sp_province:
                // The request code is not checked on return; onActivityResult tests only the
                // result code.
                Intent choiceMapIntent = new Intent(this, ChoiceAddressMapActivity.class);
                choiceMapIntent.putExtra("home_or_address", "address");
                startActivityForResult(choiceMapIntent, 1111);
                break;

            case R.id.edit_address_layout_save:
                String name = nameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                final String address = addressEdit.getText().toString();

                // Checks run in order and the first failure shows its toast and stops the save;
                // the province view holds the map-picked place or the prefilled full name.
                if (null == name || name.length() <= 0) {
                    ToastUtils.showShortToast("请输入收货人姓名");
                    return;
                }
                if (null == phone || phone.length() <= 0) {
                    ToastUtils.showShortToast("请输入联系您的电话");
                    return;
                }
                if (null == provinceView.getText().toString() || provinceView.getText().toString().length() <= 0) {
                    ToastUtils.showShortToast("请输入收货地址");
                    return;
                }
                if (null == address || address.length() <= 0) {
                    ToastUtils.showShortToast("请输入门牌号等详细信息");
                    return;
                }
                // Only the length is checked: "1380013800" (10 characters) is rejected, and any 11
                // characters pass.
                if (phone.length() != 11) {
                    ToastUtils.showShortToast("您输入的手机号格式不正确");
                    return;
                }

                // "select" wins over edit mode, so an address passed in with this type is added
                // again, not edited. Coordinates become text by concatenation, e.g. 31.23 gives
                // "31.23", and longitude is sent before latitude.
                if (null != addressType && addressType.equals("select")) {
                    // Save the new address, then switch to the shop that delivers to it
                    MallApi.addAddress(this, UserSession.getAid(), name, phone, longitude + "", latitude + "", sex + "", locationAddress, address, new Converter() {
                        @Override
                        public <T> T transform(T o) {
                            Response response = (Response) o;
                            if (response.getCode() == 1) {
                                // Only after the add succeeds is the shop list fetched, so the
                                // lookup uses the point just saved.
                                MallApi.getConvenientList(AddressEdit.this, new Converter() {
                                    @Override
                                    public <T> T transform(T o) {
                                        ShopListInfo data = (ShopListInfo) o;
                                        // A null shop list does nothing, and the screen stays
                                        // open.
                                        if (data != null) {
                                            String shopId = LocationHelper.getInstance().
                                                    findShopIdAt(
                                                            AddressEdit.this,
                                                            data,
                                                            new LatLng(latitude, longitude));
                                            // An empty shop id means no shop covers the point; the
                                            // address has already been saved, and only this screen
                                            // closes.
                                            if (TextUtils.isEmpty(shopId)) {
                                                ToastUtils.showLongToast("添加地址不在配送范围内");
                                                finish();
                                            } else {
                                                UserSession.setShopId(shopId);
                                                // Joined with no separator, so the current address
                                                // reads as the place text followed directly by the
                                                // detail.
                                                UserSession.setCurrentAddress(locationAddress + address);

                                                Intent intent = new Intent();
                                                // The "home_refresh" broadcast is sent before the
                                                // activities are closed.
                                                intent.setAction("home_refresh");
                                                sendBroadcast(intent);
                                                finishAllActivities();
                                            }

                                        }
                                        return null;
                                    }

                                }, ShopListInfo.class);

                            } else {
                                ToastUtils.showLongToast(response.getMsg());
                            }
                            return null;
                        }
                    }, Response.class);

                } else if (null != addressInfo) {
                    MallApi.editAddress(this, UserSession.getAid(), addressInfo.getId(), name, phone, longitude + "", latitude + "", sex + "", locationAddress, address, new Converter() {
                        @Override
                        public <T> T transform(T o) {
                            Response response = (Response) o;
                            if (response.getCode() == 1) {
                                // Editing returns RESULT_OK only on code 1; the server message is
                                // shown whether or not it succeeded.
                                setResult(RESULT_OK);
                                finish();
                            }
                            ToastUtils.showShortToast(response.getMsg());
                            return null;
                        }
                    }, Response.class);
                } else {
                    MallApi.addAddress(this, UserSession.getAid(), name, phone, longitude + "", latitude + "", sex + "", locationAddress, address, new Converter() {
                        @Override
                        public <T> T transform(T o) {
                            Response response = (Response) o;
                            if (response.getCode() == 1) {
                                // Same reply handling as edit: RESULT_OK and finish on code 1, and
                                // the message toast in every case.
                                setResult(RESULT_OK);
                                finish();
                            }
                            ToastUtils.showShortToast(response.getMsg());
                            return null;
                        }
                    }, Response.class);
                }
                break;
            case R.id.toolbar_right_tv:
                // The callback treats 1 as confirmation; any other value leaves the address
                // untouched. addressInfo.getId is reached only when the button is visible, which
                // requires an address to have been passed in.
                DialogHelper.showMessageDialog(this, "提示", "确认要删除该地址吗？", "确定", "取消", false, true, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        if ((int) o == 1) {
                            MallApi.delAddress(AddressEdit.this, 1, addressInfo.getId(), new Converter() {
                                @Override
                                public <T> T transform(T o) {
                                    Response response = (Response) o;
                                    if (response.getCode() == 1) {
                                        // Finishes without setting a result; the server message is
                                        // shown on success or failure.
                                        finish();
                                    }
                                    ToastUtils.showShortToast(response.getMsg());
                                    return null;
                                }
                            }, Response.class);
                        }
                    }
                });
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the LocationHelper singleton that the "select" path uses for the shop lookup.
        LocationHelper.getInstance().release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map picker answers with result code 1111
        if (resultCode == 1111 && null != data) {
            LatLonPoint point = data.getParcelableExtra("LatLon");
            locationAddress = data.getStringExtra("location_address");
            // The place text is stored even without a point, but the coordinates and the view
            // change only when a point came back.
            if (point != null) {
                latitude = point.getLatitude();
                longitude = point.getLongitude();
                provinceView.setText(locationAddress);
                // Switches the picked place to dark text.
                provinceView.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
