/*
 * The province list comes from the address info, and two index fields follow the wheels. Picking a
 * province moves provinceIndex, refills the city wheel and resets cityIndex to 0, while picking a
 * city only moves cityIndex. On confirm, both indexes are read back into the same lists to build
 * the string for the callback. The cancel and sure buttons share onClick, which always dismisses
 * and reports only for the sure button.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.calmetra.R;
import com.calmetra.model.Configs;
import com.calmetra.model.ConfigsCityInfo;
import com.calmetra.model.WeiZhangAddressInfo;
import com.calmetra.net.ConfirmCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Province and city wheels over the cities that the violation query serves. Confirming hands on
 * "province-city,cityId,provinceIndex,cityIndex" (names, the city's id, and both positions in the
 * address info's lists).
 */
public class CityPickerDialog extends Dialog implements View.OnClickListener {

    private final ConfirmCallback callback;
    private final List<Configs> provinces;
    private final WheelView cityWheel;
    /**
     * Starting at 0 matches the first province on the wheel, so the constructor's showCities call
     * fills the city wheel from the first province; an empty province list makes that call throw
     * IndexOutOfBoundsException.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;

    public CityPickerDialog(Activity activity, ConfirmCallback callback, WeiZhangAddressInfo addressInfo) {
        super(activity);
        this.callback = callback;
        this.provinces = addressInfo.getConfigs();
        View view = View.inflate(activity, R.layout.city_picker_dialog, null);
        WheelView provinceWheel = (WheelView) view.findViewById(R.id.city_picker_province);
        cityWheel = (WheelView) view.findViewById(R.id.city_picker_city);
        List<String> names = new ArrayList<String>();
        for (Configs province : provinces) {
            names.add(province.getProvince_name());
        }
        provinceWheel.setItems(names);
        // This fills the city wheel before any listener exists, so the dialog opens showing the
        // first province's cities.
        showCities();
        provinceWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int position, String value) {
                provinceIndex = position;
                showCities();
            }
        });
        cityWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int position, String value) {
                cityIndex = position;
            }
        });
        view.findViewById(R.id.city_picker_cancel).setOnClickListener(this);
        view.findViewById(R.id.city_picker_sure).setOnClickListener(this);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
    }

    private void showCities() {
        List<String> names = new ArrayList<String>();
        for (ConfigsCityInfo city : provinces.get(provinceIndex).getCitys()) {
            names.add(city.getCity_name());
        }
        // The reset is needed because the old index may not exist in the new province: index 5
        // left over in a province with 3 cities would make get throw on confirm.
        cityIndex = 0;
        cityWheel.setItems(names);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.city_picker_sure) {
            Configs province = provinces.get(provinceIndex);
            ConfigsCityInfo city = province.getCitys().get(cityIndex);
            // Example: province "P" at index 2 and its city "C" at index 0 with id 7 give
            // "P-C,7,2,0".
            callback.onConfirm(province.getProvince_name() + "-" + city.getCity_name() + "," + city.getCity_id() + ","
                    + provinceIndex + "," + cityIndex);
        }
    }
}
