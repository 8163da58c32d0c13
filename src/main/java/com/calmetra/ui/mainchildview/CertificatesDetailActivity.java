/*
 * Shows the detail screen for one certificate item. onCreate reads an id from the launching
 * Intent, and initViews binds the views and the address click handler, then calls loadDetail to
 * request the data through ApiClient. When a response carries code 1, the callback stores the
 * address and step lists in fields, fills the header from the first address entry and attaches
 * StepListAdapter, which reads the stepList field directly. Tapping the address area passes the
 * whole address list as a Serializable extra to CertificatesDetailAddressActivity.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.model.ZhengjianAddressDetailInfo;
import com.calmetra.model.ZhengjianInfo;
import com.calmetra.model.ZhengjianStepInfo;
import com.calmetra.toolbar.ToolBarActivity;

import java.io.Serializable;
import java.util.List;

public class CertificatesDetailActivity extends ToolBarActivity {

    private TextView titleView, addressView, phoneView;
    /**
     * Set only by the detail response; StepListAdapter reads this field on every call, so it must
     * be non-null before the adapter is created.
     */
    private List<ZhengjianStepInfo> stepList;
    /**
     * Null until the response arrives, so a tap on the address area before loading finishes does
     * nothing.
     */
    private List<ZhengjianAddressDetailInfo> addressList;
    private ListView listView;
    private String certId;
    private RelativeLayout addressLayout;
    private StepListAdapter stepAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhengjian_detail_view);
        // The key must match the one the launching screen writes; if the extra is missing, certId
        // is null and that null is sent with the request.
        certId = getIntent().getStringExtra("cert_detail_id");
        setTitleText("证件办理");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.zhengjian_detail_view_tv_title);
        addressView = (TextView) findViewById(R.id.zhengjian_detail_view_tv_address);
        phoneView = (TextView) findViewById(R.id.zhengjian_detail_view_tv_phone);
        listView = (ListView) findViewById(R.id.zhengjian_detail_view_lv);
        addressLayout = (RelativeLayout) findViewById(R.id.zhengjian_detail_view_rl);
        addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (addressList != null && addressList.size() > 0) {
                    Intent intent = new Intent(CertificatesDetailActivity.this, CertificatesDetailAddressActivity.class);
                    // The cast succeeds only if the list object from the model implements
                    // Serializable; CertificatesDetailAddressActivity reads it back under the same
                    // key.
                    intent.putExtra("cart_address_list", (Serializable) addressList);
                    startActivity(intent);
                }
            }
        });
        // Runs last, so every view the callback touches is already bound when the response comes
        // back.
        loadDetail();
    }

    private void loadDetail() {
        ApiClient.getCertificateDetail(this, certId, new ResponseCallback() {
            @Override
            public <T> T onResponse(T resultObj) {
                // The cast matches ZhengjianInfo.class, which is passed as the last argument of
                // the request.
                ZhengjianInfo info = (ZhengjianInfo) resultObj;
                // With any other code, nothing is changed and the views keep their layout
                // defaults.
                if (info.getCode() == 1) {
                    addressList = info.getInfoList();
                    stepList = info.getStepList();
                    String area = null, address = null, phone = null;
                    // Only the first address entry fills the header; the full list is shown on the
                    // address screen.
                    if (addressList != null && addressList.size() > 0) {
                        area = addressList.get(0).getArea();
                        address = addressList.get(0).getAddress();
                        phone = addressList.get(0).getPhone();
                    }
                    // Missing parts become empty strings so the text never reads "null"; for
                    // example, area "A" with address null displays "A".
                    if (area == null) {
                        area = "";
                    }
                    if (address == null) {
                        address = "";
                    }
                    if (phone == null) {
                        phone = "";
                    }
                    addressView.setText("" + area + "" + address);
                    phoneView.setText("" + phone);
                    titleView.setText(info.getTitle());
                    // With no steps, no adapter is set and the list stays empty.
                    if (stepList != null && stepList.size() > 0) {
                        stepAdapter = new StepListAdapter();
                        listView.setAdapter(stepAdapter);
                    }
                }
                return null;
            }
        }, ZhengjianInfo.class);
    }

    /**
     * Reads the activity's stepList field rather than a copy, so it reflects whatever the response
     * stored.
     */
    private class StepListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stepList.size();
        }

        @Override
        public Object getItem(int position) {
            return stepList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StepViewHolder holder = null;
            // A new row inflates the layout once and caches its child views in a holder on the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new StepViewHolder();
                convertView = View.inflate(CertificatesDetailActivity.this, R.layout.zhengjian_list_adapter, null);
                holder.colorView = (View) convertView.findViewById(R.id.zhengjian_list_adapter_view_color);
                holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.zhengjian_list_adapter_ll);
                holder.circleImage = (ImageView) convertView.findViewById(R.id.zhengjian_list_adapter_iv_yuan);
                holder.stepTitleView = (TextView) convertView.findViewById(R.id.zhengjian_list_adapter_steptitle);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.zhengjian_list_adapter_ll_content);
                convertView.setTag(holder);
            } else {
                holder = (StepViewHolder) convertView.getTag();
            }
            // A recycled row still holds the previous step's detail lines, so they are cleared
            // before one line view per detail string is added.
            holder.contentLayout.removeAllViews();
            for (int i = 0; i < stepList.get(position).getDetailList().length; i++) {
                View view = View.inflate(CertificatesDetailActivity.this, R.layout.step_list_adapter, null);
                TextView textView = (TextView) view.findViewById(R.id.step_list_adapter_tv);
                textView.setText(stepList.get(position).getDetailList()[i]);
                holder.contentLayout.addView(view);
            }

            holder.stepTitleView.setText(stepList.get(position).getStepTitle());
            // The header background, accent color and circle icon cycle every four rows; for
            // example, position 5 gives 5 % 4 = 1, a white header with the second icon. Position
            // is never negative, so default is not reached.
            switch (position % 4) {
                case 0:
                    holder.headerLayout.setBackgroundColor(0xFFF3F3F3);
                    holder.colorView.setBackgroundColor(0xFF4B8DFB);
                    holder.circleImage.setImageResource(R.drawable.zhengjian_iv_1);
                    break;
                case 1:
                    holder.headerLayout.setBackgroundColor(0xFFFFFFFF);
                    holder.colorView.setBackgroundColor(0xFFF52C27);
                    holder.circleImage.setImageResource(R.drawable.zhengjian_iv_2);
                    break;
                case 2:
                    holder.headerLayout.setBackgroundColor(0xFFF3F3F3);
                    holder.colorView.setBackgroundColor(0xFFFFA800);
                    holder.circleImage.setImageResource(R.drawable.zhengjian_iv_3);
                    break;
                case 3:
                    holder.headerLayout.setBackgroundColor(0xFFFFFFFF);
                    holder.colorView.setBackgroundColor(0xFF0F961B);
                    holder.circleImage.setImageResource(R.drawable.zhengjian_iv_4);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        private class StepViewHolder {
            View colorView;
            LinearLayout headerLayout;
            ImageView circleImage;
            TextView stepTitleView;
            LinearLayout contentLayout;
        }
    }
}
