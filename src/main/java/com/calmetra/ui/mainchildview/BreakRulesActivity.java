/*
 * Screen for looking up a vehicle's traffic-violation records by city, plate, engine number and
 * vehicle identification number. On start it loads a province/city configuration from ApiClient;
 * the user then picks a city either with CityPickerDialog or by a one-shot AMap location fix. Both
 * paths set provinceIndex/cityIndex and call updateCityInfo, which shows or hides the engine and
 * identification fields for that city. Search submits the city's plate prefix plus the typed
 * plate, both numbers and the city id, then lists the returned records. Tapping a record opens
 * BreakRulesDetailActivity with that record as a Parcelable extra.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.e.AllCapsTransformation;
import com.calmetra.util.ListViewUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.Configs;
import com.calmetra.model.ConfigsCityInfo;
import com.calmetra.model.WeiZhangAddressInfo;
import com.calmetra.model.WeizhangInfo;
import com.calmetra.model.WeizhangListInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.CityPickerDialog;
import com.calmetra.widget.LoadingDialog;

import java.util.List;

public class BreakRulesActivity extends ToolBarActivity implements View.OnClickListener, AMapLocationListener{

    /**
     * Shows the selected city's plate prefix, which search prepends to the typed plate.
     */
    private TextView carHeadText;

    private EditText plateEdit;

    private EditText engineNoEdit;

    private EditText classNoEdit;

    private FrameLayout engineLayout;

    private FrameLayout classLayout;

    private ListView resultList;

    /**
     * Replaced by a new adapter on every search that returns at least one record.
     */
    private WeizhangAdapter adapter = null;

    /**
     * Null until the address request answers with code 1; the city picker and location matching
     * both read it.
     */
    private WeiZhangAddressInfo addressInfo;

    /**
     * Shared by the adapter and the item click listener, so positions in the list map straight to
     * indices here.
     */
    private List<WeizhangInfo> records;

    private TextView cityText;

    /**
     * Null until updateCityInfo first runs; search sends no request while it is null.
     */
    private ConfigsCityInfo selectedCity = null;

    /**
     * Rebuilt by each startLocation call and set back to null once a result arrives.
     */
    public AMapLocationClient locationClient = null;

    public AMapLocationClientOption locationOption = null;

    private LoadingDialog loadingDialog;

    private LinearLayout locateLayout;

    private String cityId;

    /**
     * Index into addressInfo's province list; with cityIndex still 0, the first load selects the
     * first city of the first province.
     */
    private int provinceIndex = 0;

    private int cityIndex = 0;

    /**
     * Copied from the selected city: 0 hides the field and skips its check, -1 asks for the full
     * number, and n > 0 asks for the last n characters. It starts at -1, so the field is required
     * before any city loads.
     */
    private int engineNoLength = -1;

    /**
     * Same encoding as engineNoLength, applied to the vehicle identification field.
     */
    private int classNoLength = -1;

    private void initViews(){
        carHeadText = (TextView) findViewById(R.id.weizhang_search_layout_tv_numhint);
        engineNoEdit = (EditText) findViewById(R.id.weizhang_search_layout_et_engcode);
        resultList = (ListView) findViewById(R.id.weizhang_search_layout_lv);
        classNoEdit = (EditText) findViewById(R.id.weizhang_search_layout_et_recode);
        plateEdit = (EditText) findViewById(R.id.weizhnag_search_layout_et_chepai);
        // A TransformationMethod changes only how the text is displayed; getText() still returns
        // the characters as typed.
        plateEdit.setTransformationMethod(new AllCapsTransformation());
        engineLayout = (FrameLayout) findViewById(R.id.weizhang_search_layout_fl_engine);
        classLayout = (FrameLayout) findViewById(R.id.weizhang_search_layout_fl_class);
        Button searchBtn = (Button) findViewById(R.id.weizhang_search_layout_btn);
        cityText = (TextView) findViewById(R.id.weizhnag_search_layout_tx_city);
        cityText.setOnClickListener(this);
        locateLayout = (LinearLayout) findViewById(R.id.weizhang_search_layout_iv_dingwei);
        locateLayout.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        // The list stays hidden until a search returns records.
        resultList.setVisibility(View.GONE);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BreakRulesActivity.this, BreakRulesDetailActivity.class);
                // BreakRulesDetailActivity reads the record back under this same key.
                intent.putExtra("break_rules_info", (Parcelable) records.get(position));
                startActivity(intent);
            }
        });
        // Starts the config request last, after every view it updates has been bound.
        loadAddressInfo();
    }

    /**
     * Fetches the province/city configuration; any reply code other than 1 leaves addressInfo
     * null, so the picker receives null and location matching finds nothing.
     */
    private void loadAddressInfo(){
        ApiClient.getWeizhangAddress(this, new ResponseCallback() {
            @Override
            public <T> T onResponse(T obj) {
                WeiZhangAddressInfo addressInfo = (WeiZhangAddressInfo) obj;
                if(addressInfo.getCode()==1){
                    // The local variable shadows the field, so the field is set through the
                    // qualified this.
                    BreakRulesActivity.this.addressInfo = addressInfo;
                    updateCityInfo();
                }
                return null;
            }
        }, WeiZhangAddressInfo.class);
    }

    /**
     * Applies the city at provinceIndex/cityIndex and requires addressInfo to be loaded. For
     * example, a city with engineno 6 shows the engine field with a hint asking for the last 6
     * digits, 0 hides it, and -1 asks for the whole number.
     */
    private void updateCityInfo(){
        selectedCity = addressInfo.getConfigs().get(provinceIndex).getCitys().get(cityIndex);
        this.carHeadText.setText(selectedCity.getCar_head());
        engineNoLength = selectedCity.getEngineno();
        classNoLength = selectedCity.getClassno();
        if(selectedCity.getEngineno()==0){
            engineLayout.setVisibility(View.GONE);
        }else if(selectedCity.getEngineno() == -1){
            engineLayout.setVisibility(View.VISIBLE);
            engineNoEdit.setHint("请输入完整的发动机号码");
        }else{
            engineLayout.setVisibility(View.VISIBLE);
            engineNoEdit.setHint("请输入发动机号码后"+selectedCity.getEngineno()+"位");
        }

        if(selectedCity.getClassno()==0){
            classLayout.setVisibility(View.GONE);
        }else if(selectedCity.getClassno() == -1){
            classLayout.setVisibility(View.VISIBLE);
            classNoEdit.setHint("请输入完整的车辆识别号码");
        }else{
            classLayout.setVisibility(View.VISIBLE);
            classNoEdit.setHint("请输入车辆识别号码后"+selectedCity.getClassno()+"位");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhang_search_layout);
        String titleStr = getIntent().getStringExtra("break_rules_title");
        this.setTitleText(titleStr);
        initViews();
    }

    /**
     * Handles the search button, the city label and the locate button, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.weizhang_search_layout_btn:
                String carNo, classNo, engineNo;
                boolean flag = true, flag1 = true;
                // Both checks always run, so both toasts can appear together. For example, with
                // engineNoLength 0 and an empty identification field, only the identification
                // toast shows, flag1 is false and no request is sent.
                if (engineNoLength != 0) {
                    if(engineNoEdit.getText() != null && engineNoEdit.getText().length() > 0){
                        flag = true;
                    }else{
                        ToastUtils.show("请输入发动机号");
                        flag = false;
                    }
                }
                if (classNoLength != 0) {
                    if(classNoEdit.getText() != null && classNoEdit.getText().length() > 0){
                        flag1 = true;
                    }else{
                        ToastUtils.show("请输入车辆识别号");
                        flag1 = false;
                    }
                }
                if(flag1 && flag && selectedCity != null){
                    // The plate sent is the prefix plus the typed text; prefix "X" and input
                    // "A12345" give "XA12345".
                    carNo = this.carHeadText.getText() + plateEdit.getText().toString();
                    classNo = classNoEdit.getText().toString();
                    // Hidden fields are still sent, with whatever text they hold.
                    engineNo = engineNoEdit.getText().toString();
                    cityId = String.valueOf(selectedCity.getCity_id());
                    ApiClient.queryWeizhang(this, carNo, classNo, engineNo, cityId, new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T obj) {
                            WeizhangListInfo info = (WeizhangListInfo) obj;
                            // Code 1 with no records shows the server message instead of showing
                            // the list.
                            if(info.getCode()==1){
                                records = info.getHistorys();
                                if(records != null && records.size() > 0){
                                    resultList.setVisibility(View.VISIBLE);
                                    adapter = new WeizhangAdapter();
                                    resultList.setAdapter(adapter);
                                    ListViewUtil.setListViewHeight(resultList);
                                }else{
                                    ToastUtils.show(info.getMsg());
                                }
                            }else{
                                ToastUtils.show(info.getMsg());
                            }
                            return null;
                        }
                    }, WeizhangListInfo.class);
                }
                break;
            case R.id.weizhnag_search_layout_tx_city:
                // The picker result is a comma-separated string. Field 0 is "province-city" and
                // fields 2 and 3 are the indices; "A-B,x,3,5" sets provinceIndex 3, cityIndex 5
                // and the label to A省B市.
                CityPickerDialog dialog = new CityPickerDialog(this, new ConfirmCallback() {
                    @Override
                    public void onConfirm(Object obj) {
                        String key = obj.toString();
                        String[] keyIndex = key.split(",");
                        provinceIndex = Integer.parseInt(keyIndex[2]);
                        cityIndex = Integer.parseInt(keyIndex[3]);
                        String[] address = keyIndex[0].split("-");
                        cityText.setText(address[0]+"省"+address[1]+"市");
                        updateCityInfo();
                    }
                }, addressInfo);
                dialog.show();
                break;
            case R.id.weizhang_search_layout_iv_dingwei:
                startLocation();
                break;
        }
    }

    /**
     * Destroys any earlier client before building a new one, so only one client reports to this
     * listener. It requests a single high-accuracy fix with address data and mock locations
     * disabled, and the result arrives in onLocationChanged.
     */
    public void startLocation(){
        if(locationClient != null){
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        loadingDialog = new LoadingDialog(this, "定位中", true, true);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if(amapLocation != null){
            if(amapLocation.getErrorCode()==0){
                // A null addressInfo gives a null list, so the loop condition stops before the
                // first pass.
                List<Configs> configsList = addressInfo == null ? null : addressInfo.getConfigs();
                // Search all provinces and stop at the first city matching the located one
                search:
                for (int i=0;configsList != null && i<configsList.size();i++) {
                    List<ConfigsCityInfo> cityInfos = configsList.get(i).getCitys();
                    for (int j=0;j<cityInfos.size();j++){
                        if(amapLocation.getCity().equals(cityInfos.get(j).getCity_name()+"市")){
                            cityText.setText(configsList.get(i).getProvince_name()+"省"+cityInfos.get(j).getCity_name()+"市");
                            cityId = cityInfos.get(j).getCity_id()+"";
                            provinceIndex = i;
                            cityIndex = j;
                            updateCityInfo();
                            ToastUtils.show("定位成功");
                            break search;
                        }
                    }
                }
            } else {
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
        // The client is stopped and released after every result.
        if(locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // The loading dialog is cancelled for every callback, including a null location.
        loadingDialog.cancel();
    }

    /**
     * Reads records directly and is only attached after records has been checked to be non-empty.
     */
    private class WeizhangAdapter extends BaseAdapter{

        private class ViewHolder{
            TextView id;

            TextView date;

            TextView address;

            TextView reason;

            TextView isDeal;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the row's text views once; recycled rows reuse them through the
            // tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(BreakRulesActivity.this, R.layout.weizhang_list_adapter, null);
                holder.address = (TextView) convertView.findViewById(R.id.weizhang_list_adapter_tv_address);
                holder.date = (TextView) convertView.findViewById(R.id.weizhang_list_adapter_tv_date);
                holder.id = (TextView) convertView.findViewById(R.id.weizhang_list_adapter_tv_id);
                holder.isDeal = (TextView) convertView.findViewById(R.id.weizhang_list_adapter_tv_isdeal);
                holder.reason = (TextView) convertView.findViewById(R.id.weizhang_list_adapter_tv_reason);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.address.setText(records.get(position).getOccur_area());
            holder.date.setText(records.get(position).getOccur_date());
            holder.id.setText(records.get(position).getId());
            // Only status "Y" is shown as handled, in grey; any other value is shown as unhandled,
            // in orange.
            if(records.get(position).getStatus().equals("Y"))
            {
                holder.isDeal.setText("已处理");
                holder.isDeal.setTextColor(Color.parseColor("#b0b0b0"));
            }
            else
            {
                holder.isDeal.setText("未处理");
                holder.isDeal.setTextColor(Color.parseColor("#FC6703"));
            }
            holder.reason.setText(records.get(position).getInfo());
            return convertView;
        }
    }
}
