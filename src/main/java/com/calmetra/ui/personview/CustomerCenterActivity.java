/*
 * Shows the support phone number and mail address fetched from the server. Tapping the phone row
 * opens a confirm dialog and then places a call, asking for CALL_PHONE first if it is not granted.
 * Request code 727 links that permission request to onRequestPermissionsResult, which offers to
 * open system settings after a denial. Tapping the mail row opens a chooser of mail apps addressed
 * to the shown address.
 */
package com.calmetra.ui.personview;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.model.CustomListInfo;
import com.calmetra.toolbar.ToolBarActivity;

/**
 * 客服中心页面
 */
public class CustomerCenterActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Both views also act as the data source: the click handlers read the number and address back
     * from their text.
     */
    private TextView phoneText;
    private TextView mailText;

    private void initViews() {
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.custom_center_layout_rl_phone);
        RelativeLayout mailLayout = (RelativeLayout) findViewById(R.id.custom_center_layout_rl_mail);
        phoneText= (TextView) findViewById(R.id.custom_center_layout_tv_phone);
        mailText = (TextView) findViewById(R.id.custom_center_layout_tv_mail);

        phoneLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        loadCustomerInfo();
    }

    /**
     * Fills the two text views only when the response code is 1; otherwise they keep their layout
     * text.
     */
    private void loadCustomerInfo() {
        ApiClient.fetchCustomerInfo(this, new ResponseCallback() {

            @Override
            public <T> T onResponse(T t) {
                CustomListInfo customListInfo= (CustomListInfo) t;
                if(customListInfo.getCode()==1){
                    phoneText.setText(customListInfo.getInfo().getPhone());
                    mailText.setText(customListInfo.getInfo().getMail());
                }
                return null;
            }
        }, CustomListInfo.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_center_layout);
        setTitleText("\u5ba2\u670d\u4e2d\u5fc3");
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {

        // 727 is the same request code used in the call flow in onClick.
        if (requestCode == 727){
            // Only a denial opens the dialog; a grant does nothing here.
            if (grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_GRANTED){
                DialogHelper.showDialog(this,"","\u8bf7\u5f00\u542f\u76f8\u5e94\u6743\u9650\uff0c\u5426\u5219\u90e8\u5206\u529f\u80fd\u4e0d\u80fd\u4f7f\u7528","","\u8fdb\u5165\u8bbe\u7f6e",false,new ConfirmCallback() {
                    @Override
                    public void onConfirm(Object o) {
                        // Opens the system settings screen unless the dialog reports 1.
                        int which = (int) o;
                        if (which != 1){
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    }
                });
            }
        }else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.custom_center_layout_rl_phone:
                // The number is read when the row is tapped, so tapping before the fetch finishes
                // uses whatever text is shown at that moment.
                final String phone = phoneText.getText().toString().trim();
                DialogHelper.showDialog(this, "", phone, "\u53d6\u6d88", "\u547c\u53eb", false, new
                        ConfirmCallback() {
                    @Override
                    public void onConfirm(Object o) {
                        // Continues only when the dialog reports 0.
                        int which = (int) o;
                        if (which != 0)
                            return;
                        // Without the permission, it requests the permission and does not place
                        // the call in this tap.
                        if (ContextCompat.checkSelfPermission(CustomerCenterActivity.this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(CustomerCenterActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, 727);
                        }else{
                            // ACTION_CALL dials straight away, which is why the permission check
                            // comes first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.custom_center_layout_rl_mail:
                // A mailto: URI with ACTION_SENDTO limits the handlers to apps that send mail.
                Uri uri = Uri.parse("mailto:" + mailText.getText().toString().trim());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, ""); // 主题
                intent.putExtra(Intent.EXTRA_TEXT, ""); // 正文
                startActivity(Intent.createChooser(intent, "\u8bf7\u9009\u62e9\u90ae\u4ef6\u7c7b\u5e94\u7528"));
                break;
            default:
                break;
        }

    }
}
